/*
 * Defines six lite protocol-buffer messages, each with a read-only interface. Three are list
 * wrappers that hold one repeated nested message under field 1; one record pairs an optional int32
 * with a repeated int32; two records are flat sets of optional int32 fields led by an enum field.
 * Builders call copyOnWrite before forwarding to the message's private mutators, which record
 * presence in bitField0_ and copy a shared or frozen list before its first write. The static
 * parseFrom overloads hand the frozen DEFAULT_INSTANCE to the runtime, which fills a fresh
 * instance through the MERGE_FROM_STREAM case of dynamicMethod. writeTo and getSerializedSize walk
 * the same fields in field-number order and must agree byte for byte, and each class keeps one
 * frozen default instance plus one parser created on first request.
 */
package solromex;

/**
 * Outer holder that is only a namespace: it is final, its constructor is private, and every useful
 * member is a nested message, builder or interface reached through its qualified name.
 */
public final class SmobaExpertConf {
  /**
   * Private and empty so no instance of the holder can be created; nothing in the class reads
   * instance state.
   */
  private SmobaExpertConf() {}
  /**
   * The body is empty, so the registry passed in comes back unchanged; callers may still invoke it
   * uniformly with other message holders without effect.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code solromex.SmobaExpertBountyPrizeConfList}
   */
  public  static final class SmobaExpertBountyPrizeConfList extends
      com.google.protobuf.GeneratedMessageLite<
          SmobaExpertBountyPrizeConfList, SmobaExpertBountyPrizeConfList.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.SmobaExpertBountyPrizeConfList)
      SmobaExpertBountyPrizeConfListOrBuilder {
    /**
     * Private so instances come only from the static block that builds DEFAULT_INSTANCE and from
     * the NEW_MUTABLE_INSTANCE case of dynamicMethod. The list starts as the shared empty list,
     * which cannot be modified, so every mutator must pass through ensureListDataIsMutable first.
     */
    private SmobaExpertBountyPrizeConfList() {
      listData_ = emptyProtobufList();
    }
    /**
     * Field number 1 combined with wire type 2 (length-delimited) gives the tag (1 << 3) | 2 = 10,
     * the value matched when parsing and written before each element.
     */
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Holds elements in the order they were added or parsed. At any time it is one of three
     * things: the shared empty list, a private modifiable copy, or a list frozen by
     * MAKE_IMMUTABLE.
     */
    private com.google.protobuf.Internal.ProtobufList<SmobaExpertBountyPrizeConf> listData_;
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    public java.util.List<SmobaExpertBountyPrizeConf> getListDataList() {
      // Hands back the backing list itself, not a copy, so on a built message, whose list
      // MAKE_IMMUTABLE has frozen, an add or set through the returned reference is refused instead
      // of changing the message.
      return listData_;
    }
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    public java.util.List<? extends SmobaExpertBountyPrizeConfOrBuilder>
        getListDataOrBuilderList() {
      // Same backing list viewed through the read interface type; no copy is made, so it shares
      // the freezing rules of getListDataList.
      return listData_;
    }
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    public int getListDataCount() {
      // Zero on the default instance and on any message whose list was never written or was
      // cleared.
      return listData_.size();
    }
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    public SmobaExpertBountyPrizeConf getListData(int index) {
      // Follows the List contract, so an index below zero or at or above getListDataCount throws
      // IndexOutOfBoundsException; with three elements the valid range is 0 to 2.
      return listData_.get(index);
    }
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    public SmobaExpertBountyPrizeConfOrBuilder getListDataOrBuilder(
        int index) {
      // Returns the same element object as getListData; the read interface type only narrows what
      // callers may call.
      return listData_.get(index);
    }
    /**
     * Copy-on-first-write for the list. The shared empty list and any frozen list report
     * isModifiable false, so they are replaced by mutableCopy; once the copy is in place later
     * calls skip the branch. Without this step the first add on a fresh message would hit the
     * shared immutable empty list and fail.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    private void setListData(
        int index, SmobaExpertBountyPrizeConf value) {
      // The null check runs before the list is touched, so a rejected call leaves the message
      // exactly as it was; list elements may never be null.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Replaces an existing slot only; the index must already exist, so with two elements index 2
      // throws instead of appending.
      listData_.set(index, value);
    }
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    private void setListData(
        int index, SmobaExpertBountyPrizeConf.Builder builderForValue) {
      // The nested builder is turned into a message now, so later edits to builderForValue do not
      // reach this list. There is no explicit null check: a null builder fails with
      // NullPointerException at the build call.
      ensureListDataIsMutable();
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    private void addListData(SmobaExpertBountyPrizeConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Appends after the last element, so the count grows by one and earlier indexes keep their
      // elements.
      listData_.add(value);
    }
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    private void addListData(
        int index, SmobaExpertBountyPrizeConf value) {
      // Same null rule as the other value-taking mutators, checked before the list is made
      // mutable.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts and shifts later elements one place right; the index may equal the current count
      // to append, so with three elements indexes 0 to 3 are accepted.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    private void addListData(
        SmobaExpertBountyPrizeConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // The built element is appended, so the list holds a snapshot of the builder at this moment.
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    private void addListData(
        int index, SmobaExpertBountyPrizeConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Insertion follows the same range rule as addListData(int, value), with the element built
      // first.
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    private void addAllListData(
        Iterable<? extends SmobaExpertBountyPrizeConf> values) {
      // The list is made mutable once before the bulk copy, so each element of values is appended
      // in iteration order without repeated copy checks.
      ensureListDataIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    private void clearListData() {
      // Reassigns the shared empty list instead of clearing in place, so any list obtained earlier
      // from getListDataList keeps its elements and no copy is made until the next write.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes the slot and shifts later elements one place left; an index outside 0 to count
      // minus one throws.
      listData_.remove(index);
    }

    /**
     * Writes every element as its own field-1 record in list order, then the unknown fields kept
     * from parsing, so a parse followed by a write keeps fields this class does not name.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
        throws java.io.IOException {
      for (int i = 0; i < listData_.size(); i++) {
        // writeMessage emits tag 10, the element's byte length as a varint, then the element's own
        // bytes; the length comes from the element's getSerializedSize.
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Result is cached in memoizedSerializedSize, with -1 meaning not yet computed; the cache
     * holds because a built message's fields no longer change.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // computeMessageSize counts the tag byte, the length varint and the body; an element whose
        // body is 4 bytes adds 1 + 1 + 4 = 6.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      // Unknown fields are included so the total equals the bytes writeTo really emits; leaving
      // them out would break length prefixes written for this message.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Decodes one complete message from the bytes by handing DEFAULT_INSTANCE to the runtime;
     * malformed input surfaces as InvalidProtocolBufferException.
     */
    public static SmobaExpertBountyPrizeConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed through to the parse so nested readMessage calls receive it.
     */
    public static SmobaExpertBountyPrizeConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SmobaExpertBountyPrizeConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SmobaExpertBountyPrizeConfList parseFrom(
        byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message, so a stream holding several messages needs
     * parseDelimitedFrom instead.
     */
    public static SmobaExpertBountyPrizeConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertBountyPrizeConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * follow one another in one stream.
     */
    public static SmobaExpertBountyPrizeConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertBountyPrizeConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from the coded stream's current position until a zero tag or the stream's active
     * limit.
     */
    public static SmobaExpertBountyPrizeConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertBountyPrizeConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the frozen default instance, so the builder begins with an empty list and copies
     * before its first change.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SmobaExpertBountyPrizeConfList prototype) {
      // Merging into an empty builder appends every element of prototype, so the builder starts as
      // a copy of it; later edits leave prototype unchanged.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.SmobaExpertBountyPrizeConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SmobaExpertBountyPrizeConfList, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.SmobaExpertBountyPrizeConfList)
        SmobaExpertBountyPrizeConfListOrBuilder {
      // Construct using solromex.SmobaExpertConf.SmobaExpertBountyPrizeConfList.newBuilder()
      private Builder() {
        // The base builder keeps DEFAULT_INSTANCE as its starting instance and replaces it with a
        // fresh copy when copyOnWrite first runs.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
       */
      public java.util.List<SmobaExpertBountyPrizeConf> getListDataList() {
        // Wrapped as unmodifiable so a caller cannot change the builder's list directly and skip
        // copyOnWrite, which would alter a message that build may already have returned.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
       */
      public int getListDataCount() {
        // Reads go straight to the current instance with no copy, because reading cannot change
        // shared state.
        return instance.getListDataCount();
      }/**
       * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
       */
      public SmobaExpertBountyPrizeConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, SmobaExpertBountyPrizeConf value) {
        // copyOnWrite must run before the private mutator: it detaches the instance from any
        // message already returned by build, so only the builder's own copy changes. Every mutator
        // below keeps this order.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, SmobaExpertBountyPrizeConf.Builder builderForValue) {
        copyOnWrite();
        // Forwards to the builder overload on the instance, which builds the nested value before
        // storing it.
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
       */
      public Builder addListData(SmobaExpertBountyPrizeConf value) {
        copyOnWrite();
        // A null value reaches the instance's null check after copyOnWrite, so the exception
        // leaves the builder with its copied but unchanged list.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, SmobaExpertBountyPrizeConf value) {
        copyOnWrite();
        // Index rules are those of the instance's addListData, so an index past the count throws
        // IndexOutOfBoundsException.
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
       */
      public Builder addListData(
          SmobaExpertBountyPrizeConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, SmobaExpertBountyPrizeConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
       */
      public Builder addAllListData(
          Iterable<? extends SmobaExpertBountyPrizeConf> values) {
        copyOnWrite();
        // Appends all given values in order to the builder's copy of the list.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // The instance drops back to the shared empty list; the next add copies it again.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Removal shifts later elements left, so indexes held by the caller for those elements
        // move down by one.
        instance.removeListData(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.SmobaExpertBountyPrizeConfList)
    }
    /**
     * Single dispatch point the lite runtime calls for construction, freezing, merging, parsing
     * and parser lookup; each MethodToInvoke value maps to one case, and a value with no case
     * falls to the throw at the end.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh message with the shared empty list, used when a builder copies on write and when
          // a parse needs a new target.
          return new SmobaExpertBountyPrizeConfList();
        }
        case IS_INITIALIZED: {
          // Any non-null reply is read by the base class as initialized; no field here is
          // required, so the answer never depends on contents.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so later attempts to modify it are refused; the nested elements are
          // separate messages and are not frozen here.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SmobaExpertBountyPrizeConfList other = (SmobaExpertBountyPrizeConfList) arg1;
          // Under merging, visitList appends the other message's elements after this one's, so
          // merging lists of 2 and 3 elements gives 5; the merged list is stored back because the
          // visitor may return a different list object.
          listData_= visitor.visitList(listData_, other.listData_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        // Reads tags until a zero tag or an end-group tag; fields repeated in the input
        // accumulate, so parsing into a non-empty message appends to it.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // A zero tag marks the end of the input or of the current length limit, which the
              // next case turns into loop exit.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Listed before case 10, but a Java switch matches by value, so default only
                // receives tags no case names, such as tag 18 for a field 2 this message lacks.
                default: {
                  // Unknown fields are kept in unknownFields so writeTo can emit them again; a
                  // false return means an end-group tag, which closes this message.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2; each occurrence adds one element, so two
                // list_data records in the bytes give a count of 2.
                case 10: {
                  // Same copy-on-first-write as ensureListDataIsMutable, written out so the parse
                  // loop does not call the helper.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  // readMessage reads the length prefix and parses exactly that many bytes with
                  // the element class's parser, passing the registry on.
                  listData_.add(
                      input.readMessage(SmobaExpertBountyPrizeConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so a parse error is wrapped in
            // RuntimeException; setUnfinishedMessage attaches the partly filled message so a
            // caller can inspect what was read.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Any other IOException is first turned into an InvalidProtocolBufferException with
            // the same text, so callers see one exception type for every failed read.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // MERGE_FROM_STREAM has no return of its own, so after a clean end of input control falls
        // through into this case and returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Double-checked creation of the one parser: the unlocked check keeps later calls cheap,
        // and the second check under the class lock stops two racing threads from each installing
        // a parser.
        case GET_PARSER: {
          if (PARSER == null) {            synchronized (SmobaExpertBountyPrizeConfList.class) {
              if (PARSER == null) {
                // The parser works from DEFAULT_INSTANCE, so every message it returns starts from
                // an empty list.
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached only by a MethodToInvoke value that none of the cases above handles.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.SmobaExpertBountyPrizeConfList)
    private static final SmobaExpertBountyPrizeConfList DEFAULT_INSTANCE;
    static {
      // Runs once when the class loads, before any parseFrom or newBuilder call can use the
      // default.
      DEFAULT_INSTANCE = new SmobaExpertBountyPrizeConfList();
      // Frozen so the one shared default can be handed to every caller and used as the builder
      // starting point without anyone changing it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returns the same empty message object on every call; compare contents, not identity, when
     * testing for empty.
     */
    public static SmobaExpertBountyPrizeConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request; volatile so a thread that sees the reference also
     * sees the fully built parser.
     */
    private static volatile com.google.protobuf.Parser<SmobaExpertBountyPrizeConfList> PARSER;

    /**
     * Goes through getParserForType and so through the GET_PARSER case; the list parse above uses
     * the element class's copy of this method to read each nested message.
     */
    public static com.google.protobuf.Parser<SmobaExpertBountyPrizeConfList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by the message and its Builder, so code that only reads can accept
   * either without caring which it holds.
   */
  public interface SmobaExpertBountyPrizeConfListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.SmobaExpertBountyPrizeConfList)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    java.util.List<SmobaExpertBountyPrizeConf> 
        getListDataList();/**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    SmobaExpertBountyPrizeConf getListData(int index);
    /**
     * <code>repeated .solromex.SmobaExpertBountyPrizeConf list_data = 1;</code>
     */
    int getListDataCount();}
  /**
   * Protobuf type {@code solromex.SmobaExpertBountyPrizeConf}
   */
  public  static final class SmobaExpertBountyPrizeConf extends
      com.google.protobuf.GeneratedMessageLite<
          SmobaExpertBountyPrizeConf, SmobaExpertBountyPrizeConf.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.SmobaExpertBountyPrizeConf)
      SmobaExpertBountyPrizeConfOrBuilder {
    /**
     * The int list starts as the shared empty list; userNum_ and bitField0_ start at 0 by Java
     * defaults, so user_num reads as unset.
     */
    private SmobaExpertBountyPrizeConf() {
      prizeRatioList_ = emptyIntList();
    }
    /**
     * Presence bits for optional fields; bit 0x1 records user_num. The repeated field has no bit
     * because its count already shows whether it holds anything.
     */
    private int bitField0_;
    public static final int USER_NUM_FIELD_NUMBER = 1;
    private int userNum_;
    /**
     * <code>optional int32 user_num = 1;</code>
     */
    public boolean hasUserNum() {
      // Separates an explicit zero from an unset field: after setUserNum(0) this returns true
      // while getUserNum still returns 0, and on a fresh message both read 0 but this returns
      // false.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 user_num = 1;</code>
     */
    public int getUserNum() {
      // Returns 0 when the field was never set or was cleared, so callers that care about presence
      // must check hasUserNum.
      return userNum_;
    }
    /**
     * <code>optional int32 user_num = 1;</code>
     */
    private void setUserNum(int value) {
      // The bit is set together with the value, and writeTo emits the field whenever the bit is
      // set, even when the value is 0.
      bitField0_ |= 0x00000001;
      userNum_ = value;
    }
    /**
     * <code>optional int32 user_num = 1;</code>
     */
    private void clearUserNum() {
      // Both the bit and the value are reset, so a cleared field reads and encodes exactly like
      // one never set.
      bitField0_ = (bitField0_ & ~0x00000001);
      userNum_ = 0;
    }

    /**
     * Field 2 arrives either unpacked with tag 16, one varint per value, or packed with tag 18 and
     * a length prefix; the parser accepts both.
     */
    public static final int PRIZE_RATIO_LIST_FIELD_NUMBER = 2;
    /**
     * Primitive int list, so values are stored without boxing; it goes through the same shared,
     * copied and frozen states as the message lists.
     */
    private com.google.protobuf.Internal.IntList prizeRatioList_;
    /**
     * <code>repeated int32 prize_ratio_list = 2;</code>
     */
    public java.util.List<Integer>
        getPrizeRatioListList() {
      // The backing list is returned directly and values are boxed to Integer as they are read; on
      // a built message its contents cannot be changed through it.
      return prizeRatioList_;
    }
    /**
     * <code>repeated int32 prize_ratio_list = 2;</code>
     */
    public int getPrizeRatioListCount() {
      return prizeRatioList_.size();
    }
    /**
     * <code>repeated int32 prize_ratio_list = 2;</code>
     */
    public int getPrizeRatioList(int index) {
      // getInt reads a primitive without boxing; an index outside 0 to count minus one throws.
      return prizeRatioList_.getInt(index);
    }
    /**
     * Same copy-on-first-write as the message lists, needed because the constructor and
     * clearPrizeRatioList both install the shared empty int list.
     */
    private void ensurePrizeRatioListIsMutable() {
      if (!prizeRatioList_.isModifiable()) {
        prizeRatioList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(prizeRatioList_);
       }
    }

    /**
     * <code>repeated int32 prize_ratio_list = 2;</code>
     */
    private void setPrizeRatioList(
        int index, int value) {
      ensurePrizeRatioListIsMutable();
      // Only an existing slot can be replaced; with two values index 2 throws.
      prizeRatioList_.setInt(index, value);
    }
    /**
     * <code>repeated int32 prize_ratio_list = 2;</code>
     */
    private void addPrizeRatioList(int value) {
      ensurePrizeRatioListIsMutable();
      // Appends one value, so with [5] adding 7 gives [5, 7].
      prizeRatioList_.addInt(value);
    }
    /**
     * <code>repeated int32 prize_ratio_list = 2;</code>
     */
    private void addAllPrizeRatioList(
        Iterable<? extends Integer> values) {
      ensurePrizeRatioListIsMutable();
      // Each boxed value is unboxed into the int list in iteration order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, prizeRatioList_);
    }
    /**
     * <code>repeated int32 prize_ratio_list = 2;</code>
     */
    private void clearPrizeRatioList() {
      // Reassigns the shared empty list rather than clearing in place, so lists obtained earlier
      // keep their values.
      prizeRatioList_ = emptyIntList();
    }

    /**
     * user_num is written only when its bit is set, then each list value with its own tag;
     * user_num 3 with list [5, 7] gives the bytes 08 03 10 05 10 07, six bytes in all.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Negative int32 values are sign-extended to a ten-byte varint, so -1 takes 11 bytes with
        // its tag.
        output.writeInt32(1, userNum_);
      }
      for (int i = 0; i < prizeRatioList_.size(); i++) {
        // Written unpacked with tag 16 per value, which is why the size count below charges one
        // tag byte per element.
        output.writeInt32(2, prizeRatioList_.getInt(i));
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // Same -1 cache sentinel as the other messages; a built message's fields no longer change,
      // so the cached size stays valid.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // One tag byte plus the value's varint: 300 needs two varint bytes, so it adds 3.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, userNum_);
      }
      {
        // First sums the value varints alone; tags are added in one step afterwards.
        int dataSize = 0;
        for (int i = 0; i < prizeRatioList_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(prizeRatioList_.getInt(i));
        }
        size += dataSize;
        // Adds one tag byte per element because tag 16 fits in one byte; for [5, 300] the varints
        // take 1 + 2 = 3 bytes and the tags 2, giving 5, matching the unpacked writeTo.
        size += 1 * getPrizeRatioListList().size();
      }
      // Unknown fields kept from parsing are counted so the size equals what writeTo writes.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Decodes a whole message from the bytes starting from the frozen default; malformed bytes
     * raise InvalidProtocolBufferException.
     */
    public static SmobaExpertBountyPrizeConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SmobaExpertBountyPrizeConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SmobaExpertBountyPrizeConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SmobaExpertBountyPrizeConf parseFrom(
        byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SmobaExpertBountyPrizeConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertBountyPrizeConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed variant: reads a varint size and then that many bytes, so messages can be
     * streamed back to back.
     */
    public static SmobaExpertBountyPrizeConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertBountyPrizeConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SmobaExpertBountyPrizeConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertBountyPrizeConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // The builder starts from the default, with user_num unset and an empty list.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SmobaExpertBountyPrizeConf prototype) {
      // The result starts as a copy of prototype, including whether user_num is set and every list
      // value.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.SmobaExpertBountyPrizeConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SmobaExpertBountyPrizeConf, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.SmobaExpertBountyPrizeConf)
        SmobaExpertBountyPrizeConfOrBuilder {
      // Construct using solromex.SmobaExpertConf.SmobaExpertBountyPrizeConf.newBuilder()
      private Builder() {
        // Starts on the frozen default; the base builder copies it on the first mutating call.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 user_num = 1;</code>
       */
      public boolean hasUserNum() {
        // Presence comes from the current instance's bit, so after setUserNum(0) this returns
        // true.
        return instance.hasUserNum();
      }
      /**
       * <code>optional int32 user_num = 1;</code>
       */
      public int getUserNum() {
        return instance.getUserNum();
      }      /**
       * <code>optional int32 user_num = 1;</code>
       */
      public Builder setUserNum(int value) {
        // copyOnWrite runs first so a message already produced by build keeps its old value while
        // the builder's copy gets the new one.
        copyOnWrite();
        instance.setUserNum(value);
        return this;
      }
      /**
       * <code>optional int32 user_num = 1;</code>
       */
      public Builder clearUserNum() {
        // Clears both bit and value on the builder's copy, so a later build omits user_num from
        // the bytes.
        copyOnWrite();
        instance.clearUserNum();
        return this;
      }

      /**
       * <code>repeated int32 prize_ratio_list = 2;</code>
       */
      public java.util.List<Integer>
          getPrizeRatioListList() {
        // Wrapped as unmodifiable so the builder's list cannot be changed without copyOnWrite
        // running first.
        return java.util.Collections.unmodifiableList(
            instance.getPrizeRatioListList());
      }
      /**
       * <code>repeated int32 prize_ratio_list = 2;</code>
       */
      public int getPrizeRatioListCount() {
        return instance.getPrizeRatioListCount();
      }/**
       * <code>repeated int32 prize_ratio_list = 2;</code>
       */
      public int getPrizeRatioList(int index) {
        // Delegates to getInt on the instance; indexes out of range throw.
        return instance.getPrizeRatioList(index);
      }
      /**
       * <code>repeated int32 prize_ratio_list = 2;</code>
       */
      public Builder setPrizeRatioList(
          int index, int value) {
        copyOnWrite();
        // Replaces a value inside the current range only, after copyOnWrite detached the instance.
        instance.setPrizeRatioList(index, value);
        return this;
      }
      /**
       * <code>repeated int32 prize_ratio_list = 2;</code>
       */
      public Builder addPrizeRatioList(int value) {
        copyOnWrite();
        // Appends after copyOnWrite, so a message built earlier keeps its shorter list.
        instance.addPrizeRatioList(value);
        return this;
      }
      /**
       * <code>repeated int32 prize_ratio_list = 2;</code>
       */
      public Builder addAllPrizeRatioList(
          Iterable<? extends Integer> values) {
        copyOnWrite();
        // Appends every given value in order to the builder's copy.
        instance.addAllPrizeRatioList(values);
        return this;
      }
      /**
       * <code>repeated int32 prize_ratio_list = 2;</code>
       */
      public Builder clearPrizeRatioList() {
        copyOnWrite();
        // The builder's instance returns to the shared empty list and copies again on the next
        // add.
        instance.clearPrizeRatioList();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.SmobaExpertBountyPrizeConf)
    }
    /**
     * Dispatch point for this record: construction, freezing, merging, stream parsing and parser
     * lookup each have a case, and an unhandled value reaches the final throw.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh record with user_num unset and the shared empty list, used as the target of
          // copies and parses.
          return new SmobaExpertBountyPrizeConf();
        }
        case IS_INITIALIZED: {
          // A non-null reply means initialized; with no required fields it is the same for every
          // message.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only the list needs freezing; userNum_ is a plain int guarded by the class's own
          // private mutators.
          prizeRatioList_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SmobaExpertBountyPrizeConf other = (SmobaExpertBountyPrizeConf) arg1;
          // Presence flags travel with the values: under merging, the other's value replaces this
          // one only when the other has it set, so this 4 (set) merged with an unset other stays
          // 4, and with a set 9 it becomes 9.
          userNum_= visitor.visitInt(hasUserNum(), userNum_, other.hasUserNum(), other.userNum_);
          // Under merging, the other's values are appended, so [1, 2] merged with [3] gives [1, 2,
          // 3].
          prizeRatioList_= visitor.visitIntList(prizeRatioList_, other.prizeRatioList_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Only a merge ORs the presence bits, so a field set on either side is set afterwards;
            // other visitors must leave this message's bits as they were.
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
              // readTag returns 0 at the end of the input or of the active limit, which the next
              // case turns into loop exit.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are stored for re-emission; a false return marks an end-group tag
                  // and closes the message.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint; if user_num appears twice the later value
                // overwrites the earlier, so the last one wins.
                case 8: {
                  bitField0_ |= 0x00000001;
                  userNum_ = input.readInt32();
                  break;
                }
                // Tag 16 is one unpacked value; each occurrence appends, after copying the list if
                // it is still shared or frozen.
                case 16: {
                  if (!prizeRatioList_.isModifiable()) {
                    prizeRatioList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(prizeRatioList_);
                  }
                  prizeRatioList_.addInt(input.readInt32());
                  break;
                }
                // Tag 18 is the packed form: a length, then varints back to back. The bytes 12 03
                // 05 AC 02 give length 3 and the values 5 and 300.
                case 18: {
                  int length = input.readRawVarint32();
                  // pushLimit makes reads stop at the end of the packed run; the returned old
                  // limit is restored by popLimit so the outer loop continues where it left off.
                  int limit = input.pushLimit(length);
                  // The list is copied only when the run has bytes, so a zero-length packed run
                  // leaves the shared empty list in place.
                  if (!prizeRatioList_.isModifiable() && input.getBytesUntilLimit() > 0) {
                    prizeRatioList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(prizeRatioList_);
                  }
                  // Reads values until the limit is reached; getBytesUntilLimit falls to 0 exactly
                  // when the run's bytes are used up.
                  while (input.getBytesUntilLimit() > 0) {
                    prizeRatioList_.addInt(input.readInt32());
                  }
                  input.popLimit(limit);
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse errors are wrapped because dynamicMethod cannot throw checked exceptions; the
            // partly filled record travels with the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures are converted to InvalidProtocolBufferException with the same
            // text before wrapping, so callers handle one exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Reached by fall-through after MERGE_FROM_STREAM ends cleanly, as well as by direct
        // requests for the default.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates the single parser under the class lock; the second null check stops a
          // racing thread from replacing a parser another thread just installed.
          if (PARSER == null) {            synchronized (SmobaExpertBountyPrizeConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Only a MethodToInvoke value with no case above gets here.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.SmobaExpertBountyPrizeConf)
    private static final SmobaExpertBountyPrizeConf DEFAULT_INSTANCE;
    static {
      // Built once at class load and used by every parseFrom and newBuilder in this class.
      DEFAULT_INSTANCE = new SmobaExpertBountyPrizeConf();
      // Freezing the int list makes the shared default unchangeable for all callers.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The same empty record object is returned on each call.
     */
    public static SmobaExpertBountyPrizeConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Stays null until GET_PARSER first runs; volatile so other threads see a fully built parser.
     */
    private static volatile com.google.protobuf.Parser<SmobaExpertBountyPrizeConf> PARSER;

    /**
     * Also the parser that the bounty prize list uses for each nested element through readMessage.
     */
    public static com.google.protobuf.Parser<SmobaExpertBountyPrizeConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only interface implemented by both the record and its Builder; it exposes presence for
   * user_num and indexed access to the int list.
   */
  public interface SmobaExpertBountyPrizeConfOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.SmobaExpertBountyPrizeConf)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 user_num = 1;</code>
     */
    boolean hasUserNum();
    /**
     * <code>optional int32 user_num = 1;</code>
     */
    int getUserNum();

    /**
     * <code>repeated int32 prize_ratio_list = 2;</code>
     */
    java.util.List<Integer> getPrizeRatioListList();
    /**
     * <code>repeated int32 prize_ratio_list = 2;</code>
     */
    int getPrizeRatioListCount();/**
     * <code>repeated int32 prize_ratio_list = 2;</code>
     */
    int getPrizeRatioList(int index);}
  /**
   * Protobuf type {@code solromex.SmobaExpertAuthConfList}
   */
  public  static final class SmobaExpertAuthConfList extends
      com.google.protobuf.GeneratedMessageLite<
          SmobaExpertAuthConfList, SmobaExpertAuthConfList.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.SmobaExpertAuthConfList)
      SmobaExpertAuthConfListOrBuilder {
    /**
     * Instances come only from the static block and NEW_MUTABLE_INSTANCE; the list starts as the
     * shared empty list, which needs a copy before any write.
     */
    private SmobaExpertAuthConfList() {
      listData_ = emptyProtobufList();
    }
    /**
     * Wire tag for each element is (1 << 3) | 2 = 10, the value matched in the parse loop.
     */
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Elements kept in insertion or parse order; the list may be shared, a private copy, or
     * frozen.
     */
    private com.google.protobuf.Internal.ProtobufList<SmobaExpertAuthConf> listData_;
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    public java.util.List<SmobaExpertAuthConf> getListDataList() {
      // The backing list itself; on a built message its frozen state makes writes through this
      // reference fail.
      return listData_;
    }
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    public java.util.List<? extends SmobaExpertAuthConfOrBuilder>
        getListDataOrBuilderList() {
      return listData_;
    }
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    public int getListDataCount() {
      // Zero until an element is added or parsed.
      return listData_.size();
    }
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    public SmobaExpertAuthConf getListData(int index) {
      // An index outside 0 to count minus one throws IndexOutOfBoundsException, as for any List.
      return listData_.get(index);
    }
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    public SmobaExpertAuthConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Replaces a shared or frozen list with a modifiable copy once; later writes see isModifiable
     * true and reuse the copy.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    private void setListData(
        int index, SmobaExpertAuthConf value) {
      // Null elements are refused before the list changes, so the message is untouched on failure.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Only replaces an existing slot; set at index equal to the count throws.
      listData_.set(index, value);
    }
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    private void setListData(
        int index, SmobaExpertAuthConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // The nested builder is built immediately, so the stored element does not follow later
      // builder changes; a null builder throws at build.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    private void addListData(SmobaExpertAuthConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Appends at the end; count grows by one.
      listData_.add(value);
    }
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    private void addListData(
        int index, SmobaExpertAuthConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts and shifts later elements right; the index may equal the count to append at the
      // end.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    private void addListData(
        SmobaExpertAuthConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    private void addListData(
        int index, SmobaExpertAuthConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    private void addAllListData(
        Iterable<? extends SmobaExpertAuthConf> values) {
      ensureListDataIsMutable();
      // Made mutable once, then every element of values is appended in order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    private void clearListData() {
      // Resets to the shared empty list instead of clearing in place, leaving earlier returned
      // lists as they were.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Later elements shift left by one after removal.
      listData_.remove(index);
    }

    /**
     * Each element becomes a separate field-1 record in list order, followed by unknown fields
     * kept from parsing.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
        throws java.io.IOException {
      for (int i = 0; i < listData_.size(); i++) {
        // Tag 10, a varint length and the element's bytes, using the element's own cached size.
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // Returns the cached size when already computed; -1 marks not yet computed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // Each element costs tag, length varint and body; two elements of 10 bytes each add 2 × (1
        // + 1 + 10) = 24.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      // Unknown fields count too, keeping the size equal to what writeTo writes.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Decodes a whole list message from the bytes, starting from the frozen default.
     */
    public static SmobaExpertAuthConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SmobaExpertAuthConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SmobaExpertAuthConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SmobaExpertAuthConfList parseFrom(
        byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SmobaExpertAuthConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertAuthConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length first and then that many bytes, for streams carrying several messages.
     */
    public static SmobaExpertAuthConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertAuthConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SmobaExpertAuthConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertAuthConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // New builder over the frozen default, empty until the first change.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SmobaExpertAuthConfList prototype) {
      // Merges prototype into an empty builder, so all its elements are appended and the builder
      // starts as a copy.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.SmobaExpertAuthConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SmobaExpertAuthConfList, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.SmobaExpertAuthConfList)
        SmobaExpertAuthConfListOrBuilder {
      // Construct using solromex.SmobaExpertConf.SmobaExpertAuthConfList.newBuilder()
      private Builder() {
        // Starts on DEFAULT_INSTANCE; copyOnWrite replaces it before the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
       */
      public java.util.List<SmobaExpertAuthConf> getListDataList() {
        // Unmodifiable wrapper keeps list edits going through the builder methods and so through
        // copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
       */
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
       */
      public SmobaExpertAuthConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, SmobaExpertAuthConf value) {
        // copyOnWrite first, then the private mutator, so only the builder's own instance changes;
        // all builder mutators follow this order.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, SmobaExpertAuthConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
       */
      public Builder addListData(SmobaExpertAuthConf value) {
        copyOnWrite();
        // A null value reaches the instance's null check and throws after the copy, leaving the
        // list contents unchanged.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, SmobaExpertAuthConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
       */
      public Builder addListData(
          SmobaExpertAuthConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, SmobaExpertAuthConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
       */
      public Builder addAllListData(
          Iterable<? extends SmobaExpertAuthConf> values) {
        copyOnWrite();
        // Appends all given elements in order to the builder's copy.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Drops back to the shared empty list on the builder's instance.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Removes one element; an index out of range throws IndexOutOfBoundsException.
        instance.removeListData(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.SmobaExpertAuthConfList)
    }
    /**
     * Dispatch point the lite runtime calls for every operation on this list message; unhandled
     * values reach the throw at the end.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh empty list message used as the target of copies and parses.
          return new SmobaExpertAuthConfList();
        }
        case IS_INITIALIZED: {
          // Non-null means initialized; nothing here is required, so the answer is fixed.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes only the outer list; each element is its own message.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SmobaExpertAuthConfList other = (SmobaExpertAuthConfList) arg1;
          // Under merging, the other's elements are appended after this message's own.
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
              // A zero tag ends the loop at the end of input or of the active limit.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags go to unknownFields; a false return marks an end-group tag and
                  // stops parsing.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 adds one element per occurrence, read through the element class's parser
                // with the registry passed on.
                case 10: {
                  // Copies the shared or frozen list before the first parsed element is added.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  listData_.add(
                      input.readMessage(SmobaExpertAuthConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod throws no checked exceptions; the partly read message
            // is attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures are turned into InvalidProtocolBufferException before wrapping.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also reached by fall-through once MERGE_FROM_STREAM finishes without error.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation of one parser shared by all threads.
          if (PARSER == null) {            synchronized (SmobaExpertAuthConfList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached only for a MethodToInvoke value without a case.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.SmobaExpertAuthConfList)
    private static final SmobaExpertAuthConfList DEFAULT_INSTANCE;
    static {
      // Created once when the class loads.
      DEFAULT_INSTANCE = new SmobaExpertAuthConfList();
      // Frozen so the shared default cannot change under any caller.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static SmobaExpertAuthConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until first requested through GET_PARSER.
     */
    private static volatile com.google.protobuf.Parser<SmobaExpertAuthConfList> PARSER;

    /**
     * Reaches GET_PARSER through getParserForType.
     */
    public static com.google.protobuf.Parser<SmobaExpertAuthConfList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by the list message and its Builder.
   */
  public interface SmobaExpertAuthConfListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.SmobaExpertAuthConfList)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    java.util.List<SmobaExpertAuthConf> 
        getListDataList();/**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    SmobaExpertAuthConf getListData(int index);
    /**
     * <code>repeated .solromex.SmobaExpertAuthConf list_data = 1;</code>
     */
    int getListDataCount();}
  /**
   * Protobuf type {@code solromex.SmobaExpertAuthConf}
   */
  public  static final class SmobaExpertAuthConf extends
      com.google.protobuf.GeneratedMessageLite<
          SmobaExpertAuthConf, SmobaExpertAuthConf.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.SmobaExpertAuthConf)
      SmobaExpertAuthConfOrBuilder {
    /**
     * Nothing to set up: every int field starts at 0 and bitField0_ at 0, so all eight fields read
     * as unset.
     */
    private SmobaExpertAuthConf() {
    }
    /**
     * One presence bit per optional field, bit 1 << (n - 1) for field n: 0x01 for field 1 through
     * 0x80 for field 8.
     */
    private int bitField0_;
    public static final int RUN_ENV_FIELD_NUMBER = 1;
    /**
     * Kept as the raw enum number rather than an enum object, so parsing, writing and merging all
     * work on plain ints.
     */
    private int runEnv_;
    /**
     * <code>optional .solromex.ResEnvName run_env = 1;</code>
     */
    public boolean hasRunEnv() {
      // True only after setRunEnv or a parse of a number that has a constant in ResEnvName.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional .solromex.ResEnvName run_env = 1;</code>
     */
    public CommonConf.ResEnvName getRunEnv() {
      // Looks up the constant for the stored number; a number with no constant in ResEnvName
      // yields null from forNumber.
      CommonConf.ResEnvName result = CommonConf.ResEnvName.forNumber(runEnv_);
      // A null lookup is replaced by RES_ENV_NAME_ALL, so this getter never returns null; check
      // hasRunEnv to tell a stored value from the fallback.
      return result == null ? CommonConf.ResEnvName.RES_ENV_NAME_ALL : result;
    }
    /**
     * <code>optional .solromex.ResEnvName run_env = 1;</code>
     */
    private void setRunEnv(CommonConf.ResEnvName value) {
      // A null enum is refused before the bit or value changes.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      // Stores the constant's number, which is what writeTo emits on the wire.
      runEnv_ = value.getNumber();
    }
    /**
     * <code>optional .solromex.ResEnvName run_env = 1;</code>
     */
    private void clearRunEnv() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Clears the bit and stores 0; what getRunEnv then returns depends on whether ResEnvName has
      // a constant for 0.
      runEnv_ = 0;
    }

    public static final int HERO_FULL_SKILLED_NUM_FIELD_NUMBER = 2;
    private int heroFullSkilledNum_;
    /**
     * <code>optional int32 hero_full_skilled_num = 2;</code>
     */
    public boolean hasHeroFullSkilledNum() {
      // Bit 0x02 belongs to field 2, one place above run_env's bit.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 hero_full_skilled_num = 2;</code>
     */
    public int getHeroFullSkilledNum() {
      // Returns 0 when unset, the same as an explicit zero; use the has method to tell them apart.
      return heroFullSkilledNum_;
    }
    /**
     * <code>optional int32 hero_full_skilled_num = 2;</code>
     */
    private void setHeroFullSkilledNum(int value) {
      // Setting the bit means writeTo emits the field even when the value is 0.
      bitField0_ |= 0x00000002;
      heroFullSkilledNum_ = value;
    }
    /**
     * <code>optional int32 hero_full_skilled_num = 2;</code>
     */
    private void clearHeroFullSkilledNum() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Bit and value are reset together, so the field encodes as if never set.
      heroFullSkilledNum_ = 0;
    }

    public static final int HERO_FIGHT_SCORE_LIMIT_FIELD_NUMBER = 3;
    private int heroFightScoreLimit_;
    /**
     * <code>optional int32 hero_fight_score_limit = 3;</code>
     */
    public boolean hasHeroFightScoreLimit() {
      // Bit 0x04 for field 3.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional int32 hero_fight_score_limit = 3;</code>
     */
    public int getHeroFightScoreLimit() {
      return heroFightScoreLimit_;
    }
    /**
     * <code>optional int32 hero_fight_score_limit = 3;</code>
     */
    private void setHeroFightScoreLimit(int value) {
      bitField0_ |= 0x00000004;
      // Records presence and value; an earlier value is overwritten.
      heroFightScoreLimit_ = value;
    }
    /**
     * <code>optional int32 hero_fight_score_limit = 3;</code>
     */
    private void clearHeroFightScoreLimit() {
      bitField0_ = (bitField0_ & ~0x00000004);
      heroFightScoreLimit_ = 0;
    }

    public static final int HERO_FIGHT_SCORE_NUM_FIELD_NUMBER = 4;
    private int heroFightScoreNum_;
    /**
     * <code>optional int32 hero_fight_score_num = 4;</code>
     */
    public boolean hasHeroFightScoreNum() {
      // Bit 0x08 for field 4.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional int32 hero_fight_score_num = 4;</code>
     */
    public int getHeroFightScoreNum() {
      return heroFightScoreNum_;
    }
    /**
     * <code>optional int32 hero_fight_score_num = 4;</code>
     */
    private void setHeroFightScoreNum(int value) {
      bitField0_ |= 0x00000008;
      // Sets bit 0x08; after only setRunEnv and this call bitField0_ is 0x09.
      heroFightScoreNum_ = value;
    }
    /**
     * <code>optional int32 hero_fight_score_num = 4;</code>
     */
    private void clearHeroFightScoreNum() {
      bitField0_ = (bitField0_ & ~0x00000008);
      heroFightScoreNum_ = 0;
    }

    public static final int WANG_ZHE_CNT_FIELD_NUMBER = 5;
    private int wangZheCnt_;
    /**
     * <code>optional int32 wang_zhe_cnt = 5;</code>
     */
    public boolean hasWangZheCnt() {
      // Bit 0x10 for field 5.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional int32 wang_zhe_cnt = 5;</code>
     */
    public int getWangZheCnt() {
      return wangZheCnt_;
    }
    /**
     * <code>optional int32 wang_zhe_cnt = 5;</code>
     */
    private void setWangZheCnt(int value) {
      bitField0_ |= 0x00000010;
      wangZheCnt_ = value;
    }
    /**
     * <code>optional int32 wang_zhe_cnt = 5;</code>
     */
    private void clearWangZheCnt() {
      bitField0_ = (bitField0_ & ~0x00000010);
      // Clearing field 5 removes 0x10, so 0x19 becomes 0x09.
      wangZheCnt_ = 0;
    }

    public static final int CUR_SEASON_LADDER_WIN_RATIO_FIELD_NUMBER = 6;
    private int curSeasonLadderWinRatio_;
    /**
     * <code>optional int32 cur_season_ladder_win_ratio = 6;</code>
     */
    public boolean hasCurSeasonLadderWinRatio() {
      // Bit 0x20 for field 6.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional int32 cur_season_ladder_win_ratio = 6;</code>
     */
    public int getCurSeasonLadderWinRatio() {
      return curSeasonLadderWinRatio_;
    }
    /**
     * <code>optional int32 cur_season_ladder_win_ratio = 6;</code>
     */
    private void setCurSeasonLadderWinRatio(int value) {
      bitField0_ |= 0x00000020;
      curSeasonLadderWinRatio_ = value;
    }
    /**
     * <code>optional int32 cur_season_ladder_win_ratio = 6;</code>
     */
    private void clearCurSeasonLadderWinRatio() {
      bitField0_ = (bitField0_ & ~0x00000020);
      curSeasonLadderWinRatio_ = 0;
    }

    public static final int CREDIT_VALUE_LIMIT_FIELD_NUMBER = 7;
    private int creditValueLimit_;
    /**
     * <code>optional int32 credit_value_limit = 7;</code>
     */
    public boolean hasCreditValueLimit() {
      // Bit 0x40 for field 7.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional int32 credit_value_limit = 7;</code>
     */
    public int getCreditValueLimit() {
      return creditValueLimit_;
    }
    /**
     * <code>optional int32 credit_value_limit = 7;</code>
     */
    private void setCreditValueLimit(int value) {
      bitField0_ |= 0x00000040;
      creditValueLimit_ = value;
    }
    /**
     * <code>optional int32 credit_value_limit = 7;</code>
     */
    private void clearCreditValueLimit() {
      bitField0_ = (bitField0_ & ~0x00000040);
      creditValueLimit_ = 0;
    }

    public static final int SMOBA_GANGUP_NUM_LIMIT_FIELD_NUMBER = 8;
    private int smobaGangupNumLimit_;
    /**
     * <code>optional int32 smoba_gangup_num_limit = 8;</code>
     */
    public boolean hasSmobaGangupNumLimit() {
      // Bit 0x80 for field 8, the highest bit this record uses.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional int32 smoba_gangup_num_limit = 8;</code>
     */
    public int getSmobaGangupNumLimit() {
      return smobaGangupNumLimit_;
    }
    /**
     * <code>optional int32 smoba_gangup_num_limit = 8;</code>
     */
    private void setSmobaGangupNumLimit(int value) {
      bitField0_ |= 0x00000080;
      smobaGangupNumLimit_ = value;
    }
    /**
     * <code>optional int32 smoba_gangup_num_limit = 8;</code>
     */
    private void clearSmobaGangupNumLimit() {
      bitField0_ = (bitField0_ & ~0x00000080);
      // Resets the last field; once every clear method has run, bitField0_ is back to 0.
      smobaGangupNumLimit_ = 0;
    }

    /**
     * Emits each field only when its presence bit is set, in field-number order, then the kept
     * unknown fields; with bitField0_ = 0x05 only fields 1 and 3 are written.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // The enum goes out as its raw number in varint form, so readers see the number, not the
        // constant's name.
        output.writeEnum(1, runEnv_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // writeInt32 writes the value as a varint after tag 16; a negative value takes ten bytes.
        output.writeInt32(2, heroFullSkilledNum_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, heroFightScoreLimit_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, heroFightScoreNum_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, wangZheCnt_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, curSeasonLadderWinRatio_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt32(7, creditValueLimit_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt32(8, smobaGangupNumLimit_);
      }
      // Unknown fields are written last, including an unrecognised run_env number kept there
      // during parsing.
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // Cached size; -1 means compute now.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeEnumSize counts the tag byte plus the number's varint, so a run_env number below
        // 128 adds 2.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, runEnv_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Tag 16 and the varint: the value 5 adds 2 bytes and -1 adds 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, heroFullSkilledNum_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, heroFightScoreLimit_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, heroFightScoreNum_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, wangZheCnt_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, curSeasonLadderWinRatio_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(7, creditValueLimit_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(8, smobaGangupNumLimit_);
      }
      // Unknown fields are added so this total matches writeTo.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Decodes one record from the bytes, starting from the frozen default.
     */
    public static SmobaExpertAuthConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SmobaExpertAuthConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SmobaExpertAuthConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SmobaExpertAuthConf parseFrom(
        byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SmobaExpertAuthConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertAuthConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes.
     */
    public static SmobaExpertAuthConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertAuthConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SmobaExpertAuthConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertAuthConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Builder over the frozen default, with all eight fields unset.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SmobaExpertAuthConf prototype) {
      // Copies prototype's set fields, values and presence, into a fresh builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.SmobaExpertAuthConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SmobaExpertAuthConf, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.SmobaExpertAuthConf)
        SmobaExpertAuthConfOrBuilder {
      // Construct using solromex.SmobaExpertConf.SmobaExpertAuthConf.newBuilder()
      private Builder() {
        // Holds the frozen default until copyOnWrite replaces it with a private copy.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional .solromex.ResEnvName run_env = 1;</code>
       */
      public boolean hasRunEnv() {
        // Reads presence from the builder's current instance.
        return instance.hasRunEnv();
      }
      /**
       * <code>optional .solromex.ResEnvName run_env = 1;</code>
       */
      public CommonConf.ResEnvName getRunEnv() {
        return instance.getRunEnv();
      }      /**
       * <code>optional .solromex.ResEnvName run_env = 1;</code>
       */
      public Builder setRunEnv(CommonConf.ResEnvName value) {
        // copyOnWrite runs first so a record already returned by build keeps its old run_env.
        copyOnWrite();
        instance.setRunEnv(value);
        return this;
      }
      /**
       * <code>optional .solromex.ResEnvName run_env = 1;</code>
       */
      public Builder clearRunEnv() {
        copyOnWrite();
        // Clears run_env on the builder's copy only.
        instance.clearRunEnv();
        return this;
      }

      /**
       * <code>optional int32 hero_full_skilled_num = 2;</code>
       */
      public boolean hasHeroFullSkilledNum() {
        return instance.hasHeroFullSkilledNum();
      }
      /**
       * <code>optional int32 hero_full_skilled_num = 2;</code>
       */
      public int getHeroFullSkilledNum() {
        return instance.getHeroFullSkilledNum();
      }      /**
       * <code>optional int32 hero_full_skilled_num = 2;</code>
       */
      public Builder setHeroFullSkilledNum(int value) {
        copyOnWrite();
        // Sets value and bit on the builder's copy after detaching it.
        instance.setHeroFullSkilledNum(value);
        return this;
      }
      /**
       * <code>optional int32 hero_full_skilled_num = 2;</code>
       */
      public Builder clearHeroFullSkilledNum() {
        copyOnWrite();
        // The next build will leave field 2 out of the bytes.
        instance.clearHeroFullSkilledNum();
        return this;
      }

      /**
       * <code>optional int32 hero_fight_score_limit = 3;</code>
       */
      public boolean hasHeroFightScoreLimit() {
        return instance.hasHeroFightScoreLimit();
      }
      /**
       * <code>optional int32 hero_fight_score_limit = 3;</code>
       */
      public int getHeroFightScoreLimit() {
        return instance.getHeroFightScoreLimit();
      }      /**
       * <code>optional int32 hero_fight_score_limit = 3;</code>
       */
      public Builder setHeroFightScoreLimit(int value) {
        copyOnWrite();
        // Same copy-then-set order as every builder setter, protecting earlier built records.
        instance.setHeroFightScoreLimit(value);
        return this;
      }
      /**
       * <code>optional int32 hero_fight_score_limit = 3;</code>
       */
      public Builder clearHeroFightScoreLimit() {
        copyOnWrite();
        instance.clearHeroFightScoreLimit();
        return this;
      }

      /**
       * <code>optional int32 hero_fight_score_num = 4;</code>
       */
      public boolean hasHeroFightScoreNum() {
        return instance.hasHeroFightScoreNum();
      }
      /**
       * <code>optional int32 hero_fight_score_num = 4;</code>
       */
      public int getHeroFightScoreNum() {
        return instance.getHeroFightScoreNum();
      }      /**
       * <code>optional int32 hero_fight_score_num = 4;</code>
       */
      public Builder setHeroFightScoreNum(int value) {
        copyOnWrite();
        // Sets field 4 on the builder's private copy.
        instance.setHeroFightScoreNum(value);
        return this;
      }
      /**
       * <code>optional int32 hero_fight_score_num = 4;</code>
       */
      public Builder clearHeroFightScoreNum() {
        copyOnWrite();
        instance.clearHeroFightScoreNum();
        return this;
      }

      /**
       * <code>optional int32 wang_zhe_cnt = 5;</code>
       */
      public boolean hasWangZheCnt() {
        return instance.hasWangZheCnt();
      }
      /**
       * <code>optional int32 wang_zhe_cnt = 5;</code>
       */
      public int getWangZheCnt() {
        return instance.getWangZheCnt();
      }      /**
       * <code>optional int32 wang_zhe_cnt = 5;</code>
       */
      public Builder setWangZheCnt(int value) {
        copyOnWrite();
        // Field 5 becomes present even when the value is 0.
        instance.setWangZheCnt(value);
        return this;
      }
      /**
       * <code>optional int32 wang_zhe_cnt = 5;</code>
       */
      public Builder clearWangZheCnt() {
        copyOnWrite();
        instance.clearWangZheCnt();
        return this;
      }

      /**
       * <code>optional int32 cur_season_ladder_win_ratio = 6;</code>
       */
      public boolean hasCurSeasonLadderWinRatio() {
        return instance.hasCurSeasonLadderWinRatio();
      }
      /**
       * <code>optional int32 cur_season_ladder_win_ratio = 6;</code>
       */
      public int getCurSeasonLadderWinRatio() {
        return instance.getCurSeasonLadderWinRatio();
      }      /**
       * <code>optional int32 cur_season_ladder_win_ratio = 6;</code>
       */
      public Builder setCurSeasonLadderWinRatio(int value) {
        copyOnWrite();
        // Field 6 set on the builder's copy.
        instance.setCurSeasonLadderWinRatio(value);
        return this;
      }
      /**
       * <code>optional int32 cur_season_ladder_win_ratio = 6;</code>
       */
      public Builder clearCurSeasonLadderWinRatio() {
        copyOnWrite();
        instance.clearCurSeasonLadderWinRatio();
        return this;
      }

      /**
       * <code>optional int32 credit_value_limit = 7;</code>
       */
      public boolean hasCreditValueLimit() {
        return instance.hasCreditValueLimit();
      }
      /**
       * <code>optional int32 credit_value_limit = 7;</code>
       */
      public int getCreditValueLimit() {
        return instance.getCreditValueLimit();
      }      /**
       * <code>optional int32 credit_value_limit = 7;</code>
       */
      public Builder setCreditValueLimit(int value) {
        copyOnWrite();
        // Field 7 set after copyOnWrite.
        instance.setCreditValueLimit(value);
        return this;
      }
      /**
       * <code>optional int32 credit_value_limit = 7;</code>
       */
      public Builder clearCreditValueLimit() {
        copyOnWrite();
        instance.clearCreditValueLimit();
        return this;
      }

      /**
       * <code>optional int32 smoba_gangup_num_limit = 8;</code>
       */
      public boolean hasSmobaGangupNumLimit() {
        return instance.hasSmobaGangupNumLimit();
      }
      /**
       * <code>optional int32 smoba_gangup_num_limit = 8;</code>
       */
      public int getSmobaGangupNumLimit() {
        return instance.getSmobaGangupNumLimit();
      }      /**
       * <code>optional int32 smoba_gangup_num_limit = 8;</code>
       */
      public Builder setSmobaGangupNumLimit(int value) {
        copyOnWrite();
        // Field 8 set after copyOnWrite.
        instance.setSmobaGangupNumLimit(value);
        return this;
      }
      /**
       * <code>optional int32 smoba_gangup_num_limit = 8;</code>
       */
      public Builder clearSmobaGangupNumLimit() {
        copyOnWrite();
        // Clears bit 0x80 and the value on the builder's copy.
        instance.clearSmobaGangupNumLimit();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.SmobaExpertAuthConf)
    }
    /**
     * Dispatch point for this record; every case handles one MethodToInvoke, and unhandled values
     * reach the throw.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh record with all fields unset.
          return new SmobaExpertAuthConf();
        }
        case IS_INITIALIZED: {
          // Non-null means initialized; the record has no required fields.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze: every field is a plain int changed only through private mutators.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SmobaExpertAuthConf other = (SmobaExpertAuthConf) arg1;
          // run_env merges as an int because it is stored as its number; under merging a set field
          // on the other side overwrites this one.
          runEnv_= visitor.visitInt(hasRunEnv(), runEnv_, other.hasRunEnv(), other.runEnv_);
          // Under merging the other's value wins only when its has method is true, so an unset
          // field there keeps this record's value.
          heroFullSkilledNum_= visitor.visitInt(hasHeroFullSkilledNum(), heroFullSkilledNum_, other.hasHeroFullSkilledNum(), other.heroFullSkilledNum_);
          heroFightScoreLimit_= visitor.visitInt(hasHeroFightScoreLimit(), heroFightScoreLimit_, other.hasHeroFightScoreLimit(), other.heroFightScoreLimit_);
          heroFightScoreNum_= visitor.visitInt(hasHeroFightScoreNum(), heroFightScoreNum_, other.hasHeroFightScoreNum(), other.heroFightScoreNum_);
          wangZheCnt_= visitor.visitInt(hasWangZheCnt(), wangZheCnt_, other.hasWangZheCnt(), other.wangZheCnt_);
          curSeasonLadderWinRatio_= visitor.visitInt(hasCurSeasonLadderWinRatio(), curSeasonLadderWinRatio_, other.hasCurSeasonLadderWinRatio(), other.curSeasonLadderWinRatio_);
          creditValueLimit_= visitor.visitInt(hasCreditValueLimit(), creditValueLimit_, other.hasCreditValueLimit(), other.creditValueLimit_);
          smobaGangupNumLimit_= visitor.visitInt(hasSmobaGangupNumLimit(), smobaGangupNumLimit_, other.hasSmobaGangupNumLimit(), other.smobaGangupNumLimit_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Only a merge combines the presence bits, so 0x03 merged with 0x0C gives 0x0F.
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
              // Zero ends the loop at the end of input or limit.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags are kept; a false return means an end-group tag and ends the
                  // message.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint; the number is checked against ResEnvName before it
                // is accepted.
                case 8: {
                  int rawValue = input.readEnum();
                  if (CommonConf.ResEnvName.forNumber(rawValue) == null) {
                    // A number with no constant is not stored in runEnv_ and its bit stays clear;
                    // it is kept as an unknown varint for field 1 so writeTo emits it again
                    // unchanged.
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    // A recognised number sets bit 0x01 and overwrites any earlier run_env, so the
                    // last one wins.
                    runEnv_ = rawValue;
                  }
                  break;
                }
                // Tag 16 = 2 << 3 with wire type 0; a repeated occurrence overwrites the earlier
                // value.
                case 16: {
                  bitField0_ |= 0x00000002;
                  heroFullSkilledNum_ = input.readInt32();
                  break;
                }
                // Tag 24 = 3 << 3; bit 0x04.
                case 24: {
                  bitField0_ |= 0x00000004;
                  heroFightScoreLimit_ = input.readInt32();
                  break;
                }
                // Tag 32 = 4 << 3; bit 0x08.
                case 32: {
                  bitField0_ |= 0x00000008;
                  heroFightScoreNum_ = input.readInt32();
                  break;
                }
                // Tag 40 = 5 << 3; bit 0x10.
                case 40: {
                  bitField0_ |= 0x00000010;
                  wangZheCnt_ = input.readInt32();
                  break;
                }
                // Tag 48 = 6 << 3; bit 0x20.
                case 48: {
                  bitField0_ |= 0x00000020;
                  curSeasonLadderWinRatio_ = input.readInt32();
                  break;
                }
                // Tag 56 = 7 << 3; bit 0x40.
                case 56: {
                  bitField0_ |= 0x00000040;
                  creditValueLimit_ = input.readInt32();
                  break;
                }
                // Tag 64 = 8 << 3; bit 0x80, the last field here.
                case 64: {
                  bitField0_ |= 0x00000080;
                  smobaGangupNumLimit_ = input.readInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse errors are wrapped because dynamicMethod declares no checked exceptions; the
            // partly read record rides along.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures become InvalidProtocolBufferException with the same text before
            // wrapping.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also reached by fall-through after a clean parse.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // One parser for all threads, created once under the class lock with a second null
          // check.
          if (PARSER == null) {            synchronized (SmobaExpertAuthConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Only a MethodToInvoke value without a case gets here.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.SmobaExpertAuthConf)
    private static final SmobaExpertAuthConf DEFAULT_INSTANCE;
    static {
      // Created once when the class loads.
      DEFAULT_INSTANCE = new SmobaExpertAuthConf();
      // Frozen so the shared default stays unset for every caller.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static SmobaExpertAuthConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request.
     */
    private static volatile com.google.protobuf.Parser<SmobaExpertAuthConf> PARSER;

    /**
     * Used by the auth list parse loop to read each nested record.
     */
    public static com.google.protobuf.Parser<SmobaExpertAuthConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read interface over presence checks and getters for all eight fields, shared by the record and
   * its Builder.
   */
  public interface SmobaExpertAuthConfOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.SmobaExpertAuthConf)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional .solromex.ResEnvName run_env = 1;</code>
     */
    boolean hasRunEnv();
    /**
     * <code>optional .solromex.ResEnvName run_env = 1;</code>
     */
    CommonConf.ResEnvName getRunEnv();

    /**
     * <code>optional int32 hero_full_skilled_num = 2;</code>
     */
    boolean hasHeroFullSkilledNum();
    /**
     * <code>optional int32 hero_full_skilled_num = 2;</code>
     */
    int getHeroFullSkilledNum();

    /**
     * <code>optional int32 hero_fight_score_limit = 3;</code>
     */
    boolean hasHeroFightScoreLimit();
    /**
     * <code>optional int32 hero_fight_score_limit = 3;</code>
     */
    int getHeroFightScoreLimit();

    /**
     * <code>optional int32 hero_fight_score_num = 4;</code>
     */
    boolean hasHeroFightScoreNum();
    /**
     * <code>optional int32 hero_fight_score_num = 4;</code>
     */
    int getHeroFightScoreNum();

    /**
     * <code>optional int32 wang_zhe_cnt = 5;</code>
     */
    boolean hasWangZheCnt();
    /**
     * <code>optional int32 wang_zhe_cnt = 5;</code>
     */
    int getWangZheCnt();

    /**
     * <code>optional int32 cur_season_ladder_win_ratio = 6;</code>
     */
    boolean hasCurSeasonLadderWinRatio();
    /**
     * <code>optional int32 cur_season_ladder_win_ratio = 6;</code>
     */
    int getCurSeasonLadderWinRatio();

    /**
     * <code>optional int32 credit_value_limit = 7;</code>
     */
    boolean hasCreditValueLimit();
    /**
     * <code>optional int32 credit_value_limit = 7;</code>
     */
    int getCreditValueLimit();

    /**
     * <code>optional int32 smoba_gangup_num_limit = 8;</code>
     */
    boolean hasSmobaGangupNumLimit();
    /**
     * <code>optional int32 smoba_gangup_num_limit = 8;</code>
     */
    int getSmobaGangupNumLimit();}
  /**
   * Protobuf type {@code solromex.SmobaExpertParamConfList}
   */
  public  static final class SmobaExpertParamConfList extends
      com.google.protobuf.GeneratedMessageLite<
          SmobaExpertParamConfList, SmobaExpertParamConfList.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.SmobaExpertParamConfList)
      SmobaExpertParamConfListOrBuilder {
    /**
     * Starts with the shared empty list; any write needs a copy first.
     */
    private SmobaExpertParamConfList() {
      listData_ = emptyProtobufList();
    }
    /**
     * Elements go on the wire with tag (1 << 3) | 2 = 10.
     */
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Elements in insertion or parse order; the list is shared, copied or frozen depending on the
     * message's state.
     */
    private com.google.protobuf.Internal.ProtobufList<SmobaExpertParamConf> listData_;
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    public java.util.List<SmobaExpertParamConf> getListDataList() {
      // Backing list itself; frozen on built messages, so writes through it fail.
      return listData_;
    }
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    public java.util.List<? extends SmobaExpertParamConfOrBuilder>
        getListDataOrBuilderList() {
      return listData_;
    }
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    public int getListDataCount() {
      return listData_.size();
    }
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    public SmobaExpertParamConf getListData(int index) {
      // Index outside 0 to count minus one throws.
      return listData_.get(index);
    }
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    public SmobaExpertParamConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Swaps a shared or frozen list for a modifiable copy once; later writes reuse it.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    private void setListData(
        int index, SmobaExpertParamConf value) {
      // Null refused before any change, so the message stays as it was.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Replaces an existing element only; the index must be below the count.
      listData_.set(index, value);
    }
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    private void setListData(
        int index, SmobaExpertParamConf.Builder builderForValue) {
      ensureListDataIsMutable();
      // Builds the nested value at once, so later builder edits are not seen here.
      listData_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    private void addListData(SmobaExpertParamConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Appends after the last element.
      listData_.add(value);
    }
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    private void addListData(
        int index, SmobaExpertParamConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      // Inserts and shifts later elements right; an index equal to the count appends.
      listData_.add(index, value);
    }
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    private void addListData(
        SmobaExpertParamConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(builderForValue.build());
    }
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    private void addListData(
        int index, SmobaExpertParamConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    private void addAllListData(
        Iterable<? extends SmobaExpertParamConf> values) {
      ensureListDataIsMutable();
      // Made mutable once, then every given element appended in order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, listData_);
    }
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    private void clearListData() {
      // Resets to the shared empty list without touching lists returned earlier.
      listData_ = emptyProtobufList();
    }
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      // Removes and shifts later elements left.
      listData_.remove(index);
    }

    /**
     * One field-1 record per element in order, then unknown fields kept from parsing.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
        throws java.io.IOException {
      for (int i = 0; i < listData_.size(); i++) {
        // Tag 10, length varint and the element's bytes.
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // Cached size; -1 marks not computed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        // Tag, length and body per element: a 20-byte element adds 1 + 1 + 20 = 22.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      // Unknown fields counted so the total matches writeTo.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Decodes a whole list message from the bytes, starting from the frozen default.
     */
    public static SmobaExpertParamConfList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SmobaExpertParamConfList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SmobaExpertParamConfList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SmobaExpertParamConfList parseFrom(
        byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SmobaExpertParamConfList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertParamConfList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Varint length prefix first, then that many bytes.
     */
    public static SmobaExpertParamConfList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertParamConfList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SmobaExpertParamConfList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertParamConfList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Builder over the empty frozen default.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SmobaExpertParamConfList prototype) {
      // Builder starting as a copy of prototype, its elements appended to an empty list.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.SmobaExpertParamConfList}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SmobaExpertParamConfList, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.SmobaExpertParamConfList)
        SmobaExpertParamConfListOrBuilder {
      // Construct using solromex.SmobaExpertConf.SmobaExpertParamConfList.newBuilder()
      private Builder() {
        // Holds the default until copyOnWrite copies it.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
       */
      public java.util.List<SmobaExpertParamConf> getListDataList() {
        // Unmodifiable wrapper so list edits go through the builder and copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getListDataList());
      }
      /**
       * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
       */
      public int getListDataCount() {
        return instance.getListDataCount();
      }/**
       * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
       */
      public SmobaExpertParamConf getListData(int index) {
        return instance.getListData(index);
      }
      /**
       * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, SmobaExpertParamConf value) {
        // copyOnWrite before the private mutator, so earlier built messages are not changed.
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
       */
      public Builder setListData(
          int index, SmobaExpertParamConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
       */
      public Builder addListData(SmobaExpertParamConf value) {
        copyOnWrite();
        // Appends to the builder's copy; a null value throws there.
        instance.addListData(value);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, SmobaExpertParamConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
       */
      public Builder addListData(
          SmobaExpertParamConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
       */
      public Builder addListData(
          int index, SmobaExpertParamConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
       */
      public Builder addAllListData(
          Iterable<? extends SmobaExpertParamConf> values) {
        copyOnWrite();
        // Appends all given elements to the builder's copy.
        instance.addAllListData(values);
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
       */
      public Builder clearListData() {
        copyOnWrite();
        // Builder's instance returns to the shared empty list.
        instance.clearListData();
        return this;
      }
      /**
       * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
       */
      public Builder removeListData(int index) {
        copyOnWrite();
        // Removes one element; out-of-range indexes throw.
        instance.removeListData(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.SmobaExpertParamConfList)
    }
    /**
     * Dispatch point for this list message; unhandled values reach the final throw.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh empty list message for copies and parses.
          return new SmobaExpertParamConfList();
        }
        case IS_INITIALIZED: {
          // Non-null reply means initialized; no required fields.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the outer list only; elements are separate messages.
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SmobaExpertParamConfList other = (SmobaExpertParamConfList) arg1;
          // Under merging, the other's elements follow this message's own.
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
              // Zero tag ends the loop at input end or limit.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags kept; false means end-group tag and stops.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 adds one element per occurrence using the element class's parser.
                case 10: {
                  // Copies a shared or frozen list before the first parsed element.
                  if (!listData_.isModifiable()) {
                    listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                  }
                  listData_.add(
                      input.readMessage(SmobaExpertParamConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod throws no checked exceptions; partial message
            // attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures become InvalidProtocolBufferException before wrapping.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also reached by fall-through after a clean parse.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation of one parser.
          if (PARSER == null) {            synchronized (SmobaExpertParamConfList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Only an unhandled MethodToInvoke value reaches this.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.SmobaExpertParamConfList)
    private static final SmobaExpertParamConfList DEFAULT_INSTANCE;
    static {
      // Created once at class load.
      DEFAULT_INSTANCE = new SmobaExpertParamConfList();
      // Frozen so the shared default cannot change.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static SmobaExpertParamConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request.
     */
    private static volatile com.google.protobuf.Parser<SmobaExpertParamConfList> PARSER;

    /**
     * Reaches GET_PARSER through getParserForType.
     */
    public static com.google.protobuf.Parser<SmobaExpertParamConfList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by the list message and its Builder.
   */
  public interface SmobaExpertParamConfListOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.SmobaExpertParamConfList)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    java.util.List<SmobaExpertParamConf> 
        getListDataList();/**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    SmobaExpertParamConf getListData(int index);
    /**
     * <code>repeated .solromex.SmobaExpertParamConf list_data = 1;</code>
     */
    int getListDataCount();}
  /**
   * Protobuf type {@code solromex.SmobaExpertParamConf}
   */
  public  static final class SmobaExpertParamConf extends
      com.google.protobuf.GeneratedMessageLite<
          SmobaExpertParamConf, SmobaExpertParamConf.Builder> implements
      // @@protoc_insertion_point(message_implements:solromex.SmobaExpertParamConf)
      SmobaExpertParamConfOrBuilder {
    /**
     * All fourteen fields start at 0 with bitField0_ at 0, so every field reads as unset.
     */
    private SmobaExpertParamConf() {
    }
    /**
     * Presence bits 1 << (n - 1) for field n: 0x0001 for run_env up to 0x2000 for field 14.
     */
    private int bitField0_;
    public static final int RUN_ENV_FIELD_NUMBER = 1;
    /**
     * Raw enum number, so parsing, writing and merging use plain ints.
     */
    private int runEnv_;
    /**
     * <code>optional .solromex.ResEnvName run_env = 1;</code>
     */
    public boolean hasRunEnv() {
      // True only after setRunEnv or after parsing a number that ResEnvName recognises.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional .solromex.ResEnvName run_env = 1;</code>
     */
    public CommonConf.ResEnvName getRunEnv() {
      // Looks up the constant for the stored number; an unrecognised number gives null.
      CommonConf.ResEnvName result = CommonConf.ResEnvName.forNumber(runEnv_);
      // Null is replaced by RES_ENV_NAME_ALL, so callers never get null; use hasRunEnv to tell a
      // stored value from this fallback.
      return result == null ? CommonConf.ResEnvName.RES_ENV_NAME_ALL : result;
    }
    /**
     * <code>optional .solromex.ResEnvName run_env = 1;</code>
     */
    private void setRunEnv(CommonConf.ResEnvName value) {
      // Null refused before the bit or value changes.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      // Stores the constant's number, the form written on the wire.
      runEnv_ = value.getNumber();
    }
    /**
     * <code>optional .solromex.ResEnvName run_env = 1;</code>
     */
    private void clearRunEnv() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Resets the bit and stores 0.
      runEnv_ = 0;
    }

    public static final int BOUNTY_DEFAULT_GAME_COIN_FIELD_NUMBER = 2;
    private int bountyDefaultGameCoin_;
    /**
     * <code>optional int32 bounty_default_game_coin = 2;</code>
     */
    public boolean hasBountyDefaultGameCoin() {
      // Bit 0x0002 for field 2.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 bounty_default_game_coin = 2;</code>
     */
    public int getBountyDefaultGameCoin() {
      // Returns 0 when unset, the same as an explicit zero.
      return bountyDefaultGameCoin_;
    }
    /**
     * <code>optional int32 bounty_default_game_coin = 2;</code>
     */
    private void setBountyDefaultGameCoin(int value) {
      bitField0_ |= 0x00000002;
      // The bit makes writeTo emit the field even for 0.
      bountyDefaultGameCoin_ = value;
    }
    /**
     * <code>optional int32 bounty_default_game_coin = 2;</code>
     */
    private void clearBountyDefaultGameCoin() {
      bitField0_ = (bitField0_ & ~0x00000002);
      bountyDefaultGameCoin_ = 0;
    }

    public static final int BOUNTY_INTERVAL_GAME_COIN_FIELD_NUMBER = 3;
    private int bountyIntervalGameCoin_;
    /**
     * <code>optional int32 bounty_interval_game_coin = 3;</code>
     */
    public boolean hasBountyIntervalGameCoin() {
      // Bit 0x0004 for field 3.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional int32 bounty_interval_game_coin = 3;</code>
     */
    public int getBountyIntervalGameCoin() {
      return bountyIntervalGameCoin_;
    }
    /**
     * <code>optional int32 bounty_interval_game_coin = 3;</code>
     */
    private void setBountyIntervalGameCoin(int value) {
      bitField0_ |= 0x00000004;
      bountyIntervalGameCoin_ = value;
    }
    /**
     * <code>optional int32 bounty_interval_game_coin = 3;</code>
     */
    private void clearBountyIntervalGameCoin() {
      bitField0_ = (bitField0_ & ~0x00000004);
      bountyIntervalGameCoin_ = 0;
    }

    public static final int BOUNTY_LOWER_LIMIT_GAME_COIN_FIELD_NUMBER = 4;
    private int bountyLowerLimitGameCoin_;
    /**
     * <code>optional int32 bounty_lower_limit_game_coin = 4;</code>
     */
    public boolean hasBountyLowerLimitGameCoin() {
      // Bit 0x0008 for field 4.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional int32 bounty_lower_limit_game_coin = 4;</code>
     */
    public int getBountyLowerLimitGameCoin() {
      return bountyLowerLimitGameCoin_;
    }
    /**
     * <code>optional int32 bounty_lower_limit_game_coin = 4;</code>
     */
    private void setBountyLowerLimitGameCoin(int value) {
      bitField0_ |= 0x00000008;
      bountyLowerLimitGameCoin_ = value;
    }
    /**
     * <code>optional int32 bounty_lower_limit_game_coin = 4;</code>
     */
    private void clearBountyLowerLimitGameCoin() {
      bitField0_ = (bitField0_ & ~0x00000008);
      bountyLowerLimitGameCoin_ = 0;
    }

    public static final int BOUNTY_UPPER_LIMIT_GAME_COIN_FIELD_NUMBER = 5;
    private int bountyUpperLimitGameCoin_;
    /**
     * <code>optional int32 bounty_upper_limit_game_coin = 5;</code>
     */
    public boolean hasBountyUpperLimitGameCoin() {
      // Bit 0x0010 for field 5.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional int32 bounty_upper_limit_game_coin = 5;</code>
     */
    public int getBountyUpperLimitGameCoin() {
      return bountyUpperLimitGameCoin_;
    }
    /**
     * <code>optional int32 bounty_upper_limit_game_coin = 5;</code>
     */
    private void setBountyUpperLimitGameCoin(int value) {
      bitField0_ |= 0x00000010;
      bountyUpperLimitGameCoin_ = value;
    }
    /**
     * <code>optional int32 bounty_upper_limit_game_coin = 5;</code>
     */
    private void clearBountyUpperLimitGameCoin() {
      bitField0_ = (bitField0_ & ~0x00000010);
      bountyUpperLimitGameCoin_ = 0;
    }

    public static final int LEARNING_DEFAULT_GAME_COIN_FIELD_NUMBER = 6;
    private int learningDefaultGameCoin_;
    /**
     * <code>optional int32 learning_default_game_coin = 6;</code>
     */
    public boolean hasLearningDefaultGameCoin() {
      // Bit 0x0020 for field 6.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional int32 learning_default_game_coin = 6;</code>
     */
    public int getLearningDefaultGameCoin() {
      return learningDefaultGameCoin_;
    }
    /**
     * <code>optional int32 learning_default_game_coin = 6;</code>
     */
    private void setLearningDefaultGameCoin(int value) {
      bitField0_ |= 0x00000020;
      learningDefaultGameCoin_ = value;
    }
    /**
     * <code>optional int32 learning_default_game_coin = 6;</code>
     */
    private void clearLearningDefaultGameCoin() {
      bitField0_ = (bitField0_ & ~0x00000020);
      learningDefaultGameCoin_ = 0;
    }

    public static final int LEARNING_INTERVAL_GAME_COIN_FIELD_NUMBER = 7;
    private int learningIntervalGameCoin_;
    /**
     * <code>optional int32 learning_interval_game_coin = 7;</code>
     */
    public boolean hasLearningIntervalGameCoin() {
      // Bit 0x0040 for field 7.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional int32 learning_interval_game_coin = 7;</code>
     */
    public int getLearningIntervalGameCoin() {
      return learningIntervalGameCoin_;
    }
    /**
     * <code>optional int32 learning_interval_game_coin = 7;</code>
     */
    private void setLearningIntervalGameCoin(int value) {
      bitField0_ |= 0x00000040;
      learningIntervalGameCoin_ = value;
    }
    /**
     * <code>optional int32 learning_interval_game_coin = 7;</code>
     */
    private void clearLearningIntervalGameCoin() {
      bitField0_ = (bitField0_ & ~0x00000040);
      learningIntervalGameCoin_ = 0;
    }

    public static final int LEARNING_LOWER_LIMIT_GAME_COIN_FIELD_NUMBER = 8;
    private int learningLowerLimitGameCoin_;
    /**
     * <code>optional int32 learning_lower_limit_game_coin = 8;</code>
     */
    public boolean hasLearningLowerLimitGameCoin() {
      // Bit 0x0080 for field 8.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional int32 learning_lower_limit_game_coin = 8;</code>
     */
    public int getLearningLowerLimitGameCoin() {
      return learningLowerLimitGameCoin_;
    }
    /**
     * <code>optional int32 learning_lower_limit_game_coin = 8;</code>
     */
    private void setLearningLowerLimitGameCoin(int value) {
      bitField0_ |= 0x00000080;
      learningLowerLimitGameCoin_ = value;
    }
    /**
     * <code>optional int32 learning_lower_limit_game_coin = 8;</code>
     */
    private void clearLearningLowerLimitGameCoin() {
      bitField0_ = (bitField0_ & ~0x00000080);
      learningLowerLimitGameCoin_ = 0;
    }

    public static final int LEARNING_UPPER_LIMIT_GAME_COIN_FIELD_NUMBER = 9;
    private int learningUpperLimitGameCoin_;
    /**
     * <code>optional int32 learning_upper_limit_game_coin = 9;</code>
     */
    public boolean hasLearningUpperLimitGameCoin() {
      // Bit 0x0100 for field 9, the first above the low byte.
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional int32 learning_upper_limit_game_coin = 9;</code>
     */
    public int getLearningUpperLimitGameCoin() {
      return learningUpperLimitGameCoin_;
    }
    /**
     * <code>optional int32 learning_upper_limit_game_coin = 9;</code>
     */
    private void setLearningUpperLimitGameCoin(int value) {
      bitField0_ |= 0x00000100;
      learningUpperLimitGameCoin_ = value;
    }
    /**
     * <code>optional int32 learning_upper_limit_game_coin = 9;</code>
     */
    private void clearLearningUpperLimitGameCoin() {
      bitField0_ = (bitField0_ & ~0x00000100);
      learningUpperLimitGameCoin_ = 0;
    }

    public static final int LEARNING_REWARD_DEFAULT_GAME_COIN_FIELD_NUMBER = 10;
    private int learningRewardDefaultGameCoin_;
    /**
     * <code>optional int32 learning_reward_default_game_coin = 10;</code>
     */
    public boolean hasLearningRewardDefaultGameCoin() {
      // Bit 0x0200 for field 10.
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional int32 learning_reward_default_game_coin = 10;</code>
     */
    public int getLearningRewardDefaultGameCoin() {
      return learningRewardDefaultGameCoin_;
    }
    /**
     * <code>optional int32 learning_reward_default_game_coin = 10;</code>
     */
    private void setLearningRewardDefaultGameCoin(int value) {
      bitField0_ |= 0x00000200;
      learningRewardDefaultGameCoin_ = value;
    }
    /**
     * <code>optional int32 learning_reward_default_game_coin = 10;</code>
     */
    private void clearLearningRewardDefaultGameCoin() {
      bitField0_ = (bitField0_ & ~0x00000200);
      learningRewardDefaultGameCoin_ = 0;
    }

    public static final int LEARNING_REWARD_INTERVAL_GAME_COIN_FIELD_NUMBER = 11;
    private int learningRewardIntervalGameCoin_;
    /**
     * <code>optional int32 learning_reward_interval_game_coin = 11;</code>
     */
    public boolean hasLearningRewardIntervalGameCoin() {
      // Bit 0x0400 for field 11.
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>optional int32 learning_reward_interval_game_coin = 11;</code>
     */
    public int getLearningRewardIntervalGameCoin() {
      return learningRewardIntervalGameCoin_;
    }
    /**
     * <code>optional int32 learning_reward_interval_game_coin = 11;</code>
     */
    private void setLearningRewardIntervalGameCoin(int value) {
      bitField0_ |= 0x00000400;
      learningRewardIntervalGameCoin_ = value;
    }
    /**
     * <code>optional int32 learning_reward_interval_game_coin = 11;</code>
     */
    private void clearLearningRewardIntervalGameCoin() {
      bitField0_ = (bitField0_ & ~0x00000400);
      learningRewardIntervalGameCoin_ = 0;
    }

    public static final int LEARNING_REWARD_LOWER_LIMIT_GAME_COIN_FIELD_NUMBER = 12;
    private int learningRewardLowerLimitGameCoin_;
    /**
     * <code>optional int32 learning_reward_lower_limit_game_coin = 12;</code>
     */
    public boolean hasLearningRewardLowerLimitGameCoin() {
      // Bit 0x0800 for field 12.
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>optional int32 learning_reward_lower_limit_game_coin = 12;</code>
     */
    public int getLearningRewardLowerLimitGameCoin() {
      return learningRewardLowerLimitGameCoin_;
    }
    /**
     * <code>optional int32 learning_reward_lower_limit_game_coin = 12;</code>
     */
    private void setLearningRewardLowerLimitGameCoin(int value) {
      bitField0_ |= 0x00000800;
      learningRewardLowerLimitGameCoin_ = value;
    }
    /**
     * <code>optional int32 learning_reward_lower_limit_game_coin = 12;</code>
     */
    private void clearLearningRewardLowerLimitGameCoin() {
      bitField0_ = (bitField0_ & ~0x00000800);
      learningRewardLowerLimitGameCoin_ = 0;
    }

    public static final int LEARNING_REWARD_UPPER_LIMIT_GAME_COIN_FIELD_NUMBER = 13;
    private int learningRewardUpperLimitGameCoin_;
    /**
     * <code>optional int32 learning_reward_upper_limit_game_coin = 13;</code>
     */
    public boolean hasLearningRewardUpperLimitGameCoin() {
      // Bit 0x1000 for field 13.
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>optional int32 learning_reward_upper_limit_game_coin = 13;</code>
     */
    public int getLearningRewardUpperLimitGameCoin() {
      return learningRewardUpperLimitGameCoin_;
    }
    /**
     * <code>optional int32 learning_reward_upper_limit_game_coin = 13;</code>
     */
    private void setLearningRewardUpperLimitGameCoin(int value) {
      bitField0_ |= 0x00001000;
      learningRewardUpperLimitGameCoin_ = value;
    }
    /**
     * <code>optional int32 learning_reward_upper_limit_game_coin = 13;</code>
     */
    private void clearLearningRewardUpperLimitGameCoin() {
      bitField0_ = (bitField0_ & ~0x00001000);
      learningRewardUpperLimitGameCoin_ = 0;
    }

    public static final int LEARNING_COMMISSION_RATIO_FIELD_NUMBER = 14;
    private int learningCommissionRatio_;
    /**
     * <code>optional int32 learning_commission_ratio = 14;</code>
     */
    public boolean hasLearningCommissionRatio() {
      // Bit 0x2000 for field 14, the highest bit this record uses.
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    /**
     * <code>optional int32 learning_commission_ratio = 14;</code>
     */
    public int getLearningCommissionRatio() {
      return learningCommissionRatio_;
    }
    /**
     * <code>optional int32 learning_commission_ratio = 14;</code>
     */
    private void setLearningCommissionRatio(int value) {
      bitField0_ |= 0x00002000;
      // Sets bit 0x2000; with only run_env also set, bitField0_ is 0x2001.
      learningCommissionRatio_ = value;
    }
    /**
     * <code>optional int32 learning_commission_ratio = 14;</code>
     */
    private void clearLearningCommissionRatio() {
      bitField0_ = (bitField0_ & ~0x00002000);
      // Clears bit 0x2000 and the value together.
      learningCommissionRatio_ = 0;
    }

    /**
     * Emits each field whose bit is set, in field-number order, then unknown fields; bitField0_ =
     * 0x0101 writes only fields 1 and 9.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // run_env goes out as its raw number in varint form.
        output.writeEnum(1, runEnv_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, bountyDefaultGameCoin_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, bountyIntervalGameCoin_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, bountyLowerLimitGameCoin_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, bountyUpperLimitGameCoin_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, learningDefaultGameCoin_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt32(7, learningIntervalGameCoin_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt32(8, learningLowerLimitGameCoin_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        // Field 9 uses tag 72; a value such as 1000 adds two varint bytes after it.
        output.writeInt32(9, learningUpperLimitGameCoin_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeInt32(10, learningRewardDefaultGameCoin_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeInt32(11, learningRewardIntervalGameCoin_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeInt32(12, learningRewardLowerLimitGameCoin_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeInt32(13, learningRewardUpperLimitGameCoin_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        // Field 14 uses tag 112, still one tag byte because 112 is below 128.
        output.writeInt32(14, learningCommissionRatio_);
      }
      // Unknown fields last, including an unrecognised run_env number kept during parsing.
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // Cached size; -1 means compute now.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Tag plus the number's varint; a run_env number below 128 adds 2.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, runEnv_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, bountyDefaultGameCoin_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, bountyIntervalGameCoin_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, bountyLowerLimitGameCoin_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, bountyUpperLimitGameCoin_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, learningDefaultGameCoin_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(7, learningIntervalGameCoin_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(8, learningLowerLimitGameCoin_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        // Tag 72 and varint: 1000 adds 1 + 2 = 3 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, learningUpperLimitGameCoin_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(10, learningRewardDefaultGameCoin_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(11, learningRewardIntervalGameCoin_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(12, learningRewardLowerLimitGameCoin_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(13, learningRewardUpperLimitGameCoin_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        // Tag 112 and varint: -5 adds 1 + 10 = 11 bytes because negatives are sign-extended.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(14, learningCommissionRatio_);
      }
      // Unknown fields counted so the size matches writeTo.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Decodes one record from the bytes, starting from the frozen default.
     */
    public static SmobaExpertParamConf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SmobaExpertParamConf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SmobaExpertParamConf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SmobaExpertParamConf parseFrom(
        byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SmobaExpertParamConf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertParamConf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Varint length prefix first, then that many bytes.
     */
    public static SmobaExpertParamConf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertParamConf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SmobaExpertParamConf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SmobaExpertParamConf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Builder with all fourteen fields unset.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SmobaExpertParamConf prototype) {
      // Copies prototype's set fields and their presence into a fresh builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code solromex.SmobaExpertParamConf}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SmobaExpertParamConf, Builder> implements
        // @@protoc_insertion_point(builder_implements:solromex.SmobaExpertParamConf)
        SmobaExpertParamConfOrBuilder {
      // Construct using solromex.SmobaExpertConf.SmobaExpertParamConf.newBuilder()
      private Builder() {
        // Holds the default until copyOnWrite replaces it.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional .solromex.ResEnvName run_env = 1;</code>
       */
      public boolean hasRunEnv() {
        // Presence from the builder's current instance.
        return instance.hasRunEnv();
      }
      /**
       * <code>optional .solromex.ResEnvName run_env = 1;</code>
       */
      public CommonConf.ResEnvName getRunEnv() {
        return instance.getRunEnv();
      }      /**
       * <code>optional .solromex.ResEnvName run_env = 1;</code>
       */
      public Builder setRunEnv(CommonConf.ResEnvName value) {
        // copyOnWrite first so a record already built keeps its run_env.
        copyOnWrite();
        instance.setRunEnv(value);
        return this;
      }
      /**
       * <code>optional .solromex.ResEnvName run_env = 1;</code>
       */
      public Builder clearRunEnv() {
        copyOnWrite();
        instance.clearRunEnv();
        return this;
      }

      /**
       * <code>optional int32 bounty_default_game_coin = 2;</code>
       */
      public boolean hasBountyDefaultGameCoin() {
        return instance.hasBountyDefaultGameCoin();
      }
      /**
       * <code>optional int32 bounty_default_game_coin = 2;</code>
       */
      public int getBountyDefaultGameCoin() {
        return instance.getBountyDefaultGameCoin();
      }      /**
       * <code>optional int32 bounty_default_game_coin = 2;</code>
       */
      public Builder setBountyDefaultGameCoin(int value) {
        copyOnWrite();
        // Value and bit set on the builder's copy.
        instance.setBountyDefaultGameCoin(value);
        return this;
      }
      /**
       * <code>optional int32 bounty_default_game_coin = 2;</code>
       */
      public Builder clearBountyDefaultGameCoin() {
        copyOnWrite();
        instance.clearBountyDefaultGameCoin();
        return this;
      }

      /**
       * <code>optional int32 bounty_interval_game_coin = 3;</code>
       */
      public boolean hasBountyIntervalGameCoin() {
        return instance.hasBountyIntervalGameCoin();
      }
      /**
       * <code>optional int32 bounty_interval_game_coin = 3;</code>
       */
      public int getBountyIntervalGameCoin() {
        return instance.getBountyIntervalGameCoin();
      }      /**
       * <code>optional int32 bounty_interval_game_coin = 3;</code>
       */
      public Builder setBountyIntervalGameCoin(int value) {
        copyOnWrite();
        // Same copy-then-set order as every builder setter.
        instance.setBountyIntervalGameCoin(value);
        return this;
      }
      /**
       * <code>optional int32 bounty_interval_game_coin = 3;</code>
       */
      public Builder clearBountyIntervalGameCoin() {
        copyOnWrite();
        instance.clearBountyIntervalGameCoin();
        return this;
      }

      /**
       * <code>optional int32 bounty_lower_limit_game_coin = 4;</code>
       */
      public boolean hasBountyLowerLimitGameCoin() {
        return instance.hasBountyLowerLimitGameCoin();
      }
      /**
       * <code>optional int32 bounty_lower_limit_game_coin = 4;</code>
       */
      public int getBountyLowerLimitGameCoin() {
        return instance.getBountyLowerLimitGameCoin();
      }      /**
       * <code>optional int32 bounty_lower_limit_game_coin = 4;</code>
       */
      public Builder setBountyLowerLimitGameCoin(int value) {
        copyOnWrite();
        // Field 4 set on the private copy.
        instance.setBountyLowerLimitGameCoin(value);
        return this;
      }
      /**
       * <code>optional int32 bounty_lower_limit_game_coin = 4;</code>
       */
      public Builder clearBountyLowerLimitGameCoin() {
        copyOnWrite();
        instance.clearBountyLowerLimitGameCoin();
        return this;
      }

      /**
       * <code>optional int32 bounty_upper_limit_game_coin = 5;</code>
       */
      public boolean hasBountyUpperLimitGameCoin() {
        return instance.hasBountyUpperLimitGameCoin();
      }
      /**
       * <code>optional int32 bounty_upper_limit_game_coin = 5;</code>
       */
      public int getBountyUpperLimitGameCoin() {
        return instance.getBountyUpperLimitGameCoin();
      }      /**
       * <code>optional int32 bounty_upper_limit_game_coin = 5;</code>
       */
      public Builder setBountyUpperLimitGameCoin(int value) {
        copyOnWrite();
        // Field 5 set on the private copy.
        instance.setBountyUpperLimitGameCoin(value);
        return this;
      }
      /**
       * <code>optional int32 bounty_upper_limit_game_coin = 5;</code>
       */
      public Builder clearBountyUpperLimitGameCoin() {
        copyOnWrite();
        instance.clearBountyUpperLimitGameCoin();
        return this;
      }

      /**
       * <code>optional int32 learning_default_game_coin = 6;</code>
       */
      public boolean hasLearningDefaultGameCoin() {
        return instance.hasLearningDefaultGameCoin();
      }
      /**
       * <code>optional int32 learning_default_game_coin = 6;</code>
       */
      public int getLearningDefaultGameCoin() {
        return instance.getLearningDefaultGameCoin();
      }      /**
       * <code>optional int32 learning_default_game_coin = 6;</code>
       */
      public Builder setLearningDefaultGameCoin(int value) {
        copyOnWrite();
        // Field 6 present after this even for 0.
        instance.setLearningDefaultGameCoin(value);
        return this;
      }
      /**
       * <code>optional int32 learning_default_game_coin = 6;</code>
       */
      public Builder clearLearningDefaultGameCoin() {
        copyOnWrite();
        instance.clearLearningDefaultGameCoin();
        return this;
      }

      /**
       * <code>optional int32 learning_interval_game_coin = 7;</code>
       */
      public boolean hasLearningIntervalGameCoin() {
        return instance.hasLearningIntervalGameCoin();
      }
      /**
       * <code>optional int32 learning_interval_game_coin = 7;</code>
       */
      public int getLearningIntervalGameCoin() {
        return instance.getLearningIntervalGameCoin();
      }      /**
       * <code>optional int32 learning_interval_game_coin = 7;</code>
       */
      public Builder setLearningIntervalGameCoin(int value) {
        copyOnWrite();
        // Field 7 set after copyOnWrite.
        instance.setLearningIntervalGameCoin(value);
        return this;
      }
      /**
       * <code>optional int32 learning_interval_game_coin = 7;</code>
       */
      public Builder clearLearningIntervalGameCoin() {
        copyOnWrite();
        instance.clearLearningIntervalGameCoin();
        return this;
      }

      /**
       * <code>optional int32 learning_lower_limit_game_coin = 8;</code>
       */
      public boolean hasLearningLowerLimitGameCoin() {
        return instance.hasLearningLowerLimitGameCoin();
      }
      /**
       * <code>optional int32 learning_lower_limit_game_coin = 8;</code>
       */
      public int getLearningLowerLimitGameCoin() {
        return instance.getLearningLowerLimitGameCoin();
      }      /**
       * <code>optional int32 learning_lower_limit_game_coin = 8;</code>
       */
      public Builder setLearningLowerLimitGameCoin(int value) {
        copyOnWrite();
        // Field 8 set after copyOnWrite.
        instance.setLearningLowerLimitGameCoin(value);
        return this;
      }
      /**
       * <code>optional int32 learning_lower_limit_game_coin = 8;</code>
       */
      public Builder clearLearningLowerLimitGameCoin() {
        copyOnWrite();
        instance.clearLearningLowerLimitGameCoin();
        return this;
      }

      /**
       * <code>optional int32 learning_upper_limit_game_coin = 9;</code>
       */
      public boolean hasLearningUpperLimitGameCoin() {
        return instance.hasLearningUpperLimitGameCoin();
      }
      /**
       * <code>optional int32 learning_upper_limit_game_coin = 9;</code>
       */
      public int getLearningUpperLimitGameCoin() {
        return instance.getLearningUpperLimitGameCoin();
      }      /**
       * <code>optional int32 learning_upper_limit_game_coin = 9;</code>
       */
      public Builder setLearningUpperLimitGameCoin(int value) {
        copyOnWrite();
        // Field 9 set on the builder's copy.
        instance.setLearningUpperLimitGameCoin(value);
        return this;
      }
      /**
       * <code>optional int32 learning_upper_limit_game_coin = 9;</code>
       */
      public Builder clearLearningUpperLimitGameCoin() {
        copyOnWrite();
        instance.clearLearningUpperLimitGameCoin();
        return this;
      }

      /**
       * <code>optional int32 learning_reward_default_game_coin = 10;</code>
       */
      public boolean hasLearningRewardDefaultGameCoin() {
        return instance.hasLearningRewardDefaultGameCoin();
      }
      /**
       * <code>optional int32 learning_reward_default_game_coin = 10;</code>
       */
      public int getLearningRewardDefaultGameCoin() {
        return instance.getLearningRewardDefaultGameCoin();
      }      /**
       * <code>optional int32 learning_reward_default_game_coin = 10;</code>
       */
      public Builder setLearningRewardDefaultGameCoin(int value) {
        copyOnWrite();
        // Field 10 set on the builder's copy.
        instance.setLearningRewardDefaultGameCoin(value);
        return this;
      }
      /**
       * <code>optional int32 learning_reward_default_game_coin = 10;</code>
       */
      public Builder clearLearningRewardDefaultGameCoin() {
        copyOnWrite();
        instance.clearLearningRewardDefaultGameCoin();
        return this;
      }

      /**
       * <code>optional int32 learning_reward_interval_game_coin = 11;</code>
       */
      public boolean hasLearningRewardIntervalGameCoin() {
        return instance.hasLearningRewardIntervalGameCoin();
      }
      /**
       * <code>optional int32 learning_reward_interval_game_coin = 11;</code>
       */
      public int getLearningRewardIntervalGameCoin() {
        return instance.getLearningRewardIntervalGameCoin();
      }      /**
       * <code>optional int32 learning_reward_interval_game_coin = 11;</code>
       */
      public Builder setLearningRewardIntervalGameCoin(int value) {
        copyOnWrite();
        // Field 11 set on the builder's copy.
        instance.setLearningRewardIntervalGameCoin(value);
        return this;
      }
      /**
       * <code>optional int32 learning_reward_interval_game_coin = 11;</code>
       */
      public Builder clearLearningRewardIntervalGameCoin() {
        copyOnWrite();
        instance.clearLearningRewardIntervalGameCoin();
        return this;
      }

      /**
       * <code>optional int32 learning_reward_lower_limit_game_coin = 12;</code>
       */
      public boolean hasLearningRewardLowerLimitGameCoin() {
        return instance.hasLearningRewardLowerLimitGameCoin();
      }
      /**
       * <code>optional int32 learning_reward_lower_limit_game_coin = 12;</code>
       */
      public int getLearningRewardLowerLimitGameCoin() {
        return instance.getLearningRewardLowerLimitGameCoin();
      }      /**
       * <code>optional int32 learning_reward_lower_limit_game_coin = 12;</code>
       */
      public Builder setLearningRewardLowerLimitGameCoin(int value) {
        copyOnWrite();
        // Field 12 set on the builder's copy.
        instance.setLearningRewardLowerLimitGameCoin(value);
        return this;
      }
      /**
       * <code>optional int32 learning_reward_lower_limit_game_coin = 12;</code>
       */
      public Builder clearLearningRewardLowerLimitGameCoin() {
        copyOnWrite();
        instance.clearLearningRewardLowerLimitGameCoin();
        return this;
      }

      /**
       * <code>optional int32 learning_reward_upper_limit_game_coin = 13;</code>
       */
      public boolean hasLearningRewardUpperLimitGameCoin() {
        return instance.hasLearningRewardUpperLimitGameCoin();
      }
      /**
       * <code>optional int32 learning_reward_upper_limit_game_coin = 13;</code>
       */
      public int getLearningRewardUpperLimitGameCoin() {
        return instance.getLearningRewardUpperLimitGameCoin();
      }      /**
       * <code>optional int32 learning_reward_upper_limit_game_coin = 13;</code>
       */
      public Builder setLearningRewardUpperLimitGameCoin(int value) {
        copyOnWrite();
        // Field 13 set on the builder's copy.
        instance.setLearningRewardUpperLimitGameCoin(value);
        return this;
      }
      /**
       * <code>optional int32 learning_reward_upper_limit_game_coin = 13;</code>
       */
      public Builder clearLearningRewardUpperLimitGameCoin() {
        copyOnWrite();
        instance.clearLearningRewardUpperLimitGameCoin();
        return this;
      }

      /**
       * <code>optional int32 learning_commission_ratio = 14;</code>
       */
      public boolean hasLearningCommissionRatio() {
        return instance.hasLearningCommissionRatio();
      }
      /**
       * <code>optional int32 learning_commission_ratio = 14;</code>
       */
      public int getLearningCommissionRatio() {
        return instance.getLearningCommissionRatio();
      }      /**
       * <code>optional int32 learning_commission_ratio = 14;</code>
       */
      public Builder setLearningCommissionRatio(int value) {
        copyOnWrite();
        // Field 14 set after copyOnWrite.
        instance.setLearningCommissionRatio(value);
        return this;
      }
      /**
       * <code>optional int32 learning_commission_ratio = 14;</code>
       */
      public Builder clearLearningCommissionRatio() {
        copyOnWrite();
        // Clears bit 0x2000 and the value on the builder's copy; the next build leaves field 14
        // out.
        instance.clearLearningCommissionRatio();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:solromex.SmobaExpertParamConf)
    }
    /**
     * Dispatch point for this record; each MethodToInvoke has its case, and the rest reach the
     * throw.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh record with all fields unset.
          return new SmobaExpertParamConf();
        }
        case IS_INITIALIZED: {
          // Non-null means initialized; nothing is required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze: all fields are plain ints.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SmobaExpertParamConf other = (SmobaExpertParamConf) arg1;
          // run_env merges as an int; under merging the other's value wins only when the other has
          // it set.
          runEnv_= visitor.visitInt(hasRunEnv(), runEnv_, other.hasRunEnv(), other.runEnv_);
          // A set field on the other side overwrites this one; an unset one leaves this value as
          // it is.
          bountyDefaultGameCoin_= visitor.visitInt(hasBountyDefaultGameCoin(), bountyDefaultGameCoin_, other.hasBountyDefaultGameCoin(), other.bountyDefaultGameCoin_);
          bountyIntervalGameCoin_= visitor.visitInt(hasBountyIntervalGameCoin(), bountyIntervalGameCoin_, other.hasBountyIntervalGameCoin(), other.bountyIntervalGameCoin_);
          bountyLowerLimitGameCoin_= visitor.visitInt(hasBountyLowerLimitGameCoin(), bountyLowerLimitGameCoin_, other.hasBountyLowerLimitGameCoin(), other.bountyLowerLimitGameCoin_);
          bountyUpperLimitGameCoin_= visitor.visitInt(hasBountyUpperLimitGameCoin(), bountyUpperLimitGameCoin_, other.hasBountyUpperLimitGameCoin(), other.bountyUpperLimitGameCoin_);
          learningDefaultGameCoin_= visitor.visitInt(hasLearningDefaultGameCoin(), learningDefaultGameCoin_, other.hasLearningDefaultGameCoin(), other.learningDefaultGameCoin_);
          learningIntervalGameCoin_= visitor.visitInt(hasLearningIntervalGameCoin(), learningIntervalGameCoin_, other.hasLearningIntervalGameCoin(), other.learningIntervalGameCoin_);
          learningLowerLimitGameCoin_= visitor.visitInt(hasLearningLowerLimitGameCoin(), learningLowerLimitGameCoin_, other.hasLearningLowerLimitGameCoin(), other.learningLowerLimitGameCoin_);
          learningUpperLimitGameCoin_= visitor.visitInt(hasLearningUpperLimitGameCoin(), learningUpperLimitGameCoin_, other.hasLearningUpperLimitGameCoin(), other.learningUpperLimitGameCoin_);
          learningRewardDefaultGameCoin_= visitor.visitInt(hasLearningRewardDefaultGameCoin(), learningRewardDefaultGameCoin_, other.hasLearningRewardDefaultGameCoin(), other.learningRewardDefaultGameCoin_);
          learningRewardIntervalGameCoin_= visitor.visitInt(hasLearningRewardIntervalGameCoin(), learningRewardIntervalGameCoin_, other.hasLearningRewardIntervalGameCoin(), other.learningRewardIntervalGameCoin_);
          learningRewardLowerLimitGameCoin_= visitor.visitInt(hasLearningRewardLowerLimitGameCoin(), learningRewardLowerLimitGameCoin_, other.hasLearningRewardLowerLimitGameCoin(), other.learningRewardLowerLimitGameCoin_);
          learningRewardUpperLimitGameCoin_= visitor.visitInt(hasLearningRewardUpperLimitGameCoin(), learningRewardUpperLimitGameCoin_, other.hasLearningRewardUpperLimitGameCoin(), other.learningRewardUpperLimitGameCoin_);
          // Last field merged by the same rule as the thirteen before it.
          learningCommissionRatio_= visitor.visitInt(hasLearningCommissionRatio(), learningCommissionRatio_, other.hasLearningCommissionRatio(), other.learningCommissionRatio_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Only a merge ORs the bits, so 0x0003 merged with 0x2000 gives 0x2003.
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
              // Zero tag ends the loop at input end or limit.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags kept; false means end-group tag and stops parsing.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8, field 1 as a varint; checked against ResEnvName before acceptance.
                case 8: {
                  int rawValue = input.readEnum();
                  if (CommonConf.ResEnvName.forNumber(rawValue) == null) {
                    // An unrecognised number leaves runEnv_ and its bit unchanged and is kept as
                    // an unknown varint for field 1, so writeTo emits it again.
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    // A recognised number sets bit 0x0001; a later occurrence overwrites it.
                    runEnv_ = rawValue;
                  }
                  break;
                }
                // Tag 16 = 2 << 3; the last occurrence wins.
                case 16: {
                  bitField0_ |= 0x00000002;
                  bountyDefaultGameCoin_ = input.readInt32();
                  break;
                }
                // Tag 24 = 3 << 3; bit 0x0004.
                case 24: {
                  bitField0_ |= 0x00000004;
                  bountyIntervalGameCoin_ = input.readInt32();
                  break;
                }
                // Tag 32 = 4 << 3; bit 0x0008.
                case 32: {
                  bitField0_ |= 0x00000008;
                  bountyLowerLimitGameCoin_ = input.readInt32();
                  break;
                }
                // Tag 40 = 5 << 3; bit 0x0010.
                case 40: {
                  bitField0_ |= 0x00000010;
                  bountyUpperLimitGameCoin_ = input.readInt32();
                  break;
                }
                // Tag 48 = 6 << 3; bit 0x0020.
                case 48: {
                  bitField0_ |= 0x00000020;
                  learningDefaultGameCoin_ = input.readInt32();
                  break;
                }
                // Tag 56 = 7 << 3; bit 0x0040.
                case 56: {
                  bitField0_ |= 0x00000040;
                  learningIntervalGameCoin_ = input.readInt32();
                  break;
                }
                // Tag 64 = 8 << 3; bit 0x0080.
                case 64: {
                  bitField0_ |= 0x00000080;
                  learningLowerLimitGameCoin_ = input.readInt32();
                  break;
                }
                // Tag 72 = 9 << 3; bit 0x0100.
                case 72: {
                  bitField0_ |= 0x00000100;
                  learningUpperLimitGameCoin_ = input.readInt32();
                  break;
                }
                // Tag 80 = 10 << 3; bit 0x0200.
                case 80: {
                  bitField0_ |= 0x00000200;
                  learningRewardDefaultGameCoin_ = input.readInt32();
                  break;
                }
                // Tag 88 = 11 << 3; bit 0x0400.
                case 88: {
                  bitField0_ |= 0x00000400;
                  learningRewardIntervalGameCoin_ = input.readInt32();
                  break;
                }
                // Tag 96 = 12 << 3; bit 0x0800.
                case 96: {
                  bitField0_ |= 0x00000800;
                  learningRewardLowerLimitGameCoin_ = input.readInt32();
                  break;
                }
                // Tag 104 = 13 << 3; bit 0x1000.
                case 104: {
                  bitField0_ |= 0x00001000;
                  learningRewardUpperLimitGameCoin_ = input.readInt32();
                  break;
                }
                // Tag 112 = 14 << 3; bit 0x2000, the last field.
                case 112: {
                  bitField0_ |= 0x00002000;
                  learningCommissionRatio_ = input.readInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod throws no checked exceptions; the partly read record
            // is attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures become InvalidProtocolBufferException before wrapping.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also reached by fall-through after a clean parse.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // One parser for all threads, created once under the class lock with a second null
          // check.
          if (PARSER == null) {            synchronized (SmobaExpertParamConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Only an unhandled MethodToInvoke value gets here.
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:solromex.SmobaExpertParamConf)
    private static final SmobaExpertParamConf DEFAULT_INSTANCE;
    static {
      // Created once at class load.
      DEFAULT_INSTANCE = new SmobaExpertParamConf();
      // Frozen so the shared default stays unset for every caller.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static SmobaExpertParamConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request.
     */
    private static volatile com.google.protobuf.Parser<SmobaExpertParamConf> PARSER;

    /**
     * Used by the param list parse loop to read each nested record.
     */
    public static com.google.protobuf.Parser<SmobaExpertParamConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read interface over presence checks and getters for all fourteen fields, shared by the record
   * and its Builder.
   */
  public interface SmobaExpertParamConfOrBuilder extends
      // @@protoc_insertion_point(interface_extends:solromex.SmobaExpertParamConf)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional .solromex.ResEnvName run_env = 1;</code>
     */
    boolean hasRunEnv();
    /**
     * <code>optional .solromex.ResEnvName run_env = 1;</code>
     */
    CommonConf.ResEnvName getRunEnv();

    /**
     * <code>optional int32 bounty_default_game_coin = 2;</code>
     */
    boolean hasBountyDefaultGameCoin();
    /**
     * <code>optional int32 bounty_default_game_coin = 2;</code>
     */
    int getBountyDefaultGameCoin();

    /**
     * <code>optional int32 bounty_interval_game_coin = 3;</code>
     */
    boolean hasBountyIntervalGameCoin();
    /**
     * <code>optional int32 bounty_interval_game_coin = 3;</code>
     */
    int getBountyIntervalGameCoin();

    /**
     * <code>optional int32 bounty_lower_limit_game_coin = 4;</code>
     */
    boolean hasBountyLowerLimitGameCoin();
    /**
     * <code>optional int32 bounty_lower_limit_game_coin = 4;</code>
     */
    int getBountyLowerLimitGameCoin();

    /**
     * <code>optional int32 bounty_upper_limit_game_coin = 5;</code>
     */
    boolean hasBountyUpperLimitGameCoin();
    /**
     * <code>optional int32 bounty_upper_limit_game_coin = 5;</code>
     */
    int getBountyUpperLimitGameCoin();

    /**
     * <code>optional int32 learning_default_game_coin = 6;</code>
     */
    boolean hasLearningDefaultGameCoin();
    /**
     * <code>optional int32 learning_default_game_coin = 6;</code>
     */
    int getLearningDefaultGameCoin();

    /**
     * <code>optional int32 learning_interval_game_coin = 7;</code>
     */
    boolean hasLearningIntervalGameCoin();
    /**
     * <code>optional int32 learning_interval_game_coin = 7;</code>
     */
    int getLearningIntervalGameCoin();

    /**
     * <code>optional int32 learning_lower_limit_game_coin = 8;</code>
     */
    boolean hasLearningLowerLimitGameCoin();
    /**
     * <code>optional int32 learning_lower_limit_game_coin = 8;</code>
     */
    int getLearningLowerLimitGameCoin();

    /**
     * <code>optional int32 learning_upper_limit_game_coin = 9;</code>
     */
    boolean hasLearningUpperLimitGameCoin();
    /**
     * <code>optional int32 learning_upper_limit_game_coin = 9;</code>
     */
    int getLearningUpperLimitGameCoin();

    /**
     * <code>optional int32 learning_reward_default_game_coin = 10;</code>
     */
    boolean hasLearningRewardDefaultGameCoin();
    /**
     * <code>optional int32 learning_reward_default_game_coin = 10;</code>
     */
    int getLearningRewardDefaultGameCoin();

    /**
     * <code>optional int32 learning_reward_interval_game_coin = 11;</code>
     */
    boolean hasLearningRewardIntervalGameCoin();
    /**
     * <code>optional int32 learning_reward_interval_game_coin = 11;</code>
     */
    int getLearningRewardIntervalGameCoin();

    /**
     * <code>optional int32 learning_reward_lower_limit_game_coin = 12;</code>
     */
    boolean hasLearningRewardLowerLimitGameCoin();
    /**
     * <code>optional int32 learning_reward_lower_limit_game_coin = 12;</code>
     */
    int getLearningRewardLowerLimitGameCoin();

    /**
     * <code>optional int32 learning_reward_upper_limit_game_coin = 13;</code>
     */
    boolean hasLearningRewardUpperLimitGameCoin();
    /**
     * <code>optional int32 learning_reward_upper_limit_game_coin = 13;</code>
     */
    int getLearningRewardUpperLimitGameCoin();

    /**
     * <code>optional int32 learning_commission_ratio = 14;</code>
     */
    boolean hasLearningCommissionRatio();
    /**
     * <code>optional int32 learning_commission_ratio = 14;</code>
     */
    int getLearningCommissionRatio();}


  // @@protoc_insertion_point(outer_class_scope)
}
