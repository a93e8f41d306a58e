/*
 * Draws horizontal line dividers in a RecyclerView using the theme's list divider drawable. The
 * constructor reads the drawable and fixes the orientation. getItemOffsets reserves the drawable's
 * height below every item. onDraw paints a divider into that gap only between two neighbouring
 * visible items whose view holders both implement DividerItem.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This ItemDecoration can be used to draw line dividers between items within a
 * {@link RecyclerView}'s layout. A divider is drawn between two adjacent items
 * only if both of them implement the {@link DividerItem} marker interface.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Currently the only supported orientation is vertical.
     */
    private static final int[] LIST_DIVIDER_ATTRS = {
            android.R.attr.listDivider
    };

    private static final int[] DIVIDER_HEIGHT_ATTRS = {
            android.R.attr.dividerHeight,
            android.R.attr.divider
    };

    /**
     * Reused for every child measured in drawVertical, so drawing allocates no rectangles.
     */
    private final Rect bounds = new Rect();
    private Drawable divider;

    private int orientation;

    public DividerItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(LIST_DIVIDER_ATTRS);
        divider = a.getDrawable(0);
        // A missing drawable only logs a warning; getItemOffsets then reserves no space and onDraw
        // draws nothing.
        if (divider == null) {
            Log.w("DividerItem",
                    "@android:attr/listDivider was not set in the theme used for this "
                            + "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        a.recycle();
        setOrientation(LinearLayoutManager.VERTICAL);
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int right, left;
        // With clipToPadding the divider spans only the padded content width and is clipped to the
        // padded area; otherwise it spans the full width of the list.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        // Dividers sit between pairs, so fewer than two children draw nothing; the restore still
        // balances the save above.
        if (childCount < 2) {
            canvas.restore();
            return; // no divider needed
        }

        int previousPosition;
        boolean isDividerItem, previousIsDividerItem = false;
        // Child i is paired with adapter position firstVisible + i; the cast means the layout
        // manager must be a LinearLayoutManager or a subclass.
        previousPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();

        for (int i = 0; i < childCount; i++) {
            isDividerItem = parent.findViewHolderForAdapterPosition(previousPosition + i) instanceof DividerItem;
            // Example: visible positions 5, 6 and 7, where 5 and 6 are DividerItems and 7 is not:
            // i=1 draws one divider below child 0, and i=2 draws none. i=0 never draws because the
            // flag starts false.
            if(previousIsDividerItem && isDividerItem) {
                final View child = parent.getChildAt(i - 1);
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // The divider fills the bottom offset reserved by getItemOffsets and is shifted by
                // the child's translation so it follows animated items.
                final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                final int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            previousIsDividerItem = isDividerItem;
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Every item gets the offset, whether or not it implements DividerItem; orientation is
        // always VERTICAL because setOrientation rejects anything else.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        }

    }

    /**
     * Sets the orientation for this divider. Only {@link LinearLayoutManager#VERTICAL} is supported.
     *
     * @param orientation {@link LinearLayoutManager#VERTICAL}
     */
    public void setOrientation(int orientation) {
        // Any other value throws, so orientation stays VERTICAL for the life of the decoration.
        if (orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be VERTICAL, HORIZONTAL not tested yet.");
        }
        this.orientation = orientation;
    }

    /**
     * Marker interface that can be implemented to include the item in the divider
     * calculations.
     */
    public interface DividerItem {
    }
}
