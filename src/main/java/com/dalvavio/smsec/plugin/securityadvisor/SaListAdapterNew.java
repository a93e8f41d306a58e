/*
 * Builds the security advisor list: a device info section, a device health section of checks, and,
 * on devices that are not cloud-managed, a section of other checks. The constructor fills the item
 * list once; RecyclerView then asks for view types, and each item binds its own view while
 * ItemViewHolder wires clicks for clickable items. The same adapter serves as the item
 * decoration's selection callback, so separator positions are reported as headers and their layout
 * and text are supplied through getHeaderLayoutId and bindHeader.
 */
package com.dalvavio.smsec.plugin.securityadvisor;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import decoration.AttestationItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for list of configuration checks and security information.
 *
 */

public class SaListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AttestationItemDecoration.ItemSelectionCallback {

    private final Context context;

    private final List<ListItem> items;

    private final FragmentActivity activity;
    /**
     * Read once at construction; it decides which checks populateItems adds.
     */
    private final boolean managed;

    /**
     * The list is built here and never rebuilt, so later changes to the managed flag or to device
     * availability show up only in a new adapter.
     */
    public SaListAdapterNew(FragmentActivity activity) {
        this.context = activity.getApplicationContext();
        this.items = new ArrayList<>();
        this.activity = activity;

        managed = SmSecPreferences.getInstance(activity).isCloudManaged();

        populateItems();
    }

    /**
     * Returns "" for null or empty input and upper-cases only the first character, so "vendor"
     * becomes "Vendor" and "Vendor" is returned as is.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }

        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Items are added in display order, and checks follow enum declaration order within each
     * section.
     */
    private void populateItems() {

        this.items.add(new SeparatorRowBinder(R.string.sa_device_info_title, context));

        this.items.add(new InfoRowBinder(R.string.sa_model_name, getDeviceName(), context, "Model Name"));

        this.items.add(new InfoRowBinder(R.string.sa_model_type, Build.DEVICE, context, "Model Type"));

        this.items.add(new InfoRowBinder(R.string.sa_os_version, Build.VERSION.RELEASE, context, "OS version"));

        this.items.add(new InfoRowBinder(R.string.sa_security_patch_level,
                       Build.VERSION.SECURITY_PATCH, context, "Patch"));

        this.items.add(new SeparatorExRowBinder(R.string.sa_device_health_title, R.string.sa_device_health_message, context));

        // On a managed device only checks flagged enableWhenManaged are added; in the enum that is
        // DEVICE_ROOTED alone, so the health section holds at most that one row.
        for (ESecurityAdvisorCheck myCheck : ESecurityAdvisorCheck.values()) {
            if (myCheck.isAvailableOnDevice(context) && myCheck.isForDeviceHealth()) {
                if (!managed || myCheck.isEnableWhenManaged()) {
                    this.items.add(new CheckRowBinder(myCheck, activity));
                }
            }
        }

        // Managed devices get no "other settings" section at all.
        if (!managed) {
            this.items.add(new SeparatorExRowBinder(R.string.sa_other_settings_title, R.string.sa_other_settings_message, context));
            for (ESecurityAdvisorCheck myCheck : ESecurityAdvisorCheck.values()) {
                if (myCheck.isAvailableOnDevice(context) && !myCheck.isForDeviceHealth()) {
                    this.items.add(new CheckRowBinder(myCheck, activity));
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Unknown view types fall back to the separator layout; the view is not attached here
        // because RecyclerView attaches it itself.
        ListEntries listEntriesByType = ListEntries.getListEntriesByType(viewType);
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(listEntriesByType.layoutId, viewGroup, false);

        return new ItemViewHolder(view);
    }

    /**
     * Example: manufacturer "vendor" with model "Z1" gives "Vendor Z1"; with model "vendor Z1" the
     * prefix check matches and the result is again "Vendor Z1"; with no model and no manufacturer
     * the localized unknown-name string is used.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model != null) {
            if (manufacturer == null || model.startsWith(manufacturer)) {
              return capitalize(model);
            } else {
              return capitalize(manufacturer) + " " + model;
            }
        }

        if (manufacturer != null) {
          return capitalize(manufacturer);
        }

        return context.getString(R.string.sa_unknown_device_name);
    }

    /**
     * Returns -1 when the item at this position is not an extended separator.
     */
    protected int getSeparatorSubtitle(int position) {

        ListItem item = this.items.get(position);
        if (item instanceof SeparatorExRowBinder) {
            return ((SeparatorExRowBinder)item).getMessageId();
        }

        return -1;
    }

    protected int getSeparatorTitle(int position) {

        ListItem item = this.items.get(position);
        if (item instanceof SeparatorExRowBinder) {
            return ((SeparatorExRowBinder)item).getTitleId();
        }

        return -1;
    }

    /**
     * Reads the title of a plain separator row, and -1 for any other row.
     */
    protected int getInfoTitle(int position) {

        ListItem item = this.items.get(position);
        if (item instanceof SeparatorRowBinder) {
            return ((SeparatorRowBinder)item).getTitleId();
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public boolean isSelectable(int position) {

        if (position < 0 || position >= this.items.size()) {
            return false;
        } else {
            return ListEntries.SEPERATOR.type == this.items.get(position).getViewType() ||
                   ListEntries.SEPERATOR_EX.type == this.items.get(position).getViewType();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The item fills in the view first, then the holder adds a click listener if the item is
        // clickable.
        ListItem item = this.items.get(position);
        item.bindView(viewHolder.itemView);

        ((ItemViewHolder)viewHolder).bindItem(item);
    }

    @Override
    public int getHeaderLayoutId(int position) {
        if (ListEntries.SEPERATOR.type == this.items.get(position).getViewType()) {
            return R.layout.sa_separator_entry;
        } else if (ListEntries.SEPERATOR_EX.type == this.items.get(position).getViewType()) {
               return R.layout.sa_separator_ex_entry;
        } else {
            return R.layout.sa_list_entry;
        }
    }

    @Override
    public void bindHeader(View view, int position) {
        if (ListEntries.SEPERATOR.type ==  this.items.get(position).getViewType()) {
            RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
            TextView titleView = viewHolder.itemView.findViewById(R.id.title);
            titleView.setText(getInfoTitle(position));
        } else if (ListEntries.SEPERATOR_EX.type ==  this.items.get(position).getViewType()) {
            RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
            TextView titleView = viewHolder.itemView.findViewById(R.id.title);
            TextView stateMessageView = viewHolder.itemView.findViewById(R.id.state_message);

            titleView.setText(getSeparatorTitle(position));
            stateMessageView.setText(getSeparatorSubtitle(position));
        }
    }

    @Override
    public int getSpanSize(int position) {
        return AttestationItemDecoration.ItemSelectionCallback.ItemSpanDefaults.getSpanSize(this, position);
    }

    interface ClickableListItem extends  ListItem, View.OnClickListener {

    }

    interface ListItem {
        int getViewType();
        void bindView(View view);
    }

    /**
     * Pairs each RecyclerView view type number with the layout inflated for it.
     */
    enum ListEntries {

        INFO_ENTRY(0, R.layout.sa_info_entry),
        CHECK_ENTRY(1, R.layout.sa_check_entry),
        SEPERATOR(2, R.layout.sa_separator_entry),
        SEPERATOR_EX(3, R.layout.sa_separator_ex_entry);

        int type;
        int layoutId;

        ListEntries(int type, int layoutId) {
            this.type = type;
            this.layoutId = layoutId;
        }

        static ListEntries getListEntriesByType(int type) {
            for (ListEntries nextEntry: ListEntries.values()) {
                if (nextEntry.type == type) {
                    return nextEntry;
                }
            }

            return SEPERATOR;
        }
    }



    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindItem(ListItem item) {
            // Only ClickableListItem rows receive a listener; for other rows the holder's listener
            // is left as it is.
            if (item instanceof ClickableListItem) {
                this.itemView.setOnClickListener((ClickableListItem) item);
            }
        }
    }
}
