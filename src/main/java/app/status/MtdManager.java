package app.status;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether Microsoft MTD (mobile threat defence) reporting is on for this device: the server turns
 * it on with the feature "microsoft_mtd" once the device has its external (Intune) device id.
 */
public final class MtdManager {

    private static MtdManager instance;

    private MtdManager() {
    }

    public static synchronized MtdManager getInstance(Context context) {
        if (instance == null) {
            instance = new MtdManager();
        }
        return instance;
    }

    public void activate(Context context) {
        setActive(context, true);
    }

    public void deactivate(Context context) {
        setActive(context, false);
    }

    private void setActive(Context context, boolean active) {
        SharedPreferences preferences = context.getSharedPreferences("mtd", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("active", active).apply();
    }
}
