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
import java.util.List;

public final class ReputationProtos {

    private ReputationProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public static final class Reputation extends GeneratedMessageLite<Reputation, Reputation.Builder> implements ReputationOrBuilder {
        public static final int ACTION_FIELD_NUMBER = 2;
        private static final Reputation DEFAULT_INSTANCE = new Reputation();
        public static final int SAMPLING_RATE_FIELD_NUMBER = 3;
        public static final int SCORE_FIELD_NUMBER = 1;
        private static volatile Parser<Reputation> PARSER;
        // Unknown action numbers fall back to SUBMIT_GATHERED_DATA
        private static final Internal.ListAdapter.Converter<Integer, Action> action_converter_ = new Internal.ListAdapter.Converter<Integer, Action>() {
            @Override
            public Action convert(Integer i) {
                Action action = Action.forNumber(i.intValue());
                return action == null ? Action.SUBMIT_GATHERED_DATA : action;
            }
        };
        private int actionMemoizedSerializedSize;
        private Internal.IntList action_ = GeneratedMessageLite.emptyIntList();
        private int bitField0_;
        private byte memoizedIsInitialized = 2;
        private int samplingRate_;
        private int score_;

        static {
            GeneratedMessageLite.registerDefaultInstance(Reputation.class, DEFAULT_INSTANCE);
        }

        private Reputation() {
        }

        static void appendAction(Reputation reputation, Action action) {
            reputation.addAction(action);
        }

        static void appendAllActions(Reputation reputation, Iterable iterable) {
            reputation.addAllAction(iterable);
        }

        static void resetAction(Reputation reputation) {
            reputation.clearAction();
        }

        static void resetSamplingRate(Reputation reputation) {
            reputation.clearSamplingRate();
        }

        static void resetScore(Reputation reputation) {
            reputation.clearScore();
        }

        static void replaceAction(Reputation reputation, int i, Action action) {
            reputation.setAction(i, action);
        }

        static void replaceSamplingRate(Reputation reputation, int i) {
            reputation.setSamplingRate(i);
        }

        static void replaceScore(Reputation reputation, int i) {
            reputation.setScore(i);
        }

        public static Parser<Reputation> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        static Reputation defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Reputation getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Reputation parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Reputation parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Reputation parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Reputation parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static Reputation parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Reputation parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static Reputation parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Reputation parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Reputation parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Reputation parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Reputation parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Reputation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder(Reputation reputation) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(reputation);
        }

        private void addAction(Action action) {
            action.getClass();
            ensureActionIsMutable();
            this.action_.addInt(action.getNumber());
        }

        private void addAllAction(Iterable<? extends Action> iterable) {
            ensureActionIsMutable();
            for (Action action : iterable) {
                this.action_.addInt(action.getNumber());
            }
        }

        private void clearAction() {
            this.action_ = GeneratedMessageLite.emptyIntList();
        }

        private void clearSamplingRate() {
            this.bitField0_ &= -3;
            this.samplingRate_ = 0;
        }

        private void clearScore() {
            this.bitField0_ &= -2;
            this.score_ = 0;
        }

        private void ensureActionIsMutable() {
            Internal.IntList list = this.action_;
            if (list.isModifiable()) {
                return;
            }
            this.action_ = GeneratedMessageLite.mutableCopy(list);
        }

        private void setAction(int i, Action action) {
            action.getClass();
            ensureActionIsMutable();
            this.action_.setInt(i, action.getNumber());
        }

        private void setSamplingRate(int i) {
            this.bitField0_ |= 2;
            this.samplingRate_ = i;
        }

        private void setScore(int i) {
            this.bitField0_ |= 1;
            this.score_ = i;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Reputation();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\0\u0001\u0001\u0003\u0003\0\u0001\u0001\u0001\u150b\0\u0002,\u0003\u100b\u0001", new Object[]{"bitField0_", "score_", "action_", Action.internalGetVerifier(), "samplingRate_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Reputation> parser = PARSER;
                    if (parser == null) {
                        synchronized (Reputation.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf(this.memoizedIsInitialized);
                case SET_MEMOIZED_IS_INITIALIZED:
                    this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public Action getAction(int i) {
            return action_converter_.convert(Integer.valueOf(this.action_.getInt(i)));
        }

        @Override
        public int getActionCount() {
            return this.action_.size();
        }

        @Override
        public List<Action> getActionList() {
            return new Internal.ListAdapter<>(this.action_, action_converter_);
        }

        @Override
        public int getSamplingRate() {
            return this.samplingRate_;
        }

        @Override
        public int getScore() {
            return this.score_;
        }

        @Override
        public boolean hasSamplingRate() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public boolean hasScore() {
            return (this.bitField0_ & 1) != 0;
        }

        public enum Action implements Internal.EnumLite {
            SUBMIT_GATHERED_DATA(1),
            IGNORE_GATHERED_DATA(2),
            SEND_BACK_RESULT(3);
            
            public static final int IGNORE_GATHERED_DATA_VALUE = 2;
            public static final int SEND_BACK_RESULT_VALUE = 3;
            public static final int SUBMIT_GATHERED_DATA_VALUE = 1;
            private static final Internal.EnumLiteMap<Action> internalValueMap = new Internal.EnumLiteMap<Action>() {
                @Override
                public Action findValueByNumber(int i) {
                    return Action.forNumber(i);
                }
            };
            private final int value;

            private static final class ActionVerifier implements Internal.EnumVerifier {
                static final Internal.EnumVerifier INSTANCE = new ActionVerifier();

                private ActionVerifier() {
                }

                @Override
                public boolean isInRange(int i) {
                    return Action.forNumber(i) != null;
                }
            }

            @Deprecated
            public static Action valueOf(int i) {
                return forNumber(i);
            }

            public static Action forNumber(int i) {
                if (i == 1) {
                    return SUBMIT_GATHERED_DATA;
                }
                if (i == 2) {
                    return IGNORE_GATHERED_DATA;
                }
                if (i != 3) {
                    return null;
                }
                return SEND_BACK_RESULT;
            }

            public static Internal.EnumLiteMap<Action> internalGetValueMap() {
                return internalValueMap;
            }

            public static Internal.EnumVerifier internalGetVerifier() {
                return ActionVerifier.INSTANCE;
            }

            @Override
            public final int getNumber() {
                return this.value;
            }

            private Action(int i) {
                this.value = i;
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Reputation, Builder> implements ReputationOrBuilder {
            private Builder() {
                super(Reputation.defaultInstance());
            }

            public Builder addAction(Action action) {
                copyOnWrite();
                Reputation.appendAction(this.instance, action);
                return this;
            }

            public Builder addAllAction(Iterable<? extends Action> iterable) {
                copyOnWrite();
                Reputation.appendAllActions(this.instance, iterable);
                return this;
            }

            public Builder clearAction() {
                copyOnWrite();
                Reputation.resetAction(this.instance);
                return this;
            }

            public Builder clearSamplingRate() {
                copyOnWrite();
                Reputation.resetSamplingRate(this.instance);
                return this;
            }

            public Builder clearScore() {
                copyOnWrite();
                Reputation.resetScore(this.instance);
                return this;
            }

            @Override
            public Action getAction(int i) {
                return this.instance.getAction(i);
            }

            @Override
            public int getActionCount() {
                return this.instance.getActionCount();
            }

            @Override
            public List<Action> getActionList() {
                return ((Reputation) this.instance).getActionList();
            }

            @Override
            public int getSamplingRate() {
                return this.instance.getSamplingRate();
            }

            @Override
            public int getScore() {
                return this.instance.getScore();
            }

            @Override
            public boolean hasSamplingRate() {
                return this.instance.hasSamplingRate();
            }

            @Override
            public boolean hasScore() {
                return this.instance.hasScore();
            }

            public Builder setAction(int i, Action action) {
                copyOnWrite();
                Reputation.replaceAction(this.instance, i, action);
                return this;
            }

            public Builder setSamplingRate(int i) {
                copyOnWrite();
                Reputation.replaceSamplingRate(this.instance, i);
                return this;
            }

            public Builder setScore(int i) {
                copyOnWrite();
                Reputation.replaceScore(this.instance, i);
                return this;
            }
        }
    }

    public interface ReputationOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        Reputation.Action getAction(int i);

        int getActionCount();

        List<Reputation.Action> getActionList();

        int getSamplingRate();

        int getScore();

        boolean hasSamplingRate();

        boolean hasScore();

        @Override
        boolean isInitialized();
    }
}
