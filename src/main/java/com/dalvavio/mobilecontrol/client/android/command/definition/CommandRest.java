package com.dalvavio.mobilecontrol.client.android.command.definition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A command to run on the device: its type, the ids the server gave it, a delay in seconds and its
 * parameters. Travels in intents as a Serializable extra.
 */
public class CommandRest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    private String commandId;

    private String transitionId;

    private int delay = 0;

    private final ArrayList<CommandParameter> parameters = new ArrayList<CommandParameter>();

    public CommandRest() {
    }

    public CommandRest(String type) {
        this.type = type;
    }

    public CommandRest(String type, int delay) {
        this.type = type;
        this.delay = delay;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCommandId() {
        return commandId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public String getTransitionId() {
        return transitionId;
    }

    public void setTransitionId(String transitionId) {
        this.transitionId = transitionId;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public List<CommandParameter> getParameters() {
        return parameters;
    }

    /**
     * @return the first parameter with this name, or null
     */
    public CommandParameter getParameter(String name) {
        for (CommandParameter parameter : parameters) {
            if (parameter.getName().equals(name)) {
                return parameter;
            }
        }
        return null;
    }

    public void addParameter(CommandParameter parameter) {
        parameters.add(parameter);
    }

    public void addParameter(String name, String value) {
        parameters.add(new CommandParameter(name, value));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CommandRest)) {
            return false;
        }
        CommandRest other = (CommandRest) o;
        return Objects.equals(type, other.type) && Objects.equals(commandId, other.commandId)
                && Objects.equals(transitionId, other.transitionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, commandId, transitionId);
    }

    @Override
    public String toString() {
        return type + " [commandId=" + commandId + ", transitionId=" + transitionId + ", delay=" + delay + "]";
    }
}
