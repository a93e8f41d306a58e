/*
 * Controls the App Protection service through static calls. init clears earlier authorisations;
 * start builds the configuration from preferences, sets the static active flag and launches
 * MonitorService; stop disables the controller and clears the flag. scheduleMonitorStart and
 * startEngine are delayed or conditional ways to start the engine.
 */
package app.protection;

import android.content.Context;
import android.content.Intent;

import android.PowerRestrictionChecker;
import app.protect.ZaldeTraController;
import app.protect.AuthorizationCache;
import app.protect.LastAuthorizedStore;

import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.jalberex.ZaldeTraFactory;
import com.dalvavio.smsec.plugin.jalberex.ConfigContainer;
import com.dalvavio.smsec.plugin.jalberex.monitor.MonitorService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Handle the App Protection service
 * 
 */
final public class JalbeRexManager {

    /**
     * True when the last start found a mode other than NEVER; cleared by stop and not set by the
     * scheduled start.
     */
    private static boolean active = false;

    public static boolean isActive() {
        return active;
    }

    public static void init(Context context) {
        // Clear previously granted authorizations
        LastAuthorizedStore.clearLastAuthorized(context);
        AuthorizationCache.getInstance().clearAll();
    }

    public static void start(Context context) {
        ConfigContainer config = ZaldeTraConfig.buildConfig(context);
        String zaldeTraPin = SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_PASSWORD);
        // Without a stored PIN the mode is forced to NEVER and saved back, so a missing password
        // leaves protection off and active false.
        if ((zaldeTraPin == null) || zaldeTraPin.equals("")) {
            config.setJalbeRexMode(JalbeRexMode.NEVER);
            ZaldeTraConfig.saveConfig(context, config);
        }

        ChangePasswordLauncher.checkPasswordState(context);

        active = !config.getApplicationProtectionMode().equals(JalbeRexMode.NEVER);

        // MonitorService is started only when the controller reports a successful start.
        if ( ZaldeTraController.start(context, ZaldeTraFactory.getInstance())) {
            Intent intent = new Intent(context, MonitorService.class);
            intent.setAction("Start_MonitorService");
            context.startService(intent);
        }
    }

    protected static class MonitorStartTask extends TimerTask {

        private final Context context;

        public MonitorStartTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            ZaldeTraController.start(context, ZaldeTraFactory.getInstance());
        }
    }

    /**
     * Schedule a delayed start of App Protection.
     * 
     * @param context
     *            the context
     */
    public static void scheduleMonitorStart(Context context) {
        final Timer timer = new Timer();
        // One-shot timer that fires after 120000 ms, which is two minutes. The cancel in finally
        // ends the timer thread even if the start throws, and this path neither starts
        // MonitorService nor changes active.
        timer.schedule(new MonitorStartTask(context) {
            @Override
            public void run() {
                try {
                    super.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 120000L);
    }

    /**
     * Start App Protection Engine.
     * 
     * @param context
     *            the context
     */
    public static void startEngine(Context context) {
        // The start request goes to MonitorService only in special device mode; otherwise the call
        // does nothing.
        if (PowerRestrictionChecker.isSpecialDeviceMode()) {
            Intent serviceIntent = new Intent(context, MonitorService.class).setAction("com.dalvavio.zaldetra.msg.startEngine");
            context.startService(serviceIntent);
        }
    }

    /**
     * Stop protection
     * 
     * @param context
     */
    public static void stop(Context context) {
        ZaldeTraController.disable(context, ZaldeTraFactory.getInstance());
        active = false;
    }

}
