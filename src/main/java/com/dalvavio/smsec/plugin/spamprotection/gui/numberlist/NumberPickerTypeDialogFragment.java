/*
 * Shows a list dialog asking how a new spam entry should be added: by typing a number, or from a
 * contact, a contact group or the call history. The row labels come from NumberChooseType sorted
 * by its order id. A tap maps the row index back through the same sorted order and hands the type
 * to the host activity through SpamSelectionCallbacks. The host activity must implement that
 * interface, or the click fails with a cast error.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.numberlist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class NumberPickerTypeDialogFragment extends DialogFragment {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createTypeDialog(savedInstanceState);
    }

    /**
     * Create a new instance of the dialog fragment.
     */
    public static NumberPickerTypeDialogFragment newInstance() {
        NumberPickerTypeDialogFragment f = new NumberPickerTypeDialogFragment();

        return f;
    }

    public void showDialog(FragmentManager fm) {
        show(fm, "NumberPickerTypeDialogFragment");
    }

    public AppCompatDialog createTypeDialog(Bundle savedInstanceState) {

        // The row index which is turned back into a type by getNumberChooseType; for example,
        // tapping the third row (which = 2) gives CONTACT_GROUP.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                ((SpamSelectionCallbacks) getActivity())
                        .onNumberChooseTypeClicked(NumberChooseType.getNumberChooseType(which));
            }
        };

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(SpamProtectionResources.StringIds.menu_add).setItems(NumberChooseType.items(getActivity()), listener).create();
        // Replaces the list view's row selector with the plugin's own drawable.
        dialog.getListView().setSelector(SpamProtectionResources.DrawableIds.dna_list_selector_holo_light);

        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static enum NumberChooseType {
        NUMBER_ENTER(0,
                SpamProtectionResources.StringIds.number_picker_type_dialog_fragment_number),
        CONTACT(1, SpamProtectionResources.StringIds.number_picker_type_dialog_fragment_contact),
        CONTACT_GROUP(
                2,
                SpamProtectionResources.StringIds.number_picker_type_dialog_fragment_contact_group),
        CALL_HISTORY(3,
                SpamProtectionResources.StringIds.number_picker_type_dialog_fragment_history_number);

        private final int mTitleStringId;
        /**
         * Display order of the type in the dialog. Both items and getNumberChooseType sort by it,
         * so the labels and the lookups stay aligned.
         */
        private final int mOrderId;


        NumberChooseType(int order, int titleStringId) {
            mTitleStringId = titleStringId;
            mOrderId = order;
        }


        static final CharSequence[] items(Context context) {
            List<CharSequence> titles = new ArrayList<>();

            for (NumberChooseType type : getSortedValues()) {
                titles.add(context.getString(type.mTitleStringId));
            }
            return titles.toArray(new CharSequence[titles.size()]);
        }

        static NumberChooseType getNumberChooseType(int id) {
            // An id above the number of types returns null.
            if (id <= getSortedValues().length) {
                return getSortedValues()[id];
            } else {
                return null;
            }
        }

        /**
         * values() returns a new array on each call, so sorting it leaves the enum itself
         * untouched. Sorting by order id gives NUMBER_ENTER, CONTACT, CONTACT_GROUP, CALL_HISTORY.
         */
        private static NumberChooseType[] getSortedValues() {
            NumberChooseType[] list = values();
            Arrays.sort(list, new NumberChooseTypeComparator());
            return list;
        }

        private static final class NumberChooseTypeComparator implements Serializable,
                Comparator<NumberChooseType> {
            private static final long serialVersionUID = -8211517792759003821L;


            @Override
            public int compare(NumberChooseType lhs, NumberChooseType rhs) {
                return Integer.compare(lhs.mOrderId, rhs.mOrderId);
            }
        }
    }
}
