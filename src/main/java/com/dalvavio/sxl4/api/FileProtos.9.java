package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class FileProtos {

    /**
     * Only re-declares inherited methods, so code holding a FileOrBuilder reaches no File-specific
     * getters through it.
     */
    public interface FileOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class File extends GeneratedMessageLite<File, File.Builder> implements FileOrBuilder {
        /**
         * This is the shared empty message. It must never be changed, since builders and parsers
         * all start from it.
         */
        private static final File DEFAULT_INSTANCE = new File();
        /**
         * volatile ensures that once a parser is assigned, other threads see a fully built object
         * rather than a half-initialized one.
         */
        private static volatile Parser<File> PARSER = null;

        public static final class Builder extends GeneratedMessageLite.Builder<File, Builder> implements FileOrBuilder {
            private Builder() {
                super(File.getDefaultInstanceHolder());
            }
        }

        /**
         * Immutable once built. All changes go through its Builder, which copies on write.
         */
        public static final class GatheredData extends GeneratedMessageLite<GatheredData, GatheredData.Builder> implements GatheredDataOrBuilder {
            private static final GatheredData DEFAULT_INSTANCE = new GatheredData();
            private static volatile Parser<GatheredData> PARSER = null;

            public static final class Builder extends GeneratedMessageLite.Builder<GatheredData, Builder> implements GatheredDataOrBuilder {
                private Builder() {
                    super(GatheredData.getDefaultInstanceHolder());
                }

                @Override
                public String getFileName() {
                    return this.instance.getFileName();
                }

                @Override
                public ByteString getFileNameBytes() {
                    return this.instance.getFileNameBytes();
                }

                public Builder setFileName(String value) {
                    // copyOnWrite must run before every change. It gives the builder its own
                    // instance whenever the current one may be shared with a message already
                    // returned by build(), which keeps that earlier result unchanged. Every
                    // setter, adder, clearer and remover in this builder follows the same order,
                    // and a new one must too.
                    this.copyOnWrite();
                    GatheredData.setFileNameOf(this.instance, value);
                    // Each setter returns this so that calls can be chained.
                    return this;
                }

                public Builder clearFileName() {
                    this.copyOnWrite();
                    GatheredData.invokeClearFileName(this.instance);
                    return this;
                }

                /**
                 * Sets the field from already-encoded bytes instead of from a String;
                 * getFileNameBytes returns the same form.
                 */
                public Builder setFileNameBytes(ByteString bytes) {
                    this.copyOnWrite();
                    GatheredData.setFileNameBytesOf(this.instance, bytes);
                    return this;
                }

                @Override
                public String getFilePath() {
                    return this.instance.getFilePath();
                }

                @Override
                public ByteString getFilePathBytes() {
                    return this.instance.getFilePathBytes();
                }

                public Builder setFilePath(String value) {
                    this.copyOnWrite();
                    GatheredData.setFilePathOf(this.instance, value);
                    return this;
                }

                public Builder clearFilePath() {
                    this.copyOnWrite();
                    GatheredData.invokeClearFilePath(this.instance);
                    return this;
                }

                public Builder setFilePathBytes(ByteString bytes) {
                    this.copyOnWrite();
                    GatheredData.setFilePathBytesOf(this.instance, bytes);
                    return this;
                }

                @Override
                public int getFileType() {
                    return this.instance.getFileType();
                }

                public Builder setFileType(int value) {
                    this.copyOnWrite();
                    GatheredData.setFileTypeOf(this.instance, value);
                    return this;
                }

                public Builder clearFileType() {
                    this.copyOnWrite();
                    GatheredData.invokeClearFileType(this.instance);
                    return this;
                }

                @Override
                public long getFileSize() {
                    return this.instance.getFileSize();
                }

                public Builder setFileSize(long value) {
                    this.copyOnWrite();
                    GatheredData.setFileSizeOf(this.instance, value);
                    return this;
                }

                public Builder clearFileSize() {
                    this.copyOnWrite();
                    GatheredData.invokeClearFileSize(this.instance);
                    return this;
                }

                @Override
                public ActionTaken getActionTaken() {
                    return this.instance.getActionTaken();
                }

                public Builder setActionTaken(ActionTaken actionTaken) {
                    this.copyOnWrite();
                    GatheredData.setActionTakenOf(this.instance, actionTaken);
                    return this;
                }

                public Builder clearActionTaken() {
                    this.copyOnWrite();
                    GatheredData.clearActionTakenOf(this.instance);
                    return this;
                }

                @Override
                public String getAdditionalTelemetry() {
                    return this.instance.getAdditionalTelemetry();
                }

                @Override
                public ByteString getAdditionalTelemetryBytes() {
                    return this.instance.getAdditionalTelemetryBytes();
                }

                public Builder setAdditionalTelemetry(String value) {
                    this.copyOnWrite();
                    GatheredData.setAdditionalTelemetryOf(this.instance, value);
                    return this;
                }

                public Builder clearAdditionalTelemetry() {
                    this.copyOnWrite();
                    GatheredData.clearAdditionalTelemetryOf(this.instance);
                    return this;
                }

                public Builder setAdditionalTelemetryBytes(ByteString bytes) {
                    this.copyOnWrite();
                    GatheredData.setAdditionalTelemetryBytesOf(this.instance, bytes);
                    return this;
                }

                @Override
                public List<Key> getAltKeysList() {
                    // The read-only wrapper stops callers from editing the instance's list
                    // directly. Such an edit would skip copyOnWrite and could change a message
                    // that was already built.
                    return Collections.unmodifiableList(this.instance.getAltKeysList());
                }

                @Override
                public int getAltKeysCount() {
                    return this.instance.getAltKeysCount();
                }

                @Override
                public Key getAltKeys(int index) {
                    return this.instance.getAltKeys(index);
                }

                /**
                 * Replaces the element already at index. The index must lie within the current
                 * count.
                 */
                public Builder setAltKeys(int index, Key key) {
                    this.copyOnWrite();
                    GatheredData.setAltKeysAt(this.instance, index, key);
                    return this;
                }

                public Builder setAltKeys(int index, Key.Builder builder) {
                    this.copyOnWrite();
                    // builder.build() runs at the time of this call, so later edits to the passed
                    // builder do not reach the stored element. The same holds for every overload
                    // below that takes a Builder.
                    GatheredData.setAltKeysAt(this.instance, index, builder.build());
                    return this;
                }

                public Builder addAltKeys(Key key) {
                    this.copyOnWrite();
                    GatheredData.addAltKeysOf(this.instance, key);
                    return this;
                }

                /**
                 * Inserts at index and shifts the later elements up by one, while the one-argument
                 * form appends at the end.
                 */
                public Builder addAltKeys(int index, Key key) {
                    this.copyOnWrite();
                    GatheredData.addAltKeysAt(this.instance, index, key);
                    return this;
                }

                public Builder addAltKeys(Key.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.addAltKeysOf(this.instance, builder.build());
                    return this;
                }

                public Builder addAltKeys(int index, Key.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.addAltKeysAt(this.instance, index, builder.build());
                    return this;
                }

                public Builder addAllAltKeys(Iterable<? extends Key> values) {
                    // Appends every element of values in iteration order after the existing ones;
                    // it does not replace them.
                    this.copyOnWrite();
                    GatheredData.addAllAltKeysOf(this.instance, values);
                    return this;
                }

                /**
                 * Empties the list; afterwards the count is 0.
                 */
                public Builder clearAltKeys() {
                    this.copyOnWrite();
                    GatheredData.clearAltKeysOf(this.instance);
                    return this;
                }

                /**
                 * Later elements shift down by one, so an index held from before this call may now
                 * point at a different element.
                 */
                public Builder removeAltKeys(int index) {
                    this.copyOnWrite();
                    GatheredData.removeAltKeysAt(this.instance, index);
                    return this;
                }

                @Override
                public List<AuthenticodeSignature> getAuthenticodeSignatureList() {
                    // Read-only for the same reason as getAltKeysList.
                    return Collections.unmodifiableList(this.instance.getAuthenticodeSignatureList());
                }

                @Override
                public int getAuthenticodeSignatureCount() {
                    return this.instance.getAuthenticodeSignatureCount();
                }

                @Override
                public AuthenticodeSignature getAuthenticodeSignature(int index) {
                    return this.instance.getAuthenticodeSignature(index);
                }

                public Builder setAuthenticodeSignature(int index, AuthenticodeSignature signature) {
                    this.copyOnWrite();
                    GatheredData.setAuthenticodeSignatureAt(this.instance, index, signature);
                    return this;
                }

                public Builder setAuthenticodeSignature(int index, AuthenticodeSignature.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.setAuthenticodeSignatureAt(this.instance, index, builder.build());
                    return this;
                }

                public Builder addAuthenticodeSignature(AuthenticodeSignature signature) {
                    this.copyOnWrite();
                    GatheredData.addAuthenticodeSignatureOf(this.instance, signature);
                    return this;
                }

                public Builder addAuthenticodeSignature(int index, AuthenticodeSignature signature) {
                    this.copyOnWrite();
                    GatheredData.addAuthenticodeSignatureAt(this.instance, index, signature);
                    return this;
                }

                public Builder addAuthenticodeSignature(AuthenticodeSignature.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.addAuthenticodeSignatureOf(this.instance, builder.build());
                    return this;
                }

                public Builder addAuthenticodeSignature(int index, AuthenticodeSignature.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.addAuthenticodeSignatureAt(this.instance, index, builder.build());
                    return this;
                }

                public Builder addAllAuthenticodeSignature(Iterable<? extends AuthenticodeSignature> values) {
                    this.copyOnWrite();
                    GatheredData.addAllAuthenticodeSignatureOf(this.instance, values);
                    return this;
                }

                public Builder clearAuthenticodeSignature() {
                    this.copyOnWrite();
                    GatheredData.clearAuthenticodeSignatureOf(this.instance);
                    return this;
                }

                /**
                 * Index rules are the same as for removeAltKeys: later elements shift down by one.
                 */
                public Builder removeAuthenticodeSignature(int index) {
                    this.copyOnWrite();
                    GatheredData.removeAuthenticodeSignatureAt(this.instance, index);
                    return this;
                }

                @Override
                public List<PEHash> getPeHashList() {
                    // Read-only for the same reason as getAltKeysList.
                    return Collections.unmodifiableList(this.instance.getPeHashList());
                }

                @Override
                public int getPeHashCount() {
                    return this.instance.getPeHashCount();
                }

                @Override
                public PEHash getPeHash(int index) {
                    return this.instance.getPeHash(index);
                }

                public Builder setPeHash(int index, PEHash hash) {
                    this.copyOnWrite();
                    GatheredData.setPeHashAt(this.instance, index, hash);
                    return this;
                }

                public Builder setPeHash(int index, PEHash.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.setPeHashAt(this.instance, index, builder.build());
                    return this;
                }

                public Builder addPeHash(PEHash hash) {
                    this.copyOnWrite();
                    GatheredData.addPeHashOf(this.instance, hash);
                    return this;
                }

                public Builder addPeHash(int index, PEHash hash) {
                    this.copyOnWrite();
                    GatheredData.addPeHashAt(this.instance, index, hash);
                    return this;
                }

                public Builder addPeHash(PEHash.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.addPeHashOf(this.instance, builder.build());
                    return this;
                }

                public Builder addPeHash(int index, PEHash.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.addPeHashAt(this.instance, index, builder.build());
                    return this;
                }

                public Builder addAllPeHash(Iterable<? extends PEHash> values) {
                    this.copyOnWrite();
                    GatheredData.addAllPeHashOf(this.instance, values);
                    return this;
                }

                public Builder clearPeHash() {
                    this.copyOnWrite();
                    GatheredData.clearPeHashOf(this.instance);
                    return this;
                }

                public Builder removePeHash(int index) {
                    this.copyOnWrite();
                    GatheredData.removePeHashAt(this.instance, index);
                    return this;
                }

                @Override
                public List<PEInfo> getPeInfoList() {
                    // Read-only for the same reason as getAltKeysList.
                    return Collections.unmodifiableList(this.instance.getPeInfoList());
                }

                @Override
                public int getPeInfoCount() {
                    return this.instance.getPeInfoCount();
                }

                @Override
                public PEInfo getPeInfo(int index) {
                    return this.instance.getPeInfo(index);
                }

                public Builder setPeInfo(int index, PEInfo info) {
                    this.copyOnWrite();
                    GatheredData.setPeInfoAt(this.instance, index, info);
                    return this;
                }

                public Builder setPeInfo(int index, PEInfo.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.setPeInfoAt(this.instance, index, builder.build());
                    return this;
                }

                public Builder addPeInfo(PEInfo info) {
                    this.copyOnWrite();
                    GatheredData.addPeInfoOf(this.instance, info);
                    return this;
                }

                public Builder addPeInfo(int index, PEInfo info) {
                    this.copyOnWrite();
                    GatheredData.addPeInfoAt(this.instance, index, info);
                    return this;
                }

                public Builder addPeInfo(PEInfo.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.addPeInfoOf(this.instance, builder.build());
                    return this;
                }

                public Builder addPeInfo(int index, PEInfo.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.addPeInfoAt(this.instance, index, builder.build());
                    return this;
                }

                public Builder addAllPeInfo(Iterable<? extends PEInfo> values) {
                    this.copyOnWrite();
                    GatheredData.addAllPeInfoOf(this.instance, values);
                    return this;
                }

                public Builder clearPeInfo() {
                    this.copyOnWrite();
                    GatheredData.clearPeInfoOf(this.instance);
                    return this;
                }

                public Builder removePeInfo(int index) {
                    this.copyOnWrite();
                    GatheredData.removePeInfoAt(this.instance, index);
                    return this;
                }

                /**
                 * Returns the encoded bytes of the URL; getDownloadUrl gives the same value as a
                 * String.
                 */
                @Override
                public ByteString getDownloadUrlBytes() {
                    return this.instance.getDownloadUrlBytes();
                }

                @Override
                public int getClientSamplingRate() {
                    return this.instance.getClientSamplingRate();
                }

                public Builder setClientSamplingRate(int value) {
                    this.copyOnWrite();
                    GatheredData.setClientSamplingRateOf(this.instance, value);
                    return this;
                }

                public Builder clearClientSamplingRate() {
                    this.copyOnWrite();
                    GatheredData.invokeClearClientSamplingRate(this.instance);
                    return this;
                }

                @Override
                public List<String> getDetectionNamesList() {
                    // Read-only for the same reason as getAltKeysList.
                    return Collections.unmodifiableList(this.instance.getDetectionNamesList());
                }

                @Override
                public int getDetectionNamesCount() {
                    return this.instance.getDetectionNamesCount();
                }

                @Override
                public String getDetectionNames(int index) {
                    return this.instance.getDetectionNames(index);
                }

                @Override
                public ByteString getDetectionNamesBytes(int index) {
                    return this.instance.getDetectionNamesBytes(index);
                }

                public Builder setDetectionNames(int index, String value) {
                    this.copyOnWrite();
                    GatheredData.setDetectionNamesAt(this.instance, index, value);
                    return this;
                }

                public Builder addDetectionNames(String value) {
                    this.copyOnWrite();
                    GatheredData.addDetectionNamesOf(this.instance, value);
                    return this;
                }

                /**
                 * Takes the string already encoded as bytes; getDetectionNamesBytes returns the
                 * same encoded form.
                 */
                public Builder addDetectionNamesBytes(ByteString bytes) {
                    this.copyOnWrite();
                    GatheredData.addDetectionNamesBytesOf(this.instance, bytes);
                    return this;
                }

                /**
                 * Appends to the existing names; call clearDetectionNames first to replace them.
                 */
                public Builder addAllDetectionNames(Iterable<String> values) {
                    this.copyOnWrite();
                    GatheredData.addAllDetectionNamesOf(this.instance, values);
                    return this;
                }

                public Builder clearDetectionNames() {
                    this.copyOnWrite();
                    GatheredData.invokeClearDetectionNames(this.instance);
                    return this;
                }

                @Override
                public String getDownloadUrl() {
                    return this.instance.getDownloadUrl();
                }

                public Builder setDownloadUrl(String value) {
                    this.copyOnWrite();
                    GatheredData.setDownloadUrlOf(this.instance, value);
                    return this;
                }

                public Builder clearDownloadUrl() {
                    this.copyOnWrite();
                    GatheredData.invokeClearDownloadUrl(this.instance);
                    return this;
                }

                public Builder setDownloadUrlBytes(ByteString bytes) {
                    this.copyOnWrite();
                    GatheredData.setDownloadUrlBytesOf(this.instance, bytes);
                    return this;
                }

                @Override
                public String getIdentityName() {
                    return this.instance.getIdentityName();
                }

                @Override
                public ByteString getIdentityNameBytes() {
                    return this.instance.getIdentityNameBytes();
                }

                public Builder setIdentityName(String value) {
                    this.copyOnWrite();
                    GatheredData.setIdentityNameOf(this.instance, value);
                    return this;
                }

                public Builder clearIdentityName() {
                    this.copyOnWrite();
                    GatheredData.clearIdentityNameOf(this.instance);
                    return this;
                }

                public Builder setIdentityNameBytes(ByteString bytes) {
                    this.copyOnWrite();
                    GatheredData.setIdentityNameBytesOf(this.instance, bytes);
                    return this;
                }

                @Override
                public int getPathCode() {
                    return this.instance.getPathCode();
                }

                public Builder setPathCode(int value) {
                    this.copyOnWrite();
                    GatheredData.setPathCodeOf(this.instance, value);
                    return this;
                }

                public Builder clearPathCode() {
                    this.copyOnWrite();
                    GatheredData.clearPathCodeOf(this.instance);
                    return this;
                }

                @Override
                public int getTimeStamp() {
                    return this.instance.getTimeStamp();
                }

                public Builder setTimeStamp(int value) {
                    this.copyOnWrite();
                    GatheredData.setTimeStampOf(this.instance, value);
                    return this;
                }

                public Builder clearTimeStamp() {
                    this.copyOnWrite();
                    GatheredData.clearTimeStampOf(this.instance);
                    return this;
                }

                @Override
                public boolean getPeNotSigned() {
                    return this.instance.getPeNotSigned();
                }

                public Builder setPeNotSigned(boolean value) {
                    this.copyOnWrite();
                    GatheredData.setPeNotSignedOf(this.instance, value);
                    return this;
                }

                public Builder clearPeNotSigned() {
                    this.copyOnWrite();
                    GatheredData.clearPeNotSignedOf(this.instance);
                    return this;
                }

                @Override
                public MLFeatures getMlFeatures() {
                    return this.instance.getMlFeatures();
                }

                @Override
                public boolean hasMlFeatures() {
                    return this.instance.hasMlFeatures();
                }

                public Builder setMlFeatures(MLFeatures features) {
                    this.copyOnWrite();
                    GatheredData.setMlFeaturesOf(this.instance, features);
                    return this;
                }

                public Builder setMlFeatures(MLFeatures.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.setMlFeaturesOf(this.instance, builder.build());
                    return this;
                }

                /**
                 * Combines the argument into any existing value instead of replacing it outright
                 * as setMlFeatures does.
                 */
                public Builder mergeMlFeatures(MLFeatures features) {
                    this.copyOnWrite();
                    GatheredData.mergeMlFeaturesOf(this.instance, features);
                    return this;
                }

                public Builder clearMlFeatures() {
                    this.copyOnWrite();
                    GatheredData.clearMlFeaturesOf(this.instance);
                    return this;
                }

                @Override
                public boolean hasFileName() {
                    return this.instance.hasFileName();
                }

                @Override
                public boolean hasFilePath() {
                    return this.instance.hasFilePath();
                }

                @Override
                public boolean hasFileType() {
                    return this.instance.hasFileType();
                }

                @Override
                public boolean hasFileSize() {
                    return this.instance.hasFileSize();
                }

                @Override
                public boolean hasActionTaken() {
                    return this.instance.hasActionTaken();
                }

                @Override
                public boolean hasAdditionalTelemetry() {
                    return this.instance.hasAdditionalTelemetry();
                }

                @Override
                public boolean hasIdentityName() {
                    return this.instance.hasIdentityName();
                }

                @Override
                public boolean hasPathCode() {
                    return this.instance.hasPathCode();
                }

                @Override
                public boolean hasClientSamplingRate() {
                    return this.instance.hasClientSamplingRate();
                }

                @Override
                public boolean hasTimeStamp() {
                    return this.instance.hasTimeStamp();
                }

                @Override
                public boolean hasPeNotSigned() {
                    return this.instance.hasPeNotSigned();
                }

                @Override
                public boolean hasDownloadUrl() {
                    return this.instance.hasDownloadUrl();
                }
            }

            /**
             * Immutable certificate details. All fields are optional, and each starts at its empty
             * or default value.
             */
            public static final class CertificateInfo extends GeneratedMessageLite<CertificateInfo, CertificateInfo.Builder> implements CertificateInfoOrBuilder {
                /**
                 * Field numbers are the tags written on the wire. Changing or reusing one makes
                 * data serialized earlier decode into the wrong field or be kept as an unknown
                 * field. They are declared out of numeric order, and 1 through 10 are all taken.
                 */
                public static final int SERIAL_FIELD_NUMBER = 4;
                public static final int FINGERPRINT_SHA256_FIELD_NUMBER = 9;
                public static final int CERTIFICATE_SOURCE_FIELD_NUMBER = 10;
                public static final int ISSUER_FIELD_NUMBER = 2;
                public static final int SUBJECT_FIELD_NUMBER = 1;
                public static final int TBS_SIGNATURE_ALGORITHM_FIELD_NUMBER = 7;
                public static final int PUBLIC_KEY_FIELD_NUMBER = 5;
                private static final CertificateInfo DEFAULT_INSTANCE = new CertificateInfo();
                public static final int FINGERPRINT_SHA1_FIELD_NUMBER = 8;
                public static final int SIGNATURE_ALGORITHM_FIELD_NUMBER = 6;
                public static final int END_DATE_FIELD_NUMBER = 3;
                private static volatile Parser<CertificateInfo> PARSER = null;
                /**
                 * Holds one presence bit per optional field. This is how a field explicitly set to
                 * an empty string, empty bytes or 0 is told apart from one never set.
                 */
                private int bitField0_;
                private String subject_;
                private String issuer_;
                private String endDate_;
                private ByteString serial_;
                private ByteString publicKey_;
                private String signatureAlgorithm_;
                private String tbsSignatureAlgorithm_;
                private ByteString fingerprintSha1_;
                private ByteString fingerprintSha256_;
                private int certificateSource_;

                static {
                    // Registering in the static initializer makes the default instance available
                    // by class before any builder or parser asks for it.
                    GeneratedMessageLite.registerDefaultInstance(CertificateInfo.class, DEFAULT_INSTANCE);
                }

                private CertificateInfo() {
                    // Strings start as "" and byte fields as empty, never as null, so an unset
                    // field always holds a usable empty value.
                    this.subject_ = "";
                    this.issuer_ = "";
                    this.endDate_ = "";
                    // ByteString is immutable, so one empty instance can safely back all four byte
                    // fields.
                    ByteString empty = ByteString.EMPTY;
                    this.serial_ = empty;
                    this.publicKey_ = empty;
                    this.signatureAlgorithm_ = "";
                    this.tbsSignatureAlgorithm_ = "";
                    this.fingerprintSha1_ = empty;
                    this.fingerprintSha256_ = empty;
                    // Unlike every other field, certificateSource starts at 1 rather than 0. A
                    // message built or parsed without this field therefore reads back as 1, so
                    // code that treats 0 as "not given" will misread it.
                    this.certificateSource_ = 1;
                }

                public static CertificateInfo.Builder newBuilder() {
                    // New builders start from the shared default instance, and copy-on-write keeps
                    // that instance from ever being changed.
                    return (CertificateInfo.Builder)CertificateInfo.DEFAULT_INSTANCE.createBuilder();
                }

                public static CertificateInfo.Builder newBuilder(CertificateInfo prototype) {
                    // The prototype's fields are copied into the new builder, and the prototype
                    // itself stays unchanged.
                    return (CertificateInfo.Builder)CertificateInfo.DEFAULT_INSTANCE.createBuilder(prototype);
                }

                public static CertificateInfo parseDelimitedFrom(InputStream stream)
                        throws InvalidProtocolBufferException {
                    // Reads a varint length prefix and then exactly that many bytes, so several
                    // messages can follow one another in one stream. It returns null when the
                    // stream is already at its end, so a reading loop stops on null.
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
                }

                public static CertificateInfo parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry)
                        throws InvalidProtocolBufferException {
                    // The registry supplies extension definitions. Without it, extension fields
                    // are kept only as unknown fields.
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
                }

                /**
                 * Every parse overload throws InvalidProtocolBufferException on malformed or
                 * truncated input, and never returns a partly filled message in that case.
                 */
                public static CertificateInfo parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
                }

                public static CertificateInfo parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
                }

                public static CertificateInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static CertificateInfo parseFrom(ByteString data, ExtensionRegistryLite registry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
                }

                public static CertificateInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static CertificateInfo parseFrom(byte[] data, ExtensionRegistryLite registry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
                }

                public static CertificateInfo parseFrom(InputStream stream) throws InvalidProtocolBufferException {
                    // Treats everything up to the end of the stream as one message. When more data
                    // follows the message, use parseDelimitedFrom instead.
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
                }

                public static CertificateInfo parseFrom(InputStream stream, ExtensionRegistryLite registry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
                }

                public static CertificateInfo parseFrom(CodedInputStream input)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static CertificateInfo parseFrom(CodedInputStream input, ExtensionRegistryLite registry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
                }

                // Static entry points that let the builder clear fields on its instance.
                static void resetCertificateSource(CertificateInfo info) {
                    info.clearCertificateSource();
                }

                static void resetEndDate(CertificateInfo info) {
                    info.clearEndDate();
                }

                static void resetFingerprintSha1(CertificateInfo info) {
                    info.clearFingerprintSha1();
                }
            }
        }
    }
}
