/*
 * Builds the web filtering settings screen as a RecyclerView list: buildItems fills an ordered
 * list of ListItem rows, each row's view type picks a holder in onCreateViewHolder, and the item
 * then binds itself in onBindViewHolder. Switch holders report changes to the hosting fragment,
 * which must implement RecyclerViewListener, while taps on clickable rows come back through
 * handleItemClick to the item at that position. A background LoadCountTask adds up whitelist
 * entries and ignored URLs, pushes the total into the whitelist rows and then redraws the list.
 * Rows of view type 6 and 7 are also exposed to the item decoration through isSelectable,
 * getHeaderLayoutId and bindHeader.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.plugin.webfiltering.AppSettings;
import com.dalvavio.smsec.plugin.webfiltering.SupportedBrowser;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCategories;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterLayouts;

import logging.TraceLog;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import apps.AppHashHelper;
import settingsui.ListItem;
import settingsui.SpacerItem;
import decoration.AttestationItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to display the feature options in a list.
 */
public class WebFilterSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AttestationItemDecoration.ItemSelectionCallback {


    /**
     * Callback for clickable rows; the adapter's own implementation forwards to handleItemClick,
     * and it is handed to ClickableViewHolder and InfoViewHolder.
     */
    public interface ItemClickListener {
        void onItemClicked(View view, int position);
    }

    /**
     * Implemented by the hosting fragment; each switch holder calls one method: SwitchViewHolder
     * (type 0) calls onSettingToggled, ToggleItemViewHolder (type 1) calls onSwitchChanged,
     * ToggleTextViewHolder (type 8) calls onCategoryToggled and ExtendedToggleViewHolder (type 9)
     * calls onFeatureToggled.
     */
    public interface RecyclerViewListener {
        void onFeatureToggled(boolean enabled);

        void onSettingToggled(boolean enabled);

        void onSwitchChanged(boolean enabled);

        void onCategoryToggled(boolean enabled);
    }


    private final AppCompatActivity activity;
    protected final Fragment fragment;
    /**
     * Application context taken from the activity; it is used for preferences, the data store,
     * package checks, item construction and starting the info activity.
     */
    private final Context appContext;
    /**
     * Fixed for the adapter's lifetime; it decides whether the whitelist size is counted, whether
     * the blacklist section can appear, and which rows still react to clicks.
     */
    private final boolean blacklistMode;

    private RecyclerViewListener listener;
    private ItemClickListener clickListener;

    /**
     * A row's index in this list is both its adapter position and its item id, so the list must
     * only change through buildItems and rebuild.
     */
    private final List<ListItem> items = new ArrayList<>();

    /**
     * Counts entries for the whitelist row off the main thread; the result replaces the count on
     * every WhiteListItem.
     */
    private class LoadCountTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... args) {

            int count = 0;
            // The whitelist size is added only in blacklist mode; otherwise only the ignored URL
            // count is used.
            if (hasBlacklist(WebFilterSettingsAdapter.this)) {
                count += WebFilterHelper2.getListItems(getAppContext(WebFilterSettingsAdapter.this), SmSecPreferences.Preferences.PREF_WEBFILTERING_WHITELIST).size();
            }

            com.dalvavio.smsec.core.datastore.SqliteDataStore datastore = DataStore.getInstance(getAppContext(WebFilterSettingsAdapter.this));
            count += datastore.getUrlIgnoreCount();

            return count;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Runs on the main thread after doInBackground, so the count is written into the rows
            // on the same thread that binds them.
            applyCount(WebFilterSettingsAdapter.this, result);
            // Redraws every row.
            notifyDataSetChanged();

            super.onPostExecute(result);
        }
    }


    /**
     * Static accessors that take the adapter explicitly, giving the inner task a way to read the
     * adapter's fields and update its rows.
     */
    static Context getAppContext(WebFilterSettingsAdapter adapter) {
        return adapter.appContext;
    }

    static boolean hasBlacklist(WebFilterSettingsAdapter adapter) {
        return adapter.blacklistMode;
    }

    static void applyCount(WebFilterSettingsAdapter adapter, int count) {
        adapter.updateToggleItems(count);
    }

    /**
     * Returns the raw list element as Object; onBindViewHolder casts it back to ListItem.
     */
    private Object getItem(int position) {
        return items.get(position);
    }


    /**
     * The viewType argument here is a layout resource id, not the adapter's view type number;
     * attachToRoot is false because the RecyclerView adds the row view itself.
     */
    private View inflateView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
    }


    /**
     * Holder for view types 3 to 5, such as the mode selector row; it fills title, subtitle, value
     * and badge views and forwards row taps to the adapter's click listener.
     */
    static class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DividerItemDecoration.DividerItem {

        TextView title;
        TextView subtitle;
        TextView value;
        View root;
        View badge;
        private ItemClickListener clickListener;
        private Handler handler;

        ClickableViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            root = itemView;

            // Gives screen readers a custom label for the click action and a hint text, both read
            // from AppSettings string resources.
            ViewCompat.setAccessibilityDelegate(root, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                                                              AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Custom label for the click action
                    CharSequence text = host.getResources().getText(AppSettings.itemRoleRes);
                    info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            text));
                    info.setHintText(host.getResources().getText(AppSettings.accessibilityHintRes));

                }
            });

            clickListener = listener;

            root.setOnClickListener(this);
            // Created on the thread that builds the holder, so the delayed retry in onClick runs
            // on that thread's looper.
            handler = new Handler();

            title = itemView.findViewById(WebFilterIds.title);
            subtitle = itemView.findViewById(WebFilterIds.summary);
            value = itemView.findViewById(WebFilterIds.value);
            badge = itemView.findViewById(WebFilterIds.badge);
        }

        /**
         * Drops the click when there is no listener or the position is still NO_POSITION.
         * Exceptions from the listener are logged.
         */
        private void dispatchClick(View view, int position) {
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                try {
                    clickListener.onItemClicked(view, position);
                } catch (Exception exception) {
                    Log.e("WebfilterSettingsAdapter", "onItemClicked failed", exception);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Without a known adapter position the click is retried after a short delay.
            final View view = v;
            // A tap that arrives while the layout is pending can give NO_POSITION; in that case
            // the position is read again 200 ms later and dispatchClick drops it if it is still
            // unknown.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dispatchClick(view, getAdapterPosition());
                    }
                }, 200);
                return;
            }

            dispatchClick(view, position);
        }
    }

    /**
     * Holder for view type 1; a row tap asks the listener with the inverse of the current switch
     * state, and the switch is moved only if the listener returns without an exception.
     */
    static class ToggleItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView summary;
        SwitchCompat toggle;
        View divider;
        RecyclerViewListener listener;

        ToggleItemViewHolder(View itemView, RecyclerViewListener listener) {
            super(itemView);
            title = itemView.findViewById(WebFilterIds.title);
            summary = itemView.findViewById(WebFilterIds.summary);
            toggle = itemView.findViewById(WebFilterIds.toggle);
            divider = itemView.findViewById(WebFilterIds.divider);

            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        protected void notifyListener(boolean newValue) {
            if (this.listener != null) {
                try {
                    this.listener.onSwitchChanged(newValue);
                    this.toggle.setChecked(newValue);
                } catch (Exception exception) {
                    Log.e("WebfilterSettingsAdapter", "onSwitchChanged failed", exception);
                }
            }
        }

        @Override
        public void onClick(View v) {
            notifyListener(!this.toggle.isChecked());
        }
    }

    /**
     * Holder for view type 0, the main switch; both a switch change and a row tap report
     * onSettingToggled.
     */
    static class SwitchViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

        SwitchCompat toggle;
        View divider;
        RecyclerViewListener listener;

        SwitchViewHolder(View itemView, RecyclerViewListener listener) {
            super(itemView);

            toggle = itemView.findViewById(WebFilterIds.toggle);
            toggle.setTextOff("");
            toggle.setTextOn("");
            divider = itemView.findViewById(WebFilterIds.divider);

            toggle.setOnCheckedChangeListener(this);
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        private void notifyListener(boolean newValue) {
            // While the switch is disabled, neither the checked-change path nor the row tap
            // reaches the listener.
            if (this.listener != null && this.toggle.isEnabled()) {
                try {
                    this.listener.onSettingToggled(newValue);
                } catch (Exception exception) {
                    Log.e("WebfilterSettingsAdapter", "onSettingToggled failed", exception);
                    // Example: the user checks the switch so isChecked is true, the listener
                    // throws, and the switch is set back to false without onCheckedChanged
                    // reporting false.
                    if (this.toggle.isChecked() == newValue) {
                        setCheckedSilently(this.toggle, !newValue, this);
                    }
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            notifyListener(isChecked);
        }

        @Override
        public void onClick(View v) {
            // A row tap does not move the switch itself here; only the listener hears the inverted
            // value.
            if (!this.toggle.isEnabled()) return;
            notifyListener(!toggle.isChecked());
        }
    }

    /**
     * Moves the switch without its listener reporting the change.
     */
    static void setCheckedSilently(CompoundButton toggle, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // Detaching the listener first stops setChecked from calling onCheckedChanged; the
        // listener passed in is attached again afterwards.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(listener);
    }

    /**
     * Row for view type 8. A row click reports onCategoryToggled once, then moves the switch
     * without onCheckedChanged reporting the value again.
     */
    static class ToggleTextViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

        TextView title;
        TextView summary;
        SwitchCompat toggle;
        View divider;
        RecyclerViewListener listener;

        ToggleTextViewHolder(View itemView, RecyclerViewListener listener) {
            super(itemView);

            title = itemView.findViewById(WebFilterIds.title);
            summary = itemView.findViewById(WebFilterIds.summary);
            toggle = itemView.findViewById(WebFilterIds.toggle);
            divider = itemView.findViewById(WebFilterIds.divider);

            toggle.setOnCheckedChangeListener(this);
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        private void notifyListener(boolean newValue) {
            if (this.listener != null) {
                try {
                    this.listener.onCategoryToggled(newValue);
                    // On a switch tap the switch already shows newValue, so this call changes
                    // nothing; on a row tap it moves the switch to match the reported value.
                    setCheckedSilently(this.toggle, newValue, this);
                } catch (Exception exception) {
                    Log.e("WebfilterSettingsAdapter", "onCategoryToggled failed", exception);
                    // Example: a row tap on an unchecked switch reports true and the listener
                    // throws; the switch is still false, so nothing is reverted.
                    if (this.toggle.isChecked() == newValue) {
                        setCheckedSilently(this.toggle, !newValue, this);
                    }
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            notifyListener(isChecked);
        }

        @Override
        public void onClick(View v) {
            notifyListener(!this.toggle.isChecked());
        }
    }

    /**
     * Holder for view type 9; it shares the toggle layout and row-tap handling with
     * ToggleItemViewHolder but reports onFeatureToggled instead of onSwitchChanged.
     */
    static class ExtendedToggleViewHolder extends ToggleItemViewHolder {

        RecyclerViewListener secondaryListener;


        ExtendedToggleViewHolder(View itemView, RecyclerViewListener listener) {
            super(itemView, listener);

            secondaryListener = listener;
        }

        @Override
        protected void notifyListener(boolean newValue) {
            if (this.secondaryListener != null) {
                try {
                    this.secondaryListener.onFeatureToggled(newValue);
                    // This holder registers no checked-change listener, so moving the switch here
                    // cannot report the value a second time.
                    this.toggle.setChecked(newValue);
                } catch (Exception exception) {
                    Log.e("WebfilterSettingsAdapter", "onFeatureToggled failed", exception);
                }
            }
        }
    }

    /**
     * Holder for view type 10, used by HeaderItem2; a tap opens AccessibilityInformationActivity
     * instead of going through handleItemClick.
     */
    static class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView summary;
        View badge;
        ItemClickListener itemListener;
        Context context;

        InfoViewHolder(View itemView, ItemClickListener listener, Context context) {
            super(itemView);

            title = itemView.findViewById(WebFilterIds.title);
            summary = itemView.findViewById(WebFilterIds.summary);
            badge = itemView.findViewById(WebFilterIds.badge);

            itemView.setOnClickListener(this);

            this.itemListener = listener;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Intent testIntent = new Intent(context, AccessibilityInformationActivity.class);
            // The context here is the application context, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
            testIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            testIntent.setAction(Intent.ACTION_MAIN);
            context.startActivity(testIntent);
        }
    }

    /**
     * Holder for view type 2; it is created without a listener, so it registers no click handling.
     */
    static class IconViewHolder extends RecyclerView.ViewHolder implements DividerItemDecoration.DividerItem {

        View root;
        TextView title;
        ImageView icon;

        IconViewHolder(View itemView, RecyclerViewListener listener) {
            super(itemView);

            root = itemView;

            title = itemView.findViewById(WebFilterIds.title);
            icon = itemView.findViewById(WebFilterIds.icon);

            View subtitle = itemView.findViewById(WebFilterIds.summary);
            // Icon rows show only a title, so the summary view in the shared layout is hidden.
            subtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for view type 11; it only holds the inflated mode selector layout and binds nothing
     * itself.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Used as the holder for view type 7, and also by bindHeader to fill the two-line header
     * views.
     */
    static class TwoLineViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;

        TwoLineViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(WebFilterIds.title);
            subtitle = itemView.findViewById(WebFilterIds.summary);
        }

        public void bindTexts(String titleText, String summaryText) {
            title.setText(titleText);
            subtitle.setText(summaryText);
        }
    }

    /**
     * Used as the holder for view type 6, and also by bindHeader to fill single-line header views.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(WebFilterIds.title);
        }

        public void bindTitle(String titleText) {
            title.setText(titleText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TraceLog.logDebugWithTag("WebfilterSettingsAdapter", "onCreateViewHolder type: " + viewType);
        // Maps each view type number to a layout and a holder; types 1, 8 and 9 share the toggle
        // layout but report through different listener methods, and types 3 to 5 share one
        // clickable holder.
        switch (viewType) {
            case 0:
                return new SwitchViewHolder(inflateView(parent, WebFilterLayouts.layoutSwitch), this.listener);
            case 1:
                return new ToggleItemViewHolder(inflateView(parent, WebFilterLayouts.layoutToggle), this.listener);
            case 2:
                return new IconViewHolder(inflateView(parent, WebFilterLayouts.layoutIcon), null);
            case 3:
            case 4:
            case 5:
                return new ClickableViewHolder(inflateView(parent, WebFilterLayouts.layoutClickable), this.clickListener);
            case 6:
                return new TitleViewHolder(inflateView(parent, WebFilterLayouts.layoutHeader));
            case 7:
                return new TwoLineViewHolder(inflateView(parent, WebFilterLayouts.layoutTwoLine));
            case 8:
                return new ToggleTextViewHolder(inflateView(parent, WebFilterLayouts.layoutToggle), this.listener);
            case 9:
                return new ExtendedToggleViewHolder(inflateView(parent, WebFilterLayouts.layoutToggle), this.listener);
            case 10:
                return new InfoViewHolder(inflateView(parent, WebFilterLayouts.layoutClickable), this.clickListener, this.appContext);
            case 11:
                return new EmptyViewHolder(inflateView(parent, WebFilterLayouts.layoutModeSelector));
        }
        // Any view type not listed above is rejected, so every item's getViewType must return a
        // number from 0 to 11.
        throw new IllegalArgumentException();
    }

    /**
     * Called through ClickableViewHolder with a resolved adapter position, so the index is
     * expected to be within the current list.
     */
    private void handleItemClick(View view, int position) {
        ListItem item = items.get(position);

        // Ignore clicks when this is a blacklist.
        // But not on white- and blacklist which are still clickable.
        if (this.blacklistMode && !(item instanceof WhiteListItem) && !(item instanceof BlackListItem)) {
            return;
        }

        // Only enabled items get the click, and notifyItemChanged rebinds that one row so it shows
        // any state onClick changed.
        if (item.isEnabled()) {
            item.onClick(view);
            notifyItemChanged(position);
        }
    }

    /**
     * Example: a count of 5 enables every WhiteListItem and sets 5 as its count; a count of 0
     * disables them and sets 0.
     */
    private void updateToggleItems(int value) {
        for (ListItem item : items) {
            if (item instanceof WhiteListItem) {
                ((WhiteListItem) item).setEnabled(value != 0);
                ((WhiteListItem) item).setCount(value);
            }
        }
    }

    /**
     * All fields are assigned before buildItems runs, because buildItems and its overrides read
     * the activity, fragment, context and mode.
     */
    public WebFilterSettingsAdapter(AppCompatActivity context, Fragment fragment, boolean blacklistMode) {
        this.activity = context;
        this.fragment = fragment;
        this.appContext = context.getApplicationContext();
        this.blacklistMode = blacklistMode;

        // The fragment must implement RecyclerViewListener; otherwise construction fails with a
        // ClassCastException that names the fragment.
        try {
            this.listener = (RecyclerViewListener) fragment;
        } catch (ClassCastException exception) {
            throw new ClassCastException(fragment.toString() + " must implement IRecyclerViewListener");
        }

        this.clickListener = new ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                handleItemClick(view, position);
            }
        };

        // An override of buildItems is called here from the superclass constructor, before the
        // subclass constructor body, so it can only rely on state set above.
        buildItems();
        // RecyclerView throws if stable ids are switched on after observers are registered, so
        // this must stay in the constructor before the adapter is attached.
        setHasStableIds(true);

        // The whitelist rows first appear with the state they were built with; the count arrives
        // later and triggers a full redraw.
        LoadCountTask lcTask = new LoadCountTask();
        lcTask.execute();
    }

    /**
     * Adds info items for browsers which are not fully integrated, but still correctly detected.
     */
    protected void addUnsupportedBrowserItems() {
        // Tracks whether the header was added, so it appears once, and only if at least one
        // installed browser is not fully supported.
        boolean menuEnabled = false;
        for (SupportedBrowser browser : SupportedBrowser.values()) {
            if (!browser.isFullySupported() && AppHashHelper.isPackageInstalled(this.appContext, browser.getPackageName())) {
                // Add the header once
                if (!menuEnabled) {
                    items.add(new TwoLineHeaderItem(AppSettings.browserHeaderTitleRes, AppSettings.browserHeaderSummaryRes, WebFilterLayouts.layoutHeader));
                    menuEnabled = true;
                }
                items.add(new AppInfoItem(this.appContext, browser.getPackageName()));
            }
        }
    }

    /**
     * Adds info items for fully supported browsers.
     */
    protected void addSupportedBrowserItems() {
        // Add Header
        items.add(new HeaderItem(AppSettings.browsersHeaderRes, WebFilterLayouts.layoutHeader));
        // Add Supported Browser Items
        for (SupportedBrowser browser : SupportedBrowser.values()) {
            // The header above is always added, even when no fully supported browser is installed,
            // in which case it has no rows under it.
            if (browser.isFullySupported() && AppHashHelper.isPackageInstalled(this.appContext, browser.getPackageName())) {
                items.add(new AppInfoItem(this.appContext, browser.getPackageName()));
            }
        }
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Returns the live list, so subclasses append their rows directly in buildItems.
     */
    public List<ListItem> getItems() {
        return items;
    }

    /**
     * Add all items for display.
     *
     * This is done in a separate function in order to allow the implementation of subclasses
     * that do not follow the default order.
     */
    protected synchronized void buildItems() {
        // The info row and its spacer lead the list only when this helper call reports web
        // filtering as active.
        if (WebFilterHelper2.isWebFilteringActive(this.appContext, true)) {
            items.add(new HeaderItem2(this.appContext));
            items.add(new SpacerItem());
        }
        // Adding main switch
        items.add(new MainToggleItem(this.appContext, AppSettings.mainToggleTitleRes, blacklistMode));

        // Add notification switch
        items.add(new NotificationSwitchItem(this.appContext, AppSettings.notificationTitleRes, true));

        // This item receives the negation of blacklistMode.
        items.add(new ActionOnUnavailableItem(this.appContext, !this.blacklistMode));

        int infoHeader = AppSettings.listHeaderRes;
        items.add(new HeaderItem(
                        infoHeader,
                        WebFilterLayouts.layoutHeader
                )
        );
        // LoadCountTask later sets this row's enabled state and count through updateToggleItems.
        items.add(new WhiteListItem(activity, this.fragment,
                false));

        // Add Blacklist, if this is a blacklist
        if (this.blacklistMode) {
            // The blacklist header and row are added only in blacklist mode and only when the
            // stored blacklist holds at least one entry.
            int blacklistSize = WebFilterHelper2.countListItems(this.appContext, SmSecPreferences.Preferences.PREF_WEBFILTERING_BLACKLIST);
            if (blacklistSize > 0) {
                items.add(new HeaderItem(AppSettings.blacklistHeaderRes, WebFilterLayouts.layoutHeader));
                items.add(new BlackListItem(activity, this.fragment, blacklistSize));
            }
        }

        addSupportedBrowserItems();
        addUnsupportedBrowserItems();

        // Add mode selector with its header
        items.add(new HeaderItem(AppSettings.modeHeaderRes,
                        WebFilterLayouts.layoutHeader
                )
        );
        // The mode selector gets the negation of blacklistMode as its enabled flag, and its bind
        // also requires the main switch to be on.
        items.add(new ModeSelectorItem(this.activity, !this.blacklistMode, this.fragment));

        // Add categories with their header
        items.add(new HeaderItem(AppSettings.categoriesHeaderRes,
                        WebFilterLayouts.layoutHeader
                )
        );

        WebFilterCategories[] categories = WebFilterCategories.values();
        for (WebFilterCategories category : categories) {
            // Categories marked as only for the home variant are left out of this default list.
            if (!category.isOnlyDalvavioHome()) {
                items.add(new WebFilterCategoryItem(this.activity, category,
                        !this.blacklistMode, this.fragment));
            }
        }
    }

    public boolean getBlacklistMode() {
        return this.blacklistMode;
    }

    /**
     * Starts a fresh count task, for callers that changed the whitelist or ignored URLs without
     * rebuilding the list.
     */
    void refreshCounts() {
        LoadCountTask lcTask = new LoadCountTask();
        lcTask.execute();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so a row's id follows its index across rebuilds and does
        // not follow the item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = (ListItem) getItem(position);

        if (item == null) {
            return;
        }

        // The enabled preference is read on every bind, so a notify alone is enough for rows to
        // reflect a change of the main switch.
        item.bindViewHolder(holder, WebFilterHelper2.isEnabledPreference(this.appContext));
    }

    @Override
    public boolean isSelectable(int position) {
        // Out-of-range positions return false, so the decoration can query any index; only view
        // types 6 and 7 count as selectable.
        if (position < 0 || position >= items.size()) return false;
        return items.get(position).getViewType() == 6 || items.get(position).getViewType() == 7;
    }

    /**
     * Does not notify by itself: its callers notify right after it, on the same thread.
     * LoadCountTask.onPostExecute refreshes again once the count is done.
     */
    synchronized void rebuild() {
        items.clear();
        buildItems();

        LoadCountTask lcTask = new LoadCountTask();
        lcTask.execute();
    }

    @Override
    public int getHeaderLayoutId(int position) {
        // Type 6 gets the single-line header layout and type 7 the two-line layout; every other
        // type gets the empty layout.
        if (items.get(position).getViewType() == 6) {
            return WebFilterLayouts.layoutHeader;
        }
        if (items.get(position).getViewType() == 7) {
            return WebFilterLayouts.layoutTwoLine;
        }
        return WebFilterLayouts.layoutEmpty;
    }

    @Override
    public void bindHeader(View header, int position) {
        if (items.get(position) instanceof HeaderItem) {
            HeaderItem item = (HeaderItem) items.get(position);
            // A new holder is wrapped around the given header view on each call; views for items
            // that are neither header class are left untouched.
            TitleViewHolder holder = new TitleViewHolder(header);
            holder.bindTitle(getActivity().getString(item.getTextResId()));
        } else if (items.get(position) instanceof TwoLineHeaderItem) {
            TwoLineHeaderItem item = (TwoLineHeaderItem) items.get(position);
            TwoLineViewHolder holder = new TwoLineViewHolder(header);
            holder.bindTexts(getActivity().getString(item.getTextResId()), getActivity().getString(item.getSubtitleResId()));
        }
    }

    @Override
    public int getSpanSize(int position) {
        // Span sizes come from the decoration's defaults, which receive this adapter and the
        // position.
        return AttestationItemDecoration.ItemSelectionCallback.ItemSpanDefaults.getSpanSize(this, position);
    }

}
