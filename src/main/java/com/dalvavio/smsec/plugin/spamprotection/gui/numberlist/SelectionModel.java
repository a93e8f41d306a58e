package com.dalvavio.smsec.plugin.spamprotection.gui.numberlist;

/**
 * The positions selected in a list for the multi-selection action mode.
 */
interface SelectionModel {

    int getSelectedCount();

    int[] getSelectedPositions();

    void clearSelection();
}
