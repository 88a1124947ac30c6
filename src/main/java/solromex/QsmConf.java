/*
 * Defines protocol-buffer lite messages that carry configuration tables: four list messages
 * (season, ladder grade, game type and gangup), each holding one repeated field 1 of its record
 * type, the four record types, and the mode enum used by the gangup record. Input is read through
 * parseFrom or a Parser, which runs the MERGE_FROM_STREAM branch of dynamicMethod on a new
 * instance; output goes through writeTo, with getSerializedSize giving the exact byte count. Each
 * record keeps a bitField0_ word whose bits mark which optional fields are present: setters turn a
 * bit on, clear methods turn it off, and only fields with their bit on are written. Messages are
 * edited only through their Builder, whose methods call copyOnWrite before reaching the private
 * setters, so a message already returned by build() is not altered by later builder calls.
 */
package solromex;

/**
 * Holder type only: every message, interface and the enum are static nested types, and the private
 * constructor keeps the holder itself from being instantiated.
 */
public final class QsmConf {
  private QsmConf() {
  }

  /**
   * Adds nothing to the registry, because none of the messages here declares extensions; the
   * registry-taking parseFrom overloads below accept one anyway and pass it down unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Protobuf type {@code qsm_conf.QSMSeasonConfList}
   */
  public static final class QSMSeasonConfList extends
      com.google.protobuf.GeneratedMessageLite<
          QSMSeasonConfList, QSMSeasonConfList.Builder> implements
      QSMSeasonConfListOrBuilder {
    /**
     * Starts from the shared empty list rather than a new ArrayList; that list is not modifiable,
     * so the first edit goes through ensureListDataIsMutable, or through the copy step in the
     * parse loop, which swaps in a list owned by this instance.
     */
    private QSMSeasonConfList() {
      listData_ = emptyProtobufList();
    }
    /**
     * Field number 1 is what writeTo hands to writeMessage, and it yields tag 10 in the parse
     * loop: (1 << 3) | 2, where 2 is the length-delimited wire type used for nested messages.
     */
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Holds the season records in the order they were added or read; at any moment it is either
     * the shared empty list, a mutable copy owned by this instance, or a list frozen by the
     * MAKE_IMMUTABLE case once the message is built.
     */
    private com.google.protobuf.Internal.ProtobufList<QSMSeasonConf> listData_;
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    @java.lang.Override
    public java.util.List<QSMSeasonConf> getListDataList() {
      // Returns the internal list itself, not a copy; on a built or parsed message it has been
      // frozen by makeImmutable, so attempts to add or remove through it fail instead of changing
      // the message.
      return listData_;
    }
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    public java.util.List<? extends QSMSeasonConfOrBuilder>
        getListDataOrBuilderList() {
      // Same list object as getListDataList, only typed with the read-only interface; each element
      // is already an immutable record, so no conversion or wrapping is needed.
      return listData_;
    }
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    @java.lang.Override
    public int getListDataCount() {
      // Zero for the default instance and for a message parsed from input that had no field-1
      // entries.
      return listData_.size();
    }
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    @java.lang.Override
    public QSMSeasonConf getListData(int index) {
      // The index must lie in 0..count-1; an index outside that range throws
      // IndexOutOfBoundsException from the list, with no fallback to a default record.
      return listData_.get(index);
    }
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    public QSMSeasonConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Called before every in-place edit. The shared empty list and any list frozen at build time
     * both report not modifiable, so the first edit copies the elements into a new list owned by
     * this instance; later edits find it modifiable and skip the copy.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    private void setListData(
        int index, QSMSeasonConf value) {
      // Null is refused before anything else, so the list never holds null; writeTo and
      // getSerializedSize read every element and would fail on one.
      if (value == null) {
        throw new NullPointerException();
      }
      // Mutability is ensured only after the null check, so a rejected call leaves listData_ as it
      // was, without even replacing it by a copy.
      ensureListDataIsMutable();
      // Replaces an existing element; set never grows the list, so the index must already be in
      // 0..size-1.
      listData_.set(index, value);
    }
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    private void setListData(
        int index, QSMSeasonConf.Builder builderForValue) {
      // The nested builder is built here and the resulting record is stored, so later edits to
      // that builder do not reach the stored record; the build() call is also the first use of the
      // argument.
      ensureListDataIsMutable();
      listData_.set(index, builderForValue.build());
    }
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    private void addListData(QSMSeasonConf value) {
      // Null records are refused here as in setListData, keeping the no-null rule for every path
      // that adds a record.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Appends at the end, so records keep insertion order, which is also the order writeTo emits
      // them in and the order a parser sees them.
      listData_.add(value);
    }
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    private void addListData(
        int index, QSMSeasonConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts before the element now at index and shifts the rest up; an index equal to the size
      // appends, while a larger one throws IndexOutOfBoundsException.
      listData_.add(index, value);
    }
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    private void addListData(
        QSMSeasonConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds the nested builder's current state and appends it; for example, adding the same
      // builder twice with a change in between stores two different records.
      listData_.add(builderForValue.build());
    }
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    private void addListData(
        int index, QSMSeasonConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Same positional rule as the value overload: index may range from 0 to the current size.
      listData_.add(index, builderForValue.build());
    }
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends QSMSeasonConf> values) {
      // The copy is made mutable first because the library's addAll adds straight into listData_;
      // a null element in values raises NullPointerException instead of being stored.
      ensureListDataIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    private void clearListData() {
      // Assigns the shared empty list instead of clearing in place, so a list that is frozen or
      // still referenced by a built message is left untouched; the next edit makes a fresh copy.
      listData_ = emptyProtobufList();
    }
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    private void removeListData(
        int index) {
      ensureListDataIsMutable();
      // Removes one record and shifts later ones down, so indexes above the removed one drop by
      // one; index must be in 0..size-1.
      listData_.remove(index);
    }

    /**
     * Emits each record as field 1 in list order, then the unknown fields kept from parsing, so
     * fields this class does not know survive a read-then-write round trip unchanged.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < listData_.size(); i++) {
        // writeMessage writes tag 10, the nested record's length as a varint, then the record's
        // bytes; the length comes from that record's own cached getSerializedSize.
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      // memoizedSerializedSize is -1 until the first call and holds the total afterwards; reusing
      // it is valid only because a built message does not change, which the Builder's
      // copy-on-write keeps true.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // Each record costs a tag byte, a varint of its length and the length itself: a record of
        // 5 bytes adds 1 + 1 + 5 = 7, and one of 200 bytes adds 1 + 2 + 200 = 203, since 200 needs
        // two varint bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      // Unknown fields are counted as well, so the total matches exactly the bytes writeTo
      // produces; a buffer sized from this value is filled completely.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload has the library create a new instance, run the MERGE_FROM_STREAM
     * branch of dynamicMethod on it and freeze the result; malformed input comes back as
     * InvalidProtocolBufferException.
     */
    public static QSMSeasonConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed on to each nested readMessage call; with no extensions declared in
     * these messages, it does not change which fields are read.
     */
    public static QSMSeasonConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMSeasonConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMSeasonConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message, so several messages cannot follow each other on
     * the same stream this way; parseDelimitedFrom handles that case.
     */
    public static QSMSeasonConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMSeasonConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length before the message bytes and reads only that many, leaving the
     * stream at the next message; it returns null when the stream is already at its end.
     */
    public static QSMSeasonConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static QSMSeasonConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from the coded stream's current position until tag 0 or an end-group tag, so a caller
     * can reuse one stream and manage its limits itself.
     */
    public static QSMSeasonConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMSeasonConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // toBuilder on the default instance gives a builder whose working instance starts empty; the
      // cast is needed because toBuilder is declared with the library's broader builder type.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(QSMSeasonConfList prototype) {
      // Starts from the default and merges the prototype, which for this message appends the
      // prototype's records to the empty list, so the builder begins with the same records in the
      // same order.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code qsm_conf.QSMSeasonConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          QSMSeasonConfList, Builder> implements
        QSMSeasonConfListOrBuilder {
      // Construct using solromex.QsmConf.QSMSeasonConfList.newBuilder()
      private Builder() {
        // The builder starts from the default instance's state and gets its own working instance
        // from the library; the constructor is private, so builders come only from newBuilder,
        // toBuilder or the NEW_BUILDER case.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 赛季配置
       * </pre>
       *
       * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
       */
      @java.lang.Override
      public java.util.List<QSMSeasonConf> getListDataList() {
        // Wraps the working instance's list in a read-only view, so callers cannot add to it
        // directly and skip the copy-on-write step that protects built messages.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <pre>
       * 赛季配置
       * </pre>
       *
       * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
       */
      @java.lang.Override
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <pre>
       * 赛季配置
       * </pre>
       *
       * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
       */
      @java.lang.Override
      public QSMSeasonConf getListData(int index) {
        // Reads the working instance, so it reflects every edit made through this builder so far.
        return instance.getListData(index);
      }
      /**
       * <pre>
       * 赛季配置
       * </pre>
       *
       * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, QSMSeasonConf value) {
        // copyOnWrite must run before the instance is touched: if build() has already handed this
        // instance out, the builder moves to a copy so the built message keeps its records.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <pre>
       * 赛季配置
       * </pre>
       *
       * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, QSMSeasonConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 赛季配置
       * </pre>
       *
       * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
       */
      public Builder addListData(QSMSeasonConf value) {
        copyOnWrite();
        // Every builder method returns this, so edits chain;
        // newBuilder().addListData(a).addListData(b).build() gives a two-record list with a first.
        instance.addListData(value);
        return this;
      }
      /**
       * <pre>
       * 赛季配置
       * </pre>
       *
       * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, QSMSeasonConf value) {
        copyOnWrite();
        // Positional insert with the same index rule as the instance method: 0 up to the current
        // count.
        instance.addListData(index, value);
        return this;
      }
      /**
       * <pre>
       * 赛季配置
       * </pre>
       *
       * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
       */
      public Builder addListData(
          QSMSeasonConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 赛季配置
       * </pre>
       *
       * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, QSMSeasonConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 赛季配置
       * </pre>
       *
       * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends QSMSeasonConf> values) {
        copyOnWrite();
        // Copy-on-write first, then the bulk append; the null-element rule of the instance method
        // applies.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <pre>
       * 赛季配置
       * </pre>
       *
       * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // After this the builder's count is 0, but a message built earlier from this builder keeps
        // its records because copyOnWrite ran first.
        instance.clearListData();
        return this;
      }
      /**
       * <pre>
       * 赛季配置
       * </pre>
       *
       * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
       */
      public Builder removeListData(
          int index) {
        copyOnWrite();
        // Removes the record at index from the working instance only; built messages are not
        // affected.
        instance.removeListData(index);
        return this;
      }
    }
    /**
     * Single entry point the library calls for everything it needs from this type: new instances
     * and builders, freezing, merging, parsing, and supplying the default and the parser. Each
     * case returns or throws inside the switch, except MERGE_FROM_STREAM, which breaks out to the
     * final return.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Gives an empty, modifiable instance; the parser and builders fill such instances,
          // never DEFAULT_INSTANCE, which is frozen.
          return new QSMSeasonConfList();
        }
        case IS_INITIALIZED: {
          // A non-null result tells the library the message is initialized; no field here is
          // required, so there is nothing to check.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so later edits through getListDataList fail; the records inside are
          // already immutable messages, so freezing the list is enough.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          QSMSeasonConfList other = (QSMSeasonConfList) arg1;
          // With the merge visitor the other message's records are appended after this one's, so
          // merging a list of 2 into a list of 3 gives 5 records, this message's 3 first.
          listData_= visitor.visitList(listData_, other.listData_);
          // List messages keep no presence bits, so unlike the record types there is nothing to
          // combine after a merge.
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
              // readTag returns 0 at the end of input, which ends the loop through the case below.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Tags this class does not handle are kept in unknownFields for writeTo;
                  // parseUnknownField returns false only for an end-group tag, meaning the
                  // enclosing group is over, so the loop stops there.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2. A field-1 entry sent with another wire type
                // produces a different tag, such as 8 for a varint, and goes to the default branch
                // as an unknown field.
                case 10: {
                  // The first record read replaces the shared empty list with a mutable copy;
                  // later records append to that copy without copying again.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // readMessage reads the length prefix and parses exactly that many bytes as a
                  // season record with that type's parser, so records keep the order in which they
                  // occur in the input.
                  listData_.add(
                      input.readMessage(QSMSeasonConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so the error is wrapped in a
            // RuntimeException; setUnfinishedMessage attaches the partly filled message, and the
            // library's parse methods unwrap the cause again for the caller.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures are turned into an InvalidProtocolBufferException carrying the
            // same message, so callers deal with one exception type for both kinds of failure.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // Break rather than return: this case leaves the switch and reaches the final return,
          // while the parsed data stays in this instance.
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: the volatile read avoids locking once a parser exists, and
          // the second read inside the lock keeps two threads from each creating one.
          com.google.protobuf.Parser<QSMSeasonConfList> parser = PARSER;
          if (parser == null) {
            synchronized (QSMSeasonConfList.class) {
              parser = PARSER;
              if (parser == null) {
                // The parser creates its instances through DEFAULT_INSTANCE, which leads back to
                // the NEW_MUTABLE_INSTANCE and MERGE_FROM_STREAM cases above.
                parser =
                    new DefaultInstanceBasedParser<QSMSeasonConfList>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default: {
          // Any request not listed above is refused.
          throw new UnsupportedOperationException();
        }
      }
      // Reached only when MERGE_FROM_STREAM breaks out of the switch; every other case returns or
      // throws inside it.
      return DEFAULT_INSTANCE;
    }


    private static final QSMSeasonConfList DEFAULT_INSTANCE;
    static {
      // Created once when the class loads and frozen straight away, so its shared empty list
      // cannot be edited; builders, parsers and getDefaultInstance all start from this object.
      DEFAULT_INSTANCE = new QSMSeasonConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static QSMSeasonConfList getDefaultInstance() {
      // Every call returns the same frozen object.
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile so that a parser published by the double-checked creation in GET_PARSER is seen
     * fully built by other threads.
     */
    private static volatile com.google.protobuf.Parser<QSMSeasonConfList> PARSER;

    public static com.google.protobuf.Parser<QSMSeasonConfList> parser() {
      // getParserForType asks dynamicMethod for GET_PARSER, so the parser is created lazily on
      // first use and then reused.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only contract shared by the list message and its Builder, so code that only reads records
   * can take either.
   */
  public interface QSMSeasonConfListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    java.util.List<QSMSeasonConf> 
        getListDataList();
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    QSMSeasonConf getListData(int index);
    /**
     * <pre>
     * 赛季配置
     * </pre>
     *
     * <code>repeated .qsm_conf.QSMSeasonConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * Protobuf type {@code qsm_conf.QSMSeasonConf}
   */
  public static final class QSMSeasonConf extends
      com.google.protobuf.GeneratedMessageLite<
          QSMSeasonConf, QSMSeasonConf.Builder> implements
      QSMSeasonConfOrBuilder {
    /**
     * seasonName_ starts as the empty string rather than null, so getSeasonName never gives null
     * even when the field is absent; the int fields start at 0.
     */
    private QSMSeasonConf() {
      seasonName_ = "";
    }
    /**
     * Presence bits: 0x1 season_id, 0x2 season_name, 0x4 start_time, 0x8 end_time. A set bit means
     * the field was set or parsed even when its value equals the default, so setSeasonId(0) makes
     * hasSeasonId() true and writeTo emit the field.
     */
    private int bitField0_;
    /**
     * Field 1 travels as a varint, which gives tag (1 << 3) | 0 = 8 in the parse loop.
     */
    public static final int SEASON_ID_FIELD_NUMBER = 1;
    private int seasonId_;
    /**
     * <code>optional int32 season_id = 1;</code>
     */
    @java.lang.Override
    public boolean hasSeasonId() {
      // getSeasonId returns 0 both when the field is absent and when it was set to 0; this bit
      // test is the only way to tell the two apart.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 season_id = 1;</code>
     */
    @java.lang.Override
    public int getSeasonId() {
      return seasonId_;
    }
    /**
     * <code>optional int32 season_id = 1;</code>
     */
    private void setSeasonId(int value) {
      bitField0_ |= 0x00000001;
      // The bit and the value change together; the method is private and reached only through the
      // Builder, after copyOnWrite.
      seasonId_ = value;
    }
    /**
     * <code>optional int32 season_id = 1;</code>
     */
    private void clearSeasonId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Drops the bit and restores 0, so a cleared field reads like one never set and is left out
      // of writeTo and the size.
      seasonId_ = 0;
    }

    /**
     * Field 2 is a string, so it is length-delimited: tag (2 << 3) | 2 = 18.
     */
    public static final int SEASON_NAME_FIELD_NUMBER = 2;
    private java.lang.String seasonName_;
    /**
     * <code>optional string season_name = 2;</code>
     */
    @java.lang.Override
    public boolean hasSeasonName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string season_name = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getSeasonName() {
      // Returns the stored String as is; the byte form is produced only on demand by
      // getSeasonNameBytes.
      return seasonName_;
    }
    /**
     * <code>optional string season_name = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSeasonNameBytes() {
      // Encodes to UTF-8 on every call and creates a new ByteString each time, so callers that
      // need the bytes repeatedly pay the encoding each time.
      return com.google.protobuf.ByteString.copyFromUtf8(seasonName_);
    }
    /**
     * <code>optional string season_name = 2;</code>
     */
    private void setSeasonName(
        java.lang.String value) {
      // Null is refused; the empty string is accepted and counts as present, so setSeasonName("")
      // makes hasSeasonName() true and writeTo emits 2 bytes: tag 18 and length 0.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      seasonName_ = value;
    }
    /**
     * <code>optional string season_name = 2;</code>
     */
    private void clearSeasonName() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Restores the default instance's value, which is the empty string set in the constructor.
      seasonName_ = getDefaultInstance().getSeasonName();
    }
    /**
     * <code>optional string season_name = 2;</code>
     */
    private void setSeasonNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      // The bytes are decoded to a String, and the String, not the bytes, is kept; bytes that are
      // not valid UTF-8 decode with replacement characters, so getSeasonNameBytes will not return
      // them unchanged.
      seasonName_ = value.toStringUtf8();
    }

    /**
     * Declared uint32 but held in a Java int: a wire value of 4294967295 reads back as -1, and
     * 2147483648 as -2147483648; Integer.toUnsignedLong recovers the unsigned value. Its tag is (3
     * << 3) | 0 = 24.
     */
    public static final int START_TIME_FIELD_NUMBER = 3;
    private int startTime_;
    /**
     * <code>optional uint32 start_time = 3;</code>
     */
    @java.lang.Override
    public boolean hasStartTime() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional uint32 start_time = 3;</code>
     */
    @java.lang.Override
    public int getStartTime() {
      return startTime_;
    }
    /**
     * <code>optional uint32 start_time = 3;</code>
     */
    private void setStartTime(int value) {
      bitField0_ |= 0x00000004;
      // Any int is accepted; a negative int stands for a value above 2147483647 once written as
      // uint32.
      startTime_ = value;
    }
    /**
     * <code>optional uint32 start_time = 3;</code>
     */
    private void clearStartTime() {
      bitField0_ = (bitField0_ & ~0x00000004);
      startTime_ = 0;
    }

    /**
     * Same unsigned handling as start_time; its tag is (4 << 3) | 0 = 32.
     */
    public static final int END_TIME_FIELD_NUMBER = 4;
    private int endTime_;
    /**
     * <code>optional uint32 end_time = 4;</code>
     */
    @java.lang.Override
    public boolean hasEndTime() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional uint32 end_time = 4;</code>
     */
    @java.lang.Override
    public int getEndTime() {
      return endTime_;
    }
    /**
     * <code>optional uint32 end_time = 4;</code>
     */
    private void setEndTime(int value) {
      bitField0_ |= 0x00000008;
      endTime_ = value;
    }
    /**
     * <code>optional uint32 end_time = 4;</code>
     */
    private void clearEndTime() {
      bitField0_ = (bitField0_ & ~0x00000008);
      endTime_ = 0;
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fields are written in field-number order and only when their presence bit is on; an absent
      // field costs no bytes at all.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, seasonId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Goes through getSeasonName() so the String is UTF-8 encoded here, under tag 18.
        output.writeString(2, getSeasonName());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // writeUInt32 emits the int's 32 bits as an unsigned varint, so -1 takes 5 bytes here
        // rather than the 10 that writeInt32 would use for the same int.
        output.writeUInt32(3, startTime_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt32(4, endTime_);
      }
      // Unknown fields go last, after all known ones, whatever their field numbers.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Same caching rule as the list message: -1 means not yet computed, and the stored total is
      // reused afterwards because a built record does not change.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeInt32Size sign-extends negative values: seasonId_ = 300 costs 1 tag byte + 2
        // varint bytes = 3, while -1 costs 1 + 10 = 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, seasonId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Tag plus length varint plus UTF-8 byte count: a name "S1" costs 1 + 1 + 2 = 4 bytes;
        // characters outside ASCII take two to four bytes each.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getSeasonName());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // A uint32 never needs more than 5 varint bytes; startTime_ = 0, when present, still costs
        // 2 bytes, the tag 24 and one zero byte.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, startTime_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, endTime_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Fields missing from the input keep their defaults with their presence bits clear; a scalar
     * field that occurs twice keeps the last value read.
     */
    public static QSMSeasonConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMSeasonConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMSeasonConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMSeasonConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMSeasonConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMSeasonConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMSeasonConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static QSMSeasonConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMSeasonConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMSeasonConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(QSMSeasonConf prototype) {
      // Merging the prototype copies exactly the fields it has present, with their bits, so
      // has-methods on the builder answer as they do on the prototype.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code qsm_conf.QSMSeasonConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          QSMSeasonConf, Builder> implements
        QSMSeasonConfOrBuilder {
      // Construct using solromex.QsmConf.QSMSeasonConf.newBuilder()
      private Builder() {
        // Starts with no presence bits set and the defaults from the constructor.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 season_id = 1;</code>
       */
      @java.lang.Override
      public boolean hasSeasonId() {
        // Reads the working instance, so it reports a field set earlier through this builder.
        return instance.hasSeasonId();
      }
      /**
       * <code>optional int32 season_id = 1;</code>
       */
      @java.lang.Override
      public int getSeasonId() {
        return instance.getSeasonId();
      }
      /**
       * <code>optional int32 season_id = 1;</code>
       */
      public Builder setSeasonId(int value) {
        // copyOnWrite first, so a record already built from this builder keeps its old season_id.
        copyOnWrite();
        instance.setSeasonId(value);
        return this;
      }
      /**
       * <code>optional int32 season_id = 1;</code>
       */
      public Builder clearSeasonId() {
        copyOnWrite();
        // After this, hasSeasonId() is false and the field is left out of whatever build() returns
        // next.
        instance.clearSeasonId();
        return this;
      }

      /**
       * <code>optional string season_name = 2;</code>
       */
      @java.lang.Override
      public boolean hasSeasonName() {
        return instance.hasSeasonName();
      }
      /**
       * <code>optional string season_name = 2;</code>
       */
      @java.lang.Override
      public java.lang.String getSeasonName() {
        return instance.getSeasonName();
      }
      /**
       * <code>optional string season_name = 2;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSeasonNameBytes() {
        return instance.getSeasonNameBytes();
      }
      /**
       * <code>optional string season_name = 2;</code>
       */
      public Builder setSeasonName(
          java.lang.String value) {
        copyOnWrite();
        // The null check happens in the instance method, after copyOnWrite; a rejected null
        // therefore may already have moved the builder to a copy, but no field changes.
        instance.setSeasonName(value);
        return this;
      }
      /**
       * <code>optional string season_name = 2;</code>
       */
      public Builder clearSeasonName() {
        copyOnWrite();
        instance.clearSeasonName();
        return this;
      }
      /**
       * <code>optional string season_name = 2;</code>
       */
      public Builder setSeasonNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Decoding happens in the instance method; the builder only guards the copy-on-write step.
        instance.setSeasonNameBytes(value);
        return this;
      }

      /**
       * <code>optional uint32 start_time = 3;</code>
       */
      @java.lang.Override
      public boolean hasStartTime() {
        return instance.hasStartTime();
      }
      /**
       * <code>optional uint32 start_time = 3;</code>
       */
      @java.lang.Override
      public int getStartTime() {
        return instance.getStartTime();
      }
      /**
       * <code>optional uint32 start_time = 3;</code>
       */
      public Builder setStartTime(int value) {
        copyOnWrite();
        // Stores the int's bits unchanged; a start time above 2147483647 is passed as its negative
        // int form.
        instance.setStartTime(value);
        return this;
      }
      /**
       * <code>optional uint32 start_time = 3;</code>
       */
      public Builder clearStartTime() {
        copyOnWrite();
        instance.clearStartTime();
        return this;
      }

      /**
       * <code>optional uint32 end_time = 4;</code>
       */
      @java.lang.Override
      public boolean hasEndTime() {
        return instance.hasEndTime();
      }
      /**
       * <code>optional uint32 end_time = 4;</code>
       */
      @java.lang.Override
      public int getEndTime() {
        return instance.getEndTime();
      }
      /**
       * <code>optional uint32 end_time = 4;</code>
       */
      public Builder setEndTime(int value) {
        copyOnWrite();
        // Same unsigned rule as setStartTime.
        instance.setEndTime(value);
        return this;
      }
      /**
       * <code>optional uint32 end_time = 4;</code>
       */
      public Builder clearEndTime() {
        copyOnWrite();
        instance.clearEndTime();
        return this;
      }
    }
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      // Same dispatch as the list message; this type's cases differ only in how VISIT and
      // MERGE_FROM_STREAM treat the four scalar fields.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new QSMSeasonConf();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only ints and Strings are held here, and both are already immutable, so there is
          // nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          QSMSeasonConf other = (QSMSeasonConf) arg1;
          // visitInt and visitString receive both presence flags: with the merge visitor a field
          // present in other replaces this one's value and an absent one leaves it alone. Merging
          // {season_id 5} into {season_id 3, season_name "A"} gives season_id 5 and keeps "A".
          seasonId_ = visitor.visitInt(hasSeasonId(), seasonId_,
              other.hasSeasonId(), other.seasonId_);
          seasonName_ = visitor.visitString(hasSeasonName(), seasonName_,
              other.hasSeasonName(), other.seasonName_);
          startTime_ = visitor.visitInt(hasStartTime(), startTime_,
              other.hasStartTime(), other.startTime_);
          endTime_ = visitor.visitInt(hasEndTime(), endTime_,
              other.hasEndTime(), other.endTime_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // The merge also ORs in other's presence bits, so a field set only in other becomes
            // present here; a merge never clears a bit.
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
              // Each loop turn reads one tag and handles one field, so fields may arrive in any
              // order and still land correctly.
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
                case 8: {
                  bitField0_ |= 0x00000001;
                  // readInt32 reads a varint and keeps its low 32 bits; a second tag 8 later in
                  // the same input overwrites this value.
                  seasonId_ = input.readInt32();
                  break;
                }
                case 18: {
                  // The string is read before the bit is set, so if readString fails on truncated
                  // input the partial message does not show the field as present.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000002;
                  seasonName_ = s;
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  // readUInt32 returns the raw 32 bits as an int; reading them as unsigned is up
                  // to the caller.
                  startTime_ = input.readUInt32();
                  break;
                }
                case 32: {
                  bitField0_ |= 0x00000008;
                  // Tag 32 is field 4 as a varint; the same signed-storage rule as start_time
                  // applies.
                  endTime_ = input.readUInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // Leaves the switch so the final return is reached; the parsed values stay in this
          // instance.
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same double-checked parser creation as in the list message, guarded by this class's
          // own lock.
          com.google.protobuf.Parser<QSMSeasonConf> parser = PARSER;
          if (parser == null) {
            synchronized (QSMSeasonConf.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<QSMSeasonConf>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      // Reached only through the break after MERGE_FROM_STREAM.
      return DEFAULT_INSTANCE;
    }


    private static final QSMSeasonConf DEFAULT_INSTANCE;
    static {
      // The frozen default record: no bits set, id and times 0, name empty.
      DEFAULT_INSTANCE = new QSMSeasonConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static QSMSeasonConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile for the same safe publication of the lazily made parser.
     */
    private static volatile com.google.protobuf.Parser<QSMSeasonConf> PARSER;

    public static com.google.protobuf.Parser<QSMSeasonConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only contract over the four season fields, implemented by both the record and its
   * Builder.
   */
  public interface QSMSeasonConfOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 season_id = 1;</code>
     */
    boolean hasSeasonId();
    /**
     * <code>optional int32 season_id = 1;</code>
     */
    int getSeasonId();

    /**
     * <code>optional string season_name = 2;</code>
     */
    boolean hasSeasonName();
    /**
     * <code>optional string season_name = 2;</code>
     */
    java.lang.String getSeasonName();
    /**
     * <code>optional string season_name = 2;</code>
     */
    com.google.protobuf.ByteString
        getSeasonNameBytes();

    /**
     * <code>optional uint32 start_time = 3;</code>
     */
    boolean hasStartTime();
    /**
     * <code>optional uint32 start_time = 3;</code>
     */
    int getStartTime();

    /**
     * <code>optional uint32 end_time = 4;</code>
     */
    boolean hasEndTime();
    /**
     * <code>optional uint32 end_time = 4;</code>
     */
    int getEndTime();
  }
  /**
   * Protobuf type {@code qsm_conf.QSMLadderConfList}
   */
  public static final class QSMLadderConfList extends
      com.google.protobuf.GeneratedMessageLite<
          QSMLadderConfList, QSMLadderConfList.Builder> implements
      QSMLadderConfListOrBuilder {
    /**
     * The list starts as the shared empty one; nothing is allocated until the first record is
     * added or parsed.
     */
    private QSMLadderConfList() {
      listData_ = emptyProtobufList();
    }
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Holds the ladder grade records in input or insertion order; same three possible states as
     * the season list: shared empty, owned mutable copy, or frozen.
     */
    private com.google.protobuf.Internal.ProtobufList<QSMLadderConf> listData_;
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    @java.lang.Override
    public java.util.List<QSMLadderConf> getListDataList() {
      // The internal list itself; after build or parse it is frozen, so callers must not try to
      // modify it.
      return listData_;
    }
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    public java.util.List<? extends QSMLadderConfOrBuilder>
        getListDataOrBuilderList() {
      // Same object as getListDataList under the read-only element type.
      return listData_;
    }
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    @java.lang.Override
    public int getListDataCount() {
      // Zero when no field-1 entries were read or added.
      return listData_.size();
    }
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    @java.lang.Override
    public QSMLadderConf getListData(int index) {
      // No bounds fallback: an index of count or more throws.
      return listData_.get(index);
    }
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    public QSMLadderConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Copies only when needed: a modifiable list is used as is, while the shared empty list or a
     * frozen one is replaced by a mutable copy of its elements.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    private void setListData(
        int index, QSMLadderConf value) {
      // Null is refused so every element can be serialized later.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Overwrites the record at index; the list size stays the same.
      listData_.set(index, value);
    }
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    private void setListData(
        int index, QSMLadderConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // The builder's current state is captured by build() at this moment.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    private void addListData(QSMLadderConf value) {
      // Same no-null rule as setListData.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Appends, so writeTo later emits this record after all existing ones.
      listData_.add(value);
    }
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    private void addListData(
        int index, QSMLadderConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // index may equal the size, which appends; anything larger throws.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    private void addListData(
        QSMLadderConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Stores the record built from the builder, not the builder itself.
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    private void addListData(
        int index, QSMLadderConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends QSMLadderConf> values) {
      ensureListDataIsMutable();
      // A null element in values raises NullPointerException instead of being stored.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    private void clearListData() {
      // A fresh reference to the shared empty list, not an in-place clear, so frozen or shared
      // lists stay intact.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    private void removeListData(
        int index) {
      ensureListDataIsMutable();
      // Later records move down one index.
      listData_.remove(index);
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < listData_.size(); i++) {
        // Each ladder record goes out as its own field-1 entry; the number of entries on the wire
        // equals getListDataCount.
        output.writeMessage(1, listData_.get(i));
      }
      // Unknown fields kept from parsing go after the records.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // The cached total is reused once computed; -1 marks not yet computed.
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // For example, three records of 10, 12 and 130 bytes add 12, 14 and 133 bytes: each gets a
        // tag byte and a length varint, and 130 needs a two-byte length.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      // The cache is written only after unknown fields are added, so it holds the full total.
      memoizedSerializedSize = size;
      return size;
    }

    public static QSMLadderConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parsing happens on a new instance; DEFAULT_INSTANCE only serves as the template and is
      // never filled.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMLadderConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMLadderConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMLadderConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMLadderConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Consumes the whole stream as one message.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMLadderConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMLadderConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix first; returns null when the stream is already at its end.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static QSMLadderConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMLadderConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      // Stops at tag 0 or an end-group tag, leaving the stream's position after the message.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMLadderConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // The returned builder has an empty list.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(QSMLadderConfList prototype) {
      // The prototype's records are appended to the empty list, so the builder starts with the
      // same records.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code qsm_conf.QSMLadderConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          QSMLadderConfList, Builder> implements
        QSMLadderConfListOrBuilder {
      // Construct using solromex.QsmConf.QSMLadderConfList.newBuilder()
      private Builder() {
        // The private constructor keeps builders coming only through newBuilder, toBuilder or
        // NEW_BUILDER.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
       */
      @java.lang.Override
      public java.util.List<QSMLadderConf> getListDataList() {
        // Read-only view of the working list; edits must go through the builder methods so
        // copyOnWrite runs.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
       */
      @java.lang.Override
      public int getListDataCount() {
        // Counts the working instance's records, including any added through this builder.
        return instance.getListDataCount();
      }/**
       * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
       */
      @java.lang.Override
      public QSMLadderConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, QSMLadderConf value) {
        // copyOnWrite protects any message already built from this builder before the record is
        // replaced.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, QSMLadderConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
       */
      public Builder addListData(QSMLadderConf value) {
        copyOnWrite();
        // Records accumulate in call order; calling this three times and then build() gives three
        // records in that order.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, QSMLadderConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
       */
      public Builder addListData(
          QSMLadderConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, QSMLadderConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends QSMLadderConf> values) {
        copyOnWrite();
        // Bulk append after the copy-on-write step.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Clears only the builder's working instance; built messages keep their lists.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
       */
      public Builder removeListData(
          int index) {
        copyOnWrite();
        // Removal affects only the builder's working instance.
        instance.removeListData(index);
        return this;
      }
    }
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      // Same dispatch scheme as the other list messages; only the record type in the parse step
      // differs.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new QSMLadderConfList();
        }
        case IS_INITIALIZED: {
          // No field is required, so a non-null value marks the message as initialized without
          // checks.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the record list; each record is itself an immutable message.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          QSMLadderConfList other = (QSMLadderConfList) arg1;
          // With the merge visitor, other's records are appended after this message's records.
          listData_= visitor.visitList(listData_, other.listData_);
          // No presence bits exist in a list message, so there is nothing further to combine.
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
              // A zero tag from readTag marks the end of input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are kept for writeTo; only an end-group tag stops the loop here.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1, length-delimited; the same field sent as a varint would have
                // tag 8 and be kept as unknown.
                case 10: {
                  // The first record read replaces the shared empty list with an owned mutable
                  // copy.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // Each nested record is parsed from exactly its length-prefixed bytes with the
                  // ladder record's parser.
                  listData_.add(
                      input.readMessage(QSMLadderConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod declares no checked exceptions; the partial message
            // rides along on the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O failures are converted so callers see InvalidProtocolBufferException in
            // every failure case.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The volatile read avoids locking after the parser exists; the re-check under the lock
          // stops a second creation.
          com.google.protobuf.Parser<QSMLadderConfList> parser = PARSER;
          if (parser == null) {
            synchronized (QSMLadderConfList.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<QSMLadderConfList>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      // Reached only after MERGE_FROM_STREAM breaks out.
      return DEFAULT_INSTANCE;
    }


    private static final QSMLadderConfList DEFAULT_INSTANCE;
    static {
      // The frozen empty list message shared by every caller of getDefaultInstance.
      DEFAULT_INSTANCE = new QSMLadderConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static QSMLadderConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile so the parser set under the lock is seen fully formed by other threads.
     */
    private static volatile com.google.protobuf.Parser<QSMLadderConfList> PARSER;

    public static com.google.protobuf.Parser<QSMLadderConfList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the ladder list shared by the message and its Builder.
   */
  public interface QSMLadderConfListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    java.util.List<QSMLadderConf> 
        getListDataList();
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    QSMLadderConf getListData(int index);
    /**
     * <code>repeated .qsm_conf.QSMLadderConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * Protobuf type {@code qsm_conf.QSMLadderConf}
   */
  public static final class QSMLadderConf extends
      com.google.protobuf.GeneratedMessageLite<
          QSMLadderConf, QSMLadderConf.Builder> implements
      QSMLadderConfOrBuilder {
    /**
     * All three strings start empty, never null, so their getters give "" when the fields are
     * absent.
     */
    private QSMLadderConf() {
      gradeName_ = "";
      gradeShortName_ = "";
      icon_ = "";
    }
    /**
     * Presence bits: 0x1 grade_id, 0x2 grade_name, 0x4 grade_short_name, 0x8 icon; bit 1 << (n -
     * 1) belongs to field n.
     */
    private int bitField0_;
    /**
     * Field 1 is a varint, tag 8.
     */
    public static final int GRADE_ID_FIELD_NUMBER = 1;
    private int gradeId_;
    /**
     * <code>optional int32 grade_id = 1;</code>
     */
    @java.lang.Override
    public boolean hasGradeId() {
      // Distinguishes an absent grade_id from one set to 0, which getGradeId cannot do.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 grade_id = 1;</code>
     */
    @java.lang.Override
    public int getGradeId() {
      return gradeId_;
    }
    /**
     * <code>optional int32 grade_id = 1;</code>
     */
    private void setGradeId(int value) {
      bitField0_ |= 0x00000001;
      // Setting 0 still marks the field present, so it will be written.
      gradeId_ = value;
    }
    /**
     * <code>optional int32 grade_id = 1;</code>
     */
    private void clearGradeId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // The field is then left out of writeTo and reads 0.
      gradeId_ = 0;
    }

    /**
     * Field 2 is a string: tag (2 << 3) | 2 = 18.
     */
    public static final int GRADE_NAME_FIELD_NUMBER = 2;
    private java.lang.String gradeName_;
    /**
     * <code>optional string grade_name = 2;</code>
     */
    @java.lang.Override
    public boolean hasGradeName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string grade_name = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getGradeName() {
      return gradeName_;
    }
    /**
     * <code>optional string grade_name = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getGradeNameBytes() {
      // A new UTF-8 ByteString on every call; the stored form is the String.
      return com.google.protobuf.ByteString.copyFromUtf8(gradeName_);
    }
    /**
     * <code>optional string grade_name = 2;</code>
     */
    private void setGradeName(
        java.lang.String value) {
      // Null is refused; "" is accepted and marks the field present.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      gradeName_ = value;
    }
    /**
     * <code>optional string grade_name = 2;</code>
     */
    private void clearGradeName() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Restores the default's empty string and clears the bit.
      gradeName_ = getDefaultInstance().getGradeName();
    }
    /**
     * <code>optional string grade_name = 2;</code>
     */
    private void setGradeNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      // Stores the decoded String; invalid UTF-8 becomes replacement characters.
      gradeName_ = value.toStringUtf8();
    }

    /**
     * Field 3 is a string: tag (3 << 3) | 2 = 26.
     */
    public static final int GRADE_SHORT_NAME_FIELD_NUMBER = 3;
    private java.lang.String gradeShortName_;
    /**
     * <code>optional string grade_short_name = 3;</code>
     */
    @java.lang.Override
    public boolean hasGradeShortName() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string grade_short_name = 3;</code>
     */
    @java.lang.Override
    public java.lang.String getGradeShortName() {
      return gradeShortName_;
    }
    /**
     * <code>optional string grade_short_name = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getGradeShortNameBytes() {
      // Encoded fresh on every call, like getGradeNameBytes.
      return com.google.protobuf.ByteString.copyFromUtf8(gradeShortName_);
    }
    /**
     * <code>optional string grade_short_name = 3;</code>
     */
    private void setGradeShortName(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      // The short name has its own bit, 0x4, independent of grade_name.
      gradeShortName_ = value;
    }
    /**
     * <code>optional string grade_short_name = 3;</code>
     */
    private void clearGradeShortName() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Back to the default empty string with the bit cleared.
      gradeShortName_ = getDefaultInstance().getGradeShortName();
    }
    /**
     * <code>optional string grade_short_name = 3;</code>
     */
    private void setGradeShortNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      // Decoded once here; later byte reads re-encode the String.
      gradeShortName_ = value.toStringUtf8();
    }

    /**
     * Field 4 is a string: tag (4 << 3) | 2 = 34.
     */
    public static final int ICON_FIELD_NUMBER = 4;
    private java.lang.String icon_;
    /**
     * <code>optional string icon = 4;</code>
     */
    @java.lang.Override
    public boolean hasIcon() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string icon = 4;</code>
     */
    @java.lang.Override
    public java.lang.String getIcon() {
      return icon_;
    }
    /**
     * <code>optional string icon = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIconBytes() {
      // Encoded fresh on every call.
      return com.google.protobuf.ByteString.copyFromUtf8(icon_);
    }
    /**
     * <code>optional string icon = 4;</code>
     */
    private void setIcon(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      // Setting "" still makes hasIcon() true and writes a 2-byte entry, tag 34 and length 0.
      icon_ = value;
    }
    /**
     * <code>optional string icon = 4;</code>
     */
    private void clearIcon() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Returns the field to the default empty string and clears bit 0x8.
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
      // Same decode-to-String rule as the other byte setters.
      icon_ = value.toStringUtf8();
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Each of the four fields is written only if its bit is on, in field-number order.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, gradeId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Tag 18, then the UTF-8 length and bytes.
        output.writeString(2, getGradeName());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Tag 26 for the short name.
        output.writeString(3, getGradeShortName());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Tag 34 for the icon string.
        output.writeString(4, getIcon());
      }
      // Unknown fields last.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Reuses the cached total once it has been computed.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Example record: grade_id 7 costs 2 bytes, grade_name "abc" 5, grade_short_name "a" 3,
        // and an absent icon 0, for a total of 10 before unknown fields.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, gradeId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Tag byte, length varint and UTF-8 bytes of the name.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getGradeName());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getGradeShortName());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getIcon());
      }
      // Unknown fields are added so the total equals writeTo's output length.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static QSMLadderConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Missing fields keep empty defaults with their bits clear.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMLadderConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMLadderConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMLadderConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMLadderConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMLadderConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMLadderConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static QSMLadderConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMLadderConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMLadderConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(QSMLadderConf prototype) {
      // The builder starts with exactly the prototype's present fields and their bits.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code qsm_conf.QSMLadderConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          QSMLadderConf, Builder> implements
        QSMLadderConfOrBuilder {
      // Construct using solromex.QsmConf.QSMLadderConf.newBuilder()
      private Builder() {
        // No bits set at the start.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 grade_id = 1;</code>
       */
      @java.lang.Override
      public boolean hasGradeId() {
        return instance.hasGradeId();
      }
      /**
       * <code>optional int32 grade_id = 1;</code>
       */
      @java.lang.Override
      public int getGradeId() {
        return instance.getGradeId();
      }
      /**
       * <code>optional int32 grade_id = 1;</code>
       */
      public Builder setGradeId(int value) {
        // copyOnWrite protects an already built record before the id changes.
        copyOnWrite();
        instance.setGradeId(value);
        return this;
      }
      /**
       * <code>optional int32 grade_id = 1;</code>
       */
      public Builder clearGradeId() {
        copyOnWrite();
        instance.clearGradeId();
        return this;
      }

      /**
       * <code>optional string grade_name = 2;</code>
       */
      @java.lang.Override
      public boolean hasGradeName() {
        return instance.hasGradeName();
      }
      /**
       * <code>optional string grade_name = 2;</code>
       */
      @java.lang.Override
      public java.lang.String getGradeName() {
        return instance.getGradeName();
      }
      /**
       * <code>optional string grade_name = 2;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getGradeNameBytes() {
        return instance.getGradeNameBytes();
      }
      /**
       * <code>optional string grade_name = 2;</code>
       */
      public Builder setGradeName(
          java.lang.String value) {
        copyOnWrite();
        // Null is refused by the instance method after the copy-on-write step.
        instance.setGradeName(value);
        return this;
      }
      /**
       * <code>optional string grade_name = 2;</code>
       */
      public Builder clearGradeName() {
        copyOnWrite();
        instance.clearGradeName();
        return this;
      }
      /**
       * <code>optional string grade_name = 2;</code>
       */
      public Builder setGradeNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Decoded to a String in the instance method.
        instance.setGradeNameBytes(value);
        return this;
      }

      /**
       * <code>optional string grade_short_name = 3;</code>
       */
      @java.lang.Override
      public boolean hasGradeShortName() {
        return instance.hasGradeShortName();
      }
      /**
       * <code>optional string grade_short_name = 3;</code>
       */
      @java.lang.Override
      public java.lang.String getGradeShortName() {
        return instance.getGradeShortName();
      }
      /**
       * <code>optional string grade_short_name = 3;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getGradeShortNameBytes() {
        return instance.getGradeShortNameBytes();
      }
      /**
       * <code>optional string grade_short_name = 3;</code>
       */
      public Builder setGradeShortName(
          java.lang.String value) {
        copyOnWrite();
        // Sets the short name and its own presence bit only.
        instance.setGradeShortName(value);
        return this;
      }
      /**
       * <code>optional string grade_short_name = 3;</code>
       */
      public Builder clearGradeShortName() {
        copyOnWrite();
        instance.clearGradeShortName();
        return this;
      }
      /**
       * <code>optional string grade_short_name = 3;</code>
       */
      public Builder setGradeShortNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setGradeShortNameBytes(value);
        return this;
      }

      /**
       * <code>optional string icon = 4;</code>
       */
      @java.lang.Override
      public boolean hasIcon() {
        return instance.hasIcon();
      }
      /**
       * <code>optional string icon = 4;</code>
       */
      @java.lang.Override
      public java.lang.String getIcon() {
        return instance.getIcon();
      }
      /**
       * <code>optional string icon = 4;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIconBytes() {
        return instance.getIconBytes();
      }
      /**
       * <code>optional string icon = 4;</code>
       */
      public Builder setIcon(
          java.lang.String value) {
        copyOnWrite();
        // The icon is stored as given; the code does not check its contents.
        instance.setIcon(value);
        return this;
      }
      /**
       * <code>optional string icon = 4;</code>
       */
      public Builder clearIcon() {
        copyOnWrite();
        // hasIcon() is false afterwards.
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
    }
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      // Same dispatch as the other record types, over the four ladder fields.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new QSMLadderConf();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only ints and Strings are held, so there is nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          QSMLadderConf other = (QSMLadderConf) arg1;
          // With the merge visitor, each field present in other replaces this one's value; fields
          // absent in other stay as they are.
          gradeId_ = visitor.visitInt(hasGradeId(), gradeId_,
              other.hasGradeId(), other.gradeId_);
          gradeName_ = visitor.visitString(hasGradeName(), gradeName_,
              other.hasGradeName(), other.gradeName_);
          gradeShortName_ = visitor.visitString(hasGradeShortName(), gradeShortName_,
              other.hasGradeShortName(), other.gradeShortName_);
          icon_ = visitor.visitString(hasIcon(), icon_,
              other.hasIcon(), other.icon_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Present bits are ORed in, so merging never makes a present field absent.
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
              // One tag per loop turn, so fields may come in any order.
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
                case 8: {
                  bitField0_ |= 0x00000001;
                  // A repeated tag 8 keeps the last value read.
                  gradeId_ = input.readInt32();
                  break;
                }
                case 18: {
                  // The string is read before the bit is set, so a failed read leaves the field
                  // unmarked.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000002;
                  gradeName_ = s;
                  break;
                }
                case 26: {
                  // Tag 26: field 3 read as a length-delimited UTF-8 string.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000004;
                  gradeShortName_ = s;
                  break;
                }
                case 34: {
                  // Tag 34: field 4, the icon string.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000008;
                  icon_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partial record is attached before wrapping in a RuntimeException.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // I/O errors are converted to the protocol exception type first.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily created once, under this class's lock.
          com.google.protobuf.Parser<QSMLadderConf> parser = PARSER;
          if (parser == null) {
            synchronized (QSMLadderConf.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<QSMLadderConf>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }


    private static final QSMLadderConf DEFAULT_INSTANCE;
    static {
      // Frozen default: no bits set, id 0 and all three strings empty.
      DEFAULT_INSTANCE = new QSMLadderConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static QSMLadderConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile for safe publication of the lazily made parser.
     */
    private static volatile com.google.protobuf.Parser<QSMLadderConf> PARSER;

    public static com.google.protobuf.Parser<QSMLadderConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only contract over the four ladder fields, implemented by the record and its Builder.
   */
  public interface QSMLadderConfOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 grade_id = 1;</code>
     */
    boolean hasGradeId();
    /**
     * <code>optional int32 grade_id = 1;</code>
     */
    int getGradeId();

    /**
     * <code>optional string grade_name = 2;</code>
     */
    boolean hasGradeName();
    /**
     * <code>optional string grade_name = 2;</code>
     */
    java.lang.String getGradeName();
    /**
     * <code>optional string grade_name = 2;</code>
     */
    com.google.protobuf.ByteString
        getGradeNameBytes();

    /**
     * <code>optional string grade_short_name = 3;</code>
     */
    boolean hasGradeShortName();
    /**
     * <code>optional string grade_short_name = 3;</code>
     */
    java.lang.String getGradeShortName();
    /**
     * <code>optional string grade_short_name = 3;</code>
     */
    com.google.protobuf.ByteString
        getGradeShortNameBytes();

    /**
     * <code>optional string icon = 4;</code>
     */
    boolean hasIcon();
    /**
     * <code>optional string icon = 4;</code>
     */
    java.lang.String getIcon();
    /**
     * <code>optional string icon = 4;</code>
     */
    com.google.protobuf.ByteString
        getIconBytes();
  }
  /**
   * Protobuf type {@code qsm_conf.QSMGameTypeConfList}
   */
  public static final class QSMGameTypeConfList extends
      com.google.protobuf.GeneratedMessageLite<
          QSMGameTypeConfList, QSMGameTypeConfList.Builder> implements
      QSMGameTypeConfListOrBuilder {
    /**
     * Starts with the shared empty list; the first add or parsed record makes a private copy.
     */
    private QSMGameTypeConfList() {
      listData_ = emptyProtobufList();
    }
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Game type records in insertion or input order, in one of three states: shared empty, owned
     * mutable copy, or frozen.
     */
    private com.google.protobuf.Internal.ProtobufList<QSMGameTypeConf> listData_;
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    @java.lang.Override
    public java.util.List<QSMGameTypeConf> getListDataList() {
      // The internal list, frozen once the message is built or parsed.
      return listData_;
    }
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    public java.util.List<? extends QSMGameTypeConfOrBuilder>
        getListDataOrBuilderList() {
      return listData_;
    }
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    @java.lang.Override
    public int getListDataCount() {
      // Zero for the default instance.
      return listData_.size();
    }
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    @java.lang.Override
    public QSMGameTypeConf getListData(int index) {
      // Out-of-range indexes throw; there is no default record.
      return listData_.get(index);
    }
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    public QSMGameTypeConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Copies the list only when it cannot be modified, so repeated edits on one instance copy it
     * at most once.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    private void setListData(
        int index, QSMGameTypeConf value) {
      // Nulls are refused so serialization never meets one.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.set(index, value);
    }
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    private void setListData(
        int index, QSMGameTypeConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Captures the builder's state at this call.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    private void addListData(QSMGameTypeConf value) {
      // Same null rule for appends.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(value);
    }
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    private void addListData(
        int index, QSMGameTypeConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Index from 0 to size inclusive; size appends.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    private void addListData(
        QSMGameTypeConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // The built record, not the builder, is stored.
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    private void addListData(
        int index, QSMGameTypeConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends QSMGameTypeConf> values) {
      ensureListDataIsMutable();
      // Null elements raise NullPointerException.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    private void clearListData() {
      // Resets by reference, leaving any frozen list unchanged.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    private void removeListData(
        int index) {
      ensureListDataIsMutable();
      // Shifts following records down by one.
      listData_.remove(index);
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < listData_.size(); i++) {
        // Record order on the wire equals list order.
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // The cached size holds as long as the message is not changed.
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // Two records of 4 and 6 bytes give 1 + 1 + 4 plus 1 + 1 + 6 = 14 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static QSMGameTypeConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parsed into a new instance, then frozen.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMGameTypeConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMGameTypeConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMGameTypeConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMGameTypeConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMGameTypeConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMGameTypeConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Length-prefixed read; null at end of stream.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static QSMGameTypeConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMGameTypeConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMGameTypeConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(QSMGameTypeConfList prototype) {
      // Copies the prototype's records into the new builder.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code qsm_conf.QSMGameTypeConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          QSMGameTypeConfList, Builder> implements
        QSMGameTypeConfListOrBuilder {
      // Construct using solromex.QsmConf.QSMGameTypeConfList.newBuilder()
      private Builder() {
        // Builders exist only through the factory paths.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
       */
      @java.lang.Override
      public java.util.List<QSMGameTypeConf> getListDataList() {
        // Read-only view so edits must pass through copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
       */
      @java.lang.Override
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
       */
      @java.lang.Override
      public QSMGameTypeConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, QSMGameTypeConf value) {
        // The copy-on-write step comes before the change to the working instance.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, QSMGameTypeConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
       */
      public Builder addListData(QSMGameTypeConf value) {
        copyOnWrite();
        // Appends to the working list in call order.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, QSMGameTypeConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
       */
      public Builder addListData(
          QSMGameTypeConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, QSMGameTypeConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends QSMGameTypeConf> values) {
        copyOnWrite();
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Only the working instance is cleared; built messages keep their records.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
       */
      public Builder removeListData(
          int index) {
        copyOnWrite();
        instance.removeListData(index);
        return this;
      }
    }
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      // Same dispatch as the other list messages, with QSMGameTypeConf as the element type.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new QSMGameTypeConfList();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezing the list makes built messages reject edits through their lists.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          QSMGameTypeConfList other = (QSMGameTypeConfList) arg1;
          // The merge appends other's records after this message's.
          listData_= visitor.visitList(listData_, other.listData_);
          // No presence bits exist here to combine.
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
              // Tag 0 signals the end of input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are kept; an end-group tag ends the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 = field 1, length-delimited.
                case 10: {
                  // The first record read triggers the copy away from the shared empty list.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // Each record is parsed from exactly its length-prefixed bytes.
                  listData_.add(
                      input.readMessage(QSMGameTypeConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partial message travels with the wrapped exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // I/O failures are converted to the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation, same as the other types.
          com.google.protobuf.Parser<QSMGameTypeConfList> parser = PARSER;
          if (parser == null) {
            synchronized (QSMGameTypeConfList.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<QSMGameTypeConfList>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }


    private static final QSMGameTypeConfList DEFAULT_INSTANCE;
    static {
      // Frozen empty default shared by all callers.
      DEFAULT_INSTANCE = new QSMGameTypeConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static QSMGameTypeConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<QSMGameTypeConfList> PARSER;

    public static com.google.protobuf.Parser<QSMGameTypeConfList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the game type list.
   */
  public interface QSMGameTypeConfListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    java.util.List<QSMGameTypeConf> 
        getListDataList();
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    QSMGameTypeConf getListData(int index);
    /**
     * <code>repeated .qsm_conf.QSMGameTypeConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * Protobuf type {@code qsm_conf.QSMGameTypeConf}
   */
  public static final class QSMGameTypeConf extends
      com.google.protobuf.GeneratedMessageLite<
          QSMGameTypeConf, QSMGameTypeConf.Builder> implements
      QSMGameTypeConfOrBuilder {
    /**
     * showName_ starts as "", so getShowName gives "" when the field is absent.
     */
    private QSMGameTypeConf() {
      showName_ = "";
    }
    /**
     * Presence bits: 0x1 game_type, 0x2 show_name.
     */
    private int bitField0_;
    /**
     * Field 1 is a varint: tag 8.
     */
    public static final int GAME_TYPE_FIELD_NUMBER = 1;
    private int gameType_;
    /**
     * <pre>
     * 玩法id
     * </pre>
     *
     * <code>optional int32 game_type = 1;</code>
     */
    @java.lang.Override
    public boolean hasGameType() {
      // Tells an absent game_type from one set to 0.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 玩法id
     * </pre>
     *
     * <code>optional int32 game_type = 1;</code>
     */
    @java.lang.Override
    public int getGameType() {
      return gameType_;
    }
    /**
     * <pre>
     * 玩法id
     * </pre>
     *
     * <code>optional int32 game_type = 1;</code>
     */
    private void setGameType(int value) {
      bitField0_ |= 0x00000001;
      // Setting marks the field present even for 0.
      gameType_ = value;
    }
    /**
     * <pre>
     * 玩法id
     * </pre>
     *
     * <code>optional int32 game_type = 1;</code>
     */
    private void clearGameType() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // The field then reads 0 and is not written.
      gameType_ = 0;
    }

    /**
     * Field 2 is a string: tag 18.
     */
    public static final int SHOW_NAME_FIELD_NUMBER = 2;
    private java.lang.String showName_;
    /**
     * <pre>
     * 玩法名称
     * </pre>
     *
     * <code>optional string show_name = 2;</code>
     */
    @java.lang.Override
    public boolean hasShowName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * 玩法名称
     * </pre>
     *
     * <code>optional string show_name = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getShowName() {
      // Stored String, never null.
      return showName_;
    }
    /**
     * <pre>
     * 玩法名称
     * </pre>
     *
     * <code>optional string show_name = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getShowNameBytes() {
      // Re-encoded to UTF-8 on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(showName_);
    }
    /**
     * <pre>
     * 玩法名称
     * </pre>
     *
     * <code>optional string show_name = 2;</code>
     */
    private void setShowName(
        java.lang.String value) {
      // Null refused; "" counts as present.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      showName_ = value;
    }
    /**
     * <pre>
     * 玩法名称
     * </pre>
     *
     * <code>optional string show_name = 2;</code>
     */
    private void clearShowName() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Restores the default's empty string.
      showName_ = getDefaultInstance().getShowName();
    }
    /**
     * <pre>
     * 玩法名称
     * </pre>
     *
     * <code>optional string show_name = 2;</code>
     */
    private void setShowNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      // Decoded from UTF-8 once and kept as a String.
      showName_ = value.toStringUtf8();
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Only present fields are written, in field-number order.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // game_type 5 is written as 2 bytes: tag 8 and varint 5.
        output.writeInt32(1, gameType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // A show_name "abcd" is written as tag 18, length 4 and 4 bytes: 6 bytes in all.
        output.writeString(2, getShowName());
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached total reused after the first computation.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Negative values take 11 bytes with the tag, because int32 varints are sign-extended to
        // 64 bits.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, gameType_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Tag, length varint and UTF-8 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getShowName());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static QSMGameTypeConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Missing fields keep defaults with their bits clear.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMGameTypeConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMGameTypeConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMGameTypeConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMGameTypeConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMGameTypeConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMGameTypeConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static QSMGameTypeConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMGameTypeConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMGameTypeConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(QSMGameTypeConf prototype) {
      // The builder starts with the prototype's present fields only.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code qsm_conf.QSMGameTypeConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          QSMGameTypeConf, Builder> implements
        QSMGameTypeConfOrBuilder {
      // Construct using solromex.QsmConf.QSMGameTypeConf.newBuilder()
      private Builder() {
        // No bits set at the start.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 玩法id
       * </pre>
       *
       * <code>optional int32 game_type = 1;</code>
       */
      @java.lang.Override
      public boolean hasGameType() {
        return instance.hasGameType();
      }
      /**
       * <pre>
       * 玩法id
       * </pre>
       *
       * <code>optional int32 game_type = 1;</code>
       */
      @java.lang.Override
      public int getGameType() {
        return instance.getGameType();
      }
      /**
       * <pre>
       * 玩法id
       * </pre>
       *
       * <code>optional int32 game_type = 1;</code>
       */
      public Builder setGameType(int value) {
        // copyOnWrite first, so built records keep their game_type.
        copyOnWrite();
        instance.setGameType(value);
        return this;
      }
      /**
       * <pre>
       * 玩法id
       * </pre>
       *
       * <code>optional int32 game_type = 1;</code>
       */
      public Builder clearGameType() {
        copyOnWrite();
        // hasGameType() is false afterwards.
        instance.clearGameType();
        return this;
      }

      /**
       * <pre>
       * 玩法名称
       * </pre>
       *
       * <code>optional string show_name = 2;</code>
       */
      @java.lang.Override
      public boolean hasShowName() {
        return instance.hasShowName();
      }
      /**
       * <pre>
       * 玩法名称
       * </pre>
       *
       * <code>optional string show_name = 2;</code>
       */
      @java.lang.Override
      public java.lang.String getShowName() {
        return instance.getShowName();
      }
      /**
       * <pre>
       * 玩法名称
       * </pre>
       *
       * <code>optional string show_name = 2;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getShowNameBytes() {
        return instance.getShowNameBytes();
      }
      /**
       * <pre>
       * 玩法名称
       * </pre>
       *
       * <code>optional string show_name = 2;</code>
       */
      public Builder setShowName(
          java.lang.String value) {
        copyOnWrite();
        // The null check is in the instance method, after the copy step.
        instance.setShowName(value);
        return this;
      }
      /**
       * <pre>
       * 玩法名称
       * </pre>
       *
       * <code>optional string show_name = 2;</code>
       */
      public Builder clearShowName() {
        copyOnWrite();
        instance.clearShowName();
        return this;
      }
      /**
       * <pre>
       * 玩法名称
       * </pre>
       *
       * <code>optional string show_name = 2;</code>
       */
      public Builder setShowNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // UTF-8 decoding happens in the instance method.
        instance.setShowNameBytes(value);
        return this;
      }
    }
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      // Dispatch for the two-field game type record.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new QSMGameTypeConf();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only an int and a String, both immutable: nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          QSMGameTypeConf other = (QSMGameTypeConf) arg1;
          // A field present in other overrides this one under the merge visitor; an absent field
          // is left alone.
          gameType_ = visitor.visitInt(hasGameType(), gameType_,
              other.hasGameType(), other.gameType_);
          showName_ = visitor.visitString(hasShowName(), showName_,
              other.hasShowName(), other.showName_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Presence from other is added; none is removed.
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
              // One field per loop turn, in any order.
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
                case 8: {
                  bitField0_ |= 0x00000001;
                  // The last tag 8 in the input wins.
                  gameType_ = input.readInt32();
                  break;
                }
                case 18: {
                  // String read before the bit is set.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000002;
                  showName_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partial record is attached to the wrapped exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy, lock-guarded parser creation.
          com.google.protobuf.Parser<QSMGameTypeConf> parser = PARSER;
          if (parser == null) {
            synchronized (QSMGameTypeConf.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<QSMGameTypeConf>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }


    private static final QSMGameTypeConf DEFAULT_INSTANCE;
    static {
      // Frozen default with game_type 0 and an empty name.
      DEFAULT_INSTANCE = new QSMGameTypeConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static QSMGameTypeConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<QSMGameTypeConf> PARSER;

    public static com.google.protobuf.Parser<QSMGameTypeConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only contract over game_type and show_name.
   */
  public interface QSMGameTypeConfOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 玩法id
     * </pre>
     *
     * <code>optional int32 game_type = 1;</code>
     */
    boolean hasGameType();
    /**
     * <pre>
     * 玩法id
     * </pre>
     *
     * <code>optional int32 game_type = 1;</code>
     */
    int getGameType();

    /**
     * <pre>
     * 玩法名称
     * </pre>
     *
     * <code>optional string show_name = 2;</code>
     */
    boolean hasShowName();
    /**
     * <pre>
     * 玩法名称
     * </pre>
     *
     * <code>optional string show_name = 2;</code>
     */
    java.lang.String getShowName();
    /**
     * <pre>
     * 玩法名称
     * </pre>
     *
     * <code>optional string show_name = 2;</code>
     */
    com.google.protobuf.ByteString
        getShowNameBytes();
  }
  /**
   * Protobuf type {@code qsm_conf.QSMGangupConfList}
   */
  public static final class QSMGangupConfList extends
      com.google.protobuf.GeneratedMessageLite<
          QSMGangupConfList, QSMGangupConfList.Builder> implements
      QSMGangupConfListOrBuilder {
    /**
     * Starts with the shared empty list.
     */
    private QSMGangupConfList() {
      listData_ = emptyProtobufList();
    }
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Gangup records in insertion or input order, in one of three states: shared empty, owned
     * mutable copy, or frozen.
     */
    private com.google.protobuf.Internal.ProtobufList<QSMGangupConf> listData_;
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    @java.lang.Override
    public java.util.List<QSMGangupConf> getListDataList() {
      // The internal list; frozen on built and parsed messages.
      return listData_;
    }
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    public java.util.List<? extends QSMGangupConfOrBuilder>
        getListDataOrBuilderList() {
      return listData_;
    }
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    @java.lang.Override
    public int getListDataCount() {
      // Zero when no records exist.
      return listData_.size();
    }
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    @java.lang.Override
    public QSMGangupConf getListData(int index) {
      // Out-of-range indexes throw.
      return listData_.get(index);
    }
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    public QSMGangupConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Replaces an unmodifiable list with a mutable copy before any edit; a list already modifiable
     * is left in place.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    private void setListData(
        int index, QSMGangupConf value) {
      // Null records are refused.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.set(index, value);
    }
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    private void setListData(
        int index, QSMGangupConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Built at this call; later builder edits are not seen.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    private void addListData(QSMGangupConf value) {
      // Null records are refused for appends too.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Appended records keep call order.
      listData_.add(value);
    }
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    private void addListData(
        int index, QSMGangupConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Index range 0 to size inclusive.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    private void addListData(
        QSMGangupConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Stores the built record.
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    private void addListData(
        int index, QSMGangupConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    private void addAllListData(
        java.lang.Iterable<? extends QSMGangupConf> values) {
      ensureListDataIsMutable();
      // Null elements raise NullPointerException.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    private void clearListData() {
      // Resets the reference rather than clearing in place.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    private void removeListData(
        int index) {
      ensureListDataIsMutable();
      // Later records shift down.
      listData_.remove(index);
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < listData_.size(); i++) {
        // Each gangup record goes out as a separate field-1 entry.
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached total reused.
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // A record of 300 bytes adds 1 + 2 + 300 = 303, since its length needs two varint bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static QSMGangupConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parsed into a new instance and frozen.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMGangupConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMGangupConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMGangupConfList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMGangupConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMGangupConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMGangupConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Length-prefixed read; null at end of stream.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static QSMGangupConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMGangupConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMGangupConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(QSMGangupConfList prototype) {
      // Builder starts with the prototype's records.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code qsm_conf.QSMGangupConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          QSMGangupConfList, Builder> implements
        QSMGangupConfListOrBuilder {
      // Construct using solromex.QsmConf.QSMGangupConfList.newBuilder()
      private Builder() {
        // Builders come only from the factory paths.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
       */
      @java.lang.Override
      public java.util.List<QSMGangupConf> getListDataList() {
        // Read-only view of the working list.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
       */
      @java.lang.Override
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
       */
      @java.lang.Override
      public QSMGangupConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, QSMGangupConf value) {
        // copyOnWrite before the change protects built messages.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, QSMGangupConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
       */
      public Builder addListData(QSMGangupConf value) {
        copyOnWrite();
        // Records accumulate in call order.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, QSMGangupConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
       */
      public Builder addListData(
          QSMGangupConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, QSMGangupConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
       */
      public Builder addAllListData(
          java.lang.Iterable<? extends QSMGangupConf> values) {
        copyOnWrite();
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Clears only the builder's working instance.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
       */
      public Builder removeListData(
          int index) {
        copyOnWrite();
        instance.removeListData(index);
        return this;
      }
    }
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      // Same dispatch as the other list messages, with QSMGangupConf as the element type.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new QSMGangupConfList();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list of gangup records.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          QSMGangupConfList other = (QSMGangupConfList) arg1;
          // Merging appends other's records.
          listData_= visitor.visitList(listData_, other.listData_);
          // No presence bits to combine.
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
                // Tag 10 = field 1, length-delimited.
                case 10: {
                  // The first record read copies away from the shared empty list.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // Each record is parsed from its length-prefixed bytes with the gangup record's
                  // parser.
                  listData_.add(
                      input.readMessage(QSMGangupConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Partial message attached to the wrapped exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // I/O errors converted to the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy, lock-guarded parser creation.
          com.google.protobuf.Parser<QSMGangupConfList> parser = PARSER;
          if (parser == null) {
            synchronized (QSMGangupConfList.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<QSMGangupConfList>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }


    private static final QSMGangupConfList DEFAULT_INSTANCE;
    static {
      // Frozen empty default.
      DEFAULT_INSTANCE = new QSMGangupConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static QSMGangupConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<QSMGangupConfList> PARSER;

    public static com.google.protobuf.Parser<QSMGangupConfList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the gangup list.
   */
  public interface QSMGangupConfListOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    java.util.List<QSMGangupConf> 
        getListDataList();
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    QSMGangupConf getListData(int index);
    /**
     * <code>repeated .qsm_conf.QSMGangupConf list_data = 1;</code>
     */
    int getListDataCount();
  }
  /**
   * Protobuf type {@code qsm_conf.QSMGangupConf}
   */
  public static final class QSMGangupConf extends
      com.google.protobuf.GeneratedMessageLite<
          QSMGangupConf, QSMGangupConf.Builder> implements
      QSMGangupConfOrBuilder {
    /**
     * modeType_ starts at 1, the number of RES_QSM_GANGUP_MODE_TYPE_LADDER, so an absent mode
     * reads as LADDER rather than as a number with no constant; the seven strings start as "".
     */
    private QSMGangupConf() {
      modeType_ = 1;
      typeName_ = "";
      playName_ = "";
      shareImg_ = "";
      shareText_ = "";
      homeGameBg_ = "";
      homeGameBottom_ = "";
      roomTransparentBg_ = "";
    }
    /**
     * Presence bits for the sixteen fields: field n uses bit 1 << (n - 1), from 0x1 for id up to
     * 0x8000 for room_transparent_bg; all of them fit in this one int.
     */
    private int bitField0_;
    /**
     * Field 1 is a varint: tag 8.
     */
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    /**
     * <code>optional int32 id = 1;</code>
     */
    @java.lang.Override
    public boolean hasId() {
      // Tells an absent id from one set to 0.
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
      bitField0_ |= 0x00000001;
      // Setting marks id present even when the value is 0.
      id_ = value;
    }
    /**
     * <code>optional int32 id = 1;</code>
     */
    private void clearId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // The field then reads 0 and is not written.
      id_ = 0;
    }

    /**
     * Field 2 is an enum, sent as a varint: tag (2 << 3) | 0 = 16.
     */
    public static final int MODE_TYPE_FIELD_NUMBER = 2;
    /**
     * Holds the enum's number, not the constant, so a value can be kept and written back without a
     * lookup.
     */
    private int modeType_;
    /**
     * <pre>
     * 模式类型
     * </pre>
     *
     * <code>optional .qsm_conf.QSMGangupModeType mode_type = 2 [default = RES_QSM_GANGUP_MODE_TYPE_LADDER];</code>
     */
    @java.lang.Override
    public boolean hasModeType() {
      // getModeType returns LADDER both when the field is absent and when it is set to LADDER;
      // only this bit tells those apart.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * 模式类型
     * </pre>
     *
     * <code>optional .qsm_conf.QSMGangupModeType mode_type = 2 [default = RES_QSM_GANGUP_MODE_TYPE_LADDER];</code>
     */
    @java.lang.Override
    public QSMGangupModeType getModeType() {
      // Maps the stored number back to a constant: 2 gives RES_QSM_GANGUP_MODE_TYPE_CLASSIC, and 1
      // gives LADDER.
      QSMGangupModeType result = QSMGangupModeType.forNumber(modeType_);
      // A number with no constant falls back to LADDER, the declared default, so callers never
      // receive null from this getter.
      return result == null ? QSMGangupModeType.RES_QSM_GANGUP_MODE_TYPE_LADDER : result;
    }
    /**
     * <pre>
     * 模式类型
     * </pre>
     *
     * <code>optional .qsm_conf.QSMGangupModeType mode_type = 2 [default = RES_QSM_GANGUP_MODE_TYPE_LADDER];</code>
     */
    private void setModeType(QSMGangupModeType value) {
      // Null is refused; only declared constants can be stored through this path.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      // Stores the constant's number, for example 2 for CLASSIC.
      modeType_ = value.getNumber();
    }
    /**
     * <pre>
     * 模式类型
     * </pre>
     *
     * <code>optional .qsm_conf.QSMGangupModeType mode_type = 2 [default = RES_QSM_GANGUP_MODE_TYPE_LADDER];</code>
     */
    private void clearModeType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Resets to 1 rather than 0, so the stored number matches the LADDER default that
      // getModeType reports for an absent field.
      modeType_ = 1;
    }

    /**
     * Field 3 is a string: tag 26.
     */
    public static final int TYPE_NAME_FIELD_NUMBER = 3;
    private java.lang.String typeName_;
    /**
     * <code>optional string type_name = 3;</code>
     */
    @java.lang.Override
    public boolean hasTypeName() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string type_name = 3;</code>
     */
    @java.lang.Override
    public java.lang.String getTypeName() {
      // Stored String, never null.
      return typeName_;
    }
    /**
     * <code>optional string type_name = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTypeNameBytes() {
      // Re-encoded to UTF-8 on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(typeName_);
    }
    /**
     * <code>optional string type_name = 3;</code>
     */
    private void setTypeName(
        java.lang.String value) {
      // Null refused; "" counts as present.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      typeName_ = value;
    }
    /**
     * <code>optional string type_name = 3;</code>
     */
    private void clearTypeName() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Restores the default's empty string.
      typeName_ = getDefaultInstance().getTypeName();
    }
    /**
     * <code>optional string type_name = 3;</code>
     */
    private void setTypeNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      // Stored as a decoded String.
      typeName_ = value.toStringUtf8();
    }

    /**
     * Field 4 is a string: tag 34.
     */
    public static final int PLAY_NAME_FIELD_NUMBER = 4;
    private java.lang.String playName_;
    /**
     * <code>optional string play_name = 4;</code>
     */
    @java.lang.Override
    public boolean hasPlayName() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string play_name = 4;</code>
     */
    @java.lang.Override
    public java.lang.String getPlayName() {
      // Never null; "" when absent.
      return playName_;
    }
    /**
     * <code>optional string play_name = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getPlayNameBytes() {
      // New UTF-8 bytes on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(playName_);
    }
    /**
     * <code>optional string play_name = 4;</code>
     */
    private void setPlayName(
        java.lang.String value) {
      // Null refused.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      playName_ = value;
    }
    /**
     * <code>optional string play_name = 4;</code>
     */
    private void clearPlayName() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Back to the empty default with the bit cleared.
      playName_ = getDefaultInstance().getPlayName();
    }
    /**
     * <code>optional string play_name = 4;</code>
     */
    private void setPlayNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      // Decoded from UTF-8 and kept as a String.
      playName_ = value.toStringUtf8();
    }

    /**
     * Field 5 is a plain int32, tag 40; the code gives no meaning to particular values.
     */
    public static final int IS_ON_FIELD_NUMBER = 5;
    private int isOn_;
    /**
     * <pre>
     * 是否开放
     * </pre>
     *
     * <code>optional int32 is_on = 5;</code>
     */
    @java.lang.Override
    public boolean hasIsOn() {
      // Distinguishes an absent is_on from is_on set to 0.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     * 是否开放
     * </pre>
     *
     * <code>optional int32 is_on = 5;</code>
     */
    @java.lang.Override
    public int getIsOn() {
      return isOn_;
    }
    /**
     * <pre>
     * 是否开放
     * </pre>
     *
     * <code>optional int32 is_on = 5;</code>
     */
    private void setIsOn(int value) {
      bitField0_ |= 0x00000010;
      // Any int is accepted.
      isOn_ = value;
    }
    /**
     * <pre>
     * 是否开放
     * </pre>
     *
     * <code>optional int32 is_on = 5;</code>
     */
    private void clearIsOn() {
      bitField0_ = (bitField0_ & ~0x00000010);
      // Reads 0 afterwards and is not written.
      isOn_ = 0;
    }

    /**
     * Field 6, int32, tag 48.
     */
    public static final int ORDER_FIELD_NUMBER = 6;
    private int order_;
    /**
     * <pre>
     * 显示顺序
     * </pre>
     *
     * <code>optional int32 order = 6;</code>
     */
    @java.lang.Override
    public boolean hasOrder() {
      // Presence bit 0x20.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <pre>
     * 显示顺序
     * </pre>
     *
     * <code>optional int32 order = 6;</code>
     */
    @java.lang.Override
    public int getOrder() {
      return order_;
    }
    /**
     * <pre>
     * 显示顺序
     * </pre>
     *
     * <code>optional int32 order = 6;</code>
     */
    private void setOrder(int value) {
      bitField0_ |= 0x00000020;
      // Stored as given; nothing here sorts records by it.
      order_ = value;
    }
    /**
     * <pre>
     * 显示顺序
     * </pre>
     *
     * <code>optional int32 order = 6;</code>
     */
    private void clearOrder() {
      bitField0_ = (bitField0_ & ~0x00000020);
      // Reads 0 afterwards.
      order_ = 0;
    }

    /**
     * Field 7, int32, tag 56; a separate plain int, independent of the mode_type enum in field 2.
     */
    public static final int GAME_MODE_TYPE_FIELD_NUMBER = 7;
    private int gameModeType_;
    /**
     * <pre>
     * 对应的游戏的模式
     * </pre>
     *
     * <code>optional int32 game_mode_type = 7;</code>
     */
    @java.lang.Override
    public boolean hasGameModeType() {
      // Presence bit 0x40.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <pre>
     * 对应的游戏的模式
     * </pre>
     *
     * <code>optional int32 game_mode_type = 7;</code>
     */
    @java.lang.Override
    public int getGameModeType() {
      return gameModeType_;
    }
    /**
     * <pre>
     * 对应的游戏的模式
     * </pre>
     *
     * <code>optional int32 game_mode_type = 7;</code>
     */
    private void setGameModeType(int value) {
      bitField0_ |= 0x00000040;
      // Any int is accepted; it is not checked against QSMGangupModeType.
      gameModeType_ = value;
    }
    /**
     * <pre>
     * 对应的游戏的模式
     * </pre>
     *
     * <code>optional int32 game_mode_type = 7;</code>
     */
    private void clearGameModeType() {
      bitField0_ = (bitField0_ & ~0x00000040);
      // Reads 0 afterwards.
      gameModeType_ = 0;
    }

    /**
     * Field 8, int32, tag 64.
     */
    public static final int ROOM_TYPE_FIELD_NUMBER = 8;
    private int roomType_;
    /**
     * <pre>
     * 对应的游戏的房间模式
     * </pre>
     *
     * <code>optional int32 room_type = 8;</code>
     */
    @java.lang.Override
    public boolean hasRoomType() {
      // Presence bit 0x80.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <pre>
     * 对应的游戏的房间模式
     * </pre>
     *
     * <code>optional int32 room_type = 8;</code>
     */
    @java.lang.Override
    public int getRoomType() {
      return roomType_;
    }
    /**
     * <pre>
     * 对应的游戏的房间模式
     * </pre>
     *
     * <code>optional int32 room_type = 8;</code>
     */
    private void setRoomType(int value) {
      bitField0_ |= 0x00000080;
      // Any int is accepted.
      roomType_ = value;
    }
    /**
     * <pre>
     * 对应的游戏的房间模式
     * </pre>
     *
     * <code>optional int32 room_type = 8;</code>
     */
    private void clearRoomType() {
      bitField0_ = (bitField0_ & ~0x00000080);
      // Reads 0 afterwards.
      roomType_ = 0;
    }

    /**
     * Field 9, int32, tag 72.
     */
    public static final int MIN_LEVEL_FIELD_NUMBER = 9;
    private int minLevel_;
    /**
     * <pre>
     * 创建房间最小等级要求
     * </pre>
     *
     * <code>optional int32 min_level = 9;</code>
     */
    @java.lang.Override
    public boolean hasMinLevel() {
      // Presence bit 0x100.
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <pre>
     * 创建房间最小等级要求
     * </pre>
     *
     * <code>optional int32 min_level = 9;</code>
     */
    @java.lang.Override
    public int getMinLevel() {
      return minLevel_;
    }
    /**
     * <pre>
     * 创建房间最小等级要求
     * </pre>
     *
     * <code>optional int32 min_level = 9;</code>
     */
    private void setMinLevel(int value) {
      bitField0_ |= 0x00000100;
      // Any int is accepted.
      minLevel_ = value;
    }
    /**
     * <pre>
     * 创建房间最小等级要求
     * </pre>
     *
     * <code>optional int32 min_level = 9;</code>
     */
    private void clearMinLevel() {
      bitField0_ = (bitField0_ & ~0x00000100);
      // Reads 0 afterwards.
      minLevel_ = 0;
    }

    /**
     * Field 10, int32, tag 80.
     */
    public static final int MIN_PLAYER_NUM_FIELD_NUMBER = 10;
    private int minPlayerNum_;
    /**
     * <pre>
     * 每局游戏中这个玩法最小人数
     * </pre>
     *
     * <code>optional int32 min_player_num = 10;</code>
     */
    @java.lang.Override
    public boolean hasMinPlayerNum() {
      // Presence bit 0x200.
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <pre>
     * 每局游戏中这个玩法最小人数
     * </pre>
     *
     * <code>optional int32 min_player_num = 10;</code>
     */
    @java.lang.Override
    public int getMinPlayerNum() {
      return minPlayerNum_;
    }
    /**
     * <pre>
     * 每局游戏中这个玩法最小人数
     * </pre>
     *
     * <code>optional int32 min_player_num = 10;</code>
     */
    private void setMinPlayerNum(int value) {
      bitField0_ |= 0x00000200;
      // Stored as given; this type does not compare it with max_player_num.
      minPlayerNum_ = value;
    }
    /**
     * <pre>
     * 每局游戏中这个玩法最小人数
     * </pre>
     *
     * <code>optional int32 min_player_num = 10;</code>
     */
    private void clearMinPlayerNum() {
      bitField0_ = (bitField0_ & ~0x00000200);
      // Reads 0 afterwards.
      minPlayerNum_ = 0;
    }

    /**
     * Field 11, int32, tag 88.
     */
    public static final int MAX_PLAYER_NUM_FIELD_NUMBER = 11;
    private int maxPlayerNum_;
    /**
     * <pre>
     * 每局游戏中这个玩法最大人数
     * </pre>
     *
     * <code>optional int32 max_player_num = 11;</code>
     */
    @java.lang.Override
    public boolean hasMaxPlayerNum() {
      // Presence bit 0x400.
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <pre>
     * 每局游戏中这个玩法最大人数
     * </pre>
     *
     * <code>optional int32 max_player_num = 11;</code>
     */
    @java.lang.Override
    public int getMaxPlayerNum() {
      return maxPlayerNum_;
    }
    /**
     * <pre>
     * 每局游戏中这个玩法最大人数
     * </pre>
     *
     * <code>optional int32 max_player_num = 11;</code>
     */
    private void setMaxPlayerNum(int value) {
      bitField0_ |= 0x00000400;
      // Stored as given.
      maxPlayerNum_ = value;
    }
    /**
     * <pre>
     * 每局游戏中这个玩法最大人数
     * </pre>
     *
     * <code>optional int32 max_player_num = 11;</code>
     */
    private void clearMaxPlayerNum() {
      bitField0_ = (bitField0_ & ~0x00000400);
      // Reads 0 afterwards.
      maxPlayerNum_ = 0;
    }

    /**
     * Field 12, string: tag (12 << 3) | 2 = 98.
     */
    public static final int SHARE_IMG_FIELD_NUMBER = 12;
    private java.lang.String shareImg_;
    /**
     * <pre>
     * 分享图片
     * </pre>
     *
     * <code>optional string share_img = 12;</code>
     */
    @java.lang.Override
    public boolean hasShareImg() {
      // Presence bit 0x800.
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <pre>
     * 分享图片
     * </pre>
     *
     * <code>optional string share_img = 12;</code>
     */
    @java.lang.Override
    public java.lang.String getShareImg() {
      // Never null.
      return shareImg_;
    }
    /**
     * <pre>
     * 分享图片
     * </pre>
     *
     * <code>optional string share_img = 12;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getShareImgBytes() {
      // New UTF-8 bytes on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(shareImg_);
    }
    /**
     * <pre>
     * 分享图片
     * </pre>
     *
     * <code>optional string share_img = 12;</code>
     */
    private void setShareImg(
        java.lang.String value) {
      // Null refused; "" counts as present.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
      shareImg_ = value;
    }
    /**
     * <pre>
     * 分享图片
     * </pre>
     *
     * <code>optional string share_img = 12;</code>
     */
    private void clearShareImg() {
      bitField0_ = (bitField0_ & ~0x00000800);
      // Back to the empty default.
      shareImg_ = getDefaultInstance().getShareImg();
    }
    /**
     * <pre>
     * 分享图片
     * </pre>
     *
     * <code>optional string share_img = 12;</code>
     */
    private void setShareImgBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
      // Stored as a decoded String.
      shareImg_ = value.toStringUtf8();
    }

    /**
     * Field 13, string: tag 106.
     */
    public static final int SHARE_TEXT_FIELD_NUMBER = 13;
    private java.lang.String shareText_;
    /**
     * <pre>
     * 分享文案
     * </pre>
     *
     * <code>optional string share_text = 13;</code>
     */
    @java.lang.Override
    public boolean hasShareText() {
      // Presence bit 0x1000.
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <pre>
     * 分享文案
     * </pre>
     *
     * <code>optional string share_text = 13;</code>
     */
    @java.lang.Override
    public java.lang.String getShareText() {
      // Never null.
      return shareText_;
    }
    /**
     * <pre>
     * 分享文案
     * </pre>
     *
     * <code>optional string share_text = 13;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getShareTextBytes() {
      // New UTF-8 bytes on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(shareText_);
    }
    /**
     * <pre>
     * 分享文案
     * </pre>
     *
     * <code>optional string share_text = 13;</code>
     */
    private void setShareText(
        java.lang.String value) {
      // Null refused.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
      shareText_ = value;
    }
    /**
     * <pre>
     * 分享文案
     * </pre>
     *
     * <code>optional string share_text = 13;</code>
     */
    private void clearShareText() {
      bitField0_ = (bitField0_ & ~0x00001000);
      // Back to the empty default.
      shareText_ = getDefaultInstance().getShareText();
    }
    /**
     * <pre>
     * 分享文案
     * </pre>
     *
     * <code>optional string share_text = 13;</code>
     */
    private void setShareTextBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
      // Stored as a decoded String.
      shareText_ = value.toStringUtf8();
    }

    /**
     * Field 14, string: tag 114.
     */
    public static final int HOME_GAME_BG_FIELD_NUMBER = 14;
    private java.lang.String homeGameBg_;
    /**
     * <pre>
     * 首页游戏背景
     * </pre>
     *
     * <code>optional string home_game_bg = 14;</code>
     */
    @java.lang.Override
    public boolean hasHomeGameBg() {
      // Presence bit 0x2000.
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    /**
     * <pre>
     * 首页游戏背景
     * </pre>
     *
     * <code>optional string home_game_bg = 14;</code>
     */
    @java.lang.Override
    public java.lang.String getHomeGameBg() {
      // Never null.
      return homeGameBg_;
    }
    /**
     * <pre>
     * 首页游戏背景
     * </pre>
     *
     * <code>optional string home_game_bg = 14;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getHomeGameBgBytes() {
      // New UTF-8 bytes on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(homeGameBg_);
    }
    /**
     * <pre>
     * 首页游戏背景
     * </pre>
     *
     * <code>optional string home_game_bg = 14;</code>
     */
    private void setHomeGameBg(
        java.lang.String value) {
      // Null refused.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
      homeGameBg_ = value;
    }
    /**
     * <pre>
     * 首页游戏背景
     * </pre>
     *
     * <code>optional string home_game_bg = 14;</code>
     */
    private void clearHomeGameBg() {
      bitField0_ = (bitField0_ & ~0x00002000);
      // Back to the empty default.
      homeGameBg_ = getDefaultInstance().getHomeGameBg();
    }
    /**
     * <pre>
     * 首页游戏背景
     * </pre>
     *
     * <code>optional string home_game_bg = 14;</code>
     */
    private void setHomeGameBgBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
      // Stored as a decoded String.
      homeGameBg_ = value.toStringUtf8();
    }

    /**
     * Field 15, string: tag 122, the last tag that fits in a single byte.
     */
    public static final int HOME_GAME_BOTTOM_FIELD_NUMBER = 15;
    private java.lang.String homeGameBottom_;
    /**
     * <code>optional string home_game_bottom = 15;</code>
     */
    @java.lang.Override
    public boolean hasHomeGameBottom() {
      // Presence bit 0x4000.
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    /**
     * <code>optional string home_game_bottom = 15;</code>
     */
    @java.lang.Override
    public java.lang.String getHomeGameBottom() {
      // Never null.
      return homeGameBottom_;
    }
    /**
     * <code>optional string home_game_bottom = 15;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getHomeGameBottomBytes() {
      // New UTF-8 bytes on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(homeGameBottom_);
    }
    /**
     * <code>optional string home_game_bottom = 15;</code>
     */
    private void setHomeGameBottom(
        java.lang.String value) {
      // Null refused.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00004000;
      homeGameBottom_ = value;
    }
    /**
     * <code>optional string home_game_bottom = 15;</code>
     */
    private void clearHomeGameBottom() {
      bitField0_ = (bitField0_ & ~0x00004000);
      // Back to the empty default.
      homeGameBottom_ = getDefaultInstance().getHomeGameBottom();
    }
    /**
     * <code>optional string home_game_bottom = 15;</code>
     */
    private void setHomeGameBottomBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00004000;
      // Stored as a decoded String.
      homeGameBottom_ = value.toStringUtf8();
    }

    /**
     * Field 16, string: tag (16 << 3) | 2 = 130, which is above 127 and so needs two varint bytes.
     */
    public static final int ROOM_TRANSPARENT_BG_FIELD_NUMBER = 16;
    private java.lang.String roomTransparentBg_;
    /**
     * <pre>
     * 房间内半透明背景
     * </pre>
     *
     * <code>optional string room_transparent_bg = 16;</code>
     */
    @java.lang.Override
    public boolean hasRoomTransparentBg() {
      // Presence bit 0x8000, the highest used in bitField0_.
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    /**
     * <pre>
     * 房间内半透明背景
     * </pre>
     *
     * <code>optional string room_transparent_bg = 16;</code>
     */
    @java.lang.Override
    public java.lang.String getRoomTransparentBg() {
      // Never null.
      return roomTransparentBg_;
    }
    /**
     * <pre>
     * 房间内半透明背景
     * </pre>
     *
     * <code>optional string room_transparent_bg = 16;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getRoomTransparentBgBytes() {
      // New UTF-8 bytes on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(roomTransparentBg_);
    }
    /**
     * <pre>
     * 房间内半透明背景
     * </pre>
     *
     * <code>optional string room_transparent_bg = 16;</code>
     */
    private void setRoomTransparentBg(
        java.lang.String value) {
      // Null refused.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
      roomTransparentBg_ = value;
    }
    /**
     * <pre>
     * 房间内半透明背景
     * </pre>
     *
     * <code>optional string room_transparent_bg = 16;</code>
     */
    private void clearRoomTransparentBg() {
      bitField0_ = (bitField0_ & ~0x00008000);
      // Back to the empty default.
      roomTransparentBg_ = getDefaultInstance().getRoomTransparentBg();
    }
    /**
     * <pre>
     * 房间内半透明背景
     * </pre>
     *
     * <code>optional string room_transparent_bg = 16;</code>
     */
    private void setRoomTransparentBgBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
      // Stored as a decoded String.
      roomTransparentBg_ = value.toStringUtf8();
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Sixteen independent checks, one per field, in field-number order; only fields with their
      // bit on are written.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // The enum goes out as its number; the bit is set only by setModeType, by a merge or by a
        // parsed known number, so the number written is one of the declared constants.
        output.writeEnum(2, modeType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Tag 26, then the UTF-8 length and bytes.
        output.writeString(3, getTypeName());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getPlayName());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // The int32 fields from here to field 11 are each written as their tag byte followed by a
        // sign-extended varint.
        output.writeInt32(5, isOn_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, order_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt32(7, gameModeType_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt32(8, roomType_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt32(9, minLevel_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeInt32(10, minPlayerNum_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeInt32(11, maxPlayerNum_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        // From field 12 on, the remaining fields are strings: tag, UTF-8 length, bytes.
        output.writeString(12, getShareImg());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeString(13, getShareText());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeString(14, getHomeGameBg());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeString(15, getHomeGameBottom());
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        // Tag 130 takes two bytes, so this field costs one byte more than the others for the same
        // string.
        output.writeString(16, getRoomTransparentBg());
      }
      // Unknown fields, including enum numbers kept aside by the parse loop, are written last.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Cached total reused after the first computation.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // id 1 costs 2 bytes; id -1 costs 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // An enum of 1 or 2 costs 2 bytes: tag 16 and one varint byte.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, modeType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getTypeName());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getPlayName());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // is_on 1 costs 2 bytes when present; when absent it costs nothing.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, isOn_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, order_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(7, gameModeType_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(8, roomType_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, minLevel_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(10, minPlayerNum_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(11, maxPlayerNum_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(12, getShareImg());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(13, getShareText());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(14, getHomeGameBg());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(15, getHomeGameBottom());
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        // computeStringSize accounts for the two-byte tag: room_transparent_bg "ab" costs 2 + 1 +
        // 2 = 5 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(16, getRoomTransparentBg());
      }
      // Unknown fields included so the total equals writeTo's output length.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static QSMGangupConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Fields missing from the input keep their defaults: mode LADDER, strings empty, ints 0.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMGangupConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMGangupConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static QSMGangupConf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QSMGangupConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMGangupConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMGangupConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static QSMGangupConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QSMGangupConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static QSMGangupConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(QSMGangupConf prototype) {
      // The builder starts with the prototype's present fields and their bits.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code qsm_conf.QSMGangupConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          QSMGangupConf, Builder> implements
        QSMGangupConfOrBuilder {
      // Construct using solromex.QsmConf.QSMGangupConf.newBuilder()
      private Builder() {
        // No bits set; mode starts at 1.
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
        // copyOnWrite protects built records.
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
       * 模式类型
       * </pre>
       *
       * <code>optional .qsm_conf.QSMGangupModeType mode_type = 2 [default = RES_QSM_GANGUP_MODE_TYPE_LADDER];</code>
       */
      @java.lang.Override
      public boolean hasModeType() {
        return instance.hasModeType();
      }
      /**
       * <pre>
       * 模式类型
       * </pre>
       *
       * <code>optional .qsm_conf.QSMGangupModeType mode_type = 2 [default = RES_QSM_GANGUP_MODE_TYPE_LADDER];</code>
       */
      @java.lang.Override
      public QSMGangupModeType getModeType() {
        // Gives the same LADDER fallback as the instance getter.
        return instance.getModeType();
      }
      /**
       * <pre>
       * 模式类型
       * </pre>
       *
       * <code>optional .qsm_conf.QSMGangupModeType mode_type = 2 [default = RES_QSM_GANGUP_MODE_TYPE_LADDER];</code>
       */
      public Builder setModeType(QSMGangupModeType value) {
        copyOnWrite();
        // The null check happens in the instance method, after copyOnWrite.
        instance.setModeType(value);
        return this;
      }
      /**
       * <pre>
       * 模式类型
       * </pre>
       *
       * <code>optional .qsm_conf.QSMGangupModeType mode_type = 2 [default = RES_QSM_GANGUP_MODE_TYPE_LADDER];</code>
       */
      public Builder clearModeType() {
        copyOnWrite();
        // Resets to 1 and clears the bit.
        instance.clearModeType();
        return this;
      }

      /**
       * <code>optional string type_name = 3;</code>
       */
      @java.lang.Override
      public boolean hasTypeName() {
        return instance.hasTypeName();
      }
      /**
       * <code>optional string type_name = 3;</code>
       */
      @java.lang.Override
      public java.lang.String getTypeName() {
        return instance.getTypeName();
      }
      /**
       * <code>optional string type_name = 3;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTypeNameBytes() {
        return instance.getTypeNameBytes();
      }
      /**
       * <code>optional string type_name = 3;</code>
       */
      public Builder setTypeName(
          java.lang.String value) {
        copyOnWrite();
        // Null refused in the instance method.
        instance.setTypeName(value);
        return this;
      }
      /**
       * <code>optional string type_name = 3;</code>
       */
      public Builder clearTypeName() {
        copyOnWrite();
        instance.clearTypeName();
        return this;
      }
      /**
       * <code>optional string type_name = 3;</code>
       */
      public Builder setTypeNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTypeNameBytes(value);
        return this;
      }

      /**
       * <code>optional string play_name = 4;</code>
       */
      @java.lang.Override
      public boolean hasPlayName() {
        return instance.hasPlayName();
      }
      /**
       * <code>optional string play_name = 4;</code>
       */
      @java.lang.Override
      public java.lang.String getPlayName() {
        return instance.getPlayName();
      }
      /**
       * <code>optional string play_name = 4;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getPlayNameBytes() {
        return instance.getPlayNameBytes();
      }
      /**
       * <code>optional string play_name = 4;</code>
       */
      public Builder setPlayName(
          java.lang.String value) {
        copyOnWrite();
        // Null refused in the instance method.
        instance.setPlayName(value);
        return this;
      }
      /**
       * <code>optional string play_name = 4;</code>
       */
      public Builder clearPlayName() {
        copyOnWrite();
        instance.clearPlayName();
        return this;
      }
      /**
       * <code>optional string play_name = 4;</code>
       */
      public Builder setPlayNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setPlayNameBytes(value);
        return this;
      }

      /**
       * <pre>
       * 是否开放
       * </pre>
       *
       * <code>optional int32 is_on = 5;</code>
       */
      @java.lang.Override
      public boolean hasIsOn() {
        return instance.hasIsOn();
      }
      /**
       * <pre>
       * 是否开放
       * </pre>
       *
       * <code>optional int32 is_on = 5;</code>
       */
      @java.lang.Override
      public int getIsOn() {
        return instance.getIsOn();
      }
      /**
       * <pre>
       * 是否开放
       * </pre>
       *
       * <code>optional int32 is_on = 5;</code>
       */
      public Builder setIsOn(int value) {
        copyOnWrite();
        // Stored as given.
        instance.setIsOn(value);
        return this;
      }
      /**
       * <pre>
       * 是否开放
       * </pre>
       *
       * <code>optional int32 is_on = 5;</code>
       */
      public Builder clearIsOn() {
        copyOnWrite();
        instance.clearIsOn();
        return this;
      }

      /**
       * <pre>
       * 显示顺序
       * </pre>
       *
       * <code>optional int32 order = 6;</code>
       */
      @java.lang.Override
      public boolean hasOrder() {
        return instance.hasOrder();
      }
      /**
       * <pre>
       * 显示顺序
       * </pre>
       *
       * <code>optional int32 order = 6;</code>
       */
      @java.lang.Override
      public int getOrder() {
        return instance.getOrder();
      }
      /**
       * <pre>
       * 显示顺序
       * </pre>
       *
       * <code>optional int32 order = 6;</code>
       */
      public Builder setOrder(int value) {
        copyOnWrite();
        // Stored as given.
        instance.setOrder(value);
        return this;
      }
      /**
       * <pre>
       * 显示顺序
       * </pre>
       *
       * <code>optional int32 order = 6;</code>
       */
      public Builder clearOrder() {
        copyOnWrite();
        instance.clearOrder();
        return this;
      }

      /**
       * <pre>
       * 对应的游戏的模式
       * </pre>
       *
       * <code>optional int32 game_mode_type = 7;</code>
       */
      @java.lang.Override
      public boolean hasGameModeType() {
        return instance.hasGameModeType();
      }
      /**
       * <pre>
       * 对应的游戏的模式
       * </pre>
       *
       * <code>optional int32 game_mode_type = 7;</code>
       */
      @java.lang.Override
      public int getGameModeType() {
        return instance.getGameModeType();
      }
      /**
       * <pre>
       * 对应的游戏的模式
       * </pre>
       *
       * <code>optional int32 game_mode_type = 7;</code>
       */
      public Builder setGameModeType(int value) {
        copyOnWrite();
        // Stored as given, without checking it against the enum.
        instance.setGameModeType(value);
        return this;
      }
      /**
       * <pre>
       * 对应的游戏的模式
       * </pre>
       *
       * <code>optional int32 game_mode_type = 7;</code>
       */
      public Builder clearGameModeType() {
        copyOnWrite();
        instance.clearGameModeType();
        return this;
      }

      /**
       * <pre>
       * 对应的游戏的房间模式
       * </pre>
       *
       * <code>optional int32 room_type = 8;</code>
       */
      @java.lang.Override
      public boolean hasRoomType() {
        return instance.hasRoomType();
      }
      /**
       * <pre>
       * 对应的游戏的房间模式
       * </pre>
       *
       * <code>optional int32 room_type = 8;</code>
       */
      @java.lang.Override
      public int getRoomType() {
        return instance.getRoomType();
      }
      /**
       * <pre>
       * 对应的游戏的房间模式
       * </pre>
       *
       * <code>optional int32 room_type = 8;</code>
       */
      public Builder setRoomType(int value) {
        copyOnWrite();
        // Stored as given.
        instance.setRoomType(value);
        return this;
      }
      /**
       * <pre>
       * 对应的游戏的房间模式
       * </pre>
       *
       * <code>optional int32 room_type = 8;</code>
       */
      public Builder clearRoomType() {
        copyOnWrite();
        instance.clearRoomType();
        return this;
      }

      /**
       * <pre>
       * 创建房间最小等级要求
       * </pre>
       *
       * <code>optional int32 min_level = 9;</code>
       */
      @java.lang.Override
      public boolean hasMinLevel() {
        return instance.hasMinLevel();
      }
      /**
       * <pre>
       * 创建房间最小等级要求
       * </pre>
       *
       * <code>optional int32 min_level = 9;</code>
       */
      @java.lang.Override
      public int getMinLevel() {
        return instance.getMinLevel();
      }
      /**
       * <pre>
       * 创建房间最小等级要求
       * </pre>
       *
       * <code>optional int32 min_level = 9;</code>
       */
      public Builder setMinLevel(int value) {
        copyOnWrite();
        // Stored as given.
        instance.setMinLevel(value);
        return this;
      }
      /**
       * <pre>
       * 创建房间最小等级要求
       * </pre>
       *
       * <code>optional int32 min_level = 9;</code>
       */
      public Builder clearMinLevel() {
        copyOnWrite();
        instance.clearMinLevel();
        return this;
      }

      /**
       * <pre>
       * 每局游戏中这个玩法最小人数
       * </pre>
       *
       * <code>optional int32 min_player_num = 10;</code>
       */
      @java.lang.Override
      public boolean hasMinPlayerNum() {
        return instance.hasMinPlayerNum();
      }
      /**
       * <pre>
       * 每局游戏中这个玩法最小人数
       * </pre>
       *
       * <code>optional int32 min_player_num = 10;</code>
       */
      @java.lang.Override
      public int getMinPlayerNum() {
        return instance.getMinPlayerNum();
      }
      /**
       * <pre>
       * 每局游戏中这个玩法最小人数
       * </pre>
       *
       * <code>optional int32 min_player_num = 10;</code>
       */
      public Builder setMinPlayerNum(int value) {
        copyOnWrite();
        // Stored as given.
        instance.setMinPlayerNum(value);
        return this;
      }
      /**
       * <pre>
       * 每局游戏中这个玩法最小人数
       * </pre>
       *
       * <code>optional int32 min_player_num = 10;</code>
       */
      public Builder clearMinPlayerNum() {
        copyOnWrite();
        instance.clearMinPlayerNum();
        return this;
      }

      /**
       * <pre>
       * 每局游戏中这个玩法最大人数
       * </pre>
       *
       * <code>optional int32 max_player_num = 11;</code>
       */
      @java.lang.Override
      public boolean hasMaxPlayerNum() {
        return instance.hasMaxPlayerNum();
      }
      /**
       * <pre>
       * 每局游戏中这个玩法最大人数
       * </pre>
       *
       * <code>optional int32 max_player_num = 11;</code>
       */
      @java.lang.Override
      public int getMaxPlayerNum() {
        return instance.getMaxPlayerNum();
      }
      /**
       * <pre>
       * 每局游戏中这个玩法最大人数
       * </pre>
       *
       * <code>optional int32 max_player_num = 11;</code>
       */
      public Builder setMaxPlayerNum(int value) {
        copyOnWrite();
        // Stored as given.
        instance.setMaxPlayerNum(value);
        return this;
      }
      /**
       * <pre>
       * 每局游戏中这个玩法最大人数
       * </pre>
       *
       * <code>optional int32 max_player_num = 11;</code>
       */
      public Builder clearMaxPlayerNum() {
        copyOnWrite();
        instance.clearMaxPlayerNum();
        return this;
      }

      /**
       * <pre>
       * 分享图片
       * </pre>
       *
       * <code>optional string share_img = 12;</code>
       */
      @java.lang.Override
      public boolean hasShareImg() {
        return instance.hasShareImg();
      }
      /**
       * <pre>
       * 分享图片
       * </pre>
       *
       * <code>optional string share_img = 12;</code>
       */
      @java.lang.Override
      public java.lang.String getShareImg() {
        return instance.getShareImg();
      }
      /**
       * <pre>
       * 分享图片
       * </pre>
       *
       * <code>optional string share_img = 12;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getShareImgBytes() {
        return instance.getShareImgBytes();
      }
      /**
       * <pre>
       * 分享图片
       * </pre>
       *
       * <code>optional string share_img = 12;</code>
       */
      public Builder setShareImg(
          java.lang.String value) {
        copyOnWrite();
        // Null refused in the instance method.
        instance.setShareImg(value);
        return this;
      }
      /**
       * <pre>
       * 分享图片
       * </pre>
       *
       * <code>optional string share_img = 12;</code>
       */
      public Builder clearShareImg() {
        copyOnWrite();
        instance.clearShareImg();
        return this;
      }
      /**
       * <pre>
       * 分享图片
       * </pre>
       *
       * <code>optional string share_img = 12;</code>
       */
      public Builder setShareImgBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setShareImgBytes(value);
        return this;
      }

      /**
       * <pre>
       * 分享文案
       * </pre>
       *
       * <code>optional string share_text = 13;</code>
       */
      @java.lang.Override
      public boolean hasShareText() {
        return instance.hasShareText();
      }
      /**
       * <pre>
       * 分享文案
       * </pre>
       *
       * <code>optional string share_text = 13;</code>
       */
      @java.lang.Override
      public java.lang.String getShareText() {
        return instance.getShareText();
      }
      /**
       * <pre>
       * 分享文案
       * </pre>
       *
       * <code>optional string share_text = 13;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getShareTextBytes() {
        return instance.getShareTextBytes();
      }
      /**
       * <pre>
       * 分享文案
       * </pre>
       *
       * <code>optional string share_text = 13;</code>
       */
      public Builder setShareText(
          java.lang.String value) {
        copyOnWrite();
        // Null refused in the instance method.
        instance.setShareText(value);
        return this;
      }
      /**
       * <pre>
       * 分享文案
       * </pre>
       *
       * <code>optional string share_text = 13;</code>
       */
      public Builder clearShareText() {
        copyOnWrite();
        instance.clearShareText();
        return this;
      }
      /**
       * <pre>
       * 分享文案
       * </pre>
       *
       * <code>optional string share_text = 13;</code>
       */
      public Builder setShareTextBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setShareTextBytes(value);
        return this;
      }

      /**
       * <pre>
       * 首页游戏背景
       * </pre>
       *
       * <code>optional string home_game_bg = 14;</code>
       */
      @java.lang.Override
      public boolean hasHomeGameBg() {
        return instance.hasHomeGameBg();
      }
      /**
       * <pre>
       * 首页游戏背景
       * </pre>
       *
       * <code>optional string home_game_bg = 14;</code>
       */
      @java.lang.Override
      public java.lang.String getHomeGameBg() {
        return instance.getHomeGameBg();
      }
      /**
       * <pre>
       * 首页游戏背景
       * </pre>
       *
       * <code>optional string home_game_bg = 14;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getHomeGameBgBytes() {
        return instance.getHomeGameBgBytes();
      }
      /**
       * <pre>
       * 首页游戏背景
       * </pre>
       *
       * <code>optional string home_game_bg = 14;</code>
       */
      public Builder setHomeGameBg(
          java.lang.String value) {
        copyOnWrite();
        // Null refused in the instance method.
        instance.setHomeGameBg(value);
        return this;
      }
      /**
       * <pre>
       * 首页游戏背景
       * </pre>
       *
       * <code>optional string home_game_bg = 14;</code>
       */
      public Builder clearHomeGameBg() {
        copyOnWrite();
        instance.clearHomeGameBg();
        return this;
      }
      /**
       * <pre>
       * 首页游戏背景
       * </pre>
       *
       * <code>optional string home_game_bg = 14;</code>
       */
      public Builder setHomeGameBgBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setHomeGameBgBytes(value);
        return this;
      }

      /**
       * <code>optional string home_game_bottom = 15;</code>
       */
      @java.lang.Override
      public boolean hasHomeGameBottom() {
        return instance.hasHomeGameBottom();
      }
      /**
       * <code>optional string home_game_bottom = 15;</code>
       */
      @java.lang.Override
      public java.lang.String getHomeGameBottom() {
        return instance.getHomeGameBottom();
      }
      /**
       * <code>optional string home_game_bottom = 15;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getHomeGameBottomBytes() {
        return instance.getHomeGameBottomBytes();
      }
      /**
       * <code>optional string home_game_bottom = 15;</code>
       */
      public Builder setHomeGameBottom(
          java.lang.String value) {
        copyOnWrite();
        // Null refused in the instance method.
        instance.setHomeGameBottom(value);
        return this;
      }
      /**
       * <code>optional string home_game_bottom = 15;</code>
       */
      public Builder clearHomeGameBottom() {
        copyOnWrite();
        instance.clearHomeGameBottom();
        return this;
      }
      /**
       * <code>optional string home_game_bottom = 15;</code>
       */
      public Builder setHomeGameBottomBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setHomeGameBottomBytes(value);
        return this;
      }

      /**
       * <pre>
       * 房间内半透明背景
       * </pre>
       *
       * <code>optional string room_transparent_bg = 16;</code>
       */
      @java.lang.Override
      public boolean hasRoomTransparentBg() {
        return instance.hasRoomTransparentBg();
      }
      /**
       * <pre>
       * 房间内半透明背景
       * </pre>
       *
       * <code>optional string room_transparent_bg = 16;</code>
       */
      @java.lang.Override
      public java.lang.String getRoomTransparentBg() {
        return instance.getRoomTransparentBg();
      }
      /**
       * <pre>
       * 房间内半透明背景
       * </pre>
       *
       * <code>optional string room_transparent_bg = 16;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getRoomTransparentBgBytes() {
        return instance.getRoomTransparentBgBytes();
      }
      /**
       * <pre>
       * 房间内半透明背景
       * </pre>
       *
       * <code>optional string room_transparent_bg = 16;</code>
       */
      public Builder setRoomTransparentBg(
          java.lang.String value) {
        copyOnWrite();
        // Null refused in the instance method.
        instance.setRoomTransparentBg(value);
        return this;
      }
      /**
       * <pre>
       * 房间内半透明背景
       * </pre>
       *
       * <code>optional string room_transparent_bg = 16;</code>
       */
      public Builder clearRoomTransparentBg() {
        copyOnWrite();
        instance.clearRoomTransparentBg();
        return this;
      }
      /**
       * <pre>
       * 房间内半透明背景
       * </pre>
       *
       * <code>optional string room_transparent_bg = 16;</code>
       */
      public Builder setRoomTransparentBgBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setRoomTransparentBgBytes(value);
        return this;
      }
    }
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      // Dispatch for the sixteen-field gangup record; VISIT and MERGE_FROM_STREAM cover every
      // field.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new QSMGangupConf();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only ints and Strings are held, so there is nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          QSMGangupConf other = (QSMGangupConf) arg1;
          // Under the merge visitor each field present in other replaces this one's value; fields
          // absent in other are kept.
          id_ = visitor.visitInt(hasId(), id_,
              other.hasId(), other.id_);
          // The enum is merged as its stored number, which is valid because other's number passed
          // the same checks.
          modeType_ = visitor.visitInt(hasModeType(), modeType_,
              other.hasModeType(), other.modeType_);
          typeName_ = visitor.visitString(hasTypeName(), typeName_,
              other.hasTypeName(), other.typeName_);
          playName_ = visitor.visitString(hasPlayName(), playName_,
              other.hasPlayName(), other.playName_);
          isOn_ = visitor.visitInt(hasIsOn(), isOn_,
              other.hasIsOn(), other.isOn_);
          order_ = visitor.visitInt(hasOrder(), order_,
              other.hasOrder(), other.order_);
          gameModeType_ = visitor.visitInt(hasGameModeType(), gameModeType_,
              other.hasGameModeType(), other.gameModeType_);
          roomType_ = visitor.visitInt(hasRoomType(), roomType_,
              other.hasRoomType(), other.roomType_);
          minLevel_ = visitor.visitInt(hasMinLevel(), minLevel_,
              other.hasMinLevel(), other.minLevel_);
          minPlayerNum_ = visitor.visitInt(hasMinPlayerNum(), minPlayerNum_,
              other.hasMinPlayerNum(), other.minPlayerNum_);
          maxPlayerNum_ = visitor.visitInt(hasMaxPlayerNum(), maxPlayerNum_,
              other.hasMaxPlayerNum(), other.maxPlayerNum_);
          shareImg_ = visitor.visitString(hasShareImg(), shareImg_,
              other.hasShareImg(), other.shareImg_);
          shareText_ = visitor.visitString(hasShareText(), shareText_,
              other.hasShareText(), other.shareText_);
          homeGameBg_ = visitor.visitString(hasHomeGameBg(), homeGameBg_,
              other.hasHomeGameBg(), other.homeGameBg_);
          homeGameBottom_ = visitor.visitString(hasHomeGameBottom(), homeGameBottom_,
              other.hasHomeGameBottom(), other.homeGameBottom_);
          roomTransparentBg_ = visitor.visitString(hasRoomTransparentBg(), roomTransparentBg_,
              other.hasRoomTransparentBg(), other.roomTransparentBg_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Presence from other is added to this message's bits; no bit is removed.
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
              // One field per loop turn, in any order.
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
                case 8: {
                  bitField0_ |= 0x00000001;
                  // The last tag 8 in the input wins.
                  id_ = input.readInt32();
                  break;
                }
                case 16: {
                  // The raw number is read first so it can be checked before it is stored.
                  int rawValue = input.readEnum();
                      // A number with no constant, such as 3, is not stored in modeType_: it goes
                      // into the unknown fields as field 2, bit 0x2 stays clear, getModeType keeps
                      // giving LADDER, and writeTo emits the 3 again from the unknown fields.
                      if (QSMGangupModeType.forNumber(rawValue) == null) {
                        super.mergeVarintField(2, rawValue);
                      } else {
                        // A known number, 1 or 2, is stored and marked present.
                        bitField0_ |= 0x00000002;
                        modeType_ = rawValue;
                      }
                  break;
                }
                case 26: {
                  // Tag 26, field 3: string read before the bit is set.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000004;
                  typeName_ = s;
                  break;
                }
                case 34: {
                  // Tag 34, field 4.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000008;
                  playName_ = s;
                  break;
                }
                case 40: {
                  bitField0_ |= 0x00000010;
                  // Tag 40, field 5.
                  isOn_ = input.readInt32();
                  break;
                }
                case 48: {
                  bitField0_ |= 0x00000020;
                  // Tag 48, field 6.
                  order_ = input.readInt32();
                  break;
                }
                case 56: {
                  bitField0_ |= 0x00000040;
                  // Tag 56, field 7.
                  gameModeType_ = input.readInt32();
                  break;
                }
                case 64: {
                  bitField0_ |= 0x00000080;
                  // Tag 64, field 8.
                  roomType_ = input.readInt32();
                  break;
                }
                case 72: {
                  bitField0_ |= 0x00000100;
                  // Tag 72, field 9.
                  minLevel_ = input.readInt32();
                  break;
                }
                case 80: {
                  bitField0_ |= 0x00000200;
                  // Tag 80, field 10.
                  minPlayerNum_ = input.readInt32();
                  break;
                }
                case 88: {
                  bitField0_ |= 0x00000400;
                  // Tag 88, field 11.
                  maxPlayerNum_ = input.readInt32();
                  break;
                }
                case 98: {
                  // Tag 98, field 12.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000800;
                  shareImg_ = s;
                  break;
                }
                case 106: {
                  // Tag 106, field 13.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00001000;
                  shareText_ = s;
                  break;
                }
                case 114: {
                  // Tag 114, field 14.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00002000;
                  homeGameBg_ = s;
                  break;
                }
                case 122: {
                  // Tag 122, field 15.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00004000;
                  homeGameBottom_ = s;
                  break;
                }
                // Tag 130 is field 16 with wire type 2; readTag has already combined its two
                // varint bytes into this value.
                case 130: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00008000;
                  roomTransparentBg_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Partial record attached to the wrapped exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // I/O errors converted to the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy, lock-guarded parser creation.
          com.google.protobuf.Parser<QSMGangupConf> parser = PARSER;
          if (parser == null) {
            synchronized (QSMGangupConf.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<QSMGangupConf>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
      return DEFAULT_INSTANCE;
    }


    private static final QSMGangupConf DEFAULT_INSTANCE;
    static {
      // Frozen default: no bits set, mode 1, ints 0, strings empty.
      DEFAULT_INSTANCE = new QSMGangupConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static QSMGangupConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile for safe publication of the parser.
     */
    private static volatile com.google.protobuf.Parser<QSMGangupConf> PARSER;

    public static com.google.protobuf.Parser<QSMGangupConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only contract over the sixteen gangup fields.
   */
  public interface QSMGangupConfOrBuilder extends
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
     * 模式类型
     * </pre>
     *
     * <code>optional .qsm_conf.QSMGangupModeType mode_type = 2 [default = RES_QSM_GANGUP_MODE_TYPE_LADDER];</code>
     */
    boolean hasModeType();
    /**
     * <pre>
     * 模式类型
     * </pre>
     *
     * <code>optional .qsm_conf.QSMGangupModeType mode_type = 2 [default = RES_QSM_GANGUP_MODE_TYPE_LADDER];</code>
     */
    QSMGangupModeType getModeType();

    /**
     * <code>optional string type_name = 3;</code>
     */
    boolean hasTypeName();
    /**
     * <code>optional string type_name = 3;</code>
     */
    java.lang.String getTypeName();
    /**
     * <code>optional string type_name = 3;</code>
     */
    com.google.protobuf.ByteString
        getTypeNameBytes();

    /**
     * <code>optional string play_name = 4;</code>
     */
    boolean hasPlayName();
    /**
     * <code>optional string play_name = 4;</code>
     */
    java.lang.String getPlayName();
    /**
     * <code>optional string play_name = 4;</code>
     */
    com.google.protobuf.ByteString
        getPlayNameBytes();

    /**
     * <pre>
     * 是否开放
     * </pre>
     *
     * <code>optional int32 is_on = 5;</code>
     */
    boolean hasIsOn();
    /**
     * <pre>
     * 是否开放
     * </pre>
     *
     * <code>optional int32 is_on = 5;</code>
     */
    int getIsOn();

    /**
     * <pre>
     * 显示顺序
     * </pre>
     *
     * <code>optional int32 order = 6;</code>
     */
    boolean hasOrder();
    /**
     * <pre>
     * 显示顺序
     * </pre>
     *
     * <code>optional int32 order = 6;</code>
     */
    int getOrder();

    /**
     * <pre>
     * 对应的游戏的模式
     * </pre>
     *
     * <code>optional int32 game_mode_type = 7;</code>
     */
    boolean hasGameModeType();
    /**
     * <pre>
     * 对应的游戏的模式
     * </pre>
     *
     * <code>optional int32 game_mode_type = 7;</code>
     */
    int getGameModeType();

    /**
     * <pre>
     * 对应的游戏的房间模式
     * </pre>
     *
     * <code>optional int32 room_type = 8;</code>
     */
    boolean hasRoomType();
    /**
     * <pre>
     * 对应的游戏的房间模式
     * </pre>
     *
     * <code>optional int32 room_type = 8;</code>
     */
    int getRoomType();

    /**
     * <pre>
     * 创建房间最小等级要求
     * </pre>
     *
     * <code>optional int32 min_level = 9;</code>
     */
    boolean hasMinLevel();
    /**
     * <pre>
     * 创建房间最小等级要求
     * </pre>
     *
     * <code>optional int32 min_level = 9;</code>
     */
    int getMinLevel();

    /**
     * <pre>
     * 每局游戏中这个玩法最小人数
     * </pre>
     *
     * <code>optional int32 min_player_num = 10;</code>
     */
    boolean hasMinPlayerNum();
    /**
     * <pre>
     * 每局游戏中这个玩法最小人数
     * </pre>
     *
     * <code>optional int32 min_player_num = 10;</code>
     */
    int getMinPlayerNum();

    /**
     * <pre>
     * 每局游戏中这个玩法最大人数
     * </pre>
     *
     * <code>optional int32 max_player_num = 11;</code>
     */
    boolean hasMaxPlayerNum();
    /**
     * <pre>
     * 每局游戏中这个玩法最大人数
     * </pre>
     *
     * <code>optional int32 max_player_num = 11;</code>
     */
    int getMaxPlayerNum();

    /**
     * <pre>
     * 分享图片
     * </pre>
     *
     * <code>optional string share_img = 12;</code>
     */
    boolean hasShareImg();
    /**
     * <pre>
     * 分享图片
     * </pre>
     *
     * <code>optional string share_img = 12;</code>
     */
    java.lang.String getShareImg();
    /**
     * <pre>
     * 分享图片
     * </pre>
     *
     * <code>optional string share_img = 12;</code>
     */
    com.google.protobuf.ByteString
        getShareImgBytes();

    /**
     * <pre>
     * 分享文案
     * </pre>
     *
     * <code>optional string share_text = 13;</code>
     */
    boolean hasShareText();
    /**
     * <pre>
     * 分享文案
     * </pre>
     *
     * <code>optional string share_text = 13;</code>
     */
    java.lang.String getShareText();
    /**
     * <pre>
     * 分享文案
     * </pre>
     *
     * <code>optional string share_text = 13;</code>
     */
    com.google.protobuf.ByteString
        getShareTextBytes();

    /**
     * <pre>
     * 首页游戏背景
     * </pre>
     *
     * <code>optional string home_game_bg = 14;</code>
     */
    boolean hasHomeGameBg();
    /**
     * <pre>
     * 首页游戏背景
     * </pre>
     *
     * <code>optional string home_game_bg = 14;</code>
     */
    java.lang.String getHomeGameBg();
    /**
     * <pre>
     * 首页游戏背景
     * </pre>
     *
     * <code>optional string home_game_bg = 14;</code>
     */
    com.google.protobuf.ByteString
        getHomeGameBgBytes();

    /**
     * <code>optional string home_game_bottom = 15;</code>
     */
    boolean hasHomeGameBottom();
    /**
     * <code>optional string home_game_bottom = 15;</code>
     */
    java.lang.String getHomeGameBottom();
    /**
     * <code>optional string home_game_bottom = 15;</code>
     */
    com.google.protobuf.ByteString
        getHomeGameBottomBytes();

    /**
     * <pre>
     * 房间内半透明背景
     * </pre>
     *
     * <code>optional string room_transparent_bg = 16;</code>
     */
    boolean hasRoomTransparentBg();
    /**
     * <pre>
     * 房间内半透明背景
     * </pre>
     *
     * <code>optional string room_transparent_bg = 16;</code>
     */
    java.lang.String getRoomTransparentBg();
    /**
     * <pre>
     * 房间内半透明背景
     * </pre>
     *
     * <code>optional string room_transparent_bg = 16;</code>
     */
    com.google.protobuf.ByteString
        getRoomTransparentBgBytes();
  }

  /**
   * Protobuf enum {@code qsm_conf.QSMGangupModeType}
   */
  public enum QSMGangupModeType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     * 天梯模式
     * </pre>
     *
     * <code>RES_QSM_GANGUP_MODE_TYPE_LADDER = 1;</code>
     */
    RES_QSM_GANGUP_MODE_TYPE_LADDER(1),
    /**
     * <pre>
     * 经典模式
     * </pre>
     *
     * <code>RES_QSM_GANGUP_MODE_TYPE_CLASSIC = 2;</code>
     */
    RES_QSM_GANGUP_MODE_TYPE_CLASSIC(2),
    /**
     * Exactly two constants, numbers 1 and 2; forNumber below maps these numbers and nothing else.
     */
    ;

    /**
     * <pre>
     * 天梯模式
     * </pre>
     *
     * <code>RES_QSM_GANGUP_MODE_TYPE_LADDER = 1;</code>
     */
    public static final int RES_QSM_GANGUP_MODE_TYPE_LADDER_VALUE = 1;
    /**
     * <pre>
     * 经典模式
     * </pre>
     *
     * <code>RES_QSM_GANGUP_MODE_TYPE_CLASSIC = 2;</code>
     */
    public static final int RES_QSM_GANGUP_MODE_TYPE_CLASSIC_VALUE = 2;


    /**
     * Gives the number that setModeType stores and writeTo writes, for example 2 for CLASSIC.
     */
    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static QSMGangupModeType valueOf(int value) {
      // Same lookup as forNumber, including null for numbers with no constant.
      return forNumber(value);
    }

    /**
     * Returns null for any number other than 1 or 2; the parse loop and getModeType depend on that
     * null to spot numbers with no constant.
     */
    public static QSMGangupModeType forNumber(int value) {
      switch (value) {
        case 1: return RES_QSM_GANGUP_MODE_TYPE_LADDER;
        case 2: return RES_QSM_GANGUP_MODE_TYPE_CLASSIC;
        default: return null;
      }
    }

    /**
     * Exposes the number-to-constant lookup to the library.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<QSMGangupModeType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Delegates to forNumber, so it answers exactly like it, including null for numbers with no
     * constant.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        QSMGangupModeType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<QSMGangupModeType>() {
            @java.lang.Override
            public QSMGangupModeType findValueByNumber(int number) {
              return QSMGangupModeType.forNumber(number);
            }
          };

    /**
     * Fixed per constant at class load.
     */
    private final int value;

    /**
     * Each constant passes its number here: LADDER 1, CLASSIC 2.
     */
    private QSMGangupModeType(int value) {
      this.value = value;
    }
  }
}
