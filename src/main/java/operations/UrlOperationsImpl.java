package operations;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import logging.TraceLog;

/**
 * Opens the URL in the app the system picks for it; a URL without a scheme is taken as http.
 */
public class UrlOperationsImpl implements UrlOperations {

    @Override
    public void openUrl(Context context, String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        Uri uri = Uri.parse(url.trim());
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + url.trim());
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            TraceLog.logWarnWithTagAndThrowable("UrlOperations", "no app opens " + uri, e);
        }
    }
}
