/*
 * Opens a fresh password generator dialog on each click. The dialog is shown through the
 * activity's support fragment manager, so it lives in that activity's fragment state.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dalvavio.keepasseditor.ui.dialogs.PasswordGeneratorDialog;

public class ShowDialogClickListener implements View.OnClickListener {
    private final FragmentActivity activity;

    public ShowDialogClickListener(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PasswordGeneratorDialog passwordGeneratorDialog = PasswordGeneratorDialog.newInstance();
        passwordGeneratorDialog.show(activity.getSupportFragmentManager());
    }
}
