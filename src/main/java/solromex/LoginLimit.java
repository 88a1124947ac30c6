package solromex;

/**
 * Serves only as a namespace: it holds no state, its private constructor keeps it from being
 * instantiated, and all behaviour lives in the nested accessor interfaces, message classes and
 * builders.
 */
public final class LoginLimit {
  private LoginLimit() {}
  /**
   * The body is empty, so the given registry is left unchanged; none of the messages here declare
   * extensions, and the parse overloads that take a registry only hand it on to nested element
   * reads.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Read-only contract met by both WhiteUserConf and its Builder, so code that only inspects
   * values can accept either. The has-methods report whether a field was explicitly set, while the
   * get-methods return a value in every case, falling back to the unset value when the field is
   * absent.
   */
  public interface WhiteUserConfOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.WhiteUserConf)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    boolean hasLoginType();
    /**
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    solromex.CommonConf.ResLoginType getLoginType();

    /**
     * <code>optional string openid = 2;</code>
     */
    boolean hasOpenid();
    /**
     * <code>optional string openid = 2;</code>
     */
    java.lang.String getOpenid();
    /**
     * <code>optional string openid = 2;</code>
     */
    com.google.protobuf.ByteString
        getOpenidBytes();

    /**
     * <code>optional string smoba_exp_openid = 3;</code>
     */
    boolean hasSmobaExpOpenid();
    /**
     * <code>optional string smoba_exp_openid = 3;</code>
     */
    java.lang.String getSmobaExpOpenid();
    /**
     * <code>optional string smoba_exp_openid = 3;</code>
     */
    com.google.protobuf.ByteString
        getSmobaExpOpenidBytes();
  }
  /**
   * Protobuf type {@code solromex.WhiteUserConf}
   */
  public static final class WhiteUserConf extends
      com.google.protobuf.GeneratedMessageLite<
          WhiteUserConf, WhiteUserConf.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.WhiteUserConf)
      WhiteUserConfOrBuilder {
    /**
     * Puts each field in its unset state: login_type holds the raw number 4099, which getLoginType
     * passes through ResLoginType.forNumber, and both strings start as empty strings rather than
     * null. No presence bit is set, so a fresh instance serializes to nothing apart from unknown
     * fields.
     */
    private WhiteUserConf() {
      loginType_ = 4099;
      openid_ = "";
      smobaExpOpenid_ = "";
    }
    /**
     * Presence flags for the three fields: 0x1 marks login_type, 0x2 openid and 0x4
     * smoba_exp_openid. Setters and the parser turn a bit on, clear methods turn it off, and
     * writeTo and getSerializedSize test it, so a field explicitly set to its unset value is still
     * written out.
     */
    private int bitField0_;
    /**
     * <pre>
     * 登录方式
     * </pre>
     *
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    public static final int LOGIN_TYPE_FIELD_NUMBER = 1;
    /**
     * Kept as the raw enum number rather than the enum object; the parser stores only numbers that
     * ResLoginType.forNumber recognises and routes any other number to the unknown fields.
     */
    private int loginType_;
    /**
     * <pre>
     * 登录方式
     * </pre>
     *
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    @java.lang.Override
    public boolean hasLoginType() {
      // Tests the presence bit alone, not the stored value: setting the login type to the value a
      // fresh instance already reports still makes this return true.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 登录方式
     * </pre>
     *
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    @java.lang.Override
    public solromex.CommonConf.ResLoginType getLoginType() {
      // forNumber yields null for a number ResLoginType does not define; the next line substitutes
      // RES_LOGIN_TYPE_QQ so callers get an enum value in every case.
      solromex.CommonConf.ResLoginType result = solromex.CommonConf.ResLoginType.forNumber(loginType_);
      return result == null ? solromex.CommonConf.ResLoginType.RES_LOGIN_TYPE_QQ : result;
    }
    /**
     * <pre>
     * 登录方式
     * </pre>
     *
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    private void setLoginType(solromex.CommonConf.ResLoginType value) {
      // Rejects null before touching any state, so a failed call leaves both the presence bit and
      // the stored number as they were.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      // Stores value.getNumber(), the wire number that writeTo later hands to writeEnum, rather
      // than the enum constant itself.
      loginType_ = value.getNumber();
    }
    /**
     * <pre>
     * 登录方式
     * </pre>
     *
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    private void clearLoginType() {
      // Turns off the presence bit and restores 4099, the constructor's value, so a cleared field
      // reads the same as one that was never set.
      bitField0_ = (bitField0_ & ~0x00000001);
      loginType_ = 4099;
    }

    /**
     * <code>optional string openid = 2;</code>
     */
    public static final int OPENID_FIELD_NUMBER = 2;
    /**
     * Field 2, flagged by bit 0x2. Only the String form is kept; the Bytes accessors convert on
     * demand instead of caching a ByteString alongside it.
     */
    private java.lang.String openid_;
    /**
     * <code>optional string openid = 2;</code>
     */
    @java.lang.Override
    public boolean hasOpenid() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string openid = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getOpenid() {
      // Returns the empty string when unset, so an empty result alone cannot tell a value set to
      // empty from one never set; hasOpenid makes that distinction.
      return openid_;
    }
    /**
     * <code>optional string openid = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getOpenidBytes() {
      // Encodes the String to UTF-8 on each call and allocates a new ByteString every time; an
      // openid of 28 ASCII characters gives a 28-byte result, while a non-ASCII character takes
      // two to four bytes.
      return com.google.protobuf.ByteString.copyFromUtf8(openid_);
    }
    /**
     * <code>optional string openid = 2;</code>
     */
    private void setOpenid(
        java.lang.String value) {
      // A null String is refused with a NullPointerException; to remove the value, clearOpenid is
      // the route, which also drops the presence bit.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      openid_ = value;
    }
    /**
     * <code>optional string openid = 2;</code>
     */
    private void clearOpenid() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Takes the default instance's value, which its constructor set to the empty string, so
      // clearing and never setting leave the same state.
      openid_ = getDefaultInstance().getOpenid();
    }
    /**
     * <code>optional string openid = 2;</code>
     */
    private void setOpenidBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      // Decodes the bytes as UTF-8 and keeps only the resulting String, so both setters end with
      // the same stored form and the same presence bit 0x2.
      openid_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * 体验服openid
     * </pre>
     *
     * <code>optional string smoba_exp_openid = 3;</code>
     */
    public static final int SMOBA_EXP_OPENID_FIELD_NUMBER = 3;
    /**
     * Field 3, flagged by bit 0x4; it is handled like openid but with its own bit, so the two
     * identifiers can be set, cleared and serialized independently of each other.
     */
    private java.lang.String smobaExpOpenid_;
    /**
     * <pre>
     * 体验服openid
     * </pre>
     *
     * <code>optional string smoba_exp_openid = 3;</code>
     */
    @java.lang.Override
    public boolean hasSmobaExpOpenid() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     * 体验服openid
     * </pre>
     *
     * <code>optional string smoba_exp_openid = 3;</code>
     */
    @java.lang.Override
    public java.lang.String getSmobaExpOpenid() {
      return smobaExpOpenid_;
    }
    /**
     * <pre>
     * 体验服openid
     * </pre>
     *
     * <code>optional string smoba_exp_openid = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSmobaExpOpenidBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(smobaExpOpenid_);
    }
    /**
     * <pre>
     * 体验服openid
     * </pre>
     *
     * <code>optional string smoba_exp_openid = 3;</code>
     */
    private void setSmobaExpOpenid(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      smobaExpOpenid_ = value;
    }
    /**
     * <pre>
     * 体验服openid
     * </pre>
     *
     * <code>optional string smoba_exp_openid = 3;</code>
     */
    private void clearSmobaExpOpenid() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Restores the empty string from the default instance and drops bit 0x4, leaving openid and
      // its bit untouched.
      smobaExpOpenid_ = getDefaultInstance().getSmobaExpOpenid();
    }
    /**
     * <pre>
     * 体验服openid
     * </pre>
     *
     * <code>optional string smoba_exp_openid = 3;</code>
     */
    private void setSmobaExpOpenidBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      smobaExpOpenid_ = value.toStringUtf8();
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fields are written in ascending field-number order, each only when its presence bit is
      // set; an instance with no bits set and no unknown fields writes nothing.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // writeEnum emits tag 8 (field 1 shifted left by three, with wire type 0 for a varint)
        // followed by the stored number as a varint.
        output.writeEnum(1, loginType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Field 2 goes out under tag 18 (2 << 3 | 2, length-delimited): a varint byte count, then
        // the UTF-8 bytes of the string.
        output.writeString(2, getOpenid());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getSmobaExpOpenid());
      }
      // Unknown fields kept from parsing, including login type numbers that ResLoginType did not
      // recognise, go out last, after every known field.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // memoizedSerializedSize stays at -1 until the first full computation; afterwards the cached
      // total is returned at once, which holds because a message handed out by build is not
      // changed afterwards.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // The enum costs one tag byte plus the varint length of the number: with the unset raw
        // number 4099, which needs two varint bytes because it is at least 128 but below 16384,
        // the field costs 3 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, loginType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // computeStringSize counts tag, length prefix and UTF-8 bytes: an openid of 28 ASCII
        // characters costs 1 + 1 + 28 = 30 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getOpenid());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getSmobaExpOpenid());
      }
      // Unknown fields are counted as well, so this total matches exactly what writeTo emits.
      size += unknownFields.getSerializedSize();
      // Stores the sum so later calls return at once; when this message sits inside
      // WhiteUserConfList, writeMessage uses this number as the element's length prefix.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parse overload hands DEFAULT_INSTANCE to the base library as a template; a fresh
     * instance is created through dynamicMethod and filled, so the shared default is not the
     * object being written.
     */
    public static solromex.LoginLimit.WhiteUserConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Same as the ByteString form but with a registry, which is passed through to the stream
     * parse; no message here declares extensions of its own.
     */
    public static solromex.LoginLimit.WhiteUserConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Parses the whole array as a single message; malformed input surfaces as
     * InvalidProtocolBufferException rather than a partial result.
     */
    public static solromex.LoginLimit.WhiteUserConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.LoginLimit.WhiteUserConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message, so it does not suit a stream carrying several
     * messages back to back; the delimited form handles that case.
     */
    public static solromex.LoginLimit.WhiteUserConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.LoginLimit.WhiteUserConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes as the message, which
     * lets several messages share one stream.
     */
    public static solromex.LoginLimit.WhiteUserConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.LoginLimit.WhiteUserConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Parses from the coded stream's current position until a zero tag, the end of input or a
     * pushed limit.
     */
    public static solromex.LoginLimit.WhiteUserConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.LoginLimit.WhiteUserConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the empty default, so the new builder has no presence bits set and every field
     * at its unset value.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype by merging it into an empty builder: each field whose presence bit is
     * set in the prototype is taken over along with that bit.
     */
    public static Builder newBuilder(solromex.LoginLimit.WhiteUserConf prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.WhiteUserConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.LoginLimit.WhiteUserConf, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.WhiteUserConf)
        solromex.LoginLimit.WhiteUserConfOrBuilder {
      // Construct using solromex.LoginLimit.WhiteUserConf.newBuilder()
      private Builder() {
        // The working copy lives in the inherited instance field, seeded with the shared default;
        // copyOnWrite replaces it with a private copy before the first change, so the default
        // itself is not modified.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 登录方式
       * </pre>
       *
       * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
       */
      @java.lang.Override
      public boolean hasLoginType() {
        // Builder reads go straight to the working instance, so they show every change made so far
        // without calling build.
        return instance.hasLoginType();
      }
      /**
       * <pre>
       * 登录方式
       * </pre>
       *
       * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
       */
      @java.lang.Override
      public solromex.CommonConf.ResLoginType getLoginType() {
        // Goes through the instance's getter, so the same RES_LOGIN_TYPE_QQ fallback applies on
        // the builder side.
        return instance.getLoginType();
      }
      /**
       * <pre>
       * 登录方式
       * </pre>
       *
       * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
       */
      public Builder setLoginType(solromex.CommonConf.ResLoginType value) {
        // copyOnWrite comes first so that any message already returned by build keeps its old
        // value; the instance setter then performs the null check and sets bit 0x1.
        copyOnWrite();
        instance.setLoginType(value);
        // Returns this same builder so calls can be chained, as in
        // newBuilder().setOpenid(a).setSmobaExpOpenid(b).build().
        return this;
      }
      /**
       * <pre>
       * 登录方式
       * </pre>
       *
       * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
       */
      public Builder clearLoginType() {
        // Copies before clearing too, so clearing a field on a builder that has already produced a
        // message does not reach into that message.
        copyOnWrite();
        instance.clearLoginType();
        return this;
      }

      /**
       * <code>optional string openid = 2;</code>
       */
      @java.lang.Override
      public boolean hasOpenid() {
        // Reports bit 0x2 of the working copy, so it turns true right after setOpenid, before any
        // build.
        return instance.hasOpenid();
      }
      /**
       * <code>optional string openid = 2;</code>
       */
      @java.lang.Override
      public java.lang.String getOpenid() {
        return instance.getOpenid();
      }
      /**
       * <code>optional string openid = 2;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getOpenidBytes() {
        // Delegates to the instance, which encodes afresh each time; nothing is cached on the
        // builder side either.
        return instance.getOpenidBytes();
      }
      /**
       * <code>optional string openid = 2;</code>
       */
      public Builder setOpenid(
          java.lang.String value) {
        // A null value throws from the instance setter after copyOnWrite has run, so the builder
        // may already hold its own copy, but the field and its bit are unchanged.
        copyOnWrite();
        instance.setOpenid(value);
        return this;
      }
      /**
       * <code>optional string openid = 2;</code>
       */
      public Builder clearOpenid() {
        copyOnWrite();
        instance.clearOpenid();
        return this;
      }
      /**
       * <code>optional string openid = 2;</code>
       */
      public Builder setOpenidBytes(
          com.google.protobuf.ByteString value) {
        // Stores the UTF-8 decoding of the given bytes and sets the same presence bit as
        // setOpenid, so whichever of the two setters runs last decides the value.
        copyOnWrite();
        instance.setOpenidBytes(value);
        return this;
      }

      /**
       * <pre>
       * 体验服openid
       * </pre>
       *
       * <code>optional string smoba_exp_openid = 3;</code>
       */
      @java.lang.Override
      public boolean hasSmobaExpOpenid() {
        return instance.hasSmobaExpOpenid();
      }
      /**
       * <pre>
       * 体验服openid
       * </pre>
       *
       * <code>optional string smoba_exp_openid = 3;</code>
       */
      @java.lang.Override
      public java.lang.String getSmobaExpOpenid() {
        return instance.getSmobaExpOpenid();
      }
      /**
       * <pre>
       * 体验服openid
       * </pre>
       *
       * <code>optional string smoba_exp_openid = 3;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSmobaExpOpenidBytes() {
        return instance.getSmobaExpOpenidBytes();
      }
      /**
       * <pre>
       * 体验服openid
       * </pre>
       *
       * <code>optional string smoba_exp_openid = 3;</code>
       */
      public Builder setSmobaExpOpenid(
          java.lang.String value) {
        // Same copy-then-set pattern as the other setters, touching only bit 0x4 and the
        // smoba_exp_openid value.
        copyOnWrite();
        instance.setSmobaExpOpenid(value);
        return this;
      }
      /**
       * <pre>
       * 体验服openid
       * </pre>
       *
       * <code>optional string smoba_exp_openid = 3;</code>
       */
      public Builder clearSmobaExpOpenid() {
        copyOnWrite();
        // Clears only on the working copy; any message already built keeps its smoba_exp_openid.
        instance.clearSmobaExpOpenid();
        return this;
      }
      /**
       * <pre>
       * 体验服openid
       * </pre>
       *
       * <code>optional string smoba_exp_openid = 3;</code>
       */
      public Builder setSmobaExpOpenidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Byte form of the setter; the value is decoded as UTF-8 on the working copy before it is
        // stored.
        instance.setSmobaExpOpenidBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.WhiteUserConf)
    }
    /**
     * The hook the GeneratedMessageLite base class calls for type-specific work: creating
     * instances and builders, freezing, merging, parsing and supplying the parser. A
     * MethodToInvoke value with no case here reaches the exception after the switch.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh instance with the constructor's values; parsing and builders fill such
          // instances instead of DEFAULT_INSTANCE.
          return new solromex.LoginLimit.WhiteUserConf();
        }
        case IS_INITIALIZED: {
          // The base class treats a non-null answer as initialized; this message has no required
          // fields, so there is nothing to check before answering.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing needs freezing: each field is a primitive or an immutable String, whereas the
          // list messages freeze their ProtobufList in this case.
          return null;
        }
        case NEW_BUILDER: {
          // Supplies the Builder that toBuilder and the static newBuilder methods hand out.
          return new Builder();
        }
        case VISIT: {
          // arg0 is the visitor that decides how each field pair combines and arg1 the message
          // being visited; for a merge, a field the other message has set replaces this one's
          // value and an unset one leaves it alone.
          Visitor visitor = (Visitor) arg0;
          WhiteUserConf other = (WhiteUserConf) arg1;
          loginType_ = visitor.visitInt(hasLoginType(), loginType_,
              other.hasLoginType(), other.loginType_);
          openid_ = visitor.visitString(hasOpenid(), openid_,
              other.hasOpenid(), other.openid_);
          smobaExpOpenid_ = visitor.visitString(hasSmobaExpOpenid(), smobaExpOpenid_,
              other.hasSmobaExpOpenid(), other.smobaExpOpenid_);
          // Only a merge carries presence across: OR-ing in the other's bits marks a field as set
          // if either side had it, so bits 0x1 here and 0x6 there give 0x7.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // arg0 is the coded input and arg1 the extension registry; fields are read straight into
        // this instance until the tags run out.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // readTag gives 0 at the end of input or of a pushed limit, which the first case
              // turns into the end of the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Although placed before the numbered cases, default runs only for tags none of
                // them list, since Java matches listed cases regardless of position.
                // parseUnknownField keeps such a field so it is written back out later, and
                // returns false on an end-group tag, which ends the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 with wire type 0 (1 << 3 | 0).
                case 8: {
                  int rawValue = input.readEnum();

                  // A number ResLoginType does not know is not stored and leaves bit 0x1 clear; it
                  // is kept as an unknown varint under field 1 instead, so it survives being
                  // written back out while hasLoginType reports false.
                  if (solromex.CommonConf.ResLoginType.forNumber(rawValue) == null) {
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    loginType_ = rawValue;
                  }
                  break;
                }
                // Tag 18 is field 2, length-delimited (2 << 3 | 2). A repeated occurrence
                // overwrites the earlier one, so the last openid in the stream wins.
                case 18: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000002;
                  openid_ = s;
                  break;
                }
                // Tag 26 is field 3, length-delimited (3 << 3 | 2); as with openid, the last
                // occurrence wins.
                case 26: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000004;
                  smobaExpOpenid_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so the parse error travels wrapped in
            // a RuntimeException; setUnfinishedMessage attaches this partly filled instance,
            // showing what had been read before the failure.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Any other I/O failure is first turned into an InvalidProtocolBufferException
            // carrying the same message text, then wrapped the same way, so callers see one
            // exception type inside the wrapper.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // A successful parse leaves the try block without returning and falls into this case,
        // which returns the default instance; the method's suppressed fallthrough warning covers
        // that path.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: the volatile PARSER is read first without a lock, and only
          // while it is still null does a thread lock the class and check again, so one parser is
          // stored and later calls skip the lock.
          if (PARSER == null) {    synchronized (WhiteUserConf.class) {
              if (PARSER == null) {
                // The parser uses DEFAULT_INSTANCE as the template from which each parsed message
                // is created.
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached for any MethodToInvoke value the switch above does not handle.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.WhiteUserConf)
    private static final solromex.LoginLimit.WhiteUserConf DEFAULT_INSTANCE;
    static {
      // Built once during class initialisation, before any parse method or builder of this class
      // can run, so all of them can rely on it being present.
      DEFAULT_INSTANCE = new WhiteUserConf();
      // Freezes the shared default so no caller can change the template every builder and parser
      // starts from.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returns the shared frozen instance with every field unset; its getters give the unset values
     * and its has-methods all return false.
     */
    public static solromex.LoginLimit.WhiteUserConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Created on first demand in the GET_PARSER case; volatile so a thread that sees a non-null
     * value also sees the fully built parser.
     */
    private static volatile com.google.protobuf.Parser<WhiteUserConf> PARSER;

    /**
     * Goes through getParserForType, which ends in the GET_PARSER case, so every caller shares the
     * lazily created parser.
     */
    public static com.google.protobuf.Parser<WhiteUserConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only contract for the repeated list_data field, met by both the list message and its
   * builder; a repeated field has no has-method, and an empty list stands for absent.
   */
  public interface WhiteUserConfListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.WhiteUserConfList)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    java.util.List<solromex.LoginLimit.WhiteUserConf>
        getListDataList();
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    solromex.LoginLimit.WhiteUserConf getListData(int index);
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * Protobuf type {@code solromex.WhiteUserConfList}
   */
  public static final class WhiteUserConfList extends
      com.google.protobuf.GeneratedMessageLite<
          WhiteUserConfList, WhiteUserConfList.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.WhiteUserConfList)
      WhiteUserConfListOrBuilder {
    /**
     * Nothing to initialise here: listData_ already starts as the shared empty list where it is
     * declared.
     */
    private WhiteUserConfList() {
    }
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Starts as the library's shared empty list, which cannot be modified; every mutator therefore
     * calls ensureListDataIsMutable first to swap in a private copy.
     */
    private com.google.protobuf.Internal.ProtobufList<solromex.LoginLimit.WhiteUserConf> listData_ =
        emptyProtobufList();
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    @java.lang.Override
    public java.util.List<solromex.LoginLimit.WhiteUserConf> getListDataList() {
      // Returns the backing list itself, not a copy; on a built message that list has been frozen
      // by makeImmutable, so changing it through this reference fails.
      return listData_;
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    public java.util.List<? extends solromex.LoginLimit.WhiteUserConfOrBuilder>
        getListDataOrBuilderList() {
      // The same list object, typed through the read-only interface so callers can handle elements
      // without depending on the concrete class.
      return listData_;
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    @java.lang.Override
    public int getListDataCount() {
      // Element count; 0 means the field is absent and writeTo emits nothing for it.
      return listData_.size();
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    @java.lang.Override
    public solromex.LoginLimit.WhiteUserConf getListData(int index) {
      // The index must lie between 0 and the count minus one; outside that range the list throws
      // IndexOutOfBoundsException.
      return listData_.get(index);
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    public solromex.LoginLimit.WhiteUserConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    private void ensureListDataIsMutable() {
      // isModifiable is false for the shared empty list and for any list frozen by makeImmutable;
      // mutableCopy then gives a modifiable list with the same elements, leaving the frozen one
      // intact for whoever still shares it.
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.LoginLimit.WhiteUserConf value) {
      // Null elements are refused before the list is copied or changed.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Replaces an existing slot; unlike the add methods the index must already exist, so setting
      // index 0 on an empty list throws.
      listData_.set(index, value);
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.LoginLimit.WhiteUserConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds the element at call time, so later changes to builderForValue do not show in the
      // stored element; a null builder fails on the build call itself.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    private void addListData(solromex.LoginLimit.WhiteUserConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Appends at the end, keeping earlier elements in place; duplicate elements are allowed and
      // kept.
      listData_.add(value);
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.LoginLimit.WhiteUserConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts at index and shifts later elements up; index may equal the count, which appends,
      // but anything beyond it throws.
      listData_.add(index, value);
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    private void addListData(
        solromex.LoginLimit.WhiteUserConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Appends the built element; the builder is read once, when this method runs.
      listData_.add(builderForValue.build());
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.LoginLimit.WhiteUserConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Inserts the element built now at index, with the same range rule as the value-based
      // insert.
      listData_.add(index, builderForValue.build());
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends solromex.LoginLimit.WhiteUserConf> values) {
      ensureListDataIsMutable();
      // Appends each element of values in iteration order after making the list modifiable once.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    private void clearListData() {
      // Swaps in the shared empty list rather than clearing in place, so a list object that
      // another instance still refers to is left untouched.
      listData_ = emptyProtobufList();
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes one element and shifts the later ones down; an index outside the list throws.
      listData_.remove(index);
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Each element becomes its own field 1 record with tag byte 10 (1 << 3 | 2), then its length
      // and bytes, written in list order so the order survives a round trip.
      for (int i = 0; i < listData_.size(); i++) {
        output.writeMessage(1, listData_.get(i));
      }
      // Unknown fields follow after all list elements.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // computeMessageSize per element counts the tag byte, the length varint and the element's
      // own size; an element of 40 bytes costs 1 + 1 + 40 = 42, and an element with no fields set
      // still costs 2.
      for (int i = 0; i < listData_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      // Cached like the single-message size; elements cache their own sizes too, so a second call
      // on either is cheap.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse overloads mirror those of WhiteUserConf, with this list type's DEFAULT_INSTANCE as
     * template; each nested element is read with WhiteUserConf's parser.
     */
    public static solromex.LoginLimit.WhiteUserConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.LoginLimit.WhiteUserConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.LoginLimit.WhiteUserConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.LoginLimit.WhiteUserConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.LoginLimit.WhiteUserConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.LoginLimit.WhiteUserConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read, letting a list message share a stream with other messages.
     */
    public static solromex.LoginLimit.WhiteUserConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.LoginLimit.WhiteUserConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.LoginLimit.WhiteUserConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.LoginLimit.WhiteUserConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * A new builder starts with an empty list_data.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.LoginLimit.WhiteUserConfList prototype) {
      // Appends each element of the prototype to the new builder's empty list; the elements are
      // immutable messages, so the new list can hold the same element objects.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.WhiteUserConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.LoginLimit.WhiteUserConfList, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.WhiteUserConfList)
        solromex.LoginLimit.WhiteUserConfListOrBuilder {
      // Construct using solromex.LoginLimit.WhiteUserConfList.newBuilder()
      private Builder() {
        // Seeds the working copy with the shared default, whose list is frozen; the first list
        // change therefore copies the instance and then the list.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
       */
      @java.lang.Override
      public java.util.List<solromex.LoginLimit.WhiteUserConf> getListDataList() {
        // Wraps the working list in an unmodifiable view so changes must go through the builder
        // methods. The view wraps whichever list object the instance holds now; a later change
        // that copies the instance or swaps in a new list is not guaranteed to show through an
        // older view, so fetch it again after changing the builder.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
       */
      @java.lang.Override
      public int getListDataCount() {
        // Reads the working instance's current count, including elements added since the last
        // build.
        return instance.getListDataCount();
      }/**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
       */
      @java.lang.Override
      public solromex.LoginLimit.WhiteUserConf getListData(int index) {
        // Reads from the working copy; a bad index throws IndexOutOfBoundsException.
        return instance.getListData(index);
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.LoginLimit.WhiteUserConf value) {
        // Copies the instance first, then replaces the element at index; a bad index throws after
        // the copy, with the list's contents unchanged.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.LoginLimit.WhiteUserConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
       */
      public Builder addListData(solromex.LoginLimit.WhiteUserConf value) {
        copyOnWrite();
        // Appends to the working copy only; messages built earlier from this builder keep their
        // shorter list.
        instance.addListData(value);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.LoginLimit.WhiteUserConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
       */
      public Builder addListData(
          solromex.LoginLimit.WhiteUserConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.LoginLimit.WhiteUserConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends solromex.LoginLimit.WhiteUserConf> values) {
        copyOnWrite();
        // Adds all values after one copyOnWrite, so a large batch needs one instance copy rather
        // than one per element.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Resets the working list to the shared empty list; messages built earlier keep their
        // elements.
        instance.clearListData();
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.WhiteUserConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Removes from the working copy only; the index must be within the current list.
        instance.removeListData(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.WhiteUserConfList)
    }
    /**
     * Same dispatch as WhiteUserConf's, except that the list field needs freezing on
     * MAKE_IMMUTABLE and merging by appending on VISIT.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new solromex.LoginLimit.WhiteUserConfList();
        }
        case IS_INITIALIZED: {
          // No required fields exist in the list or its elements, so the non-null answer is given
          // without checking.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so the built message, and any other message sharing this list object,
          // can no longer be changed through it.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          WhiteUserConfList other = (WhiteUserConfList) arg1;
          // For a merge, visitList appends the other message's elements after this one's: with
          // this list [b, c] and the other [a], the result is [b, c, a].
          listData_ = visitor.visitList(listData_, other.listData_);
          // There are no presence bits for a repeated field, so a merge has nothing extra to copy
          // and the branch is empty.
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
                  // Unknown tags, including field 1 sent with a wire type other than
                  // length-delimited, are kept as unknown fields rather than added to the list.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1, length-delimited (1 << 3 | 2). Each occurrence adds one
                // element, parsed with WhiteUserConf's parser and the same registry, so elements
                // keep stream order.
                case 10: {
                  // The list may still be the shared empty list or a frozen one, so it is copied
                  // into a modifiable list before the first add.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  listData_.add(
                      input.readMessage(solromex.LoginLimit.WhiteUserConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wraps the parse error, attaching the partly filled list; elements read before the
            // failure stay in it.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Reached after a successful parse by falling through from the case above, as well as when
        // the default is asked for directly.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same double-checked creation as for the element type, but locked on
          // WhiteUserConfList.class, so the two types use separate locks.
          if (PARSER == null) {    synchronized (WhiteUserConfList.class) {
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


    // @@protoc_insertion_point(class_scope:solromex.WhiteUserConfList)
    private static final solromex.LoginLimit.WhiteUserConfList DEFAULT_INSTANCE;
    static {
      // Created and frozen once when the class initialises; its list is the frozen shared empty
      // list.
      DEFAULT_INSTANCE = new WhiteUserConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.LoginLimit.WhiteUserConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<WhiteUserConfList> PARSER;

    /**
     * Parser for the list message; WhiteUserConf's own parser reads the elements inside it.
     */
    public static com.google.protobuf.Parser<WhiteUserConfList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only contract met by LoginLimitConf and its Builder: 33 singular fields, each with a
   * has-method and a getter (strings also with a Bytes getter), plus two repeated string lists,
   * fields 33 and 35, offering list, count, indexed and indexed Bytes access.
   */
  public interface LoginLimitConfOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.LoginLimitConf)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 登录方式
     * </pre>
     *
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    boolean hasLoginType();
    /**
     * <pre>
     * 登录方式
     * </pre>
     *
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    solromex.CommonConf.ResLoginType getLoginType();

    /**
     * <pre>
     * 环境
     * </pre>
     *
     * <code>optional .solromex.ResEnvName run_env = 2 [default = RES_ENV_NAME_ALL];</code>
     */
    boolean hasRunEnv();
    /**
     * <pre>
     * 环境
     * </pre>
     *
     * <code>optional .solromex.ResEnvName run_env = 2 [default = RES_ENV_NAME_ALL];</code>
     */
    solromex.CommonConf.ResEnvName getRunEnv();

    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 total_reg_limit = 3;</code>
     */
    boolean hasTotalRegLimit();
    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 total_reg_limit = 3;</code>
     */
    int getTotalRegLimit();

    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 day_reg_limit = 4;</code>
     */
    boolean hasDayRegLimit();
    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 day_reg_limit = 4;</code>
     */
    int getDayRegLimit();

    /**
     * <pre>
     * 是否只允许白名单登陆
     * </pre>
     *
     * <code>optional bool only_whitelist = 5;</code>
     */
    boolean hasOnlyWhitelist();
    /**
     * <pre>
     * 是否只允许白名单登陆
     * </pre>
     *
     * <code>optional bool only_whitelist = 5;</code>
     */
    boolean getOnlyWhitelist();

    /**
     * <pre>
     * 是否审核中
     * </pre>
     *
     * <code>optional int32 ios_in_audit = 6;</code>
     */
    boolean hasIosInAudit();
    /**
     * <pre>
     * 是否审核中
     * </pre>
     *
     * <code>optional int32 ios_in_audit = 6;</code>
     */
    int getIosInAudit();

    /**
     * <pre>
     * 审核的版本号
     * </pre>
     *
     * <code>optional string audit_version = 7;</code>
     */
    boolean hasAuditVersion();
    /**
     * <pre>
     * 审核的版本号
     * </pre>
     *
     * <code>optional string audit_version = 7;</code>
     */
    java.lang.String getAuditVersion();
    /**
     * <pre>
     * 审核的版本号
     * </pre>
     *
     * <code>optional string audit_version = 7;</code>
     */
    com.google.protobuf.ByteString
        getAuditVersionBytes();

    /**
     * <pre>
     * 跳转的审核环境
     * </pre>
     *
     * <code>optional int32 ios_jump_audit_env = 8;</code>
     */
    boolean hasIosJumpAuditEnv();
    /**
     * <pre>
     * 跳转的审核环境
     * </pre>
     *
     * <code>optional int32 ios_jump_audit_env = 8;</code>
     */
    int getIosJumpAuditEnv();

    /**
     * <code>optional string ios_min_version = 9;</code>
     */
    boolean hasIosMinVersion();
    /**
     * <code>optional string ios_min_version = 9;</code>
     */
    java.lang.String getIosMinVersion();
    /**
     * <code>optional string ios_min_version = 9;</code>
     */
    com.google.protobuf.ByteString
        getIosMinVersionBytes();

    /**
     * <pre>
     * 版本限制
     * </pre>
     *
     * <code>optional string android_min_version = 10;</code>
     */
    boolean hasAndroidMinVersion();
    /**
     * <pre>
     * 版本限制
     * </pre>
     *
     * <code>optional string android_min_version = 10;</code>
     */
    java.lang.String getAndroidMinVersion();
    /**
     * <pre>
     * 版本限制
     * </pre>
     *
     * <code>optional string android_min_version = 10;</code>
     */
    com.google.protobuf.ByteString
        getAndroidMinVersionBytes();

    /**
     * <pre>
     * 建议版本号
     * </pre>
     *
     * <code>optional string ios_suggest_version = 11;</code>
     */
    boolean hasIosSuggestVersion();
    /**
     * <pre>
     * 建议版本号
     * </pre>
     *
     * <code>optional string ios_suggest_version = 11;</code>
     */
    java.lang.String getIosSuggestVersion();
    /**
     * <pre>
     * 建议版本号
     * </pre>
     *
     * <code>optional string ios_suggest_version = 11;</code>
     */
    com.google.protobuf.ByteString
        getIosSuggestVersionBytes();

    /**
     * <code>optional string android_suggest_version = 12;</code>
     */
    boolean hasAndroidSuggestVersion();
    /**
     * <code>optional string android_suggest_version = 12;</code>
     */
    java.lang.String getAndroidSuggestVersion();
    /**
     * <code>optional string android_suggest_version = 12;</code>
     */
    com.google.protobuf.ByteString
        getAndroidSuggestVersionBytes();

    /**
     * <pre>
     * 最高版本
     * </pre>
     *
     * <code>optional string ios_max_version = 13;</code>
     */
    boolean hasIosMaxVersion();
    /**
     * <pre>
     * 最高版本
     * </pre>
     *
     * <code>optional string ios_max_version = 13;</code>
     */
    java.lang.String getIosMaxVersion();
    /**
     * <pre>
     * 最高版本
     * </pre>
     *
     * <code>optional string ios_max_version = 13;</code>
     */
    com.google.protobuf.ByteString
        getIosMaxVersionBytes();

    /**
     * <code>optional string android_max_version = 14;</code>
     */
    boolean hasAndroidMaxVersion();
    /**
     * <code>optional string android_max_version = 14;</code>
     */
    java.lang.String getAndroidMaxVersion();
    /**
     * <code>optional string android_max_version = 14;</code>
     */
    com.google.protobuf.ByteString
        getAndroidMaxVersionBytes();

    /**
     * <pre>
     * 更新后版本
     * </pre>
     *
     * <code>optional string ios_after_update_version = 15;</code>
     */
    boolean hasIosAfterUpdateVersion();
    /**
     * <pre>
     * 更新后版本
     * </pre>
     *
     * <code>optional string ios_after_update_version = 15;</code>
     */
    java.lang.String getIosAfterUpdateVersion();
    /**
     * <pre>
     * 更新后版本
     * </pre>
     *
     * <code>optional string ios_after_update_version = 15;</code>
     */
    com.google.protobuf.ByteString
        getIosAfterUpdateVersionBytes();

    /**
     * <code>optional string android_after_update_version = 16;</code>
     */
    boolean hasAndroidAfterUpdateVersion();
    /**
     * <code>optional string android_after_update_version = 16;</code>
     */
    java.lang.String getAndroidAfterUpdateVersion();
    /**
     * <code>optional string android_after_update_version = 16;</code>
     */
    com.google.protobuf.ByteString
        getAndroidAfterUpdateVersionBytes();

    /**
     * <pre>
     * 跳转时重定向url
     * </pre>
     *
     * <code>optional string ios_jump_url = 17;</code>
     */
    boolean hasIosJumpUrl();
    /**
     * <pre>
     * 跳转时重定向url
     * </pre>
     *
     * <code>optional string ios_jump_url = 17;</code>
     */
    java.lang.String getIosJumpUrl();
    /**
     * <pre>
     * 跳转时重定向url
     * </pre>
     *
     * <code>optional string ios_jump_url = 17;</code>
     */
    com.google.protobuf.ByteString
        getIosJumpUrlBytes();

    /**
     * <code>optional string android_jump_url = 18;</code>
     */
    boolean hasAndroidJumpUrl();
    /**
     * <code>optional string android_jump_url = 18;</code>
     */
    java.lang.String getAndroidJumpUrl();
    /**
     * <code>optional string android_jump_url = 18;</code>
     */
    com.google.protobuf.ByteString
        getAndroidJumpUrlBytes();

    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_suggest_notes = 19;</code>
     */
    boolean hasAndroidSuggestNotes();
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_suggest_notes = 19;</code>
     */
    java.lang.String getAndroidSuggestNotes();
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_suggest_notes = 19;</code>
     */
    com.google.protobuf.ByteString
        getAndroidSuggestNotesBytes();

    /**
     * <code>optional string ios_suggest_notes = 20;</code>
     */
    boolean hasIosSuggestNotes();
    /**
     * <code>optional string ios_suggest_notes = 20;</code>
     */
    java.lang.String getIosSuggestNotes();
    /**
     * <code>optional string ios_suggest_notes = 20;</code>
     */
    com.google.protobuf.ByteString
        getIosSuggestNotesBytes();

    /**
     * <pre>
     * 强制更新说明
     * </pre>
     *
     * <code>optional string android_force_notes = 21;</code>
     */
    boolean hasAndroidForceNotes();
    /**
     * <pre>
     * 强制更新说明
     * </pre>
     *
     * <code>optional string android_force_notes = 21;</code>
     */
    java.lang.String getAndroidForceNotes();
    /**
     * <pre>
     * 强制更新说明
     * </pre>
     *
     * <code>optional string android_force_notes = 21;</code>
     */
    com.google.protobuf.ByteString
        getAndroidForceNotesBytes();

    /**
     * <code>optional string ios_force_notes = 22;</code>
     */
    boolean hasIosForceNotes();
    /**
     * <code>optional string ios_force_notes = 22;</code>
     */
    java.lang.String getIosForceNotes();
    /**
     * <code>optional string ios_force_notes = 22;</code>
     */
    com.google.protobuf.ByteString
        getIosForceNotesBytes();

    /**
     * <pre>
     * 网页登录
     * </pre>
     *
     * <code>optional string web_min_version = 23;</code>
     */
    boolean hasWebMinVersion();
    /**
     * <pre>
     * 网页登录
     * </pre>
     *
     * <code>optional string web_min_version = 23;</code>
     */
    java.lang.String getWebMinVersion();
    /**
     * <pre>
     * 网页登录
     * </pre>
     *
     * <code>optional string web_min_version = 23;</code>
     */
    com.google.protobuf.ByteString
        getWebMinVersionBytes();

    /**
     * <code>optional string web_max_version = 24;</code>
     */
    boolean hasWebMaxVersion();
    /**
     * <code>optional string web_max_version = 24;</code>
     */
    java.lang.String getWebMaxVersion();
    /**
     * <code>optional string web_max_version = 24;</code>
     */
    com.google.protobuf.ByteString
        getWebMaxVersionBytes();

    /**
     * <code>optional string web_suggest_version = 25;</code>
     */
    boolean hasWebSuggestVersion();
    /**
     * <code>optional string web_suggest_version = 25;</code>
     */
    java.lang.String getWebSuggestVersion();
    /**
     * <code>optional string web_suggest_version = 25;</code>
     */
    com.google.protobuf.ByteString
        getWebSuggestVersionBytes();

    /**
     * <code>optional string android_newest_version = 26;</code>
     */
    boolean hasAndroidNewestVersion();
    /**
     * <code>optional string android_newest_version = 26;</code>
     */
    java.lang.String getAndroidNewestVersion();
    /**
     * <code>optional string android_newest_version = 26;</code>
     */
    com.google.protobuf.ByteString
        getAndroidNewestVersionBytes();

    /**
     * <code>optional string ios_newest_version = 27;</code>
     */
    boolean hasIosNewestVersion();
    /**
     * <code>optional string ios_newest_version = 27;</code>
     */
    java.lang.String getIosNewestVersion();
    /**
     * <code>optional string ios_newest_version = 27;</code>
     */
    com.google.protobuf.ByteString
        getIosNewestVersionBytes();

    /**
     * <code>optional string android_newest_jump_url = 28;</code>
     */
    boolean hasAndroidNewestJumpUrl();
    /**
     * <code>optional string android_newest_jump_url = 28;</code>
     */
    java.lang.String getAndroidNewestJumpUrl();
    /**
     * <code>optional string android_newest_jump_url = 28;</code>
     */
    com.google.protobuf.ByteString
        getAndroidNewestJumpUrlBytes();

    /**
     * <code>optional string ios_newest_jump_url = 29;</code>
     */
    boolean hasIosNewestJumpUrl();
    /**
     * <code>optional string ios_newest_jump_url = 29;</code>
     */
    java.lang.String getIosNewestJumpUrl();
    /**
     * <code>optional string ios_newest_jump_url = 29;</code>
     */
    com.google.protobuf.ByteString
        getIosNewestJumpUrlBytes();

    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_newest_notes = 30;</code>
     */
    boolean hasAndroidNewestNotes();
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_newest_notes = 30;</code>
     */
    java.lang.String getAndroidNewestNotes();
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_newest_notes = 30;</code>
     */
    com.google.protobuf.ByteString
        getAndroidNewestNotesBytes();

    /**
     * <code>optional string ios_newest_notes = 31;</code>
     */
    boolean hasIosNewestNotes();
    /**
     * <code>optional string ios_newest_notes = 31;</code>
     */
    java.lang.String getIosNewestNotes();
    /**
     * <code>optional string ios_newest_notes = 31;</code>
     */
    com.google.protobuf.ByteString
        getIosNewestNotesBytes();

    /**
     * <code>optional int32 android_force_version_num = 32;</code>
     */
    boolean hasAndroidForceVersionNum();
    /**
     * <code>optional int32 android_force_version_num = 32;</code>
     */
    int getAndroidForceVersionNum();

    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    java.util.List<java.lang.String>
        getAndroidForceVersionListList();
    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    int getAndroidForceVersionListCount();
    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    java.lang.String getAndroidForceVersionList(int index);
    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    com.google.protobuf.ByteString
        getAndroidForceVersionListBytes(int index);

    /**
     * <code>optional int32 ios_force_version_num = 34;</code>
     */
    boolean hasIosForceVersionNum();
    /**
     * <code>optional int32 ios_force_version_num = 34;</code>
     */
    int getIosForceVersionNum();

    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    java.util.List<java.lang.String>
        getIosForceVersionListList();
    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    int getIosForceVersionListCount();
    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    java.lang.String getIosForceVersionList(int index);
    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    com.google.protobuf.ByteString
        getIosForceVersionListBytes(int index);
  }
  /**
   * Protobuf type {@code solromex.LoginLimitConf}
   */
  public static final class LoginLimitConf extends
      com.google.protobuf.GeneratedMessageLite<
          LoginLimitConf, LoginLimitConf.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.LoginLimitConf)
      LoginLimitConfOrBuilder {
    /**
     * Sets login_type to raw number 4099 and every string field to empty, so string getters return
     * an empty string rather than null until set; both repeated lists start as the shared empty
     * list. The int, bool and run_env fields keep Java's zero defaults.
     */
    private LoginLimitConf() {
      loginType_ = 4099;
      auditVersion_ = "";
      iosMinVersion_ = "";
      androidMinVersion_ = "";
      iosSuggestVersion_ = "";
      androidSuggestVersion_ = "";
      iosMaxVersion_ = "";
      androidMaxVersion_ = "";
      iosAfterUpdateVersion_ = "";
      androidAfterUpdateVersion_ = "";
      iosJumpUrl_ = "";
      androidJumpUrl_ = "";
      androidSuggestNotes_ = "";
      iosSuggestNotes_ = "";
      androidForceNotes_ = "";
      iosForceNotes_ = "";
      webMinVersion_ = "";
      webMaxVersion_ = "";
      webSuggestVersion_ = "";
      androidNewestVersion_ = "";
      iosNewestVersion_ = "";
      androidNewestJumpUrl_ = "";
      iosNewestJumpUrl_ = "";
      androidNewestNotes_ = "";
      iosNewestNotes_ = "";
      androidForceVersionList_ = emptyProtobufList();
      iosForceVersionList_ = emptyProtobufList();
    }
    /**
     * Presence bits for fields 1 to 32 in order: field n uses bit n-1, so field 1 is 0x00000001,
     * field 9 is 0x00000100 and field 32 is 0x80000000. The repeated fields 33 and 35 need no bit,
     * since an empty list means absent.
     */
    private int bitField0_;
    /**
     * Overflow word for presence: bitField0_ has room for 32 flags, so field 34, the 33rd singular
     * field, takes bit 0x1 here.
     */
    private int bitField1_;
    /**
     * <pre>
     * 登录方式
     * </pre>
     *
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    public static final int LOGIN_TYPE_FIELD_NUMBER = 1;
    /**
     * Raw ResLoginType number for field 1, flagged by bit 0x1 of bitField0_; the parser stores
     * only numbers forNumber recognises.
     */
    private int loginType_;
    /**
     * <pre>
     * 登录方式
     * </pre>
     *
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    @java.lang.Override
    public boolean hasLoginType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 登录方式
     * </pre>
     *
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    @java.lang.Override
    public solromex.CommonConf.ResLoginType getLoginType() {
      solromex.CommonConf.ResLoginType result = solromex.CommonConf.ResLoginType.forNumber(loginType_);
      // Maps a number forNumber does not define to RES_LOGIN_TYPE_QQ, so this getter returns an
      // enum value in every case.
      return result == null ? solromex.CommonConf.ResLoginType.RES_LOGIN_TYPE_QQ : result;
    }
    /**
     * <pre>
     * 登录方式
     * </pre>
     *
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    private void setLoginType(solromex.CommonConf.ResLoginType value) {
      // A null enum is refused before either the bit or the number changes.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      loginType_ = value.getNumber();
    }
    /**
     * <pre>
     * 登录方式
     * </pre>
     *
     * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
     */
    private void clearLoginType() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Drops bit 0x1 and restores 4099, matching the constructor, so a cleared field reads the
      // same as a fresh one.
      loginType_ = 4099;
    }

    /**
     * <pre>
     * 环境
     * </pre>
     *
     * <code>optional .solromex.ResEnvName run_env = 2 [default = RES_ENV_NAME_ALL];</code>
     */
    public static final int RUN_ENV_FIELD_NUMBER = 2;
    /**
     * Raw ResEnvName number for field 2, flagged by bit 0x2. The constructor leaves it at 0, and
     * getRunEnv maps any number forNumber does not define to RES_ENV_NAME_ALL.
     */
    private int runEnv_;
    /**
     * <pre>
     * 环境
     * </pre>
     *
     * <code>optional .solromex.ResEnvName run_env = 2 [default = RES_ENV_NAME_ALL];</code>
     */
    @java.lang.Override
    public boolean hasRunEnv() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * 环境
     * </pre>
     *
     * <code>optional .solromex.ResEnvName run_env = 2 [default = RES_ENV_NAME_ALL];</code>
     */
    @java.lang.Override
    public solromex.CommonConf.ResEnvName getRunEnv() {
      solromex.CommonConf.ResEnvName result = solromex.CommonConf.ResEnvName.forNumber(runEnv_);
      // Falls back to RES_ENV_NAME_ALL when forNumber returns null, so callers get an enum value
      // whatever number is stored.
      return result == null ? solromex.CommonConf.ResEnvName.RES_ENV_NAME_ALL : result;
    }
    /**
     * <pre>
     * 环境
     * </pre>
     *
     * <code>optional .solromex.ResEnvName run_env = 2 [default = RES_ENV_NAME_ALL];</code>
     */
    private void setRunEnv(solromex.CommonConf.ResEnvName value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      // Stores the enum's wire number, the form writeEnum and computeEnumSize expect.
      runEnv_ = value.getNumber();
    }
    /**
     * <pre>
     * 环境
     * </pre>
     *
     * <code>optional .solromex.ResEnvName run_env = 2 [default = RES_ENV_NAME_ALL];</code>
     */
    private void clearRunEnv() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Drops bit 0x2 and sets the raw number back to 0, the value a fresh instance holds, so
      // getRunEnv then reads as it did before any set.
      runEnv_ = 0;
    }

    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 total_reg_limit = 3;</code>
     */
    public static final int TOTAL_REG_LIMIT_FIELD_NUMBER = 3;
    /**
     * int32 field 3, flagged by bit 0x4; getTotalRegLimit gives 0 when unset, so hasTotalRegLimit
     * is what tells an explicit 0 from no value.
     */
    private int totalRegLimit_;
    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 total_reg_limit = 3;</code>
     */
    @java.lang.Override
    public boolean hasTotalRegLimit() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 total_reg_limit = 3;</code>
     */
    @java.lang.Override
    public int getTotalRegLimit() {
      return totalRegLimit_;
    }
    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 total_reg_limit = 3;</code>
     */
    private void setTotalRegLimit(int value) {
      // Primitive setters need no null check; any int, negatives included, is stored and marked
      // present.
      bitField0_ |= 0x00000004;
      totalRegLimit_ = value;
    }
    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 total_reg_limit = 3;</code>
     */
    private void clearTotalRegLimit() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Resets to 0 along with the bit, matching a fresh instance.
      totalRegLimit_ = 0;
    }

    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 day_reg_limit = 4;</code>
     */
    public static final int DAY_REG_LIMIT_FIELD_NUMBER = 4;
    /**
     * int32 field 4, flagged by bit 0x8; independent of total_reg_limit, so either can be set
     * without the other.
     */
    private int dayRegLimit_;
    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 day_reg_limit = 4;</code>
     */
    @java.lang.Override
    public boolean hasDayRegLimit() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 day_reg_limit = 4;</code>
     */
    @java.lang.Override
    public int getDayRegLimit() {
      return dayRegLimit_;
    }
    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 day_reg_limit = 4;</code>
     */
    private void setDayRegLimit(int value) {
      bitField0_ |= 0x00000008;
      dayRegLimit_ = value;
    }
    /**
     * <pre>
     * 注册限制
     * </pre>
     *
     * <code>optional int32 day_reg_limit = 4;</code>
     */
    private void clearDayRegLimit() {
      bitField0_ = (bitField0_ & ~0x00000008);
      dayRegLimit_ = 0;
    }

    /**
     * <pre>
     * 是否只允许白名单登陆
     * </pre>
     *
     * <code>optional bool only_whitelist = 5;</code>
     */
    public static final int ONLY_WHITELIST_FIELD_NUMBER = 5;
    /**
     * bool field 5, flagged by bit 0x10; reads false when unset, so hasOnlyWhitelist is needed to
     * tell an explicit false from no value.
     */
    private boolean onlyWhitelist_;
    /**
     * <pre>
     * 是否只允许白名单登陆
     * </pre>
     *
     * <code>optional bool only_whitelist = 5;</code>
     */
    @java.lang.Override
    public boolean hasOnlyWhitelist() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     * 是否只允许白名单登陆
     * </pre>
     *
     * <code>optional bool only_whitelist = 5;</code>
     */
    @java.lang.Override
    public boolean getOnlyWhitelist() {
      return onlyWhitelist_;
    }
    /**
     * <pre>
     * 是否只允许白名单登陆
     * </pre>
     *
     * <code>optional bool only_whitelist = 5;</code>
     */
    private void setOnlyWhitelist(boolean value) {
      bitField0_ |= 0x00000010;
      // Setting false still turns on bit 0x10, so an explicit false is written out as a field 5
      // record.
      onlyWhitelist_ = value;
    }
    /**
     * <pre>
     * 是否只允许白名单登陆
     * </pre>
     *
     * <code>optional bool only_whitelist = 5;</code>
     */
    private void clearOnlyWhitelist() {
      bitField0_ = (bitField0_ & ~0x00000010);
      onlyWhitelist_ = false;
    }

    /**
     * <pre>
     * 是否审核中
     * </pre>
     *
     * <code>optional int32 ios_in_audit = 6;</code>
     */
    public static final int IOS_IN_AUDIT_FIELD_NUMBER = 6;
    /**
     * int32 field 6, flagged by bit 0x20; stored as an int, so any int value is kept as given
     * rather than reduced to true or false.
     */
    private int iosInAudit_;
    /**
     * <pre>
     * 是否审核中
     * </pre>
     *
     * <code>optional int32 ios_in_audit = 6;</code>
     */
    @java.lang.Override
    public boolean hasIosInAudit() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <pre>
     * 是否审核中
     * </pre>
     *
     * <code>optional int32 ios_in_audit = 6;</code>
     */
    @java.lang.Override
    public int getIosInAudit() {
      return iosInAudit_;
    }
    /**
     * <pre>
     * 是否审核中
     * </pre>
     *
     * <code>optional int32 ios_in_audit = 6;</code>
     */
    private void setIosInAudit(int value) {
      bitField0_ |= 0x00000020;
      iosInAudit_ = value;
    }
    /**
     * <pre>
     * 是否审核中
     * </pre>
     *
     * <code>optional int32 ios_in_audit = 6;</code>
     */
    private void clearIosInAudit() {
      bitField0_ = (bitField0_ & ~0x00000020);
      iosInAudit_ = 0;
    }

    /**
     * <pre>
     * 审核的版本号
     * </pre>
     *
     * <code>optional string audit_version = 7;</code>
     */
    public static final int AUDIT_VERSION_FIELD_NUMBER = 7;
    /**
     * String field 7, flagged by bit 0x40; empty when unset.
     */
    private java.lang.String auditVersion_;
    /**
     * <pre>
     * 审核的版本号
     * </pre>
     *
     * <code>optional string audit_version = 7;</code>
     */
    @java.lang.Override
    public boolean hasAuditVersion() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <pre>
     * 审核的版本号
     * </pre>
     *
     * <code>optional string audit_version = 7;</code>
     */
    @java.lang.Override
    public java.lang.String getAuditVersion() {
      return auditVersion_;
    }
    /**
     * <pre>
     * 审核的版本号
     * </pre>
     *
     * <code>optional string audit_version = 7;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAuditVersionBytes() {
      // Converts to UTF-8 on every call; nothing is cached between calls.
      return com.google.protobuf.ByteString.copyFromUtf8(auditVersion_);
    }
    /**
     * <pre>
     * 审核的版本号
     * </pre>
     *
     * <code>optional string audit_version = 7;</code>
     */
    private void setAuditVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000040;
      auditVersion_ = value;
    }
    /**
     * <pre>
     * 审核的版本号
     * </pre>
     *
     * <code>optional string audit_version = 7;</code>
     */
    private void clearAuditVersion() {
      bitField0_ = (bitField0_ & ~0x00000040);
      // Reads the empty string from the default instance, so clearing restores the constructor's
      // value.
      auditVersion_ = getDefaultInstance().getAuditVersion();
    }
    /**
     * <pre>
     * 审核的版本号
     * </pre>
     *
     * <code>optional string audit_version = 7;</code>
     */
    private void setAuditVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000040;
      // Stores the UTF-8 decoding of the bytes and sets bit 0x40, just as the String setter does.
      auditVersion_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * 跳转的审核环境
     * </pre>
     *
     * <code>optional int32 ios_jump_audit_env = 8;</code>
     */
    public static final int IOS_JUMP_AUDIT_ENV_FIELD_NUMBER = 8;
    /**
     * int32 field 8, flagged by bit 0x80; zero when unset.
     */
    private int iosJumpAuditEnv_;
    /**
     * <pre>
     * 跳转的审核环境
     * </pre>
     *
     * <code>optional int32 ios_jump_audit_env = 8;</code>
     */
    @java.lang.Override
    public boolean hasIosJumpAuditEnv() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <pre>
     * 跳转的审核环境
     * </pre>
     *
     * <code>optional int32 ios_jump_audit_env = 8;</code>
     */
    @java.lang.Override
    public int getIosJumpAuditEnv() {
      return iosJumpAuditEnv_;
    }
    /**
     * <pre>
     * 跳转的审核环境
     * </pre>
     *
     * <code>optional int32 ios_jump_audit_env = 8;</code>
     */
    private void setIosJumpAuditEnv(int value) {
      bitField0_ |= 0x00000080;
      iosJumpAuditEnv_ = value;
    }
    /**
     * <pre>
     * 跳转的审核环境
     * </pre>
     *
     * <code>optional int32 ios_jump_audit_env = 8;</code>
     */
    private void clearIosJumpAuditEnv() {
      bitField0_ = (bitField0_ & ~0x00000080);
      iosJumpAuditEnv_ = 0;
    }

    /**
     * <code>optional string ios_min_version = 9;</code>
     */
    public static final int IOS_MIN_VERSION_FIELD_NUMBER = 9;
    /**
     * String field 9, flagged by bit 0x100 (bit 8).
     */
    private java.lang.String iosMinVersion_;
    /**
     * <code>optional string ios_min_version = 9;</code>
     */
    @java.lang.Override
    public boolean hasIosMinVersion() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional string ios_min_version = 9;</code>
     */
    @java.lang.Override
    public java.lang.String getIosMinVersion() {
      return iosMinVersion_;
    }
    /**
     * <code>optional string ios_min_version = 9;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIosMinVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(iosMinVersion_);
    }
    /**
     * <code>optional string ios_min_version = 9;</code>
     */
    private void setIosMinVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000100;
      iosMinVersion_ = value;
    }
    /**
     * <code>optional string ios_min_version = 9;</code>
     */
    private void clearIosMinVersion() {
      bitField0_ = (bitField0_ & ~0x00000100);
      iosMinVersion_ = getDefaultInstance().getIosMinVersion();
    }
    /**
     * <code>optional string ios_min_version = 9;</code>
     */
    private void setIosMinVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000100;
      iosMinVersion_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * 版本限制
     * </pre>
     *
     * <code>optional string android_min_version = 10;</code>
     */
    public static final int ANDROID_MIN_VERSION_FIELD_NUMBER = 10;
    /**
     * String field 10, flagged by bit 0x200.
     */
    private java.lang.String androidMinVersion_;
    /**
     * <pre>
     * 版本限制
     * </pre>
     *
     * <code>optional string android_min_version = 10;</code>
     */
    @java.lang.Override
    public boolean hasAndroidMinVersion() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <pre>
     * 版本限制
     * </pre>
     *
     * <code>optional string android_min_version = 10;</code>
     */
    @java.lang.Override
    public java.lang.String getAndroidMinVersion() {
      return androidMinVersion_;
    }
    /**
     * <pre>
     * 版本限制
     * </pre>
     *
     * <code>optional string android_min_version = 10;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAndroidMinVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(androidMinVersion_);
    }
    /**
     * <pre>
     * 版本限制
     * </pre>
     *
     * <code>optional string android_min_version = 10;</code>
     */
    private void setAndroidMinVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000200;
      androidMinVersion_ = value;
    }
    /**
     * <pre>
     * 版本限制
     * </pre>
     *
     * <code>optional string android_min_version = 10;</code>
     */
    private void clearAndroidMinVersion() {
      bitField0_ = (bitField0_ & ~0x00000200);
      androidMinVersion_ = getDefaultInstance().getAndroidMinVersion();
    }
    /**
     * <pre>
     * 版本限制
     * </pre>
     *
     * <code>optional string android_min_version = 10;</code>
     */
    private void setAndroidMinVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000200;
      androidMinVersion_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * 建议版本号
     * </pre>
     *
     * <code>optional string ios_suggest_version = 11;</code>
     */
    public static final int IOS_SUGGEST_VERSION_FIELD_NUMBER = 11;
    /**
     * String field 11, flagged by bit 0x400.
     */
    private java.lang.String iosSuggestVersion_;
    /**
     * <pre>
     * 建议版本号
     * </pre>
     *
     * <code>optional string ios_suggest_version = 11;</code>
     */
    @java.lang.Override
    public boolean hasIosSuggestVersion() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <pre>
     * 建议版本号
     * </pre>
     *
     * <code>optional string ios_suggest_version = 11;</code>
     */
    @java.lang.Override
    public java.lang.String getIosSuggestVersion() {
      return iosSuggestVersion_;
    }
    /**
     * <pre>
     * 建议版本号
     * </pre>
     *
     * <code>optional string ios_suggest_version = 11;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIosSuggestVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(iosSuggestVersion_);
    }
    /**
     * <pre>
     * 建议版本号
     * </pre>
     *
     * <code>optional string ios_suggest_version = 11;</code>
     */
    private void setIosSuggestVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000400;
      iosSuggestVersion_ = value;
    }
    /**
     * <pre>
     * 建议版本号
     * </pre>
     *
     * <code>optional string ios_suggest_version = 11;</code>
     */
    private void clearIosSuggestVersion() {
      bitField0_ = (bitField0_ & ~0x00000400);
      iosSuggestVersion_ = getDefaultInstance().getIosSuggestVersion();
    }
    /**
     * <pre>
     * 建议版本号
     * </pre>
     *
     * <code>optional string ios_suggest_version = 11;</code>
     */
    private void setIosSuggestVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000400;
      iosSuggestVersion_ = value.toStringUtf8();
    }

    /**
     * <code>optional string android_suggest_version = 12;</code>
     */
    public static final int ANDROID_SUGGEST_VERSION_FIELD_NUMBER = 12;
    /**
     * String field 12, flagged by bit 0x800.
     */
    private java.lang.String androidSuggestVersion_;
    /**
     * <code>optional string android_suggest_version = 12;</code>
     */
    @java.lang.Override
    public boolean hasAndroidSuggestVersion() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>optional string android_suggest_version = 12;</code>
     */
    @java.lang.Override
    public java.lang.String getAndroidSuggestVersion() {
      return androidSuggestVersion_;
    }
    /**
     * <code>optional string android_suggest_version = 12;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAndroidSuggestVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(androidSuggestVersion_);
    }
    /**
     * <code>optional string android_suggest_version = 12;</code>
     */
    private void setAndroidSuggestVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000800;
      androidSuggestVersion_ = value;
    }
    /**
     * <code>optional string android_suggest_version = 12;</code>
     */
    private void clearAndroidSuggestVersion() {
      bitField0_ = (bitField0_ & ~0x00000800);
      androidSuggestVersion_ = getDefaultInstance().getAndroidSuggestVersion();
    }
    /**
     * <code>optional string android_suggest_version = 12;</code>
     */
    private void setAndroidSuggestVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000800;
      androidSuggestVersion_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * 最高版本
     * </pre>
     *
     * <code>optional string ios_max_version = 13;</code>
     */
    public static final int IOS_MAX_VERSION_FIELD_NUMBER = 13;
    /**
     * String field 13, flagged by bit 0x1000.
     */
    private java.lang.String iosMaxVersion_;
    /**
     * <pre>
     * 最高版本
     * </pre>
     *
     * <code>optional string ios_max_version = 13;</code>
     */
    @java.lang.Override
    public boolean hasIosMaxVersion() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <pre>
     * 最高版本
     * </pre>
     *
     * <code>optional string ios_max_version = 13;</code>
     */
    @java.lang.Override
    public java.lang.String getIosMaxVersion() {
      return iosMaxVersion_;
    }
    /**
     * <pre>
     * 最高版本
     * </pre>
     *
     * <code>optional string ios_max_version = 13;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIosMaxVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(iosMaxVersion_);
    }
    /**
     * <pre>
     * 最高版本
     * </pre>
     *
     * <code>optional string ios_max_version = 13;</code>
     */
    private void setIosMaxVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00001000;
      iosMaxVersion_ = value;
    }
    /**
     * <pre>
     * 最高版本
     * </pre>
     *
     * <code>optional string ios_max_version = 13;</code>
     */
    private void clearIosMaxVersion() {
      bitField0_ = (bitField0_ & ~0x00001000);
      iosMaxVersion_ = getDefaultInstance().getIosMaxVersion();
    }
    /**
     * <pre>
     * 最高版本
     * </pre>
     *
     * <code>optional string ios_max_version = 13;</code>
     */
    private void setIosMaxVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00001000;
      iosMaxVersion_ = value.toStringUtf8();
    }

    /**
     * <code>optional string android_max_version = 14;</code>
     */
    public static final int ANDROID_MAX_VERSION_FIELD_NUMBER = 14;
    /**
     * String field 14, flagged by bit 0x2000.
     */
    private java.lang.String androidMaxVersion_;
    /**
     * <code>optional string android_max_version = 14;</code>
     */
    @java.lang.Override
    public boolean hasAndroidMaxVersion() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    /**
     * <code>optional string android_max_version = 14;</code>
     */
    @java.lang.Override
    public java.lang.String getAndroidMaxVersion() {
      return androidMaxVersion_;
    }
    /**
     * <code>optional string android_max_version = 14;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAndroidMaxVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(androidMaxVersion_);
    }
    /**
     * <code>optional string android_max_version = 14;</code>
     */
    private void setAndroidMaxVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00002000;
      androidMaxVersion_ = value;
    }
    /**
     * <code>optional string android_max_version = 14;</code>
     */
    private void clearAndroidMaxVersion() {
      bitField0_ = (bitField0_ & ~0x00002000);
      androidMaxVersion_ = getDefaultInstance().getAndroidMaxVersion();
    }
    /**
     * <code>optional string android_max_version = 14;</code>
     */
    private void setAndroidMaxVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00002000;
      androidMaxVersion_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * 更新后版本
     * </pre>
     *
     * <code>optional string ios_after_update_version = 15;</code>
     */
    public static final int IOS_AFTER_UPDATE_VERSION_FIELD_NUMBER = 15;
    /**
     * String field 15, flagged by bit 0x4000; the last field whose tag fits in one byte (15 << 3 |
     * 2 = 122).
     */
    private java.lang.String iosAfterUpdateVersion_;
    /**
     * <pre>
     * 更新后版本
     * </pre>
     *
     * <code>optional string ios_after_update_version = 15;</code>
     */
    @java.lang.Override
    public boolean hasIosAfterUpdateVersion() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    /**
     * <pre>
     * 更新后版本
     * </pre>
     *
     * <code>optional string ios_after_update_version = 15;</code>
     */
    @java.lang.Override
    public java.lang.String getIosAfterUpdateVersion() {
      return iosAfterUpdateVersion_;
    }
    /**
     * <pre>
     * 更新后版本
     * </pre>
     *
     * <code>optional string ios_after_update_version = 15;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIosAfterUpdateVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(iosAfterUpdateVersion_);
    }
    /**
     * <pre>
     * 更新后版本
     * </pre>
     *
     * <code>optional string ios_after_update_version = 15;</code>
     */
    private void setIosAfterUpdateVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00004000;
      iosAfterUpdateVersion_ = value;
    }
    /**
     * <pre>
     * 更新后版本
     * </pre>
     *
     * <code>optional string ios_after_update_version = 15;</code>
     */
    private void clearIosAfterUpdateVersion() {
      bitField0_ = (bitField0_ & ~0x00004000);
      iosAfterUpdateVersion_ = getDefaultInstance().getIosAfterUpdateVersion();
    }
    /**
     * <pre>
     * 更新后版本
     * </pre>
     *
     * <code>optional string ios_after_update_version = 15;</code>
     */
    private void setIosAfterUpdateVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00004000;
      iosAfterUpdateVersion_ = value.toStringUtf8();
    }

    /**
     * <code>optional string android_after_update_version = 16;</code>
     */
    public static final int ANDROID_AFTER_UPDATE_VERSION_FIELD_NUMBER = 16;
    /**
     * String field 16, flagged by bit 0x8000; from here on tags need two varint bytes, since 16 <<
     * 3 | 2 = 130 exceeds 127.
     */
    private java.lang.String androidAfterUpdateVersion_;
    /**
     * <code>optional string android_after_update_version = 16;</code>
     */
    @java.lang.Override
    public boolean hasAndroidAfterUpdateVersion() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    /**
     * <code>optional string android_after_update_version = 16;</code>
     */
    @java.lang.Override
    public java.lang.String getAndroidAfterUpdateVersion() {
      return androidAfterUpdateVersion_;
    }
    /**
     * <code>optional string android_after_update_version = 16;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAndroidAfterUpdateVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(androidAfterUpdateVersion_);
    }
    /**
     * <code>optional string android_after_update_version = 16;</code>
     */
    private void setAndroidAfterUpdateVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00008000;
      androidAfterUpdateVersion_ = value;
    }
    /**
     * <code>optional string android_after_update_version = 16;</code>
     */
    private void clearAndroidAfterUpdateVersion() {
      bitField0_ = (bitField0_ & ~0x00008000);
      androidAfterUpdateVersion_ = getDefaultInstance().getAndroidAfterUpdateVersion();
    }
    /**
     * <code>optional string android_after_update_version = 16;</code>
     */
    private void setAndroidAfterUpdateVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00008000;
      androidAfterUpdateVersion_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * 跳转时重定向url
     * </pre>
     *
     * <code>optional string ios_jump_url = 17;</code>
     */
    public static final int IOS_JUMP_URL_FIELD_NUMBER = 17;
    /**
     * String field 17, flagged by bit 0x10000.
     */
    private java.lang.String iosJumpUrl_;
    /**
     * <pre>
     * 跳转时重定向url
     * </pre>
     *
     * <code>optional string ios_jump_url = 17;</code>
     */
    @java.lang.Override
    public boolean hasIosJumpUrl() {
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    /**
     * <pre>
     * 跳转时重定向url
     * </pre>
     *
     * <code>optional string ios_jump_url = 17;</code>
     */
    @java.lang.Override
    public java.lang.String getIosJumpUrl() {
      return iosJumpUrl_;
    }
    /**
     * <pre>
     * 跳转时重定向url
     * </pre>
     *
     * <code>optional string ios_jump_url = 17;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIosJumpUrlBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(iosJumpUrl_);
    }
    /**
     * <pre>
     * 跳转时重定向url
     * </pre>
     *
     * <code>optional string ios_jump_url = 17;</code>
     */
    private void setIosJumpUrl(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00010000;
      iosJumpUrl_ = value;
    }
    /**
     * <pre>
     * 跳转时重定向url
     * </pre>
     *
     * <code>optional string ios_jump_url = 17;</code>
     */
    private void clearIosJumpUrl() {
      bitField0_ = (bitField0_ & ~0x00010000);
      iosJumpUrl_ = getDefaultInstance().getIosJumpUrl();
    }
    /**
     * <pre>
     * 跳转时重定向url
     * </pre>
     *
     * <code>optional string ios_jump_url = 17;</code>
     */
    private void setIosJumpUrlBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00010000;
      iosJumpUrl_ = value.toStringUtf8();
    }

    /**
     * <code>optional string android_jump_url = 18;</code>
     */
    public static final int ANDROID_JUMP_URL_FIELD_NUMBER = 18;
    /**
     * String field 18, flagged by bit 0x20000.
     */
    private java.lang.String androidJumpUrl_;
    /**
     * <code>optional string android_jump_url = 18;</code>
     */
    @java.lang.Override
    public boolean hasAndroidJumpUrl() {
      return ((bitField0_ & 0x00020000) == 0x00020000);
    }
    /**
     * <code>optional string android_jump_url = 18;</code>
     */
    @java.lang.Override
    public java.lang.String getAndroidJumpUrl() {
      return androidJumpUrl_;
    }
    /**
     * <code>optional string android_jump_url = 18;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAndroidJumpUrlBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(androidJumpUrl_);
    }
    /**
     * <code>optional string android_jump_url = 18;</code>
     */
    private void setAndroidJumpUrl(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00020000;
      androidJumpUrl_ = value;
    }
    /**
     * <code>optional string android_jump_url = 18;</code>
     */
    private void clearAndroidJumpUrl() {
      bitField0_ = (bitField0_ & ~0x00020000);
      androidJumpUrl_ = getDefaultInstance().getAndroidJumpUrl();
    }
    /**
     * <code>optional string android_jump_url = 18;</code>
     */
    private void setAndroidJumpUrlBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00020000;
      androidJumpUrl_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_suggest_notes = 19;</code>
     */
    public static final int ANDROID_SUGGEST_NOTES_FIELD_NUMBER = 19;
    /**
     * String field 19, flagged by bit 0x40000.
     */
    private java.lang.String androidSuggestNotes_;
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_suggest_notes = 19;</code>
     */
    @java.lang.Override
    public boolean hasAndroidSuggestNotes() {
      return ((bitField0_ & 0x00040000) == 0x00040000);
    }
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_suggest_notes = 19;</code>
     */
    @java.lang.Override
    public java.lang.String getAndroidSuggestNotes() {
      return androidSuggestNotes_;
    }
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_suggest_notes = 19;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAndroidSuggestNotesBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(androidSuggestNotes_);
    }
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_suggest_notes = 19;</code>
     */
    private void setAndroidSuggestNotes(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00040000;
      androidSuggestNotes_ = value;
    }
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_suggest_notes = 19;</code>
     */
    private void clearAndroidSuggestNotes() {
      bitField0_ = (bitField0_ & ~0x00040000);
      androidSuggestNotes_ = getDefaultInstance().getAndroidSuggestNotes();
    }
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_suggest_notes = 19;</code>
     */
    private void setAndroidSuggestNotesBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00040000;
      androidSuggestNotes_ = value.toStringUtf8();
    }

    /**
     * <code>optional string ios_suggest_notes = 20;</code>
     */
    public static final int IOS_SUGGEST_NOTES_FIELD_NUMBER = 20;
    /**
     * String field 20, flagged by bit 0x80000.
     */
    private java.lang.String iosSuggestNotes_;
    /**
     * <code>optional string ios_suggest_notes = 20;</code>
     */
    @java.lang.Override
    public boolean hasIosSuggestNotes() {
      return ((bitField0_ & 0x00080000) == 0x00080000);
    }
    /**
     * <code>optional string ios_suggest_notes = 20;</code>
     */
    @java.lang.Override
    public java.lang.String getIosSuggestNotes() {
      return iosSuggestNotes_;
    }
    /**
     * <code>optional string ios_suggest_notes = 20;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIosSuggestNotesBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(iosSuggestNotes_);
    }
    /**
     * <code>optional string ios_suggest_notes = 20;</code>
     */
    private void setIosSuggestNotes(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00080000;
      iosSuggestNotes_ = value;
    }
    /**
     * <code>optional string ios_suggest_notes = 20;</code>
     */
    private void clearIosSuggestNotes() {
      bitField0_ = (bitField0_ & ~0x00080000);
      iosSuggestNotes_ = getDefaultInstance().getIosSuggestNotes();
    }
    /**
     * <code>optional string ios_suggest_notes = 20;</code>
     */
    private void setIosSuggestNotesBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00080000;
      iosSuggestNotes_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * 强制更新说明
     * </pre>
     *
     * <code>optional string android_force_notes = 21;</code>
     */
    public static final int ANDROID_FORCE_NOTES_FIELD_NUMBER = 21;
    /**
     * String field 21, flagged by bit 0x100000.
     */
    private java.lang.String androidForceNotes_;
    /**
     * <pre>
     * 强制更新说明
     * </pre>
     *
     * <code>optional string android_force_notes = 21;</code>
     */
    @java.lang.Override
    public boolean hasAndroidForceNotes() {
      return ((bitField0_ & 0x00100000) == 0x00100000);
    }
    /**
     * <pre>
     * 强制更新说明
     * </pre>
     *
     * <code>optional string android_force_notes = 21;</code>
     */
    @java.lang.Override
    public java.lang.String getAndroidForceNotes() {
      return androidForceNotes_;
    }
    /**
     * <pre>
     * 强制更新说明
     * </pre>
     *
     * <code>optional string android_force_notes = 21;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAndroidForceNotesBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(androidForceNotes_);
    }
    /**
     * <pre>
     * 强制更新说明
     * </pre>
     *
     * <code>optional string android_force_notes = 21;</code>
     */
    private void setAndroidForceNotes(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00100000;
      androidForceNotes_ = value;
    }
    /**
     * <pre>
     * 强制更新说明
     * </pre>
     *
     * <code>optional string android_force_notes = 21;</code>
     */
    private void clearAndroidForceNotes() {
      bitField0_ = (bitField0_ & ~0x00100000);
      androidForceNotes_ = getDefaultInstance().getAndroidForceNotes();
    }
    /**
     * <pre>
     * 强制更新说明
     * </pre>
     *
     * <code>optional string android_force_notes = 21;</code>
     */
    private void setAndroidForceNotesBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00100000;
      androidForceNotes_ = value.toStringUtf8();
    }

    /**
     * <code>optional string ios_force_notes = 22;</code>
     */
    public static final int IOS_FORCE_NOTES_FIELD_NUMBER = 22;
    /**
     * String field 22, flagged by bit 0x200000.
     */
    private java.lang.String iosForceNotes_;
    /**
     * <code>optional string ios_force_notes = 22;</code>
     */
    @java.lang.Override
    public boolean hasIosForceNotes() {
      return ((bitField0_ & 0x00200000) == 0x00200000);
    }
    /**
     * <code>optional string ios_force_notes = 22;</code>
     */
    @java.lang.Override
    public java.lang.String getIosForceNotes() {
      return iosForceNotes_;
    }
    /**
     * <code>optional string ios_force_notes = 22;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIosForceNotesBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(iosForceNotes_);
    }
    /**
     * <code>optional string ios_force_notes = 22;</code>
     */
    private void setIosForceNotes(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00200000;
      iosForceNotes_ = value;
    }
    /**
     * <code>optional string ios_force_notes = 22;</code>
     */
    private void clearIosForceNotes() {
      bitField0_ = (bitField0_ & ~0x00200000);
      iosForceNotes_ = getDefaultInstance().getIosForceNotes();
    }
    /**
     * <code>optional string ios_force_notes = 22;</code>
     */
    private void setIosForceNotesBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00200000;
      iosForceNotes_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * 网页登录
     * </pre>
     *
     * <code>optional string web_min_version = 23;</code>
     */
    public static final int WEB_MIN_VERSION_FIELD_NUMBER = 23;
    /**
     * String field 23, flagged by bit 0x400000.
     */
    private java.lang.String webMinVersion_;
    /**
     * <pre>
     * 网页登录
     * </pre>
     *
     * <code>optional string web_min_version = 23;</code>
     */
    @java.lang.Override
    public boolean hasWebMinVersion() {
      return ((bitField0_ & 0x00400000) == 0x00400000);
    }
    /**
     * <pre>
     * 网页登录
     * </pre>
     *
     * <code>optional string web_min_version = 23;</code>
     */
    @java.lang.Override
    public java.lang.String getWebMinVersion() {
      return webMinVersion_;
    }
    /**
     * <pre>
     * 网页登录
     * </pre>
     *
     * <code>optional string web_min_version = 23;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getWebMinVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(webMinVersion_);
    }
    /**
     * <pre>
     * 网页登录
     * </pre>
     *
     * <code>optional string web_min_version = 23;</code>
     */
    private void setWebMinVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00400000;
      webMinVersion_ = value;
    }
    /**
     * <pre>
     * 网页登录
     * </pre>
     *
     * <code>optional string web_min_version = 23;</code>
     */
    private void clearWebMinVersion() {
      bitField0_ = (bitField0_ & ~0x00400000);
      webMinVersion_ = getDefaultInstance().getWebMinVersion();
    }
    /**
     * <pre>
     * 网页登录
     * </pre>
     *
     * <code>optional string web_min_version = 23;</code>
     */
    private void setWebMinVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00400000;
      webMinVersion_ = value.toStringUtf8();
    }

    /**
     * <code>optional string web_max_version = 24;</code>
     */
    public static final int WEB_MAX_VERSION_FIELD_NUMBER = 24;
    /**
     * String field 24, flagged by bit 0x800000.
     */
    private java.lang.String webMaxVersion_;
    /**
     * <code>optional string web_max_version = 24;</code>
     */
    @java.lang.Override
    public boolean hasWebMaxVersion() {
      return ((bitField0_ & 0x00800000) == 0x00800000);
    }
    /**
     * <code>optional string web_max_version = 24;</code>
     */
    @java.lang.Override
    public java.lang.String getWebMaxVersion() {
      return webMaxVersion_;
    }
    /**
     * <code>optional string web_max_version = 24;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getWebMaxVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(webMaxVersion_);
    }
    /**
     * <code>optional string web_max_version = 24;</code>
     */
    private void setWebMaxVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00800000;
      webMaxVersion_ = value;
    }
    /**
     * <code>optional string web_max_version = 24;</code>
     */
    private void clearWebMaxVersion() {
      bitField0_ = (bitField0_ & ~0x00800000);
      webMaxVersion_ = getDefaultInstance().getWebMaxVersion();
    }
    /**
     * <code>optional string web_max_version = 24;</code>
     */
    private void setWebMaxVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00800000;
      webMaxVersion_ = value.toStringUtf8();
    }

    /**
     * <code>optional string web_suggest_version = 25;</code>
     */
    public static final int WEB_SUGGEST_VERSION_FIELD_NUMBER = 25;
    /**
     * String field 25, flagged by bit 0x1000000.
     */
    private java.lang.String webSuggestVersion_;
    /**
     * <code>optional string web_suggest_version = 25;</code>
     */
    @java.lang.Override
    public boolean hasWebSuggestVersion() {
      return ((bitField0_ & 0x01000000) == 0x01000000);
    }
    /**
     * <code>optional string web_suggest_version = 25;</code>
     */
    @java.lang.Override
    public java.lang.String getWebSuggestVersion() {
      return webSuggestVersion_;
    }
    /**
     * <code>optional string web_suggest_version = 25;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getWebSuggestVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(webSuggestVersion_);
    }
    /**
     * <code>optional string web_suggest_version = 25;</code>
     */
    private void setWebSuggestVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x01000000;
      webSuggestVersion_ = value;
    }
    /**
     * <code>optional string web_suggest_version = 25;</code>
     */
    private void clearWebSuggestVersion() {
      bitField0_ = (bitField0_ & ~0x01000000);
      webSuggestVersion_ = getDefaultInstance().getWebSuggestVersion();
    }
    /**
     * <code>optional string web_suggest_version = 25;</code>
     */
    private void setWebSuggestVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x01000000;
      webSuggestVersion_ = value.toStringUtf8();
    }

    /**
     * <code>optional string android_newest_version = 26;</code>
     */
    public static final int ANDROID_NEWEST_VERSION_FIELD_NUMBER = 26;
    /**
     * String field 26, flagged by bit 0x2000000.
     */
    private java.lang.String androidNewestVersion_;
    /**
     * <code>optional string android_newest_version = 26;</code>
     */
    @java.lang.Override
    public boolean hasAndroidNewestVersion() {
      return ((bitField0_ & 0x02000000) == 0x02000000);
    }
    /**
     * <code>optional string android_newest_version = 26;</code>
     */
    @java.lang.Override
    public java.lang.String getAndroidNewestVersion() {
      return androidNewestVersion_;
    }
    /**
     * <code>optional string android_newest_version = 26;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAndroidNewestVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(androidNewestVersion_);
    }
    /**
     * <code>optional string android_newest_version = 26;</code>
     */
    private void setAndroidNewestVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x02000000;
      androidNewestVersion_ = value;
    }
    /**
     * <code>optional string android_newest_version = 26;</code>
     */
    private void clearAndroidNewestVersion() {
      bitField0_ = (bitField0_ & ~0x02000000);
      androidNewestVersion_ = getDefaultInstance().getAndroidNewestVersion();
    }
    /**
     * <code>optional string android_newest_version = 26;</code>
     */
    private void setAndroidNewestVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x02000000;
      androidNewestVersion_ = value.toStringUtf8();
    }

    /**
     * <code>optional string ios_newest_version = 27;</code>
     */
    public static final int IOS_NEWEST_VERSION_FIELD_NUMBER = 27;
    /**
     * String field 27, flagged by bit 0x4000000.
     */
    private java.lang.String iosNewestVersion_;
    /**
     * <code>optional string ios_newest_version = 27;</code>
     */
    @java.lang.Override
    public boolean hasIosNewestVersion() {
      return ((bitField0_ & 0x04000000) == 0x04000000);
    }
    /**
     * <code>optional string ios_newest_version = 27;</code>
     */
    @java.lang.Override
    public java.lang.String getIosNewestVersion() {
      return iosNewestVersion_;
    }
    /**
     * <code>optional string ios_newest_version = 27;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIosNewestVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(iosNewestVersion_);
    }
    /**
     * <code>optional string ios_newest_version = 27;</code>
     */
    private void setIosNewestVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x04000000;
      iosNewestVersion_ = value;
    }
    /**
     * <code>optional string ios_newest_version = 27;</code>
     */
    private void clearIosNewestVersion() {
      bitField0_ = (bitField0_ & ~0x04000000);
      iosNewestVersion_ = getDefaultInstance().getIosNewestVersion();
    }
    /**
     * <code>optional string ios_newest_version = 27;</code>
     */
    private void setIosNewestVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x04000000;
      iosNewestVersion_ = value.toStringUtf8();
    }

    /**
     * <code>optional string android_newest_jump_url = 28;</code>
     */
    public static final int ANDROID_NEWEST_JUMP_URL_FIELD_NUMBER = 28;
    /**
     * String field 28, flagged by bit 0x8000000.
     */
    private java.lang.String androidNewestJumpUrl_;
    /**
     * <code>optional string android_newest_jump_url = 28;</code>
     */
    @java.lang.Override
    public boolean hasAndroidNewestJumpUrl() {
      return ((bitField0_ & 0x08000000) == 0x08000000);
    }
    /**
     * <code>optional string android_newest_jump_url = 28;</code>
     */
    @java.lang.Override
    public java.lang.String getAndroidNewestJumpUrl() {
      return androidNewestJumpUrl_;
    }
    /**
     * <code>optional string android_newest_jump_url = 28;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAndroidNewestJumpUrlBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(androidNewestJumpUrl_);
    }
    /**
     * <code>optional string android_newest_jump_url = 28;</code>
     */
    private void setAndroidNewestJumpUrl(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x08000000;
      androidNewestJumpUrl_ = value;
    }
    /**
     * <code>optional string android_newest_jump_url = 28;</code>
     */
    private void clearAndroidNewestJumpUrl() {
      bitField0_ = (bitField0_ & ~0x08000000);
      androidNewestJumpUrl_ = getDefaultInstance().getAndroidNewestJumpUrl();
    }
    /**
     * <code>optional string android_newest_jump_url = 28;</code>
     */
    private void setAndroidNewestJumpUrlBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x08000000;
      androidNewestJumpUrl_ = value.toStringUtf8();
    }

    /**
     * <code>optional string ios_newest_jump_url = 29;</code>
     */
    public static final int IOS_NEWEST_JUMP_URL_FIELD_NUMBER = 29;
    /**
     * String field 29, flagged by bit 0x10000000.
     */
    private java.lang.String iosNewestJumpUrl_;
    /**
     * <code>optional string ios_newest_jump_url = 29;</code>
     */
    @java.lang.Override
    public boolean hasIosNewestJumpUrl() {
      return ((bitField0_ & 0x10000000) == 0x10000000);
    }
    /**
     * <code>optional string ios_newest_jump_url = 29;</code>
     */
    @java.lang.Override
    public java.lang.String getIosNewestJumpUrl() {
      return iosNewestJumpUrl_;
    }
    /**
     * <code>optional string ios_newest_jump_url = 29;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIosNewestJumpUrlBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(iosNewestJumpUrl_);
    }
    /**
     * <code>optional string ios_newest_jump_url = 29;</code>
     */
    private void setIosNewestJumpUrl(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x10000000;
      iosNewestJumpUrl_ = value;
    }
    /**
     * <code>optional string ios_newest_jump_url = 29;</code>
     */
    private void clearIosNewestJumpUrl() {
      bitField0_ = (bitField0_ & ~0x10000000);
      iosNewestJumpUrl_ = getDefaultInstance().getIosNewestJumpUrl();
    }
    /**
     * <code>optional string ios_newest_jump_url = 29;</code>
     */
    private void setIosNewestJumpUrlBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x10000000;
      iosNewestJumpUrl_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_newest_notes = 30;</code>
     */
    public static final int ANDROID_NEWEST_NOTES_FIELD_NUMBER = 30;
    /**
     * String field 30, flagged by bit 0x20000000.
     */
    private java.lang.String androidNewestNotes_;
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_newest_notes = 30;</code>
     */
    @java.lang.Override
    public boolean hasAndroidNewestNotes() {
      return ((bitField0_ & 0x20000000) == 0x20000000);
    }
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_newest_notes = 30;</code>
     */
    @java.lang.Override
    public java.lang.String getAndroidNewestNotes() {
      return androidNewestNotes_;
    }
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_newest_notes = 30;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAndroidNewestNotesBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(androidNewestNotes_);
    }
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_newest_notes = 30;</code>
     */
    private void setAndroidNewestNotes(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x20000000;
      androidNewestNotes_ = value;
    }
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_newest_notes = 30;</code>
     */
    private void clearAndroidNewestNotes() {
      bitField0_ = (bitField0_ & ~0x20000000);
      androidNewestNotes_ = getDefaultInstance().getAndroidNewestNotes();
    }
    /**
     * <pre>
     * 更新说明
     * </pre>
     *
     * <code>optional string android_newest_notes = 30;</code>
     */
    private void setAndroidNewestNotesBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x20000000;
      androidNewestNotes_ = value.toStringUtf8();
    }

    /**
     * <code>optional string ios_newest_notes = 31;</code>
     */
    public static final int IOS_NEWEST_NOTES_FIELD_NUMBER = 31;
    /**
     * String field 31, flagged by bit 0x40000000, the highest bit below the sign bit.
     */
    private java.lang.String iosNewestNotes_;
    /**
     * <code>optional string ios_newest_notes = 31;</code>
     */
    @java.lang.Override
    public boolean hasIosNewestNotes() {
      return ((bitField0_ & 0x40000000) == 0x40000000);
    }
    /**
     * <code>optional string ios_newest_notes = 31;</code>
     */
    @java.lang.Override
    public java.lang.String getIosNewestNotes() {
      return iosNewestNotes_;
    }
    /**
     * <code>optional string ios_newest_notes = 31;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIosNewestNotesBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(iosNewestNotes_);
    }
    /**
     * <code>optional string ios_newest_notes = 31;</code>
     */
    private void setIosNewestNotes(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x40000000;
      iosNewestNotes_ = value;
    }
    /**
     * <code>optional string ios_newest_notes = 31;</code>
     */
    private void clearIosNewestNotes() {
      bitField0_ = (bitField0_ & ~0x40000000);
      iosNewestNotes_ = getDefaultInstance().getIosNewestNotes();
    }
    /**
     * <code>optional string ios_newest_notes = 31;</code>
     */
    private void setIosNewestNotesBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x40000000;
      iosNewestNotes_ = value.toStringUtf8();
    }

    /**
     * <code>optional int32 android_force_version_num = 32;</code>
     */
    public static final int ANDROID_FORCE_VERSION_NUM_FIELD_NUMBER = 32;
    /**
     * int32 field 32, flagged by 0x80000000, the sign bit of bitField0_.
     */
    private int androidForceVersionNum_;
    /**
     * <code>optional int32 android_force_version_num = 32;</code>
     */
    @java.lang.Override
    public boolean hasAndroidForceVersionNum() {
      // With the bit set, bitField0_ & 0x80000000 is a negative int equal to the constant itself,
      // so the comparison still holds despite the sign.
      return ((bitField0_ & 0x80000000) == 0x80000000);
    }
    /**
     * <code>optional int32 android_force_version_num = 32;</code>
     */
    @java.lang.Override
    public int getAndroidForceVersionNum() {
      return androidForceVersionNum_;
    }
    /**
     * <code>optional int32 android_force_version_num = 32;</code>
     */
    private void setAndroidForceVersionNum(int value) {
      bitField0_ |= 0x80000000;
      androidForceVersionNum_ = value;
    }
    /**
     * <code>optional int32 android_force_version_num = 32;</code>
     */
    private void clearAndroidForceVersionNum() {
      bitField0_ = (bitField0_ & ~0x80000000);
      androidForceVersionNum_ = 0;
    }

    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    public static final int ANDROID_FORCE_VERSION_LIST_FIELD_NUMBER = 33;
    /**
     * Repeated string field 33 with no presence bit; elements keep the order in which they were
     * added or read, and duplicates are kept.
     */
    private com.google.protobuf.Internal.ProtobufList<java.lang.String> androidForceVersionList_;
    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    @java.lang.Override
    public java.util.List<java.lang.String>
        getAndroidForceVersionListList() {
      // Returns the backing list itself; on a built message it is frozen, so changing it through
      // this reference fails.
      return androidForceVersionList_;
    }
    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    @java.lang.Override
    public int getAndroidForceVersionListCount() {
      return androidForceVersionList_.size();
    }
    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    @java.lang.Override
    public java.lang.String getAndroidForceVersionList(int index) {
      // Valid indexes run from 0 to the count minus one; others throw IndexOutOfBoundsException.
      return androidForceVersionList_.get(index);
    }
    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAndroidForceVersionListBytes(int index) {
      // Encodes the chosen element to UTF-8 at call time; a bad index throws before any encoding.
      return com.google.protobuf.ByteString.copyFromUtf8(
          androidForceVersionList_.get(index));
    }
    private void ensureAndroidForceVersionListIsMutable() {
      // Copies the list only when the current one cannot be changed, that is the shared empty list
      // or a frozen one; a list already modifiable is used as it is.
      if (!androidForceVersionList_.isModifiable()) {
        androidForceVersionList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(androidForceVersionList_);
       }
    }

    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    private void setAndroidForceVersionList(
        int index, java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureAndroidForceVersionListIsMutable();
      // Replaces an element that already exists; the index must be below the current count.
      androidForceVersionList_.set(index, value);
    }
    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    private void addAndroidForceVersionList(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureAndroidForceVersionListIsMutable();
      // Appends after copying if needed; empty strings are accepted and later written as
      // zero-length records.
      androidForceVersionList_.add(value);
    }
    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    private void addAllAndroidForceVersionList(
        java.lang.Iterable<java.lang.String> values) {
      ensureAndroidForceVersionListIsMutable();
      // Appends each value in iteration order after one mutability check.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, androidForceVersionList_);
    }
    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    private void clearAndroidForceVersionList() {
      // Replaces the list with the shared empty one instead of clearing in place, leaving any list
      // another instance shares untouched.
      androidForceVersionList_ = emptyProtobufList();
    }
    /**
     * <code>repeated string android_force_version_list = 33;</code>
     */
    private void addAndroidForceVersionListBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureAndroidForceVersionListIsMutable();
      // Decodes the bytes as UTF-8 and appends the resulting String; the list stores Strings only.
      androidForceVersionList_.add(value.toStringUtf8());
    }

    /**
     * <code>optional int32 ios_force_version_num = 34;</code>
     */
    public static final int IOS_FORCE_VERSION_NUM_FIELD_NUMBER = 34;
    /**
     * int32 field 34, the only field whose presence lives in bitField1_, at bit 0x1.
     */
    private int iosForceVersionNum_;
    /**
     * <code>optional int32 ios_force_version_num = 34;</code>
     */
    @java.lang.Override
    public boolean hasIosForceVersionNum() {
      // Tests bitField1_ rather than bitField0_, whose bit 0x1 belongs to login_type.
      return ((bitField1_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 ios_force_version_num = 34;</code>
     */
    @java.lang.Override
    public int getIosForceVersionNum() {
      return iosForceVersionNum_;
    }
    /**
     * <code>optional int32 ios_force_version_num = 34;</code>
     */
    private void setIosForceVersionNum(int value) {
      bitField1_ |= 0x00000001;
      iosForceVersionNum_ = value;
    }
    /**
     * <code>optional int32 ios_force_version_num = 34;</code>
     */
    private void clearIosForceVersionNum() {
      bitField1_ = (bitField1_ & ~0x00000001);
      // Clears bit 0x1 of bitField1_ and resets the value to 0.
      iosForceVersionNum_ = 0;
    }

    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    public static final int IOS_FORCE_VERSION_LIST_FIELD_NUMBER = 35;
    /**
     * Repeated string field 35, handled like field 33 but with its own list.
     */
    private com.google.protobuf.Internal.ProtobufList<java.lang.String> iosForceVersionList_;
    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    @java.lang.Override
    public java.util.List<java.lang.String>
        getIosForceVersionListList() {
      return iosForceVersionList_;
    }
    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    @java.lang.Override
    public int getIosForceVersionListCount() {
      return iosForceVersionList_.size();
    }
    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    @java.lang.Override
    public java.lang.String getIosForceVersionList(int index) {
      return iosForceVersionList_.get(index);
    }
    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIosForceVersionListBytes(int index) {
      return com.google.protobuf.ByteString.copyFromUtf8(
          iosForceVersionList_.get(index));
    }
    private void ensureIosForceVersionListIsMutable() {
      // Same copy-on-demand rule as for the field 33 list, applied to the field 35 list.
      if (!iosForceVersionList_.isModifiable()) {
        iosForceVersionList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(iosForceVersionList_);
       }
    }

    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    private void setIosForceVersionList(
        int index, java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureIosForceVersionListIsMutable();
      iosForceVersionList_.set(index, value);
    }
    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    private void addIosForceVersionList(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureIosForceVersionListIsMutable();
      iosForceVersionList_.add(value);
    }
    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    private void addAllIosForceVersionList(
        java.lang.Iterable<java.lang.String> values) {
      ensureIosForceVersionListIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, iosForceVersionList_);
    }
    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    private void clearIosForceVersionList() {
      // Swaps in the shared empty list, as clearAndroidForceVersionList does for field 33.
      iosForceVersionList_ = emptyProtobufList();
    }
    /**
     * <code>repeated string ios_force_version_list = 35;</code>
     */
    private void addIosForceVersionListBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureIosForceVersionListIsMutable();
      iosForceVersionList_.add(value.toStringUtf8());
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fields go out in ascending field-number order, each singular one only when its presence
      // bit is set; the repeated fields 33 and 35 are written in their numeric places, element by
      // element.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, loginType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Writes tag 16 (2 << 3 | 0) and then the raw ResEnvName number as a varint.
        output.writeEnum(2, runEnv_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // writeInt32 writes a negative value as a ten-byte varint, so a negative limit costs far
        // more than a small positive one.
        output.writeInt32(3, totalRegLimit_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, dayRegLimit_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // A bool is one varint byte, 0 or 1, after tag 40 (5 << 3 | 0).
        output.writeBool(5, onlyWhitelist_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, iosInAudit_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // Uses the getter, which returns the stored String directly; the string is encoded to
        // UTF-8 on the way out.
        output.writeString(7, getAuditVersion());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt32(8, iosJumpAuditEnv_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeString(9, getIosMinVersion());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeString(10, getAndroidMinVersion());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeString(11, getIosSuggestVersion());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeString(12, getAndroidSuggestVersion());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeString(13, getIosMaxVersion());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeString(14, getAndroidMaxVersion());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeString(15, getIosAfterUpdateVersion());
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        // The tag for field 16 is 130 (16 << 3 | 2), which takes two varint bytes; fields 16 to 35
        // all have two-byte tags.
        output.writeString(16, getAndroidAfterUpdateVersion());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.writeString(17, getIosJumpUrl());
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        output.writeString(18, getAndroidJumpUrl());
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        output.writeString(19, getAndroidSuggestNotes());
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        output.writeString(20, getIosSuggestNotes());
      }
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        output.writeString(21, getAndroidForceNotes());
      }
      if (((bitField0_ & 0x00200000) == 0x00200000)) {
        output.writeString(22, getIosForceNotes());
      }
      if (((bitField0_ & 0x00400000) == 0x00400000)) {
        output.writeString(23, getWebMinVersion());
      }
      if (((bitField0_ & 0x00800000) == 0x00800000)) {
        output.writeString(24, getWebMaxVersion());
      }
      if (((bitField0_ & 0x01000000) == 0x01000000)) {
        output.writeString(25, getWebSuggestVersion());
      }
      if (((bitField0_ & 0x02000000) == 0x02000000)) {
        output.writeString(26, getAndroidNewestVersion());
      }
      if (((bitField0_ & 0x04000000) == 0x04000000)) {
        output.writeString(27, getIosNewestVersion());
      }
      if (((bitField0_ & 0x08000000) == 0x08000000)) {
        output.writeString(28, getAndroidNewestJumpUrl());
      }
      if (((bitField0_ & 0x10000000) == 0x10000000)) {
        output.writeString(29, getIosNewestJumpUrl());
      }
      if (((bitField0_ & 0x20000000) == 0x20000000)) {
        output.writeString(30, getAndroidNewestNotes());
      }
      if (((bitField0_ & 0x40000000) == 0x40000000)) {
        output.writeString(31, getIosNewestNotes());
      }
      if (((bitField0_ & 0x80000000) == 0x80000000)) {
        // Field 32 uses tag 256 (32 << 3 | 0), two varint bytes.
        output.writeInt32(32, androidForceVersionNum_);
      }
      for (int i = 0; i < androidForceVersionList_.size(); i++) {
        // Each element becomes a separate field 33 record with tag 266; an empty list writes
        // nothing, while an empty string element still writes its tag and a zero length.
        output.writeString(33, androidForceVersionList_.get(i));
      }
      if (((bitField1_ & 0x00000001) == 0x00000001)) {
        // Presence for field 34 is read from bitField1_.
        output.writeInt32(34, iosForceVersionNum_);
      }
      for (int i = 0; i < iosForceVersionList_.size(); i++) {
        // Field 35 elements follow field 34, each as a record with tag 282 (35 << 3 | 2).
        output.writeString(35, iosForceVersionList_.get(i));
      }
      // Unknown fields kept from parsing, such as unrecognised enum numbers for fields 1 and 2,
      // are written last.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached total when present; -1 marks a total not yet computed.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Counts tag 8 plus the varint of the raw number; the unset number 4099 needs two varint
        // bytes, so 3 bytes in all.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, loginType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, runEnv_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // computeInt32Size gives 1 tag byte plus 1 to 5 bytes for non-negative values and 10 for
        // negatives; a limit of 1000 needs two value bytes, so 3 in total.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, totalRegLimit_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, dayRegLimit_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // A bool always costs two bytes here: the one-byte tag 40 and a single value byte.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(5, onlyWhitelist_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, iosInAudit_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // A string costs tag, length varint and UTF-8 bytes: a five-character ASCII audit_version
        // costs 1 + 1 + 5 = 7 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getAuditVersion());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(8, iosJumpAuditEnv_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(9, getIosMinVersion());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(10, getAndroidMinVersion());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(11, getIosSuggestVersion());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(12, getAndroidSuggestVersion());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(13, getIosMaxVersion());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(14, getAndroidMaxVersion());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        // Field 15's tag 122 still fits in one byte, so a ten-character ASCII value costs 1 + 1 +
        // 10 = 12 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(15, getIosAfterUpdateVersion());
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        // From field 16 on, the tag takes two bytes; the same ten-character value here costs 2 + 1
        // + 10 = 13.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(16, getAndroidAfterUpdateVersion());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(17, getIosJumpUrl());
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(18, getAndroidJumpUrl());
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(19, getAndroidSuggestNotes());
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(20, getIosSuggestNotes());
      }
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(21, getAndroidForceNotes());
      }
      if (((bitField0_ & 0x00200000) == 0x00200000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(22, getIosForceNotes());
      }
      if (((bitField0_ & 0x00400000) == 0x00400000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(23, getWebMinVersion());
      }
      if (((bitField0_ & 0x00800000) == 0x00800000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(24, getWebMaxVersion());
      }
      if (((bitField0_ & 0x01000000) == 0x01000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(25, getWebSuggestVersion());
      }
      if (((bitField0_ & 0x02000000) == 0x02000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(26, getAndroidNewestVersion());
      }
      if (((bitField0_ & 0x04000000) == 0x04000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(27, getIosNewestVersion());
      }
      if (((bitField0_ & 0x08000000) == 0x08000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(28, getAndroidNewestJumpUrl());
      }
      if (((bitField0_ & 0x10000000) == 0x10000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(29, getIosNewestJumpUrl());
      }
      if (((bitField0_ & 0x20000000) == 0x20000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(30, getAndroidNewestNotes());
      }
      if (((bitField0_ & 0x40000000) == 0x40000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(31, getIosNewestNotes());
      }
      if (((bitField0_ & 0x80000000) == 0x80000000)) {
        // Tag 256 takes two bytes, so the value 3 in field 32 costs 2 + 1 = 3 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(32, androidForceVersionNum_);
      }
      {
        // Element sizes are summed without tags first; the tags are added in bulk below.
        int dataSize = 0;
        for (int i = 0; i < androidForceVersionList_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(androidForceVersionList_.get(i));
        }
        size += dataSize;
        // Each field 33 tag is 266 (33 << 3 | 2), which needs two varint bytes, hence 2 per
        // element: two five-character ASCII elements give (1 + 5) * 2 + 2 * 2 = 16 bytes.
        size += 2 * getAndroidForceVersionListList().size();
      }
      if (((bitField1_ & 0x00000001) == 0x00000001)) {
        // Field 34's presence comes from bitField1_; its tag 272 also takes two bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(34, iosForceVersionNum_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < iosForceVersionList_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(iosForceVersionList_.get(i));
        }
        size += dataSize;
        // Field 35 tags are 282 (35 << 3 | 2), again two bytes each, hence 2 times the element
        // count.
        size += 2 * getIosForceVersionListList().size();
      }
      size += unknownFields.getSerializedSize();
      // Caches the total; LoginLimitConfList's writeMessage uses this number as each element's
      // length prefix.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole LoginLimitConf from bytes; as with the other messages, DEFAULT_INSTANCE
     * serves as the template and a fresh instance is filled.
     */
    public static solromex.LoginLimit.LoginLimitConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.LoginLimit.LoginLimitConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.LoginLimit.LoginLimitConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.LoginLimit.LoginLimitConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.LoginLimit.LoginLimitConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.LoginLimit.LoginLimitConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read for streams carrying several LoginLimitConf messages in a row.
     */
    public static solromex.LoginLimit.LoginLimitConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.LoginLimit.LoginLimitConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.LoginLimit.LoginLimitConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.LoginLimit.LoginLimitConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Takes over each field the prototype has set, with its presence bit, and appends the
     * prototype's list elements to the builder's empty lists.
     */
    public static Builder newBuilder(solromex.LoginLimit.LoginLimitConf prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.LoginLimitConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.LoginLimit.LoginLimitConf, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.LoginLimitConf)
        solromex.LoginLimit.LoginLimitConfOrBuilder {
      // Construct using solromex.LoginLimit.LoginLimitConf.newBuilder()
      private Builder() {
        // The working copy starts as the shared default; copyOnWrite makes a private copy before
        // the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 登录方式
       * </pre>
       *
       * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
       */
      @java.lang.Override
      public boolean hasLoginType() {
        return instance.hasLoginType();
      }
      /**
       * <pre>
       * 登录方式
       * </pre>
       *
       * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
       */
      @java.lang.Override
      public solromex.CommonConf.ResLoginType getLoginType() {
        // Reads through the working instance, so the RES_LOGIN_TYPE_QQ fallback applies here too.
        return instance.getLoginType();
      }
      /**
       * <pre>
       * 登录方式
       * </pre>
       *
       * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
       */
      public Builder setLoginType(solromex.CommonConf.ResLoginType value) {
        copyOnWrite();
        // The instance setter does the null check and sets bit 0x1 after copyOnWrite has given the
        // builder its own copy.
        instance.setLoginType(value);
        return this;
      }
      /**
       * <pre>
       * 登录方式
       * </pre>
       *
       * <code>optional .solromex.ResLoginType login_type = 1 [default = RES_LOGIN_TYPE_QQ];</code>
       */
      public Builder clearLoginType() {
        copyOnWrite();
        // Copies if needed, then drops bit 0x1 and restores the raw number 4099 on the working
        // copy.
        instance.clearLoginType();
        return this;
      }

      /**
       * <pre>
       * 环境
       * </pre>
       *
       * <code>optional .solromex.ResEnvName run_env = 2 [default = RES_ENV_NAME_ALL];</code>
       */
      @java.lang.Override
      public boolean hasRunEnv() {
        return instance.hasRunEnv();
      }
      /**
       * <pre>
       * 环境
       * </pre>
       *
       * <code>optional .solromex.ResEnvName run_env = 2 [default = RES_ENV_NAME_ALL];</code>
       */
      @java.lang.Override
      public solromex.CommonConf.ResEnvName getRunEnv() {
        // Reads through the instance, so an unset or unrecognised number yields RES_ENV_NAME_ALL.
        return instance.getRunEnv();
      }
      /**
       * <pre>
       * 环境
       * </pre>
       *
       * <code>optional .solromex.ResEnvName run_env = 2 [default = RES_ENV_NAME_ALL];</code>
       */
      public Builder setRunEnv(solromex.CommonConf.ResEnvName value) {
        copyOnWrite();
        // Stores the wire number of the given ResEnvName and sets bit 0x2 on the working copy.
        instance.setRunEnv(value);
        return this;
      }
      /**
       * <pre>
       * 环境
       * </pre>
       *
       * <code>optional .solromex.ResEnvName run_env = 2 [default = RES_ENV_NAME_ALL];</code>
       */
      public Builder clearRunEnv() {
        copyOnWrite();
        // Resets run_env on the working copy to raw 0 with its bit cleared.
        instance.clearRunEnv();
        return this;
      }

      /**
       * <pre>
       * 注册限制
       * </pre>
       *
       * <code>optional int32 total_reg_limit = 3;</code>
       */
      @java.lang.Override
      public boolean hasTotalRegLimit() {
        // Reflects bit 0x4 of the working copy, so it is true as soon as setTotalRegLimit has run.
        return instance.hasTotalRegLimit();
      }
      /**
       * <pre>
       * 注册限制
       * </pre>
       *
       * <code>optional int32 total_reg_limit = 3;</code>
       */
      @java.lang.Override
      public int getTotalRegLimit() {
        return instance.getTotalRegLimit();
      }
      /**
       * <pre>
       * 注册限制
       * </pre>
       *
       * <code>optional int32 total_reg_limit = 3;</code>
       */
      public Builder setTotalRegLimit(int value) {
        copyOnWrite();
        // Any int is accepted; no range check is made on the limit here.
        instance.setTotalRegLimit(value);
        return this;
      }
      /**
       * <pre>
       * 注册限制
       * </pre>
       *
       * <code>optional int32 total_reg_limit = 3;</code>
       */
      public Builder clearTotalRegLimit() {
        copyOnWrite();
        instance.clearTotalRegLimit();
        return this;
      }

      /**
       * <pre>
       * 注册限制
       * </pre>
       *
       * <code>optional int32 day_reg_limit = 4;</code>
       */
      @java.lang.Override
      public boolean hasDayRegLimit() {
        return instance.hasDayRegLimit();
      }
      /**
       * <pre>
       * 注册限制
       * </pre>
       *
       * <code>optional int32 day_reg_limit = 4;</code>
       */
      @java.lang.Override
      public int getDayRegLimit() {
        return instance.getDayRegLimit();
      }
      /**
       * <pre>
       * 注册限制
       * </pre>
       *
       * <code>optional int32 day_reg_limit = 4;</code>
       */
      public Builder setDayRegLimit(int value) {
        copyOnWrite();
        // Marks day_reg_limit present on the working copy; total_reg_limit is untouched.
        instance.setDayRegLimit(value);
        return this;
      }
      /**
       * <pre>
       * 注册限制
       * </pre>
       *
       * <code>optional int32 day_reg_limit = 4;</code>
       */
      public Builder clearDayRegLimit() {
        copyOnWrite();
        instance.clearDayRegLimit();
        return this;
      }

      /**
       * <pre>
       * 是否只允许白名单登陆
       * </pre>
       *
       * <code>optional bool only_whitelist = 5;</code>
       */
      @java.lang.Override
      public boolean hasOnlyWhitelist() {
        return instance.hasOnlyWhitelist();
      }
      /**
       * <pre>
       * 是否只允许白名单登陆
       * </pre>
       *
       * <code>optional bool only_whitelist = 5;</code>
       */
      @java.lang.Override
      public boolean getOnlyWhitelist() {
        return instance.getOnlyWhitelist();
      }
      /**
       * <pre>
       * 是否只允许白名单登陆
       * </pre>
       *
       * <code>optional bool only_whitelist = 5;</code>
       */
      public Builder setOnlyWhitelist(boolean value) {
        copyOnWrite();
        // Setting false still records presence, so the built message carries an explicit false.
        instance.setOnlyWhitelist(value);
        return this;
      }
      /**
       * <pre>
       * 是否只允许白名单登陆
       * </pre>
       *
       * <code>optional bool only_whitelist = 5;</code>
       */
      public Builder clearOnlyWhitelist() {
        copyOnWrite();
        instance.clearOnlyWhitelist();
        return this;
      }

      /**
       * <pre>
       * 是否审核中
       * </pre>
       *
       * <code>optional int32 ios_in_audit = 6;</code>
       */
      @java.lang.Override
      public boolean hasIosInAudit() {
        return instance.hasIosInAudit();
      }
      /**
       * <pre>
       * 是否审核中
       * </pre>
       *
       * <code>optional int32 ios_in_audit = 6;</code>
       */
      @java.lang.Override
      public int getIosInAudit() {
        return instance.getIosInAudit();
      }
      /**
       * <pre>
       * 是否审核中
       * </pre>
       *
       * <code>optional int32 ios_in_audit = 6;</code>
       */
      public Builder setIosInAudit(int value) {
        copyOnWrite();
        // The value is stored as given; the field is an int32, so values other than 0 and 1 are
        // kept too.
        instance.setIosInAudit(value);
        return this;
      }
      /**
       * <pre>
       * 是否审核中
       * </pre>
       *
       * <code>optional int32 ios_in_audit = 6;</code>
       */
      public Builder clearIosInAudit() {
        copyOnWrite();
        instance.clearIosInAudit();
        return this;
      }

      /**
       * <pre>
       * 审核的版本号
       * </pre>
       *
       * <code>optional string audit_version = 7;</code>
       */
      @java.lang.Override
      public boolean hasAuditVersion() {
        return instance.hasAuditVersion();
      }
      /**
       * <pre>
       * 审核的版本号
       * </pre>
       *
       * <code>optional string audit_version = 7;</code>
       */
      @java.lang.Override
      public java.lang.String getAuditVersion() {
        // Empty string when unset on the working copy.
        return instance.getAuditVersion();
      }
      /**
       * <pre>
       * 审核的版本号
       * </pre>
       *
       * <code>optional string audit_version = 7;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAuditVersionBytes() {
        return instance.getAuditVersionBytes();
      }
      /**
       * <pre>
       * 审核的版本号
       * </pre>
       *
       * <code>optional string audit_version = 7;</code>
       */
      public Builder setAuditVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setAuditVersion(value);
        return this;
      }
      /**
       * <pre>
       * 审核的版本号
       * </pre>
       *
       * <code>optional string audit_version = 7;</code>
       */
      public Builder clearAuditVersion() {
        copyOnWrite();
        instance.clearAuditVersion();
        return this;
      }
      /**
       * <pre>
       * 审核的版本号
       * </pre>
       *
       * <code>optional string audit_version = 7;</code>
       */
      public Builder setAuditVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // The byte form decodes as UTF-8 on the instance; the builder keeps only the String.
        instance.setAuditVersionBytes(value);
        return this;
      }

      /**
       * <pre>
       * 跳转的审核环境
       * </pre>
       *
       * <code>optional int32 ios_jump_audit_env = 8;</code>
       */
      @java.lang.Override
      public boolean hasIosJumpAuditEnv() {
        return instance.hasIosJumpAuditEnv();
      }
      /**
       * <pre>
       * 跳转的审核环境
       * </pre>
       *
       * <code>optional int32 ios_jump_audit_env = 8;</code>
       */
      @java.lang.Override
      public int getIosJumpAuditEnv() {
        return instance.getIosJumpAuditEnv();
      }
      /**
       * <pre>
       * 跳转的审核环境
       * </pre>
       *
       * <code>optional int32 ios_jump_audit_env = 8;</code>
       */
      public Builder setIosJumpAuditEnv(int value) {
        copyOnWrite();
        // Stores the value with bit 0x80 on the working copy.
        instance.setIosJumpAuditEnv(value);
        return this;
      }
      /**
       * <pre>
       * 跳转的审核环境
       * </pre>
       *
       * <code>optional int32 ios_jump_audit_env = 8;</code>
       */
      public Builder clearIosJumpAuditEnv() {
        copyOnWrite();
        instance.clearIosJumpAuditEnv();
        return this;
      }

      /**
       * <code>optional string ios_min_version = 9;</code>
       */
      @java.lang.Override
      public boolean hasIosMinVersion() {
        return instance.hasIosMinVersion();
      }
      /**
       * <code>optional string ios_min_version = 9;</code>
       */
      @java.lang.Override
      public java.lang.String getIosMinVersion() {
        return instance.getIosMinVersion();
      }
      /**
       * <code>optional string ios_min_version = 9;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIosMinVersionBytes() {
        return instance.getIosMinVersionBytes();
      }
      /**
       * <code>optional string ios_min_version = 9;</code>
       */
      public Builder setIosMinVersion(
          java.lang.String value) {
        copyOnWrite();
        // The instance setter refuses null and sets bit 0x100.
        instance.setIosMinVersion(value);
        return this;
      }
      /**
       * <code>optional string ios_min_version = 9;</code>
       */
      public Builder clearIosMinVersion() {
        copyOnWrite();
        instance.clearIosMinVersion();
        return this;
      }
      /**
       * <code>optional string ios_min_version = 9;</code>
       */
      public Builder setIosMinVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Decodes the bytes as UTF-8 on the working copy and sets the same bit as
        // setIosMinVersion, so the later of the two calls wins.
        instance.setIosMinVersionBytes(value);
        return this;
      }

      /**
       * <pre>
       * 版本限制
       * </pre>
       *
       * <code>optional string android_min_version = 10;</code>
       */
      @java.lang.Override
      public boolean hasAndroidMinVersion() {
        return instance.hasAndroidMinVersion();
      }
      /**
       * <pre>
       * 版本限制
       * </pre>
       *
       * <code>optional string android_min_version = 10;</code>
       */
      @java.lang.Override
      public java.lang.String getAndroidMinVersion() {
        return instance.getAndroidMinVersion();
      }
      /**
       * <pre>
       * 版本限制
       * </pre>
       *
       * <code>optional string android_min_version = 10;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAndroidMinVersionBytes() {
        return instance.getAndroidMinVersionBytes();
      }
      /**
       * <pre>
       * 版本限制
       * </pre>
       *
       * <code>optional string android_min_version = 10;</code>
       */
      public Builder setAndroidMinVersion(
          java.lang.String value) {
        copyOnWrite();
        // A null value throws after the copy, leaving field 10 and its bit unchanged.
        instance.setAndroidMinVersion(value);
        return this;
      }
      /**
       * <pre>
       * 版本限制
       * </pre>
       *
       * <code>optional string android_min_version = 10;</code>
       */
      public Builder clearAndroidMinVersion() {
        copyOnWrite();
        instance.clearAndroidMinVersion();
        return this;
      }
      /**
       * <pre>
       * 版本限制
       * </pre>
       *
       * <code>optional string android_min_version = 10;</code>
       */
      public Builder setAndroidMinVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAndroidMinVersionBytes(value);
        return this;
      }

      /**
       * <pre>
       * 建议版本号
       * </pre>
       *
       * <code>optional string ios_suggest_version = 11;</code>
       */
      @java.lang.Override
      public boolean hasIosSuggestVersion() {
        return instance.hasIosSuggestVersion();
      }
      /**
       * <pre>
       * 建议版本号
       * </pre>
       *
       * <code>optional string ios_suggest_version = 11;</code>
       */
      @java.lang.Override
      public java.lang.String getIosSuggestVersion() {
        return instance.getIosSuggestVersion();
      }
      /**
       * <pre>
       * 建议版本号
       * </pre>
       *
       * <code>optional string ios_suggest_version = 11;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIosSuggestVersionBytes() {
        return instance.getIosSuggestVersionBytes();
      }
      /**
       * <pre>
       * 建议版本号
       * </pre>
       *
       * <code>optional string ios_suggest_version = 11;</code>
       */
      public Builder setIosSuggestVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setIosSuggestVersion(value);
        return this;
      }
      /**
       * <pre>
       * 建议版本号
       * </pre>
       *
       * <code>optional string ios_suggest_version = 11;</code>
       */
      public Builder clearIosSuggestVersion() {
        copyOnWrite();
        // Clears only the working copy; messages built earlier keep their value.
        instance.clearIosSuggestVersion();
        return this;
      }
      /**
       * <pre>
       * 建议版本号
       * </pre>
       *
       * <code>optional string ios_suggest_version = 11;</code>
       */
      public Builder setIosSuggestVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIosSuggestVersionBytes(value);
        return this;
      }

      /**
       * <code>optional string android_suggest_version = 12;</code>
       */
      @java.lang.Override
      public boolean hasAndroidSuggestVersion() {
        return instance.hasAndroidSuggestVersion();
      }
      /**
       * <code>optional string android_suggest_version = 12;</code>
       */
      @java.lang.Override
      public java.lang.String getAndroidSuggestVersion() {
        return instance.getAndroidSuggestVersion();
      }
      /**
       * <code>optional string android_suggest_version = 12;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAndroidSuggestVersionBytes() {
        return instance.getAndroidSuggestVersionBytes();
      }
      /**
       * <code>optional string android_suggest_version = 12;</code>
       */
      public Builder setAndroidSuggestVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setAndroidSuggestVersion(value);
        return this;
      }
      /**
       * <code>optional string android_suggest_version = 12;</code>
       */
      public Builder clearAndroidSuggestVersion() {
        copyOnWrite();
        instance.clearAndroidSuggestVersion();
        return this;
      }
      /**
       * <code>optional string android_suggest_version = 12;</code>
       */
      public Builder setAndroidSuggestVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAndroidSuggestVersionBytes(value);
        return this;
      }

      /**
       * <pre>
       * 最高版本
       * </pre>
       *
       * <code>optional string ios_max_version = 13;</code>
       */
      @java.lang.Override
      public boolean hasIosMaxVersion() {
        return instance.hasIosMaxVersion();
      }
      /**
       * <pre>
       * 最高版本
       * </pre>
       *
       * <code>optional string ios_max_version = 13;</code>
       */
      @java.lang.Override
      public java.lang.String getIosMaxVersion() {
        return instance.getIosMaxVersion();
      }
      /**
       * <pre>
       * 最高版本
       * </pre>
       *
       * <code>optional string ios_max_version = 13;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIosMaxVersionBytes() {
        return instance.getIosMaxVersionBytes();
      }
      /**
       * <pre>
       * 最高版本
       * </pre>
       *
       * <code>optional string ios_max_version = 13;</code>
       */
      public Builder setIosMaxVersion(
          java.lang.String value) {
        copyOnWrite();
        // Sets field 13 on the working copy; its counterpart clearIosMaxVersion removes both value
        // and bit.
        instance.setIosMaxVersion(value);
        return this;
      }
      /**
       * <pre>
       * 最高版本
       * </pre>
       *
       * <code>optional string ios_max_version = 13;</code>
       */
      public Builder clearIosMaxVersion() {
        copyOnWrite();
        instance.clearIosMaxVersion();
        return this;
      }
      /**
       * <pre>
       * 最高版本
       * </pre>
       *
       * <code>optional string ios_max_version = 13;</code>
       */
      public Builder setIosMaxVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIosMaxVersionBytes(value);
        return this;
      }

      /**
       * <code>optional string android_max_version = 14;</code>
       */
      @java.lang.Override
      public boolean hasAndroidMaxVersion() {
        return instance.hasAndroidMaxVersion();
      }
      /**
       * <code>optional string android_max_version = 14;</code>
       */
      @java.lang.Override
      public java.lang.String getAndroidMaxVersion() {
        return instance.getAndroidMaxVersion();
      }
      /**
       * <code>optional string android_max_version = 14;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAndroidMaxVersionBytes() {
        return instance.getAndroidMaxVersionBytes();
      }
      /**
       * <code>optional string android_max_version = 14;</code>
       */
      public Builder setAndroidMaxVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setAndroidMaxVersion(value);
        return this;
      }
      /**
       * <code>optional string android_max_version = 14;</code>
       */
      public Builder clearAndroidMaxVersion() {
        copyOnWrite();
        instance.clearAndroidMaxVersion();
        return this;
      }
      /**
       * <code>optional string android_max_version = 14;</code>
       */
      public Builder setAndroidMaxVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAndroidMaxVersionBytes(value);
        return this;
      }

      /**
       * <pre>
       * 更新后版本
       * </pre>
       *
       * <code>optional string ios_after_update_version = 15;</code>
       */
      @java.lang.Override
      public boolean hasIosAfterUpdateVersion() {
        return instance.hasIosAfterUpdateVersion();
      }
      /**
       * <pre>
       * 更新后版本
       * </pre>
       *
       * <code>optional string ios_after_update_version = 15;</code>
       */
      @java.lang.Override
      public java.lang.String getIosAfterUpdateVersion() {
        return instance.getIosAfterUpdateVersion();
      }
      /**
       * <pre>
       * 更新后版本
       * </pre>
       *
       * <code>optional string ios_after_update_version = 15;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIosAfterUpdateVersionBytes() {
        return instance.getIosAfterUpdateVersionBytes();
      }
      /**
       * <pre>
       * 更新后版本
       * </pre>
       *
       * <code>optional string ios_after_update_version = 15;</code>
       */
      public Builder setIosAfterUpdateVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setIosAfterUpdateVersion(value);
        return this;
      }
      /**
       * <pre>
       * 更新后版本
       * </pre>
       *
       * <code>optional string ios_after_update_version = 15;</code>
       */
      public Builder clearIosAfterUpdateVersion() {
        copyOnWrite();
        instance.clearIosAfterUpdateVersion();
        return this;
      }
      /**
       * <pre>
       * 更新后版本
       * </pre>
       *
       * <code>optional string ios_after_update_version = 15;</code>
       */
      public Builder setIosAfterUpdateVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIosAfterUpdateVersionBytes(value);
        return this;
      }

      /**
       * <code>optional string android_after_update_version = 16;</code>
       */
      @java.lang.Override
      public boolean hasAndroidAfterUpdateVersion() {
        return instance.hasAndroidAfterUpdateVersion();
      }
      /**
       * <code>optional string android_after_update_version = 16;</code>
       */
      @java.lang.Override
      public java.lang.String getAndroidAfterUpdateVersion() {
        return instance.getAndroidAfterUpdateVersion();
      }
      /**
       * <code>optional string android_after_update_version = 16;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAndroidAfterUpdateVersionBytes() {
        return instance.getAndroidAfterUpdateVersionBytes();
      }
      /**
       * <code>optional string android_after_update_version = 16;</code>
       */
      public Builder setAndroidAfterUpdateVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setAndroidAfterUpdateVersion(value);
        return this;
      }
      /**
       * <code>optional string android_after_update_version = 16;</code>
       */
      public Builder clearAndroidAfterUpdateVersion() {
        copyOnWrite();
        // Restores the empty string and drops bit 0x8000 on the working copy.
        instance.clearAndroidAfterUpdateVersion();
        return this;
      }
      /**
       * <code>optional string android_after_update_version = 16;</code>
       */
      public Builder setAndroidAfterUpdateVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAndroidAfterUpdateVersionBytes(value);
        return this;
      }

      /**
       * <pre>
       * 跳转时重定向url
       * </pre>
       *
       * <code>optional string ios_jump_url = 17;</code>
       */
      @java.lang.Override
      public boolean hasIosJumpUrl() {
        return instance.hasIosJumpUrl();
      }
      /**
       * <pre>
       * 跳转时重定向url
       * </pre>
       *
       * <code>optional string ios_jump_url = 17;</code>
       */
      @java.lang.Override
      public java.lang.String getIosJumpUrl() {
        return instance.getIosJumpUrl();
      }
      /**
       * <pre>
       * 跳转时重定向url
       * </pre>
       *
       * <code>optional string ios_jump_url = 17;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIosJumpUrlBytes() {
        return instance.getIosJumpUrlBytes();
      }
      /**
       * <pre>
       * 跳转时重定向url
       * </pre>
       *
       * <code>optional string ios_jump_url = 17;</code>
       */
      public Builder setIosJumpUrl(
          java.lang.String value) {
        copyOnWrite();
        // Field 17 is set on the working copy with bit 0x10000; no format check is applied to the
        // string.
        instance.setIosJumpUrl(value);
        return this;
      }
      /**
       * <pre>
       * 跳转时重定向url
       * </pre>
       *
       * <code>optional string ios_jump_url = 17;</code>
       */
      public Builder clearIosJumpUrl() {
        copyOnWrite();
        instance.clearIosJumpUrl();
        return this;
      }
      /**
       * <pre>
       * 跳转时重定向url
       * </pre>
       *
       * <code>optional string ios_jump_url = 17;</code>
       */
      public Builder setIosJumpUrlBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIosJumpUrlBytes(value);
        return this;
      }

      /**
       * <code>optional string android_jump_url = 18;</code>
       */
      @java.lang.Override
      public boolean hasAndroidJumpUrl() {
        return instance.hasAndroidJumpUrl();
      }
      /**
       * <code>optional string android_jump_url = 18;</code>
       */
      @java.lang.Override
      public java.lang.String getAndroidJumpUrl() {
        return instance.getAndroidJumpUrl();
      }
      /**
       * <code>optional string android_jump_url = 18;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAndroidJumpUrlBytes() {
        return instance.getAndroidJumpUrlBytes();
      }
      /**
       * <code>optional string android_jump_url = 18;</code>
       */
      public Builder setAndroidJumpUrl(
          java.lang.String value) {
        copyOnWrite();
        instance.setAndroidJumpUrl(value);
        return this;
      }
      /**
       * <code>optional string android_jump_url = 18;</code>
       */
      public Builder clearAndroidJumpUrl() {
        copyOnWrite();
        instance.clearAndroidJumpUrl();
        return this;
      }
      /**
       * <code>optional string android_jump_url = 18;</code>
       */
      public Builder setAndroidJumpUrlBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAndroidJumpUrlBytes(value);
        return this;
      }

      /**
       * <pre>
       * 更新说明
       * </pre>
       *
       * <code>optional string android_suggest_notes = 19;</code>
       */
      @java.lang.Override
      public boolean hasAndroidSuggestNotes() {
        return instance.hasAndroidSuggestNotes();
      }
      /**
       * <pre>
       * 更新说明
       * </pre>
       *
       * <code>optional string android_suggest_notes = 19;</code>
       */
      @java.lang.Override
      public java.lang.String getAndroidSuggestNotes() {
        return instance.getAndroidSuggestNotes();
      }
      /**
       * <pre>
       * 更新说明
       * </pre>
       *
       * <code>optional string android_suggest_notes = 19;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAndroidSuggestNotesBytes() {
        return instance.getAndroidSuggestNotesBytes();
      }
      /**
       * <pre>
       * 更新说明
       * </pre>
       *
       * <code>optional string android_suggest_notes = 19;</code>
       */
      public Builder setAndroidSuggestNotes(
          java.lang.String value) {
        copyOnWrite();
        instance.setAndroidSuggestNotes(value);
        return this;
      }
      /**
       * <pre>
       * 更新说明
       * </pre>
       *
       * <code>optional string android_suggest_notes = 19;</code>
       */
      public Builder clearAndroidSuggestNotes() {
        copyOnWrite();
        instance.clearAndroidSuggestNotes();
        return this;
      }
      /**
       * <pre>
       * 更新说明
       * </pre>
       *
       * <code>optional string android_suggest_notes = 19;</code>
       */
      public Builder setAndroidSuggestNotesBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAndroidSuggestNotesBytes(value);
        return this;
      }

      /**
       * <code>optional string ios_suggest_notes = 20;</code>
       */
      @java.lang.Override
      public boolean hasIosSuggestNotes() {
        return instance.hasIosSuggestNotes();
      }
      /**
       * <code>optional string ios_suggest_notes = 20;</code>
       */
      @java.lang.Override
      public java.lang.String getIosSuggestNotes() {
        return instance.getIosSuggestNotes();
      }
      /**
       * <code>optional string ios_suggest_notes = 20;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIosSuggestNotesBytes() {
        return instance.getIosSuggestNotesBytes();
      }
      /**
       * <code>optional string ios_suggest_notes = 20;</code>
       */
      public Builder setIosSuggestNotes(
          java.lang.String value) {
        copyOnWrite();
        instance.setIosSuggestNotes(value);
        return this;
      }
      /**
       * <code>optional string ios_suggest_notes = 20;</code>
       */
      public Builder clearIosSuggestNotes() {
        copyOnWrite();
        instance.clearIosSuggestNotes();
        return this;
      }
      /**
       * <code>optional string ios_suggest_notes = 20;</code>
       */
      public Builder setIosSuggestNotesBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIosSuggestNotesBytes(value);
        return this;
      }

      /**
       * <pre>
       * 强制更新说明
       * </pre>
       *
       * <code>optional string android_force_notes = 21;</code>
       */
      @java.lang.Override
      public boolean hasAndroidForceNotes() {
        return instance.hasAndroidForceNotes();
      }
      /**
       * <pre>
       * 强制更新说明
       * </pre>
       *
       * <code>optional string android_force_notes = 21;</code>
       */
      @java.lang.Override
      public java.lang.String getAndroidForceNotes() {
        return instance.getAndroidForceNotes();
      }
      /**
       * <pre>
       * 强制更新说明
       * </pre>
       *
       * <code>optional string android_force_notes = 21;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAndroidForceNotesBytes() {
        return instance.getAndroidForceNotesBytes();
      }
      /**
       * <pre>
       * 强制更新说明
       * </pre>
       *
       * <code>optional string android_force_notes = 21;</code>
       */
      public Builder setAndroidForceNotes(
          java.lang.String value) {
        copyOnWrite();
        instance.setAndroidForceNotes(value);
        return this;
      }
      /**
       * <pre>
       * 强制更新说明
       * </pre>
       *
       * <code>optional string android_force_notes = 21;</code>
       */
      public Builder clearAndroidForceNotes() {
        copyOnWrite();
        instance.clearAndroidForceNotes();
        return this;
      }
      /**
       * <pre>
       * 强制更新说明
       * </pre>
       *
       * <code>optional string android_force_notes = 21;</code>
       */
      public Builder setAndroidForceNotesBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAndroidForceNotesBytes(value);
        return this;
      }

      /**
       * <code>optional string ios_force_notes = 22;</code>
       */
      @java.lang.Override
      public boolean hasIosForceNotes() {
        return instance.hasIosForceNotes();
      }
      /**
       * <code>optional string ios_force_notes = 22;</code>
       */
      @java.lang.Override
      public java.lang.String getIosForceNotes() {
        return instance.getIosForceNotes();
      }
      /**
       * <code>optional string ios_force_notes = 22;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIosForceNotesBytes() {
        return instance.getIosForceNotesBytes();
      }
      /**
       * <code>optional string ios_force_notes = 22;</code>
       */
      public Builder setIosForceNotes(
          java.lang.String value) {
        copyOnWrite();
        instance.setIosForceNotes(value);
        return this;
      }
      /**
       * <code>optional string ios_force_notes = 22;</code>
       */
      public Builder clearIosForceNotes() {
        copyOnWrite();
        instance.clearIosForceNotes();
        return this;
      }
      /**
       * <code>optional string ios_force_notes = 22;</code>
       */
      public Builder setIosForceNotesBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIosForceNotesBytes(value);
        return this;
      }

      /**
       * <pre>
       * 网页登录
       * </pre>
       *
       * <code>optional string web_min_version = 23;</code>
       */
      @java.lang.Override
      public boolean hasWebMinVersion() {
        return instance.hasWebMinVersion();
      }
      /**
       * <pre>
       * 网页登录
       * </pre>
       *
       * <code>optional string web_min_version = 23;</code>
       */
      @java.lang.Override
      public java.lang.String getWebMinVersion() {
        return instance.getWebMinVersion();
      }
      /**
       * <pre>
       * 网页登录
       * </pre>
       *
       * <code>optional string web_min_version = 23;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getWebMinVersionBytes() {
        return instance.getWebMinVersionBytes();
      }
      /**
       * <pre>
       * 网页登录
       * </pre>
       *
       * <code>optional string web_min_version = 23;</code>
       */
      public Builder setWebMinVersion(
          java.lang.String value) {
        copyOnWrite();
        // Sets field 23, flagged by bit 0x400000, independently of the iOS and Android version
        // fields.
        instance.setWebMinVersion(value);
        return this;
      }
      /**
       * <pre>
       * 网页登录
       * </pre>
       *
       * <code>optional string web_min_version = 23;</code>
       */
      public Builder clearWebMinVersion() {
        copyOnWrite();
        instance.clearWebMinVersion();
        return this;
      }
      /**
       * <pre>
       * 网页登录
       * </pre>
       *
       * <code>optional string web_min_version = 23;</code>
       */
      public Builder setWebMinVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setWebMinVersionBytes(value);
        return this;
      }

      /**
       * <code>optional string web_max_version = 24;</code>
       */
      @java.lang.Override
      public boolean hasWebMaxVersion() {
        return instance.hasWebMaxVersion();
      }
      /**
       * <code>optional string web_max_version = 24;</code>
       */
      @java.lang.Override
      public java.lang.String getWebMaxVersion() {
        return instance.getWebMaxVersion();
      }
      /**
       * <code>optional string web_max_version = 24;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getWebMaxVersionBytes() {
        return instance.getWebMaxVersionBytes();
      }
      /**
       * <code>optional string web_max_version = 24;</code>
       */
      public Builder setWebMaxVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setWebMaxVersion(value);
        return this;
      }
      /**
       * <code>optional string web_max_version = 24;</code>
       */
      public Builder clearWebMaxVersion() {
        copyOnWrite();
        instance.clearWebMaxVersion();
        return this;
      }
      /**
       * <code>optional string web_max_version = 24;</code>
       */
      public Builder setWebMaxVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setWebMaxVersionBytes(value);
        return this;
      }

      /**
       * <code>optional string web_suggest_version = 25;</code>
       */
      @java.lang.Override
      public boolean hasWebSuggestVersion() {
        return instance.hasWebSuggestVersion();
      }
      /**
       * <code>optional string web_suggest_version = 25;</code>
       */
      @java.lang.Override
      public java.lang.String getWebSuggestVersion() {
        return instance.getWebSuggestVersion();
      }
      /**
       * <code>optional string web_suggest_version = 25;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getWebSuggestVersionBytes() {
        return instance.getWebSuggestVersionBytes();
      }
      /**
       * <code>optional string web_suggest_version = 25;</code>
       */
      public Builder setWebSuggestVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setWebSuggestVersion(value);
        return this;
      }
      /**
       * <code>optional string web_suggest_version = 25;</code>
       */
      public Builder clearWebSuggestVersion() {
        copyOnWrite();
        instance.clearWebSuggestVersion();
        return this;
      }
      /**
       * <code>optional string web_suggest_version = 25;</code>
       */
      public Builder setWebSuggestVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setWebSuggestVersionBytes(value);
        return this;
      }

      /**
       * <code>optional string android_newest_version = 26;</code>
       */
      @java.lang.Override
      public boolean hasAndroidNewestVersion() {
        return instance.hasAndroidNewestVersion();
      }
      /**
       * <code>optional string android_newest_version = 26;</code>
       */
      @java.lang.Override
      public java.lang.String getAndroidNewestVersion() {
        return instance.getAndroidNewestVersion();
      }
      /**
       * <code>optional string android_newest_version = 26;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAndroidNewestVersionBytes() {
        return instance.getAndroidNewestVersionBytes();
      }
      /**
       * <code>optional string android_newest_version = 26;</code>
       */
      public Builder setAndroidNewestVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setAndroidNewestVersion(value);
        return this;
      }
      /**
       * <code>optional string android_newest_version = 26;</code>
       */
      public Builder clearAndroidNewestVersion() {
        copyOnWrite();
        instance.clearAndroidNewestVersion();
        return this;
      }
      /**
       * <code>optional string android_newest_version = 26;</code>
       */
      public Builder setAndroidNewestVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAndroidNewestVersionBytes(value);
        return this;
      }

      /**
       * <code>optional string ios_newest_version = 27;</code>
       */
      @java.lang.Override
      public boolean hasIosNewestVersion() {
        return instance.hasIosNewestVersion();
      }
      /**
       * <code>optional string ios_newest_version = 27;</code>
       */
      @java.lang.Override
      public java.lang.String getIosNewestVersion() {
        return instance.getIosNewestVersion();
      }
      /**
       * <code>optional string ios_newest_version = 27;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIosNewestVersionBytes() {
        return instance.getIosNewestVersionBytes();
      }
      /**
       * <code>optional string ios_newest_version = 27;</code>
       */
      public Builder setIosNewestVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setIosNewestVersion(value);
        return this;
      }
      /**
       * <code>optional string ios_newest_version = 27;</code>
       */
      public Builder clearIosNewestVersion() {
        copyOnWrite();
        instance.clearIosNewestVersion();
        return this;
      }
      /**
       * <code>optional string ios_newest_version = 27;</code>
       */
      public Builder setIosNewestVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIosNewestVersionBytes(value);
        return this;
      }

      /**
       * <code>optional string android_newest_jump_url = 28;</code>
       */
      @java.lang.Override
      public boolean hasAndroidNewestJumpUrl() {
        return instance.hasAndroidNewestJumpUrl();
      }
      /**
       * <code>optional string android_newest_jump_url = 28;</code>
       */
      @java.lang.Override
      public java.lang.String getAndroidNewestJumpUrl() {
        return instance.getAndroidNewestJumpUrl();
      }
      /**
       * <code>optional string android_newest_jump_url = 28;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAndroidNewestJumpUrlBytes() {
        return instance.getAndroidNewestJumpUrlBytes();
      }
      /**
       * <code>optional string android_newest_jump_url = 28;</code>
       */
      public Builder setAndroidNewestJumpUrl(
          java.lang.String value) {
        copyOnWrite();
        instance.setAndroidNewestJumpUrl(value);
        return this;
      }
      /**
       * <code>optional string android_newest_jump_url = 28;</code>
       */
      public Builder clearAndroidNewestJumpUrl() {
        copyOnWrite();
        instance.clearAndroidNewestJumpUrl();
        return this;
      }
      /**
       * <code>optional string android_newest_jump_url = 28;</code>
       */
      public Builder setAndroidNewestJumpUrlBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAndroidNewestJumpUrlBytes(value);
        return this;
      }

      /**
       * <code>optional string ios_newest_jump_url = 29;</code>
       */
      @java.lang.Override
      public boolean hasIosNewestJumpUrl() {
        return instance.hasIosNewestJumpUrl();
      }
      /**
       * <code>optional string ios_newest_jump_url = 29;</code>
       */
      @java.lang.Override
      public java.lang.String getIosNewestJumpUrl() {
        return instance.getIosNewestJumpUrl();
      }
      /**
       * <code>optional string ios_newest_jump_url = 29;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIosNewestJumpUrlBytes() {
        return instance.getIosNewestJumpUrlBytes();
      }
      /**
       * <code>optional string ios_newest_jump_url = 29;</code>
       */
      public Builder setIosNewestJumpUrl(
          java.lang.String value) {
        copyOnWrite();
        // Sets field 29 on the working copy with bit 0x10000000.
        instance.setIosNewestJumpUrl(value);
        return this;
      }
      /**
       * <code>optional string ios_newest_jump_url = 29;</code>
       */
      public Builder clearIosNewestJumpUrl() {
        copyOnWrite();
        instance.clearIosNewestJumpUrl();
        return this;
      }
      /**
       * <code>optional string ios_newest_jump_url = 29;</code>
       */
      public Builder setIosNewestJumpUrlBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIosNewestJumpUrlBytes(value);
        return this;
      }

      /**
       * <pre>
       * 更新说明
       * </pre>
       *
       * <code>optional string android_newest_notes = 30;</code>
       */
      @java.lang.Override
      public boolean hasAndroidNewestNotes() {
        return instance.hasAndroidNewestNotes();
      }
      /**
       * <pre>
       * 更新说明
       * </pre>
       *
       * <code>optional string android_newest_notes = 30;</code>
       */
      @java.lang.Override
      public java.lang.String getAndroidNewestNotes() {
        return instance.getAndroidNewestNotes();
      }
      /**
       * <pre>
       * 更新说明
       * </pre>
       *
       * <code>optional string android_newest_notes = 30;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAndroidNewestNotesBytes() {
        return instance.getAndroidNewestNotesBytes();
      }
      /**
       * <pre>
       * 更新说明
       * </pre>
       *
       * <code>optional string android_newest_notes = 30;</code>
       */
      public Builder setAndroidNewestNotes(
          java.lang.String value) {
        copyOnWrite();
        instance.setAndroidNewestNotes(value);
        return this;
      }
      /**
       * <pre>
       * 更新说明
       * </pre>
       *
       * <code>optional string android_newest_notes = 30;</code>
       */
      public Builder clearAndroidNewestNotes() {
        copyOnWrite();
        instance.clearAndroidNewestNotes();
        return this;
      }
      /**
       * <pre>
       * 更新说明
       * </pre>
       *
       * <code>optional string android_newest_notes = 30;</code>
       */
      public Builder setAndroidNewestNotesBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAndroidNewestNotesBytes(value);
        return this;
      }

      /**
       * <code>optional string ios_newest_notes = 31;</code>
       */
      @java.lang.Override
      public boolean hasIosNewestNotes() {
        return instance.hasIosNewestNotes();
      }
      /**
       * <code>optional string ios_newest_notes = 31;</code>
       */
      @java.lang.Override
      public java.lang.String getIosNewestNotes() {
        return instance.getIosNewestNotes();
      }
      /**
       * <code>optional string ios_newest_notes = 31;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIosNewestNotesBytes() {
        return instance.getIosNewestNotesBytes();
      }
      /**
       * <code>optional string ios_newest_notes = 31;</code>
       */
      public Builder setIosNewestNotes(
          java.lang.String value) {
        copyOnWrite();
        instance.setIosNewestNotes(value);
        return this;
      }
      /**
       * <code>optional string ios_newest_notes = 31;</code>
       */
      public Builder clearIosNewestNotes() {
        copyOnWrite();
        instance.clearIosNewestNotes();
        return this;
      }
      /**
       * <code>optional string ios_newest_notes = 31;</code>
       */
      public Builder setIosNewestNotesBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIosNewestNotesBytes(value);
        return this;
      }

      /**
       * <code>optional int32 android_force_version_num = 32;</code>
       */
      @java.lang.Override
      public boolean hasAndroidForceVersionNum() {
        return instance.hasAndroidForceVersionNum();
      }
      /**
       * <code>optional int32 android_force_version_num = 32;</code>
       */
      @java.lang.Override
      public int getAndroidForceVersionNum() {
        return instance.getAndroidForceVersionNum();
      }
      /**
       * <code>optional int32 android_force_version_num = 32;</code>
       */
      public Builder setAndroidForceVersionNum(int value) {
        copyOnWrite();
        // Sets the top bit 0x80000000 of bitField0_ on the working copy along with the value.
        instance.setAndroidForceVersionNum(value);
        return this;
      }
      /**
       * <code>optional int32 android_force_version_num = 32;</code>
       */
      public Builder clearAndroidForceVersionNum() {
        copyOnWrite();
        instance.clearAndroidForceVersionNum();
        return this;
      }

      /**
       * <code>repeated string android_force_version_list = 33;</code>
       */
      @java.lang.Override
      public java.util.List<java.lang.String>
          getAndroidForceVersionListList() {
        // Wraps the working list in an unmodifiable view; changes go through the add, set and
        // clear methods, and a view fetched before such a change is not guaranteed to show it,
        // since those methods may swap in a new list or instance.
        return java.util.Collections.unmodifiableList(
            instance.getAndroidForceVersionListList());
      }
      /**
       * <code>repeated string android_force_version_list = 33;</code>
       */
      @java.lang.Override
      public int getAndroidForceVersionListCount() {
        // Count of the working list at this moment.
        return instance.getAndroidForceVersionListCount();
      }      /**
       * <code>repeated string android_force_version_list = 33;</code>
       */
      @java.lang.Override
      public java.lang.String getAndroidForceVersionList(int index) {
        return instance.getAndroidForceVersionList(index);
      }
      /**
       * <code>repeated string android_force_version_list = 33;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAndroidForceVersionListBytes(int index) {
        return instance.getAndroidForceVersionListBytes(index);
      }
      /**
       * <code>repeated string android_force_version_list = 33;</code>
       */
      public Builder setAndroidForceVersionList(
          int index, java.lang.String value) {
        copyOnWrite();
        // Copies the instance, then replaces the element at index; the index must already exist.
        instance.setAndroidForceVersionList(index, value);
        return this;
      }
      /**
       * <code>repeated string android_force_version_list = 33;</code>
       */
      public Builder addAndroidForceVersionList(
          java.lang.String value) {
        copyOnWrite();
        // Appends to the working copy; messages built earlier keep their list.
        instance.addAndroidForceVersionList(value);
        return this;
      }
      /**
       * <code>repeated string android_force_version_list = 33;</code>
       */
      public Builder addAllAndroidForceVersionList(
          java.lang.Iterable<java.lang.String> values) {
        copyOnWrite();
        instance.addAllAndroidForceVersionList(values);
        return this;
      }
      /**
       * <code>repeated string android_force_version_list = 33;</code>
       */
      public Builder clearAndroidForceVersionList() {
        copyOnWrite();
        instance.clearAndroidForceVersionList();
        return this;
      }
      /**
       * <code>repeated string android_force_version_list = 33;</code>
       */
      public Builder addAndroidForceVersionListBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Appends the UTF-8 decoding of the bytes as one more element.
        instance.addAndroidForceVersionListBytes(value);
        return this;
      }

      /**
       * <code>optional int32 ios_force_version_num = 34;</code>
       */
      @java.lang.Override
      public boolean hasIosForceVersionNum() {
        return instance.hasIosForceVersionNum();
      }
      /**
       * <code>optional int32 ios_force_version_num = 34;</code>
       */
      @java.lang.Override
      public int getIosForceVersionNum() {
        return instance.getIosForceVersionNum();
      }
      /**
       * <code>optional int32 ios_force_version_num = 34;</code>
       */
      public Builder setIosForceVersionNum(int value) {
        copyOnWrite();
        // Sets bit 0x1 of bitField1_ on the working copy along with the value.
        instance.setIosForceVersionNum(value);
        return this;
      }
      /**
       * <code>optional int32 ios_force_version_num = 34;</code>
       */
      public Builder clearIosForceVersionNum() {
        copyOnWrite();
        instance.clearIosForceVersionNum();
        return this;
      }

      /**
       * <code>repeated string ios_force_version_list = 35;</code>
       */
      @java.lang.Override
      public java.util.List<java.lang.String>
          getIosForceVersionListList() {
        // Unmodifiable view of the field 35 list, with the same staleness rule as the field 33
        // view.
        return java.util.Collections.unmodifiableList(
            instance.getIosForceVersionListList());
      }
      /**
       * <code>repeated string ios_force_version_list = 35;</code>
       */
      @java.lang.Override
      public int getIosForceVersionListCount() {
        return instance.getIosForceVersionListCount();
      }      /**
       * <code>repeated string ios_force_version_list = 35;</code>
       */
      @java.lang.Override
      public java.lang.String getIosForceVersionList(int index) {
        return instance.getIosForceVersionList(index);
      }
      /**
       * <code>repeated string ios_force_version_list = 35;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIosForceVersionListBytes(int index) {
        return instance.getIosForceVersionListBytes(index);
      }
      /**
       * <code>repeated string ios_force_version_list = 35;</code>
       */
      public Builder setIosForceVersionList(
          int index, java.lang.String value) {
        copyOnWrite();
        instance.setIosForceVersionList(index, value);
        return this;
      }
      /**
       * <code>repeated string ios_force_version_list = 35;</code>
       */
      public Builder addIosForceVersionList(
          java.lang.String value) {
        copyOnWrite();
        instance.addIosForceVersionList(value);
        return this;
      }
      /**
       * <code>repeated string ios_force_version_list = 35;</code>
       */
      public Builder addAllIosForceVersionList(
          java.lang.Iterable<java.lang.String> values) {
        copyOnWrite();
        instance.addAllIosForceVersionList(values);
        return this;
      }
      /**
       * <code>repeated string ios_force_version_list = 35;</code>
       */
      public Builder clearIosForceVersionList() {
        copyOnWrite();
        instance.clearIosForceVersionList();
        return this;
      }
      /**
       * <code>repeated string ios_force_version_list = 35;</code>
       */
      public Builder addIosForceVersionListBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.addIosForceVersionListBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.LoginLimitConf)
    }
    /**
     * Dispatch hook for LoginLimitConf; compared with the other messages it freezes two lists,
     * merges two presence words and parses tags for 35 fields.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new solromex.LoginLimit.LoginLimitConf();
        }
        case IS_INITIALIZED: {
          // No required fields, so the non-null answer needs no check.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes both repeated lists; the singular fields are primitives or Strings and need
          // nothing.
          androidForceVersionList_.makeImmutable();
          iosForceVersionList_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          LoginLimitConf other = (LoginLimitConf) arg1;
          // For a merge, each singular field takes the other's value only when the other has it
          // set; the has-method results passed here come from the presence bits on each side.
          loginType_ = visitor.visitInt(hasLoginType(), loginType_,
              other.hasLoginType(), other.loginType_);
          runEnv_ = visitor.visitInt(hasRunEnv(), runEnv_,
              other.hasRunEnv(), other.runEnv_);
          totalRegLimit_ = visitor.visitInt(hasTotalRegLimit(), totalRegLimit_,
              other.hasTotalRegLimit(), other.totalRegLimit_);
          dayRegLimit_ = visitor.visitInt(hasDayRegLimit(), dayRegLimit_,
              other.hasDayRegLimit(), other.dayRegLimit_);
          // visitBoolean follows the same rule for the bool field: the other's value wins only if
          // the other has it set.
          onlyWhitelist_ = visitor.visitBoolean(hasOnlyWhitelist(), onlyWhitelist_,
              other.hasOnlyWhitelist(), other.onlyWhitelist_);
          iosInAudit_ = visitor.visitInt(hasIosInAudit(), iosInAudit_,
              other.hasIosInAudit(), other.iosInAudit_);
          auditVersion_ = visitor.visitString(hasAuditVersion(), auditVersion_,
              other.hasAuditVersion(), other.auditVersion_);
          iosJumpAuditEnv_ = visitor.visitInt(hasIosJumpAuditEnv(), iosJumpAuditEnv_,
              other.hasIosJumpAuditEnv(), other.iosJumpAuditEnv_);
          iosMinVersion_ = visitor.visitString(hasIosMinVersion(), iosMinVersion_,
              other.hasIosMinVersion(), other.iosMinVersion_);
          androidMinVersion_ = visitor.visitString(hasAndroidMinVersion(), androidMinVersion_,
              other.hasAndroidMinVersion(), other.androidMinVersion_);
          iosSuggestVersion_ = visitor.visitString(hasIosSuggestVersion(), iosSuggestVersion_,
              other.hasIosSuggestVersion(), other.iosSuggestVersion_);
          androidSuggestVersion_ = visitor.visitString(hasAndroidSuggestVersion(), androidSuggestVersion_,
              other.hasAndroidSuggestVersion(), other.androidSuggestVersion_);
          iosMaxVersion_ = visitor.visitString(hasIosMaxVersion(), iosMaxVersion_,
              other.hasIosMaxVersion(), other.iosMaxVersion_);
          androidMaxVersion_ = visitor.visitString(hasAndroidMaxVersion(), androidMaxVersion_,
              other.hasAndroidMaxVersion(), other.androidMaxVersion_);
          iosAfterUpdateVersion_ = visitor.visitString(hasIosAfterUpdateVersion(), iosAfterUpdateVersion_,
              other.hasIosAfterUpdateVersion(), other.iosAfterUpdateVersion_);
          androidAfterUpdateVersion_ = visitor.visitString(hasAndroidAfterUpdateVersion(), androidAfterUpdateVersion_,
              other.hasAndroidAfterUpdateVersion(), other.androidAfterUpdateVersion_);
          iosJumpUrl_ = visitor.visitString(hasIosJumpUrl(), iosJumpUrl_,
              other.hasIosJumpUrl(), other.iosJumpUrl_);
          androidJumpUrl_ = visitor.visitString(hasAndroidJumpUrl(), androidJumpUrl_,
              other.hasAndroidJumpUrl(), other.androidJumpUrl_);
          androidSuggestNotes_ = visitor.visitString(hasAndroidSuggestNotes(), androidSuggestNotes_,
              other.hasAndroidSuggestNotes(), other.androidSuggestNotes_);
          iosSuggestNotes_ = visitor.visitString(hasIosSuggestNotes(), iosSuggestNotes_,
              other.hasIosSuggestNotes(), other.iosSuggestNotes_);
          androidForceNotes_ = visitor.visitString(hasAndroidForceNotes(), androidForceNotes_,
              other.hasAndroidForceNotes(), other.androidForceNotes_);
          iosForceNotes_ = visitor.visitString(hasIosForceNotes(), iosForceNotes_,
              other.hasIosForceNotes(), other.iosForceNotes_);
          webMinVersion_ = visitor.visitString(hasWebMinVersion(), webMinVersion_,
              other.hasWebMinVersion(), other.webMinVersion_);
          webMaxVersion_ = visitor.visitString(hasWebMaxVersion(), webMaxVersion_,
              other.hasWebMaxVersion(), other.webMaxVersion_);
          webSuggestVersion_ = visitor.visitString(hasWebSuggestVersion(), webSuggestVersion_,
              other.hasWebSuggestVersion(), other.webSuggestVersion_);
          androidNewestVersion_ = visitor.visitString(hasAndroidNewestVersion(), androidNewestVersion_,
              other.hasAndroidNewestVersion(), other.androidNewestVersion_);
          iosNewestVersion_ = visitor.visitString(hasIosNewestVersion(), iosNewestVersion_,
              other.hasIosNewestVersion(), other.iosNewestVersion_);
          androidNewestJumpUrl_ = visitor.visitString(hasAndroidNewestJumpUrl(), androidNewestJumpUrl_,
              other.hasAndroidNewestJumpUrl(), other.androidNewestJumpUrl_);
          iosNewestJumpUrl_ = visitor.visitString(hasIosNewestJumpUrl(), iosNewestJumpUrl_,
              other.hasIosNewestJumpUrl(), other.iosNewestJumpUrl_);
          androidNewestNotes_ = visitor.visitString(hasAndroidNewestNotes(), androidNewestNotes_,
              other.hasAndroidNewestNotes(), other.androidNewestNotes_);
          iosNewestNotes_ = visitor.visitString(hasIosNewestNotes(), iosNewestNotes_,
              other.hasIosNewestNotes(), other.iosNewestNotes_);
          androidForceVersionNum_ = visitor.visitInt(hasAndroidForceVersionNum(), androidForceVersionNum_,
              other.hasAndroidForceVersionNum(), other.androidForceVersionNum_);
          // Lists merge by appending the other's elements after this one's, with no presence test.
          androidForceVersionList_ = visitor.visitList(
              androidForceVersionList_, other.androidForceVersionList_);
          iosForceVersionNum_ = visitor.visitInt(hasIosForceVersionNum(), iosForceVersionNum_,
              other.hasIosForceVersionNum(), other.iosForceVersionNum_);
          iosForceVersionList_ = visitor.visitList(
              iosForceVersionList_, other.iosForceVersionList_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Both presence words are OR-ed in, so field 34's bit in bitField1_ merges like the
            // others; 0x1 here and 0x0 there keep 0x1.
            bitField0_ |= other.bitField0_;
            bitField1_ |= other.bitField1_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          // Reads tags until the end of input, filling this instance directly.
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
                  // Tags not listed below, such as a known field number sent with a different wire
                  // type, are kept as unknown fields; for example int32 field 3 arriving
                  // length-delimited has tag 26, which no case matches.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8: field 1 as a varint (1 << 3 | 0).
                case 8: {
                  int rawValue = input.readEnum();

                  // An unrecognised login type number is kept as an unknown varint under field 1,
                  // and bit 0x1 stays clear.
                  if (solromex.CommonConf.ResLoginType.forNumber(rawValue) == null) {
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    loginType_ = rawValue;
                  }
                  break;
                }
                // Tag 16: field 2 as a varint (2 << 3 | 0).
                case 16: {
                  int rawValue = input.readEnum();

                  // Same rule for run_env: a number ResEnvName does not define is kept as unknown
                  // field 2 and bit 0x2 stays clear, so runEnv_ keeps its previous number.
                  if (solromex.CommonConf.ResEnvName.forNumber(rawValue) == null) {
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0_ |= 0x00000002;
                    runEnv_ = rawValue;
                  }
                  break;
                }
                // Tag 24: field 3 as a varint (3 << 3 | 0). readInt32 keeps the low 32 bits, so a
                // ten-byte negative encoding comes back as the original negative number.
                case 24: {
                  bitField0_ |= 0x00000004;
                  totalRegLimit_ = input.readInt32();
                  break;
                }
                // Tag 32: field 4 as a varint (4 << 3 | 0).
                case 32: {
                  bitField0_ |= 0x00000008;
                  dayRegLimit_ = input.readInt32();
                  break;
                }
                // Tag 40: field 5 as a varint (5 << 3 | 0); readBool treats any nonzero varint as
                // true.
                case 40: {
                  bitField0_ |= 0x00000010;
                  onlyWhitelist_ = input.readBool();
                  break;
                }
                // Tag 48: field 6 as a varint (6 << 3 | 0).
                case 48: {
                  bitField0_ |= 0x00000020;
                  iosInAudit_ = input.readInt32();
                  break;
                }
                // Tag 58: field 7 length-delimited (7 << 3 | 2 = 56 + 2). For this and every other
                // singular string, a later occurrence overwrites an earlier one.
                case 58: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000040;
                  auditVersion_ = s;
                  break;
                }
                // Tag 64: field 8 as a varint (8 << 3 | 0).
                case 64: {
                  bitField0_ |= 0x00000080;
                  iosJumpAuditEnv_ = input.readInt32();
                  break;
                }
                // Tag 74: field 9 length-delimited (72 + 2).
                case 74: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000100;
                  iosMinVersion_ = s;
                  break;
                }
                // Tag 82: field 10 length-delimited (80 + 2).
                case 82: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000200;
                  androidMinVersion_ = s;
                  break;
                }
                // Tag 90: field 11 (88 + 2).
                case 90: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000400;
                  iosSuggestVersion_ = s;
                  break;
                }
                // Tag 98: field 12 (96 + 2).
                case 98: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000800;
                  androidSuggestVersion_ = s;
                  break;
                }
                // Tag 106: field 13 (104 + 2).
                case 106: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00001000;
                  iosMaxVersion_ = s;
                  break;
                }
                // Tag 114: field 14 (112 + 2).
                case 114: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00002000;
                  androidMaxVersion_ = s;
                  break;
                }
                // Tag 122: field 15 (120 + 2), the last one-byte tag.
                case 122: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00004000;
                  iosAfterUpdateVersion_ = s;
                  break;
                }
                // Tag 130: field 16 (128 + 2); readTag returns the fully decoded number, so
                // two-byte tags match here like one-byte ones.
                case 130: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00008000;
                  androidAfterUpdateVersion_ = s;
                  break;
                }
                // Tag 138: field 17 (136 + 2).
                case 138: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00010000;
                  iosJumpUrl_ = s;
                  break;
                }
                // Tag 146: field 18 (144 + 2).
                case 146: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00020000;
                  androidJumpUrl_ = s;
                  break;
                }
                // Tag 154: field 19 (152 + 2).
                case 154: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00040000;
                  androidSuggestNotes_ = s;
                  break;
                }
                // Tag 162: field 20 (160 + 2).
                case 162: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00080000;
                  iosSuggestNotes_ = s;
                  break;
                }
                // Tag 170: field 21 (168 + 2).
                case 170: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00100000;
                  androidForceNotes_ = s;
                  break;
                }
                // Tag 178: field 22 (176 + 2).
                case 178: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00200000;
                  iosForceNotes_ = s;
                  break;
                }
                // Tag 186: field 23 (184 + 2).
                case 186: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00400000;
                  webMinVersion_ = s;
                  break;
                }
                // Tag 194: field 24 (192 + 2).
                case 194: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00800000;
                  webMaxVersion_ = s;
                  break;
                }
                // Tag 202: field 25 (200 + 2).
                case 202: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x01000000;
                  webSuggestVersion_ = s;
                  break;
                }
                // Tag 210: field 26 (208 + 2).
                case 210: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x02000000;
                  androidNewestVersion_ = s;
                  break;
                }
                // Tag 218: field 27 (216 + 2).
                case 218: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x04000000;
                  iosNewestVersion_ = s;
                  break;
                }
                // Tag 226: field 28 (224 + 2).
                case 226: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x08000000;
                  androidNewestJumpUrl_ = s;
                  break;
                }
                // Tag 234: field 29 (232 + 2).
                case 234: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x10000000;
                  iosNewestJumpUrl_ = s;
                  break;
                }
                // Tag 242: field 30 (240 + 2).
                case 242: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x20000000;
                  androidNewestNotes_ = s;
                  break;
                }
                // Tag 250: field 31 (248 + 2).
                case 250: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x40000000;
                  iosNewestNotes_ = s;
                  break;
                }
                // Tag 256: field 32 as a varint (32 << 3 | 0); its presence bit is the sign bit
                // 0x80000000.
                case 256: {
                  bitField0_ |= 0x80000000;
                  androidForceVersionNum_ = input.readInt32();
                  break;
                }
                // Tag 266: field 33 length-delimited (264 + 2). Each occurrence appends one
                // string, so the list keeps stream order and duplicates.
                case 266: {
                  java.lang.String s = input.readString();
                  // The list may be the shared empty one or frozen, so it is copied into a
                  // modifiable list before adding.
                  if (!androidForceVersionList_.isModifiable()) {
                    androidForceVersionList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(androidForceVersionList_);
                  }
                  androidForceVersionList_.add(s);
                  break;
                }
                // Tag 272: field 34 as a varint (34 << 3 | 0); its presence goes to bitField1_.
                case 272: {
                  bitField1_ |= 0x00000001;
                  iosForceVersionNum_ = input.readInt32();
                  break;
                }
                // Tag 282: field 35 length-delimited (280 + 2), appended in the same way as field
                // 33.
                case 282: {
                  java.lang.String s = input.readString();
                  if (!iosForceVersionList_.isModifiable()) {
                    iosForceVersionList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(iosForceVersionList_);
                  }
                  iosForceVersionList_.add(s);
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wraps the parse error with the partly filled instance attached; fields read before
            // the failure remain set.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Reached after a successful parse by falling through from the case above, and directly
        // when the default is requested.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same double-checked creation of the shared parser, locked on this class.
          if (PARSER == null) {    synchronized (LoginLimitConf.class) {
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


    // @@protoc_insertion_point(class_scope:solromex.LoginLimitConf)
    private static final solromex.LoginLimit.LoginLimitConf DEFAULT_INSTANCE;
    static {
      // Created and frozen once at class initialisation; both of its lists are frozen empty lists.
      DEFAULT_INSTANCE = new LoginLimitConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.LoginLimit.LoginLimitConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LoginLimitConf> PARSER;

    /**
     * Returns the shared parser, which LoginLimitConfList also uses to read each element.
     */
    public static com.google.protobuf.Parser<LoginLimitConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only contract for the repeated list_data field of LoginLimitConf elements, met by the
   * list message and its builder.
   */
  public interface LoginLimitConfListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.LoginLimitConfList)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    java.util.List<solromex.LoginLimit.LoginLimitConf>
        getListDataList();
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    solromex.LoginLimit.LoginLimitConf getListData(int index);
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * Protobuf type {@code solromex.LoginLimitConfList}
   */
  public static final class LoginLimitConfList extends
      com.google.protobuf.GeneratedMessageLite<
          LoginLimitConfList, LoginLimitConfList.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.LoginLimitConfList)
      LoginLimitConfListOrBuilder {
    /**
     * Nothing to set; the list field starts as the shared empty list at its declaration.
     */
    private LoginLimitConfList() {
    }
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Holds LoginLimitConf elements in order; it starts as the shared unmodifiable empty list, so
     * mutators copy it first.
     */
    private com.google.protobuf.Internal.ProtobufList<solromex.LoginLimit.LoginLimitConf> listData_ =
        emptyProtobufList();
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    @java.lang.Override
    public java.util.List<solromex.LoginLimit.LoginLimitConf> getListDataList() {
      // Returns the backing list, frozen on a built message, so changes through it fail.
      return listData_;
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    public java.util.List<? extends solromex.LoginLimit.LoginLimitConfOrBuilder>
        getListDataOrBuilderList() {
      return listData_;
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    @java.lang.Override
    public int getListDataCount() {
      return listData_.size();
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    @java.lang.Override
    public solromex.LoginLimit.LoginLimitConf getListData(int index) {
      // The index range is 0 to the count minus one.
      return listData_.get(index);
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    public solromex.LoginLimit.LoginLimitConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    private void ensureListDataIsMutable() {
      // Copies the list only when it cannot be modified, so a run of adds on a builder's private
      // copy costs one list copy, not one per add.
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.LoginLimit.LoginLimitConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Replaces an existing element; a null value has already been refused above.
      listData_.set(index, value);
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.LoginLimit.LoginLimitConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // The element is built from the builder now; later builder changes do not reach it.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    private void addListData(solromex.LoginLimit.LoginLimitConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(value);
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.LoginLimit.LoginLimitConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(index, value);
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    private void addListData(
        solromex.LoginLimit.LoginLimitConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(builderForValue.build());
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.LoginLimit.LoginLimitConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends solromex.LoginLimit.LoginLimitConf> values) {
      ensureListDataIsMutable();
      // Appends all values in iteration order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    private void clearListData() {
      // Swaps in the shared empty list instead of emptying the current one.
      listData_ = emptyProtobufList();
    }
    /**
     * <pre>
     * 列表信息
     * </pre>
     *
     * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes the element and shifts later elements down.
      listData_.remove(index);
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Writes each element as a field 1 record with tag 10, in list order; each record's length
      // prefix comes from the element's getSerializedSize.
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
        // Each element costs its tag byte, its length varint and its own size; an element of 200
        // bytes needs a two-byte length, so 1 + 2 + 200 = 203.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole list; each element goes through LoginLimitConf's parser.
     */
    public static solromex.LoginLimit.LoginLimitConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.LoginLimit.LoginLimitConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.LoginLimit.LoginLimitConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.LoginLimit.LoginLimitConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.LoginLimit.LoginLimitConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.LoginLimit.LoginLimitConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.LoginLimit.LoginLimitConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.LoginLimit.LoginLimitConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.LoginLimit.LoginLimitConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.LoginLimit.LoginLimitConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.LoginLimit.LoginLimitConfList prototype) {
      // The builder starts with the prototype's elements appended to an empty list.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.LoginLimitConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.LoginLimit.LoginLimitConfList, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.LoginLimitConfList)
        solromex.LoginLimit.LoginLimitConfListOrBuilder {
      // Construct using solromex.LoginLimit.LoginLimitConfList.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
       */
      @java.lang.Override
      public java.util.List<solromex.LoginLimit.LoginLimitConf> getListDataList() {
        // Unmodifiable view of the working list; as with the other builder list views, changes
        // made after it was fetched may not show through it.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
       */
      @java.lang.Override
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
       */
      @java.lang.Override
      public solromex.LoginLimit.LoginLimitConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.LoginLimit.LoginLimitConf value) {
        // Copy first, then set; an index outside the list throws after the copy, with the list
        // contents unchanged.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.LoginLimit.LoginLimitConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
       */
      public Builder addListData(solromex.LoginLimit.LoginLimitConf value) {
        copyOnWrite();
        // Appends to the working copy; messages built earlier keep their list.
        instance.addListData(value);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.LoginLimit.LoginLimitConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
       */
      public Builder addListData(
          solromex.LoginLimit.LoginLimitConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.LoginLimit.LoginLimitConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends solromex.LoginLimit.LoginLimitConf> values) {
        copyOnWrite();
        instance.addAllListData(values);
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Clears only the working copy.
        instance.clearListData();
        return this;
      }
      /**
       * <pre>
       * 列表信息
       * </pre>
       *
       * <code>repeated .solromex.LoginLimitConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        instance.removeListData(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.LoginLimitConfList)
    }
    /**
     * Dispatch hook for the list of LoginLimitConf, following the same pattern as
     * WhiteUserConfList's.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new solromex.LoginLimit.LoginLimitConfList();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the element list so the built message cannot change through it.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          LoginLimitConfList other = (LoginLimitConfList) arg1;
          // A merge appends the other list's elements after this one's.
          listData_ = visitor.visitList(listData_, other.listData_);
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
                  // Unknown tags are kept and written back out; an end-group tag stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10: field 1 length-delimited. Each occurrence parses one LoginLimitConf with
                // its own parser and appends it.
                case 10: {
                  // Copies the shared empty or frozen list into a modifiable one before the first
                  // element is added.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  listData_.add(
                      input.readMessage(solromex.LoginLimit.LoginLimitConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly filled list; elements read before the failure stay in it.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also reached by falling through after a successful parse.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation, locked on LoginLimitConfList.class.
          if (PARSER == null) {    synchronized (LoginLimitConfList.class) {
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


    // @@protoc_insertion_point(class_scope:solromex.LoginLimitConfList)
    private static final solromex.LoginLimit.LoginLimitConfList DEFAULT_INSTANCE;
    static {
      // Created at class initialisation and frozen with an empty list.
      DEFAULT_INSTANCE = new LoginLimitConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.LoginLimit.LoginLimitConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LoginLimitConfList> PARSER;

    /**
     * Shared parser for the list message.
     */
    public static com.google.protobuf.Parser<LoginLimitConfList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  // @@protoc_insertion_point(outer_class_scope)
}
