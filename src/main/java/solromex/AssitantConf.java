/*
 * Defines two protobuf-lite message types: AssistantMsgConf, a record with an int32 id, five
 * optional strings and a repeated int32 list, and AssistantMsgConfList, which holds an ordered
 * list of those records under field 1. Each message keeps its data in private fields and, for
 * optional fields, in a bit mask. writeTo serialises that state, getSerializedSize computes and
 * caches the byte count, and the MERGE_FROM_STREAM branch of dynamicMethod reads it back, reached
 * from the static parseFrom methods through the library. Finished messages are not changed
 * directly: each nested Builder calls copyOnWrite and then a private mutator on its wrapped
 * instance. Each class has one frozen DEFAULT_INSTANCE, built in a static block, that seeds
 * builders and parsers.
 */
package solromex;

/**
 * Outer holder for the solromex message types. It is never instantiated, and there are no extensions
 * to register.
 */
public final class AssitantConf {
  private AssitantConf() {}
  /**
   * The body is empty, so calling this leaves the given registry as it was and has no effect on
   * how these messages parse.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view of field 1 that both the message and its Builder implement, so code that only
   * reads can accept either one.
   */
  public interface AssistantMsgConfListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    java.util.List<solromex.AssitantConf.AssistantMsgConf> 
        getListDataList();
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    solromex.AssitantConf.AssistantMsgConf getListData(int index);
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * Protobuf type {@code solromex.AssistantMsgConfList}
   */
  public static final class AssistantMsgConfList extends
      com.google.protobuf.GeneratedMessageLite<
          AssistantMsgConfList, AssistantMsgConfList.Builder> implements
      AssistantMsgConfListOrBuilder {
    /**
     * Starts with the shared empty list, which is not modifiable; the first add through
     * ensureListDataIsMutable or the parse loop swaps in a private copy before writing.
     */
    private AssistantMsgConfList() {
      listData_ = emptyProtobufList();
    }
    /**
     * The field number is part of the wire tag 10 matched in the parse loop: (1 << 3) | 2, where 2
     * is the length-delimited wire type used for nested messages.
     */
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Records in arrival or insertion order. Once MAKE_IMMUTABLE has run, the list refuses writes,
     * so every in-place change first checks isModifiable and copies if needed.
     */
    private com.google.protobuf.Internal.ProtobufList<solromex.AssitantConf.AssistantMsgConf> listData_;
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    public java.util.List<solromex.AssitantConf.AssistantMsgConf> getListDataList() {
      // Returns the backing list itself, with no copy or wrapper; the Builder's version of this
      // getter wraps it in an unmodifiable view instead.
      return listData_;
    }
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    public java.util.List<? extends solromex.AssitantConf.AssistantMsgConfOrBuilder> 
        getListDataOrBuilderList() {
      // Same list object as getListDataList, typed as the read-only interface; AssistantMsgConf
      // implements AssistantMsgConfOrBuilder, so no conversion is needed.
      return listData_;
    }
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    public int getListDataCount() {
      return listData_.size();
    }
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    public solromex.AssitantConf.AssistantMsgConf getListData(int index) {
      // The index must lie in 0 to getListDataCount() - 1; any other value fails with the List
      // contract's IndexOutOfBoundsException.
      return listData_.get(index);
    }
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    public solromex.AssitantConf.AssistantMsgConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Called before every in-place change: if the list is the shared empty list or one frozen by
     * makeImmutable, it is replaced with a modifiable copy, so the original, which other messages
     * may hold, stays untouched. clearListData does not need it because it assigns a new list.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
      }
    }
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.AssitantConf.AssistantMsgConf value) {
      // Null is rejected before the list is copied or touched, so a failed call leaves the message
      // exactly as it was.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.set(index, value);
    }
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    private void setListData(
        int index, solromex.AssitantConf.AssistantMsgConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // builderForValue is built at call time, so the list holds that finished message and not the
      // builder itself.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    private void addListData(solromex.AssitantConf.AssistantMsgConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(value);
    }
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.AssitantConf.AssistantMsgConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts at index and shifts later records right by one; an index equal to the current
      // count appends at the end.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    private void addListData(
        solromex.AssitantConf.AssistantMsgConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    private void addListData(
        int index, solromex.AssitantConf.AssistantMsgConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends solromex.AssitantConf.AssistantMsgConf> values) {
      // The modifiable copy must exist before addAll writes the elements of values into listData_.
      ensureListDataIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    private void clearListData() {
      // Assigns the shared empty list instead of clearing in place, so a frozen list still held by
      // another message is never modified; the next add copies again.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Later records shift left by one; on an empty list every index is out of range and the call
      // throws.
      listData_.remove(index);
    }

    /**
     * Writes each record as field 1 in list order, each with its own tag and length prefix, then
     * any unknown fields kept from parsing. An empty list writes only the unknown fields, which
     * for a freshly built message is zero bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < listData_.size(); i++) {
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // memoizedSerializedSize is -1 until the first computation; after that the stored total is
      // returned without walking the list again.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // computeMessageSize covers the one-byte tag, the length varint and the nested record's
        // own size. Example: a record of 5 bytes costs 1 + 1 + 5 = 7, so three such records give
        // 21.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      // Unknown fields are counted here because writeTo emits them too, keeping the cached total
      // equal to the bytes actually written.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static solromex.AssitantConf.AssistantMsgConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Every parseFrom overload hands DEFAULT_INSTANCE to the library, which makes a new instance
      // through NEW_MUTABLE_INSTANCE and fills it through MERGE_FROM_STREAM; malformed input
      // surfaces as InvalidProtocolBufferException.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.AssitantConf.AssistantMsgConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.AssitantConf.AssistantMsgConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.AssitantConf.AssistantMsgConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.AssitantConf.AssistantMsgConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.AssitantConf.AssistantMsgConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.AssitantConf.AssistantMsgConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint byte length first and then exactly that many bytes as one message, so
      // several lists written with a length prefix can sit back to back in one stream.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.AssitantConf.AssistantMsgConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.AssitantConf.AssistantMsgConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.AssitantConf.AssistantMsgConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // A new builder starts from the frozen default, so its list is empty until something is
      // added.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.AssitantConf.AssistantMsgConfList prototype) {
      // mergeFrom appends the prototype's records after the builder's empty list, so the result
      // has the same records in the same order as prototype.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.AssistantMsgConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.AssitantConf.AssistantMsgConfList, Builder> implements
        solromex.AssitantConf.AssistantMsgConfListOrBuilder {
      /**
       * The builder wraps one message instance; each setter below calls copyOnWrite first and then
       * the matching private mutator on that instance, and returns this for chaining.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
       */
      public java.util.List<solromex.AssitantConf.AssistantMsgConf> getListDataList() {
        // Wrapped as unmodifiable so a caller cannot bypass copyOnWrite by editing the list
        // directly; changes must go through the builder methods.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
       */
      public int getListDataCount() {
        return instance.getListDataCount();
      }
      /**
       * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
       */
      public solromex.AssitantConf.AssistantMsgConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.AssitantConf.AssistantMsgConf value) {
        // copyOnWrite runs before the mutator so the change lands on the builder's own copy and
        // not on a message already returned by build().
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, solromex.AssitantConf.AssistantMsgConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
       */
      public Builder addListData(solromex.AssitantConf.AssistantMsgConf value) {
        copyOnWrite();
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.AssitantConf.AssistantMsgConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
       */
      public Builder addListData(
          solromex.AssitantConf.AssistantMsgConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, solromex.AssitantConf.AssistantMsgConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends solromex.AssitantConf.AssistantMsgConf> values) {
        copyOnWrite();
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
       */
      public Builder clearListData() {
        // Clearing swaps in the shared empty list, so the next add through this builder copies it
        // again before writing.
        copyOnWrite();
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .solromex.AssistantMsgConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        instance.removeListData(index);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // The library routes creation, freezing, merging, stream parsing and lookups through this
      // one method; the MethodToInvoke value selects the branch, and a value not handled here ends
      // at the UnsupportedOperationException below.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new solromex.AssitantConf.AssistantMsgConfList();
        }
        case IS_INITIALIZED: {
          // Every field is optional or repeated, so there is nothing to check; a non-null result
          // is returned unconditionally.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so later set or add calls on it fail, which is why each mutator and
          // the parse loop copy first when isModifiable is false.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.AssitantConf.AssistantMsgConfList other = (solromex.AssitantConf.AssistantMsgConfList) arg1;
          // visitList decides how the other message's records combine with this one's; for a merge
          // they are appended after the existing records.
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
              // readTag returns 0 once the input is used up, which ends the loop through the first
              // case.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags are stored as unknown fields so writeTo can emit them again;
                  // parseUnknownField returns false for an end-group tag, which also stops the
                  // loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2: (1 << 3) | 2. Each occurrence appends one
                // record, so a stream that carries the field three times yields three records in
                // arrival order.
                case 10: {
                  // Same copy-if-frozen check as ensureListDataIsMutable, repeated inline.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // readMessage reads a length prefix and parses exactly that many bytes as one
                  // AssistantMsgConf with that type's parser, passing the registry along.
                  listData_.add(
                      input.readMessage(solromex.AssitantConf.AssistantMsgConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors are wrapped unchecked;
            // setUnfinishedMessage attaches this instance so what was read before the error stays
            // reachable from the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O errors are turned into InvalidProtocolBufferException with the same
            // message text, so callers unwrap a single exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM has no return of its own, so after a successful parse control falls
        // into this case and returns DEFAULT_INSTANCE; the parsed data lives in the instance this
        // was called on.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER: the first read takes no lock, and only
          // when it is still null is the parser created under the class lock, so concurrent first
          // calls end with a single parser.
          if (PARSER == null) {    synchronized (solromex.AssitantConf.AssistantMsgConfList.class) {
              if (PARSER == null) {
                // The parser makes each new message from DEFAULT_INSTANCE, which leads back into
                // the NEW_MUTABLE_INSTANCE and MERGE_FROM_STREAM branches above.
                PARSER = new DefaultInstanceBasedParser<AssistantMsgConfList>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final solromex.AssitantConf.AssistantMsgConfList DEFAULT_INSTANCE;
    static {
      // The default is assigned first and frozen second; after makeImmutable its empty list
      // rejects writes, so builders that start from it copy before changing anything.
      AssistantMsgConfList defaultInstance = new AssistantMsgConfList();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }

    public static solromex.AssitantConf.AssistantMsgConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AssistantMsgConfList> PARSER;

    public static com.google.protobuf.Parser<AssistantMsgConfList> parser() {
      // getParserForType lands in the GET_PARSER branch, so PARSER is created on first use and
      // reused afterwards.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of AssistantMsgConf that both the message and its Builder implement. Each
   * optional field pairs a has method, which reports whether it was set, with a getter that
   * returns a default when it was not.
   */
  public interface AssistantMsgConfOrBuilder extends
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
     * <pre>
     *消息标题
     * </pre>
     *
     * <code>optional string title = 2;</code>
     */
    boolean hasTitle();
    /**
     * <pre>
     *消息标题
     * </pre>
     *
     * <code>optional string title = 2;</code>
     */
    java.lang.String getTitle();
    /**
     * <pre>
     *消息标题
     * </pre>
     *
     * <code>optional string title = 2;</code>
     */
    com.google.protobuf.ByteString
        getTitleBytes();

    /**
     * <pre>
     *消息内容
     * </pre>
     *
     * <code>optional string text = 3;</code>
     */
    boolean hasText();
    /**
     * <pre>
     *消息内容
     * </pre>
     *
     * <code>optional string text = 3;</code>
     */
    java.lang.String getText();
    /**
     * <pre>
     *消息内容
     * </pre>
     *
     * <code>optional string text = 3;</code>
     */
    com.google.protobuf.ByteString
        getTextBytes();

    /**
     * <pre>
     *样式
     * </pre>
     *
     * <code>optional string style = 4;</code>
     */
    boolean hasStyle();
    /**
     * <pre>
     *样式
     * </pre>
     *
     * <code>optional string style = 4;</code>
     */
    java.lang.String getStyle();
    /**
     * <pre>
     *样式
     * </pre>
     *
     * <code>optional string style = 4;</code>
     */
    com.google.protobuf.ByteString
        getStyleBytes();

    /**
     * <pre>
     *跳转链接
     * </pre>
     *
     * <code>optional string jump_url = 5;</code>
     */
    boolean hasJumpUrl();
    /**
     * <pre>
     *跳转链接
     * </pre>
     *
     * <code>optional string jump_url = 5;</code>
     */
    java.lang.String getJumpUrl();
    /**
     * <pre>
     *跳转链接
     * </pre>
     *
     * <code>optional string jump_url = 5;</code>
     */
    com.google.protobuf.ByteString
        getJumpUrlBytes();

    /**
     * <code>repeated int32 param_can_copy = 6;</code>
     */
    java.util.List<java.lang.Integer> getParamCanCopyList();
    /**
     * <code>repeated int32 param_can_copy = 6;</code>
     */
    int getParamCanCopyCount();
    /**
     * <code>repeated int32 param_can_copy = 6;</code>
     */
    int getParamCanCopy(int index);

    /**
     * <code>optional string img = 7;</code>
     */
    boolean hasImg();
    /**
     * <code>optional string img = 7;</code>
     */
    java.lang.String getImg();
    /**
     * <code>optional string img = 7;</code>
     */
    com.google.protobuf.ByteString
        getImgBytes();
  }
  /**
   * Protobuf type {@code solromex.AssistantMsgConf}
   */
  public static final class AssistantMsgConf extends
      com.google.protobuf.GeneratedMessageLite<
          AssistantMsgConf, AssistantMsgConf.Builder> implements
      AssistantMsgConfOrBuilder {
    /**
     * Strings start as the empty string and the int list as the shared empty list, so getters
     * never return null even when the matching has method is false; id_ keeps Java's default 0.
     */
    private AssistantMsgConf() {
      title_ = "";
      text_ = "";
      style_ = "";
      jumpUrl_ = "";
      paramCanCopy_ = emptyIntList();
      img_ = "";
    }
    /**
     * Presence bits for the optional fields: 0x01 id, 0x02 title, 0x04 text, 0x08 style, 0x10
     * jump_url, 0x20 img. The repeated field 6 has no bit; its presence is its size. Example: 0x05
     * means id and text are set and the rest are unset.
     */
    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    /**
     * <code>optional int32 id = 1;</code>
     */
    public boolean hasId() {
      // True only after setId, a merge or parsing raises bit 0x01; an id explicitly set to 0 still
      // counts as present, which comparing id_ to 0 could not tell.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    public int getId() {
      return id_;
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    private void setId(int value) {
      // The bit and the value change together so hasId and getId stay in agreement.
      bitField0_ |= 0x00000001;
      id_ = value;
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    private void clearId() {
      // Resets both the bit and the value, so afterwards getId returns 0 and hasId returns false,
      // as on a fresh message.
      bitField0_ = (bitField0_ & ~0x00000001);
      id_ = 0;
    }

    public static final int TITLE_FIELD_NUMBER = 2;
    private java.lang.String title_;
    /**
     * <pre>
     *消息标题
     * </pre>
     *
     * <code>optional string title = 2;</code>
     */
    public boolean hasTitle() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     *消息标题
     * </pre>
     *
     * <code>optional string title = 2;</code>
     */
    public java.lang.String getTitle() {
      return title_;
    }
    /**
     * <pre>
     *消息标题
     * </pre>
     *
     * <code>optional string title = 2;</code>
     */
    public com.google.protobuf.ByteString
        getTitleBytes() {
      // Encodes title_ to UTF-8 on every call, producing a new ByteString each time rather than a
      // cached one.
      return com.google.protobuf.ByteString.copyFromUtf8(title_);
    }
    /**
     * <pre>
     *消息标题
     * </pre>
     *
     * <code>optional string title = 2;</code>
     */
    private void setTitle(
        java.lang.String value) {
      // Null is rejected before the bit is set, so a failed call leaves hasTitle and the stored
      // title unchanged.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      title_ = value;
    }
    /**
     * <pre>
     *消息标题
     * </pre>
     *
     * <code>optional string title = 2;</code>
     */
    private void clearTitle() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // The default instance's title is the empty string set in the constructor, so after
      // clearing, getTitle returns an empty string and hasTitle returns false.
      title_ = getDefaultInstance().getTitle();
    }
    /**
     * <pre>
     *消息标题
     * </pre>
     *
     * <code>optional string title = 2;</code>
     */
    private void setTitleBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      // Stores the decoded String rather than the bytes, so getTitleBytes re-encodes it on each
      // call.
      title_ = value.toStringUtf8();
    }

    public static final int TEXT_FIELD_NUMBER = 3;
    private java.lang.String text_;
    /**
     * <pre>
     *消息内容
     * </pre>
     *
     * <code>optional string text = 3;</code>
     */
    public boolean hasText() {
      // Bit 0x04 tracks text; like title it is raised only by setText, setTextBytes, a merge or
      // parsing tag 26.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     *消息内容
     * </pre>
     *
     * <code>optional string text = 3;</code>
     */
    public java.lang.String getText() {
      return text_;
    }
    /**
     * <pre>
     *消息内容
     * </pre>
     *
     * <code>optional string text = 3;</code>
     */
    public com.google.protobuf.ByteString
        getTextBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(text_);
    }
    /**
     * <pre>
     *消息内容
     * </pre>
     *
     * <code>optional string text = 3;</code>
     */
    private void setText(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      text_ = value;
    }
    /**
     * <pre>
     *消息内容
     * </pre>
     *
     * <code>optional string text = 3;</code>
     */
    private void clearText() {
      bitField0_ = (bitField0_ & ~0x00000004);
      text_ = getDefaultInstance().getText();
    }
    /**
     * <pre>
     *消息内容
     * </pre>
     *
     * <code>optional string text = 3;</code>
     */
    private void setTextBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      text_ = value.toStringUtf8();
    }

    public static final int STYLE_FIELD_NUMBER = 4;
    private java.lang.String style_;
    /**
     * <pre>
     *样式
     * </pre>
     *
     * <code>optional string style = 4;</code>
     */
    public boolean hasStyle() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     *样式
     * </pre>
     *
     * <code>optional string style = 4;</code>
     */
    public java.lang.String getStyle() {
      return style_;
    }
    /**
     * <pre>
     *样式
     * </pre>
     *
     * <code>optional string style = 4;</code>
     */
    public com.google.protobuf.ByteString
        getStyleBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(style_);
    }
    /**
     * <pre>
     *样式
     * </pre>
     *
     * <code>optional string style = 4;</code>
     */
    private void setStyle(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      style_ = value;
    }
    /**
     * <pre>
     *样式
     * </pre>
     *
     * <code>optional string style = 4;</code>
     */
    private void clearStyle() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Resets style to the empty string held by the default instance and drops bit 0x08, so
      // writeTo skips field 4.
      style_ = getDefaultInstance().getStyle();
    }
    /**
     * <pre>
     *样式
     * </pre>
     *
     * <code>optional string style = 4;</code>
     */
    private void setStyleBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      style_ = value.toStringUtf8();
    }

    public static final int JUMP_URL_FIELD_NUMBER = 5;
    private java.lang.String jumpUrl_;
    /**
     * <pre>
     *跳转链接
     * </pre>
     *
     * <code>optional string jump_url = 5;</code>
     */
    public boolean hasJumpUrl() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     *跳转链接
     * </pre>
     *
     * <code>optional string jump_url = 5;</code>
     */
    public java.lang.String getJumpUrl() {
      return jumpUrl_;
    }
    /**
     * <pre>
     *跳转链接
     * </pre>
     *
     * <code>optional string jump_url = 5;</code>
     */
    public com.google.protobuf.ByteString
        getJumpUrlBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(jumpUrl_);
    }
    /**
     * <pre>
     *跳转链接
     * </pre>
     *
     * <code>optional string jump_url = 5;</code>
     */
    private void setJumpUrl(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      jumpUrl_ = value;
    }
    /**
     * <pre>
     *跳转链接
     * </pre>
     *
     * <code>optional string jump_url = 5;</code>
     */
    private void clearJumpUrl() {
      bitField0_ = (bitField0_ & ~0x00000010);
      // Resets jump_url to the empty string held by the default instance and drops bit 0x10, so
      // writeTo skips field 5.
      jumpUrl_ = getDefaultInstance().getJumpUrl();
    }
    /**
     * <pre>
     *跳转链接
     * </pre>
     *
     * <code>optional string jump_url = 5;</code>
     */
    private void setJumpUrlBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
      jumpUrl_ = value.toStringUtf8();
    }

    /**
     * Field 6 values may arrive one per tag 48 (varint) or packed under tag 50 (length-delimited);
     * the parse loop accepts both, while writeTo emits only the one-per-tag form.
     */
    public static final int PARAM_CAN_COPY_FIELD_NUMBER = 6;
    /**
     * Primitive int list that stores values unboxed; getParamCanCopyList still exposes it as a
     * List of Integer.
     */
    private com.google.protobuf.Internal.IntList paramCanCopy_;
    /**
     * <code>repeated int32 param_can_copy = 6;</code>
     */
    public java.util.List<java.lang.Integer>
        getParamCanCopyList() {
      return paramCanCopy_;
    }
    /**
     * <code>repeated int32 param_can_copy = 6;</code>
     */
    public int getParamCanCopyCount() {
      return paramCanCopy_.size();
    }
    /**
     * <code>repeated int32 param_can_copy = 6;</code>
     */
    public int getParamCanCopy(int index) {
      // getInt reads the unboxed value directly; the index must lie in 0 to getParamCanCopyCount()
      // - 1.
      return paramCanCopy_.getInt(index);
    }
    /**
     * Same copy-if-frozen rule as ensureListDataIsMutable, applied to the int list before any set
     * or add.
     */
    private void ensureParamCanCopyIsMutable() {
      if (!paramCanCopy_.isModifiable()) {
        paramCanCopy_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(paramCanCopy_);
       }
     }
    /**
     * <code>repeated int32 param_can_copy = 6;</code>
     */
    private void setParamCanCopy(
        int index, int value) {
      ensureParamCanCopyIsMutable();
      paramCanCopy_.setInt(index, value);
    }
    /**
     * <code>repeated int32 param_can_copy = 6;</code>
     */
    private void addParamCanCopy(int value) {
      ensureParamCanCopyIsMutable();
      paramCanCopy_.addInt(value);
    }
    /**
     * <code>repeated int32 param_can_copy = 6;</code>
     */
    private void addAllParamCanCopy(
        java.lang.Iterable<? extends java.lang.Integer> values) {
      ensureParamCanCopyIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, paramCanCopy_);
    }
    /**
     * <code>repeated int32 param_can_copy = 6;</code>
     */
    private void clearParamCanCopy() {
      // Assigns the shared empty list rather than clearing in place, so a frozen list held by
      // another message is never touched.
      paramCanCopy_ = emptyIntList();
    }

    public static final int IMG_FIELD_NUMBER = 7;
    private java.lang.String img_;
    /**
     * <code>optional string img = 7;</code>
     */
    public boolean hasImg() {
      // img uses bit 0x20 although it is field 7, because field 6 is repeated and takes no bit;
      // adding or moving a field means keeping these masks in step with writeTo, getSerializedSize
      // and the parse loop.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional string img = 7;</code>
     */
    public java.lang.String getImg() {
      return img_;
    }
    /**
     * <code>optional string img = 7;</code>
     */
    public com.google.protobuf.ByteString
        getImgBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(img_);
    }
    /**
     * <code>optional string img = 7;</code>
     */
    private void setImg(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
      img_ = value;
    }
    /**
     * <code>optional string img = 7;</code>
     */
    private void clearImg() {
      bitField0_ = (bitField0_ & ~0x00000020);
      img_ = getDefaultInstance().getImg();
    }
    /**
     * <code>optional string img = 7;</code>
     */
    private void setImgBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
      img_ = value.toStringUtf8();
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Writes only fields whose bit is set, in field-number order, so an unset optional field
      // takes no bytes even if its stored value is non-empty.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // writeInt32 sign-extends a negative id into a ten-byte varint, so an id of -1 takes
        // eleven bytes with its tag.
        output.writeInt32(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getTitle());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getText());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getStyle());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeString(5, getJumpUrl());
      }
      // Each element gets its own tag 48 and varint, unpacked; an empty list writes nothing for
      // field 6.
      for (int i = 0; i < paramCanCopy_.size(); i++) {
        output.writeInt32(6, paramCanCopy_.getInt(i));
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeString(7, getImg());
      }
      // Unknown fields kept from parsing go last, after field 7.
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached total from an earlier call; -1 marks that nothing has been computed
      // yet.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Example: id 300 costs 1 tag byte plus 2 varint bytes, 3 in total; a negative id costs
        // 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // computeStringSize counts the tag, the length varint and the UTF-8 byte count rather than
        // the char count: a five-letter title with one two-byte letter is 6 bytes, so 1 + 1 + 6 =
        // 8.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getTitle());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getText());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getStyle());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getJumpUrl());
      }
      {
        // dataSize sums only the varint bodies; the tag bytes are added separately after the loop.
        // Example: values 1 and 300 give dataSize 1 + 2 = 3, plus 2 tag bytes, so 5 in total.
        int dataSize = 0;
        for (int i = 0; i < paramCanCopy_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(paramCanCopy_.getInt(i));
        }
        size += dataSize;
        // Tag 48 fits in one byte, hence one byte per element, matching the unpacked form writeTo
        // uses; getParamCanCopyList() returns paramCanCopy_, so the count is the same as in the
        // loop.
        size += 1 * getParamCanCopyList().size();
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getImg());
      }
      // Unknown fields are counted so the cached total matches what writeTo emits.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static solromex.AssitantConf.AssistantMsgConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parsing fills an empty instance, so fields absent from data stay unset and their has
      // methods return false.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.AssitantConf.AssistantMsgConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.AssitantConf.AssistantMsgConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static solromex.AssitantConf.AssistantMsgConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static solromex.AssitantConf.AssistantMsgConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.AssitantConf.AssistantMsgConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.AssitantConf.AssistantMsgConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix and then exactly that many bytes as one AssistantMsgConf, so
      // records written with a prefix can be read one after another from one stream.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static solromex.AssitantConf.AssistantMsgConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static solromex.AssitantConf.AssistantMsgConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static solromex.AssitantConf.AssistantMsgConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(solromex.AssitantConf.AssistantMsgConf prototype) {
      // Merging copies only fields set in prototype and appends its int list to the empty one;
      // fields unset in prototype keep their defaults.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.AssistantMsgConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          solromex.AssitantConf.AssistantMsgConf, Builder> implements
        solromex.AssitantConf.AssistantMsgConfOrBuilder {
      /**
       * Wraps one message instance; each setter calls copyOnWrite and then the matching private
       * mutator, and returns this for chaining.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 id = 1;</code>
       */
      public boolean hasId() {
        return instance.hasId();
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      public int getId() {
        return instance.getId();
      }
      /**
       * <code>optional int32 id = 1;</code>
       */
      public Builder setId(int value) {
        // copyOnWrite runs first so a message already returned by build() keeps its old id.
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
       * <pre>
       *消息标题
       * </pre>
       *
       * <code>optional string title = 2;</code>
       */
      public boolean hasTitle() {
        return instance.hasTitle();
      }
      /**
       * <pre>
       *消息标题
       * </pre>
       *
       * <code>optional string title = 2;</code>
       */
      public java.lang.String getTitle() {
        return instance.getTitle();
      }
      /**
       * <pre>
       *消息标题
       * </pre>
       *
       * <code>optional string title = 2;</code>
       */
      public com.google.protobuf.ByteString
          getTitleBytes() {
        return instance.getTitleBytes();
      }
      /**
       * <pre>
       *消息标题
       * </pre>
       *
       * <code>optional string title = 2;</code>
       */
      public Builder setTitle(
          java.lang.String value) {
        copyOnWrite();
        // The private setter does the null check after copyOnWrite has run, so a null argument
        // throws but leaves the builder's field values as they were.
        instance.setTitle(value);
        return this;
      }
      /**
       * <pre>
       *消息标题
       * </pre>
       *
       * <code>optional string title = 2;</code>
       */
      public Builder clearTitle() {
        copyOnWrite();
        instance.clearTitle();
        return this;
      }
      /**
       * <pre>
       *消息标题
       * </pre>
       *
       * <code>optional string title = 2;</code>
       */
      public Builder setTitleBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTitleBytes(value);
        return this;
      }

      /**
       * <pre>
       *消息内容
       * </pre>
       *
       * <code>optional string text = 3;</code>
       */
      public boolean hasText() {
        return instance.hasText();
      }
      /**
       * <pre>
       *消息内容
       * </pre>
       *
       * <code>optional string text = 3;</code>
       */
      public java.lang.String getText() {
        return instance.getText();
      }
      /**
       * <pre>
       *消息内容
       * </pre>
       *
       * <code>optional string text = 3;</code>
       */
      public com.google.protobuf.ByteString
          getTextBytes() {
        return instance.getTextBytes();
      }
      /**
       * <pre>
       *消息内容
       * </pre>
       *
       * <code>optional string text = 3;</code>
       */
      public Builder setText(
          java.lang.String value) {
        copyOnWrite();
        instance.setText(value);
        return this;
      }
      /**
       * <pre>
       *消息内容
       * </pre>
       *
       * <code>optional string text = 3;</code>
       */
      public Builder clearText() {
        copyOnWrite();
        instance.clearText();
        return this;
      }
      /**
       * <pre>
       *消息内容
       * </pre>
       *
       * <code>optional string text = 3;</code>
       */
      public Builder setTextBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTextBytes(value);
        return this;
      }

      /**
       * <pre>
       *样式
       * </pre>
       *
       * <code>optional string style = 4;</code>
       */
      public boolean hasStyle() {
        return instance.hasStyle();
      }
      /**
       * <pre>
       *样式
       * </pre>
       *
       * <code>optional string style = 4;</code>
       */
      public java.lang.String getStyle() {
        return instance.getStyle();
      }
      /**
       * <pre>
       *样式
       * </pre>
       *
       * <code>optional string style = 4;</code>
       */
      public com.google.protobuf.ByteString
          getStyleBytes() {
        return instance.getStyleBytes();
      }
      /**
       * <pre>
       *样式
       * </pre>
       *
       * <code>optional string style = 4;</code>
       */
      public Builder setStyle(
          java.lang.String value) {
        copyOnWrite();
        instance.setStyle(value);
        return this;
      }
      /**
       * <pre>
       *样式
       * </pre>
       *
       * <code>optional string style = 4;</code>
       */
      public Builder clearStyle() {
        copyOnWrite();
        instance.clearStyle();
        return this;
      }
      /**
       * <pre>
       *样式
       * </pre>
       *
       * <code>optional string style = 4;</code>
       */
      public Builder setStyleBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setStyleBytes(value);
        return this;
      }

      /**
       * <pre>
       *跳转链接
       * </pre>
       *
       * <code>optional string jump_url = 5;</code>
       */
      public boolean hasJumpUrl() {
        return instance.hasJumpUrl();
      }
      /**
       * <pre>
       *跳转链接
       * </pre>
       *
       * <code>optional string jump_url = 5;</code>
       */
      public java.lang.String getJumpUrl() {
        return instance.getJumpUrl();
      }
      /**
       * <pre>
       *跳转链接
       * </pre>
       *
       * <code>optional string jump_url = 5;</code>
       */
      public com.google.protobuf.ByteString
          getJumpUrlBytes() {
        return instance.getJumpUrlBytes();
      }
      /**
       * <pre>
       *跳转链接
       * </pre>
       *
       * <code>optional string jump_url = 5;</code>
       */
      public Builder setJumpUrl(
          java.lang.String value) {
        copyOnWrite();
        instance.setJumpUrl(value);
        return this;
      }
      /**
       * <pre>
       *跳转链接
       * </pre>
       *
       * <code>optional string jump_url = 5;</code>
       */
      public Builder clearJumpUrl() {
        copyOnWrite();
        instance.clearJumpUrl();
        return this;
      }
      /**
       * <pre>
       *跳转链接
       * </pre>
       *
       * <code>optional string jump_url = 5;</code>
       */
      public Builder setJumpUrlBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setJumpUrlBytes(value);
        return this;
      }

      /**
       * <code>repeated int32 param_can_copy = 6;</code>
       */
      public java.util.List<java.lang.Integer>
          getParamCanCopyList() {
        // Wrapped as unmodifiable so edits must go through the builder methods and their
        // copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getParamCanCopyList());
      }
      /**
       * <code>repeated int32 param_can_copy = 6;</code>
       */
      public int getParamCanCopyCount() {
        return instance.getParamCanCopyCount();
      }
      /**
       * <code>repeated int32 param_can_copy = 6;</code>
       */
      public int getParamCanCopy(int index) {
        return instance.getParamCanCopy(index);
      }
      /**
       * <code>repeated int32 param_can_copy = 6;</code>
       */
      public Builder setParamCanCopy(
          int index, int value) {
        copyOnWrite();
        // The index must already exist; set cannot grow the list, which is what addParamCanCopy is
        // for.
        instance.setParamCanCopy(index, value);
        return this;
      }
      /**
       * <code>repeated int32 param_can_copy = 6;</code>
       */
      public Builder addParamCanCopy(int value) {
        copyOnWrite();
        instance.addParamCanCopy(value);
        return this;
      }
      /**
       * <code>repeated int32 param_can_copy = 6;</code>
       */
      public Builder addAllParamCanCopy(
          java.lang.Iterable<? extends java.lang.Integer> values) {
        copyOnWrite();
        instance.addAllParamCanCopy(values);
        return this;
      }
      /**
       * <code>repeated int32 param_can_copy = 6;</code>
       */
      public Builder clearParamCanCopy() {
        copyOnWrite();
        instance.clearParamCanCopy();
        return this;
      }

      /**
       * <code>optional string img = 7;</code>
       */
      public boolean hasImg() {
        return instance.hasImg();
      }
      /**
       * <code>optional string img = 7;</code>
       */
      public java.lang.String getImg() {
        return instance.getImg();
      }
      /**
       * <code>optional string img = 7;</code>
       */
      public com.google.protobuf.ByteString
          getImgBytes() {
        return instance.getImgBytes();
      }
      /**
       * <code>optional string img = 7;</code>
       */
      public Builder setImg(
          java.lang.String value) {
        copyOnWrite();
        instance.setImg(value);
        return this;
      }
      /**
       * <code>optional string img = 7;</code>
       */
      public Builder clearImg() {
        copyOnWrite();
        instance.clearImg();
        return this;
      }
      /**
       * <code>optional string img = 7;</code>
       */
      public Builder setImgBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setImgBytes(value);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new solromex.AssitantConf.AssistantMsgConf();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only the int list can change in place; the other fields are ints and Strings, so
          // nothing else needs freezing.
          paramCanCopy_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          solromex.AssitantConf.AssistantMsgConf other = (solromex.AssitantConf.AssistantMsgConf) arg1;
          // Each visit call gets both presence flags, so a merge takes the other message's value
          // only where the other message has that field set.
          id_ = visitor.visitInt(hasId(), id_,
              other.hasId(), other.id_);
          title_ = visitor.visitString(
              hasTitle(), title_,
              other.hasTitle(), other.title_);
          text_ = visitor.visitString(
              hasText(), text_,
              other.hasText(), other.text_);
          style_ = visitor.visitString(
              hasStyle(), style_,
              other.hasStyle(), other.style_);
          jumpUrl_ = visitor.visitString(
              hasJumpUrl(), jumpUrl_,
              other.hasJumpUrl(), other.jumpUrl_);
          // For a merge, the other message's ints are appended after the existing ones.
          paramCanCopy_= visitor.visitIntList(paramCanCopy_, other.paramCanCopy_);
          img_ = visitor.visitString(
              hasImg(), img_,
              other.hasImg(), other.img_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // For a merge, presence bits from other are OR-ed in, so a field set in either message
            // counts as set afterwards; other visitors leave bitField0_ as it was.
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
              // readTag returns 0 once the input is used up, which ends the loop through the first
              // case.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags are kept as unknown fields for writeTo; parseUnknownField
                  // returns false for an end-group tag, which also stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 with wire type 0 (varint). If the field appears twice, the
                // later id overwrites the earlier one, so the last value wins.
                case 8: {
                  bitField0_ |= 0x00000001;
                  id_ = input.readInt32();
                  break;
                }
                case 18: {
                  // The string is read before the bit is set, so if readString throws, hasTitle
                  // keeps its earlier answer; tag 18 is field 2 with wire type 2.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000002;
                  title_ = s;
                  break;
                }
                case 26: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000004;
                  text_ = s;
                  break;
                }
                case 34: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000008;
                  style_ = s;
                  break;
                }
                case 42: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000010;
                  jumpUrl_ = s;
                  break;
                }
                // Tag 48 is field 6 unpacked: one varint per tag, appended in arrival order.
                case 48: {
                  if (!paramCanCopy_.isModifiable()) {
                    paramCanCopy_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(paramCanCopy_);
                  }
                  paramCanCopy_.addInt(input.readInt32());
                  break;
                }
                // Tag 50 is field 6 packed: a length, then varints filling exactly that many
                // bytes. pushLimit confines reading to those bytes and popLimit restores the outer
                // limit. Example: length 3 followed by the bytes 01 AC 02 appends 1 and 300.
                case 50: {
                  int length = input.readRawVarint32();
                  int limit = input.pushLimit(length);
                  // A packed run of length 0 skips the copy, so a frozen list is left in place
                  // when nothing would be added.
                  if (!paramCanCopy_.isModifiable() && input.getBytesUntilLimit() > 0) {
                    paramCanCopy_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(paramCanCopy_);
                  }
                  while (input.getBytesUntilLimit() > 0) {
                    paramCanCopy_.addInt(input.readInt32());
                  }
                  input.popLimit(limit);
                  break;
                }
                // Tag 58 is field 7 with wire type 2; img takes bit 0x20.
                case 58: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000020;
                  img_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so the error is wrapped unchecked with
            // this partly filled instance attached through setUnfinishedMessage.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O errors become InvalidProtocolBufferException with the same message text,
            // so callers unwrap one exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // After a successful parse, control falls into this case and returns DEFAULT_INSTANCE; the
        // parsed fields live in the instance this was called on.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER, so concurrent first calls end with one
          // shared parser.
          if (PARSER == null) {    synchronized (solromex.AssitantConf.AssistantMsgConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<AssistantMsgConf>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final solromex.AssitantConf.AssistantMsgConf DEFAULT_INSTANCE;
    static {
      // The default is assigned first and frozen second; it keeps empty strings, id 0 and no
      // presence bits, and every builder and parser starts from it.
      AssistantMsgConf defaultInstance = new AssistantMsgConf();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }

    public static solromex.AssitantConf.AssistantMsgConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AssistantMsgConf> PARSER;

    public static com.google.protobuf.Parser<AssistantMsgConf> parser() {
      // getParserForType lands in the GET_PARSER branch, so PARSER is created on first use and
      // reused afterwards.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
