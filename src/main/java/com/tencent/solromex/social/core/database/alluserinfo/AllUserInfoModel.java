/*
 * Stores one user's profile as a single ORMLite row keyed by uid: plain columns for base fields,
 * columns copied from the chosen role of each game, and three serialized protobuf blobs (owner
 * info, extra info, game role info). Each setter takes a parsed message, keeps it in a transient
 * cache, copies selected values into flat columns and stores the message's bytes. Each getter
 * parses its blob on first use and memoizes the result, so a freshly loaded row costs nothing
 * until a blob is read. Owner info is returned only when uid equals the logged-in account's id.
 * The circle list is derived from extra info and kept sorted newest-joined first, and the nested
 * DAO binds the table to SolromexFastDao with a Long key.
 */
package com.tencent.solromex.social.core.database.alluserinfo;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.SolromexFastDao;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.chat.message.AudioPlayList;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.zennoren.apollo.ApolloJniUtil;

import solromex.CfmConf;
import solromex.CfmRoleInfoOuterClass;
import solromex.Common;
import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.Profile;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;
import solromex.UserMedalOuterClass;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The daoClass attribute makes ORMLite build the nested AllUserInfoDao for this table. The class
 * is Serializable, but the parsed-message caches are transient, so Java serialization carries only
 * the columns and the raw blobs, and each getter re-parses after deserialization.
 */
@DatabaseTable(daoClass = AllUserInfoModel.AllUserInfoDao.class, tableName = AllUserInfoModel.TABLE_NAME)
public class AllUserInfoModel implements Serializable {

    /**
     * These strings are the column names used by the field annotations below. Changing one changes
     * which column ORMLite reads and writes, so a database that already holds the old name would
     * no longer match.
     */
    public static final String TABLE_NAME = "alluserinfo";
    public static final String UID = "uid";
    public static final String NICK = "nick";
    public static final String NICK_PINYIN = "nick_pinyin";
    public static final String HEAD_URL = "head";
    public static final String SEX = "sex";
    public static final String AREA_CODE = "area_code";
    public static final String REGISTER_TIME = "register_time";
    public static final String USER_NOTES = "user_notes";

    public static final String BASE_VERSION = "base_version";

    public static final String EXTRA_VERSION = "extra_version";

    /**
     * The game_* columns hold the chosen role from the smoba role list and are filled only by
     * setUserGameRoleInfo.
     */
    public static final String GAME_PLATFORM = "game_platform";
    public static final String GAME_PARTITION = "game_partition";
    public static final String GAME_ROLE_NAME = "game_role_name";
    public static final String GAME_REGISTER_TIME = "game_register_time";
    public static final String GAME_GRADE_LEVEL = "game_grade_level";
    public static final String GAME_RANKING_STAR = "game_ranking_star";
    public static final String GAME_LEVEL = "game_level";

    /**
     * getVipRouteInfo builds a route from the room and server columns only when both are positive.
     */
    public static final String VIP_FLAG = "vip_flag";
    public static final String VIP_ROUTEINFO_SERVERID = "vip_route_svrid";
    public static final String VIP_ROUTEINFO_ROOMID = "vip_route_roomid";

    /**
     * The cfm area, partition and platform columns identify the chosen cfm role.
     * getAppGameLadderGrade matches roles against them, and getCfmRoleId copies them into a role
     * id.
     */
    public static final String CFM_PLATFORM = "cfm_platform";
    public static final String CFM_PARTITION = "cfm_partition";
    public static final String CFM_AREA_CODE = "cfm_area_code";
    public static final String CFM_OPENID = "cfm_openid";
    public static final String CFM_LEVEL = "cfm_level";

    public static final String SNAKE_PLATFORM = "snake_platform";
    public static final String SNAKE_PARTITION = "snake_partition";
    public static final String SNAKE_AREA_CODE = "snake_area_code";
    public static final String SNAKE_OPENID = "snake_openid";

    public static final String QSM_PLATFORM = "qsm_platform";
    public static final String QSM_PARTITION = "qsm_partition";
    public static final String QSM_AREA_CODE = "qsm_area_code";
    public static final String QSM_OPENID = "qsm_openid";
    public static final String QSM_LEVEL = "qsm_level";

    public static final String CC_PLATFORM = "cc_platform";
    public static final String CC_PARTITION = "cc_partition";
    public static final String CC_AREA_CODE = "cc_area_code";
    public static final String CC_OPENID = "cc_openid";
    public static final String CC_LEVEL = "cc_level";

    public static final String HAS_REPLYED_MSG = "has_replyed_msg";
    public static final String OFFICIAL_CERTIFICATION = "official_certification";
    public static final String FANS_NUM = "fans_num";

    public static final String NOT_FRIEND_DISTUBE = "not_friend_distube";
    public static final String PACKUP_STRANGER_SWITCH = "packup_stranger_switch";

    public static final String REMARK_NAME = "remark_name";
    public static final String REMARK_NAME_PINYIN = "remark_name_pinyin";

    public static final String CHARM_NUM = "charm_num";
    public static final String VISITOR_NUM = "visitor_num";
    public static final String RECEIVED_CALL_AMOUNT = "received_call_amount";
    public static final String GANG_UP_AMOUNT = "gang_up_amount";
    public static final String GANG_UP_WIN_AMOUNT = "gang_up_win_amount";
    public static final String MAIN_MEDAL_ID = "medal_id";
    public static final String BANINFO_LIST = "baninfo_list";

    public static final String OWNER_VERSION = "owner_version";
    public static final String OWNER_USERINFO = "owner_userinfo";
    public static final String EXTRA_USER_INFO = "extra_user_info";

    public static final String GAME_ROLE_ABS_VERSION = "game_role_abs_version";
    public static final String USER_GAME_ROLE_INFO = "user_game_role_info";

    public static final String ONLINE_STATUS = "online_status";
    public static final String ONLINE_STATUS_TIMESTAMP = "online_status_timestamp";

    public static final String UPDATE_TIME = "update_time";

    public static final String SMOBA_OPENID = "smoba_openid";


    public static final String BATTLE_ROOM_ID = "battle_room_id";
    public static final String BATTLE_RANK = "battle_rank";
    public static final String BATTLE_NAME = "battle_name";
    public static final String BATTLE_ID = "battle_id";

    public static final String BUILDING_ID = "building_id";
    public static final String BUILDING_RANK = "building_rank";
    public static final String BUILDING_NAME = "building_name";

    public static final String BACKGROUND_URL = "background_url";

    /**
     * These are the values the sex column holds.
     */
    public static final int SEX_NONE = 0;
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    /**
     * uid is the primary key (id = true), so any two models with the same uid map to the same row,
     * and the DAO is keyed by Long to match.
     */
    @DatabaseField(id = true, columnName = UID)
    public long uid;

    @DatabaseField(columnName = NICK)
    public String nick;

    @DatabaseField(columnName = NICK_PINYIN)
    public String nickPinyin;

    @DatabaseField(columnName = HEAD_URL)
    public String headUrl;

    @DatabaseField(columnName = SEX)
    public int sex;

    @DatabaseField(columnName = AREA_CODE)
    public int areaCode;

    @DatabaseField(columnName = REGISTER_TIME)
    public long registerTime;

    @DatabaseField(columnName = USER_NOTES)
    public String userNotes;


    /**
     * Within this class, baseVersion and extraVersion are only read by getVersionDes.
     */
    @DatabaseField(columnName = BASE_VERSION)
    public long baseVersion;

    @DatabaseField(columnName = EXTRA_VERSION)
    public long extraVersion;

    /**
     * Filled from the role's getArea value, not from a platform field. getOwnerUserInfo treats a
     * value above 0 as a sign that a role was stored for this user.
     */
    @DatabaseField(columnName = GAME_PLATFORM)
    public int gamePlatform;

    @DatabaseField(columnName = GAME_PARTITION)
    public int gamePartition;

    @DatabaseField(columnName = GAME_ROLE_NAME)
    public String gameRoleName;

    @DatabaseField(columnName = GAME_REGISTER_TIME)
    public int gameRegisterTime;

    @DatabaseField(columnName = GAME_GRADE_LEVEL)
    public int gameGradeLevel;

    @DatabaseField(columnName = GAME_RANKING_STAR)
    public int gameRankingStar;

    @DatabaseField(columnName = GAME_LEVEL)
    public int gameLevel;


    /**
     * Filled from the cfm role's getPlatId. Together with cfmAreaCode and cfmPartition it must
     * equal a role's fields for getAppGameLadderGrade to pick that role.
     */
    @DatabaseField(columnName = CFM_PLATFORM)
    public int cfmPlatfrom;

    @DatabaseField(columnName = CFM_PARTITION)
    public int cfmPartition;

    @DatabaseField(columnName = CFM_AREA_CODE)
    public int cfmAreaCode;

    /**
     * This column is written only by setOwnerUserInfo, which copies it from the owner message. It
     * is read back through getCfmOpenid and getCfmRoleId.
     */
    @DatabaseField(columnName = CFM_OPENID)
    private String cfmOpenid;

    @DatabaseField(columnName = CFM_LEVEL)
    public int cfmLevel;


    /**
     * The qsm columns mirror the cfm ones, with the level taken from the role's getPlayerLevel.
     */
    @DatabaseField(columnName = QSM_PLATFORM)
    public int qsmPlatfrom;

    @DatabaseField(columnName = QSM_PARTITION)
    public int qsmPartition;

    @DatabaseField(columnName = QSM_AREA_CODE)
    public int qsmAreaCode;

    @DatabaseField(columnName = QSM_OPENID)
    private String qsmOpenId;

    @DatabaseField(columnName = QSM_LEVEL)
    public int qsmLevel;


    /**
     * The snake columns have no level column. setUserGameRoleInfo fills only area, partition and
     * platform.
     */
    @DatabaseField(columnName = SNAKE_PLATFORM)
    public int snakePlatfrom;

    @DatabaseField(columnName = SNAKE_PARTITION)
    public int snakePartition;

    @DatabaseField(columnName = SNAKE_AREA_CODE)
    public int snakeAreaCode;

    @DatabaseField(columnName = SNAKE_OPENID)
    private String snakeOpenId;


    @DatabaseField(columnName = CC_PLATFORM)
    public int ccPlatfrom;

    @DatabaseField(columnName = CC_PARTITION)
    public int ccPartition;

    @DatabaseField(columnName = CC_AREA_CODE)
    public int ccAreaCode;

    @DatabaseField(columnName = CC_OPENID)
    private String ccOpenId;

    @DatabaseField(columnName = CC_LEVEL)
    public int ccLevel;


    /**
     * When remarkName is non-empty, getShowName returns it in place of nick, and
     * nameContainsFilter searches both names.
     */
    @DatabaseField(columnName = REMARK_NAME)
    public String remarkName;

    @DatabaseField(columnName = REMARK_NAME_PINYIN)
    public String remarkNamePinyin;

    @DatabaseField(columnName = HAS_REPLYED_MSG)
    public int hasReplyedMsg;

    @DatabaseField(columnName = OFFICIAL_CERTIFICATION)
    public int officialCertification;

    /**
     * 粉丝数
     */
    @DatabaseField(columnName = FANS_NUM)
    public int fansNum;


    @DatabaseField(columnName = CHARM_NUM)
    public int charmNum;

    @DatabaseField(columnName = VISITOR_NUM)
    public int visitorNum;

    @DatabaseField(columnName = RECEIVED_CALL_AMOUNT)
    public int receivedCallAmount;

    @DatabaseField(columnName = GANG_UP_AMOUNT)
    public int gangUpAmount;

    @DatabaseField(columnName = GANG_UP_WIN_AMOUNT)
    public int gangUpWinAmount;

    @DatabaseField(columnName = MAIN_MEDAL_ID)
    public int mainMedalId;

    /**
     * Kept as raw bytes; nothing in this class parses them.
     */
    @DatabaseField(columnName = BANINFO_LIST, dataType = DataType.BYTE_ARRAY)
    public byte[] banInfoList;

    @DatabaseField(columnName = VIP_FLAG)
    public int vipFlag;

    /**
     * A route exists only when both this room id and vipRouteinfoServerId are above 0; otherwise
     * getVipRouteInfo returns null.
     */
    @DatabaseField(columnName = VIP_ROUTEINFO_ROOMID)
    public long vipRouteinfoRoomId;

    @DatabaseField(columnName = VIP_ROUTEINFO_SERVERID)
    public int vipRouteinfoServerId;

    @DatabaseField(columnName = OWNER_VERSION)
    public long ownerVersion;

    /**
     * Serialized OwnerUserInfo is the persisted form of owner data. mCachedOwnerUserInfo is parsed
     * from it lazily, and setOwnerUserInfo replaces both at once.
     */
    @DatabaseField(columnName = OWNER_USERINFO, dataType = DataType.BYTE_ARRAY)
    private byte[] ownerUserInfoData;

    /**
     * Serialized ExtraUserInfo is parsed lazily into mCachedExtraUserInfo by getExtraUserInfo.
     * setExtraUserInfo overwrites it.
     */
    @DatabaseField(columnName = EXTRA_USER_INFO, dataType = DataType.BYTE_ARRAY)
    private byte[] extraUserInfoData;

    @DatabaseField(columnName = GAME_ROLE_ABS_VERSION)
    public long gameRoleAbsVersion;

    @DatabaseField(columnName = ONLINE_STATUS)
    public int onlineStatus;

    @DatabaseField(columnName = ONLINE_STATUS_TIMESTAMP)
    public long onlineStatusTimestamp;

    @DatabaseField(columnName = UPDATE_TIME)
    public long lastUpdateTime;

    @DatabaseField(columnName = BATTLE_ROOM_ID)
    public long battleRoomId;

    @DatabaseField(columnName = BATTLE_ID)
    public long battleId;

    @DatabaseField(columnName = BATTLE_RANK)
    public int battleRank;

    @DatabaseField(columnName = BATTLE_NAME)
    public String battleName;

    @DatabaseField(columnName = BUILDING_ID)
    public long buildingId;

    @DatabaseField(columnName = BUILDING_RANK)
    public int buildingRank;

    @DatabaseField(columnName = BUILDING_NAME)
    public String buildingName;

    @DatabaseField(columnName = NOT_FRIEND_DISTUBE)
    public int notFriendDisturb;

    @DatabaseField(columnName = PACKUP_STRANGER_SWITCH)
    public int packupStrangerMsgSwitch;

    @DatabaseField(columnName = BACKGROUND_URL)
    public String backgroundUrl;

    /**
     * Holds the serialized UserGameRoleInfo rather than a parsed value. getUserGameRoleInfo parses
     * it, and setUserGameRoleInfo rewrites it.
     */
    @DatabaseField(columnName = USER_GAME_ROLE_INFO, dataType = DataType.BYTE_ARRAY)
    public byte[] userGameRoleInfo;

    /**
     * Set from owner info. getSmobaOpenId turns an empty or null value into "" the first time it
     * is read.
     */
    @DatabaseField(columnName = SMOBA_OPENID)
    private String smobaOpenId;


    /**
     * A null cache means "not parsed yet". Because a failed parse leaves the cache null, the next
     * getter call tries the parse again. The transient marker keeps these out of Java
     * serialization; ORMLite ignores them because they have no DatabaseField annotation.
     */
    private transient Profile.OwnerUserInfo mCachedOwnerUserInfo;
    private transient Profile.ExtraUserInfo mCachedExtraUserInfo;
    private transient Profile.UserGameRoleInfo mCachedUserGameRoleInfo;

    /**
     * Orders circles by joined timestamp, newest first. For example, items joined at 200 and 100
     * sort as 200 then 100, and equal timestamps keep their relative order under Collections.sort.
     * Comparing explicitly avoids narrowing a long difference into an int result.
     */
    public static Comparator<Profile.CircleItem> circleItemComparator = new Comparator<Profile.CircleItem>() {
        @Override
        public int compare(Profile.CircleItem o1, Profile.CircleItem o2) {
            if (o1.getJoinedTimestamp() > o2.getJoinedTimestamp()) {
                return -1;
            } else if (o1.getJoinedTimestamp() < o2.getJoinedTimestamp()) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows.
     */
    public AllUserInfoModel() {

    }

    /**
     * The raw-blob setters are private, so the public message setters are the only way in. This
     * keeps each blob and its cache describing the same message.
     */
    private void setOwnerUserInfoData(byte[] data) {
        ownerUserInfoData = data;
    }

    private void setExtraUserInfoData(byte[] data) {
        extraUserInfoData = data;
    }

    private void setUserGameRoleInfoData(byte[] data) {
        userGameRoleInfo = data;
    }

    private byte[] getOwnerUserInfoData() {
        return ownerUserInfoData;
    }

    private byte[] getExtraUserInfoData() {
        return extraUserInfoData;
    }

    /**
     * Unlike the other blob getters this one is public and hands out the stored array itself, not
     * a copy.
     */
    public byte[] getUserGameRoleInfoData() {
        return userGameRoleInfo;
    }

    /**
     * The cache is set first so that later getters return exactly this message. For each game, the
     * role at the 1-based chosen index is copied into that game's columns. The bytes are stored
     * last. For example, choicedRoleIndex 2 with 3 roles reads element 1; index 0, or 4 with 3
     * roles, skips that game, and its columns keep whatever values they had before.
     */
    public void setUserGameRoleInfo(Profile.UserGameRoleInfo gameRoleInfo) {
        this.mCachedUserGameRoleInfo = gameRoleInfo;
        // Without a role list, only the cache and the blob change; every per-game column keeps its
        // earlier value.
        if (gameRoleInfo.hasGameRoleList()) {
            Profile.GameRoleList gameRoleList = gameRoleInfo.getGameRoleList();
            // A protobuf getter for an unset sub-message returns its default instance, whose
            // chosen index is 0, so the index guard below skips a missing list.
            GameRoleInfoOuterClass.SmobaRoleList smobaRoleList = gameRoleList.getSmobaRoleList();
            int choicedRoleIndex;
            if (smobaRoleList != null) {
                // The server's index starts at 1. The guard requires 1 <= index <= count before
                // the decrement turns it into a 0-based position.
                choicedRoleIndex = smobaRoleList.getChoicedRoleIndex();//1开始
                if (choicedRoleIndex > 0 && smobaRoleList.getSmobaRoleAbsListCount() >= choicedRoleIndex) {
                    choicedRoleIndex--;//数组下标
                    GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleAbsInfo = smobaRoleList.getSmobaRoleAbsList(choicedRoleIndex);
                    if (gameRoleAbsInfo != null) {
                        this.gamePlatform = gameRoleAbsInfo.getArea();
                        this.gamePartition = gameRoleAbsInfo.getPartition();
                        this.gameRoleName = gameRoleAbsInfo.getRoleName();
                        this.gameRegisterTime = gameRoleAbsInfo.getRegisterTime();
                        this.gameGradeLevel = gameRoleAbsInfo.getGradeLevel();
                        this.gameRankingStar = gameRoleAbsInfo.getRankingStar();
                        this.gameLevel = gameRoleAbsInfo.getPvplevel();
                    }
                }
            }
            // For cfm, the platform column comes from getPlatId and the area column from getArea.
            // This differs from the smoba branch above, where gamePlatform took the area.
            CfmRoleInfoOuterClass.CfmRoleList cfmRoleList = gameRoleList.getCfmRoleList();
            if (cfmRoleList != null) {
                choicedRoleIndex = cfmRoleList.getChoicedRoleIndex();
                if (choicedRoleIndex > 0 && cfmRoleList.getCfmRoleAbsListCount() >= choicedRoleIndex) {
                    choicedRoleIndex--;//数组下标
                    CfmRoleInfoOuterClass.CfmRoleAbsInfo cfmRoleAbsInfo = cfmRoleList.getCfmRoleAbsList(choicedRoleIndex);
                    if (cfmRoleAbsInfo != null) {
                        this.cfmAreaCode = cfmRoleAbsInfo.getArea();
                        this.cfmPartition = cfmRoleAbsInfo.getPartition();
                        this.cfmPlatfrom = cfmRoleAbsInfo.getPlatId();
                        this.cfmLevel = cfmRoleAbsInfo.getLevel();
                    }
                }
            }
            // Only location fields are copied for snake; there is no level to store.
            SnakeRoleInfoOuterClass.SnakeRoleList snakeRoleList = gameRoleList.getSnakeRoleList();
            if (snakeRoleList != null) {
                choicedRoleIndex = snakeRoleList.getChoicedRoleIndex();
                if (choicedRoleIndex > 0 && snakeRoleList.getSnakeRoleAbsListCount() >= choicedRoleIndex) {
                    choicedRoleIndex--;//数组下标
                    SnakeRoleInfoOuterClass.SnakeRoleAbsInfo snakeRoleAbsInfo = snakeRoleList.getSnakeRoleAbsList(choicedRoleIndex);
                    if (snakeRoleAbsInfo != null) {
                        this.snakeAreaCode = snakeRoleAbsInfo.getArea();
                        this.snakePartition = snakeRoleAbsInfo.getPartition();
                        this.snakePlatfrom = snakeRoleAbsInfo.getPlatId();
                    }
                }
            }
            // The qsm level comes from getPlayerLevel.
            QsmRoleInfoOuterClass.QsmRoleList qsmRoleList = gameRoleList.getQsmRoleList();
            if (qsmRoleList != null) {
                choicedRoleIndex = qsmRoleList.getChoicedRoleIndex();
                if (choicedRoleIndex > 0 && qsmRoleList.getQsmRoleAbsListCount() >= choicedRoleIndex) {
                    choicedRoleIndex--;//数组下标
                    QsmRoleInfoOuterClass.QsmRoleAbsInfo qsmRoleAbsList = qsmRoleList.getQsmRoleAbsList(choicedRoleIndex);
                    if (qsmRoleAbsList != null) {
                        this.qsmAreaCode = qsmRoleAbsList.getArea();
                        this.qsmPartition = qsmRoleAbsList.getPartition();
                        this.qsmPlatfrom = qsmRoleAbsList.getPlatId();
                        this.qsmLevel = qsmRoleAbsList.getPlayerLevel();
                    }
                }
            }
        }
        // The message is serialized whatever happened above, so the blob always matches the
        // message that was passed in, even when no role was copied.
        setUserGameRoleInfoData(gameRoleInfo.toByteArray());
    }

    /**
     * This copies four openids into their columns, leaving ccOpenId untouched, and stores the
     * bytes. The cache is filled even for another user's uid, yet getOwnerUserInfo still returns
     * null for that uid because it checks the account first.
     */
    public void setOwnerUserInfo(Profile.OwnerUserInfo ownerInfo) {
        mCachedOwnerUserInfo = ownerInfo;
        //ownerUserInfo缓存
        smobaOpenId = ownerInfo.getSmobaOpenid();
        cfmOpenid = ownerInfo.getCfmOpenid();
        snakeOpenId = ownerInfo.getSnakeOpenid();
        qsmOpenId = ownerInfo.getQsmOpenid();
        setOwnerUserInfoData(ownerInfo.toByteArray());
    }

    /**
     * 全量更新，包括增删改
     */
    public void setExtraUserInfo(Profile.ExtraUserInfo extraUserInfo) {
        // The cache and the bytes are replaced together. Then the sorted circle cache is rebuilt
        // at once, so getCircleList never shows circles from the replaced message.
        mCachedExtraUserInfo = extraUserInfo;
        setExtraUserInfoData(extraUserInfo.toByteArray());
        updateCachedCircleList(mCachedExtraUserInfo);
    }

    public Profile.OwnerUserInfo getOwnerUserInfo() {
        // Owner data is exposed only for the logged-in account; any other uid gets null without
        // the blob being read.
        if (uid == AccountManager.getInstance().getUserId2()) {
            if (mCachedOwnerUserInfo == null) {
                byte[] ownerUserInfoData = getOwnerUserInfoData();
                if (ownerUserInfoData != null && ownerUserInfoData.length > 0) {
                    try {
                        // If parsing fails, the error is logged and the cache stays null, so null
                        // is returned and the next call parses again.
                        mCachedOwnerUserInfo = Profile.OwnerUserInfo.parseFrom(ownerUserInfoData);
                    } catch (Exception e) {
                        TraceLogger.e(0, "parseOwnerInfo error", e);
                    }
                }

                // A positive gamePlatform with no owner data means a role was stored but the owner
                // blob is missing or unreadable, which is logged as an inconsistency.
                if (gamePlatform > 0 && mCachedOwnerUserInfo == null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("is self account but  OwnerInfo not exit! ").append(nick).append(" uid ").append(uid);
                    TraceLogger.e(0, sb.toString());
                }
            }
            return mCachedOwnerUserInfo;
        } else {
            return null;
        }
    }

    /**
     * Unlike owner info, this getter has no uid check. A successful parse also rebuilds the circle
     * cache, so the circle list follows the newly parsed data.
     */
    public Profile.ExtraUserInfo getExtraUserInfo() {
        if (mCachedExtraUserInfo == null) {
            byte[] extraUserInfoData = getExtraUserInfoData();
            if (extraUserInfoData != null && extraUserInfoData.length > 0) {
                try {
                    mCachedExtraUserInfo = Profile.ExtraUserInfo.parseFrom(extraUserInfoData);
                    updateCachedCircleList(mCachedExtraUserInfo);
                } catch (Exception e) {
                    TraceLogger.e(0, "getExtraUserInfo parseExtraInfo error", e);
                }
            }
        }
        return mCachedExtraUserInfo;
    }

    /**
     * This is lazy parsing like the other getters. It returns null when the blob is null, empty or
     * unparsable.
     */
    public Profile.UserGameRoleInfo getUserGameRoleInfo() {
        if (mCachedUserGameRoleInfo == null) {
            byte[] userGameRoleInfoData = getUserGameRoleInfoData();
            if (userGameRoleInfoData != null && userGameRoleInfoData.length > 0) {
                try {
                    mCachedUserGameRoleInfo = Profile.UserGameRoleInfo.parseFrom(userGameRoleInfoData);
                } catch (Exception e) {
                    TraceLogger.e(0, "getUserGameRoleInfo parseUserGame error", e);
                }
            }
        }
        return mCachedUserGameRoleInfo;
    }

    /**
     * The search returns the first item whose game id matches. When none matches, a new item
     * carrying only that game id is built, so callers never receive null. For example, asking for
     * 102 with no such entry returns an item with gameId 102 and every other field at its default.
     */
    public Profile.GameGangUpItem getGameGangUpItem(final int gameId) {
        final Profile.UserGameRoleInfo userGameRoleInfo = getUserGameRoleInfo();
        if (userGameRoleInfo != null && userGameRoleInfo.hasGameGangupInfo()) {
            for (Profile.GameGangUpItem item : userGameRoleInfo.getGameGangupInfo().getGameGangupListList()) {
                if (item.getGameId() == gameId) {
                    return item;
                }
            }
        }
        //默认值处理
        return Profile.GameGangUpItem.newBuilder().setGameId(gameId).build();
    }

    /**
     * With no argument, the smoba list (game id 101) is returned.
     */
    public List<GameRoleInfoOuterClass.GameRoleAbsInfo> getGameRoleAbsInfoList() {
        return getGameRoleAbsInfoList(101);
    }

    /**
     * T is chosen by the caller and is not checked. The element type is GameRoleAbsInfo for 101,
     * CfmRoleAbsInfo for 102, SnakeRoleAbsInfo for 103 and QsmRoleAbsInfo for 104. A wrong T fails
     * with ClassCastException only when an element is used. Each result is a new ArrayList copy of
     * the message's read-only list, so callers may change it; an unknown id or missing data gives
     * an empty list, never null.
     */
    public <T> List<T> getGameRoleAbsInfoList(final int gameId) {
        List<T> result = null;
        switch (gameId) {
            case 101:
                Profile.UserGameRoleInfo userGameRoleInfo = getUserGameRoleInfo();
                if (userGameRoleInfo != null && userGameRoleInfo.hasGameRoleList()
                        && userGameRoleInfo.getGameRoleList().hasSmobaRoleList()) {
                    result = new ArrayList(userGameRoleInfo.getGameRoleList().getSmobaRoleList().getSmobaRoleAbsListList());
                } else {
                    result = new ArrayList<>();//empty
                }
                break;
            case 102:
                Profile.UserGameRoleInfo userGameRoleInfo1 = getUserGameRoleInfo();
                if (userGameRoleInfo1 != null && userGameRoleInfo1.hasGameRoleList()
                        && userGameRoleInfo1.getGameRoleList().hasCfmRoleList()) {
                    result = new ArrayList(userGameRoleInfo1.getGameRoleList().getCfmRoleList().getCfmRoleAbsListList());
                } else {
                    result = new ArrayList<>();//empty
                }
                break;
            case 103:
                Profile.UserGameRoleInfo userGameRoleInfo2 = getUserGameRoleInfo();
                if (userGameRoleInfo2 != null && userGameRoleInfo2.hasGameRoleList()
                        && userGameRoleInfo2.getGameRoleList().hasSnakeRoleList()) {
                    result = new ArrayList(userGameRoleInfo2.getGameRoleList().getSnakeRoleList().getSnakeRoleAbsListList());
                } else {
                    result = new ArrayList<>();//empty
                }
                break;
            case 104:
                Profile.UserGameRoleInfo userGameRoleInfo3 = getUserGameRoleInfo();
                if (userGameRoleInfo3 != null && userGameRoleInfo3.hasGameRoleList()
                        && userGameRoleInfo3.getGameRoleList().hasQsmRoleList()) {
                    result = new ArrayList(userGameRoleInfo3.getGameRoleList().getQsmRoleList().getQsmRoleAbsListList());
                } else {
                    result = new ArrayList<>();
                }
                break;
            default:
                result = new ArrayList<>();
                break;
        }
        return result;
    }


    /**
     * This returns the smoba role at the 1-based chosen index, or null when the info, the list or
     * a valid index is missing. The three methods below apply the same rule to their own lists.
     */
    public GameRoleInfoOuterClass.GameRoleAbsInfo getSmobaDefaultGameRoleAbsInfo() {
        Profile.UserGameRoleInfo userGameRoleInfo = getUserGameRoleInfo();
        if (userGameRoleInfo != null && userGameRoleInfo.hasGameRoleList()) {
            GameRoleInfoOuterClass.SmobaRoleList smobaRoleList = userGameRoleInfo.getGameRoleList().getSmobaRoleList();
            if (smobaRoleList != null) {
                int choicedRoleIndex = smobaRoleList.getChoicedRoleIndex();
                if (choicedRoleIndex > 0 && smobaRoleList.getSmobaRoleAbsListCount() >= choicedRoleIndex) {
                    choicedRoleIndex--;//数组下标
                    return smobaRoleList.getSmobaRoleAbsList(choicedRoleIndex);
                }
            }
        }
        return null;
    }

    public CfmRoleInfoOuterClass.CfmRoleAbsInfo getCfmDefaultGameRoleAbsInfo() {
        Profile.UserGameRoleInfo userGameRoleInfo = getUserGameRoleInfo();
        if (userGameRoleInfo != null && userGameRoleInfo.hasGameRoleList()) {
            CfmRoleInfoOuterClass.CfmRoleList cfmRoleList = userGameRoleInfo.getGameRoleList().getCfmRoleList();
            if (cfmRoleList != null) {
                int choicedRoleIndex = cfmRoleList.getChoicedRoleIndex();
                if (choicedRoleIndex > 0 && cfmRoleList.getCfmRoleAbsListCount() >= choicedRoleIndex) {
                    choicedRoleIndex--;//数组下标
                    return cfmRoleList.getCfmRoleAbsList(choicedRoleIndex);
                }
            }
        }
        return null;
    }

    public SnakeRoleInfoOuterClass.SnakeRoleAbsInfo getSnakeDefaultGameRoleAbsInfo() {
        Profile.UserGameRoleInfo userGameRoleInfo = getUserGameRoleInfo();
        if (userGameRoleInfo != null && userGameRoleInfo.hasGameRoleList()) {
            SnakeRoleInfoOuterClass.SnakeRoleList snakeRoleList = userGameRoleInfo.getGameRoleList().getSnakeRoleList();
            if (snakeRoleList != null) {
                int choicedRoleIndex = snakeRoleList.getChoicedRoleIndex();
                if (choicedRoleIndex > 0 && snakeRoleList.getSnakeRoleAbsListCount() >= choicedRoleIndex) {
                    choicedRoleIndex--;//数组下标
                    return snakeRoleList.getSnakeRoleAbsList(choicedRoleIndex);
                }
            }
        }
        return null;
    }

    public QsmRoleInfoOuterClass.QsmRoleAbsInfo getQsmDefaultGameRoleAbsInfo() {
        Profile.UserGameRoleInfo userGameRoleInfo = getUserGameRoleInfo();
        if (userGameRoleInfo != null && userGameRoleInfo.hasGameRoleList()) {
            QsmRoleInfoOuterClass.QsmRoleList qsmRoleList = userGameRoleInfo.getGameRoleList().getQsmRoleList();
            if (qsmRoleList != null) {
                int choicedRoleIndex = qsmRoleList.getChoicedRoleIndex();
                if (choicedRoleIndex > 0 && qsmRoleList.getQsmRoleAbsListCount() >= choicedRoleIndex) {
                    choicedRoleIndex--;//数组下标
                    return qsmRoleList.getQsmRoleAbsList(choicedRoleIndex);
                }
            }
        }
        return null;
    }

    /**
     * Game ids map to the same games as in getGameRoleAbsInfoList. Any other id, or missing
     * privacy data, gives 0.
     */
    public int getAppGamePrivacy(int game) {
        Profile.UserGameRoleInfo userGameRoleInfo = getUserGameRoleInfo();
        if (userGameRoleInfo != null && userGameRoleInfo.hasUserGamePrivacy()) {
            Profile.UserGamePrivacy userGamePrivacy = userGameRoleInfo.getUserGamePrivacy();
            switch (game) {
                case 101:
                    return userGamePrivacy.getSmobaPrivacy();
                case 103:
                    return userGamePrivacy.getSnakePrivacy();
                case 102:
                    return userGamePrivacy.getCfmPrivacy();
                case 104:
                    return userGamePrivacy.getQsmPrivacy();
                default:
                    return 0;
            }
        }
        return 0;
    }


    /**
     * This uses the same id-to-game mapping and returns a fresh mutable copy. Only the presence of
     * the match-privacy message is checked; a game with no entries gives an empty list.
     */
    public List<Profile.MatchHiddenRole> getAppGameMatchPrivacy(final int gameId) {
        List<Profile.MatchHiddenRole> result = null;
        switch (gameId) {
            case 101:
                Profile.UserGameRoleInfo userGameRoleInfo = getUserGameRoleInfo();
                if (userGameRoleInfo != null && userGameRoleInfo.hasUserRoleMatchPrivacy()) {
                    result = new ArrayList<Profile.MatchHiddenRole>(userGameRoleInfo.getUserRoleMatchPrivacy().getSmobaMatchHiddenRoleListList());
                } else {
                    result = new ArrayList<>();//empty
                }
                break;
            case 102:
                Profile.UserGameRoleInfo userGameRoleInfo1 = getUserGameRoleInfo();
                if (userGameRoleInfo1 != null && userGameRoleInfo1.hasUserRoleMatchPrivacy()) {
                    result = new ArrayList<Profile.MatchHiddenRole>(userGameRoleInfo1.getUserRoleMatchPrivacy().getCfmMatchHiddenRoleListList());
                } else {
                    result = new ArrayList<>();//empty
                }
                break;
            case 103:
                Profile.UserGameRoleInfo userGameRoleInfo2 = getUserGameRoleInfo();
                if (userGameRoleInfo2 != null && userGameRoleInfo2.hasUserRoleMatchPrivacy()) {
                    result = new ArrayList<Profile.MatchHiddenRole>(userGameRoleInfo2.getUserRoleMatchPrivacy().getSnakeMatchHiddenRoleListList());
                } else {
                    result = new ArrayList<>();//empty
                }
                break;
            case 104:
                Profile.UserGameRoleInfo userGameRoleInfo3 = getUserGameRoleInfo();
                if (userGameRoleInfo3 != null && userGameRoleInfo3.hasUserRoleMatchPrivacy()) {
                    result = new ArrayList<Profile.MatchHiddenRole>(userGameRoleInfo3.getUserRoleMatchPrivacy().getQsmMatchHiddenRoleListList());
                } else {
                    result = new ArrayList<>();//empty
                }
                break;
            default:
                result = new ArrayList<>();
                break;
        }
        return result;
    }

    /**
     * The protobuf getter returns a default instance for an unset field, so the result is null
     * only when there is no extra info. A positive charmNum in that case is logged as an
     * inconsistency.
     */
    public Profile.ReceivedGiftList getReceivedGiftList() {
        Profile.ReceivedGiftList receivedGiftList = null;
        Profile.ExtraUserInfo extraUserInfo = getExtraUserInfo();
        if (extraUserInfo != null) {
            receivedGiftList = extraUserInfo.getReceivedGiftList();
        }
        if (receivedGiftList == null && charmNum > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("getReceivedGiftList charmNum>0 but ReceivedGiftList is null! ").append(charmNum);
            TraceLogger.e(0, sb.toString());
        }
        return receivedGiftList;
    }

    public long getArticleVersion() {
        Profile.ExtraUserInfo extraUserInfo = getExtraUserInfo();
        if (extraUserInfo != null) {
            return extraUserInfo.getArticleVersion();
        }
        // -1 marks "no extra info", keeping it apart from a real version of 0.
        return -1;
    }

    /**
     * The current account reads medals from owner info, and other users read them from extra info.
     * An empty or missing list gives null, not an empty list.
     */
    public List<UserMedalOuterClass.UserMedal> getMedalList() {
        if (uid == AccountManager.getInstance().getUserId2()) {
            Profile.OwnerUserInfo ownerUserInfo = getOwnerUserInfo();
            if (ownerUserInfo != null && ownerUserInfo.hasUserMedalList()
                    && ownerUserInfo.getUserMedalList().getMedalListCount() > 0) {
                return ownerUserInfo.getUserMedalList().getMedalListList();
            }
        } else {
            Profile.ExtraUserInfo extraUserInfo = getExtraUserInfo();
            if (extraUserInfo != null && extraUserInfo.hasUserMedalList()
                    && extraUserInfo.getUserMedalList().getMedalListCount() > 0) {
                return extraUserInfo.getUserMedalList().getMedalListList();
            }
        }
        return null;
    }

    /**
     * The returned list is the message's own list, which protobuf makes read-only. It is null only
     * when extra info is absent.
     */
    public List<Integer> getTagList() {
        Profile.ExtraUserInfo extraUserInfo = getExtraUserInfo();
        if (extraUserInfo != null) {
            Common.ProfileTagList profileTagList = extraUserInfo.getUserTagList();
            if (profileTagList != null) {
                return profileTagList.getTagIdListList();
            }
        }
        return null;
    }

    public boolean isExpert() {
        Profile.ExtraUserInfo extraUserInfo = getExtraUserInfo();
        if (extraUserInfo != null) {
            // Only a flag value of exactly 1 counts as expert.
            return extraUserInfo.getSmobaExpertFlag() == 1;
        }
        return false;
    }


    /**
     * The result is always a non-null list. The circles are copied before sorting because
     * protobuf's repeated-field list is read-only and Collections.sort changes its list in place.
     */
    private void updateCachedCircleList(Profile.ExtraUserInfo extraUserInfo) {
        List<Profile.CircleItem> resultList = new ArrayList<>();
        if (extraUserInfo != null && extraUserInfo.getCircleList() != null) {
            List<Profile.CircleItem> circleList = extraUserInfo.getCircleList().getCircleListList();
            if (circleList != null && circleList.size() > 0) {
                resultList = new ArrayList<>(circleList);
                Collections.sort(resultList, circleItemComparator);
            }
        }
        mCachedCircleItemList = resultList;
    }

    /**
     * Null until first built. It is rebuilt by setExtraUserInfo and by each successful parse in
     * getExtraUserInfo.
     */
    private transient List<Profile.CircleItem> mCachedCircleItemList;

    public List<Profile.CircleItem> getCircleList() {
        // getExtraUserInfo may already fill this cache while it parses; the call here then
        // rebuilds the same sorted list again.
        if (mCachedCircleItemList == null) {
            updateCachedCircleList(getExtraUserInfo());
        }
        return mCachedCircleItemList;
    }


    /**
     * Only circles that ArticleConfigUtil knows about are kept, in the cached newest-first order.
     * The result is a new list each time.
     */
    public List<Profile.CircleItem> getValidCircleList() {
        List<Profile.CircleItem> resultList = new ArrayList<>();
        List<Profile.CircleItem> circleList = getCircleList();
        if (circleList != null && circleList.size() > 0) {
            for (Profile.CircleItem circleItem : circleList) {
                if (ArticleConfigUtil.getCircle(circleItem.getCircleId()) != null) {
                    resultList.add(circleItem);
                }
            }
        }
        return resultList;
    }

    /**
     * This checks every cached circle, including ones the config does not know about, so it can be
     * true for a circle that getValidCircleList drops.
     */
    public boolean isInCircle(int circleId) {
        List<Profile.CircleItem> circleList = getCircleList();
        if (circleList != null && circleList.size() > 0) {
            for (Profile.CircleItem circleItem : circleList) {
                if (circleItem.getCircleId() == circleId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * app显示统计量
     */
    public int getSoundWaveVisitNum() {
        // Only the logged-in account has owner data, so any other uid, or an unset field, gives 0.
        if (uid == AccountManager.getInstance().getUserId2()) {
            Profile.OwnerUserInfo ownerUserInfo = getOwnerUserInfo();
            if (ownerUserInfo != null && ownerUserInfo.hasSoundWaveVisitNum()) {
                return ownerUserInfo.getSoundWaveVisitNum();
            }
            return 0;
        }
        return 0;
    }

    public Message.SoundWaveMsg getSoundWaveMsg() {
        Profile.ExtraUserInfo extraUserInfo = getExtraUserInfo();
        if (extraUserInfo != null && extraUserInfo.hasSoundWave()) {
            // A sound wave is returned only when AudioPlayList finds a non-empty file id in it;
            // otherwise it is treated as absent.
            if (!TextUtils.isEmpty(AudioPlayList.getSoundWaveFileId(extraUserInfo.getSoundWave())))
                return extraUserInfo.getSoundWave();
            else
                return null;
        }
        return null;
    }

    /**
     * Protobuf messages are immutable, so a modified copy is built and passed through
     * setExtraUserInfo to refresh the blob and caches. A null msg clears the field. Nothing
     * happens without existing extra info, and this changes only the object; writing the row is
     * left to the caller.
     */
    public void setSoundWaveMsg(Message.SoundWaveMsg msg) {
        Profile.ExtraUserInfo extraUserInfo = getExtraUserInfo();
        if (extraUserInfo != null) {
            if (msg != null) {
                extraUserInfo = Profile.ExtraUserInfo.newBuilder(extraUserInfo).setSoundWave(msg).build();
            } else {
                extraUserInfo = Profile.ExtraUserInfo.newBuilder(extraUserInfo).clearSoundWave().build();
            }
            setExtraUserInfo(extraUserInfo);
        }
    }

    /**
     * 0 means either unset or no extra info; the two cases cannot be told apart here.
     */
    public int getMakeTypeofFriend() {
        Profile.ExtraUserInfo extraUserInfo = getExtraUserInfo();
        if (extraUserInfo != null) {
            if (extraUserInfo.hasMakeTypeofFriend()) {
                return extraUserInfo.getMakeTypeofFriend();
            }
        }
        return 0;
    }

    /**
     * This never returns null; when owner info is missing, the empty default list is returned
     * instead.
     */
    public Profile.GroupChatList getGroupChatList() {
        Profile.GroupChatList result = null;
        Profile.OwnerUserInfo ownerUserInfo = getOwnerUserInfo();
        if (ownerUserInfo != null) {
            result = ownerUserInfo.getGroupIdList();
            if (result == null) {
                TraceLogger.e(0, "getGroupChatList  ownerByte exist but GroupChatList is null! ");
            }
        }
        if (result == null) {
            result = Profile.GroupChatList.getDefaultInstance();
        }
        return result;
    }

    public Profile.GameChatList getGameChatList() {
        Profile.GameChatList result = null;
        Profile.OwnerUserInfo ownerUserInfo = getOwnerUserInfo();
        // Unlike getGroupChatList, presence is checked with hasGameChatList, so an unset field
        // falls through to the default instance.
        if (ownerUserInfo != null && ownerUserInfo.hasGameChatList()) {
            result = ownerUserInfo.getGameChatList();
            if (result == null) {
                TraceLogger.e(0, "getGroupChatList  ownerByte exist but GroupChatList is null! ");
            }
        }
        if (result == null) {
            result = Profile.GameChatList.getDefaultInstance();
        }
        return result;
    }

    ////////////////////////////////////////////
    //openid
    public String getSmobaOpenId() {
        // A null or empty id is logged and stored as "", so callers always get a non-null string.
        // Because "" stays empty, the warning repeats on every call for such a user.
        if (TextUtils.isEmpty(smobaOpenId)) {
            TraceLogger.w(6, "getSmobaOpenId empty! " + uid);
            smobaOpenId = "";
        }
        return smobaOpenId;
    }

    /**
     * These openid getters return the column values as they are and may return null.
     */
    public String getCfmOpenid() {
        return cfmOpenid;
    }

    public String getSnakeOpenId() {
        return snakeOpenId;
    }

    public String getQsmOpenid() {
        return qsmOpenId;
    }

    public String getCcOpenid() {
        return ccOpenId;
    }
    /////////////////////

    public String getShowName() {
        if (!TextUtils.isEmpty(remarkName)) {
            return remarkName;
        }
        return nick;
    }

    /**
     * The match is a case-sensitive substring test on either name. filter must not be null,
     * because String.contains throws on null whenever a name is non-null.
     */
    public boolean nameContainsFilter(String filter) {
        return (nick != null && nick.contains(filter)) || (remarkName != null && remarkName.contains(filter));
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public Common.RouteInfo getVipRouteInfo() {
        // Both ids must be positive; otherwise null means "no route".
        if (vipRouteinfoRoomId > 0 && vipRouteinfoServerId > 0) {
            Common.RouteInfo routeInfo = Common.RouteInfo.newBuilder().setRoomId(vipRouteinfoRoomId).setServerId(vipRouteinfoServerId).build();
            return routeInfo;
        }
        return null;
    }

    /**
     * The role id is built from the flat cfm columns and uid. A null openid is replaced by ""
     * because protobuf string setters throw on null.
     */
    public CfmRoleInfoOuterClass.CfmRoleId getCfmRoleId() {
        CfmRoleInfoOuterClass.CfmRoleId result = CfmRoleInfoOuterClass.CfmRoleId.newBuilder()
                .setArea(cfmAreaCode)
                .setCfmOpenid(cfmOpenid == null ? "" : cfmOpenid)
                .setPartition(cfmPartition)
                .setSolromexUid(uid)
                .setPlatId(cfmPlatfrom).build();
        return result;
    }

    /**
     * The role matching the stored area, partition and platform columns is the one
     * setUserGameRoleInfo copied, and its grade is wrapped for the given game. It returns null for
     * a game with no such role and for any id other than 102, 103 or 104, including 101.
     */
    public Common.ChatGameGrade getAppGameLadderGrade(int gameId, Common.GamePara param) {
        if (gameId == 102) {
            Common.CfmPara cfmPara = null;
            if (param != null) {
                cfmPara = param.getCfmPara();
            }
            List<CfmRoleInfoOuterClass.CfmRoleAbsInfo> objs = getGameRoleAbsInfoList(102);
            if (objs != null && objs.size() > 0) {
                for (CfmRoleInfoOuterClass.CfmRoleAbsInfo cfmRoleAbsInfo : objs) {
                    if (cfmRoleAbsInfo.getArea() == cfmAreaCode && cfmRoleAbsInfo.getPartition() == cfmPartition && cfmRoleAbsInfo.getPlatId() == cfmPlatfrom) {
                        if (cfmPara != null) {
                            // For 102, the top ladder id is used only when the mode's config
                            // exists and reports the pro ladder type. With no param, no config or
                            // another ladder type, the normal ladder id is used.
                            CfmConf.CfmGangupConf conf = CfmConfigUtil.getGangupConf(cfmPara.getGameModeId());
                            if (conf != null && conf.getLadderType() == CfmConf.ResCFMLadderType.RES_CFM_LADDER_TYPE_PRO) {
                                return Common.ChatGameGrade.newBuilder().setCfmGrade(Common.ChatCfmGrade.newBuilder().setGrade(cfmRoleAbsInfo.getTopLadderId())).build();
                            }
                        }
                        return Common.ChatGameGrade.newBuilder().setCfmGrade(Common.ChatCfmGrade.newBuilder().setGrade(cfmRoleAbsInfo.getLadderId())).build();
                    }
                }
            }
        } else if (gameId == 103) {
            List<SnakeRoleInfoOuterClass.SnakeRoleAbsInfo> objs = getGameRoleAbsInfoList(103);
            if (objs != null && objs.size() > 0) {
                for (SnakeRoleInfoOuterClass.SnakeRoleAbsInfo snakeRoleAbsInfo : objs) {
                    if (snakeRoleAbsInfo.getArea() == snakeAreaCode && snakeRoleAbsInfo.getPartition() == snakePartition && snakeRoleAbsInfo.getPlatId() == snakePlatfrom) {
                        // The snake grade carries both grade and level from the matching role.
                        return Common.ChatGameGrade.newBuilder().setSnakeGrade(Common.ChatSnakeGrade.newBuilder().setGrade(snakeRoleAbsInfo.getGrade()).setLevel(snakeRoleAbsInfo.getLevel())).build();
                    }
                }
            }
        } else if (gameId == 104) {
            List<QsmRoleInfoOuterClass.QsmRoleAbsInfo> objs = getGameRoleAbsInfoList(gameId);
            if (objs != null && objs.size() > 0) {
                for (QsmRoleInfoOuterClass.QsmRoleAbsInfo qsmRoleAbsInfo : objs) {
                    if (qsmRoleAbsInfo.getArea() == qsmAreaCode && qsmRoleAbsInfo.getPartition() == qsmPartition && qsmRoleAbsInfo.getPlatId() == qsmPlatfrom) {
                        // The qsm grade carries player level, ladder id and ladder score from the
                        // matching role.
                        return Common.ChatGameGrade.newBuilder().setQsmGrade(Common.ChatQsmGrade.newBuilder().setLevel(qsmRoleAbsInfo.getPlayerLevel())
                                .setLadderGradeId(qsmRoleAbsInfo.getLadderId()).setLadderGradeScore(qsmRoleAbsInfo.getLadderScore())).build();
                    }
                }
            }
        }
        return null;
    }

    public boolean isProfileReadyForCard() {
        List<Integer> tagList = getTagList();
        int makeTypeofFriend = getMakeTypeofFriend();
        // A card needs at least one tag and a makeTypeofFriend that is 0 or more and not 100. For
        // example, tags [3] with type 0 gives true, while the same tags with type 100 give false.
        return tagList != null && tagList.size() > 0 && makeTypeofFriend >= 0 && makeTypeofFriend != 100;
    }

    /**
     * Protobuf string setters throw on null, so nick, headUrl and userNotes must be non-null when
     * this is called. The tag list is attached only when non-empty, while makeTypeofFriend is
     * always set, defaulting to 0.
     */
    public Message.CardInfoMsg generateCardInfoMsg() {
        Message.CardInfoMsg.Builder cardInfoMsg = Message.CardInfoMsg.newBuilder();
        cardInfoMsg.setNick(nick)
                .setSex(sex)
                .setHeadUrl(headUrl)
                .setUserNotes(userNotes)
                .setGrade(gameGradeLevel)
                .setCallNum(receivedCallAmount)
                .setAreaCode(areaCode)
                .setLoginType(ApolloJniUtil.getLoginPlatformWithCache());
        List<Integer> tagList = getTagList();
        if (tagList != null && tagList.size() > 0) {
            Common.ProfileTagList profileTagList = Common.ProfileTagList.newBuilder().addAllTagIdList(tagList).build();
            cardInfoMsg.setUserTagList(profileTagList);
        }
        cardInfoMsg.setMakeTypeofFriend(getMakeTypeofFriend());


        return cardInfoMsg.build();
    }

    /**
     * This builds a short log string with the identity and version columns only; no blobs are
     * included.
     */
    public String getVersionDes() {
        return "AllUserInfoModel{" +
                "uid=" + uid +
                ", nick='" + nick + '\'' +
                ", registerTime=" + registerTime +
                ", baseVersion=" + baseVersion +
                ", extraVersion=" + extraVersion +
                ", gameRoleAbsVersion=" + gameRoleAbsVersion +
                ", ownerVersion=" + ownerVersion +
                '}';
    }


    /**
     * The Long key matches the uid column. The (ConnectionSource, Class) constructor is the form
     * ORMLite calls reflectively when it creates the daoClass named in the table annotation.
     */
    public static class AllUserInfoDao extends SolromexFastDao<AllUserInfoModel, Long> {
        public AllUserInfoDao(ConnectionSource connectionSource, Class<AllUserInfoModel> dataClass)
                throws SQLException {
            super(connectionSource, dataClass);
        }
    }
}
