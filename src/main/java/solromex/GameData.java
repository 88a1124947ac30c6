/*
 * Defines protobuf-lite message classes for exchanging game data: a request and an empty response
 * for updating a role's match privacy, a request and a response for fetching game mini info, the
 * GameMiniInfo payload itself, and GameVersion with four unsigned 64-bit version numbers. Each
 * message keeps its optional fields in private fields, with one presence bit per field in
 * bitField0_. Callers read a message through public getters but can change it only through its
 * nested Builder, which copies the message before every change. Serializing goes through writeTo
 * and a cached getSerializedSize, which test the same bits. Parsing goes through the static
 * parseFrom overloads into the runtime, which calls back into dynamicMethod to decode each tag.
 */
package solromex;

/**
 * Outer holder for the message types, which are all static nested classes, so callers write
 * GameData.GameVersion and so on.
 */
public final class GameData {
  /**
   * Private so the holder is never instantiated; only the nested types are used.
   */
  private GameData() {}
  /**
   * Does nothing because none of the messages here declare extensions; a registry passed to the
   * parse overloads therefore has nothing of theirs to match.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view shared by the response and its Builder; it adds no accessors because the
   * response declares no fields.
   */
  public interface UpdateRoleMatchPrivacyRspOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * Message with no declared fields: its wire form holds only whatever unknown fields were kept
   * during parsing, so zero bytes parse to an instance that serializes back to zero bytes.
   */
  public  static final class UpdateRoleMatchPrivacyRsp extends
      com.google.protobuf.GeneratedMessageLite<
          UpdateRoleMatchPrivacyRsp, UpdateRoleMatchPrivacyRsp.Builder> implements
      UpdateRoleMatchPrivacyRspOrBuilder {
    /**
     * Private so instances come only from the static default, NEW_MUTABLE_INSTANCE in
     * dynamicMethod, or parsing.
     */
    private UpdateRoleMatchPrivacyRsp() {
    }
    /**
     * Writes only the unknown fields kept from parsing, so an instance made by
     * newBuilder().build() writes nothing.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // memoizedSerializedSize is -1 until this method first stores a result; after that the
      // stored total is returned without looking at the fields again.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // With no declared fields the size is just the unknown-field bytes, 0 for an instance that
      // was never parsed.
      size += unknownFields.getSerializedSize();
      // Stored so that nesting or length-prefixing this message does not recompute the size; the
      // stored value is not refreshed afterwards.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parse overload passes DEFAULT_INSTANCE to the runtime as the prototype; the runtime
     * creates a fresh instance and fills it through dynamicMethod's MERGE_FROM_STREAM, and
     * malformed bytes surface as InvalidProtocolBufferException.
     */
    public static UpdateRoleMatchPrivacyRsp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed through unchanged; with no extensions declared it affects nothing for
     * this message.
     */
    public static UpdateRoleMatchPrivacyRsp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Parses a whole byte array as one message; trailing bytes are read as more fields, not
     * ignored.
     */
    public static UpdateRoleMatchPrivacyRsp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateRoleMatchPrivacyRsp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end, so the stream must hold this one message and nothing after it.
     */
    public static UpdateRoleMatchPrivacyRsp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateRoleMatchPrivacyRsp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length before the message bytes and reads only that many, so several
     * length-prefixed messages can follow one another in a stream.
     */
    public static UpdateRoleMatchPrivacyRsp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateRoleMatchPrivacyRsp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from the coded stream's current position until tag 0, the end of input, or a limit set
     * on that stream.
     */
    public static UpdateRoleMatchPrivacyRsp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateRoleMatchPrivacyRsp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the shared default; the builder copies before its first change, so
     * DEFAULT_INSTANCE itself is never modified.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges every set field of prototype into a fresh copy; for this field-less message that
     * leaves only the prototype's unknown fields to carry over.
     */
    public static Builder newBuilder(UpdateRoleMatchPrivacyRsp prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Has no setters because the message has no fields, but is still needed because NEW_BUILDER
     * and toBuilder must return a builder.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          UpdateRoleMatchPrivacyRsp, Builder> implements
        UpdateRoleMatchPrivacyRspOrBuilder {
      // Construct using solromex.GameData.UpdateRoleMatchPrivacyRsp.newBuilder()
      private Builder() {
        // The builder's first instance is the shared default, which is why every change must copy
        // first.
        super(DEFAULT_INSTANCE);
      }
    }
    /**
     * Single dispatch point through which the runtime asks for new instances, builders, merging,
     * parsing, the default instance and the parser; an operation without a case ends in
     * UnsupportedOperationException.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh empty instance that the runtime fills while parsing or copying.
          return new UpdateRoleMatchPrivacyRsp();
        }
        case IS_INITIALIZED: {
          // Returns DEFAULT_INSTANCE, a non-null result, without inspecting any field.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // There are no field objects to freeze, so this case does nothing and returns null.
          return null;
        }
        case NEW_BUILDER: {
          // Reached from toBuilder and newBuilder.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          UpdateRoleMatchPrivacyRsp other = (UpdateRoleMatchPrivacyRsp) arg1;
          com.google.protobuf.GeneratedMessageLite.MergeFromVisitor mergeVisitor =
              com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          // With no declared fields this case changes nothing and returns this.
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          // Reads tags until readTag returns 0 at end of input or parseUnknownField returns false;
          // every tag is kept as an unknown field.
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
              } else if (!parseUnknownField(tag, input)) {
                done = true;
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wrapped in an unchecked exception because dynamicMethod declares no checked
              // exceptions; the partly filled message travels along with it.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // A plain I/O failure keeps only its message text, becomes an
              // InvalidProtocolBufferException and is wrapped the same way.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // MERGE_FROM_STREAM has no return, so when its loop ends control falls into this case and
        // DEFAULT_INSTANCE is returned, while the parsed data stays in this instance's fields.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the volatile read skips the lock once a parser exists, and the
          // second check under the class lock keeps racing threads from creating two parsers.
          if (PARSER == null) {
            synchronized (UpdateRoleMatchPrivacyRsp.class) {
              if (PARSER == null) {
                // The parser uses DEFAULT_INSTANCE as its prototype to create and fill new
                // instances through this method.
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached for any MethodToInvoke value that has no case above.
      throw new UnsupportedOperationException();
    }


    /**
     * Shared empty message returned by getDefaultInstance and used as the starting point for every
     * builder and parse.
     */
    private static final UpdateRoleMatchPrivacyRsp DEFAULT_INSTANCE;

    static {
      // Created and frozen in the class initializer, so it is ready before any parse or builder
      // call can reach it.
      DEFAULT_INSTANCE = new UpdateRoleMatchPrivacyRsp();
      // Freezing it means the default can be shared freely; builders copy it instead of changing
      // it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static UpdateRoleMatchPrivacyRsp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER; volatile so the double-checked locking in dynamicMethod
     * publishes a fully built parser.
     */
    private static volatile com.google.protobuf.Parser<UpdateRoleMatchPrivacyRsp> PARSER;

    /**
     * Goes through getParserForType, which reaches GET_PARSER in dynamicMethod, so every call
     * yields the same lazily created PARSER.
     */
    public static com.google.protobuf.Parser<UpdateRoleMatchPrivacyRsp> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by the request and its Builder; each has method reports whether the
   * field was set or parsed, while each get method returns a value even when unset (0 or the
   * nested type's default instance).
   */
  public interface UpdateRoleMatchPrivacyReqOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasGameId();
    int getGameId();

    boolean hasSmobaRoleId();
    GameRoleInfoOuterClass.GameRoleId getSmobaRoleId();

    boolean hasCfmRoleId();
    CfmRoleInfoOuterClass.CfmRoleId getCfmRoleId();

    boolean hasSnakeRoleId();
    SnakeRoleInfoOuterClass.SnakeRoleId getSnakeRoleId();

    boolean hasRoleMatchPrivacy();
    int getRoleMatchPrivacy();

    boolean hasQsmRoleId();
    QsmRoleInfoOuterClass.QsmRoleId getQsmRoleId();
  }
  /**
   * Request carrying a game id, four optional role ids of different nested types and a privacy
   * int; every field has its own presence bit, and nothing in this class requires or limits how
   * many role ids are set.
   */
  public  static final class UpdateRoleMatchPrivacyReq extends
      com.google.protobuf.GeneratedMessageLite<
          UpdateRoleMatchPrivacyReq, UpdateRoleMatchPrivacyReq.Builder> implements
      UpdateRoleMatchPrivacyReqOrBuilder {
    /**
     * Private so instances come only from DEFAULT_INSTANCE, NEW_MUTABLE_INSTANCE or parsing.
     */
    private UpdateRoleMatchPrivacyReq() {
    }
    /**
     * Presence bits: 0x01 game id, 0x02 smoba role id, 0x04 cfm role id, 0x08 snake role id, with
     * the last two fields noted at their declarations. The has methods, writeTo,
     * getSerializedSize, VISIT and the parse switch must all use the same mapping.
     */
    private int bitField0_;
    /**
     * Field 1 as a varint, so its wire tag is 1 << 3 | 0 = 8, the value matched in the parse
     * switch.
     */
    public static final int GAME_ID_FIELD_NUMBER = 1;
    private int gameId_;
    /**
     * True after setGameId or after parsing tag 8, even when the value is 0, so an explicit 0 can
     * be told apart from an unset id.
     */
    public boolean hasGameId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0 when the field is unset or cleared.
     */
    public int getGameId() {
      return gameId_;
    }
    /**
     * Both the bit and the value are needed: writeTo emits the id only when the bit is set.
     */
    private void setGameId(int value) {
      bitField0_ |= 0x00000001;
      gameId_ = value;
    }
    /**
     * Resets the value to 0 as well as the bit, so getGameId matches a never-set field again.
     */
    private void clearGameId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      gameId_ = 0;
    }

    /**
     * Field 2 as a length-delimited nested message, so its wire tag is 2 << 3 | 2 = 18.
     */
    public static final int SMOBA_ROLE_ID_FIELD_NUMBER = 2;
    /**
     * Null until set, merged or parsed; the getter hides the null.
     */
    private GameRoleInfoOuterClass.GameRoleId smobaRoleId_;
    public boolean hasSmobaRoleId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public GameRoleInfoOuterClass.GameRoleId getSmobaRoleId() {
      // Never returns null: falls back to the nested type's default instance while the field is
      // unset or cleared.
      return smobaRoleId_ == null ? GameRoleInfoOuterClass.GameRoleId.getDefaultInstance() : smobaRoleId_;
    }
    private void setSmobaRoleId(GameRoleInfoOuterClass.GameRoleId value) {
      // Rejects null so the field is never marked present while holding null.
      if (value == null) {
        throw new NullPointerException();
      }
      smobaRoleId_ = value;
      bitField0_ |= 0x00000002;
    }
    private void setSmobaRoleId(
        GameRoleInfoOuterClass.GameRoleId.Builder builderForValue) {
      // Takes a snapshot by building now; later changes to builderForValue do not reach this
      // field.
      smobaRoleId_ = builderForValue.build();
      bitField0_ |= 0x00000002;
    }
    private void mergeSmobaRoleId(GameRoleInfoOuterClass.GameRoleId value) {
      // When a non-default id is already stored, value is merged into a copy of it (fields set in
      // value win, the others are kept); otherwise value simply replaces the stored one. The
      // identity check against the default skips copying an empty message.
      if (smobaRoleId_ != null &&
          smobaRoleId_ != GameRoleInfoOuterClass.GameRoleId.getDefaultInstance()) {
        smobaRoleId_ =
          GameRoleInfoOuterClass.GameRoleId.newBuilder(smobaRoleId_).mergeFrom(value).buildPartial();
      } else {
        smobaRoleId_ = value;
      }
      bitField0_ |= 0x00000002;
    }
    /**
     * Drops the reference along with the bit, so getSmobaRoleId returns the default instance
     * again.
     */
    private void clearSmobaRoleId() {  smobaRoleId_ = null;
      bitField0_ = (bitField0_ & ~0x00000002);
    }

    /**
     * Field 3 as a nested message: wire tag 3 << 3 | 2 = 26.
     */
    public static final int CFM_ROLE_ID_FIELD_NUMBER = 3;
    private CfmRoleInfoOuterClass.CfmRoleId cfmRoleId_;
    public boolean hasCfmRoleId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public CfmRoleInfoOuterClass.CfmRoleId getCfmRoleId() {
      // Falls back to the cfm default instance, so callers never see null.
      return cfmRoleId_ == null ? CfmRoleInfoOuterClass.CfmRoleId.getDefaultInstance() : cfmRoleId_;
    }
    private void setCfmRoleId(CfmRoleInfoOuterClass.CfmRoleId value) {
      // Null is refused so that bit 0x04 never marks a null field.
      if (value == null) {
        throw new NullPointerException();
      }
      cfmRoleId_ = value;
      bitField0_ |= 0x00000004;
    }
    private void setCfmRoleId(
        CfmRoleInfoOuterClass.CfmRoleId.Builder builderForValue) {
      cfmRoleId_ = builderForValue.build();
      bitField0_ |= 0x00000004;
    }
    private void mergeCfmRoleId(CfmRoleInfoOuterClass.CfmRoleId value) {
      // Same merge rule as for the smoba id: combine into a copy when a non-default id exists,
      // otherwise replace.
      if (cfmRoleId_ != null &&
          cfmRoleId_ != CfmRoleInfoOuterClass.CfmRoleId.getDefaultInstance()) {
        cfmRoleId_ =
          CfmRoleInfoOuterClass.CfmRoleId.newBuilder(cfmRoleId_).mergeFrom(value).buildPartial();
      } else {
        cfmRoleId_ = value;
      }
      bitField0_ |= 0x00000004;
    }
    /**
     * Clearing restores the state of a freshly built request for this field.
     */
    private void clearCfmRoleId() {  cfmRoleId_ = null;
      bitField0_ = (bitField0_ & ~0x00000004);
    }

    /**
     * Field 4 as a nested message: wire tag 4 << 3 | 2 = 34.
     */
    public static final int SNAKE_ROLE_ID_FIELD_NUMBER = 4;
    private SnakeRoleInfoOuterClass.SnakeRoleId snakeRoleId_;
    public boolean hasSnakeRoleId() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public SnakeRoleInfoOuterClass.SnakeRoleId getSnakeRoleId() {
      // Returns the snake default instance while the field is unset.
      return snakeRoleId_ == null ? SnakeRoleInfoOuterClass.SnakeRoleId.getDefaultInstance() : snakeRoleId_;
    }
    private void setSnakeRoleId(SnakeRoleInfoOuterClass.SnakeRoleId value) {
      if (value == null) {
        throw new NullPointerException();
      }
      snakeRoleId_ = value;
      bitField0_ |= 0x00000008;
    }
    private void setSnakeRoleId(
        SnakeRoleInfoOuterClass.SnakeRoleId.Builder builderForValue) {
      snakeRoleId_ = builderForValue.build();
      bitField0_ |= 0x00000008;
    }
    private void mergeSnakeRoleId(SnakeRoleInfoOuterClass.SnakeRoleId value) {
      // Merges field by field into a copy when a non-default id is stored, otherwise stores value
      // as given.
      if (snakeRoleId_ != null &&
          snakeRoleId_ != SnakeRoleInfoOuterClass.SnakeRoleId.getDefaultInstance()) {
        snakeRoleId_ =
          SnakeRoleInfoOuterClass.SnakeRoleId.newBuilder(snakeRoleId_).mergeFrom(value).buildPartial();
      } else {
        snakeRoleId_ = value;
      }
      bitField0_ |= 0x00000008;
    }
    private void clearSnakeRoleId() {  snakeRoleId_ = null;
      bitField0_ = (bitField0_ & ~0x00000008);
    }

    /**
     * Field 5 as a varint: wire tag 5 << 3 | 0 = 40. The value is written with writeInt32, so a
     * negative privacy value takes ten bytes on the wire.
     */
    public static final int ROLE_MATCH_PRIVACY_FIELD_NUMBER = 5;
    private int roleMatchPrivacy_;
    // Presence bit 0x20; field 6 (qsm_role_id) uses bit 0x10.
    public boolean hasRoleMatchPrivacy() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public int getRoleMatchPrivacy() {
      // Returns 0 when unset; use hasRoleMatchPrivacy to tell an explicit 0 from an absent one.
      return roleMatchPrivacy_;
    }
    /**
     * Accepts any int; no range of privacy values is checked here.
     */
    private void setRoleMatchPrivacy(int value) {
      bitField0_ |= 0x00000020;
      roleMatchPrivacy_ = value;
    }
    /**
     * Resets both bit 0x20 and the value to 0.
     */
    private void clearRoleMatchPrivacy() {
      bitField0_ = (bitField0_ & ~0x00000020);
      roleMatchPrivacy_ = 0;
    }

    /**
     * Field 6 as a nested message: wire tag 6 << 3 | 2 = 50.
     */
    public static final int QSM_ROLE_ID_FIELD_NUMBER = 6;
    private QsmRoleInfoOuterClass.QsmRoleId qsmRoleId_;
    public boolean hasQsmRoleId() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public QsmRoleInfoOuterClass.QsmRoleId getQsmRoleId() {
      // Returns the qsm default instance while bit 0x10 is clear.
      return qsmRoleId_ == null ? QsmRoleInfoOuterClass.QsmRoleId.getDefaultInstance() : qsmRoleId_;
    }
    private void setQsmRoleId(QsmRoleInfoOuterClass.QsmRoleId value) {
      if (value == null) {
        throw new NullPointerException();
      }
      qsmRoleId_ = value;
      bitField0_ |= 0x00000010;
    }
    private void setQsmRoleId(
        QsmRoleInfoOuterClass.QsmRoleId.Builder builderForValue) {
      qsmRoleId_ = builderForValue.build();
      bitField0_ |= 0x00000010;
    }
    private void mergeQsmRoleId(QsmRoleInfoOuterClass.QsmRoleId value) {
      // Same merge rule as the other role ids, using bit 0x10 for presence.
      if (qsmRoleId_ != null &&
          qsmRoleId_ != QsmRoleInfoOuterClass.QsmRoleId.getDefaultInstance()) {
        qsmRoleId_ =
          QsmRoleInfoOuterClass.QsmRoleId.newBuilder(qsmRoleId_).mergeFrom(value).buildPartial();
      } else {
        qsmRoleId_ = value;
      }
      bitField0_ |= 0x00000010;
    }
    private void clearQsmRoleId() {  qsmRoleId_ = null;
      bitField0_ = (bitField0_ & ~0x00000010);
    }

    /**
     * Writes present fields in ascending field number, 1 to 6, then unknown fields; field 5 (bit
     * 0x20) is written before field 6 (bit 0x10), so wire order follows field numbers, not bit
     * order.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Emits tag 8 and the id as a varint; game id 3 takes 2 bytes in total.
        output.writeInt32(1, gameId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // A nested message goes out as tag 18, its size as a varint, then its bytes; that size
        // comes from the nested message's own getSerializedSize.
        output.writeMessage(2, getSmobaRoleId());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, getCfmRoleId());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(4, getSnakeRoleId());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // Tag 40 and the privacy value; a value of 1 takes 2 bytes, a negative one 11.
        output.writeInt32(5, roleMatchPrivacy_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeMessage(6, getQsmRoleId());
      }
      // Unknown fields kept from parsing go last, so fields this class does not know survive a
      // parse and re-serialize.
      unknownFields.writeTo(output);
    }

    /**
     * Must count exactly the bytes writeTo emits, under the same bit checks; a mismatch would
     * corrupt the length prefix written when this message is nested or delimited.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeInt32Size counts tag and value: game id 3 gives 1 + 1 = 2 bytes, a negative id
        // gives 1 + 10 = 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, gameId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // computeMessageSize counts tag, length varint and nested bytes, e.g. 1 + 1 + 5 = 7 for a
        // role id of 5 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getSmobaRoleId());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getCfmRoleId());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getSnakeRoleId());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // Same rule as for the game id: 2 bytes for small non-negative values, 11 for negative
        // ones.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, roleMatchPrivacy_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, getQsmRoleId());
      }
      // Unknown-field bytes are added last, matching their position in writeTo.
      size += unknownFields.getSerializedSize();
      // Stored once; the fields are not looked at again on later calls.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Same parse entry points as the response; the six fields are decoded in MERGE_FROM_STREAM
     * below.
     */
    public static UpdateRoleMatchPrivacyReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateRoleMatchPrivacyReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Trailing bytes in the array are read as further fields of this same message.
     */
    public static UpdateRoleMatchPrivacyReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateRoleMatchPrivacyReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpdateRoleMatchPrivacyReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateRoleMatchPrivacyReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length first, then exactly that many message bytes.
     */
    public static UpdateRoleMatchPrivacyReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateRoleMatchPrivacyReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UpdateRoleMatchPrivacyReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateRoleMatchPrivacyReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Begins from the frozen default; the first setter call copies it.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies all set fields of prototype, including nested role ids, into a new builder.
     */
    public static Builder newBuilder(UpdateRoleMatchPrivacyReq prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for the request: each setter, merger and clearer calls copyOnWrite and then
     * the private method of the same name on instance, getters read instance directly, and every
     * mutator returns this for chaining.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          UpdateRoleMatchPrivacyReq, Builder> implements
        UpdateRoleMatchPrivacyReqOrBuilder {
      // Construct using solromex.GameData.UpdateRoleMatchPrivacyReq.newBuilder()
      private Builder() {
        // Starts on the shared default, so nothing may change instance without copyOnWrite first.
        super(DEFAULT_INSTANCE);
      }

      /**
       * Reflects the builder's current state, including changes not yet built.
       */
      public boolean hasGameId() {
        return instance.hasGameId();
      }
      public int getGameId() {
        return instance.getGameId();
      }
      public Builder setGameId(int value) {
        // Copies instance first when it may be shared (the default or a message already returned
        // by build), so earlier results never change.
        copyOnWrite();
        instance.setGameId(value);
        return this;
      }
      /**
       * Copies, then clears both the bit and the value.
       */
      public Builder clearGameId() {
        copyOnWrite();
        instance.clearGameId();
        return this;
      }

      public boolean hasSmobaRoleId() {
        return instance.hasSmobaRoleId();
      }
      /**
       * Returns the default role id when unset, never null.
       */
      public GameRoleInfoOuterClass.GameRoleId getSmobaRoleId() {
        return instance.getSmobaRoleId();
      }
      /**
       * Null is refused with NullPointerException by the instance method, after the copy has
       * already been made.
       */
      public Builder setSmobaRoleId(GameRoleInfoOuterClass.GameRoleId value) {
        copyOnWrite();
        instance.setSmobaRoleId(value);
        return this;
        }
      /**
       * Stores builderForValue.build() as taken at this moment.
       */
      public Builder setSmobaRoleId(
          GameRoleInfoOuterClass.GameRoleId.Builder builderForValue) {
        copyOnWrite();
        instance.setSmobaRoleId(builderForValue);
        return this;
      }
      /**
       * Merges into any non-default id already held, otherwise replaces it.
       */
      public Builder mergeSmobaRoleId(GameRoleInfoOuterClass.GameRoleId value) {
        copyOnWrite();
        instance.mergeSmobaRoleId(value);
        return this;
      }
      /**
       * Copies, then drops the stored id and its bit.
       */
      public Builder clearSmobaRoleId() {  copyOnWrite();
        instance.clearSmobaRoleId();
        return this;
      }

      public boolean hasCfmRoleId() {
        return instance.hasCfmRoleId();
      }
      public CfmRoleInfoOuterClass.CfmRoleId getCfmRoleId() {
        return instance.getCfmRoleId();
      }
      /**
       * Same null rule as the smoba setter.
       */
      public Builder setCfmRoleId(CfmRoleInfoOuterClass.CfmRoleId value) {
        copyOnWrite();
        instance.setCfmRoleId(value);
        return this;
        }
      public Builder setCfmRoleId(
          CfmRoleInfoOuterClass.CfmRoleId.Builder builderForValue) {
        copyOnWrite();
        instance.setCfmRoleId(builderForValue);
        return this;
      }
      /**
       * Combines value with a stored non-default cfm id, otherwise replaces it.
       */
      public Builder mergeCfmRoleId(CfmRoleInfoOuterClass.CfmRoleId value) {
        copyOnWrite();
        instance.mergeCfmRoleId(value);
        return this;
      }
      public Builder clearCfmRoleId() {  copyOnWrite();
        instance.clearCfmRoleId();
        return this;
      }

      public boolean hasSnakeRoleId() {
        return instance.hasSnakeRoleId();
      }
      public SnakeRoleInfoOuterClass.SnakeRoleId getSnakeRoleId() {
        return instance.getSnakeRoleId();
      }
      /**
       * Null throws NullPointerException; use the clear method to remove the id.
       */
      public Builder setSnakeRoleId(SnakeRoleInfoOuterClass.SnakeRoleId value) {
        copyOnWrite();
        instance.setSnakeRoleId(value);
        return this;
        }
      public Builder setSnakeRoleId(
          SnakeRoleInfoOuterClass.SnakeRoleId.Builder builderForValue) {
        copyOnWrite();
        instance.setSnakeRoleId(builderForValue);
        return this;
      }
      /**
       * Merges field by field into an existing non-default snake id.
       */
      public Builder mergeSnakeRoleId(SnakeRoleInfoOuterClass.SnakeRoleId value) {
        copyOnWrite();
        instance.mergeSnakeRoleId(value);
        return this;
      }
      public Builder clearSnakeRoleId() {  copyOnWrite();
        instance.clearSnakeRoleId();
        return this;
      }

      public boolean hasRoleMatchPrivacy() {
        return instance.hasRoleMatchPrivacy();
      }
      public int getRoleMatchPrivacy() {
        return instance.getRoleMatchPrivacy();
      }
      /**
       * Any int is forwarded; the value is not range-checked here.
       */
      public Builder setRoleMatchPrivacy(int value) {
        copyOnWrite();
        instance.setRoleMatchPrivacy(value);
        return this;
      }
      /**
       * After clearing, getRoleMatchPrivacy returns 0 and hasRoleMatchPrivacy false.
       */
      public Builder clearRoleMatchPrivacy() {
        copyOnWrite();
        instance.clearRoleMatchPrivacy();
        return this;
      }

      public boolean hasQsmRoleId() {
        return instance.hasQsmRoleId();
      }
      public QsmRoleInfoOuterClass.QsmRoleId getQsmRoleId() {
        return instance.getQsmRoleId();
      }
      /**
       * Null throws; the builder copy has already been made by then.
       */
      public Builder setQsmRoleId(QsmRoleInfoOuterClass.QsmRoleId value) {
        copyOnWrite();
        instance.setQsmRoleId(value);
        return this;
        }
      public Builder setQsmRoleId(
          QsmRoleInfoOuterClass.QsmRoleId.Builder builderForValue) {
        copyOnWrite();
        instance.setQsmRoleId(builderForValue);
        return this;
      }
      /**
       * Merges into an existing non-default qsm id, otherwise replaces it.
       */
      public Builder mergeQsmRoleId(QsmRoleInfoOuterClass.QsmRoleId value) {
        copyOnWrite();
        instance.mergeQsmRoleId(value);
        return this;
      }
      /**
       * Copies, then removes the qsm id and bit 0x10.
       */
      public Builder clearQsmRoleId() {  copyOnWrite();
        instance.clearQsmRoleId();
        return this;
      }
    }
    /**
     * Runtime dispatch for this request; the cases match the response's, except that VISIT and
     * MERGE_FROM_STREAM handle the six fields.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh instance with all fields unset, to be filled by parsing or merging.
          return new UpdateRoleMatchPrivacyReq();
        }
        case IS_INITIALIZED: {
          // Non-null result returned without inspecting any field.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing is frozen here; the nested role ids are messages held by reference.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Runs a visitor over each field pairing this instance with other; with the merge visitor
        // it implements mergeFrom.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          UpdateRoleMatchPrivacyReq other = (UpdateRoleMatchPrivacyReq) arg1;
          // Under the merge visitor other's game id replaces this one only when other has it set;
          // e.g. this 5 (set) and other unset keeps 5.
          gameId_ = visitor.visitInt(hasGameId(), gameId_,
              other.hasGameId(), other.gameId_);
          // Nested ids are combined by the visitor: with both sides present they are merged field
          // by field, with one side null the other side's value is taken.
          smobaRoleId_ = visitor.visitMessage(smobaRoleId_, other.smobaRoleId_);
          cfmRoleId_ = visitor.visitMessage(cfmRoleId_, other.cfmRoleId_);
          snakeRoleId_ = visitor.visitMessage(snakeRoleId_, other.snakeRoleId_);
          // The qsm id is visited before the privacy value, unlike the field order; each line
          // touches only its own field, so the order makes no difference.
          qsmRoleId_ = visitor.visitMessage(qsmRoleId_, other.qsmRoleId_);
          // Privacy follows the same rule as the game id: other's value wins only if other has it
          // set.
          roleMatchPrivacy_ = visitor.visitInt(hasRoleMatchPrivacy(), roleMatchPrivacy_,
              other.hasRoleMatchPrivacy(), other.roleMatchPrivacy_);
          // Only the merge visitor unions presence bits; the visits above never touch bitField0_,
          // so without this a merged role id would be stored but reported absent and skipped by
          // writeTo.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Bitwise OR, e.g. this 0x01 with other 0x22 gives 0x23: game id, smoba role id and
            // privacy all present.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          // Loops until end of input (tag 0) or until parseUnknownField returns false for an
          // unknown tag.
          while (!done) {
            try {
              // A tag is field number << 3 | wire type; readTag returns 0 when the input is used
              // up.
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
              } else {
                switch (tag) {
                  // Tag 8 is field 1 as a varint.
                  case 8: {
                    bitField0_ |= 0x00000001;
                    gameId_ = input.readInt32();
                    break;
                  }
                  // Tag 18 is field 2. If the field was already present, the earlier id is kept in
                  // subBuilder and the new one merged into it, so two copies on the wire combine
                  // instead of the last replacing the first.
                  case 18: {
                    GameRoleInfoOuterClass.GameRoleId.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000002) == 0x00000002)) {
                      subBuilder = smobaRoleId_.toBuilder();
                    }
                    // readMessage reads a length varint, limits the input to that many bytes and
                    // parses one role id inside that limit.
                    smobaRoleId_ = input.readMessage(GameRoleInfoOuterClass.GameRoleId.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(smobaRoleId_);
                      // buildPartial keeps the merged result without an initialization check, as
                      // in the merge methods.
                      smobaRoleId_ = subBuilder.buildPartial();
                    }
                    // The bit is set only after the id has been read and stored.
                    bitField0_ |= 0x00000002;
                    break;
                  }
                  // Tag 26 is field 3, merged with any earlier occurrence the same way as field 2.
                  case 26: {
                    CfmRoleInfoOuterClass.CfmRoleId.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000004) == 0x00000004)) {
                      subBuilder = cfmRoleId_.toBuilder();
                    }
                    cfmRoleId_ = input.readMessage(CfmRoleInfoOuterClass.CfmRoleId.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(cfmRoleId_);
                      cfmRoleId_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000004;
                    break;
                  }
                  // Tag 34 is field 4, the snake role id, with the same merge handling.
                  case 34: {
                    SnakeRoleInfoOuterClass.SnakeRoleId.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000008) == 0x00000008)) {
                      subBuilder = snakeRoleId_.toBuilder();
                    }
                    snakeRoleId_ = input.readMessage(SnakeRoleInfoOuterClass.SnakeRoleId.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(snakeRoleId_);
                      snakeRoleId_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000008;
                    break;
                  }
                  // Tag 40 is field 5 as a varint; readInt32 keeps the low 32 bits, so a ten-byte
                  // negative value reads back unchanged.
                  case 40: {
                    bitField0_ |= 0x00000020;
                    roleMatchPrivacy_ = input.readInt32();
                    break;
                  }
                  // Tag 50 is field 6, the qsm role id, with the same merge handling.
                  case 50: {
                    QsmRoleInfoOuterClass.QsmRoleId.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000010) == 0x00000010)) {
                      subBuilder = qsmRoleId_.toBuilder();
                    }
                    qsmRoleId_ = input.readMessage(QsmRoleInfoOuterClass.QsmRoleId.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(qsmRoleId_);
                      qsmRoleId_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000010;
                    break;
                  }
                  // Any other tag, including a known field number with an unexpected wire type
                  // such as field 1 as length-delimited (tag 10), is kept as an unknown field; a
                  // false result ends the loop.
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Re-thrown unchecked, with this partly filled request attached, because
              // dynamicMethod cannot declare checked exceptions.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // I/O failures become InvalidProtocolBufferException carrying only their message
              // text.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // Also reached when MERGE_FROM_STREAM's loop finishes, since that case falls through
        // without returning.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // One parser per class, created at most once even when threads race, through the
          // volatile check and the class lock.
          if (PARSER == null) {
            synchronized (UpdateRoleMatchPrivacyReq.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached only for a MethodToInvoke value with no case above.
      throw new UnsupportedOperationException();
    }


    /**
     * Frozen empty request shared by builders, parsers and getDefaultInstance.
     */
    private static final UpdateRoleMatchPrivacyReq DEFAULT_INSTANCE;

    static {
      // Built and frozen during class initialization, before any other use.
      DEFAULT_INSTANCE = new UpdateRoleMatchPrivacyReq();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static UpdateRoleMatchPrivacyReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER; volatile for the double-checked locking.
     */
    private static volatile com.google.protobuf.Parser<UpdateRoleMatchPrivacyReq> PARSER;

    /**
     * Returns the lazily created PARSER through getParserForType.
     */
    public static com.google.protobuf.Parser<UpdateRoleMatchPrivacyReq> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the response's two optional nested messages, shared by the response and its
   * Builder.
   */
  public interface GetGameMiniInfoRspOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasServerVersion();
    GameVersion getServerVersion();

    boolean hasGameMiniInfo();
    GameMiniInfo getGameMiniInfo();
  }
  /**
   * Response holding an optional server GameVersion and an optional GameMiniInfo, each with its
   * own presence bit.
   */
  public  static final class GetGameMiniInfoRsp extends
      com.google.protobuf.GeneratedMessageLite<
          GetGameMiniInfoRsp, GetGameMiniInfoRsp.Builder> implements
      GetGameMiniInfoRspOrBuilder {
    private GetGameMiniInfoRsp() {
    }
    /**
     * Presence bits: 0x01 server version, 0x02 game mini info.
     */
    private int bitField0_;
    /**
     * Field 1 as a nested message: wire tag 1 << 3 | 2 = 10.
     */
    public static final int SERVER_VERSION_FIELD_NUMBER = 1;
    private GameVersion serverVersion_;
    public boolean hasServerVersion() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public GameVersion getServerVersion() {
      // Returns GameVersion's default, whose getters all return 0, when no server version was set.
      return serverVersion_ == null ? GameVersion.getDefaultInstance() : serverVersion_;
    }
    private void setServerVersion(GameVersion value) {
      // Refuses null so bit 0x01 never marks a null version.
      if (value == null) {
        throw new NullPointerException();
      }
      serverVersion_ = value;
      bitField0_ |= 0x00000001;
    }
    private void setServerVersion(
        GameVersion.Builder builderForValue) {
      // Builds builderForValue now; later changes to that builder do not reach this field.
      serverVersion_ = builderForValue.build();
      bitField0_ |= 0x00000001;
    }
    private void mergeServerVersion(GameVersion value) {
      // Merges value into a copy of a stored non-default version (versions set in value win),
      // otherwise stores value as given.
      if (serverVersion_ != null &&
          serverVersion_ != GameVersion.getDefaultInstance()) {
        serverVersion_ =
          GameVersion.newBuilder(serverVersion_).mergeFrom(value).buildPartial();
      } else {
        serverVersion_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * Drops the reference and clears bit 0x01.
     */
    private void clearServerVersion() {  serverVersion_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    /**
     * Field 2 as a nested message: wire tag 2 << 3 | 2 = 18.
     */
    public static final int GAME_MINI_INFO_FIELD_NUMBER = 2;
    private GameMiniInfo gameMiniInfo_;
    public boolean hasGameMiniInfo() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public GameMiniInfo getGameMiniInfo() {
      // Returns an empty GameMiniInfo instead of null when unset.
      return gameMiniInfo_ == null ? GameMiniInfo.getDefaultInstance() : gameMiniInfo_;
    }
    private void setGameMiniInfo(GameMiniInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      gameMiniInfo_ = value;
      bitField0_ |= 0x00000002;
    }
    private void setGameMiniInfo(
        GameMiniInfo.Builder builderForValue) {
      gameMiniInfo_ = builderForValue.build();
      bitField0_ |= 0x00000002;
    }
    private void mergeGameMiniInfo(GameMiniInfo value) {
      // Same merge rule: combine into a copy of a stored non-default value, otherwise replace.
      if (gameMiniInfo_ != null &&
          gameMiniInfo_ != GameMiniInfo.getDefaultInstance()) {
        gameMiniInfo_ =
          GameMiniInfo.newBuilder(gameMiniInfo_).mergeFrom(value).buildPartial();
      } else {
        gameMiniInfo_ = value;
      }
      bitField0_ |= 0x00000002;
    }
    /**
     * After clearing, hasGameMiniInfo is false and the getter returns the default instance.
     */
    private void clearGameMiniInfo() {  gameMiniInfo_ = null;
      bitField0_ = (bitField0_ & ~0x00000002);
    }

    /**
     * Writes field 1 then field 2 when present, followed by unknown fields.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Writes tag 10, the nested version's size as a varint, then its bytes.
        output.writeMessage(1, getServerVersion());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, getGameMiniInfo());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Mirrors writeTo bit for bit and caches the result in memoizedSerializedSize.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Tag, length varint and nested bytes, e.g. 1 + 1 + 4 = 6 for a version message of 4
        // bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getServerVersion());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // The nested GameMiniInfo's own size, plus tag and length prefix.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getGameMiniInfo());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse entry points for the response; the decoding happens in MERGE_FROM_STREAM below.
     */
    public static GetGameMiniInfoRsp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GetGameMiniInfoRsp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetGameMiniInfoRsp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GetGameMiniInfoRsp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetGameMiniInfoRsp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static GetGameMiniInfoRsp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetGameMiniInfoRsp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static GetGameMiniInfoRsp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetGameMiniInfoRsp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static GetGameMiniInfoRsp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the frozen default; the builder copies before changing it.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's set fields and unknown fields into a new builder.
     */
    public static Builder newBuilder(GetGameMiniInfoRsp prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for the response: getters read instance, mutators copy first and then forward to the
     * private methods.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetGameMiniInfoRsp, Builder> implements
        GetGameMiniInfoRspOrBuilder {
      // Construct using solromex.GameData.GetGameMiniInfoRsp.newBuilder()
      private Builder() {
        // Starts on the shared default, so copyOnWrite must precede every change.
        super(DEFAULT_INSTANCE);
      }

      public boolean hasServerVersion() {
        return instance.hasServerVersion();
      }
      public GameVersion getServerVersion() {
        return instance.getServerVersion();
      }
      public Builder setServerVersion(GameVersion value) {
        // Copies first so messages already built from this builder keep their old version.
        copyOnWrite();
        instance.setServerVersion(value);
        return this;
        }
      public Builder setServerVersion(
          GameVersion.Builder builderForValue) {
        copyOnWrite();
        instance.setServerVersion(builderForValue);
        return this;
      }
      /**
       * Merges into a stored non-default version, otherwise replaces it.
       */
      public Builder mergeServerVersion(GameVersion value) {
        copyOnWrite();
        instance.mergeServerVersion(value);
        return this;
      }
      public Builder clearServerVersion() {  copyOnWrite();
        instance.clearServerVersion();
        return this;
      }

      public boolean hasGameMiniInfo() {
        return instance.hasGameMiniInfo();
      }
      public GameMiniInfo getGameMiniInfo() {
        return instance.getGameMiniInfo();
      }
      public Builder setGameMiniInfo(GameMiniInfo value) {
        // A null value throws NullPointerException from the instance method.
        copyOnWrite();
        instance.setGameMiniInfo(value);
        return this;
        }
      public Builder setGameMiniInfo(
          GameMiniInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setGameMiniInfo(builderForValue);
        return this;
      }
      /**
       * Combines value with any non-default mini info already held.
       */
      public Builder mergeGameMiniInfo(GameMiniInfo value) {
        copyOnWrite();
        instance.mergeGameMiniInfo(value);
        return this;
      }
      /**
       * Copies, then clears the mini info and bit 0x02.
       */
      public Builder clearGameMiniInfo() {  copyOnWrite();
        instance.clearGameMiniInfo();
        return this;
      }
    }
    /**
     * Runtime dispatch for the response, handling two nested message fields.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new GetGameMiniInfoRsp();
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
          GetGameMiniInfoRsp other = (GetGameMiniInfoRsp) arg1;
          // Under the merge visitor the two versions are merged field by field when both exist,
          // otherwise the non-null one is kept.
          serverVersion_ = visitor.visitMessage(serverVersion_, other.serverVersion_);
          gameMiniInfo_ = visitor.visitMessage(gameMiniInfo_, other.gameMiniInfo_);
          // The visits above leave bitField0_ alone, so the merge visitor ORs in other's bits to
          // mark merged fields present.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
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
          boolean done = false;
          // Loops until tag 0 or a false result from parseUnknownField.
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
              } else {
                switch (tag) {
                  // Tag 10 is field 1. A repeated occurrence is merged into the version already
                  // read rather than replacing it.
                  case 10: {
                    GameVersion.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                      subBuilder = serverVersion_.toBuilder();
                    }
                    // Reads one length-prefixed GameVersion within a limit set by its length.
                    serverVersion_ = input.readMessage(GameVersion.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(serverVersion_);
                      serverVersion_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000001;
                    break;
                  }
                  // Tag 18 is field 2, merged with any earlier occurrence in the same way.
                  case 18: {
                    GameMiniInfo.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000002) == 0x00000002)) {
                      subBuilder = gameMiniInfo_.toBuilder();
                    }
                    gameMiniInfo_ = input.readMessage(GameMiniInfo.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(gameMiniInfo_);
                      gameMiniInfo_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000002;
                    break;
                  }
                  // Other tags are kept as unknown fields and written back by writeTo.
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Unchecked wrapper carrying the partly parsed response.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // Also the exit of MERGE_FROM_STREAM, reached by fall-through.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Creates the shared parser at most once, with double-checked locking.
          if (PARSER == null) {
            synchronized (GetGameMiniInfoRsp.class) {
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


    /**
     * Frozen empty response shared by builders and parsers.
     */
    private static final GetGameMiniInfoRsp DEFAULT_INSTANCE;

    static {
      // Created and frozen before any other use of the class.
      DEFAULT_INSTANCE = new GetGameMiniInfoRsp();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static GetGameMiniInfoRsp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily created parser, volatile for safe publication across threads.
     */
    private static volatile com.google.protobuf.Parser<GetGameMiniInfoRsp> PARSER;

    public static com.google.protobuf.Parser<GetGameMiniInfoRsp> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the request's client version and uid, shared by the request and its Builder.
   */
  public interface GetGameMiniInfoReqOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasClientVersion();
    GameVersion getClientVersion();

    boolean hasUid();
    long getUid();
  }
  /**
   * Request carrying an optional client GameVersion and an optional uid encoded as an unsigned
   * 64-bit varint.
   */
  public  static final class GetGameMiniInfoReq extends
      com.google.protobuf.GeneratedMessageLite<
          GetGameMiniInfoReq, GetGameMiniInfoReq.Builder> implements
      GetGameMiniInfoReqOrBuilder {
    private GetGameMiniInfoReq() {
    }
    /**
     * Presence bits: 0x01 client version, 0x02 uid.
     */
    private int bitField0_;
    /**
     * Field 1 as a nested message: wire tag 10.
     */
    public static final int CLIENT_VERSION_FIELD_NUMBER = 1;
    private GameVersion clientVersion_;
    public boolean hasClientVersion() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public GameVersion getClientVersion() {
      // Returns GameVersion's default when no client version was set.
      return clientVersion_ == null ? GameVersion.getDefaultInstance() : clientVersion_;
    }
    private void setClientVersion(GameVersion value) {
      // Null is refused so bit 0x01 always comes with a stored version.
      if (value == null) {
        throw new NullPointerException();
      }
      clientVersion_ = value;
      bitField0_ |= 0x00000001;
    }
    private void setClientVersion(
        GameVersion.Builder builderForValue) {
      clientVersion_ = builderForValue.build();
      bitField0_ |= 0x00000001;
    }
    private void mergeClientVersion(GameVersion value) {
      // Merges into a copy of a stored non-default version, otherwise replaces it.
      if (clientVersion_ != null &&
          clientVersion_ != GameVersion.getDefaultInstance()) {
        clientVersion_ =
          GameVersion.newBuilder(clientVersion_).mergeFrom(value).buildPartial();
      } else {
        clientVersion_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * Drops the version reference and bit 0x01.
     */
    private void clearClientVersion() {  clientVersion_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    /**
     * Field 2 as a varint: wire tag 2 << 3 | 0 = 16.
     */
    public static final int UID_FIELD_NUMBER = 2;
    /**
     * Java long holding an unsigned 64-bit value; values of 2^63 and above appear negative here.
     */
    private long uid_;
    public boolean hasUid() {
      // True after setUid or parsing tag 16, even for uid 0.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public long getUid() {
      return uid_;
    }
    /**
     * Accepts any long, negative ones included; they are encoded as large unsigned values.
     */
    private void setUid(long value) {
      bitField0_ |= 0x00000002;
      uid_ = value;
    }
    /**
     * Resets uid to 0L together with the bit.
     */
    private void clearUid() {
      bitField0_ = (bitField0_ & ~0x00000002);
      uid_ = 0L;
    }

    /**
     * Writes the client version, then the uid, then unknown fields.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, getClientVersion());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // writeUInt64 treats the long as unsigned: uid 300 needs 2 varint bytes, 3 with the tag,
        // while a negative long needs 10 plus the tag.
        output.writeUInt64(2, uid_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Same bit checks as writeTo, cached after the first call.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getClientVersion());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // computeUInt64Size counts tag and varint: uid 1 gives 2 bytes, a negative uid gives 11.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(2, uid_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse entry points for the request; decoding happens in MERGE_FROM_STREAM below.
     */
    public static GetGameMiniInfoReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GetGameMiniInfoReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetGameMiniInfoReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GetGameMiniInfoReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetGameMiniInfoReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static GetGameMiniInfoReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length, then that many bytes as one request.
     */
    public static GetGameMiniInfoReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static GetGameMiniInfoReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetGameMiniInfoReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static GetGameMiniInfoReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Begins from the frozen default request.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(GetGameMiniInfoReq prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for the request: getters read instance; mutators copy first, then forward.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetGameMiniInfoReq, Builder> implements
        GetGameMiniInfoReqOrBuilder {
      // Construct using solromex.GameData.GetGameMiniInfoReq.newBuilder()
      private Builder() {
        // Starts on the shared default, so copyOnWrite precedes every change.
        super(DEFAULT_INSTANCE);
      }

      public boolean hasClientVersion() {
        return instance.hasClientVersion();
      }
      public GameVersion getClientVersion() {
        return instance.getClientVersion();
      }
      public Builder setClientVersion(GameVersion value) {
        // Copies before the change so previously built requests keep their version.
        copyOnWrite();
        instance.setClientVersion(value);
        return this;
        }
      public Builder setClientVersion(
          GameVersion.Builder builderForValue) {
        copyOnWrite();
        instance.setClientVersion(builderForValue);
        return this;
      }
      /**
       * Merges into a stored non-default version, otherwise stores value.
       */
      public Builder mergeClientVersion(GameVersion value) {
        copyOnWrite();
        instance.mergeClientVersion(value);
        return this;
      }
      public Builder clearClientVersion() {  copyOnWrite();
        instance.clearClientVersion();
        return this;
      }

      public boolean hasUid() {
        return instance.hasUid();
      }
      public long getUid() {
        return instance.getUid();
      }
      /**
       * Any long is accepted and stored as given.
       */
      public Builder setUid(long value) {
        copyOnWrite();
        instance.setUid(value);
        return this;
      }
      /**
       * Copies, then clears uid and bit 0x02.
       */
      public Builder clearUid() {
        copyOnWrite();
        instance.clearUid();
        return this;
      }
    }
    /**
     * Runtime dispatch for the request, handling the client version and the uid.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new GetGameMiniInfoReq();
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
          GetGameMiniInfoReq other = (GetGameMiniInfoReq) arg1;
          // Client versions are merged field by field when both sides hold one.
          clientVersion_ = visitor.visitMessage(clientVersion_, other.clientVersion_);
          // Under the merge visitor other's uid wins only when other has it set, e.g. this 42 and
          // other unset keeps 42.
          uid_ = visitor.visitLong(hasUid(), uid_,
              other.hasUid(), other.uid_);
          // Unions the presence bits only for merging, since the visits above do not touch
          // bitField0_.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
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
          boolean done = false;
          // Loops until end of input or a false result from parseUnknownField.
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
              } else {
                switch (tag) {
                  // Tag 10 is field 1; a repeated occurrence merges into the version already read.
                  case 10: {
                    GameVersion.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                      subBuilder = clientVersion_.toBuilder();
                    }
                    clientVersion_ = input.readMessage(GameVersion.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(clientVersion_);
                      clientVersion_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000001;
                    break;
                  }
                  // Tag 16 is field 2 as a varint; the last uid on the wire wins because each read
                  // overwrites uid_.
                  case 16: {
                    bitField0_ |= 0x00000002;
                    // readUInt64 returns the raw 64 bits, so values of 2^63 and above become
                    // negative longs.
                    uid_ = input.readUInt64();
                    break;
                  }
                  // Unexpected tags are kept as unknown fields.
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Re-thrown unchecked with the partly parsed request attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // Exit of MERGE_FROM_STREAM by fall-through as well.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates one shared parser under the class lock.
          if (PARSER == null) {
            synchronized (GetGameMiniInfoReq.class) {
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


    /**
     * Frozen empty request used as prototype and default.
     */
    private static final GetGameMiniInfoReq DEFAULT_INSTANCE;

    static {
      // Built and frozen in the class initializer.
      DEFAULT_INSTANCE = new GetGameMiniInfoReq();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static GetGameMiniInfoReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER; volatile for publication.
     */
    private static volatile com.google.protobuf.Parser<GetGameMiniInfoReq> PARSER;

    public static com.google.protobuf.Parser<GetGameMiniInfoReq> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the nine optional nested fields, shared by GameMiniInfo and its Builder.
   */
  public interface GameMiniInfoOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasSmobaRoleId();
    GameRoleInfoOuterClass.GameRoleId getSmobaRoleId();

    boolean hasSmobaMiniInfo();
    GameRoleInfoOuterClass.GameRoleInfo getSmobaMiniInfo();

    boolean hasCfmRoleId();
    CfmRoleInfoOuterClass.CfmRoleId getCfmRoleId();

    boolean hasCfmMiniInfo();
    CfmRoleInfoOuterClass.CfmRoleBaseInfo getCfmMiniInfo();

    boolean hasSnakeRoleId();
    SnakeRoleInfoOuterClass.SnakeRoleId getSnakeRoleId();

    boolean hasSnakeMiniInfo();
    SnakeRoleInfoOuterClass.SnakeMiniInfo getSnakeMiniInfo();

    boolean hasUserGamePrivacy();
    Profile.UserGamePrivacy getUserGamePrivacy();

    boolean hasQsmRoleId();
    QsmRoleInfoOuterClass.QsmRoleId getQsmRoleId();

    boolean hasQsmMiniInfo();
    QsmRoleInfoOuterClass.QsmMiniInfo getQsmMiniInfo();
  }
  /**
   * Payload pairing a role id with mini info for each of the smoba, cfm, snake and qsm kinds, plus
   * a Profile.UserGamePrivacy message; all nine fields are optional nested messages with their own
   * presence bits.
   */
  public  static final class GameMiniInfo extends
      com.google.protobuf.GeneratedMessageLite<
          GameMiniInfo, GameMiniInfo.Builder> implements
      GameMiniInfoOrBuilder {
    /**
     * Private; instances come from the default, NEW_MUTABLE_INSTANCE or parsing.
     */
    private GameMiniInfo() {
    }
    /**
     * Presence bits 0x01 to 0x20 follow fields 1 to 6 in order, and 0x40 and 0x80 belong to fields
     * 8 and 9; field 7 is noted at its declaration. Every bit test in this class must use this
     * mapping.
     */
    private int bitField0_;
    /**
     * Field 1 as a nested message: wire tag 10.
     */
    public static final int SMOBA_ROLE_ID_FIELD_NUMBER = 1;
    private GameRoleInfoOuterClass.GameRoleId smobaRoleId_;
    public boolean hasSmobaRoleId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public GameRoleInfoOuterClass.GameRoleId getSmobaRoleId() {
      // Returns the role id default instance when unset, never null.
      return smobaRoleId_ == null ? GameRoleInfoOuterClass.GameRoleId.getDefaultInstance() : smobaRoleId_;
    }
    private void setSmobaRoleId(GameRoleInfoOuterClass.GameRoleId value) {
      // Refuses null so bit 0x01 never marks a null field.
      if (value == null) {
        throw new NullPointerException();
      }
      smobaRoleId_ = value;
      bitField0_ |= 0x00000001;
    }
    private void setSmobaRoleId(
        GameRoleInfoOuterClass.GameRoleId.Builder builderForValue) {
      smobaRoleId_ = builderForValue.build();
      bitField0_ |= 0x00000001;
    }
    private void mergeSmobaRoleId(GameRoleInfoOuterClass.GameRoleId value) {
      // Merges into a copy of a stored non-default id, otherwise replaces it.
      if (smobaRoleId_ != null &&
          smobaRoleId_ != GameRoleInfoOuterClass.GameRoleId.getDefaultInstance()) {
        smobaRoleId_ =
          GameRoleInfoOuterClass.GameRoleId.newBuilder(smobaRoleId_).mergeFrom(value).buildPartial();
      } else {
        smobaRoleId_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * Drops the reference and bit 0x01.
     */
    private void clearSmobaRoleId() {  smobaRoleId_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    /**
     * Field 2 as a nested message: wire tag 18.
     */
    public static final int SMOBA_MINI_INFO_FIELD_NUMBER = 2;
    private GameRoleInfoOuterClass.GameRoleInfo smobaMiniInfo_;
    public boolean hasSmobaMiniInfo() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public GameRoleInfoOuterClass.GameRoleInfo getSmobaMiniInfo() {
      // Returns GameRoleInfo's default when no smoba mini info is present.
      return smobaMiniInfo_ == null ? GameRoleInfoOuterClass.GameRoleInfo.getDefaultInstance() : smobaMiniInfo_;
    }
    private void setSmobaMiniInfo(GameRoleInfoOuterClass.GameRoleInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      smobaMiniInfo_ = value;
      bitField0_ |= 0x00000002;
    }
    private void setSmobaMiniInfo(
        GameRoleInfoOuterClass.GameRoleInfo.Builder builderForValue) {
      smobaMiniInfo_ = builderForValue.build();
      bitField0_ |= 0x00000002;
    }
    private void mergeSmobaMiniInfo(GameRoleInfoOuterClass.GameRoleInfo value) {
      // Combines value with a stored non-default mini info, otherwise stores value.
      if (smobaMiniInfo_ != null &&
          smobaMiniInfo_ != GameRoleInfoOuterClass.GameRoleInfo.getDefaultInstance()) {
        smobaMiniInfo_ =
          GameRoleInfoOuterClass.GameRoleInfo.newBuilder(smobaMiniInfo_).mergeFrom(value).buildPartial();
      } else {
        smobaMiniInfo_ = value;
      }
      bitField0_ |= 0x00000002;
    }
    private void clearSmobaMiniInfo() {  smobaMiniInfo_ = null;
      bitField0_ = (bitField0_ & ~0x00000002);
    }

    /**
     * Field 3 as a nested message: wire tag 26.
     */
    public static final int CFM_ROLE_ID_FIELD_NUMBER = 3;
    private CfmRoleInfoOuterClass.CfmRoleId cfmRoleId_;
    public boolean hasCfmRoleId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public CfmRoleInfoOuterClass.CfmRoleId getCfmRoleId() {
      // Falls back to the cfm role id default while bit 0x04 is clear.
      return cfmRoleId_ == null ? CfmRoleInfoOuterClass.CfmRoleId.getDefaultInstance() : cfmRoleId_;
    }
    private void setCfmRoleId(CfmRoleInfoOuterClass.CfmRoleId value) {
      if (value == null) {
        throw new NullPointerException();
      }
      cfmRoleId_ = value;
      bitField0_ |= 0x00000004;
    }
    private void setCfmRoleId(
        CfmRoleInfoOuterClass.CfmRoleId.Builder builderForValue) {
      cfmRoleId_ = builderForValue.build();
      bitField0_ |= 0x00000004;
    }
    private void mergeCfmRoleId(CfmRoleInfoOuterClass.CfmRoleId value) {
      // Same merge rule using bit 0x04.
      if (cfmRoleId_ != null &&
          cfmRoleId_ != CfmRoleInfoOuterClass.CfmRoleId.getDefaultInstance()) {
        cfmRoleId_ =
          CfmRoleInfoOuterClass.CfmRoleId.newBuilder(cfmRoleId_).mergeFrom(value).buildPartial();
      } else {
        cfmRoleId_ = value;
      }
      bitField0_ |= 0x00000004;
    }
    private void clearCfmRoleId() {  cfmRoleId_ = null;
      bitField0_ = (bitField0_ & ~0x00000004);
    }

    /**
     * Field 4 as a nested message: wire tag 34, holding a CfmRoleBaseInfo.
     */
    public static final int CFM_MINI_INFO_FIELD_NUMBER = 4;
    private CfmRoleInfoOuterClass.CfmRoleBaseInfo cfmMiniInfo_;
    public boolean hasCfmMiniInfo() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public CfmRoleInfoOuterClass.CfmRoleBaseInfo getCfmMiniInfo() {
      // Returns the CfmRoleBaseInfo default when unset.
      return cfmMiniInfo_ == null ? CfmRoleInfoOuterClass.CfmRoleBaseInfo.getDefaultInstance() : cfmMiniInfo_;
    }
    private void setCfmMiniInfo(CfmRoleInfoOuterClass.CfmRoleBaseInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      cfmMiniInfo_ = value;
      bitField0_ |= 0x00000008;
    }
    private void setCfmMiniInfo(
        CfmRoleInfoOuterClass.CfmRoleBaseInfo.Builder builderForValue) {
      cfmMiniInfo_ = builderForValue.build();
      bitField0_ |= 0x00000008;
    }
    private void mergeCfmMiniInfo(CfmRoleInfoOuterClass.CfmRoleBaseInfo value) {
      // Merges into a stored non-default base info, otherwise replaces it.
      if (cfmMiniInfo_ != null &&
          cfmMiniInfo_ != CfmRoleInfoOuterClass.CfmRoleBaseInfo.getDefaultInstance()) {
        cfmMiniInfo_ =
          CfmRoleInfoOuterClass.CfmRoleBaseInfo.newBuilder(cfmMiniInfo_).mergeFrom(value).buildPartial();
      } else {
        cfmMiniInfo_ = value;
      }
      bitField0_ |= 0x00000008;
    }
    private void clearCfmMiniInfo() {  cfmMiniInfo_ = null;
      bitField0_ = (bitField0_ & ~0x00000008);
    }

    /**
     * Field 5 as a nested message: wire tag 42.
     */
    public static final int SNAKE_ROLE_ID_FIELD_NUMBER = 5;
    private SnakeRoleInfoOuterClass.SnakeRoleId snakeRoleId_;
    public boolean hasSnakeRoleId() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public SnakeRoleInfoOuterClass.SnakeRoleId getSnakeRoleId() {
      // Returns the snake role id default while bit 0x10 is clear.
      return snakeRoleId_ == null ? SnakeRoleInfoOuterClass.SnakeRoleId.getDefaultInstance() : snakeRoleId_;
    }
    private void setSnakeRoleId(SnakeRoleInfoOuterClass.SnakeRoleId value) {
      if (value == null) {
        throw new NullPointerException();
      }
      snakeRoleId_ = value;
      bitField0_ |= 0x00000010;
    }
    private void setSnakeRoleId(
        SnakeRoleInfoOuterClass.SnakeRoleId.Builder builderForValue) {
      snakeRoleId_ = builderForValue.build();
      bitField0_ |= 0x00000010;
    }
    private void mergeSnakeRoleId(SnakeRoleInfoOuterClass.SnakeRoleId value) {
      // Same merge rule using bit 0x10.
      if (snakeRoleId_ != null &&
          snakeRoleId_ != SnakeRoleInfoOuterClass.SnakeRoleId.getDefaultInstance()) {
        snakeRoleId_ =
          SnakeRoleInfoOuterClass.SnakeRoleId.newBuilder(snakeRoleId_).mergeFrom(value).buildPartial();
      } else {
        snakeRoleId_ = value;
      }
      bitField0_ |= 0x00000010;
    }
    private void clearSnakeRoleId() {  snakeRoleId_ = null;
      bitField0_ = (bitField0_ & ~0x00000010);
    }

    /**
     * Field 6 as a nested message: wire tag 50.
     */
    public static final int SNAKE_MINI_INFO_FIELD_NUMBER = 6;
    private SnakeRoleInfoOuterClass.SnakeMiniInfo snakeMiniInfo_;
    public boolean hasSnakeMiniInfo() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public SnakeRoleInfoOuterClass.SnakeMiniInfo getSnakeMiniInfo() {
      // Returns the SnakeMiniInfo default when unset.
      return snakeMiniInfo_ == null ? SnakeRoleInfoOuterClass.SnakeMiniInfo.getDefaultInstance() : snakeMiniInfo_;
    }
    private void setSnakeMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      snakeMiniInfo_ = value;
      bitField0_ |= 0x00000020;
    }
    private void setSnakeMiniInfo(
        SnakeRoleInfoOuterClass.SnakeMiniInfo.Builder builderForValue) {
      snakeMiniInfo_ = builderForValue.build();
      bitField0_ |= 0x00000020;
    }
    private void mergeSnakeMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo value) {
      // Combines value with a stored non-default snake mini info.
      if (snakeMiniInfo_ != null &&
          snakeMiniInfo_ != SnakeRoleInfoOuterClass.SnakeMiniInfo.getDefaultInstance()) {
        snakeMiniInfo_ =
          SnakeRoleInfoOuterClass.SnakeMiniInfo.newBuilder(snakeMiniInfo_).mergeFrom(value).buildPartial();
      } else {
        snakeMiniInfo_ = value;
      }
      bitField0_ |= 0x00000020;
    }
    private void clearSnakeMiniInfo() {  snakeMiniInfo_ = null;
      bitField0_ = (bitField0_ & ~0x00000020);
    }

    /**
     * Field 8 as a nested message: wire tag 8 << 3 | 2 = 66, tracked by bit 0x40.
     */
    public static final int QSM_ROLE_ID_FIELD_NUMBER = 8;
    private QsmRoleInfoOuterClass.QsmRoleId qsmRoleId_;
    public boolean hasQsmRoleId() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public QsmRoleInfoOuterClass.QsmRoleId getQsmRoleId() {
      // Returns the qsm role id default while bit 0x40 is clear.
      return qsmRoleId_ == null ? QsmRoleInfoOuterClass.QsmRoleId.getDefaultInstance() : qsmRoleId_;
    }
    private void setQsmRoleId(QsmRoleInfoOuterClass.QsmRoleId value) {
      if (value == null) {
        throw new NullPointerException();
      }
      qsmRoleId_ = value;
      bitField0_ |= 0x00000040;
    }
    private void setQsmRoleId(
        QsmRoleInfoOuterClass.QsmRoleId.Builder builderForValue) {
      qsmRoleId_ = builderForValue.build();
      bitField0_ |= 0x00000040;
    }
    private void mergeQsmRoleId(QsmRoleInfoOuterClass.QsmRoleId value) {
      // Same merge rule using bit 0x40.
      if (qsmRoleId_ != null &&
          qsmRoleId_ != QsmRoleInfoOuterClass.QsmRoleId.getDefaultInstance()) {
        qsmRoleId_ =
          QsmRoleInfoOuterClass.QsmRoleId.newBuilder(qsmRoleId_).mergeFrom(value).buildPartial();
      } else {
        qsmRoleId_ = value;
      }
      bitField0_ |= 0x00000040;
    }
    private void clearQsmRoleId() {  qsmRoleId_ = null;
      bitField0_ = (bitField0_ & ~0x00000040);
    }

    /**
     * Field 9 as a nested message: wire tag 74, tracked by bit 0x80.
     */
    public static final int QSM_MINI_INFO_FIELD_NUMBER = 9;
    private QsmRoleInfoOuterClass.QsmMiniInfo qsmMiniInfo_;
    public boolean hasQsmMiniInfo() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public QsmRoleInfoOuterClass.QsmMiniInfo getQsmMiniInfo() {
      // Returns the QsmMiniInfo default when unset.
      return qsmMiniInfo_ == null ? QsmRoleInfoOuterClass.QsmMiniInfo.getDefaultInstance() : qsmMiniInfo_;
    }
    private void setQsmMiniInfo(QsmRoleInfoOuterClass.QsmMiniInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      qsmMiniInfo_ = value;
      bitField0_ |= 0x00000080;
    }
    private void setQsmMiniInfo(
        QsmRoleInfoOuterClass.QsmMiniInfo.Builder builderForValue) {
      qsmMiniInfo_ = builderForValue.build();
      bitField0_ |= 0x00000080;
    }
    private void mergeQsmMiniInfo(QsmRoleInfoOuterClass.QsmMiniInfo value) {
      // Merges into a stored non-default qsm mini info, otherwise replaces it.
      if (qsmMiniInfo_ != null &&
          qsmMiniInfo_ != QsmRoleInfoOuterClass.QsmMiniInfo.getDefaultInstance()) {
        qsmMiniInfo_ =
          QsmRoleInfoOuterClass.QsmMiniInfo.newBuilder(qsmMiniInfo_).mergeFrom(value).buildPartial();
      } else {
        qsmMiniInfo_ = value;
      }
      bitField0_ |= 0x00000080;
    }
    private void clearQsmMiniInfo() {  qsmMiniInfo_ = null;
      bitField0_ = (bitField0_ & ~0x00000080);
    }

    /**
     * Field 7 as a nested message: wire tag 7 << 3 | 2 = 58, declared here after fields 8 and 9.
     */
    public static final int USER_GAME_PRIVACY_FIELD_NUMBER = 7;
    private Profile.UserGamePrivacy userGamePrivacy_;
    // Field 7 is tracked by the highest presence bit (0x100).
    public boolean hasUserGamePrivacy() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public Profile.UserGamePrivacy getUserGamePrivacy() {
      // Returns the UserGamePrivacy default while bit 0x100 is clear.
      return userGamePrivacy_ == null ? Profile.UserGamePrivacy.getDefaultInstance() : userGamePrivacy_;
    }
    private void setUserGamePrivacy(Profile.UserGamePrivacy value) {
      // Null is refused so bit 0x100 never marks a null privacy message.
      if (value == null) {
        throw new NullPointerException();
      }
      userGamePrivacy_ = value;
      bitField0_ |= 0x00000100;
    }
    private void setUserGamePrivacy(
        Profile.UserGamePrivacy.Builder builderForValue) {
      userGamePrivacy_ = builderForValue.build();
      bitField0_ |= 0x00000100;
    }
    private void mergeUserGamePrivacy(Profile.UserGamePrivacy value) {
      // Merges value into a copy of a stored non-default privacy message, otherwise stores value.
      if (userGamePrivacy_ != null &&
          userGamePrivacy_ != Profile.UserGamePrivacy.getDefaultInstance()) {
        userGamePrivacy_ =
          Profile.UserGamePrivacy.newBuilder(userGamePrivacy_).mergeFrom(value).buildPartial();
      } else {
        userGamePrivacy_ = value;
      }
      bitField0_ |= 0x00000100;
    }
    /**
     * Drops the privacy message and clears bit 0x100.
     */
    private void clearUserGamePrivacy() {  userGamePrivacy_ = null;
      bitField0_ = (bitField0_ & ~0x00000100);
    }

    /**
     * Writes fields in ascending field number 1 to 9 and then unknown fields; the test for field 7
     * (bit 0x100) sits between fields 6 and 8 so the wire order follows field numbers rather than
     * bits.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Each present field goes out as its tag, a length varint and the nested bytes.
        output.writeMessage(1, getSmobaRoleId());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, getSmobaMiniInfo());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, getCfmRoleId());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(4, getCfmMiniInfo());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeMessage(5, getSnakeRoleId());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeMessage(6, getSnakeMiniInfo());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        // Field 7 written with tag 58 before the qsm fields 8 and 9.
        output.writeMessage(7, getUserGamePrivacy());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeMessage(8, getQsmRoleId());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeMessage(9, getQsmMiniInfo());
      }
      // Unknown fields come last so they survive a round trip.
      unknownFields.writeTo(output);
    }

    /**
     * Must match writeTo exactly, checking the same nine bits, including field 7's out-of-sequence
     * bit 0x100.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Tag, length and nested bytes, e.g. 1 + 1 + 6 = 8 for a role id of 6 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getSmobaRoleId());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getSmobaMiniInfo());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getCfmRoleId());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getCfmMiniInfo());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, getSnakeRoleId());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, getSnakeMiniInfo());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        // Size of field 7, counted under bit 0x100 just as writeTo tests it.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(7, getUserGamePrivacy());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(8, getQsmRoleId());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(9, getQsmMiniInfo());
      }
      // Unknown-field bytes complete the total, which is then cached.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse entry points for GameMiniInfo; the decoding of its nine fields happens in
     * MERGE_FROM_STREAM below.
     */
    public static GameMiniInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GameMiniInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GameMiniInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GameMiniInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GameMiniInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static GameMiniInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then one GameMiniInfo of that many bytes.
     */
    public static GameMiniInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static GameMiniInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GameMiniInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static GameMiniInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the frozen default; the first change copies it.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies all set nested fields of prototype into a new builder.
     */
    public static Builder newBuilder(GameMiniInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for GameMiniInfo: getters read instance, and every mutator copies first, forwards to
     * the private method of the same name, and returns this.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GameMiniInfo, Builder> implements
        GameMiniInfoOrBuilder {
      // Construct using solromex.GameData.GameMiniInfo.newBuilder()
      private Builder() {
        // Starts on the shared default, so nothing may change instance without copyOnWrite.
        super(DEFAULT_INSTANCE);
      }

      public boolean hasSmobaRoleId() {
        return instance.hasSmobaRoleId();
      }
      public GameRoleInfoOuterClass.GameRoleId getSmobaRoleId() {
        return instance.getSmobaRoleId();
      }
      public Builder setSmobaRoleId(GameRoleInfoOuterClass.GameRoleId value) {
        // Copies before changing so messages already built keep their smoba id.
        copyOnWrite();
        instance.setSmobaRoleId(value);
        return this;
        }
      public Builder setSmobaRoleId(
          GameRoleInfoOuterClass.GameRoleId.Builder builderForValue) {
        copyOnWrite();
        instance.setSmobaRoleId(builderForValue);
        return this;
      }
      /**
       * Merges into a stored non-default smoba id, otherwise replaces it.
       */
      public Builder mergeSmobaRoleId(GameRoleInfoOuterClass.GameRoleId value) {
        copyOnWrite();
        instance.mergeSmobaRoleId(value);
        return this;
      }
      public Builder clearSmobaRoleId() {  copyOnWrite();
        instance.clearSmobaRoleId();
        return this;
      }

      public boolean hasSmobaMiniInfo() {
        return instance.hasSmobaMiniInfo();
      }
      public GameRoleInfoOuterClass.GameRoleInfo getSmobaMiniInfo() {
        return instance.getSmobaMiniInfo();
      }
      /**
       * A null value throws NullPointerException from the instance method.
       */
      public Builder setSmobaMiniInfo(GameRoleInfoOuterClass.GameRoleInfo value) {
        copyOnWrite();
        instance.setSmobaMiniInfo(value);
        return this;
        }
      public Builder setSmobaMiniInfo(
          GameRoleInfoOuterClass.GameRoleInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setSmobaMiniInfo(builderForValue);
        return this;
      }
      /**
       * Combines value with any non-default smoba mini info already held.
       */
      public Builder mergeSmobaMiniInfo(GameRoleInfoOuterClass.GameRoleInfo value) {
        copyOnWrite();
        instance.mergeSmobaMiniInfo(value);
        return this;
      }
      public Builder clearSmobaMiniInfo() {  copyOnWrite();
        instance.clearSmobaMiniInfo();
        return this;
      }

      public boolean hasCfmRoleId() {
        return instance.hasCfmRoleId();
      }
      public CfmRoleInfoOuterClass.CfmRoleId getCfmRoleId() {
        return instance.getCfmRoleId();
      }
      /**
       * Same null rule as the other setters.
       */
      public Builder setCfmRoleId(CfmRoleInfoOuterClass.CfmRoleId value) {
        copyOnWrite();
        instance.setCfmRoleId(value);
        return this;
        }
      public Builder setCfmRoleId(
          CfmRoleInfoOuterClass.CfmRoleId.Builder builderForValue) {
        copyOnWrite();
        instance.setCfmRoleId(builderForValue);
        return this;
      }
      public Builder mergeCfmRoleId(CfmRoleInfoOuterClass.CfmRoleId value) {
        copyOnWrite();
        instance.mergeCfmRoleId(value);
        return this;
      }
      public Builder clearCfmRoleId() {  copyOnWrite();
        instance.clearCfmRoleId();
        return this;
      }

      public boolean hasCfmMiniInfo() {
        return instance.hasCfmMiniInfo();
      }
      public CfmRoleInfoOuterClass.CfmRoleBaseInfo getCfmMiniInfo() {
        return instance.getCfmMiniInfo();
      }
      /**
       * Stores the base info after copying; null throws.
       */
      public Builder setCfmMiniInfo(CfmRoleInfoOuterClass.CfmRoleBaseInfo value) {
        copyOnWrite();
        instance.setCfmMiniInfo(value);
        return this;
        }
      public Builder setCfmMiniInfo(
          CfmRoleInfoOuterClass.CfmRoleBaseInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setCfmMiniInfo(builderForValue);
        return this;
      }
      public Builder mergeCfmMiniInfo(CfmRoleInfoOuterClass.CfmRoleBaseInfo value) {
        copyOnWrite();
        instance.mergeCfmMiniInfo(value);
        return this;
      }
      public Builder clearCfmMiniInfo() {  copyOnWrite();
        instance.clearCfmMiniInfo();
        return this;
      }

      public boolean hasSnakeRoleId() {
        return instance.hasSnakeRoleId();
      }
      public SnakeRoleInfoOuterClass.SnakeRoleId getSnakeRoleId() {
        return instance.getSnakeRoleId();
      }
      /**
       * Copies, then stores the snake id; null throws.
       */
      public Builder setSnakeRoleId(SnakeRoleInfoOuterClass.SnakeRoleId value) {
        copyOnWrite();
        instance.setSnakeRoleId(value);
        return this;
        }
      public Builder setSnakeRoleId(
          SnakeRoleInfoOuterClass.SnakeRoleId.Builder builderForValue) {
        copyOnWrite();
        instance.setSnakeRoleId(builderForValue);
        return this;
      }
      public Builder mergeSnakeRoleId(SnakeRoleInfoOuterClass.SnakeRoleId value) {
        copyOnWrite();
        instance.mergeSnakeRoleId(value);
        return this;
      }
      public Builder clearSnakeRoleId() {  copyOnWrite();
        instance.clearSnakeRoleId();
        return this;
      }

      public boolean hasSnakeMiniInfo() {
        return instance.hasSnakeMiniInfo();
      }
      public SnakeRoleInfoOuterClass.SnakeMiniInfo getSnakeMiniInfo() {
        return instance.getSnakeMiniInfo();
      }
      public Builder setSnakeMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo value) {
        copyOnWrite();
        instance.setSnakeMiniInfo(value);
        return this;
        }
      public Builder setSnakeMiniInfo(
          SnakeRoleInfoOuterClass.SnakeMiniInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setSnakeMiniInfo(builderForValue);
        return this;
      }
      /**
       * Merges into a stored non-default snake mini info.
       */
      public Builder mergeSnakeMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo value) {
        copyOnWrite();
        instance.mergeSnakeMiniInfo(value);
        return this;
      }
      public Builder clearSnakeMiniInfo() {  copyOnWrite();
        instance.clearSnakeMiniInfo();
        return this;
      }

      public boolean hasQsmRoleId() {
        return instance.hasQsmRoleId();
      }
      public QsmRoleInfoOuterClass.QsmRoleId getQsmRoleId() {
        return instance.getQsmRoleId();
      }
      /**
       * Copies, then stores the qsm id under bit 0x40.
       */
      public Builder setQsmRoleId(QsmRoleInfoOuterClass.QsmRoleId value) {
        copyOnWrite();
        instance.setQsmRoleId(value);
        return this;
        }
      public Builder setQsmRoleId(
          QsmRoleInfoOuterClass.QsmRoleId.Builder builderForValue) {
        copyOnWrite();
        instance.setQsmRoleId(builderForValue);
        return this;
      }
      public Builder mergeQsmRoleId(QsmRoleInfoOuterClass.QsmRoleId value) {
        copyOnWrite();
        instance.mergeQsmRoleId(value);
        return this;
      }
      public Builder clearQsmRoleId() {  copyOnWrite();
        instance.clearQsmRoleId();
        return this;
      }

      public boolean hasQsmMiniInfo() {
        return instance.hasQsmMiniInfo();
      }
      public QsmRoleInfoOuterClass.QsmMiniInfo getQsmMiniInfo() {
        return instance.getQsmMiniInfo();
      }
      /**
       * Copies, then stores the qsm mini info under bit 0x80.
       */
      public Builder setQsmMiniInfo(QsmRoleInfoOuterClass.QsmMiniInfo value) {
        copyOnWrite();
        instance.setQsmMiniInfo(value);
        return this;
        }
      public Builder setQsmMiniInfo(
          QsmRoleInfoOuterClass.QsmMiniInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setQsmMiniInfo(builderForValue);
        return this;
      }
      public Builder mergeQsmMiniInfo(QsmRoleInfoOuterClass.QsmMiniInfo value) {
        copyOnWrite();
        instance.mergeQsmMiniInfo(value);
        return this;
      }
      public Builder clearQsmMiniInfo() {  copyOnWrite();
        instance.clearQsmMiniInfo();
        return this;
      }

      public boolean hasUserGamePrivacy() {
        return instance.hasUserGamePrivacy();
      }
      public Profile.UserGamePrivacy getUserGamePrivacy() {
        return instance.getUserGamePrivacy();
      }
      /**
       * Copies, then stores the privacy message under bit 0x100; null throws.
       */
      public Builder setUserGamePrivacy(Profile.UserGamePrivacy value) {
        copyOnWrite();
        instance.setUserGamePrivacy(value);
        return this;
        }
      public Builder setUserGamePrivacy(
          Profile.UserGamePrivacy.Builder builderForValue) {
        copyOnWrite();
        instance.setUserGamePrivacy(builderForValue);
        return this;
      }
      /**
       * Merges into a stored non-default privacy message, otherwise replaces it.
       */
      public Builder mergeUserGamePrivacy(Profile.UserGamePrivacy value) {
        copyOnWrite();
        instance.mergeUserGamePrivacy(value);
        return this;
      }
      /**
       * Copies, then clears the privacy message and bit 0x100.
       */
      public Builder clearUserGamePrivacy() {  copyOnWrite();
        instance.clearUserGamePrivacy();
        return this;
      }
    }
    /**
     * Runtime dispatch for GameMiniInfo, handling nine nested message fields.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh instance with no fields present.
          return new GameMiniInfo();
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
        // Visits all nine fields; the merge visitor combines each pair of nested messages when
        // both exist and otherwise keeps the non-null side.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          GameMiniInfo other = (GameMiniInfo) arg1;
          smobaRoleId_ = visitor.visitMessage(smobaRoleId_, other.smobaRoleId_);
          smobaMiniInfo_ = visitor.visitMessage(smobaMiniInfo_, other.smobaMiniInfo_);
          cfmRoleId_ = visitor.visitMessage(cfmRoleId_, other.cfmRoleId_);
          cfmMiniInfo_ = visitor.visitMessage(cfmMiniInfo_, other.cfmMiniInfo_);
          snakeRoleId_ = visitor.visitMessage(snakeRoleId_, other.snakeRoleId_);
          snakeMiniInfo_ = visitor.visitMessage(snakeMiniInfo_, other.snakeMiniInfo_);
          qsmRoleId_ = visitor.visitMessage(qsmRoleId_, other.qsmRoleId_);
          qsmMiniInfo_ = visitor.visitMessage(qsmMiniInfo_, other.qsmMiniInfo_);
          // Field 7 is visited last; each line touches only its own field, so the order does not
          // matter.
          userGamePrivacy_ = visitor.visitMessage(userGamePrivacy_, other.userGamePrivacy_);
          // The merge visitor ORs in other's bits, e.g. this 0x03 with other 0x100 gives 0x103,
          // marking the merged privacy message present; other visitors leave bits unchanged.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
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
          boolean done = false;
          // Loops until tag 0 or a false result from parseUnknownField.
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
              } else {
                switch (tag) {
                  // Tag 10 is field 1. Each message case below keeps an earlier occurrence in
                  // subBuilder and merges the new one into it, so repeated fields on the wire
                  // combine.
                  case 10: {
                    GameRoleInfoOuterClass.GameRoleId.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                      subBuilder = smobaRoleId_.toBuilder();
                    }
                    // Reads one length-prefixed role id within a limit set from its length.
                    smobaRoleId_ = input.readMessage(GameRoleInfoOuterClass.GameRoleId.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(smobaRoleId_);
                      smobaRoleId_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000001;
                    break;
                  }
                  // Tag 18 is field 2, the smoba mini info.
                  case 18: {
                    GameRoleInfoOuterClass.GameRoleInfo.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000002) == 0x00000002)) {
                      subBuilder = smobaMiniInfo_.toBuilder();
                    }
                    smobaMiniInfo_ = input.readMessage(GameRoleInfoOuterClass.GameRoleInfo.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(smobaMiniInfo_);
                      smobaMiniInfo_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000002;
                    break;
                  }
                  // Tag 26 is field 3, the cfm role id.
                  case 26: {
                    CfmRoleInfoOuterClass.CfmRoleId.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000004) == 0x00000004)) {
                      subBuilder = cfmRoleId_.toBuilder();
                    }
                    cfmRoleId_ = input.readMessage(CfmRoleInfoOuterClass.CfmRoleId.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(cfmRoleId_);
                      cfmRoleId_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000004;
                    break;
                  }
                  // Tag 34 is field 4, the cfm base info.
                  case 34: {
                    CfmRoleInfoOuterClass.CfmRoleBaseInfo.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000008) == 0x00000008)) {
                      subBuilder = cfmMiniInfo_.toBuilder();
                    }
                    cfmMiniInfo_ = input.readMessage(CfmRoleInfoOuterClass.CfmRoleBaseInfo.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(cfmMiniInfo_);
                      cfmMiniInfo_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000008;
                    break;
                  }
                  // Tag 42 is field 5, the snake role id, under bit 0x10.
                  case 42: {
                    SnakeRoleInfoOuterClass.SnakeRoleId.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000010) == 0x00000010)) {
                      subBuilder = snakeRoleId_.toBuilder();
                    }
                    snakeRoleId_ = input.readMessage(SnakeRoleInfoOuterClass.SnakeRoleId.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(snakeRoleId_);
                      snakeRoleId_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000010;
                    break;
                  }
                  // Tag 50 is field 6, the snake mini info, under bit 0x20.
                  case 50: {
                    SnakeRoleInfoOuterClass.SnakeMiniInfo.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000020) == 0x00000020)) {
                      subBuilder = snakeMiniInfo_.toBuilder();
                    }
                    snakeMiniInfo_ = input.readMessage(SnakeRoleInfoOuterClass.SnakeMiniInfo.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(snakeMiniInfo_);
                      snakeMiniInfo_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000020;
                    break;
                  }
                  // Tag 58 is field 7, the privacy message, under bit 0x100.
                  case 58: {
                    Profile.UserGamePrivacy.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000100) == 0x00000100)) {
                      subBuilder = userGamePrivacy_.toBuilder();
                    }
                    userGamePrivacy_ = input.readMessage(Profile.UserGamePrivacy.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(userGamePrivacy_);
                      userGamePrivacy_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000100;
                    break;
                  }
                  // Tag 66 is field 8, the qsm role id, under bit 0x40.
                  case 66: {
                    QsmRoleInfoOuterClass.QsmRoleId.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000040) == 0x00000040)) {
                      subBuilder = qsmRoleId_.toBuilder();
                    }
                    qsmRoleId_ = input.readMessage(QsmRoleInfoOuterClass.QsmRoleId.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(qsmRoleId_);
                      qsmRoleId_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000040;
                    break;
                  }
                  // Tag 74 is field 9, the qsm mini info, under bit 0x80.
                  case 74: {
                    QsmRoleInfoOuterClass.QsmMiniInfo.Builder subBuilder = null;
                    if (((bitField0_ & 0x00000080) == 0x00000080)) {
                      subBuilder = qsmMiniInfo_.toBuilder();
                    }
                    qsmMiniInfo_ = input.readMessage(QsmRoleInfoOuterClass.QsmMiniInfo.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(qsmMiniInfo_);
                      qsmMiniInfo_ = subBuilder.buildPartial();
                    }
                    bitField0_ |= 0x00000080;
                    break;
                  }
                  // Any other tag, such as field 1 sent as a varint (tag 8), is kept as an unknown
                  // field.
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Re-thrown unchecked with the partly parsed message attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // Also reached by fall-through after MERGE_FROM_STREAM's loop.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Creates the shared parser at most once, with double-checked locking.
          if (PARSER == null) {
            synchronized (GameMiniInfo.class) {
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


    /**
     * Frozen empty GameMiniInfo; the getters of GetGameMiniInfoRsp fall back to it.
     */
    private static final GameMiniInfo DEFAULT_INSTANCE;

    static {
      // Built and frozen in the class initializer.
      DEFAULT_INSTANCE = new GameMiniInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static GameMiniInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER; volatile for publication.
     */
    private static volatile com.google.protobuf.Parser<GameMiniInfo> PARSER;

    public static com.google.protobuf.Parser<GameMiniInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the four version numbers, shared by GameVersion and its Builder.
   */
  public interface GameVersionOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasSmobaVersion();
    long getSmobaVersion();

    boolean hasCfmVersion();
    long getCfmVersion();

    boolean hasSnakeVersion();
    long getSnakeVersion();

    boolean hasQsmVersion();
    long getQsmVersion();
  }
  /**
   * Four optional unsigned 64-bit version numbers, one per role kind; used as the client version
   * in GetGameMiniInfoReq and the server version in GetGameMiniInfoRsp.
   */
  public  static final class GameVersion extends
      com.google.protobuf.GeneratedMessageLite<
          GameVersion, GameVersion.Builder> implements
      GameVersionOrBuilder {
    private GameVersion() {
    }
    /**
     * Presence bits 0x01 to 0x08 follow fields 1 to 4 in order.
     */
    private int bitField0_;
    /**
     * Field 1 as a varint: wire tag 8.
     */
    public static final int SMOBA_VERSION_FIELD_NUMBER = 1;
    private long smobaVersion_;
    public boolean hasSmobaVersion() {
      // True even for an explicit version 0, unlike a bare zero check on the getter.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public long getSmobaVersion() {
      return smobaVersion_;
    }
    /**
     * Accepts any long; negative values are encoded as large unsigned numbers.
     */
    private void setSmobaVersion(long value) {
      bitField0_ |= 0x00000001;
      smobaVersion_ = value;
    }
    /**
     * Resets the version to 0L along with its bit.
     */
    private void clearSmobaVersion() {
      bitField0_ = (bitField0_ & ~0x00000001);
      smobaVersion_ = 0L;
    }

    /**
     * Field 2 as a varint: wire tag 16.
     */
    public static final int CFM_VERSION_FIELD_NUMBER = 2;
    private long cfmVersion_;
    public boolean hasCfmVersion() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public long getCfmVersion() {
      return cfmVersion_;
    }
    private void setCfmVersion(long value) {
      bitField0_ |= 0x00000002;
      cfmVersion_ = value;
    }
    private void clearCfmVersion() {
      bitField0_ = (bitField0_ & ~0x00000002);
      cfmVersion_ = 0L;
    }

    /**
     * Field 3 as a varint: wire tag 24.
     */
    public static final int SNAKE_VERSION_FIELD_NUMBER = 3;
    private long snakeVersion_;
    public boolean hasSnakeVersion() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public long getSnakeVersion() {
      return snakeVersion_;
    }
    private void setSnakeVersion(long value) {
      bitField0_ |= 0x00000004;
      snakeVersion_ = value;
    }
    private void clearSnakeVersion() {
      bitField0_ = (bitField0_ & ~0x00000004);
      snakeVersion_ = 0L;
    }

    /**
     * Field 4 as a varint: wire tag 32.
     */
    public static final int QSM_VERSION_FIELD_NUMBER = 4;
    private long qsmVersion_;
    public boolean hasQsmVersion() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public long getQsmVersion() {
      return qsmVersion_;
    }
    private void setQsmVersion(long value) {
      bitField0_ |= 0x00000008;
      qsmVersion_ = value;
    }
    private void clearQsmVersion() {
      bitField0_ = (bitField0_ & ~0x00000008);
      qsmVersion_ = 0L;
    }

    /**
     * Writes the four versions in field order, each only when its bit is set, then unknown fields.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Unsigned varint: version 1 takes 2 bytes with its tag, a negative long 11.
        output.writeUInt64(1, smobaVersion_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt64(2, cfmVersion_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt64(3, snakeVersion_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt64(4, qsmVersion_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Adds the same four terms writeTo emits and caches the total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeUInt64Size counts tag plus varint, e.g. version 200 gives 1 + 2 = 3 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(1, smobaVersion_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(2, cfmVersion_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(3, snakeVersion_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(4, qsmVersion_);
      }
      // Unknown-field bytes finish the total before it is cached.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parse entry points for GameVersion, also reached from the readMessage calls in the request
     * and response that nest it.
     */
    public static GameVersion parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GameVersion parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GameVersion parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GameVersion parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GameVersion parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static GameVersion parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GameVersion parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static GameVersion parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GameVersion parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static GameVersion parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the frozen default version.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies all set versions of prototype into a new builder.
     */
    public static Builder newBuilder(GameVersion prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for GameVersion: getters read instance, and setters and clearers copy first and
     * forward.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GameVersion, Builder> implements
        GameVersionOrBuilder {
      // Construct using solromex.GameData.GameVersion.newBuilder()
      private Builder() {
        // Starts on the shared default, so every change copies first.
        super(DEFAULT_INSTANCE);
      }

      public boolean hasSmobaVersion() {
        return instance.hasSmobaVersion();
      }
      public long getSmobaVersion() {
        return instance.getSmobaVersion();
      }
      public Builder setSmobaVersion(long value) {
        // Copies before setting so versions already built stay as they were.
        copyOnWrite();
        instance.setSmobaVersion(value);
        return this;
      }
      /**
       * Copies, then resets the version and its bit.
       */
      public Builder clearSmobaVersion() {
        copyOnWrite();
        instance.clearSmobaVersion();
        return this;
      }

      public boolean hasCfmVersion() {
        return instance.hasCfmVersion();
      }
      public long getCfmVersion() {
        return instance.getCfmVersion();
      }
      public Builder setCfmVersion(long value) {
        copyOnWrite();
        instance.setCfmVersion(value);
        return this;
      }
      public Builder clearCfmVersion() {
        copyOnWrite();
        instance.clearCfmVersion();
        return this;
      }

      public boolean hasSnakeVersion() {
        return instance.hasSnakeVersion();
      }
      public long getSnakeVersion() {
        return instance.getSnakeVersion();
      }
      /**
       * Any long is stored as given.
       */
      public Builder setSnakeVersion(long value) {
        copyOnWrite();
        instance.setSnakeVersion(value);
        return this;
      }
      public Builder clearSnakeVersion() {
        copyOnWrite();
        instance.clearSnakeVersion();
        return this;
      }

      public boolean hasQsmVersion() {
        return instance.hasQsmVersion();
      }
      public long getQsmVersion() {
        return instance.getQsmVersion();
      }
      public Builder setQsmVersion(long value) {
        copyOnWrite();
        instance.setQsmVersion(value);
        return this;
      }
      /**
       * After clearing, hasQsmVersion is false and getQsmVersion returns 0.
       */
      public Builder clearQsmVersion() {
        copyOnWrite();
        instance.clearQsmVersion();
        return this;
      }
    }
    /**
     * Runtime dispatch for GameVersion, handling four varint fields.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new GameVersion();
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
          GameVersion other = (GameVersion) arg1;
          // Under the merge visitor each version from other replaces this one only when other has
          // it set; e.g. this smoba 7 and other smoba unset keeps 7.
          smobaVersion_ = visitor.visitLong(hasSmobaVersion(), smobaVersion_,
              other.hasSmobaVersion(), other.smobaVersion_);
          cfmVersion_ = visitor.visitLong(hasCfmVersion(), cfmVersion_,
              other.hasCfmVersion(), other.cfmVersion_);
          snakeVersion_ = visitor.visitLong(hasSnakeVersion(), snakeVersion_,
              other.hasSnakeVersion(), other.snakeVersion_);
          qsmVersion_ = visitor.visitLong(hasQsmVersion(), qsmVersion_,
              other.hasQsmVersion(), other.qsmVersion_);
          // The visits above never touch bitField0_, so the merge visitor ORs in other's bits;
          // e.g. 0x01 with 0x0C gives 0x0D.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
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
          boolean done = false;
          // Loops until end of input or a false result from parseUnknownField.
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
              } else {
                switch (tag) {
                  // Tag 8 is field 1; a later occurrence overwrites the earlier value, since
                  // varints are not merged.
                  case 8: {
                    bitField0_ |= 0x00000001;
                    smobaVersion_ = input.readUInt64();
                    break;
                  }
                  // Tag 16 is field 2 as a varint.
                  case 16: {
                    bitField0_ |= 0x00000002;
                    cfmVersion_ = input.readUInt64();
                    break;
                  }
                  // Tag 24 is field 3 as a varint.
                  case 24: {
                    bitField0_ |= 0x00000004;
                    snakeVersion_ = input.readUInt64();
                    break;
                  }
                  // Tag 32 is field 4 as a varint.
                  case 32: {
                    bitField0_ |= 0x00000008;
                    qsmVersion_ = input.readUInt64();
                    break;
                  }
                  // Unexpected tags are kept as unknown fields and written back later.
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Re-thrown unchecked with the partly parsed version attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // Also the exit of MERGE_FROM_STREAM, reached by fall-through.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Creates the shared parser at most once, with double-checked locking.
          if (PARSER == null) {
            synchronized (GameVersion.class) {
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


    /**
     * Frozen all-unset version; the request and response getters return it when their version is
     * absent.
     */
    private static final GameVersion DEFAULT_INSTANCE;

    static {
      // Built and frozen in the class initializer.
      DEFAULT_INSTANCE = new GameVersion();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static GameVersion getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER; volatile for publication.
     */
    private static volatile com.google.protobuf.Parser<GameVersion> PARSER;

    /**
     * Returns the lazily created PARSER through getParserForType.
     */
    public static com.google.protobuf.Parser<GameVersion> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
