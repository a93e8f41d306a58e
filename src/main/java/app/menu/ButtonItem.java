/*
 * Builds a button row of view type 6: the title becomes the button label, titleApp the caption,
 * and iconDrawableId (0 for none) an icon on the button's left edge.
 */
package app.menu;

import android.view.View;

public class ButtonItem extends MenuItem2 {
    public ButtonItem(String buttonTitle, View.OnClickListener listener) {
        this(buttonTitle, null, listener, 0);
    }
    public ButtonItem(String buttonTitle, View.OnClickListener listener, int iconDrawableId) {
        this(buttonTitle, null, listener, iconDrawableId);
    }
    public ButtonItem(String buttonTitle, String titleApp, View.OnClickListener listener, int iconDrawableId) {
        super(6, iconDrawableId, 0, buttonTitle, titleApp, null, listener);
    }
}
