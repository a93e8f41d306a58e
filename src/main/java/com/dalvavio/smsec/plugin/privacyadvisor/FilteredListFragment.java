package com.dalvavio.smsec.plugin.privacyadvisor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.smsecresources.ui.ApkDetailViewActivity;
import com.dalvavio.smsec.shared.uiresources.UiStringIds;

/**
 * A filter list fragment.
 * 
 */
public class FilteredListFragment extends ListFragment implements FilterListener {

    // represents the adapter used to display the app list
    private PaListAdapter adapter;

    // true if fragment is hosted in choice mode
    private boolean choiceMode = false;

    // false while a selection is re-applied from code, so that the detail view is not opened again
    private boolean suppressClick = true;

    // the package name of the current selected item
    private String selectedPackage;

    // true, if the selection of a item should be done via code (dual pane)
    private boolean autoSelect = true;

    /**
     * Filtering can move the selected app to another row. In choice mode the package is looked up
     * again by name and clicked from code. Sound effects are muted so this synthetic click is
     * silent.
     */
    @Override
    public void onFilterChanged(PrivacyAdvisorFilter.FilterType last, boolean state) {

        adapter.notifyDataSetChanged();

        // re-select selected item after filter change since index might have changed
        if (choiceMode) {
            if (selectedPackage != null) {

                int position = adapter.getPosition(selectedPackage);
                // Clearing the flag makes onListItemClick only check the row, without opening the
                // detail again. onListItemClick sets it back to true.
                suppressClick = false;
                getListView().setSoundEffectsEnabled(false);
                getListView().performItemClick(getListView(), position,
                        getListView().getItemIdAtPosition(position));
                getListView().setSoundEffectsEnabled(true);
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // After any click, selectFirstItem no longer overrides the selection.
        super.onListItemClick(l, v, position, id);
        autoSelect = false;

        if (choiceMode) {
            // In choice mode only user clicks open the detail and record the selected package.
            if (suppressClick) {

                openDetail(position);
                selectedPackage = ((AppListItem) adapter.getItem(position)).getPackageName();
            }
        }
        else {
            openDetail(position);
            selectedPackage = ((AppListItem) adapter.getItem(position)).getPackageName();
        }
        // Reset, so the next click counts as a user click again.
        suppressClick = true;
    }

    /**
     * Shows the detail view for the app at the specified list position.
     * 
     * @param position The position of the app in the list
     */
    private void openDetail(int position) {

        AppListItem appData = (AppListItem) adapter.getItem(position);

        boolean handled = false;

        // Every listener is asked. If none handles the package, the detail activity is started
        // with request code 424, which onActivityResult checks.
        for (FilterListener listener : ((PrivacyAdvisorActivity) getActivity()).getListeners()) {

            if (listener.handlePackage(appData.getPackageName())) {
                handled = true;
            }
        }

        if (!handled) {
            Intent detailIntent = new Intent(getActivity().getApplicationContext(),
                    ApkDetailViewActivity.class);
            detailIntent.putExtra("pkgname", appData.getPackageName());
            detailIntent.putExtra("actionbar_title", UiStringIds.pa_object_detail_activity_subtitle);

            startActivityForResult(detailIntent, 424);
        }
    }

    @Override
    public void onDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Enables the choice mode feature for this list.
     * 
     * @param choiceModeEnabled If true the choice mode will be enabled, if false disabled
     */
    public void enableChoiceMode(boolean choiceModeEnabled) {
        // Single choice mode keeps the checked row, which onAppSelected reads back.
        getListView().setChoiceMode(choiceModeEnabled ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
        choiceMode = choiceModeEnabled;
    }

    @Override
    public void onAppSelected(String packagename) {
        ((PrivacyAdvisorActivity) getActivity()).getAppModel().remove(packagename);
        adapter.notifyDataSetChanged();
        // re-select item in list if it is selected
        if (choiceMode) {
            if (getListView().getCount() > 0) {
                int selectedPosition = getListView().getCheckedItemPosition();
                if (selectedPosition == ListView.INVALID_POSITION) {
                    // No row checked, so fall back to the first.
                    selectedPosition = 0;
                }
                else if (selectedPosition == getListView().getCount()) {
                    selectedPosition = getListView().getCount() - 1;
                }
                getListView().setSoundEffectsEnabled(false);
                getListView().performItemClick(getListView(), selectedPosition,
                        getListView().getItemIdAtPosition(selectedPosition));
                getListView().setSoundEffectsEnabled(true);
            }
        }
    }

    @Override
    public void selectFirstItem() {
        // Auto-select only in choice mode, with rows present, and before the user has clicked.
        if (choiceMode && getListView().getCount() > 0 && autoSelect) {
            getListView().setSoundEffectsEnabled(false);
            getListView().performItemClick(getListView(), 0,
                    getListView().getItemIdAtPosition(0));
            getListView().setSoundEffectsEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restore previously (maybe) saved state data
        if (savedInstanceState != null) {

            if (choiceMode && savedInstanceState.containsKey("activated_apk_name")) {
                selectedPackage = savedInstanceState.getString("activated_apk_name");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        // RESULT_OK means the detail activity reports an uninstalled package under "app_pkgname";
        // data is expected to be present.
        if (requestCode == 424) {
            if (resultCode == Activity.RESULT_OK) {
                // update myself and others if app was uninstalled
                String selectedApp = data.getStringExtra("app_pkgname");
                onAppSelected(selectedApp);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handlePackage(String packageName) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter shares the activity's model, so model changes show after
        // notifyDataSetChanged. The activity creates the model in onCreate before setContentView
        // inflates this fragment.
        adapter = new PaListAdapter(((PrivacyAdvisorActivity) getActivity()).getAppModel(),
                DataStore.getInstance(getActivity()).getScoreRanges());
        setListAdapter(adapter);
        return inflater.inflate(PaLayoutIds.fragment_pafilteredlistfragment, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((PrivacyAdvisorActivity) getActivity()).removeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (choiceMode) {
            // Saved so the selection survives recreation; it is read back in onActivityCreated.
            outState.putString("activated_apk_name", selectedPackage);
        }
        super.onSaveInstanceState(outState);
    }

}
