/*
 * Defines four protocol-buffer lite message types, each with a Builder and a read-only interface:
 * a request with five optional int32 fields, three int32 lists and a list of RouteInfo messages; a
 * reply with one optional int32; and two messages with no fields. Each message keeps its fields
 * private, records which optional scalars were set in a bit field, and handles instance creation,
 * freezing, merging, stream parsing and parser creation in one dynamicMethod switch that the
 * library calls. Builders wrap a private instance and copy it before each change, so the frozen
 * DEFAULT_INSTANCE built in each static block can be shared by every builder and parser. writeTo
 * and getSerializedSize walk fields in field-number order and must agree byte for byte, and
 * unknown fields kept during parsing are written back out.
 */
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
 * Serves only as a namespace: every member is a static nested type or a static method, and the
 * private constructor below stops anyone from creating an instance.
 */
public final class Match {
    private Match() {
    }

    /**
     * Does nothing, because no message here declares extensions, so the registry passed in is left
     * unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
      * Protobuf type {@code Match.MatchPlayerReq}
      */
    public  static final class MatchPlayerReq extends
            com.google.protobuf.GeneratedMessageLite<
                    MatchPlayerReq, MatchPlayerReq.Builder> implements
            // @@protoc_insertion_point(message_implements:Match.MatchPlayerReq)
            MatchPlayerReqOrBuilder {
        /**
         * Points every list field at the library's shared empty lists instead of allocating new
         * ones; the first write through an ensure...IsMutable helper or the stream parser swaps in
         * a private mutable copy. Scalars start at 0 and bitField0_ at 0, so every has method
         * returns false.
         */
        private MatchPlayerReq() {
            needGradeList_ = emptyIntList();
            gradeList_ = emptyIntList();
            negativeRouteInfoList_ = emptyProtobufList();
            needBigGradeList_ = emptyIntList();
        }
        /**
         * Presence bits cover only the five optional scalars: 0x01 need_game_mode, 0x02 need_sex,
         * 0x04 voice_switch, 0x08 mode_type, 0x10 smoba_room_type. Bits follow the order in which
         * the optional fields are declared, not their field numbers, so voice_switch (field 6)
         * gets 0x04. Repeated fields have no bit, and an empty list means absent.
         */
        private int bitField0_;
        /**
         * Field numbers fix the wire tags used in MERGE_FROM_STREAM: tag = (number << 3) | wire
         * type, so field 1 as a varint has tag 8.
         */
        public static final int NEED_GAME_MODE_FIELD_NUMBER = 1;
        private int needGameMode_;
        /**
          * <code>optional int32 need_game_mode = 1;</code>
          */
        public boolean hasNeedGameMode() {
            // Presence is tracked apart from the value, so a field set explicitly to 0 reports
            // true here even though the getter returns 0 in both cases.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
          * <code>optional int32 need_game_mode = 1;</code>
          */
        public int getNeedGameMode() {
            // Returns 0 when the field is unset; use hasNeedGameMode to tell an explicit 0 from
            // absence.
            return needGameMode_;
        }
        /**
          * <code>optional int32 need_game_mode = 1;</code>
          */
        private void setNeedGameMode(int value) {
            // The bit is set even when value is 0, and writeTo and getSerializedSize key only on
            // this bit, so an explicit 0 is still written as field 1.
            bitField0_ |= 0x00000001;
            needGameMode_ = value;
        }
        /**
          * <code>optional int32 need_game_mode = 1;</code>
          */
        private void clearNeedGameMode() {
            // Clearing must drop the bit as well as reset the value; if only the value were reset,
            // writeTo would still emit field 1 with 0.
            bitField0_ = (bitField0_ & ~0x00000001);
            needGameMode_ = 0;
        }

        public static final int NEED_SEX_FIELD_NUMBER = 2;
        private int needSex_;
        /**
          * <code>optional int32 need_sex = 2;</code>
          */
        public boolean hasNeedSex() {
            // Tests bit 0x02, under the same presence rules as need_game_mode.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
          * <code>optional int32 need_sex = 2;</code>
          */
        public int getNeedSex() {
            return needSex_;
        }
        /**
          * <code>optional int32 need_sex = 2;</code>
          */
        private void setNeedSex(int value) {
            // Marks field 2 present so it is serialized even when value is 0.
            bitField0_ |= 0x00000002;
            needSex_ = value;
        }
        /**
          * <code>optional int32 need_sex = 2;</code>
          */
        private void clearNeedSex() {
            // Drops bit 0x02, so field 2 is left out of writeTo and the size count.
            bitField0_ = (bitField0_ & ~0x00000002);
            needSex_ = 0;
        }

        public static final int NEED_GRADE_LIST_FIELD_NUMBER = 3;
        /**
         * Written unpacked by writeTo, one tag-24 varint per element, while the parser also
         * accepts the packed tag-26 form. The reference may point to a shared immutable list,
         * which is why every writer goes through ensureNeedGradeListIsMutable.
         */
        private com.google.protobuf.Internal.IntList needGradeList_;
        /**
          * <code>repeated int32 need_grade_list = 3;</code>
          */
        public java.util.List<java.lang.Integer>
                getNeedGradeListList() {
            // Returns the live list, not a copy; once MAKE_IMMUTABLE has frozen the message the
            // list rejects changes, and the Builder wraps it read-only.
            return needGradeList_;
        }
        /**
          * <code>repeated int32 need_grade_list = 3;</code>
          */
        public int getNeedGradeListCount() {
            // Reports 0 for an unset field, since absence and an empty list are the same state.
            return needGradeList_.size();
        }
        /**
          * <code>repeated int32 need_grade_list = 3;</code>
          */
        public int getNeedGradeList(int index) {
            // index must be in the range 0 to count minus 1; getInt rejects other values.
            return needGradeList_.getInt(index);
        }
        /**
         * Copies on first write: if the current list is the shared empty list or a frozen one, a
         * mutable copy replaces it, so other messages holding the old list never see the change.
         * Every set and add below calls this first.
         */
        private void ensureNeedGradeListIsMutable() {
            if (!needGradeList_.isModifiable()) {
                needGradeList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(needGradeList_);
              }
        }
        /**
          * <code>repeated int32 need_grade_list = 3;</code>
          */
        private void setNeedGradeList(
                int index, int value) {
            ensureNeedGradeListIsMutable();
            // Replaces the element in place; the list length does not change.
            needGradeList_.setInt(index, value);
        }
        /**
          * <code>repeated int32 need_grade_list = 3;</code>
          */
        private void addNeedGradeList(int value) {
            ensureNeedGradeListIsMutable();
            // Appends to the end, so the order of calls is the order written out by writeTo.
            needGradeList_.addInt(value);
        }
        /**
          * <code>repeated int32 need_grade_list = 3;</code>
          */
        private void addAllNeedGradeList(
                java.lang.Iterable<? extends java.lang.Integer> values) {
            ensureNeedGradeListIsMutable();
            // Appends every element of values after the existing ones, keeping their iteration
            // order.
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, needGradeList_);
        }
        /**
          * <code>repeated int32 need_grade_list = 3;</code>
          */
        private void clearNeedGradeList() {
            // Replaces the list instead of clearing it in place, because the current list may be
            // shared with another message; the new one is again the shared empty list.
            needGradeList_ = emptyIntList();
        }

        public static final int GRADE_LIST_FIELD_NUMBER = 4;
        /**
         * Field 4, handled the same way as need_grade_list: tag 32 per element on output, and tag
         * 32 or packed tag 34 on input.
         */
        private com.google.protobuf.Internal.IntList gradeList_;
        /**
          * <code>repeated int32 grade_list = 4;</code>
          */
        public java.util.List<java.lang.Integer>
                getGradeListList() {
            // Returns the live list; see getNeedGradeListList for the freezing rule.
            return gradeList_;
        }
        /**
          * <code>repeated int32 grade_list = 4;</code>
          */
        public int getGradeListCount() {
            return gradeList_.size();
        }
        /**
          * <code>repeated int32 grade_list = 4;</code>
          */
        public int getGradeList(int index) {
            return gradeList_.getInt(index);
        }
        /**
         * Same copy-on-first-write guard as for need_grade_list, applied to gradeList_.
         */
        private void ensureGradeListIsMutable() {
            if (!gradeList_.isModifiable()) {
                gradeList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(gradeList_);
              }
        }
        /**
          * <code>repeated int32 grade_list = 4;</code>
          */
        private void setGradeList(
                int index, int value) {
            ensureGradeListIsMutable();
            // Overwrites the element at index, which must already exist.
            gradeList_.setInt(index, value);
        }
        /**
          * <code>repeated int32 grade_list = 4;</code>
          */
        private void addGradeList(int value) {
            ensureGradeListIsMutable();
            // Appends one element; each element later costs its own tag byte on the wire.
            gradeList_.addInt(value);
        }
        /**
          * <code>repeated int32 grade_list = 4;</code>
          */
        private void addAllGradeList(
                java.lang.Iterable<? extends java.lang.Integer> values) {
            ensureGradeListIsMutable();
            // Appends all values in order after the copy made by ensureGradeListIsMutable.
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, gradeList_);
        }
        /**
          * <code>repeated int32 grade_list = 4;</code>
          */
        private void clearGradeList() {
            // Swaps in the shared empty list rather than mutating a list that may be shared.
            gradeList_ = emptyIntList();
        }

        public static final int NEGATIVE_ROUTE_INFO_LIST_FIELD_NUMBER = 5;
        /**
         * Holds RouteInfo messages for field 5; writeTo emits each one as its own length-delimited
         * tag-42 entry, since messages have no packed form.
         */
        private com.google.protobuf.Internal.ProtobufList<solromex.Common.RouteInfo> negativeRouteInfoList_;
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        public java.util.List<solromex.Common.RouteInfo> getNegativeRouteInfoListList() {
            // Returns the live list of RouteInfo messages; it rejects changes once this message is
            // frozen.
            return negativeRouteInfoList_;
        }
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        public java.util.List<? extends solromex.Common.RouteInfoOrBuilder> 
                getNegativeRouteInfoListOrBuilderList() {
            // Returns the same list object as getNegativeRouteInfoListList, typed as the OrBuilder
            // view; nothing is converted.
            return negativeRouteInfoList_;
        }
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        public int getNegativeRouteInfoListCount() {
            return negativeRouteInfoList_.size();
        }
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        public solromex.Common.RouteInfo getNegativeRouteInfoList(int index) {
            // index must be within 0 to count minus 1.
            return negativeRouteInfoList_.get(index);
        }
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        public solromex.Common.RouteInfoOrBuilder getNegativeRouteInfoListOrBuilder(
                int index) {
            return negativeRouteInfoList_.get(index);
        }
        /**
         * Same copy-on-first-write guard, for the message list; every mutator below calls it
         * before touching negativeRouteInfoList_.
         */
        private void ensureNegativeRouteInfoListIsMutable() {
            if (!negativeRouteInfoList_.isModifiable()) {
                negativeRouteInfoList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(negativeRouteInfoList_);
              }
        }

        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        private void setNegativeRouteInfoList(
                int index, solromex.Common.RouteInfo value) {
            // Rejects null before the list is copied, so a failed call leaves the message
            // unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureNegativeRouteInfoListIsMutable();
            // Replaces the entry at index; the list length stays the same.
            negativeRouteInfoList_.set(index, value);
        }
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        private void setNegativeRouteInfoList(
                int index, solromex.Common.RouteInfo.Builder builderForValue) {
            // Stores the message built from builderForValue at this moment; a null builder throws
            // NullPointerException on the build call.
            ensureNegativeRouteInfoListIsMutable();
            negativeRouteInfoList_.set(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        private void addNegativeRouteInfoList(solromex.Common.RouteInfo value) {
            // Null entries are refused, because writeTo and getSerializedSize would otherwise fail
            // when they reach them.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureNegativeRouteInfoListIsMutable();
            // Appends at the end; output keeps insertion order.
            negativeRouteInfoList_.add(value);
        }
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        private void addNegativeRouteInfoList(
                int index, solromex.Common.RouteInfo value) {
            // Same null check before the list is touched.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureNegativeRouteInfoListIsMutable();
            // Inserts at index and shifts later entries right; index may equal the current count,
            // which appends.
            negativeRouteInfoList_.add(index, value);
        }
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        private void addNegativeRouteInfoList(
                solromex.Common.RouteInfo.Builder builderForValue) {
            ensureNegativeRouteInfoListIsMutable();
            // Builds the message first, then appends it.
            negativeRouteInfoList_.add(builderForValue.build());
        }
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        private void addNegativeRouteInfoList(
                int index, solromex.Common.RouteInfo.Builder builderForValue) {
            ensureNegativeRouteInfoListIsMutable();
            // Builds the message, then inserts it at index, shifting later entries right.
            negativeRouteInfoList_.add(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        private void addAllNegativeRouteInfoList(
                java.lang.Iterable<? extends solromex.Common.RouteInfo> values) {
            ensureNegativeRouteInfoListIsMutable();
            // Appends every RouteInfo from values in iteration order.
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, negativeRouteInfoList_);
        }
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        private void clearNegativeRouteInfoList() {
            // Swaps in the shared empty list, leaving any list still held by another message
            // untouched.
            negativeRouteInfoList_ = emptyProtobufList();
        }
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        private void removeNegativeRouteInfoList(int index) {
            // Removes the entry at index and shifts later entries left; the list is copied first
            // if it is shared.
            ensureNegativeRouteInfoListIsMutable();
            negativeRouteInfoList_.remove(index);
        }

        public static final int VOICE_SWITCH_FIELD_NUMBER = 6;
        private int voiceSwitch_;
        /**
          * <code>optional int32 voice_switch = 6;</code>
          */
        public boolean hasVoiceSwitch() {
            // Uses bit 0x04 although the field number is 6, because bits follow the declaration
            // order of the optional scalars.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
          * <code>optional int32 voice_switch = 6;</code>
          */
        public int getVoiceSwitch() {
            return voiceSwitch_;
        }
        /**
          * <code>optional int32 voice_switch = 6;</code>
          */
        private void setVoiceSwitch(int value) {
            // Sets bit 0x04 so field 6 is serialized, including when value is 0.
            bitField0_ |= 0x00000004;
            voiceSwitch_ = value;
        }
        /**
          * <code>optional int32 voice_switch = 6;</code>
          */
        private void clearVoiceSwitch() {
            // Clears bit 0x04 and resets the stored value to 0.
            bitField0_ = (bitField0_ & ~0x00000004);
            voiceSwitch_ = 0;
        }

        public static final int NEED_BIG_GRADE_LIST_FIELD_NUMBER = 7;
        /**
         * Field 7, handled like the other int32 lists: tag 56 per element on output, and tag 56 or
         * packed tag 58 on input.
         */
        private com.google.protobuf.Internal.IntList needBigGradeList_;
        /**
          * <code>repeated int32 need_big_grade_list = 7;</code>
          */
        public java.util.List<java.lang.Integer>
                getNeedBigGradeListList() {
            // Returns the live list; after freezing it rejects changes.
            return needBigGradeList_;
        }
        /**
          * <code>repeated int32 need_big_grade_list = 7;</code>
          */
        public int getNeedBigGradeListCount() {
            return needBigGradeList_.size();
        }
        /**
          * <code>repeated int32 need_big_grade_list = 7;</code>
          */
        public int getNeedBigGradeList(int index) {
            return needBigGradeList_.getInt(index);
        }
        /**
         * Same copy-on-first-write guard, for needBigGradeList_.
         */
        private void ensureNeedBigGradeListIsMutable() {
            if (!needBigGradeList_.isModifiable()) {
                needBigGradeList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(needBigGradeList_);
              }
        }
        /**
          * <code>repeated int32 need_big_grade_list = 7;</code>
          */
        private void setNeedBigGradeList(
                int index, int value) {
            ensureNeedBigGradeListIsMutable();
            // Overwrites an existing element; index must be below the count.
            needBigGradeList_.setInt(index, value);
        }
        /**
          * <code>repeated int32 need_big_grade_list = 7;</code>
          */
        private void addNeedBigGradeList(int value) {
            ensureNeedBigGradeListIsMutable();
            // Appends one element after the copy made by the guard.
            needBigGradeList_.addInt(value);
        }
        /**
          * <code>repeated int32 need_big_grade_list = 7;</code>
          */
        private void addAllNeedBigGradeList(
                java.lang.Iterable<? extends java.lang.Integer> values) {
            ensureNeedBigGradeListIsMutable();
            // Appends all values in order.
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, needBigGradeList_);
        }
        /**
          * <code>repeated int32 need_big_grade_list = 7;</code>
          */
        private void clearNeedBigGradeList() {
            // Replaces the list with the shared empty list.
            needBigGradeList_ = emptyIntList();
        }

        public static final int MODE_TYPE_FIELD_NUMBER = 8;
        private int modeType_;
        /**
          * <code>optional int32 mode_type = 8;</code>
          */
        public boolean hasModeType() {
            // Tests bit 0x08, the fourth optional scalar.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
          * <code>optional int32 mode_type = 8;</code>
          */
        public int getModeType() {
            return modeType_;
        }
        /**
          * <code>optional int32 mode_type = 8;</code>
          */
        private void setModeType(int value) {
            // Sets bit 0x08 so field 8 is written even for 0.
            bitField0_ |= 0x00000008;
            modeType_ = value;
        }
        /**
          * <code>optional int32 mode_type = 8;</code>
          */
        private void clearModeType() {
            // Clears bit 0x08 and resets the value.
            bitField0_ = (bitField0_ & ~0x00000008);
            modeType_ = 0;
        }

        public static final int SMOBA_ROOM_TYPE_FIELD_NUMBER = 9;
        private int smobaRoomType_;
        /**
          * <code>optional int32 smoba_room_type = 9;</code>
          */
        public boolean hasSmobaRoomType() {
            // Tests bit 0x10, the fifth and last presence bit in use.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
          * <code>optional int32 smoba_room_type = 9;</code>
          */
        public int getSmobaRoomType() {
            return smobaRoomType_;
        }
        /**
          * <code>optional int32 smoba_room_type = 9;</code>
          */
        private void setSmobaRoomType(int value) {
            // Sets bit 0x10 so field 9 is written even for 0.
            bitField0_ |= 0x00000010;
            smobaRoomType_ = value;
        }
        /**
          * <code>optional int32 smoba_room_type = 9;</code>
          */
        private void clearSmobaRoomType() {
            // Clears bit 0x10 and resets the value.
            bitField0_ = (bitField0_ & ~0x00000010);
            smobaRoomType_ = 0;
        }

        /**
         * Emits fields in ascending field-number order, which mixes optional scalars with lists.
         * Optional scalars are written only when their bit is set, lists one entry per element,
         * and empty lists write nothing. The bytes written must add up to getSerializedSize, since
         * the library sizes output buffers from it before calling this method.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // writeInt32 writes tag 8 followed by the varint value; for example 3 becomes the
                // bytes 08 03.
                output.writeInt32(1, needGameMode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, needSex_);
            }
            // Unpacked form: each element gets its own key, so the list [1, 2] writes the hex
            // bytes 18 01 18 02.
            for (int i = 0; i < needGradeList_.size(); i++) {
                output.writeInt32(3, needGradeList_.getInt(i));
            }
            for (int i = 0; i < gradeList_.size(); i++) {
                output.writeInt32(4, gradeList_.getInt(i));
            }
            for (int i = 0; i < negativeRouteInfoList_.size(); i++) {
                // writeMessage writes tag 42, then the nested message's length, then its bytes.
                output.writeMessage(5, negativeRouteInfoList_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(6, voiceSwitch_);
            }
            // Field 7 elements, each behind tag 56 (hex 38).
            for (int i = 0; i < needBigGradeList_.size(); i++) {
                output.writeInt32(7, needBigGradeList_.getInt(i));
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(8, modeType_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(9, smobaRoomType_);
            }
            // Unknown fields kept from parsing are written after all known fields.
            unknownFields.writeTo(output);
        }

        /**
         * memoizedSerializedSize holds -1 until the first computation; later calls return the
         * stored value without walking the fields again.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeInt32Size counts the tag byte plus the value's varint length, so 3 costs
                // 2 bytes and 300 costs 3.
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(1, needGameMode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(2, needSex_);
            }
            {
                // Adds the varint length of each element, then one tag byte per element, because
                // field 3's tag 24 fits in one byte. Example: [5, 300] costs 1 + 2 data bytes plus
                // 2 tag bytes, 5 in all. A negative element costs 10 data bytes, because int32
                // negatives are sign-extended to 64 bits on the wire.
                int dataSize = 0;
                for (int i = 0; i < needGradeList_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                        .computeInt32SizeNoTag(needGradeList_.getInt(i));
                }
                size += dataSize;
                // getNeedGradeListList().size() is the same count as needGradeList_.size(); the
                // factor 1 is the tag width in bytes.
                size += 1 * getNeedGradeListList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < gradeList_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                        .computeInt32SizeNoTag(gradeList_.getInt(i));
                }
                size += dataSize;
                // One tag byte per element for field 4, since tag 32 also fits in one byte.
                size += 1 * getGradeListList().size();
            }
            for (int i = 0; i < negativeRouteInfoList_.size(); i++) {
                // computeMessageSize adds the tag, the length prefix and the nested message's own
                // size.
                size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(5, negativeRouteInfoList_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(6, voiceSwitch_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < needBigGradeList_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                        .computeInt32SizeNoTag(needBigGradeList_.getInt(i));
                }
                size += dataSize;
                // One tag byte per element for field 7, since tag 56 fits in one byte.
                size += 1 * getNeedBigGradeListList().size();
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(8, modeType_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(9, smobaRoomType_);
            }
            // Unknown fields are counted last, matching where writeTo emits them.
            size += unknownFields.getSerializedSize();
            // Stores the total so that later calls, such as the one made when writing, skip the
            // walk.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The parseFrom overloads differ only in the byte source and whether an extension registry
         * is passed; each starts from DEFAULT_INSTANCE, and the field decoding itself is done by
         * the MERGE_FROM_STREAM case of dynamicMethod.
         */
        public static solromex.Match.MatchPlayerReq parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.Match.MatchPlayerReq parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Parses the whole array as one message; bytes left after the last field are not allowed.
         */
        public static solromex.Match.MatchPlayerReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.Match.MatchPlayerReq parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Reads the stream to its end as one message.
         */
        public static solromex.Match.MatchPlayerReq parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.Match.MatchPlayerReq parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Expects a varint length prefix before the message bytes, so several messages can be read
         * one after another from one stream.
         */
        public static solromex.Match.MatchPlayerReq parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.Match.MatchPlayerReq parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads fields until the stream ends or an end-group tag appears.
         */
        public static solromex.Match.MatchPlayerReq parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.Match.MatchPlayerReq parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the frozen DEFAULT_INSTANCE; the builder copies it on the first change, so
         * the shared default is never altered.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.Match.MatchPlayerReq prototype) {
            // mergeFrom copies each optional scalar that prototype has set and appends its lists,
            // which on top of the empty default yields an equal copy.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code Match.MatchPlayerReq}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.Match.MatchPlayerReq, Builder> implements
                // @@protoc_insertion_point(builder_implements:Match.MatchPlayerReq)
                solromex.Match.MatchPlayerReqOrBuilder {
            // Construct using solromex.Match.MatchPlayerReq.newBuilder()
            private Builder() {
                // Begins by sharing DEFAULT_INSTANCE as instance; copyOnWrite replaces it before
                // any change.
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>optional int32 need_game_mode = 1;</code>
              */
            public boolean hasNeedGameMode() {
                // Reads go straight to instance and never copy.
                return instance.hasNeedGameMode();
            }
            /**
              * <code>optional int32 need_game_mode = 1;</code>
              */
            public int getNeedGameMode() {
                return instance.getNeedGameMode();
            }
            /**
              * <code>optional int32 need_game_mode = 1;</code>
              */
            public Builder setNeedGameMode(int value) {
                // copyOnWrite must come before the change so that the shared default, or a message
                // already returned by build(), is not modified; the call then returns this for
                // chaining.
                copyOnWrite();
                instance.setNeedGameMode(value);
                return this;
            }
            /**
              * <code>optional int32 need_game_mode = 1;</code>
              */
            public Builder clearNeedGameMode() {
                copyOnWrite();
                // Clears the bit and the value on the builder's own copy.
                instance.clearNeedGameMode();
                return this;
            }

            /**
              * <code>optional int32 need_sex = 2;</code>
              */
            public boolean hasNeedSex() {
                return instance.hasNeedSex();
            }
            /**
              * <code>optional int32 need_sex = 2;</code>
              */
            public int getNeedSex() {
                return instance.getNeedSex();
            }
            /**
              * <code>optional int32 need_sex = 2;</code>
              */
            public Builder setNeedSex(int value) {
                copyOnWrite();
                // Same copy-then-change order as every Builder mutator.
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
            public java.util.List<java.lang.Integer>
                    getNeedGradeListList() {
                // Wrapped read-only so callers cannot change instance's list without going through
                // copyOnWrite.
                return java.util.Collections.unmodifiableList(
                        instance.getNeedGradeListList());
            }
            /**
              * <code>repeated int32 need_grade_list = 3;</code>
              */
            public int getNeedGradeListCount() {
                return instance.getNeedGradeListCount();
            }
            /**
              * <code>repeated int32 need_grade_list = 3;</code>
              */
            public int getNeedGradeList(int index) {
                return instance.getNeedGradeList(index);
            }
            /**
              * <code>repeated int32 need_grade_list = 3;</code>
              */
            public Builder setNeedGradeList(
                    int index, int value) {
                copyOnWrite();
                // copyOnWrite first, then the element at index is replaced; an index out of range
                // still throws after the copy.
                instance.setNeedGradeList(index, value);
                return this;
            }
            /**
              * <code>repeated int32 need_grade_list = 3;</code>
              */
            public Builder addNeedGradeList(int value) {
                copyOnWrite();
                // Appends to the builder's private copy of the list.
                instance.addNeedGradeList(value);
                return this;
            }
            /**
              * <code>repeated int32 need_grade_list = 3;</code>
              */
            public Builder addAllNeedGradeList(
                    java.lang.Iterable<? extends java.lang.Integer> values) {
                copyOnWrite();
                // Appends all values to the builder's private copy.
                instance.addAllNeedGradeList(values);
                return this;
            }
            /**
              * <code>repeated int32 need_grade_list = 3;</code>
              */
            public Builder clearNeedGradeList() {
                copyOnWrite();
                // Points the builder's copy at the shared empty list.
                instance.clearNeedGradeList();
                return this;
            }

            /**
              * <code>repeated int32 grade_list = 4;</code>
              */
            public java.util.List<java.lang.Integer>
                    getGradeListList() {
                // Read-only wrapper, for the same reason as getNeedGradeListList.
                return java.util.Collections.unmodifiableList(
                        instance.getGradeListList());
            }
            /**
              * <code>repeated int32 grade_list = 4;</code>
              */
            public int getGradeListCount() {
                return instance.getGradeListCount();
            }
            /**
              * <code>repeated int32 grade_list = 4;</code>
              */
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
                    java.lang.Iterable<? extends java.lang.Integer> values) {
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
              * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
              */
            public java.util.List<solromex.Common.RouteInfo> getNegativeRouteInfoListList() {
                // Read-only wrapper over the RouteInfo list, so additions must go through the add
                // methods.
                return java.util.Collections.unmodifiableList(
                        instance.getNegativeRouteInfoListList());
            }
            /**
              * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
              */
            public int getNegativeRouteInfoListCount() {
                return instance.getNegativeRouteInfoListCount();
            }/**
              * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
              */
            public solromex.Common.RouteInfo getNegativeRouteInfoList(int index) {
                return instance.getNegativeRouteInfoList(index);
            }
            /**
              * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
              */
            public Builder setNegativeRouteInfoList(
                    int index, solromex.Common.RouteInfo value) {
                copyOnWrite();
                // A null value throws NullPointerException from the instance method after
                // copyOnWrite has already run.
                instance.setNegativeRouteInfoList(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
              */
            public Builder setNegativeRouteInfoList(
                    int index, solromex.Common.RouteInfo.Builder builderForValue) {
                copyOnWrite();
                // The instance method calls build() on builderForValue and stores the result.
                instance.setNegativeRouteInfoList(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
              */
            public Builder addNegativeRouteInfoList(solromex.Common.RouteInfo value) {
                copyOnWrite();
                // Appends value to the builder's copy; null is refused there.
                instance.addNegativeRouteInfoList(value);
                return this;
            }
            /**
              * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
              */
            public Builder addNegativeRouteInfoList(
                    int index, solromex.Common.RouteInfo value) {
                copyOnWrite();
                instance.addNegativeRouteInfoList(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
              */
            public Builder addNegativeRouteInfoList(
                    solromex.Common.RouteInfo.Builder builderForValue) {
                copyOnWrite();
                // Builds the nested message and appends it.
                instance.addNegativeRouteInfoList(builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
              */
            public Builder addNegativeRouteInfoList(
                    int index, solromex.Common.RouteInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addNegativeRouteInfoList(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
              */
            public Builder addAllNegativeRouteInfoList(
                    java.lang.Iterable<? extends solromex.Common.RouteInfo> values) {
                copyOnWrite();
                // Appends all of values in order.
                instance.addAllNegativeRouteInfoList(values);
                return this;
            }
            /**
              * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
              */
            public Builder clearNegativeRouteInfoList() {
                copyOnWrite();
                instance.clearNegativeRouteInfoList();
                return this;
            }
            /**
              * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
              */
            public Builder removeNegativeRouteInfoList(int index) {
                copyOnWrite();
                // Removes by position and shifts later entries left.
                instance.removeNegativeRouteInfoList(index);
                return this;
            }

            /**
              * <code>optional int32 voice_switch = 6;</code>
              */
            public boolean hasVoiceSwitch() {
                return instance.hasVoiceSwitch();
            }
            /**
              * <code>optional int32 voice_switch = 6;</code>
              */
            public int getVoiceSwitch() {
                return instance.getVoiceSwitch();
            }
            /**
              * <code>optional int32 voice_switch = 6;</code>
              */
            public Builder setVoiceSwitch(int value) {
                copyOnWrite();
                // Sets bit 0x04 on the builder's copy.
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
            public java.util.List<java.lang.Integer>
                    getNeedBigGradeListList() {
                // Read-only wrapper over field 7's list.
                return java.util.Collections.unmodifiableList(
                        instance.getNeedBigGradeListList());
            }
            /**
              * <code>repeated int32 need_big_grade_list = 7;</code>
              */
            public int getNeedBigGradeListCount() {
                return instance.getNeedBigGradeListCount();
            }
            /**
              * <code>repeated int32 need_big_grade_list = 7;</code>
              */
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
                // Appends to the builder's copy of field 7.
                instance.addNeedBigGradeList(value);
                return this;
            }
            /**
              * <code>repeated int32 need_big_grade_list = 7;</code>
              */
            public Builder addAllNeedBigGradeList(
                    java.lang.Iterable<? extends java.lang.Integer> values) {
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

            /**
              * <code>optional int32 mode_type = 8;</code>
              */
            public boolean hasModeType() {
                return instance.hasModeType();
            }
            /**
              * <code>optional int32 mode_type = 8;</code>
              */
            public int getModeType() {
                return instance.getModeType();
            }
            /**
              * <code>optional int32 mode_type = 8;</code>
              */
            public Builder setModeType(int value) {
                copyOnWrite();
                // Sets bit 0x08 on the builder's copy.
                instance.setModeType(value);
                return this;
            }
            /**
              * <code>optional int32 mode_type = 8;</code>
              */
            public Builder clearModeType() {
                copyOnWrite();
                instance.clearModeType();
                return this;
            }

            /**
              * <code>optional int32 smoba_room_type = 9;</code>
              */
            public boolean hasSmobaRoomType() {
                return instance.hasSmobaRoomType();
            }
            /**
              * <code>optional int32 smoba_room_type = 9;</code>
              */
            public int getSmobaRoomType() {
                return instance.getSmobaRoomType();
            }
            /**
              * <code>optional int32 smoba_room_type = 9;</code>
              */
            public Builder setSmobaRoomType(int value) {
                copyOnWrite();
                // Sets bit 0x10 on the builder's copy.
                instance.setSmobaRoomType(value);
                return this;
            }
            /**
              * <code>optional int32 smoba_room_type = 9;</code>
              */
            public Builder clearSmobaRoomType() {
                copyOnWrite();
                instance.clearSmobaRoomType();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:Match.MatchPlayerReq)
        }
        /**
         * Single entry point the library calls for per-type work; each case returns what the
         * requested operation needs, and any operation not listed ends in
         * UnsupportedOperationException.
         */
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh empty instance that parsing and copying fill in.
                    return new solromex.Match.MatchPlayerReq();
                }
                case IS_INITIALIZED: {
                    // Any non-null result counts as initialized; no field here is required, so
                    // every instance passes.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes all four lists so that any later set or add must copy first; scalar
                    // fields need no freezing.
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
                    // arg0 is the visitor and arg1 the other message; each field is visited once
                    // with both presence flags.
                    Visitor visitor = (Visitor) arg0;
                    solromex.Match.MatchPlayerReq other = (solromex.Match.MatchPlayerReq) arg1;
                    // For the merge visitor, visitInt keeps other's value when other has the field
                    // set, and this value otherwise: merging need_game_mode 3 into 1 gives 3,
                    // while an unset other leaves 1.
                    needGameMode_ = visitor.visitInt(
                            hasNeedGameMode(), needGameMode_,
                            other.hasNeedGameMode(), other.needGameMode_);
                    needSex_ = visitor.visitInt(
                            hasNeedSex(), needSex_,
                            other.hasNeedSex(), other.needSex_);
                    // Lists are combined by the visitor; a merge appends other's elements after
                    // this message's elements.
                    needGradeList_= visitor.visitIntList(needGradeList_, other.needGradeList_);
                    gradeList_= visitor.visitIntList(gradeList_, other.gradeList_);
                    // RouteInfo entries are merged as a list, with other's messages appended, not
                    // merged field by field.
                    negativeRouteInfoList_= visitor.visitList(negativeRouteInfoList_, other.negativeRouteInfoList_);
                    voiceSwitch_ = visitor.visitInt(
                            hasVoiceSwitch(), voiceSwitch_,
                            other.hasVoiceSwitch(), other.voiceSwitch_);
                    needBigGradeList_= visitor.visitIntList(needBigGradeList_, other.needBigGradeList_);
                    modeType_ = visitor.visitInt(
                            hasModeType(), modeType_,
                            other.hasModeType(), other.modeType_);
                    smobaRoomType_ = visitor.visitInt(
                            hasSmobaRoomType(), smobaRoomType_,
                            other.hasSmobaRoomType(), other.smobaRoomType_);
                    // Only a merge ORs in other's presence bits, so a field set in either message
                    // counts as set afterwards; other visitors leave bitField0_ as it is.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // arg0 is the input stream and arg1 the registry passed on to nested RouteInfo
                    // parsing.
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        // Loops over fields in wire order; a repeated scalar overwrites the
                        // earlier value, so the last one wins.
                        while (!done) {
                            // readTag returns 0 at end of input, which ends the loop below.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tags not listed here, including known field numbers with an
                                // unexpected wire type, go to parseUnknownField, which keeps them
                                // for writeTo; it returns false on an end-group tag, which stops
                                // the loop.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 with wire type 0 (varint).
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
                                // Tag 24 is one unpacked element of field 3; each occurrence
                                // appends.
                                case 24: {
                                    if (!needGradeList_.isModifiable()) {
                                        needGradeList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(needGradeList_);
                                    }
                                    needGradeList_.addInt(input.readInt32());
                                    break;
                                }
                                // Tag 26 is field 3 with wire type 2, the packed form: a byte
                                // length, then that many bytes of varints. pushLimit stops reads
                                // at that length, the loop reads until no bytes remain, and
                                // popLimit restores the outer limit. Example: hex 1A 03 01 02 03
                                // appends 1, 2 and 3.
                                case 26: {
                                    int length = input.readRawVarint32();
                                    int limit = input.pushLimit(length);
                                    // The copy is made only when the packed run has bytes, so an
                                    // empty run keeps the shared empty list.
                                    if (!needGradeList_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        needGradeList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(needGradeList_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        needGradeList_.addInt(input.readInt32());
                                    }
                                    // Must run after the loop so that later fields are read
                                    // against the enclosing limit again.
                                    input.popLimit(limit);
                                    break;
                                }
                                // Tag 32 is one unpacked element of field 4.
                                case 32: {
                                    if (!gradeList_.isModifiable()) {
                                        gradeList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(gradeList_);
                                    }
                                    gradeList_.addInt(input.readInt32());
                                    break;
                                }
                                // Tag 34 is packed field 4, read the same way as tag 26.
                                case 34: {
                                    int length = input.readRawVarint32();
                                    int limit = input.pushLimit(length);
                                    if (!gradeList_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        gradeList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(gradeList_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        gradeList_.addInt(input.readInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                // Tag 42 is field 5, length-delimited; readMessage parses one
                                // RouteInfo within that length using RouteInfo's parser and the
                                // same registry, and each occurrence appends.
                                case 42: {
                                    if (!negativeRouteInfoList_.isModifiable()) {
                                        negativeRouteInfoList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(negativeRouteInfoList_);
                                    }
                                    negativeRouteInfoList_.add(
                                            input.readMessage(solromex.Common.RouteInfo.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 48 is field 6 as a varint, stored with bit 0x04.
                                case 48: {
                                    bitField0_ |= 0x00000004;
                                    voiceSwitch_ = input.readInt32();
                                    break;
                                }
                                // Tag 56 is one unpacked element of field 7.
                                case 56: {
                                    if (!needBigGradeList_.isModifiable()) {
                                        needBigGradeList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(needBigGradeList_);
                                    }
                                    needBigGradeList_.addInt(input.readInt32());
                                    break;
                                }
                                // Tag 58 is packed field 7, read the same way as tag 26.
                                case 58: {
                                    int length = input.readRawVarint32();
                                    int limit = input.pushLimit(length);
                                    if (!needBigGradeList_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        needBigGradeList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(needBigGradeList_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        needBigGradeList_.addInt(input.readInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                // Tag 64 is field 8, stored with bit 0x08.
                                case 64: {
                                    bitField0_ |= 0x00000008;
                                    modeType_ = input.readInt32();
                                    break;
                                }
                                // Tag 72 is field 9, stored with bit 0x10.
                                case 72: {
                                    bitField0_ |= 0x00000010;
                                    smobaRoomType_ = input.readInt32();
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Rethrows unchecked, with this partly filled message attached through
                        // setUnfinishedMessage, because dynamicMethod declares no checked
                        // exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // A plain IOException is first turned into an
                        // InvalidProtocolBufferException with the same text, so callers see one
                        // exception type.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // Also reached when MERGE_FROM_STREAM finishes, since that case has no return and
                // runs on into this one.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // PARSER is volatile and checked again under the class lock, so concurrent
                    // first calls create just one parser and every thread sees it fully built.
                    if (PARSER == null) {    synchronized (solromex.Match.MatchPlayerReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for an operation that no case above handles.
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:Match.MatchPlayerReq)
        private static final solromex.Match.MatchPlayerReq DEFAULT_INSTANCE;
        static {
            // Built and frozen once at class load; because its lists are frozen, every builder and
            // parser starting from it copies before writing.
            DEFAULT_INSTANCE = new MatchPlayerReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the shared frozen instance, with no field set and every list empty.
         */
        public static solromex.Match.MatchPlayerReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created lazily in GET_PARSER; null until the first request.
         */
        private static volatile com.google.protobuf.Parser<MatchPlayerReq> PARSER;

        /**
         * getParserForType goes through dynamicMethod's GET_PARSER case, so this creates PARSER on
         * first use.
         */
        public static com.google.protobuf.Parser<MatchPlayerReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view implemented by both the message and its Builder, so code can read fields from
     * either without knowing which one it holds.
     */
    public interface MatchPlayerReqOrBuilder extends
            // @@protoc_insertion_point(interface_extends:Match.MatchPlayerReq)
            com.google.protobuf.MessageLiteOrBuilder {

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
        java.util.List<java.lang.Integer> getNeedGradeListList();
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
        java.util.List<java.lang.Integer> getGradeListList();
        /**
          * <code>repeated int32 grade_list = 4;</code>
          */
        int getGradeListCount();
        /**
          * <code>repeated int32 grade_list = 4;</code>
          */
        int getGradeList(int index);

        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        java.util.List<solromex.Common.RouteInfo> 
                getNegativeRouteInfoListList();
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
          */
        solromex.Common.RouteInfo getNegativeRouteInfoList(int index);
        /**
          * <code>repeated .solromex.Common.RouteInfo negative_route_info_list = 5;</code>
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
        java.util.List<java.lang.Integer> getNeedBigGradeListList();
        /**
          * <code>repeated int32 need_big_grade_list = 7;</code>
          */
        int getNeedBigGradeListCount();
        /**
          * <code>repeated int32 need_big_grade_list = 7;</code>
          */
        int getNeedBigGradeList(int index);

        /**
          * <code>optional int32 mode_type = 8;</code>
          */
        boolean hasModeType();
        /**
          * <code>optional int32 mode_type = 8;</code>
          */
        int getModeType();

        /**
          * <code>optional int32 smoba_room_type = 9;</code>
          */
        boolean hasSmobaRoomType();
        /**
          * <code>optional int32 smoba_room_type = 9;</code>
          */
        int getSmobaRoomType();
    }

    /**
     * Protobuf type {@code Match.MatchPlayerRsp}
     */
    public static final class MatchPlayerRsp extends
            GeneratedMessageLite<
                    MatchPlayerRsp, MatchPlayerRsp.Builder> implements
            MatchPlayerRspOrBuilder {
        /**
         * Nothing to set up: the single field is a scalar that defaults to 0 with its presence bit
         * clear.
         */
        private MatchPlayerRsp() {
        }

        /**
         * Bit 0x01 records whether expect_matching_time was set; no other bit is used.
         */
        private int bitField0_;
        public static final int EXPECT_MATCHING_TIME_FIELD_NUMBER = 1;
        private int expectMatchingTime_;

        /**
         * <code>optional int32 expect_matching_time = 1;</code>
         */
        @Override
        public boolean hasExpectMatchingTime() {
            // True after a set, even to 0, and false after clearExpectMatchingTime.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional int32 expect_matching_time = 1;</code>
         */
        @Override
        public int getExpectMatchingTime() {
            // Returns 0 when unset; check hasExpectMatchingTime to tell the cases apart.
            return expectMatchingTime_;
        }

        /**
         * <code>optional int32 expect_matching_time = 1;</code>
         */
        private void setExpectMatchingTime(int value) {
            // The bit is set even for 0, so an explicit 0 is still serialized.
            bitField0_ |= 0x00000001;
            expectMatchingTime_ = value;
        }

        /**
         * <code>optional int32 expect_matching_time = 1;</code>
         */
        private void clearExpectMatchingTime() {
            // Drops the bit and resets the value, so field 1 is left out of the output.
            bitField0_ = (bitField0_ & ~0x00000001);
            expectMatchingTime_ = 0;
        }

        /**
         * Writes field 1 as tag 8 and a varint only when its bit is set: the value 30 becomes hex
         * 08 1E. Unknown fields follow.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, expectMatchingTime_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Uses the same -1 marker for "not yet computed": value 30 costs 2 bytes (tag plus one
         * data byte), 300 costs 3, and an unset field costs 0 beyond any unknown fields.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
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

        /**
         * The parseFrom overloads differ only in byte source and registry; decoding is done by
         * MERGE_FROM_STREAM below.
         */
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

        /**
         * Reads a varint length prefix first, so consecutive messages can share one stream.
         */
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

        /**
         * Starts from the frozen default; the first setter copies it.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies prototype's field 1 only if prototype has it set.
         */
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
                // Shares DEFAULT_INSTANCE until the first change triggers copyOnWrite.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional int32 expect_matching_time = 1;</code>
             */
            @Override
            public boolean hasExpectMatchingTime() {
                // Delegates to instance without copying.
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
                // copyOnWrite first, so the shared default is never changed, then sets bit 0x01
                // and the value.
                copyOnWrite();
                instance.setExpectMatchingTime(value);
                return this;
            }

            /**
             * <code>optional int32 expect_matching_time = 1;</code>
             */
            public Builder clearExpectMatchingTime() {
                // Clears the builder's copy and returns this for chaining.
                copyOnWrite();
                instance.clearExpectMatchingTime();
                return this;
            }
        }

        /**
         * The fallthrough suppression covers MERGE_FROM_STREAM running into GET_DEFAULT_INSTANCE,
         * which has no return of its own.
         */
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
                    // Non-null means initialized; with no required field every instance passes.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze, because the message holds no lists.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    MatchPlayerRsp other = (MatchPlayerRsp) arg1;
                    // In a merge, other's value wins when other has the field set; otherwise this
                    // value stays.
                    expectMatchingTime_ = visitor.visitInt(hasExpectMatchingTime(),
                            expectMatchingTime_, other.hasExpectMatchingTime(), other.expectMatchingTime_);
                    // Only a merge carries over other's presence bit.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // Each read has its own try block inside the loop, but any error still leaves
                    // the loop by throwing.
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 as a varint; a later occurrence overwrites an
                                // earlier one.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    expectMatchingTime_ = input.readInt32();
                                    break;
                                }
                                // Other tags are kept as unknown fields; an end-group tag returns
                                // false and stops the loop.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Rethrown unchecked with the partial message attached, because
                            // dynamicMethod declares no checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through
                }
                // Also the end point of MERGE_FROM_STREAM, which falls through to here.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation of the shared parser; volatile makes the finished
                    // parser visible to every thread.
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
            // Any operation not handled above is refused.
            throw new UnsupportedOperationException();
        }

        public static MatchPlayerRsp
        getDefaultInstance() {
            // Returns the frozen instance with expect_matching_time unset.
            return DEFAULT_INSTANCE;
        }

        public static Parser<MatchPlayerRsp> parser() {
            // Reaches GET_PARSER, which creates the parser on first use.
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Assigned in the static block below and never replaced.
         */
        private static final MatchPlayerRsp DEFAULT_INSTANCE;

        static {
            // Created and frozen at class load, before any builder or parser can use it.
            DEFAULT_INSTANCE = new MatchPlayerRsp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Null until the first GET_PARSER call.
         */
        private static volatile Parser<MatchPlayerRsp> PARSER;
    }

    /**
     * Read-only view shared by MatchPlayerRsp and its Builder.
     */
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
         * No fields, so there is nothing to set up.
         */
        private CancelMatchReq() {
        }

        /**
         * With no declared fields, the encoded form is only the unknown fields kept from parsing;
         * a freshly built instance writes zero bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            unknownFields.writeTo(output);
        }

        /**
         * For an instance with no unknown fields this computes 0 and caches it.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every field in the input is unknown to this type and is kept as an unknown field by
         * MERGE_FROM_STREAM.
         */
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

        /**
         * Reads the length prefix, then consumes exactly that many bytes, which may all be unknown
         * fields.
         */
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

        /**
         * The builder has no setters, so what it builds matches the default unless mergeFrom
         * brought in unknown fields.
         */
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
                // Shares DEFAULT_INSTANCE; with no setters, nothing here triggers copyOnWrite.
                super(DEFAULT_INSTANCE);
            }
        }

        /**
         * Same dispatch as the other messages, reduced to a type with no fields.
         */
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
                    // With no fields, every instance counts as initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No lists, so nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // With no fields there is nothing to visit, and the message is returned as it
                    // is.
                    Visitor visitor = (Visitor) arg0;
                    CancelMatchReq other = (CancelMatchReq) arg1;
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Every nonzero tag reaches the default case, because this type has no known
                    // fields.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Keeps each field for writeTo; an end-group tag returns false
                                    // and stops the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Rethrown unchecked with the partial message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through
                }
                // MERGE_FROM_STREAM falls through to here once the loop ends.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation of the one shared parser.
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
            // The frozen empty instance, which encodes to zero bytes.
            return DEFAULT_INSTANCE;
        }

        public static Parser<CancelMatchReq> parser() {
            // Creates PARSER on first use through GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static final CancelMatchReq DEFAULT_INSTANCE;

        static {
            // Created and frozen at class load.
            DEFAULT_INSTANCE = new CancelMatchReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<CancelMatchReq> PARSER;
    }

    /**
     * Declares no accessors beyond the base interface, since the message has no fields.
     */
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
         * No fields, so nothing to set up.
         */
        private CancelMatchRsp() {
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Only unknown fields are written; a built instance with none writes zero bytes.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached after the first call; 0 for an instance with no unknown fields.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * All input fields end up as unknown fields, decoded by MERGE_FROM_STREAM below.
         */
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

        /**
         * Length-prefixed read, so consecutive messages can share one stream.
         */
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

        /**
         * Builders of this type have no setters; the result matches the default unless merged with
         * unknown fields.
         */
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
                // Shares DEFAULT_INSTANCE; with no setters, copyOnWrite is never needed here.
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
                    // No required field, so every instance counts as initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // No fields to visit; the message is returned unchanged.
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
                    // Every nonzero tag goes to the default case and is kept as an unknown field.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // An end-group tag returns false and ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Rethrown unchecked with the partial message attached, as in the
                            // other types.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through
                }
                // End point of MERGE_FROM_STREAM as well as of direct requests.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation guarded by the class lock.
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
            // The frozen empty instance.
            return DEFAULT_INSTANCE;
        }

        public static Parser<CancelMatchRsp> parser() {
            // Creates PARSER on first use through GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static final CancelMatchRsp DEFAULT_INSTANCE;

        static {
            // Created and frozen at class load.
            DEFAULT_INSTANCE = new CancelMatchRsp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<CancelMatchRsp> PARSER;
    }

    /**
     * Read-only view with no accessors, because the message has no fields.
     */
    public interface CancelMatchRspOrBuilder extends
            MessageLiteOrBuilder {
    }
}
