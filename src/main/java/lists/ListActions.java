package lists;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalvavio.smsec.R;

/**
 * Actions on the selected entries of a list screen.
 */
public final class ListActions {

    private ListActions() {
    }

    /**
     * Asks before removing the selected entries. The answer goes to the list fragment as result 10
     * (remove) or RESULT_CANCELED of request 5.
     */
    public static void confirmRemoveSelected(AppCompatActivity activity, final Fragment fragment) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.wf_remove_selected_message)
                .setPositiveButton(R.string.button_yes, (dialog, which) -> fragment.onActivityResult(5, 10, null))
                .setNegativeButton(R.string.button_no, (dialog, which) -> fragment.onActivityResult(5, Activity.RESULT_CANCELED, null))
                .show();
    }
}
