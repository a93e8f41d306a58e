/*
 * Handles taps on an entry field. Depending on openUrlOnClick, a click either opens the field text
 * as a URL or copies it to the clipboard, and a long-click copies only in URL mode. Copying takes
 * the hint as the label and the edit text as the value, and marks password fields sensitive in the
 * clip description. After a click-copy, an EntryDetailsFragmentV2 host is told that the clipboard
 * needs clearing.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.ui.EntryDetailsFragmentV2;

import android.SdkVersionChecker;
import logging.TraceLog;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CopyViewClickListener implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Labels are lowercased before the check, and only an exact match counts, so the hint
     * "Password" matches while "Password hint" does not.
     */
    private static final List<String> SENSITIVE_FIELDS = Arrays.asList("password");
    private Context context;
    private TextInputLayout hintInput;
    private boolean openUrlOnClick;

    public CopyViewClickListener(Context context, TextInputLayout hintInput, boolean openUrlOnClick) {
        this.context = context;
        this.hintInput = hintInput;
        this.openUrlOnClick = openUrlOnClick;
    }

    /**
     * Copy user selected information into the clipboard
     *
     * @param label label of the field
     * @param text  information to copied
     */
    private void copyToClipboard(String label, String text) {
        TraceLog.logDebugWithTag("OnCopyViewClickedListen", "copyToClipboard() called.");

        // Get and set clipboard manager
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // The clip label is fixed; the field label is used only for the sensitivity check and the
        // toast text.
        ClipData clip = ClipData.newPlainText("x", text);

        if (CollectionUtils.containsAny(SENSITIVE_FIELDS, label.toLowerCase())) {
            PersistableBundle b = new PersistableBundle();
            // From TIRAMISU on the framework constant is used; earlier releases lack it, so the
            // key string is written directly.
            if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                b.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
            } else {
                b.putBoolean("android.content.extra.IS_SENSITIVE", true);
            }
            // The extras go on the description before setPrimaryClip, so the stored clip carries
            // the flag.
            clip.getDescription().setExtras(b);
        }

        clipboard.setPrimaryClip(clip);
        // From TIRAMISU on the system shows its own copy confirmation, so the toast is shown only
        // on older releases.
        if (SdkVersionChecker.isSdkBelow(Build.VERSION_CODES.TIRAMISU)) {
            Toast.makeText(context, context.getString(StringIds.copiedToClipboard, label),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void openUrl() {
        // Does nothing when the layout has no edit text.
        if (hintInput.getEditText() != null) {
            final String url = hintInput.getEditText().getText().toString();
            KeepassViewerActivity.getUrlOperationsInterface().openUrl(context, url);
        }
    }

    @Override
    public void onClick(View view) {
        if (openUrlOnClick) {
            openUrl();
        } else {
            /* Text outputs (hint and input) must not be null */
            if (hintInput.getHint() != null && hintInput.getEditText() != null) {
                copyToClipboard(hintInput.getHint().toString(),
                        hintInput.getEditText().getText().toString());
                // Only a copy made by a plain click flags the fragment; a long-click copy in URL
                // mode does not.
                Fragment f = FragmentManager.findFragment(view);
                if (f instanceof EntryDetailsFragmentV2) {
                    ((EntryDetailsFragmentV2) f).setClipboardNeedsClearing(true);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // When a click opens the field as URL, a long-click copies the field content to the clipboard.
        if (openUrlOnClick) {
            copyToClipboard(hintInput.getHint().toString(),
                    hintInput.getEditText().getText().toString());
            // Returning true consumes the long-click, while false lets the view's default
            // long-click handling run.
            return true;
        }
        return false;
    }

}
