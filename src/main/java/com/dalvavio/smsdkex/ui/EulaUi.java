package com.dalvavio.smsdkex.ui;

public interface EulaUi extends PolicyUi {

    /**
     * CharSequence allows styled text as well as a plain String.
     */
    void showEulaDialog(CharSequence errorText);
}
