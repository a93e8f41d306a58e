/*
 * Turns a list of scanned networks into a flat list of rows for a RecyclerView: a background-scan
 * switch, a scan button, then the networks. Networks on the company allow list come first under a
 * header, and the rest follow under a section row. setNetworks copies the input and calls
 * rebuildItems; getItemViewType then maps each row object to a view type, which drives
 * onCreateViewHolder and onBindViewHolder. Each view holder passes clicks to the hosting fragment
 * through IRecyclerViewListener. The ItemSelectionCallback methods tell the item decoration which
 * rows act as selectable headers and how to bind them.
 */
package com.dalvavio.nge.networksec.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import res.ColorIds;
import res.LayoutIds;
import app.tracking.StringIds;
import res.ViewIds;

import com.dalvavio.nge.networksec.network.NetworkInformationManager;
import com.dalvavio.nge.networksec.network.NetworkInformationManagerProvider;
import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;

import logging.TraceLog;

import decoration.AttestationItemDecoration.ItemSelectionCallback;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Row objects in items are either marker instances (SwitchItem, ButtonItem, NetworkHeaderItem,
 * SectionItem) or NetworkEntity instances, and their class alone decides the view type.
 */
public class NetworkSecurityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSelectionCallback {

    /**
     * Holds the elements from the last setNetworks call, in the order given; items is always
     * rebuilt from it and never edited directly.
     */
    private List<NetworkEntity> networks = new ArrayList<>();
    private List<Object> items = new ArrayList<>();
    /**
     * Read only when the button row is bound, so changing it has no visible effect until that row
     * rebinds.
     */
    private boolean scanning = false;
    private long lastUpdated = 0L;
    private IRecyclerViewListener listener;
    private final Context context;
    /**
     * When true, every bind of the switch row shows it checked and disabled instead of showing the
     * stored preference.
     */
    private boolean backgroundScans;

    protected NetworkSecurityAdapter(Fragment fragment, Context context, boolean backgroundScans) {

        // A null fragment casts without error and leaves listener null; every holder checks for a
        // null listener before calling it.
        try {
            listener = (IRecyclerViewListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString()
                            + " must implement NetworkSecurityAdapter.IRecyclerViewListener");
        }
        this.context = context;
        this.backgroundScans = backgroundScans;
    }

    private View inflateView(final ViewGroup parent, final int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Example: networks [A allow-listed, B not, C allow-listed] gives [Switch, Button, Header, A,
     * C, Section, B]. With an empty list only Switch and Button remain, and the header is added
     * even when no network is allow-listed.
     */
    private void rebuildItems() {
        items.clear();
        items.add(new SwitchItem());
        items.add(new ButtonItem());
        if (!networks.isEmpty()) {
            // build allow list entries and unknown
            items.add(new NetworkHeaderItem());

            // Set on the first pass so the section row is added only if at least one network will
            // follow it.
            boolean hasUnk = false;
            for (NetworkEntity item : networks) {
                if (item.isOnCompanyNetworkAllowList()) {
                    items.add(item);
                } else {
                    hasUnk = true;
                }
            }

            if (hasUnk) {
                items.add(new SectionItem());
                for (NetworkEntity item : networks) {
                    if (!item.isOnCompanyNetworkAllowList()) {
                        items.add(item);
                    }
                }
            }
        }
    }

    public interface IRecyclerViewListener {
        /**
         * Responds to the action button
         */
        void onRetryClicked();
        /**
         * Responds to a network item being selected
         * @param view The clicked view
         * @param item The tag of the selected network
         */
        void onItemClicked(View view, String item);

        /**
         * Responds to the switch toggle.
         *
         * @param enabled state
         */
        void onSwitchChanged(boolean enabled);

        /**
         * Called when the action view inside the section row is clicked.
         */
        void onErrorClicked();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // These cases must match the numbers returned by getItemViewType. Any other type gets an
        // empty placeholder row.
        switch (viewType) {
            case 0:
                return new SwitchViewHolder(inflateView(parent, LayoutIds.switchItem), listener, backgroundScans);
            case 1:
                return new ButtonViewHolder(inflateView(parent, LayoutIds.buttonItem), listener);
            case 2:
                return new NetworkViewHolder(inflateView(parent, LayoutIds.networkItem), listener);
            case 3:
                return new SectionViewHolder(inflateView(parent, LayoutIds.sectionItem), listener);
            case 4:
                return new EmptyViewHolder(inflateView(parent, LayoutIds.headerItem));
            case 5:
                return new HeaderViewHolder(inflateView(parent, LayoutIds.headerItem));
            default:
                return new BlankViewHolder(inflateView(parent, LayoutIds.blankItem));
        }
    }

    public Object getItem(final int position) {
        // A position at or past the end returns null, but a negative position still throws from
        // List.get.
        if (getItemCount() > position) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * The input's elements are copied, so later changes to the caller's list don't reach the
     * adapter. A null list clears all networks, leaving just the switch and button rows.
     */
    public void setNetworks(final List<NetworkEntity> newNetworks) {
        this.networks.clear();
        if (newNetworks == null) {
            rebuildItems();
            notifyDataSetChanged();
            return;
        }
        this.networks.addAll(newNetworks);
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Doesn't notify the adapter; the button row shows the new state only after something rebinds
     * it, such as the next setNetworks.
     */
    public void setScanning(final boolean scanning) {
        this.scanning = scanning;
    }

    @Override
    public boolean isSelectable(final int position) {
        // Only section rows (3) and the allow-list header (5) count as selectable; out-of-range
        // positions return false instead of throwing.
        if (position >= 0 && position < items.size()) {
            return 3 == getItemViewType(position) || 5 == getItemViewType(position);
        } else {
            return false;
        }
    }

    @Override
    public int getHeaderLayoutId(final int position) {
        // Unlike isSelectable this has no bounds check, so position must be a valid index into
        // items or getItemViewType throws.
        if (4 == getItemViewType(position) || 5 == getItemViewType(position)) {
            return LayoutIds.headerItem;
        } else if (3 == getItemViewType(position)) {
            return LayoutIds.sectionItem;
        } else {
            return LayoutIds.listItem;
        }
    }

    @Override
    public void bindHeader(final View view, final int position) {
        // The holders built here are thrown away; their constructors alone set the header text
        // and, for a section, the click handler. Because such a holder is never attached to the
        // RecyclerView, its adapter position is NO_POSITION and its clicks always take the 200 ms
        // delayed path.
        if (3 == getItemViewType(position)) {
            new SectionViewHolder(view, listener);
        } else if (5 == getItemViewType(position)) {
            new HeaderViewHolder(view);
        }
    }

    @Override
    public int getSpanSize(int position) {
        // Span sizes come from the shared defaults in ItemSelectionCallback rather than from
        // anything this adapter computes.
        return ItemSelectionCallback.ItemSpanDefaults.getSpanSize(this, position);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * View types: 0 switch, 1 button, 2 network, 3 section, 4 empty, 5 header.
     */
    @Override
    public int getItemViewType(final int position) {
        // Throws for an out-of-range position. Anything that is not one of the known row classes
        // falls through to type 4.
        Object item = items.get(position);
        if (item instanceof SwitchItem) {
            return 0;
        }
        if (item instanceof ButtonItem) {
            return 1;
        }
        if (item instanceof NetworkEntity) {
            return 2;
        }
        if (item instanceof SectionItem) {
            return 3;
        }
        if (item instanceof NetworkHeaderItem) {
            return 5;
        }
        return 4;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled, so every branch sets each view it touches rather than relying on
        // values left from an earlier row.
        Object item = getItem(position);
        switch (getItemViewType(position)) {
            case 0: {
                SwitchViewHolder switchHolder = (SwitchViewHolder) holder;
                switchHolder.updateSwitch(this.backgroundScans);
                switchHolder.titleView.setText(StringIds.backgroundScanTitle);
                switchHolder.subtitleView.setText(StringIds.backgroundScanSummary);
                return;
            }
            case 1: {
                ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;
                // The button and the progress indicator are shown one at a time: progress while
                // scanning, the button otherwise.
                if (!scanning) {
                    buttonHolder.showButton();
                } else {
                    buttonHolder.showProgress();
                }
                // Wi-Fi state is queried again on every bind, so the enabled state set in the
                // holder's constructor is brought up to date.
                buttonHolder.setButtonEnabled(NetworkInformationManagerProvider
                        .getNetworkInformationManager(context).isWifiConnected());
                return;
            }
            case 2: {
                NetworkViewHolder networkHolder = (NetworkViewHolder) holder;
                NetworkEntity entity = (NetworkEntity) item;
                // The SSID is set first so that a recycled holder whose last row was unknown gets
                // its real name back; the unknown branch below overwrites it.
                networkHolder.getNameView().setText(entity.getSsid());
                boolean allowListed = entity.isOnCompanyNetworkAllowList();
                int defaultColor = ColorIds.statusDefault;
                // Reset to the default colour before the status checks; every branch below sets
                // its own colour as well.
                networkHolder.getBackground().setBackgroundColor(ContextCompat.getColor(context, defaultColor));
                String status;
                // The checks run in priority order: ignored wins over issues, issues over a
                // detected problem, and a problem over a known BSSID. A network with no BSSID, or
                // the literal text null, is shown as unknown.
                if (entity.isIgnored()) {
                    networkHolder.getBackground().setBackgroundColor(ContextCompat.getColor(context, defaultColor));
                    status = context.getString(StringIds.statusSafe);
                } else if (entity.hasIssues()) {
                    networkHolder.getBackground().setBackgroundColor(ContextCompat.getColor(context, ColorIds.statusAlert));
                    status = context.getString(StringIds.statusThreat);
                } else if (entity.isProblemDetected() && !entity.isIgnored()) {
                    networkHolder.getBackground().setBackgroundColor(ContextCompat.getColor(context, ColorIds.statusWarning));
                    if (allowListed) {
                        status = context.getString(StringIds.statusWarningAllowListed);
                    } else {
                        status = context.getString(StringIds.statusWarning);
                    }
                } else if (!TextUtils.isEmpty(entity.getBssid()) && !entity.getBssid().equalsIgnoreCase("null")) {
                    networkHolder.getBackground().setBackgroundColor(ContextCompat.getColor(context, defaultColor));
                    if (allowListed) {
                        status = context.getString(StringIds.statusKnownAllowListed);
                    } else {
                        status = context.getString(StringIds.statusKnown);
                    }
                } else {
                    // An unknown network replaces the SSID with a fixed name and gets an empty
                    // status, so only the date appears below it.
                    networkHolder.getNameView().setText(StringIds.unknownNetworkName);
                    networkHolder.getBackground().setBackgroundColor(ContextCompat.getColor(context, ColorIds.statusUnknown));
                    status = "";
                }
                // The timestamp is read as milliseconds since the epoch and formatted in the
                // device's default locale.
                String date = DateFormat.getDateTimeInstance().format(new Date(entity.getLastCheckedTimestamp()));
                // A newline is added only after a non-empty status. With status Safe the detail
                // reads Safe, a newline, then the date; with an empty status it is just the date.
                String prefix = !status.equalsIgnoreCase("") ? status.concat("\n") : status;
                networkHolder.getDetailView().setText(prefix + date);
                // NetworkViewHolder reads this tag on click; a null BSSID means the click reaches
                // no listener.
                networkHolder.getContainer().setTag(entity.getBssid());
                return;
            }
            // The header and section texts are set again here even though the constructors already
            // set them, because the holder may have been recycled.
            case 3:
                ((SectionViewHolder) holder).messageView.setText(StringIds.otherNetworksHeader);
                return;
            case 4:
                ((EmptyViewHolder) holder).emptyText.setText("");
                return;
            case 5:
                ((HeaderViewHolder) holder).titleView.setText(StringIds.allowListHeader);
                return;
            default:
                return;
        }
    }

    /**
     * The whole row is clickable, not just the switch, and a click only reports the requested
     * state to the listener. The switch's checked state changes only when updateSwitch runs again.
     */
    private static class SwitchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View view;
        SwitchCompat switchView;
        TextView titleView;
        TextView subtitleView;
        IRecyclerViewListener listener;

        SwitchViewHolder(final View itemView, final IRecyclerViewListener listener, final boolean alwaysOn) {
            super(itemView);
            this.view = itemView;
            switchView = itemView.findViewById(ViewIds.backgroundScanSwitch);
            titleView = itemView.findViewById(ViewIds.title);
            subtitleView = itemView.findViewById(ViewIds.subtitle);
            updateSwitch(alwaysOn);
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        private void notifySwitchChanged(final boolean enabled) {
            // Nothing is reported while the switch is disabled, which is the always-on case, so
            // the locked switch cannot be turned off. Exceptions from the listener are swallowed.
            if (null != listener && switchView.isEnabled()) {
                try {
                    listener.onSwitchChanged(enabled);
                } catch (Exception e) {
                    // ignore
                }
            }
            // Sent whether or not the listener was called.
            switchView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        /**
         * When alwaysOn is set the switch is checked and locked, otherwise it shows the stored preference.
         */
        void updateSwitch(final boolean alwaysOn) {
            switchView.setTextOff("");
            switchView.setTextOn("");
            // In always-on mode the stored preference is not read at all.
            if (alwaysOn) {
                switchView.setChecked(true);
                switchView.setEnabled(false);
                switchView.setContentDescription(view.getContext().getString(StringIds.switchOnDescription));
                view.findViewById(ViewIds.background).setBackgroundColor(
                        ContextCompat.getColor(view.getContext(), ColorIds.statusEnabled));
                return;
            }
            // The stored preference decides both the checked state and the background: the enabled
            // colour when on, the alert colour when off.
            boolean enabled = SmSecPreferences.getInstance(view.getContext())
                    .getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED);
            switchView.setChecked(enabled);
            switchView.setContentDescription(view.getContext().getString(
                    enabled ? StringIds.switchOnDescription : StringIds.switchOffDescription));
            view.findViewById(ViewIds.background).setBackgroundColor(ContextCompat.getColor(view.getContext(),
                    enabled ? ColorIds.statusEnabled : ColorIds.statusAlert));
        }

        @Override
        public void onClick(final View v) {
            // Passes the inverse of the current state, i.e. what the user is asking the switch to
            // become.
            notifySwitchChanged(!switchView.isChecked());
        }
    }

    private static class BlankViewHolder extends RecyclerView.ViewHolder {

        BlankViewHolder(View view) {
            super(view);
        }

    }
    /**
     * Fills in the allow-list title at construction, so a header bound only through bindHeader
     * still shows its text. The subtitle view is looked up but left unset.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView subtitleView;

        HeaderViewHolder(final View itemView) {
            super(itemView);

            titleView = itemView.findViewById(ViewIds.title);
            subtitleView = itemView.findViewById(ViewIds.subtitle);
            titleView.setText(StringIds.allowListHeader);

        }

    }

    /**
     * Reuses the header layout; onBindViewHolder blanks its title.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView emptyText;

        EmptyViewHolder(final View itemView) {
            super(itemView);
            emptyText = itemView.findViewById(ViewIds.title);
        }
    }

    /**
     * Marker classes with no state; they only mark a row's type for the instanceof checks in
     * getItemViewType.
     */
    private static class SwitchItem {

    }

    private static class NetworkHeaderItem {

    }

    private static class ButtonItem {

    }

    private static class SectionItem {

    }

    /**
     * Clicks report the BSSID stored in the row's tag during binding, not the position.
     */
    private static class NetworkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            DividerItemDecoration.DividerItem {

        private View background;
        private TextView nameView;
        private TextView detailView;
        private View container;
        private Handler handler;
        private IRecyclerViewListener listener;

        public NetworkViewHolder(final View itemView, final IRecyclerViewListener listener) {
            super(itemView);

            this.listener = listener;
            // The Handler is tied to the looper of the thread that constructs the holder, which is
            // where delayed clicks will run.
            this.handler = new Handler();
            background = itemView.findViewById(ViewIds.background);
            nameView = itemView.findViewById(ViewIds.title);
            detailView = itemView.findViewById(ViewIds.subtitle);
            container = itemView;
            itemView.setOnClickListener(this);
        }

        public View getBackground() {
            return background;
        }

        public TextView getDetailView() {
            return detailView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public View getContainer() {
            return container;
        }

        /**
         * Sends the selection out to the listener.
         */
        private void notifySelected(final View view, final Object item) {
            // The tag is cast to String inside the try block, so a missing tag is skipped and a
            // non-String tag is swallowed along with any listener exception.
            if (null != listener && item != null) {
                try {
                    listener.onItemClicked(view, (String) item);
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        @Override
        public void onClick(final View view) {
            // When the holder has no adapter position yet, the click is retried once after 200 ms
            // without checking the position again, and the tag is read at that later moment.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                // no adapter position yet, try again shortly
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifySelected(view, container.getTag());
                    }
                }, 200);
            } else {
                notifySelected(view, container.getTag());
            }
        }
    }

    /**
     * The click handler is set only on the sectionAction child view, so clicks on the rest of the
     * row do nothing. Failures from the listener are logged rather than swallowed.
     */
    private static class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView messageView;
        IRecyclerViewListener listener;
        private Handler handler;


        public SectionViewHolder(final View itemView, final IRecyclerViewListener listener) {
            super(itemView);
            this.listener = listener;
            messageView = itemView.findViewById(ViewIds.title);
            messageView.setText(StringIds.otherNetworksHeader);
            handler = new Handler();
            // Wired in the constructor, so a holder built by bindHeader also responds to clicks.
            itemView.findViewById(ViewIds.sectionAction).setOnClickListener(this);
        }

        private void notifyError() {
            if (null != this.listener) {
                try {
                    this.listener.onErrorClicked();
                } catch (Exception e) {
                    TraceLog.logError(e.toString());
                }
            }
        }

        @Override
        public void onClick(final View v) {
            // Same single 200 ms retry as the network row when no adapter position is available
            // yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                // no adapter position yet, try again shortly
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyError();
                    }
                }, 200);
            } else {
                notifyError();
            }
        }
    }

    private static class ButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        IRecyclerViewListener listener;
        private Handler handler;
        private final Button actionButton;
        private View progressView;

        public ButtonViewHolder(final View itemView, final IRecyclerViewListener listener) {
            super(itemView);
            final NetworkInformationManager networkInformationManager = NetworkInformationManagerProvider
                    .getNetworkInformationManager(itemView.getContext());
            this.listener = listener;
            this.handler = new Handler();
            actionButton = itemView.findViewById(ViewIds.actionButton);
            actionButton.setOnClickListener(this);

            // Starting state only; onBindViewHolder sets the enabled state again on each bind.
            if (!networkInformationManager.isWifiConnected()) {
                this.actionButton.setEnabled(false);
            } else {
                this.actionButton.setEnabled(true);
            }

            progressView = itemView.findViewById(ViewIds.progress);
        }

        /**
         * Static entry point used by the delayed runnable in onClick to reach the same notifyRetry
         * path.
         */
        static void invokeClick(final ButtonViewHolder ref) {
            ref.notifyRetry();
        }

        private void notifyRetry() {
            if (null != this.listener) {
                try {
                    this.listener.onRetryClicked();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        /**
         * The button and progress views are always toggled as a pair, so exactly one of them is
         * visible after either call.
         */
        public void showButton() {
            this.progressView.setVisibility(View.GONE);
            this.actionButton.setVisibility(View.VISIBLE);
        }

        public void showProgress() {
            this.progressView.setVisibility(View.VISIBLE);
            this.actionButton.setVisibility(View.GONE);
        }

        public void setButtonEnabled(final boolean enabled) {
            this.actionButton.setEnabled(enabled);
        }

        @Override
        public void onClick(final View v) {
            // A click before the holder has a position is retried once after 200 ms; otherwise the
            // listener is called at once.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                // no adapter position yet, try again shortly
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invokeClick(ButtonViewHolder.this);
                    }
                }, 200);
            } else {
                notifyRetry();
            }
        }
    }


}
