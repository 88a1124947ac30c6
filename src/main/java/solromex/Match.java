package solromex;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the Match message types; it has no instances and only nests the message classes and
 * their read-only interfaces.
 */
public final class Match {
    private Match() {
    }

    /**
     * No extensions are declared for these messages, so registering them adds nothing to the
     * registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code Match.MatchPlayerReq}
     */
    public static final class MatchPlayerReq extends
            GeneratedMessageLite<
                    MatchPlayerReq, MatchPlayerReq.Builder> implements
            MatchPlayerReqOrBuilder {
        /**
         * Repeated fields start as shared empty lists; each one is replaced by a private mutable
         * copy on its first write.
         */
        private MatchPlayerReq() {
            needGradeList_ = emptyIntList();
            gradeList_ = emptyIntList();
            negativeRouteInfoList_ = emptyProtobufList();
            needBigGradeList_ = emptyIntList();
        }

        /**
         * Presence bits for the optional scalars: 0x1 is need_game_mode, 0x2 is need_sex, 0x4 is
         * voice_switch. The bits follow declaration order among optional fields, not field
         * numbers, so field 6 uses bit 0x4.
         */
        private int bitField0_;
        public static final int NEED_GAME_MODE_FIELD_NUMBER = 1;
        private int needGameMode_;

        /**
         * <code>optional int32 need_game_mode = 1;</code>
         */
        @Override
        public boolean hasNeedGameMode() {
            // A field set explicitly to 0 still reports true here, because presence comes from the
            // bit and not from the value.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional int32 need_game_mode = 1;</code>
         */
        @Override
        public int getNeedGameMode() {
            return needGameMode_;
        }

        /**
         * <code>optional int32 need_game_mode = 1;</code>
         */
        private void setNeedGameMode(int value) {
            // The presence bit is set together with the value so that writeTo and
            // getSerializedSize both emit the field, even when it is 0.
            bitField0_ |= 0x00000001;
            needGameMode_ = value;
        }

        /**
         * <code>optional int32 need_game_mode = 1;</code>
         */
        private void clearNeedGameMode() {
            // Both the bit and the value are reset, so a later get returns 0 and the field is left
            // out of the output.
            bitField0_ = (bitField0_ & ~0x00000001);
            needGameMode_ = 0;
        }

        public static final int NEED_SEX_FIELD_NUMBER = 2;
        private int needSex_;

        /**
         * <code>optional int32 need_sex = 2;</code>
         */
        @Override
        public boolean hasNeedSex() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional int32 need_sex = 2;</code>
         */
        @Override
        public int getNeedSex() {
            return needSex_;
        }

        /**
         * <code>optional int32 need_sex = 2;</code>
         */
        private void setNeedSex(int value) {
            bitField0_ |= 0x00000002;
            needSex_ = value;
        }

        /**
         * <code>optional int32 need_sex = 2;</code>
         */
        private void clearNeedSex() {
            bitField0_ = (bitField0_ & ~0x00000002);
            needSex_ = 0;
        }

        public static final int NEED_GRADE_LIST_FIELD_NUMBER = 3;
        private Internal.IntList needGradeList_;

        /**
         * <code>repeated int32 need_grade_list = 3;</code>
         */
        @Override
        public List<Integer>
        getNeedGradeListList() {
            // This returns the live internal list; the Builder wraps it as unmodifiable before
            // exposing it.
            return needGradeList_;
        }

        /**
         * <code>repeated int32 need_grade_list = 3;</code>
         */
        @Override
        public int getNeedGradeListCount() {
            return needGradeList_.size();
        }

        /**
         * <code>repeated int32 need_grade_list = 3;</code>
         */
        @Override
        public int getNeedGradeList(int index) {
            return needGradeList_.getInt(index);
        }

        /**
         * The list may be the shared empty list or one frozen by makeImmutable, so it is copied
         * before any in-place change; without this, writes would touch shared or immutable state.
         */
        private void ensureNeedGradeListIsMutable() {
            if (!needGradeList_.isModifiable()) {
                needGradeList_ =
                        GeneratedMessageLite.mutableCopy(needGradeList_);
            }
        }

        /**
         * <code>repeated int32 need_grade_list = 3;</code>
         */
        private void setNeedGradeList(
                int index, int value) {
            ensureNeedGradeListIsMutable();
            needGradeList_.setInt(index, value);
        }

        /**
         * <code>repeated int32 need_grade_list = 3;</code>
         */
        private void addNeedGradeList(int value) {
            ensureNeedGradeListIsMutable();
            needGradeList_.addInt(value);
        }

        /**
         * <code>repeated int32 need_grade_list = 3;</code>
         */
        private void addAllNeedGradeList(
                Iterable<? extends Integer> values) {
            ensureNeedGradeListIsMutable();
            AbstractMessageLite.addAll(
                    values, needGradeList_);
        }

        /**
         * <code>repeated int32 need_grade_list = 3;</code>
         */
        private void clearNeedGradeList() {
            // Clearing swaps in the shared empty list instead of emptying the current one, which
            // may be immutable or shared with another message.
            needGradeList_ = emptyIntList();
        }

        public static final int GRADE_LIST_FIELD_NUMBER = 4;
        private Internal.IntList gradeList_;

        /**
         * <code>repeated int32 grade_list = 4;</code>
         */
        @Override
        public List<Integer>
        getGradeListList() {
            return gradeList_;
        }

        /**
         * <code>repeated int32 grade_list = 4;</code>
         */
        @Override
        public int getGradeListCount() {
            return gradeList_.size();
        }

        /**
         * <code>repeated int32 grade_list = 4;</code>
         */
        @Override
        public int getGradeList(int index) {
            return gradeList_.getInt(index);
        }

        private void ensureGradeListIsMutable() {
            if (!gradeList_.isModifiable()) {
                gradeList_ =
                        GeneratedMessageLite.mutableCopy(gradeList_);
            }
        }

        /**
         * <code>repeated int32 grade_list = 4;</code>
         */
        private void setGradeList(
                int index, int value) {
            ensureGradeListIsMutable();
            gradeList_.setInt(index, value);
        }

        /**
         * <code>repeated int32 grade_list = 4;</code>
         */
        private void addGradeList(int value) {
            ensureGradeListIsMutable();
            gradeList_.addInt(value);
        }

        /**
         * <code>repeated int32 grade_list = 4;</code>
         */
        private void addAllGradeList(
                Iterable<? extends Integer> values) {
            ensureGradeListIsMutable();
            AbstractMessageLite.addAll(
                    values, gradeList_);
        }

        /**
         * <code>repeated int32 grade_list = 4;</code>
         */
        private void clearGradeList() {
            gradeList_ = emptyIntList();
        }

        public static final int NEGATIVE_ROUTE_INFO_LIST_FIELD_NUMBER = 5;
        private Internal.ProtobufList<Common.RouteInfo> negativeRouteInfoList_;

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        @Override
        public List<Common.RouteInfo> getNegativeRouteInfoListList() {
            return negativeRouteInfoList_;
        }

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        public List<? extends Common.RouteInfoOrBuilder>
        getNegativeRouteInfoListOrBuilderList() {
            // This is the same list as getNegativeRouteInfoListList, typed as the OrBuilder view.
            return negativeRouteInfoList_;
        }


        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        @Override
        public int getNegativeRouteInfoListCount() {
            return negativeRouteInfoList_.size();
        }

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        @Override
        public Common.RouteInfo getNegativeRouteInfoList(int index) {
            return negativeRouteInfoList_.get(index);
        }

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        public Common.RouteInfoOrBuilder getNegativeRouteInfoListOrBuilder(
                int index) {
            return negativeRouteInfoList_.get(index);
        }

        private void ensureNegativeRouteInfoListIsMutable() {
            if (!negativeRouteInfoList_.isModifiable()) {
                negativeRouteInfoList_ =
                        GeneratedMessageLite.mutableCopy(negativeRouteInfoList_);
            }
        }

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        private void setNegativeRouteInfoList(
                int index, Common.RouteInfo value) {
            // Null elements are rejected before the list is touched, so a failed call leaves the
            // list unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureNegativeRouteInfoListIsMutable();
            negativeRouteInfoList_.set(index, value);
        }

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        private void setNegativeRouteInfoList(
                int index, Common.RouteInfo.Builder builderForValue) {
            // The builder is built at call time, so later changes to builderForValue do not reach
            // the stored element.
            ensureNegativeRouteInfoListIsMutable();
            negativeRouteInfoList_.set(index, builderForValue.build());
        }

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        private void addNegativeRouteInfoList(Common.RouteInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureNegativeRouteInfoListIsMutable();
            negativeRouteInfoList_.add(value);
        }

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        private void addNegativeRouteInfoList(
                int index, Common.RouteInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureNegativeRouteInfoListIsMutable();
            negativeRouteInfoList_.add(index, value);
        }

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        private void addNegativeRouteInfoList(
                Common.RouteInfo.Builder builderForValue) {
            ensureNegativeRouteInfoListIsMutable();
            negativeRouteInfoList_.add(builderForValue.build());
        }

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        private void addNegativeRouteInfoList(
                int index, Common.RouteInfo.Builder builderForValue) {
            ensureNegativeRouteInfoListIsMutable();
            negativeRouteInfoList_.add(index, builderForValue.build());
        }

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        private void addAllNegativeRouteInfoList(
                Iterable<? extends Common.RouteInfo> values) {
            ensureNegativeRouteInfoListIsMutable();
            AbstractMessageLite.addAll(
                    values, negativeRouteInfoList_);
        }

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        private void clearNegativeRouteInfoList() {
            negativeRouteInfoList_ = emptyProtobufList();
        }

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        private void removeNegativeRouteInfoList(int index) {
            // Removing shifts later elements down by one; an index outside the list fails inside
            // the list's remove.
            ensureNegativeRouteInfoListIsMutable();
            negativeRouteInfoList_.remove(index);
        }

        public static final int VOICE_SWITCH_FIELD_NUMBER = 6;
        private int voiceSwitch_;

        /**
         * <code>optional int32 voice_switch = 6;</code>
         */
        @Override
        public boolean hasVoiceSwitch() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional int32 voice_switch = 6;</code>
         */
        @Override
        public int getVoiceSwitch() {
            return voiceSwitch_;
        }

        /**
         * <code>optional int32 voice_switch = 6;</code>
         */
        private void setVoiceSwitch(int value) {
            bitField0_ |= 0x00000004;
            voiceSwitch_ = value;
        }

        /**
         * <code>optional int32 voice_switch = 6;</code>
         */
        private void clearVoiceSwitch() {
            bitField0_ = (bitField0_ & ~0x00000004);
            voiceSwitch_ = 0;
        }

        public static final int NEED_BIG_GRADE_LIST_FIELD_NUMBER = 7;
        private Internal.IntList needBigGradeList_;

        /**
         * <code>repeated int32 need_big_grade_list = 7;</code>
         */
        @Override
        public List<Integer>
        getNeedBigGradeListList() {
            return needBigGradeList_;
        }

        /**
         * <code>repeated int32 need_big_grade_list = 7;</code>
         */
        @Override
        public int getNeedBigGradeListCount() {
            return needBigGradeList_.size();
        }

        /**
         * <code>repeated int32 need_big_grade_list = 7;</code>
         */
        @Override
        public int getNeedBigGradeList(int index) {
            return needBigGradeList_.getInt(index);
        }

        private void ensureNeedBigGradeListIsMutable() {
            if (!needBigGradeList_.isModifiable()) {
                needBigGradeList_ =
                        GeneratedMessageLite.mutableCopy(needBigGradeList_);
            }
        }

        /**
         * <code>repeated int32 need_big_grade_list = 7;</code>
         */
        private void setNeedBigGradeList(
                int index, int value) {
            ensureNeedBigGradeListIsMutable();
            needBigGradeList_.setInt(index, value);
        }

        /**
         * <code>repeated int32 need_big_grade_list = 7;</code>
         */
        private void addNeedBigGradeList(int value) {
            ensureNeedBigGradeListIsMutable();
            needBigGradeList_.addInt(value);
        }

        /**
         * <code>repeated int32 need_big_grade_list = 7;</code>
         */
        private void addAllNeedBigGradeList(
                Iterable<? extends Integer> values) {
            ensureNeedBigGradeListIsMutable();
            AbstractMessageLite.addAll(
                    values, needBigGradeList_);
        }

        /**
         * <code>repeated int32 need_big_grade_list = 7;</code>
         */
        private void clearNeedBigGradeList() {
            needBigGradeList_ = emptyIntList();
        }

        /**
         * Fields are written in ascending field-number order. Repeated int32 fields are written
         * unpacked, one tag per element.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Optional scalars are written only when their presence bit is set, not when their
            // value is nonzero.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, needGameMode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, needSex_);
            }
            for (int i = 0; i < needGradeList_.size(); i++) {
                output.writeInt32(3, needGradeList_.getInt(i));
            }
            for (int i = 0; i < gradeList_.size(); i++) {
                output.writeInt32(4, gradeList_.getInt(i));
            }
            for (int i = 0; i < negativeRouteInfoList_.size(); i++) {
                output.writeMessage(5, negativeRouteInfoList_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(6, voiceSwitch_);
            }
            for (int i = 0; i < needBigGradeList_.size(); i++) {
                output.writeInt32(7, needBigGradeList_.getInt(i));
            }
            // Fields that were unrecognized when parsing are written back last, so unknown data
            // survives a parse and re-serialize round trip.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet. The cached value is reused, so the
            // message must not change after its size is taken.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, needGameMode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, needSex_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < needGradeList_.size(); i++) {
                    // Negative int32 values are sign-extended to 10 varint bytes, so one -1
                    // element costs 11 bytes with its tag.
                    dataSize += CodedOutputStream
                            .computeInt32SizeNoTag(needGradeList_.getInt(i));
                }
                size += dataSize;
                // Each unpacked element carries its own tag. Field numbers below 16 encode their
                // tag in one byte, so 3 elements add 3 bytes on top of the varint data.
                size += 1 * getNeedGradeListList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < gradeList_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeInt32SizeNoTag(gradeList_.getInt(i));
                }
                size += dataSize;
                size += 1 * getGradeListList().size();
            }
            for (int i = 0; i < negativeRouteInfoList_.size(); i++) {
                // computeMessageSize covers the tag, the length prefix and the nested RouteInfo's
                // own size.
                size += CodedOutputStream
                        .computeMessageSize(5, negativeRouteInfoList_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt32Size(6, voiceSwitch_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < needBigGradeList_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeInt32SizeNoTag(needBigGradeList_.getInt(i));
                }
                size += dataSize;
                size += 1 * getNeedBigGradeListList().size();
            }
            size += unknownFields.getSerializedSize();
            // Caching the result here is what the check at the top of this method reads.
            memoizedSerializedSize = size;
            return size;
        }

        public static MatchPlayerReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // All parseFrom overloads parse into a new instance based on the shared default one;
            // malformed input raises InvalidProtocolBufferException.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static MatchPlayerReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MatchPlayerReq parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static MatchPlayerReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MatchPlayerReq parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static MatchPlayerReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MatchPlayerReq parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            // Reads a varint length prefix first, then exactly that many bytes as one message, so
            // several messages can follow one another in a stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static MatchPlayerReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MatchPlayerReq parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static MatchPlayerReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // The builder starts from the immutable default instance and copies it before the
            // first change.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(MatchPlayerReq prototype) {
            // The result equals prototype merged onto the defaults: set scalars are copied and
            // repeated fields are appended.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code Match.MatchPlayerReq}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        MatchPlayerReq, Builder> implements
                MatchPlayerReqOrBuilder {
            // Construct using Match.MatchPlayerReq.newBuilder()
            private Builder() {
                // The builder shares DEFAULT_INSTANCE until its first change. copyOnWrite then
                // gives it a private instance.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional int32 need_game_mode = 1;</code>
             */
            @Override
            public boolean hasNeedGameMode() {
                return instance.hasNeedGameMode();
            }

            /**
             * <code>optional int32 need_game_mode = 1;</code>
             */
            @Override
            public int getNeedGameMode() {
                return instance.getNeedGameMode();
            }

            /**
             * <code>optional int32 need_game_mode = 1;</code>
             */
            public Builder setNeedGameMode(int value) {
                // copyOnWrite must run before each change; otherwise a message already returned by
                // build(), or the shared default, would be altered.
                copyOnWrite();
                instance.setNeedGameMode(value);
                return this;
            }

            /**
             * <code>optional int32 need_game_mode = 1;</code>
             */
            public Builder clearNeedGameMode() {
                copyOnWrite();
                instance.clearNeedGameMode();
                return this;
            }

            /**
             * <code>optional int32 need_sex = 2;</code>
             */
            @Override
            public boolean hasNeedSex() {
                return instance.hasNeedSex();
            }

            /**
             * <code>optional int32 need_sex = 2;</code>
             */
            @Override
            public int getNeedSex() {
                return instance.getNeedSex();
            }

            /**
             * <code>optional int32 need_sex = 2;</code>
             */
            public Builder setNeedSex(int value) {
                copyOnWrite();
                instance.setNeedSex(value);
                return this;
            }

            /**
             * <code>optional int32 need_sex = 2;</code>
             */
            public Builder clearNeedSex() {
                copyOnWrite();
                instance.clearNeedSex();
                return this;
            }

            /**
             * <code>repeated int32 need_grade_list = 3;</code>
             */
            @Override
            public List<Integer>
            getNeedGradeListList() {
                // Wrapped as unmodifiable so callers cannot change the builder's list without
                // going through copyOnWrite.
                return Collections.unmodifiableList(
                        instance.getNeedGradeListList());
            }

            /**
             * <code>repeated int32 need_grade_list = 3;</code>
             */
            @Override
            public int getNeedGradeListCount() {
                return instance.getNeedGradeListCount();
            }

            /**
             * <code>repeated int32 need_grade_list = 3;</code>
             */
            @Override
            public int getNeedGradeList(int index) {
                return instance.getNeedGradeList(index);
            }

            /**
             * <code>repeated int32 need_grade_list = 3;</code>
             */
            public Builder setNeedGradeList(
                    int index, int value) {
                copyOnWrite();
                instance.setNeedGradeList(index, value);
                return this;
            }

            /**
             * <code>repeated int32 need_grade_list = 3;</code>
             */
            public Builder addNeedGradeList(int value) {
                copyOnWrite();
                instance.addNeedGradeList(value);
                return this;
            }

            /**
             * <code>repeated int32 need_grade_list = 3;</code>
             */
            public Builder addAllNeedGradeList(
                    Iterable<? extends Integer> values) {
                copyOnWrite();
                instance.addAllNeedGradeList(values);
                return this;
            }

            /**
             * <code>repeated int32 need_grade_list = 3;</code>
             */
            public Builder clearNeedGradeList() {
                copyOnWrite();
                instance.clearNeedGradeList();
                return this;
            }

            /**
             * <code>repeated int32 grade_list = 4;</code>
             */
            @Override
            public List<Integer>
            getGradeListList() {
                return Collections.unmodifiableList(
                        instance.getGradeListList());
            }

            /**
             * <code>repeated int32 grade_list = 4;</code>
             */
            @Override
            public int getGradeListCount() {
                return instance.getGradeListCount();
            }

            /**
             * <code>repeated int32 grade_list = 4;</code>
             */
            @Override
            public int getGradeList(int index) {
                return instance.getGradeList(index);
            }

            /**
             * <code>repeated int32 grade_list = 4;</code>
             */
            public Builder setGradeList(
                    int index, int value) {
                copyOnWrite();
                instance.setGradeList(index, value);
                return this;
            }

            /**
             * <code>repeated int32 grade_list = 4;</code>
             */
            public Builder addGradeList(int value) {
                copyOnWrite();
                instance.addGradeList(value);
                return this;
            }

            /**
             * <code>repeated int32 grade_list = 4;</code>
             */
            public Builder addAllGradeList(
                    Iterable<? extends Integer> values) {
                copyOnWrite();
                instance.addAllGradeList(values);
                return this;
            }

            /**
             * <code>repeated int32 grade_list = 4;</code>
             */
            public Builder clearGradeList() {
                copyOnWrite();
                instance.clearGradeList();
                return this;
            }

            /**
             * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
             */
            @Override
            public List<Common.RouteInfo> getNegativeRouteInfoListList() {
                return Collections.unmodifiableList(
                        instance.getNegativeRouteInfoListList());
            }

            /**
             * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
             */
            @Override
            public int getNegativeRouteInfoListCount() {
                return instance.getNegativeRouteInfoListCount();
            }
            /**
             * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
             */
            @Override
            public Common.RouteInfo getNegativeRouteInfoList(int index) {
                return instance.getNegativeRouteInfoList(index);
            }
            /**
             * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
             */
            public Builder setNegativeRouteInfoList(
                    int index, Common.RouteInfo value) {
                copyOnWrite();
                instance.setNegativeRouteInfoList(index, value);
                return this;
            }
            /**
             * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
             */
            public Builder setNegativeRouteInfoList(
                    int index, Common.RouteInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setNegativeRouteInfoList(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
             */
            public Builder addNegativeRouteInfoList(Common.RouteInfo value) {
                copyOnWrite();
                instance.addNegativeRouteInfoList(value);
                return this;
            }
            /**
             * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
             */
            public Builder addNegativeRouteInfoList(
                    int index, Common.RouteInfo value) {
                copyOnWrite();
                instance.addNegativeRouteInfoList(index, value);
                return this;
            }
            /**
             * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
             */
            public Builder addNegativeRouteInfoList(
                    Common.RouteInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addNegativeRouteInfoList(builderForValue);
                return this;
            }
            /**
             * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
             */
            public Builder addNegativeRouteInfoList(
                    int index, Common.RouteInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addNegativeRouteInfoList(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
             */
            public Builder addAllNegativeRouteInfoList(
                    Iterable<? extends Common.RouteInfo> values) {
                copyOnWrite();
                instance.addAllNegativeRouteInfoList(values);
                return this;
            }
            /**
             * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
             */
            public Builder clearNegativeRouteInfoList() {
                copyOnWrite();
                instance.clearNegativeRouteInfoList();
                return this;
            }
            /**
             * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
             */
            public Builder removeNegativeRouteInfoList(int index) {
                copyOnWrite();
                instance.removeNegativeRouteInfoList(index);
                return this;
            }

            /**
             * <code>optional int32 voice_switch = 6;</code>
             */
            @Override
            public boolean hasVoiceSwitch() {
                return instance.hasVoiceSwitch();
            }

            /**
             * <code>optional int32 voice_switch = 6;</code>
             */
            @Override
            public int getVoiceSwitch() {
                return instance.getVoiceSwitch();
            }

            /**
             * <code>optional int32 voice_switch = 6;</code>
             */
            public Builder setVoiceSwitch(int value) {
                copyOnWrite();
                instance.setVoiceSwitch(value);
                return this;
            }

            /**
             * <code>optional int32 voice_switch = 6;</code>
             */
            public Builder clearVoiceSwitch() {
                copyOnWrite();
                instance.clearVoiceSwitch();
                return this;
            }

            /**
             * <code>repeated int32 need_big_grade_list = 7;</code>
             */
            @Override
            public List<Integer>
            getNeedBigGradeListList() {
                return Collections.unmodifiableList(
                        instance.getNeedBigGradeListList());
            }

            /**
             * <code>repeated int32 need_big_grade_list = 7;</code>
             */
            @Override
            public int getNeedBigGradeListCount() {
                return instance.getNeedBigGradeListCount();
            }

            /**
             * <code>repeated int32 need_big_grade_list = 7;</code>
             */
            @Override
            public int getNeedBigGradeList(int index) {
                return instance.getNeedBigGradeList(index);
            }

            /**
             * <code>repeated int32 need_big_grade_list = 7;</code>
             */
            public Builder setNeedBigGradeList(
                    int index, int value) {
                copyOnWrite();
                instance.setNeedBigGradeList(index, value);
                return this;
            }

            /**
             * <code>repeated int32 need_big_grade_list = 7;</code>
             */
            public Builder addNeedBigGradeList(int value) {
                copyOnWrite();
                instance.addNeedBigGradeList(value);
                return this;
            }

            /**
             * <code>repeated int32 need_big_grade_list = 7;</code>
             */
            public Builder addAllNeedBigGradeList(
                    Iterable<? extends Integer> values) {
                copyOnWrite();
                instance.addAllNeedBigGradeList(values);
                return this;
            }

            /**
             * <code>repeated int32 need_big_grade_list = 7;</code>
             */
            public Builder clearNeedBigGradeList() {
                copyOnWrite();
                instance.clearNeedBigGradeList();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Single dispatch point the lite runtime calls for creating, freezing, merging and
            // parsing instances of this type.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new MatchPlayerReq();
                }
                case IS_INITIALIZED: {
                    // No required fields are declared, so a non-null result reports the message as
                    // always initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes every repeated list so that a built message, and the default
                    // instance, cannot be changed through them afterwards.
                    needGradeList_.makeImmutable();
                    gradeList_.makeImmutable();
                    negativeRouteInfoList_.makeImmutable();
                    needBigGradeList_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    MatchPlayerReq other = (MatchPlayerReq) arg1;
                    // visitInt receives both presence flags so the visitor can tell an unset field
                    // from one explicitly set to 0.
                    needGameMode_ = visitor.visitInt(hasNeedGameMode(),
                            needGameMode_, other.hasNeedGameMode(), other.needGameMode_);
                    needSex_ = visitor.visitInt(hasNeedSex(),
                            needSex_, other.hasNeedSex(), other.needSex_);
                    // For repeated fields the visitor decides how lists combine; when merging,
                    // other's elements are appended after this one's.
                    needGradeList_ = visitor.visitIntList(needGradeList_,
                            other.needGradeList_);
                    gradeList_ = visitor.visitIntList(gradeList_,
                            other.gradeList_);
                    negativeRouteInfoList_ = visitor.visitList(negativeRouteInfoList_,
                            other.negativeRouteInfoList_);
                    voiceSwitch_ = visitor.visitInt(hasVoiceSwitch(),
                            voiceSwitch_, other.hasVoiceSwitch(), other.voiceSwitch_);
                    needBigGradeList_ = visitor.visitIntList(needBigGradeList_,
                            other.needBigGradeList_);
                    // Only a merge carries presence bits over; other visitors compare or copy
                    // values and must not mark fields as set.
                    if (visitor == MergeFromVisitor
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
                            // Tag = (field number << 3) | wire type. For example, 8 is field 1
                            // varint and 26 is field 3 length-delimited.
                            int tag = input.readTag();
                            switch (tag) {
                                // Tag 0 means the input ended at a message boundary.
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    needGameMode_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    needSex_ = input.readInt32();
                                    break;
                                }
                                // Tag 24 is field 3 in unpacked form; each occurrence appends one
                                // value.
                                case 24: {
                                    if (!needGradeList_.isModifiable()) {
                                        needGradeList_ =
                                                GeneratedMessageLite.mutableCopy(needGradeList_);
                                    }
                                    needGradeList_.addInt(input.readInt32());
                                    break;
                                }
                                // Tag 26 is field 3 in packed form: a length, then back-to-back
                                // varints. Both forms are accepted and appended to the same list.
                                case 26: {
                                    int length = input.readRawVarint32();
                                    // The limit keeps readInt32 inside the packed block, and
                                    // popLimit restores the outer limit afterwards.
                                    int limit = input.pushLimit(length);
                                    // The list is copied only if the packed block has bytes, so an
                                    // empty packed entry does not allocate.
                                    if (!needGradeList_.isModifiable() &&
                                            input.getBytesUntilLimit() > 0) {
                                        needGradeList_ =
                                                GeneratedMessageLite.mutableCopy(needGradeList_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        needGradeList_.addInt(input.readInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                case 32: {
                                    if (!gradeList_.isModifiable()) {
                                        gradeList_ =
                                                GeneratedMessageLite.mutableCopy(gradeList_);
                                    }
                                    gradeList_.addInt(input.readInt32());
                                    break;
                                }
                                case 34: {
                                    int length = input.readRawVarint32();
                                    int limit = input.pushLimit(length);
                                    if (!gradeList_.isModifiable() &&
                                            input.getBytesUntilLimit() > 0) {
                                        gradeList_ =
                                                GeneratedMessageLite.mutableCopy(gradeList_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        gradeList_.addInt(input.readInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                // Each occurrence of tag 42 appends one RouteInfo, parsed with the
                                // same extension registry.
                                case 42: {
                                    if (!negativeRouteInfoList_.isModifiable()) {
                                        negativeRouteInfoList_ =
                                                GeneratedMessageLite.mutableCopy(negativeRouteInfoList_);
                                    }
                                    negativeRouteInfoList_.add(
                                            input.readMessage(Common.RouteInfo.parser(), extensionRegistry));
                                    break;
                                }
                                case 48: {
                                    bitField0_ |= 0x00000004;
                                    voiceSwitch_ = input.readInt32();
                                    break;
                                }
                                // Tags 56 and 58 are field 7 in unpacked and packed form.
                                case 56: {
                                    if (!needBigGradeList_.isModifiable()) {
                                        needBigGradeList_ =
                                                GeneratedMessageLite.mutableCopy(needBigGradeList_);
                                    }
                                    needBigGradeList_.addInt(input.readInt32());
                                    break;
                                }
                                case 58: {
                                    int length = input.readRawVarint32();
                                    int limit = input.pushLimit(length);
                                    if (!needBigGradeList_.isModifiable() &&
                                            input.getBytesUntilLimit() > 0) {
                                        needBigGradeList_ =
                                                GeneratedMessageLite.mutableCopy(needBigGradeList_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        needBigGradeList_.addInt(input.readInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                default: {
                                    // parseUnknownField keeps the field in unknownFields. It
                                    // returns false on an end-group tag, which ends this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors are wrapped in RuntimeException to get through
                            // dynamicMethod's signature. The partly filled message is attached so
                            // callers can still read what was parsed.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation; PARSER is volatile so other threads see a
                    // fully built parser.
                    if (PARSER == null) {
                        synchronized (MatchPlayerReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value that no case handles.
            throw new UnsupportedOperationException();
        }

        public static MatchPlayerReq
        getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<MatchPlayerReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static final MatchPlayerReq DEFAULT_INSTANCE;

        static {
            // The default instance is frozen once at class load and shared by every builder and
            // parser of this type.
            DEFAULT_INSTANCE = new MatchPlayerReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<MatchPlayerReq> PARSER;
    }

    /**
     * Read-only view shared by the message and its Builder.
     */
    public interface MatchPlayerReqOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional int32 need_game_mode = 1;</code>
         */
        boolean hasNeedGameMode();

        /**
         * <code>optional int32 need_game_mode = 1;</code>
         */
        int getNeedGameMode();

        /**
         * <code>optional int32 need_sex = 2;</code>
         */
        boolean hasNeedSex();

        /**
         * <code>optional int32 need_sex = 2;</code>
         */
        int getNeedSex();

        /**
         * <code>repeated int32 need_grade_list = 3;</code>
         */
        List<Integer> getNeedGradeListList();

        /**
         * <code>repeated int32 need_grade_list = 3;</code>
         */
        int getNeedGradeListCount();

        /**
         * <code>repeated int32 need_grade_list = 3;</code>
         */
        int getNeedGradeList(int index);

        /**
         * <code>repeated int32 grade_list = 4;</code>
         */
        List<Integer> getGradeListList();

        /**
         * <code>repeated int32 grade_list = 4;</code>
         */
        int getGradeListCount();

        /**
         * <code>repeated int32 grade_list = 4;</code>
         */
        int getGradeList(int index);

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        List<Common.RouteInfo>
        getNegativeRouteInfoListList();

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        Common.RouteInfo getNegativeRouteInfoList(int index);

        /**
         * <code>repeated .Common.RouteInfo negative_route_info_list = 5;</code>
         */
        int getNegativeRouteInfoListCount();

        /**
         * <code>optional int32 voice_switch = 6;</code>
         */
        boolean hasVoiceSwitch();

        /**
         * <code>optional int32 voice_switch = 6;</code>
         */
        int getVoiceSwitch();

        /**
         * <code>repeated int32 need_big_grade_list = 7;</code>
         */
        List<Integer> getNeedBigGradeListList();

        /**
         * <code>repeated int32 need_big_grade_list = 7;</code>
         */
        int getNeedBigGradeListCount();

        /**
         * <code>repeated int32 need_big_grade_list = 7;</code>
         */
        int getNeedBigGradeList(int index);
    }

    /**
     * Protobuf type {@code Match.MatchPlayerRsp}
     */
    public static final class MatchPlayerRsp extends
            GeneratedMessageLite<
                    MatchPlayerRsp, MatchPlayerRsp.Builder> implements
            MatchPlayerRspOrBuilder {
        private MatchPlayerRsp() {
        }

        /**
         * Bit 0x1 marks expect_matching_time as present.
         */
        private int bitField0_;
        public static final int EXPECT_MATCHING_TIME_FIELD_NUMBER = 1;
        private int expectMatchingTime_;

        /**
         * <code>optional int32 expect_matching_time = 1;</code>
         */
        @Override
        public boolean hasExpectMatchingTime() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional int32 expect_matching_time = 1;</code>
         */
        @Override
        public int getExpectMatchingTime() {
            return expectMatchingTime_;
        }

        /**
         * <code>optional int32 expect_matching_time = 1;</code>
         */
        private void setExpectMatchingTime(int value) {
            bitField0_ |= 0x00000001;
            expectMatchingTime_ = value;
        }

        /**
         * <code>optional int32 expect_matching_time = 1;</code>
         */
        private void clearExpectMatchingTime() {
            bitField0_ = (bitField0_ & ~0x00000001);
            expectMatchingTime_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, expectMatchingTime_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // -1 means the size has not been computed yet; the cached value assumes the message is
            // not changed afterwards.
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, expectMatchingTime_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static MatchPlayerRsp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static MatchPlayerRsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MatchPlayerRsp parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static MatchPlayerRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MatchPlayerRsp parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static MatchPlayerRsp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MatchPlayerRsp parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static MatchPlayerRsp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MatchPlayerRsp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static MatchPlayerRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(MatchPlayerRsp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code Match.MatchPlayerRsp}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        MatchPlayerRsp, Builder> implements
                MatchPlayerRspOrBuilder {
            // Construct using Match.MatchPlayerRsp.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional int32 expect_matching_time = 1;</code>
             */
            @Override
            public boolean hasExpectMatchingTime() {
                return instance.hasExpectMatchingTime();
            }

            /**
             * <code>optional int32 expect_matching_time = 1;</code>
             */
            @Override
            public int getExpectMatchingTime() {
                return instance.getExpectMatchingTime();
            }

            /**
             * <code>optional int32 expect_matching_time = 1;</code>
             */
            public Builder setExpectMatchingTime(int value) {
                copyOnWrite();
                instance.setExpectMatchingTime(value);
                return this;
            }

            /**
             * <code>optional int32 expect_matching_time = 1;</code>
             */
            public Builder clearExpectMatchingTime() {
                copyOnWrite();
                instance.clearExpectMatchingTime();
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
                    return new MatchPlayerRsp();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // There are no repeated fields, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    MatchPlayerRsp other = (MatchPlayerRsp) arg1;
                    expectMatchingTime_ = visitor.visitInt(hasExpectMatchingTime(),
                            expectMatchingTime_, other.hasExpectMatchingTime(), other.expectMatchingTime_);
                    // Only a merge copies the presence bit from other.
                    if (visitor == MergeFromVisitor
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
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 as a varint. A repeated occurrence overwrites
                                // the earlier value, so the last one wins.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    expectMatchingTime_ = input.readInt32();
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (MatchPlayerRsp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static MatchPlayerRsp
        getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<MatchPlayerRsp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static final MatchPlayerRsp DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new MatchPlayerRsp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<MatchPlayerRsp> PARSER;
    }

    public interface MatchPlayerRspOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional int32 expect_matching_time = 1;</code>
         */
        boolean hasExpectMatchingTime();

        /**
         * <code>optional int32 expect_matching_time = 1;</code>
         */
        int getExpectMatchingTime();
    }

    /**
     * Protobuf type {@code Match.CancelMatchReq}
     */
    public static final class CancelMatchReq extends
            GeneratedMessageLite<
                    CancelMatchReq, CancelMatchReq.Builder> implements
            CancelMatchReqOrBuilder {
        /**
         * This message declares no fields; any bytes parsed into it are kept only as unknown
         * fields.
         */
        private CancelMatchReq() {
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Only unknown fields are written, so a freshly built instance serializes to zero
            // bytes.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static CancelMatchReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CancelMatchReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CancelMatchReq parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CancelMatchReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CancelMatchReq parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CancelMatchReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CancelMatchReq parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static CancelMatchReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CancelMatchReq parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CancelMatchReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(CancelMatchReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code Match.CancelMatchReq}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CancelMatchReq, Builder> implements
                CancelMatchReqOrBuilder {
            // Construct using Match.CancelMatchReq.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CancelMatchReq();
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
                    CancelMatchReq other = (CancelMatchReq) arg1;
                    // With no fields there is nothing to merge or compare; the visit returns this
                    // unchanged.
                    if (visitor == MergeFromVisitor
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
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (CancelMatchReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static CancelMatchReq
        getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CancelMatchReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static final CancelMatchReq DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new CancelMatchReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<CancelMatchReq> PARSER;
    }

    public interface CancelMatchReqOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code Match.CancelMatchRsp}
     */
    public static final class CancelMatchRsp extends
            GeneratedMessageLite<
                    CancelMatchRsp, CancelMatchRsp.Builder> implements
            CancelMatchRspOrBuilder {
        /**
         * This message declares no fields; any bytes parsed into it are kept only as unknown
         * fields.
         */
        private CancelMatchRsp() {
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Only unknown fields are written, so a freshly built instance serializes to zero
            // bytes.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static CancelMatchRsp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CancelMatchRsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CancelMatchRsp parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CancelMatchRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CancelMatchRsp parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CancelMatchRsp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CancelMatchRsp parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static CancelMatchRsp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CancelMatchRsp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CancelMatchRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(CancelMatchRsp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code Match.CancelMatchRsp}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CancelMatchRsp, Builder> implements
                CancelMatchRspOrBuilder {
            // Construct using Match.CancelMatchRsp.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CancelMatchRsp();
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
                    CancelMatchRsp other = (CancelMatchRsp) arg1;
                    if (visitor == MergeFromVisitor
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
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (CancelMatchRsp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static CancelMatchRsp
        getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CancelMatchRsp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static final CancelMatchRsp DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new CancelMatchRsp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<CancelMatchRsp> PARSER;
    }

    public interface CancelMatchRspOrBuilder extends
            MessageLiteOrBuilder {
    }
}
