package com.dalvavio.smsec.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.communication.Dispatcher;
import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageReceiver;
import com.dalvavio.communication.Response;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmSecInterfaceWrapperTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /** Stands for the settings receiver of the managed app. */
    private static final class RecordingReceiver extends MessageReceiver {
        Message received;

        @Override
        protected Response handleMessage(Context context, Message message) {
            received = message;
            return new Response(true, null);
        }
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void settingTravelsToTheSettingsReceiver() throws IOException {
        SmSecInterfaceWrapper.setPuaDetection(context, true, null);

        Intent intent = lastBroadcast();
        assertEquals(new ComponentName("com.dalvavio.smsec", "com.dalvavio.smsec.plugin.management.SettingsBroadCastReceiver"),
                intent.getComponent());
        assertEquals("mwPuaDetection.set", intent.getAction());

        RecordingReceiver receiver = new RecordingReceiver();
        receiver.onReceive(context, intent);
        assertTrue(receiver.received instanceof SetSettingsMessage);
        assertEquals(SettingsMessageType.PUA_DETECTION, receiver.received.getMessageType());
        assertEquals(Boolean.TRUE, receiver.received.getParameter());
    }

    @Test
    public void managementStatusNeedsABoolean() throws IOException {
        try {
            new Dispatcher(new SmSecManagementMessage(SmSecManagementMessage.ManagementAction.SET_MANAGEMENT_STATUS)).send(context, null);
            fail("a status without value must not be sent");
        } catch (IOException expected) {
            // supportsCommand refuses it
        }
    }
}
