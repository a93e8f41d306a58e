/*
 * Binds the rows of a PaAppListModel to a RecyclerView in two kinds: separator rows, view type 1,
 * whose title is cleared, and app rows, view type 0, which show the installed app's icon, its name
 * and one overlay icon per EDangerousPermissions value. Each overlay is tinted with the granted
 * colour, tinted with the denied colour when the permission is only requested, or hidden. A tap on
 * an app row is passed to the ItemClickListener with its adapter position, which the listener can
 * turn back into an item through getItem.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import compat.ColorResolver;
import logging.TraceLog;
import resources.CoreViewIds;

import java.util.ArrayList;
import java.util.List;

public class PaAppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    private final PaAppListModel appList;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Both tint colours are resolved once in the constructor: granted from the secondary resource
     * and denied from the primary one.
     */
    private final int grantedColor;
    private final int deniedColor;

    static class AppViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener {
        private final ImageView iconView;
        private final TextView titleView;
        /**
         * Holds one overlay per EDangerousPermissions value in enum order, so index i matches the
         * permission with ordinal i that bindPermissionIcons walks.
         */
        final List<OverlayImageView> permissionIcons;

        final ItemClickListener clickListener;

        public AppViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            iconView = itemView.findViewById(PaViewIds.iconView);
            titleView = itemView.findViewById(PaViewIds.titleView);
            permissionIcons = new ArrayList<OverlayImageView>();
            clickListener = listener;

            itemView.setOnClickListener(this);

            for (EDangerousPermissions dp : EDangerousPermissions.values()) {
                permissionIcons.add((OverlayImageView) itemView.findViewById(dp.getLayOutId()));
            }
        }

        static ImageView getIconView(AppViewHolder holder) {
            return holder.iconView;
        }

        static TextView getTitleView(AppViewHolder holder) {
            return holder.titleView;
        }
        @Override
        public void onClick(View v) {

            final int position = getAdapterPosition();
            // getAdapterPosition yields NO_POSITION while the row is being removed or the data is
            // waiting for a layout pass, and such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(v, position);
            }
        }

    }

    private static class SeparatorViewHolder extends RecyclerView.ViewHolder {
        final TextView separatorTitle;

        SeparatorViewHolder(View itemView) {
            super(itemView);
            separatorTitle = itemView.findViewById(CoreViewIds.separatorTitle);
        }
    }

    public PaAppListAdapter(Context context, PaAppListModel data, ItemClickListener clickListener) {
        this.context = context;
        appList = data;
        itemClickListener = clickListener;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        grantedColor = ColorResolver.resolve(context, DrawableResourceIds.secondaryResId);
        deniedColor = ColorResolver.resolve(context, DrawableResourceIds.primaryResId);
    }

    public Object getItem(int iPosition) {
        // Returns null for a position at or past the end, a case onItemClick checks before
        // casting.
        return (getItemCount() > iPosition) ? appList.getItem(iPosition) : null;
    }

    public boolean isListEmpty() {
        return  appList.getItems().isEmpty();
    }
    @Override
    public int getItemCount() {
        return (appList != null) ? appList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        if ( viewType == 0){
            // Type 0 comes from getItemViewType for app items; every other type builds a separator
            // row.
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIdHolder.appItemLayout, parent, false);

            return new AppViewHolder(itemView, itemClickListener);

        }else{
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIdHolder.separatorLayout, parent, false);

            return new SeparatorViewHolder(itemView);
        }


    }

    @Override
    public int getItemViewType(int position) {
        if ( appList.getItem(position).isSeparator())
            return 1;

        return 0;
    }

    private void bindPermissionIcons(List<OverlayImageView> permIcons, PaAppItem item, int iPosition) {
        int i = 0;

        for (EDangerousPermissions permission : EDangerousPermissions.values()) {
            // Relies on permIcons being in the same enum order as this loop, since i advances once
            // per permission.
            OverlayImageView overlay = permIcons.get(i);

            overlay.setTag(iPosition);

            // Granted wins over requested: a permission that is both granted and requested gets
            // the granted tint and setDenied(false).
            if (item.isPermissionGranted(permission)) {
                overlay.setVisibility(View.VISIBLE);
                overlay.setColorFilter(grantedColor, PorterDuff.Mode.SRC_ATOP);
                overlay.setDenied(false);
            } else if (item.isPermissionRequested(permission)) {
                overlay.setVisibility(View.VISIBLE);
                overlay.setColorFilter(deniedColor, PorterDuff.Mode.SRC_ATOP);
                overlay.setDenied(true);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the remaining icons stay
                // in fixed columns.
                overlay.setVisibility(View.INVISIBLE);
                overlay.setDenied(false);
            }
            i++;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an app's id changes whenever the list is re-sorted.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final PaAppItem item = appList.getItem(position);

        if (item.isSeparator()) {

            ((SeparatorViewHolder) viewHolder).separatorTitle.setText("");
            return;
        }

        // If the package is no longer installed, the error is logged and the icon view is
        // cleared.
        try {
            // The cast holds because a non-separator item gets view type 0 and therefore an
            // AppViewHolder.
            AppViewHolder.getIconView((AppViewHolder) viewHolder).setImageDrawable(context.getPackageManager().getApplicationIcon(item.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            TraceLog.logErrorWithThrowable("PaListAdapter60 name not found." ,e);
            AppViewHolder.getIconView((AppViewHolder) viewHolder).setImageDrawable(null);
        }

        AppViewHolder.getTitleView((AppViewHolder) viewHolder).setText(item.getAppName());
        bindPermissionIcons(((AppViewHolder) viewHolder).permissionIcons, item, position);
    }
}
