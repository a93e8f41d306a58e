/*
 * Dashboard button for managed devices, with a fixed info text set once in the constructor. A
 * click opens cloud settings when the cloud is activated, and otherwise tries to launch an
 * external management client app. The button is always enabled, unlike the buttons that depend on
 * isConfigured.
 */
package com.dalvavio.smsec.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.cloud.CloudStatus;
import com.dalvavio.smsec.cloud.ui.CloudSettingsActivity;

/**
 * Dashboard button for managed devices.
 */
public class DashBoardButtonManaged extends DashBoardButton {

    public DashBoardButtonManaged(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.dash_board_button_managed_title);

        final TextView infoView = (TextView)inflateInfoView(R.layout.dashboard_button_info_ok);
        infoView.setText(context.getString(R.string.dash_board_button_managed_info));
        infoView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_info_grey_32dp), null, null, null);
        setInfoView(infoView);
    }

    @Override
        public Class<? extends Activity> getActivityToStart() {
            return CloudSettingsActivity.class;
        }

        @Override
        public void onClick(View v) {
            // getActivityToStart is used only when the cloud is activated.
            if (CloudStatus.getInstance(getContext()).isActivated()) {
                getContext().startActivity(new Intent(getContext(), getActivityToStart()));
            } else {
                // Any exception while getting or starting the client's launch intent ends in the
                // not-installed toast.
                try {
                    Intent i = getContext().getPackageManager().getLaunchIntentForPackage("com.dalvavio.mobilecontrol.client.android");
                    getContext().startActivity(i);

                } catch (Exception e) {
                    Toast.makeText(getContext(), R.string.dash_board_button_managed_not_installed, Toast.LENGTH_LONG)
                         .show();
                }
            }
        }

        @Override
        public int getIconId() {
            return R.drawable.db_managed;
        }

        @Override
        public boolean isButtonEnabled() {
            // The button stays enabled even when isConfigured would return false.
            return true;
        }
}
