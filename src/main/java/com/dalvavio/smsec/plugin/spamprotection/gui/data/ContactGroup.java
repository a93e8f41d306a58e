/*
 * Wraps one contacts-provider group, addressed by its group id, as a list item. The group title is
 * the main text, and the secondary text counts the group's member contacts and their phone
 * numbers. Members are found through group-membership data rows, and each becomes a Contact whose
 * own phone query supplies its numbers. Building the secondary text therefore costs one membership
 * query plus one phone query per member. Both texts are cached in IdBasedItem after the first
 * build.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.gui.numberlist.ListSectionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ContactGroup extends IdBasedItem implements ISpamData, Serializable {

	private static final long serialVersionUID = 3338557601995240298L;
	
	/**
	 * Only the group title column is read for the main text.
	 */
	static final String[] PROJECTION = { ContactsContract.Groups.TITLE };
	
	public ContactGroup(String id) {
		super(id);
	}

	/**
	 * Lets a caller that already knows the title skip the title query.
	 */
	public ContactGroup(String id, String representationString) {
		super(id, representationString);
	}

    /**
     * Queries the group row on the calling thread through CursorLoader. With no match, a fallback
     * text containing the id is returned and then cached like a real title.
     */
    private String loadTitle(final Context context) {
        Uri lookupKey = Uri.withAppendedPath(ContactsContract.Groups.CONTENT_URI, this.getId());
        CursorLoader cL = new CursorLoader(context, lookupKey, PROJECTION, null, null, null);
        final Cursor group = cL.loadInBackground();

        if (group.getCount() >= 1) {
            group.moveToFirst();
            final String groupTitle = group.getString(group
                    .getColumnIndex(ContactsContract.Groups.TITLE));
            group.close();
            return groupTitle;
        } else {
            group.close();
            return "No title found for ID " + this.getId();
        }
    }


	@Override
	public String getRepresentationString(Context context) {
		if (getBufferedRepresentationString() == null) {
			setBufferedRepresentationString(loadTitle(context));
		}
		return getBufferedRepresentationString();
	}
	
	@Override
	public String getRepresentationSecondaryString(Context context) {
		// the secondary info string holds the number of assigned contacts and assigned phone numbers of the group
		if (getBufferedSecondaryRepresentationString() == null) {
			// Example: a group with 3 members holding 5 numbers in total gives the contact plural
			// filled with 3 followed directly by the number plural filled with 5; no separator is
			// added here.
			List<Contact> contacts = loadContacts(context.getContentResolver());
			// count phone numbers of the assigned contacts
			int totalNumberCount = countPhoneNumbers(context, contacts);

			String representation = context.getResources().getQuantityString(
					SpamProtectionResources.PluralsIds.list_item_secondary_info_contact_group, contacts.size(),
					contacts.size());
			representation += context.getResources().getQuantityString(
					SpamProtectionResources.PluralsIds.list_item_secondary_info, totalNumberCount,
					totalNumberCount);
			setmBufferedsecondaryRepresentationString(representation);
		}
		return getBufferedSecondaryRepresentationString();
	}

	/**
	 * Returns the number of phone numbers of the contacts assigned to this group. 
	 */
	public int getPhoneNumberCount(Context context) {
		// Not cached: each call reruns the membership query and every member's phone query.
		return countPhoneNumbers (context, loadContacts(context.getContentResolver()));
	}

	private int countPhoneNumbers(Context context, List<Contact> contacts) {
		int totalNumberCount = 0;
		// Member contacts are created fresh, so their caches start empty and each count runs a
		// query.
		for (Contact contact : contacts) {
			totalNumberCount += contact.getPhoneNumberCount(context);
		}
		return totalNumberCount;
	}

	private List<Contact> loadContacts(ContentResolver cr) {
		String[] GROUP_CONTACT_PROJECTION = {
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.RawContacts.CONTACT_ID
		};

        // Selects Data rows of the group-membership MIME type whose DATA1 holds this group id; the
        // id is bound as an argument, while the MIME type is written into the selection text.
        final Cursor groups = cr.query(ContactsContract.Data.CONTENT_URI,
				GROUP_CONTACT_PROJECTION, ContactsContract.Data.DATA1 + "= ? AND "
						+ ContactsContract.Data.MIMETYPE + "='" + GroupMembership.CONTENT_ITEM_TYPE + "'",
				new String[] { String.valueOf(this.getId()) }, null);
		List<Contact> contacts = new ArrayList<Contact>();
		// A null cursor leaves the list empty, which gives zero contacts and zero numbers.
		if (groups != null) {
			while (groups.moveToNext()) {
				String associatedContactID = groups.getString(groups
						.getColumnIndex(ContactsContract.Data.CONTACT_ID));
				// One Contact per membership row, in cursor order.
				contacts.add(new Contact(associatedContactID));
			}
			groups.close();
		}
		return contacts;
	}
	
	@Override
	public Drawable getIcon(final Context context) {
		return ContextCompat.getDrawable(context, SpamProtectionResources.DrawableIds.ic_group_grey_48dp);
	}

	public ListSectionType.SectionType getSectionType() {
		return ListSectionType.SectionType.CONTACT_GROUP;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof ContactGroup) {
			// Two groups are equal when their ids match ignoring case.
			return ((ContactGroup) o).getId().equalsIgnoreCase(getId());
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		String tmp = String.valueOf(this.serialVersionUID) + this.getId();
		return tmp.hashCode();
	}

	@Override
	public boolean hasRepresentationSecondaryString() {
		return true;
	}
	
	@Override
	public boolean isRepresentationSecondaryStringBuffered() {
		return getBufferedSecondaryRepresentationString() != null;
	}
}
