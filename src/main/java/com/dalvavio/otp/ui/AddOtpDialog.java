/*
 * A dialog without a title that lists the add actions supplied by OtpActionAdapter. Tapping an
 * entry dismisses the dialog and then calls that action's perform with the host activity.
 * showDialog always uses the same tag, so the fragment manager can find the dialog by that name.
 */
package com.dalvavio.otp.ui;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvavio.otp.R;

public class AddOtpDialog extends DialogFragment {

    public static AddOtpDialog newInstance() {
        return new AddOtpDialog();
    }

    public void showDialog(FragmentManager fm) {
        show(fm, "AddOtpDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestFeature has to run before the window gets content, which is why it comes
            // before the layout is returned here.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.add_otp_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView list = view.findViewById(R.id.add_actions);
        // The adapter needs the host as an AppCompatActivity, so the cast fails if the dialog is
        // shown from any other kind of activity.
        if (list != null && getActivity() != null) {
            list.setAdapter(new OtpActionAdapter((AppCompatActivity) getActivity()));
            // The tapped row's item is cast to OtpActionItem. Every row in this adapter is
            // expected to be one.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismiss();
                    ((OtpActionAdapter.OtpActionItem)parent.getItemAtPosition(position)).perform(getActivity());
                }
            });
        }
    }
}
