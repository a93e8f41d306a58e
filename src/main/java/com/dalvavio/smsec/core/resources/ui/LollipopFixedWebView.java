package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView subclass whose constructors pass the context through {@link #wrapContext(Context)}.
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(final Context context, final AttributeSet attrs) {
        // wrapContext must stay static, because it runs as a super(...) argument before this
        // instance exists.
        super(wrapContext(context), attrs);
    }

    /**
     * Returns the context handed to the WebView constructor; currently it is passed through unchanged.
     */
    public static Context wrapContext(final Context context) {
        return context;
    }

    public LollipopFixedWebView(final Context context, final AttributeSet attrs,
                                final int defStyle) {
        // This constructor also goes through wrapContext, so both constructors hand WebView the
        // same context.
        super(wrapContext(context), attrs, defStyle);
    }
}
