/*
 * Holds the data for one menu row. The integer viewType tells MenuAdapter which layout to use and
 * which of the other fields it reads. Subclasses fix the type and pass the rest through a chain of
 * constructors that all end at the nine-argument one, and none of them sets rows. equals and
 * hashCode compare display fields only, leaving out the listener, secondary text and checked
 * state.
 */
package app.menu;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.Objects;

public abstract class MenuItem2 {
    public int iconResId;
    public int viewType;
    public int colorResId;
    public String title;
    String subtitle;
    Intent intent;
    public View.OnClickListener listener;
    String secondaryText;
    boolean checked;
    String[][] rows;

    /**
     * The short forms fill missing values with 0 or null, and checked with false. Note that the
     * second number in the three-argument form is colorResId, not iconResId.
     */
    public MenuItem2(int viewType, int colorResId, String title) {
        this(viewType, 0, colorResId, title, null, null);
    }
    public MenuItem2(int viewType, int iconResId, int colorResId, String title) {
        this(viewType, iconResId, colorResId, title, null, null);
    }
    public MenuItem2(int viewType, int iconResId, int colorResId, String title, String subtitle) {
        this(viewType, iconResId, colorResId, title, subtitle, null);
    }
    public MenuItem2(int viewType, int iconResId, int colorResId, String title, String subtitle, Intent intent) {
        this(viewType, iconResId, colorResId, title, subtitle, null, intent, null, false);
    }
    public MenuItem2(int viewType, int iconResId, int colorResId, String title, String subtitle, Intent intent,
                     View.OnClickListener listener) {
        this(viewType, iconResId, colorResId, title, subtitle, null, intent, listener, false);
    }
    public MenuItem2(int viewType, int iconResId, int colorResId, String title, String subtitle, String secondaryText,
                     Intent intent, View.OnClickListener listener, boolean checked) {
        this.iconResId = iconResId;
        this.viewType = viewType;
        this.colorResId = colorResId;
        this.title = title;
        this.subtitle = subtitle;
        this.intent = intent;
        this.listener = listener;
        this.secondaryText = secondaryText;
        this.checked = checked;
    }

    /**
     * Intents count only when both items have one; if either is null the intent test passes, so an
     * item with an intent equals an otherwise identical item without one. rows is compared deeply,
     * element by element.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof MenuItem2)) {
            return false;
        }
        MenuItem2 mi = (MenuItem2) o;
        boolean mblnIntentEqual = true;
        if(this.intent != null && mi.intent != null) {
            mblnIntentEqual = this.intent.equals(mi.intent);
        }

        return (this.viewType == mi.viewType
                && this.colorResId == mi.colorResId
                && Objects.equals(this.title, mi.title)
                && Objects.equals(this.subtitle, mi.subtitle)
                && this.iconResId == mi.iconResId
                && Arrays.deepEquals(this.rows, mi.rows)
                && mblnIntentEqual
        );
    }

    @Override
    public int hashCode() {
        // Hashes the fields that equals compares except intent, so items that are equal under the
        // lenient intent rule still hash alike.
        return Objects.hash(viewType, colorResId, title, subtitle, iconResId, Arrays.deepHashCode(rows));
    }
}
