package com.dalvavio.smsec.plugin.spamprotection.gui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterManager;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.ISpamData;
import com.dalvavio.smsec.plugin.spamprotection.gui.numberlist.NumberListManager;
import com.dalvavio.smsec.plugin.spamprotection.gui.numberlist.SpamProtectionListActivity;
import com.dalvavio.smsec.plugin.spamprotection.gui.quarantine.SpamProtectionQuarantineActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the spam protection settings: the SMS and call filter switches, the blocking rules
 * that depend on them, and the links to the block list, the allow list and the quarantine. The
 * switches are kept here until saveSettings stores them.
 */
public class SpamNumberListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private static final int TYPE_SWITCH = 0;
    private static final int TYPE_LINK = 1;
    private static final int TYPE_SEPARATOR = 2;

    private final List<ISpamSettingsItem> items = new ArrayList<>();
    private final SwitchItem smsFilter;
    private final SwitchItem callFilter;

    public SpamNumberListAdapter(Context context, boolean callPermitted) {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        smsFilter = new SwitchItem(SpamProtectionResources.StringIds.sp_settings_sms_filter_title,
                ISpamSettingsItem.SettingsDependency.NONE, null,
                prefs.getBoolean(Preferences.PREF_SMS_MMS_FILTERING_SETTING, false), true);
        callFilter = new SwitchItem(SpamProtectionResources.StringIds.sp_settings_call_filter_title,
                ISpamSettingsItem.SettingsDependency.NONE, FilterManagerHelper.FilterType.CALLFILTER,
                FilterManagerHelper.FilterType.CALLFILTER.read(context), callPermitted);
        items.add(smsFilter);
        items.add(callFilter);
        addRule(context, SpamProtectionResources.StringIds.sp_settings_block_listed_numbers_title,
                FilterManagerHelper.FilterType.BLOCK_NUMBERS);
        addRule(context, SpamProtectionResources.StringIds.sp_settings_block_unknown_numbers_title,
                FilterManagerHelper.FilterType.BLOCK_UNKNOWN_NUMBERS);
        addRule(context, SpamProtectionResources.StringIds.sp_settings_block_numbers_not_in_contacts_title,
                FilterManagerHelper.FilterType.BLOCK_NOT_IN_CONTACTS);
        addRule(context, SpamProtectionResources.StringIds.sp_settings_contacts_never_blocked_title,
                FilterManagerHelper.FilterType.CONTACT_NEVER_BLOCKED);
        items.add(new SeparatorItem(SpamProtectionResources.StringIds.sp_settings_numbers_separator_protocol_title));
        items.add(new ListLinkItem(context, SpamProtectionResources.StringIds.sp_settings_numbers_always_blocked_title, ISpamData.SpamType.BLOCK));
        items.add(new ListLinkItem(context, SpamProtectionResources.StringIds.list_view_allow_title_string, ISpamData.SpamType.ALLOW));
        items.add(new QuarantineLinkItem());
    }

    private void addRule(Context context, int titleId, FilterManagerHelper.FilterType type) {
        items.add(new SwitchItem(titleId, ISpamSettingsItem.SettingsDependency.BOTH, type, type.read(context), true));
    }

    /**
     * Rebuilds the filter chains from the stored settings and lists.
     */
    public static void refreshFilterState(Context context) {
        FilterManager.getInstance(context).refresh();
    }

    /**
     * Stores the switches and rebuilds the filter chains.
     */
    public void saveSettings(Context context) {
        if (context == null) {
            return;
        }
        SmSecPreferences.getInstance(context).putBoolean(Preferences.PREF_SMS_MMS_FILTERING_SETTING, smsFilter.isChecked());
        for (ISpamSettingsItem item : items) {
            if (item instanceof SwitchItem && ((SwitchItem) item).type != null) {
                ((SwitchItem) item).type.store(context, item.isChecked());
            }
        }
        refreshFilterState(context);
    }

    private boolean isDependencyMet(ISpamSettingsItem.SettingsDependency dependency) {
        switch (dependency) {
            case SMS:
                return smsFilter.isChecked();
            case CALL:
                return callFilter.isChecked();
            case BOTH:
                return smsFilter.isChecked() || callFilter.isChecked();
            default:
                return true;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        final ISpamSettingsItem item = items.get(position);
        if (item instanceof SwitchItem) {
            return TYPE_SWITCH;
        }
        return item instanceof SeparatorItem ? TYPE_SEPARATOR : TYPE_LINK;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            final int type = getItemViewType(position);
            final int layout = type == TYPE_SWITCH ? android.R.layout.simple_list_item_multiple_choice
                    : type == TYPE_LINK ? android.R.layout.simple_list_item_2 : android.R.layout.simple_list_item_1;
            view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        items.get(position).bindView(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list fragment sets a new adapter on every resume but keeps the first one as its
        // click listener: the click goes to the adapter that the list shows.
        final SpamNumberListAdapter shown = parent.getAdapter() instanceof SpamNumberListAdapter
                ? (SpamNumberListAdapter) parent.getAdapter() : this;
        final ISpamSettingsItem item = shown.items.get(position);
        if (item.isEnabled()) {
            item.onClick(view);
            shown.notifyDataSetChanged();
        }
    }

    /**
     * A setting switched on and off by a click; enabled while the filter it depends on is on.
     */
    private final class SwitchItem implements ISpamSettingsItem {
        private final int titleId;
        private final SettingsDependency dependency;
        final FilterManagerHelper.FilterType type;
        private final boolean permitted;
        private boolean checked;

        SwitchItem(int titleId, SettingsDependency dependency, FilterManagerHelper.FilterType type, boolean checked, boolean permitted) {
            this.titleId = titleId;
            this.dependency = dependency;
            this.type = type;
            this.checked = checked && permitted;
            this.permitted = permitted;
        }

        @Override
        public SettingsDependency getDependency() {
            return dependency;
        }

        @Override
        public int getTitleResId() {
            return titleId;
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public boolean isEnabled() {
            return permitted && isDependencyMet(dependency);
        }

        @Override
        public void bindView(View view) {
            final CheckedTextView text = view.findViewById(android.R.id.text1);
            text.setText(titleId);
            text.setChecked(checked);
            text.setEnabled(isEnabled());
        }

        @Override
        public void setChecked(boolean isChecked) {
            checked = isChecked;
        }

        @Override
        public void onClick(View v) {
            setChecked(!checked);
        }
    }

    /**
     * Opens an allow or block list; its second line counts the entries.
     */
    private final class ListLinkItem implements ISpamSettingsItem {
        private final int titleId;
        private final ISpamData.SpamType listType;
        private final int count;

        ListLinkItem(Context context, int titleId, ISpamData.SpamType listType) {
            this.titleId = titleId;
            this.listType = listType;
            this.count = NumberListManager.getEntryCount(context, listType);
        }

        @Override
        public SettingsDependency getDependency() {
            return SettingsDependency.NONE;
        }

        @Override
        public int getTitleResId() {
            return titleId;
        }

        @Override
        public boolean isChecked() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public void bindView(View view) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(titleId);
            ((TextView) view.findViewById(android.R.id.text2)).setText(view.getResources()
                    .getQuantityString(listType.getSecondaryInfoStringId(), count, count));
        }

        @Override
        public void setChecked(boolean isChecked) {
        }

        @Override
        public void onClick(View v) {
            final Intent intent = new Intent(v.getContext(), SpamProtectionListActivity.class);
            intent.putExtra(ISpamData.SpamType.SPAM_TYPE_EXTRAS_KEY, listType);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Opens the spam quarantine.
     */
    private static final class QuarantineLinkItem implements ISpamSettingsItem {

        @Override
        public SettingsDependency getDependency() {
            return SettingsDependency.NONE;
        }

        @Override
        public int getTitleResId() {
            return SpamProtectionResources.StringIds.sp_quarantine_title;
        }

        @Override
        public boolean isChecked() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public void bindView(View view) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(getTitleResId());
            ((TextView) view.findViewById(android.R.id.text2)).setText("");
        }

        @Override
        public void setChecked(boolean isChecked) {
        }

        @Override
        public void onClick(View v) {
            v.getContext().startActivity(new Intent(v.getContext(), SpamProtectionQuarantineActivity.class));
        }
    }

    /**
     * A heading row.
     */
    private static final class SeparatorItem implements ISpamSettingsItem {
        private final int titleId;

        SeparatorItem(int titleId) {
            this.titleId = titleId;
        }

        @Override
        public SettingsDependency getDependency() {
            return SettingsDependency.NONE;
        }

        @Override
        public int getTitleResId() {
            return titleId;
        }

        @Override
        public boolean isChecked() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public void bindView(View view) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(titleId);
        }

        @Override
        public void setChecked(boolean isChecked) {
        }

        @Override
        public void onClick(View v) {
        }
    }
}
