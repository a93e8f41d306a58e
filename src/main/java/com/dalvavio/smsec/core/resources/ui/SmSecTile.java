package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title tile above a detail pane; the screen sets its text to the title of the content shown.
 */
public class SmSecTile extends AppCompatTextView {

    public SmSecTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
