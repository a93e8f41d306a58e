/*
 * Sizes the copy overlay of a property row once the row is laid out. For protected properties, the
 * copy view gets the wrapper's width minus the edit text's width, at the wrapper's height. The
 * listener unregisters itself when a layout pass yields a nonzero height, so passes before that
 * keep it registered and rerun the sizing.
 */
package app.listeners;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.ui.views.PropertyView;

import de.slackspace.openkeepass.domain.Property;

public class PropertyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TextInputLayout wrapper;
    private final Property property;
    private final View copyView;
    private final View propertyView;

    public PropertyLayoutListener(@NonNull PropertyView propertyView) {
        this.wrapper = propertyView.getWrapper();
        this.property = propertyView.getProperty();
        this.copyView = propertyView.getCopyView();
        this.propertyView = propertyView;
    }

    @Override
    public void onGlobalLayout() {
        int formColumnWidth = wrapper.getMeasuredWidth();
        int new_height = wrapper.getMeasuredHeight();
        if (property.isProtected()) {
            View editText = wrapper.findViewById(ViewIds.editText);
            // For example, a wrapper 800 px wide holding a 600 px edit text gives the copy view
            // 200 px at the wrapper's height.
            formColumnWidth = formColumnWidth
                    - Math.abs(editText.getWidth());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    formColumnWidth, new_height);
            copyView.setLayoutParams(layoutParams);
        }

        // This applies to unprotected properties too. While the height is still 0, the listener
        // stays registered for the next layout pass.
        if (new_height > 0) {
            // If the layout was measured, i.e. gotten a height, then remove this listener.
            propertyView.getViewTreeObserver().removeOnGlobalLayoutListener(
                    this);
        }
    }
}
