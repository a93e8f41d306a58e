package com.dalvavio.communication;

/**
 * A command that a {@link Message} carries: its name, and which names the command family accepts.
 */
public interface MessageTypeInterface {

    /**
     * @return the name of the command.
     */
    String getMessageType();

    /**
     * @param commandName a command name
     * @return true if the command family knows the given name.
     */
    boolean supports(String commandName);
}
