package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * A requirement of the app that the requirement wizard shows and lets the user fulfil: a permission
 * or a setting.
 */
public interface IRequirement extends Serializable {

    int getActivateStepDescriptionResourceId();

    int getAdditionalDescriptionResourceId(Context context);

    int getDescription(Context context);

    Drawable getIcon(Context context);

    int getRequirementID();

    String getTitle(Context context);

    boolean isGranted(Context context);
}
