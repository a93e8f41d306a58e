package com.dalvavio.smsdkex.core;

/**
 * Receives passwords in plain text, both when entered and when changed, old and new.
 */
public interface PasswordChangedListener {
    /**
     * Callback method for password entered.
     *
     * @param pwd The password that was entered.
     */
    void onPasswordEntered(String pwd);

    /**
     * Callback method for password set.
     *
     * @param oldPwd user password before it was changed
     * @param newPwd user password that was set
     */
    void onPasswordChanged(String oldPwd, String newPwd);
}
