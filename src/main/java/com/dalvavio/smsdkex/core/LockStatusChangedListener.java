package com.dalvavio.smsdkex.core;

/**
 * Receives the new lock state each time it changes; true means locked.
 */
public interface LockStatusChangedListener {

    /**
     * Callback method for a change of the lock status.
     *
     * @param isLocked the new lock status
     */
    void onLockStatusChanged(boolean isLocked);

}
