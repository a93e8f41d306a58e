package app.text;

import android.content.Context;

/**
 * Helper to generate text.
 */
public interface TextProvider {
    /**
     * Returns this provider's text, resolved against the given Context.
     */
    String resolveText(final Context context);
}
