/*
 * Holds the file hashes, package name, version code, certificate hashes and signature scheme of a
 * scanned file, copied once from the scanner's fingerprint data and never changed afterwards.
 * Instances round-trip through JSON with Gson, whose keys come from the SerializedName
 * annotations, and also support Java serialization. Equality and hashing look only at the file
 * SHA-256, so two fingerprints with the same SHA-256 but different package or certificate data
 * count as equal.
 */
package com.dalvavio.smsec.core.sav;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dalvavio.savi.FingerprintData;

import java.io.Serializable;

/**
 * Wrapper for {@link com.dalvavio.savi.FingerprintData}.
 */
public final class SavFingerprint implements Serializable {

    private static final long serialVersionUID = 2080868832580138372L;

    /**
     * The annotation fixes the JSON key, so renaming this field does not change the serialized
     * form.
     */
    @SerializedName("sha1")
    private final String mFileSHA1;

    /**
     * SHA256 hash value
     */
    @SerializedName("sha256")
    private final String mFileSHA256;

    /**
     * package name
     */
    @SerializedName("pkgName")
    private final String mPackageName;

    /**
     * version code
     */
    @SerializedName("version")
    private final int mVersionCode;

    /**
     * certificate SHA1 hash value
     */
    @SerializedName("certSha1")
    private final String mCertSHA1;

    /**
     * certificate SHA256 hash value
     */
    @SerializedName("certSha256")
    private final String mCertSHA256;

    /**
     * signature scheme version
     */
    @SerializedName("sigScheme")
    private final int mSignatureScheme;

    private SavFingerprint(final String pFileSHA1, final String pFileSHA256,
                           final String pPackageName, final int pVersionCode,
                           final String pCertSHA1, final String pCertSHA256,
                           final int pSignatureScheme) {
        this.mFileSHA1 = pFileSHA1;
        this.mFileSHA256 = pFileSHA256;
        this.mPackageName = pPackageName;
        this.mVersionCode = pVersionCode;
        this.mCertSHA1 = pCertSHA1;
        this.mCertSHA256 = pCertSHA256;
        this.mSignatureScheme = pSignatureScheme;
    }

    /**
     * Reads every field from the scanner data through the private constructor; a null data
     * argument throws NullPointerException.
     */
    SavFingerprint(final FingerprintData data) {
        this(data.getFileSHA1(), data.getFileSHA256(), data.getPackageName(), data.getVersionCode(),
             data.getCertSHA1(), data.getCertSHA256(), data.getSignatureScheme());
    }

    @SuppressWarnings("unused")
    public static SavFingerprint deserialize(final String data) {
        final Gson gson = new Gson();
        return gson.fromJson(data, SavFingerprint.class);
    }

    @Override
    public boolean equals(final Object pOther) {
        if (this == pOther) {
            return true;
        }

        if ((pOther == null) || (getClass() != pOther.getClass())) {
            return false;
        }

        final SavFingerprint that = (SavFingerprint) pOther;
        // Only the file SHA-256 decides equality, and two null hashes count as equal; this matches
        // hashCode, which returns 0 for a null hash.
        return (mFileSHA256 != null) ? mFileSHA256.equals(that.mFileSHA256) : (that.mFileSHA256 == null);

    }

    public String getCertSHA1() {
        return mCertSHA1;
    }

    public String getCertSHA256() {
        return mCertSHA256;
    }

    public String getFileSHA1() {
        return mFileSHA1;
    }

    public String getFileSHA256() {
        return mFileSHA256;
    }

    public String getPackageName() {
        return mPackageName;
    }

    @SuppressWarnings("unused")
    public int getSignatureScheme() {
        return mSignatureScheme;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    @Override
    public int hashCode() {
        return (mFileSHA256 != null) ? mFileSHA256.hashCode() : 0;
    }

    public String serialize() {
        final Gson gson = new Gson();
        // Writes all fields under their annotated keys; Gson leaves out null strings by default,
        // so deserialize restores them as null.
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return "SavFingerprint{" + "mFileSHA1='" + mFileSHA1 + '\'' + ", mFileSHA256='" + mFileSHA256 + '\'' +
               ", mPackageName='" + mPackageName + '\'' + ", mVersionCode=" + mVersionCode + ", mCertSHA1='"
               + mCertSHA1 + '\'' + ", mCertSHA256='" + mCertSHA256 + '\'' + ", mSignatureScheme=" + mSignatureScheme
               + '}';
    }

}
