package com.dalvavio.smsdkex.core;

/**
 * Implemented by code that must react when a container is decommissioned.
 */
public interface DecommissionListener {
    /**
     * Callback method for containers that are decommissioned.
     */
    void onContainerDecommissioned();
}
