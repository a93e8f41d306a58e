package com.dalvavio.keepasseditor.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.FragmentManager;

import com.dalvavio.keepasseditor.LayoutIds;
import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.ViewIds;

import app.ui2.IconAdapter;
import logging.TraceLog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shows icon ids 0 to 68 in a grid and passes the tapped id to the listener given to newInstance.
 */
public class IconSelectionDialogFragment extends androidx.fragment.app.DialogFragment {

    private OnIconSelectedListener listener;

    public static IconSelectionDialogFragment newInstance(OnIconSelectedListener onIconSelectedListener) {

        IconSelectionDialogFragment fragment = new IconSelectionDialogFragment();
        // The listener lives only in a field, not in the arguments: it holds the screen that
        // opened the picker, which can't be written into the saved state.
        fragment.listener = onIconSelectedListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without an activity there is no inflater for the layout, so the base dialog is returned
        // instead.
        if (getActivity() == null)
            return super.onCreateDialog(savedInstanceState);

        // A picker that the system made anew, as after a rotation, has no listener: the screen
        // that opened it was made anew as well. It is closed, so no pick goes nowhere.
        if (listener == null) {
            dismiss();
        }

        ArrayList<Integer> iconIds = new ArrayList<>();
        // Adds ids 0 through 68, 69 in all.
        for (int i = 0; i < 69; i++) {
            iconIds.add(i);
        }

        View view = getActivity()
                .getLayoutInflater()
                .inflate(LayoutIds.dialog_icon_selection, null);
        GridView iconGrid = view.findViewById(ViewIds.icon_grid);

        IconAdapter adapter = new IconAdapter(getActivity(), iconIds);
        iconGrid.setAdapter(adapter);

        OnIconSelectedListener finalListener = listener;
        iconGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Integer item = (Integer) adapter.getItem(position);
                TraceLog.logWarnWithTag("IconSelectionDialogFra",
                        "onItemClick: " + item);

                if (finalListener != null) {
                    // A null item is reported as -1, which EditGroupDialogFragment treats as no
                    // selection.
                    if (item == null) {
                        finalListener.onSelected(-1);
                    } else {
                        finalListener.onSelected(item);
                    }
                }
                IconSelectionDialogFragment.this.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        builder.setTitle(StringIds.select_icon);
        final Dialog dialog = builder.create();
        return dialog;
    }

    public interface OnIconSelectedListener extends Serializable {
        void onSelected(int index);
    }

    public void showIn(FragmentManager fm) {
        show(fm, "IconSelectionDialogFra");
    }

}
