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
import java.util.Collections;
import java.util.List;

public final class ApkProtos {

  public interface ApkOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }

  private ApkProtos() {}

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static final class Apk extends
      GeneratedMessageLite<
          Apk, Apk.Builder> implements
      ApkOrBuilder {
    private static volatile Parser<Apk> PARSER;
    private static final Apk DEFAULT_INSTANCE = new Apk();

    static {
      GeneratedMessageLite.registerDefaultInstance(
          Apk.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Apk parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Apk parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Builder newBuilder(Apk prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
    public static Apk parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Apk parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Apk parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Apk parseFrom(
        ByteString data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Apk parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Apk parseFrom(
        byte[] data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Apk parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Apk parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Apk parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Apk parseFrom(
        CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private Apk() {
    }

    static Apk getDefaultInstanceForBuilder() {
      return DEFAULT_INSTANCE;
    }

    public static Apk getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Apk> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Apk();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            return newMessageInfo(DEFAULT_INSTANCE, "\u0001\0", null);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Apk> parser = PARSER;
          if (parser == null) {
            synchronized (Apk.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Apk>(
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

    public static final class Builder extends
        GeneratedMessageLite.Builder<
            Apk, Builder> implements
        ApkOrBuilder {
      private Builder() {
        super(Apk.getDefaultInstanceForBuilder());
      }
    }

    public static final class ServerControl extends
        GeneratedMessageLite<
            ServerControl, ServerControl.Builder> implements
        ServerControlOrBuilder {
      private static volatile Parser<ServerControl> PARSER;
      private static final ServerControl DEFAULT_INSTANCE = new ServerControl();

      static {
        registerDefaultInstance(ServerControl.class, DEFAULT_INSTANCE);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static ServerControl parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static ServerControl parseFrom(ByteBuffer data)
          throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Builder newBuilder(ServerControl prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }
      public static ServerControl parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static ServerControl parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ServerControl parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
      }
      public static ServerControl parseFrom(
          ByteString data, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ServerControl parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
      }
      public static ServerControl parseFrom(
          byte[] data, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ServerControl parseFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
      }
      public static ServerControl parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static ServerControl parseFrom(
          CodedInputStream input)
          throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
      }
      public static ServerControl parseFrom(
          CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      private ServerControl() {
      }

      static ServerControl getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
      }

      public static ServerControl getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      public static Parser<ServerControl> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }

      @java.lang.Override
      protected final java.lang.Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new ServerControl();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              return newMessageInfo(DEFAULT_INSTANCE, "\u0001\0", null);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<ServerControl> parser = PARSER;
            if (parser == null) {
              synchronized (ServerControl.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<ServerControl>(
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

      public static final class Builder extends
          GeneratedMessageLite.Builder<
              ServerControl, Builder> implements
          ServerControlOrBuilder {
        private Builder() {
          super(ServerControl.getDefaultInstanceForBuilder());
        }
      }
    }

    public interface ServerControlOrBuilder extends
        MessageLiteOrBuilder {
      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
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
        public static final class Result extends GeneratedMessageLite<Result, Result.Builder> implements ResultOrBuilder{
            public static final class Builder extends GeneratedMessageLite.Builder<Result, Builder> implements ResultOrBuilder{
                public Builder clearReputation(){
                    copyOnWrite();
                    Result.clearReputationOf(instance);
                    return this;
                }

                @Override
                public ReputationProtos.Reputation getReputation(){
                    return instance.getReputation();
                }

                @Override
                public int getFingerprintId(){
                    return instance.getFingerprintId();
                }

                @Override
                public StatusCode getStatusCode(){
                    return instance.getStatusCode();
                }

                @Override
                public boolean hasStatusCode(){
                    return instance.hasStatusCode();
                }

                @Override
                public boolean hasReputation(){
                    return instance.hasReputation();
                }

                public Builder mergeReputation(ReputationProtos.Reputation value){
                    copyOnWrite();
                    Result.mergeReputationOf(instance, value);
                    return this;
                }

                @Override
                public boolean hasFingerprintId(){
                    return instance.hasFingerprintId();
                }

                public Builder clearFingerprintId(){
                    copyOnWrite();
                    Result.clearFingerprintIdOf(instance);
                    return this;
                }

                public Builder setFingerprintId(int value){
                    copyOnWrite();
                    Result.setFingerprintIdOf(instance, value);
                    return this;
                }

                public Builder clearStatusCode(){
                    copyOnWrite();
                    Result.clearStatusCodeOf(instance);
                    return this;
                }

                public Builder setStatusCode(StatusCode value){
                    copyOnWrite();
                    Result.setStatusCodeOf(instance, value);
                    return this;
                }

                public Builder setReputation(ReputationProtos.Reputation value){
                    copyOnWrite();
                    Result.setReputationOf(instance, value);
                    return this;
                }

                public Builder setReputation(ReputationProtos.Reputation.Builder builderForValue){
                    copyOnWrite();
                    Result.setReputationOf(instance, builderForValue.build());
                    return this;
                }

                private Builder(){
                    super(Result.defaultInstance());
                }

                @Override
                public ByteString getThreatNameBytes(){
                    return instance.getThreatNameBytes();
                }

                @Override
                public String getThreatName(){
                    return instance.getThreatName();
                }

                public Builder clearTtl(){
                    copyOnWrite();
                    Result.clearTtlOf(instance);
                    return this;
                }

                @Override
                public int getTtl(){
                    return instance.getTtl();
                }

                public Builder clearThreatName(){
                    copyOnWrite();
                    Result.clearThreatNameOf(instance);
                    return this;
                }

                public Builder setThreatName(String value){
                    copyOnWrite();
                    Result.setThreatNameOf(instance, value);
                    return this;
                }

                public Builder setThreatNameBytes(ByteString value){
                    copyOnWrite();
                    Result.setThreatNameBytesOf(instance, value);
                    return this;
                }

                @Override
                public boolean hasThreatName(){
                    return instance.hasThreatName();
                }

                public Builder setTtl(int value){
                    copyOnWrite();
                    Result.setTtlOf(instance, value);
                    return this;
                }

                @Override
                public boolean hasTtl(){
                    return instance.hasTtl();
                }

            }

            public enum StatusCode implements Internal.EnumLite{
                SUCCESS(1), FINGERPRINT_SYNTAX_ERROR(2), SERVER_TOO_BUSY(3), INTERNAL_ERROR(4)
                ;

                public static final int FINGERPRINT_SYNTAX_ERROR_VALUE = 2;
                public static final int INTERNAL_ERROR_VALUE = 4;
                public static final int SERVER_TOO_BUSY_VALUE = 3;
                public static final int SUCCESS_VALUE = 1;
                private static final Internal.EnumLiteMap<StatusCode> internalValueMap;
                private final int value;

                @Override
                public final int getNumber(){
                    return value;
                }

                public static StatusCode forNumber(int value){
                    switch (value){
                        case 1:

                            return SUCCESS;
                        case 2:

                            return FINGERPRINT_SYNTAX_ERROR;
                        case 3:

                            return SERVER_TOO_BUSY;
                        case 4:

                            return INTERNAL_ERROR;
                        default:

                            return null;
                    }
                }

                static {
                    internalValueMap = (new Internal.EnumLiteMap<StatusCode>(){

                        @Override
                        public final StatusCode findValueByNumber(int number){
                            return StatusCode.forNumber(number);
                        }

                    });
                }

                public static Internal.EnumLiteMap<StatusCode> internalGetValueMap(){
                    return internalValueMap;
                }

                public static Internal.EnumVerifier internalGetVerifier(){
                    return StatusCodeVerifier.INSTANCE;
                }

                private StatusCode(int value){
                    this.value = value;
                }

                private static final class StatusCodeVerifier implements Internal.EnumVerifier{

                    @Override
                    public final boolean isInRange(int number){
                        return StatusCode.forNumber(number) != null;
                    }

                    static final Internal.EnumVerifier INSTANCE = new StatusCodeVerifier();

                    private StatusCodeVerifier(){
                    }

                }

                /**
                 * @deprecated Use StatusCode.forNumber() instead.
                 */
                @Deprecated public static StatusCode valueOf(int value){
                    return forNumber(value);
                }

            }

            private int bitField0_;
            private static volatile Parser<Result> PARSER;
            private String threatName_ = "";

            private Result(){
            }

            @Override
            protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1){
                switch (method){
                    case NEW_MUTABLE_INSTANCE:

                        return new Result();

                    case NEW_BUILDER:

                        return new Builder();

                    case BUILD_MESSAGE_INFO:

                    {
                        Object params[] = new Object[7];
                        params[0] = "bitField0_";
                        params[1] = "statusCode_";
                        params[2] = StatusCode.internalGetVerifier();
                        params[3] = "fingerprintId_";
                        params[4] = "reputation_";
                        params[5] = "threatName_";
                        params[6] = "ttl_";
                        String info = "\u0001\u0005\0\u0001\u0001\u0005\u0005\0\0\u0001\u0001\u100c\0\u0002\u100b\u0001\u0003\u1409\u0002\u0004\u1008\u0003\u0005\u100b\u0004";
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, params);
                    }
                    case GET_DEFAULT_INSTANCE:

                        return DEFAULT_INSTANCE;

                    case GET_PARSER:

                        Parser<Result> parser = PARSER;
                        if(parser == null){
                            synchronized(Result.class){
                                parser = PARSER;
                                if(parser == null){
                                    PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }

                            }

                        }
                        return parser;
                    case GET_MEMOIZED_IS_INITIALIZED:

                        return Byte.valueOf(memoizedIsInitialized);

                    case SET_MEMOIZED_IS_INITIALIZED:

                        memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
                        return null;

                    default:

                        throw new UnsupportedOperationException();
                }
            }

            private int statusCode_ = 1;
            private int fingerprintId_;
            private ReputationProtos.Reputation reputation_;
            public static final int STATUS_CODE_FIELD_NUMBER = 1;
            public static final int FINGERPRINT_ID_FIELD_NUMBER = 2;
            public static final int REPUTATION_FIELD_NUMBER = 3;
            public static final int THREAT_NAME_FIELD_NUMBER = 4;
            private static final Result DEFAULT_INSTANCE;
            private int ttl_ = 300;
            public static final int TTL_FIELD_NUMBER = 5;
            private byte memoizedIsInitialized = 2;

            private void clearReputation(){
                reputation_ = null;
                bitField0_ = bitField0_ & 0xfffffffb;
            }

            @Override
            public int getFingerprintId(){
                return fingerprintId_;
            }

            @Override
            public ReputationProtos.Reputation getReputation(){
                return reputation_ == null ? ReputationProtos.Reputation.getDefaultInstance() : reputation_;
            }

            public static Builder newBuilder(){
                return (Builder)DEFAULT_INSTANCE.createBuilder();
            }

            private void clearFingerprintId(){
                bitField0_ = bitField0_ & 0xfffffffd;
                fingerprintId_ = 0;
            }

            @Override
            public StatusCode getStatusCode(){
                StatusCode result = StatusCode.forNumber(statusCode_);
                return result != null ? result : StatusCode.SUCCESS;
            }

            public static Result parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException{
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            @Override
            public String getThreatName(){
                return threatName_;
            }

            private void mergeReputation(ReputationProtos.Reputation value){
                if(value == null)
                    throw new NullPointerException();
                if(reputation_ != null && reputation_ != ReputationProtos.Reputation.getDefaultInstance())
                    reputation_ = ReputationProtos.Reputation.newBuilder(reputation_).mergeFrom(value).buildPartial();
                else{
                    reputation_ = value;
                }
                bitField0_ = bitField0_ | 4;
            }

            @Override
            public ByteString getThreatNameBytes(){
                return ByteString.copyFromUtf8(threatName_);
            }

            @Override
            public boolean hasReputation(){
                return (bitField0_ & 0x4) != 0;
            }

            @Override
            public boolean hasThreatName(){
                return (bitField0_ & 0x8) != 0;
            }

            public static Result parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException{
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            @Override
            public boolean hasFingerprintId(){
                return (bitField0_ & 0x2) != 0;
            }

            private void setReputation(ReputationProtos.Reputation value){
                if(value == null)
                    throw new NullPointerException();
                reputation_ = value;
                bitField0_ = bitField0_ | 4;
            }

            public static Result parseFrom(ByteBuffer data) throws InvalidProtocolBufferException{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            private void setFingerprintId(int value){
                bitField0_ = bitField0_ | 0x2;
                fingerprintId_ = value;
            }

            public static Result parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Result parseFrom(ByteString data) throws InvalidProtocolBufferException{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Result parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Result parseFrom(byte data[]) throws InvalidProtocolBufferException{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            private void setStatusCode(StatusCode value){
                statusCode_ = value.getNumber();
                bitField0_ = bitField0_ | 1;
            }

            public static Result parseFrom(byte data[], ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Result parseFrom(InputStream input) throws InvalidProtocolBufferException{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            @Override
            public int getTtl(){
                return ttl_;
            }

            public static Result parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Result parseFrom(CodedInputStream input) throws InvalidProtocolBufferException{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Result parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException{
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder(Result prototype){
                return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
            }

            @Override
            public boolean hasTtl(){
                return (bitField0_ & 0x10) != 0;
            }

            private void setThreatNameBytes(ByteString value){
                threatName_ = value.toStringUtf8();
                bitField0_ = bitField0_ | 0x8;
            }

            private void setThreatName(String value){
                if(value == null)
                    throw new NullPointerException();
                bitField0_ = bitField0_ | 0x8;
                threatName_ = value;
            }

            private void setTtl(int value){
                bitField0_ = bitField0_ | 0x10;
                ttl_ = value;
            }

            @Override
            public boolean hasStatusCode(){
                return (bitField0_ & 0x1) != 0;
            }

            private void clearThreatName(){
                bitField0_ = bitField0_ & 0xfffffff7;
                threatName_ = getDefaultInstance().getThreatName();
            }

            private void clearTtl(){
                bitField0_ = bitField0_ & 0xffffffef;
                ttl_ = 300;
            }

            private void clearStatusCode(){
                bitField0_ = bitField0_ & 0xfffffffe;
                statusCode_ = StatusCode.SUCCESS.getNumber();
            }

            public static Result getDefaultInstance(){
                return DEFAULT_INSTANCE;
            }

            public static Parser<Result> parser(){
                return DEFAULT_INSTANCE.getParserForType();
            }

            static Result defaultInstance(){
                return DEFAULT_INSTANCE;
            }

            static void setStatusCodeOf(Result instance0, StatusCode value){
                instance0.setStatusCode(value);
            }

            static void clearStatusCodeOf(Result instance0){
                instance0.clearStatusCode();
            }

            static void setReputationOf(Result instance0, ReputationProtos.Reputation value){
                instance0.setReputation(value);
            }

            static void mergeReputationOf(Result instance0, ReputationProtos.Reputation value){
                instance0.mergeReputation(value);
            }

            static void clearReputationOf(Result instance0){
                instance0.clearReputation();
            }

            static void setFingerprintIdOf(Result instance0, int value){
                instance0.setFingerprintId(value);
            }

            static void clearFingerprintIdOf(Result instance0){
                instance0.clearFingerprintId();
            }

            static void setTtlOf(Result instance0, int value){
                instance0.setTtl(value);
            }

            static void clearTtlOf(Result instance0){
                instance0.clearTtl();
            }

            static void setThreatNameOf(Result instance0, String value){
                instance0.setThreatName(value);
            }

            static void setThreatNameBytesOf(Result instance0, ByteString value){
                instance0.setThreatNameBytes(value);
            }

            static void clearThreatNameOf(Result instance0){
                instance0.clearThreatName();
            }

            static {
                DEFAULT_INSTANCE = new Result();
                GeneratedMessageLite.registerDefaultInstance(Result.class, DEFAULT_INSTANCE);
            }

        }

        public interface ResultOrBuilder extends MessageLiteOrBuilder{
            @Override
            MessageLite getDefaultInstanceForType();

            int getFingerprintId();

            ReputationProtos.Reputation getReputation();

            Result.StatusCode getStatusCode();

            String getThreatName();

            ByteString getThreatNameBytes();

            int getTtl();

            boolean hasFingerprintId();

            boolean hasReputation();

            boolean hasStatusCode();

            boolean hasThreatName();

            boolean hasTtl();

            @Override
            boolean isInitialized();
        }

    public interface QueryOrBuilder extends
        MessageLiteOrBuilder {

      @java.lang.Override
      MessageLite getDefaultInstanceForType();

      boolean hasFingerprint();

      Fingerprint getFingerprint();

      boolean hasGatheredData();

      GatheredData getGatheredData();

      boolean hasLinkId();

      int getLinkId();

      @java.lang.Override
      boolean isInitialized();
    }

    public static final class Query extends
        com.google.protobuf.GeneratedMessageLite<
            Query, Query.Builder> implements
        QueryOrBuilder {
      private Query() {
      }
      private int bitField0_;
      public static final int FINGERPRINT_FIELD_NUMBER = 1;
      private Fingerprint fingerprint_;

      @java.lang.Override
      public boolean hasFingerprint() {
        return ((bitField0_ & 0x00000001) != 0);
      }

      @java.lang.Override
      public Fingerprint getFingerprint() {
        return fingerprint_ == null ? Fingerprint.getDefaultInstance() : fingerprint_;
      }

      private void setFingerprint(Fingerprint value) {
        value.getClass();
        fingerprint_ = value;
        bitField0_ |= 0x00000001;
      }

      private void mergeFingerprint(Fingerprint value) {
        value.getClass();
        Fingerprint current = fingerprint_;
        if (current != null && current != Fingerprint.getDefaultInstance()) {
          fingerprint_ = Fingerprint.newBuilder(fingerprint_).mergeFrom(value).buildPartial();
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

      @java.lang.Override
      public boolean hasGatheredData() {
        return ((bitField0_ & 0x00000002) != 0);
      }

      @java.lang.Override
      public GatheredData getGatheredData() {
        return gatheredData_ == null ? GatheredData.getDefaultInstance() : gatheredData_;
      }

      private void setGatheredData(GatheredData value) {
        value.getClass();
        gatheredData_ = value;
        bitField0_ |= 0x00000002;
      }

      private void mergeGatheredData(GatheredData value) {
        value.getClass();
        GatheredData current = gatheredData_;
        if (current != null && current != GatheredData.getDefaultInstance()) {
          gatheredData_ = GatheredData.newBuilder(gatheredData_).mergeFrom(value)
              .buildPartial();
        } else {
          gatheredData_ = value;
        }
        bitField0_ |= 0x00000002;
      }

      private void clearGatheredData() {
        gatheredData_ = null;
        bitField0_ = (bitField0_ & ~0x00000002);
      }

      public static final int LINK_ID_FIELD_NUMBER = 3;
      private int linkId_;

      @java.lang.Override
      public boolean hasLinkId() {
        return ((bitField0_ & 0x00000004) != 0);
      }

      @java.lang.Override
      public int getLinkId() {
        return linkId_;
      }

      private void setLinkId(int value) {
        bitField0_ |= 0x00000004;
        linkId_ = value;
      }

      private void clearLinkId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        linkId_ = 0;
      }

      private byte memoizedIsInitialized = 2;

      // Static entry points through which the builder changes its instance.
      static void accessClearFingerprint(Query query) {
        query.clearFingerprint();
      }

      static void accessClearGatheredData(Query query) {
        query.clearGatheredData();
      }

      static void accessClearLinkId(Query query) {
        query.clearLinkId();
      }

      static void accessMergeFingerprint(Query query, Fingerprint fingerprint) {
        query.mergeFingerprint(fingerprint);
      }

      static void accessMergeGatheredData(Query query, GatheredData data) {
        query.mergeGatheredData(data);
      }

      static void accessSetFingerprint(Query query, Fingerprint fingerprint) {
        query.setFingerprint(fingerprint);
      }

      static void accessSetGatheredData(Query query, GatheredData data) {
        query.setGatheredData(data);
      }

      static void accessSetLinkId(Query query, int linkId) {
        query.setLinkId(linkId);
      }

      static Query defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
      }

      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
      }

      public static Builder newBuilder(Query query) {
        return DEFAULT_INSTANCE.createBuilder(query);
      }

      public static Query parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
      }

      public static Query parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static Query parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
      }

      public static Query parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
      }

      public static Query parseFrom(ByteString string) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
      }

      public static Query parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
      }

      public static Query parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
      }

      public static Query parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
      }

      public static Query parseFrom(InputStream stream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
      }

      public static Query parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static Query parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static Query parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      @java.lang.Override
      protected final Object dynamicMethod(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Query();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_MEMOIZED_IS_INITIALIZED: {
            return memoizedIsInitialized;
          }
          case SET_MEMOIZED_IS_INITIALIZED: {
            memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
            return null;
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "fingerprint_",
                "gatheredData_",
                "linkId_",
              };
              java.lang.String info =
                  "\u0001\u0003\0\u0001\u0001\u0003\u0003\0\0\u0002\u0001\u1509\0\u0002\u1409\u0001\u0003\u100b\u0002";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_PARSER: {
            Parser<Query> parser = PARSER;
            if (parser == null) {
              synchronized (Query.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          }
      }
        throw new UnsupportedOperationException();
      }

      private static volatile Parser<Query> PARSER;
      private static final Query DEFAULT_INSTANCE;
      static {
        Query defaultInstance = new Query();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          Query.class, defaultInstance);
      }

      public static Query getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      public static Parser<Query> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }

      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Query, Builder> implements
          QueryOrBuilder {
        private Builder() {
          super(Query.defaultInstanceForBuilder());
        }

        public Builder setFingerprint(Fingerprint value) {
          copyOnWrite();
          Query.accessSetFingerprint(instance, value);
          return this;
        }

        public Builder setFingerprint(
            Fingerprint.Builder builderForValue) {
          copyOnWrite();
          Query.accessSetFingerprint(instance, builderForValue.build());
          return this;
        }

        public Builder setGatheredData(GatheredData value) {
          copyOnWrite();
          Query.accessSetGatheredData(instance, value);
          return this;
        }

        public Builder setGatheredData(
            GatheredData.Builder builderForValue) {
          copyOnWrite();
          Query.accessSetGatheredData(instance, builderForValue.build());
          return this;
        }

        public Builder setLinkId(int value) {
          copyOnWrite();
          Query.accessSetLinkId(instance, value);
          return this;
        }

        public Builder clearFingerprint() {
          copyOnWrite();
          Query.accessClearFingerprint(instance);
          return this;
        }

        public Builder clearGatheredData() {
          copyOnWrite();
          Query.accessClearGatheredData(instance);
          return this;
        }

        public Builder clearLinkId() {
          copyOnWrite();
          Query.accessClearLinkId(instance);
          return this;
        }

        public Builder mergeFingerprint(Fingerprint value) {
          copyOnWrite();
          Query.accessMergeFingerprint(instance, value);
          return this;
        }

        @java.lang.Override
        public boolean hasFingerprint() {
          return instance.hasFingerprint();
        }

        @java.lang.Override
        public Fingerprint getFingerprint() {
          return instance.getFingerprint();
        }

        public Builder mergeGatheredData(GatheredData value) {
          copyOnWrite();
          Query.accessMergeGatheredData(instance, value);
          return this;
        }

        @java.lang.Override
        public boolean hasGatheredData() {
          return instance.hasGatheredData();
        }

        @java.lang.Override
        public GatheredData getGatheredData() {
          return instance.getGatheredData();
        }

        @java.lang.Override
        public boolean hasLinkId() {
          return instance.hasLinkId();
        }

        @java.lang.Override
        public int getLinkId() {
          return instance.getLinkId();
        }
      }

    }

    public static final class GatheredData extends
        com.google.protobuf.GeneratedMessageLite<
            GatheredData, GatheredData.Builder> implements
        GatheredDataOrBuilder {
      private GatheredData() {
        permissions_ = "";
        traits_ = emptyIntList();
        fileName_ = "";
        filePath_ = "";
        deviceArch_ = "";
        deviceName_ = "";
        altCertHash_ = emptyProtobufList();
        altFileHash_ = emptyProtobufList();
      }
      private int bitField0_;
      private byte memoizedIsInitialized = 2;
      public static final int PERMISSIONS_FIELD_NUMBER = 1;
      private String permissions_;

      public static final int TRAITS_FIELD_NUMBER = 2;
      private com.google.protobuf.Internal.IntList traits_;
      // Unknown trait numbers are reported as SYSTEM_APP.
      private static final com.google.protobuf.Internal.ListAdapter.Converter<
          Integer, Traits> traits_converter_ =
              new com.google.protobuf.Internal.ListAdapter.Converter<
                  Integer, Traits>() {
                @java.lang.Override
                public Traits convert(Integer from) {
                  Traits result = Traits.forNumber(from);
                  return result == null ? Traits.SYSTEM_APP : result;
                }
              };

      private void addTraits(Traits value) {
        value.getClass();
        ensureTraitsIsMutable();
        traits_.addInt(value.getNumber());
      }

      private void addAllTraits(
          Iterable<? extends Traits> values) {
        ensureTraitsIsMutable();
        for (Traits value : values) {
          traits_.addInt(value.getNumber());
        }
      }

      public static final int ACTION_TAKEN_FIELD_NUMBER = 3;
      private int actionTaken_;

      private void clearActionTaken() {
        bitField0_ = (bitField0_ & ~0x00000002);
        actionTaken_ = 0;
      }

      public static final int FILE_NAME_FIELD_NUMBER = 4;
      private String fileName_;

      public static final int PATH_CODE_FIELD_NUMBER = 5;
      private int pathCode_;

      public static final int FILE_PATH_FIELD_NUMBER = 6;
      private String filePath_;

      public static final int DEVICE_ARCH_FIELD_NUMBER = 7;
      private String deviceArch_;

      private void clearDeviceArch() {
        bitField0_ = (bitField0_ & ~0x00000020);
        deviceArch_ = getDefaultInstance().getDeviceArch();
      }

      public static final int DEVICE_NAME_FIELD_NUMBER = 8;
      private String deviceName_;

      private void clearDeviceName() {
        bitField0_ = (bitField0_ & ~0x00000040);
        deviceName_ = getDefaultInstance().getDeviceName();
      }

      public static final int CRASH_REPORT_FIELD_NUMBER = 9;
      private CrashReport crashReport_;

      private void clearCrashReport() {
        crashReport_ = null;
        bitField0_ = (bitField0_ & ~0x00000080);
      }

      public static final int ALT_CERT_HASH_FIELD_NUMBER = 10;
      private com.google.protobuf.Internal.ProtobufList<Hash> altCertHash_;

      private void addAltCertHash(Hash value) {
        value.getClass();
        ensureAltCertHashIsMutable();
        altCertHash_.add(value);
      }

      private void addAltCertHash(
          int index, Hash value) {
        value.getClass();
        ensureAltCertHashIsMutable();
        altCertHash_.add(index, value);
      }

      private void addAllAltCertHash(
          Iterable<? extends Hash> values) {
        ensureAltCertHashIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
            values, altCertHash_);
      }

      private void clearAltCertHash() {
        altCertHash_ = emptyProtobufList();
      }

      public static final int ALT_FILE_HASH_FIELD_NUMBER = 11;
      private com.google.protobuf.Internal.ProtobufList<Hash> altFileHash_;

      private void addAltFileHash(Hash value) {
        value.getClass();
        ensureAltFileHashIsMutable();
        altFileHash_.add(value);
      }

      private void addAltFileHash(
          int index, Hash value) {
        value.getClass();
        ensureAltFileHashIsMutable();
        altFileHash_.add(index, value);
      }

      private void addAllAltFileHash(
          Iterable<? extends Hash> values) {
        ensureAltFileHashIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
            values, altFileHash_);
      }

      private void clearAltFileHash() {
        altFileHash_ = emptyProtobufList();
      }

      // Static entry points through which the builder changes its instance.
      static void accessSetDeviceArch(GatheredData data, String value) {
        data.setDeviceArch(value);
      }

      static void accessSetDeviceArchBytes(GatheredData data, ByteString value) {
        data.setDeviceArchBytes(value);
      }

      static void accessSetDeviceName(GatheredData data, String value) {
        data.setDeviceName(value);
      }

      static void accessSetDeviceNameBytes(GatheredData data, ByteString value) {
        data.setDeviceNameBytes(value);
      }

      static void accessSetFileName(GatheredData data, String value) {
        data.setFileName(value);
      }

      static void accessSetFileNameBytes(GatheredData data, ByteString value) {
        data.setFileNameBytes(value);
      }

      static void accessSetFilePath(GatheredData data, String value) {
        data.setFilePath(value);
      }

      static void accessSetFilePathBytes(GatheredData data, ByteString value) {
        data.setFilePathBytes(value);
      }

      static void accessSetPathCode(GatheredData data, int value) {
        data.setPathCode(value);
      }

      static void accessSetPermissions(GatheredData data, String value) {
        data.setPermissions(value);
      }

      static void accessSetPermissionsBytes(GatheredData data, ByteString value) {
        data.setPermissionsBytes(value);
      }

      static void accessSetTraits(GatheredData data, int index, Traits value) {
        data.setTraits(index, value);
      }

      static GatheredData defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
      }

      static void accessAddAllAltCertHash(GatheredData data, Iterable<? extends Hash> values) {
        data.addAllAltCertHash(values);
      }

      static void accessAddAllAltFileHash(GatheredData data, Iterable<? extends Hash> values) {
        data.addAllAltFileHash(values);
      }

      static void accessAddAllTraits(GatheredData data, Iterable<? extends Traits> values) {
        data.addAllTraits(values);
      }

      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
      }

      public static Builder newBuilder(GatheredData data) {
        return DEFAULT_INSTANCE.createBuilder(data);
      }

      public static GatheredData parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
      }

      public static GatheredData parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static GatheredData parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
      }

      public static GatheredData parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
      }

      public static GatheredData parseFrom(ByteString string) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
      }

      public static GatheredData parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
      }

      public static GatheredData parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
      }

      public static GatheredData parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
      }

      public static GatheredData parseFrom(InputStream stream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
      }

      public static GatheredData parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static GatheredData parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static GatheredData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      private static volatile Parser<GatheredData> PARSER;
      private static final GatheredData DEFAULT_INSTANCE;
      static {
        GatheredData defaultInstance = new GatheredData();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          GatheredData.class, defaultInstance);
      }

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

      public static final class Builder extends
              GeneratedMessageLite.Builder<
                      GatheredData, Builder> implements
              GatheredDataOrBuilder {
        private Builder() {
          super(
                  GatheredData.defaultInstanceForBuilder());
        }

        @Override
        public boolean hasDeviceArch() {
          return instance.hasDeviceArch();
        }

        @Override
        public String getDeviceArch() {
          return instance.getDeviceArch();
        }

        @Override
        public ByteString
        getDeviceArchBytes() {
          return instance.getDeviceArchBytes();
        }

        @SuppressWarnings("unused")
        public Builder setDeviceArch(String value) {
          copyOnWrite();
          GatheredData.accessSetDeviceArch(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setDeviceArchBytes(
                ByteString value) {
          copyOnWrite();
          GatheredData.accessSetDeviceArchBytes(
            instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearDeviceArch() {
          copyOnWrite();
          GatheredData.resetDeviceArch(instance);
          return this;
        }

        @Override
        public boolean hasDeviceName() {
          return instance.hasDeviceName();
        }

        @Override
        public String getDeviceName() {
          return instance.getDeviceName();
        }

        @Override
        public ByteString
        getDeviceNameBytes() {
          return instance.getDeviceNameBytes();
        }

        @SuppressWarnings("unused")
        public Builder setDeviceName(String value) {
          copyOnWrite();
          GatheredData.accessSetDeviceName(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setDeviceNameBytes(
                ByteString value) {
          copyOnWrite();
          GatheredData.accessSetDeviceNameBytes(
            instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearDeviceName() {
          copyOnWrite();
          GatheredData.resetDeviceName(instance);
          return this;
        }

        @Override
        public boolean hasFilePath() {
          return instance.hasFilePath();
        }

        @Override
        public String getFilePath() {
          return instance.getFilePath();
        }

        @Override
        public ByteString
        getFilePathBytes() {
          return instance.getFilePathBytes();
        }

        @SuppressWarnings("unused")
        public Builder setFilePath(String value) {
          copyOnWrite();
          GatheredData.accessSetFilePath(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setFilePathBytes(
                ByteString value) {
          copyOnWrite();
          GatheredData.accessSetFilePathBytes(
            instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearFilePath() {
          copyOnWrite();
          GatheredData.resetFilePath(instance);
          return this;
        }

        @Override
        public boolean hasPathCode() {
          return instance.hasPathCode();
        }

        @Override
        public int getPathCode() {
          return instance.getPathCode();
        }

        @SuppressWarnings("unused")
        public Builder setPathCode(int value) {
          copyOnWrite();
          GatheredData.accessSetPathCode(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearPathCode() {
          copyOnWrite();
          GatheredData.resetPathCode(instance);
          return this;
        }

        @Override
        public boolean hasFileName() {
          return instance.hasFileName();
        }

        @Override
        public String getFileName() {
          return instance.getFileName();
        }

        @Override
        public ByteString
        getFileNameBytes() {
          return instance.getFileNameBytes();
        }

        @SuppressWarnings("unused")
        public Builder setFileName(String value) {
          copyOnWrite();
          GatheredData.accessSetFileName(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setFileNameBytes(
                ByteString value) {
          copyOnWrite();
          GatheredData.accessSetFileNameBytes(
            instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearFileName() {
          copyOnWrite();
          GatheredData.resetFileName(instance);
          return this;
        }

        @Override
        public boolean hasPermissions() {
          return instance.hasPermissions();
        }

        @Override
        public String getPermissions() {
          return instance.getPermissions();
        }

        @Override
        public ByteString
        getPermissionsBytes() {
          return instance.getPermissionsBytes();
        }

        @SuppressWarnings("unused")
        public Builder setPermissions(String value) {
          copyOnWrite();
          GatheredData.accessSetPermissions(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setPermissionsBytes(
                ByteString value) {
          copyOnWrite();
          GatheredData.accessSetPermissionsBytes(
            instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearPermissions() {
          copyOnWrite();
          GatheredData.resetPermissions(instance);
          return this;
        }

        @Override
        public List<Traits> getTraitsList() {
          return
                  instance.getTraitsList();
        }

        @Override
        public int getTraitsCount() {
          return instance.getTraitsCount();
        }

        @Override
        public Traits getTraits(int index) {
          return instance.getTraits(index);
        }

        @SuppressWarnings("unused")
        public Builder setTraits(
                int index, Traits value) {
          copyOnWrite();
          GatheredData.accessSetTraits(instance, index, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addTraits(Traits value) {
          copyOnWrite();
          GatheredData.addTraitValue(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAllTraits(
                Iterable<? extends Traits> values) {
          copyOnWrite();
          GatheredData.accessAddAllTraits(
            instance, values);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearTraits() {
          copyOnWrite();
          GatheredData.resetTraits(instance);
          return this;
        }

        @Override
        public boolean hasActionTaken() {
          return instance.hasActionTaken();
        }

        @Override
        public ActionTaken getActionTaken() {
          return instance.getActionTaken();
        }

        @SuppressWarnings("unused")
        public Builder setActionTaken(ActionTaken value) {
          copyOnWrite();
          GatheredData.setActionTakenValue(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearActionTaken() {
          copyOnWrite();
          GatheredData.resetActionTaken(instance);
          return this;
        }

        @Override
        public boolean hasCrashReport() {
          return instance.hasCrashReport();
        }

        @Override
        public CrashReport getCrashReport() {
          return instance.getCrashReport();
        }

        @SuppressWarnings("unused")
        public Builder setCrashReport(CrashReport value) {
          copyOnWrite();
          GatheredData.setCrashReportOf(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setCrashReport(
                CrashReport.Builder builderForValue) {
          copyOnWrite();
          GatheredData.setCrashReportOf(instance, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder mergeCrashReport(CrashReport value) {
          copyOnWrite();
          GatheredData.mergeCrashReportInto(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearCrashReport() {
          copyOnWrite();
          GatheredData.resetCrashReport(instance);
          return this;
        }

        @Override
        public List<Hash> getAltFileHashList() {
          return Collections.unmodifiableList(
                  instance.getAltFileHashList());
        }

        @Override
        public int getAltFileHashCount() {
          return instance.getAltFileHashCount();
        }

        @Override
        public Hash getAltFileHash(int index) {
          return instance.getAltFileHash(index);
        }

        @SuppressWarnings("unused")
        public Builder setAltFileHash(
                int index, Hash value) {
          copyOnWrite();
          GatheredData.setAltFileHashAt(instance, index, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setAltFileHash(
                int index, Hash.Builder builderForValue) {
          copyOnWrite();
          GatheredData.setAltFileHashAt(
            instance, index, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltFileHash(Hash value) {
          copyOnWrite();
          GatheredData.appendAltFileHash(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltFileHash(
                int index, Hash value) {
          copyOnWrite();
          GatheredData.insertAltFileHash(instance, index, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltFileHash(
                Hash.Builder builderForValue) {
          copyOnWrite();
          GatheredData.appendAltFileHash(instance, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltFileHash(
                int index, Hash.Builder builderForValue) {
          copyOnWrite();
          GatheredData.insertAltFileHash(
            instance, index, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAllAltFileHash(
                Iterable<? extends Hash> values) {
          copyOnWrite();
          GatheredData.accessAddAllAltFileHash(
            instance, values);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearAltFileHash() {
          copyOnWrite();
          GatheredData.resetAltFileHash(instance);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder removeAltFileHash(int index) {
          copyOnWrite();
          GatheredData.removeAltFileHashAt(instance, index);
          return this;
        }

        @Override
        public List<Hash> getAltCertHashList() {
          return Collections.unmodifiableList(
                  instance.getAltCertHashList());
        }

        @Override
        public int getAltCertHashCount() {
          return instance.getAltCertHashCount();
        }

        @Override
        public Hash getAltCertHash(int index) {
          return instance.getAltCertHash(index);
        }

        @SuppressWarnings("unused")
        public Builder setAltCertHash(
                int index, Hash value) {
          copyOnWrite();
          GatheredData.setAltCertHashAt(instance, index, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder setAltCertHash(
                int index, Hash.Builder builderForValue) {
          copyOnWrite();
          GatheredData.setAltCertHashAt(
            instance, index, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltCertHash(Hash value) {
          copyOnWrite();
          GatheredData.appendAltCertHash(instance, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltCertHash(
                int index, Hash value) {
          copyOnWrite();
          GatheredData.insertAltCertHash(instance, index, value);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltCertHash(
                Hash.Builder builderForValue) {
          copyOnWrite();
          GatheredData.appendAltCertHash(instance, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAltCertHash(
                int index, Hash.Builder builderForValue) {
          copyOnWrite();
          GatheredData.insertAltCertHash(
            instance, index, builderForValue.build());
          return this;
        }

        @SuppressWarnings("unused")
        public Builder addAllAltCertHash(
                Iterable<? extends Hash> values) {
          copyOnWrite();
          GatheredData.accessAddAllAltCertHash(
            instance, values);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder clearAltCertHash() {
          copyOnWrite();
          GatheredData.resetAltCertHash(instance);
          return this;
        }

        @SuppressWarnings("unused")
        public Builder removeAltCertHash(int index) {
          copyOnWrite();
          GatheredData.removeAltCertHashAt(instance, index);
          return this;
        }
      }
      /**
       * Protobuf enum {@code gen.Apk.GatheredData.Traits}
       */
      public enum Traits
          implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>SYSTEM_APP = 0;</code>
         */
        SYSTEM_APP(0),
        ;

        /**
         * <code>SYSTEM_APP = 0;</code>
         */
        public static final int SYSTEM_APP_VALUE = 0;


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
        public static Traits valueOf(int value) {
          return forNumber(value);
        }

        public static Traits forNumber(int value) {
          switch (value) {
            case 0: return SYSTEM_APP;
            default: return null;
          }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<Traits>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
            Traits> internalValueMap =
              new com.google.protobuf.Internal.EnumLiteMap<Traits>() {
                @java.lang.Override
                public Traits findValueByNumber(int number) {
                  return Traits.forNumber(number);
                }
              };

        public static com.google.protobuf.Internal.EnumVerifier 
            internalGetVerifier() {
          return TraitsVerifier.INSTANCE;
        }

        private static final class TraitsVerifier implements 
             com.google.protobuf.Internal.EnumVerifier { 
                static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new TraitsVerifier();
                @java.lang.Override
                public boolean isInRange(int number) {
                  return Traits.forNumber(number) != null;
                }
              };

        private final int value;

        private Traits(int value) {
          this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:gen.Apk.GatheredData.Traits)
      }

      /**
       * Protobuf enum {@code gen.Apk.GatheredData.ActionTaken}
       */
      public enum ActionTaken
          implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>MALWARE_APP_ALLOWED = 0;</code>
         */
        MALWARE_APP_ALLOWED(0),
        /**
         * <code>PUA_APP_ALLOWED = 1;</code>
         */
        PUA_APP_ALLOWED(1),
        /**
         * <code>LOW_REPUTATION_APP_ALLOWED = 2;</code>
         */
        LOW_REPUTATION_APP_ALLOWED(2),
        /**
         * <code>UNINSTALLED = 3;</code>
         */
        UNINSTALLED(3),
        ;

        /**
         * <code>MALWARE_APP_ALLOWED = 0;</code>
         */
        public static final int MALWARE_APP_ALLOWED_VALUE = 0;
        /**
         * <code>PUA_APP_ALLOWED = 1;</code>
         */
        public static final int PUA_APP_ALLOWED_VALUE = 1;
        /**
         * <code>LOW_REPUTATION_APP_ALLOWED = 2;</code>
         */
        public static final int LOW_REPUTATION_APP_ALLOWED_VALUE = 2;
        /**
         * <code>UNINSTALLED = 3;</code>
         */
        public static final int UNINSTALLED_VALUE = 3;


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
            case 0: return MALWARE_APP_ALLOWED;
            case 1: return PUA_APP_ALLOWED;
            case 2: return LOW_REPUTATION_APP_ALLOWED;
            case 3: return UNINSTALLED;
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

        // @@protoc_insertion_point(enum_scope:gen.Apk.GatheredData.ActionTaken)
      }
      /**
       * <code>optional string permissions = 1;</code>
       * @return Whether the permissions field is set.
       */
      @java.lang.Override
      public boolean hasPermissions() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>optional string permissions = 1;</code>
       * @return The permissions.
       */
      @java.lang.Override
      public java.lang.String getPermissions() {
        return permissions_;
      }
      /**
       * <code>optional string permissions = 1;</code>
       * @return The bytes for permissions.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getPermissionsBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(permissions_);
      }
      /**
       * <code>optional string permissions = 1;</code>
       * @param value The permissions to set.
       */
      private void setPermissions(
          java.lang.String value) {
        java.lang.Class<?> valueClass = value.getClass();
  bitField0_ |= 0x00000001;
        permissions_ = value;
      }
      /**
       * <code>optional string permissions = 1;</code>
       */
      private void clearPermissions() {
        bitField0_ = (bitField0_ & ~0x00000001);
        permissions_ = getDefaultInstance().getPermissions();
      }
      /**
       * <code>optional string permissions = 1;</code>
       * @param value The bytes for permissions to set.
       */
      private void setPermissionsBytes(
          com.google.protobuf.ByteString value) {
        permissions_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }
      /**
       * <code>repeated .gen.Apk.GatheredData.Traits traits = 2;</code>
       * @return A list containing the traits.
       */
      @java.lang.Override
      public java.util.List<com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.Traits> getTraitsList() {
        return new com.google.protobuf.Internal.ListAdapter<
            java.lang.Integer, com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.Traits>(traits_, traits_converter_);
      }
      /**
       * <code>repeated .gen.Apk.GatheredData.Traits traits = 2;</code>
       * @return The count of traits.
       */
      @java.lang.Override
      public int getTraitsCount() {
        return traits_.size();
      }
      /**
       * <code>repeated .gen.Apk.GatheredData.Traits traits = 2;</code>
       * @param index The index of the element to return.
       * @return The traits at the given index.
       */
      @java.lang.Override
      public com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.Traits getTraits(int index) {
        com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.Traits result = com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.Traits.forNumber(traits_.getInt(index));
        return result == null ? com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.Traits.SYSTEM_APP : result;
      }
      private void ensureTraitsIsMutable() {
        com.google.protobuf.Internal.IntList tmp = traits_;
        if (!tmp.isModifiable()) {
          traits_ =
              com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
        }
      }
      /**
       * <code>repeated .gen.Apk.GatheredData.Traits traits = 2;</code>
       * @param index The index to set the value at.
       * @param value The traits to set.
       */
      private void setTraits(
          int index, com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.Traits value) {
        value.getClass();
  ensureTraitsIsMutable();
        traits_.setInt(index, value.getNumber());
      }
      /**
       * <code>repeated .gen.Apk.GatheredData.Traits traits = 2;</code>
       */
      private void clearTraits() {
        traits_ = emptyIntList();
      }
      /**
       * <code>optional .gen.Apk.GatheredData.ActionTaken action_taken = 3;</code>
       * @return Whether the actionTaken field is set.
       */
      @java.lang.Override
      public boolean hasActionTaken() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>optional .gen.Apk.GatheredData.ActionTaken action_taken = 3;</code>
       * @return The actionTaken.
       */
      @java.lang.Override
      public com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.ActionTaken getActionTaken() {
        com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.ActionTaken result = com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.ActionTaken.forNumber(actionTaken_);
        return result == null ? com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.ActionTaken.MALWARE_APP_ALLOWED : result;
      }
      /**
       * <code>optional .gen.Apk.GatheredData.ActionTaken action_taken = 3;</code>
       * @param value The actionTaken to set.
       */
      private void setActionTaken(com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.ActionTaken value) {
        actionTaken_ = value.getNumber();
        bitField0_ |= 0x00000002;
      }
      /**
       * <code>optional string file_name = 4;</code>
       * @return Whether the fileName field is set.
       */
      @java.lang.Override
      public boolean hasFileName() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <code>optional string file_name = 4;</code>
       * @return The fileName.
       */
      @java.lang.Override
      public java.lang.String getFileName() {
        return fileName_;
      }
      /**
       * <code>optional string file_name = 4;</code>
       * @return The bytes for fileName.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getFileNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(fileName_);
      }
      /**
       * <code>optional string file_name = 4;</code>
       * @param value The fileName to set.
       */
      private void setFileName(
          java.lang.String value) {
        java.lang.Class<?> valueClass = value.getClass();
  bitField0_ |= 0x00000004;
        fileName_ = value;
      }
      /**
       * <code>optional string file_name = 4;</code>
       */
      private void clearFileName() {
        bitField0_ = (bitField0_ & ~0x00000004);
        fileName_ = getDefaultInstance().getFileName();
      }
      /**
       * <code>optional string file_name = 4;</code>
       * @param value The bytes for fileName to set.
       */
      private void setFileNameBytes(
          com.google.protobuf.ByteString value) {
        fileName_ = value.toStringUtf8();
        bitField0_ |= 0x00000004;
      }
      /**
       * <code>optional uint32 path_code = 5;</code>
       * @return Whether the pathCode field is set.
       */
      @java.lang.Override
      public boolean hasPathCode() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      /**
       * <code>optional uint32 path_code = 5;</code>
       * @return The pathCode.
       */
      @java.lang.Override
      public int getPathCode() {
        return pathCode_;
      }
      /**
       * <code>optional uint32 path_code = 5;</code>
       * @param value The pathCode to set.
       */
      private void setPathCode(int value) {
        bitField0_ |= 0x00000008;
        pathCode_ = value;
      }
      /**
       * <code>optional uint32 path_code = 5;</code>
       */
      private void clearPathCode() {
        bitField0_ = (bitField0_ & ~0x00000008);
        pathCode_ = 0;
      }
      /**
       * <code>optional string file_path = 6;</code>
       * @return Whether the filePath field is set.
       */
      @java.lang.Override
      public boolean hasFilePath() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      /**
       * <code>optional string file_path = 6;</code>
       * @return The filePath.
       */
      @java.lang.Override
      public java.lang.String getFilePath() {
        return filePath_;
      }
      /**
       * <code>optional string file_path = 6;</code>
       * @return The bytes for filePath.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getFilePathBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(filePath_);
      }
      /**
       * <code>optional string file_path = 6;</code>
       * @param value The filePath to set.
       */
      private void setFilePath(
          java.lang.String value) {
        java.lang.Class<?> valueClass = value.getClass();
  bitField0_ |= 0x00000010;
        filePath_ = value;
      }
      /**
       * <code>optional string file_path = 6;</code>
       */
      private void clearFilePath() {
        bitField0_ = (bitField0_ & ~0x00000010);
        filePath_ = getDefaultInstance().getFilePath();
      }
      /**
       * <code>optional string file_path = 6;</code>
       * @param value The bytes for filePath to set.
       */
      private void setFilePathBytes(
          com.google.protobuf.ByteString value) {
        filePath_ = value.toStringUtf8();
        bitField0_ |= 0x00000010;
      }
      /**
       * <code>optional string device_arch = 7;</code>
       * @return Whether the deviceArch field is set.
       */
      @java.lang.Override
      public boolean hasDeviceArch() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * <code>optional string device_arch = 7;</code>
       * @return The deviceArch.
       */
      @java.lang.Override
      public java.lang.String getDeviceArch() {
        return deviceArch_;
      }
      /**
       * <code>optional string device_arch = 7;</code>
       * @return The bytes for deviceArch.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDeviceArchBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(deviceArch_);
      }
      /**
       * <code>optional string device_arch = 7;</code>
       * @param value The deviceArch to set.
       */
      private void setDeviceArch(
          java.lang.String value) {
        java.lang.Class<?> valueClass = value.getClass();
  bitField0_ |= 0x00000020;
        deviceArch_ = value;
      }
      /**
       * <code>optional string device_arch = 7;</code>
       * @param value The bytes for deviceArch to set.
       */
      private void setDeviceArchBytes(
          com.google.protobuf.ByteString value) {
        deviceArch_ = value.toStringUtf8();
        bitField0_ |= 0x00000020;
      }
      /**
       * <code>optional string device_name = 8;</code>
       * @return Whether the deviceName field is set.
       */
      @java.lang.Override
      public boolean hasDeviceName() {
        return ((bitField0_ & 0x00000040) != 0);
      }
      /**
       * <code>optional string device_name = 8;</code>
       * @return The deviceName.
       */
      @java.lang.Override
      public java.lang.String getDeviceName() {
        return deviceName_;
      }
      /**
       * <code>optional string device_name = 8;</code>
       * @return The bytes for deviceName.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDeviceNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(deviceName_);
      }
      /**
       * <code>optional string device_name = 8;</code>
       * @param value The deviceName to set.
       */
      private void setDeviceName(
          java.lang.String value) {
        java.lang.Class<?> valueClass = value.getClass();
  bitField0_ |= 0x00000040;
        deviceName_ = value;
      }
      /**
       * <code>optional string device_name = 8;</code>
       * @param value The bytes for deviceName to set.
       */
      private void setDeviceNameBytes(
          com.google.protobuf.ByteString value) {
        deviceName_ = value.toStringUtf8();
        bitField0_ |= 0x00000040;
      }
      /**
       * <code>optional .gen.Apk.GatheredData.CrashReport crash_report = 9;</code>
       */
      @java.lang.Override
      public boolean hasCrashReport() {
        return ((bitField0_ & 0x00000080) != 0);
      }
      /**
       * <code>optional .gen.Apk.GatheredData.CrashReport crash_report = 9;</code>
       */
      @java.lang.Override
      public com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.CrashReport getCrashReport() {
        return crashReport_ == null ? com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.CrashReport.getDefaultInstance() : crashReport_;
      }
      /**
       * <code>optional .gen.Apk.GatheredData.CrashReport crash_report = 9;</code>
       */
      private void setCrashReport(com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.CrashReport value) {
        value.getClass();
  crashReport_ = value;
        bitField0_ |= 0x00000080;
        }
      /**
       * <code>optional .gen.Apk.GatheredData.CrashReport crash_report = 9;</code>
       */
      @java.lang.SuppressWarnings({"ReferenceEquality"})
      private void mergeCrashReport(com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.CrashReport value) {
        value.getClass();
  if (crashReport_ != null &&
            crashReport_ != com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.CrashReport.getDefaultInstance()) {
          crashReport_ =
            com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.CrashReport.newBuilder(crashReport_).mergeFrom(value).buildPartial();
        } else {
          crashReport_ = value;
        }
        bitField0_ |= 0x00000080;
      }
      /**
       * <code>repeated .gen.Apk.Hash alt_cert_hash = 10;</code>
       */
      @java.lang.Override
      public java.util.List<com.dalvavio.sxl4.api.ApkProtos.Apk.Hash> getAltCertHashList() {
        return altCertHash_;
      }
      /**
       * <code>repeated .gen.Apk.Hash alt_cert_hash = 10;</code>
       */
      @java.lang.Override
      public int getAltCertHashCount() {
        return altCertHash_.size();
      }
      /**
       * <code>repeated .gen.Apk.Hash alt_cert_hash = 10;</code>
       */
      @java.lang.Override
      public com.dalvavio.sxl4.api.ApkProtos.Apk.Hash getAltCertHash(int index) {
        return altCertHash_.get(index);
      }
      private void ensureAltCertHashIsMutable() {
        com.google.protobuf.Internal.ProtobufList<com.dalvavio.sxl4.api.ApkProtos.Apk.Hash> tmp = altCertHash_;
        if (!tmp.isModifiable()) {
          altCertHash_ =
              com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
         }
      }

      /**
       * <code>repeated .gen.Apk.Hash alt_cert_hash = 10;</code>
       */
      private void setAltCertHash(
          int index, com.dalvavio.sxl4.api.ApkProtos.Apk.Hash value) {
        value.getClass();
  ensureAltCertHashIsMutable();
        altCertHash_.set(index, value);
      }
      /**
       * <code>repeated .gen.Apk.Hash alt_cert_hash = 10;</code>
       */
      private void removeAltCertHash(int index) {
        ensureAltCertHashIsMutable();
        altCertHash_.remove(index);
      }
      /**
       * <code>repeated .gen.Apk.Hash alt_file_hash = 11;</code>
       */
      @java.lang.Override
      public java.util.List<com.dalvavio.sxl4.api.ApkProtos.Apk.Hash> getAltFileHashList() {
        return altFileHash_;
      }
      /**
       * <code>repeated .gen.Apk.Hash alt_file_hash = 11;</code>
       */
      @java.lang.Override
      public int getAltFileHashCount() {
        return altFileHash_.size();
      }
      /**
       * <code>repeated .gen.Apk.Hash alt_file_hash = 11;</code>
       */
      @java.lang.Override
      public com.dalvavio.sxl4.api.ApkProtos.Apk.Hash getAltFileHash(int index) {
        return altFileHash_.get(index);
      }
      private void ensureAltFileHashIsMutable() {
        com.google.protobuf.Internal.ProtobufList<com.dalvavio.sxl4.api.ApkProtos.Apk.Hash> tmp = altFileHash_;
        if (!tmp.isModifiable()) {
          altFileHash_ =
              com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
         }
      }

      /**
       * <code>repeated .gen.Apk.Hash alt_file_hash = 11;</code>
       */
      private void setAltFileHash(
          int index, com.dalvavio.sxl4.api.ApkProtos.Apk.Hash value) {
        value.getClass();
  ensureAltFileHashIsMutable();
        altFileHash_.set(index, value);
      }
      /**
       * <code>repeated .gen.Apk.Hash alt_file_hash = 11;</code>
       */
      private void removeAltFileHash(int index) {
        ensureAltFileHashIsMutable();
        altFileHash_.remove(index);
      }
      @java.lang.Override
      @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
      protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "permissions_",
                "traits_",
                com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.Traits.internalGetVerifier(),
                "actionTaken_",
                com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.ActionTaken.internalGetVerifier(),
                "fileName_",
                "pathCode_",
                "filePath_",
                "deviceArch_",
                "deviceName_",
                "crashReport_",
                "altCertHash_",
                com.dalvavio.sxl4.api.ApkProtos.Apk.Hash.class,
                "altFileHash_",
                com.dalvavio.sxl4.api.ApkProtos.Apk.Hash.class,
              };
              java.lang.String info =
                  "\u0001\u000b\u0000\u0001\u0001\u000b\u000b\u0000\u0003\u0002\u0001\u1008\u0000\u0002" +
                  "\u081e\u0003\u180c\u0001\u0004\u1008\u0002\u0005\u100b\u0003\u0006\u1008\u0004\u0007" +
                  "\u1008\u0005\b\u1008\u0006\t\u1009\u0007\n\u041b\u000b\u041b";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData> parser = PARSER;
            if (parser == null) {
              synchronized (com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData>(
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

      public static com.dalvavio.sxl4.api.ApkProtos.Apk.GatheredData getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      public static com.google.protobuf.Parser<GatheredData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
      static void addTraitValue(GatheredData data, Traits value) {
        data.addTraits(value);
      }

      static void appendAltCertHash(GatheredData data, Hash value) {
        data.addAltCertHash(value);
      }

      static void appendAltFileHash(GatheredData data, Hash value) {
        data.addAltFileHash(value);
      }

      static void insertAltCertHash(GatheredData data, int index, Hash value) {
        data.addAltCertHash(index, value);
      }

      static void insertAltFileHash(GatheredData data, int index, Hash value) {
        data.addAltFileHash(index, value);
      }

      static void setAltCertHashAt(GatheredData data, int index, Hash value) {
        data.setAltCertHash(index, value);
      }

      static void setAltFileHashAt(GatheredData data, int index, Hash value) {
        data.setAltFileHash(index, value);
      }

      static void removeAltCertHashAt(GatheredData data, int index) {
        data.removeAltCertHash(index);
      }

      static void removeAltFileHashAt(GatheredData data, int index) {
        data.removeAltFileHash(index);
      }

      static void setActionTakenValue(GatheredData data, ActionTaken value) {
        data.setActionTaken(value);
      }

      static void setCrashReportOf(GatheredData data, CrashReport value) {
        data.setCrashReport(value);
      }

      static void mergeCrashReportInto(GatheredData data, CrashReport value) {
        data.mergeCrashReport(value);
      }

      static void resetActionTaken(GatheredData data) {
        data.clearActionTaken();
      }

      static void resetAltCertHash(GatheredData data) {
        data.clearAltCertHash();
      }

      static void resetAltFileHash(GatheredData data) {
        data.clearAltFileHash();
      }

      static void resetCrashReport(GatheredData data) {
        data.clearCrashReport();
      }

      static void resetDeviceArch(GatheredData data) {
        data.clearDeviceArch();
      }

      static void resetDeviceName(GatheredData data) {
        data.clearDeviceName();
      }

      static void resetFileName(GatheredData data) {
        data.clearFileName();
      }

      static void resetFilePath(GatheredData data) {
        data.clearFilePath();
      }

      static void resetPathCode(GatheredData data) {
        data.clearPathCode();
      }

      static void resetPermissions(GatheredData data) {
        data.clearPermissions();
      }

      static void resetTraits(GatheredData data) {
        data.clearTraits();
      }

    }

    public static final class Fingerprint extends
            GeneratedMessageLite<
                    Fingerprint, Fingerprint.Builder> implements
            FingerprintOrBuilder {
      private Fingerprint() {
      }

      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
              GeneratedMessageLite.MethodToInvoke method,
              Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Fingerprint();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[]{
                    "bitField0_",
              "certificateHash_",
              "packageName_",
            };
            // Field layout read by the lite runtime's schema-based parser.
            String info =
                "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u1509\u0000" +
              "\u0002\u1409\u0001";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<Fingerprint> parser = PARSER;
            if (parser == null) {
              synchronized (Fingerprint.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                          new GeneratedMessageLite.DefaultInstanceBasedParser<Fingerprint>(DEFAULT_INSTANCE);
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


      private static final Fingerprint DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new Fingerprint();
        GeneratedMessageLite.registerDefaultInstance(
          Fingerprint.class, DEFAULT_INSTANCE);
      }
      public static Fingerprint getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      static Fingerprint getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
      }

      static void resetCertificateHash(Fingerprint fingerprint) {
        fingerprint.clearCertificateHash();
      }

      static void resetPackageName(Fingerprint fingerprint) {
        fingerprint.clearPackageName();
      }

      static void mergeCertificateHashInto(Fingerprint fingerprint, FingerprintHash hash) {
        fingerprint.mergeCertificateHash(hash);
      }

      static void mergePackageNameInto(Fingerprint fingerprint, PackageName name) {
        fingerprint.mergePackageName(name);
      }

      static void setCertificateHashOf(Fingerprint fingerprint, FingerprintHash hash) {
        fingerprint.setCertificateHash(hash);
      }

      static void setPackageNameOf(Fingerprint fingerprint, PackageName name) {
        fingerprint.setPackageName(name);
      }

      private int bitField0_;
      public static final int CERTIFICATE_HASH_FIELD_NUMBER = 1;
      private FingerprintHash certificateHash_;

      @Override
      public FingerprintHash getCertificateHash() {
        return certificateHash_ == null ? FingerprintHash.getDefaultInstance() : certificateHash_;
      }

      private void setCertificateHash(FingerprintHash value) {
        value.getClass();
        certificateHash_ = value;
        bitField0_ |= 0x00000001;
      }

      private void clearCertificateHash() {
        certificateHash_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
      }

      private void mergeCertificateHash(FingerprintHash value) {
        value.getClass();
        if (certificateHash_ != null &&
                certificateHash_ != FingerprintHash.getDefaultInstance()) {
          certificateHash_ =
            FingerprintHash.newBuilder(certificateHash_).mergeFrom(value).buildPartial();
        } else {
          certificateHash_ = value;
        }
        bitField0_ |= 0x00000001;
      }

      public static final int PACKAGE_NAME_FIELD_NUMBER = 2;
      private PackageName packageName_;

      private void setPackageName(PackageName value) {
        value.getClass();
        packageName_ = value;
        bitField0_ |= 0x00000002;
      }

      private void clearPackageName() {
        packageName_ = null;
        bitField0_ = (bitField0_ & ~0x00000002);
      }

      private void mergePackageName(PackageName value) {
        value.getClass();
        if (packageName_ != null &&
                packageName_ != PackageName.getDefaultInstance()) {
          packageName_ =
            PackageName.newBuilder(packageName_).mergeFrom(value).buildPartial();
        } else {
          packageName_ = value;
        }
        bitField0_ |= 0x00000002;
      }

      public static Fingerprint parseFrom(
              ByteBuffer data)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Fingerprint parseFrom(
              ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Fingerprint parseFrom(ByteString data)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Fingerprint parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Fingerprint parseFrom(byte[] data)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Fingerprint parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Fingerprint parseFrom(InputStream input)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }
      public static Fingerprint parseFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Fingerprint parseDelimitedFrom(InputStream input)
              throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Fingerprint parseDelimitedFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Fingerprint parseFrom(CodedInputStream input)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }
      public static Fingerprint parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(Fingerprint prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static Parser<Fingerprint> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }

      private static volatile Parser<Fingerprint> PARSER;

      private byte memoizedIsInitialized = 2;

            public interface PackageNameOrBuilder extends MessageLiteOrBuilder {
                @Override
                MessageLite getDefaultInstanceForType();

                String getPackageName();

                ByteString getPackageNameBytes();

                PackageName.VersionCode getVersionCode();

                boolean hasPackageName();

                boolean hasVersionCode();

                @Override
                boolean isInitialized();
            }

            public interface FingerprintHashOrBuilder extends MessageLiteOrBuilder {
                @Override
                MessageLite getDefaultInstanceForType();

                Hash getPrimaryHash();

                Hash getFallbackHash();

                boolean hasPrimaryHash();

                boolean hasFallbackHash();

                @Override
                boolean isInitialized();
            }

            @Override
            public PackageName getPackageName() {
                PackageName packageName_ = this.packageName_;
                return packageName_ == null ? PackageName.getDefaultInstance() : packageName_;
            }

            @Override
            public boolean hasCertificateHash() {
                return (bitField0_ & 1) != 0;
            }

            @Override
            public boolean hasPackageName() {
                return (bitField0_ & 2) != 0;
            }

            public static final class FingerprintHash extends GeneratedMessageLite<FingerprintHash, FingerprintHash.Builder> implements FingerprintHashOrBuilder {

                public static final int FALLBACK_HASH_FIELD_NUMBER = 2;
                private static volatile Parser<FingerprintHash> PARSER;
                public static final int PRIMARY_HASH_FIELD_NUMBER = 1;
                private static final FingerprintHash DEFAULT_INSTANCE = new FingerprintHash();
                private int bitField0_;
                private Hash fallbackHash_;
                private Hash primaryHash_;
                private byte memoizedIsInitialized = 2;

                static {
                    GeneratedMessageLite.registerDefaultInstance(FingerprintHash.class, DEFAULT_INSTANCE);
                }

                public static Builder newBuilder() {
                    return (Builder) DEFAULT_INSTANCE.createBuilder();
                }

                public static FingerprintHash parseDelimitedFrom(InputStream stream)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
                }

                public static FingerprintHash parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
                }

                public static Builder newBuilder(FingerprintHash hash) {
                    return (Builder) DEFAULT_INSTANCE.createBuilder(hash);
                }

                public static FingerprintHash parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
                }

                public static FingerprintHash parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
                }

                public static FingerprintHash parseFrom(ByteString string) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
                }

                public static FingerprintHash parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
                }

                public static FingerprintHash parseFrom(byte[] bs) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs);
                }

                public static FingerprintHash parseFrom(byte[] bs, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs, extensionRegistry);
                }

                public static FingerprintHash parseFrom(InputStream stream) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
                }

                public static FingerprintHash parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
                }

                public static FingerprintHash parseFrom(CodedInputStream input)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static FingerprintHash parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                private FingerprintHash() {
                }

                // Static accessors through which the builder reaches the private mutators.
                static void clearFallbackHashOf(FingerprintHash hash) {
                    hash.clearFallbackHash();
                }

                static void clearPrimaryHashOf(FingerprintHash hash) {
                    hash.clearPrimaryHash();
                }

                static void mergeFallbackHashOf(FingerprintHash hash, Hash hash1) {
                    hash.mergeFallbackHash(hash1);
                }

                private void clearFallbackHash() {
                    fallbackHash_ = null;
                    bitField0_ &= ~2;
                }

                private void clearPrimaryHash() {
                    primaryHash_ = null;
                    bitField0_ &= ~1;
                }

                static void mergePrimaryHashOf(FingerprintHash hash, Hash hash1) {
                    hash.mergePrimaryHash(hash1);
                }

                static void setFallbackHashOf(FingerprintHash hash, Hash hash1) {
                    hash.setFallbackHash(hash1);
                }

                static void setPrimaryHashOf(FingerprintHash hash, Hash hash1) {
                    hash.setPrimaryHash(hash1);
                }

                static FingerprintHash defaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static FingerprintHash getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                private void mergeFallbackHash(Hash fallbackHash_) {
                    fallbackHash_.getClass();
                    Hash fallbackHash_1 = this.fallbackHash_;
                    if (fallbackHash_1 != null && fallbackHash_1 != Hash.getDefaultInstance()) {
                        this.fallbackHash_ = Hash.newBuilder(this.fallbackHash_).mergeFrom(fallbackHash_).buildPartial();
                    } else {
                        this.fallbackHash_ = fallbackHash_;
                    }
                    bitField0_ |= 2;
                }

                private void mergePrimaryHash(Hash primaryHash_) {
                    primaryHash_.getClass();
                    Hash primaryHash_1 = this.primaryHash_;
                    if (primaryHash_1 != null && primaryHash_1 != Hash.getDefaultInstance()) {
                        this.primaryHash_ = Hash.newBuilder(this.primaryHash_).mergeFrom(primaryHash_).buildPartial();
                    } else {
                        this.primaryHash_ = primaryHash_;
                    }
                    bitField0_ |= 1;
                }

                public static Parser<FingerprintHash> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                private void setFallbackHash(Hash fallbackHash_) {
                    fallbackHash_.getClass();
                    this.fallbackHash_ = fallbackHash_;
                    bitField0_ |= 2;
                }

                private void setPrimaryHash(Hash primaryHash_) {
                    primaryHash_.getClass();
                    this.primaryHash_ = primaryHash_;
                    bitField0_ |= 1;
                }

                @Override
                protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE:
                            return new FingerprintHash();
                        case NEW_BUILDER:
                            return new Builder();
                        case BUILD_MESSAGE_INFO:
                            Object[] objects = new Object[]{"bitField0_", "primaryHash_", "fallbackHash_"};
                            return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\0\u0001\u0001\u0002\u0002\0\0\u0002\u0001\u1509\0\u0002\u1409\u0001", objects);
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        case GET_PARSER:
                            Parser<FingerprintHash> parser = PARSER;
                            if (parser == null) {
                                synchronized (FingerprintHash.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new DefaultInstanceBasedParser<FingerprintHash>(
                                                DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        case GET_MEMOIZED_IS_INITIALIZED:
                            return memoizedIsInitialized;
                        case SET_MEMOIZED_IS_INITIALIZED:
                            memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                            return null;
                    }
                    throw new UnsupportedOperationException();
                }

                @Override
                public Hash getFallbackHash() {
                    Hash fallbackHash_ = this.fallbackHash_;
                    return fallbackHash_ == null ? Hash.getDefaultInstance() : fallbackHash_;
                }

                @Override
                public Hash getPrimaryHash() {
                    Hash primaryHash_ = this.primaryHash_;
                    return primaryHash_ == null ? Hash.getDefaultInstance() : primaryHash_;
                }

                @Override
                public boolean hasFallbackHash() {
                    return (bitField0_ & 2) != 0;
                }

                @Override
                public boolean hasPrimaryHash() {
                    return (bitField0_ & 1) != 0;
                }

                public static final class Builder extends GeneratedMessageLite.Builder<FingerprintHash, Builder> implements FingerprintHashOrBuilder {

                    public Builder setFallbackHash(Hash hash) {
                        copyOnWrite();
                        FingerprintHash.setFallbackHashOf(instance, hash);
                        return this;
                    }

                    public Builder setPrimaryHash(Hash hash) {
                        copyOnWrite();
                        FingerprintHash.setPrimaryHashOf(instance, hash);
                        return this;
                    }

                    private Builder() {
                        super(FingerprintHash.defaultInstance());
                    }

                    public Builder setFallbackHash(Hash.Builder builder) {
                        copyOnWrite();
                        FingerprintHash.setFallbackHashOf(instance, builder.build());
                        return this;
                    }

                    public Builder setPrimaryHash(Hash.Builder builder) {
                        copyOnWrite();
                        FingerprintHash.setPrimaryHashOf(instance, builder.build());
                        return this;
                    }

                    public Builder clearFallbackHash() {
                        copyOnWrite();
                        FingerprintHash.clearFallbackHashOf(instance);
                        return this;
                    }

                    public Builder clearPrimaryHash() {
                        copyOnWrite();
                        FingerprintHash.clearPrimaryHashOf(instance);
                        return this;
                    }

                    @Override
                    public Hash getFallbackHash() {
                        return instance.getFallbackHash();
                    }

                    @Override
                    public Hash getPrimaryHash() {
                        return instance.getPrimaryHash();
                    }

                    @Override
                    public boolean hasFallbackHash() {
                        return instance.hasFallbackHash();
                    }

                    @Override
                    public boolean hasPrimaryHash() {
                        return instance.hasPrimaryHash();
                    }

                    public Builder mergeFallbackHash(Hash hash) {
                        copyOnWrite();
                        FingerprintHash.mergeFallbackHashOf(instance, hash);
                        return this;
                    }

                    public Builder mergePrimaryHash(Hash hash) {
                        copyOnWrite();
                        FingerprintHash.mergePrimaryHashOf(instance, hash);
                        return this;
                    }
                }
            }

            public static final class PackageName extends GeneratedMessageLite<PackageName, PackageName.Builder> implements PackageNameOrBuilder {

                public static final int PACKAGE_NAME_FIELD_NUMBER = 1;
                private static volatile Parser<PackageName> PARSER;
                public static final int VERSION_CODE_FIELD_NUMBER = 2;
                private static final PackageName DEFAULT_INSTANCE = new PackageName();
                private int bitField0_;
                private VersionCode versionCode_;
                private byte memoizedIsInitialized = 2;
                private String packageName_ = "";

                static {
                    GeneratedMessageLite.registerDefaultInstance(PackageName.class, DEFAULT_INSTANCE);
                }

                public static Builder newBuilder() {
                    return (Builder) DEFAULT_INSTANCE.createBuilder();
                }

                public static PackageName parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
                }

                public static PackageName parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
                }

                public static Builder newBuilder(PackageName name) {
                    return (Builder) DEFAULT_INSTANCE.createBuilder(name);
                }

                public static PackageName parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
                }

                public static PackageName parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
                }

                public static PackageName parseFrom(ByteString string) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
                }

                public static PackageName parseFrom(ByteString string, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, extensionRegistry);
                }

                public static PackageName parseFrom(byte[] bs) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs);
                }

                public static PackageName parseFrom(byte[] bs, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs, extensionRegistry);
                }

                public static PackageName parseFrom(InputStream stream) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
                }

                public static PackageName parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
                }

                public static PackageName parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static PackageName parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                private PackageName() {
                }

                // Static accessors through which the builder reaches the private mutators.
                static void clearPackageNameOf(PackageName name) {
                    name.clearPackageName();
                }

                static void clearVersionCodeOf(PackageName name) {
                    name.clearVersionCode();
                }

                static void mergeVersionCodeOf(PackageName name, VersionCode code) {
                    name.mergeVersionCode(code);
                }

                private void clearPackageName() {
                    bitField0_ &= ~1;
                    packageName_ = getDefaultInstance().getPackageName();
                }

                private void clearVersionCode() {
                    versionCode_ = null;
                    bitField0_ &= ~2;
                }

                static void setPackageNameOf(PackageName name, String s) {
                    name.setPackageName(s);
                }

                static void setPackageNameBytesOf(PackageName name, ByteString string) {
                    name.setPackageNameBytes(string);
                }

                static void setVersionCodeOf(PackageName name, VersionCode code) {
                    name.setVersionCode(code);
                }

                static PackageName defaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static PackageName getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                private void mergeVersionCode(VersionCode versionCode_) {
                    versionCode_.getClass();
                    VersionCode versionCode_1 = this.versionCode_;
                    if (versionCode_1 != null && versionCode_1 != VersionCode.getDefaultInstance()) {
                        this.versionCode_ = VersionCode.newBuilder(this.versionCode_).mergeFrom(versionCode_)
                                .buildPartial();
                    } else {
                        this.versionCode_ = versionCode_;
                    }
                    bitField0_ |= 2;
                }

                public static Parser<PackageName> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                private void setPackageName(String packageName_) {
                    packageName_.getClass();
                    bitField0_ |= 1;
                    this.packageName_ = packageName_;
                }

                private void setPackageNameBytes(ByteString string) {
                    packageName_ = string.toStringUtf8();
                    bitField0_ |= 1;
                }

                private void setVersionCode(VersionCode versionCode_) {
                    versionCode_.getClass();
                    this.versionCode_ = versionCode_;
                    bitField0_ |= 2;
                }

                @Override
                protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE:
                            return new PackageName();
                        case NEW_BUILDER:
                            return new Builder();
                        case BUILD_MESSAGE_INFO:
                            Object[] objects = new Object[]{"bitField0_", "packageName_", "versionCode_"};
                            return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\0\u0001\u0001\u0002\u0002\0\0\u0002\u0001\u1508\0\u0002\u1409\u0001", objects);
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        case GET_PARSER:
                            Parser<PackageName> parser = PARSER;
                            if (parser == null) {
                                synchronized (PackageName.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new DefaultInstanceBasedParser<PackageName>(
                                                DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        case GET_MEMOIZED_IS_INITIALIZED:
                            return memoizedIsInitialized;
                        case SET_MEMOIZED_IS_INITIALIZED:
                            memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                            return null;
                    }
                    throw new UnsupportedOperationException();
                }

                @Override
                public String getPackageName() {
                    return packageName_;
                }

                @Override
                public ByteString getPackageNameBytes() {
                    return ByteString.copyFromUtf8(packageName_);
                }

                public interface VersionCodeOrBuilder extends MessageLiteOrBuilder {
                    @Override
                    MessageLite getDefaultInstanceForType();

                    VersionCode.FileHash getFileHash();

                    int getVersionCode();

                    boolean hasFileHash();

                    boolean hasVersionCode();

                    @Override
                    boolean isInitialized();
                }

                @Override
                public VersionCode getVersionCode() {
                    return versionCode_ == null ? VersionCode.getDefaultInstance() : versionCode_;
                }

                @Override
                public boolean hasPackageName() {
                    return ((bitField0_ & 0x00000001) != 0);
                }

                @Override
                public boolean hasVersionCode() {
                    return ((bitField0_ & 0x00000002) != 0);
                }

                public static final class VersionCode extends GeneratedMessageLite<VersionCode, VersionCode.Builder>
                        implements VersionCodeOrBuilder {
                    public static final int FILE_HASH_FIELD_NUMBER = 2;
                    private static volatile Parser<VersionCode> PARSER;
                    public static final int VERSION_CODE_FIELD_NUMBER = 1;
                    private static final VersionCode DEFAULT_INSTANCE = new VersionCode();
                    private int bitField0_;
                    private FileHash fileHash_;
                    private int versionCode_;
                    // Memoized result of the required-field check
                    private byte memoizedIsInitialized = 2;

                    static {
                        GeneratedMessageLite.registerDefaultInstance(VersionCode.class, DEFAULT_INSTANCE);
                    }

                    public static Builder newBuilder() {
                        return (Builder) DEFAULT_INSTANCE.createBuilder();
                    }

                    public static VersionCode parseDelimitedFrom(InputStream input)
                            throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
                    }

                    public static VersionCode parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                    }

                    public static Builder newBuilder(VersionCode prototype) {
                        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
                    }

                    public static VersionCode parseDelimitedFrom(InputStream input,
                            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                    }

                    public static VersionCode parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                    }

                    public static VersionCode parseFrom(ByteString data) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                    }

                    public static VersionCode parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                    }

                    public static VersionCode parseFrom(byte[] data) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                    }

                    public static VersionCode parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                    }

                    public static VersionCode parseFrom(InputStream input) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                    }

                    public static VersionCode parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                    }

                    public static VersionCode parseFrom(CodedInputStream input)
                            throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                    }

                    public static VersionCode parseFrom(CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                    }

                    private VersionCode() {}

                    // Static entry points through which the builder reaches the private mutators
                    static void clearFileHashOf(VersionCode code) {
                        code.clearFileHash();
                    }

                    static void clearVersionCodeOf(VersionCode code) {
                        code.clearVersionCode();
                    }

                    static void mergeFileHashInto(VersionCode code, FileHash hash) {
                        code.mergeFileHash(hash);
                    }

                    private void clearFileHash() {
                        fileHash_ = null;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    }

                    private void clearVersionCode() {
                        bitField0_ = (bitField0_ & ~0x00000001);
                        versionCode_ = 0;
                    }

                    static void setFileHashOf(VersionCode code, FileHash hash) {
                        code.setFileHash(hash);
                    }

                    static void setVersionCodeOf(VersionCode code, int value) {
                        code.setVersionCode(value);
                    }

                    static VersionCode defaultInstance() {
                        return DEFAULT_INSTANCE;
                    }

                    public static VersionCode getDefaultInstance() {
                        return DEFAULT_INSTANCE;
                    }

                    private void mergeFileHash(FileHash value) {
                        value.getClass();
                        if (fileHash_ != null &&
                                fileHash_ != FileHash.getDefaultInstance()) {
                            this.fileHash_ =
                                    FileHash.newBuilder(this.fileHash_).mergeFrom(value).buildPartial();
                        } else {
                            this.fileHash_ = value;
                        }
                        bitField0_ |= 0x00000002;
                    }

                    public static Parser<VersionCode> parser() {
                        return DEFAULT_INSTANCE.getParserForType();
                    }

                    private void setFileHash(FileHash value) {
                        value.getClass();
                        this.fileHash_ = value;
                        bitField0_ |= 0x00000002;
                    }

                    private void setVersionCode(int value) {
                        bitField0_ |= 0x00000001;
                        versionCode_ = value;
                    }

                    @Override
                    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0,
                            Object arg1) {
                        switch (method) {
                            case NEW_MUTABLE_INSTANCE:
                                return new VersionCode();
                            case NEW_BUILDER:
                                return new Builder();
                            case BUILD_MESSAGE_INFO: {
                                Object[] objects = new Object[] {
                                    "bitField0_",
                                    "versionCode_",
                                    "fileHash_",
                                };
                                String info =
                                        "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u1504\u0000" +
                                        "\u0002\u1409\u0001";
                                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
                            }
                            case GET_DEFAULT_INSTANCE:
                                return DEFAULT_INSTANCE;
                            case GET_PARSER: {
                                Parser<VersionCode> PARSER = VersionCode.PARSER;
                                if (PARSER == null) {
                                    synchronized (VersionCode.class) {
                                        PARSER = VersionCode.PARSER;
                                        if (PARSER == null) {
                                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<VersionCode>(
                                                    DEFAULT_INSTANCE);
                                            VersionCode.PARSER = PARSER;
                                        }
                                    }
                                }
                                return PARSER;
                            }
                            case GET_MEMOIZED_IS_INITIALIZED:
                                return memoizedIsInitialized;
                            case SET_MEMOIZED_IS_INITIALIZED:
                                memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
                                return null;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }

                    @Override
                    public FileHash getFileHash() {
                        return fileHash_ == null ? FileHash.getDefaultInstance() : fileHash_;
                    }

                    @Override
                    public int getVersionCode() {
                        return versionCode_;
                    }

                    @Override
                    public boolean hasFileHash() {
                        return ((bitField0_ & 0x00000002) != 0);
                    }

                    @Override
                    public boolean hasVersionCode() {
                        return ((bitField0_ & 0x00000001) != 0);
                    }

                    public static final class FileHash extends GeneratedMessageLite<FileHash, FileHash.Builder>
                            implements FileHashOrBuilder {
                        public static final int FILE_HASH_FIELD_NUMBER = 1;
                        private static volatile Parser<FileHash> PARSER;
                        private static final FileHash DEFAULT_INSTANCE = new FileHash();
                        private int bitField0_;
                        private FingerprintHash fileHash_;
                        // Memoized result of the required-field check
                        private byte memoizedIsInitialized = 2;

                        static {
                            GeneratedMessageLite.registerDefaultInstance(FileHash.class, DEFAULT_INSTANCE);
                        }

                        public static Builder newBuilder() {
                            return (Builder) DEFAULT_INSTANCE.createBuilder();
                        }

                        public static FileHash parseDelimitedFrom(InputStream input)
                                throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
                        }

                        public static FileHash parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                        }

                        public static Builder newBuilder(FileHash prototype) {
                            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
                        }

                        public static FileHash parseDelimitedFrom(InputStream input,
                                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                        }

                        public static FileHash parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                                throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                        }

                        public static FileHash parseFrom(ByteString data) throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                        }

                        public static FileHash parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                                throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                        }

                        public static FileHash parseFrom(byte[] data) throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                        }

                        public static FileHash parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                                throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                        }

                        public static FileHash parseFrom(InputStream input) throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                        }

                        public static FileHash parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                                throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                        }

                        public static FileHash parseFrom(CodedInputStream input)
                                throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                        }

                        public static FileHash parseFrom(CodedInputStream input,
                                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                        }

                        private FileHash() {}

                        // Static entry points through which the builder reaches the private mutators
                        static void clearFileHashOf(FileHash hash) {
                            hash.clearFileHash();
                        }

                        static void mergeFileHashInto(FileHash hash, FingerprintHash value) {
                            hash.mergeFileHash(value);
                        }

                        static void setFileHashOf(FileHash hash, FingerprintHash value) {
                            hash.setFileHash(value);
                        }

                        private void clearFileHash() {
                            fileHash_ = null;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        }

                        static FileHash defaultInstance() {
                            return DEFAULT_INSTANCE;
                        }

                        public static FileHash getDefaultInstance() {
                            return DEFAULT_INSTANCE;
                        }

                        private void mergeFileHash(FingerprintHash value) {
                            value.getClass();
                            if (fileHash_ != null &&
                                    fileHash_ != FingerprintHash.getDefaultInstance()) {
                                this.fileHash_ =
                                        FingerprintHash.newBuilder(this.fileHash_).mergeFrom(value).buildPartial();
                            } else {
                                this.fileHash_ = value;
                            }
                            bitField0_ |= 0x00000001;
                        }

                        public static Parser<FileHash> parser() {
                            return DEFAULT_INSTANCE.getParserForType();
                        }

                        private void setFileHash(FingerprintHash value) {
                            value.getClass();
                            this.fileHash_ = value;
                            bitField0_ |= 0x00000001;
                        }

                        @Override
                        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0,
                                Object arg1) {
                            switch (method) {
                                case NEW_MUTABLE_INSTANCE:
                                    return new FileHash();
                                case NEW_BUILDER:
                                    return new Builder();
                                case BUILD_MESSAGE_INFO: {
                                    Object[] objects = new Object[] {
                                        "bitField0_",
                                        "fileHash_",
                                    };
                                    String info =
                                            "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0001\u0001\u1509\u0000";
                                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
                                }
                                case GET_DEFAULT_INSTANCE:
                                    return DEFAULT_INSTANCE;
                                case GET_PARSER: {
                                    Parser<FileHash> PARSER = FileHash.PARSER;
                                    if (PARSER == null) {
                                        synchronized (FileHash.class) {
                                            PARSER = FileHash.PARSER;
                                            if (PARSER == null) {
                                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<FileHash>(
                                                        DEFAULT_INSTANCE);
                                                FileHash.PARSER = PARSER;
                                            }
                                        }
                                    }
                                    return PARSER;
                                }
                                case GET_MEMOIZED_IS_INITIALIZED:
                                    return memoizedIsInitialized;
                                case SET_MEMOIZED_IS_INITIALIZED:
                                    memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
                                    return null;
                                default:
                                    throw new UnsupportedOperationException();
                            }
                        }

                        @Override
                        public FingerprintHash getFileHash() {
                            return fileHash_ == null ? FingerprintHash.getDefaultInstance() : fileHash_;
                        }

                        @Override
                        public boolean hasFileHash() {
                            return ((bitField0_ & 0x00000001) != 0);
                        }

                        public static final class Builder extends GeneratedMessageLite.Builder<FileHash, Builder>
                                implements FileHashOrBuilder {
                            public Builder setFileHash(FingerprintHash value) {
                                copyOnWrite();
                                FileHash.setFileHashOf(instance, value);
                                return this;
                            }

                            private Builder() {
                                super(FileHash.defaultInstance());
                            }

                            public Builder setFileHash(FingerprintHash.Builder builderForValue) {
                                copyOnWrite();
                                FileHash.setFileHashOf(instance, builderForValue.build());
                                return this;
                            }

                            public Builder clearFileHash() {
                                copyOnWrite();
                                FileHash.clearFileHashOf(instance);
                                return this;
                            }

                            @Override
                            public FingerprintHash getFileHash() {
                                return instance.getFileHash();
                            }

                            @Override
                            public boolean hasFileHash() {
                                return instance.hasFileHash();
                            }

                            public Builder mergeFileHash(FingerprintHash value) {
                                copyOnWrite();
                                FileHash.mergeFileHashInto(instance, value);
                                return this;
                            }
                        }
                    }

                    public static final class Builder extends GeneratedMessageLite.Builder<VersionCode, Builder>
                            implements VersionCodeOrBuilder {
                        public Builder setFileHash(FileHash value) {
                            copyOnWrite();
                            VersionCode.setFileHashOf(instance, value);
                            return this;
                        }

                        private Builder() {
                            super(VersionCode.defaultInstance());
                        }

                        public Builder setFileHash(FileHash.Builder builderForValue) {
                            copyOnWrite();
                            VersionCode.setFileHashOf(instance, builderForValue.build());
                            return this;
                        }

                        public Builder clearFileHash() {
                            copyOnWrite();
                            VersionCode.clearFileHashOf(instance);
                            return this;
                        }

                        public Builder clearVersionCode() {
                            copyOnWrite();
                            VersionCode.clearVersionCodeOf(instance);
                            return this;
                        }

                        @Override
                        public FileHash getFileHash() {
                            return instance.getFileHash();
                        }

                        @Override
                        public int getVersionCode() {
                            return instance.getVersionCode();
                        }

                        @Override
                        public boolean hasFileHash() {
                            return instance.hasFileHash();
                        }

                        @Override
                        public boolean hasVersionCode() {
                            return instance.hasVersionCode();
                        }

                        public Builder mergeFileHash(FileHash value) {
                            copyOnWrite();
                            VersionCode.mergeFileHashInto(instance, value);
                            return this;
                        }

                        public Builder setVersionCode(int value) {
                            copyOnWrite();
                            VersionCode.setVersionCodeOf(instance, value);
                            return this;
                        }
                    }

                    public interface FileHashOrBuilder extends MessageLiteOrBuilder {
                        @Override
                        MessageLite getDefaultInstanceForType();

                        FingerprintHash getFileHash();

                        boolean hasFileHash();

                        @Override
                        boolean isInitialized();
                    }
                }

                public static final class Builder extends
                        GeneratedMessageLite.Builder<
                                PackageName, Builder> implements
                        PackageNameOrBuilder {
                    private Builder() {
                        super(PackageName.defaultInstance());
                    }

                    @Override
                    public boolean hasPackageName() {
                        return instance.hasPackageName();
                    }

                    @Override
                    public String getPackageName() {
                        return instance.getPackageName();
                    }

                    @Override
                    public ByteString
                    getPackageNameBytes() {
                        return instance.getPackageNameBytes();
                    }

                    public Builder setPackageName(
                            String value) {
                        copyOnWrite();
                        PackageName.setPackageNameOf(instance, value);
                        return this;
                    }

                    public Builder setPackageNameBytes(
                            ByteString value) {
                        copyOnWrite();
                        PackageName.setPackageNameBytesOf(instance, value);
                        return this;
                    }

                    public Builder clearPackageName() {  copyOnWrite();
                        PackageName.clearPackageNameOf(instance);
                        return this;
                    }

                    @Override
                    public boolean hasVersionCode() {
                        return instance.hasVersionCode();
                    }

                    @Override
                    public Apk.Fingerprint.PackageName.VersionCode getVersionCode() {
                        return instance.getVersionCode();
                    }

                    public Builder setVersionCode(Apk.Fingerprint.PackageName.VersionCode value) {
                        copyOnWrite();
                        PackageName.setVersionCodeOf(instance, value);
                        return this;
                    }

                    public Builder setVersionCode(
                            VersionCode.Builder builderForValue) {
                        copyOnWrite();
                        PackageName.setVersionCodeOf(instance, builderForValue.build());
                        return this;
                    }

                    public Builder mergeVersionCode(Apk.Fingerprint.PackageName.VersionCode value) {
                        copyOnWrite();
                        PackageName.mergeVersionCodeOf(instance, value);
                        return this;
                    }

                    public Builder clearVersionCode() {  copyOnWrite();
                        PackageName.clearVersionCodeOf(instance);
                        return this;
                    }
                }
            }

            /**
             * <pre>
             * Container to hold identification data of the apk file, with the apk's signers certificate and apk's package
             * name
             * </pre>
             */
            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                            Fingerprint, Builder> implements
                    FingerprintOrBuilder {
                private Builder() {
                    super(Fingerprint.getDefaultInstanceForBuilder());
                }

                @Override
                public boolean hasCertificateHash() {
                    return instance.hasCertificateHash();
                }

                @Override
                public Fingerprint.FingerprintHash getCertificateHash() {
                    return instance.getCertificateHash();
                }

                public Builder setCertificateHash(Fingerprint.FingerprintHash value) {
                    copyOnWrite();
                    Fingerprint.setCertificateHashOf(instance, value);
                    return this;
                }

                public Builder setCertificateHash(
                        Fingerprint.FingerprintHash.Builder builderForValue) {
                    copyOnWrite();
                    Fingerprint.setCertificateHashOf(instance, builderForValue.build());
                    return this;
                }

                public Builder mergeCertificateHash(Fingerprint.FingerprintHash value) {
                    copyOnWrite();
                    Fingerprint.mergeCertificateHashInto(instance, value);
                    return this;
                }

                public Builder clearCertificateHash() {  copyOnWrite();
                    Fingerprint.resetCertificateHash(instance);
                    return this;
                }

                @Override
                public boolean hasPackageName() {
                    return instance.hasPackageName();
                }

                @Override
                public Fingerprint.PackageName getPackageName() {
                    return instance.getPackageName();
                }

                public Builder setPackageName(Fingerprint.PackageName value) {
                    copyOnWrite();
                    Fingerprint.setPackageNameOf(instance, value);
                    return this;
                }

                public Builder setPackageName(
                        Fingerprint.PackageName.Builder builderForValue) {
                    copyOnWrite();
                    Fingerprint.setPackageNameOf(instance, builderForValue.build());
                    return this;
                }

                public Builder mergePackageName(Fingerprint.PackageName value) {
                    copyOnWrite();
                    Fingerprint.mergePackageNameInto(instance, value);
                    return this;
                }

                public Builder clearPackageName() {  copyOnWrite();
                    Fingerprint.resetPackageName(instance);
                    return this;
                }
            }
    }
    public interface FingerprintOrBuilder extends
            MessageLiteOrBuilder {

      Fingerprint.FingerprintHash getCertificateHash();

      @Override
      MessageLite getDefaultInstanceForType();

      Fingerprint.PackageName getPackageName();

      boolean hasCertificateHash();

      boolean hasPackageName();

      @Override
      boolean isInitialized();
    }

    public interface GatheredDataOrBuilder extends
            MessageLiteOrBuilder {

      boolean hasDeviceArch();

      String getDeviceArch();

      ByteString
      getDeviceArchBytes();

      boolean hasDeviceName();

      String getDeviceName();

      ByteString
      getDeviceNameBytes();

      boolean hasFilePath();

      String getFilePath();

      ByteString
      getFilePathBytes();

      boolean hasPathCode();

      int getPathCode();

      boolean hasFileName();

      String getFileName();

      ByteString
      getFileNameBytes();

      boolean hasPermissions();

      String getPermissions();

      ByteString
      getPermissionsBytes();

      List<GatheredData.Traits> getTraitsList();

      int getTraitsCount();

      GatheredData.Traits getTraits(int index);

      boolean hasActionTaken();

      GatheredData.ActionTaken getActionTaken();

      boolean hasCrashReport();

      GatheredData.CrashReport getCrashReport();

      List<Hash> getAltFileHashList();

      int getAltFileHashCount();

      Hash getAltFileHash(int index);

      List<Hash> getAltCertHashList();

      int getAltCertHashCount();

      Hash getAltCertHash(int index);

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
    }

        /**
         * <pre>
         * Wrapper class to provide the container to store the hash value. Allows a flexible way to use different
         * hashing algorithm.
         * </pre>
         */
        public static final class Hash extends
                GeneratedMessageLite<
                        Hash, Hash.Builder> implements
                HashOrBuilder {
            public static final int HASH_FIELD_NUMBER = 2;
            private static volatile Parser<Hash> PARSER;
            public static final int TYPE_FIELD_NUMBER = 1;
            private static final Hash DEFAULT_INSTANCE = new Hash();
            private int bitField0_;
            // Cached isInitialized() result: 2 until first computed, then 1 or 0
            private byte memoizedIsInitialized = 2;

            static {
                GeneratedMessageLite.registerDefaultInstance(Hash.class, DEFAULT_INSTANCE);
            }

            private Hash() {
                hash_ = ByteString.EMPTY;
            }
            public enum HashType implements Internal.EnumLite {
                SHA1(1),
                SHA256(2);

                public static final int SHA1_VALUE = 1;
                public static final int SHA256_VALUE = 2;


                @Deprecated
                public static HashType valueOf(int value) {
                    return forNumber(value);
                }

                public static HashType forNumber(int value) {
                    switch (value) {
                        case 1: return SHA1;
                        case 2: return SHA256;
                        default: return null;
                    }
                }

                public static Internal.EnumLiteMap<HashType> internalGetValueMap() {
                    return internalValueMap;
                }
                private static final Internal.EnumLiteMap<HashType> internalValueMap =
                        new Internal.EnumLiteMap<HashType>() {
                            @Override
                            public HashType findValueByNumber(int number) {
                                return HashType.forNumber(number);
                            }
                        };

                public static Internal.EnumVerifier internalGetVerifier() {
                    return HashTypeVerifier.INSTANCE;
                }

                private static final class HashTypeVerifier implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE = new HashTypeVerifier();
                    @Override
                    public boolean isInRange(int number) {
                        return HashType.forNumber(number) != null;
                    }
                };

                @Override
                public final int getNumber() {
                    return value;
                }

                private final int value;


                private HashType(int value) {
                    this.value = value;
                }
            }


            /**
             * <pre>
             * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
             * </pre>
             */
            private int type_ = 1;
            /**
             * <pre>
             * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
             * </pre>
             */
            @Override
            public boolean hasType() {
                return ((bitField0_ & 0x00000001) != 0);
            }
            /**
             * <pre>
             * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
             * </pre>
             */
            @Override
            public Hash.HashType getType() {
                Hash.HashType result = Hash.HashType.forNumber(type_);
                return result == null ? Hash.HashType.SHA1 : result;
            }
            /**
             * <pre>
             * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
             * </pre>
             */
            private void setType(Hash.HashType value) {
                type_ = value.getNumber();
                bitField0_ |= 0x00000001;
            }

            private void clearType() {
                bitField0_ &= ~0x00000001;
                type_ = 1;
            }

            /**
             * <pre>
             * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
             * </pre>
             */
            private ByteString hash_;
            /**
             * <pre>
             * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
             * </pre>
             */
            @Override
            public boolean hasHash() {
                return ((bitField0_ & 0x00000002) != 0);
            }
            /**
             * <pre>
             * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
             * </pre>
             */
            @Override
            public ByteString getHash() {
                return hash_;
            }
            /**
             * <pre>
             * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
             * </pre>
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

            static void clearHashOf(Hash hash) {
                hash.clearHash();
            }

            static void clearTypeOf(Hash hash) {
                hash.clearType();
            }

            static void setHashOf(Hash hash, ByteString value) {
                hash.setHash(value);
            }

            static void setTypeOf(Hash hash, HashType type) {
                hash.setType(type);
            }

            static Hash defaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Hash getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Hash> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            public static Hash parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static Hash parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Hash parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Hash parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Hash parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Hash parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Hash parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Hash parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Hash parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Hash parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Hash parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Hash parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }
            public static Builder newBuilder(Hash prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            /**
             * <pre>
             * Wrapper class to provide the container to store the hash value. Allows a flexible way to use different
             * hashing algorithm.
             * </pre>
             */
            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                            Hash, Builder> implements
                    HashOrBuilder {
                private Builder() {
                    super(Hash.defaultInstance());
                }


                /**
                 * <pre>
                 * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
                 * </pre>
                 */
                @Override
                public boolean hasType() {
                    return instance.hasType();
                }
                /**
                 * <pre>
                 * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
                 * </pre>
                 */
                @Override
                public Hash.HashType getType() {
                    return instance.getType();
                }
                /**
                 * <pre>
                 * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
                 * </pre>
                 */
                public Builder setType(Hash.HashType value) {
                    copyOnWrite();
                    Hash.setTypeOf(instance, value);
                    return this;
                }
                /**
                 * <pre>
                 * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
                 * </pre>
                 */
                public Builder clearType() {  copyOnWrite();
                    Hash.clearTypeOf(instance);
                    return this;
                }

                /**
                 * <pre>
                 * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
                 * </pre>
                 */
                @Override
                public boolean hasHash() {
                    return instance.hasHash();
                }
                /**
                 * <pre>
                 * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
                 * </pre>
                 */
                @Override
                public ByteString getHash() {
                    return instance.getHash();
                }
                /**
                 * <pre>
                 * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
                 * </pre>
                 */
                public Builder setHash(ByteString value) {
                    copyOnWrite();
                    Hash.setHashOf(instance, value);
                    return this;
                }
                /**
                 * <pre>
                 * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
                 * </pre>
                 */
                public Builder clearHash() {  copyOnWrite();
                    Hash.clearHashOf(instance);
                    return this;
                }
            }
            @Override
            @SuppressWarnings({"unchecked", "fallthrough"})
            protected final Object dynamicMethod(
                                    MethodToInvoke method,
                                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new Hash();
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                        Object[] objects = new Object[] {
                                "bitField0_",
                                "type_",
                                Hash.HashType.internalGetVerifier(),
                                "hash_",
                        };
                        String info =
                                "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u150c\u0000"
                                        +
                                        "\u0002\u150a\u0001";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        Parser<Hash> parser = PARSER;
                        if (parser == null) {
                            synchronized (Hash.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new DefaultInstanceBasedParser<Hash>(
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
                    default: {
                        throw new UnsupportedOperationException();
                    }
                }
            }
        }

        public interface HashOrBuilder
                extends MessageLiteOrBuilder {

            @Override
            MessageLite getDefaultInstanceForType();

            /**
             * <pre>
             * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
             * </pre>
             */
            boolean hasType();
            /**
             * <pre>
             * Specifies the hash type: SHA1, SHA256. Defaults to SHA1 if not specified.
             * </pre>
             */
            Hash.HashType getType();

            /**
             * <pre>
             * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
             * </pre>
             */
            boolean hasHash();
            /**
             * <pre>
             * Hash value data. SHA1 = 20 bytes, SHA256 = 32 bytes
             * </pre>
             */
            ByteString getHash();

            @Override
            boolean isInitialized();
        }
  }
}
