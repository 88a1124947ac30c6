package solromex;

/**
 * Holder for the message and enum types; it has no instances.
 */
public  final class Common {
    private Common() {}
    /**
     * There are no extensions to register, so the registry is left unchanged.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    
    /**
     * BanInfo has three optional fields. Each has a presence bit in bitField0_: ban_type 0x1,
     * ban_time 0x2 and ban_reason 0x4.
     */
    public static final class BanInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    BanInfo, BanInfo.Builder> implements
            BanInfoOrBuilder {
        private BanInfo() {
            // Starts as an empty string so getBanReason never returns null, even when the field is
            // absent.
            banReason_ = "";
        }
        private int bitField0_;
        public static final int BAN_TYPE_FIELD_NUMBER = 1;
        private int banType_;
        /**
         * <pre>
         *用户封号
         * </pre>
         *
         * <code>optional int32 ban_type = 1;</code>
         */
        public boolean hasBanType() {
            // Presence is tracked separately from the value, so a ban_type explicitly set to 0
            // still reports present and is written out.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <pre>
         *用户封号
         * </pre>
         *
         * <code>optional int32 ban_type = 1;</code>
         */
        public int getBanType() {
            // Returns 0 when the field is absent; use hasBanType to tell an absent value from a
            // zero value.
            return banType_;
        }
        /**
         * <pre>
         *用户封号
         * </pre>
         *
         * <code>optional int32 ban_type = 1;</code>
         */
        private void setBanType(int value) {
            bitField0_ |= 0x00000001;
            banType_ = value;
        }
        /**
         * <pre>
         *用户封号
         * </pre>
         *
         * <code>optional int32 ban_type = 1;</code>
         */
        private void clearBanType() {
            // Both the bit and the value are reset, so a later has call and get call agree with a
            // fresh instance.
            bitField0_ = (bitField0_ & ~0x00000001);
            banType_ = 0;
        }

        public static final int BAN_TIME_FIELD_NUMBER = 2;
        private int banTime_;
        /**
         * <code>optional uint32 ban_time = 2;</code>
         */
        public boolean hasBanTime() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional uint32 ban_time = 2;</code>
         */
        public int getBanTime() {
            // ban_time is uint32 but is held in a Java int, so values of 2^31 and above read as
            // negative. For example, 3000000000 reads as -1294967296; use Integer.toUnsignedLong
            // for the real value.
            return banTime_;
        }
        /**
         * <code>optional uint32 ban_time = 2;</code>
         */
        private void setBanTime(int value) {
            bitField0_ |= 0x00000002;
            // Any int is accepted. Negative ints are sent as their unsigned 32-bit form, so they
            // round-trip through readUInt32 unchanged.
            banTime_ = value;
        }
        /**
         * <code>optional uint32 ban_time = 2;</code>
         */
        private void clearBanTime() {
            bitField0_ = (bitField0_ & ~0x00000002);
            banTime_ = 0;
        }

        public static final int BAN_REASON_FIELD_NUMBER = 3;
        private java.lang.String banReason_;
        /**
         * <pre>
         *封禁原因
         * </pre>
         *
         * <code>optional string ban_reason = 3;</code>
         */
        public boolean hasBanReason() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <pre>
         *封禁原因
         * </pre>
         *
         * <code>optional string ban_reason = 3;</code>
         */
        public java.lang.String getBanReason() {
            return banReason_;
        }
        /**
         * <pre>
         *封禁原因
         * </pre>
         *
         * <code>optional string ban_reason = 3;</code>
         */
        public com.google.protobuf.ByteString
        getBanReasonBytes() {
            // A new UTF-8 encoding is made on every call, because only the String form is stored.
            return com.google.protobuf.ByteString.copyFromUtf8(banReason_);
        }
        /**
         * <pre>
         *封禁原因
         * </pre>
         *
         * <code>optional string ban_reason = 3;</code>
         */
        private void setBanReason(
                java.lang.String value) {
            // Null is rejected so the presence bit is never set with a missing value.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            banReason_ = value;
        }
        /**
         * <pre>
         *封禁原因
         * </pre>
         *
         * <code>optional string ban_reason = 3;</code>
         */
        private void clearBanReason() {
            bitField0_ = (bitField0_ & ~0x00000004);
            // Clearing restores the default instance's value, an empty string, as well as dropping
            // the presence bit.
            banReason_ = getDefaultInstance().getBanReason();
        }
        /**
         * <pre>
         *封禁原因
         * </pre>
         *
         * <code>optional string ban_reason = 3;</code>
         */
        private void setBanReasonBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            // Bytes that are not valid UTF-8 are decoded with replacement characters, so the
            // stored text may differ from the bytes given.
            banReason_ = value.toStringUtf8();
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Only fields whose presence bit is set are written, so an unset field and a field
            // holding its default value differ on the wire.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // int32 values are sign-extended, so a negative ban_type takes 10 bytes on the
                // wire instead of at most 5.
                output.writeInt32(1, banType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Written with its unsigned 32-bit encoding, so the value takes at most 5 bytes
                // even when negative in Java.
                output.writeUInt32(2, banTime_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // The string goes out with a length prefix under tag 26.
                output.writeString(3, getBanReason());
            }
            // Unknown fields kept from parsing are written last, after all known fields.
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // memoizedSerializedSize holds -1 until it is first computed. Afterwards the cached
            // value is returned, which is valid only because a built message no longer changes.
            if (size != -1) return size;

            size = 0;
            // Each branch mirrors a branch of writeTo. Adding a field to one without the other
            // would make the cached size disagree with the bytes written.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(1, banType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(2, banTime_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getBanReason());
            }
            // Unknown fields must be counted too, because writeTo emits them.
            size += unknownFields.getSerializedSize();
            // The cached size is what writeTo relies on for nested length prefixes, so it must
            // match exactly what writeTo emits.
            memoizedSerializedSize = size;
            return size;
        }

        public static BanInfo parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Malformed input raises InvalidProtocolBufferException rather than returning a
            // partial message.
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static BanInfo parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static BanInfo parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static BanInfo parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static BanInfo parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static BanInfo parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length first and then exactly that many bytes.
         */
        public static BanInfo parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static BanInfo parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static BanInfo parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static BanInfo parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // The builder starts from the shared default and copies it on the first change.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(BanInfo prototype) {
            // Starts from the empty default and merges the prototype in, so only fields present in
            // the prototype are carried over.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Reads go straight to the wrapped instance. Writes first copy it, so built messages never
         * change.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        BanInfo, Builder> implements
                BanInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             *用户封号
             * </pre>
             *
             * <code>optional int32 ban_type = 1;</code>
             */
            public boolean hasBanType() {
                return instance.hasBanType();
            }
            /**
             * <pre>
             *用户封号
             * </pre>
             *
             * <code>optional int32 ban_type = 1;</code>
             */
            public int getBanType() {
                return instance.getBanType();
            }
            /**
             * <pre>
             *用户封号
             * </pre>
             *
             * <code>optional int32 ban_type = 1;</code>
             */
            public Builder setBanType(int value) {
                // copyOnWrite gives the builder its own instance before any change, so messages
                // already built from it, and the shared default, stay unchanged.
                copyOnWrite();
                instance.setBanType(value);
                return this;
            }
            /**
             * <pre>
             *用户封号
             * </pre>
             *
             * <code>optional int32 ban_type = 1;</code>
             */
            public Builder clearBanType() {
                copyOnWrite();
                instance.clearBanType();
                return this;
            }

            /**
             * <code>optional uint32 ban_time = 2;</code>
             */
            public boolean hasBanTime() {
                return instance.hasBanTime();
            }
            /**
             * <code>optional uint32 ban_time = 2;</code>
             */
            public int getBanTime() {
                return instance.getBanTime();
            }
            /**
             * <code>optional uint32 ban_time = 2;</code>
             */
            public Builder setBanTime(int value) {
                copyOnWrite();
                instance.setBanTime(value);
                return this;
            }
            /**
             * <code>optional uint32 ban_time = 2;</code>
             */
            public Builder clearBanTime() {
                copyOnWrite();
                instance.clearBanTime();
                return this;
            }

            /**
             * <pre>
             *封禁原因
             * </pre>
             *
             * <code>optional string ban_reason = 3;</code>
             */
            public boolean hasBanReason() {
                return instance.hasBanReason();
            }
            /**
             * <pre>
             *封禁原因
             * </pre>
             *
             * <code>optional string ban_reason = 3;</code>
             */
            public java.lang.String getBanReason() {
                return instance.getBanReason();
            }
            /**
             * <pre>
             *封禁原因
             * </pre>
             *
             * <code>optional string ban_reason = 3;</code>
             */
            public com.google.protobuf.ByteString
            getBanReasonBytes() {
                return instance.getBanReasonBytes();
            }
            /**
             * <pre>
             *封禁原因
             * </pre>
             *
             * <code>optional string ban_reason = 3;</code>
             */
            public Builder setBanReason(
                    java.lang.String value) {
                copyOnWrite();
                instance.setBanReason(value);
                return this;
            }
            /**
             * <pre>
             *封禁原因
             * </pre>
             *
             * <code>optional string ban_reason = 3;</code>
             */
            public Builder clearBanReason() {
                copyOnWrite();
                instance.clearBanReason();
                return this;
            }
            /**
             * <pre>
             *封禁原因
             * </pre>
             *
             * <code>optional string ban_reason = 3;</code>
             */
            public Builder setBanReasonBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBanReasonBytes(value);
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new BanInfo();
                }
                case IS_INITIALIZED: {
                    // Any non-null result reports the message as initialized. No field here is
                    // required, so every instance passes.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // There are no mutable collections in BanInfo, so nothing needs freezing.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    BanInfo other = (BanInfo) arg1;
                    banType_ = visitor.visitInt(hasBanType(), banType_,
                            other.hasBanType(), other.banType_);
                    banTime_ = visitor.visitInt(hasBanTime(), banTime_,
                            other.hasBanTime(), other.banTime_);
                    banReason_ = visitor.visitString(hasBanReason(), banReason_,
                            other.hasBanReason(), other.banReason_);
                    // Presence bits are combined only during a merge. Other visitors, such as
                    // equality checks, must not change this message's bits.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        // OR-ing keeps every field set on either side as present after the merge.
                        // The value chosen for each field is decided by the visitor above.
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                // Tag 0 means the input has no more bytes, or the current limit
                                // has been reached, and it ends this message.
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unrecognised fields are kept in unknownFields, so they are
                                    // written back out by writeTo. A false return means an
                                    // end-group tag was seen, which also ends this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tags are (field number << 3) | wire type. So 8 is field 1
                                // varint, 16 is field 2 varint, and 26 is field 3
                                // length-delimited. A later occurrence of the same field
                                // overwrites the earlier value.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    banType_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    banTime_ = input.readUInt32();
                                    break;
                                }
                                // The string is read fully before the presence bit is set, so a
                                // read failure leaves ban_reason's bit unchanged.
                                case 26: {
                                    java.lang.String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    banReason_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // The checked parse error is wrapped in an unchecked exception, because
                        // dynamicMethod cannot throw checked exceptions. The partially filled
                        // message is attached so callers can see what was read.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Plain I/O failures are turned into a protocol exception carrying the
                        // same message, so callers handle one exception type for both causes.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    // The message has already been filled in place; the returned value is not the
                    // parsed data.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation. PARSER is volatile so that a thread skipping the
                    // lock still sees a fully built parser.
                    if (PARSER == null) {
                        synchronized (BanInfo.class) {
                            // Checked again inside the lock, because another thread may have
                            // created the parser while this one was waiting.
                            if (PARSER == null) {
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<BanInfo>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
            }
            // Every MethodToInvoke value handled by this message returns above; any other value is
            // refused.
            throw new UnsupportedOperationException();
        }


        private static final BanInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new BanInfo();
            // The default instance is shared by every builder and parser of this type, so it is
            // frozen straight after construction.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static BanInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created on first request through GET_PARSER and then reused.
         */
        private static volatile com.google.protobuf.Parser<BanInfo> PARSER;

        /**
         * Returns the same parser instance on every call once it is created.
         */
        public static com.google.protobuf.Parser<BanInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface BanInfoOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <pre>
         *用户封号
         * </pre>
         *
         * <code>optional int32 ban_type = 1;</code>
         */
        boolean hasBanType();
        /**
         * <pre>
         *用户封号
         * </pre>
         *
         * <code>optional int32 ban_type = 1;</code>
         */
        int getBanType();

        /**
         * <code>optional uint32 ban_time = 2;</code>
         */
        boolean hasBanTime();
        /**
         * <code>optional uint32 ban_time = 2;</code>
         */
        int getBanTime();

        /**
         * <pre>
         *封禁原因
         * </pre>
         *
         * <code>optional string ban_reason = 3;</code>
         */
        boolean hasBanReason();
        /**
         * <pre>
         *封禁原因
         * </pre>
         *
         * <code>optional string ban_reason = 3;</code>
         */
        java.lang.String getBanReason();
        /**
         * <pre>
         *封禁原因
         * </pre>
         *
         * <code>optional string ban_reason = 3;</code>
         */
        com.google.protobuf.ByteString
        getBanReasonBytes();
    }
    /**
     * The enum numbers match the wire values; forNumber maps them back.
     */
    public enum GameId
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * The only member, with number 1. No member has number 0.
         */
        kGameIdSmoba(1),
        ;

        public static final int kGameIdSmoba_VALUE = 1;


        /**
         * The wire number, which can differ from ordinal(); for example kRunEnvForAll has number 0
         * but ordinal 1.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static GameId valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Unknown numbers give null rather than throwing. Callers must check for null, for example
         * when a newer sender uses a value not listed here.
         */
        public static GameId forNumber(int value) {
            switch (value) {
                case 1: return kGameIdSmoba;
                default: return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<GameId>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
                GameId> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<GameId>() {
                    // Lookups by number go through forNumber, so unknown numbers also give null
                    // here.
                    public GameId findValueByNumber(int number) {
                        return GameId.forNumber(number);
                    }
                };

        private final int value;

        private GameId(int value) {
            this.value = value;
        }
    }

    /**
     * RunEnv includes a negative value, -1, alongside 0 to 4.
     */
    public enum RunEnv
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * Negative numbers are valid enum values. As int32 they encode in 10 bytes on the wire.
         */
        kRunEnvNotOnline(-1),
        kRunEnvForAll(0),
        kRunEnvDaily(1),
        kRunEnvTest(2),
        kRunEnvExp(3),
        kRunEnvOnline(4),
        ;

        public static final int kRunEnvDaily_VALUE = 1;
        public static final int kRunEnvExp_VALUE = 3;
        public static final int kRunEnvForAll_VALUE = 0;
        public static final int kRunEnvNotOnline_VALUE = -1;
        public static final int kRunEnvOnline_VALUE = 4;
        public static final int kRunEnvTest_VALUE = 2;


        /**
         * Always use this number, not ordinal(), when storing or sending a RunEnv;
         * kRunEnvNotOnline is -1 but ordinal 0.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static RunEnv valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only -1 to 4 are mapped; every other number gives null.
         */
        public static RunEnv forNumber(int value) {
            switch (value) {
                case -1: return kRunEnvNotOnline;
                case 0: return kRunEnvForAll;
                case 1: return kRunEnvDaily;
                case 2: return kRunEnvTest;
                case 3: return kRunEnvExp;
                case 4: return kRunEnvOnline;
                default: return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<RunEnv>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
                RunEnv> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<RunEnv>() {
                    public RunEnv findValueByNumber(int number) {
                        return RunEnv.forNumber(number);
                    }
                };

        private final int value;

        private RunEnv(int value) {
            this.value = value;
        }
    }

    public interface RouteInfoOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>optional int32 server_id = 1;</code>
         */
        boolean hasServerId();
        /**
         * <code>optional int32 server_id = 1;</code>
         */
        int getServerId();

        /**
         * <code>optional uint64 room_id = 2;</code>
         */
        boolean hasRoomId();
        /**
         * <code>optional uint64 room_id = 2;</code>
         */
        long getRoomId();
    }
    /**
     * RouteInfo has two optional fields: server_id with bit 0x1 and room_id with bit 0x2.
     */
    public static final class RouteInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    RouteInfo, RouteInfo.Builder> implements
            RouteInfoOrBuilder {
        private RouteInfo() {
        }
        private int bitField0_;
        public static final int SERVER_ID_FIELD_NUMBER = 1;
        private int serverId_;
        /**
         * <code>optional int32 server_id = 1;</code>
         */
        public boolean hasServerId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional int32 server_id = 1;</code>
         */
        public int getServerId() {
            return serverId_;
        }
        /**
         * <code>optional int32 server_id = 1;</code>
         */
        private void setServerId(int value) {
            bitField0_ |= 0x00000001;
            serverId_ = value;
        }
        /**
         * <code>optional int32 server_id = 1;</code>
         */
        private void clearServerId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            serverId_ = 0;
        }

        public static final int ROOM_ID_FIELD_NUMBER = 2;
        private long roomId_;
        /**
         * <code>optional uint64 room_id = 2;</code>
         */
        public boolean hasRoomId() {
            // Field 2's bit is 0x2. Bits follow declaration order, not field numbers, in messages
            // with repeated fields.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional uint64 room_id = 2;</code>
         */
        public long getRoomId() {
            // room_id is uint64 stored in a long, so values of 2^63 and above read as negative;
            // use Long.toUnsignedString to display them.
            return roomId_;
        }
        /**
         * <code>optional uint64 room_id = 2;</code>
         */
        private void setRoomId(long value) {
            bitField0_ |= 0x00000002;
            roomId_ = value;
        }
        /**
         * <code>optional uint64 room_id = 2;</code>
         */
        private void clearRoomId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            roomId_ = 0L;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, serverId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Written as unsigned 64-bit, so a negative long takes 10 bytes and round-trips
                // unchanged.
                output.writeUInt64(2, roomId_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(1, serverId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(2, roomId_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static RouteInfo parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static RouteInfo parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RouteInfo parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static RouteInfo parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RouteInfo parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static RouteInfo parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RouteInfo parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static RouteInfo parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RouteInfo parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static RouteInfo parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(RouteInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        RouteInfo, Builder> implements
                RouteInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional int32 server_id = 1;</code>
             */
            public boolean hasServerId() {
                return instance.hasServerId();
            }
            /**
             * <code>optional int32 server_id = 1;</code>
             */
            public int getServerId() {
                return instance.getServerId();
            }
            /**
             * <code>optional int32 server_id = 1;</code>
             */
            public Builder setServerId(int value) {
                copyOnWrite();
                instance.setServerId(value);
                return this;
            }
            /**
             * <code>optional int32 server_id = 1;</code>
             */
            public Builder clearServerId() {
                copyOnWrite();
                instance.clearServerId();
                return this;
            }

            /**
             * <code>optional uint64 room_id = 2;</code>
             */
            public boolean hasRoomId() {
                return instance.hasRoomId();
            }
            /**
             * <code>optional uint64 room_id = 2;</code>
             */
            public long getRoomId() {
                return instance.getRoomId();
            }
            /**
             * <code>optional uint64 room_id = 2;</code>
             */
            public Builder setRoomId(long value) {
                copyOnWrite();
                instance.setRoomId(value);
                return this;
            }
            /**
             * <code>optional uint64 room_id = 2;</code>
             */
            public Builder clearRoomId() {
                copyOnWrite();
                instance.clearRoomId();
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RouteInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    RouteInfo other = (RouteInfo) arg1;
                    serverId_ = visitor.visitInt(hasServerId(), serverId_,
                            other.hasServerId(), other.serverId_);
                    roomId_ = visitor.visitLong(hasRoomId(), roomId_,
                            other.hasRoomId(), other.roomId_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    serverId_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    // readUInt64 returns the raw 64 bits, which matches the
                                    // unsigned encoding used in writeTo.
                                    roomId_ = input.readUInt64();
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // As in the other messages, parse errors are wrapped unchecked with the
                        // partial message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    // Parsed fields are already stored in this instance.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (RouteInfo.class) {
                            if (PARSER == null) {
                                // Built against the default instance, which the parser uses to
                                // create new messages.
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<RouteInfo>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final RouteInfo DEFAULT_INSTANCE;
        static {
            // The constructor sets every field to its default with no presence bits, which is what
            // getDefaultInstance returns.
            DEFAULT_INSTANCE = new RouteInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RouteInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<RouteInfo> PARSER;

        public static com.google.protobuf.Parser<RouteInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }



    public interface ArticleKeyOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>optional uint64 article_id = 1;</code>
         */
        boolean hasArticleId();
        /**
         * <code>optional uint64 article_id = 1;</code>
         */
        long getArticleId();

        /**
         * <code>optional uint64 author_uid = 2;</code>
         */
        boolean hasAuthorUid();
        /**
         * <code>optional uint64 author_uid = 2;</code>
         */
        long getAuthorUid();
    }
    /**
     * ArticleKey holds two unsigned 64-bit ids, article_id with bit 0x1 and author_uid with bit
     * 0x2.
     */
    public static final class ArticleKey extends
            com.google.protobuf.GeneratedMessageLite<
                    ArticleKey, ArticleKey.Builder> implements
            ArticleKeyOrBuilder {
        private ArticleKey() {
        }
        private int bitField0_;
        public static final int ARTICLE_ID_FIELD_NUMBER = 1;
        private long articleId_;
        /**
         * <code>optional uint64 article_id = 1;</code>
         */
        public boolean hasArticleId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional uint64 article_id = 1;</code>
         */
        public long getArticleId() {
            // Returns 0 when the field is absent; use hasArticleId to tell the two cases apart.
            return articleId_;
        }
        /**
         * <code>optional uint64 article_id = 1;</code>
         */
        private void setArticleId(long value) {
            bitField0_ |= 0x00000001;
            articleId_ = value;
        }
        /**
         * <code>optional uint64 article_id = 1;</code>
         */
        private void clearArticleId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            articleId_ = 0L;
        }

        public static final int AUTHOR_UID_FIELD_NUMBER = 2;
        private long authorUid_;
        /**
         * <code>optional uint64 author_uid = 2;</code>
         */
        public boolean hasAuthorUid() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional uint64 author_uid = 2;</code>
         */
        public long getAuthorUid() {
            return authorUid_;
        }
        /**
         * <code>optional uint64 author_uid = 2;</code>
         */
        private void setAuthorUid(long value) {
            bitField0_ |= 0x00000002;
            authorUid_ = value;
        }
        /**
         * <code>optional uint64 author_uid = 2;</code>
         */
        private void clearAuthorUid() {
            bitField0_ = (bitField0_ & ~0x00000002);
            authorUid_ = 0L;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Both ids are written as unsigned 64-bit varints, each taking 1 to 10 bytes.
                output.writeUInt64(1, articleId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt64(2, authorUid_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(1, articleId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(2, authorUid_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static ArticleKey parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ArticleKey parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ArticleKey parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ArticleKey parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ArticleKey parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ArticleKey parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ArticleKey parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ArticleKey parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ArticleKey parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ArticleKey parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ArticleKey prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ArticleKey, Builder> implements
                ArticleKeyOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional uint64 article_id = 1;</code>
             */
            public boolean hasArticleId() {
                return instance.hasArticleId();
            }
            /**
             * <code>optional uint64 article_id = 1;</code>
             */
            public long getArticleId() {
                return instance.getArticleId();
            }
            /**
             * <code>optional uint64 article_id = 1;</code>
             */
            public Builder setArticleId(long value) {
                copyOnWrite();
                instance.setArticleId(value);
                return this;
            }
            /**
             * <code>optional uint64 article_id = 1;</code>
             */
            public Builder clearArticleId() {
                copyOnWrite();
                instance.clearArticleId();
                return this;
            }

            /**
             * <code>optional uint64 author_uid = 2;</code>
             */
            public boolean hasAuthorUid() {
                return instance.hasAuthorUid();
            }
            /**
             * <code>optional uint64 author_uid = 2;</code>
             */
            public long getAuthorUid() {
                return instance.getAuthorUid();
            }
            /**
             * <code>optional uint64 author_uid = 2;</code>
             */
            public Builder setAuthorUid(long value) {
                copyOnWrite();
                instance.setAuthorUid(value);
                return this;
            }
            /**
             * <code>optional uint64 author_uid = 2;</code>
             */
            public Builder clearAuthorUid() {
                copyOnWrite();
                instance.clearAuthorUid();
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ArticleKey();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ArticleKey other = (ArticleKey) arg1;
                    articleId_ = visitor.visitLong(hasArticleId(), articleId_,
                            other.hasArticleId(), other.articleId_);
                    authorUid_ = visitor.visitLong(hasAuthorUid(), authorUid_,
                            other.hasAuthorUid(), other.authorUid_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    articleId_ = input.readUInt64();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    authorUid_ = input.readUInt64();
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Errors carry the partially parsed key, so ids read before the failure
                        // are visible.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ArticleKey.class) {
                            // Created once under the class lock and then reused by every caller.
                            if (PARSER == null) {
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<ArticleKey>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final ArticleKey DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ArticleKey();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ArticleKey getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<ArticleKey> PARSER;

        public static com.google.protobuf.Parser<ArticleKey> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface UserDescInfoOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        java.util.List<java.lang.Integer> getTagIdListList();
        /**
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        int getTagIdListCount();
        /**
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        int getTagIdList(int index);

        /**
         * <code>optional int32 behavior_id = 2;</code>
         */
        boolean hasBehaviorId();
        /**
         * <code>optional int32 behavior_id = 2;</code>
         */
        int getBehaviorId();

        /**
         * <code>optional int32 status_id = 3;</code>
         */
        boolean hasStatusId();
        /**
         * <code>optional int32 status_id = 3;</code>
         */
        int getStatusId();
    }
    /**
     * UserDescInfo has a repeated tag list, which has no bit, and two optional ints with bits 0x1
     * and 0x2.
     */
    public static final class UserDescInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    UserDescInfo, UserDescInfo.Builder> implements
            UserDescInfoOrBuilder {
        private UserDescInfo() {
            // The shared empty list must be copied before the first add.
            tagIdList_ = emptyIntList();
        }
        private int bitField0_;
        public static final int TAG_ID_LIST_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.IntList tagIdList_;
        /**
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        public java.util.List<java.lang.Integer>
        getTagIdListList() {
            // The internal list is returned directly. It is frozen on built messages, so callers
            // cannot change it through this reference.
            return tagIdList_;
        }
        /**
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        public int getTagIdListCount() {
            return tagIdList_.size();
        }
        /**
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        public int getTagIdList(int index) {
            // index must be between 0 and count-1; other values throw.
            return tagIdList_.getInt(index);
        }
        /**
         * A list taken from a frozen instance, or the shared empty list, must be copied before any
         * write. Otherwise setInt and addInt would fail or change shared state.
         */
        private void ensureTagIdListIsMutable() {
            if (!tagIdList_.isModifiable()) {
                // The copy holds the same elements, so indexes used by setTagIdList remain valid
                // after the copy.
                tagIdList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(tagIdList_);
            }
        }
        /**
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        private void setTagIdList(
                int index, int value) {
            ensureTagIdListIsMutable();
            // index must be within 0 to count-1. Setting an element does not grow the list.
            tagIdList_.setInt(index, value);
        }
        /**
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        private void addTagIdList(int value) {
            ensureTagIdListIsMutable();
            tagIdList_.addInt(value);
        }
        /**
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        private void addAllTagIdList(
                java.lang.Iterable<? extends java.lang.Integer> values) {
            ensureTagIdListIsMutable();
            // Every element of values is appended in iteration order. A null element cannot be
            // stored in an int list.
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, tagIdList_);
        }
        /**
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        private void clearTagIdList() {
            // Clearing swaps in the shared immutable empty list instead of emptying the current
            // one. The next add therefore copies it first.
            tagIdList_ = emptyIntList();
        }

        public static final int BEHAVIOR_ID_FIELD_NUMBER = 2;
        private int behaviorId_;
        /**
         * <code>optional int32 behavior_id = 2;</code>
         */
        public boolean hasBehaviorId() {
            // behavior_id uses bit 0x1 although it is field 2. The repeated field 1 has no
            // presence bit, so bits are numbered over optional fields only.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional int32 behavior_id = 2;</code>
         */
        public int getBehaviorId() {
            return behaviorId_;
        }
        /**
         * <code>optional int32 behavior_id = 2;</code>
         */
        private void setBehaviorId(int value) {
            bitField0_ |= 0x00000001;
            behaviorId_ = value;
        }
        /**
         * <code>optional int32 behavior_id = 2;</code>
         */
        private void clearBehaviorId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            behaviorId_ = 0;
        }

        public static final int STATUS_ID_FIELD_NUMBER = 3;
        private int statusId_;
        /**
         * <code>optional int32 status_id = 3;</code>
         */
        public boolean hasStatusId() {
            // status_id, field 3, uses bit 0x2 for the same reason.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional int32 status_id = 3;</code>
         */
        public int getStatusId() {
            return statusId_;
        }
        /**
         * <code>optional int32 status_id = 3;</code>
         */
        private void setStatusId(int value) {
            bitField0_ |= 0x00000002;
            statusId_ = value;
        }
        /**
         * <code>optional int32 status_id = 3;</code>
         */
        private void clearStatusId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            statusId_ = 0;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // The list is written first, matching its field number, with one tag per element and
            // no packing.
            for (int i = 0; i < tagIdList_.size(); i++) {
                output.writeInt32(1, tagIdList_.getInt(i));
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(2, behaviorId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(3, statusId_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < tagIdList_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeInt32SizeNoTag(tagIdList_.getInt(i));
                }
                size += dataSize;
                // Every element is written unpacked, each with its own tag. For field 1 with
                // varint wire type the tag is 8, which fits in one byte, so one byte per element
                // is added on top of the value bytes. For example, elements [1, 300] give dataSize
                // 1 + 2 = 3, plus 2 tag bytes, for 5 in total.
                size += 1 * getTagIdListList().size();
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(2, behaviorId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(3, statusId_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static UserDescInfo parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static UserDescInfo parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static UserDescInfo parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static UserDescInfo parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static UserDescInfo parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static UserDescInfo parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static UserDescInfo parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static UserDescInfo parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static UserDescInfo parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static UserDescInfo parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(UserDescInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        UserDescInfo, Builder> implements
                UserDescInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public java.util.List<java.lang.Integer>
            getTagIdListList() {
                // The builder hands out a read-only view, so elements can only be changed through
                // its setters, which copy first.
                return java.util.Collections.unmodifiableList(
                        instance.getTagIdListList());
            }
            /**
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public int getTagIdListCount() {
                return instance.getTagIdListCount();
            }
            /**
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public int getTagIdList(int index) {
                return instance.getTagIdList(index);
            }
            /**
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public Builder setTagIdList(
                    int index, int value) {
                copyOnWrite();
                instance.setTagIdList(index, value);
                return this;
            }
            /**
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public Builder addTagIdList(int value) {
                copyOnWrite();
                instance.addTagIdList(value);
                return this;
            }
            /**
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public Builder addAllTagIdList(
                    java.lang.Iterable<? extends java.lang.Integer> values) {
                copyOnWrite();
                instance.addAllTagIdList(values);
                return this;
            }
            /**
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public Builder clearTagIdList() {
                copyOnWrite();
                instance.clearTagIdList();
                return this;
            }

            /**
             * <code>optional int32 behavior_id = 2;</code>
             */
            public boolean hasBehaviorId() {
                return instance.hasBehaviorId();
            }
            /**
             * <code>optional int32 behavior_id = 2;</code>
             */
            public int getBehaviorId() {
                return instance.getBehaviorId();
            }
            /**
             * <code>optional int32 behavior_id = 2;</code>
             */
            public Builder setBehaviorId(int value) {
                copyOnWrite();
                instance.setBehaviorId(value);
                return this;
            }
            /**
             * <code>optional int32 behavior_id = 2;</code>
             */
            public Builder clearBehaviorId() {
                copyOnWrite();
                instance.clearBehaviorId();
                return this;
            }

            /**
             * <code>optional int32 status_id = 3;</code>
             */
            public boolean hasStatusId() {
                return instance.hasStatusId();
            }
            /**
             * <code>optional int32 status_id = 3;</code>
             */
            public int getStatusId() {
                return instance.getStatusId();
            }
            /**
             * <code>optional int32 status_id = 3;</code>
             */
            public Builder setStatusId(int value) {
                copyOnWrite();
                instance.setStatusId(value);
                return this;
            }
            /**
             * <code>optional int32 status_id = 3;</code>
             */
            public Builder clearStatusId() {
                copyOnWrite();
                instance.clearStatusId();
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new UserDescInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // The list is frozen so a built message cannot change. Later edits go through
                    // ensureTagIdListIsMutable, which copies it first.
                    tagIdList_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    UserDescInfo other = (UserDescInfo) arg1;
                    // The list visitor decides how two lists combine, for example appending the
                    // other message's elements when merging. The list has no presence bit because
                    // an empty list means absent.
                    tagIdList_= visitor.visitIntList(tagIdList_, other.tagIdList_);
                    behaviorId_ = visitor.visitInt(hasBehaviorId(), behaviorId_,
                            other.hasBehaviorId(), other.behaviorId_);
                    statusId_ = visitor.visitInt(hasStatusId(), statusId_,
                            other.hasStatusId(), other.statusId_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is one unpacked element. Repeated occurrences append,
                                // never replace, so a list may arrive split across many tags.
                                case 8: {
                                    if (!tagIdList_.isModifiable()) {
                                        tagIdList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(tagIdList_);
                                    }
                                    tagIdList_.addInt(input.readInt32());
                                    break;
                                }
                                // Tag 10 is field 1 with length-delimited wire type, the packed
                                // form of the list. The parser accepts it alongside unpacked tag
                                // 8, although writeTo always emits the unpacked form.
                                case 10: {
                                    int length = input.readRawVarint32();
                                    // The pushed limit confines the element loop to this packed
                                    // block. popLimit must run afterwards, or the outer loop would
                                    // stop reading at the end of the block.
                                    int limit = input.pushLimit(length);
                                    // The copy is taken only when the block is non-empty, so a
                                    // zero-length packed field leaves the shared immutable empty
                                    // list in place.
                                    if (!tagIdList_.isModifiable() &&
                                            input.getBytesUntilLimit() > 0) {
                                        tagIdList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(tagIdList_);
                                    }
                                    // Elements are appended until the limit is reached. A block
                                    // whose last varint runs past the limit fails inside readInt32
                                    // and is reported through the catch below.
                                    while (input.getBytesUntilLimit() > 0) {
                                        tagIdList_.addInt(input.readInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                // Tag 16 is field 2 (behavior_id), not field 1, which in this
                                // message is the list.
                                case 16: {
                                    bitField0_ |= 0x00000001;
                                    behaviorId_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000002;
                                    statusId_ = input.readInt32();
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Elements appended before the failure remain in the attached partial
                        // message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (UserDescInfo.class) {
                            if (PARSER == null) {
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<UserDescInfo>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final UserDescInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new UserDescInfo();
            // Freezing also makes the default's empty list read-only, so every first edit must
            // copy it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static UserDescInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<UserDescInfo> PARSER;

        public static com.google.protobuf.Parser<UserDescInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface SoundWaveMatchDegreeInfoOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <pre>
         * 声波匹配用到的几个字段
         * </pre>
         *
         * <code>optional int32 match_degree_num = 1;</code>
         */
        boolean hasMatchDegreeNum();
        /**
         * <pre>
         * 声波匹配用到的几个字段
         * </pre>
         *
         * <code>optional int32 match_degree_num = 1;</code>
         */
        int getMatchDegreeNum();

        /**
         * <pre>
         * 组队id
         * </pre>
         *
         * <code>optional int32 social_match_id = 2;</code>
         */
        boolean hasSocialMatchId();
        /**
         * <pre>
         * 组队id
         * </pre>
         *
         * <code>optional int32 social_match_id = 2;</code>
         */
        int getSocialMatchId();

        /**
         * <pre>
         * 全球/官方匹配id
         * </pre>
         *
         * <code>optional int32 game_match_id = 3;</code>
         */
        boolean hasGameMatchId();
        /**
         * <pre>
         * 全球/官方匹配id
         * </pre>
         *
         * <code>optional int32 game_match_id = 3;</code>
         */
        int getGameMatchId();

        /**
         * <pre>
         * 区域code
         * </pre>
         *
         * <code>optional int32 area_code = 4;</code>
         */
        boolean hasAreaCode();
        /**
         * <pre>
         * 区域code
         * </pre>
         *
         * <code>optional int32 area_code = 4;</code>
         */
        int getAreaCode();

        /**
         * <pre>
         * 个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 5;</code>
         */
        java.util.List<java.lang.Integer> getTagIdListList();
        /**
         * <pre>
         * 个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 5;</code>
         */
        int getTagIdListCount();
        /**
         * <pre>
         * 个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 5;</code>
         */
        int getTagIdList(int index);

        /**
         * <pre>
         * 个人的陪玩意向
         * </pre>
         *
         * <code>optional int32 suitable_for_gangup = 6;</code>
         */
        boolean hasSuitableForGangup();
        /**
         * <pre>
         * 个人的陪玩意向
         * </pre>
         *
         * <code>optional int32 suitable_for_gangup = 6;</code>
         */
        int getSuitableForGangup();
    }
    /**
     * Five optional ints with bits 0x1 to 0x10 in declaration order, plus the repeated tag list,
     * which has no bit.
     */
    public static final class SoundWaveMatchDegreeInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    SoundWaveMatchDegreeInfo, SoundWaveMatchDegreeInfo.Builder> implements
            SoundWaveMatchDegreeInfoOrBuilder {
        private SoundWaveMatchDegreeInfo() {
            // Starts with the shared immutable empty list, so an unused instance allocates
            // nothing.
            tagIdList_ = emptyIntList();
        }
        private int bitField0_;
        public static final int MATCH_DEGREE_NUM_FIELD_NUMBER = 1;
        private int matchDegreeNum_;
        /**
         * <pre>
         * 声波匹配用到的几个字段
         * </pre>
         *
         * <code>optional int32 match_degree_num = 1;</code>
         */
        public boolean hasMatchDegreeNum() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <pre>
         * 声波匹配用到的几个字段
         * </pre>
         *
         * <code>optional int32 match_degree_num = 1;</code>
         */
        public int getMatchDegreeNum() {
            return matchDegreeNum_;
        }
        /**
         * <pre>
         * 声波匹配用到的几个字段
         * </pre>
         *
         * <code>optional int32 match_degree_num = 1;</code>
         */
        private void setMatchDegreeNum(int value) {
            // Values of 0 are still marked present and written out.
            bitField0_ |= 0x00000001;
            matchDegreeNum_ = value;
        }
        /**
         * <pre>
         * 声波匹配用到的几个字段
         * </pre>
         *
         * <code>optional int32 match_degree_num = 1;</code>
         */
        private void clearMatchDegreeNum() {
            bitField0_ = (bitField0_ & ~0x00000001);
            matchDegreeNum_ = 0;
        }

        public static final int SOCIAL_MATCH_ID_FIELD_NUMBER = 2;
        private int socialMatchId_;
        /**
         * <pre>
         * 组队id
         * </pre>
         *
         * <code>optional int32 social_match_id = 2;</code>
         */
        public boolean hasSocialMatchId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <pre>
         * 组队id
         * </pre>
         *
         * <code>optional int32 social_match_id = 2;</code>
         */
        public int getSocialMatchId() {
            return socialMatchId_;
        }
        /**
         * <pre>
         * 组队id
         * </pre>
         *
         * <code>optional int32 social_match_id = 2;</code>
         */
        private void setSocialMatchId(int value) {
            bitField0_ |= 0x00000002;
            socialMatchId_ = value;
        }
        /**
         * <pre>
         * 组队id
         * </pre>
         *
         * <code>optional int32 social_match_id = 2;</code>
         */
        private void clearSocialMatchId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            socialMatchId_ = 0;
        }

        public static final int GAME_MATCH_ID_FIELD_NUMBER = 3;
        private int gameMatchId_;
        /**
         * <pre>
         * 全球/官方匹配id
         * </pre>
         *
         * <code>optional int32 game_match_id = 3;</code>
         */
        public boolean hasGameMatchId() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <pre>
         * 全球/官方匹配id
         * </pre>
         *
         * <code>optional int32 game_match_id = 3;</code>
         */
        public int getGameMatchId() {
            return gameMatchId_;
        }
        /**
         * <pre>
         * 全球/官方匹配id
         * </pre>
         *
         * <code>optional int32 game_match_id = 3;</code>
         */
        private void setGameMatchId(int value) {
            bitField0_ |= 0x00000004;
            gameMatchId_ = value;
        }
        /**
         * <pre>
         * 全球/官方匹配id
         * </pre>
         *
         * <code>optional int32 game_match_id = 3;</code>
         */
        private void clearGameMatchId() {
            bitField0_ = (bitField0_ & ~0x00000004);
            gameMatchId_ = 0;
        }

        public static final int AREA_CODE_FIELD_NUMBER = 4;
        private int areaCode_;
        /**
         * <pre>
         * 区域code
         * </pre>
         *
         * <code>optional int32 area_code = 4;</code>
         */
        public boolean hasAreaCode() {
            // area_code is field 4 and uses bit 0x8. The list that follows has no bit, so
            // suitable_for_gangup uses 0x10.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <pre>
         * 区域code
         * </pre>
         *
         * <code>optional int32 area_code = 4;</code>
         */
        public int getAreaCode() {
            return areaCode_;
        }
        /**
         * <pre>
         * 区域code
         * </pre>
         *
         * <code>optional int32 area_code = 4;</code>
         */
        private void setAreaCode(int value) {
            bitField0_ |= 0x00000008;
            areaCode_ = value;
        }
        /**
         * <pre>
         * 区域code
         * </pre>
         *
         * <code>optional int32 area_code = 4;</code>
         */
        private void clearAreaCode() {
            bitField0_ = (bitField0_ & ~0x00000008);
            areaCode_ = 0;
        }

        public static final int TAG_ID_LIST_FIELD_NUMBER = 5;
        private com.google.protobuf.Internal.IntList tagIdList_;
        /**
         * <pre>
         * 个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 5;</code>
         */
        public java.util.List<java.lang.Integer>
        getTagIdListList() {
            return tagIdList_;
        }
        /**
         * <pre>
         * 个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 5;</code>
         */
        public int getTagIdListCount() {
            return tagIdList_.size();
        }
        /**
         * <pre>
         * 个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 5;</code>
         */
        public int getTagIdList(int index) {
            return tagIdList_.getInt(index);
        }
        /**
         * Copying is needed before the first change on a frozen or shared empty list.
         */
        private void ensureTagIdListIsMutable() {
            if (!tagIdList_.isModifiable()) {
                tagIdList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(tagIdList_);
            }
        }
        /**
         * <pre>
         * 个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 5;</code>
         */
        private void setTagIdList(
                int index, int value) {
            ensureTagIdListIsMutable();
            tagIdList_.setInt(index, value);
        }
        /**
         * <pre>
         * 个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 5;</code>
         */
        private void addTagIdList(int value) {
            ensureTagIdListIsMutable();
            tagIdList_.addInt(value);
        }
        /**
         * <pre>
         * 个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 5;</code>
         */
        private void addAllTagIdList(
                java.lang.Iterable<? extends java.lang.Integer> values) {
            ensureTagIdListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, tagIdList_);
        }
        /**
         * <pre>
         * 个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 5;</code>
         */
        private void clearTagIdList() {
            // Clearing swaps in the shared empty list, which is copied again on the next add.
            tagIdList_ = emptyIntList();
        }

        public static final int SUITABLE_FOR_GANGUP_FIELD_NUMBER = 6;
        private int suitableForGangup_;
        /**
         * <pre>
         * 个人的陪玩意向
         * </pre>
         *
         * <code>optional int32 suitable_for_gangup = 6;</code>
         */
        public boolean hasSuitableForGangup() {
            // Field 6 maps to bit 0x10 because the repeated field 5 takes no presence bit.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <pre>
         * 个人的陪玩意向
         * </pre>
         *
         * <code>optional int32 suitable_for_gangup = 6;</code>
         */
        public int getSuitableForGangup() {
            return suitableForGangup_;
        }
        /**
         * <pre>
         * 个人的陪玩意向
         * </pre>
         *
         * <code>optional int32 suitable_for_gangup = 6;</code>
         */
        private void setSuitableForGangup(int value) {
            bitField0_ |= 0x00000010;
            suitableForGangup_ = value;
        }
        /**
         * <pre>
         * 个人的陪玩意向
         * </pre>
         *
         * <code>optional int32 suitable_for_gangup = 6;</code>
         */
        private void clearSuitableForGangup() {
            bitField0_ = (bitField0_ & ~0x00000010);
            suitableForGangup_ = 0;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, matchDegreeNum_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, socialMatchId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, gameMatchId_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, areaCode_);
            }
            // The list is written between fields 4 and 6 so that output stays in field-number
            // order.
            for (int i = 0; i < tagIdList_.size(); i++) {
                output.writeInt32(5, tagIdList_.getInt(i));
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(6, suitableForGangup_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(1, matchDegreeNum_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(2, socialMatchId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(3, gameMatchId_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(4, areaCode_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < tagIdList_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeInt32SizeNoTag(tagIdList_.getInt(i));
                }
                size += dataSize;
                // Field 5 with varint wire type has tag 40, which still fits in one byte, so each
                // element costs one tag byte plus its value bytes. For example, three tags of 7
                // each take 3 + 3 = 6 bytes.
                size += 1 * getTagIdListList().size();
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(6, suitableForGangup_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static SoundWaveMatchDegreeInfo parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SoundWaveMatchDegreeInfo parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SoundWaveMatchDegreeInfo parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SoundWaveMatchDegreeInfo parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SoundWaveMatchDegreeInfo parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SoundWaveMatchDegreeInfo parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SoundWaveMatchDegreeInfo parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static SoundWaveMatchDegreeInfo parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SoundWaveMatchDegreeInfo parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SoundWaveMatchDegreeInfo parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(SoundWaveMatchDegreeInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        SoundWaveMatchDegreeInfo, Builder> implements
                SoundWaveMatchDegreeInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * 声波匹配用到的几个字段
             * </pre>
             *
             * <code>optional int32 match_degree_num = 1;</code>
             */
            public boolean hasMatchDegreeNum() {
                return instance.hasMatchDegreeNum();
            }
            /**
             * <pre>
             * 声波匹配用到的几个字段
             * </pre>
             *
             * <code>optional int32 match_degree_num = 1;</code>
             */
            public int getMatchDegreeNum() {
                return instance.getMatchDegreeNum();
            }
            /**
             * <pre>
             * 声波匹配用到的几个字段
             * </pre>
             *
             * <code>optional int32 match_degree_num = 1;</code>
             */
            public Builder setMatchDegreeNum(int value) {
                copyOnWrite();
                instance.setMatchDegreeNum(value);
                return this;
            }
            /**
             * <pre>
             * 声波匹配用到的几个字段
             * </pre>
             *
             * <code>optional int32 match_degree_num = 1;</code>
             */
            public Builder clearMatchDegreeNum() {
                copyOnWrite();
                instance.clearMatchDegreeNum();
                return this;
            }

            /**
             * <pre>
             * 组队id
             * </pre>
             *
             * <code>optional int32 social_match_id = 2;</code>
             */
            public boolean hasSocialMatchId() {
                return instance.hasSocialMatchId();
            }
            /**
             * <pre>
             * 组队id
             * </pre>
             *
             * <code>optional int32 social_match_id = 2;</code>
             */
            public int getSocialMatchId() {
                return instance.getSocialMatchId();
            }
            /**
             * <pre>
             * 组队id
             * </pre>
             *
             * <code>optional int32 social_match_id = 2;</code>
             */
            public Builder setSocialMatchId(int value) {
                copyOnWrite();
                instance.setSocialMatchId(value);
                return this;
            }
            /**
             * <pre>
             * 组队id
             * </pre>
             *
             * <code>optional int32 social_match_id = 2;</code>
             */
            public Builder clearSocialMatchId() {
                copyOnWrite();
                instance.clearSocialMatchId();
                return this;
            }

            /**
             * <pre>
             * 全球/官方匹配id
             * </pre>
             *
             * <code>optional int32 game_match_id = 3;</code>
             */
            public boolean hasGameMatchId() {
                return instance.hasGameMatchId();
            }
            /**
             * <pre>
             * 全球/官方匹配id
             * </pre>
             *
             * <code>optional int32 game_match_id = 3;</code>
             */
            public int getGameMatchId() {
                return instance.getGameMatchId();
            }
            /**
             * <pre>
             * 全球/官方匹配id
             * </pre>
             *
             * <code>optional int32 game_match_id = 3;</code>
             */
            public Builder setGameMatchId(int value) {
                copyOnWrite();
                instance.setGameMatchId(value);
                return this;
            }
            /**
             * <pre>
             * 全球/官方匹配id
             * </pre>
             *
             * <code>optional int32 game_match_id = 3;</code>
             */
            public Builder clearGameMatchId() {
                copyOnWrite();
                instance.clearGameMatchId();
                return this;
            }

            /**
             * <pre>
             * 区域code
             * </pre>
             *
             * <code>optional int32 area_code = 4;</code>
             */
            public boolean hasAreaCode() {
                return instance.hasAreaCode();
            }
            /**
             * <pre>
             * 区域code
             * </pre>
             *
             * <code>optional int32 area_code = 4;</code>
             */
            public int getAreaCode() {
                return instance.getAreaCode();
            }
            /**
             * <pre>
             * 区域code
             * </pre>
             *
             * <code>optional int32 area_code = 4;</code>
             */
            public Builder setAreaCode(int value) {
                copyOnWrite();
                instance.setAreaCode(value);
                return this;
            }
            /**
             * <pre>
             * 区域code
             * </pre>
             *
             * <code>optional int32 area_code = 4;</code>
             */
            public Builder clearAreaCode() {
                copyOnWrite();
                instance.clearAreaCode();
                return this;
            }

            /**
             * <pre>
             * 个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 5;</code>
             */
            public java.util.List<java.lang.Integer>
            getTagIdListList() {
                return java.util.Collections.unmodifiableList(
                        instance.getTagIdListList());
            }
            /**
             * <pre>
             * 个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 5;</code>
             */
            public int getTagIdListCount() {
                return instance.getTagIdListCount();
            }
            /**
             * <pre>
             * 个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 5;</code>
             */
            public int getTagIdList(int index) {
                return instance.getTagIdList(index);
            }
            /**
             * <pre>
             * 个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 5;</code>
             */
            public Builder setTagIdList(
                    int index, int value) {
                copyOnWrite();
                instance.setTagIdList(index, value);
                return this;
            }
            /**
             * <pre>
             * 个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 5;</code>
             */
            public Builder addTagIdList(int value) {
                copyOnWrite();
                instance.addTagIdList(value);
                return this;
            }
            /**
             * <pre>
             * 个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 5;</code>
             */
            public Builder addAllTagIdList(
                    java.lang.Iterable<? extends java.lang.Integer> values) {
                copyOnWrite();
                instance.addAllTagIdList(values);
                return this;
            }
            /**
             * <pre>
             * 个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 5;</code>
             */
            public Builder clearTagIdList() {
                copyOnWrite();
                instance.clearTagIdList();
                return this;
            }

            /**
             * <pre>
             * 个人的陪玩意向
             * </pre>
             *
             * <code>optional int32 suitable_for_gangup = 6;</code>
             */
            public boolean hasSuitableForGangup() {
                return instance.hasSuitableForGangup();
            }
            /**
             * <pre>
             * 个人的陪玩意向
             * </pre>
             *
             * <code>optional int32 suitable_for_gangup = 6;</code>
             */
            public int getSuitableForGangup() {
                return instance.getSuitableForGangup();
            }
            /**
             * <pre>
             * 个人的陪玩意向
             * </pre>
             *
             * <code>optional int32 suitable_for_gangup = 6;</code>
             */
            public Builder setSuitableForGangup(int value) {
                copyOnWrite();
                instance.setSuitableForGangup(value);
                return this;
            }
            /**
             * <pre>
             * 个人的陪玩意向
             * </pre>
             *
             * <code>optional int32 suitable_for_gangup = 6;</code>
             */
            public Builder clearSuitableForGangup() {
                copyOnWrite();
                instance.clearSuitableForGangup();
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SoundWaveMatchDegreeInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // The tag list is the only mutable member of this message, so freezing it
                    // makes the whole message immutable.
                    tagIdList_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SoundWaveMatchDegreeInfo other = (SoundWaveMatchDegreeInfo) arg1;
                    matchDegreeNum_ = visitor.visitInt(hasMatchDegreeNum(), matchDegreeNum_,
                            other.hasMatchDegreeNum(), other.matchDegreeNum_);
                    socialMatchId_ = visitor.visitInt(hasSocialMatchId(), socialMatchId_,
                            other.hasSocialMatchId(), other.socialMatchId_);
                    gameMatchId_ = visitor.visitInt(hasGameMatchId(), gameMatchId_,
                            other.hasGameMatchId(), other.gameMatchId_);
                    areaCode_ = visitor.visitInt(hasAreaCode(), areaCode_,
                            other.hasAreaCode(), other.areaCode_);
                    tagIdList_= visitor.visitIntList(tagIdList_, other.tagIdList_);
                    suitableForGangup_ = visitor.visitInt(hasSuitableForGangup(), suitableForGangup_,
                            other.hasSuitableForGangup(), other.suitableForGangup_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    matchDegreeNum_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    socialMatchId_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    gameMatchId_ = input.readInt32();
                                    break;
                                }
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    areaCode_ = input.readInt32();
                                    break;
                                }
                                // Tag 40 is one unpacked element of field 5, which is appended to
                                // the list.
                                case 40: {
                                    if (!tagIdList_.isModifiable()) {
                                        tagIdList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(tagIdList_);
                                    }
                                    tagIdList_.addInt(input.readInt32());
                                    break;
                                }
                                // Tag 42 is the packed form of field 5 (5 << 3 | 2). It is handled
                                // in the same way as the packed block of field 1 in the other
                                // lists.
                                case 42: {
                                    int length = input.readRawVarint32();
                                    int limit = input.pushLimit(length);
                                    if (!tagIdList_.isModifiable() &&
                                            input.getBytesUntilLimit() > 0) {
                                        tagIdList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(tagIdList_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        tagIdList_.addInt(input.readInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                // Tag 48 is field 6, whose presence bit is 0x10.
                                case 48: {
                                    bitField0_ |= 0x00000010;
                                    suitableForGangup_ = input.readInt32();
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Fields read before the failure remain set in the attached partial
                        // message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SoundWaveMatchDegreeInfo.class) {
                            if (PARSER == null) {
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<SoundWaveMatchDegreeInfo>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final SoundWaveMatchDegreeInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SoundWaveMatchDegreeInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SoundWaveMatchDegreeInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<SoundWaveMatchDegreeInfo> PARSER;

        public static com.google.protobuf.Parser<SoundWaveMatchDegreeInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface ProfileTagListOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <pre>
         *个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        java.util.List<java.lang.Integer> getTagIdListList();
        /**
         * <pre>
         *个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        int getTagIdListCount();
        /**
         * <pre>
         *个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        int getTagIdList(int index);
    }
    /**
     * ProfileTagList holds a single repeated int list. An empty list means the field is absent.
     */
    public static final class ProfileTagList extends
            com.google.protobuf.GeneratedMessageLite<
                    ProfileTagList, ProfileTagList.Builder> implements
            ProfileTagListOrBuilder {
        private ProfileTagList() {
            // The list starts out shared and immutable, and is copied on the first write.
            tagIdList_ = emptyIntList();
        }
        public static final int TAG_ID_LIST_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.IntList tagIdList_;
        /**
         * <pre>
         *个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        public java.util.List<java.lang.Integer>
        getTagIdListList() {
            return tagIdList_;
        }
        /**
         * <pre>
         *个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        public int getTagIdListCount() {
            return tagIdList_.size();
        }
        /**
         * <pre>
         *个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        public int getTagIdList(int index) {
            return tagIdList_.getInt(index);
        }
        /**
         * Lists from built messages or the default are frozen and must be copied before any write.
         */
        private void ensureTagIdListIsMutable() {
            if (!tagIdList_.isModifiable()) {
                tagIdList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(tagIdList_);
            }
        }
        /**
         * <pre>
         *个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        private void setTagIdList(
                int index, int value) {
            ensureTagIdListIsMutable();
            tagIdList_.setInt(index, value);
        }
        /**
         * <pre>
         *个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        private void addTagIdList(int value) {
            ensureTagIdListIsMutable();
            tagIdList_.addInt(value);
        }
        /**
         * <pre>
         *个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        private void addAllTagIdList(
                java.lang.Iterable<? extends java.lang.Integer> values) {
            ensureTagIdListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, tagIdList_);
        }
        /**
         * <pre>
         *个人标签
         * </pre>
         *
         * <code>repeated int32 tag_id_list = 1;</code>
         */
        private void clearTagIdList() {
            // Resets to the shared empty list; the next add copies it first.
            tagIdList_ = emptyIntList();
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            for (int i = 0; i < tagIdList_.size(); i++) {
                output.writeInt32(1, tagIdList_.getInt(i));
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < tagIdList_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeInt32SizeNoTag(tagIdList_.getInt(i));
                }
                size += dataSize;
                // As in the other lists, each unpacked element of field 1 carries a one-byte tag
                // (8) in addition to its varint value.
                size += 1 * getTagIdListList().size();
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static ProfileTagList parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ProfileTagList parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ProfileTagList parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ProfileTagList parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ProfileTagList parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ProfileTagList parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ProfileTagList parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ProfileTagList parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ProfileTagList parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ProfileTagList parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ProfileTagList prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ProfileTagList, Builder> implements
                ProfileTagListOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             *个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public java.util.List<java.lang.Integer>
            getTagIdListList() {
                return java.util.Collections.unmodifiableList(
                        instance.getTagIdListList());
            }
            /**
             * <pre>
             *个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public int getTagIdListCount() {
                return instance.getTagIdListCount();
            }
            /**
             * <pre>
             *个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public int getTagIdList(int index) {
                return instance.getTagIdList(index);
            }
            /**
             * <pre>
             *个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public Builder setTagIdList(
                    int index, int value) {
                copyOnWrite();
                instance.setTagIdList(index, value);
                return this;
            }
            /**
             * <pre>
             *个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public Builder addTagIdList(int value) {
                copyOnWrite();
                instance.addTagIdList(value);
                return this;
            }
            /**
             * <pre>
             *个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public Builder addAllTagIdList(
                    java.lang.Iterable<? extends java.lang.Integer> values) {
                copyOnWrite();
                instance.addAllTagIdList(values);
                return this;
            }
            /**
             * <pre>
             *个人标签
             * </pre>
             *
             * <code>repeated int32 tag_id_list = 1;</code>
             */
            public Builder clearTagIdList() {
                copyOnWrite();
                instance.clearTagIdList();
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ProfileTagList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezing the list is what stops the shared default instance and built
                    // messages from being changed through getTagIdListList.
                    tagIdList_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ProfileTagList other = (ProfileTagList) arg1;
                    // This message has no optional fields and so no bitField0_; the list alone
                    // carries its state.
                    tagIdList_= visitor.visitIntList(tagIdList_, other.tagIdList_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    if (!tagIdList_.isModifiable()) {
                                        tagIdList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(tagIdList_);
                                    }
                                    tagIdList_.addInt(input.readInt32());
                                    break;
                                }
                                // Tag 10 is the packed form of field 1. Both it and tag 8 append
                                // to the same list, so elements from both forms keep their order
                                // of arrival.
                                case 10: {
                                    int length = input.readRawVarint32();
                                    int limit = input.pushLimit(length);
                                    if (!tagIdList_.isModifiable() &&
                                            input.getBytesUntilLimit() > 0) {
                                        tagIdList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(tagIdList_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        tagIdList_.addInt(input.readInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Elements already appended remain in the attached partial list.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ProfileTagList.class) {
                            // A second thread waiting on the lock finds the parser already set and
                            // does not replace it.
                            if (PARSER == null) {
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<ProfileTagList>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final ProfileTagList DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ProfileTagList();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ProfileTagList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<ProfileTagList> PARSER;

        public static com.google.protobuf.Parser<ProfileTagList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

}
