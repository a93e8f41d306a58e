package com.dalvavio.mobilecontrol.client.android.core;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import java.io.Serializable;

/**
 * A queued command with the time it is due, the order it was queued in and how often it was
 * started. Earlier due times come first, then lower sequence numbers.
 */
public class CommandQueueItemRest implements Comparable<CommandQueueItemRest>, Serializable {

    private static final long serialVersionUID = 1L;

    private final CommandRest command;

    private final long sequence;

    private final long scheduledDate;

    private int tries = 0;

    public CommandQueueItemRest(CommandRest command, long sequence, long scheduledDate) {
        this.command = command;
        this.sequence = sequence;
        this.scheduledDate = scheduledDate;
    }

    public CommandRest getCommand() {
        return command;
    }

    public long getScheduledDate() {
        return scheduledDate;
    }

    public Integer getTries() {
        return tries;
    }

    public void increaseTries() {
        tries++;
    }

    @Override
    public int compareTo(CommandQueueItemRest other) {
        int result = Long.compare(scheduledDate, other.scheduledDate);
        return result != 0 ? result : Long.compare(sequence, other.sequence);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CommandQueueItemRest && command.equals(((CommandQueueItemRest) o).command);
    }

    @Override
    public int hashCode() {
        return command.hashCode();
    }
}
