/*
 * Defines what every row in the history list provides: a title, a way to draw its badges, a layout
 * id that the comparators use to tell headers from app rows, and a timestamp used for sorting.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60.statistics;

import android.view.View;

public interface PermissionHistoryItem {
    CharSequence getTitle();
    void applyBadges(View layout);
    int getLayoutId();
    long getTimeStamp();
}
