package com.dalvavio.smsec.plugin.scanner.gui.allowlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.smsec.plugin.scanner.LayoutIds2;
import com.dalvavio.smsec.plugin.scanner.ScanViewIds;

/**
 * This class is used to give an text list entry the visual representation.
 */
public class TextHeaderItem implements AllowListItem {

    private final Context context;

    private final int labelResId;

    /**
     * Returned as the package name for this row but never displayed.
     */
    private final String text;

    /**
     * @param resId
     *        the id of the text
     * @param context
     *        a context
     * @param aText
     *        a text
     */
    TextHeaderItem(int resId, Context context, String aText) {
        this.context = context;
        // Only the resource id is kept; the string is resolved from the stored context each time
        // the view is bound.
        labelResId = resId;
        text = aText;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void bindView(View view) {
        final TextView textViewLabel = (TextView) view.findViewById(ScanViewIds.headerLabel);
        textViewLabel.setText(context.getResources().getString(labelResId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId() {
        return LayoutIds2.allowListHeader;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence getPackageName() {
        return text;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        // Headers are never enabled, so they behave like separators rather than entries.
        return false;
    }

}
