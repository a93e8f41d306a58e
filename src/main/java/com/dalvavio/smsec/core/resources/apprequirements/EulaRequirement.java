package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;

import java.io.Serializable;

/**
 * Requirement that the EULA has been accepted.
 *
 */
public abstract class EulaRequirement implements Serializable {
	/**
	 * Acceptance lives only in this field and travels with the serialized wizard. No input and a
	 * decline both count as not accepted.
	 */
	private static final long serialVersionUID = 1L;

	private EulaAccepted mEulaAccepted = EulaAccepted.NO_USER_INPUT;

	private enum EulaAccepted {
		NO_USER_INPUT,
		EULA_ACCEPTED,
		EULA_NOT_ACCEPTED;
	}

	/**
	 * Matches key 1, which the wizard uses for its EULA page.
	 */
	protected static final int EULA_REQUIREMENT_ID = 1;
	
	/**
	 * This method is called if the user accepts the EULA.
	 * 
	 * @param context Application context.
	 */
	public void eulaAccepted(Context context) {
		mEulaAccepted = EulaAccepted.EULA_ACCEPTED;
	}

	/**
	 * This method is called if the user does not accept the EULA.
	 * 
	 * @param context Application context.
	 */
	public void eulaDeclined(Context context) {
		mEulaAccepted = EulaAccepted.EULA_NOT_ACCEPTED;
	}

	/**
	 * Checks whether the user accepted the EULA.
	 * 
	 * @param context Application context.
	 * @return True if the EULA was accepted
	 */
	public boolean isAccepted(Context context) {
		return EulaAccepted.EULA_ACCEPTED.equals(mEulaAccepted);
	}

	/**
	 * Whether or not to display a checkbox that track/usage data is
	 * recorded.
	 * 
	 * @param context Application context
	 * @return true, if checkbox should be displayed, otherwise false
	 */
	public abstract boolean showTrackingDataCheckBox(Context context);

	/**
	 * Receives the user's choice from the tracking data checkbox.
	 */
	public abstract void trackingDataChecked(final Context context, final boolean agreed);

}
