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

public final class FileProtos {

    public interface FileOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class File extends
            GeneratedMessageLite<File, File.Builder> implements FileOrBuilder {
        private static volatile Parser<File> PARSER;

        public static final class Builder extends
                GeneratedMessageLite.Builder<File, Builder> implements FileOrBuilder {
            private Builder() {
                super(File.getSharedDefault());
            }
        }

        public static final class GatheredData extends
                GeneratedMessageLite<GatheredData, GatheredData.Builder> implements GatheredDataOrBuilder {
            private static volatile Parser<GatheredData> PARSER;

            public static final class PEInfo extends
                    GeneratedMessageLite<PEInfo, PEInfo.Builder>
                    implements PEInfoOrBuilder {
                public static final int KEY_FIELD_NUMBER = 1;
                private static volatile Parser<PEInfo> PARSER;
                public static final int VALUE_FIELD_NUMBER = 2;
                private static final PEInfo DEFAULT_INSTANCE = new PEInfo();
                private int bitField0_;
                private String key_ = "";
                private String value_ = "";

                static {
                    GeneratedMessageLite.registerDefaultInstance(PEInfo.class, DEFAULT_INSTANCE);
                }

                public static Builder newBuilder() {
                    return (Builder) DEFAULT_INSTANCE.createBuilder();
                }

                public static PEInfo parseDelimitedFrom(InputStream input)
                        throws InvalidProtocolBufferException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
                }

                public static PEInfo parseFrom(ByteBuffer data)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, data);
                }

                public static Builder newBuilder(PEInfo prototype) {
                    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
                }

                public static PEInfo parseDelimitedFrom(
                        InputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static PEInfo parseFrom(ByteBuffer data,
                                               ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static PEInfo parseFrom(ByteString data)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, data);
                }

                public static PEInfo parseFrom(ByteString data,
                                               ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static PEInfo parseFrom(byte[] data)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, data);
                }

                public static PEInfo parseFrom(byte[] data,
                                               ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static PEInfo parseFrom(InputStream input)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, input);
                }

                public static PEInfo parseFrom(
                        InputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static PEInfo parseFrom(
                        CodedInputStream input)
                        throws InvalidProtocolBufferException {
                    return parseFrom(DEFAULT_INSTANCE, input);
                }

                public static PEInfo parseFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                private PEInfo() {
                }

                // Static accessors through which the Builder reaches the private mutators.
                static void resetKey(PEInfo my) {
                    my.clearKey();
                }

                static void resetValue(PEInfo my) {
                    my.clearValue();
                }

                static void assignKey(PEInfo my, String key) {
                    my.setKey(key);
                }

                private void clearKey() {
                    bitField0_ = (bitField0_ & ~0x00000001);
                    key_ = getDefaultInstance().getKey();
                }

                private void clearValue() {
                    bitField0_ = (bitField0_ & ~0x00000002);
                    value_ = getDefaultInstance().getValue();
                }

                static void assignKeyBytes(PEInfo my, ByteString key) {
                    my.setKeyBytes(key);
                }

                static void assignValue(PEInfo my, String value) {
                    my.setValue(value);
                }

                static void assignValueBytes(PEInfo my, ByteString value) {
                    my.setValueBytes(value);
                }

                static PEInfo getSharedDefault() {
                    return DEFAULT_INSTANCE;
                }

                public static PEInfo getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Parser<PEInfo> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                private void setKey(String v) {
                    if (v == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000001;
                    key_ = v;
                }

                private void setKeyBytes(ByteString v) {
                    key_ = v.toStringUtf8();
                    bitField0_ |= 0x00000001;
                }

                private void setValue(String v) {
                    if (v == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000002;
                    value_ = v;
                }

                private void setValueBytes(ByteString v) {
                    value_ = v.toStringUtf8();
                    bitField0_ |= 0x00000002;
                }

                @Override
                protected final Object dynamicMethod(
                        MethodToInvoke method,
                        Object arg0,
                        Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE: {
                            return new PEInfo();
                        }
                        case NEW_BUILDER: {
                            return new Builder();
                        }
                        case BUILD_MESSAGE_INFO: {
                            Object[] objects = new Object[] {
                                    "bitField0_",
                                    "key_",
                                    "value_",
                            };
                            String info =
                                    "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1008\u0000"
                                            + "\u0002\u1008\u0001";
                            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                        }
                        case GET_DEFAULT_INSTANCE: {
                            return DEFAULT_INSTANCE;
                        }
                        case GET_PARSER: {
                            Parser<PEInfo> PARSER = PEInfo.PARSER;
                            if (PARSER == null) {
                                synchronized (PEInfo.class) {
                                    PARSER = PEInfo.PARSER;
                                    if (PARSER == null) {
                                        PARSER =
                                                new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                                        DEFAULT_INSTANCE);
                                        PEInfo.PARSER = PARSER;
                                    }
                                }
                            }
                            return PARSER;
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

                @Override
                public String getKey() {
                    return key_;
                }

                @Override
                public ByteString getKeyBytes() {
                    return ByteString.copyFromUtf8(key_);
                }

                @Override
                public String getValue() {
                    return value_;
                }

                @Override
                public ByteString getValueBytes() {
                    return ByteString.copyFromUtf8(value_);
                }

                @Override
                public boolean hasKey() {
                    return ((bitField0_ & 0x00000001) != 0);
                }

                @Override
                public boolean hasValue() {
                    return ((bitField0_ & 0x00000002) != 0);
                }

                public static final class Builder extends
                        GeneratedMessageLite.Builder<PEInfo, Builder>
                        implements PEInfoOrBuilder {
                    private Builder() {
                        super(PEInfo.getSharedDefault());
                    }

                    public Builder clearKey() {
                        copyOnWrite();
                        resetKey(instance);
                        return this;
                    }

                    public Builder clearValue() {
                        copyOnWrite();
                        resetValue(instance);
                        return this;
                    }

                    @Override
                    public String getKey() {
                        return instance.getKey();
                    }

                    @Override
                    public ByteString getKeyBytes() {
                        return instance.getKeyBytes();
                    }

                    @Override
                    public String getValue() {
                        return instance.getValue();
                    }

                    @Override
                    public ByteString getValueBytes() {
                        return instance.getValueBytes();
                    }

                    @Override
                    public boolean hasKey() {
                        return instance.hasKey();
                    }

                    @Override
                    public boolean hasValue() {
                        return instance.hasValue();
                    }

                    public Builder setKey(String key) {
                        copyOnWrite();
                        assignKey(instance, key);
                        return this;
                    }

                    public Builder setKeyBytes(ByteString key) {
                        copyOnWrite();
                        assignKeyBytes(instance, key);
                        return this;
                    }

                    public Builder setValue(String value) {
                        copyOnWrite();
                        assignValue(instance, value);
                        return this;
                    }

                    public Builder setValueBytes(ByteString value) {
                        copyOnWrite();
                        assignValueBytes(instance, value);
                        return this;
                    }
                }
            }

            public interface PEInfoOrBuilder extends
                    MessageLiteOrBuilder {
                @Override
                MessageLite getDefaultInstanceForType();

                String getKey();

                ByteString getKeyBytes();

                String getValue();

                ByteString getValueBytes();

                boolean hasKey();

                boolean hasValue();

                @Override
                boolean isInitialized();
            }

            public static final class PEHash extends
                    GeneratedMessageLite<PEHash, PEHash.Builder> implements PEHashOrBuilder {
                public static final int HASH_FIELD_NUMBER = 2;
                private static volatile Parser<PEHash>
                        PARSER;
                public static final int TYPE_FIELD_NUMBER = 1;
                private static final PEHash DEFAULT_INSTANCE = new PEHash();
                private int bitField0_;
                private int type_;
                private byte memoizedIsInitialized = 2;
                private ByteString hash_ = ByteString.EMPTY;

                static {
                    GeneratedMessageLite.registerDefaultInstance(PEHash.class, DEFAULT_INSTANCE);
                }

                public static Builder newBuilder() {
                    return (Builder) DEFAULT_INSTANCE.createBuilder();
                }

                public static PEHash parseDelimitedFrom(InputStream input)
                        throws InvalidProtocolBufferException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
                }

                public static PEHash parseFrom(ByteBuffer data)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, data);
                }

                public static Builder newBuilder(PEHash prototype) {
                    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
                }

                public static PEHash parseDelimitedFrom(
                        InputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static PEHash parseFrom(ByteBuffer data,
                                               ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static PEHash parseFrom(ByteString data)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, data);
                }

                public static PEHash parseFrom(ByteString data,
                                               ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static PEHash parseFrom(byte[] data)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, data);
                }

                public static PEHash parseFrom(byte[] data,
                                               ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static PEHash parseFrom(InputStream input)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, input);
                }

                public static PEHash parseFrom(InputStream input,
                                               ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static PEHash parseFrom(
                        CodedInputStream input)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, input);
                }

                public static PEHash parseFrom(CodedInputStream input,
                                               ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return parseFrom(
                            DEFAULT_INSTANCE, input, extensionRegistry);
                }

                private PEHash() {
                }

                // Static accessors through which the Builder reaches the private mutators.
                static void resetHash(PEHash my) {
                    my.clearHash();
                }

                static void resetType(PEHash my) {
                    my.clearType();
                }

                static void assignHash(PEHash my, ByteString hash) {
                    my.setHash(hash);
                }

                private void clearHash() {
                    bitField0_ = (bitField0_ & ~0x00000002);
                    hash_ = getDefaultInstance().getHash();
                }

                private void clearType() {
                    bitField0_ = (bitField0_ & ~0x00000001);
                    type_ = 0;
                }

                static void assignType(PEHash my, HashType type) {
                    my.setType(type);
                }

                static PEHash getSharedDefault() {
                    return DEFAULT_INSTANCE;
                }

                public static PEHash getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Parser<PEHash> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                private void setHash(ByteString hash) {
                    if (hash == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000002;
                    hash_ = hash;
                }

                private void setType(HashType type) {
                    type_ = type.getNumber();
                    bitField0_ |= 0x00000001;
                }

                @Override
                protected final Object dynamicMethod(
                        MethodToInvoke method,
                        Object arg0,
                        Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE: {
                            return new PEHash();
                        }
                        case NEW_BUILDER: {
                            return new Builder();
                        }
                        case BUILD_MESSAGE_INFO: {
                            Object[] objects = new Object[] {
                                    "bitField0_",
                                    "type_",
                                    HashType.internalGetVerifier(),
                                    "hash_",
                            };
                            String info =
                                    "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u150c\u0000"
                                            + "\u0002\u150a\u0001";
                            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                        }
                        case GET_DEFAULT_INSTANCE: {
                            return DEFAULT_INSTANCE;
                        }
                        case GET_PARSER: {
                            Parser<PEHash> PARSER = PEHash.PARSER;
                            if (PARSER == null) {
                                synchronized (PEHash.class) {
                                    PARSER = PEHash.PARSER;
                                    if (PARSER == null) {
                                        PARSER =
                                                new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                                        DEFAULT_INSTANCE);
                                        PEHash.PARSER = PARSER;
                                    }
                                }
                            }
                            return PARSER;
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

                @Override
                public ByteString getHash() {
                    return hash_;
                }

                @Override
                public HashType getType() {
                    HashType result = HashType.forNumber(type_);
                    return result == null ? HashType.UNKNOWN : result;
                }

                @Override
                public boolean hasHash() {
                    return ((bitField0_ & 0x00000002) != 0);
                }

                @Override
                public boolean hasType() {
                    return ((bitField0_ & 0x00000001) != 0);
                }

                public enum HashType
                        implements Internal.EnumLite {
                    /**
                     * <code>UNKNOWN = 0;</code>
                     */
                    UNKNOWN(0),
                    /**
                     * <code>MD5 = 1;</code>
                     */
                    MD5(1),
                    /**
                     * <code>SHA1 = 2;</code>
                     */
                    SHA1(2),
                    /**
                     * <code>SHA256 = 3;</code>
                     */
                    SHA256(3),
                    /**
                     * <code>SHA384 = 4;</code>
                     */
                    SHA384(4),
                    /**
                     * <code>SHA512 = 5;</code>
                     */
                    SHA512(5),
                    /**
                     * <code>RESERVED_6 = 6;</code>
                     */
                    RESERVED_6(6),
                    /**
                     * <code>RESERVED_7 = 7;</code>
                     */
                    RESERVED_7(7),
                    /**
                     * <code>RESERVED_8 = 8;</code>
                     */
                    RESERVED_8(8),
                    ;

                    public static final int MD5_VALUE = 1;
                    public static final int RESERVED_6_VALUE = 6;
                    public static final int RESERVED_7_VALUE = 7;
                    public static final int RESERVED_8_VALUE = 8;
                    public static final int SHA1_VALUE = 2;
                    public static final int SHA256_VALUE = 3;
                    public static final int SHA384_VALUE = 4;
                    public static final int SHA512_VALUE = 5;
                    public static final int UNKNOWN_VALUE = 0;
                    private static final Internal.EnumLiteMap<
                            HashType> internalValueMap =
                            new Internal.EnumLiteMap<HashType>() {
                                @Override
                                public HashType findValueByNumber(int number) {
                                    return HashType.forNumber(number);
                                }
                            };
                    private final int value;

                    /**
                     * @deprecated Use {@link #forNumber(int)} instead.
                     */
                    @Deprecated
                    public static HashType valueOf(int value) {
                        return forNumber(value);
                    }

                    HashType(int value) {
                        this.value = value;
                    }

                    public static HashType forNumber(int value) {
                        switch (value) {
                            case 0: return UNKNOWN;
                            case 1: return MD5;
                            case 2: return SHA1;
                            case 3: return SHA256;
                            case 4: return SHA384;
                            case 5: return SHA512;
                            case 6: return RESERVED_6;
                            case 7: return RESERVED_7;
                            case 8: return RESERVED_8;
                            default: return null;
                        }
                    }

                    public static Internal.EnumLiteMap<HashType>
                    internalGetValueMap() {
                        return internalValueMap;
                    }

                    public static Internal.EnumVerifier
                    internalGetVerifier() {
                        return HashTypeVerifier.INSTANCE;
                    }

                    @Override
                    public final int getNumber() {
                        return value;
                    }

                    private static final class HashTypeVerifier implements
                            Internal.EnumVerifier {
                        static final Internal.EnumVerifier INSTANCE = new HashTypeVerifier();

                        @Override
                        public boolean isInRange(int number) {
                            return HashType.forNumber(number) != null;
                        }
                    }
                }

                public static final class Builder extends
                        GeneratedMessageLite.Builder<PEHash, Builder>
                        implements PEHashOrBuilder {
                    private Builder() {
                        super(PEHash.getSharedDefault());
                    }

                    public Builder clearHash() {
                        copyOnWrite();
                        resetHash(instance);
                        return this;
                    }

                    public Builder clearType() {
                        copyOnWrite();
                        resetType(instance);
                        return this;
                    }

                    @Override
                    public ByteString getHash() {
                        return instance.getHash();
                    }

                    @Override
                    public HashType getType() {
                        return instance.getType();
                    }

                    @Override
                    public boolean hasHash() {
                        return instance.hasHash();
                    }

                    @Override
                    public boolean hasType() {
                        return instance.hasType();
                    }

                    public Builder setHash(ByteString hash) {
                        copyOnWrite();
                        assignHash(instance, hash);
                        return this;
                    }

                    public Builder setType(HashType type) {
                        copyOnWrite();
                        assignType(instance, type);
                        return this;
                    }
                }
            }

            public interface PEHashOrBuilder extends
                    MessageLiteOrBuilder {
                @Override
                MessageLite getDefaultInstanceForType();

                ByteString getHash();

                PEHash.HashType getType();

                boolean hasHash();

                boolean hasType();

                @Override
                boolean isInitialized();
            }
        }
    }
}
