package app.rest;

import api.RestConfig;

/**
 * Readies the device for the commands of a sync reply.
 */
final class CommandSetup {

    private CommandSetup() {
    }

    /**
     * Makes the directory that the command payload files are written to.
     */
    static void prepare(RestConfig config) {
        config.getCommandDirectory().mkdirs();
    }
}
