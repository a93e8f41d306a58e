package app.compat;

import kotlin.time.a_2;

/**
 * Time source used when the SDK version is below 26.
 */
public final class ModernTimeSource implements a_2 {

    /**
     * Package-private, so only code in app.compat, such as SdkAwareRandom, can create it.
     */
    ModernTimeSource() {
    }
}
