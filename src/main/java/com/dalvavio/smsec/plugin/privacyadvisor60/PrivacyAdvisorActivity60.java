/*
 * Hosts the privacy advisor list: it owns the PaFilterSettings and PaAppListModel that its
 * fragments share, and fills the model from installed packages on a background AsyncTask. The task
 * hands items to the UI thread in batches of four, where each batch is added to the model and
 * every registered fragment refreshes. When the task completes, fragments reload if visible and a
 * permission evaluation thread starts. A new permission mask clears the list and restarts loading,
 * while a new sort mode only re-sorts. On restore, the saved items, mask and sort mode are reused
 * instead of loading again.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.plugin.privacyadvisor60.statistics.PermissionHistoryActivity;

import apps.AppHashHelper;
import com.dalvavio.smsec.plugin.privacyadvisor60.history.PermissionEvaluationTask;
import app.ui3.HelpLauncher;
import app.packages.PackageUtils;
import helper.ActivityHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrivacyAdvisorActivity60 extends AppCompatActivity
implements PermissionFilterDialogFragment.FilterChangeListener, SelectFilterFragment.FilterChangeListener {

    /**
     * An AsyncTask runs only once, which is why a filter change replaces this field with a new
     * task before executing.
     */
    private LoadAppsTask loadTask =  new LoadAppsTask();

    private PaAppListModel appList = null;
    private PaFilterSettings filterSettings;

    private class LoadAppsTask extends AsyncTask<Void, PaAppItem, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            List<PaAppItem> itemsBuffer = new ArrayList<PaAppItem>(4);
            itemsBuffer.add(new PaAppItem(true));
            // The two flags are distinct bits, so adding them equals OR-ing them.
            List<PackageInfo> pkgs = AppHashHelper.getInstalledPackages(PrivacyAdvisorActivity60.this, PackageManager.GET_PERMISSIONS
                    + PackageManager.GET_META_DATA);
            for ( PackageInfo packageInfo : pkgs ){
                // A package is kept when hidden apps are shown or it is a non-system or updated
                // system app, and only if it is neither this app's own package nor a managed one.
                if ((getFilterSettings(PrivacyAdvisorActivity60.this).isShowHidden() || PackageUtils.isNonSystemApp(packageInfo) || PackageUtils.isUpdatedSystemApp(packageInfo))
                        && !PackageUtils.isOwnPackage(getApplicationContext(), packageInfo.packageName)
                        && !PackageUtils.isManagedPackage(packageInfo.packageName)) {

                    PaAppItem item = PaAppItem.PaAppItemFactory.getInstance(PrivacyAdvisorActivity60.this).createFiltered(packageInfo, getFilterSettings(PrivacyAdvisorActivity60.this));
                    // A null from createFiltered is skipped.
                    if (item!=null) {
                        itemsBuffer.add(item);
                    }
                }

                // Cancellation is checked after each package, so a replaced task stops once the
                // current package is done.
                if (isCancelled())
                    break;

                // Batches of four: with ten kept packages, the first batch is the initial item
                // plus three packages, the next is four packages, and the last three go out after
                // the loop.
                if (itemsBuffer.size()>=4) {
                    PaAppItem[] a = new PaAppItem[itemsBuffer.size()];
                    a = itemsBuffer.toArray(a);
                    itemsBuffer.clear();

                    publishProgress(a);
                }
            }

            if (!isCancelled() && !itemsBuffer.isEmpty()) {
                PaAppItem[] a = new PaAppItem[itemsBuffer.size()];
                a = itemsBuffer.toArray(a);
                itemsBuffer.clear();

                publishProgress(a);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A cancelled AsyncTask gets onCancelled instead of this, so a superseded load neither
            // reloads fragments nor starts the evaluation.
            for (PaFragmentListener listener : getFragments()) {
                listener.reloadIfVisible();
                listener.onLoadFinished();
            }

            //start evaluation task for history
            new Thread(() -> PermissionEvaluationTask.runEvaluation(getApplicationContext()), "PermEvalTask" ).start();

            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(PaAppItem... values) {
            for (PaAppItem item : values) {
                // Each addItem re-sorts the full list with the current comparator.
                getAppListOf(PrivacyAdvisorActivity60.this).addItem(item);
            }

            for (PaFragmentListener listener : getFragments()) {
                listener.refreshList();
            }
        }
    }

    /* Activity events */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIdHolder.activityLayout);
        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(PaViewIds.rootView));

        ((TextView)findViewById(PaViewIds.headerTitleView)).setText(PaStringIds.appTitle);
        ((ImageView)findViewById(PaViewIds.headerImageView)).setImageResource(DrawableIds.logo);

        if (savedInstanceState != null) {  // restore models / do not load packages, instead of reloading them
            // Missing keys fall back to mask 66047 and sort mode 1.
            initModels(savedInstanceState.getInt("fsk", 66047),
                    savedInstanceState.getInt("ssk", 1));
            // Replaces the empty list built by initModels with the saved items, which the model's
            // constructor sorts at once.
            appList = new PaAppListModel((List<PaAppItem>) savedInstanceState.getSerializable("blk"), filterSettings);

        } else {  // normal case - use all defaults
            initDefaultModels();

            // Only a fresh start loads packages.
            loadTask.execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AnimationResourceIds.firstResId, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if ( item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if ( item.getItemId() == PaViewIds.helpMenuItem) {
            //show help for application
            HelpLauncher.startHelp(this,"privacy");

            return false;
        } else if ( item.getItemId() == PaViewIds.historyMenuItem) {
            Intent intent = new Intent(getApplicationContext(), PermissionHistoryActivity.class);
            intent.setAction("android.intent.action.MAIN");
            startActivity(intent);

            return false;
        } else if ( item.getItemId() == PaViewIds.filterMenuItem) {
            onFilterBtnClicked(null);

            return false;
        } else if ( item.getItemId() == PaViewIds.sortMenuItem) {
            onSortBtnClicked(null);

            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the items, mask and sort mode under the keys that onCreate reads back.
        outState.putSerializable("blk", (Serializable) appList.getItems());
        outState.putInt("fsk", filterSettings.getMask());
        outState.putInt("ssk", filterSettings.getSortMode());

        super.onSaveInstanceState(outState);
    }

    /* helper methods */
    private void initDefaultModels() {
        filterSettings = new PaFilterSettings();
        appList = new PaAppListModel(filterSettings);
    }

    private void initModels(int filterSettingsMask, int sortSettingsMode) {
        filterSettings = new PaFilterSettings(filterSettingsMask, sortSettingsMode);
        appList = new PaAppListModel(filterSettings);
    }

    /* Methods for UI */
    public void onFilterBtnClicked(View v) {
        PermissionFilterDialogFragment.show(this, filterSettings.getMask());
    }

    public void onSortBtnClicked(View v) {
        SelectSortFragment.show(this, filterSettings.getSortMode());
    }

    public void uninstallApkClick( View v) {
        PaApkDetailFragment pafragement = (PaApkDetailFragment)getSupportFragmentManager().findFragmentById(PaViewIds.fragmentContainer);

        // Forwards the click only to a detail fragment that is part of this layout.
        if ( pafragement != null && pafragement.isInLayout() )
            pafragement.uninstallApkClick(v);
    }

    @Override
    public void onFilterChanged(int filterType, int resultCode, int settings) {
        if (resultCode == RESULT_OK) {
            // 1: permission filter mask, 2: sort mode
            if (filterType == 1) {
                // The list is cleared and the fragments are refreshed before reloading, so rows
                // from the old mask are not shown during the load.
                appList.clearItems();
                filterSettings.setMask(settings);

                for (PaFragmentListener listener : getFragments()) {
                    listener.refreshList();
                }

                // The running task is cancelled first so that it stops publishing batches into the
                // cleared list.
                loadTask.cancel(true);
                loadTask = new LoadAppsTask();
                loadTask.execute();
            } else if (filterType == 2) {
                filterSettings.setSortMode(settings);
                // filterSettings is the same object, so the mode is already set; setFilter is
                // still needed to pick the new comparator and re-sort.
                appList.setFilter(filterSettings);
                reloadFragments();
            }
        }
    }

    private void reloadFragments(){
        for (PaFragmentListener listener : getFragments()) {
            listener.reloadIfVisible();
        }
    }
    /* model/list getters */
    static PaFilterSettings getFilterSettings(PrivacyAdvisorActivity60 activity) {
        return activity.filterSettings;
    }

    static PaAppListModel getAppListOf(PrivacyAdvisorActivity60 activity) {
        return activity.appList;
    }

    PaAppListModel getAppList() {
        return appList;
    }

    /* fragment registry*/
    private final List<PaFragmentListener> fragments = new ArrayList<PaFragmentListener>(3);
    /**
     * Registry of fragments implementing PaFragmentListener, filled in onAttachFragment and
     * emptied by unregisterFragment on detach; it is handed out directly, not copied.
     */
    List<PaFragmentListener> getFragments() {
        return fragments;
    }

    public void unregisterFragment(PaListFragment paListFragment) {
        fragments.remove(paListFragment);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Fragments that do not implement PaFragmentListener are attached but not registered.
        if (fragment instanceof PaFragmentListener)
            fragments.add((PaFragmentListener)fragment);

        super.onAttachFragment(fragment);

    }

}
