/*
 * Applies a single server command in two stages. The constructor parses the command, and a lock or
 * unlock command at once updates the lock preferences, the keyring-sync block and the
 * PolicySyncer. check then acts on the two flags set during parsing: it resets the password when
 * asked to, tells PolicyManager the lock status, and throws a blocking APP_LOCKED exception while
 * locked.
 */
package com.dalvavio.smsdkex.core;

import logging.Logger;

import android.content.Context;

import com.dalvavio.cloud.core.rest.ServerCommand;
import com.dalvavio.smsdkex.communication.JsonProfileHandler;
import com.dalvavio.smsdkex.communication.SdkCommands;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.communication.rest.KeyRingAuthCommandHandler;
import com.dalvavio.smsdkex.communication.rest.KeyRingCommandHandler;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandPolicy extends Policy {

    private static final String TAG = "CommandPolicy";

    /**
     * Set only by CMD_LOCK, so check reports unlocked for every other command.
     */
    private boolean mLock = false;
    private boolean mResetAppPassword = false;

    public CommandPolicy(Context context, ServerCommand serverCommand, final boolean isManuallySynced) {
        super(context, 30);
        parse(serverCommand, isManuallySynced);
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
        /* nothing to do here */
    }

    /**
     * A command string that SdkCommands does not know makes fromString throw, and the method
     * returns with both flags still false.
     */
    protected void parse(ServerCommand cmd, final boolean isManuallySynced) {
        SdkCommands sdkCommand;
        try {
            sdkCommand = SdkCommands.fromString(cmd.getCommand());
        } catch (IllegalArgumentException e) {
            return;
        }

        switch (sdkCommand) {
            case CMD_RESET_APP_PASSWORD:
                mResetAppPassword = true;
                break;
            case CMD_LOCK:
                SdkPreferences.setContainerLocked(getContext(), true);
                // The lock time is recorded only when the sync was not started by hand. The unlock
                // branch uses the same rule.
                if (!isManuallySynced) {
                    SdkPreferences.setContainerLockedTime(getContext(), System.currentTimeMillis());
                }
                // Keyring sync stays blocked while the container is locked. The unlock branch
                // lifts the block and clears the last keyring sync time.
                SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
                PolicySyncer.getInstance(getContext()).sync();
                mLock = true;
                break;
            case CMD_UNLOCK:
                SdkPreferences.setContainerLocked(getContext(), false);
                if (!isManuallySynced) {
                    SdkPreferences.setContainerLockedTime(getContext(), System.currentTimeMillis());
                }
                SdkPreferences.setSgnKeyringSyncBlocked(getContext(), false);
                PolicySyncer.getInstance(getContext()).sync();
                KeyRingCommandHandler.clearLastSyncTime();
                KeyRingAuthCommandHandler.authorizeKeyRingUser(getContext(), null);
                mLock = false;
                break;

            // Decommission is only logged here.
            case CMD_DECOMMISSION:
                Logger.debug(TAG, "CMD_DECOMMISSION");
                break;

            default:
                break;
        }
    }


    /**
     * Rebuilds the commands array of app_response in the stored status JSON, leaving out every
     * reset-password entry, and saves it back. A JSONException is thrown if app_response or
     * commands is missing, or if an entry has no "command" field.
     */
    private void removeResetPasswordCommand() throws JSONException {
        Logger.debug(TAG, "removeResetPasswordCommand");

        JSONObject root = JsonProfileHandler.loadStatusResponseJson(getContext());
        JSONObject appResponse = root.getJSONObject("app_response");

        JSONArray commandArray = appResponse.getJSONArray("commands");

        JSONArray newCommandArray = new JSONArray();

        for (int i = 0; i < commandArray.length(); i++) {
            String currCommand = commandArray.getJSONObject(i).getString("command");
            if (!currCommand.equals(SdkCommands.CMD_RESET_APP_PASSWORD.toString())) {
                newCommandArray.put(commandArray.get(i));
            }

        }

        appResponse.remove("commands");
        appResponse.put("commands", newCommandArray);

        JsonProfileHandler.storeStatusResponseJson(getContext(), root);

    }

    @Override
    void check(final PolicyUi capabilities) throws PolicyException {

        // The steps run in order: zero the failed-login counter, reset the credentials, zero the
        // auth time if a password handler exists, then remove the stored command. An exception
        // stops the rest of these steps, is only logged, and the lock handling below still runs.
        if (mResetAppPassword) {
            try {
                SdkPreferences.putInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
                Credentials.load(getContext()).reset();
                if (PolicyManager.getPasswordHandler() != null) {
                    PolicyManager.getPasswordHandler().setAuthTimeZero();
                }
                removeResetPasswordCommand();
            } catch (IOException | JSONException e) {
                Logger.warn(TAG, "Exception", e);
            }
        }
        // Fired for every command, with false for unlock, unknown and decommission commands.
        PolicyManager.getInstance(getContext()).fireLockStatusChanged(mLock);
        if (mLock) {
            final String msg = getContext().getString(R.string.smsdk_locked_admin);
            throw showBlockDialog(capabilities, new PolicyException(PolicyException.ErrorCode.APP_LOCKED, msg));
        }
    }

}
