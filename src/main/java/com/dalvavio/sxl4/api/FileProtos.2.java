package com.dalvavio.sxl4.api;

import com.google.protobuf.GeneratedMessageLite;

public final class FileProtos {

    public interface FileOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        @Override
        com.google.protobuf.MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class File extends GeneratedMessageLite<
            File, File.Builder> implements FileOrBuilder {
        private static volatile com.google.protobuf.Parser<File> PARSER;

        public static final class Builder extends GeneratedMessageLite.Builder<
                File, File.Builder>
                implements FileOrBuilder {
            private Builder() {
                super(File.getDefaultInstanceForBuilder());
            }
        }

        public static final class ServerControl extends
                GeneratedMessageLite<
                        ServerControl, ServerControl.Builder> implements ServerControlOrBuilder {

            public static final class Builder extends GeneratedMessageLite.Builder<
                    ServerControl, ServerControl.Builder>
                    implements ServerControlOrBuilder {
                private Builder() {
                    super(ServerControl.defaultInstanceForBuilder());
                }

                @Override
                public boolean hasIfpc() {
                    return instance.hasIfpc();
                }

                @Override
                public IFPC getIfpc() {
                    return instance.getIfpc();
                }

                public Builder setIfpc(IFPC value) {
                    copyOnWrite();
                    ServerControl.setIfpcOf(instance, value);
                    return this;
                }

                public Builder setIfpc(
                        IFPC.Builder builderForValue) {
                    copyOnWrite();
                    ServerControl.setIfpcOf(instance, builderForValue.build());
                    return this;
                }

                public Builder mergeIfpc(IFPC value) {
                    copyOnWrite();
                    ServerControl.mergeIfpcOf(instance, value);
                    return this;
                }

                public Builder clearIfpc() {
                    copyOnWrite();
                    ServerControl.clearIfpcOf(instance);
                    return this;
                }
            }

            public interface IFPCOrBuilder extends
                    com.google.protobuf.MessageLiteOrBuilder {

                boolean hasAbsThreshold();

                IFPC.AbsThreshold getAbsThreshold();

                boolean hasStickySuppressClear();

                boolean getStickySuppressClear();

                @Override
                com.google.protobuf.MessageLite getDefaultInstanceForType();

                @Override
                boolean isInitialized();
            }

            public static final class IFPC extends
                    GeneratedMessageLite<
                            IFPC, IFPC.Builder> implements IFPCOrBuilder {

                public static final class Builder extends GeneratedMessageLite.Builder<
                        IFPC, IFPC.Builder>
                        implements IFPCOrBuilder {
                    private Builder() {
                        super(IFPC.getSharedDefaultInstance());
                    }

                    @Override
                    public boolean hasAbsThreshold() {
                        return instance.hasAbsThreshold();
                    }

                    @Override
                    public IFPC.AbsThreshold getAbsThreshold() {
                        return instance.getAbsThreshold();
                    }

                    public Builder setAbsThreshold(IFPC.AbsThreshold value) {
                        copyOnWrite();
                        IFPC.setAbsThresholdOf(instance, value);
                        return this;
                    }

                    public Builder setAbsThreshold(
                            IFPC.AbsThreshold.Builder builderForValue) {
                        copyOnWrite();
                        IFPC.setAbsThresholdOf(instance, builderForValue.build());
                        return this;
                    }

                    public Builder mergeAbsThreshold(IFPC.AbsThreshold value) {
                        copyOnWrite();
                        IFPC.mergeAbsThresholdOf(instance, value);
                        return this;
                    }

                    public Builder clearAbsThreshold() {
                        copyOnWrite();
                        IFPC.clearAbsThresholdOf(instance);
                        return this;
                    }

                    @Override
                    public boolean hasStickySuppressClear() {
                        return instance.hasStickySuppressClear();
                    }

                    @Override
                    public boolean getStickySuppressClear() {
                        return instance.getStickySuppressClear();
                    }

                    public Builder setStickySuppressClear(boolean value) {
                        copyOnWrite();
                        IFPC.setStickySuppressClearOf(instance, value);
                        return this;
                    }

                    public Builder clearStickySuppressClear() {
                        copyOnWrite();
                        IFPC.clearStickySuppressClearOf(instance);
                        return this;
                    }
                }

                public interface AbsThresholdOrBuilder extends
                        com.google.protobuf.MessageLiteOrBuilder {

                    boolean hasLog();

                    int getLog();

                    boolean hasSuppress();

                    int getSuppress();

                    boolean hasStickySuppress();

                    int getStickySuppress();

                    @Override
                    com.google.protobuf.MessageLite getDefaultInstanceForType();

                    @Override
                    boolean isInitialized();
                }

                public static final class AbsThreshold extends
                        GeneratedMessageLite<
                                AbsThreshold, AbsThreshold.Builder> implements AbsThresholdOrBuilder {

                    public static final class Builder extends GeneratedMessageLite.Builder<
                            AbsThreshold, AbsThreshold.Builder>
                            implements AbsThresholdOrBuilder {
                        private Builder() {
                            super(AbsThreshold.getSharedDefaultInstance());
                        }

                        @Override
                        public boolean hasLog() {
                            return instance.hasLog();
                        }

                        @Override
                        public int getLog() {
                            return instance.getLog();
                        }

                        public Builder setLog(int value) {
                            copyOnWrite();
                            AbsThreshold.setLogOf(instance, value);
                            return this;
                        }

                        public Builder clearLog() {
                            copyOnWrite();
                            AbsThreshold.clearLogOf(instance);
                            return this;
                        }

                        @Override
                        public boolean hasSuppress() {
                            return instance.hasSuppress();
                        }

                        @Override
                        public int getSuppress() {
                            return instance.getSuppress();
                        }

                        public Builder setSuppress(int value) {
                            copyOnWrite();
                            AbsThreshold.setSuppressOf(instance, value);
                            return this;
                        }

                        public Builder clearSuppress() {
                            copyOnWrite();
                            AbsThreshold.clearSuppressOf(instance);
                            return this;
                        }

                        @Override
                        public boolean hasStickySuppress() {
                            return instance.hasStickySuppress();
                        }

                        @Override
                        public int getStickySuppress() {
                            return instance.getStickySuppress();
                        }

                        public Builder setStickySuppress(int value) {
                            copyOnWrite();
                            AbsThreshold.setStickySuppressOf(instance, value);
                            return this;
                        }

                        public Builder clearStickySuppress() {
                            copyOnWrite();
                            AbsThreshold.clearStickySuppressOf(instance);
                            return this;
                        }
                    }

                    private int bitField0_;
                    public static final int LOG_FIELD_NUMBER = 1;
                    private int log_;

                    @Override
                    public boolean hasLog() {
                        return ((bitField0_ & 0x00000001) != 0);
                    }

                    @Override
                    public int getLog() {
                        return log_;
                    }

                    private void setLog(int value) {
                        bitField0_ |= 0x00000001;
                        log_ = value;
                    }

                    private void clearLog() {
                        bitField0_ = (bitField0_ & ~0x00000001);
                        log_ = 0;
                    }

                    public static final int SUPPRESS_FIELD_NUMBER = 2;
                    private int suppress_;

                    @Override
                    public boolean hasSuppress() {
                        return ((bitField0_ & 0x00000002) != 0);
                    }

                    @Override
                    public int getSuppress() {
                        return suppress_;
                    }

                    private void setSuppress(int value) {
                        bitField0_ |= 0x00000002;
                        suppress_ = value;
                    }

                    private void clearSuppress() {
                        bitField0_ = (bitField0_ & ~0x00000002);
                        suppress_ = 0;
                    }

                    public static final int STICKY_SUPPRESS_FIELD_NUMBER = 3;
                    private int stickySuppress_;

                    @Override
                    public boolean hasStickySuppress() {
                        return ((bitField0_ & 0x00000004) != 0);
                    }

                    @Override
                    public int getStickySuppress() {
                        return stickySuppress_;
                    }

                    private void setStickySuppress(int value) {
                        bitField0_ |= 0x00000004;
                        stickySuppress_ = value;
                    }

                    private void clearStickySuppress() {
                        bitField0_ = (bitField0_ & ~0x00000004);
                        stickySuppress_ = 0;
                    }

                    // Static hooks through which the builder changes its instance.
                    static void clearLogOf(AbsThreshold threshold) {
                        threshold.clearLog();
                    }

                    static void clearStickySuppressOf(AbsThreshold threshold) {
                        threshold.clearStickySuppress();
                    }

                    static void clearSuppressOf(AbsThreshold threshold) {
                        threshold.clearSuppress();
                    }

                    static void setLogOf(AbsThreshold threshold, int value) {
                        threshold.setLog(value);
                    }

                    static void setStickySuppressOf(AbsThreshold threshold, int value) {
                        threshold.setStickySuppress(value);
                    }

                    static void setSuppressOf(AbsThreshold threshold, int value) {
                        threshold.setSuppress(value);
                    }

                    static AbsThreshold getSharedDefaultInstance() {
                        return DEFAULT_INSTANCE;
                    }

                    public static AbsThreshold parseFrom(
                            java.nio.ByteBuffer data)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, data);
                    }
                    public static AbsThreshold parseFrom(
                            java.nio.ByteBuffer data,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, data, extensionRegistry);
                    }
                    public static AbsThreshold parseFrom(com.google.protobuf.ByteString data)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, data);
                    }
                    public static AbsThreshold parseFrom(
                            com.google.protobuf.ByteString data,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, data, extensionRegistry);
                    }
                    public static AbsThreshold parseFrom(byte[] data)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, data);
                    }
                    public static AbsThreshold parseFrom(
                            byte[] data,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, data, extensionRegistry);
                    }
                    public static AbsThreshold parseFrom(java.io.InputStream input)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, input);
                    }
                    public static AbsThreshold parseFrom(
                            java.io.InputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, input, extensionRegistry);
                    }
                    public static AbsThreshold parseDelimitedFrom(java.io.InputStream input)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
                    }
                    public static AbsThreshold parseDelimitedFrom(
                            java.io.InputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                    }
                    public static AbsThreshold parseFrom(
                            com.google.protobuf.CodedInputStream input)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, input);
                    }
                    public static AbsThreshold parseFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                                DEFAULT_INSTANCE, input, extensionRegistry);
                    }

                    public static Builder newBuilder() {
                        return (Builder) DEFAULT_INSTANCE.createBuilder();
                    }
                    public static Builder newBuilder(AbsThreshold prototype) {
                        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
                    }

                    private AbsThreshold() {
                    }

                    public static com.google.protobuf.Parser<AbsThreshold> parser() {
                        return DEFAULT_INSTANCE.getParserForType();
                    }

                    private static final AbsThreshold DEFAULT_INSTANCE;
                    static {
                        AbsThreshold defaultInstance = new AbsThreshold();
                        DEFAULT_INSTANCE = defaultInstance;
                        GeneratedMessageLite.registerDefaultInstance(
                                AbsThreshold.class, defaultInstance);
                    }

                    public static AbsThreshold getDefaultInstance() {
                        return DEFAULT_INSTANCE;
                    }

                    @SuppressWarnings("unused")
                    @Override
                    protected final Object dynamicMethod(
                            GeneratedMessageLite.MethodToInvoke method,
                            Object arg0, Object arg1) {
                        switch (method) {
                            case BUILD_MESSAGE_INFO: {
                                Object[] objects = new Object[] {
                                        "bitField0_",
                                        "log_",
                                        "suppress_",
                                        "stickySuppress_",
                                };
                                // Field layout descriptor read by the lite runtime.
                                String info =
                                        "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u100b"
                                                + "\u0000\u0002\u100b\u0001\u0003\u100b\u0002";
                                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                            }
                            case NEW_MUTABLE_INSTANCE: {
                                return new AbsThreshold();
                            }
                            case NEW_BUILDER: {
                                return new Builder();
                            }
                            case GET_DEFAULT_INSTANCE: {
                                return DEFAULT_INSTANCE;
                            }
                            case GET_PARSER: {
                                com.google.protobuf.Parser<AbsThreshold> parser = PARSER;
                                if (parser == null) {
                                    synchronized (AbsThreshold.class) {
                                        parser = PARSER;
                                        if (parser == null) {
                                            parser =
                                                    new DefaultInstanceBasedParser<AbsThreshold>(
                                                            DEFAULT_INSTANCE);
                                            PARSER = parser;
                                        }
                                    }
                                }
                                return parser;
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

                    private static volatile com.google.protobuf.Parser<AbsThreshold> PARSER;
                }

                private int bitField0_;
                public static final int ABS_THRESHOLD_FIELD_NUMBER = 1;
                private AbsThreshold absThreshold_;

                @Override
                public boolean hasAbsThreshold() {
                    return ((bitField0_ & 0x00000001) != 0);
                }

                @Override
                public AbsThreshold getAbsThreshold() {
                    return absThreshold_ == null
                            ? AbsThreshold.getDefaultInstance()
                            : absThreshold_;
                }

                private void setAbsThreshold(AbsThreshold value) {
                    value.getClass();
                    absThreshold_ = value;
                    bitField0_ |= 0x00000001;
                }

                private void mergeAbsThreshold(AbsThreshold value) {
                    value.getClass();
                    if (absThreshold_ != null &&
                            absThreshold_ != AbsThreshold.getDefaultInstance()) {
                        absThreshold_ =
                                AbsThreshold.newBuilder(absThreshold_).mergeFrom(value).buildPartial();
                    } else {
                        absThreshold_ = value;
                    }
                    bitField0_ |= 0x00000001;
                }

                private void clearAbsThreshold() {
                    absThreshold_ = null;
                    bitField0_ = (bitField0_ & ~0x00000001);
                }

                public static final int STICKY_SUPPRESS_CLEAR_FIELD_NUMBER = 2;
                private boolean stickySuppressClear_;

                @Override
                public boolean hasStickySuppressClear() {
                    return ((bitField0_ & 0x00000002) != 0);
                }

                @Override
                public boolean getStickySuppressClear() {
                    return stickySuppressClear_;
                }

                private void setStickySuppressClear(boolean value) {
                    bitField0_ |= 0x00000002;
                    stickySuppressClear_ = value;
                }

                private void clearStickySuppressClear() {
                    bitField0_ = (bitField0_ & ~0x00000002);
                    stickySuppressClear_ = false;
                }

                // Static hooks through which the builder changes its instance.
                static void clearAbsThresholdOf(IFPC ifpc) {
                    ifpc.clearAbsThreshold();
                }

                static void clearStickySuppressClearOf(IFPC ifpc) {
                    ifpc.clearStickySuppressClear();
                }

                static void mergeAbsThresholdOf(IFPC ifpc, AbsThreshold threshold) {
                    ifpc.mergeAbsThreshold(threshold);
                }

                static void setAbsThresholdOf(IFPC ifpc, AbsThreshold threshold) {
                    ifpc.setAbsThreshold(threshold);
                }

                static void setStickySuppressClearOf(IFPC ifpc, boolean value) {
                    ifpc.setStickySuppressClear(value);
                }

                static IFPC getSharedDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static IFPC parseFrom(
                        java.nio.ByteBuffer data)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data);
                }
                public static IFPC parseFrom(
                        java.nio.ByteBuffer data,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }
                public static IFPC parseFrom(com.google.protobuf.ByteString data)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data);
                }
                public static IFPC parseFrom(
                        com.google.protobuf.ByteString data,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }
                public static IFPC parseFrom(byte[] data)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data);
                }
                public static IFPC parseFrom(
                        byte[] data,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }
                public static IFPC parseFrom(java.io.InputStream input)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input);
                }
                public static IFPC parseFrom(
                        java.io.InputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input, extensionRegistry);
                }
                public static IFPC parseDelimitedFrom(java.io.InputStream input)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
                }
                public static IFPC parseDelimitedFrom(
                        java.io.InputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }
                public static IFPC parseFrom(
                        com.google.protobuf.CodedInputStream input)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input);
                }
                public static IFPC parseFrom(
                        com.google.protobuf.CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return com.google.protobuf.GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static Builder newBuilder() {
                    return (Builder) DEFAULT_INSTANCE.createBuilder();
                }
                public static Builder newBuilder(IFPC prototype) {
                    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
                }

                private IFPC() {
                }

                public static com.google.protobuf.Parser<IFPC> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                private static final IFPC DEFAULT_INSTANCE;
                static {
                    IFPC defaultInstance = new IFPC();
                    DEFAULT_INSTANCE = defaultInstance;
                    GeneratedMessageLite.registerDefaultInstance(
                            IFPC.class, defaultInstance);
                }

                public static IFPC getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                @SuppressWarnings("unused")
                @Override
                protected final Object dynamicMethod(
                        GeneratedMessageLite.MethodToInvoke method,
                        Object arg0, Object arg1) {
                    switch (method) {
                        case BUILD_MESSAGE_INFO: {
                            Object[] objects = new Object[] {
                                    "bitField0_",
                                    "absThreshold_",
                                    "stickySuppressClear_",
                            };
                            // Field layout descriptor read by the lite runtime.
                            String info =
                                    "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009"
                                            + "\u0000\u0002\u1007\u0001";
                            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                        }
                        case NEW_MUTABLE_INSTANCE: {
                            return new IFPC();
                        }
                        case NEW_BUILDER: {
                            return new Builder();
                        }
                        case GET_DEFAULT_INSTANCE: {
                            return DEFAULT_INSTANCE;
                        }
                        case GET_PARSER: {
                            com.google.protobuf.Parser<IFPC> parser = PARSER;
                            if (parser == null) {
                                synchronized (IFPC.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser =
                                                new DefaultInstanceBasedParser<IFPC>(
                                                        DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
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

                private static volatile com.google.protobuf.Parser<IFPC> PARSER;

            }

            private static volatile com.google.protobuf.Parser<ServerControl> PARSER;

        }

        public interface ServerControlOrBuilder extends
                com.google.protobuf.MessageLiteOrBuilder {

            boolean hasIfpc();

            ServerControl.IFPC getIfpc();

            @Override
            com.google.protobuf.MessageLite getDefaultInstanceForType();

            @Override
            boolean isInitialized();
        }
    }
}
