/*
 * Defines protobuf-lite message classes and enums for task and check-in reward configuration:
 * single entries (user tasks, cumulative tasks, check-in rewards, continuous and monthly check-in
 * reward tiers, weekly theme entries) and list wrappers whose only field is a repeated list_data
 * or reward_list of those entries. The single-entry messages keep optional scalars in private
 * fields, and a bit in bitField0_ marks each one present; writeTo and getSerializedSize emit only
 * fields whose bit is set, plus list elements and kept unknown fields. Builders never touch a
 * message directly: each change first runs copyOnWrite and then calls the message's private setter
 * on the builder's own instance. dynamicMethod answers the library's requests to create, freeze,
 * merge, parse and supply a parser. Enum fields are stored as raw int numbers, numbers a reader
 * does not know are kept as unknown fields, and getters fall back to a default constant.
 */
package solromex;

/**
 * Holds no state of its own; the message, builder, read-only interface and enum types below are
 * static members, so callers reach them as UserTaskConfOuterClass.Name or through an import.
 */
public final class UserTaskConfOuterClass {
  /**
   * Private and empty, so the holder class cannot be instantiated; only its nested types are meant
   * to be used.
   */
  private UserTaskConfOuterClass() {}
  /**
   * Read-only contract shared by CheckInRewardConfList and its Builder, so code that only reads
   * list_data can accept either one without caring whether the object is still being built.
   */
  public interface CheckInRewardConfListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.CheckInRewardConfList)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    java.util.List<CheckInRewardConf>
        getListDataList();
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    CheckInRewardConf getListData(int index);
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * Protobuf type {@code solromex.CheckInRewardConfList}
   */
  public  static final class CheckInRewardConfList extends
      com.google.protobuf.GeneratedMessageLite<
          CheckInRewardConfList, CheckInRewardConfList.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.CheckInRewardConfList)
      CheckInRewardConfListOrBuilder {
    /**
     * Starts each new instance with the shared empty list instead of allocating one; a mutable
     * list is made only when the first element is set, added or parsed, so empty messages cost
     * nothing extra.
     */
    private CheckInRewardConfList() {
      listData_ = emptyProtobufList();
    }
    /**
     * Field number of list_data on the wire. Combined with the length-delimited wire type it gives
     * the tag byte 10 (1 << 3 | 2), the value matched in MERGE_FROM_STREAM below.
     */
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Holds the CheckInRewardConf entries in wire order. It may be the shared empty list or a list
     * frozen by MAKE_IMMUTABLE, so set, add and remove go through ensureListDataIsMutable before
     * changing it.
     */
    private com.google.protobuf.Internal.ProtobufList<CheckInRewardConf> listData_;
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    public java.util.List<CheckInRewardConf> getListDataList() {
      // Returns the internal list itself, not a copy. Once the message has been frozen the list
      // rejects changes, so a caller holding this view cannot alter a built or parsed message.
      return listData_;
    }
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    public java.util.List<? extends CheckInRewardConfOrBuilder>
        getListDataOrBuilderList() {
      // Same list object as getListDataList, typed through the read-only interface so callers can
      // treat entries and entry builders alike.
      return listData_;
    }
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    public int getListDataCount() {
      // Size of the internal list; 0 for the default instance and for a message parsed from bytes
      // that carry no field 1.
      return listData_.size();
    }
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    public CheckInRewardConf getListData(int index) {
      // Plain list lookup, so an index that is negative or not below getListDataCount() throws
      // IndexOutOfBoundsException.
      return listData_.get(index);
    }
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    public CheckInRewardConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    private void ensureListDataIsMutable() {
      // Copy-on-first-write: a list that is not modifiable (the shared empty list, or one frozen
      // when the message was built) is swapped for a mutable copy with the same elements. Without
      // this step the first set, add or remove would throw UnsupportedOperationException.
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    private void setListData(
        int index, CheckInRewardConf value) {
      // Rejects null before the list is touched, so a failed call leaves the entries unchanged and
      // no null element can reach writeTo or getSerializedSize.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Replaces in place; the index must already exist, so set cannot be used to grow the list.
      listData_.set(index, value);
    }
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    private void setListData(
        int index, CheckInRewardConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Stores the message the builder produces at call time; the builder itself is not kept, so
      // later edits to it do not show up in this list.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    private void addListData(CheckInRewardConf value) {
      // Same null rule as setListData: the exception is raised before the list is copied or
      // changed.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(value);
    }
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    private void addListData(
        int index, CheckInRewardConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts before the element currently at index and shifts later ones right; an index equal
      // to the count appends, larger ones throw.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    private void addListData(
        CheckInRewardConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Appends builderForValue.build(); a null builder fails at the build() call after the list
      // has already been made mutable, which leaves its contents unchanged.
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    private void addListData(
        int index, CheckInRewardConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    private void addAllListData(
        Iterable<? extends CheckInRewardConf> values) {
      ensureListDataIsMutable();
      // Appends the values in iteration order after the existing entries;
      // AbstractMessageLite.addAll rejects a null element with NullPointerException.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    private void clearListData() {
      // Replaces the list with the shared empty one rather than clearing it, because the current
      // list may be frozen and clear() on it would throw.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes by position and shifts later entries left; an out-of-range index throws
      // IndexOutOfBoundsException.
      listData_.remove(index);
    }

    /**
     * Serializes entries as repeated field 1 in list order, each prefixed by its own length, then
     * re-emits unknown fields kept from parsing so data from fields this class does not know
     * survives a parse-and-write round trip.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < listData_.size(); i++) {
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSerializedSize is -1 until the first call; the computed value is cached and later
      // calls return it directly. Example: entries of 7 and 130 bytes cost (1 tag + 1 length byte
      // + 7) + (1 tag + 2 length bytes + 130) = 142 bytes, before unknown fields.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // computeMessageSize counts the tag, the varint length prefix and the nested entry's own
        // serialized size, so nested sizes are computed (and cached in each entry) here too.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses one complete message from data; malformed bytes raise InvalidProtocolBufferException.
     * The parseFrom overloads hand DEFAULT_INSTANCE to GeneratedMessageLite as the prototype, and
     * the bytes are read by this class's MERGE_FROM_STREAM case.
     */
    public static CheckInRewardConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed down to nested entry parsers; no extensions are declared among these
     * types, so an empty registry gives the same result.
     */
    public static CheckInRewardConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Same as the ByteString form but reads from a byte array; the whole array must be one
     * message.
     */
    public static CheckInRewardConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static CheckInRewardConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the stream up to its end as a single message; to read several messages from one
     * stream use parseDelimitedFrom instead.
     */
    public static CheckInRewardConfList parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static CheckInRewardConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so messages written one after
     * another with a length prefix can be read back in turn; returns null when the stream is
     * already at its end.
     */
    public static CheckInRewardConfList parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static CheckInRewardConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from the stream's current position until its end or its current limit, which lets a
     * caller embed this message inside a larger read.
     */
    public static CheckInRewardConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static CheckInRewardConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the empty default instance; the returned builder copies that instance before its
     * first change, so the shared default stays untouched.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's entries into a fresh builder through mergeFrom; the prototype itself
     * is not changed and later builder edits do not affect it.
     */
    public static Builder newBuilder(CheckInRewardConfList prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.CheckInRewardConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CheckInRewardConfList, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.CheckInRewardConfList)
        CheckInRewardConfListOrBuilder {
      // Construct using solromex.UserTaskConfOuterClass.CheckInRewardConfList.newBuilder()
      private Builder() {
        // The builder begins pointing at DEFAULT_INSTANCE; copyOnWrite in each mutating method
        // swaps in a private mutable instance before the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
       */
      @Override
      public java.util.List<CheckInRewardConf> getListDataList() {
        // Wraps the builder's list as unmodifiable because the instance behind a builder can still
        // hold a mutable list; changes must go through the builder methods so copyOnWrite runs
        // first.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
       */
      @Override
      public int getListDataCount() {
        // Reads the builder's current instance, so it reflects every change made so far, including
        // ones not yet built.
        return instance.getListDataCount();
      }/**
       * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
       */
      @Override
      public CheckInRewardConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, CheckInRewardConf value) {
        // copyOnWrite must come before touching instance: it gives this builder its own instance,
        // so messages already returned by build() keep their old entries.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, CheckInRewardConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
       */
      public Builder addListData(CheckInRewardConf value) {
        copyOnWrite();
        // Returns this so calls chain; a null value throws NullPointerException from the instance
        // method after the copy, leaving the entries unchanged.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, CheckInRewardConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
       */
      public Builder addListData(
          CheckInRewardConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, CheckInRewardConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
       */
      public Builder addAllListData(
          Iterable<? extends CheckInRewardConf> values) {
        copyOnWrite();
        // Appends all values after the current entries; it does not replace them, so call
        // clearListData first to overwrite the list.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Resets the builder's copy only; messages built earlier keep their entries.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .solromex.CheckInRewardConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        instance.removeListData(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.CheckInRewardConfList)
    }
    /**
     * Single entry point the library calls for per-type work, chosen by method; arg0 and arg1
     * carry a visitor and the other message for VISIT, or the input stream and extension registry
     * for MERGE_FROM_STREAM, and are unused otherwise.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Used when parsing and when a builder copies its instance; the new object starts with
          // the shared empty list.
          return new CheckInRewardConfList();
        }
        case IS_INITIALIZED: {
          // No field of this message is required, so any non-null answer reports it as
          // initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so getListDataList cannot be used to change a built or parsed
          // message; later mutators get a copy through ensureListDataIsMutable.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          CheckInRewardConfList other = (CheckInRewardConfList) arg1;
          // Serves both merging and equality checks. For a merge the result is this list followed
          // by the other message's entries; list_data has no presence bit, so nothing else has to
          // be updated afterwards.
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
            // Reads tag after tag until readTag returns 0 (end of input or of an enclosing length
            // limit) or parseUnknownField reports an end-group tag.
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Tags other than 10 are kept as unknown fields so writeTo can re-emit them; a
                  // false return marks an end-group tag, which ends this message.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with the length-delimited wire type: one nested
                // CheckInRewardConf. Each occurrence appends one element, so parsing into a
                // message that already has entries keeps them.
                case 10: {
                  // Same copy-on-first-write rule as ensureListDataIsMutable, inlined: the list
                  // may still be the shared empty one.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // readMessage reads the length prefix and parses exactly that many bytes with
                  // the CheckInRewardConf parser, then the outer loop continues after them.
                  listData_.add(
                      input.readMessage(CheckInRewardConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod cannot throw checked exceptions, so parse errors leave wrapped in
            // RuntimeException; setUnfinishedMessage attaches the entries read so far.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Any other I/O failure is turned into an InvalidProtocolBufferException with the same
            // message before wrapping, so callers see a single exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM has no return of its own: once its loop ends control falls into this
        // case and returns the default instance, which is why the method suppresses fallthrough
        // warnings.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Creates one parser per class lazily with double-checked locking: PARSER is tested
          // without the lock, then again under the class lock, so concurrent first calls create
          // only one.
          if (PARSER == null) {            synchronized (CheckInRewardConfList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<CheckInRewardConfList>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached for a MethodToInvoke value not handled by the cases above.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.CheckInRewardConfList)
    private static final CheckInRewardConfList DEFAULT_INSTANCE;
    static {
      // Built and frozen once when the class loads. Every parse, every new builder and
      // getDefaultInstance share this object, so it must stay unchanged after makeImmutable.
      DEFAULT_INSTANCE = new CheckInRewardConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static CheckInRewardConfList getDefaultInstance() {
      // Returns the shared frozen instance with an empty list; callers must not expect a new
      // object.
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until GET_PARSER first runs; volatile so a parser published by one thread is seen fully
     * built by others.
     */
    private static volatile com.google.protobuf.Parser<CheckInRewardConfList> PARSER;

    public static com.google.protobuf.Parser<CheckInRewardConfList> parser() {
      // Asks the default instance for its parser, which leads to the GET_PARSER case of
      // dynamicMethod.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by CumulativeTaskConf and its Builder; every has method tells whether
   * the field was set, since the plain getters return 0 or "" for absent fields.
   */
  public interface CumulativeTaskConfOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.CumulativeTaskConf)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 day_num = 1;</code>
     */
    boolean hasDayNum();
    /**
     * <code>optional int32 day_num = 1;</code>
     */
    int getDayNum();

    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    boolean hasDesc();
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    String getDesc();
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    com.google.protobuf.ByteString
        getDescBytes();

    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 3;</code>
     */
    boolean hasGoUrl();
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 3;</code>
     */
    String getGoUrl();
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 3;</code>
     */
    com.google.protobuf.ByteString
        getGoUrlBytes();

    /**
     * <code>optional int32 black_bay = 4;</code>
     */
    boolean hasBlackBay();
    /**
     * <code>optional int32 black_bay = 4;</code>
     */
    int getBlackBay();
  }
  /**
   * Protobuf type {@code solromex.CumulativeTaskConf}
   */
  public  static final class CumulativeTaskConf extends
      com.google.protobuf.GeneratedMessageLite<
          CumulativeTaskConf, CumulativeTaskConf.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.CumulativeTaskConf)
      CumulativeTaskConfOrBuilder {
    /**
     * Strings start as "" rather than null, so getDesc and getGoUrl return an empty string when
     * the field is absent; the int fields start at 0 by default.
     */
    private CumulativeTaskConf() {
      desc_ = "";
      goUrl_ = "";
    }
    /**
     * Presence bits: 0x1 day_num, 0x2 desc, 0x4 go_url, 0x8 black_bay. writeTo and the has methods
     * look only at these bits, so a field explicitly set to its default is still written.
     */
    private int bitField0_;
    /**
     * Field number 1; with the varint wire type it gives tag byte 8, matched in MERGE_FROM_STREAM.
     */
    public static final int DAY_NUM_FIELD_NUMBER = 1;
    private int dayNum_;
    /**
     * <code>optional int32 day_num = 1;</code>
     */
    public boolean hasDayNum() {
      // Tests bit 0x1; a day_num set to 0 counts as present, unlike one never set.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 day_num = 1;</code>
     */
    public int getDayNum() {
      // Returns 0 when the field is absent; use hasDayNum to tell an explicit 0 from no value.
      return dayNum_;
    }
    /**
     * <code>optional int32 day_num = 1;</code>
     */
    private void setDayNum(int value) {
      // Sets the presence bit as well as the value, so an explicit 0 is still written by writeTo.
      bitField0_ |= 0x00000001;
      dayNum_ = value;
    }
    /**
     * <code>optional int32 day_num = 1;</code>
     */
    private void clearDayNum() {
      // Clears bit 0x1 with AND NOT and resets the value, so getDayNum reads 0 and writeTo skips
      // field 1.
      bitField0_ = (bitField0_ & ~0x00000001);
      dayNum_ = 0;
    }

    /**
     * Field number 2; length-delimited, so its tag byte is 18.
     */
    public static final int DESC_FIELD_NUMBER = 2;
    private String desc_;
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    public boolean hasDesc() {
      // Tests bit 0x2; an empty desc set on purpose is present and written as a zero-length
      // string.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    public String getDesc() {
      return desc_;
    }
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    public com.google.protobuf.ByteString
        getDescBytes() {
      // Encodes desc_ to UTF-8 on every call and returns a new ByteString each time, so callers
      // that need it repeatedly should keep the result.
      return com.google.protobuf.ByteString.copyFromUtf8(desc_);
    }
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    private void setDesc(
        String value) {
      // Null is rejected before the presence bit is set, so a failed call leaves both field and
      // bit unchanged.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      desc_ = value;
    }
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    private void clearDesc() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Resets to the default instance's value, which is "" from the constructor, and drops the
      // presence bit.
      desc_ = getDefaultInstance().getDesc();
    }
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    private void setDescBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      // Decoded with ByteString.toStringUtf8, so malformed UTF-8 sequences turn into replacement
      // characters instead of raising an error.
      desc_ = value.toStringUtf8();
    }

    /**
     * Field number 3; length-delimited, tag byte 26.
     */
    public static final int GO_URL_FIELD_NUMBER = 3;
    private String goUrl_;
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 3;</code>
     */
    public boolean hasGoUrl() {
      // Tests bit 0x4, the third presence bit, independent of desc.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 3;</code>
     */
    public String getGoUrl() {
      return goUrl_;
    }
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 3;</code>
     */
    public com.google.protobuf.ByteString
        getGoUrlBytes() {
      // Same per-call UTF-8 encoding as getDescBytes, applied to goUrl_.
      return com.google.protobuf.ByteString.copyFromUtf8(goUrl_);
    }
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 3;</code>
     */
    private void setGoUrl(
        String value) {
      // Null check happens first; bit 0x4 and goUrl_ change only for a non-null value.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      goUrl_ = value;
    }
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 3;</code>
     */
    private void clearGoUrl() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Restores "" from the default instance and clears bit 0x4.
      goUrl_ = getDefaultInstance().getGoUrl();
    }
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 3;</code>
     */
    private void setGoUrlBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      // Keeps the decoded text, not the bytes, so getGoUrlBytes re-encodes it later.
      goUrl_ = value.toStringUtf8();
    }

    /**
     * Field number 4; varint, tag byte 32.
     */
    public static final int BLACK_BAY_FIELD_NUMBER = 4;
    private int blackBay_;
    /**
     * <code>optional int32 black_bay = 4;</code>
     */
    public boolean hasBlackBay() {
      // Tests bit 0x8, the last of the four presence bits.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional int32 black_bay = 4;</code>
     */
    public int getBlackBay() {
      return blackBay_;
    }
    /**
     * <code>optional int32 black_bay = 4;</code>
     */
    private void setBlackBay(int value) {
      // Marks field 4 present and stores the value; negative values are allowed and cost 10 bytes
      // on the wire.
      bitField0_ |= 0x00000008;
      blackBay_ = value;
    }
    /**
     * <code>optional int32 black_bay = 4;</code>
     */
    private void clearBlackBay() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Clears bit 0x8 and resets the value to 0.
      blackBay_ = 0;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Writes present fields in field-number order 1 to 4, then unknown fields. Example: day_num
      // 7 and desc "ab" give the bytes 8, 7, 18, 2, 'a', 'b' — 6 bytes, matching
      // getSerializedSize.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, dayNum_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Uses getDesc() rather than the field, which here returns desc_ directly.
        output.writeString(2, getDesc());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getGoUrl());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, blackBay_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // Cached after the first call. Example: day_num 7 costs 2 bytes, desc "ab" costs 1 tag + 1
      // length + 2 = 4, black_bay -1 costs 1 + 10 = 11, giving 17 before unknown fields.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, dayNum_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getDesc());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getGoUrl());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, blackBay_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to GeneratedMessageLite with DEFAULT_INSTANCE as prototype; an absent field in
     * data simply leaves its bit clear.
     */
    public static CumulativeTaskConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static CumulativeTaskConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form; the array must hold exactly one message with no length prefix.
     */
    public static CumulativeTaskConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static CumulativeTaskConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message.
     */
    public static CumulativeTaskConf parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static CumulativeTaskConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * For length-prefixed streams; returns null when no more data is left.
     */
    public static CumulativeTaskConf parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static CumulativeTaskConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from the coded stream's current position up to its end or current limit.
     */
    public static CumulativeTaskConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static CumulativeTaskConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Fresh builder over the default instance with every presence bit clear.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(CumulativeTaskConf prototype) {
      // Starts a builder holding a copy of the prototype's set fields; fields absent in the
      // prototype stay absent.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.CumulativeTaskConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CumulativeTaskConf, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.CumulativeTaskConf)
        CumulativeTaskConfOrBuilder {
      // Construct using solromex.UserTaskConfOuterClass.CumulativeTaskConf.newBuilder()
      private Builder() {
        // Points at DEFAULT_INSTANCE until the first setter runs copyOnWrite.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 day_num = 1;</code>
       */
      @Override
      public boolean hasDayNum() {
        // Reads the builder's working instance, so it reflects setters called so far.
        return instance.hasDayNum();
      }
      /**
       * <code>optional int32 day_num = 1;</code>
       */
      @Override
      public int getDayNum() {
        return instance.getDayNum();
      }
      /**
       * <code>optional int32 day_num = 1;</code>
       */
      public Builder setDayNum(int value) {
        // copyOnWrite first, so messages already built from this builder keep their old day_num.
        copyOnWrite();
        instance.setDayNum(value);
        return this;
      }
      /**
       * <code>optional int32 day_num = 1;</code>
       */
      public Builder clearDayNum() {
        // Clears only the builder's copy; the presence bit and value go back to unset and 0.
        copyOnWrite();
        instance.clearDayNum();
        return this;
      }

      /**
       * <pre>
       * 描述
       * </pre>
       *
       * <code>optional string desc = 2;</code>
       */
      @Override
      public boolean hasDesc() {
        return instance.hasDesc();
      }
      /**
       * <pre>
       * 描述
       * </pre>
       *
       * <code>optional string desc = 2;</code>
       */
      @Override
      public String getDesc() {
        return instance.getDesc();
      }
      /**
       * <pre>
       * 描述
       * </pre>
       *
       * <code>optional string desc = 2;</code>
       */
      @Override
      public com.google.protobuf.ByteString
          getDescBytes() {
        return instance.getDescBytes();
      }
      /**
       * <pre>
       * 描述
       * </pre>
       *
       * <code>optional string desc = 2;</code>
       */
      public Builder setDesc(
          String value) {
        copyOnWrite();
        // A null desc throws NullPointerException from the instance method after copyOnWrite has
        // run, leaving the field unchanged.
        instance.setDesc(value);
        return this;
      }
      /**
       * <pre>
       * 描述
       * </pre>
       *
       * <code>optional string desc = 2;</code>
       */
      public Builder clearDesc() {
        copyOnWrite();
        instance.clearDesc();
        return this;
      }
      /**
       * <pre>
       * 描述
       * </pre>
       *
       * <code>optional string desc = 2;</code>
       */
      public Builder setDescBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Stores the decoded text; the ByteString itself is not kept.
        instance.setDescBytes(value);
        return this;
      }

      /**
       * <pre>
       * 跳转的链接
       * </pre>
       *
       * <code>optional string go_url = 3;</code>
       */
      @Override
      public boolean hasGoUrl() {
        return instance.hasGoUrl();
      }
      /**
       * <pre>
       * 跳转的链接
       * </pre>
       *
       * <code>optional string go_url = 3;</code>
       */
      @Override
      public String getGoUrl() {
        return instance.getGoUrl();
      }
      /**
       * <pre>
       * 跳转的链接
       * </pre>
       *
       * <code>optional string go_url = 3;</code>
       */
      @Override
      public com.google.protobuf.ByteString
          getGoUrlBytes() {
        return instance.getGoUrlBytes();
      }
      /**
       * <pre>
       * 跳转的链接
       * </pre>
       *
       * <code>optional string go_url = 3;</code>
       */
      public Builder setGoUrl(
          String value) {
        copyOnWrite();
        // Same null rule as setDesc, for go_url.
        instance.setGoUrl(value);
        return this;
      }
      /**
       * <pre>
       * 跳转的链接
       * </pre>
       *
       * <code>optional string go_url = 3;</code>
       */
      public Builder clearGoUrl() {
        copyOnWrite();
        instance.clearGoUrl();
        return this;
      }
      /**
       * <pre>
       * 跳转的链接
       * </pre>
       *
       * <code>optional string go_url = 3;</code>
       */
      public Builder setGoUrlBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setGoUrlBytes(value);
        return this;
      }

      /**
       * <code>optional int32 black_bay = 4;</code>
       */
      @Override
      public boolean hasBlackBay() {
        return instance.hasBlackBay();
      }
      /**
       * <code>optional int32 black_bay = 4;</code>
       */
      @Override
      public int getBlackBay() {
        return instance.getBlackBay();
      }
      /**
       * <code>optional int32 black_bay = 4;</code>
       */
      public Builder setBlackBay(int value) {
        copyOnWrite();
        // Sets black_bay on the builder's own copy and marks field 4 present.
        instance.setBlackBay(value);
        return this;
      }
      /**
       * <code>optional int32 black_bay = 4;</code>
       */
      public Builder clearBlackBay() {
        copyOnWrite();
        instance.clearBlackBay();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.CumulativeTaskConf)
    }
    /**
     * Per-type callback used by the library; see the cases below for what each MethodToInvoke does
     * for this message.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // New empty instance with "" strings and all presence bits clear, used for parsing and
          // builder copies.
          return new CumulativeTaskConf();
        }
        case IS_INITIALIZED: {
          // No required fields, so a non-null result reports the message as initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze: this message has no list fields and its strings are already
          // immutable.
          return null;
        }
        case NEW_BUILDER: {
          // Builder for NEW_BUILDER requests; it starts from DEFAULT_INSTANCE.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          CumulativeTaskConf other = (CumulativeTaskConf) arg1;
          // Each visit call gets both values and both presence flags. For a merge, the other
          // message's value is taken only where the other message has the field set; otherwise
          // this value is kept.
          dayNum_ = visitor.visitInt(hasDayNum(), dayNum_,
              other.hasDayNum(), other.dayNum_);
          desc_ = visitor.visitString(hasDesc(), desc_,
              other.hasDesc(), other.desc_);
          goUrl_ = visitor.visitString(hasGoUrl(), goUrl_,
              other.hasGoUrl(), other.goUrl_);
          blackBay_ = visitor.visitInt(hasBlackBay(), blackBay_,
              other.hasBlackBay(), other.blackBay_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Merge only: presence bits of the other message are ORed in, so a field set in either
            // message counts as present afterwards. Other visitors, such as equality checks, leave
            // the bits alone.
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
            // Loops until readTag returns 0 or parseUnknownField reports an end-group tag;
            // repeated occurrences of a scalar field overwrite earlier ones, so the last value on
            // the wire wins.
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are kept in unknownFields and re-emitted by writeTo.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 = field 1, varint: day_num.
                case 8: {
                  bitField0_ |= 0x00000001;
                  // readInt32 reads a varint and keeps its low 32 bits, so a 10-byte encoding of a
                  // negative value comes back as that negative int.
                  dayNum_ = input.readInt32();
                  break;
                }
                // Tag 18 = field 2, length-delimited: desc. The string is read before the bit is
                // set, so a read failure leaves neither changed.
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  desc_ = s;
                  break;
                }
                // Tag 26 = field 3, length-delimited: go_url, read the same way as desc.
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 0x00000004;
                  goUrl_ = s;
                  break;
                }
                // Tag 32 = field 4, varint: black_bay.
                case 32: {
                  bitField0_ |= 0x00000008;
                  blackBay_ = input.readInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod cannot throw checked exceptions; the fields parsed so
            // far travel with the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O errors become InvalidProtocolBufferException with the same message.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also reached by fallthrough from MERGE_FROM_STREAM once its loop ends; the returned
        // default instance is the value of that case too.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the class object creates a single shared parser.
          if (PARSER == null) {            synchronized (CumulativeTaskConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<CumulativeTaskConf>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Any other request is not supported by this message.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.CumulativeTaskConf)
    private static final CumulativeTaskConf DEFAULT_INSTANCE;
    static {
      // Created and frozen when the class loads; parsing, builders and getDefaultInstance all
      // start from it.
      DEFAULT_INSTANCE = new CumulativeTaskConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static CumulativeTaskConf getDefaultInstance() {
      // Shared frozen instance with every field absent.
      return DEFAULT_INSTANCE;
    }

    /**
     * Filled lazily by GET_PARSER; volatile for safe publication across threads.
     */
    private static volatile com.google.protobuf.Parser<CumulativeTaskConf> PARSER;

    public static com.google.protobuf.Parser<CumulativeTaskConf> parser() {
      // Reaches GET_PARSER through the default instance.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view over list_data shared by CumulativeTaskConfList and its Builder.
   */
  public interface CumulativeTaskConfListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.CumulativeTaskConfList)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    java.util.List<CumulativeTaskConf>
        getListDataList();
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    CumulativeTaskConf getListData(int index);
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * Protobuf type {@code solromex.CumulativeTaskConfList}
   */
  public  static final class CumulativeTaskConfList extends
      com.google.protobuf.GeneratedMessageLite<
          CumulativeTaskConfList, CumulativeTaskConfList.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.CumulativeTaskConfList)
      CumulativeTaskConfListOrBuilder {
    /**
     * New instances share the empty list until something is added, so an empty message allocates
     * no list of its own.
     */
    private CumulativeTaskConfList() {
      listData_ = emptyProtobufList();
    }
    /**
     * Field 1, length-delimited: tag byte 10 on the wire.
     */
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Entries in wire order; may be the shared empty list or frozen, hence the mutability check
     * before set, add and remove.
     */
    private com.google.protobuf.Internal.ProtobufList<CumulativeTaskConf> listData_;
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    public java.util.List<CumulativeTaskConf> getListDataList() {
      // Hands out the internal list, which is frozen once the message is built, so it cannot be
      // used to change the message.
      return listData_;
    }
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    public java.util.List<? extends CumulativeTaskConfOrBuilder>
        getListDataOrBuilderList() {
      // Same object as getListDataList, typed by the read-only interface.
      return listData_;
    }
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    public int getListDataCount() {
      // Number of CumulativeTaskConf entries; 0 when field 1 never appeared.
      return listData_.size();
    }
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    public CumulativeTaskConf getListData(int index) {
      // Index must be in 0..getListDataCount()-1, otherwise IndexOutOfBoundsException.
      return listData_.get(index);
    }
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    public CumulativeTaskConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    private void ensureListDataIsMutable() {
      // If the list is shared or frozen, replace it with a mutable copy holding the same entries
      // before any change.
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    private void setListData(
        int index, CumulativeTaskConf value) {
      // Null is rejected before the copy, so the list is left as it was.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Overwrites the entry at an existing index; it does not grow the list.
      listData_.set(index, value);
    }
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    private void setListData(
        int index, CumulativeTaskConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Stores the builder's build() result; the builder is not retained.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    private void addListData(CumulativeTaskConf value) {
      // Appends a non-null entry at the end.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(value);
    }
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    private void addListData(
        int index, CumulativeTaskConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts at index and shifts later entries; index equal to the count appends.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    private void addListData(
        CumulativeTaskConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds the value now and appends it.
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    private void addListData(
        int index, CumulativeTaskConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds the value and inserts it at index.
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    private void addAllListData(
        Iterable<? extends CumulativeTaskConf> values) {
      ensureListDataIsMutable();
      // Appends in iteration order; a null element is rejected with NullPointerException.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    private void clearListData() {
      // Swaps in the shared empty list instead of clearing a list that might be frozen.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes one entry; later entries move down by one.
      listData_.remove(index);
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // One length-prefixed field 1 per entry, in list order, then kept unknown fields.
      for (int i = 0; i < listData_.size(); i++) {
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // Cached after the first call. Example: three entries of 4 bytes each cost 3 × (1 + 1 + 4) =
      // 18 bytes.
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
     * Parses a whole ByteString as one message through DEFAULT_INSTANCE.
     */
    public static CumulativeTaskConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static CumulativeTaskConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form of parseFrom.
     */
    public static CumulativeTaskConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static CumulativeTaskConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the remaining stream as one message.
     */
    public static CumulativeTaskConfList parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static CumulativeTaskConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed message; null at end of stream.
     */
    public static CumulativeTaskConfList parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static CumulativeTaskConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a coded stream up to its end or limit.
     */
    public static CumulativeTaskConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static CumulativeTaskConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the empty default instance.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(CumulativeTaskConfList prototype) {
      // Builder seeded with the prototype's entries via mergeFrom.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.CumulativeTaskConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CumulativeTaskConfList, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.CumulativeTaskConfList)
        CumulativeTaskConfListOrBuilder {
      // Construct using solromex.UserTaskConfOuterClass.CumulativeTaskConfList.newBuilder()
      private Builder() {
        // Shares DEFAULT_INSTANCE until the first change triggers copyOnWrite.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
       */
      @Override
      public java.util.List<CumulativeTaskConf> getListDataList() {
        // Unmodifiable wrapper, since the builder's list can still be mutable.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
       */
      @Override
      public int getListDataCount() {
        // Count of entries in the builder's working copy.
        return instance.getListDataCount();
      }/**
       * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
       */
      @Override
      public CumulativeTaskConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, CumulativeTaskConf value) {
        copyOnWrite();
        // Copies the instance if needed, then replaces the entry at index.
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, CumulativeTaskConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
       */
      public Builder addListData(CumulativeTaskConf value) {
        copyOnWrite();
        // Appends on the builder's own copy; built messages are not affected.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, CumulativeTaskConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
       */
      public Builder addListData(
          CumulativeTaskConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, CumulativeTaskConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
       */
      public Builder addAllListData(
          Iterable<? extends CumulativeTaskConf> values) {
        copyOnWrite();
        // Adds all values after existing entries rather than replacing them.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Resets only the builder's list to the shared empty one.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .solromex.CumulativeTaskConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Removes from the builder's copy; an out-of-range index throws.
        instance.removeListData(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.CumulativeTaskConfList)
    }
    /**
     * Library callback; arguments are interpreted per case as described for the other list
     * messages.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with the shared empty list.
          return new CumulativeTaskConfList();
        }
        case IS_INITIALIZED: {
          // Non-null result: nothing required to check.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes list_data so the built message cannot change through its list view.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Builder for NEW_BUILDER requests.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          CumulativeTaskConfList other = (CumulativeTaskConfList) arg1;
          // For a merge, this list followed by the other's entries; no presence bits exist for
          // this message.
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
            // Reads tags until 0 or an end-group tag; only tag 10 is handled directly.
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Anything else goes to unknownFields for re-emission.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10: one length-delimited CumulativeTaskConf appended to the list.
                case 10: {
                  // Copy the list first if it is still shared or frozen.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // readMessage parses exactly the prefixed number of bytes with the
                  // CumulativeTaskConf parser.
                  listData_.add(
                      input.readMessage(CumulativeTaskConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse errors leave as RuntimeException carrying the entries read so far.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O errors are converted to InvalidProtocolBufferException first.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also the landing point of the MERGE_FROM_STREAM fallthrough.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy single parser created under the class lock.
          if (PARSER == null) {            synchronized (CumulativeTaskConfList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<CumulativeTaskConfList>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Unsupported request.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.CumulativeTaskConfList)
    private static final CumulativeTaskConfList DEFAULT_INSTANCE;
    static {
      // Frozen shared default, created once at class load.
      DEFAULT_INSTANCE = new CumulativeTaskConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static CumulativeTaskConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until first requested; volatile for cross-thread visibility.
     */
    private static volatile com.google.protobuf.Parser<CumulativeTaskConfList> PARSER;

    public static com.google.protobuf.Parser<CumulativeTaskConfList> parser() {
      // Parser obtained through the default instance.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of one check-in reward entry, shared by CheckInRewardConf and its Builder.
   */
  public interface CheckInRewardConfOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.CheckInRewardConf)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 day = 1;</code>
     */
    boolean hasDay();
    /**
     * <code>optional int32 day = 1;</code>
     */
    int getDay();

    /**
     * <code>optional .solromex.ResCheckInRewardType reward_type = 2 [default = RES_CHECK_IN_REWARD_TYPE_COIN];</code>
     */
    boolean hasRewardType();
    /**
     * <code>optional .solromex.ResCheckInRewardType reward_type = 2 [default = RES_CHECK_IN_REWARD_TYPE_COIN];</code>
     */
    ResCheckInRewardType getRewardType();

    /**
     * <code>optional int32 reward_param = 3;</code>
     */
    boolean hasRewardParam();
    /**
     * <code>optional int32 reward_param = 3;</code>
     */
    int getRewardParam();

    /**
     * <code>optional string icon = 4;</code>
     */
    boolean hasIcon();
    /**
     * <code>optional string icon = 4;</code>
     */
    String getIcon();
    /**
     * <code>optional string icon = 4;</code>
     */
    com.google.protobuf.ByteString
        getIconBytes();
  }
  /**
   * Protobuf type {@code solromex.CheckInRewardConf}
   */
  public  static final class CheckInRewardConf extends
      com.google.protobuf.GeneratedMessageLite<
          CheckInRewardConf, CheckInRewardConf.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.CheckInRewardConf)
      CheckInRewardConfOrBuilder {
    /**
     * reward_type starts at 1, the number of RES_CHECK_IN_REWARD_TYPE_COIN, so getRewardType
     * returns COIN when the field is absent; icon starts as "".
     */
    private CheckInRewardConf() {
      rewardType_ = 1;
      icon_ = "";
    }
    /**
     * Presence bits: 0x1 day, 0x2 reward_type, 0x4 reward_param, 0x8 icon; writeTo emits only
     * fields whose bit is set.
     */
    private int bitField0_;
    /**
     * Field 1, varint, tag byte 8.
     */
    public static final int DAY_FIELD_NUMBER = 1;
    private int day_;
    /**
     * <code>optional int32 day = 1;</code>
     */
    public boolean hasDay() {
      // Tests bit 0x1; a day set to 0 still counts as present.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 day = 1;</code>
     */
    public int getDay() {
      return day_;
    }
    /**
     * <code>optional int32 day = 1;</code>
     */
    private void setDay(int value) {
      // Marks day present so even 0 is written.
      bitField0_ |= 0x00000001;
      day_ = value;
    }
    /**
     * <code>optional int32 day = 1;</code>
     */
    private void clearDay() {
      // Clears bit 0x1 and resets day to 0.
      bitField0_ = (bitField0_ & ~0x00000001);
      day_ = 0;
    }

    /**
     * Field 2 with varint wire type, tag byte 16; enum values travel as their numbers.
     */
    public static final int REWARD_TYPE_FIELD_NUMBER = 2;
    /**
     * Holds the raw enum number, not the constant; getRewardType converts it on each call.
     */
    private int rewardType_;
    /**
     * <code>optional .solromex.ResCheckInRewardType reward_type = 2 [default = RES_CHECK_IN_REWARD_TYPE_COIN];</code>
     */
    public boolean hasRewardType() {
      // Tests bit 0x2; without it the getter still returns COIN from the constructor value.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional .solromex.ResCheckInRewardType reward_type = 2 [default = RES_CHECK_IN_REWARD_TYPE_COIN];</code>
     */
    public ResCheckInRewardType getRewardType() {
      // forNumber returns null for numbers outside 1..3; in that case COIN is returned. Parsing
      // never stores such a number here, but the visitor merge copies raw ints.
      ResCheckInRewardType result = ResCheckInRewardType.forNumber(rewardType_);
      return result == null ? ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_COIN : result;
    }
    /**
     * <code>optional .solromex.ResCheckInRewardType reward_type = 2 [default = RES_CHECK_IN_REWARD_TYPE_COIN];</code>
     */
    private void setRewardType(ResCheckInRewardType value) {
      // A null type is rejected before the bit is set.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      // Stores getNumber(), so the field holds 1, 2 or 3 after this call.
      rewardType_ = value.getNumber();
    }
    /**
     * <code>optional .solromex.ResCheckInRewardType reward_type = 2 [default = RES_CHECK_IN_REWARD_TYPE_COIN];</code>
     */
    private void clearRewardType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Back to 1 (COIN), the declared default, not 0; ResCheckInRewardType has no constant for 0.
      rewardType_ = 1;
    }

    /**
     * Field 3, varint, tag byte 24.
     */
    public static final int REWARD_PARAM_FIELD_NUMBER = 3;
    private int rewardParam_;
    /**
     * <code>optional int32 reward_param = 3;</code>
     */
    public boolean hasRewardParam() {
      // Tests bit 0x4.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional int32 reward_param = 3;</code>
     */
    public int getRewardParam() {
      return rewardParam_;
    }
    /**
     * <code>optional int32 reward_param = 3;</code>
     */
    private void setRewardParam(int value) {
      // Marks field 3 present and stores the value.
      bitField0_ |= 0x00000004;
      rewardParam_ = value;
    }
    /**
     * <code>optional int32 reward_param = 3;</code>
     */
    private void clearRewardParam() {
      // Clears bit 0x4 and resets reward_param to 0.
      bitField0_ = (bitField0_ & ~0x00000004);
      rewardParam_ = 0;
    }

    /**
     * Field 4, length-delimited, tag byte 34.
     */
    public static final int ICON_FIELD_NUMBER = 4;
    private String icon_;
    /**
     * <code>optional string icon = 4;</code>
     */
    public boolean hasIcon() {
      // Tests bit 0x8.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string icon = 4;</code>
     */
    public String getIcon() {
      return icon_;
    }
    /**
     * <code>optional string icon = 4;</code>
     */
    public com.google.protobuf.ByteString
        getIconBytes() {
      // New UTF-8 ByteString on every call.
      return com.google.protobuf.ByteString.copyFromUtf8(icon_);
    }
    /**
     * <code>optional string icon = 4;</code>
     */
    private void setIcon(
        String value) {
      // Null rejected before any change.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      icon_ = value;
    }
    /**
     * <code>optional string icon = 4;</code>
     */
    private void clearIcon() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Restores "" from the default instance and clears bit 0x8.
      icon_ = getDefaultInstance().getIcon();
    }
    /**
     * <code>optional string icon = 4;</code>
     */
    private void setIconBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      // Malformed UTF-8 is decoded with replacement characters instead of failing.
      icon_ = value.toStringUtf8();
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fields go out in number order 1 to 4, then unknown fields, which include any reward_type
      // numbers this code did not recognise while parsing.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, day_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // writeEnum writes the stored number as a varint, the same encoding as int32.
        output.writeEnum(2, rewardType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, rewardParam_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getIcon());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // Cached after the first call. Example: day 3 costs 2 bytes, reward_type 2 costs 2,
      // reward_param 500 costs 1 + 2 = 3, icon "x.png" costs 1 + 1 + 5 = 7, giving 14.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, day_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, rewardType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, rewardParam_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getIcon());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole ByteString into a CheckInRewardConf.
     */
    public static CheckInRewardConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static CheckInRewardConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form.
     */
    public static CheckInRewardConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static CheckInRewardConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Whole stream as one message.
     */
    public static CheckInRewardConf parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static CheckInRewardConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read; null at end of stream.
     */
    public static CheckInRewardConf parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static CheckInRewardConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a coded stream up to its end or limit.
     */
    public static CheckInRewardConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static CheckInRewardConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the default instance: reward_type reads as COIN, others 0 or "".
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(CheckInRewardConf prototype) {
      // Builder seeded from the prototype's present fields.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.CheckInRewardConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CheckInRewardConf, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.CheckInRewardConf)
        CheckInRewardConfOrBuilder {
      // Construct using solromex.UserTaskConfOuterClass.CheckInRewardConf.newBuilder()
      private Builder() {
        // Starts on DEFAULT_INSTANCE; copyOnWrite gives it a private copy before the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 day = 1;</code>
       */
      @Override
      public boolean hasDay() {
        return instance.hasDay();
      }
      /**
       * <code>optional int32 day = 1;</code>
       */
      @Override
      public int getDay() {
        return instance.getDay();
      }
      /**
       * <code>optional int32 day = 1;</code>
       */
      public Builder setDay(int value) {
        copyOnWrite();
        // Sets day on the builder's copy and marks it present.
        instance.setDay(value);
        return this;
      }
      /**
       * <code>optional int32 day = 1;</code>
       */
      public Builder clearDay() {
        copyOnWrite();
        instance.clearDay();
        return this;
      }

      /**
       * <code>optional .solromex.ResCheckInRewardType reward_type = 2 [default = RES_CHECK_IN_REWARD_TYPE_COIN];</code>
       */
      @Override
      public boolean hasRewardType() {
        return instance.hasRewardType();
      }
      /**
       * <code>optional .solromex.ResCheckInRewardType reward_type = 2 [default = RES_CHECK_IN_REWARD_TYPE_COIN];</code>
       */
      @Override
      public ResCheckInRewardType getRewardType() {
        // Same fallback as the message: COIN when the stored number has no constant.
        return instance.getRewardType();
      }
      /**
       * <code>optional .solromex.ResCheckInRewardType reward_type = 2 [default = RES_CHECK_IN_REWARD_TYPE_COIN];</code>
       */
      public Builder setRewardType(ResCheckInRewardType value) {
        copyOnWrite();
        // NullPointerException for null, after the copy, leaving reward_type unchanged.
        instance.setRewardType(value);
        return this;
      }
      /**
       * <code>optional .solromex.ResCheckInRewardType reward_type = 2 [default = RES_CHECK_IN_REWARD_TYPE_COIN];</code>
       */
      public Builder clearRewardType() {
        copyOnWrite();
        // Resets to COIN (1) and clears the presence bit.
        instance.clearRewardType();
        return this;
      }

      /**
       * <code>optional int32 reward_param = 3;</code>
       */
      @Override
      public boolean hasRewardParam() {
        return instance.hasRewardParam();
      }
      /**
       * <code>optional int32 reward_param = 3;</code>
       */
      @Override
      public int getRewardParam() {
        return instance.getRewardParam();
      }
      /**
       * <code>optional int32 reward_param = 3;</code>
       */
      public Builder setRewardParam(int value) {
        copyOnWrite();
        instance.setRewardParam(value);
        return this;
      }
      /**
       * <code>optional int32 reward_param = 3;</code>
       */
      public Builder clearRewardParam() {
        copyOnWrite();
        instance.clearRewardParam();
        return this;
      }

      /**
       * <code>optional string icon = 4;</code>
       */
      @Override
      public boolean hasIcon() {
        return instance.hasIcon();
      }
      /**
       * <code>optional string icon = 4;</code>
       */
      @Override
      public String getIcon() {
        return instance.getIcon();
      }
      /**
       * <code>optional string icon = 4;</code>
       */
      @Override
      public com.google.protobuf.ByteString
          getIconBytes() {
        return instance.getIconBytes();
      }
      /**
       * <code>optional string icon = 4;</code>
       */
      public Builder setIcon(
          String value) {
        copyOnWrite();
        // Null icon throws after copyOnWrite; the field stays as it was.
        instance.setIcon(value);
        return this;
      }
      /**
       * <code>optional string icon = 4;</code>
       */
      public Builder clearIcon() {
        copyOnWrite();
        instance.clearIcon();
        return this;
      }
      /**
       * <code>optional string icon = 4;</code>
       */
      public Builder setIconBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIconBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.CheckInRewardConf)
    }
    /**
     * Library callback for this message type.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with reward_type 1 and icon "".
          return new CheckInRewardConf();
        }
        case IS_INITIALIZED: {
          // Nothing required, so non-null means initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // No lists to freeze; strings and ints are already immutable.
          return null;
        }
        case NEW_BUILDER: {
          // Builder for NEW_BUILDER requests.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          CheckInRewardConf other = (CheckInRewardConf) arg1;
          day_ = visitor.visitInt(hasDay(), day_,
              other.hasDay(), other.day_);
          // reward_type is visited as a plain int, so a merge copies the other's raw number when
          // its bit is set.
          rewardType_ = visitor.visitInt(hasRewardType(), rewardType_,
              other.hasRewardType(), other.rewardType_);
          rewardParam_ = visitor.visitInt(hasRewardParam(), rewardParam_,
              other.hasRewardParam(), other.rewardParam_);
          icon_ = visitor.visitString(hasIcon(), icon_,
              other.hasIcon(), other.icon_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Merge only: OR in the other's presence bits so fields set in either side stay
            // present.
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
            // Reads until tag 0 or end-group; a later occurrence of a scalar field overwrites an
            // earlier one.
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags are kept as unknown fields.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8: day.
                case 8: {
                  bitField0_ |= 0x00000001;
                  day_ = input.readInt32();
                  break;
                }
                // Tag 16: reward_type. A number with no constant, such as 9, is kept only as
                // unknown field 2: bit 0x2 stays clear, getRewardType keeps returning COIN, and
                // writeTo emits the 9 again among the unknown fields.
                case 16: {
                  int rawValue = input.readEnum();
                  if (ResCheckInRewardType.forNumber(rawValue) == null) {
                    super.mergeVarintField(2, rawValue);
                  } else {
                    // Known numbers set the bit and store the raw value.
                    bitField0_ |= 0x00000002;
                    rewardType_ = rawValue;
                  }
                  break;
                }
                // Tag 24: reward_param.
                case 24: {
                  bitField0_ |= 0x00000004;
                  rewardParam_ = input.readInt32();
                  break;
                }
                // Tag 34: icon; read first, then the bit is set.
                case 34: {
                  String s = input.readString();
                  bitField0_ |= 0x00000008;
                  icon_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partly filled message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures converted to InvalidProtocolBufferException.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Landing point of the MERGE_FROM_STREAM fallthrough as well.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Single lazy parser, double-checked under the class lock.
          if (PARSER == null) {            synchronized (CheckInRewardConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<CheckInRewardConf>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Unsupported request.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.CheckInRewardConf)
    private static final CheckInRewardConf DEFAULT_INSTANCE;
    static {
      // Created and frozen once at class load.
      DEFAULT_INSTANCE = new CheckInRewardConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static CheckInRewardConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily set, volatile.
     */
    private static volatile com.google.protobuf.Parser<CheckInRewardConf> PARSER;

    public static com.google.protobuf.Parser<CheckInRewardConf> parser() {
      // Parser through the default instance.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of a task entry, shared by UserTaskConf and its Builder; repeated event_param
   * has count and index getters instead of a has method.
   */
  public interface UserTaskConfOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.UserTaskConf)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 任务id
     * </pre>
     *
     * <code>optional int32 task_id = 1;</code>
     */
    boolean hasTaskId();
    /**
     * <pre>
     * 任务id
     * </pre>
     *
     * <code>optional int32 task_id = 1;</code>
     */
    int getTaskId();

    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    boolean hasDesc();
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    String getDesc();
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    com.google.protobuf.ByteString
        getDescBytes();

    /**
     * <pre>
     * 事件类型
     * </pre>
     *
     * <code>optional .solromex.TaskEventType event_type = 3 [default = RES_TASK_EVENT_NONE];</code>
     */
    boolean hasEventType();
    /**
     * <pre>
     * 事件类型
     * </pre>
     *
     * <code>optional .solromex.TaskEventType event_type = 3 [default = RES_TASK_EVENT_NONE];</code>
     */
    TaskEventType getEventType();

    /**
     * <pre>
     * 事件匹配参数
     * </pre>
     *
     * <code>repeated int32 event_param = 4;</code>
     */
    java.util.List<Integer> getEventParamList();
    /**
     * <pre>
     * 事件匹配参数
     * </pre>
     *
     * <code>repeated int32 event_param = 4;</code>
     */
    int getEventParamCount();
    /**
     * <pre>
     * 事件匹配参数
     * </pre>
     *
     * <code>repeated int32 event_param = 4;</code>
     */
    int getEventParam(int index);

    /**
     * <pre>
     * 任务周期
     * </pre>
     *
     * <code>optional .solromex.TaskPeriod task_period = 5 [default = TASK_PERIOD_ONCE];</code>
     */
    boolean hasTaskPeriod();
    /**
     * <pre>
     * 任务周期
     * </pre>
     *
     * <code>optional .solromex.TaskPeriod task_period = 5 [default = TASK_PERIOD_ONCE];</code>
     */
    TaskPeriod getTaskPeriod();

    /**
     * <pre>
     * 完成次数限制
     * </pre>
     *
     * <code>optional int32 total = 6;</code>
     */
    boolean hasTotal();
    /**
     * <pre>
     * 完成次数限制
     * </pre>
     *
     * <code>optional int32 total = 6;</code>
     */
    int getTotal();

    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 7;</code>
     */
    boolean hasGoUrl();
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 7;</code>
     */
    String getGoUrl();
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 7;</code>
     */
    com.google.protobuf.ByteString
        getGoUrlBytes();

    /**
     * <code>optional int32 black_bay = 8;</code>
     */
    boolean hasBlackBay();
    /**
     * <code>optional int32 black_bay = 8;</code>
     */
    int getBlackBay();

    /**
     * <pre>
     * 用户程序排序参数用的
     * </pre>
     *
     * <code>optional int32 sort_param = 9;</code>
     */
    boolean hasSortParam();
    /**
     * <pre>
     * 用户程序排序参数用的
     * </pre>
     *
     * <code>optional int32 sort_param = 9;</code>
     */
    int getSortParam();

    /**
     * <pre>
     *图标id
     * </pre>
     *
     * <code>optional int32 icon_id = 10;</code>
     */
    boolean hasIconId();
    /**
     * <pre>
     *图标id
     * </pre>
     *
     * <code>optional int32 icon_id = 10;</code>
     */
    int getIconId();

    /**
     * <pre>
     * ios最小版本号
     * </pre>
     *
     * <code>optional string ios_min_version = 11;</code>
     */
    boolean hasIosMinVersion();
    /**
     * <pre>
     * ios最小版本号
     * </pre>
     *
     * <code>optional string ios_min_version = 11;</code>
     */
    String getIosMinVersion();
    /**
     * <pre>
     * ios最小版本号
     * </pre>
     *
     * <code>optional string ios_min_version = 11;</code>
     */
    com.google.protobuf.ByteString
        getIosMinVersionBytes();

    /**
     * <pre>
     * 安卓最小版本号
     * </pre>
     *
     * <code>optional string androd_min_version = 12;</code>
     */
    boolean hasAndrodMinVersion();
    /**
     * <pre>
     * 安卓最小版本号
     * </pre>
     *
     * <code>optional string androd_min_version = 12;</code>
     */
    String getAndrodMinVersion();
    /**
     * <pre>
     * 安卓最小版本号
     * </pre>
     *
     * <code>optional string androd_min_version = 12;</code>
     */
    com.google.protobuf.ByteString
        getAndrodMinVersionBytes();

    /**
     * <pre>
     *有效持续时间
     * </pre>
     *
     * <code>optional int32 valid_days = 13;</code>
     */
    boolean hasValidDays();
    /**
     * <pre>
     *有效持续时间
     * </pre>
     *
     * <code>optional int32 valid_days = 13;</code>
     */
    int getValidDays();

    /**
     * <code>optional .solromex.TaskIsOn is_on = 14 [default = TASK_OFF];</code>
     */
    boolean hasIsOn();
    /**
     * <code>optional .solromex.TaskIsOn is_on = 14 [default = TASK_OFF];</code>
     */
    TaskIsOn getIsOn();

    /**
     * <pre>
     *任务类型
     * </pre>
     *
     * <code>optional .solromex.TaskType task_type = 15 [default = TASK_TYPE_NEWER];</code>
     */
    boolean hasTaskType();
    /**
     * <pre>
     *任务类型
     * </pre>
     *
     * <code>optional .solromex.TaskType task_type = 15 [default = TASK_TYPE_NEWER];</code>
     */
    TaskType getTaskType();
  }
  /**
   * <pre>
   * 用户任务配置
   * </pre>
   *
   * Protobuf type {@code solromex.UserTaskConf}
   */
  public  static final class UserTaskConf extends
      com.google.protobuf.GeneratedMessageLite<
          UserTaskConf, UserTaskConf.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.UserTaskConf)
      UserTaskConfOrBuilder {
    /**
     * task_period and task_type start at 1 (TASK_PERIOD_ONCE, TASK_TYPE_NEWER), matching their
     * declared defaults; event_type and is_on keep the int default 0, which is RES_TASK_EVENT_NONE
     * and TASK_OFF. Strings start as "" and event_param as the shared empty int list.
     */
    private UserTaskConf() {
      desc_ = "";
      eventParam_ = emptyIntList();
      taskPeriod_ = 1;
      goUrl_ = "";
      iosMinVersion_ = "";
      androdMinVersion_ = "";
      taskType_ = 1;
    }
    /**
     * Presence bits are handed out to the optional fields in order, skipping repeated event_param:
     * 0x1 task_id, 0x2 desc, 0x4 event_type, 0x8 task_period, 0x10 total, 0x20 go_url, 0x40
     * black_bay, 0x80 sort_param, 0x100 icon_id, 0x200 ios_min_version, 0x400 androd_min_version,
     * 0x800 valid_days, 0x1000 is_on, 0x2000 task_type. So from field 5 on, a bit does not follow
     * the field number.
     */
    private int bitField0_;
    public static final int TASK_ID_FIELD_NUMBER = 1;
    private int taskId_;
    /**
     * <pre>
     * 任务id
     * </pre>
     *
     * <code>optional int32 task_id = 1;</code>
     */
    public boolean hasTaskId() {
      // Tests bit 0x1; a task_id of 0 set on purpose still counts as present.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 任务id
     * </pre>
     *
     * <code>optional int32 task_id = 1;</code>
     */
    public int getTaskId() {
      return taskId_;
    }
    /**
     * <pre>
     * 任务id
     * </pre>
     *
     * <code>optional int32 task_id = 1;</code>
     */
    private void setTaskId(int value) {
      // Marks field 1 present, so even 0 is written.
      bitField0_ |= 0x00000001;
      taskId_ = value;
    }
    /**
     * <pre>
     * 任务id
     * </pre>
     *
     * <code>optional int32 task_id = 1;</code>
     */
    private void clearTaskId() {
      // Clears bit 0x1 and resets task_id to 0.
      bitField0_ = (bitField0_ & ~0x00000001);
      taskId_ = 0;
    }

    public static final int DESC_FIELD_NUMBER = 2;
    private String desc_;
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    public boolean hasDesc() {
      // Tests bit 0x2.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    public String getDesc() {
      return desc_;
    }
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    public com.google.protobuf.ByteString
        getDescBytes() {
      // New UTF-8 ByteString on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(desc_);
    }
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    private void setDesc(
        String value) {
      // Null rejected before the bit changes.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      desc_ = value;
    }
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    private void clearDesc() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Restores "" and clears bit 0x2.
      desc_ = getDefaultInstance().getDesc();
    }
    /**
     * <pre>
     * 描述
     * </pre>
     *
     * <code>optional string desc = 2;</code>
     */
    private void setDescBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      // Malformed UTF-8 becomes replacement characters.
      desc_ = value.toStringUtf8();
    }

    /**
     * Field 3, varint, tag byte 24.
     */
    public static final int EVENT_TYPE_FIELD_NUMBER = 3;
    private int eventType_;
    /**
     * <pre>
     * 事件类型
     * </pre>
     *
     * <code>optional .solromex.TaskEventType event_type = 3 [default = RES_TASK_EVENT_NONE];</code>
     */
    public boolean hasEventType() {
      // Tests bit 0x4.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     * 事件类型
     * </pre>
     *
     * <code>optional .solromex.TaskEventType event_type = 3 [default = RES_TASK_EVENT_NONE];</code>
     */
    public TaskEventType getEventType() {
      // forNumber returns null for numbers outside 0..10; the getter then returns
      // RES_TASK_EVENT_NONE, the same constant an absent field gives.
      TaskEventType result = TaskEventType.forNumber(eventType_);
      return result == null ? TaskEventType.RES_TASK_EVENT_NONE : result;
    }
    /**
     * <pre>
     * 事件类型
     * </pre>
     *
     * <code>optional .solromex.TaskEventType event_type = 3 [default = RES_TASK_EVENT_NONE];</code>
     */
    private void setEventType(TaskEventType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      // Stores the constant's number, 0 to 10.
      eventType_ = value.getNumber();
    }
    /**
     * <pre>
     * 事件类型
     * </pre>
     *
     * <code>optional .solromex.TaskEventType event_type = 3 [default = RES_TASK_EVENT_NONE];</code>
     */
    private void clearEventType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Back to 0, which is RES_TASK_EVENT_NONE, the declared default.
      eventType_ = 0;
    }

    /**
     * Field 4. Written unpacked with varint tag 32, but parsing also accepts the packed form with
     * tag 34.
     */
    public static final int EVENT_PARAM_FIELD_NUMBER = 4;
    /**
     * Primitive int list, so elements are not boxed while stored; it may be the shared empty list
     * or frozen.
     */
    private com.google.protobuf.Internal.IntList eventParam_;
    /**
     * <pre>
     * 事件匹配参数
     * </pre>
     *
     * <code>repeated int32 event_param = 4;</code>
     */
    public java.util.List<Integer>
        getEventParamList() {
      // Exposes the IntList as List<Integer>, so each get through this view boxes the value; use
      // getEventParam(index) to avoid that.
      return eventParam_;
    }
    /**
     * <pre>
     * 事件匹配参数
     * </pre>
     *
     * <code>repeated int32 event_param = 4;</code>
     */
    public int getEventParamCount() {
      // Number of event_param values; 0 when field 4 never appeared.
      return eventParam_.size();
    }
    /**
     * <pre>
     * 事件匹配参数
     * </pre>
     *
     * <code>repeated int32 event_param = 4;</code>
     */
    public int getEventParam(int index) {
      // Reads the primitive int at index without boxing; an out-of-range index throws.
      return eventParam_.getInt(index);
    }
    private void ensureEventParamIsMutable() {
      // Same copy-on-first-write rule as the message lists, applied to the int list.
      if (!eventParam_.isModifiable()) {
        eventParam_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(eventParam_);
      }
    }

    /**
     * <pre>
     * 事件匹配参数
     * </pre>
     *
     * <code>repeated int32 event_param = 4;</code>
     */
    private void setEventParam(
        int index, int value) {
      ensureEventParamIsMutable();
      // Replaces an existing element; cannot grow the list.
      eventParam_.setInt(index, value);
    }
    /**
     * <pre>
     * 事件匹配参数
     * </pre>
     *
     * <code>repeated int32 event_param = 4;</code>
     */
    private void addEventParam(int value) {
      ensureEventParamIsMutable();
      // Appends one value at the end.
      eventParam_.addInt(value);
    }
    /**
     * <pre>
     * 事件匹配参数
     * </pre>
     *
     * <code>repeated int32 event_param = 4;</code>
     */
    private void addAllEventParam(
        Iterable<? extends Integer> values) {
      ensureEventParamIsMutable();
      // Appends each Integer in order; a null element is rejected with NullPointerException.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, eventParam_);
    }
    /**
     * <pre>
     * 事件匹配参数
     * </pre>
     *
     * <code>repeated int32 event_param = 4;</code>
     */
    private void clearEventParam() {
      // Replaces the list with the shared empty int list rather than clearing a possibly frozen
      // one.
      eventParam_ = emptyIntList();
    }

    /**
     * Field 5, varint, tag byte 40.
     */
    public static final int TASK_PERIOD_FIELD_NUMBER = 5;
    private int taskPeriod_;
    /**
     * <pre>
     * 任务周期
     * </pre>
     *
     * <code>optional .solromex.TaskPeriod task_period = 5 [default = TASK_PERIOD_ONCE];</code>
     */
    public boolean hasTaskPeriod() {
      // Tests bit 0x8, the fourth presence bit, even though this is field 5.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     * 任务周期
     * </pre>
     *
     * <code>optional .solromex.TaskPeriod task_period = 5 [default = TASK_PERIOD_ONCE];</code>
     */
    public TaskPeriod getTaskPeriod() {
      // TaskPeriod has no constant for 0, so an unset-looking 0 or any unknown number maps to null
      // and the getter returns TASK_PERIOD_ONCE.
      TaskPeriod result = TaskPeriod.forNumber(taskPeriod_);
      return result == null ? TaskPeriod.TASK_PERIOD_ONCE : result;
    }
    /**
     * <pre>
     * 任务周期
     * </pre>
     *
     * <code>optional .solromex.TaskPeriod task_period = 5 [default = TASK_PERIOD_ONCE];</code>
     */
    private void setTaskPeriod(TaskPeriod value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      // Stores 1 or 2.
      taskPeriod_ = value.getNumber();
    }
    /**
     * <pre>
     * 任务周期
     * </pre>
     *
     * <code>optional .solromex.TaskPeriod task_period = 5 [default = TASK_PERIOD_ONCE];</code>
     */
    private void clearTaskPeriod() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Back to 1, TASK_PERIOD_ONCE, the declared default.
      taskPeriod_ = 1;
    }

    /**
     * Field 6, varint, tag byte 48.
     */
    public static final int TOTAL_FIELD_NUMBER = 6;
    private int total_;
    /**
     * <pre>
     * 完成次数限制
     * </pre>
     *
     * <code>optional int32 total = 6;</code>
     */
    public boolean hasTotal() {
      // Tests bit 0x10.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     * 完成次数限制
     * </pre>
     *
     * <code>optional int32 total = 6;</code>
     */
    public int getTotal() {
      return total_;
    }
    /**
     * <pre>
     * 完成次数限制
     * </pre>
     *
     * <code>optional int32 total = 6;</code>
     */
    private void setTotal(int value) {
      // Marks total present and stores it.
      bitField0_ |= 0x00000010;
      total_ = value;
    }
    /**
     * <pre>
     * 完成次数限制
     * </pre>
     *
     * <code>optional int32 total = 6;</code>
     */
    private void clearTotal() {
      bitField0_ = (bitField0_ & ~0x00000010);
      // Clears bit 0x10 and resets total to 0.
      total_ = 0;
    }

    /**
     * Field 7, length-delimited, tag byte 58.
     */
    public static final int GO_URL_FIELD_NUMBER = 7;
    private String goUrl_;
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 7;</code>
     */
    public boolean hasGoUrl() {
      // Tests bit 0x20.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 7;</code>
     */
    public String getGoUrl() {
      return goUrl_;
    }
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 7;</code>
     */
    public com.google.protobuf.ByteString
        getGoUrlBytes() {
      // New UTF-8 ByteString per call.
      return com.google.protobuf.ByteString.copyFromUtf8(goUrl_);
    }
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 7;</code>
     */
    private void setGoUrl(
        String value) {
      // Null rejected before any change.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
      goUrl_ = value;
    }
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 7;</code>
     */
    private void clearGoUrl() {
      bitField0_ = (bitField0_ & ~0x00000020);
      // Restores "" and clears bit 0x20.
      goUrl_ = getDefaultInstance().getGoUrl();
    }
    /**
     * <pre>
     * 跳转的链接
     * </pre>
     *
     * <code>optional string go_url = 7;</code>
     */
    private void setGoUrlBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
      // Decodes with replacement characters for malformed input.
      goUrl_ = value.toStringUtf8();
    }

    /**
     * Field 8, varint, tag byte 64.
     */
    public static final int BLACK_BAY_FIELD_NUMBER = 8;
    private int blackBay_;
    /**
     * <code>optional int32 black_bay = 8;</code>
     */
    public boolean hasBlackBay() {
      // Tests bit 0x40.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional int32 black_bay = 8;</code>
     */
    public int getBlackBay() {
      return blackBay_;
    }
    /**
     * <code>optional int32 black_bay = 8;</code>
     */
    private void setBlackBay(int value) {
      // Marks field 8 present.
      bitField0_ |= 0x00000040;
      blackBay_ = value;
    }
    /**
     * <code>optional int32 black_bay = 8;</code>
     */
    private void clearBlackBay() {
      bitField0_ = (bitField0_ & ~0x00000040);
      // Clears bit 0x40 and resets to 0.
      blackBay_ = 0;
    }

    /**
     * Field 9, varint, tag byte 72.
     */
    public static final int SORT_PARAM_FIELD_NUMBER = 9;
    private int sortParam_;
    /**
     * <pre>
     * 用户程序排序参数用的
     * </pre>
     *
     * <code>optional int32 sort_param = 9;</code>
     */
    public boolean hasSortParam() {
      // Tests bit 0x80.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <pre>
     * 用户程序排序参数用的
     * </pre>
     *
     * <code>optional int32 sort_param = 9;</code>
     */
    public int getSortParam() {
      return sortParam_;
    }
    /**
     * <pre>
     * 用户程序排序参数用的
     * </pre>
     *
     * <code>optional int32 sort_param = 9;</code>
     */
    private void setSortParam(int value) {
      // Marks field 9 present.
      bitField0_ |= 0x00000080;
      sortParam_ = value;
    }
    /**
     * <pre>
     * 用户程序排序参数用的
     * </pre>
     *
     * <code>optional int32 sort_param = 9;</code>
     */
    private void clearSortParam() {
      bitField0_ = (bitField0_ & ~0x00000080);
      // Clears bit 0x80 and resets to 0.
      sortParam_ = 0;
    }

    /**
     * Field 10, varint, tag byte 80.
     */
    public static final int ICON_ID_FIELD_NUMBER = 10;
    private int iconId_;
    /**
     * <pre>
     *图标id
     * </pre>
     *
     * <code>optional int32 icon_id = 10;</code>
     */
    public boolean hasIconId() {
      // Tests bit 0x100.
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <pre>
     *图标id
     * </pre>
     *
     * <code>optional int32 icon_id = 10;</code>
     */
    public int getIconId() {
      return iconId_;
    }
    /**
     * <pre>
     *图标id
     * </pre>
     *
     * <code>optional int32 icon_id = 10;</code>
     */
    private void setIconId(int value) {
      // Marks field 10 present.
      bitField0_ |= 0x00000100;
      iconId_ = value;
    }
    /**
     * <pre>
     *图标id
     * </pre>
     *
     * <code>optional int32 icon_id = 10;</code>
     */
    private void clearIconId() {
      bitField0_ = (bitField0_ & ~0x00000100);
      // Clears bit 0x100 and resets to 0.
      iconId_ = 0;
    }

    /**
     * Field 11, length-delimited, tag byte 90.
     */
    public static final int IOS_MIN_VERSION_FIELD_NUMBER = 11;
    private String iosMinVersion_;
    /**
     * <pre>
     * ios最小版本号
     * </pre>
     *
     * <code>optional string ios_min_version = 11;</code>
     */
    public boolean hasIosMinVersion() {
      // Tests bit 0x200.
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <pre>
     * ios最小版本号
     * </pre>
     *
     * <code>optional string ios_min_version = 11;</code>
     */
    public String getIosMinVersion() {
      // Returns the stored text as-is; no version parsing or comparison happens here.
      return iosMinVersion_;
    }
    /**
     * <pre>
     * ios最小版本号
     * </pre>
     *
     * <code>optional string ios_min_version = 11;</code>
     */
    public com.google.protobuf.ByteString
        getIosMinVersionBytes() {
      // New UTF-8 ByteString per call.
      return com.google.protobuf.ByteString.copyFromUtf8(iosMinVersion_);
    }
    /**
     * <pre>
     * ios最小版本号
     * </pre>
     *
     * <code>optional string ios_min_version = 11;</code>
     */
    private void setIosMinVersion(
        String value) {
      // Null rejected before any change.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
      iosMinVersion_ = value;
    }
    /**
     * <pre>
     * ios最小版本号
     * </pre>
     *
     * <code>optional string ios_min_version = 11;</code>
     */
    private void clearIosMinVersion() {
      bitField0_ = (bitField0_ & ~0x00000200);
      // Restores "" and clears bit 0x200.
      iosMinVersion_ = getDefaultInstance().getIosMinVersion();
    }
    /**
     * <pre>
     * ios最小版本号
     * </pre>
     *
     * <code>optional string ios_min_version = 11;</code>
     */
    private void setIosMinVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
      // Decodes with replacement characters for malformed input.
      iosMinVersion_ = value.toStringUtf8();
    }

    /**
     * Field 12, length-delimited, tag byte 98.
     */
    public static final int ANDROD_MIN_VERSION_FIELD_NUMBER = 12;
    private String androdMinVersion_;
    /**
     * <pre>
     * 安卓最小版本号
     * </pre>
     *
     * <code>optional string androd_min_version = 12;</code>
     */
    public boolean hasAndrodMinVersion() {
      // Tests bit 0x400.
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <pre>
     * 安卓最小版本号
     * </pre>
     *
     * <code>optional string androd_min_version = 12;</code>
     */
    public String getAndrodMinVersion() {
      // Returns the stored text unchanged.
      return androdMinVersion_;
    }
    /**
     * <pre>
     * 安卓最小版本号
     * </pre>
     *
     * <code>optional string androd_min_version = 12;</code>
     */
    public com.google.protobuf.ByteString
        getAndrodMinVersionBytes() {
      // New UTF-8 ByteString per call.
      return com.google.protobuf.ByteString.copyFromUtf8(androdMinVersion_);
    }
    /**
     * <pre>
     * 安卓最小版本号
     * </pre>
     *
     * <code>optional string androd_min_version = 12;</code>
     */
    private void setAndrodMinVersion(
        String value) {
      // Null rejected before any change.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
      androdMinVersion_ = value;
    }
    /**
     * <pre>
     * 安卓最小版本号
     * </pre>
     *
     * <code>optional string androd_min_version = 12;</code>
     */
    private void clearAndrodMinVersion() {
      bitField0_ = (bitField0_ & ~0x00000400);
      // Restores "" and clears bit 0x400.
      androdMinVersion_ = getDefaultInstance().getAndrodMinVersion();
    }
    /**
     * <pre>
     * 安卓最小版本号
     * </pre>
     *
     * <code>optional string androd_min_version = 12;</code>
     */
    private void setAndrodMinVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
      // Decodes with replacement characters for malformed input.
      androdMinVersion_ = value.toStringUtf8();
    }

    /**
     * Field 13, varint, tag byte 104.
     */
    public static final int VALID_DAYS_FIELD_NUMBER = 13;
    private int validDays_;
    /**
     * <pre>
     *有效持续时间
     * </pre>
     *
     * <code>optional int32 valid_days = 13;</code>
     */
    public boolean hasValidDays() {
      // Tests bit 0x800.
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <pre>
     *有效持续时间
     * </pre>
     *
     * <code>optional int32 valid_days = 13;</code>
     */
    public int getValidDays() {
      return validDays_;
    }
    /**
     * <pre>
     *有效持续时间
     * </pre>
     *
     * <code>optional int32 valid_days = 13;</code>
     */
    private void setValidDays(int value) {
      // Marks field 13 present.
      bitField0_ |= 0x00000800;
      validDays_ = value;
    }
    /**
     * <pre>
     *有效持续时间
     * </pre>
     *
     * <code>optional int32 valid_days = 13;</code>
     */
    private void clearValidDays() {
      bitField0_ = (bitField0_ & ~0x00000800);
      // Clears bit 0x800 and resets to 0.
      validDays_ = 0;
    }

    /**
     * Field 14, varint, tag byte 112.
     */
    public static final int IS_ON_FIELD_NUMBER = 14;
    private int isOn_;
    /**
     * <code>optional .solromex.TaskIsOn is_on = 14 [default = TASK_OFF];</code>
     */
    public boolean hasIsOn() {
      // Tests bit 0x1000.
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>optional .solromex.TaskIsOn is_on = 14 [default = TASK_OFF];</code>
     */
    public TaskIsOn getIsOn() {
      // Numbers other than 0 and 1 map to null and fall back to TASK_OFF, the same as an absent
      // field.
      TaskIsOn result = TaskIsOn.forNumber(isOn_);
      return result == null ? TaskIsOn.TASK_OFF : result;
    }
    /**
     * <code>optional .solromex.TaskIsOn is_on = 14 [default = TASK_OFF];</code>
     */
    private void setIsOn(TaskIsOn value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00001000;
      // Stores 0 or 1.
      isOn_ = value.getNumber();
    }
    /**
     * <code>optional .solromex.TaskIsOn is_on = 14 [default = TASK_OFF];</code>
     */
    private void clearIsOn() {
      bitField0_ = (bitField0_ & ~0x00001000);
      // Back to 0, TASK_OFF, the declared default.
      isOn_ = 0;
    }

    /**
     * Field 15, varint, tag byte 120; still a one-byte tag because 15 << 3 is below 128.
     */
    public static final int TASK_TYPE_FIELD_NUMBER = 15;
    private int taskType_;
    /**
     * <pre>
     *任务类型
     * </pre>
     *
     * <code>optional .solromex.TaskType task_type = 15 [default = TASK_TYPE_NEWER];</code>
     */
    public boolean hasTaskType() {
      // Tests bit 0x2000, the highest bit used.
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    /**
     * <pre>
     *任务类型
     * </pre>
     *
     * <code>optional .solromex.TaskType task_type = 15 [default = TASK_TYPE_NEWER];</code>
     */
    public TaskType getTaskType() {
      TaskType result = TaskType.forNumber(taskType_);
      // Numbers other than 1 and 2, including 0, fall back to TASK_TYPE_NEWER.
      return result == null ? TaskType.TASK_TYPE_NEWER : result;
    }
    /**
     * <pre>
     *任务类型
     * </pre>
     *
     * <code>optional .solromex.TaskType task_type = 15 [default = TASK_TYPE_NEWER];</code>
     */
    private void setTaskType(TaskType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00002000;
      // Stores 1 or 2.
      taskType_ = value.getNumber();
    }
    /**
     * <pre>
     *任务类型
     * </pre>
     *
     * <code>optional .solromex.TaskType task_type = 15 [default = TASK_TYPE_NEWER];</code>
     */
    private void clearTaskType() {
      bitField0_ = (bitField0_ & ~0x00002000);
      // Back to 1, TASK_TYPE_NEWER, the declared default.
      taskType_ = 1;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fields go out in number order 1 to 15, with the event_param values between event_type and
      // task_period, then unknown fields.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, taskId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getDesc());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, eventType_);
      }
      // Unpacked form: every value gets its own field-4 tag. Example: values 1 and 300 give bytes
      // 32, 1, 32, 0xAC, 0x02.
      for (int i = 0; i < eventParam_.size(); i++) {
        output.writeInt32(4, eventParam_.getInt(i));
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(5, taskPeriod_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(6, total_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeString(7, getGoUrl());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt32(8, blackBay_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt32(9, sortParam_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt32(10, iconId_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeString(11, getIosMinVersion());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeString(12, getAndrodMinVersion());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeInt32(13, validDays_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeEnum(14, isOn_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeEnum(15, taskType_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // Cached after the first call; the sum below mirrors writeTo field by field.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, taskId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getDesc());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, eventType_);
      }
      {
        // event_param has no presence bit; an empty list adds 0 bytes.
        int dataSize = 0;
        for (int i = 0; i < eventParam_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(eventParam_.getInt(i));
        }
        size += dataSize;
        // Adds one tag byte per value, because tag 32 fits in one byte. Example: values 1 and 300
        // cost 1 + 2 = 3 data bytes plus 2 tag bytes = 5.
        size += 1 * getEventParamList().size();
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(5, taskPeriod_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, total_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getGoUrl());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(8, blackBay_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, sortParam_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(10, iconId_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(11, getIosMinVersion());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(12, getAndrodMinVersion());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(13, validDays_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(14, isOn_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(15, taskType_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole ByteString into a UserTaskConf.
     */
    public static UserTaskConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static UserTaskConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form.
     */
    public static UserTaskConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static UserTaskConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Whole stream as one message.
     */
    public static UserTaskConf parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static UserTaskConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read; null at end of stream.
     */
    public static UserTaskConf parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static UserTaskConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a coded stream up to its end or limit.
     */
    public static UserTaskConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static UserTaskConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the default instance: enums read as their defaults, other fields 0, "" or
     * empty.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(UserTaskConf prototype) {
      // Builder seeded with the prototype's present fields and its event_param values.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * 用户任务配置
     * </pre>
     *
     * Protobuf type {@code solromex.UserTaskConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          UserTaskConf, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.UserTaskConf)
        UserTaskConfOrBuilder {
      // Construct using solromex.UserTaskConfOuterClass.UserTaskConf.newBuilder()
      private Builder() {
        // Shares DEFAULT_INSTANCE until copyOnWrite makes a private copy.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 任务id
       * </pre>
       *
       * <code>optional int32 task_id = 1;</code>
       */
      @Override
      public boolean hasTaskId() {
        return instance.hasTaskId();
      }
      /**
       * <pre>
       * 任务id
       * </pre>
       *
       * <code>optional int32 task_id = 1;</code>
       */
      @Override
      public int getTaskId() {
        return instance.getTaskId();
      }
      /**
       * <pre>
       * 任务id
       * </pre>
       *
       * <code>optional int32 task_id = 1;</code>
       */
      public Builder setTaskId(int value) {
        copyOnWrite();
        // Sets task_id on the builder's copy; built messages keep their value.
        instance.setTaskId(value);
        return this;
      }
      /**
       * <pre>
       * 任务id
       * </pre>
       *
       * <code>optional int32 task_id = 1;</code>
       */
      public Builder clearTaskId() {
        copyOnWrite();
        instance.clearTaskId();
        return this;
      }

      /**
       * <pre>
       * 描述
       * </pre>
       *
       * <code>optional string desc = 2;</code>
       */
      @Override
      public boolean hasDesc() {
        return instance.hasDesc();
      }
      /**
       * <pre>
       * 描述
       * </pre>
       *
       * <code>optional string desc = 2;</code>
       */
      @Override
      public String getDesc() {
        return instance.getDesc();
      }
      /**
       * <pre>
       * 描述
       * </pre>
       *
       * <code>optional string desc = 2;</code>
       */
      @Override
      public com.google.protobuf.ByteString
          getDescBytes() {
        return instance.getDescBytes();
      }
      /**
       * <pre>
       * 描述
       * </pre>
       *
       * <code>optional string desc = 2;</code>
       */
      public Builder setDesc(
          String value) {
        copyOnWrite();
        // Null desc throws after copyOnWrite, leaving the field unchanged.
        instance.setDesc(value);
        return this;
      }
      /**
       * <pre>
       * 描述
       * </pre>
       *
       * <code>optional string desc = 2;</code>
       */
      public Builder clearDesc() {
        copyOnWrite();
        instance.clearDesc();
        return this;
      }
      /**
       * <pre>
       * 描述
       * </pre>
       *
       * <code>optional string desc = 2;</code>
       */
      public Builder setDescBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDescBytes(value);
        return this;
      }

      /**
       * <pre>
       * 事件类型
       * </pre>
       *
       * <code>optional .solromex.TaskEventType event_type = 3 [default = RES_TASK_EVENT_NONE];</code>
       */
      @Override
      public boolean hasEventType() {
        return instance.hasEventType();
      }
      /**
       * <pre>
       * 事件类型
       * </pre>
       *
       * <code>optional .solromex.TaskEventType event_type = 3 [default = RES_TASK_EVENT_NONE];</code>
       */
      @Override
      public TaskEventType getEventType() {
        return instance.getEventType();
      }
      /**
       * <pre>
       * 事件类型
       * </pre>
       *
       * <code>optional .solromex.TaskEventType event_type = 3 [default = RES_TASK_EVENT_NONE];</code>
       */
      public Builder setEventType(TaskEventType value) {
        copyOnWrite();
        // Null event type throws NullPointerException; a valid one sets bit 0x4.
        instance.setEventType(value);
        return this;
      }
      /**
       * <pre>
       * 事件类型
       * </pre>
       *
       * <code>optional .solromex.TaskEventType event_type = 3 [default = RES_TASK_EVENT_NONE];</code>
       */
      public Builder clearEventType() {
        copyOnWrite();
        // Resets event_type to RES_TASK_EVENT_NONE and clears its bit.
        instance.clearEventType();
        return this;
      }

      /**
       * <pre>
       * 事件匹配参数
       * </pre>
       *
       * <code>repeated int32 event_param = 4;</code>
       */
      @Override
      public java.util.List<Integer>
          getEventParamList() {
        // Unmodifiable wrapper over the builder's int list; change it through the builder methods.
        return java.util.Collections.unmodifiableList(
            instance.getEventParamList());
      }
      /**
       * <pre>
       * 事件匹配参数
       * </pre>
       *
       * <code>repeated int32 event_param = 4;</code>
       */
      @Override
      public int getEventParamCount() {
        return instance.getEventParamCount();
      }
      /**
       * <pre>
       * 事件匹配参数
       * </pre>
       *
       * <code>repeated int32 event_param = 4;</code>
       */
      @Override
      public int getEventParam(int index) {
        return instance.getEventParam(index);
      }
      /**
       * <pre>
       * 事件匹配参数
       * </pre>
       *
       * <code>repeated int32 event_param = 4;</code>
       */
      public Builder setEventParam(
          int index, int value) {
        copyOnWrite();
        // Replaces the value at an existing index of the builder's copy.
        instance.setEventParam(index, value);
        return this;
      }
      /**
       * <pre>
       * 事件匹配参数
       * </pre>
       *
       * <code>repeated int32 event_param = 4;</code>
       */
      public Builder addEventParam(int value) {
        copyOnWrite();
        // Appends one value to the builder's copy.
        instance.addEventParam(value);
        return this;
      }
      /**
       * <pre>
       * 事件匹配参数
       * </pre>
       *
       * <code>repeated int32 event_param = 4;</code>
       */
      public Builder addAllEventParam(
          Iterable<? extends Integer> values) {
        copyOnWrite();
        // Appends every value after the existing ones; it does not replace them.
        instance.addAllEventParam(values);
        return this;
      }
      /**
       * <pre>
       * 事件匹配参数
       * </pre>
       *
       * <code>repeated int32 event_param = 4;</code>
       */
      public Builder clearEventParam() {
        copyOnWrite();
        // Empties only the builder's list.
        instance.clearEventParam();
        return this;
      }

      /**
       * <pre>
       * 任务周期
       * </pre>
       *
       * <code>optional .solromex.TaskPeriod task_period = 5 [default = TASK_PERIOD_ONCE];</code>
       */
      @Override
      public boolean hasTaskPeriod() {
        return instance.hasTaskPeriod();
      }
      /**
       * <pre>
       * 任务周期
       * </pre>
       *
       * <code>optional .solromex.TaskPeriod task_period = 5 [default = TASK_PERIOD_ONCE];</code>
       */
      @Override
      public TaskPeriod getTaskPeriod() {
        return instance.getTaskPeriod();
      }
      /**
       * <pre>
       * 任务周期
       * </pre>
       *
       * <code>optional .solromex.TaskPeriod task_period = 5 [default = TASK_PERIOD_ONCE];</code>
       */
      public Builder setTaskPeriod(TaskPeriod value) {
        copyOnWrite();
        // Null throws after copyOnWrite; otherwise sets the period and bit 0x8.
        instance.setTaskPeriod(value);
        return this;
      }
      /**
       * <pre>
       * 任务周期
       * </pre>
       *
       * <code>optional .solromex.TaskPeriod task_period = 5 [default = TASK_PERIOD_ONCE];</code>
       */
      public Builder clearTaskPeriod() {
        copyOnWrite();
        // Resets to TASK_PERIOD_ONCE and clears the bit.
        instance.clearTaskPeriod();
        return this;
      }

      /**
       * <pre>
       * 完成次数限制
       * </pre>
       *
       * <code>optional int32 total = 6;</code>
       */
      @Override
      public boolean hasTotal() {
        return instance.hasTotal();
      }
      /**
       * <pre>
       * 完成次数限制
       * </pre>
       *
       * <code>optional int32 total = 6;</code>
       */
      @Override
      public int getTotal() {
        return instance.getTotal();
      }
      /**
       * <pre>
       * 完成次数限制
       * </pre>
       *
       * <code>optional int32 total = 6;</code>
       */
      public Builder setTotal(int value) {
        copyOnWrite();
        // Sets total on the builder's copy and marks it present.
        instance.setTotal(value);
        return this;
      }
      /**
       * <pre>
       * 完成次数限制
       * </pre>
       *
       * <code>optional int32 total = 6;</code>
       */
      public Builder clearTotal() {
        copyOnWrite();
        instance.clearTotal();
        return this;
      }

      /**
       * <pre>
       * 跳转的链接
       * </pre>
       *
       * <code>optional string go_url = 7;</code>
       */
      @Override
      public boolean hasGoUrl() {
        return instance.hasGoUrl();
      }
      /**
       * <pre>
       * 跳转的链接
       * </pre>
       *
       * <code>optional string go_url = 7;</code>
       */
      @Override
      public String getGoUrl() {
        return instance.getGoUrl();
      }
      /**
       * <pre>
       * 跳转的链接
       * </pre>
       *
       * <code>optional string go_url = 7;</code>
       */
      @Override
      public com.google.protobuf.ByteString
          getGoUrlBytes() {
        return instance.getGoUrlBytes();
      }
      /**
       * <pre>
       * 跳转的链接
       * </pre>
       *
       * <code>optional string go_url = 7;</code>
       */
      public Builder setGoUrl(
          String value) {
        copyOnWrite();
        // Null go_url throws; the field stays as it was.
        instance.setGoUrl(value);
        return this;
      }
      /**
       * <pre>
       * 跳转的链接
       * </pre>
       *
       * <code>optional string go_url = 7;</code>
       */
      public Builder clearGoUrl() {
        copyOnWrite();
        instance.clearGoUrl();
        return this;
      }
      /**
       * <pre>
       * 跳转的链接
       * </pre>
       *
       * <code>optional string go_url = 7;</code>
       */
      public Builder setGoUrlBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setGoUrlBytes(value);
        return this;
      }

      /**
       * <code>optional int32 black_bay = 8;</code>
       */
      @Override
      public boolean hasBlackBay() {
        return instance.hasBlackBay();
      }
      /**
       * <code>optional int32 black_bay = 8;</code>
       */
      @Override
      public int getBlackBay() {
        return instance.getBlackBay();
      }
      /**
       * <code>optional int32 black_bay = 8;</code>
       */
      public Builder setBlackBay(int value) {
        copyOnWrite();
        // Sets black_bay on the builder's copy.
        instance.setBlackBay(value);
        return this;
      }
      /**
       * <code>optional int32 black_bay = 8;</code>
       */
      public Builder clearBlackBay() {
        copyOnWrite();
        instance.clearBlackBay();
        return this;
      }

      /**
       * <pre>
       * 用户程序排序参数用的
       * </pre>
       *
       * <code>optional int32 sort_param = 9;</code>
       */
      @Override
      public boolean hasSortParam() {
        return instance.hasSortParam();
      }
      /**
       * <pre>
       * 用户程序排序参数用的
       * </pre>
       *
       * <code>optional int32 sort_param = 9;</code>
       */
      @Override
      public int getSortParam() {
        return instance.getSortParam();
      }
      /**
       * <pre>
       * 用户程序排序参数用的
       * </pre>
       *
       * <code>optional int32 sort_param = 9;</code>
       */
      public Builder setSortParam(int value) {
        copyOnWrite();
        // Sets sort_param on the builder's copy.
        instance.setSortParam(value);
        return this;
      }
      /**
       * <pre>
       * 用户程序排序参数用的
       * </pre>
       *
       * <code>optional int32 sort_param = 9;</code>
       */
      public Builder clearSortParam() {
        copyOnWrite();
        instance.clearSortParam();
        return this;
      }

      /**
       * <pre>
       *图标id
       * </pre>
       *
       * <code>optional int32 icon_id = 10;</code>
       */
      @Override
      public boolean hasIconId() {
        return instance.hasIconId();
      }
      /**
       * <pre>
       *图标id
       * </pre>
       *
       * <code>optional int32 icon_id = 10;</code>
       */
      @Override
      public int getIconId() {
        return instance.getIconId();
      }
      /**
       * <pre>
       *图标id
       * </pre>
       *
       * <code>optional int32 icon_id = 10;</code>
       */
      public Builder setIconId(int value) {
        copyOnWrite();
        // Sets icon_id on the builder's copy.
        instance.setIconId(value);
        return this;
      }
      /**
       * <pre>
       *图标id
       * </pre>
       *
       * <code>optional int32 icon_id = 10;</code>
       */
      public Builder clearIconId() {
        copyOnWrite();
        instance.clearIconId();
        return this;
      }

      /**
       * <pre>
       * ios最小版本号
       * </pre>
       *
       * <code>optional string ios_min_version = 11;</code>
       */
      @Override
      public boolean hasIosMinVersion() {
        return instance.hasIosMinVersion();
      }
      /**
       * <pre>
       * ios最小版本号
       * </pre>
       *
       * <code>optional string ios_min_version = 11;</code>
       */
      @Override
      public String getIosMinVersion() {
        return instance.getIosMinVersion();
      }
      /**
       * <pre>
       * ios最小版本号
       * </pre>
       *
       * <code>optional string ios_min_version = 11;</code>
       */
      @Override
      public com.google.protobuf.ByteString
          getIosMinVersionBytes() {
        return instance.getIosMinVersionBytes();
      }
      /**
       * <pre>
       * ios最小版本号
       * </pre>
       *
       * <code>optional string ios_min_version = 11;</code>
       */
      public Builder setIosMinVersion(
          String value) {
        copyOnWrite();
        // Null throws; otherwise stores the text and sets bit 0x200.
        instance.setIosMinVersion(value);
        return this;
      }
      /**
       * <pre>
       * ios最小版本号
       * </pre>
       *
       * <code>optional string ios_min_version = 11;</code>
       */
      public Builder clearIosMinVersion() {
        copyOnWrite();
        instance.clearIosMinVersion();
        return this;
      }
      /**
       * <pre>
       * ios最小版本号
       * </pre>
       *
       * <code>optional string ios_min_version = 11;</code>
       */
      public Builder setIosMinVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIosMinVersionBytes(value);
        return this;
      }

      /**
       * <pre>
       * 安卓最小版本号
       * </pre>
       *
       * <code>optional string androd_min_version = 12;</code>
       */
      @Override
      public boolean hasAndrodMinVersion() {
        return instance.hasAndrodMinVersion();
      }
      /**
       * <pre>
       * 安卓最小版本号
       * </pre>
       *
       * <code>optional string androd_min_version = 12;</code>
       */
      @Override
      public String getAndrodMinVersion() {
        return instance.getAndrodMinVersion();
      }
      /**
       * <pre>
       * 安卓最小版本号
       * </pre>
       *
       * <code>optional string androd_min_version = 12;</code>
       */
      @Override
      public com.google.protobuf.ByteString
          getAndrodMinVersionBytes() {
        return instance.getAndrodMinVersionBytes();
      }
      /**
       * <pre>
       * 安卓最小版本号
       * </pre>
       *
       * <code>optional string androd_min_version = 12;</code>
       */
      public Builder setAndrodMinVersion(
          String value) {
        copyOnWrite();
        // Null throws; otherwise stores the text and sets bit 0x400.
        instance.setAndrodMinVersion(value);
        return this;
      }
      /**
       * <pre>
       * 安卓最小版本号
       * </pre>
       *
       * <code>optional string androd_min_version = 12;</code>
       */
      public Builder clearAndrodMinVersion() {
        copyOnWrite();
        instance.clearAndrodMinVersion();
        return this;
      }
      /**
       * <pre>
       * 安卓最小版本号
       * </pre>
       *
       * <code>optional string androd_min_version = 12;</code>
       */
      public Builder setAndrodMinVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAndrodMinVersionBytes(value);
        return this;
      }

      /**
       * <pre>
       *有效持续时间
       * </pre>
       *
       * <code>optional int32 valid_days = 13;</code>
       */
      @Override
      public boolean hasValidDays() {
        return instance.hasValidDays();
      }
      /**
       * <pre>
       *有效持续时间
       * </pre>
       *
       * <code>optional int32 valid_days = 13;</code>
       */
      @Override
      public int getValidDays() {
        return instance.getValidDays();
      }
      /**
       * <pre>
       *有效持续时间
       * </pre>
       *
       * <code>optional int32 valid_days = 13;</code>
       */
      public Builder setValidDays(int value) {
        copyOnWrite();
        // Sets valid_days on the builder's copy.
        instance.setValidDays(value);
        return this;
      }
      /**
       * <pre>
       *有效持续时间
       * </pre>
       *
       * <code>optional int32 valid_days = 13;</code>
       */
      public Builder clearValidDays() {
        copyOnWrite();
        instance.clearValidDays();
        return this;
      }

      /**
       * <code>optional .solromex.TaskIsOn is_on = 14 [default = TASK_OFF];</code>
       */
      @Override
      public boolean hasIsOn() {
        return instance.hasIsOn();
      }
      /**
       * <code>optional .solromex.TaskIsOn is_on = 14 [default = TASK_OFF];</code>
       */
      @Override
      public TaskIsOn getIsOn() {
        return instance.getIsOn();
      }
      /**
       * <code>optional .solromex.TaskIsOn is_on = 14 [default = TASK_OFF];</code>
       */
      public Builder setIsOn(TaskIsOn value) {
        copyOnWrite();
        // Null throws; otherwise stores 0 or 1 and sets bit 0x1000.
        instance.setIsOn(value);
        return this;
      }
      /**
       * <code>optional .solromex.TaskIsOn is_on = 14 [default = TASK_OFF];</code>
       */
      public Builder clearIsOn() {
        copyOnWrite();
        // Resets to TASK_OFF and clears the bit.
        instance.clearIsOn();
        return this;
      }

      /**
       * <pre>
       *任务类型
       * </pre>
       *
       * <code>optional .solromex.TaskType task_type = 15 [default = TASK_TYPE_NEWER];</code>
       */
      @Override
      public boolean hasTaskType() {
        return instance.hasTaskType();
      }
      /**
       * <pre>
       *任务类型
       * </pre>
       *
       * <code>optional .solromex.TaskType task_type = 15 [default = TASK_TYPE_NEWER];</code>
       */
      @Override
      public TaskType getTaskType() {
        return instance.getTaskType();
      }
      /**
       * <pre>
       *任务类型
       * </pre>
       *
       * <code>optional .solromex.TaskType task_type = 15 [default = TASK_TYPE_NEWER];</code>
       */
      public Builder setTaskType(TaskType value) {
        copyOnWrite();
        // Null throws; otherwise stores 1 or 2 and sets bit 0x2000.
        instance.setTaskType(value);
        return this;
      }
      /**
       * <pre>
       *任务类型
       * </pre>
       *
       * <code>optional .solromex.TaskType task_type = 15 [default = TASK_TYPE_NEWER];</code>
       */
      public Builder clearTaskType() {
        copyOnWrite();
        // Resets to TASK_TYPE_NEWER and clears the bit.
        instance.clearTaskType();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.UserTaskConf)
    }
    /**
     * Library callback for UserTaskConf.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with the constructor defaults.
          return new UserTaskConf();
        }
        case IS_INITIALIZED: {
          // No required fields, so non-null means initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes event_param so the built message cannot change through getEventParamList;
          // strings and ints need no freezing.
          eventParam_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Builder for NEW_BUILDER requests.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          UserTaskConf other = (UserTaskConf) arg1;
          // Scalar fields are visited with both presence flags; for a merge the other's value
          // replaces this one only where the other has the field set.
          taskId_ = visitor.visitInt(hasTaskId(), taskId_,
              other.hasTaskId(), other.taskId_);
          desc_ = visitor.visitString(hasDesc(), desc_,
              other.hasDesc(), other.desc_);
          // Enum fields are visited as raw ints, the numbers stored in the fields.
          eventType_ = visitor.visitInt(hasEventType(), eventType_,
              other.hasEventType(), other.eventType_);
          // For a merge, the result is this message's values followed by the other's.
          eventParam_= visitor.visitIntList(eventParam_, other.eventParam_);
          taskPeriod_ = visitor.visitInt(hasTaskPeriod(), taskPeriod_,
              other.hasTaskPeriod(), other.taskPeriod_);
          total_ = visitor.visitInt(hasTotal(), total_,
              other.hasTotal(), other.total_);
          goUrl_ = visitor.visitString(hasGoUrl(), goUrl_,
              other.hasGoUrl(), other.goUrl_);
          blackBay_ = visitor.visitInt(hasBlackBay(), blackBay_,
              other.hasBlackBay(), other.blackBay_);
          sortParam_ = visitor.visitInt(hasSortParam(), sortParam_,
              other.hasSortParam(), other.sortParam_);
          iconId_ = visitor.visitInt(hasIconId(), iconId_,
              other.hasIconId(), other.iconId_);
          iosMinVersion_ = visitor.visitString(hasIosMinVersion(), iosMinVersion_,
              other.hasIosMinVersion(), other.iosMinVersion_);
          androdMinVersion_ = visitor.visitString(hasAndrodMinVersion(), androdMinVersion_,
              other.hasAndrodMinVersion(), other.androdMinVersion_);
          validDays_ = visitor.visitInt(hasValidDays(), validDays_,
              other.hasValidDays(), other.validDays_);
          isOn_ = visitor.visitInt(hasIsOn(), isOn_,
              other.hasIsOn(), other.isOn_);
          taskType_ = visitor.visitInt(hasTaskType(), taskType_,
              other.hasTaskType(), other.taskType_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Merge only: OR in the other's presence bits.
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
            // Reads until tag 0 or end-group; later occurrences of a scalar field overwrite
            // earlier ones.
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags are kept as unknown fields.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8: task_id.
                case 8: {
                  bitField0_ |= 0x00000001;
                  taskId_ = input.readInt32();
                  break;
                }
                // Tag 18: desc; read first, then the bit is set.
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  desc_ = s;
                  break;
                }
                // Tag 24: event_type. A number with no TaskEventType constant is kept only as
                // unknown field 3, and bit 0x4 stays clear.
                case 24: {
                  int rawValue = input.readEnum();
                  if (TaskEventType.forNumber(rawValue) == null) {
                    super.mergeVarintField(3, rawValue);
                  } else {
                    bitField0_ |= 0x00000004;
                    eventType_ = rawValue;
                  }
                  break;
                }
                // Tag 32: one event_param value in unpacked form, appended to the list.
                case 32: {
                  if (!eventParam_.isModifiable()) {
                    eventParam_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(eventParam_);
                  }
                  eventParam_.addInt(input.readInt32());
                  break;
                }
                // Tag 34: the same field in packed form, one length prefix followed by
                // back-to-back varints. Example: bytes 34, 3, 1, 0xAC, 0x02 append the values 1
                // and 300.
                case 34: {
                  int length = input.readRawVarint32();
                  // pushLimit keeps reads inside the packed run and returns the previous limit for
                  // popLimit to restore.
                  int limit = input.pushLimit(length);
                  // Copies the list only when the run is not empty, so a zero-length packed field
                  // allocates nothing.
                  if (!eventParam_.isModifiable() &&
                      input.getBytesUntilLimit() > 0) {
                    eventParam_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(eventParam_);
                  }
                  // Reads varints until the limit is reached; each one is appended in order after
                  // existing values.
                  while (input.getBytesUntilLimit() > 0) {
                    eventParam_.addInt(input.readInt32());
                  }
                  // Restores the outer limit so parsing continues with the next field.
                  input.popLimit(limit);
                  break;
                }
                // Tag 40: task_period; unknown numbers go to unknown field 5 and leave bit 0x8
                // clear.
                case 40: {
                  int rawValue = input.readEnum();
                  if (TaskPeriod.forNumber(rawValue) == null) {
                    super.mergeVarintField(5, rawValue);
                  } else {
                    bitField0_ |= 0x00000008;
                    taskPeriod_ = rawValue;
                  }
                  break;
                }
                // Tag 48: total.
                case 48: {
                  bitField0_ |= 0x00000010;
                  total_ = input.readInt32();
                  break;
                }
                // Tag 58: go_url.
                case 58: {
                  String s = input.readString();
                  bitField0_ |= 0x00000020;
                  goUrl_ = s;
                  break;
                }
                // Tag 64: black_bay.
                case 64: {
                  bitField0_ |= 0x00000040;
                  blackBay_ = input.readInt32();
                  break;
                }
                // Tag 72: sort_param.
                case 72: {
                  bitField0_ |= 0x00000080;
                  sortParam_ = input.readInt32();
                  break;
                }
                // Tag 80: icon_id.
                case 80: {
                  bitField0_ |= 0x00000100;
                  iconId_ = input.readInt32();
                  break;
                }
                // Tag 90: ios_min_version.
                case 90: {
                  String s = input.readString();
                  bitField0_ |= 0x00000200;
                  iosMinVersion_ = s;
                  break;
                }
                // Tag 98: androd_min_version.
                case 98: {
                  String s = input.readString();
                  bitField0_ |= 0x00000400;
                  androdMinVersion_ = s;
                  break;
                }
                // Tag 104: valid_days.
                case 104: {
                  bitField0_ |= 0x00000800;
                  validDays_ = input.readInt32();
                  break;
                }
                // Tag 112: is_on; numbers other than 0 and 1 go to unknown field 14.
                case 112: {
                  int rawValue = input.readEnum();
                  if (TaskIsOn.forNumber(rawValue) == null) {
                    super.mergeVarintField(14, rawValue);
                  } else {
                    bitField0_ |= 0x00001000;
                    isOn_ = rawValue;
                  }
                  break;
                }
                // Tag 120: task_type; numbers other than 1 and 2 go to unknown field 15.
                case 120: {
                  int rawValue = input.readEnum();
                  if (TaskType.forNumber(rawValue) == null) {
                    super.mergeVarintField(15, rawValue);
                  } else {
                    bitField0_ |= 0x00002000;
                    taskType_ = rawValue;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partly filled message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures converted to InvalidProtocolBufferException.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also the landing point of the MERGE_FROM_STREAM fallthrough.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Single lazy parser, double-checked under the class lock.
          if (PARSER == null) {            synchronized (UserTaskConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<UserTaskConf>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Unsupported request.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.UserTaskConf)
    private static final UserTaskConf DEFAULT_INSTANCE;
    static {
      // Created and frozen once at class load.
      DEFAULT_INSTANCE = new UserTaskConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static UserTaskConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily set, volatile.
     */
    private static volatile com.google.protobuf.Parser<UserTaskConf> PARSER;

    public static com.google.protobuf.Parser<UserTaskConf> parser() {
      // Parser through the default instance.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view over the list of UserTaskConf entries.
   */
  public interface UserTaskConfListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.UserTaskConfList)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    java.util.List<UserTaskConf>
        getListDataList();
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    UserTaskConf getListData(int index);
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * Protobuf type {@code solromex.UserTaskConfList}
   */
  public  static final class UserTaskConfList extends
      com.google.protobuf.GeneratedMessageLite<
          UserTaskConfList, UserTaskConfList.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.UserTaskConfList)
      UserTaskConfListOrBuilder {
    /**
     * Starts with the shared empty list; a mutable copy is made on first change.
     */
    private UserTaskConfList() {
      listData_ = emptyProtobufList();
    }
    /**
     * Field 1, length-delimited, tag byte 10.
     */
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Entries in wire order; may be shared or frozen, hence the mutability check before set, add
     * and remove.
     */
    private com.google.protobuf.Internal.ProtobufList<UserTaskConf> listData_;
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    public java.util.List<UserTaskConf> getListDataList() {
      // Internal list, frozen once the message is built.
      return listData_;
    }
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    public java.util.List<? extends UserTaskConfOrBuilder>
        getListDataOrBuilderList() {
      // Same list through the read-only interface type.
      return listData_;
    }
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    public int getListDataCount() {
      // Number of UserTaskConf entries.
      return listData_.size();
    }
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    public UserTaskConf getListData(int index) {
      // Out-of-range index throws IndexOutOfBoundsException.
      return listData_.get(index);
    }
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    public UserTaskConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    private void ensureListDataIsMutable() {
      // Swaps a shared or frozen list for a mutable copy before any change.
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    private void setListData(
        int index, UserTaskConf value) {
      // Null rejected before the list is touched.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Replaces an existing entry.
      listData_.set(index, value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    private void setListData(
        int index, UserTaskConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Stores the builder's build() result.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    private void addListData(UserTaskConf value) {
      // Appends a non-null entry.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    private void addListData(
        int index, UserTaskConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts at index, shifting later entries.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    private void addListData(
        UserTaskConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds and appends.
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    private void addListData(
        int index, UserTaskConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds and inserts at index.
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    private void addAllListData(
        Iterable<? extends UserTaskConf> values) {
      ensureListDataIsMutable();
      // Appends in order; null elements are rejected.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    private void clearListData() {
      // Shared empty list instead of clearing a possibly frozen one.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes one entry by position.
      listData_.remove(index);
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // One length-prefixed field 1 per entry, then unknown fields.
      for (int i = 0; i < listData_.size(); i++) {
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // Cached after the first call. Example: one entry of 200 bytes costs 1 tag + 2 length bytes
      // + 200 = 203.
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
     * Parses a whole ByteString into the list.
     */
    public static UserTaskConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static UserTaskConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form.
     */
    public static UserTaskConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static UserTaskConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Whole stream as one message.
     */
    public static UserTaskConfList parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static UserTaskConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read; null at end of stream.
     */
    public static UserTaskConfList parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static UserTaskConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a coded stream up to its end or limit.
     */
    public static UserTaskConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static UserTaskConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the empty default list.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(UserTaskConfList prototype) {
      // Builder seeded with the prototype's entries.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.UserTaskConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          UserTaskConfList, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.UserTaskConfList)
        UserTaskConfListOrBuilder {
      // Construct using solromex.UserTaskConfOuterClass.UserTaskConfList.newBuilder()
      private Builder() {
        // Starts on DEFAULT_INSTANCE until the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
       */
      @Override
      public java.util.List<UserTaskConf> getListDataList() {
        // Unmodifiable wrapper over the builder's working list.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
       */
      @Override
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
       */
      @Override
      public UserTaskConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, UserTaskConf value) {
        copyOnWrite();
        // Copies the instance first, then replaces the entry at index.
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, UserTaskConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
       */
      public Builder addListData(UserTaskConf value) {
        copyOnWrite();
        // Appends on the builder's own copy.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, UserTaskConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
       */
      public Builder addListData(
          UserTaskConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, UserTaskConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
       */
      public Builder addAllListData(
          Iterable<? extends UserTaskConf> values) {
        copyOnWrite();
        // Appends all values after the current entries.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Resets the builder's list only.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Removes from the builder's copy.
        instance.removeListData(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.UserTaskConfList)
    }
    /**
     * Library callback for UserTaskConfList.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with the shared empty list.
          return new UserTaskConfList();
        }
        case IS_INITIALIZED: {
          // Non-null: nothing required to check.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes list_data.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Builder for NEW_BUILDER requests.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          UserTaskConfList other = (UserTaskConfList) arg1;
          // For a merge, this list followed by the other's entries.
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
            // Reads until tag 0 or end-group.
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags kept as unknown fields.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10: one UserTaskConf appended.
                case 10: {
                  // Copy the list first if it is shared or frozen.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // Parses exactly the prefixed bytes with the UserTaskConf parser.
                  listData_.add(
                      input.readMessage(UserTaskConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partly filled list attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O errors converted first.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Landing point of the MERGE_FROM_STREAM fallthrough too.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Single lazy parser under the class lock.
          if (PARSER == null) {            synchronized (UserTaskConfList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<UserTaskConfList>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Unsupported request.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.UserTaskConfList)
    private static final UserTaskConfList DEFAULT_INSTANCE;
    static {
      // Created and frozen once at class load.
      DEFAULT_INSTANCE = new UserTaskConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static UserTaskConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily set, volatile.
     */
    private static volatile com.google.protobuf.Parser<UserTaskConfList> PARSER;

    public static com.google.protobuf.Parser<UserTaskConfList> parser() {
      // Parser through the default instance.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * Protobuf enum {@code solromex.TaskEventType}
   */
  public enum TaskEventType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     * 无
     * </pre>
     *
     * <code>RES_TASK_EVENT_NONE = 0;</code>
     */
    RES_TASK_EVENT_NONE(0),
    /**
     * <pre>
     * 挂断一个通话
     * </pre>
     *
     * <code>RES_TASK_EVENT_GANGUP_END = 1;</code>
     */
    RES_TASK_EVENT_GANGUP_END(1),
    /**
     * <pre>
     * 打了N次电话
     * </pre>
     *
     * <code>RES_TASK_EVENT_CALL = 2;</code>
     */
    RES_TASK_EVENT_CALL(2),
    /**
     * <pre>
     * 关注别人
     * </pre>
     *
     * <code>RES_TASK_EVENT_FOLLOW = 3;</code>
     */
    RES_TASK_EVENT_FOLLOW(3),
    /**
     * <pre>
     * 邀请好友电话
     * </pre>
     *
     * <code>RES_TASK_EVENT_INVITE_GANGUP = 4;</code>
     */
    RES_TASK_EVENT_INVITE_GANGUP(4),
    /**
     * <pre>
     * 分享手机APP N次
     * </pre>
     *
     * <code>RES_TASK_EVENT_SHARE_APP = 5;</code>
     */
    RES_TASK_EVENT_SHARE_APP(5),
    /**
     * <pre>
     * 参加娱乐房间
     * </pre>
     *
     * <code>RES_TASK_EVENT_JOIN_ENTERTAINMENT_ROOM = 6;</code>
     */
    RES_TASK_EVENT_JOIN_ENTERTAINMENT_ROOM(6),
    /**
     * <pre>
     * 娱乐房间送礼物
     * </pre>
     *
     * <code>RES_TASK_EVENT_SEND_GIFT_IN_ENTERTAINMENT_ROOM = 7;</code>
     */
    RES_TASK_EVENT_SEND_GIFT_IN_ENTERTAINMENT_ROOM(7),
    /**
     * <pre>
     * 娱乐房间邀请好友
     * </pre>
     *
     * <code>RES_TASK_EVENT_INVITE_TO_ENTERTAINMENT_ROOM = 8;</code>
     */
    RES_TASK_EVENT_INVITE_TO_ENTERTAINMENT_ROOM(8),
    /**
     * <pre>
     * 文章点赞
     * </pre>
     *
     * <code>RES_TASK_EVENT_LIKE_ARTICLE = 9;</code>
     */
    RES_TASK_EVENT_LIKE_ARTICLE(9),
    /**
     * <pre>
     * 设置标签
     * </pre>
     *
     * <code>RES_TASK_EVENT_SET_TAG = 10;</code>
     */
    RES_TASK_EVENT_SET_TAG(10),
    /**
     * Ends the constant list; each constant passes its wire number to the private constructor
     * below.
     */
    ;

    /**
     * <pre>
     * 无
     * </pre>
     *
     * <code>RES_TASK_EVENT_NONE = 0;</code>
     */
    public static final int RES_TASK_EVENT_NONE_VALUE = 0;
    /**
     * <pre>
     * 挂断一个通话
     * </pre>
     *
     * <code>RES_TASK_EVENT_GANGUP_END = 1;</code>
     */
    public static final int RES_TASK_EVENT_GANGUP_END_VALUE = 1;
    /**
     * <pre>
     * 打了N次电话
     * </pre>
     *
     * <code>RES_TASK_EVENT_CALL = 2;</code>
     */
    public static final int RES_TASK_EVENT_CALL_VALUE = 2;
    /**
     * <pre>
     * 关注别人
     * </pre>
     *
     * <code>RES_TASK_EVENT_FOLLOW = 3;</code>
     */
    public static final int RES_TASK_EVENT_FOLLOW_VALUE = 3;
    /**
     * <pre>
     * 邀请好友电话
     * </pre>
     *
     * <code>RES_TASK_EVENT_INVITE_GANGUP = 4;</code>
     */
    public static final int RES_TASK_EVENT_INVITE_GANGUP_VALUE = 4;
    /**
     * <pre>
     * 分享手机APP N次
     * </pre>
     *
     * <code>RES_TASK_EVENT_SHARE_APP = 5;</code>
     */
    public static final int RES_TASK_EVENT_SHARE_APP_VALUE = 5;
    /**
     * <pre>
     * 参加娱乐房间
     * </pre>
     *
     * <code>RES_TASK_EVENT_JOIN_ENTERTAINMENT_ROOM = 6;</code>
     */
    public static final int RES_TASK_EVENT_JOIN_ENTERTAINMENT_ROOM_VALUE = 6;
    /**
     * <pre>
     * 娱乐房间送礼物
     * </pre>
     *
     * <code>RES_TASK_EVENT_SEND_GIFT_IN_ENTERTAINMENT_ROOM = 7;</code>
     */
    public static final int RES_TASK_EVENT_SEND_GIFT_IN_ENTERTAINMENT_ROOM_VALUE = 7;
    /**
     * <pre>
     * 娱乐房间邀请好友
     * </pre>
     *
     * <code>RES_TASK_EVENT_INVITE_TO_ENTERTAINMENT_ROOM = 8;</code>
     */
    public static final int RES_TASK_EVENT_INVITE_TO_ENTERTAINMENT_ROOM_VALUE = 8;
    /**
     * <pre>
     * 文章点赞
     * </pre>
     *
     * <code>RES_TASK_EVENT_LIKE_ARTICLE = 9;</code>
     */
    public static final int RES_TASK_EVENT_LIKE_ARTICLE_VALUE = 9;
    /**
     * <pre>
     * 设置标签
     * </pre>
     *
     * <code>RES_TASK_EVENT_SET_TAG = 10;</code>
     */
    public static final int RES_TASK_EVENT_SET_TAG_VALUE = 10;


    /**
     * Number written on the wire and stored in message fields for this constant.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static TaskEventType valueOf(int value) {
      // Same result as forNumber, including null for unknown numbers.
      return forNumber(value);
    }

    /**
     * Maps a wire number to its constant by switch; numbers outside 0..10 return null rather than
     * throwing, which the message code uses to spot values it does not know.
     */
    public static TaskEventType forNumber(int value) {
      switch (value) {
        case 0: return RES_TASK_EVENT_NONE;
        case 1: return RES_TASK_EVENT_GANGUP_END;
        case 2: return RES_TASK_EVENT_CALL;
        case 3: return RES_TASK_EVENT_FOLLOW;
        case 4: return RES_TASK_EVENT_INVITE_GANGUP;
        case 5: return RES_TASK_EVENT_SHARE_APP;
        case 6: return RES_TASK_EVENT_JOIN_ENTERTAINMENT_ROOM;
        case 7: return RES_TASK_EVENT_SEND_GIFT_IN_ENTERTAINMENT_ROOM;
        case 8: return RES_TASK_EVENT_INVITE_TO_ENTERTAINMENT_ROOM;
        case 9: return RES_TASK_EVENT_LIKE_ARTICLE;
        case 10: return RES_TASK_EVENT_SET_TAG;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<TaskEventType>
        internalGetValueMap() {
      // Lookup object the library uses to resolve numbers for this enum.
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        TaskEventType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<TaskEventType>() {
            public TaskEventType findValueByNumber(int number) {
              // Delegates to forNumber, so unknown numbers give null here too.
              return TaskEventType.forNumber(number);
            }
          };


    /**
     * Wire number of the constant, set once in the constructor.
     */
    private final int value;

    private TaskEventType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:solromex.TaskEventType)
  }

  /**
   * Protobuf enum {@code solromex.TaskPeriod}
   */
  public enum TaskPeriod
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>TASK_PERIOD_ONCE = 1;</code>
     */
    TASK_PERIOD_ONCE(1),
    /**
     * <code>TASK_PERIOD_DAY = 2;</code>
     */
    TASK_PERIOD_DAY(2),
    /**
     * Ends the constant list; no constant has number 0.
     */
    ;

    /**
     * <code>TASK_PERIOD_ONCE = 1;</code>
     */
    public static final int TASK_PERIOD_ONCE_VALUE = 1;
    /**
     * <code>TASK_PERIOD_DAY = 2;</code>
     */
    public static final int TASK_PERIOD_DAY_VALUE = 2;


    @Override
    public final int getNumber() {
      // Wire number, 1 or 2.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static TaskPeriod valueOf(int value) {
      // Same as forNumber.
      return forNumber(value);
    }

    public static TaskPeriod forNumber(int value) {
      // Only 1 and 2 map to constants; 0 and any other number return null.
      switch (value) {
        case 1: return TASK_PERIOD_ONCE;
        case 2: return TASK_PERIOD_DAY;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<TaskPeriod>
        internalGetValueMap() {
      // Lookup object for the library.
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        TaskPeriod> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<TaskPeriod>() {
            public TaskPeriod findValueByNumber(int number) {
              // Delegates to forNumber.
              return TaskPeriod.forNumber(number);
            }
          };


    /**
     * Wire number of the constant.
     */
    private final int value;

    private TaskPeriod(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:solromex.TaskPeriod)
  }

  /**
   * Protobuf enum {@code solromex.TaskType}
   */
  public enum TaskType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>TASK_TYPE_NEWER = 1;</code>
     */
    TASK_TYPE_NEWER(1),
    /**
     * <code>TASK_TYPE_DAILY = 2;</code>
     */
    TASK_TYPE_DAILY(2),
    /**
     * Ends the constant list; numbering starts at 1, so 0 has no constant.
     */
    ;

    /**
     * <code>TASK_TYPE_NEWER = 1;</code>
     */
    public static final int TASK_TYPE_NEWER_VALUE = 1;
    /**
     * <code>TASK_TYPE_DAILY = 2;</code>
     */
    public static final int TASK_TYPE_DAILY_VALUE = 2;


    @Override
    public final int getNumber() {
      // Wire number, 1 or 2.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static TaskType valueOf(int value) {
      // Same as forNumber.
      return forNumber(value);
    }

    public static TaskType forNumber(int value) {
      // Only 1 and 2 map to constants; everything else returns null.
      switch (value) {
        case 1: return TASK_TYPE_NEWER;
        case 2: return TASK_TYPE_DAILY;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<TaskType>
        internalGetValueMap() {
      // Lookup object for the library.
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        TaskType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<TaskType>() {
            public TaskType findValueByNumber(int number) {
              // Delegates to forNumber.
              return TaskType.forNumber(number);
            }
          };


    /**
     * Wire number of the constant.
     */
    private final int value;

    private TaskType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:solromex.TaskType)
  }

  /**
   * Protobuf enum {@code solromex.TaskIsOn}
   */
  public enum TaskIsOn
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>TASK_OFF = 0;</code>
     */
    TASK_OFF(0),
    /**
     * <code>TASK_ON = 1;</code>
     */
    TASK_ON(1),
    /**
     * Ends the constant list; here 0 is a real constant, TASK_OFF.
     */
    ;

    /**
     * <code>TASK_OFF = 0;</code>
     */
    public static final int TASK_OFF_VALUE = 0;
    /**
     * <code>TASK_ON = 1;</code>
     */
    public static final int TASK_ON_VALUE = 1;


    @Override
    public final int getNumber() {
      // Wire number, 0 or 1.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static TaskIsOn valueOf(int value) {
      // Same as forNumber.
      return forNumber(value);
    }

    public static TaskIsOn forNumber(int value) {
      // Only 0 and 1 map to constants; other numbers return null.
      switch (value) {
        case 0: return TASK_OFF;
        case 1: return TASK_ON;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<TaskIsOn>
        internalGetValueMap() {
      // Lookup object for the library.
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        TaskIsOn> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<TaskIsOn>() {
            public TaskIsOn findValueByNumber(int number) {
              // Delegates to forNumber.
              return TaskIsOn.forNumber(number);
            }
          };


    /**
     * Wire number of the constant.
     */
    private final int value;

    private TaskIsOn(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:solromex.TaskIsOn)
  }

  /**
   * Protobuf enum {@code solromex.UserTaskConf.ResCheckInRewardType}
   */
  public enum ResCheckInRewardType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>RES_CHECK_IN_REWARD_TYPE_COIN = 1;</code>
     */
    RES_CHECK_IN_REWARD_TYPE_COIN(1),
    /**
     * <code>RES_CHECK_IN_REWARD_TYPE_MEDAL = 2;</code>
     */
    RES_CHECK_IN_REWARD_TYPE_MEDAL(2),
    /**
     * <code>RES_CHECK_IN_REWARD_TYPE_PROPS = 3;</code>
     */
    RES_CHECK_IN_REWARD_TYPE_PROPS(3),
    /**
     * Ends the constant list; numbering starts at 1.
     */
    ;

    /**
     * <code>RES_CHECK_IN_REWARD_TYPE_COIN = 1;</code>
     */
    public static final int RES_CHECK_IN_REWARD_TYPE_COIN_VALUE = 1;
    /**
     * <code>RES_CHECK_IN_REWARD_TYPE_MEDAL = 2;</code>
     */
    public static final int RES_CHECK_IN_REWARD_TYPE_MEDAL_VALUE = 2;
    /**
     * <code>RES_CHECK_IN_REWARD_TYPE_PROPS = 3;</code>
     */
    public static final int RES_CHECK_IN_REWARD_TYPE_PROPS_VALUE = 3;


    public final int getNumber() {
      // Wire number, 1 to 3.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ResCheckInRewardType valueOf(int value) {
      // Same as forNumber.
      return forNumber(value);
    }

    public static ResCheckInRewardType forNumber(int value) {
      // Only 1, 2 and 3 map to constants; other numbers, including 0, return null.
      switch (value) {
        case 1: return RES_CHECK_IN_REWARD_TYPE_COIN;
        case 2: return RES_CHECK_IN_REWARD_TYPE_MEDAL;
        case 3: return RES_CHECK_IN_REWARD_TYPE_PROPS;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ResCheckInRewardType>
        internalGetValueMap() {
      // Lookup object for the library.
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ResCheckInRewardType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ResCheckInRewardType>() {
            public ResCheckInRewardType findValueByNumber(int number) {
              // Delegates to forNumber.
              return ResCheckInRewardType.forNumber(number);
            }
          };

    /**
     * Wire number of the constant.
     */
    private final int value;

    private ResCheckInRewardType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:solromex.UserTaskConf.ResCheckInRewardType)
  }

  /**
   * No extensions are declared among these types, so nothing is added to registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Protobuf type {@code solromex.UserTaskConf.CheckInReward}
   */
  public  static final class CheckInReward extends
      com.google.protobuf.GeneratedMessageLite<
          CheckInReward, CheckInReward.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.UserTaskConf.CheckInReward)
      CheckInRewardOrBuilder {
    /**
     * reward_type starts at 1, so getRewardType returns RES_CHECK_IN_REWARD_TYPE_COIN when the
     * field is absent; the two int fields start at 0.
     */
    private CheckInReward() {
      rewardType_ = 1;
    }
    /**
     * Presence bits: 0x1 reward_num, 0x2 reward_param, 0x4 reward_type. Field order differs from
     * CheckInRewardConf: reward_type is field 3 here.
     */
    private int bitField0_;
    /**
     * Field 1, varint, tag byte 8.
     */
    public static final int REWARD_NUM_FIELD_NUMBER = 1;
    private int rewardNum_;
    /**
     * <code>optional int32 reward_num = 1;</code>
     */
    public boolean hasRewardNum() {
      // Tests bit 0x1.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 reward_num = 1;</code>
     */
    public int getRewardNum() {
      return rewardNum_;
    }
    /**
     * <code>optional int32 reward_num = 1;</code>
     */
    private void setRewardNum(int value) {
      // Marks reward_num present, so even 0 is written.
      bitField0_ |= 0x00000001;
      rewardNum_ = value;
    }
    /**
     * <code>optional int32 reward_num = 1;</code>
     */
    private void clearRewardNum() {
      // Clears bit 0x1 and resets to 0.
      bitField0_ = (bitField0_ & ~0x00000001);
      rewardNum_ = 0;
    }

    /**
     * Field 2, varint, tag byte 16.
     */
    public static final int REWARD_PARAM_FIELD_NUMBER = 2;
    private int rewardParam_;
    /**
     * <code>optional int32 reward_param = 2;</code>
     */
    public boolean hasRewardParam() {
      // Tests bit 0x2.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 reward_param = 2;</code>
     */
    public int getRewardParam() {
      return rewardParam_;
    }
    /**
     * <code>optional int32 reward_param = 2;</code>
     */
    private void setRewardParam(int value) {
      // Marks reward_param present.
      bitField0_ |= 0x00000002;
      rewardParam_ = value;
    }
    /**
     * <code>optional int32 reward_param = 2;</code>
     */
    private void clearRewardParam() {
      // Clears bit 0x2 and resets to 0.
      bitField0_ = (bitField0_ & ~0x00000002);
      rewardParam_ = 0;
    }

    /**
     * Field 3, varint, tag byte 24.
     */
    public static final int REWARD_TYPE_FIELD_NUMBER = 3;
    private int rewardType_;
    /**
     * <code>optional .solromex.UserTaskConf.ResCheckInRewardType reward_type = 3;</code>
     */
    public boolean hasRewardType() {
      // Tests bit 0x4.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional .solromex.UserTaskConf.ResCheckInRewardType reward_type = 3;</code>
     */
    public solromex.UserTaskConfOuterClass.ResCheckInRewardType getRewardType() {
      // Converts the stored number; numbers without a constant return null and fall back to COIN.
      solromex.UserTaskConfOuterClass.ResCheckInRewardType result = solromex.UserTaskConfOuterClass.ResCheckInRewardType.forNumber(rewardType_);
      return result == null ? solromex.UserTaskConfOuterClass.ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_COIN : result;
    }
    /**
     * <code>optional .solromex.UserTaskConf.ResCheckInRewardType reward_type = 3;</code>
     */
    private void setRewardType(solromex.UserTaskConfOuterClass.ResCheckInRewardType value) {
      // Null rejected before the bit is set.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      // Stores 1, 2 or 3.
      rewardType_ = value.getNumber();
    }
    /**
     * <code>optional .solromex.UserTaskConf.ResCheckInRewardType reward_type = 3;</code>
     */
    private void clearRewardType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Back to 1, COIN, rather than 0.
      rewardType_ = 1;
    }

    /**
     * Writes fields 1 to 3 in order, then unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, rewardNum_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, rewardParam_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, rewardType_);
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // Cached after the first call. Example: reward_num 10, reward_param 0 (set) and reward_type
      // 3 cost 2 bytes each, 6 in total.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, rewardNum_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, rewardParam_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, rewardType_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole ByteString into a CheckInReward.
     */
    public static solromex.UserTaskConfOuterClass.CheckInReward parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.CheckInReward parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form.
     */
    public static solromex.UserTaskConfOuterClass.CheckInReward parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.CheckInReward parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Declares the broader IOException, so callers must handle that type rather than only
     * InvalidProtocolBufferException.
     */
    public static solromex.UserTaskConfOuterClass.CheckInReward parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.CheckInReward parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read; null at end of stream.
     */
    public static solromex.UserTaskConfOuterClass.CheckInReward parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.CheckInReward parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a coded stream up to its end or limit.
     */
    public static solromex.UserTaskConfOuterClass.CheckInReward parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.CheckInReward parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the default instance.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.UserTaskConfOuterClass.CheckInReward prototype) {
      // Builder seeded from the prototype's present fields.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.UserTaskConf.CheckInReward}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.UserTaskConfOuterClass.CheckInReward, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.UserTaskConf.CheckInReward)
        solromex.UserTaskConfOuterClass.CheckInRewardOrBuilder {
      // Construct using solromex.UserTaskConfOuterClass.CheckInReward.newBuilder()
      private Builder() {
        // Starts on DEFAULT_INSTANCE until copyOnWrite runs.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 reward_num = 1;</code>
       */
      public boolean hasRewardNum() {
        return instance.hasRewardNum();
      }
      /**
       * <code>optional int32 reward_num = 1;</code>
       */
      public int getRewardNum() {
        return instance.getRewardNum();
      }
      /**
       * <code>optional int32 reward_num = 1;</code>
       */
      public Builder setRewardNum(int value) {
        copyOnWrite();
        // Sets reward_num on the builder's copy.
        instance.setRewardNum(value);
        return this;
      }
      /**
       * <code>optional int32 reward_num = 1;</code>
       */
      public Builder clearRewardNum() {
        copyOnWrite();
        instance.clearRewardNum();
        return this;
      }

      /**
       * <code>optional int32 reward_param = 2;</code>
       */
      public boolean hasRewardParam() {
        return instance.hasRewardParam();
      }
      /**
       * <code>optional int32 reward_param = 2;</code>
       */
      public int getRewardParam() {
        return instance.getRewardParam();
      }
      /**
       * <code>optional int32 reward_param = 2;</code>
       */
      public Builder setRewardParam(int value) {
        copyOnWrite();
        // Sets reward_param on the builder's copy.
        instance.setRewardParam(value);
        return this;
      }
      /**
       * <code>optional int32 reward_param = 2;</code>
       */
      public Builder clearRewardParam() {
        copyOnWrite();
        instance.clearRewardParam();
        return this;
      }

      /**
       * <code>optional .solromex.UserTaskConf.ResCheckInRewardType reward_type = 3;</code>
       */
      public boolean hasRewardType() {
        return instance.hasRewardType();
      }
      /**
       * <code>optional .solromex.UserTaskConf.ResCheckInRewardType reward_type = 3;</code>
       */
      public solromex.UserTaskConfOuterClass.ResCheckInRewardType getRewardType() {
        // Same COIN fallback as the message getter.
        return instance.getRewardType();
      }
      /**
       * <code>optional .solromex.UserTaskConf.ResCheckInRewardType reward_type = 3;</code>
       */
      public Builder setRewardType(solromex.UserTaskConfOuterClass.ResCheckInRewardType value) {
        copyOnWrite();
        // Null throws after copyOnWrite, leaving the field unchanged.
        instance.setRewardType(value);
        return this;
      }
      /**
       * <code>optional .solromex.UserTaskConf.ResCheckInRewardType reward_type = 3;</code>
       */
      public Builder clearRewardType() {
        copyOnWrite();
        // Resets to COIN and clears bit 0x4.
        instance.clearRewardType();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.UserTaskConf.CheckInReward)
    }
    /**
     * Library callback for CheckInReward.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with reward_type 1.
          return new solromex.UserTaskConfOuterClass.CheckInReward();
        }
        case IS_INITIALIZED: {
          // Nothing required, so non-null means initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // No lists to freeze.
          return null;
        }
        case NEW_BUILDER: {
          // Builder for NEW_BUILDER requests.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.UserTaskConfOuterClass.CheckInReward other = (solromex.UserTaskConfOuterClass.CheckInReward) arg1;
          // For a merge, the other's value replaces this one only where the other has the field
          // set.
          rewardNum_ = visitor.visitInt(
              hasRewardNum(), rewardNum_,
              other.hasRewardNum(), other.rewardNum_);
          rewardParam_ = visitor.visitInt(
              hasRewardParam(), rewardParam_,
              other.hasRewardParam(), other.rewardParam_);
          // Enum visited as its raw int.
          rewardType_ = visitor.visitInt(hasRewardType(), rewardType_,
              other.hasRewardType(), other.rewardType_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Merge only: OR in the other's presence bits.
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
            // Reads until tag 0 or end-group; later scalar occurrences win.
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags kept as unknown fields.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8: reward_num.
                case 8: {
                  bitField0_ |= 0x00000001;
                  rewardNum_ = input.readInt32();
                  break;
                }
                // Tag 16: reward_param.
                case 16: {
                  bitField0_ |= 0x00000002;
                  rewardParam_ = input.readInt32();
                  break;
                }
                // Tag 24: reward_type. The constant is looked up once into value; a number with
                // none, such as 7, is kept only as unknown field 3 and bit 0x4 stays clear.
                case 24: {
                  int rawValue = input.readEnum();
                  solromex.UserTaskConfOuterClass.ResCheckInRewardType value = solromex.UserTaskConfOuterClass.ResCheckInRewardType.forNumber(rawValue);
                  if (value == null) {
                    super.mergeVarintField(3, rawValue);
                  } else {
                    bitField0_ |= 0x00000004;
                    rewardType_ = rawValue;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partly filled message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures converted first.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also the landing point of the MERGE_FROM_STREAM fallthrough.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Single lazy parser under the class lock.
          if (PARSER == null) {    synchronized (solromex.UserTaskConfOuterClass.CheckInReward.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Unsupported request.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.UserTaskConf.CheckInReward)
    private static final solromex.UserTaskConfOuterClass.CheckInReward DEFAULT_INSTANCE;
    static {
      // Created and frozen once at class load.
      DEFAULT_INSTANCE = new CheckInReward();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.UserTaskConfOuterClass.CheckInReward getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily set, volatile.
     */
    private static volatile com.google.protobuf.Parser<CheckInReward> PARSER;

    public static com.google.protobuf.Parser<CheckInReward> parser() {
      // Parser through the default instance.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of one reward, shared by CheckInReward and its Builder.
   */
  public interface CheckInRewardOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.UserTaskConf.CheckInReward)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 reward_num = 1;</code>
     */
    boolean hasRewardNum();
    /**
     * <code>optional int32 reward_num = 1;</code>
     */
    int getRewardNum();

    /**
     * <code>optional int32 reward_param = 2;</code>
     */
    boolean hasRewardParam();
    /**
     * <code>optional int32 reward_param = 2;</code>
     */
    int getRewardParam();

    /**
     * <code>optional .solromex.UserTaskConf.ResCheckInRewardType reward_type = 3;</code>
     */
    boolean hasRewardType();
    /**
     * <code>optional .solromex.UserTaskConf.ResCheckInRewardType reward_type = 3;</code>
     */
    solromex.UserTaskConfOuterClass.ResCheckInRewardType getRewardType();
  }

  /**
   * Protobuf type {@code solromex.UserTaskConf.ContinuousCheckInRewardConf}
   */
  public  static final class ContinuousCheckInRewardConf extends
      com.google.protobuf.GeneratedMessageLite<
          ContinuousCheckInRewardConf, ContinuousCheckInRewardConf.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.UserTaskConf.ContinuousCheckInRewardConf)
      ContinuousCheckInRewardConfOrBuilder {
    /**
     * The reward list starts as the shared empty list; the two int fields start at 0.
     */
    private ContinuousCheckInRewardConf() {
      rewardList_ = emptyProtobufList();
    }
    /**
     * Presence bits: 0x1 continuous_check_in_times, 0x2 reward_cnt; reward_list, being repeated,
     * has none.
     */
    private int bitField0_;
    /**
     * Field 1, varint, tag byte 8.
     */
    public static final int CONTINUOUS_CHECK_IN_TIMES_FIELD_NUMBER = 1;
    private int continuousCheckInTimes_;
    /**
     * <code>optional int32 continuous_check_in_times = 1;</code>
     */
    public boolean hasContinuousCheckInTimes() {
      // Tests bit 0x1.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 continuous_check_in_times = 1;</code>
     */
    public int getContinuousCheckInTimes() {
      return continuousCheckInTimes_;
    }
    /**
     * <code>optional int32 continuous_check_in_times = 1;</code>
     */
    private void setContinuousCheckInTimes(int value) {
      // Marks field 1 present.
      bitField0_ |= 0x00000001;
      continuousCheckInTimes_ = value;
    }
    /**
     * <code>optional int32 continuous_check_in_times = 1;</code>
     */
    private void clearContinuousCheckInTimes() {
      // Clears bit 0x1 and resets to 0.
      bitField0_ = (bitField0_ & ~0x00000001);
      continuousCheckInTimes_ = 0;
    }

    /**
     * Field 2, varint, tag byte 16.
     */
    public static final int REWARD_CNT_FIELD_NUMBER = 2;
    private int rewardCnt_;
    /**
     * <code>optional int32 reward_cnt = 2;</code>
     */
    public boolean hasRewardCnt() {
      // Tests bit 0x2.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 reward_cnt = 2;</code>
     */
    public int getRewardCnt() {
      return rewardCnt_;
    }
    /**
     * <code>optional int32 reward_cnt = 2;</code>
     */
    private void setRewardCnt(int value) {
      // Marks field 2 present; no check ties this count to the size of reward_list.
      bitField0_ |= 0x00000002;
      rewardCnt_ = value;
    }
    /**
     * <code>optional int32 reward_cnt = 2;</code>
     */
    private void clearRewardCnt() {
      // Clears bit 0x2 and resets to 0.
      bitField0_ = (bitField0_ & ~0x00000002);
      rewardCnt_ = 0;
    }

    /**
     * Field 3, length-delimited, tag byte 26.
     */
    public static final int REWARD_LIST_FIELD_NUMBER = 3;
    /**
     * CheckInReward entries in wire order; may be shared or frozen, hence the mutability check
     * before set, add and remove.
     */
    private com.google.protobuf.Internal.ProtobufList<solromex.UserTaskConfOuterClass.CheckInReward> rewardList_;
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    public java.util.List<solromex.UserTaskConfOuterClass.CheckInReward> getRewardListList() {
      // Internal list, frozen once the message is built.
      return rewardList_;
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    public java.util.List<? extends solromex.UserTaskConfOuterClass.CheckInRewardOrBuilder> 
        getRewardListOrBuilderList() {
      // Same list through the read-only interface type.
      return rewardList_;
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    public int getRewardListCount() {
      // Number of rewards in the list.
      return rewardList_.size();
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    public solromex.UserTaskConfOuterClass.CheckInReward getRewardList(int index) {
      // Out-of-range index throws IndexOutOfBoundsException.
      return rewardList_.get(index);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    public solromex.UserTaskConfOuterClass.CheckInRewardOrBuilder getRewardListOrBuilder(
        int index) {
      return rewardList_.get(index);
    }
    private void ensureRewardListIsMutable() {
      // Swaps a shared or frozen list for a mutable copy before any change.
      if (!rewardList_.isModifiable()) {
        rewardList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(rewardList_);
       }
    }

    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void setRewardList(
        int index, solromex.UserTaskConfOuterClass.CheckInReward value) {
      // Null rejected before the list is touched.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureRewardListIsMutable();
      // Replaces an existing entry.
      rewardList_.set(index, value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void setRewardList(
        int index, solromex.UserTaskConfOuterClass.CheckInReward.Builder builderForValue) {
      ensureRewardListIsMutable();
      // Stores the builder's build() result.
      rewardList_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void addRewardList(solromex.UserTaskConfOuterClass.CheckInReward value) {
      // Appends a non-null reward.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureRewardListIsMutable();
      rewardList_.add(value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void addRewardList(
        int index, solromex.UserTaskConfOuterClass.CheckInReward value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureRewardListIsMutable();
      // Inserts at index, shifting later entries.
      rewardList_.add(index, value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void addRewardList(
        solromex.UserTaskConfOuterClass.CheckInReward.Builder builderForValue) {
      ensureRewardListIsMutable();
      // Builds and appends.
      rewardList_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void addRewardList(
        int index, solromex.UserTaskConfOuterClass.CheckInReward.Builder builderForValue) {
      ensureRewardListIsMutable();
      // Builds and inserts at index.
      rewardList_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void addAllRewardList(
        java.lang.Iterable<? extends solromex.UserTaskConfOuterClass.CheckInReward> values) {
      ensureRewardListIsMutable();
      // Appends in order; null elements rejected.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, rewardList_);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void clearRewardList() {
      // Shared empty list instead of clearing a possibly frozen one.
      rewardList_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void removeRewardList(int index) {
      ensureRewardListIsMutable();
      // Removes one reward by position.
      rewardList_.remove(index);
    }

    /**
     * Writes fields 1 and 2 when present, then each reward as field 3, then unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, continuousCheckInTimes_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, rewardCnt_);
      }
      for (int i = 0; i < rewardList_.size(); i++) {
        output.writeMessage(3, rewardList_.get(i));
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // Cached after the first call. Example: times 7 costs 2, reward_cnt 3 costs 2, one 6-byte
      // reward costs 1 + 1 + 6 = 8, giving 12.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, continuousCheckInTimes_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, rewardCnt_);
      }
      for (int i = 0; i < rewardList_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, rewardList_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole ByteString.
     */
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form.
     */
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Whole stream as one message.
     */
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read; null at end of stream.
     */
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a coded stream up to its end or limit.
     */
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the default instance.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf prototype) {
      // Builder seeded with the prototype's fields and rewards.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.UserTaskConf.ContinuousCheckInRewardConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.UserTaskConf.ContinuousCheckInRewardConf)
        solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfOrBuilder {
      // Construct using solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf.newBuilder()
      private Builder() {
        // Starts on DEFAULT_INSTANCE until the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 continuous_check_in_times = 1;</code>
       */
      public boolean hasContinuousCheckInTimes() {
        return instance.hasContinuousCheckInTimes();
      }
      /**
       * <code>optional int32 continuous_check_in_times = 1;</code>
       */
      public int getContinuousCheckInTimes() {
        return instance.getContinuousCheckInTimes();
      }
      /**
       * <code>optional int32 continuous_check_in_times = 1;</code>
       */
      public Builder setContinuousCheckInTimes(int value) {
        copyOnWrite();
        // Sets the times field on the builder's copy.
        instance.setContinuousCheckInTimes(value);
        return this;
      }
      /**
       * <code>optional int32 continuous_check_in_times = 1;</code>
       */
      public Builder clearContinuousCheckInTimes() {
        copyOnWrite();
        instance.clearContinuousCheckInTimes();
        return this;
      }

      /**
       * <code>optional int32 reward_cnt = 2;</code>
       */
      public boolean hasRewardCnt() {
        return instance.hasRewardCnt();
      }
      /**
       * <code>optional int32 reward_cnt = 2;</code>
       */
      public int getRewardCnt() {
        return instance.getRewardCnt();
      }
      /**
       * <code>optional int32 reward_cnt = 2;</code>
       */
      public Builder setRewardCnt(int value) {
        copyOnWrite();
        // Sets reward_cnt on the builder's copy.
        instance.setRewardCnt(value);
        return this;
      }
      /**
       * <code>optional int32 reward_cnt = 2;</code>
       */
      public Builder clearRewardCnt() {
        copyOnWrite();
        instance.clearRewardCnt();
        return this;
      }

      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public java.util.List<solromex.UserTaskConfOuterClass.CheckInReward> getRewardListList() {
        // Unmodifiable wrapper over the builder's list.
        return java.util.Collections.unmodifiableList(
            instance.getRewardListList());
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public int getRewardListCount() {
        return instance.getRewardListCount();
      }/**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public solromex.UserTaskConfOuterClass.CheckInReward getRewardList(int index) {
        return instance.getRewardList(index);
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder setRewardList(
          int index, solromex.UserTaskConfOuterClass.CheckInReward value) {
        copyOnWrite();
        // Copies first, then replaces the reward at index.
        instance.setRewardList(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder setRewardList(
          int index, solromex.UserTaskConfOuterClass.CheckInReward.Builder builderForValue) {
        copyOnWrite();
        instance.setRewardList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder addRewardList(solromex.UserTaskConfOuterClass.CheckInReward value) {
        copyOnWrite();
        // Appends on the builder's own copy.
        instance.addRewardList(value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder addRewardList(
          int index, solromex.UserTaskConfOuterClass.CheckInReward value) {
        copyOnWrite();
        instance.addRewardList(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder addRewardList(
          solromex.UserTaskConfOuterClass.CheckInReward.Builder builderForValue) {
        copyOnWrite();
        instance.addRewardList(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder addRewardList(
          int index, solromex.UserTaskConfOuterClass.CheckInReward.Builder builderForValue) {
        copyOnWrite();
        instance.addRewardList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder addAllRewardList(
          java.lang.Iterable<? extends solromex.UserTaskConfOuterClass.CheckInReward> values) {
        copyOnWrite();
        // Appends all values after existing rewards.
        instance.addAllRewardList(values);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder clearRewardList() {
        copyOnWrite();
        // Resets only the builder's list.
        instance.clearRewardList();
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder removeRewardList(int index) {
        copyOnWrite();
        // Removes from the builder's copy.
        instance.removeRewardList(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.UserTaskConf.ContinuousCheckInRewardConf)
    }
    /**
     * Library callback for ContinuousCheckInRewardConf.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with zero ints and the shared empty list.
          return new solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf();
        }
        case IS_INITIALIZED: {
          // Nothing required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes reward_list; the ints need nothing.
          rewardList_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Builder for NEW_BUILDER requests.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf other = (solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf) arg1;
          // For a merge, the other's int replaces this one only where the other has it set.
          continuousCheckInTimes_ = visitor.visitInt(
              hasContinuousCheckInTimes(), continuousCheckInTimes_,
              other.hasContinuousCheckInTimes(), other.continuousCheckInTimes_);
          rewardCnt_ = visitor.visitInt(
              hasRewardCnt(), rewardCnt_,
              other.hasRewardCnt(), other.rewardCnt_);
          // For a merge, this list followed by the other's rewards.
          rewardList_= visitor.visitList(rewardList_, other.rewardList_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Merge only: OR in the other's presence bits.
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
            // Reads until tag 0 or end-group.
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags kept as unknown fields.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8: continuous_check_in_times.
                case 8: {
                  bitField0_ |= 0x00000001;
                  continuousCheckInTimes_ = input.readInt32();
                  break;
                }
                // Tag 16: reward_cnt.
                case 16: {
                  bitField0_ |= 0x00000002;
                  rewardCnt_ = input.readInt32();
                  break;
                }
                // Tag 26: one CheckInReward appended.
                case 26: {
                  // Copy the list first if shared or frozen.
                  if (!rewardList_.isModifiable()) {
                    rewardList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(rewardList_);
                  }
                  // Parses exactly the prefixed bytes with the CheckInReward parser.
                  rewardList_.add(
                      input.readMessage(solromex.UserTaskConfOuterClass.CheckInReward.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partly filled message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures converted first.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Landing point of the MERGE_FROM_STREAM fallthrough too.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Single lazy parser under the class lock.
          if (PARSER == null) {    synchronized (solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Unsupported request.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.UserTaskConf.ContinuousCheckInRewardConf)
    private static final solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf DEFAULT_INSTANCE;
    static {
      // Created and frozen once at class load.
      DEFAULT_INSTANCE = new ContinuousCheckInRewardConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily set, volatile.
     */
    private static volatile com.google.protobuf.Parser<ContinuousCheckInRewardConf> PARSER;

    public static com.google.protobuf.Parser<ContinuousCheckInRewardConf> parser() {
      // Parser through the default instance.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by ContinuousCheckInRewardConf and its Builder.
   */
  public interface ContinuousCheckInRewardConfOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.UserTaskConf.ContinuousCheckInRewardConf)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 continuous_check_in_times = 1;</code>
     */
    boolean hasContinuousCheckInTimes();
    /**
     * <code>optional int32 continuous_check_in_times = 1;</code>
     */
    int getContinuousCheckInTimes();

    /**
     * <code>optional int32 reward_cnt = 2;</code>
     */
    boolean hasRewardCnt();
    /**
     * <code>optional int32 reward_cnt = 2;</code>
     */
    int getRewardCnt();

    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    java.util.List<solromex.UserTaskConfOuterClass.CheckInReward> 
        getRewardListList();
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    solromex.UserTaskConfOuterClass.CheckInReward getRewardList(int index);
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    int getRewardListCount();
  }

  /**
   * Protobuf type {@code solromex.UserTaskConf.MonthCheckInRewardConf}
   */
  public  static final class MonthCheckInRewardConf extends
      com.google.protobuf.GeneratedMessageLite<
          MonthCheckInRewardConf, MonthCheckInRewardConf.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.UserTaskConf.MonthCheckInRewardConf)
      MonthCheckInRewardConfOrBuilder {
    /**
     * Same layout as ContinuousCheckInRewardConf with month_check_in_times as field 1; the list
     * starts shared and empty.
     */
    private MonthCheckInRewardConf() {
      rewardList_ = emptyProtobufList();
    }
    /**
     * Presence bits: 0x1 month_check_in_times, 0x2 reward_cnt; reward_list has none.
     */
    private int bitField0_;
    /**
     * Field 1, varint, tag byte 8.
     */
    public static final int MONTH_CHECK_IN_TIMES_FIELD_NUMBER = 1;
    private int monthCheckInTimes_;
    /**
     * <code>optional int32 month_check_in_times = 1;</code>
     */
    public boolean hasMonthCheckInTimes() {
      // Tests bit 0x1.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 month_check_in_times = 1;</code>
     */
    public int getMonthCheckInTimes() {
      return monthCheckInTimes_;
    }
    /**
     * <code>optional int32 month_check_in_times = 1;</code>
     */
    private void setMonthCheckInTimes(int value) {
      // Marks field 1 present.
      bitField0_ |= 0x00000001;
      monthCheckInTimes_ = value;
    }
    /**
     * <code>optional int32 month_check_in_times = 1;</code>
     */
    private void clearMonthCheckInTimes() {
      // Clears bit 0x1 and resets to 0.
      bitField0_ = (bitField0_ & ~0x00000001);
      monthCheckInTimes_ = 0;
    }

    /**
     * Field 2, varint, tag byte 16.
     */
    public static final int REWARD_CNT_FIELD_NUMBER = 2;
    private int rewardCnt_;
    /**
     * <code>optional int32 reward_cnt = 2;</code>
     */
    public boolean hasRewardCnt() {
      // Tests bit 0x2.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 reward_cnt = 2;</code>
     */
    public int getRewardCnt() {
      return rewardCnt_;
    }
    /**
     * <code>optional int32 reward_cnt = 2;</code>
     */
    private void setRewardCnt(int value) {
      // Marks field 2 present; not checked against the list size.
      bitField0_ |= 0x00000002;
      rewardCnt_ = value;
    }
    /**
     * <code>optional int32 reward_cnt = 2;</code>
     */
    private void clearRewardCnt() {
      // Clears bit 0x2 and resets to 0.
      bitField0_ = (bitField0_ & ~0x00000002);
      rewardCnt_ = 0;
    }

    /**
     * Field 3, length-delimited, tag byte 26.
     */
    public static final int REWARD_LIST_FIELD_NUMBER = 3;
    /**
     * Rewards in wire order; possibly shared or frozen.
     */
    private com.google.protobuf.Internal.ProtobufList<solromex.UserTaskConfOuterClass.CheckInReward> rewardList_;
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    public java.util.List<solromex.UserTaskConfOuterClass.CheckInReward> getRewardListList() {
      // Internal list, frozen once built.
      return rewardList_;
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    public java.util.List<? extends solromex.UserTaskConfOuterClass.CheckInRewardOrBuilder> 
        getRewardListOrBuilderList() {
      // Same list through the read-only interface type.
      return rewardList_;
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    public int getRewardListCount() {
      // Number of rewards.
      return rewardList_.size();
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    public solromex.UserTaskConfOuterClass.CheckInReward getRewardList(int index) {
      // Out-of-range index throws.
      return rewardList_.get(index);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    public solromex.UserTaskConfOuterClass.CheckInRewardOrBuilder getRewardListOrBuilder(
        int index) {
      return rewardList_.get(index);
    }
    private void ensureRewardListIsMutable() {
      // Mutable copy before the first change.
      if (!rewardList_.isModifiable()) {
        rewardList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(rewardList_);
       }
    }

    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void setRewardList(
        int index, solromex.UserTaskConfOuterClass.CheckInReward value) {
      // Null rejected first.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureRewardListIsMutable();
      // Replaces an existing reward.
      rewardList_.set(index, value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void setRewardList(
        int index, solromex.UserTaskConfOuterClass.CheckInReward.Builder builderForValue) {
      ensureRewardListIsMutable();
      // Stores the builder's build() result.
      rewardList_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void addRewardList(solromex.UserTaskConfOuterClass.CheckInReward value) {
      // Appends a non-null reward.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureRewardListIsMutable();
      rewardList_.add(value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void addRewardList(
        int index, solromex.UserTaskConfOuterClass.CheckInReward value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureRewardListIsMutable();
      // Inserts at index.
      rewardList_.add(index, value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void addRewardList(
        solromex.UserTaskConfOuterClass.CheckInReward.Builder builderForValue) {
      ensureRewardListIsMutable();
      // Builds and appends.
      rewardList_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void addRewardList(
        int index, solromex.UserTaskConfOuterClass.CheckInReward.Builder builderForValue) {
      ensureRewardListIsMutable();
      // Builds and inserts.
      rewardList_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void addAllRewardList(
        java.lang.Iterable<? extends solromex.UserTaskConfOuterClass.CheckInReward> values) {
      ensureRewardListIsMutable();
      // Appends in order; null elements rejected.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, rewardList_);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void clearRewardList() {
      // Shared empty list instead of clearing in place.
      rewardList_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    private void removeRewardList(int index) {
      ensureRewardListIsMutable();
      // Removes by position.
      rewardList_.remove(index);
    }

    /**
     * Fields 1 and 2 when present, then rewards as field 3, then unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, monthCheckInTimes_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, rewardCnt_);
      }
      for (int i = 0; i < rewardList_.size(); i++) {
        output.writeMessage(3, rewardList_.get(i));
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // Cached after the first call. Example: times 30 costs 2, no reward_cnt, two 4-byte rewards
      // cost 2 × (1 + 1 + 4) = 12, giving 14.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, monthCheckInTimes_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, rewardCnt_);
      }
      for (int i = 0; i < rewardList_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, rewardList_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole ByteString.
     */
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form.
     */
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Whole stream as one message.
     */
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read; null at end of stream.
     */
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a coded stream up to its end or limit.
     */
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the default instance.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.UserTaskConfOuterClass.MonthCheckInRewardConf prototype) {
      // Builder seeded from the prototype.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.UserTaskConf.MonthCheckInRewardConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.UserTaskConfOuterClass.MonthCheckInRewardConf, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.UserTaskConf.MonthCheckInRewardConf)
        solromex.UserTaskConfOuterClass.MonthCheckInRewardConfOrBuilder {
      // Construct using solromex.UserTaskConfOuterClass.MonthCheckInRewardConf.newBuilder()
      private Builder() {
        // Starts on DEFAULT_INSTANCE until the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 month_check_in_times = 1;</code>
       */
      public boolean hasMonthCheckInTimes() {
        return instance.hasMonthCheckInTimes();
      }
      /**
       * <code>optional int32 month_check_in_times = 1;</code>
       */
      public int getMonthCheckInTimes() {
        return instance.getMonthCheckInTimes();
      }
      /**
       * <code>optional int32 month_check_in_times = 1;</code>
       */
      public Builder setMonthCheckInTimes(int value) {
        copyOnWrite();
        // Sets the monthly count on the builder's copy.
        instance.setMonthCheckInTimes(value);
        return this;
      }
      /**
       * <code>optional int32 month_check_in_times = 1;</code>
       */
      public Builder clearMonthCheckInTimes() {
        copyOnWrite();
        instance.clearMonthCheckInTimes();
        return this;
      }

      /**
       * <code>optional int32 reward_cnt = 2;</code>
       */
      public boolean hasRewardCnt() {
        return instance.hasRewardCnt();
      }
      /**
       * <code>optional int32 reward_cnt = 2;</code>
       */
      public int getRewardCnt() {
        return instance.getRewardCnt();
      }
      /**
       * <code>optional int32 reward_cnt = 2;</code>
       */
      public Builder setRewardCnt(int value) {
        copyOnWrite();
        // Sets reward_cnt on the builder's copy.
        instance.setRewardCnt(value);
        return this;
      }
      /**
       * <code>optional int32 reward_cnt = 2;</code>
       */
      public Builder clearRewardCnt() {
        copyOnWrite();
        instance.clearRewardCnt();
        return this;
      }

      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public java.util.List<solromex.UserTaskConfOuterClass.CheckInReward> getRewardListList() {
        // Unmodifiable wrapper over the builder's list.
        return java.util.Collections.unmodifiableList(
            instance.getRewardListList());
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public int getRewardListCount() {
        return instance.getRewardListCount();
      }/**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public solromex.UserTaskConfOuterClass.CheckInReward getRewardList(int index) {
        return instance.getRewardList(index);
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder setRewardList(
          int index, solromex.UserTaskConfOuterClass.CheckInReward value) {
        copyOnWrite();
        // Copies first, then replaces at index.
        instance.setRewardList(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder setRewardList(
          int index, solromex.UserTaskConfOuterClass.CheckInReward.Builder builderForValue) {
        copyOnWrite();
        instance.setRewardList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder addRewardList(solromex.UserTaskConfOuterClass.CheckInReward value) {
        copyOnWrite();
        // Appends on the builder's copy.
        instance.addRewardList(value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder addRewardList(
          int index, solromex.UserTaskConfOuterClass.CheckInReward value) {
        copyOnWrite();
        instance.addRewardList(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder addRewardList(
          solromex.UserTaskConfOuterClass.CheckInReward.Builder builderForValue) {
        copyOnWrite();
        instance.addRewardList(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder addRewardList(
          int index, solromex.UserTaskConfOuterClass.CheckInReward.Builder builderForValue) {
        copyOnWrite();
        instance.addRewardList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder addAllRewardList(
          java.lang.Iterable<? extends solromex.UserTaskConfOuterClass.CheckInReward> values) {
        copyOnWrite();
        // Appends all values after existing rewards.
        instance.addAllRewardList(values);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder clearRewardList() {
        copyOnWrite();
        // Resets only the builder's list.
        instance.clearRewardList();
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
       */
      public Builder removeRewardList(int index) {
        copyOnWrite();
        // Removes from the builder's copy.
        instance.removeRewardList(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.UserTaskConf.MonthCheckInRewardConf)
    }
    /**
     * Library callback for MonthCheckInRewardConf.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with zero ints and the shared empty list.
          return new solromex.UserTaskConfOuterClass.MonthCheckInRewardConf();
        }
        case IS_INITIALIZED: {
          // Nothing required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes reward_list.
          rewardList_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Builder for NEW_BUILDER requests.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.UserTaskConfOuterClass.MonthCheckInRewardConf other = (solromex.UserTaskConfOuterClass.MonthCheckInRewardConf) arg1;
          // For a merge, the other's int wins only where the other has it set.
          monthCheckInTimes_ = visitor.visitInt(
              hasMonthCheckInTimes(), monthCheckInTimes_,
              other.hasMonthCheckInTimes(), other.monthCheckInTimes_);
          rewardCnt_ = visitor.visitInt(
              hasRewardCnt(), rewardCnt_,
              other.hasRewardCnt(), other.rewardCnt_);
          // For a merge, this list followed by the other's rewards.
          rewardList_= visitor.visitList(rewardList_, other.rewardList_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Merge only: OR in the other's presence bits.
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
            // Reads until tag 0 or end-group.
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags kept as unknown fields.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8: month_check_in_times.
                case 8: {
                  bitField0_ |= 0x00000001;
                  monthCheckInTimes_ = input.readInt32();
                  break;
                }
                // Tag 16: reward_cnt.
                case 16: {
                  bitField0_ |= 0x00000002;
                  rewardCnt_ = input.readInt32();
                  break;
                }
                // Tag 26: one CheckInReward appended.
                case 26: {
                  // Copy the list first if shared or frozen.
                  if (!rewardList_.isModifiable()) {
                    rewardList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(rewardList_);
                  }
                  // Parses exactly the prefixed bytes as a CheckInReward.
                  rewardList_.add(
                      input.readMessage(solromex.UserTaskConfOuterClass.CheckInReward.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partly filled message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures converted first.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Landing point of the MERGE_FROM_STREAM fallthrough too.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Single lazy parser under the class lock.
          if (PARSER == null) {    synchronized (solromex.UserTaskConfOuterClass.MonthCheckInRewardConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Unsupported request.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.UserTaskConf.MonthCheckInRewardConf)
    private static final solromex.UserTaskConfOuterClass.MonthCheckInRewardConf DEFAULT_INSTANCE;
    static {
      // Created and frozen once at class load.
      DEFAULT_INSTANCE = new MonthCheckInRewardConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily set, volatile.
     */
    private static volatile com.google.protobuf.Parser<MonthCheckInRewardConf> PARSER;

    public static com.google.protobuf.Parser<MonthCheckInRewardConf> parser() {
      // Parser through the default instance.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by MonthCheckInRewardConf and its Builder.
   */
  public interface MonthCheckInRewardConfOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.UserTaskConf.MonthCheckInRewardConf)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 month_check_in_times = 1;</code>
     */
    boolean hasMonthCheckInTimes();
    /**
     * <code>optional int32 month_check_in_times = 1;</code>
     */
    int getMonthCheckInTimes();

    /**
     * <code>optional int32 reward_cnt = 2;</code>
     */
    boolean hasRewardCnt();
    /**
     * <code>optional int32 reward_cnt = 2;</code>
     */
    int getRewardCnt();

    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    java.util.List<solromex.UserTaskConfOuterClass.CheckInReward> 
        getRewardListList();
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    solromex.UserTaskConfOuterClass.CheckInReward getRewardList(int index);
    /**
     * <code>repeated .solromex.UserTaskConf.CheckInReward reward_list = 3;</code>
     */
    int getRewardListCount();
  }

  /**
   * Protobuf type {@code solromex.UserTaskConf.WebGameThemeWeekThemeConf}
   */
  public  static final class WebGameThemeWeekThemeConf extends
      com.google.protobuf.GeneratedMessageLite<
          WebGameThemeWeekThemeConf, WebGameThemeWeekThemeConf.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.UserTaskConf.WebGameThemeWeekThemeConf)
      WebGameThemeWeekThemeConfOrBuilder {
    /**
     * check_in_pic starts as "" so its getter returns an empty string when absent; theme_id starts
     * at 0.
     */
    private WebGameThemeWeekThemeConf() {
      checkInPic_ = "";
    }
    /**
     * Presence bits: 0x1 check_in_pic, 0x2 theme_id.
     */
    private int bitField0_;
    /**
     * Field 1, length-delimited, tag byte 10.
     */
    public static final int CHECK_IN_PIC_FIELD_NUMBER = 1;
    private java.lang.String checkInPic_;
    /**
     * <code>optional string check_in_pic = 1;</code>
     */
    public boolean hasCheckInPic() {
      // Tests bit 0x1.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string check_in_pic = 1;</code>
     */
    public java.lang.String getCheckInPic() {
      return checkInPic_;
    }
    /**
     * <code>optional string check_in_pic = 1;</code>
     */
    public com.google.protobuf.ByteString
        getCheckInPicBytes() {
      // New UTF-8 ByteString per call.
      return com.google.protobuf.ByteString.copyFromUtf8(checkInPic_);
    }
    /**
     * <code>optional string check_in_pic = 1;</code>
     */
    private void setCheckInPic(
        java.lang.String value) {
      // Null rejected before the bit changes.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      checkInPic_ = value;
    }
    /**
     * <code>optional string check_in_pic = 1;</code>
     */
    private void clearCheckInPic() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Restores "" and clears bit 0x1.
      checkInPic_ = getDefaultInstance().getCheckInPic();
    }
    /**
     * <code>optional string check_in_pic = 1;</code>
     */
    private void setCheckInPicBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      // Malformed UTF-8 becomes replacement characters.
      checkInPic_ = value.toStringUtf8();
    }

    /**
     * Field 2, varint, tag byte 16.
     */
    public static final int THEME_ID_FIELD_NUMBER = 2;
    private int themeId_;
    /**
     * <code>optional int32 theme_id = 2;</code>
     */
    public boolean hasThemeId() {
      // Tests bit 0x2.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 theme_id = 2;</code>
     */
    public int getThemeId() {
      return themeId_;
    }
    /**
     * <code>optional int32 theme_id = 2;</code>
     */
    private void setThemeId(int value) {
      // Marks theme_id present, so even 0 is written.
      bitField0_ |= 0x00000002;
      themeId_ = value;
    }
    /**
     * <code>optional int32 theme_id = 2;</code>
     */
    private void clearThemeId() {
      // Clears bit 0x2 and resets to 0.
      bitField0_ = (bitField0_ & ~0x00000002);
      themeId_ = 0;
    }

    /**
     * Writes check_in_pic then theme_id when present, then unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getCheckInPic());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, themeId_);
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // Cached after the first call. Example: check_in_pic "a.png" costs 1 + 1 + 5 = 7 and
      // theme_id 2 costs 2, giving 9.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getCheckInPic());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, themeId_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole ByteString.
     */
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form.
     */
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Whole stream as one message.
     */
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read; null at end of stream.
     */
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a coded stream up to its end or limit.
     */
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the default instance.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf prototype) {
      // Builder seeded from the prototype's present fields.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.UserTaskConf.WebGameThemeWeekThemeConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.UserTaskConf.WebGameThemeWeekThemeConf)
        solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfOrBuilder {
      // Construct using solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf.newBuilder()
      private Builder() {
        // Starts on DEFAULT_INSTANCE until the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional string check_in_pic = 1;</code>
       */
      public boolean hasCheckInPic() {
        return instance.hasCheckInPic();
      }
      /**
       * <code>optional string check_in_pic = 1;</code>
       */
      public java.lang.String getCheckInPic() {
        return instance.getCheckInPic();
      }
      /**
       * <code>optional string check_in_pic = 1;</code>
       */
      public com.google.protobuf.ByteString
          getCheckInPicBytes() {
        return instance.getCheckInPicBytes();
      }
      /**
       * <code>optional string check_in_pic = 1;</code>
       */
      public Builder setCheckInPic(
          java.lang.String value) {
        copyOnWrite();
        // Null throws after copyOnWrite; the field stays unchanged.
        instance.setCheckInPic(value);
        return this;
      }
      /**
       * <code>optional string check_in_pic = 1;</code>
       */
      public Builder clearCheckInPic() {
        copyOnWrite();
        // Resets the builder's copy to "" and clears the bit.
        instance.clearCheckInPic();
        return this;
      }
      /**
       * <code>optional string check_in_pic = 1;</code>
       */
      public Builder setCheckInPicBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Stores the decoded text on the builder's copy.
        instance.setCheckInPicBytes(value);
        return this;
      }

      /**
       * <code>optional int32 theme_id = 2;</code>
       */
      public boolean hasThemeId() {
        return instance.hasThemeId();
      }
      /**
       * <code>optional int32 theme_id = 2;</code>
       */
      public int getThemeId() {
        return instance.getThemeId();
      }
      /**
       * <code>optional int32 theme_id = 2;</code>
       */
      public Builder setThemeId(int value) {
        copyOnWrite();
        // Sets theme_id on the builder's copy.
        instance.setThemeId(value);
        return this;
      }
      /**
       * <code>optional int32 theme_id = 2;</code>
       */
      public Builder clearThemeId() {
        copyOnWrite();
        instance.clearThemeId();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.UserTaskConf.WebGameThemeWeekThemeConf)
    }
    /**
     * Library callback for WebGameThemeWeekThemeConf.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with "" and 0.
          return new solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf();
        }
        case IS_INITIALIZED: {
          // Nothing required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze: no list fields.
          return null;
        }
        case NEW_BUILDER: {
          // Builder for NEW_BUILDER requests.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf other = (solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf) arg1;
          // For a merge, the other's text replaces this one only where the other has it set.
          checkInPic_ = visitor.visitString(
              hasCheckInPic(), checkInPic_,
              other.hasCheckInPic(), other.checkInPic_);
          themeId_ = visitor.visitInt(
              hasThemeId(), themeId_,
              other.hasThemeId(), other.themeId_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Merge only: OR in the other's presence bits.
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
            // Reads until tag 0 or end-group.
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags kept as unknown fields.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10: check_in_pic; read first, then the bit is set.
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  checkInPic_ = s;
                  break;
                }
                // Tag 16: theme_id.
                case 16: {
                  bitField0_ |= 0x00000002;
                  themeId_ = input.readInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partly filled message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures converted first.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Landing point of the MERGE_FROM_STREAM fallthrough too.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Single lazy parser under the class lock.
          if (PARSER == null) {    synchronized (solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Unsupported request.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.UserTaskConf.WebGameThemeWeekThemeConf)
    private static final solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf DEFAULT_INSTANCE;
    static {
      // Created and frozen once at class load.
      DEFAULT_INSTANCE = new WebGameThemeWeekThemeConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily set, volatile.
     */
    private static volatile com.google.protobuf.Parser<WebGameThemeWeekThemeConf> PARSER;

    public static com.google.protobuf.Parser<WebGameThemeWeekThemeConf> parser() {
      // Parser through the default instance.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by WebGameThemeWeekThemeConf and its Builder.
   */
  public interface WebGameThemeWeekThemeConfOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.UserTaskConf.WebGameThemeWeekThemeConf)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional string check_in_pic = 1;</code>
     */
    boolean hasCheckInPic();
    /**
     * <code>optional string check_in_pic = 1;</code>
     */
    java.lang.String getCheckInPic();
    /**
     * <code>optional string check_in_pic = 1;</code>
     */
    com.google.protobuf.ByteString
        getCheckInPicBytes();

    /**
     * <code>optional int32 theme_id = 2;</code>
     */
    boolean hasThemeId();
    /**
     * <code>optional int32 theme_id = 2;</code>
     */
    int getThemeId();
  }

  /**
   * Protobuf type {@code solromex.UserTaskConf.WebGameThemeWeekThemeConfList}
   */
  public  static final class WebGameThemeWeekThemeConfList extends
      com.google.protobuf.GeneratedMessageLite<
          WebGameThemeWeekThemeConfList, WebGameThemeWeekThemeConfList.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.UserTaskConf.WebGameThemeWeekThemeConfList)
      WebGameThemeWeekThemeConfListOrBuilder {
    /**
     * Starts with the shared empty list.
     */
    private WebGameThemeWeekThemeConfList() {
      listData_ = emptyProtobufList();
    }
    /**
     * Field 1, length-delimited, tag byte 10.
     */
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Theme entries in wire order; possibly shared or frozen.
     */
    private com.google.protobuf.Internal.ProtobufList<solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf> listData_;
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    public java.util.List<solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf> getListDataList() {
      // Internal list, frozen once built.
      return listData_;
    }
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    public java.util.List<? extends solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfOrBuilder> 
        getListDataOrBuilderList() {
      // Same list through the read-only interface type.
      return listData_;
    }
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    public int getListDataCount() {
      // Number of theme entries.
      return listData_.size();
    }
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    public solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf getListData(int index) {
      // Out-of-range index throws.
      return listData_.get(index);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    public solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    private void ensureListDataIsMutable() {
      // Mutable copy before the first change.
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf value) {
      // Null rejected first.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Replaces an existing entry.
      listData_.set(index, value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Stores the builder's build() result.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    private void addListData(solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf value) {
      // Appends a non-null entry.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts at index.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    private void addListData(
        solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds and appends.
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds and inserts.
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf> values) {
      ensureListDataIsMutable();
      // Appends in order; null elements rejected.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    private void clearListData() {
      // Shared empty list instead of clearing in place.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes by position.
      listData_.remove(index);
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // One length-prefixed field 1 per entry, then unknown fields.
      for (int i = 0; i < listData_.size(); i++) {
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // Cached after the first call. Example: two 9-byte entries cost 2 × (1 + 1 + 9) = 22.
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
     * Parses a whole ByteString.
     */
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form.
     */
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Whole stream as one message.
     */
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read; null at end of stream.
     */
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a coded stream up to its end or limit.
     */
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the empty default list.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList prototype) {
      // Builder seeded with the prototype's entries.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.UserTaskConf.WebGameThemeWeekThemeConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.UserTaskConf.WebGameThemeWeekThemeConfList)
        solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfListOrBuilder {
      // Construct using solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList.newBuilder()
      private Builder() {
        // Starts on DEFAULT_INSTANCE until the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
       */
      public java.util.List<solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf> getListDataList() {
        // Unmodifiable wrapper over the builder's list.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
       */
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
       */
      public solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf value) {
        copyOnWrite();
        // Copies first, then replaces at index.
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
       */
      public Builder addListData(solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf value) {
        copyOnWrite();
        // Appends on the builder's copy.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
       */
      public Builder addListData(
          solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf> values) {
        copyOnWrite();
        // Appends all values after existing entries.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Resets only the builder's list.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Removes from the builder's copy.
        instance.removeListData(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.UserTaskConf.WebGameThemeWeekThemeConfList)
    }
    /**
     * Library callback for WebGameThemeWeekThemeConfList.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with the shared empty list.
          return new solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList();
        }
        case IS_INITIALIZED: {
          // Nothing required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes list_data.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Builder for NEW_BUILDER requests.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList other = (solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList) arg1;
          // For a merge, this list followed by the other's entries.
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
            // Reads until tag 0 or end-group.
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags kept as unknown fields.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10: one WebGameThemeWeekThemeConf appended.
                case 10: {
                  // Copy the list first if shared or frozen.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // Parses exactly the prefixed bytes as one theme entry.
                  listData_.add(
                      input.readMessage(solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partly filled list attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures converted first.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Landing point of the MERGE_FROM_STREAM fallthrough too.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Single lazy parser under the class lock.
          if (PARSER == null) {    synchronized (solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Unsupported request.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.UserTaskConf.WebGameThemeWeekThemeConfList)
    private static final solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList DEFAULT_INSTANCE;
    static {
      // Created and frozen once at class load.
      DEFAULT_INSTANCE = new WebGameThemeWeekThemeConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily set, volatile.
     */
    private static volatile com.google.protobuf.Parser<WebGameThemeWeekThemeConfList> PARSER;

    public static com.google.protobuf.Parser<WebGameThemeWeekThemeConfList> parser() {
      // Parser through the default instance.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view over the list of theme entries.
   */
  public interface WebGameThemeWeekThemeConfListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.UserTaskConf.WebGameThemeWeekThemeConfList)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    java.util.List<solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf> 
        getListDataList();
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    solromex.UserTaskConfOuterClass.WebGameThemeWeekThemeConf getListData(int index);
    /**
     * <code>repeated .solromex.UserTaskConf.WebGameThemeWeekThemeConf list_data = 1;</code>
     */
    int getListDataCount();
  }

  /**
   * Protobuf type {@code solromex.UserTaskConf.ContinuousCheckInRewardConfList}
   */
  public  static final class ContinuousCheckInRewardConfList extends
      com.google.protobuf.GeneratedMessageLite<
          ContinuousCheckInRewardConfList, ContinuousCheckInRewardConfList.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.UserTaskConf.ContinuousCheckInRewardConfList)
      ContinuousCheckInRewardConfListOrBuilder {
    /**
     * Starts with the shared empty list.
     */
    private ContinuousCheckInRewardConfList() {
      listData_ = emptyProtobufList();
    }
    /**
     * Field 1, length-delimited, tag byte 10.
     */
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * ContinuousCheckInRewardConf entries in wire order; possibly shared or frozen.
     */
    private com.google.protobuf.Internal.ProtobufList<solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf> listData_;
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    public java.util.List<solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf> getListDataList() {
      // Internal list, frozen once built.
      return listData_;
    }
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    public java.util.List<? extends solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfOrBuilder> 
        getListDataOrBuilderList() {
      // Same list through the read-only interface type.
      return listData_;
    }
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    public int getListDataCount() {
      // Number of entries.
      return listData_.size();
    }
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    public solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf getListData(int index) {
      // Out-of-range index throws.
      return listData_.get(index);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    public solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    private void ensureListDataIsMutable() {
      // Mutable copy before the first change.
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf value) {
      // Null rejected first.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Replaces an existing entry.
      listData_.set(index, value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Stores the builder's build() result.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    private void addListData(solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf value) {
      // Appends a non-null entry.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts at index.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    private void addListData(
        solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds and appends.
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds and inserts.
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf> values) {
      ensureListDataIsMutable();
      // Appends in order; null elements rejected.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    private void clearListData() {
      // Shared empty list instead of clearing in place.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes by position.
      listData_.remove(index);
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // One length-prefixed field 1 per entry; nested reward lists are written inside each entry.
      for (int i = 0; i < listData_.size(); i++) {
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // Cached after the first call; each entry's own size, including its rewards, is computed by
      // computeMessageSize.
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
     * Parses a whole ByteString.
     */
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form.
     */
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Whole stream as one message.
     */
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read; null at end of stream.
     */
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a coded stream up to its end or limit.
     */
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the empty default list.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList prototype) {
      // Builder seeded with the prototype's entries.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.UserTaskConf.ContinuousCheckInRewardConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.UserTaskConf.ContinuousCheckInRewardConfList)
        solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfListOrBuilder {
      // Construct using solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList.newBuilder()
      private Builder() {
        // Starts on DEFAULT_INSTANCE until the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
       */
      public java.util.List<solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf> getListDataList() {
        // Unmodifiable wrapper over the builder's list.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
       */
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
       */
      public solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf value) {
        copyOnWrite();
        // Copies first, then replaces at index.
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
       */
      public Builder addListData(solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf value) {
        copyOnWrite();
        // Appends on the builder's copy.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
       */
      public Builder addListData(
          solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf> values) {
        copyOnWrite();
        // Appends all values after existing entries.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Resets only the builder's list.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Removes from the builder's copy.
        instance.removeListData(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.UserTaskConf.ContinuousCheckInRewardConfList)
    }
    /**
     * Library callback for ContinuousCheckInRewardConfList.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with the shared empty list.
          return new solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList();
        }
        case IS_INITIALIZED: {
          // Nothing required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes list_data.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Builder for NEW_BUILDER requests.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList other = (solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList) arg1;
          // For a merge, this list followed by the other's entries.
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
            // Reads until tag 0 or end-group.
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags kept as unknown fields.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10: one ContinuousCheckInRewardConf appended.
                case 10: {
                  // Copy the list first if shared or frozen.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // Parses exactly the prefixed bytes, including the entry's own reward list.
                  listData_.add(
                      input.readMessage(solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partly filled list attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures converted first.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Landing point of the MERGE_FROM_STREAM fallthrough too.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Single lazy parser under the class lock.
          if (PARSER == null) {    synchronized (solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Unsupported request.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.UserTaskConf.ContinuousCheckInRewardConfList)
    private static final solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList DEFAULT_INSTANCE;
    static {
      // Created and frozen once at class load.
      DEFAULT_INSTANCE = new ContinuousCheckInRewardConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily set, volatile.
     */
    private static volatile com.google.protobuf.Parser<ContinuousCheckInRewardConfList> PARSER;

    public static com.google.protobuf.Parser<ContinuousCheckInRewardConfList> parser() {
      // Parser through the default instance.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view over the list of continuous check-in tiers.
   */
  public interface ContinuousCheckInRewardConfListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.UserTaskConf.ContinuousCheckInRewardConfList)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    java.util.List<solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf> 
        getListDataList();
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf getListData(int index);
    /**
     * <code>repeated .solromex.UserTaskConf.ContinuousCheckInRewardConf list_data = 1;</code>
     */
    int getListDataCount();
  }

  /**
   * Protobuf type {@code solromex.UserTaskConf.MonthCheckInRewardConfList}
   */
  public  static final class MonthCheckInRewardConfList extends
      com.google.protobuf.GeneratedMessageLite<
          MonthCheckInRewardConfList, MonthCheckInRewardConfList.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.UserTaskConf.MonthCheckInRewardConfList)
      MonthCheckInRewardConfListOrBuilder {
    /**
     * Starts with the shared empty list.
     */
    private MonthCheckInRewardConfList() {
      listData_ = emptyProtobufList();
    }
    /**
     * Field 1, length-delimited, tag byte 10.
     */
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * MonthCheckInRewardConf entries in wire order; possibly shared or frozen.
     */
    private com.google.protobuf.Internal.ProtobufList<solromex.UserTaskConfOuterClass.MonthCheckInRewardConf> listData_;
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    public java.util.List<solromex.UserTaskConfOuterClass.MonthCheckInRewardConf> getListDataList() {
      // Internal list, frozen once built.
      return listData_;
    }
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    public java.util.List<? extends solromex.UserTaskConfOuterClass.MonthCheckInRewardConfOrBuilder> 
        getListDataOrBuilderList() {
      // Same list through the read-only interface type.
      return listData_;
    }
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    public int getListDataCount() {
      // Number of entries.
      return listData_.size();
    }
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    public solromex.UserTaskConfOuterClass.MonthCheckInRewardConf getListData(int index) {
      // Out-of-range index throws.
      return listData_.get(index);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    public solromex.UserTaskConfOuterClass.MonthCheckInRewardConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    private void ensureListDataIsMutable() {
      // Mutable copy before the first change.
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.UserTaskConfOuterClass.MonthCheckInRewardConf value) {
      // Null rejected first.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Replaces an existing entry.
      listData_.set(index, value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.UserTaskConfOuterClass.MonthCheckInRewardConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Stores the builder's build() result.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    private void addListData(solromex.UserTaskConfOuterClass.MonthCheckInRewardConf value) {
      // Appends a non-null entry.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.UserTaskConfOuterClass.MonthCheckInRewardConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts at index.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    private void addListData(
        solromex.UserTaskConfOuterClass.MonthCheckInRewardConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds and appends.
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.UserTaskConfOuterClass.MonthCheckInRewardConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds and inserts.
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends solromex.UserTaskConfOuterClass.MonthCheckInRewardConf> values) {
      ensureListDataIsMutable();
      // Appends in order; null elements rejected.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    private void clearListData() {
      // Shared empty list instead of clearing in place.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes by position.
      listData_.remove(index);
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // One length-prefixed field 1 per entry, then unknown fields.
      for (int i = 0; i < listData_.size(); i++) {
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // Cached after the first call. Example: one 14-byte entry costs 1 + 1 + 14 = 16.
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
     * Parses a whole ByteString.
     */
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form.
     */
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Whole stream as one message.
     */
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read; null at end of stream.
     */
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a coded stream up to its end or limit.
     */
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the empty default list.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList prototype) {
      // Builder seeded with the prototype's entries.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.UserTaskConf.MonthCheckInRewardConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.UserTaskConf.MonthCheckInRewardConfList)
        solromex.UserTaskConfOuterClass.MonthCheckInRewardConfListOrBuilder {
      // Construct using solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList.newBuilder()
      private Builder() {
        // Starts on DEFAULT_INSTANCE until the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
       */
      public java.util.List<solromex.UserTaskConfOuterClass.MonthCheckInRewardConf> getListDataList() {
        // Unmodifiable wrapper over the builder's list.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
       */
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
       */
      public solromex.UserTaskConfOuterClass.MonthCheckInRewardConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.UserTaskConfOuterClass.MonthCheckInRewardConf value) {
        copyOnWrite();
        // Copies first, then replaces at index.
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.UserTaskConfOuterClass.MonthCheckInRewardConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
       */
      public Builder addListData(solromex.UserTaskConfOuterClass.MonthCheckInRewardConf value) {
        copyOnWrite();
        // Appends on the builder's copy.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.UserTaskConfOuterClass.MonthCheckInRewardConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
       */
      public Builder addListData(
          solromex.UserTaskConfOuterClass.MonthCheckInRewardConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.UserTaskConfOuterClass.MonthCheckInRewardConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends solromex.UserTaskConfOuterClass.MonthCheckInRewardConf> values) {
        copyOnWrite();
        // Appends all values after existing entries.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Resets only the builder's list.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Removes from the builder's copy.
        instance.removeListData(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.UserTaskConf.MonthCheckInRewardConfList)
    }
    /**
     * Library callback for MonthCheckInRewardConfList.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with the shared empty list.
          return new solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList();
        }
        case IS_INITIALIZED: {
          // Nothing required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes list_data.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Builder for NEW_BUILDER requests.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList other = (solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList) arg1;
          // For a merge, this list followed by the other's entries.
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
            // Reads until tag 0 or end-group.
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags kept as unknown fields.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10: one MonthCheckInRewardConf appended.
                case 10: {
                  // Copy the list first if shared or frozen.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // Parses exactly the prefixed bytes as one monthly tier.
                  listData_.add(
                      input.readMessage(solromex.UserTaskConfOuterClass.MonthCheckInRewardConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partly filled list attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures converted first.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Landing point of the MERGE_FROM_STREAM fallthrough too.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Single lazy parser under the class lock.
          if (PARSER == null) {    synchronized (solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Unsupported request.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.UserTaskConf.MonthCheckInRewardConfList)
    private static final solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList DEFAULT_INSTANCE;
    static {
      // Created and frozen once at class load.
      DEFAULT_INSTANCE = new MonthCheckInRewardConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static solromex.UserTaskConfOuterClass.MonthCheckInRewardConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily set, volatile.
     */
    private static volatile com.google.protobuf.Parser<MonthCheckInRewardConfList> PARSER;

    public static com.google.protobuf.Parser<MonthCheckInRewardConfList> parser() {
      // Parser through the default instance.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view over the list of monthly check-in tiers, shared by MonthCheckInRewardConfList
   * and its Builder.
   */
  public interface MonthCheckInRewardConfListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.UserTaskConf.MonthCheckInRewardConfList)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    java.util.List<solromex.UserTaskConfOuterClass.MonthCheckInRewardConf> 
        getListDataList();
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    solromex.UserTaskConfOuterClass.MonthCheckInRewardConf getListData(int index);
    /**
     * <code>repeated .solromex.UserTaskConf.MonthCheckInRewardConf list_data = 1;</code>
     */
    int getListDataCount();
  }
}
