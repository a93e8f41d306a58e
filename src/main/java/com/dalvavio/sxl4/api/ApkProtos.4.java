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

public final class ApkProtos {

  public interface ApkOrBuilder extends
      MessageLiteOrBuilder {
    @java.lang.Override
    MessageLite getDefaultInstanceForType();

    @java.lang.Override
    boolean isInitialized();
  }

  public static final class Apk extends
      com.google.protobuf.GeneratedMessageLite<
          Apk, Apk.Builder> implements
      ApkOrBuilder {

    private static final Apk DEFAULT_INSTANCE = new Apk();

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Apk, Builder> implements
        ApkOrBuilder {
      private Builder() {
        super(Apk.defaultInstanceForBuilder());
      }
    }

    private static volatile Parser<Apk> PARSER;

    public interface QueryOrBuilder extends
        MessageLiteOrBuilder {

      @java.lang.Override
      MessageLite getDefaultInstanceForType();

      boolean hasFingerprint();

      Fingerprint getFingerprint();

      boolean hasGatheredData();

      GatheredData getGatheredData();

      boolean hasLinkId();

      int getLinkId();

      @java.lang.Override
      boolean isInitialized();
    }

    public static final class Query extends
        com.google.protobuf.GeneratedMessageLite<
            Query, Query.Builder> implements
        QueryOrBuilder {
      private Query() {
      }
      private int bitField0_;
      public static final int FINGERPRINT_FIELD_NUMBER = 1;
      private Fingerprint fingerprint_;

      @java.lang.Override
      public boolean hasFingerprint() {
        return ((bitField0_ & 0x00000001) != 0);
      }

      @java.lang.Override
      public Fingerprint getFingerprint() {
        return fingerprint_ == null ? Fingerprint.getDefaultInstance() : fingerprint_;
      }

      private void setFingerprint(Fingerprint value) {
        value.getClass();
        fingerprint_ = value;
        bitField0_ |= 0x00000001;
      }

      private void mergeFingerprint(Fingerprint value) {
        value.getClass();
        Fingerprint current = fingerprint_;
        if (current != null && current != Fingerprint.getDefaultInstance()) {
          fingerprint_ = Fingerprint.newBuilder(fingerprint_).mergeFrom(value).buildPartial();
        } else {
          fingerprint_ = value;
        }
        bitField0_ |= 0x00000001;
      }

      private void clearFingerprint() {
        fingerprint_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
      }

      public static final int GATHERED_DATA_FIELD_NUMBER = 2;
      private GatheredData gatheredData_;

      @java.lang.Override
      public boolean hasGatheredData() {
        return ((bitField0_ & 0x00000002) != 0);
      }

      @java.lang.Override
      public GatheredData getGatheredData() {
        return gatheredData_ == null ? GatheredData.getDefaultInstance() : gatheredData_;
      }

      private void setGatheredData(GatheredData value) {
        value.getClass();
        gatheredData_ = value;
        bitField0_ |= 0x00000002;
      }

      private void mergeGatheredData(GatheredData value) {
        value.getClass();
        GatheredData current = gatheredData_;
        if (current != null && current != GatheredData.getDefaultInstance()) {
          gatheredData_ = GatheredData.newBuilder(gatheredData_).mergeFrom(value)
              .buildPartial();
        } else {
          gatheredData_ = value;
        }
        bitField0_ |= 0x00000002;
      }

      private void clearGatheredData() {
        gatheredData_ = null;
        bitField0_ = (bitField0_ & ~0x00000002);
      }

      public static final int LINK_ID_FIELD_NUMBER = 3;
      private int linkId_;

      @java.lang.Override
      public boolean hasLinkId() {
        return ((bitField0_ & 0x00000004) != 0);
      }

      @java.lang.Override
      public int getLinkId() {
        return linkId_;
      }

      private void setLinkId(int value) {
        bitField0_ |= 0x00000004;
        linkId_ = value;
      }

      private void clearLinkId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        linkId_ = 0;
      }

      private byte memoizedIsInitialized = 2;

      // Static entry points through which the builder changes its instance.
      static void accessClearFingerprint(Query query) {
        query.clearFingerprint();
      }

      static void accessClearGatheredData(Query query) {
        query.clearGatheredData();
      }

      static void accessClearLinkId(Query query) {
        query.clearLinkId();
      }

      static void accessMergeFingerprint(Query query, Fingerprint fingerprint) {
        query.mergeFingerprint(fingerprint);
      }

      static void accessMergeGatheredData(Query query, GatheredData data) {
        query.mergeGatheredData(data);
      }

      static void accessSetFingerprint(Query query, Fingerprint fingerprint) {
        query.setFingerprint(fingerprint);
      }

      static void accessSetGatheredData(Query query, GatheredData data) {
        query.setGatheredData(data);
      }

      static void accessSetLinkId(Query query, int linkId) {
        query.setLinkId(linkId);
      }

      static Query defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
      }

      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
      }

      public static Builder newBuilder(Query query) {
        return DEFAULT_INSTANCE.createBuilder(query);
      }

      public static Query parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
      }

      public static Query parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static Query parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
      }

      public static Query parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
      }

      public static Query parseFrom(ByteString string) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
      }

      public static Query parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
      }

      public static Query parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
      }

      public static Query parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
      }

      public static Query parseFrom(InputStream stream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
      }

      public static Query parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static Query parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static Query parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      @java.lang.Override
      protected final Object dynamicMethod(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Query();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_MEMOIZED_IS_INITIALIZED: {
            return memoizedIsInitialized;
          }
          case SET_MEMOIZED_IS_INITIALIZED: {
            memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
            return null;
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "fingerprint_",
                "gatheredData_",
                "linkId_",
              };
              java.lang.String info =
                  "\u0001\u0003\0\u0001\u0001\u0003\u0003\0\0\u0002\u0001\u1509\0\u0002\u1409\u0001\u0003\u100b\u0002";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_PARSER: {
            Parser<Query> parser = PARSER;
            if (parser == null) {
              synchronized (Query.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          }
      }
        throw new UnsupportedOperationException();
      }

      private static volatile Parser<Query> PARSER;
      private static final Query DEFAULT_INSTANCE;
      static {
        Query defaultInstance = new Query();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          Query.class, defaultInstance);
      }

      public static Query getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      public static Parser<Query> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }

      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Query, Builder> implements
          QueryOrBuilder {
        private Builder() {
          super(Query.defaultInstanceForBuilder());
        }

        public Builder setFingerprint(Fingerprint value) {
          copyOnWrite();
          Query.accessSetFingerprint(instance, value);
          return this;
        }

        public Builder setFingerprint(
            Fingerprint.Builder builderForValue) {
          copyOnWrite();
          Query.accessSetFingerprint(instance, builderForValue.build());
          return this;
        }

        public Builder setGatheredData(GatheredData value) {
          copyOnWrite();
          Query.accessSetGatheredData(instance, value);
          return this;
        }

        public Builder setGatheredData(
            GatheredData.Builder builderForValue) {
          copyOnWrite();
          Query.accessSetGatheredData(instance, builderForValue.build());
          return this;
        }

        public Builder setLinkId(int value) {
          copyOnWrite();
          Query.accessSetLinkId(instance, value);
          return this;
        }

        public Builder clearFingerprint() {
          copyOnWrite();
          Query.accessClearFingerprint(instance);
          return this;
        }

        public Builder clearGatheredData() {
          copyOnWrite();
          Query.accessClearGatheredData(instance);
          return this;
        }

        public Builder clearLinkId() {
          copyOnWrite();
          Query.accessClearLinkId(instance);
          return this;
        }

        public Builder mergeFingerprint(Fingerprint value) {
          copyOnWrite();
          Query.accessMergeFingerprint(instance, value);
          return this;
        }

        @java.lang.Override
        public boolean hasFingerprint() {
          return instance.hasFingerprint();
        }

        @java.lang.Override
        public Fingerprint getFingerprint() {
          return instance.getFingerprint();
        }

        public Builder mergeGatheredData(GatheredData value) {
          copyOnWrite();
          Query.accessMergeGatheredData(instance, value);
          return this;
        }

        @java.lang.Override
        public boolean hasGatheredData() {
          return instance.hasGatheredData();
        }

        @java.lang.Override
        public GatheredData getGatheredData() {
          return instance.getGatheredData();
        }

        @java.lang.Override
        public boolean hasLinkId() {
          return instance.hasLinkId();
        }

        @java.lang.Override
        public int getLinkId() {
          return instance.getLinkId();
        }
      }

    }

    public static final class GatheredData extends
        com.google.protobuf.GeneratedMessageLite<
            GatheredData, GatheredData.Builder> implements
        GatheredDataOrBuilder {
      private GatheredData() {
        permissions_ = "";
        traits_ = emptyIntList();
        fileName_ = "";
        filePath_ = "";
        deviceArch_ = "";
        deviceName_ = "";
        altCertHash_ = emptyProtobufList();
        altFileHash_ = emptyProtobufList();
      }
      private int bitField0_;
      private byte memoizedIsInitialized = 2;
      public static final int PERMISSIONS_FIELD_NUMBER = 1;
      private String permissions_;

      public static final int TRAITS_FIELD_NUMBER = 2;
      private com.google.protobuf.Internal.IntList traits_;
      // Unknown trait numbers are reported as SYSTEM_APP.
      private static final com.google.protobuf.Internal.ListAdapter.Converter<
          Integer, Traits> traits_converter_ =
              new com.google.protobuf.Internal.ListAdapter.Converter<
                  Integer, Traits>() {
                @java.lang.Override
                public Traits convert(Integer from) {
                  Traits result = Traits.forNumber(from);
                  return result == null ? Traits.SYSTEM_APP : result;
                }
              };

      private void addTraits(Traits value) {
        value.getClass();
        ensureTraitsIsMutable();
        traits_.addInt(value.getNumber());
      }

      private void addAllTraits(
          Iterable<? extends Traits> values) {
        ensureTraitsIsMutable();
        for (Traits value : values) {
          traits_.addInt(value.getNumber());
        }
      }

      public static final int ACTION_TAKEN_FIELD_NUMBER = 3;
      private int actionTaken_;

      private void clearActionTaken() {
        bitField0_ = (bitField0_ & ~0x00000002);
        actionTaken_ = 0;
      }

      public static final int FILE_NAME_FIELD_NUMBER = 4;
      private String fileName_;

      public static final int PATH_CODE_FIELD_NUMBER = 5;
      private int pathCode_;

      public static final int FILE_PATH_FIELD_NUMBER = 6;
      private String filePath_;

      public static final int DEVICE_ARCH_FIELD_NUMBER = 7;
      private String deviceArch_;

      private void clearDeviceArch() {
        bitField0_ = (bitField0_ & ~0x00000020);
        deviceArch_ = getDefaultInstance().getDeviceArch();
      }

      public static final int DEVICE_NAME_FIELD_NUMBER = 8;
      private String deviceName_;

      private void clearDeviceName() {
        bitField0_ = (bitField0_ & ~0x00000040);
        deviceName_ = getDefaultInstance().getDeviceName();
      }

      public static final int CRASH_REPORT_FIELD_NUMBER = 9;
      private CrashReport crashReport_;

      private void clearCrashReport() {
        crashReport_ = null;
        bitField0_ = (bitField0_ & ~0x00000080);
      }

      public static final int ALT_CERT_HASH_FIELD_NUMBER = 10;
      private com.google.protobuf.Internal.ProtobufList<Hash> altCertHash_;

      private void addAltCertHash(Hash value) {
        value.getClass();
        ensureAltCertHashIsMutable();
        altCertHash_.add(value);
      }

      private void addAltCertHash(
          int index, Hash value) {
        value.getClass();
        ensureAltCertHashIsMutable();
        altCertHash_.add(index, value);
      }

      private void addAllAltCertHash(
          Iterable<? extends Hash> values) {
        ensureAltCertHashIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
            values, altCertHash_);
      }

      private void clearAltCertHash() {
        altCertHash_ = emptyProtobufList();
      }

      public static final int ALT_FILE_HASH_FIELD_NUMBER = 11;
      private com.google.protobuf.Internal.ProtobufList<Hash> altFileHash_;

      private void addAltFileHash(Hash value) {
        value.getClass();
        ensureAltFileHashIsMutable();
        altFileHash_.add(value);
      }

      private void addAltFileHash(
          int index, Hash value) {
        value.getClass();
        ensureAltFileHashIsMutable();
        altFileHash_.add(index, value);
      }

      private void addAllAltFileHash(
          Iterable<? extends Hash> values) {
        ensureAltFileHashIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
            values, altFileHash_);
      }

      private void clearAltFileHash() {
        altFileHash_ = emptyProtobufList();
      }

      // Static entry points through which the builder changes its instance.
      static void accessSetDeviceArch(GatheredData data, String value) {
        data.setDeviceArch(value);
      }

      static void accessSetDeviceArchBytes(GatheredData data, ByteString value) {
        data.setDeviceArchBytes(value);
      }

      static void accessSetDeviceName(GatheredData data, String value) {
        data.setDeviceName(value);
      }

      static void accessSetDeviceNameBytes(GatheredData data, ByteString value) {
        data.setDeviceNameBytes(value);
      }

      static void accessSetFileName(GatheredData data, String value) {
        data.setFileName(value);
      }

      static void accessSetFileNameBytes(GatheredData data, ByteString value) {
        data.setFileNameBytes(value);
      }

      static void accessSetFilePath(GatheredData data, String value) {
        data.setFilePath(value);
      }

      static void accessSetFilePathBytes(GatheredData data, ByteString value) {
        data.setFilePathBytes(value);
      }

      static void accessSetPathCode(GatheredData data, int value) {
        data.setPathCode(value);
      }

      static void accessSetPermissions(GatheredData data, String value) {
        data.setPermissions(value);
      }

      static void accessSetPermissionsBytes(GatheredData data, ByteString value) {
        data.setPermissionsBytes(value);
      }

      static void accessSetTraits(GatheredData data, int index, Traits value) {
        data.setTraits(index, value);
      }

      static GatheredData defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
      }

      static void accessAddAllAltCertHash(GatheredData data, Iterable<? extends Hash> values) {
        data.addAllAltCertHash(values);
      }

      static void accessAddAllAltFileHash(GatheredData data, Iterable<? extends Hash> values) {
        data.addAllAltFileHash(values);
      }

      static void accessAddAllTraits(GatheredData data, Iterable<? extends Traits> values) {
        data.addAllTraits(values);
      }

      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
      }

      public static Builder newBuilder(GatheredData data) {
        return DEFAULT_INSTANCE.createBuilder(data);
      }

      public static GatheredData parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
      }

      public static GatheredData parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static GatheredData parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
      }

      public static GatheredData parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
      }

      public static GatheredData parseFrom(ByteString string) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
      }

      public static GatheredData parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
      }

      public static GatheredData parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
      }

      public static GatheredData parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
      }

      public static GatheredData parseFrom(InputStream stream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
      }

      public static GatheredData parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static GatheredData parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static GatheredData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      private static volatile Parser<GatheredData> PARSER;
      private static final GatheredData DEFAULT_INSTANCE;
      static {
        GatheredData defaultInstance = new GatheredData();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          GatheredData.class, defaultInstance);
      }
    }
  }
}
