package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.phonenumber;

import android.content.res.Resources;
import android.provider.ContactsContract;

import java.io.Serializable;

public class PhoneNumber implements Serializable {

    private static final long serialVersionUID = 3478702045339049856L;
    private final String mNumber;
    private final int mType;

    public PhoneNumber(int type, String number) {
        mNumber = number;
        mType = type;
    }

    /**
     * Translates the type number to a human readable string in given locale.
     *
     * @param res The resources to use
     * @return Human readable type string
     */
    public final CharSequence getType(Resources res) {
        // The label is in the language of res. An empty custom label is passed, so custom types
        // yield "".
        return ContactsContract.CommonDataKinds.Phone
                .getTypeLabel(res, mType, "");
    }

    /**
     * Gets the phone number.
     *
     * @return The phone number
     */
    public final String getNumber() {
        return mNumber;
    }

    /**
     * Persists the Entity to a string.
     *
     * @return The persisted String
     */
    @Override
    public final String toString() {
        // The raw type code comes before the number, e.g. type 2 with "+441234" gives "2:+441234".
        return this.mType + ":" + this.mNumber;
    }

    /**
     * Persists the entity to a string with translated type.
     *
     * @param res The resources to use
     * @return The human readable String
     */
    public final String toString(Resources res) {
        return getType(res) + ":" + this.mNumber;
    }
}
