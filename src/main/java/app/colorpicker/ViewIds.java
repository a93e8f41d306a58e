package app.colorpicker;

import com.dalvavio.smsec.R;

/**
 * Views of the color picker's dialog and grid cells.
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int rootLayout = R.id.color_picker_root;
    public static final int titleView = R.id.color_picker_title;
    public static final int recyclerView = R.id.color_picker_grid;
    public static final int buttonBar = R.id.color_picker_buttons;
    public static final int cancelButton = R.id.color_picker_cancel;
    public static final int okButton = R.id.color_picker_ok;
    public static final int button = R.id.color_picker_cell;
    public static final int itemContainer = R.id.color_picker_cell_container;
}
