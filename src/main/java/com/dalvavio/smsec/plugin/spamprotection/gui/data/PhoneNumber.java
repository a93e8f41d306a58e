/*
 * List item for one raw phone number. The number itself is its identity and, after formatting, its
 * main text, and no provider query is needed.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.telephony.PhoneNumberUtils;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.gui.numberlist.ListSectionType;

import java.io.Serializable;

public final class PhoneNumber implements ISpamData, Serializable {

	private static final long serialVersionUID = 5585346548274628378L;

	private final String mNumber;
	
	public PhoneNumber(final String number) {
		mNumber = number;
	}
	
	public String getNumber() {
		return mNumber;
	}

	@Override
	public String getRepresentationString(final Context context) {
		// Formatting applies to display only; equality and the converted entry use the unformatted
		// number.
		return PhoneNumberUtils.formatNumber(getNumber());
	}
	
	@Override
	public Drawable getIcon(final Context context) {
		return ContextCompat.getDrawable(context, SpamProtectionResources.DrawableIds.ic_dialpad_grey_48dp);
	}

	public ListSectionType.SectionType getSectionType() {
		return ListSectionType.SectionType.PHONE_NUMBER;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof PhoneNumber) {
			// Compared ignoring case, so hashCode below must fold case the same way.
			return ((PhoneNumber) o).getNumber().equalsIgnoreCase(this.getNumber());
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// Folding keeps hashCode consistent with equals: numbers that are equal ignoring case give
		// the same hash.
		String tmp = String.valueOf(serialVersionUID) + foldCase(mNumber);
		return tmp.hashCode();
	}

	private static String foldCase(final String s) {
		if (s == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			// Uppercasing and then lowercasing each char mirrors how equalsIgnoreCase compares
			// chars; for example, 'A' and 'a' both become 'a'.
			sb.append(Character.toLowerCase(Character.toUpperCase(s.charAt(i))));
		}
		return sb.toString();
	}

	@Override
	public String getRepresentationSecondaryString(final Context context) {
		// no implementation, always returns null
		return null;
	}

	@Override
	public boolean hasRepresentationSecondaryString() {
		return false;
	}
	
	@Override
	public boolean isRepresentationSecondaryStringBuffered() {
		// True because there is nothing to build, so callers never wait on a load.
		return true;
	}
}
