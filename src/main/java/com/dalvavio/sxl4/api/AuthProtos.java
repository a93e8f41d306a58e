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
 * 认证部分 protos
 * <p>
 * Auth 母包（登录 + 结果状态）
 */
public final class AuthProtos {

    private AuthProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface AuthOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class Auth
            extends GeneratedMessageLite<Auth, Auth.Builder>
            implements AuthOrBuilder {

        public interface ResultOrBuilder extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            boolean hasStatusCode();

            Result.StatusCode getStatusCode();

            @Override
            boolean isInitialized();
        }

        public interface CredentialsOrBuilder extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            boolean hasCustomerId();

            ByteString getCustomerId();

            boolean hasMachineId();

            ByteString getMachineId();

            @Override
            boolean isInitialized();
        }

        private Auth() {
        }

        public static Auth getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        static Auth getDefaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Auth> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Auth parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Auth parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Auth parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Auth parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Auth parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Auth parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Auth parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Auth parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE,
                    input,
                    extensionRegistry);
        }

        public static Auth parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Auth parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Auth parseFrom(ByteBuffer input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Auth parseFrom(
                ByteBuffer input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Auth prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0,
                Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Auth();

                case NEW_BUILDER:
                    return new Builder();

                case BUILD_MESSAGE_INFO: {
                    // 没有字段
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
                }

                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;

                case GET_PARSER: {
                    Parser<Auth> parser = PARSER;
                    if (parser == null) {
                        synchronized (Auth.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }

                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;

                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        private static final Auth DEFAULT_INSTANCE = new Auth();
        private static volatile Parser<Auth> PARSER;

        static {
            GeneratedMessageLite.registerDefaultInstance(Auth.class, DEFAULT_INSTANCE);
        }

        /**
         * 认证结果
         * <p>
         * Protobuf type {@code Auth.Result}
         */
        public static final class Result
                extends GeneratedMessageLite<Result, Result.Builder>
                implements ResultOrBuilder {

            private Result() {
            }

            public static Result getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            static Result getDefaultInstanceForBuilder() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Result> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            public static Result parseFrom(ByteString data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Result parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Result parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Result parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Result parseFrom(InputStream input)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Result parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Result parseDelimitedFrom(InputStream input)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static Result parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(
                        DEFAULT_INSTANCE,
                        input,
                        extensionRegistry);
            }

            public static Result parseFrom(CodedInputStream input)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Result parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Result parseFrom(ByteBuffer input)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Result parseFrom(
                    ByteBuffer input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Result prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            @Override
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0,
                    Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Result();

                    case NEW_BUILDER:
                        return new Builder();

                    case BUILD_MESSAGE_INFO: {
                        Object[] fields = new Object[]{
                                "bitField0_",
                                "statusCode_",
                                StatusCode.internalGetVerifier(),
                        };
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000" +
                                "\u0001\u100c\u0000", fields);
                    }

                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;

                    case GET_PARSER: {
                        Parser<Result> parser = PARSER;
                        if (parser == null) {
                            synchronized (Result.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }

                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) 1;

                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                }
                throw new UnsupportedOperationException();
            }

            private static final Result DEFAULT_INSTANCE = new Result();
            private static volatile Parser<Result> PARSER;
            private int bitField0_;
            public static final int STATUS_CODE_FIELD_NUMBER = 1;
            private int statusCode_ = 1;

            static {
                GeneratedMessageLite.registerDefaultInstance(Result.class, DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasStatusCode() {
                return ((bitField0_ & 0x00000001) != 0);
            }

            @Override
            public StatusCode getStatusCode() {
                StatusCode result = StatusCode.forNumber(statusCode_);
                return result == null ? StatusCode.SUCCESS : result;
            }

            private void setStatusCode(StatusCode value) {
                statusCode_ = value.getNumber();
                bitField0_ |= 0x00000001;
            }

            private void clearStatusCode() {
                bitField0_ &= ~0x00000001;
                statusCode_ = 1;
            }

            /**
             * Protobuf type {@code Auth.Result}
             */
            public static final class Builder
                    extends GeneratedMessageLite.Builder<Result, Builder>
                    implements ResultOrBuilder {
                private Builder() {
                    super(Result.getDefaultInstanceForBuilder());
                }

                @Override
                public boolean hasStatusCode() {
                    return instance.hasStatusCode();
                }

                @Override
                public StatusCode getStatusCode() {
                    return instance.getStatusCode();
                }

                public Builder setStatusCode(StatusCode value) {
                    copyOnWrite();
                    instance.setStatusCode(value);
                    return this;
                }

                public Builder clearStatusCode() {
                    copyOnWrite();
                    instance.clearStatusCode();
                    return this;
                }
            }

            /**
             * Protobuf enum {@code Auth.Result.StatusCode}
             */
            public enum StatusCode implements Internal.EnumLite {
                SUCCESS(1),
                INVALID_CREDENTIALS(2),
                LOOKUP_CAPACITY_EXCEEDED(3),
                ;

                public static final int SUCCESS_VALUE = 1;
                public static final int INVALID_CREDENTIALS_VALUE = 2;
                public static final int LOOKUP_CAPACITY_EXCEEDED_VALUE = 3;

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
                public static StatusCode valueOf(int value) {
                    return forNumber(value);
                }

                public static StatusCode forNumber(int value) {
                    switch (value) {
                        case 1:
                            return SUCCESS;
                        case 2:
                            return INVALID_CREDENTIALS;
                        case 3:
                            return LOOKUP_CAPACITY_EXCEEDED;
                        default:
                            return null;
                    }
                }

                public static Internal.EnumLiteMap<StatusCode> internalGetValueMap() {
                    return internalValueMap;
                }

                private static final Internal.EnumLiteMap<StatusCode> internalValueMap =
                        new Internal.EnumLiteMap<StatusCode>() {
                            @Override
                            public StatusCode findValueByNumber(int number) {
                                return StatusCode.forNumber(number);
                            }
                        };

                public static Internal.EnumVerifier internalGetVerifier() {
                    return StatusCodeVerifier.INSTANCE;
                }

                private static final class StatusCodeVerifier implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE = new StatusCodeVerifier();

                    @Override
                    public boolean isInRange(int number) {
                        return StatusCode.forNumber(number) != null;
                    }
                }

                private final int value;

                private StatusCode(int value) {
                    this.value = value;
                }
            }
        }

        /**
         * 负载：登录凭证
         * <p>
         * Protobuf type {@code Auth.Credentials}
         */
        public static final class Credentials
                extends GeneratedMessageLite<Credentials, Credentials.Builder>
                implements CredentialsOrBuilder {

            private Credentials() {
            }

            public static Credentials getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            static Credentials getDefaultInstanceForBuilder() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Credentials> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            public static Credentials parseFrom(ByteString data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Credentials parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Credentials parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Credentials parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Credentials parseFrom(InputStream input)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Credentials parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Credentials parseDelimitedFrom(InputStream input)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static Credentials parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(
                        DEFAULT_INSTANCE,
                        input,
                        extensionRegistry);
            }

            public static Credentials parseFrom(CodedInputStream input)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Credentials parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Credentials parseFrom(ByteBuffer input)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Credentials parseFrom(
                    ByteBuffer input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Credentials prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            @Override
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0,
                    Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Credentials();

                    case NEW_BUILDER:
                        return new Builder();

                    case BUILD_MESSAGE_INFO: {
                        Object[] fields = new Object[]{
                                "bitField0_",
                                "customerId_",
                                "machineId_",
                        };
                        return newMessageInfo(DEFAULT_INSTANCE,
                                "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u150a\u0000\u0002\u150a" +
                                        "\u0001",
                                fields);
                    }

                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;

                    case GET_PARSER: {
                        Parser<Credentials> parser = PARSER;
                        if (parser == null) {
                            synchronized (Credentials.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
                }
                throw new UnsupportedOperationException();
            }

            private static final Credentials DEFAULT_INSTANCE = new Credentials();
            private static volatile Parser<Credentials> PARSER;
            private byte memoizedIsInitialized = (byte) 2;
            private int bitField0_;
            public static final int CUSTOMER_ID_FIELD_NUMBER = 1;
            private ByteString customerId_ = ByteString.EMPTY;
            public static final int MACHINE_ID_FIELD_NUMBER = 2;
            private ByteString machineId_ = ByteString.EMPTY;

            static {
                GeneratedMessageLite.registerDefaultInstance(Credentials.class, DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasCustomerId() {
                return ((bitField0_ & 0x00000001) != 0);
            }

            @Override
            public ByteString getCustomerId() {
                return customerId_;
            }

            private void setCustomerId(ByteString value) {
                value.getClass();
                bitField0_ |= 0x00000001;
                customerId_ = value;
            }

            private void clearCustomerId() {
                bitField0_ &= ~0x00000001;
                customerId_ = getDefaultInstance().getCustomerId();
            }

            @Override
            public boolean hasMachineId() {
                return ((bitField0_ & 0x00000002) != 0);
            }

            @Override
            public ByteString getMachineId() {
                return machineId_;
            }

            private void setMachineId(ByteString value) {
                value.getClass();
                bitField0_ |= 0x00000002;
                machineId_ = value;
            }

            private void clearMachineId() {
                bitField0_ &= ~0x00000002;
                machineId_ = getDefaultInstance().getMachineId();
            }

            /**
             * Protobuf type {@code Auth.Credentials}
             */
            public static final class Builder
                    extends GeneratedMessageLite.Builder<Credentials, Builder>
                    implements CredentialsOrBuilder {
                private Builder() {
                    super(Credentials.getDefaultInstanceForBuilder());
                }

                @Override
                public boolean hasCustomerId() {
                    return instance.hasCustomerId();
                }

                @Override
                public ByteString getCustomerId() {
                    return instance.getCustomerId();
                }

                public Builder setCustomerId(ByteString value) {
                    copyOnWrite();
                    instance.setCustomerId(value);
                    return this;
                }

                public Builder clearCustomerId() {
                    copyOnWrite();
                    instance.clearCustomerId();
                    return this;
                }

                @Override
                public boolean hasMachineId() {
                    return instance.hasMachineId();
                }

                @Override
                public ByteString getMachineId() {
                    return instance.getMachineId();
                }

                public Builder setMachineId(ByteString value) {
                    copyOnWrite();
                    instance.setMachineId(value);
                    return this;
                }

                public Builder clearMachineId() {
                    copyOnWrite();
                    instance.clearMachineId();
                    return this;
                }
            }
        }

        /**
         * Protobuf type {@code Auth}
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<Auth, Builder>
                implements AuthOrBuilder {
            private Builder() {
                super(Auth.getDefaultInstanceForBuilder());
            }
        }
    }
}
