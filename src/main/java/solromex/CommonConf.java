/*
 * Defines six protobuf Lite enums, each tying named constants to integer wire numbers in both
 * directions. A constant keeps its number in a final field set by the private constructor and read
 * by getNumber. forNumber goes the other way with a switch that returns null for any unlisted
 * number. The deprecated int valueOf and each internalValueMap delegate to forNumber, so all
 * lookups agree. Numbering is sparse in several enums and starts above 0 in ResPhoneSystem and
 * ResLoginType, so ordinal() and getNumber() often differ. The outer class is a holder that cannot
 * be instantiated and has an empty extension-registration hook.
 */
package solromex;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

/**
 * Serves only as a namespace for the nested enums; nothing in it keeps state between calls.
 */
public final class CommonConf {
    /**
     * Private constructor blocks instantiation of the holder.
     */
    private CommonConf() {
    }

    /**
     * Empty body, so the registry passed in, null or not, is never touched.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    /**
     * Protobuf enum {@code solromex.ResRoomType}
     */
    public enum ResRoomType
            implements Internal.EnumLite {
        /**
         * <code>RES_ROOM_TYPE_ALL_NONE = 0;</code>
         */
        RES_ROOM_TYPE_ALL_NONE(0),
        /**
         * <code>RES_ROOM_TYPE_ALL_GANGUP = 1;</code>
         */
        RES_ROOM_TYPE_ALL_GANGUP(1),
        /**
         * <code>RES_ROOM_TYPE_SMOBA_GANGUP = 2;</code>
         */
        RES_ROOM_TYPE_SMOBA_GANGUP(2),
        /**
         * <code>RES_ROOM_TYPE_ROOM_GANGUP = 3;</code>
         */
        RES_ROOM_TYPE_ROOM_GANGUP(3),
        /**
         * <code>RES_ROOM_TYPE_ROOM_GAME = 4;</code>
         */
        RES_ROOM_TYPE_ROOM_GAME(4),
        /**
         * <code>RES_ROOM_TYPE_MATCH_GAME = 5;</code>
         */
        RES_ROOM_TYPE_MATCH_GAME(5),
        /**
         * <code>RES_ROOM_TYPE_CHAT = 6;</code>
         */
        RES_ROOM_TYPE_CHAT(6),
        /**
         * <code>RES_ROOM_TYPE_KTV = 7;</code>
         */
        RES_ROOM_TYPE_KTV(7),
        /**
         * <code>RES_ROOM_TYPE_MOVIE = 8;</code>
         */
        RES_ROOM_TYPE_MOVIE(8),
        /**
         * <code>RES_ROOM_TYPE_SPECIAL_RECOMMEND = 101;</code>
         */
        RES_ROOM_TYPE_SPECIAL_RECOMMEND(101),
        /**
         * <code>RES_ROOM_TYPE_SPECIAL_RECOMMEND_2 = 102;</code>
         */
        RES_ROOM_TYPE_SPECIAL_RECOMMEND_2(102),
        /**
         * Numbers run 0 to 8 in step with the ordinals, then jump to 101 and 102.
         * RES_ROOM_TYPE_SPECIAL_RECOMMEND has ordinal 9 but number 101.
         */
        ;

        /**
         * <code>RES_ROOM_TYPE_ALL_NONE = 0;</code>
         */
        public static final int RES_ROOM_TYPE_ALL_NONE_VALUE = 0;
        /**
         * <code>RES_ROOM_TYPE_ALL_GANGUP = 1;</code>
         */
        public static final int RES_ROOM_TYPE_ALL_GANGUP_VALUE = 1;
        /**
         * <code>RES_ROOM_TYPE_SMOBA_GANGUP = 2;</code>
         */
        public static final int RES_ROOM_TYPE_SMOBA_GANGUP_VALUE = 2;
        /**
         * <code>RES_ROOM_TYPE_ROOM_GANGUP = 3;</code>
         */
        public static final int RES_ROOM_TYPE_ROOM_GANGUP_VALUE = 3;
        /**
         * <code>RES_ROOM_TYPE_ROOM_GAME = 4;</code>
         */
        public static final int RES_ROOM_TYPE_ROOM_GAME_VALUE = 4;
        /**
         * <code>RES_ROOM_TYPE_MATCH_GAME = 5;</code>
         */
        public static final int RES_ROOM_TYPE_MATCH_GAME_VALUE = 5;
        /**
         * <code>RES_ROOM_TYPE_CHAT = 6;</code>
         */
        public static final int RES_ROOM_TYPE_CHAT_VALUE = 6;
        /**
         * <code>RES_ROOM_TYPE_KTV = 7;</code>
         */
        public static final int RES_ROOM_TYPE_KTV_VALUE = 7;
        /**
         * <code>RES_ROOM_TYPE_MOVIE = 8;</code>
         */
        public static final int RES_ROOM_TYPE_MOVIE_VALUE = 8;
        /**
         * <code>RES_ROOM_TYPE_SPECIAL_RECOMMEND = 101;</code>
         */
        public static final int RES_ROOM_TYPE_SPECIAL_RECOMMEND_VALUE = 101;
        /**
         * <code>RES_ROOM_TYPE_SPECIAL_RECOMMEND_2 = 102;</code>
         */
        public static final int RES_ROOM_TYPE_SPECIAL_RECOMMEND_2_VALUE = 102;


        /**
         * Returns the declared number, not the ordinal: 102 for RES_ROOM_TYPE_SPECIAL_RECOMMEND_2,
         * whose ordinal() is 10.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResRoomType valueOf(int value) {
            // A plain pass-through to forNumber, with the same null result for unknown numbers.
            return forNumber(value);
        }

        /**
         * One case for each of the eleven constants. The gap between 8 and 101 is not filled, so
         * forNumber(9) through forNumber(100) all return null.
         */
        public static ResRoomType forNumber(int value) {
            switch (value) {
                case 0:
                    return RES_ROOM_TYPE_ALL_NONE;
                case 1:
                    return RES_ROOM_TYPE_ALL_GANGUP;
                case 2:
                    return RES_ROOM_TYPE_SMOBA_GANGUP;
                case 3:
                    return RES_ROOM_TYPE_ROOM_GANGUP;
                case 4:
                    return RES_ROOM_TYPE_ROOM_GAME;
                case 5:
                    return RES_ROOM_TYPE_MATCH_GAME;
                case 6:
                    return RES_ROOM_TYPE_CHAT;
                case 7:
                    return RES_ROOM_TYPE_KTV;
                case 8:
                    return RES_ROOM_TYPE_MOVIE;
                case 101:
                    return RES_ROOM_TYPE_SPECIAL_RECOMMEND;
                case 102:
                    return RES_ROOM_TYPE_SPECIAL_RECOMMEND_2;
                default:
                    // Unknown numbers, negatives included, come back as null; nothing is thrown.
                    return null;
            }
        }

        /**
         * Returns the single shared map instance, so repeated calls yield the same object.
         */
        public static Internal.EnumLiteMap<ResRoomType>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Initialised after the constants during class loading. The anonymous class adds no cache
         * and forwards each lookup.
         */
        private static final Internal.EnumLiteMap<
                ResRoomType> internalValueMap =
                new Internal.EnumLiteMap<ResRoomType>() {
                    public ResRoomType findValueByNumber(int number) {
                        return ResRoomType.forNumber(number);
                    }
                };


        /**
         * Set once per constant and final, so it always matches the number in that constant's
         * declaration.
         */
        private final int value;

        /**
         * Called only by the constant declarations, each passing the literal number that getNumber
         * later returns.
         */
        private ResRoomType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.ResRoomType)
    }

    /**
     * Protobuf enum {@code solromex.ResRewardType}
     */
    public enum ResRewardType
            implements Internal.EnumLite {
        /**
         * <code>RES_REWARD_TYPE_NONE = 0;</code>
         */
        RES_REWARD_TYPE_NONE(0),
        /**
         * <pre>
         * 游戏币
         * </pre>
         *
         * <code>RES_REWARD_TYPE_COIN = 1;</code>
         */
        RES_REWARD_TYPE_COIN(1),
        /**
         * <pre>
         * 奖币 / 奖牌
         * </pre>
         *
         * <code>RES_REWARD_TYPE_MEDAL = 2;</code>
         */
        RES_REWARD_TYPE_MEDAL(2),
        /**
         * <pre>
         * 道具
         * </pre>
         *
         * <code>RES_REWARD_TYPE_PROPS = 3;</code>
         */
        RES_REWARD_TYPE_PROPS(3),
        /**
         * <pre>
         * Q币
         * </pre>
         *
         * <code>RES_REWARD_TYPE_QB = 4;</code>
         */
        RES_REWARD_TYPE_QB(4),
        /**
         * <pre>
         * 实物
         * </pre>
         *
         * <code>RES_REWARD_TYPE_MATERIAL_ITEM = 5;</code>
         */
        RES_REWARD_TYPE_MATERIAL_ITEM(5),
        /**
         * <pre>
         * 虚拟VIP
         * </pre>
         *
         * <code>RES_REWARD_TYPE_VIRTUAL_VIP = 6;</code>
         */
        RES_REWARD_TYPE_VIRTUAL_VIP(6),
        /**
         * <code>RES_REWARD_TYPE_NO_REWARD = 100;</code>
         */
        RES_REWARD_TYPE_NO_REWARD(100),
        /**
         * <pre>
         * 特殊类型
         * </pre>
         *
         * <code>RES_REWARD_TYPE_SPECIAL = 200;</code>
         */
        RES_REWARD_TYPE_SPECIAL(200),
        /**
         * Numbers 0 to 6 follow the ordinals, then RES_REWARD_TYPE_NO_REWARD is 100 and
         * RES_REWARD_TYPE_SPECIAL is 200, with ordinals 7 and 8. RES_REWARD_TYPE_NONE (0) and
         * RES_REWARD_TYPE_NO_REWARD (100) are separate constants, so a check against one never
         * matches the other.
         */
        ;

        /**
         * <code>RES_REWARD_TYPE_NONE = 0;</code>
         */
        public static final int RES_REWARD_TYPE_NONE_VALUE = 0;
        /**
         * <pre>
         * 游戏币
         * </pre>
         *
         * <code>RES_REWARD_TYPE_COIN = 1;</code>
         */
        public static final int RES_REWARD_TYPE_COIN_VALUE = 1;
        /**
         * <pre>
         * 奖币 / 奖牌
         * </pre>
         *
         * <code>RES_REWARD_TYPE_MEDAL = 2;</code>
         */
        public static final int RES_REWARD_TYPE_MEDAL_VALUE = 2;
        /**
         * <pre>
         * 道具
         * </pre>
         *
         * <code>RES_REWARD_TYPE_PROPS = 3;</code>
         */
        public static final int RES_REWARD_TYPE_PROPS_VALUE = 3;
        /**
         * <pre>
         * Q币
         * </pre>
         *
         * <code>RES_REWARD_TYPE_QB = 4;</code>
         */
        public static final int RES_REWARD_TYPE_QB_VALUE = 4;
        /**
         * <pre>
         * 实物
         * </pre>
         *
         * <code>RES_REWARD_TYPE_MATERIAL_ITEM = 5;</code>
         */
        public static final int RES_REWARD_TYPE_MATERIAL_ITEM_VALUE = 5;
        /**
         * <pre>
         * 虚拟VIP
         * </pre>
         *
         * <code>RES_REWARD_TYPE_VIRTUAL_VIP = 6;</code>
         */
        public static final int RES_REWARD_TYPE_VIRTUAL_VIP_VALUE = 6;
        /**
         * <code>RES_REWARD_TYPE_NO_REWARD = 100;</code>
         */
        public static final int RES_REWARD_TYPE_NO_REWARD_VALUE = 100;
        /**
         * <pre>
         * 特殊类型
         * </pre>
         *
         * <code>RES_REWARD_TYPE_SPECIAL = 200;</code>
         */
        public static final int RES_REWARD_TYPE_SPECIAL_VALUE = 200;


        /**
         * Gives the declared number, for example 200 for RES_REWARD_TYPE_SPECIAL.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResRewardType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps exactly the nine declared numbers. Anything from 7 to 99, from 101 to 199, or above
         * 200 is unmatched.
         */
        public static ResRewardType forNumber(int value) {
            switch (value) {
                case 0:
                    return RES_REWARD_TYPE_NONE;
                case 1:
                    return RES_REWARD_TYPE_COIN;
                case 2:
                    return RES_REWARD_TYPE_MEDAL;
                case 3:
                    return RES_REWARD_TYPE_PROPS;
                case 4:
                    return RES_REWARD_TYPE_QB;
                case 5:
                    return RES_REWARD_TYPE_MATERIAL_ITEM;
                case 6:
                    return RES_REWARD_TYPE_VIRTUAL_VIP;
                case 100:
                    return RES_REWARD_TYPE_NO_REWARD;
                case 200:
                    return RES_REWARD_TYPE_SPECIAL;
                default:
                    // An unknown reward number gives null. A Java switch on a null enum reference
                    // throws NullPointerException, so callers that switch on the result must test
                    // for null first.
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ResRewardType>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Shared EnumLiteMap whose lookups go through forNumber, keeping both paths identical.
         */
        private static final Internal.EnumLiteMap<
                ResRewardType> internalValueMap =
                new Internal.EnumLiteMap<ResRewardType>() {
                    public ResRewardType findValueByNumber(int number) {
                        return ResRewardType.forNumber(number);
                    }
                };


        /**
         * Stores 0 to 6, 100 or 200, depending on the constant.
         */
        private final int value;

        private ResRewardType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.ResRewardType)
    }

    /**
     * Protobuf enum {@code solromex.ResPhoneSystem}
     *
     * <pre>
     * 机型（暂时只有ios，android）
     * </pre>
     */
    public enum ResPhoneSystem
            implements Internal.EnumLite {
        /**
         * <code>RES_PHONE_SYSTEM_IOS = 1;</code>
         */
        RES_PHONE_SYSTEM_IOS(1),
        /**
         * <code>RES_PHONE_SYSTEM_ANDROID = 2;</code>
         */
        RES_PHONE_SYSTEM_ANDROID(2),
        /**
         * Only two constants, numbered 1 and 2, so each ordinal is one below its number.
         */
        ;

        /**
         * <code>RES_PHONE_SYSTEM_IOS = 1;</code>
         */
        public static final int RES_PHONE_SYSTEM_IOS_VALUE = 1;
        /**
         * <code>RES_PHONE_SYSTEM_ANDROID = 2;</code>
         */
        public static final int RES_PHONE_SYSTEM_ANDROID_VALUE = 2;


        /**
         * Returns 1 for RES_PHONE_SYSTEM_IOS and 2 for RES_PHONE_SYSTEM_ANDROID.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResPhoneSystem valueOf(int value) {
            return forNumber(value);
        }

        /**
         * There is no case 0, so 0 maps to null, as does every number other than 1 and 2.
         */
        public static ResPhoneSystem forNumber(int value) {
            switch (value) {
                case 1:
                    return RES_PHONE_SYSTEM_IOS;
                case 2:
                    return RES_PHONE_SYSTEM_ANDROID;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ResPhoneSystem>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                ResPhoneSystem> internalValueMap =
                new Internal.EnumLiteMap<ResPhoneSystem>() {
                    // Forwards to forNumber, so it also returns null for 0.
                    public ResPhoneSystem findValueByNumber(int number) {
                        return ResPhoneSystem.forNumber(number);
                    }
                };


        private final int value;

        private ResPhoneSystem(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.ResPhoneSystem)
    }

    /**
     * Protobuf enum {@code solromex.ResLoginType}
     *
     * <pre>
     * 登陆类型
     * </pre>
     */
    public enum ResLoginType
            implements Internal.EnumLite {
        /**
         * <code>RES_LOGIN_TYPE_QQ = 4099;</code>
         */
        RES_LOGIN_TYPE_QQ(4099),
        /**
         * <code>RES_LOGIN_TYPE_WX = 4098;</code>
         */
        RES_LOGIN_TYPE_WX(4098),
        /**
         * <pre>
         *游客登陆
         * </pre>
         *
         * <code>RES_LOGIN_TYPE_YK = 8193;</code>
         */
        RES_LOGIN_TYPE_YK(8193),
        /**
         * Declaration order puts RES_LOGIN_TYPE_QQ (4099) before RES_LOGIN_TYPE_WX (4098). Ordinal
         * order, which compareTo and EnumSet iteration follow, is therefore not numeric: sorting
         * gives QQ, WX, YK even though 4098 is below 4099.
         */
        ;

        /**
         * <code>RES_LOGIN_TYPE_QQ = 4099;</code>
         */
        public static final int RES_LOGIN_TYPE_QQ_VALUE = 4099;
        /**
         * <code>RES_LOGIN_TYPE_WX = 4098;</code>
         */
        public static final int RES_LOGIN_TYPE_WX_VALUE = 4098;
        /**
         * <pre>
         *游客登陆
         * </pre>
         *
         * <code>RES_LOGIN_TYPE_YK = 8193;</code>
         */
        public static final int RES_LOGIN_TYPE_YK_VALUE = 8193;


        /**
         * Returns the declared number, such as 8193 for RES_LOGIN_TYPE_YK, whose ordinal is 2.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResLoginType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * The order of cases has no effect on the result. Each of the three numbers maps to one
         * constant, and every other value, including 0, gives null.
         */
        public static ResLoginType forNumber(int value) {
            switch (value) {
                case 4099:
                    return RES_LOGIN_TYPE_QQ;
                case 4098:
                    return RES_LOGIN_TYPE_WX;
                case 8193:
                    return RES_LOGIN_TYPE_YK;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ResLoginType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                ResLoginType> internalValueMap =
                new Internal.EnumLiteMap<ResLoginType>() {
                    public ResLoginType findValueByNumber(int number) {
                        return ResLoginType.forNumber(number);
                    }
                };


        /**
         * Holds 4098, 4099 or 8193, as set by the constant declarations.
         */
        private final int value;

        private ResLoginType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.ResLoginType)
    }

    /**
     * Protobuf enum {@code solromex.ResGameId}
     *
     * <pre>
     * 游戏Id
     * </pre>
     */
    public enum ResGameId
            implements Internal.EnumLite {
        /**
         * <code>RES_GAME_ID_NONE = 0;</code>
         */
        RES_GAME_ID_NONE(0),
        /**
         * <code>RES_GAME_ID_DRAW_GUESS = 1;</code>
         */
        RES_GAME_ID_DRAW_GUESS(1),
        /**
         * <code>RES_GAME_ID_WHOISSPY = 2;</code>
         */
        RES_GAME_ID_WHOISSPY(2),
        /**
         * <code>RES_GAME_ID_MINESWEEPER = 3;</code>
         */
        RES_GAME_ID_MINESWEEPER(3),
        /**
         * <code>RES_GAME_ID_WHOISSPY_TEXT = 4;</code>
         */
        RES_GAME_ID_WHOISSPY_TEXT(4),
        /**
         * <code>RES_GAME_ID_SAY_GUESS_TEXT = 5;</code>
         */
        RES_GAME_ID_SAY_GUESS_TEXT(5),
        /**
         * <code>RES_GAME_ID_SAY_GUESS_AUDIO = 6;</code>
         */
        RES_GAME_ID_SAY_GUESS_AUDIO(6),
        /**
         * <code>RES_GAME_ID_SMOBA = 101;</code>
         */
        RES_GAME_ID_SMOBA(101),
        /**
         * <code>RES_GAME_ID_CFM = 102;</code>
         */
        RES_GAME_ID_CFM(102),
        /**
         * <code>RES_GAME_ID_SNAKE = 103;</code>
         */
        RES_GAME_ID_SNAKE(103),
        /**
         * <code>RES_GAME_ID_QSM = 104;</code>
         */
        RES_GAME_ID_QSM(104),
        /**
         * <code>RES_GAME_ID_CC = 105;</code>
         */
        RES_GAME_ID_CC(105),
        /**
         * <code>RES_GAME_ID_TOWER = 10001;</code>
         */
        RES_GAME_ID_TOWER(10001),
        /**
         * <code>RES_GAME_ID_2048 = 10002;</code>
         */
        RES_GAME_ID_2048(10002),
        /**
         * <code>RES_GAME_ID_SUPER = 10003;</code>
         */
        RES_GAME_ID_SUPER(10003),
        /**
         * <code>RES_GAME_ID_UFO = 10004;</code>
         */
        RES_GAME_ID_UFO(10004),
        /**
         * <code>RES_GAME_ID_MERGE_MASTER = 10005;</code>
         */
        RES_GAME_ID_MERGE_MASTER(10005),
        /**
         * <pre>
         * 四子棋单机
         * </pre>
         *
         * <code>RES_GAME_ID_FOUR_IN_A_RAW = 10006;</code>
         */
        RES_GAME_ID_FOUR_IN_A_RAW(10006),
        /**
         * <code>RES_GAME_ID_INVISABLE_GUARDIAN = 10101;</code>
         */
        RES_GAME_ID_INVISABLE_GUARDIAN(10101),
        /**
         * <code>RES_GAME_ID_KTV_ROOM = 30001;</code>
         */
        RES_GAME_ID_KTV_ROOM(30001),
        /**
         * <code>RES_GAME_ID_MOVIE_ROOM = 30002;</code>
         */
        RES_GAME_ID_MOVIE_ROOM(30002),
        /**
         * Ends a list of 21 constants whose numbers fall in separate bands: 0 to 6, 101 to 105,
         * 10001 to 10006 plus 10101, and 30001 to 30002.
         */
        ;

        /**
         * <code>RES_GAME_ID_NONE = 0;</code>
         */
        public static final int RES_GAME_ID_NONE_VALUE = 0;
        /**
         * <code>RES_GAME_ID_DRAW_GUESS = 1;</code>
         */
        public static final int RES_GAME_ID_DRAW_GUESS_VALUE = 1;
        /**
         * <code>RES_GAME_ID_WHOISSPY = 2;</code>
         */
        public static final int RES_GAME_ID_WHOISSPY_VALUE = 2;
        /**
         * <code>RES_GAME_ID_MINESWEEPER = 3;</code>
         */
        public static final int RES_GAME_ID_MINESWEEPER_VALUE = 3;
        /**
         * <code>RES_GAME_ID_WHOISSPY_TEXT = 4;</code>
         */
        public static final int RES_GAME_ID_WHOISSPY_TEXT_VALUE = 4;
        /**
         * <code>RES_GAME_ID_SAY_GUESS_TEXT = 5;</code>
         */
        public static final int RES_GAME_ID_SAY_GUESS_TEXT_VALUE = 5;
        /**
         * <code>RES_GAME_ID_SAY_GUESS_AUDIO = 6;</code>
         */
        public static final int RES_GAME_ID_SAY_GUESS_AUDIO_VALUE = 6;
        /**
         * <code>RES_GAME_ID_SMOBA = 101;</code>
         */
        public static final int RES_GAME_ID_SMOBA_VALUE = 101;
        /**
         * <code>RES_GAME_ID_CFM = 102;</code>
         */
        public static final int RES_GAME_ID_CFM_VALUE = 102;
        /**
         * <code>RES_GAME_ID_SNAKE = 103;</code>
         */
        public static final int RES_GAME_ID_SNAKE_VALUE = 103;
        /**
         * <code>RES_GAME_ID_QSM = 104;</code>
         */
        public static final int RES_GAME_ID_QSM_VALUE = 104;
        /**
         * <code>RES_GAME_ID_CC = 105;</code>
         */
        public static final int RES_GAME_ID_CC_VALUE = 105;
        /**
         * <code>RES_GAME_ID_TOWER = 10001;</code>
         */
        public static final int RES_GAME_ID_TOWER_VALUE = 10001;
        /**
         * <code>RES_GAME_ID_2048 = 10002;</code>
         */
        public static final int RES_GAME_ID_2048_VALUE = 10002;
        /**
         * <code>RES_GAME_ID_SUPER = 10003;</code>
         */
        public static final int RES_GAME_ID_SUPER_VALUE = 10003;
        /**
         * <code>RES_GAME_ID_UFO = 10004;</code>
         */
        public static final int RES_GAME_ID_UFO_VALUE = 10004;
        /**
         * <code>RES_GAME_ID_MERGE_MASTER = 10005;</code>
         */
        public static final int RES_GAME_ID_MERGE_MASTER_VALUE = 10005;
        /**
         * <pre>
         * 四子棋单机
         * </pre>
         *
         * <code>RES_GAME_ID_FOUR_IN_A_RAW = 10006;</code>
         */
        public static final int RES_GAME_ID_FOUR_IN_A_RAW_VALUE = 10006;
        /**
         * <code>RES_GAME_ID_INVISABLE_GUARDIAN = 10101;</code>
         */
        public static final int RES_GAME_ID_INVISABLE_GUARDIAN_VALUE = 10101;
        /**
         * <code>RES_GAME_ID_KTV_ROOM = 30001;</code>
         */
        public static final int RES_GAME_ID_KTV_ROOM_VALUE = 30001;
        /**
         * <code>RES_GAME_ID_MOVIE_ROOM = 30002;</code>
         */
        public static final int RES_GAME_ID_MOVIE_ROOM_VALUE = 30002;


        /**
         * Returns the banded number; RES_GAME_ID_TOWER has number 10001 but ordinal 12.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResGameId valueOf(int value) {
            return forNumber(value);
        }

        /**
         * A switch over 21 sparse cases. Numbers in the gaps, such as 7, 100, 106, 10007 or 30000,
         * are unmatched.
         */
        public static ResGameId forNumber(int value) {
            switch (value) {
                case 0:
                    return RES_GAME_ID_NONE;
                case 1:
                    return RES_GAME_ID_DRAW_GUESS;
                case 2:
                    return RES_GAME_ID_WHOISSPY;
                case 3:
                    return RES_GAME_ID_MINESWEEPER;
                case 4:
                    return RES_GAME_ID_WHOISSPY_TEXT;
                case 5:
                    return RES_GAME_ID_SAY_GUESS_TEXT;
                case 6:
                    return RES_GAME_ID_SAY_GUESS_AUDIO;
                case 101:
                    return RES_GAME_ID_SMOBA;
                case 102:
                    return RES_GAME_ID_CFM;
                case 103:
                    return RES_GAME_ID_SNAKE;
                case 104:
                    return RES_GAME_ID_QSM;
                case 105:
                    return RES_GAME_ID_CC;
                case 10001:
                    return RES_GAME_ID_TOWER;
                case 10002:
                    return RES_GAME_ID_2048;
                case 10003:
                    return RES_GAME_ID_SUPER;
                case 10004:
                    return RES_GAME_ID_UFO;
                case 10005:
                    return RES_GAME_ID_MERGE_MASTER;
                case 10006:
                    return RES_GAME_ID_FOUR_IN_A_RAW;
                // 10101 stands apart from the 10001 to 10006 run, so forNumber(10100) and
                // forNumber(10102) both return null.
                case 10101:
                    return RES_GAME_ID_INVISABLE_GUARDIAN;
                case 30001:
                    return RES_GAME_ID_KTV_ROOM;
                case 30002:
                    return RES_GAME_ID_MOVIE_ROOM;
                default:
                    // Unknown game numbers come back as null, so the result must be checked before
                    // it is dereferenced.
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ResGameId>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                ResGameId> internalValueMap =
                new Internal.EnumLiteMap<ResGameId>() {
                    // Forwards to forNumber, so sparse-band gaps give null through the map as
                    // well.
                    public ResGameId findValueByNumber(int number) {
                        return ResGameId.forNumber(number);
                    }
                };


        /**
         * Stores the declared number, up to 30002 for RES_GAME_ID_MOVIE_ROOM.
         */
        private final int value;

        private ResGameId(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.ResGameId)
    }
    /**
     * Protobuf enum {@code solromex.ResEnvName}
     *
     * <pre>
     * 环境类型
     * </pre>
     */
    public enum ResEnvName
            implements Internal.EnumLite {
        /**
         * <code>RES_ENV_NAME_ALL = 0;</code>
         */
        RES_ENV_NAME_ALL(0),
        /**
         * <code>RES_ENV_NAME_DAILY = 1;</code>
         */
        RES_ENV_NAME_DAILY(1),
        /**
         * <code>RES_ENV_NAME_TEST = 2;</code>
         */
        RES_ENV_NAME_TEST(2),
        /**
         * <code>RES_ENV_NAME_EXP = 3;</code>
         */
        RES_ENV_NAME_EXP(3),
        /**
         * <code>RES_ENV_NAME_ONLINE = 4;</code>
         */
        RES_ENV_NAME_ONLINE(4),
        /**
         * <code>RES_ENV_NAME_PRE = 5;</code>
         */
        RES_ENV_NAME_PRE(5),
        /**
         * <code>RES_ENV_NAME_NOT_ONLINE = 100;</code>
         */
        RES_ENV_NAME_NOT_ONLINE(100),
        /**
         * Numbers 0 to 5 follow the ordinals, then RES_ENV_NAME_NOT_ONLINE sits at 100 with
         * ordinal 6. The switch treats its number as unrelated to RES_ENV_NAME_ONLINE's 4.
         */
        ;

        /**
         * <code>RES_ENV_NAME_ALL = 0;</code>
         */
        public static final int RES_ENV_NAME_ALL_VALUE = 0;
        /**
         * <code>RES_ENV_NAME_DAILY = 1;</code>
         */
        public static final int RES_ENV_NAME_DAILY_VALUE = 1;
        /**
         * <code>RES_ENV_NAME_TEST = 2;</code>
         */
        public static final int RES_ENV_NAME_TEST_VALUE = 2;
        /**
         * <code>RES_ENV_NAME_EXP = 3;</code>
         */
        public static final int RES_ENV_NAME_EXP_VALUE = 3;
        /**
         * <code>RES_ENV_NAME_ONLINE = 4;</code>
         */
        public static final int RES_ENV_NAME_ONLINE_VALUE = 4;
        /**
         * <code>RES_ENV_NAME_PRE = 5;</code>
         */
        public static final int RES_ENV_NAME_PRE_VALUE = 5;
        /**
         * <code>RES_ENV_NAME_NOT_ONLINE = 100;</code>
         */
        public static final int RES_ENV_NAME_NOT_ONLINE_VALUE = 100;


        /**
         * Returns 0 to 5 or 100; RES_ENV_NAME_ALL gives 0.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResEnvName valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Seven cases. Numbers 6 through 99, anything above 100 and negatives fall through to
         * null.
         */
        public static ResEnvName forNumber(int value) {
            switch (value) {
                case 0:
                    return RES_ENV_NAME_ALL;
                case 1:
                    return RES_ENV_NAME_DAILY;
                case 2:
                    return RES_ENV_NAME_TEST;
                case 3:
                    return RES_ENV_NAME_EXP;
                case 4:
                    return RES_ENV_NAME_ONLINE;
                case 5:
                    return RES_ENV_NAME_PRE;
                case 100:
                    return RES_ENV_NAME_NOT_ONLINE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ResEnvName>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                ResEnvName> internalValueMap =
                new Internal.EnumLiteMap<ResEnvName>() {
                    // The same forwarding map as the other enums, so lookups through it also
                    // return null for unknown numbers.
                    public ResEnvName findValueByNumber(int number) {
                        return ResEnvName.forNumber(number);
                    }
                };


        /**
         * The final per-constant number that getNumber reads.
         */
        private final int value;

        private ResEnvName(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.ResEnvName)
    }
    // @@protoc_insertion_point(outer_class_scope)
}
