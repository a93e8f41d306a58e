/*
 * Shows a list of MenuItem2 objects in a RecyclerView, picking a row layout from each item's
 * integer viewType. getItemViewType passes that number through, onCreateViewHolder inflates the
 * matching layout and holder subclass, and onBindViewHolder casts the holder back by the same
 * number, so these three switches must stay in step. The item list is shared with the caller and
 * replaced in place by replaceItems. The adapter also answers AttestationItemDecoration's
 * callbacks: it marks titled headers as selectable and binds header text into a view it is handed.
 */
package app.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import logging.TraceLog;
import decoration.AttestationItemDecoration;
import androidx.core.content.ContextCompat;
import res.IdRes;
import res.LayoutIds;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder>
        implements AttestationItemDecoration.ItemSelectionCallback{

    /**
     * The list is held by reference: the two-argument constructor stores the caller's list, so
     * replaceItems clears and refills that same list and the caller sees the change.
     */
    private final ArrayList<MenuItem2> items;
    private final Context context;

    public MenuAdapter(Context context) {
        this(new ArrayList<>(), context);
    }
    public MenuAdapter(ArrayList<MenuItem2> menu_items, Context context) {
        this.items = menu_items;
        this.context = context;
    }

    /**
     * Fills a possibly recycled holder for one item. Title and click handling come first because
     * they are common to every type, then the fields for the item's type. Since holders are
     * reused, each branch that can show a view also sets its hidden state, or text from an earlier
     * row would stay visible.
     */
    @Override
    @SuppressLint("InflateParams")
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {
        final MenuItem2 item = items.get(position);
        if(item == null) { return; }

        // The title shows only when it is non-empty. For a ButtonHolder, titleView is the button
        // itself, so this sets the button label.
        if(item.title != null && !TextUtils.isEmpty(item.title)) {
            holder.titleView.setText(item.title);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        // When both are set, the intent wins and the listener is never called; for example, a
        // SubtitleItem built with an intent starts that activity. Layouts without a clickTarget
        // view get no row-level click.
        if (holder.clickTarget != null && (item.intent != null || item.listener != null)) {
            holder.clickTarget.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (item.intent != null) {
                        context.startActivity(item.intent);
                    } else if (item.listener != null) {
                        item.listener.onClick(v);
                    }
                }
            });
        } else if (holder.clickTarget != null) {
            // A recycled holder may still carry the previous item's listener, so it is removed.
            // Clickable is reset afterwards because setting any listener, even null, turns
            // clickable on.
            holder.clickTarget.setOnClickListener(null);
            holder.clickTarget.setClickable(false);
        }

        switch (item.viewType) {
            // Types 0, 1 and 3 paint the background from colorResId and the icon from iconResId.
            // Their layouts need a background view, since it is used here without a null check.
            case 0:
                holder.background.setBackground(new ColorDrawable(ContextCompat.getColor(context, item.colorResId)));
                ImageHolder imgHolder = (ImageHolder) holder;
                imgHolder.icon.setImageDrawable(ContextCompat.getDrawable(context, item.iconResId));
                break;
            case 1:
                holder.background.setBackground(new ColorDrawable(ContextCompat.getColor(context, item.colorResId)));
                IconHolder iconHolder = (IconHolder) holder;
                iconHolder.icon.setImageDrawable(ContextCompat.getDrawable(context, item.iconResId));
                break;
            case 2:
                // Subtitle and secondary text each show only when non-empty. SubtitleItem never
                // sets secondaryText, so that view stays hidden for it.
                if(item.subtitle != null && !item.subtitle.isEmpty()) {
                    ((TwoTextHolder) holder).subtitleView.setText(item.subtitle);
                    ((TwoTextHolder) holder).subtitleView.setVisibility(View.VISIBLE);
                } else {
                    ((TwoTextHolder) holder).subtitleView.setVisibility(View.GONE);
                }

                if (item.secondaryText != null && !item.secondaryText.isEmpty()) {
                    ((TwoTextHolder) holder).secondaryTextView.setText(item.secondaryText);
                    ((TwoTextHolder) holder).secondaryTextView.setVisibility(View.VISIBLE);
                } else
                    ((TwoTextHolder) holder).secondaryTextView.setVisibility(View.GONE);
                break;
            case 3:
                holder.background.setBackground(new ColorDrawable(ContextCompat.getColor(context, item.colorResId)));
                IconTextHolder textHolder = ((IconTextHolder) holder);
                textHolder.icon.setImageDrawable(ContextCompat.getDrawable(context, item.iconResId));
                // The subtitle goes into the view with the subtitle id, with no empty check; a
                // null subtitle shows as empty text.
                textHolder.textView.setText(item.subtitle);
                break;
            case 4:
                if(item.rows == null) break;
                // The table is rebuilt on every bind. removeAllViews drops rows left by an earlier
                // item before the new rows are appended.
                LayoutInflater inflater = LayoutInflater.from(context);
                ((TableHolder) holder).table.removeAllViews();
                for(int j = 0; j < item.rows.length; j++) {
                    // Rows are inflated without a parent, which is why InflateParams is
                    // suppressed. Each entry is a label/value pair: [j][0] is the label, hidden
                    // when empty, and [j][1] is the value.
                    TableRow row = (TableRow) inflater.inflate(LayoutIds.tableRow, null);
                    if(item.rows[j][0] != null && !TextUtils.isEmpty(item.rows[j][0])) {
                        ((TextView) row.findViewById(IdRes.rowLabel)).setText(item.rows[j][0]);
                        row.findViewById(IdRes.rowLabel).setVisibility(View.VISIBLE);
                    } else {
                        row.findViewById(IdRes.rowLabel).setVisibility(View.GONE);
                    }
                    ((TextView) row.findViewById(IdRes.rowValue)).setText(item.rows[j][1]);
                    ((TableHolder) holder).table.addView(row);
                    // Dividers go only between rows: 3 rows give row, divider, row, divider, row,
                    // which is 5 children.
                    if(j < item.rows.length-1) {
                        ((TableHolder) holder).table.addView(inflater.inflate(LayoutIds.tableDivider, null));
                    }
                }
                break;
            // The listener is set on the button here; if the layout also has a clickTarget, the
            // same listener was bound there above. A nonzero iconResId is drawn at the button's
            // left edge.
            case 6:
                ((ButtonHolder) holder).button.setOnClickListener(item.listener);
                if(item.subtitle!=null && !item.subtitle.isEmpty()){
                    ((ButtonHolder) holder).caption.setText(item.subtitle);
                    ((ButtonHolder) holder).caption.setVisibility(View.VISIBLE);
                } else {
                    ((ButtonHolder) holder).caption.setVisibility(View.GONE);
                }
                if(item.iconResId != 0) {
                    ((ButtonHolder) holder).button.setCompoundDrawablesWithIntrinsicBounds(
                            item.iconResId,
                            0, 0, 0
                    );

                }
                break;
            case 7:
                // The checked state comes from item.checked and the switch's label from
                // secondaryText. Clicks go to item.listener; the new state is not written back to
                // the item.
                final SwitchHolder switchHolder = (SwitchHolder) holder;
                switchHolder.toggle.setChecked(item.checked);
                switchHolder.toggle.setText(item.secondaryText);
                switchHolder.toggle.setOnClickListener(item.listener);
                if(item.subtitle!=null && !item.subtitle.isEmpty()) {
                    switchHolder.subtitleView.setText(item.subtitle);
                    switchHolder.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    switchHolder.subtitleView.setVisibility(View.GONE);
                }
                break;
        }
    }



    /**
     * Maps each view type to its layout and holder class; the number must match the cast in
     * onBindViewHolder. Type 5 gets a plain HeaderHolder because only the title is bound. Unknown
     * types, including the -1 from getItemViewType, are logged and then rejected with an
     * exception.
     */
    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch(viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemImage, parent, false);
                return new ImageHolder(v);
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemIcon, parent, false);
                return new IconHolder(v);
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemTwoText, parent, false);
                return new TwoTextHolder(v);
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemIconText, parent, false);
                return new IconTextHolder(v);
            case 4:
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemTable, parent, false);
                return new TableHolder(v);
            case 5:
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemHeader, parent, false);
                return new HeaderHolder(v);
            case 6:
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemButton, parent, false);
                return new ButtonHolder(v);
            case 7:
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemSwitch, parent, false);
                return new SwitchHolder(v);
            default:
                TraceLog.logErrorWithTag("MCVA","onCreateViewHolder unknown view type");
                throw new IllegalArgumentException("onCreateViewHolder unknown view type");
        }
    }

    /**
     * The list is cleared before it is copied into, so newItems must not be the adapter's own
     * list, or the result is empty. notifyDataSetChanged rebinds every row because no per-item
     * change is computed.
     */
    public void replaceItems(ArrayList<MenuItem2> newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Only header items (type 5) with a non-blank title are selectable. Out-of-range positions
     * return false instead of throwing, so callers may ask about any index.
     */
    @Override
    public boolean isSelectable(int position) {
        if(position < 0 || position >= items.size())
            return false;
        MenuItem2 item = items.get(position);
        if (item.viewType == 5 && StringUtils.isNotBlank(item.title))
            return true;

        return false;
    }

    @Override
    public int getHeaderLayoutId(int position) {
        // Every position gets the same header layout; the position is not used.
        return LayoutIds.itemHeader;
    }

    @Override
    public void bindHeader(View headerView, int position) {
        // Unlike isSelectable, this has no range check, so the position must be valid.
        MenuItem2 item = items.get(position);
        // A blank title skips binding and leaves headerView's text as it was.
        if (StringUtils.isNotBlank(item.title)) {
           // headerView comes from the caller, so a fresh HeaderHolder is built only to look up
           // its title view.
           HeaderHolder headerHolder = new HeaderHolder(headerView);
            headerHolder.titleView.setText(item.title);
        }
    }

    @Override
    public int getSpanSize(int position) {
        // Delegates to the callback's ItemSpanDefaults, passing this adapter so the defaults can
        // query it.
        return AttestationItemDecoration.ItemSelectionCallback.ItemSpanDefaults.getSpanSize(this, position);
    }

    /**
     * Base holder that finds the views any row type may have. Any of them is null when the layout
     * lacks that id, which is why clickTarget is null-checked when binding.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        View background;
        View clickTarget;

        MenuViewHolder(View v) {
            super(v);
            background = v.findViewById(IdRes.background);
            titleView = v.findViewById(IdRes.title);
            clickTarget = v.findViewById(IdRes.clickTarget);
        }
    }

    /**
     * Same shape as IconHolder; the two differ only in the layout inflated for them.
     */
    protected static class ImageHolder extends MenuViewHolder {
        ImageView icon;
        ImageHolder(View v) {
            super(v);
            icon = v.findViewById(IdRes.icon);
        }
    }

    public static class IconHolder extends MenuViewHolder {
        ImageView icon;
        IconHolder(View v) {
            super(v);
            icon = v.findViewById(IdRes.icon);
        }
    }

    public static class TwoTextHolder extends MenuViewHolder {
        TextView subtitleView, secondaryTextView;
        TwoTextHolder(View v) {
            super(v);
            subtitleView = v.findViewById(IdRes.subtitle);
            secondaryTextView = v.findViewById(IdRes.secondaryText);
        }
    }

    /**
     * Its text view uses the subtitle id, which is where type 3 puts item.subtitle.
     */
    public static class IconTextHolder extends MenuViewHolder {
        ImageView icon;
        TextView textView;
        IconTextHolder(View v) {
            super(v);
            icon = v.findViewById(IdRes.icon);
            textView = v.findViewById(IdRes.subtitle);
        }
    }

    public static class TableHolder extends MenuViewHolder {
        TableLayout table;
        TableHolder(View v) {
            super(v);
            table = v.findViewById(IdRes.table);
        }
    }

    /**
     * Adds nothing; headers bind only the inherited title view.
     */
    public static class HeaderHolder extends MenuViewHolder {
        HeaderHolder(View v) {
            super(v);
        }
    }

    public static class ButtonHolder extends MenuViewHolder {
        Button button;
        TextView caption;
        ButtonHolder(View v){
            super(v);
            // The button doubles as the title view, so the title is shown as its label
            button = (Button) (titleView = v.findViewById(IdRes.button));
            caption = v.findViewById(IdRes.subtitle);
        }
    }

    public static class SwitchHolder extends MenuViewHolder {
        SwitchCompat toggle;
        TextView subtitleView, secondaryTextView;
        SwitchHolder(View v){
            super(v);
            // The switch is looked up under the secondaryText id, so it sits where other layouts
            // put a plain text view.
            toggle = v.findViewById(IdRes.secondaryText);
            // The switch's own label serves as the secondary text
            secondaryTextView = toggle;
            subtitleView = v.findViewById(IdRes.subtitle);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Passes viewType through for the known types 0 to 7 and yields -1 for any other value,
        // which onCreateViewHolder rejects. An invalid position throws from items.get.
        switch(items.get(position).viewType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
        }
        return -1;
    }
}
