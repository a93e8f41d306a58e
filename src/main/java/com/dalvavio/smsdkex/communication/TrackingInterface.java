package com.dalvavio.smsdkex.communication;

import android.content.Context;

/**
 * Interface list and definition of technical tracking events.
 *
 * The interface defines a set of trackers (these might not be used in every app version).<br>
 * These trackers count metrics like the start of a synchronization process, the success of it, and the like.
 *
 */
@SuppressWarnings("UnusedDeclaration")
public interface TrackingInterface {
	/* Used as label in tracked events */
	public static final String LABEL_SSW_MANAGED_BY_SMC = "SMC";

	/* Used as value in tracked events */
	public static final long VALUE_SSW_INITIATOR_SYNC = 1;

	/**
	 * Method used to send a custom event.
	 *
	 * 	@param context application context
	 * 	@param category category string
	 * 	@param action action string
	 * 	@param label label string
	 * 	@param value long value
	 *
	 *  @return boolean: true on success
	 */
	boolean trackEvent(Context context, String category, String action,
	                   String label, long value);

	/**
	 * Track the shredding of a keyring.
	 *
	 * 	@param context application context
	 *  @param id keyring id
	 *
	 *  @return boolean: true if tracking was successful
	 */
	boolean trackKeyringShred(Context context, String id);

	/**
	 * Track the start of a keyring synchronization.
	 *
	 * 	@param context application context
	 *  @param id keyring id
	 * 	@param updateInitiator update initiator
	 *
	 *  @return boolean: true if tracking was successful
	 */
	boolean trackKeyringSync(Context context, String id, long updateInitiator);

	/**
	 * Track the success of a keyring synchronization.
	 *
	 * 	@param context application context
	 *  @param id keyring id
	 * 	@param updateInitiator update initiator
	 *
	 *  @return boolean: true if tracking was successful
	 */
	boolean trackKeyringSyncSuccess(Context context, String id,
	                                long updateInitiator);
}
