package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import logging.TraceLog;

import androidx.core.content.ContextCompat;

import androidx.core.graphics.drawable.DrawableCompat;

import res.DrawableRes;

/**
 * Requirement for one Android permission key. A resource id of -1 means "not set" throughout this
 * class.
 */
public class PermissionRequirement implements IRequirement {

    private static final long serialVersionUID = 1L;

    /**
     * Every instance and every subclass that does not override getRequirementID returns this same
     * id, 2.
     */
    public static final int PERMISSION_REQUIREMENT_ID = 2;

    /**
     * Android permission key
     */
    private final String mPermissionKey;

    private final int mDescriptionResourceId;

    /**
     * Checks if an application has a permission
     * @param permissionKey android permission key
     * @param description description for the user
     */
    public PermissionRequirement(String permissionKey, int description) {
        mPermissionKey = permissionKey;
        mDescriptionResourceId = description;
    }

    /**
     * Checks if an application has a permission. No description is set
     * @param permissionKey android permission key
     */
    public PermissionRequirement(String permissionKey) {
        mPermissionKey = permissionKey;
        // -1 marks that no description is set.
        mDescriptionResourceId = -1;
    }

    @Override
    public int getActivateStepDescriptionResourceId() {
        return -1;
    }

    @Override
    public int getAdditionalDescriptionResourceId(Context context) {
        return -1;
    }


    /**
     * @return a resource id of the description
     */
    @Override
    public int getDescription(Context context) {
        return mDescriptionResourceId;
    }


    /**
     * get the icon of the permission
     * @param context context
     * @return the icon of the permission or null in case of exceptions
     */
    @Override
    public Drawable getIcon(Context context) {
        try {
            // Either lookup can throw NameNotFoundException, for an unknown key or group. Then the
            // exception is logged and null is returned.
            PermissionInfo permInfo = context.getPackageManager().getPermissionInfo(getPermissionKey(), PackageManager.GET_META_DATA);
            PermissionGroupInfo groupInfo = context.getPackageManager().getPermissionGroupInfo(permInfo.group, PackageManager.GET_META_DATA);
            PorterDuff.Mode lOM = PorterDuff.Mode.SRC_ATOP;

            //From API Level 29 permissionInfo contains icon information
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                Drawable icon = permInfo.loadIcon(context.getPackageManager());
                if(icon instanceof AdaptiveIconDrawable ) {
                    AdaptiveIconDrawable aIcon = (AdaptiveIconDrawable) icon;

                    // Only the foreground layer is returned, so the adaptive background shape is
                    // dropped.
                    return aIcon.getForeground();
                } else {
                    return icon;
                }
            }

            // Only the pre-29 group icon gets tinted; the icon from API 29 on is returned
            // untinted.
            Drawable drawable = groupInfo.loadIcon(context.getPackageManager());
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), ContextCompat.getColor(context, DrawableRes.permissionIconTint));

            return drawable;
        } catch (PackageManager.NameNotFoundException e) {
            TraceLog.logErrorWithThrowable("PermissionRequirement", e);
            return null;
        }
    }

    protected String getPermissionKey() {
        return mPermissionKey;
    }

    @Override
    public int getRequirementID() {
        return PERMISSION_REQUIREMENT_ID;
    }


    /**
     * @param context application context
     * @return the permission description or label, below API level 29 the permission group name
     */
    @Override
    public String getTitle(Context context) {
        try {
            PermissionInfo permInfo = context.getPackageManager().getPermissionInfo(getPermissionKey(), PackageManager.GET_META_DATA);
            //From API level 29 the description of the permission is used
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // From API 29 the description is preferred, and the label is used only when the
                // permission has no description.
                CharSequence desc = permInfo.loadDescription(context.getPackageManager());
                if(desc != null) {
                    return desc.toString();
                }

                return permInfo.loadLabel(context.getPackageManager()).toString();
            } else {
                // Below API 29 the title is the group label, so every permission of one group
                // shows the same title.
                PermissionGroupInfo groupInfo = context.getPackageManager().getPermissionGroupInfo(permInfo.group, PackageManager.GET_META_DATA);
                return groupInfo.loadLabel(context.getPackageManager()).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            TraceLog.logErrorWithThrowable("PermissionRequirement", e);
            // On lookup failure the raw permission key is shown as the title instead of failing.
            return getPermissionKey();
        }
    }

    @Override
    public boolean isGranted(Context context) {
        // Checks only this exact key, whereas the wizard requests the key's whole permission
        // group.
        return ContextCompat.checkSelfPermission(context, mPermissionKey) == PackageManager.PERMISSION_GRANTED;
    }

}
