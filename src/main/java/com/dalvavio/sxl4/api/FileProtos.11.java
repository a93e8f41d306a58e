package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

// Used here, declared elsewhere:
//   static File getDefaultInstanceForBuilder()
//   public static File getDefaultInstance()
//   public static Parser<File> parser()
//   public List<Key> getAltKeysList()
//   public List<AuthenticodeSignature> getAuthenticodeSignatureList()
//   public List<String> getDetectionNamesList()
//   public List<PEHash> getPeHashList()
//   public List<PEInfo> getPeInfoList()
//   public enum ActionTaken implements Internal.EnumLite
//   public static final class MLFeatures extends GeneratedMessageLite<MLFeatures, MLFeatures.Builder> implements MLFeaturesOrBuilder
//   public static final class PEInfo extends GeneratedMessageLite<PEInfo, PEInfo.Builder> implements PEInfoOrBuilder
//   public static final class PEHash extends GeneratedMessageLite<PEHash, PEHash.Builder> implements PEHashOrBuilder
//   public static final class AuthenticodeSignature extends GeneratedMessageLite<AuthenticodeSignature, AuthenticodeSignature.Builder> implements AuthenticodeSignatureOrBuilder
public final class FileProtos {
  public static final class File extends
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
    public static final class GatheredData extends
        com.google.protobuf.GeneratedMessageLite<
            GatheredData, GatheredData.Builder> implements
        GatheredDataOrBuilder {

      public enum CertificateSource
          implements Internal.EnumLite {
        /**
         * <code>DETACHED = 1;</code>
         */
        DETACHED(1),
        /**
         * <code>EMBEDDED = 2;</code>
         */
        EMBEDDED(2),
        /**
         * <code>CERTIFICATE_STORE = 3;</code>
         */
        CERTIFICATE_STORE(3),
        ;

        /**
         * <code>DETACHED = 1;</code>
         */
        public static final int DETACHED_VALUE = 1;
        /**
         * <code>EMBEDDED = 2;</code>
         */
        public static final int EMBEDDED_VALUE = 2;
        /**
         * <code>CERTIFICATE_STORE = 3;</code>
         */
        public static final int CERTIFICATE_STORE_VALUE = 3;


        @Override
        public final int getNumber() {
          return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static CertificateSource valueOf(int value) {
          return forNumber(value);
        }

        public static CertificateSource forNumber(int value) {
          switch (value) {
            case 1: return DETACHED;
            case 2: return EMBEDDED;
            case 3: return CERTIFICATE_STORE;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<CertificateSource>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
            CertificateSource> internalValueMap =
              new Internal.EnumLiteMap<CertificateSource>() {
                @Override
                public CertificateSource findValueByNumber(int number) {
                  return CertificateSource.forNumber(number);
                }
              };

        public static Internal.EnumVerifier internalGetVerifier() {
          return CertificateSourceVerifier.INSTANCE;
        }

        private static final class CertificateSourceVerifier implements
             Internal.EnumVerifier {
          static final Internal.EnumVerifier INSTANCE = new CertificateSourceVerifier();
          @Override
          public boolean isInRange(int number) { return CertificateSource.forNumber(number) != null; }
        }

        private final int value;

        CertificateSource(int value) {
          this.value = value;
        }
      }
    }
    public interface GatheredDataOrBuilder extends
        MessageLiteOrBuilder {
      GatheredData.ActionTaken getActionTaken();

      String getAdditionalTelemetry();

      ByteString getAdditionalTelemetryBytes();

      Key getAltKeys(int index);

      int getAltKeysCount();

      List<Key> getAltKeysList();

      GatheredData.AuthenticodeSignature getAuthenticodeSignature(int index);

      int getAuthenticodeSignatureCount();

      List<GatheredData.AuthenticodeSignature> getAuthenticodeSignatureList();

      int getClientSamplingRate();

      @Override
      MessageLite getDefaultInstanceForType();

      String getDetectionNames(int index);

      ByteString getDetectionNamesBytes(int index);

      int getDetectionNamesCount();

      List<String> getDetectionNamesList();

      String getDownloadUrl();

      ByteString getDownloadUrlBytes();

      String getFileName();

      ByteString getFileNameBytes();

      String getFilePath();

      ByteString getFilePathBytes();

      long getFileSize();

      int getFileType();

      String getIdentityName();

      ByteString getIdentityNameBytes();

      GatheredData.MLFeatures getMlFeatures();

      int getPathCode();

      GatheredData.PEHash getPeHash(int index);

      int getPeHashCount();

      List<GatheredData.PEHash> getPeHashList();

      GatheredData.PEInfo getPeInfo(int index);

      int getPeInfoCount();

      List<GatheredData.PEInfo> getPeInfoList();

      boolean getPeNotSigned();

      int getTimeStamp();

      boolean hasActionTaken();

      boolean hasAdditionalTelemetry();

      boolean hasClientSamplingRate();

      boolean hasDownloadUrl();

      boolean hasFileName();

      boolean hasFilePath();

      boolean hasFileSize();

      boolean hasFileType();

      boolean hasIdentityName();

      boolean hasMlFeatures();

      boolean hasPathCode();

      boolean hasPeNotSigned();

      boolean hasTimeStamp();

      @Override
      boolean isInitialized();
    }
    public static final class Key extends
        com.google.protobuf.GeneratedMessageLite<
            Key, Key.Builder> implements
        KeyOrBuilder {
      private static final Key DEFAULT_INSTANCE;
      static {
        Key defaultInstance = new Key();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          Key.class, defaultInstance);
      }

      public static Key getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      static Key getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<Key> PARSER;

      public static Parser<Key> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }

      private int bitField0_;
      private byte memoizedIsInitialized = 2;

      private Key() {}

      public static final int TYPE_FIELD_NUMBER = 1;
      private int type_ = 1;
      /**
       * @return A boolean indicating whether the type field is set.
       */
      @Override
      public boolean hasType() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * Falls back to SHA1 when the stored number is unknown.
       *
       * @return The type.
       */
      @Override
      public HashType getType() {
        HashType result = HashType.forNumber(type_);
        return result == null ? HashType.SHA1 : result;
      }
      /**
       * @param value The type to set.
       */
      private void setType(HashType value) {
        type_ = value.getNumber();
        bitField0_ |= 0x00000001;
      }

      private void clearType() {
        bitField0_ &= ~0x00000001;
        type_ = 1;
      }

      public static final int HASH_FIELD_NUMBER = 2;
      private ByteString hash_ = ByteString.EMPTY;
      /**
       * @return A boolean indicating whether the hash field is set.
       */
      @Override
      public boolean hasHash() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * @return The hash.
       */
      @Override
      public ByteString getHash() {
        return hash_;
      }
      /**
       * @param value The hash to set.
       */
      private void setHash(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000002;
        hash_ = value;
      }

      private void clearHash() {
        bitField0_ &= ~0x00000002;
        hash_ = getDefaultInstance().getHash();
      }

      // Static entry points used by the builder to mutate its instance.
      static void accessClearHash(Key key) {
        key.clearHash();
      }

      static void accessClearType(Key key) {
        key.clearType();
      }

      static void accessSetHash(Key key, ByteString value) {
        key.setHash(value);
      }

      static void accessSetType(Key key, HashType value) {
        key.setType(value);
      }

      public static Key parseFrom(final ByteBuffer data) throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Key parseDelimitedFrom(final InputStream input) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Key parseDelimitedFrom(
          final InputStream input,
          final ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Key parseFrom(
          final ByteBuffer data,
          final ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Key parseFrom(final ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Key parseFrom(
          final ByteString data,
          final ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Key parseFrom(final byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Key parseFrom(
          final byte[] data,
          final ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Key parseFrom(final InputStream input) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }
      public static Key parseFrom(
          final InputStream input,
          final ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Key parseFrom(final CodedInputStream input)
          throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }
      public static Key parseFrom(
          final CodedInputStream input,
          final ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(Key prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      @Override
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE:
            return new Key();
          case NEW_BUILDER:
            return new Builder();
          case BUILD_MESSAGE_INFO: {
            Object[] objects = {"bitField0_", "type_", HashType.internalGetVerifier(), "hash_"};
            return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                "\u0001\u0002\0\u0001\u0001\u0002\u0002\0\0\u0001\u0001\u100c\0\u0002\u150a\u0001",
                objects);
          }
          case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
          case GET_PARSER: {
            Parser<Key> parser = PARSER;
            if (parser == null) {
              synchronized (Key.class) {
                parser = PARSER;
                if (parser == null) {
                  parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<Key>(DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          }
          case GET_MEMOIZED_IS_INITIALIZED:
            return memoizedIsInitialized;
          case SET_MEMOIZED_IS_INITIALIZED:
            memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
            return null;
          default:
            throw new UnsupportedOperationException();
        }
      }

      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Key, Builder> implements
          KeyOrBuilder {
        // Construct using com.dalvavio.sxl4.api.FileProtos.File.Key.newBuilder()
        private Builder() {
          super(Key.getDefaultInstanceForBuilder());
        }


        /**
         * @return A boolean indicating whether the type field is set.
         */
        @Override
        public boolean hasType() {
          return instance.hasType();
        }
        /**
         * @return The type.
         */
        @Override
        public HashType getType() {
          return instance.getType();
        }
        /**
         * @param value The type to set.
         * @return This builder for chaining.
         */
        public Builder setType(HashType value) {
          copyOnWrite();
          Key.accessSetType(instance, value);
          return this;
        }
        /**
         * @return This builder for chaining.
         */
        public Builder clearType() {
          copyOnWrite();
          Key.accessClearType(instance);
          return this;
        }

        /**
         * @return A boolean indicating whether the hash field is set.
         */
        @Override
        public boolean hasHash() {
          return instance.hasHash();
        }
        /**
         * @return The hash.
         */
        @Override
        public ByteString getHash() {
          return instance.getHash();
        }
        /**
         * @param value The hash to set.
         * @return This builder for chaining.
         */
        public Builder setHash(ByteString value) {
          copyOnWrite();
          Key.accessSetHash(instance, value);
          return this;
        }
        /**
         * @return This builder for chaining.
         */
        public Builder clearHash() {
          copyOnWrite();
          Key.accessClearHash(instance);
          return this;
        }
      }
      public enum HashType
          implements Internal.EnumLite {
        /**
         * <code>SHA1 = 1;</code>
         */
        SHA1(1),
        /**
         * <code>IDENTITY = 2;</code>
         */
        IDENTITY(2),
        /**
         * <code>SHA256 = 3;</code>
         */
        SHA256(3),
        ;

        /**
         * <code>SHA1 = 1;</code>
         */
        public static final int SHA1_VALUE = 1;
        /**
         * <code>IDENTITY = 2;</code>
         */
        public static final int IDENTITY_VALUE = 2;
        /**
         * <code>SHA256 = 3;</code>
         */
        public static final int SHA256_VALUE = 3;


        @Override
        public final int getNumber() {
          return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static HashType valueOf(int value) {
          return forNumber(value);
        }

        public static HashType forNumber(int value) {
          switch (value) {
            case 1: return SHA1;
            case 2: return IDENTITY;
            case 3: return SHA256;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<HashType>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
            HashType> internalValueMap =
              new Internal.EnumLiteMap<HashType>() {
                @Override
                public HashType findValueByNumber(int number) {
                  return HashType.forNumber(number);
                }
              };

        public static Internal.EnumVerifier internalGetVerifier() {
          return HashTypeVerifier.INSTANCE;
        }

        private static final class HashTypeVerifier implements
             Internal.EnumVerifier {
          static final Internal.EnumVerifier INSTANCE = new HashTypeVerifier();
          @Override
          public boolean isInRange(int number) { return HashType.forNumber(number) != null; }
        }

        private final int value;

        HashType(int value) {
          this.value = value;
        }
      }

    }
    public interface KeyOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      /**
       * @return A boolean indicating whether the type field is set.
       */
      boolean hasType();
      /**
       * @return The type.
       */
      Key.HashType getType();

      /**
       * @return A boolean indicating whether the hash field is set.
       */
      boolean hasHash();
      /**
       * @return The hash.
       */
      ByteString getHash();

      @Override
      boolean isInitialized();
    }
  }
  public interface FileOrBuilder extends
      MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
}
