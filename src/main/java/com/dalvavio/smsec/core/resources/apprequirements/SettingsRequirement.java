package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import strings.StringIds;

abstract public class SettingsRequirement implements IRequirement {

	/**
	 * Sentinel returned when a requirement has no activation-step or additional text. Callers must
	 * check for it before resolving a string.
	 */
	public static final int SETTING_REQUIREMENT_IGNORED_ACTIVATION_STEPS = -1;

	private static final long serialVersionUID = 1L;

	final private int mTitleResourceId;

	private final int mDescriptionResourceId;

	private final Drawable mIcon;

	/**
	 * Requirement that shows a general description to the user before jumping to general
	 * "ACTION_SETTINGS" settings. Use this if you cannot provide a specific intent url to the user but
	 * knwo that it is requested by an api call.
	 */
	SettingsRequirement( final int titleResourceId, final int descriptionResourceId) {
		// No icon is stored, so getIcon returns null unless a subclass overrides it.
		this( titleResourceId, descriptionResourceId, null);
	}

	/**
	 * Constructor
	 */
	public SettingsRequirement(final int titleResourceId, final int descriptionResourceId,
                               final Drawable icon) {
		mTitleResourceId = titleResourceId;
		mDescriptionResourceId = descriptionResourceId;
		mIcon = icon;
	}

	/**
	 * Returns the ressourceId of the action button text.
	 * Override this method to use a Resource
	 *
	 * @param context
	 * @return StringIds of the button text
	 */
	public int getActionButtonStringId(Context context) {
		return StringIds.settingsActionButton;
	}

	/**
	 * Returns the intent to run when the action button is pressed.
	 */
	public abstract Intent getActionIntent(final Context ctx);

	/**
	 * Returns the fallback intent when the action intent cannot be started
	 */
	public Intent getActionIntentFallback(final Context ctx) {
		// Broadest settings screen, used when getActionIntent cannot be started.
		return new Intent(Settings.ACTION_SETTINGS);
	}

	/**
	 * Returns the integer for the description text resouce or SETTING_REQUIREMENT_IGNORED_ACTIVATION_STEPS if no
	 * description text is available
	 */
	public int getActivateStepDescriptionResourceId() {
		return SETTING_REQUIREMENT_IGNORED_ACTIVATION_STEPS;
	}

	public int getAdditionalDescriptionResourceId(final Context context) {
		return SETTING_REQUIREMENT_IGNORED_ACTIVATION_STEPS;
	}

	public int getDescription(final Context context) {
		// Returns the resource ID, not the text. getTitle, by contrast, resolves its string on
		// every call.
		return mDescriptionResourceId;
	}

	public Drawable getIcon(final Context context) {
		return mIcon;
	}

	public int getRequirementID() {
		// -1 is the default for requirements without their own ID. Subclasses override it.
		return -1;
	}

	public String getTitle(final Context context) {
		return context.getResources().getString(mTitleResourceId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dalvavio.smsec.core.resources.apprequirements.IRequirement#isGranted(android.content
	 * .Context)
	 */
	public abstract boolean isGranted(final Context context);

}
