/*
 * Fills one list row for a single security check and opens that check's detail screen when the row
 * is tapped. bindView asks the check for its current SecureState, tints the row's status badge
 * with that state's color and picks the summary text by state. onClick starts a detail activity
 * that carries the check as an extra. The state is read fresh on every bind, so rebinding the row
 * after a setting changes shows the new result.
 */
package com.dalvavio.smsec.plugin.securityadvisor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalvavio.smsec.plugin.securityadvisor.check.ISecureSettingCheck;
import com.dalvavio.smsec.ui.androidUpdate.AndroidUpdateActivity;

import compat.ColorResolver;

/**
 * Defines the item used in the list view for a check in the check list.
 */
public class CheckRowBinder implements SaListAdapterNew.ClickableListItem {
    /**
     * The activity is kept alongside the application context because isFinishing and startActivity
     * are called on the activity itself.
     */
    private final FragmentActivity activity;
    private final Context context;
    private final ESecurityAdvisorCheck check;
    /**
     * Holds the last state computed by bindView; it stays null until the first bind and is
     * overwritten on each later one.
     */
    ISecureSettingCheck.SecureState secureState;

    /**
     * Create new binder for the check with given context
     */
    CheckRowBinder(final ESecurityAdvisorCheck check, final FragmentActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.check = check;
    }

    /**
     * insert content into the view
     *
     * @param itemView
     *            View that should be filled with content
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void bindView(final View itemView) {
        ((TextView) itemView.findViewById(SecurityAdvisorResources.title))
                .setText(this.context.getString(check.getTitleResourceId()));

        secureState = check.getSecureState(context);
        // SRC_ATOP paints the state color only over the background's opaque pixels, so the badge
        // keeps its shape; for example, UNSECURE tints it with ColorIds.unsecureColor.
        itemView.findViewById(SecurityAdvisorResources.statusBackground).getBackground()
                .setColorFilter(ColorResolver.resolveColor(this.context, secureState.getColorId()), PorterDuff.Mode.SRC_ATOP);
        final TextView summary = itemView.findViewById(SecurityAdvisorResources.summary);

        // DISABLED shows the generic state text and NOT_AVAILABLE shows the check's own
        // unavailable text. UNSECURE shows a formatted sentence with the check's unsecure title
        // inserted, and any other state, that is SECURE, shows the check's secure message.
        if (secureState.equals(ISecureSettingCheck.SecureState.DISABLED)) {
            summary.setText(secureState.getMessageID());
        } else if (secureState.equals(ISecureSettingCheck.SecureState.NOT_AVAILABLE)) {
            summary.setText(check.getCheck().getUnavailableMessageId());
        } else if (secureState.equals(ISecureSettingCheck.SecureState.UNSECURE)) {
            final String toInsert = context.getString(check.getCheck().getUnsecureTitleId());
            summary.setText(this.context.getString(StringIds.unsecureCheckSummary, toInsert));
        } else {
            summary.setText(check.getCheck().getSecureMessageId());
        }
    }

    @Override
    public int getViewType() {
        // Tells the adapter which row layout this item binds to.
        return SaListAdapterNew.ListEntries.CHECK_ENTRY.type;
    }

    @Override
    public void onClick(final View view) {
        // A tap that arrives while the activity is closing starts nothing.
        if (activity.isFinishing()) {
            return;
        }

        // The Android update check has a detail screen of its own, which runs the check.
        final Intent detailIntent = new Intent(this.context, check == ESecurityAdvisorCheck.ANDROID_UPDATE
                ? AndroidUpdateActivity.class : SaItemDetailFragment.class);
        // The enum constant itself is the extra, so the detail screen can read back which check to
        // show under this key.
        detailIntent.putExtra("content_key", check);
        detailIntent.setAction("android.intent.action.MAIN");
        this.activity.startActivity(detailIntent);
    }
}
