package com.dalvavio.smsec.plugin.spamprotection.gui.quarantine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterReason;

/**
 * Quarantine entry for a blocked SMS or MMS; an SMS shows the start of its text as preview.
 */
class SmsQuarantineItem extends QuarantineItem {

    private static final long serialVersionUID = 3269208143325817701L;

    private final String mBody;
    private final boolean mMms;

    SmsQuarantineItem(long id, long time, String source, FilterReason reason, String body, boolean mms) {
        super(id, time, source, reason);
        mBody = body;
        mMms = mms;
    }

    @Override
    public int getIconId() {
        return SpamProtectionResources.DrawableIds.ic_dialpad_grey_48dp;
    }

    @Override
    int msgResId() {
        return R.string.sp_sms_quarantine_item_format;
    }

    @Override
    public View getDialogView(Context context) {
        final View v = LayoutInflater.from(context).inflate(SpamProtectionResources.LayoutRes.quarantinecalldialog, null);
        ((TextView) v.findViewById(SpamProtectionResources.IdRes.blockrulename)).setText(context.getString(getReason().getResId()));
        ((TextView) v.findViewById(SpamProtectionResources.IdRes.phonenumber)).setText(getSource());
        ((TextView) v.findViewById(SpamProtectionResources.IdRes.date)).setText(getTimeString());
        ((TextView) v.findViewById(R.id.sp_message_text)).setText(mBody);
        return v;
    }

    @Override
    protected boolean isCall() {
        return false;
    }

    @Override
    public boolean isMms() {
        return mMms;
    }

    @Override
    protected boolean secondaryInfoAvailable() {
        return !mMms;
    }

    @Override
    protected String getSecondaryString(Context appContext) {
        if (mBody == null || mBody.length() == 0) {
            return SMS_DEFAULT_PREVIEW_TEXT;
        }
        return mBody.length() > SMS_PREVIEW_LENGTH ? mBody.substring(0, SMS_PREVIEW_LENGTH) + "\u2026" : mBody;
    }
}
