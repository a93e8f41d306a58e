package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import resources.DrawableIds;
import resources.StringIds;

/**
 * <p>
 * Title: ExceptionDataSaverRequirement
 * </p>
 * <p>
 * Description: ExceptionDataSaverRequirement is a SettingRequirement which can be used in a AppRequirementsWizard. It opens the system settings
 * to exempt the app from background data restrictions.
 * </P>
 */
public class ExceptionDataSaverRequirement extends SettingsRequirement {
    /**
     * Needs getRestrictBackgroundStatus, which is available from API 24.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an ExceptionDataSaverRequirement
     */

    public ExceptionDataSaverRequirement() {
        super(StringIds.dataSaverStepTitle, StringIds.dataSaverStepDescription);
    }

    /**
     * Creates an ExceptionDataSaverRequirement
     * @param activateTitleStringId The resource Id of the title of the step.
     * @param activateContentStringId The resource Id of the explanation of what the step does.
     */
    public ExceptionDataSaverRequirement(int activateTitleStringId, int activateContentStringId) {
        super(activateTitleStringId, activateContentStringId);
    }

    @Override
    public boolean isGranted(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the requirement counts as granted, so the wizard is not
        // blocked.
        if (connectivityManager != null) {
            int status = connectivityManager.getRestrictBackgroundStatus();
            // Only RESTRICT_BACKGROUND_STATUS_ENABLED, which means Data Saver is on and the app is
            // not exempted, counts as not granted.
            return status == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED ||
                    status == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED;
        }
        return true;
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return StringIds.openSettingsButton;
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, DrawableIds.dataSaverIcon);
    }

    @Override
    public Intent getActionIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS);
        // The package URI makes the settings screen open for this app in particular.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    @Override
    public int getRequirementID() {
        // This ID is also the key of this requirement's wizard page.
        return 33;
    }
}
