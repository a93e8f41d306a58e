/*
 * Requests device admin through DeviceAdminHelper and finishes at once with -46, without waiting
 * for the outcome. PwdChangeHandler is a DeviceAdminReceiver: on a successful password attempt it
 * removes itself from DeviceAdminHelper and swaps the set-new-password notification for one that
 * opens the platform's set-new-password screen. It then sends a restPwdChng command through
 * CommandRestSender, built from the command's type, id and transition id.
 */
package com.dalvavio.smsec.cloud.commands;

import B3.Strings;

import E3.BaseCommandHandler;
import E3.CommandRestSender;

import T3.DeviceAdminHelper;

import android.app.PendingIntent;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.cloud.core.command.CommandExecutor;
import com.dalvavio.cloud.core.command.CommandExecutorFactory;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;

public class SetPasswordCommandHandler extends BaseCommandHandler {


    private SetPasswordCommandHandler(Context context) {
        super(context);
    }

    @Override
    public int doExecute() {

        DeviceAdminHelper.requestDeviceAdmin(getContext());

        finish(-46);
        return -46;
    }


    /**
     * Factory to create CommandExecutor of type {@link SetPasswordCommandHandler}.
     */
    public static class PasswordHandlerFactory implements CommandExecutorFactory {

        @Override
        public CommandExecutor createExecutor(final Context context) {

            return new SetPasswordCommandHandler(context);
        }
    }

    /**
     * The Broadcast Receiver for changing the {@link DevicePolicyManager} password.
     */
    protected class PwdChangeHandler extends DeviceAdminReceiver {

        /**
         * Must be non-null before onPasswordSucceeded runs, since that callback reads its context
         * and command.
         */
        SetPasswordCommandHandler owner;

        @Override
        public void onPasswordChanged(final Context context, final Intent intent) {

        }

        @Override
        public void onPasswordSucceeded(final Context context, final Intent intent) {

            DeviceAdminHelper.getInstance(context).removeReceiver(this);

            // Cancelling and then showing the same id replaces the old notification with the
            // success one.
            NotificationDisplay.NotificationId notificationId = NotificationDisplay.NotificationId.NOT_SET_NEW_PWD;
            NotificationDisplay.getInstance(context).cancelNotification(notificationId);

            final Intent newPwdIntent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
            newPwdIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);


            // The time-based request code keeps each PendingIntent distinct; getActivity is used
            // because tapping the notification opens the set-new-password screen directly.
            final PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(owner.getContext(), (int) System.currentTimeMillis(), newPwdIntent, PendingIntent.FLAG_IMMUTABLE);

            final NotificationDisplay notificationDisplay =
                    NotificationDisplay.getInstance(owner.getContext());

            final String notificationTitle = owner.getContext().getString(Strings.not_title_pwd_succeeded);

            notificationDisplay.showNotification(notificationId, notificationTitle, resultPendingIntent);

            // report the password change
            CommandRest restCmd = new CommandRest("restPwdChng");
            restCmd.addParameter("pwdchangedType", owner.getCommand().getType());
            restCmd.addParameter("pwdchangedUuid", owner.getCommand().getCommandId());
            restCmd.addParameter("pwdchangedRefId", owner.getCommand().getTransitionId());
            CommandRestSender.send(context, restCmd);
        }
    }
}
