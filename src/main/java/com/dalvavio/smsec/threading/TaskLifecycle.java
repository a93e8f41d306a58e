/*
 * Hooks that an executor calls before and after running a task.
 */
package com.dalvavio.smsec.threading;

interface TaskLifecycle {
    void onStart();

    void onFinish();
}
