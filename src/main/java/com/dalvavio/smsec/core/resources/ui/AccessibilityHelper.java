/*
 * Sends spoken announcements to accessibility services on behalf of a class, but only while
 * accessibility is enabled with touch exploration on; otherwise every call does nothing.
 * isTouchExplorationEnabled exposes the same check for callers that adapt their own views.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityHelper {

    public static boolean isTouchExplorationEnabled(Context context) {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // All three checks are needed: the manager may be missing, and touch exploration is
        // reported separately from accessibility being enabled.
        return accessibilityManager != null
                && accessibilityManager.isEnabled()
                && accessibilityManager.isTouchExplorationEnabled();
    }

    private static void sendEvent(Context context, String className, String text) {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null
                && accessibilityManager.isEnabled()
                && accessibilityManager.isTouchExplorationEnabled()) {
            // obtain takes a pooled event; the announcement text goes into its text list, and the
            // class and package name let services attribute it.
            AccessibilityEvent e = AccessibilityEvent.obtain();
            e.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            e.setClassName(className);
            e.setPackageName(context.getPackageName());
            e.getText().add(text);
            accessibilityManager.sendAccessibilityEvent(e);
        }
    }

    public static void announceForClass(Class<?> clazz, String text, Context context) {
        sendEvent(context, clazz.getName(), text);
    }

    public static void announceIfFocused(Class<?> clazz, String text, View view) {
        // Only the view holding accessibility focus announces, so unfocused views stay silent.
        if (view.isAccessibilityFocused()) {
            sendEvent(view.getContext(), clazz.getName(), text);
        }
    }
}
