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
        private static volatile Parser<Apk> PARSER = null;

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<
                Apk, Builder> implements
                ApkOrBuilder {
            private Builder() {
                super(Apk.accessDefaultInstance());
            }
        }

        public static final class Feedback extends GeneratedMessageLite<Feedback, Feedback.Builder> implements FeedbackOrBuilder {
            private Feedback() {
            }

            private static volatile Parser<Feedback> PARSER;
            private byte memoizedIsInitialized = 2;

            private int bitField0_;
            public static final int FINGERPRINT_FIELD_NUMBER = 1;
            private Fingerprint fingerprint_;

            @Override
            public boolean hasFingerprint() {
                return ((bitField0_ & 0x00000001) != 0);
            }

            @Override
            public Fingerprint getFingerprint() {
                return fingerprint_ == null ? Fingerprint.getDefaultInstance() : fingerprint_;
            }

            private void setFingerprint(
                    Fingerprint value) {
                value.getClass();
                fingerprint_ = value;
                bitField0_ |= 0x00000001;
            }

            private void mergeFingerprint(Fingerprint value) {
                value.getClass();
                if (fingerprint_ != null &&
                        fingerprint_ != Fingerprint.getDefaultInstance()) {
                    fingerprint_ =
                            Fingerprint.newBuilder(fingerprint_).mergeFrom(value).buildPartial();
                } else {
                    fingerprint_ = value;
                }
                bitField0_ |= 0x00000001;
            }

            private void clearFingerprint() {
                fingerprint_ = null;
                bitField0_ = (bitField0_ & ~0x00000001);
            }


            public static final int GATHERED_DATA_FIELD_NUMBER = 2;
            private GatheredData gatheredData_;

            @Override
            public boolean hasGatheredData() {
                return ((bitField0_ & 0x00000002) != 0);
            }

            @Override
            public GatheredData getGatheredData() {
                return gatheredData_ == null ? GatheredData.getDefaultInstance() : gatheredData_;
            }

            private void setGatheredData(
                    GatheredData value) {
                value.getClass();
                gatheredData_ = value;
                bitField0_ |= 0x00000002;
            }

            private void mergeGatheredData(GatheredData value) {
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


            public static final int RESULT_FIELD_NUMBER = 3;
            private Result result_;

            @Override
            public boolean hasResult() {
                return ((bitField0_ & 0x00000004) != 0);
            }

            @Override
            public Result getResult() {
                return result_ == null ? Result.getDefaultInstance() : result_;
            }

            private void setResult(
                    Result value) {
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


            public static final int LINK_ID_FIELD_NUMBER = 4;
            private int linkId_;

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


            // Static entry points through which the Builder mutates its instance.
            static void accessClearFingerprint(Feedback feedback) {
                feedback.clearFingerprint();
            }

            static void accessClearGatheredData(Feedback feedback) {
                feedback.clearGatheredData();
            }

            static void accessClearLinkId(Feedback feedback) {
                feedback.clearLinkId();
            }

            static void accessClearResult(Feedback feedback) {
                feedback.clearResult();
            }

            static void accessMergeFingerprint(Feedback feedback, Fingerprint fingerprint) {
                feedback.mergeFingerprint(fingerprint);
            }

            static void accessMergeGatheredData(Feedback feedback, GatheredData data) {
                feedback.mergeGatheredData(data);
            }

            static void accessMergeResult(Feedback feedback, Result result) {
                feedback.mergeResult(result);
            }

            static void accessSetFingerprint(Feedback feedback, Fingerprint fingerprint) {
                feedback.setFingerprint(fingerprint);
            }

            static void accessSetGatheredData(Feedback feedback, GatheredData data) {
                feedback.setGatheredData(data);
            }

            static void accessSetLinkId(Feedback feedback, int linkId) {
                feedback.setLinkId(linkId);
            }

            static void accessSetResult(Feedback feedback, Result result) {
                feedback.setResult(result);
            }

            static Feedback accessDefaultInstance() {
                return DEFAULT_INSTANCE;
            }


            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Feedback prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Feedback parseFrom(
                    ByteBuffer data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Feedback parseFrom(
                    ByteBuffer data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Feedback parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Feedback parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Feedback parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Feedback parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Feedback parseFrom(
                    CodedInputStream data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Feedback parseFrom(
                    CodedInputStream data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Feedback parseFrom(InputStream input)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Feedback parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);

            }

            public static Feedback parseDelimitedFrom(InputStream input)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static Feedback parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<
                    Feedback, Builder> implements
                    FeedbackOrBuilder {
                private Builder() {
                    super(Feedback.accessDefaultInstance());
                }


                @Override
                public boolean hasFingerprint() {
                    return instance.hasFingerprint();
                }

                @Override
                public Fingerprint getFingerprint() {
                    return instance.getFingerprint();
                }

                public Builder setFingerprint(Fingerprint value) {
                    copyOnWrite();
                    Feedback.accessSetFingerprint(instance, value);
                    return this;
                }

                public Builder setFingerprint(
                        Fingerprint.Builder builderForValue) {
                    copyOnWrite();
                    Feedback.accessSetFingerprint(instance, builderForValue.build());
                    return this;
                }

                public Builder mergeFingerprint(Fingerprint value) {
                    copyOnWrite();
                    Feedback.accessMergeFingerprint(instance, value);
                    return this;
                }

                public Builder clearFingerprint() {
                    copyOnWrite();
                    Feedback.accessClearFingerprint(instance);
                    return this;
                }

                @Override
                public boolean hasGatheredData() {
                    return instance.hasGatheredData();
                }

                @Override
                public GatheredData getGatheredData() {
                    return instance.getGatheredData();
                }

                public Builder setGatheredData(GatheredData value) {
                    copyOnWrite();
                    Feedback.accessSetGatheredData(instance, value);
                    return this;
                }

                public Builder setGatheredData(
                        GatheredData.Builder builderForValue) {
                    copyOnWrite();
                    Feedback.accessSetGatheredData(instance, builderForValue.build());
                    return this;
                }

                public Builder mergeGatheredData(GatheredData value) {
                    copyOnWrite();
                    Feedback.accessMergeGatheredData(instance, value);
                    return this;
                }

                public Builder clearGatheredData() {
                    copyOnWrite();
                    Feedback.accessClearGatheredData(instance);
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
                    Feedback.accessSetResult(instance, value);
                    return this;
                }

                public Builder setResult(
                        Result.Builder builderForValue) {
                    copyOnWrite();
                    Feedback.accessSetResult(instance, builderForValue.build());
                    return this;
                }

                public Builder mergeResult(Result value) {
                    copyOnWrite();
                    Feedback.accessMergeResult(instance, value);
                    return this;
                }

                public Builder clearResult() {
                    copyOnWrite();
                    Feedback.accessClearResult(instance);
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
                    Feedback.accessSetLinkId(instance, value);
                    return this;
                }

                public Builder clearLinkId() {
                    copyOnWrite();
                    Feedback.accessClearLinkId(instance);
                    return this;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected final Object dynamicMethod(
                    GeneratedMessageLite.MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new Feedback();
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                        Object[] objects = new Object[]{
                                "bitField0_",
                                "fingerprint_",
                                "gatheredData_",
                                "result_",
                                "linkId_",
                        };
                        String info =
                                "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0003\u0001\u1509\u0000" +
                                        "\u0002\u1409\u0001\u0003\u1409\u0002\u0004\u100b\u0003";
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        Parser<Feedback> parser = PARSER;
                        if (parser == null) {
                            synchronized (Feedback.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    PARSER = parser =
                                            new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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


            private static final Feedback DEFAULT_INSTANCE;

            static {
                Feedback defaultInstance = new Feedback();
                DEFAULT_INSTANCE = defaultInstance;
                GeneratedMessageLite.registerDefaultInstance(
                        Feedback.class, defaultInstance);
            }

            public static Feedback getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Feedback> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public interface FeedbackOrBuilder extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            Fingerprint getFingerprint();

            GatheredData getGatheredData();

            int getLinkId();

            Result getResult();

            boolean hasFingerprint();

            boolean hasGatheredData();

            boolean hasLinkId();

            boolean hasResult();

            @Override
            boolean isInitialized();
        }

    }
}
