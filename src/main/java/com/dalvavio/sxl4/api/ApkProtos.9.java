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

/**
 * Wrapper class to define the messages that describe an apk.
 */
public final class ApkProtos {

    public static final class Apk extends GeneratedMessageLite<Apk, Apk.Builder> implements ApkOrBuilder {
        private static volatile Parser<Apk> PARSER;

        public static final class Builder extends GeneratedMessageLite.Builder<Apk, Builder> implements ApkOrBuilder {
            private Builder() {
                super(Apk.defaultInstance());
            }
        }

        /**
         * Defines a simple APK signature, which is made of the name of its package and its certificate
         * hash value.
         */
        public static final class Fingerprint extends GeneratedMessageLite<Fingerprint, Fingerprint.Builder>
                implements FingerprintOrBuilder {

            /**
             * Structure to hold the package name of the apk together with the version code of it.
             */
            public static final class PackageName extends GeneratedMessageLite<PackageName, PackageName.Builder>
                    implements PackageNameOrBuilder {

                public static final class Builder extends
                        GeneratedMessageLite.Builder<
                                PackageName, Builder> implements
                        PackageNameOrBuilder {
                    private Builder() {
                        super(PackageName.defaultInstance());
                    }

                    @Override
                    public boolean hasPackageName() {
                        return instance.hasPackageName();
                    }

                    @Override
                    public String getPackageName() {
                        return instance.getPackageName();
                    }

                    @Override
                    public ByteString
                    getPackageNameBytes() {
                        return instance.getPackageNameBytes();
                    }

                    public Builder setPackageName(
                            String value) {
                        copyOnWrite();
                        PackageName.setPackageNameOf(instance, value);
                        return this;
                    }

                    public Builder setPackageNameBytes(
                            ByteString value) {
                        copyOnWrite();
                        PackageName.setPackageNameBytesOf(instance, value);
                        return this;
                    }

                    public Builder clearPackageName() {  copyOnWrite();
                        PackageName.clearPackageNameOf(instance);
                        return this;
                    }

                    @Override
                    public boolean hasVersionCode() {
                        return instance.hasVersionCode();
                    }

                    @Override
                    public Apk.Fingerprint.PackageName.VersionCode getVersionCode() {
                        return instance.getVersionCode();
                    }

                    public Builder setVersionCode(Apk.Fingerprint.PackageName.VersionCode value) {
                        copyOnWrite();
                        PackageName.setVersionCodeOf(instance, value);
                        return this;
                    }

                    public Builder setVersionCode(
                            VersionCode.Builder builderForValue) {
                        copyOnWrite();
                        PackageName.setVersionCodeOf(instance, builderForValue.build());
                        return this;
                    }

                    public Builder mergeVersionCode(Apk.Fingerprint.PackageName.VersionCode value) {
                        copyOnWrite();
                        PackageName.mergeVersionCodeOf(instance, value);
                        return this;
                    }

                    public Builder clearVersionCode() {  copyOnWrite();
                        PackageName.clearVersionCodeOf(instance);
                        return this;
                    }
                }

                public interface VersionCodeOrBuilder extends MessageLiteOrBuilder {
                    @Override
                    MessageLite getDefaultInstanceForType();

                    VersionCode.FileHash getFileHash();

                    int getVersionCode();

                    boolean hasFileHash();

                    boolean hasVersionCode();

                    @Override
                    boolean isInitialized();
                }
            }

            /**
             * <pre>
             * Container to hold identification data of the apk file, with the apk's signers certificate and apk's package
             * name
             * </pre>
             */
            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                            Fingerprint, Builder> implements
                    FingerprintOrBuilder {
                private Builder() {
                    super(Fingerprint.defaultInstance());
                }

                @Override
                public boolean hasCertificateHash() {
                    return instance.hasCertificateHash();
                }

                @Override
                public Fingerprint.FingerprintHash getCertificateHash() {
                    return instance.getCertificateHash();
                }

                public Builder setCertificateHash(Fingerprint.FingerprintHash value) {
                    copyOnWrite();
                    Fingerprint.setCertificateHashOf(instance, value);
                    return this;
                }

                public Builder setCertificateHash(
                        Fingerprint.FingerprintHash.Builder builderForValue) {
                    copyOnWrite();
                    Fingerprint.setCertificateHashOf(instance, builderForValue.build());
                    return this;
                }

                public Builder mergeCertificateHash(Fingerprint.FingerprintHash value) {
                    copyOnWrite();
                    Fingerprint.mergeCertificateHashOf(instance, value);
                    return this;
                }

                public Builder clearCertificateHash() {  copyOnWrite();
                    Fingerprint.clearCertificateHashOf(instance);
                    return this;
                }

                @Override
                public boolean hasPackageName() {
                    return instance.hasPackageName();
                }

                @Override
                public Fingerprint.PackageName getPackageName() {
                    return instance.getPackageName();
                }

                public Builder setPackageName(Fingerprint.PackageName value) {
                    copyOnWrite();
                    Fingerprint.setPackageNameOf(instance, value);
                    return this;
                }

                public Builder setPackageName(
                        Fingerprint.PackageName.Builder builderForValue) {
                    copyOnWrite();
                    Fingerprint.setPackageNameOf(instance, builderForValue.build());
                    return this;
                }

                public Builder mergePackageName(Fingerprint.PackageName value) {
                    copyOnWrite();
                    Fingerprint.mergePackageNameOf(instance, value);
                    return this;
                }

                public Builder clearPackageName() {  copyOnWrite();
                    Fingerprint.clearPackageNameOf(instance);
                    return this;
                }
            }

            public interface PackageNameOrBuilder
                    extends MessageLiteOrBuilder {

                @Override
                MessageLite getDefaultInstanceForType();

                boolean hasPackageName();

                String getPackageName();

                ByteString
                getPackageNameBytes();

                boolean hasVersionCode();

                Apk.Fingerprint.PackageName.VersionCode getVersionCode();

                @Override
                boolean isInitialized();
            }

            public interface FingerprintHashOrBuilder
                    extends MessageLiteOrBuilder {

                @Override
                MessageLite getDefaultInstanceForType();

                boolean hasPrimaryHash();

                Hash getPrimaryHash();

                boolean hasFallbackHash();

                Hash getFallbackHash();

                @Override
                boolean isInitialized();
            }
        }

        public interface FingerprintOrBuilder extends MessageLiteOrBuilder {
            Fingerprint.FingerprintHash getCertificateHash();

            @Override
            MessageLite getDefaultInstanceForType();

            Fingerprint.PackageName getPackageName();

            boolean hasCertificateHash();

            boolean hasPackageName();

            @Override
            boolean isInitialized();
        }

        /**
         * <pre>
         * Wrapper class to provide the container to store the hash value. Allows a flexible way to use different
         * hashing algorithm.
         * </pre>
         */
        public static final class Hash extends
                GeneratedMessageLite<
                        Hash, Hash.Builder> implements
                HashOrBuilder {
            public static final int HASH_FIELD_NUMBER = 2;
            private static volatile Parser<Hash> PARSER;
            public static final int TYPE_FIELD_NUMBER = 1;
            private static final Hash DEFAULT_INSTANCE = new Hash();
            private int bitField0_;
            // Cached isInitialized() result: 2 until first computed, then 1 or 0
            private byte memoizedIsInitialized = 2;

            static {
                GeneratedMessageLite.registerDefaultInstance(Hash.class, DEFAULT_INSTANCE);
            }

            private Hash() {
                hash_ = ByteString.EMPTY;
            }
            public enum HashType implements Internal.EnumLite {
                SHA1(1),
                SHA256(2);

                public static final int SHA1_VALUE = 1;
                public static final int SHA256_VALUE = 2;


                @Deprecated
                public static HashType valueOf(int value) {
                    return forNumber(value);
                }

                public static HashType forNumber(int value) {
                    switch (value) {
                        case 1: return SHA1;
                        case 2: return SHA256;
                        default: return null;
                    }
                }

                public static Internal.EnumLiteMap<HashType> internalGetValueMap() {
                    return internalValueMap;
                }
                private static final Internal.EnumLiteMap<HashType> internalValueMap =
                        new Internal.EnumLiteMap<HashType>() {
                            @Override
                            public HashType findValueByNumber(int number) {
                                return HashType.forNumber(number);
                            }
                        };

                public static Internal.EnumVerifier internalGetVerifier() {
                    return HashTypeVerifier.INSTANCE;
                }

                private static final class HashTypeVerifier implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE = new HashTypeVerifier();
                    @Override
                    public boolean isInRange(int number) {
                        return HashType.forNumber(number) != null;
                    }
                };

                @Override
                public final int getNumber() {
                    return value;
                }

                private final int value;


                private HashType(int value) {
                    this.value = value;
                }
            }


            /**
             * <pre>
             * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
             * </pre>
             */
            private int type_ = 1;
            /**
             * <pre>
             * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
             * </pre>
             */
            @Override
            public boolean hasType() {
                return ((bitField0_ & 0x00000001) != 0);
            }
            /**
             * <pre>
             * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
             * </pre>
             */
            @Override
            public Hash.HashType getType() {
                Hash.HashType result = Hash.HashType.forNumber(type_);
                return result == null ? Hash.HashType.SHA1 : result;
            }
            /**
             * <pre>
             * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
             * </pre>
             */
            private void setType(Hash.HashType value) {
                type_ = value.getNumber();
                bitField0_ |= 0x00000001;
            }

            private void clearType() {
                bitField0_ &= ~0x00000001;
                type_ = 1;
            }

            /**
             * <pre>
             * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
             * </pre>
             */
            private ByteString hash_;
            /**
             * <pre>
             * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
             * </pre>
             */
            @Override
            public boolean hasHash() {
                return ((bitField0_ & 0x00000002) != 0);
            }
            /**
             * <pre>
             * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
             * </pre>
             */
            @Override
            public ByteString getHash() {
                return hash_;
            }
            /**
             * <pre>
             * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
             * </pre>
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

            static void clearHashOf(Hash hash) {
                hash.clearHash();
            }

            static void clearTypeOf(Hash hash) {
                hash.clearType();
            }

            static void setHashOf(Hash hash, ByteString value) {
                hash.setHash(value);
            }

            static void setTypeOf(Hash hash, HashType type) {
                hash.setType(type);
            }

            static Hash defaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Hash getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Hash> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            public static Hash parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static Hash parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Hash parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Hash parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Hash parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Hash parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Hash parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Hash parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Hash parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Hash parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Hash parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Hash parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }
            public static Builder newBuilder(Hash prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            /**
             * <pre>
             * Wrapper class to provide the container to store the hash value. Allows a flexible way to use different
             * hashing algorithm.
             * </pre>
             */
            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                            Hash, Builder> implements
                    HashOrBuilder {
                private Builder() {
                    super(Hash.defaultInstance());
                }


                /**
                 * <pre>
                 * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
                 * </pre>
                 */
                @Override
                public boolean hasType() {
                    return instance.hasType();
                }
                /**
                 * <pre>
                 * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
                 * </pre>
                 */
                @Override
                public Hash.HashType getType() {
                    return instance.getType();
                }
                /**
                 * <pre>
                 * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
                 * </pre>
                 */
                public Builder setType(Hash.HashType value) {
                    copyOnWrite();
                    Hash.setTypeOf(instance, value);
                    return this;
                }
                /**
                 * <pre>
                 * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
                 * </pre>
                 */
                public Builder clearType() {  copyOnWrite();
                    Hash.clearTypeOf(instance);
                    return this;
                }

                /**
                 * <pre>
                 * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
                 * </pre>
                 */
                @Override
                public boolean hasHash() {
                    return instance.hasHash();
                }
                /**
                 * <pre>
                 * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
                 * </pre>
                 */
                @Override
                public ByteString getHash() {
                    return instance.getHash();
                }
                /**
                 * <pre>
                 * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
                 * </pre>
                 */
                public Builder setHash(ByteString value) {
                    copyOnWrite();
                    Hash.setHashOf(instance, value);
                    return this;
                }
                /**
                 * <pre>
                 * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
                 * </pre>
                 */
                public Builder clearHash() {  copyOnWrite();
                    Hash.clearHashOf(instance);
                    return this;
                }
            }
            @Override
            @SuppressWarnings({"unchecked", "fallthrough"})
            protected final Object dynamicMethod(
                                    MethodToInvoke method,
                                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new Hash();
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                        Object[] objects = new Object[] {
                                "bitField0_",
                                "type_",
                                Hash.HashType.internalGetVerifier(),
                                "hash_",
                        };
                        String info =
                                "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u150c\u0000"
                                        +
                                        "\u0002\u150a\u0001";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        Parser<Hash> parser = PARSER;
                        if (parser == null) {
                            synchronized (Hash.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new DefaultInstanceBasedParser<Hash>(
                                                    DEFAULT_INSTANCE);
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
                    default: {
                        throw new UnsupportedOperationException();
                    }
                }
            }
        }

        public interface HashOrBuilder
                extends MessageLiteOrBuilder {

            @Override
            MessageLite getDefaultInstanceForType();

            /**
             * <pre>
             * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
             * </pre>
             */
            boolean hasType();
            /**
             * <pre>
             * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
             * </pre>
             */
            Hash.HashType getType();

            /**
             * <pre>
             * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
             * </pre>
             */
            boolean hasHash();
            /**
             * <pre>
             * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
             * </pre>
             */
            ByteString getHash();

            @Override
            boolean isInitialized();
        }
    }

    public interface ApkOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }
}
