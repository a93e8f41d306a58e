/*
 * Activity that exists only to show an AlertDialog inside a WrapperDialogFragment and finishes
 * when that dialog is dismissed. The fragment asks this activity for the dialog through
 * DialogListener.createDialog, which calls the subclass's buildDialog. The fragment tag is saved
 * in the instance state, so after recreation the restored fragment is found and reused instead of
 * a second one being added.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import helper.ActivityHelper;

/**
 * a activity to wrap a dialog defined inside a {@link WrapperDialogFragment}.
 */
public abstract class DialogWrapperActivity extends AppCompatActivity implements WrapperDialogFragment.DialogListener {

    private WrapperDialogFragment dialogFragment = null;

    /**
     * called when the wrapped fragment creates its dialog.
     * @return dialog to display
     */
    protected abstract AlertDialog buildDialog();

    @Override
    public AlertDialog createDialog() {
        return buildDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);

        super.onCreate(savedInstanceState);

        // A fresh tag derived from this instance's hash code; it is replaced by the saved tag on
        // recreation.
        String tag = "DialogFragmentWrapperActivity" + String.valueOf(hashCode());

        if (savedInstanceState != null && savedInstanceState.containsKey("id")) {
            tag = savedInstanceState.getString("id");
        }
        WrapperDialogFragment existing = (WrapperDialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (existing != null) {
            dialogFragment = existing;
            return;
        }
        dialogFragment = WrapperDialogFragment.newInstance(tag);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialogFragment, tag);
        // The transaction is not committed while the activity is already finishing.
        if (!this.isFinishing()) {
            ft.commit();
        }
    }

    @Override
    public void onDismiss() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero animation resources suppress the transition when the activity leaves the screen.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (dialogFragment != null) {
            // The fragment's "id" argument is the tag it was added with, which onCreate reads
            // back.
            outState.putString("id", dialogFragment.getArguments().getString("id"));
        }
    }
}
