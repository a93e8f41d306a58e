package com.dalvavio.sxl4.api.lookup;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.dalvavio.sxl4.api.ApkProtos;
import com.dalvavio.sxl4.api.AuthProtos;
import com.dalvavio.sxl4.api.FeedbackProtos;
import com.dalvavio.sxl4.api.FileProtos;
import com.dalvavio.sxl4.api.IpProtos;
import com.dalvavio.sxl4.api.MetricsProtos;
import com.dalvavio.sxl4.api.ProductProtos;
import com.dalvavio.sxl4.api.UrlProtos;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class LookupProtos {
    private LookupProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public interface RequestOrBuilder extends MessageLiteOrBuilder {
        Request.ProtocolVersion getProtocolVersion();

        int getId();

        AuthProtos.Auth.Credentials getCredentials();

        ProductProtos.ProductInfo getProductInfo();

        Request.Lookup getLookup();

        FeedbackProtos.Feedback.Data getFeedbackData();

        MetricsProtos.Metrics.Data getMetricsData();

        boolean hasCredentials();

        boolean hasFeedbackData();

        boolean hasId();

        boolean hasLookup();

        boolean hasMetricsData();

        boolean hasProductInfo();

        boolean hasProtocolVersion();

        @Override
        boolean isInitialized();

        @Override
        MessageLite getDefaultInstanceForType();
    }

    public interface ResponseOrBuilder extends MessageLiteOrBuilder {
        boolean hasId();

        int getId();

        boolean hasAuthResult();

        AuthProtos.Auth.Result getAuthResult();

        boolean hasLookup();

        LookupProtos.Response.Lookup getLookup();

        boolean hasFeedbackResult();

        FeedbackProtos.Feedback.Result getFeedbackResult();

        boolean hasStatusCode();

        LookupProtos.Response.StatusCode getStatusCode();

        boolean hasMetricsResult();

        MetricsProtos.Metrics.Result getMetricsResult();

        @Override
        boolean isInitialized();

        @Override
        MessageLite getDefaultInstanceForType();
    }

    public static final class Request extends GeneratedMessageLite<Request, Request.Builder> implements RequestOrBuilder {
        private int bitField0_;
        public static final int PROTOCOL_VERSION_FIELD_NUMBER = 1;
        private int protocolVersion_ = 1798241663;
        public static final int ID_FIELD_NUMBER = 2;
        private int id_;
        public static final int CREDENTIALS_FIELD_NUMBER = 3;
        private AuthProtos.Auth.Credentials credentials_;
        public static final int PRODUCT_INFO_FIELD_NUMBER = 4;
        private ProductProtos.ProductInfo productInfo_;
        public static final int LOOKUP_FIELD_NUMBER = 5;
        private LookupProtos.Request.Lookup lookup_;
        public static final int FEEDBACK_DATA_FIELD_NUMBER = 6;
        private FeedbackProtos.Feedback.Data feedbackData_;
        public static final int METRICS_DATA_FIELD_NUMBER = 7;
        private MetricsProtos.Metrics.Data metricsData_;
        private static final LookupProtos.Request DEFAULT_INSTANCE;
        private static volatile Parser<LookupProtos.Request> PARSER;
        private byte memoizedIsInitialized = 2;

        public static LookupProtos.Request.Builder newBuilder() {
            return (LookupProtos.Request.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static LookupProtos.Request.Builder newBuilder(LookupProtos.Request prototype) {
            return (LookupProtos.Request.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static LookupProtos.Request parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static LookupProtos.Request parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LookupProtos.Request parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LookupProtos.Request parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LookupProtos.Request parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LookupProtos.Request parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LookupProtos.Request parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LookupProtos.Request parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LookupProtos.Request parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LookupProtos.Request parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LookupProtos.Request parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LookupProtos.Request parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        private Request() {
        }

        public boolean hasProtocolVersion() {
            return (this.bitField0_ & 1) != 0;
        }

        public LookupProtos.Request.ProtocolVersion getProtocolVersion() {
            LookupProtos.Request.ProtocolVersion result = LookupProtos.Request.ProtocolVersion.forNumber(this.protocolVersion_);
            return result == null ? LookupProtos.Request.ProtocolVersion.VERSION_1_0_0 : result;
        }

        private void setProtocolVersion(LookupProtos.Request.ProtocolVersion value) {
            this.protocolVersion_ = value.getNumber();
            this.bitField0_ |= 1;
        }

        private void clearProtocolVersion() {
            this.bitField0_ &= -2;
            this.protocolVersion_ = 1798241663;
        }

        public boolean hasId() {
            return (this.bitField0_ & 2) != 0;
        }

        public int getId() {
            return this.id_;
        }

        private void setId(int value) {
            this.bitField0_ |= 2;
            this.id_ = value;
        }

        private void clearId() {
            this.bitField0_ &= -3;
            this.id_ = 0;
        }

        public boolean hasCredentials() {
            return (this.bitField0_ & 4) != 0;
        }

        public AuthProtos.Auth.Credentials getCredentials() {
            return this.credentials_ == null ? AuthProtos.Auth.Credentials.getDefaultInstance() : this.credentials_;
        }

        private void setCredentials(AuthProtos.Auth.Credentials value) {
            value.getClass();
            this.credentials_ = value;
            this.bitField0_ |= 4;
        }

        private void mergeCredentials(AuthProtos.Auth.Credentials value) {
            value.getClass();
            if (this.credentials_ != null && this.credentials_ != AuthProtos.Auth.Credentials.getDefaultInstance()) {
                this.credentials_ = AuthProtos.Auth.Credentials.newBuilder(this.credentials_).mergeFrom(value).buildPartial();
            } else {
                this.credentials_ = value;
            }
            this.bitField0_ |= 4;
        }

        private void clearCredentials() {
            this.credentials_ = null;
            this.bitField0_ &= -5;
        }

        public boolean hasProductInfo() {
            return (this.bitField0_ & 8) != 0;
        }

        public ProductProtos.ProductInfo getProductInfo() {
            return this.productInfo_ == null ? ProductProtos.ProductInfo.getDefaultInstance() : this.productInfo_;
        }

        private void setProductInfo(ProductProtos.ProductInfo value) {
            value.getClass();
            this.productInfo_ = value;
            this.bitField0_ |= 8;
        }

        private void mergeProductInfo(ProductProtos.ProductInfo value) {
            value.getClass();
            if (this.productInfo_ != null && this.productInfo_ != ProductProtos.ProductInfo.getDefaultInstance()) {
                this.productInfo_ = ProductProtos.ProductInfo.newBuilder(this.productInfo_).mergeFrom(value).buildPartial();
            } else {
                this.productInfo_ = value;
            }
            this.bitField0_ |= 8;
        }

        private void clearProductInfo() {
            this.productInfo_ = null;
            this.bitField0_ &= -9;
        }

        public boolean hasLookup() {
            return (this.bitField0_ & 16) != 0;
        }

        public LookupProtos.Request.Lookup getLookup() {
            return this.lookup_ == null ? LookupProtos.Request.Lookup.getDefaultInstance() : this.lookup_;
        }

        private void setLookup(LookupProtos.Request.Lookup value) {
            value.getClass();
            this.lookup_ = value;
            this.bitField0_ |= 16;
        }

        private void mergeLookup(LookupProtos.Request.Lookup value) {
            value.getClass();
            if (this.lookup_ != null && this.lookup_ != LookupProtos.Request.Lookup.getDefaultInstance()) {
                this.lookup_ = LookupProtos.Request.Lookup.newBuilder(this.lookup_).mergeFrom(value).buildPartial();
            } else {
                this.lookup_ = value;
            }
            this.bitField0_ |= 16;
        }

        private void clearLookup() {
            this.lookup_ = null;
            this.bitField0_ &= -17;
        }

        public boolean hasFeedbackData() {
            return (this.bitField0_ & 32) != 0;
        }

        public FeedbackProtos.Feedback.Data getFeedbackData() {

            return this.feedbackData_ == null ? FeedbackProtos.Feedback.Data.getDefaultInstance() : this.feedbackData_;
        }

        private void setFeedbackData(FeedbackProtos.Feedback.Data value) {
            value.getClass();
            this.feedbackData_ = value;
            this.bitField0_ |= 32;
        }

        private void mergeFeedbackData(FeedbackProtos.Feedback.Data value) {
            value.getClass();
            if (this.feedbackData_ != null && this.feedbackData_ != FeedbackProtos.Feedback.Data.getDefaultInstance()) {
                this.feedbackData_ = FeedbackProtos.Feedback.Data.newBuilder(this.feedbackData_).mergeFrom(value).buildPartial();
            } else {
                this.feedbackData_ = value;
            }
            this.bitField0_ |= 32;
        }

        private void clearFeedbackData() {
            this.feedbackData_ = null;
            this.bitField0_ &= -33;
        }

        public boolean hasMetricsData() {
            return (this.bitField0_ & 64) != 0;
        }

        public MetricsProtos.Metrics.Data getMetricsData() {
            return this.metricsData_ == null ? MetricsProtos.Metrics.Data.getDefaultInstance() : this.metricsData_;
        }

        private void setMetricsData(MetricsProtos.Metrics.Data value) {
            value.getClass();
            this.metricsData_ = value;
            this.bitField0_ |= 64;
        }

        private void mergeMetricsData(MetricsProtos.Metrics.Data value) {
            value.getClass();
            if (this.metricsData_ != null && this.metricsData_ != MetricsProtos.Metrics.Data.getDefaultInstance()) {
                this.metricsData_ = MetricsProtos.Metrics.Data.newBuilder(this.metricsData_).mergeFrom(value).buildPartial();
            } else {
                this.metricsData_ = value;
            }
            this.bitField0_ |= 64;
        }

        private void clearMetricsData() {
            this.metricsData_ = null;
            this.bitField0_ &= -65;
        }


        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new LookupProtos.Request();
                case NEW_BUILDER:
                    return new LookupProtos.Request.Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"bitField0_", "protocolVersion_", LookupProtos.Request.ProtocolVersion.internalGetVerifier(), "id_", "credentials_", "productInfo_", "lookup_", "feedbackData_", "metricsData_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0000\u0006\u0001\u150c\u0000\u0002\u150b\u0001\u0003\u1509\u0002\u0004\u1509\u0003\u0005\u1409\u0004\u0006\u1409\u0005\u0007\u1009\u0006", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<LookupProtos.Request> parser = PARSER;
                    if (parser == null) {
                        synchronized (LookupProtos.Request.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser = new DefaultInstanceBasedParser<LookupProtos.Request>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return memoizedIsInitialized;
                case SET_MEMOIZED_IS_INITIALIZED:
                    this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            DEFAULT_INSTANCE = new LookupProtos.Request();
            GeneratedMessageLite.registerDefaultInstance(LookupProtos.Request.class, DEFAULT_INSTANCE);
        }

        public static LookupProtos.Request getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<LookupProtos.Request> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Lookup extends GeneratedMessageLite<LookupProtos.Request.Lookup, LookupProtos.Request.Lookup.Builder> implements LookupProtos.Request.LookupOrBuilder {
            private int bitField0_;
            public static final int PRIORITY_FIELD_NUMBER = 1;
            private int priority_ = 1;
            public static final int FILE_QUERIES_FIELD_NUMBER = 2;
            private Internal.ProtobufList<FileProtos.File.Query> fileQueries_ = emptyProtobufList();
            public static final int URL_QUERIES_FIELD_NUMBER = 3;
            private Internal.ProtobufList<UrlProtos.Url.Query> urlQueries_ = emptyProtobufList();
            public static final int IP_QUERIES_FIELD_NUMBER = 4;
            private Internal.ProtobufList<IpProtos.Ip.Query> ipQueries_ = emptyProtobufList();
            public static final int APK_QUERIES_FIELD_NUMBER = 5;
            private Internal.ProtobufList<ApkProtos.Apk.Query> apkQueries_ = emptyProtobufList();
            private static final LookupProtos.Request.Lookup DEFAULT_INSTANCE;
            private static volatile Parser<LookupProtos.Request.Lookup> PARSER;
            private byte memoizedIsInitialized = 2;

            public static LookupProtos.Request.Lookup.Builder newBuilder() {
                return (LookupProtos.Request.Lookup.Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static LookupProtos.Request.Lookup.Builder newBuilder(LookupProtos.Request.Lookup prototype) {
                return (LookupProtos.Request.Lookup.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static LookupProtos.Request.Lookup parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static LookupProtos.Request.Lookup parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static LookupProtos.Request.Lookup parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static LookupProtos.Request.Lookup parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static LookupProtos.Request.Lookup parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static LookupProtos.Request.Lookup parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static LookupProtos.Request.Lookup parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static LookupProtos.Request.Lookup parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static LookupProtos.Request.Lookup parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static LookupProtos.Request.Lookup parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static LookupProtos.Request.Lookup parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static LookupProtos.Request.Lookup parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            private Lookup() {
            }

            public boolean hasPriority() {
                return (this.bitField0_ & 1) != 0;
            }


            public Priority getPriority() {
                Priority result = Priority.forNumber(this.priority_);
                return result == null ? Priority.NORMAL : result;
            }

            private void setPriority(Priority value) {
                this.priority_ = value.getNumber();
                this.bitField0_ |= 1;
            }

            private void clearPriority() {
                this.bitField0_ &= -2;
                this.priority_ = 1;
            }

            public List<FileProtos.File.Query> getFileQueriesList() {
                return this.fileQueries_;
            }

            public List<? extends FileProtos.File.QueryOrBuilder> getFileQueriesOrBuilderList() {
                return this.fileQueries_;
            }

            public int getFileQueriesCount() {
                return this.fileQueries_.size();
            }

            public FileProtos.File.Query getFileQueries(int index) {
                return this.fileQueries_.get(index);
            }

            public FileProtos.File.QueryOrBuilder getFileQueriesOrBuilder(int index) {
                return this.fileQueries_.get(index);
            }

            private void ensureFileQueriesIsMutable() {
                Internal.ProtobufList<FileProtos.File.Query> tmp = this.fileQueries_;
                if (!tmp.isModifiable()) {
                    this.fileQueries_ = GeneratedMessageLite.mutableCopy(tmp);
                }

            }

            private void setFileQueries(int index, FileProtos.File.Query value) {
                value.getClass();
                this.ensureFileQueriesIsMutable();
                this.fileQueries_.set(index, value);
            }

            private void addFileQueries(FileProtos.File.Query value) {
                value.getClass();
                this.ensureFileQueriesIsMutable();
                this.fileQueries_.add(value);
            }

            private void addFileQueries(int index, FileProtos.File.Query value) {
                value.getClass();
                this.ensureFileQueriesIsMutable();
                this.fileQueries_.add(index, value);
            }

            private void addAllFileQueries(Iterable<? extends FileProtos.File.Query> values) {
                this.ensureFileQueriesIsMutable();
                addAll(values, this.fileQueries_);
            }

            private void clearFileQueries() {
                this.fileQueries_ = emptyProtobufList();
            }

            private void removeFileQueries(int index) {
                this.ensureFileQueriesIsMutable();
                this.fileQueries_.remove(index);
            }

            public List<UrlProtos.Url.Query> getUrlQueriesList() {
                return this.urlQueries_;
            }

            public List<? extends UrlProtos.Url.QueryOrBuilder> getUrlQueriesOrBuilderList() {
                return this.urlQueries_;
            }

            public int getUrlQueriesCount() {
                return this.urlQueries_.size();
            }

            public UrlProtos.Url.Query getUrlQueries(int index) {
                return (UrlProtos.Url.Query) this.urlQueries_.get(index);
            }

            public UrlProtos.Url.QueryOrBuilder getUrlQueriesOrBuilder(int index) {
                return (UrlProtos.Url.QueryOrBuilder) this.urlQueries_.get(index);
            }

            private void ensureUrlQueriesIsMutable() {
                Internal.ProtobufList<UrlProtos.Url.Query> tmp = this.urlQueries_;
                if (!tmp.isModifiable()) {
                    this.urlQueries_ = GeneratedMessageLite.mutableCopy(tmp);
                }

            }

            private void setUrlQueries(int index, UrlProtos.Url.Query value) {
                value.getClass();
                this.ensureUrlQueriesIsMutable();
                this.urlQueries_.set(index, value);
            }

            private void addUrlQueries(UrlProtos.Url.Query value) {
                value.getClass();
                this.ensureUrlQueriesIsMutable();
                this.urlQueries_.add(value);
            }

            private void addUrlQueries(int index, UrlProtos.Url.Query value) {
                value.getClass();
                this.ensureUrlQueriesIsMutable();
                this.urlQueries_.add(index, value);
            }

            private void addAllUrlQueries(Iterable<? extends UrlProtos.Url.Query> values) {
                this.ensureUrlQueriesIsMutable();
                addAll(values, this.urlQueries_);
            }

            private void clearUrlQueries() {
                this.urlQueries_ = emptyProtobufList();
            }

            private void removeUrlQueries(int index) {
                this.ensureUrlQueriesIsMutable();
                this.urlQueries_.remove(index);
            }

            public List<IpProtos.Ip.Query> getIpQueriesList() {
                return this.ipQueries_;
            }

            public List<? extends IpProtos.Ip.QueryOrBuilder> getIpQueriesOrBuilderList() {
                return this.ipQueries_;
            }

            public int getIpQueriesCount() {
                return this.ipQueries_.size();
            }

            public IpProtos.Ip.Query getIpQueries(int index) {
                return (IpProtos.Ip.Query) this.ipQueries_.get(index);
            }

            public IpProtos.Ip.QueryOrBuilder getIpQueriesOrBuilder(int index) {
                return (IpProtos.Ip.QueryOrBuilder) this.ipQueries_.get(index);
            }

            private void ensureIpQueriesIsMutable() {
                Internal.ProtobufList<IpProtos.Ip.Query> tmp = this.ipQueries_;
                if (!tmp.isModifiable()) {
                    this.ipQueries_ = GeneratedMessageLite.mutableCopy(tmp);
                }
            }

            private void setIpQueries(int index, IpProtos.Ip.Query value) {
                value.getClass();
                this.ensureIpQueriesIsMutable();
                this.ipQueries_.set(index, value);
            }

            private void addIpQueries(IpProtos.Ip.Query value) {
                value.getClass();
                this.ensureIpQueriesIsMutable();
                this.ipQueries_.add(value);
            }

            private void addIpQueries(int index, IpProtos.Ip.Query value) {
                value.getClass();
                this.ensureIpQueriesIsMutable();
                this.ipQueries_.add(index, value);
            }

            private void addAllIpQueries(Iterable<? extends IpProtos.Ip.Query> values) {
                this.ensureIpQueriesIsMutable();
                addAll(values, this.ipQueries_);
            }

            private void clearIpQueries() {
                this.ipQueries_ = emptyProtobufList();
            }

            private void removeIpQueries(int index) {
                this.ensureIpQueriesIsMutable();
                this.ipQueries_.remove(index);
            }

            public List<ApkProtos.Apk.Query> getApkQueriesList() {
                return this.apkQueries_;
            }

            public List<? extends ApkProtos.Apk.QueryOrBuilder> getApkQueriesOrBuilderList() {
                return this.apkQueries_;
            }

            public int getApkQueriesCount() {
                return this.apkQueries_.size();
            }

            public ApkProtos.Apk.Query getApkQueries(int index) {
                return (ApkProtos.Apk.Query) this.apkQueries_.get(index);
            }

            public ApkProtos.Apk.QueryOrBuilder getApkQueriesOrBuilder(int index) {
                return (ApkProtos.Apk.QueryOrBuilder) this.apkQueries_.get(index);
            }

            private void ensureApkQueriesIsMutable() {
                Internal.ProtobufList<ApkProtos.Apk.Query> tmp = this.apkQueries_;
                if (!tmp.isModifiable()) {
                    this.apkQueries_ = GeneratedMessageLite.mutableCopy(tmp);
                }
            }

            private void setApkQueries(int index, ApkProtos.Apk.Query value) {
                value.getClass();
                this.ensureApkQueriesIsMutable();
                this.apkQueries_.set(index, value);
            }

            private void addApkQueries(ApkProtos.Apk.Query value) {
                value.getClass();
                this.ensureApkQueriesIsMutable();
                this.apkQueries_.add(value);
            }

            private void addApkQueries(int index, ApkProtos.Apk.Query value) {
                value.getClass();
                this.ensureApkQueriesIsMutable();
                this.apkQueries_.add(index, value);
            }

            private void addAllApkQueries(Iterable<? extends ApkProtos.Apk.Query> values) {
                this.ensureApkQueriesIsMutable();
                addAll(values, this.apkQueries_);
            }

            private void clearApkQueries() {
                this.apkQueries_ = emptyProtobufList();
            }

            private void removeApkQueries(int index) {
                this.ensureApkQueriesIsMutable();
                this.apkQueries_.remove(index);
            }

            @Override
            protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new LookupProtos.Request.Lookup();
                    case NEW_BUILDER:
                        return new LookupProtos.Request.Lookup.Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objects = new Object[]{"bitField0_", "priority_", LookupProtos.Request.Lookup.Priority.internalGetVerifier(), "fileQueries_", FileProtos.File.Query.class, "urlQueries_", UrlProtos.Url.Query.class, "ipQueries_", IpProtos.Ip.Query.class, "apkQueries_", ApkProtos.Apk.Query.class};
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0004\u0004\u0001\u100c\u0000\u0002\u041b\u0003\u041b\u0004\u041b\u0005\u041b", objects);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<LookupProtos.Request.Lookup> parser = PARSER;
                        if (parser == null) {
                            synchronized (LookupProtos.Request.Lookup.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }

                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return this.memoizedIsInitialized;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }


            static {
                DEFAULT_INSTANCE = new LookupProtos.Request.Lookup();
                GeneratedMessageLite.registerDefaultInstance(LookupProtos.Request.Lookup.class, DEFAULT_INSTANCE);
            }

            public static LookupProtos.Request.Lookup getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<LookupProtos.Request.Lookup> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            public enum Priority implements EnumLite {
                NORMAL(1),
                HIGH(2);

                public static final int NORMAL_VALUE = 1;
                public static final int HIGH_VALUE = 2;
                private static final EnumLiteMap<Priority> internalValueMap = new EnumLiteMap<Priority>() {
                    @Override
                    public Priority findValueByNumber(int number) {
                        return Priority.forNumber(number);
                    }
                };
                private final int value;

                private Priority(int value) {
                    this.value = value;
                }

                @Override
                public final int getNumber() {
                    return this.value;
                }

                /**
                 * @param value The number of the enum to look for.
                 * @return The enum associated with the given number.
                 * @deprecated Use {@link #forNumber(int)} instead.
                 */
                @Deprecated
                public static Priority valueOf(int value) {
                    return forNumber(value);
                }

                public static Priority forNumber(int value) {
                    switch (value) {
                        case 1:
                            return NORMAL;
                        case 2:
                            return HIGH;
                        default:
                            return null;
                    }
                }

                public static EnumLiteMap<Priority> internalGetValueMap() {
                    return internalValueMap;
                }

                public static EnumVerifier internalGetVerifier() {
                    return Priority.PriorityVerifier.INSTANCE;
                }

                private static final class PriorityVerifier implements EnumVerifier {
                    static final EnumVerifier INSTANCE = new PriorityVerifier();

                    private PriorityVerifier() {
                    }

                    @Override
                    public boolean isInRange(int number) {
                        return Priority.forNumber(number) != null;
                    }
                }
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Lookup, Builder> implements LookupOrBuilder {
                private Builder() {
                    super(LookupProtos.Request.Lookup.DEFAULT_INSTANCE);
                }

                public boolean hasPriority() {
                    return ((Lookup) this.instance).hasPriority();
                }


                public Priority getPriority() {
                    return ((Lookup) this.instance).getPriority();
                }

                public Builder setPriority(Priority value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setPriority(value);
                    return this;
                }

                public Builder clearPriority() {
                    this.copyOnWrite();
                    ((Lookup) this.instance).clearPriority();
                    return this;
                }

                public List<FileProtos.File.Query> getFileQueriesList() {
                    return Collections.unmodifiableList(((Lookup) this.instance).getFileQueriesList());
                }

                public int getFileQueriesCount() {
                    return ((Lookup) this.instance).getFileQueriesCount();
                }

                public FileProtos.File.Query getFileQueries(int index) {
                    return ((Lookup) this.instance).getFileQueries(index);
                }

                public Builder setFileQueries(int index, FileProtos.File.Query value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setFileQueries(index, value);
                    return this;
                }

                public Builder setFileQueries(int index, FileProtos.File.Query.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setFileQueries(index, (FileProtos.File.Query) builderForValue.build());
                    return this;
                }

                public Builder addFileQueries(FileProtos.File.Query value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addFileQueries(value);
                    return this;
                }

                public Builder addFileQueries(int index, FileProtos.File.Query value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addFileQueries(index, value);
                    return this;
                }

                public Builder addFileQueries(FileProtos.File.Query.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addFileQueries((FileProtos.File.Query) builderForValue.build());
                    return this;
                }

                public Builder addFileQueries(int index, FileProtos.File.Query.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addFileQueries(index, (FileProtos.File.Query) builderForValue.build());
                    return this;
                }

                public Builder addAllFileQueries(Iterable<? extends FileProtos.File.Query> values) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addAllFileQueries(values);
                    return this;
                }

                public Builder clearFileQueries() {
                    this.copyOnWrite();
                    ((Lookup) this.instance).clearFileQueries();
                    return this;
                }

                public Builder removeFileQueries(int index) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).removeFileQueries(index);
                    return this;
                }

                public List<UrlProtos.Url.Query> getUrlQueriesList() {
                    return Collections.unmodifiableList(((Lookup) this.instance).getUrlQueriesList());
                }

                public int getUrlQueriesCount() {
                    return ((Lookup) this.instance).getUrlQueriesCount();
                }

                public UrlProtos.Url.Query getUrlQueries(int index) {
                    return ((Lookup) this.instance).getUrlQueries(index);
                }

                public Builder setUrlQueries(int index, UrlProtos.Url.Query value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setUrlQueries(index, value);
                    return this;
                }

                public Builder setUrlQueries(int index, UrlProtos.Url.Query.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setUrlQueries(index, (UrlProtos.Url.Query) builderForValue.build());
                    return this;
                }

                public Builder addUrlQueries(UrlProtos.Url.Query value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addUrlQueries(value);
                    return this;
                }

                public Builder addUrlQueries(int index, UrlProtos.Url.Query value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addUrlQueries(index, value);
                    return this;
                }

                public Builder addUrlQueries(UrlProtos.Url.Query.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addUrlQueries((UrlProtos.Url.Query) builderForValue.build());
                    return this;
                }

                public Builder addUrlQueries(int index, UrlProtos.Url.Query.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addUrlQueries(index, (UrlProtos.Url.Query) builderForValue.build());
                    return this;
                }

                public Builder addAllUrlQueries(Iterable<? extends UrlProtos.Url.Query> values) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addAllUrlQueries(values);
                    return this;
                }

                public Builder clearUrlQueries() {
                    this.copyOnWrite();
                    ((Lookup) this.instance).clearUrlQueries();
                    return this;
                }

                public Builder removeUrlQueries(int index) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).removeUrlQueries(index);
                    return this;
                }

                public List<IpProtos.Ip.Query> getIpQueriesList() {
                    return Collections.unmodifiableList(((Lookup) this.instance).getIpQueriesList());
                }

                public int getIpQueriesCount() {
                    return ((Lookup) this.instance).getIpQueriesCount();
                }

                public IpProtos.Ip.Query getIpQueries(int index) {
                    return ((Lookup) this.instance).getIpQueries(index);
                }

                public Builder setIpQueries(int index, IpProtos.Ip.Query value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setIpQueries(index, value);
                    return this;
                }

                public Builder setIpQueries(int index, IpProtos.Ip.Query.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setIpQueries(index, (IpProtos.Ip.Query) builderForValue.build());
                    return this;
                }

                public Builder addIpQueries(IpProtos.Ip.Query value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addIpQueries(value);
                    return this;
                }

                public Builder addIpQueries(int index, IpProtos.Ip.Query value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addIpQueries(index, value);
                    return this;
                }

                public Builder addIpQueries(IpProtos.Ip.Query.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addIpQueries((IpProtos.Ip.Query) builderForValue.build());
                    return this;
                }

                public Builder addIpQueries(int index, IpProtos.Ip.Query.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addIpQueries(index, (IpProtos.Ip.Query) builderForValue.build());
                    return this;
                }

                public Builder addAllIpQueries(Iterable<? extends IpProtos.Ip.Query> values) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addAllIpQueries(values);
                    return this;
                }

                public Builder clearIpQueries() {
                    this.copyOnWrite();
                    ((Lookup) this.instance).clearIpQueries();
                    return this;
                }

                public Builder removeIpQueries(int index) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).removeIpQueries(index);
                    return this;
                }

                public List<ApkProtos.Apk.Query> getApkQueriesList() {
                    return Collections.unmodifiableList(((Lookup) this.instance).getApkQueriesList());
                }

                public int getApkQueriesCount() {
                    return ((Lookup) this.instance).getApkQueriesCount();
                }

                public ApkProtos.Apk.Query getApkQueries(int index) {
                    return ((Lookup) this.instance).getApkQueries(index);
                }

                public Builder setApkQueries(int index, ApkProtos.Apk.Query value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setApkQueries(index, value);
                    return this;
                }

                public Builder setApkQueries(int index, ApkProtos.Apk.Query.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setApkQueries(index, (ApkProtos.Apk.Query) builderForValue.build());
                    return this;
                }

                public Builder addApkQueries(ApkProtos.Apk.Query value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addApkQueries(value);
                    return this;
                }

                public Builder addApkQueries(int index, ApkProtos.Apk.Query value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addApkQueries(index, value);
                    return this;
                }

                public Builder addApkQueries(ApkProtos.Apk.Query.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addApkQueries((ApkProtos.Apk.Query) builderForValue.build());
                    return this;
                }

                public Builder addApkQueries(int index, ApkProtos.Apk.Query.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addApkQueries(index, (ApkProtos.Apk.Query) builderForValue.build());
                    return this;
                }

                public Builder addAllApkQueries(Iterable<? extends ApkProtos.Apk.Query> values) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addAllApkQueries(values);
                    return this;
                }

                public Builder clearApkQueries() {
                    this.copyOnWrite();
                    ((Lookup) this.instance).clearApkQueries();
                    return this;
                }

                public Builder removeApkQueries(int index) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).removeApkQueries(index);
                    return this;
                }
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Request, Builder> implements RequestOrBuilder {
            private Builder() {
                super(LookupProtos.Request.DEFAULT_INSTANCE);
            }

            public boolean hasProtocolVersion() {
                return ((Request) this.instance).hasProtocolVersion();
            }


            public ProtocolVersion getProtocolVersion() {
                return ((Request) this.instance).getProtocolVersion();
            }

            public Builder setProtocolVersion(ProtocolVersion value) {
                this.copyOnWrite();
                ((Request) this.instance).setProtocolVersion(value);
                return this;
            }

            public Builder clearProtocolVersion() {
                this.copyOnWrite();
                ((Request) this.instance).clearProtocolVersion();
                return this;
            }

            public boolean hasId() {
                return ((Request) this.instance).hasId();
            }


            public int getId() {
                return ((Request) this.instance).getId();
            }

            public Builder setId(int value) {
                this.copyOnWrite();
                ((Request) this.instance).setId(value);
                return this;
            }

            public Builder clearId() {
                this.copyOnWrite();
                ((Request) this.instance).clearId();
                return this;
            }

            public boolean hasCredentials() {
                return ((Request) this.instance).hasCredentials();
            }


            public AuthProtos.Auth.Credentials getCredentials() {
                return ((Request) this.instance).getCredentials();
            }

            public Builder setCredentials(AuthProtos.Auth.Credentials value) {
                this.copyOnWrite();
                ((Request) this.instance).setCredentials(value);
                return this;
            }

            public Builder setCredentials(AuthProtos.Auth.Credentials.Builder builderForValue) {
                this.copyOnWrite();
                ((Request) this.instance).setCredentials((AuthProtos.Auth.Credentials) builderForValue.build());
                return this;
            }

            public Builder mergeCredentials(AuthProtos.Auth.Credentials value) {
                this.copyOnWrite();
                ((Request) this.instance).mergeCredentials(value);
                return this;
            }

            public Builder clearCredentials() {
                this.copyOnWrite();
                ((Request) this.instance).clearCredentials();
                return this;
            }

            public boolean hasProductInfo() {
                return ((Request) this.instance).hasProductInfo();
            }

            public ProductProtos.ProductInfo getProductInfo() {
                return ((Request) this.instance).getProductInfo();
            }

            public Builder setProductInfo(ProductProtos.ProductInfo value) {
                this.copyOnWrite();
                ((Request) this.instance).setProductInfo(value);
                return this;
            }

            public Builder setProductInfo(ProductProtos.ProductInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((Request) this.instance).setProductInfo((ProductProtos.ProductInfo) builderForValue.build());
                return this;
            }

            public Builder mergeProductInfo(ProductProtos.ProductInfo value) {
                this.copyOnWrite();
                ((Request) this.instance).mergeProductInfo(value);
                return this;
            }

            public Builder clearProductInfo() {
                this.copyOnWrite();
                ((Request) this.instance).clearProductInfo();
                return this;
            }

            public boolean hasLookup() {
                return ((Request) this.instance).hasLookup();
            }


            public LookupProtos.Request.Lookup getLookup() {
                return ((Request) this.instance).getLookup();
            }

            public Builder setLookup(LookupProtos.Request.Lookup value) {
                this.copyOnWrite();
                ((Request) this.instance).setLookup(value);
                return this;
            }

            public Builder setLookup(LookupProtos.Request.Lookup.Builder builderForValue) {
                this.copyOnWrite();
                ((Request) this.instance).setLookup((LookupProtos.Request.Lookup) builderForValue.build());
                return this;
            }

            public Builder mergeLookup(LookupProtos.Request.Lookup value) {
                this.copyOnWrite();
                ((Request) this.instance).mergeLookup(value);
                return this;
            }

            public Builder clearLookup() {
                this.copyOnWrite();
                ((Request) this.instance).clearLookup();
                return this;
            }

            public boolean hasFeedbackData() {
                return ((Request) this.instance).hasFeedbackData();
            }


            public FeedbackProtos.Feedback.Data getFeedbackData() {
                return ((Request) this.instance).getFeedbackData();
            }

            public Builder setFeedbackData(FeedbackProtos.Feedback.Data value) {
                this.copyOnWrite();
                ((Request) this.instance).setFeedbackData(value);
                return this;
            }

            public Builder setFeedbackData(FeedbackProtos.Feedback.Data.Builder builderForValue) {
                this.copyOnWrite();
                ((Request) this.instance).setFeedbackData((FeedbackProtos.Feedback.Data) builderForValue.build());
                return this;
            }

            public Builder mergeFeedbackData(FeedbackProtos.Feedback.Data value) {
                this.copyOnWrite();
                ((Request) this.instance).mergeFeedbackData(value);
                return this;
            }

            public Builder clearFeedbackData() {
                this.copyOnWrite();
                ((Request) this.instance).clearFeedbackData();
                return this;
            }

            public boolean hasMetricsData() {
                return ((Request) this.instance).hasMetricsData();
            }

            public MetricsProtos.Metrics.Data getMetricsData() {
                return ((Request) this.instance).getMetricsData();
            }

            public Builder setMetricsData(MetricsProtos.Metrics.Data value) {
                this.copyOnWrite();
                ((Request) this.instance).setMetricsData(value);
                return this;
            }

            public Builder setMetricsData(MetricsProtos.Metrics.Data.Builder builderForValue) {
                this.copyOnWrite();
                ((Request) this.instance).setMetricsData((MetricsProtos.Metrics.Data) builderForValue.build());
                return this;
            }

            public Builder mergeMetricsData(MetricsProtos.Metrics.Data value) {
                this.copyOnWrite();
                ((Request) this.instance).mergeMetricsData(value);
                return this;
            }

            public Builder clearMetricsData() {
                this.copyOnWrite();
                ((Request) this.instance).clearMetricsData();
                return this;
            }
        }

        public enum ProtocolVersion implements EnumLite {
            VERSION_1_0_0(1798241663),
            VERSION_1_1_0(962374742),
            VERSION_1_1_1(364200347),
            VERSION_1_2_0(916310909),
            VERSION_1_3_0(55804743),
            VERSION_1_3_1(1004842537),
            VERSION_1_3_2(1634659418),
            VERSION_1_4_0(503307768);

            public static final int VERSION_1_0_0_VALUE = 1798241663;
            public static final int VERSION_1_1_0_VALUE = 962374742;
            public static final int VERSION_1_1_1_VALUE = 364200347;
            public static final int VERSION_1_2_0_VALUE = 916310909;
            public static final int VERSION_1_3_0_VALUE = 55804743;
            public static final int VERSION_1_3_1_VALUE = 1004842537;
            public static final int VERSION_1_3_2_VALUE = 1634659418;
            public static final int VERSION_1_4_0_VALUE = 503307768;
            private static final EnumLiteMap<LookupProtos.Request.ProtocolVersion> internalValueMap = new EnumLiteMap<LookupProtos.Request.ProtocolVersion>() {
                @Override
                public LookupProtos.Request.ProtocolVersion findValueByNumber(int number) {
                    return LookupProtos.Request.ProtocolVersion.forNumber(number);
                }
            };
            private final int value;

            private ProtocolVersion(int value) {
                this.value = value;
            }

            @Override
            public final int getNumber() {
                return this.value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static ProtocolVersion valueOf(int value) {
                return forNumber(value);
            }

            public static ProtocolVersion forNumber(int value) {
                switch (value) {
                    case 55804743:
                        return VERSION_1_3_0;
                    case 364200347:
                        return VERSION_1_1_1;
                    case 503307768:
                        return VERSION_1_4_0;
                    case 916310909:
                        return VERSION_1_2_0;
                    case 962374742:
                        return VERSION_1_1_0;
                    case 1004842537:
                        return VERSION_1_3_1;
                    case 1634659418:
                        return VERSION_1_3_2;
                    case 1798241663:
                        return VERSION_1_0_0;
                    default:
                        return null;
                }
            }

            public static EnumLiteMap<LookupProtos.Request.ProtocolVersion> internalGetValueMap() {
                return internalValueMap;
            }

            public static EnumVerifier internalGetVerifier() {
                return LookupProtos.Request.ProtocolVersion.ProtocolVersionVerifier.INSTANCE;
            }

            private static final class ProtocolVersionVerifier implements EnumVerifier {
                static final EnumVerifier INSTANCE = new LookupProtos.Request.ProtocolVersion.ProtocolVersionVerifier();

                private ProtocolVersionVerifier() {
                }

                @Override
                public boolean isInRange(int number) {
                    return LookupProtos.Request.ProtocolVersion.forNumber(number) != null;
                }
            }
        }

        public interface LookupOrBuilder extends MessageLiteOrBuilder {
            Lookup.Priority getPriority();

            List<FileProtos.File.Query> getFileQueriesList();

            FileProtos.File.Query getFileQueries(int index);

            int getFileQueriesCount();

            List<UrlProtos.Url.Query> getUrlQueriesList();

            UrlProtos.Url.Query getUrlQueries(int index);

            int getUrlQueriesCount();

            List<IpProtos.Ip.Query> getIpQueriesList();

            IpProtos.Ip.Query getIpQueries(int index);

            int getIpQueriesCount();

            List<ApkProtos.Apk.Query> getApkQueriesList();

            ApkProtos.Apk.Query getApkQueries(int index);

            int getApkQueriesCount();

            boolean hasPriority();

            @Override
            boolean isInitialized();

            @Override
            MessageLite getDefaultInstanceForType();
        }
    }

    public static final class Response extends GeneratedMessageLite<LookupProtos.Response, LookupProtos.Response.Builder> implements LookupProtos.ResponseOrBuilder {
        private int bitField0_;
        public static final int ID_FIELD_NUMBER = 1;
        private int id_;
        public static final int AUTH_RESULT_FIELD_NUMBER = 2;
        private AuthProtos.Auth.Result authResult_;
        public static final int LOOKUP_FIELD_NUMBER = 3;
        private LookupProtos.Response.Lookup lookup_;
        public static final int FEEDBACK_RESULT_FIELD_NUMBER = 4;
        private FeedbackProtos.Feedback.Result feedbackResult_;
        public static final int STATUS_CODE_FIELD_NUMBER = 5;
        private int statusCode_ = 1;
        public static final int METRICS_RESULT_FIELD_NUMBER = 6;
        private MetricsProtos.Metrics.Result metricsResult_;
        private static final LookupProtos.Response DEFAULT_INSTANCE;
        private static volatile Parser<LookupProtos.Response> PARSER;
        private byte memoizedIsInitialized = 2;

        public static LookupProtos.Response.Builder newBuilder() {
            return (LookupProtos.Response.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static LookupProtos.Response.Builder newBuilder(LookupProtos.Response prototype) {
            return (LookupProtos.Response.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static LookupProtos.Response parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static LookupProtos.Response parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LookupProtos.Response parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LookupProtos.Response parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LookupProtos.Response parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LookupProtos.Response parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LookupProtos.Response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LookupProtos.Response parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LookupProtos.Response parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LookupProtos.Response parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LookupProtos.Response parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LookupProtos.Response parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        private Response() {
        }

        public boolean hasId() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public int getId() {
            return this.id_;
        }

        private void setId(int value) {
            this.bitField0_ |= 1;
            this.id_ = value;
        }

        private void clearId() {
            this.bitField0_ &= -2;
            this.id_ = 0;
        }

        public boolean hasAuthResult() {
            return (this.bitField0_ & 2) != 0;
        }

        public AuthProtos.Auth.Result getAuthResult() {
            return this.authResult_ == null ? AuthProtos.Auth.Result.getDefaultInstance() : this.authResult_;
        }

        private void setAuthResult(AuthProtos.Auth.Result value) {
            value.getClass();
            this.authResult_ = value;
            this.bitField0_ |= 2;
        }

        private void mergeAuthResult(AuthProtos.Auth.Result value) {
            value.getClass();
            if (this.authResult_ != null && this.authResult_ != AuthProtos.Auth.Result.getDefaultInstance()) {
                this.authResult_ = AuthProtos.Auth.Result.newBuilder(this.authResult_).mergeFrom(value).buildPartial();
            } else {
                this.authResult_ = value;
            }
            this.bitField0_ |= 2;
        }

        private void clearAuthResult() {
            this.authResult_ = null;
            this.bitField0_ &= -3;
        }

        public boolean hasLookup() {
            return (this.bitField0_ & 4) != 0;
        }

        public LookupProtos.Response.Lookup getLookup() {
            return this.lookup_ == null ? LookupProtos.Response.Lookup.getDefaultInstance() : this.lookup_;
        }

        private void setLookup(LookupProtos.Response.Lookup value) {
            value.getClass();
            this.lookup_ = value;
            this.bitField0_ |= 4;
        }

        private void mergeLookup(LookupProtos.Response.Lookup value) {
            value.getClass();
            if (this.lookup_ != null && this.lookup_ != LookupProtos.Response.Lookup.getDefaultInstance()) {
                this.lookup_ = LookupProtos.Response.Lookup.newBuilder(this.lookup_).mergeFrom(value).buildPartial();
            } else {
                this.lookup_ = value;
            }
            this.bitField0_ |= 4;
        }

        private void clearLookup() {
            this.lookup_ = null;
            this.bitField0_ &= -5;
        }

        public boolean hasFeedbackResult() {
            return (this.bitField0_ & 8) != 0;
        }

        public FeedbackProtos.Feedback.Result getFeedbackResult() {
            return this.feedbackResult_ == null ? FeedbackProtos.Feedback.Result.getDefaultInstance() : this.feedbackResult_;
        }

        private void setFeedbackResult(FeedbackProtos.Feedback.Result value) {
            value.getClass();
            this.feedbackResult_ = value;
            this.bitField0_ |= 8;
        }

        private void mergeFeedbackResult(FeedbackProtos.Feedback.Result value) {
            value.getClass();
            if (this.feedbackResult_ != null && this.feedbackResult_ != FeedbackProtos.Feedback.Result.getDefaultInstance()) {
                this.feedbackResult_ = FeedbackProtos.Feedback.Result.newBuilder(this.feedbackResult_).mergeFrom(value).buildPartial();
            } else {
                this.feedbackResult_ = value;
            }
            this.bitField0_ |= 8;
        }

        private void clearFeedbackResult() {
            this.feedbackResult_ = null;
            this.bitField0_ &= -9;
        }

        public boolean hasStatusCode() {
            return (this.bitField0_ & 16) != 0;
        }

        public LookupProtos.Response.StatusCode getStatusCode() {
            LookupProtos.Response.StatusCode result = LookupProtos.Response.StatusCode.forNumber(this.statusCode_);
            return result == null ? LookupProtos.Response.StatusCode.SUCCESS : result;
        }

        private void setStatusCode(LookupProtos.Response.StatusCode value) {
            this.statusCode_ = value.getNumber();
            this.bitField0_ |= 16;
        }

        private void clearStatusCode() {
            this.bitField0_ &= -17;
            this.statusCode_ = 1;
        }

        public boolean hasMetricsResult() {
            return (this.bitField0_ & 32) != 0;
        }

        public MetricsProtos.Metrics.Result getMetricsResult() {
            return this.metricsResult_ == null ? MetricsProtos.Metrics.Result.getDefaultInstance() : this.metricsResult_;
        }

        private void setMetricsResult(MetricsProtos.Metrics.Result value) {
            value.getClass();
            this.metricsResult_ = value;
            this.bitField0_ |= 32;
        }

        private void mergeMetricsResult(MetricsProtos.Metrics.Result value) {
            value.getClass();
            if (this.metricsResult_ != null && this.metricsResult_ != MetricsProtos.Metrics.Result.getDefaultInstance()) {
                this.metricsResult_ = MetricsProtos.Metrics.Result.newBuilder(this.metricsResult_).mergeFrom(value).buildPartial();
            } else {
                this.metricsResult_ = value;
            }
            this.bitField0_ |= 32;
        }

        private void clearMetricsResult() {
            this.metricsResult_ = null;
            this.bitField0_ &= -33;
        }


        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new LookupProtos.Response();
                case NEW_BUILDER:
                    return new LookupProtos.Response.Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"bitField0_", "id_", "authResult_", "lookup_", "feedbackResult_", "statusCode_", LookupProtos.Response.StatusCode.internalGetVerifier(), "metricsResult_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0000\u0002\u0001\u150b\u0000\u0002\u1009\u0001\u0003\u1409\u0002\u0004\u1009\u0003\u0005\u100c\u0004\u0006\u1009\u0005", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<LookupProtos.Response> parser = PARSER;
                    if (parser == null) {
                        synchronized (LookupProtos.Response.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser = new DefaultInstanceBasedParser<LookupProtos.Response>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return this.memoizedIsInitialized;
                case SET_MEMOIZED_IS_INITIALIZED:
                    this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            DEFAULT_INSTANCE = new LookupProtos.Response();
            GeneratedMessageLite.registerDefaultInstance(LookupProtos.Response.class, DEFAULT_INSTANCE);
        }

        public static LookupProtos.Response getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<LookupProtos.Response> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Lookup extends GeneratedMessageLite<LookupProtos.Response.Lookup, LookupProtos.Response.Lookup.Builder> implements LookupProtos.Response.LookupOrBuilder {
            public static final int FILE_RESULTS_FIELD_NUMBER = 1;
            private Internal.ProtobufList<FileProtos.File.Result> fileResults_ = emptyProtobufList();
            public static final int URL_RESULTS_FIELD_NUMBER = 2;
            private Internal.ProtobufList<UrlProtos.Url.Result> urlResults_ = emptyProtobufList();
            public static final int IP_RESULTS_FIELD_NUMBER = 3;
            private Internal.ProtobufList<IpProtos.Ip.Result> ipResults_ = emptyProtobufList();
            public static final int URL_CLIENT_CACHE_FIELD_NUMBER = 4;
            private Internal.ProtobufList<UrlProtos.Url.ClientCache> urlClientCache_ = emptyProtobufList();
            public static final int APK_RESULTS_FIELD_NUMBER = 5;
            private Internal.ProtobufList<ApkProtos.Apk.Result> apkResults_ = emptyProtobufList();
            private static final LookupProtos.Response.Lookup DEFAULT_INSTANCE;
            private static volatile Parser<LookupProtos.Response.Lookup> PARSER;
            private byte memoizedIsInitialized = 2;

            public static LookupProtos.Response.Lookup.Builder newBuilder() {
                return (LookupProtos.Response.Lookup.Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static LookupProtos.Response.Lookup.Builder newBuilder(LookupProtos.Response.Lookup prototype) {
                return (LookupProtos.Response.Lookup.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static LookupProtos.Response.Lookup parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static LookupProtos.Response.Lookup parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static LookupProtos.Response.Lookup parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static LookupProtos.Response.Lookup parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static LookupProtos.Response.Lookup parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static LookupProtos.Response.Lookup parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static LookupProtos.Response.Lookup parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static LookupProtos.Response.Lookup parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static LookupProtos.Response.Lookup parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static LookupProtos.Response.Lookup parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static LookupProtos.Response.Lookup parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static LookupProtos.Response.Lookup parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            private Lookup() {
            }


            public List<FileProtos.File.Result> getFileResultsList() {
                return this.fileResults_;
            }

            public List<? extends FileProtos.File.ResultOrBuilder> getFileResultsOrBuilderList() {
                return this.fileResults_;
            }

            public int getFileResultsCount() {
                return this.fileResults_.size();
            }

            public FileProtos.File.Result getFileResults(int index) {
                return (FileProtos.File.Result) this.fileResults_.get(index);
            }

            public FileProtos.File.ResultOrBuilder getFileResultsOrBuilder(int index) {
                return (FileProtos.File.ResultOrBuilder) this.fileResults_.get(index);
            }

            private void ensureFileResultsIsMutable() {
                Internal.ProtobufList<FileProtos.File.Result> tmp = this.fileResults_;
                if (!tmp.isModifiable()) {
                    this.fileResults_ = GeneratedMessageLite.mutableCopy(tmp);
                }

            }

            private void setFileResults(int index, FileProtos.File.Result value) {
                value.getClass();
                this.ensureFileResultsIsMutable();
                this.fileResults_.set(index, value);
            }


            private void addFileResults(FileProtos.File.Result value) {
                value.getClass();
                ensureFileResultsIsMutable();
                fileResults_.add(value);
            }

            private void addFileResults(int index, FileProtos.File.Result value) {
                value.getClass();
                ensureFileResultsIsMutable();
                fileResults_.add(index, value);
            }

            private void addAllFileResults(Iterable<? extends FileProtos.File.Result> values) {
                ensureFileResultsIsMutable();
                addAll(values, fileResults_);
            }

            private void clearFileResults() {
                fileResults_ = emptyProtobufList();
            }

            private void removeFileResults(int index) {
                ensureFileResultsIsMutable();
                fileResults_.remove(index);
            }

            public List<UrlProtos.Url.Result> getUrlResultsList() {
                return urlResults_;
            }

            public List<? extends UrlProtos.Url.ResultOrBuilder> getUrlResultsOrBuilderList() {
                return urlResults_;
            }

            public int getUrlResultsCount() {
                return urlResults_.size();
            }

            public UrlProtos.Url.Result getUrlResults(int index) {
                return urlResults_.get(index);
            }

            public UrlProtos.Url.ResultOrBuilder getUrlResultsOrBuilder(int index) {
                return urlResults_.get(index);
            }

            private void ensureUrlResultsIsMutable() {
                Internal.ProtobufList<UrlProtos.Url.Result> tmp = urlResults_;
                if (!tmp.isModifiable()) {
                    urlResults_ = GeneratedMessageLite.mutableCopy(tmp);
                }

            }

            private void setUrlResults(int index, UrlProtos.Url.Result value) {
                value.getClass();
                ensureUrlResultsIsMutable();
                urlResults_.set(index, value);
            }

            private void addUrlResults(UrlProtos.Url.Result value) {
                value.getClass();
                ensureUrlResultsIsMutable();
                urlResults_.add(value);
            }

            private void addUrlResults(int index, UrlProtos.Url.Result value) {
                value.getClass();
                ensureUrlResultsIsMutable();
                urlResults_.add(index, value);
            }

            private void addAllUrlResults(Iterable<? extends UrlProtos.Url.Result> values) {
                ensureUrlResultsIsMutable();
                addAll(values, urlResults_);
            }

            private void clearUrlResults() {
                urlResults_ = emptyProtobufList();
            }

            private void removeUrlResults(int index) {
                ensureUrlResultsIsMutable();
                urlResults_.remove(index);
            }

            public List<IpProtos.Ip.Result> getIpResultsList() {
                return ipResults_;
            }

            public List<? extends IpProtos.Ip.ResultOrBuilder> getIpResultsOrBuilderList() {
                return ipResults_;
            }

            public int getIpResultsCount() {
                return ipResults_.size();
            }

            public IpProtos.Ip.Result getIpResults(int index) {
                return ipResults_.get(index);
            }

            public IpProtos.Ip.ResultOrBuilder getIpResultsOrBuilder(int index) {
                return ipResults_.get(index);
            }

            private void ensureIpResultsIsMutable() {
                Internal.ProtobufList<IpProtos.Ip.Result> tmp = ipResults_;
                if (!tmp.isModifiable()) {
                    ipResults_ = GeneratedMessageLite.mutableCopy(tmp);
                }

            }

            private void setIpResults(int index, IpProtos.Ip.Result value) {
                value.getClass();
                ensureIpResultsIsMutable();
                ipResults_.set(index, value);
            }

            private void addIpResults(IpProtos.Ip.Result value) {
                value.getClass();
                ensureIpResultsIsMutable();
                ipResults_.add(value);
            }

            private void addIpResults(int index, IpProtos.Ip.Result value) {
                value.getClass();
                ensureIpResultsIsMutable();
                ipResults_.add(index, value);
            }

            private void addAllIpResults(Iterable<? extends IpProtos.Ip.Result> values) {
                ensureIpResultsIsMutable();
                addAll(values, ipResults_);
            }

            private void clearIpResults() {
                ipResults_ = emptyProtobufList();
            }

            private void removeIpResults(int index) {
                ensureIpResultsIsMutable();
                ipResults_.remove(index);
            }

            public List<UrlProtos.Url.ClientCache> getUrlClientCacheList() {
                return urlClientCache_;
            }

            public List<? extends UrlProtos.Url.ClientCacheOrBuilder> getUrlClientCacheOrBuilderList() {
                return urlClientCache_;
            }

            public int getUrlClientCacheCount() {
                return urlClientCache_.size();
            }

            public UrlProtos.Url.ClientCache getUrlClientCache(int index) {
                return urlClientCache_.get(index);
            }

            public UrlProtos.Url.ClientCacheOrBuilder getUrlClientCacheOrBuilder(int index) {
                return urlClientCache_.get(index);
            }

            private void ensureUrlClientCacheIsMutable() {
                Internal.ProtobufList<UrlProtos.Url.ClientCache> tmp = urlClientCache_;
                if (!tmp.isModifiable()) {
                    urlClientCache_ = GeneratedMessageLite.mutableCopy(tmp);
                }

            }

            private void setUrlClientCache(int index, UrlProtos.Url.ClientCache value) {
                value.getClass();
                ensureUrlClientCacheIsMutable();
                urlClientCache_.set(index, value);
            }

            private void addUrlClientCache(UrlProtos.Url.ClientCache value) {
                value.getClass();
                ensureUrlClientCacheIsMutable();
                urlClientCache_.add(value);
            }

            private void addUrlClientCache(int index, UrlProtos.Url.ClientCache value) {
                value.getClass();
                ensureUrlClientCacheIsMutable();
                urlClientCache_.add(index, value);
            }

            private void addAllUrlClientCache(Iterable<? extends UrlProtos.Url.ClientCache> values) {
                ensureUrlClientCacheIsMutable();
                addAll(values, urlClientCache_);
            }

            private void clearUrlClientCache() {
                urlClientCache_ = emptyProtobufList();
            }

            private void removeUrlClientCache(int index) {
                ensureUrlClientCacheIsMutable();
                urlClientCache_.remove(index);
            }

            public List<ApkProtos.Apk.Result> getApkResultsList() {
                return apkResults_;
            }

            public List<? extends ApkProtos.Apk.ResultOrBuilder> getApkResultsOrBuilderList() {
                return apkResults_;
            }

            public int getApkResultsCount() {
                return apkResults_.size();
            }

            public ApkProtos.Apk.Result getApkResults(int index) {
                return apkResults_.get(index);
            }

            public ApkProtos.Apk.ResultOrBuilder getApkResultsOrBuilder(int index) {
                return apkResults_.get(index);
            }

            private void ensureApkResultsIsMutable() {
                Internal.ProtobufList<ApkProtos.Apk.Result> tmp = apkResults_;
                if (!tmp.isModifiable()) {
                    apkResults_ = GeneratedMessageLite.mutableCopy(tmp);
                }

            }

            private void setApkResults(int index, ApkProtos.Apk.Result value) {
                value.getClass();
                ensureApkResultsIsMutable();
                apkResults_.set(index, value);
            }

            private void addApkResults(ApkProtos.Apk.Result value) {
                value.getClass();
                ensureApkResultsIsMutable();
                apkResults_.add(value);
            }

            private void addApkResults(int index, ApkProtos.Apk.Result value) {
                value.getClass();
                ensureApkResultsIsMutable();
                apkResults_.add(index, value);
            }

            private void addAllApkResults(Iterable<? extends ApkProtos.Apk.Result> values) {
                ensureApkResultsIsMutable();
                addAll(values, apkResults_);
            }

            private void clearApkResults() {
                apkResults_ = emptyProtobufList();
            }

            private void removeApkResults(int index) {
                ensureApkResultsIsMutable();
                apkResults_.remove(index);
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new LookupProtos.Response.Lookup();
                    case NEW_BUILDER:
                        return new LookupProtos.Response.Lookup.Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objects = new Object[]{"fileResults_", FileProtos.File.Result.class, "urlResults_", UrlProtos.Url.Result.class, "ipResults_", IpProtos.Ip.Result.class, "urlClientCache_", UrlProtos.Url.ClientCache.class, "apkResults_", ApkProtos.Apk.Result.class};
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0005\u0005\u0001\u041b\u0002\u041b\u0003\u041b\u0004\u041b\u0005\u041b", objects);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<LookupProtos.Response.Lookup> parser = PARSER;
                        if (parser == null) {
                            synchronized (LookupProtos.Response.Lookup.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    PARSER = parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }

                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return this.memoizedIsInitialized;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }


            static {
                DEFAULT_INSTANCE = new LookupProtos.Response.Lookup();
                GeneratedMessageLite.registerDefaultInstance(LookupProtos.Response.Lookup.class, DEFAULT_INSTANCE);
            }

            public static LookupProtos.Response.Lookup getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<LookupProtos.Response.Lookup> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Lookup, Builder> implements LookupProtos.Response.LookupOrBuilder {
                private Builder() {
                    super(LookupProtos.Response.Lookup.DEFAULT_INSTANCE);
                }

                public List<FileProtos.File.Result> getFileResultsList() {
                    return Collections.unmodifiableList(((Lookup) this.instance).getFileResultsList());
                }

                public int getFileResultsCount() {
                    return ((Lookup) this.instance).getFileResultsCount();
                }

                public FileProtos.File.Result getFileResults(int index) {
                    return ((Lookup) this.instance).getFileResults(index);
                }

                public Builder setFileResults(int index, FileProtos.File.Result value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setFileResults(index, value);
                    return this;
                }

                public Builder setFileResults(int index, FileProtos.File.Result.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setFileResults(index, (FileProtos.File.Result) builderForValue.build());
                    return this;
                }

                public Builder addFileResults(FileProtos.File.Result value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addFileResults(value);
                    return this;
                }

                public Builder addFileResults(int index, FileProtos.File.Result value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addFileResults(index, value);
                    return this;
                }

                public Builder addFileResults(FileProtos.File.Result.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addFileResults((FileProtos.File.Result) builderForValue.build());
                    return this;
                }

                public Builder addFileResults(int index, FileProtos.File.Result.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addFileResults(index, (FileProtos.File.Result) builderForValue.build());
                    return this;
                }

                public Builder addAllFileResults(Iterable<? extends FileProtos.File.Result> values) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addAllFileResults(values);
                    return this;
                }

                public Builder clearFileResults() {
                    this.copyOnWrite();
                    ((Lookup) this.instance).clearFileResults();
                    return this;
                }

                public Builder removeFileResults(int index) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).removeFileResults(index);
                    return this;
                }

                public List<UrlProtos.Url.Result> getUrlResultsList() {
                    return Collections.unmodifiableList(((Lookup) this.instance).getUrlResultsList());
                }

                public int getUrlResultsCount() {
                    return ((Lookup) this.instance).getUrlResultsCount();
                }

                public UrlProtos.Url.Result getUrlResults(int index) {
                    return ((Lookup) this.instance).getUrlResults(index);
                }

                public Builder setUrlResults(int index, UrlProtos.Url.Result value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setUrlResults(index, value);
                    return this;
                }

                public Builder setUrlResults(int index, UrlProtos.Url.Result.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setUrlResults(index, (UrlProtos.Url.Result) builderForValue.build());
                    return this;
                }

                public Builder addUrlResults(UrlProtos.Url.Result value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addUrlResults(value);
                    return this;
                }

                public Builder addUrlResults(int index, UrlProtos.Url.Result value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addUrlResults(index, value);
                    return this;
                }

                public Builder addUrlResults(UrlProtos.Url.Result.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addUrlResults((UrlProtos.Url.Result) builderForValue.build());
                    return this;
                }

                public Builder addUrlResults(int index, UrlProtos.Url.Result.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addUrlResults(index, (UrlProtos.Url.Result) builderForValue.build());
                    return this;
                }

                public Builder addAllUrlResults(Iterable<? extends UrlProtos.Url.Result> values) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addAllUrlResults(values);
                    return this;
                }

                public Builder clearUrlResults() {
                    this.copyOnWrite();
                    ((Lookup) this.instance).clearUrlResults();
                    return this;
                }

                public Builder removeUrlResults(int index) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).removeUrlResults(index);
                    return this;
                }

                public List<IpProtos.Ip.Result> getIpResultsList() {
                    return Collections.unmodifiableList(((Lookup) this.instance).getIpResultsList());
                }

                public int getIpResultsCount() {
                    return ((Lookup) this.instance).getIpResultsCount();
                }

                public IpProtos.Ip.Result getIpResults(int index) {
                    return ((Lookup) this.instance).getIpResults(index);
                }

                public Builder setIpResults(int index, IpProtos.Ip.Result value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setIpResults(index, value);
                    return this;
                }

                public Builder setIpResults(int index, IpProtos.Ip.Result.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setIpResults(index, (IpProtos.Ip.Result) builderForValue.build());
                    return this;
                }

                public Builder addIpResults(IpProtos.Ip.Result value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addIpResults(value);
                    return this;
                }

                public Builder addIpResults(int index, IpProtos.Ip.Result value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addIpResults(index, value);
                    return this;
                }

                public Builder addIpResults(IpProtos.Ip.Result.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addIpResults((IpProtos.Ip.Result) builderForValue.build());
                    return this;
                }

                public Builder addIpResults(int index, IpProtos.Ip.Result.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addIpResults(index, (IpProtos.Ip.Result) builderForValue.build());
                    return this;
                }

                public Builder addAllIpResults(Iterable<? extends IpProtos.Ip.Result> values) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addAllIpResults(values);
                    return this;
                }

                public Builder clearIpResults() {
                    this.copyOnWrite();
                    ((Lookup) this.instance).clearIpResults();
                    return this;
                }

                public Builder removeIpResults(int index) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).removeIpResults(index);
                    return this;
                }

                public List<UrlProtos.Url.ClientCache> getUrlClientCacheList() {
                    return Collections.unmodifiableList(((Lookup) this.instance).getUrlClientCacheList());
                }

                public int getUrlClientCacheCount() {
                    return ((Lookup) this.instance).getUrlClientCacheCount();
                }

                public UrlProtos.Url.ClientCache getUrlClientCache(int index) {
                    return ((Lookup) this.instance).getUrlClientCache(index);
                }

                public Builder setUrlClientCache(int index, UrlProtos.Url.ClientCache value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setUrlClientCache(index, value);
                    return this;
                }

                public Builder setUrlClientCache(int index, UrlProtos.Url.ClientCache.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setUrlClientCache(index, (UrlProtos.Url.ClientCache) builderForValue.build());
                    return this;
                }

                public Builder addUrlClientCache(UrlProtos.Url.ClientCache value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addUrlClientCache(value);
                    return this;
                }

                public Builder addUrlClientCache(int index, UrlProtos.Url.ClientCache value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addUrlClientCache(index, value);
                    return this;
                }

                public Builder addUrlClientCache(UrlProtos.Url.ClientCache.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addUrlClientCache((UrlProtos.Url.ClientCache) builderForValue.build());
                    return this;
                }

                public Builder addUrlClientCache(int index, UrlProtos.Url.ClientCache.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addUrlClientCache(index, (UrlProtos.Url.ClientCache) builderForValue.build());
                    return this;
                }

                public Builder addAllUrlClientCache(Iterable<? extends UrlProtos.Url.ClientCache> values) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addAllUrlClientCache(values);
                    return this;
                }

                public Builder clearUrlClientCache() {
                    this.copyOnWrite();
                    ((Lookup) this.instance).clearUrlClientCache();
                    return this;
                }

                public Builder removeUrlClientCache(int index) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).removeUrlClientCache(index);
                    return this;
                }

                public List<ApkProtos.Apk.Result> getApkResultsList() {
                    return Collections.unmodifiableList(((Lookup) this.instance).getApkResultsList());
                }

                public int getApkResultsCount() {
                    return ((Lookup) this.instance).getApkResultsCount();
                }

                public ApkProtos.Apk.Result getApkResults(int index) {
                    return ((Lookup) this.instance).getApkResults(index);
                }

                public Builder setApkResults(int index, ApkProtos.Apk.Result value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setApkResults(index, value);
                    return this;
                }

                public Builder setApkResults(int index, ApkProtos.Apk.Result.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).setApkResults(index, (ApkProtos.Apk.Result) builderForValue.build());
                    return this;
                }

                public Builder addApkResults(ApkProtos.Apk.Result value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addApkResults(value);
                    return this;
                }

                public Builder addApkResults(int index, ApkProtos.Apk.Result value) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addApkResults(index, value);
                    return this;
                }

                public Builder addApkResults(ApkProtos.Apk.Result.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addApkResults((ApkProtos.Apk.Result) builderForValue.build());
                    return this;
                }

                public Builder addApkResults(int index, ApkProtos.Apk.Result.Builder builderForValue) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addApkResults(index, (ApkProtos.Apk.Result) builderForValue.build());
                    return this;
                }

                public Builder addAllApkResults(Iterable<? extends ApkProtos.Apk.Result> values) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).addAllApkResults(values);
                    return this;
                }

                public Builder clearApkResults() {
                    this.copyOnWrite();
                    ((Lookup) this.instance).clearApkResults();
                    return this;
                }

                public Builder removeApkResults(int index) {
                    this.copyOnWrite();
                    ((Lookup) this.instance).removeApkResults(index);
                    return this;
                }
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<LookupProtos.Response, LookupProtos.Response.Builder> implements LookupProtos.ResponseOrBuilder {
            private Builder() {
                super(LookupProtos.Response.DEFAULT_INSTANCE);
            }

            public boolean hasId() {
                return ((LookupProtos.Response) this.instance).hasId();
            }


            public int getId() {
                return ((LookupProtos.Response) this.instance).getId();
            }

            public LookupProtos.Response.Builder setId(int value) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).setId(value);
                return this;
            }

            public LookupProtos.Response.Builder clearId() {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).clearId();
                return this;
            }

            public boolean hasAuthResult() {
                return ((LookupProtos.Response) this.instance).hasAuthResult();
            }


            public AuthProtos.Auth.Result getAuthResult() {
                return ((LookupProtos.Response) this.instance).getAuthResult();
            }

            public LookupProtos.Response.Builder setAuthResult(AuthProtos.Auth.Result value) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).setAuthResult(value);
                return this;
            }

            public LookupProtos.Response.Builder setAuthResult(AuthProtos.Auth.Result.Builder builderForValue) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).setAuthResult((AuthProtos.Auth.Result) builderForValue.build());
                return this;
            }

            public LookupProtos.Response.Builder mergeAuthResult(AuthProtos.Auth.Result value) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).mergeAuthResult(value);
                return this;
            }

            public LookupProtos.Response.Builder clearAuthResult() {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).clearAuthResult();
                return this;
            }

            public boolean hasLookup() {
                return ((LookupProtos.Response) this.instance).hasLookup();
            }


            public LookupProtos.Response.Lookup getLookup() {
                return ((LookupProtos.Response) this.instance).getLookup();
            }

            public LookupProtos.Response.Builder setLookup(LookupProtos.Response.Lookup value) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).setLookup(value);
                return this;
            }

            public LookupProtos.Response.Builder setLookup(LookupProtos.Response.Lookup.Builder builderForValue) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).setLookup((LookupProtos.Response.Lookup) builderForValue.build());
                return this;
            }

            public LookupProtos.Response.Builder mergeLookup(LookupProtos.Response.Lookup value) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).mergeLookup(value);
                return this;
            }

            public LookupProtos.Response.Builder clearLookup() {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).clearLookup();
                return this;
            }

            public boolean hasFeedbackResult() {
                return ((LookupProtos.Response) this.instance).hasFeedbackResult();
            }


            public FeedbackProtos.Feedback.Result getFeedbackResult() {
                return ((LookupProtos.Response) this.instance).getFeedbackResult();
            }

            public LookupProtos.Response.Builder setFeedbackResult(FeedbackProtos.Feedback.Result value) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).setFeedbackResult(value);
                return this;
            }

            public LookupProtos.Response.Builder setFeedbackResult(FeedbackProtos.Feedback.Result.Builder builderForValue) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).setFeedbackResult((FeedbackProtos.Feedback.Result) builderForValue.build());
                return this;
            }

            public LookupProtos.Response.Builder mergeFeedbackResult(FeedbackProtos.Feedback.Result value) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).mergeFeedbackResult(value);
                return this;
            }

            public LookupProtos.Response.Builder clearFeedbackResult() {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).clearFeedbackResult();
                return this;
            }

            public boolean hasStatusCode() {
                return ((LookupProtos.Response) this.instance).hasStatusCode();
            }

            public LookupProtos.Response.StatusCode getStatusCode() {
                return ((LookupProtos.Response) this.instance).getStatusCode();
            }

            public LookupProtos.Response.Builder setStatusCode(LookupProtos.Response.StatusCode value) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).setStatusCode(value);
                return this;
            }

            public LookupProtos.Response.Builder clearStatusCode() {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).clearStatusCode();
                return this;
            }

            public boolean hasMetricsResult() {
                return ((LookupProtos.Response) this.instance).hasMetricsResult();
            }


            public MetricsProtos.Metrics.Result getMetricsResult() {
                return ((LookupProtos.Response) this.instance).getMetricsResult();
            }

            public LookupProtos.Response.Builder setMetricsResult(MetricsProtos.Metrics.Result value) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).setMetricsResult(value);
                return this;
            }

            public LookupProtos.Response.Builder setMetricsResult(MetricsProtos.Metrics.Result.Builder builderForValue) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).setMetricsResult((MetricsProtos.Metrics.Result) builderForValue.build());
                return this;
            }

            public LookupProtos.Response.Builder mergeMetricsResult(MetricsProtos.Metrics.Result value) {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).mergeMetricsResult(value);
                return this;
            }

            public LookupProtos.Response.Builder clearMetricsResult() {
                this.copyOnWrite();
                ((LookupProtos.Response) this.instance).clearMetricsResult();
                return this;
            }
        }

        public enum StatusCode implements EnumLite {
            SERVER_NOT_READY(0),
            SUCCESS(1),
            SERVER_TOO_BUSY(2),
            INTERNAL_ERROR(3);

            public static final int SERVER_NOT_READY_VALUE = 0;
            public static final int SUCCESS_VALUE = 1;
            public static final int SERVER_TOO_BUSY_VALUE = 2;
            public static final int INTERNAL_ERROR_VALUE = 3;
            private static final EnumLiteMap<LookupProtos.Response.StatusCode> internalValueMap = new EnumLiteMap<LookupProtos.Response.StatusCode>() {
                @Override
                public LookupProtos.Response.StatusCode findValueByNumber(int number) {
                    return LookupProtos.Response.StatusCode.forNumber(number);
                }
            };
            private final int value;

            private StatusCode(int value) {
                this.value = value;
            }

            @Override
            public final int getNumber() {
                return this.value;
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
                    case 0:
                        return SERVER_NOT_READY;
                    case 1:
                        return SUCCESS;
                    case 2:
                        return SERVER_TOO_BUSY;
                    case 3:
                        return INTERNAL_ERROR;
                    default:
                        return null;
                }
            }

            public static EnumLiteMap<LookupProtos.Response.StatusCode> internalGetValueMap() {
                return internalValueMap;
            }

            public static EnumVerifier internalGetVerifier() {
                return LookupProtos.Response.StatusCode.StatusCodeVerifier.INSTANCE;
            }

            private static final class StatusCodeVerifier implements EnumVerifier {
                static final EnumVerifier INSTANCE = new LookupProtos.Response.StatusCode.StatusCodeVerifier();

                private StatusCodeVerifier() {
                }

                @Override
                public boolean isInRange(int number) {
                    return LookupProtos.Response.StatusCode.forNumber(number) != null;
                }
            }
        }

        public interface LookupOrBuilder extends MessageLiteOrBuilder {
            List<FileProtos.File.Result> getFileResultsList();

            FileProtos.File.Result getFileResults(int index);

            int getFileResultsCount();

            List<UrlProtos.Url.Result> getUrlResultsList();

            UrlProtos.Url.Result getUrlResults(int index);

            int getUrlResultsCount();

            List<IpProtos.Ip.Result> getIpResultsList();

            IpProtos.Ip.Result getIpResults(int index);

            int getIpResultsCount();

            List<UrlProtos.Url.ClientCache> getUrlClientCacheList();

            UrlProtos.Url.ClientCache getUrlClientCache(int index);

            int getUrlClientCacheCount();

            List<ApkProtos.Apk.Result> getApkResultsList();

            ApkProtos.Apk.Result getApkResults(int index);

            int getApkResultsCount();

            @Override
            boolean isInitialized();

            @Override
            MessageLite getDefaultInstanceForType();
        }
    }
}
