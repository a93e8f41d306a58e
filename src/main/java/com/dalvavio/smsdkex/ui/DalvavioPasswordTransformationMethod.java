/*
 * Masks passwords: while the hide-password preference is on for the view's context, every
 * character is shown as the bullet from getDotCharacter. Otherwise, or if the lookup throws, it
 * delegates to the platform PasswordTransformationMethod. getInstance hands out one lazily created
 * shared instance.
 */
package com.dalvavio.smsdkex.ui;

import a4.Logger;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.dalvavio.smsdkex.communication.SdkPreferences;

public class DalvavioPasswordTransformationMethod extends PasswordTransformationMethod {
    private static final String TAG = "DalvavioPasswordTransform";
    private static char DOT = '\u2022';
    private static DalvavioPasswordTransformationMethod sInstance;

    private class PasswordCharSequence implements CharSequence {
        private CharSequence mSource;

        PasswordCharSequence(CharSequence source) {
            mSource = source; // Store char sequence
        }

        @Override
        public char charAt(int index) {
            // Every index returns the dot, and only length and subSequence consult the source, so
            // the view never receives a source character.
            return getDotCharacter();
        }

        @Override
        public int length() {
            return mSource.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new PasswordCharSequence(mSource.subSequence(start, end));
        }

    }

    /*
     * Method get dot character
     */
    static char getDotCharacter() {
        return DOT;
    }

    /*
     * Get instance of DalvavioPasswordTransformationMethod
     */
    public static DalvavioPasswordTransformationMethod getInstance() {
        if (sInstance == null) {
            sInstance = new DalvavioPasswordTransformationMethod();
        }
        return sInstance;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        try {
            if (SdkPreferences.isHidePasswordEnabled(view.getContext())) {
                return new PasswordCharSequence(source);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "getTransformation: ", e);
        }

        // Also reached when the preference lookup throws, so an error still leaves the text masked
        // by the platform method.
        return PasswordTransformationMethod.getInstance().getTransformation(source, view);
    }
}
