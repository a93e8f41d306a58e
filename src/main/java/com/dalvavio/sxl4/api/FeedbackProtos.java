package com.dalvavio.sxl4.api;

import com.google.protobuf.AbstractMessageLite;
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
import java.util.Collections;
import java.util.List;

public final class FeedbackProtos {
    private FeedbackProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public interface FeedbackOrBuilder extends MessageLiteOrBuilder {
        @Override // com.google.protobuf.MessageLiteOrBuilder
        MessageLite getDefaultInstanceForType();

        @Override // com.google.protobuf.MessageLiteOrBuilder
        boolean isInitialized();
    }

    public static final class Feedback extends GeneratedMessageLite<Feedback, Feedback.Builder> implements FeedbackOrBuilder {
        private static final Feedback DEFAULT_INSTANCE = new Feedback();
        private static volatile Parser<Feedback> PARSER;

        static {
            GeneratedMessageLite.registerDefaultInstance(Feedback.class, DEFAULT_INSTANCE);
        }

        private Feedback() {
        }

        public static Feedback getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Feedback parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Feedback parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Feedback parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Feedback parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static Feedback parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Feedback parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Feedback parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Feedback parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static Feedback parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static Feedback parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
        }

        public static Feedback parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Feedback parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Feedback feedback) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(feedback);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object otherObj) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Feedback();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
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
                    return (byte) 1;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static Parser<Feedback> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Feedback, Builder> implements FeedbackOrBuilder {
            private Builder() {
                super(Feedback.DEFAULT_INSTANCE);
            }
        }

        public static final class Result extends GeneratedMessageLite<Result, Result.Builder> implements ResultOrBuilder {
            private static final Result DEFAULT_INSTANCE = new Result();
            public static final int STATUS_CODE_FIELD_NUMBER = 1;
            private static volatile Parser<Result> PARSER;
            private int bitField0_;
            private int statusCode_ = 1;

            static {
                GeneratedMessageLite.registerDefaultInstance(Result.class, DEFAULT_INSTANCE);
            }

            private Result() {
            }

            public static Result getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Result parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Result parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Result parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static Result parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
            }

            public static Result parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static Result parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static Result parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            }

            public static Result parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
            }

            public static Result parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
            }

            public static Result parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
            }

            public static Result parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static Result parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Result result) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(result);
            }

            public enum StatusCode implements Internal.EnumLite {
                SUCCESS(1),
                INVALID_DATA(2);
                
                public static final int INVALID_DATA_VALUE = 2;
                public static final int SUCCESS_VALUE = 1;
                private static final Internal.EnumLiteMap<StatusCode> internalValueMap = new Internal.EnumLiteMap<StatusCode>() {
                    @Override // com.google.protobuf.Internal.EnumLiteMap
                    public StatusCode findValueByNumber(int i) {
                        return StatusCode.forNumber(i);
                    }
                };
                private final int value;

                @Deprecated
                public static StatusCode valueOf(int i) {
                    return forNumber(i);
                }

                private StatusCode(int i) {
                    this.value = i;
                }

                public static StatusCode forNumber(int i) {
                    if (i == 1) {
                        return SUCCESS;
                    }
                    if (i != 2) {
                        return null;
                    }
                    return INVALID_DATA;
                }

                public static Internal.EnumLiteMap<StatusCode> internalGetValueMap() {
                    return internalValueMap;
                }

                public static Internal.EnumVerifier internalGetVerifier() {
                    return StatusCodeVerifier.INSTANCE;
                }

                @Override // com.google.protobuf.Internal.EnumLite
                public final int getNumber() {
                    return this.value;
                }

                private static final class StatusCodeVerifier implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE = new StatusCodeVerifier();

                    private StatusCodeVerifier() {
                    }

                    @Override // com.google.protobuf.Internal.EnumVerifier
                    public boolean isInRange(int i) {
                        return StatusCode.forNumber(i) != null;
                    }
                }
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.ResultOrBuilder
            public boolean hasStatusCode() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.ResultOrBuilder
            public StatusCode getStatusCode() {
                StatusCode forNumber = StatusCode.forNumber(this.statusCode_);
                return forNumber == null ? StatusCode.SUCCESS : forNumber;
            }

            private void setStatusCode(StatusCode statusCode) {
                this.statusCode_ = statusCode.getNumber();
                this.bitField0_ |= 1;
            }

            private void clearStatusCode() {
                this.bitField0_ &= -2;
                this.statusCode_ = 1;
            }

            @Override // com.google.protobuf.GeneratedMessageLite
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object otherObj) {
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Result();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objects = {"bitField0_", "statusCode_", StatusCode.internalGetVerifier()};
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u100c\u0000", objects);
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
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
                        return (byte) 1;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Result, Builder> implements ResultOrBuilder {
                private Builder() {
                    super(Result.DEFAULT_INSTANCE);
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.ResultOrBuilder
                public boolean hasStatusCode() {
                    return this.instance.hasStatusCode();
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.ResultOrBuilder
                public StatusCode getStatusCode() {
                    return this.instance.getStatusCode();
                }

                public Builder setStatusCode(StatusCode statusCode) {
                    copyOnWrite();
                    this.instance.setStatusCode(statusCode);
                    return this;
                }

                public Builder clearStatusCode() {
                    copyOnWrite();
                    this.instance.clearStatusCode();
                    return this;
                }
            }

            public static Parser<Result> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public interface ResultOrBuilder extends MessageLiteOrBuilder {
            @Override // com.google.protobuf.MessageLiteOrBuilder
            MessageLite getDefaultInstanceForType();

            Result.StatusCode getStatusCode();

            boolean hasStatusCode();

            @Override // com.google.protobuf.MessageLiteOrBuilder
            boolean isInitialized();
        }

        public static final class Data extends GeneratedMessageLite<Data, Data.Builder> implements DataOrBuilder {
            public static final int APK_FEEDBACK_FIELD_NUMBER = 4;
            public static final int FILE_FEEDBACK_FIELD_NUMBER = 1;
            public static final int IP_FEEDBACK_FIELD_NUMBER = 3;
            public static final int URL_FEEDBACK_FIELD_NUMBER = 2;
            private static final Data DEFAULT_INSTANCE = new Data();
            private static volatile Parser<Data> PARSER;
            private Internal.ProtobufList<ApkProtos.Apk.Feedback> apkFeedback_ = GeneratedMessageLite.emptyProtobufList();
            private Internal.ProtobufList<FileProtos.File.Feedback> fileFeedback_ = GeneratedMessageLite.emptyProtobufList();
            private Internal.ProtobufList<IpProtos.Ip.Feedback> ipFeedback_ = GeneratedMessageLite.emptyProtobufList();
            private byte memoizedIsInitialized = 2;
            private Internal.ProtobufList<UrlProtos.Url.Feedback> urlFeedback_ = GeneratedMessageLite.emptyProtobufList();

            static {
                GeneratedMessageLite.registerDefaultInstance(Data.class, DEFAULT_INSTANCE);
            }

            private Data() {
            }

            public static Data getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
            public List<FileProtos.File.Feedback> getFileFeedbackList() {
                return this.fileFeedback_;
            }

            public List<? extends FileProtos.File.FeedbackOrBuilder> getFileFeedbackOrBuilderList() {
                return this.fileFeedback_;
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
            public int getFileFeedbackCount() {
                return this.fileFeedback_.size();
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
            public FileProtos.File.Feedback getFileFeedback(int i) {
                return this.fileFeedback_.get(i);
            }

            public FileProtos.File.FeedbackOrBuilder getFileFeedbackOrBuilder(int i) {
                return this.fileFeedback_.get(i);
            }

            private void ensureFileFeedbackIsMutable() {
                Internal.ProtobufList<FileProtos.File.Feedback> feedbackList = this.fileFeedback_;
                if (!feedbackList.isModifiable()) {
                    this.fileFeedback_ = GeneratedMessageLite.mutableCopy(feedbackList);
                }
            }

            private void setFileFeedback(int i, FileProtos.File.Feedback feedback) {
                feedback.getClass();
                ensureFileFeedbackIsMutable();
                this.fileFeedback_.set(i, feedback);
            }

            private void addFileFeedback(FileProtos.File.Feedback feedback) {
                feedback.getClass();
                ensureFileFeedbackIsMutable();
                this.fileFeedback_.add(feedback);
            }

            private void addFileFeedback(int i, FileProtos.File.Feedback feedback) {
                feedback.getClass();
                ensureFileFeedbackIsMutable();
                this.fileFeedback_.add(i, feedback);
            }

            private void addAllFileFeedback(Iterable<? extends FileProtos.File.Feedback> iterable) {
                ensureFileFeedbackIsMutable();
                AbstractMessageLite.addAll(iterable, this.fileFeedback_);
            }

            private void clearFileFeedback() {
                this.fileFeedback_ = GeneratedMessageLite.emptyProtobufList();
            }

            private void removeFileFeedback(int i) {
                ensureFileFeedbackIsMutable();
                this.fileFeedback_.remove(i);
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
            public List<UrlProtos.Url.Feedback> getUrlFeedbackList() {
                return this.urlFeedback_;
            }

            public List<? extends UrlProtos.Url.FeedbackOrBuilder> getUrlFeedbackOrBuilderList() {
                return this.urlFeedback_;
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
            public int getUrlFeedbackCount() {
                return this.urlFeedback_.size();
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
            public UrlProtos.Url.Feedback getUrlFeedback(int i) {
                return this.urlFeedback_.get(i);
            }

            public UrlProtos.Url.FeedbackOrBuilder getUrlFeedbackOrBuilder(int i) {
                return this.urlFeedback_.get(i);
            }

            private void ensureUrlFeedbackIsMutable() {
                Internal.ProtobufList<UrlProtos.Url.Feedback> feedbackList = this.urlFeedback_;
                if (!feedbackList.isModifiable()) {
                    this.urlFeedback_ = GeneratedMessageLite.mutableCopy(feedbackList);
                }
            }

            private void setUrlFeedback(int i, UrlProtos.Url.Feedback feedback) {
                feedback.getClass();
                ensureUrlFeedbackIsMutable();
                this.urlFeedback_.set(i, feedback);
            }

            private void addUrlFeedback(UrlProtos.Url.Feedback feedback) {
                feedback.getClass();
                ensureUrlFeedbackIsMutable();
                this.urlFeedback_.add(feedback);
            }

            private void addUrlFeedback(int i, UrlProtos.Url.Feedback feedback) {
                feedback.getClass();
                ensureUrlFeedbackIsMutable();
                this.urlFeedback_.add(i, feedback);
            }

            private void addAllUrlFeedback(Iterable<? extends UrlProtos.Url.Feedback> iterable) {
                ensureUrlFeedbackIsMutable();
                AbstractMessageLite.addAll(iterable, this.urlFeedback_);
            }

            private void clearUrlFeedback() {
                this.urlFeedback_ = GeneratedMessageLite.emptyProtobufList();
            }

            private void removeUrlFeedback(int i) {
                ensureUrlFeedbackIsMutable();
                this.urlFeedback_.remove(i);
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
            public List<IpProtos.Ip.Feedback> getIpFeedbackList() {
                return this.ipFeedback_;
            }

            public List<? extends IpProtos.Ip.FeedbackOrBuilder> getIpFeedbackOrBuilderList() {
                return this.ipFeedback_;
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
            public int getIpFeedbackCount() {
                return this.ipFeedback_.size();
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
            public IpProtos.Ip.Feedback getIpFeedback(int i) {
                return this.ipFeedback_.get(i);
            }

            public IpProtos.Ip.FeedbackOrBuilder getIpFeedbackOrBuilder(int i) {
                return this.ipFeedback_.get(i);
            }

            private void ensureIpFeedbackIsMutable() {
                Internal.ProtobufList<IpProtos.Ip.Feedback> feedbackList = this.ipFeedback_;
                if (!feedbackList.isModifiable()) {
                    this.ipFeedback_ = GeneratedMessageLite.mutableCopy(feedbackList);
                }
            }

            private void setIpFeedback(int i, IpProtos.Ip.Feedback feedback) {
                feedback.getClass();
                ensureIpFeedbackIsMutable();
                this.ipFeedback_.set(i, feedback);
            }

            private void addIpFeedback(IpProtos.Ip.Feedback feedback) {
                feedback.getClass();
                ensureIpFeedbackIsMutable();
                this.ipFeedback_.add(feedback);
            }

            private void addIpFeedback(int i, IpProtos.Ip.Feedback feedback) {
                feedback.getClass();
                ensureIpFeedbackIsMutable();
                this.ipFeedback_.add(i, feedback);
            }

            private void addAllIpFeedback(Iterable<? extends IpProtos.Ip.Feedback> iterable) {
                ensureIpFeedbackIsMutable();
                AbstractMessageLite.addAll(iterable, this.ipFeedback_);
            }

            private void clearIpFeedback() {
                this.ipFeedback_ = GeneratedMessageLite.emptyProtobufList();
            }

            private void removeIpFeedback(int i) {
                ensureIpFeedbackIsMutable();
                this.ipFeedback_.remove(i);
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
            public List<ApkProtos.Apk.Feedback> getApkFeedbackList() {
                return this.apkFeedback_;
            }

            public List<? extends ApkProtos.Apk.FeedbackOrBuilder> getApkFeedbackOrBuilderList() {
                return this.apkFeedback_;
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
            public int getApkFeedbackCount() {
                return this.apkFeedback_.size();
            }

            @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
            public ApkProtos.Apk.Feedback getApkFeedback(int i) {
                return this.apkFeedback_.get(i);
            }

            public ApkProtos.Apk.FeedbackOrBuilder getApkFeedbackOrBuilder(int i) {
                return this.apkFeedback_.get(i);
            }

            private void ensureApkFeedbackIsMutable() {
                Internal.ProtobufList<ApkProtos.Apk.Feedback> feedbackList = this.apkFeedback_;
                if (!feedbackList.isModifiable()) {
                    this.apkFeedback_ = GeneratedMessageLite.mutableCopy(feedbackList);
                }
            }

            private void setApkFeedback(int i, ApkProtos.Apk.Feedback feedback) {
                feedback.getClass();
                ensureApkFeedbackIsMutable();
                this.apkFeedback_.set(i, feedback);
            }

            private void addApkFeedback(ApkProtos.Apk.Feedback feedback) {
                feedback.getClass();
                ensureApkFeedbackIsMutable();
                this.apkFeedback_.add(feedback);
            }

            private void addApkFeedback(int i, ApkProtos.Apk.Feedback feedback) {
                feedback.getClass();
                ensureApkFeedbackIsMutable();
                this.apkFeedback_.add(i, feedback);
            }

            private void addAllApkFeedback(Iterable<? extends ApkProtos.Apk.Feedback> iterable) {
                ensureApkFeedbackIsMutable();
                AbstractMessageLite.addAll(iterable, this.apkFeedback_);
            }

            private void clearApkFeedback() {
                this.apkFeedback_ = GeneratedMessageLite.emptyProtobufList();
            }

            private void removeApkFeedback(int i) {
                ensureApkFeedbackIsMutable();
                this.apkFeedback_.remove(i);
            }

            public static Data parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Data parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Data parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static Data parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
            }

            public static Data parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static Data parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static Data parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            }

            public static Data parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
            }

            public static Data parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
            }

            public static Data parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
            }

            public static Data parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static Data parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Data data) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(data);
            }

            @Override // com.google.protobuf.GeneratedMessageLite
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object otherObj) {
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Data();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objects = {"fileFeedback_", FileProtos.File.Feedback.class, "urlFeedback_", UrlProtos.Url.Feedback.class, "ipFeedback_", IpProtos.Ip.Feedback.class, "apkFeedback_", ApkProtos.Apk.Feedback.class};
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0004\u0004\u0001\u041b\u0002\u041b\u0003\u041b\u0004\u041b", objects);
                    case SET_MEMOIZED_IS_INITIALIZED:
                        this.memoizedIsInitialized = (byte) (obj == null ? 0 : 1);
                        return null;
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<Data> parser = PARSER;
                        if (parser == null) {
                            synchronized (Data.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return this.memoizedIsInitialized;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Data, Builder> implements DataOrBuilder {
                public Builder addFileFeedback(FileProtos.File.Feedback feedback) {
                    copyOnWrite();
                    this.instance.addFileFeedback(feedback);
                    return this;
                }

                public Builder addUrlFeedback(UrlProtos.Url.Feedback feedback) {
                    copyOnWrite();
                    this.instance.addUrlFeedback(feedback);
                    return this;
                }

                public Builder addIpFeedback(IpProtos.Ip.Feedback feedback) {
                    copyOnWrite();
                    this.instance.addIpFeedback(feedback);
                    return this;
                }

                public Builder addApkFeedback(ApkProtos.Apk.Feedback feedback) {
                    copyOnWrite();
                    this.instance.addApkFeedback(feedback);
                    return this;
                }

                private Builder() {
                    super(Data.DEFAULT_INSTANCE);
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
                public List<FileProtos.File.Feedback> getFileFeedbackList() {
                    return Collections.unmodifiableList(((Data) this.instance).getFileFeedbackList());
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
                public int getFileFeedbackCount() {
                    return this.instance.getFileFeedbackCount();
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
                public FileProtos.File.Feedback getFileFeedback(int i) {
                    return this.instance.getFileFeedback(i);
                }

                public Builder setFileFeedback(int i, FileProtos.File.Feedback feedback) {
                    copyOnWrite();
                    this.instance.setFileFeedback(i, feedback);
                    return this;
                }

                public Builder setFileFeedback(int i, FileProtos.File.Feedback.Builder builder) {
                    copyOnWrite();
                    this.instance.setFileFeedback(i, builder.build());
                    return this;
                }

                public Builder addFileFeedback(int i, FileProtos.File.Feedback feedback) {
                    copyOnWrite();
                    this.instance.addFileFeedback(i, feedback);
                    return this;
                }

                public Builder addFileFeedback(FileProtos.File.Feedback.Builder builder) {
                    copyOnWrite();
                    this.instance.addFileFeedback(builder.build());
                    return this;
                }

                public Builder addFileFeedback(int i, FileProtos.File.Feedback.Builder builder) {
                    copyOnWrite();
                    this.instance.addFileFeedback(i, builder.build());
                    return this;
                }

                public Builder addAllFileFeedback(Iterable<? extends FileProtos.File.Feedback> iterable) {
                    copyOnWrite();
                    this.instance.addAllFileFeedback(iterable);
                    return this;
                }

                public Builder clearFileFeedback() {
                    copyOnWrite();
                    this.instance.clearFileFeedback();
                    return this;
                }

                public Builder removeFileFeedback(int i) {
                    copyOnWrite();
                    this.instance.removeFileFeedback(i);
                    return this;
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
                public List<UrlProtos.Url.Feedback> getUrlFeedbackList() {
                    return Collections.unmodifiableList(((Data) this.instance).getUrlFeedbackList());
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
                public int getUrlFeedbackCount() {
                    return this.instance.getUrlFeedbackCount();
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
                public UrlProtos.Url.Feedback getUrlFeedback(int i) {
                    return this.instance.getUrlFeedback(i);
                }

                public Builder setUrlFeedback(int i, UrlProtos.Url.Feedback feedback) {
                    copyOnWrite();
                    this.instance.setUrlFeedback(i, feedback);
                    return this;
                }

                public Builder setUrlFeedback(int i, UrlProtos.Url.Feedback.Builder builder) {
                    copyOnWrite();
                    this.instance.setUrlFeedback(i, builder.build());
                    return this;
                }

                public Builder addUrlFeedback(int i, UrlProtos.Url.Feedback feedback) {
                    copyOnWrite();
                    this.instance.addUrlFeedback(i, feedback);
                    return this;
                }

                public Builder addUrlFeedback(UrlProtos.Url.Feedback.Builder builder) {
                    copyOnWrite();
                    this.instance.addUrlFeedback(builder.build());
                    return this;
                }

                public Builder addUrlFeedback(int i, UrlProtos.Url.Feedback.Builder builder) {
                    copyOnWrite();
                    this.instance.addUrlFeedback(i, builder.build());
                    return this;
                }

                public Builder addAllUrlFeedback(Iterable<? extends UrlProtos.Url.Feedback> iterable) {
                    copyOnWrite();
                    this.instance.addAllUrlFeedback(iterable);
                    return this;
                }

                public Builder clearUrlFeedback() {
                    copyOnWrite();
                    this.instance.clearUrlFeedback();
                    return this;
                }

                public Builder removeUrlFeedback(int i) {
                    copyOnWrite();
                    this.instance.removeUrlFeedback(i);
                    return this;
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
                public List<IpProtos.Ip.Feedback> getIpFeedbackList() {
                    return Collections.unmodifiableList(((Data) this.instance).getIpFeedbackList());
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
                public int getIpFeedbackCount() {
                    return this.instance.getIpFeedbackCount();
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
                public IpProtos.Ip.Feedback getIpFeedback(int i) {
                    return this.instance.getIpFeedback(i);
                }

                public Builder setIpFeedback(int i, IpProtos.Ip.Feedback feedback) {
                    copyOnWrite();
                    this.instance.setIpFeedback(i, feedback);
                    return this;
                }

                public Builder setIpFeedback(int i, IpProtos.Ip.Feedback.Builder builder) {
                    copyOnWrite();
                    this.instance.setIpFeedback(i, builder.build());
                    return this;
                }

                public Builder addIpFeedback(int i, IpProtos.Ip.Feedback feedback) {
                    copyOnWrite();
                    this.instance.addIpFeedback(i, feedback);
                    return this;
                }

                public Builder addIpFeedback(IpProtos.Ip.Feedback.Builder builder) {
                    copyOnWrite();
                    this.instance.addIpFeedback(builder.build());
                    return this;
                }

                public Builder addIpFeedback(int i, IpProtos.Ip.Feedback.Builder builder) {
                    copyOnWrite();
                    this.instance.addIpFeedback(i, builder.build());
                    return this;
                }

                public Builder addAllIpFeedback(Iterable<? extends IpProtos.Ip.Feedback> iterable) {
                    copyOnWrite();
                    this.instance.addAllIpFeedback(iterable);
                    return this;
                }

                public Builder clearIpFeedback() {
                    copyOnWrite();
                    this.instance.clearIpFeedback();
                    return this;
                }

                public Builder removeIpFeedback(int i) {
                    copyOnWrite();
                    this.instance.removeIpFeedback(i);
                    return this;
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
                public List<ApkProtos.Apk.Feedback> getApkFeedbackList() {
                    return Collections.unmodifiableList(((Data) this.instance).getApkFeedbackList());
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
                public int getApkFeedbackCount() {
                    return this.instance.getApkFeedbackCount();
                }

                @Override // com.dalvavio.sxl4.api.FeedbackProtos.Feedback.DataOrBuilder
                public ApkProtos.Apk.Feedback getApkFeedback(int i) {
                    return this.instance.getApkFeedback(i);
                }

                public Builder setApkFeedback(int i, ApkProtos.Apk.Feedback feedback) {
                    copyOnWrite();
                    this.instance.setApkFeedback(i, feedback);
                    return this;
                }

                public Builder setApkFeedback(int i, ApkProtos.Apk.Feedback.Builder builder) {
                    copyOnWrite();
                    this.instance.setApkFeedback(i, builder.build());
                    return this;
                }

                public Builder addApkFeedback(int i, ApkProtos.Apk.Feedback feedback) {
                    copyOnWrite();
                    this.instance.addApkFeedback(i, feedback);
                    return this;
                }

                public Builder addApkFeedback(ApkProtos.Apk.Feedback.Builder builder) {
                    copyOnWrite();
                    this.instance.addApkFeedback(builder.build());
                    return this;
                }

                public Builder addApkFeedback(int i, ApkProtos.Apk.Feedback.Builder builder) {
                    copyOnWrite();
                    this.instance.addApkFeedback(i, builder.build());
                    return this;
                }

                public Builder addAllApkFeedback(Iterable<? extends ApkProtos.Apk.Feedback> iterable) {
                    copyOnWrite();
                    this.instance.addAllApkFeedback(iterable);
                    return this;
                }

                public Builder clearApkFeedback() {
                    copyOnWrite();
                    this.instance.clearApkFeedback();
                    return this;
                }

                public Builder removeApkFeedback(int i) {
                    copyOnWrite();
                    this.instance.removeApkFeedback(i);
                    return this;
                }
            }

            public static Parser<Data> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public interface DataOrBuilder extends MessageLiteOrBuilder {
            ApkProtos.Apk.Feedback getApkFeedback(int i);

            int getApkFeedbackCount();

            List<ApkProtos.Apk.Feedback> getApkFeedbackList();

            @Override // com.google.protobuf.MessageLiteOrBuilder
            MessageLite getDefaultInstanceForType();

            FileProtos.File.Feedback getFileFeedback(int i);

            int getFileFeedbackCount();

            List<FileProtos.File.Feedback> getFileFeedbackList();

            IpProtos.Ip.Feedback getIpFeedback(int i);

            int getIpFeedbackCount();

            List<IpProtos.Ip.Feedback> getIpFeedbackList();

            UrlProtos.Url.Feedback getUrlFeedback(int i);

            int getUrlFeedbackCount();

            List<UrlProtos.Url.Feedback> getUrlFeedbackList();

            @Override // com.google.protobuf.MessageLiteOrBuilder
            boolean isInitialized();
        }
    }
}
