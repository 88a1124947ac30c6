/*
 * Route paths and extra-key names for in-app navigation, grouped by destination; every URL is
 * SOLROMEX_HOST plus a page segment.
 */
package com.tencent.solromex.router;

public class SolromexRouterConst {
    /**
     * Shared prefix for every route URL below; its leading and trailing slashes let each page name
     * be appended directly.
     */
    public static final String SOLROMEX_HOST = "/MainProj/";

    public static final class Search {
        /**
         * Resolves to "/MainProj/search".
         */
        public static final String URL = SOLROMEX_HOST + "search";

        //Key
        public static final String KEY_ID = "id";
        public static final String KEY_TITLE_NAME = "title_name";
        public static final String KEY_CANCEL_BACK = "key_cancel_back";
        public static final String KEY_KEY_WORD = "key_word";

        //Action
        public static final String KEY_ACTION = "action";
        /**
         * Values for KEY_ACTION; 1 through 5 are distinct, so a single int selects one search
         * scope.
         */
        public static final int ACTION_SEARCH_ALL = 1;
        public static final int ACTION_SEARCH_MY_GROUP = 2;
        public static final int ACTION_SEARCH_CHAT = 3;
        public static final int ACTION_SEARCH_FRIEND = 4;
        public static final int ACTION_SEARCH_SINGLE_CHAT = 5;

        public static final String KEY_ID_GROUP = "group_id";       //GroupID
    }

    //开黑联系人
    public static final class KaiheiInviteFriend {
        /**
         * Resolves to "/MainProj/kaihei_invite_friend".
         */
        public static final String URL = SolromexRouterConst.SOLROMEX_HOST + "kaihei_invite_friend";

        //Key
        public static final String EXTRA_PLATFROM = "platform";

        public static final String EXTRA_CONTENT = "content";
        public static final String EXTRA_IMAGE_URL = "image_url";
        public static final String EXTRA_TITLE = "title";
        public static final String EXTRA_SLOGAN = "slogan";
        public static final String EXTRA_IS_MANITOROOM = "is_manitoroom";
        public static final String EXTRA_ROOM_HOST_UID = "host_uid";

        //开黑房间
        public static final String EXTRA_FM_ROOM_ID = "fmRoomId";//FM房间id
        public static final String EXTRA_GFM_NAME = "gfmName";//FM房间名称
        /**
         * EXTRA_GAME_MODE and PARAMS_GAME_MODE share the string "gameMode", so both address the
         * same Bundle entry.
         */
        public static final String EXTRA_GAME_MODE = "gameMode";//房间的游戏模式
        public static final String EXTRA_GRADE_LIMIT = "gradeLimit";//游戏段位
        //专家房间
        public static final String EXTRA_ANCHOR_ROOM_CREATE_ID = "anchorRoomCreateId";//专家房间创建者uid
        /**
         * Expert room keys differ from every FM room key above, so one Bundle can carry both sets
         * without collisions.
         */
        public static final String EXTRA_ANCHOR_ROOM_ID = "anchorRoomId";//专家房间id
        public static final String EXTRA_ANCHOR_ROOM_IS_FM = "anchorRoomIsFM";//专家房间内放置的是否为fm群
        public static final String EXTRA_ANCHOR_ROOM_THEME_ID = "anchorRoomThemeId";//专家房间内的主题id
        public static final String EXTRA_ANCHOR_ROOM_INTRODUCE = "anchorRoomIntroduce";//专家房间内的介绍语句
        public static final String EXTRA_ANCHOR_GAME_ID = "anchorGameId";//专家房间内的游戏id

        //Param
        public static final String PARAMS_GAME_MODE = "gameMode";   //游戏模式
    }

    //专家房间
    public static final class ExpertRoom {
        /**
         * Resolves to "/MainProj/room".
         */
        public static final String EXPERT_ROOM_URL = SolromexRouterConst.SOLROMEX_HOST + "room";
    }
}
