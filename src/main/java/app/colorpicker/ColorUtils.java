package app.colorpicker;

import android.content.Context;
import android.graphics.Color;

/**
 * Color and size helpers of the color picker.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * True when the color's perceived brightness is below the middle, so white text reads better.
     */
    public static boolean isDark(int color) {
        double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return brightness < 0.5;
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
