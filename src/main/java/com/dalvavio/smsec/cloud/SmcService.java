/*
 * Unbound sticky service that hands commands carried in START_SERVICE intents to the CloudEngine
 * singleton.
 */
package com.dalvavio.smsec.cloud;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import java.io.Serializable;

public class SmcService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if(intent != null)
		{
			if("com.dalvavio.mobilecontrol.client.android.action.START_SERVICE".equals(intent.getAction()))
			{
				Bundle bundle = intent.getExtras();
				
				if(bundle != null)
				{
				    // The "command" extra goes to schedule and "next.command" to enqueueNow;
				    // either may be absent on its own, and values that are not CommandRest are
				    // skipped.
				    Serializable cmd = bundle.getSerializable("command"); 
				    if (cmd != null && cmd instanceof CommandRest)
				    {
				        CloudEngine.getInstance(getApplicationContext()).schedule((CommandRest)cmd);
				    }
					
                    Serializable nextCommand = bundle.getSerializable("next.command");
                    if (nextCommand != null && nextCommand instanceof CommandRest)
                    {
                        CloudEngine.getInstance(getApplicationContext()).enqueueNow((CommandRest) nextCommand);
                    }
				}
			}
		}
		
		// START_STICKY asks the system to restart the service after it is killed, possibly with a
		// null intent, which the null check above handles.
		return START_STICKY;
	}
}
