package operations;

import android.content.Context;

/**
 * Opens the URL of a password-safe entry (KeepassViewerActivity hands out the one in use).
 */
public interface UrlOperations {

    void openUrl(Context context, String url);
}
