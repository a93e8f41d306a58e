package com.dalvavio.smsec.plugin.scanner.quarantine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.FileObserver;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.core.sav.SavThreatResult.ThreatType;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** The watch on quarantined files drops the item of a file that is moved away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuarantineFileObserverServiceTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void reset() {
        StoreReset.reset();
        TaskPriorityThreadPoolExecutor.appContext = app;
    }

    @Test
    public void movedQuarantinedFileLeavesTheQuarantine() throws Exception {
        File file = new File(app.getExternalFilesDir(null), "bad.bin");
        Files.write(file.toPath(), new byte[]{1});
        String path = file.getAbsolutePath();
        QuarantineManager.getInstance().addOrUpdateItem(app, new QuarantineItem(path, null, "EICAR-AV-Test", ThreatType.THREAT), false);

        QuarantineFileObserverService service = Robolectric.buildService(QuarantineFileObserverService.class)
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, FileObserver> observers = ReflectionHelpers.getField(service, "threatObserver");
        assertNotNull(observers.get(path));

        // the kernel reports that the watched file was moved away
        observers.get(path).onEvent(FileObserver.MOVE_SELF, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(QuarantineManager.getInstance().getItemByIdentifier(app, path));
    }
}
