/*
 * Base ViolationAction for one ComplianceViolation. Every default reads from the violation's
 * EComplianceViolation constant: the intent from its action string, the title from the fix-it-info
 * resource, the details from the fix-it resource, and the summary from the info resource, filled
 * in with the violation's info. Subclasses override the intent and text methods. Its factory is
 * the one used by constants built with a plain action string. The defaults are fixable true and
 * required false.
 */
package com.dalvavio.smsec.cloud.violationshandler;

import android.content.Context;
import android.content.Intent;

import app.startup.ResourceIds;
import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import violation.ViolationAction;
import violation.ViolationActionFactory;

public class ViolationHandler implements ViolationAction {

    /**
     * This field is package-visible so subclasses can read the info text, for example to extract
     * package names.
     */
    final ComplianceViolation violation;

    ViolationHandler(ComplianceViolation violation) {
        this.violation = violation;
    }

    @Override
    public boolean isFixable() {
        return true;
    }

    @Override
    public Intent getFixIntent(Context context) {
        // This works only for constants built with the string-action constructor, because
        // getAction returns null for all others.
        return new Intent(violation.getEComplianceViolation().getAction());
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(violation.getEComplianceViolation().getResFixItInfo());
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    /**
     * A summary resource id of 0 returns the raw info. Otherwise, seven types format the resource
     * with the info, translating it first for encryption and scan gap. The security-status type
     * with "amber" in its info gets the amber resource. Every other type gets the plain resource.
     */
    @Override
    public String getSummary(Context context) {
        String type = violation.getType();
        String info = violation.getInfo();
        if (violation.getEComplianceViolation().getResInfo() != 0) {
            String resourceString = context.getString(violation.getEComplianceViolation().getResInfo());
            // The type is matched with contains rather than equals, so a type string that embeds
            // one of these seven keys also takes the formatted path.
            if (type != null && !type.isEmpty() && (type.contains(EComplianceViolation.KEY_GENERAL_MIN_CLIENT_VERSION.getType())
                    || type.contains(EComplianceViolation.KEY_GENERAL_MIN_OS_VERSION.getType())
                    || type.contains(EComplianceViolation.KEY_GENERAL_MAX_OS_VERSION.getType())
                    || type.contains(EComplianceViolation.KEY_GENERAL_MAX_CLIENT_SYNC_GAP.getType())
                    || type.contains(EComplianceViolation.KEY_ANDROID_ROOT_ALLOWED.getType())
                    || type.contains(EComplianceViolation.KEY_ANDROID_ENCRYPTION_ACTIVE.getType())
                    || type.contains(EComplianceViolation.KEY_GENERAL_SMSEC_MAX_SYNC_GAP.getType()))   ) {

                //translate info
                if(type.contains(EComplianceViolation.KEY_ANDROID_ENCRYPTION_ACTIVE.getType())) {
                    // The info is compared case-insensitively with fixed report strings. Info that
                    // matches none of them is formatted unchanged.
                    if (info.equalsIgnoreCase("inactive")) {
                        info=context.getString(ResourceIds.encryption_inactive);
                    }
                    else if (info.equalsIgnoreCase("default encryption key is used")){
                        info=context.getString(ResourceIds.encryption_default_key);
                    }
                    else if (info.equalsIgnoreCase("unencrypted")){
                        info=context.getString(ResourceIds.encryption_unencrypted);
                    }
                }
                else if(type.contains(EComplianceViolation.KEY_GENERAL_SMSEC_MAX_SYNC_GAP.getType())) {
                    // For example, info "> 1 day" becomes the localized scan_gap_1_day string
                    // before formatting.
                    if (info.equalsIgnoreCase("Initial scan required")) {
                        info = context.getString(ResourceIds.scan_gap_initial_scan);
                    } else if (info.equalsIgnoreCase("> 6 hours")) {
                        info = context.getString(ResourceIds.scan_gap_6_hours);
                    } else if (info.equalsIgnoreCase("> 12 hours")) {
                        info = context.getString(ResourceIds.scan_gap_12_hours);
                    } else if (info.equalsIgnoreCase("> 1 day")) {
                        info = context.getString(ResourceIds.scan_gap_1_day);
                    } else if (info.equalsIgnoreCase("> 3 days")) {
                        info = context.getString(ResourceIds.scan_gap_3_days);
                    } else if (info.equalsIgnoreCase("> 1 week")) {
                        info = context.getString(ResourceIds.scan_gap_1_week);
                    } else if (info.equalsIgnoreCase("> 2 weeks")) {
                        info = context.getString(ResourceIds.scan_gap_2_weeks);
                    } else if (info.equalsIgnoreCase("> 4 weeks")) {
                        info = context.getString(ResourceIds.scan_gap_4_weeks);
                    }
                }
                // resourceString is the format pattern and info its single argument. For example,
                // a resource "Encryption: %s" with info "inactive" yields "Encryption: " followed
                // by the localized encryption_inactive text.
                return String.format(resourceString, info);
            }else if(type!= null && type.equals(EComplianceViolation.KEY_SECURITY_STATUS.getType()) && info!=null && info.contains("amber")){
                return context.getString(ResourceIds.info_security_status_amber);
            }
            else {
                return resourceString;
            }
        } else {
            // A constant without a summary resource shows the server's info text directly.
            return info;
        }
    }

    @Override
    public String getDetails(Context context) {
        // The details text comes from the constant's fix-it resource, and several subclasses
        // override it with status-dependent text.
        return context.getString(violation.getEComplianceViolation().getResFixIt());
    }

    /**
     * EComplianceViolation's string-action constructor installs this factory.
     */
    public static class ViolationHandlerFactory implements ViolationActionFactory {
        @Override
        public ViolationAction createAction(ComplianceViolation violation) {
            return new ViolationHandler(violation);
        }
    }
}
