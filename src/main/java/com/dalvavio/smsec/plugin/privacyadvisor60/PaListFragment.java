/*
 * Shows the activity's shared PaAppListModel in a RecyclerView and opens a detail activity for a
 * tapped app row. The adapter is built from the activity's list when none exists yet or its list
 * is empty; otherwise the existing adapter is just notified. A tapped package is remembered and
 * checked again on resume, and a history update thread starts when its permissions changed. A
 * detail page that returns RESULT_OK makes the fragment drop that package from the list.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.plugin.privacyadvisor60.history.PermissionHistoryItemUpdaterTask;

import resources.CoreLayoutIds;

public class PaListFragment extends Fragment implements PaFragmentListener, PaAppListAdapter.ItemClickListener {

    private RecyclerView recyclerView;
    private PaAppListAdapter adapter;

    /**
     * Set on each tap and never cleared here, so every later resume re-checks the last tapped
     * package.
     */
    private String selectedPackage;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(
                CoreLayoutIds.listFragment, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        // Only a result for the detail request code with RESULT_OK removes a package, which is
        // named by the app_pkgname extra.
        if ( requestCode == DETAIL_PAGE_RESULT_TAG && resultCode == Activity.RESULT_OK ) {
            removePackage(intent.getStringExtra("app_pkgname"));

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(PaViewIds.recyclerListView);
        // Skips the divider when the id is not found in the inflated layout.
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(view.getContext()));
        }

        ActivityUiKt.setBottomInsetListener(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a restored fragment builds its adapter here; on a fresh start refreshList builds it
        // as the load task publishes items.
        if ( savedInstanceState!= null && getActivity() != null && (adapter==null || adapter.isListEmpty())){
            adapter = new PaAppListAdapter(getActivity(), ((PrivacyAdvisorActivity60)getActivity()).getAppList(), this);
            recyclerView.setAdapter(adapter);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null) {
            ((PrivacyAdvisorActivity60) getActivity()).unregisterFragment(this);
        }
    }

    @Override
    public void removePackage(String packagename) {
        // Without an adapter, nothing is removed from the shared model either.
        if (adapter == null)
            return;

        ((PrivacyAdvisorActivity60)getActivity()).getAppList().removeByPackage(packagename);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshList() {

        if ( getActivity() != null && (adapter==null || adapter.isListEmpty())){
            adapter = new PaAppListAdapter(getActivity(), ((PrivacyAdvisorActivity60)getActivity()).getAppList(), this);
            recyclerView.setAdapter(adapter);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
        }else {
            if ( adapter !=null )
                adapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onResume(){
        // The selected package is re-checked before super.onResume runs.
        loadAdapterOnResume();

        super.onResume();
    }

    private void loadAdapterOnResume(){

        String pkgName =selectedPackage;

        if ( pkgName!= null && !pkgName.isEmpty() ){

            // updatePackage returns false when the package is not in the list or its values did
            // not change.
            boolean valuesChanged = ((PrivacyAdvisorActivity60)getActivity()).getAppList().updatePackage(getActivity(), pkgName);

            //update permission statistics
            if ( valuesChanged ) {
                // History is updated on a separate thread, and only when the item's values
                // changed.
                new Thread(new PermissionHistoryItemUpdaterTask(getContext(), pkgName ), "PermHistItemUpd").start();
            }

            if ( getActivity() != null && (adapter==null || adapter.isListEmpty())){
                adapter = new PaAppListAdapter(getActivity(), ((PrivacyAdvisorActivity60)getActivity()).getAppList(), this);
                recyclerView.setAdapter(adapter);
            }else {
                if ( adapter !=null )
                    adapter.notifyDataSetChanged();
            }
        }

    }
    @Override
    public void reloadIfVisible() {
        if ( isVisible() ){

            if ( getActivity() != null && (adapter==null || adapter.isListEmpty())){
                adapter = new PaAppListAdapter(getActivity(), ((PrivacyAdvisorActivity60)getActivity()).getAppList(), this);
                recyclerView.setAdapter(adapter);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
            }else {
                if ( adapter !=null )
                    adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onLoadFinished() {
        //List does not depend on load finished
    }

    @Override
    public boolean isPackageListed(String pkgname){
        // Always false, so this fragment never stops another from opening a detail page.
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {

        // Positions past the end give null, and the tap is ignored.
        Object objectItem = adapter.getItem(position);

        if ( objectItem == null )
          return;

        PaAppItem item = (PaAppItem)objectItem;

        openDetailIfNotListed(item);

        // Stored even when no detail page was opened, so onResume still re-checks it.
        selectedPackage = item.getPackageName();
    }
    private static final int DETAIL_PAGE_RESULT_TAG = 424;

    private void openDetailIfNotListed(PaAppItem item) {
        boolean isPackageListed = false;

        for (PaFragmentListener listener : ((PrivacyAdvisorActivity60)getActivity()).getFragments()) {
            // Any fragment that already lists the package suppresses the detail page; the loop
            // keeps going, but the result cannot change back.
            if ( listener.isPackageListed(item.getPackageName()) )
                isPackageListed = true;
        }

        if ( !isPackageListed ) {

            Intent intent = new Intent(getActivity().getApplicationContext(), PaApkDetailViewActivity.class);
            // The package goes out as pkgname, and a removal comes back as app_pkgname, which
            // onActivityResult handles.
            intent.putExtra("pkgname", item.getPackageName());

            intent.setAction("android.intent.action.MAIN");
            startActivityForResult(intent, DETAIL_PAGE_RESULT_TAG);
        }
    }
}
