/*
 * Shows the advanced settings of the hosting JalbeRexSettingsActivity as a sticky-header list that
 * can be filtered from a search action. onViewCreated builds the adapter from the activity's
 * config and wires it to the RecyclerView, along with a layout manager that snaps scrolled-to
 * items to the top. Typing in the search view filters the adapter and scrolls back to the first
 * row, while expanding the search suspends sorting until it collapses. Data-change callbacks
 * refresh the whole list; the request and load callbacks do nothing.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.StickyLayoutManager;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.plugin.jalberex.R;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Lists the advanced app protection settings with sticky headers and a search action. It is
 * registered with ScreenTracker under "AS" from onCreateView until onDestroyView.
 */
public class JalbeRexAdvancedSettingsListFragment extends Fragment
        implements AdvancedSettingsEvents.AdvancedSettingsCallback, AdvancedSettingsActions, SearchView.OnQueryTextListener {



    /**
     * Null until onViewCreated runs with an attached activity, which is why onDataChanged checks
     * it before notifying.
     */
    private AdvancedSettingsAdapter adapter;
    protected RecyclerView recyclerView;

    @Override
    public void onDataChanged() {
        if (adapter != null) {
            // Rebinds every row, since the callback does not say which settings changed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onDestroyView() {
        ScreenTracker.getInstance().unregister("AS");
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenTracker.getInstance().register("AS", this);

        View view = inflater.inflate(R.layout.generic_recycler_list_frame_layout, container, false);
        // Without this, onCreateOptionsMenu below would not be called for the fragment, so the
        // search wiring would never run.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The divider decoration and the layout manager both take getContext(), so setup stops when it is
        // null.
        if (getContext() == null) {
            return;
        }
        recyclerView = view.findViewById(R.id.recycler_list);
        // make sure we have a recycler view!
        if (recyclerView == null) {
            return;
        }

        if (getActivity() != null) {
            // getActivity() is cast to JalbeRexSettingsActivity, so this fragment must be hosted by
            // that activity.
            adapter = new AdvancedSettingsAdapter(getActivity().getApplicationContext(), ((JalbeRexSettingsActivity)getActivity()).getConfig(), recyclerView);
        }


        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));

        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        // The adapter doubles as the StickyHeaderHandler, so it supplies the header data the
        // layout manager pins.
        StickyLayoutManager layoutManager = new TopSnappedStickyLayoutManager(getContext(), adapter);
        layoutManager.elevateHeaders(true);
        // Headers are drawn raised, with 2 passed as the elevation amount.
        layoutManager.elevateHeaders(2);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search item is only looked up here, not inflated, so the menu passed in must already
        // contain ap_search_menu.
        MenuItem itemSearch = menu.findItem(R.id.ap_search_menu);
        SearchView searchView = (SearchView) itemSearch.getActionView();
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                Log.d("+++", "onQueryTextChange " + s);
                // Locale.ROOT keeps lowercasing independent of the device language; e.g. "TITLE"
                // becomes "title" even under a Turkish locale. Scrolling to 0 then puts the first
                // match at the top through TopSnappedStickyLayoutManager.
                adapter.filter(s.toLowerCase(Locale.ROOT));
                recyclerView.scrollToPosition(0);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                Log.d("+++", "onQueryTextSubmit " + s);
                // Returning false leaves submit to the default handling; filtering already happens
                // on every keystroke.
                return false;
            }
        });

        itemSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Sorting stays suspended for as long as the search view is expanded.
                adapter.setSortSuspended(true);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                adapter.setSortSuspended(false);
                if (getActivity() != null) {
                    // Invalidating the options menu makes the activity rebuild it, which calls
                    // onCreateOptionsMenu again.
                    getActivity().invalidateOptionsMenu();
                }
                return true;
            }
        });

        AutoCompleteTextView autoCompleteTextView = searchView
                .findViewById(androidx.appcompat.R.id.search_src_text);
        // set the cursor drawable via reflection, there is no public setter for it
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(autoCompleteTextView, R.drawable.cursor);
        } catch (Exception ignored) {
        }


    }

    /**
     * The search view does not use this listener; the anonymous listener above handles queries, so
     * these methods just return false.
     */
    @Override
    public boolean onQueryTextChange(String text) {
        return false;
    }
    @Override
    public boolean onQueryTextSubmit(String text) {

        return false;
    }

    @Override
    public void onRequestStarted() {
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onRequestFinished() {
    }

    /**
     * Creates a fresh fragment on each call, so instances share no state.
     */
    public static class AdvancedSettingsFragmentFactory implements FragmentFactory {
        @Override
        public Fragment create() {
            return new JalbeRexAdvancedSettingsListFragment();
        }
    }

    public static final class TopSnappedStickyLayoutManager extends StickyLayoutManager {

        TopSnappedStickyLayoutManager(Context context, StickyHeaderHandler adapter) {
            super(context, adapter);
        }

        @Override
        public void scrollToPosition(int position) {
            scrollToPositionWithOffset(position, 0);
        }
    }




















}
