package com.dalvavio.smsec.core.commandinterpreter;

import java.io.Serializable;

/**
 * Parses an SMS command of the form "COMMAND argument [second argument]".
 */
public class SmsCommandInterpreter {
    // =======================================================================
    // Attributes
    private String command = null;
    private String argument = null;
    private String secondArgument = null;
    private final String rawMessage;

    /**
     * List of commands with associated command word
     */
    public enum CommandCode implements Serializable {
        NONE_CMD("NONE"),
        ALARM_CMD("ALARM"),
        LOCATE_CMD("LOCATE"),
        LOCK_CMD("LOCK"),
        WIPE_CMD("WIPE"),
        UNLOCK_CMD("UNLOCK"),
        UNPROTECT_CMD("UNPROTECT");
        /**
         * is the command word from SMS
         */
        private final String mCommandWord;

        CommandCode(String command) {
            mCommandWord = command;
        }

        public String getCommandWord() {
            return mCommandWord;
        }

        /**
         * Case-insensitive comparison against the parsed first word.
         */
        public boolean isCommand(SmsCommandInterpreter interpreter) {
            return interpreter.isCommandWord(getCommandWord());
        }
    }

    public SmsCommandInterpreter(final String command) {
        rawMessage = command.trim();
        parse();
    }

    public final String getArgument() {
        return argument;
    }

    public final String getSecondArgument() {
        return secondArgument;
    }

    /**
     * Returns the first enum constant whose word matches, in declaration order, or NONE_CMD if
     * none does.
     */
    public final CommandCode getCommandCode() {
        for (CommandCode cmd : CommandCode.values()) {
            if (isCommandWord(cmd.getCommandWord())) {
                return cmd;
            }
        }
        return CommandCode.NONE_CMD;
    }

    /**
     * This method ignores upper- and lowercase.
     *
     * @param word command word to check against command in SMS.
     * @return true if command word from SMS is equal word (ignore upper- and
     * lowercase).
     */
    private boolean isCommandWord(String word) {
        return word.equalsIgnoreCase(command);
    }

    /**
     * Copy the number into a new string and replace the leading digits by '*'.
     * The last three digits are unaffected.
     *
     * @param number number to mask
     * @return masked number for debug output
     */
    public static String maskNumber(String number) {
        // Example: "0123456789" becomes "*******789". Three chars or fewer always give "***", and
        // null throws.
        StringBuilder maskedNumber = new StringBuilder();

        if (number.length() > 3) {
            for (int i = 0; i < number.length() - 3; i++) {
                maskedNumber.append("*");
            }
            maskedNumber.append(number.substring(number.length() - 3));
        } else {
            maskedNumber.append("***");
        }

        return maskedNumber.toString();
    }

    /**
     * This method parses the composed commands
     */
    private void parse() {
        command = "";
        argument = "";
        secondArgument = "";

        int pos = rawMessage.indexOf(" ");
        if (pos > 0) {
            command = rawMessage.substring(0, pos).trim();
            String rest = rawMessage.substring(pos + 1);
            argument = rest.trim();
            // A second leading space ("LOCK  1234") makes pos2 zero, so the whole trimmed rest
            // becomes the argument.
            int pos2 = rest.indexOf(" ");
            if (pos2 > 0) {
                secondArgument = rest.substring(pos2 + 1).trim();
                argument = rest.substring(0, pos2).trim();
            }
            // The argument is cut to at most 32 chars. secondArgument has no limit.
            if (32 < argument.length()) {
                argument = argument.substring(0, 32);
            }
        }
    }
}
