/*
 * Shows or hides a file info view when a switch changes, and the callback hears every change
 * first. Checking shows the info view and, if a URI is held, its file name; unchecking hides the
 * view, clears the text and drops the URI. Unlike textView, infoView is used without a null check,
 * so it must be supplied.
 */
package app.listeners;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.keepass.support.FileUtils;

public class UriToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final TextView textView;
    private Uri uri;
    private final View infoView;
    @NonNull
    private Context context;
    private UriToggleCallback callback;

    public UriToggleListener(@NonNull Context context, TextView textView, View infoView, Uri uri, UriToggleCallback callback) {
        this.context = context;
        this.textView = textView;
        this.infoView = infoView;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        callback.onToggled(isChecked);
        if (isChecked) {
            infoView.setVisibility(View.VISIBLE);
            if (textView != null && uri != null) {
                textView.setText(FileUtils.getFileName(context, uri));
            }
        } else {
            infoView.setVisibility(View.GONE);
            if (textView != null) {
                textView.setText(null);
            }
            // After this, a later check shows the info view with no name, since nothing here sets
            // the URI again.
            uri = null;
        }
    }

    public interface UriToggleCallback {
        void onToggled(boolean checked);
    }
}
