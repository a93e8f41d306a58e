/*
 * A clickable text span that forwards each tap to an optional listener; with a null listener, taps
 * do nothing.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.text.style.ClickableSpan;
import android.view.View;

public class LinkClickableSpan extends ClickableSpan {

    private final ClickListener listener;

    public LinkClickableSpan(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (null != listener) {
            listener.onLinkClicked();
        }
    }

    public interface ClickListener {
        void onLinkClicked();
    }
}
