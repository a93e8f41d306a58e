/*
 * A started, unbindable service that turns two intent actions into tasks on the shared priority
 * executor: the schedule action submits UpdateTask(false) and the force action submits
 * UpdateTask(true).
 */
package com.dalvavio.smsec.core.updateengine.schedule;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;


public class ScheduledUpdateService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null) {
            return Service.START_NOT_STICKY;
        }

        String action = intent.getAction();
        if ("com.dalvavio.smsec.plugin.updateengine.service.schedule".equalsIgnoreCase(action)) {
            TaskPriorityThreadPoolExecutor.getInstance().submit(new UpdateTask(false));
        } else if ("com.dalvavio.smsec.plugin.updateengine.service.force".equalsIgnoreCase(action)) {
            TaskPriorityThreadPoolExecutor.getInstance().submit(new UpdateTask(true));
        }
        // Null intents and unmatched actions also end here, doing nothing, and the service is not
        // asked to be recreated.
        return Service.START_NOT_STICKY;
    }

}
