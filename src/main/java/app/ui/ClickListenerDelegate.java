/*
 * Wraps an existing click listener so that further listeners run after it on the same click. It
 * can also pull a view's current click listener out of the platform's hidden listener storage by
 * reflection, so that listener can be the one wrapped.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;

import logging.TraceLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ClickListenerDelegate implements OnClickListener {
    private OnClickListener delegate;

    public ClickListenerDelegate(OnClickListener delegate) {
        this.delegate = delegate;
    }

    private final List<OnClickListener> listeners = new ArrayList<OnClickListener>();

    @SuppressLint("PrivateApi")
    public static OnClickListener getDefaultOnClickListener(View view) {
        try {
            // Reads View's private mListenerInfo and then its mOnClickListener field. A view whose
            // ListenerInfo is null yields null, and so does any reflection failure, which is
            // logged as a warning.
            Class<?> listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
            Field listenerInfo = View.class.getDeclaredField("mListenerInfo");
            listenerInfo.setAccessible(true);
            Object listenerInfoObject = listenerInfo.get(view);
            if (listenerInfoObject == null) {
                return null;
            }
            Field field = listenerInfoClass.getField("mOnClickListener");
            field.setAccessible(true);
            return (OnClickListener) field.get(listenerInfoClass.cast(listenerInfoObject));
        } catch (IllegalAccessException | ClassNotFoundException | NoSuchFieldException e) {
            TraceLog.logWarnWithTagAndThrowable("OnClickListenerDelegate", "getDefaultOnClickListener: ", e);
            return null;
        }
    }

    public void addListener(OnClickListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onClick(View v) {
        // The wrapped listener runs first, then the added listeners in the order they were added.
        if (delegate != null) {
            delegate.onClick(v);
        }
        for (OnClickListener listener : listeners) {
            listener.onClick(v);
        }
    }
}
