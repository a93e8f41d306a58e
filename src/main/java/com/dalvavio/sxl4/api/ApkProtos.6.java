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

public final class ApkProtos {
  public static final class Apk extends
          GeneratedMessageLite<
                  Apk, Apk.Builder> implements
          ApkOrBuilder {
    private static volatile Parser<Apk> PARSER;
    private static final Apk DEFAULT_INSTANCE = new Apk();

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Apk, Builder> implements
            ApkOrBuilder {
      private Builder() {
        super(
                Apk.getDefaultInstanceForBuilder());
      }
    }

    public static final class Fingerprint extends
            GeneratedMessageLite<
                    Fingerprint, Fingerprint.Builder> implements
            FingerprintOrBuilder {
      private Fingerprint() {
      }

      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
              GeneratedMessageLite.MethodToInvoke method,
              Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Fingerprint();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[]{
                    "bitField0_",
              "certificateHash_",
              "packageName_",
            };
            // Field layout read by the lite runtime's schema-based parser.
            String info =
                "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u1509\u0000" +
              "\u0002\u1409\u0001";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<Fingerprint> parser = PARSER;
            if (parser == null) {
              synchronized (Fingerprint.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                          new GeneratedMessageLite.DefaultInstanceBasedParser<Fingerprint>(DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          }
          case GET_MEMOIZED_IS_INITIALIZED: {
            return memoizedIsInitialized;
          }
          case SET_MEMOIZED_IS_INITIALIZED: {
            memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
            return null;
          }
        }
        throw new UnsupportedOperationException();
      }


      private static final Fingerprint DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new Fingerprint();
        GeneratedMessageLite.registerDefaultInstance(
          Fingerprint.class, DEFAULT_INSTANCE);
      }
      public static Fingerprint getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      static Fingerprint getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
      }

      static void resetCertificateHash(Fingerprint fingerprint) {
        fingerprint.clearCertificateHash();
      }

      static void resetPackageName(Fingerprint fingerprint) {
        fingerprint.clearPackageName();
      }

      static void mergeCertificateHashInto(Fingerprint fingerprint, FingerprintHash hash) {
        fingerprint.mergeCertificateHash(hash);
      }

      static void mergePackageNameInto(Fingerprint fingerprint, PackageName name) {
        fingerprint.mergePackageName(name);
      }

      static void setCertificateHashOf(Fingerprint fingerprint, FingerprintHash hash) {
        fingerprint.setCertificateHash(hash);
      }

      static void setPackageNameOf(Fingerprint fingerprint, PackageName name) {
        fingerprint.setPackageName(name);
      }

      private int bitField0_;
      public static final int CERTIFICATE_HASH_FIELD_NUMBER = 1;
      private FingerprintHash certificateHash_;

      @Override
      public FingerprintHash getCertificateHash() {
        return certificateHash_ == null ? FingerprintHash.getDefaultInstance() : certificateHash_;
      }

      private void setCertificateHash(FingerprintHash value) {
        value.getClass();
        certificateHash_ = value;
        bitField0_ |= 0x00000001;
      }

      private void clearCertificateHash() {
        certificateHash_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
      }

      private void mergeCertificateHash(FingerprintHash value) {
        value.getClass();
        if (certificateHash_ != null &&
                certificateHash_ != FingerprintHash.getDefaultInstance()) {
          certificateHash_ =
            FingerprintHash.newBuilder(certificateHash_).mergeFrom(value).buildPartial();
        } else {
          certificateHash_ = value;
        }
        bitField0_ |= 0x00000001;
      }

      public static final int PACKAGE_NAME_FIELD_NUMBER = 2;
      private PackageName packageName_;

      private void setPackageName(PackageName value) {
        value.getClass();
        packageName_ = value;
        bitField0_ |= 0x00000002;
      }

      private void clearPackageName() {
        packageName_ = null;
        bitField0_ = (bitField0_ & ~0x00000002);
      }

      private void mergePackageName(PackageName value) {
        value.getClass();
        if (packageName_ != null &&
                packageName_ != PackageName.getDefaultInstance()) {
          packageName_ =
            PackageName.newBuilder(packageName_).mergeFrom(value).buildPartial();
        } else {
          packageName_ = value;
        }
        bitField0_ |= 0x00000002;
      }

      public static Fingerprint parseFrom(
              ByteBuffer data)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Fingerprint parseFrom(
              ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Fingerprint parseFrom(ByteString data)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Fingerprint parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Fingerprint parseFrom(byte[] data)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Fingerprint parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Fingerprint parseFrom(InputStream input)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }
      public static Fingerprint parseFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Fingerprint parseDelimitedFrom(InputStream input)
              throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Fingerprint parseDelimitedFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Fingerprint parseFrom(CodedInputStream input)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }
      public static Fingerprint parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(Fingerprint prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static Parser<Fingerprint> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }

      private static volatile Parser<Fingerprint> PARSER;

      private byte memoizedIsInitialized = 2;
    }
    public interface FingerprintOrBuilder extends
            MessageLiteOrBuilder {

      Fingerprint.FingerprintHash getCertificateHash();

      @Override
      MessageLite getDefaultInstanceForType();

      Fingerprint.PackageName getPackageName();

      boolean hasCertificateHash();

      boolean hasPackageName();

      @Override
      boolean isInitialized();
    }

    public static final class GatheredData extends
            GeneratedMessageLite<
                    GatheredData, GatheredData.Builder> implements
            GatheredDataOrBuilder {

      public interface CrashReportOrBuilder extends
              MessageLiteOrBuilder {

        boolean hasType();

        String getType();

        ByteString
        getTypeBytes();

        boolean hasBacktrace();

        String getBacktrace();

        ByteString
        getBacktraceBytes();

        boolean hasAddress();

        long getAddress();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
      }

      public static final class Builder extends
              GeneratedMessageLite.Builder<
                      GatheredData, Builder> implements
              GatheredDataOrBuilder {
        private Builder() {
          super(
                  GatheredData.defaultInstanceForBuilder());
        }

        @Override
        public boolean hasDeviceArch() {
          return instance.hasDeviceArch();
        }

        @Override
        public String getDeviceArch() {
          return instance.getDeviceArch();
        }

        @Override
        public ByteString
        getDeviceArchBytes() {
          return instance.getDeviceArchBytes();
        }

        @SuppressWarnings("unused")
        public Builder setDeviceArch(String value) {
          copyOnWrite();
          GatheredData.assignDeviceArch(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setDeviceArchBytes(
                ByteString value) {
          copyOnWrite();
          GatheredData.assignDeviceArchBytes(
            instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearDeviceArch() {
          copyOnWrite();
          GatheredData.resetDeviceArch(instance);
          return this;
        }

        @Override
        public boolean hasDeviceName() {
          return instance.hasDeviceName();
        }

        @Override
        public String getDeviceName() {
          return instance.getDeviceName();
        }

        @Override
        public ByteString
        getDeviceNameBytes() {
          return instance.getDeviceNameBytes();
        }

        @SuppressWarnings("unused")
        public Builder setDeviceName(String value) {
          copyOnWrite();
          GatheredData.assignDeviceName(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setDeviceNameBytes(
                ByteString value) {
          copyOnWrite();
          GatheredData.assignDeviceNameBytes(
            instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearDeviceName() {
          copyOnWrite();
          GatheredData.resetDeviceName(instance);
          return this;
        }

        @Override
        public boolean hasFilePath() {
          return instance.hasFilePath();
        }

        @Override
        public String getFilePath() {
          return instance.getFilePath();
        }

        @Override
        public ByteString
        getFilePathBytes() {
          return instance.getFilePathBytes();
        }

        @SuppressWarnings("unused")
        public Builder setFilePath(String value) {
          copyOnWrite();
          GatheredData.assignFilePath(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setFilePathBytes(
                ByteString value) {
          copyOnWrite();
          GatheredData.assignFilePathBytes(
            instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearFilePath() {
          copyOnWrite();
          GatheredData.resetFilePath(instance);
          return this;
        }

        @Override
        public boolean hasPathCode() {
          return instance.hasPathCode();
        }

        @Override
        public int getPathCode() {
          return instance.getPathCode();
        }

        @SuppressWarnings("unused")
        public Builder setPathCode(int value) {
          copyOnWrite();
          GatheredData.assignPathCode(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearPathCode() {
          copyOnWrite();
          GatheredData.resetPathCode(instance);
          return this;
        }

        @Override
        public boolean hasFileName() {
          return instance.hasFileName();
        }

        @Override
        public String getFileName() {
          return instance.getFileName();
        }

        @Override
        public ByteString
        getFileNameBytes() {
          return instance.getFileNameBytes();
        }

        @SuppressWarnings("unused")
        public Builder setFileName(String value) {
          copyOnWrite();
          GatheredData.assignFileName(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setFileNameBytes(
                ByteString value) {
          copyOnWrite();
          GatheredData.assignFileNameBytes(
            instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearFileName() {
          copyOnWrite();
          GatheredData.resetFileName(instance);
          return this;
        }

        @Override
        public boolean hasPermissions() {
          return instance.hasPermissions();
        }

        @Override
        public String getPermissions() {
          return instance.getPermissions();
        }

        @Override
        public ByteString
        getPermissionsBytes() {
          return instance.getPermissionsBytes();
        }

        @SuppressWarnings("unused")
        public Builder setPermissions(String value) {
          copyOnWrite();
          GatheredData.assignPermissions(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setPermissionsBytes(
                ByteString value) {
          copyOnWrite();
          GatheredData.assignPermissionsBytes(
            instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearPermissions() {
          copyOnWrite();
          GatheredData.resetPermissions(instance);
          return this;
        }

        @Override
        public List<Traits> getTraitsList() {
          return
                  instance.getTraitsList();
        }

        @Override
        public int getTraitsCount() {
          return instance.getTraitsCount();
        }

        @Override
        public Traits getTraits(int index) {
          return instance.getTraits(index);
        }

        @SuppressWarnings("unused")
        public Builder setTraits(
                int index, Traits value) {
          copyOnWrite();
          GatheredData.assignTraits(instance, index, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addTraits(Traits value) {
          copyOnWrite();
          GatheredData.addTraitValue(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAllTraits(
                Iterable<? extends Traits> values) {
          copyOnWrite();
          GatheredData.addAllTraitsOf(
            instance, values);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearTraits() {
          copyOnWrite();
          GatheredData.resetTraits(instance);
          return this;
        }

        @Override
        public boolean hasActionTaken() {
          return instance.hasActionTaken();
        }

        @Override
        public ActionTaken getActionTaken() {
          return instance.getActionTaken();
        }

        @SuppressWarnings("unused")
        public Builder setActionTaken(ActionTaken value) {
          copyOnWrite();
          GatheredData.setActionTakenValue(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearActionTaken() {
          copyOnWrite();
          GatheredData.resetActionTaken(instance);
          return this;
        }

        @Override
        public boolean hasCrashReport() {
          return instance.hasCrashReport();
        }

        @Override
        public CrashReport getCrashReport() {
          return instance.getCrashReport();
        }

        @SuppressWarnings("unused")
        public Builder setCrashReport(CrashReport value) {
          copyOnWrite();
          GatheredData.setCrashReportOf(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setCrashReport(
                CrashReport.Builder builderForValue) {
          copyOnWrite();
          GatheredData.setCrashReportOf(instance, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder mergeCrashReport(CrashReport value) {
          copyOnWrite();
          GatheredData.mergeCrashReportInto(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearCrashReport() {
          copyOnWrite();
          GatheredData.resetCrashReport(instance);
          return this;
        }

        @Override
        public List<Hash> getAltFileHashList() {
          return Collections.unmodifiableList(
                  instance.getAltFileHashList());
        }

        @Override
        public int getAltFileHashCount() {
          return instance.getAltFileHashCount();
        }

        @Override
        public Hash getAltFileHash(int index) {
          return instance.getAltFileHash(index);
        }

        @SuppressWarnings("unused")
        public Builder setAltFileHash(
                int index, Hash value) {
          copyOnWrite();
          GatheredData.setAltFileHashAt(instance, index, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setAltFileHash(
                int index, Hash.Builder builderForValue) {
          copyOnWrite();
          GatheredData.setAltFileHashAt(
            instance, index, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltFileHash(Hash value) {
          copyOnWrite();
          GatheredData.appendAltFileHash(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltFileHash(
                int index, Hash value) {
          copyOnWrite();
          GatheredData.insertAltFileHash(instance, index, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltFileHash(
                Hash.Builder builderForValue) {
          copyOnWrite();
          GatheredData.appendAltFileHash(instance, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltFileHash(
                int index, Hash.Builder builderForValue) {
          copyOnWrite();
          GatheredData.insertAltFileHash(
            instance, index, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAllAltFileHash(
                Iterable<? extends Hash> values) {
          copyOnWrite();
          GatheredData.addAllAltFileHashOf(
            instance, values);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearAltFileHash() {
          copyOnWrite();
          GatheredData.resetAltFileHash(instance);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder removeAltFileHash(int index) {
          copyOnWrite();
          GatheredData.removeAltFileHashAt(instance, index);
          return this;
        }

        @Override
        public List<Hash> getAltCertHashList() {
          return Collections.unmodifiableList(
                  instance.getAltCertHashList());
        }

        @Override
        public int getAltCertHashCount() {
          return instance.getAltCertHashCount();
        }

        @Override
        public Hash getAltCertHash(int index) {
          return instance.getAltCertHash(index);
        }

        @SuppressWarnings("unused")
        public Builder setAltCertHash(
                int index, Hash value) {
          copyOnWrite();
          GatheredData.setAltCertHashAt(instance, index, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setAltCertHash(
                int index, Hash.Builder builderForValue) {
          copyOnWrite();
          GatheredData.setAltCertHashAt(
            instance, index, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltCertHash(Hash value) {
          copyOnWrite();
          GatheredData.appendAltCertHash(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltCertHash(
                int index, Hash value) {
          copyOnWrite();
          GatheredData.insertAltCertHash(instance, index, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltCertHash(
                Hash.Builder builderForValue) {
          copyOnWrite();
          GatheredData.appendAltCertHash(instance, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltCertHash(
                int index, Hash.Builder builderForValue) {
          copyOnWrite();
          GatheredData.insertAltCertHash(
            instance, index, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAllAltCertHash(
                Iterable<? extends Hash> values) {
          copyOnWrite();
          GatheredData.addAllAltCertHashOf(
            instance, values);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearAltCertHash() {
          copyOnWrite();
          GatheredData.resetAltCertHash(instance);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder removeAltCertHash(int index) {
          copyOnWrite();
          GatheredData.removeAltCertHashAt(instance, index);
          return this;
        }
      }
    }

    public interface GatheredDataOrBuilder extends
            MessageLiteOrBuilder {

      boolean hasDeviceArch();

      String getDeviceArch();

      ByteString
      getDeviceArchBytes();

      boolean hasDeviceName();

      String getDeviceName();

      ByteString
      getDeviceNameBytes();

      boolean hasFilePath();

      String getFilePath();

      ByteString
      getFilePathBytes();

      boolean hasPathCode();

      int getPathCode();

      boolean hasFileName();

      String getFileName();

      ByteString
      getFileNameBytes();

      boolean hasPermissions();

      String getPermissions();

      ByteString
      getPermissionsBytes();

      List<GatheredData.Traits> getTraitsList();

      int getTraitsCount();

      GatheredData.Traits getTraits(int index);

      boolean hasActionTaken();

      GatheredData.ActionTaken getActionTaken();

      boolean hasCrashReport();

      GatheredData.CrashReport getCrashReport();

      List<Hash> getAltFileHashList();

      int getAltFileHashCount();

      Hash getAltFileHash(int index);

      List<Hash> getAltCertHashList();

      int getAltCertHashCount();

      Hash getAltCertHash(int index);

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
    }
  }

  public interface ApkOrBuilder extends
          MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }


}
