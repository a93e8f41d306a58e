package com.dalvavio.sxl4.api;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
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

public final class MetricsProtos {
    private MetricsProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public static final class Metrics extends GeneratedMessageLite<Metrics, Metrics.Builder> implements MetricsOrBuilder {
        private static final Metrics DEFAULT_INSTANCE;
        private static volatile Parser<Metrics> PARSER;

        private Metrics() {
        }

        static {
            Metrics metrics = new Metrics();
            DEFAULT_INSTANCE = metrics;
            GeneratedMessageLite.registerDefaultInstance(Metrics.class, metrics);
        }

        public static Metrics getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Metrics metrics) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(metrics);
        }

        public static Metrics parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Metrics parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static Metrics parseFrom(com.google.protobuf.CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Metrics parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Metrics parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static Metrics parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
        }

        public static Metrics parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Metrics parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Metrics parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Metrics parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Metrics parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Metrics parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static final class Result extends GeneratedMessageLite<Result, Result.Builder> implements ResultOrBuilder {
            private static final Result DEFAULT_INSTANCE;
            private static volatile Parser<Result> PARSER = null;
            public static final int STATUS_CODE_FIELD_NUMBER = 1;
            private int bitField0_;
            private int statusCode_ = 1;

            public enum StatusCode implements Internal.EnumLite {
                SUCCESS(1),
                INVALID_DATA(2);

                public static final int INVALID_DATA_VALUE = 2;
                public static final int SUCCESS_VALUE = 1;
                private static final Internal.EnumLiteMap<StatusCode> internalValueMap = new Internal.EnumLiteMap<StatusCode>() {
                    @Override
                    public StatusCode findValueByNumber(int i) {
                        return StatusCode.forNumber(i);
                    }
                };
                private final int value;

                @Deprecated
                public static StatusCode valueOf(int i) {
                    return forNumber(i);
                }

                @Override
                public final int getNumber() {
                    return this.value;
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

                private static final class StatusCodeVerifier implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE = new StatusCodeVerifier();

                    private StatusCodeVerifier() {
                    }

                    @Override
                    public boolean isInRange(int i) {
                        return StatusCode.forNumber(i) != null;
                    }
                }

                private StatusCode(int i) {
                    this.value = i;
                }
            }

            private Result() {
            }

            static {
                Result result = new Result();
                DEFAULT_INSTANCE = result;
                GeneratedMessageLite.registerDefaultInstance(Result.class, result);
            }

            public static Result getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Result result) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(result);
            }

            public static Result parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            }

            public static Result parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
            }

            public static Result parseFrom(com.google.protobuf.CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Result parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Result parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
            }

            public static Result parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
            }

            public static Result parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static Result parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static Result parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static Result parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static Result parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static Result parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
            }

            private void setStatusCode(StatusCode statusCode) {
                this.statusCode_ = statusCode.getNumber();
                this.bitField0_ |= 1;
            }

            private void clearStatusCode() {
                this.bitField0_ &= -2;
                this.statusCode_ = 1;
            }

            @Override
            public boolean hasStatusCode() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public StatusCode getStatusCode() {
                StatusCode forNumber = StatusCode.forNumber(this.statusCode_);
                return forNumber == null ? StatusCode.SUCCESS : forNumber;
            }

            @Override
            protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Result();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u100c\u0000", new Object[]{"bitField0_", "statusCode_", StatusCode.internalGetVerifier()});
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
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Result, Builder> implements ResultOrBuilder {
                private Builder() {
                    super(Result.DEFAULT_INSTANCE);
                }

                @Override
                public boolean hasStatusCode() {
                    return this.instance.hasStatusCode();
                }

                @Override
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
            @Override
            MessageLite getDefaultInstanceForType();

            Result.StatusCode getStatusCode();

            boolean hasStatusCode();

            @Override
            boolean isInitialized();
        }

        public static final class Data extends GeneratedMessageLite<Data, Data.Builder> implements DataOrBuilder {
            public static final int APK_STATISTICS_FIELD_NUMBER = 4;
            public static final int BUCKETS_FIELD_NUMBER = 5;
            private static final Data DEFAULT_INSTANCE;
            public static final int FILE_STATISTICS_FIELD_NUMBER = 1;
            public static final int IP_STATISTICS_FIELD_NUMBER = 3;
            private static volatile Parser<Data> PARSER = null;
            public static final int URI_STATISTICS_FIELD_NUMBER = 2;
            private Statistics apkStatistics_;
            private int bitField0_;
            private Statistics fileStatistics_;
            private Statistics ipStatistics_;
            private Statistics uriStatistics_;
            private Internal.ProtobufList<Latency> buckets_ = GeneratedMessageLite.emptyProtobufList();

            public static final class Statistics extends GeneratedMessageLite<Statistics, Statistics.Builder> implements StatisticsOrBuilder {
                public static final int CACHE_HITS_FIELD_NUMBER = 2;
                public static final int COUNT_FIELD_NUMBER = 1;
                private static final Statistics DEFAULT_INSTANCE;
                private static volatile Parser<Statistics> PARSER = null;
                public static final int TIMEOUTS_FIELD_NUMBER = 3;
                private int bitField0_;
                private int cacheHits_;
                private int count_;
                private int timeouts_;

                private Statistics() {
                }

                static {
                    Statistics statistics = new Statistics();
                    DEFAULT_INSTANCE = statistics;
                    GeneratedMessageLite.registerDefaultInstance(Statistics.class, statistics);
                }

                public static Statistics getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Builder newBuilder() {
                    return (Builder) DEFAULT_INSTANCE.createBuilder();
                }

                public static Builder newBuilder(Statistics statistics) {
                    return (Builder) DEFAULT_INSTANCE.createBuilder(statistics);
                }

                public static Statistics parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
                }

                public static Statistics parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
                }

                public static Statistics parseFrom(com.google.protobuf.CodedInputStream input) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static Statistics parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static Statistics parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
                }

                public static Statistics parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
                }

                public static Statistics parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
                }

                public static Statistics parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
                }

                public static Statistics parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
                }

                public static Statistics parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
                }

                public static Statistics parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
                }

                public static Statistics parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
                }

                private void setCount(int i) {
                    this.bitField0_ |= 1;
                    this.count_ = i;
                }

                private void clearCount() {
                    this.bitField0_ &= -2;
                    this.count_ = 0;
                }

                @Override
                public boolean hasCount() {
                    return (this.bitField0_ & 1) != 0;
                }

                @Override
                public int getCount() {
                    return this.count_;
                }

                private void setCacheHits(int i) {
                    this.bitField0_ |= 2;
                    this.cacheHits_ = i;
                }

                private void clearCacheHits() {
                    this.bitField0_ &= -3;
                    this.cacheHits_ = 0;
                }

                @Override
                public boolean hasCacheHits() {
                    return (this.bitField0_ & 2) != 0;
                }

                @Override
                public int getCacheHits() {
                    return this.cacheHits_;
                }

                private void setTimeouts(int i) {
                    this.bitField0_ |= 4;
                    this.timeouts_ = i;
                }

                private void clearTimeouts() {
                    this.bitField0_ &= -5;
                    this.timeouts_ = 0;
                }

                @Override
                public boolean hasTimeouts() {
                    return (this.bitField0_ & 4) != 0;
                }

                @Override
                public int getTimeouts() {
                    return this.timeouts_;
                }

                @Override
                protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                    switch (methodToInvoke) {
                        case NEW_MUTABLE_INSTANCE:
                            return new Statistics();
                        case NEW_BUILDER:
                            return new Builder();
                        case BUILD_MESSAGE_INFO:
                            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u100b\u0000\u0002\u100b\u0001\u0003\u100b\u0002", new Object[]{"bitField0_", "count_", "cacheHits_", "timeouts_"});
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        case GET_PARSER:
                            Parser<Statistics> parser = PARSER;
                            if (parser == null) {
                                synchronized (Statistics.class) {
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

                public static final class Builder extends GeneratedMessageLite.Builder<Statistics, Builder> implements StatisticsOrBuilder {
                    private Builder() {
                        super(Statistics.DEFAULT_INSTANCE);
                    }

                    @Override
                    public boolean hasCount() {
                        return this.instance.hasCount();
                    }

                    @Override
                    public int getCount() {
                        return this.instance.getCount();
                    }

                    public Builder setCount(int i) {
                        copyOnWrite();
                        this.instance.setCount(i);
                        return this;
                    }

                    public Builder clearCount() {
                        copyOnWrite();
                        this.instance.clearCount();
                        return this;
                    }

                    @Override
                    public boolean hasCacheHits() {
                        return this.instance.hasCacheHits();
                    }

                    @Override
                    public int getCacheHits() {
                        return this.instance.getCacheHits();
                    }

                    public Builder setCacheHits(int i) {
                        copyOnWrite();
                        this.instance.setCacheHits(i);
                        return this;
                    }

                    public Builder clearCacheHits() {
                        copyOnWrite();
                        this.instance.clearCacheHits();
                        return this;
                    }

                    @Override
                    public boolean hasTimeouts() {
                        return this.instance.hasTimeouts();
                    }

                    @Override
                    public int getTimeouts() {
                        return this.instance.getTimeouts();
                    }

                    public Builder setTimeouts(int i) {
                        copyOnWrite();
                        this.instance.setTimeouts(i);
                        return this;
                    }

                    public Builder clearTimeouts() {
                        copyOnWrite();
                        this.instance.clearTimeouts();
                        return this;
                    }
                }

                public static Parser<Statistics> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }
            }

            public interface StatisticsOrBuilder extends MessageLiteOrBuilder {
                int getCacheHits();

                int getCount();

                @Override
                MessageLite getDefaultInstanceForType();

                int getTimeouts();

                boolean hasCacheHits();

                boolean hasCount();

                boolean hasTimeouts();

                @Override
                boolean isInitialized();
            }

            public static final class Latency extends GeneratedMessageLite<Latency, Latency.Builder> implements LatencyOrBuilder {
                public static final int BUCKET_FIELD_NUMBER = 2;
                public static final int COUNT_FIELD_NUMBER = 1;
                private static final Latency DEFAULT_INSTANCE;
                public static final int PERIOD_FIELD_NUMBER = 3;
                private static volatile Parser<Latency> PARSER = null;
                private ByteString bucket_ = ByteString.EMPTY;
                private int bitField0_;
                private int count_;
                private int period_;

                private Latency() {
                }

                static {
                    Latency latency = new Latency();
                    DEFAULT_INSTANCE = latency;
                    GeneratedMessageLite.registerDefaultInstance(Latency.class, latency);
                }

                public static Latency getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Builder newBuilder() {
                    return (Builder) DEFAULT_INSTANCE.createBuilder();
                }

                public static Builder newBuilder(Latency latency) {
                    return (Builder) DEFAULT_INSTANCE.createBuilder(latency);
                }

                public static Latency parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
                }

                public static Latency parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
                }

                public static Latency parseFrom(com.google.protobuf.CodedInputStream input) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static Latency parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static Latency parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
                }

                public static Latency parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
                }

                public static Latency parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
                }

                public static Latency parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
                }

                public static Latency parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
                }

                public static Latency parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
                }

                public static Latency parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
                }

                public static Latency parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
                }

                private void setCount(int i) {
                    this.bitField0_ |= 1;
                    this.count_ = i;
                }

                private void clearCount() {
                    this.bitField0_ &= -2;
                    this.count_ = 0;
                }

                @Override
                public boolean hasCount() {
                    return (this.bitField0_ & 1) != 0;
                }

                @Override
                public int getCount() {
                    return this.count_;
                }

                private void setBucket(ByteString byteString) {
                    byteString.getClass();
                    this.bitField0_ |= 2;
                    this.bucket_ = byteString;
                }

                private void clearBucket() {
                    this.bitField0_ &= -3;
                    this.bucket_ = getDefaultInstance().getBucket();
                }

                @Override
                public boolean hasBucket() {
                    return (this.bitField0_ & 2) != 0;
                }

                @Override
                public ByteString getBucket() {
                    return this.bucket_;
                }

                private void setPeriod(int i) {
                    this.bitField0_ |= 4;
                    this.period_ = i;
                }

                private void clearPeriod() {
                    this.bitField0_ &= -5;
                    this.period_ = 0;
                }

                @Override
                public boolean hasPeriod() {
                    return (this.bitField0_ & 4) != 0;
                }

                @Override
                public int getPeriod() {
                    return this.period_;
                }

                @Override
                protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                    switch (methodToInvoke) {
                        case NEW_MUTABLE_INSTANCE:
                            return new Latency();
                        case NEW_BUILDER:
                            return new Builder();
                        case BUILD_MESSAGE_INFO:
                            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u100b\u0000\u0002\u100a\u0001\u0003\u100b\u0002", new Object[]{"bitField0_", "count_", "bucket_", "period_"});
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        case GET_PARSER:
                            Parser<Latency> parser = PARSER;
                            if (parser == null) {
                                synchronized (Latency.class) {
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

                public static final class Builder extends GeneratedMessageLite.Builder<Latency, Builder> implements LatencyOrBuilder {
                    private Builder() {
                        super(Latency.DEFAULT_INSTANCE);
                    }

                    @Override
                    public boolean hasCount() {
                        return this.instance.hasCount();
                    }

                    @Override
                    public int getCount() {
                        return this.instance.getCount();
                    }

                    public Builder setCount(int i) {
                        copyOnWrite();
                        this.instance.setCount(i);
                        return this;
                    }

                    public Builder clearCount() {
                        copyOnWrite();
                        this.instance.clearCount();
                        return this;
                    }

                    @Override
                    public boolean hasBucket() {
                        return this.instance.hasBucket();
                    }

                    @Override
                    public ByteString getBucket() {
                        return this.instance.getBucket();
                    }

                    public Builder setBucket(ByteString byteString) {
                        copyOnWrite();
                        this.instance.setBucket(byteString);
                        return this;
                    }

                    public Builder clearBucket() {
                        copyOnWrite();
                        this.instance.clearBucket();
                        return this;
                    }

                    @Override
                    public boolean hasPeriod() {
                        return this.instance.hasPeriod();
                    }

                    @Override
                    public int getPeriod() {
                        return this.instance.getPeriod();
                    }

                    public Builder setPeriod(int i) {
                        copyOnWrite();
                        this.instance.setPeriod(i);
                        return this;
                    }

                    public Builder clearPeriod() {
                        copyOnWrite();
                        this.instance.clearPeriod();
                        return this;
                    }
                }

                public static Parser<Latency> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }
            }

            public interface LatencyOrBuilder extends MessageLiteOrBuilder {
                ByteString getBucket();

                int getCount();

                @Override
                MessageLite getDefaultInstanceForType();

                int getPeriod();

                boolean hasBucket();

                boolean hasCount();

                boolean hasPeriod();

                @Override
                boolean isInitialized();
            }

            private Data() {
            }

            static {
                Data data = new Data();
                DEFAULT_INSTANCE = data;
                GeneratedMessageLite.registerDefaultInstance(Data.class, data);
            }

            public static Data getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Data data) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(data);
            }

            public static Data parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            }

            public static Data parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
            }

            public static Data parseFrom(com.google.protobuf.CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Data parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Data parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
            }

            public static Data parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
            }

            public static Data parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static Data parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static Data parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static Data parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static Data parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static Data parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
            }

            private void setFileStatistics(Statistics statistics) {
                statistics.getClass();
                this.fileStatistics_ = statistics;
                this.bitField0_ |= 1;
            }

            private void mergeFileStatistics(Statistics statistics) {
                statistics.getClass();
                Statistics statistics2 = this.fileStatistics_;
                if (statistics2 == null || statistics2 == Statistics.getDefaultInstance()) {
                    this.fileStatistics_ = statistics;
                } else {
                    this.fileStatistics_ = Statistics.newBuilder(this.fileStatistics_).mergeFrom(statistics).buildPartial();
                }
                this.bitField0_ |= 1;
            }

            private void clearFileStatistics() {
                this.fileStatistics_ = null;
                this.bitField0_ &= -2;
            }

            @Override
            public boolean hasFileStatistics() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public Statistics getFileStatistics() {
                Statistics statistics = this.fileStatistics_;
                return statistics == null ? Statistics.getDefaultInstance() : statistics;
            }

            private void setUriStatistics(Statistics statistics) {
                statistics.getClass();
                this.uriStatistics_ = statistics;
                this.bitField0_ |= 2;
            }

            private void mergeUriStatistics(Statistics statistics) {
                statistics.getClass();
                Statistics statistics2 = this.uriStatistics_;
                if (statistics2 == null || statistics2 == Statistics.getDefaultInstance()) {
                    this.uriStatistics_ = statistics;
                } else {
                    this.uriStatistics_ = Statistics.newBuilder(this.uriStatistics_).mergeFrom(statistics).buildPartial();
                }
                this.bitField0_ |= 2;
            }

            private void clearUriStatistics() {
                this.uriStatistics_ = null;
                this.bitField0_ &= -3;
            }

            @Override
            public boolean hasUriStatistics() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public Statistics getUriStatistics() {
                Statistics statistics = this.uriStatistics_;
                return statistics == null ? Statistics.getDefaultInstance() : statistics;
            }

            private void setIpStatistics(Statistics statistics) {
                statistics.getClass();
                this.ipStatistics_ = statistics;
                this.bitField0_ |= 4;
            }

            private void mergeIpStatistics(Statistics statistics) {
                statistics.getClass();
                Statistics statistics2 = this.ipStatistics_;
                if (statistics2 == null || statistics2 == Statistics.getDefaultInstance()) {
                    this.ipStatistics_ = statistics;
                } else {
                    this.ipStatistics_ = Statistics.newBuilder(this.ipStatistics_).mergeFrom(statistics).buildPartial();
                }
                this.bitField0_ |= 4;
            }

            private void clearIpStatistics() {
                this.ipStatistics_ = null;
                this.bitField0_ &= -5;
            }

            @Override
            public boolean hasIpStatistics() {
                return (this.bitField0_ & 4) != 0;
            }

            @Override
            public Statistics getIpStatistics() {
                Statistics statistics = this.ipStatistics_;
                return statistics == null ? Statistics.getDefaultInstance() : statistics;
            }

            private void setApkStatistics(Statistics statistics) {
                statistics.getClass();
                this.apkStatistics_ = statistics;
                this.bitField0_ |= 8;
            }

            private void mergeApkStatistics(Statistics statistics) {
                statistics.getClass();
                Statistics statistics2 = this.apkStatistics_;
                if (statistics2 == null || statistics2 == Statistics.getDefaultInstance()) {
                    this.apkStatistics_ = statistics;
                } else {
                    this.apkStatistics_ = Statistics.newBuilder(this.apkStatistics_).mergeFrom(statistics).buildPartial();
                }
                this.bitField0_ |= 8;
            }

            private void clearApkStatistics() {
                this.apkStatistics_ = null;
                this.bitField0_ &= -9;
            }

            @Override
            public boolean hasApkStatistics() {
                return (this.bitField0_ & 8) != 0;
            }

            @Override
            public Statistics getApkStatistics() {
                Statistics statistics = this.apkStatistics_;
                return statistics == null ? Statistics.getDefaultInstance() : statistics;
            }

            @Override
            public List<Latency> getBucketsList() {
                return this.buckets_;
            }

            public List<? extends LatencyOrBuilder> getBucketsOrBuilderList() {
                return this.buckets_;
            }

            @Override
            public int getBucketsCount() {
                return this.buckets_.size();
            }

            @Override
            public Latency getBuckets(int i) {
                return this.buckets_.get(i);
            }

            public LatencyOrBuilder getBucketsOrBuilder(int i) {
                return this.buckets_.get(i);
            }

            private void ensureBucketsIsMutable() {
                Internal.ProtobufList<Latency> buckets = this.buckets_;
                if (!buckets.isModifiable()) {
                    this.buckets_ = GeneratedMessageLite.mutableCopy(buckets);
                }
            }

            private void setBuckets(int i, Latency latency) {
                latency.getClass();
                ensureBucketsIsMutable();
                this.buckets_.set(i, latency);
            }

            private void addBuckets(Latency latency) {
                latency.getClass();
                ensureBucketsIsMutable();
                this.buckets_.add(latency);
            }

            private void addBuckets(int i, Latency latency) {
                latency.getClass();
                ensureBucketsIsMutable();
                this.buckets_.add(i, latency);
            }

            private void addAllBuckets(Iterable<? extends Latency> iterable) {
                ensureBucketsIsMutable();
                AbstractMessageLite.addAll(iterable, this.buckets_);
            }

            private void clearBuckets() {
                this.buckets_ = GeneratedMessageLite.emptyProtobufList();
            }

            private void removeBuckets(int i) {
                ensureBucketsIsMutable();
                this.buckets_.remove(i);
            }

            @Override
            protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Data();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0001\u0000\u0001\u1009\u0000\u0002\u1009\u0001\u0003\u1009\u0002\u0004\u1009\u0003\u0005\u001b", new Object[]{"bitField0_", "fileStatistics_", "uriStatistics_", "ipStatistics_", "apkStatistics_", "buckets_", Latency.class});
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
                        return (byte) 1;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Data, Builder> implements DataOrBuilder {
                private Builder() {
                    super(Data.DEFAULT_INSTANCE);
                }

                @Override
                public boolean hasFileStatistics() {
                    return this.instance.hasFileStatistics();
                }

                @Override
                public Statistics getFileStatistics() {
                    return this.instance.getFileStatistics();
                }

                public Builder setFileStatistics(Statistics statistics) {
                    copyOnWrite();
                    this.instance.setFileStatistics(statistics);
                    return this;
                }

                public Builder setFileStatistics(Statistics.Builder builder) {
                    copyOnWrite();
                    this.instance.setFileStatistics(builder.build());
                    return this;
                }

                public Builder mergeFileStatistics(Statistics statistics) {
                    copyOnWrite();
                    this.instance.mergeFileStatistics(statistics);
                    return this;
                }

                public Builder clearFileStatistics() {
                    copyOnWrite();
                    this.instance.clearFileStatistics();
                    return this;
                }

                @Override
                public boolean hasUriStatistics() {
                    return this.instance.hasUriStatistics();
                }

                @Override
                public Statistics getUriStatistics() {
                    return this.instance.getUriStatistics();
                }

                public Builder setUriStatistics(Statistics statistics) {
                    copyOnWrite();
                    this.instance.setUriStatistics(statistics);
                    return this;
                }

                public Builder setUriStatistics(Statistics.Builder builder) {
                    copyOnWrite();
                    this.instance.setUriStatistics(builder.build());
                    return this;
                }

                public Builder mergeUriStatistics(Statistics statistics) {
                    copyOnWrite();
                    this.instance.mergeUriStatistics(statistics);
                    return this;
                }

                public Builder clearUriStatistics() {
                    copyOnWrite();
                    this.instance.clearUriStatistics();
                    return this;
                }

                @Override
                public boolean hasIpStatistics() {
                    return this.instance.hasIpStatistics();
                }

                @Override
                public Statistics getIpStatistics() {
                    return this.instance.getIpStatistics();
                }

                public Builder setIpStatistics(Statistics statistics) {
                    copyOnWrite();
                    this.instance.setIpStatistics(statistics);
                    return this;
                }

                public Builder setIpStatistics(Statistics.Builder builder) {
                    copyOnWrite();
                    this.instance.setIpStatistics(builder.build());
                    return this;
                }

                public Builder mergeIpStatistics(Statistics statistics) {
                    copyOnWrite();
                    this.instance.mergeIpStatistics(statistics);
                    return this;
                }

                public Builder clearIpStatistics() {
                    copyOnWrite();
                    this.instance.clearIpStatistics();
                    return this;
                }

                @Override
                public boolean hasApkStatistics() {
                    return this.instance.hasApkStatistics();
                }

                @Override
                public Statistics getApkStatistics() {
                    return this.instance.getApkStatistics();
                }

                public Builder setApkStatistics(Statistics statistics) {
                    copyOnWrite();
                    this.instance.setApkStatistics(statistics);
                    return this;
                }

                public Builder setApkStatistics(Statistics.Builder builder) {
                    copyOnWrite();
                    this.instance.setApkStatistics(builder.build());
                    return this;
                }

                public Builder mergeApkStatistics(Statistics statistics) {
                    copyOnWrite();
                    this.instance.mergeApkStatistics(statistics);
                    return this;
                }

                public Builder clearApkStatistics() {
                    copyOnWrite();
                    this.instance.clearApkStatistics();
                    return this;
                }

                @Override
                public List<Latency> getBucketsList() {
                    return Collections.unmodifiableList(this.instance.getBucketsList());
                }

                @Override
                public int getBucketsCount() {
                    return this.instance.getBucketsCount();
                }

                @Override
                public Latency getBuckets(int i) {
                    return this.instance.getBuckets(i);
                }

                public Builder setBuckets(int i, Latency latency) {
                    copyOnWrite();
                    this.instance.setBuckets(i, latency);
                    return this;
                }

                public Builder setBuckets(int i, Latency.Builder builder) {
                    copyOnWrite();
                    this.instance.setBuckets(i, builder.build());
                    return this;
                }

                public Builder addBuckets(Latency latency) {
                    copyOnWrite();
                    this.instance.addBuckets(latency);
                    return this;
                }

                public Builder addBuckets(int i, Latency latency) {
                    copyOnWrite();
                    this.instance.addBuckets(i, latency);
                    return this;
                }

                public Builder addBuckets(Latency.Builder builder) {
                    copyOnWrite();
                    this.instance.addBuckets(builder.build());
                    return this;
                }

                public Builder addBuckets(int i, Latency.Builder builder) {
                    copyOnWrite();
                    this.instance.addBuckets(i, builder.build());
                    return this;
                }

                public Builder addAllBuckets(Iterable<? extends Latency> iterable) {
                    copyOnWrite();
                    this.instance.addAllBuckets(iterable);
                    return this;
                }

                public Builder clearBuckets() {
                    copyOnWrite();
                    this.instance.clearBuckets();
                    return this;
                }

                public Builder removeBuckets(int i) {
                    copyOnWrite();
                    this.instance.removeBuckets(i);
                    return this;
                }
            }

            public static Parser<Data> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public interface DataOrBuilder extends MessageLiteOrBuilder {
            Data.Statistics getApkStatistics();

            Data.Latency getBuckets(int i);

            int getBucketsCount();

            List<Data.Latency> getBucketsList();

            @Override
            MessageLite getDefaultInstanceForType();

            Data.Statistics getFileStatistics();

            Data.Statistics getIpStatistics();

            Data.Statistics getUriStatistics();

            boolean hasApkStatistics();

            boolean hasFileStatistics();

            boolean hasIpStatistics();

            boolean hasUriStatistics();

            @Override
            boolean isInitialized();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Metrics();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", (Object[]) null);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Metrics> parser = PARSER;
                    if (parser == null) {
                        synchronized (Metrics.class) {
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

        public static final class Builder extends GeneratedMessageLite.Builder<Metrics, Builder> implements MetricsOrBuilder {
            private Builder() {
                super(Metrics.DEFAULT_INSTANCE);
            }
        }

        public static Parser<Metrics> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface MetricsOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }
}
