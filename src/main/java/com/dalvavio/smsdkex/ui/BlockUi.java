/*
 * UI contract for showing and dismissing a block dialog built from a PolicyException, and for
 * showing a sync dialog.
 */
package com.dalvavio.smsdkex.ui;

import com.dalvavio.smsdkex.core.PolicyException;

public interface BlockUi extends PolicyUi {

    void showBlockDialog(final PolicyException policyException);

    void dismissBlockDialog();

    void showSyncDialog();
}
