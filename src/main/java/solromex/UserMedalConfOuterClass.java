/*
 * Defines protocol buffer lite messages for medal configuration. UserMedalConf holds one medal's
 * settings: identity, display texts and images, client version strings, an event code with its
 * parameter values and comparison codes, and category, upgrade and level numbers.
 * MedalCategoryConf holds one category's id, name, order and icon, and UserMedalConfList and
 * MedalCategoryConfList each carry a repeated field 1 of those records. Six enums supply the
 * numeric codes that the enum-typed fields store, and each enum's forNumber maps a wire number
 * back to a constant or to null. Each message keeps its data in private fields plus a presence bit
 * mask, and its Builder runs copyOnWrite before forwarding to the private setters. Parsing runs
 * through the MERGE_FROM_STREAM branch of dynamicMethod, which dispatches on wire tags; writeTo
 * and getSerializedSize walk the present fields in ascending field-number order.
 */
package solromex;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the nested enums, views and messages only; the private constructor on the next line
 * means no instance of the holder itself is ever created.
 */
public final class UserMedalConfOuterClass {
  private UserMedalConfOuterClass() {}
  /**
   * Left empty because none of the messages here declare extensions, so there is nothing to add to
   * the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Codes for the process_type field (11) of UserMedalConf, which stores the chosen code as an
   * int. The 0 constant is both the value of an unset field and the fallback that getProcessType
   * returns for a stored number with no constant.
   */
  public enum UserMedalProcessType
      implements com.google.protobuf.Internal.EnumLite {
    RES_USER_MEDAL_NONE(0),
    RES_USER_MEDAL_INCRESE(1),
    RES_USER_MEDAL_SET(2),
    ;
    /**
     * Plain int copies of the constants' numbers, for switch statements and for comparing raw wire
     * numbers without an enum lookup.
     */
    public static final int RES_USER_MEDAL_NONE_VALUE = 0;
    public static final int RES_USER_MEDAL_INCRESE_VALUE = 1;
    public static final int RES_USER_MEDAL_SET_VALUE = 2;


    /**
     * Returns the number passed to the constant's constructor; UserMedalConf setters store this
     * number rather than the constant itself.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static UserMedalProcessType valueOf(int value) {
      // Behaves exactly like forNumber, including returning null for numbers with no constant.
      return forNumber(value);
    }

    /**
     * Maps a wire number to its constant and returns null, rather than throwing, for any number
     * outside 0..2. The parser uses that null to divert unknown codes into the unknown-field set,
     * and getProcessType turns it into RES_USER_MEDAL_NONE. Example: forNumber(2) gives
     * RES_USER_MEDAL_SET, forNumber(3) gives null.
     */
    public static UserMedalProcessType forNumber(int value) {
      switch (value) {
        case 0: return RES_USER_MEDAL_NONE;
        case 1: return RES_USER_MEDAL_INCRESE;
        case 2: return RES_USER_MEDAL_SET;
        default: return null;
      }
    }

    /**
     * Exposes the number-to-constant lookup as an EnumLiteMap, the form the protobuf runtime
     * accepts when it resolves enum numbers itself.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<UserMedalProcessType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * One shared lookup object whose findValueByNumber only delegates to forNumber, so both routes
     * agree on which numbers are known.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        UserMedalProcessType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<UserMedalProcessType>() {
            public UserMedalProcessType findValueByNumber(int number) {
              return UserMedalProcessType.forNumber(number);
            }
          };


    /**
     * Wire number fixed when the constant is created; it does not change afterwards.
     */
    private final int value;

    private UserMedalProcessType(int value) {
      this.value = value;
    }
  }

  /**
   * Codes 0 through 16 for the event_name field (12) of UserMedalConf. Zero is the default for an
   * unset field and the fallback that getEventName returns when the stored number has no constant.
   */
  public enum UserMedalEventName
      implements com.google.protobuf.Internal.EnumLite {
    RES_USER_MEDAL_EVENT_NONE(0),
    RES_USER_MEDAL_EVENT_SET_SPECIAL_CONTRIBUTION(1),
    RES_USER_MEDAL_EVENT_UPDATE_SMOBA_GRADE_LEVEL(2),
    RES_USER_MEDAL_EVENT_UPDATE_SMOBA_LADDER_NUM_AND_MVP(3),
    RES_USER_MEDAL_EVENT_GANUP_CALL(4),
    RES_USER_MEDAL_EVENT_UPDATE_CHARM_VALUE(5),
    RES_USER_MEDAL_EVENT_REGISTER(6),
    RES_USER_MEDAL_EVENT_ARTICLE_LIKE(7),
    RES_USER_MEDAL_EVENT_ARTICLE_COMMENT(8),
    RES_USER_MEDAL_EVENT_GANGUP_END(9),
    RES_USER_MEDAL_EVENT_JOIN_CHAT(10),
    RES_USER_MEDAL_EVENT_CHAT_IN_SPEAKING(11),
    RES_USER_MEDAL_EVENT_CHAT_GIVE_GIFT(12),
    RES_USER_MEDAL_EVENT_UPDATE_FANS_NUM(13),
    RES_USER_MEDAL_EVENT_UPDATE_FRIEND_NUM(14),
    RES_USER_MEDAL_EVENT_LOGIN(15),
    RES_USER_MEDAL_EVENT_SIGN_IN(16),
    ;
    /**
     * Int copies of the seventeen event codes, matching the constructor arguments above one for
     * one.
     */
    public static final int RES_USER_MEDAL_EVENT_NONE_VALUE = 0;
    public static final int RES_USER_MEDAL_EVENT_SET_SPECIAL_CONTRIBUTION_VALUE = 1;
    public static final int RES_USER_MEDAL_EVENT_UPDATE_SMOBA_GRADE_LEVEL_VALUE = 2;
    public static final int RES_USER_MEDAL_EVENT_UPDATE_SMOBA_LADDER_NUM_AND_MVP_VALUE = 3;
    public static final int RES_USER_MEDAL_EVENT_GANUP_CALL_VALUE = 4;
    public static final int RES_USER_MEDAL_EVENT_UPDATE_CHARM_VALUE_VALUE = 5;
    public static final int RES_USER_MEDAL_EVENT_REGISTER_VALUE = 6;
    public static final int RES_USER_MEDAL_EVENT_ARTICLE_LIKE_VALUE = 7;
    public static final int RES_USER_MEDAL_EVENT_ARTICLE_COMMENT_VALUE = 8;
    public static final int RES_USER_MEDAL_EVENT_GANGUP_END_VALUE = 9;
    public static final int RES_USER_MEDAL_EVENT_JOIN_CHAT_VALUE = 10;
    public static final int RES_USER_MEDAL_EVENT_CHAT_IN_SPEAKING_VALUE = 11;
    public static final int RES_USER_MEDAL_EVENT_CHAT_GIVE_GIFT_VALUE = 12;
    public static final int RES_USER_MEDAL_EVENT_UPDATE_FANS_NUM_VALUE = 13;
    public static final int RES_USER_MEDAL_EVENT_UPDATE_FRIEND_NUM_VALUE = 14;
    public static final int RES_USER_MEDAL_EVENT_LOGIN_VALUE = 15;
    public static final int RES_USER_MEDAL_EVENT_SIGN_IN_VALUE = 16;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static UserMedalEventName valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Dense switch over 0..16; any other number, negatives included, yields null, which the parser
     * treats as an unknown value. Example: 16 gives RES_USER_MEDAL_EVENT_SIGN_IN, 17 gives null.
     */
    public static UserMedalEventName forNumber(int value) {
      switch (value) {
        case 0: return RES_USER_MEDAL_EVENT_NONE;
        case 1: return RES_USER_MEDAL_EVENT_SET_SPECIAL_CONTRIBUTION;
        case 2: return RES_USER_MEDAL_EVENT_UPDATE_SMOBA_GRADE_LEVEL;
        case 3: return RES_USER_MEDAL_EVENT_UPDATE_SMOBA_LADDER_NUM_AND_MVP;
        case 4: return RES_USER_MEDAL_EVENT_GANUP_CALL;
        case 5: return RES_USER_MEDAL_EVENT_UPDATE_CHARM_VALUE;
        case 6: return RES_USER_MEDAL_EVENT_REGISTER;
        case 7: return RES_USER_MEDAL_EVENT_ARTICLE_LIKE;
        case 8: return RES_USER_MEDAL_EVENT_ARTICLE_COMMENT;
        case 9: return RES_USER_MEDAL_EVENT_GANGUP_END;
        case 10: return RES_USER_MEDAL_EVENT_JOIN_CHAT;
        case 11: return RES_USER_MEDAL_EVENT_CHAT_IN_SPEAKING;
        case 12: return RES_USER_MEDAL_EVENT_CHAT_GIVE_GIFT;
        case 13: return RES_USER_MEDAL_EVENT_UPDATE_FANS_NUM;
        case 14: return RES_USER_MEDAL_EVENT_UPDATE_FRIEND_NUM;
        case 15: return RES_USER_MEDAL_EVENT_LOGIN;
        case 16: return RES_USER_MEDAL_EVENT_SIGN_IN;
        default: return null;
      }
    }

    /**
     * Same EnumLiteMap hook as in the other enums, here backed by this enum's forNumber.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<UserMedalEventName>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        UserMedalEventName> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<UserMedalEventName>() {
            public UserMedalEventName findValueByNumber(int number) {
              return UserMedalEventName.forNumber(number);
            }
          };


    private final int value;

    private UserMedalEventName(int value) {
      this.value = value;
    }
  }

  /**
   * Comparison codes used element by element in the repeated event_param_cmp_type field (16) of
   * UserMedalConf. Numbering starts at 1, so forNumber(0) is null, and the list's converter maps
   * any number without a constant to RES_USER_MEDAL_CMP_EQUAL.
   */
  public enum UserMedalCmpType
      implements com.google.protobuf.Internal.EnumLite {
    RES_USER_MEDAL_CMP_EQUAL(1),
    RES_USER_MEDAL_CMP_BIGGER(2),
    RES_USER_MEDAL_CMP_BIGGER_EQUAL(3),
    RES_USER_MEDAL_CMP_LESS(4),
    RES_USER_MEDAL_CMP_LESS_EQUAL(5),
    ;
    public static final int RES_USER_MEDAL_CMP_EQUAL_VALUE = 1;
    public static final int RES_USER_MEDAL_CMP_BIGGER_VALUE = 2;
    public static final int RES_USER_MEDAL_CMP_BIGGER_EQUAL_VALUE = 3;
    public static final int RES_USER_MEDAL_CMP_LESS_VALUE = 4;
    public static final int RES_USER_MEDAL_CMP_LESS_EQUAL_VALUE = 5;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static UserMedalCmpType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Accepts only 1..5; 0 and anything above 5 return null. Example: forNumber(3) is
     * RES_USER_MEDAL_CMP_BIGGER_EQUAL, forNumber(6) is null.
     */
    public static UserMedalCmpType forNumber(int value) {
      switch (value) {
        case 1: return RES_USER_MEDAL_CMP_EQUAL;
        case 2: return RES_USER_MEDAL_CMP_BIGGER;
        case 3: return RES_USER_MEDAL_CMP_BIGGER_EQUAL;
        case 4: return RES_USER_MEDAL_CMP_LESS;
        case 5: return RES_USER_MEDAL_CMP_LESS_EQUAL;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<UserMedalCmpType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        UserMedalCmpType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<UserMedalCmpType>() {
            public UserMedalCmpType findValueByNumber(int number) {
              return UserMedalCmpType.forNumber(number);
            }
          };


    private final int value;

    private UserMedalCmpType(int value) {
      this.value = value;
    }
  }

  /**
   * Codes for the update_type field (10). Like UserMedalCmpType it has no constant numbered 0, so
   * UserMedalConf seeds updateType_ with 1 in its constructor and in clearUpdateType, which keeps
   * the unset value a known code.
   */
  public enum UserMedalUpdateType
      implements com.google.protobuf.Internal.EnumLite {
    RES_USER_MEDAL_UPDATE_TYPE_BY_TIME(1),
    RES_USER_MEDAL_UPDATE_TYPE_BY_DAY(2),
    ;
    public static final int RES_USER_MEDAL_UPDATE_TYPE_BY_TIME_VALUE = 1;
    public static final int RES_USER_MEDAL_UPDATE_TYPE_BY_DAY_VALUE = 2;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static UserMedalUpdateType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Only 1 and 2 are known; forNumber(0) returns null, so a raw 0 read from the wire goes to the
     * unknown fields instead of being stored in updateType_.
     */
    public static UserMedalUpdateType forNumber(int value) {
      switch (value) {
        case 1: return RES_USER_MEDAL_UPDATE_TYPE_BY_TIME;
        case 2: return RES_USER_MEDAL_UPDATE_TYPE_BY_DAY;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<UserMedalUpdateType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        UserMedalUpdateType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<UserMedalUpdateType>() {
            public UserMedalUpdateType findValueByNumber(int number) {
              return UserMedalUpdateType.forNumber(number);
            }
          };


    private final int value;

    private UserMedalUpdateType(int value) {
      this.value = value;
    }
  }

  /**
   * Codes for the user_medal_type field (17); 0 is the value of an unset field and the fallback
   * returned by getUserMedalType.
   */
  public enum UserMedalType
      implements com.google.protobuf.Internal.EnumLite {
    RES_USER_MEDAL_TYPE_NONE(0),
    RES_USER_MEDAL_TYPE_GAME(1),
    RES_USER_MEDAL_TYPE_PLATFORM(2),
    RES_USER_MEDAL_TYPE_CHECK_IN(3),
    ;
    public static final int RES_USER_MEDAL_TYPE_NONE_VALUE = 0;
    public static final int RES_USER_MEDAL_TYPE_GAME_VALUE = 1;
    public static final int RES_USER_MEDAL_TYPE_PLATFORM_VALUE = 2;
    public static final int RES_USER_MEDAL_TYPE_CHECK_IN_VALUE = 3;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static UserMedalType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Known numbers are 0..3; anything else returns null and, during parsing, goes to the unknown
     * fields under field 17.
     */
    public static UserMedalType forNumber(int value) {
      switch (value) {
        case 0: return RES_USER_MEDAL_TYPE_NONE;
        case 1: return RES_USER_MEDAL_TYPE_GAME;
        case 2: return RES_USER_MEDAL_TYPE_PLATFORM;
        case 3: return RES_USER_MEDAL_TYPE_CHECK_IN;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<UserMedalType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        UserMedalType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<UserMedalType>() {
            public UserMedalType findValueByNumber(int number) {
              return UserMedalType.forNumber(number);
            }
          };


    private final int value;

    private UserMedalType(int value) {
      this.value = value;
    }
  }

  /**
   * Codes for the medal_upgrade_type field (23); 0 is the unset value and the fallback returned by
   * getMedalUpgradeType.
   */
  public enum ResUserMedalUpgradeType
      implements com.google.protobuf.Internal.EnumLite {
    RES_USER_MEDAL_UPGRADE_TYPE_NONE(0),
    RES_USER_MEDAL_UPGRADE_TYPE_SINGLE(1),
    RES_USER_MEDAL_UPGRADE_TYPE_LADDER(2),
    RES_USER_MEDAL_UPGRADE_TYPE_CHECK_IN(3),
    ;
    public static final int RES_USER_MEDAL_UPGRADE_TYPE_NONE_VALUE = 0;
    public static final int RES_USER_MEDAL_UPGRADE_TYPE_SINGLE_VALUE = 1;
    public static final int RES_USER_MEDAL_UPGRADE_TYPE_LADDER_VALUE = 2;
    public static final int RES_USER_MEDAL_UPGRADE_TYPE_CHECK_IN_VALUE = 3;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ResUserMedalUpgradeType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Known numbers are 0..3; others return null and, during parsing, are kept as unknown field
     * 23.
     */
    public static ResUserMedalUpgradeType forNumber(int value) {
      switch (value) {
        case 0: return RES_USER_MEDAL_UPGRADE_TYPE_NONE;
        case 1: return RES_USER_MEDAL_UPGRADE_TYPE_SINGLE;
        case 2: return RES_USER_MEDAL_UPGRADE_TYPE_LADDER;
        case 3: return RES_USER_MEDAL_UPGRADE_TYPE_CHECK_IN;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ResUserMedalUpgradeType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ResUserMedalUpgradeType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ResUserMedalUpgradeType>() {
            public ResUserMedalUpgradeType findValueByNumber(int number) {
              return ResUserMedalUpgradeType.forNumber(number);
            }
          };


    private final int value;

    private ResUserMedalUpgradeType(int value) {
      this.value = value;
    }
  }

  /**
   * Read-only view shared by UserMedalConf and its Builder, so code that only reads can accept
   * either. A has method reports the presence bit, while the matching get method returns the
   * stored value, or the default when the field was never set. Repeated fields have no has method,
   * only a list, a count and indexed access.
   */
  public interface UserMedalConfOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasId();
    int getId();

    boolean hasName();
    String getName();
    ByteString
        getNameBytes();

    boolean hasCondition();
    String getCondition();
    ByteString
        getConditionBytes();

    boolean hasDesc();
    String getDesc();
    ByteString
        getDescBytes();

    boolean hasTotal();
    int getTotal();

    boolean hasIsOn();
    int getIsOn();

    boolean hasSortParam();
    int getSortParam();

    boolean hasIosMinVersion();
    String getIosMinVersion();
    ByteString
        getIosMinVersionBytes();

    boolean hasAndrodMinVersion();
    String getAndrodMinVersion();
    ByteString
        getAndrodMinVersionBytes();

    boolean hasUpdateType();
    UserMedalUpdateType getUpdateType();

    boolean hasProcessType();
    UserMedalProcessType getProcessType();

    boolean hasEventName();
    UserMedalEventName getEventName();

    boolean hasLocalCheckParam();
    int getLocalCheckParam();

    boolean hasEventParamNum();
    int getEventParamNum();

    /**
     * For the repeated int field, getEventParamCount equals getEventParamList().size(), and
     * getEventParam(index) needs 0 <= index < count.
     */
    List<Integer> getEventParamList();
    int getEventParamCount();
    int getEventParam(int index);

    /**
     * The comparison list stores raw numbers; these methods convert them to constants on each
     * read.
     */
    List<UserMedalCmpType> getEventParamCmpTypeList();
    int getEventParamCmpTypeCount();
    UserMedalCmpType getEventParamCmpType(int index);

    boolean hasUserMedalType();
    UserMedalType getUserMedalType();

    boolean hasBigImage();
    String getBigImage();
    ByteString
        getBigImageBytes();

    boolean hasSmallImage();
    String getSmallImage();
    ByteString
        getSmallImageBytes();

    boolean hasIsNew();
    int getIsNew();

    boolean hasNoTextSmallImage();
    String getNoTextSmallImage();
    ByteString
        getNoTextSmallImageBytes();

    boolean hasMedalCategoryId();
    int getMedalCategoryId();

    boolean hasMedalUpgradeType();
    ResUserMedalUpgradeType getMedalUpgradeType();

    boolean hasMedalLevel();
    int getMedalLevel();
  }
  /**
   * One medal's configuration, with 24 fields numbered 1 to 24. The 22 singular fields each own
   * one bit of bitField0_ in field order, skipping the repeated fields 15 and 16, which carry no
   * bit and are written whenever non-empty. Field values change only through the private setters,
   * VISIT and MERGE_FROM_STREAM; Builder calls the setters only after copyOnWrite.
   */
  public  static final class UserMedalConf extends
      GeneratedMessageLite<
          UserMedalConf, UserMedalConf.Builder> implements
      UserMedalConfOrBuilder {
    /**
     * Sets the defaults that are not Java's zero: strings to the empty string, updateType_ to 1
     * (RES_USER_MEDAL_UPDATE_TYPE_BY_TIME), and both repeated fields to the shared empty IntList.
     * Other ints and enum codes stay 0. DEFAULT_INSTANCE is built through this constructor, so
     * these values are what getters return for unset fields and what the string clear methods
     * restore.
     */
    private UserMedalConf() {
      name_ = "";
      condition_ = "";
      desc_ = "";
      iosMinVersion_ = "";
      androdMinVersion_ = "";
      updateType_ = 1;
      eventParam_ = emptyIntList();
      eventParamCmpType_ = emptyIntList();
      bigImage_ = "";
      smallImage_ = "";
      noTextSmallImage_ = "";
    }
    /**
     * Presence mask in which each set bit marks one singular field as explicitly set or parsed.
     * Example: after setting id and sort_param the mask is 0x00000001 | 0x00000040 = 0x41. writeTo
     * and getSerializedSize test these bits, not the values, so a field set to 0 or to the empty
     * string is still written.
     */
    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    /**
     * Bit 0x1 belongs to field 1; the bits then rise one per singular field, so field 14 uses
     * 0x2000 and field 17, the next singular field, uses 0x4000.
     */
    public boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getId() {
      return id_;
    }
    /**
     * Writes the value and its presence bit together; if only one of them changed, serialization
     * would drop the field or write it with the wrong value.
     */
    private void setId(int value) {
      bitField0_ |= 0x00000001;
      id_ = value;
    }
    /**
     * Clears the bit and restores 0, so a cleared field reads like one that was never set and is
     * left out of writeTo.
     */
    private void clearId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      id_ = 0;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private String name_;
    public boolean hasName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public String getName() {
      return name_;
    }
    /**
     * Encodes name_ as UTF-8 on every call and returns a new ByteString; no encoded form is kept
     * on the message.
     */
    public ByteString
        getNameBytes() {
      return ByteString.copyFromUtf8(name_);
    }
    /**
     * Rejects null with NullPointerException before touching the mask, so a failed call leaves
     * both name_ and its presence bit as they were.
     */
    private void setName(
        String value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      name_ = value;
    }
    /**
     * Restores the default instance's name, which the private constructor set to the empty string,
     * and drops the presence bit.
     */
    private void clearName() {
      bitField0_ = (bitField0_ & ~0x00000002);
      name_ = getDefaultInstance().getName();
    }
    /**
     * Stores the bytes decoded as UTF-8 through toStringUtf8; only the decoded String is kept, so
     * getNameBytes encodes it again later.
     */
    private void setNameBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      name_ = value.toStringUtf8();
    }

    /**
     * Field 3 follows the same String pattern as name, with bit 0x4 and wire tag 26. So do desc
     * (4, tag 34), ios_min_version (8, tag 66), androd_min_version (9, tag 74), big_image (18, tag
     * 146), small_image (19, tag 154) and no_text_small_image (21, tag 170), each with its own
     * bit.
     */
    public static final int CONDITION_FIELD_NUMBER = 3;
    private String condition_;
    public boolean hasCondition() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getCondition() {
      return condition_;
    }
    public ByteString
        getConditionBytes() {
      return ByteString.copyFromUtf8(condition_);
    }
    private void setCondition(
        String value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      condition_ = value;
    }
    private void clearCondition() {
      bitField0_ = (bitField0_ & ~0x00000004);
      condition_ = getDefaultInstance().getCondition();
    }
    private void setConditionBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      condition_ = value.toStringUtf8();
    }

    public static final int DESC_FIELD_NUMBER = 4;
    private String desc_;
    public boolean hasDesc() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public String getDesc() {
      return desc_;
    }
    public ByteString
        getDescBytes() {
      return ByteString.copyFromUtf8(desc_);
    }
    private void setDesc(
        String value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      desc_ = value;
    }
    private void clearDesc() {
      bitField0_ = (bitField0_ & ~0x00000008);
      desc_ = getDefaultInstance().getDesc();
    }
    private void setDescBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      desc_ = value.toStringUtf8();
    }

    /**
     * total, is_on, sort_param and the other plain int32 fields accept any int. A negative value
     * still serializes, but as a ten-byte varint after its tag.
     */
    public static final int TOTAL_FIELD_NUMBER = 5;
    private int total_;
    public boolean hasTotal() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public int getTotal() {
      return total_;
    }
    private void setTotal(int value) {
      bitField0_ |= 0x00000010;
      total_ = value;
    }
    private void clearTotal() {
      bitField0_ = (bitField0_ & ~0x00000010);
      total_ = 0;
    }

    public static final int IS_ON_FIELD_NUMBER = 6;
    private int isOn_;
    public boolean hasIsOn() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public int getIsOn() {
      return isOn_;
    }
    private void setIsOn(int value) {
      bitField0_ |= 0x00000020;
      isOn_ = value;
    }
    private void clearIsOn() {
      bitField0_ = (bitField0_ & ~0x00000020);
      isOn_ = 0;
    }

    public static final int SORT_PARAM_FIELD_NUMBER = 7;
    private int sortParam_;
    public boolean hasSortParam() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public int getSortParam() {
      return sortParam_;
    }
    private void setSortParam(int value) {
      bitField0_ |= 0x00000040;
      sortParam_ = value;
    }
    private void clearSortParam() {
      bitField0_ = (bitField0_ & ~0x00000040);
      sortParam_ = 0;
    }

    public static final int IOS_MIN_VERSION_FIELD_NUMBER = 8;
    private String iosMinVersion_;
    public boolean hasIosMinVersion() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public String getIosMinVersion() {
      return iosMinVersion_;
    }
    public ByteString
        getIosMinVersionBytes() {
      return ByteString.copyFromUtf8(iosMinVersion_);
    }
    private void setIosMinVersion(
        String value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
      iosMinVersion_ = value;
    }
    private void clearIosMinVersion() {
      bitField0_ = (bitField0_ & ~0x00000080);
      iosMinVersion_ = getDefaultInstance().getIosMinVersion();
    }
    private void setIosMinVersionBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
      iosMinVersion_ = value.toStringUtf8();
    }

    public static final int ANDROD_MIN_VERSION_FIELD_NUMBER = 9;
    private String androdMinVersion_;
    public boolean hasAndrodMinVersion() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public String getAndrodMinVersion() {
      return androdMinVersion_;
    }
    public ByteString
        getAndrodMinVersionBytes() {
      return ByteString.copyFromUtf8(androdMinVersion_);
    }
    private void setAndrodMinVersion(
        String value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
      androdMinVersion_ = value;
    }
    private void clearAndrodMinVersion() {
      bitField0_ = (bitField0_ & ~0x00000100);
      androdMinVersion_ = getDefaultInstance().getAndrodMinVersion();
    }
    private void setAndrodMinVersionBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
      androdMinVersion_ = value.toStringUtf8();
    }

    /**
     * Enum-typed fields keep the raw wire number in an int, so the mask and serialization code
     * treat them like ints; the typed getter converts the number on each call.
     */
    public static final int UPDATE_TYPE_FIELD_NUMBER = 10;
    private int updateType_;
    public boolean hasUpdateType() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * Converts updateType_ through forNumber and falls back to RES_USER_MEDAL_UPDATE_TYPE_BY_TIME
     * if the number has no constant, so the getter never returns null. With the constructor's 1,
     * an unset field also reads as BY_TIME.
     */
    public UserMedalUpdateType getUpdateType() {
      UserMedalUpdateType result = UserMedalUpdateType.forNumber(updateType_);
      return result == null ? UserMedalUpdateType.RES_USER_MEDAL_UPDATE_TYPE_BY_TIME : result;
    }
    /**
     * Stores the constant's number, not the constant; null is rejected before the mask or value
     * changes.
     */
    private void setUpdateType(UserMedalUpdateType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000200;
      updateType_ = value.getNumber();
    }
    /**
     * Resets to 1 rather than 0 to match the constructor's default, since UserMedalUpdateType has
     * no constant numbered 0.
     */
    private void clearUpdateType() {
      bitField0_ = (bitField0_ & ~0x00000200);
      updateType_ = 1;
    }

    public static final int PROCESS_TYPE_FIELD_NUMBER = 11;
    private int processType_;
    public boolean hasProcessType() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * An unset field reads as RES_USER_MEDAL_NONE through the 0 default; only hasProcessType
     * distinguishes that from an explicitly set NONE.
     */
    public UserMedalProcessType getProcessType() {
      UserMedalProcessType result = UserMedalProcessType.forNumber(processType_);
      return result == null ? UserMedalProcessType.RES_USER_MEDAL_NONE : result;
    }
    private void setProcessType(UserMedalProcessType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000400;
      processType_ = value.getNumber();
    }
    private void clearProcessType() {
      bitField0_ = (bitField0_ & ~0x00000400);
      processType_ = 0;
    }

    public static final int EVENT_NAME_FIELD_NUMBER = 12;
    private int eventName_;
    public boolean hasEventName() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * Falls back to RES_USER_MEDAL_EVENT_NONE, the 0 constant, for any stored number outside
     * 0..16.
     */
    public UserMedalEventName getEventName() {
      UserMedalEventName result = UserMedalEventName.forNumber(eventName_);
      return result == null ? UserMedalEventName.RES_USER_MEDAL_EVENT_NONE : result;
    }
    private void setEventName(UserMedalEventName value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000800;
      eventName_ = value.getNumber();
    }
    private void clearEventName() {
      bitField0_ = (bitField0_ & ~0x00000800);
      eventName_ = 0;
    }

    public static final int LOCAL_CHECK_PARAM_FIELD_NUMBER = 13;
    private int localCheckParam_;
    public boolean hasLocalCheckParam() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    public int getLocalCheckParam() {
      return localCheckParam_;
    }
    private void setLocalCheckParam(int value) {
      bitField0_ |= 0x00001000;
      localCheckParam_ = value;
    }
    private void clearLocalCheckParam() {
      bitField0_ = (bitField0_ & ~0x00001000);
      localCheckParam_ = 0;
    }

    /**
     * eventParamNum_ is stored separately from the eventParam list; nothing in this class compares
     * it with getEventParamCount().
     */
    public static final int EVENT_PARAM_NUM_FIELD_NUMBER = 14;
    private int eventParamNum_;
    public boolean hasEventParamNum() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    public int getEventParamNum() {
      return eventParamNum_;
    }
    private void setEventParamNum(int value) {
      bitField0_ |= 0x00002000;
      eventParamNum_ = value;
    }
    private void clearEventParamNum() {
      bitField0_ = (bitField0_ & ~0x00002000);
      eventParamNum_ = 0;
    }

    public static final int EVENT_PARAM_FIELD_NUMBER = 15;
    /**
     * Repeated int32 values held as a primitive IntList. The list starts as the shared immutable
     * empty list and is swapped for a mutable copy before its first change. MAKE_IMMUTABLE freezes
     * it again when the message is frozen.
     */
    private Internal.IntList eventParam_;
    /**
     * Returns the backing list itself. On a frozen message that list rejects writes; Builder wraps
     * it in an unmodifiable view, because its instance's list may still be mutable.
     */
    public List<Integer>
        getEventParamList() {
      return eventParam_;
    }
    public int getEventParamCount() {
      return eventParam_.size();
    }
    /**
     * The index must lie in 0..count-1; IntList's getInt throws for indexes outside that range.
     */
    public int getEventParam(int index) {
      return eventParam_.getInt(index);
    }
    /**
     * Copy on first write: isModifiable is false for the shared empty list and for a frozen list,
     * and writing to either would throw. mutableCopy gives this instance its own list with the
     * same values.
     */
    private void ensureEventParamIsMutable() {
      if (!eventParam_.isModifiable()) {
        eventParam_ =
                GeneratedMessageLite.mutableCopy(eventParam_);
       }
    }
    /**
     * Replaces an existing element and does not extend the list, so the index must already exist.
     */
    private void setEventParam(
        int index, int value) {
      ensureEventParamIsMutable();
      eventParam_.setInt(index, value);
    }
    private void addEventParam(int value) {
      ensureEventParamIsMutable();
      eventParam_.addInt(value);
    }
    /**
     * Makes the list mutable once, then appends the values in iteration order through
     * AbstractMessageLite.addAll.
     */
    private void addAllEventParam(
        Iterable<? extends Integer> values) {
      ensureEventParamIsMutable();
      AbstractMessageLite.addAll(
          values, eventParam_);
    }
    /**
     * Swaps in the shared empty list instead of emptying the current one, so no copy is made; the
     * next add copies again.
     */
    private void clearEventParam() {
      eventParam_ = emptyIntList();
    }

    public static final int EVENT_PARAM_CMP_TYPE_FIELD_NUMBER = 16;
    /**
     * Comparison codes stored as their raw wire numbers and converted to UserMedalCmpType on read.
     */
    private Internal.IntList eventParamCmpType_;
    /**
     * Shared converter used by both the list view and the indexed getter. A number with no
     * constant becomes RES_USER_MEDAL_CMP_EQUAL, so reads never yield null.
     */
    private static final Internal.ListAdapter.Converter<
        Integer, UserMedalCmpType> eventParamCmpType_converter_ =
            new Internal.ListAdapter.Converter<
                Integer, UserMedalCmpType>() {
              public UserMedalCmpType convert(Integer from) {
                UserMedalCmpType result = UserMedalCmpType.forNumber(from);
                return result == null ? UserMedalCmpType.RES_USER_MEDAL_CMP_EQUAL : result;
              }
            };
    /**
     * Creates a new ListAdapter on each call; it reads through to eventParamCmpType_ and converts
     * elements as they are accessed, without copying the list.
     */
    public List<UserMedalCmpType> getEventParamCmpTypeList() {
      return new Internal.ListAdapter<
          Integer, UserMedalCmpType>(eventParamCmpType_, eventParamCmpType_converter_);
    }
    public int getEventParamCmpTypeCount() {
      return eventParamCmpType_.size();
    }
    public UserMedalCmpType getEventParamCmpType(int index) {
      return eventParamCmpType_converter_.convert(eventParamCmpType_.getInt(index));
    }
    private void ensureEventParamCmpTypeIsMutable() {
      if (!eventParamCmpType_.isModifiable()) {
        eventParamCmpType_ =
                GeneratedMessageLite.mutableCopy(eventParamCmpType_);
       }
    }
    /**
     * Validates the constant, makes the list mutable, then overwrites the number at an index that
     * must already exist.
     */
    private void setEventParamCmpType(
        int index, UserMedalCmpType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureEventParamCmpTypeIsMutable();
      eventParamCmpType_.setInt(index, value.getNumber());
    }
    private void addEventParamCmpType(UserMedalCmpType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureEventParamCmpTypeIsMutable();
      eventParamCmpType_.addInt(value.getNumber());
    }
    /**
     * One copy-on-write step, then each constant's number is appended in iteration order.
     */
    private void addAllEventParamCmpType(
        Iterable<? extends UserMedalCmpType> values) {
      ensureEventParamCmpTypeIsMutable();
      for (UserMedalCmpType value : values) {
        eventParamCmpType_.addInt(value.getNumber());
      }
    }
    /**
     * Like clearEventParam, this swaps in the shared empty list rather than removing elements one
     * by one.
     */
    private void clearEventParamCmpType() {
      eventParamCmpType_ = emptyIntList();
    }

    public static final int USER_MEDAL_TYPE_FIELD_NUMBER = 17;
    private int userMedalType_;
    public boolean hasUserMedalType() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    public UserMedalType getUserMedalType() {
      UserMedalType result = UserMedalType.forNumber(userMedalType_);
      return result == null ? UserMedalType.RES_USER_MEDAL_TYPE_NONE : result;
    }
    private void setUserMedalType(UserMedalType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00004000;
      userMedalType_ = value.getNumber();
    }
    private void clearUserMedalType() {
      bitField0_ = (bitField0_ & ~0x00004000);
      userMedalType_ = 0;
    }

    public static final int BIG_IMAGE_FIELD_NUMBER = 18;
    private String bigImage_;
    public boolean hasBigImage() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    public String getBigImage() {
      return bigImage_;
    }
    public ByteString
        getBigImageBytes() {
      return ByteString.copyFromUtf8(bigImage_);
    }
    private void setBigImage(
        String value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
      bigImage_ = value;
    }
    private void clearBigImage() {
      bitField0_ = (bitField0_ & ~0x00008000);
      bigImage_ = getDefaultInstance().getBigImage();
    }
    private void setBigImageBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
      bigImage_ = value.toStringUtf8();
    }

    public static final int SMALL_IMAGE_FIELD_NUMBER = 19;
    private String smallImage_;
    public boolean hasSmallImage() {
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    public String getSmallImage() {
      return smallImage_;
    }
    public ByteString
        getSmallImageBytes() {
      return ByteString.copyFromUtf8(smallImage_);
    }
    private void setSmallImage(
        String value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00010000;
      smallImage_ = value;
    }
    private void clearSmallImage() {
      bitField0_ = (bitField0_ & ~0x00010000);
      smallImage_ = getDefaultInstance().getSmallImage();
    }
    private void setSmallImageBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00010000;
      smallImage_ = value.toStringUtf8();
    }

    public static final int IS_NEW_FIELD_NUMBER = 20;
    private int isNew_;
    public boolean hasIsNew() {
      return ((bitField0_ & 0x00020000) == 0x00020000);
    }
    public int getIsNew() {
      return isNew_;
    }
    private void setIsNew(int value) {
      bitField0_ |= 0x00020000;
      isNew_ = value;
    }
    private void clearIsNew() {
      bitField0_ = (bitField0_ & ~0x00020000);
      isNew_ = 0;
    }

    public static final int NO_TEXT_SMALL_IMAGE_FIELD_NUMBER = 21;
    private String noTextSmallImage_;
    public boolean hasNoTextSmallImage() {
      return ((bitField0_ & 0x00040000) == 0x00040000);
    }
    public String getNoTextSmallImage() {
      return noTextSmallImage_;
    }
    public ByteString
        getNoTextSmallImageBytes() {
      return ByteString.copyFromUtf8(noTextSmallImage_);
    }
    private void setNoTextSmallImage(
        String value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00040000;
      noTextSmallImage_ = value;
    }
    private void clearNoTextSmallImage() {
      bitField0_ = (bitField0_ & ~0x00040000);
      noTextSmallImage_ = getDefaultInstance().getNoTextSmallImage();
    }
    private void setNoTextSmallImageBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00040000;
      noTextSmallImage_ = value.toStringUtf8();
    }

    public static final int MEDAL_CATEGORY_ID_FIELD_NUMBER = 22;
    private int medalCategoryId_;
    public boolean hasMedalCategoryId() {
      return ((bitField0_ & 0x00080000) == 0x00080000);
    }
    public int getMedalCategoryId() {
      return medalCategoryId_;
    }
    private void setMedalCategoryId(int value) {
      bitField0_ |= 0x00080000;
      medalCategoryId_ = value;
    }
    private void clearMedalCategoryId() {
      bitField0_ = (bitField0_ & ~0x00080000);
      medalCategoryId_ = 0;
    }

    public static final int MEDAL_UPGRADE_TYPE_FIELD_NUMBER = 23;
    private int medalUpgradeType_;
    public boolean hasMedalUpgradeType() {
      return ((bitField0_ & 0x00100000) == 0x00100000);
    }
    /**
     * Falls back to RES_USER_MEDAL_UPGRADE_TYPE_NONE, the 0 constant, for stored numbers outside
     * 0..3.
     */
    public ResUserMedalUpgradeType getMedalUpgradeType() {
      ResUserMedalUpgradeType result = ResUserMedalUpgradeType.forNumber(medalUpgradeType_);
      return result == null ? ResUserMedalUpgradeType.RES_USER_MEDAL_UPGRADE_TYPE_NONE : result;
    }
    private void setMedalUpgradeType(ResUserMedalUpgradeType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00100000;
      medalUpgradeType_ = value.getNumber();
    }
    private void clearMedalUpgradeType() {
      bitField0_ = (bitField0_ & ~0x00100000);
      medalUpgradeType_ = 0;
    }

    public static final int MEDAL_LEVEL_FIELD_NUMBER = 24;
    private int medalLevel_;
    public boolean hasMedalLevel() {
      return ((bitField0_ & 0x00200000) == 0x00200000);
    }
    public int getMedalLevel() {
      return medalLevel_;
    }
    private void setMedalLevel(int value) {
      bitField0_ |= 0x00200000;
      medalLevel_ = value;
    }
    private void clearMedalLevel() {
      bitField0_ = (bitField0_ & ~0x00200000);
      medalLevel_ = 0;
    }

    /**
     * Emits the present singular fields and the repeated fields in ascending field-number order,
     * then any unknown fields kept from parsing, such as enum numbers with no constant. Both
     * repeated fields are written unpacked, one tag per element.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getName());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getCondition());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getDesc());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, total_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, isOn_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt32(7, sortParam_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeString(8, getIosMinVersion());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeString(9, getAndrodMinVersion());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeEnum(10, updateType_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeEnum(11, processType_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeEnum(12, eventName_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeInt32(13, localCheckParam_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeInt32(14, eventParamNum_);
      }
      // Example: values [3, 300] produce tag 120 then byte 3, then tag 120 again followed by the
      // two varint bytes 172 and 2 for 300.
      for (int i = 0; i < eventParam_.size(); i++) {
        output.writeInt32(15, eventParam_.getInt(i));
      }
      // Each code goes out under field 16 with its own two-byte tag, in list order.
      for (int i = 0; i < eventParamCmpType_.size(); i++) {
        output.writeEnum(16, eventParamCmpType_.getInt(i));
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeEnum(17, userMedalType_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        output.writeString(18, getBigImage());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.writeString(19, getSmallImage());
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        output.writeInt32(20, isNew_);
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        output.writeString(21, getNoTextSmallImage());
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        output.writeInt32(22, medalCategoryId_);
      }
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        output.writeEnum(23, medalUpgradeType_);
      }
      if (((bitField0_ & 0x00200000) == 0x00200000)) {
        output.writeInt32(24, medalLevel_);
      }
      // Writing the unknown fields last keeps values this class could not interpret in the output,
      // so a parse followed by a write does not lose them, though they move after the known
      // fields.
      unknownFields.writeTo(output);
    }

    /**
     * Sums the encoded size of everything writeTo emits and caches it in memoizedSerializedSize,
     * where -1 means not yet computed. The cached value is correct only if the instance does not
     * change after the first call. These branches must match writeTo exactly, or the length
     * prefixes of enclosing messages will disagree with the bytes written.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeInt32Size counts the tag plus the value: id 5 costs 1 + 1 = 2 bytes, while id -1
        // costs 1 + 10 = 11.
        size += CodedOutputStream
          .computeInt32Size(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // A string costs its tag, a length varint and its UTF-8 bytes: a name of "ab" costs 1 + 1
        // + 2 = 4.
        size += CodedOutputStream
          .computeStringSize(2, getName());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeStringSize(3, getCondition());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeStringSize(4, getDesc());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeInt32Size(5, total_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeInt32Size(6, isOn_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeInt32Size(7, sortParam_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeStringSize(8, getIosMinVersion());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeStringSize(9, getAndrodMinVersion());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        // An enum is sized like its raw number: updateType_ 2 costs one tag byte (80) plus one
        // value byte, 2 in all.
        size += CodedOutputStream
          .computeEnumSize(10, updateType_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
          .computeEnumSize(11, processType_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream
          .computeEnumSize(12, eventName_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += CodedOutputStream
          .computeInt32Size(13, localCheckParam_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += CodedOutputStream
          .computeInt32Size(14, eventParamNum_);
      }
      {
        // Repeated field 15 is sized as the sum of the value sizes plus one tag byte per element,
        // since tag 120 fits in one byte. Example: [3, 300] gives 1 + 2 data bytes plus 2 tag
        // bytes, 5 in all.
        int dataSize = 0;
        for (int i = 0; i < eventParam_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt32SizeNoTag(eventParam_.getInt(i));
        }
        size += dataSize;
        size += 1 * getEventParamList().size();
      }
      {
        // Field 16's tag is 128, which needs two varint bytes, hence 2 per element on the next
        // lines; codes 1..5 take one data byte each, so [1, 4] costs 2 + 4 = 6 bytes.
        int dataSize = 0;
        for (int i = 0; i < eventParamCmpType_.size(); i++) {
          dataSize += CodedOutputStream
            .computeEnumSizeNoTag(eventParamCmpType_.getInt(i));
        }
        size += dataSize;
        size += 2 * eventParamCmpType_.size();
      }
      // From field 16 upward every tag is 128 or more, so the compute calls for fields 17 to 24
      // include a two-byte tag.
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += CodedOutputStream
          .computeEnumSize(17, userMedalType_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        size += CodedOutputStream
          .computeStringSize(18, getBigImage());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += CodedOutputStream
          .computeStringSize(19, getSmallImage());
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += CodedOutputStream
          .computeInt32Size(20, isNew_);
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        size += CodedOutputStream
          .computeStringSize(21, getNoTextSmallImage());
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        size += CodedOutputStream
          .computeInt32Size(22, medalCategoryId_);
      }
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        size += CodedOutputStream
          .computeEnumSize(23, medalUpgradeType_);
      }
      if (((bitField0_ & 0x00200000) == 0x00200000)) {
        size += CodedOutputStream
          .computeInt32Size(24, medalLevel_);
      }
      // Unknown fields are counted too, matching the last step of writeTo, before the total is
      // cached.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom and parseDelimitedFrom overload hands DEFAULT_INSTANCE to the runtime's
     * static helper. The helper builds a fresh instance through NEW_MUTABLE_INSTANCE, fills it
     * through MERGE_FROM_STREAM and freezes it. Malformed input surfaces as
     * InvalidProtocolBufferException or IOException.
     */
    public static UserMedalConf parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed through to parsing; this message declares no extensions, so the only
     * effect is on nested reads.
     */
    public static UserMedalConf parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserMedalConf parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UserMedalConf parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserMedalConf parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UserMedalConf parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and parses only that many bytes, so several messages can
     * follow one another on one stream; at end of stream it returns null instead of a message.
     */
    public static UserMedalConf parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static UserMedalConf parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UserMedalConf parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UserMedalConf parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the shared default instance; the builder's first write copies it, so the default
     * itself is not modified.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges prototype onto a fresh builder, so only the fields that are present in prototype
     * become present in the builder.
     */
    public static Builder newBuilder(UserMedalConf prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front end over a UserMedalConf kept in instance. Every setter, adder and clear
     * method calls copyOnWrite first, so the builder writes to its own copy rather than to a
     * message it shares, then calls the private method of the same name and returns this for
     * chaining. Getters read instance directly.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          UserMedalConf, Builder>
          implements
          UserMedalConfOrBuilder {
      // Construct using solromex.UserMedalConfOuterClass.UserMedalConf.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public boolean hasId() {
        return instance.hasId();
      }
      public int getId() {
        return instance.getId();
      }
      /**
       * Same shape as every other scalar setter here: copy, delegate to the message's private
       * setter, return the builder.
       */
      public Builder setId(int value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }
      public Builder clearId() {
        copyOnWrite();
        instance.clearId();
        return this;
      }

      public boolean hasName() {
        return instance.hasName();
      }
      public String getName() {
        return instance.getName();
      }
      public ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * A null value throws NullPointerException from the message's setter after copyOnWrite has
       * run, so the builder may hold a new copy but no field changes.
       */
      public Builder setName(
          String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      public Builder setNameBytes(
          ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      public boolean hasCondition() {
        return instance.hasCondition();
      }
      public String getCondition() {
        return instance.getCondition();
      }
      public ByteString
          getConditionBytes() {
        return instance.getConditionBytes();
      }
      public Builder setCondition(
          String value) {
        copyOnWrite();
        instance.setCondition(value);
        return this;
      }
      public Builder clearCondition() {
        copyOnWrite();
        instance.clearCondition();
        return this;
      }
      public Builder setConditionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setConditionBytes(value);
        return this;
      }

      public boolean hasDesc() {
        return instance.hasDesc();
      }
      public String getDesc() {
        return instance.getDesc();
      }
      public ByteString
          getDescBytes() {
        return instance.getDescBytes();
      }
      public Builder setDesc(
          String value) {
        copyOnWrite();
        instance.setDesc(value);
        return this;
      }
      public Builder clearDesc() {
        copyOnWrite();
        instance.clearDesc();
        return this;
      }
      public Builder setDescBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDescBytes(value);
        return this;
      }

      public boolean hasTotal() {
        return instance.hasTotal();
      }
      public int getTotal() {
        return instance.getTotal();
      }
      public Builder setTotal(int value) {
        copyOnWrite();
        instance.setTotal(value);
        return this;
      }
      public Builder clearTotal() {
        copyOnWrite();
        instance.clearTotal();
        return this;
      }

      public boolean hasIsOn() {
        return instance.hasIsOn();
      }
      public int getIsOn() {
        return instance.getIsOn();
      }
      public Builder setIsOn(int value) {
        copyOnWrite();
        instance.setIsOn(value);
        return this;
      }
      public Builder clearIsOn() {
        copyOnWrite();
        instance.clearIsOn();
        return this;
      }

      public boolean hasSortParam() {
        return instance.hasSortParam();
      }
      public int getSortParam() {
        return instance.getSortParam();
      }
      public Builder setSortParam(int value) {
        copyOnWrite();
        instance.setSortParam(value);
        return this;
      }
      public Builder clearSortParam() {
        copyOnWrite();
        instance.clearSortParam();
        return this;
      }

      public boolean hasIosMinVersion() {
        return instance.hasIosMinVersion();
      }
      public String getIosMinVersion() {
        return instance.getIosMinVersion();
      }
      public ByteString
          getIosMinVersionBytes() {
        return instance.getIosMinVersionBytes();
      }
      public Builder setIosMinVersion(
          String value) {
        copyOnWrite();
        instance.setIosMinVersion(value);
        return this;
      }
      public Builder clearIosMinVersion() {
        copyOnWrite();
        instance.clearIosMinVersion();
        return this;
      }
      public Builder setIosMinVersionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setIosMinVersionBytes(value);
        return this;
      }

      public boolean hasAndrodMinVersion() {
        return instance.hasAndrodMinVersion();
      }
      public String getAndrodMinVersion() {
        return instance.getAndrodMinVersion();
      }
      public ByteString
          getAndrodMinVersionBytes() {
        return instance.getAndrodMinVersionBytes();
      }
      public Builder setAndrodMinVersion(
          String value) {
        copyOnWrite();
        instance.setAndrodMinVersion(value);
        return this;
      }
      public Builder clearAndrodMinVersion() {
        copyOnWrite();
        instance.clearAndrodMinVersion();
        return this;
      }
      public Builder setAndrodMinVersionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setAndrodMinVersionBytes(value);
        return this;
      }

      public boolean hasUpdateType() {
        return instance.hasUpdateType();
      }
      public UserMedalUpdateType getUpdateType() {
        return instance.getUpdateType();
      }
      /**
       * Null throws in the message's setter; a constant is stored as its number and its presence
       * bit is set.
       */
      public Builder setUpdateType(UserMedalUpdateType value) {
        copyOnWrite();
        instance.setUpdateType(value);
        return this;
      }
      public Builder clearUpdateType() {
        copyOnWrite();
        instance.clearUpdateType();
        return this;
      }

      public boolean hasProcessType() {
        return instance.hasProcessType();
      }
      public UserMedalProcessType getProcessType() {
        return instance.getProcessType();
      }
      public Builder setProcessType(UserMedalProcessType value) {
        copyOnWrite();
        instance.setProcessType(value);
        return this;
      }
      public Builder clearProcessType() {
        copyOnWrite();
        instance.clearProcessType();
        return this;
      }

      public boolean hasEventName() {
        return instance.hasEventName();
      }
      public UserMedalEventName getEventName() {
        return instance.getEventName();
      }
      public Builder setEventName(UserMedalEventName value) {
        copyOnWrite();
        instance.setEventName(value);
        return this;
      }
      public Builder clearEventName() {
        copyOnWrite();
        instance.clearEventName();
        return this;
      }

      public boolean hasLocalCheckParam() {
        return instance.hasLocalCheckParam();
      }
      public int getLocalCheckParam() {
        return instance.getLocalCheckParam();
      }
      public Builder setLocalCheckParam(int value) {
        copyOnWrite();
        instance.setLocalCheckParam(value);
        return this;
      }
      public Builder clearLocalCheckParam() {
        copyOnWrite();
        instance.clearLocalCheckParam();
        return this;
      }

      public boolean hasEventParamNum() {
        return instance.hasEventParamNum();
      }
      public int getEventParamNum() {
        return instance.getEventParamNum();
      }
      public Builder setEventParamNum(int value) {
        copyOnWrite();
        instance.setEventParamNum(value);
        return this;
      }
      public Builder clearEventParamNum() {
        copyOnWrite();
        instance.clearEventParamNum();
        return this;
      }

      /**
       * Wraps the list in an unmodifiable view, because instance's list may be the mutable copy;
       * writes must go through the builder methods, which run copyOnWrite first.
       */
      public List<Integer>
          getEventParamList() {
        return Collections.unmodifiableList(
            instance.getEventParamList());
      }
      public int getEventParamCount() {
        return instance.getEventParamCount();
      }
      public int getEventParam(int index) {
        return instance.getEventParam(index);
      }
      /**
       * The index must already exist; use addEventParam to grow the list.
       */
      public Builder setEventParam(
          int index, int value) {
        copyOnWrite();
        instance.setEventParam(index, value);
        return this;
      }
      public Builder addEventParam(int value) {
        copyOnWrite();
        instance.addEventParam(value);
        return this;
      }
      public Builder addAllEventParam(
          Iterable<? extends Integer> values) {
        copyOnWrite();
        instance.addAllEventParam(values);
        return this;
      }
      public Builder clearEventParam() {
        copyOnWrite();
        instance.clearEventParam();
        return this;
      }

      /**
       * Returns the message's converting view as it is.
       */
      public List<UserMedalCmpType> getEventParamCmpTypeList() {
        return instance.getEventParamCmpTypeList();
      }
      public int getEventParamCmpTypeCount() {
        return instance.getEventParamCmpTypeCount();
      }
      public UserMedalCmpType getEventParamCmpType(int index) {
        return instance.getEventParamCmpType(index);
      }
      public Builder setEventParamCmpType(
          int index, UserMedalCmpType value) {
        copyOnWrite();
        instance.setEventParamCmpType(index, value);
        return this;
      }
      /**
       * Rejects null, then appends the constant's number after copyOnWrite.
       */
      public Builder addEventParamCmpType(UserMedalCmpType value) {
        copyOnWrite();
        instance.addEventParamCmpType(value);
        return this;
      }
      public Builder addAllEventParamCmpType(
          Iterable<? extends UserMedalCmpType> values) {
        copyOnWrite();
        instance.addAllEventParamCmpType(values);
        return this;
      }
      public Builder clearEventParamCmpType() {
        copyOnWrite();
        instance.clearEventParamCmpType();
        return this;
      }

      public boolean hasUserMedalType() {
        return instance.hasUserMedalType();
      }
      public UserMedalType getUserMedalType() {
        return instance.getUserMedalType();
      }
      public Builder setUserMedalType(UserMedalType value) {
        copyOnWrite();
        instance.setUserMedalType(value);
        return this;
      }
      public Builder clearUserMedalType() {
        copyOnWrite();
        instance.clearUserMedalType();
        return this;
      }

      public boolean hasBigImage() {
        return instance.hasBigImage();
      }
      public String getBigImage() {
        return instance.getBigImage();
      }
      public ByteString
          getBigImageBytes() {
        return instance.getBigImageBytes();
      }
      public Builder setBigImage(
          String value) {
        copyOnWrite();
        instance.setBigImage(value);
        return this;
      }
      public Builder clearBigImage() {
        copyOnWrite();
        instance.clearBigImage();
        return this;
      }
      public Builder setBigImageBytes(
          ByteString value) {
        copyOnWrite();
        instance.setBigImageBytes(value);
        return this;
      }

      public boolean hasSmallImage() {
        return instance.hasSmallImage();
      }
      public String getSmallImage() {
        return instance.getSmallImage();
      }
      public ByteString
          getSmallImageBytes() {
        return instance.getSmallImageBytes();
      }
      public Builder setSmallImage(
          String value) {
        copyOnWrite();
        instance.setSmallImage(value);
        return this;
      }
      public Builder clearSmallImage() {
        copyOnWrite();
        instance.clearSmallImage();
        return this;
      }
      public Builder setSmallImageBytes(
          ByteString value) {
        copyOnWrite();
        instance.setSmallImageBytes(value);
        return this;
      }

      public boolean hasIsNew() {
        return instance.hasIsNew();
      }
      public int getIsNew() {
        return instance.getIsNew();
      }
      public Builder setIsNew(int value) {
        copyOnWrite();
        instance.setIsNew(value);
        return this;
      }
      public Builder clearIsNew() {
        copyOnWrite();
        instance.clearIsNew();
        return this;
      }

      public boolean hasNoTextSmallImage() {
        return instance.hasNoTextSmallImage();
      }
      public String getNoTextSmallImage() {
        return instance.getNoTextSmallImage();
      }
      public ByteString
          getNoTextSmallImageBytes() {
        return instance.getNoTextSmallImageBytes();
      }
      public Builder setNoTextSmallImage(
          String value) {
        copyOnWrite();
        instance.setNoTextSmallImage(value);
        return this;
      }
      public Builder clearNoTextSmallImage() {
        copyOnWrite();
        instance.clearNoTextSmallImage();
        return this;
      }
      public Builder setNoTextSmallImageBytes(
          ByteString value) {
        copyOnWrite();
        instance.setNoTextSmallImageBytes(value);
        return this;
      }

      public boolean hasMedalCategoryId() {
        return instance.hasMedalCategoryId();
      }
      public int getMedalCategoryId() {
        return instance.getMedalCategoryId();
      }
      public Builder setMedalCategoryId(int value) {
        copyOnWrite();
        instance.setMedalCategoryId(value);
        return this;
      }
      public Builder clearMedalCategoryId() {
        copyOnWrite();
        instance.clearMedalCategoryId();
        return this;
      }

      public boolean hasMedalUpgradeType() {
        return instance.hasMedalUpgradeType();
      }
      public ResUserMedalUpgradeType getMedalUpgradeType() {
        return instance.getMedalUpgradeType();
      }
      public Builder setMedalUpgradeType(ResUserMedalUpgradeType value) {
        copyOnWrite();
        instance.setMedalUpgradeType(value);
        return this;
      }
      public Builder clearMedalUpgradeType() {
        copyOnWrite();
        instance.clearMedalUpgradeType();
        return this;
      }

      public boolean hasMedalLevel() {
        return instance.hasMedalLevel();
      }
      public int getMedalLevel() {
        return instance.getMedalLevel();
      }
      public Builder setMedalLevel(int value) {
        copyOnWrite();
        instance.setMedalLevel(value);
        return this;
      }
      public Builder clearMedalLevel() {
        copyOnWrite();
        instance.clearMedalLevel();
        return this;
      }
    }
    /**
     * Single entry point the lite runtime calls for operations specific to this message type. Each
     * MethodToInvoke case returns what that operation needs, and any case not listed ends in
     * UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // A fresh instance with the constructor defaults; parsing and copyOnWrite start from one
        // of these.
        case NEW_MUTABLE_INSTANCE: {
          return new UserMedalConf();
        }
        // Returns a non-null value, which the runtime reads as initialized; this message has no
        // required fields to check.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes both repeated lists so later writes must copy them. Scalar and String fields
        // need no step here, since only the private setters and the parse and visit branches
        // assign them.
        case MAKE_IMMUTABLE: {
          eventParam_.makeImmutable();
          eventParamCmpType_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Combines this instance with other field by field through the visitor. With
        // MergeFromVisitor, a value that other has set replaces this one and the repeated lists
        // are appended, which is how messages are merged.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          UserMedalConf other = (UserMedalConf) arg1;
          id_ = visitor.visitInt(hasId(), id_,
              other.hasId(), other.id_);
          name_ = visitor.visitString(hasName(), name_,
              other.hasName(), other.name_);
          condition_ = visitor.visitString(hasCondition(), condition_,
              other.hasCondition(), other.condition_);
          desc_ = visitor.visitString(hasDesc(), desc_,
              other.hasDesc(), other.desc_);
          total_ = visitor.visitInt(hasTotal(), total_,
              other.hasTotal(), other.total_);
          isOn_ = visitor.visitInt(hasIsOn(), isOn_,
              other.hasIsOn(), other.isOn_);
          sortParam_ = visitor.visitInt(hasSortParam(), sortParam_,
              other.hasSortParam(), other.sortParam_);
          iosMinVersion_ = visitor.visitString(hasIosMinVersion(), iosMinVersion_,
              other.hasIosMinVersion(), other.iosMinVersion_);
          androdMinVersion_ = visitor.visitString(hasAndrodMinVersion(), androdMinVersion_,
              other.hasAndrodMinVersion(), other.androdMinVersion_);
          updateType_ = visitor.visitInt(hasUpdateType(), updateType_,
              other.hasUpdateType(), other.updateType_);
          processType_ = visitor.visitInt(hasProcessType(), processType_,
              other.hasProcessType(), other.processType_);
          eventName_ = visitor.visitInt(hasEventName(), eventName_,
              other.hasEventName(), other.eventName_);
          localCheckParam_ = visitor.visitInt(hasLocalCheckParam(), localCheckParam_,
              other.hasLocalCheckParam(), other.localCheckParam_);
          eventParamNum_ = visitor.visitInt(hasEventParamNum(), eventParamNum_,
              other.hasEventParamNum(), other.eventParamNum_);
          // Repeated fields pass no presence flags; the visitor works on the two lists alone.
          eventParam_= visitor.visitIntList(eventParam_, other.eventParam_);
          eventParamCmpType_= visitor.visitIntList(eventParamCmpType_, other.eventParamCmpType_);
          userMedalType_ = visitor.visitInt(hasUserMedalType(), userMedalType_,
              other.hasUserMedalType(), other.userMedalType_);
          bigImage_ = visitor.visitString(hasBigImage(), bigImage_,
              other.hasBigImage(), other.bigImage_);
          smallImage_ = visitor.visitString(hasSmallImage(), smallImage_,
              other.hasSmallImage(), other.smallImage_);
          isNew_ = visitor.visitInt(hasIsNew(), isNew_,
              other.hasIsNew(), other.isNew_);
          noTextSmallImage_ = visitor.visitString(hasNoTextSmallImage(), noTextSmallImage_,
              other.hasNoTextSmallImage(), other.noTextSmallImage_);
          medalCategoryId_ = visitor.visitInt(hasMedalCategoryId(), medalCategoryId_,
              other.hasMedalCategoryId(), other.medalCategoryId_);
          medalUpgradeType_ = visitor.visitInt(hasMedalUpgradeType(), medalUpgradeType_,
              other.hasMedalUpgradeType(), other.medalUpgradeType_);
          medalLevel_ = visitor.visitInt(hasMedalLevel(), medalLevel_,
              other.hasMedalLevel(), other.medalLevel_);
          // Only when merging are other's presence bits OR-ed in, so that merged fields count as
          // set. Example: a mask of 0x1 (id) merged with 0x6 (name, condition) gives 0x7.
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tag after tag until readTag returns 0 at end of input, or until parseUnknownField
        // reports false, as it does for an end-group tag. A tag is the field number times 8 plus
        // the wire type, so field 2 as a string is 2 * 8 + 2 = 18, and field 15 arrives as 120
        // (single varint) or 122 (packed).
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // A tag of 0 means the input is exhausted, so the loop stops cleanly.
                case 0:
                  done = true;
                  break;
                // Unrecognised tags, including field numbers this class lacks, are stored in the
                // unknown-field set so that writeTo can emit them again; the default case sits
                // first, but its position does not affect which case matches.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Each scalar case sets the presence bit and overwrites the value, so a field that
                // appears twice in the input keeps its last occurrence.
                case 8: {
                  bitField0_ |= 0x00000001;
                  id_ = input.readInt32();
                  break;
                }
                case 18: {
                  // The string is read before the bit is set, so a failed read leaves the field's
                  // presence unchanged.
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  name_ = s;
                  break;
                }
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 0x00000004;
                  condition_ = s;
                  break;
                }
                case 34: {
                  String s = input.readString();
                  bitField0_ |= 0x00000008;
                  desc_ = s;
                  break;
                }
                case 40: {
                  bitField0_ |= 0x00000010;
                  total_ = input.readInt32();
                  break;
                }
                case 48: {
                  bitField0_ |= 0x00000020;
                  isOn_ = input.readInt32();
                  break;
                }
                case 56: {
                  bitField0_ |= 0x00000040;
                  sortParam_ = input.readInt32();
                  break;
                }
                case 66: {
                  String s = input.readString();
                  bitField0_ |= 0x00000080;
                  iosMinVersion_ = s;
                  break;
                }
                case 74: {
                  String s = input.readString();
                  bitField0_ |= 0x00000100;
                  androdMinVersion_ = s;
                  break;
                }
                // Enum values with no constant are not stored: they go to the unknown fields under
                // field 10, and the presence bit stays clear. Example: raw 2 sets updateType_ to 2
                // and the bit; raw 7 leaves both alone and is written back later among the unknown
                // fields.
                case 80: {
                  int rawValue = input.readEnum();
                  if (UserMedalUpdateType.forNumber(rawValue) == null) {
                    super.mergeVarintField(10, rawValue);
                  } else {
                    bitField0_ |= 0x00000200;
                    updateType_ = rawValue;
                  }
                  break;
                }
                // Same known-or-unknown split for process_type, using 0..2 as the known range.
                case 88: {
                  int rawValue = input.readEnum();
                  if (UserMedalProcessType.forNumber(rawValue) == null) {
                    super.mergeVarintField(11, rawValue);
                  } else {
                    bitField0_ |= 0x00000400;
                    processType_ = rawValue;
                  }
                  break;
                }
                // Same split for event_name, with 0..16 known.
                case 96: {
                  int rawValue = input.readEnum();
                  if (UserMedalEventName.forNumber(rawValue) == null) {
                    super.mergeVarintField(12, rawValue);
                  } else {
                    bitField0_ |= 0x00000800;
                    eventName_ = rawValue;
                  }
                  break;
                }
                case 104: {
                  bitField0_ |= 0x00001000;
                  localCheckParam_ = input.readInt32();
                  break;
                }
                case 112: {
                  bitField0_ |= 0x00002000;
                  eventParamNum_ = input.readInt32();
                  break;
                }
                // Unpacked form of field 15: one value per tag, appended after the list is made
                // mutable.
                case 120: {
                  if (!eventParam_.isModifiable()) {
                    eventParam_ =
                        GeneratedMessageLite.mutableCopy(eventParam_);
                  }
                  eventParam_.addInt(input.readInt32());
                  break;
                }
                // Packed form: a byte length, then varints up to the boundary set by pushLimit,
                // after which popLimit restores the outer limit. The copy is skipped for an empty
                // run, so the shared list stays in place. Example: bytes 122, 3, 3, 172, 2 append
                // 3 and 300.
                case 122: {
                  int length = input.readRawVarint32();
                  int limit = input.pushLimit(length);
                  if (!eventParam_.isModifiable() &&
                      input.getBytesUntilLimit() > 0) {
                    eventParam_ =
                        GeneratedMessageLite.mutableCopy(eventParam_);
                  }
                  while (input.getBytesUntilLimit() > 0) {
                    eventParam_.addInt(input.readInt32());
                  }
                  input.popLimit(limit);
                  break;
                }
                // Unpacked field 16: known codes are appended and unknown ones go to the unknown
                // fields, so the list can end up shorter than the number of codes on the wire.
                case 128: {
                  if (!eventParamCmpType_.isModifiable()) {
                    eventParamCmpType_ =
                        GeneratedMessageLite.mutableCopy(eventParamCmpType_);
                  }
                  int rawValue = input.readEnum();
                  if (UserMedalCmpType.forNumber(rawValue) == null) {
                    super.mergeVarintField(16, rawValue);
                  } else {
                    eventParamCmpType_.addInt(rawValue);
                  }
                  break;
                }
                // Packed field 16, split element by element into known and unknown codes as above;
                // here the list is made mutable before the length is read, even if the run turns
                // out empty.
                case 130: {
                  if (!eventParamCmpType_.isModifiable()) {
                    eventParamCmpType_ =
                        GeneratedMessageLite.mutableCopy(eventParamCmpType_);
                  }
                  int length = input.readRawVarint32();
                  int oldLimit = input.pushLimit(length);
                  while(input.getBytesUntilLimit() > 0) {
                    int rawValue = input.readEnum();
                    if (UserMedalCmpType.forNumber(rawValue) == null) {
                      super.mergeVarintField(16, rawValue);
                    } else {
                      eventParamCmpType_.addInt(rawValue);
                    }
                  }
                  input.popLimit(oldLimit);
                  break;
                }
                // Same split for user_medal_type, with 0..3 known.
                case 136: {
                  int rawValue = input.readEnum();
                  if (UserMedalType.forNumber(rawValue) == null) {
                    super.mergeVarintField(17, rawValue);
                  } else {
                    bitField0_ |= 0x00004000;
                    userMedalType_ = rawValue;
                  }
                  break;
                }
                case 146: {
                  String s = input.readString();
                  bitField0_ |= 0x00008000;
                  bigImage_ = s;
                  break;
                }
                case 154: {
                  String s = input.readString();
                  bitField0_ |= 0x00010000;
                  smallImage_ = s;
                  break;
                }
                case 160: {
                  bitField0_ |= 0x00020000;
                  isNew_ = input.readInt32();
                  break;
                }
                case 170: {
                  String s = input.readString();
                  bitField0_ |= 0x00040000;
                  noTextSmallImage_ = s;
                  break;
                }
                case 176: {
                  bitField0_ |= 0x00080000;
                  medalCategoryId_ = input.readInt32();
                  break;
                }
                // Same split for medal_upgrade_type, with 0..3 known; unknown codes are kept under
                // field 23.
                case 184: {
                  int rawValue = input.readEnum();
                  if (ResUserMedalUpgradeType.forNumber(rawValue) == null) {
                    super.mergeVarintField(23, rawValue);
                  } else {
                    bitField0_ |= 0x00100000;
                    medalUpgradeType_ = rawValue;
                  }
                  break;
                }
                case 192: {
                  bitField0_ |= 0x00200000;
                  medalLevel_ = input.readInt32();
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors leave wrapped in
            // RuntimeException; setUnfinishedMessage attaches the partly filled instance so the
            // fields read so far stay reachable.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Other I/O failures are first turned into InvalidProtocolBufferException carrying the
            // same message text, so both failure kinds leave in the same shape.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM has no return of its own and falls through to this case, so a
        // completed parse returns DEFAULT_INSTANCE, while the parsed data stays in the instance
        // this method ran on.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Creates the parser lazily with double-checked locking; because PARSER is volatile, a
        // thread that sees it non-null also sees a fully built parser.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (UserMedalConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<UserMedalConf>(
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
     * Shared default, built once when the class loads and then frozen. getDefaultInstance, the
     * starting state of every builder and the string clear methods all read it.
     */
    private static final UserMedalConf DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new UserMedalConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static UserMedalConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<UserMedalConf> PARSER;

    /**
     * Goes through getParserForType, which reaches the GET_PARSER case, so the lazy creation there
     * runs on first use.
     */
    public static Parser<UserMedalConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the list message, shared by the message and its Builder.
   */
  public interface UserMedalConfListOrBuilder extends
      MessageLiteOrBuilder {

    List<UserMedalConf> 
        getListDataList();
    UserMedalConf getListData(int index);
    int getListDataCount();
  }
  /**
   * Carries a repeated UserMedalConf as field 1, so many configurations can be read or written as
   * one message. Each element is encoded as a length-prefixed nested message, and there are no
   * singular fields or presence bits.
   */
  public  static final class UserMedalConfList extends
      GeneratedMessageLite<
          UserMedalConfList, UserMedalConfList.Builder> implements
      UserMedalConfListOrBuilder {
    /**
     * The list starts as the shared empty ProtobufList; the first change replaces it with a
     * mutable copy.
     */
    private UserMedalConfList() {
      listData_ = emptyProtobufList();
    }
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Holds built UserMedalConf messages. Builders passed to the add and set methods are built on
     * insertion, so later changes to those builders do not reach the list.
     */
    private Internal.ProtobufList<UserMedalConf> listData_;
    public List<UserMedalConf> getListDataList() {
      return listData_;
    }
    /**
     * The same backing list typed as read-only views, for callers that accept either messages or
     * builders.
     */
    public List<? extends UserMedalConfOrBuilder> 
        getListDataOrBuilderList() {
      return listData_;
    }
    public int getListDataCount() {
      return listData_.size();
    }
    public UserMedalConf getListData(int index) {
      return listData_.get(index);
    }
    public UserMedalConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Copy on first write, as for the repeated int fields: a shared or frozen list is replaced by
     * a mutable copy before any change.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * Replaces the element at an index that must already exist; null is rejected before the list
     * is copied.
     */
    private void setListData(
        int index, UserMedalConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.set(index, value);
    }
    /**
     * builderForValue is built at once, and the built message is what gets stored.
     */
    private void setListData(
        int index, UserMedalConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.set(index, builderForValue.build());
    }
    private void addListData(UserMedalConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(value);
    }
    /**
     * Inserts at index and shifts later elements up; an index equal to the count appends.
     */
    private void addListData(
        int index, UserMedalConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(index, value);
    }
    private void addListData(
        UserMedalConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(builderForValue.build());
    }
    private void addListData(
        int index, UserMedalConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    /**
     * Makes the list mutable once, then appends the values in iteration order.
     */
    private void addAllListData(
        Iterable<? extends UserMedalConf> values) {
      ensureListDataIsMutable();
      AbstractMessageLite.addAll(
          values, listData_);
    }
    private void clearListData() {
      listData_ = emptyProtobufList();
    }
    /**
     * Removes the element and shifts later ones down; an index outside 0..count-1 throws.
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      listData_.remove(index);
    }

    /**
     * Writes each element under tag 10 (field 1, length-delimited) as a nested message, then the
     * unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      for (int i = 0; i < listData_.size(); i++) {
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * computeMessageSize adds a tag byte, a length varint and the element's own size. Example: an
     * element with only id 5 set has size 2, so it costs 1 + 1 + 2 = 4 bytes. The total is cached
     * like UserMedalConf's.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static UserMedalConfList parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UserMedalConfList parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserMedalConfList parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UserMedalConfList parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserMedalConfList parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UserMedalConfList parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UserMedalConfList parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static UserMedalConfList parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UserMedalConfList parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UserMedalConfList parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(UserMedalConfList prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for the list; every mutator runs copyOnWrite, then delegates to the private method
     * of the same name and returns this.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          UserMedalConfList, Builder>
          implements
          UserMedalConfListOrBuilder {
      // Construct using solromex.UserMedalConfOuterClass.UserMedalConfList.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * Unmodifiable view, so elements change only through the builder's methods, which copy
       * first.
       */
      public List<UserMedalConf> getListDataList() {
        return Collections.unmodifiableList(
            instance.getListDataList());
      }
      public int getListDataCount() {
        return instance.getListDataCount();
      }
      public UserMedalConf getListData(int index) {
        return instance.getListData(index);
      }
      public Builder setListData(
          int index, UserMedalConf value) {
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      public Builder setListData(
          int index, UserMedalConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      public Builder addListData(UserMedalConf value) {
        copyOnWrite();
        instance.addListData(value);
        return this;
      }
      public Builder addListData(
          int index, UserMedalConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      public Builder addListData(
          UserMedalConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      public Builder addListData(
          int index, UserMedalConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      public Builder addAllListData(
          Iterable<? extends UserMedalConf> values) {
        copyOnWrite();
        instance.addAllListData(values);
        return this;
      }
      public Builder clearListData() {
        copyOnWrite();
        instance.clearListData();
        return this;
      }
      public Builder removeListData(int index) {
        copyOnWrite();
        instance.removeListData(index);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same dispatch as UserMedalConf's dynamicMethod, reduced to the single repeated field.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new UserMedalConfList();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes the list itself; its elements are built messages.
        case MAKE_IMMUTABLE: {
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Merging appends other's elements. With no presence bits, the branch reserved for merging
        // has nothing to copy.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          UserMedalConfList other = (UserMedalConfList) arg1;
          listData_= visitor.visitList(listData_, other.listData_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        // Only tag 10 is known: each occurrence parses one nested UserMedalConf with that class's
        // parser, passes the extension registry down, and appends the result. Any other tag goes
        // to the unknown fields.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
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
                case 10: {
                  if (!listData_.isModifiable()) {
                    listData_ =
                        GeneratedMessageLite.mutableCopy(listData_);
                  }
                  listData_.add(
                      input.readMessage(UserMedalConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Errors from the nested parse reach these same handlers and are wrapped with this
            // list, as far as it was filled, attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Reached by fall-through after MERGE_FROM_STREAM, as in UserMedalConf.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Lazy parser with double-checked locking on the class object.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (UserMedalConfList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<UserMedalConfList>(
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
     * Frozen shared default, empty list.
     */
    private static final UserMedalConfList DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new UserMedalConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static UserMedalConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<UserMedalConfList> PARSER;

    public static Parser<UserMedalConfList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of MedalCategoryConf shared by the message and its Builder.
   */
  public interface MedalCategoryConfOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasId();
    int getId();

    boolean hasName();
    String getName();
    ByteString
        getNameBytes();

    boolean hasOrder();
    int getOrder();

    boolean hasIcon();
    String getIcon();
    ByteString
        getIconBytes();
  }
  /**
   * One medal category: int32 id (1), string name (2), int32 order (3) and string icon (4), with
   * presence bits 0x1, 0x2, 0x4 and 0x8 in that order. It uses the same set, clear and serialize
   * pattern as UserMedalConf, without enum or repeated fields.
   */
  public  static final class MedalCategoryConf extends
      GeneratedMessageLite<
          MedalCategoryConf, MedalCategoryConf.Builder> implements
      MedalCategoryConfOrBuilder {
    /**
     * Only the two strings need a non-zero default; id and order start at 0.
     */
    private MedalCategoryConf() {
      name_ = "";
      icon_ = "";
    }
    /**
     * Presence mask for the four fields; each setter sets its bit and each clear method removes
     * it.
     */
    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    public boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getId() {
      return id_;
    }
    private void setId(int value) {
      bitField0_ |= 0x00000001;
      id_ = value;
    }
    private void clearId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      id_ = 0;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private String name_;
    public boolean hasName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public String getName() {
      return name_;
    }
    public ByteString
        getNameBytes() {
      return ByteString.copyFromUtf8(name_);
    }
    private void setName(
        String value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      name_ = value;
    }
    /**
     * Restores the empty string from the default instance and clears bit 0x2.
     */
    private void clearName() {
      bitField0_ = (bitField0_ & ~0x00000002);
      name_ = getDefaultInstance().getName();
    }
    private void setNameBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      name_ = value.toStringUtf8();
    }

    public static final int ORDER_FIELD_NUMBER = 3;
    private int order_;
    public boolean hasOrder() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getOrder() {
      return order_;
    }
    private void setOrder(int value) {
      bitField0_ |= 0x00000004;
      order_ = value;
    }
    private void clearOrder() {
      bitField0_ = (bitField0_ & ~0x00000004);
      order_ = 0;
    }

    public static final int ICON_FIELD_NUMBER = 4;
    private String icon_;
    public boolean hasIcon() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public String getIcon() {
      return icon_;
    }
    public ByteString
        getIconBytes() {
      return ByteString.copyFromUtf8(icon_);
    }
    private void setIcon(
        String value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      icon_ = value;
    }
    private void clearIcon() {
      bitField0_ = (bitField0_ & ~0x00000008);
      icon_ = getDefaultInstance().getIcon();
    }
    private void setIconBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      icon_ = value.toStringUtf8();
    }

    /**
     * Writes tags 8, 18, 24 and 34 for the fields whose bit is set, then the unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getName());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, order_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getIcon());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: id 3 and name "abcd" give (1 + 1) + (1 + 1 + 4) = 8 bytes, plus any unknown fields;
     * the result is cached in memoizedSerializedSize.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeStringSize(2, getName());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeInt32Size(3, order_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeStringSize(4, getIcon());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static MedalCategoryConf parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MedalCategoryConf parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MedalCategoryConf parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MedalCategoryConf parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MedalCategoryConf parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MedalCategoryConf parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MedalCategoryConf parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MedalCategoryConf parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MedalCategoryConf parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MedalCategoryConf parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(MedalCategoryConf prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder over a private MedalCategoryConf; every setter and clear method runs copyOnWrite
     * first and returns this.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          MedalCategoryConf, Builder>
          implements
          MedalCategoryConfOrBuilder {
      // Construct using solromex.UserMedalConfOuterClass.MedalCategoryConf.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public boolean hasId() {
        return instance.hasId();
      }
      public int getId() {
        return instance.getId();
      }
      public Builder setId(int value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }
      public Builder clearId() {
        copyOnWrite();
        instance.clearId();
        return this;
      }

      public boolean hasName() {
        return instance.hasName();
      }
      public String getName() {
        return instance.getName();
      }
      public ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      public Builder setName(
          String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      public Builder setNameBytes(
          ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      public boolean hasOrder() {
        return instance.hasOrder();
      }
      public int getOrder() {
        return instance.getOrder();
      }
      public Builder setOrder(int value) {
        copyOnWrite();
        instance.setOrder(value);
        return this;
      }
      public Builder clearOrder() {
        copyOnWrite();
        instance.clearOrder();
        return this;
      }

      public boolean hasIcon() {
        return instance.hasIcon();
      }
      public String getIcon() {
        return instance.getIcon();
      }
      public ByteString
          getIconBytes() {
        return instance.getIconBytes();
      }
      public Builder setIcon(
          String value) {
        copyOnWrite();
        instance.setIcon(value);
        return this;
      }
      public Builder clearIcon() {
        copyOnWrite();
        instance.clearIcon();
        return this;
      }
      public Builder setIconBytes(
          ByteString value) {
        copyOnWrite();
        instance.setIconBytes(value);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // Fresh instance with the empty-string defaults, the start point for parsing and
        // copyOnWrite.
        case NEW_MUTABLE_INSTANCE: {
          return new MedalCategoryConf();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // With no repeated fields there is nothing to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Merging takes each value that other has set and ORs in other's presence bits, as in
        // UserMedalConf.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          MedalCategoryConf other = (MedalCategoryConf) arg1;
          id_ = visitor.visitInt(hasId(), id_,
              other.hasId(), other.id_);
          name_ = visitor.visitString(hasName(), name_,
              other.hasName(), other.name_);
          order_ = visitor.visitInt(hasOrder(), order_,
              other.hasOrder(), other.order_);
          icon_ = visitor.visitString(hasIcon(), icon_,
              other.hasIcon(), other.icon_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Tag loop as in UserMedalConf: 8 is id, 18 is name, 24 is order (field 3 as a varint) and
        // 34 is icon; a repeated field keeps its last value.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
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
                case 8: {
                  bitField0_ |= 0x00000001;
                  id_ = input.readInt32();
                  break;
                }
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  name_ = s;
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  order_ = input.readInt32();
                  break;
                }
                case 34: {
                  String s = input.readString();
                  bitField0_ |= 0x00000008;
                  icon_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors leave as RuntimeException with the partly filled message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM falls through to this case.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy parser guarded by double-checked locking on the volatile PARSER.
          if (PARSER == null) {    synchronized (MedalCategoryConf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<MedalCategoryConf>(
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
     * Frozen shared default, with empty strings and zero ints.
     */
    private static final MedalCategoryConf DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new MedalCategoryConf();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static MedalCategoryConf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<MedalCategoryConf> PARSER;

    public static Parser<MedalCategoryConf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the category list.
   */
  public interface MedalCategoryConfListOrBuilder extends
      MessageLiteOrBuilder {

    List<MedalCategoryConf> 
        getListDataList();
    MedalCategoryConf getListData(int index);
    int getListDataCount();
  }
  /**
   * Carries a repeated MedalCategoryConf as field 1, mirroring UserMedalConfList: elements are
   * length-prefixed nested messages under tag 10.
   */
  public  static final class MedalCategoryConfList extends
      GeneratedMessageLite<
          MedalCategoryConfList, MedalCategoryConfList.Builder> implements
      MedalCategoryConfListOrBuilder {
    private MedalCategoryConfList() {
      listData_ = emptyProtobufList();
    }
    public static final int LIST_DATA_FIELD_NUMBER = 1;
    /**
     * Built MedalCategoryConf messages; the shared empty list is copied before the first change.
     */
    private Internal.ProtobufList<MedalCategoryConf> listData_;
    public List<MedalCategoryConf> getListDataList() {
      return listData_;
    }
    public List<? extends MedalCategoryConfOrBuilder> 
        getListDataOrBuilderList() {
      return listData_;
    }
    public int getListDataCount() {
      return listData_.size();
    }
    public MedalCategoryConf getListData(int index) {
      return listData_.get(index);
    }
    public MedalCategoryConfOrBuilder getListDataOrBuilder(
        int index) {
      return listData_.get(index);
    }
    /**
     * Replaces a shared or frozen list with a mutable copy before any change.
     */
    private void ensureListDataIsMutable() {
      if (!listData_.isModifiable()) {
        listData_ =
            GeneratedMessageLite.mutableCopy(listData_);
       }
    }

    /**
     * Replaces the element at an index that must already exist; null is rejected first.
     */
    private void setListData(
        int index, MedalCategoryConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.set(index, value);
    }
    private void setListData(
        int index, MedalCategoryConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.set(index, builderForValue.build());
    }
    private void addListData(MedalCategoryConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(value);
    }
    private void addListData(
        int index, MedalCategoryConf value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureListDataIsMutable();
      listData_.add(index, value);
    }
    private void addListData(
        MedalCategoryConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(builderForValue.build());
    }
    private void addListData(
        int index, MedalCategoryConf.Builder builderForValue) {
      ensureListDataIsMutable();
      listData_.add(index, builderForValue.build());
    }
    private void addAllListData(
        Iterable<? extends MedalCategoryConf> values) {
      ensureListDataIsMutable();
      AbstractMessageLite.addAll(
          values, listData_);
    }
    private void clearListData() {
      listData_ = emptyProtobufList();
    }
    /**
     * Removes and shifts later elements down; an out-of-range index throws.
     */
    private void removeListData(int index) {
      ensureListDataIsMutable();
      listData_.remove(index);
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      for (int i = 0; i < listData_.size(); i++) {
        output.writeMessage(1, listData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Each element costs a tag byte, a length varint and its own size; the total is cached.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < listData_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(1, listData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static MedalCategoryConfList parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MedalCategoryConfList parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MedalCategoryConfList parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MedalCategoryConfList parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MedalCategoryConfList parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MedalCategoryConfList parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MedalCategoryConfList parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MedalCategoryConfList parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MedalCategoryConfList parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MedalCategoryConfList parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(MedalCategoryConfList prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for the category list; mutators copy on write, delegate to the private methods and
     * return this.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          MedalCategoryConfList, Builder>
          implements
          MedalCategoryConfListOrBuilder {
      // Construct using solromex.UserMedalConfOuterClass.MedalCategoryConfList.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * Unmodifiable view, so writes go through the builder methods.
       */
      public List<MedalCategoryConf> getListDataList() {
        return Collections.unmodifiableList(
            instance.getListDataList());
      }
      public int getListDataCount() {
        return instance.getListDataCount();
      }
      public MedalCategoryConf getListData(int index) {
        return instance.getListData(index);
      }
      public Builder setListData(
          int index, MedalCategoryConf value) {
        copyOnWrite();
        instance.setListData(index, value);
        return this;
      }
      public Builder setListData(
          int index, MedalCategoryConf.Builder builderForValue) {
        copyOnWrite();
        instance.setListData(index, builderForValue);
        return this;
      }
      public Builder addListData(MedalCategoryConf value) {
        copyOnWrite();
        instance.addListData(value);
        return this;
      }
      public Builder addListData(
          int index, MedalCategoryConf value) {
        copyOnWrite();
        instance.addListData(index, value);
        return this;
      }
      public Builder addListData(
          MedalCategoryConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(builderForValue);
        return this;
      }
      public Builder addListData(
          int index, MedalCategoryConf.Builder builderForValue) {
        copyOnWrite();
        instance.addListData(index, builderForValue);
        return this;
      }
      public Builder addAllListData(
          Iterable<? extends MedalCategoryConf> values) {
        copyOnWrite();
        instance.addAllListData(values);
        return this;
      }
      public Builder clearListData() {
        copyOnWrite();
        instance.clearListData();
        return this;
      }
      public Builder removeListData(int index) {
        copyOnWrite();
        instance.removeListData(index);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new MedalCategoryConfList();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes the list; its elements are built messages.
        case MAKE_IMMUTABLE: {
          listData_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Merging appends other's elements; there are no presence bits to combine.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          MedalCategoryConfList other = (MedalCategoryConfList) arg1;
          listData_= visitor.visitList(listData_, other.listData_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        // Only tag 10 is known: each occurrence parses one nested MedalCategoryConf and appends
        // it, and any other tag goes to the unknown fields.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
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
                case 10: {
                  if (!listData_.isModifiable()) {
                    listData_ =
                        GeneratedMessageLite.mutableCopy(listData_);
                  }
                  listData_.add(
                      input.readMessage(MedalCategoryConf.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Lazy parser with double-checked locking on the class object.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (MedalCategoryConfList.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<MedalCategoryConfList>(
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
     * Frozen shared default with an empty list, returned by getDefaultInstance and used as every
     * builder's start.
     */
    private static final MedalCategoryConfList DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new MedalCategoryConfList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static MedalCategoryConfList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<MedalCategoryConfList> PARSER;

    public static Parser<MedalCategoryConfList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
