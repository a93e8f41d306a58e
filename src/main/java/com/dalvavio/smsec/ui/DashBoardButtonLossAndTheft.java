/*
 * Dashboard button that opens the lost-and-theft wizard and shows its setup state.
 * LostAndTheftStatusTask is started from the constructor on the thread-pool executor. It checks
 * phone capability and then the lost-and-theft configuration in the background, and its
 * onPostExecute puts the matching icon and text on a new info view.
 */
package com.dalvavio.smsec.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.device.PhoneCapabilityChecker;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.LostAndTheftChecker;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.LtWizardActivity;

/**
 * Button for the lost-and-theft-dialog.
 * 
 *
 */
public class DashBoardButtonLossAndTheft extends DashBoardButton {

    /**
     * Creates a dashboard button.
     * 
     * @param context the current context
     * @param attrs the attrs
     */
    @SuppressLint("NewApi")
    public DashBoardButtonLossAndTheft(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.lt_wizard_name);

        // This is the only place the task starts, so the status reflects the moment the button was
        // built.
        new LostAndTheftStatusTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public int getIconId() {
        return R.drawable.db_lt;
    }

    @Override
    public Class<? extends Activity> getActivityToStart() {
        return LtWizardActivity.class;
    }

    @Override
    public boolean isButtonEnabled() {
        return isConfigured();
    }


    private class LostAndTheftStatusTask extends AsyncTask<Void, Void, LostAndTheftState> {

        private Context context;

        public LostAndTheftStatusTask(Context context) {
            this.context = context;
        }

        @Override
        protected LostAndTheftState doInBackground(Void... params) {

            LostAndTheftState state;

            // Phone capability is checked first, so a device without phone functionality reports
            // NO_PHONE whatever its configuration.
            if (!PhoneCapabilityChecker.hasPhoneFunctionality(context)) {
                state = LostAndTheftState.NO_PHONE;

            } else if (LostAndTheftChecker.isConfigured(context)) {
                state = LostAndTheftState.CONFIGURED;

            } else {
                state = LostAndTheftState.NOT_CONFIGURED;
            }

            return state;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(LostAndTheftState state) {
            
           TextView tv = (TextView) inflateInfoView(R.layout.dashboard_button_info_ok);
            
            // Each of the three states has its own case: a green check for configured, an orange
            // error for not configured and a grey info icon for no phone.
            switch (state) {
                case NO_PHONE :
                    tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_info_grey_32dp), null, null, null);
                    tv.setText(R.string.no_phone_functionality);
                    break;

                case CONFIGURED :
                    tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_check_circle_green_32dp), null, null, null);
                    tv.setText(R.string.dash_board_button_loss_and_theft_configured);
                    break;

                case NOT_CONFIGURED :
                    tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_error_orange_32dp), null, null, null);
                    tv.setText(R.string.dash_board_button_loss_and_theft_not_configured);
                    break;
            }

            // The qualified this reaches the enclosing button, because the task has no setInfoView
            // of its own.
            DashBoardButtonLossAndTheft.this.setInfoView(tv);

            super.onPostExecute(state);
        }

    }
    
    /**
     * Result of the status check, passed from doInBackground to onPostExecute.
     */
    private enum LostAndTheftState {
        NO_PHONE, CONFIGURED, NOT_CONFIGURED
    }
    
}
