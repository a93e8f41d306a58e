/*
 * Sends the user to the store page of a mandatory app whose package name is embedded in the
 * violation's info text. The title, details and summary come from the base class.
 */
package com.dalvavio.smsec.cloud.violationshandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import violation.ViolationAction;
import violation.ViolationActionFactory;

public class MarketAppViolationHandler extends ViolationHandler {

    MarketAppViolationHandler(ComplianceViolation violation) {
        super(violation);
    }

    /**
     * Returns the text between the first '(' and the first ')'. For example, "Mail
     * (com.example.mail)" gives "com.example.mail". If either bracket is missing, or ')' comes
     * before '(', it returns an empty string.
     */
    private String extractPackageName() {
        String violationInfo = violation.getInfo();
        int start = violationInfo.indexOf('(');
        int end = violationInfo.indexOf(')');
        if (start != -1 && end != -1 && end > start) {
            return violationInfo.substring(start + 1, end);
        }
        return "";
    }

    @Override
    public Intent getFixIntent(Context context) {
        // The extracted name is appended to a market: details URI that ACTION_VIEW opens.
        Uri packageURI = Uri.parse("market://details?id=" + extractPackageName());
        return new Intent(Intent.ACTION_VIEW, packageURI);
    }

    public static class MarketAppViolationHandlerFactory implements ViolationActionFactory {
        @Override
        public ViolationAction createAction(ComplianceViolation violation) {
            return new MarketAppViolationHandler(violation);
        }
    }
}
