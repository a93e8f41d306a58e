/*
 * Section header row of view type 5 that carries only a title.
 */
package app.menu;

public class HeaderItem extends MenuItem2 {
    public HeaderItem(String title) {
        super(5, 0, title);
    }

}
