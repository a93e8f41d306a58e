/*
 * Holds the password generator's settings, a length plus eight on/off character classes, and
 * persists them as JSON. storeConfiguration writes the Gson form of the fields to the private
 * preferences file generator_prefs under the key config, and getConfiguration reads that string
 * back into a new object. Field names are the JSON keys, so renaming a field makes its stored
 * value unreadable.
 */
package com.dalvavio.keepasseditor.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

public class PasswordConfig implements Serializable {

    private int mLength;

    // ABCD
    private boolean mUpper;

    // abcd
    private boolean mLower;

    // 0123456789
    private boolean mDigits;

    // -
    private boolean mMinus;
    // _
    private boolean mUnderscore;
    // space
    private boolean mSpace;

    private boolean mSpecial;
    private boolean mBrackets;
    /**
     * Kept fixed so objects written with Java serialization stay readable after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 7046751609698656914L;

    /**
     * Defaults are length 8 with no character class enabled. Gson builds objects through this
     * constructor, so any field missing from the stored JSON keeps these values.
     */
    public PasswordConfig() {
        mLength = 8;
        mUpper = false;
        mLower = false;
        mDigits = false;
        mMinus = false;
        mUnderscore = false;
        mSpace = false;
        mSpecial = false;
        mBrackets = false;
    }

    public PasswordConfig(int length, boolean upper, boolean lower, boolean digits, boolean minus, boolean underscore,
                          boolean space, boolean special, boolean brackets) {
        mLength = length;
        mUpper = upper;
        mLower = lower;
        mDigits = digits;
        mMinus = minus;
        mUnderscore = underscore;
        mSpace = space;
        mSpecial = special;
        mBrackets = brackets;
    }

    /**
     * Returns null when nothing has been stored yet, because Gson turns a null string into null.
     * Callers must handle that before reading any field.
     */
    public static PasswordConfig getConfiguration(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("generator_prefs", Activity.MODE_PRIVATE);
        String data = preferences.getString("config", null);
        PasswordConfig passwordConfig = new Gson().fromJson(data, PasswordConfig.class);
        return passwordConfig;
    }

    public int getLength() {
        return mLength;
    }

    public boolean hasBrackets() {
        return mBrackets;
    }

    public boolean hasDigits() {
        return mDigits;
    }

    public boolean hasLower() {
        return mLower;
    }

    public boolean hasMinus() {
        return mMinus;
    }

    public boolean hasSpace() {
        return mSpace;
    }

    public boolean hasSpecial() {
        return mSpecial;
    }

    public boolean hasUnderscore() {
        return mUnderscore;
    }

    public boolean hasUpper() {
        return mUpper;
    }

    public void setBrackets(boolean brackets) {
        mBrackets = brackets;
    }

    public void setDigits(boolean digits) {
        mDigits = digits;
    }

    public void setLength(int length) {
        mLength = length;
    }

    public void setLower(boolean lower) {
        mLower = lower;
    }

    public void setMinus(boolean minus) {
        mMinus = minus;
    }

    public void setSpace(boolean space) {
        mSpace = space;
    }

    public void setSpecial(boolean special) {
        mSpecial = special;
    }

    public void setUnderscore(boolean underscore) {
        mUnderscore = underscore;
    }

    public void setUpper(boolean upper) {
        mUpper = upper;
    }

    public void storeConfiguration(Context context) {
        Gson gson = new Gson();
        String data = gson.toJson(this);
        SharedPreferences preferences = context.getSharedPreferences("generator_prefs", Activity.MODE_PRIVATE);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate getConfiguration already sees the new config.
        preferences.edit().putString("config", data).apply();
    }
}
