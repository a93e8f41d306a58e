/*
 * Represents one device contact by its id, its display name and a list of PhoneNumber entries that
 * callers fill in after construction. The static builder takes the id from the last segment of the
 * contact Uri, looks up the name through the ContentResolver and creates the instance with an
 * empty number list.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.phonenumber;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.Serializable;
import java.util.ArrayList;

public final class Contact implements Serializable {

    private static final long serialVersionUID = 1453414671071298537L;
    private static final String[] projection = {ContactsContract.Contacts.DISPLAY_NAME};

    private final String mContactId;
    private final String mContactName;
    private final ArrayList<PhoneNumber> mPhoneNumbers;


    private Contact(Uri contactUri, String contactName) {
        mContactId = contactUri.getLastPathSegment();
        mContactName = contactName;
        mPhoneNumbers = new ArrayList<>();
    }

    /**
     * Builds a new Contact object.
     *
     * @param contactUri      Uri of this contact
     * @param contentResolver contentResolver
     * @return Contact
     */
    public static Contact builder(Uri contactUri, ContentResolver contentResolver) {
        // Queries the phone data table rather than the contacts table, so only a contact with at
        // least one phone number yields rows. For a Uri ending in "/42" the selection is
        // CONTACT_ID = 42.
        Cursor cursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contactUri.getLastPathSegment()}, null);

        if (cursor != null) {
            String name = "";
            // Only the first matching row's name is used; with no rows the name stays empty.
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                ));
            }
            cursor.close();

            return new Contact(contactUri, name);

        }

        // When the query gives no cursor, a contact is still returned, with an empty name.
        return new Contact(contactUri, "");
    }

    /**
     * Getter.
     *
     * @return Contact Id
     */
    public String getContactId() {
        return mContactId;
    }

    /**
     * Getter.
     *
     * @return Contact Name
     */
    public String getContactName() {
        return mContactName;
    }

    public void addPhoneNumber(PhoneNumber phoneNumber) {
        mPhoneNumbers.add(phoneNumber);
    }

    /**
     * Getter.Returns all contact numbers in a list.
     *
     * @return a list of contact numbers.
     */
    public ArrayList<PhoneNumber> getPhoneNumbers() {
        // Returns the internal list itself, so a caller's changes alter this contact.
        return mPhoneNumbers;
    }


    @Override
    public String toString() {
        return getContactId() + " " + getContactName() + " " + mContactId;
    }
}
