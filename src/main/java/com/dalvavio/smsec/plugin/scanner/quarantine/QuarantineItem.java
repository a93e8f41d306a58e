/*
 * Holds one quarantine record: an identifier that is either a file path or a package name, the
 * threat name and type, a database id, a timestamp and a fingerprint. Items are built either from
 * a scan result through toQuarantineItem or from a database row through cursorToQuarantineItem.
 * The fingerprint is kept as an object, as a serialized string, or both, and each form is built
 * lazily from the other when it is first asked for. PackageUtils.isInvalidPath decides which kind
 * of identifier an item has: a path is checked on disk, and a package name is checked through the
 * package manager.
 */
package com.dalvavio.smsec.plugin.scanner.quarantine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;

import app.packages.PackageUtils;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.sav.SavFingerprint;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanSuccess;

import java.io.File;
import java.io.Serializable;

import logging.TraceLog;

public class QuarantineItem implements Serializable {

    /**
     * An explicit serialVersionUID stops Java serialization from deriving one from the class
     * shape.
     */
    private static final long serialVersionUID = 5712667398792306488L;
    private long mDbId;
    private String mDateAdded;
    private String mIdentifier;
    /**
     * "-" means not yet serialized; getSerializedFingerprint replaces it from mFingerprint on
     * first use.
     */
    private String mSerializedFingerprint = "-"; // used to store the items in the database, created from mFingerprint
    /**
     * Null until the public constructor sets it, or until getFingerprint deserializes it on
     * demand.
     */
    private SavFingerprint mFingerprint = null;
    private String mThreatName;
    private SavThreatResult.ThreatType mType;

    public QuarantineItem(String identifier, SavFingerprint fingerPrint, String threatName, SavThreatResult.ThreatType type) {
        setIdentifier(identifier);
        mFingerprint = fingerPrint;
        setType(type);
        setThreatName(threatName);
    }

    /**
     * Used only for database rows; the fingerprint stays a string until getFingerprint parses it.
     */
    private QuarantineItem(int id, String identifier, String fingerPrint, String threatName,
            SavThreatResult.ThreatType type, String timestamp) {
        this(identifier, (SavFingerprint) null, threatName, type);
        mSerializedFingerprint = fingerPrint;
        setDateAdded(timestamp);
        setDataBaseId(id);
    }

    private void setDateAdded(String date) {
        mDateAdded = date;
    }

    private void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    private void setThreatName(String threatName) {
        mThreatName = threatName;
    }

    /**
     * Reads the cursor's current row; the caller positions the cursor and closes it. The threat
     * type is stored as its numeric id.
     */
    public static QuarantineItem cursorToQuarantineItem(Cursor cursor) {
        return new QuarantineItem(
                cursor.getInt(DataStore.TableColumn.ID.getColumnIndex(cursor)),
                cursor.getString(DataStore.TableColumn.THREAT_IDENTIFIER.getColumnIndex(cursor)),
                cursor.getString(DataStore.TableColumn.FINGERPRINT.getColumnIndex(cursor)),
                cursor.getString(DataStore.TableColumn.THREAT_NAME.getColumnIndex(cursor)),
                SavThreatResult.ThreatType.id2ThreatType(cursor.getInt(DataStore.TableColumn.THREAT_TYPE.getColumnIndex(cursor))),
                cursor.getString(DataStore.TableColumn.TIMESTAMP.getColumnIndex(cursor)));
    }

    /**
     * True when the identifier is not a path, so it is treated as an installed package name; a
     * null item gives false.
     */
    public static boolean isInstalledAPK(QuarantineItem item) {
        return item != null && !PackageUtils.isInvalidPath(item.getIdentifier());
    }

    public static QuarantineItem toQuarantineItem(ScanItem scanItem) {
        // The threat name and type come from the scan item's most valid successful result, so that
        // result must exist.
        ScanSuccess validSuccessfulResult = scanItem.getMostValidSuccessfulResult();
        return new QuarantineItem(scanItem.getItemIdentifier(),
                scanItem.getFingerprint(),
                validSuccessfulResult.getThreatName(),
                validSuccessfulResult.getScanResult());
    }

    /**
     * Ignores the database id, timestamp and fingerprint; addOrUpdateItem uses it to skip
     * rewriting an unchanged entry.
     */
    public boolean equalsMainValues(QuarantineItem item) {
        return getThreatType().equals(item.getThreatType())
                && getIdentifier().equals(item.getIdentifier())
                && getThreatName().equals(item.getThreatName());
    }

    public long getDataBaseID() {
        return mDbId;
    }

    public String getDateAdded() {
        return mDateAdded;
    }

    public SavFingerprint getFingerprint() {
        // If deserialization fails, the error is logged and null is returned; the next call tries
        // again.
        if (mFingerprint == null && !mSerializedFingerprint.equals("-")) {
            try {
                mFingerprint = SavFingerprint.deserialize(mSerializedFingerprint);
            } catch (Exception ex) {
                TraceLog.logErrorWithTagAndThrowable("Quarantine", "Deserialize fingerprint from DB failed.", ex);
            }
        }
        return mFingerprint;
    }

    /**
     * @return file path for non installed or package name for installed threats
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    public String getSerializedFingerprint() {

        // An item without a fingerprint keeps "-", and that value is what gets stored.
        if (mSerializedFingerprint.equals("-") && mFingerprint != null) {
            mSerializedFingerprint = mFingerprint.serialize();
        }
        return mSerializedFingerprint;
    }

    public String getThreatName() {
        // Low-reputation items report "n/a" in place of the stored name, so two low-reputation
        // items on one identifier always have equal names in equalsMainValues.
        if (this.getThreatType().equals(SavThreatResult.ThreatType.LOW_REPUTATION)) return "n/a";
        return mThreatName;
    }

    public SavThreatResult.ThreatType getThreatType() {
        return mType;
    }

    /**
     * Applies only to package identifiers: a path always gives false, and a package the package
     * manager cannot find gives true.
     */
    public boolean hasBeenDeinstalled(Context context) {
        if (PackageUtils.isInvalidPath(getIdentifier())) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(getIdentifier(), 0);
            return false;
        } catch (PackageManager.NameNotFoundException ex) {
            return true;
        }
    }

    void setDataBaseId(long dataBaseId) {
        mDbId = dataBaseId;
    }

    public void setType(SavThreatResult.ThreatType type) {
        mType = type;
    }

    /**
     * For packages this is the reverse of hasBeenDeinstalled, but a path is checked on disk
     * instead of returning a fixed value.
     */
    public boolean stillExists(Context ctx) {
        if (PackageUtils.isInvalidPath(getIdentifier())) {
            return new File(getIdentifier()).exists();
        }
        try {
            ctx.getPackageManager().getPackageInfo(getIdentifier(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }
}
