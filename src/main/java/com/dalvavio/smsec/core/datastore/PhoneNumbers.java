package com.dalvavio.smsec.core.datastore;

import android.annotation.SuppressLint;

/**
 * Holds the phone number types and targets.
 */
public final class PhoneNumbers {


    public enum Target {
        /**
         * Each target carries a fixed integer id, returned by id().
         */
        SMS(1),
        CALL(2);

        private final int mTarget;

        private Target(int target) {
            mTarget = target;
        }

        public int id() {
            return mTarget;
        }
    }


    /**
     * The ids 1 to 3 must stay in step with the cases in map().
     */
    public enum Type {
        Contact(1),
        Group(2),
        Number(3);

        private final int mType;

        private Type(int type) {
            mType = type;
        }

        public int id() {
            return mType;
        }

        /**
         * Maps a stored integer back to a Type. Any value other than 1 or 2, including 3, yields
         * Number, so an unknown id never fails.
         */
        public static Type map(int e) {
            switch(e) {
                case 1:
                    return Contact;
                case 2:
                    return Group;
                case 3:
                    return Number;
                default:
                    return Number;
            }
        }

    }

    /**
     * One entry of an allow or block list: a phone number, or the id of a contact or contact group.
     */
    public static final class Entry {
        private final String mValue;
        private final Type mType;

        public Entry(final String value, final Type type) {
            mValue = value;
            mType = type;
        }

        public String getValue() {
            return mValue;
        }

        public Type getType() {
            return mType;
        }
    }

    /**
     * the instance of the datastore
     */
    @SuppressLint("StaticFieldLeak")
    private static final DataStore dataStore = DataStore.getContext() != null ?
            DataStore.getInstance(DataStore.getContext().getApplicationContext()) : null;

    /**
     * the instance for the singleton
     */
    @SuppressLint("StaticFieldLeak")
    private static PhoneNumbers instance = null;

}
