package com.dalvavio.smsec.plugin.privacyadvisor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * List row that adds a custom red or yellow drawable state, with at most one of the two set at a
 * time.
 */
public class RelativeLayoutListItem extends RelativeLayout {

    /** State array indicating item should draw in **red** state */
    private static final int[] stateRedDrawableStates = {AttrIds.state_red};

    /** State array indicating item should draw in **yellow** state */
    private static final int[] stateYellowDrawableStates = {AttrIds.state_yellow};

    private boolean stateRed;
    private boolean stateYellow;

    public RelativeLayoutListItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutListItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clears both colours and always refreshes, even if neither was set.
     */
    public void resetStates() {
        stateRed = false;
        stateYellow = false;
        refreshDrawableState();
    }

    /**
     * Overrides onCreateDrawableState to set
     *  the proper state of the list item on each call.
     *
     * @param  extraSpace
     *         the number of extra state slots to reserve.
     */
    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        if (stateRed) {
            // Reserves one extra slot for the custom state. Red is checked first, so it wins over
            // yellow.
            int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, stateRedDrawableStates);
            return drawableState;
        } else if (stateYellow) {
            int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, stateYellowDrawableStates);
            return drawableState;
        }
        return super.onCreateDrawableState(extraSpace);
    }


    public void setStateRed(final boolean stateRed) {
        // Setting either colour clears the other, and the drawable state is refreshed only when
        // the value actually changes.
        if (this.stateRed != stateRed) {
            this.stateRed = stateRed;
            this.stateYellow = false;
            refreshDrawableState();
        }
    }


    public void setStateYellow(final boolean stateYellow) {
        if (this.stateYellow != stateYellow) {
            this.stateYellow = stateYellow;
            this.stateRed = false;
            refreshDrawableState();
        }
    }

}
