package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.plugin.securityadvisor.ColorIds;
import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

/**
 * Interface for checks that verify device security settings.
 * Provides methods to retrieve information about security settings on the device and if they are secure.
 */
public interface ISecureSettingCheck {

    /**
     * Get the title of the check
     *
     * @param ctx The current context
     * @return    The title of the check
     */
    String getTitle(Context ctx);

    /**
     * Get the message id for the secure messages
     *
     * @return The message id for the secure messages
     */
    @StringRes
    int getSecureMessageId();

    /**
     * Get the message id for the unsecure messages
     *
     * @return The message id for the unsecure messages
     */
    @StringRes
    int getUnsecureMessageId();

    /**
     * Get the title for the unsecure messages
     *
     * @return The title id for the unsecure messages
     */
    @StringRes
    int getUnsecureTitleId();

    /**
     * Text for unavailable message
     * @return id for unavailable message.
     */
    default int getUnavailableMessageId() {
        // This default applies to checks that define no unavailable text of their own. It is the
        // same string the NOT_AVAILABLE state carries.
        return StringIds.stateNotAvailable;
    }

    /**
     * Get summary text
     *
     * @param ctx The current context
     * @return    The summary text
     */
    CharSequence getSummary(Context ctx);

    /**
     * Switch if device full fills requirements for this feature.
     *
     * @param ctx Context.
     * @return true if requirements are fulfilled, false otherwise.
     */
    boolean isAvailable(Context ctx);

    /**
     * Get action to jump to feature settings.
     *
     * @return action, null if not jump target should be displayed.
     */
    String getSettingsAction();

    /**
     * Get action to jump to Settings.
     *
     * @return action, null if not jump target should be displayed.
     */
    String getFallbackAction();

    /**
     * Determines if the user can deactivate the setting on the device.
     *
     * @param ctx Context.
     * @return true for enabled, false for disabled.
     */
    boolean isSettingDisabled(Context ctx);

    /**
     * Check if the security setting is secure.
     *
     * @return status SecureState.
     */
    @NonNull
    SecureState getSecureState(Context ctx);

    /**
     * Each state pairs a message string with a color resource. CheckRowBinder tints rows with
     * getColorId. SecurityAdvisorActivity.isAllSecure treats only UNSECURE as failing, so
     * NOT_AVAILABLE and DISABLED never turn the overall result insecure.
     */
    enum SecureState {
        SECURE(StringIds.stateSecure, ColorIds.secureColor),
        UNSECURE(StringIds.stateUnsecure, ColorIds.unsecureColor),
        NOT_AVAILABLE(StringIds.stateNotAvailable, ColorIds.notAvailableColor),
        DISABLED(StringIds.stateDisabled, ColorIds.disabledColor);

        private final int mMsgID;
        private final int mColorId;

        SecureState(final int msgID, final int colorId) {
            this.mMsgID = msgID;
            this.mColorId = colorId;
        }

        public int getColorId() {
            return mColorId;
        }

        public int getMessageID() {
            return mMsgID;
        }
    }
}
