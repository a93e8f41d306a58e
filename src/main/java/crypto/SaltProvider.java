package crypto;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import encoding.HexEncoder;

/**
 * The salt of the app protection hashes: this device's unique id, stable while the app is installed.
 */
public final class SaltProvider {

    private SaltProvider() {
    }

    public static String getSalt(final Context context) {
        return HexEncoder.encode(SmSecPreferences.getInstance(context).getUniqueDeviceId());
    }
}
