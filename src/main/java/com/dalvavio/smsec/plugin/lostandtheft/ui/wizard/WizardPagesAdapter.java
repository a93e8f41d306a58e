package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the wizard's overview page: each page's title with the icon of its configuration state.
 */
public class WizardPagesAdapter extends BaseAdapter {

    private final List<WizardPagesEnum> pages;

    public WizardPagesAdapter(List<WizardPagesEnum> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        final WizardPagesEnum page = pages.get(position);
        row.setText(page.getTitleResourceId());
        row.setCompoundDrawablesWithIntrinsicBounds(page.getConfigStateIcon(parent.getContext()), 0, 0, 0);
        return row;
    }
}
