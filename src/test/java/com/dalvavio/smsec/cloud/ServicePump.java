package com.dalvavio.smsec.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import com.dalvavio.smsec.cloud.commands.CommandHandlerService;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.cloud.ProfileCommand;
import app.cloud2.CloudSettings;
import app.command.CommandService;
import app.rest.CloudActivator;
import app.rest.CloudSync;
import app.shared.utils.ConnectivityState;
import app.startup.CloudSyncState;

/**
 * Runs the command pipeline's services as the system would start them (SmcService, then the
 * command handler service on its worker), with the broadcasts between them, until nothing more is
 * started. Hands back the other services the commands started.
 */
public final class ServicePump {

    private ServicePump() {
    }

    public static List<Intent> run(Application app) {
        List<Intent> others = new ArrayList<>();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                return others;
            }
            String name = intent.getComponent().getClassName();
            if (name.equals(SmcService.class.getName())) {
                Robolectric.buildService(SmcService.class, intent).create().startCommand(0, 1);
            } else if (name.equals(CommandHandlerService.class.getName())) {
                CommandHandlerService service = Robolectric.buildService(CommandHandlerService.class, intent).create().get();
                // on the service's worker thread, as IntentService runs it
                Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(CommandService.class, service,
                        "onHandleIntent", ClassParameter.from(Intent.class, intent)));
                worker.start();
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                others.add(intent);
            }
        }
    }

    /**
     * The cloud singletons, and the sync and enrolment callbacks that screens of earlier tests
     * registered, outlive a test in Robolectric's class loader: tests reset them.
     */
    public static void reset() {
        ReflectionHelpers.setStaticField(CloudEngine.class, "instance", null);
        ReflectionHelpers.setStaticField(CloudSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(CloudSyncState.class, "instance", null);
        ReflectionHelpers.setStaticField(ConnectivityState.class, "instance", null);
        ReflectionHelpers.setStaticField(NotificationDisplay.class, "instance", null);
        for (String field : new String[]{"postProcessors", "preProcessors"}) {
            ((Set<?>) ReflectionHelpers.getStaticField(CloudSync.class, field)).clear();
            ((Set<?>) ReflectionHelpers.getStaticField(CloudActivator.class, field)).clear();
        }
        ((Set<?>) ReflectionHelpers.getStaticField(CloudActivator.class, "scepPreProcessors")).clear();
        ((Set<?>) ReflectionHelpers.getStaticField(ProfileCommand.class, "postProcessors")).clear();
        // the application starts WorkManager again on its first use
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
    }
}
