/*
 * Two-text rows of view type 2 with a title and optional subtitle. Clicks go to the intent if one
 * is given, otherwise to the listener.
 */
package app.menu;

import android.content.Intent;
import android.view.View;

public class SubtitleItem extends MenuItem2 {
    public SubtitleItem(String title) {
        super(2, 0, 0, title);
    }
    public SubtitleItem(String title, String subtitle) {
        super(2, 0, 0, title, subtitle);
    }
    public SubtitleItem(String title, String subtitle, Intent intent) {
        super(2, 0, 0, title, subtitle, intent);
    }
    public SubtitleItem(String title, String subtitle, View.OnClickListener listener) {
        super(2, 0, 0, title, subtitle, null, listener);
    }
}
