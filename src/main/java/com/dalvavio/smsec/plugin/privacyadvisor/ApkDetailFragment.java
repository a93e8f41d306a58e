/*
 * Detail pane of the Privacy Advisor that shows the app picked in the list. Its handlePackage
 * returns true, which tells FilteredListFragment.openDetail not to start a separate detail
 * activity. On return from request 101 it checks whether the app is still installed. If it is not,
 * it logs the event, marks the app removed and tells every registered listener of the hosting
 * PrivacyAdvisorActivity.
 */
package com.dalvavio.smsec.plugin.privacyadvisor;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.smsecresources.ui.ApkDetailViewFragment;
import com.dalvavio.smsec.core.smsutils.AppUtils;

public class ApkDetailFragment extends ApkDetailViewFragment implements FilterListener {

    @Override
    public boolean handlePackage(String pkg) {
        setApkPackageName(pkg);
        loadDetails();
        showDetails();
        return true;
    }

    @Override
    public void onFilterChanged(PrivacyAdvisorFilter.FilterType last, boolean state){
        // not used
    }

    @Override
    public void onDataChanged() {
        // not used
    }

    @Override
    public void onAppSelected(String pkgName) {
        // not used
    }

    @Override
    public void selectFirstItem() {
        // not used
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101 is handled, and its result code and data are ignored; the installed
        // state alone decides.
        if(requestCode == 101) {
            Context appContext = getActivity().getApplicationContext();
            //check if the application was uninstalled
            if(!AppUtils.isPackageInstalled(appContext, getApkPackageName())){
                //log
                writeLog(SMSecLog.LogType.LOGTYPE_PRIVACY);

                markApkRemoved();

                //reload list
                for(FilterListener listener : ((PrivacyAdvisorActivity) getActivity()).getListeners()){
                    // FilteredListFragment removes this package from the shared model and
                    // re-selects a row; this fragment's own onAppSelected does nothing.
                    listener.onAppSelected(getApkPackageName());
                }
            }

        }
    }
}
