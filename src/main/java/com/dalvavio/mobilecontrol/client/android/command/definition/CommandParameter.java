package com.dalvavio.mobilecontrol.client.android.command.definition;

import java.io.Serializable;

/**
 * One named value of a command, as the server sends it in command_parameters.
 */
public class CommandParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final String value;

    public CommandParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
