package com.dalvavio.smsec.threading;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor.TaskPriority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import scan.QueuedTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The sub tasks that tasks of the same priority run on the shared pool. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubTaskCompletionServiceTest {

    @Test
    public void cancellingOneTaskLeavesTheQueuedSubTasksOfAnother() throws Exception {
        SubTaskCompletionService cancelling = SubTaskThreadPoolExecutor.createCompletionService();
        SubTaskCompletionService waiting = SubTaskThreadPoolExecutor.createCompletionService();
        int threads = SubTaskThreadPoolExecutor.getInstance().getCorePoolSize();
        CountDownLatch started = new CountDownLatch(threads);
        CountDownLatch release = new CountDownLatch(1);
        try {
            // every pool thread is busy, so the next sub task waits in the queue
            for (int i = 0; i < threads; i++) {
                cancelling.submit(TaskPriority.MANUAL_SCAN, new QueuedTask() {
                    @Override
                    protected void execute() {
                        started.countDown();
                        try {
                            release.await(10, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                });
            }
            assertTrue(started.await(10, TimeUnit.SECONDS));
            waiting.submit(TaskPriority.MANUAL_SCAN, new QueuedTask() { });

            cancelling.cancelQueued(TaskPriority.MANUAL_SCAN);
        } finally {
            release.countDown();
        }

        assertNotNull(SubTaskCompletionService.getCompletedQueue(waiting).poll(10, TimeUnit.SECONDS));
    }
}
