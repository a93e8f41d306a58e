/*
 * Wraps one contacts-provider contact, addressed by its contact id, as a list item. Its display
 * name, a count of its phone numbers and its photo are each read from the provider on first
 * request. They are then kept in the inherited caches or the icon field, so later calls skip the
 * query. getContact goes the other way, from a phone number to the matching contact, and
 * getPhoneNumbers supplies both the secondary text here and the per-group totals in ContactGroup.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;

import logging.TraceLog;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.gui.numberlist.ListSectionType;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Contact extends IdBasedItem implements ISpamData, Serializable {

	private static final long serialVersionUID = 5513086833670016659L;

	/**
	 * Only the display name column is read when building the main text.
	 */
	private static final String[] NAME_PROJECTION = new String[] {
			ContactsContract.Data.DISPLAY_NAME
    };
	
    /**
     * Photo drawable kept after the first successful decode; it stays null while the contact has
     * no photo.
     */
    private  Drawable mBufferedBitmap = null;
	
	public Contact(final String contactId) {
		super(contactId);
	}
	
	/**
	 * loadInBackground runs the query on the calling thread, so this blocks until the provider
	 * answers. When no row matches, a fallback text with the id is returned instead of null, and
	 * that fallback is what gets cached.
	 */
	private String loadName(final Context context) {
		Uri lookupKey = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, getId());
		CursorLoader cl = new CursorLoader(context, lookupKey, NAME_PROJECTION, null, null, null);
		Cursor contact = cl.loadInBackground();
		if (contact.getCount() >= 1) {
			contact.moveToFirst();
			final String name = contact.getString(contact
					.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
			contact.close();
			return name;
		} else {
			contact.close();
			return "No name found for ID " + getId();
		}
	}

	@Override
	public String getRepresentationString(Context context) {
		// Null means not yet loaded; once filled, the name is not reloaded for this object, so a
		// renamed contact keeps its old name until a new Contact is made.
		if (getBufferedRepresentationString() == null) {
			setBufferedRepresentationString(loadName(context));
		}
		return getBufferedRepresentationString();
	}
	
	@Override
	public String getRepresentationSecondaryString(Context context) {
		// the secondary info string holds the number of phone numbers the contact has
		if (getBufferedSecondaryRepresentationString() == null) {
			// Example: a contact with two numbers passes 2 both as the plural selector and as the
			// format argument, so the plural form for 2 is chosen and filled with 2.
			String[] numbers = getPhoneNumbers(context);
			setmBufferedsecondaryRepresentationString(context.getResources().getQuantityString(
					SpamProtectionResources.PluralsIds.list_item_secondary_info, numbers.length,
					numbers.length));
		}
		return getBufferedSecondaryRepresentationString();
	}
	
	/**
	 * Selects every Phone row whose contact id equals this id and returns their numbers in cursor
	 * order; a null cursor or no rows gives an empty array, not null.
	 */
	String[] getPhoneNumbers(Context context) {
		// query the cursor
		final Cursor numbers = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { Phone.NUMBER },
				Phone.CONTACT_ID + "=?",
				new String[] { getId() }, null);
		List<String> numbersList = new ArrayList<String>();
		if (numbers != null) {
			while (numbers.moveToNext()) {
				final String number = numbers.getString(numbers
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				numbersList.add(number);
			}
			numbers.close();
		}
		return numbersList.toArray(new String[numbersList.size()]);
	}

	/**
	 * Returns the number of assigned phone numbers of this contact. 
	 */
	public int getPhoneNumberCount(Context context) {
		// Not cached: each call runs the phone query again.
		return getPhoneNumbers(context).length;
	}

	private Drawable loadIcon(final Context context) {
		// The id must be a decimal number here, since Long.parseLong throws NumberFormatException
		// otherwise.
		if (mBufferedBitmap == null) {
			// Use the unique ID also used to create the contact:
			Uri uri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI,
					Long.parseLong(getId()));
	        InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(
	                context.getContentResolver(),
	                uri);
	        
	        // The grey placeholder is returned without being stored, so for a contact without a
	        // photo the stream lookup repeats on every call.
	        if(stream == null) {
	        	return ContextCompat.getDrawable(context, SpamProtectionResources.DrawableIds.ic_person_grey_48dp);
	        } else {
	        	try {
	        		mBufferedBitmap = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(stream));
	        	} finally {
	        		try {
	        			stream.close();
	        		} catch (IOException e) {
	        			TraceLog.logErrorWithTag("Contact", "Cannot close photo stream");
	        		}
	        	}
	        }
		}
		
		return mBufferedBitmap;
	}
	
	/**
	 * Looks up the number through the phone-lookup filter URI, encoding it so characters such as
	 * '+' or spaces survive in the path, and wraps the id of the first matching row. Returns null
	 * when nothing matches or the provider rejects the argument.
	 */
	public static Contact getContact(final Context context, final String phoneNumber) {
		Uri lookupKey = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		final String selection = null;
		try {
			CursorLoader cL = new CursorLoader(context, lookupKey, new String[] { ContactsContract.PhoneLookup._ID },
					selection, null, null);
			Cursor contact = cL.loadInBackground();
	
			if (contact.getCount() > 0) {
				contact.moveToFirst();
				Contact c = new Contact(contact.getString(contact
						.getColumnIndex(ContactsContract.Data._ID)));
				contact.close();
				return c;
			} else {
				contact.close();
				return null;
			}
		} catch (IllegalArgumentException e) {
			TraceLog.logErrorWithTag("Contact", "Cannot get contact. Argument Illegal");
			return null;
		}
	}

	@Override
	public Drawable getIcon(final Context context) {
		return loadIcon(context);
	}

	public ListSectionType.SectionType getSectionType() {
		return ListSectionType.SectionType.CONTACT;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Contact) {
			// Two contacts are equal when their ids match ignoring case.
			return ((Contact) o).getId().equalsIgnoreCase(getId());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// The class constant is put in front of the id before hashing.
		String tmp = String.valueOf(serialVersionUID) + getId();
		return tmp.hashCode();
	}

	@Override
	public boolean hasRepresentationSecondaryString() {
		return true;
	}
	
	@Override
	public boolean isRepresentationSecondaryStringBuffered() {
		// Lets callers tell whether the secondary text can be shown without a query.
		return getBufferedSecondaryRepresentationString() != null;
	}
	
	/**
	 * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap. The drawable must
	 * report a positive width and height, since Bitmap.createBitmap throws
	 * IllegalArgumentException for zero or negative sizes, such as the -1 returned when there is
	 * no intrinsic size.
	 */
	public static Bitmap vectorDrawableToPng(Context context, Drawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }
}
