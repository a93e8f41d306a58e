package wifi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.smsec.R;

/**
 * Asks the user to forget the unsafe Wi-Fi network in the system's Wi-Fi settings, which an app
 * cannot do for networks it did not add.
 */
public class ForgetWifiDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.ns_forget_wifi_title)
                .setMessage(R.string.ns_forget_wifi_message)
                .setPositiveButton(R.string.ns_forget_wifi_open_settings, (dialog, which) ->
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .setNegativeButton(R.string.button_cancel, null)
                .create();
    }
}
