/*
 * Defines the protocol-buffers lite types for room-type configuration: an enum of room types, a
 * message holding one room type's settings in nine optional fields, and a message holding a
 * repeated list of those settings. Each message keeps its field values plus a presence bit per
 * singular field. Its setters are private and reached through a nested Builder that copies the
 * message on write before changing it. Parsing goes through the static parseFrom methods into the
 * protobuf library, which calls back into dynamicMethod to create instances, read tags and merge.
 * writeTo and getSerializedSize emit and measure only the fields whose presence bits are set,
 * followed by any unknown fields kept from parsing.
 */
package solromex;

/**
 * Outer holder class; it only namespaces the nested enum, messages, builders and read-only
 * interfaces below.
 */
public final class SmobaRoomConf {
  /**
   * The private constructor keeps the holder from being instantiated; all its members are static
   * nested types.
   */
  private SmobaRoomConf() {}
  /**
   * Registers nothing. None of the types here declares an extension, so the registry a caller
   * passes comes back unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf enum {@code solromex.SmobaRoomType}
   */
  public enum SmobaRoomType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     *default mode
     * </pre>
     *
     * <code>kSmobaRoomTypeNormal = 0;</code>
     */
    kSmobaRoomTypeNormal(0),
    /**
     * <pre>
     *Moba快速模式
     * </pre>
     *
     * <code>kSmobaRoomTypeSmobaQuick = 1;</code>
     */
    kSmobaRoomTypeSmobaQuick(1),
    /**
     * <pre>
     *Cymini快速模式
     * </pre>
     *
     * <code>kSmobaRoomTypeSolromexQuick = 2;</code>
     */
    kSmobaRoomTypeSolromexQuick(2),
    /**
     * <pre>
     *高手模式
     * </pre>
     *
     * <code>kSmobaRoomTypeExpert = 3;</code>
     */
    kSmobaRoomTypeExpert(3),
    /**
     * <code>kSmobaRoomTypeAll = 100;</code>
     */
    kSmobaRoomTypeAll(100),
    /**
     * Ends the constant list. The numbers are 0 to 3 and then 100, so forNumber has a gap:
     * anything from 4 to 99 has no constant.
     */
    ;

    /**
     * <pre>
     *default mode
     * </pre>
     *
     * <code>kSmobaRoomTypeNormal = 0;</code>
     */
    public static final int kSmobaRoomTypeNormal_VALUE = 0;
    /**
     * <pre>
     *Moba快速模式
     * </pre>
     *
     * <code>kSmobaRoomTypeSmobaQuick = 1;</code>
     */
    public static final int kSmobaRoomTypeSmobaQuick_VALUE = 1;
    /**
     * <pre>
     *Cymini快速模式
     * </pre>
     *
     * <code>kSmobaRoomTypeSolromexQuick = 2;</code>
     */
    public static final int kSmobaRoomTypeSolromexQuick_VALUE = 2;
    /**
     * <pre>
     *高手模式
     * </pre>
     *
     * <code>kSmobaRoomTypeExpert = 3;</code>
     */
    public static final int kSmobaRoomTypeExpert_VALUE = 3;
    /**
     * <code>kSmobaRoomTypeAll = 100;</code>
     */
    public static final int kSmobaRoomTypeAll_VALUE = 100;


    /**
     * Returns the wire number given to the constructor. setSmobaRoomType stores this number, not
     * the enum object, in the message field.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static SmobaRoomType valueOf(int value) {
      // Kept only as a deprecated alias. It behaves exactly like forNumber, including returning
      // null for numbers without a constant.
      return forNumber(value);
    }

    /**
     * Maps a wire number back to its constant. Any number not listed, for example 4, 99 or -1,
     * falls to the default branch and yields null, so every caller must handle null.
     */
    public static SmobaRoomType forNumber(int value) {
      // A switch on the literal numbers. A new constant must be added both here and in the
      // constant list, or parsing will divert its number to the unknown fields.
      switch (value) {
        case 0: return kSmobaRoomTypeNormal;
        case 1: return kSmobaRoomTypeSmobaQuick;
        case 2: return kSmobaRoomTypeSolromexQuick;
        case 3: return kSmobaRoomTypeExpert;
        case 100: return kSmobaRoomTypeAll;
        default: return null;
      }
    }

    /**
     * Gives the protobuf library a number-to-constant lookup for this enum without reflection.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<SmobaRoomType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * A single shared map instance whose only lookup delegates to forNumber, so it returns the
     * same null for unknown numbers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        SmobaRoomType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<SmobaRoomType>() {
            public SmobaRoomType findValueByNumber(int number) {
              return SmobaRoomType.forNumber(number);
            }
          };

    /**
     * The immutable wire number of each constant, fixed when the constant is created.
     */
    private final int value;

    private SmobaRoomType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:solromex.SmobaRoomType)
  }

  /**
   * <pre>
   *开黑房间配置
   * </pre>
   *
   * Protobuf type {@code solromex.SmobaRoomTypeConf}
   */
  public  static final class SmobaRoomTypeConf extends
      com.google.protobuf.GeneratedMessageLite<
          SmobaRoomTypeConf, SmobaRoomTypeConf.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.SmobaRoomTypeConf)
      SmobaRoomTypeConfOrBuilder {
    /**
     * The three string fields start non-null, so their getters and the UTF-8 encoding in the Bytes
     * getters never meet null. The int fields and bitField0_ start at 0, so no field is present
     * yet.
     */
    private SmobaRoomTypeConf() {
      androidMinVersion_ = "";
      iosMinVersion_ = "";
      smobaRoomTypeName_ = "";
    }
    /**
     * Presence bits for the nine singular fields, in field-number order: 0x01 room type, 0x02
     * is_open, 0x04 android version, 0x08 ios version, 0x10 order, 0x20 run_env, 0x40 type name,
     * 0x80 room-list flag, 0x100 match flag.
     */
    private int bitField0_;
    /**
     * Field numbers form the wire tag as number shifted left by 3, ORed with the wire type. Field
     * 1 as a varint therefore gives tag 8, the case that MERGE_FROM_STREAM reads.
     */
    public static final int SMOBA_ROOM_TYPE_FIELD_NUMBER = 1;
    /**
     * Holds the raw wire number rather than the enum object; getSmobaRoomType converts it on each
     * read.
     */
    private int smobaRoomType_;
    /**
     * <code>optional .solromex.SmobaRoomType smoba_room_type = 1;</code>
     */
    public boolean hasSmobaRoomType() {
      // Presence is read only from bit 0x01. A stored 0 with the bit clear counts as absent, and a
      // stored 0 with the bit set counts as present.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional .solromex.SmobaRoomType smoba_room_type = 1;</code>
     */
    public solromex.SmobaRoomConf.SmobaRoomType getSmobaRoomType() {
      // Converts the stored number to a constant. If no constant matches, for example a stored 7,
      // forNumber returns null and the getter answers kSmobaRoomTypeNormal instead, so callers
      // never see null.
      solromex.SmobaRoomConf.SmobaRoomType result = solromex.SmobaRoomConf.SmobaRoomType.forNumber(smobaRoomType_);
      return result == null ? solromex.SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeNormal : result;
    }
    /**
     * <code>optional .solromex.SmobaRoomType smoba_room_type = 1;</code>
     */
    private void setSmobaRoomType(solromex.SmobaRoomConf.SmobaRoomType value) {
      // Rejects null before touching the presence bit, so a failed call leaves the message
      // unchanged.
      if (value == null) {
        throw new NullPointerException();
      }
      // Marks the field present first, then stores the number. Both must change together, or
      // writeTo and hasSmobaRoomType disagree with the stored value.
      bitField0_ |= 0x00000001;
      smobaRoomType_ = value.getNumber();
      
    }
    /**
     * <code>optional .solromex.SmobaRoomType smoba_room_type = 1;</code>
     */
    private void clearSmobaRoomType() {
      // Clears bit 0x01 and resets the value to 0. Afterwards hasSmobaRoomType is false and
      // getSmobaRoomType returns kSmobaRoomTypeNormal, since forNumber(0) is that constant.
      bitField0_ = (bitField0_ & ~0x00000001);
      smobaRoomType_ = 0;
    }

    public static final int IS_OPEN_FIELD_NUMBER = 2;
    /**
     * A plain int32 with no range check. Any int is stored, and the Chinese comment's yes/no
     * reading is not enforced here.
     */
    private int isOpen_;
    /**
     * <pre>
     *是否开放
     * </pre>
     *
     * <code>optional int32 is_open = 2;</code>
     */
    public boolean hasIsOpen() {
      // True only after setIsOpen or parsing tag 16. A value of 0 read from getIsOpen does not by
      // itself tell absent from explicitly set.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     *是否开放
     * </pre>
     *
     * <code>optional int32 is_open = 2;</code>
     */
    public int getIsOpen() {
      // Returns 0 when the field was never set or was cleared. Use hasIsOpen to tell the two cases
      // apart.
      return isOpen_;
    }
    /**
     * <pre>
     *是否开放
     * </pre>
     *
     * <code>optional int32 is_open = 2;</code>
     */
    private void setIsOpen(int value) {
      // Setting 0 still sets bit 0x02, so writeTo emits the field as two bytes (tag 16, value 0),
      // whereas an absent field emits nothing.
      bitField0_ |= 0x00000002;
      isOpen_ = value;
      
    }
    /**
     * <pre>
     *是否开放
     * </pre>
     *
     * <code>optional int32 is_open = 2;</code>
     */
    private void clearIsOpen() {
      // Clearing resets both the bit and the value, keeping the absent state identical to a fresh
      // message.
      bitField0_ = (bitField0_ & ~0x00000002);
      isOpen_ = 0;
    }

    public static final int ANDROID_MIN_VERSION_FIELD_NUMBER = 3;
    /**
     * Holds the Java String form. The Bytes accessors convert to and from UTF-8 on demand rather
     * than caching bytes.
     */
    private java.lang.String androidMinVersion_;
    /**
     * <code>optional string android_min_version = 3;</code>
     */
    public boolean hasAndroidMinVersion() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string android_min_version = 3;</code>
     */
    public java.lang.String getAndroidMinVersion() {
      // Returns the stored String itself; when the field is absent it is the value the constructor
      // or the clear method put there.
      return androidMinVersion_;
    }
    /**
     * <code>optional string android_min_version = 3;</code>
     */
    public com.google.protobuf.ByteString
        getAndroidMinVersionBytes() {
      // Encodes to UTF-8 on every call, producing a new ByteString each time, so repeated calls
      // cost one encoding each.
      return com.google.protobuf.ByteString.copyFromUtf8(androidMinVersion_);
    }
    /**
     * <code>optional string android_min_version = 3;</code>
     */
    private void setAndroidMinVersion(
        java.lang.String value) {
      // Null is refused with NullPointerException before the presence bit changes.
      if (value == null) {
    throw new NullPointerException();
  }
  // Sets bit 0x04 so writeTo will emit field 3 with tag 26.
  bitField0_ |= 0x00000004;
      androidMinVersion_ = value;
      
    }
    /**
     * <code>optional string android_min_version = 3;</code>
     */
    private void clearAndroidMinVersion() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Resets to the default instance's value rather than a literal, so cleared and never-set
      // messages hold the same string.
      androidMinVersion_ = getDefaultInstance().getAndroidMinVersion();
    }
    /**
     * <code>optional string android_min_version = 3;</code>
     */
    private void setAndroidMinVersionBytes(
        com.google.protobuf.ByteString value) {
      // The ByteString variant also refuses null before changing the presence bit.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      // Decodes the bytes as UTF-8 into the String field; later reads see only the decoded String.
      androidMinVersion_ = value.toStringUtf8();
      
    }

    public static final int IOS_MIN_VERSION_FIELD_NUMBER = 4;
    /**
     * The iOS counterpart of the Android version field: the same storage, accessors and null
     * rules, but on bit 0x08 and field 4.
     */
    private java.lang.String iosMinVersion_;
    /**
     * <code>optional string ios_min_version = 4;</code>
     */
    public boolean hasIosMinVersion() {
      // Reads bit 0x08, set by setIosMinVersion, setIosMinVersionBytes or parsing tag 34.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string ios_min_version = 4;</code>
     */
    public java.lang.String getIosMinVersion() {
      return iosMinVersion_;
    }
    /**
     * <code>optional string ios_min_version = 4;</code>
     */
    public com.google.protobuf.ByteString
        getIosMinVersionBytes() {
      // Re-encodes the String to UTF-8 on each call, the same as the Android accessor.
      return com.google.protobuf.ByteString.copyFromUtf8(iosMinVersion_);
    }
    /**
     * <code>optional string ios_min_version = 4;</code>
     */
    private void setIosMinVersion(
        java.lang.String value) {
      // Refuses null so the field can never hold null, which writeTo would otherwise pass to
      // writeString.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      iosMinVersion_ = value;
      
    }
    /**
     * <code>optional string ios_min_version = 4;</code>
     */
    private void clearIosMinVersion() {
      // Clearing drops bit 0x08 and restores the default instance's string.
      bitField0_ = (bitField0_ & ~0x00000008);
      iosMinVersion_ = getDefaultInstance().getIosMinVersion();
    }
    /**
     * <code>optional string ios_min_version = 4;</code>
     */
    private void setIosMinVersionBytes(
        com.google.protobuf.ByteString value) {
      // Null ByteString is refused before any state changes.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      iosMinVersion_ = value.toStringUtf8();
      
    }

    public static final int ORDER_FIELD_NUMBER = 5;
    /**
     * A signed int32 with no range check. On the wire a negative value such as -1 takes ten bytes
     * as a varint, while 0 to 127 take one.
     */
    private int order_;
    /**
     * <code>optional int32 order = 5;</code>
     */
    public boolean hasOrder() {
      // Presence bit 0x10; set by setOrder or by parsing tag 40.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional int32 order = 5;</code>
     */
    public int getOrder() {
      // Answers 0 when absent; only hasOrder separates that from an explicit 0.
      return order_;
    }
    /**
     * <code>optional int32 order = 5;</code>
     */
    private void setOrder(int value) {
      // Any int is accepted, including negative values and 0, and each of them marks the field
      // present.
      bitField0_ |= 0x00000010;
      order_ = value;
      
    }
    /**
     * <code>optional int32 order = 5;</code>
     */
    private void clearOrder() {
      // Removes presence and zeroes the value together.
      bitField0_ = (bitField0_ & ~0x00000010);
      order_ = 0;
    }

    public static final int RUN_ENV_FIELD_NUMBER = 6;
    /**
     * Raw wire number of a ResEnvName constant, converted by getRunEnv on each read.
     */
    private int runEnv_;
    /**
     * <code>optional .solromex.ResEnvName run_env = 6;</code>
     */
    public boolean hasRunEnv() {
      // Presence bit 0x20; parsing sets it only for numbers that ResEnvName.forNumber recognises.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional .solromex.ResEnvName run_env = 6;</code>
     */
    public solromex.CommonConf.ResEnvName getRunEnv() {
      // When the stored number matches no ResEnvName constant, the getter returns RES_ENV_NAME_ALL
      // instead of null.
      solromex.CommonConf.ResEnvName result = solromex.CommonConf.ResEnvName.forNumber(runEnv_);
      return result == null ? solromex.CommonConf.ResEnvName.RES_ENV_NAME_ALL : result;
    }
    /**
     * <code>optional .solromex.ResEnvName run_env = 6;</code>
     */
    private void setRunEnv(solromex.CommonConf.ResEnvName value) {
      // Null is refused, so the stored number always comes from a real constant when set through
      // this method.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      // Stores the constant's wire number, which writeEnum later writes as a varint under tag 48.
      runEnv_ = value.getNumber();
      
    }
    /**
     * <code>optional .solromex.ResEnvName run_env = 6;</code>
     */
    private void clearRunEnv() {
      // Clearing zeroes the raw number; what getRunEnv then returns depends on whether ResEnvName
      // has a constant numbered 0.
      bitField0_ = (bitField0_ & ~0x00000020);
      runEnv_ = 0;
    }

    public static final int SMOBA_ROOM_TYPE_NAME_FIELD_NUMBER = 7;
    /**
     * Another String field on the same pattern as the version fields, tracked by bit 0x40 and
     * written as field 7 with tag 58.
     */
    private java.lang.String smobaRoomTypeName_;
    /**
     * <pre>
     *模式名字
     * </pre>
     *
     * <code>optional string smoba_room_type_name = 7;</code>
     */
    public boolean hasSmobaRoomTypeName() {
      // Presence bit 0x40.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <pre>
     *模式名字
     * </pre>
     *
     * <code>optional string smoba_room_type_name = 7;</code>
     */
    public java.lang.String getSmobaRoomTypeName() {
      // Returns the stored String directly, never null.
      return smobaRoomTypeName_;
    }
    /**
     * <pre>
     *模式名字
     * </pre>
     *
     * <code>optional string smoba_room_type_name = 7;</code>
     */
    public com.google.protobuf.ByteString
        getSmobaRoomTypeNameBytes() {
      // UTF-8 encoding is redone on each call; cache the result if it is read in a loop.
      return com.google.protobuf.ByteString.copyFromUtf8(smobaRoomTypeName_);
    }
    /**
     * <pre>
     *模式名字
     * </pre>
     *
     * <code>optional string smoba_room_type_name = 7;</code>
     */
    private void setSmobaRoomTypeName(
        java.lang.String value) {
      // Null is rejected before bit 0x40 is set.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
      smobaRoomTypeName_ = value;
      
    }
    /**
     * <pre>
     *模式名字
     * </pre>
     *
     * <code>optional string smoba_room_type_name = 7;</code>
     */
    private void clearSmobaRoomTypeName() {
      bitField0_ = (bitField0_ & ~0x00000040);
      // Restores the default instance's string value and clears presence.
      smobaRoomTypeName_ = getDefaultInstance().getSmobaRoomTypeName();
    }
    /**
     * <pre>
     *模式名字
     * </pre>
     *
     * <code>optional string smoba_room_type_name = 7;</code>
     */
    private void setSmobaRoomTypeNameBytes(
        com.google.protobuf.ByteString value) {
      // Null ByteString is rejected with NullPointerException.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
      // Decodes the given bytes as UTF-8 into the String form kept by the field.
      smobaRoomTypeName_ = value.toStringUtf8();
      
    }

    public static final int ROOM_LIST_SHOW_FLAG_FIELD_NUMBER = 8;
    /**
     * Stored as int32, not boolean, so any int such as 2 or -1 is kept as is; interpreting the
     * value is up to readers.
     */
    private int roomListShowFlag_;
    /**
     * <pre>
     *在房间列表是否展示
     * </pre>
     *
     * <code>optional int32 room_list_show_flag = 8;</code>
     */
    public boolean hasRoomListShowFlag() {
      // Presence bit 0x80.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <pre>
     *在房间列表是否展示
     * </pre>
     *
     * <code>optional int32 room_list_show_flag = 8;</code>
     */
    public int getRoomListShowFlag() {
      // Returns 0 when absent; hasRoomListShowFlag separates that from an explicit 0.
      return roomListShowFlag_;
    }
    /**
     * <pre>
     *在房间列表是否展示
     * </pre>
     *
     * <code>optional int32 room_list_show_flag = 8;</code>
     */
    private void setRoomListShowFlag(int value) {
      // Marks bit 0x80 and stores the value unchecked.
      bitField0_ |= 0x00000080;
      roomListShowFlag_ = value;
      
    }
    /**
     * <pre>
     *在房间列表是否展示
     * </pre>
     *
     * <code>optional int32 room_list_show_flag = 8;</code>
     */
    private void clearRoomListShowFlag() {
      // Clears presence and zeroes the flag.
      bitField0_ = (bitField0_ & ~0x00000080);
      roomListShowFlag_ = 0;
    }

    public static final int MATCH_SHOW_FLAG_FIELD_NUMBER = 9;
    /**
     * Same int32 flag pattern as the room-list flag, on bit 0x100 and field 9, which gives tag 72.
     */
    private int matchShowFlag_;
    /**
     * <pre>
     *在匹配是否展示
     * </pre>
     *
     * <code>optional int32 match_show_flag = 9;</code>
     */
    public boolean hasMatchShowFlag() {
      // Bit 0x100 is the ninth and highest presence bit in use; a new field would take 0x200.
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <pre>
     *在匹配是否展示
     * </pre>
     *
     * <code>optional int32 match_show_flag = 9;</code>
     */
    public int getMatchShowFlag() {
      // Answers 0 if never set.
      return matchShowFlag_;
    }
    /**
     * <pre>
     *在匹配是否展示
     * </pre>
     *
     * <code>optional int32 match_show_flag = 9;</code>
     */
    private void setMatchShowFlag(int value) {
      // Stores any int and marks presence.
      bitField0_ |= 0x00000100;
      matchShowFlag_ = value;
      
    }
    /**
     * <pre>
     *在匹配是否展示
     * </pre>
     *
     * <code>optional int32 match_show_flag = 9;</code>
     */
    private void clearMatchShowFlag() {
      // Clears bit 0x100 and resets the value.
      bitField0_ = (bitField0_ & ~0x00000100);
      matchShowFlag_ = 0;
    }

    /**
     * Emits present fields in ascending field-number order, then the unknown fields. For example,
     * with only is_open=1 and order=5 set, the output is four bytes: tag 16, 1, tag 40, 5.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Each field is guarded by its presence bit, so an absent field costs no bytes even when its
      // stored value is non-zero.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Writes the raw stored number; for the room type that number is always one of the enum's
        // numbers unless it came from a merge.
        output.writeEnum(1, smobaRoomType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, isOpen_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Goes through the getter, which returns the field itself, so the same String is encoded
        // here and in getSerializedSize.
        output.writeString(3, getAndroidMinVersion());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getIosMinVersion());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, order_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeEnum(6, runEnv_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeString(7, getSmobaRoomTypeName());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt32(8, roomListShowFlag_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt32(9, matchShowFlag_);
      }
      // Unknown fields come last. They include unrecognised tags and enum numbers set aside while
      // parsing, so a parse-then-write round trip keeps them.
      unknownFields.writeTo(output);
    }

    /**
     * Must test exactly the same presence bits as writeTo. If one method gained a field and the
     * other did not, length-prefixed output built from this size would be misframed.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // memoizedSerializedSize holds -1 until the first computation; any other value is returned
      // immediately without rescanning the fields.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Counts tag plus varint. For example, room type kSmobaRoomTypeAll (100) costs 2 bytes:
        // one for tag 8 and one for 100, which is below 128.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, smobaRoomType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, isOpen_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Counts tag, length prefix and UTF-8 bytes. A version string "1.0" costs 1 + 1 + 3 = 5
        // bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getAndroidMinVersion());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getIosMinVersion());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, order_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // Enum sizing for run_env uses the raw stored number, matching what writeEnum emits.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(6, runEnv_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getSmobaRoomTypeName());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(8, roomListShowFlag_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, matchShowFlag_);
      }
      // Adds the bytes of unknown fields, mirroring the last step of writeTo.
      size += unknownFields.getSerializedSize();
      // Caches the total so later calls, such as the one writeTo's callers make for length
      // prefixes, skip the recount.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Hands parsing to the protobuf library with DEFAULT_INSTANCE as prototype; the library
     * creates a fresh instance and fills it through the MERGE_FROM_STREAM case.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed through, but no field here has extensions to resolve.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Parses a whole byte array as one message; trailing bytes are not left over for a second
     * message.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.SmobaRoomConf.SmobaRoomTypeConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message, so the stream cannot carry further messages
     * afterwards.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.SmobaRoomConf.SmobaRoomTypeConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length before the message, so several messages can follow one another on
     * one stream; writers must add the same prefix.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.SmobaRoomConf.SmobaRoomTypeConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a CodedInputStream the caller already owns, letting it position the stream or set
     * limits first.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.SmobaRoomConf.SmobaRoomTypeConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the empty default instance; the builder's first change copies it, so the shared
     * default is never altered.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies from the prototype only the fields present in it, merging them onto an empty message.
     */
    public static Builder newBuilder(solromex.SmobaRoomConf.SmobaRoomTypeConf prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     *开黑房间配置
     * </pre>
     *
     * Protobuf type {@code solromex.SmobaRoomTypeConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.SmobaRoomConf.SmobaRoomTypeConf, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.SmobaRoomTypeConf)
        solromex.SmobaRoomConf.SmobaRoomTypeConfOrBuilder {
      // Construct using solromex.SmobaRoomConf.SmobaRoomTypeConf.newBuilder()
      private Builder() {
        // The builder starts by wrapping the shared default instance; copyOnWrite in each mutator
        // swaps in a private copy before the first write.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional .solromex.SmobaRoomType smoba_room_type = 1;</code>
       */
      public boolean hasSmobaRoomType() {
        // Reads delegate straight to the wrapped instance without copying, so they are cheap
        // between writes.
        return instance.hasSmobaRoomType();
      }
      /**
       * <code>optional .solromex.SmobaRoomType smoba_room_type = 1;</code>
       */
      public solromex.SmobaRoomConf.SmobaRoomType getSmobaRoomType() {
        // Same fallback as the message: an unrecognised number reads as kSmobaRoomTypeNormal.
        return instance.getSmobaRoomType();
      }
      /**
       * <code>optional .solromex.SmobaRoomType smoba_room_type = 1;</code>
       */
      public Builder setSmobaRoomType(solromex.SmobaRoomConf.SmobaRoomType value) {
        // copyOnWrite must run before the instance changes; without it a builder still sharing
        // DEFAULT_INSTANCE or an already built message would alter that shared object.
        copyOnWrite();
        // A null value throws here, after the copy but before any field changes.
        instance.setSmobaRoomType(value);
        return this;
      }
      /**
       * <code>optional .solromex.SmobaRoomType smoba_room_type = 1;</code>
       */
      public Builder clearSmobaRoomType() {
        // Clearing also copies first, because the instance may be a built message another holder
        // still reads.
        copyOnWrite();
        instance.clearSmobaRoomType();
        return this;
      }

      /**
       * <pre>
       *是否开放
       * </pre>
       *
       * <code>optional int32 is_open = 2;</code>
       */
      public boolean hasIsOpen() {
        // Delegates presence to the wrapped instance's bit 0x02.
        return instance.hasIsOpen();
      }
      /**
       * <pre>
       *是否开放
       * </pre>
       *
       * <code>optional int32 is_open = 2;</code>
       */
      public int getIsOpen() {
        return instance.getIsOpen();
      }
      /**
       * <pre>
       *是否开放
       * </pre>
       *
       * <code>optional int32 is_open = 2;</code>
       */
      public Builder setIsOpen(int value) {
        // Returns this so settings chain, for example
        // newBuilder().setIsOpen(1).setOrder(5).build().
        copyOnWrite();
        instance.setIsOpen(value);
        return this;
      }
      /**
       * <pre>
       *是否开放
       * </pre>
       *
       * <code>optional int32 is_open = 2;</code>
       */
      public Builder clearIsOpen() {
        // Copy, then clear bit 0x02 and zero the value.
        copyOnWrite();
        instance.clearIsOpen();
        return this;
      }

      /**
       * <code>optional string android_min_version = 3;</code>
       */
      public boolean hasAndroidMinVersion() {
        return instance.hasAndroidMinVersion();
      }
      /**
       * <code>optional string android_min_version = 3;</code>
       */
      public java.lang.String getAndroidMinVersion() {
        // Returns the instance's String; no copy is made when only reading.
        return instance.getAndroidMinVersion();
      }
      /**
       * <code>optional string android_min_version = 3;</code>
       */
      public com.google.protobuf.ByteString
          getAndroidMinVersionBytes() {
        // Encodes afresh through the message accessor each time.
        return instance.getAndroidMinVersionBytes();
      }
      /**
       * <code>optional string android_min_version = 3;</code>
       */
      public Builder setAndroidMinVersion(
          java.lang.String value) {
        // Null is rejected by the message setter after copyOnWrite has run.
        copyOnWrite();
        instance.setAndroidMinVersion(value);
        return this;
      }
      /**
       * <code>optional string android_min_version = 3;</code>
       */
      public Builder clearAndroidMinVersion() {
        copyOnWrite();
        instance.clearAndroidMinVersion();
        return this;
      }
      /**
       * <code>optional string android_min_version = 3;</code>
       */
      public Builder setAndroidMinVersionBytes(
          com.google.protobuf.ByteString value) {
        // The UTF-8 form is decoded into the String field of the copied instance.
        copyOnWrite();
        instance.setAndroidMinVersionBytes(value);
        return this;
      }

      /**
       * <code>optional string ios_min_version = 4;</code>
       */
      public boolean hasIosMinVersion() {
        return instance.hasIosMinVersion();
      }
      /**
       * <code>optional string ios_min_version = 4;</code>
       */
      public java.lang.String getIosMinVersion() {
        // Read-through to the instance, like the other getters.
        return instance.getIosMinVersion();
      }
      /**
       * <code>optional string ios_min_version = 4;</code>
       */
      public com.google.protobuf.ByteString
          getIosMinVersionBytes() {
        return instance.getIosMinVersionBytes();
      }
      /**
       * <code>optional string ios_min_version = 4;</code>
       */
      public Builder setIosMinVersion(
          java.lang.String value) {
        // Same copy-then-set order as for the Android version.
        copyOnWrite();
        instance.setIosMinVersion(value);
        return this;
      }
      /**
       * <code>optional string ios_min_version = 4;</code>
       */
      public Builder clearIosMinVersion() {
        copyOnWrite();
        instance.clearIosMinVersion();
        return this;
      }
      /**
       * <code>optional string ios_min_version = 4;</code>
       */
      public Builder setIosMinVersionBytes(
          com.google.protobuf.ByteString value) {
        // Decodes the given UTF-8 bytes into the iOS version field.
        copyOnWrite();
        instance.setIosMinVersionBytes(value);
        return this;
      }

      /**
       * <code>optional int32 order = 5;</code>
       */
      public boolean hasOrder() {
        return instance.hasOrder();
      }
      /**
       * <code>optional int32 order = 5;</code>
       */
      public int getOrder() {
        return instance.getOrder();
      }
      /**
       * <code>optional int32 order = 5;</code>
       */
      public Builder setOrder(int value) {
        // Any int, including negatives that cost ten bytes on the wire, is accepted.
        copyOnWrite();
        instance.setOrder(value);
        return this;
      }
      /**
       * <code>optional int32 order = 5;</code>
       */
      public Builder clearOrder() {
        // Copy, then remove presence and zero the order.
        copyOnWrite();
        instance.clearOrder();
        return this;
      }

      /**
       * <code>optional .solromex.ResEnvName run_env = 6;</code>
       */
      public boolean hasRunEnv() {
        return instance.hasRunEnv();
      }
      /**
       * <code>optional .solromex.ResEnvName run_env = 6;</code>
       */
      public solromex.CommonConf.ResEnvName getRunEnv() {
        // Falls back to RES_ENV_NAME_ALL for unrecognised stored numbers.
        return instance.getRunEnv();
      }
      /**
       * <code>optional .solromex.ResEnvName run_env = 6;</code>
       */
      public Builder setRunEnv(solromex.CommonConf.ResEnvName value) {
        // Null throws NullPointerException from the message setter.
        copyOnWrite();
        instance.setRunEnv(value);
        return this;
      }
      /**
       * <code>optional .solromex.ResEnvName run_env = 6;</code>
       */
      public Builder clearRunEnv() {
        // Clears run_env on the builder's private copy.
        copyOnWrite();
        instance.clearRunEnv();
        return this;
      }

      /**
       * <pre>
       *模式名字
       * </pre>
       *
       * <code>optional string smoba_room_type_name = 7;</code>
       */
      public boolean hasSmobaRoomTypeName() {
        return instance.hasSmobaRoomTypeName();
      }
      /**
       * <pre>
       *模式名字
       * </pre>
       *
       * <code>optional string smoba_room_type_name = 7;</code>
       */
      public java.lang.String getSmobaRoomTypeName() {
        // Read-through; never null.
        return instance.getSmobaRoomTypeName();
      }
      /**
       * <pre>
       *模式名字
       * </pre>
       *
       * <code>optional string smoba_room_type_name = 7;</code>
       */
      public com.google.protobuf.ByteString
          getSmobaRoomTypeNameBytes() {
        return instance.getSmobaRoomTypeNameBytes();
      }
      /**
       * <pre>
       *模式名字
       * </pre>
       *
       * <code>optional string smoba_room_type_name = 7;</code>
       */
      public Builder setSmobaRoomTypeName(
          java.lang.String value) {
        // Copies, then sets bit 0x40 and the name.
        copyOnWrite();
        instance.setSmobaRoomTypeName(value);
        return this;
      }
      /**
       * <pre>
       *模式名字
       * </pre>
       *
       * <code>optional string smoba_room_type_name = 7;</code>
       */
      public Builder clearSmobaRoomTypeName() {
        // Restores the default name and clears bit 0x40 on the copy.
        copyOnWrite();
        instance.clearSmobaRoomTypeName();
        return this;
      }
      /**
       * <pre>
       *模式名字
       * </pre>
       *
       * <code>optional string smoba_room_type_name = 7;</code>
       */
      public Builder setSmobaRoomTypeNameBytes(
          com.google.protobuf.ByteString value) {
        // Null bytes throw; otherwise the value is decoded as UTF-8.
        copyOnWrite();
        instance.setSmobaRoomTypeNameBytes(value);
        return this;
      }

      /**
       * <pre>
       *在房间列表是否展示
       * </pre>
       *
       * <code>optional int32 room_list_show_flag = 8;</code>
       */
      public boolean hasRoomListShowFlag() {
        return instance.hasRoomListShowFlag();
      }
      /**
       * <pre>
       *在房间列表是否展示
       * </pre>
       *
       * <code>optional int32 room_list_show_flag = 8;</code>
       */
      public int getRoomListShowFlag() {
        // Returns 0 when absent.
        return instance.getRoomListShowFlag();
      }
      /**
       * <pre>
       *在房间列表是否展示
       * </pre>
       *
       * <code>optional int32 room_list_show_flag = 8;</code>
       */
      public Builder setRoomListShowFlag(int value) {
        // Sets bit 0x80 on the copied instance.
        copyOnWrite();
        instance.setRoomListShowFlag(value);
        return this;
      }
      /**
       * <pre>
       *在房间列表是否展示
       * </pre>
       *
       * <code>optional int32 room_list_show_flag = 8;</code>
       */
      public Builder clearRoomListShowFlag() {
        // Clears the room-list flag on the copy.
        copyOnWrite();
        instance.clearRoomListShowFlag();
        return this;
      }

      /**
       * <pre>
       *在匹配是否展示
       * </pre>
       *
       * <code>optional int32 match_show_flag = 9;</code>
       */
      public boolean hasMatchShowFlag() {
        return instance.hasMatchShowFlag();
      }
      /**
       * <pre>
       *在匹配是否展示
       * </pre>
       *
       * <code>optional int32 match_show_flag = 9;</code>
       */
      public int getMatchShowFlag() {
        // Returns 0 when absent.
        return instance.getMatchShowFlag();
      }
      /**
       * <pre>
       *在匹配是否展示
       * </pre>
       *
       * <code>optional int32 match_show_flag = 9;</code>
       */
      public Builder setMatchShowFlag(int value) {
        // Sets bit 0x100 on the copied instance.
        copyOnWrite();
        instance.setMatchShowFlag(value);
        return this;
      }
      /**
       * <pre>
       *在匹配是否展示
       * </pre>
       *
       * <code>optional int32 match_show_flag = 9;</code>
       */
      public Builder clearMatchShowFlag() {
        // Clears the match flag on the copy; returns this for chaining.
        copyOnWrite();
        instance.clearMatchShowFlag();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.SmobaRoomTypeConf)
    }
    /**
     * Single entry point through which the protobuf lite library asks for instances, builders,
     * merges, parsing and the parser. The two Object arguments mean different things per case and
     * are cast accordingly.
     */
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh empty message that copyOnWrite and parsing fill; it does not share state with
          // DEFAULT_INSTANCE.
          return new solromex.SmobaRoomConf.SmobaRoomTypeConf();
        }
        case IS_INITIALIZED: {
          // Answers without checking any field, since every field of this message is optional.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing needs freezing: all fields are primitives or Strings, which cannot change in
          // place.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // arg0 is the visitor deciding how to combine values, and arg1 is the other message
          // being visited.
          Visitor visitor = (Visitor) arg0;
          SmobaRoomTypeConf other = (SmobaRoomTypeConf) arg1;
          // Each visit receives both messages' presence flags, so a merge can take the other's
          // value only where the other has the field.
          smobaRoomType_ = visitor.visitInt(hasSmobaRoomType(), smobaRoomType_,
              other.hasSmobaRoomType(), other.smobaRoomType_);
          isOpen_ = visitor.visitInt(hasIsOpen(), isOpen_,
              other.hasIsOpen(), other.isOpen_);
          androidMinVersion_ = visitor.visitString(
              hasAndroidMinVersion(), androidMinVersion_,
              other.hasAndroidMinVersion(), other.androidMinVersion_);
          iosMinVersion_ = visitor.visitString(
              hasIosMinVersion(), iosMinVersion_,
              other.hasIosMinVersion(), other.iosMinVersion_);
          order_ = visitor.visitInt(hasOrder(), order_,
              other.hasOrder(), other.order_);
          runEnv_ = visitor.visitInt(hasRunEnv(), runEnv_,
              other.hasRunEnv(), other.runEnv_);
          smobaRoomTypeName_ = visitor.visitString(
              hasSmobaRoomTypeName(), smobaRoomTypeName_,
              other.hasSmobaRoomTypeName(), other.smobaRoomTypeName_);
          roomListShowFlag_ = visitor.visitInt(hasRoomListShowFlag(), roomListShowFlag_,
              other.hasRoomListShowFlag(), other.roomListShowFlag_);
          matchShowFlag_ = visitor.visitInt(hasMatchShowFlag(), matchShowFlag_,
              other.hasMatchShowFlag(), other.matchShowFlag_);
          // Only a merge unions the presence bits. For example, this at 0x03 and other at 0x14 end
          // at 0x17, making the merged fields present here.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // arg0 is the input stream and arg1 the extension registry. Fields read are merged into
        // this instance, overwriting earlier values for singular fields.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = 
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at the end of input, which ends the loop through case 0.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are stored by parseUnknownField; it returns false on an end-group
                  // tag, which also stops this message's loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint (1 shifted left 3, wire type 0).
                case 8: {
                  int rawValue = input.readEnum();
                  // An unrecognised room-type number, for example 7, goes to the unknown fields as
                  // varint field 1, so writeTo still re-emits it while hasSmobaRoomType stays
                  // false.
                  if (solromex.SmobaRoomConf.SmobaRoomType.forNumber(rawValue) == null) {
                mergeVarintField(1, rawValue);
              } else {
                    bitField0_ |= 0x00000001;
                    smobaRoomType_ = rawValue;
                  }
                  break;
                }
                // Tag 16 is field 2 as a varint; the value is taken unchecked.
                case 16: {
                  bitField0_ |= 0x00000002;
                  isOpen_ = input.readInt32();
                  break;
                }
                // Tag 26 is field 3 as length-delimited (3 shifted left 3 is 24, plus wire type
                // 2).
                case 26: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000004;
                  androidMinVersion_ = s;
                  break;
                }
                // Tag 34 is field 4, length-delimited (32 + 2).
                case 34: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000008;
                  iosMinVersion_ = s;
                  break;
                }
                // Tag 40 is field 5 as a varint.
                case 40: {
                  bitField0_ |= 0x00000010;
                  order_ = input.readInt32();
                  break;
                }
                // Tag 48 is field 6 as a varint; numbers not in ResEnvName are set aside the same
                // way as for field 1.
                case 48: {
                  int rawValue = input.readEnum();
                  if (solromex.CommonConf.ResEnvName.forNumber(rawValue) == null) {
                mergeVarintField(6, rawValue);
              } else {
                    bitField0_ |= 0x00000020;
                    runEnv_ = rawValue;
                  }
                  break;
                }
                // Tag 58 is field 7, length-delimited (56 + 2).
                case 58: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000040;
                  smobaRoomTypeName_ = s;
                  break;
                }
                // Tag 64 is field 8 as a varint.
                case 64: {
                  bitField0_ |= 0x00000080;
                  roomListShowFlag_ = input.readInt32();
                  break;
                }
                // Tag 72 is field 9 as a varint.
                case 72: {
                  bitField0_ |= 0x00000100;
                  matchShowFlag_ = input.readInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wraps the parse error in a RuntimeException with the partly filled message attached,
            // so the library's callers can unwrap both.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures become InvalidProtocolBufferException with the same partial
            // message before being wrapped.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Reached on request and also by fall-through once MERGE_FROM_STREAM finishes, because
        // that case has no return of its own; hence the fallthrough warning suppression.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: the unlocked test skips the lock once PARSER exists, and the
          // locked test stops two threads from each building one.
          if (PARSER == null) {    synchronized (solromex.SmobaRoomConf.SmobaRoomTypeConf.class) {
              if (PARSER == null) {
                // The parser builds new messages from DEFAULT_INSTANCE, so it parses through the
                // same MERGE_FROM_STREAM case.
                PARSER = new DefaultInstanceBasedParser<SmobaRoomTypeConf>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Any operation not handled above is refused with UnsupportedOperationException.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.SmobaRoomTypeConf)
    private static final SmobaRoomTypeConf DEFAULT_INSTANCE;
    static {
      // Built once at class load with every field absent.
      DEFAULT_INSTANCE = new SmobaRoomTypeConf();
      // Frozen before any code can see it, since every builder and parse starts from this shared
      // object.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The shared immutable empty message; all its has methods return false.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile so that a parser published by one thread in GET_PARSER is fully visible to others
     * reading outside the lock.
     */
    private static volatile com.google.protobuf.Parser<SmobaRoomTypeConf> PARSER;

    public static com.google.protobuf.Parser<SmobaRoomTypeConf> parser() {
      // Reaches the lazily created parser through the default instance, which the GET_PARSER case
      // builds on first use.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only accessors shared by the message and its Builder, so code that only reads can accept
   * either.
   */
  public interface SmobaRoomTypeConfOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.SmobaRoomTypeConf)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional .solromex.SmobaRoomType smoba_room_type = 1;</code>
     */
    boolean hasSmobaRoomType();
    /**
     * <code>optional .solromex.SmobaRoomType smoba_room_type = 1;</code>
     */
    solromex.SmobaRoomConf.SmobaRoomType getSmobaRoomType();

    /**
     * <pre>
     *是否开放
     * </pre>
     *
     * <code>optional int32 is_open = 2;</code>
     */
    boolean hasIsOpen();
    /**
     * <pre>
     *是否开放
     * </pre>
     *
     * <code>optional int32 is_open = 2;</code>
     */
    int getIsOpen();

    /**
     * <code>optional string android_min_version = 3;</code>
     */
    boolean hasAndroidMinVersion();
    /**
     * <code>optional string android_min_version = 3;</code>
     */
    java.lang.String getAndroidMinVersion();
    /**
     * <code>optional string android_min_version = 3;</code>
     */
    com.google.protobuf.ByteString
        getAndroidMinVersionBytes();

    /**
     * <code>optional string ios_min_version = 4;</code>
     */
    boolean hasIosMinVersion();
    /**
     * <code>optional string ios_min_version = 4;</code>
     */
    java.lang.String getIosMinVersion();
    /**
     * <code>optional string ios_min_version = 4;</code>
     */
    com.google.protobuf.ByteString
        getIosMinVersionBytes();

    /**
     * <code>optional int32 order = 5;</code>
     */
    boolean hasOrder();
    /**
     * <code>optional int32 order = 5;</code>
     */
    int getOrder();

    /**
     * <code>optional .solromex.ResEnvName run_env = 6;</code>
     */
    boolean hasRunEnv();
    /**
     * <code>optional .solromex.ResEnvName run_env = 6;</code>
     */
    solromex.CommonConf.ResEnvName getRunEnv();

    /**
     * <pre>
     *模式名字
     * </pre>
     *
     * <code>optional string smoba_room_type_name = 7;</code>
     */
    boolean hasSmobaRoomTypeName();
    /**
     * <pre>
     *模式名字
     * </pre>
     *
     * <code>optional string smoba_room_type_name = 7;</code>
     */
    java.lang.String getSmobaRoomTypeName();
    /**
     * <pre>
     *模式名字
     * </pre>
     *
     * <code>optional string smoba_room_type_name = 7;</code>
     */
    com.google.protobuf.ByteString
        getSmobaRoomTypeNameBytes();

    /**
     * <pre>
     *在房间列表是否展示
     * </pre>
     *
     * <code>optional int32 room_list_show_flag = 8;</code>
     */
    boolean hasRoomListShowFlag();
    /**
     * <pre>
     *在房间列表是否展示
     * </pre>
     *
     * <code>optional int32 room_list_show_flag = 8;</code>
     */
    int getRoomListShowFlag();

    /**
     * <pre>
     *在匹配是否展示
     * </pre>
     *
     * <code>optional int32 match_show_flag = 9;</code>
     */
    boolean hasMatchShowFlag();
    /**
     * <pre>
     *在匹配是否展示
     * </pre>
     *
     * <code>optional int32 match_show_flag = 9;</code>
     */
    int getMatchShowFlag();
  }
  /**
   * <pre>
   *开黑配置
   * </pre>
   *
   * Protobuf type {@code solromex.SmobaRoomTypeConfList}
   */
  public  static final class SmobaRoomTypeConfList extends
      com.google.protobuf.GeneratedMessageLite<
          SmobaRoomTypeConfList, SmobaRoomTypeConfList.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.SmobaRoomTypeConfList)
      SmobaRoomTypeConfListOrBuilder {
    /**
     * Starts with the library's shared empty list; the first add or set makes a private modifiable
     * copy.
     */
    private SmobaRoomTypeConfList() {
      listData_ = emptyProtobufList();
    }
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Holds the list elements in order. Repeated fields have no presence bit; an empty list simply
     * writes nothing.
     */
    private com.google.protobuf.Internal.ProtobufList<SmobaRoomTypeConf> listData_;
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    public java.util.List<SmobaRoomTypeConf> getListDataList() {
      // Returns the internal list itself, not a wrapper; the builder's version adds an
      // unmodifiable view.
      return listData_;
    }
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    public java.util.List<? extends solromex.SmobaRoomConf.SmobaRoomTypeConfOrBuilder> 
        getListDataOrBuilderList() {
      // Same list, typed as the read-only interface.
      return listData_;
    }
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    public int getListDataCount() {
      // Number of elements; 0 for a fresh or cleared message.
      return listData_.size();
    }
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    public SmobaRoomTypeConf getListData(int index) {
      // Index must be from 0 to size minus 1; otherwise the list throws.
      return listData_.get(index);
    }
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    public solromex.SmobaRoomConf.SmobaRoomTypeConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Copies the list when it is not modifiable, as with the shared empty list or a list frozen by
     * MAKE_IMMUTABLE, so mutations never reach shared storage.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    private void setListData(
        int index, SmobaRoomTypeConf value) {
      // Null elements are refused before the list is copied or changed.
      if (value == null) {
    throw new NullPointerException();
  }
  // Copies first if needed, then replaces the element at the index in place.
  ensureListDataIsMutable();
      listData_.set(index, value);
    }
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    private void setListData(
        int index, SmobaRoomTypeConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // build() takes a snapshot, so later changes to the passed builder do not reach this list.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    private void addListData(SmobaRoomTypeConf value) {
      // Appends at the end, after the null check and the copy if one is needed.
      if (value == null) {
    throw new NullPointerException();
  }
  ensureListDataIsMutable();
      listData_.add(value);
    }
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    private void addListData(
        int index, SmobaRoomTypeConf value) {
      // Inserts at the index, shifting later elements up by one; an index equal to size appends.
      if (value == null) {
    throw new NullPointerException();
  }
  ensureListDataIsMutable();
      listData_.add(index, value);
    }
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    private void addListData(
        SmobaRoomTypeConf.Builder builderForValue) {
      // Appends a snapshot built from the given builder.
      ensureListDataIsMutable();
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    private void addListData(
        int index, SmobaRoomTypeConf.Builder builderForValue) {
      // Inserts a built snapshot at the index.
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends SmobaRoomTypeConf> values) {
      ensureListDataIsMutable();
      // Appends every element of the iterable in iteration order, after making the list
      // modifiable.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    private void clearListData() {
      // Replaces the list with the shared empty list rather than emptying it in place, so a frozen
      // list shared elsewhere is untouched.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      // Removes the element at the index and shifts later ones down.
      ensureListDataIsMutable();
      listData_.remove(index);
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Writes each element as its own length-delimited field 1 in list order, so order survives a
      // round trip.
      for (int i = 0; i < listData_.size(); i++) {
        output.writeMessage(1, listData_.get(i));
      }
      // Unknown fields follow the list elements.
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // -1 marks that the size has not been computed yet.
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // Each element costs its tag, its length prefix and its own size. An element of 10 bytes
        // costs 1 + 1 + 10 = 12.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      // Caches the total for later calls.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to the library with DEFAULT_INSTANCE as prototype; parsing ends up in this class's
     * MERGE_FROM_STREAM case.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed through to nested element parsing.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Treats the whole array as one list message.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.SmobaRoomConf.SmobaRoomTypeConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the stream to its end.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.SmobaRoomConf.SmobaRoomTypeConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the message.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.SmobaRoomConf.SmobaRoomTypeConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a stream the caller controls.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.SmobaRoomConf.SmobaRoomTypeConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the shared empty default; copies on its first change.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.SmobaRoomConf.SmobaRoomTypeConfList prototype) {
      // Merging the prototype appends its elements onto an empty list, giving a copy of its
      // elements.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     *开黑配置
     * </pre>
     *
     * Protobuf type {@code solromex.SmobaRoomTypeConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.SmobaRoomConf.SmobaRoomTypeConfList, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.SmobaRoomTypeConfList)
        solromex.SmobaRoomConf.SmobaRoomTypeConfListOrBuilder {
      // Construct using solromex.SmobaRoomConf.SmobaRoomTypeConfList.newBuilder()
      private Builder() {
        // Wraps DEFAULT_INSTANCE until the first mutator copies it.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
       */
      public java.util.List<SmobaRoomTypeConf> getListDataList() {
        // Wrapped unmodifiable so callers cannot change the list behind copyOnWrite and reach a
        // shared or built message.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
       */
      public int getListDataCount() {
        // Read-through count.
        return instance.getListDataCount();
      }/**
       * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
       */
      public SmobaRoomTypeConf getListData(int index) {
        // Read-through; an out-of-range index throws from the list.
        return instance.getListData(index);
      }
      /**
       * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, SmobaRoomTypeConf value) {
        // Copy the message before replacing the element, so built messages stay unchanged.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, SmobaRoomTypeConf.Builder builderForValue) {
        // The nested builder is built before storing, freezing its current state.
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
       */
      public Builder addListData(SmobaRoomTypeConf value) {
        // Copy, then append; null throws.
        copyOnWrite();
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, SmobaRoomTypeConf value) {
        copyOnWrite();
        // Copy, then insert at the index.
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
       */
      public Builder addListData(
          SmobaRoomTypeConf.Builder builderForValue) {
        copyOnWrite();
        // Builds and appends the element.
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, SmobaRoomTypeConf.Builder builderForValue) {
        copyOnWrite();
        // Builds and inserts at the index.
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends SmobaRoomTypeConf> values) {
        copyOnWrite();
        // Copy, then append all elements in iteration order.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Copy, then swap in the shared empty list.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Copy, then remove at the index.
        instance.removeListData(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.SmobaRoomTypeConfList)
    }
    /**
     * Dispatch point the protobuf library calls for this list message's instances, builders,
     * merges, parsing and parser.
     */
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh message with the shared empty list, filled by copyOnWrite or parsing.
          return new solromex.SmobaRoomConf.SmobaRoomTypeConfList();
        }
        case IS_INITIALIZED: {
          // Answers without checking elements.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list, so later mutators must go through ensureListDataIsMutable and copy
          // it.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // A builder wrapping DEFAULT_INSTANCE.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SmobaRoomTypeConfList other = (SmobaRoomTypeConfList) arg1;
          // On a merge, other's elements are appended to this list. For example, 2 elements here
          // and 3 in other give 5.
          listData_= visitor.visitList(listData_, other.listData_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          // arg0 is the input stream and arg1 the registry passed on to element parsing.
          com.google.protobuf.CodedInputStream input = 
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // A tag of 0 means end of input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are stored; an end-group tag stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1, length-delimited. Each occurrence appends one element, so
                // elements accumulate across repeated tags.
                case 10: {
                  // Copies the list before the first append when it is the shared empty list or
                  // frozen.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // Each element is parsed with the element message's own parser, so its unknown
                  // fields and enum rules apply inside it.
                  listData_.add(
                      input.readMessage(SmobaRoomTypeConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse errors are wrapped with the partial message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O errors are converted and wrapped the same way.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also reached by fall-through from MERGE_FROM_STREAM, which has no return.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The same double-checked lazy creation as in the element message.
          if (PARSER == null) {    synchronized (solromex.SmobaRoomConf.SmobaRoomTypeConfList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<SmobaRoomTypeConfList>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Unhandled operations are refused.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.SmobaRoomTypeConfList)
    private static final SmobaRoomTypeConfList DEFAULT_INSTANCE;
    static {
      // Built once with an empty list.
      DEFAULT_INSTANCE = new SmobaRoomTypeConfList();
      // Freezes the list, so the shared default can never gain elements.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The shared empty, frozen list message.
     */
    public static solromex.SmobaRoomConf.SmobaRoomTypeConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile so that the lazily published parser is visible across threads.
     */
    private static volatile com.google.protobuf.Parser<SmobaRoomTypeConfList> PARSER;

    public static com.google.protobuf.Parser<SmobaRoomTypeConfList> parser() {
      // Goes through the default instance to the parser created in GET_PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only list accessors shared by the list message and its Builder.
   */
  public interface SmobaRoomTypeConfListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.SmobaRoomTypeConfList)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    java.util.List<SmobaRoomTypeConf> 
        getListDataList();
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    SmobaRoomTypeConf getListData(int index);
    /**
     * <code>repeated .solromex.SmobaRoomTypeConf list_data = 1;</code>
     */
    int getListDataCount();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
