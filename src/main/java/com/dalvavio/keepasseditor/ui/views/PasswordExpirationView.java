/*
 * Shows an expiry date and time in the device's date and time formats, and strikes the text
 * through in red once it has passed. setExpiration also keeps the calendar and binds the enable
 * switch for callers to read back, while setEntry only formats and marks an entry's expiry time.
 */
package com.dalvavio.keepasseditor.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.Colors;
import com.dalvavio.keepasseditor.KeepassDatabase;

import de.slackspace.openkeepass.domain.Entry;

import compat.ColorResolver;

import java.util.Calendar;

public class PasswordExpirationView extends RelativeLayout {

    /**
     * Both stay null until setExpiration runs; setEntry does not set them.
     */
    private Calendar calendar;
    private SwitchCompat cbEnableExpiration;

    public PasswordExpirationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpiration(@NonNull Calendar expiration, boolean isCurrentExpiration) {
        this.calendar = expiration;

        TextView textView = findViewById(ViewIds.expiration_date);
        cbEnableExpiration = findViewById(ViewIds.cb_enable_expiration);

        // Labels the switch's click action so accessibility services announce what toggling it
        // does; each call replaces the delegate.
        ViewCompat.setAccessibilityDelegate(cbEnableExpiration, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence description = host.getResources().getText(
                        StringIds.action_toggle_expiration);
                AccessibilityNodeInfoCompat.AccessibilityActionCompat action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfo.ACTION_CLICK, description);
                info.addAction(action);
            }
        });
        // The text is the localized date, a space, then the localized time of the same instant.
        String dateTimeStr = DateFormat.getDateFormat(this.getContext()).format(
                expiration.getTime())
                + " "
                + DateFormat.getTimeFormat(this.getContext()).format(expiration.getTime());

        textView.setText(dateTimeStr);
        // Only a current expiration earlier than now is marked; otherwise the strike-through bit
        // is cleared by ANDing with its complement and the normal color is restored, so reusing
        // the view for a later date removes earlier marking.
        if (isCurrentExpiration && expiration.before(Calendar.getInstance())) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textView.setTextColor(Color.RED);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            textView.setTextColor(ColorResolver.getColor(
                    this.getContext(), Colors.text_normal));
        }
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public SwitchCompat getCbEnableExpiration() {
        return cbEnableExpiration;
    }

    public void setEntry(@NonNull Entry entry) {
        Calendar calendar = entry.getTimes().getExpiryTime();
        TextView textView = findViewById(ViewIds.expiration_date);

        String dateTimeStr = DateFormat.getDateFormat(this.getContext()).format(
                calendar.getTime())
                + " "
                + DateFormat.getTimeFormat(this.getContext()).format(calendar.getTime());

        textView.setText(dateTimeStr);
        // Expiry is judged by KeepassDatabase.isExpired; when it returns false, the existing paint
        // flags and color are left as they are.
        if (KeepassDatabase.isExpired(entry)) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textView.setTextColor(Color.RED);
        }
    }
}
