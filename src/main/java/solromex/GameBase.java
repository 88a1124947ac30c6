/*
 * Frames game traffic as protobuf-lite messages: a Package carries optional base_header,
 * req_header and rsp_header sub-messages plus an opaque body byte string, and GameReqHeader nests
 * a GameRouteInfo. Each message class keeps one immutable default instance, records field presence
 * in a private bitField0_ word, writes only present fields in field-number order through writeTo,
 * and parses in the MERGE_FROM_STREAM case of dynamicMethod, which switches on wire tags. Outside
 * the runtime hooks, fields change only through a Builder, which copies its instance before
 * calling the message's private setters. The cmd, game_id and err_code fields are plain ints, and
 * nothing in these classes converts them to the three enums, whose forNumber lookups return null
 * for unlisted numbers.
 */
package solromex;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Holds the message, builder, read-only interface and enum types as static members; it has no
 * state of its own, and its private constructor keeps it from being instantiated.
 */
public final class GameBase {
    private GameBase() {
    }

    /**
     * Takes a registry but adds nothing to it, since none of the messages here declare extensions;
     * the registry handed to the parse methods is only forwarded to the nested readMessage calls.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * <pre>
     * 包
     * </pre>
     *
     * Protobuf type {@code GameNetBase.Package}
     */
    public  static final class Package extends
            GeneratedMessageLite<
                    Package, Package.Builder> implements
            // @@protoc_insertion_point(message_implements:GameNetBase.Package)
            PackageOrBuilder {
        /**
         * Starts body_ at ByteString.EMPTY so getBody never returns null even when field 4 was
         * never set; the three header references stay null until a setter, merge or parse assigns
         * them, and their getters fall back to the default instances.
         */
        private Package() {
            body_ = com.google.protobuf.ByteString.EMPTY;
        }

        /**
         * Presence bits for Package: 0x1 base_header, 0x2 req_header, 0x4 rsp_header, 0x8 body.
         * Every has-method, writeTo and getSerializedSize test these bits rather than the field
         * values, so a field set to its default value still counts as present and is still
         * written.
         */
        private int bitField0_;
        /**
         * Each field number is combined with a wire type into the tag the parser switches on: tag
         * = (field << 3) | 2 for these length-delimited fields, so base_header 1 gives 10,
         * req_header 2 gives 18, rsp_header 3 gives 26 and body 4 gives 34.
         */
        public static final int BASE_HEADER_FIELD_NUMBER = 1;
        /**
         * Null while unset or after clearBaseHeader; read it through getBaseHeader, which
         * substitutes the shared default instance.
         */
        private GameBaseHeader baseHeader_;
        /**
         * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
         */
        @java.lang.Override
        public boolean hasBaseHeader() {
            // Answers from bit 0x1 alone, so after
            // setBaseHeader(GameBaseHeader.getDefaultInstance()) this is true even though the
            // header carries no data, and writeTo then emits an empty field 1 as two bytes, tag 10
            // followed by length 0.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
         */
        @java.lang.Override
        public GameBaseHeader getBaseHeader() {
            // Never returns null: an unset header yields GameBaseHeader.getDefaultInstance(),
            // whose hasCmd and hasSeq are false, so callers must use hasBaseHeader to tell an
            // absent header from an empty one.
            return baseHeader_ == null ? GameBaseHeader.getDefaultInstance() : baseHeader_;
        }
        /**
         * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
         */
        private void setBaseHeader(GameBaseHeader value) {
            // Rejects null before touching any state, so a failed call leaves both baseHeader_ and
            // the presence bit as they were.
            if (value == null) {
                throw new NullPointerException();
            }
            baseHeader_ = value;

            // The bit is what makes writeTo and getSerializedSize include field 1; assigning
            // baseHeader_ without it would leave the header out of the encoded bytes.
            bitField0_ |= 0x00000001;
        }
        /**
         * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
         */
        private void setBaseHeader(
                GameBaseHeader.Builder builderForValue) {
            // Stores the message builderForValue.build() returns at the time of the call, so later
            // changes to that builder are not seen here; there is no explicit null check, and a
            // null builder fails on the build call itself.
            baseHeader_ = builderForValue.build();

            bitField0_ |= 0x00000001;
        }
        /**
         * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
         */
        private void mergeBaseHeader(GameBaseHeader value) {
            // Combines rather than replaces when a real header is already stored: the current
            // value is loaded into a builder and value is merged over it, so fields present in
            // value win and absent ones keep the old values. For example a stored cmd 11 merged
            // with a value holding only seq 7 yields cmd 11 and seq 7. With nothing stored, or
            // only the default instance, value is taken as it is.
            if (baseHeader_ != null &&
                    baseHeader_ != GameBaseHeader.getDefaultInstance()) {
                // buildPartial returns the merged header without an initialization check.
                baseHeader_ =
                        GameBaseHeader.newBuilder(baseHeader_).mergeFrom(value).buildPartial();
            } else {
                baseHeader_ = value;
            }

            // Sets bit 0x1 even when value is the default instance, so merging an empty header
            // still marks base_header present.
            bitField0_ |= 0x00000001;
        }
        /**
         * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
         */
        private void clearBaseHeader() {  baseHeader_ = null;
            bitField0_ = (bitField0_ & ~0x00000001);
        }

        /**
         * req_header follows the same presence, merge and fallback scheme as base_header, using
         * bit 0x2 and wire tag 18.
         */
        public static final int REQ_HEADER_FIELD_NUMBER = 2;
        private GameReqHeader reqHeader_;
        /**
         * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
         */
        @java.lang.Override
        public boolean hasReqHeader() {
            // Tests bit 0x2 only; a stored GameReqHeader with no game_route_info still reports
            // true here.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
         */
        @java.lang.Override
        public GameReqHeader getReqHeader() {
            // Falls back to GameReqHeader.getDefaultInstance(), whose getGameRouteInfo in turn
            // falls back to GameRouteInfo's default, so
            // getReqHeader().getGameRouteInfo().getGameId() yields 0 instead of throwing when
            // nothing was set.
            return reqHeader_ == null ? GameReqHeader.getDefaultInstance() : reqHeader_;
        }
        /**
         * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
         */
        private void setReqHeader(GameReqHeader value) {
            // Null is refused here as in setBaseHeader, leaving the field untouched.
            if (value == null) {
                throw new NullPointerException();
            }
            reqHeader_ = value;

            bitField0_ |= 0x00000002;
        }
        /**
         * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
         */
        private void setReqHeader(
                GameReqHeader.Builder builderForValue) {
            // Stores the builder's build() result, then sets bit 0x2, as the base_header overload
            // does.
            reqHeader_ = builderForValue.build();

            bitField0_ |= 0x00000002;
        }
        /**
         * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
         */
        private void mergeReqHeader(GameReqHeader value) {
            // With a non-default req_header already stored, the merge runs through GameReqHeader's
            // VISIT case, so a route info present on both sides is itself combined field by field:
            // route fields present in value override and the others stay.
            if (reqHeader_ != null &&
                    reqHeader_ != GameReqHeader.getDefaultInstance()) {
                reqHeader_ =
                        GameReqHeader.newBuilder(reqHeader_).mergeFrom(value).buildPartial();
            } else {
                reqHeader_ = value;
            }

            bitField0_ |= 0x00000002;
        }
        /**
         * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
         */
        private void clearReqHeader() {  reqHeader_ = null;
            bitField0_ = (bitField0_ & ~0x00000002);
        }

        /**
         * rsp_header uses bit 0x4 and wire tag 26, that is field 3 shifted left three bits plus
         * wire type 2.
         */
        public static final int RSP_HEADER_FIELD_NUMBER = 3;
        private GameRspHeader rspHeader_;
        /**
         * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
         */
        @java.lang.Override
        public boolean hasRspHeader() {
            // Reports only whether bit 0x4 is set, independent of what the stored header contains.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
         */
        @java.lang.Override
        public GameRspHeader getRspHeader() {
            // An absent rsp_header reads as GameRspHeader's default, whose getErrCode is 0 and
            // getErrMsg is the empty string; check hasRspHeader or hasErrCode before treating 0 as
            // a reported code.
            return rspHeader_ == null ? GameRspHeader.getDefaultInstance() : rspHeader_;
        }
        /**
         * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
         */
        private void setRspHeader(GameRspHeader value) {
            // Null is rejected before the field or bit changes.
            if (value == null) {
                throw new NullPointerException();
            }
            rspHeader_ = value;

            bitField0_ |= 0x00000004;
        }
        /**
         * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
         */
        private void setRspHeader(
                GameRspHeader.Builder builderForValue) {
            // Stores the built message, then marks field 3 present.
            rspHeader_ = builderForValue.build();

            bitField0_ |= 0x00000004;
        }
        /**
         * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
         */
        private void mergeRspHeader(GameRspHeader value) {
            // Merges into a stored non-default header field by field: a stored err_code 101 merged
            // with a value carrying only err_msg keeps 101 and takes the new message text; a value
            // carrying err_code 3 would replace 101.
            if (rspHeader_ != null &&
                    rspHeader_ != GameRspHeader.getDefaultInstance()) {
                rspHeader_ =
                        GameRspHeader.newBuilder(rspHeader_).mergeFrom(value).buildPartial();
            } else {
                rspHeader_ = value;
            }

            bitField0_ |= 0x00000004;
        }
        /**
         * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
         */
        private void clearRspHeader() {  rspHeader_ = null;
            bitField0_ = (bitField0_ & ~0x00000004);
        }

        /**
         * body carries opaque bytes under bit 0x8 and tag 34; nothing in these classes interprets
         * them.
         */
        public static final int BODY_FIELD_NUMBER = 4;
        /**
         * Never null: the constructor starts it at EMPTY, setBody rejects null and clearBody
         * restores the default's empty value.
         */
        private com.google.protobuf.ByteString body_;
        /**
         * <code>optional bytes body = 4;</code>
         */
        @java.lang.Override
        public boolean hasBody() {
            // True once setBody ran, even with ByteString.EMPTY; writeTo then emits field 4 as two
            // bytes, tag 34 followed by length 0, whereas an unset body emits nothing.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional bytes body = 4;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString getBody() {
            // Returns the stored ByteString directly; ByteString is immutable, so handing it out
            // does not let a caller change this message.
            return body_;
        }
        /**
         * <code>optional bytes body = 4;</code>
         */
        private void setBody(com.google.protobuf.ByteString value) {
            // Unlike the header setters the bit is set before the assignment, but because the null
            // check comes first, both change together or not at all.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            body_ = value;
        }
        /**
         * <code>optional bytes body = 4;</code>
         */
        private void clearBody() {
            bitField0_ = (bitField0_ & ~0x00000008);
            // Takes the default instance's body, which its constructor set to EMPTY, so a cleared
            // body matches a never-set one in both value and presence.
            body_ = getDefaultInstance().getBody();
        }

        /**
         * Emits fields in ascending field number, each guarded by its presence bit, and appends
         * unknown fields last so tags the parser kept but did not recognise are written back out.
         */
        @java.lang.Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // writeMessage emits tag 10, then the nested size as a varint, then the nested
                // bytes; it calls getBaseHeader rather than reading the field, so the default
                // instance is written if the reference is null.
                output.writeMessage(1, getBaseHeader());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, getReqHeader());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeMessage(3, getRspHeader());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // writeBytes emits tag 34, the byte count as a varint and then the raw bytes, so a
                // 300-byte body costs 1 + 2 + 300 = 303 bytes.
                output.writeBytes(4, body_);
            }
            // Unknown fields were collected by parseUnknownField while parsing; writing them here
            // keeps fields this class does not declare from being dropped when a parsed message is
            // encoded again.
            unknownFields.writeTo(output);
        }

        @java.lang.Override
        public int getSerializedSize() {
            // -1 means not yet computed; once set, the cached size is returned without rescanning,
            // which holds only because a built message is no longer changed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeMessageSize counts the tag, the length varint and the nested size: a
                // GameBaseHeader with cmd 11 and seq 300 is 2 + 3 = 5 bytes, so field 1 adds 1 + 1
                // + 5 = 7.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, getBaseHeader());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(2, getReqHeader());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Same rule for rsp_header: an err_code 101 with no message is 2 bytes nested, so
                // field 3 adds 4.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(3, getRspHeader());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // computeBytesSize adds tag, length prefix and data, matching exactly what writeTo
                // emits for field 4.
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(4, body_);
            }
            // Unknown fields are counted so the total equals the bytes writeTo produces, which any
            // enclosing length prefix depends on.
            size += unknownFields.getSerializedSize();
            // Caches the result in this instance; nested headers cache their own sizes the same
            // way.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * All parseFrom overloads hand DEFAULT_INSTANCE to the runtime, which obtains a fresh
         * mutable instance through dynamicMethod and fills it via MERGE_FROM_STREAM; malformed
         * input surfaces as InvalidProtocolBufferException.
         */
        public static Package parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        /**
         * The registry is passed down to the nested readMessage calls for the three headers; no
         * extensions are declared here for it to resolve.
         */
        public static Package parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Treats the whole array as one message with no length prefix.
         */
        public static Package parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Package parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Reads the stream to its end as a single message; several messages sharing one stream
         * need parseDelimitedFrom, since this variant has no boundary to stop at.
         */
        public static Package parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Package parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Expects a varint length before the message and reads exactly that many bytes, so
         * consecutive messages can share one stream; returns null if the stream is already at its
         * end.
         */
        public static Package parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static Package parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Parses from the coded stream's current position up to its end or current limit.
         */
        public static Package parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Package parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the immutable default instance; the builder copies it on its first mutating
         * call, so DEFAULT_INSTANCE itself is never modified.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Starts from defaults and merges prototype into the copy, so every field present in
         * prototype is carried over with its presence bit while prototype stays unchanged.
         */
        public static Builder newBuilder(Package prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 包
         * </pre>
         *
         * Protobuf type {@code GameNetBase.Package}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Package, Builder> implements
                // @@protoc_insertion_point(builder_implements:GameNetBase.Package)
                PackageOrBuilder {
            // Construct using solromex.GameBase.Package.newBuilder()
            private Builder() {
                // The builder begins by sharing DEFAULT_INSTANCE as its instance; copyOnWrite in
                // each mutator replaces it with a private copy before any change.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
             */
            @java.lang.Override
            public boolean hasBaseHeader() {
                // Builder reads delegate to the instance under construction, so they reflect every
                // setter called so far.
                return instance.hasBaseHeader();
            }
            /**
             * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
             */
            @java.lang.Override
            public GameBaseHeader getBaseHeader() {
                return instance.getBaseHeader();
            }
            /**
             * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
             */
            public Builder setBaseHeader(GameBaseHeader value) {
                // copyOnWrite must come before the private setter: without it the setter would
                // write into the shared default instance or into a message already returned by
                // build().
                copyOnWrite();
                instance.setBaseHeader(value);
                return this;
            }
            /**
             * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
             */
            public Builder setBaseHeader(
                    GameBaseHeader.Builder builderForValue) {
                // Same copy-then-set order for the builder overload; the nested builder is built
                // at this call.
                copyOnWrite();
                instance.setBaseHeader(builderForValue);
                return this;
            }
            /**
             * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
             */
            public Builder mergeBaseHeader(GameBaseHeader value) {
                // Merges on the builder's own copy, using the combine-or-replace rule of
                // Package.mergeBaseHeader.
                copyOnWrite();
                instance.mergeBaseHeader(value);
                return this;
            }
            /**
             * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
             */
            public Builder clearBaseHeader() {
                // Clears on the copy, so a Package built earlier from this builder keeps its
                // base_header.
                copyOnWrite();
                instance.clearBaseHeader();
                return this;
            }

            /**
             * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
             */
            @java.lang.Override
            public boolean hasReqHeader() {
                return instance.hasReqHeader();
            }
            /**
             * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
             */
            @java.lang.Override
            public GameReqHeader getReqHeader() {
                return instance.getReqHeader();
            }
            /**
             * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
             */
            public Builder setReqHeader(GameReqHeader value) {
                // Copies, then sets; a null value throws NullPointerException from the instance
                // setter after the copy was made, and the builder's fields stay as they were.
                copyOnWrite();
                instance.setReqHeader(value);
                return this;
            }
            /**
             * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
             */
            public Builder setReqHeader(
                    GameReqHeader.Builder builderForValue) {
                copyOnWrite();
                instance.setReqHeader(builderForValue);
                return this;
            }
            /**
             * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
             */
            public Builder mergeReqHeader(GameReqHeader value) {
                // Combines with any req_header already on the builder, so route fields set earlier
                // survive unless value also carries them.
                copyOnWrite();
                instance.mergeReqHeader(value);
                return this;
            }
            /**
             * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
             */
            public Builder clearReqHeader() {
                // After this, getReqHeader on the builder returns the default instance and the
                // built Package omits field 2.
                copyOnWrite();
                instance.clearReqHeader();
                return this;
            }

            /**
             * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
             */
            @java.lang.Override
            public boolean hasRspHeader() {
                return instance.hasRspHeader();
            }
            /**
             * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
             */
            @java.lang.Override
            public GameRspHeader getRspHeader() {
                return instance.getRspHeader();
            }
            /**
             * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
             */
            public Builder setRspHeader(GameRspHeader value) {
                // Replaces any rsp_header on the builder wholesale, unlike mergeRspHeader.
                copyOnWrite();
                instance.setRspHeader(value);
                return this;
            }
            /**
             * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
             */
            public Builder setRspHeader(
                    GameRspHeader.Builder builderForValue) {
                copyOnWrite();
                instance.setRspHeader(builderForValue);
                return this;
            }
            /**
             * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
             */
            public Builder mergeRspHeader(GameRspHeader value) {
                // Combines with an rsp_header already on the builder, keeping its err_code or
                // err_msg where value lacks them.
                copyOnWrite();
                instance.mergeRspHeader(value);
                return this;
            }
            /**
             * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
             */
            public Builder clearRspHeader() {
                // Removes rsp_header from the builder's copy only.
                copyOnWrite();
                instance.clearRspHeader();
                return this;
            }

            /**
             * <code>optional bytes body = 4;</code>
             */
            @java.lang.Override
            public boolean hasBody() {
                return instance.hasBody();
            }
            /**
             * <code>optional bytes body = 4;</code>
             */
            @java.lang.Override
            public com.google.protobuf.ByteString getBody() {
                return instance.getBody();
            }
            /**
             * <code>optional bytes body = 4;</code>
             */
            public Builder setBody(com.google.protobuf.ByteString value) {
                // Marks body present even for an empty ByteString; clearBody is the way to make it
                // absent again.
                copyOnWrite();
                instance.setBody(value);
                return this;
            }
            /**
             * <code>optional bytes body = 4;</code>
             */
            public Builder clearBody() {
                // Resets body to the empty default and drops bit 0x8 on the builder's copy.
                copyOnWrite();
                instance.clearBody();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:GameNetBase.Package)
        }
        /**
         * Single entry point the protobuf-lite runtime calls for instance creation, builders,
         * visits for merging and comparison, stream parsing, the default instance and the parser;
         * each case returns what the runtime expects for that operation, and any other operation
         * throws UnsupportedOperationException.
         */
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
            switch (method) {
                // Fresh mutable instance, the one parseFrom fills and copyOnWrite copies into.
                case NEW_MUTABLE_INSTANCE: {
                    return new Package();
                }
                // No field in Package is required, so there is nothing to verify and a non-null
                // result is returned without inspecting the fields.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // No repeated or map fields need freezing, so this case has no field work.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Applies the visitor field by field against other; the same case serves merging
                // and comparing, depending on which visitor the runtime passes.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Package other = (Package) arg1;
                    // visitMessage on the three headers: under a merge, a header present on both
                    // sides is merged recursively and one present only in other is taken over.
                    baseHeader_ = visitor.visitMessage(baseHeader_, other.baseHeader_);
                    reqHeader_ = visitor.visitMessage(reqHeader_, other.reqHeader_);
                    rspHeader_ = visitor.visitMessage(rspHeader_, other.rspHeader_);
                    // Bytes are visited together with their presence flags, so under a merge the
                    // body from other replaces this body only where other.hasBody() is true.
                    body_ = visitor.visitByteString(hasBody(), body_, other.hasBody(), other.body_);
                    // Only a merge unions the presence bits; comparing or hashing must not alter
                    // this instance. Example: this holds 0x1 and other holds 0xA, so after merging
                    // the word is 0xB.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tag after tag until end of input or an end-group tag, routing known tags
                // to fields and everything else to parseUnknownField.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // readTag returns 0 at end of input, which the first case turns into
                            // loop exit.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // The default branch comes first in source, but Java dispatches on
                                // the value, so tags 10, 18, 26 and 34 still reach their cases;
                                // parseUnknownField keeps the field in unknownFields and returns
                                // false only on an end-group tag, which stops the loop.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2. If base_header was already
                                // seen, the earlier value is held in subBuilder and merged with
                                // the new one, so one occurrence carrying cmd 11 and a later one
                                // carrying seq 5 yield a header with both.
                                case 10: {
                                    GameBaseHeader.Builder subBuilder = null;
                                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                        subBuilder = baseHeader_.toBuilder();
                                    }
                                    // readMessage reads the length prefix and parses exactly that
                                    // many bytes with GameBaseHeader's parser, passing the
                                    // registry on.
                                    baseHeader_ = input.readMessage(GameBaseHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(baseHeader_);
                                        baseHeader_ = subBuilder.buildPartial();
                                    }
                                    // Reached only after a successful read; if readMessage throws,
                                    // control leaves before the bit is set for this occurrence.
                                    bitField0_ |= 0x00000001;
                                    break;
                                }
                                // Tag 18, req_header, with the same merge of repeated occurrences.
                                case 18: {
                                    GameReqHeader.Builder subBuilder = null;
                                    if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                        subBuilder = reqHeader_.toBuilder();
                                    }
                                    reqHeader_ = input.readMessage(GameReqHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(reqHeader_);
                                        reqHeader_ = subBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x00000002;
                                    break;
                                }
                                // Tag 26, rsp_header, likewise merged when it occurs more than
                                // once.
                                case 26: {
                                    GameRspHeader.Builder subBuilder = null;
                                    if (((bitField0_ & 0x00000004) == 0x00000004)) {
                                        subBuilder = rspHeader_.toBuilder();
                                    }
                                    rspHeader_ = input.readMessage(GameRspHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(rspHeader_);
                                        rspHeader_ = subBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x00000004;
                                    break;
                                }
                                // Tag 34, field 4 with wire type 2: unlike the headers, a repeated
                                // body is not merged; the last occurrence wins.
                                case 34: {
                                    bitField0_ |= 0x00000008;
                                    body_ = input.readBytes();
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // The runtime hook cannot throw checked exceptions, so parse errors are
                        // wrapped in RuntimeException with the partly filled message attached; the
                        // runtime's parse entry points unwrap it, so callers of parseFrom still
                        // see an InvalidProtocolBufferException.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Plain IOExceptions from the stream are converted to
                        // InvalidProtocolBufferException with the same message, so callers deal
                        // with one exception type.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // MERGE_FROM_STREAM has no return and falls through to this case once the loop
                // ends, handing back DEFAULT_INSTANCE; the parsed data already sits in this
                // instance, which the runtime holds, and the fallthrough is why the method
                // suppresses that warning.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Builds one parser per class lazily: the volatile field plus the second null
                // check under the class lock make concurrent first calls publish a single, fully
                // constructed parser.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (Package.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<Package>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached for any MethodToInvoke value the switch does not handle.
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:GameNetBase.Package)
        private static final Package DEFAULT_INSTANCE;
        static {
            // Created once at class load and then frozen; getter fallbacks, new builders and every
            // parse start from this instance.
            DEFAULT_INSTANCE = new Package();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the shared frozen instance; all of its has-methods return false.
         */
        public static Package getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Written only inside the synchronized block in GET_PARSER; volatile makes the finished
         * parser visible to threads that skip the lock.
         */
        private static volatile com.google.protobuf.Parser<Package> PARSER;

        /**
         * Goes through getParserForType, which asks dynamicMethod for GET_PARSER, so the first
         * call creates the shared parser.
         */
        public static com.google.protobuf.Parser<Package> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    /**
     * Read-only view implemented by both Package and its Builder, so code that only inspects
     * presence and values can accept either.
     */
    public interface PackageOrBuilder extends
            // @@protoc_insertion_point(interface_extends:GameNetBase.Package)
            MessageLiteOrBuilder {

        /**
         * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
         */
        boolean hasBaseHeader();
        /**
         * <code>optional .GameNetBase.GameBaseHeader base_header = 1;</code>
         */
        GameBaseHeader getBaseHeader();

        /**
         * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
         */
        boolean hasReqHeader();
        /**
         * <code>optional .GameNetBase.GameReqHeader req_header = 2;</code>
         */
        GameReqHeader getReqHeader();

        /**
         * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
         */
        boolean hasRspHeader();
        /**
         * <code>optional .GameNetBase.GameRspHeader rsp_header = 3;</code>
         */
        GameRspHeader getRspHeader();

        /**
         * <code>optional bytes body = 4;</code>
         */
        boolean hasBody();
        /**
         * <code>optional bytes body = 4;</code>
         */
        com.google.protobuf.ByteString getBody();
    }
    /**
     * <pre>
     ********************** 10-99 心跳/登录/房间相关协议 ********************
     * </pre>
     *
     * Protobuf enum {@code GameNetBase.GameCommandName}
     */
    public enum GameCommandName
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>GAME_HEARTBEAT = 10;</code>
         */
        GAME_HEARTBEAT(10),
        /**
         * <code>GAME_LOGIN = 11;</code>
         */
        GAME_LOGIN(11),
        /**
         * <code>GAME_JOIN_GAME = 12;</code>
         */
        GAME_JOIN_GAME(12),
        /**
         * <code>GAME_EXIT_GAME = 13;</code>
         */
        GAME_EXIT_GAME(13),
        /**
         * <pre>
         * 创建单人房/多人房
         * </pre>
         *
         * <code>GM_GAME_CREATE_GAME = 14;</code>
         */
        GM_GAME_CREATE_GAME(14),
        /**
         * <pre>
         * 同步游戏数据
         *************************** draw_guess ***************************
         * </pre>
         *
         * <code>DRAW_GUESS_SYNC_DATA = 101;</code>
         */
        DRAW_GUESS_SYNC_DATA(101),
        /**
         * <pre>
         * 上报画作
         * </pre>
         *
         * <code>DRAW_GUESS_REPORT_UNIT_LIST = 102;</code>
         */
        DRAW_GUESS_REPORT_UNIT_LIST(102),
        /**
         * <pre>
         * 画家选择词语
         * </pre>
         *
         * <code>DRAW_GUESS_CHOOSE_WORD = 103;</code>
         */
        DRAW_GUESS_CHOOSE_WORD(103),
        /**
         * <pre>
         * 答案
         * </pre>
         *
         * <code>DRAW_GUESS_ANSWER = 104;</code>
         */
        DRAW_GUESS_ANSWER(104),
        /**
         * <pre>
         * 送礼物
         * </pre>
         *
         * <code>DRAW_GUESS_SEND_GIFT = 105;</code>
         */
        DRAW_GUESS_SEND_GIFT(105),
        /**
         * <code>DRAW_GUESS_ACTION_PUSH = 151;</code>
         */
        DRAW_GUESS_ACTION_PUSH(151),
        /**
         * <code>KICK_OUT_PUSH = 1001;</code>
         */
        KICK_OUT_PUSH(1001),
        /**
         * Closes the constant list; each constant holds its wire number, and numbers between the
         * listed ones, such as 15 through 100, have no constant.
         */
        ;

        /**
         * <pre>
         * 心跳
         * </pre>
         *
         * <code>GAME_HEARTBEAT = 10;</code>
         */
        public static final int GAME_HEARTBEAT_VALUE = 10;
        /**
         * <pre>
         * 进入房间
         * </pre>
         *
         * <code>GAME_LOGIN = 11;</code>
         */
        public static final int GAME_LOGIN_VALUE = 11;
        /**
         * <pre>
         * 加入游戏
         * </pre>
         *
         * <code>GAME_JOIN_GAME = 12;</code>
         */
        public static final int GAME_JOIN_GAME_VALUE = 12;
        /**
         * <pre>
         * 退出游戏
         * </pre>
         *
         * <code>GAME_EXIT_GAME = 13;</code>
         */
        public static final int GAME_EXIT_GAME_VALUE = 13;
        /**
         * <pre>
         * 创建单人房/多人房
         * </pre>
         *
         * <code>GM_GAME_CREATE_GAME = 14;</code>
         */
        public static final int GM_GAME_CREATE_GAME_VALUE = 14;
        /**
         * <pre>
         * 同步游戏数据
         *************************** draw_guess ***************************
         * </pre>
         *
         * <code>DRAW_GUESS_SYNC_DATA = 101;</code>
         */
        public static final int DRAW_GUESS_SYNC_DATA_VALUE = 101;
        /**
         * <pre>
         * 上报画作
         * </pre>
         *
         * <code>DRAW_GUESS_REPORT_UNIT_LIST = 102;</code>
         */
        public static final int DRAW_GUESS_REPORT_UNIT_LIST_VALUE = 102;
        /**
         * <pre>
         * 画家选择词语
         * </pre>
         *
         * <code>DRAW_GUESS_CHOOSE_WORD = 103;</code>
         */
        public static final int DRAW_GUESS_CHOOSE_WORD_VALUE = 103;
        /**
         * <pre>
         * 答案
         * </pre>
         *
         * <code>DRAW_GUESS_ANSWER = 104;</code>
         */
        public static final int DRAW_GUESS_ANSWER_VALUE = 104;
        /**
         * <pre>
         * 送礼物
         * </pre>
         *
         * <code>DRAW_GUESS_SEND_GIFT = 105;</code>
         */
        public static final int DRAW_GUESS_SEND_GIFT_VALUE = 105;
        /**
         * <code>DRAW_GUESS_ACTION_PUSH = 151;</code>
         */
        public static final int DRAW_GUESS_ACTION_PUSH_VALUE = 151;
        /**
         * <code>KICK_OUT_PUSH = 1001;</code>
         */
        public static final int KICK_OUT_PUSH_VALUE = 1001;


        /**
         * Returns the number from the constant's declaration, for example 11 for GAME_LOGIN, which
         * is the int form any plain int field would hold.
         */
        public final int getNumber() { return value; }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static GameCommandName valueOf(int value) {
            // A forwarding alias that behaves exactly like forNumber, null result included.
            return forNumber(value);
        }

        /**
         * Maps a wire number back to its constant; any unlisted number, such as 15, 100 or a
         * negative value, returns null rather than throwing, so results need a null check.
         */
        public static GameCommandName forNumber(int value) {
            switch (value) {
                case 10: return GAME_HEARTBEAT;
                case 11: return GAME_LOGIN;
                case 12: return GAME_JOIN_GAME;
                case 13: return GAME_EXIT_GAME;
                case 14: return GM_GAME_CREATE_GAME;
                case 101: return DRAW_GUESS_SYNC_DATA;
                case 102: return DRAW_GUESS_REPORT_UNIT_LIST;
                case 103: return DRAW_GUESS_CHOOSE_WORD;
                case 104: return DRAW_GUESS_ANSWER;
                case 105: return DRAW_GUESS_SEND_GIFT;
                case 151: return DRAW_GUESS_ACTION_PUSH;
                case 1001: return KICK_OUT_PUSH;
                default: return null;
            }
        }

        /**
         * Exposes the number-to-constant lookup to the runtime.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<GameCommandName>
        internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Anonymous lookup that forwards to forNumber, so unknown numbers come back as null here
         * too.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                GameCommandName> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<GameCommandName>() {
                    public GameCommandName findValueByNumber(int number) {
                        return GameCommandName.forNumber(number);
                    }
                };

        /**
         * Set once by the constructor and never changed; it is the only per-constant state.
         */
        private final int value;

        /**
         * Enum constructors are implicitly private; each constant passes its wire number here.
         */
        private GameCommandName(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:GameNetBase.GameCommandName)
    }

    /**
     * <pre>
     * 游戏id
     * </pre>
     *
     * Protobuf enum {@code GameNetBase.WebGameId}
     */
    public enum WebGameId
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <pre>
         * 猜画
         * </pre>
         *
         * <code>GAME_ID_DRAW_GUESS = 1;</code>
         */
        GAME_ID_DRAW_GUESS(1),
        /**
         * Only one game id is defined, number 1; 0 and every other number have no constant.
         */
        ;

        /**
         * <pre>
         * 猜画
         * </pre>
         *
         * <code>GAME_ID_DRAW_GUESS = 1;</code>
         */
        public static final int GAME_ID_DRAW_GUESS_VALUE = 1;


        /**
         * Returns 1 for the single constant.
         */
        public final int getNumber() { return value; }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static WebGameId valueOf(int value) {
            // Same result as forNumber, including null for anything but 1.
            return forNumber(value);
        }

        /**
         * Returns GAME_ID_DRAW_GUESS for 1 and null otherwise, including for 0, which is what
         * GameRouteInfo.getGameId returns when game_id is unset.
         */
        public static WebGameId forNumber(int value) {
            switch (value) {
                case 1: return GAME_ID_DRAW_GUESS;
                default: return null;
            }
        }

        /**
         * Runtime access to the number lookup for this enum.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<WebGameId>
        internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Forwards to forNumber, so the runtime sees the same null for unknown numbers.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                WebGameId> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<WebGameId>() {
                    public WebGameId findValueByNumber(int number) {
                        return WebGameId.forNumber(number);
                    }
                };

        /**
         * The wire number fixed per constant at construction.
         */
        private final int value;

        private WebGameId(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:GameNetBase.WebGameId)
    }

    /**
     * <pre>
     *##############相关协议包#################
     * </pre>
     *
     * Protobuf enum {@code GameNetBase.GameErrCode}
     */
    public enum GameErrCode
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>kGameErrCodeUnsupportedCmd = 1;</code>
         */
        kGameErrCodeUnsupportedCmd(1),
        /**
         * <code>kGameErrCodeNeedLogout = 2;</code>
         */
        kGameErrCodeNeedLogout(2),
        /**
         * <code>kGameErrCodeDuplicateLogin = 3;</code>
         */
        kGameErrCodeDuplicateLogin(3),
        /**
         * <code>kGameErrCodeNeedReconnect = 4;</code>
         */
        kGameErrCodeNeedReconnect(4),
        /**
         * <code>kGameErrCodeNeedLoginGame = 5;</code>
         */
        kGameErrCodeNeedLoginGame(5),
        /**
         * <code>kGameErrCodeGmCmd = 6;</code>
         */
        kGameErrCodeGmCmd(6),
        /**
         * <code>kGameErrCodeGameRoomNotExist = 101;</code>
         */
        kGameErrCodeGameRoomNotExist(101),
        /**
         * <code>kGameErrCodeAlreadyInGame = 102;</code>
         */
        kGameErrCodeAlreadyInGame(102),
        /**
         * Codes fall in two bands, 1 to 6 and 101 to 102; numbers in between, and 0, have no
         * constant.
         */
        ;

        /**
         * <pre>
         * 不支持的协议命令
         * </pre>
         *
         * <code>kGameErrCodeUnsupportedCmd = 1;</code>
         */
        public static final int kGameErrCodeUnsupportedCmd_VALUE = 1;
        /**
         * <code>kGameErrCodeNeedLogout = 2;</code>
         */
        public static final int kGameErrCodeNeedLogout_VALUE = 2;
        /**
         * <code>kGameErrCodeDuplicateLogin = 3;</code>
         */
        public static final int kGameErrCodeDuplicateLogin_VALUE = 3;
        /**
         * <code>kGameErrCodeNeedReconnect = 4;</code>
         */
        public static final int kGameErrCodeNeedReconnect_VALUE = 4;
        /**
         * <code>kGameErrCodeNeedLoginGame = 5;</code>
         */
        public static final int kGameErrCodeNeedLoginGame_VALUE = 5;
        /**
         * <code>kGameErrCodeGmCmd = 6;</code>
         */
        public static final int kGameErrCodeGmCmd_VALUE = 6;
        /**
         * <pre>
         * 游戏房间不存在 
         * </pre>
         *
         * <code>kGameErrCodeGameRoomNotExist = 101;</code>
         */
        public static final int kGameErrCodeGameRoomNotExist_VALUE = 101;
        /**
         * <code>kGameErrCodeAlreadyInGame = 102;</code>
         */
        public static final int kGameErrCodeAlreadyInGame_VALUE = 102;


        /**
         * Gives the same int form in which GameRspHeader stores err_code, for example 3 for
         * kGameErrCodeDuplicateLogin.
         */
        public final int getNumber() { return value; }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static GameErrCode valueOf(int value) {
            // Behaves exactly like forNumber.
            return forNumber(value);
        }

        /**
         * getErrCode returns 0 both when err_code is unset and when it was sent as 0, and
         * forNumber(0) is null, so a null result alone does not say which happened; hasErrCode
         * does.
         */
        public static GameErrCode forNumber(int value) {
            switch (value) {
                case 1: return kGameErrCodeUnsupportedCmd;
                case 2: return kGameErrCodeNeedLogout;
                case 3: return kGameErrCodeDuplicateLogin;
                case 4: return kGameErrCodeNeedReconnect;
                case 5: return kGameErrCodeNeedLoginGame;
                case 6: return kGameErrCodeGmCmd;
                case 101: return kGameErrCodeGameRoomNotExist;
                case 102: return kGameErrCodeAlreadyInGame;
                default: return null;
            }
        }

        /**
         * Runtime access to the number lookup for this enum.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<GameErrCode>
        internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Forwards to forNumber; unknown codes yield null.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                GameErrCode> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<GameErrCode>() {
                    public GameErrCode findValueByNumber(int number) {
                        return GameErrCode.forNumber(number);
                    }
                };

        /**
         * The wire number held by each constant.
         */
        private final int value;

        private GameErrCode(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:GameNetBase.GameErrCode)
    }

    /**
     * <pre>
     * 请求响应头
     * </pre>
     *
     * Protobuf type {@code GameNetBase.GameRspHeader}
     */
    public  static final class GameRspHeader extends
            GeneratedMessageLite<
                    GameRspHeader, GameRspHeader.Builder> implements
            // @@protoc_insertion_point(message_implements:GameNetBase.GameRspHeader)
            GameRspHeaderOrBuilder {
        /**
         * Starts errMsg_ at the empty string so getErrMsg never returns null; errCode_ starts at
         * Java's default of 0.
         */
        private GameRspHeader() {
            errMsg_ = "";
        }

        /**
         * Presence bits: 0x1 err_code, 0x2 err_msg.
         */
        private int bitField0_;
        /**
         * Tags: err_code is field 1 with varint wire type 0, giving tag 8; err_msg is field 2 with
         * wire type 2, giving tag 18.
         */
        public static final int ERR_CODE_FIELD_NUMBER = 1;
        private int errCode_;
        /**
         * <code>optional int32 err_code = 1;</code>
         */
        @java.lang.Override
        public boolean hasErrCode() {
            // True only after setErrCode, a merge or a parse of tag 8, even when the stored value
            // is 0.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional int32 err_code = 1;</code>
         */
        @java.lang.Override
        public int getErrCode() {
            // Returns 0 when unset, so 0 is ambiguous without hasErrCode.
            return errCode_;
        }
        /**
         * <code>optional int32 err_code = 1;</code>
         */
        private void setErrCode(int value) {
            // Accepts any int, negatives included; no check against GameErrCode is made.
            bitField0_ |= 0x00000001;
            errCode_ = value;
        }
        /**
         * <code>optional int32 err_code = 1;</code>
         */
        private void clearErrCode() {
            // Resets presence and value together, making the field indistinguishable from one
            // never set.
            bitField0_ = (bitField0_ & ~0x00000001);
            errCode_ = 0;
        }

        public static final int ERR_MSG_FIELD_NUMBER = 2;
        /**
         * Held as a Java String; the byte form is produced on demand by getErrMsgBytes.
         */
        private java.lang.String errMsg_;
        /**
         * <code>optional string err_msg = 2;</code>
         */
        @java.lang.Override
        public boolean hasErrMsg() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional string err_msg = 2;</code>
         */
        @java.lang.Override
        public java.lang.String getErrMsg() {
            // Returns the stored String, the empty string when unset.
            return errMsg_;
        }
        /**
         * <code>optional string err_msg = 2;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getErrMsgBytes() {
            // Encodes errMsg_ to UTF-8 on every call with nothing cached; a three-character ASCII
            // message gives three bytes.
            return com.google.protobuf.ByteString.copyFromUtf8(errMsg_);
        }
        /**
         * <code>optional string err_msg = 2;</code>
         */
        private void setErrMsg(
                java.lang.String value) {
            // Null is refused before the bit or field changes.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            errMsg_ = value;
        }
        /**
         * <code>optional string err_msg = 2;</code>
         */
        private void clearErrMsg() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Restores the default instance's empty string along with clearing bit 0x2.
            errMsg_ = getDefaultInstance().getErrMsg();
        }
        /**
         * <code>optional string err_msg = 2;</code>
         */
        private void setErrMsgBytes(
                com.google.protobuf.ByteString value) {
            // Null is refused before anything changes.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            // Decodes value as UTF-8 and stores the resulting String; the original bytes are not
            // kept.
            errMsg_ = value.toStringUtf8();
        }

        /**
         * Writes err_code and then err_msg, each only if its bit is set, followed by unknown
         * fields.
         */
        @java.lang.Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // writeInt32 sign-extends negatives to 64 bits, so err_code -1 takes a 10-byte
                // varint plus its tag byte, while err_code 101 takes 1 + 1 = 2 bytes.
                output.writeInt32(1, errCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Written as tag 18, the UTF-8 byte length as a varint, then the bytes.
                output.writeString(2, getErrMsg());
            }
            unknownFields.writeTo(output);
        }

        @java.lang.Override
        public int getSerializedSize() {
            // Cached size; -1 means not yet computed for this instance.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Must mirror writeTo: computeInt32Size gives 11 for err_code -1 and 2 for
                // err_code 3.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(1, errCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // computeStringSize measures UTF-8 bytes, not chars: four CJK characters take 3
                // bytes each, so a 4-character message adds 1 + 1 + 12 = 14.
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getErrMsg());
            }
            size += unknownFields.getSerializedSize();
            // Stored so repeated size queries, such as the one Package makes for field 3, reuse
            // it.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Same entry points as Package.parseFrom, yielding a standalone GameRspHeader; inside a
         * Package the header is read instead by Package's tag-26 case.
         */
        public static GameRspHeader parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GameRspHeader parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GameRspHeader parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GameRspHeader parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GameRspHeader parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GameRspHeader parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed variant; returns null if the stream is already at its end.
         */
        public static GameRspHeader parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static GameRspHeader parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static GameRspHeader parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GameRspHeader parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * New builder over the frozen default; the first mutation copies it.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies every present field of prototype, with its presence bit, into a fresh builder.
         */
        public static Builder newBuilder(GameRspHeader prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 请求响应头
         * </pre>
         *
         * Protobuf type {@code GameNetBase.GameRspHeader}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GameRspHeader, Builder> implements
                // @@protoc_insertion_point(builder_implements:GameNetBase.GameRspHeader)
                GameRspHeaderOrBuilder {
            // Construct using solromex.GameBase.GameRspHeader.newBuilder()
            private Builder() {
                // Shares DEFAULT_INSTANCE until copyOnWrite gives the builder its own instance.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional int32 err_code = 1;</code>
             */
            @java.lang.Override
            public boolean hasErrCode() {
                return instance.hasErrCode();
            }
            /**
             * <code>optional int32 err_code = 1;</code>
             */
            @java.lang.Override
            public int getErrCode() {
                return instance.getErrCode();
            }
            /**
             * <code>optional int32 err_code = 1;</code>
             */
            public Builder setErrCode(int value) {
                // Copies first, then sets value and bit; an err_code outside GameErrCode is
                // accepted as it is.
                copyOnWrite();
                instance.setErrCode(value);
                return this;
            }
            /**
             * <code>optional int32 err_code = 1;</code>
             */
            public Builder clearErrCode() {
                // Clears on the builder's copy only.
                copyOnWrite();
                instance.clearErrCode();
                return this;
            }

            /**
             * <code>optional string err_msg = 2;</code>
             */
            @java.lang.Override
            public boolean hasErrMsg() {
                return instance.hasErrMsg();
            }
            /**
             * <code>optional string err_msg = 2;</code>
             */
            @java.lang.Override
            public java.lang.String getErrMsg() {
                // Reads from the builder's current instance.
                return instance.getErrMsg();
            }
            /**
             * <code>optional string err_msg = 2;</code>
             */
            @java.lang.Override
            public com.google.protobuf.ByteString
            getErrMsgBytes() {
                // Re-encodes the builder's current string each call.
                return instance.getErrMsgBytes();
            }
            /**
             * <code>optional string err_msg = 2;</code>
             */
            public Builder setErrMsg(
                    java.lang.String value) {
                // Null throws from the instance setter after the copy, leaving the builder's
                // message text unchanged.
                copyOnWrite();
                instance.setErrMsg(value);
                return this;
            }
            /**
             * <code>optional string err_msg = 2;</code>
             */
            public Builder clearErrMsg() {
                copyOnWrite();
                instance.clearErrMsg();
                return this;
            }
            /**
             * <code>optional string err_msg = 2;</code>
             */
            public Builder setErrMsgBytes(
                    com.google.protobuf.ByteString value) {
                // Accepts raw bytes but stores them decoded as a String, so getErrMsgBytes later
                // returns a re-encoding of that String.
                copyOnWrite();
                instance.setErrMsgBytes(value);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:GameNetBase.GameRspHeader)
        }
        /**
         * Runtime hook for GameRspHeader, structured like Package.dynamicMethod.
         */
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GameRspHeader();
                }
                case IS_INITIALIZED: {
                    // No required fields, so nothing is checked.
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
                    GameRspHeader other = (GameRspHeader) arg1;
                    // visitInt receives both presence flags, so under a merge other's err_code is
                    // taken only where other.hasErrCode() is true; otherwise this value stays.
                    errCode_ = visitor.visitInt(hasErrCode(), errCode_, other.hasErrCode(), other.errCode_);
                    // Same presence-driven rule for the message text.
                    errMsg_ = visitor.visitString(
                            hasErrMsg(), errMsg_,
                            other.hasErrMsg(), other.errMsg_);
                    // Presence bits are unioned only for merges: this holding 0x1 merged with
                    // other holding 0x2 ends with 0x3, both fields present.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // Tag 0 marks end of input and ends the loop.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unlisted tags are kept in unknownFields; only an end-group
                                    // tag stops the loop here.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8: field 1, varint. A repeated err_code is not merged; the
                                // last value read wins.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    errCode_ = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    // readString reads the length prefix and decodes that many
                                    // bytes as UTF-8; the bit and field are set only after the
                                    // read returns.
                                    java.lang.String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    errMsg_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Wrapped so the runtime can attach and later unwrap the partly parsed
                        // message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Stream IOExceptions become InvalidProtocolBufferException, keeping one
                        // exception type for callers.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Reached by fallthrough from MERGE_FROM_STREAM after the loop ends.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazily creates one shared parser under the class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (GameRspHeader.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<GameRspHeader>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:GameNetBase.GameRspHeader)
        private static final GameRspHeader DEFAULT_INSTANCE;
        static {
            // Frozen at class load; Package.getRspHeader returns it when rsp_header is unset.
            DEFAULT_INSTANCE = new GameRspHeader();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GameRspHeader getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Published by GET_PARSER; volatile makes it visible without the lock.
         */
        private static volatile com.google.protobuf.Parser<GameRspHeader> PARSER;

        /**
         * First call triggers GET_PARSER to create the parser.
         */
        public static com.google.protobuf.Parser<GameRspHeader> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    /**
     * Read-only view shared by GameRspHeader and its Builder.
     */
    public interface GameRspHeaderOrBuilder extends
            // @@protoc_insertion_point(interface_extends:GameNetBase.GameRspHeader)
            MessageLiteOrBuilder {

        /**
         * <code>optional int32 err_code = 1;</code>
         */
        boolean hasErrCode();
        /**
         * <code>optional int32 err_code = 1;</code>
         */
        int getErrCode();

        /**
         * <code>optional string err_msg = 2;</code>
         */
        boolean hasErrMsg();
        /**
         * <code>optional string err_msg = 2;</code>
         */
        java.lang.String getErrMsg();
        /**
         * <code>optional string err_msg = 2;</code>
         */
        com.google.protobuf.ByteString
        getErrMsgBytes();
    }
    /**
     * <pre>
     * 游戏请求协议头
     * </pre>
     *
     * Protobuf type {@code GameNetBase.GameReqHeader}
     */
    public  static final class GameReqHeader extends
            GeneratedMessageLite<
                    GameReqHeader, GameReqHeader.Builder> implements
            // @@protoc_insertion_point(message_implements:GameNetBase.GameReqHeader)
            GameReqHeaderOrBuilder {
        /**
         * Nothing to initialise: the only field is a message reference that stays null until set,
         * with getGameRouteInfo supplying the default.
         */
        private GameReqHeader() {
        }

        /**
         * Single presence bit, 0x1, for game_route_info.
         */
        private int bitField0_;
        /**
         * Field 1 as a length-delimited message gives tag (1 << 3) | 2 = 10.
         */
        public static final int GAME_ROUTE_INFO_FIELD_NUMBER = 1;
        private GameRouteInfo gameRouteInfo_;
        /**
         * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
         */
        @java.lang.Override
        public boolean hasGameRouteInfo() {
            // Reflects bit 0x1 only, not the contents of the route info.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
         */
        @java.lang.Override
        public GameRouteInfo getGameRouteInfo() {
            // Falls back to GameRouteInfo's default, whose three numeric getters return 0.
            return gameRouteInfo_ == null ? GameRouteInfo.getDefaultInstance() : gameRouteInfo_;
        }
        /**
         * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
         */
        private void setGameRouteInfo(GameRouteInfo value) {
            // Null is refused, leaving field and bit untouched.
            if (value == null) {
                throw new NullPointerException();
            }
            gameRouteInfo_ = value;

            bitField0_ |= 0x00000001;
        }
        /**
         * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
         */
        private void setGameRouteInfo(
                GameRouteInfo.Builder builderForValue) {
            // Stores the builder's built result and marks the field present.
            gameRouteInfo_ = builderForValue.build();

            bitField0_ |= 0x00000001;
        }
        /**
         * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
         */
        private void mergeGameRouteInfo(GameRouteInfo value) {
            // Combines with a stored non-default route info: stored game_id 1 and game_svr_id 3
            // merged with a value holding only game_room_id 42 yields all three; with nothing
            // stored, value is taken as it is.
            if (gameRouteInfo_ != null &&
                    gameRouteInfo_ != GameRouteInfo.getDefaultInstance()) {
                gameRouteInfo_ =
                        GameRouteInfo.newBuilder(gameRouteInfo_).mergeFrom(value).buildPartial();
            } else {
                gameRouteInfo_ = value;
            }

            bitField0_ |= 0x00000001;
        }
        /**
         * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
         */
        private void clearGameRouteInfo() {  gameRouteInfo_ = null;
            // Clears reference and bit together so getGameRouteInfo returns the default and field
            // 1 is not written.
            bitField0_ = (bitField0_ & ~0x00000001);
        }

        /**
         * Writes game_route_info if present, then unknown fields.
         */
        @java.lang.Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // The nested route info is written as tag 10, its size, then its fields; a route
                // info with game_id 1 and game_svr_id 3 is 4 bytes, so this field takes 6.
                output.writeMessage(1, getGameRouteInfo());
            }
            unknownFields.writeTo(output);
        }

        @java.lang.Override
        public int getSerializedSize() {
            // Cached size; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Must match writeTo: 1 tag byte, the length varint, then the route info's own
                // size.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, getGameRouteInfo());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Standalone parse of a GameReqHeader; inside a Package it is read by Package's tag-18
         * case instead.
         */
        public static GameReqHeader parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GameReqHeader parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GameReqHeader parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GameReqHeader parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GameReqHeader parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GameReqHeader parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed variant; returns null if the stream is already at its end.
         */
        public static GameReqHeader parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static GameReqHeader parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static GameReqHeader parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GameReqHeader parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * New builder over the frozen default.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies prototype's present route info into a fresh builder.
         */
        public static Builder newBuilder(GameReqHeader prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 游戏请求协议头
         * </pre>
         *
         * Protobuf type {@code GameNetBase.GameReqHeader}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GameReqHeader, Builder> implements
                // @@protoc_insertion_point(builder_implements:GameNetBase.GameReqHeader)
                GameReqHeaderOrBuilder {
            // Construct using solromex.GameBase.GameReqHeader.newBuilder()
            private Builder() {
                // Shares DEFAULT_INSTANCE until the first mutation copies it.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
             */
            @java.lang.Override
            public boolean hasGameRouteInfo() {
                return instance.hasGameRouteInfo();
            }
            /**
             * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
             */
            @java.lang.Override
            public GameRouteInfo getGameRouteInfo() {
                return instance.getGameRouteInfo();
            }
            /**
             * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
             */
            public Builder setGameRouteInfo(GameRouteInfo value) {
                // Copy, then replace the route info wholesale.
                copyOnWrite();
                instance.setGameRouteInfo(value);
                return this;
            }
            /**
             * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
             */
            public Builder setGameRouteInfo(
                    GameRouteInfo.Builder builderForValue) {
                // Copy, then store the built route info from the given builder.
                copyOnWrite();
                instance.setGameRouteInfo(builderForValue);
                return this;
            }
            /**
             * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
             */
            public Builder mergeGameRouteInfo(GameRouteInfo value) {
                // Copy, then combine with any route info already on the builder.
                copyOnWrite();
                instance.mergeGameRouteInfo(value);
                return this;
            }
            /**
             * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
             */
            public Builder clearGameRouteInfo() {
                // Copy, then drop the route info and its presence bit.
                copyOnWrite();
                instance.clearGameRouteInfo();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:GameNetBase.GameReqHeader)
        }
        /**
         * Runtime hook for GameReqHeader, structured like Package.dynamicMethod.
         */
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GameReqHeader();
                }
                // No required fields, so nothing is checked.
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
                    GameReqHeader other = (GameReqHeader) arg1;
                    // Under a merge, a route info present on both sides is combined field by field
                    // rather than replaced.
                    gameRouteInfo_ = visitor.visitMessage(gameRouteInfo_, other.gameRouteInfo_);
                    // Bits are unioned only when merging, never when comparing.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // Tag 0 marks end of input.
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
                                // Tag 10: an earlier game_route_info in the same input is merged
                                // with the later one through subBuilder, so game_id 1 in the first
                                // and game_room_id 42 in the second give both.
                                case 10: {
                                    GameRouteInfo.Builder subBuilder = null;
                                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                        subBuilder = gameRouteInfo_.toBuilder();
                                    }
                                    // Reads the length-prefixed bytes and parses them with
                                    // GameRouteInfo's parser.
                                    gameRouteInfo_ = input.readMessage(GameRouteInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(gameRouteInfo_);
                                        gameRouteInfo_ = subBuilder.buildPartial();
                                    }
                                    // Set only after the read succeeds.
                                    bitField0_ |= 0x00000001;
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse error wrapped with the partly filled message for the runtime to
                        // unwrap.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Reached by fallthrough once the parse loop ends.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // One parser per class, created lazily under the class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (GameReqHeader.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<GameReqHeader>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:GameNetBase.GameReqHeader)
        private static final GameReqHeader DEFAULT_INSTANCE;
        static {
            // Frozen at class load; Package.getReqHeader returns it when req_header is unset.
            DEFAULT_INSTANCE = new GameReqHeader();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GameReqHeader getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Published by GET_PARSER; volatile for lock-free reads.
         */
        private static volatile com.google.protobuf.Parser<GameReqHeader> PARSER;

        /**
         * First call triggers parser creation.
         */
        public static com.google.protobuf.Parser<GameReqHeader> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    /**
     * Read-only view shared by GameReqHeader and its Builder.
     */
    public interface GameReqHeaderOrBuilder extends
            // @@protoc_insertion_point(interface_extends:GameNetBase.GameReqHeader)
            MessageLiteOrBuilder {

        /**
         * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
         */
        boolean hasGameRouteInfo();
        /**
         * <code>optional .GameNetBase.GameRouteInfo game_route_info = 1;</code>
         */
        GameRouteInfo getGameRouteInfo();
    }
    /**
     * <pre>
     * 游戏路由信息
     * </pre>
     *
     * Protobuf type {@code GameNetBase.GameRouteInfo}
     */
    public  static final class GameRouteInfo extends
            GeneratedMessageLite<
                    GameRouteInfo, GameRouteInfo.Builder> implements
            // @@protoc_insertion_point(message_implements:GameNetBase.GameRouteInfo)
            GameRouteInfoOrBuilder {
        /**
         * All three fields are numeric and start at zero, so no initialisation is needed.
         */
        private GameRouteInfo() {
        }

        /**
         * Presence bits: 0x1 game_id, 0x2 game_svr_id, 0x4 game_room_id.
         */
        private int bitField0_;
        /**
         * Varint tags: game_id (1 << 3) = 8, game_svr_id 16, game_room_id 24; these are the values
         * MERGE_FROM_STREAM switches on.
         */
        public static final int GAME_ID_FIELD_NUMBER = 1;
        /**
         * Plain int; WebGameId.forNumber maps it to a constant and returns null for anything but
         * 1.
         */
        private int gameId_;
        /**
         * <pre>
         **************所属游戏*****************
         * </pre>
         *
         * <code>optional int32 game_id = 1;</code>
         */
        @java.lang.Override
        public boolean hasGameId() {
            // True once set, even to 0.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <pre>
         **************所属游戏*****************
         * </pre>
         *
         * <code>optional int32 game_id = 1;</code>
         */
        @java.lang.Override
        public int getGameId() {
            // 0 when unset; pair with hasGameId to tell the cases apart.
            return gameId_;
        }
        /**
         * <pre>
         **************所属游戏*****************
         * </pre>
         *
         * <code>optional int32 game_id = 1;</code>
         */
        private void setGameId(int value) {
            // Any int is accepted; no check against WebGameId is made.
            bitField0_ |= 0x00000001;
            gameId_ = value;
        }
        /**
         * <pre>
         **************所属游戏*****************
         * </pre>
         *
         * <code>optional int32 game_id = 1;</code>
         */
        private void clearGameId() {
            // Clears bit and value together.
            bitField0_ = (bitField0_ & ~0x00000001);
            gameId_ = 0;
        }

        public static final int GAME_SVR_ID_FIELD_NUMBER = 2;
        /**
         * int32 like game_id, with no range enforced.
         */
        private int gameSvrId_;
        /**
         * <pre>
         **************所属服务器*****************
         * </pre>
         *
         * <code>optional int32 game_svr_id = 2;</code>
         */
        @java.lang.Override
        public boolean hasGameSvrId() {
            // Reflects bit 0x2 only.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <pre>
         **************所属服务器*****************
         * </pre>
         *
         * <code>optional int32 game_svr_id = 2;</code>
         */
        @java.lang.Override
        public int getGameSvrId() {
            // 0 when unset.
            return gameSvrId_;
        }
        /**
         * <pre>
         **************所属服务器*****************
         * </pre>
         *
         * <code>optional int32 game_svr_id = 2;</code>
         */
        private void setGameSvrId(int value) {
            // Sets bit and value together.
            bitField0_ |= 0x00000002;
            gameSvrId_ = value;
        }
        /**
         * <pre>
         **************所属服务器*****************
         * </pre>
         *
         * <code>optional int32 game_svr_id = 2;</code>
         */
        private void clearGameSvrId() {
            // Clears bit and value together.
            bitField0_ = (bitField0_ & ~0x00000002);
            gameSvrId_ = 0;
        }

        public static final int GAME_ROOM_ID_FIELD_NUMBER = 3;
        /**
         * uint64 kept in a signed long: values at or above 2^63 read back negative, so 2^64 - 1 is
         * returned as -1L; the bits on the wire are unchanged, so compare with
         * Long.compareUnsigned or print with Long.toUnsignedString.
         */
        private long gameRoomId_;
        /**
         * <pre>
         **************gamesvr上游戏房间id*****************
         * </pre>
         *
         * <code>optional uint64 game_room_id = 3;</code>
         */
        @java.lang.Override
        public boolean hasGameRoomId() {
            // Reflects bit 0x4 only.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <pre>
         **************gamesvr上游戏房间id*****************
         * </pre>
         *
         * <code>optional uint64 game_room_id = 3;</code>
         */
        @java.lang.Override
        public long getGameRoomId() {
            // Returns the raw long, possibly negative for large unsigned values.
            return gameRoomId_;
        }
        /**
         * <pre>
         **************gamesvr上游戏房间id*****************
         * </pre>
         *
         * <code>optional uint64 game_room_id = 3;</code>
         */
        private void setGameRoomId(long value) {
            // Any long is accepted; a negative argument goes out as the matching large unsigned
            // value.
            bitField0_ |= 0x00000004;
            gameRoomId_ = value;
        }
        /**
         * <pre>
         **************gamesvr上游戏房间id*****************
         * </pre>
         *
         * <code>optional uint64 game_room_id = 3;</code>
         */
        private void clearGameRoomId() {
            bitField0_ = (bitField0_ & ~0x00000004);
            // Clears bit and value together.
            gameRoomId_ = 0L;
        }

        /**
         * Writes the three numbers in field order, each only if present, then unknown fields.
         */
        @java.lang.Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // writeInt32 sign-extends negatives, so a negative game_id costs 10 varint bytes
                // plus the tag.
                output.writeInt32(1, gameId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, gameSvrId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // writeUInt64 encodes the long's bits as unsigned, so small room ids are short but
                // any value with the top bit set, such as 2^63, takes 10 varint bytes.
                output.writeUInt64(3, gameRoomId_);
            }
            unknownFields.writeTo(output);
        }

        @java.lang.Override
        public int getSerializedSize() {
            // Cached size; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // 2 bytes for game_id 1: one tag byte, one value byte.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(1, gameId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(2, gameSvrId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // computeUInt64Size agrees with writeUInt64: room id 42 gives 2, 2^63 gives 11.
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(3, gameRoomId_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Standalone parse; inside a GameReqHeader the route info is read by that class's tag-10
         * case.
         */
        public static GameRouteInfo parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GameRouteInfo parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GameRouteInfo parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GameRouteInfo parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GameRouteInfo parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GameRouteInfo parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed variant; returns null if the stream is already at its end.
         */
        public static GameRouteInfo parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static GameRouteInfo parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static GameRouteInfo parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GameRouteInfo parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * New builder over the frozen default.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies prototype's present fields into a fresh builder.
         */
        public static Builder newBuilder(GameRouteInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 游戏路由信息
         * </pre>
         *
         * Protobuf type {@code GameNetBase.GameRouteInfo}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GameRouteInfo, Builder> implements
                // @@protoc_insertion_point(builder_implements:GameNetBase.GameRouteInfo)
                GameRouteInfoOrBuilder {
            // Construct using solromex.GameBase.GameRouteInfo.newBuilder()
            private Builder() {
                // Shares DEFAULT_INSTANCE until the first mutation copies it.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             **************所属游戏*****************
             * </pre>
             *
             * <code>optional int32 game_id = 1;</code>
             */
            @java.lang.Override
            public boolean hasGameId() {
                return instance.hasGameId();
            }
            /**
             * <pre>
             **************所属游戏*****************
             * </pre>
             *
             * <code>optional int32 game_id = 1;</code>
             */
            @java.lang.Override
            public int getGameId() {
                return instance.getGameId();
            }
            /**
             * <pre>
             **************所属游戏*****************
             * </pre>
             *
             * <code>optional int32 game_id = 1;</code>
             */
            public Builder setGameId(int value) {
                // Copy, then set game_id and its bit.
                copyOnWrite();
                instance.setGameId(value);
                return this;
            }
            /**
             * <pre>
             **************所属游戏*****************
             * </pre>
             *
             * <code>optional int32 game_id = 1;</code>
             */
            public Builder clearGameId() {
                // Copy, then clear game_id.
                copyOnWrite();
                instance.clearGameId();
                return this;
            }

            /**
             * <pre>
             **************所属服务器*****************
             * </pre>
             *
             * <code>optional int32 game_svr_id = 2;</code>
             */
            @java.lang.Override
            public boolean hasGameSvrId() {
                return instance.hasGameSvrId();
            }
            /**
             * <pre>
             **************所属服务器*****************
             * </pre>
             *
             * <code>optional int32 game_svr_id = 2;</code>
             */
            @java.lang.Override
            public int getGameSvrId() {
                return instance.getGameSvrId();
            }
            /**
             * <pre>
             **************所属服务器*****************
             * </pre>
             *
             * <code>optional int32 game_svr_id = 2;</code>
             */
            public Builder setGameSvrId(int value) {
                // Copy, then set game_svr_id and its bit.
                copyOnWrite();
                instance.setGameSvrId(value);
                return this;
            }
            /**
             * <pre>
             **************所属服务器*****************
             * </pre>
             *
             * <code>optional int32 game_svr_id = 2;</code>
             */
            public Builder clearGameSvrId() {
                // Copy, then clear game_svr_id.
                copyOnWrite();
                instance.clearGameSvrId();
                return this;
            }

            /**
             * <pre>
             **************gamesvr上游戏房间id*****************
             * </pre>
             *
             * <code>optional uint64 game_room_id = 3;</code>
             */
            @java.lang.Override
            public boolean hasGameRoomId() {
                return instance.hasGameRoomId();
            }
            /**
             * <pre>
             **************gamesvr上游戏房间id*****************
             * </pre>
             *
             * <code>optional uint64 game_room_id = 3;</code>
             */
            @java.lang.Override
            public long getGameRoomId() {
                return instance.getGameRoomId();
            }
            /**
             * <pre>
             **************gamesvr上游戏房间id*****************
             * </pre>
             *
             * <code>optional uint64 game_room_id = 3;</code>
             */
            public Builder setGameRoomId(long value) {
                // Takes the unsigned room id as a signed long; sending 2^63 means passing
                // Long.MIN_VALUE.
                copyOnWrite();
                instance.setGameRoomId(value);
                return this;
            }
            /**
             * <pre>
             **************gamesvr上游戏房间id*****************
             * </pre>
             *
             * <code>optional uint64 game_room_id = 3;</code>
             */
            public Builder clearGameRoomId() {
                // Copy, then clear game_room_id.
                copyOnWrite();
                instance.clearGameRoomId();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:GameNetBase.GameRouteInfo)
        }
        /**
         * Runtime hook for GameRouteInfo, structured like Package.dynamicMethod.
         */
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GameRouteInfo();
                }
                case IS_INITIALIZED: {
                    // No required fields, so nothing is checked.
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
                    GameRouteInfo other = (GameRouteInfo) arg1;
                    // Each number merges by presence: other's value replaces this one only where
                    // other has its bit set.
                    gameId_ = visitor.visitInt(hasGameId(), gameId_, other.hasGameId(), other.gameId_);
                    gameSvrId_ = visitor.visitInt(hasGameSvrId(), gameSvrId_, other.hasGameSvrId(), other.gameSvrId_);
                    // visitLong copies the room id's bits as they are, so the sign of a large
                    // unsigned value does not matter here.
                    gameRoomId_ = visitor.visitLong(hasGameRoomId(), gameRoomId_, other.hasGameRoomId(), other.gameRoomId_);
                    // Bits are unioned only when merging: 0x1 merged with 0x4 gives 0x5.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // Tag 0 marks end of input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unlisted tags go to unknownFields; an end-group tag stops
                                    // the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8, game_id; a repeated occurrence overwrites the previous
                                // value.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    gameId_ = input.readInt32();
                                    break;
                                }
                                // Tag 16, game_svr_id, last value wins.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    gameSvrId_ = input.readInt32();
                                    break;
                                }
                                // Tag 24, game_room_id, read as unsigned 64-bit into the signed
                                // field.
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    gameRoomId_ = input.readUInt64();
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse error wrapped with the partly filled message for the runtime to
                        // unwrap.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Reached by fallthrough once the parse loop ends.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // One parser per class, created lazily under the class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (GameRouteInfo.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<GameRouteInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:GameNetBase.GameRouteInfo)
        private static final GameRouteInfo DEFAULT_INSTANCE;
        static {
            // Frozen at class load; GameReqHeader.getGameRouteInfo returns it when the route info
            // is unset.
            DEFAULT_INSTANCE = new GameRouteInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GameRouteInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Published by GET_PARSER; volatile for lock-free reads.
         */
        private static volatile com.google.protobuf.Parser<GameRouteInfo> PARSER;

        /**
         * First call triggers parser creation.
         */
        public static com.google.protobuf.Parser<GameRouteInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    /**
     * Read-only view shared by GameRouteInfo and its Builder.
     */
    public interface GameRouteInfoOrBuilder extends
            // @@protoc_insertion_point(interface_extends:GameNetBase.GameRouteInfo)
            MessageLiteOrBuilder {

        /**
         * <pre>
         **************所属游戏*****************
         * </pre>
         *
         * <code>optional int32 game_id = 1;</code>
         */
        boolean hasGameId();
        /**
         * <pre>
         **************所属游戏*****************
         * </pre>
         *
         * <code>optional int32 game_id = 1;</code>
         */
        int getGameId();

        /**
         * <pre>
         **************所属服务器*****************
         * </pre>
         *
         * <code>optional int32 game_svr_id = 2;</code>
         */
        boolean hasGameSvrId();
        /**
         * <pre>
         **************所属服务器*****************
         * </pre>
         *
         * <code>optional int32 game_svr_id = 2;</code>
         */
        int getGameSvrId();

        /**
         * <pre>
         **************gamesvr上游戏房间id*****************
         * </pre>
         *
         * <code>optional uint64 game_room_id = 3;</code>
         */
        boolean hasGameRoomId();
        /**
         * <pre>
         **************gamesvr上游戏房间id*****************
         * </pre>
         *
         * <code>optional uint64 game_room_id = 3;</code>
         */
        long getGameRoomId();
    }
    /**
     * <pre>
     * 游戏基础协议头
     * </pre>
     *
     * Protobuf type {@code GameNetBase.GameBaseHeader}
     */
    public  static final class GameBaseHeader extends
            GeneratedMessageLite<
                    GameBaseHeader, GameBaseHeader.Builder> implements
            // @@protoc_insertion_point(message_implements:GameNetBase.GameBaseHeader)
            GameBaseHeaderOrBuilder {
        /**
         * Both fields are numeric and start at zero, so nothing needs initialising.
         */
        private GameBaseHeader() {
        }

        /**
         * Presence bits: 0x1 cmd, 0x2 seq.
         */
        private int bitField0_;
        /**
         * Tags: cmd (1 << 3) | 0 = 8, seq (2 << 3) | 0 = 16.
         */
        public static final int CMD_FIELD_NUMBER = 1;
        /**
         * Plain int with no tie to GameCommandName in this class; GameCommandName.forNumber(11)
         * gives GAME_LOGIN, while an unlisted value such as 2 gives null.
         */
        private int cmd_;
        /**
         * <code>optional int32 cmd = 1;</code>
         */
        @java.lang.Override
        public boolean hasCmd() {
            // True once set, even to 0.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional int32 cmd = 1;</code>
         */
        @java.lang.Override
        public int getCmd() {
            // 0 when unset; 0 is not a GameCommandName number, so an unset cmd maps to null.
            return cmd_;
        }
        /**
         * <code>optional int32 cmd = 1;</code>
         */
        private void setCmd(int value) {
            // Any int is accepted.
            bitField0_ |= 0x00000001;
            cmd_ = value;
        }
        /**
         * <code>optional int32 cmd = 1;</code>
         */
        private void clearCmd() {
            // Clears bit and value together.
            bitField0_ = (bitField0_ & ~0x00000001);
            cmd_ = 0;
        }

        public static final int SEQ_FIELD_NUMBER = 2;
        /**
         * uint64 in a signed long, with the same sign caveat as GameRouteInfo.game_room_id.
         */
        private long seq_;
        /**
         * <code>optional uint64 seq = 2;</code>
         */
        @java.lang.Override
        public boolean hasSeq() {
            // Reflects bit 0x2 only.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional uint64 seq = 2;</code>
         */
        @java.lang.Override
        public long getSeq() {
            // Returns the raw long; values at or above 2^63 read back negative.
            return seq_;
        }
        /**
         * <code>optional uint64 seq = 2;</code>
         */
        private void setSeq(long value) {
            // Sets bit and value together.
            bitField0_ |= 0x00000002;
            seq_ = value;
        }
        /**
         * <code>optional uint64 seq = 2;</code>
         */
        private void clearSeq() {
            // Clears bit and value together.
            bitField0_ = (bitField0_ & ~0x00000002);
            seq_ = 0L;
        }

        /**
         * Writes cmd then seq, each only if present, then unknown fields.
         */
        @java.lang.Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // cmd 1001 needs two varint bytes because it exceeds 127, so field 1 takes 3 bytes
                // in total, against 2 for cmd 11.
                output.writeInt32(1, cmd_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Encoded as unsigned 64-bit; a long with the top bit set takes 10 varint bytes.
                output.writeUInt64(2, seq_);
            }
            unknownFields.writeTo(output);
        }

        @java.lang.Override
        public int getSerializedSize() {
            // Cached size; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Mirrors writeInt32 sizing: 2 for cmd 11, 3 for cmd 1001.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(1, cmd_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // seq 300 is the two varint bytes 0xAC 0x02, so field 2 adds 3.
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(2, seq_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Standalone parse; inside a Package the header is read by Package's tag-10 case.
         */
        public static GameBaseHeader parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GameBaseHeader parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GameBaseHeader parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GameBaseHeader parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GameBaseHeader parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GameBaseHeader parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed variant; returns null if the stream is already at its end.
         */
        public static GameBaseHeader parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static GameBaseHeader parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static GameBaseHeader parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GameBaseHeader parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * New builder over the frozen default.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies prototype's present fields into a fresh builder.
         */
        public static Builder newBuilder(GameBaseHeader prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 游戏基础协议头
         * </pre>
         *
         * Protobuf type {@code GameNetBase.GameBaseHeader}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GameBaseHeader, Builder> implements
                // @@protoc_insertion_point(builder_implements:GameNetBase.GameBaseHeader)
                GameBaseHeaderOrBuilder {
            // Construct using solromex.GameBase.GameBaseHeader.newBuilder()
            private Builder() {
                // Shares DEFAULT_INSTANCE until the first mutation copies it.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional int32 cmd = 1;</code>
             */
            @java.lang.Override
            public boolean hasCmd() {
                return instance.hasCmd();
            }
            /**
             * <code>optional int32 cmd = 1;</code>
             */
            @java.lang.Override
            public int getCmd() {
                return instance.getCmd();
            }
            /**
             * <code>optional int32 cmd = 1;</code>
             */
            public Builder setCmd(int value) {
                // Copy, then set cmd and its bit.
                copyOnWrite();
                instance.setCmd(value);
                return this;
            }
            /**
             * <code>optional int32 cmd = 1;</code>
             */
            public Builder clearCmd() {
                // Copy, then clear cmd.
                copyOnWrite();
                instance.clearCmd();
                return this;
            }

            /**
             * <code>optional uint64 seq = 2;</code>
             */
            @java.lang.Override
            public boolean hasSeq() {
                return instance.hasSeq();
            }
            /**
             * <code>optional uint64 seq = 2;</code>
             */
            @java.lang.Override
            public long getSeq() {
                return instance.getSeq();
            }
            /**
             * <code>optional uint64 seq = 2;</code>
             */
            public Builder setSeq(long value) {
                // Copy, then set seq and its bit.
                copyOnWrite();
                instance.setSeq(value);
                return this;
            }
            /**
             * <code>optional uint64 seq = 2;</code>
             */
            public Builder clearSeq() {
                // Copy, then clear seq.
                copyOnWrite();
                instance.clearSeq();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:GameNetBase.GameBaseHeader)
        }
        /**
         * Runtime hook for GameBaseHeader, structured like Package.dynamicMethod.
         */
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GameBaseHeader();
                }
                case IS_INITIALIZED: {
                    // No required fields, so nothing is checked.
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
                    GameBaseHeader other = (GameBaseHeader) arg1;
                    // Under a merge, other's cmd replaces this one only if other.hasCmd() is true.
                    cmd_ = visitor.visitInt(hasCmd(), cmd_, other.hasCmd(), other.cmd_);
                    // Same presence-driven rule for seq.
                    seq_ = visitor.visitLong(hasSeq(), seq_, other.hasSeq(), other.seq_);
                    // Bits are unioned only when merging: 0x1 merged with 0x2 gives 0x3.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // Tag 0 marks end of input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unlisted tags go to unknownFields; an end-group tag stops
                                    // the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 reads cmd as int32; a negative value arrives as a 10-byte
                                // varint and is narrowed back to the int.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    cmd_ = input.readInt32();
                                    break;
                                }
                                // Tag 16 reads seq as unsigned 64-bit into the long; last value
                                // wins.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    seq_ = input.readUInt64();
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse error wrapped with the partly filled message for the runtime to
                        // unwrap.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Reached by fallthrough once the parse loop ends.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // One parser per class, created lazily under the class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (GameBaseHeader.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<GameBaseHeader>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:GameNetBase.GameBaseHeader)
        private static final GameBaseHeader DEFAULT_INSTANCE;
        static {
            // Frozen at class load; Package.getBaseHeader returns it when base_header is unset.
            DEFAULT_INSTANCE = new GameBaseHeader();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GameBaseHeader getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Published by GET_PARSER; volatile for lock-free reads.
         */
        private static volatile com.google.protobuf.Parser<GameBaseHeader> PARSER;

        /**
         * First call triggers parser creation.
         */
        public static com.google.protobuf.Parser<GameBaseHeader> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    /**
     * Read-only view shared by GameBaseHeader and its Builder.
     */
    public interface GameBaseHeaderOrBuilder extends
            // @@protoc_insertion_point(interface_extends:GameNetBase.GameBaseHeader)
            MessageLiteOrBuilder {

        /**
         * <code>optional int32 cmd = 1;</code>
         */
        boolean hasCmd();
        /**
         * <code>optional int32 cmd = 1;</code>
         */
        int getCmd();

        /**
         * <code>optional uint64 seq = 2;</code>
         */
        boolean hasSeq();
        /**
         * <code>optional uint64 seq = 2;</code>
         */
        long getSeq();
    }

}
