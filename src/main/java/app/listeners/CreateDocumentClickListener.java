/*
 * Launches the system create-document picker for an XML document. It starts from either a fragment
 * or an activity with the given request code, so the result returns to that caller. The suggested
 * title is a fixed file name with the fragment constructor, or one built from a text input with
 * the activity constructor.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

public class CreateDocumentClickListener implements View.OnClickListener {
    private final Fragment fragment;
    private final Activity activity;
    private final TextInputLayout nameInput;
    private String fileName;
    private final int requestCode;

    public CreateDocumentClickListener(@NonNull Fragment fragment, String fileName, int requestCode) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.requestCode = requestCode;
        activity = null;
        this.nameInput = null;
    }

    public CreateDocumentClickListener(@NonNull Activity activity, TextInputLayout nameInput, int requestCode) {
        fragment = null;
        this.fileName = null;
        this.activity = activity;
        this.nameInput = nameInput;
        this.requestCode = requestCode;
    }

    @NonNull
    private String buildFileName() {
        String fileName;
        // Blank or missing input falls back to "keyfile", and ".key" is always appended, so
        // "backup" yields "backup.key" and empty input yields "keyfile.key".
        if (nameInput == null || nameInput.getEditText() == null || nameInput.getEditText().getText() == null || nameInput.getEditText().getText().toString().isEmpty()) {
            fileName = "keyfile";
        } else {
            fileName = nameInput.getEditText().getText().toString();
        }
        return fileName + ".key";
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/xml");
        // The fragment constructor sets nameInput to null, so its fileName is used as given. The
        // activity constructor leaves fileName null, so the title is built from the input's text
        // at click time.
        if (nameInput == null || fileName != null) {
            intent.putExtra(Intent.EXTRA_TITLE, fileName);
        } else {
            intent.putExtra(Intent.EXTRA_TITLE, buildFileName());
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
