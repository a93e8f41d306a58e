/*
 * Base for a dashboard tile that inflates a fixed layout into itself, sets the title from an XML
 * attribute, puts a default info view into its container and shows the subclass's icon. A click on
 * the touch area or the icon starts the subclass's activity when isAvailable returns true,
 * otherwise it shows a not-available toast. Subclasses supply availability, activity and icon, and
 * may replace the info view with setInfoView.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import res.IdRes;
import res.LayoutIds;
import res.StringIds;
import res.StyleableRes;

public abstract class DashBoardButtonBase extends RelativeLayout implements View.OnClickListener {

    private LayoutInflater inflater = null;

    public DashBoardButtonBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DashBoardButtonBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Runs from the constructor, so subclass overrides of getLayoutId and getIconId are called
     * before the subclass's own fields are initialized and must not rely on them.
     */
    private void initView(Context context, AttributeSet attrs) {
        // Attaching to this view makes the inflated layout its children, so the lookups below find
        // title, container and icon; the container and icon must exist in the layout, while the
        // touch area may be missing.
        View.inflate(context, getLayoutId(), this);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.dashboard_button);
            String labelTitle = a.getString(StyleableRes.dashboard_button_title);
            if (labelTitle != null) {
                ((TextView) findViewById(IdRes.title)).setText(labelTitle);
            }
            // recycle hands the typed array back to the framework after the title has been read.
            a.recycle();
        }
        ViewGroup innerLayout = (ViewGroup) findViewById(IdRes.info_container);
        addInnerLayout(innerLayout);
        ImageView image = (ImageView) findViewById(IdRes.icon);
        image.setImageResource(getIconId());
        View touch = (View) findViewById(IdRes.touch_area);
        if (touch != null) {
            touch.setOnClickListener(this);
        }
        // the icon responds to clicks too
        image.setOnClickListener(this);
    }

    private void addInnerLayout(ViewGroup container){
        container.addView(inflateView(LayoutIds.dashboard_info_content));
    }

    protected int getLayoutId(){
        return LayoutIds.dashboard_button;
    }

    public final void setInfoView(View infoView) {
        ViewGroup group = getInfoView();
        // Replaces rather than appends: after this call the container holds exactly one info view.
        if (group.getChildCount() > 0) {
            group.removeAllViews();
        }
        group.addView(infoView);
    }

    private ViewGroup getInfoView() {
        return (ViewGroup) findViewById(IdRes.info_container);
    }

    public abstract boolean isAvailable();

    public abstract Class<? extends Activity> getActivityToStart();

    public abstract int getIconId();

    public void setTitle(int title){
        TextView tv = (TextView) findViewById(IdRes.title);
        tv.setText(title);
    }

    /**
     * inflate the view with the given layout
     *
     * @param layout layout resource id
     * @return the fresh inflated view
     */
    protected View inflateView(int layout) {
        if (inflater == null) {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A null parent means the inflated root's XML layout parameters are ignored; the caller
        // adds the view to a container afterwards.
        return inflater.inflate(layout, null);
    }

    @Override
    public void onClick(View v) {
        // isAvailable is checked on every click, so availability can change between clicks.
        if (isAvailable()) {
            getContext().startActivity(new Intent(getContext(), getActivityToStart()));
        } else {
            Toast.makeText(v.getContext(), v.getContext().getString(StringIds.feature_not_available), Toast.LENGTH_LONG).show();
        }
    }
}
