package com.dalvavio.smsec.core.statistics;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.dalvavio.smsec.common.resources.R;

/**
 * Class with static methods for the colors in the statistics views.
 *
 */
public class ColorSet {

    /**
     * Returns a set of colors for charts.
     *
     * @param count how many colors
     * @return color list
     */
    public static int[] buildColors(int count) {
        // A count of zero gives an empty array. A negative count throws
        // NegativeArraySizeException.
        int[] colors = new int[count];
        for (int i = 0; i < colors.length; i++) {
            // Colors repeat once count exceeds the ten palette entries. For example, index 12
            // reuses palette[2].
            colors[i] = Color.parseColor(palette[i % palette.length]);
        }
        return colors;
    }

    /**
     * Entries alternate a blue and an orange shade, so buildColors(2) yields one of each.
     */
    private static final String[] palette = {
            "#8DCDFE", "#FFCB86",
            "#6CBFFF", "#FFBC62",
            "#4CB1FF", "#FFAD40",
            "#2AA2FF", "#FF9D1B",
            "#B9DFFC", "#FFE0B6",
    };

    /**
     * Color set for events of web filtering pie chart
     */
    public enum WebFilteringEventColor {
        WARN(R.color.intercept_x_item_amber),
        /**
         * BLOCK and MALICIOUS share the same color resource, so their slices look alike.
         */
        BLOCK(R.color.intercept_x_item_alert),
        MALICIOUS(R.color.intercept_x_item_alert),
        BLACKLISTED(R.color.intercept_x_item_info);

        private int mColor;

        WebFilteringEventColor(int color) {
            mColor = color;
        }

        public int getColor(Context context) {
            return ContextCompat.getColor(context, mColor);
        }
    }
}
