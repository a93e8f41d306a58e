/*
 * Builds the content of a confirmation dialog from the dialog_qr_code layout: the URL text and a
 * result message coloured amber. The message resource comes from the constructor, and a value of
 * zero falls back to the generic link-check failure string.
 */
package com.dalvavio.smsec.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.dialog.ConfirmCustomViewBuilder;

import androidx.core.content.ContextCompat;

public class LinkCheckFailedCustomView extends ConfirmCustomViewBuilder {

    private static final long serialVersionUID = -8766972057952570066L;

    private String mUrl;

    /**
     * Stays zero when the one-argument constructor is used, which makes build pick the default
     * message.
     */
    private int mMessageId;

    public LinkCheckFailedCustomView(final String url) {
        super(R.layout.dialog_qr_code);
        mUrl = url;
    }

    public LinkCheckFailedCustomView(final String url, final int messageId) {
        super(R.layout.dialog_qr_code);
        mUrl = url;
        mMessageId = messageId;
    }

    @Override
    protected View build(final Context context, final LayoutInflater inflater) {
        View dialogView = super.loadView(inflater);
        ((TextView) dialogView.findViewById(R.id.scanresulturl)).setText(mUrl);
        TextView resultText = dialogView.findViewById(R.id.scanresulttext);
        resultText.setTextColor(ContextCompat.getColor(context, R.color.intercept_x_item_amber));
        resultText.setText(mMessageId == 0 ? R.string.linkchecker_scan_failed : mMessageId);
        return dialogView;
    }
}
