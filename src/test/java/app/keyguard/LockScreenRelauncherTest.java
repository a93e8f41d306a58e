package app.keyguard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lock command keeps the lock screen in front until the device is unlocked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockScreenRelauncherTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final AtomicInteger launches = new AtomicInteger();

    private Thread lock() throws InterruptedException {
        launches.set(0);
        ContextWrapper context = new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                launches.incrementAndGet();
            }
        };
        Thread thread = new Thread(() -> LockScreenRelauncher.getInstance().restartLockScreen(context, "Locked", "Call me", 1));
        thread.start();
        waitFor(1);
        return thread;
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 100 && launches.get() < count; i++) {
            Thread.sleep(50);
        }
    }

    private void unlock(Thread thread) throws InterruptedException {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void eachLockRelaunchesTheLockScreenUntilUnlocked() throws Exception {
        Thread first = lock();
        waitFor(2);
        assertTrue(launches.get() >= 2);
        unlock(first);

        // the first lock ended with the unlock; the next one relaunches again until its own unlock
        Thread second = lock();
        waitFor(2);
        assertTrue(launches.get() >= 2);
        assertTrue(second.isAlive());
        unlock(second);
    }
}
