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

    public interface ApkOrBuilder extends
            MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class Apk extends
            GeneratedMessageLite<Apk, Apk.Builder> implements
            ApkOrBuilder {

        public static final class Builder extends
                GeneratedMessageLite.Builder<Apk, Builder> implements
                ApkOrBuilder {
            private Builder() {
                super(Apk.defaultInstance());
            }
        }

        public static final class GatheredData extends
                GeneratedMessageLite<GatheredData, GatheredData.Builder> implements
                GatheredDataOrBuilder {

            public interface CrashReportOrBuilder extends
                    MessageLiteOrBuilder {

                /**
                 * <code>optional int64 address = 2;</code>
                 */
                long getAddress();

                /**
                 * <code>optional string backtrace = 3;</code>
                 */
                java.lang.String getBacktrace();

                /**
                 * <code>optional string backtrace = 3;</code>
                 */
                com.google.protobuf.ByteString
                getBacktraceBytes();

                @Override
                MessageLite getDefaultInstanceForType();

                /**
                 * <code>optional string type = 1;</code>
                 */
                java.lang.String getType();

                /**
                 * <code>optional string type = 1;</code>
                 */
                com.google.protobuf.ByteString
                getTypeBytes();

                /**
                 * <code>optional int64 address = 2;</code>
                 */
                boolean hasAddress();

                /**
                 * <code>optional string backtrace = 3;</code>
                 */
                boolean hasBacktrace();

                /**
                 * <code>optional string type = 1;</code>
                 */
                boolean hasType();

                @Override
                boolean isInitialized();
            }

            public static final class CrashReport extends
                    GeneratedMessageLite<CrashReport, CrashReport.Builder> implements
                    CrashReportOrBuilder {
                private static volatile Parser<CrashReport> PARSER;
                private int bitField0_;

                private CrashReport() {
                }

                public static final class Builder extends
                        GeneratedMessageLite.Builder<CrashReport, Builder> implements
                        CrashReportOrBuilder {
                    // Construct using com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.CrashReport.newBuilder()
                    private Builder() {
                        super(CrashReport.defaultInstance());
                    }

                    /**
                     * <code>optional int64 address = 2;</code>
                     */
                    public Builder clearAddress() {
                        copyOnWrite();
                        CrashReport.clearAddressOf(instance);
                        return this;
                    }

                    /**
                     * <code>optional string backtrace = 3;</code>
                     */
                    public Builder clearBacktrace() {
                        copyOnWrite();
                        CrashReport.clearBacktraceOf(instance);
                        return this;
                    }

                    /**
                     * <code>optional string type = 1;</code>
                     */
                    public Builder clearType() {
                        copyOnWrite();
                        CrashReport.clearTypeOf(instance);
                        return this;
                    }

                    /**
                     * <code>optional int64 address = 2;</code>
                     */
                    @Override
                    public long getAddress() {
                        return instance.getAddress();
                    }

                    /**
                     * <code>optional string backtrace = 3;</code>
                     */
                    @Override
                    public java.lang.String getBacktrace() {
                        return instance.getBacktrace();
                    }

                    /**
                     * <code>optional string backtrace = 3;</code>
                     */
                    @Override
                    public com.google.protobuf.ByteString
                    getBacktraceBytes() {
                        return instance.getBacktraceBytes();
                    }

                    /**
                     * <code>optional string type = 1;</code>
                     */
                    @Override
                    public java.lang.String getType() {
                        return instance.getType();
                    }

                    /**
                     * <code>optional string type = 1;</code>
                     */
                    @Override
                    public com.google.protobuf.ByteString
                    getTypeBytes() {
                        return instance.getTypeBytes();
                    }

                    /**
                     * <code>optional int64 address = 2;</code>
                     */
                    @Override
                    public boolean hasAddress() {
                        return instance.hasAddress();
                    }

                    /**
                     * <code>optional string backtrace = 3;</code>
                     */
                    @Override
                    public boolean hasBacktrace() {
                        return instance.hasBacktrace();
                    }

                    /**
                     * <code>optional string type = 1;</code>
                     */
                    @Override
                    public boolean hasType() {
                        return instance.hasType();
                    }

                    /**
                     * <code>optional int64 address = 2;</code>
                     */
                    public Builder setAddress(long value) {
                        copyOnWrite();
                        CrashReport.setAddressOf(instance, value);
                        return this;
                    }

                    /**
                     * <code>optional string backtrace = 3;</code>
                     */
                    public Builder setBacktrace(
                            java.lang.String value) {
                        copyOnWrite();
                        CrashReport.setBacktraceOf(instance, value);
                        return this;
                    }

                    /**
                     * <code>optional string backtrace = 3;</code>
                     */
                    public Builder setBacktraceBytes(
                            com.google.protobuf.ByteString value) {
                        copyOnWrite();
                        CrashReport.setBacktraceBytesOf(instance, value);
                        return this;
                    }

                    /**
                     * <code>optional string type = 1;</code>
                     */
                    public Builder setType(
                            java.lang.String value) {
                        copyOnWrite();
                        CrashReport.setTypeOf(instance, value);
                        return this;
                    }

                    /**
                     * <code>optional string type = 1;</code>
                     */
                    public Builder setTypeBytes(
                            com.google.protobuf.ByteString value) {
                        copyOnWrite();
                        CrashReport.setTypeBytesOf(instance, value);
                        return this;
                    }
                }

                public static final int TYPE_FIELD_NUMBER = 1;
                private java.lang.String type_ = "";

                /**
                 * <code>optional string type = 1;</code>
                 */
                @Override
                public java.lang.String getType() {
                    return type_;
                }

                /**
                 * <code>optional string type = 1;</code>
                 */
                @Override
                public com.google.protobuf.ByteString
                getTypeBytes() {
                    return com.google.protobuf.ByteString.copyFromUtf8(type_);
                }

                /**
                 * <code>optional string type = 1;</code>
                 */
                private void setType(
                        java.lang.String value) {
                    value.getClass();
                    bitField0_ |= 0x00000001;
                    type_ = value;
                }

                /**
                 * <code>optional string type = 1;</code>
                 */
                private void clearType() {
                    bitField0_ = (bitField0_ & ~0x00000001);
                    type_ = getDefaultInstance().getType();
                }

                /**
                 * <code>optional string type = 1;</code>
                 */
                private void setTypeBytes(
                        com.google.protobuf.ByteString value) {
                    type_ = value.toStringUtf8();
                    bitField0_ |= 0x00000001;
                }

                /**
                 * <code>optional string type = 1;</code>
                 */
                @Override
                public boolean hasType() {
                    return ((bitField0_ & 0x00000001) != 0);
                }

                public static final int ADDRESS_FIELD_NUMBER = 2;
                private long address_;

                /**
                 * <code>optional int64 address = 2;</code>
                 */
                @Override
                public long getAddress() {
                    return address_;
                }

                private static final CrashReport DEFAULT_INSTANCE = new CrashReport();

                static {
                    GeneratedMessageLite.registerDefaultInstance(CrashReport.class, DEFAULT_INSTANCE);
                }

                public static CrashReport getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                static CrashReport defaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Parser<CrashReport> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                public static Builder newBuilder() {
                    return (Builder) DEFAULT_INSTANCE.createBuilder();
                }

                public static Builder newBuilder(CrashReport prototype) {
                    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
                }

                public static CrashReport parseDelimitedFrom(InputStream input)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
                }

                public static CrashReport parseDelimitedFrom(
                        InputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static CrashReport parseFrom(ByteBuffer data)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static CrashReport parseFrom(
                        ByteBuffer data,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static CrashReport parseFrom(ByteString data)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static CrashReport parseFrom(
                        ByteString data,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static CrashReport parseFrom(byte[] data)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static CrashReport parseFrom(
                        byte[] data,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static CrashReport parseFrom(InputStream input)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static CrashReport parseFrom(
                        InputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static CrashReport parseFrom(CodedInputStream input)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static CrashReport parseFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                // Static entry points through which the Builder mutates its instance
                static void clearAddressOf(CrashReport report) {
                    report.clearAddress();
                }

                static void clearBacktraceOf(CrashReport report) {
                    report.clearBacktrace();
                }

                static void clearTypeOf(CrashReport report) {
                    report.clearType();
                }

                static void setAddressOf(CrashReport report, long value) {
                    report.setAddress(value);
                }

                static void setBacktraceOf(CrashReport report, java.lang.String value) {
                    report.setBacktrace(value);
                }

                static void setBacktraceBytesOf(CrashReport report, com.google.protobuf.ByteString value) {
                    report.setBacktraceBytes(value);
                }

                static void setTypeOf(CrashReport report, java.lang.String value) {
                    report.setType(value);
                }

                static void setTypeBytesOf(CrashReport report, com.google.protobuf.ByteString value) {
                    report.setTypeBytes(value);
                }

                /**
                 * <code>optional int64 address = 2;</code>
                 */
                private void setAddress(long value) {
                    bitField0_ |= 0x00000002;
                    address_ = value;
                }

                /**
                 * <code>optional int64 address = 2;</code>
                 */
                private void clearAddress() {
                    bitField0_ = (bitField0_ & ~0x00000002);
                    address_ = 0L;
                }

                /**
                 * <code>optional int64 address = 2;</code>
                 */
                @Override
                public boolean hasAddress() {
                    return ((bitField0_ & 0x00000002) != 0);
                }

                public static final int BACKTRACE_FIELD_NUMBER = 3;
                private java.lang.String backtrace_ = "";

                /**
                 * <code>optional string backtrace = 3;</code>
                 */
                @Override
                public java.lang.String getBacktrace() {
                    return backtrace_;
                }

                /**
                 * <code>optional string backtrace = 3;</code>
                 */
                @Override
                public com.google.protobuf.ByteString
                getBacktraceBytes() {
                    return com.google.protobuf.ByteString.copyFromUtf8(backtrace_);
                }

                /**
                 * <code>optional string backtrace = 3;</code>
                 */
                private void setBacktrace(
                        java.lang.String value) {
                    value.getClass();
                    bitField0_ |= 0x00000004;
                    backtrace_ = value;
                }

                /**
                 * <code>optional string backtrace = 3;</code>
                 */
                private void clearBacktrace() {
                    bitField0_ = (bitField0_ & ~0x00000004);
                    backtrace_ = getDefaultInstance().getBacktrace();
                }

                /**
                 * <code>optional string backtrace = 3;</code>
                 */
                private void setBacktraceBytes(
                        com.google.protobuf.ByteString value) {
                    backtrace_ = value.toStringUtf8();
                    bitField0_ |= 0x00000004;
                }

                /**
                 * <code>optional string backtrace = 3;</code>
                 */
                @Override
                public boolean hasBacktrace() {
                    return ((bitField0_ & 0x00000004) != 0);
                }

                @Override
                protected final java.lang.Object dynamicMethod(
                        MethodToInvoke method,
                        java.lang.Object arg0,
                        @SuppressWarnings("unused") java.lang.Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE: {
                            return new CrashReport();
                        }
                        case NEW_BUILDER: {
                            return new CrashReport.Builder();
                        }
                        case BUILD_MESSAGE_INFO: {
                            java.lang.Object[] objects = new java.lang.Object[]{
                                    "bitField0_",
                                    "type_",
                                    "address_",
                                    "backtrace_",
                            };
                            java.lang.String info =
                                    "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000" +
                                            "\u0001\u1008\u0000\u0002\u1003\u0001\u0003\u1008\u0002";
                            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                        }
                        case GET_DEFAULT_INSTANCE: {
                            return DEFAULT_INSTANCE;
                        }
                        case GET_PARSER: {
                            Parser<CrashReport> parser = PARSER;
                            if (parser == null) {
                                synchronized (CrashReport.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        }
                        case GET_MEMOIZED_IS_INITIALIZED: {
                            return Byte.valueOf((byte) 1);
                        }
                        case SET_MEMOIZED_IS_INITIALIZED: {
                            return null;
                        }
                    }
                    throw new UnsupportedOperationException();
                }
            }

            private static volatile Parser<GatheredData> PARSER;
        }

        private static volatile Parser<Apk> PARSER;
    }
}
