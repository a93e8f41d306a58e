/*
 * Lets the user open the system location settings and shows whether location services are
 * currently on. The status text and icon are reread from LocationUtils on each resume and after
 * the settings screen returns with request code 3. The nested factory exposes the same check as a
 * summary string resource, returning 0 when location is enabled.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvavio.smsec.core.utils.LocationUtils;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources.DrawableRes;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources.LayoutRes;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes;

public class LtWizardLocationSettingsFragment extends Fragment implements View.OnClickListener
{



    /**
     *  create the view
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.lt_guide_location_settings_fragment, container, false);

        // location settings
        Button btn = v.findViewById(IdRes.enableLocationServiceBtn);
        // The fragment itself handles the click, and onClick opens the settings for any view.
        btn.setOnClickListener(this);

        return v;
    }

    public void onClick(View v) {
        openLocationSettings();
    }

    public void openLocationSettings()
    {
        // open the Settings
        Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS, null);
        // Request code 3 is the value onActivityResult checks for; the settings screen's result
        // code is ignored because only the live location state matters.
        startActivityForResult(gpsOptionsIntent, 3);
    }

    /**
     * A no-op without a view. Otherwise it picks one of two text and icon pairs from the current
     * LocationUtils answer rather than from any stored flag.
     */
    void updateLocationStatus() {
        if (getView() != null) {
            TextView tv = getView().findViewById(IdRes.enableLocationService_Text);
            if (LocationUtils.isLocationEnabled(getActivity().getApplicationContext())) {
                tv.setText(getString(StringRes.lt_info_locationservice));
                tv.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_check_circle_green_32dp, 0, 0, 0);
            } else {
                tv.setText(getString(StringRes.lt_info_no_locationservice));
                tv.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_error_orange_32dp, 0, 0, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==3){
            // Rereads the state after returning from settings, because the user may or may not
            // have changed it.
            updateLocationStatus();
        }
    }
    @Override
    public void onResume(){
        // Also catches changes made outside the wizard, for example through the quick settings
        // panel, while this page was paused.
        updateLocationStatus();
        super.onResume();
    }

    /**
     * get the text resource.
     * @param context   the context to access resources
     * @return          lt_info_no_locationservice if location services are off, else 0
     */
    public static int getLocationStatusResource(Context context){
        if (!LocationUtils.isLocationEnabled(context)) {
            return StringRes.lt_info_no_locationservice;
        }else{
            return 0;
        }
    }

    public static class LocationSettingsFactory implements WizardPageFactory{

        @Override
        public int getSummaryResource(Context context) {
            // Delegates so the wizard summary and the page status use the same LocationUtils
            // check.
            return LtWizardLocationSettingsFragment.getLocationStatusResource(context);
        }

        @Override
        public Fragment createFragment() {
            return new LtWizardLocationSettingsFragment();
        }
    }
}
