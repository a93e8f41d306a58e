/*
 * Optional vendor-specific requirement coupled to the PREF_SCANNER_HUAWEI preference. While that
 * preference is on, the base class decides whether the requirement is granted; while it is off,
 * the requirement counts as granted. Declining the requirement turns the preference off, and
 * asking for the action intent also schedules a hint toast.
 */
package com.dalvavio.smsec.ui.apprequirments;

import static com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_SCANNER_HUAWEI;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.Toast;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.HuaweiRequirementOptional;

import androidx.core.content.ContextCompat;

/*
 * store the settings preference PREF_SCANNER_HUAWEI which is relevant together with the granted state.
 */
public class SmsecHuaweiRequirement extends HuaweiRequirementOptional {

    private static final long serialVersionUID = 1L;

    public SmsecHuaweiRequirement() {
        super(
                R.string.requirement_battery_optimization_title,
                R.string.requirement_huawei_protected_apps_description_7,
                R.string.requirement_huawei_protected_apps_denial
        );
    }

    @Override
    public Intent getActionIntent(Context context) {

        // show a toast after a small delay to inform the user about the features options
        // on the device.
        Handler handler = new Handler();
        // The intent is returned at once. The toast appears about 1000 ms after this call, runs on
        // the looper of the thread that created the Handler, and uses the captured context.
        handler.postDelayed(new Runnable() {
            public void run() {
                Toast.makeText(context, context.getString(R.string.tab_on_smsec_7), Toast.LENGTH_LONG).show();
            }
        }, 1000);

        return super.getActionIntent(context);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.req_wizard_scan);

    }

    @Override
    public boolean isGranted(Context context) {
        // An unset preference takes its default from the boolean resource the preference names. A
        // false default with nothing stored returns true without asking the base class.
        if (SmSecPreferences.getInstance(context).getBoolean(PREF_SCANNER_HUAWEI, context.getResources().getBoolean(PREF_SCANNER_HUAWEI.getDefValueResId())))
            return super.isGranted(context);
        return true;
    }

    @Override
    protected void onDenial(Context context) {
        // Storing false makes every later isGranted call return true, so the requirement stops
        // being raised until the preference is turned back on.
        SmSecPreferences.getInstance(context).putBoolean(PREF_SCANNER_HUAWEI,false);
    }
}
