/*
 * Collects picker settings through chained setters and, in show(), builds a ColorDialog around a
 * layout inflated once in the constructor. show() loads colors if none were given, creates a
 * ColorAdapter with or without the callback, copies the stored settings into it, wires the OK and
 * cancel buttons, and opens the dialog at wrap-content size. The activity and the dialog are held
 * through weak references, so every use first checks that they still exist. Settings stored in
 * this class reach the grid only through a call to show().
 */
package app.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ColorPickerBuilder {
    private WeakReference<Activity> activityRef;
    private WeakReference<ColorDialog> dialogRef;
    private TypedArray colorArray;
    private ArrayList<ColorItem> colors;
    private ColorPickerCallback listener;
    private ColorAdapter adapter;
    private View contentView;
    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    private LinearLayout buttonBar;
    private AppCompatButton okButton, cancelButton;
    /**
     * dismissOnClick controls whether the OK and cancel buttons close the dialog. hasCallback
     * chooses the adapter constructor in show().
     */
    private boolean dismissOnClick, hasCallback;

    private int marginLeft, marginRight, marginTop, marginBottom;
    private int columns, selectedColor;
    private int cellMarginLeft, cellMarginRight, cellMarginTop, cellMarginBottom;
    private int textColor, cellBackground;
    private int itemWidth, itemHeight;
    private int paddingLeft, paddingRight, paddingBottom, paddingTop;
    private boolean useHeader, hideButtons, centerGrid;
    private String title, okLabel, cancelLabel;


    /**
     * Defaults are 5 columns, margins of 5 on each side before dpToPx scaling, and title and
     * button labels taken from string resources.
     */
    public ColorPickerBuilder(Activity activity) {
        contentView = LayoutInflater.from(activity).inflate(LayoutIds.dialogLayout, null, false);
        rootLayout = contentView.findViewById(ViewIds.rootLayout);
        recyclerView = contentView.findViewById(ViewIds.recyclerView);
        buttonBar = contentView.findViewById(ViewIds.buttonBar);
        cancelButton = (AppCompatButton) contentView.findViewById(ViewIds.cancelButton);
        okButton = (AppCompatButton) contentView.findViewById(ViewIds.okButton);
        activityRef = new WeakReference<>(activity);
        dismissOnClick = true;
        marginLeft = 5;
        marginRight = 5;
        marginTop = 5;
        marginBottom = 5;
        title = activity.getString(StringIds.titleText);
        okLabel = activity.getString(StringIds.okText);
        cancelLabel = activity.getString(StringIds.cancelText);
        selectedColor = 0;
        columns = 5;
    }

    /**
     * Reads each entry of the default color array, using 0 for an entry that is not a color. The
     * array is recycled after reading. If the activity is gone, colors keeps its previous value.
     */
    private ColorPickerBuilder loadColors() {
        Context context;
        if (activityRef != null && (context = activityRef.get()) != null) {
            colorArray = context.getResources().obtainTypedArray(ColorArrayIds.colorArray);
            colors = new ArrayList<>();
            for (int x = 0; x < colorArray.length(); x++)
                colors.add(new ColorItem(colorArray.getColor(x, 0), false));
            colorArray.recycle();
        }
        return this;
    }

    public void dismiss() {
        Dialog dialog;
        if (dialogRef != null && (dialog = dialogRef.get()) != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * This interface has no methods.
     */
    public interface ColorPickerState {
    }

    /**
     * Stores the value in cellBackground, which show() later passes to the adapter as the cell
     * background drawable.
     */
    public ColorPickerBuilder setHeaderRes(int headerRes) {
        this.cellBackground = headerRes;
        return this;
    }

    public ColorPickerBuilder setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as one
     * without a leading '#'. The previous list is replaced even if parsing stops partway.
     */
    public ColorPickerBuilder setColors(ArrayList<String> hexColors) {
        colors = new ArrayList<>();
        for (int x = 0; x < hexColors.size(); x++)
            colors.add(new ColorItem(Color.parseColor(hexColors.get(x)), false));
        return this;
    }

    public ColorPickerBuilder setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    /**
     * Hides the OK and cancel bar, because a cell click now reports the choice and closes the
     * dialog. The dismiss() call does nothing before show(), because dialogRef is still null.
     */
    public ColorPickerBuilder setListener(ColorPickerCallback listener) {
        hasCallback = true;
        buttonBar.setVisibility(View.GONE);
        this.listener = listener;
        dismiss();
        return this;
    }

    public ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public void show() {
        Activity activity;
        if (activityRef != null && (activity = activityRef.get()) != null) {
            // Both a null list and an empty list fall back to the default color array.
            if (colors == null || colors.isEmpty()) loadColors();
            AppCompatTextView titleView = contentView.findViewById(ViewIds.titleView);
            if (title != null) {
                titleView.setText(title);
                // Padding is applied only when a title is present, and each side goes through
                // ColorUtils.dpToPx.
                titleView.setPadding(ColorUtils.dpToPx(paddingLeft, activity), ColorUtils.dpToPx(paddingTop, activity), ColorUtils.dpToPx(paddingRight, activity), ColorUtils.dpToPx(paddingBottom, activity));
            }
            // Each call creates a new dialog around the same contentView and replaces dialogRef,
            // so dismiss() affects only the latest dialog.
            dialogRef = new WeakReference<>(new ColorDialog(activity, contentView));
            GridLayoutManager layoutManager = new GridLayoutManager(activity, columns);
            recyclerView.setLayoutManager(layoutManager);
            if (hasCallback)
                adapter = new ColorAdapter(colors, listener, dialogRef);
            else
                adapter = new ColorAdapter(colors);
            if (centerGrid) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, titleView.getId());
                // -1 is RelativeLayout.TRUE. The grid is limited to its content width and centered
                // under the title.
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                recyclerView.setLayoutParams(params);
            }
            recyclerView.setAdapter(adapter);
            // Each of these blocks runs only when its setting is non-zero, so a zero keeps the
            // adapter's own default, such as its 0/3/3/0 button margins.
            if (cellMarginBottom != 0 || cellMarginLeft != 0 || cellMarginRight != 0 || cellMarginTop != 0)
                adapter.setGridMargins(cellMarginLeft, cellMarginTop, cellMarginRight, cellMarginBottom);
            if (textColor != 0)
                adapter.setTextColor(textColor);
            if (marginBottom != 0 || marginLeft != 0 || marginRight != 0 || marginTop != 0)
                adapter.setButtonMargins(
                        ColorUtils.dpToPx(marginLeft, activity),
                        ColorUtils.dpToPx(marginTop, activity),
                        ColorUtils.dpToPx(marginRight, activity),
                        ColorUtils.dpToPx(marginBottom, activity)
                );
            // If either dimension is non-zero, both are converted and passed together.
            if (itemHeight != 0 || itemWidth != 0)
                adapter.setItemSize(ColorUtils.dpToPx(itemWidth, activity), ColorUtils.dpToPx(itemHeight, activity));

            if (useHeader)
                setHeaderRes(HeaderIds.headerRes);
            if (cellBackground != 0)
                adapter.setCellBackground(cellBackground);
            // 0 means no preselection, so a color whose int value is 0 cannot be preselected.
            if (selectedColor != 0)
                adapter.selectColor(selectedColor);
            if (hideButtons) {
                cancelButton.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
            }
            cancelButton.setText(cancelLabel);
            okButton.setText(okLabel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel closes the dialog first and only then notifies the listener, if one
                    // was set.
                    if (dismissOnClick) {
                        dismiss();
                        if (listener != null)
                            listener.onCancel();
                    }
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dismissOnClick)
                        dismiss();
                }
            });
            Dialog dialog;
            // The dialog is not shown if it was collected or the activity is finishing.
            if (dialogRef != null && (dialog = dialogRef.get()) != null && !activity.isFinishing()) {
                dialog.show();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // The current window attributes are copied, so only the width and height change to
                // wrap content.
                params.copyFrom(dialog.getWindow().getAttributes());
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(params);
            }
        }
    }

    public interface ColorPickerCallback {
        void onColorSelected(int position, int color);

        void onCancel();
    }
}
