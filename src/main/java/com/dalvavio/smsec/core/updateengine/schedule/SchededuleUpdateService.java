/*
 * Starts update work for two intent actions, compared ignoring case. The schedule action submits a
 * ScheduledUpdateTask built with false and the force action one built with true, both through the
 * shared UpdateEngineManager instance. Any other action, or a null intent, does nothing, and
 * binding is refused.
 */
package com.dalvavio.smsec.core.updateengine.schedule;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalvavio.smsec.tasks.UpdateEngineManager;

/**
 * Starts a scheduled or a forced update task, depending on the intent action.
 * 
 */
public class SchededuleUpdateService extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	if(intent != null){
	    String action = intent.getAction();
	    if("com.dalvavio.smsec.plugin.updateengine.service.schedule".equalsIgnoreCase(action)){
	        UpdateEngineManager.getInstance().submit(new ScheduledUpdateTask(false));
	    } else if("com.dalvavio.smsec.plugin.updateengine.service.force".equalsIgnoreCase(action)){
		    UpdateEngineManager.getInstance().submit(new ScheduledUpdateTask(true));
		}
	}

	return START_NOT_STICKY;
    }

}
