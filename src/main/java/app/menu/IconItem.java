/*
 * Row of view type 1 showing an icon on a colored background.
 */
package app.menu;

public class IconItem extends MenuItem2 {
    public IconItem(int iconResId, int colorResId, String title) {
        super(1, iconResId, colorResId, title, null, null);
    }
}
