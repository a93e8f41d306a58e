package app.compat;

import kotlin.time.a_2;

/**
 * Time source used when the SDK version is 26 or higher, or unknown.
 */
public final class LegacyTimeSource implements a_2 {

    /**
     * Package-private, so only code in app.compat, such as SdkAwareRandom, can create it.
     */
    LegacyTimeSource() {
    }
}
