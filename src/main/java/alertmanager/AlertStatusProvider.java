package alertmanager;

import android.content.Context;
import android.content.Intent;

/**
 * Provider to prompt if an alert is active.
 */
public interface AlertStatusProvider {

    /**
     * Version of the provider interface.
     * @return version information.
     */
    int getVersion();

    /**
     * Is the provider already supported by the installed version
     * @return true if supported by installed version
     */
    boolean isSupported();

    /**
     * Is the provider available.
     * @param context The context of the receiver
     * @return true if the provider is available
     */
    boolean isAvailable(Context context);

    /**
     * Is the provider enabled.
     * @return true if the provider is enabled
     */
    boolean isEnabled();

    /**
     * Icon of the alert's row in the alert list and the widget: the feature's icon, e.g.
     * db_wifi_security.
     *
     * @return drawable resource id
     */
    int getIconResId();

    /**
     * Is the alert active.
     * @param context The context of the receiver
     * @return true if the alert is active.
     */
    boolean isActive(Context context);

    /**
     * Returns the message of the alert.
     * @param matchedCount The stored count of the alert.
     * @param context The context of the receiver
     * @return The message of the alert.
     */
    String getMessage(Context context, int matchedCount);

    /**
     * Creates a intent to show the settings screen of the status provider.
     *
     * @param context The context of the receiver
     * @return The intent to show the settings screen.
     */

    Intent createIntent(Context context);

}
