/*
 * Dialog without a title whose content is a view built beforehand and handed in. The view is
 * attached in onCreate rather than in the constructor.
 */
package app.colorpicker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public class ColorDialog extends AppCompatDialog {
    private View contentView;

    public ColorDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        // requests a dialog window without a title
        supportRequestWindowFeature(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder inflates this view once and passes the same view to every new dialog.
        setContentView(contentView);
    }
}
