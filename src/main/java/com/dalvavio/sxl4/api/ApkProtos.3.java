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

public final class ApkProtos {

    public interface ApkOrBuilder extends MessageLiteOrBuilder{
        @Override
        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }
    public static final class Apk extends GeneratedMessageLite<Apk, Apk.Builder> implements ApkOrBuilder{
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

        private static volatile Parser<Apk> PARSER;

        public static final class Builder extends GeneratedMessageLite.Builder<Apk, Builder> implements ApkOrBuilder{
            private Builder(){
                super(Apk.defaultInstance());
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

    }

}
