/*
 * Collapsing toolbar that clears its scroll flags each time it is attached while touch exploration
 * is on, so it no longer moves with scrolling content.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class AccessibleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public AccessibleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccessibleCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // disables collapsing on scroll while touch exploration is active
    private void resetScrollFlags() {
        if (AccessibilityHelper.isTouchExplorationEnabled(getContext())) {
            // The cast requires the parent to be an AppBarLayout; setLayoutParams is called again
            // so the cleared flags take effect.
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) getLayoutParams();
            lp.setScrollFlags(0);
            setLayoutParams(lp);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resetScrollFlags();
    }
}
