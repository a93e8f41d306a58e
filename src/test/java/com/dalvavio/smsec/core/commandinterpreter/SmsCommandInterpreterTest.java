package com.dalvavio.smsec.core.commandinterpreter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SmsCommandInterpreterTest {

    @Test
    public void readsCommandWordAndArguments() {
        SmsCommandInterpreter lock = new SmsCommandInterpreter("lock 1234");
        assertEquals(SmsCommandInterpreter.CommandCode.LOCK_CMD, lock.getCommandCode());
        assertEquals("1234", lock.getArgument());

        SmsCommandInterpreter unlock = new SmsCommandInterpreter(" UNLOCK 1234 5678 ");
        assertEquals(SmsCommandInterpreter.CommandCode.UNLOCK_CMD, unlock.getCommandCode());
        assertEquals("1234", unlock.getArgument());
        assertEquals("5678", unlock.getSecondArgument());

        assertEquals(SmsCommandInterpreter.CommandCode.NONE_CMD, new SmsCommandInterpreter("HELLO 1").getCommandCode());
    }

    @Test
    public void masksAllButTheLastThreeDigits() {
        assertEquals("*******789", SmsCommandInterpreter.maskNumber("0123456789"));
        assertEquals("***", SmsCommandInterpreter.maskNumber("12"));
    }
}
