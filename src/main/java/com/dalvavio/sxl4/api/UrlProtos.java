package com.dalvavio.sxl4.api;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionLite;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class UrlProtos {
    private UrlProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface UrlOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class Url extends GeneratedMessageLite<Url, Url.Builder> implements UrlOrBuilder {
        private static final Url DEFAULT_INSTANCE = new Url();
        private static volatile Parser<Url> PARSER;

        static {
            GeneratedMessageLite.registerDefaultInstance(Url.class, DEFAULT_INSTANCE);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Url parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Url parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Builder newBuilder(Url prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Url parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Url parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Url parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Url parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Url parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Url parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Url parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Url parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Url parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Url parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        private Url() {
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Url();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Url> parser = PARSER;
                    if (parser == null) {
                        synchronized (Url.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static Url getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Url> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static Url defaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Url, Builder> implements UrlOrBuilder {
            private Builder() {
                super(Url.defaultInstanceForBuilder());
            }
        }

        public interface QueryOrBuilder extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            <Type> Type getExtension(ExtensionLite<Query, Type> extensionLite);

            <Type> Type getExtension(ExtensionLite<Query, List<Type>> extensionLite, int i);

            <Type> int getExtensionCount(ExtensionLite<Query, List<Type>> extensionLite);

            GatheredData getGatheredData();

            Key getKey();

            int getLinkId();

            <Type> boolean hasExtension(ExtensionLite<Query, Type> extensionLite);

            boolean hasGatheredData();

            boolean hasKey();

            boolean hasLinkId();

            @Override
            boolean isInitialized();
        }

        public static final class Query extends GeneratedMessageLite.ExtendableMessage<Query, Query.Builder> implements QueryOrBuilder {
            private static final Query DEFAULT_INSTANCE = new Query();
            public static final int GATHERED_DATA_FIELD_NUMBER = 2;
            public static final int KEY_FIELD_NUMBER = 1;
            public static final int LINK_ID_FIELD_NUMBER = 3;
            private static volatile Parser<Query> PARSER;
            private int bitField0_;
            private GatheredData gatheredData_;
            private Key key_;
            private int linkId_;
            private byte memoizedIsInitialized = 2;

            static {
                GeneratedMessageLite.registerDefaultInstance(Query.class, DEFAULT_INSTANCE);
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Query parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static Query parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Builder newBuilder(Query prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Query parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Query parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Query parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Query parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Query parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Query parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Query parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Query parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Query parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Query parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            private Query() {
            }

            private void setKey(Key value) {
                value.getClass();
                this.key_ = value;
                this.bitField0_ |= 1;
            }

            private void mergeKey(Key value) {
                value.getClass();
                if (this.key_ == null || this.key_ == Key.getDefaultInstance()) {
                    this.key_ = value;
                } else {
                    this.key_ = (Key)((Key.Builder)Key.newBuilder(this.key_).mergeFrom(value)).buildPartial();
                }
                this.bitField0_ |= 1;
            }

            private void clearKey() {
                this.key_ = null;
                this.bitField0_ &= -2;
            }

            private void setGatheredData(GatheredData value) {
                value.getClass();
                this.gatheredData_ = value;
                this.bitField0_ |= 2;
            }

            private void mergeGatheredData(GatheredData value) {
                value.getClass();
                if (this.gatheredData_ == null || this.gatheredData_ == GatheredData.getDefaultInstance()) {
                    this.gatheredData_ = value;
                } else {
                    this.gatheredData_ = (GatheredData)((GatheredData.Builder)GatheredData.newBuilder(this.gatheredData_).mergeFrom(value)).buildPartial();
                }
                this.bitField0_ |= 2;
            }

            private void clearGatheredData() {
                this.gatheredData_ = null;
                this.bitField0_ &= -3;
            }

            private void setLinkId(int value) {
                this.bitField0_ |= 4;
                this.linkId_ = value;
            }

            private void clearLinkId() {
                this.bitField0_ &= -5;
                this.linkId_ = 0;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Query();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0001\u0001\u1509\u0000\u0002\u1009\u0001\u0003\u100b\u0002", new Object[]{"bitField0_", "key_", "gatheredData_", "linkId_"});
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<Query> parser = PARSER;
                        if (parser == null) {
                            synchronized (Query.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) this.memoizedIsInitialized;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            @Override
            public GatheredData getGatheredData() {
                return this.gatheredData_ == null ? GatheredData.getDefaultInstance() : this.gatheredData_;
            }

            @Override
            public Key getKey() {
                return this.key_ == null ? Key.getDefaultInstance() : this.key_;
            }

            @Override
            public int getLinkId() {
                return this.linkId_;
            }

            @Override
            public boolean hasGatheredData() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public boolean hasKey() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public boolean hasLinkId() {
                return (this.bitField0_ & 4) != 0;
            }

            public static Query getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Query> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            static Query defaultInstanceForBuilder() {
                return DEFAULT_INSTANCE;
            }

            public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<Query, Builder> implements QueryOrBuilder {
                private Builder() {
                    super(Query.defaultInstanceForBuilder());
                }

                @Override
                public Key getKey() {
                    return ((Query) this.instance).getKey();
                }

                @Override
                public boolean hasKey() {
                    return ((Query) this.instance).hasKey();
                }

                public Builder setKey(Key value) {
                    copyOnWrite();
                    ((Query) this.instance).setKey(value);
                    return this;
                }

                public Builder setKey(Key.Builder builderForValue) {
                    copyOnWrite();
                    ((Query) this.instance).setKey((Key) ((GeneratedMessageLite) builderForValue.build()));
                    return this;
                }

                public Builder mergeKey(Key value) {
                    copyOnWrite();
                    ((Query) this.instance).mergeKey(value);
                    return this;
                }

                public Builder clearKey() {
                    copyOnWrite();
                    ((Query) this.instance).clearKey();
                    return this;
                }

                @Override
                public GatheredData getGatheredData() {
                    return ((Query) this.instance).getGatheredData();
                }

                @Override
                public boolean hasGatheredData() {
                    return ((Query) this.instance).hasGatheredData();
                }

                public Builder setGatheredData(GatheredData value) {
                    copyOnWrite();
                    ((Query) this.instance).setGatheredData(value);
                    return this;
                }

                public Builder setGatheredData(GatheredData.Builder builderForValue) {
                    copyOnWrite();
                    ((Query) this.instance).setGatheredData((GatheredData) ((GeneratedMessageLite) builderForValue.build()));
                    return this;
                }

                public Builder mergeGatheredData(GatheredData value) {
                    copyOnWrite();
                    ((Query) this.instance).mergeGatheredData(value);
                    return this;
                }

                public Builder clearGatheredData() {
                    copyOnWrite();
                    ((Query) this.instance).clearGatheredData();
                    return this;
                }

                @Override
                public int getLinkId() {
                    return ((Query) this.instance).getLinkId();
                }

                @Override
                public boolean hasLinkId() {
                    return ((Query) this.instance).hasLinkId();
                }

                public Builder setLinkId(int value) {
                    copyOnWrite();
                    ((Query) this.instance).setLinkId(value);
                    return this;
                }

                public Builder clearLinkId() {
                    copyOnWrite();
                    ((Query) this.instance).clearLinkId();
                    return this;
                }
            }
        }

        public interface FeedbackOrBuilder extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            GatheredData getGatheredData();

            Key getKey();

            int getLinkId();

            Result getResult();

            boolean hasGatheredData();

            boolean hasKey();

            boolean hasLinkId();

            boolean hasResult();

            @Override
            boolean isInitialized();
        }

        public static final class Feedback extends GeneratedMessageLite<Feedback, Feedback.Builder> implements FeedbackOrBuilder {
            private static final Feedback DEFAULT_INSTANCE = new Feedback();
            public static final int GATHERED_DATA_FIELD_NUMBER = 2;
            public static final int KEY_FIELD_NUMBER = 1;
            public static final int LINK_ID_FIELD_NUMBER = 4;
            private static volatile Parser<Feedback> PARSER;
            public static final int RESULT_FIELD_NUMBER = 3;
            private int bitField0_;
            private GatheredData gatheredData_;
            private Key key_;
            private int linkId_;
            private byte memoizedIsInitialized = 2;
            private Result result_;

            static {
                GeneratedMessageLite.registerDefaultInstance(Feedback.class, DEFAULT_INSTANCE);
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Feedback parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static Feedback parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Builder newBuilder(Feedback prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Feedback parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Feedback parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Feedback parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Feedback parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Feedback parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Feedback parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Feedback parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Feedback parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Feedback parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Feedback parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            private Feedback() {
            }

            private void setKey(Key value) {
                value.getClass();
                this.key_ = value;
                this.bitField0_ |= 1;
            }

            private void mergeKey(Key value) {
                value.getClass();
                if (this.key_ == null || this.key_ == Key.getDefaultInstance()) {
                    this.key_ = value;
                } else {
                    this.key_ = (Key)((Key.Builder)Key.newBuilder(this.key_).mergeFrom(value)).buildPartial();
                }
                this.bitField0_ |= 1;
            }

            private void clearKey() {
                this.key_ = null;
                this.bitField0_ &= -2;
            }

            private void setGatheredData(GatheredData value) {
                value.getClass();
                this.gatheredData_ = value;
                this.bitField0_ |= 2;
            }

            private void mergeGatheredData(GatheredData value) {
                value.getClass();
                if (this.gatheredData_ == null || this.gatheredData_ == GatheredData.getDefaultInstance()) {
                    this.gatheredData_ = value;
                } else {
                    this.gatheredData_ = (GatheredData)((GatheredData.Builder)GatheredData.newBuilder(this.gatheredData_).mergeFrom(value)).buildPartial();
                }
                this.bitField0_ |= 2;
            }

            private void clearGatheredData() {
                this.gatheredData_ = null;
                this.bitField0_ &= -3;
            }

            private void setResult(Result value) {
                value.getClass();
                this.result_ = value;
                this.bitField0_ |= 4;
            }

            private void mergeResult(Result value) {
                value.getClass();
                if (this.result_ == null || this.result_ == Result.getDefaultInstance()) {
                    this.result_ = value;
                } else {
                    this.result_ = (Result)((Result.Builder)Result.newBuilder(this.result_).mergeFrom(value)).buildPartial();
                }
                this.bitField0_ |= 4;
            }

            private void clearResult() {
                this.result_ = null;
                this.bitField0_ &= -5;
            }

            private void setLinkId(int value) {
                this.bitField0_ |= 8;
                this.linkId_ = value;
            }

            private void clearLinkId() {
                this.bitField0_ &= -9;
                this.linkId_ = 0;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Feedback();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0002\u0001\u1509\u0000\u0002\u1009\u0001\u0003\u1409\u0002\u0004\u100b\u0003", new Object[]{"bitField0_", "key_", "gatheredData_", "result_", "linkId_"});
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<Feedback> parser = PARSER;
                        if (parser == null) {
                            synchronized (Feedback.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) this.memoizedIsInitialized;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            @Override
            public GatheredData getGatheredData() {
                return this.gatheredData_ == null ? GatheredData.getDefaultInstance() : this.gatheredData_;
            }

            @Override
            public Key getKey() {
                return this.key_ == null ? Key.getDefaultInstance() : this.key_;
            }

            @Override
            public int getLinkId() {
                return this.linkId_;
            }

            @Override
            public Result getResult() {
                return this.result_ == null ? Result.getDefaultInstance() : this.result_;
            }

            @Override
            public boolean hasGatheredData() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public boolean hasKey() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public boolean hasLinkId() {
                return (this.bitField0_ & 8) != 0;
            }

            @Override
            public boolean hasResult() {
                return (this.bitField0_ & 4) != 0;
            }

            public static Feedback getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Feedback> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            static Feedback defaultInstanceForBuilder() {
                return DEFAULT_INSTANCE;
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Feedback, Builder> implements FeedbackOrBuilder {
                private Builder() {
                    super(Feedback.defaultInstanceForBuilder());
                }

                @Override
                public Key getKey() {
                    return ((Feedback) this.instance).getKey();
                }

                @Override
                public boolean hasKey() {
                    return ((Feedback) this.instance).hasKey();
                }

                public Builder setKey(Key value) {
                    copyOnWrite();
                    ((Feedback) this.instance).setKey(value);
                    return this;
                }

                public Builder setKey(Key.Builder builderForValue) {
                    copyOnWrite();
                    ((Feedback) this.instance).setKey((Key) ((GeneratedMessageLite) builderForValue.build()));
                    return this;
                }

                public Builder mergeKey(Key value) {
                    copyOnWrite();
                    ((Feedback) this.instance).mergeKey(value);
                    return this;
                }

                public Builder clearKey() {
                    copyOnWrite();
                    ((Feedback) this.instance).clearKey();
                    return this;
                }

                @Override
                public GatheredData getGatheredData() {
                    return ((Feedback) this.instance).getGatheredData();
                }

                @Override
                public boolean hasGatheredData() {
                    return ((Feedback) this.instance).hasGatheredData();
                }

                public Builder setGatheredData(GatheredData value) {
                    copyOnWrite();
                    ((Feedback) this.instance).setGatheredData(value);
                    return this;
                }

                public Builder setGatheredData(GatheredData.Builder builderForValue) {
                    copyOnWrite();
                    ((Feedback) this.instance).setGatheredData((GatheredData) ((GeneratedMessageLite) builderForValue.build()));
                    return this;
                }

                public Builder mergeGatheredData(GatheredData value) {
                    copyOnWrite();
                    ((Feedback) this.instance).mergeGatheredData(value);
                    return this;
                }

                public Builder clearGatheredData() {
                    copyOnWrite();
                    ((Feedback) this.instance).clearGatheredData();
                    return this;
                }

                @Override
                public Result getResult() {
                    return ((Feedback) this.instance).getResult();
                }

                @Override
                public boolean hasResult() {
                    return ((Feedback) this.instance).hasResult();
                }

                public Builder setResult(Result value) {
                    copyOnWrite();
                    ((Feedback) this.instance).setResult(value);
                    return this;
                }

                public Builder setResult(Result.Builder builderForValue) {
                    copyOnWrite();
                    ((Feedback) this.instance).setResult((Result) ((GeneratedMessageLite) builderForValue.build()));
                    return this;
                }

                public Builder mergeResult(Result value) {
                    copyOnWrite();
                    ((Feedback) this.instance).mergeResult(value);
                    return this;
                }

                public Builder clearResult() {
                    copyOnWrite();
                    ((Feedback) this.instance).clearResult();
                    return this;
                }

                @Override
                public int getLinkId() {
                    return ((Feedback) this.instance).getLinkId();
                }

                @Override
                public boolean hasLinkId() {
                    return ((Feedback) this.instance).hasLinkId();
                }

                public Builder setLinkId(int value) {
                    copyOnWrite();
                    ((Feedback) this.instance).setLinkId(value);
                    return this;
                }

                public Builder clearLinkId() {
                    copyOnWrite();
                    ((Feedback) this.instance).clearLinkId();
                    return this;
                }
            }
        }

        public interface ResultOrBuilder extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            CategoryProtos.Category getCategory();

            int getDomainSpi();

            <Type> Type getExtension(ExtensionLite<Result, Type> extensionLite);

            <Type> Type getExtension(ExtensionLite<Result, List<Type>> extensionLite, int i);

            <Type> int getExtensionCount(ExtensionLite<Result, List<Type>> extensionLite);

            int getFqdnEndpointCount();

            int getFqdnFirstSeenTime();

            int getLabsUriId();

            ReputationProtos.Reputation getReputation();

            Result.StatusCode getStatusCode();

            String getThreatName();

            ByteString getThreatNameBytes();

            int getTtl();

            int getUrlEndpointCount();

            int getUrlFirstSeenTime();

            int getWhoisCreationDate();

            boolean hasCategory();

            boolean hasDomainSpi();

            <Type> boolean hasExtension(ExtensionLite<Result, Type> extensionLite);

            boolean hasFqdnEndpointCount();

            boolean hasFqdnFirstSeenTime();

            boolean hasLabsUriId();

            boolean hasReputation();

            boolean hasStatusCode();

            boolean hasThreatName();

            boolean hasTtl();

            boolean hasUrlEndpointCount();

            boolean hasUrlFirstSeenTime();

            boolean hasWhoisCreationDate();

            @Override
            boolean isInitialized();
        }

        public static final class Result extends GeneratedMessageLite.ExtendableMessage<Result, Result.Builder> implements ResultOrBuilder {
            public static final int CATEGORY_FIELD_NUMBER = 2;
            private static final Result DEFAULT_INSTANCE = new Result();
            public static final int DOMAIN_SPI_FIELD_NUMBER = 7;
            public static final int FQDN_ENDPOINT_COUNT_FIELD_NUMBER = 9;
            public static final int FQDN_FIRST_SEEN_TIME_FIELD_NUMBER = 11;
            public static final int LABS_URI_ID_FIELD_NUMBER = 4;
            private static volatile Parser<Result> PARSER = null;
            public static final int REPUTATION_FIELD_NUMBER = 5;
            public static final int STATUS_CODE_FIELD_NUMBER = 1;
            public static final int THREAT_NAME_FIELD_NUMBER = 3;
            public static final int TTL_FIELD_NUMBER = 6;
            public static final int URL_ENDPOINT_COUNT_FIELD_NUMBER = 8;
            public static final int URL_FIRST_SEEN_TIME_FIELD_NUMBER = 10;
            public static final int WHOIS_CREATION_DATE_FIELD_NUMBER = 12;
            private int bitField0_;
            private CategoryProtos.Category category_;
            private int domainSpi_;
            private int fqdnEndpointCount_;
            private int fqdnFirstSeenTime_;
            private int labsUriId_;
            private byte memoizedIsInitialized = 2;
            private ReputationProtos.Reputation reputation_;
            private int statusCode_ = 1;
            private String threatName_ = "";
            private int ttl_ = 300;
            private int urlEndpointCount_;
            private int urlFirstSeenTime_;
            private int whoisCreationDate_;

            static {
                GeneratedMessageLite.registerDefaultInstance(Result.class, DEFAULT_INSTANCE);
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Result parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static Result parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Builder newBuilder(Result prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Result parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Result parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Result parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Result parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Result parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Result parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Result parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Result parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Result parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Result parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            private Result() {
            }

            private void setStatusCode(StatusCode value) {
                this.statusCode_ = value.getNumber();
                this.bitField0_ |= 1;
            }

            private void clearStatusCode() {
                this.bitField0_ &= -2;
                this.statusCode_ = 1;
            }

            private void setCategory(CategoryProtos.Category value) {
                value.getClass();
                this.category_ = value;
                this.bitField0_ |= 2;
            }

            private void mergeCategory(CategoryProtos.Category value) {
                value.getClass();
                if (this.category_ == null || this.category_ == CategoryProtos.Category.getDefaultInstance()) {
                    this.category_ = value;
                } else {
                    this.category_ = (CategoryProtos.Category)CategoryProtos.Category.newBuilder(this.category_).mergeFrom(value).buildPartial();
                }
                this.bitField0_ |= 2;
            }

            private void clearCategory() {
                this.category_ = null;
                this.bitField0_ &= -3;
            }

            private void setThreatName(String value) {
                value.getClass();
                this.bitField0_ |= 4;
                this.threatName_ = value;
            }

            private void setThreatNameBytes(ByteString value) {
                this.threatName_ = value.toStringUtf8();
                this.bitField0_ |= 4;
            }

            private void clearThreatName() {
                this.bitField0_ &= -5;
                this.threatName_ = getDefaultInstance().getThreatName();
            }

            private void setLabsUriId(int value) {
                this.bitField0_ |= 8;
                this.labsUriId_ = value;
            }

            private void clearLabsUriId() {
                this.bitField0_ &= -9;
                this.labsUriId_ = 0;
            }

            private void setReputation(ReputationProtos.Reputation value) {
                value.getClass();
                this.reputation_ = value;
                this.bitField0_ |= 16;
            }

            private void mergeReputation(ReputationProtos.Reputation value) {
                value.getClass();
                if (this.reputation_ == null || this.reputation_ == ReputationProtos.Reputation.getDefaultInstance()) {
                    this.reputation_ = value;
                } else {
                    this.reputation_ = (ReputationProtos.Reputation)((ReputationProtos.Reputation.Builder)ReputationProtos.Reputation.newBuilder(this.reputation_).mergeFrom(value)).buildPartial();
                }
                this.bitField0_ |= 16;
            }

            private void clearReputation() {
                this.reputation_ = null;
                this.bitField0_ &= -17;
            }

            private void setTtl(int value) {
                this.bitField0_ |= 32;
                this.ttl_ = value;
            }

            private void clearTtl() {
                this.bitField0_ &= -33;
                this.ttl_ = 300;
            }

            private void setDomainSpi(int value) {
                this.bitField0_ |= 64;
                this.domainSpi_ = value;
            }

            private void clearDomainSpi() {
                this.bitField0_ &= -65;
                this.domainSpi_ = 0;
            }

            private void setUrlEndpointCount(int value) {
                this.bitField0_ |= 128;
                this.urlEndpointCount_ = value;
            }

            private void clearUrlEndpointCount() {
                this.bitField0_ &= -129;
                this.urlEndpointCount_ = 0;
            }

            private void setFqdnEndpointCount(int value) {
                this.bitField0_ |= 256;
                this.fqdnEndpointCount_ = value;
            }

            private void clearFqdnEndpointCount() {
                this.bitField0_ &= -257;
                this.fqdnEndpointCount_ = 0;
            }

            private void setUrlFirstSeenTime(int value) {
                this.bitField0_ |= 512;
                this.urlFirstSeenTime_ = value;
            }

            private void clearUrlFirstSeenTime() {
                this.bitField0_ &= -513;
                this.urlFirstSeenTime_ = 0;
            }

            private void setFqdnFirstSeenTime(int value) {
                this.bitField0_ |= 1024;
                this.fqdnFirstSeenTime_ = value;
            }

            private void clearFqdnFirstSeenTime() {
                this.bitField0_ &= -1025;
                this.fqdnFirstSeenTime_ = 0;
            }

            private void setWhoisCreationDate(int value) {
                this.bitField0_ |= 2048;
                this.whoisCreationDate_ = value;
            }

            private void clearWhoisCreationDate() {
                this.bitField0_ &= -2049;
                this.whoisCreationDate_ = 0;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Result();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\f\u0000\u0001\u0001\f\f\u0000\u0000\u0002\u0001\u100c\u0000\u0002\u1409\u0001\u0003\u1008\u0002\u0004\u100b\u0003\u0005\u1409\u0004\u0006\u100b\u0005\u0007\u100b\u0006\b\u100b\u0007\t\u100b\b\n\u100b\t\u000b\u100b\n\f\u100b\u000b", new Object[]{"bitField0_", "statusCode_", StatusCode.internalGetVerifier(), "category_", "threatName_", "labsUriId_", "reputation_", "ttl_", "domainSpi_", "urlEndpointCount_", "fqdnEndpointCount_", "urlFirstSeenTime_", "fqdnFirstSeenTime_", "whoisCreationDate_"});
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<Result> parser = PARSER;
                        if (parser == null) {
                            synchronized (Result.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) this.memoizedIsInitialized;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            @Override
            public StatusCode getStatusCode() {
                StatusCode result = StatusCode.forNumber(this.statusCode_);
                return result == null ? StatusCode.SUCCESS : result;
            }

            @Override
            public boolean hasStatusCode() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public CategoryProtos.Category getCategory() {
                return this.category_ == null ? CategoryProtos.Category.getDefaultInstance() : this.category_;
            }

            @Override
            public boolean hasCategory() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public String getThreatName() {
                return this.threatName_;
            }

            @Override
            public ByteString getThreatNameBytes() {
                return ByteString.copyFromUtf8(this.threatName_);
            }

            @Override
            public boolean hasThreatName() {
                return (this.bitField0_ & 4) != 0;
            }

            @Override
            public int getLabsUriId() {
                return this.labsUriId_;
            }

            @Override
            public boolean hasLabsUriId() {
                return (this.bitField0_ & 8) != 0;
            }

            @Override
            public ReputationProtos.Reputation getReputation() {
                return this.reputation_ == null ? ReputationProtos.Reputation.getDefaultInstance() : this.reputation_;
            }

            @Override
            public boolean hasReputation() {
                return (this.bitField0_ & 16) != 0;
            }

            @Override
            public int getTtl() {
                return this.ttl_;
            }

            @Override
            public boolean hasTtl() {
                return (this.bitField0_ & 32) != 0;
            }

            @Override
            public int getDomainSpi() {
                return this.domainSpi_;
            }

            @Override
            public boolean hasDomainSpi() {
                return (this.bitField0_ & 64) != 0;
            }

            @Override
            public int getUrlEndpointCount() {
                return this.urlEndpointCount_;
            }

            @Override
            public boolean hasUrlEndpointCount() {
                return (this.bitField0_ & 128) != 0;
            }

            @Override
            public int getFqdnEndpointCount() {
                return this.fqdnEndpointCount_;
            }

            @Override
            public boolean hasFqdnEndpointCount() {
                return (this.bitField0_ & 256) != 0;
            }

            @Override
            public int getUrlFirstSeenTime() {
                return this.urlFirstSeenTime_;
            }

            @Override
            public boolean hasUrlFirstSeenTime() {
                return (this.bitField0_ & 512) != 0;
            }

            @Override
            public int getFqdnFirstSeenTime() {
                return this.fqdnFirstSeenTime_;
            }

            @Override
            public boolean hasFqdnFirstSeenTime() {
                return (this.bitField0_ & 1024) != 0;
            }

            @Override
            public int getWhoisCreationDate() {
                return this.whoisCreationDate_;
            }

            @Override
            public boolean hasWhoisCreationDate() {
                return (this.bitField0_ & 2048) != 0;
            }

            public enum StatusCode implements Internal.EnumLite {
                SUCCESS(1),
                KEY_SYNTAX_ERROR(2),
                ADDRESS_MECHANISM_NOT_SUPPORTED(3),
                SERVER_TOO_BUSY(4),
                INTERNAL_ERROR(5);

                public static final int ADDRESS_MECHANISM_NOT_SUPPORTED_VALUE = 3;
                public static final int INTERNAL_ERROR_VALUE = 5;
                public static final int KEY_SYNTAX_ERROR_VALUE = 2;
                public static final int SERVER_TOO_BUSY_VALUE = 4;
                public static final int SUCCESS_VALUE = 1;
                private static final Internal.EnumLiteMap<StatusCode> internalValueMap = new Internal.EnumLiteMap<StatusCode>() {
                    @Override
                    public StatusCode findValueByNumber(int number) {
                        return StatusCode.forNumber(number);
                    }
                };
                private final int value;

                @Override
                public final int getNumber() {
                    return this.value;
                }

                @Deprecated
                public static StatusCode valueOf(int value2) {
                    return forNumber(value2);
                }

                public static StatusCode forNumber(int value2) {
                    if (value2 == 1) {
                        return SUCCESS;
                    }
                    if (value2 == 2) {
                        return KEY_SYNTAX_ERROR;
                    }
                    if (value2 == 3) {
                        return ADDRESS_MECHANISM_NOT_SUPPORTED;
                    }
                    if (value2 == 4) {
                        return SERVER_TOO_BUSY;
                    }
                    if (value2 != 5) {
                        return null;
                    }
                    return INTERNAL_ERROR;
                }

                public static Internal.EnumLiteMap<StatusCode> internalGetValueMap() {
                    return internalValueMap;
                }

                public static Internal.EnumVerifier internalGetVerifier() {
                    return StatusCodeVerifier.INSTANCE;
                }

                private StatusCode(int value2) {
                    this.value = value2;
                }

                private static final class StatusCodeVerifier implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE = new StatusCodeVerifier();

                    @Override
                    public boolean isInRange(int number) {
                        return StatusCode.forNumber(number) != null;
                    }
                }
            }

            public static Result getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Result> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            static Result defaultInstanceForBuilder() {
                return DEFAULT_INSTANCE;
            }

            public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<Result, Builder> implements ResultOrBuilder {
                private Builder() {
                    super(Result.defaultInstanceForBuilder());
                }

                @Override
                public StatusCode getStatusCode() {
                    return ((Result) this.instance).getStatusCode();
                }

                @Override
                public boolean hasStatusCode() {
                    return ((Result) this.instance).hasStatusCode();
                }

                public Builder setStatusCode(StatusCode value) {
                    copyOnWrite();
                    ((Result) this.instance).setStatusCode(value);
                    return this;
                }

                public Builder clearStatusCode() {
                    copyOnWrite();
                    ((Result) this.instance).clearStatusCode();
                    return this;
                }

                @Override
                public CategoryProtos.Category getCategory() {
                    return ((Result) this.instance).getCategory();
                }

                @Override
                public boolean hasCategory() {
                    return ((Result) this.instance).hasCategory();
                }

                public Builder setCategory(CategoryProtos.Category value) {
                    copyOnWrite();
                    ((Result) this.instance).setCategory(value);
                    return this;
                }

                public Builder setCategory(CategoryProtos.Category.Builder builderForValue) {
                    copyOnWrite();
                    ((Result) this.instance).setCategory((CategoryProtos.Category) ((GeneratedMessageLite) builderForValue.build()));
                    return this;
                }

                public Builder mergeCategory(CategoryProtos.Category value) {
                    copyOnWrite();
                    ((Result) this.instance).mergeCategory(value);
                    return this;
                }

                public Builder clearCategory() {
                    copyOnWrite();
                    ((Result) this.instance).clearCategory();
                    return this;
                }

                @Override
                public String getThreatName() {
                    return ((Result) this.instance).getThreatName();
                }

                @Override
                public ByteString getThreatNameBytes() {
                    return ((Result) this.instance).getThreatNameBytes();
                }

                @Override
                public boolean hasThreatName() {
                    return ((Result) this.instance).hasThreatName();
                }

                public Builder setThreatName(String value) {
                    copyOnWrite();
                    ((Result) this.instance).setThreatName(value);
                    return this;
                }

                public Builder setThreatNameBytes(ByteString value) {
                    copyOnWrite();
                    ((Result) this.instance).setThreatNameBytes(value);
                    return this;
                }

                public Builder clearThreatName() {
                    copyOnWrite();
                    ((Result) this.instance).clearThreatName();
                    return this;
                }

                @Override
                public int getLabsUriId() {
                    return ((Result) this.instance).getLabsUriId();
                }

                @Override
                public boolean hasLabsUriId() {
                    return ((Result) this.instance).hasLabsUriId();
                }

                public Builder setLabsUriId(int value) {
                    copyOnWrite();
                    ((Result) this.instance).setLabsUriId(value);
                    return this;
                }

                public Builder clearLabsUriId() {
                    copyOnWrite();
                    ((Result) this.instance).clearLabsUriId();
                    return this;
                }

                @Override
                public ReputationProtos.Reputation getReputation() {
                    return ((Result) this.instance).getReputation();
                }

                @Override
                public boolean hasReputation() {
                    return ((Result) this.instance).hasReputation();
                }

                public Builder setReputation(ReputationProtos.Reputation value) {
                    copyOnWrite();
                    ((Result) this.instance).setReputation(value);
                    return this;
                }

                public Builder setReputation(ReputationProtos.Reputation.Builder builderForValue) {
                    copyOnWrite();
                    ((Result) this.instance).setReputation((ReputationProtos.Reputation) ((GeneratedMessageLite) builderForValue.build()));
                    return this;
                }

                public Builder mergeReputation(ReputationProtos.Reputation value) {
                    copyOnWrite();
                    ((Result) this.instance).mergeReputation(value);
                    return this;
                }

                public Builder clearReputation() {
                    copyOnWrite();
                    ((Result) this.instance).clearReputation();
                    return this;
                }

                @Override
                public int getTtl() {
                    return ((Result) this.instance).getTtl();
                }

                @Override
                public boolean hasTtl() {
                    return ((Result) this.instance).hasTtl();
                }

                public Builder setTtl(int value) {
                    copyOnWrite();
                    ((Result) this.instance).setTtl(value);
                    return this;
                }

                public Builder clearTtl() {
                    copyOnWrite();
                    ((Result) this.instance).clearTtl();
                    return this;
                }

                @Override
                public int getDomainSpi() {
                    return ((Result) this.instance).getDomainSpi();
                }

                @Override
                public boolean hasDomainSpi() {
                    return ((Result) this.instance).hasDomainSpi();
                }

                public Builder setDomainSpi(int value) {
                    copyOnWrite();
                    ((Result) this.instance).setDomainSpi(value);
                    return this;
                }

                public Builder clearDomainSpi() {
                    copyOnWrite();
                    ((Result) this.instance).clearDomainSpi();
                    return this;
                }

                @Override
                public int getUrlEndpointCount() {
                    return ((Result) this.instance).getUrlEndpointCount();
                }

                @Override
                public boolean hasUrlEndpointCount() {
                    return ((Result) this.instance).hasUrlEndpointCount();
                }

                public Builder setUrlEndpointCount(int value) {
                    copyOnWrite();
                    ((Result) this.instance).setUrlEndpointCount(value);
                    return this;
                }

                public Builder clearUrlEndpointCount() {
                    copyOnWrite();
                    ((Result) this.instance).clearUrlEndpointCount();
                    return this;
                }

                @Override
                public int getFqdnEndpointCount() {
                    return ((Result) this.instance).getFqdnEndpointCount();
                }

                @Override
                public boolean hasFqdnEndpointCount() {
                    return ((Result) this.instance).hasFqdnEndpointCount();
                }

                public Builder setFqdnEndpointCount(int value) {
                    copyOnWrite();
                    ((Result) this.instance).setFqdnEndpointCount(value);
                    return this;
                }

                public Builder clearFqdnEndpointCount() {
                    copyOnWrite();
                    ((Result) this.instance).clearFqdnEndpointCount();
                    return this;
                }

                @Override
                public int getUrlFirstSeenTime() {
                    return ((Result) this.instance).getUrlFirstSeenTime();
                }

                @Override
                public boolean hasUrlFirstSeenTime() {
                    return ((Result) this.instance).hasUrlFirstSeenTime();
                }

                public Builder setUrlFirstSeenTime(int value) {
                    copyOnWrite();
                    ((Result) this.instance).setUrlFirstSeenTime(value);
                    return this;
                }

                public Builder clearUrlFirstSeenTime() {
                    copyOnWrite();
                    ((Result) this.instance).clearUrlFirstSeenTime();
                    return this;
                }

                @Override
                public int getFqdnFirstSeenTime() {
                    return ((Result) this.instance).getFqdnFirstSeenTime();
                }

                @Override
                public boolean hasFqdnFirstSeenTime() {
                    return ((Result) this.instance).hasFqdnFirstSeenTime();
                }

                public Builder setFqdnFirstSeenTime(int value) {
                    copyOnWrite();
                    ((Result) this.instance).setFqdnFirstSeenTime(value);
                    return this;
                }

                public Builder clearFqdnFirstSeenTime() {
                    copyOnWrite();
                    ((Result) this.instance).clearFqdnFirstSeenTime();
                    return this;
                }

                @Override
                public int getWhoisCreationDate() {
                    return ((Result) this.instance).getWhoisCreationDate();
                }

                @Override
                public boolean hasWhoisCreationDate() {
                    return ((Result) this.instance).hasWhoisCreationDate();
                }

                public Builder setWhoisCreationDate(int value) {
                    copyOnWrite();
                    ((Result) this.instance).setWhoisCreationDate(value);
                    return this;
                }

                public Builder clearWhoisCreationDate() {
                    copyOnWrite();
                    ((Result) this.instance).clearWhoisCreationDate();
                    return this;
                }
            }
        }

        public interface GatheredDataOrBuilder extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            @Override
            boolean isInitialized();
        }

        public static final class GatheredData extends GeneratedMessageLite<GatheredData, GatheredData.Builder> implements GatheredDataOrBuilder {
            private static final GatheredData DEFAULT_INSTANCE = new GatheredData();
            private static volatile Parser<GatheredData> PARSER;

            static {
                GeneratedMessageLite.registerDefaultInstance(GatheredData.class, DEFAULT_INSTANCE);
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(GatheredData prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            private GatheredData() {
            }

            public static GatheredData getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final class Builder extends GeneratedMessageLite.Builder<GatheredData, Builder> implements GatheredDataOrBuilder {
                private Builder() {
                    super(GatheredData.defaultInstanceForBuilder());
                }
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new GatheredData();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<GatheredData> parser = PARSER;
                        if (parser == null) {
                            synchronized (GatheredData.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) 1;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public static GatheredData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return (GatheredData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static GatheredData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (GatheredData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static GatheredData parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return (GatheredData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static GatheredData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (GatheredData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static GatheredData parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return (GatheredData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static GatheredData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (GatheredData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static GatheredData parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return (GatheredData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static GatheredData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (GatheredData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static GatheredData parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return (GatheredData) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static GatheredData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (GatheredData) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static GatheredData parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return (GatheredData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static GatheredData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (GatheredData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Parser<GatheredData> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            static GatheredData defaultInstanceForBuilder() {
                return DEFAULT_INSTANCE;
            }
        }

        public interface UpdateKeyOrBuilder extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            String getDomain();

            ByteString getDomainBytes();

            String getHost();

            ByteString getHostBytes();

            String getPath();

            ByteString getPathBytes();

            int getPort();

            String getQuery();

            ByteString getQueryBytes();

            String getScheme();

            ByteString getSchemeBytes();

            String getUserinfo();

            ByteString getUserinfoBytes();

            boolean hasDomain();

            boolean hasHost();

            boolean hasPath();

            boolean hasPort();

            boolean hasQuery();

            boolean hasScheme();

            boolean hasUserinfo();

            @Override
            boolean isInitialized();
        }

        public static final class UpdateKey extends GeneratedMessageLite<UpdateKey, UpdateKey.Builder> implements UpdateKeyOrBuilder {
            private static final UpdateKey DEFAULT_INSTANCE = new UpdateKey();
            public static final int DOMAIN_FIELD_NUMBER = 1;
            public static final int HOST_FIELD_NUMBER = 4;
            private static volatile Parser<UpdateKey> PARSER = null;
            public static final int PATH_FIELD_NUMBER = 6;
            public static final int PORT_FIELD_NUMBER = 5;
            public static final int QUERY_FIELD_NUMBER = 7;
            public static final int SCHEME_FIELD_NUMBER = 2;
            public static final int USERINFO_FIELD_NUMBER = 3;
            private int bitField0_;
            private String domain_ = "";
            private String host_ = "";
            private byte memoizedIsInitialized = 2;
            private String path_ = "";
            private int port_;
            private String query_ = "";
            private String scheme_ = "";
            private String userinfo_ = "";

            static {
                GeneratedMessageLite.registerDefaultInstance(UpdateKey.class, DEFAULT_INSTANCE);
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static UpdateKey parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static UpdateKey parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Builder newBuilder(UpdateKey prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static UpdateKey parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static UpdateKey parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static UpdateKey parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static UpdateKey parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static UpdateKey parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static UpdateKey parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static UpdateKey parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static UpdateKey parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static UpdateKey parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static UpdateKey parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            private UpdateKey() {
            }

            @Override
            public boolean hasDomain() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public String getDomain() {
                return this.domain_;
            }

            @Override
            public ByteString getDomainBytes() {
                return ByteString.copyFromUtf8(this.domain_);
            }

            private void setDomain(String value) {
                value.getClass();
                this.bitField0_ |= 1;
                this.domain_ = value;
            }

            private void setDomainBytes(ByteString value) {
                this.domain_ = value.toStringUtf8();
                this.bitField0_ |= 1;
            }

            private void clearDomain() {
                this.bitField0_ &= -2;
                this.domain_ = getDefaultInstance().getDomain();
            }

            @Override
            public boolean hasScheme() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public String getScheme() {
                return this.scheme_;
            }

            @Override
            public ByteString getSchemeBytes() {
                return ByteString.copyFromUtf8(this.scheme_);
            }

            private void setScheme(String value) {
                value.getClass();
                this.bitField0_ |= 2;
                this.scheme_ = value;
            }

            private void setSchemeBytes(ByteString value) {
                this.scheme_ = value.toStringUtf8();
                this.bitField0_ |= 2;
            }

            private void clearScheme() {
                this.bitField0_ &= -3;
                this.scheme_ = getDefaultInstance().getScheme();
            }

            @Override
            public boolean hasUserinfo() {
                return (this.bitField0_ & 4) != 0;
            }

            @Override
            public String getUserinfo() {
                return this.userinfo_;
            }

            @Override
            public ByteString getUserinfoBytes() {
                return ByteString.copyFromUtf8(this.userinfo_);
            }

            private void setUserinfo(String value) {
                value.getClass();
                this.bitField0_ |= 4;
                this.userinfo_ = value;
            }

            private void setUserinfoBytes(ByteString value) {
                this.userinfo_ = value.toStringUtf8();
                this.bitField0_ |= 4;
            }

            private void clearUserinfo() {
                this.bitField0_ &= -5;
                this.userinfo_ = getDefaultInstance().getUserinfo();
            }

            @Override
            public boolean hasHost() {
                return (this.bitField0_ & 8) != 0;
            }

            @Override
            public String getHost() {
                return this.host_;
            }

            @Override
            public ByteString getHostBytes() {
                return ByteString.copyFromUtf8(this.host_);
            }

            private void setHost(String value) {
                value.getClass();
                this.bitField0_ |= 8;
                this.host_ = value;
            }

            private void setHostBytes(ByteString value) {
                this.host_ = value.toStringUtf8();
                this.bitField0_ |= 8;
            }

            private void clearHost() {
                this.bitField0_ &= -9;
                this.host_ = getDefaultInstance().getHost();
            }

            @Override
            public boolean hasPort() {
                return (this.bitField0_ & 16) != 0;
            }

            @Override
            public int getPort() {
                return this.port_;
            }

            private void setPort(int value) {
                this.bitField0_ |= 16;
                this.port_ = value;
            }

            private void clearPort() {
                this.bitField0_ &= -17;
                this.port_ = 0;
            }

            @Override
            public boolean hasPath() {
                return (this.bitField0_ & 32) != 0;
            }

            @Override
            public String getPath() {
                return this.path_;
            }

            @Override
            public ByteString getPathBytes() {
                return ByteString.copyFromUtf8(this.path_);
            }

            private void setPath(String value) {
                value.getClass();
                this.bitField0_ |= 32;
                this.path_ = value;
            }

            private void setPathBytes(ByteString value) {
                this.path_ = value.toStringUtf8();
                this.bitField0_ |= 32;
            }

            private void clearPath() {
                this.bitField0_ &= -33;
                this.path_ = getDefaultInstance().getPath();
            }

            @Override
            public boolean hasQuery() {
                return (this.bitField0_ & 64) != 0;
            }

            @Override
            public String getQuery() {
                return this.query_;
            }

            @Override
            public ByteString getQueryBytes() {
                return ByteString.copyFromUtf8(this.query_);
            }

            private void setQuery(String value) {
                value.getClass();
                this.bitField0_ |= 64;
                this.query_ = value;
            }

            private void setQueryBytes(ByteString value) {
                this.query_ = value.toStringUtf8();
                this.bitField0_ |= 64;
            }

            private void clearQuery() {
                this.bitField0_ &= -65;
                this.query_ = getDefaultInstance().getQuery();
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new UpdateKey();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0000\u0001\u0001\u1508\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u100b\u0004\u0006\u1008\u0005\u0007\u1008\u0006", new Object[]{"bitField0_", "domain_", "scheme_", "userinfo_", "host_", "port_", "path_", "query_"});
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<UpdateKey> parser = PARSER;
                        if (parser == null) {
                            synchronized (UpdateKey.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) this.memoizedIsInitialized;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public static UpdateKey getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<UpdateKey> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            static UpdateKey defaultInstanceForBuilder() {
                return DEFAULT_INSTANCE;
            }

            public static final class Builder extends GeneratedMessageLite.Builder<UpdateKey, Builder> implements UpdateKeyOrBuilder {
                private Builder() {
                    super(UpdateKey.defaultInstanceForBuilder());
                }

                @Override
                public boolean hasDomain() {
                    return ((UpdateKey) this.instance).hasDomain();
                }

                @Override
                public String getDomain() {
                    return ((UpdateKey) this.instance).getDomain();
                }

                @Override
                public ByteString getDomainBytes() {
                    return ((UpdateKey) this.instance).getDomainBytes();
                }

                public Builder setDomain(String value) {
                    copyOnWrite();
                    ((UpdateKey) this.instance).setDomain(value);
                    return this;
                }

                public Builder setDomainBytes(ByteString value) {
                    copyOnWrite();
                    ((UpdateKey) this.instance).setDomainBytes(value);
                    return this;
                }

                public Builder clearDomain() {
                    copyOnWrite();
                    ((UpdateKey) this.instance).clearDomain();
                    return this;
                }

                @Override
                public boolean hasScheme() {
                    return ((UpdateKey) this.instance).hasScheme();
                }

                @Override
                public String getScheme() {
                    return ((UpdateKey) this.instance).getScheme();
                }

                @Override
                public ByteString getSchemeBytes() {
                    return ((UpdateKey) this.instance).getSchemeBytes();
                }

                public Builder setScheme(String value) {
                    copyOnWrite();
                    ((UpdateKey) this.instance).setScheme(value);
                    return this;
                }

                public Builder setSchemeBytes(ByteString value) {
                    copyOnWrite();
                    ((UpdateKey) this.instance).setSchemeBytes(value);
                    return this;
                }

                public Builder clearScheme() {
                    copyOnWrite();
                    ((UpdateKey) this.instance).clearScheme();
                    return this;
                }

                @Override
                public boolean hasUserinfo() {
                    return ((UpdateKey) this.instance).hasUserinfo();
                }

                @Override
                public String getUserinfo() {
                    return ((UpdateKey) this.instance).getUserinfo();
                }

                @Override
                public ByteString getUserinfoBytes() {
                    return ((UpdateKey) this.instance).getUserinfoBytes();
                }

                public Builder setUserinfo(String value) {
                    copyOnWrite();
                    ((UpdateKey) this.instance).setUserinfo(value);
                    return this;
                }

                public Builder setUserinfoBytes(ByteString value) {
                    copyOnWrite();
                    ((UpdateKey) this.instance).setUserinfoBytes(value);
                    return this;
                }

                public Builder clearUserinfo() {
                    copyOnWrite();
                    ((UpdateKey) this.instance).clearUserinfo();
                    return this;
                }

                @Override
                public boolean hasHost() {
                    return ((UpdateKey) this.instance).hasHost();
                }

                @Override
                public String getHost() {
                    return ((UpdateKey) this.instance).getHost();
                }

                @Override
                public ByteString getHostBytes() {
                    return ((UpdateKey) this.instance).getHostBytes();
                }

                public Builder setHost(String value) {
                    copyOnWrite();
                    ((UpdateKey) this.instance).setHost(value);
                    return this;
                }

                public Builder setHostBytes(ByteString value) {
                    copyOnWrite();
                    ((UpdateKey) this.instance).setHostBytes(value);
                    return this;
                }

                public Builder clearHost() {
                    copyOnWrite();
                    ((UpdateKey) this.instance).clearHost();
                    return this;
                }

                @Override
                public boolean hasPort() {
                    return ((UpdateKey) this.instance).hasPort();
                }

                @Override
                public int getPort() {
                    return ((UpdateKey) this.instance).getPort();
                }

                public Builder setPort(int value) {
                    copyOnWrite();
                    ((UpdateKey) this.instance).setPort(value);
                    return this;
                }

                public Builder clearPort() {
                    copyOnWrite();
                    ((UpdateKey) this.instance).clearPort();
                    return this;
                }

                @Override
                public boolean hasPath() {
                    return ((UpdateKey) this.instance).hasPath();
                }

                @Override
                public String getPath() {
                    return ((UpdateKey) this.instance).getPath();
                }

                @Override
                public ByteString getPathBytes() {
                    return ((UpdateKey) this.instance).getPathBytes();
                }

                public Builder setPath(String value) {
                    copyOnWrite();
                    ((UpdateKey) this.instance).setPath(value);
                    return this;
                }

                public Builder setPathBytes(ByteString value) {
                    copyOnWrite();
                    ((UpdateKey) this.instance).setPathBytes(value);
                    return this;
                }

                public Builder clearPath() {
                    copyOnWrite();
                    ((UpdateKey) this.instance).clearPath();
                    return this;
                }

                @Override
                public boolean hasQuery() {
                    return ((UpdateKey) this.instance).hasQuery();
                }

                @Override
                public String getQuery() {
                    return ((UpdateKey) this.instance).getQuery();
                }

                @Override
                public ByteString getQueryBytes() {
                    return ((UpdateKey) this.instance).getQueryBytes();
                }

                public Builder setQuery(String value) {
                    copyOnWrite();
                    ((UpdateKey) this.instance).setQuery(value);
                    return this;
                }

                public Builder setQueryBytes(ByteString value) {
                    copyOnWrite();
                    ((UpdateKey) this.instance).setQueryBytes(value);
                    return this;
                }

                public Builder clearQuery() {
                    copyOnWrite();
                    ((UpdateKey) this.instance).clearQuery();
                    return this;
                }
            }
        }

        public interface KeyOrBuilder extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            String getKey();

            ByteString getKeyBytes();

            boolean hasKey();

            @Override
            boolean isInitialized();
        }

        public static final class Key extends GeneratedMessageLite<Key, Key.Builder> implements KeyOrBuilder {
            private static final Key DEFAULT_INSTANCE = new Key();
            public static final int KEY_FIELD_NUMBER = 1;
            private static volatile Parser<Key> PARSER;
            private int bitField0_;
            private String key_ = "";
            private byte memoizedIsInitialized = 2;

            static {
                GeneratedMessageLite.registerDefaultInstance(Key.class, DEFAULT_INSTANCE);
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Key parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static Key parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Builder newBuilder(Key prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Key parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Key parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Key parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Key parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Key parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Key parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Key parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Key parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Key parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Key parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            private Key() {
            }

            @Override
            public boolean hasKey() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public String getKey() {
                return this.key_;
            }

            @Override
            public ByteString getKeyBytes() {
                return ByteString.copyFromUtf8(this.key_);
            }

            private void setKey(String value) {
                value.getClass();
                this.bitField0_ |= 1;
                this.key_ = value;
            }

            private void setKeyBytes(ByteString value) {
                this.key_ = value.toStringUtf8();
                this.bitField0_ |= 1;
            }

            private void clearKey() {
                this.bitField0_ &= -2;
                this.key_ = getDefaultInstance().getKey();
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Key();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0001\u0001\u1508\u0000", new Object[]{"bitField0_", "key_"});
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<Key> parser = PARSER;
                        if (parser == null) {
                            synchronized (Key.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) this.memoizedIsInitialized;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public static Key getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Key> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            static Key defaultInstanceForBuilder() {
                return DEFAULT_INSTANCE;
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Key, Builder> implements KeyOrBuilder {
                private Builder() {
                    super(Key.defaultInstanceForBuilder());
                }

                @Override
                public boolean hasKey() {
                    return ((Key) this.instance).hasKey();
                }

                @Override
                public String getKey() {
                    return ((Key) this.instance).getKey();
                }

                @Override
                public ByteString getKeyBytes() {
                    return ((Key) this.instance).getKeyBytes();
                }

                public Builder setKey(String value) {
                    copyOnWrite();
                    ((Key) this.instance).setKey(value);
                    return this;
                }

                public Builder setKeyBytes(ByteString value) {
                    copyOnWrite();
                    ((Key) this.instance).setKeyBytes(value);
                    return this;
                }

                public Builder clearKey() {
                    copyOnWrite();
                    ((Key) this.instance).clearKey();
                    return this;
                }
            }
        }

        public interface ServerControlOrBuilder extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            @Override
            boolean isInitialized();
        }

        public static final class ServerControl extends GeneratedMessageLite<ServerControl, ServerControl.Builder> implements ServerControlOrBuilder {
            private static final ServerControl DEFAULT_INSTANCE = new ServerControl();
            private static volatile Parser<ServerControl> PARSER;

            static {
                GeneratedMessageLite.registerDefaultInstance(ServerControl.class, DEFAULT_INSTANCE);
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(ServerControl prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            private ServerControl() {
            }

            public static ServerControl getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final class Builder extends GeneratedMessageLite.Builder<ServerControl, Builder> implements ServerControlOrBuilder {
                private Builder() {
                    super(ServerControl.defaultInstanceForBuilder());
                }
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new ServerControl();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<ServerControl> parser = PARSER;
                        if (parser == null) {
                            synchronized (ServerControl.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) 1;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public static ServerControl parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return (ServerControl) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ServerControl parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (ServerControl) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ServerControl parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return (ServerControl) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ServerControl parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (ServerControl) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ServerControl parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return (ServerControl) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ServerControl parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (ServerControl) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ServerControl parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return (ServerControl) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static ServerControl parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (ServerControl) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static ServerControl parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return (ServerControl) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static ServerControl parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (ServerControl) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static ServerControl parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return (ServerControl) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static ServerControl parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (ServerControl) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Parser<ServerControl> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            static ServerControl defaultInstanceForBuilder() {
                return DEFAULT_INSTANCE;
            }
        }

        public interface ClientCacheOrBuilder extends MessageLiteOrBuilder {
            ClientCache.CacheRecord getCacheRecords(int i);

            int getCacheRecordsCount();

            List<ClientCache.CacheRecord> getCacheRecordsList();

            @Override
            MessageLite getDefaultInstanceForType();

            String getDomain();

            ByteString getDomainBytes();

            ClientCache.SubDomain getSubDomains(int i);

            int getSubDomainsCount();

            List<ClientCache.SubDomain> getSubDomainsList();

            boolean getUrlFullyCached();

            boolean hasDomain();

            boolean hasUrlFullyCached();

            @Override
            boolean isInitialized();
        }

        public static final class ClientCache extends GeneratedMessageLite<ClientCache, ClientCache.Builder> implements ClientCacheOrBuilder {
            public static final int CACHE_RECORDS_FIELD_NUMBER = 2;
            private static final ClientCache DEFAULT_INSTANCE = new ClientCache();
            public static final int DOMAIN_FIELD_NUMBER = 1;
            private static volatile Parser<ClientCache> PARSER = null;
            public static final int SUB_DOMAINS_FIELD_NUMBER = 4;
            public static final int URL_FULLY_CACHED_FIELD_NUMBER = 3;
            private int bitField0_;
            private Internal.ProtobufList<CacheRecord> cacheRecords_ = GeneratedMessageLite.emptyProtobufList();
            private String domain_ = "";
            private byte memoizedIsInitialized = 2;
            private Internal.ProtobufList<SubDomain> subDomains_ = GeneratedMessageLite.emptyProtobufList();
            private boolean urlFullyCached_;

            static {
                GeneratedMessageLite.registerDefaultInstance(ClientCache.class, DEFAULT_INSTANCE);
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static ClientCache parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static ClientCache parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Builder newBuilder(ClientCache prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static ClientCache parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static ClientCache parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ClientCache parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ClientCache parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ClientCache parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ClientCache parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ClientCache parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static ClientCache parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static ClientCache parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static ClientCache parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            private ClientCache() {
            }

            public static final class SubDomain extends GeneratedMessageLite<SubDomain, SubDomain.Builder> implements SubDomainOrBuilder {
                public static final int CACHE_RECORDS_FIELD_NUMBER = 2;
                private static final SubDomain DEFAULT_INSTANCE = new SubDomain();
                public static final int DOMAIN_FIELD_NUMBER = 1;
                private static volatile Parser<SubDomain> PARSER = null;
                public static final int URL_FULLY_CACHED_FIELD_NUMBER = 3;
                private int bitField0_;
                private Internal.ProtobufList<CacheRecord> cacheRecords_ = GeneratedMessageLite.emptyProtobufList();
                private String domain_ = "";
                private byte memoizedIsInitialized = 2;
                private boolean urlFullyCached_;

                static {
                    GeneratedMessageLite.registerDefaultInstance(SubDomain.class, DEFAULT_INSTANCE);
                }

                public static Builder newBuilder() {
                    return DEFAULT_INSTANCE.createBuilder();
                }

                public static SubDomain parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
                }

                public static SubDomain parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static Builder newBuilder(SubDomain prototype) {
                    return DEFAULT_INSTANCE.createBuilder(prototype);
                }

                public static SubDomain parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static SubDomain parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static SubDomain parseFrom(ByteString data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static SubDomain parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static SubDomain parseFrom(byte[] data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static SubDomain parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static SubDomain parseFrom(InputStream input) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static SubDomain parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static SubDomain parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static SubDomain parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                private SubDomain() {
                }

                @Override
                public boolean hasDomain() {
                    return (this.bitField0_ & 1) != 0;
                }

                @Override
                public String getDomain() {
                    return this.domain_;
                }

                @Override
                public ByteString getDomainBytes() {
                    return ByteString.copyFromUtf8(this.domain_);
                }

                private void setDomain(String value) {
                    value.getClass();
                    this.bitField0_ |= 1;
                    this.domain_ = value;
                }

                private void setDomainBytes(ByteString value) {
                    this.domain_ = value.toStringUtf8();
                    this.bitField0_ |= 1;
                }

                private void clearDomain() {
                    this.bitField0_ &= -2;
                    this.domain_ = getDefaultInstance().getDomain();
                }

                @Override
                public List<CacheRecord> getCacheRecordsList() {
                    return this.cacheRecords_;
                }

                public List<? extends CacheRecordOrBuilder> getCacheRecordsOrBuilderList() {
                    return this.cacheRecords_;
                }

                @Override
                public int getCacheRecordsCount() {
                    return this.cacheRecords_.size();
                }

                @Override
                public CacheRecord getCacheRecords(int index) {
                    return this.cacheRecords_.get(index);
                }

                public CacheRecordOrBuilder getCacheRecordsOrBuilder(int index) {
                    return this.cacheRecords_.get(index);
                }

                private void ensureCacheRecordsIsMutable() {
                    if (!this.cacheRecords_.isModifiable()) {
                        this.cacheRecords_ = GeneratedMessageLite.mutableCopy(this.cacheRecords_);
                    }
                }

                private void setCacheRecords(int index, CacheRecord value) {
                    value.getClass();
                    ensureCacheRecordsIsMutable();
                    this.cacheRecords_.set(index, value);
                }

                private void addCacheRecords(CacheRecord value) {
                    value.getClass();
                    ensureCacheRecordsIsMutable();
                    this.cacheRecords_.add(value);
                }

                private void addCacheRecords(int index, CacheRecord value) {
                    value.getClass();
                    ensureCacheRecordsIsMutable();
                    this.cacheRecords_.add(index, value);
                }

                private void addAllCacheRecords(Iterable<? extends CacheRecord> values) {
                    ensureCacheRecordsIsMutable();
                    AbstractMessageLite.addAll(values, this.cacheRecords_);
                }

                private void clearCacheRecords() {
                    this.cacheRecords_ = emptyProtobufList();
                }

                private void removeCacheRecords(int index) {
                    ensureCacheRecordsIsMutable();
                    this.cacheRecords_.remove(index);
                }

                @Override
                public boolean hasUrlFullyCached() {
                    return (this.bitField0_ & 2) != 0;
                }

                @Override
                public boolean getUrlFullyCached() {
                    return this.urlFullyCached_;
                }

                private void setUrlFullyCached(boolean value) {
                    this.bitField0_ |= 2;
                    this.urlFullyCached_ = value;
                }

                private void clearUrlFullyCached() {
                    this.bitField0_ &= -3;
                    this.urlFullyCached_ = false;
                }

                @Override
                protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE:
                            return new SubDomain();
                        case NEW_BUILDER:
                            return new Builder();
                        case BUILD_MESSAGE_INFO:
                            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0001\u0001\u0001\u1008\u0000\u0002\u041b\u0003\u1007\u0001", new Object[]{"bitField0_", "domain_", "cacheRecords_", CacheRecord.class, "urlFullyCached_"});
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        case GET_PARSER:
                            Parser<SubDomain> parser = PARSER;
                            if (parser == null) {
                                synchronized (SubDomain.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        case GET_MEMOIZED_IS_INITIALIZED:
                            return (byte) this.memoizedIsInitialized;
                        case SET_MEMOIZED_IS_INITIALIZED:
                            this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                            return null;
                        default:
                            throw new UnsupportedOperationException();
                    }
                }

                public static SubDomain getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Parser<SubDomain> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                static SubDomain defaultInstanceForBuilder() {
                    return DEFAULT_INSTANCE;
                }

                public static final class Builder extends GeneratedMessageLite.Builder<SubDomain, Builder> implements SubDomainOrBuilder {
                    private Builder() {
                        super(SubDomain.defaultInstanceForBuilder());
                    }

                    @Override
                    public boolean hasDomain() {
                        return ((SubDomain) this.instance).hasDomain();
                    }

                    @Override
                    public String getDomain() {
                        return ((SubDomain) this.instance).getDomain();
                    }

                    @Override
                    public ByteString getDomainBytes() {
                        return ((SubDomain) this.instance).getDomainBytes();
                    }

                    public Builder setDomain(String value) {
                        copyOnWrite();
                        ((SubDomain) this.instance).setDomain(value);
                        return this;
                    }

                    public Builder setDomainBytes(ByteString value) {
                        copyOnWrite();
                        ((SubDomain) this.instance).setDomainBytes(value);
                        return this;
                    }

                    public Builder clearDomain() {
                        copyOnWrite();
                        ((SubDomain) this.instance).clearDomain();
                        return this;
                    }

                    @Override
                    public List<CacheRecord> getCacheRecordsList() {
                        return Collections.unmodifiableList(((SubDomain) this.instance).getCacheRecordsList());
                    }

                    @Override
                    public int getCacheRecordsCount() {
                        return ((SubDomain) this.instance).getCacheRecordsCount();
                    }

                    @Override
                    public CacheRecord getCacheRecords(int index) {
                        return ((SubDomain) this.instance).getCacheRecords(index);
                    }

                    public Builder setCacheRecords(int index, CacheRecord value) {
                        copyOnWrite();
                        ((SubDomain) this.instance).setCacheRecords(index, value);
                        return this;
                    }

                    public Builder setCacheRecords(int index, CacheRecord.Builder builderForValue) {
                        copyOnWrite();
                        ((SubDomain) this.instance).setCacheRecords(index, (CacheRecord) ((GeneratedMessageLite) builderForValue.build()));
                        return this;
                    }

                    public Builder addCacheRecords(CacheRecord value) {
                        copyOnWrite();
                        ((SubDomain) this.instance).addCacheRecords(value);
                        return this;
                    }

                    public Builder addCacheRecords(int index, CacheRecord value) {
                        copyOnWrite();
                        ((SubDomain) this.instance).addCacheRecords(index, value);
                        return this;
                    }

                    public Builder addCacheRecords(CacheRecord.Builder builderForValue) {
                        copyOnWrite();
                        ((SubDomain) this.instance).addCacheRecords((CacheRecord) ((GeneratedMessageLite) builderForValue.build()));
                        return this;
                    }

                    public Builder addCacheRecords(int index, CacheRecord.Builder builderForValue) {
                        copyOnWrite();
                        ((SubDomain) this.instance).addCacheRecords(index, (CacheRecord) ((GeneratedMessageLite) builderForValue.build()));
                        return this;
                    }

                    public Builder addAllCacheRecords(Iterable<? extends CacheRecord> values) {
                        copyOnWrite();
                        ((SubDomain) this.instance).addAllCacheRecords(values);
                        return this;
                    }

                    public Builder clearCacheRecords() {
                        copyOnWrite();
                        ((SubDomain) this.instance).clearCacheRecords();
                        return this;
                    }

                    public Builder removeCacheRecords(int index) {
                        copyOnWrite();
                        ((SubDomain) this.instance).removeCacheRecords(index);
                        return this;
                    }

                    @Override
                    public boolean hasUrlFullyCached() {
                        return ((SubDomain) this.instance).hasUrlFullyCached();
                    }

                    @Override
                    public boolean getUrlFullyCached() {
                        return ((SubDomain) this.instance).getUrlFullyCached();
                    }

                    public Builder setUrlFullyCached(boolean value) {
                        copyOnWrite();
                        ((SubDomain) this.instance).setUrlFullyCached(value);
                        return this;
                    }

                    public Builder clearUrlFullyCached() {
                        copyOnWrite();
                        ((SubDomain) this.instance).clearUrlFullyCached();
                        return this;
                    }
                }
            }

            public interface SubDomainOrBuilder extends MessageLiteOrBuilder {
                CacheRecord getCacheRecords(int i);

                int getCacheRecordsCount();

                List<CacheRecord> getCacheRecordsList();

                @Override
                MessageLite getDefaultInstanceForType();

                String getDomain();

                ByteString getDomainBytes();

                boolean getUrlFullyCached();

                boolean hasDomain();

                boolean hasUrlFullyCached();

                @Override
                boolean isInitialized();
            }

            public static final class CacheRecord extends GeneratedMessageLite<CacheRecord, CacheRecord.Builder> implements CacheRecordOrBuilder {
                private static final CacheRecord DEFAULT_INSTANCE = new CacheRecord();
                public static final int LOOKUP_KEY_FIELD_NUMBER = 2;
                private static volatile Parser<CacheRecord> PARSER = null;
                public static final int PRIMARY_KEY_FIELD_NUMBER = 1;
                public static final int RESULT_FIELD_NUMBER = 3;
                private int bitField0_;
                private LookupKey lookupKey_;
                private byte memoizedIsInitialized = 2;
                private String primaryKey_ = "";
                private Result result_;

                static {
                    GeneratedMessageLite.registerDefaultInstance(CacheRecord.class, DEFAULT_INSTANCE);
                }

                public static Builder newBuilder() {
                    return DEFAULT_INSTANCE.createBuilder();
                }

                public static CacheRecord parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
                }

                public static CacheRecord parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static Builder newBuilder(CacheRecord prototype) {
                    return DEFAULT_INSTANCE.createBuilder(prototype);
                }

                public static CacheRecord parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static CacheRecord parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static CacheRecord parseFrom(ByteString data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static CacheRecord parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static CacheRecord parseFrom(byte[] data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static CacheRecord parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static CacheRecord parseFrom(InputStream input) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static CacheRecord parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static CacheRecord parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static CacheRecord parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                private CacheRecord() {
                }

                public static final class LookupKey extends GeneratedMessageLite<LookupKey, LookupKey.Builder> implements LookupKeyOrBuilder {
                    public static final int INDEX_FIELD_NUMBER = 1;
                    private static final LookupKey DEFAULT_INSTANCE = new LookupKey();
                    private static volatile Parser<LookupKey> PARSER = null;
                    public static final int SCHEME_FIELD_NUMBER = 4;
                    public static final int UNKNOWN_GE_RECORDS_FIELD_NUMBER = 2;
                    public static final int UNKNOWN_LE_RECORDS_FIELD_NUMBER = 3;
                    private int bitField0_;
                    private String index_ = "";
                    private byte memoizedIsInitialized = 2;
                    private String scheme_ = "";
                    private boolean unknownGeRecords_ = true;
                    private boolean unknownLeRecords_ = true;

                    static {
                        GeneratedMessageLite.registerDefaultInstance(LookupKey.class, DEFAULT_INSTANCE);
                    }

                    public static Builder newBuilder() {
                        return DEFAULT_INSTANCE.createBuilder();
                    }

                    public static LookupKey parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
                    }

                    public static LookupKey parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                    }

                    public static Builder newBuilder(LookupKey prototype) {
                        return DEFAULT_INSTANCE.createBuilder(prototype);
                    }

                    public static LookupKey parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                    }

                    public static LookupKey parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                    }

                    public static LookupKey parseFrom(ByteString data) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                    }

                    public static LookupKey parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                    }

                    public static LookupKey parseFrom(byte[] data) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                    }

                    public static LookupKey parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                    }

                    public static LookupKey parseFrom(InputStream input) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                    }

                    public static LookupKey parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                    }

                    public static LookupKey parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                    }

                    public static LookupKey parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                    }

                    private LookupKey() {
                    }

                    @Override
                    public boolean hasIndex() {
                        return (this.bitField0_ & 1) != 0;
                    }

                    @Override
                    public String getIndex() {
                        return this.index_;
                    }

                    @Override
                    public ByteString getIndexBytes() {
                        return ByteString.copyFromUtf8(this.index_);
                    }

                    private void setIndex(String value) {
                        value.getClass();
                        this.bitField0_ |= 1;
                        this.index_ = value;
                    }

                    private void setIndexBytes(ByteString value) {
                        this.index_ = value.toStringUtf8();
                        this.bitField0_ |= 1;
                    }

                    private void clearIndex() {
                        this.bitField0_ &= -2;
                        this.index_ = getDefaultInstance().getIndex();
                    }

                    @Override
                    public boolean hasUnknownGeRecords() {
                        return (this.bitField0_ & 2) != 0;
                    }

                    @Override
                    public boolean getUnknownGeRecords() {
                        return this.unknownGeRecords_;
                    }

                    private void setUnknownGeRecords(boolean value) {
                        this.bitField0_ |= 2;
                        this.unknownGeRecords_ = value;
                    }

                    private void clearUnknownGeRecords() {
                        this.bitField0_ &= -3;
                        this.unknownGeRecords_ = true;
                    }

                    @Override
                    public boolean hasUnknownLeRecords() {
                        return (this.bitField0_ & 4) != 0;
                    }

                    @Override
                    public boolean getUnknownLeRecords() {
                        return this.unknownLeRecords_;
                    }

                    private void setUnknownLeRecords(boolean value) {
                        this.bitField0_ |= 4;
                        this.unknownLeRecords_ = value;
                    }

                    private void clearUnknownLeRecords() {
                        this.bitField0_ &= -5;
                        this.unknownLeRecords_ = true;
                    }

                    @Override
                    public boolean hasScheme() {
                        return (this.bitField0_ & 8) != 0;
                    }

                    @Override
                    public String getScheme() {
                        return this.scheme_;
                    }

                    @Override
                    public ByteString getSchemeBytes() {
                        return ByteString.copyFromUtf8(this.scheme_);
                    }

                    private void setScheme(String value) {
                        value.getClass();
                        this.bitField0_ |= 8;
                        this.scheme_ = value;
                    }

                    private void setSchemeBytes(ByteString value) {
                        this.scheme_ = value.toStringUtf8();
                        this.bitField0_ |= 8;
                    }

                    private void clearScheme() {
                        this.bitField0_ &= -9;
                        this.scheme_ = getDefaultInstance().getScheme();
                    }

                    @Override
                    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                        switch (method) {
                            case NEW_MUTABLE_INSTANCE:
                                return new LookupKey();
                            case NEW_BUILDER:
                                return new Builder();
                            case BUILD_MESSAGE_INFO:
                                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0001\u0001\u1508\u0000\u0002\u1007\u0001\u0003\u1007\u0002\u0004\u1008\u0003", new Object[]{"bitField0_", "index_", "unknownGeRecords_", "unknownLeRecords_", "scheme_"});
                            case GET_DEFAULT_INSTANCE:
                                return DEFAULT_INSTANCE;
                            case GET_PARSER:
                                Parser<LookupKey> parser = PARSER;
                                if (parser == null) {
                                    synchronized (LookupKey.class) {
                                        parser = PARSER;
                                        if (parser == null) {
                                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                            PARSER = parser;
                                        }
                                    }
                                }
                                return parser;
                            case GET_MEMOIZED_IS_INITIALIZED:
                                return (byte) this.memoizedIsInitialized;
                            case SET_MEMOIZED_IS_INITIALIZED:
                                this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                                return null;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }

                    public static LookupKey getDefaultInstance() {
                        return DEFAULT_INSTANCE;
                    }

                    public static Parser<LookupKey> parser() {
                        return DEFAULT_INSTANCE.getParserForType();
                    }

                    static LookupKey defaultInstanceForBuilder() {
                        return DEFAULT_INSTANCE;
                    }

                    public static final class Builder extends GeneratedMessageLite.Builder<LookupKey, Builder> implements LookupKeyOrBuilder {
                        private Builder() {
                            super(LookupKey.defaultInstanceForBuilder());
                        }

                        @Override
                        public boolean hasIndex() {
                            return ((LookupKey) this.instance).hasIndex();
                        }

                        @Override
                        public String getIndex() {
                            return ((LookupKey) this.instance).getIndex();
                        }

                        @Override
                        public ByteString getIndexBytes() {
                            return ((LookupKey) this.instance).getIndexBytes();
                        }

                        public Builder setIndex(String value) {
                            copyOnWrite();
                            ((LookupKey) this.instance).setIndex(value);
                            return this;
                        }

                        public Builder setIndexBytes(ByteString value) {
                            copyOnWrite();
                            ((LookupKey) this.instance).setIndexBytes(value);
                            return this;
                        }

                        public Builder clearIndex() {
                            copyOnWrite();
                            ((LookupKey) this.instance).clearIndex();
                            return this;
                        }

                        @Override
                        public boolean hasUnknownGeRecords() {
                            return ((LookupKey) this.instance).hasUnknownGeRecords();
                        }

                        @Override
                        public boolean getUnknownGeRecords() {
                            return ((LookupKey) this.instance).getUnknownGeRecords();
                        }

                        public Builder setUnknownGeRecords(boolean value) {
                            copyOnWrite();
                            ((LookupKey) this.instance).setUnknownGeRecords(value);
                            return this;
                        }

                        public Builder clearUnknownGeRecords() {
                            copyOnWrite();
                            ((LookupKey) this.instance).clearUnknownGeRecords();
                            return this;
                        }

                        @Override
                        public boolean hasUnknownLeRecords() {
                            return ((LookupKey) this.instance).hasUnknownLeRecords();
                        }

                        @Override
                        public boolean getUnknownLeRecords() {
                            return ((LookupKey) this.instance).getUnknownLeRecords();
                        }

                        public Builder setUnknownLeRecords(boolean value) {
                            copyOnWrite();
                            ((LookupKey) this.instance).setUnknownLeRecords(value);
                            return this;
                        }

                        public Builder clearUnknownLeRecords() {
                            copyOnWrite();
                            ((LookupKey) this.instance).clearUnknownLeRecords();
                            return this;
                        }

                        @Override
                        public boolean hasScheme() {
                            return ((LookupKey) this.instance).hasScheme();
                        }

                        @Override
                        public String getScheme() {
                            return ((LookupKey) this.instance).getScheme();
                        }

                        @Override
                        public ByteString getSchemeBytes() {
                            return ((LookupKey) this.instance).getSchemeBytes();
                        }

                        public Builder setScheme(String value) {
                            copyOnWrite();
                            ((LookupKey) this.instance).setScheme(value);
                            return this;
                        }

                        public Builder setSchemeBytes(ByteString value) {
                            copyOnWrite();
                            ((LookupKey) this.instance).setSchemeBytes(value);
                            return this;
                        }

                        public Builder clearScheme() {
                            copyOnWrite();
                            ((LookupKey) this.instance).clearScheme();
                            return this;
                        }
                    }
                }

                public interface LookupKeyOrBuilder extends MessageLiteOrBuilder {
                    @Override
                    MessageLite getDefaultInstanceForType();

                    String getIndex();

                    ByteString getIndexBytes();

                    String getScheme();

                    ByteString getSchemeBytes();

                    boolean getUnknownGeRecords();

                    boolean getUnknownLeRecords();

                    boolean hasIndex();

                    boolean hasScheme();

                    boolean hasUnknownGeRecords();

                    boolean hasUnknownLeRecords();

                    @Override
                    boolean isInitialized();
                }

                @Override
                public boolean hasPrimaryKey() {
                    return (this.bitField0_ & 1) != 0;
                }

                @Override
                public String getPrimaryKey() {
                    return this.primaryKey_;
                }

                @Override
                public ByteString getPrimaryKeyBytes() {
                    return ByteString.copyFromUtf8(this.primaryKey_);
                }

                private void setPrimaryKey(String value) {
                    value.getClass();
                    this.bitField0_ |= 1;
                    this.primaryKey_ = value;
                }

                private void setPrimaryKeyBytes(ByteString value) {
                    this.primaryKey_ = value.toStringUtf8();
                    this.bitField0_ |= 1;
                }

                private void clearPrimaryKey() {
                    this.bitField0_ &= -2;
                    this.primaryKey_ = getDefaultInstance().getPrimaryKey();
                }

                @Override
                public boolean hasLookupKey() {
                    return (this.bitField0_ & 2) != 0;
                }

                @Override
                public LookupKey getLookupKey() {
                    return this.lookupKey_ == null ? LookupKey.getDefaultInstance() : this.lookupKey_;
                }

                private void setLookupKey(LookupKey value) {
                    value.getClass();
                    this.lookupKey_ = value;
                    this.bitField0_ |= 2;
                }

                private void mergeLookupKey(LookupKey value) {
                    value.getClass();
                    if (this.lookupKey_ == null || this.lookupKey_ == LookupKey.getDefaultInstance()) {
                        this.lookupKey_ = value;
                    } else {
                        this.lookupKey_ = (LookupKey)((LookupKey.Builder)LookupKey.newBuilder(this.lookupKey_).mergeFrom(value)).buildPartial();
                    }
                    this.bitField0_ |= 2;
                }

                private void clearLookupKey() {
                    this.lookupKey_ = null;
                    this.bitField0_ &= -3;
                }

                @Override
                public boolean hasResult() {
                    return (this.bitField0_ & 4) != 0;
                }

                @Override
                public Result getResult() {
                    return this.result_ == null ? Result.getDefaultInstance() : this.result_;
                }

                private void setResult(Result value) {
                    value.getClass();
                    this.result_ = value;
                    this.bitField0_ |= 4;
                }

                private void mergeResult(Result value) {
                    value.getClass();
                    if (this.result_ == null || this.result_ == Result.getDefaultInstance()) {
                        this.result_ = value;
                    } else {
                        this.result_ = (Result)((Result.Builder)Result.newBuilder(this.result_).mergeFrom(value)).buildPartial();
                    }
                    this.bitField0_ |= 4;
                }

                private void clearResult() {
                    this.result_ = null;
                    this.bitField0_ &= -5;
                }

                @Override
                protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE:
                            return new CacheRecord();
                        case NEW_BUILDER:
                            return new Builder();
                        case BUILD_MESSAGE_INFO:
                            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0003\u0001\u1508\u0000\u0002\u1509\u0001\u0003\u1409\u0002", new Object[]{"bitField0_", "primaryKey_", "lookupKey_", "result_"});
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        case GET_PARSER:
                            Parser<CacheRecord> parser = PARSER;
                            if (parser == null) {
                                synchronized (CacheRecord.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        case GET_MEMOIZED_IS_INITIALIZED:
                            return (byte) this.memoizedIsInitialized;
                        case SET_MEMOIZED_IS_INITIALIZED:
                            this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                            return null;
                        default:
                            throw new UnsupportedOperationException();
                    }
                }

                public static CacheRecord getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Parser<CacheRecord> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                static CacheRecord defaultInstanceForBuilder() {
                    return DEFAULT_INSTANCE;
                }

                public static final class Builder extends GeneratedMessageLite.Builder<CacheRecord, Builder> implements CacheRecordOrBuilder {
                    private Builder() {
                        super(CacheRecord.defaultInstanceForBuilder());
                    }

                    @Override
                    public boolean hasPrimaryKey() {
                        return ((CacheRecord) this.instance).hasPrimaryKey();
                    }

                    @Override
                    public String getPrimaryKey() {
                        return ((CacheRecord) this.instance).getPrimaryKey();
                    }

                    @Override
                    public ByteString getPrimaryKeyBytes() {
                        return ((CacheRecord) this.instance).getPrimaryKeyBytes();
                    }

                    public Builder setPrimaryKey(String value) {
                        copyOnWrite();
                        ((CacheRecord) this.instance).setPrimaryKey(value);
                        return this;
                    }

                    public Builder setPrimaryKeyBytes(ByteString value) {
                        copyOnWrite();
                        ((CacheRecord) this.instance).setPrimaryKeyBytes(value);
                        return this;
                    }

                    public Builder clearPrimaryKey() {
                        copyOnWrite();
                        ((CacheRecord) this.instance).clearPrimaryKey();
                        return this;
                    }

                    @Override
                    public boolean hasLookupKey() {
                        return ((CacheRecord) this.instance).hasLookupKey();
                    }

                    @Override
                    public LookupKey getLookupKey() {
                        return ((CacheRecord) this.instance).getLookupKey();
                    }

                    public Builder setLookupKey(LookupKey value) {
                        copyOnWrite();
                        ((CacheRecord) this.instance).setLookupKey(value);
                        return this;
                    }

                    public Builder setLookupKey(LookupKey.Builder builderForValue) {
                        copyOnWrite();
                        ((CacheRecord) this.instance).setLookupKey((LookupKey) ((GeneratedMessageLite) builderForValue.build()));
                        return this;
                    }

                    public Builder mergeLookupKey(LookupKey value) {
                        copyOnWrite();
                        ((CacheRecord) this.instance).mergeLookupKey(value);
                        return this;
                    }

                    public Builder clearLookupKey() {
                        copyOnWrite();
                        ((CacheRecord) this.instance).clearLookupKey();
                        return this;
                    }

                    @Override
                    public boolean hasResult() {
                        return ((CacheRecord) this.instance).hasResult();
                    }

                    @Override
                    public Result getResult() {
                        return ((CacheRecord) this.instance).getResult();
                    }

                    public Builder setResult(Result value) {
                        copyOnWrite();
                        ((CacheRecord) this.instance).setResult(value);
                        return this;
                    }

                    public Builder setResult(Result.Builder builderForValue) {
                        copyOnWrite();
                        ((CacheRecord) this.instance).setResult((Result) ((GeneratedMessageLite) builderForValue.build()));
                        return this;
                    }

                    public Builder mergeResult(Result value) {
                        copyOnWrite();
                        ((CacheRecord) this.instance).mergeResult(value);
                        return this;
                    }

                    public Builder clearResult() {
                        copyOnWrite();
                        ((CacheRecord) this.instance).clearResult();
                        return this;
                    }
                }
            }

            public interface CacheRecordOrBuilder extends MessageLiteOrBuilder {
                @Override
                MessageLite getDefaultInstanceForType();

                CacheRecord.LookupKey getLookupKey();

                String getPrimaryKey();

                ByteString getPrimaryKeyBytes();

                Result getResult();

                boolean hasLookupKey();

                boolean hasPrimaryKey();

                boolean hasResult();

                @Override
                boolean isInitialized();
            }

            public static Parser<ClientCache> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            @Override
            public boolean hasDomain() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public String getDomain() {
                return this.domain_;
            }

            @Override
            public ByteString getDomainBytes() {
                return ByteString.copyFromUtf8(this.domain_);
            }

            private void setDomain(String value) {
                value.getClass();
                this.bitField0_ |= 1;
                this.domain_ = value;
            }

            private void setDomainBytes(ByteString value) {
                this.domain_ = value.toStringUtf8();
                this.bitField0_ |= 1;
            }

            private void clearDomain() {
                this.bitField0_ &= -2;
                this.domain_ = getDefaultInstance().getDomain();
            }

            @Override
            public List<CacheRecord> getCacheRecordsList() {
                return this.cacheRecords_;
            }

            public List<? extends CacheRecordOrBuilder> getCacheRecordsOrBuilderList() {
                return this.cacheRecords_;
            }

            @Override
            public int getCacheRecordsCount() {
                return this.cacheRecords_.size();
            }

            @Override
            public CacheRecord getCacheRecords(int index) {
                return this.cacheRecords_.get(index);
            }

            public CacheRecordOrBuilder getCacheRecordsOrBuilder(int index) {
                return this.cacheRecords_.get(index);
            }

            private void ensureCacheRecordsIsMutable() {
                if (!this.cacheRecords_.isModifiable()) {
                    this.cacheRecords_ = GeneratedMessageLite.mutableCopy(this.cacheRecords_);
                }
            }

            private void setCacheRecords(int index, CacheRecord value) {
                value.getClass();
                ensureCacheRecordsIsMutable();
                this.cacheRecords_.set(index, value);
            }

            private void addCacheRecords(CacheRecord value) {
                value.getClass();
                ensureCacheRecordsIsMutable();
                this.cacheRecords_.add(value);
            }

            private void addCacheRecords(int index, CacheRecord value) {
                value.getClass();
                ensureCacheRecordsIsMutable();
                this.cacheRecords_.add(index, value);
            }

            private void addAllCacheRecords(Iterable<? extends CacheRecord> values) {
                ensureCacheRecordsIsMutable();
                AbstractMessageLite.addAll(values, this.cacheRecords_);
            }

            private void clearCacheRecords() {
                this.cacheRecords_ = emptyProtobufList();
            }

            private void removeCacheRecords(int index) {
                ensureCacheRecordsIsMutable();
                this.cacheRecords_.remove(index);
            }

            @Override
            public boolean hasUrlFullyCached() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public boolean getUrlFullyCached() {
                return this.urlFullyCached_;
            }

            private void setUrlFullyCached(boolean value) {
                this.bitField0_ |= 2;
                this.urlFullyCached_ = value;
            }

            private void clearUrlFullyCached() {
                this.bitField0_ &= -3;
                this.urlFullyCached_ = false;
            }

            @Override
            public List<SubDomain> getSubDomainsList() {
                return this.subDomains_;
            }

            public List<? extends SubDomainOrBuilder> getSubDomainsOrBuilderList() {
                return this.subDomains_;
            }

            @Override
            public int getSubDomainsCount() {
                return this.subDomains_.size();
            }

            @Override
            public SubDomain getSubDomains(int index) {
                return this.subDomains_.get(index);
            }

            public SubDomainOrBuilder getSubDomainsOrBuilder(int index) {
                return this.subDomains_.get(index);
            }

            private void ensureSubDomainsIsMutable() {
                if (!this.subDomains_.isModifiable()) {
                    this.subDomains_ = GeneratedMessageLite.mutableCopy(this.subDomains_);
                }
            }

            private void setSubDomains(int index, SubDomain value) {
                value.getClass();
                ensureSubDomainsIsMutable();
                this.subDomains_.set(index, value);
            }

            private void addSubDomains(SubDomain value) {
                value.getClass();
                ensureSubDomainsIsMutable();
                this.subDomains_.add(value);
            }

            private void addSubDomains(int index, SubDomain value) {
                value.getClass();
                ensureSubDomainsIsMutable();
                this.subDomains_.add(index, value);
            }

            private void addAllSubDomains(Iterable<? extends SubDomain> values) {
                ensureSubDomainsIsMutable();
                AbstractMessageLite.addAll(values, this.subDomains_);
            }

            private void clearSubDomains() {
                this.subDomains_ = emptyProtobufList();
            }

            private void removeSubDomains(int index) {
                ensureSubDomainsIsMutable();
                this.subDomains_.remove(index);
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new ClientCache();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0002\u0002\u0001\u1008\u0000\u0002\u041b\u0003\u1007\u0001\u0004\u041b", new Object[]{"bitField0_", "domain_", "cacheRecords_", CacheRecord.class, "urlFullyCached_", "subDomains_", SubDomain.class});
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<ClientCache> parser = PARSER;
                        if (parser == null) {
                            synchronized (ClientCache.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) this.memoizedIsInitialized;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public static ClientCache getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final class Builder extends GeneratedMessageLite.Builder<ClientCache, Builder> implements ClientCacheOrBuilder {
                private Builder() {
                    super(ClientCache.defaultInstanceForBuilder());
                }

                @Override
                public boolean hasDomain() {
                    return ((ClientCache) this.instance).hasDomain();
                }

                @Override
                public String getDomain() {
                    return ((ClientCache) this.instance).getDomain();
                }

                @Override
                public ByteString getDomainBytes() {
                    return ((ClientCache) this.instance).getDomainBytes();
                }

                public Builder setDomain(String value) {
                    copyOnWrite();
                    ((ClientCache) this.instance).setDomain(value);
                    return this;
                }

                public Builder setDomainBytes(ByteString value) {
                    copyOnWrite();
                    ((ClientCache) this.instance).setDomainBytes(value);
                    return this;
                }

                public Builder clearDomain() {
                    copyOnWrite();
                    ((ClientCache) this.instance).clearDomain();
                    return this;
                }

                @Override
                public List<CacheRecord> getCacheRecordsList() {
                    return Collections.unmodifiableList(((ClientCache) this.instance).getCacheRecordsList());
                }

                @Override
                public int getCacheRecordsCount() {
                    return ((ClientCache) this.instance).getCacheRecordsCount();
                }

                @Override
                public CacheRecord getCacheRecords(int index) {
                    return ((ClientCache) this.instance).getCacheRecords(index);
                }

                public Builder setCacheRecords(int index, CacheRecord value) {
                    copyOnWrite();
                    ((ClientCache) this.instance).setCacheRecords(index, value);
                    return this;
                }

                public Builder setCacheRecords(int index, CacheRecord.Builder builderForValue) {
                    copyOnWrite();
                    ((ClientCache) this.instance).setCacheRecords(index, (CacheRecord) ((GeneratedMessageLite) builderForValue.build()));
                    return this;
                }

                public Builder addCacheRecords(CacheRecord value) {
                    copyOnWrite();
                    ((ClientCache) this.instance).addCacheRecords(value);
                    return this;
                }

                public Builder addCacheRecords(int index, CacheRecord value) {
                    copyOnWrite();
                    ((ClientCache) this.instance).addCacheRecords(index, value);
                    return this;
                }

                public Builder addCacheRecords(CacheRecord.Builder builderForValue) {
                    copyOnWrite();
                    ((ClientCache) this.instance).addCacheRecords((CacheRecord) ((GeneratedMessageLite) builderForValue.build()));
                    return this;
                }

                public Builder addCacheRecords(int index, CacheRecord.Builder builderForValue) {
                    copyOnWrite();
                    ((ClientCache) this.instance).addCacheRecords(index, (CacheRecord) ((GeneratedMessageLite) builderForValue.build()));
                    return this;
                }

                public Builder addAllCacheRecords(Iterable<? extends CacheRecord> values) {
                    copyOnWrite();
                    ((ClientCache) this.instance).addAllCacheRecords(values);
                    return this;
                }

                public Builder clearCacheRecords() {
                    copyOnWrite();
                    ((ClientCache) this.instance).clearCacheRecords();
                    return this;
                }

                public Builder removeCacheRecords(int index) {
                    copyOnWrite();
                    ((ClientCache) this.instance).removeCacheRecords(index);
                    return this;
                }

                @Override
                public boolean hasUrlFullyCached() {
                    return ((ClientCache) this.instance).hasUrlFullyCached();
                }

                @Override
                public boolean getUrlFullyCached() {
                    return ((ClientCache) this.instance).getUrlFullyCached();
                }

                public Builder setUrlFullyCached(boolean value) {
                    copyOnWrite();
                    ((ClientCache) this.instance).setUrlFullyCached(value);
                    return this;
                }

                public Builder clearUrlFullyCached() {
                    copyOnWrite();
                    ((ClientCache) this.instance).clearUrlFullyCached();
                    return this;
                }

                @Override
                public List<SubDomain> getSubDomainsList() {
                    return Collections.unmodifiableList(((ClientCache) this.instance).getSubDomainsList());
                }

                @Override
                public int getSubDomainsCount() {
                    return ((ClientCache) this.instance).getSubDomainsCount();
                }

                @Override
                public SubDomain getSubDomains(int index) {
                    return ((ClientCache) this.instance).getSubDomains(index);
                }

                public Builder setSubDomains(int index, SubDomain value) {
                    copyOnWrite();
                    ((ClientCache) this.instance).setSubDomains(index, value);
                    return this;
                }

                public Builder setSubDomains(int index, SubDomain.Builder builderForValue) {
                    copyOnWrite();
                    ((ClientCache) this.instance).setSubDomains(index, (SubDomain) ((GeneratedMessageLite) builderForValue.build()));
                    return this;
                }

                public Builder addSubDomains(SubDomain value) {
                    copyOnWrite();
                    ((ClientCache) this.instance).addSubDomains(value);
                    return this;
                }

                public Builder addSubDomains(int index, SubDomain value) {
                    copyOnWrite();
                    ((ClientCache) this.instance).addSubDomains(index, value);
                    return this;
                }

                public Builder addSubDomains(SubDomain.Builder builderForValue) {
                    copyOnWrite();
                    ((ClientCache) this.instance).addSubDomains((SubDomain) ((GeneratedMessageLite) builderForValue.build()));
                    return this;
                }

                public Builder addSubDomains(int index, SubDomain.Builder builderForValue) {
                    copyOnWrite();
                    ((ClientCache) this.instance).addSubDomains(index, (SubDomain) ((GeneratedMessageLite) builderForValue.build()));
                    return this;
                }

                public Builder addAllSubDomains(Iterable<? extends SubDomain> values) {
                    copyOnWrite();
                    ((ClientCache) this.instance).addAllSubDomains(values);
                    return this;
                }

                public Builder clearSubDomains() {
                    copyOnWrite();
                    ((ClientCache) this.instance).clearSubDomains();
                    return this;
                }

                public Builder removeSubDomains(int index) {
                    copyOnWrite();
                    ((ClientCache) this.instance).removeSubDomains(index);
                    return this;
                }
            }

            static ClientCache defaultInstanceForBuilder() {
                return DEFAULT_INSTANCE;
            }
        }
    }
}
