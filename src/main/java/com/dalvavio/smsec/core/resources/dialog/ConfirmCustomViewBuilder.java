/*
 * Holds a layout resource id and inflates that layout into a View for a confirmation dialog. It is
 * Serializable so a dialog can keep it in its argument Bundle and rebuild the view whenever it is
 * created.
 */
package com.dalvavio.smsec.core.resources.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.io.Serializable;

public class ConfirmCustomViewBuilder implements Serializable
{

    private static final long serialVersionUID = -2899723901147152830L;
    private final int mViewLayoutId;

    public ConfirmCustomViewBuilder(int view)
    {
        this.mViewLayoutId = view;
    }

    protected View build(Context context, LayoutInflater inflater)
    {
        return loadView(inflater);
    }

    protected View loadView(LayoutInflater inflater)
    {
        return inflater.inflate(mViewLayoutId, null);
    }
}
