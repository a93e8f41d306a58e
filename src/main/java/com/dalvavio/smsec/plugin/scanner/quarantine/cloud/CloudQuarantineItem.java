/*
 * Builds a Gson-serializable snapshot of one quarantined item for the cloud. The constructor
 * copies the added date, identifier, file flag and threat fields from a QuarantineItem. For
 * installed APKs it also asks the PackageManager for the app label and version name. The
 * @SerializedName keys fix the JSON field names, and fields left null are skipped by Gson's
 * default settings.
 */
package com.dalvavio.smsec.plugin.scanner.quarantine.cloud;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.annotations.SerializedName;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.sav.SavThreatDescription;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;

import java.net.URI;

final class CloudQuarantineItem {

    @SerializedName("addedToQuarantineDate")
    private long mDateAdded;

    @SerializedName("identifier")
    private String mIdentifier;

    @SerializedName("file")
    private boolean mIsFile;

    @SerializedName("threatType")
    private String mThreatType;

    /**
     * Every item reports threatId as the constant string "0", whatever the source item holds.
     */
    @SerializedName("threatId")
    private final String mThreatId = "0";

    @SerializedName("threatName")
    private String mThreatName;

    @SerializedName("threatLink")
    private String mThreatLink;

    @SerializedName("name")
    private String mAppName;

    @SerializedName("version")
    private String mAppVersion;

    CloudQuarantineItem(final PackageManager packageManager, final QuarantineItem item) {
        setDateAdded(item);
        setIdentifier(item);
        setIsFile(item);
        setThreatType(item);
        // Low-reputation items get the placeholder name "---" and no link, so no threat
        // description URI is built for them.
        if (item.getThreatType().equals(SavThreatResult.ThreatType.LOW_REPUTATION)) {
            mThreatName = "---";
            mThreatLink = null;
        } else {
            setThreatName(item);
            setThreatLink(item);
        }
        // App name and version are filled only for installed packages; every other item sends both
        // as null.
        if (QuarantineItem.isInstalledAPK(item)) {
            PackageInfo packageInfo;
            try {
                // If the package has been uninstalled since quarantine, both app fields are nulled
                // and the constructor ends; the threat fields set above are kept.
                packageInfo = packageManager.getPackageInfo(item.getIdentifier(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException exception) {
                mAppName = null;
                mAppVersion = null;
                return;
            }
            // The name comes from a second lookup through getApplicationInfo, which can fail on
            // its own and then nulls only the name.
            resolveAppName(packageManager, item);
            resolveAppVersion(packageInfo);
        } else {
            mAppName = null;
            mAppVersion = null;
        }
    }

    private void resolveAppName(final PackageManager packageManager, final QuarantineItem item) {
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(item.getIdentifier(), 0);
            // getApplicationLabel returns a CharSequence, so it is turned into a plain String for
            // serialization.
            mAppName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (PackageManager.NameNotFoundException exception) {
            mAppName = null;
        }
    }

    private void resolveAppVersion(final PackageInfo packageInfo) {
        mAppVersion = packageInfo.versionName;
    }

    private void setDateAdded(final QuarantineItem item) {
        // Sends the added date as milliseconds, not the date string itself.
        mDateAdded = DataStore.parseTimestamp(item.getDateAdded());
    }

    private void setIdentifier(final QuarantineItem item) {
        mIdentifier = item.getIdentifier();
    }

    private void setIsFile(final QuarantineItem item) {
        // True for anything that is not an installed APK, so the flag is the exact inverse of the
        // check used for the app fields.
        mIsFile = !QuarantineItem.isInstalledAPK(item);
    }

    private void setThreatLink(final QuarantineItem item) {
        // When no description URI can be built, mThreatLink keeps its default null.
        URI uri = SavThreatDescription.createThreatDescriptionUri(item.getThreatType(), item.getThreatName());
        if (uri != null) {
            // toASCIIString percent-encodes any non-ASCII characters, so the link holds only
            // ASCII.
            mThreatLink = uri.toASCIIString();
        }
    }

    private void setThreatName(final QuarantineItem item) {
        mThreatName = item.getThreatName();
    }

    private void setThreatType(final QuarantineItem item) {
        // Maps each threat type to a lowercase wire string; PUA and SURVEILLANCE both become
        // "pua", and any other type leaves mThreatType null.
        switch (item.getThreatType()) {
            case PUA:
            case SURVEILLANCE:
                mThreatType = "pua";
                break;
            case SUSPICIOUS:
                mThreatType = "suspicious";
                break;
            case THREAT:
                mThreatType = "threat";
                break;
            case LOW_REPUTATION:
                mThreatType = "low_rep";
                break;
            default:
                break;
        }
    }

}
