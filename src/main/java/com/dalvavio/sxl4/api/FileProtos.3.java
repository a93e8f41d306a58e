package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionLite;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class FileProtos {

    public interface FileOrBuilder extends
            MessageLiteOrBuilder {

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class File extends
            GeneratedMessageLite<File, File.Builder> implements
            FileOrBuilder {

        private static final File DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new File();
        }

        private static volatile Parser<File> PARSER;

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                File, Builder> implements
                FileOrBuilder {
            private Builder() {
                super(File.defaultInstance());
            }
        }

        public interface ResultOrBuilder extends
                MessageLiteOrBuilder {

            @Override
            MessageLite getDefaultInstanceForType();

            boolean hasObsoleteDetection();

            Result.Detection.DetectionStatus getObsoleteDetection();

            boolean hasObsoleteIdentityName();

            String getObsoleteIdentityName();

            ByteString
            getObsoleteIdentityNameBytes();

            boolean hasObsoleteAction();

            Result.Submit getObsoleteAction();

            boolean hasReputation();

            ReputationProtos.Reputation getReputation();

            boolean hasTtl();

            int getTtl();

            boolean hasStatusCode();

            Result.StatusCode getStatusCode();

            boolean hasDetection();

            Result.Detection getDetection();

            boolean hasSubmit();

            Result.Submit getSubmit();

            boolean hasExtension(ExtensionLite extension);

            int getExtensionCount(ExtensionLite extension);

            Object getExtension(ExtensionLite extension);

            Object getExtension(ExtensionLite extension, int index);

            @Override
            boolean isInitialized();
        }

        public static final class Result extends
                GeneratedMessageLite.ExtendableMessage<
                        Result, Result.Builder> implements
                ResultOrBuilder {
            private Result() {
                submit_ = 1;
                ttl_ = 300;
                statusCode_ = 1;
                obsoleteDetection_ = 1;
                obsoleteIdentityName_ = "";
                obsoleteAction_ = 1;
            }

            private int bitField0_;
            private int submit_;
            private int ttl_;
            private int statusCode_;
            private int obsoleteDetection_;
            private String obsoleteIdentityName_;
            private int obsoleteAction_;
            private ReputationProtos.Reputation reputation_;

            private Detection detection_;

            private byte memoizedIsInitialized = 2;

            public static final int OBSOLETE_DETECTION_FIELD_NUMBER = 1;

            private static volatile Parser<Result> PARSER;

            private static final Result DEFAULT_INSTANCE;

            static {
                DEFAULT_INSTANCE = new Result();
                GeneratedMessageLite.registerDefaultInstance(Result.class, DEFAULT_INSTANCE);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Result prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Result parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
            }

            public static Result parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }

            public static Result parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
            }

            public static Result parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
            }

            public static Result parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Result parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Result parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Result parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Result parseFrom(InputStream stream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
            }

            public static Result parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }

            public static Result parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Result parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            private void clearDetection() {
                detection_ = null;
                bitField0_ = (bitField0_ & ~0x00000001);
            }

            private void clearSubmit() {
                bitField0_ = (bitField0_ & ~0x00000002);
                submit_ = 1;
            }

            private void clearReputation() {
                reputation_ = null;
                bitField0_ = (bitField0_ & ~0x00000004);
            }

            private void clearTtl() {
                bitField0_ = (bitField0_ & ~0x00000008);
                ttl_ = 300;
            }

            private void clearStatusCode() {
                bitField0_ = (bitField0_ & ~0x00000010);
                statusCode_ = 1;
            }

            private void clearObsoleteDetection() {
                bitField0_ = (bitField0_ & ~0x00000020);
                obsoleteDetection_ = 1;
            }

            private void clearObsoleteIdentityName() {
                bitField0_ = (bitField0_ & ~0x00000040);
                obsoleteIdentityName_ = getDefaultInstance().getObsoleteIdentityName();
            }

            private void clearObsoleteAction() {
                bitField0_ = (bitField0_ & ~0x00000080);
                obsoleteAction_ = 1;
            }

            static void clearObsoleteDetectionOf(Result instance) { instance.clearObsoleteDetection(); }

            public static final int OBSOLETE_IDENTITY_NAME_FIELD_NUMBER = 2;
            static void clearObsoleteIdentityNameOf(Result instance) { instance.clearObsoleteIdentityName(); }
            public static final int OBSOLETE_ACTION_FIELD_NUMBER = 3;
            static void clearObsoleteActionOf(Result instance) { instance.clearObsoleteAction(); }

            public static final int REPUTATION_FIELD_NUMBER = 4;
            static void clearReputationOf(Result instance) { instance.clearReputation(); }

            public static final int TTL_FIELD_NUMBER = 5;

            public static final int STATUS_CODE_FIELD_NUMBER = 6;
            static void clearStatusCodeOf(Result instance) { instance.clearStatusCode(); }

            public static final int DETECTION_FIELD_NUMBER = 7;
            static void clearDetectionOf(Result instance) { instance.clearDetection(); }

            public static final int SUBMIT_FIELD_NUMBER = 8;
            static void clearSubmitOf(Result instance) { instance.clearSubmit(); }
        }

        public interface FeedbackOrBuilder extends
                MessageLiteOrBuilder {

            @Override
            MessageLite getDefaultInstanceForType();

            boolean hasKey();

            Key getKey();

            boolean hasGatheredData();

            GatheredData
            getGatheredData();

            boolean hasResult();

            Result getResult();

            boolean hasLinkId();

            int getLinkId();

            boolean hasFallbackKey();

            Key getFallbackKey();

            @Override
            boolean isInitialized();
        }

        public static final class Feedback extends
                GeneratedMessageLite<Feedback, Feedback.Builder> implements
                FeedbackOrBuilder {

            private static final Feedback DEFAULT_INSTANCE;

            public static Parser<Feedback> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            static {
                DEFAULT_INSTANCE = new Feedback();
                GeneratedMessageLite.registerDefaultInstance(Feedback.class, DEFAULT_INSTANCE);
            }

            private Feedback() {}

            public static Feedback getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            static Feedback defaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Feedback prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Feedback parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
            }

            public static Feedback parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }

            public static Feedback parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
            }

            public static Feedback parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
            }

            public static Feedback parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Feedback parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Feedback parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Feedback parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Feedback parseFrom(InputStream stream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
            }

            public static Feedback parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
            }

            public static Feedback parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Feedback parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            @Override
            protected final Object dynamicMethod(
                    GeneratedMessageLite.MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Feedback();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO: {
                        Object[] objects = new Object[]{
                                "bitField0_",
                                "key_",
                                "gatheredData_",
                                "result_",
                                "linkId_",
                                "fallbackKey_",
                        };
                        // Encoded field layout for the lite runtime, in the order of the names above.
                        String info =
                                "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0004\u0001\u1509\u0000\u0002" +
                                        "\u1409\u0001\u0003\u1409\u0002\u0004\u100b\u0003\u0005\u1409\u0004";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER: {
                        Parser<Feedback> parser = PARSER;
                        if (parser == null) {
                            synchronized (Feedback.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new DefaultInstanceBasedParser<Feedback>(
                                                    DEFAULT_INSTANCE);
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


            private static volatile Parser<Feedback> PARSER;

            private int bitField0_;
            private Key key_;
            private GatheredData gatheredData_;
            private Result result_;
            private int linkId_;
            private Key fallbackKey_;
            private byte memoizedIsInitialized = 2;

            @Override
            public boolean hasKey() {
                return ((bitField0_ & 0x00000001) != 0);
            }

            @Override
            public Key getKey() {
                return key_ == null ?
                        Key.getDefaultInstance() : key_;
            }

            private void setKey(Key value) {
                value.getClass();
                key_ = value;
                bitField0_ |= 0x00000001;
            }

            private void mergeKey(Key value) {
                value.getClass();
                if (key_ != null &&
                        key_ != Key.getDefaultInstance()) {
                    key_ =
                            Key.newBuilder(key_).mergeFrom(value).buildPartial();
                } else {
                    key_ = value;
                }
                bitField0_ |= 0x00000001;
            }

            private void clearKey() {
                key_ = null;
                bitField0_ = (bitField0_ & ~0x00000001);
            }

            @Override
            public boolean hasGatheredData() {
                return ((bitField0_ & 0x00000002) != 0);
            }

            @Override
            public GatheredData
            getGatheredData() {
                return gatheredData_ == null ? GatheredData.getDefaultInstance() : gatheredData_;
            }

            private void setGatheredData(
                    GatheredData value) {
                value.getClass();
                gatheredData_ = value;
                bitField0_ |= 0x00000002;
            }

            private void mergeGatheredData(
                    GatheredData value) {
                value.getClass();
                if (gatheredData_ != null &&
                        gatheredData_ != GatheredData.getDefaultInstance()) {
                    gatheredData_ =
                            GatheredData.newBuilder(gatheredData_).mergeFrom(value).buildPartial();
                } else {
                    gatheredData_ = value;
                }
                bitField0_ |= 0x00000002;
            }

            private void clearGatheredData() {
                gatheredData_ = null;
                bitField0_ = (bitField0_ & ~0x00000002);
            }

            @Override
            public boolean hasResult() {
                return ((bitField0_ & 0x00000004) != 0);
            }

            @Override
            public Result getResult() {
                return result_ == null ? Result.getDefaultInstance() : result_;
            }

            private void setResult(Result value) {
                value.getClass();
                result_ = value;
                bitField0_ |= 0x00000004;
            }

            private void mergeResult(Result value) {
                value.getClass();
                if (result_ != null &&
                        result_ != Result.getDefaultInstance()) {
                    result_ =
                            Result.newBuilder(result_).mergeFrom(value).buildPartial();
                } else {
                    result_ = value;
                }
                bitField0_ |= 0x00000004;
            }

            private void clearResult() {
                result_ = null;
                bitField0_ = (bitField0_ & ~0x00000004);
            }

            @Override
            public boolean hasLinkId() {
                return ((bitField0_ & 0x00000008) != 0);
            }

            @Override
            public int getLinkId() {
                return linkId_;
            }

            private void setLinkId(int value) {
                bitField0_ |= 0x00000008;
                linkId_ = value;
            }

            private void clearLinkId() {
                bitField0_ = (bitField0_ & ~0x00000008);
                linkId_ = 0;
            }

            @Override
            public boolean hasFallbackKey() {
                return ((bitField0_ & 0x00000010) != 0);
            }

            @Override
            public Key getFallbackKey() {
                return fallbackKey_ == null ?
                        Key.getDefaultInstance() : fallbackKey_;
            }

            private void setFallbackKey(Key value) {
                value.getClass();
                fallbackKey_ = value;
                bitField0_ |= 0x00000010;
            }

            private void mergeFallbackKey(Key value) {
                value.getClass();
                if (fallbackKey_ != null &&
                        fallbackKey_ != Key.getDefaultInstance()) {
                    fallbackKey_ =
                            Key.newBuilder(fallbackKey_).mergeFrom(value).buildPartial();
                } else {
                    fallbackKey_ = value;
                }
                bitField0_ |= 0x00000010;
            }

            private void clearFallbackKey() {
                fallbackKey_ = null;
                bitField0_ = (bitField0_ & ~0x00000010);
            }

            public static final class Builder
                    extends GeneratedMessageLite.Builder<
                    Feedback, Builder> implements
                    FeedbackOrBuilder {
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }


                @Override
                public boolean hasKey() {
                    return instance.hasKey();
                }

                @Override
                public Key getKey() {
                    return instance.getKey();
                }

                public Builder setKey(Key value) {
                    copyOnWrite();
                    Feedback.setKeyOf(instance, value);
                    return this;
                }

                public Builder setKey(
                        Key.Builder builderForValue) {
                    copyOnWrite();
                    Feedback.setKeyOf(instance, builderForValue.build());
                    return this;
                }

                public Builder mergeKey(Key value) {
                    copyOnWrite();
                    Feedback.mergeKeyOf(instance, value);
                    return this;
                }

                public Builder clearKey() {
                    copyOnWrite();
                    Feedback.clearKeyOf(instance);
                    return this;
                }

                @Override
                public boolean hasGatheredData() {
                    return instance.hasGatheredData();
                }

                @Override
                public GatheredData
                getGatheredData() {
                    return instance.getGatheredData();
                }

                public Builder setGatheredData(GatheredData value) {
                    copyOnWrite();
                    Feedback.setGatheredDataOf(
                            instance, value);
                    return this;
                }

                public Builder setGatheredData(
                        GatheredData.Builder builderForValue) {
                    copyOnWrite();
                    Feedback.setGatheredDataOf(
                            instance, builderForValue.build());
                    return this;
                }

                public Builder mergeGatheredData(GatheredData value) {
                    copyOnWrite();
                    Feedback.mergeGatheredDataOf(
                            instance, value);
                    return this;
                }

                public Builder clearGatheredData() {
                    copyOnWrite();
                    Feedback.clearGatheredDataOf(instance);
                    return this;
                }

                @Override
                public boolean hasResult() {
                    return instance.hasResult();
                }

                @Override
                public Result getResult() {
                    return instance.getResult();
                }

                public Builder setResult(Result value) {
                    copyOnWrite();
                    Feedback.setResultOf(instance, value);
                    return this;
                }

                public Builder setResult(
                        Result.Builder builderForValue) {
                    copyOnWrite();
                    Feedback.setResultOf(instance, builderForValue.build());
                    return this;
                }

                public Builder mergeResult(Result value) {
                    copyOnWrite();
                    Feedback.mergeResultOf(instance, value);
                    return this;
                }

                public Builder clearResult() {
                    copyOnWrite();
                    Feedback.clearResultOf(instance);
                    return this;
                }

                @Override
                public boolean hasLinkId() {
                    return instance.hasLinkId();
                }

                @Override
                public int getLinkId() {
                    return instance.getLinkId();
                }

                public Builder setLinkId(int value) {
                    copyOnWrite();
                    Feedback.setLinkIdOf(instance, value);
                    return this;
                }

                public Builder clearLinkId() {
                    copyOnWrite();
                    Feedback.clearLinkIdOf(instance);
                    return this;
                }

                @Override
                public boolean hasFallbackKey() {
                    return instance.hasFallbackKey();
                }

                @Override
                public Key getFallbackKey() {
                    return instance.getFallbackKey();
                }

                public Builder setFallbackKey(Key value) {
                    copyOnWrite();
                    Feedback.setFallbackKeyOf(
                            instance, value);
                    return this;
                }

                public Builder setFallbackKey(
                        Key.Builder builderForValue) {
                    copyOnWrite();
                    Feedback.setFallbackKeyOf(
                            instance, builderForValue.build());
                    return this;
                }

                public Builder mergeFallbackKey(Key value) {
                    copyOnWrite();
                    Feedback.mergeFallbackKeyOf(
                            instance, value);
                    return this;
                }

                public Builder clearFallbackKey() {
                    copyOnWrite();
                    Feedback.clearFallbackKeyOf(instance);
                    return this;
                }
            }

            public static final int KEY_FIELD_NUMBER = 1;
            static void setKeyOf(Feedback instance, Key value) { instance.setKey(value); }
            static void mergeKeyOf(Feedback instance, Key value) { instance.mergeKey(value); }
            static void clearKeyOf(Feedback instance) { instance.clearKey(); }

            public static final int GATHERED_DATA_FIELD_NUMBER = 2;
            static void setGatheredDataOf(Feedback instance, GatheredData value) { instance.setGatheredData(value); }
            static void mergeGatheredDataOf(Feedback instance, GatheredData value) { instance.mergeGatheredData(value); }
            static void clearGatheredDataOf(Feedback instance) { instance.clearGatheredData(); }

            public static final int RESULT_FIELD_NUMBER = 3;
            static void setResultOf(Feedback instance, Result value) { instance.setResult(value); }
            static void mergeResultOf(Feedback instance, Result value) { instance.mergeResult(value); }
            static void clearResultOf(Feedback instance) { instance.clearResult(); }

            public static final int LINK_ID_FIELD_NUMBER = 4;
            static void setLinkIdOf(Feedback instance, int value) { instance.setLinkId(value); }
            static void clearLinkIdOf(Feedback instance) { instance.clearLinkId(); }

            public static final int FALLBACK_KEY_FIELD_NUMBER = 5;
            static void setFallbackKeyOf(Feedback instance, Key value) { instance.setFallbackKey(value); }
            static void mergeFallbackKeyOf(Feedback instance, Key value) { instance.mergeFallbackKey(value); }
            static void clearFallbackKeyOf(Feedback instance) { instance.clearFallbackKey(); }
        }
    }

}
