/*
 * Started service that dispatches three intent actions. "SMS_Handled" maps the CommandCode to a
 * WorkThreadCommand by its command word and runs that handler on a new CommandThread.
 * "SMS_SIM_Change" calls LockAndAlertHandler.lockAndAlert directly in onStartCommand, on the
 * service's main thread. "Battery_level_low" runs the battery-low handler on a CommandThread.
 * Except for battery-low, each handled command is reported to AnalyticsTracker after its handler
 * returns.
 */
package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.dalvavio.smsec.core.commandinterpreter.SmsCommandInterpreter.CommandCode;
import com.dalvavio.smsec.tracking.analytics.AnalyticsTracker;

/**
 * This Class handles the intents sent for SMS commands, SIM changes and low
 * battery and runs the matching command handler on a worker thread.
 */

public class SmsHandlerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// With START_STICKY the system can restart the service with a null intent, which does
		// nothing here.
		if (intent != null) {
			String action = intent.getAction();
			Bundle extras = intent.getExtras();

			if ("SMS_Handled".equals(action)) {
				if (extras != null) {
					CommandCode smsCmd = (CommandCode) extras
							.getSerializable("smscommand");
					String fromNumber = extras.getString("fromnumber");
					String smsMessage = extras.getString("smsmessage");
					// A command word with no matching enum entry maps to NONE_CMD, whose null
					// handler makes runCommand do nothing.
					new CommandThread(fromNumber, findWorkThreadCommand(smsCmd),
							smsMessage).start();
				}
			} else if ("SMS_SIM_Change".equals(action)) {
				if (extras != null) {
					String fromNumber = extras.getString("fromnumber");
					String smsMessage = extras.getString("smsmessage");
					LockAndAlertHandler.lockAndAlert(getApplicationContext(),
							fromNumber, smsMessage, "ALERT SIM CHANGED");
				}
			} else if ("Battery_level_low".equals(action)) {
				new CommandThread(null,
						WorkThreadCommand.BATTERYLOW_CMD, null).start();
			}

		}

		// Asks the system to recreate the service if it is killed; pending intents are not
		// redelivered.
		return START_STICKY;
	}

    /**
     * One new thread per request, so several commands can run at the same time with no ordering
     * between them.
     */
    private class CommandThread extends Thread {

        private final String fromNumber;
        private final WorkThreadCommand command;
        private final String message;

        public CommandThread(String fromNumber, WorkThreadCommand smsCmd, String smsMessage) {

            this.fromNumber = fromNumber;
            this.command = smsCmd;
            this.message = smsMessage;
        }

        @Override
        public void run() {
            setName("SmsHandlerService.WorkerThread");
            runCommand(fromNumber, command, message);
        }
    }

    private void runCommand(String fromNumber, WorkThreadCommand smsCmd, String smsMessage) {
        Context context = getApplicationContext();
        // Null only for NONE_CMD, which then skips both handling and analytics.
        CommandHandler handler = smsCmd.getCommandHander();
        if (handler != null) {
            handler.handleCommand(context, fromNumber, smsMessage);

            // Battery-low is internal, so only commands that came in by SMS are tracked.
            if (!smsCmd.getCommandWord().equals(WorkThreadCommand.BATTERYLOW_CMD.getCommandWord())) {
                AnalyticsTracker.trackCommand(getApplicationContext(),smsCmd.getCommandWord());
            }
        }
    }

	/**
	 * Linear search comparing command words exactly, falling back to NONE_CMD when nothing
	 * matches.
	 */
	private WorkThreadCommand findWorkThreadCommand(CommandCode smsCommand) {
		WorkThreadCommand[] commandList = WorkThreadCommand.values();
		for (WorkThreadCommand workThreadCmd : commandList) {
			if (workThreadCmd.getCommandWord().contentEquals(smsCommand.getCommandWord()))
				return workThreadCmd;
		}
		return WorkThreadCommand.NONE_CMD;
	}
	
	/**
	 * Pairs each command word with its handler singleton, obtained when the enum is first used.
	 * BATTERYLOW_CMD uses its own word instead of a CommandCode word.
	 */
	private enum WorkThreadCommand {
		NONE_CMD(CommandCode.NONE_CMD.getCommandWord(), null),
		ALARM_CMD(CommandCode.ALARM_CMD.getCommandWord(),AlarmCommandHandler.getInstance()),
		LOCATE_CMD(CommandCode.LOCATE_CMD.getCommandWord(), LocateCommandHandler.getInstance()),
		LOCK_CMD(CommandCode.LOCK_CMD.getCommandWord(), LockAndAlertHandler.getInstance()),
		WIPE_CMD(CommandCode.WIPE_CMD.getCommandWord(), WipeCommandHandler.getInstance()),
		UNLOCK_CMD(CommandCode.UNLOCK_CMD.getCommandWord(), UnlockCommandHandler.getInstance()),
		UNPORTECT_CMD(CommandCode.UNPROTECT_CMD.getCommandWord(), UnprotectCommandHandler.getInstance()),
		BATTERYLOW_CMD("BatteryLow", BatteryLowCommandHandler.getInstance());

		private final String mCommandWord;
		private final CommandHandler mCommandHandler;

		WorkThreadCommand(String smsCmdWord, CommandHandler smsCmdHandler) {
			mCommandWord = smsCmdWord;
			mCommandHandler = smsCmdHandler;
		}

		public String getCommandWord() {
			return mCommandWord;
		}

		public CommandHandler getCommandHander() {
			return mCommandHandler;
		}
	}
}
