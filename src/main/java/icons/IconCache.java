package icons;

import com.dalvavio.smsec.R;

import java.io.IOException;
import java.io.InputStream;

import logging.TraceLog;

/**
 * The image bytes of KeePass' standard icons (ids 0 to 68), read once from the app's resources.
 * Every standard icon shows the same placeholder image (drawable kp_standard_icon).
 */
public final class IconCache {

    public static final int STANDARD_ICON_COUNT = 69;

    private static byte[] standardIcon;

    private IconCache() {
    }

    /** Returns null for an id outside the standard icons or before the app's context is known. */
    public static synchronized byte[] getIcon(int iconId) {
        if (iconId < 0 || iconId >= STANDARD_ICON_COUNT || TraceLog.getContext() == null) {
            return null;
        }
        if (standardIcon == null) {
            try (InputStream in = TraceLog.getContext().getResources().openRawResource(R.drawable.kp_standard_icon)) {
                byte[] buffer = new byte[in.available()];
                int read = in.read(buffer);
                standardIcon = read == buffer.length ? buffer : java.util.Arrays.copyOf(buffer, Math.max(read, 0));
            } catch (IOException e) {
                TraceLog.logWarnWithTagAndThrowable("IconCache", "standard icon unreadable", e);
            }
        }
        return standardIcon;
    }
}
