/*
 * Common contract for three kinds of list items (single numbers, contacts and contact groups):
 * each supplies a main text, an optional secondary text and an icon. The nested converter maps
 * items to and from PhoneNumbers.Entry. SpamType holds the string resources that differ between
 * the allow list and the block list.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalvavio.smsec.core.datastore.PhoneNumbers;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;

public interface ISpamData {

	// Returns the main text shown for this item
	String getRepresentationString(final Context context);

	// Returns the secondary text shown for this item
	String getRepresentationSecondaryString(final Context context);

	// Return if there is a secondary string
	boolean hasRepresentationSecondaryString();

	// Tells if secondary string has been built already
	boolean isRepresentationSecondaryStringBuffered();

	Drawable getIcon(final Context context);

	static class SpamDataConverter {

		/**
		 * Wraps the entry value in the item kind named by its type without any lookup; a type not
		 * covered by the switch gives null.
		 */
		public static ISpamData create(final PhoneNumbers.Entry entry) {
			switch (entry.getType()) {
			case Contact:
				return new Contact(entry.getValue());
			case Group:
				return new ContactGroup(entry.getValue());
			case Number:
				return new PhoneNumber(entry.getValue());
			}
			return null;
		}

		/**
		 * Number items store the number itself, while contacts and groups store their id; any
		 * other implementation gives null. Buffered texts are not carried into the entry, so
		 * calling create on the result gives an item with empty caches.
		 */
		public static PhoneNumbers.Entry toEntry(final ISpamData spamData) {
			if (spamData instanceof PhoneNumber) {
				return new PhoneNumbers.Entry(((PhoneNumber) spamData).getNumber(), PhoneNumbers.Type.Number);
			} else if (spamData instanceof Contact) {
				return new PhoneNumbers.Entry(((Contact) spamData).getId(), PhoneNumbers.Type.Contact);
			} else if (spamData instanceof ContactGroup) {
				return new PhoneNumbers.Entry(((ContactGroup) spamData).getId(), PhoneNumbers.Type.Group);
			}
			return null;
		}

	}

	/**
	 * Each constant holds a title, an empty-list text and a plural resource for the secondary
	 * info; both constants use the same empty-list text.
	 */
	static enum SpamType {
		ALLOW(SpamProtectionResources.StringIds.list_view_allow_title_string,
				SpamProtectionResources.StringIds.list_view_empty_string,
				SpamProtectionResources.PluralsIds.list_setting_secondary_info_allow),
		BLOCK(SpamProtectionResources.StringIds.list_view_block_title_string,
				SpamProtectionResources.StringIds.list_view_empty_string,
				SpamProtectionResources.PluralsIds.list_setting_secondary_info_blocked);

		private final int mEmptyListViewStringId;
		private final int mTitleStringId;
		private final int mSecondaryInfoStringId;

		public final static String SPAM_TYPE_EXTRAS_KEY = "stek";

		private SpamType(final int titleStringId, final int emptyListViewStringId, final int secondaryInfoStringId) {
			mEmptyListViewStringId = emptyListViewStringId;
			mTitleStringId = titleStringId;
			mSecondaryInfoStringId = secondaryInfoStringId;
		}

		public String getEmptyListString(Context context) {
			return context.getString(mEmptyListViewStringId);
		}

		public int getSecondaryInfoStringId() {
			return mSecondaryInfoStringId;
		}

		public int getActivityTitleId() {
			return mTitleStringId;
		}

		public boolean isAllowList() {
			// Enum constants are singletons, so this is true only for ALLOW.
			return equals(ALLOW);
		}
	}
}
