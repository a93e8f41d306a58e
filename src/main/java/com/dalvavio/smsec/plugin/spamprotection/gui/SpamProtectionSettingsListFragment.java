package com.dalvavio.smsec.plugin.spamprotection.gui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.ListFragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.telephony.ITelephony;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.gui.numberlist.NumberListManager;

import java.lang.reflect.Method;

/**
 * Settings list fragment for the spam protection.
 */
public class SpamProtectionSettingsListFragment extends ListFragment {

    /**
     * Starts true, so the adapter built in onViewCreated before the first onResume shows calls as
     * permitted; onResume recomputes it.
     */
    private boolean callPermitted = true;

    private NumberListManager.NumberListListener numberListListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(SpamProtectionResources.LayoutRes.generic_list_layout, container, false);
    }

    @Override
    @SuppressLint("NewApi")
    public void onViewCreated(View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);


        final SpamNumberListAdapter adapter = new SpamNumberListAdapter(view.getContext(), this.callPermitted);
        setListAdapter(adapter);

        getListView().setOnItemClickListener(adapter);

        final Context c = view.getContext();

        // Rebuilds the adapter on every list change, whatever the changed flag says, using
        // callPermitted as it is at that moment.
        numberListListener = new NumberListManager.NumberListListener() {
            @Override
            public void onListChanged(boolean changed) {
                SpamProtectionSettingsListFragment.this.setListAdapter(new SpamNumberListAdapter(c, callPermitted));
            }
        };

        // Static registration; removed in onDestroyView so the listener does not keep this
        // fragment alive after its view is gone.
        NumberListManager.addListener(this.numberListListener);

    }

    /**
     * Checks that the current call could be ended through the hidden ITelephony interface on API
     * 26 and above, without ending it. Returns false only if that lookup fails; without the
     * CALL_PHONE permission nothing is tried.
     */
    public static boolean canEndCall(Context context){
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // Below O nothing is attempted and the result is true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return true;
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Looks up the runtime class of the TelephonyManager instance and its declared
            // getITelephony method; setAccessible lets it be called even if it is not public.
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            ITelephony telephonyService = (ITelephony) m.invoke(tm);
            // Any failure along this chain, including a null service, ends in the catch and yields
            // false.
            // endCall is gone from the interface of newer platforms: looked up by its name.
            telephonyService.getClass().getMethod("endCall");
        } catch (Exception e) {
            // Ignore all exceptions; nothing to do really at this point.
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getContext() == null) {
            return;
        }
        // A false result switches call filtering off, both in the stored preference and in the
        // adapter's filter state, before the list is rebuilt.
        callPermitted = canEndCall(getContext());

        if (!callPermitted) {
            SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.PREF_CALL_FILTERING_SETTING, false);
            SpamNumberListAdapter.refreshFilterState(getContext());
        }

        // Recreated on every resume so the list reflects the new callPermitted value.
        SpamNumberListAdapter adapter = new SpamNumberListAdapter(getContext(), callPermitted);
        setListAdapter(adapter);
    }

    /**
     * Saves whatever adapter is current, which may be one set by the list listener.
     */
    @Override
    public void onPause() {

        ((SpamNumberListAdapter) getListAdapter()).saveSettings(getActivity());
        super.onPause();
    }


    @Override
    public void onDestroyView() {

        NumberListManager.removeListener(numberListListener);

        super.onDestroyView();
    }

}
