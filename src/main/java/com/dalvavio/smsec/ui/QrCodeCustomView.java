/*
 * Builds the body of a confirmation dialog that shows a scanned URL together with a colored
 * verdict taken from its UrlScanResult.
 */
package com.dalvavio.smsec.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.dialog.ConfirmCustomViewBuilder;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanResult;

import androidx.core.content.ContextCompat;

public class QrCodeCustomView extends ConfirmCustomViewBuilder {
	private final UrlScanResult mResult;

	public QrCodeCustomView(UrlScanResult result) {
		super(R.layout.dialog_qr_code);
		mResult = result;
	}

	@Override
	protected View build(Context context, LayoutInflater inflater) {
		View view = super.loadView(inflater);

		((TextView) view.findViewById(R.id.scanresulturl)).setText(mResult.getUrl());

		// A clean result is green when it has no category and amber with the category's text when
		// it does. A malicious result is red, with its own text when the verdict came from the
		// blacklist. A result that is neither clean nor malicious keeps the layout's default text
		// and color.
		TextView info = view.findViewById(R.id.scanresulttext);
		if (mResult.isClean()) {
			if (mResult.getCategory() == null) {
				info.setTextColor(ContextCompat.getColor(context, R.color.intercept_x_green));
				info.setText(R.string.webfilter_clean);
			} else {
				info.setTextColor(ContextCompat.getColor(context, R.color.intercept_x_item_amber));
				info.setText(mResult.getCategory().getInfo());
			}
		} else if (mResult.isMalicious()) {
			if (mResult.getResultSource() == UrlScanResult.ResultSource.BLACKLIST) {
				info.setText(R.string.wf_blacklist_info);
			} else {
				info.setText(R.string.webfilter_malicious_site_browsed);
			}
			info.setTextColor(ContextCompat.getColor(context, R.color.intercept_x_item_alert));
		}

		return view;
	}
}
