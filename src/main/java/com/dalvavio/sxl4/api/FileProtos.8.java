package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class FileProtos {
  public interface FileOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  public  static final class File extends
      com.google.protobuf.GeneratedMessageLite<
          File, File.Builder> implements
      FileOrBuilder {
    private static volatile Parser<File> PARSER;

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          File, Builder> implements
        FileOrBuilder {
      private Builder() {
        super(File.getDefaultInstanceForBuilder());
      }
    }

    public  static final class GatheredData extends
        com.google.protobuf.GeneratedMessageLite<
            GatheredData, GatheredData.Builder> implements
        GatheredDataOrBuilder {
      private static volatile Parser<GatheredData> PARSER;

      public static final class AuthenticodeSignature extends
          com.google.protobuf.GeneratedMessageLite<
              AuthenticodeSignature, AuthenticodeSignature.Builder> implements
          AuthenticodeSignatureOrBuilder {
        private AuthenticodeSignature() {
          certificateSource_ = 1;
          catalogFile_ = "";
          certificateInfo_ = emptyProtobufList();
        }
        @SuppressWarnings("unused")
        @Override
        protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new AuthenticodeSignature();
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                  "bitField0_",
                  "hashType_",
                  PEHash.HashType.internalGetVerifier(),
                  "certificateSource_",
                  CertificateSource.internalGetVerifier(),
                  "valid_",
                  "catalogFile_",
                  "certificateInfo_",
                  CertificateInfo.class,
                };
                String info =
                    "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0001\u0000\u0001\u100c\u0000" +
                    "\u0002\u100c\u0001\u0003\u1007\u0002\u0004\u1008\u0003\u0005\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              Parser<AuthenticodeSignature> parser = PARSER;
              if (parser == null) {
                synchronized (AuthenticodeSignature.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new DefaultInstanceBasedParser<AuthenticodeSignature>(
                            DEFAULT_INSTANCE);
                    PARSER = parser;
                  }
                }
              }
              return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
              return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
              return null;
            }
          }
          throw new UnsupportedOperationException();
        }


        public static final int HASH_TYPE_FIELD_NUMBER = 1;
        private int hashType_;
        /**
         * <pre>
         * This is the hash that the Authenticode Signature was computed over.
         * </pre>
         *
         * <code>optional PEHash.HashType hash_type = 1;</code>
         */
        @Override
        public boolean hasHashType() {
          return ((bitField0_ & 0x00000001) != 0);
        }
        /**
         * <pre>
         * This is the hash that the Authenticode Signature was computed over.
         * </pre>
         *
         * <code>optional PEHash.HashType hash_type = 1;</code>
         */
        @Override
        public PEHash.HashType getHashType() {
          PEHash.HashType result = PEHash.HashType.forNumber(hashType_);
          return result == null ? PEHash.HashType.UNKNOWN : result;
        }
        /**
         * <pre>
         * This is the hash that the Authenticode Signature was computed over.
         * </pre>
         *
         * <code>optional PEHash.HashType hash_type = 1;</code>
         */
        private void setHashType(PEHash.HashType value) {
          hashType_ = value.getNumber();
          bitField0_ |= 0x00000001;
        }
        /**
         * <pre>
         * This is the hash that the Authenticode Signature was computed over.
         * </pre>
         *
         * <code>optional PEHash.HashType hash_type = 1;</code>
         */
        private void clearHashType() {
          bitField0_ = (bitField0_ & ~0x00000001);
          hashType_ = 0;
        }

        public static final int CERTIFICATE_SOURCE_FIELD_NUMBER = 2;
        private int certificateSource_;
        /**
         * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
         */
        @Override
        public boolean hasCertificateSource() {
          return ((bitField0_ & 0x00000002) != 0);
        }
        /**
         * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
         */
        @Override
        public CertificateSource getCertificateSource() {
          CertificateSource result = CertificateSource.forNumber(certificateSource_);
          return result == null ? CertificateSource.DETACHED : result;
        }
        /**
         * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
         */
        private void setCertificateSource(CertificateSource value) {
          certificateSource_ = value.getNumber();
          bitField0_ |= 0x00000002;
        }
        /**
         * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
         */
        private void clearCertificateSource() {
          bitField0_ = (bitField0_ & ~0x00000002);
          certificateSource_ = 1;
        }

        public static final int VALID_FIELD_NUMBER = 3;
        private boolean valid_;
        /**
         * <pre>
         * True iff the signature validated.
         * </pre>
         *
         * <code>optional bool valid = 3;</code>
         */
        @Override
        public boolean hasValid() {
          return ((bitField0_ & 0x00000004) != 0);
        }
        /**
         * <pre>
         * True iff the signature validated.
         * </pre>
         *
         * <code>optional bool valid = 3;</code>
         */
        @Override
        public boolean getValid() {
          return valid_;
        }
        /**
         * <pre>
         * True iff the signature validated.
         * </pre>
         *
         * <code>optional bool valid = 3;</code>
         */
        private void setValid(boolean value) {
          bitField0_ |= 0x00000004;
          valid_ = value;
        }
        /**
         * <pre>
         * True iff the signature validated.
         * </pre>
         *
         * <code>optional bool valid = 3;</code>
         */
        private void clearValid() {
          bitField0_ = (bitField0_ & ~0x00000004);
          valid_ = false;
        }

        public static final int CATALOG_FILE_FIELD_NUMBER = 4;
        private String catalogFile_;
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        @Override
        public boolean hasCatalogFile() {
          return ((bitField0_ & 0x00000008) != 0);
        }
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        @Override
        public String getCatalogFile() {
          return catalogFile_;
        }
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        @Override
        public ByteString
            getCatalogFileBytes() {
          return ByteString.copyFromUtf8(catalogFile_);
        }
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        private void setCatalogFile(
            String value) {
          value.getClass();
    bitField0_ |= 0x00000008;
          catalogFile_ = value;
        }
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        private void clearCatalogFile() {
          bitField0_ = (bitField0_ & ~0x00000008);
          catalogFile_ = getDefaultInstance().getCatalogFile();
        }
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        private void setCatalogFileBytes(
            ByteString value) {
          catalogFile_ = value.toStringUtf8();
          bitField0_ |= 0x00000008;
        }

        public static final int CERTIFICATE_INFO_FIELD_NUMBER = 5;
        private Internal.ProtobufList<CertificateInfo> certificateInfo_;
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        @Override
        public List<CertificateInfo> getCertificateInfoList() {
          return certificateInfo_;
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        public List<? extends CertificateInfoOrBuilder>
            getCertificateInfoOrBuilderList() {
          return certificateInfo_;
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        @Override
        public int getCertificateInfoCount() {
          return certificateInfo_.size();
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        @Override
        public CertificateInfo getCertificateInfo(int index) {
          return certificateInfo_.get(index);
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        public CertificateInfoOrBuilder getCertificateInfoOrBuilder(
            int index) {
          return certificateInfo_.get(index);
        }
        private void ensureCertificateInfoIsMutable() {
          Internal.ProtobufList<CertificateInfo> tmp = certificateInfo_;
          if (!tmp.isModifiable()) {
            certificateInfo_ = GeneratedMessageLite.mutableCopy(tmp);
           }
        }

        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        private void setCertificateInfo(
            int index, CertificateInfo value) {
          value.getClass();
    ensureCertificateInfoIsMutable();
          certificateInfo_.set(index, value);
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        private void addCertificateInfo(CertificateInfo value) {
          value.getClass();
    ensureCertificateInfoIsMutable();
          certificateInfo_.add(value);
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        private void addCertificateInfo(
            int index, CertificateInfo value) {
          value.getClass();
    ensureCertificateInfoIsMutable();
          certificateInfo_.add(index, value);
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        private void addAllCertificateInfo(
            Iterable<? extends CertificateInfo> values) {
          ensureCertificateInfoIsMutable();
          com.google.protobuf.AbstractMessageLite.addAll(
              values, certificateInfo_);
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        private void clearCertificateInfo() {
          certificateInfo_ = emptyProtobufList();
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        private void removeCertificateInfo(int index) {
          ensureCertificateInfoIsMutable();
          certificateInfo_.remove(index);
        }

        public static AuthenticodeSignature parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AuthenticodeSignature parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AuthenticodeSignature parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AuthenticodeSignature parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AuthenticodeSignature parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AuthenticodeSignature parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AuthenticodeSignature parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthenticodeSignature parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AuthenticodeSignature parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthenticodeSignature parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AuthenticodeSignature parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthenticodeSignature parseFrom(
            com.google.protobuf.CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
          return DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(AuthenticodeSignature prototype) {
          return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                AuthenticodeSignature, Builder> implements
            AuthenticodeSignatureOrBuilder {
          // Construct using FileProtos.File.GatheredData.AuthenticodeSignature.newBuilder()
          private Builder() {
            super(AuthenticodeSignature.defaultInstance());
          }


          /**
           * <pre>
           * This is the hash that the Authenticode Signature was computed over.
           * </pre>
           *
           * <code>optional PEHash.HashType hash_type = 1;</code>
           */
          @Override
          public boolean hasHashType() {
            return instance.hasHashType();
          }
          /**
           * <pre>
           * This is the hash that the Authenticode Signature was computed over.
           * </pre>
           *
           * <code>optional PEHash.HashType hash_type = 1;</code>
           */
          @Override
          public PEHash.HashType getHashType() {
            return instance.getHashType();
          }
          /**
           * <pre>
           * This is the hash that the Authenticode Signature was computed over.
           * </pre>
           *
           * <code>optional PEHash.HashType hash_type = 1;</code>
           */
          public Builder setHashType(PEHash.HashType value) {
            copyOnWrite();
    AuthenticodeSignature.setHashType2(instance, value);
            return this;
          }
          /**
           * <pre>
           * This is the hash that the Authenticode Signature was computed over.
           * </pre>
           *
           * <code>optional PEHash.HashType hash_type = 1;</code>
           */
          public Builder clearHashType() {
            copyOnWrite();
    AuthenticodeSignature.clearHashType2(instance);
            return this;
          }

          /**
           * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
           */
          @Override
          public boolean hasCertificateSource() {
            return instance.hasCertificateSource();
          }
          /**
           * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
           */
          @Override
          public CertificateSource getCertificateSource() {
            return instance.getCertificateSource();
          }
          /**
           * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
           */
          public Builder setCertificateSource(CertificateSource value) {
            copyOnWrite();
    AuthenticodeSignature.setCertificateSource2(instance, value);
            return this;
          }
          /**
           * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
           */
          public Builder clearCertificateSource() {
            copyOnWrite();
    AuthenticodeSignature.clearCertificateSource2(instance);
            return this;
          }

          /**
           * <pre>
           * True iff the signature validated.
           * </pre>
           *
           * <code>optional bool valid = 3;</code>
           */
          @Override
          public boolean hasValid() {
            return instance.hasValid();
          }
          /**
           * <pre>
           * True iff the signature validated.
           * </pre>
           *
           * <code>optional bool valid = 3;</code>
           */
          @Override
          public boolean getValid() {
            return instance.getValid();
          }
          /**
           * <pre>
           * True iff the signature validated.
           * </pre>
           *
           * <code>optional bool valid = 3;</code>
           */
          public Builder setValid(boolean value) {
            copyOnWrite();
    AuthenticodeSignature.setValid2(instance, value);
            return this;
          }
          /**
           * <pre>
           * True iff the signature validated.
           * </pre>
           *
           * <code>optional bool valid = 3;</code>
           */
          public Builder clearValid() {
            copyOnWrite();
    AuthenticodeSignature.clearValid2(instance);
            return this;
          }

          /**
           * <code>optional string catalog_file = 4;</code>
           */
          @Override
          public boolean hasCatalogFile() {
            return instance.hasCatalogFile();
          }
          /**
           * <code>optional string catalog_file = 4;</code>
           */
          @Override
          public String getCatalogFile() {
            return instance.getCatalogFile();
          }
          /**
           * <code>optional string catalog_file = 4;</code>
           */
          @Override
          public ByteString
              getCatalogFileBytes() {
            return instance.getCatalogFileBytes();
          }
          /**
           * <code>optional string catalog_file = 4;</code>
           */
          public Builder setCatalogFile(
              String value) {
            copyOnWrite();
    AuthenticodeSignature.setCatalogFile2(instance, value);
            return this;
          }
          /**
           * <code>optional string catalog_file = 4;</code>
           */
          public Builder clearCatalogFile() {
            copyOnWrite();
    AuthenticodeSignature.clearCatalogFile2(instance);
            return this;
          }
          /**
           * <code>optional string catalog_file = 4;</code>
           */
          public Builder setCatalogFileBytes(
              ByteString value) {
            copyOnWrite();
    AuthenticodeSignature.setCatalogFileBytes2(instance, value);
            return this;
          }

          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          @Override
          public List<CertificateInfo> getCertificateInfoList() {
            return Collections.unmodifiableList(
                instance.getCertificateInfoList());
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          @Override
          public int getCertificateInfoCount() {
            return instance.getCertificateInfoCount();
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          @Override
          public CertificateInfo getCertificateInfo(int index) {
            return instance.getCertificateInfo(index);
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder setCertificateInfo(
              int index, CertificateInfo value) {
            copyOnWrite();
    AuthenticodeSignature.setCertificateInfo2(instance, index, value);
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder setCertificateInfo(
              int index, CertificateInfo.Builder builderForValue) {
            copyOnWrite();
    AuthenticodeSignature.setCertificateInfo2(instance, index,
                builderForValue.build());
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder addCertificateInfo(CertificateInfo value) {
            copyOnWrite();
    AuthenticodeSignature.addCertificateInfo2(instance, value);
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder addCertificateInfo(
              int index, CertificateInfo value) {
            copyOnWrite();
    AuthenticodeSignature.addCertificateInfoAt(instance, index, value);
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder addCertificateInfo(
              CertificateInfo.Builder builderForValue) {
            copyOnWrite();
    AuthenticodeSignature.addCertificateInfo2(instance,
                builderForValue.build());
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder addCertificateInfo(
              int index, CertificateInfo.Builder builderForValue) {
            copyOnWrite();
    AuthenticodeSignature.addCertificateInfoAt(instance, index,
                builderForValue.build());
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder addAllCertificateInfo(
              Iterable<? extends CertificateInfo> values) {
            copyOnWrite();
    AuthenticodeSignature.addAllCertificateInfo2(instance, values);
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder clearCertificateInfo() {
            copyOnWrite();
    AuthenticodeSignature.clearCertificateInfo2(instance);
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder removeCertificateInfo(int index) {
            copyOnWrite();
    AuthenticodeSignature.removeCertificateInfo2(instance, index);
            return this;
          }

        }
        @SuppressWarnings("unchecked")
        static AuthenticodeSignature defaultInstance() {
          return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        private static volatile Parser<AuthenticodeSignature> PARSER;
        private static final AuthenticodeSignature DEFAULT_INSTANCE;
        static {
          AuthenticodeSignature defaultInstance = new AuthenticodeSignature();
          DEFAULT_INSTANCE = defaultInstance;
          registerDefaultInstance(
            AuthenticodeSignature.class, defaultInstance);
        }

        public static AuthenticodeSignature getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        public static Parser<AuthenticodeSignature> parser() {
          return DEFAULT_INSTANCE.getParserForType();
        }

        // Static accessors through which the Builder mutates its private instance.
        static void setHashType2(
            AuthenticodeSignature instance, PEHash.HashType value) {
          instance.setHashType(value);
          }

        static void clearHashType2(
            AuthenticodeSignature instance) {
          instance.clearHashType();
          }

        static void setCertificateSource2(
            AuthenticodeSignature instance, CertificateSource value) {
          instance.setCertificateSource(value);
          }

        static void clearCertificateSource2(
            AuthenticodeSignature instance) {
          instance.clearCertificateSource();
          }

        static void setValid2(
            AuthenticodeSignature instance, boolean value) {
          instance.setValid(value);
          }

        static void clearValid2(
            AuthenticodeSignature instance) {
          instance.clearValid();
          }

        static void setCatalogFile2(
            AuthenticodeSignature instance, String value) {
          instance.setCatalogFile(value);
          }

        static void clearCatalogFile2(
            AuthenticodeSignature instance) {
          instance.clearCatalogFile();
          }

        static void setCatalogFileBytes2(
            AuthenticodeSignature instance, ByteString value) {
          instance.setCatalogFileBytes(value);
          }

        static void setCertificateInfo2(
            AuthenticodeSignature instance, int index, CertificateInfo value) {
          instance.setCertificateInfo(index, value);
          }

        static void addCertificateInfo2(
            AuthenticodeSignature instance, CertificateInfo value) {
          instance.addCertificateInfo(value);
          }

        static void addCertificateInfoAt(
            AuthenticodeSignature instance, int index, CertificateInfo value) {
          instance.addCertificateInfo(index, value);
          }

        static void addAllCertificateInfo2(
            AuthenticodeSignature instance, Iterable<? extends CertificateInfo> value) {
          instance.addAllCertificateInfo(value);
          }

        static void clearCertificateInfo2(
            AuthenticodeSignature instance) {
          instance.clearCertificateInfo();
          }

        static void removeCertificateInfo2(
            AuthenticodeSignature instance, int index) {
          instance.removeCertificateInfo(index);
          }

      }
      public interface AuthenticodeSignatureOrBuilder extends
          com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <pre>
         * This is the hash that the Authenticode Signature was computed over.
         * </pre>
         *
         * <code>optional PEHash.HashType hash_type = 1;</code>
         */
        boolean hasHashType();
        /**
         * <pre>
         * This is the hash that the Authenticode Signature was computed over.
         * </pre>
         *
         * <code>optional PEHash.HashType hash_type = 1;</code>
         */
        PEHash.HashType getHashType();

        /**
         * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
         */
        boolean hasCertificateSource();
        /**
         * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
         */
        CertificateSource getCertificateSource();

        /**
         * <pre>
         * True iff the signature validated.
         * </pre>
         *
         * <code>optional bool valid = 3;</code>
         */
        boolean hasValid();
        /**
         * <pre>
         * True iff the signature validated.
         * </pre>
         *
         * <code>optional bool valid = 3;</code>
         */
        boolean getValid();

        /**
         * <code>optional string catalog_file = 4;</code>
         */
        boolean hasCatalogFile();
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        String getCatalogFile();
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        ByteString
            getCatalogFileBytes();

        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        List<CertificateInfo>
            getCertificateInfoList();
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        CertificateInfo getCertificateInfo(int index);
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        int getCertificateInfoCount();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
      }
    }
  }

}
