/*
 * Hosts the Privacy Advisor. It holds the filter over three categories (costs, privacy, internet),
 * the score ranges read from the DataStore, and the AppListModel its fragments share. Fragments
 * that implement FilterListener register on attach. They are called when a filter toggles, when
 * each batch of apps arrives and when loading ends. onCreate builds the filter and model before
 * setContentView, so they exist when the list fragment builds its adapter from getAppModel. On
 * recreation it restores the filter states and, if loading had finished, the app items. Otherwise
 * LoadAppsTask loads the apps in the background.
 */
package com.dalvavio.smsec.plugin.privacyadvisor;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.dalvavio.smsec.core.datastore.ActivityTracker;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.resources.ui.SmSecTile;
import app.ui3.HelpLauncher;
import com.dalvavio.smsec.core.smsutils.AppUtils;
import com.dalvavio.smsec.shared.apps.AppChecks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Privacy advisor list application.
 * 
 */
public class PrivacyAdvisorActivity extends AppCompatActivity implements FilterListener {

    /**
     * Its getStates array is indexed 0 for costs, 1 for privacy and 2 for internet, as the tiles,
     * toggles and info text use it.
     */
    private PrivacyAdvisorFilter filter;
    /**
     * Keyed by filter state code, then by category name; each Point holds an inclusive range, min
     * in x and max in y, as PaListAdapter reads it.
     */
    private Map<String, Map<String, Point>> scores;
    private AppListModel appModel = null;
    /**
     * Set in onCreate when the layout contains the detail fragment container; the filter info text
     * is then not updated.
     */
    private boolean dualPane = false;
    /**
     * True only after LoadAppsTask finishes or saved items are restored, so a partly loaded list
     * is never saved and a recreated activity loads it again.
     */
    private boolean appsLoaded = false;
    /**
     * Filled by onAttachFragment; FilteredListFragment removes itself on detach. The activity
     * itself is never added.
     */
    private final List<FilterListener> listeners = new ArrayList<FilterListener>(3);

    /**
     * Initialize the list filter.
     * 
     * @param fills pointer to a boolean[]
     */
    private void initFilter(boolean[] fills) {

        // create filter
        filter = new PrivacyAdvisorFilter(this, fills);

        filter.loadFilters(getApplicationContext());

        // create model
        appModel = new AppListModel(filter,
                scores);
    }

    /**
     * Calls listeners in attach order; FilteredListFragment refreshes its adapter and re-selects
     * its row.
     */
    private void notifyFilterListeners(PrivacyAdvisorFilter.FilterType last, boolean state) {
        for (FilterListener listener : getListeners()) {
            listener.onFilterChanged(last, state);
        }
    }

    /**
     * Helper method that updates the filter information text in the filters container.
     */
    private void updateFilterInfo() {
        if (dualPane) {
            return;
        }
        TextView vInfo = (TextView) findViewById(PaViewIds.filter_info);
        // Layouts without the info text view are skipped.
        if (vInfo == null) {
            return;
        }
        // Picks one of eight texts for the eight on/off combinations; for example, costs and
        // internet on with privacy off gives the costs_internet text.
        boolean[] fills = filter.getStates();
        /* cost, privacy, internet */
        if (fills[0] && !fills[1] && !fills[2]) {
            vInfo.setText(PaStringIds.pa_filter_info_text_cost_set);
        }
        else if (!fills[0] && fills[1] && !fills[2]) {
            vInfo.setText(PaStringIds.pa_filter_info_text_privacy_set);
        }
        else if (!fills[0] && !fills[1] && fills[2]) {
            vInfo.setText(PaStringIds.pa_filter_info_text_internet_set);
        }
        else if (fills[0] && fills[1] && !fills[2]) {
            vInfo.setText(PaStringIds.pa_filter_info_text_privacy_costs_set);
        }
        else if (!fills[0] && fills[1] && fills[2]) {
            vInfo.setText(PaStringIds.pa_filter_info_text_privacy_internet_set);
        }
        else if (fills[0] && !fills[1] && fills[2]) {
            vInfo.setText(PaStringIds.pa_filter_info_text_costs_internet_set);
        }
        else if (fills[0] && fills[1] && fills[2]) {
            // all three
            vInfo.setText(PaStringIds.pa_filter_info_text_costs_privacy_internet_set);
        }
        else {
            // none
            vInfo.setText(PaStringIds.pa_filter_info_text_no_filter_set);
        }
    }

    private void updateTiles() {

        // all tiles
        SmSecTile tile;

        // costs tile
        tile = (SmSecTile) findViewById(PaViewIds.costs_info_tile);
        // Each tile is optional in the layout; a present tile is highlighted when its filter is
        // on.
        if (tile != null) {
            tile.setHighlighted(filter.getStates()[0]);
            tile.refreshDrawableState();
        }

        // privacy tile
        tile = (SmSecTile) findViewById(PaViewIds.privacy_info_tile);
        if (tile != null) {
            tile.setHighlighted(filter.getStates()[1]);
            tile.refreshDrawableState();
        }

        // internet tile
        tile = (SmSecTile) findViewById(PaViewIds.internet_info_tile);
        if (tile != null) {
            tile.setHighlighted(filter.getStates()[2]);
            tile.refreshDrawableState();
        }

    }

    /**
     * Helper method that is called, if a toggle button was used.
     * 
     * @param filt The filter that was toggled
     * @param v The used view
     */
    private void onFilterToggled(PrivacyAdvisorFilter.FilterType filt, View v) {

        // Only checkable views carry a state, so other views change nothing.
        if (v instanceof CompoundButton) 
        {
        	boolean state = ((CompoundButton) v).isChecked();

        
            // Updates the filter, then re-applies it to the model, then notifies listeners, so
            // they redraw data that is already filtered.
            filter.setFilter(filt, state);
            appModel.applyFilter(filter,
                    scores);

            notifyFilterListeners(filt, state);
            // update info box text
            if (!dualPane) {
                updateFilterInfo();
            }
            updateTiles();
        }
    }

    /**
     * Copies the filter states to whichever toggle buttons and switches the layout contains, so
     * the state restored from "fsk" is shown.
     */
    private void syncToggles() {

        SwitchCompat tb;

        // toggle buttons for filters
        ToggleButton cb = (ToggleButton) findViewById(PaViewIds.costs_toggle_btn);
        if (cb != null) {
            cb.setChecked(filter.getStates()[0]);
        }

        cb = (ToggleButton) findViewById(PaViewIds.privacy_toggle_btn);
        if (cb != null) {
            cb.setChecked(filter.getStates()[1]);
        }

        cb = (ToggleButton) findViewById(PaViewIds.internet_toggle_btn);
        if (cb != null) {
            cb.setChecked(filter.getStates()[2]);
        }

        // switches for filters
        tb = (SwitchCompat) findViewById(PaViewIds.costs_switch);
        if (tb != null) {
            tb.setChecked(filter.getStates()[0]);
        }

        tb = (SwitchCompat) findViewById(PaViewIds.privacy_switch);
        if (tb != null) {
            tb.setChecked(filter.getStates()[1]);
        }
        tb = (SwitchCompat) findViewById(PaViewIds.internet_switch);
        if (tb != null) {
            tb.setChecked(filter.getStates()[2]);
        }

    }

    AppListModel getAppModel() {
        return appModel;
    }

    /**
     * Returns the live list, so fragments iterate the current registrations.
     */
    List<FilterListener> getListeners() {
        return listeners;
    }

    public void removeListener(FilteredListFragment listener) {
        listeners.remove(listener);
    }

    @Override
    public void onAttachFragment(Fragment f) {
        // Every fragment that implements FilterListener is registered, including both list and
        // detail fragments.
        if (f instanceof FilterListener) {
            listeners.add((FilterListener) f);
        }
        super.onAttachFragment(f);
    }

    /**
     * Click handler of the costs filter button.
     * 
     * @param v The view
     */
    public void onCostsBtnClicked(View v) {

        // Has an effect only when v is a CompoundButton.
        onFilterToggled(PrivacyAdvisorFilter.FilterType.costs, v);
    }

    @Override
    public void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        // read severity info from database
        scores = DataStore.getInstance(this).getScoreRanges();

        // show title and up button in the action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(PaStringIds.pa_app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        // get data store instance for privacy advisor block
        DataStore ds = DataStore.getInstance(this);

        // read DB for severity info for privacy advisor
        ds.getScoreRanges();

        // On recreation the filter states ("fsk") and app items ("blk") come from
        // onSaveInstanceState; the apps are loaded again if the earlier load had not finished.
        if (savedState != null) {
            // restore the filter states and the app list
            initFilter(savedState.getBooleanArray("fsk"));

            // Saved items replace the model that initFilter just built, so no load task runs;
            // appsLoaded is set so the next save stores them again.
            if (savedState.containsKey("blk")) {
                appModel = new AppListModel(
                        (List<AppListItem>) savedState.getSerializable("blk"), scores, filter);
                appsLoaded = true;
            }
            else {
                // Keeps the saved filter states but reloads the apps into the fresh model.
                new LoadAppsTask().execute();
            }
        }
        else {
            initFilter(PrivacyAdvisorFilter.defaultFlags);

            // initial model filling
            new LoadAppsTask().execute();
        }

        setContentView(PaLayoutIds.activity_privacy_advisor);

        // The detail container marks the two-pane layout. The list then uses single-choice mode,
        // so the selected row stays checked and the code re-applies the selection after changes.
        if (findViewById(PaViewIds.apkDetailFragment) != null) {
            FilteredListFragment f = (FilteredListFragment) getSupportFragmentManager()
                    .j0(PaViewIds.fragment_pafilteredlistfragment);

            f.enableChoiceMode(true);

            dualPane = true;
        }

        if (!dualPane) {
            updateFilterInfo();
        }

        // sync for costs tile and toggle button
        updateTiles();
        // Brings tiles and toggles in line with the filter, whether it holds the defaults or the
        // restored states.
        syncToggles();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(PaMenuIds.help_menu, menu);
        return true;

    }

    /**
     * Click handler of the internet filter button.
     * 
     * @param v The view
     */
    public void onInternetBtnClicked(View v) {

        onFilterToggled(PrivacyAdvisorFilter.FilterType.internet, v);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity. Web help opens help and returns false, so the item is not
        // reported as consumed.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        else if (item.getItemId() == PaViewIds.menu_webhelp) {
            HelpLauncher.startHelp(this, "privacy_legacy");
            return false;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Click handler of the privacy filter button.
     * 
     * @param v The view
     */
    public void onPrivacyBtnClicked(View v) {

        onFilterToggled(PrivacyAdvisorFilter.FilterType.privacy, v);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onActivityResumed();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Items are saved only once fully loaded; the filter states are always saved, since
        // onCreate always sets the filter.
        if (appsLoaded) {
            savedInstanceState.putSerializable("blk",
                    (Serializable) appModel.getItems());
        }

        savedInstanceState.putBooleanArray("fsk", filter.getStates());

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Uninstalls the app shown in the detail fragment.
     */
    public void uninstallApkClick(View v) {

        ApkDetailFragment df = (ApkDetailFragment) getSupportFragmentManager().j0(
                PaViewIds.apkDetailFragment);
        // Only forwards when the detail fragment exists and is declared in the layout, so in
        // single-pane mode the click does nothing.
        if (df != null) {
            if (df.isInLayout()) {
                df.uninstallApkClick(v);
            }
        }
    }

    /**
     * Asynchronous task to load installed app in background.
     * 
     * 
     */
    private class LoadAppsTask extends AsyncTask<Void, AppListItem, Void> {

        @Override
        protected Void doInBackground(Void... nothings) {

            // Collects items and hands them to the UI thread in batches instead of one by one.
            List<AppListItem> appList = new ArrayList<AppListItem>(4);
            DataStore ds = DataStore.getInstance(getApplicationContext());
            for (PackageInfo pi : AppUtils.getInstalledPackages(PrivacyAdvisorActivity.this, PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA)) {
                // Keeps user apps and updated system apps, minus hidden and ignored packages.
                if (AppChecks.isUserApp(pi) || AppChecks.isUpdatedSystemApp(pi)) {
                    if (!AppChecks.isHiddenPackage(getApplicationContext(), pi.packageName)
                            && !AppChecks.isIgnoredPackage(pi.packageName)) {
                        AppListItem newitem = null;

                        // Scores come from the DataStore for the app's requested permissions and
                        // are stored with the item for colouring the list.
                        newitem = new AppListItem(
                                pi,
                                AppUtils.getAppLabel(getPackageManager(),
                                        pi.applicationInfo),
                                ds.getScores(
                                        pi.requestedPermissions));

                        appList.add(newitem);
                    }
                }
                // Each package adds at most one item, so a batch is published as soon as four
                // collect. For example, ten qualifying apps publish 4, then 4, then the last 2
                // after the loop.
                if (appList.size() >= 4) {
                    AppListItem[] res_arr = new AppListItem[appList.size()];
                    appList.toArray(res_arr);
                    appList.clear();
                    publishProgress(res_arr);
                }
            }

            if (!appList.isEmpty()) {

                AppListItem[] res_arr = new AppListItem[appList.size()];
                appList.toArray(res_arr);
                publishProgress(res_arr);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the UI thread. FilteredListFragment ignores the costs/true arguments,
            // refreshes and re-selects. selectFirstItem only acts in choice mode before the user
            // has clicked a row.
            appsLoaded = true;
            for (FilterListener listener : getListeners()) {

                listener.onFilterChanged(PrivacyAdvisorFilter.FilterType.costs, true);
                listener.selectFirstItem();
            }
            super.onPostExecute(result);
        }

        /**
         * Adds the loaded apps to the model and notifies the listeners.
         */
        @Override
        protected void onProgressUpdate(AppListItem... values) {

            // Runs on the UI thread, so the model only grows where the adapter reads it.
            for (AppListItem aif : values) {
                appModel.add(aif);
            }

            for (FilterListener listener : getListeners()) {

                // Lets the list refresh as each batch arrives instead of only at the end.
                listener.onDataChanged();
            }
        }
    }

    /**
     * The activity's own FilterListener methods are empty; it is never in its own listener list.
     */
    @Override
    public boolean handlePackage(String packageName) {
        // not used
        return false;
    }

    @Override
    public void onFilterChanged(PrivacyAdvisorFilter.FilterType last, boolean state) {
        // not used
    }

    @Override
    public void onDataChanged() {
        // not used
    }

    @Override
    public void onAppSelected(String packageName) {
        // not used
    }

    @Override
    public void selectFirstItem() {
        // not used
    }

}
