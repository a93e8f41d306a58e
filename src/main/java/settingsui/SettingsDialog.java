package settingsui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.plugin.webfiltering.FilterMode;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;

/**
 * Chooses the web filter mode. The chosen mode is stored and the settings list is told to
 * refresh (result 10 of request 2).
 */
public class SettingsDialog extends DialogFragment {

    private int titleResId;

    public static SettingsDialog newInstance(Fragment target) {
        SettingsDialog dialog = new SettingsDialog();
        dialog.setTargetFragment(target, 2);
        return dialog;
    }

    /**
     * Sets the dialog up for the filter mode.
     */
    public void configure() {
        titleResId = R.string.wf_mode_header_res;
    }

    public void show(FragmentManager manager) {
        show(manager, "SettingsDialog");
    }

    protected void applyMode(FilterMode mode) {
        WebFilterHelper2.setFilterMode(requireContext().getApplicationContext(), mode);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(titleResId != 0 ? titleResId : R.string.wf_mode_header_res)
                .setItems(FilterMode.getKeyArray(requireContext()), (dialog, which) -> {
                    applyMode(FilterMode.values()[which]);
                    if (getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 10, null);
                    }
                })
                .create();
    }
}
