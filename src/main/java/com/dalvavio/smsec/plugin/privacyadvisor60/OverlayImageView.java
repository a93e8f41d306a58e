package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Permission icon that is struck through while the permission is denied.
 */
public class OverlayImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean denied;

    public OverlayImageView(Context context) {
        this(context, null);
    }

    public OverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setDenied(boolean denied) {
        if (this.denied != denied) {
            this.denied = denied;
            invalidate();
        }
    }

    public boolean isDenied() {
        return denied;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (denied) {
            paint.setColor(getImageTintList() != null ? getImageTintList().getDefaultColor() : 0xFFC62828);
            canvas.drawLine(0, getHeight(), getWidth(), 0, paint);
        }
    }
}
