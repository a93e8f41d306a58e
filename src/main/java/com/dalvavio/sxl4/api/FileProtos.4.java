package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class FileProtos {

  public interface FileOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }

  public static final class File extends
      GeneratedMessageLite<File, File.Builder> implements FileOrBuilder {
    private static volatile Parser<File> PARSER;
    private static final File DEFAULT_INSTANCE = new File();

    public static final class Builder extends
        GeneratedMessageLite.Builder<File, Builder> implements FileOrBuilder {
      private Builder() {
        super(File.defaultFileInstance());
      }
    }

    public interface ResultOrBuilder extends MessageLiteOrBuilder {
      @Override
      MessageLite getDefaultInstanceForType();

      Result.Detection getDetection();

      Object getExtension(ExtensionLite extension);

      Object getExtension(ExtensionLite extension, int index);

      int getExtensionCount(ExtensionLite extension);

      Result.Submit getObsoleteAction();

      Result.Detection.DetectionStatus getObsoleteDetection();

      String getObsoleteIdentityName();

      ByteString getObsoleteIdentityNameBytes();

      ReputationProtos.Reputation getReputation();

      Result.StatusCode getStatusCode();

      Result.Submit getSubmit();

      int getTtl();

      boolean hasDetection();

      boolean hasExtension(ExtensionLite extension);

      boolean hasObsoleteAction();

      boolean hasObsoleteDetection();

      boolean hasObsoleteIdentityName();

      boolean hasReputation();

      boolean hasStatusCode();

      boolean hasSubmit();

      boolean hasTtl();

      @Override
      boolean isInitialized();
    }

    public static final class Result extends
        GeneratedMessageLite.ExtendableMessage<Result, Result.Builder> implements
        ResultOrBuilder {
      private static volatile Parser<Result> PARSER;
      private static final Result DEFAULT_INSTANCE = new Result();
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
    }
  }
}
