/*
 * Defines protocol-buffer lite messages and enums for share configuration records, all nested in
 * one holder class. Three enums map wire numbers to constants. CommonShareConf and
 * SingleGameShareConf each carry one record, and the two List messages hold repeated records under
 * field 1. Each message keeps a frozen DEFAULT_INSTANCE and a Builder that copies it before its
 * first change. The library base class drives creation, merging, parsing and parser lookup through
 * dynamicMethod. writeTo and getSerializedSize emit a singular field only when its bit in
 * bitField0_ is set.
 */
package solromex;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Holder class for the nested enums, messages and interfaces; it has no state of its own.
 */
public final class Share {
    /**
     * Private so the holder is never instantiated; callers use only the static nested types.
     */
    private Share() {
    }

    /**
     * Five constants numbered 1 to 5 on the wire. None uses 0, so an unset field or an
     * unrecognised number has no matching constant, and readers must fall back (see
     * CommonShareConf.getShareType).
     */
    public enum ResClientShareType
            implements Internal.EnumLite {
        RES_CLIENT_SHARE_TYPE_WIN_RATE(1),
        RES_CLIENT_SHARE_TYPE_GRADE(2),
        RES_CLIENT_SHARE_TYPE_SKILLED_HERO(3),
        RES_CLIENT_SHARE_TYPE_CON_WIN(4),
        RES_CLIENT_SHARE_TYPE_CON_LOSE(5),
        ;

        /**
         * These int copies of the wire numbers are compile-time constants, so they can serve as
         * switch labels where a call to getNumber() cannot.
         */
        public static final int RES_CLIENT_SHARE_TYPE_WIN_RATE_VALUE = 1;
        public static final int RES_CLIENT_SHARE_TYPE_GRADE_VALUE = 2;
        public static final int RES_CLIENT_SHARE_TYPE_SKILLED_HERO_VALUE = 3;
        public static final int RES_CLIENT_SHARE_TYPE_CON_WIN_VALUE = 4;
        public static final int RES_CLIENT_SHARE_TYPE_CON_LOSE_VALUE = 5;


        /**
         * Returns the number fixed by the constructor; this is the value CommonShareConf stores in
         * shareType_ and writes with writeEnum.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResClientShareType valueOf(int value) {
            // Only delegates to forNumber, so it returns null for unknown numbers in exactly the
            // same cases.
            return forNumber(value);
        }

        /**
         * Maps a wire number back to its constant. Any value outside 1..5 returns null rather than
         * throwing: forNumber(0) and forNumber(6) both give null. CommonShareConf's stream parser
         * relies on that null to send unknown numbers to the unknown-field set instead of
         * shareType_.
         */
        public static ResClientShareType forNumber(int value) {
            switch (value) {
                case 1:
                    return RES_CLIENT_SHARE_TYPE_WIN_RATE;
                case 2:
                    return RES_CLIENT_SHARE_TYPE_GRADE;
                case 3:
                    return RES_CLIENT_SHARE_TYPE_SKILLED_HERO;
                case 4:
                    return RES_CLIENT_SHARE_TYPE_CON_WIN;
                case 5:
                    return RES_CLIENT_SHARE_TYPE_CON_LOSE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ResClientShareType>
        internalGetValueMap() {
            // Hands out the single shared lookup object declared below, so callers never build
            // their own.
            return internalValueMap;
        }

        /**
         * Anonymous lookup that defers to forNumber, letting library code resolve a number without
         * knowing this enum's constants; it inherits the same null for unknown numbers.
         */
        private static final Internal.EnumLiteMap<
                ResClientShareType> internalValueMap =
                new Internal.EnumLiteMap<ResClientShareType>() {
                    public ResClientShareType findValueByNumber(int number) {
                        return ResClientShareType.forNumber(number);
                    }
                };


        /**
         * The wire number, set once per constant and never changed.
         */
        private final int value;

        /**
         * Enum constructors run once per constant at class initialisation; the argument becomes
         * the value getNumber reports.
         */
        private ResClientShareType(int value) {
            this.value = value;
        }


    }


    /**
     * Three constants numbered 1 to 3, with no constant at 0. In the code shown,
     * SingleGameShareConf keeps its type field as a raw int and never converts it through this
     * enum.
     */
    public
    enum SingleGameShareType
            implements Internal.EnumLite {
        RES_SINGLEGAME_TYPE_PENKILL(1),
        RES_SINGLEGAME_TYPE_MVP(2),
        RES_SINGLEGAME_TYPE_KDA(3),
        ;

        /**
         * Compile-time copies of the three wire numbers, for use where a constant expression is
         * needed.
         */
        public static final int RES_SINGLEGAME_TYPE_PENKILL_VALUE = 1;
        public static final int RES_SINGLEGAME_TYPE_MVP_VALUE = 2;
        public static final int RES_SINGLEGAME_TYPE_KDA_VALUE = 3;


        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static SingleGameShareType valueOf(int value) {
            // Same behaviour as forNumber, including null for any number outside 1..3.
            return forNumber(value);
        }

        /**
         * Returns the constant for 1, 2 or 3 and null for anything else; forNumber(4) and
         * forNumber(-1) both give null, so callers must check before use.
         */
        public static SingleGameShareType forNumber(int value) {
            switch (value) {
                case 1:
                    return RES_SINGLEGAME_TYPE_PENKILL;
                case 2:
                    return RES_SINGLEGAME_TYPE_MVP;
                case 3:
                    return RES_SINGLEGAME_TYPE_KDA;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<SingleGameShareType>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Shared lookup that delegates to forNumber, so library code can resolve numbers through
         * the EnumLite interface.
         */
        private static final Internal.EnumLiteMap<
                SingleGameShareType> internalValueMap =
                new Internal.EnumLiteMap<SingleGameShareType>() {
                    public SingleGameShareType findValueByNumber(int number) {
                        return SingleGameShareType.forNumber(number);
                    }
                };


        private final int value;

        private SingleGameShareType(int value) {
            this.value = value;
        }


    }


    /**
     * The only enum here with a constant at 0. Java's zero default for an int field therefore maps
     * to RES_SINGLEGAME_TYPE_LOSE when passed through forNumber.
     */
    public
    enum SingleGameShareResult
            implements Internal.EnumLite {
        RES_SINGLEGAME_TYPE_LOSE(0),
        RES_SINGLEGAME_TYPE_WIN(1),
        ;

        /**
         * Compile-time copies of the numbers 0 and 1.
         */
        public static final int RES_SINGLEGAME_TYPE_LOSE_VALUE = 0;
        public static final int RES_SINGLEGAME_TYPE_WIN_VALUE = 1;


        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static SingleGameShareResult valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Accepts only 0 and 1; forNumber(2) or forNumber(-1) returns null rather than throwing.
         */
        public static SingleGameShareResult forNumber(int value) {
            switch (value) {
                case 0:
                    return RES_SINGLEGAME_TYPE_LOSE;
                case 1:
                    return RES_SINGLEGAME_TYPE_WIN;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<SingleGameShareResult>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                SingleGameShareResult> internalValueMap =
                new Internal.EnumLiteMap<SingleGameShareResult>() {
                    public SingleGameShareResult findValueByNumber(int number) {
                        return SingleGameShareResult.forNumber(number);
                    }
                };


        private final int value;

        private SingleGameShareResult(int value) {
            this.value = value;
        }


    }


    /**
     * One share record with six fields. Fields 1, 2, 4, 5 and 6 are singular and tracked by
     * presence bits. Field 3 (params) is a repeated int list with no presence bit, so it is
     * present exactly when non-empty. Every mutator is private and is reached only through
     * Builder, which copies the instance before changing it.
     */
    public static
    final class CommonShareConf extends
            GeneratedMessageLite<
                    CommonShareConf, CommonShareConf.Builder> implements
            CommonShareConfOrBuilder {
        /**
         * Sets the defaults an unset field reports. shareType_ starts at 1, so getShareType reads
         * WIN_RATE before anything is set. params_ starts as the shared empty list, which is
         * replaced by a copy on first write. The three strings start non-null, so their getters
         * never return null.
         */
        private CommonShareConf() {
            shareType_ = 1;
            params_ = emptyIntList();
            shareImage1_ = "";
            shareImage2_ = "";
            shareImage3_ = "";
        }

        /**
         * Presence bits: 0x01 shareType, 0x02 paramNum, 0x04 shareImage1, 0x08 shareImage2, 0x10
         * shareImage3. A set bit is what makes writeTo emit the field, even when the value equals
         * its default. For example, setParamNum(0) still writes tag 16 followed by 0, which is two
         * bytes.
         */
        private int bitField0_;
        public static final int SHARE_TYPE_FIELD_NUMBER = 1;
        private int shareType_;


        /**
         * Tests only the presence bit, never the stored number. If a parsed shareType number has
         * no constant, the parser leaves this bit clear and keeps the number in the unknown
         * fields.
         */
        public boolean hasShareType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }


        /**
         * Converts the stored number with forNumber and substitutes RES_CLIENT_SHARE_TYPE_WIN_RATE
         * when that returns null. Because the field also starts at 1, an unset field reads as
         * WIN_RATE too, so only hasShareType tells "unset" from "set to WIN_RATE".
         */
        public ResClientShareType getShareType() {
            ResClientShareType result =
                    ResClientShareType.forNumber(shareType_);
            return result == null ? ResClientShareType
                    .RES_CLIENT_SHARE_TYPE_WIN_RATE
                    : result;
        }


        /**
         * Throws NullPointerException before touching any state, so a failed call leaves the
         * presence bit and the value as they were. Only the enum's number is stored, not the
         * constant.
         */
        private void setShareType(ResClientShareType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            shareType_ = value.getNumber();
        }


        /**
         * Clears bit 0x01 and restores the constructor's value 1, so getShareType again falls back
         * to WIN_RATE and writeTo skips field 1.
         */
        private void clearShareType() {
            bitField0_ = (bitField0_ & ~0x00000001);
            shareType_ = 1;
        }

        public static final int PARAM_NUM_FIELD_NUMBER = 2;
        /**
         * Any int is accepted. writeInt32 encodes a negative value as a sign-extended ten-byte
         * varint, so negative numbers cost far more space than small positive ones.
         */
        private int paramNum_;


        public boolean hasParamNum() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }


        public int getParamNum() {
            return paramNum_;
        }


        /**
         * Sets the presence bit whatever the value, so an explicit 0 is serialised while a cleared
         * field is not.
         */
        private void setParamNum(int value) {
            bitField0_ |= 0x00000002;
            paramNum_ = value;
        }


        /**
         * Drops the bit and resets to 0, making hasParamNum false and removing field 2 from the
         * output.
         */
        private void clearParamNum() {
            bitField0_ = (bitField0_ & ~0x00000002);
            paramNum_ = 0;
        }

        public static final int PARAMS_FIELD_NUMBER = 3;
        /**
         * Either the shared empty list from emptyIntList or a list frozen by MAKE_IMMUTABLE. Every
         * mutator must pass through ensureParamsIsMutable first, so that neither of those lists is
         * ever changed in place.
         */
        private Internal.IntList params_;


        public java.util.List<Integer>
                getParamsList() {
            // Returns the backing list itself, not a copy; the Builder wraps it in an unmodifiable
            // view before handing it out.
            return params_;
        }


        public int getParamsCount() {
            return params_.size();
        }


        /**
         * The index must lie between 0 and getParamsCount() - 1; the list does the range check.
         */
        public int getParams(int index) {
            return params_.getInt(index);
        }

        /**
         * If the current list is frozen, swaps in a modifiable copy with the same elements. This
         * leaves the shared empty list and lists held by other built messages untouched.
         */
        private void ensureParamsIsMutable() {
            if (!params_.isModifiable()) {
                params_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(params_);
            }
        }

        /**
         * Overwrites an existing position only, so the index must already exist; the list does not
         * grow here.
         */
        private void setParams(
                int index, int value) {
            ensureParamsIsMutable();
            params_.setInt(index, value);
        }

        private void addParams(int value) {
            ensureParamsIsMutable();
            params_.addInt(value);
        }

        /**
         * Appends every element in iteration order after the current contents, going through the
         * library's bulk-add helper.
         */
        private void addAllParams(
                Iterable<? extends Integer> values) {
            ensureParamsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, params_);
        }

        /**
         * Replaces the list instead of clearing it, so a frozen list that another message may
         * still hold is not changed.
         */
        private void clearParams() {
            params_ = emptyIntList();
        }

        public static final int SHARE_IMAGE1_FIELD_NUMBER = 4;
        /**
         * Never null: the constructor sets it and both setters reject null. The same holds for
         * shareImage2_ and shareImage3_.
         */
        private String shareImage1_;


        public boolean hasShareImage1() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }


        public String getShareImage1() {
            return shareImage1_;
        }


        /**
         * Encodes the String to UTF-8 anew on each call, allocating a new ByteString each time; no
         * encoded form is cached.
         */
        public com.google.protobuf.ByteString
        getShareImage1Bytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(shareImage1_);
        }


        /**
         * Rejects null before setting bit 0x04, so a failed call changes nothing.
         */
        private void setShareImage1(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            shareImage1_ = value;
        }


        /**
         * Resets to the default instance's value for this field and clears bit 0x04, so writeTo
         * omits field 4.
         */
        private void clearShareImage1() {
            bitField0_ = (bitField0_ & ~0x00000004);
            shareImage1_ = getDefaultInstance().getShareImage1();
        }


        /**
         * Decodes the bytes as UTF-8 and keeps only the String; writeTo later re-encodes it, so
         * the bytes written may not match the bytes given here.
         */
        private void setShareImage1Bytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            shareImage1_ = value.toStringUtf8();
        }

        public static final int SHARE_IMAGE2_FIELD_NUMBER = 5;
        /**
         * Same rules as shareImage1_, under presence bit 0x08 and field number 5.
         */
        private String shareImage2_;


        public boolean hasShareImage2() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }


        public String getShareImage2() {
            return shareImage2_;
        }


        public com.google.protobuf.ByteString
        getShareImage2Bytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(shareImage2_);
        }


        /**
         * Rejects null before marking field 5 present.
         */
        private void setShareImage2(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            shareImage2_ = value;
        }


        private void clearShareImage2() {
            bitField0_ = (bitField0_ & ~0x00000008);
            shareImage2_ = getDefaultInstance().getShareImage2();
        }


        /**
         * Stores the UTF-8 decoding of the bytes under bit 0x08.
         */
        private void setShareImage2Bytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            shareImage2_ = value.toStringUtf8();
        }

        public static final int SHARE_IMAGE3_FIELD_NUMBER = 6;
        /**
         * Same rules as shareImage1_, under presence bit 0x10 and field number 6.
         */
        private String shareImage3_;


        public boolean hasShareImage3() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }


        public String getShareImage3() {
            return shareImage3_;
        }


        public com.google.protobuf.ByteString
        getShareImage3Bytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(shareImage3_);
        }


        /**
         * Rejects null before marking field 6 present.
         */
        private void setShareImage3(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000010;
            shareImage3_ = value;
        }


        private void clearShareImage3() {
            bitField0_ = (bitField0_ & ~0x00000010);
            shareImage3_ = getDefaultInstance().getShareImage3();
        }


        /**
         * Stores the UTF-8 decoding of the bytes under bit 0x10.
         */
        private void setShareImage3Bytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000010;
            shareImage3_ = value.toStringUtf8();
        }


        /**
         * Writes fields in ascending number order: set singular fields, each param as its own
         * tag-24 varint, the set strings, and finally the unknown fields. The last step is what
         * carries unrecognised shareType numbers through a parse and re-serialise cycle.
         * getSerializedSize must count exactly these bytes.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, shareType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, paramNum_);
            }
            // Params are written unpacked, one tag per element, although the parser also accepts
            // the packed form under tag 26.
            for (int i = 0; i < params_.size(); i++) {
                output.writeInt32(3, params_.getInt(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeString(4, getShareImage1());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeString(5, getShareImage2());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeString(6, getShareImage3());
            }
            // Re-emits every tag the parser did not recognise, in the order it was read.
            unknownFields.writeTo(output);
        }

        /**
         * The result is cached in memoizedSerializedSize, where -1 means not yet computed. It is
         * computed only once per instance, which is sound because built messages are frozen and
         * builders copy before changing anything.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(1, shareType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(2, paramNum_);
            }
            {
                // Sums the varint sizes of the elements without tags, then adds one byte per
                // element for tag 24, which fits in a single byte. For params [5, 300, -1], the
                // data takes 1 + 2 + 10 = 13 bytes and the tags take 3, giving 16.
                int dataSize = 0;
                for (int i = 0; i < params_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeInt32SizeNoTag(params_.getInt(i));
                }
                size += dataSize;
                size += 1 * getParamsList().size();
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getShareImage1());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(5, getShareImage2());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getShareImage3());
            }
            // Unknown fields count too, since writeTo emits them.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload hands DEFAULT_INSTANCE and the input to the library. The
         * library fills a new instance through dynamicMethod MERGE_FROM_STREAM and reports
         * malformed input as InvalidProtocolBufferException.
         */
        public static CommonShareConf parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CommonShareConf parseFrom(
                com.google.protobuf.ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CommonShareConf parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CommonShareConf parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CommonShareConf parseFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CommonShareConf parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then parses exactly that many bytes, so several
         * messages can sit back to back on one stream; it returns null if the stream is already at
         * its end.
         */
        public static CommonShareConf parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static CommonShareConf parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CommonShareConf parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CommonShareConf parseFrom(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }


        /**
         * Starts from the frozen default instance; the Builder copies it on its first change, so
         * DEFAULT_INSTANCE itself is never altered.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }


        /**
         * Merges the prototype into a fresh builder. Only the prototype's set fields are copied,
         * and its params are appended after the (empty) default list.
         */
        public static Builder newBuilder(CommonShareConf prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }


        /**
         * Mutable front end for CommonShareConf. Getters read the wrapped instance directly. Every
         * mutator first calls copyOnWrite and then the instance's private setter, so a message
         * already returned by build is not changed by later builder calls.
         */
        public static


        final


        class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CommonShareConf, Builder> implements
                CommonShareConfOrBuilder {

            private Builder() {
                // Wraps the shared default instance until the first mutation forces a private
                // copy.
                super(DEFAULT_INSTANCE);
            }


            public boolean hasShareType() {
                return instance.hasShareType();
            }


            public ResClientShareType getShareType() {
                return instance.getShareType();
            }


            /**
             * copyOnWrite runs before the instance's null check, so a null argument can still
             * leave the builder holding a fresh copy, though with unchanged values.
             */
            public Builder setShareType(ResClientShareType value) {
                copyOnWrite();
                instance.setShareType(value);
                return this;
            }


            public Builder clearShareType() {
                copyOnWrite();
                instance.clearShareType();
                return this;
            }


            public boolean hasParamNum() {
                return instance.hasParamNum();
            }


            public int getParamNum() {
                return instance.getParamNum();
            }


            public Builder setParamNum(int value) {
                copyOnWrite();
                instance.setParamNum(value);
                return this;
            }


            public Builder clearParamNum() {
                copyOnWrite();
                instance.clearParamNum();
                return this;
            }


            /**
             * Returns a read-only view so callers cannot bypass copyOnWrite; changes must go
             * through setParams, addParams, addAllParams or clearParams.
             */
            public java.util.List<Integer>
                    getParamsList() {
                return java.util.Collections.unmodifiableList(
                        instance.getParamsList());
            }


            public int getParamsCount() {
                return instance.getParamsCount();
            }


            public int getParams(int index) {
                return instance.getParams(index);
            }


            /**
             * The index must already exist in the instance's list; the list does the range check.
             */
            public Builder setParams(
                    int index, int value) {
                copyOnWrite();
                instance.setParams(index, value);
                return this;
            }


            public Builder addParams(int value) {
                copyOnWrite();
                instance.addParams(value);
                return this;
            }


            /**
             * Copies first, then appends all values in iteration order to the instance's list.
             */
            public Builder addAllParams(
                    Iterable<? extends Integer> values) {
                copyOnWrite();
                instance.addAllParams(values);
                return this;
            }


            /**
             * Replaces the list with the shared empty one instead of clearing the old list in
             * place.
             */
            public Builder clearParams() {
                copyOnWrite();
                instance.clearParams();
                return this;
            }


            public boolean hasShareImage1() {
                return instance.hasShareImage1();
            }


            public String getShareImage1() {
                return instance.getShareImage1();
            }


            public com.google.protobuf.ByteString
            getShareImage1Bytes() {
                return instance.getShareImage1Bytes();
            }


            public Builder setShareImage1(
                    String value) {
                copyOnWrite();
                instance.setShareImage1(value);
                return this;
            }


            public Builder clearShareImage1() {
                copyOnWrite();
                instance.clearShareImage1();
                return this;
            }


            /**
             * Decodes the bytes as UTF-8 into field 4 after the copy; a null argument throws from
             * the instance setter.
             */
            public Builder setShareImage1Bytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setShareImage1Bytes(value);
                return this;
            }


            public boolean hasShareImage2() {
                return instance.hasShareImage2();
            }


            public String getShareImage2() {
                return instance.getShareImage2();
            }


            public com.google.protobuf.ByteString
            getShareImage2Bytes() {
                return instance.getShareImage2Bytes();
            }


            public Builder setShareImage2(
                    String value) {
                copyOnWrite();
                instance.setShareImage2(value);
                return this;
            }


            public Builder clearShareImage2() {
                copyOnWrite();
                instance.clearShareImage2();
                return this;
            }


            /**
             * Field 5 counterpart of setShareImage1Bytes.
             */
            public Builder setShareImage2Bytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setShareImage2Bytes(value);
                return this;
            }


            public boolean hasShareImage3() {
                return instance.hasShareImage3();
            }


            public String getShareImage3() {
                return instance.getShareImage3();
            }


            public com.google.protobuf.ByteString
            getShareImage3Bytes() {
                return instance.getShareImage3Bytes();
            }


            public Builder setShareImage3(
                    String value) {
                copyOnWrite();
                instance.setShareImage3(value);
                return this;
            }


            public Builder clearShareImage3() {
                copyOnWrite();
                instance.clearShareImage3();
                return this;
            }


            /**
             * Field 6 counterpart of setShareImage1Bytes.
             */
            public Builder setShareImage3Bytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setShareImage3Bytes(value);
                return this;
            }
        }


        /**
         * Single entry point the library base class calls for new instances, builders, freezing,
         * merging, stream parsing, default lookup and parser lookup. Any operation not listed
         * falls through to UnsupportedOperationException at the end.
         */
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable instance carrying the constructor defaults; the library uses
                    // it as the target of parsing and copying.
                    return new CommonShareConf();
                }
                case IS_INITIALIZED: {
                    // There are no required fields, so the check always passes: any non-null
                    // result is read by the base class as "initialized".
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only the params list needs freezing; ints and Strings cannot be changed in
                    // place anyway.
                    params_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Combines this message with other field by field through the visitor, passing
                // each side's presence flag so the visitor can choose. Under the merge visitor, a
                // field set in other replaces this one's value, and params from other are added to
                // this message's list.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CommonShareConf other = (CommonShareConf) arg1;
                    shareType_ = visitor.visitInt(hasShareType(), shareType_,
                            other.hasShareType(), other.shareType_);
                    paramNum_ = visitor.visitInt(hasParamNum(), paramNum_,
                            other.hasParamNum(), other.paramNum_);
                    params_ = visitor.visitIntList(params_, other.params_);
                    shareImage1_ = visitor.visitString(hasShareImage1(), shareImage1_,
                            other.hasShareImage1(), other.shareImage1_);
                    shareImage2_ = visitor.visitString(hasShareImage2(), shareImage2_,
                            other.hasShareImage2(), other.shareImage2_);
                    shareImage3_ = visitor.visitString(hasShareImage3(), shareImage3_,
                            other.hasShareImage3(), other.shareImage3_);
                    // Only a merge carries presence across. For example, this with bits 0x01 and
                    // other with 0x06 end with 0x07, so every field set on either side is
                    // serialised afterwards.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tags until the input ends (tag 0) or parseUnknownField refuses a tag. Each
                // tag is the field number shifted left by three, OR-ed with the wire type: field 1
                // as varint is 8, and field 4 as length-delimited is 4 × 8 + 2 = 34.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at end of input, which ends the loop normally.
                                case 0:
                                    done = true;
                                    break;
                                // Unrecognised tags are kept in the unknown-field set so writeTo
                                // can re-emit them; a false return (an end-group tag) stops
                                // parsing.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Field 1 as a varint. A number forNumber knows is stored and
                                // marked present. Any other number, say 9, goes to the unknown
                                // fields as varint field 1, leaving hasShareType false while still
                                // round-tripping through writeTo.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    if (ResClientShareType.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        shareType_ = rawValue;
                                    }
                                    break;
                                }
                                // Field 2. If the tag appears more than once, the last value read
                                // wins.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    paramNum_ = input.readInt32();
                                    break;
                                }
                                // Field 3 in unpacked form: each occurrence appends one element,
                                // after swapping a frozen list for a copy.
                                case 24: {
                                    if (!params_.isModifiable()) {
                                        params_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(params_);
                                    }
                                    params_.addInt(input.readInt32());
                                    break;
                                }
                                // Field 3 in packed form (wire type 2). The length prefix bounds
                                // the reads with pushLimit, and a copy is made only when at least
                                // one byte follows, so an empty run allocates nothing. The bytes
                                // 03 05 AC 02 append 5 and 300; popLimit then restores the outer
                                // bound.
                                case 26: {
                                    int length = input.readRawVarint32();
                                    int limit = input.pushLimit(length);
                                    if (!params_.isModifiable() &&
                                            input.getBytesUntilLimit() > 0) {
                                        params_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(params_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        params_.addInt(input.readInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                // Fields 4 to 6 read the string before setting the presence bit,
                                // so a read that throws leaves the bit clear.
                                case 34: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    shareImage1_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000008;
                                    shareImage2_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000010;
                                    shareImage3_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the parse error is
                        // wrapped in a RuntimeException with this partly filled message attached
                        // as the unfinished message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain I/O failure is recast as InvalidProtocolBufferException with the
                        // same text, so both failure kinds reach the library in the same form.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // A successful parse falls through to here; the parsed values live in this
                    // instance, and the return value is only the default instance.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation under the class lock. PARSER is volatile, so a
                    // thread that sees it non-null also sees the parser fully built.
                    if (PARSER == null) {
                        synchronized (CommonShareConf.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<CommonShareConf>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for operations this message does not handle.
            throw new UnsupportedOperationException();
        }


        /**
         * Returns the shared frozen instance with every field unset; it is safe to hand out
         * because nothing can change it.
         */
        public static CommonShareConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created lazily on the first GET_PARSER request and then reused for every parse.
         */
        private static volatile Parser<CommonShareConf> PARSER;

        private static


        final CommonShareConf DEFAULT_INSTANCE;

        static {
            // Built and frozen once during class initialisation, before any builder or parser can
            // refer to it; makeImmutable routes to MAKE_IMMUTABLE, which freezes params_.
            DEFAULT_INSTANCE = new CommonShareConf();
            DEFAULT_INSTANCE.makeImmutable();
        }


        /**
         * Goes through getParserForType and so ends in the GET_PARSER branch, sharing the one
         * lazily created parser.
         */
        public static com.google.protobuf.Parser<CommonShareConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Read-only view implemented by both CommonShareConf and its Builder, so code that only reads
     * can accept either.
     */
    public
    interface CommonShareConfOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {


        boolean hasShareType();


        ResClientShareType getShareType();


        boolean hasParamNum();


        int getParamNum();


        java.util.List<Integer> getParamsList();


        int getParamsCount();


        int getParams(int index);


        boolean hasShareImage1();


        String getShareImage1();


        com.google.protobuf.ByteString
        getShareImage1Bytes();


        boolean hasShareImage2();


        String getShareImage2();


        com.google.protobuf.ByteString
        getShareImage2Bytes();


        boolean hasShareImage3();


        String getShareImage3();


        com.google.protobuf.ByteString
        getShareImage3Bytes();
    }


    /**
     * Wraps any number of CommonShareConf records as repeated field 1. There are no singular
     * fields, so no presence bits exist and the list is present exactly when non-empty.
     */
    public static
    final class CommonShareConfList extends
            GeneratedMessageLite<
                    CommonShareConfList, CommonShareConfList.Builder> implements
            CommonShareConfListOrBuilder {
        private CommonShareConfList() {
            // Begins with the shared empty list, which is replaced by a modifiable copy on first
            // write.
            listData_ = emptyProtobufList();
        }

        public static final int LIST_DATA_FIELD_NUMBER = 1;
        /**
         * Either the shared empty list or a list frozen by MAKE_IMMUTABLE; change it only after
         * ensureListDataIsMutable.
         */
        private Internal.ProtobufList<CommonShareConf> listData_;


        public java.util.List<CommonShareConf> getListDataList() {
            // Returns the backing list itself; on a built message that list has been frozen by
            // MAKE_IMMUTABLE.
            return listData_;
        }


        public java.util.List<? extends CommonShareConfOrBuilder>
        getListDataOrBuilderList() {
            // The same list object, exposed with the read-only element type.
            return listData_;
        }


        public int getListDataCount() {
            return listData_.size();
        }


        public CommonShareConf getListData(int index) {
            return listData_.get(index);
        }


        public CommonShareConfOrBuilder getListDataOrBuilder(
                int index) {
            return listData_.get(index);
        }

        /**
         * Replaces a frozen list with a modifiable copy, so lists shared with built messages or
         * with the empty default are not changed.
         */
        private void ensureListDataIsMutable() {
            if (!listData_.isModifiable()) {
                listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
            }
        }

        /**
         * Rejects null before copying, and replaces an existing position only; the index must
         * already exist.
         */
        private void setListData(
                int index, CommonShareConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }

        /**
         * Stores builderForValue.build() rather than the builder, so later edits to that builder
         * do not reach this list.
         */
        private void setListData(
                int index, CommonShareConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }

        /**
         * Appends at the end after rejecting null.
         */
        private void addListData(CommonShareConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }

        /**
         * Inserts at the index and shifts later elements up by one; the index may equal the
         * current size.
         */
        private void addListData(
                int index, CommonShareConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }

        /**
         * Appends a snapshot taken from the builder at the time of the call.
         */
        private void addListData(
                CommonShareConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }

        private void addListData(
                int index, CommonShareConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }

        /**
         * Appends all values in iteration order through the library's bulk-add helper.
         */
        private void addAllListData(
                Iterable<? extends CommonShareConf> values) {
            ensureListDataIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, listData_);
        }

        /**
         * Swaps in the shared empty list rather than clearing the old list, which another message
         * may still hold.
         */
        private void clearListData() {
            listData_ = emptyProtobufList();
        }

        /**
         * Removes one element and shifts later ones down, so later indices drop by one.
         */
        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }


        /**
         * Writes each record as length-delimited field 1 in list order; with an empty list only
         * the unknown fields are written.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Memoised like CommonShareConf's size. Each element costs one tag byte, a varint length
         * and the element's own size: a record whose encoding takes 5 bytes adds 1 + 1 + 5 = 7.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < listData_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, listData_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parse overload delegates to the library with DEFAULT_INSTANCE; malformed input is
         * reported as InvalidProtocolBufferException.
         */
        public static CommonShareConfList parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CommonShareConfList parseFrom(
                com.google.protobuf.ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CommonShareConfList parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CommonShareConfList parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CommonShareConfList parseFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CommonShareConfList parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed list from a stream that may hold several in a row; returns
         * null if the stream is already at its end.
         */
        public static CommonShareConfList parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static CommonShareConfList parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CommonShareConfList parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CommonShareConfList parseFrom(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }


        /**
         * Begins from the frozen default; the first mutation makes the builder's private copy.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }


        public static Builder newBuilder(CommonShareConfList prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }


        /**
         * Builder for the list. Every mutator copies the instance first, so a list returned by an
         * earlier build keeps its contents.
         */
        public static


        final


        class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CommonShareConfList, Builder> implements
                CommonShareConfListOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            public java.util.List<CommonShareConf> getListDataList() {
                // Read-only view, so changes must go through the builder methods that copy first.
                return java.util.Collections.unmodifiableList(
                        instance.getListDataList());
            }


            public int getListDataCount() {
                return instance.getListDataCount();
            }


            public CommonShareConf getListData(int index) {
                return instance.getListData(index);
            }


            /**
             * After the copy, the instance's setter rejects null and requires an existing index.
             */
            public Builder setListData(
                    int index, CommonShareConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }


            public Builder setListData(
                    int index, CommonShareConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }


            public Builder addListData(CommonShareConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }


            public Builder addListData(
                    int index, CommonShareConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }


            public Builder addListData(
                    CommonShareConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }


            public Builder addListData(
                    int index, CommonShareConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }


            /**
             * Appends every value after the copy, keeping iteration order.
             */
            public Builder addAllListData(
                    Iterable<? extends CommonShareConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }


            public Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }


            /**
             * Index must exist; later elements shift down by one.
             */
            public Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }
        }


        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CommonShareConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the record list; the records inside were already frozen when they
                    // were built or parsed.
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CommonShareConfList other = (CommonShareConfList) arg1;
                    // Under the merge visitor, the other message's records are added to this
                    // message's list.
                    listData_ = visitor.visitList(listData_, other.listData_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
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
                                // Field 1, length-delimited. readMessage parses one nested
                                // CommonShareConf within its length prefix, and each occurrence is
                                // appended, so record order on the wire is kept.
                                case 10: {
                                    if (!listData_.isModifiable()) {
                                        listData_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(
                                            input.readMessage(CommonShareConf.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Wraps the parse error with this partly filled list attached, since
                        // dynamicMethod cannot throw checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Successful parsing falls through here; the results are in this instance, not
                    // in the returned default.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy double-checked creation of the one parser, guarded by the class lock
                    // and published through the volatile field.
                    if (PARSER == null) {
                        synchronized (CommonShareConfList.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<CommonShareConfList>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        public static CommonShareConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<CommonShareConfList> PARSER;

        private static


        final CommonShareConfList DEFAULT_INSTANCE;

        static {
            // Built and frozen during class initialisation, so it exists before any builder or
            // parser refers to it.
            DEFAULT_INSTANCE = new CommonShareConfList();
            DEFAULT_INSTANCE.makeImmutable();
        }


        public static com.google.protobuf.Parser<CommonShareConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Read-only view shared by CommonShareConfList and its Builder.
     */
    public
    interface CommonShareConfListOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {


        java.util.List<CommonShareConf>
        getListDataList();


        CommonShareConf getListData(int index);


        int getListDataCount();
    }


    /**
     * One single-game share record with seven singular fields under presence bits 0x01 to 0x40:
     * id, result, type, lowerLimit, upperLimit, content and level. All are ints except content.
     * Mutators are private and reached through Builder.
     */
    public static
    final class SingleGameShareConf extends
            GeneratedMessageLite<
                    SingleGameShareConf, SingleGameShareConf.Builder> implements
            SingleGameShareConfOrBuilder {
        private SingleGameShareConf() {
            // Only content_ needs an explicit default; the int fields start at Java's 0.
            content_ = "";
        }

        /**
         * Bits: 0x01 id, 0x02 result, 0x04 type, 0x08 lowerLimit, 0x10 upperLimit, 0x20 content,
         * 0x40 level. A field is written exactly when its bit is set, whatever its value.
         */
        private int bitField0_;
        public static final int ID_FIELD_NUMBER = 1;
        private int id_;


        public boolean hasId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }


        public int getId() {
            return id_;
        }


        /**
         * Sets the presence bit even for 0, so an explicit 0 is still serialised.
         */
        private void setId(int value) {
            bitField0_ |= 0x00000001;
            id_ = value;
        }


        /**
         * Clears the bit and resets to 0; hasId then reports false.
         */
        private void clearId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            id_ = 0;
        }

        public static final int RESULT_FIELD_NUMBER = 2;
        /**
         * A raw int; nothing here checks it against an enum, so any int32 value round-trips
         * unchanged.
         */
        private int result_;


        public boolean hasResult() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }


        public int getResult() {
            return result_;
        }


        private void setResult(int value) {
            bitField0_ |= 0x00000002;
            result_ = value;
        }


        private void clearResult() {
            bitField0_ = (bitField0_ & ~0x00000002);
            result_ = 0;
        }

        public static final int TYPE_FIELD_NUMBER = 3;
        /**
         * A raw int with no range check; any int32 value is accepted and serialised as given.
         */
        private int type_;


        public boolean hasType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }


        public int getType() {
            return type_;
        }


        private void setType(int value) {
            bitField0_ |= 0x00000004;
            type_ = value;
        }


        private void clearType() {
            bitField0_ = (bitField0_ & ~0x00000004);
            type_ = 0;
        }

        public static final int LOWER_LIMIT_FIELD_NUMBER = 4;
        /**
         * Stored independently of upperLimit_; nothing here checks that lowerLimit_ is at most
         * upperLimit_.
         */
        private int lowerLimit_;


        public boolean hasLowerLimit() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }


        public int getLowerLimit() {
            return lowerLimit_;
        }


        private void setLowerLimit(int value) {
            bitField0_ |= 0x00000008;
            lowerLimit_ = value;
        }


        private void clearLowerLimit() {
            bitField0_ = (bitField0_ & ~0x00000008);
            lowerLimit_ = 0;
        }

        public static final int UPPER_LIMIT_FIELD_NUMBER = 5;
        /**
         * No relation to lowerLimit_ is enforced here; each limit has its own presence bit and may
         * be set alone.
         */
        private int upperLimit_;


        public boolean hasUpperLimit() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }


        public int getUpperLimit() {
            return upperLimit_;
        }


        private void setUpperLimit(int value) {
            bitField0_ |= 0x00000010;
            upperLimit_ = value;
        }


        private void clearUpperLimit() {
            bitField0_ = (bitField0_ & ~0x00000010);
            upperLimit_ = 0;
        }

        public static final int CONTENT_FIELD_NUMBER = 6;
        /**
         * Never null: the constructor sets it and both setters reject null.
         */
        private String content_;


        public boolean hasContent() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }


        public String getContent() {
            return content_;
        }


        public com.google.protobuf.ByteString
        getContentBytes() {
            // Encodes content_ to UTF-8 anew on each call.
            return com.google.protobuf.ByteString.copyFromUtf8(content_);
        }


        /**
         * Rejects null before setting bit 0x20, so a failed call changes nothing.
         */
        private void setContent(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000020;
            content_ = value;
        }


        /**
         * Restores the default instance's content and clears bit 0x20.
         */
        private void clearContent() {
            bitField0_ = (bitField0_ & ~0x00000020);
            content_ = getDefaultInstance().getContent();
        }


        /**
         * Stores the UTF-8 decoding of the bytes; writeTo re-encodes the resulting String.
         */
        private void setContentBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000020;
            content_ = value.toStringUtf8();
        }

        public static final int LEVEL_FIELD_NUMBER = 7;
        /**
         * Field 7, under bit 0x40, the highest bit this message uses.
         */
        private int level_;


        public boolean hasLevel() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }


        public int getLevel() {
            return level_;
        }


        private void setLevel(int value) {
            bitField0_ |= 0x00000040;
            level_ = value;
        }


        private void clearLevel() {
            bitField0_ = (bitField0_ & ~0x00000040);
            level_ = 0;
        }


        /**
         * Writes the set fields in number order 1 to 7, then the unknown fields; getSerializedSize
         * must count the same bytes.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, result_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, type_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, lowerLimit_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, upperLimit_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeString(6, getContent());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt32(7, level_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Memoised in memoizedSerializedSize, with -1 meaning not yet computed. With only id = 1
         * and level = 3 set, the size is a tag byte plus a value byte for each, so 4.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(2, result_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(3, type_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(4, lowerLimit_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(5, upperLimit_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getContent());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(7, level_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * All parse overloads delegate to the library with DEFAULT_INSTANCE and end in
         * MERGE_FROM_STREAM.
         */
        public static SingleGameShareConf parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SingleGameShareConf parseFrom(
                com.google.protobuf.ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SingleGameShareConf parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SingleGameShareConf parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SingleGameShareConf parseFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static SingleGameShareConf parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed record; returns null if the stream is already at its end.
         */
        public static SingleGameShareConf parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SingleGameShareConf parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SingleGameShareConf parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static SingleGameShareConf parseFrom(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }


        /**
         * Starts from the frozen default; the Builder copies before its first change.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }


        public static Builder newBuilder(SingleGameShareConf prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }


        /**
         * Builder for SingleGameShareConf. Each mutator calls copyOnWrite and then the matching
         * private setter, so earlier built messages keep their values.
         */
        public static


        final


        class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        SingleGameShareConf, Builder> implements
                SingleGameShareConfOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            public boolean hasId() {
                return instance.hasId();
            }


            public int getId() {
                return instance.getId();
            }


            public Builder setId(int value) {
                copyOnWrite();
                instance.setId(value);
                return this;
            }


            public Builder clearId() {
                copyOnWrite();
                instance.clearId();
                return this;
            }


            public boolean hasResult() {
                return instance.hasResult();
            }


            public int getResult() {
                return instance.getResult();
            }


            public Builder setResult(int value) {
                copyOnWrite();
                instance.setResult(value);
                return this;
            }


            public Builder clearResult() {
                copyOnWrite();
                instance.clearResult();
                return this;
            }


            public boolean hasType() {
                return instance.hasType();
            }


            public int getType() {
                return instance.getType();
            }


            public Builder setType(int value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }


            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }


            public boolean hasLowerLimit() {
                return instance.hasLowerLimit();
            }


            public int getLowerLimit() {
                return instance.getLowerLimit();
            }


            public Builder setLowerLimit(int value) {
                copyOnWrite();
                instance.setLowerLimit(value);
                return this;
            }


            public Builder clearLowerLimit() {
                copyOnWrite();
                instance.clearLowerLimit();
                return this;
            }


            public boolean hasUpperLimit() {
                return instance.hasUpperLimit();
            }


            public int getUpperLimit() {
                return instance.getUpperLimit();
            }


            public Builder setUpperLimit(int value) {
                copyOnWrite();
                instance.setUpperLimit(value);
                return this;
            }


            public Builder clearUpperLimit() {
                copyOnWrite();
                instance.clearUpperLimit();
                return this;
            }


            public boolean hasContent() {
                return instance.hasContent();
            }


            public String getContent() {
                return instance.getContent();
            }


            public com.google.protobuf.ByteString
            getContentBytes() {
                return instance.getContentBytes();
            }


            /**
             * A null argument throws from the instance setter after the copy, leaving the values
             * unchanged.
             */
            public Builder setContent(
                    String value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }


            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
                return this;
            }


            public Builder setContentBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setContentBytes(value);
                return this;
            }


            public boolean hasLevel() {
                return instance.hasLevel();
            }


            public int getLevel() {
                return instance.getLevel();
            }


            public Builder setLevel(int value) {
                copyOnWrite();
                instance.setLevel(value);
                return this;
            }


            public Builder clearLevel() {
                copyOnWrite();
                instance.clearLevel();
                return this;
            }
        }


        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SingleGameShareConf();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze: every field is an int or a String.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Each field is merged through the visitor with both presence flags. Under the
                // merge visitor, other's set fields win, and the presence bits are then OR-ed so
                // the union of set fields is serialised.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SingleGameShareConf other = (SingleGameShareConf) arg1;
                    id_ = visitor.visitInt(hasId(), id_,
                            other.hasId(), other.id_);
                    result_ = visitor.visitInt(hasResult(), result_,
                            other.hasResult(), other.result_);
                    type_ = visitor.visitInt(hasType(), type_,
                            other.hasType(), other.type_);
                    lowerLimit_ = visitor.visitInt(hasLowerLimit(), lowerLimit_,
                            other.hasLowerLimit(), other.lowerLimit_);
                    upperLimit_ = visitor.visitInt(hasUpperLimit(), upperLimit_,
                            other.hasUpperLimit(), other.upperLimit_);
                    content_ = visitor.visitString(hasContent(), content_,
                            other.hasContent(), other.content_);
                    level_ = visitor.visitInt(hasLevel(), level_,
                            other.hasLevel(), other.level_);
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
                    try {
                        boolean done = false;
                        while (!done) {
                            // Tags 8, 16, 24, 32, 40 and 56 are varint fields 1 to 5 and 7, and 50
                            // is field 6 as length-delimited. A repeated tag overwrites the
                            // earlier value.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tags not listed, including field numbers above 7 or wire types
                                // that don't match, go to the unknown fields and are re-emitted by
                                // writeTo.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    id_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    result_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    type_ = input.readInt32();
                                    break;
                                }
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    lowerLimit_ = input.readInt32();
                                    break;
                                }
                                case 40: {
                                    bitField0_ |= 0x00000010;
                                    upperLimit_ = input.readInt32();
                                    break;
                                }
                                // The string is read before bit 0x20 is set, so a read that throws
                                // leaves the field marked absent.
                                case 50: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000020;
                                    content_ = s;
                                    break;
                                }
                                case 56: {
                                    bitField0_ |= 0x00000040;
                                    level_ = input.readInt32();
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Wrapped because dynamicMethod declares no checked exceptions; the partly
                        // filled message travels with the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Reached after a successful parse by fall-through; the parsed values are in
                    // this instance.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation of the shared parser under the class lock.
                    if (PARSER == null) {
                        synchronized (SingleGameShareConf.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SingleGameShareConf>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        public static SingleGameShareConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<SingleGameShareConf> PARSER;

        private static


        final SingleGameShareConf DEFAULT_INSTANCE;

        static {
            // Created and frozen during class initialisation, before any builder or parser uses
            // it.
            DEFAULT_INSTANCE = new SingleGameShareConf();
            DEFAULT_INSTANCE.makeImmutable();
        }


        public static com.google.protobuf.Parser<SingleGameShareConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Read-only view shared by SingleGameShareConf and its Builder.
     */
    public
    interface SingleGameShareConfOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {


        boolean hasId();


        int getId();


        boolean hasResult();


        int getResult();


        boolean hasType();


        int getType();


        boolean hasLowerLimit();


        int getLowerLimit();


        boolean hasUpperLimit();


        int getUpperLimit();


        boolean hasContent();


        String getContent();


        com.google.protobuf.ByteString
        getContentBytes();


        boolean hasLevel();


        int getLevel();
    }


    /**
     * Wraps any number of SingleGameShareConf records as repeated field 1, mirroring
     * CommonShareConfList. It has no presence bits, since there are no singular fields.
     */
    public static
    final class SingleGameShareConfList extends
            GeneratedMessageLite<
                    SingleGameShareConfList, SingleGameShareConfList.Builder> implements
            SingleGameShareConfListOrBuilder {
        private SingleGameShareConfList() {
            listData_ = emptyProtobufList();
        }

        public static final int LIST_DATA_FIELD_NUMBER = 1;
        /**
         * Either the shared empty list or a frozen list; mutate only after
         * ensureListDataIsMutable.
         */
        private Internal.ProtobufList<SingleGameShareConf> listData_;


        public java.util.List<SingleGameShareConf> getListDataList() {
            return listData_;
        }


        public java.util.List<? extends SingleGameShareConfOrBuilder>
        getListDataOrBuilderList() {
            return listData_;
        }


        public int getListDataCount() {
            return listData_.size();
        }


        public SingleGameShareConf getListData(int index) {
            return listData_.get(index);
        }


        public SingleGameShareConfOrBuilder getListDataOrBuilder(
                int index) {
            return listData_.get(index);
        }

        /**
         * Copies a frozen list before the first change, so built messages and the shared empty
         * list are not altered.
         */
        private void ensureListDataIsMutable() {
            if (!listData_.isModifiable()) {
                listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
            }
        }

        private void setListData(
                int index, SingleGameShareConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }

        /**
         * Stores a snapshot built from the builder; later edits to that builder do not reach this
         * list.
         */
        private void setListData(
                int index, SingleGameShareConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }

        private void addListData(SingleGameShareConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }

        /**
         * Rejects null, then inserts at the index, shifting later records up.
         */
        private void addListData(
                int index, SingleGameShareConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }

        private void addListData(
                SingleGameShareConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }

        private void addListData(
                int index, SingleGameShareConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }

        private void addAllListData(
                Iterable<? extends SingleGameShareConf> values) {
            ensureListDataIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, listData_);
        }

        /**
         * Replaces the list with the shared empty one instead of clearing the old list in place.
         */
        private void clearListData() {
            listData_ = emptyProtobufList();
        }

        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }


        /**
         * Each record is written as its own length-delimited field 1, in list order, followed by
         * the unknown fields.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Memoised; each record adds a one-byte tag, its varint length and its own encoded size.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < listData_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, listData_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static SingleGameShareConfList parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SingleGameShareConfList parseFrom(
                com.google.protobuf.ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SingleGameShareConfList parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SingleGameShareConfList parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SingleGameShareConfList parseFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static SingleGameShareConfList parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed list from a stream; returns null if the stream is already at
         * its end.
         */
        public static SingleGameShareConfList parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SingleGameShareConfList parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SingleGameShareConfList parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static SingleGameShareConfList parseFrom(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }


        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }


        public static Builder newBuilder(SingleGameShareConfList prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }


        /**
         * Builder for the list; every mutator copies first, so earlier built lists keep their
         * contents.
         */
        public static


        final


        class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        SingleGameShareConfList, Builder> implements
                SingleGameShareConfListOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            public java.util.List<SingleGameShareConf> getListDataList() {
                // Read-only view; use the builder mutators to change the records.
                return java.util.Collections.unmodifiableList(
                        instance.getListDataList());
            }


            public int getListDataCount() {
                return instance.getListDataCount();
            }


            public SingleGameShareConf getListData(int index) {
                return instance.getListData(index);
            }


            public Builder setListData(
                    int index, SingleGameShareConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }


            public Builder setListData(
                    int index, SingleGameShareConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }


            public Builder addListData(SingleGameShareConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }


            public Builder addListData(
                    int index, SingleGameShareConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }


            public Builder addListData(
                    SingleGameShareConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }


            public Builder addListData(
                    int index, SingleGameShareConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }


            public Builder addAllListData(
                    Iterable<? extends SingleGameShareConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }


            public Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }


            /**
             * Index must exist; later records shift down by one.
             */
            public Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }
        }


        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SingleGameShareConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the record list; the records inside were frozen when built or
                    // parsed.
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SingleGameShareConfList other = (SingleGameShareConfList) arg1;
                    listData_ = visitor.visitList(listData_, other.listData_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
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
                                // Each tag 10 parses one nested SingleGameShareConf within its
                                // length prefix and appends it, keeping wire order.
                                case 10: {
                                    if (!listData_.isModifiable()) {
                                        listData_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(
                                            input.readMessage(SingleGameShareConf.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Wraps the parse error with the partly filled list attached, because
                        // dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy double-checked creation of the single parser, published through the
                    // volatile field.
                    if (PARSER == null) {
                        synchronized (SingleGameShareConfList.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SingleGameShareConfList>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        public static SingleGameShareConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<SingleGameShareConfList> PARSER;

        private static


        final SingleGameShareConfList DEFAULT_INSTANCE;

        static {
            // Built and frozen during class initialisation, before the first builder or parse.
            DEFAULT_INSTANCE = new SingleGameShareConfList();
            DEFAULT_INSTANCE.makeImmutable();
        }


        public static com.google.protobuf.Parser<SingleGameShareConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public
    interface SingleGameShareConfListOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {


        java.util.List<SingleGameShareConf>
        getListDataList();


        SingleGameShareConf getListData(int index);


        int getListDataCount();
    }


    /**
     * No extensions are declared in these types, so nothing is added to the registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

}
