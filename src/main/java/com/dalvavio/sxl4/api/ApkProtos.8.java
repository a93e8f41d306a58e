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

    public interface ApkOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class Apk extends GeneratedMessageLite<Apk, Apk.Builder> implements ApkOrBuilder {
        private static volatile Parser<Apk> PARSER;

        public static final class Builder extends GeneratedMessageLite.Builder<Apk, Builder> implements ApkOrBuilder {
            private Builder() {
                super(Apk.defaultInstance());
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

        public static final class Fingerprint extends GeneratedMessageLite<Fingerprint, Fingerprint.Builder>
                implements FingerprintOrBuilder {
            private static volatile Parser<Fingerprint> PARSER;
            private int bitField0_;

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

            public static final class PackageName extends GeneratedMessageLite<PackageName, PackageName.Builder>
                    implements PackageNameOrBuilder {
                private static volatile Parser<PackageName> PARSER;
                private int bitField0_;
                private VersionCode versionCode_;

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

                @Override
                public VersionCode getVersionCode() {
                    return versionCode_ == null ? VersionCode.getDefaultInstance() : versionCode_;
                }

                @Override
                public boolean hasPackageName() {
                    return ((bitField0_ & 0x00000001) != 0);
                }

                @Override
                public boolean hasVersionCode() {
                    return ((bitField0_ & 0x00000002) != 0);
                }

                public static final class VersionCode extends GeneratedMessageLite<VersionCode, VersionCode.Builder>
                        implements VersionCodeOrBuilder {
                    public static final int FILE_HASH_FIELD_NUMBER = 2;
                    private static volatile Parser<VersionCode> PARSER;
                    public static final int VERSION_CODE_FIELD_NUMBER = 1;
                    private static final VersionCode DEFAULT_INSTANCE = new VersionCode();
                    private int bitField0_;
                    private FileHash fileHash_;
                    private int versionCode_;
                    // Memoized result of the required-field check
                    private byte memoizedIsInitialized = 2;

                    static {
                        GeneratedMessageLite.registerDefaultInstance(VersionCode.class, DEFAULT_INSTANCE);
                    }

                    public static Builder newBuilder() {
                        return (Builder) DEFAULT_INSTANCE.createBuilder();
                    }

                    public static VersionCode parseDelimitedFrom(InputStream input)
                            throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
                    }

                    public static VersionCode parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                    }

                    public static Builder newBuilder(VersionCode prototype) {
                        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
                    }

                    public static VersionCode parseDelimitedFrom(InputStream input,
                            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                    }

                    public static VersionCode parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                    }

                    public static VersionCode parseFrom(ByteString data) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                    }

                    public static VersionCode parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                    }

                    public static VersionCode parseFrom(byte[] data) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                    }

                    public static VersionCode parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                    }

                    public static VersionCode parseFrom(InputStream input) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                    }

                    public static VersionCode parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                    }

                    public static VersionCode parseFrom(CodedInputStream input)
                            throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                    }

                    public static VersionCode parseFrom(CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                    }

                    private VersionCode() {}

                    // Static entry points through which the builder reaches the private mutators
                    static void clearFileHashOf(VersionCode code) {
                        code.clearFileHash();
                    }

                    static void clearVersionCodeOf(VersionCode code) {
                        code.clearVersionCode();
                    }

                    static void mergeFileHashInto(VersionCode code, FileHash hash) {
                        code.mergeFileHash(hash);
                    }

                    private void clearFileHash() {
                        fileHash_ = null;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    }

                    private void clearVersionCode() {
                        bitField0_ = (bitField0_ & ~0x00000001);
                        versionCode_ = 0;
                    }

                    static void setFileHashOf(VersionCode code, FileHash hash) {
                        code.setFileHash(hash);
                    }

                    static void setVersionCodeOf(VersionCode code, int value) {
                        code.setVersionCode(value);
                    }

                    static VersionCode defaultInstance() {
                        return DEFAULT_INSTANCE;
                    }

                    public static VersionCode getDefaultInstance() {
                        return DEFAULT_INSTANCE;
                    }

                    private void mergeFileHash(FileHash value) {
                        value.getClass();
                        if (fileHash_ != null &&
                                fileHash_ != FileHash.getDefaultInstance()) {
                            this.fileHash_ =
                                    FileHash.newBuilder(this.fileHash_).mergeFrom(value).buildPartial();
                        } else {
                            this.fileHash_ = value;
                        }
                        bitField0_ |= 0x00000002;
                    }

                    public static Parser<VersionCode> parser() {
                        return DEFAULT_INSTANCE.getParserForType();
                    }

                    private void setFileHash(FileHash value) {
                        value.getClass();
                        this.fileHash_ = value;
                        bitField0_ |= 0x00000002;
                    }

                    private void setVersionCode(int value) {
                        bitField0_ |= 0x00000001;
                        versionCode_ = value;
                    }

                    @Override
                    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0,
                            Object arg1) {
                        switch (method) {
                            case NEW_MUTABLE_INSTANCE:
                                return new VersionCode();
                            case NEW_BUILDER:
                                return new Builder();
                            case BUILD_MESSAGE_INFO: {
                                Object[] objects = new Object[] {
                                    "bitField0_",
                                    "versionCode_",
                                    "fileHash_",
                                };
                                String info =
                                        "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u1504\u0000" +
                                        "\u0002\u1409\u0001";
                                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
                            }
                            case GET_DEFAULT_INSTANCE:
                                return DEFAULT_INSTANCE;
                            case GET_PARSER: {
                                Parser<VersionCode> PARSER = VersionCode.PARSER;
                                if (PARSER == null) {
                                    synchronized (VersionCode.class) {
                                        PARSER = VersionCode.PARSER;
                                        if (PARSER == null) {
                                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<VersionCode>(
                                                    DEFAULT_INSTANCE);
                                            VersionCode.PARSER = PARSER;
                                        }
                                    }
                                }
                                return PARSER;
                            }
                            case GET_MEMOIZED_IS_INITIALIZED:
                                return memoizedIsInitialized;
                            case SET_MEMOIZED_IS_INITIALIZED:
                                memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
                                return null;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }

                    @Override
                    public FileHash getFileHash() {
                        return fileHash_ == null ? FileHash.getDefaultInstance() : fileHash_;
                    }

                    @Override
                    public int getVersionCode() {
                        return versionCode_;
                    }

                    @Override
                    public boolean hasFileHash() {
                        return ((bitField0_ & 0x00000002) != 0);
                    }

                    @Override
                    public boolean hasVersionCode() {
                        return ((bitField0_ & 0x00000001) != 0);
                    }

                    public static final class FileHash extends GeneratedMessageLite<FileHash, FileHash.Builder>
                            implements FileHashOrBuilder {
                        public static final int FILE_HASH_FIELD_NUMBER = 1;
                        private static volatile Parser<FileHash> PARSER;
                        private static final FileHash DEFAULT_INSTANCE = new FileHash();
                        private int bitField0_;
                        private FingerprintHash fileHash_;
                        // Memoized result of the required-field check
                        private byte memoizedIsInitialized = 2;

                        static {
                            GeneratedMessageLite.registerDefaultInstance(FileHash.class, DEFAULT_INSTANCE);
                        }

                        public static Builder newBuilder() {
                            return (Builder) DEFAULT_INSTANCE.createBuilder();
                        }

                        public static FileHash parseDelimitedFrom(InputStream input)
                                throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
                        }

                        public static FileHash parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                        }

                        public static Builder newBuilder(FileHash prototype) {
                            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
                        }

                        public static FileHash parseDelimitedFrom(InputStream input,
                                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                        }

                        public static FileHash parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                                throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                        }

                        public static FileHash parseFrom(ByteString data) throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                        }

                        public static FileHash parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                                throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                        }

                        public static FileHash parseFrom(byte[] data) throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                        }

                        public static FileHash parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                                throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                        }

                        public static FileHash parseFrom(InputStream input) throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                        }

                        public static FileHash parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                                throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                        }

                        public static FileHash parseFrom(CodedInputStream input)
                                throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                        }

                        public static FileHash parseFrom(CodedInputStream input,
                                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                        }

                        private FileHash() {}

                        // Static entry points through which the builder reaches the private mutators
                        static void clearFileHashOf(FileHash hash) {
                            hash.clearFileHash();
                        }

                        static void mergeFileHashInto(FileHash hash, FingerprintHash value) {
                            hash.mergeFileHash(value);
                        }

                        static void setFileHashOf(FileHash hash, FingerprintHash value) {
                            hash.setFileHash(value);
                        }

                        private void clearFileHash() {
                            fileHash_ = null;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        }

                        static FileHash defaultInstance() {
                            return DEFAULT_INSTANCE;
                        }

                        public static FileHash getDefaultInstance() {
                            return DEFAULT_INSTANCE;
                        }

                        private void mergeFileHash(FingerprintHash value) {
                            value.getClass();
                            if (fileHash_ != null &&
                                    fileHash_ != FingerprintHash.getDefaultInstance()) {
                                this.fileHash_ =
                                        FingerprintHash.newBuilder(this.fileHash_).mergeFrom(value).buildPartial();
                            } else {
                                this.fileHash_ = value;
                            }
                            bitField0_ |= 0x00000001;
                        }

                        public static Parser<FileHash> parser() {
                            return DEFAULT_INSTANCE.getParserForType();
                        }

                        private void setFileHash(FingerprintHash value) {
                            value.getClass();
                            this.fileHash_ = value;
                            bitField0_ |= 0x00000001;
                        }

                        @Override
                        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0,
                                Object arg1) {
                            switch (method) {
                                case NEW_MUTABLE_INSTANCE:
                                    return new FileHash();
                                case NEW_BUILDER:
                                    return new Builder();
                                case BUILD_MESSAGE_INFO: {
                                    Object[] objects = new Object[] {
                                        "bitField0_",
                                        "fileHash_",
                                    };
                                    String info =
                                            "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0001\u0001\u1509\u0000";
                                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
                                }
                                case GET_DEFAULT_INSTANCE:
                                    return DEFAULT_INSTANCE;
                                case GET_PARSER: {
                                    Parser<FileHash> PARSER = FileHash.PARSER;
                                    if (PARSER == null) {
                                        synchronized (FileHash.class) {
                                            PARSER = FileHash.PARSER;
                                            if (PARSER == null) {
                                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<FileHash>(
                                                        DEFAULT_INSTANCE);
                                                FileHash.PARSER = PARSER;
                                            }
                                        }
                                    }
                                    return PARSER;
                                }
                                case GET_MEMOIZED_IS_INITIALIZED:
                                    return memoizedIsInitialized;
                                case SET_MEMOIZED_IS_INITIALIZED:
                                    memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
                                    return null;
                                default:
                                    throw new UnsupportedOperationException();
                            }
                        }

                        @Override
                        public FingerprintHash getFileHash() {
                            return fileHash_ == null ? FingerprintHash.getDefaultInstance() : fileHash_;
                        }

                        @Override
                        public boolean hasFileHash() {
                            return ((bitField0_ & 0x00000001) != 0);
                        }

                        public static final class Builder extends GeneratedMessageLite.Builder<FileHash, Builder>
                                implements FileHashOrBuilder {
                            public Builder setFileHash(FingerprintHash value) {
                                copyOnWrite();
                                FileHash.setFileHashOf(instance, value);
                                return this;
                            }

                            private Builder() {
                                super(FileHash.defaultInstance());
                            }

                            public Builder setFileHash(FingerprintHash.Builder builderForValue) {
                                copyOnWrite();
                                FileHash.setFileHashOf(instance, builderForValue.build());
                                return this;
                            }

                            public Builder clearFileHash() {
                                copyOnWrite();
                                FileHash.clearFileHashOf(instance);
                                return this;
                            }

                            @Override
                            public FingerprintHash getFileHash() {
                                return instance.getFileHash();
                            }

                            @Override
                            public boolean hasFileHash() {
                                return instance.hasFileHash();
                            }

                            public Builder mergeFileHash(FingerprintHash value) {
                                copyOnWrite();
                                FileHash.mergeFileHashInto(instance, value);
                                return this;
                            }
                        }
                    }

                    public static final class Builder extends GeneratedMessageLite.Builder<VersionCode, Builder>
                            implements VersionCodeOrBuilder {
                        public Builder setFileHash(FileHash value) {
                            copyOnWrite();
                            VersionCode.setFileHashOf(instance, value);
                            return this;
                        }

                        private Builder() {
                            super(VersionCode.defaultInstance());
                        }

                        public Builder setFileHash(FileHash.Builder builderForValue) {
                            copyOnWrite();
                            VersionCode.setFileHashOf(instance, builderForValue.build());
                            return this;
                        }

                        public Builder clearFileHash() {
                            copyOnWrite();
                            VersionCode.clearFileHashOf(instance);
                            return this;
                        }

                        public Builder clearVersionCode() {
                            copyOnWrite();
                            VersionCode.clearVersionCodeOf(instance);
                            return this;
                        }

                        @Override
                        public FileHash getFileHash() {
                            return instance.getFileHash();
                        }

                        @Override
                        public int getVersionCode() {
                            return instance.getVersionCode();
                        }

                        @Override
                        public boolean hasFileHash() {
                            return instance.hasFileHash();
                        }

                        @Override
                        public boolean hasVersionCode() {
                            return instance.hasVersionCode();
                        }

                        public Builder mergeFileHash(FileHash value) {
                            copyOnWrite();
                            VersionCode.mergeFileHashInto(instance, value);
                            return this;
                        }

                        public Builder setVersionCode(int value) {
                            copyOnWrite();
                            VersionCode.setVersionCodeOf(instance, value);
                            return this;
                        }
                    }

                    public interface FileHashOrBuilder extends MessageLiteOrBuilder {
                        @Override
                        MessageLite getDefaultInstanceForType();

                        FingerprintHash getFileHash();

                        boolean hasFileHash();

                        @Override
                        boolean isInitialized();
                    }
                }
            }
        }
    }
}
