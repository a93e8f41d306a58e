/*
 * Turns touches on a RecyclerView into click and long-press callbacks that carry the touched child
 * view and its adapter position. A GestureDetector inspects each intercepted event that lands on a
 * child. A completed single tap makes onInterceptTouchEvent report a click, while a long press is
 * reported from inside the detector's callback. No event is consumed, so scrolling and the child
 * views still receive every touch.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui.whiteblacklist;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHandler implements RecyclerView.OnItemTouchListener {

    private ItemClickCallback listener;

    private GestureDetector gestureDetector;

    public ItemTouchHandler(Context context, final RecyclerView recyclerView,
                            final ItemClickCallback listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Returning true makes gestureDetector.onTouchEvent return true for the up
                        // event of a tap, which is how onInterceptTouchEvent recognises a click.
                        return true;
                    }

                    public void onLongPress(MotionEvent e) {
                        // Finds the row under the press point again, because the detector reports
                        // only coordinates; a press between rows finds no child and is ignored.
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null && listener != null) {
                            listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                        }
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of the short-circuit, the detector is fed only events that land on a child while
        // a listener exists, so a gesture that starts between rows is not tracked.
        if (child != null && listener != null
                && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false keeps the RecyclerView from taking over the gesture, so it is not routed
        // to onTouchEvent below.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // empty
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // empty
    }

    public interface ItemClickCallback {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
