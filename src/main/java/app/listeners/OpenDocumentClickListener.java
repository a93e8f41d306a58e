/*
 * Launches the system open-document picker for any file type from a fragment or an activity. It
 * asks for read access that can be persisted, and the chosen URI comes back to the caller's result
 * handler under requestCode. Subclasses can adjust the intent through prepareIntent.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class OpenDocumentClickListener implements View.OnClickListener {
    private final Fragment fragment;
    private final Activity activity;
    private final int requestCode;

    public OpenDocumentClickListener(@NonNull Fragment fragment, int requestCode) {
        activity = null;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    public OpenDocumentClickListener(@NonNull Activity activity, int requestCode) {
        this.activity = activity;
        fragment = null;
        this.requestCode = requestCode;
    }

    protected void prepareIntent(Context context, @NonNull Intent intent) {
        // Optionally configure the given {@code intent} before it is launched.
        // Sub-classes can override to check the given {@code context} and customize the {@code intent}.
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // The hook runs before the lines below, and setType and setFlags replace what was there,
        // so a subclass's type or flags are overwritten; extras and categories it adds are kept.
        prepareIntent(fragment == null ? activity : fragment.getContext(), intent);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // The persistable grant lets the receiver take a persistable URI permission and keep
        // access beyond the current session.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
