/*
 * Defines protobuf lite messages for radio program listings: a program record, an anchor record,
 * and request and response pairs for fetching a program list and one anchor's details. The message
 * classes hold field values plus a presence bitmask, offer only getters publicly, and take public
 * changes through a nested Builder that copies the message before changing it. Output goes through
 * writeTo and a cached getSerializedSize. Input enters through the static parseFrom methods, which
 * the runtime routes back into each class's dynamicMethod. FmProgramInfo and
 * GetProgramAnchorInfoRsp nest FmAnchorInfo, and GetFmProgramListRsp carries a list of
 * FmProgramInfo.
 */
package solromex;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Serves only as a namespace for the message types and their read interfaces. The private
 * constructor below keeps it from ever being instantiated.
 */
public final class Fm {
  private Fm() {}
  /**
   * Read-only view shared by FmProgramInfo and its Builder, so code that only reads fields can
   * accept either a finished message or one still being built.
   */
  public interface FmProgramInfoOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string name = 1;</code>
     */
    boolean hasName();
    /**
     * <code>optional string name = 1;</code>
     */
    String getName();
    /**
     * <code>optional string name = 1;</code>
     */
    com.google.protobuf.ByteString
        getNameBytes();

    /**
     * <pre>
     *主播信息
     * </pre>
     *
     * <code>optional FmAnchorInfo anchor_info = 2;</code>
     */
    boolean hasAnchorInfo();
    /**
     * <pre>
     *主播信息
     * </pre>
     *
     * <code>optional FmAnchorInfo anchor_info = 2;</code>
     */
    FmAnchorInfo getAnchorInfo();

    /**
     * <pre>
     *开始时间
     * </pre>
     *
     * <code>optional uint32 start_time = 3;</code>
     */
    boolean hasStartTime();
    /**
     * <pre>
     *开始时间
     * </pre>
     *
     * <code>optional uint32 start_time = 3;</code>
     */
    int getStartTime();

    /**
     * <pre>
     *结束时间
     * </pre>
     *
     * <code>optional uint32 end_time = 4;</code>
     */
    boolean hasEndTime();
    /**
     * <pre>
     *结束时间
     * </pre>
     *
     * <code>optional uint32 end_time = 4;</code>
     */
    int getEndTime();

    /**
     * <pre>
     *节目编号
     * </pre>
     *
     * <code>optional int32 program_id = 5;</code>
     */
    boolean hasProgramId();
    /**
     * <pre>
     *节目编号
     * </pre>
     *
     * <code>optional int32 program_id = 5;</code>
     */
    int getProgramId();
  }
  /**
   * <pre>
   *电台节目相关的数据结构
   * 节目
   * </pre>
   */
  public  static final class FmProgramInfo extends
      GeneratedMessageLite<
          FmProgramInfo, FmProgramInfo.Builder> implements
      FmProgramInfoOrBuilder {
    /**
     * Starting name_ at a non-null value, with every setter rejecting null, keeps getName from
     * ever returning null, even when hasName is false.
     */
    private FmProgramInfo() {
      name_ = "";
    }
    /**
     * Presence bits for the optional fields: 0x01 name, 0x02 anchor_info, 0x04 start_time, 0x08
     * end_time, 0x10 program_id. A separate bit is needed because a stored 0 or default value
     * cannot by itself tell an unset field from one set to that value.
     */
    private int bitField0_;
    public static final int NAME_FIELD_NUMBER = 1;
    private String name_;
    /**
     * <code>optional string name = 1;</code>
     */
    public boolean hasName() {
      // Tests bit 0x01 only. The string value is not consulted, so a name explicitly set to the
      // default value still reports true.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string name = 1;</code>
     */
    public String getName() {
      return name_;
    }
    /**
     * <code>optional string name = 1;</code>
     */
    public com.google.protobuf.ByteString
        getNameBytes() {
      // Encodes the stored String into a new ByteString on every call, so each call costs a UTF-8
      // encode proportional to the name's length.
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>optional string name = 1;</code>
     */
    private void setName(
        String value) {
      // Null is refused before the presence bit is set, so a failed call leaves both the bit and
      // the old value untouched.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      name_ = value;
    }
    /**
     * <code>optional string name = 1;</code>
     */
    private void clearName() {
      // Clearing drops bit 0x01 and puts back the default instance's value, so getName after
      // clearName matches a freshly built message.
      bitField0_ = (bitField0_ & ~0x00000001);
      name_ = getDefaultInstance().getName();
    }
    /**
     * <code>optional string name = 1;</code>
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      // Same null rule as setName. The bytes are then decoded as UTF-8 into the String that
      // getName returns.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      name_ = value.toStringUtf8();
    }

    public static final int ANCHOR_INFO_FIELD_NUMBER = 2;
    /**
     * Null means never assigned or cleared. The getter hides this by substituting the shared
     * default FmAnchorInfo.
     */
    private FmAnchorInfo anchorInfo_;
    /**
     * <pre>
     *主播信息
     * </pre>
     *
     * <code>optional FmAnchorInfo anchor_info = 2;</code>
     */
    public boolean hasAnchorInfo() {
      // Presence comes from bit 0x02 rather than from a null check on anchorInfo_, and the two are
      // kept in step by the setters and clearAnchorInfo.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     *主播信息
     * </pre>
     *
     * <code>optional FmAnchorInfo anchor_info = 2;</code>
     */
    public FmAnchorInfo getAnchorInfo() {
      // Callers never get null here: an unset field yields FmAnchorInfo's immutable default
      // instance, so hasAnchorInfo is the only way to tell absent from empty.
      return anchorInfo_ == null ? FmAnchorInfo.getDefaultInstance() : anchorInfo_;
    }
    /**
     * <pre>
     *主播信息
     * </pre>
     *
     * <code>optional FmAnchorInfo anchor_info = 2;</code>
     */
    private void setAnchorInfo(FmAnchorInfo value) {
      // Null is rejected, so a set field always points at a real FmAnchorInfo object.
      if (value == null) {
    throw new NullPointerException();
  }
anchorInfo_ = value;
      bitField0_ |= 0x00000002;
    }
    /**
     * <pre>
     *主播信息
     * </pre>
     *
     * <code>optional FmAnchorInfo anchor_info = 2;</code>
     */
    private void setAnchorInfo(
        FmAnchorInfo.Builder builderForValue) {
      // The nested builder is built at this moment, so later changes to that builder do not reach
      // this field. A null builder fails on the build call with a NullPointerException.
      anchorInfo_ = builderForValue.build();
      bitField0_ |= 0x00000002;
    }
    /**
     * <pre>
     *主播信息
     * </pre>
     *
     * <code>optional FmAnchorInfo anchor_info = 2;</code>
     */
    private void mergeAnchorInfo(FmAnchorInfo value) {
      // When a real, non-default value is already present, the incoming fields are layered on top:
      // for example existing anchor_nick plus incoming heart_num 5 yields both fields set.
      // Otherwise the incoming value simply replaces the field.
      if (anchorInfo_ != null &&
          anchorInfo_ != FmAnchorInfo.getDefaultInstance()) {
        // buildPartial is used so the merge result is produced without an initialization check.
        anchorInfo_ =
          FmAnchorInfo.newBuilder(anchorInfo_).mergeFrom(value).buildPartial();
      } else {
        anchorInfo_ = value;
      }
      bitField0_ |= 0x00000002;
    }
    /**
     * <pre>
     *主播信息
     * </pre>
     *
     * <code>optional FmAnchorInfo anchor_info = 2;</code>
     */
    private void clearAnchorInfo() {  anchorInfo_ = null;
      // Setting the reference back to null lets getAnchorInfo fall back to the default instance,
      // and dropping bit 0x02 stops writeTo from emitting the field.
      bitField0_ = (bitField0_ & ~0x00000002);
    }

    public static final int START_TIME_FIELD_NUMBER = 3;
    /**
     * Declared uint32 but held in a signed int, so values above 2147483647 read back negative:
     * 4294967295 arrives as -1 and is written out again unchanged as 0xFFFFFFFF.
     */
    private int startTime_;
    /**
     * <pre>
     *开始时间
     * </pre>
     *
     * <code>optional uint32 start_time = 3;</code>
     */
    public boolean hasStartTime() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     *开始时间
     * </pre>
     *
     * <code>optional uint32 start_time = 3;</code>
     */
    public int getStartTime() {
      return startTime_;
    }
    /**
     * <pre>
     *开始时间
     * </pre>
     *
     * <code>optional uint32 start_time = 3;</code>
     */
    private void setStartTime(int value) {
      // The bit is set before the value, and both happen inside one call, so no reader can see one
      // without the other on a single thread.
      bitField0_ |= 0x00000004;
      startTime_ = value;
    }
    /**
     * <pre>
     *开始时间
     * </pre>
     *
     * <code>optional uint32 start_time = 3;</code>
     */
    private void clearStartTime() {
      // Zero here is only the stored placeholder. After clearing, the field is left out of
      // serialization because bit 0x04 is off.
      bitField0_ = (bitField0_ & ~0x00000004);
      startTime_ = 0;
    }

    public static final int END_TIME_FIELD_NUMBER = 4;
    /**
     * Same uint32-in-int rule as startTime_, with presence tracked by bit 0x08.
     */
    private int endTime_;
    /**
     * <pre>
     *结束时间
     * </pre>
     *
     * <code>optional uint32 end_time = 4;</code>
     */
    public boolean hasEndTime() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     *结束时间
     * </pre>
     *
     * <code>optional uint32 end_time = 4;</code>
     */
    public int getEndTime() {
      return endTime_;
    }
    /**
     * <pre>
     *结束时间
     * </pre>
     *
     * <code>optional uint32 end_time = 4;</code>
     */
    private void setEndTime(int value) {
      bitField0_ |= 0x00000008;
      endTime_ = value;
    }
    /**
     * <pre>
     *结束时间
     * </pre>
     *
     * <code>optional uint32 end_time = 4;</code>
     */
    private void clearEndTime() {
      bitField0_ = (bitField0_ & ~0x00000008);
      endTime_ = 0;
    }

    public static final int PROGRAM_ID_FIELD_NUMBER = 5;
    /**
     * A true signed int32, so negatives are legal values. Presence is bit 0x10.
     */
    private int programId_;
    /**
     * <pre>
     *节目编号
     * </pre>
     *
     * <code>optional int32 program_id = 5;</code>
     */
    public boolean hasProgramId() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     *节目编号
     * </pre>
     *
     * <code>optional int32 program_id = 5;</code>
     */
    public int getProgramId() {
      return programId_;
    }
    /**
     * <pre>
     *节目编号
     * </pre>
     *
     * <code>optional int32 program_id = 5;</code>
     */
    private void setProgramId(int value) {
      bitField0_ |= 0x00000010;
      programId_ = value;
    }
    /**
     * <pre>
     *节目编号
     * </pre>
     *
     * <code>optional int32 program_id = 5;</code>
     */
    private void clearProgramId() {
      bitField0_ = (bitField0_ & ~0x00000010);
      programId_ = 0;
    }

    /**
     * Emits present fields in ascending field-number order, then any unknown fields kept from
     * parsing, so bytes this class did not recognise are passed on rather than lost.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getName());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // getAnchorInfo is used rather than the raw field so the write never sees null. Bit 0x02
        // guarantees a real value here anyway.
        output.writeMessage(2, getAnchorInfo());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // writeUInt32 treats the int's 32 bits as unsigned: -1 becomes 0xFFFFFFFF and takes 5
        // varint bytes plus a 1-byte tag.
        output.writeUInt32(3, startTime_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt32(4, endTime_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // writeInt32 sign-extends negatives to 64 bits, so -1 here takes 10 varint bytes plus the
        // tag byte, unlike the uint32 fields above.
        output.writeInt32(5, programId_);
      }
      // Unknown fields go last, after all the fields this message declares.
      unknownFields.writeTo(output);
    }

    /**
     * The size is cached after the first call; -1 marks it as not yet computed. The cached value
     * stays correct only while the fields remain as they were when it was computed.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // The tag, a length prefix and the UTF-8 bytes are counted: a name of "abc" takes 1 + 1 +
        // 3 = 5 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getName());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // A nested FmAnchorInfo with only anchor_uin 300 is 3 bytes (tag 16 plus a 2-byte varint),
        // so this adds 1 tag byte, 1 length byte and 3, totalling 5.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getAnchorInfo());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, startTime_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, endTime_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, programId_);
      }
      // Unknown fields are counted too, matching what writeTo emits, so the total agrees with the
      // bytes actually written.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload hands the input to the runtime with DEFAULT_INSTANCE as the
     * prototype. The runtime builds a fresh instance and fills it through dynamicMethod's
     * MERGE_FROM_STREAM branch.
     */
    public static FmProgramInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static FmProgramInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FmProgramInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static FmProgramInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FmProgramInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static FmProgramInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * The delimited form first reads a varint length and then parses exactly that many bytes, so
     * several messages can be read one after another from the same stream.
     */
    public static FmProgramInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static FmProgramInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static FmProgramInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static FmProgramInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builders start from the immutable default instance and copy it lazily on the first change.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(FmProgramInfo prototype) {
      // Starts empty and merges the prototype in, so only the prototype's set fields, and the
      // unknown fields the runtime merge carries, are copied; unset fields stay unset.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     *电台节目相关的数据结构
     * 节目
     * </pre>
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          FmProgramInfo, Builder>
        implements
        FmProgramInfoOrBuilder {
      // Construct using Fm.FmProgramInfo.newBuilder()
      private Builder() {
        // The builder begins by sharing DEFAULT_INSTANCE. copyOnWrite in each setter then swaps in
        // a private copy before anything is changed.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional string name = 1;</code>
       */
      public boolean hasName() {
        // Getters read straight from the current instance without copying, so reading never costs
        // a copy.
        return instance.hasName();
      }
      /**
       * <code>optional string name = 1;</code>
       */
      public String getName() {
        return instance.getName();
      }
      /**
       * <code>optional string name = 1;</code>
       */
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <code>optional string name = 1;</code>
       */
      public Builder setName(
          String value) {
        // copyOnWrite runs first so a message already handed out by build, or the shared default,
        // is never changed by this setter. Each setter returns this so calls can be chained.
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <code>optional string name = 1;</code>
       */
      public Builder clearName() {
        // Same copy-before-change order as the setters, since clearing also writes to the
        // instance.
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <code>optional string name = 1;</code>
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      /**
       * <pre>
       *主播信息
       * </pre>
       *
       * <code>optional FmAnchorInfo anchor_info = 2;</code>
       */
      public boolean hasAnchorInfo() {
        return instance.hasAnchorInfo();
      }
      /**
       * <pre>
       *主播信息
       * </pre>
       *
       * <code>optional FmAnchorInfo anchor_info = 2;</code>
       */
      public FmAnchorInfo getAnchorInfo() {
        return instance.getAnchorInfo();
      }
      /**
       * <pre>
       *主播信息
       * </pre>
       *
       * <code>optional FmAnchorInfo anchor_info = 2;</code>
       */
      public Builder setAnchorInfo(FmAnchorInfo value) {
        // Passes the value to the instance's private setter, which throws on null after the copy
        // has already been made.
        copyOnWrite();
        instance.setAnchorInfo(value);
        return this;
        }
      /**
       * <pre>
       *主播信息
       * </pre>
       *
       * <code>optional FmAnchorInfo anchor_info = 2;</code>
       */
      public Builder setAnchorInfo(
          FmAnchorInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setAnchorInfo(builderForValue);
        return this;
      }
      /**
       * <pre>
       *主播信息
       * </pre>
       *
       * <code>optional FmAnchorInfo anchor_info = 2;</code>
       */
      public Builder mergeAnchorInfo(FmAnchorInfo value) {
        // Delegates to the instance's merge, which combines field by field when a real value is
        // already present and otherwise just stores the argument.
        copyOnWrite();
        instance.mergeAnchorInfo(value);
        return this;
      }
      /**
       * <pre>
       *主播信息
       * </pre>
       *
       * <code>optional FmAnchorInfo anchor_info = 2;</code>
       */
      public Builder clearAnchorInfo() {  copyOnWrite();
        instance.clearAnchorInfo();
        return this;
      }

      /**
       * <pre>
       *开始时间
       * </pre>
       *
       * <code>optional uint32 start_time = 3;</code>
       */
      public boolean hasStartTime() {
        return instance.hasStartTime();
      }
      /**
       * <pre>
       *开始时间
       * </pre>
       *
       * <code>optional uint32 start_time = 3;</code>
       */
      public int getStartTime() {
        return instance.getStartTime();
      }
      /**
       * <pre>
       *开始时间
       * </pre>
       *
       * <code>optional uint32 start_time = 3;</code>
       */
      public Builder setStartTime(int value) {
        copyOnWrite();
        instance.setStartTime(value);
        return this;
      }
      /**
       * <pre>
       *开始时间
       * </pre>
       *
       * <code>optional uint32 start_time = 3;</code>
       */
      public Builder clearStartTime() {
        copyOnWrite();
        instance.clearStartTime();
        return this;
      }

      /**
       * <pre>
       *结束时间
       * </pre>
       *
       * <code>optional uint32 end_time = 4;</code>
       */
      public boolean hasEndTime() {
        return instance.hasEndTime();
      }
      /**
       * <pre>
       *结束时间
       * </pre>
       *
       * <code>optional uint32 end_time = 4;</code>
       */
      public int getEndTime() {
        return instance.getEndTime();
      }
      /**
       * <pre>
       *结束时间
       * </pre>
       *
       * <code>optional uint32 end_time = 4;</code>
       */
      public Builder setEndTime(int value) {
        copyOnWrite();
        instance.setEndTime(value);
        return this;
      }
      /**
       * <pre>
       *结束时间
       * </pre>
       *
       * <code>optional uint32 end_time = 4;</code>
       */
      public Builder clearEndTime() {
        copyOnWrite();
        instance.clearEndTime();
        return this;
      }

      /**
       * <pre>
       *节目编号
       * </pre>
       *
       * <code>optional int32 program_id = 5;</code>
       */
      public boolean hasProgramId() {
        return instance.hasProgramId();
      }
      /**
       * <pre>
       *节目编号
       * </pre>
       *
       * <code>optional int32 program_id = 5;</code>
       */
      public int getProgramId() {
        return instance.getProgramId();
      }
      /**
       * <pre>
       *节目编号
       * </pre>
       *
       * <code>optional int32 program_id = 5;</code>
       */
      public Builder setProgramId(int value) {
        copyOnWrite();
        instance.setProgramId(value);
        return this;
      }
      /**
       * <pre>
       *节目编号
       * </pre>
       *
       * <code>optional int32 program_id = 5;</code>
       */
      public Builder clearProgramId() {
        copyOnWrite();
        instance.clearProgramId();
        return this;
      }

    }
    /**
     * Single dispatch point the protobuf lite runtime calls for instance creation, freezing,
     * merging, parsing and parser lookup. It has no throws clause, so checked I/O errors from
     * parsing must be wrapped before they leave.
     */
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh mutable instance is the object into which builders and parsers write.
          return new FmProgramInfo();
        }
        // Any non-null answer is read by the runtime as initialized. With no required fields
        // declared, this message can never fail that check.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezing needs no work for this message: it holds no lists, and strings and nested
        // messages are already immutable.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // VISIT serves both merging and the runtime's other field-by-field walks. arg0 is the
          // visitor and arg1 the message being compared with or merged from.
          Visitor visitor = (Visitor) arg0;
          FmProgramInfo other = (FmProgramInfo) arg1;
          // Each scalar is passed with its presence flags on both sides, so under the merge
          // visitor a field set in other replaces this one's while unset fields in other are left
          // alone.
          name_ = visitor.visitString(
              hasName(), name_,
              other.hasName(), other.name_);
          // Message fields carry no presence flags here. Under merge the visitor combines the two
          // FmAnchorInfo values when both exist instead of replacing one wholesale.
          anchorInfo_ = visitor.visitMessage(anchorInfo_, other.anchorInfo_);
          startTime_ = visitor.visitInt(
              hasStartTime(), startTime_,
              other.hasStartTime(), other.startTime_);
          endTime_ = visitor.visitInt(
              hasEndTime(), endTime_,
              other.hasEndTime(), other.endTime_);
          programId_ = visitor.visitInt(
              hasProgramId(), programId_,
              other.hasProgramId(), other.programId_);
          // Only a merge adds other's presence bits. Comparison-style visits must not change this
          // message, so they skip this step.
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tag after tag from the coded stream and stores each known field, setting its
        // presence bit. A repeated occurrence of a scalar overwrites the earlier one, so the last
        // value on the wire wins.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // A tag packs the field number and wire type as (number << 3) | type, and readTag
              // returns 0 at the end of input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  // Tag 0 means the input is exhausted, which ends the loop normally.
                  done = true;
                  break;
                default: {
                  // Unrecognised tags are kept in unknownFields for re-serialization. A false
                  // result means an end-group tag was reached, which also ends this message.
                  if (!parseUnknownField(tag, input)) {
                    // End of group
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2): the length-delimited name
                // string.
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  name_ = s;
                  break;
                }
                // Tag 18 is field 2, length-delimited. If anchor_info was already read once, the
                // new occurrence is merged into the earlier one instead of replacing it, so split
                // encodings of the same sub-message combine.
                case 18: {
                  FmAnchorInfo.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    subBuilder = anchorInfo_.toBuilder();
                  }
                  anchorInfo_ = input.readMessage(FmAnchorInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(anchorInfo_);
                    anchorInfo_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000002;
                  break;
                }
                // Tag 24 is field 3 with varint type 0. The value is read as uint32 into the int
                // field.
                case 24: {
                  bitField0_ |= 0x00000004;
                  startTime_ = input.readUInt32();
                  break;
                }
                // Tag 32 is field 4 as a varint: end_time.
                case 32: {
                  bitField0_ |= 0x00000008;
                  endTime_ = input.readUInt32();
                  break;
                }
                // Tag 40 is field 5 as a varint, read as a signed int32.
                case 40: {
                  bitField0_ |= 0x00000010;
                  programId_ = input.readInt32();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // The parse exception is marked with this partly filled message so callers can
              // inspect what was read before the failure, then wrapped because this method cannot
              // throw checked exceptions.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Plain I/O failures are turned into a protocol-buffer exception with the same
              // partial message attached, so callers see one exception type for both cases.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
          // Falls through to return the default instance.
        }
        // A completed stream merge falls into this case and returns DEFAULT_INSTANCE; the
        // runtime's result is the instance it filled, not this return value.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Double-checked creation: the unsynchronized test skips the lock once PARSER exists, and
        // the second test inside the lock stops two threads from each creating one.
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (FmProgramInfo.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<FmProgramInfo>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    // Reached only for a method constant that none of the cases handle.
    throw new UnsupportedOperationException();
  }


    /**
     * One shared, frozen instance serves as the empty value, the starting point for every builder
     * and the prototype every parser copies.
     */
    private static final FmProgramInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new FmProgramInfo();
      // Freezing it at class load means no caller can change the shared empty value.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static FmProgramInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile makes the parser published in GET_PARSER fully visible to other threads that read
     * it without taking the lock.
     */
    private static volatile com.google.protobuf.Parser<FmProgramInfo> PARSER;

    /**
     * Goes through the default instance so the runtime reaches GET_PARSER, which creates the
     * shared parser on first use.
     */
    public static com.google.protobuf.Parser<FmProgramInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by FmAnchorInfo and its Builder.
   */
  public interface FmAnchorInfoOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string anchor_nick = 1;</code>
     */
    boolean hasAnchorNick();
    /**
     * <code>optional string anchor_nick = 1;</code>
     */
    String getAnchorNick();
    /**
     * <code>optional string anchor_nick = 1;</code>
     */
    com.google.protobuf.ByteString
        getAnchorNickBytes();

    /**
     * <code>optional uint64 anchor_uin = 2;</code>
     */
    boolean hasAnchorUin();
    /**
     * <code>optional uint64 anchor_uin = 2;</code>
     */
    long getAnchorUin();

    /**
     * <code>optional uint32 heart_num = 3;</code>
     */
    boolean hasHeartNum();
    /**
     * <code>optional uint32 heart_num = 3;</code>
     */
    int getHeartNum();

    /**
     * <code>optional uint64 anchor_uid = 4;</code>
     */
    boolean hasAnchorUid();
    /**
     * <code>optional uint64 anchor_uid = 4;</code>
     */
    long getAnchorUid();

    /**
     * <code>optional int32 status = 5;</code>
     */
    boolean hasStatus();
    /**
     * <code>optional int32 status = 5;</code>
     */
    int getStatus();
  }
  /**
   * <pre>
   *主播信息
   * </pre>
   */
  public  static final class FmAnchorInfo extends
      GeneratedMessageLite<
          FmAnchorInfo, FmAnchorInfo.Builder> implements
      FmAnchorInfoOrBuilder {
    /**
     * anchorNick_ starts non-null and every setter refuses null, so getAnchorNick never returns
     * null.
     */
    private FmAnchorInfo() {
      anchorNick_ = "";
    }
    /**
     * Presence bits: 0x01 anchor_nick, 0x02 anchor_uin, 0x04 heart_num, 0x08 anchor_uid, 0x10
     * status.
     */
    private int bitField0_;
    public static final int ANCHOR_NICK_FIELD_NUMBER = 1;
    private String anchorNick_;
    /**
     * <code>optional string anchor_nick = 1;</code>
     */
    public boolean hasAnchorNick() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string anchor_nick = 1;</code>
     */
    public String getAnchorNick() {
      return anchorNick_;
    }
    /**
     * <code>optional string anchor_nick = 1;</code>
     */
    public com.google.protobuf.ByteString
        getAnchorNickBytes() {
      // Builds a new ByteString from the stored String on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(anchorNick_);
    }
    /**
     * <code>optional string anchor_nick = 1;</code>
     */
    private void setAnchorNick(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      anchorNick_ = value;
    }
    /**
     * <code>optional string anchor_nick = 1;</code>
     */
    private void clearAnchorNick() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Clearing restores the default instance's value and drops bit 0x01, so a cleared field
      // matches an unset one.
      anchorNick_ = getDefaultInstance().getAnchorNick();
    }
    /**
     * <code>optional string anchor_nick = 1;</code>
     */
    private void setAnchorNickBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      anchorNick_ = value.toStringUtf8();
    }

    public static final int ANCHOR_UIN_FIELD_NUMBER = 2;
    /**
     * Declared uint64 but held in a signed long, so values from 2^63 up read back negative: 2^64 -
     * 1 arrives as -1L and is written out again with the same bits.
     */
    private long anchorUin_;
    /**
     * <code>optional uint64 anchor_uin = 2;</code>
     */
    public boolean hasAnchorUin() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional uint64 anchor_uin = 2;</code>
     */
    public long getAnchorUin() {
      return anchorUin_;
    }
    /**
     * <code>optional uint64 anchor_uin = 2;</code>
     */
    private void setAnchorUin(long value) {
      bitField0_ |= 0x00000002;
      anchorUin_ = value;
    }
    /**
     * <code>optional uint64 anchor_uin = 2;</code>
     */
    private void clearAnchorUin() {
      bitField0_ = (bitField0_ & ~0x00000002);
      anchorUin_ = 0L;
    }

    public static final int HEART_NUM_FIELD_NUMBER = 3;
    /**
     * uint32 held in an int, with the same wrap-around rule as the time fields of FmProgramInfo:
     * values above 2147483647 read back negative.
     */
    private int heartNum_;
    /**
     * <code>optional uint32 heart_num = 3;</code>
     */
    public boolean hasHeartNum() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional uint32 heart_num = 3;</code>
     */
    public int getHeartNum() {
      return heartNum_;
    }
    /**
     * <code>optional uint32 heart_num = 3;</code>
     */
    private void setHeartNum(int value) {
      bitField0_ |= 0x00000004;
      heartNum_ = value;
    }
    /**
     * <code>optional uint32 heart_num = 3;</code>
     */
    private void clearHeartNum() {
      bitField0_ = (bitField0_ & ~0x00000004);
      heartNum_ = 0;
    }

    public static final int ANCHOR_UID_FIELD_NUMBER = 4;
    /**
     * Another uint64 in a signed long, independent of anchorUin_ and tracked by its own bit 0x08.
     */
    private long anchorUid_;
    /**
     * <code>optional uint64 anchor_uid = 4;</code>
     */
    public boolean hasAnchorUid() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional uint64 anchor_uid = 4;</code>
     */
    public long getAnchorUid() {
      return anchorUid_;
    }
    /**
     * <code>optional uint64 anchor_uid = 4;</code>
     */
    private void setAnchorUid(long value) {
      bitField0_ |= 0x00000008;
      anchorUid_ = value;
    }
    /**
     * <code>optional uint64 anchor_uid = 4;</code>
     */
    private void clearAnchorUid() {
      bitField0_ = (bitField0_ & ~0x00000008);
      anchorUid_ = 0L;
    }

    public static final int STATUS_FIELD_NUMBER = 5;
    /**
     * Signed int32, so negatives are legal. Presence is bit 0x10.
     */
    private int status_;
    /**
     * <code>optional int32 status = 5;</code>
     */
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional int32 status = 5;</code>
     */
    public int getStatus() {
      return status_;
    }
    /**
     * <code>optional int32 status = 5;</code>
     */
    private void setStatus(int value) {
      bitField0_ |= 0x00000010;
      status_ = value;
    }
    /**
     * <code>optional int32 status = 5;</code>
     */
    private void clearStatus() {
      bitField0_ = (bitField0_ & ~0x00000010);
      status_ = 0;
    }

    /**
     * Writes present fields in field-number order, then unknown fields, so bytes from a newer
     * sender that this class does not recognise still go back out.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getAnchorNick());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // writeUInt64 writes the long's 64 bits as an unsigned varint, so -1L takes 10 bytes plus
        // the tag byte.
        output.writeUInt64(2, anchorUin_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, heartNum_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt64(4, anchorUid_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // Negative status values are sign-extended to 10 varint bytes, while 0 through 127 take a
        // single byte.
        output.writeInt32(5, status_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Computed once and cached, with -1 meaning not yet computed. An FmProgramInfo holding this
     * message asks for it when sizing its own anchor_info field.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getAnchorNick());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(2, anchorUin_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, heartNum_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(4, anchorUid_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, status_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static FmAnchorInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parsing delegates to the runtime with DEFAULT_INSTANCE as the prototype, ending up in
      // MERGE_FROM_STREAM below.
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static FmAnchorInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FmAnchorInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static FmAnchorInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FmAnchorInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static FmAnchorInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static FmAnchorInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix and then one FmAnchorInfo of exactly that length.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static FmAnchorInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static FmAnchorInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static FmAnchorInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(FmAnchorInfo prototype) {
      // Copies the prototype's set fields into a new builder by merging it over the empty default.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     *主播信息
     * </pre>
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          FmAnchorInfo, Builder>
        implements
        FmAnchorInfoOrBuilder {
      // Construct using Fm.FmAnchorInfo.newBuilder()
      private Builder() {
        // Begins sharing DEFAULT_INSTANCE and copies it on the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional string anchor_nick = 1;</code>
       */
      public boolean hasAnchorNick() {
        return instance.hasAnchorNick();
      }
      /**
       * <code>optional string anchor_nick = 1;</code>
       */
      public String getAnchorNick() {
        return instance.getAnchorNick();
      }
      /**
       * <code>optional string anchor_nick = 1;</code>
       */
      public com.google.protobuf.ByteString
          getAnchorNickBytes() {
        return instance.getAnchorNickBytes();
      }
      /**
       * <code>optional string anchor_nick = 1;</code>
       */
      public Builder setAnchorNick(
          String value) {
        // copyOnWrite runs before the change so messages already built from this builder stay as
        // they were.
        copyOnWrite();
        instance.setAnchorNick(value);
        return this;
      }
      /**
       * <code>optional string anchor_nick = 1;</code>
       */
      public Builder clearAnchorNick() {
        copyOnWrite();
        instance.clearAnchorNick();
        return this;
      }
      /**
       * <code>optional string anchor_nick = 1;</code>
       */
      public Builder setAnchorNickBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAnchorNickBytes(value);
        return this;
      }

      /**
       * <code>optional uint64 anchor_uin = 2;</code>
       */
      public boolean hasAnchorUin() {
        return instance.hasAnchorUin();
      }
      /**
       * <code>optional uint64 anchor_uin = 2;</code>
       */
      public long getAnchorUin() {
        return instance.getAnchorUin();
      }
      /**
       * <code>optional uint64 anchor_uin = 2;</code>
       */
      public Builder setAnchorUin(long value) {
        copyOnWrite();
        // No range check is made, so any long, including negatives standing for large uint64
        // values, is accepted.
        instance.setAnchorUin(value);
        return this;
      }
      /**
       * <code>optional uint64 anchor_uin = 2;</code>
       */
      public Builder clearAnchorUin() {
        copyOnWrite();
        instance.clearAnchorUin();
        return this;
      }

      /**
       * <code>optional uint32 heart_num = 3;</code>
       */
      public boolean hasHeartNum() {
        return instance.hasHeartNum();
      }
      /**
       * <code>optional uint32 heart_num = 3;</code>
       */
      public int getHeartNum() {
        return instance.getHeartNum();
      }
      /**
       * <code>optional uint32 heart_num = 3;</code>
       */
      public Builder setHeartNum(int value) {
        copyOnWrite();
        instance.setHeartNum(value);
        return this;
      }
      /**
       * <code>optional uint32 heart_num = 3;</code>
       */
      public Builder clearHeartNum() {
        copyOnWrite();
        instance.clearHeartNum();
        return this;
      }

      /**
       * <code>optional uint64 anchor_uid = 4;</code>
       */
      public boolean hasAnchorUid() {
        return instance.hasAnchorUid();
      }
      /**
       * <code>optional uint64 anchor_uid = 4;</code>
       */
      public long getAnchorUid() {
        return instance.getAnchorUid();
      }
      /**
       * <code>optional uint64 anchor_uid = 4;</code>
       */
      public Builder setAnchorUid(long value) {
        copyOnWrite();
        instance.setAnchorUid(value);
        return this;
      }
      /**
       * <code>optional uint64 anchor_uid = 4;</code>
       */
      public Builder clearAnchorUid() {
        copyOnWrite();
        instance.clearAnchorUid();
        return this;
      }

      /**
       * <code>optional int32 status = 5;</code>
       */
      public boolean hasStatus() {
        return instance.hasStatus();
      }
      /**
       * <code>optional int32 status = 5;</code>
       */
      public int getStatus() {
        return instance.getStatus();
      }
      /**
       * <code>optional int32 status = 5;</code>
       */
      public Builder setStatus(int value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      /**
       * <code>optional int32 status = 5;</code>
       */
      public Builder clearStatus() {
        copyOnWrite();
        instance.clearStatus();
        return this;
      }

    }
    /**
     * Runtime dispatch for FmAnchorInfo, with the same branch layout as FmProgramInfo but holding
     * only scalar and string fields.
     */
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new FmAnchorInfo();
        }
        // Always non-null, so the runtime treats every FmAnchorInfo as initialized.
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
          FmAnchorInfo other = (FmAnchorInfo) arg1;
          // Under merge each field present in other overwrites this one's, and fields absent in
          // other are left as they are.
          anchorNick_ = visitor.visitString(
              hasAnchorNick(), anchorNick_,
              other.hasAnchorNick(), other.anchorNick_);
          // visitLong takes the presence flags alongside the 64-bit values, mirroring visitInt for
          // the int fields.
          anchorUin_ = visitor.visitLong(
              hasAnchorUin(), anchorUin_,
              other.hasAnchorUin(), other.anchorUin_);
          heartNum_ = visitor.visitInt(
              hasHeartNum(), heartNum_,
              other.hasHeartNum(), other.heartNum_);
          anchorUid_ = visitor.visitLong(
              hasAnchorUid(), anchorUid_,
              other.hasAnchorUid(), other.anchorUid_);
          status_ = visitor.visitInt(
              hasStatus(), status_,
              other.hasStatus(), other.status_);
          // Presence bits are unioned only when merging, so comparisons leave this message
          // unchanged.
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Stream loop storing each recognised field and its presence bit. A later duplicate of a
        // field replaces the earlier value.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    // End of group
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1, length-delimited: anchor_nick read as a UTF-8 string.
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  anchorNick_ = s;
                  break;
                }
                // Tag 16 is field 2 as a varint (2 << 3 | 0), read as uint64 into the long.
                case 16: {
                  bitField0_ |= 0x00000002;
                  anchorUin_ = input.readUInt64();
                  break;
                }
                // Tag 24 is field 3 as a varint: heart_num as uint32.
                case 24: {
                  bitField0_ |= 0x00000004;
                  heartNum_ = input.readUInt32();
                  break;
                }
                // Tag 32 is field 4 as a varint: anchor_uid as uint64.
                case 32: {
                  bitField0_ |= 0x00000008;
                  anchorUid_ = input.readUInt64();
                  break;
                }
                // Tag 40 is field 5 as a varint: status as a signed int32.
                case 40: {
                  bitField0_ |= 0x00000010;
                  status_ = input.readInt32();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wraps the failure with the partly parsed message attached, since this method
              // declares no checked exceptions.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
          // Falls through to return the default instance.
        }
        // The stream branch ends here; the runtime keeps the instance it filled and ignores this
        // default.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates the single shared parser under the class lock, checking twice so only
          // one is ever stored.
          if (PARSER == null) {
            synchronized (FmAnchorInfo.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<FmAnchorInfo>(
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
     * Shared immutable empty FmAnchorInfo, also returned by any getAnchorInfo whose field is
     * unset.
     */
    private static final FmAnchorInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new FmAnchorInfo();
      // Frozen at class load so the shared empty value cannot be changed.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static FmAnchorInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<FmAnchorInfo> PARSER;

    public static com.google.protobuf.Parser<FmAnchorInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Declares no accessors, since the request carries no fields.
   */
  public interface GetFmProgramListReqOrBuilder extends
      MessageLiteOrBuilder {

  }
  /**
   * A request with no declared fields. Its wire form holds only unknown fields, so a freshly built
   * one serializes to zero bytes.
   */
  public  static final class GetFmProgramListReq extends
      GeneratedMessageLite<
          GetFmProgramListReq, GetFmProgramListReq.Builder> implements
      GetFmProgramListReqOrBuilder {
    private GetFmProgramListReq() {
    }

    /**
     * Only unknown fields kept from parsing are written.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      unknownFields.writeTo(output);
    }

    /**
     * Size is just the unknown-field bytes, cached like the other messages; for a new instance
     * that comes to 0.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static GetFmProgramListReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetFmProgramListReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetFmProgramListReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetFmProgramListReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetFmProgramListReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static GetFmProgramListReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetFmProgramListReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length and then that many bytes, all of which end up as unknown fields.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static GetFmProgramListReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetFmProgramListReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static GetFmProgramListReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(GetFmProgramListReq prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Carries no setters, since there are no fields to set. It still supports build and the
     * runtime's inherited merge methods.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          GetFmProgramListReq, Builder>
        implements
        GetFmProgramListReqOrBuilder {
      // Construct using Fm.GetFmProgramListReq.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

    }
    /**
     * Runtime dispatch for the field-less request. Only the unknown-field handling in the stream
     * branch does any real work.
     */
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new GetFmProgramListReq();
        }
        case IS_INITIALIZED: {
          // Non-null, so the runtime always treats the request as initialized.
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
          GetFmProgramListReq other = (GetFmProgramListReq) arg1;
          // No fields exist to combine, so a merge through this branch copies no presence bits.
          if (visitor == MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        // With no known tags, every non-zero tag goes to the default branch and is kept as an
        // unknown field.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    // End of group
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Parse failures are wrapped with the partial message attached, as for the other
              // messages.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
          // Falls through to return the default instance.
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Single lazily created parser shared by all threads, guarded by a double check under
          // the class lock.
          if (PARSER == null) {
            synchronized (GetFmProgramListReq.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<GetFmProgramListReq>(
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
     * Shared frozen empty request, used as the start for builders and parsers.
     */
    private static final GetFmProgramListReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new GetFmProgramListReq();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static GetFmProgramListReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<GetFmProgramListReq> PARSER;

    public static com.google.protobuf.Parser<GetFmProgramListReq> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the list response. The repeated field is read as a whole list, by index, or
   * by count.
   */
  public interface GetFmProgramListRspOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string fm_name = 1;</code>
     */
    boolean hasFmName();
    /**
     * <code>optional string fm_name = 1;</code>
     */
    String getFmName();
    /**
     * <code>optional string fm_name = 1;</code>
     */
    com.google.protobuf.ByteString
        getFmNameBytes();

    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    java.util.List<FmProgramInfo> 
        getProgramListList();
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    FmProgramInfo getProgramList(int index);
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    int getProgramListCount();

    /**
     * <code>optional int32 room_id = 3;</code>
     */
    boolean hasRoomId();
    /**
     * <code>optional int32 room_id = 3;</code>
     */
    int getRoomId();
  }
  /**
   * Response holding a name, a list of FmProgramInfo in wire order, and a room id.
   */
  public  static final class GetFmProgramListRsp extends
      GeneratedMessageLite<
          GetFmProgramListRsp, GetFmProgramListRsp.Builder> implements
      GetFmProgramListRspOrBuilder {
    private GetFmProgramListRsp() {
      fmName_ = "";
      // Starts with the shared empty list, which cannot be modified; the first add swaps in a
      // private mutable copy.
      programList_ = emptyProtobufList();
    }
    /**
     * Presence bits: 0x01 fm_name and 0x02 room_id. room_id gets bit 0x02 although it is field 3,
     * because the repeated field has no presence bit and its emptiness stands for absence.
     */
    private int bitField0_;
    public static final int FM_NAME_FIELD_NUMBER = 1;
    private String fmName_;
    /**
     * <code>optional string fm_name = 1;</code>
     */
    public boolean hasFmName() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string fm_name = 1;</code>
     */
    public String getFmName() {
      return fmName_;
    }
    /**
     * <code>optional string fm_name = 1;</code>
     */
    public com.google.protobuf.ByteString
        getFmNameBytes() {
      // A new ByteString is encoded from fmName_ on every call.
      return com.google.protobuf.ByteString.copyFromUtf8(fmName_);
    }
    /**
     * <code>optional string fm_name = 1;</code>
     */
    private void setFmName(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      fmName_ = value;
    }
    /**
     * <code>optional string fm_name = 1;</code>
     */
    private void clearFmName() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Restores the default instance's name and drops bit 0x01.
      fmName_ = getDefaultInstance().getFmName();
    }
    /**
     * <code>optional string fm_name = 1;</code>
     */
    private void setFmNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      fmName_ = value.toStringUtf8();
    }

    public static final int PROGRAM_LIST_FIELD_NUMBER = 2;
    /**
     * Holds the programs in insertion or wire order. Once the message is frozen by MAKE_IMMUTABLE
     * the list is frozen as well.
     */
    private com.google.protobuf.Internal.ProtobufList<FmProgramInfo> programList_;
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    public java.util.List<FmProgramInfo> getProgramListList() {
      // Returns the internal list itself, not a copy. On a frozen message that list has been made
      // immutable, which keeps callers from changing it.
      return programList_;
    }
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    public java.util.List<? extends FmProgramInfoOrBuilder> 
        getProgramListOrBuilderList() {
      return programList_;
    }
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    public int getProgramListCount() {
      // Zero when nothing was added or parsed; the list field is never null.
      return programList_.size();
    }
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    public FmProgramInfo getProgramList(int index) {
      // Indexes straight into the list, so an index outside 0 to count - 1 throws
      // IndexOutOfBoundsException.
      return programList_.get(index);
    }
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    public FmProgramInfoOrBuilder getProgramListOrBuilder(
        int index) {
      return programList_.get(index);
    }
    /**
     * Replaces a shared or frozen list with a modifiable copy before any change, so the default
     * instance and already built messages keep their lists intact.
     */
    private void ensureProgramListIsMutable() {
      if (!programList_.isModifiable()) {
        programList_ =
            mutableCopy(programList_);
       }
    }

    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    private void setProgramList(
        int index, FmProgramInfo value) {
      // Null is refused before the list is touched. The replaced index must already exist.
      if (value == null) {
    throw new NullPointerException();
  }
  ensureProgramListIsMutable();
      programList_.set(index, value);
    }
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    private void setProgramList(
        int index, FmProgramInfo.Builder builderForValue) {
      ensureProgramListIsMutable();
      // The nested builder is built now, so later changes to it do not reach the stored element.
      programList_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    private void addProgramList(FmProgramInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureProgramListIsMutable();
      // Appends at the end, keeping earlier elements in order.
      programList_.add(value);
    }
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    private void addProgramList(
        int index, FmProgramInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureProgramListIsMutable();
      // Inserts at index and shifts later elements up by one; index may equal the count to append.
      programList_.add(index, value);
    }
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    private void addProgramList(
        FmProgramInfo.Builder builderForValue) {
      ensureProgramListIsMutable();
      programList_.add(builderForValue.build());
    }
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    private void addProgramList(
        int index, FmProgramInfo.Builder builderForValue) {
      ensureProgramListIsMutable();
      programList_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    private void addAllProgramList(
        Iterable<? extends FmProgramInfo> values) {
      ensureProgramListIsMutable();
      // The runtime helper appends each element in iteration order. A null element makes it throw,
      // leaving the elements added before that point in the list.
      AbstractMessageLite.addAll(
          values, programList_);
    }
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    private void clearProgramList() {
      // Replaces the list with the shared empty one instead of emptying the current list, so a
      // list shared with another message is left untouched.
      programList_ = emptyProtobufList();
    }
    /**
     * <code>repeated FmProgramInfo program_list = 2;</code>
     */
    private void removeProgramList(int index) {
      ensureProgramListIsMutable();
      // Removing shifts later elements down by one; removing from a list of 3 at index 0 leaves
      // the old indices 1 and 2 at 0 and 1.
      programList_.remove(index);
    }

    public static final int ROOM_ID_FIELD_NUMBER = 3;
    private int roomId_;
    /**
     * <code>optional int32 room_id = 3;</code>
     */
    public boolean hasRoomId() {
      // Tests bit 0x02, which belongs to room_id.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 room_id = 3;</code>
     */
    public int getRoomId() {
      return roomId_;
    }
    /**
     * <code>optional int32 room_id = 3;</code>
     */
    private void setRoomId(int value) {
      bitField0_ |= 0x00000002;
      roomId_ = value;
    }
    /**
     * <code>optional int32 room_id = 3;</code>
     */
    private void clearRoomId() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Resets the stored value and drops bit 0x02 so room_id is left out of writeTo.
      roomId_ = 0;
    }

    /**
     * Writes fm_name if present, then each program as its own field 2 entry in list order, then
     * room_id and unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getFmName());
      }
      // Each element is written as a separate length-delimited field 2 record. An empty list
      // writes nothing and reads back as empty.
      for (int i = 0; i < programList_.size(); i++) {
        output.writeMessage(2, programList_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(3, roomId_);
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getFmName());
      }
      // Sums tag, length prefix and body for each element. Two programs whose bodies are 5 and 7
      // bytes add (1 + 1 + 5) + (1 + 1 + 7) = 16.
      for (int i = 0; i < programList_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, programList_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, roomId_);
      }
      // Cached after the first call, with -1 marking not yet computed, as for the other messages.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static GetFmProgramListRsp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetFmProgramListRsp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetFmProgramListRsp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetFmProgramListRsp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetFmProgramListRsp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static GetFmProgramListRsp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetFmProgramListRsp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads one length-prefixed response from the stream.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static GetFmProgramListRsp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetFmProgramListRsp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static GetFmProgramListRsp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(GetFmProgramListRsp prototype) {
      // Copies the prototype's name, room id and program list into a new builder by merging over
      // the empty default.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          GetFmProgramListRsp, Builder>
        implements
        GetFmProgramListRspOrBuilder {
      // Construct using Fm.GetFmProgramListRsp.newBuilder()
      private Builder() {
        // Starts from the shared default and copies it on the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional string fm_name = 1;</code>
       */
      public boolean hasFmName() {
        return instance.hasFmName();
      }
      /**
       * <code>optional string fm_name = 1;</code>
       */
      public String getFmName() {
        return instance.getFmName();
      }
      /**
       * <code>optional string fm_name = 1;</code>
       */
      public com.google.protobuf.ByteString
          getFmNameBytes() {
        return instance.getFmNameBytes();
      }
      /**
       * <code>optional string fm_name = 1;</code>
       */
      public Builder setFmName(
          String value) {
        copyOnWrite();
        instance.setFmName(value);
        return this;
      }
      /**
       * <code>optional string fm_name = 1;</code>
       */
      public Builder clearFmName() {
        copyOnWrite();
        instance.clearFmName();
        return this;
      }
      /**
       * <code>optional string fm_name = 1;</code>
       */
      public Builder setFmNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setFmNameBytes(value);
        return this;
      }

      /**
       * <code>repeated FmProgramInfo program_list = 2;</code>
       */
      public java.util.List<FmProgramInfo> getProgramListList() {
        // Wrapped read-only so callers cannot edit the instance's list directly and bypass
        // copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getProgramListList());
      }
      /**
       * <code>repeated FmProgramInfo program_list = 2;</code>
       */
      public int getProgramListCount() {
        // Count of programs currently held by the builder's instance.
        return instance.getProgramListCount();
      }/**
       * <code>repeated FmProgramInfo program_list = 2;</code>
       */
      public FmProgramInfo getProgramList(int index) {
        return instance.getProgramList(index);
      }
      /**
       * <code>repeated FmProgramInfo program_list = 2;</code>
       */
      public Builder setProgramList(
          int index, FmProgramInfo value) {
        // Copies the instance first, after which the instance's setter makes its list modifiable
        // before replacing the element.
        copyOnWrite();
        instance.setProgramList(index, value);
        return this;
      }
      /**
       * <code>repeated FmProgramInfo program_list = 2;</code>
       */
      public Builder setProgramList(
          int index, FmProgramInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setProgramList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated FmProgramInfo program_list = 2;</code>
       */
      public Builder addProgramList(FmProgramInfo value) {
        // Appends one program after copying the instance. Chaining several adds keeps their call
        // order.
        copyOnWrite();
        instance.addProgramList(value);
        return this;
      }
      /**
       * <code>repeated FmProgramInfo program_list = 2;</code>
       */
      public Builder addProgramList(
          int index, FmProgramInfo value) {
        copyOnWrite();
        instance.addProgramList(index, value);
        return this;
      }
      /**
       * <code>repeated FmProgramInfo program_list = 2;</code>
       */
      public Builder addProgramList(
          FmProgramInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addProgramList(builderForValue);
        return this;
      }
      /**
       * <code>repeated FmProgramInfo program_list = 2;</code>
       */
      public Builder addProgramList(
          int index, FmProgramInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addProgramList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated FmProgramInfo program_list = 2;</code>
       */
      public Builder addAllProgramList(
          Iterable<? extends FmProgramInfo> values) {
        // Copies the instance, then appends every element of values in iteration order.
        copyOnWrite();
        instance.addAllProgramList(values);
        return this;
      }
      /**
       * <code>repeated FmProgramInfo program_list = 2;</code>
       */
      public Builder clearProgramList() {
        // Clearing after copyOnWrite swaps in the shared empty list, leaving the lists of built
        // messages alone.
        copyOnWrite();
        instance.clearProgramList();
        return this;
      }
      /**
       * <code>repeated FmProgramInfo program_list = 2;</code>
       */
      public Builder removeProgramList(int index) {
        // Removal follows the same copy-first order; an index outside the list throws after the
        // copy has been made.
        copyOnWrite();
        instance.removeProgramList(index);
        return this;
      }

      /**
       * <code>optional int32 room_id = 3;</code>
       */
      public boolean hasRoomId() {
        return instance.hasRoomId();
      }
      /**
       * <code>optional int32 room_id = 3;</code>
       */
      public int getRoomId() {
        return instance.getRoomId();
      }
      /**
       * <code>optional int32 room_id = 3;</code>
       */
      public Builder setRoomId(int value) {
        copyOnWrite();
        instance.setRoomId(value);
        return this;
      }
      /**
       * <code>optional int32 room_id = 3;</code>
       */
      public Builder clearRoomId() {
        copyOnWrite();
        instance.clearRoomId();
        return this;
      }

    }
    /**
     * Runtime dispatch for the list response. Unlike the single-value messages, freezing here has
     * real work to do.
     */
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new GetFmProgramListRsp();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // The list must be frozen too; otherwise a built response could still have elements added
        // or removed through its list.
        case MAKE_IMMUTABLE: {
          programList_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          GetFmProgramListRsp other = (GetFmProgramListRsp) arg1;
          fmName_ = visitor.visitString(
              hasFmName(), fmName_,
              other.hasFmName(), other.fmName_);
          // Under merge the visitor appends other's programs after this one's, so merging a
          // response holding [a, b] into one holding [c] gives [c, a, b].
          programList_= visitor.visitList(
              programList_, other.programList_);
          roomId_ = visitor.visitInt(
              hasRoomId(), roomId_,
              other.hasRoomId(), other.roomId_);
          // Only fm_name and room_id have presence bits, and a merge ORs them in.
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Stream loop: field 1 and field 3 overwrite on repeat, while each field 2 record is
        // appended.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    // End of group
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1, length-delimited: fm_name.
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  fmName_ = s;
                  break;
                }
                // Tag 18 is field 2, length-delimited: one FmProgramInfo per occurrence. The list
                // is copied to a modifiable one if needed, then the parsed program is appended, so
                // N records give N elements in wire order.
                case 18: {
                  if (!programList_.isModifiable()) {
                    programList_ =
                        mutableCopy(programList_);
                  }
                  programList_.add(
                      input.readMessage(FmProgramInfo.parser(), extensionRegistry));
                  break;
                }
                // Tag 24 is field 3 as a varint: room_id as a signed int32, stored with bit 0x02.
                case 24: {
                  bitField0_ |= 0x00000002;
                  roomId_ = input.readInt32();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // The partly parsed response, including programs read so far, rides along on the
              // wrapped exception.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
          // Falls through to return the default instance.
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates one shared parser, checked again under the class lock so only one is
          // stored.
          if (PARSER == null) {
            synchronized (GetFmProgramListRsp.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<GetFmProgramListRsp>(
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
     * Shared frozen empty response; its list is frozen by the makeImmutable call below.
     */
    private static final GetFmProgramListRsp DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new GetFmProgramListRsp();
      // This reaches MAKE_IMMUTABLE above, so even the shared empty list is locked.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static GetFmProgramListRsp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<GetFmProgramListRsp> PARSER;

    public static com.google.protobuf.Parser<GetFmProgramListRsp> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the anchor request: presence and value of its single anchor_uin field.
   */
  public interface GetProgramAnchorInfoReqOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional uint64 anchor_uin = 1;</code>
     */
    boolean hasAnchorUin();
    /**
     * <code>optional uint64 anchor_uin = 1;</code>
     */
    long getAnchorUin();
  }
  /**
   * Request carrying one optional anchor_uin.
   */
  public  static final class GetProgramAnchorInfoReq extends
      GeneratedMessageLite<
          GetProgramAnchorInfoReq, GetProgramAnchorInfoReq.Builder> implements
      GetProgramAnchorInfoReqOrBuilder {
    private GetProgramAnchorInfoReq() {
    }
    /**
     * Only bit 0x01 is used, for anchor_uin.
     */
    private int bitField0_;
    public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
    /**
     * uint64 held in a signed long, so values from 2^63 up appear negative while keeping their
     * exact bits on the wire.
     */
    private long anchorUin_;
    /**
     * <code>optional uint64 anchor_uin = 1;</code>
     */
    public boolean hasAnchorUin() {
      // True only after setAnchorUin or after parsing a field 1 varint, even if the value is 0.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional uint64 anchor_uin = 1;</code>
     */
    public long getAnchorUin() {
      return anchorUin_;
    }
    /**
     * <code>optional uint64 anchor_uin = 1;</code>
     */
    private void setAnchorUin(long value) {
      bitField0_ |= 0x00000001;
      anchorUin_ = value;
    }
    /**
     * <code>optional uint64 anchor_uin = 1;</code>
     */
    private void clearAnchorUin() {
      // Drops bit 0x01 so a cleared request serializes to nothing but its unknown fields.
      bitField0_ = (bitField0_ & ~0x00000001);
      anchorUin_ = 0L;
    }

    /**
     * Writes anchor_uin when bit 0x01 is set, then any unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // An unsigned varint of the long's bits: 300 takes 2 bytes and -1L takes 10, each after a
        // 1-byte tag.
        output.writeUInt64(1, anchorUin_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Cached size. With anchor_uin 300 and no unknown fields it is 1 + 2 = 3.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(1, anchorUin_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static GetProgramAnchorInfoReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetProgramAnchorInfoReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetProgramAnchorInfoReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetProgramAnchorInfoReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetProgramAnchorInfoReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static GetProgramAnchorInfoReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetProgramAnchorInfoReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length and then a request of exactly that many bytes.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static GetProgramAnchorInfoReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetProgramAnchorInfoReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static GetProgramAnchorInfoReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(GetProgramAnchorInfoReq prototype) {
      // Copies anchor_uin and its presence from the prototype into a new builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for the request, copying the instance before each change.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          GetProgramAnchorInfoReq, Builder>
        implements
        GetProgramAnchorInfoReqOrBuilder {
      // Construct using Fm.GetProgramAnchorInfoReq.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional uint64 anchor_uin = 1;</code>
       */
      public boolean hasAnchorUin() {
        return instance.hasAnchorUin();
      }
      /**
       * <code>optional uint64 anchor_uin = 1;</code>
       */
      public long getAnchorUin() {
        return instance.getAnchorUin();
      }
      /**
       * <code>optional uint64 anchor_uin = 1;</code>
       */
      public Builder setAnchorUin(long value) {
        // copyOnWrite comes first so already built requests keep their value.
        copyOnWrite();
        instance.setAnchorUin(value);
        return this;
      }
      /**
       * <code>optional uint64 anchor_uin = 1;</code>
       */
      public Builder clearAnchorUin() {
        copyOnWrite();
        instance.clearAnchorUin();
        return this;
      }

    }
    /**
     * Runtime dispatch for the single-field request.
     */
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new GetProgramAnchorInfoReq();
        }
        case IS_INITIALIZED: {
          // Non-null, so the runtime treats every request as initialized.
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
          GetProgramAnchorInfoReq other = (GetProgramAnchorInfoReq) arg1;
          // Under merge a value present in other replaces this one's, while an absent one leaves
          // it unchanged.
          anchorUin_ = visitor.visitLong(
              hasAnchorUin(), anchorUin_,
              other.hasAnchorUin(), other.anchorUin_);
          // Presence bits are ORed only when merging.
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Stream loop: only tag 8 is recognised, and anything else is kept as unknown.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    // End of group
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint (1 << 3 | 0), read as uint64 into the long. A
                // repeated occurrence overwrites the earlier one.
                case 8: {
                  bitField0_ |= 0x00000001;
                  anchorUin_ = input.readUInt64();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wrapped with the partial request attached, since this method declares no checked
              // exceptions.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
          // Falls through to return the default instance.
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // One shared parser, created lazily under a double check.
          if (PARSER == null) {
            synchronized (GetProgramAnchorInfoReq.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<GetProgramAnchorInfoReq>(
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
     * Shared frozen empty request used to start builders and parsers.
     */
    private static final GetProgramAnchorInfoReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new GetProgramAnchorInfoReq();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static GetProgramAnchorInfoReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<GetProgramAnchorInfoReq> PARSER;

    public static com.google.protobuf.Parser<GetProgramAnchorInfoReq> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the anchor response's single nested FmAnchorInfo.
   */
  public interface GetProgramAnchorInfoRspOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional FmAnchorInfo anchor_info = 1;</code>
     */
    boolean hasAnchorInfo();
    /**
     * <code>optional FmAnchorInfo anchor_info = 1;</code>
     */
    FmAnchorInfo getAnchorInfo();
  }
  /**
   * Response carrying one optional FmAnchorInfo as field 1.
   */
  public  static final class GetProgramAnchorInfoRsp extends
      GeneratedMessageLite<
          GetProgramAnchorInfoRsp, GetProgramAnchorInfoRsp.Builder> implements
      GetProgramAnchorInfoRspOrBuilder {
    private GetProgramAnchorInfoRsp() {
    }
    /**
     * Only bit 0x01 is used, marking anchor_info as present.
     */
    private int bitField0_;
    public static final int ANCHOR_INFO_FIELD_NUMBER = 1;
    /**
     * Null until set or parsed, and again after clearAnchorInfo; the getter hides the null.
     */
    private FmAnchorInfo anchorInfo_;
    /**
     * <code>optional FmAnchorInfo anchor_info = 1;</code>
     */
    public boolean hasAnchorInfo() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional FmAnchorInfo anchor_info = 1;</code>
     */
    public FmAnchorInfo getAnchorInfo() {
      // Returns the shared default FmAnchorInfo when nothing is held, so callers must check
      // hasAnchorInfo to tell absent from empty.
      return anchorInfo_ == null ? FmAnchorInfo.getDefaultInstance() : anchorInfo_;
    }
    /**
     * <code>optional FmAnchorInfo anchor_info = 1;</code>
     */
    private void setAnchorInfo(FmAnchorInfo value) {
      // A null argument throws before the field or its bit changes.
      if (value == null) {
    throw new NullPointerException();
  }
anchorInfo_ = value;
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>optional FmAnchorInfo anchor_info = 1;</code>
     */
    private void setAnchorInfo(
        FmAnchorInfo.Builder builderForValue) {
      // Builds the nested builder now, so later edits to it do not reach this response.
      anchorInfo_ = builderForValue.build();
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>optional FmAnchorInfo anchor_info = 1;</code>
     */
    private void mergeAnchorInfo(FmAnchorInfo value) {
      // Merges field by field into an existing non-default value; otherwise the argument is stored
      // as is. In both cases bit 0x01 ends up set.
      if (anchorInfo_ != null &&
          anchorInfo_ != FmAnchorInfo.getDefaultInstance()) {
        anchorInfo_ =
          FmAnchorInfo.newBuilder(anchorInfo_).mergeFrom(value).buildPartial();
      } else {
        anchorInfo_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>optional FmAnchorInfo anchor_info = 1;</code>
     */
    private void clearAnchorInfo() {  anchorInfo_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    /**
     * Writes anchor_info as a length-delimited field 1 when bit 0x01 is set, then unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, getAnchorInfo());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Cached size: 1 tag byte, the nested message's length prefix and body, plus unknown fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getAnchorInfo());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static GetProgramAnchorInfoRsp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetProgramAnchorInfoRsp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetProgramAnchorInfoRsp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetProgramAnchorInfoRsp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetProgramAnchorInfoRsp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static GetProgramAnchorInfoRsp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetProgramAnchorInfoRsp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a length prefix and then exactly one response.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static GetProgramAnchorInfoRsp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetProgramAnchorInfoRsp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static GetProgramAnchorInfoRsp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(GetProgramAnchorInfoRsp prototype) {
      // Copies anchor_info and its presence from the prototype by merging it over the empty
      // default.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for the response, copying the instance before any change.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          GetProgramAnchorInfoRsp, Builder>
        implements
        GetProgramAnchorInfoRspOrBuilder {
      // Construct using Fm.GetProgramAnchorInfoRsp.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional FmAnchorInfo anchor_info = 1;</code>
       */
      public boolean hasAnchorInfo() {
        return instance.hasAnchorInfo();
      }
      /**
       * <code>optional FmAnchorInfo anchor_info = 1;</code>
       */
      public FmAnchorInfo getAnchorInfo() {
        return instance.getAnchorInfo();
      }
      /**
       * <code>optional FmAnchorInfo anchor_info = 1;</code>
       */
      public Builder setAnchorInfo(FmAnchorInfo value) {
        // Copies the instance, then stores the value, throwing if it is null.
        copyOnWrite();
        instance.setAnchorInfo(value);
        return this;
        }
      /**
       * <code>optional FmAnchorInfo anchor_info = 1;</code>
       */
      public Builder setAnchorInfo(
          FmAnchorInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setAnchorInfo(builderForValue);
        return this;
      }
      /**
       * <code>optional FmAnchorInfo anchor_info = 1;</code>
       */
      public Builder mergeAnchorInfo(FmAnchorInfo value) {
        // Copy first, then combine with any anchor already held.
        copyOnWrite();
        instance.mergeAnchorInfo(value);
        return this;
      }
      /**
       * <code>optional FmAnchorInfo anchor_info = 1;</code>
       */
      public Builder clearAnchorInfo() {  copyOnWrite();
        instance.clearAnchorInfo();
        return this;
      }

    }
    /**
     * Runtime dispatch for the single nested-message response.
     */
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new GetProgramAnchorInfoRsp();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze: the only field is an immutable nested message.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          GetProgramAnchorInfoRsp other = (GetProgramAnchorInfoRsp) arg1;
          // Under merge the two nested anchors are combined when both exist instead of one
          // replacing the other.
          anchorInfo_ = visitor.visitMessage(anchorInfo_, other.anchorInfo_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Stream loop: only tag 10 is recognised, and other tags are kept as unknown.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    // End of group
                    done = true;
                  }
                  break;
                }
                // Tag 10 here is field 1, length-delimited, holding an FmAnchorInfo rather than a
                // string. A second occurrence is merged into the first: nick from one and
                // heart_num from the other end up in the same anchor.
                case 10: {
                  FmAnchorInfo.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    subBuilder = anchorInfo_.toBuilder();
                  }
                  anchorInfo_ = input.readMessage(FmAnchorInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(anchorInfo_);
                    anchorInfo_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000001;
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // The partly read response travels with the wrapped exception.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
          // Falls through to return the default instance.
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates the shared parser under the class lock with a second null check.
          if (PARSER == null) {
            synchronized (GetProgramAnchorInfoRsp.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<GetProgramAnchorInfoRsp>(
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
     * Shared frozen empty response, prototype for builders and parsers.
     */
    private static final GetProgramAnchorInfoRsp DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new GetProgramAnchorInfoRsp();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static GetProgramAnchorInfoRsp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<GetProgramAnchorInfoRsp> PARSER;

    public static com.google.protobuf.Parser<GetProgramAnchorInfoRsp> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * No extensions are declared among these messages, so nothing is added to the registry; the
   * method can be called uniformly alongside other message sets.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
