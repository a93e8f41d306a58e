/*
 * Password dialog callbacks; the change dialog is told whether a user or a policy triggered it.
 */
package com.dalvavio.smsdkex.ui;

public interface PasswordUi extends PolicyUi {

    enum ChangePasswordCause {
        USER, POLICY
    }

    void showChangePasswordDialog(final ChangePasswordCause cause);

    void showSetPasswordDialog();

    void showLoginDialog();

}
