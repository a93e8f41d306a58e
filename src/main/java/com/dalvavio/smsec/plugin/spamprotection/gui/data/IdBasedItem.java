/*
 * Base for items identified by a provider id string. The id is fixed at construction, and two
 * nullable text caches let subclasses build their main and secondary texts once and reuse them,
 * with null meaning not yet built.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.data;

import java.io.Serializable;

public abstract class IdBasedItem implements Serializable {

	private static final long serialVersionUID = 5678824603150218738L;

	private final String mId;
	
	// Representation string cache that prohibits from frequent building strings for one object
	private String mBufferedRepresentationString = null;
	
	/**
	 * Secondary text cache; subclasses treat null as not yet built and fill it on first request.
	 */
	private String mBufferedsecondaryRepresentationString = null;
	
	public IdBasedItem(String id) {
		mId = id;
	}

	/**
	 * Prefills the main text, so a subclass that checks for null never queries for it.
	 */
	public IdBasedItem(String id, String bufferedRepresentationString) {
		this(id);
		mBufferedRepresentationString = bufferedRepresentationString;
	}

	public String getId() {
		return mId;
	}

	protected String getBufferedRepresentationString() {
		return mBufferedRepresentationString;
	}
	
	protected void setBufferedRepresentationString(String mBufferedRepresentationString) {
		this.mBufferedRepresentationString = mBufferedRepresentationString;
	}

	protected String getBufferedSecondaryRepresentationString() {
		return mBufferedsecondaryRepresentationString;
	}

	protected void setmBufferedsecondaryRepresentationString(String mBufferedsecondaryRepresentationString) {
		this.mBufferedsecondaryRepresentationString = mBufferedsecondaryRepresentationString;
	}
}
