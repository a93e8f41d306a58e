package com.dalvavio.smsdkex.core;

/**
 * Implemented by callers that need to react once a sync has ended.
 */
public interface SyncFinishedListener {

    /**
     * this callback is called, when the sync is finished
     */
    void syncFinished();
}
