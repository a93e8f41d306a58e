package com.dalvavio.smsec.plugin.spamprotection.gui.numberlist;

import com.dalvavio.smsec.plugin.spamprotection.gui.data.ISpamData;
import com.dalvavio.smsec.plugin.spamprotection.gui.numberlist.NumberPickerTypeDialogFragment.NumberChooseType;

/**
 * Results of the add dialogs: the way chosen to add an entry, and the entry picked or typed in.
 */
public interface SpamSelectionCallbacks {

    void onNumberChooseTypeClicked(NumberChooseType type);

    void onISpamDataSelected(ISpamData data);
}
