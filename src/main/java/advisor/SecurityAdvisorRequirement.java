package advisor;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.plugin.securityadvisor.ESecurityAdvisorCheck;
import com.dalvavio.smsec.plugin.securityadvisor.SecurityAdvisorActivity;
import com.dalvavio.smsec.plugin.securityadvisor.check.ISecureSettingCheck;

import alertmanager.AlertStatusProvider;

/**
 * Alert provider for one check of the security advisor. The alert is resolved unless the check
 * reports the device setting as unsecure.
 */
public class SecurityAdvisorRequirement implements AlertStatusProvider {

    private final ESecurityAdvisorCheck check;

    public SecurityAdvisorRequirement(ESecurityAdvisorCheck check) {
        this.check = check;
    }

    public static AlertStatusProvider pinToStart() {
        return new SecurityAdvisorRequirement(ESecurityAdvisorCheck.REQUIRE_PIN_TO_START);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getIconResId() {
        return R.drawable.db_security;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public int getVersion() {
        return 512;
    }

    @Override
    public String getMessage(Context context, int matchedCount) {
        return check.getCheck().getTitle(context);
    }

    @Override
    public boolean isActive(Context context) {
        return check.getSecureState(context) != ISecureSettingCheck.SecureState.UNSECURE;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public Intent createIntent(Context context) {
        return new Intent(context, SecurityAdvisorActivity.class);
    }
}
