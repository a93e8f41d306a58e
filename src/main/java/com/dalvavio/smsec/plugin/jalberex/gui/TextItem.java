/*
 * A read-only text row of type 1 using text_list_item. bindView shows the string for textResId in
 * the title, or an empty title when it is -1. The text passed to the constructor is not displayed
 * and is only returned from getPackageName. Clicks and enabling are ignored, and the row always
 * reports unchecked.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.protection.LayoutIds;
import app.protection.ViewIds;

public class TextItem implements ListItem {
    private final int textResId;
    private final Context context;
    private final String text;

    TextItem(int textResId, Context context, String text) {
        this.context = context;
        this.textResId = textResId;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // do nothing here
    }

    @SuppressLint("DefaultLocale") @Override
    public void bindView(View view) {
        if (textResId != -1) {
            ((TextView) view.findViewById(ViewIds.item_title)).setText(context.getResources().getString(textResId));
        } else {
            ((TextView) view.findViewById(ViewIds.item_title)).setText("");
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // do nothing here
    }

    public int getTextResId() {
        return textResId;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.text_list_item;
    }

    @Override
    public CharSequence getPackageName() {
        return text;
    }

    @Override
    public boolean isChecked() {
        return false;
    }
}
