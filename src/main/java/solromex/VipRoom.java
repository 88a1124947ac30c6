/*
 * Defines protobuf-lite message types for room, flag and player records, a list wrapper for each
 * record type, and the two-value kVipFlag enum. Each record keeps its optional scalars in private
 * fields, with one presence bit each in bitField0_, and keeps repeated values in library lists
 * that are frozen once a message is built. Changes go through a nested Builder, which copies on
 * write and then calls the record's private setters. Bytes come in through the static parseFrom
 * overloads, which hand DEFAULT_INSTANCE to the runtime; the runtime then calls back into
 * dynamicMethod, whose MERGE_FROM_STREAM case reads tags into a fresh instance. Bytes go out
 * through writeTo, which emits set fields in field-number order, and getSerializedSize, which
 * caches its total; each list wrapper nests whole records as length-delimited entries of field 1.
 */
package solromex;

/**
 * Serves only as a namespace for the nested message, builder and enum types; its private
 * constructor stops anyone from creating an instance.
 */
public final class VipRoom {
  private VipRoom() {}
  /**
   * Adds nothing to the registry: none of the nested messages declares an extension, so there is
   * nothing to register and a call leaves the registry as it was.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Two constants numbered 1 and 2, which the runtime can look up by wire number through EnumLite;
   * no constant owns number 0, so a zero taken from anywhere has no matching constant.
   */
  public enum kVipFlag
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>VIP_FLAG_GOD = 1;</code>
     */
    VIP_FLAG_GOD(1),
    /**
     * <code>VIP_FLAG_BEAUTY = 2;</code>
     */
    VIP_FLAG_BEAUTY(2),
    ;

    /**
     * <code>VIP_FLAG_GOD = 1;</code>
     */
    public static final int VIP_FLAG_GOD_VALUE = 1;
    /**
     * <code>VIP_FLAG_BEAUTY = 2;</code>
     */
    public static final int VIP_FLAG_BEAUTY_VALUE = 2;


    /**
     * Returns the number fixed in the constructor, for example 2 for VIP_FLAG_BEAUTY; forNumber
     * maps the same number back to the constant, so the two calls round-trip.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static kVipFlag valueOf(int value) {
      // Kept as a deprecated alias that forwards unchanged, so it also returns null for numbers
      // without a constant, unlike Enum.valueOf(String), which throws.
      return forNumber(value);
    }

    /**
     * Resolves a wire number with a switch over the two known values; anything else, such as 0, 3
     * or -1, reaches the default branch and yields null, so every caller must handle null rather
     * than expect an exception.
     */
    public static kVipFlag forNumber(int value) {
      switch (value) {
        case 1: return VIP_FLAG_GOD;
        case 2: return VIP_FLAG_BEAUTY;
        default: return null;
      }
    }

    /**
     * Gives the runtime the shared lookup object declared below, so callers that need a
     * number-to-constant map get this single instance rather than a new one on each call.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<kVipFlag>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Anonymous map built once when the enum class loads; its only lookup forwards to forNumber,
     * so it reports unknown numbers as null in exactly the same way.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        kVipFlag> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<kVipFlag>() {
            @Override
            public kVipFlag findValueByNumber(int number) {
              return kVipFlag.forNumber(number);
            }
          };

    /**
     * Wire number of the constant; it is final and assigned once in the constructor, so getNumber
     * returns the same value for the constant's whole life.
     */
    private final int value;

    private kVipFlag(int value) {
      this.value = value;
    }
  }

  /**
   * Record message with six optional fields numbered 1 to 6: a 32-bit signed id, an unsigned
   * 64-bit vip_uid held in a Java long, area, the sologan string, roomsvr_id and run_env. Reads go
   * through the public getters; writes go only through Builder, which calls the private setters
   * below.
   */
  public static final class VipRoomConf extends
      com.google.protobuf.GeneratedMessageLite<
          VipRoomConf, VipRoomConf.Builder> implements
      VipRoomConfOrBuilder {
    /**
     * Gives sologan_ a non-null starting value, in line with the null checks in the setters, so
     * getSologan, getSologanBytes and the write and size paths never receive null; the numeric
     * fields keep Java's zero defaults.
     */
    private VipRoomConf() {
      sologan_ = "";
    }
    /**
     * Presence mask with one bit per optional field, in field order: 0x01 id, 0x02 vip_uid, 0x04
     * area, 0x08 sologan, 0x10 roomsvr_id, 0x20 run_env. A field counts as set only while its bit
     * is on, even when its value equals the default, and only set fields are written or sized.
     */
    private int bitField0_;
    /**
     * Field numbers are the keys on the wire; changing one would make the tag cases in
     * MERGE_FROM_STREAM and the numbers passed in writeTo stop matching data already encoded with
     * the old number.
     */
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    /**
     * <code>optional int32 id = 1;</code>
     */
    @java.lang.Override
    public boolean hasId() {
      // Tests only the presence bit. getId yields 0 both for an unset field and for one explicitly
      // set to 0, so this method is how callers tell the two apart.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    @java.lang.Override
    public int getId() {
      return id_;
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    private void setId(int value) {
      // Turns the presence bit on before storing, so setId(0) still counts as set and is later
      // written as 2 bytes (tag 8, value 0) instead of nothing.
      bitField0_ |= 0x00000001;
      id_ = value;
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    private void clearId() {
      // Masks the bit off, for example 0x07 & ~0x01 = 0x06, and puts the value back to 0 so a
      // cleared field reads the same as one never set.
      bitField0_ = (bitField0_ & ~0x00000001);
      id_ = 0;
    }

    public static final int VIP_UID_FIELD_NUMBER = 2;
    /**
     * Unsigned 64-bit field kept in a signed long: values of 2^63 and above come back negative
     * through getVipUid, while the bytes on the wire are unchanged.
     */
    private long vipUid_;
    /**
     * <code>optional uint64 vip_uid = 2;</code>
     */
    @java.lang.Override
    public boolean hasVipUid() {
      // Checks bit 0x02 alone; a stored 0 with the bit on still reports true.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional uint64 vip_uid = 2;</code>
     */
    @java.lang.Override
    public long getVipUid() {
      return vipUid_;
    }
    /**
     * <code>optional uint64 vip_uid = 2;</code>
     */
    private void setVipUid(long value) {
      // Accepts any long. A negative argument stands for an unsigned value of 2^63 or more and is
      // encoded as a 10-byte varint.
      bitField0_ |= 0x00000002;
      vipUid_ = value;
    }
    /**
     * <code>optional uint64 vip_uid = 2;</code>
     */
    private void clearVipUid() {
      // Turns off bit 0x02 and zeroes the value, so a cleared vip_uid is neither written nor
      // counted by getSerializedSize.
      bitField0_ = (bitField0_ & ~0x00000002);
      vipUid_ = 0L;
    }

    public static final int AREA_FIELD_NUMBER = 3;
    private int area_;
    /**
     * <code>optional int32 area = 3;</code>
     */
    @java.lang.Override
    public boolean hasArea() {
      // Bit 0x04 is the presence flag for area; the value alone cannot show whether area was ever
      // set.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional int32 area = 3;</code>
     */
    @java.lang.Override
    public int getArea() {
      return area_;
    }
    /**
     * <code>optional int32 area = 3;</code>
     */
    private void setArea(int value) {
      // Marks presence first, as setId does. Negative areas are allowed but take 10 bytes each on
      // the wire, because int32 varints are sign-extended to 64 bits.
      bitField0_ |= 0x00000004;
      area_ = value;
    }
    /**
     * <code>optional int32 area = 3;</code>
     */
    private void clearArea() {
      // Returns area to the unset state by turning off bit 0x04 and zeroing the value.
      bitField0_ = (bitField0_ & ~0x00000004);
      area_ = 0;
    }

    public static final int SOLOGAN_FIELD_NUMBER = 4;
    /**
     * Held as a decoded Java String. The UTF-8 form is not cached; getSologanBytes and the writers
     * rebuild it each time they need it.
     */
    private java.lang.String sologan_;
    /**
     * <code>optional string sologan = 4;</code>
     */
    @java.lang.Override
    public boolean hasSologan() {
      // Presence comes from bit 0x08, not from the text, so a string explicitly set to the same
      // value the default holds still reports true and is written.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string sologan = 4;</code>
     */
    @java.lang.Override
    public java.lang.String getSologan() {
      return sologan_;
    }
    /**
     * <code>optional string sologan = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSologanBytes() {
      // Encodes the current text to UTF-8 on every call and returns a new ByteString. ASCII
      // characters take one byte each and others take two to four, so "abc" gives 3 bytes.
      return com.google.protobuf.ByteString.copyFromUtf8(sologan_);
    }
    /**
     * <code>optional string sologan = 4;</code>
     */
    private void setSologan(
        java.lang.String value) {
      // Null is refused before any state changes. This keeps sologan_ non-null, which writeTo
      // relies on when it calls getSologan.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      sologan_ = value;
    }
    /**
     * <code>optional string sologan = 4;</code>
     */
    private void clearSologan() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Restores whatever the default instance holds instead of writing a literal, so a cleared
      // field always matches a freshly built message.
      sologan_ = getDefaultInstance().getSologan();
    }
    /**
     * <code>optional string sologan = 4;</code>
     */
    private void setSologanBytes(
        com.google.protobuf.ByteString value) {
      // Same null rule as setSologan: a null ByteString throws before the presence bit is touched.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      // Decodes the bytes as UTF-8. Malformed sequences become replacement characters instead of
      // raising an error, so arbitrary bytes passed here may not come back unchanged from
      // getSologanBytes.
      sologan_ = value.toStringUtf8();
    }

    public static final int ROOMSVR_ID_FIELD_NUMBER = 5;
    private int roomsvrId_;
    /**
     * <code>optional int32 roomsvr_id = 5;</code>
     */
    @java.lang.Override
    public boolean hasRoomsvrId() {
      // Bit 0x10, set by setRoomsvrId, by a merge, or by tag 40 during parsing.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional int32 roomsvr_id = 5;</code>
     */
    @java.lang.Override
    public int getRoomsvrId() {
      return roomsvrId_;
    }
    /**
     * <code>optional int32 roomsvr_id = 5;</code>
     */
    private void setRoomsvrId(int value) {
      // Stores any signed 32-bit value; as with the other int32 fields, negatives are legal but
      // encode in 10 bytes.
      bitField0_ |= 0x00000010;
      roomsvrId_ = value;
    }
    /**
     * <code>optional int32 roomsvr_id = 5;</code>
     */
    private void clearRoomsvrId() {
      bitField0_ = (bitField0_ & ~0x00000010);
      roomsvrId_ = 0;
    }

    public static final int RUN_ENV_FIELD_NUMBER = 6;
    private int runEnv_;
    /**
     * <code>optional int32 run_env = 6;</code>
     */
    @java.lang.Override
    public boolean hasRunEnv() {
      // Bit 0x20 is the highest bit this message uses. Bits above it are never set, because merges
      // only OR in the bits of another VipRoomConf.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional int32 run_env = 6;</code>
     */
    @java.lang.Override
    public int getRunEnv() {
      return runEnv_;
    }
    /**
     * <code>optional int32 run_env = 6;</code>
     */
    private void setRunEnv(int value) {
      bitField0_ |= 0x00000020;
      runEnv_ = value;
    }
    /**
     * <code>optional int32 run_env = 6;</code>
     */
    private void clearRunEnv() {
      bitField0_ = (bitField0_ & ~0x00000020);
      runEnv_ = 0;
    }

    /**
     * Writes each set field as a tag and value in ascending field number, then the unknown fields
     * kept from parsing, so data for fields this class does not know is passed on. Its order and
     * conditions must stay in step with getSerializedSize, which callers use to size the output.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // The same bit tests as the hasX methods decide what is emitted; an unset field adds no
      // bytes at all, not even a zero.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Example: id_ = 5 becomes tag byte 8 (field 1 << 3, varint type 0) followed by byte 5.
        output.writeInt32(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // writeUInt64 treats the long as unsigned, so -1 is sent as 2^64 - 1 in ten bytes rather
        // than rejected.
        output.writeUInt64(2, vipUid_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, area_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Goes through getSologan and writes tag 34 (4 << 3 | 2), then a length varint, then the
        // UTF-8 bytes.
        output.writeString(4, getSologan());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, roomsvrId_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, runEnv_);
      }
      // Re-emits the tags MERGE_FROM_STREAM could not match. They come after all known fields, so
      // their original position relative to the known fields is not kept.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      // memoizedSerializedSize holds -1 until the first call computes a total; after that the
      // cached value is returned at once.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each branch mirrors one branch of writeTo, with the same bit test and field number. If the
      // two drift apart, the declared size no longer matches the bytes written.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeInt32Size counts the tag plus the varint: id_ = 5 gives 1 + 1 = 2 bytes, id_ =
        // 300 gives 1 + 2 = 3, and any negative id_ gives 1 + 10 = 11 because int32 varints are
        // sign-extended to 64 bits.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Unsigned varint: 127 fits in one value byte, 128 needs two and a negative long needs
        // ten, each plus one tag byte.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(2, vipUid_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, area_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Tag, length varint and UTF-8 bytes: a 5-byte string costs 1 + 1 + 5 = 7, and a string
        // longer than 127 bytes needs a two-byte length.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getSologan());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, roomsvrId_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, runEnv_);
      }
      // Adds the retained unknown fields, matching the final call in writeTo.
      size += unknownFields.getSerializedSize();
      // Caches the total so later calls, such as when a list wrapper sizes this record as an
      // entry, skip the recount.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Like the other parseFrom overloads, passes DEFAULT_INSTANCE to the runtime, which creates a
     * new instance through dynamicMethod and fills it through MERGE_FROM_STREAM; malformed input
     * surfaces as InvalidProtocolBufferException.
     */
    public static solromex.VipRoom.VipRoomConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed on to MERGE_FROM_STREAM, but this message reads no extension with it,
     * so it does not change the result here.
     */
    public static solromex.VipRoom.VipRoomConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Parses the whole array as exactly one message; bytes after a complete set of fields are read
     * as more fields, not ignored.
     */
    public static solromex.VipRoom.VipRoomConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.VipRoomConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message, so it cannot pull several messages in a row out
     * of one stream; parseDelimitedFrom does that.
     */
    public static solromex.VipRoom.VipRoomConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.VipRoomConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length first and then exactly that many bytes, so several messages can follow
     * one another in one stream; it returns null if the stream is already at its end.
     */
    public static solromex.VipRoom.VipRoomConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.VipRoomConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Parses from an already wrapped CodedInputStream, starting at its current position and
     * reading to its end or current limit.
     */
    public static solromex.VipRoom.VipRoomConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.VipRoomConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the default instance, so a new builder has every presence bit off and the
     * default string.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype into an empty builder: fields set in the prototype are copied along
     * with their bits, and unset ones stay unset.
     */
    public static Builder newBuilder(solromex.VipRoom.VipRoomConf prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for VipRoomConf that wraps a private instance managed by the runtime. Each
     * setter calls copyOnWrite first, so a message already returned by build() keeps its values,
     * then delegates to the message's private setter and returns this for chaining.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.VipRoom.VipRoomConf, Builder> implements
        solromex.VipRoom.VipRoomConfOrBuilder {
      /**
       * Begins by pointing at the shared DEFAULT_INSTANCE; the first copyOnWrite swaps in a
       * private mutable copy, so the default itself is never changed.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 id = 1;</code>
       */
      @java.lang.Override
      public boolean hasId() {
        // Reads go straight to the current instance without copying, so querying a builder never
        // detaches it from a message it has built.
        return instance.hasId();
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      @java.lang.Override
      public int getId() {
        return instance.getId();
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      public Builder setId(int value) {
        // copyOnWrite has to come before the write; without it, a setter could change a message
        // that build() has already handed out.
        copyOnWrite();
        instance.setId(value);
        return this;
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      public Builder clearId() {
        // Clearing follows the same copy-then-change order as setting and also returns the
        // builder.
        copyOnWrite();
        instance.clearId();
        return this;
      }

      /**
       * <code>optional uint64 vip_uid = 2;</code>
       */
      @java.lang.Override
      public boolean hasVipUid() {
        return instance.hasVipUid();
      }
      /**
       * <code>optional uint64 vip_uid = 2;</code>
       */
      @java.lang.Override
      public long getVipUid() {
        return instance.getVipUid();
      }
      /**
       * <code>optional uint64 vip_uid = 2;</code>
       */
      public Builder setVipUid(long value) {
        // Chains like every setter: newBuilder().setId(1).setVipUid(2L).build() yields a message
        // with bits 0x01 and 0x02 set and the rest off.
        copyOnWrite();
        instance.setVipUid(value);
        return this;
      }
      /**
       * <code>optional uint64 vip_uid = 2;</code>
       */
      public Builder clearVipUid() {
        copyOnWrite();
        instance.clearVipUid();
        return this;
      }

      /**
       * <code>optional int32 area = 3;</code>
       */
      @java.lang.Override
      public boolean hasArea() {
        return instance.hasArea();
      }
      /**
       * <code>optional int32 area = 3;</code>
       */
      @java.lang.Override
      public int getArea() {
        return instance.getArea();
      }
      /**
       * <code>optional int32 area = 3;</code>
       */
      public Builder setArea(int value) {
        // Any int32 is accepted; the class applies no range check to area.
        copyOnWrite();
        instance.setArea(value);
        return this;
      }
      /**
       * <code>optional int32 area = 3;</code>
       */
      public Builder clearArea() {
        copyOnWrite();
        instance.clearArea();
        return this;
      }

      /**
       * <code>optional string sologan = 4;</code>
       */
      @java.lang.Override
      public boolean hasSologan() {
        // Reflects bit 0x08 of the instance, so it turns true after setSologan or setSologanBytes
        // and false after clearSologan.
        return instance.hasSologan();
      }
      /**
       * <code>optional string sologan = 4;</code>
       */
      @java.lang.Override
      public java.lang.String getSologan() {
        return instance.getSologan();
      }
      /**
       * <code>optional string sologan = 4;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSologanBytes() {
        // Encodes on every call, as the message method does, and returns a new ByteString each
        // time.
        return instance.getSologanBytes();
      }
      /**
       * <code>optional string sologan = 4;</code>
       */
      public Builder setSologan(
          java.lang.String value) {
        // If value is null, the message setter throws after copyOnWrite has run, so the builder
        // may hold a fresh copy but no field changes.
        copyOnWrite();
        instance.setSologan(value);
        return this;
      }
      /**
       * <code>optional string sologan = 4;</code>
       */
      public Builder clearSologan() {
        copyOnWrite();
        instance.clearSologan();
        return this;
      }
      /**
       * <code>optional string sologan = 4;</code>
       */
      public Builder setSologanBytes(
          com.google.protobuf.ByteString value) {
        // Takes raw bytes and decodes them as UTF-8 inside the message, so getSologan afterwards
        // returns the decoded text, with any malformed sequences replaced.
        copyOnWrite();
        instance.setSologanBytes(value);
        return this;
      }

      /**
       * <code>optional int32 roomsvr_id = 5;</code>
       */
      @java.lang.Override
      public boolean hasRoomsvrId() {
        return instance.hasRoomsvrId();
      }
      /**
       * <code>optional int32 roomsvr_id = 5;</code>
       */
      @java.lang.Override
      public int getRoomsvrId() {
        return instance.getRoomsvrId();
      }
      /**
       * <code>optional int32 roomsvr_id = 5;</code>
       */
      public Builder setRoomsvrId(int value) {
        // Overwrites any earlier roomsvr_id and marks it present, even when the new value is 0.
        copyOnWrite();
        instance.setRoomsvrId(value);
        return this;
      }
      /**
       * <code>optional int32 roomsvr_id = 5;</code>
       */
      public Builder clearRoomsvrId() {
        copyOnWrite();
        instance.clearRoomsvrId();
        return this;
      }

      /**
       * <code>optional int32 run_env = 6;</code>
       */
      @java.lang.Override
      public boolean hasRunEnv() {
        return instance.hasRunEnv();
      }
      /**
       * <code>optional int32 run_env = 6;</code>
       */
      @java.lang.Override
      public int getRunEnv() {
        return instance.getRunEnv();
      }
      /**
       * <code>optional int32 run_env = 6;</code>
       */
      public Builder setRunEnv(int value) {
        // Sets run_env and bit 0x20 in the builder's own copy; messages built earlier keep their
        // old value.
        copyOnWrite();
        instance.setRunEnv(value);
        return this;
      }
      /**
       * <code>optional int32 run_env = 6;</code>
       */
      public Builder clearRunEnv() {
        // Leaves the other five fields as they were; each Builder method touches exactly one
        // field.
        copyOnWrite();
        instance.clearRunEnv();
        return this;
      }
    }
    /**
     * Single hook the protobuf-lite runtime calls for creation, parsing, merging, freezing and
     * parser lookup; any MethodToInvoke value without a case ends in
     * UnsupportedOperationException.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with all bits off, which the runtime uses as the target of a parse or
          // as a builder's private copy.
          return new solromex.VipRoom.VipRoomConf();
        }
        case IS_INITIALIZED: {
          // Any non-null result means initialized. With no required fields there is nothing to
          // check, so this case never reports a failure.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze: this message has no repeated fields, only scalars and an immutable
          // String.
          return null;
        }
        case NEW_BUILDER: {
          // Each request yields a new Builder seeded with the default instance.
          return new Builder();
        }
        case VISIT: {
          // The visitor decides each field from both messages' presence flags and values; during a
          // merge, the other message's value wins wherever that message has the field set.
          Visitor visitor = (Visitor) arg0;
          solromex.VipRoom.VipRoomConf other = (solromex.VipRoom.VipRoomConf) arg1;
          // Example merge: this message has id_ 3 with its bit set and other has id_ 7 with its
          // bit set, so id_ becomes 7; if other's bit were off, 3 would stay.
          id_ = visitor.visitInt(hasId(), id_,
              other.hasId(), other.id_);
          vipUid_ = visitor.visitLong(hasVipUid(), vipUid_,
              other.hasVipUid(), other.vipUid_);
          area_ = visitor.visitInt(hasArea(), area_,
              other.hasArea(), other.area_);
          // The string is visited the same way; taking the other message's String reference needs
          // no copy, because a String cannot change.
          sologan_ = visitor.visitString(hasSologan(), sologan_,
              other.hasSologan(), other.sologan_);
          roomsvrId_ = visitor.visitInt(hasRoomsvrId(), roomsvrId_,
              other.hasRoomsvrId(), other.roomsvrId_);
          runEnv_ = visitor.visitInt(hasRunEnv(), runEnv_,
              other.hasRunEnv(), other.runEnv_);
          // Presence bits are OR-ed in only when merging, so a field set in either message ends up
          // marked set, for example 0x05 | 0x02 = 0x07; other visitors leave this message's bits
          // as they were.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until the end of input or an end-group tag, storing into this instance in
        // place; a scalar seen twice keeps the later value, because each case simply overwrites.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at the end of input, which the first case turns into the loop's
              // exit.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Any tag without a case lands here, including a known field number sent with the
                // wrong wire type, for example field 1 sent length-delimited as tag 10; such data
                // is kept in unknownFields rather than read into id_.
                default: {
                  // parseUnknownField stores the field so writeTo can send it on, and returns
                  // false only for an end-group tag, which stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // 8 = field 1 << 3 | wire type 0 (varint); the bit is set before the value is
                // read.
                case 8: {
                  bitField0_ |= 0x00000001;
                  id_ = input.readInt32();
                  break;
                }
                // 16 = 2 << 3 | 0. readUInt64 returns the raw 64 bits, so large unsigned values
                // arrive negative in the long.
                case 16: {
                  bitField0_ |= 0x00000002;
                  vipUid_ = input.readUInt64();
                  break;
                }
                // 24 = 3 << 3 | 0, the area field.
                case 24: {
                  bitField0_ |= 0x00000004;
                  area_ = input.readInt32();
                  break;
                }
                // 34 = 4 << 3 | 2, the length-delimited wire type used for strings.
                case 34: {
                  // The text is read into a local first, so the presence bit is set only after
                  // readString has returned.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000008;
                  sologan_ = s;
                  break;
                }
                // 40 = 5 << 3 | 0, roomsvr_id.
                case 40: {
                  bitField0_ |= 0x00000010;
                  roomsvrId_ = input.readInt32();
                  break;
                }
                // 48 = 6 << 3 | 0, the last known tag; any higher field number goes to the default
                // branch.
                case 48: {
                  bitField0_ |= 0x00000020;
                  runEnv_ = input.readInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so the parse error is wrapped in a
            // RuntimeException, with the partly filled instance attached through
            // setUnfinishedMessage.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures are first turned into an InvalidProtocolBufferException carrying
            // the original message text, then wrapped the same way.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation: the unlocked test keeps the common path free of locking,
          // and the second test inside the lock makes sure at most one parser is ever created.
          if (PARSER == null) {    synchronized (solromex.VipRoom.VipRoomConf.class) {
              if (PARSER == null) {
                // The parser keeps DEFAULT_INSTANCE as the prototype from which it creates the
                // messages it parses.
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_DEFAULT_INSTANCE: {
          // Returns the same shared frozen instance as getDefaultInstance.
          return DEFAULT_INSTANCE;
        }
      }
      // Reached only for a MethodToInvoke value that the switch does not list.
      throw new UnsupportedOperationException();
    }


    /**
     * Shared empty, frozen message: builders start from it, the parseFrom overloads hand it to the
     * runtime as the type to create, and clearSologan reads its string.
     */
    private static final solromex.VipRoom.VipRoomConf DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new VipRoomConf();
      // Frozen once during class initialization, before any other code can obtain the instance.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.VipRoom.VipRoomConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile, so a parser created by one thread in GET_PARSER is seen fully built by every other
     * thread that reads it without taking the lock.
     */
    private static volatile com.google.protobuf.Parser<VipRoomConf> PARSER;

    /**
     * Goes through getParserForType, which asks dynamicMethod for GET_PARSER, so all callers share
     * the one lazily created parser.
     */
    public static com.google.protobuf.Parser<VipRoomConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view implemented by both VipRoomConf and its Builder, so code that only reads can
   * accept either without forcing a build.
   */
  public interface VipRoomConfOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 id = 1;</code>
     */
    boolean hasId();
    /**
     * <code>optional int32 id = 1;</code>
     */
    int getId();

    /**
     * <code>optional uint64 vip_uid = 2;</code>
     */
    boolean hasVipUid();
    /**
     * <code>optional uint64 vip_uid = 2;</code>
     */
    long getVipUid();

    /**
     * <code>optional int32 area = 3;</code>
     */
    boolean hasArea();
    /**
     * <code>optional int32 area = 3;</code>
     */
    int getArea();

    /**
     * <code>optional string sologan = 4;</code>
     */
    boolean hasSologan();
    /**
     * <code>optional string sologan = 4;</code>
     */
    java.lang.String getSologan();
    /**
     * <code>optional string sologan = 4;</code>
     */
    com.google.protobuf.ByteString
        getSologanBytes();

    /**
     * <code>optional int32 roomsvr_id = 5;</code>
     */
    boolean hasRoomsvrId();
    /**
     * <code>optional int32 roomsvr_id = 5;</code>
     */
    int getRoomsvrId();

    /**
     * <code>optional int32 run_env = 6;</code>
     */
    boolean hasRunEnv();
    /**
     * <code>optional int32 run_env = 6;</code>
     */
    int getRunEnv();
  }
  /**
   * Wrapper that carries any number of VipRoomConf entries as repeated field 1, in list order. It
   * has no presence bits: the field is present exactly when the list is non-empty.
   */
  public static final class VipRoomList extends
      com.google.protobuf.GeneratedMessageLite<
          VipRoomList, VipRoomList.Builder> implements
      VipRoomListOrBuilder {
    /**
     * Starts with the library's shared empty list, which cannot be modified; the first change made
     * through a mutator swaps in a private copy.
     */
    private VipRoomList() {
      listData_ = emptyProtobufList();
    }
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Entries are whole VipRoomConf messages; the single-entry mutators refuse null, and the
     * Builder-taking ones store the result of build().
     */
    private com.google.protobuf.Internal.ProtobufList<solromex.VipRoom.VipRoomConf> listData_;
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    @java.lang.Override
    public java.util.List<solromex.VipRoom.VipRoomConf> getListDataList() {
      // Returns the field itself rather than a copy; once MAKE_IMMUTABLE has frozen it, any
      // attempt to change it through this reference throws UnsupportedOperationException.
      return listData_;
    }
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    public java.util.List<? extends solromex.VipRoom.VipRoomConfOrBuilder> 
        getListDataOrBuilderList() {
      // Same list typed as the read-only interface, for callers that treat messages and builders
      // alike.
      return listData_;
    }
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    @java.lang.Override
    public int getListDataCount() {
      return listData_.size();
    }
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    @java.lang.Override
    public solromex.VipRoom.VipRoomConf getListData(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0 to count - 1, for example index 2
      // on a two-entry list.
      return listData_.get(index);
    }
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    public solromex.VipRoom.VipRoomConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Copy-on-first-write: a frozen or shared list is replaced by a modifiable copy of the same
     * entries, and later changes go straight to that copy. Each list mutator below calls this
     * before changing listData_.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.VipRoom.VipRoomConf value) {
      // Null is refused before the list is copied, so a failed call leaves listData_ exactly as it
      // was.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Replaces the entry at index, which must already exist; set never grows the list.
      listData_.set(index, value);
    }
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.VipRoom.VipRoomConf.Builder builderForValue) {
      // The builder is built immediately, so later edits to that builder do not reach the stored
      // entry; a null builder fails with NullPointerException at build().
      ensureListDataIsMutable();
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    private void addListData(solromex.VipRoom.VipRoomConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Appends at the end, so entries keep the order in which they were added, which is also the
      // order writeTo emits.
      listData_.add(value);
    }
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.VipRoom.VipRoomConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // index may equal the current count, which appends at the end; a negative index or a larger
      // one throws IndexOutOfBoundsException.
      listData_.add(index, value);
    }
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    private void addListData(
        solromex.VipRoom.VipRoomConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds and appends in one step; the appended entry is independent of the builder from then
      // on.
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.VipRoom.VipRoomConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends solromex.VipRoom.VipRoomConf> values) {
      ensureListDataIsMutable();
      // Appends the values in iteration order through the library helper, after the list has been
      // made mutable so the shared or frozen list is left alone.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    private void clearListData() {
      // Points back at the shared empty list instead of emptying the current one, so no copy is
      // made and any list handed out earlier keeps its entries.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes one entry and shifts the later ones down by one: removing index 0 from [a, b, c]
      // leaves [b, c].
      listData_.remove(index);
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Each entry becomes tag 10 (field 1 << 3 | 2), a length varint and the entry's own bytes,
      // in list order; an empty list writes only the unknown fields.
      for (int i = 0; i < listData_.size(); i++) {
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // computeMessageSize adds the tag and length prefix to the entry's own size, so an entry
        // of 4 bytes costs 1 + 1 + 4 = 6.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      // Cached as in the record messages; each entry also caches its own size, so a second call
      // costs nothing.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole VipRoomList, reading each entry through VipRoomConf's parser.
     */
    public static solromex.VipRoom.VipRoomList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.VipRoomList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.VipRoomList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.VipRoomList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.VipRoomList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.VipRoomList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.VipRoom.VipRoomList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Length-prefixed read, as for VipRoomConf; the prefix covers the whole list, entries
      // included.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.VipRoomList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.VipRoom.VipRoomList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.VipRoomList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * A new builder starts with an empty list.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merging a prototype appends its entries to the builder's empty list, so the result has the
     * same entries in the same order.
     */
    public static Builder newBuilder(solromex.VipRoom.VipRoomList prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for VipRoomList; each list operation copies on write and then calls the
     * matching private mutator of the message.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.VipRoom.VipRoomList, Builder> implements
        solromex.VipRoom.VipRoomListOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated VipRoomConf list_data = 1;</code>
       */
      @java.lang.Override
      public java.util.List<solromex.VipRoom.VipRoomConf> getListDataList() {
        // Wraps the instance's list read-only, so callers cannot change it without going through
        // copyOnWrite; changes must use the Builder methods.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated VipRoomConf list_data = 1;</code>
       */
      @java.lang.Override
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <code>repeated VipRoomConf list_data = 1;</code>
       */
      @java.lang.Override
      public solromex.VipRoom.VipRoomConf getListData(int index) {
        // Reads straight through to the instance; the index rules are those of the message's
        // getListData.
        return instance.getListData(index);
      }
      /**
       * <code>repeated VipRoomConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.VipRoom.VipRoomConf value) {
        // copyOnWrite runs before the null check in the message, so a null value can leave the
        // builder holding a copy whose entries are unchanged.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated VipRoomConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.VipRoom.VipRoomConf.Builder builderForValue) {
        copyOnWrite();
        // Builds the passed builder once, now; editing it afterwards does not change this list.
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated VipRoomConf list_data = 1;</code>
       */
      public Builder addListData(solromex.VipRoom.VipRoomConf value) {
        copyOnWrite();
        // Appends to the builder's own copy only; messages built earlier keep their own lists.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated VipRoomConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.VipRoom.VipRoomConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated VipRoomConf list_data = 1;</code>
       */
      public Builder addListData(
          solromex.VipRoom.VipRoomConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated VipRoomConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.VipRoom.VipRoomConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated VipRoomConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends solromex.VipRoom.VipRoomConf> values) {
        copyOnWrite();
        // Appends in iteration order after copyOnWrite, so a message built before this call does
        // not see the new entries.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated VipRoomConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Leaves the builder with the shared empty list; a message built from it writes no
        // entries.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated VipRoomConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Shifts the entries after index down by one in the builder's copy.
        instance.removeListData(index);
        return this;
      }
    }
    /**
     * Same runtime hook as in VipRoomConf, with list handling in place of presence bits.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new solromex.VipRoom.VipRoomList();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so a built message cannot change afterwards; later writes through
          // getListDataList throw.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.VipRoom.VipRoomList other = (solromex.VipRoom.VipRoomList) arg1;
          // In a merge, the other list's entries are appended after this one's, so [a, b] merged
          // with [c] gives [a, b, c]; entries are not merged with one another.
          listData_= visitor.visitList(listData_, other.listData_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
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
                // 10 = 1 << 3 | 2: each occurrence carries one whole VipRoomConf, so repeated
                // occurrences append entries in wire order.
                case 10: {
                  // A frozen or shared list is copied before the first append, as
                  // ensureListDataIsMutable does.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // readMessage limits the nested parse to the entry's length prefix and passes
                  // the registry on to the entry's parser.
                  listData_.add(
                      input.readMessage(solromex.VipRoom.VipRoomConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Errors inside any entry abort the whole list parse, wrapped as for VipRoomConf, with
            // the entries read so far attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same double-checked lazy parser as in VipRoomConf, guarded by this class's own lock.
          if (PARSER == null) {    synchronized (solromex.VipRoom.VipRoomList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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


    /**
     * Shared frozen default holding the empty list; builders and parsing start from it.
     */
    private static final solromex.VipRoom.VipRoomList DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new VipRoomList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.VipRoom.VipRoomList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<VipRoomList> PARSER;

    public static com.google.protobuf.Parser<VipRoomList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by VipRoomList and its Builder; the builder's list through this view is
   * unmodifiable.
   */
  public interface VipRoomListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    java.util.List<solromex.VipRoom.VipRoomConf> 
        getListDataList();
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    solromex.VipRoom.VipRoomConf getListData(int index);
    /**
     * <code>repeated VipRoomConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * Record message with two optional fields: a 32-bit signed id and an unsigned 64-bit vip_flag
   * kept in a Java long. Presence uses bits 0x01 and 0x02 of bitField0_, in the same way as
   * VipRoomConf.
   */
  public static final class VipFlagConf extends
      com.google.protobuf.GeneratedMessageLite<
          VipFlagConf, VipFlagConf.Builder> implements
      VipFlagConfOrBuilder {
    /**
     * Needs no setup: both fields are numeric and start at Java's zero defaults, with their bits
     * off.
     */
    private VipFlagConf() {
    }
    /**
     * Only bits 0x01 (id) and 0x02 (vip_flag) are ever set, whether by setters, merges or parsing.
     */
    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    /**
     * <code>optional int32 id = 1;</code>
     */
    @java.lang.Override
    public boolean hasId() {
      // True only after setId, a merge from a message with id set, or a parsed tag 8; a zero value
      // alone does not count.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    @java.lang.Override
    public int getId() {
      return id_;
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    private void setId(int value) {
      // Marks id present even for 0, so setId(0) is written as tag 8 and a zero byte.
      bitField0_ |= 0x00000001;
      id_ = value;
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    private void clearId() {
      // Clears bit 0x01, for example 0x03 becomes 0x02, and zeroes the value.
      bitField0_ = (bitField0_ & ~0x00000001);
      id_ = 0;
    }

    public static final int VIP_FLAG_FIELD_NUMBER = 2;
    /**
     * All 64 bits travel as an unsigned varint; values of 2^63 and above read back negative here.
     */
    private long vipFlag_;
    /**
     * <code>optional uint64 vip_flag = 2;</code>
     */
    @java.lang.Override
    public boolean hasVipFlag() {
      // Bit 0x02 alone decides; a vip_flag of 0 with the bit on still reports true.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional uint64 vip_flag = 2;</code>
     */
    @java.lang.Override
    public long getVipFlag() {
      return vipFlag_;
    }
    /**
     * <code>optional uint64 vip_flag = 2;</code>
     */
    private void setVipFlag(long value) {
      // Stores any long as given; the class checks neither the range nor which bits are on.
      bitField0_ |= 0x00000002;
      vipFlag_ = value;
    }
    /**
     * <code>optional uint64 vip_flag = 2;</code>
     */
    private void clearVipFlag() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Clears bit 0x02, so vip_flag drops out of writeTo and getSerializedSize.
      vipFlag_ = 0L;
    }

    /**
     * Writes id under tag 8 and vip_flag under tag 16 when their bits are set, then the unknown
     * fields.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // A vip_flag of 3 is sent as tag 16 and the single byte 3, 2 bytes in all; a negative long
        // takes 1 + 10.
        output.writeUInt64(2, vipFlag_);
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      // Same -1 sentinel for "not yet computed" as in the other messages.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Example: both fields set, with id_ = 1 and vipFlag_ = 300, gives (1 + 1) + (1 + 2) = 5
        // bytes plus any unknown fields.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(2, vipFlag_);
      }
      // Unknown fields count last, matching writeTo.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses one VipFlagConf; fields other than 1 and 2 are kept as unknown fields and written
     * back out.
     */
    public static solromex.VipRoom.VipFlagConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.VipFlagConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.VipFlagConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.VipFlagConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.VipFlagConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.VipFlagConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length, then one message of that length; returns null at end of stream.
     */
    public static solromex.VipRoom.VipFlagConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.VipFlagConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.VipRoom.VipFlagConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.VipFlagConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * A new builder has both bits off.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.VipRoom.VipFlagConf prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for VipFlagConf; every setter copies on write before delegating, so built
     * messages stay unchanged.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.VipRoom.VipFlagConf, Builder> implements
        solromex.VipRoom.VipFlagConfOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 id = 1;</code>
       */
      @java.lang.Override
      public boolean hasId() {
        return instance.hasId();
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      @java.lang.Override
      public int getId() {
        return instance.getId();
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      public Builder setId(int value) {
        // Copy first, then set; the returned builder allows chaining such as
        // setId(1).setVipFlag(2L).
        copyOnWrite();
        instance.setId(value);
        return this;
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      public Builder clearId() {
        copyOnWrite();
        instance.clearId();
        return this;
      }

      /**
       * <code>optional uint64 vip_flag = 2;</code>
       */
      @java.lang.Override
      public boolean hasVipFlag() {
        return instance.hasVipFlag();
      }
      /**
       * <code>optional uint64 vip_flag = 2;</code>
       */
      @java.lang.Override
      public long getVipFlag() {
        return instance.getVipFlag();
      }
      /**
       * <code>optional uint64 vip_flag = 2;</code>
       */
      public Builder setVipFlag(long value) {
        // Marks vip_flag present in the builder's copy, even when the value is 0.
        copyOnWrite();
        instance.setVipFlag(value);
        return this;
      }
      /**
       * <code>optional uint64 vip_flag = 2;</code>
       */
      public Builder clearVipFlag() {
        copyOnWrite();
        instance.clearVipFlag();
        return this;
      }
    }
    /**
     * Runtime hook for VipFlagConf, with the same cases as VipRoomConf.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new solromex.VipRoom.VipFlagConf();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // No lists, so there is nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.VipRoom.VipFlagConf other = (solromex.VipRoom.VipFlagConf) arg1;
          // During a merge, the other message's id replaces this one only if the other has it set.
          id_ = visitor.visitInt(hasId(), id_,
              other.hasId(), other.id_);
          vipFlag_ = visitor.visitLong(hasVipFlag(), vipFlag_,
              other.hasVipFlag(), other.vipFlag_);
          // Only the merge visitor ORs the bits, so after merging 0x01 with 0x02 both fields are
          // set (0x03).
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Same tag loop as VipRoomConf, limited to tags 8 and 16.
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
                // Any other tag, including field 2 sent with a non-varint wire type, is kept as
                // unknown.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // 8 = 1 << 3 | 0, the id field.
                case 8: {
                  bitField0_ |= 0x00000001;
                  id_ = input.readInt32();
                  break;
                }
                // 16 = 2 << 3 | 0; readUInt64 keeps all 64 bits.
                case 16: {
                  bitField0_ |= 0x00000002;
                  vipFlag_ = input.readUInt64();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod cannot throw checked exceptions; the partial message
            // travels with the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates one parser per class, under this class's lock.
          if (PARSER == null) {    synchronized (solromex.VipRoom.VipFlagConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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


    /**
     * Shared empty default with both bits off, frozen at class load.
     */
    private static final solromex.VipRoom.VipFlagConf DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new VipFlagConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.VipRoom.VipFlagConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<VipFlagConf> PARSER;

    public static com.google.protobuf.Parser<VipFlagConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view implemented by VipFlagConf and its Builder.
   */
  public interface VipFlagConfOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 id = 1;</code>
     */
    boolean hasId();
    /**
     * <code>optional int32 id = 1;</code>
     */
    int getId();

    /**
     * <code>optional uint64 vip_flag = 2;</code>
     */
    boolean hasVipFlag();
    /**
     * <code>optional uint64 vip_flag = 2;</code>
     */
    long getVipFlag();
  }
  /**
   * Wrapper carrying any number of VipFlagConf entries as repeated field 1, in wire and insertion
   * order; no presence bit is kept.
   */
  public static final class VipFlagList extends
      com.google.protobuf.GeneratedMessageLite<
          VipFlagList, VipFlagList.Builder> implements
      VipFlagListOrBuilder {
    /**
     * Starts with the shared empty list; the first mutation swaps in a private copy.
     */
    private VipFlagList() {
      listData_ = emptyProtobufList();
    }
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Holds whole VipFlagConf messages; the single-entry mutators refuse null.
     */
    private com.google.protobuf.Internal.ProtobufList<solromex.VipRoom.VipFlagConf> listData_;
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    @java.lang.Override
    public java.util.List<solromex.VipRoom.VipFlagConf> getListDataList() {
      // Returns the live list; after freezing, attempts to change it throw.
      return listData_;
    }
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    public java.util.List<? extends solromex.VipRoom.VipFlagConfOrBuilder> 
        getListDataOrBuilderList() {
      return listData_;
    }
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    @java.lang.Override
    public int getListDataCount() {
      return listData_.size();
    }
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    @java.lang.Override
    public solromex.VipRoom.VipFlagConf getListData(int index) {
      // Index must lie in 0 to count - 1.
      return listData_.get(index);
    }
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    public solromex.VipRoom.VipFlagConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Copy-on-first-write for this list; called by every mutator before it changes listData_.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.VipRoom.VipFlagConf value) {
      // Null check comes before the copy, so a rejected call changes nothing.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.set(index, value);
    }
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.VipRoom.VipFlagConf.Builder builderForValue) {
      // Calls build() on the passed builder now; later changes to that builder are not seen here.
      ensureListDataIsMutable();
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    private void addListData(solromex.VipRoom.VipFlagConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Appends at the end, keeping insertion order for writeTo.
      listData_.add(value);
    }
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.VipRoom.VipFlagConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserting at index shifts later entries up by one; index equal to the count appends.
      listData_.add(index, value);
    }
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    private void addListData(
        solromex.VipRoom.VipFlagConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.VipRoom.VipFlagConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends solromex.VipRoom.VipFlagConf> values) {
      ensureListDataIsMutable();
      // Appends in iteration order after the list has been made mutable.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    private void clearListData() {
      // Points back at the shared empty list; lists handed out earlier keep their entries.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes the entry and shifts the later ones down by one.
      listData_.remove(index);
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < listData_.size(); i++) {
        // Tag 10, length and entry bytes per element, in list order.
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // Per entry: 1 tag byte + length varint + entry size; two entries of 3 bytes give 2 × (1 +
        // 1 + 3) = 10.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a VipFlagList, reading each entry through VipFlagConf's parser.
     */
    public static solromex.VipRoom.VipFlagList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.VipFlagList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.VipFlagList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.VipFlagList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.VipFlagList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.VipFlagList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read of one whole list; null at end of stream.
     */
    public static solromex.VipRoom.VipFlagList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.VipFlagList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.VipRoom.VipFlagList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.VipFlagList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts with an empty entry list.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.VipRoom.VipFlagList prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for VipFlagList; list changes copy on write and then delegate.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.VipRoom.VipFlagList, Builder> implements
        solromex.VipRoom.VipFlagListOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated VipFlagConf list_data = 1;</code>
       */
      @java.lang.Override
      public java.util.List<solromex.VipRoom.VipFlagConf> getListDataList() {
        // Read-only wrapper, so edits must go through the Builder methods.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated VipFlagConf list_data = 1;</code>
       */
      @java.lang.Override
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <code>repeated VipFlagConf list_data = 1;</code>
       */
      @java.lang.Override
      public solromex.VipRoom.VipFlagConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated VipFlagConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.VipRoom.VipFlagConf value) {
        // Copies on write first; a null value then throws from the message's check.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated VipFlagConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.VipRoom.VipFlagConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated VipFlagConf list_data = 1;</code>
       */
      public Builder addListData(solromex.VipRoom.VipFlagConf value) {
        copyOnWrite();
        // Appends to the builder's copy only.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated VipFlagConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.VipRoom.VipFlagConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated VipFlagConf list_data = 1;</code>
       */
      public Builder addListData(
          solromex.VipRoom.VipFlagConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated VipFlagConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.VipRoom.VipFlagConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated VipFlagConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends solromex.VipRoom.VipFlagConf> values) {
        copyOnWrite();
        // Bulk append in iteration order, applied to the builder's copy.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated VipFlagConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Resets to the shared empty list.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated VipFlagConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Removes one entry from the builder's copy.
        instance.removeListData(index);
        return this;
      }
    }
    /**
     * Runtime hook for VipFlagList.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new solromex.VipRoom.VipFlagList();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the entry list so the built message cannot be changed.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.VipRoom.VipFlagList other = (solromex.VipRoom.VipFlagList) arg1;
          // Merging appends the other list's entries after this one's.
          listData_= visitor.visitList(listData_, other.listData_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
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
                // 10 = 1 << 3 | 2: one VipFlagConf entry per occurrence, appended in wire order.
                case 10: {
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // The nested parse is bounded by the entry's length prefix.
                  listData_.add(
                      input.readMessage(solromex.VipRoom.VipFlagConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // An error in any entry aborts the list, with the entries read so far attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy single parser, guarded by this class's lock.
          if (PARSER == null) {    synchronized (solromex.VipRoom.VipFlagList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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


    /**
     * Frozen shared default holding the empty list.
     */
    private static final solromex.VipRoom.VipFlagList DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new VipFlagList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.VipRoom.VipFlagList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<VipFlagList> PARSER;

    public static com.google.protobuf.Parser<VipFlagList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by VipFlagList and its Builder.
   */
  public interface VipFlagListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    java.util.List<solromex.VipRoom.VipFlagConf> 
        getListDataList();
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    solromex.VipRoom.VipFlagConf getListData(int index);
    /**
     * <code>repeated VipFlagConf list_data = 1;</code>
     */
    int getListDataCount();
  }

  /**
   * Record message with one optional 32-bit id, tracked by bit 0x01 of bitField0_; a message with
   * the bit off serializes to nothing but its unknown fields.
   */
  public static final class BeautyPlayerConf extends
      com.google.protobuf.GeneratedMessageLite<
          BeautyPlayerConf, BeautyPlayerConf.Builder> implements
      BeautyPlayerConfOrBuilder {
    /**
     * No setup needed: id starts at 0 with its bit off.
     */
    private BeautyPlayerConf() {
    }
    /**
     * Only bit 0x01 is ever used.
     */
    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    /**
     * <code>optional int32 id = 1;</code>
     */
    @java.lang.Override
    public boolean hasId() {
      // Presence of id; true after setId, a merge from a message with id set, or a parsed tag 8.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    @java.lang.Override
    public int getId() {
      return id_;
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    private void setId(int value) {
      // Sets the bit first, so even setId(0) is written, as 2 bytes.
      bitField0_ |= 0x00000001;
      id_ = value;
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    private void clearId() {
      // Bit off and value 0, the same state as a never-set field.
      bitField0_ = (bitField0_ & ~0x00000001);
      id_ = 0;
    }

    /**
     * Writes tag 8 and the id when set, then unknown fields.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // id_ = 1 gives bytes 8, 1; a negative id takes 1 + 10 bytes.
        output.writeInt32(1, id_);
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      // Cached after the first computation; -1 means not yet computed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // One tag byte plus 1 to 10 value bytes, depending on the magnitude and sign of id_.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, id_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses one BeautyPlayerConf; any tag other than 8 is kept as unknown.
     */
    public static solromex.VipRoom.BeautyPlayerConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.BeautyPlayerConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.BeautyPlayerConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.BeautyPlayerConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.BeautyPlayerConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.BeautyPlayerConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length and then that many bytes; returns null at end of stream.
     */
    public static solromex.VipRoom.BeautyPlayerConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.BeautyPlayerConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.VipRoom.BeautyPlayerConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.BeautyPlayerConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts with the id bit off.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.VipRoom.BeautyPlayerConf prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front with a single field; set and clear copy on write first.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.VipRoom.BeautyPlayerConf, Builder> implements
        solromex.VipRoom.BeautyPlayerConfOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 id = 1;</code>
       */
      @java.lang.Override
      public boolean hasId() {
        return instance.hasId();
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      @java.lang.Override
      public int getId() {
        return instance.getId();
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      public Builder setId(int value) {
        // Copy then set, so a message built earlier keeps its id.
        copyOnWrite();
        instance.setId(value);
        return this;
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      public Builder clearId() {
        // Copy then clear, turning bit 0x01 off in the builder's copy only.
        copyOnWrite();
        instance.clearId();
        return this;
      }
    }
    /**
     * Runtime hook for BeautyPlayerConf.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new solromex.VipRoom.BeautyPlayerConf();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze: the only field is an int.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.VipRoom.BeautyPlayerConf other = (solromex.VipRoom.BeautyPlayerConf) arg1;
          // The other message's id wins during a merge only when that message has it set.
          id_ = visitor.visitInt(hasId(), id_,
              other.hasId(), other.id_);
          // Merge-only OR of the bits: an id set in either message stays set.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until end of input or an end-group tag; only tag 8 maps to a field.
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
                // 8 = 1 << 3 | 0; a later occurrence of the field replaces an earlier one.
                case 8: {
                  bitField0_ |= 0x00000001;
                  id_ = input.readInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse errors are wrapped with the partial message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy single parser under this class's lock.
          if (PARSER == null) {    synchronized (solromex.VipRoom.BeautyPlayerConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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


    /**
     * Shared frozen default with id unset.
     */
    private static final solromex.VipRoom.BeautyPlayerConf DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new BeautyPlayerConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.VipRoom.BeautyPlayerConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<BeautyPlayerConf> PARSER;

    public static com.google.protobuf.Parser<BeautyPlayerConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of BeautyPlayerConf and its Builder.
   */
  public interface BeautyPlayerConfOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 id = 1;</code>
     */
    boolean hasId();
    /**
     * <code>optional int32 id = 1;</code>
     */
    int getId();
  }
  /**
   * Wrapper carrying any number of BeautyPlayerConf entries as repeated field 1; the field is
   * present only while the list is non-empty.
   */
  public static final class BeautyPlayerList extends
      com.google.protobuf.GeneratedMessageLite<
          BeautyPlayerList, BeautyPlayerList.Builder> implements
      BeautyPlayerListOrBuilder {
    /**
     * Begins with the shared empty list, copied on the first change.
     */
    private BeautyPlayerList() {
      listData_ = emptyProtobufList();
    }
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Holds whole BeautyPlayerConf messages; the single-entry mutators refuse null.
     */
    private com.google.protobuf.Internal.ProtobufList<solromex.VipRoom.BeautyPlayerConf> listData_;
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    @java.lang.Override
    public java.util.List<solromex.VipRoom.BeautyPlayerConf> getListDataList() {
      // Live list; after freezing, any attempt to change it throws.
      return listData_;
    }
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    public java.util.List<? extends solromex.VipRoom.BeautyPlayerConfOrBuilder> 
        getListDataOrBuilderList() {
      return listData_;
    }
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    @java.lang.Override
    public int getListDataCount() {
      return listData_.size();
    }
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    @java.lang.Override
    public solromex.VipRoom.BeautyPlayerConf getListData(int index) {
      // Throws IndexOutOfBoundsException outside 0 to count - 1.
      return listData_.get(index);
    }
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    public solromex.VipRoom.BeautyPlayerConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Copy-on-first-write guard used by every list mutator.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.VipRoom.BeautyPlayerConf value) {
      // Rejects null before touching the list.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.set(index, value);
    }
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.VipRoom.BeautyPlayerConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds the given builder now and stores the result.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    private void addListData(solromex.VipRoom.BeautyPlayerConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Appends at the end; writeTo emits in this order.
      listData_.add(value);
    }
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.VipRoom.BeautyPlayerConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // index may equal the count; larger or negative indexes throw.
      listData_.add(index, value);
    }
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    private void addListData(
        solromex.VipRoom.BeautyPlayerConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.VipRoom.BeautyPlayerConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends solromex.VipRoom.BeautyPlayerConf> values) {
      ensureListDataIsMutable();
      // Appends each value in iteration order after making the list mutable.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    private void clearListData() {
      // Back to the shared empty list, with no copy.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes and shifts the later entries down.
      listData_.remove(index);
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < listData_.size(); i++) {
        // Tag 10, length varint and entry bytes for each element.
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // An entry with id set to 1 has size 2, so it costs 1 + 1 + 2 = 4 here.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a list whose entries are read with BeautyPlayerConf's parser.
     */
    public static solromex.VipRoom.BeautyPlayerList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.BeautyPlayerList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.BeautyPlayerList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.BeautyPlayerList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.BeautyPlayerList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.BeautyPlayerList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed list; null at end of stream.
     */
    public static solromex.VipRoom.BeautyPlayerList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.BeautyPlayerList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.VipRoom.BeautyPlayerList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.BeautyPlayerList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts with no entries.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.VipRoom.BeautyPlayerList prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for BeautyPlayerList; changes copy on write and then delegate.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.VipRoom.BeautyPlayerList, Builder> implements
        solromex.VipRoom.BeautyPlayerListOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated BeautyPlayerConf list_data = 1;</code>
       */
      @java.lang.Override
      public java.util.List<solromex.VipRoom.BeautyPlayerConf> getListDataList() {
        // Read-only view of the builder's current list.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated BeautyPlayerConf list_data = 1;</code>
       */
      @java.lang.Override
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <code>repeated BeautyPlayerConf list_data = 1;</code>
       */
      @java.lang.Override
      public solromex.VipRoom.BeautyPlayerConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated BeautyPlayerConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.VipRoom.BeautyPlayerConf value) {
        // Replaces an existing entry in the builder's copy; the index must be in range.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated BeautyPlayerConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.VipRoom.BeautyPlayerConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated BeautyPlayerConf list_data = 1;</code>
       */
      public Builder addListData(solromex.VipRoom.BeautyPlayerConf value) {
        copyOnWrite();
        // Appends to the builder's copy; messages built earlier are unaffected.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated BeautyPlayerConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.VipRoom.BeautyPlayerConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated BeautyPlayerConf list_data = 1;</code>
       */
      public Builder addListData(
          solromex.VipRoom.BeautyPlayerConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated BeautyPlayerConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.VipRoom.BeautyPlayerConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated BeautyPlayerConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends solromex.VipRoom.BeautyPlayerConf> values) {
        copyOnWrite();
        // Bulk append in iteration order.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated BeautyPlayerConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Resets the builder's list to the shared empty one.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated BeautyPlayerConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Removes one entry from the builder's copy.
        instance.removeListData(index);
        return this;
      }
    }
    /**
     * Runtime hook for BeautyPlayerList.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new solromex.VipRoom.BeautyPlayerList();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so the built message cannot change afterwards.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.VipRoom.BeautyPlayerList other = (solromex.VipRoom.BeautyPlayerList) arg1;
          // Merging appends the other list's entries after this one's, without combining entries.
          listData_= visitor.visitList(listData_, other.listData_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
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
                // 10 = 1 << 3 | 2: each occurrence is one BeautyPlayerConf appended in wire order.
                case 10: {
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // readMessage stops at the entry's length prefix.
                  listData_.add(
                      input.readMessage(solromex.VipRoom.BeautyPlayerConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Errors in any entry abort the list parse, with the partial list attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy single parser under this class's lock.
          if (PARSER == null) {    synchronized (solromex.VipRoom.BeautyPlayerList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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


    /**
     * Frozen shared default with an empty list.
     */
    private static final solromex.VipRoom.BeautyPlayerList DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new BeautyPlayerList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.VipRoom.BeautyPlayerList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<BeautyPlayerList> PARSER;

    public static com.google.protobuf.Parser<BeautyPlayerList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of BeautyPlayerList and its Builder.
   */
  public interface BeautyPlayerListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    java.util.List<solromex.VipRoom.BeautyPlayerConf> 
        getListDataList();
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    solromex.VipRoom.BeautyPlayerConf getListData(int index);
    /**
     * <code>repeated BeautyPlayerConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * Record message with thirteen fields: ten optional scalars, each with a presence bit from 0x001
   * to 0x200, and three repeated lists, player_list of unsigned 64-bit values and hour_list and
   * grade_list of int32. The lists carry no presence bits and are held as primitive lists that are
   * frozen on build.
   */
  public static final class SquareRoom extends
      com.google.protobuf.GeneratedMessageLite<
          SquareRoom, SquareRoom.Builder> implements
      SquareRoomOrBuilder {
    /**
     * Starts the string non-null and points each list at the library's shared empty primitive
     * list; the first change to a list swaps in a private copy.
     */
    private SquareRoom() {
      sologan_ = "";
      playerList_ = emptyLongList();
      hourList_ = emptyIntList();
      gradeList_ = emptyIntList();
    }
    /**
     * Bit order: 0x001 id, 0x002 roomsvr_id, 0x004 game_mode, 0x008 area, 0x010 host_uid, 0x020
     * sologan, 0x040 run_env, 0x080 player_num, 0x100 hours_num, 0x200 grade_num. The lists get no
     * bit, so from hours_num on, a field's bit no longer follows from its number alone.
     */
    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    /**
     * <code>optional int32 id = 1;</code>
     */
    @java.lang.Override
    public boolean hasId() {
      // Bit 0x001; a zero id with the bit on still reports true.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    @java.lang.Override
    public int getId() {
      return id_;
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    private void setId(int value) {
      // Marks id present before storing, so 0 is written too.
      bitField0_ |= 0x00000001;
      id_ = value;
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    private void clearId() {
      // Clears bit 0x001, for example 0x003 becomes 0x002, and zeroes the value.
      bitField0_ = (bitField0_ & ~0x00000001);
      id_ = 0;
    }

    public static final int ROOMSVR_ID_FIELD_NUMBER = 2;
    /**
     * Here roomsvr_id is field 2 with bit 0x002, whereas VipRoomConf uses field 5, so encoded
     * bytes of the two types are not interchangeable.
     */
    private int roomsvrId_;
    /**
     * <code>optional int32 roomsvr_id = 2;</code>
     */
    @java.lang.Override
    public boolean hasRoomsvrId() {
      // Bit 0x002, set by the setter, a merge or tag 16.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 roomsvr_id = 2;</code>
     */
    @java.lang.Override
    public int getRoomsvrId() {
      return roomsvrId_;
    }
    /**
     * <code>optional int32 roomsvr_id = 2;</code>
     */
    private void setRoomsvrId(int value) {
      bitField0_ |= 0x00000002;
      roomsvrId_ = value;
    }
    /**
     * <code>optional int32 roomsvr_id = 2;</code>
     */
    private void clearRoomsvrId() {
      bitField0_ = (bitField0_ & ~0x00000002);
      roomsvrId_ = 0;
    }

    public static final int GAME_MODE_FIELD_NUMBER = 3;
    /**
     * Signed 32-bit value; the class assigns it no range.
     */
    private int gameMode_;
    /**
     * <code>optional int32 game_mode = 3;</code>
     */
    @java.lang.Override
    public boolean hasGameMode() {
      // Bit 0x004.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional int32 game_mode = 3;</code>
     */
    @java.lang.Override
    public int getGameMode() {
      return gameMode_;
    }
    /**
     * <code>optional int32 game_mode = 3;</code>
     */
    private void setGameMode(int value) {
      bitField0_ |= 0x00000004;
      gameMode_ = value;
    }
    /**
     * <code>optional int32 game_mode = 3;</code>
     */
    private void clearGameMode() {
      bitField0_ = (bitField0_ & ~0x00000004);
      gameMode_ = 0;
    }

    public static final int AREA_FIELD_NUMBER = 4;
    /**
     * Field 4 here, with bit 0x008, unlike area's field 3 in VipRoomConf.
     */
    private int area_;
    /**
     * <code>optional int32 area = 4;</code>
     */
    @java.lang.Override
    public boolean hasArea() {
      // Bit 0x008.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional int32 area = 4;</code>
     */
    @java.lang.Override
    public int getArea() {
      return area_;
    }
    /**
     * <code>optional int32 area = 4;</code>
     */
    private void setArea(int value) {
      bitField0_ |= 0x00000008;
      area_ = value;
    }
    /**
     * <code>optional int32 area = 4;</code>
     */
    private void clearArea() {
      bitField0_ = (bitField0_ & ~0x00000008);
      area_ = 0;
    }

    public static final int HOST_UID_FIELD_NUMBER = 5;
    /**
     * Unsigned 64-bit value in a signed long; values of 2^63 and above read back negative.
     */
    private long hostUid_;
    /**
     * <code>optional uint64 host_uid = 5;</code>
     */
    @java.lang.Override
    public boolean hasHostUid() {
      // Bit 0x010.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional uint64 host_uid = 5;</code>
     */
    @java.lang.Override
    public long getHostUid() {
      return hostUid_;
    }
    /**
     * <code>optional uint64 host_uid = 5;</code>
     */
    private void setHostUid(long value) {
      bitField0_ |= 0x00000010;
      // Any long is stored; a negative one is sent as ten varint bytes.
      hostUid_ = value;
    }
    /**
     * <code>optional uint64 host_uid = 5;</code>
     */
    private void clearHostUid() {
      bitField0_ = (bitField0_ & ~0x00000010);
      hostUid_ = 0L;
    }

    public static final int SOLOGAN_FIELD_NUMBER = 6;
    /**
     * Never null, thanks to the constructor and the null checks in both setters.
     */
    private java.lang.String sologan_;
    /**
     * <code>optional string sologan = 6;</code>
     */
    @java.lang.Override
    public boolean hasSologan() {
      // Bit 0x020 decides presence, whatever the text is.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional string sologan = 6;</code>
     */
    @java.lang.Override
    public java.lang.String getSologan() {
      return sologan_;
    }
    /**
     * <code>optional string sologan = 6;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSologanBytes() {
      // Encodes to UTF-8 on every call and returns a new ByteString.
      return com.google.protobuf.ByteString.copyFromUtf8(sologan_);
    }
    /**
     * <code>optional string sologan = 6;</code>
     */
    private void setSologan(
        java.lang.String value) {
      // Null is refused before the presence bit or the value changes.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      sologan_ = value;
    }
    /**
     * <code>optional string sologan = 6;</code>
     */
    private void clearSologan() {
      bitField0_ = (bitField0_ & ~0x00000020);
      // Restores the default instance's string and turns bit 0x020 off.
      sologan_ = getDefaultInstance().getSologan();
    }
    /**
     * <code>optional string sologan = 6;</code>
     */
    private void setSologanBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      // Decodes as UTF-8, replacing malformed sequences, so the stored text may differ from the
      // raw bytes.
      sologan_ = value.toStringUtf8();
    }

    public static final int RUN_ENV_FIELD_NUMBER = 7;
    /**
     * Field 7 with bit 0x040 here, not field 6 as in VipRoomConf.
     */
    private int runEnv_;
    /**
     * <code>optional int32 run_env = 7;</code>
     */
    @java.lang.Override
    public boolean hasRunEnv() {
      // Bit 0x040.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional int32 run_env = 7;</code>
     */
    @java.lang.Override
    public int getRunEnv() {
      return runEnv_;
    }
    /**
     * <code>optional int32 run_env = 7;</code>
     */
    private void setRunEnv(int value) {
      bitField0_ |= 0x00000040;
      runEnv_ = value;
    }
    /**
     * <code>optional int32 run_env = 7;</code>
     */
    private void clearRunEnv() {
      bitField0_ = (bitField0_ & ~0x00000040);
      runEnv_ = 0;
    }

    public static final int PLAYER_NUM_FIELD_NUMBER = 8;
    /**
     * Stored independently of player_list: nothing in this class keeps player_num equal to the
     * list's size, and each is set, merged and written on its own.
     */
    private int playerNum_;
    /**
     * <code>optional int32 player_num = 8;</code>
     */
    @java.lang.Override
    public boolean hasPlayerNum() {
      // Bit 0x080, the last bit before the first list field.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional int32 player_num = 8;</code>
     */
    @java.lang.Override
    public int getPlayerNum() {
      return playerNum_;
    }
    /**
     * <code>optional int32 player_num = 8;</code>
     */
    private void setPlayerNum(int value) {
      bitField0_ |= 0x00000080;
      playerNum_ = value;
    }
    /**
     * <code>optional int32 player_num = 8;</code>
     */
    private void clearPlayerNum() {
      bitField0_ = (bitField0_ & ~0x00000080);
      playerNum_ = 0;
    }

    public static final int PLAYER_LIST_FIELD_NUMBER = 9;
    /**
     * Primitive long list, so elements are stored unboxed. There is no presence bit; the field is
     * written only when the list has elements.
     */
    private com.google.protobuf.Internal.LongList playerList_;
    /**
     * <code>repeated uint64 player_list = 9;</code>
     */
    @java.lang.Override
    public java.util.List<java.lang.Long>
        getPlayerListList() {
      // Returns the live list as a List<Long>; reading through it boxes each element, while
      // getPlayerList(int) returns the primitive directly.
      return playerList_;
    }
    /**
     * <code>repeated uint64 player_list = 9;</code>
     */
    @java.lang.Override
    public int getPlayerListCount() {
      // Element count, 0 for a message that never had the field.
      return playerList_.size();
    }
    /**
     * <code>repeated uint64 player_list = 9;</code>
     */
    @java.lang.Override
    public long getPlayerList(int index) {
      // Unboxed read; throws IndexOutOfBoundsException outside 0 to count - 1.
      return playerList_.getLong(index);
    }
    /**
     * Copy-on-first-write: a frozen or shared list is replaced by a modifiable copy before any
     * change.
     */
    private void ensurePlayerListIsMutable() {
      if (!playerList_.isModifiable()) {
        playerList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(playerList_);
       }
    }

    /**
     * <code>repeated uint64 player_list = 9;</code>
     */
    private void setPlayerList(
        int index, long value) {
      ensurePlayerListIsMutable();
      // Overwrites an existing element; the index must already be in range.
      playerList_.setLong(index, value);
    }
    /**
     * <code>repeated uint64 player_list = 9;</code>
     */
    private void addPlayerList(long value) {
      ensurePlayerListIsMutable();
      // Appends at the end; elements keep insertion order, which is the order writeTo emits.
      playerList_.addLong(value);
    }
    /**
     * <code>repeated uint64 player_list = 9;</code>
     */
    private void addAllPlayerList(
        java.lang.Iterable<? extends java.lang.Long> values) {
      ensurePlayerListIsMutable();
      // Appends each value in iteration order once the list is mutable.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, playerList_);
    }
    /**
     * <code>repeated uint64 player_list = 9;</code>
     */
    private void clearPlayerList() {
      // Points back at the shared empty list, so no copy is made and lists handed out earlier keep
      // their elements.
      playerList_ = emptyLongList();
    }

    public static final int HOURS_NUM_FIELD_NUMBER = 10;
    /**
     * Like player_num, kept apart from the size of hour_list; the code keeps no link between them.
     */
    private int hoursNum_;
    /**
     * <code>optional int32 hours_num = 10;</code>
     */
    @java.lang.Override
    public boolean hasHoursNum() {
      // Bit 0x100, the first bit after the gap left by player_list.
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional int32 hours_num = 10;</code>
     */
    @java.lang.Override
    public int getHoursNum() {
      return hoursNum_;
    }
    /**
     * <code>optional int32 hours_num = 10;</code>
     */
    private void setHoursNum(int value) {
      bitField0_ |= 0x00000100;
      hoursNum_ = value;
    }
    /**
     * <code>optional int32 hours_num = 10;</code>
     */
    private void clearHoursNum() {
      bitField0_ = (bitField0_ & ~0x00000100);
      hoursNum_ = 0;
    }

    public static final int HOUR_LIST_FIELD_NUMBER = 11;
    /**
     * Primitive int list; each negative element costs 10 bytes on the wire, because int32 varints
     * are sign-extended.
     */
    private com.google.protobuf.Internal.IntList hourList_;
    /**
     * <code>repeated int32 hour_list = 11;</code>
     */
    @java.lang.Override
    public java.util.List<java.lang.Integer>
        getHourListList() {
      // Live boxed view of hour_list.
      return hourList_;
    }
    /**
     * <code>repeated int32 hour_list = 11;</code>
     */
    @java.lang.Override
    public int getHourListCount() {
      return hourList_.size();
    }
    /**
     * <code>repeated int32 hour_list = 11;</code>
     */
    @java.lang.Override
    public int getHourList(int index) {
      // Unboxed read with the usual index range.
      return hourList_.getInt(index);
    }
    /**
     * Copy-on-first-write guard for hour_list.
     */
    private void ensureHourListIsMutable() {
      if (!hourList_.isModifiable()) {
        hourList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(hourList_);
       }
    }

    /**
     * <code>repeated int32 hour_list = 11;</code>
     */
    private void setHourList(
        int index, int value) {
      ensureHourListIsMutable();
      // Replaces an existing element in place.
      hourList_.setInt(index, value);
    }
    /**
     * <code>repeated int32 hour_list = 11;</code>
     */
    private void addHourList(int value) {
      ensureHourListIsMutable();
      // Appends, keeping insertion order for writeTo.
      hourList_.addInt(value);
    }
    /**
     * <code>repeated int32 hour_list = 11;</code>
     */
    private void addAllHourList(
        java.lang.Iterable<? extends java.lang.Integer> values) {
      ensureHourListIsMutable();
      // Bulk append in iteration order after making the list mutable.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, hourList_);
    }
    /**
     * <code>repeated int32 hour_list = 11;</code>
     */
    private void clearHourList() {
      // Back to the shared empty int list.
      hourList_ = emptyIntList();
    }

    public static final int GRADE_NUM_FIELD_NUMBER = 12;
    /**
     * Stored apart from the size of grade_list, as player_num is from player_list.
     */
    private int gradeNum_;
    /**
     * <code>optional int32 grade_num = 12;</code>
     */
    @java.lang.Override
    public boolean hasGradeNum() {
      // Bit 0x200, the highest bit this message uses.
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional int32 grade_num = 12;</code>
     */
    @java.lang.Override
    public int getGradeNum() {
      return gradeNum_;
    }
    /**
     * <code>optional int32 grade_num = 12;</code>
     */
    private void setGradeNum(int value) {
      bitField0_ |= 0x00000200;
      gradeNum_ = value;
    }
    /**
     * <code>optional int32 grade_num = 12;</code>
     */
    private void clearGradeNum() {
      bitField0_ = (bitField0_ & ~0x00000200);
      gradeNum_ = 0;
    }

    public static final int GRADE_LIST_FIELD_NUMBER = 13;
    /**
     * Primitive int list for grade_list; no presence bit.
     */
    private com.google.protobuf.Internal.IntList gradeList_;
    /**
     * <code>repeated int32 grade_list = 13;</code>
     */
    @java.lang.Override
    public java.util.List<java.lang.Integer>
        getGradeListList() {
      // Live boxed view of grade_list.
      return gradeList_;
    }
    /**
     * <code>repeated int32 grade_list = 13;</code>
     */
    @java.lang.Override
    public int getGradeListCount() {
      return gradeList_.size();
    }
    /**
     * <code>repeated int32 grade_list = 13;</code>
     */
    @java.lang.Override
    public int getGradeList(int index) {
      // Unboxed read; the index must be in range.
      return gradeList_.getInt(index);
    }
    /**
     * Copy-on-first-write guard for grade_list.
     */
    private void ensureGradeListIsMutable() {
      if (!gradeList_.isModifiable()) {
        gradeList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(gradeList_);
       }
    }

    /**
     * <code>repeated int32 grade_list = 13;</code>
     */
    private void setGradeList(
        int index, int value) {
      ensureGradeListIsMutable();
      // Overwrites one element in place.
      gradeList_.setInt(index, value);
    }
    /**
     * <code>repeated int32 grade_list = 13;</code>
     */
    private void addGradeList(int value) {
      ensureGradeListIsMutable();
      // Appends at the end.
      gradeList_.addInt(value);
    }
    /**
     * <code>repeated int32 grade_list = 13;</code>
     */
    private void addAllGradeList(
        java.lang.Iterable<? extends java.lang.Integer> values) {
      ensureGradeListIsMutable();
      // Bulk append in iteration order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, gradeList_);
    }
    /**
     * <code>repeated int32 grade_list = 13;</code>
     */
    private void clearGradeList() {
      // Resets to the shared empty int list.
      gradeList_ = emptyIntList();
    }

    /**
     * Emits fields in ascending number: scalars under their bits and each list element under its
     * own tag, then unknown fields. Lists are written unpacked, one tag per element, although
     * MERGE_FROM_STREAM accepts both the unpacked and the packed form.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // roomsvr_id goes out under tag 16 here, because it is field 2 in this message.
        output.writeInt32(2, roomsvrId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, gameMode_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, area_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // host_uid is written as unsigned, so a negative long becomes ten bytes.
        output.writeUInt64(5, hostUid_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // Tag 50 (6 << 3 | 2), a length varint, then the UTF-8 bytes.
        output.writeString(6, getSologan());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt32(7, runEnv_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt32(8, playerNum_);
      }
      // player_list goes out as one element per tag 72 (9 << 3 | 0): [5, 6] becomes bytes 72, 5,
      // 72, 6, and an empty list writes nothing.
      for (int i = 0; i < playerList_.size(); i++) {
        output.writeUInt64(9, playerList_.getLong(i));
      }
      // hours_num sits between two lists in the output, because fields are written in number
      // order.
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt32(10, hoursNum_);
      }
      for (int i = 0; i < hourList_.size(); i++) {
        // hour_list uses tag 88 (11 << 3 | 0) per element; a negative element takes 10 bytes after
        // its tag.
        output.writeInt32(11, hourList_.getInt(i));
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeInt32(12, gradeNum_);
      }
      for (int i = 0; i < gradeList_.size(); i++) {
        // grade_list uses tag 104 (13 << 3 | 0), still one byte because it is below 128.
        output.writeInt32(13, gradeList_.getInt(i));
      }
      // Unknown fields come last, after the final list.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      // -1 marks a size not yet computed; otherwise the cached total returns at once.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each scalar branch mirrors writeTo, with the same bit and field number.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, roomsvrId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, gameMode_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, area_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // One tag byte plus an unsigned varint of 1 to 10 bytes for host_uid.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(5, hostUid_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // Tag 50, length varint and UTF-8 bytes; a 10-byte string costs 12.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, getSologan());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(7, runEnv_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(8, playerNum_);
      }
      {
        // Counts the element varints without tags first: for [5, 300] that is 1 + 2 = 3.
        int dataSize = 0;
        for (int i = 0; i < playerList_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeUInt64SizeNoTag(playerList_.getLong(i));
        }
        size += dataSize;
        // Then adds one byte per element for tag 72, which fits in a single varint byte because it
        // is below 128, so [5, 300] totals 3 + 2 = 5; this multiplier must match the unpacked
        // output of writeTo.
        size += 1 * getPlayerListList().size();
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(10, hoursNum_);
      }
      {
        // Same scheme for hour_list; each negative element counts 10 bytes through
        // computeInt32SizeNoTag, so [-1] gives 10 + 1 = 11.
        int dataSize = 0;
        for (int i = 0; i < hourList_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(hourList_.getInt(i));
        }
        size += dataSize;
        // One tag byte per element for tag 88.
        size += 1 * getHourListList().size();
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(12, gradeNum_);
      }
      {
        // Same scheme again for grade_list.
        int dataSize = 0;
        for (int i = 0; i < gradeList_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(gradeList_.getInt(i));
        }
        size += dataSize;
        // One tag byte per element for tag 104.
        size += 1 * getGradeListList().size();
      }
      // Retained unknown fields, matching the end of writeTo.
      size += unknownFields.getSerializedSize();
      // Caches the total; a SquareRoomList entry reuses it when it is sized.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses one SquareRoom; list elements may arrive packed or unpacked.
     */
    public static solromex.VipRoom.SquareRoom parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.SquareRoom parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.SquareRoom parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.SquareRoom parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.SquareRoom parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.SquareRoom parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * One length-prefixed SquareRoom; null when the stream is already at its end.
     */
    public static solromex.VipRoom.SquareRoom parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.SquareRoom parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.VipRoom.SquareRoom parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.SquareRoom parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * A new builder has all ten bits off and three empty lists.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies set scalars and appends the prototype's list elements to the empty lists.
     */
    public static Builder newBuilder(solromex.VipRoom.SquareRoom prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for SquareRoom; scalar setters and list operations alike call copyOnWrite
     * first and then the message's private method.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.VipRoom.SquareRoom, Builder> implements
        solromex.VipRoom.SquareRoomOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 id = 1;</code>
       */
      @java.lang.Override
      public boolean hasId() {
        // Reads through to the instance without copying.
        return instance.hasId();
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      @java.lang.Override
      public int getId() {
        return instance.getId();
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      public Builder setId(int value) {
        copyOnWrite();
        // Copy, then set id and bit 0x001.
        instance.setId(value);
        return this;
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      public Builder clearId() {
        copyOnWrite();
        instance.clearId();
        return this;
      }

      /**
       * <code>optional int32 roomsvr_id = 2;</code>
       */
      @java.lang.Override
      public boolean hasRoomsvrId() {
        return instance.hasRoomsvrId();
      }
      /**
       * <code>optional int32 roomsvr_id = 2;</code>
       */
      @java.lang.Override
      public int getRoomsvrId() {
        return instance.getRoomsvrId();
      }
      /**
       * <code>optional int32 roomsvr_id = 2;</code>
       */
      public Builder setRoomsvrId(int value) {
        copyOnWrite();
        // Stores roomsvr_id as field 2 of this message.
        instance.setRoomsvrId(value);
        return this;
      }
      /**
       * <code>optional int32 roomsvr_id = 2;</code>
       */
      public Builder clearRoomsvrId() {
        copyOnWrite();
        instance.clearRoomsvrId();
        return this;
      }

      /**
       * <code>optional int32 game_mode = 3;</code>
       */
      @java.lang.Override
      public boolean hasGameMode() {
        return instance.hasGameMode();
      }
      /**
       * <code>optional int32 game_mode = 3;</code>
       */
      @java.lang.Override
      public int getGameMode() {
        return instance.getGameMode();
      }
      /**
       * <code>optional int32 game_mode = 3;</code>
       */
      public Builder setGameMode(int value) {
        copyOnWrite();
        // Any int32 is accepted; the class assigns no range to game_mode.
        instance.setGameMode(value);
        return this;
      }
      /**
       * <code>optional int32 game_mode = 3;</code>
       */
      public Builder clearGameMode() {
        copyOnWrite();
        instance.clearGameMode();
        return this;
      }

      /**
       * <code>optional int32 area = 4;</code>
       */
      @java.lang.Override
      public boolean hasArea() {
        return instance.hasArea();
      }
      /**
       * <code>optional int32 area = 4;</code>
       */
      @java.lang.Override
      public int getArea() {
        return instance.getArea();
      }
      /**
       * <code>optional int32 area = 4;</code>
       */
      public Builder setArea(int value) {
        copyOnWrite();
        // Copy, then set area and bit 0x008.
        instance.setArea(value);
        return this;
      }
      /**
       * <code>optional int32 area = 4;</code>
       */
      public Builder clearArea() {
        copyOnWrite();
        instance.clearArea();
        return this;
      }

      /**
       * <code>optional uint64 host_uid = 5;</code>
       */
      @java.lang.Override
      public boolean hasHostUid() {
        return instance.hasHostUid();
      }
      /**
       * <code>optional uint64 host_uid = 5;</code>
       */
      @java.lang.Override
      public long getHostUid() {
        return instance.getHostUid();
      }
      /**
       * <code>optional uint64 host_uid = 5;</code>
       */
      public Builder setHostUid(long value) {
        copyOnWrite();
        // Any long, stored as the raw 64 bits of an unsigned value.
        instance.setHostUid(value);
        return this;
      }
      /**
       * <code>optional uint64 host_uid = 5;</code>
       */
      public Builder clearHostUid() {
        copyOnWrite();
        instance.clearHostUid();
        return this;
      }

      /**
       * <code>optional string sologan = 6;</code>
       */
      @java.lang.Override
      public boolean hasSologan() {
        return instance.hasSologan();
      }
      /**
       * <code>optional string sologan = 6;</code>
       */
      @java.lang.Override
      public java.lang.String getSologan() {
        // Reads the current text from the instance.
        return instance.getSologan();
      }
      /**
       * <code>optional string sologan = 6;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSologanBytes() {
        return instance.getSologanBytes();
      }
      /**
       * <code>optional string sologan = 6;</code>
       */
      public Builder setSologan(
          java.lang.String value) {
        copyOnWrite();
        // A null value throws after copyOnWrite, leaving the fields unchanged.
        instance.setSologan(value);
        return this;
      }
      /**
       * <code>optional string sologan = 6;</code>
       */
      public Builder clearSologan() {
        copyOnWrite();
        instance.clearSologan();
        return this;
      }
      /**
       * <code>optional string sologan = 6;</code>
       */
      public Builder setSologanBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Raw bytes are decoded as UTF-8 inside the message.
        instance.setSologanBytes(value);
        return this;
      }

      /**
       * <code>optional int32 run_env = 7;</code>
       */
      @java.lang.Override
      public boolean hasRunEnv() {
        return instance.hasRunEnv();
      }
      /**
       * <code>optional int32 run_env = 7;</code>
       */
      @java.lang.Override
      public int getRunEnv() {
        return instance.getRunEnv();
      }
      /**
       * <code>optional int32 run_env = 7;</code>
       */
      public Builder setRunEnv(int value) {
        copyOnWrite();
        // Copy, then set run_env and bit 0x040.
        instance.setRunEnv(value);
        return this;
      }
      /**
       * <code>optional int32 run_env = 7;</code>
       */
      public Builder clearRunEnv() {
        copyOnWrite();
        instance.clearRunEnv();
        return this;
      }

      /**
       * <code>optional int32 player_num = 8;</code>
       */
      @java.lang.Override
      public boolean hasPlayerNum() {
        return instance.hasPlayerNum();
      }
      /**
       * <code>optional int32 player_num = 8;</code>
       */
      @java.lang.Override
      public int getPlayerNum() {
        return instance.getPlayerNum();
      }
      /**
       * <code>optional int32 player_num = 8;</code>
       */
      public Builder setPlayerNum(int value) {
        copyOnWrite();
        // Changing player_num here does not touch player_list, and changing the list does not
        // touch player_num.
        instance.setPlayerNum(value);
        return this;
      }
      /**
       * <code>optional int32 player_num = 8;</code>
       */
      public Builder clearPlayerNum() {
        copyOnWrite();
        instance.clearPlayerNum();
        return this;
      }

      /**
       * <code>repeated uint64 player_list = 9;</code>
       */
      @java.lang.Override
      public java.util.List<java.lang.Long>
          getPlayerListList() {
        // Read-only wrapper over the builder's current list, so changes must go through the
        // Builder methods.
        return java.util.Collections.unmodifiableList(
            instance.getPlayerListList());
      }
      /**
       * <code>repeated uint64 player_list = 9;</code>
       */
      @java.lang.Override
      public int getPlayerListCount() {
        // Count of the builder's current player_list.
        return instance.getPlayerListCount();
      }
      /**
       * <code>repeated uint64 player_list = 9;</code>
       */
      @java.lang.Override
      public long getPlayerList(int index) {
        return instance.getPlayerList(index);
      }
      /**
       * <code>repeated uint64 player_list = 9;</code>
       */
      public Builder setPlayerList(
          int index, long value) {
        copyOnWrite();
        // The index must already exist in the builder's copy; an out-of-range index throws after
        // copyOnWrite has run.
        instance.setPlayerList(index, value);
        return this;
      }
      /**
       * <code>repeated uint64 player_list = 9;</code>
       */
      public Builder addPlayerList(long value) {
        copyOnWrite();
        // Appends to the builder's copy only; messages built earlier keep their own frozen lists.
        instance.addPlayerList(value);
        return this;
      }
      /**
       * <code>repeated uint64 player_list = 9;</code>
       */
      public Builder addAllPlayerList(
          java.lang.Iterable<? extends java.lang.Long> values) {
        copyOnWrite();
        // Bulk append in iteration order to the builder's copy.
        instance.addAllPlayerList(values);
        return this;
      }
      /**
       * <code>repeated uint64 player_list = 9;</code>
       */
      public Builder clearPlayerList() {
        copyOnWrite();
        // Leaves the builder with the shared empty long list.
        instance.clearPlayerList();
        return this;
      }

      /**
       * <code>optional int32 hours_num = 10;</code>
       */
      @java.lang.Override
      public boolean hasHoursNum() {
        return instance.hasHoursNum();
      }
      /**
       * <code>optional int32 hours_num = 10;</code>
       */
      @java.lang.Override
      public int getHoursNum() {
        return instance.getHoursNum();
      }
      /**
       * <code>optional int32 hours_num = 10;</code>
       */
      public Builder setHoursNum(int value) {
        copyOnWrite();
        // Copy, then set hours_num and bit 0x100.
        instance.setHoursNum(value);
        return this;
      }
      /**
       * <code>optional int32 hours_num = 10;</code>
       */
      public Builder clearHoursNum() {
        copyOnWrite();
        instance.clearHoursNum();
        return this;
      }

      /**
       * <code>repeated int32 hour_list = 11;</code>
       */
      @java.lang.Override
      public java.util.List<java.lang.Integer>
          getHourListList() {
        // Read-only view of the builder's hour_list.
        return java.util.Collections.unmodifiableList(
            instance.getHourListList());
      }
      /**
       * <code>repeated int32 hour_list = 11;</code>
       */
      @java.lang.Override
      public int getHourListCount() {
        return instance.getHourListCount();
      }
      /**
       * <code>repeated int32 hour_list = 11;</code>
       */
      @java.lang.Override
      public int getHourList(int index) {
        return instance.getHourList(index);
      }
      /**
       * <code>repeated int32 hour_list = 11;</code>
       */
      public Builder setHourList(
          int index, int value) {
        copyOnWrite();
        // Replaces an existing element in the builder's copy.
        instance.setHourList(index, value);
        return this;
      }
      /**
       * <code>repeated int32 hour_list = 11;</code>
       */
      public Builder addHourList(int value) {
        copyOnWrite();
        // Appends one int to the builder's copy.
        instance.addHourList(value);
        return this;
      }
      /**
       * <code>repeated int32 hour_list = 11;</code>
       */
      public Builder addAllHourList(
          java.lang.Iterable<? extends java.lang.Integer> values) {
        copyOnWrite();
        // Bulk append in iteration order.
        instance.addAllHourList(values);
        return this;
      }
      /**
       * <code>repeated int32 hour_list = 11;</code>
       */
      public Builder clearHourList() {
        copyOnWrite();
        // Resets hour_list to the shared empty list.
        instance.clearHourList();
        return this;
      }

      /**
       * <code>optional int32 grade_num = 12;</code>
       */
      @java.lang.Override
      public boolean hasGradeNum() {
        return instance.hasGradeNum();
      }
      /**
       * <code>optional int32 grade_num = 12;</code>
       */
      @java.lang.Override
      public int getGradeNum() {
        return instance.getGradeNum();
      }
      /**
       * <code>optional int32 grade_num = 12;</code>
       */
      public Builder setGradeNum(int value) {
        copyOnWrite();
        // Copy, then set grade_num and bit 0x200.
        instance.setGradeNum(value);
        return this;
      }
      /**
       * <code>optional int32 grade_num = 12;</code>
       */
      public Builder clearGradeNum() {
        copyOnWrite();
        instance.clearGradeNum();
        return this;
      }

      /**
       * <code>repeated int32 grade_list = 13;</code>
       */
      @java.lang.Override
      public java.util.List<java.lang.Integer>
          getGradeListList() {
        // Read-only view of the builder's grade_list.
        return java.util.Collections.unmodifiableList(
            instance.getGradeListList());
      }
      /**
       * <code>repeated int32 grade_list = 13;</code>
       */
      @java.lang.Override
      public int getGradeListCount() {
        return instance.getGradeListCount();
      }
      /**
       * <code>repeated int32 grade_list = 13;</code>
       */
      @java.lang.Override
      public int getGradeList(int index) {
        return instance.getGradeList(index);
      }
      /**
       * <code>repeated int32 grade_list = 13;</code>
       */
      public Builder setGradeList(
          int index, int value) {
        copyOnWrite();
        // Replaces an existing grade_list element in the builder's copy.
        instance.setGradeList(index, value);
        return this;
      }
      /**
       * <code>repeated int32 grade_list = 13;</code>
       */
      public Builder addGradeList(int value) {
        copyOnWrite();
        // Appends to grade_list in the builder's copy.
        instance.addGradeList(value);
        return this;
      }
      /**
       * <code>repeated int32 grade_list = 13;</code>
       */
      public Builder addAllGradeList(
          java.lang.Iterable<? extends java.lang.Integer> values) {
        copyOnWrite();
        // Bulk append to grade_list.
        instance.addAllGradeList(values);
        return this;
      }
      /**
       * <code>repeated int32 grade_list = 13;</code>
       */
      public Builder clearGradeList() {
        copyOnWrite();
        // Resets grade_list to the shared empty list.
        instance.clearGradeList();
        return this;
      }
    }
    /**
     * Runtime hook for SquareRoom, combining presence-bit scalars and three primitive lists.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with all bits off and the shared empty lists.
          return new solromex.VipRoom.SquareRoom();
        }
        case IS_INITIALIZED: {
          // Non-null, so always initialized; no field is required.
          return DEFAULT_INSTANCE;
        }
        // All three lists are frozen, so a built message cannot change; the scalars need no step.
        case MAKE_IMMUTABLE: {
          playerList_.makeImmutable();
          hourList_.makeImmutable();
          gradeList_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // New builder seeded with the default instance.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.VipRoom.SquareRoom other = (solromex.VipRoom.SquareRoom) arg1;
          // Each scalar follows the same rule as in VipRoomConf: during a merge, the other value
          // wins where that message has it set.
          id_ = visitor.visitInt(hasId(), id_,
              other.hasId(), other.id_);
          roomsvrId_ = visitor.visitInt(hasRoomsvrId(), roomsvrId_,
              other.hasRoomsvrId(), other.roomsvrId_);
          gameMode_ = visitor.visitInt(hasGameMode(), gameMode_,
              other.hasGameMode(), other.gameMode_);
          area_ = visitor.visitInt(hasArea(), area_,
              other.hasArea(), other.area_);
          hostUid_ = visitor.visitLong(hasHostUid(), hostUid_,
              other.hasHostUid(), other.hostUid_);
          sologan_ = visitor.visitString(hasSologan(), sologan_,
              other.hasSologan(), other.sologan_);
          runEnv_ = visitor.visitInt(hasRunEnv(), runEnv_,
              other.hasRunEnv(), other.runEnv_);
          playerNum_ = visitor.visitInt(hasPlayerNum(), playerNum_,
              other.hasPlayerNum(), other.playerNum_);
          // Lists merge by appending: player_list [1, 2] merged with [3] gives [1, 2, 3], and no
          // duplicates are removed.
          playerList_= visitor.visitLongList(playerList_, other.playerList_);
          hoursNum_ = visitor.visitInt(hasHoursNum(), hoursNum_,
              other.hasHoursNum(), other.hoursNum_);
          // hour_list appends the same way; hours_num is merged separately and is not recomputed.
          hourList_= visitor.visitIntList(hourList_, other.hourList_);
          gradeNum_ = visitor.visitInt(hasGradeNum(), gradeNum_,
              other.hasGradeNum(), other.gradeNum_);
          // grade_list appends the same way.
          gradeList_= visitor.visitIntList(gradeList_, other.gradeList_);
          // Merge-only OR of the ten presence bits, for example 0x081 | 0x200 = 0x281.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until end of input or an end-group tag; each scalar overwrites and each list
        // element appends.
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
                // Unmatched tags, including known numbers with the wrong wire type, are kept as
                // unknown fields.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // 8 = 1 << 3 | 0, id.
                case 8: {
                  bitField0_ |= 0x00000001;
                  id_ = input.readInt32();
                  break;
                }
                // 16 = 2 << 3 | 0, roomsvr_id in this message.
                case 16: {
                  bitField0_ |= 0x00000002;
                  roomsvrId_ = input.readInt32();
                  break;
                }
                // 24 = 3 << 3 | 0, game_mode.
                case 24: {
                  bitField0_ |= 0x00000004;
                  gameMode_ = input.readInt32();
                  break;
                }
                // 32 = 4 << 3 | 0, area.
                case 32: {
                  bitField0_ |= 0x00000008;
                  area_ = input.readInt32();
                  break;
                }
                // 40 = 5 << 3 | 0, host_uid, read as the raw 64 bits.
                case 40: {
                  bitField0_ |= 0x00000010;
                  hostUid_ = input.readUInt64();
                  break;
                }
                // 50 = 6 << 3 | 2, the length-delimited sologan string.
                case 50: {
                  // Read into a local first, so bit 0x020 is set only after the read returns.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000020;
                  sologan_ = s;
                  break;
                }
                // 56 = 7 << 3 | 0, run_env.
                case 56: {
                  bitField0_ |= 0x00000040;
                  runEnv_ = input.readInt32();
                  break;
                }
                // 64 = 8 << 3 | 0, player_num.
                case 64: {
                  bitField0_ |= 0x00000080;
                  playerNum_ = input.readInt32();
                  break;
                }
                // 72 = 9 << 3 | 0: one unpacked player_list element per occurrence, appended after
                // a copy-on-first-write.
                case 72: {
                  if (!playerList_.isModifiable()) {
                    playerList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(playerList_);
                  }
                  playerList_.addLong(input.readUInt64());
                  break;
                }
                // 74 = 9 << 3 | 2: the packed form, a single length prefix followed by varints
                // back to back. pushLimit keeps the loop inside that length and returns the outer
                // limit for popLimit.
                case 74: {
                  int limit = input.pushLimit(input.readRawVarint32());
                  // Copies the list only when the packed run holds at least one byte, so an empty
                  // run leaves the shared list untouched.
                  if (!playerList_.isModifiable() &&
                      input.getBytesUntilLimit() > 0) {
                    playerList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(playerList_);
                  }
                  // Reads until the pushed limit is used up; packed and unpacked occurrences may
                  // be mixed in one message, and all append in wire order.
                  while (input.getBytesUntilLimit() > 0) {
                    playerList_.addLong(input.readUInt64());
                  }
                  // Restores the outer limit; without this step, every field after the run would
                  // be cut off.
                  input.popLimit(limit);
                  break;
                }
                // 80 = 10 << 3 | 0, hours_num.
                case 80: {
                  bitField0_ |= 0x00000100;
                  hoursNum_ = input.readInt32();
                  break;
                }
                // 88 = 11 << 3 | 0: one unpacked hour_list element.
                case 88: {
                  if (!hourList_.isModifiable()) {
                    hourList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(hourList_);
                  }
                  hourList_.addInt(input.readInt32());
                  break;
                }
                // 90 = 11 << 3 | 2: packed hour_list, handled like packed player_list but reading
                // int32 values.
                case 90: {
                  int limit = input.pushLimit(input.readRawVarint32());
                  if (!hourList_.isModifiable() &&
                      input.getBytesUntilLimit() > 0) {
                    hourList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(hourList_);
                  }
                  while (input.getBytesUntilLimit() > 0) {
                    hourList_.addInt(input.readInt32());
                  }
                  input.popLimit(limit);
                  break;
                }
                // 96 = 12 << 3 | 0, grade_num.
                case 96: {
                  bitField0_ |= 0x00000200;
                  gradeNum_ = input.readInt32();
                  break;
                }
                // 104 = 13 << 3 | 0: one unpacked grade_list element.
                case 104: {
                  if (!gradeList_.isModifiable()) {
                    gradeList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(gradeList_);
                  }
                  gradeList_.addInt(input.readInt32());
                  break;
                }
                // 106 = 13 << 3 | 2: packed grade_list, with the same limit handling.
                case 106: {
                  int limit = input.pushLimit(input.readRawVarint32());
                  if (!gradeList_.isModifiable() &&
                      input.getBytesUntilLimit() > 0) {
                    gradeList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(gradeList_);
                  }
                  while (input.getBytesUntilLimit() > 0) {
                    gradeList_.addInt(input.readInt32());
                  }
                  input.popLimit(limit);
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partly filled SquareRoom attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy single parser under this class's lock.
          if (PARSER == null) {    synchronized (solromex.VipRoom.SquareRoom.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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


    /**
     * Frozen shared default: all bits off and all three lists empty and immutable.
     */
    private static final solromex.VipRoom.SquareRoom DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SquareRoom();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.VipRoom.SquareRoom getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SquareRoom> PARSER;

    public static com.google.protobuf.Parser<SquareRoom> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of SquareRoom and its Builder; list getters on the builder side return
   * unmodifiable lists.
   */
  public interface SquareRoomOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 id = 1;</code>
     */
    boolean hasId();
    /**
     * <code>optional int32 id = 1;</code>
     */
    int getId();

    /**
     * <code>optional int32 roomsvr_id = 2;</code>
     */
    boolean hasRoomsvrId();
    /**
     * <code>optional int32 roomsvr_id = 2;</code>
     */
    int getRoomsvrId();

    /**
     * <code>optional int32 game_mode = 3;</code>
     */
    boolean hasGameMode();
    /**
     * <code>optional int32 game_mode = 3;</code>
     */
    int getGameMode();

    /**
     * <code>optional int32 area = 4;</code>
     */
    boolean hasArea();
    /**
     * <code>optional int32 area = 4;</code>
     */
    int getArea();

    /**
     * <code>optional uint64 host_uid = 5;</code>
     */
    boolean hasHostUid();
    /**
     * <code>optional uint64 host_uid = 5;</code>
     */
    long getHostUid();

    /**
     * <code>optional string sologan = 6;</code>
     */
    boolean hasSologan();
    /**
     * <code>optional string sologan = 6;</code>
     */
    java.lang.String getSologan();
    /**
     * <code>optional string sologan = 6;</code>
     */
    com.google.protobuf.ByteString
        getSologanBytes();

    /**
     * <code>optional int32 run_env = 7;</code>
     */
    boolean hasRunEnv();
    /**
     * <code>optional int32 run_env = 7;</code>
     */
    int getRunEnv();

    /**
     * <code>optional int32 player_num = 8;</code>
     */
    boolean hasPlayerNum();
    /**
     * <code>optional int32 player_num = 8;</code>
     */
    int getPlayerNum();

    /**
     * <code>repeated uint64 player_list = 9;</code>
     */
    java.util.List<java.lang.Long> getPlayerListList();
    /**
     * <code>repeated uint64 player_list = 9;</code>
     */
    int getPlayerListCount();
    /**
     * <code>repeated uint64 player_list = 9;</code>
     */
    long getPlayerList(int index);

    /**
     * <code>optional int32 hours_num = 10;</code>
     */
    boolean hasHoursNum();
    /**
     * <code>optional int32 hours_num = 10;</code>
     */
    int getHoursNum();

    /**
     * <code>repeated int32 hour_list = 11;</code>
     */
    java.util.List<java.lang.Integer> getHourListList();
    /**
     * <code>repeated int32 hour_list = 11;</code>
     */
    int getHourListCount();
    /**
     * <code>repeated int32 hour_list = 11;</code>
     */
    int getHourList(int index);

    /**
     * <code>optional int32 grade_num = 12;</code>
     */
    boolean hasGradeNum();
    /**
     * <code>optional int32 grade_num = 12;</code>
     */
    int getGradeNum();

    /**
     * <code>repeated int32 grade_list = 13;</code>
     */
    java.util.List<java.lang.Integer> getGradeListList();
    /**
     * <code>repeated int32 grade_list = 13;</code>
     */
    int getGradeListCount();
    /**
     * <code>repeated int32 grade_list = 13;</code>
     */
    int getGradeList(int index);
  }
  /**
   * Wrapper carrying any number of SquareRoom entries as repeated field 1, in order; it has no
   * presence bits.
   */
  public static final class SquareRoomList extends
      com.google.protobuf.GeneratedMessageLite<
          SquareRoomList, SquareRoomList.Builder> implements
      SquareRoomListOrBuilder {
    /**
     * Starts with the shared empty list, copied on the first change.
     */
    private SquareRoomList() {
      listData_ = emptyProtobufList();
    }
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Holds whole SquareRoom messages; the single-entry mutators refuse null.
     */
    private com.google.protobuf.Internal.ProtobufList<solromex.VipRoom.SquareRoom> listData_;
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    @java.lang.Override
    public java.util.List<solromex.VipRoom.SquareRoom> getListDataList() {
      // Live list; changes through it throw once it is frozen.
      return listData_;
    }
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    public java.util.List<? extends solromex.VipRoom.SquareRoomOrBuilder> 
        getListDataOrBuilderList() {
      return listData_;
    }
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    @java.lang.Override
    public int getListDataCount() {
      return listData_.size();
    }
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    @java.lang.Override
    public solromex.VipRoom.SquareRoom getListData(int index) {
      // Index must be within 0 to count - 1.
      return listData_.get(index);
    }
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    public solromex.VipRoom.SquareRoomOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Copy-on-first-write guard called by every mutator.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.VipRoom.SquareRoom value) {
      // Null check before the copy, so a rejected call changes nothing.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.set(index, value);
    }
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.VipRoom.SquareRoom.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds the passed builder immediately and stores the result.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    private void addListData(solromex.VipRoom.SquareRoom value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Appends at the end, in the order writeTo will emit.
      listData_.add(value);
    }
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.VipRoom.SquareRoom value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts and shifts the later entries up; an index equal to the count appends.
      listData_.add(index, value);
    }
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    private void addListData(
        solromex.VipRoom.SquareRoom.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.VipRoom.SquareRoom.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends solromex.VipRoom.SquareRoom> values) {
      ensureListDataIsMutable();
      // Bulk append in iteration order after making the list mutable.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    private void clearListData() {
      // Back to the shared empty list; lists handed out earlier keep their entries.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes and shifts the later entries down by one.
      listData_.remove(index);
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < listData_.size(); i++) {
        // Tag 10, length varint and the entry's own bytes for each room, in list order.
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // Each entry's cached size plus tag and length: a room of 130 bytes costs 1 + 2 + 130 =
        // 133, because 130 needs a two-byte length.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a list whose entries are read with SquareRoom's parser.
     */
    public static solromex.VipRoom.SquareRoomList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.SquareRoomList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.SquareRoomList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.VipRoom.SquareRoomList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.VipRoom.SquareRoomList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.SquareRoomList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * One length-prefixed list; null at end of stream.
     */
    public static solromex.VipRoom.SquareRoomList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.SquareRoomList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.VipRoom.SquareRoomList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.VipRoom.SquareRoomList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts with no rooms.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.VipRoom.SquareRoomList prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for SquareRoomList; every change copies on write and then delegates.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.VipRoom.SquareRoomList, Builder> implements
        solromex.VipRoom.SquareRoomListOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated SquareRoom list_data = 1;</code>
       */
      @java.lang.Override
      public java.util.List<solromex.VipRoom.SquareRoom> getListDataList() {
        // Read-only wrapper over the builder's current list.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated SquareRoom list_data = 1;</code>
       */
      @java.lang.Override
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <code>repeated SquareRoom list_data = 1;</code>
       */
      @java.lang.Override
      public solromex.VipRoom.SquareRoom getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated SquareRoom list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.VipRoom.SquareRoom value) {
        // Copies first; the message then rejects null or an out-of-range index.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated SquareRoom list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.VipRoom.SquareRoom.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated SquareRoom list_data = 1;</code>
       */
      public Builder addListData(solromex.VipRoom.SquareRoom value) {
        copyOnWrite();
        // Appends to the builder's copy only.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated SquareRoom list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.VipRoom.SquareRoom value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated SquareRoom list_data = 1;</code>
       */
      public Builder addListData(
          solromex.VipRoom.SquareRoom.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated SquareRoom list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.VipRoom.SquareRoom.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated SquareRoom list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends solromex.VipRoom.SquareRoom> values) {
        copyOnWrite();
        // Bulk append in iteration order.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated SquareRoom list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Resets to the shared empty list.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated SquareRoom list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Removes one room from the builder's copy.
        instance.removeListData(index);
        return this;
      }
    }
    /**
     * Runtime hook for SquareRoomList.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new solromex.VipRoom.SquareRoomList();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the room list so the built message cannot change.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.VipRoom.SquareRoomList other = (solromex.VipRoom.SquareRoomList) arg1;
          // Merging appends the other message's rooms after this one's; rooms with equal ids are
          // not combined.
          listData_= visitor.visitList(listData_, other.listData_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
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
                // 10 = 1 << 3 | 2: each occurrence carries one whole SquareRoom, appended in wire
                // order.
                case 10: {
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // The nested parse stays within the entry's length and may itself read packed or
                  // unpacked lists.
                  listData_.add(
                      input.readMessage(solromex.VipRoom.SquareRoom.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // An error in any room aborts the list parse, with the rooms read so far attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy single parser under this class's lock.
          if (PARSER == null) {    synchronized (solromex.VipRoom.SquareRoomList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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


    /**
     * Frozen shared default with an empty room list.
     */
    private static final solromex.VipRoom.SquareRoomList DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SquareRoomList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.VipRoom.SquareRoomList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SquareRoomList> PARSER;

    public static com.google.protobuf.Parser<SquareRoomList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of SquareRoomList and its Builder.
   */
  public interface SquareRoomListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    java.util.List<solromex.VipRoom.SquareRoom> 
        getListDataList();
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    solromex.VipRoom.SquareRoom getListData(int index);
    /**
     * <code>repeated SquareRoom list_data = 1;</code>
     */
    int getListDataCount();
  }
}
