/*
 * Text field that works as a color picker. A tap opens a five-column color grid filled from a
 * resource array, and the chosen color tints the field's right-hand compound drawable. If that
 * drawable does not exist yet, the tint is deferred through drawPending and retried in onDraw.
 * getColor reports white and opaque black as 0.
 */
package com.dalvavio.otp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatEditText;

import account.ResIdsSingle;
import account.StringRes;

import app.colorpicker.ColorPickerBuilder;

import drawable.DrawableUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ColorSpinner extends AppCompatEditText implements View.OnClickListener, DialogInterface.OnClickListener, ColorPickerBuilder.ColorPickerCallback {

    private boolean drawPending = false;
    private int color;
    private ColorPickerBuilder colorDialog = null;

    public ColorSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    public ColorSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Index 2 is the right-hand compound drawable. When it is missing, drawPending is set so that
     * onDraw retries the tint.
     */
    private void refreshDrawable() {
        if (super.getCompoundDrawables()[2] != null) {
            DrawableUtils.setTint(super.getCompoundDrawables()[2], color);
            drawPending = false;
        } else {
            drawPending = true;
        }
    }

    @Override
    public void onClick(View view) {
        // The view's context is cast to Activity, so the field must be inflated with an activity
        // context.
        colorDialog = new ColorPickerBuilder((Activity) view.getContext());
        colorDialog.setListener(this);
        colorDialog.setColumns(5);
        // The colors come as strings from a resource array and are copied into a new ArrayList for
        // the builder.
        colorDialog.setColors(new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(ResIdsSingle.colors))));
        colorDialog.setTitle(getResources().getString(StringRes.color_dialog_title));
        colorDialog.setItemSize(50, 50);

        colorDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int pos) {

    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        setColor(color);
    }

    @Override
    public void onCancel() {
    }

    public int getColor() {
        // White and opaque black count as no color.
        if (-1 == color || -16777216 == color)
            return 0;
        else
            return color;

    }

    public void setColor(int color) {
        // An incoming -1 (white) is stored as TRANSPARENT, which is 0, so the tint becomes
        // transparent.
        if (-1 == color) {
            this.color = android.graphics.Color.TRANSPARENT;
        } else {
            this.color = color;
        }

        refreshDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Applied on every draw, so the field cannot take focus and a tap reaches onClick to open
        // the picker.
        setFocusable(false);
        setClickable(true);

        // Reapplies a deferred tint by passing the stored color back through setColor, which tries
        // refreshDrawable again.
        if (drawPending) {
            setColor(color);
        }
    }

    @Override
    public void addExtraDataToAccessibilityNodeInfo(AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
        super.addExtraDataToAccessibilityNodeInfo(info, extraDataKey, arguments);
    }

    /**
     * Does nothing until the picker has been opened once; after that the builder is kept, so it
     * can be dismissed later.
     */
    public void dismissPicker() {
        if (colorDialog != null) {
            colorDialog.dismiss();
        }
    }

}
