/*
 * Base for a monitoring service: a start intent hands its extras to the MonitorManager singleton
 * and launches a worker thread that, after a one-second pause, clears the stop flag and starts
 * monitoring with this service. A stop intent asks the manager to stop monitoring. Subclasses hook
 * in through onServiceStarted, called right after the worker is launched, and onStartApps for the
 * StartApps action.
 */
package com.dalvavio.appprotectionmonitorlib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public abstract class MontorServiceBase  extends Service {

    private class MonitorWorker extends Thread {
        @Override
        public void run() {
            setName("APMonitorWorker");

            // Because of this pause, onServiceStarted is usually called before monitoring starts;
            // an interrupt only shortens the wait.
            try {
                // wait briefly before starting the monitor
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("JalbeRex", "Sleep interrupted", e);
            }

            MonitorManager.getInstance(MontorServiceBase.this.getApplicationContext()).setStopped(false);
            MonitorManager.getInstance(MontorServiceBase.this.getApplicationContext()).startMonitoring(MontorServiceBase.this);


        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("Start_MonitorService".equals(intent.getAction())) {

                Bundle bundle = intent.getExtras();

                MonitorManager.getInstance(getApplicationContext()).setBundle(bundle);
                
                new MonitorWorker().start();
                
                onServiceStarted(getApplicationContext());

            } else if ("Stop_MonitorService".equals(intent.getAction())) {
                MonitorManager.getInstance(this).stopMonitoring(this);

                return START_NOT_STICKY;

            } else if ("StartApps".equals(intent.getAction())) {
                // do nothing if not overriden
                onStartApps();

                return START_NOT_STICKY;

            }
        }

        // Redeliver for start and unknown actions, so if the process is killed the last start
        // intent is delivered again and monitoring resumes with the same extras.
        return START_REDELIVER_INTENT;
    }

    protected void onServiceStarted(Context applicationContext) {
    }

    /**
     * This method is called for restarting all relevant apps externally. Do nothing
     * unless it is explicitly overridden.
     */
    public void onStartApps() {

    }
}
