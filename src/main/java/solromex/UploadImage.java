/*
 * Holds a set of protobuf-lite message types that carry image and video upload settings: flat
 * messages of optional int32 or uint64 fields, list messages that each wrap one repeated field of
 * those flat messages, and an enum of network kinds. Each message reads and writes the protobuf
 * binary format. Static parseFrom calls hand bytes to the library, which creates a fresh instance
 * through dynamicMethod and fills it in the MERGE_FROM_STREAM loop. writeTo and getSerializedSize
 * emit only fields whose presence bit is set, plus any unknown fields kept from parsing. Callers
 * change values only through a Builder, which copies its instance before writing so that a built
 * message stays fixed. Each type shares one frozen DEFAULT_INSTANCE, made in a static block, and a
 * lazily created PARSER.
 */
package solromex;

/**
 * Outer holder that is never instantiated; every message, builder interface and the enum are
 * static nested members reached as UploadImage.X.
 */
public final class UploadImage {
  private UploadImage() {}
  /**
   * Body is empty because none of the types declared below defines extensions; a caller may still
   * pass a registry, and it is left untouched.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf enum {@code solromex.UploadImage.ResNetworkType}
   */
  public enum ResNetworkType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>RES_NETWORK_TYPE_WIFI = 1;</code>
     */
    RES_NETWORK_TYPE_WIFI(1),
    /**
     * <code>RES_NETWORK_TYPE_4G = 2;</code>
     */
    RES_NETWORK_TYPE_4G(2),
    /**
     * <code>RES_NETWORK_TYPE_3G = 3;</code>
     */
    RES_NETWORK_TYPE_3G(3),
    /**
     * <code>RES_NETWORK_TYPE_2G = 4;</code>
     */
    RES_NETWORK_TYPE_2G(4),
    ;

    /**
     * <code>RES_NETWORK_TYPE_WIFI = 1;</code>
     */
    public static final int RES_NETWORK_TYPE_WIFI_VALUE = 1;
    /**
     * <code>RES_NETWORK_TYPE_4G = 2;</code>
     */
    public static final int RES_NETWORK_TYPE_4G_VALUE = 2;
    /**
     * <code>RES_NETWORK_TYPE_3G = 3;</code>
     */
    public static final int RES_NETWORK_TYPE_3G_VALUE = 3;
    /**
     * <code>RES_NETWORK_TYPE_2G = 4;</code>
     */
    public static final int RES_NETWORK_TYPE_2G_VALUE = 4;


    /**
     * Returns the wire number given to the constant's constructor, for example 3 for
     * RES_NETWORK_TYPE_3G; setNetworkType stores this int, and writeTo sends it with writeEnum.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ResNetworkType valueOf(int value) {
      // Kept only as a thin alias; it behaves exactly like forNumber, including returning null for
      // a number that has no constant.
      return forNumber(value);
    }

    /**
     * Maps a wire number back to its constant by exact match on 1 to 4. Any other input, such as
     * 0, 5 or a negative number, falls to the default branch, and callers must handle the null
     * that comes back.
     */
    public static ResNetworkType forNumber(int value) {
      switch (value) {
        case 1: return RES_NETWORK_TYPE_WIFI;
        case 2: return RES_NETWORK_TYPE_4G;
        case 3: return RES_NETWORK_TYPE_3G;
        case 4: return RES_NETWORK_TYPE_2G;
        // Null is the signal for an unknown number: getNetworkType replaces it with
        // RES_NETWORK_TYPE_WIFI, and the stream parser keeps the raw number as an unknown field
        // instead of storing it.
        default: return null;
      }
    }

    /**
     * Exposes number-to-constant lookup as an EnumLiteMap so library code that handles enum fields
     * generically can resolve numbers without knowing this type.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<ResNetworkType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * One shared map instance that only forwards to forNumber, so lookups through the library and
     * through forNumber always agree.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ResNetworkType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ResNetworkType>() {
            @Override
            public ResNetworkType findValueByNumber(int number) {
              return ResNetworkType.forNumber(number);
            }
          };

    /**
     * Wire number of the constant, set once by the constructor and read by getNumber.
     */
    private final int value;

    private ResNetworkType(int value) {
      this.value = value;
    }
  }

  /**
   * Read-only view shared by ImageCompressConf and its Builder, so code that only reads the three
   * fields can accept either the message or a builder still being filled.
   */
  public interface ImageCompressConfOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     *网络类型
     * </pre>
     *
     * <code>optional .solromex.UploadImage.ResNetworkType network_type = 1 [default = RES_NETWORK_TYPE_WIFI];</code>
     */
    boolean hasNetworkType();
    /**
     * <pre>
     *网络类型
     * </pre>
     *
     * <code>optional .solromex.UploadImage.ResNetworkType network_type = 1 [default = RES_NETWORK_TYPE_WIFI];</code>
     */
    solromex.UploadImage.ResNetworkType getNetworkType();

    /**
     * <code>optional int32 high_level = 2;</code>
     */
    boolean hasHighLevel();
    /**
     * <code>optional int32 high_level = 2;</code>
     */
    int getHighLevel();

    /**
     * <code>optional int32 low_level = 3;</code>
     */
    boolean hasLowLevel();
    /**
     * <code>optional int32 low_level = 3;</code>
     */
    int getLowLevel();
  }
  /**
   * Message with one enum field and two int32 fields; its state is the three value fields plus the
   * presence bits in bitField0_, and it is only changed through its own private setters called by
   * the Builder.
   */
  public  static final class ImageCompressConf extends
      com.google.protobuf.GeneratedMessageLite<
          ImageCompressConf, ImageCompressConf.Builder> implements
      ImageCompressConfOrBuilder {
  /**
   * Starts networkType_ at 1, the number of RES_NETWORK_TYPE_WIFI, while leaving the presence bit
   * clear; a fresh message therefore reports hasNetworkType() false yet getNetworkType() returns
   * WIFI.
   */
  private ImageCompressConf() {
    networkType_ = 1;
  }
  /**
   * Presence bits: 0x1 for network_type, 0x2 for high_level, 0x4 for low_level. Example:
   * setHighLevel(5) then setLowLevel(0) leaves 0x6, so writeTo emits fields 2 and 3, including the
   * explicit zero, and skips field 1.
   */
  private int bitField0_;
  public static final int NETWORK_TYPE_FIELD_NUMBER = 1;
  /**
   * Holds the raw wire number rather than the enum constant, so the field can be compared, visited
   * and written as a plain int.
   */
  private int networkType_;
  /**
   * <pre>
   *网络类型
   * </pre>
   *
   * <code>optional .solromex.UploadImage.ResNetworkType network_type = 1 [default = RES_NETWORK_TYPE_WIFI];</code>
   */
  public boolean hasNetworkType() {
    // Reads presence from bit 0x1 only; the value field alone cannot tell an unset field from one
    // set to WIFI, because both hold 1.
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <pre>
   *网络类型
   * </pre>
   *
   * <code>optional .solromex.UploadImage.ResNetworkType network_type = 1 [default = RES_NETWORK_TYPE_WIFI];</code>
   */
  public solromex.UploadImage.ResNetworkType getNetworkType() {
    // Converts the stored number through forNumber; the setter and the parser store only numbers
    // that forNumber accepts.
    solromex.UploadImage.ResNetworkType result = solromex.UploadImage.ResNetworkType.forNumber(networkType_);
    // If the stored number has no constant, the declared default WIFI is returned instead of null,
    // so callers never receive null here.
    return result == null ? solromex.UploadImage.ResNetworkType.RES_NETWORK_TYPE_WIFI : result;
  }
  /**
   * <pre>
   *网络类型
   * </pre>
   *
   * <code>optional .solromex.UploadImage.ResNetworkType network_type = 1 [default = RES_NETWORK_TYPE_WIFI];</code>
   */
  private void setNetworkType(solromex.UploadImage.ResNetworkType value) {
    // Rejects null before any state changes, so a failed call leaves both the bit and the value as
    // they were.
    if (value == null) {
    throw new NullPointerException();
  }
  // The presence bit is set before the value is stored; both writes happen with no check in
  // between, so they end up consistent.
  bitField0_ |= 0x00000001;
    networkType_ = value.getNumber();
  }
  /**
   * <pre>
   *网络类型
   * </pre>
   *
   * <code>optional .solromex.UploadImage.ResNetworkType network_type = 1 [default = RES_NETWORK_TYPE_WIFI];</code>
   */
  private void clearNetworkType() {
    // Clearing drops bit 0x1 and restores the value 1 rather than 0, matching the constructor, so
    // getNetworkType() still reports WIFI after a clear.
    bitField0_ = (bitField0_ & ~0x00000001);
    networkType_ = 1;
  }

  public static final int HIGH_LEVEL_FIELD_NUMBER = 2;
  /**
   * Plain int that is 0 when unset; because 0 can also be a set value, only hasHighLevel() tells
   * the two apart.
   */
  private int highLevel_;
  /**
   * <code>optional int32 high_level = 2;</code>
   */
  public boolean hasHighLevel() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional int32 high_level = 2;</code>
   */
  public int getHighLevel() {
    // Returns the stored value with no presence check, so an unset field reads as 0.
    return highLevel_;
  }
  /**
   * <code>optional int32 high_level = 2;</code>
   */
  private void setHighLevel(int value) {
    // Setting any value, including 0, marks the field present, so it will be written on
    // serialization.
    bitField0_ |= 0x00000002;
    highLevel_ = value;
  }
  /**
   * <code>optional int32 high_level = 2;</code>
   */
  private void clearHighLevel() {
    // Clears the bit and zeroes the value so an unset field reads as 0 again and is skipped by
    // writeTo.
    bitField0_ = (bitField0_ & ~0x00000002);
    highLevel_ = 0;
  }

  public static final int LOW_LEVEL_FIELD_NUMBER = 3;
  /**
   * Same layout as highLevel_, tracked by bit 0x4.
   */
  private int lowLevel_;
  /**
   * <code>optional int32 low_level = 3;</code>
   */
  public boolean hasLowLevel() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>optional int32 low_level = 3;</code>
   */
  public int getLowLevel() {
    // Returns 0 when the field was never set; check hasLowLevel() first when 0 is meaningful.
    return lowLevel_;
  }
  /**
   * <code>optional int32 low_level = 3;</code>
   */
  private void setLowLevel(int value) {
    // Marks bit 0x4 and stores the value; negative values are accepted and kept as given.
    bitField0_ |= 0x00000004;
    lowLevel_ = value;
  }
  /**
   * <code>optional int32 low_level = 3;</code>
   */
  private void clearLowLevel() {
    // Restores the unset state by clearing bit 0x4 and zeroing the value.
    bitField0_ = (bitField0_ & ~0x00000004);
    lowLevel_ = 0;
  }

  /**
   * Writes set fields in field-number order, then the unknown fields kept from parsing. Example:
   * with only network_type set to 4G, the output is tag byte 8 followed by the varint 2.
   */
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Writes the raw stored number; an unknown number never reaches this field, because the
      // parser routes it to unknownFields instead.
      output.writeEnum(1, networkType_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      // A negative int32 is sign-extended to ten varint bytes, so a value of -1 costs eleven bytes
      // with its tag, while 5 costs two.
      output.writeInt32(2, highLevel_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeInt32(3, lowLevel_);
    }
    // Unknown fields are written last; this includes network numbers the parser did not recognise,
    // so they survive a read and rewrite.
    unknownFields.writeTo(output);
  }

  public int getSerializedSize() {
    // memoizedSerializedSize holds -1 until the first call, then the cached total; later calls
    // return the cache without recomputing.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    // The presence checks below must mirror writeTo exactly, or the size would not match the bytes
    // actually written.
    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Tag plus varint value; for network_type 2 that is one tag byte and one value byte, 2 in
      // all.
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(1, networkType_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      // For high_level 300 this adds 3: one tag byte and two varint bytes, since 300 is at least
      // 128.
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(2, highLevel_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      // Same rule as high_level, for field 3.
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(3, lowLevel_);
    }
    // Adds the bytes of kept unknown fields, which writeTo also emits.
    size += unknownFields.getSerializedSize();
    // Caches the total so repeated calls, such as from a length-prefixed write, reuse it.
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype; the library
   * creates a new mutable instance through dynamicMethod and fills it from the input.
   */
  public static solromex.UploadImage.ImageCompressConf parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  /**
   * Same as the ByteString overload, with a registry passed through to the stream loop; this type
   * declares no extensions, so the registry does not change the result.
   */
  public static solromex.UploadImage.ImageCompressConf parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  /**
   * Parses a whole byte array as one message; an empty array yields a message with all fields
   * unset.
   */
  public static solromex.UploadImage.ImageCompressConf parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ImageCompressConf parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  /**
   * Reads the stream to its end as one message; for several messages on one stream, use
   * parseDelimitedFrom.
   */
  public static solromex.UploadImage.ImageCompressConf parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageCompressConf parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can sit
   * back to back on one stream.
   */
  public static solromex.UploadImage.ImageCompressConf parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageCompressConf parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads from a CodedInputStream the caller already owns, continuing from its current position.
   */
  public static solromex.UploadImage.ImageCompressConf parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageCompressConf parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * toBuilder returns the base builder type, so the cast narrows it to this message's Builder; the
   * builder starts from the defaults of DEFAULT_INSTANCE.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Starts from defaults and merges the prototype, so fields set in prototype are copied and its
   * unset fields stay unset.
   */
  public static Builder newBuilder(solromex.UploadImage.ImageCompressConf prototype) {
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Mutable front for ImageCompressConf. It holds a message instance, and each change first calls
   * copyOnWrite so that a message already returned by build() is not changed.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        solromex.UploadImage.ImageCompressConf, Builder> implements
      solromex.UploadImage.ImageCompressConfOrBuilder {
    // Construct using solromex.UploadImage.ImageCompressConf.newBuilder()
    private Builder() {
      // Seeds the builder from the shared default instance.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     *网络类型
     * </pre>
     *
     * <code>optional .solromex.UploadImage.ResNetworkType network_type = 1 [default = RES_NETWORK_TYPE_WIFI];</code>
     */
    @Override
    public boolean hasNetworkType() {
      // Reads delegate straight to the held instance, so presence and defaults behave exactly as
      // on the message.
      return instance.hasNetworkType();
    }
    /**
     * <pre>
     *网络类型
     * </pre>
     *
     * <code>optional .solromex.UploadImage.ResNetworkType network_type = 1 [default = RES_NETWORK_TYPE_WIFI];</code>
     */
    @Override
    public solromex.UploadImage.ResNetworkType getNetworkType() {
      return instance.getNetworkType();
    }
    /**
     * <pre>
     *网络类型
     * </pre>
     *
     * <code>optional .solromex.UploadImage.ResNetworkType network_type = 1 [default = RES_NETWORK_TYPE_WIFI];</code>
     */
    public Builder setNetworkType(solromex.UploadImage.ResNetworkType value) {
      // copyOnWrite must run before the instance changes; without it, a set after build() could
      // alter the message already returned.
      copyOnWrite();
      // A null value throws NullPointerException from the message setter after the copy, and the
      // field is left as it was.
      instance.setNetworkType(value);
      return this;
    }
    /**
     * <pre>
     *网络类型
     * </pre>
     *
     * <code>optional .solromex.UploadImage.ResNetworkType network_type = 1 [default = RES_NETWORK_TYPE_WIFI];</code>
     */
    public Builder clearNetworkType() {
      // Resets network_type to unset with value 1, so getNetworkType() on the builder then reports
      // WIFI.
      copyOnWrite();
      instance.clearNetworkType();
      return this;
    }

    /**
     * <code>optional int32 high_level = 2;</code>
     */
    @Override
    public boolean hasHighLevel() {
      return instance.hasHighLevel();
    }
    /**
     * <code>optional int32 high_level = 2;</code>
     */
    @Override
    public int getHighLevel() {
      return instance.getHighLevel();
    }
    /**
     * <code>optional int32 high_level = 2;</code>
     */
    public Builder setHighLevel(int value) {
      // Each setter returns this, so calls chain, for example
      // newBuilder().setHighLevel(2).setLowLevel(1).build().
      copyOnWrite();
      instance.setHighLevel(value);
      return this;
    }
    /**
     * <code>optional int32 high_level = 2;</code>
     */
    public Builder clearHighLevel() {
      // Clears presence and zeroes the value on the builder's own copy only.
      copyOnWrite();
      instance.clearHighLevel();
      return this;
    }

    /**
     * <code>optional int32 low_level = 3;</code>
     */
    @Override
    public boolean hasLowLevel() {
      return instance.hasLowLevel();
    }
    /**
     * <code>optional int32 low_level = 3;</code>
     */
    @Override
    public int getLowLevel() {
      return instance.getLowLevel();
    }
    /**
     * <code>optional int32 low_level = 3;</code>
     */
    public Builder setLowLevel(int value) {
      // Same copy-then-write order as the other setters, for field 3.
      copyOnWrite();
      instance.setLowLevel(value);
      return this;
    }
    /**
     * <code>optional int32 low_level = 3;</code>
     */
    public Builder clearLowLevel() {
      // After this, hasLowLevel() is false and getLowLevel() returns 0.
      copyOnWrite();
      instance.clearLowLevel();
      return this;
    }
  }
  /**
   * Single entry point through which the library asks for instances, builders, merges and parsing;
   * each MethodToInvoke case maps to one of those jobs, and any other value throws
   * UnsupportedOperationException.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // Uses the private constructor, so a new instance starts with networkType_ 1 and all
        // presence bits clear.
        return new solromex.UploadImage.ImageCompressConf();
      }
      case IS_INITIALIZED: {
        // The base class treats a non-null result as initialized; every field here is optional, so
        // no field is checked.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Nothing to freeze, since all fields are plain ints.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // arg0 is the visitor deciding how fields combine, arg1 the other message of the same
        // type.
        Visitor visitor = (Visitor) arg0;
        solromex.UploadImage.ImageCompressConf other = (solromex.UploadImage.ImageCompressConf) arg1;
        // For a merge, a field present in other replaces this one's value, and a field absent in
        // other keeps this value; the presence flags are passed so the visitor can make that
        // choice.
        networkType_ = visitor.visitInt(hasNetworkType(),
            networkType_, other.hasNetworkType(), other.networkType_);
        highLevel_ = visitor.visitInt(hasHighLevel(),
            highLevel_, other.hasHighLevel(), other.highLevel_);
        lowLevel_ = visitor.visitInt(hasLowLevel(),
            lowLevel_, other.hasLowLevel(), other.lowLevel_);
        // Identity check against the merge visitor singleton; only a merge should change presence
        // bits, while other visitors must leave them alone.
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
          // ORing the bits makes every field present in other also present here. Example: this 0x1
          // with other 0x4 gives 0x5.
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        // arg0 carries the input stream and arg1 the extension registry; the cases above use the
        // arguments differently.
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          // Loops tag by tag until the end of input or an end-group tag.
          while (!done) {
            // readTag returns 0 at end of input, which the first case turns into loop exit.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Placed before the numbered cases, but Java matches switch labels by value, so this
              // still catches only tags not listed.
              default: {
                // Skips the unknown field and keeps its bytes so writeTo can re-emit them; a false
                // return marks an end-group tag, which also ends this message.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 8 is field 1 with wire type 0 (1 shifted left 3, plus 0), the varint enum for
              // network_type.
              case 8: {
                int rawValue = input.readEnum();
                    // A number with no constant, such as 7, is not stored in the field: presence
                    // stays clear and the raw value goes to the unknown fields.
                    if (solromex.UploadImage.ResNetworkType.forNumber(rawValue) == null) {
                      // Keeping the raw number lets a later writeTo send it out again unchanged.
                      super.mergeVarintField(1, rawValue);
                    } else {
                  // A known number sets presence and the raw value; a later tag 8 in the same
                  // input overwrites an earlier one.
                  bitField0_ |= 0x00000001;
                  networkType_ = rawValue;
                }
                break;
              }
              // Tag 16 is field 2, varint; a repeated occurrence simply overwrites, so the last
              // value wins.
              case 16: {
                bitField0_ |= 0x00000002;
                highLevel_ = input.readInt32();
                break;
              }
              // Tag 24 is field 3, varint, with the same last-one-wins rule.
              case 24: {
                bitField0_ |= 0x00000004;
                lowLevel_ = input.readInt32();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Wraps the error with the partly filled message attached, so callers of the library's
          // parse methods can inspect what was read before the failure.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // Any other I/O failure is turned into the same InvalidProtocolBufferException shape,
          // carrying the original message text, so callers see one exception type.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // MERGE_FROM_STREAM has no return of its own, so after a normal end of input control falls
      // through to this case and the call returns DEFAULT_INSTANCE; the parsed values live in this
      // instance, not in the return value.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked creation of the shared parser: the outer check avoids locking once PARSER
        // exists, and the inner check stops two threads that both saw null from making two
        // parsers.
        if (PARSER == null) {    synchronized (solromex.UploadImage.ImageCompressConf.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                  ImageCompressConf>(
                      DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Shared frozen instance with all fields unset; it seeds every builder and every parse, and no
   * setter is ever run on it.
   */
  private static final solromex.UploadImage.ImageCompressConf DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ImageCompressConf();
    // Freezes the default instance during class initialization, before any other code can reach
    // it.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static solromex.UploadImage.ImageCompressConf getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * volatile makes a parser published under the lock visible to threads that read it through the
   * unlocked outer check.
   */
  private static volatile com.google.protobuf.Parser<ImageCompressConf> PARSER;

  /**
   * Resolves through getParserForType, which reaches the GET_PARSER case, so every caller shares
   * the same lazily created parser.
   */
  public static com.google.protobuf.Parser<ImageCompressConf> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
  }

  /**
   * Read-only view of the two int32 fields, implemented by both ImageDisplayConf and its Builder.
   */
  public interface ImageDisplayConfOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     *最小缩略图比例
     * </pre>
     *
     * <code>optional int32 article_thumb_min_ratio = 1;</code>
     */
    boolean hasArticleThumbMinRatio();
    /**
     * <pre>
     *最小缩略图比例
     * </pre>
     *
     * <code>optional int32 article_thumb_min_ratio = 1;</code>
     */
    int getArticleThumbMinRatio();

    /**
     * <pre>
     *最大缩略图比例
     * </pre>
     *
     * <code>optional int32 article_thumb_max_ratio = 2;</code>
     */
    boolean hasArticleThumbMaxRatio();
    /**
     * <pre>
     *最大缩略图比例
     * </pre>
     *
     * <code>optional int32 article_thumb_max_ratio = 2;</code>
     */
    int getArticleThumbMaxRatio();
  }
  /**
   * Message with two optional int32 fields, numbers 1 and 2, tracked by bits 0x1 and 0x2 of
   * bitField0_.
   */
  public  static final class ImageDisplayConf extends
      com.google.protobuf.GeneratedMessageLite<
          ImageDisplayConf, ImageDisplayConf.Builder> implements
      ImageDisplayConfOrBuilder {
  /**
   * Empty body: both fields start at 0 with presence clear, which is also their reset state.
   */
  private ImageDisplayConf() {
  }
  /**
   * Bit 0x1 marks article_thumb_min_ratio and 0x2 marks article_thumb_max_ratio; setting only the
   * second gives 0x2.
   */
  private int bitField0_;
  public static final int ARTICLE_THUMB_MIN_RATIO_FIELD_NUMBER = 1;
  private int articleThumbMinRatio_;
  /**
   * <pre>
   *最小缩略图比例
   * </pre>
   *
   * <code>optional int32 article_thumb_min_ratio = 1;</code>
   */
  public boolean hasArticleThumbMinRatio() {
    // Presence of field 1 comes only from its bit, since a set 0 and an unset field both read as
    // 0.
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <pre>
   *最小缩略图比例
   * </pre>
   *
   * <code>optional int32 article_thumb_min_ratio = 1;</code>
   */
  public int getArticleThumbMinRatio() {
    // Returns 0 when unset; the message itself imposes no range on the value, nor any order
    // between the two fields.
    return articleThumbMinRatio_;
  }
  /**
   * <pre>
   *最小缩略图比例
   * </pre>
   *
   * <code>optional int32 article_thumb_min_ratio = 1;</code>
   */
  private void setArticleThumbMinRatio(int value) {
    // Bit first, then the value; the setter has no null check because the parameter is a primitive
    // int.
    bitField0_ |= 0x00000001;
    articleThumbMinRatio_ = value;
  }
  /**
   * <pre>
   *最小缩略图比例
   * </pre>
   *
   * <code>optional int32 article_thumb_min_ratio = 1;</code>
   */
  private void clearArticleThumbMinRatio() {
    // Clearing restores 0 and drops the bit, so the field is skipped on the next write.
    bitField0_ = (bitField0_ & ~0x00000001);
    articleThumbMinRatio_ = 0;
  }

  public static final int ARTICLE_THUMB_MAX_RATIO_FIELD_NUMBER = 2;
  private int articleThumbMaxRatio_;
  /**
   * <pre>
   *最大缩略图比例
   * </pre>
   *
   * <code>optional int32 article_thumb_max_ratio = 2;</code>
   */
  public boolean hasArticleThumbMaxRatio() {
    // Bit 0x2 alone decides presence of field 2.
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <pre>
   *最大缩略图比例
   * </pre>
   *
   * <code>optional int32 article_thumb_max_ratio = 2;</code>
   */
  public int getArticleThumbMaxRatio() {
    // No check ties this value to the minimum field; a caller can store a maximum smaller than the
    // minimum.
    return articleThumbMaxRatio_;
  }
  /**
   * <pre>
   *最大缩略图比例
   * </pre>
   *
   * <code>optional int32 article_thumb_max_ratio = 2;</code>
   */
  private void setArticleThumbMaxRatio(int value) {
    // Marks field 2 present even for a value of 0.
    bitField0_ |= 0x00000002;
    articleThumbMaxRatio_ = value;
  }
  /**
   * <pre>
   *最大缩略图比例
   * </pre>
   *
   * <code>optional int32 article_thumb_max_ratio = 2;</code>
   */
  private void clearArticleThumbMaxRatio() {
    // Returns field 2 to the unset state with value 0.
    bitField0_ = (bitField0_ & ~0x00000002);
    articleThumbMaxRatio_ = 0;
  }

  /**
   * Writes field 1, then field 2, then unknown fields; with neither set, only the unknown fields,
   * possibly nothing, are written.
   */
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Example: min ratio 3 is written as tag byte 8 then byte 3.
      output.writeInt32(1, articleThumbMinRatio_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeInt32(2, articleThumbMaxRatio_);
    }
    unknownFields.writeTo(output);
  }

  /**
   * Cached like the other messages: -1 means not yet computed.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Two bytes for values 0 to 127 with the one-byte tag, three for 128 to 16383, and eleven
      // for any negative value.
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(1, articleThumbMinRatio_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(2, articleThumbMaxRatio_);
    }
    // Unknown-field bytes are part of the total, matching writeTo.
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Parse entry point; all overloads below differ only in input kind and in whether a registry is
   * passed.
   */
  public static solromex.UploadImage.ImageDisplayConf parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ImageDisplayConf parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ImageDisplayConf parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ImageDisplayConf parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ImageDisplayConf parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageDisplayConf parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Length-prefixed form: one varint length, then that many bytes, so it can read a sequence of
   * these messages from one stream.
   */
  public static solromex.UploadImage.ImageDisplayConf parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageDisplayConf parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static solromex.UploadImage.ImageDisplayConf parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageDisplayConf parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Builder starts from the defaults, with both fields unset.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Copies the set fields of prototype; passing an empty message yields a builder identical to
   * newBuilder().
   */
  public static Builder newBuilder(solromex.UploadImage.ImageDisplayConf prototype) {
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Builder for ImageDisplayConf; every setter and clearer copies the instance first if needed,
   * then forwards to the private method of the same name.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        solromex.UploadImage.ImageDisplayConf, Builder> implements
      solromex.UploadImage.ImageDisplayConfOrBuilder {
    // Construct using solromex.UploadImage.ImageDisplayConf.newBuilder()
    private Builder() {
      // Seeded from the frozen default; copyOnWrite keeps it from being changed.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     *最小缩略图比例
     * </pre>
     *
     * <code>optional int32 article_thumb_min_ratio = 1;</code>
     */
    @Override
    public boolean hasArticleThumbMinRatio() {
      // Presence on the builder reflects its current instance, including values merged in from a
      // prototype.
      return instance.hasArticleThumbMinRatio();
    }
    /**
     * <pre>
     *最小缩略图比例
     * </pre>
     *
     * <code>optional int32 article_thumb_min_ratio = 1;</code>
     */
    @Override
    public int getArticleThumbMinRatio() {
      return instance.getArticleThumbMinRatio();
    }
    /**
     * <pre>
     *最小缩略图比例
     * </pre>
     *
     * <code>optional int32 article_thumb_min_ratio = 1;</code>
     */
    public Builder setArticleThumbMinRatio(int value) {
      // Copy before write, so an earlier build() result is not altered by this set.
      copyOnWrite();
      instance.setArticleThumbMinRatio(value);
      return this;
    }
    /**
     * <pre>
     *最小缩略图比例
     * </pre>
     *
     * <code>optional int32 article_thumb_min_ratio = 1;</code>
     */
    public Builder clearArticleThumbMinRatio() {
      // Clears only the builder's working copy.
      copyOnWrite();
      instance.clearArticleThumbMinRatio();
      return this;
    }

    /**
     * <pre>
     *最大缩略图比例
     * </pre>
     *
     * <code>optional int32 article_thumb_max_ratio = 2;</code>
     */
    @Override
    public boolean hasArticleThumbMaxRatio() {
      return instance.hasArticleThumbMaxRatio();
    }
    /**
     * <pre>
     *最大缩略图比例
     * </pre>
     *
     * <code>optional int32 article_thumb_max_ratio = 2;</code>
     */
    @Override
    public int getArticleThumbMaxRatio() {
      return instance.getArticleThumbMaxRatio();
    }
    /**
     * <pre>
     *最大缩略图比例
     * </pre>
     *
     * <code>optional int32 article_thumb_max_ratio = 2;</code>
     */
    public Builder setArticleThumbMaxRatio(int value) {
      // Same order as the other setters: copy the instance, then set bit 0x2 and the value.
      copyOnWrite();
      instance.setArticleThumbMaxRatio(value);
      return this;
    }
    /**
     * <pre>
     *最大缩略图比例
     * </pre>
     *
     * <code>optional int32 article_thumb_max_ratio = 2;</code>
     */
    public Builder clearArticleThumbMaxRatio() {
      // Leaves field 1 untouched.
      copyOnWrite();
      instance.clearArticleThumbMaxRatio();
      return this;
    }
  }
  /**
   * Dispatch used by the library for this type; the cases follow the same plan as
   * ImageCompressConf, with two int fields and no enum.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // New instances use the empty constructor, so both fields start unset.
        return new solromex.UploadImage.ImageDisplayConf();
      }
      case IS_INITIALIZED: {
        // No required fields, so the initialization check always succeeds.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Ints need no freezing.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        solromex.UploadImage.ImageDisplayConf other = (solromex.UploadImage.ImageDisplayConf) arg1;
        // For a merge, a minimum present in other replaces this one; if other lacks it, this value
        // stays.
        articleThumbMinRatio_ = visitor.visitInt(hasArticleThumbMinRatio(),
            articleThumbMinRatio_, other.hasArticleThumbMinRatio(), other.articleThumbMinRatio_);
        articleThumbMaxRatio_ = visitor.visitInt(hasArticleThumbMaxRatio(),
            articleThumbMaxRatio_, other.hasArticleThumbMaxRatio(), other.articleThumbMaxRatio_);
        // Only the merge visitor may change presence; other visitors leave the bits unchanged.
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
          // Example: this has bit 0x1, other has 0x2, and the result has 0x3, so both fields will
          // be written.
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
            // Tag 0 means the input is used up.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown tags, for example a field 3 from a newer sender, are kept and written
                // back later rather than dropped.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 8, field 1 as a varint: the minimum ratio.
              case 8: {
                bitField0_ |= 0x00000001;
                articleThumbMinRatio_ = input.readInt32();
                break;
              }
              // Tag 16, field 2 as a varint: the maximum ratio. A repeat overwrites the earlier
              // value.
              case 16: {
                bitField0_ |= 0x00000002;
                articleThumbMaxRatio_ = input.readInt32();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Keeps the partial message on the exception for callers of the parse methods.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // Reached directly, or by falling through from the end of MERGE_FROM_STREAM.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Lazily creates the parser once; later calls return the cached one without locking.
        if (PARSER == null) {    synchronized (solromex.UploadImage.ImageDisplayConf.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                  ImageDisplayConf>(
                      DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Frozen default with both fields unset; it seeds parses and builders.
   */
  private static final solromex.UploadImage.ImageDisplayConf DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ImageDisplayConf();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static solromex.UploadImage.ImageDisplayConf getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Written once under the class lock, then read without locking.
   */
  private static volatile com.google.protobuf.Parser<ImageDisplayConf> PARSER;

  public static com.google.protobuf.Parser<ImageDisplayConf> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
  }

  /**
   * Read-only view of the repeated list field, implemented by ImageDisplayConfList and its
   * Builder.
   */
  public interface ImageDisplayConfListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    java.util.List<solromex.UploadImage.ImageDisplayConf> 
        getListDataList();
    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    solromex.UploadImage.ImageDisplayConf getListData(int index);
    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * Wraps one repeated field of ImageDisplayConf entries, field 1; element order is preserved from
   * parsing and from add calls.
   */
  public  static final class ImageDisplayConfList extends
      com.google.protobuf.GeneratedMessageLite<
          ImageDisplayConfList, ImageDisplayConfList.Builder> implements
      ImageDisplayConfListOrBuilder {
  private ImageDisplayConfList() {
  }
  public static final int LIST_DATA_FIELD_NUMBER = 1;
  /**
   * Starts as the library's empty list, which cannot be changed; the first mutation replaces it
   * with a changeable copy.
   */
  private com.google.protobuf.Internal.ProtobufList<solromex.UploadImage.ImageDisplayConf> listData_ =
      emptyProtobufList();
  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  public java.util.List<solromex.UploadImage.ImageDisplayConf> getListDataList() {
    // Returns the internal list itself, not a copy; on a built message it has been frozen by
    // MAKE_IMMUTABLE, so attempts to change it through the returned reference throw.
    return listData_;
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  public java.util.List<? extends solromex.UploadImage.ImageDisplayConfOrBuilder> 
      getListDataOrBuilderList() {
    // Same list object, typed as the read-only element view.
    return listData_;
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  public int getListDataCount() {
    // Zero for a fresh or cleared message.
    return listData_.size();
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  public solromex.UploadImage.ImageDisplayConf getListData(int index) {
    // Standard List access: an index outside 0 to size-1 throws IndexOutOfBoundsException.
    return listData_.get(index);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  public solromex.UploadImage.ImageDisplayConfOrBuilder getListDataOrBuilder(
      int index) {
    return listData_.get(index);
  }
  /**
   * If the current list cannot be changed, it is swapped for a changeable copy; every mutating
   * method calls this first, so the empty default list is never written to.
   */
  private void ensureListDataIsMutable() {
    if (!listData_.isModifiable()) {
      listData_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
     }
  }

  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  private void setListData(
      int index, solromex.UploadImage.ImageDisplayConf value) {
    // A null element is rejected before the list is copied or changed.
    if (value == null) {
      throw new NullPointerException();
    }
    ensureListDataIsMutable();
    // Replaces the element at index; the index must already exist, for example 0 to 2 for a
    // three-element list.
    listData_.set(index, value);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  private void setListData(
      int index, solromex.UploadImage.ImageDisplayConf.Builder builderForValue) {
    // Builds the nested builder at this moment; later changes to that builder do not affect the
    // stored element.
    ensureListDataIsMutable();
    listData_.set(index, builderForValue.build());
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  private void addListData(solromex.UploadImage.ImageDisplayConf value) {
    // Appends to the end after the null check; duplicates are allowed and kept in order.
    if (value == null) {
      throw new NullPointerException();
    }
    ensureListDataIsMutable();
    listData_.add(value);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  private void addListData(
      int index, solromex.UploadImage.ImageDisplayConf value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureListDataIsMutable();
    // Inserts at index, shifting later elements; index may equal size, which appends.
    listData_.add(index, value);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  private void addListData(
      solromex.UploadImage.ImageDisplayConf.Builder builderForValue) {
    ensureListDataIsMutable();
    // Appends the built result of the nested builder.
    listData_.add(builderForValue.build());
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  private void addListData(
      int index, solromex.UploadImage.ImageDisplayConf.Builder builderForValue) {
    ensureListDataIsMutable();
    // Inserts the built result at index, shifting later entries right.
    listData_.add(index, builderForValue.build());
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  private void addAllListData(
      Iterable<? extends solromex.UploadImage.ImageDisplayConf> values) {
    // Makes the list changeable, then the library adds every element of values in iteration order.
    ensureListDataIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, listData_);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  private void clearListData() {
    // Replaces the list with the empty default rather than clearing in place, so a list shared
    // with another instance is not emptied.
    listData_ = emptyProtobufList();
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
   */
  private void removeListData(int index) {
    // Removes the element at index; later elements shift down by one.
    ensureListDataIsMutable();
    listData_.remove(index);
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Writes each element as field 1, length-delimited, in list order; an empty list writes no
    // list bytes.
    for (int i = 0; i < listData_.size(); i++) {
      output.writeMessage(1, listData_.get(i));
    }
    unknownFields.writeTo(output);
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each entry costs tag plus length prefix plus body. Example: an element with min 3 and max 4
    // has a 4-byte body, so the entry adds 1 + 1 + 4 = 6.
    for (int i = 0; i < listData_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, listData_.get(i));
    }
    // Unknown-field bytes are added after the list entries, matching writeTo.
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Parse entry points; each nested element is parsed by ImageDisplayConf's own parser during the
   * stream loop.
   */
  public static solromex.UploadImage.ImageDisplayConfList parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ImageDisplayConfList parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ImageDisplayConfList parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ImageDisplayConfList parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ImageDisplayConfList parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageDisplayConfList parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a length prefix first, then the list message of exactly that length.
   */
  public static solromex.UploadImage.ImageDisplayConfList parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageDisplayConfList parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static solromex.UploadImage.ImageDisplayConfList parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageDisplayConfList parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Builder starts with an empty list.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Copies the prototype's elements into the builder's list.
   */
  public static Builder newBuilder(solromex.UploadImage.ImageDisplayConfList prototype) {
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Builder for the list message; every mutator copies its instance first if needed and forwards
   * to the private method of the same name.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        solromex.UploadImage.ImageDisplayConfList, Builder> implements
      solromex.UploadImage.ImageDisplayConfListOrBuilder {
    // Construct using solromex.UploadImage.ImageDisplayConfList.newBuilder()
    private Builder() {
      // Seeded from the frozen default, whose list is empty and cannot be changed.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    @Override
    public java.util.List<solromex.UploadImage.ImageDisplayConf> getListDataList() {
      // Wraps the list as read-only because the builder's working list can be changed; a caller
      // must change it through the builder's own methods instead.
      return java.util.Collections.unmodifiableList(
          instance.getListDataList());
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    @Override
    public int getListDataCount() {
      // Current element count of the working copy.
      return instance.getListDataCount();
    }/**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    @Override
    public solromex.UploadImage.ImageDisplayConf getListData(int index) {
      // Same index rules as List.get.
      return instance.getListData(index);
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    public Builder setListData(
        int index, solromex.UploadImage.ImageDisplayConf value) {
      // A null value throws NullPointerException after copyOnWrite, with the list unchanged.
      copyOnWrite();
      instance.setListData(index, value);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    public Builder setListData(
        int index, solromex.UploadImage.ImageDisplayConf.Builder builderForValue) {
      // The nested builder is built during this call; later edits to it are not reflected in the
      // list.
      copyOnWrite();
      instance.setListData(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    public Builder addListData(solromex.UploadImage.ImageDisplayConf value) {
      // Appends; calling twice with the same message stores it twice.
      copyOnWrite();
      instance.addListData(value);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    public Builder addListData(
        int index, solromex.UploadImage.ImageDisplayConf value) {
      // Inserts at index, from 0 to the current count.
      copyOnWrite();
      instance.addListData(index, value);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    public Builder addListData(
        solromex.UploadImage.ImageDisplayConf.Builder builderForValue) {
      copyOnWrite();
      instance.addListData(builderForValue);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    public Builder addListData(
        int index, solromex.UploadImage.ImageDisplayConf.Builder builderForValue) {
      copyOnWrite();
      instance.addListData(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    public Builder addAllListData(
        Iterable<? extends solromex.UploadImage.ImageDisplayConf> values) {
      // Adds in iteration order after making the list changeable.
      copyOnWrite();
      instance.addAllListData(values);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    public Builder clearListData() {
      // Leaves the list empty; messages built before keep their own lists.
      copyOnWrite();
      instance.clearListData();
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageDisplayConf list_data = 1;</code>
     */
    public Builder removeListData(int index) {
      // Removes one entry; an index out of range throws IndexOutOfBoundsException.
      copyOnWrite();
      instance.removeListData(index);
      return this;
    }
  }
  /**
   * Dispatch for the list message; unlike the flat messages it must freeze the list and merge
   * lists instead of ints.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new solromex.UploadImage.ImageDisplayConfList();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the list so a built message cannot be changed through getListDataList; later
        // builder changes go through ensureListDataIsMutable, which copies first.
        listData_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // arg1 is the other list message to combine with this one.
        Visitor visitor = (Visitor) arg0;
        solromex.UploadImage.ImageDisplayConfList other = (solromex.UploadImage.ImageDisplayConfList) arg1;
        // The visitor decides how the two lists combine and returns the list to keep.
        listData_= visitor.visitList(listData_, other.listData_);
        // A repeated field has no presence bits, so the merge branch has nothing to do.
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
            // Each tag 10 read in the loop adds one element.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are kept; an end-group tag stops the loop.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 10 is field 1 with wire type 2 (1 shifted left 3, plus 2), a length-delimited
              // nested message.
              case 10: {
                // The first element read replaces the frozen empty list with a changeable copy;
                // later elements reuse it.
                if (!listData_.isModifiable()) {
                  listData_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                }
                // Each occurrence parses one nested message through ImageDisplayConf.parser() and
                // appends it, so three tag-10 entries give a list of three in stream order.
                listData_.add(
                    input.readMessage(solromex.UploadImage.ImageDisplayConf.parser(), extensionRegistry));
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // A nested parse failure surfaces here with the partly filled list attached.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // Also reached by falling through once the stream loop ends.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Same double-checked lazy creation as the other types.
        if (PARSER == null) {    synchronized (solromex.UploadImage.ImageDisplayConfList.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                  ImageDisplayConfList>(
                      DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Frozen default holding an empty list.
   */
  private static final solromex.UploadImage.ImageDisplayConfList DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ImageDisplayConfList();
    // makeImmutable runs the MAKE_IMMUTABLE case, freezing the default's empty list.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static solromex.UploadImage.ImageDisplayConfList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Volatile so a parser published under the lock is seen by the unlocked check.
   */
  private static volatile com.google.protobuf.Parser<ImageDisplayConfList> PARSER;

  public static com.google.protobuf.Parser<ImageDisplayConfList> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
  }

  /**
   * Read-only view of the five int32 fields, shared by ImageSizeConf and its Builder.
   */
  public interface ImageSizeConfOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     *目标长边限制
     * </pre>
     *
     * <code>optional int32 long_side_limit = 1;</code>
     */
    boolean hasLongSideLimit();
    /**
     * <pre>
     *目标长边限制
     * </pre>
     *
     * <code>optional int32 long_side_limit = 1;</code>
     */
    int getLongSideLimit();

    /**
     * <pre>
     *目标短边限制
     * </pre>
     *
     * <code>optional int32 short_side_limit = 2;</code>
     */
    boolean hasShortSideLimit();
    /**
     * <pre>
     *目标短边限制
     * </pre>
     *
     * <code>optional int32 short_side_limit = 2;</code>
     */
    int getShortSideLimit();

    /**
     * <pre>
     *目标总像素限制
     * </pre>
     *
     * <code>optional int32 total_pixel_limit = 3;</code>
     */
    boolean hasTotalPixelLimit();
    /**
     * <pre>
     *目标总像素限制
     * </pre>
     *
     * <code>optional int32 total_pixel_limit = 3;</code>
     */
    int getTotalPixelLimit();

    /**
     * <pre>
     *目标文件大小限制
     * </pre>
     *
     * <code>optional int32 file_size_limit = 4;</code>
     */
    boolean hasFileSizeLimit();
    /**
     * <pre>
     *目标文件大小限制
     * </pre>
     *
     * <code>optional int32 file_size_limit = 4;</code>
     */
    int getFileSizeLimit();

    /**
     * <code>optional int32 high_level_pixel_num = 5;</code>
     */
    boolean hasHighLevelPixelNum();
    /**
     * <code>optional int32 high_level_pixel_num = 5;</code>
     */
    int getHighLevelPixelNum();
  }
  /**
   * Message with five optional int32 fields, numbers 1 to 5, each with its own presence bit in
   * bitField0_.
   */
  public  static final class ImageSizeConf extends
      com.google.protobuf.GeneratedMessageLite<
          ImageSizeConf, ImageSizeConf.Builder> implements
      ImageSizeConfOrBuilder {
  /**
   * All five fields start at 0 and unset.
   */
  private ImageSizeConf() {
  }
  /**
   * Bits 0x1, 0x2, 0x4, 0x8 and 0x10 match fields 1 to 5. Example: setting long_side_limit and
   * file_size_limit gives 0x9, so only fields 1 and 4 are written.
   */
  private int bitField0_;
  public static final int LONG_SIDE_LIMIT_FIELD_NUMBER = 1;
  private int longSideLimit_;
  /**
   * <pre>
   *目标长边限制
   * </pre>
   *
   * <code>optional int32 long_side_limit = 1;</code>
   */
  public boolean hasLongSideLimit() {
    // Field 1 presence comes from bit 0x1.
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <pre>
   *目标长边限制
   * </pre>
   *
   * <code>optional int32 long_side_limit = 1;</code>
   */
  public int getLongSideLimit() {
    // Returns 0 when unset; no range is enforced on any of the five limits, so negative values are
    // stored as given.
    return longSideLimit_;
  }
  /**
   * <pre>
   *目标长边限制
   * </pre>
   *
   * <code>optional int32 long_side_limit = 1;</code>
   */
  private void setLongSideLimit(int value) {
    // Marks field 1 present and stores the value.
    bitField0_ |= 0x00000001;
    longSideLimit_ = value;
  }
  /**
   * <pre>
   *目标长边限制
   * </pre>
   *
   * <code>optional int32 long_side_limit = 1;</code>
   */
  private void clearLongSideLimit() {
    // Returns field 1 to unset with value 0.
    bitField0_ = (bitField0_ & ~0x00000001);
    longSideLimit_ = 0;
  }

  public static final int SHORT_SIDE_LIMIT_FIELD_NUMBER = 2;
  private int shortSideLimit_;
  /**
   * <pre>
   *目标短边限制
   * </pre>
   *
   * <code>optional int32 short_side_limit = 2;</code>
   */
  public boolean hasShortSideLimit() {
    // Field 2 uses bit 0x2.
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <pre>
   *目标短边限制
   * </pre>
   *
   * <code>optional int32 short_side_limit = 2;</code>
   */
  public int getShortSideLimit() {
    // 0 when unset.
    return shortSideLimit_;
  }
  /**
   * <pre>
   *目标短边限制
   * </pre>
   *
   * <code>optional int32 short_side_limit = 2;</code>
   */
  private void setShortSideLimit(int value) {
    // Marks field 2 present, even for 0.
    bitField0_ |= 0x00000002;
    shortSideLimit_ = value;
  }
  /**
   * <pre>
   *目标短边限制
   * </pre>
   *
   * <code>optional int32 short_side_limit = 2;</code>
   */
  private void clearShortSideLimit() {
    // Field 2 back to unset.
    bitField0_ = (bitField0_ & ~0x00000002);
    shortSideLimit_ = 0;
  }

  public static final int TOTAL_PIXEL_LIMIT_FIELD_NUMBER = 3;
  private int totalPixelLimit_;
  /**
   * <pre>
   *目标总像素限制
   * </pre>
   *
   * <code>optional int32 total_pixel_limit = 3;</code>
   */
  public boolean hasTotalPixelLimit() {
    // Field 3 uses bit 0x4.
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <pre>
   *目标总像素限制
   * </pre>
   *
   * <code>optional int32 total_pixel_limit = 3;</code>
   */
  public int getTotalPixelLimit() {
    // Stored as int32, so any total at or above 2^31 cannot be held in this field.
    return totalPixelLimit_;
  }
  /**
   * <pre>
   *目标总像素限制
   * </pre>
   *
   * <code>optional int32 total_pixel_limit = 3;</code>
   */
  private void setTotalPixelLimit(int value) {
    // Marks field 3 present.
    bitField0_ |= 0x00000004;
    totalPixelLimit_ = value;
  }
  /**
   * <pre>
   *目标总像素限制
   * </pre>
   *
   * <code>optional int32 total_pixel_limit = 3;</code>
   */
  private void clearTotalPixelLimit() {
    // Field 3 back to unset.
    bitField0_ = (bitField0_ & ~0x00000004);
    totalPixelLimit_ = 0;
  }

  public static final int FILE_SIZE_LIMIT_FIELD_NUMBER = 4;
  private int fileSizeLimit_;
  /**
   * <pre>
   *目标文件大小限制
   * </pre>
   *
   * <code>optional int32 file_size_limit = 4;</code>
   */
  public boolean hasFileSizeLimit() {
    // Field 4 uses bit 0x8.
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  /**
   * <pre>
   *目标文件大小限制
   * </pre>
   *
   * <code>optional int32 file_size_limit = 4;</code>
   */
  public int getFileSizeLimit() {
    // 0 when unset, as with the other limits.
    return fileSizeLimit_;
  }
  /**
   * <pre>
   *目标文件大小限制
   * </pre>
   *
   * <code>optional int32 file_size_limit = 4;</code>
   */
  private void setFileSizeLimit(int value) {
    // Marks field 4 present.
    bitField0_ |= 0x00000008;
    fileSizeLimit_ = value;
  }
  /**
   * <pre>
   *目标文件大小限制
   * </pre>
   *
   * <code>optional int32 file_size_limit = 4;</code>
   */
  private void clearFileSizeLimit() {
    // Field 4 back to unset.
    bitField0_ = (bitField0_ & ~0x00000008);
    fileSizeLimit_ = 0;
  }

  public static final int HIGH_LEVEL_PIXEL_NUM_FIELD_NUMBER = 5;
  private int highLevelPixelNum_;
  /**
   * <code>optional int32 high_level_pixel_num = 5;</code>
   */
  public boolean hasHighLevelPixelNum() {
    // Field 5 uses bit 0x10, the highest bit this message uses.
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  /**
   * <code>optional int32 high_level_pixel_num = 5;</code>
   */
  public int getHighLevelPixelNum() {
    // 0 when unset; hasHighLevelPixelNum tells an unset field from a set zero.
    return highLevelPixelNum_;
  }
  /**
   * <code>optional int32 high_level_pixel_num = 5;</code>
   */
  private void setHighLevelPixelNum(int value) {
    // Marks field 5 present.
    bitField0_ |= 0x00000010;
    highLevelPixelNum_ = value;
  }
  /**
   * <code>optional int32 high_level_pixel_num = 5;</code>
   */
  private void clearHighLevelPixelNum() {
    // Field 5 back to unset.
    bitField0_ = (bitField0_ & ~0x00000010);
    highLevelPixelNum_ = 0;
  }

  /**
   * Writes fields 1 to 5 in order, each only if its bit is set, then unknown fields.
   */
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Example: long_side_limit 1080 is written as tag byte 8 followed by a two-byte varint,
      // because 1080 is at least 128.
      output.writeInt32(1, longSideLimit_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeInt32(2, shortSideLimit_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeInt32(3, totalPixelLimit_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeInt32(4, fileSizeLimit_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeInt32(5, highLevelPixelNum_);
    }
    unknownFields.writeTo(output);
  }

  /**
   * Cached total, recomputed only while the cache holds -1.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // For 1080 this adds 3: one tag byte and two varint bytes.
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(1, longSideLimit_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(2, shortSideLimit_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(3, totalPixelLimit_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(4, fileSizeLimit_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      // Field 5 adds at least 2 bytes when set: one tag byte and one or more value bytes.
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(5, highLevelPixelNum_);
    }
    // Unknown-field bytes last, matching writeTo.
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Parse entry points; the library calls the MERGE_FROM_STREAM case on a fresh instance.
   */
  public static solromex.UploadImage.ImageSizeConf parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ImageSizeConf parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ImageSizeConf parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ImageSizeConf parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ImageSizeConf parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageSizeConf parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads one length-prefixed message from a stream that may hold more.
   */
  public static solromex.UploadImage.ImageSizeConf parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageSizeConf parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static solromex.UploadImage.ImageSizeConf parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageSizeConf parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Builder with all five fields unset.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Copies each field that prototype has set; unset ones stay unset.
   */
  public static Builder newBuilder(solromex.UploadImage.ImageSizeConf prototype) {
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Builder for ImageSizeConf; each mutator copies its instance first if needed and forwards to
   * the private method of the same name.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        solromex.UploadImage.ImageSizeConf, Builder> implements
      solromex.UploadImage.ImageSizeConfOrBuilder {
    // Construct using solromex.UploadImage.ImageSizeConf.newBuilder()
    private Builder() {
      // Starts from the frozen default.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     *目标长边限制
     * </pre>
     *
     * <code>optional int32 long_side_limit = 1;</code>
     */
    @Override
    public boolean hasLongSideLimit() {
      return instance.hasLongSideLimit();
    }
    /**
     * <pre>
     *目标长边限制
     * </pre>
     *
     * <code>optional int32 long_side_limit = 1;</code>
     */
    @Override
    public int getLongSideLimit() {
      return instance.getLongSideLimit();
    }
    /**
     * <pre>
     *目标长边限制
     * </pre>
     *
     * <code>optional int32 long_side_limit = 1;</code>
     */
    public Builder setLongSideLimit(int value) {
      // Copy, then set, so a message already built stays as it was.
      copyOnWrite();
      instance.setLongSideLimit(value);
      return this;
    }
    /**
     * <pre>
     *目标长边限制
     * </pre>
     *
     * <code>optional int32 long_side_limit = 1;</code>
     */
    public Builder clearLongSideLimit() {
      // Clears only the builder's working copy.
      copyOnWrite();
      instance.clearLongSideLimit();
      return this;
    }

    /**
     * <pre>
     *目标短边限制
     * </pre>
     *
     * <code>optional int32 short_side_limit = 2;</code>
     */
    @Override
    public boolean hasShortSideLimit() {
      return instance.hasShortSideLimit();
    }
    /**
     * <pre>
     *目标短边限制
     * </pre>
     *
     * <code>optional int32 short_side_limit = 2;</code>
     */
    @Override
    public int getShortSideLimit() {
      return instance.getShortSideLimit();
    }
    /**
     * <pre>
     *目标短边限制
     * </pre>
     *
     * <code>optional int32 short_side_limit = 2;</code>
     */
    public Builder setShortSideLimit(int value) {
      // Same copy-then-set order for field 2.
      copyOnWrite();
      instance.setShortSideLimit(value);
      return this;
    }
    /**
     * <pre>
     *目标短边限制
     * </pre>
     *
     * <code>optional int32 short_side_limit = 2;</code>
     */
    public Builder clearShortSideLimit() {
      copyOnWrite();
      instance.clearShortSideLimit();
      return this;
    }

    /**
     * <pre>
     *目标总像素限制
     * </pre>
     *
     * <code>optional int32 total_pixel_limit = 3;</code>
     */
    @Override
    public boolean hasTotalPixelLimit() {
      return instance.hasTotalPixelLimit();
    }
    /**
     * <pre>
     *目标总像素限制
     * </pre>
     *
     * <code>optional int32 total_pixel_limit = 3;</code>
     */
    @Override
    public int getTotalPixelLimit() {
      return instance.getTotalPixelLimit();
    }
    /**
     * <pre>
     *目标总像素限制
     * </pre>
     *
     * <code>optional int32 total_pixel_limit = 3;</code>
     */
    public Builder setTotalPixelLimit(int value) {
      // Same copy-then-set order for field 3.
      copyOnWrite();
      instance.setTotalPixelLimit(value);
      return this;
    }
    /**
     * <pre>
     *目标总像素限制
     * </pre>
     *
     * <code>optional int32 total_pixel_limit = 3;</code>
     */
    public Builder clearTotalPixelLimit() {
      copyOnWrite();
      instance.clearTotalPixelLimit();
      return this;
    }

    /**
     * <pre>
     *目标文件大小限制
     * </pre>
     *
     * <code>optional int32 file_size_limit = 4;</code>
     */
    @Override
    public boolean hasFileSizeLimit() {
      return instance.hasFileSizeLimit();
    }
    /**
     * <pre>
     *目标文件大小限制
     * </pre>
     *
     * <code>optional int32 file_size_limit = 4;</code>
     */
    @Override
    public int getFileSizeLimit() {
      return instance.getFileSizeLimit();
    }
    /**
     * <pre>
     *目标文件大小限制
     * </pre>
     *
     * <code>optional int32 file_size_limit = 4;</code>
     */
    public Builder setFileSizeLimit(int value) {
      // Same copy-then-set order for field 4.
      copyOnWrite();
      instance.setFileSizeLimit(value);
      return this;
    }
    /**
     * <pre>
     *目标文件大小限制
     * </pre>
     *
     * <code>optional int32 file_size_limit = 4;</code>
     */
    public Builder clearFileSizeLimit() {
      copyOnWrite();
      instance.clearFileSizeLimit();
      return this;
    }

    /**
     * <code>optional int32 high_level_pixel_num = 5;</code>
     */
    @Override
    public boolean hasHighLevelPixelNum() {
      return instance.hasHighLevelPixelNum();
    }
    /**
     * <code>optional int32 high_level_pixel_num = 5;</code>
     */
    @Override
    public int getHighLevelPixelNum() {
      return instance.getHighLevelPixelNum();
    }
    /**
     * <code>optional int32 high_level_pixel_num = 5;</code>
     */
    public Builder setHighLevelPixelNum(int value) {
      // Same copy-then-set order for field 5.
      copyOnWrite();
      instance.setHighLevelPixelNum(value);
      return this;
    }
    /**
     * <code>optional int32 high_level_pixel_num = 5;</code>
     */
    public Builder clearHighLevelPixelNum() {
      // Resets field 5 on the working copy; the other four fields are not touched.
      copyOnWrite();
      instance.clearHighLevelPixelNum();
      return this;
    }
  }
  /**
   * Dispatch for ImageSizeConf, following the same case plan as the other flat messages, with five
   * int fields.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new solromex.UploadImage.ImageSizeConf();
      }
      case IS_INITIALIZED: {
        // No required fields, so no check is made.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Only ints, nothing to freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // Merge inputs: arg0 is the visitor, arg1 the other message.
        Visitor visitor = (Visitor) arg0;
        solromex.UploadImage.ImageSizeConf other = (solromex.UploadImage.ImageSizeConf) arg1;
        // Each of the five fields is chosen independently: for a merge, a field present in other
        // wins, and an absent one keeps this value.
        longSideLimit_ = visitor.visitInt(hasLongSideLimit(),
            longSideLimit_, other.hasLongSideLimit(), other.longSideLimit_);
        shortSideLimit_ = visitor.visitInt(hasShortSideLimit(),
            shortSideLimit_, other.hasShortSideLimit(), other.shortSideLimit_);
        totalPixelLimit_ = visitor.visitInt(hasTotalPixelLimit(),
            totalPixelLimit_, other.hasTotalPixelLimit(), other.totalPixelLimit_);
        fileSizeLimit_ = visitor.visitInt(hasFileSizeLimit(),
            fileSizeLimit_, other.hasFileSizeLimit(), other.fileSizeLimit_);
        highLevelPixelNum_ = visitor.visitInt(hasHighLevelPixelNum(),
            highLevelPixelNum_, other.hasHighLevelPixelNum(), other.highLevelPixelNum_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
          // Presence is combined only for merges. Example: 0x3 merged with 0x18 gives 0x1B.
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
            // A zero tag ends the loop at the end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown tags are kept for rewriting; an end-group tag stops the loop.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 8 is field 1, varint; the last occurrence in the input wins.
              case 8: {
                bitField0_ |= 0x00000001;
                longSideLimit_ = input.readInt32();
                break;
              }
              // Tag 16 is field 2.
              case 16: {
                bitField0_ |= 0x00000002;
                shortSideLimit_ = input.readInt32();
                break;
              }
              // Tag 24 is field 3.
              case 24: {
                bitField0_ |= 0x00000004;
                totalPixelLimit_ = input.readInt32();
                break;
              }
              // Tag 32 is field 4 (4 shifted left 3, plus 0).
              case 32: {
                bitField0_ |= 0x00000008;
                fileSizeLimit_ = input.readInt32();
                break;
              }
              // Tag 40 is field 5 (5 shifted left 3, plus 0).
              case 40: {
                bitField0_ |= 0x00000010;
                highLevelPixelNum_ = input.readInt32();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Attaches the partly filled message to the error.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // Turns other I/O failures into an InvalidProtocolBufferException carrying the original
          // text.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // Also the landing point after the stream loop falls through.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Lazy, double-checked creation of the shared parser.
        if (PARSER == null) {    synchronized (solromex.UploadImage.ImageSizeConf.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                  ImageSizeConf>(
                      DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Frozen default with all five fields unset.
   */
  private static final solromex.UploadImage.ImageSizeConf DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ImageSizeConf();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static solromex.UploadImage.ImageSizeConf getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Volatile for safe publication through the unlocked check.
   */
  private static volatile com.google.protobuf.Parser<ImageSizeConf> PARSER;

  public static com.google.protobuf.Parser<ImageSizeConf> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
  }

  /**
   * Read-only view of the repeated ImageSizeConf field.
   */
  public interface ImageSizeConfListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    java.util.List<solromex.UploadImage.ImageSizeConf> 
        getListDataList();
    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    solromex.UploadImage.ImageSizeConf getListData(int index);
    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * List wrapper around repeated ImageSizeConf entries in field 1; same rules as
   * ImageDisplayConfList, with a different element type.
   */
  public  static final class ImageSizeConfList extends
      com.google.protobuf.GeneratedMessageLite<
          ImageSizeConfList, ImageSizeConfList.Builder> implements
      ImageSizeConfListOrBuilder {
  private ImageSizeConfList() {
  }
  public static final int LIST_DATA_FIELD_NUMBER = 1;
  /**
   * Begins as the frozen empty list and is copied before the first change.
   */
  private com.google.protobuf.Internal.ProtobufList<solromex.UploadImage.ImageSizeConf> listData_ =
      emptyProtobufList();
  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  public java.util.List<solromex.UploadImage.ImageSizeConf> getListDataList() {
    // Direct reference, frozen once the message is built.
    return listData_;
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  public java.util.List<? extends solromex.UploadImage.ImageSizeConfOrBuilder> 
      getListDataOrBuilderList() {
    return listData_;
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  public int getListDataCount() {
    // Element count; 0 for a fresh message.
    return listData_.size();
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  public solromex.UploadImage.ImageSizeConf getListData(int index) {
    // Index must lie in 0 to size-1.
    return listData_.get(index);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  public solromex.UploadImage.ImageSizeConfOrBuilder getListDataOrBuilder(
      int index) {
    return listData_.get(index);
  }
  /**
   * Copies the list once, when it cannot be changed; every mutator below calls this before
   * writing.
   */
  private void ensureListDataIsMutable() {
    if (!listData_.isModifiable()) {
      listData_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
     }
  }

  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  private void setListData(
      int index, solromex.UploadImage.ImageSizeConf value) {
    // Null values are rejected before any copy is made.
    if (value == null) {
      throw new NullPointerException();
    }
    ensureListDataIsMutable();
    listData_.set(index, value);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  private void setListData(
      int index, solromex.UploadImage.ImageSizeConf.Builder builderForValue) {
    ensureListDataIsMutable();
    // Stores the built result of the nested builder.
    listData_.set(index, builderForValue.build());
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  private void addListData(solromex.UploadImage.ImageSizeConf value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureListDataIsMutable();
    // Appends at the end; duplicates are kept.
    listData_.add(value);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  private void addListData(
      int index, solromex.UploadImage.ImageSizeConf value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureListDataIsMutable();
    // Inserts at index, from 0 to size inclusive.
    listData_.add(index, value);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  private void addListData(
      solromex.UploadImage.ImageSizeConf.Builder builderForValue) {
    ensureListDataIsMutable();
    // Appends the built result.
    listData_.add(builderForValue.build());
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  private void addListData(
      int index, solromex.UploadImage.ImageSizeConf.Builder builderForValue) {
    ensureListDataIsMutable();
    // Inserts the built result at index.
    listData_.add(index, builderForValue.build());
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  private void addAllListData(
      Iterable<? extends solromex.UploadImage.ImageSizeConf> values) {
    // Appends all values in order after making the list changeable.
    ensureListDataIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, listData_);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  private void clearListData() {
    // Swaps in the empty default list instead of clearing a list that may be shared.
    listData_ = emptyProtobufList();
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
   */
  private void removeListData(int index) {
    ensureListDataIsMutable();
    // Removes one entry and shifts the rest down.
    listData_.remove(index);
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // One field-1 entry per element, in list order.
    for (int i = 0; i < listData_.size(); i++) {
      output.writeMessage(1, listData_.get(i));
    }
    unknownFields.writeTo(output);
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each element costs tag plus length plus body. Example: an element with only long_side_limit
    // 1080 has a 3-byte body, so it adds 1 + 1 + 3 = 5.
    for (int i = 0; i < listData_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, listData_.get(i));
    }
    // Unknown-field bytes at the end, matching writeTo.
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Parse entry points; each element is parsed by ImageSizeConf.parser().
   */
  public static solromex.UploadImage.ImageSizeConfList parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ImageSizeConfList parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ImageSizeConfList parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ImageSizeConfList parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ImageSizeConfList parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageSizeConfList parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads one length-prefixed list message.
   */
  public static solromex.UploadImage.ImageSizeConfList parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageSizeConfList parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static solromex.UploadImage.ImageSizeConfList parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageSizeConfList parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Builder with an empty list.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Copies the prototype's elements into a new builder.
   */
  public static Builder newBuilder(solromex.UploadImage.ImageSizeConfList prototype) {
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Builder for ImageSizeConfList; mutators copy their instance first if needed, then forward to
   * the private method of the same name.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        solromex.UploadImage.ImageSizeConfList, Builder> implements
      solromex.UploadImage.ImageSizeConfListOrBuilder {
    // Construct using solromex.UploadImage.ImageSizeConfList.newBuilder()
    private Builder() {
      // Seeded from the frozen default.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    @Override
    public java.util.List<solromex.UploadImage.ImageSizeConf> getListDataList() {
      // Read-only wrapper; changes must go through the builder's methods.
      return java.util.Collections.unmodifiableList(
          instance.getListDataList());
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    @Override
    public int getListDataCount() {
      // Count of elements in the working copy.
      return instance.getListDataCount();
    }/**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    @Override
    public solromex.UploadImage.ImageSizeConf getListData(int index) {
      return instance.getListData(index);
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    public Builder setListData(
        int index, solromex.UploadImage.ImageSizeConf value) {
      // Copy first, then replace the element at index.
      copyOnWrite();
      instance.setListData(index, value);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    public Builder setListData(
        int index, solromex.UploadImage.ImageSizeConf.Builder builderForValue) {
      copyOnWrite();
      instance.setListData(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    public Builder addListData(solromex.UploadImage.ImageSizeConf value) {
      // Copy first, then append.
      copyOnWrite();
      instance.addListData(value);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    public Builder addListData(
        int index, solromex.UploadImage.ImageSizeConf value) {
      copyOnWrite();
      instance.addListData(index, value);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    public Builder addListData(
        solromex.UploadImage.ImageSizeConf.Builder builderForValue) {
      copyOnWrite();
      instance.addListData(builderForValue);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    public Builder addListData(
        int index, solromex.UploadImage.ImageSizeConf.Builder builderForValue) {
      copyOnWrite();
      instance.addListData(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    public Builder addAllListData(
        Iterable<? extends solromex.UploadImage.ImageSizeConf> values) {
      // Adds all values after copying.
      copyOnWrite();
      instance.addAllListData(values);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    public Builder clearListData() {
      // Empties the working list only.
      copyOnWrite();
      instance.clearListData();
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageSizeConf list_data = 1;</code>
     */
    public Builder removeListData(int index) {
      // Removes one entry from the working list.
      copyOnWrite();
      instance.removeListData(index);
      return this;
    }
  }
  /**
   * Dispatch for ImageSizeConfList.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new solromex.UploadImage.ImageSizeConfList();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the list when the message is made immutable.
        listData_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        solromex.UploadImage.ImageSizeConfList other = (solromex.UploadImage.ImageSizeConfList) arg1;
        // The visitor returns the list to keep after combining with the other message's list.
        listData_= visitor.visitList(listData_, other.listData_);
        // No presence bits exist for a repeated field, so the merge branch is empty.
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
              // Tag 10, field 1 as a length-delimited nested message.
              case 10: {
                // Copies the frozen list before its first append.
                if (!listData_.isModifiable()) {
                  listData_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                }
                // Parses and appends one ImageSizeConf per occurrence, in stream order.
                listData_.add(
                    input.readMessage(solromex.UploadImage.ImageSizeConf.parser(), extensionRegistry));
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Surfaces nested or outer parse errors with the partial list attached.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // Also reached by falling through after parsing.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Lazy, double-checked parser creation.
        if (PARSER == null) {    synchronized (solromex.UploadImage.ImageSizeConfList.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                  ImageSizeConfList>(
                      DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Frozen default holding an empty list.
   */
  private static final solromex.UploadImage.ImageSizeConfList DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ImageSizeConfList();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static solromex.UploadImage.ImageSizeConfList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Volatile parser reference.
   */
  private static volatile com.google.protobuf.Parser<ImageSizeConfList> PARSER;

  public static com.google.protobuf.Parser<ImageSizeConfList> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
  }

  /**
   * Read-only view of the repeated ImageCompressConf field.
   */
  public interface ImageCompressConfListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    java.util.List<solromex.UploadImage.ImageCompressConf> 
        getListDataList();
    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    solromex.UploadImage.ImageCompressConf getListData(int index);
    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * List wrapper around repeated ImageCompressConf entries in field 1; each element keeps its own
   * presence bits and unknown fields.
   */
  public  static final class ImageCompressConfList extends
      com.google.protobuf.GeneratedMessageLite<
          ImageCompressConfList, ImageCompressConfList.Builder> implements
      ImageCompressConfListOrBuilder {
  private ImageCompressConfList() {
  }
  public static final int LIST_DATA_FIELD_NUMBER = 1;
  /**
   * Starts as the frozen empty list.
   */
  private com.google.protobuf.Internal.ProtobufList<solromex.UploadImage.ImageCompressConf> listData_ =
      emptyProtobufList();
  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  public java.util.List<solromex.UploadImage.ImageCompressConf> getListDataList() {
    // Returns the internal list; elements are the messages as stored, not copies.
    return listData_;
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  public java.util.List<? extends solromex.UploadImage.ImageCompressConfOrBuilder> 
      getListDataOrBuilderList() {
    return listData_;
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  public int getListDataCount() {
    // Number of stored elements.
    return listData_.size();
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  public solromex.UploadImage.ImageCompressConf getListData(int index) {
    // Standard index rules apply.
    return listData_.get(index);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  public solromex.UploadImage.ImageCompressConfOrBuilder getListDataOrBuilder(
      int index) {
    return listData_.get(index);
  }
  /**
   * Copy-before-change helper used by every mutator below.
   */
  private void ensureListDataIsMutable() {
    if (!listData_.isModifiable()) {
      listData_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
     }
  }

  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  private void setListData(
      int index, solromex.UploadImage.ImageCompressConf value) {
    // Null elements are rejected with NullPointerException.
    if (value == null) {
      throw new NullPointerException();
    }
    ensureListDataIsMutable();
    listData_.set(index, value);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  private void setListData(
      int index, solromex.UploadImage.ImageCompressConf.Builder builderForValue) {
    ensureListDataIsMutable();
    // Stores the nested builder's built result.
    listData_.set(index, builderForValue.build());
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  private void addListData(solromex.UploadImage.ImageCompressConf value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureListDataIsMutable();
    // Appends at the end.
    listData_.add(value);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  private void addListData(
      int index, solromex.UploadImage.ImageCompressConf value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureListDataIsMutable();
    // Inserts at index, shifting later elements.
    listData_.add(index, value);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  private void addListData(
      solromex.UploadImage.ImageCompressConf.Builder builderForValue) {
    ensureListDataIsMutable();
    // Appends the built result.
    listData_.add(builderForValue.build());
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  private void addListData(
      int index, solromex.UploadImage.ImageCompressConf.Builder builderForValue) {
    ensureListDataIsMutable();
    // Inserts the built result at index.
    listData_.add(index, builderForValue.build());
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  private void addAllListData(
      Iterable<? extends solromex.UploadImage.ImageCompressConf> values) {
    // Adds all values in iteration order.
    ensureListDataIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, listData_);
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  private void clearListData() {
    // Replaces the list with the empty default.
    listData_ = emptyProtobufList();
  }
  /**
   * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
   */
  private void removeListData(int index) {
    ensureListDataIsMutable();
    // Removes the element at index.
    listData_.remove(index);
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Writes each element as a field-1 nested message, in order.
    for (int i = 0; i < listData_.size(); i++) {
      output.writeMessage(1, listData_.get(i));
    }
    unknownFields.writeTo(output);
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Example: an element holding only network_type 2 has a 2-byte body, so it adds 1 + 1 + 2 = 4.
    for (int i = 0; i < listData_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, listData_.get(i));
    }
    // Includes the unknown-field bytes, matching writeTo.
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Parse entry points; elements go through ImageCompressConf.parser(), so an unknown network
   * number inside an element is kept in that element's unknown fields.
   */
  public static solromex.UploadImage.ImageCompressConfList parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ImageCompressConfList parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ImageCompressConfList parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ImageCompressConfList parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ImageCompressConfList parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageCompressConfList parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads one length-prefixed list message.
   */
  public static solromex.UploadImage.ImageCompressConfList parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageCompressConfList parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static solromex.UploadImage.ImageCompressConfList parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ImageCompressConfList parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Builder with an empty list.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Builder seeded with the prototype's elements.
   */
  public static Builder newBuilder(solromex.UploadImage.ImageCompressConfList prototype) {
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Builder for ImageCompressConfList; mutators copy their instance first if needed, then forward
   * to the private method of the same name.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        solromex.UploadImage.ImageCompressConfList, Builder> implements
      solromex.UploadImage.ImageCompressConfListOrBuilder {
    // Construct using solromex.UploadImage.ImageCompressConfList.newBuilder()
    private Builder() {
      // Seeded from the frozen default.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    @Override
    public java.util.List<solromex.UploadImage.ImageCompressConf> getListDataList() {
      // Read-only view of the working list.
      return java.util.Collections.unmodifiableList(
          instance.getListDataList());
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    @Override
    public int getListDataCount() {
      return instance.getListDataCount();
    }/**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    @Override
    public solromex.UploadImage.ImageCompressConf getListData(int index) {
      return instance.getListData(index);
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    public Builder setListData(
        int index, solromex.UploadImage.ImageCompressConf value) {
      // Copy, then replace at index.
      copyOnWrite();
      instance.setListData(index, value);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    public Builder setListData(
        int index, solromex.UploadImage.ImageCompressConf.Builder builderForValue) {
      copyOnWrite();
      instance.setListData(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    public Builder addListData(solromex.UploadImage.ImageCompressConf value) {
      // Copy, then append.
      copyOnWrite();
      instance.addListData(value);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    public Builder addListData(
        int index, solromex.UploadImage.ImageCompressConf value) {
      copyOnWrite();
      instance.addListData(index, value);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    public Builder addListData(
        solromex.UploadImage.ImageCompressConf.Builder builderForValue) {
      copyOnWrite();
      instance.addListData(builderForValue);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    public Builder addListData(
        int index, solromex.UploadImage.ImageCompressConf.Builder builderForValue) {
      copyOnWrite();
      instance.addListData(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    public Builder addAllListData(
        Iterable<? extends solromex.UploadImage.ImageCompressConf> values) {
      // Copy, then add all values.
      copyOnWrite();
      instance.addAllListData(values);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    public Builder clearListData() {
      // Copy, then reset to the empty list.
      copyOnWrite();
      instance.clearListData();
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ImageCompressConf list_data = 1;</code>
     */
    public Builder removeListData(int index) {
      // Copy, then remove at index.
      copyOnWrite();
      instance.removeListData(index);
      return this;
    }
  }
  /**
   * Dispatch for ImageCompressConfList.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new solromex.UploadImage.ImageCompressConfList();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the list so a built message cannot be changed.
        listData_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        solromex.UploadImage.ImageCompressConfList other = (solromex.UploadImage.ImageCompressConfList) arg1;
        // The visitor picks or combines the lists.
        listData_= visitor.visitList(listData_, other.listData_);
        // Repeated fields carry no presence bits, so nothing to OR.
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
              // Tag 10, field 1, a nested ImageCompressConf.
              case 10: {
                // Copies the frozen list before its first append.
                if (!listData_.isModifiable()) {
                  listData_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                }
                // One element per occurrence, appended in stream order.
                listData_.add(
                    input.readMessage(solromex.UploadImage.ImageCompressConf.parser(), extensionRegistry));
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Error carries the partly filled list.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // Also reached by falling through after parsing.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Lazy, double-checked parser creation.
        if (PARSER == null) {    synchronized (solromex.UploadImage.ImageCompressConfList.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                  ImageCompressConfList>(
                      DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Frozen default with an empty list.
   */
  private static final solromex.UploadImage.ImageCompressConfList DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ImageCompressConfList();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static solromex.UploadImage.ImageCompressConfList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Volatile parser reference.
   */
  private static volatile com.google.protobuf.Parser<ImageCompressConfList> PARSER;

  public static com.google.protobuf.Parser<ImageCompressConfList> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
  }

  /**
   * Read-only view of the five int32 fields, shared by ArticleImageThumbConf and its Builder.
   */
  public interface ArticleImageThumbConfOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 ratio = 1;</code>
     */
    boolean hasRatio();
    /**
     * <code>optional int32 ratio = 1;</code>
     */
    int getRatio();

    /**
     * <code>optional int32 size_2g = 2;</code>
     */
    boolean hasSize2G();
    /**
     * <code>optional int32 size_2g = 2;</code>
     */
    int getSize2G();

    /**
     * <code>optional int32 size_3g = 3;</code>
     */
    boolean hasSize3G();
    /**
     * <code>optional int32 size_3g = 3;</code>
     */
    int getSize3G();

    /**
     * <code>optional int32 size_4g = 4;</code>
     */
    boolean hasSize4G();
    /**
     * <code>optional int32 size_4g = 4;</code>
     */
    int getSize4G();

    /**
     * <code>optional int32 size_wifi = 5;</code>
     */
    boolean hasSizeWifi();
    /**
     * <code>optional int32 size_wifi = 5;</code>
     */
    int getSizeWifi();
  }
  /**
   * Message with five optional int32 fields, numbers 1 to 5, each tracked by its own bit in
   * bitField0_.
   */
  public  static final class ArticleImageThumbConf extends
      com.google.protobuf.GeneratedMessageLite<
          ArticleImageThumbConf, ArticleImageThumbConf.Builder> implements
      ArticleImageThumbConfOrBuilder {
  /**
   * All fields start at 0 and unset.
   */
  private ArticleImageThumbConf() {
  }
  /**
   * Bits 0x1 to 0x10 match ratio, size_2g, size_3g, size_4g and size_wifi in that order. Example:
   * ratio and size_wifi set gives 0x11.
   */
  private int bitField0_;
  public static final int RATIO_FIELD_NUMBER = 1;
  private int ratio_;
  /**
   * <code>optional int32 ratio = 1;</code>
   */
  public boolean hasRatio() {
    // Field 1 presence from bit 0x1.
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>optional int32 ratio = 1;</code>
   */
  public int getRatio() {
    // 0 when unset.
    return ratio_;
  }
  /**
   * <code>optional int32 ratio = 1;</code>
   */
  private void setRatio(int value) {
    // Marks field 1 present.
    bitField0_ |= 0x00000001;
    ratio_ = value;
  }
  /**
   * <code>optional int32 ratio = 1;</code>
   */
  private void clearRatio() {
    // Field 1 back to unset.
    bitField0_ = (bitField0_ & ~0x00000001);
    ratio_ = 0;
  }

  public static final int SIZE_2G_FIELD_NUMBER = 2;
  private int size2G_;
  /**
   * <code>optional int32 size_2g = 2;</code>
   */
  public boolean hasSize2G() {
    // Field 2 presence from bit 0x2.
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional int32 size_2g = 2;</code>
   */
  public int getSize2G() {
    // 0 when unset.
    return size2G_;
  }
  /**
   * <code>optional int32 size_2g = 2;</code>
   */
  private void setSize2G(int value) {
    // Marks field 2 present.
    bitField0_ |= 0x00000002;
    size2G_ = value;
  }
  /**
   * <code>optional int32 size_2g = 2;</code>
   */
  private void clearSize2G() {
    // Field 2 back to unset.
    bitField0_ = (bitField0_ & ~0x00000002);
    size2G_ = 0;
  }

  public static final int SIZE_3G_FIELD_NUMBER = 3;
  private int size3G_;
  /**
   * <code>optional int32 size_3g = 3;</code>
   */
  public boolean hasSize3G() {
    // Field 3 presence from bit 0x4.
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>optional int32 size_3g = 3;</code>
   */
  public int getSize3G() {
    // 0 when unset.
    return size3G_;
  }
  /**
   * <code>optional int32 size_3g = 3;</code>
   */
  private void setSize3G(int value) {
    // Marks field 3 present.
    bitField0_ |= 0x00000004;
    size3G_ = value;
  }
  /**
   * <code>optional int32 size_3g = 3;</code>
   */
  private void clearSize3G() {
    // Field 3 back to unset.
    bitField0_ = (bitField0_ & ~0x00000004);
    size3G_ = 0;
  }

  public static final int SIZE_4G_FIELD_NUMBER = 4;
  private int size4G_;
  /**
   * <code>optional int32 size_4g = 4;</code>
   */
  public boolean hasSize4G() {
    // Field 4 presence from bit 0x8.
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  /**
   * <code>optional int32 size_4g = 4;</code>
   */
  public int getSize4G() {
    // 0 when unset.
    return size4G_;
  }
  /**
   * <code>optional int32 size_4g = 4;</code>
   */
  private void setSize4G(int value) {
    // Marks field 4 present.
    bitField0_ |= 0x00000008;
    size4G_ = value;
  }
  /**
   * <code>optional int32 size_4g = 4;</code>
   */
  private void clearSize4G() {
    // Field 4 back to unset.
    bitField0_ = (bitField0_ & ~0x00000008);
    size4G_ = 0;
  }

  public static final int SIZE_WIFI_FIELD_NUMBER = 5;
  private int sizeWifi_;
  /**
   * <code>optional int32 size_wifi = 5;</code>
   */
  public boolean hasSizeWifi() {
    // Field 5 presence from bit 0x10.
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  /**
   * <code>optional int32 size_wifi = 5;</code>
   */
  public int getSizeWifi() {
    // 0 when unset; no rule ties this to the other size fields.
    return sizeWifi_;
  }
  /**
   * <code>optional int32 size_wifi = 5;</code>
   */
  private void setSizeWifi(int value) {
    // Marks field 5 present.
    bitField0_ |= 0x00000010;
    sizeWifi_ = value;
  }
  /**
   * <code>optional int32 size_wifi = 5;</code>
   */
  private void clearSizeWifi() {
    // Field 5 back to unset.
    bitField0_ = (bitField0_ & ~0x00000010);
    sizeWifi_ = 0;
  }

  /**
   * Writes the set fields in number order, then unknown fields.
   */
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Example: ratio 50 is tag byte 8 then byte 50, two bytes in all.
      output.writeInt32(1, ratio_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeInt32(2, size2G_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeInt32(3, size3G_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeInt32(4, size4G_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeInt32(5, sizeWifi_);
    }
    unknownFields.writeTo(output);
  }

  /**
   * Cached size; -1 means not yet computed.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Two bytes for ratio 50, as in the writeTo example.
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(1, ratio_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(2, size2G_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(3, size3G_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(4, size4G_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(5, sizeWifi_);
    }
    // Unknown-field bytes last, matching writeTo.
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Parse entry points that delegate to the library with the default as prototype.
   */
  public static solromex.UploadImage.ArticleImageThumbConf parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ArticleImageThumbConf parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ArticleImageThumbConf parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ArticleImageThumbConf parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ArticleImageThumbConf parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ArticleImageThumbConf parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads one length-prefixed message.
   */
  public static solromex.UploadImage.ArticleImageThumbConf parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ArticleImageThumbConf parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static solromex.UploadImage.ArticleImageThumbConf parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ArticleImageThumbConf parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Builder with all fields unset.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Copies each field that prototype has set.
   */
  public static Builder newBuilder(solromex.UploadImage.ArticleImageThumbConf prototype) {
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Builder for ArticleImageThumbConf; mutators copy their instance first if needed, then forward
   * to the private method of the same name.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        solromex.UploadImage.ArticleImageThumbConf, Builder> implements
      solromex.UploadImage.ArticleImageThumbConfOrBuilder {
    // Construct using solromex.UploadImage.ArticleImageThumbConf.newBuilder()
    private Builder() {
      // Seeded from the frozen default.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>optional int32 ratio = 1;</code>
     */
    @Override
    public boolean hasRatio() {
      return instance.hasRatio();
    }
    /**
     * <code>optional int32 ratio = 1;</code>
     */
    @Override
    public int getRatio() {
      return instance.getRatio();
    }
    /**
     * <code>optional int32 ratio = 1;</code>
     */
    public Builder setRatio(int value) {
      // Copy, then set field 1.
      copyOnWrite();
      instance.setRatio(value);
      return this;
    }
    /**
     * <code>optional int32 ratio = 1;</code>
     */
    public Builder clearRatio() {
      // Copy, then clear field 1.
      copyOnWrite();
      instance.clearRatio();
      return this;
    }

    /**
     * <code>optional int32 size_2g = 2;</code>
     */
    @Override
    public boolean hasSize2G() {
      return instance.hasSize2G();
    }
    /**
     * <code>optional int32 size_2g = 2;</code>
     */
    @Override
    public int getSize2G() {
      return instance.getSize2G();
    }
    /**
     * <code>optional int32 size_2g = 2;</code>
     */
    public Builder setSize2G(int value) {
      // Copy, then set field 2.
      copyOnWrite();
      instance.setSize2G(value);
      return this;
    }
    /**
     * <code>optional int32 size_2g = 2;</code>
     */
    public Builder clearSize2G() {
      copyOnWrite();
      instance.clearSize2G();
      return this;
    }

    /**
     * <code>optional int32 size_3g = 3;</code>
     */
    @Override
    public boolean hasSize3G() {
      return instance.hasSize3G();
    }
    /**
     * <code>optional int32 size_3g = 3;</code>
     */
    @Override
    public int getSize3G() {
      return instance.getSize3G();
    }
    /**
     * <code>optional int32 size_3g = 3;</code>
     */
    public Builder setSize3G(int value) {
      // Copy, then set field 3.
      copyOnWrite();
      instance.setSize3G(value);
      return this;
    }
    /**
     * <code>optional int32 size_3g = 3;</code>
     */
    public Builder clearSize3G() {
      copyOnWrite();
      instance.clearSize3G();
      return this;
    }

    /**
     * <code>optional int32 size_4g = 4;</code>
     */
    @Override
    public boolean hasSize4G() {
      return instance.hasSize4G();
    }
    /**
     * <code>optional int32 size_4g = 4;</code>
     */
    @Override
    public int getSize4G() {
      return instance.getSize4G();
    }
    /**
     * <code>optional int32 size_4g = 4;</code>
     */
    public Builder setSize4G(int value) {
      // Copy, then set field 4.
      copyOnWrite();
      instance.setSize4G(value);
      return this;
    }
    /**
     * <code>optional int32 size_4g = 4;</code>
     */
    public Builder clearSize4G() {
      copyOnWrite();
      instance.clearSize4G();
      return this;
    }

    /**
     * <code>optional int32 size_wifi = 5;</code>
     */
    @Override
    public boolean hasSizeWifi() {
      return instance.hasSizeWifi();
    }
    /**
     * <code>optional int32 size_wifi = 5;</code>
     */
    @Override
    public int getSizeWifi() {
      return instance.getSizeWifi();
    }
    /**
     * <code>optional int32 size_wifi = 5;</code>
     */
    public Builder setSizeWifi(int value) {
      // Copy, then set field 5.
      copyOnWrite();
      instance.setSizeWifi(value);
      return this;
    }
    /**
     * <code>optional int32 size_wifi = 5;</code>
     */
    public Builder clearSizeWifi() {
      // Copy, then clear field 5.
      copyOnWrite();
      instance.clearSizeWifi();
      return this;
    }
  }
  /**
   * Dispatch for ArticleImageThumbConf.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new solromex.UploadImage.ArticleImageThumbConf();
      }
      case IS_INITIALIZED: {
        // No required fields to check.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Only ints, nothing to freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        solromex.UploadImage.ArticleImageThumbConf other = (solromex.UploadImage.ArticleImageThumbConf) arg1;
        // For a merge, each field present in other replaces this one's value.
        ratio_ = visitor.visitInt(hasRatio(),
            ratio_, other.hasRatio(), other.ratio_);
        size2G_ = visitor.visitInt(hasSize2G(),
            size2G_, other.hasSize2G(), other.size2G_);
        size3G_ = visitor.visitInt(hasSize3G(),
            size3G_, other.hasSize3G(), other.size3G_);
        size4G_ = visitor.visitInt(hasSize4G(),
            size4G_, other.hasSize4G(), other.size4G_);
        sizeWifi_ = visitor.visitInt(hasSizeWifi(),
            sizeWifi_, other.hasSizeWifi(), other.sizeWifi_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
          // Presence bits are combined only for merges.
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
            int tag = input.readTag();
            // Tag 0 ends the loop.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are kept; an end-group tag ends the loop.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 8, field 1.
              case 8: {
                bitField0_ |= 0x00000001;
                ratio_ = input.readInt32();
                break;
              }
              // Tag 16, field 2.
              case 16: {
                bitField0_ |= 0x00000002;
                size2G_ = input.readInt32();
                break;
              }
              // Tag 24, field 3.
              case 24: {
                bitField0_ |= 0x00000004;
                size3G_ = input.readInt32();
                break;
              }
              // Tag 32, field 4.
              case 32: {
                bitField0_ |= 0x00000008;
                size4G_ = input.readInt32();
                break;
              }
              // Tag 40, field 5; the last occurrence wins.
              case 40: {
                bitField0_ |= 0x00000010;
                sizeWifi_ = input.readInt32();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Attaches the partial message to the error.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // Also reached after the stream loop falls through.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Lazy, double-checked parser creation.
        if (PARSER == null) {    synchronized (solromex.UploadImage.ArticleImageThumbConf.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                  ArticleImageThumbConf>(
                      DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Frozen default with all fields unset.
   */
  private static final solromex.UploadImage.ArticleImageThumbConf DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ArticleImageThumbConf();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static solromex.UploadImage.ArticleImageThumbConf getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Volatile parser reference.
   */
  private static volatile com.google.protobuf.Parser<ArticleImageThumbConf> PARSER;

  public static com.google.protobuf.Parser<ArticleImageThumbConf> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
  }

  /**
   * Read-only view of the repeated ArticleImageThumbConf field.
   */
  public interface ArticleImageThumbConfListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    java.util.List<solromex.UploadImage.ArticleImageThumbConf> 
        getListDataList();
    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    solromex.UploadImage.ArticleImageThumbConf getListData(int index);
    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * List wrapper around repeated ArticleImageThumbConf entries in field 1.
   */
  public  static final class ArticleImageThumbConfList extends
      com.google.protobuf.GeneratedMessageLite<
          ArticleImageThumbConfList, ArticleImageThumbConfList.Builder> implements
      ArticleImageThumbConfListOrBuilder {
  private ArticleImageThumbConfList() {
  }
  public static final int LIST_DATA_FIELD_NUMBER = 1;
  /**
   * Starts as the frozen empty list.
   */
  private com.google.protobuf.Internal.ProtobufList<solromex.UploadImage.ArticleImageThumbConf> listData_ =
      emptyProtobufList();
  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  public java.util.List<solromex.UploadImage.ArticleImageThumbConf> getListDataList() {
    // Internal list, frozen once the message is built.
    return listData_;
  }
  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  public java.util.List<? extends solromex.UploadImage.ArticleImageThumbConfOrBuilder> 
      getListDataOrBuilderList() {
    return listData_;
  }
  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  public int getListDataCount() {
    // Number of entries.
    return listData_.size();
  }
  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  public solromex.UploadImage.ArticleImageThumbConf getListData(int index) {
    // Index must lie in 0 to size-1.
    return listData_.get(index);
  }
  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  public solromex.UploadImage.ArticleImageThumbConfOrBuilder getListDataOrBuilder(
      int index) {
    return listData_.get(index);
  }
  /**
   * Copy-before-change helper for every mutator below.
   */
  private void ensureListDataIsMutable() {
    if (!listData_.isModifiable()) {
      listData_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
     }
  }

  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  private void setListData(
      int index, solromex.UploadImage.ArticleImageThumbConf value) {
    // Rejects null before changing anything.
    if (value == null) {
      throw new NullPointerException();
    }
    ensureListDataIsMutable();
    listData_.set(index, value);
  }
  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  private void setListData(
      int index, solromex.UploadImage.ArticleImageThumbConf.Builder builderForValue) {
    ensureListDataIsMutable();
    // Stores the nested builder's built result.
    listData_.set(index, builderForValue.build());
  }
  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  private void addListData(solromex.UploadImage.ArticleImageThumbConf value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureListDataIsMutable();
    // Appends; duplicates are allowed.
    listData_.add(value);
  }
  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  private void addListData(
      int index, solromex.UploadImage.ArticleImageThumbConf value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureListDataIsMutable();
    // Inserts at index, from 0 to size.
    listData_.add(index, value);
  }
  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  private void addListData(
      solromex.UploadImage.ArticleImageThumbConf.Builder builderForValue) {
    ensureListDataIsMutable();
    // Appends the built result.
    listData_.add(builderForValue.build());
  }
  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  private void addListData(
      int index, solromex.UploadImage.ArticleImageThumbConf.Builder builderForValue) {
    ensureListDataIsMutable();
    // Inserts the built result at index.
    listData_.add(index, builderForValue.build());
  }
  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  private void addAllListData(
      Iterable<? extends solromex.UploadImage.ArticleImageThumbConf> values) {
    // Adds all values in order.
    ensureListDataIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, listData_);
  }
  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  private void clearListData() {
    // Resets to the empty default list.
    listData_ = emptyProtobufList();
  }
  /**
   * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
   */
  private void removeListData(int index) {
    ensureListDataIsMutable();
    // Removes the entry at index.
    listData_.remove(index);
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Writes each element as field 1, in order.
    for (int i = 0; i < listData_.size(); i++) {
      output.writeMessage(1, listData_.get(i));
    }
    unknownFields.writeTo(output);
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Example: an element with only ratio 50 has a 2-byte body, so it adds 1 + 1 + 2 = 4.
    for (int i = 0; i < listData_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, listData_.get(i));
    }
    // Unknown-field bytes, matching writeTo.
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Parse entry points; elements go through ArticleImageThumbConf.parser().
   */
  public static solromex.UploadImage.ArticleImageThumbConfList parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ArticleImageThumbConfList parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ArticleImageThumbConfList parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static solromex.UploadImage.ArticleImageThumbConfList parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static solromex.UploadImage.ArticleImageThumbConfList parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ArticleImageThumbConfList parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads one length-prefixed list message.
   */
  public static solromex.UploadImage.ArticleImageThumbConfList parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ArticleImageThumbConfList parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static solromex.UploadImage.ArticleImageThumbConfList parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static solromex.UploadImage.ArticleImageThumbConfList parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Builder with an empty list.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Builder seeded with the prototype's elements.
   */
  public static Builder newBuilder(solromex.UploadImage.ArticleImageThumbConfList prototype) {
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Builder for ArticleImageThumbConfList; mutators copy their instance first if needed, then
   * forward to the private method of the same name.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        solromex.UploadImage.ArticleImageThumbConfList, Builder> implements
      solromex.UploadImage.ArticleImageThumbConfListOrBuilder {
    // Construct using solromex.UploadImage.ArticleImageThumbConfList.newBuilder()
    private Builder() {
      // Seeded from the frozen default.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    @Override
    public java.util.List<solromex.UploadImage.ArticleImageThumbConf> getListDataList() {
      // Read-only view of the working list.
      return java.util.Collections.unmodifiableList(
          instance.getListDataList());
    }
    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    @Override
    public int getListDataCount() {
      return instance.getListDataCount();
    }/**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    @Override
    public solromex.UploadImage.ArticleImageThumbConf getListData(int index) {
      return instance.getListData(index);
    }
    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    public Builder setListData(
        int index, solromex.UploadImage.ArticleImageThumbConf value) {
      // Copy, then replace at index.
      copyOnWrite();
      instance.setListData(index, value);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    public Builder setListData(
        int index, solromex.UploadImage.ArticleImageThumbConf.Builder builderForValue) {
      copyOnWrite();
      instance.setListData(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    public Builder addListData(solromex.UploadImage.ArticleImageThumbConf value) {
      // Copy, then append.
      copyOnWrite();
      instance.addListData(value);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    public Builder addListData(
        int index, solromex.UploadImage.ArticleImageThumbConf value) {
      copyOnWrite();
      instance.addListData(index, value);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    public Builder addListData(
        solromex.UploadImage.ArticleImageThumbConf.Builder builderForValue) {
      copyOnWrite();
      instance.addListData(builderForValue);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    public Builder addListData(
        int index, solromex.UploadImage.ArticleImageThumbConf.Builder builderForValue) {
      copyOnWrite();
      instance.addListData(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    public Builder addAllListData(
        Iterable<? extends solromex.UploadImage.ArticleImageThumbConf> values) {
      // Copy, then add all values.
      copyOnWrite();
      instance.addAllListData(values);
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    public Builder clearListData() {
      // Copy, then reset to the empty list.
      copyOnWrite();
      instance.clearListData();
      return this;
    }
    /**
     * <code>repeated .solromex.UploadImage.ArticleImageThumbConf list_data = 1;</code>
     */
    public Builder removeListData(int index) {
      // Copy, then remove at index.
      copyOnWrite();
      instance.removeListData(index);
      return this;
    }
  }
  /**
   * Dispatch for ArticleImageThumbConfList.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new solromex.UploadImage.ArticleImageThumbConfList();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the list when the message is made immutable.
        listData_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        solromex.UploadImage.ArticleImageThumbConfList other = (solromex.UploadImage.ArticleImageThumbConfList) arg1;
        // The visitor returns the combined or chosen list.
        listData_= visitor.visitList(listData_, other.listData_);
        // No presence bits to merge for a repeated field.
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
              // Tag 10, a nested ArticleImageThumbConf.
              case 10: {
                // Copies the frozen list before its first append.
                if (!listData_.isModifiable()) {
                  listData_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                }
                // Appends one parsed element per occurrence.
                listData_.add(
                    input.readMessage(solromex.UploadImage.ArticleImageThumbConf.parser(), extensionRegistry));
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Error carries the partial list.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // Also reached after the stream loop falls through.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Lazy, double-checked parser creation.
        if (PARSER == null) {    synchronized (solromex.UploadImage.ArticleImageThumbConfList.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                  ArticleImageThumbConfList>(
                      DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Frozen default with an empty list.
   */
  private static final solromex.UploadImage.ArticleImageThumbConfList DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ArticleImageThumbConfList();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static solromex.UploadImage.ArticleImageThumbConfList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Volatile parser reference.
   */
  private static volatile com.google.protobuf.Parser<ArticleImageThumbConfList> PARSER;

  public static com.google.protobuf.Parser<ArticleImageThumbConfList> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
  }

  /**
   * Protobuf type {@code solromex.UploadImage.VideoUploadConf}
   */
  public  static final class VideoUploadConf extends
      com.google.protobuf.GeneratedMessageLite<
          VideoUploadConf, VideoUploadConf.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.UploadImage.VideoUploadConf)
      VideoUploadConfOrBuilder {
    /**
     * Message with a single optional uint64 field held in a Java long; the empty constructor
     * leaves it 0 and unset.
     */
    private VideoUploadConf() {
    }
    /**
     * Only bit 0x1 is used, for max_filesize.
     */
    private int bitField0_;
    public static final int MAX_FILESIZE_FIELD_NUMBER = 1;
    /**
     * A Java long has no unsigned form, so uint64 values from 2^63 upward are stored as negative
     * numbers; the bit pattern is kept intact.
     */
    private long maxFilesize_;
    /**
     * <code>optional uint64 max_filesize = 1;</code>
     */
    public boolean hasMaxFilesize() {
      // Presence from bit 0x1.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional uint64 max_filesize = 1;</code>
     */
    public long getMaxFilesize() {
      // Returns the raw bits; the largest uint64, 2^64-1, comes back as -1L, so compare with
      // Long.compareUnsigned when the value may exceed 2^63-1.
      return maxFilesize_;
    }
    /**
     * <code>optional uint64 max_filesize = 1;</code>
     */
    private void setMaxFilesize(long value) {
      // Marks the field present; a negative long is accepted and later written as a large unsigned
      // number.
      bitField0_ |= 0x00000001;
      maxFilesize_ = value;
    }
    /**
     * <code>optional uint64 max_filesize = 1;</code>
     */
    private void clearMaxFilesize() {
      // Back to unset with value 0.
      bitField0_ = (bitField0_ & ~0x00000001);
      maxFilesize_ = 0L;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Writes the long as an unsigned varint: 1024 takes two bytes, while -1L takes ten.
        output.writeUInt64(1, maxFilesize_);
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // Cached total; -1 means not yet computed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Example: max_filesize 1024 adds 3, one tag byte and two value bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(1, maxFilesize_);
      }
      // Unknown-field bytes, matching writeTo.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse entry points; the byte-based overloads declare InvalidProtocolBufferException.
     */
    public static solromex.UploadImage.VideoUploadConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UploadImage.VideoUploadConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.UploadImage.VideoUploadConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UploadImage.VideoUploadConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * The stream-based overloads of this type declare the wider IOException, so callers must catch
     * that.
     */
    public static solromex.UploadImage.VideoUploadConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UploadImage.VideoUploadConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed message.
     */
    public static solromex.UploadImage.VideoUploadConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.UploadImage.VideoUploadConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.UploadImage.VideoUploadConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UploadImage.VideoUploadConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Returns the base builder as this Builder type without a cast.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies max_filesize from prototype if it is set there.
     */
    public static Builder newBuilder(solromex.UploadImage.VideoUploadConf prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.UploadImage.VideoUploadConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.UploadImage.VideoUploadConf, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.UploadImage.VideoUploadConf)
        solromex.UploadImage.VideoUploadConfOrBuilder {
      // Construct using solromex.UploadImage.VideoUploadConf.newBuilder()
      private Builder() {
        // Seeded from the frozen default.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional uint64 max_filesize = 1;</code>
       */
      public boolean hasMaxFilesize() {
        return instance.hasMaxFilesize();
      }
      /**
       * <code>optional uint64 max_filesize = 1;</code>
       */
      public long getMaxFilesize() {
        return instance.getMaxFilesize();
      }
      /**
       * <code>optional uint64 max_filesize = 1;</code>
       */
      public Builder setMaxFilesize(long value) {
        // Copy, then set, so a message already built is unchanged.
        copyOnWrite();
        instance.setMaxFilesize(value);
        return this;
      }
      /**
       * <code>optional uint64 max_filesize = 1;</code>
       */
      public Builder clearMaxFilesize() {
        // Copy, then clear.
        copyOnWrite();
        instance.clearMaxFilesize();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.UploadImage.VideoUploadConf)
    }
    /**
     * Dispatch for VideoUploadConf; same case plan as the int messages, with a long field.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new solromex.UploadImage.VideoUploadConf();
        }
        case IS_INITIALIZED: {
          // No required field, so no check is made.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // A long needs no freezing.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.UploadImage.VideoUploadConf other = (solromex.UploadImage.VideoUploadConf) arg1;
          // For a merge, a max_filesize present in other replaces this value.
          maxFilesize_ = visitor.visitLong(
              hasMaxFilesize(), maxFilesize_,
              other.hasMaxFilesize(), other.maxFilesize_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Presence bits are combined only for merges.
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
              // Tag 0 ends the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are kept; an end-group tag stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint.
                case 8: {
                  bitField0_ |= 0x00000001;
                  // Reads all 64 bits as unsigned; the largest values land as negative longs.
                  maxFilesize_ = input.readUInt64();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partial message to the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also reached after the stream loop falls through.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy, double-checked creation; the parser here is built with the raw type, and reads
          // return the shared instance.
          if (PARSER == null) {    synchronized (solromex.UploadImage.VideoUploadConf.class) {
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


    // @@protoc_insertion_point(class_scope:solromex.UploadImage.VideoUploadConf)
    private static final solromex.UploadImage.VideoUploadConf DEFAULT_INSTANCE;
    static {
      // Builds the frozen default with max_filesize unset.
      DEFAULT_INSTANCE = new VideoUploadConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.UploadImage.VideoUploadConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile parser reference.
     */
    private static volatile com.google.protobuf.Parser<VideoUploadConf> PARSER;

    public static com.google.protobuf.Parser<VideoUploadConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of max_filesize; declared after the class that implements it, which Java allows
   * for nested types.
   */
  public interface VideoUploadConfOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.UploadImage.VideoUploadConf)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional uint64 max_filesize = 1;</code>
     */
    boolean hasMaxFilesize();
    /**
     * <code>optional uint64 max_filesize = 1;</code>
     */
    long getMaxFilesize();
  }

  /**
   * Protobuf type {@code solromex.UploadImage.VideoUploadConfList}
   */
  public  static final class VideoUploadConfList extends
      com.google.protobuf.GeneratedMessageLite<
          VideoUploadConfList, VideoUploadConfList.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.UploadImage.VideoUploadConfList)
      VideoUploadConfListOrBuilder {
    /**
     * Sets the list to the frozen empty default in the constructor, not at the field, with the
     * same effect as the other list types.
     */
    private VideoUploadConfList() {
      listData_ = emptyProtobufList();
    }
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Repeated VideoUploadConf entries in field 1.
     */
    private com.google.protobuf.Internal.ProtobufList<solromex.UploadImage.VideoUploadConf> listData_;
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    public java.util.List<solromex.UploadImage.VideoUploadConf> getListDataList() {
      // Internal list, frozen once built.
      return listData_;
    }
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    public java.util.List<? extends solromex.UploadImage.VideoUploadConfOrBuilder> 
        getListDataOrBuilderList() {
      return listData_;
    }
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    public int getListDataCount() {
      // Element count.
      return listData_.size();
    }
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    public solromex.UploadImage.VideoUploadConf getListData(int index) {
      // Index must lie in 0 to size-1.
      return listData_.get(index);
    }
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    public solromex.UploadImage.VideoUploadConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Copy-before-change helper for every mutator below.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.UploadImage.VideoUploadConf value) {
      // Rejects null elements.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.set(index, value);
    }
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.UploadImage.VideoUploadConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Stores the nested builder's built result.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    private void addListData(solromex.UploadImage.VideoUploadConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Appends; duplicates are kept.
      listData_.add(value);
    }
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.UploadImage.VideoUploadConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts at index, from 0 to size.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    private void addListData(
        solromex.UploadImage.VideoUploadConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Appends the built result.
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.UploadImage.VideoUploadConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Inserts the built result at index.
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends solromex.UploadImage.VideoUploadConf> values) {
      // Adds all values in order.
      ensureListDataIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    private void clearListData() {
      // Resets to the empty default list.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes the entry at index.
      listData_.remove(index);
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Writes each element as a field-1 nested message.
      for (int i = 0; i < listData_.size(); i++) {
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Example: an element with max_filesize 1024 has a 3-byte body, so it adds 1 + 1 + 3 = 5.
      for (int i = 0; i < listData_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      // Unknown-field bytes, matching writeTo.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse entry points; elements go through VideoUploadConf.parser().
     */
    public static solromex.UploadImage.VideoUploadConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UploadImage.VideoUploadConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.UploadImage.VideoUploadConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UploadImage.VideoUploadConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Stream overloads declare IOException.
     */
    public static solromex.UploadImage.VideoUploadConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UploadImage.VideoUploadConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed list message.
     */
    public static solromex.UploadImage.VideoUploadConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.UploadImage.VideoUploadConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.UploadImage.VideoUploadConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UploadImage.VideoUploadConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder with an empty list.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Builder seeded with the prototype's elements.
     */
    public static Builder newBuilder(solromex.UploadImage.VideoUploadConfList prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.UploadImage.VideoUploadConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.UploadImage.VideoUploadConfList, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.UploadImage.VideoUploadConfList)
        solromex.UploadImage.VideoUploadConfListOrBuilder {
      // Construct using solromex.UploadImage.VideoUploadConfList.newBuilder()
      private Builder() {
        // Seeded from the frozen default.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
       */
      public java.util.List<solromex.UploadImage.VideoUploadConf> getListDataList() {
        // Read-only view of the working list.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
       */
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
       */
      public solromex.UploadImage.VideoUploadConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.UploadImage.VideoUploadConf value) {
        // Copy, then replace at index.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.UploadImage.VideoUploadConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
       */
      public Builder addListData(solromex.UploadImage.VideoUploadConf value) {
        // Copy, then append.
        copyOnWrite();
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.UploadImage.VideoUploadConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
       */
      public Builder addListData(
          solromex.UploadImage.VideoUploadConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.UploadImage.VideoUploadConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends solromex.UploadImage.VideoUploadConf> values) {
        // Copy, then add all values.
        copyOnWrite();
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
       */
      public Builder clearListData() {
        // Copy, then reset to the empty list.
        copyOnWrite();
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        // Copy, then remove at index.
        copyOnWrite();
        instance.removeListData(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.UploadImage.VideoUploadConfList)
    }
    /**
     * Dispatch for VideoUploadConfList.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new solromex.UploadImage.VideoUploadConfList();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list when the message is made immutable.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.UploadImage.VideoUploadConfList other = (solromex.UploadImage.VideoUploadConfList) arg1;
          // The visitor returns the list to keep.
          listData_= visitor.visitList(listData_, other.listData_);
          // No presence bits for a repeated field.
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
                // Tag 10, a nested VideoUploadConf.
                case 10: {
                  // Copies the frozen list before its first append.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // Appends one parsed element per occurrence, in stream order.
                  listData_.add(
                      input.readMessage(solromex.UploadImage.VideoUploadConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Error carries the partial list.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also reached after the stream loop falls through.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy, double-checked parser creation.
          if (PARSER == null) {    synchronized (solromex.UploadImage.VideoUploadConfList.class) {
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


    // @@protoc_insertion_point(class_scope:solromex.UploadImage.VideoUploadConfList)
    private static final solromex.UploadImage.VideoUploadConfList DEFAULT_INSTANCE;
    static {
      // Frozen default with an empty list.
      DEFAULT_INSTANCE = new VideoUploadConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.UploadImage.VideoUploadConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile parser reference.
     */
    private static volatile com.google.protobuf.Parser<VideoUploadConfList> PARSER;

    public static com.google.protobuf.Parser<VideoUploadConfList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the repeated VideoUploadConf field, shared by the list message and its
   * Builder.
   */
  public interface VideoUploadConfListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.UploadImage.VideoUploadConfList)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    java.util.List<solromex.UploadImage.VideoUploadConf> 
        getListDataList();
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    solromex.UploadImage.VideoUploadConf getListData(int index);
    /**
     * <code>repeated .solromex.UploadImage.VideoUploadConf list_data = 1;</code>
     */
    int getListDataCount();
  }
}
