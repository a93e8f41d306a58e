/*
 * Supplies a date header entry for the permission history list. When bound, it formats its time
 * stamp with the context's locale-aware short date format and places the result into a format
 * string on the header's text view. Equality and hashing depend only on the time stamp, so two
 * headers for the same instant are interchangeable.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.smsec.plugin.privacyadvisor60.PaViewIds;
import com.dalvavio.smsec.plugin.privacyadvisor60.LayoutIdHolder;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaStringIds;

import java.text.Format;

public class DateHeaderItem implements PermissionHistoryItem {

    private final long timeStamp;

    private final Context context;

    /**
     * Marker used in case of a header, rather than a card item.
     * @param timeStamp time stamp shown as the header date
     */
    DateHeaderItem(Context context, long timeStamp) {
        this.context = context;
        this.timeStamp = timeStamp;
    }

    @Override
    public int getLayoutId() {
        return LayoutIdHolder.dateHeaderLayout;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void applyBadges(View cardView) {
        Format dateFormat = DateFormat.getDateFormat(context);
        // The long time stamp is boxed and passed to java.text.DateFormat.format, which treats a
        // Number as milliseconds since the epoch.
        String dateString = context.getString(PaStringIds.dateHeaderFormat, dateFormat.format(this.timeStamp));
        ((TextView) cardView.findViewById(PaViewIds.dateHeaderText)).setText(dateString);
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public CharSequence getTitle() {
        // Headers carry no title, so an empty string is returned instead of null.
        return "";
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DateHeaderItem)) {
            return false;
        } else {
            return this.timeStamp == ((DateHeaderItem) obj).timeStamp;
        }
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of the time stamp. Equal time stamps still hash
        // equally, which is all that equals requires.
        return (int) this.timeStamp;
    }
}
