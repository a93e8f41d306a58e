/*
 * Shows a list of ColorItem entries as a grid of tinted buttons and tracks which single cell is
 * selected. The builder passes the layout settings in through setters, and each ColorViewHolder
 * copies them into its button when the holder is created. onBindViewHolder paints each cell and
 * stores its color in the button tag. A click reads that tag, moves the selection, and, when a
 * listener and dialog reference were supplied, reports the choice and closes the dialog.
 */
package app.colorpicker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    private ArrayList<ColorItem> colors;
    private ColorPickerBuilder.ColorPickerCallback listener;
    private WeakReference<ColorDialog> dialogRef;
    /**
     * selectedPosition of -1 means nothing is selected yet. A textColor of -1 means each cell
     * picks black or white from its own color; since -1 is also the int for opaque white, white
     * cannot be forced this way.
     */
    private int selectedColor, selectedPosition = -1, textColor = -1, cellBackground;
    /**
     * An itemWidth or itemHeight of -1 leaves the size from the item layout unchanged.
     */
    private int marginTop, marginRight, marginLeft, marginBottom, itemWidth, itemHeight;
    private int cellMarginLeft, cellMarginRight, cellMarginTop, cellMarginBottom;

    /**
     * This constructor is the one where a click reports the choice to listener and closes the
     * dialog.
     */
    public ColorAdapter(ArrayList<ColorItem> colors, ColorPickerBuilder.ColorPickerCallback listener, WeakReference<ColorDialog> dialogRef) {
        marginLeft = 0;
        marginRight = 0;
        marginTop = 3;
        marginBottom = 3;
        itemWidth = -1;
        itemHeight = -1;
        this.colors = colors;
        this.dialogRef = dialogRef;
        this.listener = listener;
    }

    /**
     * With this constructor listener and dialogRef stay null, so a click only moves the check mark
     * and reports nothing.
     */
    public ColorAdapter(ArrayList<ColorItem> colors) {
        marginLeft = 0;
        marginRight = 0;
        marginTop = 3;
        marginBottom = 3;
        itemWidth = -1;
        itemHeight = -1;
        this.colors = colors;
    }

    /**
     * The dialog is held weakly, so the referent may already be gone; it is dismissed only if it
     * still exists and is showing.
     */
    private void dismissDialog() {
        Dialog dialog;
        if (dialogRef != null && (dialog = dialogRef.get()) != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        int highlightTextColor;
        int color = colors.get(position).getColor();
        // Example: a color that ColorUtils.isDark reports as dark gets white text, and any other
        // color gets black text.
        if (ColorUtils.isDark(color))
            highlightTextColor = Color.WHITE;
        else
            highlightTextColor = Color.BLACK;
        // The text is set or cleared on every bind because holders are recycled, and a reused cell
        // would otherwise keep a stale check glyph.
        if (colors.get(position).isSelected())
            holder.button.setText(Html.fromHtml("&#x2713;"));
        else
            holder.button.setText("");
        // A textColor set through setTextColor overrides the contrast color for every cell.
        holder.button.setTextColor(textColor != -1 ? textColor : highlightTextColor);
        // When a drawable resource was given, the constructor set it as the background, and SRC_IN
        // fills that drawable's shape with the cell color. Otherwise the whole button gets a flat
        // color.
        if (cellBackground != 0) {
            holder.button.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            holder.button.setBackgroundColor(color);
        }
        // onClick reads this tag back to learn which color was pressed.
        holder.button.setTag(color);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.itemLayout, parent, false);
        return new ColorViewHolder(view);
    }

    public void setCellBackground(int cellBackground) {
        this.cellBackground = cellBackground;
    }

    public void setButtonMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginRight = right;
        this.marginTop = top;
        this.marginBottom = bottom;
    }

    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    /**
     * Marks each item whose color equals the argument. If several match, selectedPosition ends at
     * the last one.
     */
    public void selectColor(int color) {
        for (int ii = 0; ii < colors.size(); ii++) {
            ColorItem itm = colors.get(ii);
            if (itm.getColor() == color) {
                itm.setSelected(true);
                selectedPosition = ii;
                notifyItemChanged(selectedPosition);
            }
        }
    }

    public void setGridMargins(int left, int top, int right, int bottom) {
        this.cellMarginBottom = bottom;
        this.cellMarginLeft = left;
        this.cellMarginTop = top;
        this.cellMarginRight = right;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatButton button;

        /**
         * Margins, size, text color and background are read here, once per holder, so setters
         * called after a holder exists do not reach that holder.
         */
        public ColorViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(ViewIds.button);
            button.setTextColor(textColor);
            button.setBackgroundResource(cellBackground);
            button.setOnClickListener(this);
            // The casts require the button to sit in a LinearLayout and the item root to be a
            // RecyclerView child; otherwise they throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            if (itemWidth != -1)
                params.width = itemWidth;
            if (itemHeight != -1)
                params.height = itemHeight;
            LinearLayout layout = itemView.findViewById(ViewIds.itemContainer);
            GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) layout.getLayoutParams();
            gridParams.setMargins(cellMarginLeft, cellMarginTop, cellMarginRight, cellMarginBottom);
        }

        @Override
        public void onClick(View v) {
            // The previous cell is cleared and redrawn only when a different cell is pressed, so
            // pressing the same cell again keeps it checked.
            if (selectedPosition != -1 && selectedPosition != getAdapterPosition()) {
                colors.get(selectedPosition).setSelected(false);
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = getAdapterPosition();
            selectedColor = (int) v.getTag();
            colors.get(getAdapterPosition()).setSelected(true);
            notifyItemChanged(selectedPosition);
            // Both must be non-null, which holds only with the three-argument constructor.
            if (listener != null && dialogRef != null) {
                listener.onColorSelected(selectedPosition, selectedColor);
                dismissDialog();
            }
        }
    }
}
