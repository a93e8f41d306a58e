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
import java.util.List;

public final class IpProtos {
  private IpProtos() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  public interface IpOrBuilder extends
      MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  public static final class Ip extends
      GeneratedMessageLite<
          Ip, Ip.Builder> implements
      IpOrBuilder {
    private Ip() {
    }

    public static Ip parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Ip parseFrom(
        ByteBuffer data, 
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Ip parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Ip parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Ip parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Ip parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Ip parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Ip parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Ip parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Ip parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Ip parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Ip parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Ip prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Ip, Builder> implements
        IpOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Ip();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            String info =
                "\u0001\u0000";
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, null);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Ip> parser = PARSER;
          if (parser == null) {
            synchronized (Ip.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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


    private static final Ip DEFAULT_INSTANCE;
    static {
      Ip unused;
      unused = DEFAULT_INSTANCE = new Ip();
      GeneratedMessageLite.registerDefaultInstance(
        Ip.class, unused);
    }

    public static Ip getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Ip> PARSER;

    public static Parser<Ip> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public interface ResultOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();

      <Type> Type getExtension(ExtensionLite<Result, Type> extension);

      <Type> Type getExtension(ExtensionLite<Result, List<Type>> extension, int index);

      <Type> int getExtensionCount(ExtensionLite<Result, List<Type>> extension);

      <Type> boolean hasExtension(ExtensionLite<Result, Type> extension);

      boolean hasStatusCode();
      Result.StatusCode getStatusCode();

      boolean hasCategory();
      CategoryProtos.Category getCategory();

      boolean hasThreatName();
      String getThreatName();
      ByteString
          getThreatNameBytes();

      boolean hasLabsUriId();
      int getLabsUriId();

      boolean hasReputation();
      ReputationProtos.Reputation getReputation();

      boolean hasTtl();
      int getTtl();

      boolean hasIpEndpointCount();
      int getIpEndpointCount();

      boolean hasIpFirstSeenTime();
      int getIpFirstSeenTime();
    }
    public static final class Result extends
        GeneratedMessageLite.ExtendableMessage<
            Result, Result.Builder> implements
        ResultOrBuilder {
      private Result() {
        statusCode_ = 1;
        threatName_ = "";
        ttl_ = 300;
      }
      public enum StatusCode
          implements Internal.EnumLite {
        SUCCESS(1),
        KEY_SYNTAX_ERROR(2),
        ADDRESS_MECHANISM_NOT_SUPPORTED(3),
        SERVER_TOO_BUSY(4),
        INTERNAL_ERROR(5),
        ;

        public static final int SUCCESS_VALUE = 1;
        public static final int KEY_SYNTAX_ERROR_VALUE = 2;
        public static final int ADDRESS_MECHANISM_NOT_SUPPORTED_VALUE = 3;
        public static final int SERVER_TOO_BUSY_VALUE = 4;
        public static final int INTERNAL_ERROR_VALUE = 5;


        @Override
        public final int getNumber() {
          return value;
        }

        @Deprecated
        public static StatusCode valueOf(int value) {
          return forNumber(value);
        }

        public static StatusCode forNumber(int value) {
          switch (value) {
            case 1: return SUCCESS;
            case 2: return KEY_SYNTAX_ERROR;
            case 3: return ADDRESS_MECHANISM_NOT_SUPPORTED;
            case 4: return SERVER_TOO_BUSY;
            case 5: return INTERNAL_ERROR;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<StatusCode>
            internalGetValueMap() {
          return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
            StatusCode> internalValueMap =
              new Internal.EnumLiteMap<StatusCode>() {
                @Override
                public StatusCode findValueByNumber(int number) {
                  return StatusCode.forNumber(number);
                }
              };

        public static Internal.EnumVerifier 
            internalGetVerifier() {
          return StatusCodeVerifier.INSTANCE;
        }

        private static final class StatusCodeVerifier implements 
             Internal.EnumVerifier {
          static final Internal.EnumVerifier
            INSTANCE = new StatusCodeVerifier();
          @Override
          public boolean isInRange(int number) {
            return StatusCode.forNumber(number) != null;
          }
        };

        private final int value;

        private StatusCode(int value) {
          this.value = value;
        }
      }

      private int bitField0_;
      private byte memoizedIsInitialized = 2;
      public static final int STATUS_CODE_FIELD_NUMBER = 1;
      private int statusCode_;
      @Override
      public boolean hasStatusCode() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      @Override
      public StatusCode getStatusCode() {
        StatusCode result = StatusCode.forNumber(statusCode_);
        return result == null ? StatusCode.SUCCESS : result;
      }
      private void setStatusCode(StatusCode value) {
        statusCode_ = value.getNumber();
        bitField0_ |= 0x00000001;
      }
      private void clearStatusCode() {
        bitField0_ = (bitField0_ & ~0x00000001);
        statusCode_ = 1;
      }

      public static final int CATEGORY_FIELD_NUMBER = 2;
      private CategoryProtos.Category category_;
      @Override
      public boolean hasCategory() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      @Override
      public CategoryProtos.Category getCategory() {
        return category_ == null ? CategoryProtos.Category.getDefaultInstance() : category_;
      }
      private void setCategory(CategoryProtos.Category value) {
        value.getClass();
    category_ = value;
        bitField0_ |= 0x00000002;
      }
      @SuppressWarnings("ReferenceEquality")
      private void mergeCategory(CategoryProtos.Category value) {
        value.getClass();
    if (category_ != null &&
          category_ != CategoryProtos.Category.getDefaultInstance()) {
        category_ =
          CategoryProtos.Category.newBuilder(category_).mergeFrom(value).buildPartial();
    } else {
      category_ = value;
        }
        bitField0_ |= 0x00000002;
      }
      private void clearCategory() {  category_ = null;
        bitField0_ = (bitField0_ & ~0x00000002);
      }

      public static final int THREAT_NAME_FIELD_NUMBER = 3;
      private String threatName_;
      @Override
      public boolean hasThreatName() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      @Override
      public String getThreatName() {
        return threatName_;
      }
      @Override
      public ByteString
          getThreatNameBytes() {
        return ByteString.copyFromUtf8(threatName_);
      }
      private void setThreatName(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000004;
        threatName_ = value;
      }
      private void clearThreatName() {
        bitField0_ = (bitField0_ & ~0x00000004);
        threatName_ = getDefaultInstance().getThreatName();
      }
      private void setThreatNameBytes(
          ByteString value) {
        threatName_ = value.toStringUtf8();
        bitField0_ |= 0x00000004;
      }

      public static final int LABS_URI_ID_FIELD_NUMBER = 4;
      private int labsUriId_;
      @Override
      public boolean hasLabsUriId() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      @Override
      public int getLabsUriId() {
        return labsUriId_;
      }
      private void setLabsUriId(int value) {
        bitField0_ |= 0x00000008;
        labsUriId_ = value;
      }
      private void clearLabsUriId() {
        bitField0_ = (bitField0_ & ~0x00000008);
        labsUriId_ = 0;
      }

      public static final int REPUTATION_FIELD_NUMBER = 5;
      private ReputationProtos.Reputation reputation_;
      @Override
      public boolean hasReputation() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      @Override
      public ReputationProtos.Reputation getReputation() {
        return reputation_ == null ? ReputationProtos.Reputation.getDefaultInstance() : reputation_;
      }
      private void setReputation(ReputationProtos.Reputation value) {
        value.getClass();
    reputation_ = value;
        bitField0_ |= 0x00000010;
      }
      @SuppressWarnings("ReferenceEquality")
      private void mergeReputation(ReputationProtos.Reputation value) {
        value.getClass();
    if (reputation_ != null &&
          reputation_ != ReputationProtos.Reputation.getDefaultInstance()) {
        reputation_ =
          ReputationProtos.Reputation.newBuilder(reputation_).mergeFrom(value).buildPartial();
    } else {
      reputation_ = value;
        }
        bitField0_ |= 0x00000010;
      }
      private void clearReputation() {  reputation_ = null;
        bitField0_ = (bitField0_ & ~0x00000010);
      }

      public static final int TTL_FIELD_NUMBER = 6;
      private int ttl_;
      @Override
      public boolean hasTtl() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      @Override
      public int getTtl() {
        return ttl_;
      }
      private void setTtl(int value) {
        bitField0_ |= 0x00000020;
        ttl_ = value;
      }
      private void clearTtl() {
        bitField0_ = (bitField0_ & ~0x00000020);
        ttl_ = 300;
      }

      public static final int IP_ENDPOINT_COUNT_FIELD_NUMBER = 7;
      private int ipEndpointCount_;
      @Override
      public boolean hasIpEndpointCount() {
        return ((bitField0_ & 0x00000040) != 0);
      }
      @Override
      public int getIpEndpointCount() {
        return ipEndpointCount_;
      }
      private void setIpEndpointCount(int value) {
        bitField0_ |= 0x00000040;
        ipEndpointCount_ = value;
      }
      private void clearIpEndpointCount() {
        bitField0_ = (bitField0_ & ~0x00000040);
        ipEndpointCount_ = 0;
      }

      public static final int IP_FIRST_SEEN_TIME_FIELD_NUMBER = 8;
      private int ipFirstSeenTime_;
      @Override
      public boolean hasIpFirstSeenTime() {
        return ((bitField0_ & 0x00000080) != 0);
      }
      @Override
      public int getIpFirstSeenTime() {
        return ipFirstSeenTime_;
      }
      private void setIpFirstSeenTime(int value) {
        bitField0_ |= 0x00000080;
        ipFirstSeenTime_ = value;
      }
      private void clearIpFirstSeenTime() {
        bitField0_ = (bitField0_ & ~0x00000080);
        ipFirstSeenTime_ = 0;
      }

      public static Result parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Result parseFrom(
          ByteBuffer data, 
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Result parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Result parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Result parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Result parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Result parseFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Result parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Result parseDelimitedFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Result parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Result parseFrom(
          CodedInputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Result parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(Result prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.ExtendableBuilder<
            Result, Builder> implements
          ResultOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        @Override
        public boolean hasStatusCode() {
          return instance.hasStatusCode();
        }
        @Override
        public StatusCode getStatusCode() {
          return instance.getStatusCode();
        }
        public Builder setStatusCode(StatusCode value) {
          copyOnWrite();
          instance.setStatusCode(value);
          return this;
        }
        public Builder clearStatusCode() {
          copyOnWrite();
          instance.clearStatusCode();
          return this;
        }

        @Override
        public boolean hasCategory() {
          return instance.hasCategory();
        }
        @Override
        public CategoryProtos.Category getCategory() {
          return instance.getCategory();
        }
        public Builder setCategory(CategoryProtos.Category value) {
          copyOnWrite();
          instance.setCategory(value);
          return this;
          }
        public Builder setCategory(
            CategoryProtos.Category.Builder builderForValue) {
          copyOnWrite();
          instance.setCategory(builderForValue.build());
          return this;
        }
        public Builder mergeCategory(CategoryProtos.Category value) {
          copyOnWrite();
          instance.mergeCategory(value);
          return this;
        }
        public Builder clearCategory() {  copyOnWrite();
          instance.clearCategory();
          return this;
        }

        @Override
        public boolean hasThreatName() {
          return instance.hasThreatName();
        }
        @Override
        public String getThreatName() {
          return instance.getThreatName();
        }
        @Override
        public ByteString
            getThreatNameBytes() {
          return instance.getThreatNameBytes();
        }
        public Builder setThreatName(
            String value) {
          copyOnWrite();
          instance.setThreatName(value);
          return this;
        }
        public Builder clearThreatName() {
          copyOnWrite();
          instance.clearThreatName();
          return this;
        }
        public Builder setThreatNameBytes(
            ByteString value) {
          copyOnWrite();
          instance.setThreatNameBytes(value);
          return this;
        }

        @Override
        public boolean hasLabsUriId() {
          return instance.hasLabsUriId();
        }
        @Override
        public int getLabsUriId() {
          return instance.getLabsUriId();
        }
        public Builder setLabsUriId(int value) {
          copyOnWrite();
          instance.setLabsUriId(value);
          return this;
        }
        public Builder clearLabsUriId() {
          copyOnWrite();
          instance.clearLabsUriId();
          return this;
        }

        @Override
        public boolean hasReputation() {
          return instance.hasReputation();
        }
        @Override
        public ReputationProtos.Reputation getReputation() {
          return instance.getReputation();
        }
        public Builder setReputation(ReputationProtos.Reputation value) {
          copyOnWrite();
          instance.setReputation(value);
          return this;
          }
        public Builder setReputation(
            ReputationProtos.Reputation.Builder builderForValue) {
          copyOnWrite();
          instance.setReputation(builderForValue.build());
          return this;
        }
        public Builder mergeReputation(ReputationProtos.Reputation value) {
          copyOnWrite();
          instance.mergeReputation(value);
          return this;
        }
        public Builder clearReputation() {  copyOnWrite();
          instance.clearReputation();
          return this;
        }

        @Override
        public boolean hasTtl() {
          return instance.hasTtl();
        }
        @Override
        public int getTtl() {
          return instance.getTtl();
        }
        public Builder setTtl(int value) {
          copyOnWrite();
          instance.setTtl(value);
          return this;
        }
        public Builder clearTtl() {
          copyOnWrite();
          instance.clearTtl();
          return this;
        }

        @Override
        public boolean hasIpEndpointCount() {
          return instance.hasIpEndpointCount();
        }
        @Override
        public int getIpEndpointCount() {
          return instance.getIpEndpointCount();
        }
        public Builder setIpEndpointCount(int value) {
          copyOnWrite();
          instance.setIpEndpointCount(value);
          return this;
        }
        public Builder clearIpEndpointCount() {
          copyOnWrite();
          instance.clearIpEndpointCount();
          return this;
        }

        @Override
        public boolean hasIpFirstSeenTime() {
          return instance.hasIpFirstSeenTime();
        }
        @Override
        public int getIpFirstSeenTime() {
          return instance.getIpFirstSeenTime();
        }
        public Builder setIpFirstSeenTime(int value) {
          copyOnWrite();
          instance.setIpFirstSeenTime(value);
          return this;
        }
        public Builder clearIpFirstSeenTime() {
          copyOnWrite();
          instance.clearIpFirstSeenTime();
          return this;
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Result();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              Object[] objects = new Object[] {
                "bitField0_",
                "statusCode_",
                StatusCode.internalGetVerifier(),
                "category_",
                "threatName_",
                "labsUriId_",
                "reputation_",
                "ttl_",
                "ipEndpointCount_",
                "ipFirstSeenTime_",
              };
              String info =
                  "\u0001\b\u0000\u0001\u0001\b\b\u0000\u0000\u0002\u0001\u100c\u0000\u0002\u1409" +
                  "\u0001\u0003\u1008\u0002\u0004\u100b\u0003\u0005\u1409\u0004\u0006\u100b\u0005" +
                  "\u0007\u100b\u0006\b\u100b\u0007";
              return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<Result> parser = PARSER;
            if (parser == null) {
              synchronized (Result.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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


      private static final Result DEFAULT_INSTANCE;
      static {
        Result unused;
        unused = DEFAULT_INSTANCE = new Result();
        GeneratedMessageLite.registerDefaultInstance(
          Result.class, unused);
      }

      public static Result getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<Result> PARSER;

      public static Parser<Result> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface KeyOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();

      boolean hasKey();
      String getKey();
      ByteString getKeyBytes();
    }
    public static final class Key extends
        GeneratedMessageLite<
            Key, Key.Builder> implements
        KeyOrBuilder {
      private Key() {
        key_ = "";
      }
      private int bitField0_;
      private byte memoizedIsInitialized = 2;
      public static final int KEY_FIELD_NUMBER = 1;
      private String key_;
      @Override
      public boolean hasKey() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      @Override
      public String getKey() {
        return key_;
      }
      @Override
      public ByteString
          getKeyBytes() {
        return ByteString.copyFromUtf8(key_);
      }
      private void setKey(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000001;
        key_ = value;
      }
      private void clearKey() {
        bitField0_ = (bitField0_ & ~0x00000001);
        key_ = getDefaultInstance().getKey();
      }
      private void setKeyBytes(
          ByteString value) {
        key_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }

      public static Key parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Key parseFrom(
          ByteBuffer data, 
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Key parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Key parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Key parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Key parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Key parseFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Key parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Key parseDelimitedFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Key parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Key parseFrom(
          CodedInputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Key parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(Key prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<
            Key, Builder> implements
          KeyOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        @Override
        public boolean hasKey() {
          return instance.hasKey();
        }
        @Override
        public String getKey() {
          return instance.getKey();
        }
        @Override
        public ByteString
            getKeyBytes() {
          return instance.getKeyBytes();
        }
        public Builder setKey(
            String value) {
          copyOnWrite();
          instance.setKey(value);
          return this;
        }
        public Builder clearKey() {
          copyOnWrite();
          instance.clearKey();
          return this;
        }
        public Builder setKeyBytes(
            ByteString value) {
          copyOnWrite();
          instance.setKeyBytes(value);
          return this;
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Key();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              Object[] objects = new Object[] {
                "bitField0_",
                "key_",
              };
              String info =
                  "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0001\u0001\u1508\u0000";
              return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<Key> parser = PARSER;
            if (parser == null) {
              synchronized (Key.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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


      private static final Key DEFAULT_INSTANCE;
      static {
        Key unused;
        unused = DEFAULT_INSTANCE = new Key();
        GeneratedMessageLite.registerDefaultInstance(
          Key.class, unused);
      }

      public static Key getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<Key> PARSER;

      public static Parser<Key> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface ServerControlOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
    }
    public static final class ServerControl extends
        GeneratedMessageLite<
            ServerControl, ServerControl.Builder> implements
        ServerControlOrBuilder {
      private ServerControl() {
      }

      public static ServerControl parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static ServerControl parseFrom(
          ByteBuffer data, 
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ServerControl parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static ServerControl parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ServerControl parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static ServerControl parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ServerControl parseFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static ServerControl parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static ServerControl parseDelimitedFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static ServerControl parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static ServerControl parseFrom(
          CodedInputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static ServerControl parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(ServerControl prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<
            ServerControl, Builder> implements
          ServerControlOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new ServerControl();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              String info =
                  "\u0001\u0000";
              return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, null);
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
                      new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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


      private static final ServerControl DEFAULT_INSTANCE;
      static {
        ServerControl unused;
        unused = DEFAULT_INSTANCE = new ServerControl();
        GeneratedMessageLite.registerDefaultInstance(
          ServerControl.class, unused);
      }

      public static ServerControl getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<ServerControl> PARSER;

      public static Parser<ServerControl> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface UpdateKeyOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();

      boolean hasStartAddress();
      String getStartAddress();
      ByteString
          getStartAddressBytes();

      boolean hasEndAddress();
      String getEndAddress();
      ByteString
          getEndAddressBytes();
    }
    public static final class UpdateKey extends
        GeneratedMessageLite<
            UpdateKey, UpdateKey.Builder> implements
        UpdateKeyOrBuilder {
      private UpdateKey() {
        startAddress_ = "";
        endAddress_ = "";
      }
      private int bitField0_;
      private byte memoizedIsInitialized = 2;
      public static final int START_ADDRESS_FIELD_NUMBER = 1;
      private String startAddress_;
      @Override
      public boolean hasStartAddress() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      @Override
      public String getStartAddress() {
        return startAddress_;
      }
      @Override
      public ByteString
          getStartAddressBytes() {
        return ByteString.copyFromUtf8(startAddress_);
      }
      private void setStartAddress(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000001;
        startAddress_ = value;
      }
      private void clearStartAddress() {
        bitField0_ = (bitField0_ & ~0x00000001);
        startAddress_ = getDefaultInstance().getStartAddress();
      }
      private void setStartAddressBytes(
          ByteString value) {
        startAddress_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }

      public static final int END_ADDRESS_FIELD_NUMBER = 2;
      private String endAddress_;
      @Override
      public boolean hasEndAddress() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      @Override
      public String getEndAddress() {
        return endAddress_;
      }
      @Override
      public ByteString
          getEndAddressBytes() {
        return ByteString.copyFromUtf8(endAddress_);
      }
      private void setEndAddress(
          String value) {
        value.getClass();
    bitField0_ |= 0x00000002;
        endAddress_ = value;
      }
      private void clearEndAddress() {
        bitField0_ = (bitField0_ & ~0x00000002);
        endAddress_ = getDefaultInstance().getEndAddress();
      }
      private void setEndAddressBytes(
          ByteString value) {
        endAddress_ = value.toStringUtf8();
        bitField0_ |= 0x00000002;
      }

      public static UpdateKey parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static UpdateKey parseFrom(
          ByteBuffer data, 
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static UpdateKey parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static UpdateKey parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static UpdateKey parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static UpdateKey parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static UpdateKey parseFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static UpdateKey parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static UpdateKey parseDelimitedFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static UpdateKey parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static UpdateKey parseFrom(
          CodedInputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static UpdateKey parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(UpdateKey prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<
            UpdateKey, Builder> implements
          UpdateKeyOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        @Override
        public boolean hasStartAddress() {
          return instance.hasStartAddress();
        }
        @Override
        public String getStartAddress() {
          return instance.getStartAddress();
        }
        @Override
        public ByteString
            getStartAddressBytes() {
          return instance.getStartAddressBytes();
        }
        public Builder setStartAddress(
            String value) {
          copyOnWrite();
          instance.setStartAddress(value);
          return this;
        }
        public Builder clearStartAddress() {
          copyOnWrite();
          instance.clearStartAddress();
          return this;
        }
        public Builder setStartAddressBytes(
            ByteString value) {
          copyOnWrite();
          instance.setStartAddressBytes(value);
          return this;
        }

        @Override
        public boolean hasEndAddress() {
          return instance.hasEndAddress();
        }
        @Override
        public String getEndAddress() {
          return instance.getEndAddress();
        }
        @Override
        public ByteString
            getEndAddressBytes() {
          return instance.getEndAddressBytes();
        }
        public Builder setEndAddress(
            String value) {
          copyOnWrite();
          instance.setEndAddress(value);
          return this;
        }
        public Builder clearEndAddress() {
          copyOnWrite();
          instance.clearEndAddress();
          return this;
        }
        public Builder setEndAddressBytes(
            ByteString value) {
          copyOnWrite();
          instance.setEndAddressBytes(value);
          return this;
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new UpdateKey();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              Object[] objects = new Object[] {
                "bitField0_",
                "startAddress_",
                "endAddress_",
              };
              String info =
                  "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0001\u0001\u1508\u0000" +
                  "\u0002\u1008\u0001";
              return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<UpdateKey> parser = PARSER;
            if (parser == null) {
              synchronized (UpdateKey.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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


      private static final UpdateKey DEFAULT_INSTANCE;
      static {
        UpdateKey unused;
        unused = DEFAULT_INSTANCE = new UpdateKey();
        GeneratedMessageLite.registerDefaultInstance(
          UpdateKey.class, unused);
      }

      public static UpdateKey getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<UpdateKey> PARSER;

      public static Parser<UpdateKey> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface GatheredDataOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();
    }
    public static final class GatheredData extends
        GeneratedMessageLite<
            GatheredData, GatheredData.Builder> implements
        GatheredDataOrBuilder {
      private GatheredData() {
      }

      public static GatheredData parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static GatheredData parseFrom(
          ByteBuffer data, 
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static GatheredData parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static GatheredData parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static GatheredData parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static GatheredData parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static GatheredData parseFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static GatheredData parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static GatheredData parseDelimitedFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static GatheredData parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static GatheredData parseFrom(
          CodedInputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static GatheredData parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(GatheredData prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<
            GatheredData, Builder> implements
          GatheredDataOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new GatheredData();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              String info =
                  "\u0001\u0000";
              return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, null);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<GatheredData> parser = PARSER;
            if (parser == null) {
              synchronized (GatheredData.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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


      private static final GatheredData DEFAULT_INSTANCE;
      static {
        GatheredData unused;
        unused = DEFAULT_INSTANCE = new GatheredData();
        GeneratedMessageLite.registerDefaultInstance(
          GatheredData.class, unused);
      }

      public static GatheredData getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<GatheredData> PARSER;

      public static Parser<GatheredData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface QueryOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();

      <Type> Type getExtension(ExtensionLite<Query, Type> extension);

      <Type> Type getExtension(ExtensionLite<Query, List<Type>> extension, int index);

      <Type> int getExtensionCount(ExtensionLite<Query, List<Type>> extension);

      <Type> boolean hasExtension(ExtensionLite<Query, Type> extension);

      boolean hasKey();
      Key getKey();

      boolean hasGatheredData();
      GatheredData getGatheredData();

      boolean hasLinkId();
      int getLinkId();
    }
    public static final class Query extends
        GeneratedMessageLite.ExtendableMessage<
            Query, Query.Builder> implements
        QueryOrBuilder {
      private Query() {
      }
      private int bitField0_;
      private byte memoizedIsInitialized = 2;
      public static final int KEY_FIELD_NUMBER = 1;
      private Key key_;
      @Override
      public boolean hasKey() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      @Override
      public Key getKey() {
        return key_ == null ? Key.getDefaultInstance() : key_;
      }
      private void setKey(Key value) {
        value.getClass();
    key_ = value;
        bitField0_ |= 0x00000001;
      }
      @SuppressWarnings("ReferenceEquality")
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
      private void clearKey() {  key_ = null;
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
      private void setGatheredData(GatheredData value) {
        value.getClass();
    gatheredData_ = value;
        bitField0_ |= 0x00000002;
      }
      @SuppressWarnings("ReferenceEquality")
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
      private void clearGatheredData() {  gatheredData_ = null;
        bitField0_ = (bitField0_ & ~0x00000002);
      }

      public static final int LINK_ID_FIELD_NUMBER = 3;
      private int linkId_;
      @Override
      public boolean hasLinkId() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      @Override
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

      public static Query parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Query parseFrom(
          ByteBuffer data, 
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Query parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Query parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Query parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Query parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Query parseFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Query parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Query parseDelimitedFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Query parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Query parseFrom(
          CodedInputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Query parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(Query prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.ExtendableBuilder<
            Query, Builder> implements
          QueryOrBuilder {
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
          instance.setKey(value);
          return this;
          }
        public Builder setKey(
            Key.Builder builderForValue) {
          copyOnWrite();
          instance.setKey(builderForValue.build());
          return this;
        }
        public Builder mergeKey(Key value) {
          copyOnWrite();
          instance.mergeKey(value);
          return this;
        }
        public Builder clearKey() {  copyOnWrite();
          instance.clearKey();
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
          instance.setGatheredData(value);
          return this;
          }
        public Builder setGatheredData(
            GatheredData.Builder builderForValue) {
          copyOnWrite();
          instance.setGatheredData(builderForValue.build());
          return this;
        }
        public Builder mergeGatheredData(GatheredData value) {
          copyOnWrite();
          instance.mergeGatheredData(value);
          return this;
        }
        public Builder clearGatheredData() {  copyOnWrite();
          instance.clearGatheredData();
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
          instance.setLinkId(value);
          return this;
        }
        public Builder clearLinkId() {
          copyOnWrite();
          instance.clearLinkId();
          return this;
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Query();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              Object[] objects = new Object[] {
                "bitField0_",
                "key_",
                "gatheredData_",
                "linkId_",
              };
              String info =
                  "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0001\u0001\u1509\u0000" +
                  "\u0002\u1009\u0001\u0003\u100b\u0002";
              return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<Query> parser = PARSER;
            if (parser == null) {
              synchronized (Query.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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


      private static final Query DEFAULT_INSTANCE;
      static {
        Query unused;
        unused = DEFAULT_INSTANCE = new Query();
        GeneratedMessageLite.registerDefaultInstance(
          Query.class, unused);
      }

      public static Query getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<Query> PARSER;

      public static Parser<Query> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface FeedbackOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();

      boolean hasKey();
      Key getKey();

      boolean hasGatheredData();
      GatheredData getGatheredData();

      boolean hasResult();
      Result getResult();

      boolean hasLinkId();
      int getLinkId();
    }
    public static final class Feedback extends
        GeneratedMessageLite<
            Feedback, Feedback.Builder> implements
        FeedbackOrBuilder {
      private Feedback() {
      }
      private int bitField0_;
      private byte memoizedIsInitialized = 2;
      public static final int KEY_FIELD_NUMBER = 1;
      private Key key_;
      @Override
      public boolean hasKey() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      @Override
      public Key getKey() {
        return key_ == null ? Key.getDefaultInstance() : key_;
      }
      private void setKey(Key value) {
        value.getClass();
    key_ = value;
        bitField0_ |= 0x00000001;
      }
      @SuppressWarnings("ReferenceEquality")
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
      private void clearKey() {  key_ = null;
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
      private void setGatheredData(GatheredData value) {
        value.getClass();
    gatheredData_ = value;
        bitField0_ |= 0x00000002;
      }
      @SuppressWarnings("ReferenceEquality")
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
      private void clearGatheredData() {  gatheredData_ = null;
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
      private void setResult(Result value) {
        value.getClass();
    result_ = value;
        bitField0_ |= 0x00000004;
      }
      @SuppressWarnings("ReferenceEquality")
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
      private void clearResult() {  result_ = null;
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

      public static Feedback parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Feedback parseFrom(
          ByteBuffer data, 
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Feedback parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Feedback parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Feedback parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Feedback parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Feedback parseFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Feedback parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Feedback parseDelimitedFrom(InputStream input)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Feedback parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Feedback parseFrom(
          CodedInputStream input)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Feedback parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(Feedback prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<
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
          instance.setKey(value);
          return this;
          }
        public Builder setKey(
            Key.Builder builderForValue) {
          copyOnWrite();
          instance.setKey(builderForValue.build());
          return this;
        }
        public Builder mergeKey(Key value) {
          copyOnWrite();
          instance.mergeKey(value);
          return this;
        }
        public Builder clearKey() {  copyOnWrite();
          instance.clearKey();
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
          instance.setGatheredData(value);
          return this;
          }
        public Builder setGatheredData(
            GatheredData.Builder builderForValue) {
          copyOnWrite();
          instance.setGatheredData(builderForValue.build());
          return this;
        }
        public Builder mergeGatheredData(GatheredData value) {
          copyOnWrite();
          instance.mergeGatheredData(value);
          return this;
        }
        public Builder clearGatheredData() {  copyOnWrite();
          instance.clearGatheredData();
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
          instance.setResult(value);
          return this;
          }
        public Builder setResult(
            Result.Builder builderForValue) {
          copyOnWrite();
          instance.setResult(builderForValue.build());
          return this;
        }
        public Builder mergeResult(Result value) {
          copyOnWrite();
          instance.mergeResult(value);
          return this;
        }
        public Builder clearResult() {  copyOnWrite();
          instance.clearResult();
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
          instance.setLinkId(value);
          return this;
        }
        public Builder clearLinkId() {
          copyOnWrite();
          instance.clearLinkId();
          return this;
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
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
              Object[] objects = new Object[] {
                "bitField0_",
                "key_",
                "gatheredData_",
                "result_",
                "linkId_",
              };
              String info =
                  "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0002\u0001\u1509\u0000" +
                  "\u0002\u1009\u0001\u0003\u1409\u0002\u0004\u100b\u0003";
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
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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


      private static final Feedback DEFAULT_INSTANCE;
      static {
        Feedback unused;
        unused = DEFAULT_INSTANCE = new Feedback();
        GeneratedMessageLite.registerDefaultInstance(
          Feedback.class, unused);
      }

      public static Feedback getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<Feedback> PARSER;

      public static Parser<Feedback> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }
  }
}
