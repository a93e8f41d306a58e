/*
 * Lists the three alert categories, each tied to the color resource it is shown with; EAlertItem
 * uses ALERT unless a constant names WARNING.
 */
package com.dalvavio.smsec.alertmanager;

import com.dalvavio.smsec.R;

public enum EAlertCategory {
    ALERT(R.color.intercept_x_item_alert),
    WARNING(R.color.intercept_x_item_amber),
    INFORMATION(R.color.dalvavioPrimary);

    private int mColorId;

    EAlertCategory(int colorId) {
        mColorId = colorId;
    }

    public int getColorId() {
        return mColorId;
    }
}
