/*
 * Builds the link checker settings list: a feature toggle row, a first-configuration row, a
 * section separator and then one row for each browser package name, all kept in one mixed list of
 * marker objects and strings. getItemViewType maps each entry to a type code that
 * onCreateViewHolder and onBindViewHolder both switch on. A click on a browser row goes from
 * BrowserHolder to the adapter's own BrowserClickListener, which stores the choice through
 * LinkCheckerSettings and rebinds every row so only the matching radio button is checked. The
 * toggle row reports to the hosting Context, which must implement ToggleListener. Separator rows
 * are also reported as selectable to the item decoration callback.
 */
package com.dalvavio.smsec.ui.linkchecker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.plugin.webfiltering.SupportedBrowser;

import java.util.ArrayList;
import java.util.List;

import linkchecker.LinkCheckerSettings;
import logging.TraceLog;
import decoration.AttestationItemDecoration;
import androidx.core.content.ContextCompat;

public class SelectBrowserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AttestationItemDecoration.ItemSelectionCallback {

    private ToggleListener toggleListener;
    private BrowserClickListener browserListener;

    private final List<String> browsers;
    private final Context context;
    /**
     * Fixed layout once built: index 0 toggle, 1 first config, 2 separator, and from 3 on the
     * browsers, so browsers.get(0) sits at position 3.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Null means no radio button is checked, since packageName.equals(null) is false in
     * onBindViewHolder.
     */
    private String selectedPackage = null;
    /**
     * When false, browser rows are set to GONE and the separator title is hidden.
     */
    private boolean enabled = true;

    SelectBrowserAdapter(List<String> browsers, Context context, boolean enabled) {
        try {
            // The host Context doubles as the toggle listener; a Context that does not implement
            // ToggleListener makes construction fail with a ClassCastException.
            toggleListener = (ToggleListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SelectBrowserAdapter.IRecyclerViewListener");
        }

        this.browsers = browsers;
        this.context = context;
        this.enabled = enabled;

        // Must run after browsers is assigned, because buildItems copies that list into items.
        buildItems();

        // Starts with the browser already stored in the settings, so the saved choice is checked
        // on first bind.
        if (LinkCheckerSettings.getBrowser(context) != null) {
            selectedPackage = LinkCheckerSettings.getBrowser(context).getPackageName();
        }

        browserListener = new BrowserClickListener() {
            @Override
            public void onBrowserSelected(final View view, String packageName) {
                // While the link checker is off, a browser click changes nothing here.
                if (LinkCheckerSettings.isEnabled(view.getContext())) {
                    SupportedBrowser oldBrowser = LinkCheckerSettings.getBrowser(view.getContext());
                    selectedPackage = packageName;
                    // Re-clicking the browser that is already stored skips the write, the rebind
                    // and the accessibility feedback.
                    if (oldBrowser == null || !oldBrowser.getPackageName().equals(selectedPackage)) {
                        // The refresh that follows rebinds every row, so the old browser's radio
                        // button is unchecked and the new one checked.
                        LinkCheckerSettings.setDefaultBrowser(view.getContext(), selectedPackage);
                        // refresh browser selection
                        notifyDataSetChanged();
                        // give user an accessibility feedback
                        view.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (view != null) {
                                            // Runs 500 ms after the click; making the clicked view
                                            // focusable and sending a focus event lets
                                            // accessibility services announce it once the rebind
                                            // has been posted.
                                            view.setFocusable(true);
                                            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                                        }
                                    }
                                },
                                500);
                    }
                }
            }
        };
    }

    private View inflate(ViewGroup parent, int resId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        return inflater.inflate(resId, parent, false);
    }

    private void buildItems() {
        // Clearing first keeps a second call from duplicating rows.
        items.clear();
        items.add(new ToggleItem());
        items.add(new FirstConfigItem());
        items.add(new SeparatorItem(R.string.link_checker_supported_browsers));
        items.addAll(browsers);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type codes: 0 first config, 1 browser, 2 separator, 3 toggle; they must match
        // getItemViewType, and any other code throws.
        switch (viewType) {
            case 0:
                return new FirstConfigHolder(inflate(parent, R.layout.linkchecker_first_config));
            case 1:
                return new BrowserHolder(inflate(parent, R.layout.lc_select_browser_item), browserListener);
            case 2:
                return new SeparatorHolder(inflate(parent, R.layout.generic_list_separator));
            case 3:
                return new ToggleHolder(inflate(parent, R.layout.generic_list_feature_toggle), toggleListener);
            default:
                throw new IllegalArgumentException("Invalid view type");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int i) {
        Object item = items.get(i);

        if (item instanceof FirstConfigItem) {
            return 0;
        } else if (item instanceof ToggleItem) {
            return 3;
        } else if (item instanceof SeparatorItem) {
            return 2;
        } else {
            return 1;
        }
    }

    public Object getItem(int i) {
        // An index at or past the end gives null; a negative index still throws from List.get.
        if (this.getItemCount() > i) {
            return items.get(i);
        }
        return null;
    }

    public void setSelectedPackage(String packageName) {
        // Only stores the value; the caller must call notifyDataSetChanged for rows to reflect it.
        // The same holds for setEnabled.
        selectedPackage = packageName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Object item = getItem(i);
        switch (getItemViewType(i)) {
            case 0:
                // The first configuration row has no data to bind.
                break;
            case 1:
                String packageName = (String) item;
                BrowserHolder holder = (BrowserHolder) viewHolder;
                PackageManager pm = context.getPackageManager();
                try {
                    // If the package is not installed, both lookups throw NameNotFoundException;
                    // it is logged and the title, icon and check state are left as they were,
                    // while visibility, enabled state and tag below are still applied.
                    Drawable icon = pm.getApplicationIcon(packageName);
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    CharSequence name = pm.getApplicationLabel(applicationInfo);
                    holder.title.setText(name);
                    holder.icon.setImageDrawable(icon);
                    holder.radioButton.setContentDescription(name);

                    if (packageName.equals(selectedPackage)) {
                        holder.radioButton.setChecked(true);
                    } else {
                        holder.radioButton.setChecked(false);
                    }
                } catch (PackageManager.NameNotFoundException e1) {
                    TraceLog.logErrorWithThrowable("LC", e1);
                }
                holder.getRowView().setVisibility(enabled ? View.VISIBLE : View.GONE);
                holder.radioButton.setEnabled(enabled);
                // The tag carries the package name that BrowserHolder.onClick reports; it is set
                // on every bind because holders are reused for other positions.
                holder.getRowView().setTag(packageName);
                break;
            case 2:
                SeparatorHolder separatorHolder = (SeparatorHolder) viewHolder;
                TextView titleView = separatorHolder.itemView.findViewById(R.id.title);
                titleView.setVisibility(enabled ? View.VISIBLE : View.GONE);
                SeparatorItem separator = (SeparatorItem) item;
                // A titleResId of -1 means no title and shows empty text.
                if (separator.titleResId != -1) {
                    titleView.setText(context.getResources().getString(separator.titleResId));
                } else {
                    titleView.setText("");
                }
                break;
            case 3:
                ToggleHolder toggleHolder = (ToggleHolder) viewHolder;
                // The toggle reads the stored setting, not the enabled field of this adapter.
                toggleHolder.bind(this.context);
                break;
        }
    }

    @Override
    public boolean isSelectable(int i) {
        // Only separator rows (type 2) count as selectable; out-of-range positions give false
        // instead of throwing.
        if (i < 0 || i >= items.size()) {
            return false;
        }
        switch (this.getItemViewType(i)) {
            case 2:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getHeaderLayoutId(int position) {
        // The same separator layout is used for every position.
        return R.layout.generic_list_separator;
    }

	@Override
	public void bindHeader(View view, int position) {
        // Fills a header view with the separator's title; positions holding any other entry leave
        // the view untouched.
        Object item = items.get(position);
        if (item instanceof SeparatorItem) {
            SeparatorItem separator = (SeparatorItem) item;
            SeparatorHolder holder = new SeparatorHolder(view);
            TextView tvTitle = holder.itemView.findViewById(R.id.title);
            tvTitle.setText(separator.titleResId);
		}
	}

    @Override
    public int getSpanSize(int position) {
        // Delegates to the callback's default span rules, passing this adapter so they can query
        // it.
        return AttestationItemDecoration.ItemSelectionCallback.ItemSpanDefaults.getSpanSize(this, position);
    }

	/**
	 * Both the whole row and its radio button route clicks to onClick, which reports the package
	 * name stored in the row's tag.
	 */
	private static class BrowserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View rowView;

        public View getRowView() {
            return rowView;
        }

        final TextView title;
        final RadioButton radioButton;
        final ImageView icon;
        final BrowserClickListener listener;
        /**
         * Posts to the looper of the thread that created the holder, which is the UI thread when
         * created through onCreateViewHolder.
         */
        private Handler handler;

        public BrowserHolder(View rowView, BrowserClickListener listener) {
            super(rowView);
            this.rowView = rowView;

            title = rowView.findViewById(R.id.title);
            handler = new Handler();
            radioButton = rowView.findViewById(R.id.rb_select_browser);
            icon = rowView.findViewById(R.id.app_icon);

            this.listener = listener;
            rowView.setOnClickListener(this);
            radioButton.setOnClickListener(this);
        }

		@Override
		public void onClick(final View view) {
            // A position of NO_POSITION defers the notification by 200 ms and the tag is read when the
            // delayed task runs; otherwise the listener is called at once.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // no position yet: notify after a short delay
                        notifyBrowserSelected(view, getRowView().getTag());
                    }
                }, 200);
            } else {
                notifyBrowserSelected(view, getRowView().getTag());
            }

		}

		private void notifyBrowserSelected(View view, Object item) {
            // A null tag, from a row not yet bound, or a missing listener sends nothing; any
            // exception from the listener, including a failed String cast, is swallowed so a click
            // never crashes the list.
            if (listener != null && item != null) {
                try {
                    listener.onBrowserSelected(view, (String) item);
                } catch (Exception e) {
                    // listener errors are ignored
                }
            }
        }

    }

    private static class SeparatorHolder extends RecyclerView.ViewHolder {

        SeparatorHolder(View itemView) {
            super(itemView);
        }
    }

    private static class FirstConfigHolder extends RecyclerView.ViewHolder {

        FirstConfigHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reports switch changes to the toggle listener and shows the stored link checker state.
     */
    private static class ToggleHolder extends RecyclerView.ViewHolder
            implements
            CompoundButton.OnCheckedChangeListener,
            View.OnClickListener {
        private View colorBar;
        private SwitchCompat toggle;
        private ToggleListener toggleListener;

        ToggleHolder(View rowView, ToggleListener toggleListener) {
            super(rowView);
            colorBar = rowView.findViewById(R.id.color_coding);
            toggle = rowView.findViewById(R.id.toggle);
            toggle.setOnCheckedChangeListener(this);
            // Empty on and off labels keep text off the switch itself; the state label is set
            // through setText in bind.
            toggle.setTextOff("");
            toggle.setTextOn("");
            this.toggleListener = toggleListener;
        }

        private void notifyToggled(boolean enabled) {
            // Nothing is reported while the switch is disabled; after the listener runs, whether
            // or not it threw, the switch gets an accessibility focus event.
            if (toggleListener != null && toggle.isEnabled()) {
                try {
                    toggleListener.onToggled(enabled);
                } catch (Exception e) {
                    // listener errors are ignored
                }

                toggle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }

        void bind(Context context) {
            // Read on every bind, so after notifyDataSetChanged the row follows whatever value the
            // listener stored.
            boolean enabled = LinkCheckerSettings.isEnabled(context);

            // The color bar uses the info color when on and grey when off.
            this.colorBar.setBackgroundColor(ContextCompat.getColor(context,
                    enabled ? R.color.intercept_x_item_info : R.color.intercept_x_item_grey));
            this.toggle.setChecked(enabled);
            toggle.setText(enabled ? R.string.link_checker_on : R.string.link_checker_off);
            toggle.setContentDescription(context.getString(
                    enabled ? R.string.link_checker_enabled : R.string.link_checker_disabled));
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (toggle.isEnabled()) {
                notifyToggled(isChecked);
            }
        }

        @Override
        public void onClick(View view) {
            notifyToggled(!toggle.isChecked());
        }
    }

    public interface BrowserClickListener {
        void onBrowserSelected(View view, String packageName);
    }

    /**
     * Implemented by the Context passed to the adapter; the constructor casts it.
     */
    public interface ToggleListener {
        void onToggled(boolean enabled);
    }

    private static class ToggleItem {
    }


    private static class SeparatorItem {
        /**
         * -1 marks a separator without a title.
         */
        final int titleResId;

        SeparatorItem(int titleResId) {
            this.titleResId = titleResId;
        }
    }

    private static class FirstConfigItem {
    }
}
