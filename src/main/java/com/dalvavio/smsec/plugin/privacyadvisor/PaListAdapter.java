package com.dalvavio.smsec.plugin.privacyadvisor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import logging.TraceLog;

import java.util.Map;

/**
 * Adapter for the filterable list of applications.
 * 
 */
public class PaListAdapter extends BaseAdapter {

    private AppListModel model;
    private Map<String, Map<String, Point>> scores;

    /**
     * Row categories by score range. Names match the range keys of the score table, compared
     * ignoring case.
     */
    enum FilterCategory {

        RED("red", Color.argb(195, 244, 165, 165)),
        YELLOW("yellow", Color.argb(195, 255, 254, 190)),
        /**
         * Alpha 0 keeps green rows on the default background.
         */
        GREEN("green", Color.argb(0, 255, 255, 255));

        private final String mName;
        private int mColor;

        FilterCategory(String name, int color) {
            mName = name;
            mColor = color;
        }

        /**
         * Any unknown name falls back to GREEN.
         */
        private static FilterCategory fromName(String name) {
            if (name.equalsIgnoreCase(RED.mName)) {
                return RED;
            }
            if (name.equalsIgnoreCase(YELLOW.mName)) {
                return YELLOW;
            }
            return GREEN;
        }

        /**
         * Get the color (row background color) for the corresponding score integer of the entry in
         * the list
         * 
         * @param entryvalue the score
         * @param databasevalues database object with information about
         *            the color by score
         * @param mFills currently selected filter flags
         * @return color to be used as background color in list
         */
        static int getColor(int entryvalue, Map<String, Map<String, Point>> databasevalues,
                PrivacyAdvisorFilter mFills) {

            // Stays green when the state code has no ranges or the score is in none of them.
            int resultcolor = GREEN.mColor;
            String code;
            code = mFills.getStateCode();

            if (!databasevalues.containsKey(code)) {
                resultcolor = GREEN.mColor;
            }
            else {
                Map<String, Point> ranges = databasevalues.get(code);
                // Ranges are inclusive at both ends and the first match wins, so overlapping
                // ranges depend on map iteration order. Example: with red 7..10 and yellow 4..6, a
                // score of 6 is yellow and 0 stays green.
                for (Map.Entry<String, Point> entry : ranges.entrySet()) {
                    if (entryvalue >= entry.getValue().x
                            && entryvalue <= entry.getValue().y) {
                        resultcolor = fromName(entry.getKey()).mColor;
                        break;
                    }
                }
            }
            return resultcolor;
        }
    }

    /**
     * ViewHolder for the app list.
     */
    static class ViewHolder {
        private TextView name;
        private ImageView icon;
    }

    /**
     * Standard Constructor.
     * 
     * @param applicationModel The model
     * @param databaseValues database object with information about
     *            the color by score
     */
    public PaListAdapter(AppListModel applicationModel, Map<String, Map<String, Point>> databaseValues) {

        model = applicationModel;
        scores = databaseValues;
    }

    /**
     * Gets the position of the app with the specified package name in the app list.
     * 
     * @param pkgName the package name
     * @return the position
     */
    public int getPosition(String pkgName) {

        return model.indexOf(pkgName);
    }

    @Override
    public int getCount() {
        return model.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Guards an empty model. Otherwise the position goes straight to the model.
        if (model.getCount() == 0) {
            return null;
        }
        return model.getItem(position);

    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so they change whenever filtering reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View elemView = convertView;
        ViewHolder holder;

        // if we have no convert view, create a new empty one
        if (elemView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            elemView = inflater.inflate(PaLayoutIds.li_pa_listitem, parent, false);

            holder = new ViewHolder();

            holder.icon = (ImageView) elemView.findViewById(PaViewIds.appImg);
            holder.name = (TextView) elemView.findViewById(PaViewIds.appName);

            elemView.setTag(holder);
        }

        RelativeLayoutListItem listElem = (RelativeLayoutListItem) elemView;
        // Recycled rows keep their previous red or yellow state, so it is cleared before the new
        // one is set.
        listElem.resetStates();

        holder = (ViewHolder) elemView.getTag();

        AppListItem aData = (AppListItem) model.getItem(position);
        holder.name.setText(aData.getAppName());

        int color = FilterCategory.getColor(aData.getScore(model.getFilter()), scores,
                model.getFilter());

        // The row state comes from comparing colors, so RED and YELLOW must keep distinct colors.
        // Green sets no state.
        if (color == FilterCategory.RED.mColor) {
            listElem.setStateRed(true);
        }
        else if (color == FilterCategory.YELLOW.mColor) {
            listElem.setStateYellow(true);
        }

        try {
            PackageManager pm = parent.getContext().getPackageManager();
            Drawable icon = pm.getApplicationIcon(aData.getPackageName());
            holder.icon.setImageDrawable(icon);
        }
        catch (PackageManager.NameNotFoundException e) {
            TraceLog.logDebugWithThrowable("name not found.", e);
            holder.icon.setImageDrawable(null);
        }

        return elemView;
    }
}
