/*
 * Holds one stored scan result: an identifier, an int checksum and the list of static checks that
 * matched, kept either as a list or as a semicolon-joined string of check ids for the database.
 * The first constructor and cursorToNgeResultItem build the database form; the second constructor
 * builds the list form. dDbRaw2resultVector and resultVector2DbRaw convert one form into the
 * other, so call the right one before reading the other form's getter. An item built from a list
 * has no raw string and a database id of 0 until converted and stored.
 */
package com.dalvavio.smsec.plugin.scanner.ngeresults;

import android.database.Cursor;

import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.smsec.core.datastore.DataStore;

import logging.TraceLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NgeResultItem implements Serializable {

    private final int mFileHashCheckSum;
    private final String mIdentifier;
    private final static long serialVersionUID = 1712357398782366478L;
    private String mResultVectorDbRaw;
    private long mDbId;
    private List<EStaticCheck> mResultVector;

    /**
     * Only the raw string is set here, so getResultVector returns null until dDbRaw2resultVector
     * runs.
     */
    public NgeResultItem(int aDbId, String aIdentifier, String aResultVectorDbRaw, int aFileHashCheckSum) {
        mDbId = aDbId;
        mIdentifier = aIdentifier;
        mResultVectorDbRaw = aResultVectorDbRaw;
        mFileHashCheckSum = aFileHashCheckSum;
    }

    /**
     * mDbId keeps its default 0 and mResultVectorDbRaw stays null until resultVector2DbRaw is
     * called.
     */
    public NgeResultItem(String aIdentifier, List<EStaticCheck> aResultVector, int aFileHashCheckSum) {
        mIdentifier = aIdentifier;
        mResultVector = aResultVector;
        mFileHashCheckSum = aFileHashCheckSum;
    }

    public static NgeResultItem cursorToNgeResultItem(Cursor cursor) {
        final int idx = DataStore.TableColumn.ID.getColumnIndex(cursor);
        final int id = cursor.getInt(idx);

        final String identifier = cursor.getString(DataStore.TableColumn.THREAT_IDENTIFIER.getColumnIndex(cursor));
        final String resultVector = cursor.getString(DataStore.TableColumn.RESULT_VECTOR.getColumnIndex(cursor));
        // The checksum is read from the RESULT_SCORE column, so storing and reading it must use
        // that same column.
        final int fileHashCheckSum = cursor.getInt(DataStore.TableColumn.RESULT_SCORE.getColumnIndex(cursor));
        return new NgeResultItem(id, identifier, resultVector, fileHashCheckSum);
    }

    /**
     * Turns the raw string into the list, skipping repeated ids and logging any entry that isn't a
     * number; for example "3;7;3" gives the checks for 3 and 7 in that order. A null raw string
     * gives an empty list, and so does "", because it splits into one empty entry that fails to
     * parse.
     */
    public void dDbRaw2resultVector() {
    	ArrayList<EStaticCheck> resVector = new ArrayList<>();
        if (mResultVectorDbRaw != null) {
            for (String sNextCheckResult : mResultVectorDbRaw.split(";")) {
                try {
                    EStaticCheck nextIdentifiedCheck = EStaticCheck.getStaticCheck4Id(Integer.parseInt(sNextCheckResult));
                    if (!resVector.contains(nextIdentifiedCheck)) {
                        resVector.add(nextIdentifiedCheck);
                    }
                } catch (NumberFormatException e) {
                    // This exception should only occur if the provided string is not a number,
                    // we can skip this finding
                    TraceLog.logWarnWithThrowable("Cannot convert  NGE result", e);
                }
            }
        }
        mResultVector = resVector;
    }

    /**
     * Compares only identifier and checksum, ignoring the database id and both vector forms.
     */
    public boolean equalsMainValues(NgeResultItem aOther) {
        return this.getIdentifier().equals(aOther.getIdentifier()) && this.getFileHashCheckSum() == aOther.getFileHashCheckSum();
    }

    public long getDataBaseID() {
        return this.mDbId;
    }

    public int getFileHashCheckSum() {
        return mFileHashCheckSum;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public List<EStaticCheck> getResultVector() {
        return mResultVector;
    }

    public String getResultVectorDbRaw() {
        return this.mResultVectorDbRaw;
    }

    /**
     * Writes each check id with ';' only between entries, so checks 3 and 7 give "3;7"; a null or
     * empty list gives "".
     */
    public void resultVector2DbRaw() {
        StringBuilder sb = new StringBuilder();
        if (mResultVector != null) {
            for (EStaticCheck nextStaticCheck : mResultVector) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(nextStaticCheck.getCheckId());
            }
        }

        mResultVectorDbRaw = sb.toString();
    }

}
