/*
 * Defines a protocol buffer lite request that carries a document id, a content type code, a reason
 * string and an action code, an empty reply message, and two enums whose numbers are the values
 * meant for the request's int fields. Callers fill a request through its Builder. Each builder
 * setter first copies the wrapped message and then calls the message's private setter, which
 * stores the value and sets one bit in bitField0_. writeTo and getSerializedSize emit only the
 * fields whose bit is set, followed by any unknown fields. The static parse methods hand
 * DEFAULT_INSTANCE to the library, which fills a fresh instance through the MERGE_FROM_STREAM
 * branch of dynamicMethod.
 */
package solromex;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;

public final class News {

    /**
     * A private constructor, so the outer class serves only as a holder for the nested types and
     * is never instantiated.
     */
    private News() {
    }

    /**
     * Adds nothing to the registry, because none of the messages below declare extensions; the
     * method can be called safely whenever a registry is built.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Has no constant numbered 0. An unset content type field, which reads as 0, therefore matches
     * none of these constants.
     */
    public enum NewsContentType
            implements Internal.EnumLite {
        /**
         * <code>NEWS_CONTENT_TYPE_NEWS = 1;</code>
         */
        NEWS_CONTENT_TYPE_NEWS(1),
        /**
         * <code>NEWS_CONTENT_TYPE_VIDEO = 2;</code>
         */
        NEWS_CONTENT_TYPE_VIDEO(2);

        /**
         * <code>NEWS_CONTENT_TYPE_NEWS = 1;</code>
         */
        public static final int NEWS_CONTENT_TYPE_NEWS_VALUE = 1;
        /**
         * <code>NEWS_CONTENT_TYPE_VIDEO = 2;</code>
         */
        public static final int NEWS_CONTENT_TYPE_VIDEO_VALUE = 2;


        /**
         * Returns the wire number passed to the constructor, for example 2 for
         * NEWS_CONTENT_TYPE_VIDEO; this is the value to give setContentType.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static NewsContentType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a wire number back to a constant and returns null for any number it does not list.
         * For example, 0 (the field's cleared value) or 3 gives null, so code that converts
         * getContentType() through here must handle null.
         */
        public static NewsContentType forNumber(int value) {
            switch (value) {
                case 1:
                    return NEWS_CONTENT_TYPE_NEWS;
                case 2:
                    return NEWS_CONTENT_TYPE_VIDEO;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<NewsContentType>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * A shared lookup object that hands the library the same number-to-constant mapping as
         * forNumber, including null for unknown numbers.
         */
        private static final Internal.EnumLiteMap<
                NewsContentType> internalValueMap =
                new Internal.EnumLiteMap<NewsContentType>() {
                    public NewsContentType findValueByNumber(int number) {
                        return NewsContentType.forNumber(number);
                    }
                };

        /**
         * The wire number of this constant, fixed at construction and never changed.
         */
        private final int value;

        private NewsContentType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.NewsContentType)
    }

    /**
     * Lists three action codes numbered 1 to 3, with no constant numbered 0. As with the content
     * type, an unset action field reads as 0 and matches none of them.
     */
    public enum NewsAction
            implements Internal.EnumLite {
        /**
         * <code>NEWS_ACTION_DELETE_NOT_ONLINE = 1;</code>
         */
        NEWS_ACTION_DELETE_NOT_ONLINE(1),
        /**
         * <code>NEWS_ACTION_DELETE_ALL = 2;</code>
         */
        NEWS_ACTION_DELETE_ALL(2),
        /**
         * <code>NEWS_ACTION_CHANGE_OFFLINE = 3;</code>
         */
        NEWS_ACTION_CHANGE_OFFLINE(3);

        /**
         * <code>NEWS_ACTION_DELETE_NOT_ONLINE = 1;</code>
         */
        public static final int NEWS_ACTION_DELETE_NOT_ONLINE_VALUE = 1;
        /**
         * <code>NEWS_ACTION_DELETE_ALL = 2;</code>
         */
        public static final int NEWS_ACTION_DELETE_ALL_VALUE = 2;
        /**
         * <code>NEWS_ACTION_CHANGE_OFFLINE = 3;</code>
         */
        public static final int NEWS_ACTION_CHANGE_OFFLINE_VALUE = 3;


        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static NewsAction valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for any number outside 1 to 3. For example, forNumber(3) gives
         * NEWS_ACTION_CHANGE_OFFLINE, while forNumber(0) and forNumber(4) both give null.
         */
        public static NewsAction forNumber(int value) {
            switch (value) {
                case 1:
                    return NEWS_ACTION_DELETE_NOT_ONLINE;
                case 2:
                    return NEWS_ACTION_DELETE_ALL;
                case 3:
                    return NEWS_ACTION_CHANGE_OFFLINE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<NewsAction>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * A lookup object that passes each number straight to forNumber, so the library sees the
         * same mapping as callers do.
         */
        private static final Internal.EnumLiteMap<
                NewsAction> internalValueMap =
                new Internal.EnumLiteMap<NewsAction>() {
                    public NewsAction findValueByNumber(int number) {
                        return NewsAction.forNumber(number);
                    }
                };

        /**
         * The wire number of this action, returned unchanged by getNumber.
         */
        private final int value;

        private NewsAction(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.NewsAction)
    }

    /**
     * Protobuf type {@code solromex.GMDeleteNewsReq}
     */
    public static final class GMDeleteNewsReq extends
            GeneratedMessageLite<
                    GMDeleteNewsReq, GMDeleteNewsReq.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GMDeleteNewsReq)
            GMDeleteNewsReqOrBuilder {
        /**
         * Starts both string fields as empty strings rather than null. Their getters then never
         * return null, even when the field's presence bit is clear.
         */
        private GMDeleteNewsReq() {
            docid_ = "";
            reason_ = "";
        }

        /**
         * Presence flags for the four fields: 0x1 for docid, 0x2 for content_type, 0x4 for reason
         * and 0x8 for action. A field counts as set only when its bit is on, even if its value
         * equals the default; a docid set to an empty string is still written out.
         */
        private int bitField0_;
        public static final int DOCID_FIELD_NUMBER = 1;
        private String docid_;

        /**
         * <code>optional string docid = 1;</code>
         */
        public boolean hasDocid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional string docid = 1;</code>
         */
        public String getDocid() {
            return docid_;
        }

        /**
         * <code>optional string docid = 1;</code>
         */
        public ByteString
        getDocidBytes() {
            // Encodes the current string as UTF-8 each time it is called, returning a new
            // ByteString rather than a cached one.
            return ByteString.copyFromUtf8(docid_);
        }

        /**
         * <code>optional string docid = 1;</code>
         */
        private void setDocid(
                String value) {
            // The null check runs before any state changes, so a rejected call leaves both the
            // presence bit and the old value untouched, and docid_ never becomes null.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            docid_ = value;
        }

        /**
         * <code>optional string docid = 1;</code>
         */
        private void clearDocid() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Turns off the presence bit and restores the default instance's value, which the
            // private constructor sets to an empty string, so writeTo will skip field 1.
            docid_ = getDefaultInstance().getDocid();
        }

        /**
         * <code>optional string docid = 1;</code>
         */
        private void setDocidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            // Decodes the bytes as UTF-8 and stores the resulting String; the bytes themselves are
            // not kept.
            docid_ = value.toStringUtf8();
        }

        public static final int CONTENT_TYPE_FIELD_NUMBER = 2;
        /**
         * Holds the raw int as received or set. Nothing checks it against NewsContentType, so
         * values that forNumber maps to null can sit here and be serialized.
         */
        private int contentType_;

        /**
         * <code>optional .solromex.NewsContentType content_type = 2;</code>
         */
        public boolean hasContentType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional .solromex.NewsContentType content_type = 2;</code>
         */
        public int getContentType() {
            return contentType_;
        }

        /**
         * <code>optional .solromex.NewsContentType content_type = 2;</code>
         */
        private void setContentType(int value) {
            // Accepts any int, including 0 and numbers NewsContentType does not define, and marks
            // the field present.
            bitField0_ |= 0x00000002;
            contentType_ = value;
        }

        /**
         * <code>optional .solromex.NewsContentType content_type = 2;</code>
         */
        private void clearContentType() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Resets the value to 0, which is not a NewsContentType number, and clears bit 0x2 so
            // the field is omitted from output.
            contentType_ = 0;
        }

        public static final int REASON_FIELD_NUMBER = 3;
        private String reason_;

        /**
         * <pre>
         * 删除理由
         * </pre>
         * <p>
         * <code>optional string reason = 3;</code>
         */
        public boolean hasReason() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <pre>
         * 删除理由
         * </pre>
         * <p>
         * <code>optional string reason = 3;</code>
         */
        public String getReason() {
            return reason_;
        }

        /**
         * <pre>
         * 删除理由
         * </pre>
         * <p>
         * <code>optional string reason = 3;</code>
         */
        public ByteString
        getReasonBytes() {
            return ByteString.copyFromUtf8(reason_);
        }

        /**
         * <pre>
         * 删除理由
         * </pre>
         * <p>
         * <code>optional string reason = 3;</code>
         */
        private void setReason(
                String value) {
            // The null check comes before the bit is set, so a null argument leaves the presence
            // bit and reason_ unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            reason_ = value;
        }

        /**
         * <pre>
         * 删除理由
         * </pre>
         * <p>
         * <code>optional string reason = 3;</code>
         */
        private void clearReason() {
            bitField0_ = (bitField0_ & ~0x00000004);
            // Restores the default instance's reason value and clears bit 0x4 so field 3 is no
            // longer written.
            reason_ = getDefaultInstance().getReason();
        }

        /**
         * <pre>
         * 删除理由
         * </pre>
         * <p>
         * <code>optional string reason = 3;</code>
         */
        private void setReasonBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            reason_ = value.toStringUtf8();
        }

        public static final int ACTION_FIELD_NUMBER = 4;
        /**
         * Raw action code; like contentType_, it is stored without being checked against
         * NewsAction.
         */
        private int action_;

        /**
         * <code>optional .solromex.NewsAction action = 4;</code>
         */
        public boolean hasAction() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional .solromex.NewsAction action = 4;</code>
         */
        public int getAction() {
            return action_;
        }

        /**
         * <code>optional .solromex.NewsAction action = 4;</code>
         */
        private void setAction(int value) {
            // Marks field 4 present and stores any int, including codes for which
            // NewsAction.forNumber returns null.
            bitField0_ |= 0x00000008;
            action_ = value;
        }

        /**
         * <code>optional .solromex.NewsAction action = 4;</code>
         */
        private void clearAction() {
            bitField0_ = (bitField0_ & ~0x00000008);
            action_ = 0;
        }

        /**
         * Writes the present fields in field-number order 1 to 4, then the unknown fields kept
         * from parsing. For example, a request with only docid "ab" and action 2 becomes tag 10,
         * length 2, the two bytes, then tag 32 and the value 2.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeString(1, getDocid());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Written as a varint, so a negative value set through setContentType takes ten
                // bytes on the wire, while 1 or 2 takes one.
                output.writeInt32(2, contentType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeString(3, getReason());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, action_);
            }
            // Writes back any fields read by parseUnknownField that this class does not recognize,
            // so a parse followed by a write keeps them.
            unknownFields.writeTo(output);
        }

        /**
         * Adds up the encoded size of each present field in the same order as writeTo. For
         * example, docid "abc" costs 1 tag byte, 1 length byte and 3 data bytes, which is 5;
         * content type 2 costs 1 tag byte and 1 value byte, which is 2; the total is 7.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A cached value of -1 means no size has been computed yet; any other value is
            // returned directly.
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeStringSize(1, getDocid());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, contentType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeStringSize(3, getReason());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt32Size(4, action_);
            }
            size += unknownFields.getSerializedSize();
            // The cached size stays valid because the field setters are private and reached only
            // through the Builder, which copies a message before changing it.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * This overload and the ones that follow all pass DEFAULT_INSTANCE to the library, which
         * creates a fresh instance and fills it through dynamicMethod. Malformed input surfaces as
         * InvalidProtocolBufferException, or as IOException for streams.
         */
        public static GMDeleteNewsReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GMDeleteNewsReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GMDeleteNewsReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GMDeleteNewsReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GMDeleteNewsReq parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static GMDeleteNewsReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * share one stream. At a clean end of stream it returns null instead of throwing.
         */
        public static GMDeleteNewsReq parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static GMDeleteNewsReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GMDeleteNewsReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static GMDeleteNewsReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from the frozen default instance; the first setter call copies it, so the
            // default instance never changes.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GMDeleteNewsReq prototype) {
            // Merges the prototype into a fresh builder, which copies each field the prototype has
            // set and ORs in its presence bits.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code solromex.GMDeleteNewsReq}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        GMDeleteNewsReq, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GMDeleteNewsReq)
                GMDeleteNewsReqOrBuilder {
            // Construct using solromex.News.GMDeleteNewsReq.newBuilder()
            private Builder() {
                // Wraps the default instance. Every mutating method below calls copyOnWrite before
                // touching instance, so messages already built or shared are never changed.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional string docid = 1;</code>
             */
            public boolean hasDocid() {
                return instance.hasDocid();
            }

            /**
             * <code>optional string docid = 1;</code>
             */
            public String getDocid() {
                return instance.getDocid();
            }

            /**
             * <code>optional string docid = 1;</code>
             */
            public ByteString
            getDocidBytes() {
                return instance.getDocidBytes();
            }

            /**
             * <code>optional string docid = 1;</code>
             */
            public Builder setDocid(
                    String value) {
                // Must come before the change; without it, the setter would alter a message that
                // build() already returned, or the shared default instance.
                copyOnWrite();
                instance.setDocid(value);
                return this;
            }

            /**
             * <code>optional string docid = 1;</code>
             */
            public Builder clearDocid() {
                copyOnWrite();
                instance.clearDocid();
                return this;
            }

            /**
             * <code>optional string docid = 1;</code>
             */
            public Builder setDocidBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDocidBytes(value);
                return this;
            }

            /**
             * <code>optional .solromex.NewsContentType content_type = 2;</code>
             */
            public boolean hasContentType() {
                return instance.hasContentType();
            }

            /**
             * <code>optional .solromex.NewsContentType content_type = 2;</code>
             */
            public int getContentType() {
                return instance.getContentType();
            }

            /**
             * <code>optional .solromex.NewsContentType content_type = 2;</code>
             */
            public Builder setContentType(int value) {
                copyOnWrite();
                // Passes the int on unchecked; a typical value is
                // NewsContentType.NEWS_CONTENT_TYPE_NEWS.getNumber().
                instance.setContentType(value);
                return this;
            }

            /**
             * <code>optional .solromex.NewsContentType content_type = 2;</code>
             */
            public Builder clearContentType() {
                copyOnWrite();
                instance.clearContentType();
                return this;
            }

            /**
             * <pre>
             * 删除理由
             * </pre>
             * <p>
             * <code>optional string reason = 3;</code>
             */
            public boolean hasReason() {
                return instance.hasReason();
            }

            /**
             * <pre>
             * 删除理由
             * </pre>
             * <p>
             * <code>optional string reason = 3;</code>
             */
            public String getReason() {
                return instance.getReason();
            }

            /**
             * <pre>
             * 删除理由
             * </pre>
             * <p>
             * <code>optional string reason = 3;</code>
             */
            public ByteString
            getReasonBytes() {
                return instance.getReasonBytes();
            }

            /**
             * <pre>
             * 删除理由
             * </pre>
             * <p>
             * <code>optional string reason = 3;</code>
             */
            public Builder setReason(
                    String value) {
                copyOnWrite();
                instance.setReason(value);
                return this;
            }

            /**
             * <pre>
             * 删除理由
             * </pre>
             * <p>
             * <code>optional string reason = 3;</code>
             */
            public Builder clearReason() {
                copyOnWrite();
                instance.clearReason();
                return this;
            }

            /**
             * <pre>
             * 删除理由
             * </pre>
             * <p>
             * <code>optional string reason = 3;</code>
             */
            public Builder setReasonBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setReasonBytes(value);
                return this;
            }

            /**
             * <code>optional .solromex.NewsAction action = 4;</code>
             */
            public boolean hasAction() {
                return instance.hasAction();
            }

            /**
             * <code>optional .solromex.NewsAction action = 4;</code>
             */
            public int getAction() {
                return instance.getAction();
            }

            /**
             * <code>optional .solromex.NewsAction action = 4;</code>
             */
            public Builder setAction(int value) {
                copyOnWrite();
                // Passes the int on unchecked; a typical value is a NewsAction constant's
                // getNumber().
                instance.setAction(value);
                return this;
            }

            /**
             * <code>optional .solromex.NewsAction action = 4;</code>
             */
            public Builder clearAction() {
                copyOnWrite();
                instance.clearAction();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GMDeleteNewsReq)
        }

        /**
         * A single switch through which the library asks for a new instance, a builder, a merge, a
         * parse, the default instance or the parser; any other request ends in
         * UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GMDeleteNewsReq();
                }
                case IS_INITIALIZED: {
                    // A non-null result signals that the message is initialized; no field here is
                    // required, so every instance passes.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Does nothing and returns null, because the only fields are strings and ints
                    // and there are no lists or nested messages to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // Each field takes the value the visitor chooses from this and other, given
                    // both presence flags. For a merge, a field that other has set replaces this
                    // one's value.
                    Visitor visitor = (Visitor) arg0;
                    GMDeleteNewsReq other = (GMDeleteNewsReq) arg1;
                    docid_ = visitor.visitString(
                            hasDocid(), docid_,
                            other.hasDocid(), other.docid_);
                    contentType_ = visitor.visitInt(
                            hasContentType(), contentType_,
                            other.hasContentType(), other.contentType_);
                    reason_ = visitor.visitString(
                            hasReason(), reason_,
                            other.hasReason(), other.reason_);
                    action_ = visitor.visitInt(
                            hasAction(), action_,
                            other.hasAction(), other.action_);
                    // Presence bits are combined only for a merge. For example, this with 0x1 and
                    // other with 0x6 end up with 0x7; any other visitor leaves bitField0_
                    // unchanged.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // Each tag is the field number shifted left by three, ORed with the
                            // wire type: 10 is field 1 with length-delimited type 2, 16 is field 2
                            // as a varint, 26 is field 3 length-delimited, and 32 is field 4 as a
                            // varint. A tag of 0 means the input has ended.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    // If a field appears more than once, each occurrence
                                    // overwrites the last, so the final value wins.
                                    String s = input.readString();
                                    bitField0_ |= 0x00000001;
                                    docid_ = s;
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    // Stores whatever int arrives, so a number that
                                    // NewsContentType does not define is kept, and it is written
                                    // back unchanged.
                                    contentType_ = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    reason_ = s;
                                    break;
                                }
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    action_ = input.readInt32();
                                    break;
                                }
                                default: {
                                    // Keeps unrecognized fields for writeTo to echo. A false
                                    // result, which comes from an end-group tag, stops the loop
                                    // just as tag 0 does.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the checked exception, attaching the partly filled message,
                        // because dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Converts a plain I/O failure into an InvalidProtocolBufferException with
                        // the partial message attached, then wraps it the same way.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // The parse case above has no return, so after its loop control falls into this
                // case and returns DEFAULT_INSTANCE. The parsed data stays in this.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Checks twice, locking between the checks, so that concurrent first calls
                    // create the parser only once; the volatile field makes the published parser
                    // visible to other threads.
                    if (PARSER == null) {
                        synchronized (GMDeleteNewsReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<GMDeleteNewsReq>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached for any MethodToInvoke value that the switch does not handle.
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:solromex.GMDeleteNewsReq)
        private static final GMDeleteNewsReq DEFAULT_INSTANCE;

        static {
            // Built once when the class loads and frozen at once. Parsing, newBuilder and
            // clearDocid and clearReason all read from it.
            DEFAULT_INSTANCE = new GMDeleteNewsReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GMDeleteNewsReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Starts as null and is filled lazily by the GET_PARSER case.
         */
        private static volatile com.google.protobuf.Parser<GMDeleteNewsReq> PARSER;

        public static com.google.protobuf.Parser<GMDeleteNewsReq> parser() {
            // Goes through the default instance, which reaches the GET_PARSER case and so returns
            // the same lazily created parser.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only accessors shared by the message and its Builder, so code can inspect either one
     * without knowing which it holds.
     */
    public interface GMDeleteNewsReqOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GMDeleteNewsReq)
            MessageLiteOrBuilder {

        /**
         * <code>optional string docid = 1;</code>
         */
        boolean hasDocid();

        /**
         * <code>optional string docid = 1;</code>
         */
        String getDocid();

        /**
         * <code>optional string docid = 1;</code>
         */
        ByteString
        getDocidBytes();

        /**
         * <code>optional .solromex.NewsContentType content_type = 2;</code>
         */
        boolean hasContentType();

        /**
         * <code>optional .solromex.NewsContentType content_type = 2;</code>
         */
        int getContentType();

        /**
         * <pre>
         * 删除理由
         * </pre>
         * <p>
         * <code>optional string reason = 3;</code>
         */
        boolean hasReason();

        /**
         * <pre>
         * 删除理由
         * </pre>
         * <p>
         * <code>optional string reason = 3;</code>
         */
        String getReason();

        /**
         * <pre>
         * 删除理由
         * </pre>
         * <p>
         * <code>optional string reason = 3;</code>
         */
        ByteString
        getReasonBytes();

        /**
         * <code>optional .solromex.NewsAction action = 4;</code>
         */
        boolean hasAction();

        /**
         * <code>optional .solromex.NewsAction action = 4;</code>
         */
        int getAction();
    }

    /**
     * Protobuf type {@code solromex.GMDeleteNewsRsp}
     */
    public static final class GMDeleteNewsRsp extends
            GeneratedMessageLite<
                    GMDeleteNewsRsp, GMDeleteNewsRsp.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GMDeleteNewsRsp)
            GMDeleteNewsRspOrBuilder {
        /**
         * Has no fields of its own; only unknown fields collected during parsing give an instance
         * any content.
         */
        private GMDeleteNewsRsp() {
        }

        /**
         * Writes only unknown fields, so a reply built fresh serializes to zero bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            unknownFields.writeTo(output);
        }

        /**
         * Comes to 0 unless parsed input carried fields this class does not know; the result is
         * cached as in the request.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses the same way as the request: the library fills a fresh instance from
         * DEFAULT_INSTANCE, and any input is accepted, with every field kept as unknown.
         */
        public static GMDeleteNewsRsp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GMDeleteNewsRsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GMDeleteNewsRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GMDeleteNewsRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GMDeleteNewsRsp parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static GMDeleteNewsRsp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a length prefix and then that many bytes; at a clean end of stream it returns
         * null.
         */
        public static GMDeleteNewsRsp parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static GMDeleteNewsRsp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GMDeleteNewsRsp parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static GMDeleteNewsRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Returns a builder with no setters; it can only build an empty reply or merge one in.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GMDeleteNewsRsp prototype) {
            // Merging a prototype copies nothing, because the VISIT case has no fields to visit.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code solromex.GMDeleteNewsRsp}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        GMDeleteNewsRsp, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GMDeleteNewsRsp)
                GMDeleteNewsRspOrBuilder {
            // Construct using solromex.News.GMDeleteNewsRsp.newBuilder()
            private Builder() {
                // Wraps the frozen default instance; with no mutators, this builder never needs to
                // copy it.
                super(DEFAULT_INSTANCE);
            }


            // @@protoc_insertion_point(builder_scope:solromex.GMDeleteNewsRsp)
        }

        /**
         * The same dispatch as in the request, reduced to a message with no fields.
         */
        @Override
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GMDeleteNewsRsp();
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
                    GMDeleteNewsRsp other = (GMDeleteNewsRsp) arg1;
                    // With no fields and no presence bits, a merge has nothing to combine, so this
                    // branch just returns this.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // Every nonzero tag goes to parseUnknownField, since this message
                            // defines no field numbers.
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
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the checked exception together with the partly read message, so it
                        // can leave dynamicMethod.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Also reached by falling out of the parse case above, which has no return of its
                // own.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates the parser lazily using the same double-checked locking as the
                    // request.
                    if (PARSER == null) {
                        synchronized (GMDeleteNewsRsp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<GMDeleteNewsRsp>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:solromex.GMDeleteNewsRsp)
        private static final GMDeleteNewsRsp DEFAULT_INSTANCE;

        static {
            // Built and frozen when the class loads. It is the prototype for every parse and every
            // builder of this type.
            DEFAULT_INSTANCE = new GMDeleteNewsRsp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GMDeleteNewsRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GMDeleteNewsRsp> PARSER;

        public static com.google.protobuf.Parser<GMDeleteNewsRsp> parser() {
            // Returns the lazily created parser through the default instance.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Declares no accessors, because the reply has no fields; it exists so the message and its
     * Builder share a common type.
     */
    public interface GMDeleteNewsRspOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GMDeleteNewsRsp)
            MessageLiteOrBuilder {
    }

    // @@protoc_insertion_point(outer_class_scope)
}
