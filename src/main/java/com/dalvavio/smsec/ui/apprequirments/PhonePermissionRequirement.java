/*
 * Declares the READ_PHONE_STATE runtime permission as an app requirement, together with the string
 * resource that explains it to the user.
 */
package com.dalvavio.smsec.ui.apprequirments;

import android.Manifest;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirement;

public class PhonePermissionRequirement extends PermissionRequirement {

    private static final long serialVersionUID = 1L;

    public PhonePermissionRequirement() {
        super(Manifest.permission.READ_PHONE_STATE, R.string.runtime_phone_permission_description);
    }
}
