package scan;

import android.content.Context;

import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.util.concurrent.Callable;

/**
 * A sub task of an AbstractPriorityTask: it runs on the sub task pool and hands itself back as its
 * result. The work goes in runTask(); the tasks of other versions name that step process() or
 * execute(), which runTask() reaches in turn.
 */
public abstract class QueuedTask implements Callable<QueuedTask> {

    protected static Context getContext() {
        return TaskPriorityThreadPoolExecutor.appContext;
    }

    @Override
    public final QueuedTask call() {
        runTask();
        return this;
    }

    public void runTask() {
        process();
    }

    public void process() {
        execute();
    }

    protected void execute() {
    }
}
