/*
 * Card-style dashboard tile that builds its view in the constructor, choosing the plain or card
 * layout from a boolean resource, and routes clicks through availability, an optional runtime
 * permission and an optional activity result. Each subclass gets a request id from a static map
 * shared by all instances, so instances of the same class share one id for startActivityForResult.
 * Subclasses provide the intent by overriding getIntent or the deprecated getActivityToStart; with
 * neither, a click on an available tile does nothing.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;

import java.util.HashMap;

import res.BoolRes;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

public abstract class DashBoardCardButtonBase extends RelativeLayout implements View.OnClickListener {

    /**
     * Static, so ids persist for the process and are handed out per class name, not per instance.
     */
    private final static RequestIdMap requestIdMap = new RequestIdMap();
    private LayoutInflater inflater = null;
    private int requestId = 0;

    public DashBoardCardButtonBase(Context context, AttributeSet attrs, int labelTitle) {
        super(context, attrs);
        // In the layout editor nothing is inflated and the view stays empty.
        if (!isInEditMode()) {
            inflateView(LayoutIds.dashboard_button);
            View layout = (ViewGroup) inflateView(getLayoutId());
            TextView labelView = layout.findViewById(IdRes.title);
            labelView.setText(labelTitle);
            // Assigned once per instance; every instance of one class gets the same value.
            requestId = requestIdMap.assignId(this.getClass().getName());
            ViewGroup innerLayout = layout.findViewById(IdRes.info_container);
            addContentView(innerLayout);
            ImageView image = layout.findViewById(IdRes.icon);
            image.setImageResource(getIconId());
            View touch = layout.findViewById(IdRes.touch_area);
            touch.setOnClickListener(this);
            // the icon responds to clicks too
            image.setOnClickListener(this);
            // The inflated layout is added as a child only after title, content, icon and
            // listeners are set up.
            super.addView(layout);
        }
    }

    private void addContentView(ViewGroup container) {
        container.addView(inflateView(LayoutIds.dashboard_info_content));
    }

    private int getLayoutId() {
        // Example: with use_card_layout false the plain dashboard_button layout is used, with true
        // the card layout.
        if (!getResources().getBoolean(BoolRes.use_card_layout)) {
            return LayoutIds.dashboard_button;
        }
        return LayoutIds.dashboard_card_button;
    }

    public final void setInfoView(View infoView) {
        ViewGroup group = getInfoView();
        if (group.getChildCount() > 0) {
            group.removeAllViews();
        }
        group.addView(infoView);
    }

    private ViewGroup getInfoView() {
        return findViewById(IdRes.info_container);
    }

    public abstract boolean isAvailable();

    @Deprecated
    public Class<? extends Activity> getActivityToStart() {
        return null;
    }

    /**
     * A null permission check means nothing has to be granted.
     */
    public boolean needsPermission() {
        if (getPermission() != null) {
            return !getPermission().isGranted(getContext());
        }
        return false;
    }

    public boolean isResultRequired() {
        return false;
    }

    /**
     * get the runtime permission anyone wants
     *
     * @return null per default. Override and provide the right check to get the job done
     */
    public RuntimePermissionCheck getPermission() {
        return null;
    }

    /**
     * A new Intent is created on each call.
     */
    public Intent getIntent() {
        if (getActivityToStart() == null) {
            return null;
        }
        return new Intent(getContext(), getActivityToStart());
    }

    public int getRequestId() {
        return requestId;
    }

    public abstract int getIconId();

    /**
     * inflate the view with the given layout
     *
     * @param layout layout resource id
     * @return the fresh inflated view
     */
    public final View inflateView(int layout) {
        if (inflater == null) {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater.inflate(layout, null);
    }

    @Override
    public void onClick(View v) {
        handleClick();
    }

    /**
     * Order: availability first; then a null intent stops silently; then a missing permission
     * triggers its check instead of starting anything. Only when the permission is granted does
     * the activity start, with the request id when a result is required. The casts require the
     * view's context to be an Activity.
     */
    private void handleClick() {
        if (isAvailable()) {
            if (getIntent() != null) {
                if (needsPermission()) {
                    getPermission().check((Activity) getContext());
                } else {
                    if (isResultRequired()) {
                        ((Activity) getContext()).startActivityForResult(getIntent(), getRequestId());
                    } else {
                        getContext().startActivity(getIntent());
                    }
                }
            }
        } else {
            Toast.makeText(getContext(), getContext().getString(StringIds.feature_not_available), Toast.LENGTH_LONG).show();
        }
    }

    private static class RequestIdMap {

        private final HashMap<String, Short> idMap = new HashMap<>();
        private short id = 0;

        /**
         * The first call for a class advances the counter and stores it, and later calls return
         * the stored value. Trace: the counter starts at 0, so the first class gets 1; after 32767
         * it wraps to 0 for the next new class and then counts up again.
         */
        int assignId(String className) {
            if (!idMap.containsKey(className)) {
                if (id == Short.MAX_VALUE) {
                    id = 0;
                } else {
                    id++;
                }
                idMap.put(className, id);
            }
            return idMap.get(className);
        }
    }
}
