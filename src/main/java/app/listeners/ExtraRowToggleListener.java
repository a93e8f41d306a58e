/*
 * Shows or hides an optional row of controls when a switch changes state, and the callback hears
 * of every change first. Checking reveals the primary button, the secondary button if
 * showSecondaryButton allows it, and the chosen file name with its info view. Unchecking hides
 * them all and drops the stored URI. Every view is null-checked, so the shorter constructor works
 * with only the text and info views.
 */
package app.listeners;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.keepass.support.FileUtils;

public class ExtraRowToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final Button primaryButton;
    private Button secondaryButton;
    private final TextView textView;
    private Uri uri;
    /**
     * Decides only whether the secondary button becomes visible on check; on uncheck it is hidden
     * either way.
     */
    private boolean showSecondaryButton;
    private final View infoView;
    private Context context;
    private ExtraRowToggleCallback callback;

    public ExtraRowToggleListener(Context context, TextView textView, Uri uri, boolean showSecondaryButton, View infoView,
                                  ExtraRowToggleCallback callback) {
        this(context, null, null, textView, uri, showSecondaryButton, infoView, callback);
    }

    public ExtraRowToggleListener(Context context, Button primaryButton, Button secondaryButton, TextView textView, Uri uri, boolean showSecondaryButton, View infoView,
                                  ExtraRowToggleCallback callback) {
        this.context = context;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.textView = textView;
        this.uri = uri;
        this.showSecondaryButton = showSecondaryButton;
        this.infoView = infoView;
        this.callback = callback;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Runs for both states and before any view changes; callback is used without a null check,
        // so it must be supplied.
        callback.onToggled(isChecked);
        if (isChecked) {
            if (primaryButton != null) {
                primaryButton.setVisibility(View.VISIBLE);
            }
            if (secondaryButton != null) {
                secondaryButton.setVisibility(showSecondaryButton ? View.VISIBLE : View.GONE);
            }
            // The file name and info view appear only while a URI is held.
            if (textView != null && uri != null) {
                textView.setText(FileUtils.getFileName(context, uri));
                if(infoView != null) {
                    infoView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (primaryButton != null) {
                primaryButton.setVisibility(View.GONE);
            }
            if (infoView != null) {
                infoView.setVisibility(View.GONE);
            }
            if (secondaryButton != null) {
                secondaryButton.setVisibility(View.GONE);
            }
            if (textView != null) {
                textView.setText(null);
            }
            // Cleared so that a later re-check finds no URI; nothing in this class sets it again,
            // so after the first uncheck the name stays blank and the info view stays hidden.
            uri = null;
        }
    }

    public interface ExtraRowToggleCallback {
        void onToggled(boolean checked);
    }
}
