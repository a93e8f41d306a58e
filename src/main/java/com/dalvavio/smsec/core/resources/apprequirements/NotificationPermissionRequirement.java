package com.dalvavio.smsec.core.resources.apprequirements;

import android.Manifest;

/**
 * Runtime requirement for POST_NOTIFICATIONS (API 33 and above).
 */
public class NotificationPermissionRequirement extends PermissionRequirement {

    private static final long serialVersionUID = 1L;

    public NotificationPermissionRequirement(int description) {
        super(Manifest.permission.POST_NOTIFICATIONS, description);
    }
}
