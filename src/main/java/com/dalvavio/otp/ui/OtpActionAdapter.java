package com.dalvavio.otp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalvavio.otp.R;
import com.google.zxing.client.android.CaptureActivity;

/**
 * The ways to add an account offered by AddOtpDialog.
 */
public class OtpActionAdapter extends ArrayAdapter<OtpActionAdapter.OtpActionItem> {

    public OtpActionAdapter(AppCompatActivity activity) {
        super(activity, android.R.layout.simple_list_item_1);
        add(new OtpActionItem(activity.getString(R.string.otp_action_scan_qr_code)));
        add(new ManualActionItem(activity.getString(R.string.otp_action_add_manually)));
    }

    public static class OtpActionItem {

        private final String title;

        OtpActionItem(String title) {
            this.title = title;
        }

        public void perform(Activity activity) {
            OtpActionHelper.startQrScanner(activity);
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Opens the form for entering an account by hand.
     */
    public static class ManualActionItem extends OtpActionItem {

        ManualActionItem(String title) {
            super(title);
        }

        @Override
        public void perform(Activity activity) {
            activity.startActivity(new Intent(activity, AddOtpManuallyActivity.class));
        }
    }

    public static final class OtpActionHelper {

        private OtpActionHelper() {
        }

        /**
         * Starts the scanner (result for request 13), or asks for the camera first (request 14,
         * answered in OtpMainActivity.onRequestPermissionsResult).
         */
        public static void startQrScanner(Activity activity) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 14);
                return;
            }
            Intent intent = new Intent(activity, CaptureActivity.class);
            intent.setAction("com.google.zxing.client.android.SCAN");
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
            activity.startActivityForResult(intent, 13);
        }
    }
}
