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

public final class FileProtos {

  public interface FileOrBuilder extends
      MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }

  public static final class File extends
      GeneratedMessageLite<
          File, File.Builder> implements
      FileOrBuilder {

    private static volatile Parser<File> PARSER;

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          File, Builder> implements
        FileOrBuilder {
      private Builder() {
        super(File.defaultInstanceForBuilder());
      }

    }

    public interface ResultOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      @Override
      boolean isInitialized();

      boolean hasStatusCode();
      Result.StatusCode getStatusCode();

      boolean hasSubmit();
      Result.Submit getSubmit();

      boolean hasDetection();
      Result.Detection getDetection();

      boolean hasReputation();
      ReputationProtos.Reputation getReputation();

      boolean hasObsoleteIdentityName();
      String getObsoleteIdentityName();
      com.google.protobuf.ByteString
          getObsoleteIdentityNameBytes();

      boolean hasObsoleteAction();
      Result.Submit getObsoleteAction();

      boolean hasObsoleteDetection();
      Result.Detection.DetectionStatus getObsoleteDetection();

      boolean hasTtl();
      int getTtl();

      <Type> boolean hasExtension(ExtensionLite<Result, Type> extension);

      <Type> int getExtensionCount(ExtensionLite<Result, List<Type>> extension);

      <Type> Type getExtension(ExtensionLite<Result, Type> extension);

      <Type> Type getExtension(ExtensionLite<Result, List<Type>> extension, int index);
    }

    public static final class Result extends
        GeneratedMessageLite.ExtendableMessage<
            Result, Result.Builder> implements
        ResultOrBuilder {

      private static volatile Parser<Result> PARSER;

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

    }
  }
}
