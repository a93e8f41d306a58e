/*
 * Represents a blocked call in the quarantine list and detail dialog, supplying the call icon, the
 * call message format and a detail view. Calls carry no secondary text, so QuarantineItem.fillView
 * hides the preview line for them. isCall returning true lets the delete action in
 * QuarantineFragmentDialog tell the adapter that the entry is a call.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.quarantine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterReason;

class CallQuarantineItem extends QuarantineItem {

	private static final long serialVersionUID = 7129813594187340723L;

	CallQuarantineItem(long id, long time, String source, FilterReason reason) {
		super(id, time, source, reason);
	}

	@Override
	public int getIconId() {
		return SpamProtectionResources.DrawableIds.ic_call_grey_32dp;
	}
	

	@Override
	int msgResId() {
		return SpamProtectionResources.StringIds.sp_call_quarantine_item_format;
	}
	

	@Override
	public View getDialogView(Context context) {
        LayoutInflater mInflater =  (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = mInflater.inflate(SpamProtectionResources.LayoutRes.quarantinecalldialog, null);

        TextView blockReasonTV = v.findViewById(SpamProtectionResources.IdRes.blockrulename);
        // getReason() must be non-null here; the reason's string resource names the rule that
        // blocked the call.
        blockReasonTV.setText(context.getString(getReason().getResId()));
        
        TextView phoneNumberTV = v.findViewById(SpamProtectionResources.IdRes.phonenumber);
        phoneNumberTV.setText(getSource());

		TextView timeTV = v.findViewById(SpamProtectionResources.IdRes.date);
        // Full medium date with short time, unlike the list row, which uses getShortTimeString.
        timeTV.setText(getTimeString());

        return v;
	}

	@Override
	protected boolean isCall() {
		return true;
	}

	@Override
	public boolean isMms() {
		return false;
	}

	@Override
	protected boolean secondaryInfoAvailable() {
		return false;
	}

	/**
	 * Returns null; fillView never asks for it because secondaryInfoAvailable is false.
	 */
	@Override
	protected String getSecondaryString(Context appContext) {
		return null;
	}


}
