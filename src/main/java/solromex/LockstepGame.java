/*
 * Defines protobuf-lite message and enum types for leaving a game and reporting its results.
 * LSExitGameReq and LSReportGameResultReq carry a route-info sub-message plus an int32 flag, and
 * the report also nests an LSGameResult holding a list of LSPlayerResult records. Each message
 * keeps its fields in private members and records which optional fields were set in a bit mask. It
 * writes only those fields, in field-number order, and caches its encoded size. Parsing goes
 * through a lazily created parser built on a frozen default instance, and a dynamicMethod switch
 * answers the library's per-type requests. Builders change a private working copy through
 * copyOnWrite and the message's private setters.
 */
package solromex;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Acts only as a namespace for the nested message, builder, interface and enum types; it has no
 * state of its own, and the private constructor below prevents instances.
 */
public final class LockstepGame {
    private LockstepGame() {
    }

    /**
     * Adds nothing to the registry, since none of the types below declare extension fields;
     * callers can still pass any registry to the parseFrom overloads, and it is simply carried
     * through to nested reads.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    
    /**
     * Maps three named constants to the fixed wire numbers 0, 1 and 2. getNumber goes from
     * constant to number and forNumber goes back, returning null for any number without a
     * constant.
     */
    public enum LSExitFlag
            implements com.google.protobuf.Internal.EnumLite {
        
        LS_EXIT_FLAG_GAME_OVER(0),
        
        LS_EXIT_FLAG_NORMAL_IN_GAME(1),
        
        LS_EXIT_FLAG_FORCE_IN_GAME(2),
        ;

        /**
         * <code>LS_EXIT_FLAG_GAME_OVER = 0;</code>
         */
        public static final int LS_EXIT_FLAG_GAME_OVER_VALUE = 0;
        /**
         * <code>LS_EXIT_FLAG_NORMAL_IN_GAME = 1;</code>
         */
        public static final int LS_EXIT_FLAG_NORMAL_IN_GAME_VALUE = 1;
        /**
         * <code>LS_EXIT_FLAG_FORCE_IN_GAME = 2;</code>
         */
        public static final int LS_EXIT_FLAG_FORCE_IN_GAME_VALUE = 2;


        /**
         * Returns the number fixed by the constructor, for example 2 for
         * LS_EXIT_FLAG_FORCE_IN_GAME; the *_VALUE constants above repeat the same numbers as
         * compile-time ints.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static LSExitFlag valueOf(int value) {
            // Delegates straight to forNumber, so an unknown number yields null here too rather
            // than an exception.
            return forNumber(value);
        }

        /**
         * Reverse lookup from a wire number: forNumber(1) returns LS_EXIT_FLAG_NORMAL_IN_GAME,
         * while forNumber(3) or any negative number falls into the default branch and returns
         * null, so callers must check the result before use.
         */
        public static LSExitFlag forNumber(int value) {
            switch (value) {
                case 0:
                    return LS_EXIT_FLAG_GAME_OVER;
                case 1:
                    return LS_EXIT_FLAG_NORMAL_IN_GAME;
                case 2:
                    return LS_EXIT_FLAG_FORCE_IN_GAME;
                default:
                    return null;
            }
        }

        /**
         * Exposes the shared lookup object below, which the library uses when it must turn a raw
         * number into a constant.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<LSExitFlag>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Adapts forNumber to the library's EnumLiteMap interface; it holds no state and is
         * created once when the enum loads, so findValueByNumber gives exactly the same answers as
         * forNumber, null included.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                LSExitFlag> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<LSExitFlag>() {
                    public LSExitFlag findValueByNumber(int number) {
                        return LSExitFlag.forNumber(number);
                    }
                };


        /**
         * Wire number of this constant, assigned once in the private constructor and never changed
         * afterwards.
         */
        private final int value;

        private LSExitFlag(int value) {
            this.value = value;
        }
    }


    /**
     * Response message with no declared fields. Its encoded form consists only of unknown fields
     * kept from parsing, so an instance built from scratch has size 0 and writes no bytes. It
     * still has the full parse, builder and default-instance plumbing of the field-bearing
     * messages below.
     */
    public static final class LSExitGameRsp extends
            com.google.protobuf.GeneratedMessageLite<
                    LSExitGameRsp, LSExitGameRsp.Builder> implements
            LSExitGameRspOrBuilder {
        /**
         * Nothing to initialise: with no declared fields the only state is inherited from the base
         * message class.
         */
        private LSExitGameRsp() {
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Only unknown fields are written, because the type declares none of its own; bytes
            // that arrived for fields this class does not know are sent back out as they came in.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize stays at -1 until the size is first computed; after that the
            // cached total is returned at once without recounting.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // With no declared fields, the size is just the size of whatever unknown fields
            // parsing retained.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Parser<LSExitGameRsp> parser() {
            // Goes through the default instance's GET_PARSER case, so the first call creates the
            // parser and later calls return that same object.
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static LSExitGameRsp parseFrom(
                ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Every parseFrom overload hands the default instance to the library as the prototype
            // for a new message; malformed bytes surface as InvalidProtocolBufferException, and
            // the stream forms may also throw IOException.
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LSExitGameRsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LSExitGameRsp parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LSExitGameRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LSExitGameRsp parseFrom(InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LSExitGameRsp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSExitGameRsp parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a varint length prefix and then exactly that many bytes, so several messages
            // can be read back to back from one stream; it returns null when the stream is already
            // at its end.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static LSExitGameRsp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSExitGameRsp parseFrom(CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LSExitGameRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSExitGameRsp.Builder newBuilder() {
            // Starts from the default instance, so the builder's message begins with nothing set;
            // the cast is needed because toBuilder is declared on the generic base type.
            return (LSExitGameRsp.Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static LSExitGameRsp.Builder newBuilder(LSExitGameRsp prototype) {
            // Merges the prototype into a fresh builder; for this field-less type that carries
            // over only the prototype's unknown fields.
            return (LSExitGameRsp.Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static LSExitGameRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }



        /**
         * Single dispatch point the library calls for per-type work. The method argument selects
         * the action and arg0/arg1 carry its inputs, whose types depend on the case. A selector
         * not handled here raises UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LSExitGameRsp();
                }
                case IS_INITIALIZED: {
                    // Any non-null reply marks the message as initialized; there are no required
                    // fields to check, so the default instance serves as that reply.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // There is no list or other mutable member to freeze, so freezing needs no
                    // work beyond the base class.
                    return null;
                }
                case NEW_BUILDER: {
                    // Each builder gets its own working copy, created from the default instance by
                    // the Builder constructor.
                    return new LSExitGameRsp.Builder();
                }
                case VISIT: {
                    // With no fields, a merge or comparison against another instance has nothing
                    // to combine, so this instance is returned unchanged.
                    Visitor visitor = (Visitor) arg0;
                    LSExitGameRsp other = (LSExitGameRsp) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of the input, which ends the loop; any
                            // other tag goes to parseUnknownField, which keeps the bytes and
                            // returns false only on an end-group tag.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else {
                                if (!parseUnknownField(tag, input)) {
                                    // end group tag
                                    done = true;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so a parse error
                            // leaves wrapped in a RuntimeException; setUnfinishedMessage attaches
                            // the partly filled instance to the error for callers that want it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    // Reached both directly and by fall-through from MERGE_FROM_STREAM; either way
                    // the frozen shared instance is returned.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: the unsynchronized read avoids taking the lock once
                    // the parser exists, and the second check inside the lock ensures only one
                    // parser is created when threads race on first use.
                    if (PARSER == null) {
                        synchronized (LSExitGameRsp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    // Reached for any selector not listed above, so a selector the class cannot
                    // serve fails loudly instead of returning null.
                    throw new UnsupportedOperationException();
            }
        }

        private static final LSExitGameRsp DEFAULT_INSTANCE;

        static {
            // Created and frozen once when the class loads; getDefaultInstance, newBuilder and
            // every parse depend on it, so it must never be changed after this block.
            DEFAULT_INSTANCE = new LSExitGameRsp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Filled in lazily by GET_PARSER; volatile so a thread that sees a non-null value also
         * sees a fully built parser.
         */
        private static volatile Parser<LSExitGameRsp> PARSER;

        /**
         * Protobuf type {@code LSExitGameRsp}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        LSExitGameRsp, Builder> implements
                LSExitGameRspOrBuilder {
            // Construct using LSExitGameRsp.newBuilder()
            private Builder() {
                // Starts from the default instance; the base builder copies it before the first
                // write, so DEFAULT_INSTANCE itself is never modified.
                super(DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Read-side interface shared by the response and its builder; it has no methods because the
     * response has no fields.
     */
    public interface LSExitGameRspOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code LSExitGameReq}
     */
    public static final class LSExitGameReq extends
            com.google.protobuf.GeneratedMessageLite<
                    LSExitGameReq, LSExitGameReq.Builder> implements
            LSExitGameReqOrBuilder {
        /**
         * Fields start at Java defaults: no presence bits set, gameRouteInfo_ null (read back as
         * the sub-message's default instance by the getter) and exitFlag_ 0.
         */
        private LSExitGameReq() {
        }

        /**
         * Presence mask: bit 0x1 marks game_route_info as set and bit 0x2 marks exit_flag. writeTo
         * and getSerializedSize emit a field only when its bit is on, so a field explicitly set to
         * its default value is still sent.
         */
        private int bitField0_;
        /**
         * Field 1 uses wire type 2 (length-delimited), which gives the tag (1 << 3) | 2 = 10
         * matched in MERGE_FROM_STREAM.
         */
        public static final int GAME_ROUTE_INFO_FIELD_NUMBER = 1;
        private Common.GameRouteInfo gameRouteInfo_;

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        public boolean hasGameRouteInfo() {
            // Tests only the presence bit, not the reference, so a cleared field reads as absent
            // even though getGameRouteInfo still returns a usable object.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        public Common.GameRouteInfo getGameRouteInfo() {
            // Never returns null: an unset field reads as the sub-message's default instance, so
            // callers must use hasGameRouteInfo to tell an absent field from an empty one.
            return gameRouteInfo_ == null ? Common.GameRouteInfo.getDefaultInstance() : gameRouteInfo_;
        }

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        private void setGameRouteInfo(Common.GameRouteInfo value) {
            // The null check runs before any state changes, so a rejected call leaves both the
            // field and its presence bit as they were.
            if (value == null) {
                throw new NullPointerException();
            }
            gameRouteInfo_ = value;
            bitField0_ |= 0x00000001;
        }

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        private void setGameRouteInfo(
                Common.GameRouteInfo.Builder builderForValue) {
            // There is no null check here; a null builder throws NullPointerException at the
            // build() call, before the presence bit is set, so the message is left unchanged.
            gameRouteInfo_ = builderForValue.build();
            bitField0_ |= 0x00000001;
        }

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        private void mergeGameRouteInfo(Common.GameRouteInfo value) {
            // When a real value is already present, the two are combined field by field through a
            // builder, with fields set in value taking precedence. When the field is unset or
            // holds the default instance, value simply replaces it. buildPartial skips the
            // initialization check, so partly filled sub-messages can still be merged.
            if (gameRouteInfo_ != null &&
                    gameRouteInfo_ != Common.GameRouteInfo.getDefaultInstance()) {
                gameRouteInfo_ =
                        Common.GameRouteInfo.newBuilder(gameRouteInfo_).mergeFrom(value).buildPartial();
            } else {
                gameRouteInfo_ = value;
            }
            bitField0_ |= 0x00000001;
        }

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        private void clearGameRouteInfo() {
            // Clears the reference and the 0x1 bit together, so getGameRouteInfo falls back to the
            // default instance and writeTo omits field 1.
            gameRouteInfo_ = null;
            bitField0_ = (bitField0_ & ~0x00000001);
        }

        /**
         * Field 2 is a varint (wire type 0), giving tag (2 << 3) | 0 = 16. The value is kept as a
         * plain int32, so any number is accepted and sent back out unchanged.
         */
        public static final int EXIT_FLAG_FIELD_NUMBER = 2;
        private int exitFlag_;

        /**
         * <code>optional int32 exit_flag = 2;</code>
         */
        public boolean hasExitFlag() {
            // Distinguishes a flag explicitly set to 0 from one never set, which getExitFlag alone
            // cannot do because both read as 0.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional int32 exit_flag = 2;</code>
         */
        public int getExitFlag() {
            return exitFlag_;
        }

        /**
         * <code>optional int32 exit_flag = 2;</code>
         */
        private void setExitFlag(int value) {
            // Sets the bit even for 0, so setExitFlag(0) still puts field 2 on the wire, while a
            // flag that was never set is left out.
            bitField0_ |= 0x00000002;
            exitFlag_ = value;
        }

        /**
         * <code>optional int32 exit_flag = 2;</code>
         */
        private void clearExitFlag() {
            // Clearing both the bit and the value makes the message encode exactly as if the flag
            // had never been set.
            bitField0_ = (bitField0_ & ~0x00000002);
            exitFlag_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {



            // Fields are written in ascending field-number order, then any unknown fields kept
            // from parsing. For example, exit_flag 1 on its own encodes as the two bytes 0x10
            // 0x01: tag 16 followed by the value 1.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, getGameRouteInfo());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Uses the raw field rather than the getter, which gives the same value because
                // the getter has no fallback for int fields.
                output.writeInt32(2, exitFlag_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A cached total is trusted as is; -1 means the size has not been computed yet.
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Counts the tag byte, the varint length prefix and the nested message's own
                // encoded size.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, getGameRouteInfo());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Negative int32 values are sign-extended to 64 bits on the wire, so exit_flag -1
                // costs 1 tag byte plus 10 value bytes, while values 0 to 127 cost 1 plus 1.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(2, exitFlag_);
            }
            // Unknown fields are always included, so a re-encoded message keeps the same length as
            // the bytes it was parsed from.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Parser<LSExitGameReq> parser() {
            // Same shared parser that the parseFrom overloads below reach through the library.
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static LSExitGameReq parseFrom(
                ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LSExitGameReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LSExitGameReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LSExitGameReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LSExitGameReq parseFrom(InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LSExitGameReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSExitGameReq parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a varint length first, then exactly that many bytes as one message; returns
            // null if the stream is already exhausted.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static LSExitGameReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSExitGameReq parseFrom(CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LSExitGameReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSExitGameReq.Builder newBuilder() {
            // The new builder's working copy begins with both presence bits off.
            return (LSExitGameReq.Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static LSExitGameReq.Builder newBuilder(LSExitGameReq prototype) {
            // Merging a prototype copies only the fields whose presence bits are set in it,
            // through the VISIT case below.
            return (LSExitGameReq.Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static LSExitGameReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }



        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LSExitGameReq();
                }
                case IS_INITIALIZED: {
                    // There are no required fields, so any non-null value signals that the message
                    // is initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only scalar and sub-message members here, so there is nothing extra to
                    // freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new LSExitGameReq.Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LSExitGameReq other = (LSExitGameReq) arg1;
                    // Every field passes through the visitor, which the library uses both to merge
                    // other into this and to compare the two. visitInt receives both presence
                    // flags, so during a merge an unset field in other does not overwrite a set
                    // one here.
                    gameRouteInfo_ = visitor.visitMessage(gameRouteInfo_, other.gameRouteInfo_);
                    exitFlag_ = visitor.visitInt(hasExitFlag(), exitFlag_,
                            other.hasExitFlag(), other.exitFlag_);
                    // Presence bits are combined only when merging; a bit set on either side stays
                    // set, so 0x1 here and 0x2 in other give 0x3.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else {
                                switch (tag) {
                                    // Tag 10 is field 1, length-delimited. If the field has
                                    // already been read, the new occurrence is merged into the
                                    // earlier one rather than replacing it, following the protobuf
                                    // rule that repeated occurrences of a singular message field
                                    // combine.
                                    case 10: {
                                        Common.GameRouteInfo.Builder subBuilder = null;
                                        if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                            subBuilder = gameRouteInfo_.toBuilder();
                                        }
                                        gameRouteInfo_ = input.readMessage(Common.GameRouteInfo.parser(), extensionRegistry);
                                        if (subBuilder != null) {
                                            subBuilder.mergeFrom(gameRouteInfo_);
                                            gameRouteInfo_ = subBuilder.buildPartial();
                                        }
                                        bitField0_ |= 0x00000001;
                                        break;
                                    }
                                    // Tag 16 is field 2 as a varint; if the field appears twice,
                                    // the later value wins.
                                    case 16: {
                                        bitField0_ |= 0x00000002;
                                        exitFlag_ = input.readInt32();
                                        break;
                                    }
                                    // Unknown tags are kept in unknownFields so writeTo can send
                                    // them back out; parseUnknownField returns false on an
                                    // end-group tag, which ends this message.
                                    default: {
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // The checked parse error is wrapped because dynamicMethod cannot
                            // throw it directly; the partly parsed instance travels with it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Only the first caller takes the lock; once PARSER is set, the volatile read
                    // returns it without synchronisation.
                    if (PARSER == null) {
                        synchronized (LSExitGameReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        private static final LSExitGameReq DEFAULT_INSTANCE;

        static {
            // Built and frozen during class loading, before any builder or parser can use it.
            DEFAULT_INSTANCE = new LSExitGameReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Lazily set by GET_PARSER and shared by every thread afterwards.
         */
        private static volatile Parser<LSExitGameReq> PARSER;

        /**
         * Protobuf type {@code LSExitGameReq}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        LSExitGameReq, Builder> implements
                LSExitGameReqOrBuilder {
            // Construct using LSExitGameReq.newBuilder()
            private Builder() {
                // Begins from the default instance; nothing is copied until the first setter calls
                // copyOnWrite.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .GameRouteInfo game_route_info = 1;</code>
             */
            @Override
            public boolean hasGameRouteInfo() {
                // Reads go straight to the working copy without copying, so reading never triggers
                // copyOnWrite.
                return instance.hasGameRouteInfo();
            }

            /**
             * <code>optional .GameRouteInfo game_route_info = 1;</code>
             */
            @Override
            public Common.GameRouteInfo getGameRouteInfo() {
                // Inherits the message getter's fallback, so an unset field reads as the default
                // sub-message, never null.
                return instance.getGameRouteInfo();
            }

            /**
             * <code>optional .GameRouteInfo game_route_info = 1;</code>
             */
            public Builder setGameRouteInfo(Common.GameRouteInfo value) {
                // copyOnWrite runs before every change, so a message already returned by build()
                // is copied first and never changed afterwards; the private setter then applies
                // the null check and sets bit 0x1.
                copyOnWrite();
                instance.setGameRouteInfo(value);
                return this;
            }

            /**
             * <code>optional .GameRouteInfo game_route_info = 1;</code>
             */
            public Builder setGameRouteInfo(
                    Common.GameRouteInfo.Builder builderForValue) {
                // Builds the sub-builder's message and stores it; a null argument fails before any
                // field changes.
                copyOnWrite();
                instance.setGameRouteInfo(builderForValue);
                return this;
            }

            /**
             * <code>optional .GameRouteInfo game_route_info = 1;</code>
             */
            public Builder mergeGameRouteInfo(Common.GameRouteInfo value) {
                // Merging into an unset field stores value as is; merging into a set field
                // combines them field by field.
                copyOnWrite();
                instance.mergeGameRouteInfo(value);
                return this;
            }

            /**
             * <code>optional .GameRouteInfo game_route_info = 1;</code>
             */
            public Builder clearGameRouteInfo() {
                // Reverts field 1 to unset in the working copy, so a later build() omits it.
                copyOnWrite();
                instance.clearGameRouteInfo();
                return this;
            }

            /**
             * <code>optional int32 exit_flag = 2;</code>
             */
            @Override
            public boolean hasExitFlag() {
                // Forwards the presence test to the working copy, so it reflects every set and
                // clear made through this builder so far.
                return instance.hasExitFlag();
            }

            /**
             * <code>optional int32 exit_flag = 2;</code>
             */
            @Override
            public int getExitFlag() {
                // Returns 0 both when the flag is unset and when it was set to 0; hasExitFlag
                // tells the two apart.
                return instance.getExitFlag();
            }

            /**
             * <code>optional int32 exit_flag = 2;</code>
             */
            public Builder setExitFlag(int value) {
                // Accepts any int32, negative values included; each negative value costs ten bytes
                // on the wire.
                copyOnWrite();
                instance.setExitFlag(value);
                return this;
            }

            /**
             * <code>optional int32 exit_flag = 2;</code>
             */
            public Builder clearExitFlag() {
                // Clears the bit and the value, so build() produces a message without field 2.
                copyOnWrite();
                instance.clearExitFlag();
                return this;
            }
        }
    }

    /**
     * Read accessors shared by LSExitGameReq and its Builder, so code can inspect either one
     * without building first.
     */
    public interface LSExitGameReqOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        boolean hasGameRouteInfo();

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        Common.GameRouteInfo getGameRouteInfo();

        /**
         * <code>optional int32 exit_flag = 2;</code>
         */
        boolean hasExitFlag();

        /**
         * <code>optional int32 exit_flag = 2;</code>
         */
        int getExitFlag();
    }

    /**
     * Protobuf enum {@code ResultPlayFlag}
     */
    public enum ResultPlayFlag
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>RESULT_PLAY_FLAG_NORMAL = 0;</code>
         */
        RESULT_PLAY_FLAG_NORMAL(0),
        /**
         * <code>RESULT_PLAY_FLAG_NOT_JOIN = 1;</code>
         */
        RESULT_PLAY_FLAG_NOT_JOIN(1),
        /**
         * <code>RESULT_PLAY_FLAG_NORMAL_EXIT = 2;</code>
         */
        RESULT_PLAY_FLAG_NORMAL_EXIT(2),
        /**
         * <code>RESULT_PLAY_FLAG_FORCE_EXIT = 3;</code>
         */
        RESULT_PLAY_FLAG_FORCE_EXIT(3),
        /**
         * Four constants numbered 0 to 3; the *_VALUE constants below repeat each number as a
         * compile-time int.
         */
        ;

        /**
         * <code>RESULT_PLAY_FLAG_NORMAL = 0;</code>
         */
        public static final int RESULT_PLAY_FLAG_NORMAL_VALUE = 0;
        /**
         * <code>RESULT_PLAY_FLAG_NOT_JOIN = 1;</code>
         */
        public static final int RESULT_PLAY_FLAG_NOT_JOIN_VALUE = 1;
        /**
         * <code>RESULT_PLAY_FLAG_NORMAL_EXIT = 2;</code>
         */
        public static final int RESULT_PLAY_FLAG_NORMAL_EXIT_VALUE = 2;
        /**
         * <code>RESULT_PLAY_FLAG_FORCE_EXIT = 3;</code>
         */
        public static final int RESULT_PLAY_FLAG_FORCE_EXIT_VALUE = 3;


        /**
         * Returns the constant's wire number, for example 1 for RESULT_PLAY_FLAG_NOT_JOIN.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResultPlayFlag valueOf(int value) {
            // Delegates to forNumber, so an unknown number returns null instead of throwing.
            return forNumber(value);
        }

        /**
         * Reverse lookup: forNumber(3) returns RESULT_PLAY_FLAG_FORCE_EXIT, while 4 or higher, or
         * any negative number, reaches the default branch and returns null, so callers holding a
         * raw int32 must handle null.
         */
        public static ResultPlayFlag forNumber(int value) {
            switch (value) {
                case 0:
                    return RESULT_PLAY_FLAG_NORMAL;
                case 1:
                    return RESULT_PLAY_FLAG_NOT_JOIN;
                case 2:
                    return RESULT_PLAY_FLAG_NORMAL_EXIT;
                case 3:
                    return RESULT_PLAY_FLAG_FORCE_EXIT;
                default:
                    return null;
            }
        }

        /**
         * Hands the library the shared lookup object below for number-to-constant conversion.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<ResultPlayFlag>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Stateless adapter over forNumber, created once; unknown numbers map to null exactly as
         * in forNumber.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                ResultPlayFlag> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<ResultPlayFlag>() {
                    public ResultPlayFlag findValueByNumber(int number) {
                        return ResultPlayFlag.forNumber(number);
                    }
                };


        /**
         * Wire number set once by the private constructor.
         */
        private final int value;

        private ResultPlayFlag(int value) {
            this.value = value;
        }
    }


    /**
     * Field-less response of the same shape as LSExitGameRsp: it encodes only retained unknown
     * fields, so an instance built from scratch has size 0 and parsing accepts any well-formed
     * input.
     */
    public static final class LSReportGameResultRsp extends
            com.google.protobuf.GeneratedMessageLite<
                    LSReportGameResultRsp, LSReportGameResultRsp.Builder> implements
            LSReportGameResultRspOrBuilder {
        /**
         * No fields to set up; all state comes from the base message class.
         */
        private LSReportGameResultRsp() {
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Writes only the unknown fields kept from parsing, since the type declares no fields
            // of its own.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // A value other than -1 is the cached total from an earlier call and is returned
            // immediately.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // The whole size is that of the retained unknown fields, which is 0 for a newly built
            // instance.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Parser<LSReportGameResultRsp> parser() {
            // Returns the one shared parser, creating it through GET_PARSER on first use.
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static LSReportGameResultRsp parseFrom(
                ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Parses into a new instance derived from the default instance; errors surface as
            // InvalidProtocolBufferException.
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LSReportGameResultRsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LSReportGameResultRsp parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LSReportGameResultRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LSReportGameResultRsp parseFrom(InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LSReportGameResultRsp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSReportGameResultRsp parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads one length-prefixed message from the stream, or returns null if the stream has
            // already ended.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static LSReportGameResultRsp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSReportGameResultRsp parseFrom(CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LSReportGameResultRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSReportGameResultRsp.Builder newBuilder() {
            // The new builder's working copy starts out equal to the default instance.
            return (LSReportGameResultRsp.Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static LSReportGameResultRsp.Builder newBuilder(LSReportGameResultRsp prototype) {
            // Merging a prototype of this type transfers only its unknown fields, since there are
            // no declared ones.
            return (LSReportGameResultRsp.Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static LSReportGameResultRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }



        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Dispatches the library's per-type requests; selectors not handled below throw
            // UnsupportedOperationException.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LSReportGameResultRsp();
                }
                case IS_INITIALIZED: {
                    // A non-null reply reports the message as initialized, and there are no
                    // required fields to check.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No mutable members exist, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new LSReportGameResultRsp.Builder();
                }
                case VISIT: {
                    // Merging or comparing two instances of a field-less type changes nothing, so
                    // this instance is returned.
                    Visitor visitor = (Visitor) arg0;
                    LSReportGameResultRsp other = (LSReportGameResultRsp) arg1;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A zero tag marks the end of input; every other tag is stored as
                            // unknown, and an end-group tag stops the loop.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else {
                                if (!parseUnknownField(tag, input)) {
                                    // end group tag
                                    done = true;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // Wraps the checked parse error, because dynamicMethod declares no
                            // checked exceptions, and attaches the partial instance.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    // Also reached by fall-through after a stream merge; returns the shared frozen
                    // instance.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking around the volatile PARSER field ensures that at most
                    // one parser is ever created.
                    if (PARSER == null) {
                        synchronized (LSReportGameResultRsp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        private static final LSReportGameResultRsp DEFAULT_INSTANCE;

        static {
            // Created and frozen at class load; builders and parsers start from it, so it must
            // stay unmodified.
            DEFAULT_INSTANCE = new LSReportGameResultRsp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Lazily assigned by GET_PARSER; volatile so other threads see it fully built.
         */
        private static volatile Parser<LSReportGameResultRsp> PARSER;

        /**
         * Protobuf type {@code LSReportGameResultRsp}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        LSReportGameResultRsp, Builder> implements
                LSReportGameResultRspOrBuilder {
            // Construct using LSReportGameResultRsp.newBuilder()
            private Builder() {
                // Starts from the default instance; the base builder copies it before any write.
                super(DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Shared read interface for the response and its builder; it has no methods because the type
     * has no fields.
     */
    public interface LSReportGameResultRspOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code LSReportGameResultReq}
     */
    public static final class LSReportGameResultReq extends
            com.google.protobuf.GeneratedMessageLite<
                    LSReportGameResultReq, LSReportGameResultReq.Builder> implements
            LSReportGameResultReqOrBuilder {
        /**
         * All three fields start unset: presence bits 0, both sub-message references null (read as
         * defaults by the getters) and battleResultFlag_ 0.
         */
        private LSReportGameResultReq() {
        }

        /**
         * Presence mask: 0x1 for game_route_info, 0x2 for battle_result_flag and 0x4 for
         * game_result; serialization checks these bits, not the values.
         */
        private int bitField0_;
        /**
         * Field 1 is length-delimited, so its tag is (1 << 3) | 2 = 10.
         */
        public static final int GAME_ROUTE_INFO_FIELD_NUMBER = 1;
        private Common.GameRouteInfo gameRouteInfo_;

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        public boolean hasGameRouteInfo() {
            // Checks only bit 0x1; the reference may be non-null from an earlier merge and still
            // read as absent after a clear, since clear also nulls it.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        public Common.GameRouteInfo getGameRouteInfo() {
            // Never null: an unset field reads as the sub-message's default instance.
            return gameRouteInfo_ == null ? Common.GameRouteInfo.getDefaultInstance() : gameRouteInfo_;
        }

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        private void setGameRouteInfo(Common.GameRouteInfo value) {
            // Null is rejected before the reference or bit change, leaving the message as it was.
            if (value == null) {
                throw new NullPointerException();
            }
            gameRouteInfo_ = value;
            bitField0_ |= 0x00000001;
        }

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        private void setGameRouteInfo(
                Common.GameRouteInfo.Builder builderForValue) {
            // A null builder throws at build() before the bit is set, so the field keeps its
            // previous state.
            gameRouteInfo_ = builderForValue.build();
            bitField0_ |= 0x00000001;
        }

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        private void mergeGameRouteInfo(Common.GameRouteInfo value) {
            // Replaces an unset or default-instance value outright; otherwise it merges value into
            // the current sub-message through a builder, and fields set in value win.
            if (gameRouteInfo_ != null &&
                    gameRouteInfo_ != Common.GameRouteInfo.getDefaultInstance()) {
                gameRouteInfo_ =
                        Common.GameRouteInfo.newBuilder(gameRouteInfo_).mergeFrom(value).buildPartial();
            } else {
                gameRouteInfo_ = value;
            }
            bitField0_ |= 0x00000001;
        }

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        private void clearGameRouteInfo() {
            // Nulling the reference together with clearing bit 0x1 makes the field read as the
            // default and keeps it off the wire.
            gameRouteInfo_ = null;
            bitField0_ = (bitField0_ & ~0x00000001);
        }

        /**
         * Field 2 is a varint, tag (2 << 3) | 0 = 16; the value is a plain int32, so any number
         * round-trips unchanged.
         */
        public static final int BATTLE_RESULT_FLAG_FIELD_NUMBER = 2;
        private int battleResultFlag_;

        /**
         * <code>optional int32 battle_result_flag = 2;</code>
         */
        public boolean hasBattleResultFlag() {
            // The only way to tell an explicit 0 from an unset flag, since getBattleResultFlag
            // returns 0 for both.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional int32 battle_result_flag = 2;</code>
         */
        public int getBattleResultFlag() {
            return battleResultFlag_;
        }

        /**
         * <code>optional int32 battle_result_flag = 2;</code>
         */
        private void setBattleResultFlag(int value) {
            // Sets bit 0x2 even when value is 0, so an explicit 0 is still written.
            bitField0_ |= 0x00000002;
            battleResultFlag_ = value;
        }

        /**
         * <code>optional int32 battle_result_flag = 2;</code>
         */
        private void clearBattleResultFlag() {
            // Resets the value to 0 and drops bit 0x2, so the field is left out of the encoding.
            bitField0_ = (bitField0_ & ~0x00000002);
            battleResultFlag_ = 0;
        }

        /**
         * Field 3 is length-delimited, tag (3 << 3) | 2 = 26, and nests an LSGameResult.
         */
        public static final int GAME_RESULT_FIELD_NUMBER = 3;
        private LSGameResult gameResult_;

        /**
         * <code>optional .LSGameResult game_result = 3;</code>
         */
        public boolean hasGameResult() {
            // Tests bit 0x4 only; an LSGameResult with an empty list still counts as present once
            // it has been set.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional .LSGameResult game_result = 3;</code>
         */
        public LSGameResult getGameResult() {
            // Never null: an unset field reads as LSGameResult's default instance, whose player
            // list is empty.
            return gameResult_ == null ? LSGameResult.getDefaultInstance() : gameResult_;
        }

        /**
         * <code>optional .LSGameResult game_result = 3;</code>
         */
        private void setGameResult(LSGameResult value) {
            // Rejects null before any change, so the field and bit 0x4 stay as they were.
            if (value == null) {
                throw new NullPointerException();
            }
            gameResult_ = value;
            bitField0_ |= 0x00000004;
        }

        /**
         * <code>optional .LSGameResult game_result = 3;</code>
         */
        private void setGameResult(
                LSGameResult.Builder builderForValue) {
            // Stores the builder's built message; a null builder throws before bit 0x4 is set.
            gameResult_ = builderForValue.build();
            bitField0_ |= 0x00000004;
        }

        /**
         * <code>optional .LSGameResult game_result = 3;</code>
         */
        private void mergeGameResult(LSGameResult value) {
            // With an existing non-default value, LSGameResult's merge appends value's player
            // entries to the current list; with none, value is stored as is.
            if (gameResult_ != null &&
                    gameResult_ != LSGameResult.getDefaultInstance()) {
                gameResult_ =
                        LSGameResult.newBuilder(gameResult_).mergeFrom(value).buildPartial();
            } else {
                gameResult_ = value;
            }
            bitField0_ |= 0x00000004;
        }

        /**
         * <code>optional .LSGameResult game_result = 3;</code>
         */
        private void clearGameResult() {
            // Returns field 3 to unset, so the getter yields the default instance and writeTo
            // skips it.
            gameResult_ = null;
            bitField0_ = (bitField0_ & ~0x00000004);
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {



            // Writes fields 1, 2 and 3 in that order, each only if its presence bit is on, then
            // the retained unknown fields.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, getGameRouteInfo());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Writes the raw int, which can be any int32; a negative flag takes 10 value
                // bytes.
                output.writeInt32(2, battleResultFlag_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Emits the nested result as tag 26, a length prefix and then its own encoding,
                // which holds one record per player entry.
                output.writeMessage(3, getGameResult());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // Returns the cached total when one exists; -1 means it has not been computed.
            if (size != -1) return size;

            size = 0;
            // Each set sub-message costs its tag byte, a varint length and its own size, which is
            // itself memoized.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, getGameRouteInfo());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(2, battleResultFlag_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // For example, a nested result of 16 bytes adds 1 tag byte + 1 length byte + 16 =
                // 18 bytes here.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(3, getGameResult());
            }
            // Unknown fields are always counted, so the size matches what writeTo emits.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Parser<LSReportGameResultReq> parser() {
            // Returns the lazily created shared parser for this type.
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static LSReportGameResultReq parseFrom(
                ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Parses with the default instance as prototype; only fields present in the input get
            // their presence bits.
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LSReportGameResultReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LSReportGameResultReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LSReportGameResultReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LSReportGameResultReq parseFrom(InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LSReportGameResultReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSReportGameResultReq parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a single length-prefixed message, or returns null at the end of the stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static LSReportGameResultReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSReportGameResultReq parseFrom(CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LSReportGameResultReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSReportGameResultReq.Builder newBuilder() {
            // The builder starts from the default instance, with all three bits off.
            return (LSReportGameResultReq.Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static LSReportGameResultReq.Builder newBuilder(LSReportGameResultReq prototype) {
            // Copies the prototype's set fields; sub-messages present on both sides are merged
            // through the VISIT case.
            return (LSReportGameResultReq.Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static LSReportGameResultReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }



        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Dispatch for the library's per-type operations; anything unlisted throws
            // UnsupportedOperationException.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LSReportGameResultReq();
                }
                case IS_INITIALIZED: {
                    // No required fields, so the non-null default instance is returned to signal
                    // "initialized".
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Holds no lists, so freezing needs nothing beyond the base class.
                    return null;
                }
                case NEW_BUILDER: {
                    return new LSReportGameResultReq.Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LSReportGameResultReq other = (LSReportGameResultReq) arg1;
                    // visitMessage merges the two sub-messages during a merge and compares them
                    // during an equality check, depending on which visitor the library passes in.
                    gameRouteInfo_ = visitor.visitMessage(gameRouteInfo_, other.gameRouteInfo_);
                    // Passing both presence flags lets a merge keep this side's value when other's
                    // flag is unset.
                    battleResultFlag_ = visitor.visitInt(hasBattleResultFlag(), battleResultFlag_,
                            other.hasBattleResultFlag(), other.battleResultFlag_);
                    // Merges the nested results, which for LSGameResult appends other's player
                    // entries after this one's.
                    gameResult_ = visitor.visitMessage(gameResult_, other.gameResult_);
                    // During a merge, presence bits are ORed, so a field set on either side ends
                    // up set; for example 0x1 and 0x6 give 0x7.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else {
                                switch (tag) {
                                    // Tag 10: a repeated occurrence of field 1 is merged into the
                                    // earlier one through a sub-builder instead of replacing it.
                                    case 10: {
                                        Common.GameRouteInfo.Builder subBuilder = null;
                                        if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                            subBuilder = gameRouteInfo_.toBuilder();
                                        }
                                        gameRouteInfo_ = input.readMessage(Common.GameRouteInfo.parser(), extensionRegistry);
                                        if (subBuilder != null) {
                                            subBuilder.mergeFrom(gameRouteInfo_);
                                            gameRouteInfo_ = subBuilder.buildPartial();
                                        }
                                        bitField0_ |= 0x00000001;
                                        break;
                                    }
                                    // Tag 16: field 2 as a varint; the last occurrence on the wire
                                    // wins.
                                    case 16: {
                                        bitField0_ |= 0x00000002;
                                        battleResultFlag_ = input.readInt32();
                                        break;
                                    }
                                    // Tag 26: a nested LSGameResult. If one was already read, the
                                    // new one is merged in, so player lists from both occurrences
                                    // are concatenated.
                                    case 26: {
                                        LSGameResult.Builder subBuilder = null;
                                        if (((bitField0_ & 0x00000004) == 0x00000004)) {
                                            subBuilder = gameResult_.toBuilder();
                                        }
                                        gameResult_ = input.readMessage(LSGameResult.parser(), extensionRegistry);
                                        if (subBuilder != null) {
                                            subBuilder.mergeFrom(gameResult_);
                                            gameResult_ = subBuilder.buildPartial();
                                        }
                                        bitField0_ |= 0x00000004;
                                        break;
                                    }
                                    // Unrecognised tags are kept as unknown fields and written
                                    // back out by writeTo; an end-group tag ends the loop.
                                    default: {
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // Wraps the checked error so it can leave dynamicMethod, carrying the
                            // partly parsed message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    // Returns the frozen shared instance, including when reached by fall-through
                    // after a stream merge.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates the parser at most once, using double-checked locking on the
                    // volatile field.
                    if (PARSER == null) {
                        synchronized (LSReportGameResultReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        private static final LSReportGameResultReq DEFAULT_INSTANCE;

        static {
            // Built and frozen when the class loads; every builder and parse starts from it.
            DEFAULT_INSTANCE = new LSReportGameResultReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Set lazily and shared; volatile for the double-checked read in GET_PARSER.
         */
        private static volatile Parser<LSReportGameResultReq> PARSER;

        /**
         * Protobuf type {@code LSReportGameResultReq}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        LSReportGameResultReq, Builder> implements
                LSReportGameResultReqOrBuilder {
            // Construct using LSReportGameResultReq.newBuilder()
            private Builder() {
                // Begins from the default instance; the first write copies it.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .GameRouteInfo game_route_info = 1;</code>
             */
            @Override
            public boolean hasGameRouteInfo() {
                // Reads come from the working copy without copying it.
                return instance.hasGameRouteInfo();
            }

            /**
             * <code>optional .GameRouteInfo game_route_info = 1;</code>
             */
            @Override
            public Common.GameRouteInfo getGameRouteInfo() {
                // Returns the default sub-message when the field is unset, never null.
                return instance.getGameRouteInfo();
            }

            /**
             * <code>optional .GameRouteInfo game_route_info = 1;</code>
             */
            public Builder setGameRouteInfo(Common.GameRouteInfo value) {
                // copyOnWrite protects any message already built from this builder; the private
                // setter then checks for null and sets bit 0x1.
                copyOnWrite();
                instance.setGameRouteInfo(value);
                return this;
            }

            /**
             * <code>optional .GameRouteInfo game_route_info = 1;</code>
             */
            public Builder setGameRouteInfo(
                    Common.GameRouteInfo.Builder builderForValue) {
                // Stores the built sub-message; a null builder fails before any change.
                copyOnWrite();
                instance.setGameRouteInfo(builderForValue);
                return this;
            }

            /**
             * <code>optional .GameRouteInfo game_route_info = 1;</code>
             */
            public Builder mergeGameRouteInfo(Common.GameRouteInfo value) {
                // Merges into an existing sub-message or, if none is set, stores value as is.
                copyOnWrite();
                instance.mergeGameRouteInfo(value);
                return this;
            }

            /**
             * <code>optional .GameRouteInfo game_route_info = 1;</code>
             */
            public Builder clearGameRouteInfo() {
                // Unsets field 1 in the working copy.
                copyOnWrite();
                instance.clearGameRouteInfo();
                return this;
            }

            /**
             * <code>optional int32 battle_result_flag = 2;</code>
             */
            @Override
            public boolean hasBattleResultFlag() {
                // Forwards the presence test for bit 0x2 to the working copy.
                return instance.hasBattleResultFlag();
            }

            /**
             * <code>optional int32 battle_result_flag = 2;</code>
             */
            @Override
            public int getBattleResultFlag() {
                // Returns 0 for both an unset flag and an explicit 0.
                return instance.getBattleResultFlag();
            }

            /**
             * <code>optional int32 battle_result_flag = 2;</code>
             */
            public Builder setBattleResultFlag(int value) {
                // Any int32 is accepted; the bit is set even for 0.
                copyOnWrite();
                instance.setBattleResultFlag(value);
                return this;
            }

            /**
             * <code>optional int32 battle_result_flag = 2;</code>
             */
            public Builder clearBattleResultFlag() {
                // Clears the flag so build() omits field 2.
                copyOnWrite();
                instance.clearBattleResultFlag();
                return this;
            }

            /**
             * <code>optional .LSGameResult game_result = 3;</code>
             */
            @Override
            public boolean hasGameResult() {
                // True once any LSGameResult, even an empty one, has been set or merged in.
                return instance.hasGameResult();
            }

            /**
             * <code>optional .LSGameResult game_result = 3;</code>
             */
            @Override
            public LSGameResult getGameResult() {
                // Returns LSGameResult's default instance when the field is unset.
                return instance.getGameResult();
            }

            /**
             * <code>optional .LSGameResult game_result = 3;</code>
             */
            public Builder setGameResult(LSGameResult value) {
                // Copies the working message if needed, then stores value and sets bit 0x4; null
                // throws.
                copyOnWrite();
                instance.setGameResult(value);
                return this;
            }

            /**
             * <code>optional .LSGameResult game_result = 3;</code>
             */
            public Builder setGameResult(
                    LSGameResult.Builder builderForValue) {
                // Builds the nested result from its builder and stores it.
                copyOnWrite();
                instance.setGameResult(builderForValue);
                return this;
            }

            /**
             * <code>optional .LSGameResult game_result = 3;</code>
             */
            public Builder mergeGameResult(LSGameResult value) {
                // Appends value's player entries to an existing non-default result, or stores
                // value if the field is unset.
                copyOnWrite();
                instance.mergeGameResult(value);
                return this;
            }

            /**
             * <code>optional .LSGameResult game_result = 3;</code>
             */
            public Builder clearGameResult() {
                // Unsets field 3, so the encoded request carries no results.
                copyOnWrite();
                instance.clearGameResult();
                return this;
            }
        }
    }

    /**
     * Read accessors shared by LSReportGameResultReq and its Builder.
     */
    public interface LSReportGameResultReqOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        boolean hasGameRouteInfo();

        /**
         * <code>optional .GameRouteInfo game_route_info = 1;</code>
         */
        Common.GameRouteInfo getGameRouteInfo();

        /**
         * <code>optional int32 battle_result_flag = 2;</code>
         */
        boolean hasBattleResultFlag();

        /**
         * <code>optional int32 battle_result_flag = 2;</code>
         */
        int getBattleResultFlag();

        /**
         * <code>optional .LSGameResult game_result = 3;</code>
         */
        boolean hasGameResult();

        /**
         * <code>optional .LSGameResult game_result = 3;</code>
         */
        LSGameResult getGameResult();
    }

    /**
     * Holds one repeated list of LSPlayerResult entries and nothing else; no presence mask is
     * needed, because the list's size alone says whether anything was set.
     */
    public static final class LSGameResult extends
            com.google.protobuf.GeneratedMessageLite<
                    LSGameResult, LSGameResult.Builder> implements
            LSGameResultOrBuilder {
        /**
         * Starts with the library's shared empty list, which is not modifiable; the first add
         * swaps in a mutable copy.
         */
        private LSGameResult() {
            playerResultList_ = emptyProtobufList();
        }

        /**
         * Field 1 is length-delimited, tag (1 << 3) | 2 = 10, with one record per list entry.
         */
        public static final int PLAYER_RESULT_LIST_FIELD_NUMBER = 1;
        private Internal.ProtobufList<LSPlayerResult> playerResultList_;

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        public java.util.List<LSPlayerResult> getPlayerResultListList() {
            // Returns the internal list itself, not a copy; once the message is frozen, the list
            // rejects changes.
            return playerResultList_;
        }

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        public java.util.List<? extends LSPlayerResultOrBuilder>
        getPlayerResultListOrBuilderList() {
            // Same list, typed as read-only views of each entry.
            return playerResultList_;
        }

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        public int getPlayerResultListCount() {
            // An unset or cleared list reports 0.
            return playerResultList_.size();
        }

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        public LSPlayerResult getPlayerResultList(int index) {
            // Throws IndexOutOfBoundsException for any index outside 0 to count-1.
            return playerResultList_.get(index);
        }

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        public LSPlayerResultOrBuilder getPlayerResultListOrBuilder(
                int index) {
            return playerResultList_.get(index);
        }

        /**
         * The list is copied only when it is not modifiable, which covers the shared empty list
         * and any frozen one, so a list reachable from a built message is never changed in place.
         */
        private void ensurePlayerResultListIsMutable() {
            if (!playerResultList_.isModifiable()) {
                playerResultList_ =
                        mutableCopy(playerResultList_);
            }
        }

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        private void setPlayerResultList(
                int index, LSPlayerResult value) {
            // Null is rejected before the list is copied or changed; the index must already exist,
            // or set throws.
            if (value == null) {
                throw new NullPointerException();
            }
            ensurePlayerResultListIsMutable();
            playerResultList_.set(index, value);
        }

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        private void setPlayerResultList(
                int index, LSPlayerResult.Builder builderForValue) {
            // Builds the entry first, then replaces the element at index, which must already
            // exist.
            ensurePlayerResultListIsMutable();
            playerResultList_.set(index, builderForValue.build());
        }

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        private void addPlayerResultList(LSPlayerResult value) {
            // Appends at the end; a null entry throws before the list is touched.
            if (value == null) {
                throw new NullPointerException();
            }
            ensurePlayerResultListIsMutable();
            playerResultList_.add(value);
        }

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        private void addPlayerResultList(
                int index, LSPlayerResult value) {
            // Inserts at index and shifts later entries up by one, so index may equal the count
            // but not exceed it.
            if (value == null) {
                throw new NullPointerException();
            }
            ensurePlayerResultListIsMutable();
            playerResultList_.add(index, value);
        }

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        private void addPlayerResultList(
                LSPlayerResult.Builder builderForValue) {
            // Appends the builder's built entry at the end of the list.
            ensurePlayerResultListIsMutable();
            playerResultList_.add(builderForValue.build());
        }

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        private void addPlayerResultList(
                int index, LSPlayerResult.Builder builderForValue) {
            ensurePlayerResultListIsMutable();
            // Inserts the built entry at index, shifting later entries up.
            playerResultList_.add(index, builderForValue.build());
        }

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        private void addAllPlayerResultList(
                Iterable<? extends LSPlayerResult> values) {
            // Makes the list mutable first, then appends every element in iteration order;
            // AbstractMessageLite.addAll rejects null elements with a NullPointerException.
            ensurePlayerResultListIsMutable();
            AbstractMessageLite.addAll(
                    values, playerResultList_);
        }

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        private void clearPlayerResultList() {
            // Replaces the list with the shared empty one instead of emptying the current list in
            // place; the next add makes a fresh mutable copy.
            playerResultList_ = emptyProtobufList();
        }

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        private void removePlayerResultList(int index) {
            // Removes the entry at index, shifting later entries down; an out-of-range index
            // throws.
            ensurePlayerResultListIsMutable();
            playerResultList_.remove(index);
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {



            // Each entry is written as its own field-1 record in list order, and an empty list
            // writes nothing; parsing reads the entries back in the same order.
            for (int i = 0; i < playerResultList_.size(); i++) {
                output.writeMessage(1, playerResultList_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A cached total from an earlier call is returned directly.
            if (size != -1) return size;

            size = 0;
            // Each entry costs a tag byte, a varint length and its own size; two entries of 5 and
            // 7 bytes come to (1 + 1 + 5) + (1 + 1 + 7) = 16 bytes.
            for (int i = 0; i < playerResultList_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, playerResultList_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Parser<LSGameResult> parser() {
            // Returns the shared parser, created on first use.
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static LSGameResult parseFrom(
                ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Parses into a new instance whose list holds one entry per field-1 record in the
            // input.
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LSGameResult parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LSGameResult parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LSGameResult parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LSGameResult parseFrom(InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LSGameResult parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSGameResult parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads one length-prefixed message, or returns null once the stream is exhausted.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static LSGameResult parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSGameResult parseFrom(CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LSGameResult parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSGameResult.Builder newBuilder() {
            // The builder starts with the shared empty list.
            return (LSGameResult.Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static LSGameResult.Builder newBuilder(LSGameResult prototype) {
            // Merging a prototype appends its entries to the builder's list.
            return (LSGameResult.Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static LSGameResult getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }



        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Per-type dispatch; unlisted selectors throw UnsupportedOperationException.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LSGameResult();
                }
                case IS_INITIALIZED: {
                    // No required fields, so a non-null reply marks the message initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list, so a frozen message cannot be changed through the list
                    // returned by getPlayerResultListList.
                    playerResultList_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    // Each builder gets its own working instance, starting from the default
                    // instance.
                    return new LSGameResult.Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LSGameResult other = (LSGameResult) arg1;
                    // For a merge, visitList appends other's entries after this one's, so
                    // duplicates are kept rather than combined.
                    playerResultList_ = visitor.visitList(playerResultList_, other.playerResultList_);
                    // No presence bits to combine here, because the list carries its own count.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {

                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else {
                                switch (tag) {
                                    // Every tag 10 adds one entry; the list is copied into mutable
                                    // form only when the first entry is read, and later entries
                                    // reuse that copy.
                                    case 10: {
                                        if (!playerResultList_.isModifiable()) {
                                            playerResultList_ =
                                                    mutableCopy(playerResultList_);
                                        }
                                        playerResultList_.add(
                                                input.readMessage(LSPlayerResult.parser(), extensionRegistry));
                                        break;
                                    }
                                    // Tags other than 10 are kept as unknown fields; an end-group
                                    // tag stops the loop.
                                    default: {
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // Wraps the checked parse error so it can leave dynamicMethod; entries
                            // read so far stay on the attached instance.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    // Returns the frozen shared instance, also on fall-through after a stream
                    // merge.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking so only one parser is ever created.
                    if (PARSER == null) {
                        synchronized (LSGameResult.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        private static final LSGameResult DEFAULT_INSTANCE;

        static {
            // Created and frozen once at class load, which also freezes its empty list.
            DEFAULT_INSTANCE = new LSGameResult();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Lazily created parser shared across threads.
         */
        private static volatile Parser<LSGameResult> PARSER;

        /**
         * Protobuf type {@code LSGameResult}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        LSGameResult, Builder> implements
                LSGameResultOrBuilder {
            // Construct using LSGameResult.newBuilder()
            private Builder() {
                // Starts from the default instance and its shared empty list.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>repeated .LSPlayerResult player_result_list = 1;</code>
             */
            @Override
            public java.util.List<LSPlayerResult> getPlayerResultListList() {
                // Wraps the working copy's list so callers cannot change it except through the
                // builder's methods, each of which calls copyOnWrite first.
                return java.util.Collections.unmodifiableList(
                        instance.getPlayerResultListList());
            }

            /**
             * <code>repeated .LSPlayerResult player_result_list = 1;</code>
             */
            @Override
            public int getPlayerResultListCount() {
                // Count of entries in the working copy.
                return instance.getPlayerResultListCount();
            }

            /**
             * <code>repeated .LSPlayerResult player_result_list = 1;</code>
             */
            @Override
            public LSPlayerResult getPlayerResultList(int index) {
                // Reads one entry from the working copy; an out-of-range index throws.
                return instance.getPlayerResultList(index);
            }

            /**
             * <code>repeated .LSPlayerResult player_result_list = 1;</code>
             */
            public Builder setPlayerResultList(
                    int index, LSPlayerResult value) {
                // Copies the working message if needed, then replaces the entry at index; a null
                // value throws.
                copyOnWrite();
                instance.setPlayerResultList(index, value);
                return this;
            }

            /**
             * <code>repeated .LSPlayerResult player_result_list = 1;</code>
             */
            public Builder setPlayerResultList(
                    int index, LSPlayerResult.Builder builderForValue) {
                // Replaces the entry at index with the builder's built message.
                copyOnWrite();
                instance.setPlayerResultList(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated .LSPlayerResult player_result_list = 1;</code>
             */
            public Builder addPlayerResultList(LSPlayerResult value) {
                // Appends one entry; a null value throws before the list changes.
                copyOnWrite();
                instance.addPlayerResultList(value);
                return this;
            }

            /**
             * <code>repeated .LSPlayerResult player_result_list = 1;</code>
             */
            public Builder addPlayerResultList(
                    int index, LSPlayerResult value) {
                // Inserts at index, shifting later entries up.
                copyOnWrite();
                instance.addPlayerResultList(index, value);
                return this;
            }

            /**
             * <code>repeated .LSPlayerResult player_result_list = 1;</code>
             */
            public Builder addPlayerResultList(
                    LSPlayerResult.Builder builderForValue) {
                // Appends the built entry from the given builder.
                copyOnWrite();
                instance.addPlayerResultList(builderForValue);
                return this;
            }

            /**
             * <code>repeated .LSPlayerResult player_result_list = 1;</code>
             */
            public Builder addPlayerResultList(
                    int index, LSPlayerResult.Builder builderForValue) {
                // Inserts the built entry at index.
                copyOnWrite();
                instance.addPlayerResultList(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated .LSPlayerResult player_result_list = 1;</code>
             */
            public Builder addAllPlayerResultList(
                    Iterable<? extends LSPlayerResult> values) {
                // Appends all values in order; null elements are rejected.
                copyOnWrite();
                instance.addAllPlayerResultList(values);
                return this;
            }

            /**
             * <code>repeated .LSPlayerResult player_result_list = 1;</code>
             */
            public Builder clearPlayerResultList() {
                // Resets the working copy to the shared empty list.
                copyOnWrite();
                instance.clearPlayerResultList();
                return this;
            }

            /**
             * <code>repeated .LSPlayerResult player_result_list = 1;</code>
             */
            public Builder removePlayerResultList(int index) {
                // Removes one entry and shifts the rest down.
                copyOnWrite();
                instance.removePlayerResultList(index);
                return this;
            }
        }
    }

    /**
     * Read accessors for the player list, shared by LSGameResult and its Builder.
     */
    public interface LSGameResultOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        java.util.List<LSPlayerResult>
        getPlayerResultListList();

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        LSPlayerResult getPlayerResultList(int index);

        /**
         * <code>repeated .LSPlayerResult player_result_list = 1;</code>
         */
        int getPlayerResultListCount();
    }

    /**
     * Per-player record with nine optional scalar or string fields, tracked by presence bits 0x1
     * to 0x100, and one repeated int32 list, field 6, which has no bit. The list has no bit, so
     * the bits stop lining up with field numbers from field 7 on: punishment_flag uses 0x20,
     * play_flag 0x80 and co_score 0x100.
     */
    public static final class LSPlayerResult extends
            com.google.protobuf.GeneratedMessageLite<
                    LSPlayerResult, LSPlayerResult.Builder> implements
            LSPlayerResultOrBuilder {
        /**
         * The list starts as the shared empty IntList and the string as the value assigned here;
         * every other field starts at 0 with its bit off.
         */
        private LSPlayerResult() {
            dataList_ = emptyIntList();
            punishmentReason_ = "";
        }

        /**
         * Presence mask for the nine optional fields; data_list takes no bit, since its length
         * shows whether it holds anything.
         */
        private int bitField0_;
        /**
         * Field 1 is a varint, tag (1 << 3) | 0 = 8.
         */
        public static final int UID_FIELD_NUMBER = 1;
        /**
         * A uint64 held in a Java long; values above Long.MAX_VALUE read back as negative, so 2^64
         * - 1 reads as -1, though the wire bits are the same.
         */
        private long uid_;

        /**
         * <code>optional uint64 uid = 1;</code>
         */
        public boolean hasUid() {
            // Distinguishes uid 0 that was set from a uid never set.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint64 uid = 1;</code>
         */
        public long getUid() {
            return uid_;
        }

        /**
         * <code>optional uint64 uid = 1;</code>
         */
        private void setUid(long value) {
            // Sets the bit even for 0, so an explicit uid of 0 is still written.
            bitField0_ |= 0x00000001;
            uid_ = value;
        }

        /**
         * <code>optional uint64 uid = 1;</code>
         */
        private void clearUid() {
            // Drops bit 0x1 and zeroes the value, so field 1 is left out.
            bitField0_ = (bitField0_ & ~0x00000001);
            uid_ = 0L;
        }

        /**
         * Field 2 is a varint, tag 16; presence bit 0x2.
         */
        public static final int CAMP_ID_FIELD_NUMBER = 2;
        private int campId_;

        /**
         * <code>optional int32 camp_id = 2;</code>
         */
        public boolean hasCampId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional int32 camp_id = 2;</code>
         */
        public int getCampId() {
            return campId_;
        }

        /**
         * <code>optional int32 camp_id = 2;</code>
         */
        private void setCampId(int value) {
            // Any int32 is stored; negatives cost ten bytes on the wire.
            bitField0_ |= 0x00000002;
            campId_ = value;
        }

        /**
         * <code>optional int32 camp_id = 2;</code>
         */
        private void clearCampId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            campId_ = 0;
        }

        /**
         * Field 3 is a varint, tag 24; presence bit 0x4.
         */
        public static final int SCORE_FIELD_NUMBER = 3;
        private int score_;

        /**
         * <code>optional int32 score = 3;</code>
         */
        public boolean hasScore() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional int32 score = 3;</code>
         */
        public int getScore() {
            return score_;
        }

        /**
         * <code>optional int32 score = 3;</code>
         */
        private void setScore(int value) {
            // Sets bit 0x4 even for 0, so setScore(0) still writes the two bytes 0x18 0x00.
            bitField0_ |= 0x00000004;
            score_ = value;
        }

        /**
         * <code>optional int32 score = 3;</code>
         */
        private void clearScore() {
            bitField0_ = (bitField0_ & ~0x00000004);
            score_ = 0;
        }

        /**
         * Field 4 is a varint, tag 32; presence bit 0x8.
         */
        public static final int RANK_FIELD_NUMBER = 4;
        private int rank_;

        /**
         * <code>optional int32 rank = 4;</code>
         */
        public boolean hasRank() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional int32 rank = 4;</code>
         */
        public int getRank() {
            return rank_;
        }

        /**
         * <code>optional int32 rank = 4;</code>
         */
        private void setRank(int value) {
            // Stores rank and marks bit 0x8.
            bitField0_ |= 0x00000008;
            rank_ = value;
        }

        /**
         * <code>optional int32 rank = 4;</code>
         */
        private void clearRank() {
            bitField0_ = (bitField0_ & ~0x00000008);
            rank_ = 0;
        }

        /**
         * Field 5 is a varint, tag 40; presence bit 0x10.
         */
        public static final int RESULT_FIELD_NUMBER = 5;
        private int result_;

        /**
         * <code>optional int32 result = 5;</code>
         */
        public boolean hasResult() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional int32 result = 5;</code>
         */
        public int getResult() {
            return result_;
        }

        /**
         * <code>optional int32 result = 5;</code>
         */
        private void setResult(int value) {
            // Stores result and marks bit 0x10.
            bitField0_ |= 0x00000010;
            result_ = value;
        }

        /**
         * <code>optional int32 result = 5;</code>
         */
        private void clearResult() {
            bitField0_ = (bitField0_ & ~0x00000010);
            result_ = 0;
        }

        /**
         * Field 6 is repeated int32: it is written one element per tag-48 record, but parsing also
         * accepts the packed form under tag 50.
         */
        public static final int DATA_LIST_FIELD_NUMBER = 6;
        /**
         * Primitive int list that avoids boxing through getInt, addInt and setInt; it starts as
         * the shared empty list and is copied on first write.
         */
        private Internal.IntList dataList_;

        /**
         * <code>repeated int32 data_list = 6;</code>
         */
        public java.util.List<Integer>
        getDataListList() {
            // Returns the internal IntList as a boxed List<Integer> view, not a copy.
            return dataList_;
        }

        /**
         * <code>repeated int32 data_list = 6;</code>
         */
        public int getDataListCount() {
            // 0 when nothing has been added or after a clear.
            return dataList_.size();
        }

        /**
         * <code>repeated int32 data_list = 6;</code>
         */
        public int getDataList(int index) {
            // Reads the primitive value at index without boxing; an index out of range throws.
            return dataList_.getInt(index);
        }

        /**
         * Copies the list only if it is not modifiable, which covers the shared empty list and any
         * frozen list, so lists belonging to built messages are never changed.
         */
        private void ensureDataListIsMutable() {
            if (!dataList_.isModifiable()) {
                dataList_ =
                        mutableCopy(dataList_);
            }
        }

        /**
         * <code>repeated int32 data_list = 6;</code>
         */
        private void setDataList(
                int index, int value) {
            // The index must already exist; setInt replaces the value there without changing the
            // length.
            ensureDataListIsMutable();
            dataList_.setInt(index, value);
        }

        /**
         * <code>repeated int32 data_list = 6;</code>
         */
        private void addDataList(int value) {
            // Appends one value at the end.
            ensureDataListIsMutable();
            dataList_.addInt(value);
        }

        /**
         * <code>repeated int32 data_list = 6;</code>
         */
        private void addAllDataList(
                Iterable<? extends Integer> values) {
            // Appends every value in iteration order; a null Integer element is rejected.
            ensureDataListIsMutable();
            AbstractMessageLite.addAll(
                    values, dataList_);
        }

        /**
         * <code>repeated int32 data_list = 6;</code>
         */
        private void clearDataList() {
            // Swaps in the shared empty list instead of clearing in place; the next add copies it.
            dataList_ = emptyIntList();
        }

        /**
         * Field 7 is a varint, tag 56, but its presence bit is 0x20, not 0x40, because data_list
         * takes no bit.
         */
        public static final int PUNISHMENT_FLAG_FIELD_NUMBER = 7;
        private int punishmentFlag_;

        /**
         * <code>optional int32 punishment_flag = 7;</code>
         */
        public boolean hasPunishmentFlag() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional int32 punishment_flag = 7;</code>
         */
        public int getPunishmentFlag() {
            return punishmentFlag_;
        }

        /**
         * <code>optional int32 punishment_flag = 7;</code>
         */
        private void setPunishmentFlag(int value) {
            // Stores the flag and marks bit 0x20.
            bitField0_ |= 0x00000020;
            punishmentFlag_ = value;
        }

        /**
         * <code>optional int32 punishment_flag = 7;</code>
         */
        private void clearPunishmentFlag() {
            bitField0_ = (bitField0_ & ~0x00000020);
            punishmentFlag_ = 0;
        }

        /**
         * Field 8 is length-delimited, tag (8 << 3) | 2 = 66; presence bit 0x40.
         */
        public static final int PUNISHMENT_REASON_FIELD_NUMBER = 8;
        private String punishmentReason_;

        /**
         * <code>optional string punishment_reason = 8;</code>
         */
        public boolean hasPunishmentReason() {
            // The string is never null, so this bit is the only way to tell an explicitly set
            // value from the default.
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional string punishment_reason = 8;</code>
         */
        public String getPunishmentReason() {
            // Returns the stored String directly; it is never null, because every setter rejects
            // null.
            return punishmentReason_;
        }

        /**
         * <code>optional string punishment_reason = 8;</code>
         */
        public ByteString
        getPunishmentReasonBytes() {
            // Encodes the string to UTF-8 on every call, creating a new ByteString each time
            // instead of caching one.
            return ByteString.copyFromUtf8(punishmentReason_);
        }

        /**
         * <code>optional string punishment_reason = 8;</code>
         */
        private void setPunishmentReason(
                String value) {
            // Null is rejected before the bit or value changes.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000040;
            punishmentReason_ = value;
        }

        /**
         * <code>optional string punishment_reason = 8;</code>
         */
        private void clearPunishmentReason() {
            bitField0_ = (bitField0_ & ~0x00000040);
            // Restores the default instance's value, which its constructor set, rather than null,
            // so getPunishmentReason never returns null after a clear.
            punishmentReason_ = getDefaultInstance().getPunishmentReason();
        }

        /**
         * <code>optional string punishment_reason = 8;</code>
         */
        private void setPunishmentReasonBytes(
                ByteString value) {
            // A null ByteString is rejected before any change.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000040;
            // Stores the decoded String rather than the bytes, so getPunishmentReasonBytes later
            // encodes it again.
            punishmentReason_ = value.toStringUtf8();
        }

        /**
         * Field 9 is a varint, tag 72; presence bit 0x80.
         */
        public static final int PLAY_FLAG_FIELD_NUMBER = 9;
        private int playFlag_;

        /**
         * <code>optional int32 play_flag = 9;</code>
         */
        public boolean hasPlayFlag() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * <code>optional int32 play_flag = 9;</code>
         */
        public int getPlayFlag() {
            return playFlag_;
        }

        /**
         * <code>optional int32 play_flag = 9;</code>
         */
        private void setPlayFlag(int value) {
            // Stores the flag and marks bit 0x80; any int32 is accepted.
            bitField0_ |= 0x00000080;
            playFlag_ = value;
        }

        /**
         * <code>optional int32 play_flag = 9;</code>
         */
        private void clearPlayFlag() {
            bitField0_ = (bitField0_ & ~0x00000080);
            playFlag_ = 0;
        }

        /**
         * Field 10 is a varint, tag 80; presence bit 0x100.
         */
        public static final int CO_SCORE_FIELD_NUMBER = 10;
        private int coScore_;

        /**
         * <code>optional int32 co_score = 10;</code>
         */
        public boolean hasCoScore() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * <code>optional int32 co_score = 10;</code>
         */
        public int getCoScore() {
            return coScore_;
        }

        /**
         * <code>optional int32 co_score = 10;</code>
         */
        private void setCoScore(int value) {
            // Stores the value and marks bit 0x100.
            bitField0_ |= 0x00000100;
            coScore_ = value;
        }

        /**
         * <code>optional int32 co_score = 10;</code>
         */
        private void clearCoScore() {
            bitField0_ = (bitField0_ & ~0x00000100);
            coScore_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {



            // Fields go out in field-number order, each only if its bit is set, with data_list
            // between result and punishment_flag.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Writes the long's raw 64 bits as an unsigned varint, so a negative Java long
                // takes ten bytes.
                output.writeUInt64(1, uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, campId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, score_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, rank_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, result_);
            }
            // Each element is its own tag-48 record (unpacked); an empty list writes nothing.
            for (int i = 0; i < dataList_.size(); i++) {
                output.writeInt32(6, dataList_.getInt(i));
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(7, punishmentFlag_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                // Writes tag 66, the UTF-8 byte length and then the bytes.
                output.writeString(8, getPunishmentReason());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(9, playFlag_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt32(10, coScore_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // Returns the cached total when one exists; -1 means not yet computed.
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Counts the tag plus the unsigned varint length of the long's bit pattern, from 1
                // to 10 bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(1, uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Counts 1 tag byte plus the value's varint length; a negative camp id always
                // costs 10 value bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(2, campId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(3, score_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(4, rank_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(5, result_);
            }
            {
                // Sums only the value bytes of each element; the tag bytes are added separately
                // below.
                int dataSize = 0;
                for (int i = 0; i < dataList_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeInt32SizeNoTag(dataList_.getInt(i));
                }
                size += dataSize;
                // Each element has its own one-byte tag 48, so 1 byte is added per element; [5,
                // 300] costs 1 + 2 value bytes plus 2 tag bytes, 5 bytes in all.
                size += 1 * getDataListList().size();
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(7, punishmentFlag_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                // Counts the tag, a varint length and the UTF-8 byte length, which exceeds the
                // character count for non-ASCII text.
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(8, getPunishmentReason());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(9, playFlag_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(10, coScore_);
            }
            // Unknown fields are added last, in the same position as in writeTo.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Parser<LSPlayerResult> parser() {
            // Returns the lazily created shared parser.
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static LSPlayerResult parseFrom(
                ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Parses a new instance; bits are set only for fields actually present, and data_list
            // collects both packed and unpacked elements.
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LSPlayerResult parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LSPlayerResult parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LSPlayerResult parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LSPlayerResult parseFrom(InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LSPlayerResult parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSPlayerResult parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads one length-prefixed record, or returns null at end of stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static LSPlayerResult parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSPlayerResult parseFrom(CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LSPlayerResult parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LSPlayerResult.Builder newBuilder() {
            // The builder begins with every bit off and an empty list.
            return (LSPlayerResult.Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static LSPlayerResult.Builder newBuilder(LSPlayerResult prototype) {
            // Merging a prototype copies its set fields and appends its list elements.
            return (LSPlayerResult.Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static LSPlayerResult getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }



        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Per-type dispatch; unlisted selectors throw UnsupportedOperationException.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LSPlayerResult();
                }
                case IS_INITIALIZED: {
                    // No required fields, so the non-null default instance reports "initialized".
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the int list; the other fields are scalars or an immutable String
                    // and need no freezing.
                    dataList_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new LSPlayerResult.Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LSPlayerResult other = (LSPlayerResult) arg1;
                    // visitLong and visitInt take both presence flags, so during a merge a field
                    // unset in other keeps this side's value.
                    uid_ = visitor.visitLong(hasUid(), uid_,
                            other.hasUid(), other.uid_);
                    campId_ = visitor.visitInt(hasCampId(), campId_,
                            other.hasCampId(), other.campId_);
                    score_ = visitor.visitInt(hasScore(), score_,
                            other.hasScore(), other.score_);
                    rank_ = visitor.visitInt(hasRank(), rank_,
                            other.hasRank(), other.rank_);
                    result_ = visitor.visitInt(hasResult(), result_,
                            other.hasResult(), other.result_);
                    // For a merge, visitIntList appends other's elements after this one's.
                    dataList_ = visitor.visitIntList(dataList_, other.dataList_);
                    punishmentFlag_ = visitor.visitInt(hasPunishmentFlag(), punishmentFlag_,
                            other.hasPunishmentFlag(), other.punishmentFlag_);
                    // Strings follow the same rule: other's string replaces this one only when
                    // other has bit 0x40 set.
                    punishmentReason_ = visitor.visitString(hasPunishmentReason(), punishmentReason_,
                            other.hasPunishmentReason(), other.punishmentReason_);
                    playFlag_ = visitor.visitInt(hasPlayFlag(), playFlag_,
                            other.hasPlayFlag(), other.playFlag_);
                    coScore_ = visitor.visitInt(hasCoScore(), coScore_,
                            other.hasCoScore(), other.coScore_);
                    // Presence bits are combined only for a merge, by OR; for example 0x1 and 0x24
                    // give 0x25.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else {
                                switch (tag) {
                                    // Tag 8 is field 1 as a varint; the last occurrence wins.
                                    case 8: {
                                        bitField0_ |= 0x00000001;
                                        uid_ = input.readUInt64();
                                        break;
                                    }
                                    // Tag 16 is field 2, read as a signed int32.
                                    case 16: {
                                        bitField0_ |= 0x00000002;
                                        campId_ = input.readInt32();
                                        break;
                                    }
                                    // Tag 24 is field 3.
                                    case 24: {
                                        bitField0_ |= 0x00000004;
                                        score_ = input.readInt32();
                                        break;
                                    }
                                    // Tag 32 is field 4.
                                    case 32: {
                                        bitField0_ |= 0x00000008;
                                        rank_ = input.readInt32();
                                        break;
                                    }
                                    // Tag 40 is field 5.
                                    case 40: {
                                        bitField0_ |= 0x00000010;
                                        result_ = input.readInt32();
                                        break;
                                    }
                                    // Tag 48 is one unpacked data_list element; the list is copied
                                    // to a mutable form on the first element read.
                                    case 48: {
                                        if (!dataList_.isModifiable()) {
                                            dataList_ =
                                                    mutableCopy(dataList_);
                                        }
                                        dataList_.addInt(input.readInt32());
                                        break;
                                    }
                                    case 50: {
                                        // packed encoding of data_list
                                        int length = input.readRawVarint32();
                                        // Confines reads to the packed run's byte length, so the
                                        // loop stops at the run's end, and popLimit restores the
                                        // outer limit afterwards. For example, length 3 with bytes
                                        // 05 AC 02 yields 5, then 300.
                                        int limit = input.pushLimit(length);
                                        // The copy is skipped for an empty packed run, so the
                                        // shared immutable list stays in place.
                                        if (!dataList_.isModifiable() &&
                                                input.getBytesUntilLimit() > 0) {
                                            dataList_ =
                                                    mutableCopy(dataList_);
                                        }
                                        while (input.getBytesUntilLimit() > 0) {
                                            dataList_.addInt(input.readInt32());
                                        }
                                        input.popLimit(limit);
                                        break;
                                    }
                                    // Tag 56 is field 7, which maps to presence bit 0x20.
                                    case 56: {
                                        bitField0_ |= 0x00000020;
                                        punishmentFlag_ = input.readInt32();
                                        break;
                                    }
                                    // Tag 66 is field 8; the string is read before the bit is set,
                                    // so a failed read leaves the bit and the old value unchanged.
                                    case 66: {
                                        String s = input.readString();
                                        bitField0_ |= 0x00000040;
                                        punishmentReason_ = s;
                                        break;
                                    }
                                    // Tag 72 is field 9, presence bit 0x80.
                                    case 72: {
                                        bitField0_ |= 0x00000080;
                                        playFlag_ = input.readInt32();
                                        break;
                                    }
                                    // Tag 80 is field 10, presence bit 0x100.
                                    case 80: {
                                        bitField0_ |= 0x00000100;
                                        coScore_ = input.readInt32();
                                        break;
                                    }
                                    // Tags not listed above are stored as unknown fields; an
                                    // end-group tag stops the loop.
                                    default: {
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // Wraps the checked error so it can leave dynamicMethod, with the
                            // partially filled instance attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    // Returns the shared frozen instance, including after a completed stream
                    // merge.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER creates at most one parser.
                    if (PARSER == null) {
                        synchronized (LSPlayerResult.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        private static final LSPlayerResult DEFAULT_INSTANCE;

        static {
            // Created and frozen at class load, which freezes its empty int list as well.
            DEFAULT_INSTANCE = new LSPlayerResult();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Lazily created and shared parser.
         */
        private static volatile Parser<LSPlayerResult> PARSER;

        /**
         * Protobuf type {@code LSPlayerResult}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        LSPlayerResult, Builder> implements
                LSPlayerResultOrBuilder {
            // Construct using LSPlayerResult.newBuilder()
            private Builder() {
                // Starts from the default instance; the first setter copies it.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional uint64 uid = 1;</code>
             */
            @Override
            public boolean hasUid() {
                // Reads come from the working copy without copying it.
                return instance.hasUid();
            }

            /**
             * <code>optional uint64 uid = 1;</code>
             */
            @Override
            public long getUid() {
                return instance.getUid();
            }

            /**
             * <code>optional uint64 uid = 1;</code>
             */
            public Builder setUid(long value) {
                // copyOnWrite runs first, so messages already built from this builder keep their
                // uid.
                copyOnWrite();
                instance.setUid(value);
                return this;
            }

            /**
             * <code>optional uint64 uid = 1;</code>
             */
            public Builder clearUid() {
                // Unsets uid in the working copy.
                copyOnWrite();
                instance.clearUid();
                return this;
            }

            /**
             * <code>optional int32 camp_id = 2;</code>
             */
            @Override
            public boolean hasCampId() {
                return instance.hasCampId();
            }

            /**
             * <code>optional int32 camp_id = 2;</code>
             */
            @Override
            public int getCampId() {
                return instance.getCampId();
            }

            /**
             * <code>optional int32 camp_id = 2;</code>
             */
            public Builder setCampId(int value) {
                // Stores the camp id after copying the working message if needed.
                copyOnWrite();
                instance.setCampId(value);
                return this;
            }

            /**
             * <code>optional int32 camp_id = 2;</code>
             */
            public Builder clearCampId() {
                copyOnWrite();
                instance.clearCampId();
                return this;
            }

            /**
             * <code>optional int32 score = 3;</code>
             */
            @Override
            public boolean hasScore() {
                return instance.hasScore();
            }

            /**
             * <code>optional int32 score = 3;</code>
             */
            @Override
            public int getScore() {
                return instance.getScore();
            }

            /**
             * <code>optional int32 score = 3;</code>
             */
            public Builder setScore(int value) {
                // Stores the score and sets bit 0x4, even for 0.
                copyOnWrite();
                instance.setScore(value);
                return this;
            }

            /**
             * <code>optional int32 score = 3;</code>
             */
            public Builder clearScore() {
                copyOnWrite();
                instance.clearScore();
                return this;
            }

            /**
             * <code>optional int32 rank = 4;</code>
             */
            @Override
            public boolean hasRank() {
                return instance.hasRank();
            }

            /**
             * <code>optional int32 rank = 4;</code>
             */
            @Override
            public int getRank() {
                return instance.getRank();
            }

            /**
             * <code>optional int32 rank = 4;</code>
             */
            public Builder setRank(int value) {
                // Stores the rank and sets bit 0x8.
                copyOnWrite();
                instance.setRank(value);
                return this;
            }

            /**
             * <code>optional int32 rank = 4;</code>
             */
            public Builder clearRank() {
                copyOnWrite();
                instance.clearRank();
                return this;
            }

            /**
             * <code>optional int32 result = 5;</code>
             */
            @Override
            public boolean hasResult() {
                return instance.hasResult();
            }

            /**
             * <code>optional int32 result = 5;</code>
             */
            @Override
            public int getResult() {
                return instance.getResult();
            }

            /**
             * <code>optional int32 result = 5;</code>
             */
            public Builder setResult(int value) {
                // Stores the result and sets bit 0x10.
                copyOnWrite();
                instance.setResult(value);
                return this;
            }

            /**
             * <code>optional int32 result = 5;</code>
             */
            public Builder clearResult() {
                copyOnWrite();
                instance.clearResult();
                return this;
            }

            /**
             * <code>repeated int32 data_list = 6;</code>
             */
            @Override
            public java.util.List<Integer>
            getDataListList() {
                // Wraps the working list unmodifiable, so changes go through the builder's methods
                // and their copyOnWrite step.
                return java.util.Collections.unmodifiableList(
                        instance.getDataListList());
            }

            /**
             * <code>repeated int32 data_list = 6;</code>
             */
            @Override
            public int getDataListCount() {
                // Element count of the working copy's list.
                return instance.getDataListCount();
            }

            /**
             * <code>repeated int32 data_list = 6;</code>
             */
            @Override
            public int getDataList(int index) {
                // Reads the primitive value at index; out of range throws.
                return instance.getDataList(index);
            }

            /**
             * <code>repeated int32 data_list = 6;</code>
             */
            public Builder setDataList(
                    int index, int value) {
                // Replaces an existing element; the index must already exist, or the call throws
                // after the working copy has been made.
                copyOnWrite();
                instance.setDataList(index, value);
                return this;
            }

            /**
             * <code>repeated int32 data_list = 6;</code>
             */
            public Builder addDataList(int value) {
                // Appends one value to the working copy's list.
                copyOnWrite();
                instance.addDataList(value);
                return this;
            }

            /**
             * <code>repeated int32 data_list = 6;</code>
             */
            public Builder addAllDataList(
                    Iterable<? extends Integer> values) {
                // Appends all values in order; null elements are rejected.
                copyOnWrite();
                instance.addAllDataList(values);
                return this;
            }

            /**
             * <code>repeated int32 data_list = 6;</code>
             */
            public Builder clearDataList() {
                // Resets the list to the shared empty one.
                copyOnWrite();
                instance.clearDataList();
                return this;
            }

            /**
             * <code>optional int32 punishment_flag = 7;</code>
             */
            @Override
            public boolean hasPunishmentFlag() {
                return instance.hasPunishmentFlag();
            }

            /**
             * <code>optional int32 punishment_flag = 7;</code>
             */
            @Override
            public int getPunishmentFlag() {
                return instance.getPunishmentFlag();
            }

            /**
             * <code>optional int32 punishment_flag = 7;</code>
             */
            public Builder setPunishmentFlag(int value) {
                // Stores the punishment flag and sets bit 0x20.
                copyOnWrite();
                instance.setPunishmentFlag(value);
                return this;
            }

            /**
             * <code>optional int32 punishment_flag = 7;</code>
             */
            public Builder clearPunishmentFlag() {
                copyOnWrite();
                instance.clearPunishmentFlag();
                return this;
            }

            /**
             * <code>optional string punishment_reason = 8;</code>
             */
            @Override
            public boolean hasPunishmentReason() {
                return instance.hasPunishmentReason();
            }

            /**
             * <code>optional string punishment_reason = 8;</code>
             */
            @Override
            public String getPunishmentReason() {
                // Never null, since every setter rejects null and clear restores the default
                // value.
                return instance.getPunishmentReason();
            }

            /**
             * <code>optional string punishment_reason = 8;</code>
             */
            @Override
            public ByteString
            getPunishmentReasonBytes() {
                // Encodes the current string to UTF-8 on each call.
                return instance.getPunishmentReasonBytes();
            }

            /**
             * <code>optional string punishment_reason = 8;</code>
             */
            public Builder setPunishmentReason(
                    String value) {
                // A null value throws NullPointerException from the private setter, after the
                // working copy has been made but before the field changes.
                copyOnWrite();
                instance.setPunishmentReason(value);
                return this;
            }

            /**
             * <code>optional string punishment_reason = 8;</code>
             */
            public Builder clearPunishmentReason() {
                // Restores the default instance's string and clears bit 0x40.
                copyOnWrite();
                instance.clearPunishmentReason();
                return this;
            }

            /**
             * <code>optional string punishment_reason = 8;</code>
             */
            public Builder setPunishmentReasonBytes(
                    ByteString value) {
                // Decodes the bytes as UTF-8 into the stored String; null throws.
                copyOnWrite();
                instance.setPunishmentReasonBytes(value);
                return this;
            }

            /**
             * <code>optional int32 play_flag = 9;</code>
             */
            @Override
            public boolean hasPlayFlag() {
                return instance.hasPlayFlag();
            }

            /**
             * <code>optional int32 play_flag = 9;</code>
             */
            @Override
            public int getPlayFlag() {
                return instance.getPlayFlag();
            }

            /**
             * <code>optional int32 play_flag = 9;</code>
             */
            public Builder setPlayFlag(int value) {
                // Stores the play flag and sets bit 0x80.
                copyOnWrite();
                instance.setPlayFlag(value);
                return this;
            }

            /**
             * <code>optional int32 play_flag = 9;</code>
             */
            public Builder clearPlayFlag() {
                copyOnWrite();
                instance.clearPlayFlag();
                return this;
            }

            /**
             * <code>optional int32 co_score = 10;</code>
             */
            @Override
            public boolean hasCoScore() {
                return instance.hasCoScore();
            }

            /**
             * <code>optional int32 co_score = 10;</code>
             */
            @Override
            public int getCoScore() {
                return instance.getCoScore();
            }

            /**
             * <code>optional int32 co_score = 10;</code>
             */
            public Builder setCoScore(int value) {
                // Stores the co score and sets bit 0x100.
                copyOnWrite();
                instance.setCoScore(value);
                return this;
            }

            /**
             * <code>optional int32 co_score = 10;</code>
             */
            public Builder clearCoScore() {
                // Clears bit 0x100 and zeroes the value, so field 10 is left out of the encoding.
                copyOnWrite();
                instance.clearCoScore();
                return this;
            }
        }
    }

    /**
     * Read accessors for every LSPlayerResult field, shared by the message and its Builder; the
     * list accessors have no has-method, because an empty list means the field is absent.
     */
    public interface LSPlayerResultOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>optional uint64 uid = 1;</code>
         */
        boolean hasUid();

        /**
         * <code>optional uint64 uid = 1;</code>
         */
        long getUid();

        /**
         * <code>optional int32 camp_id = 2;</code>
         */
        boolean hasCampId();

        /**
         * <code>optional int32 camp_id = 2;</code>
         */
        int getCampId();

        /**
         * <code>optional int32 score = 3;</code>
         */
        boolean hasScore();

        /**
         * <code>optional int32 score = 3;</code>
         */
        int getScore();

        /**
         * <code>optional int32 rank = 4;</code>
         */
        boolean hasRank();

        /**
         * <code>optional int32 rank = 4;</code>
         */
        int getRank();

        /**
         * <code>optional int32 result = 5;</code>
         */
        boolean hasResult();

        /**
         * <code>optional int32 result = 5;</code>
         */
        int getResult();

        /**
         * <code>repeated int32 data_list = 6;</code>
         */
        java.util.List<Integer> getDataListList();

        /**
         * <code>repeated int32 data_list = 6;</code>
         */
        int getDataListCount();

        /**
         * <code>repeated int32 data_list = 6;</code>
         */
        int getDataList(int index);

        /**
         * <code>optional int32 punishment_flag = 7;</code>
         */
        boolean hasPunishmentFlag();

        /**
         * <code>optional int32 punishment_flag = 7;</code>
         */
        int getPunishmentFlag();

        /**
         * <code>optional string punishment_reason = 8;</code>
         */
        boolean hasPunishmentReason();

        /**
         * <code>optional string punishment_reason = 8;</code>
         */
        String getPunishmentReason();

        /**
         * <code>optional string punishment_reason = 8;</code>
         */
        ByteString
        getPunishmentReasonBytes();

        /**
         * <code>optional int32 play_flag = 9;</code>
         */
        boolean hasPlayFlag();

        /**
         * <code>optional int32 play_flag = 9;</code>
         */
        int getPlayFlag();

        /**
         * <code>optional int32 co_score = 10;</code>
         */
        boolean hasCoScore();

        /**
         * <code>optional int32 co_score = 10;</code>
         */
        int getCoScore();
    }
}
