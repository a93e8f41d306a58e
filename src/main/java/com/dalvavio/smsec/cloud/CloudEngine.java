/*
 * Keeps one process-wide command scheduler that runs synchronization as a daily cycle and feeds
 * command results back into it. getInstance builds the engine once from the cloud sync state. init
 * queues a first SynchronizeRest only when sync state is initialized and enrollment is done. Each
 * dispatched SynchronizeRest then queues the next one a day later. onSynchronize purges pending
 * SynchronizeRest items from the shared queue, and the nested receiver passes finished-command
 * broadcasts to onCommandFinished or to the persistent command queue.
 */
package com.dalvavio.smsec.cloud;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.command2.CommandResultActions;
import app.command2.CommandScheduler;
import app.cloud2.CloudSettings;
import app.startup.CloudSyncState;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.mobilecontrol.client.android.core.CommandQueueItemRest;
import com.dalvavio.smsec.cloud.commands.CommandHandlerService;
import com.dalvavio.smsec.command.persist.PersistCommandQueue;

import logging.TraceLog;

import cloud.ServerSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class CloudEngine extends CommandScheduler
{
    /**
     * Created lazily inside the synchronized getInstance, so later calls ignore their context
     * argument and get the first engine.
     */
    private static CloudEngine instance = null;

    private CloudEngine(Context context, ServerSettings serverSettings) {
        super(context, serverSettings);
    }

    public static synchronized CloudEngine getInstance(Context ctx){
        if(instance==null){
            CloudSyncState cloudSyncState = CloudSyncState.getInstance(ctx);
            instance = new CloudEngine(ctx, cloudSyncState);
        }
        return instance;
    }

    @Override
    public void dispatch(CommandRest command){
        if(command.getType().equals("SynchronizeRest")){
            // 24*60*60 is 86400 seconds, one day; the Calendar below adds the same offset only to
            // log the expected run time and does not affect scheduling.
            schedule(new CommandRest("SynchronizeRest", 24*60*60));
            Calendar nextRun = Calendar.getInstance();
            nextRun.add(Calendar.SECOND, 24*60*60);
            TraceLog.logDebugWithTag("CORE", "scheduled next periodic synchronization for "+nextRun.getTime());
        }
    }

    @Override
    public Class<? extends IntentService> getServiceClass(String commandName)
    {
        // Every command name maps to the same service, so the name argument is ignored.
        return CommandHandlerService.class;
    }

    @Override
    public void init()
    {
        // Both checks must pass; on an uninitialized or unenrolled device nothing is queued and
        // the daily cycle in dispatch never starts.
        if(CloudSyncState.getInstance(getContext()).isInitialized() && CloudSettings.getInstance(getContext()).isEnrollmentDone()){
            schedule(new CommandRest("SynchronizeRest"));
        }
    }

    @Override
    public void onIdle()
    {
    }

    @Override
    public void onBusy()
    {
    }

    @Override
    public void saveState()
    {
    }

    @Override
    public void onSynchronize()
    {
        // remove all queued synchronization commands
        synchronized(getQueue())
        {
             // Matches are collected first and removed after the loop because removing during the
             // for-each over a standard collection would throw ConcurrentModificationException;
             // holding the queue's lock stops other code that locks it from changing it mid-scan.
             List<CommandQueueItemRest> remove = new ArrayList<CommandQueueItemRest>();
             for(CommandQueueItemRest queueItem : getQueue())
             {
                 if(queueItem.getCommand().getType().equals("SynchronizeRest"))
                 {
                     remove.add(queueItem);
                 }
             }
             getQueue().removeAll(remove);

            TraceLog.logInfoWithTag("CORE", "removed " + remove.size() +" synchronization commands from queue.");
         }
    }

    public static class CommandResultReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The result action string is looked up per context at runtime rather than being a
            // constant.
            if(CommandResultActions.getCommandResultAction(context).equals(intent.getAction()))
            {
                try {
                    CommandRest command = (CommandRest) intent.getSerializableExtra("command");
                    // A missing result extra becomes 0.
                    int result = intent.getIntExtra("result", 0);

                    CloudEngine engine = CloudEngine.getInstance(context);
                    engine.onCommandFinished(command, result);
                } catch (Exception ex) {
                    // Failures such as a command extra of the wrong type are logged and swallowed,
                    // so the receiver does not crash.
                    TraceLog.logErrorWithTagAndThrowable("CORE", "Cannot handle ACTION_RESULT action", ex);
                }
            }
            else if ("com.dalvavio.smsec.finish.PERSIST".equals(intent.getAction()))
            {
                try {
                    CommandRest command = (CommandRest) intent.getSerializableExtra("command");

                    PersistCommandQueue.getInstance().onCommandExecuted(context, command);

                } catch (Exception ex) {
                    TraceLog.logErrorWithTagAndThrowable("CORE", "Cannot handle ACTION_FINISH_PERSIST action", ex);
                }
            }
        }
    }
}
