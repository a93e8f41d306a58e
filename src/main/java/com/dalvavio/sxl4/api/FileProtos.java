package com.dalvavio.sxl4.api;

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

public final class FileProtos {
    private FileProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public interface FileOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class File extends GeneratedMessageLite<File, File.Builder> implements FileOrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<File, Builder> implements FileOrBuilder {
            private Builder() {
                super(File.defaultInstanceForBuilder());
            }
        }

        public interface ServerControlOrBuilder extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            ServerControl.IFPC getIfpc();

            boolean hasIfpc();

            @Override
            boolean isInitialized();
        }

        private static final File DEFAULT_INSTANCE;
        private static volatile Parser<File> PARSER;

        static {
            File file = new File();
            DEFAULT_INSTANCE = file;
            GeneratedMessageLite.registerDefaultInstance(File.class, file);
        }

        static File defaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        public static File getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(File file) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(file);
        }

        public static File parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static File parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static File parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static File parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static File parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static File parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }

        public static File parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static File parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static File parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static File parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static File parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static File parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
        }

        public static Parser<File> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new File();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\0", null);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<File> parser = PARSER;
                    if (parser == null) {
                        synchronized (File.class) {
                            parser = PARSER;
                            if (parser == null) {
                                GeneratedMessageLite.DefaultInstanceBasedParser<File> defaultParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = defaultParser;
                                parser = defaultParser;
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

        private File() {
        }

        public static final class ServerControl extends GeneratedMessageLite<ServerControl, ServerControl.Builder> implements ServerControlOrBuilder {
            public static final int IFPC_FIELD_NUMBER = 1;
            private static final ServerControl DEFAULT_INSTANCE;
            private static volatile Parser<ServerControl> PARSER;
            private int bitField0_;
            private IFPC ifpc_;

            static {
                ServerControl serverControl = new ServerControl();
                DEFAULT_INSTANCE = serverControl;
                GeneratedMessageLite.registerDefaultInstance(ServerControl.class, serverControl);
            }

            private ServerControl() {
            }

            // Static entry points through which the builder mutates its instance.
            static void clearIfpcOf(ServerControl serverControl) {
                serverControl.clearIfpc();
            }

            static void mergeIfpcOf(ServerControl serverControl, IFPC ifpc) {
                serverControl.mergeIfpc(ifpc);
            }

            static void setIfpcOf(ServerControl serverControl, IFPC ifpc) {
                serverControl.setIfpc(ifpc);
            }

            static ServerControl defaultInstanceForBuilder() {
                return DEFAULT_INSTANCE;
            }

            public static ServerControl getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static ServerControl parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static ServerControl parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static ServerControl parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static ServerControl parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
            }

            public static ServerControl parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
            }

            public static ServerControl parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
            }

            public static ServerControl parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static ServerControl parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static ServerControl parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            }

            public static ServerControl parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
            }

            public static ServerControl parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
            }

            public static ServerControl parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
            }

            public static Parser<ServerControl> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            @Override // com.dalvavio.sxl4.api.FileProtos.File.ServerControlOrBuilder
            public IFPC getIfpc() {
                IFPC ifpc = this.ifpc_;
                return ifpc == null ? IFPC.getDefaultInstance() : ifpc;
            }

            @Override // com.dalvavio.sxl4.api.FileProtos.File.ServerControlOrBuilder
            public boolean hasIfpc() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override // com.google.protobuf.GeneratedMessageLite
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new ServerControl();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objArr = {"bitField0_", "ifpc_"};
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0001\0\u0001\u0001\u0001\u0001\0\0\0\u0001\u1009\0", objArr);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<ServerControl> parser = PARSER;
                        if (parser == null) {
                            synchronized (ServerControl.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    GeneratedMessageLite.DefaultInstanceBasedParser<ServerControl> defaultParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = defaultParser;
                                    parser = defaultParser;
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

            public static final class Builder extends GeneratedMessageLite.Builder<ServerControl, Builder> implements ServerControlOrBuilder {
                private Builder() {
                    super(ServerControl.defaultInstanceForBuilder());
                }

                public Builder clearIfpc() {
                    copyOnWrite();
                    ServerControl.clearIfpcOf(instance);
                    return this;
                }

                @Override // com.dalvavio.sxl4.api.FileProtos.File.ServerControlOrBuilder
                public IFPC getIfpc() {
                    return instance.getIfpc();
                }

                @Override // com.dalvavio.sxl4.api.FileProtos.File.ServerControlOrBuilder
                public boolean hasIfpc() {
                    return instance.hasIfpc();
                }

                public Builder mergeIfpc(IFPC ifpc) {
                    copyOnWrite();
                    ServerControl.mergeIfpcOf(instance, ifpc);
                    return this;
                }

                public Builder setIfpc(IFPC.Builder builder) {
                    copyOnWrite();
                    ServerControl.setIfpcOf(instance, builder.build());
                    return this;
                }

                public Builder setIfpc(IFPC ifpc) {
                    copyOnWrite();
                    ServerControl.setIfpcOf(instance, ifpc);
                    return this;
                }
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(ServerControl serverControl) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(serverControl);
            }

            private void clearIfpc() {
                this.ifpc_ = null;
                this.bitField0_ &= -2;
            }

            private void mergeIfpc(IFPC ifpc) {
                ifpc.getClass();
                IFPC ifpc2 = this.ifpc_;
                if (ifpc2 == null || ifpc2 == IFPC.getDefaultInstance()) {
                    this.ifpc_ = ifpc;
                } else {
                    this.ifpc_ = IFPC.newBuilder(this.ifpc_).mergeFrom(ifpc).buildPartial();
                }
                this.bitField0_ |= 1;
            }

            private void setIfpc(IFPC ifpc) {
                ifpc.getClass();
                this.ifpc_ = ifpc;
                this.bitField0_ |= 1;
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

            @Override
            boolean isInitialized();

      <Type> boolean hasExtension(ExtensionLite<Result, Type> extension);

      <Type> int getExtensionCount(ExtensionLite<Result, List<Type>> extension);

      <Type> Type getExtension(ExtensionLite<Result, Type> extension);

      <Type> Type getExtension(ExtensionLite<Result, List<Type>> extension, int index);
        }

    public static final class Result extends
        GeneratedMessageLite.ExtendableMessage<Result, Result.Builder> implements
        ResultOrBuilder {
      private static volatile Parser<Result> PARSER;
      private static final Result DEFAULT_INSTANCE;
      private int bitField0_;
      private Detection detection_;
      private ReputationProtos.Reputation reputation_;
      private byte memoizedIsInitialized = 2;
      private int submit_ = 1;
      private int ttl_ = 300;
      private int statusCode_ = 1;
      private int obsoleteDetection_ = 1;
      private String obsoleteIdentityName_ = "";
      private int obsoleteAction_ = 1;

      public static Result getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      // Static bridges through which the builder mutates a message.
      static void accessClearTtl(Result result) {
        result.clearTtl();
      }

      static void accessMergeDetection(Result result, Detection detection) {
        result.mergeDetection(detection);
      }

      static void accessMergeReputation(Result result, ReputationProtos.Reputation reputation) {
        result.mergeReputation(reputation);
      }

      static void accessSetDetection(Result result, Detection detection) {
        result.setDetection(detection);
      }

      static void accessSetObsoleteAction(Result result, Submit submit) {
        result.setObsoleteAction(submit);
      }

      static void accessSetObsoleteDetection(Result result, Detection.DetectionStatus status) {
        result.setObsoleteDetection(status);
      }

      private void mergeDetection(Detection detection) {
        detection.getClass();
        Detection current = this.detection_;
        if (current != null && current != Detection.getDefaultInstance()) {
          this.detection_ = Detection.newBuilder(this.detection_).mergeFrom(detection).buildPartial();
        } else {
          this.detection_ = detection;
        }
        bitField0_ |= 1;
      }

      private void mergeReputation(ReputationProtos.Reputation reputation) {
        reputation.getClass();
        ReputationProtos.Reputation current = this.reputation_;
        if (current != null && current != ReputationProtos.Reputation.getDefaultInstance()) {
          this.reputation_ = ReputationProtos.Reputation.newBuilder(this.reputation_).mergeFrom(reputation)
              .buildPartial();
        } else {
          this.reputation_ = reputation;
        }
        bitField0_ |= 4;
      }

      static void accessSetObsoleteIdentityName(Result result, String name) {
        result.setObsoleteIdentityName(name);
      }

      static void accessSetObsoleteIdentityNameBytes(Result result, ByteString bytes) {
        result.setObsoleteIdentityNameBytes(bytes);
      }

      static void accessSetReputation(Result result, ReputationProtos.Reputation reputation) {
        result.setReputation(reputation);
      }

      public static Parser<Result> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }

      static void accessSetStatusCode(Result result, StatusCode code) {
        result.setStatusCode(code);
      }

      static void accessSetSubmit(Result result, Submit submit) {
        result.setSubmit(submit);
      }

      static void accessSetTtl(Result result, int ttl) {
        result.setTtl(ttl);
      }

      private void setDetection(Detection detection) {
        detection.getClass();
        this.detection_ = detection;
        bitField0_ |= 1;
      }

      private void setObsoleteAction(Submit submit) {
        obsoleteAction_ = submit.getNumber();
        bitField0_ |= 0x80;
      }

      private void setObsoleteDetection(Detection.DetectionStatus status) {
        obsoleteDetection_ = status.getNumber();
        bitField0_ |= 0x20;
      }

      private void setObsoleteIdentityName(String name) {
        name.getClass();
        bitField0_ |= 0x40;
        this.obsoleteIdentityName_ = name;
      }

      private void setObsoleteIdentityNameBytes(ByteString bytes) {
        obsoleteIdentityName_ = bytes.toStringUtf8();
        bitField0_ |= 0x40;
      }

      private void setReputation(ReputationProtos.Reputation reputation) {
        reputation.getClass();
        this.reputation_ = reputation;
        bitField0_ |= 4;
      }

      private void setStatusCode(StatusCode code) {
        statusCode_ = code.getNumber();
        bitField0_ |= 0x10;
      }

      private void setSubmit(Submit submit) {
        submit_ = submit.getNumber();
        bitField0_ |= 2;
      }

      private void setTtl(int ttl) {
        bitField0_ |= 8;
        this.ttl_ = ttl;
      }

      static Result defaultResultInstance() {
        return DEFAULT_INSTANCE;
      }

      @Override
      protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE:
            return new Result();
          case NEW_BUILDER:
            return new Builder();
          case BUILD_MESSAGE_INFO: {
            Object[] objects = {"bitField0_", "obsoleteDetection_",
                Detection.DetectionStatus.internalGetVerifier(), "obsoleteIdentityName_",
                "obsoleteAction_", Submit.internalGetVerifier(), "reputation_", "ttl_",
                "statusCode_", StatusCode.internalGetVerifier(), "detection_", "submit_",
                Submit.internalGetVerifier()};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                "\u0001\b\0\u0001\u0001\b\b\0\0\u0002\u0001\u100c\u0005\u0002\u1008\u0006\u0003\u100c\u0007\u0004\u1409\u0002\u0005\u100b\u0003\u0006\u100c\u0004\u0007\u1409\0\b\u100c\u0001",
                objects);
          }
          case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
          case GET_PARSER: {
            Parser<Result> parser = PARSER;
            if (parser == null) {
              Parser<Result> newParser;
              synchronized (Result.class) {
                newParser = PARSER;
                if (newParser == null) {
                  newParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = newParser;
                }
              }
              return newParser;
            }
            return parser;
          }
          case GET_MEMOIZED_IS_INITIALIZED:
            return memoizedIsInitialized;
          case SET_MEMOIZED_IS_INITIALIZED:
            memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
            return null;
          default:
            throw new UnsupportedOperationException();
        }
      }

      @Override
      public Detection getDetection() {
        Detection detection = this.detection_;
        return detection == null ? Detection.getDefaultInstance() : detection;
      }

      @Override
      public Submit getObsoleteAction() {
        Submit submit = Submit.forNumber(obsoleteAction_);
        return submit == null ? Submit.SUBMIT_FILE_OR_DATA : submit;
      }

      @Override
      public Detection.DetectionStatus getObsoleteDetection() {
        Detection.DetectionStatus status = Detection.DetectionStatus.forNumber(obsoleteDetection_);
        return status == null ? Detection.DetectionStatus.UNKNOWN : status;
      }

      @Override
      public String getObsoleteIdentityName() {
        return obsoleteIdentityName_;
      }

      @Override
      public ByteString getObsoleteIdentityNameBytes() {
        return ByteString.copyFromUtf8(obsoleteIdentityName_);
      }

      @Override
      public ReputationProtos.Reputation getReputation() {
        ReputationProtos.Reputation reputation = this.reputation_;
        return reputation == null ? ReputationProtos.Reputation.getDefaultInstance() : reputation;
      }

      @Override
      public StatusCode getStatusCode() {
        StatusCode code = StatusCode.forNumber(statusCode_);
        return code == null ? StatusCode.SUCCESS : code;
      }

      @Override
      public Submit getSubmit() {
        Submit submit = Submit.forNumber(submit_);
        return submit == null ? Submit.SUBMIT_FILE_OR_DATA : submit;
      }

      @Override
      public int getTtl() {
        return ttl_;
      }

      @Override
      public boolean hasDetection() {
        return (bitField0_ & 1) != 0;
      }

      @Override
      public boolean hasObsoleteAction() {
        return (bitField0_ & 0x80) != 0;
      }

      @Override
      public boolean hasObsoleteDetection() {
        return (bitField0_ & 0x20) != 0;
      }

      @Override
      public boolean hasObsoleteIdentityName() {
        return (bitField0_ & 0x40) != 0;
      }

      @Override
      public boolean hasReputation() {
        return (bitField0_ & 4) != 0;
      }

      @Override
      public boolean hasStatusCode() {
        return (bitField0_ & 0x10) != 0;
      }

      @Override
      public boolean hasSubmit() {
        return (bitField0_ & 2) != 0;
      }

      @Override
      public boolean hasTtl() {
        return (bitField0_ & 8) != 0;
      }
            private Result() {
                submit_ = 1;
                ttl_ = 300;
                statusCode_ = 1;
                obsoleteDetection_ = 1;
                obsoleteIdentityName_ = "";
                obsoleteAction_ = 1;
            }

            public static final int OBSOLETE_DETECTION_FIELD_NUMBER = 1;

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

      public interface DetectionOrBuilder extends
          MessageLiteOrBuilder {

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();

        boolean hasDetectionStatus();
        Detection.DetectionStatus getDetectionStatus();

        boolean hasIdentityName();
        String getIdentityName();
        com.google.protobuf.ByteString
            getIdentityNameBytes();

        java.util.List<Detection.Action> getActionList();
        int getActionCount();
        Detection.Action getAction(int index);

        boolean hasSuppression();
        Detection.Suppression getSuppression();
      }

      public static final class Detection extends
          GeneratedMessageLite<
              Detection, Detection.Builder> implements
          DetectionOrBuilder {
        private Detection() {
          detectionStatus_ = 1;
          identityName_ = "";
          action_ = emptyIntList();
        }

        public enum DetectionStatus
            implements Internal.EnumLite {
          UNKNOWN(1),
          KNOWN(2),
          CLEAN(3),
          ;

          public static final int UNKNOWN_VALUE = 1;
          public static final int KNOWN_VALUE = 2;
          public static final int CLEAN_VALUE = 3;


          @Override
          public final int getNumber() {
            return value;
          }

          /**
           * @deprecated Use {@link #forNumber(int)} instead.
           */
          @Deprecated
          public static DetectionStatus valueOf(int value) {
            return forNumber(value);
          }

          public static DetectionStatus forNumber(int value) {
            switch (value) {
              case 1: return UNKNOWN;
              case 2: return KNOWN;
              case 3: return CLEAN;
              default: return null;
            }
          }

          public static Internal.EnumLiteMap<DetectionStatus>
              internalGetValueMap() {
            return internalValueMap;
          }
          private static final Internal.EnumLiteMap<
              DetectionStatus> internalValueMap =
                new Internal.EnumLiteMap<DetectionStatus>() {
                  @Override
                  public DetectionStatus findValueByNumber(int number) {
                    return DetectionStatus.forNumber(number);
                  }
                };

          public static Internal.EnumVerifier
              internalGetVerifier() {
            return DetectionStatusVerifier.INSTANCE;
          }

          private static final class DetectionStatusVerifier implements
              Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new DetectionStatusVerifier();

            @Override
            public boolean isInRange(int number) {
              return DetectionStatus.forNumber(number) != null;
            }
          }

          private final int value;

          DetectionStatus(int value) {
            this.value = value;
          }
        }

        public enum Action
            implements Internal.EnumLite {
          EXPLOITABLE(1),
          BLOCK(2),
          ;

          public static final int EXPLOITABLE_VALUE = 1;
          public static final int BLOCK_VALUE = 2;


          @Override
          public final int getNumber() {
            return value;
          }

          /**
           * @deprecated Use {@link #forNumber(int)} instead.
           */
          @Deprecated
          public static Action valueOf(int value) {
            return forNumber(value);
          }

          public static Action forNumber(int value) {
            switch (value) {
              case 1: return EXPLOITABLE;
              case 2: return BLOCK;
              default: return null;
            }
          }

          public static Internal.EnumLiteMap<Action>
              internalGetValueMap() {
            return internalValueMap;
          }
          private static final Internal.EnumLiteMap<
              Action> internalValueMap =
                new Internal.EnumLiteMap<Action>() {
                  @Override
                  public Action findValueByNumber(int number) {
                    return Action.forNumber(number);
                  }
                };

          public static Internal.EnumVerifier
              internalGetVerifier() {
            return ActionVerifier.INSTANCE;
          }

          private static final class ActionVerifier implements
              Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new ActionVerifier();

            @Override
            public boolean isInRange(int number) {
              return Action.forNumber(number) != null;
            }
          }

          private final int value;

          Action(int value) {
            this.value = value;
          }
        }

        public enum Suppression
            implements Internal.EnumLite {
          NO_SUPPRESS(0),
          MANUAL_SUPPRESS(1),
          AUTO_SUPPRESS(2),
          ;

          public static final int NO_SUPPRESS_VALUE = 0;
          public static final int MANUAL_SUPPRESS_VALUE = 1;
          public static final int AUTO_SUPPRESS_VALUE = 2;


          @Override
          public final int getNumber() {
            return value;
          }

          /**
           * @deprecated Use {@link #forNumber(int)} instead.
           */
          @Deprecated
          public static Suppression valueOf(int value) {
            return forNumber(value);
          }

          public static Suppression forNumber(int value) {
            switch (value) {
              case 0: return NO_SUPPRESS;
              case 1: return MANUAL_SUPPRESS;
              case 2: return AUTO_SUPPRESS;
              default: return null;
            }
          }

          public static Internal.EnumLiteMap<Suppression>
              internalGetValueMap() {
            return internalValueMap;
          }
          private static final Internal.EnumLiteMap<
              Suppression> internalValueMap =
                new Internal.EnumLiteMap<Suppression>() {
                  @Override
                  public Suppression findValueByNumber(int number) {
                    return Suppression.forNumber(number);
                  }
                };

          public static Internal.EnumVerifier
              internalGetVerifier() {
            return SuppressionVerifier.INSTANCE;
          }

          private static final class SuppressionVerifier implements
              Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new SuppressionVerifier();

            @Override
            public boolean isInRange(int number) {
              return Suppression.forNumber(number) != null;
            }
          }

          private final int value;

          Suppression(int value) {
            this.value = value;
          }
        }

        private int bitField0_;
        private byte memoizedIsInitialized = 2;
        public static final int DETECTION_STATUS_FIELD_NUMBER = 1;
        private int detectionStatus_;
        @Override
        public boolean hasDetectionStatus() {
          return ((bitField0_ & 0x00000001) != 0);
        }
        @Override
        public DetectionStatus getDetectionStatus() {
          DetectionStatus result = DetectionStatus.forNumber(detectionStatus_);
          return result == null ? DetectionStatus.UNKNOWN : result;
        }
        private void setDetectionStatus(DetectionStatus value) {
          detectionStatus_ = value.getNumber();
          bitField0_ |= 0x00000001;
        }
        private void clearDetectionStatus() {
          bitField0_ = (bitField0_ & ~0x00000001);
          detectionStatus_ = 1;
        }

        public static final int IDENTITY_NAME_FIELD_NUMBER = 2;
        private String identityName_;
        @Override
        public boolean hasIdentityName() {
          return ((bitField0_ & 0x00000002) != 0);
        }
        @Override
        public String getIdentityName() {
          return identityName_;
        }
        @Override
        public com.google.protobuf.ByteString
            getIdentityNameBytes() {
          return com.google.protobuf.ByteString.copyFromUtf8(identityName_);
        }
        private void setIdentityName(
            String value) {
          value.getClass();
          bitField0_ |= 0x00000002;
          identityName_ = value;
        }
        private void clearIdentityName() {
          bitField0_ = (bitField0_ & ~0x00000002);
          identityName_ = getDefaultInstance().getIdentityName();
        }
        private void setIdentityNameBytes(
            com.google.protobuf.ByteString value) {
          identityName_ = value.toStringUtf8();
          bitField0_ |= 0x00000002;
        }

        public static final int ACTION_FIELD_NUMBER = 3;
        private Internal.IntList action_;
        // Unknown numbers read back as EXPLOITABLE.
        private static final Internal.ListAdapter.Converter<
            Integer, Action> action_converter_ =
                new Internal.ListAdapter.Converter<Integer, Action>() {
                  @Override
                  public Action convert(Integer from) {
                    Action result = Action.forNumber(from);
                    return result == null ? Action.EXPLOITABLE : result;
                  }
                };
        @Override
        public java.util.List<Action> getActionList() {
          return new Internal.ListAdapter<
              Integer, Action>(action_, action_converter_);
        }
        @Override
        public int getActionCount() {
          return action_.size();
        }
        @Override
        public Action getAction(int index) {
          return action_converter_.convert(action_.getInt(index));
        }
        private void ensureActionIsMutable() {
          Internal.IntList tmp = action_;
          if (!tmp.isModifiable()) {
            action_ =
                GeneratedMessageLite.mutableCopy(tmp);
          }
        }
        private void setAction(
            int index, Action value) {
          value.getClass();
          ensureActionIsMutable();
          action_.setInt(index, value.getNumber());
        }
        private void addAction(Action value) {
          value.getClass();
          ensureActionIsMutable();
          action_.addInt(value.getNumber());
        }
        private void addAllAction(
            Iterable<? extends Action> values) {
          ensureActionIsMutable();
          for (Action value : values) {
            action_.addInt(value.getNumber());
          }
        }
        private void clearAction() {
          action_ = emptyIntList();
        }

        public static final int SUPPRESSION_FIELD_NUMBER = 4;
        private int suppression_;
        @Override
        public boolean hasSuppression() {
          return ((bitField0_ & 0x00000004) != 0);
        }
        @Override
        public Suppression getSuppression() {
          Suppression result = Suppression.forNumber(suppression_);
          return result == null ? Suppression.NO_SUPPRESS : result;
        }
        private void setSuppression(Suppression value) {
          suppression_ = value.getNumber();
          bitField0_ |= 0x00000004;
        }
        private void clearSuppression() {
          bitField0_ = (bitField0_ & ~0x00000004);
          suppression_ = 0;
        }

        @Override
        protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new Detection();
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[] {
                  "bitField0_",
                  "detectionStatus_",
                  DetectionStatus.internalGetVerifier(),
                  "identityName_",
                  "action_",
                  Action.internalGetVerifier(),
                  "suppression_",
                  Suppression.internalGetVerifier(),
                };
              // Encoded field layout read by the lite runtime's schema.
              java.lang.String info =
                  "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0001\u0001\u0001\u150c\u0000" +
                  "\u0002\u1008\u0001\u0003\u001e\u0004\u100c\u0002";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              Parser<Detection> parser = PARSER;
              if (parser == null) {
                synchronized (Detection.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new DefaultInstanceBasedParser<Detection>(
                            DEFAULT_INSTANCE);
                    PARSER = parser;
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


        private static final Detection DEFAULT_INSTANCE;
        static {
          DEFAULT_INSTANCE = new Detection();
          // New instances are implicitly initialized to their default values,
          // so we don't need to take any action here.
        }

        public static Detection getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Detection> PARSER;

        public static Parser<Detection> parser() {
          return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
          return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Detection prototype) {
          return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Detection parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Detection parseDelimitedFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Detection parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Detection parseFrom(
            ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Detection parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Detection parseFrom(
            ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Detection parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Detection parseFrom(
            byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Detection parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Detection parseFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Detection parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Detection parseFrom(
            CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static final class Builder extends
            GeneratedMessageLite.Builder<
              Detection, Builder> implements
            DetectionOrBuilder {
          private Builder() {
            super(DEFAULT_INSTANCE);
          }

          @Override
          public boolean hasDetectionStatus() {
            return instance.hasDetectionStatus();
          }
          @Override
          public DetectionStatus getDetectionStatus() {
            return instance.getDetectionStatus();
          }
          public Builder setDetectionStatus(DetectionStatus value) {
            copyOnWrite();
            instance.setDetectionStatus(value);
            return this;
          }
          public Builder clearDetectionStatus() {
            copyOnWrite();
            instance.clearDetectionStatus();
            return this;
          }

          @Override
          public boolean hasIdentityName() {
            return instance.hasIdentityName();
          }
          @Override
          public String getIdentityName() {
            return instance.getIdentityName();
          }
          @Override
          public com.google.protobuf.ByteString
              getIdentityNameBytes() {
            return instance.getIdentityNameBytes();
          }
          public Builder setIdentityName(
              String value) {
            copyOnWrite();
            instance.setIdentityName(value);
            return this;
          }
          public Builder clearIdentityName() {
            copyOnWrite();
            instance.clearIdentityName();
            return this;
          }
          public Builder setIdentityNameBytes(
              com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setIdentityNameBytes(value);
            return this;
          }

          @Override
          public java.util.List<Action> getActionList() {
            return ((Detection) instance).getActionList();
          }
          @Override
          public int getActionCount() {
            return instance.getActionCount();
          }
          @Override
          public Action getAction(int index) {
            return instance.getAction(index);
          }
          public Builder setAction(
              int index, Action value) {
            copyOnWrite();
            instance.setAction(index, value);
            return this;
          }
          public Builder addAction(Action value) {
            copyOnWrite();
            instance.addAction(value);
            return this;
          }
          public Builder addAllAction(
              Iterable<? extends Action> values) {
            copyOnWrite();
            instance.addAllAction(values);
            return this;
          }
          public Builder clearAction() {
            copyOnWrite();
            instance.clearAction();
            return this;
          }

          @Override
          public boolean hasSuppression() {
            return instance.hasSuppression();
          }
          @Override
          public Suppression getSuppression() {
            return instance.getSuppression();
          }
          public Builder setSuppression(Suppression value) {
            copyOnWrite();
            instance.setSuppression(value);
            return this;
          }
          public Builder clearSuppression() {
            copyOnWrite();
            instance.clearSuppression();
            return this;
          }
        }
        static {
          GeneratedMessageLite.registerDefaultInstance(Detection.class, DEFAULT_INSTANCE);
        }

        static Detection defaultInstanceForBuilder() {
          return DEFAULT_INSTANCE;
        }

      }

      public enum Submit
          implements Internal.EnumLite {
        SUBMIT_FILE_OR_DATA(1),
        IGNORE_SUBMIT_REQUEST(2),
        ;

        public static final int SUBMIT_FILE_OR_DATA_VALUE = 1;
        public static final int IGNORE_SUBMIT_REQUEST_VALUE = 2;


        @Override
        public final int getNumber() {
          return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Submit valueOf(int value) {
          return forNumber(value);
        }

        public static Submit forNumber(int value) {
          switch (value) {
            case 1: return SUBMIT_FILE_OR_DATA;
            case 2: return IGNORE_SUBMIT_REQUEST;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<Submit>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
            Submit> internalValueMap =
              new Internal.EnumLiteMap<Submit>() {
                @Override
                public Submit findValueByNumber(int number) {
                  return Submit.forNumber(number);
                }
              };

        public static Internal.EnumVerifier
            internalGetVerifier() {
          return SubmitVerifier.INSTANCE;
        }

        private static final class SubmitVerifier implements
            Internal.EnumVerifier {
          static final Internal.EnumVerifier INSTANCE = new SubmitVerifier();

          @Override
          public boolean isInRange(int number) {
            return Submit.forNumber(number) != null;
          }
        }

        private final int value;

        Submit(int value) {
          this.value = value;
        }
      }
      /**
       * Protobuf enum {@code gen.File.Result.StatusCode}
       */
      public enum StatusCode
          implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>SUCCESS = 1;</code>
         */
        SUCCESS(1),
        ;

        /**
         * <code>SUCCESS = 1;</code>
         */
        public static final int SUCCESS_VALUE = 1;


        @java.lang.Override
        public final int getNumber() {
          return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static StatusCode valueOf(int value) {
          return forNumber(value);
        }

        public static StatusCode forNumber(int value) {
          switch (value) {
            case 1: return SUCCESS;
            default: return null;
          }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<StatusCode>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
            StatusCode> internalValueMap =
              new com.google.protobuf.Internal.EnumLiteMap<StatusCode>() {
                @java.lang.Override
                public StatusCode findValueByNumber(int number) {
                  return StatusCode.forNumber(number);
                }
              };

        public static com.google.protobuf.Internal.EnumVerifier 
            internalGetVerifier() {
          return StatusCodeVerifier.INSTANCE;
        }

        private static final class StatusCodeVerifier implements 
             com.google.protobuf.Internal.EnumVerifier { 
                static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new StatusCodeVerifier();
                @java.lang.Override
                public boolean isInRange(int number) {
                  return StatusCode.forNumber(number) != null;
                }
              };

        private final int value;

        private StatusCode(int value) {
          this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:gen.File.Result.StatusCode)
      }

      /**
       * Protobuf type {@code gen.File.Result}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.ExtendableBuilder<
            com.dalvavio.sxl4.api.FileProtos.File.Result, Builder> implements
          // @@protoc_insertion_point(builder_implements:gen.File.Result)
          com.dalvavio.sxl4.api.FileProtos.File.ResultOrBuilder {
        // Construct using com.dalvavio.sxl4.api.FileProtos.File.Result.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        /**
         * <code>optional .gen.File.Result.Detection detection = 7;</code>
         */
        @java.lang.Override
        public boolean hasDetection() {
          return instance.hasDetection();
        }
        /**
         * <code>optional .gen.File.Result.Detection detection = 7;</code>
         */
        @java.lang.Override
        public com.dalvavio.sxl4.api.FileProtos.File.Result.Detection getDetection() {
          return instance.getDetection();
        }
        /**
         * <code>optional .gen.File.Result.Detection detection = 7;</code>
         */
        public Builder setDetection(com.dalvavio.sxl4.api.FileProtos.File.Result.Detection value) {
          copyOnWrite();
          instance.setDetection(value);
          return this;
          }
        /**
         * <code>optional .gen.File.Result.Detection detection = 7;</code>
         */
        public Builder setDetection(
            com.dalvavio.sxl4.api.FileProtos.File.Result.Detection.Builder builderForValue) {
          copyOnWrite();
          instance.setDetection(builderForValue.build());
          return this;
        }
        /**
         * <code>optional .gen.File.Result.Detection detection = 7;</code>
         */
        public Builder mergeDetection(com.dalvavio.sxl4.api.FileProtos.File.Result.Detection value) {
          copyOnWrite();
          instance.mergeDetection(value);
          return this;
        }
        /**
         * <code>optional .gen.File.Result.Detection detection = 7;</code>
         */
        public Builder clearDetection() {  copyOnWrite();
          instance.clearDetection();
          return this;
        }

        /**
         * <code>optional .gen.File.Result.Submit submit = 8 [default = S1];</code>
         * @return Whether the submit field is set.
         */
        @java.lang.Override
        public boolean hasSubmit() {
          return instance.hasSubmit();
        }
        /**
         * <code>optional .gen.File.Result.Submit submit = 8 [default = S1];</code>
         * @return The submit.
         */
        @java.lang.Override
        public com.dalvavio.sxl4.api.FileProtos.File.Result.Submit getSubmit() {
          return instance.getSubmit();
        }
        /**
         * <code>optional .gen.File.Result.Submit submit = 8 [default = S1];</code>
         * @param value The enum numeric value on the wire for submit to set.
         * @return This builder for chaining.
         */
        public Builder setSubmit(com.dalvavio.sxl4.api.FileProtos.File.Result.Submit value) {
          copyOnWrite();
          instance.setSubmit(value);
          return this;
        }
        /**
         * <code>optional .gen.File.Result.Submit submit = 8 [default = S1];</code>
         * @return This builder for chaining.
         */
        public Builder clearSubmit() {
          copyOnWrite();
          instance.clearSubmit();
          return this;
        }

        /**
         * <code>optional .gen.Reputation reputation = 4;</code>
         */
        @java.lang.Override
        public boolean hasReputation() {
          return instance.hasReputation();
        }
        /**
         * <code>optional .gen.Reputation reputation = 4;</code>
         */
        @java.lang.Override
        public com.dalvavio.sxl4.api.ReputationProtos.Reputation getReputation() {
          return instance.getReputation();
        }
        /**
         * <code>optional .gen.Reputation reputation = 4;</code>
         */
        public Builder setReputation(com.dalvavio.sxl4.api.ReputationProtos.Reputation value) {
          copyOnWrite();
          instance.setReputation(value);
          return this;
          }
        /**
         * <code>optional .gen.Reputation reputation = 4;</code>
         */
        public Builder setReputation(
            com.dalvavio.sxl4.api.ReputationProtos.Reputation.Builder builderForValue) {
          copyOnWrite();
          instance.setReputation(builderForValue.build());
          return this;
        }
        /**
         * <code>optional .gen.Reputation reputation = 4;</code>
         */
        public Builder mergeReputation(com.dalvavio.sxl4.api.ReputationProtos.Reputation value) {
          copyOnWrite();
          instance.mergeReputation(value);
          return this;
        }
        /**
         * <code>optional .gen.Reputation reputation = 4;</code>
         */
        public Builder clearReputation() {  copyOnWrite();
          instance.clearReputation();
          return this;
        }

        /**
         * <code>optional uint32 ttl = 5 [default = 300];</code>
         * @return Whether the ttl field is set.
         */
        @java.lang.Override
        public boolean hasTtl() {
          return instance.hasTtl();
        }
        /**
         * <code>optional uint32 ttl = 5 [default = 300];</code>
         * @return The ttl.
         */
        @java.lang.Override
        public int getTtl() {
          return instance.getTtl();
        }
        /**
         * <code>optional uint32 ttl = 5 [default = 300];</code>
         * @param value The ttl to set.
         * @return This builder for chaining.
         */
        public Builder setTtl(int value) {
          copyOnWrite();
          instance.setTtl(value);
          return this;
        }
        /**
         * <code>optional uint32 ttl = 5 [default = 300];</code>
         * @return This builder for chaining.
         */
        public Builder clearTtl() {
          copyOnWrite();
          instance.clearTtl();
          return this;
        }

        /**
         * <code>optional .gen.File.Result.StatusCode status_code = 6 [default = SUCCESS];</code>
         * @return Whether the statusCode field is set.
         */
        @java.lang.Override
        public boolean hasStatusCode() {
          return instance.hasStatusCode();
        }
        /**
         * <code>optional .gen.File.Result.StatusCode status_code = 6 [default = SUCCESS];</code>
         * @return The statusCode.
         */
        @java.lang.Override
        public com.dalvavio.sxl4.api.FileProtos.File.Result.StatusCode getStatusCode() {
          return instance.getStatusCode();
        }
        /**
         * <code>optional .gen.File.Result.StatusCode status_code = 6 [default = SUCCESS];</code>
         * @param value The enum numeric value on the wire for statusCode to set.
         * @return This builder for chaining.
         */
        public Builder setStatusCode(com.dalvavio.sxl4.api.FileProtos.File.Result.StatusCode value) {
          copyOnWrite();
          instance.setStatusCode(value);
          return this;
        }
        /**
         * <code>optional .gen.File.Result.StatusCode status_code = 6 [default = SUCCESS];</code>
         * @return This builder for chaining.
         */
        public Builder clearStatusCode() {
          copyOnWrite();
          instance.clearStatusCode();
          return this;
        }

        /**
         * <code>optional .gen.File.Result.Detection.DetectionStatus obsolete_detection = 1 [default = D1];</code>
         * @return Whether the obsoleteDetection field is set.
         */
        @java.lang.Override
        public boolean hasObsoleteDetection() {
          return instance.hasObsoleteDetection();
        }
        /**
         * <code>optional .gen.File.Result.Detection.DetectionStatus obsolete_detection = 1 [default = D1];</code>
         * @return The obsoleteDetection.
         */
        @java.lang.Override
        public com.dalvavio.sxl4.api.FileProtos.File.Result.Detection.DetectionStatus getObsoleteDetection() {
          return instance.getObsoleteDetection();
        }
        /**
         * <code>optional .gen.File.Result.Detection.DetectionStatus obsolete_detection = 1 [default = D1];</code>
         * @param value The enum numeric value on the wire for obsoleteDetection to set.
         * @return This builder for chaining.
         */
        public Builder setObsoleteDetection(com.dalvavio.sxl4.api.FileProtos.File.Result.Detection.DetectionStatus value) {
          copyOnWrite();
          instance.setObsoleteDetection(value);
          return this;
        }
        /**
         * <code>optional .gen.File.Result.Detection.DetectionStatus obsolete_detection = 1 [default = D1];</code>
         * @return This builder for chaining.
         */
        public Builder clearObsoleteDetection() {
          copyOnWrite();
          instance.clearObsoleteDetection();
          return this;
        }

        /**
         * <code>optional string obsolete_identity_name = 2;</code>
         * @return Whether the obsoleteIdentityName field is set.
         */
        @java.lang.Override
        public boolean hasObsoleteIdentityName() {
          return instance.hasObsoleteIdentityName();
        }
        /**
         * <code>optional string obsolete_identity_name = 2;</code>
         * @return The obsoleteIdentityName.
         */
        @java.lang.Override
        public java.lang.String getObsoleteIdentityName() {
          return instance.getObsoleteIdentityName();
        }
        /**
         * <code>optional string obsolete_identity_name = 2;</code>
         * @return The bytes for obsoleteIdentityName.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getObsoleteIdentityNameBytes() {
          return instance.getObsoleteIdentityNameBytes();
        }
        /**
         * <code>optional string obsolete_identity_name = 2;</code>
         * @param value The obsoleteIdentityName to set.
         * @return This builder for chaining.
         */
        public Builder setObsoleteIdentityName(
            java.lang.String value) {
          copyOnWrite();
          instance.setObsoleteIdentityName(value);
          return this;
        }
        /**
         * <code>optional string obsolete_identity_name = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearObsoleteIdentityName() {
          copyOnWrite();
          instance.clearObsoleteIdentityName();
          return this;
        }
        /**
         * <code>optional string obsolete_identity_name = 2;</code>
         * @param value The bytes for obsoleteIdentityName to set.
         * @return This builder for chaining.
         */
        public Builder setObsoleteIdentityNameBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setObsoleteIdentityNameBytes(value);
          return this;
        }

        /**
         * <code>optional .gen.File.Result.Submit obsolete_action = 3 [default = S1];</code>
         * @return Whether the obsoleteAction field is set.
         */
        @java.lang.Override
        public boolean hasObsoleteAction() {
          return instance.hasObsoleteAction();
        }
        /**
         * <code>optional .gen.File.Result.Submit obsolete_action = 3 [default = S1];</code>
         * @return The obsoleteAction.
         */
        @java.lang.Override
        public com.dalvavio.sxl4.api.FileProtos.File.Result.Submit getObsoleteAction() {
          return instance.getObsoleteAction();
        }
        /**
         * <code>optional .gen.File.Result.Submit obsolete_action = 3 [default = S1];</code>
         * @param value The enum numeric value on the wire for obsoleteAction to set.
         * @return This builder for chaining.
         */
        public Builder setObsoleteAction(com.dalvavio.sxl4.api.FileProtos.File.Result.Submit value) {
          copyOnWrite();
          instance.setObsoleteAction(value);
          return this;
        }
        /**
         * <code>optional .gen.File.Result.Submit obsolete_action = 3 [default = S1];</code>
         * @return This builder for chaining.
         */
        public Builder clearObsoleteAction() {
          copyOnWrite();
          instance.clearObsoleteAction();
          return this;
        }

        // @@protoc_insertion_point(builder_scope:gen.File.Result)
      }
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

    public static final class GatheredData extends
        com.google.protobuf.GeneratedMessageLite<
            GatheredData, GatheredData.Builder> implements
        GatheredDataOrBuilder {
      /**
       * These are the wire tag numbers. Changing any of them breaks compatibility with data
       * already serialized under the old numbers.
       */
      public static final int ADDITIONAL_TELEMETRY_FIELD_NUMBER = 17;
      public static final int ALT_KEYS_FIELD_NUMBER = 10;
      public static final int AUTHENTICODE_SIGNATURE_FIELD_NUMBER = 15;
      public static final int CLIENT_SAMPLING_RATE_FIELD_NUMBER = 18;
      public static final int DETECTION_NAMES_FIELD_NUMBER = 11;
      public static final int DOWNLOAD_URL_FIELD_NUMBER = 8;
      public static final int FILE_NAME_FIELD_NUMBER = 2;
      public static final int FILE_PATH_FIELD_NUMBER = 4;
      public static final int FILE_SIZE_FIELD_NUMBER = 5;
      public static final int FILE_TYPE_FIELD_NUMBER = 6;
      public static final int IDENTITY_NAME_FIELD_NUMBER = 1;
      public static final int ML_FEATURES_FIELD_NUMBER = 12;
      private static volatile Parser<GatheredData> PARSER;
      public static final int PATH_CODE_FIELD_NUMBER = 3;
      public static final int PE_HASH_FIELD_NUMBER = 14;
      public static final int PE_INFO_FIELD_NUMBER = 13;
      public static final int PE_NOT_SIGNED_FIELD_NUMBER = 16;
      public static final int TIME_STAMP_FIELD_NUMBER = 7;
      private static final GatheredData DEFAULT_INSTANCE = new GatheredData();
      private int actionTaken_;
      /**
       * Presence bits, one per singular field: identityName 0x1, fileName 0x2, pathCode 0x4,
       * filePath 0x8, fileSize 0x10, fileType 0x20, timeStamp 0x40, downloadUrl 0x80, actionTaken
       * 0x100, mlFeatures 0x200, peNotSigned 0x400, additionalTelemetry 0x800, clientSamplingRate
       * 0x1000. Repeated fields have no bit. A setter and its clear method must touch the same
       * mask, or presence and value drift apart.
       */
      private int bitField0_;
      private int clientSamplingRate_;
      private long fileSize_;
      private int fileType_;
      private MLFeatures mlFeatures_;
      private int pathCode_;
      private boolean peNotSigned_;
      private int timeStamp_;
      /**
       * Cached result of the initialization check, kept by the protobuf runtime.
       */
      private byte memoizedIsInitialized = 2;
      private String identityName_ = "";
      private String fileName_ = "";
      private String filePath_ = "";
      private String downloadUrl_ = "";
      private Internal.ProtobufList<Key> altKeys_ = GeneratedMessageLite.emptyProtobufList();
      private Internal.ProtobufList<String> detectionNames_ = GeneratedMessageLite.emptyProtobufList();
      private Internal.ProtobufList<PEInfo> peInfo_ = GeneratedMessageLite.emptyProtobufList();
      private Internal.ProtobufList<PEHash> peHash_ = GeneratedMessageLite.emptyProtobufList();
      private Internal.ProtobufList<AuthenticodeSignature> authenticodeSignature_ = GeneratedMessageLite.emptyProtobufList();
      private String additionalTelemetry_ = "";

      static {
        // Registers the default instance so the library can find it by class when parsing and
        // creating builders. It relies on DEFAULT_INSTANCE already being initialized above,
        // because static initializers run in textual order.
        GeneratedMessageLite.registerDefaultInstance(GatheredData.class, DEFAULT_INSTANCE);
      }

      private void addAltKeys(Key key) {
        // getClass() is used as a null check. A null element throws NullPointerException before
        // the list is copied or changed.
        key.getClass();
        ensureAltKeysIsMutable();
        altKeys_.add(key);
      }

      private void addAuthenticodeSignature(AuthenticodeSignature signature) {
        signature.getClass();
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.add(signature);
      }

      private void addPeHash(PEHash hash) {
        hash.getClass();
        ensurePeHashIsMutable();
        peHash_.add(hash);
      }

      private void addPeInfo(PEInfo info) {
        info.getClass();
        ensurePeInfoIsMutable();
        peInfo_.add(info);
      }

      /**
       * Builders start from the shared default instance and copy it before their first write, so
       * DEFAULT_INSTANCE itself is never modified.
       */
      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }

      /**
       * Reads a varint length prefix, then exactly that many bytes. Returns null if the stream is
       * already at end of input, so several messages can be read back to back from one stream.
       */
      public static GatheredData parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
      }

      /**
       * Throws InvalidProtocolBufferException on malformed input or on a message whose required
       * fields are missing.
       */
      public static GatheredData parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
      }

      /**
       * The builder starts from a copy of the given message's fields. Changes made through it do
       * not alter the argument.
       */
      public static Builder newBuilder(GatheredData data) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(data);
      }

      public static GatheredData parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static GatheredData parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
      }

      public static GatheredData parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
      }

      /**
       * The index may be anywhere from 0 to the current size. Outside that range the list throws
       * IndexOutOfBoundsException after it has already been made mutable.
       */
      private void addAltKeys(int index, Key key) {
        key.getClass();
        ensureAltKeysIsMutable();
        altKeys_.add(index, key);
      }

      private void addAuthenticodeSignature(int index, AuthenticodeSignature signature) {
        signature.getClass();
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.add(index, signature);
      }

      private void addPeHash(int index, PEHash hash) {
        hash.getClass();
        ensurePeHashIsMutable();
        peHash_.add(index, hash);
      }

      private void addPeInfo(int index, PEInfo info) {
        info.getClass();
        ensurePeInfoIsMutable();
        peInfo_.add(index, info);
      }

      public static GatheredData parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
      }

      public static GatheredData parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static GatheredData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static GatheredData parseFrom(InputStream stream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
      }

      public static GatheredData parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static GatheredData parseFrom(com.google.protobuf.CodedInputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static GatheredData parseFrom(com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      /**
       * The constructor is private, so instances come only from DEFAULT_INSTANCE, builders or
       * parsing.
       */
      private GatheredData() {}

      // Static entry points through which the builder reaches the private mutators.
      static void accessClearIdentityName(GatheredData data) {
        data.clearIdentityName();
      }

      static void accessClearMlFeatures(GatheredData data) {
        data.clearMlFeatures();
      }

      static void accessClearPathCode(GatheredData data) {
        data.clearPathCode();
      }

      static void accessClearPeHash(GatheredData data) {
        data.clearPeHash();
      }

      static void accessClearPeInfo(GatheredData data) {
        data.clearPeInfo();
      }

      static void accessClearPeNotSigned(GatheredData data) {
        data.clearPeNotSigned();
      }

      static void accessClearTimeStamp(GatheredData data) {
        data.clearTimeStamp();
      }

      static void accessMergeMlFeatures(GatheredData data, MLFeatures features) {
        data.mergeMlFeatures(features);
      }

      static void accessRemoveAltKeys(GatheredData data, int index) {
        data.removeAltKeys(index);
      }

      static void accessRemoveAuthenticodeSignature(GatheredData data, int index) {
        data.removeAuthenticodeSignature(index);
      }

      static void accessRemovePeHash(GatheredData data, int index) {
        data.removePeHash(index);
      }

      static void accessRemovePeInfo(GatheredData data, int index) {
        data.removePeInfo(index);
      }

      static void accessSetActionTaken(GatheredData data, ActionTaken taken) {
        data.setActionTaken(taken);
      }

      static void accessSetAdditionalTelemetry(GatheredData data, String value) {
        data.setAdditionalTelemetry(value);
      }

      static void accessSetAdditionalTelemetryBytes(GatheredData data, ByteString bytes) {
        data.setAdditionalTelemetryBytes(bytes);
      }

      static void accessSetAltKeys(GatheredData data, int index, Key key) {
        data.setAltKeys(index, key);
      }

      static void accessSetAuthenticodeSignature(GatheredData data, int index, AuthenticodeSignature signature) {
        data.setAuthenticodeSignature(index, signature);
      }

      static void accessSetClientSamplingRate(GatheredData data, int rate) {
        data.setClientSamplingRate(rate);
      }

      static void accessSetDetectionNames(GatheredData data, int index, String value) {
        data.setDetectionNames(index, value);
      }

      static void accessSetDownloadUrl(GatheredData data, String value) {
        data.setDownloadUrl(value);
      }

      static void accessSetDownloadUrlBytes(GatheredData data, ByteString bytes) {
        data.setDownloadUrlBytes(bytes);
      }

      static void accessSetFileName(GatheredData data, String value) {
        data.setFileName(value);
      }

      static void accessSetFileNameBytes(GatheredData data, ByteString bytes) {
        data.setFileNameBytes(bytes);
      }

      static void accessSetFilePath(GatheredData data, String value) {
        data.setFilePath(value);
      }

      static void accessSetFilePathBytes(GatheredData data, ByteString bytes) {
        data.setFilePathBytes(bytes);
      }

      static void accessSetFileSize(GatheredData data, long fileSize) {
        data.setFileSize(fileSize);
      }

      /**
       * Raw Iterable is passed through unchecked. Elements must be Key instances, or a
       * ClassCastException surfaces later when the list is read.
       */
      static void accessAddAllAltKeys(GatheredData data, Iterable iterable) {
        data.addAllAltKeys(iterable);
      }

      static void accessSetFileType(GatheredData data, int fileType) {
        data.setFileType(fileType);
      }

      /**
       * AbstractMessageLite.addAll rejects null elements instead of storing them.
       */
      private void addAllAltKeys(Iterable<? extends Key> iterable) {
        ensureAltKeysIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, altKeys_);
      }

      private void addAllAuthenticodeSignature(Iterable<? extends AuthenticodeSignature> iterable) {
        ensureAuthenticodeSignatureIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, authenticodeSignature_);
      }

      private void addAllDetectionNames(Iterable<String> iterable) {
        ensureDetectionNamesIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, detectionNames_);
      }

      private void addAllPeHash(Iterable<? extends PEHash> iterable) {
        ensurePeHashIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, peHash_);
      }

      private void addAllPeInfo(Iterable<? extends PEInfo> iterable) {
        ensurePeInfoIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, peInfo_);
      }

      private void addDetectionNames(String value) {
        value.getClass();
        ensureDetectionNamesIsMutable();
        detectionNames_.add(value);
      }

      /**
       * Unlike addDetectionNames, the value is decoded from UTF-8 bytes. A null ByteString throws
       * on the decode.
       */
      private void addDetectionNamesBytes(ByteString bytes) {
        ensureDetectionNamesIsMutable();
        detectionNames_.add(bytes.toStringUtf8());
      }

      static void accessAddAllAuthenticodeSignature(GatheredData data, Iterable iterable) {
        data.addAllAuthenticodeSignature(iterable);
      }

      static void accessSetIdentityName(GatheredData data, String value) {
        data.setIdentityName(value);
      }

      static void accessAddAllDetectionNames(GatheredData data, Iterable iterable) {
        data.addAllDetectionNames(iterable);
      }

      static void accessSetIdentityNameBytes(GatheredData data, ByteString bytes) {
        data.setIdentityNameBytes(bytes);
      }

      private void clearActionTaken() {
        bitField0_ &= ~0x100;
        actionTaken_ = 0;
      }

      private void clearAdditionalTelemetry() {
        bitField0_ &= ~0x800;
        // The field is reset to the default instance's value, so after clearing, the getter and
        // hasAdditionalTelemetry-style checks match a freshly created message.
        additionalTelemetry_ = getDefaultInstance().getAdditionalTelemetry();
      }

      private void clearAltKeys() {
        // The list is replaced with the shared empty list, not cleared in place, because the
        // current list may be shared or unmodifiable. The next add copies it again through
        // ensureAltKeysIsMutable.
        altKeys_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void clearAuthenticodeSignature() {
        authenticodeSignature_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void clearClientSamplingRate() {
        bitField0_ &= ~0x1000;
        clientSamplingRate_ = 0;
      }

      private void clearDetectionNames() {
        detectionNames_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void clearDownloadUrl() {
        bitField0_ &= ~0x80;
        downloadUrl_ = getDefaultInstance().getDownloadUrl();
      }

      private void clearFileName() {
        bitField0_ &= ~2;
        fileName_ = getDefaultInstance().getFileName();
      }

      private void clearFilePath() {
        bitField0_ &= ~8;
        filePath_ = getDefaultInstance().getFilePath();
      }

      private void clearFileSize() {
        bitField0_ &= ~0x10;
        fileSize_ = 0L;
      }

      private void clearFileType() {
        bitField0_ &= ~0x20;
        fileType_ = 0;
      }

      private void clearIdentityName() {
        bitField0_ &= ~1;
        identityName_ = getDefaultInstance().getIdentityName();
      }

      private void clearMlFeatures() {
        // Nulling the field drops the nested message. Presence is tracked only by bit 0x200, not
        // by whether the field is null.
        mlFeatures_ = null;
        bitField0_ &= ~0x200;
      }

      private void clearPathCode() {
        bitField0_ &= ~4;
        pathCode_ = 0;
      }

      private void clearPeHash() {
        peHash_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void clearPeInfo() {
        peInfo_ = GeneratedMessageLite.emptyProtobufList();
      }

      private void clearPeNotSigned() {
        bitField0_ &= ~0x400;
        peNotSigned_ = false;
      }

      private void clearTimeStamp() {
        bitField0_ &= ~0x40;
        timeStamp_ = 0;
      }

      static void accessAddAllPeHash(GatheredData data, Iterable iterable) {
        data.addAllPeHash(iterable);
      }

      static void accessSetMlFeatures(GatheredData data, MLFeatures features) {
        data.setMlFeatures(features);
      }

      static void accessAddAllPeInfo(GatheredData data, Iterable iterable) {
        data.addAllPeInfo(iterable);
      }

      static void accessSetPathCode(GatheredData data, int pathCode) {
        data.setPathCode(pathCode);
      }

      /**
       * Lists taken from the default instance or from a parsed message may be unmodifiable. Every
       * mutator must call this first so that it writes to a private copy and never changes a
       * shared list.
       */
      private void ensureAltKeysIsMutable() {
        Internal.ProtobufList<Key> altKeys_ = this.altKeys_;
        if (!altKeys_.isModifiable()) {
          this.altKeys_ = GeneratedMessageLite.mutableCopy(altKeys_);
        }
      }

      private void ensureAuthenticodeSignatureIsMutable() {
        Internal.ProtobufList<AuthenticodeSignature> authenticodeSignature_ = this.authenticodeSignature_;
        if (!authenticodeSignature_.isModifiable()) {
          this.authenticodeSignature_ = GeneratedMessageLite.mutableCopy(authenticodeSignature_);
        }
      }

      private void ensureDetectionNamesIsMutable() {
        Internal.ProtobufList<String> detectionNames_ = this.detectionNames_;
        if (!detectionNames_.isModifiable()) {
          this.detectionNames_ = GeneratedMessageLite.mutableCopy(detectionNames_);
        }
      }

      private void ensurePeHashIsMutable() {
        Internal.ProtobufList<PEHash> peHash_ = this.peHash_;
        if (!peHash_.isModifiable()) {
          this.peHash_ = GeneratedMessageLite.mutableCopy(peHash_);
        }
      }

      private void ensurePeInfoIsMutable() {
        Internal.ProtobufList<PEInfo> peInfo_ = this.peInfo_;
        if (!peInfo_.isModifiable()) {
          this.peInfo_ = GeneratedMessageLite.mutableCopy(peInfo_);
        }
      }

      static void accessAddAltKeysAt(GatheredData data, int index, Key key) {
        data.addAltKeys(index, key);
      }

      static void accessSetPeHash(GatheredData data, int index, PEHash hash) {
        data.setPeHash(index, hash);
      }

      static void accessAddAltKeys(GatheredData data, Key key) {
        data.addAltKeys(key);
      }

      static void accessSetPeInfo(GatheredData data, int index, PEInfo info) {
        data.setPeInfo(index, info);
      }

      /**
       * This returns the shared immutable instance that holds every field's default value. Callers
       * must not treat it as a fresh message.
       */
      public static GatheredData getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      static void accessAddAuthenticodeSignatureAt(GatheredData data, int index, AuthenticodeSignature signature) {
        data.addAuthenticodeSignature(index, signature);
      }

      static void accessSetPeNotSigned(GatheredData data, boolean peNotSigned) {
        data.setPeNotSigned(peNotSigned);
      }

      static void accessAddAuthenticodeSignature(GatheredData data, AuthenticodeSignature signature) {
        data.addAuthenticodeSignature(signature);
      }

      static void accessSetTimeStamp(GatheredData data, int timeStamp) {
        data.setTimeStamp(timeStamp);
      }

      static void accessAddDetectionNames(GatheredData data, String value) {
        data.addDetectionNames(value);
      }

      static GatheredData accessDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      static void accessAddDetectionNamesBytes(GatheredData data, ByteString bytes) {
        data.addDetectionNamesBytes(bytes);
      }

      static void accessAddPeHashAt(GatheredData data, int index, PEHash hash) {
        data.addPeHash(index, hash);
      }

      static void accessAddPeHash(GatheredData data, PEHash hash) {
        data.addPeHash(hash);
      }

      /**
       * A null or default-instance current value has nothing to merge, so the argument is adopted
       * as is. Otherwise the fields are merged through a builder, with the argument's set fields
       * winning. The presence bit is set in both cases.
       */
      private void mergeMlFeatures(MLFeatures mlFeatures_) {
        mlFeatures_.getClass();
        MLFeatures current = this.mlFeatures_;
        if (current != null && current != MLFeatures.getDefaultInstance()) {
          // buildPartial is used so that a merged value missing required fields is still stored
          // instead of throwing.
          this.mlFeatures_ = MLFeatures.newBuilder(this.mlFeatures_).mergeFrom(mlFeatures_).buildPartial();
        } else {
          this.mlFeatures_ = mlFeatures_;
        }
        bitField0_ |= 0x200;
      }

      static void accessAddPeInfoAt(GatheredData data, int index, PEInfo info) {
        data.addPeInfo(index, info);
      }

      static void accessAddPeInfo(GatheredData data, PEInfo info) {
        data.addPeInfo(info);
      }

      static void accessClearActionTaken(GatheredData data) {
        data.clearActionTaken();
      }

      /**
       * Returns the library-created parser for this type. PARSER is filled in lazily, which is why
       * it is volatile.
       */
      public static Parser<GatheredData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }

      static void accessClearAdditionalTelemetry(GatheredData data) {
        data.clearAdditionalTelemetry();
      }

      static void accessClearAltKeys(GatheredData data) {
        data.clearAltKeys();
      }

      /**
       * The index must name an existing element, from 0 to size minus 1. Later elements shift down
       * by one.
       */
      private void removeAltKeys(int index) {
        ensureAltKeysIsMutable();
        altKeys_.remove(index);
      }

      private void removeAuthenticodeSignature(int index) {
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.remove(index);
      }

      private void removePeHash(int index) {
        ensurePeHashIsMutable();
        peHash_.remove(index);
      }

      private void removePeInfo(int index) {
        ensurePeInfoIsMutable();
        peInfo_.remove(index);
      }

      static void accessClearAuthenticodeSignature(GatheredData data) {
        data.clearAuthenticodeSignature();
      }

      private void setActionTaken(ActionTaken taken) {
        // Only the enum's wire number is stored. A null argument throws here, before the presence
        // bit is set.
        actionTaken_ = taken.getNumber();
        bitField0_ |= 0x100;
      }

      private void setAdditionalTelemetry(String additionalTelemetry_) {
        // The null check comes before the bit is set, so a null argument throws
        // NullPointerException and leaves the field and its presence bit unchanged.
        additionalTelemetry_.getClass();
        bitField0_ |= 0x800;
        this.additionalTelemetry_ = additionalTelemetry_;
      }

      private void setAdditionalTelemetryBytes(ByteString bytes) {
        // There is no explicit null check here. A null ByteString still throws on toStringUtf8
        // before the bit is set. Malformed UTF-8 is replaced rather than rejected.
        additionalTelemetry_ = bytes.toStringUtf8();
        bitField0_ |= 0x800;
      }

      /**
       * This replaces an existing element only. The index must be below the current size.
       */
      private void setAltKeys(int index, Key key) {
        key.getClass();
        ensureAltKeysIsMutable();
        altKeys_.set(index, key);
      }

      private void setAuthenticodeSignature(int index, AuthenticodeSignature signature) {
        signature.getClass();
        ensureAuthenticodeSignatureIsMutable();
        authenticodeSignature_.set(index, signature);
      }

      private void setClientSamplingRate(int clientSamplingRate_) {
        bitField0_ |= 0x1000;
        this.clientSamplingRate_ = clientSamplingRate_;
      }

      private void setDetectionNames(int index, String value) {
        value.getClass();
        ensureDetectionNamesIsMutable();
        detectionNames_.set(index, value);
      }

      private void setDownloadUrl(String downloadUrl_) {
        downloadUrl_.getClass();
        bitField0_ |= 0x80;
        this.downloadUrl_ = downloadUrl_;
      }

      private void setDownloadUrlBytes(ByteString bytes) {
        downloadUrl_ = bytes.toStringUtf8();
        bitField0_ |= 0x80;
      }

      private void setFileName(String fileName_) {
        fileName_.getClass();
        bitField0_ |= 2;
        this.fileName_ = fileName_;
      }

      private void setFileNameBytes(ByteString bytes) {
        fileName_ = bytes.toStringUtf8();
        bitField0_ |= 2;
      }

      private void setFilePath(String filePath_) {
        filePath_.getClass();
        bitField0_ |= 8;
        this.filePath_ = filePath_;
      }

      private void setFilePathBytes(ByteString bytes) {
        filePath_ = bytes.toStringUtf8();
        bitField0_ |= 8;
      }

      /**
       * fileSize is the only 64-bit scalar here. The other scalars are 32-bit ints.
       */
      private void setFileSize(long fileSize_) {
        bitField0_ |= 0x10;
        this.fileSize_ = fileSize_;
      }

      private void setFileType(int fileType_) {
        bitField0_ |= 0x20;
        this.fileType_ = fileType_;
      }

      private void setIdentityName(String identityName_) {
        identityName_.getClass();
        bitField0_ |= 1;
        this.identityName_ = identityName_;
      }

      private void setIdentityNameBytes(ByteString bytes) {
        identityName_ = bytes.toStringUtf8();
        bitField0_ |= 1;
      }

      /**
       * Unlike mergeMlFeatures, this replaces any existing value outright.
       */
      private void setMlFeatures(MLFeatures mlFeatures_) {
        mlFeatures_.getClass();
        this.mlFeatures_ = mlFeatures_;
        bitField0_ |= 0x200;
      }

      private void setPathCode(int pathCode_) {
        bitField0_ |= 4;
        this.pathCode_ = pathCode_;
      }

      private void setPeHash(int index, PEHash hash) {
        hash.getClass();
        ensurePeHashIsMutable();
        peHash_.set(index, hash);
      }

      private void setPeInfo(int index, PEInfo info) {
        info.getClass();
        ensurePeInfoIsMutable();
        peInfo_.set(index, info);
      }

      private void setPeNotSigned(boolean peNotSigned_) {
        bitField0_ |= 0x400;
        this.peNotSigned_ = peNotSigned_;
      }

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

      public static final class AuthenticodeSignature extends
          com.google.protobuf.GeneratedMessageLite<
              AuthenticodeSignature, AuthenticodeSignature.Builder> implements
          AuthenticodeSignatureOrBuilder {
        private AuthenticodeSignature() {
          certificateSource_ = 1;
          catalogFile_ = "";
          certificateInfo_ = emptyProtobufList();
        }
        @SuppressWarnings("unused")
        @Override
        protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new AuthenticodeSignature();
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                  "bitField0_",
                  "hashType_",
                  PEHash.HashType.internalGetVerifier(),
                  "certificateSource_",
                  CertificateSource.internalGetVerifier(),
                  "valid_",
                  "catalogFile_",
                  "certificateInfo_",
                  CertificateInfo.class,
                };
                String info =
                    "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0001\u0000\u0001\u100c\u0000" +
                    "\u0002\u100c\u0001\u0003\u1007\u0002\u0004\u1008\u0003\u0005\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              Parser<AuthenticodeSignature> parser = PARSER;
              if (parser == null) {
                synchronized (AuthenticodeSignature.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new DefaultInstanceBasedParser<AuthenticodeSignature>(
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


        public static final int HASH_TYPE_FIELD_NUMBER = 1;
        private int hashType_;
        /**
         * <pre>
         * This is the hash that the Authenticode Signature was computed over.
         * </pre>
         *
         * <code>optional PEHash.HashType hash_type = 1;</code>
         */
        @Override
        public boolean hasHashType() {
          return ((bitField0_ & 0x00000001) != 0);
        }
        /**
         * <pre>
         * This is the hash that the Authenticode Signature was computed over.
         * </pre>
         *
         * <code>optional PEHash.HashType hash_type = 1;</code>
         */
        @Override
        public PEHash.HashType getHashType() {
          PEHash.HashType result = PEHash.HashType.forNumber(hashType_);
          return result == null ? PEHash.HashType.UNKNOWN : result;
        }
        /**
         * <pre>
         * This is the hash that the Authenticode Signature was computed over.
         * </pre>
         *
         * <code>optional PEHash.HashType hash_type = 1;</code>
         */
        private void setHashType(PEHash.HashType value) {
          hashType_ = value.getNumber();
          bitField0_ |= 0x00000001;
        }
        /**
         * <pre>
         * This is the hash that the Authenticode Signature was computed over.
         * </pre>
         *
         * <code>optional PEHash.HashType hash_type = 1;</code>
         */
        private void clearHashType() {
          bitField0_ = (bitField0_ & ~0x00000001);
          hashType_ = 0;
        }

        public static final int CERTIFICATE_SOURCE_FIELD_NUMBER = 2;
        private int certificateSource_;
        /**
         * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
         */
        @Override
        public boolean hasCertificateSource() {
          return ((bitField0_ & 0x00000002) != 0);
        }
        /**
         * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
         */
        @Override
        public CertificateSource getCertificateSource() {
          CertificateSource result = CertificateSource.forNumber(certificateSource_);
          return result == null ? CertificateSource.DETACHED : result;
        }
        /**
         * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
         */
        private void setCertificateSource(CertificateSource value) {
          certificateSource_ = value.getNumber();
          bitField0_ |= 0x00000002;
        }
        /**
         * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
         */
        private void clearCertificateSource() {
          bitField0_ = (bitField0_ & ~0x00000002);
          certificateSource_ = 1;
        }

        public static final int VALID_FIELD_NUMBER = 3;
        private boolean valid_;
        /**
         * <pre>
         * True iff the signature validated.
         * </pre>
         *
         * <code>optional bool valid = 3;</code>
         */
        @Override
        public boolean hasValid() {
          return ((bitField0_ & 0x00000004) != 0);
        }
        /**
         * <pre>
         * True iff the signature validated.
         * </pre>
         *
         * <code>optional bool valid = 3;</code>
         */
        @Override
        public boolean getValid() {
          return valid_;
        }
        /**
         * <pre>
         * True iff the signature validated.
         * </pre>
         *
         * <code>optional bool valid = 3;</code>
         */
        private void setValid(boolean value) {
          bitField0_ |= 0x00000004;
          valid_ = value;
        }
        /**
         * <pre>
         * True iff the signature validated.
         * </pre>
         *
         * <code>optional bool valid = 3;</code>
         */
        private void clearValid() {
          bitField0_ = (bitField0_ & ~0x00000004);
          valid_ = false;
        }

        public static final int CATALOG_FILE_FIELD_NUMBER = 4;
        private String catalogFile_;
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        @Override
        public boolean hasCatalogFile() {
          return ((bitField0_ & 0x00000008) != 0);
        }
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        @Override
        public String getCatalogFile() {
          return catalogFile_;
        }
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        @Override
        public ByteString
            getCatalogFileBytes() {
          return ByteString.copyFromUtf8(catalogFile_);
        }
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        private void setCatalogFile(
            String value) {
          value.getClass();
    bitField0_ |= 0x00000008;
          catalogFile_ = value;
        }
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        private void clearCatalogFile() {
          bitField0_ = (bitField0_ & ~0x00000008);
          catalogFile_ = getDefaultInstance().getCatalogFile();
        }
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        private void setCatalogFileBytes(
            ByteString value) {
          catalogFile_ = value.toStringUtf8();
          bitField0_ |= 0x00000008;
        }

        public static final int CERTIFICATE_INFO_FIELD_NUMBER = 5;
        private Internal.ProtobufList<CertificateInfo> certificateInfo_;
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        @Override
        public List<CertificateInfo> getCertificateInfoList() {
          return certificateInfo_;
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        public List<? extends CertificateInfoOrBuilder>
            getCertificateInfoOrBuilderList() {
          return certificateInfo_;
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        @Override
        public int getCertificateInfoCount() {
          return certificateInfo_.size();
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        @Override
        public CertificateInfo getCertificateInfo(int index) {
          return certificateInfo_.get(index);
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        public CertificateInfoOrBuilder getCertificateInfoOrBuilder(
            int index) {
          return certificateInfo_.get(index);
        }
        private void ensureCertificateInfoIsMutable() {
          Internal.ProtobufList<CertificateInfo> tmp = certificateInfo_;
          if (!tmp.isModifiable()) {
            certificateInfo_ = GeneratedMessageLite.mutableCopy(tmp);
           }
        }

        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        private void setCertificateInfo(
            int index, CertificateInfo value) {
          value.getClass();
    ensureCertificateInfoIsMutable();
          certificateInfo_.set(index, value);
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        private void addCertificateInfo(CertificateInfo value) {
          value.getClass();
    ensureCertificateInfoIsMutable();
          certificateInfo_.add(value);
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        private void addCertificateInfo(
            int index, CertificateInfo value) {
          value.getClass();
    ensureCertificateInfoIsMutable();
          certificateInfo_.add(index, value);
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        private void addAllCertificateInfo(
            Iterable<? extends CertificateInfo> values) {
          ensureCertificateInfoIsMutable();
          com.google.protobuf.AbstractMessageLite.addAll(
              values, certificateInfo_);
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        private void clearCertificateInfo() {
          certificateInfo_ = emptyProtobufList();
        }
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        private void removeCertificateInfo(int index) {
          ensureCertificateInfoIsMutable();
          certificateInfo_.remove(index);
        }

        public static AuthenticodeSignature parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AuthenticodeSignature parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AuthenticodeSignature parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AuthenticodeSignature parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AuthenticodeSignature parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AuthenticodeSignature parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AuthenticodeSignature parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthenticodeSignature parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AuthenticodeSignature parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthenticodeSignature parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AuthenticodeSignature parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthenticodeSignature parseFrom(
            com.google.protobuf.CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
          return DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(AuthenticodeSignature prototype) {
          return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                AuthenticodeSignature, Builder> implements
            AuthenticodeSignatureOrBuilder {
          // Construct using FileProtos.File.GatheredData.AuthenticodeSignature.newBuilder()
          private Builder() {
            super(AuthenticodeSignature.defaultInstance());
          }


          /**
           * <pre>
           * This is the hash that the Authenticode Signature was computed over.
           * </pre>
           *
           * <code>optional PEHash.HashType hash_type = 1;</code>
           */
          @Override
          public boolean hasHashType() {
            return instance.hasHashType();
          }
          /**
           * <pre>
           * This is the hash that the Authenticode Signature was computed over.
           * </pre>
           *
           * <code>optional PEHash.HashType hash_type = 1;</code>
           */
          @Override
          public PEHash.HashType getHashType() {
            return instance.getHashType();
          }
          /**
           * <pre>
           * This is the hash that the Authenticode Signature was computed over.
           * </pre>
           *
           * <code>optional PEHash.HashType hash_type = 1;</code>
           */
          public Builder setHashType(PEHash.HashType value) {
            copyOnWrite();
    AuthenticodeSignature.setHashType2(instance, value);
            return this;
          }
          /**
           * <pre>
           * This is the hash that the Authenticode Signature was computed over.
           * </pre>
           *
           * <code>optional PEHash.HashType hash_type = 1;</code>
           */
          public Builder clearHashType() {
            copyOnWrite();
    AuthenticodeSignature.clearHashType2(instance);
            return this;
          }

          /**
           * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
           */
          @Override
          public boolean hasCertificateSource() {
            return instance.hasCertificateSource();
          }
          /**
           * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
           */
          @Override
          public CertificateSource getCertificateSource() {
            return instance.getCertificateSource();
          }
          /**
           * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
           */
          public Builder setCertificateSource(CertificateSource value) {
            copyOnWrite();
    AuthenticodeSignature.setCertificateSource2(instance, value);
            return this;
          }
          /**
           * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
           */
          public Builder clearCertificateSource() {
            copyOnWrite();
    AuthenticodeSignature.clearCertificateSource2(instance);
            return this;
          }

          /**
           * <pre>
           * True iff the signature validated.
           * </pre>
           *
           * <code>optional bool valid = 3;</code>
           */
          @Override
          public boolean hasValid() {
            return instance.hasValid();
          }
          /**
           * <pre>
           * True iff the signature validated.
           * </pre>
           *
           * <code>optional bool valid = 3;</code>
           */
          @Override
          public boolean getValid() {
            return instance.getValid();
          }
          /**
           * <pre>
           * True iff the signature validated.
           * </pre>
           *
           * <code>optional bool valid = 3;</code>
           */
          public Builder setValid(boolean value) {
            copyOnWrite();
    AuthenticodeSignature.setValid2(instance, value);
            return this;
          }
          /**
           * <pre>
           * True iff the signature validated.
           * </pre>
           *
           * <code>optional bool valid = 3;</code>
           */
          public Builder clearValid() {
            copyOnWrite();
    AuthenticodeSignature.clearValid2(instance);
            return this;
          }

          /**
           * <code>optional string catalog_file = 4;</code>
           */
          @Override
          public boolean hasCatalogFile() {
            return instance.hasCatalogFile();
          }
          /**
           * <code>optional string catalog_file = 4;</code>
           */
          @Override
          public String getCatalogFile() {
            return instance.getCatalogFile();
          }
          /**
           * <code>optional string catalog_file = 4;</code>
           */
          @Override
          public ByteString
              getCatalogFileBytes() {
            return instance.getCatalogFileBytes();
          }
          /**
           * <code>optional string catalog_file = 4;</code>
           */
          public Builder setCatalogFile(
              String value) {
            copyOnWrite();
    AuthenticodeSignature.setCatalogFile2(instance, value);
            return this;
          }
          /**
           * <code>optional string catalog_file = 4;</code>
           */
          public Builder clearCatalogFile() {
            copyOnWrite();
    AuthenticodeSignature.clearCatalogFile2(instance);
            return this;
          }
          /**
           * <code>optional string catalog_file = 4;</code>
           */
          public Builder setCatalogFileBytes(
              ByteString value) {
            copyOnWrite();
    AuthenticodeSignature.setCatalogFileBytes2(instance, value);
            return this;
          }

          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          @Override
          public List<CertificateInfo> getCertificateInfoList() {
            return Collections.unmodifiableList(
                instance.getCertificateInfoList());
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          @Override
          public int getCertificateInfoCount() {
            return instance.getCertificateInfoCount();
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          @Override
          public CertificateInfo getCertificateInfo(int index) {
            return instance.getCertificateInfo(index);
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder setCertificateInfo(
              int index, CertificateInfo value) {
            copyOnWrite();
    AuthenticodeSignature.setCertificateInfo2(instance, index, value);
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder setCertificateInfo(
              int index, CertificateInfo.Builder builderForValue) {
            copyOnWrite();
    AuthenticodeSignature.setCertificateInfo2(instance, index,
                builderForValue.build());
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder addCertificateInfo(CertificateInfo value) {
            copyOnWrite();
    AuthenticodeSignature.addCertificateInfo2(instance, value);
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder addCertificateInfo(
              int index, CertificateInfo value) {
            copyOnWrite();
    AuthenticodeSignature.addCertificateInfoAt(instance, index, value);
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder addCertificateInfo(
              CertificateInfo.Builder builderForValue) {
            copyOnWrite();
    AuthenticodeSignature.addCertificateInfo2(instance,
                builderForValue.build());
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder addCertificateInfo(
              int index, CertificateInfo.Builder builderForValue) {
            copyOnWrite();
    AuthenticodeSignature.addCertificateInfoAt(instance, index,
                builderForValue.build());
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder addAllCertificateInfo(
              Iterable<? extends CertificateInfo> values) {
            copyOnWrite();
    AuthenticodeSignature.addAllCertificateInfo2(instance, values);
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder clearCertificateInfo() {
            copyOnWrite();
    AuthenticodeSignature.clearCertificateInfo2(instance);
            return this;
          }
          /**
           * <code>repeated CertificateInfo certificate_info = 5;</code>
           */
          public Builder removeCertificateInfo(int index) {
            copyOnWrite();
    AuthenticodeSignature.removeCertificateInfo2(instance, index);
            return this;
          }

        }
        @SuppressWarnings("unchecked")
        static AuthenticodeSignature defaultInstance() {
          return DEFAULT_INSTANCE;
        }

        private int bitField0_;
        private static volatile Parser<AuthenticodeSignature> PARSER;
        private static final AuthenticodeSignature DEFAULT_INSTANCE;
        static {
          AuthenticodeSignature defaultInstance = new AuthenticodeSignature();
          DEFAULT_INSTANCE = defaultInstance;
          registerDefaultInstance(
            AuthenticodeSignature.class, defaultInstance);
        }

        public static AuthenticodeSignature getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        public static Parser<AuthenticodeSignature> parser() {
          return DEFAULT_INSTANCE.getParserForType();
        }

        // Static accessors through which the Builder mutates its private instance.
        static void setHashType2(
            AuthenticodeSignature instance, PEHash.HashType value) {
          instance.setHashType(value);
          }

        static void clearHashType2(
            AuthenticodeSignature instance) {
          instance.clearHashType();
          }

        static void setCertificateSource2(
            AuthenticodeSignature instance, CertificateSource value) {
          instance.setCertificateSource(value);
          }

        static void clearCertificateSource2(
            AuthenticodeSignature instance) {
          instance.clearCertificateSource();
          }

        static void setValid2(
            AuthenticodeSignature instance, boolean value) {
          instance.setValid(value);
          }

        static void clearValid2(
            AuthenticodeSignature instance) {
          instance.clearValid();
          }

        static void setCatalogFile2(
            AuthenticodeSignature instance, String value) {
          instance.setCatalogFile(value);
          }

        static void clearCatalogFile2(
            AuthenticodeSignature instance) {
          instance.clearCatalogFile();
          }

        static void setCatalogFileBytes2(
            AuthenticodeSignature instance, ByteString value) {
          instance.setCatalogFileBytes(value);
          }

        static void setCertificateInfo2(
            AuthenticodeSignature instance, int index, CertificateInfo value) {
          instance.setCertificateInfo(index, value);
          }

        static void addCertificateInfo2(
            AuthenticodeSignature instance, CertificateInfo value) {
          instance.addCertificateInfo(value);
          }

        static void addCertificateInfoAt(
            AuthenticodeSignature instance, int index, CertificateInfo value) {
          instance.addCertificateInfo(index, value);
          }

        static void addAllCertificateInfo2(
            AuthenticodeSignature instance, Iterable<? extends CertificateInfo> value) {
          instance.addAllCertificateInfo(value);
          }

        static void clearCertificateInfo2(
            AuthenticodeSignature instance) {
          instance.clearCertificateInfo();
          }

        static void removeCertificateInfo2(
            AuthenticodeSignature instance, int index) {
          instance.removeCertificateInfo(index);
          }

      }
      public interface AuthenticodeSignatureOrBuilder extends
          com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <pre>
         * This is the hash that the Authenticode Signature was computed over.
         * </pre>
         *
         * <code>optional PEHash.HashType hash_type = 1;</code>
         */
        boolean hasHashType();
        /**
         * <pre>
         * This is the hash that the Authenticode Signature was computed over.
         * </pre>
         *
         * <code>optional PEHash.HashType hash_type = 1;</code>
         */
        PEHash.HashType getHashType();

        /**
         * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
         */
        boolean hasCertificateSource();
        /**
         * <code>optional CertificateSource certificate_source = 2 [default = DETACHED];</code>
         */
        CertificateSource getCertificateSource();

        /**
         * <pre>
         * True iff the signature validated.
         * </pre>
         *
         * <code>optional bool valid = 3;</code>
         */
        boolean hasValid();
        /**
         * <pre>
         * True iff the signature validated.
         * </pre>
         *
         * <code>optional bool valid = 3;</code>
         */
        boolean getValid();

        /**
         * <code>optional string catalog_file = 4;</code>
         */
        boolean hasCatalogFile();
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        String getCatalogFile();
        /**
         * <code>optional string catalog_file = 4;</code>
         */
        ByteString
            getCatalogFileBytes();

        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        List<CertificateInfo>
            getCertificateInfoList();
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        CertificateInfo getCertificateInfo(int index);
        /**
         * <code>repeated CertificateInfo certificate_info = 5;</code>
         */
        int getCertificateInfoCount();

        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
      }

            public static final class Builder extends GeneratedMessageLite.Builder<GatheredData, Builder> implements GatheredDataOrBuilder {
                private Builder() {
                    super(GatheredData.accessDefaultInstance());
                }

                @Override
                public String getFileName() {
                    return this.instance.getFileName();
                }

                @Override
                public ByteString getFileNameBytes() {
                    return this.instance.getFileNameBytes();
                }

                public Builder setFileName(String value) {
                    // copyOnWrite must run before every change. It gives the builder its own
                    // instance whenever the current one may be shared with a message already
                    // returned by build(), which keeps that earlier result unchanged. Every
                    // setter, adder, clearer and remover in this builder follows the same order,
                    // and a new one must too.
                    this.copyOnWrite();
                    GatheredData.accessSetFileName(this.instance, value);
                    // Each setter returns this so that calls can be chained.
                    return this;
                }

                public Builder clearFileName() {
                    this.copyOnWrite();
                    GatheredData.accessClearFileName(this.instance);
                    return this;
                }

                /**
                 * Sets the field from already-encoded bytes instead of from a String;
                 * getFileNameBytes returns the same form.
                 */
                public Builder setFileNameBytes(ByteString bytes) {
                    this.copyOnWrite();
                    GatheredData.accessSetFileNameBytes(this.instance, bytes);
                    return this;
                }

                @Override
                public String getFilePath() {
                    return this.instance.getFilePath();
                }

                @Override
                public ByteString getFilePathBytes() {
                    return this.instance.getFilePathBytes();
                }

                public Builder setFilePath(String value) {
                    this.copyOnWrite();
                    GatheredData.accessSetFilePath(this.instance, value);
                    return this;
                }

                public Builder clearFilePath() {
                    this.copyOnWrite();
                    GatheredData.accessClearFilePath(this.instance);
                    return this;
                }

                public Builder setFilePathBytes(ByteString bytes) {
                    this.copyOnWrite();
                    GatheredData.accessSetFilePathBytes(this.instance, bytes);
                    return this;
                }

                @Override
                public int getFileType() {
                    return this.instance.getFileType();
                }

                public Builder setFileType(int value) {
                    this.copyOnWrite();
                    GatheredData.accessSetFileType(this.instance, value);
                    return this;
                }

                public Builder clearFileType() {
                    this.copyOnWrite();
                    GatheredData.accessClearFileType(this.instance);
                    return this;
                }

                @Override
                public long getFileSize() {
                    return this.instance.getFileSize();
                }

                public Builder setFileSize(long value) {
                    this.copyOnWrite();
                    GatheredData.accessSetFileSize(this.instance, value);
                    return this;
                }

                public Builder clearFileSize() {
                    this.copyOnWrite();
                    GatheredData.accessClearFileSize(this.instance);
                    return this;
                }

                @Override
                public ActionTaken getActionTaken() {
                    return this.instance.getActionTaken();
                }

                public Builder setActionTaken(ActionTaken actionTaken) {
                    this.copyOnWrite();
                    GatheredData.accessSetActionTaken(this.instance, actionTaken);
                    return this;
                }

                public Builder clearActionTaken() {
                    this.copyOnWrite();
                    GatheredData.accessClearActionTaken(this.instance);
                    return this;
                }

                @Override
                public String getAdditionalTelemetry() {
                    return this.instance.getAdditionalTelemetry();
                }

                @Override
                public ByteString getAdditionalTelemetryBytes() {
                    return this.instance.getAdditionalTelemetryBytes();
                }

                public Builder setAdditionalTelemetry(String value) {
                    this.copyOnWrite();
                    GatheredData.accessSetAdditionalTelemetry(this.instance, value);
                    return this;
                }

                public Builder clearAdditionalTelemetry() {
                    this.copyOnWrite();
                    GatheredData.accessClearAdditionalTelemetry(this.instance);
                    return this;
                }

                public Builder setAdditionalTelemetryBytes(ByteString bytes) {
                    this.copyOnWrite();
                    GatheredData.accessSetAdditionalTelemetryBytes(this.instance, bytes);
                    return this;
                }

                @Override
                public List<Key> getAltKeysList() {
                    // The read-only wrapper stops callers from editing the instance's list
                    // directly. Such an edit would skip copyOnWrite and could change a message
                    // that was already built.
                    return Collections.unmodifiableList(this.instance.getAltKeysList());
                }

                @Override
                public int getAltKeysCount() {
                    return this.instance.getAltKeysCount();
                }

                @Override
                public Key getAltKeys(int index) {
                    return this.instance.getAltKeys(index);
                }

                /**
                 * Replaces the element already at index. The index must lie within the current
                 * count.
                 */
                public Builder setAltKeys(int index, Key key) {
                    this.copyOnWrite();
                    GatheredData.accessSetAltKeys(this.instance, index, key);
                    return this;
                }

                public Builder setAltKeys(int index, Key.Builder builder) {
                    this.copyOnWrite();
                    // builder.build() runs at the time of this call, so later edits to the passed
                    // builder do not reach the stored element. The same holds for every overload
                    // below that takes a Builder.
                    GatheredData.accessSetAltKeys(this.instance, index, builder.build());
                    return this;
                }

                public Builder addAltKeys(Key key) {
                    this.copyOnWrite();
                    GatheredData.accessAddAltKeys(this.instance, key);
                    return this;
                }

                /**
                 * Inserts at index and shifts the later elements up by one, while the one-argument
                 * form appends at the end.
                 */
                public Builder addAltKeys(int index, Key key) {
                    this.copyOnWrite();
                    GatheredData.accessAddAltKeysAt(this.instance, index, key);
                    return this;
                }

                public Builder addAltKeys(Key.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.accessAddAltKeys(this.instance, builder.build());
                    return this;
                }

                public Builder addAltKeys(int index, Key.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.accessAddAltKeysAt(this.instance, index, builder.build());
                    return this;
                }

                public Builder addAllAltKeys(Iterable<? extends Key> values) {
                    // Appends every element of values in iteration order after the existing ones;
                    // it does not replace them.
                    this.copyOnWrite();
                    GatheredData.accessAddAllAltKeys(this.instance, values);
                    return this;
                }

                /**
                 * Empties the list; afterwards the count is 0.
                 */
                public Builder clearAltKeys() {
                    this.copyOnWrite();
                    GatheredData.accessClearAltKeys(this.instance);
                    return this;
                }

                /**
                 * Later elements shift down by one, so an index held from before this call may now
                 * point at a different element.
                 */
                public Builder removeAltKeys(int index) {
                    this.copyOnWrite();
                    GatheredData.accessRemoveAltKeys(this.instance, index);
                    return this;
                }

                @Override
                public List<AuthenticodeSignature> getAuthenticodeSignatureList() {
                    // Read-only for the same reason as getAltKeysList.
                    return Collections.unmodifiableList(this.instance.getAuthenticodeSignatureList());
                }

                @Override
                public int getAuthenticodeSignatureCount() {
                    return this.instance.getAuthenticodeSignatureCount();
                }

                @Override
                public AuthenticodeSignature getAuthenticodeSignature(int index) {
                    return this.instance.getAuthenticodeSignature(index);
                }

                public Builder setAuthenticodeSignature(int index, AuthenticodeSignature signature) {
                    this.copyOnWrite();
                    GatheredData.accessSetAuthenticodeSignature(this.instance, index, signature);
                    return this;
                }

                public Builder setAuthenticodeSignature(int index, AuthenticodeSignature.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.accessSetAuthenticodeSignature(this.instance, index, builder.build());
                    return this;
                }

                public Builder addAuthenticodeSignature(AuthenticodeSignature signature) {
                    this.copyOnWrite();
                    GatheredData.accessAddAuthenticodeSignature(this.instance, signature);
                    return this;
                }

                public Builder addAuthenticodeSignature(int index, AuthenticodeSignature signature) {
                    this.copyOnWrite();
                    GatheredData.accessAddAuthenticodeSignatureAt(this.instance, index, signature);
                    return this;
                }

                public Builder addAuthenticodeSignature(AuthenticodeSignature.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.accessAddAuthenticodeSignature(this.instance, builder.build());
                    return this;
                }

                public Builder addAuthenticodeSignature(int index, AuthenticodeSignature.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.accessAddAuthenticodeSignatureAt(this.instance, index, builder.build());
                    return this;
                }

                public Builder addAllAuthenticodeSignature(Iterable<? extends AuthenticodeSignature> values) {
                    this.copyOnWrite();
                    GatheredData.accessAddAllAuthenticodeSignature(this.instance, values);
                    return this;
                }

                public Builder clearAuthenticodeSignature() {
                    this.copyOnWrite();
                    GatheredData.accessClearAuthenticodeSignature(this.instance);
                    return this;
                }

                /**
                 * Index rules are the same as for removeAltKeys: later elements shift down by one.
                 */
                public Builder removeAuthenticodeSignature(int index) {
                    this.copyOnWrite();
                    GatheredData.accessRemoveAuthenticodeSignature(this.instance, index);
                    return this;
                }

                @Override
                public List<PEHash> getPeHashList() {
                    // Read-only for the same reason as getAltKeysList.
                    return Collections.unmodifiableList(this.instance.getPeHashList());
                }

                @Override
                public int getPeHashCount() {
                    return this.instance.getPeHashCount();
                }

                @Override
                public PEHash getPeHash(int index) {
                    return this.instance.getPeHash(index);
                }

                public Builder setPeHash(int index, PEHash hash) {
                    this.copyOnWrite();
                    GatheredData.accessSetPeHash(this.instance, index, hash);
                    return this;
                }

                public Builder setPeHash(int index, PEHash.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.accessSetPeHash(this.instance, index, builder.build());
                    return this;
                }

                public Builder addPeHash(PEHash hash) {
                    this.copyOnWrite();
                    GatheredData.accessAddPeHash(this.instance, hash);
                    return this;
                }

                public Builder addPeHash(int index, PEHash hash) {
                    this.copyOnWrite();
                    GatheredData.accessAddPeHashAt(this.instance, index, hash);
                    return this;
                }

                public Builder addPeHash(PEHash.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.accessAddPeHash(this.instance, builder.build());
                    return this;
                }

                public Builder addPeHash(int index, PEHash.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.accessAddPeHashAt(this.instance, index, builder.build());
                    return this;
                }

                public Builder addAllPeHash(Iterable<? extends PEHash> values) {
                    this.copyOnWrite();
                    GatheredData.accessAddAllPeHash(this.instance, values);
                    return this;
                }

                public Builder clearPeHash() {
                    this.copyOnWrite();
                    GatheredData.accessClearPeHash(this.instance);
                    return this;
                }

                public Builder removePeHash(int index) {
                    this.copyOnWrite();
                    GatheredData.accessRemovePeHash(this.instance, index);
                    return this;
                }

                @Override
                public List<PEInfo> getPeInfoList() {
                    // Read-only for the same reason as getAltKeysList.
                    return Collections.unmodifiableList(this.instance.getPeInfoList());
                }

                @Override
                public int getPeInfoCount() {
                    return this.instance.getPeInfoCount();
                }

                @Override
                public PEInfo getPeInfo(int index) {
                    return this.instance.getPeInfo(index);
                }

                public Builder setPeInfo(int index, PEInfo info) {
                    this.copyOnWrite();
                    GatheredData.accessSetPeInfo(this.instance, index, info);
                    return this;
                }

                public Builder setPeInfo(int index, PEInfo.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.accessSetPeInfo(this.instance, index, builder.build());
                    return this;
                }

                public Builder addPeInfo(PEInfo info) {
                    this.copyOnWrite();
                    GatheredData.accessAddPeInfo(this.instance, info);
                    return this;
                }

                public Builder addPeInfo(int index, PEInfo info) {
                    this.copyOnWrite();
                    GatheredData.accessAddPeInfoAt(this.instance, index, info);
                    return this;
                }

                public Builder addPeInfo(PEInfo.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.accessAddPeInfo(this.instance, builder.build());
                    return this;
                }

                public Builder addPeInfo(int index, PEInfo.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.accessAddPeInfoAt(this.instance, index, builder.build());
                    return this;
                }

                public Builder addAllPeInfo(Iterable<? extends PEInfo> values) {
                    this.copyOnWrite();
                    GatheredData.accessAddAllPeInfo(this.instance, values);
                    return this;
                }

                public Builder clearPeInfo() {
                    this.copyOnWrite();
                    GatheredData.accessClearPeInfo(this.instance);
                    return this;
                }

                public Builder removePeInfo(int index) {
                    this.copyOnWrite();
                    GatheredData.accessRemovePeInfo(this.instance, index);
                    return this;
                }

                /**
                 * Returns the encoded bytes of the URL; getDownloadUrl gives the same value as a
                 * String.
                 */
                @Override
                public ByteString getDownloadUrlBytes() {
                    return this.instance.getDownloadUrlBytes();
                }

                @Override
                public int getClientSamplingRate() {
                    return this.instance.getClientSamplingRate();
                }

                public Builder setClientSamplingRate(int value) {
                    this.copyOnWrite();
                    GatheredData.accessSetClientSamplingRate(this.instance, value);
                    return this;
                }

                public Builder clearClientSamplingRate() {
                    this.copyOnWrite();
                    GatheredData.accessClearClientSamplingRate(this.instance);
                    return this;
                }

                @Override
                public List<String> getDetectionNamesList() {
                    // Read-only for the same reason as getAltKeysList.
                    return Collections.unmodifiableList(this.instance.getDetectionNamesList());
                }

                @Override
                public int getDetectionNamesCount() {
                    return this.instance.getDetectionNamesCount();
                }

                @Override
                public String getDetectionNames(int index) {
                    return this.instance.getDetectionNames(index);
                }

                @Override
                public ByteString getDetectionNamesBytes(int index) {
                    return this.instance.getDetectionNamesBytes(index);
                }

                public Builder setDetectionNames(int index, String value) {
                    this.copyOnWrite();
                    GatheredData.accessSetDetectionNames(this.instance, index, value);
                    return this;
                }

                public Builder addDetectionNames(String value) {
                    this.copyOnWrite();
                    GatheredData.accessAddDetectionNames(this.instance, value);
                    return this;
                }

                /**
                 * Takes the string already encoded as bytes; getDetectionNamesBytes returns the
                 * same encoded form.
                 */
                public Builder addDetectionNamesBytes(ByteString bytes) {
                    this.copyOnWrite();
                    GatheredData.accessAddDetectionNamesBytes(this.instance, bytes);
                    return this;
                }

                /**
                 * Appends to the existing names; call clearDetectionNames first to replace them.
                 */
                public Builder addAllDetectionNames(Iterable<String> values) {
                    this.copyOnWrite();
                    GatheredData.accessAddAllDetectionNames(this.instance, values);
                    return this;
                }

                public Builder clearDetectionNames() {
                    this.copyOnWrite();
                    GatheredData.accessClearDetectionNames(this.instance);
                    return this;
                }

                @Override
                public String getDownloadUrl() {
                    return this.instance.getDownloadUrl();
                }

                public Builder setDownloadUrl(String value) {
                    this.copyOnWrite();
                    GatheredData.accessSetDownloadUrl(this.instance, value);
                    return this;
                }

                public Builder clearDownloadUrl() {
                    this.copyOnWrite();
                    GatheredData.accessClearDownloadUrl(this.instance);
                    return this;
                }

                public Builder setDownloadUrlBytes(ByteString bytes) {
                    this.copyOnWrite();
                    GatheredData.accessSetDownloadUrlBytes(this.instance, bytes);
                    return this;
                }

                @Override
                public String getIdentityName() {
                    return this.instance.getIdentityName();
                }

                @Override
                public ByteString getIdentityNameBytes() {
                    return this.instance.getIdentityNameBytes();
                }

                public Builder setIdentityName(String value) {
                    this.copyOnWrite();
                    GatheredData.accessSetIdentityName(this.instance, value);
                    return this;
                }

                public Builder clearIdentityName() {
                    this.copyOnWrite();
                    GatheredData.accessClearIdentityName(this.instance);
                    return this;
                }

                public Builder setIdentityNameBytes(ByteString bytes) {
                    this.copyOnWrite();
                    GatheredData.accessSetIdentityNameBytes(this.instance, bytes);
                    return this;
                }

                @Override
                public int getPathCode() {
                    return this.instance.getPathCode();
                }

                public Builder setPathCode(int value) {
                    this.copyOnWrite();
                    GatheredData.accessSetPathCode(this.instance, value);
                    return this;
                }

                public Builder clearPathCode() {
                    this.copyOnWrite();
                    GatheredData.accessClearPathCode(this.instance);
                    return this;
                }

                @Override
                public int getTimeStamp() {
                    return this.instance.getTimeStamp();
                }

                public Builder setTimeStamp(int value) {
                    this.copyOnWrite();
                    GatheredData.accessSetTimeStamp(this.instance, value);
                    return this;
                }

                public Builder clearTimeStamp() {
                    this.copyOnWrite();
                    GatheredData.accessClearTimeStamp(this.instance);
                    return this;
                }

                @Override
                public boolean getPeNotSigned() {
                    return this.instance.getPeNotSigned();
                }

                public Builder setPeNotSigned(boolean value) {
                    this.copyOnWrite();
                    GatheredData.accessSetPeNotSigned(this.instance, value);
                    return this;
                }

                public Builder clearPeNotSigned() {
                    this.copyOnWrite();
                    GatheredData.accessClearPeNotSigned(this.instance);
                    return this;
                }

                @Override
                public MLFeatures getMlFeatures() {
                    return this.instance.getMlFeatures();
                }

                @Override
                public boolean hasMlFeatures() {
                    return this.instance.hasMlFeatures();
                }

                public Builder setMlFeatures(MLFeatures features) {
                    this.copyOnWrite();
                    GatheredData.accessSetMlFeatures(this.instance, features);
                    return this;
                }

                public Builder setMlFeatures(MLFeatures.Builder builder) {
                    this.copyOnWrite();
                    GatheredData.accessSetMlFeatures(this.instance, builder.build());
                    return this;
                }

                /**
                 * Combines the argument into any existing value instead of replacing it outright
                 * as setMlFeatures does.
                 */
                public Builder mergeMlFeatures(MLFeatures features) {
                    this.copyOnWrite();
                    GatheredData.accessMergeMlFeatures(this.instance, features);
                    return this;
                }

                public Builder clearMlFeatures() {
                    this.copyOnWrite();
                    GatheredData.accessClearMlFeatures(this.instance);
                    return this;
                }

                @Override
                public boolean hasFileName() {
                    return this.instance.hasFileName();
                }

                @Override
                public boolean hasFilePath() {
                    return this.instance.hasFilePath();
                }

                @Override
                public boolean hasFileType() {
                    return this.instance.hasFileType();
                }

                @Override
                public boolean hasFileSize() {
                    return this.instance.hasFileSize();
                }

                @Override
                public boolean hasActionTaken() {
                    return this.instance.hasActionTaken();
                }

                @Override
                public boolean hasAdditionalTelemetry() {
                    return this.instance.hasAdditionalTelemetry();
                }

                @Override
                public boolean hasIdentityName() {
                    return this.instance.hasIdentityName();
                }

                @Override
                public boolean hasPathCode() {
                    return this.instance.hasPathCode();
                }

                @Override
                public boolean hasClientSamplingRate() {
                    return this.instance.hasClientSamplingRate();
                }

                @Override
                public boolean hasTimeStamp() {
                    return this.instance.hasTimeStamp();
                }

                @Override
                public boolean hasPeNotSigned() {
                    return this.instance.hasPeNotSigned();
                }

                @Override
                public boolean hasDownloadUrl() {
                    return this.instance.hasDownloadUrl();
                }
            }
    public  static final class CertificateInfo extends
        GeneratedMessageLite<
            CertificateInfo, CertificateInfo.Builder> implements
        CertificateInfoOrBuilder {
      private int bitField0_;
      private String subject_ = "";
      @Override
      public boolean hasSubject() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      @Override
      public String getSubject() {
        return subject_;
      }
      @Override
      public ByteString
          getSubjectBytes() {
        return ByteString.copyFromUtf8(subject_);
      }
      private void setSubject(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        subject_ = value;
      }
      
      private void setSubjectBytes(
          ByteString value) {
        subject_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }
      private void clearSubject() {
        bitField0_ = (bitField0_ & ~0x00000001);
        subject_ = getDefaultInstance().getSubject();
      }

      private String issuer_ = "";
      @Override
      public boolean hasIssuer() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      @Override
      public String getIssuer() {
        return issuer_;
      }
      @Override
      public ByteString
          getIssuerBytes() {
        return ByteString.copyFromUtf8(issuer_);
      }
      private void setIssuer(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        issuer_ = value;
      }
      
      private void setIssuerBytes(
          ByteString value) {
        issuer_ = value.toStringUtf8();
        bitField0_ |= 0x00000002;
      }
      private void clearIssuer() {
        bitField0_ = (bitField0_ & ~0x00000002);
        issuer_ = getDefaultInstance().getIssuer();
      }

      private String endDate_ = "";
      @Override
      public boolean hasEndDate() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      @Override
      public String getEndDate() {
        return endDate_;
      }
      @Override
      public ByteString
          getEndDateBytes() {
        return ByteString.copyFromUtf8(endDate_);
      }
      private void setEndDate(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        endDate_ = value;
      }
      
      private void setEndDateBytes(
          ByteString value) {
        endDate_ = value.toStringUtf8();
        bitField0_ |= 0x00000004;
      }
      private void clearEndDate() {
        bitField0_ = (bitField0_ & ~0x00000004);
        endDate_ = getDefaultInstance().getEndDate();
      }

      private ByteString serial_;
      @Override
      public boolean hasSerial() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      @Override
      public ByteString getSerial() {
        return serial_;
      }
      private void setSerial(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000008;
        serial_ = value;
      }
      private void clearSerial() {
        bitField0_ = (bitField0_ & ~0x00000008);
        serial_ = getDefaultInstance().getSerial();
      }

      private ByteString publicKey_;
      @Override
      public boolean hasPublicKey() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      @Override
      public ByteString getPublicKey() {
        return publicKey_;
      }
      private void setPublicKey(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000010;
        publicKey_ = value;
      }
      private void clearPublicKey() {
        bitField0_ = (bitField0_ & ~0x00000010);
        publicKey_ = getDefaultInstance().getPublicKey();
      }

      private String signatureAlgorithm_;
      @Override
      public boolean hasSignatureAlgorithm() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      @Override
      public String getSignatureAlgorithm() {
        return signatureAlgorithm_;
      }
      @Override
      public ByteString
          getSignatureAlgorithmBytes() {
        return ByteString.copyFromUtf8(signatureAlgorithm_);
      }
      private void setSignatureAlgorithm(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        signatureAlgorithm_ = value;
      }
      
      private void setSignatureAlgorithmBytes(
          ByteString value) {
        signatureAlgorithm_ = value.toStringUtf8();
        bitField0_ |= 0x00000020;
      }
      private void clearSignatureAlgorithm() {
        bitField0_ = (bitField0_ & ~0x00000020);
        signatureAlgorithm_ = getDefaultInstance().getSignatureAlgorithm();
      }

      private String tbsSignatureAlgorithm_;
      @Override
      public boolean hasTbsSignatureAlgorithm() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      @Override
      public String getTbsSignatureAlgorithm() {
        return tbsSignatureAlgorithm_;
      }
      @Override
      public ByteString
          getTbsSignatureAlgorithmBytes() {
        return ByteString.copyFromUtf8(tbsSignatureAlgorithm_);
      }
      private void setTbsSignatureAlgorithm(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        tbsSignatureAlgorithm_ = value;
      }
      
      private void setTbsSignatureAlgorithmBytes(
          ByteString value) {
        tbsSignatureAlgorithm_ = value.toStringUtf8();
        bitField0_ |= 0x00000040;
      }
      private void clearTbsSignatureAlgorithm() {
        bitField0_ = (bitField0_ & ~0x00000040);
        tbsSignatureAlgorithm_ = getDefaultInstance().getTbsSignatureAlgorithm();
      }

      private ByteString fingerprintSha1_;
      @Override
      public boolean hasFingerprintSha1() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      @Override
      public ByteString getFingerprintSha1() {
        return fingerprintSha1_;
      }
      private void setFingerprintSha1(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000080;
        fingerprintSha1_ = value;
      }
      private void clearFingerprintSha1() {
        bitField0_ = (bitField0_ & ~0x00000080);
        fingerprintSha1_ = getDefaultInstance().getFingerprintSha1();
      }

      private ByteString fingerprintSha256_;
      @Override
      public boolean hasFingerprintSha256() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      @Override
      public ByteString getFingerprintSha256() {
        return fingerprintSha256_;
      }
      private void setFingerprintSha256(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000100;
        fingerprintSha256_ = value;
      }
      private void clearFingerprintSha256() {
        bitField0_ = (bitField0_ & ~0x00000100);
        fingerprintSha256_ = getDefaultInstance().getFingerprintSha256();
      }

      private int certificateSource_;
      @Override
      public boolean hasCertificateSource() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      @Override
      public CertificateSource getCertificateSource() {
        CertificateSource result = CertificateSource.forNumber(certificateSource_);
        return result == null ? CertificateSource.DETACHED : result;
      }
      private void setCertificateSource(CertificateSource value) {
        certificateSource_ = value.getNumber();
        bitField0_ |= 0x00000200;
      }
      private void clearCertificateSource() {
        bitField0_ = (bitField0_ & ~0x00000200);
        certificateSource_ = 1;
      }

      // Static accessors through which the builder changes its instance.
      static void accessClearFingerprintSha256(CertificateInfo info) {
        info.clearFingerprintSha256();
      }

      static void accessClearIssuer(CertificateInfo info) {
        info.clearIssuer();
      }

      static void accessClearPublicKey(CertificateInfo info) {
        info.clearPublicKey();
      }

      static void accessClearSerial(CertificateInfo info) {
        info.clearSerial();
      }

      static void accessClearSignatureAlgorithm(CertificateInfo info) {
        info.clearSignatureAlgorithm();
      }

      static void accessClearSubject(CertificateInfo info) {
        info.clearSubject();
      }

      static void accessClearTbsSignatureAlgorithm(CertificateInfo info) {
        info.clearTbsSignatureAlgorithm();
      }

      static void accessSetCertificateSource(CertificateInfo info, CertificateSource source) {
        info.setCertificateSource(source);
      }

      static void accessSetEndDate(CertificateInfo info, String s) {
        info.setEndDate(s);
      }

      static void accessSetEndDateBytes(CertificateInfo info, ByteString string) {
        info.setEndDateBytes(string);
      }

      static void accessSetFingerprintSha1(CertificateInfo info, ByteString string) {
        info.setFingerprintSha1(string);
      }

      static void accessSetFingerprintSha256(CertificateInfo info, ByteString string) {
        info.setFingerprintSha256(string);
      }

      static void accessSetIssuer(CertificateInfo info, String s) {
        info.setIssuer(s);
      }

      static void accessSetIssuerBytes(CertificateInfo info, ByteString string) {
        info.setIssuerBytes(string);
      }

      static void accessSetPublicKey(CertificateInfo info, ByteString string) {
        info.setPublicKey(string);
      }

      static void accessSetSerial(CertificateInfo info, ByteString string) {
        info.setSerial(string);
      }

      static void accessSetSignatureAlgorithm(CertificateInfo info, String s) {
        info.setSignatureAlgorithm(s);
      }

      static void accessSetSignatureAlgorithmBytes(CertificateInfo info, ByteString string) {
        info.setSignatureAlgorithmBytes(string);
      }

      static void accessSetSubject(CertificateInfo info, String s) {
        info.setSubject(s);
      }

      static void accessSetSubjectBytes(CertificateInfo info, ByteString string) {
        info.setSubjectBytes(string);
      }

      static void accessSetTbsSignatureAlgorithm(CertificateInfo info, String s) {
        info.setTbsSignatureAlgorithm(s);
      }

      static void accessSetTbsSignatureAlgorithmBytes(CertificateInfo info, ByteString string) {
        info.setTbsSignatureAlgorithmBytes(string);
      }

      static CertificateInfo internalDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      @Override
      protected final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new CertificateInfo();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              Object[] objects = new Object[] {
                "bitField0_",
                "subject_",
                "issuer_",
                "endDate_",
                "serial_",
                "publicKey_",
                "signatureAlgorithm_",
                "tbsSignatureAlgorithm_",
                "fingerprintSha1_",
                "fingerprintSha256_",
                "certificateSource_",
                CertificateSource.internalGetVerifier(),
              };
              // Encoded field layout of the message
              String info =
                  "\u0001\n\0\u0001\u0001\n\n\0\0\0\u0001\u1008\0\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u100a\u0003\u0005\u100a\u0004\u0006\u1008\u0005\u0007\u1008\u0006\b\u100a\u0007\t\u100a\b\n\u100c\t";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<CertificateInfo> parser = PARSER;
            if (parser == null) {
              synchronized (CertificateInfo.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<CertificateInfo>(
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
          default:
            throw new UnsupportedOperationException();
        }
      }

      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            CertificateInfo, Builder>
          implements
          CertificateInfoOrBuilder {
        private Builder() {
          super(CertificateInfo.internalDefaultInstance());
        }
        @Override
        public boolean hasSubject() {
          return instance.hasSubject();
        }
        @Override
        public String getSubject() {
          return instance.getSubject();
        }
        @Override
        public ByteString
            getSubjectBytes() {
          return instance.getSubjectBytes();
        }
        public Builder setSubject(
            String value) {
          copyOnWrite();
          CertificateInfo.accessSetSubject(instance, value);
          return this;
        }
        public Builder setSubjectBytes(
            ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetSubjectBytes(instance, value);
          return this;
        }
        public Builder clearSubject() {
          copyOnWrite();
          CertificateInfo.accessClearSubject(instance);
          return this;
        }

        @Override
        public boolean hasIssuer() {
          return instance.hasIssuer();
        }
        @Override
        public String getIssuer() {
          return instance.getIssuer();
        }
        @Override
        public ByteString
            getIssuerBytes() {
          return instance.getIssuerBytes();
        }
        public Builder setIssuer(
            String value) {
          copyOnWrite();
          CertificateInfo.accessSetIssuer(instance, value);
          return this;
        }
        public Builder setIssuerBytes(
            ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetIssuerBytes(instance, value);
          return this;
        }
        public Builder clearIssuer() {
          copyOnWrite();
          CertificateInfo.accessClearIssuer(instance);
          return this;
        }

        @Override
        public boolean hasEndDate() {
          return instance.hasEndDate();
        }
        @Override
        public String getEndDate() {
          return instance.getEndDate();
        }
        @Override
        public ByteString
            getEndDateBytes() {
          return instance.getEndDateBytes();
        }
        public Builder setEndDate(
            String value) {
          copyOnWrite();
          CertificateInfo.accessSetEndDate(instance, value);
          return this;
        }
        public Builder setEndDateBytes(
            ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetEndDateBytes(instance, value);
          return this;
        }
        public Builder clearEndDate() {
          copyOnWrite();
          CertificateInfo.accessClearEndDate(instance);
          return this;
        }

        @Override
        public boolean hasSerial() {
          return instance.hasSerial();
        }
        @Override
        public ByteString getSerial() {
          return instance.getSerial();
        }
        public Builder setSerial(ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetSerial(instance, value);
          return this;
        }
        public Builder clearSerial() {
          copyOnWrite();
          CertificateInfo.accessClearSerial(instance);
          return this;
        }

        @Override
        public boolean hasPublicKey() {
          return instance.hasPublicKey();
        }
        @Override
        public ByteString getPublicKey() {
          return instance.getPublicKey();
        }
        public Builder setPublicKey(ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetPublicKey(instance, value);
          return this;
        }
        public Builder clearPublicKey() {
          copyOnWrite();
          CertificateInfo.accessClearPublicKey(instance);
          return this;
        }

        @Override
        public boolean hasSignatureAlgorithm() {
          return instance.hasSignatureAlgorithm();
        }
        @Override
        public String getSignatureAlgorithm() {
          return instance.getSignatureAlgorithm();
        }
        @Override
        public ByteString
            getSignatureAlgorithmBytes() {
          return instance.getSignatureAlgorithmBytes();
        }
        public Builder setSignatureAlgorithm(
            String value) {
          copyOnWrite();
          CertificateInfo.accessSetSignatureAlgorithm(instance, value);
          return this;
        }
        public Builder setSignatureAlgorithmBytes(
            ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetSignatureAlgorithmBytes(instance, value);
          return this;
        }
        public Builder clearSignatureAlgorithm() {
          copyOnWrite();
          CertificateInfo.accessClearSignatureAlgorithm(instance);
          return this;
        }

        @Override
        public boolean hasTbsSignatureAlgorithm() {
          return instance.hasTbsSignatureAlgorithm();
        }
        @Override
        public String getTbsSignatureAlgorithm() {
          return instance.getTbsSignatureAlgorithm();
        }
        @Override
        public ByteString
            getTbsSignatureAlgorithmBytes() {
          return instance.getTbsSignatureAlgorithmBytes();
        }
        public Builder setTbsSignatureAlgorithm(
            String value) {
          copyOnWrite();
          CertificateInfo.accessSetTbsSignatureAlgorithm(instance, value);
          return this;
        }
        public Builder setTbsSignatureAlgorithmBytes(
            ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetTbsSignatureAlgorithmBytes(instance, value);
          return this;
        }
        public Builder clearTbsSignatureAlgorithm() {
          copyOnWrite();
          CertificateInfo.accessClearTbsSignatureAlgorithm(instance);
          return this;
        }

        @Override
        public boolean hasFingerprintSha1() {
          return instance.hasFingerprintSha1();
        }
        @Override
        public ByteString getFingerprintSha1() {
          return instance.getFingerprintSha1();
        }
        public Builder setFingerprintSha1(ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetFingerprintSha1(instance, value);
          return this;
        }
        public Builder clearFingerprintSha1() {
          copyOnWrite();
          CertificateInfo.accessClearFingerprintSha1(instance);
          return this;
        }

        @Override
        public boolean hasFingerprintSha256() {
          return instance.hasFingerprintSha256();
        }
        @Override
        public ByteString getFingerprintSha256() {
          return instance.getFingerprintSha256();
        }
        public Builder setFingerprintSha256(ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetFingerprintSha256(instance, value);
          return this;
        }
        public Builder clearFingerprintSha256() {
          copyOnWrite();
          CertificateInfo.accessClearFingerprintSha256(instance);
          return this;
        }

        @Override
        public boolean hasCertificateSource() {
          return instance.hasCertificateSource();
        }
        @Override
        public CertificateSource getCertificateSource() {
          return instance.getCertificateSource();
        }
        public Builder setCertificateSource(CertificateSource value) {
          copyOnWrite();
          CertificateInfo.accessSetCertificateSource(instance, value);
          return this;
        }
        public Builder clearCertificateSource() {
          copyOnWrite();
          CertificateInfo.accessClearCertificateSource(instance);
          return this;
        }
      }

      private static final CertificateInfo DEFAULT_INSTANCE = new CertificateInfo();

      public static CertificateInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<CertificateInfo> PARSER;

      public static Parser<CertificateInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
                /**
                 * Field numbers are the tags written on the wire. Changing or reusing one makes
                 * data serialized earlier decode into the wrong field or be kept as an unknown
                 * field. They are declared out of numeric order, and 1 through 10 are all taken.
                 */
                public static final int SERIAL_FIELD_NUMBER = 4;
                public static final int FINGERPRINT_SHA256_FIELD_NUMBER = 9;
                public static final int CERTIFICATE_SOURCE_FIELD_NUMBER = 10;
                public static final int ISSUER_FIELD_NUMBER = 2;
                public static final int SUBJECT_FIELD_NUMBER = 1;
                public static final int TBS_SIGNATURE_ALGORITHM_FIELD_NUMBER = 7;
                public static final int PUBLIC_KEY_FIELD_NUMBER = 5;
                public static final int FINGERPRINT_SHA1_FIELD_NUMBER = 8;
                public static final int SIGNATURE_ALGORITHM_FIELD_NUMBER = 6;
                public static final int END_DATE_FIELD_NUMBER = 3;

                static {
                    // Registering in the static initializer makes the default instance available
                    // by class before any builder or parser asks for it.
                    GeneratedMessageLite.registerDefaultInstance(CertificateInfo.class, DEFAULT_INSTANCE);
                }

                private CertificateInfo() {
                    // Strings start as "" and byte fields as empty, never as null, so an unset
                    // field always holds a usable empty value.
                    this.subject_ = "";
                    this.issuer_ = "";
                    this.endDate_ = "";
                    // ByteString is immutable, so one empty instance can safely back all four byte
                    // fields.
                    ByteString empty = ByteString.EMPTY;
                    this.serial_ = empty;
                    this.publicKey_ = empty;
                    this.signatureAlgorithm_ = "";
                    this.tbsSignatureAlgorithm_ = "";
                    this.fingerprintSha1_ = empty;
                    this.fingerprintSha256_ = empty;
                    // Unlike every other field, certificateSource starts at 1 rather than 0. A
                    // message built or parsed without this field therefore reads back as 1, so
                    // code that treats 0 as "not given" will misread it.
                    this.certificateSource_ = 1;
                }

                public static CertificateInfo.Builder newBuilder() {
                    // New builders start from the shared default instance, and copy-on-write keeps
                    // that instance from ever being changed.
                    return (CertificateInfo.Builder)CertificateInfo.DEFAULT_INSTANCE.createBuilder();
                }

                public static CertificateInfo.Builder newBuilder(CertificateInfo prototype) {
                    // The prototype's fields are copied into the new builder, and the prototype
                    // itself stays unchanged.
                    return (CertificateInfo.Builder)CertificateInfo.DEFAULT_INSTANCE.createBuilder(prototype);
                }

                public static CertificateInfo parseDelimitedFrom(InputStream stream)
                        throws InvalidProtocolBufferException {
                    // Reads a varint length prefix and then exactly that many bytes, so several
                    // messages can follow one another in one stream. It returns null when the
                    // stream is already at its end, so a reading loop stops on null.
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
                }

                public static CertificateInfo parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry)
                        throws InvalidProtocolBufferException {
                    // The registry supplies extension definitions. Without it, extension fields
                    // are kept only as unknown fields.
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
                }

                /**
                 * Every parse overload throws InvalidProtocolBufferException on malformed or
                 * truncated input, and never returns a partly filled message in that case.
                 */
                public static CertificateInfo parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
                }

                public static CertificateInfo parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
                }

                public static CertificateInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static CertificateInfo parseFrom(ByteString data, ExtensionRegistryLite registry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
                }

                public static CertificateInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static CertificateInfo parseFrom(byte[] data, ExtensionRegistryLite registry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
                }

                public static CertificateInfo parseFrom(InputStream stream) throws InvalidProtocolBufferException {
                    // Treats everything up to the end of the stream as one message. When more data
                    // follows the message, use parseDelimitedFrom instead.
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
                }

                public static CertificateInfo parseFrom(InputStream stream, ExtensionRegistryLite registry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
                }

                public static CertificateInfo parseFrom(CodedInputStream input)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static CertificateInfo parseFrom(CodedInputStream input, ExtensionRegistryLite registry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
                }

                // Static entry points that let the builder clear fields on its instance.
                static void resetCertificateSource(CertificateInfo info) {
                    info.clearCertificateSource();
                }

                static void resetEndDate(CertificateInfo info) {
                    info.clearEndDate();
                }

                static void resetFingerprintSha1(CertificateInfo info) {
                    info.clearFingerprintSha1();
                }
        static void accessClearCertificateSource(CertificateInfo info) {
          info.clearCertificateSource();
        }

        static void accessClearEndDate(CertificateInfo info) {
          info.clearEndDate();
        }

        static void accessClearFingerprintSha1(CertificateInfo info) {
          info.clearFingerprintSha1();
        }

    }

    public interface CertificateInfoOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      boolean hasSubject();
      String getSubject();
      ByteString
          getSubjectBytes();

      boolean hasIssuer();
      String getIssuer();
      ByteString
          getIssuerBytes();

      boolean hasEndDate();
      String getEndDate();
      ByteString
          getEndDateBytes();

      boolean hasSerial();
      ByteString getSerial();

      boolean hasPublicKey();
      ByteString getPublicKey();

      boolean hasSignatureAlgorithm();
      String getSignatureAlgorithm();
      ByteString
          getSignatureAlgorithmBytes();

      boolean hasTbsSignatureAlgorithm();
      String getTbsSignatureAlgorithm();
      ByteString
          getTbsSignatureAlgorithmBytes();

      boolean hasFingerprintSha1();
      ByteString getFingerprintSha1();

      boolean hasFingerprintSha256();
      ByteString getFingerprintSha256();

      boolean hasCertificateSource();
      CertificateSource getCertificateSource();

      @Override
      boolean isInitialized();
    }
    public interface MLFeaturesOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      boolean hasFeatureVector();
      com.google.protobuf.ByteString getFeatureVector();

      boolean hasFeatureVersion();
      int getFeatureVersion();

      @Override
      boolean isInitialized();
    }

      public enum CertificateSource
          implements Internal.EnumLite {
        /**
         * <code>DETACHED = 1;</code>
         */
        DETACHED(1),
        /**
         * <code>EMBEDDED = 2;</code>
         */
        EMBEDDED(2),
        /**
         * <code>CERTIFICATE_STORE = 3;</code>
         */
        CERTIFICATE_STORE(3),
        ;

        /**
         * <code>DETACHED = 1;</code>
         */
        public static final int DETACHED_VALUE = 1;
        /**
         * <code>EMBEDDED = 2;</code>
         */
        public static final int EMBEDDED_VALUE = 2;
        /**
         * <code>CERTIFICATE_STORE = 3;</code>
         */
        public static final int CERTIFICATE_STORE_VALUE = 3;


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
        public static CertificateSource valueOf(int value) {
          return forNumber(value);
        }

        public static CertificateSource forNumber(int value) {
          switch (value) {
            case 1: return DETACHED;
            case 2: return EMBEDDED;
            case 3: return CERTIFICATE_STORE;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<CertificateSource>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
            CertificateSource> internalValueMap =
              new Internal.EnumLiteMap<CertificateSource>() {
                @Override
                public CertificateSource findValueByNumber(int number) {
                  return CertificateSource.forNumber(number);
                }
              };

        public static Internal.EnumVerifier internalGetVerifier() {
          return CertificateSourceVerifier.INSTANCE;
        }

        private static final class CertificateSourceVerifier implements
             Internal.EnumVerifier {
          static final Internal.EnumVerifier INSTANCE = new CertificateSourceVerifier();
          @Override
          public boolean isInRange(int number) { return CertificateSource.forNumber(number) != null; }
        }

        private final int value;

        CertificateSource(int value) {
          this.value = value;
        }
      }
      /**
       * Protobuf enum {@code gen.File.GatheredData.ActionTaken}
       */
      public enum ActionTaken
          implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>NONE = 0;</code>
         */
        NONE(0),
        ;

        /**
         * <code>NONE = 0;</code>
         */
        public static final int NONE_VALUE = 0;


        @java.lang.Override
        public final int getNumber() {
          return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static ActionTaken valueOf(int value) {
          return forNumber(value);
        }

        public static ActionTaken forNumber(int value) {
          switch (value) {
            case 0: return NONE;
            default: return null;
          }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ActionTaken>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
            ActionTaken> internalValueMap =
              new com.google.protobuf.Internal.EnumLiteMap<ActionTaken>() {
                @java.lang.Override
                public ActionTaken findValueByNumber(int number) {
                  return ActionTaken.forNumber(number);
                }
              };

        public static com.google.protobuf.Internal.EnumVerifier 
            internalGetVerifier() {
          return ActionTakenVerifier.INSTANCE;
        }

        private static final class ActionTakenVerifier implements 
             com.google.protobuf.Internal.EnumVerifier { 
                static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new ActionTakenVerifier();
                @java.lang.Override
                public boolean isInRange(int number) {
                  return ActionTaken.forNumber(number) != null;
                }
              };

        private final int value;

        private ActionTaken(int value) {
          this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:gen.File.GatheredData.ActionTaken)
      }
      /**
       * Protobuf type {@code gen.File.GatheredData.MLFeatures}
       */
      public  static final class MLFeatures extends
          com.google.protobuf.GeneratedMessageLite<
              MLFeatures, MLFeatures.Builder> implements
          // @@protoc_insertion_point(message_implements:gen.File.GatheredData.MLFeatures)
          MLFeaturesOrBuilder {
        private MLFeatures() {
          featureVector_ = com.google.protobuf.ByteString.EMPTY;
        }
        private int bitField0_;
        public static final int FEATURE_VECTOR_FIELD_NUMBER = 1;
        private com.google.protobuf.ByteString featureVector_;
        /**
         * <code>optional bytes feature_vector = 1;</code>
         * @return Whether the featureVector field is set.
         */
        @java.lang.Override
        public boolean hasFeatureVector() {
          return ((bitField0_ & 0x00000001) != 0);
        }
        /**
         * <code>optional bytes feature_vector = 1;</code>
         * @return The featureVector.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString getFeatureVector() {
          return featureVector_;
        }
        /**
         * <code>optional bytes feature_vector = 1;</code>
         * @param value The featureVector to set.
         */
        private void setFeatureVector(com.google.protobuf.ByteString value) {
          java.lang.Class<?> valueClass = value.getClass();
  bitField0_ |= 0x00000001;
          featureVector_ = value;
        }
        /**
         * <code>optional bytes feature_vector = 1;</code>
         */
        private void clearFeatureVector() {
          bitField0_ = (bitField0_ & ~0x00000001);
          featureVector_ = getDefaultInstance().getFeatureVector();
        }

        public static final int FEATURE_VERSION_FIELD_NUMBER = 2;
        private int featureVersion_;
        /**
         * <code>optional uint32 feature_version = 2;</code>
         * @return Whether the featureVersion field is set.
         */
        @java.lang.Override
        public boolean hasFeatureVersion() {
          return ((bitField0_ & 0x00000002) != 0);
        }
        /**
         * <code>optional uint32 feature_version = 2;</code>
         * @return The featureVersion.
         */
        @java.lang.Override
        public int getFeatureVersion() {
          return featureVersion_;
        }
        /**
         * <code>optional uint32 feature_version = 2;</code>
         * @param value The featureVersion to set.
         */
        private void setFeatureVersion(int value) {
          bitField0_ |= 0x00000002;
          featureVersion_ = value;
        }
        /**
         * <code>optional uint32 feature_version = 2;</code>
         */
        private void clearFeatureVersion() {
          bitField0_ = (bitField0_ & ~0x00000002);
          featureVersion_ = 0;
        }

        public static com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures parseFrom(java.io.InputStream input)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
        }
        public static com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
        }
        public static com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
          return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures prototype) {
          return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code gen.File.GatheredData.MLFeatures}
         */
        public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
              com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures, Builder> implements
            // @@protoc_insertion_point(builder_implements:gen.File.GatheredData.MLFeatures)
            com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeaturesOrBuilder {
          // Construct using com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures.newBuilder()
          private Builder() {
            super(DEFAULT_INSTANCE);
          }


          /**
           * <code>optional bytes feature_vector = 1;</code>
           * @return Whether the featureVector field is set.
           */
          @java.lang.Override
          public boolean hasFeatureVector() {
            return instance.hasFeatureVector();
          }
          /**
           * <code>optional bytes feature_vector = 1;</code>
           * @return The featureVector.
           */
          @java.lang.Override
          public com.google.protobuf.ByteString getFeatureVector() {
            return instance.getFeatureVector();
          }
          /**
           * <code>optional bytes feature_vector = 1;</code>
           * @param value The featureVector to set.
           * @return This builder for chaining.
           */
          public Builder setFeatureVector(com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setFeatureVector(value);
            return this;
          }
          /**
           * <code>optional bytes feature_vector = 1;</code>
           * @return This builder for chaining.
           */
          public Builder clearFeatureVector() {
            copyOnWrite();
            instance.clearFeatureVector();
            return this;
          }

          /**
           * <code>optional uint32 feature_version = 2;</code>
           * @return Whether the featureVersion field is set.
           */
          @java.lang.Override
          public boolean hasFeatureVersion() {
            return instance.hasFeatureVersion();
          }
          /**
           * <code>optional uint32 feature_version = 2;</code>
           * @return The featureVersion.
           */
          @java.lang.Override
          public int getFeatureVersion() {
            return instance.getFeatureVersion();
          }
          /**
           * <code>optional uint32 feature_version = 2;</code>
           * @param value The featureVersion to set.
           * @return This builder for chaining.
           */
          public Builder setFeatureVersion(int value) {
            copyOnWrite();
            instance.setFeatureVersion(value);
            return this;
          }
          /**
           * <code>optional uint32 feature_version = 2;</code>
           * @return This builder for chaining.
           */
          public Builder clearFeatureVersion() {
            copyOnWrite();
            instance.clearFeatureVersion();
            return this;
          }

          // @@protoc_insertion_point(builder_scope:gen.File.GatheredData.MLFeatures)
        }
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures();
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[] {
                  "bitField0_",
                  "featureVector_",
                  "featureVersion_",
                };
                java.lang.String info =
                    "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u100a\u0000\u0002" +
                    "\u100b\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            // fall through
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures> parser = PARSER;
              if (parser == null) {
                synchronized (com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new DefaultInstanceBasedParser<com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures>(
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


        // @@protoc_insertion_point(class_scope:gen.File.GatheredData.MLFeatures)
        private static final com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures DEFAULT_INSTANCE;
        static {
          MLFeatures defaultInstance = new MLFeatures();
          // New instances are implicitly immutable so no need to make
          // immutable.
          DEFAULT_INSTANCE = defaultInstance;
          com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
            MLFeatures.class, defaultInstance);
        }

        public static com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<MLFeatures> PARSER;

        public static com.google.protobuf.Parser<MLFeatures> parser() {
          return DEFAULT_INSTANCE.getParserForType();
        }
      }
      /**
       * <code>optional string identity_name = 1;</code>
       * @return Whether the identityName field is set.
       */
      @java.lang.Override
      public boolean hasIdentityName() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>optional string identity_name = 1;</code>
       * @return The identityName.
       */
      @java.lang.Override
      public java.lang.String getIdentityName() {
        return identityName_;
      }
      /**
       * <code>optional string identity_name = 1;</code>
       * @return The bytes for identityName.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIdentityNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(identityName_);
      }
      /**
       * <code>optional string file_name = 2;</code>
       * @return Whether the fileName field is set.
       */
      @java.lang.Override
      public boolean hasFileName() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>optional string file_name = 2;</code>
       * @return The fileName.
       */
      @java.lang.Override
      public java.lang.String getFileName() {
        return fileName_;
      }
      /**
       * <code>optional string file_name = 2;</code>
       * @return The bytes for fileName.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getFileNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(fileName_);
      }
      /**
       * <code>optional uint32 path_code = 3;</code>
       * @return Whether the pathCode field is set.
       */
      @java.lang.Override
      public boolean hasPathCode() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <code>optional uint32 path_code = 3;</code>
       * @return The pathCode.
       */
      @java.lang.Override
      public int getPathCode() {
        return pathCode_;
      }
      /**
       * <code>optional string file_path = 4;</code>
       * @return Whether the filePath field is set.
       */
      @java.lang.Override
      public boolean hasFilePath() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      /**
       * <code>optional string file_path = 4;</code>
       * @return The filePath.
       */
      @java.lang.Override
      public java.lang.String getFilePath() {
        return filePath_;
      }
      /**
       * <code>optional string file_path = 4;</code>
       * @return The bytes for filePath.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getFilePathBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(filePath_);
      }
      /**
       * <code>optional uint64 file_size = 5;</code>
       * @return Whether the fileSize field is set.
       */
      @java.lang.Override
      public boolean hasFileSize() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      /**
       * <code>optional uint64 file_size = 5;</code>
       * @return The fileSize.
       */
      @java.lang.Override
      public long getFileSize() {
        return fileSize_;
      }
      /**
       * <code>optional uint32 file_type = 6;</code>
       * @return Whether the fileType field is set.
       */
      @java.lang.Override
      public boolean hasFileType() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * <code>optional uint32 file_type = 6;</code>
       * @return The fileType.
       */
      @java.lang.Override
      public int getFileType() {
        return fileType_;
      }
      /**
       * <code>optional uint32 time_stamp = 7;</code>
       * @return Whether the timeStamp field is set.
       */
      @java.lang.Override
      public boolean hasTimeStamp() {
        return ((bitField0_ & 0x00000040) != 0);
      }
      /**
       * <code>optional uint32 time_stamp = 7;</code>
       * @return The timeStamp.
       */
      @java.lang.Override
      public int getTimeStamp() {
        return timeStamp_;
      }
      /**
       * <code>optional uint32 time_stamp = 7;</code>
       * @param value The timeStamp to set.
       */
      private void setTimeStamp(int value) {
        bitField0_ |= 0x00000040;
        timeStamp_ = value;
      }
      /**
       * <code>optional string download_url = 8;</code>
       * @return Whether the downloadUrl field is set.
       */
      @java.lang.Override
      public boolean hasDownloadUrl() {
        return ((bitField0_ & 0x00000080) != 0);
      }
      /**
       * <code>optional string download_url = 8;</code>
       * @return The downloadUrl.
       */
      @java.lang.Override
      public java.lang.String getDownloadUrl() {
        return downloadUrl_;
      }
      /**
       * <code>optional string download_url = 8;</code>
       * @return The bytes for downloadUrl.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDownloadUrlBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(downloadUrl_);
      }

      public static final int ACTION_TAKEN_FIELD_NUMBER = 9;
      /**
       * <code>optional .gen.File.GatheredData.ActionTaken action_taken = 9;</code>
       * @return Whether the actionTaken field is set.
       */
      @java.lang.Override
      public boolean hasActionTaken() {
        return ((bitField0_ & 0x00000100) != 0);
      }
      /**
       * <code>optional .gen.File.GatheredData.ActionTaken action_taken = 9;</code>
       * @return The actionTaken.
       */
      @java.lang.Override
      public com.dalvavio.sxl4.api.FileProtos.File.GatheredData.ActionTaken getActionTaken() {
        com.dalvavio.sxl4.api.FileProtos.File.GatheredData.ActionTaken result = com.dalvavio.sxl4.api.FileProtos.File.GatheredData.ActionTaken.forNumber(actionTaken_);
        return result == null ? com.dalvavio.sxl4.api.FileProtos.File.GatheredData.ActionTaken.NONE : result;
      }
      /**
       * <code>repeated .gen.File.Key alt_keys = 10;</code>
       */
      @java.lang.Override
      public java.util.List<com.dalvavio.sxl4.api.FileProtos.File.Key> getAltKeysList() {
        return altKeys_;
      }
      /**
       * <code>repeated .gen.File.Key alt_keys = 10;</code>
       */
      @java.lang.Override
      public int getAltKeysCount() {
        return altKeys_.size();
      }
      /**
       * <code>repeated .gen.File.Key alt_keys = 10;</code>
       */
      @java.lang.Override
      public com.dalvavio.sxl4.api.FileProtos.File.Key getAltKeys(int index) {
        return altKeys_.get(index);
      }
      /**
       * <code>repeated string detection_names = 11;</code>
       * @return A list containing the detectionNames.
       */
      @java.lang.Override
      public java.util.List<java.lang.String> getDetectionNamesList() {
        return detectionNames_;
      }
      /**
       * <code>repeated string detection_names = 11;</code>
       * @return The count of detectionNames.
       */
      @java.lang.Override
      public int getDetectionNamesCount() {
        return detectionNames_.size();
      }
      /**
       * <code>repeated string detection_names = 11;</code>
       * @param index The index of the element to return.
       * @return The detectionNames at the given index.
       */
      @java.lang.Override
      public java.lang.String getDetectionNames(int index) {
        return detectionNames_.get(index);
      }
      /**
       * <code>repeated string detection_names = 11;</code>
       * @param index The index of the value to return.
       * @return The bytes of the detectionNames at the given index.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDetectionNamesBytes(int index) {
        return com.google.protobuf.ByteString.copyFromUtf8(
            detectionNames_.get(index));
      }
      /**
       * <code>optional .gen.File.GatheredData.MLFeatures ml_features = 12;</code>
       */
      @java.lang.Override
      public boolean hasMlFeatures() {
        return ((bitField0_ & 0x00000200) != 0);
      }
      /**
       * <code>optional .gen.File.GatheredData.MLFeatures ml_features = 12;</code>
       */
      @java.lang.Override
      public com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures getMlFeatures() {
        return mlFeatures_ == null ? com.dalvavio.sxl4.api.FileProtos.File.GatheredData.MLFeatures.getDefaultInstance() : mlFeatures_;
      }
      /**
       * <code>repeated .gen.File.GatheredData.PEInfo pe_info = 13;</code>
       */
      @java.lang.Override
      public java.util.List<com.dalvavio.sxl4.api.FileProtos.File.GatheredData.PEInfo> getPeInfoList() {
        return peInfo_;
      }
      /**
       * <code>repeated .gen.File.GatheredData.PEInfo pe_info = 13;</code>
       */
      @java.lang.Override
      public int getPeInfoCount() {
        return peInfo_.size();
      }
      /**
       * <code>repeated .gen.File.GatheredData.PEInfo pe_info = 13;</code>
       */
      @java.lang.Override
      public com.dalvavio.sxl4.api.FileProtos.File.GatheredData.PEInfo getPeInfo(int index) {
        return peInfo_.get(index);
      }
      /**
       * <code>repeated .gen.File.GatheredData.PEHash pe_hash = 14;</code>
       */
      @java.lang.Override
      public java.util.List<com.dalvavio.sxl4.api.FileProtos.File.GatheredData.PEHash> getPeHashList() {
        return peHash_;
      }
      /**
       * <code>repeated .gen.File.GatheredData.PEHash pe_hash = 14;</code>
       */
      @java.lang.Override
      public int getPeHashCount() {
        return peHash_.size();
      }
      /**
       * <code>repeated .gen.File.GatheredData.PEHash pe_hash = 14;</code>
       */
      @java.lang.Override
      public com.dalvavio.sxl4.api.FileProtos.File.GatheredData.PEHash getPeHash(int index) {
        return peHash_.get(index);
      }
      /**
       * <code>repeated .gen.File.GatheredData.AuthenticodeSignature authenticode_signature = 15;</code>
       */
      @java.lang.Override
      public java.util.List<com.dalvavio.sxl4.api.FileProtos.File.GatheredData.AuthenticodeSignature> getAuthenticodeSignatureList() {
        return authenticodeSignature_;
      }
      /**
       * <code>repeated .gen.File.GatheredData.AuthenticodeSignature authenticode_signature = 15;</code>
       */
      @java.lang.Override
      public int getAuthenticodeSignatureCount() {
        return authenticodeSignature_.size();
      }
      /**
       * <code>repeated .gen.File.GatheredData.AuthenticodeSignature authenticode_signature = 15;</code>
       */
      @java.lang.Override
      public com.dalvavio.sxl4.api.FileProtos.File.GatheredData.AuthenticodeSignature getAuthenticodeSignature(int index) {
        return authenticodeSignature_.get(index);
      }
      /**
       * <code>optional bool pe_not_signed = 16;</code>
       * @return Whether the peNotSigned field is set.
       */
      @java.lang.Override
      public boolean hasPeNotSigned() {
        return ((bitField0_ & 0x00000400) != 0);
      }
      /**
       * <code>optional bool pe_not_signed = 16;</code>
       * @return The peNotSigned.
       */
      @java.lang.Override
      public boolean getPeNotSigned() {
        return peNotSigned_;
      }
      /**
       * <code>optional string additional_telemetry = 17;</code>
       * @return Whether the additionalTelemetry field is set.
       */
      @java.lang.Override
      public boolean hasAdditionalTelemetry() {
        return ((bitField0_ & 0x00000800) != 0);
      }
      /**
       * <code>optional string additional_telemetry = 17;</code>
       * @return The additionalTelemetry.
       */
      @java.lang.Override
      public java.lang.String getAdditionalTelemetry() {
        return additionalTelemetry_;
      }
      /**
       * <code>optional string additional_telemetry = 17;</code>
       * @return The bytes for additionalTelemetry.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAdditionalTelemetryBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(additionalTelemetry_);
      }
      /**
       * <code>optional uint32 client_sampling_rate = 18;</code>
       * @return Whether the clientSamplingRate field is set.
       */
      @java.lang.Override
      public boolean hasClientSamplingRate() {
        return ((bitField0_ & 0x00001000) != 0);
      }
      /**
       * <code>optional uint32 client_sampling_rate = 18;</code>
       * @return The clientSamplingRate.
       */
      @java.lang.Override
      public int getClientSamplingRate() {
        return clientSamplingRate_;
      }
      @java.lang.Override
      @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
      protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new com.dalvavio.sxl4.api.FileProtos.File.GatheredData();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "identityName_",
                "fileName_",
                "pathCode_",
                "filePath_",
                "fileSize_",
                "fileType_",
                "timeStamp_",
                "downloadUrl_",
                "actionTaken_",
                com.dalvavio.sxl4.api.FileProtos.File.GatheredData.ActionTaken.internalGetVerifier(),
                "altKeys_",
                com.dalvavio.sxl4.api.FileProtos.File.Key.class,
                "detectionNames_",
                "mlFeatures_",
                "peInfo_",
                com.dalvavio.sxl4.api.FileProtos.File.GatheredData.PEInfo.class,
                "peHash_",
                com.dalvavio.sxl4.api.FileProtos.File.GatheredData.PEHash.class,
                "authenticodeSignature_",
                com.dalvavio.sxl4.api.FileProtos.File.GatheredData.AuthenticodeSignature.class,
                "peNotSigned_",
                "additionalTelemetry_",
                "clientSamplingRate_",
              };
              java.lang.String info =
                  "\u0001\u0012\u0000\u0001\u0001\u0012\u0012\u0000\u0005\u0002\u0001\u1008\u0000\u0002" +
                  "\u1008\u0001\u0003\u100b\u0002\u0004\u1008\u0003\u0005\u1003\u0004\u0006\u100b\u0005" +
                  "\u0007\u100b\u0006\b\u1008\u0007\t\u180c\b\n\u041b\u000b\u001a\f\u1009\t\r\u001b" +
                  "\u000e\u041b\u000f\u001b\u0010\u1007\n\u0011\u1008\u000b\u0012\u100b\f";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.GatheredData> parser = PARSER;
            if (parser == null) {
              synchronized (com.dalvavio.sxl4.api.FileProtos.File.GatheredData.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<com.dalvavio.sxl4.api.FileProtos.File.GatheredData>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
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
      static void accessClearClientSamplingRate(GatheredData data) {
        data.clearClientSamplingRate();
      }

      static void accessClearDetectionNames(GatheredData data) {
        data.clearDetectionNames();
      }

      static void accessClearDownloadUrl(GatheredData data) {
        data.clearDownloadUrl();
      }

      static void accessClearFileName(GatheredData data) {
        data.clearFileName();
      }

      static void accessClearFilePath(GatheredData data) {
        data.clearFilePath();
      }

      static void accessClearFileSize(GatheredData data) {
        data.clearFileSize();
      }

      static void accessClearFileType(GatheredData data) {
        data.clearFileType();
      }

    }
    public interface GatheredDataOrBuilder extends
        MessageLiteOrBuilder {
      GatheredData.ActionTaken getActionTaken();

      String getAdditionalTelemetry();

      ByteString getAdditionalTelemetryBytes();

      Key getAltKeys(int index);

      int getAltKeysCount();

      List<Key> getAltKeysList();

      GatheredData.AuthenticodeSignature getAuthenticodeSignature(int index);

      int getAuthenticodeSignatureCount();

      List<GatheredData.AuthenticodeSignature> getAuthenticodeSignatureList();

      int getClientSamplingRate();

      @Override
      MessageLite getDefaultInstanceForType();

      String getDetectionNames(int index);

      ByteString getDetectionNamesBytes(int index);

      int getDetectionNamesCount();

      List<String> getDetectionNamesList();

      String getDownloadUrl();

      ByteString getDownloadUrlBytes();

      String getFileName();

      ByteString getFileNameBytes();

      String getFilePath();

      ByteString getFilePathBytes();

      long getFileSize();

      int getFileType();

      String getIdentityName();

      ByteString getIdentityNameBytes();

      GatheredData.MLFeatures getMlFeatures();

      int getPathCode();

      GatheredData.PEHash getPeHash(int index);

      int getPeHashCount();

      List<GatheredData.PEHash> getPeHashList();

      GatheredData.PEInfo getPeInfo(int index);

      int getPeInfoCount();

      List<GatheredData.PEInfo> getPeInfoList();

      boolean getPeNotSigned();

      int getTimeStamp();

      boolean hasActionTaken();

      boolean hasAdditionalTelemetry();

      boolean hasClientSamplingRate();

      boolean hasDownloadUrl();

      boolean hasFileName();

      boolean hasFilePath();

      boolean hasFileSize();

      boolean hasFileType();

      boolean hasIdentityName();

      boolean hasMlFeatures();

      boolean hasPathCode();

      boolean hasPeNotSigned();

      boolean hasTimeStamp();

      @Override
      boolean isInitialized();
    }
    public static final class Key extends
        com.google.protobuf.GeneratedMessageLite<
            Key, Key.Builder> implements
        KeyOrBuilder {
      private static final Key DEFAULT_INSTANCE;
      static {
        Key defaultInstance = new Key();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          Key.class, defaultInstance);
      }

      public static Key getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      static Key getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<Key> PARSER;

      public static Parser<Key> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }

      private int bitField0_;
      private byte memoizedIsInitialized = 2;

      private Key() {}

      public static final int TYPE_FIELD_NUMBER = 1;
      private int type_ = 1;
      /**
       * @return A boolean indicating whether the type field is set.
       */
      @Override
      public boolean hasType() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * Falls back to SHA1 when the stored number is unknown.
       *
       * @return The type.
       */
      @Override
      public HashType getType() {
        HashType result = HashType.forNumber(type_);
        return result == null ? HashType.SHA1 : result;
      }
      /**
       * @param value The type to set.
       */
      private void setType(HashType value) {
        type_ = value.getNumber();
        bitField0_ |= 0x00000001;
      }

      private void clearType() {
        bitField0_ &= ~0x00000001;
        type_ = 1;
      }

      public static final int HASH_FIELD_NUMBER = 2;
      private ByteString hash_ = ByteString.EMPTY;
      /**
       * @return A boolean indicating whether the hash field is set.
       */
      @Override
      public boolean hasHash() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * @return The hash.
       */
      @Override
      public ByteString getHash() {
        return hash_;
      }
      /**
       * @param value The hash to set.
       */
      private void setHash(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000002;
        hash_ = value;
      }

      private void clearHash() {
        bitField0_ &= ~0x00000002;
        hash_ = getDefaultInstance().getHash();
      }

      // Static entry points used by the builder to mutate its instance.
      static void accessClearHash(Key key) {
        key.clearHash();
      }

      static void accessClearType(Key key) {
        key.clearType();
      }

      static void accessSetHash(Key key, ByteString value) {
        key.setHash(value);
      }

      static void accessSetType(Key key, HashType value) {
        key.setType(value);
      }

      public static Key parseFrom(final ByteBuffer data) throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Key parseDelimitedFrom(final InputStream input) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Key parseDelimitedFrom(
          final InputStream input,
          final ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Key parseFrom(
          final ByteBuffer data,
          final ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Key parseFrom(final ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Key parseFrom(
          final ByteString data,
          final ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Key parseFrom(final byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Key parseFrom(
          final byte[] data,
          final ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Key parseFrom(final InputStream input) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }
      public static Key parseFrom(
          final InputStream input,
          final ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Key parseFrom(final CodedInputStream input)
          throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }
      public static Key parseFrom(
          final CodedInputStream input,
          final ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(Key prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      @Override
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE:
            return new Key();
          case NEW_BUILDER:
            return new Builder();
          case BUILD_MESSAGE_INFO: {
            Object[] objects = {"bitField0_", "type_", HashType.internalGetVerifier(), "hash_"};
            return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                "\u0001\u0002\0\u0001\u0001\u0002\u0002\0\0\u0001\u0001\u100c\0\u0002\u150a\u0001",
                objects);
          }
          case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
          case GET_PARSER: {
            Parser<Key> parser = PARSER;
            if (parser == null) {
              synchronized (Key.class) {
                parser = PARSER;
                if (parser == null) {
                  parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<Key>(DEFAULT_INSTANCE);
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
          default:
            throw new UnsupportedOperationException();
        }
      }

      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Key, Builder> implements
          KeyOrBuilder {
        // Construct using com.dalvavio.sxl4.api.FileProtos.File.Key.newBuilder()
        private Builder() {
          super(Key.getDefaultInstanceForBuilder());
        }


        /**
         * @return A boolean indicating whether the type field is set.
         */
        @Override
        public boolean hasType() {
          return instance.hasType();
        }
        /**
         * @return The type.
         */
        @Override
        public HashType getType() {
          return instance.getType();
        }
        /**
         * @param value The type to set.
         * @return This builder for chaining.
         */
        public Builder setType(HashType value) {
          copyOnWrite();
          Key.accessSetType(instance, value);
          return this;
        }
        /**
         * @return This builder for chaining.
         */
        public Builder clearType() {
          copyOnWrite();
          Key.accessClearType(instance);
          return this;
        }

        /**
         * @return A boolean indicating whether the hash field is set.
         */
        @Override
        public boolean hasHash() {
          return instance.hasHash();
        }
        /**
         * @return The hash.
         */
        @Override
        public ByteString getHash() {
          return instance.getHash();
        }
        /**
         * @param value The hash to set.
         * @return This builder for chaining.
         */
        public Builder setHash(ByteString value) {
          copyOnWrite();
          Key.accessSetHash(instance, value);
          return this;
        }
        /**
         * @return This builder for chaining.
         */
        public Builder clearHash() {
          copyOnWrite();
          Key.accessClearHash(instance);
          return this;
        }
      }
      public enum HashType
          implements Internal.EnumLite {
        /**
         * <code>SHA1 = 1;</code>
         */
        SHA1(1),
        /**
         * <code>IDENTITY = 2;</code>
         */
        IDENTITY(2),
        /**
         * <code>SHA256 = 3;</code>
         */
        SHA256(3),
        ;

        /**
         * <code>SHA1 = 1;</code>
         */
        public static final int SHA1_VALUE = 1;
        /**
         * <code>IDENTITY = 2;</code>
         */
        public static final int IDENTITY_VALUE = 2;
        /**
         * <code>SHA256 = 3;</code>
         */
        public static final int SHA256_VALUE = 3;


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
        public static HashType valueOf(int value) {
          return forNumber(value);
        }

        public static HashType forNumber(int value) {
          switch (value) {
            case 1: return SHA1;
            case 2: return IDENTITY;
            case 3: return SHA256;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<HashType>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
            HashType> internalValueMap =
              new Internal.EnumLiteMap<HashType>() {
                @Override
                public HashType findValueByNumber(int number) {
                  return HashType.forNumber(number);
                }
              };

        public static Internal.EnumVerifier internalGetVerifier() {
          return HashTypeVerifier.INSTANCE;
        }

        private static final class HashTypeVerifier implements
             Internal.EnumVerifier {
          static final Internal.EnumVerifier INSTANCE = new HashTypeVerifier();
          @Override
          public boolean isInRange(int number) { return HashType.forNumber(number) != null; }
        }

        private final int value;

        HashType(int value) {
          this.value = value;
        }
      }

    }
    public interface KeyOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      /**
       * @return A boolean indicating whether the type field is set.
       */
      boolean hasType();
      /**
       * @return The type.
       */
      Key.HashType getType();

      /**
       * @return A boolean indicating whether the hash field is set.
       */
      boolean hasHash();
      /**
       * @return The hash.
       */
      ByteString getHash();

      @Override
      boolean isInitialized();
    }
    public interface QueryOrBuilder extends
        // @@protoc_insertion_point(interface_extends:gen.File.Query)
        com.google.protobuf.MessageLiteOrBuilder {
    }
    /**
     * Protobuf type {@code gen.File.Query}
     */
    public  static final class Query extends
        com.google.protobuf.GeneratedMessageLite<
            Query, Query.Builder> implements
        // @@protoc_insertion_point(message_implements:gen.File.Query)
        QueryOrBuilder {
      private Query() {
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Query parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Query parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Query parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Query parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Query parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Query parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Query parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Query parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Query parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Query parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Query parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static com.dalvavio.sxl4.api.FileProtos.File.Query parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(com.dalvavio.sxl4.api.FileProtos.File.Query prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Protobuf type {@code gen.File.Query}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            com.dalvavio.sxl4.api.FileProtos.File.Query, Builder> implements
          // @@protoc_insertion_point(builder_implements:gen.File.Query)
          com.dalvavio.sxl4.api.FileProtos.File.QueryOrBuilder {
        // Construct using com.dalvavio.sxl4.api.FileProtos.File.Query.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        // @@protoc_insertion_point(builder_scope:gen.File.Query)
      }
      @java.lang.Override
      @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
      protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new com.dalvavio.sxl4.api.FileProtos.File.Query();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = null;java.lang.String info =
                  "\u0001\u0000";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<com.dalvavio.sxl4.api.FileProtos.File.Query> parser = PARSER;
            if (parser == null) {
              synchronized (com.dalvavio.sxl4.api.FileProtos.File.Query.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<com.dalvavio.sxl4.api.FileProtos.File.Query>(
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


      // @@protoc_insertion_point(class_scope:gen.File.Query)
      private static final com.dalvavio.sxl4.api.FileProtos.File.Query DEFAULT_INSTANCE;
      static {
        Query defaultInstance = new Query();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          Query.class, defaultInstance);
      }

      public static com.dalvavio.sxl4.api.FileProtos.File.Query getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<Query> PARSER;

      public static com.google.protobuf.Parser<Query> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }
    }
}
