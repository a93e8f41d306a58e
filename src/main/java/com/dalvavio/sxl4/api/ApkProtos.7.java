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

    public static final class Apk extends GeneratedMessageLite<Apk, Apk.Builder> implements ApkOrBuilder {

        private static volatile Parser<Apk> PARSER;
        private static final Apk DEFAULT_INSTANCE = new Apk();

        public static final class Builder extends GeneratedMessageLite.Builder<Apk, Builder> implements ApkOrBuilder {

            private Builder() {
                super(Apk.defaultInstance());
            }
        }

        public interface FingerprintOrBuilder extends MessageLiteOrBuilder {
            Fingerprint.PackageName getPackageName();

            Fingerprint.FingerprintHash getCertificateHash();

            @Override
            MessageLite getDefaultInstanceForType();

            boolean hasPackageName();

            boolean hasCertificateHash();

            @Override
            boolean isInitialized();
        }

        public static final class Fingerprint extends GeneratedMessageLite<Fingerprint, Fingerprint.Builder> implements FingerprintOrBuilder {

            private static volatile Parser<Fingerprint> PARSER;
            private static final Fingerprint DEFAULT_INSTANCE = new Fingerprint();
            private int bitField0_;
            private PackageName packageName_;
            private byte memoizedIsInitialized = 2;

            public interface PackageNameOrBuilder extends MessageLiteOrBuilder {
                @Override
                MessageLite getDefaultInstanceForType();

                String getPackageName();

                ByteString getPackageNameBytes();

                PackageName.VersionCode getVersionCode();

                boolean hasPackageName();

                boolean hasVersionCode();

                @Override
                boolean isInitialized();
            }

            public interface FingerprintHashOrBuilder extends MessageLiteOrBuilder {
                @Override
                MessageLite getDefaultInstanceForType();

                Hash getPrimaryHash();

                Hash getFallbackHash();

                boolean hasPrimaryHash();

                boolean hasFallbackHash();

                @Override
                boolean isInitialized();
            }

            @Override
            public PackageName getPackageName() {
                PackageName packageName_ = this.packageName_;
                return packageName_ == null ? PackageName.getDefaultInstance() : packageName_;
            }

            @Override
            public boolean hasCertificateHash() {
                return (bitField0_ & 1) != 0;
            }

            @Override
            public boolean hasPackageName() {
                return (bitField0_ & 2) != 0;
            }

            public static final class FingerprintHash extends GeneratedMessageLite<FingerprintHash, FingerprintHash.Builder> implements FingerprintHashOrBuilder {

                public static final int FALLBACK_HASH_FIELD_NUMBER = 2;
                private static volatile Parser<FingerprintHash> PARSER;
                public static final int PRIMARY_HASH_FIELD_NUMBER = 1;
                private static final FingerprintHash DEFAULT_INSTANCE = new FingerprintHash();
                private int bitField0_;
                private Hash fallbackHash_;
                private Hash primaryHash_;
                private byte memoizedIsInitialized = 2;

                static {
                    GeneratedMessageLite.registerDefaultInstance(FingerprintHash.class, DEFAULT_INSTANCE);
                }

                public static Builder newBuilder() {
                    return (Builder) DEFAULT_INSTANCE.createBuilder();
                }

                public static FingerprintHash parseDelimitedFrom(InputStream stream)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
                }

                public static FingerprintHash parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
                }

                public static Builder newBuilder(FingerprintHash hash) {
                    return (Builder) DEFAULT_INSTANCE.createBuilder(hash);
                }

                public static FingerprintHash parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
                }

                public static FingerprintHash parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
                }

                public static FingerprintHash parseFrom(ByteString string) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
                }

                public static FingerprintHash parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
                }

                public static FingerprintHash parseFrom(byte[] bs) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs);
                }

                public static FingerprintHash parseFrom(byte[] bs, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs, extensionRegistry);
                }

                public static FingerprintHash parseFrom(InputStream stream) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
                }

                public static FingerprintHash parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
                }

                public static FingerprintHash parseFrom(CodedInputStream input)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static FingerprintHash parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                private FingerprintHash() {
                }

                // Static accessors through which the builder reaches the private mutators.
                static void clearFallbackHashOf(FingerprintHash hash) {
                    hash.clearFallbackHash();
                }

                static void clearPrimaryHashOf(FingerprintHash hash) {
                    hash.clearPrimaryHash();
                }

                static void mergeFallbackHashOf(FingerprintHash hash, Hash hash1) {
                    hash.mergeFallbackHash(hash1);
                }

                private void clearFallbackHash() {
                    fallbackHash_ = null;
                    bitField0_ &= ~2;
                }

                private void clearPrimaryHash() {
                    primaryHash_ = null;
                    bitField0_ &= ~1;
                }

                static void mergePrimaryHashOf(FingerprintHash hash, Hash hash1) {
                    hash.mergePrimaryHash(hash1);
                }

                static void setFallbackHashOf(FingerprintHash hash, Hash hash1) {
                    hash.setFallbackHash(hash1);
                }

                static void setPrimaryHashOf(FingerprintHash hash, Hash hash1) {
                    hash.setPrimaryHash(hash1);
                }

                static FingerprintHash defaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static FingerprintHash getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                private void mergeFallbackHash(Hash fallbackHash_) {
                    fallbackHash_.getClass();
                    Hash fallbackHash_1 = this.fallbackHash_;
                    if (fallbackHash_1 != null && fallbackHash_1 != Hash.getDefaultInstance()) {
                        this.fallbackHash_ = Hash.newBuilder(this.fallbackHash_).mergeFrom(fallbackHash_).buildPartial();
                    } else {
                        this.fallbackHash_ = fallbackHash_;
                    }
                    bitField0_ |= 2;
                }

                private void mergePrimaryHash(Hash primaryHash_) {
                    primaryHash_.getClass();
                    Hash primaryHash_1 = this.primaryHash_;
                    if (primaryHash_1 != null && primaryHash_1 != Hash.getDefaultInstance()) {
                        this.primaryHash_ = Hash.newBuilder(this.primaryHash_).mergeFrom(primaryHash_).buildPartial();
                    } else {
                        this.primaryHash_ = primaryHash_;
                    }
                    bitField0_ |= 1;
                }

                public static Parser<FingerprintHash> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                private void setFallbackHash(Hash fallbackHash_) {
                    fallbackHash_.getClass();
                    this.fallbackHash_ = fallbackHash_;
                    bitField0_ |= 2;
                }

                private void setPrimaryHash(Hash primaryHash_) {
                    primaryHash_.getClass();
                    this.primaryHash_ = primaryHash_;
                    bitField0_ |= 1;
                }

                @Override
                protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE:
                            return new FingerprintHash();
                        case NEW_BUILDER:
                            return new Builder();
                        case BUILD_MESSAGE_INFO:
                            Object[] objects = new Object[]{"bitField0_", "primaryHash_", "fallbackHash_"};
                            return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\0\u0001\u0001\u0002\u0002\0\0\u0002\u0001\u1509\0\u0002\u1409\u0001", objects);
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        case GET_PARSER:
                            Parser<FingerprintHash> parser = PARSER;
                            if (parser == null) {
                                synchronized (FingerprintHash.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new DefaultInstanceBasedParser<FingerprintHash>(
                                                DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        case GET_MEMOIZED_IS_INITIALIZED:
                            return memoizedIsInitialized;
                        case SET_MEMOIZED_IS_INITIALIZED:
                            memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                            return null;
                    }
                    throw new UnsupportedOperationException();
                }

                @Override
                public Hash getFallbackHash() {
                    Hash fallbackHash_ = this.fallbackHash_;
                    return fallbackHash_ == null ? Hash.getDefaultInstance() : fallbackHash_;
                }

                @Override
                public Hash getPrimaryHash() {
                    Hash primaryHash_ = this.primaryHash_;
                    return primaryHash_ == null ? Hash.getDefaultInstance() : primaryHash_;
                }

                @Override
                public boolean hasFallbackHash() {
                    return (bitField0_ & 2) != 0;
                }

                @Override
                public boolean hasPrimaryHash() {
                    return (bitField0_ & 1) != 0;
                }

                public static final class Builder extends GeneratedMessageLite.Builder<FingerprintHash, Builder> implements FingerprintHashOrBuilder {

                    public Builder setFallbackHash(Hash hash) {
                        copyOnWrite();
                        FingerprintHash.setFallbackHashOf(instance, hash);
                        return this;
                    }

                    public Builder setPrimaryHash(Hash hash) {
                        copyOnWrite();
                        FingerprintHash.setPrimaryHashOf(instance, hash);
                        return this;
                    }

                    private Builder() {
                        super(FingerprintHash.defaultInstance());
                    }

                    public Builder setFallbackHash(Hash.Builder builder) {
                        copyOnWrite();
                        FingerprintHash.setFallbackHashOf(instance, builder.build());
                        return this;
                    }

                    public Builder setPrimaryHash(Hash.Builder builder) {
                        copyOnWrite();
                        FingerprintHash.setPrimaryHashOf(instance, builder.build());
                        return this;
                    }

                    public Builder clearFallbackHash() {
                        copyOnWrite();
                        FingerprintHash.clearFallbackHashOf(instance);
                        return this;
                    }

                    public Builder clearPrimaryHash() {
                        copyOnWrite();
                        FingerprintHash.clearPrimaryHashOf(instance);
                        return this;
                    }

                    @Override
                    public Hash getFallbackHash() {
                        return instance.getFallbackHash();
                    }

                    @Override
                    public Hash getPrimaryHash() {
                        return instance.getPrimaryHash();
                    }

                    @Override
                    public boolean hasFallbackHash() {
                        return instance.hasFallbackHash();
                    }

                    @Override
                    public boolean hasPrimaryHash() {
                        return instance.hasPrimaryHash();
                    }

                    public Builder mergeFallbackHash(Hash hash) {
                        copyOnWrite();
                        FingerprintHash.mergeFallbackHashOf(instance, hash);
                        return this;
                    }

                    public Builder mergePrimaryHash(Hash hash) {
                        copyOnWrite();
                        FingerprintHash.mergePrimaryHashOf(instance, hash);
                        return this;
                    }
                }
            }

            public static final class PackageName extends GeneratedMessageLite<PackageName, PackageName.Builder> implements PackageNameOrBuilder {

                public static final int PACKAGE_NAME_FIELD_NUMBER = 1;
                private static volatile Parser<PackageName> PARSER;
                public static final int VERSION_CODE_FIELD_NUMBER = 2;
                private static final PackageName DEFAULT_INSTANCE = new PackageName();
                private int bitField0_;
                private VersionCode versionCode_;
                private byte memoizedIsInitialized = 2;
                private String packageName_ = "";

                static {
                    GeneratedMessageLite.registerDefaultInstance(PackageName.class, DEFAULT_INSTANCE);
                }

                public static Builder newBuilder() {
                    return (Builder) DEFAULT_INSTANCE.createBuilder();
                }

                public static PackageName parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
                }

                public static PackageName parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
                }

                public static Builder newBuilder(PackageName name) {
                    return (Builder) DEFAULT_INSTANCE.createBuilder(name);
                }

                public static PackageName parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
                }

                public static PackageName parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
                }

                public static PackageName parseFrom(ByteString string) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
                }

                public static PackageName parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
                }

                public static PackageName parseFrom(byte[] bs) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs);
                }

                public static PackageName parseFrom(byte[] bs, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs, extensionRegistry);
                }

                public static PackageName parseFrom(InputStream stream) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
                }

                public static PackageName parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
                }

                public static PackageName parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static PackageName parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                private PackageName() {
                }

                // Static accessors through which the builder reaches the private mutators.
                static void clearPackageNameOf(PackageName name) {
                    name.clearPackageName();
                }

                static void clearVersionCodeOf(PackageName name) {
                    name.clearVersionCode();
                }

                static void mergeVersionCodeOf(PackageName name, VersionCode code) {
                    name.mergeVersionCode(code);
                }

                private void clearPackageName() {
                    bitField0_ &= ~1;
                    packageName_ = getDefaultInstance().getPackageName();
                }

                private void clearVersionCode() {
                    versionCode_ = null;
                    bitField0_ &= ~2;
                }

                static void setPackageNameOf(PackageName name, String s) {
                    name.setPackageName(s);
                }

                static void setPackageNameBytesOf(PackageName name, ByteString string) {
                    name.setPackageNameBytes(string);
                }

                static void setVersionCodeOf(PackageName name, VersionCode code) {
                    name.setVersionCode(code);
                }

                static PackageName defaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static PackageName getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                private void mergeVersionCode(VersionCode versionCode_) {
                    versionCode_.getClass();
                    VersionCode versionCode_1 = this.versionCode_;
                    if (versionCode_1 != null && versionCode_1 != VersionCode.getDefaultInstance()) {
                        this.versionCode_ = VersionCode.newBuilder(this.versionCode_).mergeFrom(versionCode_)
                                .buildPartial();
                    } else {
                        this.versionCode_ = versionCode_;
                    }
                    bitField0_ |= 2;
                }

                public static Parser<PackageName> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                private void setPackageName(String packageName_) {
                    packageName_.getClass();
                    bitField0_ |= 1;
                    this.packageName_ = packageName_;
                }

                private void setPackageNameBytes(ByteString string) {
                    packageName_ = string.toStringUtf8();
                    bitField0_ |= 1;
                }

                private void setVersionCode(VersionCode versionCode_) {
                    versionCode_.getClass();
                    this.versionCode_ = versionCode_;
                    bitField0_ |= 2;
                }

                @Override
                protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE:
                            return new PackageName();
                        case NEW_BUILDER:
                            return new Builder();
                        case BUILD_MESSAGE_INFO:
                            Object[] objects = new Object[]{"bitField0_", "packageName_", "versionCode_"};
                            return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\0\u0001\u0001\u0002\u0002\0\0\u0002\u0001\u1508\0\u0002\u1409\u0001", objects);
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        case GET_PARSER:
                            Parser<PackageName> parser = PARSER;
                            if (parser == null) {
                                synchronized (PackageName.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new DefaultInstanceBasedParser<PackageName>(
                                                DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        case GET_MEMOIZED_IS_INITIALIZED:
                            return memoizedIsInitialized;
                        case SET_MEMOIZED_IS_INITIALIZED:
                            memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                            return null;
                    }
                    throw new UnsupportedOperationException();
                }

                @Override
                public String getPackageName() {
                    return packageName_;
                }

                @Override
                public ByteString getPackageNameBytes() {
                    return ByteString.copyFromUtf8(packageName_);
                }
            }
        }
    }

    public interface ApkOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }
}
