/*
 * Picks platform-dependent implementations by reading the Android SDK level once through
 * reflection. An unknown level, whether the code is off Android, the field is unreadable or the
 * value is not positive, counts as meeting every threshold.
 */
package app.compat;

import java.lang.reflect.Field;

import kotlin.random.Random;

import platform.PlatformDefaults;
import random.ModernRandom;

public class SdkAwareRandom extends PlatformDefaults {

    /**
     * A null level returns true for any versionCode.
     */
    private final boolean isSdkAtLeast(int versionCode) {
        Integer sdkVersion = SdkVersion.sdkInt;
        return sdkVersion == null || sdkVersion >= versionCode;
    }

    private static final class SdkVersion {
        public static final SdkVersion instance = new SdkVersion();
        public static final Integer sdkInt;

        static {
            Integer version = null;
            try {
                // Off Android this throws, and the catch below leaves version null.
                final Class<?> cls = Class.forName("android.os.Build$VERSION");
                final Field field = cls.getField("SDK_INT");
                final Object value = field.get(null);
                if (value instanceof Integer) {
                    version = (Integer) value;
                }
            } catch (Throwable ignored) {
                // Not running on Android or reflection unavailable.
            }
            if (version == null || version <= 0) {
                version = null; // null when Build.VERSION.SDK_INT is unavailable or not positive
            }
            sdkInt = version;
        }
    }

    @Override
    public Random getRandom() {
        // At level 34 or above, or when the level is unknown, this returns a ModernRandom;
        // otherwise it returns the superclass default.
        if (isSdkAtLeast(34)) {
            return new ModernRandom();
        }
        return super.getRandom();
    }

    @Override
    public kotlin.time.a_2 getTimeSource() {
        // A level of 26 or above, or an unknown level, yields LegacyTimeSource; a lower level
        // yields ModernTimeSource.
        if (isSdkAtLeast(26)) {
            return new LegacyTimeSource();
        }
        return new ModernTimeSource();
    }
}
