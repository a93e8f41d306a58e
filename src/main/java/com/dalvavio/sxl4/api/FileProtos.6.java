package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder for the generated lite message types in this file. It has no state of its own.
 */
public final class FileProtos {

  public interface FileOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }

  public static final class File extends
      com.google.protobuf.GeneratedMessageLite<
          File, File.Builder> implements
      FileOrBuilder {
    /**
     * Created lazily by the protobuf runtime. It is volatile so that a parser published by one
     * thread is seen fully built by others.
     */
    private static volatile Parser<File> PARSER;
    private static final File DEFAULT_INSTANCE = new File();

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          File, Builder> implements
        FileOrBuilder {
      /**
       * Every builder begins as a copy of the File default instance.
       */
      private Builder() {
        super(File.accessDefaultInstance());
      }
    }

    public static final class GatheredData extends
        com.google.protobuf.GeneratedMessageLite<
            GatheredData, GatheredData.Builder> implements
        GatheredDataOrBuilder {
      /**
       * These are the wire tag numbers. Changing any of them breaks compatibility with data
       * already serialized under the old numbers.
       */
      public static final int ADDITIONAL_TELEMETRY_FIELD_NUMBER = 17;
      public static final int ALT_KEYS_FIELD_NUMBER = 10;
      public static final int AUTHENTICODE_SIGNATURE_FIELD_NUMBER = 15;
      public static final int CLIENT_SAMPLING_RATE_FIELD_NUMBER = 18;
      public static final int DETECTION_NAMES_FIELD_NUMBER = 11;
      public static final int DOWNLOAD_URL_FIELD_NUMBER = 8;
      public static final int FILE_NAME_FIELD_NUMBER = 2;
      public static final int FILE_PATH_FIELD_NUMBER = 4;
      public static final int FILE_SIZE_FIELD_NUMBER = 5;
      public static final int FILE_TYPE_FIELD_NUMBER = 6;
      public static final int IDENTITY_NAME_FIELD_NUMBER = 1;
      public static final int ML_FEATURES_FIELD_NUMBER = 12;
      private static volatile Parser<GatheredData> PARSER;
      public static final int PATH_CODE_FIELD_NUMBER = 3;
      public static final int PE_HASH_FIELD_NUMBER = 14;
      public static final int PE_INFO_FIELD_NUMBER = 13;
      public static final int PE_NOT_SIGNED_FIELD_NUMBER = 16;
      public static final int TIME_STAMP_FIELD_NUMBER = 7;
      private static final GatheredData DEFAULT_INSTANCE = new GatheredData();
      private int actionTaken_;
      /**
       * Presence bits, one per singular field: identityName 0x1, fileName 0x2, pathCode 0x4,
       * filePath 0x8, fileSize 0x10, fileType 0x20, timeStamp 0x40, downloadUrl 0x80, actionTaken
       * 0x100, mlFeatures 0x200, peNotSigned 0x400, additionalTelemetry 0x800, clientSamplingRate
       * 0x1000. Repeated fields have no bit. A setter and its clear method must touch the same
       * mask, or presence and value drift apart.
       */
      private int bitField0_;
      private int clientSamplingRate_;
      private long fileSize_;
      private int fileType_;
      private MLFeatures mlFeatures_;
      private int pathCode_;
      private boolean peNotSigned_;
      private int timeStamp_;
      /**
       * Cached result of the initialization check, kept by the protobuf runtime.
       */
      private byte memoizedIsInitialized = 2;
      private String identityName_ = "";
      private String fileName_ = "";
      private String filePath_ = "";
      private String downloadUrl_ = "";
      private Internal.ProtobufList<Key> altKeys_ = GeneratedMessageLite.emptyProtobufList();
      private Internal.ProtobufList<String> detectionNames_ = GeneratedMessageLite.emptyProtobufList();
      private Internal.ProtobufList<PEInfo> peInfo_ = GeneratedMessageLite.emptyProtobufList();
      private Internal.ProtobufList<PEHash> peHash_ = GeneratedMessageLite.emptyProtobufList();
      private Internal.ProtobufList<AuthenticodeSignature> authenticodeSignature_ = GeneratedMessageLite.emptyProtobufList();
      private String additionalTelemetry_ = "";

      static {
        // Registers the default instance so the library can find it by class when parsing and
        // creating builders. It relies on DEFAULT_INSTANCE already being initialized above,
        // because static initializers run in textual order.
        GeneratedMessageLite.registerDefaultInstance(GatheredData.class, DEFAULT_INSTANCE);
      }

      private void addAltKeys(Key key) {
        // getClass() is used as a null check. A null element throws NullPointerException before
        // the list is copied or changed.
        key.getClass();
        ensureAltKeysIsMutable();
        altKeys_.add(key);
      }

      private void addAuthenticodeSignature(AuthenticodeSignature signature) {
        signature.getClass();
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.add(signature);
      }

      private void addPeHash(PEHash hash) {
        hash.getClass();
        ensurePeHashIsMutable();
        peHash_.add(hash);
      }

      private void addPeInfo(PEInfo info) {
        info.getClass();
        ensurePeInfoIsMutable();
        peInfo_.add(info);
      }

      /**
       * Builders start from the shared default instance and copy it before their first write, so
       * DEFAULT_INSTANCE itself is never modified.
       */
      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }

      /**
       * Reads a varint length prefix, then exactly that many bytes. Returns null if the stream is
       * already at end of input, so several messages can be read back to back from one stream.
       */
      public static GatheredData parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
      }

      /**
       * Throws InvalidProtocolBufferException on malformed input or on a message whose required
       * fields are missing.
       */
      public static GatheredData parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
      }

      /**
       * The builder starts from a copy of the given message's fields. Changes made through it do
       * not alter the argument.
       */
      public static Builder newBuilder(GatheredData data) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(data);
      }

      public static GatheredData parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static GatheredData parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
      }

      public static GatheredData parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
      }

      /**
       * The index may be anywhere from 0 to the current size. Outside that range the list throws
       * IndexOutOfBoundsException after it has already been made mutable.
       */
      private void addAltKeys(int index, Key key) {
        key.getClass();
        ensureAltKeysIsMutable();
        altKeys_.add(index, key);
      }

      private void addAuthenticodeSignature(int index, AuthenticodeSignature signature) {
        signature.getClass();
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.add(index, signature);
      }

      private void addPeHash(int index, PEHash hash) {
        hash.getClass();
        ensurePeHashIsMutable();
        peHash_.add(index, hash);
      }

      private void addPeInfo(int index, PEInfo info) {
        info.getClass();
        ensurePeInfoIsMutable();
        peInfo_.add(index, info);
      }

      public static GatheredData parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
      }

      public static GatheredData parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static GatheredData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static GatheredData parseFrom(InputStream stream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
      }

      public static GatheredData parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static GatheredData parseFrom(com.google.protobuf.CodedInputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static GatheredData parseFrom(com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      /**
       * The constructor is private, so instances come only from DEFAULT_INSTANCE, builders or
       * parsing.
       */
      private GatheredData() {}

      // Static entry points through which the builder reaches the private mutators.
      static void accessClearIdentityName(GatheredData data) {
        data.clearIdentityName();
      }

      static void accessClearMlFeatures(GatheredData data) {
        data.clearMlFeatures();
      }

      static void accessClearPathCode(GatheredData data) {
        data.clearPathCode();
      }

      static void accessClearPeHash(GatheredData data) {
        data.clearPeHash();
      }

      static void accessClearPeInfo(GatheredData data) {
        data.clearPeInfo();
      }

      static void accessClearPeNotSigned(GatheredData data) {
        data.clearPeNotSigned();
      }

      static void accessClearTimeStamp(GatheredData data) {
        data.clearTimeStamp();
      }

      static void accessMergeMlFeatures(GatheredData data, MLFeatures features) {
        data.mergeMlFeatures(features);
      }

      static void accessRemoveAltKeys(GatheredData data, int index) {
        data.removeAltKeys(index);
      }

      static void accessRemoveAuthenticodeSignature(GatheredData data, int index) {
        data.removeAuthenticodeSignature(index);
      }

      static void accessRemovePeHash(GatheredData data, int index) {
        data.removePeHash(index);
      }

      static void accessRemovePeInfo(GatheredData data, int index) {
        data.removePeInfo(index);
      }

      static void accessSetActionTaken(GatheredData data, ActionTaken taken) {
        data.setActionTaken(taken);
      }

      static void accessSetAdditionalTelemetry(GatheredData data, String value) {
        data.setAdditionalTelemetry(value);
      }

      static void accessSetAdditionalTelemetryBytes(GatheredData data, ByteString bytes) {
        data.setAdditionalTelemetryBytes(bytes);
      }

      static void accessSetAltKeys(GatheredData data, int index, Key key) {
        data.setAltKeys(index, key);
      }

      static void accessSetAuthenticodeSignature(GatheredData data, int index, AuthenticodeSignature signature) {
        data.setAuthenticodeSignature(index, signature);
      }

      static void accessSetClientSamplingRate(GatheredData data, int rate) {
        data.setClientSamplingRate(rate);
      }

      static void accessSetDetectionNames(GatheredData data, int index, String value) {
        data.setDetectionNames(index, value);
      }

      static void accessSetDownloadUrl(GatheredData data, String value) {
        data.setDownloadUrl(value);
      }

      static void accessSetDownloadUrlBytes(GatheredData data, ByteString bytes) {
        data.setDownloadUrlBytes(bytes);
      }

      static void accessSetFileName(GatheredData data, String value) {
        data.setFileName(value);
      }

      static void accessSetFileNameBytes(GatheredData data, ByteString bytes) {
        data.setFileNameBytes(bytes);
      }

      static void accessSetFilePath(GatheredData data, String value) {
        data.setFilePath(value);
      }

      static void accessSetFilePathBytes(GatheredData data, ByteString bytes) {
        data.setFilePathBytes(bytes);
      }

      static void accessSetFileSize(GatheredData data, long fileSize) {
        data.setFileSize(fileSize);
      }

      /**
       * Raw Iterable is passed through unchecked. Elements must be Key instances, or a
       * ClassCastException surfaces later when the list is read.
       */
      static void accessAddAllAltKeys(GatheredData data, Iterable iterable) {
        data.addAllAltKeys(iterable);
      }

      static void accessSetFileType(GatheredData data, int fileType) {
        data.setFileType(fileType);
      }

      /**
       * AbstractMessageLite.addAll rejects null elements instead of storing them.
       */
      private void addAllAltKeys(Iterable<? extends Key> iterable) {
        ensureAltKeysIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, altKeys_);
      }

      private void addAllAuthenticodeSignature(Iterable<? extends AuthenticodeSignature> iterable) {
        ensureAuthenticodeSignatureIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, authenticodeSignature_);
      }

      private void addAllDetectionNames(Iterable<String> iterable) {
        ensureDetectionNamesIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, detectionNames_);
      }

      private void addAllPeHash(Iterable<? extends PEHash> iterable) {
        ensurePeHashIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, peHash_);
      }

      private void addAllPeInfo(Iterable<? extends PEInfo> iterable) {
        ensurePeInfoIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, peInfo_);
      }

      private void addDetectionNames(String value) {
        value.getClass();
        ensureDetectionNamesIsMutable();
        detectionNames_.add(value);
      }

      /**
       * Unlike addDetectionNames, the value is decoded from UTF-8 bytes. A null ByteString throws
       * on the decode.
       */
      private void addDetectionNamesBytes(ByteString bytes) {
        ensureDetectionNamesIsMutable();
        detectionNames_.add(bytes.toStringUtf8());
      }

      static void accessAddAllAuthenticodeSignature(GatheredData data, Iterable iterable) {
        data.addAllAuthenticodeSignature(iterable);
      }

      static void accessSetIdentityName(GatheredData data, String value) {
        data.setIdentityName(value);
      }

      static void accessAddAllDetectionNames(GatheredData data, Iterable iterable) {
        data.addAllDetectionNames(iterable);
      }

      static void accessSetIdentityNameBytes(GatheredData data, ByteString bytes) {
        data.setIdentityNameBytes(bytes);
      }

      private void clearActionTaken() {
        bitField0_ &= ~0x100;
        actionTaken_ = 0;
      }

      private void clearAdditionalTelemetry() {
        bitField0_ &= ~0x800;
        // The field is reset to the default instance's value, so after clearing, the getter and
        // hasAdditionalTelemetry-style checks match a freshly created message.
        additionalTelemetry_ = getDefaultInstance().getAdditionalTelemetry();
      }

      private void clearAltKeys() {
        // The list is replaced with the shared empty list, not cleared in place, because the
        // current list may be shared or unmodifiable. The next add copies it again through
        // ensureAltKeysIsMutable.
        altKeys_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void clearAuthenticodeSignature() {
        authenticodeSignature_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void clearClientSamplingRate() {
        bitField0_ &= ~0x1000;
        clientSamplingRate_ = 0;
      }

      private void clearDetectionNames() {
        detectionNames_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void clearDownloadUrl() {
        bitField0_ &= ~0x80;
        downloadUrl_ = getDefaultInstance().getDownloadUrl();
      }

      private void clearFileName() {
        bitField0_ &= ~2;
        fileName_ = getDefaultInstance().getFileName();
      }

      private void clearFilePath() {
        bitField0_ &= ~8;
        filePath_ = getDefaultInstance().getFilePath();
      }

      private void clearFileSize() {
        bitField0_ &= ~0x10;
        fileSize_ = 0L;
      }

      private void clearFileType() {
        bitField0_ &= ~0x20;
        fileType_ = 0;
      }

      private void clearIdentityName() {
        bitField0_ &= ~1;
        identityName_ = getDefaultInstance().getIdentityName();
      }

      private void clearMlFeatures() {
        // Nulling the field drops the nested message. Presence is tracked only by bit 0x200, not
        // by whether the field is null.
        mlFeatures_ = null;
        bitField0_ &= ~0x200;
      }

      private void clearPathCode() {
        bitField0_ &= ~4;
        pathCode_ = 0;
      }

      private void clearPeHash() {
        peHash_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void clearPeInfo() {
        peInfo_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void clearPeNotSigned() {
        bitField0_ &= ~0x400;
        peNotSigned_ = false;
      }

      private void clearTimeStamp() {
        bitField0_ &= ~0x40;
        timeStamp_ = 0;
      }

      static void accessAddAllPeHash(GatheredData data, Iterable iterable) {
        data.addAllPeHash(iterable);
      }

      static void accessSetMlFeatures(GatheredData data, MLFeatures features) {
        data.setMlFeatures(features);
      }

      static void accessAddAllPeInfo(GatheredData data, Iterable iterable) {
        data.addAllPeInfo(iterable);
      }

      static void accessSetPathCode(GatheredData data, int pathCode) {
        data.setPathCode(pathCode);
      }

      /**
       * Lists taken from the default instance or from a parsed message may be unmodifiable. Every
       * mutator must call this first so that it writes to a private copy and never changes a
       * shared list.
       */
      private void ensureAltKeysIsMutable() {
        Internal.ProtobufList<Key> altKeys_ = this.altKeys_;
        if (!altKeys_.isModifiable()) {
          this.altKeys_ = GeneratedMessageLite.mutableCopy(altKeys_);
        }
      }

      private void ensureAuthenticodeSignatureIsMutable() {
        Internal.ProtobufList<AuthenticodeSignature> authenticodeSignature_ = this.authenticodeSignature_;
        if (!authenticodeSignature_.isModifiable()) {
          this.authenticodeSignature_ = GeneratedMessageLite.mutableCopy(authenticodeSignature_);
        }
      }

      private void ensureDetectionNamesIsMutable() {
        Internal.ProtobufList<String> detectionNames_ = this.detectionNames_;
        if (!detectionNames_.isModifiable()) {
          this.detectionNames_ = GeneratedMessageLite.mutableCopy(detectionNames_);
        }
      }

      private void ensurePeHashIsMutable() {
        Internal.ProtobufList<PEHash> peHash_ = this.peHash_;
        if (!peHash_.isModifiable()) {
          this.peHash_ = GeneratedMessageLite.mutableCopy(peHash_);
        }
      }

      private void ensurePeInfoIsMutable() {
        Internal.ProtobufList<PEInfo> peInfo_ = this.peInfo_;
        if (!peInfo_.isModifiable()) {
          this.peInfo_ = GeneratedMessageLite.mutableCopy(peInfo_);
        }
      }

      static void accessAddAltKeysAt(GatheredData data, int index, Key key) {
        data.addAltKeys(index, key);
      }

      static void accessSetPeHash(GatheredData data, int index, PEHash hash) {
        data.setPeHash(index, hash);
      }

      static void accessAddAltKeys(GatheredData data, Key key) {
        data.addAltKeys(key);
      }

      static void accessSetPeInfo(GatheredData data, int index, PEInfo info) {
        data.setPeInfo(index, info);
      }

      /**
       * This returns the shared immutable instance that holds every field's default value. Callers
       * must not treat it as a fresh message.
       */
      public static GatheredData getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      static void accessAddAuthenticodeSignatureAt(GatheredData data, int index, AuthenticodeSignature signature) {
        data.addAuthenticodeSignature(index, signature);
      }

      static void accessSetPeNotSigned(GatheredData data, boolean peNotSigned) {
        data.setPeNotSigned(peNotSigned);
      }

      static void accessAddAuthenticodeSignature(GatheredData data, AuthenticodeSignature signature) {
        data.addAuthenticodeSignature(signature);
      }

      static void accessSetTimeStamp(GatheredData data, int timeStamp) {
        data.setTimeStamp(timeStamp);
      }

      static void accessAddDetectionNames(GatheredData data, String value) {
        data.addDetectionNames(value);
      }

      static GatheredData accessDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      static void accessAddDetectionNamesBytes(GatheredData data, ByteString bytes) {
        data.addDetectionNamesBytes(bytes);
      }

      static void accessAddPeHashAt(GatheredData data, int index, PEHash hash) {
        data.addPeHash(index, hash);
      }

      static void accessAddPeHash(GatheredData data, PEHash hash) {
        data.addPeHash(hash);
      }

      /**
       * A null or default-instance current value has nothing to merge, so the argument is adopted
       * as is. Otherwise the fields are merged through a builder, with the argument's set fields
       * winning. The presence bit is set in both cases.
       */
      private void mergeMlFeatures(MLFeatures mlFeatures_) {
        mlFeatures_.getClass();
        MLFeatures current = this.mlFeatures_;
        if (current != null && current != MLFeatures.getDefaultInstance()) {
          // buildPartial is used so that a merged value missing required fields is still stored
          // instead of throwing.
          this.mlFeatures_ = MLFeatures.newBuilder(this.mlFeatures_).mergeFrom(mlFeatures_).buildPartial();
        } else {
          this.mlFeatures_ = mlFeatures_;
        }
        bitField0_ |= 0x200;
      }

      static void accessAddPeInfoAt(GatheredData data, int index, PEInfo info) {
        data.addPeInfo(index, info);
      }

      static void accessAddPeInfo(GatheredData data, PEInfo info) {
        data.addPeInfo(info);
      }

      static void accessClearActionTaken(GatheredData data) {
        data.clearActionTaken();
      }

      /**
       * Returns the library-created parser for this type. PARSER is filled in lazily, which is why
       * it is volatile.
       */
      public static Parser<GatheredData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }

      static void accessClearAdditionalTelemetry(GatheredData data) {
        data.clearAdditionalTelemetry();
      }

      static void accessClearAltKeys(GatheredData data) {
        data.clearAltKeys();
      }

      /**
       * The index must name an existing element, from 0 to size minus 1. Later elements shift down
       * by one.
       */
      private void removeAltKeys(int index) {
        ensureAltKeysIsMutable();
        altKeys_.remove(index);
      }

      private void removeAuthenticodeSignature(int index) {
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.remove(index);
      }

      private void removePeHash(int index) {
        ensurePeHashIsMutable();
        peHash_.remove(index);
      }

      private void removePeInfo(int index) {
        ensurePeInfoIsMutable();
        peInfo_.remove(index);
      }

      static void accessClearAuthenticodeSignature(GatheredData data) {
        data.clearAuthenticodeSignature();
      }

      private void setActionTaken(ActionTaken taken) {
        // Only the enum's wire number is stored. A null argument throws here, before the presence
        // bit is set.
        actionTaken_ = taken.getNumber();
        bitField0_ |= 0x100;
      }

      private void setAdditionalTelemetry(String additionalTelemetry_) {
        // The null check comes before the bit is set, so a null argument throws
        // NullPointerException and leaves the field and its presence bit unchanged.
        additionalTelemetry_.getClass();
        bitField0_ |= 0x800;
        this.additionalTelemetry_ = additionalTelemetry_;
      }

      private void setAdditionalTelemetryBytes(ByteString bytes) {
        // There is no explicit null check here. A null ByteString still throws on toStringUtf8
        // before the bit is set. Malformed UTF-8 is replaced rather than rejected.
        additionalTelemetry_ = bytes.toStringUtf8();
        bitField0_ |= 0x800;
      }

      /**
       * This replaces an existing element only. The index must be below the current size.
       */
      private void setAltKeys(int index, Key key) {
        key.getClass();
        ensureAltKeysIsMutable();
        altKeys_.set(index, key);
      }

      private void setAuthenticodeSignature(int index, AuthenticodeSignature signature) {
        signature.getClass();
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.set(index, signature);
      }

      private void setClientSamplingRate(int clientSamplingRate_) {
        bitField0_ |= 0x1000;
        this.clientSamplingRate_ = clientSamplingRate_;
      }

      private void setDetectionNames(int index, String value) {
        value.getClass();
        ensureDetectionNamesIsMutable();
        detectionNames_.set(index, value);
      }

      private void setDownloadUrl(String downloadUrl_) {
        downloadUrl_.getClass();
        bitField0_ |= 0x80;
        this.downloadUrl_ = downloadUrl_;
      }

      private void setDownloadUrlBytes(ByteString bytes) {
        downloadUrl_ = bytes.toStringUtf8();
        bitField0_ |= 0x80;
      }

      private void setFileName(String fileName_) {
        fileName_.getClass();
        bitField0_ |= 2;
        this.fileName_ = fileName_;
      }

      private void setFileNameBytes(ByteString bytes) {
        fileName_ = bytes.toStringUtf8();
        bitField0_ |= 2;
      }

      private void setFilePath(String filePath_) {
        filePath_.getClass();
        bitField0_ |= 8;
        this.filePath_ = filePath_;
      }

      private void setFilePathBytes(ByteString bytes) {
        filePath_ = bytes.toStringUtf8();
        bitField0_ |= 8;
      }

      /**
       * fileSize is the only 64-bit scalar here. The other scalars are 32-bit ints.
       */
      private void setFileSize(long fileSize_) {
        bitField0_ |= 0x10;
        this.fileSize_ = fileSize_;
      }

      private void setFileType(int fileType_) {
        bitField0_ |= 0x20;
        this.fileType_ = fileType_;
      }

      private void setIdentityName(String identityName_) {
        identityName_.getClass();
        bitField0_ |= 1;
        this.identityName_ = identityName_;
      }

      private void setIdentityNameBytes(ByteString bytes) {
        identityName_ = bytes.toStringUtf8();
        bitField0_ |= 1;
      }

      /**
       * Unlike mergeMlFeatures, this replaces any existing value outright.
       */
      private void setMlFeatures(MLFeatures mlFeatures_) {
        mlFeatures_.getClass();
        this.mlFeatures_ = mlFeatures_;
        bitField0_ |= 0x200;
      }

      private void setPathCode(int pathCode_) {
        bitField0_ |= 4;
        this.pathCode_ = pathCode_;
      }

      private void setPeHash(int index, PEHash hash) {
        hash.getClass();
        ensurePeHashIsMutable();
        peHash_.set(index, hash);
      }

      private void setPeInfo(int index, PEInfo info) {
        info.getClass();
        ensurePeInfoIsMutable();
        peInfo_.set(index, info);
      }

      private void setPeNotSigned(boolean peNotSigned_) {
        bitField0_ |= 0x400;
        this.peNotSigned_ = peNotSigned_;
      }
    }
  }
}
