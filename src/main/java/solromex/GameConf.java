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

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder for the GameConf messages. It is not meant to be instantiated.
 */
public final class GameConf {
    private GameConf() {
    }

    /**
     * There are no extensions to register. The method is kept so that callers can treat this file
     * like any other generated file.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface GameListConfOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.GameListConf)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>optional int32 game_id = 1;</code>
          */
        boolean hasGameId();
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        int getGameId();

        /**
          * <code>optional string game_name = 2;</code>
          */
        boolean hasGameName();
        /**
          * <code>optional string game_name = 2;</code>
          */
        java.lang.String getGameName();
        /**
          * <code>optional string game_name = 2;</code>
          */
        com.google.protobuf.ByteString
                getGameNameBytes();

        /**
          * <code>optional string image_url = 3;</code>
          */
        boolean hasImageUrl();
        /**
          * <code>optional string image_url = 3;</code>
          */
        java.lang.String getImageUrl();
        /**
          * <code>optional string image_url = 3;</code>
          */
        com.google.protobuf.ByteString
                getImageUrlBytes();

        /**
          * <code>optional int32 is_shown = 4;</code>
          */
        boolean hasIsShown();
        /**
          * <code>optional int32 is_shown = 4;</code>
          */
        int getIsShown();

        /**
          * <code>optional int32 order = 5;</code>
          */
        boolean hasOrder();
        /**
          * <code>optional int32 order = 5;</code>
          */
        int getOrder();

        /**
          * <code>optional string ios_min_version = 6;</code>
          */
        boolean hasIosMinVersion();
        /**
          * <code>optional string ios_min_version = 6;</code>
          */
        java.lang.String getIosMinVersion();
        /**
          * <code>optional string ios_min_version = 6;</code>
          */
        com.google.protobuf.ByteString
                getIosMinVersionBytes();

        /**
          * <code>optional string android_min_version = 7;</code>
          */
        boolean hasAndroidMinVersion();
        /**
          * <code>optional string android_min_version = 7;</code>
          */
        java.lang.String getAndroidMinVersion();
        /**
          * <code>optional string android_min_version = 7;</code>
          */
        com.google.protobuf.ByteString
                getAndroidMinVersionBytes();

        /**
          * <code>optional .solromex.GameConf.ResGameListType type = 8;</code>
          */
        boolean hasType();
        /**
          * <code>optional .solromex.GameConf.ResGameListType type = 8;</code>
          */
        solromex.GameConf.ResGameListType getType();

        /**
          * <code>optional string url = 9;</code>
          */
        boolean hasUrl();
        /**
          * <code>optional string url = 9;</code>
          */
        java.lang.String getUrl();
        /**
          * <code>optional string url = 9;</code>
          */
        com.google.protobuf.ByteString
                getUrlBytes();

        /**
          * <code>optional string icon = 10;</code>
          */
        boolean hasIcon();
        /**
          * <code>optional string icon = 10;</code>
          */
        java.lang.String getIcon();
        /**
          * <code>optional string icon = 10;</code>
          */
        com.google.protobuf.ByteString
                getIconBytes();

        /**
          * <code>optional string cur_web_version = 11;</code>
          */
        boolean hasCurWebVersion();
        /**
          * <code>optional string cur_web_version = 11;</code>
          */
        java.lang.String getCurWebVersion();
        /**
          * <code>optional string cur_web_version = 11;</code>
          */
        com.google.protobuf.ByteString
                getCurWebVersionBytes();

        /**
          * <code>optional string min_web_version = 12;</code>
          */
        boolean hasMinWebVersion();
        /**
          * <code>optional string min_web_version = 12;</code>
          */
        java.lang.String getMinWebVersion();
        /**
          * <code>optional string min_web_version = 12;</code>
          */
        com.google.protobuf.ByteString
                getMinWebVersionBytes();

        /**
          * <code>optional string kaiheilist_icon = 13;</code>
          */
        boolean hasKaiheilistIcon();
        /**
          * <code>optional string kaiheilist_icon = 13;</code>
          */
        java.lang.String getKaiheilistIcon();
        /**
          * <code>optional string kaiheilist_icon = 13;</code>
          */
        com.google.protobuf.ByteString
                getKaiheilistIconBytes();

        /**
          * <code>optional string android_download_url = 14;</code>
          */
        boolean hasAndroidDownloadUrl();
        /**
          * <code>optional string android_download_url = 14;</code>
          */
        java.lang.String getAndroidDownloadUrl();
        /**
          * <code>optional string android_download_url = 14;</code>
          */
        com.google.protobuf.ByteString
                getAndroidDownloadUrlBytes();

        /**
          * <code>optional string android_max_version = 15;</code>
          */
        boolean hasAndroidMaxVersion();
        /**
          * <code>optional string android_max_version = 15;</code>
          */
        java.lang.String getAndroidMaxVersion();
        /**
          * <code>optional string android_max_version = 15;</code>
          */
        com.google.protobuf.ByteString
                getAndroidMaxVersionBytes();

        /**
          * <code>optional int32 associated_game_id = 16;</code>
          */
        boolean hasAssociatedGameId();
        /**
          * <code>optional int32 associated_game_id = 16;</code>
          */
        int getAssociatedGameId();

        /**
          * <code>optional string big_grade_share_img = 17;</code>
          */
        boolean hasBigGradeShareImg();
        /**
          * <code>optional string big_grade_share_img = 17;</code>
          */
        java.lang.String getBigGradeShareImg();
        /**
          * <code>optional string big_grade_share_img = 17;</code>
          */
        com.google.protobuf.ByteString
                getBigGradeShareImgBytes();

        /**
          * <code>optional string chat_room_battle_result_bg = 18;</code>
          */
        boolean hasChatRoomBattleResultBg();
        /**
          * <code>optional string chat_room_battle_result_bg = 18;</code>
          */
        java.lang.String getChatRoomBattleResultBg();
        /**
          * <code>optional string chat_room_battle_result_bg = 18;</code>
          */
        com.google.protobuf.ByteString
                getChatRoomBattleResultBgBytes();

        /**
          * <code>optional string chat_room_game_bg = 19;</code>
          */
        boolean hasChatRoomGameBg();
        /**
          * <code>optional string chat_room_game_bg = 19;</code>
          */
        java.lang.String getChatRoomGameBg();
        /**
          * <code>optional string chat_room_game_bg = 19;</code>
          */
        com.google.protobuf.ByteString
                getChatRoomGameBgBytes();

        /**
          * <code>optional string chat_room_game_part_bg = 20;</code>
          */
        boolean hasChatRoomGamePartBg();
        /**
          * <code>optional string chat_room_game_part_bg = 20;</code>
          */
        java.lang.String getChatRoomGamePartBg();
        /**
          * <code>optional string chat_room_game_part_bg = 20;</code>
          */
        com.google.protobuf.ByteString
                getChatRoomGamePartBgBytes();

        /**
          * <code>optional string chat_room_game_result_bg = 21;</code>
          */
        boolean hasChatRoomGameResultBg();
        /**
          * <code>optional string chat_room_game_result_bg = 21;</code>
          */
        java.lang.String getChatRoomGameResultBg();
        /**
          * <code>optional string chat_room_game_result_bg = 21;</code>
          */
        com.google.protobuf.ByteString
                getChatRoomGameResultBgBytes();

        /**
          * <code>optional int32 circle_id = 22;</code>
          */
        boolean hasCircleId();
        /**
          * <code>optional int32 circle_id = 22;</code>
          */
        int getCircleId();

        /**
          * <code>optional int32 close_audio = 23;</code>
          */
        boolean hasCloseAudio();
        /**
          * <code>optional int32 close_audio = 23;</code>
          */
        int getCloseAudio();

        /**
          * <code>optional string create_room_icon = 24;</code>
          */
        boolean hasCreateRoomIcon();
        /**
          * <code>optional string create_room_icon = 24;</code>
          */
        java.lang.String getCreateRoomIcon();
        /**
          * <code>optional string create_room_icon = 24;</code>
          */
        com.google.protobuf.ByteString
                getCreateRoomIconBytes();

        /**
          * <code>optional string exp_jump_scheme = 25;</code>
          */
        boolean hasExpJumpScheme();
        /**
          * <code>optional string exp_jump_scheme = 25;</code>
          */
        java.lang.String getExpJumpScheme();
        /**
          * <code>optional string exp_jump_scheme = 25;</code>
          */
        com.google.protobuf.ByteString
                getExpJumpSchemeBytes();

        /**
          * <code>optional string game_home_bg = 26;</code>
          */
        boolean hasGameHomeBg();
        /**
          * <code>optional string game_home_bg = 26;</code>
          */
        java.lang.String getGameHomeBg();
        /**
          * <code>optional string game_home_bg = 26;</code>
          */
        com.google.protobuf.ByteString
                getGameHomeBgBytes();

        /**
          * <code>optional string game_icon = 27;</code>
          */
        boolean hasGameIcon();
        /**
          * <code>optional string game_icon = 27;</code>
          */
        java.lang.String getGameIcon();
        /**
          * <code>optional string game_icon = 27;</code>
          */
        com.google.protobuf.ByteString
                getGameIconBytes();

        /**
          * <code>optional .solromex.GameConf.ResGameListType game_type = 28;</code>
          */
        boolean hasGameType();
        /**
          * <code>optional .solromex.GameConf.ResGameListType game_type = 28;</code>
          */
        solromex.GameConf.ResGameListType getGameType();

        /**
          * <code>optional string group_share_img = 29;</code>
          */
        boolean hasGroupShareImg();
        /**
          * <code>optional string group_share_img = 29;</code>
          */
        java.lang.String getGroupShareImg();
        /**
          * <code>optional string group_share_img = 29;</code>
          */
        com.google.protobuf.ByteString
                getGroupShareImgBytes();

        /**
          * <code>optional int32 has_launch_page = 30;</code>
          */
        boolean hasHasLaunchPage();
        /**
          * <code>optional int32 has_launch_page = 30;</code>
          */
        int getHasLaunchPage();

        /**
          * <code>optional int32 hide_system_bar = 31;</code>
          */
        boolean hasHideSystemBar();
        /**
          * <code>optional int32 hide_system_bar = 31;</code>
          */
        int getHideSystemBar();

        /**
          * <code>optional string home_bg_color = 32;</code>
          */
        boolean hasHomeBgColor();
        /**
          * <code>optional string home_bg_color = 32;</code>
          */
        java.lang.String getHomeBgColor();
        /**
          * <code>optional string home_bg_color = 32;</code>
          */
        com.google.protobuf.ByteString
                getHomeBgColorBytes();

        /**
          * <code>optional string home_game_bg = 33;</code>
          */
        boolean hasHomeGameBg();
        /**
          * <code>optional string home_game_bg = 33;</code>
          */
        java.lang.String getHomeGameBg();
        /**
          * <code>optional string home_game_bg = 33;</code>
          */
        com.google.protobuf.ByteString
                getHomeGameBgBytes();

        /**
          * <code>optional string home_game_bottom = 34;</code>
          */
        boolean hasHomeGameBottom();
        /**
          * <code>optional string home_game_bottom = 34;</code>
          */
        java.lang.String getHomeGameBottom();
        /**
          * <code>optional string home_game_bottom = 34;</code>
          */
        com.google.protobuf.ByteString
                getHomeGameBottomBytes();

        /**
          * <code>optional int32 in_speaking_in_game = 35;</code>
          */
        boolean hasInSpeakingInGame();
        /**
          * <code>optional int32 in_speaking_in_game = 35;</code>
          */
        int getInSpeakingInGame();

        /**
          * <code>optional int32 is_beta = 36;</code>
          */
        boolean hasIsBeta();
        /**
          * <code>optional int32 is_beta = 36;</code>
          */
        int getIsBeta();

        /**
          * <code>optional int32 is_paid = 37;</code>
          */
        boolean hasIsPaid();
        /**
          * <code>optional int32 is_paid = 37;</code>
          */
        int getIsPaid();

        /**
          * <code>optional int32 js_bridge_version = 38;</code>
          */
        boolean hasJsBridgeVersion();
        /**
          * <code>optional int32 js_bridge_version = 38;</code>
          */
        int getJsBridgeVersion();

        /**
          * <code>optional string jump_scheme = 39;</code>
          */
        boolean hasJumpScheme();
        /**
          * <code>optional string jump_scheme = 39;</code>
          */
        java.lang.String getJumpScheme();
        /**
          * <code>optional string jump_scheme = 39;</code>
          */
        com.google.protobuf.ByteString
                getJumpSchemeBytes();

        /**
          * <code>optional int32 landscape = 40;</code>
          */
        boolean hasLandscape();
        /**
          * <code>optional int32 landscape = 40;</code>
          */
        int getLandscape();

        /**
          * <code>optional string launch_page_url = 41;</code>
          */
        boolean hasLaunchPageUrl();
        /**
          * <code>optional string launch_page_url = 41;</code>
          */
        java.lang.String getLaunchPageUrl();
        /**
          * <code>optional string launch_page_url = 41;</code>
          */
        com.google.protobuf.ByteString
                getLaunchPageUrlBytes();

        /**
          * <code>optional string match_bg = 42;</code>
          */
        boolean hasMatchBg();
        /**
          * <code>optional string match_bg = 42;</code>
          */
        java.lang.String getMatchBg();
        /**
          * <code>optional string match_bg = 42;</code>
          */
        com.google.protobuf.ByteString
                getMatchBgBytes();

        /**
          * <code>optional int32 max_player_num = 43;</code>
          */
        boolean hasMaxPlayerNum();
        /**
          * <code>optional int32 max_player_num = 43;</code>
          */
        int getMaxPlayerNum();

        /**
          * <code>optional string official_group_name = 44;</code>
          */
        boolean hasOfficialGroupName();
        /**
          * <code>optional string official_group_name = 44;</code>
          */
        java.lang.String getOfficialGroupName();
        /**
          * <code>optional string official_group_name = 44;</code>
          */
        com.google.protobuf.ByteString
                getOfficialGroupNameBytes();

        /**
          * <code>optional int32 owner_ban_player_speaking = 45;</code>
          */
        boolean hasOwnerBanPlayerSpeaking();
        /**
          * <code>optional int32 owner_ban_player_speaking = 45;</code>
          */
        int getOwnerBanPlayerSpeaking();

        /**
          * <code>optional int32 owner_kick_out_player_room_in_game = 46;</code>
          */
        boolean hasOwnerKickOutPlayerRoomInGame();
        /**
          * <code>optional int32 owner_kick_out_player_room_in_game = 46;</code>
          */
        int getOwnerKickOutPlayerRoomInGame();

        /**
          * <code>optional int32 owner_kick_out_player_speaking_in_game = 47;</code>
          */
        boolean hasOwnerKickOutPlayerSpeakingInGame();
        /**
          * <code>optional int32 owner_kick_out_player_speaking_in_game = 47;</code>
          */
        int getOwnerKickOutPlayerSpeakingInGame();

        /**
          * <code>optional int32 props_id = 48;</code>
          */
        boolean hasPropsId();
        /**
          * <code>optional int32 props_id = 48;</code>
          */
        int getPropsId();

        /**
          * <code>optional string rank_list_bg = 49;</code>
          */
        boolean hasRankListBg();
        /**
          * <code>optional string rank_list_bg = 49;</code>
          */
        java.lang.String getRankListBg();
        /**
          * <code>optional string rank_list_bg = 49;</code>
          */
        com.google.protobuf.ByteString
                getRankListBgBytes();

        /**
          * <code>optional .solromex.GameConf.ResGameResourceType res_type = 50;</code>
          */
        boolean hasResType();
        /**
          * <code>optional .solromex.GameConf.ResGameResourceType res_type = 50;</code>
          */
        solromex.GameConf.ResGameResourceType getResType();

        /**
          * <code>optional string share_img = 51;</code>
          */
        boolean hasShareImg();
        /**
          * <code>optional string share_img = 51;</code>
          */
        java.lang.String getShareImg();
        /**
          * <code>optional string share_img = 51;</code>
          */
        com.google.protobuf.ByteString
                getShareImgBytes();

        /**
          * <code>optional string share_msg_title = 52;</code>
          */
        boolean hasShareMsgTitle();
        /**
          * <code>optional string share_msg_title = 52;</code>
          */
        java.lang.String getShareMsgTitle();
        /**
          * <code>optional string share_msg_title = 52;</code>
          */
        com.google.protobuf.ByteString
                getShareMsgTitleBytes();

        /**
          * <code>optional int32 show_plat_tag = 53;</code>
          */
        boolean hasShowPlatTag();
        /**
          * <code>optional int32 show_plat_tag = 53;</code>
          */
        int getShowPlatTag();

        /**
          * <code>optional int32 show_share_btn = 54;</code>
          */
        boolean hasShowShareBtn();
        /**
          * <code>optional int32 show_share_btn = 54;</code>
          */
        int getShowShareBtn();

        /**
          * <code>optional int32 show_volumn_btn = 55;</code>
          */
        boolean hasShowVolumnBtn();
        /**
          * <code>optional int32 show_volumn_btn = 55;</code>
          */
        int getShowVolumnBtn();

        /**
          * <code>optional int32 string_for_long_int = 56;</code>
          */
        boolean hasStringForLongInt();
        /**
          * <code>optional int32 string_for_long_int = 56;</code>
          */
        int getStringForLongInt();

        /**
          * <code>optional int32 tag_id = 57;</code>
          */
        boolean hasTagId();
        /**
          * <code>optional int32 tag_id = 57;</code>
          */
        int getTagId();

        /**
          * <code>optional int32 tcls_service_id = 58;</code>
          */
        boolean hasTclsServiceId();
        /**
          * <code>optional int32 tcls_service_id = 58;</code>
          */
        int getTclsServiceId();

        /**
          * <code>optional string url_filename = 59;</code>
          */
        boolean hasUrlFilename();
        /**
          * <code>optional string url_filename = 59;</code>
          */
        java.lang.String getUrlFilename();
        /**
          * <code>optional string url_filename = 59;</code>
          */
        com.google.protobuf.ByteString
                getUrlFilenameBytes();

        /**
          * <code>optional string url_root_path = 60;</code>
          */
        boolean hasUrlRootPath();
        /**
          * <code>optional string url_root_path = 60;</code>
          */
        java.lang.String getUrlRootPath();
        /**
          * <code>optional string url_root_path = 60;</code>
          */
        com.google.protobuf.ByteString
                getUrlRootPathBytes();

        /**
          * <code>optional float webview_display_rate = 61;</code>
          */
        boolean hasWebviewDisplayRate();
        /**
          * <code>optional float webview_display_rate = 61;</code>
          */
        float getWebviewDisplayRate();

        /**
          * <code>optional string webview_display_rate_range = 62;</code>
          */
        boolean hasWebviewDisplayRateRange();
        /**
          * <code>optional string webview_display_rate_range = 62;</code>
          */
        java.lang.String getWebviewDisplayRateRange();
        /**
          * <code>optional string webview_display_rate_range = 62;</code>
          */
        com.google.protobuf.ByteString
                getWebviewDisplayRateRangeBytes();

        /**
          * <code>optional float webview_margin_pixel = 63;</code>
          */
        boolean hasWebviewMarginPixel();
        /**
          * <code>optional float webview_margin_pixel = 63;</code>
          */
        float getWebviewMarginPixel();

        /**
          * <code>optional int32 webview_preload = 64;</code>
          */
        boolean hasWebviewPreload();
        /**
          * <code>optional int32 webview_preload = 64;</code>
          */
        int getWebviewPreload();

        /**
          * <code>optional int32 has_rank_list = 65;</code>
          */
        boolean hasHasRankList();
        /**
          * <code>optional int32 has_rank_list = 65;</code>
          */
        int getHasRankList();

        /**
          * <code>optional int32 min_player_num = 66;</code>
          */
        boolean hasMinPlayerNum();
        /**
          * <code>optional int32 min_player_num = 66;</code>
          */
        int getMinPlayerNum();

        /**
          * <code>optional string capinfo_bg_img = 67;</code>
          */
        boolean hasCapinfoBgImg();
        /**
          * <code>optional string capinfo_bg_img = 67;</code>
          */
        java.lang.String getCapinfoBgImg();
        /**
          * <code>optional string capinfo_bg_img = 67;</code>
          */
        com.google.protobuf.ByteString
                getCapinfoBgImgBytes();

        /**
          * <code>optional uint32 stop_begin_time = 68;</code>
          */
        boolean hasStopBeginTime();
        /**
          * <code>optional uint32 stop_begin_time = 68;</code>
          */
        int getStopBeginTime();

        /**
          * <code>optional uint32 stop_end_time = 69;</code>
          */
        boolean hasStopEndTime();
        /**
          * <code>optional uint32 stop_end_time = 69;</code>
          */
        int getStopEndTime();

        /**
          * <code>optional string day_limit_begin = 70;</code>
          */
        boolean hasDayLimitBegin();
        /**
          * <code>optional string day_limit_begin = 70;</code>
          */
        java.lang.String getDayLimitBegin();
        /**
          * <code>optional string day_limit_begin = 70;</code>
          */
        com.google.protobuf.ByteString
                getDayLimitBeginBytes();

        /**
          * <code>optional string day_limit_end = 71;</code>
          */
        boolean hasDayLimitEnd();
        /**
          * <code>optional string day_limit_end = 71;</code>
          */
        java.lang.String getDayLimitEnd();
        /**
          * <code>optional string day_limit_end = 71;</code>
          */
        com.google.protobuf.ByteString
                getDayLimitEndBytes();

        /**
          * <code>optional int32 play_bgm_in_game = 72;</code>
          */
        boolean hasPlayBgmInGame();
        /**
          * <code>optional int32 play_bgm_in_game = 72;</code>
          */
        int getPlayBgmInGame();

        /**
          * <code>optional string small_grade_share_img = 73;</code>
          */
        boolean hasSmallGradeShareImg();
        /**
          * <code>optional string small_grade_share_img = 73;</code>
          */
        java.lang.String getSmallGradeShareImg();
        /**
          * <code>optional string small_grade_share_img = 73;</code>
          */
        com.google.protobuf.ByteString
                getSmallGradeShareImgBytes();

        /**
          * <code>optional int32 is_lockstep = 74;</code>
          */
        boolean hasIsLockstep();
        /**
          * <code>optional int32 is_lockstep = 74;</code>
          */
        int getIsLockstep();

        /**
          * <code>optional uint32 play_no_network = 75;</code>
          */
        boolean hasPlayNoNetwork();
        /**
          * <code>optional uint32 play_no_network = 75;</code>
          */
        int getPlayNoNetwork();
    }

    /**
      * Protobuf type {@code solromex.GameConf.GameListConf}
      */
    public  static final class GameListConf extends
            com.google.protobuf.GeneratedMessageLite<
                    GameListConf, GameListConf.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.GameListConf)
            GameListConfOrBuilder {
        private GameListConf() {
            gameName_ = "";
            imageUrl_ = "";
            iosMinVersion_ = "";
            androidMinVersion_ = "";
            type_ = 1;
            url_ = "";
            icon_ = "";
            curWebVersion_ = "";
            minWebVersion_ = "";
            kaiheilistIcon_ = "";
            androidDownloadUrl_ = "";
            androidMaxVersion_ = "";
            bigGradeShareImg_ = "";
            chatRoomBattleResultBg_ = "";
            chatRoomGameBg_ = "";
            chatRoomGamePartBg_ = "";
            chatRoomGameResultBg_ = "";
            createRoomIcon_ = "";
            expJumpScheme_ = "";
            gameHomeBg_ = "";
            gameIcon_ = "";
            gameType_ = 1;
            groupShareImg_ = "";
            homeBgColor_ = "";
            homeGameBg_ = "";
            homeGameBottom_ = "";
            jumpScheme_ = "";
            launchPageUrl_ = "";
            matchBg_ = "";
            officialGroupName_ = "";
            rankListBg_ = "";
            resType_ = 1;
            shareImg_ = "";
            shareMsgTitle_ = "";
            urlFilename_ = "";
            urlRootPath_ = "";
            webviewDisplayRateRange_ = "";
            capinfoBgImg_ = "";
            dayLimitBegin_ = "";
            dayLimitEnd_ = "";
            smallGradeShareImg_ = "";
        }
        private int bitField0_;
        private int bitField1_;
        private int bitField2_;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        private int gameId_;
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        public boolean hasGameId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        public int getGameId() {
            return gameId_;
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        private void setGameId(int value) {
            bitField0_ |= 0x00000001;
            gameId_ = value;
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        private void clearGameId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            gameId_ = 0;
        }

        public static final int GAME_NAME_FIELD_NUMBER = 2;
        private java.lang.String gameName_;
        /**
          * <code>optional string game_name = 2;</code>
          */
        public boolean hasGameName() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
          * <code>optional string game_name = 2;</code>
          */
        public java.lang.String getGameName() {
            return gameName_;
        }
        /**
          * <code>optional string game_name = 2;</code>
          */
        public com.google.protobuf.ByteString
                getGameNameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(gameName_);
        }
        /**
          * <code>optional string game_name = 2;</code>
          */
        private void setGameName(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000002;
            gameName_ = value;
        }
        /**
          * <code>optional string game_name = 2;</code>
          */
        private void clearGameName() {
            bitField0_ = (bitField0_ & ~0x00000002);
            gameName_ = getDefaultInstance().getGameName();
        }
        /**
          * <code>optional string game_name = 2;</code>
          */
        private void setGameNameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000002;
            gameName_ = value.toStringUtf8();
        }

        public static final int IMAGE_URL_FIELD_NUMBER = 3;
        private java.lang.String imageUrl_;
        /**
          * <code>optional string image_url = 3;</code>
          */
        public boolean hasImageUrl() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
          * <code>optional string image_url = 3;</code>
          */
        public java.lang.String getImageUrl() {
            return imageUrl_;
        }
        /**
          * <code>optional string image_url = 3;</code>
          */
        public com.google.protobuf.ByteString
                getImageUrlBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(imageUrl_);
        }
        /**
          * <code>optional string image_url = 3;</code>
          */
        private void setImageUrl(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000004;
            imageUrl_ = value;
        }
        /**
          * <code>optional string image_url = 3;</code>
          */
        private void clearImageUrl() {
            bitField0_ = (bitField0_ & ~0x00000004);
            imageUrl_ = getDefaultInstance().getImageUrl();
        }
        /**
          * <code>optional string image_url = 3;</code>
          */
        private void setImageUrlBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000004;
            imageUrl_ = value.toStringUtf8();
        }

        public static final int IS_SHOWN_FIELD_NUMBER = 4;
        private int isShown_;
        /**
          * <code>optional int32 is_shown = 4;</code>
          */
        public boolean hasIsShown() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
          * <code>optional int32 is_shown = 4;</code>
          */
        public int getIsShown() {
            return isShown_;
        }
        /**
          * <code>optional int32 is_shown = 4;</code>
          */
        private void setIsShown(int value) {
            bitField0_ |= 0x00000008;
            isShown_ = value;
        }
        /**
          * <code>optional int32 is_shown = 4;</code>
          */
        private void clearIsShown() {
            bitField0_ = (bitField0_ & ~0x00000008);
            isShown_ = 0;
        }

        public static final int ORDER_FIELD_NUMBER = 5;
        private int order_;
        /**
          * <code>optional int32 order = 5;</code>
          */
        public boolean hasOrder() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
          * <code>optional int32 order = 5;</code>
          */
        public int getOrder() {
            return order_;
        }
        /**
          * <code>optional int32 order = 5;</code>
          */
        private void setOrder(int value) {
            bitField0_ |= 0x00000010;
            order_ = value;
        }
        /**
          * <code>optional int32 order = 5;</code>
          */
        private void clearOrder() {
            bitField0_ = (bitField0_ & ~0x00000010);
            order_ = 0;
        }

        public static final int IOS_MIN_VERSION_FIELD_NUMBER = 6;
        private java.lang.String iosMinVersion_;
        /**
          * <code>optional string ios_min_version = 6;</code>
          */
        public boolean hasIosMinVersion() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
          * <code>optional string ios_min_version = 6;</code>
          */
        public java.lang.String getIosMinVersion() {
            return iosMinVersion_;
        }
        /**
          * <code>optional string ios_min_version = 6;</code>
          */
        public com.google.protobuf.ByteString
                getIosMinVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(iosMinVersion_);
        }
        /**
          * <code>optional string ios_min_version = 6;</code>
          */
        private void setIosMinVersion(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000020;
            iosMinVersion_ = value;
        }
        /**
          * <code>optional string ios_min_version = 6;</code>
          */
        private void clearIosMinVersion() {
            bitField0_ = (bitField0_ & ~0x00000020);
            iosMinVersion_ = getDefaultInstance().getIosMinVersion();
        }
        /**
          * <code>optional string ios_min_version = 6;</code>
          */
        private void setIosMinVersionBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000020;
            iosMinVersion_ = value.toStringUtf8();
        }

        public static final int ANDROID_MIN_VERSION_FIELD_NUMBER = 7;
        private java.lang.String androidMinVersion_;
        /**
          * <code>optional string android_min_version = 7;</code>
          */
        public boolean hasAndroidMinVersion() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
          * <code>optional string android_min_version = 7;</code>
          */
        public java.lang.String getAndroidMinVersion() {
            return androidMinVersion_;
        }
        /**
          * <code>optional string android_min_version = 7;</code>
          */
        public com.google.protobuf.ByteString
                getAndroidMinVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(androidMinVersion_);
        }
        /**
          * <code>optional string android_min_version = 7;</code>
          */
        private void setAndroidMinVersion(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000040;
            androidMinVersion_ = value;
        }
        /**
          * <code>optional string android_min_version = 7;</code>
          */
        private void clearAndroidMinVersion() {
            bitField0_ = (bitField0_ & ~0x00000040);
            androidMinVersion_ = getDefaultInstance().getAndroidMinVersion();
        }
        /**
          * <code>optional string android_min_version = 7;</code>
          */
        private void setAndroidMinVersionBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000040;
            androidMinVersion_ = value.toStringUtf8();
        }

        public static final int TYPE_FIELD_NUMBER = 8;
        private int type_;
        /**
          * <code>optional .solromex.GameConf.ResGameListType type = 8;</code>
          */
        public boolean hasType() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        /**
          * <code>optional .solromex.GameConf.ResGameListType type = 8;</code>
          */
        public solromex.GameConf.ResGameListType getType() {
            solromex.GameConf.ResGameListType result = solromex.GameConf.ResGameListType.forNumber(type_);
            return result == null ? solromex.GameConf.ResGameListType.RES_GAME_LIST_TYPE_GAME : result;
        }
        /**
          * <code>optional .solromex.GameConf.ResGameListType type = 8;</code>
          */
        private void setType(solromex.GameConf.ResGameListType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000080;
            type_ = value.getNumber();
        }
        /**
          * <code>optional .solromex.GameConf.ResGameListType type = 8;</code>
          */
        private void clearType() {
            bitField0_ = (bitField0_ & ~0x00000080);
            type_ = 1;
        }

        public static final int URL_FIELD_NUMBER = 9;
        private java.lang.String url_;
        /**
          * <code>optional string url = 9;</code>
          */
        public boolean hasUrl() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        /**
          * <code>optional string url = 9;</code>
          */
        public java.lang.String getUrl() {
            return url_;
        }
        /**
          * <code>optional string url = 9;</code>
          */
        public com.google.protobuf.ByteString
                getUrlBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(url_);
        }
        /**
          * <code>optional string url = 9;</code>
          */
        private void setUrl(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000100;
            url_ = value;
        }
        /**
          * <code>optional string url = 9;</code>
          */
        private void clearUrl() {
            bitField0_ = (bitField0_ & ~0x00000100);
            url_ = getDefaultInstance().getUrl();
        }
        /**
          * <code>optional string url = 9;</code>
          */
        private void setUrlBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000100;
            url_ = value.toStringUtf8();
        }

        public static final int ICON_FIELD_NUMBER = 10;
        private java.lang.String icon_;
        /**
          * <code>optional string icon = 10;</code>
          */
        public boolean hasIcon() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        /**
          * <code>optional string icon = 10;</code>
          */
        public java.lang.String getIcon() {
            return icon_;
        }
        /**
          * <code>optional string icon = 10;</code>
          */
        public com.google.protobuf.ByteString
                getIconBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(icon_);
        }
        /**
          * <code>optional string icon = 10;</code>
          */
        private void setIcon(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000200;
            icon_ = value;
        }
        /**
          * <code>optional string icon = 10;</code>
          */
        private void clearIcon() {
            bitField0_ = (bitField0_ & ~0x00000200);
            icon_ = getDefaultInstance().getIcon();
        }
        /**
          * <code>optional string icon = 10;</code>
          */
        private void setIconBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000200;
            icon_ = value.toStringUtf8();
        }

        public static final int CUR_WEB_VERSION_FIELD_NUMBER = 11;
        private java.lang.String curWebVersion_;
        /**
          * <code>optional string cur_web_version = 11;</code>
          */
        public boolean hasCurWebVersion() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }
        /**
          * <code>optional string cur_web_version = 11;</code>
          */
        public java.lang.String getCurWebVersion() {
            return curWebVersion_;
        }
        /**
          * <code>optional string cur_web_version = 11;</code>
          */
        public com.google.protobuf.ByteString
                getCurWebVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(curWebVersion_);
        }
        /**
          * <code>optional string cur_web_version = 11;</code>
          */
        private void setCurWebVersion(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000400;
            curWebVersion_ = value;
        }
        /**
          * <code>optional string cur_web_version = 11;</code>
          */
        private void clearCurWebVersion() {
            bitField0_ = (bitField0_ & ~0x00000400);
            curWebVersion_ = getDefaultInstance().getCurWebVersion();
        }
        /**
          * <code>optional string cur_web_version = 11;</code>
          */
        private void setCurWebVersionBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000400;
            curWebVersion_ = value.toStringUtf8();
        }

        public static final int MIN_WEB_VERSION_FIELD_NUMBER = 12;
        private java.lang.String minWebVersion_;
        /**
          * <code>optional string min_web_version = 12;</code>
          */
        public boolean hasMinWebVersion() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }
        /**
          * <code>optional string min_web_version = 12;</code>
          */
        public java.lang.String getMinWebVersion() {
            return minWebVersion_;
        }
        /**
          * <code>optional string min_web_version = 12;</code>
          */
        public com.google.protobuf.ByteString
                getMinWebVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(minWebVersion_);
        }
        /**
          * <code>optional string min_web_version = 12;</code>
          */
        private void setMinWebVersion(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000800;
            minWebVersion_ = value;
        }
        /**
          * <code>optional string min_web_version = 12;</code>
          */
        private void clearMinWebVersion() {
            bitField0_ = (bitField0_ & ~0x00000800);
            minWebVersion_ = getDefaultInstance().getMinWebVersion();
        }
        /**
          * <code>optional string min_web_version = 12;</code>
          */
        private void setMinWebVersionBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000800;
            minWebVersion_ = value.toStringUtf8();
        }

        public static final int KAIHEILIST_ICON_FIELD_NUMBER = 13;
        private java.lang.String kaiheilistIcon_;
        /**
          * <code>optional string kaiheilist_icon = 13;</code>
          */
        public boolean hasKaiheilistIcon() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }
        /**
          * <code>optional string kaiheilist_icon = 13;</code>
          */
        public java.lang.String getKaiheilistIcon() {
            return kaiheilistIcon_;
        }
        /**
          * <code>optional string kaiheilist_icon = 13;</code>
          */
        public com.google.protobuf.ByteString
                getKaiheilistIconBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(kaiheilistIcon_);
        }
        /**
          * <code>optional string kaiheilist_icon = 13;</code>
          */
        private void setKaiheilistIcon(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00001000;
            kaiheilistIcon_ = value;
        }
        /**
          * <code>optional string kaiheilist_icon = 13;</code>
          */
        private void clearKaiheilistIcon() {
            bitField0_ = (bitField0_ & ~0x00001000);
            kaiheilistIcon_ = getDefaultInstance().getKaiheilistIcon();
        }
        /**
          * <code>optional string kaiheilist_icon = 13;</code>
          */
        private void setKaiheilistIconBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00001000;
            kaiheilistIcon_ = value.toStringUtf8();
        }

        public static final int ANDROID_DOWNLOAD_URL_FIELD_NUMBER = 14;
        private java.lang.String androidDownloadUrl_;
        /**
          * <code>optional string android_download_url = 14;</code>
          */
        public boolean hasAndroidDownloadUrl() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }
        /**
          * <code>optional string android_download_url = 14;</code>
          */
        public java.lang.String getAndroidDownloadUrl() {
            return androidDownloadUrl_;
        }
        /**
          * <code>optional string android_download_url = 14;</code>
          */
        public com.google.protobuf.ByteString
                getAndroidDownloadUrlBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(androidDownloadUrl_);
        }
        /**
          * <code>optional string android_download_url = 14;</code>
          */
        private void setAndroidDownloadUrl(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00002000;
            androidDownloadUrl_ = value;
        }
        /**
          * <code>optional string android_download_url = 14;</code>
          */
        private void clearAndroidDownloadUrl() {
            bitField0_ = (bitField0_ & ~0x00002000);
            androidDownloadUrl_ = getDefaultInstance().getAndroidDownloadUrl();
        }
        /**
          * <code>optional string android_download_url = 14;</code>
          */
        private void setAndroidDownloadUrlBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00002000;
            androidDownloadUrl_ = value.toStringUtf8();
        }

        public static final int ANDROID_MAX_VERSION_FIELD_NUMBER = 15;
        private java.lang.String androidMaxVersion_;
        /**
          * <code>optional string android_max_version = 15;</code>
          */
        public boolean hasAndroidMaxVersion() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }
        /**
          * <code>optional string android_max_version = 15;</code>
          */
        public java.lang.String getAndroidMaxVersion() {
            return androidMaxVersion_;
        }
        /**
          * <code>optional string android_max_version = 15;</code>
          */
        public com.google.protobuf.ByteString
                getAndroidMaxVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(androidMaxVersion_);
        }
        /**
          * <code>optional string android_max_version = 15;</code>
          */
        private void setAndroidMaxVersion(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00004000;
            androidMaxVersion_ = value;
        }
        /**
          * <code>optional string android_max_version = 15;</code>
          */
        private void clearAndroidMaxVersion() {
            bitField0_ = (bitField0_ & ~0x00004000);
            androidMaxVersion_ = getDefaultInstance().getAndroidMaxVersion();
        }
        /**
          * <code>optional string android_max_version = 15;</code>
          */
        private void setAndroidMaxVersionBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00004000;
            androidMaxVersion_ = value.toStringUtf8();
        }

        public static final int ASSOCIATED_GAME_ID_FIELD_NUMBER = 16;
        private int associatedGameId_;
        /**
          * <code>optional int32 associated_game_id = 16;</code>
          */
        public boolean hasAssociatedGameId() {
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }
        /**
          * <code>optional int32 associated_game_id = 16;</code>
          */
        public int getAssociatedGameId() {
            return associatedGameId_;
        }
        /**
          * <code>optional int32 associated_game_id = 16;</code>
          */
        private void setAssociatedGameId(int value) {
            bitField0_ |= 0x00008000;
            associatedGameId_ = value;
        }
        /**
          * <code>optional int32 associated_game_id = 16;</code>
          */
        private void clearAssociatedGameId() {
            bitField0_ = (bitField0_ & ~0x00008000);
            associatedGameId_ = 0;
        }

        public static final int BIG_GRADE_SHARE_IMG_FIELD_NUMBER = 17;
        private java.lang.String bigGradeShareImg_;
        /**
          * <code>optional string big_grade_share_img = 17;</code>
          */
        public boolean hasBigGradeShareImg() {
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }
        /**
          * <code>optional string big_grade_share_img = 17;</code>
          */
        public java.lang.String getBigGradeShareImg() {
            return bigGradeShareImg_;
        }
        /**
          * <code>optional string big_grade_share_img = 17;</code>
          */
        public com.google.protobuf.ByteString
                getBigGradeShareImgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(bigGradeShareImg_);
        }
        /**
          * <code>optional string big_grade_share_img = 17;</code>
          */
        private void setBigGradeShareImg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00010000;
            bigGradeShareImg_ = value;
        }
        /**
          * <code>optional string big_grade_share_img = 17;</code>
          */
        private void clearBigGradeShareImg() {
            bitField0_ = (bitField0_ & ~0x00010000);
            bigGradeShareImg_ = getDefaultInstance().getBigGradeShareImg();
        }
        /**
          * <code>optional string big_grade_share_img = 17;</code>
          */
        private void setBigGradeShareImgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00010000;
            bigGradeShareImg_ = value.toStringUtf8();
        }

        public static final int CHAT_ROOM_BATTLE_RESULT_BG_FIELD_NUMBER = 18;
        private java.lang.String chatRoomBattleResultBg_;
        /**
          * <code>optional string chat_room_battle_result_bg = 18;</code>
          */
        public boolean hasChatRoomBattleResultBg() {
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }
        /**
          * <code>optional string chat_room_battle_result_bg = 18;</code>
          */
        public java.lang.String getChatRoomBattleResultBg() {
            return chatRoomBattleResultBg_;
        }
        /**
          * <code>optional string chat_room_battle_result_bg = 18;</code>
          */
        public com.google.protobuf.ByteString
                getChatRoomBattleResultBgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(chatRoomBattleResultBg_);
        }
        /**
          * <code>optional string chat_room_battle_result_bg = 18;</code>
          */
        private void setChatRoomBattleResultBg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00020000;
            chatRoomBattleResultBg_ = value;
        }
        /**
          * <code>optional string chat_room_battle_result_bg = 18;</code>
          */
        private void clearChatRoomBattleResultBg() {
            bitField0_ = (bitField0_ & ~0x00020000);
            chatRoomBattleResultBg_ = getDefaultInstance().getChatRoomBattleResultBg();
        }
        /**
          * <code>optional string chat_room_battle_result_bg = 18;</code>
          */
        private void setChatRoomBattleResultBgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00020000;
            chatRoomBattleResultBg_ = value.toStringUtf8();
        }

        public static final int CHAT_ROOM_GAME_BG_FIELD_NUMBER = 19;
        private java.lang.String chatRoomGameBg_;
        /**
          * <code>optional string chat_room_game_bg = 19;</code>
          */
        public boolean hasChatRoomGameBg() {
            return ((bitField0_ & 0x00040000) == 0x00040000);
        }
        /**
          * <code>optional string chat_room_game_bg = 19;</code>
          */
        public java.lang.String getChatRoomGameBg() {
            return chatRoomGameBg_;
        }
        /**
          * <code>optional string chat_room_game_bg = 19;</code>
          */
        public com.google.protobuf.ByteString
                getChatRoomGameBgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(chatRoomGameBg_);
        }
        /**
          * <code>optional string chat_room_game_bg = 19;</code>
          */
        private void setChatRoomGameBg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00040000;
            chatRoomGameBg_ = value;
        }
        /**
          * <code>optional string chat_room_game_bg = 19;</code>
          */
        private void clearChatRoomGameBg() {
            bitField0_ = (bitField0_ & ~0x00040000);
            chatRoomGameBg_ = getDefaultInstance().getChatRoomGameBg();
        }
        /**
          * <code>optional string chat_room_game_bg = 19;</code>
          */
        private void setChatRoomGameBgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00040000;
            chatRoomGameBg_ = value.toStringUtf8();
        }

        public static final int CHAT_ROOM_GAME_PART_BG_FIELD_NUMBER = 20;
        private java.lang.String chatRoomGamePartBg_;
        /**
          * <code>optional string chat_room_game_part_bg = 20;</code>
          */
        public boolean hasChatRoomGamePartBg() {
            return ((bitField0_ & 0x00080000) == 0x00080000);
        }
        /**
          * <code>optional string chat_room_game_part_bg = 20;</code>
          */
        public java.lang.String getChatRoomGamePartBg() {
            return chatRoomGamePartBg_;
        }
        /**
          * <code>optional string chat_room_game_part_bg = 20;</code>
          */
        public com.google.protobuf.ByteString
                getChatRoomGamePartBgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(chatRoomGamePartBg_);
        }
        /**
          * <code>optional string chat_room_game_part_bg = 20;</code>
          */
        private void setChatRoomGamePartBg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00080000;
            chatRoomGamePartBg_ = value;
        }
        /**
          * <code>optional string chat_room_game_part_bg = 20;</code>
          */
        private void clearChatRoomGamePartBg() {
            bitField0_ = (bitField0_ & ~0x00080000);
            chatRoomGamePartBg_ = getDefaultInstance().getChatRoomGamePartBg();
        }
        /**
          * <code>optional string chat_room_game_part_bg = 20;</code>
          */
        private void setChatRoomGamePartBgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00080000;
            chatRoomGamePartBg_ = value.toStringUtf8();
        }

        public static final int CHAT_ROOM_GAME_RESULT_BG_FIELD_NUMBER = 21;
        private java.lang.String chatRoomGameResultBg_;
        /**
          * <code>optional string chat_room_game_result_bg = 21;</code>
          */
        public boolean hasChatRoomGameResultBg() {
            return ((bitField0_ & 0x00100000) == 0x00100000);
        }
        /**
          * <code>optional string chat_room_game_result_bg = 21;</code>
          */
        public java.lang.String getChatRoomGameResultBg() {
            return chatRoomGameResultBg_;
        }
        /**
          * <code>optional string chat_room_game_result_bg = 21;</code>
          */
        public com.google.protobuf.ByteString
                getChatRoomGameResultBgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(chatRoomGameResultBg_);
        }
        /**
          * <code>optional string chat_room_game_result_bg = 21;</code>
          */
        private void setChatRoomGameResultBg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00100000;
            chatRoomGameResultBg_ = value;
        }
        /**
          * <code>optional string chat_room_game_result_bg = 21;</code>
          */
        private void clearChatRoomGameResultBg() {
            bitField0_ = (bitField0_ & ~0x00100000);
            chatRoomGameResultBg_ = getDefaultInstance().getChatRoomGameResultBg();
        }
        /**
          * <code>optional string chat_room_game_result_bg = 21;</code>
          */
        private void setChatRoomGameResultBgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00100000;
            chatRoomGameResultBg_ = value.toStringUtf8();
        }

        public static final int CIRCLE_ID_FIELD_NUMBER = 22;
        private int circleId_;
        /**
          * <code>optional int32 circle_id = 22;</code>
          */
        public boolean hasCircleId() {
            return ((bitField0_ & 0x00200000) == 0x00200000);
        }
        /**
          * <code>optional int32 circle_id = 22;</code>
          */
        public int getCircleId() {
            return circleId_;
        }
        /**
          * <code>optional int32 circle_id = 22;</code>
          */
        private void setCircleId(int value) {
            bitField0_ |= 0x00200000;
            circleId_ = value;
        }
        /**
          * <code>optional int32 circle_id = 22;</code>
          */
        private void clearCircleId() {
            bitField0_ = (bitField0_ & ~0x00200000);
            circleId_ = 0;
        }

        public static final int CLOSE_AUDIO_FIELD_NUMBER = 23;
        private int closeAudio_;
        /**
          * <code>optional int32 close_audio = 23;</code>
          */
        public boolean hasCloseAudio() {
            return ((bitField0_ & 0x00400000) == 0x00400000);
        }
        /**
          * <code>optional int32 close_audio = 23;</code>
          */
        public int getCloseAudio() {
            return closeAudio_;
        }
        /**
          * <code>optional int32 close_audio = 23;</code>
          */
        private void setCloseAudio(int value) {
            bitField0_ |= 0x00400000;
            closeAudio_ = value;
        }
        /**
          * <code>optional int32 close_audio = 23;</code>
          */
        private void clearCloseAudio() {
            bitField0_ = (bitField0_ & ~0x00400000);
            closeAudio_ = 0;
        }

        public static final int CREATE_ROOM_ICON_FIELD_NUMBER = 24;
        private java.lang.String createRoomIcon_;
        /**
          * <code>optional string create_room_icon = 24;</code>
          */
        public boolean hasCreateRoomIcon() {
            return ((bitField0_ & 0x00800000) == 0x00800000);
        }
        /**
          * <code>optional string create_room_icon = 24;</code>
          */
        public java.lang.String getCreateRoomIcon() {
            return createRoomIcon_;
        }
        /**
          * <code>optional string create_room_icon = 24;</code>
          */
        public com.google.protobuf.ByteString
                getCreateRoomIconBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(createRoomIcon_);
        }
        /**
          * <code>optional string create_room_icon = 24;</code>
          */
        private void setCreateRoomIcon(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00800000;
            createRoomIcon_ = value;
        }
        /**
          * <code>optional string create_room_icon = 24;</code>
          */
        private void clearCreateRoomIcon() {
            bitField0_ = (bitField0_ & ~0x00800000);
            createRoomIcon_ = getDefaultInstance().getCreateRoomIcon();
        }
        /**
          * <code>optional string create_room_icon = 24;</code>
          */
        private void setCreateRoomIconBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00800000;
            createRoomIcon_ = value.toStringUtf8();
        }

        public static final int EXP_JUMP_SCHEME_FIELD_NUMBER = 25;
        private java.lang.String expJumpScheme_;
        /**
          * <code>optional string exp_jump_scheme = 25;</code>
          */
        public boolean hasExpJumpScheme() {
            return ((bitField0_ & 0x01000000) == 0x01000000);
        }
        /**
          * <code>optional string exp_jump_scheme = 25;</code>
          */
        public java.lang.String getExpJumpScheme() {
            return expJumpScheme_;
        }
        /**
          * <code>optional string exp_jump_scheme = 25;</code>
          */
        public com.google.protobuf.ByteString
                getExpJumpSchemeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(expJumpScheme_);
        }
        /**
          * <code>optional string exp_jump_scheme = 25;</code>
          */
        private void setExpJumpScheme(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x01000000;
            expJumpScheme_ = value;
        }
        /**
          * <code>optional string exp_jump_scheme = 25;</code>
          */
        private void clearExpJumpScheme() {
            bitField0_ = (bitField0_ & ~0x01000000);
            expJumpScheme_ = getDefaultInstance().getExpJumpScheme();
        }
        /**
          * <code>optional string exp_jump_scheme = 25;</code>
          */
        private void setExpJumpSchemeBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x01000000;
            expJumpScheme_ = value.toStringUtf8();
        }

        public static final int GAME_HOME_BG_FIELD_NUMBER = 26;
        private java.lang.String gameHomeBg_;
        /**
          * <code>optional string game_home_bg = 26;</code>
          */
        public boolean hasGameHomeBg() {
            return ((bitField0_ & 0x02000000) == 0x02000000);
        }
        /**
          * <code>optional string game_home_bg = 26;</code>
          */
        public java.lang.String getGameHomeBg() {
            return gameHomeBg_;
        }
        /**
          * <code>optional string game_home_bg = 26;</code>
          */
        public com.google.protobuf.ByteString
                getGameHomeBgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(gameHomeBg_);
        }
        /**
          * <code>optional string game_home_bg = 26;</code>
          */
        private void setGameHomeBg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x02000000;
            gameHomeBg_ = value;
        }
        /**
          * <code>optional string game_home_bg = 26;</code>
          */
        private void clearGameHomeBg() {
            bitField0_ = (bitField0_ & ~0x02000000);
            gameHomeBg_ = getDefaultInstance().getGameHomeBg();
        }
        /**
          * <code>optional string game_home_bg = 26;</code>
          */
        private void setGameHomeBgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x02000000;
            gameHomeBg_ = value.toStringUtf8();
        }

        public static final int GAME_ICON_FIELD_NUMBER = 27;
        private java.lang.String gameIcon_;
        /**
          * <code>optional string game_icon = 27;</code>
          */
        public boolean hasGameIcon() {
            return ((bitField0_ & 0x04000000) == 0x04000000);
        }
        /**
          * <code>optional string game_icon = 27;</code>
          */
        public java.lang.String getGameIcon() {
            return gameIcon_;
        }
        /**
          * <code>optional string game_icon = 27;</code>
          */
        public com.google.protobuf.ByteString
                getGameIconBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(gameIcon_);
        }
        /**
          * <code>optional string game_icon = 27;</code>
          */
        private void setGameIcon(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x04000000;
            gameIcon_ = value;
        }
        /**
          * <code>optional string game_icon = 27;</code>
          */
        private void clearGameIcon() {
            bitField0_ = (bitField0_ & ~0x04000000);
            gameIcon_ = getDefaultInstance().getGameIcon();
        }
        /**
          * <code>optional string game_icon = 27;</code>
          */
        private void setGameIconBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x04000000;
            gameIcon_ = value.toStringUtf8();
        }

        public static final int GAME_TYPE_FIELD_NUMBER = 28;
        private int gameType_;
        /**
          * <code>optional .solromex.GameConf.ResGameListType game_type = 28;</code>
          */
        public boolean hasGameType() {
            return ((bitField0_ & 0x08000000) == 0x08000000);
        }
        /**
          * <code>optional .solromex.GameConf.ResGameListType game_type = 28;</code>
          */
        public solromex.GameConf.ResGameListType getGameType() {
            solromex.GameConf.ResGameListType result = solromex.GameConf.ResGameListType.forNumber(gameType_);
            return result == null ? solromex.GameConf.ResGameListType.RES_GAME_LIST_TYPE_GAME : result;
        }
        /**
          * <code>optional .solromex.GameConf.ResGameListType game_type = 28;</code>
          */
        private void setGameType(solromex.GameConf.ResGameListType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x08000000;
            gameType_ = value.getNumber();
        }
        /**
          * <code>optional .solromex.GameConf.ResGameListType game_type = 28;</code>
          */
        private void clearGameType() {
            bitField0_ = (bitField0_ & ~0x08000000);
            gameType_ = 1;
        }

        public static final int GROUP_SHARE_IMG_FIELD_NUMBER = 29;
        private java.lang.String groupShareImg_;
        /**
          * <code>optional string group_share_img = 29;</code>
          */
        public boolean hasGroupShareImg() {
            return ((bitField0_ & 0x10000000) == 0x10000000);
        }
        /**
          * <code>optional string group_share_img = 29;</code>
          */
        public java.lang.String getGroupShareImg() {
            return groupShareImg_;
        }
        /**
          * <code>optional string group_share_img = 29;</code>
          */
        public com.google.protobuf.ByteString
                getGroupShareImgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(groupShareImg_);
        }
        /**
          * <code>optional string group_share_img = 29;</code>
          */
        private void setGroupShareImg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x10000000;
            groupShareImg_ = value;
        }
        /**
          * <code>optional string group_share_img = 29;</code>
          */
        private void clearGroupShareImg() {
            bitField0_ = (bitField0_ & ~0x10000000);
            groupShareImg_ = getDefaultInstance().getGroupShareImg();
        }
        /**
          * <code>optional string group_share_img = 29;</code>
          */
        private void setGroupShareImgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x10000000;
            groupShareImg_ = value.toStringUtf8();
        }

        public static final int HAS_LAUNCH_PAGE_FIELD_NUMBER = 30;
        private int hasLaunchPage_;
        /**
          * <code>optional int32 has_launch_page = 30;</code>
          */
        public boolean hasHasLaunchPage() {
            return ((bitField0_ & 0x20000000) == 0x20000000);
        }
        /**
          * <code>optional int32 has_launch_page = 30;</code>
          */
        public int getHasLaunchPage() {
            return hasLaunchPage_;
        }
        /**
          * <code>optional int32 has_launch_page = 30;</code>
          */
        private void setHasLaunchPage(int value) {
            bitField0_ |= 0x20000000;
            hasLaunchPage_ = value;
        }
        /**
          * <code>optional int32 has_launch_page = 30;</code>
          */
        private void clearHasLaunchPage() {
            bitField0_ = (bitField0_ & ~0x20000000);
            hasLaunchPage_ = 0;
        }

        public static final int HIDE_SYSTEM_BAR_FIELD_NUMBER = 31;
        private int hideSystemBar_;
        /**
          * <code>optional int32 hide_system_bar = 31;</code>
          */
        public boolean hasHideSystemBar() {
            return ((bitField0_ & 0x40000000) == 0x40000000);
        }
        /**
          * <code>optional int32 hide_system_bar = 31;</code>
          */
        public int getHideSystemBar() {
            return hideSystemBar_;
        }
        /**
          * <code>optional int32 hide_system_bar = 31;</code>
          */
        private void setHideSystemBar(int value) {
            bitField0_ |= 0x40000000;
            hideSystemBar_ = value;
        }
        /**
          * <code>optional int32 hide_system_bar = 31;</code>
          */
        private void clearHideSystemBar() {
            bitField0_ = (bitField0_ & ~0x40000000);
            hideSystemBar_ = 0;
        }

        public static final int HOME_BG_COLOR_FIELD_NUMBER = 32;
        private java.lang.String homeBgColor_;
        /**
          * <code>optional string home_bg_color = 32;</code>
          */
        public boolean hasHomeBgColor() {
            return ((bitField0_ & 0x80000000) == 0x80000000);
        }
        /**
          * <code>optional string home_bg_color = 32;</code>
          */
        public java.lang.String getHomeBgColor() {
            return homeBgColor_;
        }
        /**
          * <code>optional string home_bg_color = 32;</code>
          */
        public com.google.protobuf.ByteString
                getHomeBgColorBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(homeBgColor_);
        }
        /**
          * <code>optional string home_bg_color = 32;</code>
          */
        private void setHomeBgColor(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x80000000;
            homeBgColor_ = value;
        }
        /**
          * <code>optional string home_bg_color = 32;</code>
          */
        private void clearHomeBgColor() {
            bitField0_ = (bitField0_ & ~0x80000000);
            homeBgColor_ = getDefaultInstance().getHomeBgColor();
        }
        /**
          * <code>optional string home_bg_color = 32;</code>
          */
        private void setHomeBgColorBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x80000000;
            homeBgColor_ = value.toStringUtf8();
        }

        public static final int HOME_GAME_BG_FIELD_NUMBER = 33;
        private java.lang.String homeGameBg_;
        /**
          * <code>optional string home_game_bg = 33;</code>
          */
        public boolean hasHomeGameBg() {
            return ((bitField1_ & 0x00000001) == 0x00000001);
        }
        /**
          * <code>optional string home_game_bg = 33;</code>
          */
        public java.lang.String getHomeGameBg() {
            return homeGameBg_;
        }
        /**
          * <code>optional string home_game_bg = 33;</code>
          */
        public com.google.protobuf.ByteString
                getHomeGameBgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(homeGameBg_);
        }
        /**
          * <code>optional string home_game_bg = 33;</code>
          */
        private void setHomeGameBg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00000001;
            homeGameBg_ = value;
        }
        /**
          * <code>optional string home_game_bg = 33;</code>
          */
        private void clearHomeGameBg() {
            bitField1_ = (bitField1_ & ~0x00000001);
            homeGameBg_ = getDefaultInstance().getHomeGameBg();
        }
        /**
          * <code>optional string home_game_bg = 33;</code>
          */
        private void setHomeGameBgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00000001;
            homeGameBg_ = value.toStringUtf8();
        }

        public static final int HOME_GAME_BOTTOM_FIELD_NUMBER = 34;
        private java.lang.String homeGameBottom_;
        /**
          * <code>optional string home_game_bottom = 34;</code>
          */
        public boolean hasHomeGameBottom() {
            return ((bitField1_ & 0x00000002) == 0x00000002);
        }
        /**
          * <code>optional string home_game_bottom = 34;</code>
          */
        public java.lang.String getHomeGameBottom() {
            return homeGameBottom_;
        }
        /**
          * <code>optional string home_game_bottom = 34;</code>
          */
        public com.google.protobuf.ByteString
                getHomeGameBottomBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(homeGameBottom_);
        }
        /**
          * <code>optional string home_game_bottom = 34;</code>
          */
        private void setHomeGameBottom(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00000002;
            homeGameBottom_ = value;
        }
        /**
          * <code>optional string home_game_bottom = 34;</code>
          */
        private void clearHomeGameBottom() {
            bitField1_ = (bitField1_ & ~0x00000002);
            homeGameBottom_ = getDefaultInstance().getHomeGameBottom();
        }
        /**
          * <code>optional string home_game_bottom = 34;</code>
          */
        private void setHomeGameBottomBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00000002;
            homeGameBottom_ = value.toStringUtf8();
        }

        public static final int IN_SPEAKING_IN_GAME_FIELD_NUMBER = 35;
        private int inSpeakingInGame_;
        /**
          * <code>optional int32 in_speaking_in_game = 35;</code>
          */
        public boolean hasInSpeakingInGame() {
            return ((bitField1_ & 0x00000004) == 0x00000004);
        }
        /**
          * <code>optional int32 in_speaking_in_game = 35;</code>
          */
        public int getInSpeakingInGame() {
            return inSpeakingInGame_;
        }
        /**
          * <code>optional int32 in_speaking_in_game = 35;</code>
          */
        private void setInSpeakingInGame(int value) {
            bitField1_ |= 0x00000004;
            inSpeakingInGame_ = value;
        }
        /**
          * <code>optional int32 in_speaking_in_game = 35;</code>
          */
        private void clearInSpeakingInGame() {
            bitField1_ = (bitField1_ & ~0x00000004);
            inSpeakingInGame_ = 0;
        }

        public static final int IS_BETA_FIELD_NUMBER = 36;
        private int isBeta_;
        /**
          * <code>optional int32 is_beta = 36;</code>
          */
        public boolean hasIsBeta() {
            return ((bitField1_ & 0x00000008) == 0x00000008);
        }
        /**
          * <code>optional int32 is_beta = 36;</code>
          */
        public int getIsBeta() {
            return isBeta_;
        }
        /**
          * <code>optional int32 is_beta = 36;</code>
          */
        private void setIsBeta(int value) {
            bitField1_ |= 0x00000008;
            isBeta_ = value;
        }
        /**
          * <code>optional int32 is_beta = 36;</code>
          */
        private void clearIsBeta() {
            bitField1_ = (bitField1_ & ~0x00000008);
            isBeta_ = 0;
        }

        public static final int IS_PAID_FIELD_NUMBER = 37;
        private int isPaid_;
        /**
          * <code>optional int32 is_paid = 37;</code>
          */
        public boolean hasIsPaid() {
            return ((bitField1_ & 0x00000010) == 0x00000010);
        }
        /**
          * <code>optional int32 is_paid = 37;</code>
          */
        public int getIsPaid() {
            return isPaid_;
        }
        /**
          * <code>optional int32 is_paid = 37;</code>
          */
        private void setIsPaid(int value) {
            bitField1_ |= 0x00000010;
            isPaid_ = value;
        }
        /**
          * <code>optional int32 is_paid = 37;</code>
          */
        private void clearIsPaid() {
            bitField1_ = (bitField1_ & ~0x00000010);
            isPaid_ = 0;
        }

        public static final int JS_BRIDGE_VERSION_FIELD_NUMBER = 38;
        private int jsBridgeVersion_;
        /**
          * <code>optional int32 js_bridge_version = 38;</code>
          */
        public boolean hasJsBridgeVersion() {
            return ((bitField1_ & 0x00000020) == 0x00000020);
        }
        /**
          * <code>optional int32 js_bridge_version = 38;</code>
          */
        public int getJsBridgeVersion() {
            return jsBridgeVersion_;
        }
        /**
          * <code>optional int32 js_bridge_version = 38;</code>
          */
        private void setJsBridgeVersion(int value) {
            bitField1_ |= 0x00000020;
            jsBridgeVersion_ = value;
        }
        /**
          * <code>optional int32 js_bridge_version = 38;</code>
          */
        private void clearJsBridgeVersion() {
            bitField1_ = (bitField1_ & ~0x00000020);
            jsBridgeVersion_ = 0;
        }

        public static final int JUMP_SCHEME_FIELD_NUMBER = 39;
        private java.lang.String jumpScheme_;
        /**
          * <code>optional string jump_scheme = 39;</code>
          */
        public boolean hasJumpScheme() {
            return ((bitField1_ & 0x00000040) == 0x00000040);
        }
        /**
          * <code>optional string jump_scheme = 39;</code>
          */
        public java.lang.String getJumpScheme() {
            return jumpScheme_;
        }
        /**
          * <code>optional string jump_scheme = 39;</code>
          */
        public com.google.protobuf.ByteString
                getJumpSchemeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(jumpScheme_);
        }
        /**
          * <code>optional string jump_scheme = 39;</code>
          */
        private void setJumpScheme(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00000040;
            jumpScheme_ = value;
        }
        /**
          * <code>optional string jump_scheme = 39;</code>
          */
        private void clearJumpScheme() {
            bitField1_ = (bitField1_ & ~0x00000040);
            jumpScheme_ = getDefaultInstance().getJumpScheme();
        }
        /**
          * <code>optional string jump_scheme = 39;</code>
          */
        private void setJumpSchemeBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00000040;
            jumpScheme_ = value.toStringUtf8();
        }

        public static final int LANDSCAPE_FIELD_NUMBER = 40;
        private int landscape_;
        /**
          * <code>optional int32 landscape = 40;</code>
          */
        public boolean hasLandscape() {
            return ((bitField1_ & 0x00000080) == 0x00000080);
        }
        /**
          * <code>optional int32 landscape = 40;</code>
          */
        public int getLandscape() {
            return landscape_;
        }
        /**
          * <code>optional int32 landscape = 40;</code>
          */
        private void setLandscape(int value) {
            bitField1_ |= 0x00000080;
            landscape_ = value;
        }
        /**
          * <code>optional int32 landscape = 40;</code>
          */
        private void clearLandscape() {
            bitField1_ = (bitField1_ & ~0x00000080);
            landscape_ = 0;
        }

        public static final int LAUNCH_PAGE_URL_FIELD_NUMBER = 41;
        private java.lang.String launchPageUrl_;
        /**
          * <code>optional string launch_page_url = 41;</code>
          */
        public boolean hasLaunchPageUrl() {
            return ((bitField1_ & 0x00000100) == 0x00000100);
        }
        /**
          * <code>optional string launch_page_url = 41;</code>
          */
        public java.lang.String getLaunchPageUrl() {
            return launchPageUrl_;
        }
        /**
          * <code>optional string launch_page_url = 41;</code>
          */
        public com.google.protobuf.ByteString
                getLaunchPageUrlBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(launchPageUrl_);
        }
        /**
          * <code>optional string launch_page_url = 41;</code>
          */
        private void setLaunchPageUrl(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00000100;
            launchPageUrl_ = value;
        }
        /**
          * <code>optional string launch_page_url = 41;</code>
          */
        private void clearLaunchPageUrl() {
            bitField1_ = (bitField1_ & ~0x00000100);
            launchPageUrl_ = getDefaultInstance().getLaunchPageUrl();
        }
        /**
          * <code>optional string launch_page_url = 41;</code>
          */
        private void setLaunchPageUrlBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00000100;
            launchPageUrl_ = value.toStringUtf8();
        }

        public static final int MATCH_BG_FIELD_NUMBER = 42;
        private java.lang.String matchBg_;
        /**
          * <code>optional string match_bg = 42;</code>
          */
        public boolean hasMatchBg() {
            return ((bitField1_ & 0x00000200) == 0x00000200);
        }
        /**
          * <code>optional string match_bg = 42;</code>
          */
        public java.lang.String getMatchBg() {
            return matchBg_;
        }
        /**
          * <code>optional string match_bg = 42;</code>
          */
        public com.google.protobuf.ByteString
                getMatchBgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(matchBg_);
        }
        /**
          * <code>optional string match_bg = 42;</code>
          */
        private void setMatchBg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00000200;
            matchBg_ = value;
        }
        /**
          * <code>optional string match_bg = 42;</code>
          */
        private void clearMatchBg() {
            bitField1_ = (bitField1_ & ~0x00000200);
            matchBg_ = getDefaultInstance().getMatchBg();
        }
        /**
          * <code>optional string match_bg = 42;</code>
          */
        private void setMatchBgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00000200;
            matchBg_ = value.toStringUtf8();
        }

        public static final int MAX_PLAYER_NUM_FIELD_NUMBER = 43;
        private int maxPlayerNum_;
        /**
          * <code>optional int32 max_player_num = 43;</code>
          */
        public boolean hasMaxPlayerNum() {
            return ((bitField1_ & 0x00000400) == 0x00000400);
        }
        /**
          * <code>optional int32 max_player_num = 43;</code>
          */
        public int getMaxPlayerNum() {
            return maxPlayerNum_;
        }
        /**
          * <code>optional int32 max_player_num = 43;</code>
          */
        private void setMaxPlayerNum(int value) {
            bitField1_ |= 0x00000400;
            maxPlayerNum_ = value;
        }
        /**
          * <code>optional int32 max_player_num = 43;</code>
          */
        private void clearMaxPlayerNum() {
            bitField1_ = (bitField1_ & ~0x00000400);
            maxPlayerNum_ = 0;
        }

        public static final int OFFICIAL_GROUP_NAME_FIELD_NUMBER = 44;
        private java.lang.String officialGroupName_;
        /**
          * <code>optional string official_group_name = 44;</code>
          */
        public boolean hasOfficialGroupName() {
            return ((bitField1_ & 0x00000800) == 0x00000800);
        }
        /**
          * <code>optional string official_group_name = 44;</code>
          */
        public java.lang.String getOfficialGroupName() {
            return officialGroupName_;
        }
        /**
          * <code>optional string official_group_name = 44;</code>
          */
        public com.google.protobuf.ByteString
                getOfficialGroupNameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(officialGroupName_);
        }
        /**
          * <code>optional string official_group_name = 44;</code>
          */
        private void setOfficialGroupName(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00000800;
            officialGroupName_ = value;
        }
        /**
          * <code>optional string official_group_name = 44;</code>
          */
        private void clearOfficialGroupName() {
            bitField1_ = (bitField1_ & ~0x00000800);
            officialGroupName_ = getDefaultInstance().getOfficialGroupName();
        }
        /**
          * <code>optional string official_group_name = 44;</code>
          */
        private void setOfficialGroupNameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00000800;
            officialGroupName_ = value.toStringUtf8();
        }

        public static final int OWNER_BAN_PLAYER_SPEAKING_FIELD_NUMBER = 45;
        private int ownerBanPlayerSpeaking_;
        /**
          * <code>optional int32 owner_ban_player_speaking = 45;</code>
          */
        public boolean hasOwnerBanPlayerSpeaking() {
            return ((bitField1_ & 0x00001000) == 0x00001000);
        }
        /**
          * <code>optional int32 owner_ban_player_speaking = 45;</code>
          */
        public int getOwnerBanPlayerSpeaking() {
            return ownerBanPlayerSpeaking_;
        }
        /**
          * <code>optional int32 owner_ban_player_speaking = 45;</code>
          */
        private void setOwnerBanPlayerSpeaking(int value) {
            bitField1_ |= 0x00001000;
            ownerBanPlayerSpeaking_ = value;
        }
        /**
          * <code>optional int32 owner_ban_player_speaking = 45;</code>
          */
        private void clearOwnerBanPlayerSpeaking() {
            bitField1_ = (bitField1_ & ~0x00001000);
            ownerBanPlayerSpeaking_ = 0;
        }

        public static final int OWNER_KICK_OUT_PLAYER_ROOM_IN_GAME_FIELD_NUMBER = 46;
        private int ownerKickOutPlayerRoomInGame_;
        /**
          * <code>optional int32 owner_kick_out_player_room_in_game = 46;</code>
          */
        public boolean hasOwnerKickOutPlayerRoomInGame() {
            return ((bitField1_ & 0x00002000) == 0x00002000);
        }
        /**
          * <code>optional int32 owner_kick_out_player_room_in_game = 46;</code>
          */
        public int getOwnerKickOutPlayerRoomInGame() {
            return ownerKickOutPlayerRoomInGame_;
        }
        /**
          * <code>optional int32 owner_kick_out_player_room_in_game = 46;</code>
          */
        private void setOwnerKickOutPlayerRoomInGame(int value) {
            bitField1_ |= 0x00002000;
            ownerKickOutPlayerRoomInGame_ = value;
        }
        /**
          * <code>optional int32 owner_kick_out_player_room_in_game = 46;</code>
          */
        private void clearOwnerKickOutPlayerRoomInGame() {
            bitField1_ = (bitField1_ & ~0x00002000);
            ownerKickOutPlayerRoomInGame_ = 0;
        }

        public static final int OWNER_KICK_OUT_PLAYER_SPEAKING_IN_GAME_FIELD_NUMBER = 47;
        private int ownerKickOutPlayerSpeakingInGame_;
        /**
          * <code>optional int32 owner_kick_out_player_speaking_in_game = 47;</code>
          */
        public boolean hasOwnerKickOutPlayerSpeakingInGame() {
            return ((bitField1_ & 0x00004000) == 0x00004000);
        }
        /**
          * <code>optional int32 owner_kick_out_player_speaking_in_game = 47;</code>
          */
        public int getOwnerKickOutPlayerSpeakingInGame() {
            return ownerKickOutPlayerSpeakingInGame_;
        }
        /**
          * <code>optional int32 owner_kick_out_player_speaking_in_game = 47;</code>
          */
        private void setOwnerKickOutPlayerSpeakingInGame(int value) {
            bitField1_ |= 0x00004000;
            ownerKickOutPlayerSpeakingInGame_ = value;
        }
        /**
          * <code>optional int32 owner_kick_out_player_speaking_in_game = 47;</code>
          */
        private void clearOwnerKickOutPlayerSpeakingInGame() {
            bitField1_ = (bitField1_ & ~0x00004000);
            ownerKickOutPlayerSpeakingInGame_ = 0;
        }

        public static final int PROPS_ID_FIELD_NUMBER = 48;
        private int propsId_;
        /**
          * <code>optional int32 props_id = 48;</code>
          */
        public boolean hasPropsId() {
            return ((bitField1_ & 0x00008000) == 0x00008000);
        }
        /**
          * <code>optional int32 props_id = 48;</code>
          */
        public int getPropsId() {
            return propsId_;
        }
        /**
          * <code>optional int32 props_id = 48;</code>
          */
        private void setPropsId(int value) {
            bitField1_ |= 0x00008000;
            propsId_ = value;
        }
        /**
          * <code>optional int32 props_id = 48;</code>
          */
        private void clearPropsId() {
            bitField1_ = (bitField1_ & ~0x00008000);
            propsId_ = 0;
        }

        public static final int RANK_LIST_BG_FIELD_NUMBER = 49;
        private java.lang.String rankListBg_;
        /**
          * <code>optional string rank_list_bg = 49;</code>
          */
        public boolean hasRankListBg() {
            return ((bitField1_ & 0x00010000) == 0x00010000);
        }
        /**
          * <code>optional string rank_list_bg = 49;</code>
          */
        public java.lang.String getRankListBg() {
            return rankListBg_;
        }
        /**
          * <code>optional string rank_list_bg = 49;</code>
          */
        public com.google.protobuf.ByteString
                getRankListBgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(rankListBg_);
        }
        /**
          * <code>optional string rank_list_bg = 49;</code>
          */
        private void setRankListBg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00010000;
            rankListBg_ = value;
        }
        /**
          * <code>optional string rank_list_bg = 49;</code>
          */
        private void clearRankListBg() {
            bitField1_ = (bitField1_ & ~0x00010000);
            rankListBg_ = getDefaultInstance().getRankListBg();
        }
        /**
          * <code>optional string rank_list_bg = 49;</code>
          */
        private void setRankListBgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00010000;
            rankListBg_ = value.toStringUtf8();
        }

        public static final int RES_TYPE_FIELD_NUMBER = 50;
        private int resType_;
        /**
          * <code>optional .solromex.GameConf.ResGameResourceType res_type = 50;</code>
          */
        public boolean hasResType() {
            return ((bitField1_ & 0x00020000) == 0x00020000);
        }
        /**
          * <code>optional .solromex.GameConf.ResGameResourceType res_type = 50;</code>
          */
        public solromex.GameConf.ResGameResourceType getResType() {
            solromex.GameConf.ResGameResourceType result = solromex.GameConf.ResGameResourceType.forNumber(resType_);
            return result == null ? solromex.GameConf.ResGameResourceType.RES_GAME_RESOURCE_TYPE_CDN : result;
        }
        /**
          * <code>optional .solromex.GameConf.ResGameResourceType res_type = 50;</code>
          */
        private void setResType(solromex.GameConf.ResGameResourceType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField1_ |= 0x00020000;
            resType_ = value.getNumber();
        }
        /**
          * <code>optional .solromex.GameConf.ResGameResourceType res_type = 50;</code>
          */
        private void clearResType() {
            bitField1_ = (bitField1_ & ~0x00020000);
            resType_ = 1;
        }

        public static final int SHARE_IMG_FIELD_NUMBER = 51;
        private java.lang.String shareImg_;
        /**
          * <code>optional string share_img = 51;</code>
          */
        public boolean hasShareImg() {
            return ((bitField1_ & 0x00040000) == 0x00040000);
        }
        /**
          * <code>optional string share_img = 51;</code>
          */
        public java.lang.String getShareImg() {
            return shareImg_;
        }
        /**
          * <code>optional string share_img = 51;</code>
          */
        public com.google.protobuf.ByteString
                getShareImgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(shareImg_);
        }
        /**
          * <code>optional string share_img = 51;</code>
          */
        private void setShareImg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00040000;
            shareImg_ = value;
        }
        /**
          * <code>optional string share_img = 51;</code>
          */
        private void clearShareImg() {
            bitField1_ = (bitField1_ & ~0x00040000);
            shareImg_ = getDefaultInstance().getShareImg();
        }
        /**
          * <code>optional string share_img = 51;</code>
          */
        private void setShareImgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00040000;
            shareImg_ = value.toStringUtf8();
        }

        public static final int SHARE_MSG_TITLE_FIELD_NUMBER = 52;
        private java.lang.String shareMsgTitle_;
        /**
          * <code>optional string share_msg_title = 52;</code>
          */
        public boolean hasShareMsgTitle() {
            return ((bitField1_ & 0x00080000) == 0x00080000);
        }
        /**
          * <code>optional string share_msg_title = 52;</code>
          */
        public java.lang.String getShareMsgTitle() {
            return shareMsgTitle_;
        }
        /**
          * <code>optional string share_msg_title = 52;</code>
          */
        public com.google.protobuf.ByteString
                getShareMsgTitleBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(shareMsgTitle_);
        }
        /**
          * <code>optional string share_msg_title = 52;</code>
          */
        private void setShareMsgTitle(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00080000;
            shareMsgTitle_ = value;
        }
        /**
          * <code>optional string share_msg_title = 52;</code>
          */
        private void clearShareMsgTitle() {
            bitField1_ = (bitField1_ & ~0x00080000);
            shareMsgTitle_ = getDefaultInstance().getShareMsgTitle();
        }
        /**
          * <code>optional string share_msg_title = 52;</code>
          */
        private void setShareMsgTitleBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x00080000;
            shareMsgTitle_ = value.toStringUtf8();
        }

        public static final int SHOW_PLAT_TAG_FIELD_NUMBER = 53;
        private int showPlatTag_;
        /**
          * <code>optional int32 show_plat_tag = 53;</code>
          */
        public boolean hasShowPlatTag() {
            return ((bitField1_ & 0x00100000) == 0x00100000);
        }
        /**
          * <code>optional int32 show_plat_tag = 53;</code>
          */
        public int getShowPlatTag() {
            return showPlatTag_;
        }
        /**
          * <code>optional int32 show_plat_tag = 53;</code>
          */
        private void setShowPlatTag(int value) {
            bitField1_ |= 0x00100000;
            showPlatTag_ = value;
        }
        /**
          * <code>optional int32 show_plat_tag = 53;</code>
          */
        private void clearShowPlatTag() {
            bitField1_ = (bitField1_ & ~0x00100000);
            showPlatTag_ = 0;
        }

        public static final int SHOW_SHARE_BTN_FIELD_NUMBER = 54;
        private int showShareBtn_;
        /**
          * <code>optional int32 show_share_btn = 54;</code>
          */
        public boolean hasShowShareBtn() {
            return ((bitField1_ & 0x00200000) == 0x00200000);
        }
        /**
          * <code>optional int32 show_share_btn = 54;</code>
          */
        public int getShowShareBtn() {
            return showShareBtn_;
        }
        /**
          * <code>optional int32 show_share_btn = 54;</code>
          */
        private void setShowShareBtn(int value) {
            bitField1_ |= 0x00200000;
            showShareBtn_ = value;
        }
        /**
          * <code>optional int32 show_share_btn = 54;</code>
          */
        private void clearShowShareBtn() {
            bitField1_ = (bitField1_ & ~0x00200000);
            showShareBtn_ = 0;
        }

        public static final int SHOW_VOLUMN_BTN_FIELD_NUMBER = 55;
        private int showVolumnBtn_;
        /**
          * <code>optional int32 show_volumn_btn = 55;</code>
          */
        public boolean hasShowVolumnBtn() {
            return ((bitField1_ & 0x00400000) == 0x00400000);
        }
        /**
          * <code>optional int32 show_volumn_btn = 55;</code>
          */
        public int getShowVolumnBtn() {
            return showVolumnBtn_;
        }
        /**
          * <code>optional int32 show_volumn_btn = 55;</code>
          */
        private void setShowVolumnBtn(int value) {
            bitField1_ |= 0x00400000;
            showVolumnBtn_ = value;
        }
        /**
          * <code>optional int32 show_volumn_btn = 55;</code>
          */
        private void clearShowVolumnBtn() {
            bitField1_ = (bitField1_ & ~0x00400000);
            showVolumnBtn_ = 0;
        }

        public static final int STRING_FOR_LONG_INT_FIELD_NUMBER = 56;
        private int stringForLongInt_;
        /**
          * <code>optional int32 string_for_long_int = 56;</code>
          */
        public boolean hasStringForLongInt() {
            return ((bitField1_ & 0x00800000) == 0x00800000);
        }
        /**
          * <code>optional int32 string_for_long_int = 56;</code>
          */
        public int getStringForLongInt() {
            return stringForLongInt_;
        }
        /**
          * <code>optional int32 string_for_long_int = 56;</code>
          */
        private void setStringForLongInt(int value) {
            bitField1_ |= 0x00800000;
            stringForLongInt_ = value;
        }
        /**
          * <code>optional int32 string_for_long_int = 56;</code>
          */
        private void clearStringForLongInt() {
            bitField1_ = (bitField1_ & ~0x00800000);
            stringForLongInt_ = 0;
        }

        public static final int TAG_ID_FIELD_NUMBER = 57;
        private int tagId_;
        /**
          * <code>optional int32 tag_id = 57;</code>
          */
        public boolean hasTagId() {
            return ((bitField1_ & 0x01000000) == 0x01000000);
        }
        /**
          * <code>optional int32 tag_id = 57;</code>
          */
        public int getTagId() {
            return tagId_;
        }
        /**
          * <code>optional int32 tag_id = 57;</code>
          */
        private void setTagId(int value) {
            bitField1_ |= 0x01000000;
            tagId_ = value;
        }
        /**
          * <code>optional int32 tag_id = 57;</code>
          */
        private void clearTagId() {
            bitField1_ = (bitField1_ & ~0x01000000);
            tagId_ = 0;
        }

        public static final int TCLS_SERVICE_ID_FIELD_NUMBER = 58;
        private int tclsServiceId_;
        /**
          * <code>optional int32 tcls_service_id = 58;</code>
          */
        public boolean hasTclsServiceId() {
            return ((bitField1_ & 0x02000000) == 0x02000000);
        }
        /**
          * <code>optional int32 tcls_service_id = 58;</code>
          */
        public int getTclsServiceId() {
            return tclsServiceId_;
        }
        /**
          * <code>optional int32 tcls_service_id = 58;</code>
          */
        private void setTclsServiceId(int value) {
            bitField1_ |= 0x02000000;
            tclsServiceId_ = value;
        }
        /**
          * <code>optional int32 tcls_service_id = 58;</code>
          */
        private void clearTclsServiceId() {
            bitField1_ = (bitField1_ & ~0x02000000);
            tclsServiceId_ = 0;
        }

        public static final int URL_FILENAME_FIELD_NUMBER = 59;
        private java.lang.String urlFilename_;
        /**
          * <code>optional string url_filename = 59;</code>
          */
        public boolean hasUrlFilename() {
            return ((bitField1_ & 0x04000000) == 0x04000000);
        }
        /**
          * <code>optional string url_filename = 59;</code>
          */
        public java.lang.String getUrlFilename() {
            return urlFilename_;
        }
        /**
          * <code>optional string url_filename = 59;</code>
          */
        public com.google.protobuf.ByteString
                getUrlFilenameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(urlFilename_);
        }
        /**
          * <code>optional string url_filename = 59;</code>
          */
        private void setUrlFilename(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x04000000;
            urlFilename_ = value;
        }
        /**
          * <code>optional string url_filename = 59;</code>
          */
        private void clearUrlFilename() {
            bitField1_ = (bitField1_ & ~0x04000000);
            urlFilename_ = getDefaultInstance().getUrlFilename();
        }
        /**
          * <code>optional string url_filename = 59;</code>
          */
        private void setUrlFilenameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x04000000;
            urlFilename_ = value.toStringUtf8();
        }

        public static final int URL_ROOT_PATH_FIELD_NUMBER = 60;
        private java.lang.String urlRootPath_;
        /**
          * <code>optional string url_root_path = 60;</code>
          */
        public boolean hasUrlRootPath() {
            return ((bitField1_ & 0x08000000) == 0x08000000);
        }
        /**
          * <code>optional string url_root_path = 60;</code>
          */
        public java.lang.String getUrlRootPath() {
            return urlRootPath_;
        }
        /**
          * <code>optional string url_root_path = 60;</code>
          */
        public com.google.protobuf.ByteString
                getUrlRootPathBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(urlRootPath_);
        }
        /**
          * <code>optional string url_root_path = 60;</code>
          */
        private void setUrlRootPath(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x08000000;
            urlRootPath_ = value;
        }
        /**
          * <code>optional string url_root_path = 60;</code>
          */
        private void clearUrlRootPath() {
            bitField1_ = (bitField1_ & ~0x08000000);
            urlRootPath_ = getDefaultInstance().getUrlRootPath();
        }
        /**
          * <code>optional string url_root_path = 60;</code>
          */
        private void setUrlRootPathBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x08000000;
            urlRootPath_ = value.toStringUtf8();
        }

        public static final int WEBVIEW_DISPLAY_RATE_FIELD_NUMBER = 61;
        private float webviewDisplayRate_;
        /**
          * <code>optional float webview_display_rate = 61;</code>
          */
        public boolean hasWebviewDisplayRate() {
            return ((bitField1_ & 0x10000000) == 0x10000000);
        }
        /**
          * <code>optional float webview_display_rate = 61;</code>
          */
        public float getWebviewDisplayRate() {
            return webviewDisplayRate_;
        }
        /**
          * <code>optional float webview_display_rate = 61;</code>
          */
        private void setWebviewDisplayRate(float value) {
            bitField1_ |= 0x10000000;
            webviewDisplayRate_ = value;
        }
        /**
          * <code>optional float webview_display_rate = 61;</code>
          */
        private void clearWebviewDisplayRate() {
            bitField1_ = (bitField1_ & ~0x10000000);
            webviewDisplayRate_ = 0F;
        }

        public static final int WEBVIEW_DISPLAY_RATE_RANGE_FIELD_NUMBER = 62;
        private java.lang.String webviewDisplayRateRange_;
        /**
          * <code>optional string webview_display_rate_range = 62;</code>
          */
        public boolean hasWebviewDisplayRateRange() {
            return ((bitField1_ & 0x20000000) == 0x20000000);
        }
        /**
          * <code>optional string webview_display_rate_range = 62;</code>
          */
        public java.lang.String getWebviewDisplayRateRange() {
            return webviewDisplayRateRange_;
        }
        /**
          * <code>optional string webview_display_rate_range = 62;</code>
          */
        public com.google.protobuf.ByteString
                getWebviewDisplayRateRangeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(webviewDisplayRateRange_);
        }
        /**
          * <code>optional string webview_display_rate_range = 62;</code>
          */
        private void setWebviewDisplayRateRange(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x20000000;
            webviewDisplayRateRange_ = value;
        }
        /**
          * <code>optional string webview_display_rate_range = 62;</code>
          */
        private void clearWebviewDisplayRateRange() {
            bitField1_ = (bitField1_ & ~0x20000000);
            webviewDisplayRateRange_ = getDefaultInstance().getWebviewDisplayRateRange();
        }
        /**
          * <code>optional string webview_display_rate_range = 62;</code>
          */
        private void setWebviewDisplayRateRangeBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField1_ |= 0x20000000;
            webviewDisplayRateRange_ = value.toStringUtf8();
        }

        public static final int WEBVIEW_MARGIN_PIXEL_FIELD_NUMBER = 63;
        private float webviewMarginPixel_;
        /**
          * <code>optional float webview_margin_pixel = 63;</code>
          */
        public boolean hasWebviewMarginPixel() {
            return ((bitField1_ & 0x40000000) == 0x40000000);
        }
        /**
          * <code>optional float webview_margin_pixel = 63;</code>
          */
        public float getWebviewMarginPixel() {
            return webviewMarginPixel_;
        }
        /**
          * <code>optional float webview_margin_pixel = 63;</code>
          */
        private void setWebviewMarginPixel(float value) {
            bitField1_ |= 0x40000000;
            webviewMarginPixel_ = value;
        }
        /**
          * <code>optional float webview_margin_pixel = 63;</code>
          */
        private void clearWebviewMarginPixel() {
            bitField1_ = (bitField1_ & ~0x40000000);
            webviewMarginPixel_ = 0F;
        }

        public static final int WEBVIEW_PRELOAD_FIELD_NUMBER = 64;
        private int webviewPreload_;
        /**
          * <code>optional int32 webview_preload = 64;</code>
          */
        public boolean hasWebviewPreload() {
            return ((bitField1_ & 0x80000000) == 0x80000000);
        }
        /**
          * <code>optional int32 webview_preload = 64;</code>
          */
        public int getWebviewPreload() {
            return webviewPreload_;
        }
        /**
          * <code>optional int32 webview_preload = 64;</code>
          */
        private void setWebviewPreload(int value) {
            bitField1_ |= 0x80000000;
            webviewPreload_ = value;
        }
        /**
          * <code>optional int32 webview_preload = 64;</code>
          */
        private void clearWebviewPreload() {
            bitField1_ = (bitField1_ & ~0x80000000);
            webviewPreload_ = 0;
        }

        public static final int HAS_RANK_LIST_FIELD_NUMBER = 65;
        private int hasRankList_;
        /**
          * <code>optional int32 has_rank_list = 65;</code>
          */
        public boolean hasHasRankList() {
            return ((bitField2_ & 0x00000001) == 0x00000001);
        }
        /**
          * <code>optional int32 has_rank_list = 65;</code>
          */
        public int getHasRankList() {
            return hasRankList_;
        }
        /**
          * <code>optional int32 has_rank_list = 65;</code>
          */
        private void setHasRankList(int value) {
            bitField2_ |= 0x00000001;
            hasRankList_ = value;
        }
        /**
          * <code>optional int32 has_rank_list = 65;</code>
          */
        private void clearHasRankList() {
            bitField2_ = (bitField2_ & ~0x00000001);
            hasRankList_ = 0;
        }

        public static final int MIN_PLAYER_NUM_FIELD_NUMBER = 66;
        private int minPlayerNum_;
        /**
          * <code>optional int32 min_player_num = 66;</code>
          */
        public boolean hasMinPlayerNum() {
            return ((bitField2_ & 0x00000002) == 0x00000002);
        }
        /**
          * <code>optional int32 min_player_num = 66;</code>
          */
        public int getMinPlayerNum() {
            return minPlayerNum_;
        }
        /**
          * <code>optional int32 min_player_num = 66;</code>
          */
        private void setMinPlayerNum(int value) {
            bitField2_ |= 0x00000002;
            minPlayerNum_ = value;
        }
        /**
          * <code>optional int32 min_player_num = 66;</code>
          */
        private void clearMinPlayerNum() {
            bitField2_ = (bitField2_ & ~0x00000002);
            minPlayerNum_ = 0;
        }

        public static final int CAPINFO_BG_IMG_FIELD_NUMBER = 67;
        private java.lang.String capinfoBgImg_;
        /**
          * <code>optional string capinfo_bg_img = 67;</code>
          */
        public boolean hasCapinfoBgImg() {
            return ((bitField2_ & 0x00000004) == 0x00000004);
        }
        /**
          * <code>optional string capinfo_bg_img = 67;</code>
          */
        public java.lang.String getCapinfoBgImg() {
            return capinfoBgImg_;
        }
        /**
          * <code>optional string capinfo_bg_img = 67;</code>
          */
        public com.google.protobuf.ByteString
                getCapinfoBgImgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(capinfoBgImg_);
        }
        /**
          * <code>optional string capinfo_bg_img = 67;</code>
          */
        private void setCapinfoBgImg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField2_ |= 0x00000004;
            capinfoBgImg_ = value;
        }
        /**
          * <code>optional string capinfo_bg_img = 67;</code>
          */
        private void clearCapinfoBgImg() {
            bitField2_ = (bitField2_ & ~0x00000004);
            capinfoBgImg_ = getDefaultInstance().getCapinfoBgImg();
        }
        /**
          * <code>optional string capinfo_bg_img = 67;</code>
          */
        private void setCapinfoBgImgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField2_ |= 0x00000004;
            capinfoBgImg_ = value.toStringUtf8();
        }

        public static final int STOP_BEGIN_TIME_FIELD_NUMBER = 68;
        private int stopBeginTime_;
        /**
          * <code>optional uint32 stop_begin_time = 68;</code>
          */
        public boolean hasStopBeginTime() {
            return ((bitField2_ & 0x00000008) == 0x00000008);
        }
        /**
          * <code>optional uint32 stop_begin_time = 68;</code>
          */
        public int getStopBeginTime() {
            return stopBeginTime_;
        }
        /**
          * <code>optional uint32 stop_begin_time = 68;</code>
          */
        private void setStopBeginTime(int value) {
            bitField2_ |= 0x00000008;
            stopBeginTime_ = value;
        }
        /**
          * <code>optional uint32 stop_begin_time = 68;</code>
          */
        private void clearStopBeginTime() {
            bitField2_ = (bitField2_ & ~0x00000008);
            stopBeginTime_ = 0;
        }

        public static final int STOP_END_TIME_FIELD_NUMBER = 69;
        private int stopEndTime_;
        /**
          * <code>optional uint32 stop_end_time = 69;</code>
          */
        public boolean hasStopEndTime() {
            return ((bitField2_ & 0x00000010) == 0x00000010);
        }
        /**
          * <code>optional uint32 stop_end_time = 69;</code>
          */
        public int getStopEndTime() {
            return stopEndTime_;
        }
        /**
          * <code>optional uint32 stop_end_time = 69;</code>
          */
        private void setStopEndTime(int value) {
            bitField2_ |= 0x00000010;
            stopEndTime_ = value;
        }
        /**
          * <code>optional uint32 stop_end_time = 69;</code>
          */
        private void clearStopEndTime() {
            bitField2_ = (bitField2_ & ~0x00000010);
            stopEndTime_ = 0;
        }

        public static final int DAY_LIMIT_BEGIN_FIELD_NUMBER = 70;
        private java.lang.String dayLimitBegin_;
        /**
          * <code>optional string day_limit_begin = 70;</code>
          */
        public boolean hasDayLimitBegin() {
            return ((bitField2_ & 0x00000020) == 0x00000020);
        }
        /**
          * <code>optional string day_limit_begin = 70;</code>
          */
        public java.lang.String getDayLimitBegin() {
            return dayLimitBegin_;
        }
        /**
          * <code>optional string day_limit_begin = 70;</code>
          */
        public com.google.protobuf.ByteString
                getDayLimitBeginBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(dayLimitBegin_);
        }
        /**
          * <code>optional string day_limit_begin = 70;</code>
          */
        private void setDayLimitBegin(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField2_ |= 0x00000020;
            dayLimitBegin_ = value;
        }
        /**
          * <code>optional string day_limit_begin = 70;</code>
          */
        private void clearDayLimitBegin() {
            bitField2_ = (bitField2_ & ~0x00000020);
            dayLimitBegin_ = getDefaultInstance().getDayLimitBegin();
        }
        /**
          * <code>optional string day_limit_begin = 70;</code>
          */
        private void setDayLimitBeginBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField2_ |= 0x00000020;
            dayLimitBegin_ = value.toStringUtf8();
        }

        public static final int DAY_LIMIT_END_FIELD_NUMBER = 71;
        private java.lang.String dayLimitEnd_;
        /**
          * <code>optional string day_limit_end = 71;</code>
          */
        public boolean hasDayLimitEnd() {
            return ((bitField2_ & 0x00000040) == 0x00000040);
        }
        /**
          * <code>optional string day_limit_end = 71;</code>
          */
        public java.lang.String getDayLimitEnd() {
            return dayLimitEnd_;
        }
        /**
          * <code>optional string day_limit_end = 71;</code>
          */
        public com.google.protobuf.ByteString
                getDayLimitEndBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(dayLimitEnd_);
        }
        /**
          * <code>optional string day_limit_end = 71;</code>
          */
        private void setDayLimitEnd(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField2_ |= 0x00000040;
            dayLimitEnd_ = value;
        }
        /**
          * <code>optional string day_limit_end = 71;</code>
          */
        private void clearDayLimitEnd() {
            bitField2_ = (bitField2_ & ~0x00000040);
            dayLimitEnd_ = getDefaultInstance().getDayLimitEnd();
        }
        /**
          * <code>optional string day_limit_end = 71;</code>
          */
        private void setDayLimitEndBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField2_ |= 0x00000040;
            dayLimitEnd_ = value.toStringUtf8();
        }

        public static final int PLAY_BGM_IN_GAME_FIELD_NUMBER = 72;
        private int playBgmInGame_;
        /**
          * <code>optional int32 play_bgm_in_game = 72;</code>
          */
        public boolean hasPlayBgmInGame() {
            return ((bitField2_ & 0x00000080) == 0x00000080);
        }
        /**
          * <code>optional int32 play_bgm_in_game = 72;</code>
          */
        public int getPlayBgmInGame() {
            return playBgmInGame_;
        }
        /**
          * <code>optional int32 play_bgm_in_game = 72;</code>
          */
        private void setPlayBgmInGame(int value) {
            bitField2_ |= 0x00000080;
            playBgmInGame_ = value;
        }
        /**
          * <code>optional int32 play_bgm_in_game = 72;</code>
          */
        private void clearPlayBgmInGame() {
            bitField2_ = (bitField2_ & ~0x00000080);
            playBgmInGame_ = 0;
        }

        public static final int SMALL_GRADE_SHARE_IMG_FIELD_NUMBER = 73;
        private java.lang.String smallGradeShareImg_;
        /**
          * <code>optional string small_grade_share_img = 73;</code>
          */
        public boolean hasSmallGradeShareImg() {
            return ((bitField2_ & 0x00000100) == 0x00000100);
        }
        /**
          * <code>optional string small_grade_share_img = 73;</code>
          */
        public java.lang.String getSmallGradeShareImg() {
            return smallGradeShareImg_;
        }
        /**
          * <code>optional string small_grade_share_img = 73;</code>
          */
        public com.google.protobuf.ByteString
                getSmallGradeShareImgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(smallGradeShareImg_);
        }
        /**
          * <code>optional string small_grade_share_img = 73;</code>
          */
        private void setSmallGradeShareImg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField2_ |= 0x00000100;
            smallGradeShareImg_ = value;
        }
        /**
          * <code>optional string small_grade_share_img = 73;</code>
          */
        private void clearSmallGradeShareImg() {
            bitField2_ = (bitField2_ & ~0x00000100);
            smallGradeShareImg_ = getDefaultInstance().getSmallGradeShareImg();
        }
        /**
          * <code>optional string small_grade_share_img = 73;</code>
          */
        private void setSmallGradeShareImgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField2_ |= 0x00000100;
            smallGradeShareImg_ = value.toStringUtf8();
        }

        public static final int IS_LOCKSTEP_FIELD_NUMBER = 74;
        private int isLockstep_;
        /**
          * <code>optional int32 is_lockstep = 74;</code>
          */
        public boolean hasIsLockstep() {
            return ((bitField2_ & 0x00000200) == 0x00000200);
        }
        /**
          * <code>optional int32 is_lockstep = 74;</code>
          */
        public int getIsLockstep() {
            return isLockstep_;
        }
        /**
          * <code>optional int32 is_lockstep = 74;</code>
          */
        private void setIsLockstep(int value) {
            bitField2_ |= 0x00000200;
            isLockstep_ = value;
        }
        /**
          * <code>optional int32 is_lockstep = 74;</code>
          */
        private void clearIsLockstep() {
            bitField2_ = (bitField2_ & ~0x00000200);
            isLockstep_ = 0;
        }

        public static final int PLAY_NO_NETWORK_FIELD_NUMBER = 75;
        private int playNoNetwork_;
        /**
          * <code>optional uint32 play_no_network = 75;</code>
          */
        public boolean hasPlayNoNetwork() {
            return ((bitField2_ & 0x00000400) == 0x00000400);
        }
        /**
          * <code>optional uint32 play_no_network = 75;</code>
          */
        public int getPlayNoNetwork() {
            return playNoNetwork_;
        }
        /**
          * <code>optional uint32 play_no_network = 75;</code>
          */
        private void setPlayNoNetwork(int value) {
            bitField2_ |= 0x00000400;
            playNoNetwork_ = value;
        }
        /**
          * <code>optional uint32 play_no_network = 75;</code>
          */
        private void clearPlayNoNetwork() {
            bitField2_ = (bitField2_ & ~0x00000400);
            playNoNetwork_ = 0;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, gameId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeString(2, getGameName());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeString(3, getImageUrl());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, isShown_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, order_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeString(6, getIosMinVersion());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeString(7, getAndroidMinVersion());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeEnum(8, type_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeString(9, getUrl());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeString(10, getIcon());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeString(11, getCurWebVersion());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeString(12, getMinWebVersion());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeString(13, getKaiheilistIcon());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeString(14, getAndroidDownloadUrl());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeString(15, getAndroidMaxVersion());
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                output.writeInt32(16, associatedGameId_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                output.writeString(17, getBigGradeShareImg());
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                output.writeString(18, getChatRoomBattleResultBg());
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                output.writeString(19, getChatRoomGameBg());
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                output.writeString(20, getChatRoomGamePartBg());
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                output.writeString(21, getChatRoomGameResultBg());
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                output.writeInt32(22, circleId_);
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                output.writeInt32(23, closeAudio_);
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                output.writeString(24, getCreateRoomIcon());
            }
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                output.writeString(25, getExpJumpScheme());
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                output.writeString(26, getGameHomeBg());
            }
            if (((bitField0_ & 0x04000000) == 0x04000000)) {
                output.writeString(27, getGameIcon());
            }
            if (((bitField0_ & 0x08000000) == 0x08000000)) {
                output.writeEnum(28, gameType_);
            }
            if (((bitField0_ & 0x10000000) == 0x10000000)) {
                output.writeString(29, getGroupShareImg());
            }
            if (((bitField0_ & 0x20000000) == 0x20000000)) {
                output.writeInt32(30, hasLaunchPage_);
            }
            if (((bitField0_ & 0x40000000) == 0x40000000)) {
                output.writeInt32(31, hideSystemBar_);
            }
            if (((bitField0_ & 0x80000000) == 0x80000000)) {
                output.writeString(32, getHomeBgColor());
            }
            if (((bitField1_ & 0x00000001) == 0x00000001)) {
                output.writeString(33, getHomeGameBg());
            }
            if (((bitField1_ & 0x00000002) == 0x00000002)) {
                output.writeString(34, getHomeGameBottom());
            }
            if (((bitField1_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(35, inSpeakingInGame_);
            }
            if (((bitField1_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(36, isBeta_);
            }
            if (((bitField1_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(37, isPaid_);
            }
            if (((bitField1_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(38, jsBridgeVersion_);
            }
            if (((bitField1_ & 0x00000040) == 0x00000040)) {
                output.writeString(39, getJumpScheme());
            }
            if (((bitField1_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(40, landscape_);
            }
            if (((bitField1_ & 0x00000100) == 0x00000100)) {
                output.writeString(41, getLaunchPageUrl());
            }
            if (((bitField1_ & 0x00000200) == 0x00000200)) {
                output.writeString(42, getMatchBg());
            }
            if (((bitField1_ & 0x00000400) == 0x00000400)) {
                output.writeInt32(43, maxPlayerNum_);
            }
            if (((bitField1_ & 0x00000800) == 0x00000800)) {
                output.writeString(44, getOfficialGroupName());
            }
            if (((bitField1_ & 0x00001000) == 0x00001000)) {
                output.writeInt32(45, ownerBanPlayerSpeaking_);
            }
            if (((bitField1_ & 0x00002000) == 0x00002000)) {
                output.writeInt32(46, ownerKickOutPlayerRoomInGame_);
            }
            if (((bitField1_ & 0x00004000) == 0x00004000)) {
                output.writeInt32(47, ownerKickOutPlayerSpeakingInGame_);
            }
            if (((bitField1_ & 0x00008000) == 0x00008000)) {
                output.writeInt32(48, propsId_);
            }
            if (((bitField1_ & 0x00010000) == 0x00010000)) {
                output.writeString(49, getRankListBg());
            }
            if (((bitField1_ & 0x00020000) == 0x00020000)) {
                output.writeEnum(50, resType_);
            }
            if (((bitField1_ & 0x00040000) == 0x00040000)) {
                output.writeString(51, getShareImg());
            }
            if (((bitField1_ & 0x00080000) == 0x00080000)) {
                output.writeString(52, getShareMsgTitle());
            }
            if (((bitField1_ & 0x00100000) == 0x00100000)) {
                output.writeInt32(53, showPlatTag_);
            }
            if (((bitField1_ & 0x00200000) == 0x00200000)) {
                output.writeInt32(54, showShareBtn_);
            }
            if (((bitField1_ & 0x00400000) == 0x00400000)) {
                output.writeInt32(55, showVolumnBtn_);
            }
            if (((bitField1_ & 0x00800000) == 0x00800000)) {
                output.writeInt32(56, stringForLongInt_);
            }
            if (((bitField1_ & 0x01000000) == 0x01000000)) {
                output.writeInt32(57, tagId_);
            }
            if (((bitField1_ & 0x02000000) == 0x02000000)) {
                output.writeInt32(58, tclsServiceId_);
            }
            if (((bitField1_ & 0x04000000) == 0x04000000)) {
                output.writeString(59, getUrlFilename());
            }
            if (((bitField1_ & 0x08000000) == 0x08000000)) {
                output.writeString(60, getUrlRootPath());
            }
            if (((bitField1_ & 0x10000000) == 0x10000000)) {
                output.writeFloat(61, webviewDisplayRate_);
            }
            if (((bitField1_ & 0x20000000) == 0x20000000)) {
                output.writeString(62, getWebviewDisplayRateRange());
            }
            if (((bitField1_ & 0x40000000) == 0x40000000)) {
                output.writeFloat(63, webviewMarginPixel_);
            }
            if (((bitField1_ & 0x80000000) == 0x80000000)) {
                output.writeInt32(64, webviewPreload_);
            }
            if (((bitField2_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(65, hasRankList_);
            }
            if (((bitField2_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(66, minPlayerNum_);
            }
            if (((bitField2_ & 0x00000004) == 0x00000004)) {
                output.writeString(67, getCapinfoBgImg());
            }
            if (((bitField2_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(68, stopBeginTime_);
            }
            if (((bitField2_ & 0x00000010) == 0x00000010)) {
                output.writeUInt32(69, stopEndTime_);
            }
            if (((bitField2_ & 0x00000020) == 0x00000020)) {
                output.writeString(70, getDayLimitBegin());
            }
            if (((bitField2_ & 0x00000040) == 0x00000040)) {
                output.writeString(71, getDayLimitEnd());
            }
            if (((bitField2_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(72, playBgmInGame_);
            }
            if (((bitField2_ & 0x00000100) == 0x00000100)) {
                output.writeString(73, getSmallGradeShareImg());
            }
            if (((bitField2_ & 0x00000200) == 0x00000200)) {
                output.writeInt32(74, isLockstep_);
            }
            if (((bitField2_ & 0x00000400) == 0x00000400)) {
                output.writeUInt32(75, playNoNetwork_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(1, gameId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getGameName());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getImageUrl());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(4, isShown_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(5, order_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(6, getIosMinVersion());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(7, getAndroidMinVersion());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(8, type_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(9, getUrl());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(10, getIcon());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(11, getCurWebVersion());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(12, getMinWebVersion());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(13, getKaiheilistIcon());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(14, getAndroidDownloadUrl());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(15, getAndroidMaxVersion());
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(16, associatedGameId_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(17, getBigGradeShareImg());
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(18, getChatRoomBattleResultBg());
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(19, getChatRoomGameBg());
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(20, getChatRoomGamePartBg());
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(21, getChatRoomGameResultBg());
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(22, circleId_);
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(23, closeAudio_);
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(24, getCreateRoomIcon());
            }
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(25, getExpJumpScheme());
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(26, getGameHomeBg());
            }
            if (((bitField0_ & 0x04000000) == 0x04000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(27, getGameIcon());
            }
            if (((bitField0_ & 0x08000000) == 0x08000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(28, gameType_);
            }
            if (((bitField0_ & 0x10000000) == 0x10000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(29, getGroupShareImg());
            }
            if (((bitField0_ & 0x20000000) == 0x20000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(30, hasLaunchPage_);
            }
            if (((bitField0_ & 0x40000000) == 0x40000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(31, hideSystemBar_);
            }
            if (((bitField0_ & 0x80000000) == 0x80000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(32, getHomeBgColor());
            }
            if (((bitField1_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(33, getHomeGameBg());
            }
            if (((bitField1_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(34, getHomeGameBottom());
            }
            if (((bitField1_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(35, inSpeakingInGame_);
            }
            if (((bitField1_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(36, isBeta_);
            }
            if (((bitField1_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(37, isPaid_);
            }
            if (((bitField1_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(38, jsBridgeVersion_);
            }
            if (((bitField1_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(39, getJumpScheme());
            }
            if (((bitField1_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(40, landscape_);
            }
            if (((bitField1_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(41, getLaunchPageUrl());
            }
            if (((bitField1_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(42, getMatchBg());
            }
            if (((bitField1_ & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(43, maxPlayerNum_);
            }
            if (((bitField1_ & 0x00000800) == 0x00000800)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(44, getOfficialGroupName());
            }
            if (((bitField1_ & 0x00001000) == 0x00001000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(45, ownerBanPlayerSpeaking_);
            }
            if (((bitField1_ & 0x00002000) == 0x00002000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(46, ownerKickOutPlayerRoomInGame_);
            }
            if (((bitField1_ & 0x00004000) == 0x00004000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(47, ownerKickOutPlayerSpeakingInGame_);
            }
            if (((bitField1_ & 0x00008000) == 0x00008000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(48, propsId_);
            }
            if (((bitField1_ & 0x00010000) == 0x00010000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(49, getRankListBg());
            }
            if (((bitField1_ & 0x00020000) == 0x00020000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(50, resType_);
            }
            if (((bitField1_ & 0x00040000) == 0x00040000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(51, getShareImg());
            }
            if (((bitField1_ & 0x00080000) == 0x00080000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(52, getShareMsgTitle());
            }
            if (((bitField1_ & 0x00100000) == 0x00100000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(53, showPlatTag_);
            }
            if (((bitField1_ & 0x00200000) == 0x00200000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(54, showShareBtn_);
            }
            if (((bitField1_ & 0x00400000) == 0x00400000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(55, showVolumnBtn_);
            }
            if (((bitField1_ & 0x00800000) == 0x00800000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(56, stringForLongInt_);
            }
            if (((bitField1_ & 0x01000000) == 0x01000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(57, tagId_);
            }
            if (((bitField1_ & 0x02000000) == 0x02000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(58, tclsServiceId_);
            }
            if (((bitField1_ & 0x04000000) == 0x04000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(59, getUrlFilename());
            }
            if (((bitField1_ & 0x08000000) == 0x08000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(60, getUrlRootPath());
            }
            if (((bitField1_ & 0x10000000) == 0x10000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeFloatSize(61, webviewDisplayRate_);
            }
            if (((bitField1_ & 0x20000000) == 0x20000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(62, getWebviewDisplayRateRange());
            }
            if (((bitField1_ & 0x40000000) == 0x40000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeFloatSize(63, webviewMarginPixel_);
            }
            if (((bitField1_ & 0x80000000) == 0x80000000)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(64, webviewPreload_);
            }
            if (((bitField2_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(65, hasRankList_);
            }
            if (((bitField2_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(66, minPlayerNum_);
            }
            if (((bitField2_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(67, getCapinfoBgImg());
            }
            if (((bitField2_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeUInt32Size(68, stopBeginTime_);
            }
            if (((bitField2_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeUInt32Size(69, stopEndTime_);
            }
            if (((bitField2_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(70, getDayLimitBegin());
            }
            if (((bitField2_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(71, getDayLimitEnd());
            }
            if (((bitField2_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(72, playBgmInGame_);
            }
            if (((bitField2_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(73, getSmallGradeShareImg());
            }
            if (((bitField2_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(74, isLockstep_);
            }
            if (((bitField2_ & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeUInt32Size(75, playNoNetwork_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static solromex.GameConf.GameListConf parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameListConf parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameListConf parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameListConf parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameListConf parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameListConf parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameListConf parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameListConf parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameListConf parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameListConf parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.GameListConf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.GameListConf}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.GameListConf, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.GameListConf)
                solromex.GameConf.GameListConfOrBuilder {
            // Construct using solromex.GameConf.GameListConf.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public boolean hasGameId() {
                return instance.hasGameId();
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public int getGameId() {
                return instance.getGameId();
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public Builder setGameId(int value) {
                copyOnWrite();
                instance.setGameId(value);
                return this;
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public Builder clearGameId() {
                copyOnWrite();
                instance.clearGameId();
                return this;
            }

            /**
              * <code>optional string game_name = 2;</code>
              */
            public boolean hasGameName() {
                return instance.hasGameName();
            }
            /**
              * <code>optional string game_name = 2;</code>
              */
            public java.lang.String getGameName() {
                return instance.getGameName();
            }
            /**
              * <code>optional string game_name = 2;</code>
              */
            public com.google.protobuf.ByteString
                    getGameNameBytes() {
                return instance.getGameNameBytes();
            }
            /**
              * <code>optional string game_name = 2;</code>
              */
            public Builder setGameName(
                    java.lang.String value) {
                copyOnWrite();
                instance.setGameName(value);
                return this;
            }
            /**
              * <code>optional string game_name = 2;</code>
              */
            public Builder clearGameName() {
                copyOnWrite();
                instance.clearGameName();
                return this;
            }
            /**
              * <code>optional string game_name = 2;</code>
              */
            public Builder setGameNameBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setGameNameBytes(value);
                return this;
            }

            /**
              * <code>optional string image_url = 3;</code>
              */
            public boolean hasImageUrl() {
                return instance.hasImageUrl();
            }
            /**
              * <code>optional string image_url = 3;</code>
              */
            public java.lang.String getImageUrl() {
                return instance.getImageUrl();
            }
            /**
              * <code>optional string image_url = 3;</code>
              */
            public com.google.protobuf.ByteString
                    getImageUrlBytes() {
                return instance.getImageUrlBytes();
            }
            /**
              * <code>optional string image_url = 3;</code>
              */
            public Builder setImageUrl(
                    java.lang.String value) {
                copyOnWrite();
                instance.setImageUrl(value);
                return this;
            }
            /**
              * <code>optional string image_url = 3;</code>
              */
            public Builder clearImageUrl() {
                copyOnWrite();
                instance.clearImageUrl();
                return this;
            }
            /**
              * <code>optional string image_url = 3;</code>
              */
            public Builder setImageUrlBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setImageUrlBytes(value);
                return this;
            }

            /**
              * <code>optional int32 is_shown = 4;</code>
              */
            public boolean hasIsShown() {
                return instance.hasIsShown();
            }
            /**
              * <code>optional int32 is_shown = 4;</code>
              */
            public int getIsShown() {
                return instance.getIsShown();
            }
            /**
              * <code>optional int32 is_shown = 4;</code>
              */
            public Builder setIsShown(int value) {
                copyOnWrite();
                instance.setIsShown(value);
                return this;
            }
            /**
              * <code>optional int32 is_shown = 4;</code>
              */
            public Builder clearIsShown() {
                copyOnWrite();
                instance.clearIsShown();
                return this;
            }

            /**
              * <code>optional int32 order = 5;</code>
              */
            public boolean hasOrder() {
                return instance.hasOrder();
            }
            /**
              * <code>optional int32 order = 5;</code>
              */
            public int getOrder() {
                return instance.getOrder();
            }
            /**
              * <code>optional int32 order = 5;</code>
              */
            public Builder setOrder(int value) {
                copyOnWrite();
                instance.setOrder(value);
                return this;
            }
            /**
              * <code>optional int32 order = 5;</code>
              */
            public Builder clearOrder() {
                copyOnWrite();
                instance.clearOrder();
                return this;
            }

            /**
              * <code>optional string ios_min_version = 6;</code>
              */
            public boolean hasIosMinVersion() {
                return instance.hasIosMinVersion();
            }
            /**
              * <code>optional string ios_min_version = 6;</code>
              */
            public java.lang.String getIosMinVersion() {
                return instance.getIosMinVersion();
            }
            /**
              * <code>optional string ios_min_version = 6;</code>
              */
            public com.google.protobuf.ByteString
                    getIosMinVersionBytes() {
                return instance.getIosMinVersionBytes();
            }
            /**
              * <code>optional string ios_min_version = 6;</code>
              */
            public Builder setIosMinVersion(
                    java.lang.String value) {
                copyOnWrite();
                instance.setIosMinVersion(value);
                return this;
            }
            /**
              * <code>optional string ios_min_version = 6;</code>
              */
            public Builder clearIosMinVersion() {
                copyOnWrite();
                instance.clearIosMinVersion();
                return this;
            }
            /**
              * <code>optional string ios_min_version = 6;</code>
              */
            public Builder setIosMinVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setIosMinVersionBytes(value);
                return this;
            }

            /**
              * <code>optional string android_min_version = 7;</code>
              */
            public boolean hasAndroidMinVersion() {
                return instance.hasAndroidMinVersion();
            }
            /**
              * <code>optional string android_min_version = 7;</code>
              */
            public java.lang.String getAndroidMinVersion() {
                return instance.getAndroidMinVersion();
            }
            /**
              * <code>optional string android_min_version = 7;</code>
              */
            public com.google.protobuf.ByteString
                    getAndroidMinVersionBytes() {
                return instance.getAndroidMinVersionBytes();
            }
            /**
              * <code>optional string android_min_version = 7;</code>
              */
            public Builder setAndroidMinVersion(
                    java.lang.String value) {
                copyOnWrite();
                instance.setAndroidMinVersion(value);
                return this;
            }
            /**
              * <code>optional string android_min_version = 7;</code>
              */
            public Builder clearAndroidMinVersion() {
                copyOnWrite();
                instance.clearAndroidMinVersion();
                return this;
            }
            /**
              * <code>optional string android_min_version = 7;</code>
              */
            public Builder setAndroidMinVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAndroidMinVersionBytes(value);
                return this;
            }

            /**
              * <code>optional .solromex.GameConf.ResGameListType type = 8;</code>
              */
            public boolean hasType() {
                return instance.hasType();
            }
            /**
              * <code>optional .solromex.GameConf.ResGameListType type = 8;</code>
              */
            public solromex.GameConf.ResGameListType getType() {
                return instance.getType();
            }
            /**
              * <code>optional .solromex.GameConf.ResGameListType type = 8;</code>
              */
            public Builder setType(solromex.GameConf.ResGameListType value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }
            /**
              * <code>optional .solromex.GameConf.ResGameListType type = 8;</code>
              */
            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            /**
              * <code>optional string url = 9;</code>
              */
            public boolean hasUrl() {
                return instance.hasUrl();
            }
            /**
              * <code>optional string url = 9;</code>
              */
            public java.lang.String getUrl() {
                return instance.getUrl();
            }
            /**
              * <code>optional string url = 9;</code>
              */
            public com.google.protobuf.ByteString
                    getUrlBytes() {
                return instance.getUrlBytes();
            }
            /**
              * <code>optional string url = 9;</code>
              */
            public Builder setUrl(
                    java.lang.String value) {
                copyOnWrite();
                instance.setUrl(value);
                return this;
            }
            /**
              * <code>optional string url = 9;</code>
              */
            public Builder clearUrl() {
                copyOnWrite();
                instance.clearUrl();
                return this;
            }
            /**
              * <code>optional string url = 9;</code>
              */
            public Builder setUrlBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUrlBytes(value);
                return this;
            }

            /**
              * <code>optional string icon = 10;</code>
              */
            public boolean hasIcon() {
                return instance.hasIcon();
            }
            /**
              * <code>optional string icon = 10;</code>
              */
            public java.lang.String getIcon() {
                return instance.getIcon();
            }
            /**
              * <code>optional string icon = 10;</code>
              */
            public com.google.protobuf.ByteString
                    getIconBytes() {
                return instance.getIconBytes();
            }
            /**
              * <code>optional string icon = 10;</code>
              */
            public Builder setIcon(
                    java.lang.String value) {
                copyOnWrite();
                instance.setIcon(value);
                return this;
            }
            /**
              * <code>optional string icon = 10;</code>
              */
            public Builder clearIcon() {
                copyOnWrite();
                instance.clearIcon();
                return this;
            }
            /**
              * <code>optional string icon = 10;</code>
              */
            public Builder setIconBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setIconBytes(value);
                return this;
            }

            /**
              * <code>optional string cur_web_version = 11;</code>
              */
            public boolean hasCurWebVersion() {
                return instance.hasCurWebVersion();
            }
            /**
              * <code>optional string cur_web_version = 11;</code>
              */
            public java.lang.String getCurWebVersion() {
                return instance.getCurWebVersion();
            }
            /**
              * <code>optional string cur_web_version = 11;</code>
              */
            public com.google.protobuf.ByteString
                    getCurWebVersionBytes() {
                return instance.getCurWebVersionBytes();
            }
            /**
              * <code>optional string cur_web_version = 11;</code>
              */
            public Builder setCurWebVersion(
                    java.lang.String value) {
                copyOnWrite();
                instance.setCurWebVersion(value);
                return this;
            }
            /**
              * <code>optional string cur_web_version = 11;</code>
              */
            public Builder clearCurWebVersion() {
                copyOnWrite();
                instance.clearCurWebVersion();
                return this;
            }
            /**
              * <code>optional string cur_web_version = 11;</code>
              */
            public Builder setCurWebVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setCurWebVersionBytes(value);
                return this;
            }

            /**
              * <code>optional string min_web_version = 12;</code>
              */
            public boolean hasMinWebVersion() {
                return instance.hasMinWebVersion();
            }
            /**
              * <code>optional string min_web_version = 12;</code>
              */
            public java.lang.String getMinWebVersion() {
                return instance.getMinWebVersion();
            }
            /**
              * <code>optional string min_web_version = 12;</code>
              */
            public com.google.protobuf.ByteString
                    getMinWebVersionBytes() {
                return instance.getMinWebVersionBytes();
            }
            /**
              * <code>optional string min_web_version = 12;</code>
              */
            public Builder setMinWebVersion(
                    java.lang.String value) {
                copyOnWrite();
                instance.setMinWebVersion(value);
                return this;
            }
            /**
              * <code>optional string min_web_version = 12;</code>
              */
            public Builder clearMinWebVersion() {
                copyOnWrite();
                instance.clearMinWebVersion();
                return this;
            }
            /**
              * <code>optional string min_web_version = 12;</code>
              */
            public Builder setMinWebVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMinWebVersionBytes(value);
                return this;
            }

            /**
              * <code>optional string kaiheilist_icon = 13;</code>
              */
            public boolean hasKaiheilistIcon() {
                return instance.hasKaiheilistIcon();
            }
            /**
              * <code>optional string kaiheilist_icon = 13;</code>
              */
            public java.lang.String getKaiheilistIcon() {
                return instance.getKaiheilistIcon();
            }
            /**
              * <code>optional string kaiheilist_icon = 13;</code>
              */
            public com.google.protobuf.ByteString
                    getKaiheilistIconBytes() {
                return instance.getKaiheilistIconBytes();
            }
            /**
              * <code>optional string kaiheilist_icon = 13;</code>
              */
            public Builder setKaiheilistIcon(
                    java.lang.String value) {
                copyOnWrite();
                instance.setKaiheilistIcon(value);
                return this;
            }
            /**
              * <code>optional string kaiheilist_icon = 13;</code>
              */
            public Builder clearKaiheilistIcon() {
                copyOnWrite();
                instance.clearKaiheilistIcon();
                return this;
            }
            /**
              * <code>optional string kaiheilist_icon = 13;</code>
              */
            public Builder setKaiheilistIconBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setKaiheilistIconBytes(value);
                return this;
            }

            /**
              * <code>optional string android_download_url = 14;</code>
              */
            public boolean hasAndroidDownloadUrl() {
                return instance.hasAndroidDownloadUrl();
            }
            /**
              * <code>optional string android_download_url = 14;</code>
              */
            public java.lang.String getAndroidDownloadUrl() {
                return instance.getAndroidDownloadUrl();
            }
            /**
              * <code>optional string android_download_url = 14;</code>
              */
            public com.google.protobuf.ByteString
                    getAndroidDownloadUrlBytes() {
                return instance.getAndroidDownloadUrlBytes();
            }
            /**
              * <code>optional string android_download_url = 14;</code>
              */
            public Builder setAndroidDownloadUrl(
                    java.lang.String value) {
                copyOnWrite();
                instance.setAndroidDownloadUrl(value);
                return this;
            }
            /**
              * <code>optional string android_download_url = 14;</code>
              */
            public Builder clearAndroidDownloadUrl() {
                copyOnWrite();
                instance.clearAndroidDownloadUrl();
                return this;
            }
            /**
              * <code>optional string android_download_url = 14;</code>
              */
            public Builder setAndroidDownloadUrlBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAndroidDownloadUrlBytes(value);
                return this;
            }

            /**
              * <code>optional string android_max_version = 15;</code>
              */
            public boolean hasAndroidMaxVersion() {
                return instance.hasAndroidMaxVersion();
            }
            /**
              * <code>optional string android_max_version = 15;</code>
              */
            public java.lang.String getAndroidMaxVersion() {
                return instance.getAndroidMaxVersion();
            }
            /**
              * <code>optional string android_max_version = 15;</code>
              */
            public com.google.protobuf.ByteString
                    getAndroidMaxVersionBytes() {
                return instance.getAndroidMaxVersionBytes();
            }
            /**
              * <code>optional string android_max_version = 15;</code>
              */
            public Builder setAndroidMaxVersion(
                    java.lang.String value) {
                copyOnWrite();
                instance.setAndroidMaxVersion(value);
                return this;
            }
            /**
              * <code>optional string android_max_version = 15;</code>
              */
            public Builder clearAndroidMaxVersion() {
                copyOnWrite();
                instance.clearAndroidMaxVersion();
                return this;
            }
            /**
              * <code>optional string android_max_version = 15;</code>
              */
            public Builder setAndroidMaxVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAndroidMaxVersionBytes(value);
                return this;
            }

            /**
              * <code>optional int32 associated_game_id = 16;</code>
              */
            public boolean hasAssociatedGameId() {
                return instance.hasAssociatedGameId();
            }
            /**
              * <code>optional int32 associated_game_id = 16;</code>
              */
            public int getAssociatedGameId() {
                return instance.getAssociatedGameId();
            }
            /**
              * <code>optional int32 associated_game_id = 16;</code>
              */
            public Builder setAssociatedGameId(int value) {
                copyOnWrite();
                instance.setAssociatedGameId(value);
                return this;
            }
            /**
              * <code>optional int32 associated_game_id = 16;</code>
              */
            public Builder clearAssociatedGameId() {
                copyOnWrite();
                instance.clearAssociatedGameId();
                return this;
            }

            /**
              * <code>optional string big_grade_share_img = 17;</code>
              */
            public boolean hasBigGradeShareImg() {
                return instance.hasBigGradeShareImg();
            }
            /**
              * <code>optional string big_grade_share_img = 17;</code>
              */
            public java.lang.String getBigGradeShareImg() {
                return instance.getBigGradeShareImg();
            }
            /**
              * <code>optional string big_grade_share_img = 17;</code>
              */
            public com.google.protobuf.ByteString
                    getBigGradeShareImgBytes() {
                return instance.getBigGradeShareImgBytes();
            }
            /**
              * <code>optional string big_grade_share_img = 17;</code>
              */
            public Builder setBigGradeShareImg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setBigGradeShareImg(value);
                return this;
            }
            /**
              * <code>optional string big_grade_share_img = 17;</code>
              */
            public Builder clearBigGradeShareImg() {
                copyOnWrite();
                instance.clearBigGradeShareImg();
                return this;
            }
            /**
              * <code>optional string big_grade_share_img = 17;</code>
              */
            public Builder setBigGradeShareImgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBigGradeShareImgBytes(value);
                return this;
            }

            /**
              * <code>optional string chat_room_battle_result_bg = 18;</code>
              */
            public boolean hasChatRoomBattleResultBg() {
                return instance.hasChatRoomBattleResultBg();
            }
            /**
              * <code>optional string chat_room_battle_result_bg = 18;</code>
              */
            public java.lang.String getChatRoomBattleResultBg() {
                return instance.getChatRoomBattleResultBg();
            }
            /**
              * <code>optional string chat_room_battle_result_bg = 18;</code>
              */
            public com.google.protobuf.ByteString
                    getChatRoomBattleResultBgBytes() {
                return instance.getChatRoomBattleResultBgBytes();
            }
            /**
              * <code>optional string chat_room_battle_result_bg = 18;</code>
              */
            public Builder setChatRoomBattleResultBg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setChatRoomBattleResultBg(value);
                return this;
            }
            /**
              * <code>optional string chat_room_battle_result_bg = 18;</code>
              */
            public Builder clearChatRoomBattleResultBg() {
                copyOnWrite();
                instance.clearChatRoomBattleResultBg();
                return this;
            }
            /**
              * <code>optional string chat_room_battle_result_bg = 18;</code>
              */
            public Builder setChatRoomBattleResultBgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setChatRoomBattleResultBgBytes(value);
                return this;
            }

            /**
              * <code>optional string chat_room_game_bg = 19;</code>
              */
            public boolean hasChatRoomGameBg() {
                return instance.hasChatRoomGameBg();
            }
            /**
              * <code>optional string chat_room_game_bg = 19;</code>
              */
            public java.lang.String getChatRoomGameBg() {
                return instance.getChatRoomGameBg();
            }
            /**
              * <code>optional string chat_room_game_bg = 19;</code>
              */
            public com.google.protobuf.ByteString
                    getChatRoomGameBgBytes() {
                return instance.getChatRoomGameBgBytes();
            }
            /**
              * <code>optional string chat_room_game_bg = 19;</code>
              */
            public Builder setChatRoomGameBg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setChatRoomGameBg(value);
                return this;
            }
            /**
              * <code>optional string chat_room_game_bg = 19;</code>
              */
            public Builder clearChatRoomGameBg() {
                copyOnWrite();
                instance.clearChatRoomGameBg();
                return this;
            }
            /**
              * <code>optional string chat_room_game_bg = 19;</code>
              */
            public Builder setChatRoomGameBgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setChatRoomGameBgBytes(value);
                return this;
            }

            /**
              * <code>optional string chat_room_game_part_bg = 20;</code>
              */
            public boolean hasChatRoomGamePartBg() {
                return instance.hasChatRoomGamePartBg();
            }
            /**
              * <code>optional string chat_room_game_part_bg = 20;</code>
              */
            public java.lang.String getChatRoomGamePartBg() {
                return instance.getChatRoomGamePartBg();
            }
            /**
              * <code>optional string chat_room_game_part_bg = 20;</code>
              */
            public com.google.protobuf.ByteString
                    getChatRoomGamePartBgBytes() {
                return instance.getChatRoomGamePartBgBytes();
            }
            /**
              * <code>optional string chat_room_game_part_bg = 20;</code>
              */
            public Builder setChatRoomGamePartBg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setChatRoomGamePartBg(value);
                return this;
            }
            /**
              * <code>optional string chat_room_game_part_bg = 20;</code>
              */
            public Builder clearChatRoomGamePartBg() {
                copyOnWrite();
                instance.clearChatRoomGamePartBg();
                return this;
            }
            /**
              * <code>optional string chat_room_game_part_bg = 20;</code>
              */
            public Builder setChatRoomGamePartBgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setChatRoomGamePartBgBytes(value);
                return this;
            }

            /**
              * <code>optional string chat_room_game_result_bg = 21;</code>
              */
            public boolean hasChatRoomGameResultBg() {
                return instance.hasChatRoomGameResultBg();
            }
            /**
              * <code>optional string chat_room_game_result_bg = 21;</code>
              */
            public java.lang.String getChatRoomGameResultBg() {
                return instance.getChatRoomGameResultBg();
            }
            /**
              * <code>optional string chat_room_game_result_bg = 21;</code>
              */
            public com.google.protobuf.ByteString
                    getChatRoomGameResultBgBytes() {
                return instance.getChatRoomGameResultBgBytes();
            }
            /**
              * <code>optional string chat_room_game_result_bg = 21;</code>
              */
            public Builder setChatRoomGameResultBg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setChatRoomGameResultBg(value);
                return this;
            }
            /**
              * <code>optional string chat_room_game_result_bg = 21;</code>
              */
            public Builder clearChatRoomGameResultBg() {
                copyOnWrite();
                instance.clearChatRoomGameResultBg();
                return this;
            }
            /**
              * <code>optional string chat_room_game_result_bg = 21;</code>
              */
            public Builder setChatRoomGameResultBgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setChatRoomGameResultBgBytes(value);
                return this;
            }

            /**
              * <code>optional int32 circle_id = 22;</code>
              */
            public boolean hasCircleId() {
                return instance.hasCircleId();
            }
            /**
              * <code>optional int32 circle_id = 22;</code>
              */
            public int getCircleId() {
                return instance.getCircleId();
            }
            /**
              * <code>optional int32 circle_id = 22;</code>
              */
            public Builder setCircleId(int value) {
                copyOnWrite();
                instance.setCircleId(value);
                return this;
            }
            /**
              * <code>optional int32 circle_id = 22;</code>
              */
            public Builder clearCircleId() {
                copyOnWrite();
                instance.clearCircleId();
                return this;
            }

            /**
              * <code>optional int32 close_audio = 23;</code>
              */
            public boolean hasCloseAudio() {
                return instance.hasCloseAudio();
            }
            /**
              * <code>optional int32 close_audio = 23;</code>
              */
            public int getCloseAudio() {
                return instance.getCloseAudio();
            }
            /**
              * <code>optional int32 close_audio = 23;</code>
              */
            public Builder setCloseAudio(int value) {
                copyOnWrite();
                instance.setCloseAudio(value);
                return this;
            }
            /**
              * <code>optional int32 close_audio = 23;</code>
              */
            public Builder clearCloseAudio() {
                copyOnWrite();
                instance.clearCloseAudio();
                return this;
            }

            /**
              * <code>optional string create_room_icon = 24;</code>
              */
            public boolean hasCreateRoomIcon() {
                return instance.hasCreateRoomIcon();
            }
            /**
              * <code>optional string create_room_icon = 24;</code>
              */
            public java.lang.String getCreateRoomIcon() {
                return instance.getCreateRoomIcon();
            }
            /**
              * <code>optional string create_room_icon = 24;</code>
              */
            public com.google.protobuf.ByteString
                    getCreateRoomIconBytes() {
                return instance.getCreateRoomIconBytes();
            }
            /**
              * <code>optional string create_room_icon = 24;</code>
              */
            public Builder setCreateRoomIcon(
                    java.lang.String value) {
                copyOnWrite();
                instance.setCreateRoomIcon(value);
                return this;
            }
            /**
              * <code>optional string create_room_icon = 24;</code>
              */
            public Builder clearCreateRoomIcon() {
                copyOnWrite();
                instance.clearCreateRoomIcon();
                return this;
            }
            /**
              * <code>optional string create_room_icon = 24;</code>
              */
            public Builder setCreateRoomIconBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setCreateRoomIconBytes(value);
                return this;
            }

            /**
              * <code>optional string exp_jump_scheme = 25;</code>
              */
            public boolean hasExpJumpScheme() {
                return instance.hasExpJumpScheme();
            }
            /**
              * <code>optional string exp_jump_scheme = 25;</code>
              */
            public java.lang.String getExpJumpScheme() {
                return instance.getExpJumpScheme();
            }
            /**
              * <code>optional string exp_jump_scheme = 25;</code>
              */
            public com.google.protobuf.ByteString
                    getExpJumpSchemeBytes() {
                return instance.getExpJumpSchemeBytes();
            }
            /**
              * <code>optional string exp_jump_scheme = 25;</code>
              */
            public Builder setExpJumpScheme(
                    java.lang.String value) {
                copyOnWrite();
                instance.setExpJumpScheme(value);
                return this;
            }
            /**
              * <code>optional string exp_jump_scheme = 25;</code>
              */
            public Builder clearExpJumpScheme() {
                copyOnWrite();
                instance.clearExpJumpScheme();
                return this;
            }
            /**
              * <code>optional string exp_jump_scheme = 25;</code>
              */
            public Builder setExpJumpSchemeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setExpJumpSchemeBytes(value);
                return this;
            }

            /**
              * <code>optional string game_home_bg = 26;</code>
              */
            public boolean hasGameHomeBg() {
                return instance.hasGameHomeBg();
            }
            /**
              * <code>optional string game_home_bg = 26;</code>
              */
            public java.lang.String getGameHomeBg() {
                return instance.getGameHomeBg();
            }
            /**
              * <code>optional string game_home_bg = 26;</code>
              */
            public com.google.protobuf.ByteString
                    getGameHomeBgBytes() {
                return instance.getGameHomeBgBytes();
            }
            /**
              * <code>optional string game_home_bg = 26;</code>
              */
            public Builder setGameHomeBg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setGameHomeBg(value);
                return this;
            }
            /**
              * <code>optional string game_home_bg = 26;</code>
              */
            public Builder clearGameHomeBg() {
                copyOnWrite();
                instance.clearGameHomeBg();
                return this;
            }
            /**
              * <code>optional string game_home_bg = 26;</code>
              */
            public Builder setGameHomeBgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setGameHomeBgBytes(value);
                return this;
            }

            /**
              * <code>optional string game_icon = 27;</code>
              */
            public boolean hasGameIcon() {
                return instance.hasGameIcon();
            }
            /**
              * <code>optional string game_icon = 27;</code>
              */
            public java.lang.String getGameIcon() {
                return instance.getGameIcon();
            }
            /**
              * <code>optional string game_icon = 27;</code>
              */
            public com.google.protobuf.ByteString
                    getGameIconBytes() {
                return instance.getGameIconBytes();
            }
            /**
              * <code>optional string game_icon = 27;</code>
              */
            public Builder setGameIcon(
                    java.lang.String value) {
                copyOnWrite();
                instance.setGameIcon(value);
                return this;
            }
            /**
              * <code>optional string game_icon = 27;</code>
              */
            public Builder clearGameIcon() {
                copyOnWrite();
                instance.clearGameIcon();
                return this;
            }
            /**
              * <code>optional string game_icon = 27;</code>
              */
            public Builder setGameIconBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setGameIconBytes(value);
                return this;
            }

            /**
              * <code>optional .solromex.GameConf.ResGameListType game_type = 28;</code>
              */
            public boolean hasGameType() {
                return instance.hasGameType();
            }
            /**
              * <code>optional .solromex.GameConf.ResGameListType game_type = 28;</code>
              */
            public solromex.GameConf.ResGameListType getGameType() {
                return instance.getGameType();
            }
            /**
              * <code>optional .solromex.GameConf.ResGameListType game_type = 28;</code>
              */
            public Builder setGameType(solromex.GameConf.ResGameListType value) {
                copyOnWrite();
                instance.setGameType(value);
                return this;
            }
            /**
              * <code>optional .solromex.GameConf.ResGameListType game_type = 28;</code>
              */
            public Builder clearGameType() {
                copyOnWrite();
                instance.clearGameType();
                return this;
            }

            /**
              * <code>optional string group_share_img = 29;</code>
              */
            public boolean hasGroupShareImg() {
                return instance.hasGroupShareImg();
            }
            /**
              * <code>optional string group_share_img = 29;</code>
              */
            public java.lang.String getGroupShareImg() {
                return instance.getGroupShareImg();
            }
            /**
              * <code>optional string group_share_img = 29;</code>
              */
            public com.google.protobuf.ByteString
                    getGroupShareImgBytes() {
                return instance.getGroupShareImgBytes();
            }
            /**
              * <code>optional string group_share_img = 29;</code>
              */
            public Builder setGroupShareImg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setGroupShareImg(value);
                return this;
            }
            /**
              * <code>optional string group_share_img = 29;</code>
              */
            public Builder clearGroupShareImg() {
                copyOnWrite();
                instance.clearGroupShareImg();
                return this;
            }
            /**
              * <code>optional string group_share_img = 29;</code>
              */
            public Builder setGroupShareImgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setGroupShareImgBytes(value);
                return this;
            }

            /**
              * <code>optional int32 has_launch_page = 30;</code>
              */
            public boolean hasHasLaunchPage() {
                return instance.hasHasLaunchPage();
            }
            /**
              * <code>optional int32 has_launch_page = 30;</code>
              */
            public int getHasLaunchPage() {
                return instance.getHasLaunchPage();
            }
            /**
              * <code>optional int32 has_launch_page = 30;</code>
              */
            public Builder setHasLaunchPage(int value) {
                copyOnWrite();
                instance.setHasLaunchPage(value);
                return this;
            }
            /**
              * <code>optional int32 has_launch_page = 30;</code>
              */
            public Builder clearHasLaunchPage() {
                copyOnWrite();
                instance.clearHasLaunchPage();
                return this;
            }

            /**
              * <code>optional int32 hide_system_bar = 31;</code>
              */
            public boolean hasHideSystemBar() {
                return instance.hasHideSystemBar();
            }
            /**
              * <code>optional int32 hide_system_bar = 31;</code>
              */
            public int getHideSystemBar() {
                return instance.getHideSystemBar();
            }
            /**
              * <code>optional int32 hide_system_bar = 31;</code>
              */
            public Builder setHideSystemBar(int value) {
                copyOnWrite();
                instance.setHideSystemBar(value);
                return this;
            }
            /**
              * <code>optional int32 hide_system_bar = 31;</code>
              */
            public Builder clearHideSystemBar() {
                copyOnWrite();
                instance.clearHideSystemBar();
                return this;
            }

            /**
              * <code>optional string home_bg_color = 32;</code>
              */
            public boolean hasHomeBgColor() {
                return instance.hasHomeBgColor();
            }
            /**
              * <code>optional string home_bg_color = 32;</code>
              */
            public java.lang.String getHomeBgColor() {
                return instance.getHomeBgColor();
            }
            /**
              * <code>optional string home_bg_color = 32;</code>
              */
            public com.google.protobuf.ByteString
                    getHomeBgColorBytes() {
                return instance.getHomeBgColorBytes();
            }
            /**
              * <code>optional string home_bg_color = 32;</code>
              */
            public Builder setHomeBgColor(
                    java.lang.String value) {
                copyOnWrite();
                instance.setHomeBgColor(value);
                return this;
            }
            /**
              * <code>optional string home_bg_color = 32;</code>
              */
            public Builder clearHomeBgColor() {
                copyOnWrite();
                instance.clearHomeBgColor();
                return this;
            }
            /**
              * <code>optional string home_bg_color = 32;</code>
              */
            public Builder setHomeBgColorBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setHomeBgColorBytes(value);
                return this;
            }

            /**
              * <code>optional string home_game_bg = 33;</code>
              */
            public boolean hasHomeGameBg() {
                return instance.hasHomeGameBg();
            }
            /**
              * <code>optional string home_game_bg = 33;</code>
              */
            public java.lang.String getHomeGameBg() {
                return instance.getHomeGameBg();
            }
            /**
              * <code>optional string home_game_bg = 33;</code>
              */
            public com.google.protobuf.ByteString
                    getHomeGameBgBytes() {
                return instance.getHomeGameBgBytes();
            }
            /**
              * <code>optional string home_game_bg = 33;</code>
              */
            public Builder setHomeGameBg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setHomeGameBg(value);
                return this;
            }
            /**
              * <code>optional string home_game_bg = 33;</code>
              */
            public Builder clearHomeGameBg() {
                copyOnWrite();
                instance.clearHomeGameBg();
                return this;
            }
            /**
              * <code>optional string home_game_bg = 33;</code>
              */
            public Builder setHomeGameBgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setHomeGameBgBytes(value);
                return this;
            }

            /**
              * <code>optional string home_game_bottom = 34;</code>
              */
            public boolean hasHomeGameBottom() {
                return instance.hasHomeGameBottom();
            }
            /**
              * <code>optional string home_game_bottom = 34;</code>
              */
            public java.lang.String getHomeGameBottom() {
                return instance.getHomeGameBottom();
            }
            /**
              * <code>optional string home_game_bottom = 34;</code>
              */
            public com.google.protobuf.ByteString
                    getHomeGameBottomBytes() {
                return instance.getHomeGameBottomBytes();
            }
            /**
              * <code>optional string home_game_bottom = 34;</code>
              */
            public Builder setHomeGameBottom(
                    java.lang.String value) {
                copyOnWrite();
                instance.setHomeGameBottom(value);
                return this;
            }
            /**
              * <code>optional string home_game_bottom = 34;</code>
              */
            public Builder clearHomeGameBottom() {
                copyOnWrite();
                instance.clearHomeGameBottom();
                return this;
            }
            /**
              * <code>optional string home_game_bottom = 34;</code>
              */
            public Builder setHomeGameBottomBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setHomeGameBottomBytes(value);
                return this;
            }

            /**
              * <code>optional int32 in_speaking_in_game = 35;</code>
              */
            public boolean hasInSpeakingInGame() {
                return instance.hasInSpeakingInGame();
            }
            /**
              * <code>optional int32 in_speaking_in_game = 35;</code>
              */
            public int getInSpeakingInGame() {
                return instance.getInSpeakingInGame();
            }
            /**
              * <code>optional int32 in_speaking_in_game = 35;</code>
              */
            public Builder setInSpeakingInGame(int value) {
                copyOnWrite();
                instance.setInSpeakingInGame(value);
                return this;
            }
            /**
              * <code>optional int32 in_speaking_in_game = 35;</code>
              */
            public Builder clearInSpeakingInGame() {
                copyOnWrite();
                instance.clearInSpeakingInGame();
                return this;
            }

            /**
              * <code>optional int32 is_beta = 36;</code>
              */
            public boolean hasIsBeta() {
                return instance.hasIsBeta();
            }
            /**
              * <code>optional int32 is_beta = 36;</code>
              */
            public int getIsBeta() {
                return instance.getIsBeta();
            }
            /**
              * <code>optional int32 is_beta = 36;</code>
              */
            public Builder setIsBeta(int value) {
                copyOnWrite();
                instance.setIsBeta(value);
                return this;
            }
            /**
              * <code>optional int32 is_beta = 36;</code>
              */
            public Builder clearIsBeta() {
                copyOnWrite();
                instance.clearIsBeta();
                return this;
            }

            /**
              * <code>optional int32 is_paid = 37;</code>
              */
            public boolean hasIsPaid() {
                return instance.hasIsPaid();
            }
            /**
              * <code>optional int32 is_paid = 37;</code>
              */
            public int getIsPaid() {
                return instance.getIsPaid();
            }
            /**
              * <code>optional int32 is_paid = 37;</code>
              */
            public Builder setIsPaid(int value) {
                copyOnWrite();
                instance.setIsPaid(value);
                return this;
            }
            /**
              * <code>optional int32 is_paid = 37;</code>
              */
            public Builder clearIsPaid() {
                copyOnWrite();
                instance.clearIsPaid();
                return this;
            }

            /**
              * <code>optional int32 js_bridge_version = 38;</code>
              */
            public boolean hasJsBridgeVersion() {
                return instance.hasJsBridgeVersion();
            }
            /**
              * <code>optional int32 js_bridge_version = 38;</code>
              */
            public int getJsBridgeVersion() {
                return instance.getJsBridgeVersion();
            }
            /**
              * <code>optional int32 js_bridge_version = 38;</code>
              */
            public Builder setJsBridgeVersion(int value) {
                copyOnWrite();
                instance.setJsBridgeVersion(value);
                return this;
            }
            /**
              * <code>optional int32 js_bridge_version = 38;</code>
              */
            public Builder clearJsBridgeVersion() {
                copyOnWrite();
                instance.clearJsBridgeVersion();
                return this;
            }

            /**
              * <code>optional string jump_scheme = 39;</code>
              */
            public boolean hasJumpScheme() {
                return instance.hasJumpScheme();
            }
            /**
              * <code>optional string jump_scheme = 39;</code>
              */
            public java.lang.String getJumpScheme() {
                return instance.getJumpScheme();
            }
            /**
              * <code>optional string jump_scheme = 39;</code>
              */
            public com.google.protobuf.ByteString
                    getJumpSchemeBytes() {
                return instance.getJumpSchemeBytes();
            }
            /**
              * <code>optional string jump_scheme = 39;</code>
              */
            public Builder setJumpScheme(
                    java.lang.String value) {
                copyOnWrite();
                instance.setJumpScheme(value);
                return this;
            }
            /**
              * <code>optional string jump_scheme = 39;</code>
              */
            public Builder clearJumpScheme() {
                copyOnWrite();
                instance.clearJumpScheme();
                return this;
            }
            /**
              * <code>optional string jump_scheme = 39;</code>
              */
            public Builder setJumpSchemeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setJumpSchemeBytes(value);
                return this;
            }

            /**
              * <code>optional int32 landscape = 40;</code>
              */
            public boolean hasLandscape() {
                return instance.hasLandscape();
            }
            /**
              * <code>optional int32 landscape = 40;</code>
              */
            public int getLandscape() {
                return instance.getLandscape();
            }
            /**
              * <code>optional int32 landscape = 40;</code>
              */
            public Builder setLandscape(int value) {
                copyOnWrite();
                instance.setLandscape(value);
                return this;
            }
            /**
              * <code>optional int32 landscape = 40;</code>
              */
            public Builder clearLandscape() {
                copyOnWrite();
                instance.clearLandscape();
                return this;
            }

            /**
              * <code>optional string launch_page_url = 41;</code>
              */
            public boolean hasLaunchPageUrl() {
                return instance.hasLaunchPageUrl();
            }
            /**
              * <code>optional string launch_page_url = 41;</code>
              */
            public java.lang.String getLaunchPageUrl() {
                return instance.getLaunchPageUrl();
            }
            /**
              * <code>optional string launch_page_url = 41;</code>
              */
            public com.google.protobuf.ByteString
                    getLaunchPageUrlBytes() {
                return instance.getLaunchPageUrlBytes();
            }
            /**
              * <code>optional string launch_page_url = 41;</code>
              */
            public Builder setLaunchPageUrl(
                    java.lang.String value) {
                copyOnWrite();
                instance.setLaunchPageUrl(value);
                return this;
            }
            /**
              * <code>optional string launch_page_url = 41;</code>
              */
            public Builder clearLaunchPageUrl() {
                copyOnWrite();
                instance.clearLaunchPageUrl();
                return this;
            }
            /**
              * <code>optional string launch_page_url = 41;</code>
              */
            public Builder setLaunchPageUrlBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setLaunchPageUrlBytes(value);
                return this;
            }

            /**
              * <code>optional string match_bg = 42;</code>
              */
            public boolean hasMatchBg() {
                return instance.hasMatchBg();
            }
            /**
              * <code>optional string match_bg = 42;</code>
              */
            public java.lang.String getMatchBg() {
                return instance.getMatchBg();
            }
            /**
              * <code>optional string match_bg = 42;</code>
              */
            public com.google.protobuf.ByteString
                    getMatchBgBytes() {
                return instance.getMatchBgBytes();
            }
            /**
              * <code>optional string match_bg = 42;</code>
              */
            public Builder setMatchBg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setMatchBg(value);
                return this;
            }
            /**
              * <code>optional string match_bg = 42;</code>
              */
            public Builder clearMatchBg() {
                copyOnWrite();
                instance.clearMatchBg();
                return this;
            }
            /**
              * <code>optional string match_bg = 42;</code>
              */
            public Builder setMatchBgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMatchBgBytes(value);
                return this;
            }

            /**
              * <code>optional int32 max_player_num = 43;</code>
              */
            public boolean hasMaxPlayerNum() {
                return instance.hasMaxPlayerNum();
            }
            /**
              * <code>optional int32 max_player_num = 43;</code>
              */
            public int getMaxPlayerNum() {
                return instance.getMaxPlayerNum();
            }
            /**
              * <code>optional int32 max_player_num = 43;</code>
              */
            public Builder setMaxPlayerNum(int value) {
                copyOnWrite();
                instance.setMaxPlayerNum(value);
                return this;
            }
            /**
              * <code>optional int32 max_player_num = 43;</code>
              */
            public Builder clearMaxPlayerNum() {
                copyOnWrite();
                instance.clearMaxPlayerNum();
                return this;
            }

            /**
              * <code>optional string official_group_name = 44;</code>
              */
            public boolean hasOfficialGroupName() {
                return instance.hasOfficialGroupName();
            }
            /**
              * <code>optional string official_group_name = 44;</code>
              */
            public java.lang.String getOfficialGroupName() {
                return instance.getOfficialGroupName();
            }
            /**
              * <code>optional string official_group_name = 44;</code>
              */
            public com.google.protobuf.ByteString
                    getOfficialGroupNameBytes() {
                return instance.getOfficialGroupNameBytes();
            }
            /**
              * <code>optional string official_group_name = 44;</code>
              */
            public Builder setOfficialGroupName(
                    java.lang.String value) {
                copyOnWrite();
                instance.setOfficialGroupName(value);
                return this;
            }
            /**
              * <code>optional string official_group_name = 44;</code>
              */
            public Builder clearOfficialGroupName() {
                copyOnWrite();
                instance.clearOfficialGroupName();
                return this;
            }
            /**
              * <code>optional string official_group_name = 44;</code>
              */
            public Builder setOfficialGroupNameBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setOfficialGroupNameBytes(value);
                return this;
            }

            /**
              * <code>optional int32 owner_ban_player_speaking = 45;</code>
              */
            public boolean hasOwnerBanPlayerSpeaking() {
                return instance.hasOwnerBanPlayerSpeaking();
            }
            /**
              * <code>optional int32 owner_ban_player_speaking = 45;</code>
              */
            public int getOwnerBanPlayerSpeaking() {
                return instance.getOwnerBanPlayerSpeaking();
            }
            /**
              * <code>optional int32 owner_ban_player_speaking = 45;</code>
              */
            public Builder setOwnerBanPlayerSpeaking(int value) {
                copyOnWrite();
                instance.setOwnerBanPlayerSpeaking(value);
                return this;
            }
            /**
              * <code>optional int32 owner_ban_player_speaking = 45;</code>
              */
            public Builder clearOwnerBanPlayerSpeaking() {
                copyOnWrite();
                instance.clearOwnerBanPlayerSpeaking();
                return this;
            }

            /**
              * <code>optional int32 owner_kick_out_player_room_in_game = 46;</code>
              */
            public boolean hasOwnerKickOutPlayerRoomInGame() {
                return instance.hasOwnerKickOutPlayerRoomInGame();
            }
            /**
              * <code>optional int32 owner_kick_out_player_room_in_game = 46;</code>
              */
            public int getOwnerKickOutPlayerRoomInGame() {
                return instance.getOwnerKickOutPlayerRoomInGame();
            }
            /**
              * <code>optional int32 owner_kick_out_player_room_in_game = 46;</code>
              */
            public Builder setOwnerKickOutPlayerRoomInGame(int value) {
                copyOnWrite();
                instance.setOwnerKickOutPlayerRoomInGame(value);
                return this;
            }
            /**
              * <code>optional int32 owner_kick_out_player_room_in_game = 46;</code>
              */
            public Builder clearOwnerKickOutPlayerRoomInGame() {
                copyOnWrite();
                instance.clearOwnerKickOutPlayerRoomInGame();
                return this;
            }

            /**
              * <code>optional int32 owner_kick_out_player_speaking_in_game = 47;</code>
              */
            public boolean hasOwnerKickOutPlayerSpeakingInGame() {
                return instance.hasOwnerKickOutPlayerSpeakingInGame();
            }
            /**
              * <code>optional int32 owner_kick_out_player_speaking_in_game = 47;</code>
              */
            public int getOwnerKickOutPlayerSpeakingInGame() {
                return instance.getOwnerKickOutPlayerSpeakingInGame();
            }
            /**
              * <code>optional int32 owner_kick_out_player_speaking_in_game = 47;</code>
              */
            public Builder setOwnerKickOutPlayerSpeakingInGame(int value) {
                copyOnWrite();
                instance.setOwnerKickOutPlayerSpeakingInGame(value);
                return this;
            }
            /**
              * <code>optional int32 owner_kick_out_player_speaking_in_game = 47;</code>
              */
            public Builder clearOwnerKickOutPlayerSpeakingInGame() {
                copyOnWrite();
                instance.clearOwnerKickOutPlayerSpeakingInGame();
                return this;
            }

            /**
              * <code>optional int32 props_id = 48;</code>
              */
            public boolean hasPropsId() {
                return instance.hasPropsId();
            }
            /**
              * <code>optional int32 props_id = 48;</code>
              */
            public int getPropsId() {
                return instance.getPropsId();
            }
            /**
              * <code>optional int32 props_id = 48;</code>
              */
            public Builder setPropsId(int value) {
                copyOnWrite();
                instance.setPropsId(value);
                return this;
            }
            /**
              * <code>optional int32 props_id = 48;</code>
              */
            public Builder clearPropsId() {
                copyOnWrite();
                instance.clearPropsId();
                return this;
            }

            /**
              * <code>optional string rank_list_bg = 49;</code>
              */
            public boolean hasRankListBg() {
                return instance.hasRankListBg();
            }
            /**
              * <code>optional string rank_list_bg = 49;</code>
              */
            public java.lang.String getRankListBg() {
                return instance.getRankListBg();
            }
            /**
              * <code>optional string rank_list_bg = 49;</code>
              */
            public com.google.protobuf.ByteString
                    getRankListBgBytes() {
                return instance.getRankListBgBytes();
            }
            /**
              * <code>optional string rank_list_bg = 49;</code>
              */
            public Builder setRankListBg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setRankListBg(value);
                return this;
            }
            /**
              * <code>optional string rank_list_bg = 49;</code>
              */
            public Builder clearRankListBg() {
                copyOnWrite();
                instance.clearRankListBg();
                return this;
            }
            /**
              * <code>optional string rank_list_bg = 49;</code>
              */
            public Builder setRankListBgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRankListBgBytes(value);
                return this;
            }

            /**
              * <code>optional .solromex.GameConf.ResGameResourceType res_type = 50;</code>
              */
            public boolean hasResType() {
                return instance.hasResType();
            }
            /**
              * <code>optional .solromex.GameConf.ResGameResourceType res_type = 50;</code>
              */
            public solromex.GameConf.ResGameResourceType getResType() {
                return instance.getResType();
            }
            /**
              * <code>optional .solromex.GameConf.ResGameResourceType res_type = 50;</code>
              */
            public Builder setResType(solromex.GameConf.ResGameResourceType value) {
                copyOnWrite();
                instance.setResType(value);
                return this;
            }
            /**
              * <code>optional .solromex.GameConf.ResGameResourceType res_type = 50;</code>
              */
            public Builder clearResType() {
                copyOnWrite();
                instance.clearResType();
                return this;
            }

            /**
              * <code>optional string share_img = 51;</code>
              */
            public boolean hasShareImg() {
                return instance.hasShareImg();
            }
            /**
              * <code>optional string share_img = 51;</code>
              */
            public java.lang.String getShareImg() {
                return instance.getShareImg();
            }
            /**
              * <code>optional string share_img = 51;</code>
              */
            public com.google.protobuf.ByteString
                    getShareImgBytes() {
                return instance.getShareImgBytes();
            }
            /**
              * <code>optional string share_img = 51;</code>
              */
            public Builder setShareImg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setShareImg(value);
                return this;
            }
            /**
              * <code>optional string share_img = 51;</code>
              */
            public Builder clearShareImg() {
                copyOnWrite();
                instance.clearShareImg();
                return this;
            }
            /**
              * <code>optional string share_img = 51;</code>
              */
            public Builder setShareImgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setShareImgBytes(value);
                return this;
            }

            /**
              * <code>optional string share_msg_title = 52;</code>
              */
            public boolean hasShareMsgTitle() {
                return instance.hasShareMsgTitle();
            }
            /**
              * <code>optional string share_msg_title = 52;</code>
              */
            public java.lang.String getShareMsgTitle() {
                return instance.getShareMsgTitle();
            }
            /**
              * <code>optional string share_msg_title = 52;</code>
              */
            public com.google.protobuf.ByteString
                    getShareMsgTitleBytes() {
                return instance.getShareMsgTitleBytes();
            }
            /**
              * <code>optional string share_msg_title = 52;</code>
              */
            public Builder setShareMsgTitle(
                    java.lang.String value) {
                copyOnWrite();
                instance.setShareMsgTitle(value);
                return this;
            }
            /**
              * <code>optional string share_msg_title = 52;</code>
              */
            public Builder clearShareMsgTitle() {
                copyOnWrite();
                instance.clearShareMsgTitle();
                return this;
            }
            /**
              * <code>optional string share_msg_title = 52;</code>
              */
            public Builder setShareMsgTitleBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setShareMsgTitleBytes(value);
                return this;
            }

            /**
              * <code>optional int32 show_plat_tag = 53;</code>
              */
            public boolean hasShowPlatTag() {
                return instance.hasShowPlatTag();
            }
            /**
              * <code>optional int32 show_plat_tag = 53;</code>
              */
            public int getShowPlatTag() {
                return instance.getShowPlatTag();
            }
            /**
              * <code>optional int32 show_plat_tag = 53;</code>
              */
            public Builder setShowPlatTag(int value) {
                copyOnWrite();
                instance.setShowPlatTag(value);
                return this;
            }
            /**
              * <code>optional int32 show_plat_tag = 53;</code>
              */
            public Builder clearShowPlatTag() {
                copyOnWrite();
                instance.clearShowPlatTag();
                return this;
            }

            /**
              * <code>optional int32 show_share_btn = 54;</code>
              */
            public boolean hasShowShareBtn() {
                return instance.hasShowShareBtn();
            }
            /**
              * <code>optional int32 show_share_btn = 54;</code>
              */
            public int getShowShareBtn() {
                return instance.getShowShareBtn();
            }
            /**
              * <code>optional int32 show_share_btn = 54;</code>
              */
            public Builder setShowShareBtn(int value) {
                copyOnWrite();
                instance.setShowShareBtn(value);
                return this;
            }
            /**
              * <code>optional int32 show_share_btn = 54;</code>
              */
            public Builder clearShowShareBtn() {
                copyOnWrite();
                instance.clearShowShareBtn();
                return this;
            }

            /**
              * <code>optional int32 show_volumn_btn = 55;</code>
              */
            public boolean hasShowVolumnBtn() {
                return instance.hasShowVolumnBtn();
            }
            /**
              * <code>optional int32 show_volumn_btn = 55;</code>
              */
            public int getShowVolumnBtn() {
                return instance.getShowVolumnBtn();
            }
            /**
              * <code>optional int32 show_volumn_btn = 55;</code>
              */
            public Builder setShowVolumnBtn(int value) {
                copyOnWrite();
                instance.setShowVolumnBtn(value);
                return this;
            }
            /**
              * <code>optional int32 show_volumn_btn = 55;</code>
              */
            public Builder clearShowVolumnBtn() {
                copyOnWrite();
                instance.clearShowVolumnBtn();
                return this;
            }

            /**
              * <code>optional int32 string_for_long_int = 56;</code>
              */
            public boolean hasStringForLongInt() {
                return instance.hasStringForLongInt();
            }
            /**
              * <code>optional int32 string_for_long_int = 56;</code>
              */
            public int getStringForLongInt() {
                return instance.getStringForLongInt();
            }
            /**
              * <code>optional int32 string_for_long_int = 56;</code>
              */
            public Builder setStringForLongInt(int value) {
                copyOnWrite();
                instance.setStringForLongInt(value);
                return this;
            }
            /**
              * <code>optional int32 string_for_long_int = 56;</code>
              */
            public Builder clearStringForLongInt() {
                copyOnWrite();
                instance.clearStringForLongInt();
                return this;
            }

            /**
              * <code>optional int32 tag_id = 57;</code>
              */
            public boolean hasTagId() {
                return instance.hasTagId();
            }
            /**
              * <code>optional int32 tag_id = 57;</code>
              */
            public int getTagId() {
                return instance.getTagId();
            }
            /**
              * <code>optional int32 tag_id = 57;</code>
              */
            public Builder setTagId(int value) {
                copyOnWrite();
                instance.setTagId(value);
                return this;
            }
            /**
              * <code>optional int32 tag_id = 57;</code>
              */
            public Builder clearTagId() {
                copyOnWrite();
                instance.clearTagId();
                return this;
            }

            /**
              * <code>optional int32 tcls_service_id = 58;</code>
              */
            public boolean hasTclsServiceId() {
                return instance.hasTclsServiceId();
            }
            /**
              * <code>optional int32 tcls_service_id = 58;</code>
              */
            public int getTclsServiceId() {
                return instance.getTclsServiceId();
            }
            /**
              * <code>optional int32 tcls_service_id = 58;</code>
              */
            public Builder setTclsServiceId(int value) {
                copyOnWrite();
                instance.setTclsServiceId(value);
                return this;
            }
            /**
              * <code>optional int32 tcls_service_id = 58;</code>
              */
            public Builder clearTclsServiceId() {
                copyOnWrite();
                instance.clearTclsServiceId();
                return this;
            }

            /**
              * <code>optional string url_filename = 59;</code>
              */
            public boolean hasUrlFilename() {
                return instance.hasUrlFilename();
            }
            /**
              * <code>optional string url_filename = 59;</code>
              */
            public java.lang.String getUrlFilename() {
                return instance.getUrlFilename();
            }
            /**
              * <code>optional string url_filename = 59;</code>
              */
            public com.google.protobuf.ByteString
                    getUrlFilenameBytes() {
                return instance.getUrlFilenameBytes();
            }
            /**
              * <code>optional string url_filename = 59;</code>
              */
            public Builder setUrlFilename(
                    java.lang.String value) {
                copyOnWrite();
                instance.setUrlFilename(value);
                return this;
            }
            /**
              * <code>optional string url_filename = 59;</code>
              */
            public Builder clearUrlFilename() {
                copyOnWrite();
                instance.clearUrlFilename();
                return this;
            }
            /**
              * <code>optional string url_filename = 59;</code>
              */
            public Builder setUrlFilenameBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUrlFilenameBytes(value);
                return this;
            }

            /**
              * <code>optional string url_root_path = 60;</code>
              */
            public boolean hasUrlRootPath() {
                return instance.hasUrlRootPath();
            }
            /**
              * <code>optional string url_root_path = 60;</code>
              */
            public java.lang.String getUrlRootPath() {
                return instance.getUrlRootPath();
            }
            /**
              * <code>optional string url_root_path = 60;</code>
              */
            public com.google.protobuf.ByteString
                    getUrlRootPathBytes() {
                return instance.getUrlRootPathBytes();
            }
            /**
              * <code>optional string url_root_path = 60;</code>
              */
            public Builder setUrlRootPath(
                    java.lang.String value) {
                copyOnWrite();
                instance.setUrlRootPath(value);
                return this;
            }
            /**
              * <code>optional string url_root_path = 60;</code>
              */
            public Builder clearUrlRootPath() {
                copyOnWrite();
                instance.clearUrlRootPath();
                return this;
            }
            /**
              * <code>optional string url_root_path = 60;</code>
              */
            public Builder setUrlRootPathBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUrlRootPathBytes(value);
                return this;
            }

            /**
              * <code>optional float webview_display_rate = 61;</code>
              */
            public boolean hasWebviewDisplayRate() {
                return instance.hasWebviewDisplayRate();
            }
            /**
              * <code>optional float webview_display_rate = 61;</code>
              */
            public float getWebviewDisplayRate() {
                return instance.getWebviewDisplayRate();
            }
            /**
              * <code>optional float webview_display_rate = 61;</code>
              */
            public Builder setWebviewDisplayRate(float value) {
                copyOnWrite();
                instance.setWebviewDisplayRate(value);
                return this;
            }
            /**
              * <code>optional float webview_display_rate = 61;</code>
              */
            public Builder clearWebviewDisplayRate() {
                copyOnWrite();
                instance.clearWebviewDisplayRate();
                return this;
            }

            /**
              * <code>optional string webview_display_rate_range = 62;</code>
              */
            public boolean hasWebviewDisplayRateRange() {
                return instance.hasWebviewDisplayRateRange();
            }
            /**
              * <code>optional string webview_display_rate_range = 62;</code>
              */
            public java.lang.String getWebviewDisplayRateRange() {
                return instance.getWebviewDisplayRateRange();
            }
            /**
              * <code>optional string webview_display_rate_range = 62;</code>
              */
            public com.google.protobuf.ByteString
                    getWebviewDisplayRateRangeBytes() {
                return instance.getWebviewDisplayRateRangeBytes();
            }
            /**
              * <code>optional string webview_display_rate_range = 62;</code>
              */
            public Builder setWebviewDisplayRateRange(
                    java.lang.String value) {
                copyOnWrite();
                instance.setWebviewDisplayRateRange(value);
                return this;
            }
            /**
              * <code>optional string webview_display_rate_range = 62;</code>
              */
            public Builder clearWebviewDisplayRateRange() {
                copyOnWrite();
                instance.clearWebviewDisplayRateRange();
                return this;
            }
            /**
              * <code>optional string webview_display_rate_range = 62;</code>
              */
            public Builder setWebviewDisplayRateRangeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setWebviewDisplayRateRangeBytes(value);
                return this;
            }

            /**
              * <code>optional float webview_margin_pixel = 63;</code>
              */
            public boolean hasWebviewMarginPixel() {
                return instance.hasWebviewMarginPixel();
            }
            /**
              * <code>optional float webview_margin_pixel = 63;</code>
              */
            public float getWebviewMarginPixel() {
                return instance.getWebviewMarginPixel();
            }
            /**
              * <code>optional float webview_margin_pixel = 63;</code>
              */
            public Builder setWebviewMarginPixel(float value) {
                copyOnWrite();
                instance.setWebviewMarginPixel(value);
                return this;
            }
            /**
              * <code>optional float webview_margin_pixel = 63;</code>
              */
            public Builder clearWebviewMarginPixel() {
                copyOnWrite();
                instance.clearWebviewMarginPixel();
                return this;
            }

            /**
              * <code>optional int32 webview_preload = 64;</code>
              */
            public boolean hasWebviewPreload() {
                return instance.hasWebviewPreload();
            }
            /**
              * <code>optional int32 webview_preload = 64;</code>
              */
            public int getWebviewPreload() {
                return instance.getWebviewPreload();
            }
            /**
              * <code>optional int32 webview_preload = 64;</code>
              */
            public Builder setWebviewPreload(int value) {
                copyOnWrite();
                instance.setWebviewPreload(value);
                return this;
            }
            /**
              * <code>optional int32 webview_preload = 64;</code>
              */
            public Builder clearWebviewPreload() {
                copyOnWrite();
                instance.clearWebviewPreload();
                return this;
            }

            /**
              * <code>optional int32 has_rank_list = 65;</code>
              */
            public boolean hasHasRankList() {
                return instance.hasHasRankList();
            }
            /**
              * <code>optional int32 has_rank_list = 65;</code>
              */
            public int getHasRankList() {
                return instance.getHasRankList();
            }
            /**
              * <code>optional int32 has_rank_list = 65;</code>
              */
            public Builder setHasRankList(int value) {
                copyOnWrite();
                instance.setHasRankList(value);
                return this;
            }
            /**
              * <code>optional int32 has_rank_list = 65;</code>
              */
            public Builder clearHasRankList() {
                copyOnWrite();
                instance.clearHasRankList();
                return this;
            }

            /**
              * <code>optional int32 min_player_num = 66;</code>
              */
            public boolean hasMinPlayerNum() {
                return instance.hasMinPlayerNum();
            }
            /**
              * <code>optional int32 min_player_num = 66;</code>
              */
            public int getMinPlayerNum() {
                return instance.getMinPlayerNum();
            }
            /**
              * <code>optional int32 min_player_num = 66;</code>
              */
            public Builder setMinPlayerNum(int value) {
                copyOnWrite();
                instance.setMinPlayerNum(value);
                return this;
            }
            /**
              * <code>optional int32 min_player_num = 66;</code>
              */
            public Builder clearMinPlayerNum() {
                copyOnWrite();
                instance.clearMinPlayerNum();
                return this;
            }

            /**
              * <code>optional string capinfo_bg_img = 67;</code>
              */
            public boolean hasCapinfoBgImg() {
                return instance.hasCapinfoBgImg();
            }
            /**
              * <code>optional string capinfo_bg_img = 67;</code>
              */
            public java.lang.String getCapinfoBgImg() {
                return instance.getCapinfoBgImg();
            }
            /**
              * <code>optional string capinfo_bg_img = 67;</code>
              */
            public com.google.protobuf.ByteString
                    getCapinfoBgImgBytes() {
                return instance.getCapinfoBgImgBytes();
            }
            /**
              * <code>optional string capinfo_bg_img = 67;</code>
              */
            public Builder setCapinfoBgImg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setCapinfoBgImg(value);
                return this;
            }
            /**
              * <code>optional string capinfo_bg_img = 67;</code>
              */
            public Builder clearCapinfoBgImg() {
                copyOnWrite();
                instance.clearCapinfoBgImg();
                return this;
            }
            /**
              * <code>optional string capinfo_bg_img = 67;</code>
              */
            public Builder setCapinfoBgImgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setCapinfoBgImgBytes(value);
                return this;
            }

            /**
              * <code>optional uint32 stop_begin_time = 68;</code>
              */
            public boolean hasStopBeginTime() {
                return instance.hasStopBeginTime();
            }
            /**
              * <code>optional uint32 stop_begin_time = 68;</code>
              */
            public int getStopBeginTime() {
                return instance.getStopBeginTime();
            }
            /**
              * <code>optional uint32 stop_begin_time = 68;</code>
              */
            public Builder setStopBeginTime(int value) {
                copyOnWrite();
                instance.setStopBeginTime(value);
                return this;
            }
            /**
              * <code>optional uint32 stop_begin_time = 68;</code>
              */
            public Builder clearStopBeginTime() {
                copyOnWrite();
                instance.clearStopBeginTime();
                return this;
            }

            /**
              * <code>optional uint32 stop_end_time = 69;</code>
              */
            public boolean hasStopEndTime() {
                return instance.hasStopEndTime();
            }
            /**
              * <code>optional uint32 stop_end_time = 69;</code>
              */
            public int getStopEndTime() {
                return instance.getStopEndTime();
            }
            /**
              * <code>optional uint32 stop_end_time = 69;</code>
              */
            public Builder setStopEndTime(int value) {
                copyOnWrite();
                instance.setStopEndTime(value);
                return this;
            }
            /**
              * <code>optional uint32 stop_end_time = 69;</code>
              */
            public Builder clearStopEndTime() {
                copyOnWrite();
                instance.clearStopEndTime();
                return this;
            }

            /**
              * <code>optional string day_limit_begin = 70;</code>
              */
            public boolean hasDayLimitBegin() {
                return instance.hasDayLimitBegin();
            }
            /**
              * <code>optional string day_limit_begin = 70;</code>
              */
            public java.lang.String getDayLimitBegin() {
                return instance.getDayLimitBegin();
            }
            /**
              * <code>optional string day_limit_begin = 70;</code>
              */
            public com.google.protobuf.ByteString
                    getDayLimitBeginBytes() {
                return instance.getDayLimitBeginBytes();
            }
            /**
              * <code>optional string day_limit_begin = 70;</code>
              */
            public Builder setDayLimitBegin(
                    java.lang.String value) {
                copyOnWrite();
                instance.setDayLimitBegin(value);
                return this;
            }
            /**
              * <code>optional string day_limit_begin = 70;</code>
              */
            public Builder clearDayLimitBegin() {
                copyOnWrite();
                instance.clearDayLimitBegin();
                return this;
            }
            /**
              * <code>optional string day_limit_begin = 70;</code>
              */
            public Builder setDayLimitBeginBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setDayLimitBeginBytes(value);
                return this;
            }

            /**
              * <code>optional string day_limit_end = 71;</code>
              */
            public boolean hasDayLimitEnd() {
                return instance.hasDayLimitEnd();
            }
            /**
              * <code>optional string day_limit_end = 71;</code>
              */
            public java.lang.String getDayLimitEnd() {
                return instance.getDayLimitEnd();
            }
            /**
              * <code>optional string day_limit_end = 71;</code>
              */
            public com.google.protobuf.ByteString
                    getDayLimitEndBytes() {
                return instance.getDayLimitEndBytes();
            }
            /**
              * <code>optional string day_limit_end = 71;</code>
              */
            public Builder setDayLimitEnd(
                    java.lang.String value) {
                copyOnWrite();
                instance.setDayLimitEnd(value);
                return this;
            }
            /**
              * <code>optional string day_limit_end = 71;</code>
              */
            public Builder clearDayLimitEnd() {
                copyOnWrite();
                instance.clearDayLimitEnd();
                return this;
            }
            /**
              * <code>optional string day_limit_end = 71;</code>
              */
            public Builder setDayLimitEndBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setDayLimitEndBytes(value);
                return this;
            }

            /**
              * <code>optional int32 play_bgm_in_game = 72;</code>
              */
            public boolean hasPlayBgmInGame() {
                return instance.hasPlayBgmInGame();
            }
            /**
              * <code>optional int32 play_bgm_in_game = 72;</code>
              */
            public int getPlayBgmInGame() {
                return instance.getPlayBgmInGame();
            }
            /**
              * <code>optional int32 play_bgm_in_game = 72;</code>
              */
            public Builder setPlayBgmInGame(int value) {
                copyOnWrite();
                instance.setPlayBgmInGame(value);
                return this;
            }
            /**
              * <code>optional int32 play_bgm_in_game = 72;</code>
              */
            public Builder clearPlayBgmInGame() {
                copyOnWrite();
                instance.clearPlayBgmInGame();
                return this;
            }

            /**
              * <code>optional string small_grade_share_img = 73;</code>
              */
            public boolean hasSmallGradeShareImg() {
                return instance.hasSmallGradeShareImg();
            }
            /**
              * <code>optional string small_grade_share_img = 73;</code>
              */
            public java.lang.String getSmallGradeShareImg() {
                return instance.getSmallGradeShareImg();
            }
            /**
              * <code>optional string small_grade_share_img = 73;</code>
              */
            public com.google.protobuf.ByteString
                    getSmallGradeShareImgBytes() {
                return instance.getSmallGradeShareImgBytes();
            }
            /**
              * <code>optional string small_grade_share_img = 73;</code>
              */
            public Builder setSmallGradeShareImg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setSmallGradeShareImg(value);
                return this;
            }
            /**
              * <code>optional string small_grade_share_img = 73;</code>
              */
            public Builder clearSmallGradeShareImg() {
                copyOnWrite();
                instance.clearSmallGradeShareImg();
                return this;
            }
            /**
              * <code>optional string small_grade_share_img = 73;</code>
              */
            public Builder setSmallGradeShareImgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setSmallGradeShareImgBytes(value);
                return this;
            }

            /**
              * <code>optional int32 is_lockstep = 74;</code>
              */
            public boolean hasIsLockstep() {
                return instance.hasIsLockstep();
            }
            /**
              * <code>optional int32 is_lockstep = 74;</code>
              */
            public int getIsLockstep() {
                return instance.getIsLockstep();
            }
            /**
              * <code>optional int32 is_lockstep = 74;</code>
              */
            public Builder setIsLockstep(int value) {
                copyOnWrite();
                instance.setIsLockstep(value);
                return this;
            }
            /**
              * <code>optional int32 is_lockstep = 74;</code>
              */
            public Builder clearIsLockstep() {
                copyOnWrite();
                instance.clearIsLockstep();
                return this;
            }

            /**
              * <code>optional uint32 play_no_network = 75;</code>
              */
            public boolean hasPlayNoNetwork() {
                return instance.hasPlayNoNetwork();
            }
            /**
              * <code>optional uint32 play_no_network = 75;</code>
              */
            public int getPlayNoNetwork() {
                return instance.getPlayNoNetwork();
            }
            /**
              * <code>optional uint32 play_no_network = 75;</code>
              */
            public Builder setPlayNoNetwork(int value) {
                copyOnWrite();
                instance.setPlayNoNetwork(value);
                return this;
            }
            /**
              * <code>optional uint32 play_no_network = 75;</code>
              */
            public Builder clearPlayNoNetwork() {
                copyOnWrite();
                instance.clearPlayNoNetwork();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.GameListConf)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.GameListConf();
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
                    solromex.GameConf.GameListConf other = (solromex.GameConf.GameListConf) arg1;
                    gameId_ = visitor.visitInt(
                            hasGameId(), gameId_,
                            other.hasGameId(), other.gameId_);
                    gameName_ = visitor.visitString(
                            hasGameName(), gameName_,
                            other.hasGameName(), other.gameName_);
                    imageUrl_ = visitor.visitString(
                            hasImageUrl(), imageUrl_,
                            other.hasImageUrl(), other.imageUrl_);
                    isShown_ = visitor.visitInt(
                            hasIsShown(), isShown_,
                            other.hasIsShown(), other.isShown_);
                    order_ = visitor.visitInt(
                            hasOrder(), order_,
                            other.hasOrder(), other.order_);
                    iosMinVersion_ = visitor.visitString(
                            hasIosMinVersion(), iosMinVersion_,
                            other.hasIosMinVersion(), other.iosMinVersion_);
                    androidMinVersion_ = visitor.visitString(
                            hasAndroidMinVersion(), androidMinVersion_,
                            other.hasAndroidMinVersion(), other.androidMinVersion_);
                    type_ = visitor.visitInt(hasType(), type_,
                            other.hasType(), other.type_);
                    url_ = visitor.visitString(
                            hasUrl(), url_,
                            other.hasUrl(), other.url_);
                    icon_ = visitor.visitString(
                            hasIcon(), icon_,
                            other.hasIcon(), other.icon_);
                    curWebVersion_ = visitor.visitString(
                            hasCurWebVersion(), curWebVersion_,
                            other.hasCurWebVersion(), other.curWebVersion_);
                    minWebVersion_ = visitor.visitString(
                            hasMinWebVersion(), minWebVersion_,
                            other.hasMinWebVersion(), other.minWebVersion_);
                    kaiheilistIcon_ = visitor.visitString(
                            hasKaiheilistIcon(), kaiheilistIcon_,
                            other.hasKaiheilistIcon(), other.kaiheilistIcon_);
                    androidDownloadUrl_ = visitor.visitString(
                            hasAndroidDownloadUrl(), androidDownloadUrl_,
                            other.hasAndroidDownloadUrl(), other.androidDownloadUrl_);
                    androidMaxVersion_ = visitor.visitString(
                            hasAndroidMaxVersion(), androidMaxVersion_,
                            other.hasAndroidMaxVersion(), other.androidMaxVersion_);
                    associatedGameId_ = visitor.visitInt(
                            hasAssociatedGameId(), associatedGameId_,
                            other.hasAssociatedGameId(), other.associatedGameId_);
                    bigGradeShareImg_ = visitor.visitString(
                            hasBigGradeShareImg(), bigGradeShareImg_,
                            other.hasBigGradeShareImg(), other.bigGradeShareImg_);
                    chatRoomBattleResultBg_ = visitor.visitString(
                            hasChatRoomBattleResultBg(), chatRoomBattleResultBg_,
                            other.hasChatRoomBattleResultBg(), other.chatRoomBattleResultBg_);
                    chatRoomGameBg_ = visitor.visitString(
                            hasChatRoomGameBg(), chatRoomGameBg_,
                            other.hasChatRoomGameBg(), other.chatRoomGameBg_);
                    chatRoomGamePartBg_ = visitor.visitString(
                            hasChatRoomGamePartBg(), chatRoomGamePartBg_,
                            other.hasChatRoomGamePartBg(), other.chatRoomGamePartBg_);
                    chatRoomGameResultBg_ = visitor.visitString(
                            hasChatRoomGameResultBg(), chatRoomGameResultBg_,
                            other.hasChatRoomGameResultBg(), other.chatRoomGameResultBg_);
                    circleId_ = visitor.visitInt(
                            hasCircleId(), circleId_,
                            other.hasCircleId(), other.circleId_);
                    closeAudio_ = visitor.visitInt(
                            hasCloseAudio(), closeAudio_,
                            other.hasCloseAudio(), other.closeAudio_);
                    createRoomIcon_ = visitor.visitString(
                            hasCreateRoomIcon(), createRoomIcon_,
                            other.hasCreateRoomIcon(), other.createRoomIcon_);
                    expJumpScheme_ = visitor.visitString(
                            hasExpJumpScheme(), expJumpScheme_,
                            other.hasExpJumpScheme(), other.expJumpScheme_);
                    gameHomeBg_ = visitor.visitString(
                            hasGameHomeBg(), gameHomeBg_,
                            other.hasGameHomeBg(), other.gameHomeBg_);
                    gameIcon_ = visitor.visitString(
                            hasGameIcon(), gameIcon_,
                            other.hasGameIcon(), other.gameIcon_);
                    gameType_ = visitor.visitInt(hasGameType(), gameType_,
                            other.hasGameType(), other.gameType_);
                    groupShareImg_ = visitor.visitString(
                            hasGroupShareImg(), groupShareImg_,
                            other.hasGroupShareImg(), other.groupShareImg_);
                    hasLaunchPage_ = visitor.visitInt(
                            hasHasLaunchPage(), hasLaunchPage_,
                            other.hasHasLaunchPage(), other.hasLaunchPage_);
                    hideSystemBar_ = visitor.visitInt(
                            hasHideSystemBar(), hideSystemBar_,
                            other.hasHideSystemBar(), other.hideSystemBar_);
                    homeBgColor_ = visitor.visitString(
                            hasHomeBgColor(), homeBgColor_,
                            other.hasHomeBgColor(), other.homeBgColor_);
                    homeGameBg_ = visitor.visitString(
                            hasHomeGameBg(), homeGameBg_,
                            other.hasHomeGameBg(), other.homeGameBg_);
                    homeGameBottom_ = visitor.visitString(
                            hasHomeGameBottom(), homeGameBottom_,
                            other.hasHomeGameBottom(), other.homeGameBottom_);
                    inSpeakingInGame_ = visitor.visitInt(
                            hasInSpeakingInGame(), inSpeakingInGame_,
                            other.hasInSpeakingInGame(), other.inSpeakingInGame_);
                    isBeta_ = visitor.visitInt(
                            hasIsBeta(), isBeta_,
                            other.hasIsBeta(), other.isBeta_);
                    isPaid_ = visitor.visitInt(
                            hasIsPaid(), isPaid_,
                            other.hasIsPaid(), other.isPaid_);
                    jsBridgeVersion_ = visitor.visitInt(
                            hasJsBridgeVersion(), jsBridgeVersion_,
                            other.hasJsBridgeVersion(), other.jsBridgeVersion_);
                    jumpScheme_ = visitor.visitString(
                            hasJumpScheme(), jumpScheme_,
                            other.hasJumpScheme(), other.jumpScheme_);
                    landscape_ = visitor.visitInt(
                            hasLandscape(), landscape_,
                            other.hasLandscape(), other.landscape_);
                    launchPageUrl_ = visitor.visitString(
                            hasLaunchPageUrl(), launchPageUrl_,
                            other.hasLaunchPageUrl(), other.launchPageUrl_);
                    matchBg_ = visitor.visitString(
                            hasMatchBg(), matchBg_,
                            other.hasMatchBg(), other.matchBg_);
                    maxPlayerNum_ = visitor.visitInt(
                            hasMaxPlayerNum(), maxPlayerNum_,
                            other.hasMaxPlayerNum(), other.maxPlayerNum_);
                    officialGroupName_ = visitor.visitString(
                            hasOfficialGroupName(), officialGroupName_,
                            other.hasOfficialGroupName(), other.officialGroupName_);
                    ownerBanPlayerSpeaking_ = visitor.visitInt(
                            hasOwnerBanPlayerSpeaking(), ownerBanPlayerSpeaking_,
                            other.hasOwnerBanPlayerSpeaking(), other.ownerBanPlayerSpeaking_);
                    ownerKickOutPlayerRoomInGame_ = visitor.visitInt(
                            hasOwnerKickOutPlayerRoomInGame(), ownerKickOutPlayerRoomInGame_,
                            other.hasOwnerKickOutPlayerRoomInGame(), other.ownerKickOutPlayerRoomInGame_);
                    ownerKickOutPlayerSpeakingInGame_ = visitor.visitInt(
                            hasOwnerKickOutPlayerSpeakingInGame(), ownerKickOutPlayerSpeakingInGame_,
                            other.hasOwnerKickOutPlayerSpeakingInGame(), other.ownerKickOutPlayerSpeakingInGame_);
                    propsId_ = visitor.visitInt(
                            hasPropsId(), propsId_,
                            other.hasPropsId(), other.propsId_);
                    rankListBg_ = visitor.visitString(
                            hasRankListBg(), rankListBg_,
                            other.hasRankListBg(), other.rankListBg_);
                    resType_ = visitor.visitInt(hasResType(), resType_,
                            other.hasResType(), other.resType_);
                    shareImg_ = visitor.visitString(
                            hasShareImg(), shareImg_,
                            other.hasShareImg(), other.shareImg_);
                    shareMsgTitle_ = visitor.visitString(
                            hasShareMsgTitle(), shareMsgTitle_,
                            other.hasShareMsgTitle(), other.shareMsgTitle_);
                    showPlatTag_ = visitor.visitInt(
                            hasShowPlatTag(), showPlatTag_,
                            other.hasShowPlatTag(), other.showPlatTag_);
                    showShareBtn_ = visitor.visitInt(
                            hasShowShareBtn(), showShareBtn_,
                            other.hasShowShareBtn(), other.showShareBtn_);
                    showVolumnBtn_ = visitor.visitInt(
                            hasShowVolumnBtn(), showVolumnBtn_,
                            other.hasShowVolumnBtn(), other.showVolumnBtn_);
                    stringForLongInt_ = visitor.visitInt(
                            hasStringForLongInt(), stringForLongInt_,
                            other.hasStringForLongInt(), other.stringForLongInt_);
                    tagId_ = visitor.visitInt(
                            hasTagId(), tagId_,
                            other.hasTagId(), other.tagId_);
                    tclsServiceId_ = visitor.visitInt(
                            hasTclsServiceId(), tclsServiceId_,
                            other.hasTclsServiceId(), other.tclsServiceId_);
                    urlFilename_ = visitor.visitString(
                            hasUrlFilename(), urlFilename_,
                            other.hasUrlFilename(), other.urlFilename_);
                    urlRootPath_ = visitor.visitString(
                            hasUrlRootPath(), urlRootPath_,
                            other.hasUrlRootPath(), other.urlRootPath_);
                    webviewDisplayRate_ = visitor.visitFloat(
                            hasWebviewDisplayRate(), webviewDisplayRate_,
                            other.hasWebviewDisplayRate(), other.webviewDisplayRate_);
                    webviewDisplayRateRange_ = visitor.visitString(
                            hasWebviewDisplayRateRange(), webviewDisplayRateRange_,
                            other.hasWebviewDisplayRateRange(), other.webviewDisplayRateRange_);
                    webviewMarginPixel_ = visitor.visitFloat(
                            hasWebviewMarginPixel(), webviewMarginPixel_,
                            other.hasWebviewMarginPixel(), other.webviewMarginPixel_);
                    webviewPreload_ = visitor.visitInt(
                            hasWebviewPreload(), webviewPreload_,
                            other.hasWebviewPreload(), other.webviewPreload_);
                    hasRankList_ = visitor.visitInt(
                            hasHasRankList(), hasRankList_,
                            other.hasHasRankList(), other.hasRankList_);
                    minPlayerNum_ = visitor.visitInt(
                            hasMinPlayerNum(), minPlayerNum_,
                            other.hasMinPlayerNum(), other.minPlayerNum_);
                    capinfoBgImg_ = visitor.visitString(
                            hasCapinfoBgImg(), capinfoBgImg_,
                            other.hasCapinfoBgImg(), other.capinfoBgImg_);
                    stopBeginTime_ = visitor.visitInt(
                            hasStopBeginTime(), stopBeginTime_,
                            other.hasStopBeginTime(), other.stopBeginTime_);
                    stopEndTime_ = visitor.visitInt(
                            hasStopEndTime(), stopEndTime_,
                            other.hasStopEndTime(), other.stopEndTime_);
                    dayLimitBegin_ = visitor.visitString(
                            hasDayLimitBegin(), dayLimitBegin_,
                            other.hasDayLimitBegin(), other.dayLimitBegin_);
                    dayLimitEnd_ = visitor.visitString(
                            hasDayLimitEnd(), dayLimitEnd_,
                            other.hasDayLimitEnd(), other.dayLimitEnd_);
                    playBgmInGame_ = visitor.visitInt(
                            hasPlayBgmInGame(), playBgmInGame_,
                            other.hasPlayBgmInGame(), other.playBgmInGame_);
                    smallGradeShareImg_ = visitor.visitString(
                            hasSmallGradeShareImg(), smallGradeShareImg_,
                            other.hasSmallGradeShareImg(), other.smallGradeShareImg_);
                    isLockstep_ = visitor.visitInt(
                            hasIsLockstep(), isLockstep_,
                            other.hasIsLockstep(), other.isLockstep_);
                    playNoNetwork_ = visitor.visitInt(
                            hasPlayNoNetwork(), playNoNetwork_,
                            other.hasPlayNoNetwork(), other.playNoNetwork_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                        bitField1_ |= other.bitField1_;
                        bitField2_ |= other.bitField2_;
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
                                    gameId_ = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    gameName_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    imageUrl_ = s;
                                    break;
                                }
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    isShown_ = input.readInt32();
                                    break;
                                }
                                case 40: {
                                    bitField0_ |= 0x00000010;
                                    order_ = input.readInt32();
                                    break;
                                }
                                case 50: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000020;
                                    iosMinVersion_ = s;
                                    break;
                                }
                                case 58: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000040;
                                    androidMinVersion_ = s;
                                    break;
                                }
                                case 64: {
                                    int rawValue = input.readEnum();
                                    solromex.GameConf.ResGameListType value = solromex.GameConf.ResGameListType.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(8, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000080;
                                        type_ = rawValue;
                                    }
                                    break;
                                }
                                case 74: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000100;
                                    url_ = s;
                                    break;
                                }
                                case 82: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000200;
                                    icon_ = s;
                                    break;
                                }
                                case 90: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000400;
                                    curWebVersion_ = s;
                                    break;
                                }
                                case 98: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000800;
                                    minWebVersion_ = s;
                                    break;
                                }
                                case 106: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00001000;
                                    kaiheilistIcon_ = s;
                                    break;
                                }
                                case 114: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00002000;
                                    androidDownloadUrl_ = s;
                                    break;
                                }
                                case 122: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00004000;
                                    androidMaxVersion_ = s;
                                    break;
                                }
                                case 128: {
                                    bitField0_ |= 0x00008000;
                                    associatedGameId_ = input.readInt32();
                                    break;
                                }
                                case 138: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00010000;
                                    bigGradeShareImg_ = s;
                                    break;
                                }
                                case 146: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00020000;
                                    chatRoomBattleResultBg_ = s;
                                    break;
                                }
                                case 154: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00040000;
                                    chatRoomGameBg_ = s;
                                    break;
                                }
                                case 162: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00080000;
                                    chatRoomGamePartBg_ = s;
                                    break;
                                }
                                case 170: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00100000;
                                    chatRoomGameResultBg_ = s;
                                    break;
                                }
                                case 176: {
                                    bitField0_ |= 0x00200000;
                                    circleId_ = input.readInt32();
                                    break;
                                }
                                case 184: {
                                    bitField0_ |= 0x00400000;
                                    closeAudio_ = input.readInt32();
                                    break;
                                }
                                case 194: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00800000;
                                    createRoomIcon_ = s;
                                    break;
                                }
                                case 202: {
                                    String s = input.readString();
                                    bitField0_ |= 0x01000000;
                                    expJumpScheme_ = s;
                                    break;
                                }
                                case 210: {
                                    String s = input.readString();
                                    bitField0_ |= 0x02000000;
                                    gameHomeBg_ = s;
                                    break;
                                }
                                case 218: {
                                    String s = input.readString();
                                    bitField0_ |= 0x04000000;
                                    gameIcon_ = s;
                                    break;
                                }
                                case 224: {
                                    int rawValue = input.readEnum();
                                    solromex.GameConf.ResGameListType value = solromex.GameConf.ResGameListType.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(28, rawValue);
                                    } else {
                                        bitField0_ |= 0x08000000;
                                        gameType_ = rawValue;
                                    }
                                    break;
                                }
                                case 234: {
                                    String s = input.readString();
                                    bitField0_ |= 0x10000000;
                                    groupShareImg_ = s;
                                    break;
                                }
                                case 240: {
                                    bitField0_ |= 0x20000000;
                                    hasLaunchPage_ = input.readInt32();
                                    break;
                                }
                                case 248: {
                                    bitField0_ |= 0x40000000;
                                    hideSystemBar_ = input.readInt32();
                                    break;
                                }
                                case 258: {
                                    String s = input.readString();
                                    bitField0_ |= 0x80000000;
                                    homeBgColor_ = s;
                                    break;
                                }
                                case 266: {
                                    String s = input.readString();
                                    bitField1_ |= 0x00000001;
                                    homeGameBg_ = s;
                                    break;
                                }
                                case 274: {
                                    String s = input.readString();
                                    bitField1_ |= 0x00000002;
                                    homeGameBottom_ = s;
                                    break;
                                }
                                case 280: {
                                    bitField1_ |= 0x00000004;
                                    inSpeakingInGame_ = input.readInt32();
                                    break;
                                }
                                case 288: {
                                    bitField1_ |= 0x00000008;
                                    isBeta_ = input.readInt32();
                                    break;
                                }
                                case 296: {
                                    bitField1_ |= 0x00000010;
                                    isPaid_ = input.readInt32();
                                    break;
                                }
                                case 304: {
                                    bitField1_ |= 0x00000020;
                                    jsBridgeVersion_ = input.readInt32();
                                    break;
                                }
                                case 314: {
                                    String s = input.readString();
                                    bitField1_ |= 0x00000040;
                                    jumpScheme_ = s;
                                    break;
                                }
                                case 320: {
                                    bitField1_ |= 0x00000080;
                                    landscape_ = input.readInt32();
                                    break;
                                }
                                case 330: {
                                    String s = input.readString();
                                    bitField1_ |= 0x00000100;
                                    launchPageUrl_ = s;
                                    break;
                                }
                                case 338: {
                                    String s = input.readString();
                                    bitField1_ |= 0x00000200;
                                    matchBg_ = s;
                                    break;
                                }
                                case 344: {
                                    bitField1_ |= 0x00000400;
                                    maxPlayerNum_ = input.readInt32();
                                    break;
                                }
                                case 354: {
                                    String s = input.readString();
                                    bitField1_ |= 0x00000800;
                                    officialGroupName_ = s;
                                    break;
                                }
                                case 360: {
                                    bitField1_ |= 0x00001000;
                                    ownerBanPlayerSpeaking_ = input.readInt32();
                                    break;
                                }
                                case 368: {
                                    bitField1_ |= 0x00002000;
                                    ownerKickOutPlayerRoomInGame_ = input.readInt32();
                                    break;
                                }
                                case 376: {
                                    bitField1_ |= 0x00004000;
                                    ownerKickOutPlayerSpeakingInGame_ = input.readInt32();
                                    break;
                                }
                                case 384: {
                                    bitField1_ |= 0x00008000;
                                    propsId_ = input.readInt32();
                                    break;
                                }
                                case 394: {
                                    String s = input.readString();
                                    bitField1_ |= 0x00010000;
                                    rankListBg_ = s;
                                    break;
                                }
                                case 400: {
                                    int rawValue = input.readEnum();
                                    solromex.GameConf.ResGameResourceType value = solromex.GameConf.ResGameResourceType.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(50, rawValue);
                                    } else {
                                        bitField1_ |= 0x00020000;
                                        resType_ = rawValue;
                                    }
                                    break;
                                }
                                case 410: {
                                    String s = input.readString();
                                    bitField1_ |= 0x00040000;
                                    shareImg_ = s;
                                    break;
                                }
                                case 418: {
                                    String s = input.readString();
                                    bitField1_ |= 0x00080000;
                                    shareMsgTitle_ = s;
                                    break;
                                }
                                case 424: {
                                    bitField1_ |= 0x00100000;
                                    showPlatTag_ = input.readInt32();
                                    break;
                                }
                                case 432: {
                                    bitField1_ |= 0x00200000;
                                    showShareBtn_ = input.readInt32();
                                    break;
                                }
                                case 440: {
                                    bitField1_ |= 0x00400000;
                                    showVolumnBtn_ = input.readInt32();
                                    break;
                                }
                                case 448: {
                                    bitField1_ |= 0x00800000;
                                    stringForLongInt_ = input.readInt32();
                                    break;
                                }
                                case 456: {
                                    bitField1_ |= 0x01000000;
                                    tagId_ = input.readInt32();
                                    break;
                                }
                                case 464: {
                                    bitField1_ |= 0x02000000;
                                    tclsServiceId_ = input.readInt32();
                                    break;
                                }
                                case 474: {
                                    String s = input.readString();
                                    bitField1_ |= 0x04000000;
                                    urlFilename_ = s;
                                    break;
                                }
                                case 482: {
                                    String s = input.readString();
                                    bitField1_ |= 0x08000000;
                                    urlRootPath_ = s;
                                    break;
                                }
                                case 493: {
                                    bitField1_ |= 0x10000000;
                                    webviewDisplayRate_ = input.readFloat();
                                    break;
                                }
                                case 498: {
                                    String s = input.readString();
                                    bitField1_ |= 0x20000000;
                                    webviewDisplayRateRange_ = s;
                                    break;
                                }
                                case 509: {
                                    bitField1_ |= 0x40000000;
                                    webviewMarginPixel_ = input.readFloat();
                                    break;
                                }
                                case 512: {
                                    bitField1_ |= 0x80000000;
                                    webviewPreload_ = input.readInt32();
                                    break;
                                }
                                case 520: {
                                    bitField2_ |= 0x00000001;
                                    hasRankList_ = input.readInt32();
                                    break;
                                }
                                case 528: {
                                    bitField2_ |= 0x00000002;
                                    minPlayerNum_ = input.readInt32();
                                    break;
                                }
                                case 538: {
                                    String s = input.readString();
                                    bitField2_ |= 0x00000004;
                                    capinfoBgImg_ = s;
                                    break;
                                }
                                case 544: {
                                    bitField2_ |= 0x00000008;
                                    stopBeginTime_ = input.readUInt32();
                                    break;
                                }
                                case 552: {
                                    bitField2_ |= 0x00000010;
                                    stopEndTime_ = input.readUInt32();
                                    break;
                                }
                                case 562: {
                                    String s = input.readString();
                                    bitField2_ |= 0x00000020;
                                    dayLimitBegin_ = s;
                                    break;
                                }
                                case 570: {
                                    String s = input.readString();
                                    bitField2_ |= 0x00000040;
                                    dayLimitEnd_ = s;
                                    break;
                                }
                                case 576: {
                                    bitField2_ |= 0x00000080;
                                    playBgmInGame_ = input.readInt32();
                                    break;
                                }
                                case 586: {
                                    String s = input.readString();
                                    bitField2_ |= 0x00000100;
                                    smallGradeShareImg_ = s;
                                    break;
                                }
                                case 592: {
                                    bitField2_ |= 0x00000200;
                                    isLockstep_ = input.readInt32();
                                    break;
                                }
                                case 600: {
                                    bitField2_ |= 0x00000400;
                                    playNoNetwork_ = input.readUInt32();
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.GameListConf.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.GameListConf)
        private static final solromex.GameConf.GameListConf DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GameListConf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.GameListConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GameListConf> PARSER;

        public static com.google.protobuf.Parser<GameListConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GameListConfListOrBuilder extends MessageLiteOrBuilder {
        java.util.List<GameListConf> getListDataList();

        GameListConf getListData(int index);

        int getListDataCount();
    }

    /**
     * A repeated wrapper around GameListConf entries, all under field 1. Entries are kept in wire
     * order. Duplicates are kept.
     */
    public static final class GameListConfList extends GeneratedMessageLite<GameListConfList, GameListConfList.Builder> implements GameListConfListOrBuilder {
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private Internal.ProtobufList<GameListConf> listData_ = emptyProtobufList();

        private GameListConfList() {
        }

        @Override
        public java.util.List<GameListConf> getListDataList() {
            return listData_;
        }

        public java.util.List<? extends GameListConfOrBuilder> getListDataOrBuilderList() {
            return listData_;
        }

        @Override
        public int getListDataCount() {
            return listData_.size();
        }

        @Override
        public GameListConf getListData(int index) {
            return listData_.get(index);
        }

        public GameListConfOrBuilder getListDataOrBuilder(int index) {
            return listData_.get(index);
        }

        /**
         * Copy-on-first-write. The list may be the shared empty list or a frozen one taken from a
         * built message. Modifying it in place would change other messages.
         */
        private void ensureListDataIsMutable() {
            Internal.ProtobufList<GameListConf> tmp = listData_;
            if (!tmp.isModifiable()) {
                listData_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setListData(
                int index, GameListConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }

        /**
         * Builds the nested builder at the moment of the call. Later changes to that builder do
         * not reach this list. A null builder fails on build().
         */
        private void setListData(
                int index, GameListConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }

        private void addListData(GameListConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }

        private void addListData(
                int index, GameListConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }

        private void addListData(
                GameListConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }

        private void addListData(
                int index, GameListConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }

        /**
         * All the values are added to this list. A null element is expected to be rejected by
         * AbstractMessageLite.addAll.
         */
        private void addAllListData(
                Iterable<? extends GameListConf> values) {
            ensureListDataIsMutable();
            AbstractMessageLite.addAll(
                    values, listData_);
        }

        /**
         * Replaces the list with the shared empty list rather than clearing the old list in place.
         * The old list may belong to another message.
         */
        private void clearListData() {
            listData_ = emptyProtobufList();
        }

        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // One length-delimited entry per element, all under field 1, in list order. An empty
            // list writes nothing except the unknown fields.
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Each element adds its tag, a length prefix and its own memoised size.
            for (int i = 0; i < listData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, listData_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static GameListConfList parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GameListConfList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GameListConfList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GameListConfList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GameListConfList parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GameListConfList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GameListConfList parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static GameListConfList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GameListConfList parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GameListConfList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GameListConfList.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static GameListConfList.Builder newBuilder(GameListConfList prototype) {
            return ((GameListConfList.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GameListConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Freezes the repeated list, so a built message cannot be changed through the list
                // returned by getListDataList.
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    GameListConfList other = (GameListConfList) arg1;
                    listData_ = visitor.visitList(listData_, other.listData_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2, a length-delimited nested
                                // message. Each occurrence appends one element.
                                case 10: {
                                    // The list may be frozen or shared, so it is copied before the
                                    // first append.
                                    if (!listData_.isModifiable()) {
                                        listData_ = GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    // The registry is passed down so that nested messages are
                                    // parsed under the same extension settings.
                                    listData_.add(input.readMessage(GameListConf.parser(), extensionRegistry));
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<GameListConfList> parser = PARSER;
                    if (parser == null) {
                        synchronized (GameListConfList.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<GameListConfList>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final GameListConfList DEFAULT_INSTANCE;

        static {
            // The field is assigned before freezing. MAKE_IMMUTABLE then freezes the empty list,
            // so the default instance can never gain elements.
            GameListConfList defaultInstance = new GameListConfList();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static GameListConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GameListConfList> PARSER;

        public static com.google.protobuf.Parser<GameListConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<GameListConfList, GameListConfList.Builder> implements GameListConfListOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Wrapped so that callers cannot change the builder's list directly. All changes must
             * go through copyOnWrite.
             */
            @Override
            public java.util.List<GameListConf> getListDataList() {
                return java.util.Collections.unmodifiableList(instance.getListDataList());
            }

            @Override
            public int getListDataCount() {
                return instance.getListDataCount();
            }

            @Override
            public GameListConf getListData(int index) {
                return instance.getListData(index);
            }

            public GameListConfList.Builder setListData(int index, GameListConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }

            public GameListConfList.Builder setListData(
                    int index, GameListConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }

            public GameListConfList.Builder addListData(GameListConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }

            public GameListConfList.Builder addListData(
                    int index, GameListConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }

            public GameListConfList.Builder addListData(
                    GameListConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }

            public GameListConfList.Builder addListData(
                    int index, GameListConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }

            public GameListConfList.Builder addAllListData(
                    Iterable<? extends GameListConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }

            public GameListConfList.Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }

            public GameListConfList.Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }
        }
    }

    public interface DrawGuessDictConfListOrBuilder extends MessageLiteOrBuilder {
        java.util.List<DrawGuessDictConf> getListDataList();

        DrawGuessDictConf getListData(int index);

        int getListDataCount();
    }

    /**
     * A repeated wrapper around DrawGuessDictConf entries, all under field 1. Entries keep their
     * wire order.
     */
    public static final class DrawGuessDictConfList extends GeneratedMessageLite<DrawGuessDictConfList, DrawGuessDictConfList.Builder> implements DrawGuessDictConfListOrBuilder {
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private Internal.ProtobufList<DrawGuessDictConf> listData_ = emptyProtobufList();

        private DrawGuessDictConfList() {
        }

        @Override
        public java.util.List<DrawGuessDictConf> getListDataList() {
            return listData_;
        }

        public java.util.List<? extends DrawGuessDictConfOrBuilder> getListDataOrBuilderList() {
            return listData_;
        }

        @Override
        public int getListDataCount() {
            return listData_.size();
        }

        @Override
        public DrawGuessDictConf getListData(int index) {
            return listData_.get(index);
        }

        public DrawGuessDictConfOrBuilder getListDataOrBuilder(int index) {
            return listData_.get(index);
        }

        /**
         * Copy-on-first-write. The list may be shared or frozen.
         */
        private void ensureListDataIsMutable() {
            Internal.ProtobufList<DrawGuessDictConf> tmp = listData_;
            if (!tmp.isModifiable()) {
                listData_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setListData(
                int index, DrawGuessDictConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }

        private void setListData(
                int index, DrawGuessDictConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }

        private void addListData(DrawGuessDictConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }

        private void addListData(
                int index, DrawGuessDictConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }

        private void addListData(
                DrawGuessDictConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }

        private void addListData(
                int index, DrawGuessDictConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }

        private void addAllListData(
                Iterable<? extends DrawGuessDictConf> values) {
            ensureListDataIsMutable();
            AbstractMessageLite.addAll(
                    values, listData_);
        }

        private void clearListData() {
            listData_ = emptyProtobufList();
        }

        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < listData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, listData_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static DrawGuessDictConfList parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessDictConfList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessDictConfList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessDictConfList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessDictConfList parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessDictConfList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessDictConfList parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessDictConfList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessDictConfList parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessDictConfList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessDictConfList.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static DrawGuessDictConfList.Builder newBuilder(DrawGuessDictConfList prototype) {
            return ((DrawGuessDictConfList.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DrawGuessDictConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    DrawGuessDictConfList other = (DrawGuessDictConfList) arg1;
                    listData_ = visitor.visitList(listData_, other.listData_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    if (!listData_.isModifiable()) {
                                        listData_ = GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(input.readMessage(DrawGuessDictConf.parser(), extensionRegistry));
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<DrawGuessDictConfList> parser = PARSER;
                    if (parser == null) {
                        synchronized (DrawGuessDictConfList.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<DrawGuessDictConfList>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final DrawGuessDictConfList DEFAULT_INSTANCE;

        static {
            // The field is assigned before freezing. MAKE_IMMUTABLE then freezes the list, so the
            // shared default stays empty.
            DrawGuessDictConfList defaultInstance = new DrawGuessDictConfList();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static DrawGuessDictConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<DrawGuessDictConfList> PARSER;

        public static com.google.protobuf.Parser<DrawGuessDictConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<DrawGuessDictConfList, DrawGuessDictConfList.Builder> implements DrawGuessDictConfListOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public java.util.List<DrawGuessDictConf> getListDataList() {
                return java.util.Collections.unmodifiableList(instance.getListDataList());
            }

            @Override
            public int getListDataCount() {
                return instance.getListDataCount();
            }

            @Override
            public DrawGuessDictConf getListData(int index) {
                return instance.getListData(index);
            }

            public DrawGuessDictConfList.Builder setListData(int index, DrawGuessDictConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }

            public DrawGuessDictConfList.Builder setListData(
                    int index, DrawGuessDictConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }

            public DrawGuessDictConfList.Builder addListData(DrawGuessDictConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }

            public DrawGuessDictConfList.Builder addListData(
                    int index, DrawGuessDictConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }

            public DrawGuessDictConfList.Builder addListData(
                    DrawGuessDictConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }

            public DrawGuessDictConfList.Builder addListData(
                    int index, DrawGuessDictConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }

            public DrawGuessDictConfList.Builder addAllListData(
                    Iterable<? extends DrawGuessDictConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }

            public DrawGuessDictConfList.Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }

            public DrawGuessDictConfList.Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }
        }
    }

    public interface DrawGuessDictConfOrBuilder extends MessageLiteOrBuilder {
        boolean hasId();

        int getId();

        boolean hasWord();

        String getWord();

        ByteString getWordBytes();

        boolean hasCharNum();

        int getCharNum();

        boolean hasHint();

        String getHint();

        ByteString getHintBytes();
    }

    /**
     * A dictionary entry with id, word, char_num and hint, each optional.
     */
    public static final class DrawGuessDictConf extends GeneratedMessageLite<DrawGuessDictConf, DrawGuessDictConf.Builder> implements DrawGuessDictConfOrBuilder {
        /**
         * Presence bits: 0x1 is id, 0x2 is word, 0x4 is char_num, 0x8 is hint.
         */
        private int bitField0_;
        public static final int ID_FIELD_NUMBER = 1;
        private int id_;
        public static final int WORD_FIELD_NUMBER = 2;
        private String word_ = "";
        public static final int CHAR_NUM_FIELD_NUMBER = 3;
        private int charNum_;
        public static final int HINT_FIELD_NUMBER = 4;
        private String hint_ = "";

        private DrawGuessDictConf() {
        }

        @Override
        public boolean hasId() {
            return ((this.bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getId() {
            return this.id_;
        }

        private void setId(int value) {
            this.bitField0_ |= 0x00000001;
            this.id_ = value;
        }

        private void clearId() {
            this.bitField0_ = (this.bitField0_ & ~0x00000001);
            this.id_ = 0;
        }

        @Override
        public boolean hasWord() {
            return ((this.bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public String getWord() {
            return this.word_;
        }

        @Override
        public ByteString getWordBytes() {
            return ByteString.copyFromUtf8(this.word_);
        }

        private void setWord(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000002;
            this.word_ = value;
        }

        private void clearWord() {
            this.bitField0_ = (this.bitField0_ & ~0x00000002);
            this.word_ = getDefaultInstance().getWord();
        }

        private void setWordBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000002;
            this.word_ = value.toStringUtf8();
        }

        @Override
        public boolean hasCharNum() {
            return ((this.bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public int getCharNum() {
            return this.charNum_;
        }

        private void setCharNum(int value) {
            this.bitField0_ |= 0x00000004;
            this.charNum_ = value;
        }

        private void clearCharNum() {
            this.bitField0_ = (this.bitField0_ & ~0x00000004);
            this.charNum_ = 0;
        }

        @Override
        public boolean hasHint() {
            return ((this.bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public String getHint() {
            return this.hint_;
        }

        @Override
        public ByteString getHintBytes() {
            return ByteString.copyFromUtf8(this.hint_);
        }

        private void setHint(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000008;
            this.hint_ = value;
        }

        private void clearHint() {
            this.bitField0_ = (this.bitField0_ & ~0x00000008);
            this.hint_ = getDefaultInstance().getHint();
        }

        private void setHintBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000008;
            this.hint_ = value.toStringUtf8();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, this.id_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeString(2, getWord());
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, this.charNum_);
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeString(4, getHint());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeInt32Size(1, this.id_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeStringSize(2, getWord());
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeInt32Size(3, this.charNum_);
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeStringSize(4, getHint());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static DrawGuessDictConf parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessDictConf parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessDictConf parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessDictConf parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessDictConf parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessDictConf parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessDictConf parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessDictConf parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessDictConf parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessDictConf parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessDictConf.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static DrawGuessDictConf.Builder newBuilder(DrawGuessDictConf prototype) {
            return ((DrawGuessDictConf.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DrawGuessDictConf();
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
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    DrawGuessDictConf other = (DrawGuessDictConf) arg1;
                    id_ = visitor.visitInt(hasId(), id_, other.hasId(), other.id_);
                    word_ = visitor.visitString(hasWord(), word_, other.hasWord(), other.word_);
                    charNum_ = visitor.visitInt(hasCharNum(), charNum_, other.hasCharNum(), other.charNum_);
                    hint_ = visitor.visitString(hasHint(), hint_, other.hasHint(), other.hint_);
                    // A merge ORs in the other message's presence bits, so a field set on either
                    // side stays set.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    this.bitField0_ |= 0x00000001;
                                    this.id_ = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    this.bitField0_ |= 0x00000002;
                                    this.word_ = s;
                                    break;
                                }
                                case 24: {
                                    this.bitField0_ |= 0x00000004;
                                    this.charNum_ = input.readInt32();
                                    break;
                                }
                                case 34: {
                                    String s = input.readString();
                                    this.bitField0_ |= 0x00000008;
                                    this.hint_ = s;
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<DrawGuessDictConf> parser = PARSER;
                    if (parser == null) {
                        synchronized (DrawGuessDictConf.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<DrawGuessDictConf>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final DrawGuessDictConf DEFAULT_INSTANCE;

        static {
            // The field is assigned before freezing.
            DrawGuessDictConf defaultInstance = new DrawGuessDictConf();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static DrawGuessDictConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<DrawGuessDictConf> PARSER;

        public static com.google.protobuf.Parser<DrawGuessDictConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<DrawGuessDictConf, DrawGuessDictConf.Builder> implements DrawGuessDictConfOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasId() {
                return instance.hasId();
            }

            @Override
            public int getId() {
                return instance.getId();
            }

            public DrawGuessDictConf.Builder setId(int value) {
                copyOnWrite();
                instance.setId(value);
                return this;
            }

            public DrawGuessDictConf.Builder clearId() {
                copyOnWrite();
                instance.clearId();
                return this;
            }

            @Override
            public boolean hasWord() {
                return instance.hasWord();
            }

            @Override
            public String getWord() {
                return instance.getWord();
            }

            @Override
            public ByteString getWordBytes() {
                return instance.getWordBytes();
            }

            public DrawGuessDictConf.Builder setWord(String value) {
                copyOnWrite();
                instance.setWord(value);
                return this;
            }

            public DrawGuessDictConf.Builder clearWord() {
                copyOnWrite();
                instance.clearWord();
                return this;
            }

            public DrawGuessDictConf.Builder setWordBytes(ByteString value) {
                copyOnWrite();
                instance.setWordBytes(value);
                return this;
            }

            @Override
            public boolean hasCharNum() {
                return instance.hasCharNum();
            }

            @Override
            public int getCharNum() {
                return instance.getCharNum();
            }

            public DrawGuessDictConf.Builder setCharNum(int value) {
                copyOnWrite();
                instance.setCharNum(value);
                return this;
            }

            public DrawGuessDictConf.Builder clearCharNum() {
                copyOnWrite();
                instance.clearCharNum();
                return this;
            }

            @Override
            public boolean hasHint() {
                return instance.hasHint();
            }

            @Override
            public String getHint() {
                return instance.getHint();
            }

            @Override
            public ByteString getHintBytes() {
                return instance.getHintBytes();
            }

            public DrawGuessDictConf.Builder setHint(String value) {
                copyOnWrite();
                instance.setHint(value);
                return this;
            }

            public DrawGuessDictConf.Builder clearHint() {
                copyOnWrite();
                instance.clearHint();
                return this;
            }

            public DrawGuessDictConf.Builder setHintBytes(ByteString value) {
                copyOnWrite();
                instance.setHintBytes(value);
                return this;
            }
        }
    }

    public interface DrawGuessConfListOrBuilder extends MessageLiteOrBuilder {
        java.util.List<DrawGuessConf> getListDataList();

        DrawGuessConf getListData(int index);

        int getListDataCount();
    }

    /**
     * A repeated wrapper around DrawGuessConf entries, all under field 1. Entries keep their wire
     * order.
     */
    public static final class DrawGuessConfList extends GeneratedMessageLite<DrawGuessConfList, DrawGuessConfList.Builder> implements DrawGuessConfListOrBuilder {
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private Internal.ProtobufList<DrawGuessConf> listData_ = emptyProtobufList();

        private DrawGuessConfList() {
        }

        @Override
        public java.util.List<DrawGuessConf> getListDataList() {
            return listData_;
        }

        public java.util.List<? extends DrawGuessConfOrBuilder> getListDataOrBuilderList() {
            return listData_;
        }

        @Override
        public int getListDataCount() {
            return listData_.size();
        }

        @Override
        public DrawGuessConf getListData(int index) {
            return listData_.get(index);
        }

        public DrawGuessConfOrBuilder getListDataOrBuilder(int index) {
            return listData_.get(index);
        }

        /**
         * Copy-on-first-write. The list may be shared or frozen.
         */
        private void ensureListDataIsMutable() {
            Internal.ProtobufList<DrawGuessConf> tmp = listData_;
            if (!tmp.isModifiable()) {
                listData_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setListData(
                int index, DrawGuessConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }

        private void setListData(
                int index, DrawGuessConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }

        private void addListData(DrawGuessConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }

        private void addListData(
                int index, DrawGuessConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }

        private void addListData(
                DrawGuessConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }

        private void addListData(
                int index, DrawGuessConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }

        private void addAllListData(
                Iterable<? extends DrawGuessConf> values) {
            ensureListDataIsMutable();
            AbstractMessageLite.addAll(
                    values, listData_);
        }

        private void clearListData() {
            listData_ = emptyProtobufList();
        }

        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < listData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, listData_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static DrawGuessConfList parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessConfList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessConfList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessConfList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessConfList parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessConfList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessConfList parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessConfList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessConfList parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessConfList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessConfList.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static DrawGuessConfList.Builder newBuilder(DrawGuessConfList prototype) {
            return ((DrawGuessConfList.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DrawGuessConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    DrawGuessConfList other = (DrawGuessConfList) arg1;
                    listData_ = visitor.visitList(listData_, other.listData_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    if (!listData_.isModifiable()) {
                                        listData_ = GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(input.readMessage(DrawGuessConf.parser(), extensionRegistry));
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<DrawGuessConfList> parser = PARSER;
                    if (parser == null) {
                        synchronized (DrawGuessConfList.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<DrawGuessConfList>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final DrawGuessConfList DEFAULT_INSTANCE;

        static {
            // The field is assigned before freezing. MAKE_IMMUTABLE then freezes the list, so the
            // shared default stays empty.
            DrawGuessConfList defaultInstance = new DrawGuessConfList();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static DrawGuessConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<DrawGuessConfList> PARSER;

        public static com.google.protobuf.Parser<DrawGuessConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<DrawGuessConfList, DrawGuessConfList.Builder> implements DrawGuessConfListOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public java.util.List<DrawGuessConf> getListDataList() {
                return java.util.Collections.unmodifiableList(instance.getListDataList());
            }

            @Override
            public int getListDataCount() {
                return instance.getListDataCount();
            }

            @Override
            public DrawGuessConf getListData(int index) {
                return instance.getListData(index);
            }

            public DrawGuessConfList.Builder setListData(int index, DrawGuessConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }

            public DrawGuessConfList.Builder setListData(
                    int index, DrawGuessConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }

            public DrawGuessConfList.Builder addListData(DrawGuessConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }

            public DrawGuessConfList.Builder addListData(
                    int index, DrawGuessConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }

            public DrawGuessConfList.Builder addListData(
                    DrawGuessConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }

            public DrawGuessConfList.Builder addListData(
                    int index, DrawGuessConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }

            public DrawGuessConfList.Builder addAllListData(
                    Iterable<? extends DrawGuessConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }

            public DrawGuessConfList.Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }

            public DrawGuessConfList.Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }
        }
    }

    public interface DrawGuessConfOrBuilder extends MessageLiteOrBuilder {
        boolean hasStartGameTime();

        int getStartGameTime();

        boolean hasChooseWordTime();

        int getChooseWordTime();

        boolean hasDrawTime();

        int getDrawTime();

        boolean hasShowAnswerTime();

        int getShowAnswerTime();

        boolean hasGameOverTime();

        int getGameOverTime();

        boolean hasHintTime();

        int getHintTime();

        boolean hasDrawerScore();

        int getDrawerScore();

        /**
         * <code>repeated int32 answer_scores = 8;</code>
         * @return A list containing the answerScores.
         */
        java.util.List<Integer> getAnswerScoresList();

        /**
         * <code>repeated int32 answer_scores = 8;</code>
         * @return The count of answerScores.
         */
        int getAnswerScoresCount();

        /**
         * <code>repeated int32 answer_scores = 8;</code>
         * @param index The index of the element to return.
         * @return The answerScores at the given index.
         */
        int getAnswerScores(int index);

        boolean hasAnswerAnimationTime();

        int getAnswerAnimationTime();
    }

    /**
     * Settings made of optional int32 values, plus answer_scores, a repeated int32 list that is
     * read in both packed and unpacked form.
     */
    public static final class DrawGuessConf extends GeneratedMessageLite<DrawGuessConf, DrawGuessConf.Builder> implements DrawGuessConfOrBuilder {
        /**
         * Presence bits cover the singular fields only, from 0x1 (start_game_time) to 0x80
         * (answer_animation_time). The repeated answer_scores has no bit. Its size alone says
         * whether it holds anything.
         */
        private int bitField0_;
        public static final int START_GAME_TIME_FIELD_NUMBER = 1;
        private int startGameTime_;
        public static final int CHOOSE_WORD_TIME_FIELD_NUMBER = 2;
        private int chooseWordTime_;
        public static final int DRAW_TIME_FIELD_NUMBER = 3;
        private int drawTime_;
        public static final int SHOW_ANSWER_TIME_FIELD_NUMBER = 4;
        private int showAnswerTime_;
        public static final int GAME_OVER_TIME_FIELD_NUMBER = 5;
        private int gameOverTime_;
        public static final int HINT_TIME_FIELD_NUMBER = 6;
        private int hintTime_;
        public static final int DRAWER_SCORE_FIELD_NUMBER = 7;
        private int drawerScore_;
        public static final int ANSWER_SCORES_FIELD_NUMBER = 8;
        private Internal.IntList answerScores_ = emptyIntList();
        public static final int ANSWER_ANIMATION_TIME_FIELD_NUMBER = 9;
        private int answerAnimationTime_;

        private DrawGuessConf() {
        }

        @Override
        public boolean hasStartGameTime() {
            return ((this.bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getStartGameTime() {
            return this.startGameTime_;
        }

        private void setStartGameTime(int value) {
            this.bitField0_ |= 0x00000001;
            this.startGameTime_ = value;
        }

        private void clearStartGameTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000001);
            this.startGameTime_ = 0;
        }

        @Override
        public boolean hasChooseWordTime() {
            return ((this.bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getChooseWordTime() {
            return this.chooseWordTime_;
        }

        private void setChooseWordTime(int value) {
            this.bitField0_ |= 0x00000002;
            this.chooseWordTime_ = value;
        }

        private void clearChooseWordTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000002);
            this.chooseWordTime_ = 0;
        }

        @Override
        public boolean hasDrawTime() {
            return ((this.bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public int getDrawTime() {
            return this.drawTime_;
        }

        private void setDrawTime(int value) {
            this.bitField0_ |= 0x00000004;
            this.drawTime_ = value;
        }

        private void clearDrawTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000004);
            this.drawTime_ = 0;
        }

        @Override
        public boolean hasShowAnswerTime() {
            return ((this.bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public int getShowAnswerTime() {
            return this.showAnswerTime_;
        }

        private void setShowAnswerTime(int value) {
            this.bitField0_ |= 0x00000008;
            this.showAnswerTime_ = value;
        }

        private void clearShowAnswerTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000008);
            this.showAnswerTime_ = 0;
        }

        @Override
        public boolean hasGameOverTime() {
            return ((this.bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public int getGameOverTime() {
            return this.gameOverTime_;
        }

        private void setGameOverTime(int value) {
            this.bitField0_ |= 0x00000010;
            this.gameOverTime_ = value;
        }

        private void clearGameOverTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000010);
            this.gameOverTime_ = 0;
        }

        @Override
        public boolean hasHintTime() {
            return ((this.bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public int getHintTime() {
            return this.hintTime_;
        }

        private void setHintTime(int value) {
            this.bitField0_ |= 0x00000020;
            this.hintTime_ = value;
        }

        private void clearHintTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000020);
            this.hintTime_ = 0;
        }

        @Override
        public boolean hasDrawerScore() {
            return ((this.bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public int getDrawerScore() {
            return this.drawerScore_;
        }

        private void setDrawerScore(int value) {
            this.bitField0_ |= 0x00000040;
            this.drawerScore_ = value;
        }

        private void clearDrawerScore() {
            this.bitField0_ = (this.bitField0_ & ~0x00000040);
            this.drawerScore_ = 0;
        }

        @Override
        public java.util.List<Integer> getAnswerScoresList() {
            return answerScores_;
        }

        @Override
        public int getAnswerScoresCount() {
            return answerScores_.size();
        }

        @Override
        public int getAnswerScores(int index) {
            return answerScores_.getInt(index);
        }

        /**
         * Copy-on-first-write. The list may be shared or frozen, and writing to it in place would
         * change other instances.
         */
        private void ensureAnswerScoresIsMutable() {
            Internal.IntList tmp = answerScores_;
            if (!tmp.isModifiable()) {
                answerScores_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setAnswerScores(
                int index, int value) {
            ensureAnswerScoresIsMutable();
            answerScores_.setInt(index, value);
        }

        private void addAnswerScores(int value) {
            ensureAnswerScoresIsMutable();
            answerScores_.addInt(value);
        }

        private void addAllAnswerScores(
                Iterable<? extends Integer> values) {
            ensureAnswerScoresIsMutable();
            AbstractMessageLite.addAll(
                    values, answerScores_);
        }

        /**
         * Replaces the list with the shared empty list rather than clearing the old list in place.
         * The old list may be shared.
         */
        private void clearAnswerScores() {
            answerScores_ = emptyIntList();
        }

        @Override
        public boolean hasAnswerAnimationTime() {
            return ((this.bitField0_ & 0x00000080) == 0x00000080);
        }

        @Override
        public int getAnswerAnimationTime() {
            return this.answerAnimationTime_;
        }

        private void setAnswerAnimationTime(int value) {
            this.bitField0_ |= 0x00000080;
            this.answerAnimationTime_ = value;
        }

        private void clearAnswerAnimationTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000080);
            this.answerAnimationTime_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, this.startGameTime_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, this.chooseWordTime_);
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, this.drawTime_);
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, this.showAnswerTime_);
            }
            if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, this.gameOverTime_);
            }
            if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, this.hintTime_);
            }
            if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt32(7, this.drawerScore_);
            }
            // Written unpacked, one tag per element, in list order. The size computed in
            // getSerializedSize assumes exactly this form.
            for (int i = 0; i < answerScores_.size(); i++) {
                output.writeInt32(8, answerScores_.getInt(i));
            }
            if (((this.bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(9, this.answerAnimationTime_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeInt32Size(1, this.startGameTime_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeInt32Size(2, this.chooseWordTime_);
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeInt32Size(3, this.drawTime_);
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeInt32Size(4, this.showAnswerTime_);
            }
            if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream.computeInt32Size(5, this.gameOverTime_);
            }
            if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream.computeInt32Size(6, this.hintTime_);
            }
            if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream.computeInt32Size(7, this.drawerScore_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < answerScores_.size(); i++) {
                    dataSize += CodedOutputStream.computeInt32SizeNoTag(answerScores_.getInt(i));
                }
                size += dataSize;
                // Every element written by writeTo carries its own one-byte tag, since field 8
                // with wire type 0 is tag 64, which fits in a single byte. For example, scores {1,
                // 300} take 1+2 data bytes plus 2 tag bytes, for a total of 5. This must stay in
                // step with the unpacked loop in writeTo.
                size += 1 * getAnswerScoresList().size();
            }
            if (((this.bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream.computeInt32Size(9, this.answerAnimationTime_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static DrawGuessConf parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessConf parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessConf parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessConf parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessConf parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessConf parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessConf parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessConf parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessConf parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessConf parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessConf.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static DrawGuessConf.Builder newBuilder(DrawGuessConf prototype) {
            return ((DrawGuessConf.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DrawGuessConf();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Freezes the score list. The add and set methods then copy it first, through
                // ensureAnswerScoresIsMutable.
                case MAKE_IMMUTABLE: {
                    answerScores_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    DrawGuessConf other = (DrawGuessConf) arg1;
                    startGameTime_ = visitor.visitInt(hasStartGameTime(), startGameTime_,
                            other.hasStartGameTime(), other.startGameTime_);
                    chooseWordTime_ = visitor.visitInt(hasChooseWordTime(), chooseWordTime_,
                            other.hasChooseWordTime(), other.chooseWordTime_);
                    drawTime_ = visitor.visitInt(hasDrawTime(), drawTime_, other.hasDrawTime(), other.drawTime_);
                    showAnswerTime_ = visitor.visitInt(hasShowAnswerTime(), showAnswerTime_,
                            other.hasShowAnswerTime(), other.showAnswerTime_);
                    gameOverTime_ = visitor.visitInt(hasGameOverTime(), gameOverTime_,
                            other.hasGameOverTime(), other.gameOverTime_);
                    hintTime_ = visitor.visitInt(hasHintTime(), hintTime_, other.hasHintTime(), other.hintTime_);
                    drawerScore_ = visitor.visitInt(hasDrawerScore(), drawerScore_,
                            other.hasDrawerScore(), other.drawerScore_);
                    answerScores_ = visitor.visitIntList(answerScores_, other.answerScores_);
                    answerAnimationTime_ = visitor.visitInt(hasAnswerAnimationTime(), answerAnimationTime_,
                            other.hasAnswerAnimationTime(), other.answerAnimationTime_);
                    // A merge ORs in the other message's presence bits, so a field set on either
                    // side stays set. The answerScores_ list has no presence bit. It merges
                    // through visitIntList instead.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tag/value pairs until tag 0 (end of input) or until parseUnknownField
                // returns false (an end-group tag). Each tag is (field number << 3) | wire type.
                // Here every tag is a varint (wire type 0), except tag 66 (field 8, wire type 2),
                // so the cases are 8, 16, 24 … 72. A repeated field may arrive in both packed and
                // unpacked form, and both must be accepted.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    this.bitField0_ |= 0x00000001;
                                    this.startGameTime_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    this.bitField0_ |= 0x00000002;
                                    this.chooseWordTime_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    this.bitField0_ |= 0x00000004;
                                    this.drawTime_ = input.readInt32();
                                    break;
                                }
                                case 32: {
                                    this.bitField0_ |= 0x00000008;
                                    this.showAnswerTime_ = input.readInt32();
                                    break;
                                }
                                case 40: {
                                    this.bitField0_ |= 0x00000010;
                                    this.gameOverTime_ = input.readInt32();
                                    break;
                                }
                                case 48: {
                                    this.bitField0_ |= 0x00000020;
                                    this.hintTime_ = input.readInt32();
                                    break;
                                }
                                case 56: {
                                    this.bitField0_ |= 0x00000040;
                                    this.drawerScore_ = input.readInt32();
                                    break;
                                }
                                // Unpacked form of field 8: one element per tag. A message can mix
                                // this with the packed form, and elements from both are appended
                                // in wire order.
                                case 64: {
                                    // The list may be the shared immutable empty list or one
                                    // frozen by makeImmutable, so it is copied before the first
                                    // add.
                                    if (!answerScores_.isModifiable()) {
                                        answerScores_ = GeneratedMessageLite.mutableCopy(answerScores_);
                                    }
                                    answerScores_.addInt(input.readInt32());
                                    break;
                                }
                                // Field 8 sent in packed form: one length prefix followed by
                                // back-to-back varints. The limit keeps reads inside that length.
                                // For example, a prefix of 3 covering the bytes 01 02 03 yields
                                // the scores 1, 2, 3.
                                case 66: {
                                    // packed encoding of answer_scores
                                    int limit = input.pushLimit(input.readRawVarint32());
                                    // Copies the list only when the packed run is non-empty, so a
                                    // zero-length run leaves a shared empty list untouched.
                                    if (!answerScores_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        answerScores_ = GeneratedMessageLite.mutableCopy(answerScores_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        answerScores_.addInt(input.readInt32());
                                    }
                                    // Restores the outer limit. Skipping this would leave the rest
                                    // of the message unreadable.
                                    input.popLimit(limit);
                                    break;
                                }
                                case 72: {
                                    this.bitField0_ |= 0x00000080;
                                    this.answerAnimationTime_ = input.readInt32();
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<DrawGuessConf> parser = PARSER;
                    if (parser == null) {
                        synchronized (DrawGuessConf.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<DrawGuessConf>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final DrawGuessConf DEFAULT_INSTANCE;

        static {
            // The field is assigned before freezing. MAKE_IMMUTABLE freezes answerScores_ in the
            // shared default.
            DrawGuessConf defaultInstance = new DrawGuessConf();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static DrawGuessConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<DrawGuessConf> PARSER;

        public static com.google.protobuf.Parser<DrawGuessConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<DrawGuessConf, DrawGuessConf.Builder> implements DrawGuessConfOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasStartGameTime() {
                return instance.hasStartGameTime();
            }

            @Override
            public int getStartGameTime() {
                return instance.getStartGameTime();
            }

            public DrawGuessConf.Builder setStartGameTime(int value) {
                copyOnWrite();
                instance.setStartGameTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearStartGameTime() {
                copyOnWrite();
                instance.clearStartGameTime();
                return this;
            }

            @Override
            public boolean hasChooseWordTime() {
                return instance.hasChooseWordTime();
            }

            @Override
            public int getChooseWordTime() {
                return instance.getChooseWordTime();
            }

            public DrawGuessConf.Builder setChooseWordTime(int value) {
                copyOnWrite();
                instance.setChooseWordTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearChooseWordTime() {
                copyOnWrite();
                instance.clearChooseWordTime();
                return this;
            }

            @Override
            public boolean hasDrawTime() {
                return instance.hasDrawTime();
            }

            @Override
            public int getDrawTime() {
                return instance.getDrawTime();
            }

            public DrawGuessConf.Builder setDrawTime(int value) {
                copyOnWrite();
                instance.setDrawTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearDrawTime() {
                copyOnWrite();
                instance.clearDrawTime();
                return this;
            }

            @Override
            public boolean hasShowAnswerTime() {
                return instance.hasShowAnswerTime();
            }

            @Override
            public int getShowAnswerTime() {
                return instance.getShowAnswerTime();
            }

            public DrawGuessConf.Builder setShowAnswerTime(int value) {
                copyOnWrite();
                instance.setShowAnswerTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearShowAnswerTime() {
                copyOnWrite();
                instance.clearShowAnswerTime();
                return this;
            }

            @Override
            public boolean hasGameOverTime() {
                return instance.hasGameOverTime();
            }

            @Override
            public int getGameOverTime() {
                return instance.getGameOverTime();
            }

            public DrawGuessConf.Builder setGameOverTime(int value) {
                copyOnWrite();
                instance.setGameOverTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearGameOverTime() {
                copyOnWrite();
                instance.clearGameOverTime();
                return this;
            }

            @Override
            public boolean hasHintTime() {
                return instance.hasHintTime();
            }

            @Override
            public int getHintTime() {
                return instance.getHintTime();
            }

            public DrawGuessConf.Builder setHintTime(int value) {
                copyOnWrite();
                instance.setHintTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearHintTime() {
                copyOnWrite();
                instance.clearHintTime();
                return this;
            }

            @Override
            public boolean hasDrawerScore() {
                return instance.hasDrawerScore();
            }

            @Override
            public int getDrawerScore() {
                return instance.getDrawerScore();
            }

            public DrawGuessConf.Builder setDrawerScore(int value) {
                copyOnWrite();
                instance.setDrawerScore(value);
                return this;
            }

            public DrawGuessConf.Builder clearDrawerScore() {
                copyOnWrite();
                instance.clearDrawerScore();
                return this;
            }

            /**
             * Wrapped read-only, so that changes go through the builder methods, which call
             * copyOnWrite first.
             */
            @Override
            public java.util.List<Integer> getAnswerScoresList() {
                return java.util.Collections.unmodifiableList(instance.getAnswerScoresList());
            }

            @Override
            public int getAnswerScoresCount() {
                return instance.getAnswerScoresCount();
            }

            @Override
            public int getAnswerScores(int index) {
                return instance.getAnswerScores(index);
            }

            public DrawGuessConf.Builder setAnswerScores(
                    int index, int value) {
                copyOnWrite();
                instance.setAnswerScores(index, value);
                return this;
            }

            public DrawGuessConf.Builder addAnswerScores(int value) {
                copyOnWrite();
                instance.addAnswerScores(value);
                return this;
            }

            public DrawGuessConf.Builder addAllAnswerScores(
                    Iterable<? extends Integer> values) {
                copyOnWrite();
                instance.addAllAnswerScores(values);
                return this;
            }

            public DrawGuessConf.Builder clearAnswerScores() {
                copyOnWrite();
                instance.clearAnswerScores();
                return this;
            }

            @Override
            public boolean hasAnswerAnimationTime() {
                return instance.hasAnswerAnimationTime();
            }

            @Override
            public int getAnswerAnimationTime() {
                return instance.getAnswerAnimationTime();
            }

            public DrawGuessConf.Builder setAnswerAnimationTime(int value) {
                copyOnWrite();
                instance.setAnswerAnimationTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearAnswerAnimationTime() {
                copyOnWrite();
                instance.clearAnswerAnimationTime();
                return this;
            }
        }
    }

    /**
      * Protobuf enum {@code solromex.GameConf.ResGameListType}
      */
    public enum ResGameListType
            implements com.google.protobuf.Internal.EnumLite {
        /**
          * <code>RES_GAME_LIST_TYPE_GAME = 1;</code>
          */
        RES_GAME_LIST_TYPE_GAME(1),
        /**
          * <code>RES_GAME_LIST_TYPE_PAGE = 2;</code>
          */
        RES_GAME_LIST_TYPE_PAGE(2),
        /**
          * <code>RES_GAME_LIST_TYPE_TRUTH = 3;</code>
          */
        RES_GAME_LIST_TYPE_TRUTH(3),
        /**
          * <code>RES_GAME_LIST_TYPE_APP_GAME = 4;</code>
          */
        RES_GAME_LIST_TYPE_APP_GAME(4),
        /**
          * <code>RES_GAME_LIST_TYPE_MATCH_GAME = 5;</code>
          */
        RES_GAME_LIST_TYPE_MATCH_GAME(5),
        /**
          * <code>RES_GAME_LIST_TYPE_SINGLE_GAME = 6;</code>
          */
        RES_GAME_LIST_TYPE_SINGLE_GAME(6),
        /**
          * <code>RES_GAME_LIST_TYPE_ROOM_GAME = 7;</code>
          */
        RES_GAME_LIST_TYPE_ROOM_GAME(7),
        /**
          * <code>RES_GAME_LIST_TYPE_KTV = 8;</code>
          */
        RES_GAME_LIST_TYPE_KTV(8),
        /**
          * <code>RES_GAME_LIST_TYPE_MOVIE = 9;</code>
          */
        RES_GAME_LIST_TYPE_MOVIE(9),
        ;

        /**
          * <code>RES_GAME_LIST_TYPE_GAME = 1;</code>
          */
        public static final int RES_GAME_LIST_TYPE_GAME_VALUE = 1;
        /**
          * <code>RES_GAME_LIST_TYPE_PAGE = 2;</code>
          */
        public static final int RES_GAME_LIST_TYPE_PAGE_VALUE = 2;
        /**
          * <code>RES_GAME_LIST_TYPE_TRUTH = 3;</code>
          */
        public static final int RES_GAME_LIST_TYPE_TRUTH_VALUE = 3;
        /**
          * <code>RES_GAME_LIST_TYPE_APP_GAME = 4;</code>
          */
        public static final int RES_GAME_LIST_TYPE_APP_GAME_VALUE = 4;
        /**
          * <code>RES_GAME_LIST_TYPE_MATCH_GAME = 5;</code>
          */
        public static final int RES_GAME_LIST_TYPE_MATCH_GAME_VALUE = 5;
        /**
          * <code>RES_GAME_LIST_TYPE_SINGLE_GAME = 6;</code>
          */
        public static final int RES_GAME_LIST_TYPE_SINGLE_GAME_VALUE = 6;
        /**
          * <code>RES_GAME_LIST_TYPE_ROOM_GAME = 7;</code>
          */
        public static final int RES_GAME_LIST_TYPE_ROOM_GAME_VALUE = 7;
        /**
          * <code>RES_GAME_LIST_TYPE_KTV = 8;</code>
          */
        public static final int RES_GAME_LIST_TYPE_KTV_VALUE = 8;
        /**
          * <code>RES_GAME_LIST_TYPE_MOVIE = 9;</code>
          */
        public static final int RES_GAME_LIST_TYPE_MOVIE_VALUE = 9;


        public final int getNumber() {
            return value;
        }

        /**
          * @deprecated Use {@link #forNumber(int)} instead.
          */
        @java.lang.Deprecated
        public static ResGameListType valueOf(int value) {
            return forNumber(value);
        }

        public static ResGameListType forNumber(int value) {
            switch (value) {
                case 1: return RES_GAME_LIST_TYPE_GAME;
                case 2: return RES_GAME_LIST_TYPE_PAGE;
                case 3: return RES_GAME_LIST_TYPE_TRUTH;
                case 4: return RES_GAME_LIST_TYPE_APP_GAME;
                case 5: return RES_GAME_LIST_TYPE_MATCH_GAME;
                case 6: return RES_GAME_LIST_TYPE_SINGLE_GAME;
                case 7: return RES_GAME_LIST_TYPE_ROOM_GAME;
                case 8: return RES_GAME_LIST_TYPE_KTV;
                case 9: return RES_GAME_LIST_TYPE_MOVIE;
                default: return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ResGameListType>
                internalGetValueMap() {
            return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
                ResGameListType> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<ResGameListType>() {
                        public ResGameListType findValueByNumber(int number) {
                            return ResGameListType.forNumber(number);
                        }
                    };

        private final int value;

        private ResGameListType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.GameConf.ResGameListType)
    }

    /**
      * Protobuf enum {@code solromex.GameConf.ResCommonGameShowType}
      */
    public enum ResCommonGameShowType
            implements com.google.protobuf.Internal.EnumLite {
        /**
          * <code>RES_COMMON_GAME_SHOW_TYPE_TIME = 1;</code>
          */
        RES_COMMON_GAME_SHOW_TYPE_TIME(1),
        ;

        /**
          * <code>RES_COMMON_GAME_SHOW_TYPE_TIME = 1;</code>
          */
        public static final int RES_COMMON_GAME_SHOW_TYPE_TIME_VALUE = 1;


        public final int getNumber() {
            return value;
        }

        /**
          * @deprecated Use {@link #forNumber(int)} instead.
          */
        @java.lang.Deprecated
        public static ResCommonGameShowType valueOf(int value) {
            return forNumber(value);
        }

        public static ResCommonGameShowType forNumber(int value) {
            switch (value) {
                case 1: return RES_COMMON_GAME_SHOW_TYPE_TIME;
                default: return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ResCommonGameShowType>
                internalGetValueMap() {
            return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
                ResCommonGameShowType> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<ResCommonGameShowType>() {
                        public ResCommonGameShowType findValueByNumber(int number) {
                            return ResCommonGameShowType.forNumber(number);
                        }
                    };

        private final int value;

        private ResCommonGameShowType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.GameConf.ResCommonGameShowType)
    }

    /**
      * Protobuf enum {@code solromex.GameConf.ResGameHomeRecommendType}
      */
    public enum ResGameHomeRecommendType
            implements com.google.protobuf.Internal.EnumLite {
        /**
          * <code>RES_GAME_HOME_RECOMMEND_TYPE_HOT = 1;</code>
          */
        RES_GAME_HOME_RECOMMEND_TYPE_HOT(1),
        /**
          * <code>RES_GAME_HOME_RECOMMEND_TYPE_NEW = 2;</code>
          */
        RES_GAME_HOME_RECOMMEND_TYPE_NEW(2),
        ;

        /**
          * <code>RES_GAME_HOME_RECOMMEND_TYPE_HOT = 1;</code>
          */
        public static final int RES_GAME_HOME_RECOMMEND_TYPE_HOT_VALUE = 1;
        /**
          * <code>RES_GAME_HOME_RECOMMEND_TYPE_NEW = 2;</code>
          */
        public static final int RES_GAME_HOME_RECOMMEND_TYPE_NEW_VALUE = 2;


        public final int getNumber() {
            return value;
        }

        /**
          * @deprecated Use {@link #forNumber(int)} instead.
          */
        @java.lang.Deprecated
        public static ResGameHomeRecommendType valueOf(int value) {
            return forNumber(value);
        }

        public static ResGameHomeRecommendType forNumber(int value) {
            switch (value) {
                case 1: return RES_GAME_HOME_RECOMMEND_TYPE_HOT;
                case 2: return RES_GAME_HOME_RECOMMEND_TYPE_NEW;
                default: return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ResGameHomeRecommendType>
                internalGetValueMap() {
            return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
                ResGameHomeRecommendType> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<ResGameHomeRecommendType>() {
                        public ResGameHomeRecommendType findValueByNumber(int number) {
                            return ResGameHomeRecommendType.forNumber(number);
                        }
                    };

        private final int value;

        private ResGameHomeRecommendType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.GameConf.ResGameHomeRecommendType)
    }

    /**
      * Protobuf enum {@code solromex.GameConf.ResGameResourceType}
      */
    public enum ResGameResourceType
            implements com.google.protobuf.Internal.EnumLite {
        /**
          * <code>RES_GAME_RESOURCE_TYPE_CDN = 1;</code>
          */
        RES_GAME_RESOURCE_TYPE_CDN(1),
        /**
          * <code>RES_GAME_RESOURCE_TYPE_GAME_TCLS = 2;</code>
          */
        RES_GAME_RESOURCE_TYPE_GAME_TCLS(2),
        /**
          * <code>RES_GAME_RESOURCE_TYPE_TCLS = 3;</code>
          */
        RES_GAME_RESOURCE_TYPE_TCLS(3),
        ;

        /**
          * <code>RES_GAME_RESOURCE_TYPE_CDN = 1;</code>
          */
        public static final int RES_GAME_RESOURCE_TYPE_CDN_VALUE = 1;
        /**
          * <code>RES_GAME_RESOURCE_TYPE_GAME_TCLS = 2;</code>
          */
        public static final int RES_GAME_RESOURCE_TYPE_GAME_TCLS_VALUE = 2;
        /**
          * <code>RES_GAME_RESOURCE_TYPE_TCLS = 3;</code>
          */
        public static final int RES_GAME_RESOURCE_TYPE_TCLS_VALUE = 3;


        public final int getNumber() {
            return value;
        }

        /**
          * @deprecated Use {@link #forNumber(int)} instead.
          */
        @java.lang.Deprecated
        public static ResGameResourceType valueOf(int value) {
            return forNumber(value);
        }

        public static ResGameResourceType forNumber(int value) {
            switch (value) {
                case 1: return RES_GAME_RESOURCE_TYPE_CDN;
                case 2: return RES_GAME_RESOURCE_TYPE_GAME_TCLS;
                case 3: return RES_GAME_RESOURCE_TYPE_TCLS;
                default: return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ResGameResourceType>
                internalGetValueMap() {
            return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
                ResGameResourceType> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<ResGameResourceType>() {
                        public ResGameResourceType findValueByNumber(int number) {
                            return ResGameResourceType.forNumber(number);
                        }
                    };

        private final int value;

        private ResGameResourceType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.GameConf.ResGameResourceType)
    }

    /**
      * Protobuf type {@code solromex.GameConf.AudioBookConf}
      */
    public  static final class AudioBookConf extends
            com.google.protobuf.GeneratedMessageLite<
                    AudioBookConf, AudioBookConf.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.AudioBookConf)
            AudioBookConfOrBuilder {
        private AudioBookConf() {
            key_ = "";
            url_ = "";
        }
        private int bitField0_;
        public static final int KEY_FIELD_NUMBER = 1;
        private java.lang.String key_;
        /**
          * <code>optional string key = 1;</code>
          */
        public boolean hasKey() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
          * <code>optional string key = 1;</code>
          */
        public java.lang.String getKey() {
            return key_;
        }
        /**
          * <code>optional string key = 1;</code>
          */
        public com.google.protobuf.ByteString
                getKeyBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(key_);
        }
        /**
          * <code>optional string key = 1;</code>
          */
        private void setKey(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000001;
            key_ = value;
        }
        /**
          * <code>optional string key = 1;</code>
          */
        private void clearKey() {
            bitField0_ = (bitField0_ & ~0x00000001);
            key_ = getDefaultInstance().getKey();
        }
        /**
          * <code>optional string key = 1;</code>
          */
        private void setKeyBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000001;
            key_ = value.toStringUtf8();
        }

        public static final int BOOK_ID_FIELD_NUMBER = 2;
        private int bookId_;
        /**
          * <code>optional int32 book_id = 2;</code>
          */
        public boolean hasBookId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
          * <code>optional int32 book_id = 2;</code>
          */
        public int getBookId() {
            return bookId_;
        }
        /**
          * <code>optional int32 book_id = 2;</code>
          */
        private void setBookId(int value) {
            bitField0_ |= 0x00000002;
            bookId_ = value;
        }
        /**
          * <code>optional int32 book_id = 2;</code>
          */
        private void clearBookId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            bookId_ = 0;
        }

        public static final int URL_FIELD_NUMBER = 3;
        private java.lang.String url_;
        /**
          * <code>optional string url = 3;</code>
          */
        public boolean hasUrl() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
          * <code>optional string url = 3;</code>
          */
        public java.lang.String getUrl() {
            return url_;
        }
        /**
          * <code>optional string url = 3;</code>
          */
        public com.google.protobuf.ByteString
                getUrlBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(url_);
        }
        /**
          * <code>optional string url = 3;</code>
          */
        private void setUrl(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000004;
            url_ = value;
        }
        /**
          * <code>optional string url = 3;</code>
          */
        private void clearUrl() {
            bitField0_ = (bitField0_ & ~0x00000004);
            url_ = getDefaultInstance().getUrl();
        }
        /**
          * <code>optional string url = 3;</code>
          */
        private void setUrlBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000004;
            url_ = value.toStringUtf8();
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeString(1, getKey());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, bookId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeString(3, getUrl());
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getKey());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(2, bookId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getUrl());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static solromex.GameConf.AudioBookConf parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.AudioBookConf parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.AudioBookConf parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.AudioBookConf parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.AudioBookConf parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.AudioBookConf parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.AudioBookConf parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.AudioBookConf parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.AudioBookConf parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.AudioBookConf parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.AudioBookConf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.AudioBookConf}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.AudioBookConf, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.AudioBookConf)
                solromex.GameConf.AudioBookConfOrBuilder {
            // Construct using solromex.GameConf.AudioBookConf.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>optional string key = 1;</code>
              */
            public boolean hasKey() {
                return instance.hasKey();
            }
            /**
              * <code>optional string key = 1;</code>
              */
            public java.lang.String getKey() {
                return instance.getKey();
            }
            /**
              * <code>optional string key = 1;</code>
              */
            public com.google.protobuf.ByteString
                    getKeyBytes() {
                return instance.getKeyBytes();
            }
            /**
              * <code>optional string key = 1;</code>
              */
            public Builder setKey(
                    java.lang.String value) {
                copyOnWrite();
                instance.setKey(value);
                return this;
            }
            /**
              * <code>optional string key = 1;</code>
              */
            public Builder clearKey() {
                copyOnWrite();
                instance.clearKey();
                return this;
            }
            /**
              * <code>optional string key = 1;</code>
              */
            public Builder setKeyBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setKeyBytes(value);
                return this;
            }

            /**
              * <code>optional int32 book_id = 2;</code>
              */
            public boolean hasBookId() {
                return instance.hasBookId();
            }
            /**
              * <code>optional int32 book_id = 2;</code>
              */
            public int getBookId() {
                return instance.getBookId();
            }
            /**
              * <code>optional int32 book_id = 2;</code>
              */
            public Builder setBookId(int value) {
                copyOnWrite();
                instance.setBookId(value);
                return this;
            }
            /**
              * <code>optional int32 book_id = 2;</code>
              */
            public Builder clearBookId() {
                copyOnWrite();
                instance.clearBookId();
                return this;
            }

            /**
              * <code>optional string url = 3;</code>
              */
            public boolean hasUrl() {
                return instance.hasUrl();
            }
            /**
              * <code>optional string url = 3;</code>
              */
            public java.lang.String getUrl() {
                return instance.getUrl();
            }
            /**
              * <code>optional string url = 3;</code>
              */
            public com.google.protobuf.ByteString
                    getUrlBytes() {
                return instance.getUrlBytes();
            }
            /**
              * <code>optional string url = 3;</code>
              */
            public Builder setUrl(
                    java.lang.String value) {
                copyOnWrite();
                instance.setUrl(value);
                return this;
            }
            /**
              * <code>optional string url = 3;</code>
              */
            public Builder clearUrl() {
                copyOnWrite();
                instance.clearUrl();
                return this;
            }
            /**
              * <code>optional string url = 3;</code>
              */
            public Builder setUrlBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUrlBytes(value);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.AudioBookConf)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.AudioBookConf();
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
                    solromex.GameConf.AudioBookConf other = (solromex.GameConf.AudioBookConf) arg1;
                    key_ = visitor.visitString(
                            hasKey(), key_,
                            other.hasKey(), other.key_);
                    bookId_ = visitor.visitInt(
                            hasBookId(), bookId_,
                            other.hasBookId(), other.bookId_);
                    url_ = visitor.visitString(
                            hasUrl(), url_,
                            other.hasUrl(), other.url_);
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
                                    String s = input.readString();
                                    bitField0_ |= 0x00000001;
                                    key_ = s;
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    bookId_ = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    url_ = s;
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.AudioBookConf.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.AudioBookConf)
        private static final solromex.GameConf.AudioBookConf DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AudioBookConf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.AudioBookConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<AudioBookConf> PARSER;

        public static com.google.protobuf.Parser<AudioBookConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface AudioBookConfOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.AudioBookConf)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>optional string key = 1;</code>
          */
        boolean hasKey();
        /**
          * <code>optional string key = 1;</code>
          */
        java.lang.String getKey();
        /**
          * <code>optional string key = 1;</code>
          */
        com.google.protobuf.ByteString
                getKeyBytes();

        /**
          * <code>optional int32 book_id = 2;</code>
          */
        boolean hasBookId();
        /**
          * <code>optional int32 book_id = 2;</code>
          */
        int getBookId();

        /**
          * <code>optional string url = 3;</code>
          */
        boolean hasUrl();
        /**
          * <code>optional string url = 3;</code>
          */
        java.lang.String getUrl();
        /**
          * <code>optional string url = 3;</code>
          */
        com.google.protobuf.ByteString
                getUrlBytes();
    }

    /**
      * Protobuf type {@code solromex.GameConf.CommonGameRankConf}
      */
    public  static final class CommonGameRankConf extends
            com.google.protobuf.GeneratedMessageLite<
                    CommonGameRankConf, CommonGameRankConf.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.CommonGameRankConf)
            CommonGameRankConfOrBuilder {
        private CommonGameRankConf() {
            rankName_ = "";
            rankShortName_ = "";
            rankUintName_ = "";
            showType_ = 1;
        }
        private int bitField0_;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        private int gameId_;
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        public boolean hasGameId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        public int getGameId() {
            return gameId_;
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        private void setGameId(int value) {
            bitField0_ |= 0x00000001;
            gameId_ = value;
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        private void clearGameId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            gameId_ = 0;
        }

        public static final int GAME_RANK_TYPE_FIELD_NUMBER = 2;
        private int gameRankType_;
        /**
          * <code>optional int32 game_rank_type = 2;</code>
          */
        public boolean hasGameRankType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
          * <code>optional int32 game_rank_type = 2;</code>
          */
        public int getGameRankType() {
            return gameRankType_;
        }
        /**
          * <code>optional int32 game_rank_type = 2;</code>
          */
        private void setGameRankType(int value) {
            bitField0_ |= 0x00000002;
            gameRankType_ = value;
        }
        /**
          * <code>optional int32 game_rank_type = 2;</code>
          */
        private void clearGameRankType() {
            bitField0_ = (bitField0_ & ~0x00000002);
            gameRankType_ = 0;
        }

        public static final int IS_COOPERATION_RANK_FIELD_NUMBER = 3;
        private int isCooperationRank_;
        /**
          * <code>optional int32 is_cooperation_rank = 3;</code>
          */
        public boolean hasIsCooperationRank() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
          * <code>optional int32 is_cooperation_rank = 3;</code>
          */
        public int getIsCooperationRank() {
            return isCooperationRank_;
        }
        /**
          * <code>optional int32 is_cooperation_rank = 3;</code>
          */
        private void setIsCooperationRank(int value) {
            bitField0_ |= 0x00000004;
            isCooperationRank_ = value;
        }
        /**
          * <code>optional int32 is_cooperation_rank = 3;</code>
          */
        private void clearIsCooperationRank() {
            bitField0_ = (bitField0_ & ~0x00000004);
            isCooperationRank_ = 0;
        }

        public static final int ORDER_FIELD_NUMBER = 4;
        private int order_;
        /**
          * <code>optional int32 order = 4;</code>
          */
        public boolean hasOrder() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
          * <code>optional int32 order = 4;</code>
          */
        public int getOrder() {
            return order_;
        }
        /**
          * <code>optional int32 order = 4;</code>
          */
        private void setOrder(int value) {
            bitField0_ |= 0x00000008;
            order_ = value;
        }
        /**
          * <code>optional int32 order = 4;</code>
          */
        private void clearOrder() {
            bitField0_ = (bitField0_ & ~0x00000008);
            order_ = 0;
        }

        public static final int RANK_NAME_FIELD_NUMBER = 5;
        private java.lang.String rankName_;
        /**
          * <code>optional string rank_name = 5;</code>
          */
        public boolean hasRankName() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
          * <code>optional string rank_name = 5;</code>
          */
        public java.lang.String getRankName() {
            return rankName_;
        }
        /**
          * <code>optional string rank_name = 5;</code>
          */
        public com.google.protobuf.ByteString
                getRankNameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(rankName_);
        }
        /**
          * <code>optional string rank_name = 5;</code>
          */
        private void setRankName(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000010;
            rankName_ = value;
        }
        /**
          * <code>optional string rank_name = 5;</code>
          */
        private void clearRankName() {
            bitField0_ = (bitField0_ & ~0x00000010);
            rankName_ = getDefaultInstance().getRankName();
        }
        /**
          * <code>optional string rank_name = 5;</code>
          */
        private void setRankNameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000010;
            rankName_ = value.toStringUtf8();
        }

        public static final int RANK_SHORT_NAME_FIELD_NUMBER = 6;
        private java.lang.String rankShortName_;
        /**
          * <code>optional string rank_short_name = 6;</code>
          */
        public boolean hasRankShortName() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
          * <code>optional string rank_short_name = 6;</code>
          */
        public java.lang.String getRankShortName() {
            return rankShortName_;
        }
        /**
          * <code>optional string rank_short_name = 6;</code>
          */
        public com.google.protobuf.ByteString
                getRankShortNameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(rankShortName_);
        }
        /**
          * <code>optional string rank_short_name = 6;</code>
          */
        private void setRankShortName(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000020;
            rankShortName_ = value;
        }
        /**
          * <code>optional string rank_short_name = 6;</code>
          */
        private void clearRankShortName() {
            bitField0_ = (bitField0_ & ~0x00000020);
            rankShortName_ = getDefaultInstance().getRankShortName();
        }
        /**
          * <code>optional string rank_short_name = 6;</code>
          */
        private void setRankShortNameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000020;
            rankShortName_ = value.toStringUtf8();
        }

        public static final int RANK_UINT_NAME_FIELD_NUMBER = 7;
        private java.lang.String rankUintName_;
        /**
          * <code>optional string rank_uint_name = 7;</code>
          */
        public boolean hasRankUintName() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
          * <code>optional string rank_uint_name = 7;</code>
          */
        public java.lang.String getRankUintName() {
            return rankUintName_;
        }
        /**
          * <code>optional string rank_uint_name = 7;</code>
          */
        public com.google.protobuf.ByteString
                getRankUintNameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(rankUintName_);
        }
        /**
          * <code>optional string rank_uint_name = 7;</code>
          */
        private void setRankUintName(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000040;
            rankUintName_ = value;
        }
        /**
          * <code>optional string rank_uint_name = 7;</code>
          */
        private void clearRankUintName() {
            bitField0_ = (bitField0_ & ~0x00000040);
            rankUintName_ = getDefaultInstance().getRankUintName();
        }
        /**
          * <code>optional string rank_uint_name = 7;</code>
          */
        private void setRankUintNameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000040;
            rankUintName_ = value.toStringUtf8();
        }

        public static final int SHOW_TYPE_FIELD_NUMBER = 8;
        private int showType_;
        /**
          * <code>optional .solromex.GameConf.ResCommonGameShowType show_type = 8;</code>
          */
        public boolean hasShowType() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        /**
          * <code>optional .solromex.GameConf.ResCommonGameShowType show_type = 8;</code>
          */
        public solromex.GameConf.ResCommonGameShowType getShowType() {
            solromex.GameConf.ResCommonGameShowType result = solromex.GameConf.ResCommonGameShowType.forNumber(showType_);
            return result == null ? solromex.GameConf.ResCommonGameShowType.RES_COMMON_GAME_SHOW_TYPE_TIME : result;
        }
        /**
          * <code>optional .solromex.GameConf.ResCommonGameShowType show_type = 8;</code>
          */
        private void setShowType(solromex.GameConf.ResCommonGameShowType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000080;
            showType_ = value.getNumber();
        }
        /**
          * <code>optional .solromex.GameConf.ResCommonGameShowType show_type = 8;</code>
          */
        private void clearShowType() {
            bitField0_ = (bitField0_ & ~0x00000080);
            showType_ = 1;
        }

        public static final int USE_MONTH_FIELD_NUMBER = 9;
        private int useMonth_;
        /**
          * <code>optional int32 use_month = 9;</code>
          */
        public boolean hasUseMonth() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        /**
          * <code>optional int32 use_month = 9;</code>
          */
        public int getUseMonth() {
            return useMonth_;
        }
        /**
          * <code>optional int32 use_month = 9;</code>
          */
        private void setUseMonth(int value) {
            bitField0_ |= 0x00000100;
            useMonth_ = value;
        }
        /**
          * <code>optional int32 use_month = 9;</code>
          */
        private void clearUseMonth() {
            bitField0_ = (bitField0_ & ~0x00000100);
            useMonth_ = 0;
        }

        public static final int USE_TOTAL_FIELD_NUMBER = 10;
        private int useTotal_;
        /**
          * <code>optional int32 use_total = 10;</code>
          */
        public boolean hasUseTotal() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        /**
          * <code>optional int32 use_total = 10;</code>
          */
        public int getUseTotal() {
            return useTotal_;
        }
        /**
          * <code>optional int32 use_total = 10;</code>
          */
        private void setUseTotal(int value) {
            bitField0_ |= 0x00000200;
            useTotal_ = value;
        }
        /**
          * <code>optional int32 use_total = 10;</code>
          */
        private void clearUseTotal() {
            bitField0_ = (bitField0_ & ~0x00000200);
            useTotal_ = 0;
        }

        public static final int USE_WEEK_FIELD_NUMBER = 11;
        private int useWeek_;
        /**
          * <code>optional int32 use_week = 11;</code>
          */
        public boolean hasUseWeek() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }
        /**
          * <code>optional int32 use_week = 11;</code>
          */
        public int getUseWeek() {
            return useWeek_;
        }
        /**
          * <code>optional int32 use_week = 11;</code>
          */
        private void setUseWeek(int value) {
            bitField0_ |= 0x00000400;
            useWeek_ = value;
        }
        /**
          * <code>optional int32 use_week = 11;</code>
          */
        private void clearUseWeek() {
            bitField0_ = (bitField0_ & ~0x00000400);
            useWeek_ = 0;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, gameId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, gameRankType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, isCooperationRank_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, order_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeString(5, getRankName());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeString(6, getRankShortName());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeString(7, getRankUintName());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeEnum(8, showType_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt32(9, useMonth_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeInt32(10, useTotal_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeInt32(11, useWeek_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(1, gameId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(2, gameRankType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(3, isCooperationRank_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(4, order_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(5, getRankName());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(6, getRankShortName());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(7, getRankUintName());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(8, showType_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(9, useMonth_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(10, useTotal_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(11, useWeek_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static solromex.GameConf.CommonGameRankConf parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.CommonGameRankConf parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.CommonGameRankConf parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.CommonGameRankConf parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.CommonGameRankConf parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.CommonGameRankConf parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.CommonGameRankConf parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.CommonGameRankConf parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.CommonGameRankConf parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.CommonGameRankConf parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.CommonGameRankConf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.CommonGameRankConf}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.CommonGameRankConf, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.CommonGameRankConf)
                solromex.GameConf.CommonGameRankConfOrBuilder {
            // Construct using solromex.GameConf.CommonGameRankConf.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public boolean hasGameId() {
                return instance.hasGameId();
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public int getGameId() {
                return instance.getGameId();
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public Builder setGameId(int value) {
                copyOnWrite();
                instance.setGameId(value);
                return this;
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public Builder clearGameId() {
                copyOnWrite();
                instance.clearGameId();
                return this;
            }

            /**
              * <code>optional int32 game_rank_type = 2;</code>
              */
            public boolean hasGameRankType() {
                return instance.hasGameRankType();
            }
            /**
              * <code>optional int32 game_rank_type = 2;</code>
              */
            public int getGameRankType() {
                return instance.getGameRankType();
            }
            /**
              * <code>optional int32 game_rank_type = 2;</code>
              */
            public Builder setGameRankType(int value) {
                copyOnWrite();
                instance.setGameRankType(value);
                return this;
            }
            /**
              * <code>optional int32 game_rank_type = 2;</code>
              */
            public Builder clearGameRankType() {
                copyOnWrite();
                instance.clearGameRankType();
                return this;
            }

            /**
              * <code>optional int32 is_cooperation_rank = 3;</code>
              */
            public boolean hasIsCooperationRank() {
                return instance.hasIsCooperationRank();
            }
            /**
              * <code>optional int32 is_cooperation_rank = 3;</code>
              */
            public int getIsCooperationRank() {
                return instance.getIsCooperationRank();
            }
            /**
              * <code>optional int32 is_cooperation_rank = 3;</code>
              */
            public Builder setIsCooperationRank(int value) {
                copyOnWrite();
                instance.setIsCooperationRank(value);
                return this;
            }
            /**
              * <code>optional int32 is_cooperation_rank = 3;</code>
              */
            public Builder clearIsCooperationRank() {
                copyOnWrite();
                instance.clearIsCooperationRank();
                return this;
            }

            /**
              * <code>optional int32 order = 4;</code>
              */
            public boolean hasOrder() {
                return instance.hasOrder();
            }
            /**
              * <code>optional int32 order = 4;</code>
              */
            public int getOrder() {
                return instance.getOrder();
            }
            /**
              * <code>optional int32 order = 4;</code>
              */
            public Builder setOrder(int value) {
                copyOnWrite();
                instance.setOrder(value);
                return this;
            }
            /**
              * <code>optional int32 order = 4;</code>
              */
            public Builder clearOrder() {
                copyOnWrite();
                instance.clearOrder();
                return this;
            }

            /**
              * <code>optional string rank_name = 5;</code>
              */
            public boolean hasRankName() {
                return instance.hasRankName();
            }
            /**
              * <code>optional string rank_name = 5;</code>
              */
            public java.lang.String getRankName() {
                return instance.getRankName();
            }
            /**
              * <code>optional string rank_name = 5;</code>
              */
            public com.google.protobuf.ByteString
                    getRankNameBytes() {
                return instance.getRankNameBytes();
            }
            /**
              * <code>optional string rank_name = 5;</code>
              */
            public Builder setRankName(
                    java.lang.String value) {
                copyOnWrite();
                instance.setRankName(value);
                return this;
            }
            /**
              * <code>optional string rank_name = 5;</code>
              */
            public Builder clearRankName() {
                copyOnWrite();
                instance.clearRankName();
                return this;
            }
            /**
              * <code>optional string rank_name = 5;</code>
              */
            public Builder setRankNameBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRankNameBytes(value);
                return this;
            }

            /**
              * <code>optional string rank_short_name = 6;</code>
              */
            public boolean hasRankShortName() {
                return instance.hasRankShortName();
            }
            /**
              * <code>optional string rank_short_name = 6;</code>
              */
            public java.lang.String getRankShortName() {
                return instance.getRankShortName();
            }
            /**
              * <code>optional string rank_short_name = 6;</code>
              */
            public com.google.protobuf.ByteString
                    getRankShortNameBytes() {
                return instance.getRankShortNameBytes();
            }
            /**
              * <code>optional string rank_short_name = 6;</code>
              */
            public Builder setRankShortName(
                    java.lang.String value) {
                copyOnWrite();
                instance.setRankShortName(value);
                return this;
            }
            /**
              * <code>optional string rank_short_name = 6;</code>
              */
            public Builder clearRankShortName() {
                copyOnWrite();
                instance.clearRankShortName();
                return this;
            }
            /**
              * <code>optional string rank_short_name = 6;</code>
              */
            public Builder setRankShortNameBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRankShortNameBytes(value);
                return this;
            }

            /**
              * <code>optional string rank_uint_name = 7;</code>
              */
            public boolean hasRankUintName() {
                return instance.hasRankUintName();
            }
            /**
              * <code>optional string rank_uint_name = 7;</code>
              */
            public java.lang.String getRankUintName() {
                return instance.getRankUintName();
            }
            /**
              * <code>optional string rank_uint_name = 7;</code>
              */
            public com.google.protobuf.ByteString
                    getRankUintNameBytes() {
                return instance.getRankUintNameBytes();
            }
            /**
              * <code>optional string rank_uint_name = 7;</code>
              */
            public Builder setRankUintName(
                    java.lang.String value) {
                copyOnWrite();
                instance.setRankUintName(value);
                return this;
            }
            /**
              * <code>optional string rank_uint_name = 7;</code>
              */
            public Builder clearRankUintName() {
                copyOnWrite();
                instance.clearRankUintName();
                return this;
            }
            /**
              * <code>optional string rank_uint_name = 7;</code>
              */
            public Builder setRankUintNameBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRankUintNameBytes(value);
                return this;
            }

            /**
              * <code>optional .solromex.GameConf.ResCommonGameShowType show_type = 8;</code>
              */
            public boolean hasShowType() {
                return instance.hasShowType();
            }
            /**
              * <code>optional .solromex.GameConf.ResCommonGameShowType show_type = 8;</code>
              */
            public solromex.GameConf.ResCommonGameShowType getShowType() {
                return instance.getShowType();
            }
            /**
              * <code>optional .solromex.GameConf.ResCommonGameShowType show_type = 8;</code>
              */
            public Builder setShowType(solromex.GameConf.ResCommonGameShowType value) {
                copyOnWrite();
                instance.setShowType(value);
                return this;
            }
            /**
              * <code>optional .solromex.GameConf.ResCommonGameShowType show_type = 8;</code>
              */
            public Builder clearShowType() {
                copyOnWrite();
                instance.clearShowType();
                return this;
            }

            /**
              * <code>optional int32 use_month = 9;</code>
              */
            public boolean hasUseMonth() {
                return instance.hasUseMonth();
            }
            /**
              * <code>optional int32 use_month = 9;</code>
              */
            public int getUseMonth() {
                return instance.getUseMonth();
            }
            /**
              * <code>optional int32 use_month = 9;</code>
              */
            public Builder setUseMonth(int value) {
                copyOnWrite();
                instance.setUseMonth(value);
                return this;
            }
            /**
              * <code>optional int32 use_month = 9;</code>
              */
            public Builder clearUseMonth() {
                copyOnWrite();
                instance.clearUseMonth();
                return this;
            }

            /**
              * <code>optional int32 use_total = 10;</code>
              */
            public boolean hasUseTotal() {
                return instance.hasUseTotal();
            }
            /**
              * <code>optional int32 use_total = 10;</code>
              */
            public int getUseTotal() {
                return instance.getUseTotal();
            }
            /**
              * <code>optional int32 use_total = 10;</code>
              */
            public Builder setUseTotal(int value) {
                copyOnWrite();
                instance.setUseTotal(value);
                return this;
            }
            /**
              * <code>optional int32 use_total = 10;</code>
              */
            public Builder clearUseTotal() {
                copyOnWrite();
                instance.clearUseTotal();
                return this;
            }

            /**
              * <code>optional int32 use_week = 11;</code>
              */
            public boolean hasUseWeek() {
                return instance.hasUseWeek();
            }
            /**
              * <code>optional int32 use_week = 11;</code>
              */
            public int getUseWeek() {
                return instance.getUseWeek();
            }
            /**
              * <code>optional int32 use_week = 11;</code>
              */
            public Builder setUseWeek(int value) {
                copyOnWrite();
                instance.setUseWeek(value);
                return this;
            }
            /**
              * <code>optional int32 use_week = 11;</code>
              */
            public Builder clearUseWeek() {
                copyOnWrite();
                instance.clearUseWeek();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.CommonGameRankConf)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.CommonGameRankConf();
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
                    solromex.GameConf.CommonGameRankConf other = (solromex.GameConf.CommonGameRankConf) arg1;
                    gameId_ = visitor.visitInt(
                            hasGameId(), gameId_,
                            other.hasGameId(), other.gameId_);
                    gameRankType_ = visitor.visitInt(
                            hasGameRankType(), gameRankType_,
                            other.hasGameRankType(), other.gameRankType_);
                    isCooperationRank_ = visitor.visitInt(
                            hasIsCooperationRank(), isCooperationRank_,
                            other.hasIsCooperationRank(), other.isCooperationRank_);
                    order_ = visitor.visitInt(
                            hasOrder(), order_,
                            other.hasOrder(), other.order_);
                    rankName_ = visitor.visitString(
                            hasRankName(), rankName_,
                            other.hasRankName(), other.rankName_);
                    rankShortName_ = visitor.visitString(
                            hasRankShortName(), rankShortName_,
                            other.hasRankShortName(), other.rankShortName_);
                    rankUintName_ = visitor.visitString(
                            hasRankUintName(), rankUintName_,
                            other.hasRankUintName(), other.rankUintName_);
                    showType_ = visitor.visitInt(hasShowType(), showType_,
                            other.hasShowType(), other.showType_);
                    useMonth_ = visitor.visitInt(
                            hasUseMonth(), useMonth_,
                            other.hasUseMonth(), other.useMonth_);
                    useTotal_ = visitor.visitInt(
                            hasUseTotal(), useTotal_,
                            other.hasUseTotal(), other.useTotal_);
                    useWeek_ = visitor.visitInt(
                            hasUseWeek(), useWeek_,
                            other.hasUseWeek(), other.useWeek_);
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
                                    gameId_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    gameRankType_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    isCooperationRank_ = input.readInt32();
                                    break;
                                }
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    order_ = input.readInt32();
                                    break;
                                }
                                case 42: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000010;
                                    rankName_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000020;
                                    rankShortName_ = s;
                                    break;
                                }
                                case 58: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000040;
                                    rankUintName_ = s;
                                    break;
                                }
                                case 64: {
                                    int rawValue = input.readEnum();
                                    solromex.GameConf.ResCommonGameShowType value = solromex.GameConf.ResCommonGameShowType.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(8, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000080;
                                        showType_ = rawValue;
                                    }
                                    break;
                                }
                                case 72: {
                                    bitField0_ |= 0x00000100;
                                    useMonth_ = input.readInt32();
                                    break;
                                }
                                case 80: {
                                    bitField0_ |= 0x00000200;
                                    useTotal_ = input.readInt32();
                                    break;
                                }
                                case 88: {
                                    bitField0_ |= 0x00000400;
                                    useWeek_ = input.readInt32();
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.CommonGameRankConf.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.CommonGameRankConf)
        private static final solromex.GameConf.CommonGameRankConf DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new CommonGameRankConf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.CommonGameRankConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<CommonGameRankConf> PARSER;

        public static com.google.protobuf.Parser<CommonGameRankConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface CommonGameRankConfOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.CommonGameRankConf)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>optional int32 game_id = 1;</code>
          */
        boolean hasGameId();
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        int getGameId();

        /**
          * <code>optional int32 game_rank_type = 2;</code>
          */
        boolean hasGameRankType();
        /**
          * <code>optional int32 game_rank_type = 2;</code>
          */
        int getGameRankType();

        /**
          * <code>optional int32 is_cooperation_rank = 3;</code>
          */
        boolean hasIsCooperationRank();
        /**
          * <code>optional int32 is_cooperation_rank = 3;</code>
          */
        int getIsCooperationRank();

        /**
          * <code>optional int32 order = 4;</code>
          */
        boolean hasOrder();
        /**
          * <code>optional int32 order = 4;</code>
          */
        int getOrder();

        /**
          * <code>optional string rank_name = 5;</code>
          */
        boolean hasRankName();
        /**
          * <code>optional string rank_name = 5;</code>
          */
        java.lang.String getRankName();
        /**
          * <code>optional string rank_name = 5;</code>
          */
        com.google.protobuf.ByteString
                getRankNameBytes();

        /**
          * <code>optional string rank_short_name = 6;</code>
          */
        boolean hasRankShortName();
        /**
          * <code>optional string rank_short_name = 6;</code>
          */
        java.lang.String getRankShortName();
        /**
          * <code>optional string rank_short_name = 6;</code>
          */
        com.google.protobuf.ByteString
                getRankShortNameBytes();

        /**
          * <code>optional string rank_uint_name = 7;</code>
          */
        boolean hasRankUintName();
        /**
          * <code>optional string rank_uint_name = 7;</code>
          */
        java.lang.String getRankUintName();
        /**
          * <code>optional string rank_uint_name = 7;</code>
          */
        com.google.protobuf.ByteString
                getRankUintNameBytes();

        /**
          * <code>optional .solromex.GameConf.ResCommonGameShowType show_type = 8;</code>
          */
        boolean hasShowType();
        /**
          * <code>optional .solromex.GameConf.ResCommonGameShowType show_type = 8;</code>
          */
        solromex.GameConf.ResCommonGameShowType getShowType();

        /**
          * <code>optional int32 use_month = 9;</code>
          */
        boolean hasUseMonth();
        /**
          * <code>optional int32 use_month = 9;</code>
          */
        int getUseMonth();

        /**
          * <code>optional int32 use_total = 10;</code>
          */
        boolean hasUseTotal();
        /**
          * <code>optional int32 use_total = 10;</code>
          */
        int getUseTotal();

        /**
          * <code>optional int32 use_week = 11;</code>
          */
        boolean hasUseWeek();
        /**
          * <code>optional int32 use_week = 11;</code>
          */
        int getUseWeek();
    }

    /**
      * Protobuf type {@code solromex.GameConf.CommonGameRankConfList}
      */
    public  static final class CommonGameRankConfList extends
            com.google.protobuf.GeneratedMessageLite<
                    CommonGameRankConfList, CommonGameRankConfList.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.CommonGameRankConfList)
            CommonGameRankConfListOrBuilder {
        private CommonGameRankConfList() {
            listData_ = emptyProtobufList();
        }
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<solromex.GameConf.CommonGameRankConf> listData_;
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        public java.util.List<solromex.GameConf.CommonGameRankConf> getListDataList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        public java.util.List<? extends solromex.GameConf.CommonGameRankConfOrBuilder> 
                getListDataOrBuilderList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        public int getListDataCount() {
            return listData_.size();
        }
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        public solromex.GameConf.CommonGameRankConf getListData(int index) {
            return listData_.get(index);
        }
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        public solromex.GameConf.CommonGameRankConfOrBuilder getListDataOrBuilder(
                int index) {
            return listData_.get(index);
        }
        private void ensureListDataIsMutable() {
            if (!listData_.isModifiable()) {
                listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
              }
        }

        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.CommonGameRankConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.CommonGameRankConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        private void addListData(solromex.GameConf.CommonGameRankConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.CommonGameRankConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        private void addListData(
                solromex.GameConf.CommonGameRankConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.CommonGameRankConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        private void addAllListData(
                java.lang.Iterable<? extends solromex.GameConf.CommonGameRankConf> values) {
            ensureListDataIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, listData_);
        }
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        private void clearListData() {
            listData_ = emptyProtobufList();
        }
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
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

        public static solromex.GameConf.CommonGameRankConfList parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.CommonGameRankConfList parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.CommonGameRankConfList parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.CommonGameRankConfList parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.CommonGameRankConfList parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.CommonGameRankConfList parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.CommonGameRankConfList parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.CommonGameRankConfList parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.CommonGameRankConfList parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.CommonGameRankConfList parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.CommonGameRankConfList prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.CommonGameRankConfList}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.CommonGameRankConfList, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.CommonGameRankConfList)
                solromex.GameConf.CommonGameRankConfListOrBuilder {
            // Construct using solromex.GameConf.CommonGameRankConfList.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
              */
            public java.util.List<solromex.GameConf.CommonGameRankConf> getListDataList() {
                return java.util.Collections.unmodifiableList(
                        instance.getListDataList());
            }
            /**
              * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
              */
            public int getListDataCount() {
                return instance.getListDataCount();
            }/**
              * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
              */
            public solromex.GameConf.CommonGameRankConf getListData(int index) {
                return instance.getListData(index);
            }
            /**
              * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.CommonGameRankConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.CommonGameRankConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
              */
            public Builder addListData(solromex.GameConf.CommonGameRankConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.CommonGameRankConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
              */
            public Builder addListData(
                    solromex.GameConf.CommonGameRankConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.CommonGameRankConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
              */
            public Builder addAllListData(
                    java.lang.Iterable<? extends solromex.GameConf.CommonGameRankConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
              */
            public Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
              */
            public Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.CommonGameRankConfList)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.CommonGameRankConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    solromex.GameConf.CommonGameRankConfList other = (solromex.GameConf.CommonGameRankConfList) arg1;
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
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(
                                            input.readMessage(solromex.GameConf.CommonGameRankConf.parser(), extensionRegistry));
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.CommonGameRankConfList.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.CommonGameRankConfList)
        private static final solromex.GameConf.CommonGameRankConfList DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new CommonGameRankConfList();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.CommonGameRankConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<CommonGameRankConfList> PARSER;

        public static com.google.protobuf.Parser<CommonGameRankConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface CommonGameRankConfListOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.CommonGameRankConfList)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        java.util.List<solromex.GameConf.CommonGameRankConf> 
                getListDataList();
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        solromex.GameConf.CommonGameRankConf getListData(int index);
        /**
          * <code>repeated .solromex.GameConf.CommonGameRankConf list_data = 1;</code>
          */
        int getListDataCount();
    }

    /**
      * Protobuf type {@code solromex.GameConf.GameMatchTipsConf}
      */
    public  static final class GameMatchTipsConf extends
            com.google.protobuf.GeneratedMessageLite<
                    GameMatchTipsConf, GameMatchTipsConf.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.GameMatchTipsConf)
            GameMatchTipsConfOrBuilder {
        private GameMatchTipsConf() {
            tips_ = "";
        }
        private int bitField0_;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        private int gameId_;
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        public boolean hasGameId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        public int getGameId() {
            return gameId_;
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        private void setGameId(int value) {
            bitField0_ |= 0x00000001;
            gameId_ = value;
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        private void clearGameId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            gameId_ = 0;
        }

        public static final int TIPS_FIELD_NUMBER = 2;
        private java.lang.String tips_;
        /**
          * <code>optional string tips = 2;</code>
          */
        public boolean hasTips() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
          * <code>optional string tips = 2;</code>
          */
        public java.lang.String getTips() {
            return tips_;
        }
        /**
          * <code>optional string tips = 2;</code>
          */
        public com.google.protobuf.ByteString
                getTipsBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(tips_);
        }
        /**
          * <code>optional string tips = 2;</code>
          */
        private void setTips(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000002;
            tips_ = value;
        }
        /**
          * <code>optional string tips = 2;</code>
          */
        private void clearTips() {
            bitField0_ = (bitField0_ & ~0x00000002);
            tips_ = getDefaultInstance().getTips();
        }
        /**
          * <code>optional string tips = 2;</code>
          */
        private void setTipsBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000002;
            tips_ = value.toStringUtf8();
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, gameId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeString(2, getTips());
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(1, gameId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getTips());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static solromex.GameConf.GameMatchTipsConf parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameMatchTipsConf parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameMatchTipsConf parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameMatchTipsConf parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameMatchTipsConf parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameMatchTipsConf parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameMatchTipsConf parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameMatchTipsConf parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameMatchTipsConf parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameMatchTipsConf parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.GameMatchTipsConf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.GameMatchTipsConf}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.GameMatchTipsConf, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.GameMatchTipsConf)
                solromex.GameConf.GameMatchTipsConfOrBuilder {
            // Construct using solromex.GameConf.GameMatchTipsConf.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public boolean hasGameId() {
                return instance.hasGameId();
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public int getGameId() {
                return instance.getGameId();
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public Builder setGameId(int value) {
                copyOnWrite();
                instance.setGameId(value);
                return this;
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public Builder clearGameId() {
                copyOnWrite();
                instance.clearGameId();
                return this;
            }

            /**
              * <code>optional string tips = 2;</code>
              */
            public boolean hasTips() {
                return instance.hasTips();
            }
            /**
              * <code>optional string tips = 2;</code>
              */
            public java.lang.String getTips() {
                return instance.getTips();
            }
            /**
              * <code>optional string tips = 2;</code>
              */
            public com.google.protobuf.ByteString
                    getTipsBytes() {
                return instance.getTipsBytes();
            }
            /**
              * <code>optional string tips = 2;</code>
              */
            public Builder setTips(
                    java.lang.String value) {
                copyOnWrite();
                instance.setTips(value);
                return this;
            }
            /**
              * <code>optional string tips = 2;</code>
              */
            public Builder clearTips() {
                copyOnWrite();
                instance.clearTips();
                return this;
            }
            /**
              * <code>optional string tips = 2;</code>
              */
            public Builder setTipsBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTipsBytes(value);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.GameMatchTipsConf)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.GameMatchTipsConf();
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
                    solromex.GameConf.GameMatchTipsConf other = (solromex.GameConf.GameMatchTipsConf) arg1;
                    gameId_ = visitor.visitInt(
                            hasGameId(), gameId_,
                            other.hasGameId(), other.gameId_);
                    tips_ = visitor.visitString(
                            hasTips(), tips_,
                            other.hasTips(), other.tips_);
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
                                    gameId_ = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    tips_ = s;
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.GameMatchTipsConf.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.GameMatchTipsConf)
        private static final solromex.GameConf.GameMatchTipsConf DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GameMatchTipsConf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.GameMatchTipsConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GameMatchTipsConf> PARSER;

        public static com.google.protobuf.Parser<GameMatchTipsConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GameMatchTipsConfOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.GameMatchTipsConf)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>optional int32 game_id = 1;</code>
          */
        boolean hasGameId();
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        int getGameId();

        /**
          * <code>optional string tips = 2;</code>
          */
        boolean hasTips();
        /**
          * <code>optional string tips = 2;</code>
          */
        java.lang.String getTips();
        /**
          * <code>optional string tips = 2;</code>
          */
        com.google.protobuf.ByteString
                getTipsBytes();
    }

    /**
      * Protobuf type {@code solromex.GameConf.GameTCLSConf}
      */
    public  static final class GameTCLSConf extends
            com.google.protobuf.GeneratedMessageLite<
                    GameTCLSConf, GameTCLSConf.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.GameTCLSConf)
            GameTCLSConfOrBuilder {
        private GameTCLSConf() {
            tclsEnv_ = 1;
        }
        private int bitField0_;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        private int gameId_;
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        public boolean hasGameId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        public int getGameId() {
            return gameId_;
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        private void setGameId(int value) {
            bitField0_ |= 0x00000001;
            gameId_ = value;
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        private void clearGameId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            gameId_ = 0;
        }

        public static final int RUN_ENV_FIELD_NUMBER = 2;
        private int runEnv_;
        /**
          * <code>optional int32 run_env = 2;</code>
          */
        public boolean hasRunEnv() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
          * <code>optional int32 run_env = 2;</code>
          */
        public int getRunEnv() {
            return runEnv_;
        }
        /**
          * <code>optional int32 run_env = 2;</code>
          */
        private void setRunEnv(int value) {
            bitField0_ |= 0x00000002;
            runEnv_ = value;
        }
        /**
          * <code>optional int32 run_env = 2;</code>
          */
        private void clearRunEnv() {
            bitField0_ = (bitField0_ & ~0x00000002);
            runEnv_ = 0;
        }

        public static final int TCLS_CONNECTION_ID_FIELD_NUMBER = 3;
        private int tclsConnectionId_;
        /**
          * <code>optional int32 tcls_connection_id = 3;</code>
          */
        public boolean hasTclsConnectionId() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
          * <code>optional int32 tcls_connection_id = 3;</code>
          */
        public int getTclsConnectionId() {
            return tclsConnectionId_;
        }
        /**
          * <code>optional int32 tcls_connection_id = 3;</code>
          */
        private void setTclsConnectionId(int value) {
            bitField0_ |= 0x00000004;
            tclsConnectionId_ = value;
        }
        /**
          * <code>optional int32 tcls_connection_id = 3;</code>
          */
        private void clearTclsConnectionId() {
            bitField0_ = (bitField0_ & ~0x00000004);
            tclsConnectionId_ = 0;
        }

        public static final int TCLS_ENV_FIELD_NUMBER = 4;
        private int tclsEnv_;
        /**
          * <code>optional .solromex.GameConf.ResTclsEnv tcls_env = 4;</code>
          */
        public boolean hasTclsEnv() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
          * <code>optional .solromex.GameConf.ResTclsEnv tcls_env = 4;</code>
          */
        public solromex.GameConf.ResTclsEnv getTclsEnv() {
            solromex.GameConf.ResTclsEnv result = solromex.GameConf.ResTclsEnv.forNumber(tclsEnv_);
            return result == null ? solromex.GameConf.ResTclsEnv.RES_TCLS_ENV_UNKNOWN : result;
        }
        /**
          * <code>optional .solromex.GameConf.ResTclsEnv tcls_env = 4;</code>
          */
        private void setTclsEnv(solromex.GameConf.ResTclsEnv value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            tclsEnv_ = value.getNumber();
        }
        /**
          * <code>optional .solromex.GameConf.ResTclsEnv tcls_env = 4;</code>
          */
        private void clearTclsEnv() {
            bitField0_ = (bitField0_ & ~0x00000008);
            tclsEnv_ = 1;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, gameId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, runEnv_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, tclsConnectionId_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeEnum(4, tclsEnv_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(1, gameId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(2, runEnv_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(3, tclsConnectionId_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(4, tclsEnv_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static solromex.GameConf.GameTCLSConf parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameTCLSConf parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConf parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameTCLSConf parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConf parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameTCLSConf parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConf parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameTCLSConf parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConf parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameTCLSConf parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.GameTCLSConf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.GameTCLSConf}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.GameTCLSConf, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.GameTCLSConf)
                solromex.GameConf.GameTCLSConfOrBuilder {
            // Construct using solromex.GameConf.GameTCLSConf.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public boolean hasGameId() {
                return instance.hasGameId();
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public int getGameId() {
                return instance.getGameId();
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public Builder setGameId(int value) {
                copyOnWrite();
                instance.setGameId(value);
                return this;
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public Builder clearGameId() {
                copyOnWrite();
                instance.clearGameId();
                return this;
            }

            /**
              * <code>optional int32 run_env = 2;</code>
              */
            public boolean hasRunEnv() {
                return instance.hasRunEnv();
            }
            /**
              * <code>optional int32 run_env = 2;</code>
              */
            public int getRunEnv() {
                return instance.getRunEnv();
            }
            /**
              * <code>optional int32 run_env = 2;</code>
              */
            public Builder setRunEnv(int value) {
                copyOnWrite();
                instance.setRunEnv(value);
                return this;
            }
            /**
              * <code>optional int32 run_env = 2;</code>
              */
            public Builder clearRunEnv() {
                copyOnWrite();
                instance.clearRunEnv();
                return this;
            }

            /**
              * <code>optional int32 tcls_connection_id = 3;</code>
              */
            public boolean hasTclsConnectionId() {
                return instance.hasTclsConnectionId();
            }
            /**
              * <code>optional int32 tcls_connection_id = 3;</code>
              */
            public int getTclsConnectionId() {
                return instance.getTclsConnectionId();
            }
            /**
              * <code>optional int32 tcls_connection_id = 3;</code>
              */
            public Builder setTclsConnectionId(int value) {
                copyOnWrite();
                instance.setTclsConnectionId(value);
                return this;
            }
            /**
              * <code>optional int32 tcls_connection_id = 3;</code>
              */
            public Builder clearTclsConnectionId() {
                copyOnWrite();
                instance.clearTclsConnectionId();
                return this;
            }

            /**
              * <code>optional .solromex.GameConf.ResTclsEnv tcls_env = 4;</code>
              */
            public boolean hasTclsEnv() {
                return instance.hasTclsEnv();
            }
            /**
              * <code>optional .solromex.GameConf.ResTclsEnv tcls_env = 4;</code>
              */
            public solromex.GameConf.ResTclsEnv getTclsEnv() {
                return instance.getTclsEnv();
            }
            /**
              * <code>optional .solromex.GameConf.ResTclsEnv tcls_env = 4;</code>
              */
            public Builder setTclsEnv(solromex.GameConf.ResTclsEnv value) {
                copyOnWrite();
                instance.setTclsEnv(value);
                return this;
            }
            /**
              * <code>optional .solromex.GameConf.ResTclsEnv tcls_env = 4;</code>
              */
            public Builder clearTclsEnv() {
                copyOnWrite();
                instance.clearTclsEnv();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.GameTCLSConf)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.GameTCLSConf();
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
                    solromex.GameConf.GameTCLSConf other = (solromex.GameConf.GameTCLSConf) arg1;
                    gameId_ = visitor.visitInt(
                            hasGameId(), gameId_,
                            other.hasGameId(), other.gameId_);
                    runEnv_ = visitor.visitInt(
                            hasRunEnv(), runEnv_,
                            other.hasRunEnv(), other.runEnv_);
                    tclsConnectionId_ = visitor.visitInt(
                            hasTclsConnectionId(), tclsConnectionId_,
                            other.hasTclsConnectionId(), other.tclsConnectionId_);
                    tclsEnv_ = visitor.visitInt(hasTclsEnv(), tclsEnv_,
                            other.hasTclsEnv(), other.tclsEnv_);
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
                                    gameId_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    runEnv_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    tclsConnectionId_ = input.readInt32();
                                    break;
                                }
                                case 32: {
                                    int rawValue = input.readEnum();
                                    solromex.GameConf.ResTclsEnv value = solromex.GameConf.ResTclsEnv.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(4, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000008;
                                        tclsEnv_ = rawValue;
                                    }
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.GameTCLSConf.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.GameTCLSConf)
        private static final solromex.GameConf.GameTCLSConf DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GameTCLSConf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.GameTCLSConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GameTCLSConf> PARSER;

        public static com.google.protobuf.Parser<GameTCLSConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GameTCLSConfOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.GameTCLSConf)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>optional int32 game_id = 1;</code>
          */
        boolean hasGameId();
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        int getGameId();

        /**
          * <code>optional int32 run_env = 2;</code>
          */
        boolean hasRunEnv();
        /**
          * <code>optional int32 run_env = 2;</code>
          */
        int getRunEnv();

        /**
          * <code>optional int32 tcls_connection_id = 3;</code>
          */
        boolean hasTclsConnectionId();
        /**
          * <code>optional int32 tcls_connection_id = 3;</code>
          */
        int getTclsConnectionId();

        /**
          * <code>optional .solromex.GameConf.ResTclsEnv tcls_env = 4;</code>
          */
        boolean hasTclsEnv();
        /**
          * <code>optional .solromex.GameConf.ResTclsEnv tcls_env = 4;</code>
          */
        solromex.GameConf.ResTclsEnv getTclsEnv();
    }

    /**
      * Protobuf type {@code solromex.GameConf.GameTCLSConfList}
      */
    public  static final class GameTCLSConfList extends
            com.google.protobuf.GeneratedMessageLite<
                    GameTCLSConfList, GameTCLSConfList.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.GameTCLSConfList)
            GameTCLSConfListOrBuilder {
        private GameTCLSConfList() {
            listData_ = emptyProtobufList();
        }
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<solromex.GameConf.GameTCLSConf> listData_;
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        public java.util.List<solromex.GameConf.GameTCLSConf> getListDataList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        public java.util.List<? extends solromex.GameConf.GameTCLSConfOrBuilder> 
                getListDataOrBuilderList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        public int getListDataCount() {
            return listData_.size();
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        public solromex.GameConf.GameTCLSConf getListData(int index) {
            return listData_.get(index);
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        public solromex.GameConf.GameTCLSConfOrBuilder getListDataOrBuilder(
                int index) {
            return listData_.get(index);
        }
        private void ensureListDataIsMutable() {
            if (!listData_.isModifiable()) {
                listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
              }
        }

        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.GameTCLSConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.GameTCLSConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        private void addListData(solromex.GameConf.GameTCLSConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.GameTCLSConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        private void addListData(
                solromex.GameConf.GameTCLSConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.GameTCLSConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        private void addAllListData(
                java.lang.Iterable<? extends solromex.GameConf.GameTCLSConf> values) {
            ensureListDataIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, listData_);
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        private void clearListData() {
            listData_ = emptyProtobufList();
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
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

        public static solromex.GameConf.GameTCLSConfList parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameTCLSConfList parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConfList parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameTCLSConfList parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConfList parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameTCLSConfList parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConfList parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameTCLSConfList parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConfList parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameTCLSConfList parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.GameTCLSConfList prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.GameTCLSConfList}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.GameTCLSConfList, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.GameTCLSConfList)
                solromex.GameConf.GameTCLSConfListOrBuilder {
            // Construct using solromex.GameConf.GameTCLSConfList.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
              */
            public java.util.List<solromex.GameConf.GameTCLSConf> getListDataList() {
                return java.util.Collections.unmodifiableList(
                        instance.getListDataList());
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
              */
            public int getListDataCount() {
                return instance.getListDataCount();
            }/**
              * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
              */
            public solromex.GameConf.GameTCLSConf getListData(int index) {
                return instance.getListData(index);
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.GameTCLSConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.GameTCLSConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
              */
            public Builder addListData(solromex.GameConf.GameTCLSConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.GameTCLSConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
              */
            public Builder addListData(
                    solromex.GameConf.GameTCLSConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.GameTCLSConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
              */
            public Builder addAllListData(
                    java.lang.Iterable<? extends solromex.GameConf.GameTCLSConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
              */
            public Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
              */
            public Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.GameTCLSConfList)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.GameTCLSConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    solromex.GameConf.GameTCLSConfList other = (solromex.GameConf.GameTCLSConfList) arg1;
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
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(
                                            input.readMessage(solromex.GameConf.GameTCLSConf.parser(), extensionRegistry));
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.GameTCLSConfList.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.GameTCLSConfList)
        private static final solromex.GameConf.GameTCLSConfList DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GameTCLSConfList();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.GameTCLSConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GameTCLSConfList> PARSER;

        public static com.google.protobuf.Parser<GameTCLSConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GameTCLSConfListOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.GameTCLSConfList)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        java.util.List<solromex.GameConf.GameTCLSConf> 
                getListDataList();
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        solromex.GameConf.GameTCLSConf getListData(int index);
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConf list_data = 1;</code>
          */
        int getListDataCount();
    }

    /**
      * Protobuf type {@code solromex.GameConf.GameTCLSConnectionConf}
      */
    public  static final class GameTCLSConnectionConf extends
            com.google.protobuf.GeneratedMessageLite<
                    GameTCLSConnectionConf, GameTCLSConnectionConf.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.GameTCLSConnectionConf)
            GameTCLSConnectionConfOrBuilder {
        private GameTCLSConnectionConf() {
            domain_ = "";
            ipList_ = "";
            portList_ = "";
        }
        private int bitField0_;
        public static final int DOMAIN_FIELD_NUMBER = 1;
        private java.lang.String domain_;
        /**
          * <code>optional string domain = 1;</code>
          */
        public boolean hasDomain() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
          * <code>optional string domain = 1;</code>
          */
        public java.lang.String getDomain() {
            return domain_;
        }
        /**
          * <code>optional string domain = 1;</code>
          */
        public com.google.protobuf.ByteString
                getDomainBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(domain_);
        }
        /**
          * <code>optional string domain = 1;</code>
          */
        private void setDomain(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000001;
            domain_ = value;
        }
        /**
          * <code>optional string domain = 1;</code>
          */
        private void clearDomain() {
            bitField0_ = (bitField0_ & ~0x00000001);
            domain_ = getDefaultInstance().getDomain();
        }
        /**
          * <code>optional string domain = 1;</code>
          */
        private void setDomainBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000001;
            domain_ = value.toStringUtf8();
        }

        public static final int ID_FIELD_NUMBER = 2;
        private int id_;
        /**
          * <code>optional int32 id = 2;</code>
          */
        public boolean hasId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
          * <code>optional int32 id = 2;</code>
          */
        public int getId() {
            return id_;
        }
        /**
          * <code>optional int32 id = 2;</code>
          */
        private void setId(int value) {
            bitField0_ |= 0x00000002;
            id_ = value;
        }
        /**
          * <code>optional int32 id = 2;</code>
          */
        private void clearId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            id_ = 0;
        }

        public static final int IP_LIST_FIELD_NUMBER = 3;
        private java.lang.String ipList_;
        /**
          * <code>optional string ip_list = 3;</code>
          */
        public boolean hasIpList() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
          * <code>optional string ip_list = 3;</code>
          */
        public java.lang.String getIpList() {
            return ipList_;
        }
        /**
          * <code>optional string ip_list = 3;</code>
          */
        public com.google.protobuf.ByteString
                getIpListBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(ipList_);
        }
        /**
          * <code>optional string ip_list = 3;</code>
          */
        private void setIpList(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000004;
            ipList_ = value;
        }
        /**
          * <code>optional string ip_list = 3;</code>
          */
        private void clearIpList() {
            bitField0_ = (bitField0_ & ~0x00000004);
            ipList_ = getDefaultInstance().getIpList();
        }
        /**
          * <code>optional string ip_list = 3;</code>
          */
        private void setIpListBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000004;
            ipList_ = value.toStringUtf8();
        }

        public static final int PORT_LIST_FIELD_NUMBER = 4;
        private java.lang.String portList_;
        /**
          * <code>optional string port_list = 4;</code>
          */
        public boolean hasPortList() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
          * <code>optional string port_list = 4;</code>
          */
        public java.lang.String getPortList() {
            return portList_;
        }
        /**
          * <code>optional string port_list = 4;</code>
          */
        public com.google.protobuf.ByteString
                getPortListBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(portList_);
        }
        /**
          * <code>optional string port_list = 4;</code>
          */
        private void setPortList(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000008;
            portList_ = value;
        }
        /**
          * <code>optional string port_list = 4;</code>
          */
        private void clearPortList() {
            bitField0_ = (bitField0_ & ~0x00000008);
            portList_ = getDefaultInstance().getPortList();
        }
        /**
          * <code>optional string port_list = 4;</code>
          */
        private void setPortListBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000008;
            portList_ = value.toStringUtf8();
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeString(1, getDomain());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, id_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeString(3, getIpList());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeString(4, getPortList());
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getDomain());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(2, id_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getIpList());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(4, getPortList());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static solromex.GameConf.GameTCLSConnectionConf parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameTCLSConnectionConf parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConnectionConf parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameTCLSConnectionConf parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConnectionConf parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameTCLSConnectionConf parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConnectionConf parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameTCLSConnectionConf parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConnectionConf parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameTCLSConnectionConf parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.GameTCLSConnectionConf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.GameTCLSConnectionConf}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.GameTCLSConnectionConf, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.GameTCLSConnectionConf)
                solromex.GameConf.GameTCLSConnectionConfOrBuilder {
            // Construct using solromex.GameConf.GameTCLSConnectionConf.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>optional string domain = 1;</code>
              */
            public boolean hasDomain() {
                return instance.hasDomain();
            }
            /**
              * <code>optional string domain = 1;</code>
              */
            public java.lang.String getDomain() {
                return instance.getDomain();
            }
            /**
              * <code>optional string domain = 1;</code>
              */
            public com.google.protobuf.ByteString
                    getDomainBytes() {
                return instance.getDomainBytes();
            }
            /**
              * <code>optional string domain = 1;</code>
              */
            public Builder setDomain(
                    java.lang.String value) {
                copyOnWrite();
                instance.setDomain(value);
                return this;
            }
            /**
              * <code>optional string domain = 1;</code>
              */
            public Builder clearDomain() {
                copyOnWrite();
                instance.clearDomain();
                return this;
            }
            /**
              * <code>optional string domain = 1;</code>
              */
            public Builder setDomainBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setDomainBytes(value);
                return this;
            }

            /**
              * <code>optional int32 id = 2;</code>
              */
            public boolean hasId() {
                return instance.hasId();
            }
            /**
              * <code>optional int32 id = 2;</code>
              */
            public int getId() {
                return instance.getId();
            }
            /**
              * <code>optional int32 id = 2;</code>
              */
            public Builder setId(int value) {
                copyOnWrite();
                instance.setId(value);
                return this;
            }
            /**
              * <code>optional int32 id = 2;</code>
              */
            public Builder clearId() {
                copyOnWrite();
                instance.clearId();
                return this;
            }

            /**
              * <code>optional string ip_list = 3;</code>
              */
            public boolean hasIpList() {
                return instance.hasIpList();
            }
            /**
              * <code>optional string ip_list = 3;</code>
              */
            public java.lang.String getIpList() {
                return instance.getIpList();
            }
            /**
              * <code>optional string ip_list = 3;</code>
              */
            public com.google.protobuf.ByteString
                    getIpListBytes() {
                return instance.getIpListBytes();
            }
            /**
              * <code>optional string ip_list = 3;</code>
              */
            public Builder setIpList(
                    java.lang.String value) {
                copyOnWrite();
                instance.setIpList(value);
                return this;
            }
            /**
              * <code>optional string ip_list = 3;</code>
              */
            public Builder clearIpList() {
                copyOnWrite();
                instance.clearIpList();
                return this;
            }
            /**
              * <code>optional string ip_list = 3;</code>
              */
            public Builder setIpListBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setIpListBytes(value);
                return this;
            }

            /**
              * <code>optional string port_list = 4;</code>
              */
            public boolean hasPortList() {
                return instance.hasPortList();
            }
            /**
              * <code>optional string port_list = 4;</code>
              */
            public java.lang.String getPortList() {
                return instance.getPortList();
            }
            /**
              * <code>optional string port_list = 4;</code>
              */
            public com.google.protobuf.ByteString
                    getPortListBytes() {
                return instance.getPortListBytes();
            }
            /**
              * <code>optional string port_list = 4;</code>
              */
            public Builder setPortList(
                    java.lang.String value) {
                copyOnWrite();
                instance.setPortList(value);
                return this;
            }
            /**
              * <code>optional string port_list = 4;</code>
              */
            public Builder clearPortList() {
                copyOnWrite();
                instance.clearPortList();
                return this;
            }
            /**
              * <code>optional string port_list = 4;</code>
              */
            public Builder setPortListBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setPortListBytes(value);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.GameTCLSConnectionConf)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.GameTCLSConnectionConf();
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
                    solromex.GameConf.GameTCLSConnectionConf other = (solromex.GameConf.GameTCLSConnectionConf) arg1;
                    domain_ = visitor.visitString(
                            hasDomain(), domain_,
                            other.hasDomain(), other.domain_);
                    id_ = visitor.visitInt(
                            hasId(), id_,
                            other.hasId(), other.id_);
                    ipList_ = visitor.visitString(
                            hasIpList(), ipList_,
                            other.hasIpList(), other.ipList_);
                    portList_ = visitor.visitString(
                            hasPortList(), portList_,
                            other.hasPortList(), other.portList_);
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
                                    String s = input.readString();
                                    bitField0_ |= 0x00000001;
                                    domain_ = s;
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    id_ = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    ipList_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000008;
                                    portList_ = s;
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.GameTCLSConnectionConf.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.GameTCLSConnectionConf)
        private static final solromex.GameConf.GameTCLSConnectionConf DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GameTCLSConnectionConf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.GameTCLSConnectionConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GameTCLSConnectionConf> PARSER;

        public static com.google.protobuf.Parser<GameTCLSConnectionConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GameTCLSConnectionConfOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.GameTCLSConnectionConf)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>optional string domain = 1;</code>
          */
        boolean hasDomain();
        /**
          * <code>optional string domain = 1;</code>
          */
        java.lang.String getDomain();
        /**
          * <code>optional string domain = 1;</code>
          */
        com.google.protobuf.ByteString
                getDomainBytes();

        /**
          * <code>optional int32 id = 2;</code>
          */
        boolean hasId();
        /**
          * <code>optional int32 id = 2;</code>
          */
        int getId();

        /**
          * <code>optional string ip_list = 3;</code>
          */
        boolean hasIpList();
        /**
          * <code>optional string ip_list = 3;</code>
          */
        java.lang.String getIpList();
        /**
          * <code>optional string ip_list = 3;</code>
          */
        com.google.protobuf.ByteString
                getIpListBytes();

        /**
          * <code>optional string port_list = 4;</code>
          */
        boolean hasPortList();
        /**
          * <code>optional string port_list = 4;</code>
          */
        java.lang.String getPortList();
        /**
          * <code>optional string port_list = 4;</code>
          */
        com.google.protobuf.ByteString
                getPortListBytes();
    }

    /**
      * Protobuf type {@code solromex.GameConf.GameTCLSConnectionConfList}
      */
    public  static final class GameTCLSConnectionConfList extends
            com.google.protobuf.GeneratedMessageLite<
                    GameTCLSConnectionConfList, GameTCLSConnectionConfList.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.GameTCLSConnectionConfList)
            GameTCLSConnectionConfListOrBuilder {
        private GameTCLSConnectionConfList() {
            listData_ = emptyProtobufList();
        }
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<solromex.GameConf.GameTCLSConnectionConf> listData_;
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        public java.util.List<solromex.GameConf.GameTCLSConnectionConf> getListDataList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        public java.util.List<? extends solromex.GameConf.GameTCLSConnectionConfOrBuilder> 
                getListDataOrBuilderList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        public int getListDataCount() {
            return listData_.size();
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        public solromex.GameConf.GameTCLSConnectionConf getListData(int index) {
            return listData_.get(index);
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        public solromex.GameConf.GameTCLSConnectionConfOrBuilder getListDataOrBuilder(
                int index) {
            return listData_.get(index);
        }
        private void ensureListDataIsMutable() {
            if (!listData_.isModifiable()) {
                listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
              }
        }

        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.GameTCLSConnectionConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.GameTCLSConnectionConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        private void addListData(solromex.GameConf.GameTCLSConnectionConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.GameTCLSConnectionConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        private void addListData(
                solromex.GameConf.GameTCLSConnectionConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.GameTCLSConnectionConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        private void addAllListData(
                java.lang.Iterable<? extends solromex.GameConf.GameTCLSConnectionConf> values) {
            ensureListDataIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, listData_);
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        private void clearListData() {
            listData_ = emptyProtobufList();
        }
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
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

        public static solromex.GameConf.GameTCLSConnectionConfList parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameTCLSConnectionConfList parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConnectionConfList parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameTCLSConnectionConfList parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConnectionConfList parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameTCLSConnectionConfList parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConnectionConfList parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameTCLSConnectionConfList parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameTCLSConnectionConfList parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameTCLSConnectionConfList parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.GameTCLSConnectionConfList prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.GameTCLSConnectionConfList}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.GameTCLSConnectionConfList, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.GameTCLSConnectionConfList)
                solromex.GameConf.GameTCLSConnectionConfListOrBuilder {
            // Construct using solromex.GameConf.GameTCLSConnectionConfList.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
              */
            public java.util.List<solromex.GameConf.GameTCLSConnectionConf> getListDataList() {
                return java.util.Collections.unmodifiableList(
                        instance.getListDataList());
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
              */
            public int getListDataCount() {
                return instance.getListDataCount();
            }/**
              * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
              */
            public solromex.GameConf.GameTCLSConnectionConf getListData(int index) {
                return instance.getListData(index);
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.GameTCLSConnectionConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.GameTCLSConnectionConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
              */
            public Builder addListData(solromex.GameConf.GameTCLSConnectionConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.GameTCLSConnectionConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
              */
            public Builder addListData(
                    solromex.GameConf.GameTCLSConnectionConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.GameTCLSConnectionConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
              */
            public Builder addAllListData(
                    java.lang.Iterable<? extends solromex.GameConf.GameTCLSConnectionConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
              */
            public Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
              */
            public Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.GameTCLSConnectionConfList)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.GameTCLSConnectionConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    solromex.GameConf.GameTCLSConnectionConfList other = (solromex.GameConf.GameTCLSConnectionConfList) arg1;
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
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(
                                            input.readMessage(solromex.GameConf.GameTCLSConnectionConf.parser(), extensionRegistry));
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.GameTCLSConnectionConfList.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.GameTCLSConnectionConfList)
        private static final solromex.GameConf.GameTCLSConnectionConfList DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GameTCLSConnectionConfList();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.GameTCLSConnectionConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GameTCLSConnectionConfList> PARSER;

        public static com.google.protobuf.Parser<GameTCLSConnectionConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GameTCLSConnectionConfListOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.GameTCLSConnectionConfList)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        java.util.List<solromex.GameConf.GameTCLSConnectionConf> 
                getListDataList();
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        solromex.GameConf.GameTCLSConnectionConf getListData(int index);
        /**
          * <code>repeated .solromex.GameConf.GameTCLSConnectionConf list_data = 1;</code>
          */
        int getListDataCount();
    }

    /**
      * Protobuf type {@code solromex.GameConf.GameWinShareImgConf}
      */
    public  static final class GameWinShareImgConf extends
            com.google.protobuf.GeneratedMessageLite<
                    GameWinShareImgConf, GameWinShareImgConf.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.GameWinShareImgConf)
            GameWinShareImgConfOrBuilder {
        private GameWinShareImgConf() {
            shareImg_ = "";
            sharePreviewImg_ = "";
        }
        private int bitField0_;
        public static final int SHARE_IMG_FIELD_NUMBER = 1;
        private java.lang.String shareImg_;
        /**
          * <code>optional string share_img = 1;</code>
          */
        public boolean hasShareImg() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
          * <code>optional string share_img = 1;</code>
          */
        public java.lang.String getShareImg() {
            return shareImg_;
        }
        /**
          * <code>optional string share_img = 1;</code>
          */
        public com.google.protobuf.ByteString
                getShareImgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(shareImg_);
        }
        /**
          * <code>optional string share_img = 1;</code>
          */
        private void setShareImg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000001;
            shareImg_ = value;
        }
        /**
          * <code>optional string share_img = 1;</code>
          */
        private void clearShareImg() {
            bitField0_ = (bitField0_ & ~0x00000001);
            shareImg_ = getDefaultInstance().getShareImg();
        }
        /**
          * <code>optional string share_img = 1;</code>
          */
        private void setShareImgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000001;
            shareImg_ = value.toStringUtf8();
        }

        public static final int SHARE_PREVIEW_IMG_FIELD_NUMBER = 2;
        private java.lang.String sharePreviewImg_;
        /**
          * <code>optional string share_preview_img = 2;</code>
          */
        public boolean hasSharePreviewImg() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
          * <code>optional string share_preview_img = 2;</code>
          */
        public java.lang.String getSharePreviewImg() {
            return sharePreviewImg_;
        }
        /**
          * <code>optional string share_preview_img = 2;</code>
          */
        public com.google.protobuf.ByteString
                getSharePreviewImgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(sharePreviewImg_);
        }
        /**
          * <code>optional string share_preview_img = 2;</code>
          */
        private void setSharePreviewImg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000002;
            sharePreviewImg_ = value;
        }
        /**
          * <code>optional string share_preview_img = 2;</code>
          */
        private void clearSharePreviewImg() {
            bitField0_ = (bitField0_ & ~0x00000002);
            sharePreviewImg_ = getDefaultInstance().getSharePreviewImg();
        }
        /**
          * <code>optional string share_preview_img = 2;</code>
          */
        private void setSharePreviewImgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000002;
            sharePreviewImg_ = value.toStringUtf8();
        }

        public static final int CONTINUE_WIN_NUM_FIELD_NUMBER = 3;
        private int continueWinNum_;
        /**
          * <code>optional int32 continue_win_num = 3;</code>
          */
        public boolean hasContinueWinNum() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
          * <code>optional int32 continue_win_num = 3;</code>
          */
        public int getContinueWinNum() {
            return continueWinNum_;
        }
        /**
          * <code>optional int32 continue_win_num = 3;</code>
          */
        private void setContinueWinNum(int value) {
            bitField0_ |= 0x00000004;
            continueWinNum_ = value;
        }
        /**
          * <code>optional int32 continue_win_num = 3;</code>
          */
        private void clearContinueWinNum() {
            bitField0_ = (bitField0_ & ~0x00000004);
            continueWinNum_ = 0;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeString(1, getShareImg());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeString(2, getSharePreviewImg());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, continueWinNum_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getShareImg());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getSharePreviewImg());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(3, continueWinNum_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static solromex.GameConf.GameWinShareImgConf parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameWinShareImgConf parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameWinShareImgConf parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameWinShareImgConf parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameWinShareImgConf parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameWinShareImgConf parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameWinShareImgConf parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameWinShareImgConf parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameWinShareImgConf parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameWinShareImgConf parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.GameWinShareImgConf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.GameWinShareImgConf}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.GameWinShareImgConf, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.GameWinShareImgConf)
                solromex.GameConf.GameWinShareImgConfOrBuilder {
            // Construct using solromex.GameConf.GameWinShareImgConf.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>optional string share_img = 1;</code>
              */
            public boolean hasShareImg() {
                return instance.hasShareImg();
            }
            /**
              * <code>optional string share_img = 1;</code>
              */
            public java.lang.String getShareImg() {
                return instance.getShareImg();
            }
            /**
              * <code>optional string share_img = 1;</code>
              */
            public com.google.protobuf.ByteString
                    getShareImgBytes() {
                return instance.getShareImgBytes();
            }
            /**
              * <code>optional string share_img = 1;</code>
              */
            public Builder setShareImg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setShareImg(value);
                return this;
            }
            /**
              * <code>optional string share_img = 1;</code>
              */
            public Builder clearShareImg() {
                copyOnWrite();
                instance.clearShareImg();
                return this;
            }
            /**
              * <code>optional string share_img = 1;</code>
              */
            public Builder setShareImgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setShareImgBytes(value);
                return this;
            }

            /**
              * <code>optional string share_preview_img = 2;</code>
              */
            public boolean hasSharePreviewImg() {
                return instance.hasSharePreviewImg();
            }
            /**
              * <code>optional string share_preview_img = 2;</code>
              */
            public java.lang.String getSharePreviewImg() {
                return instance.getSharePreviewImg();
            }
            /**
              * <code>optional string share_preview_img = 2;</code>
              */
            public com.google.protobuf.ByteString
                    getSharePreviewImgBytes() {
                return instance.getSharePreviewImgBytes();
            }
            /**
              * <code>optional string share_preview_img = 2;</code>
              */
            public Builder setSharePreviewImg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setSharePreviewImg(value);
                return this;
            }
            /**
              * <code>optional string share_preview_img = 2;</code>
              */
            public Builder clearSharePreviewImg() {
                copyOnWrite();
                instance.clearSharePreviewImg();
                return this;
            }
            /**
              * <code>optional string share_preview_img = 2;</code>
              */
            public Builder setSharePreviewImgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setSharePreviewImgBytes(value);
                return this;
            }

            /**
              * <code>optional int32 continue_win_num = 3;</code>
              */
            public boolean hasContinueWinNum() {
                return instance.hasContinueWinNum();
            }
            /**
              * <code>optional int32 continue_win_num = 3;</code>
              */
            public int getContinueWinNum() {
                return instance.getContinueWinNum();
            }
            /**
              * <code>optional int32 continue_win_num = 3;</code>
              */
            public Builder setContinueWinNum(int value) {
                copyOnWrite();
                instance.setContinueWinNum(value);
                return this;
            }
            /**
              * <code>optional int32 continue_win_num = 3;</code>
              */
            public Builder clearContinueWinNum() {
                copyOnWrite();
                instance.clearContinueWinNum();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.GameWinShareImgConf)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.GameWinShareImgConf();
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
                    solromex.GameConf.GameWinShareImgConf other = (solromex.GameConf.GameWinShareImgConf) arg1;
                    shareImg_ = visitor.visitString(
                            hasShareImg(), shareImg_,
                            other.hasShareImg(), other.shareImg_);
                    sharePreviewImg_ = visitor.visitString(
                            hasSharePreviewImg(), sharePreviewImg_,
                            other.hasSharePreviewImg(), other.sharePreviewImg_);
                    continueWinNum_ = visitor.visitInt(
                            hasContinueWinNum(), continueWinNum_,
                            other.hasContinueWinNum(), other.continueWinNum_);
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
                                    String s = input.readString();
                                    bitField0_ |= 0x00000001;
                                    shareImg_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    sharePreviewImg_ = s;
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    continueWinNum_ = input.readInt32();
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.GameWinShareImgConf.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.GameWinShareImgConf)
        private static final solromex.GameConf.GameWinShareImgConf DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GameWinShareImgConf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.GameWinShareImgConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GameWinShareImgConf> PARSER;

        public static com.google.protobuf.Parser<GameWinShareImgConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GameWinShareImgConfOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.GameWinShareImgConf)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>optional string share_img = 1;</code>
          */
        boolean hasShareImg();
        /**
          * <code>optional string share_img = 1;</code>
          */
        java.lang.String getShareImg();
        /**
          * <code>optional string share_img = 1;</code>
          */
        com.google.protobuf.ByteString
                getShareImgBytes();

        /**
          * <code>optional string share_preview_img = 2;</code>
          */
        boolean hasSharePreviewImg();
        /**
          * <code>optional string share_preview_img = 2;</code>
          */
        java.lang.String getSharePreviewImg();
        /**
          * <code>optional string share_preview_img = 2;</code>
          */
        com.google.protobuf.ByteString
                getSharePreviewImgBytes();

        /**
          * <code>optional int32 continue_win_num = 3;</code>
          */
        boolean hasContinueWinNum();
        /**
          * <code>optional int32 continue_win_num = 3;</code>
          */
        int getContinueWinNum();
    }

    /**
      * Protobuf enum {@code solromex.GameConf.ResTclsEnv}
      */
    public enum ResTclsEnv
            implements com.google.protobuf.Internal.EnumLite {
        /**
          * <code>RES_TCLS_ENV_UNKNOWN = 1;</code>
          */
        RES_TCLS_ENV_UNKNOWN(1),
        ;

        /**
          * <code>RES_TCLS_ENV_UNKNOWN = 1;</code>
          */
        public static final int RES_TCLS_ENV_UNKNOWN_VALUE = 1;


        public final int getNumber() {
            return value;
        }

        /**
          * @deprecated Use {@link #forNumber(int)} instead.
          */
        @java.lang.Deprecated
        public static ResTclsEnv valueOf(int value) {
            return forNumber(value);
        }

        public static ResTclsEnv forNumber(int value) {
            switch (value) {
                case 1: return RES_TCLS_ENV_UNKNOWN;
                default: return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ResTclsEnv>
                internalGetValueMap() {
            return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
                ResTclsEnv> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<ResTclsEnv>() {
                        public ResTclsEnv findValueByNumber(int number) {
                            return ResTclsEnv.forNumber(number);
                        }
                    };

        private final int value;

        private ResTclsEnv(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.GameConf.ResTclsEnv)
    }

    /**
      * Protobuf type {@code solromex.GameConf.RoomTagShowConf}
      */
    public  static final class RoomTagShowConf extends
            com.google.protobuf.GeneratedMessageLite<
                    RoomTagShowConf, RoomTagShowConf.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.RoomTagShowConf)
            RoomTagShowConfOrBuilder {
        private RoomTagShowConf() {
            bgImg_ = "";
            showColor_ = "";
            showName_ = "";
        }
        private int bitField0_;
        public static final int BG_IMG_FIELD_NUMBER = 1;
        private java.lang.String bgImg_;
        /**
          * <code>optional string bg_img = 1;</code>
          */
        public boolean hasBgImg() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
          * <code>optional string bg_img = 1;</code>
          */
        public java.lang.String getBgImg() {
            return bgImg_;
        }
        /**
          * <code>optional string bg_img = 1;</code>
          */
        public com.google.protobuf.ByteString
                getBgImgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(bgImg_);
        }
        /**
          * <code>optional string bg_img = 1;</code>
          */
        private void setBgImg(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000001;
            bgImg_ = value;
        }
        /**
          * <code>optional string bg_img = 1;</code>
          */
        private void clearBgImg() {
            bitField0_ = (bitField0_ & ~0x00000001);
            bgImg_ = getDefaultInstance().getBgImg();
        }
        /**
          * <code>optional string bg_img = 1;</code>
          */
        private void setBgImgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000001;
            bgImg_ = value.toStringUtf8();
        }

        public static final int SHOW_COLOR_FIELD_NUMBER = 2;
        private java.lang.String showColor_;
        /**
          * <code>optional string show_color = 2;</code>
          */
        public boolean hasShowColor() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
          * <code>optional string show_color = 2;</code>
          */
        public java.lang.String getShowColor() {
            return showColor_;
        }
        /**
          * <code>optional string show_color = 2;</code>
          */
        public com.google.protobuf.ByteString
                getShowColorBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(showColor_);
        }
        /**
          * <code>optional string show_color = 2;</code>
          */
        private void setShowColor(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000002;
            showColor_ = value;
        }
        /**
          * <code>optional string show_color = 2;</code>
          */
        private void clearShowColor() {
            bitField0_ = (bitField0_ & ~0x00000002);
            showColor_ = getDefaultInstance().getShowColor();
        }
        /**
          * <code>optional string show_color = 2;</code>
          */
        private void setShowColorBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000002;
            showColor_ = value.toStringUtf8();
        }

        public static final int SHOW_STYLE_FIELD_NUMBER = 3;
        private int showStyle_;
        /**
          * <code>optional int32 show_style = 3;</code>
          */
        public boolean hasShowStyle() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
          * <code>optional int32 show_style = 3;</code>
          */
        public int getShowStyle() {
            return showStyle_;
        }
        /**
          * <code>optional int32 show_style = 3;</code>
          */
        private void setShowStyle(int value) {
            bitField0_ |= 0x00000004;
            showStyle_ = value;
        }
        /**
          * <code>optional int32 show_style = 3;</code>
          */
        private void clearShowStyle() {
            bitField0_ = (bitField0_ & ~0x00000004);
            showStyle_ = 0;
        }

        public static final int TAG_ID_FIELD_NUMBER = 4;
        private int tagId_;
        /**
          * <code>optional int32 tag_id = 4;</code>
          */
        public boolean hasTagId() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
          * <code>optional int32 tag_id = 4;</code>
          */
        public int getTagId() {
            return tagId_;
        }
        /**
          * <code>optional int32 tag_id = 4;</code>
          */
        private void setTagId(int value) {
            bitField0_ |= 0x00000008;
            tagId_ = value;
        }
        /**
          * <code>optional int32 tag_id = 4;</code>
          */
        private void clearTagId() {
            bitField0_ = (bitField0_ & ~0x00000008);
            tagId_ = 0;
        }

        public static final int SHOW_NAME_FIELD_NUMBER = 5;
        private java.lang.String showName_;
        /**
          * <code>optional string show_name = 5;</code>
          */
        public boolean hasShowName() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
          * <code>optional string show_name = 5;</code>
          */
        public java.lang.String getShowName() {
            return showName_;
        }
        /**
          * <code>optional string show_name = 5;</code>
          */
        public com.google.protobuf.ByteString
                getShowNameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(showName_);
        }
        /**
          * <code>optional string show_name = 5;</code>
          */
        private void setShowName(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000010;
            showName_ = value;
        }
        /**
          * <code>optional string show_name = 5;</code>
          */
        private void clearShowName() {
            bitField0_ = (bitField0_ & ~0x00000010);
            showName_ = getDefaultInstance().getShowName();
        }
        /**
          * <code>optional string show_name = 5;</code>
          */
        private void setShowNameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000010;
            showName_ = value.toStringUtf8();
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeString(1, getBgImg());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeString(2, getShowColor());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, showStyle_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, tagId_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeString(5, getShowName());
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getBgImg());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getShowColor());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(3, showStyle_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(4, tagId_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(5, getShowName());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static solromex.GameConf.RoomTagShowConf parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.RoomTagShowConf parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.RoomTagShowConf parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.RoomTagShowConf parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.RoomTagShowConf parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.RoomTagShowConf parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.RoomTagShowConf parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.RoomTagShowConf parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.RoomTagShowConf parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.RoomTagShowConf parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.RoomTagShowConf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.RoomTagShowConf}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.RoomTagShowConf, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.RoomTagShowConf)
                solromex.GameConf.RoomTagShowConfOrBuilder {
            // Construct using solromex.GameConf.RoomTagShowConf.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>optional string bg_img = 1;</code>
              */
            public boolean hasBgImg() {
                return instance.hasBgImg();
            }
            /**
              * <code>optional string bg_img = 1;</code>
              */
            public java.lang.String getBgImg() {
                return instance.getBgImg();
            }
            /**
              * <code>optional string bg_img = 1;</code>
              */
            public com.google.protobuf.ByteString
                    getBgImgBytes() {
                return instance.getBgImgBytes();
            }
            /**
              * <code>optional string bg_img = 1;</code>
              */
            public Builder setBgImg(
                    java.lang.String value) {
                copyOnWrite();
                instance.setBgImg(value);
                return this;
            }
            /**
              * <code>optional string bg_img = 1;</code>
              */
            public Builder clearBgImg() {
                copyOnWrite();
                instance.clearBgImg();
                return this;
            }
            /**
              * <code>optional string bg_img = 1;</code>
              */
            public Builder setBgImgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBgImgBytes(value);
                return this;
            }

            /**
              * <code>optional string show_color = 2;</code>
              */
            public boolean hasShowColor() {
                return instance.hasShowColor();
            }
            /**
              * <code>optional string show_color = 2;</code>
              */
            public java.lang.String getShowColor() {
                return instance.getShowColor();
            }
            /**
              * <code>optional string show_color = 2;</code>
              */
            public com.google.protobuf.ByteString
                    getShowColorBytes() {
                return instance.getShowColorBytes();
            }
            /**
              * <code>optional string show_color = 2;</code>
              */
            public Builder setShowColor(
                    java.lang.String value) {
                copyOnWrite();
                instance.setShowColor(value);
                return this;
            }
            /**
              * <code>optional string show_color = 2;</code>
              */
            public Builder clearShowColor() {
                copyOnWrite();
                instance.clearShowColor();
                return this;
            }
            /**
              * <code>optional string show_color = 2;</code>
              */
            public Builder setShowColorBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setShowColorBytes(value);
                return this;
            }

            /**
              * <code>optional int32 show_style = 3;</code>
              */
            public boolean hasShowStyle() {
                return instance.hasShowStyle();
            }
            /**
              * <code>optional int32 show_style = 3;</code>
              */
            public int getShowStyle() {
                return instance.getShowStyle();
            }
            /**
              * <code>optional int32 show_style = 3;</code>
              */
            public Builder setShowStyle(int value) {
                copyOnWrite();
                instance.setShowStyle(value);
                return this;
            }
            /**
              * <code>optional int32 show_style = 3;</code>
              */
            public Builder clearShowStyle() {
                copyOnWrite();
                instance.clearShowStyle();
                return this;
            }

            /**
              * <code>optional int32 tag_id = 4;</code>
              */
            public boolean hasTagId() {
                return instance.hasTagId();
            }
            /**
              * <code>optional int32 tag_id = 4;</code>
              */
            public int getTagId() {
                return instance.getTagId();
            }
            /**
              * <code>optional int32 tag_id = 4;</code>
              */
            public Builder setTagId(int value) {
                copyOnWrite();
                instance.setTagId(value);
                return this;
            }
            /**
              * <code>optional int32 tag_id = 4;</code>
              */
            public Builder clearTagId() {
                copyOnWrite();
                instance.clearTagId();
                return this;
            }

            /**
              * <code>optional string show_name = 5;</code>
              */
            public boolean hasShowName() {
                return instance.hasShowName();
            }
            /**
              * <code>optional string show_name = 5;</code>
              */
            public java.lang.String getShowName() {
                return instance.getShowName();
            }
            /**
              * <code>optional string show_name = 5;</code>
              */
            public com.google.protobuf.ByteString
                    getShowNameBytes() {
                return instance.getShowNameBytes();
            }
            /**
              * <code>optional string show_name = 5;</code>
              */
            public Builder setShowName(
                    java.lang.String value) {
                copyOnWrite();
                instance.setShowName(value);
                return this;
            }
            /**
              * <code>optional string show_name = 5;</code>
              */
            public Builder clearShowName() {
                copyOnWrite();
                instance.clearShowName();
                return this;
            }
            /**
              * <code>optional string show_name = 5;</code>
              */
            public Builder setShowNameBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setShowNameBytes(value);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.RoomTagShowConf)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.RoomTagShowConf();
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
                    solromex.GameConf.RoomTagShowConf other = (solromex.GameConf.RoomTagShowConf) arg1;
                    bgImg_ = visitor.visitString(
                            hasBgImg(), bgImg_,
                            other.hasBgImg(), other.bgImg_);
                    showColor_ = visitor.visitString(
                            hasShowColor(), showColor_,
                            other.hasShowColor(), other.showColor_);
                    showStyle_ = visitor.visitInt(
                            hasShowStyle(), showStyle_,
                            other.hasShowStyle(), other.showStyle_);
                    tagId_ = visitor.visitInt(
                            hasTagId(), tagId_,
                            other.hasTagId(), other.tagId_);
                    showName_ = visitor.visitString(
                            hasShowName(), showName_,
                            other.hasShowName(), other.showName_);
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
                                    String s = input.readString();
                                    bitField0_ |= 0x00000001;
                                    bgImg_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    showColor_ = s;
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    showStyle_ = input.readInt32();
                                    break;
                                }
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    tagId_ = input.readInt32();
                                    break;
                                }
                                case 42: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000010;
                                    showName_ = s;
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.RoomTagShowConf.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.RoomTagShowConf)
        private static final solromex.GameConf.RoomTagShowConf DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new RoomTagShowConf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.RoomTagShowConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<RoomTagShowConf> PARSER;

        public static com.google.protobuf.Parser<RoomTagShowConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface RoomTagShowConfOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.RoomTagShowConf)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>optional string bg_img = 1;</code>
          */
        boolean hasBgImg();
        /**
          * <code>optional string bg_img = 1;</code>
          */
        java.lang.String getBgImg();
        /**
          * <code>optional string bg_img = 1;</code>
          */
        com.google.protobuf.ByteString
                getBgImgBytes();

        /**
          * <code>optional string show_color = 2;</code>
          */
        boolean hasShowColor();
        /**
          * <code>optional string show_color = 2;</code>
          */
        java.lang.String getShowColor();
        /**
          * <code>optional string show_color = 2;</code>
          */
        com.google.protobuf.ByteString
                getShowColorBytes();

        /**
          * <code>optional int32 show_style = 3;</code>
          */
        boolean hasShowStyle();
        /**
          * <code>optional int32 show_style = 3;</code>
          */
        int getShowStyle();

        /**
          * <code>optional int32 tag_id = 4;</code>
          */
        boolean hasTagId();
        /**
          * <code>optional int32 tag_id = 4;</code>
          */
        int getTagId();

        /**
          * <code>optional string show_name = 5;</code>
          */
        boolean hasShowName();
        /**
          * <code>optional string show_name = 5;</code>
          */
        java.lang.String getShowName();
        /**
          * <code>optional string show_name = 5;</code>
          */
        com.google.protobuf.ByteString
                getShowNameBytes();
    }

    /**
      * Protobuf type {@code solromex.GameConf.SingleGameListConf}
      */
    public  static final class SingleGameListConf extends
            com.google.protobuf.GeneratedMessageLite<
                    SingleGameListConf, SingleGameListConf.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.SingleGameListConf)
            SingleGameListConfOrBuilder {
        private SingleGameListConf() {
            androidMinVersion_ = "";
            gameName_ = "";
            shareImage_ = "";
            shareMsgTitle_ = "";
        }
        private int bitField0_;
        public static final int ANDROID_MIN_VERSION_FIELD_NUMBER = 1;
        private java.lang.String androidMinVersion_;
        /**
          * <code>optional string android_min_version = 1;</code>
          */
        public boolean hasAndroidMinVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
          * <code>optional string android_min_version = 1;</code>
          */
        public java.lang.String getAndroidMinVersion() {
            return androidMinVersion_;
        }
        /**
          * <code>optional string android_min_version = 1;</code>
          */
        public com.google.protobuf.ByteString
                getAndroidMinVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(androidMinVersion_);
        }
        /**
          * <code>optional string android_min_version = 1;</code>
          */
        private void setAndroidMinVersion(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000001;
            androidMinVersion_ = value;
        }
        /**
          * <code>optional string android_min_version = 1;</code>
          */
        private void clearAndroidMinVersion() {
            bitField0_ = (bitField0_ & ~0x00000001);
            androidMinVersion_ = getDefaultInstance().getAndroidMinVersion();
        }
        /**
          * <code>optional string android_min_version = 1;</code>
          */
        private void setAndroidMinVersionBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000001;
            androidMinVersion_ = value.toStringUtf8();
        }

        public static final int GAME_NAME_FIELD_NUMBER = 2;
        private java.lang.String gameName_;
        /**
          * <code>optional string game_name = 2;</code>
          */
        public boolean hasGameName() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
          * <code>optional string game_name = 2;</code>
          */
        public java.lang.String getGameName() {
            return gameName_;
        }
        /**
          * <code>optional string game_name = 2;</code>
          */
        public com.google.protobuf.ByteString
                getGameNameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(gameName_);
        }
        /**
          * <code>optional string game_name = 2;</code>
          */
        private void setGameName(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000002;
            gameName_ = value;
        }
        /**
          * <code>optional string game_name = 2;</code>
          */
        private void clearGameName() {
            bitField0_ = (bitField0_ & ~0x00000002);
            gameName_ = getDefaultInstance().getGameName();
        }
        /**
          * <code>optional string game_name = 2;</code>
          */
        private void setGameNameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000002;
            gameName_ = value.toStringUtf8();
        }

        public static final int IS_SHOWN_FIELD_NUMBER = 3;
        private int isShown_;
        /**
          * <code>optional int32 is_shown = 3;</code>
          */
        public boolean hasIsShown() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
          * <code>optional int32 is_shown = 3;</code>
          */
        public int getIsShown() {
            return isShown_;
        }
        /**
          * <code>optional int32 is_shown = 3;</code>
          */
        private void setIsShown(int value) {
            bitField0_ |= 0x00000004;
            isShown_ = value;
        }
        /**
          * <code>optional int32 is_shown = 3;</code>
          */
        private void clearIsShown() {
            bitField0_ = (bitField0_ & ~0x00000004);
            isShown_ = 0;
        }

        public static final int SHARE_IMAGE_FIELD_NUMBER = 4;
        private java.lang.String shareImage_;
        /**
          * <code>optional string share_image = 4;</code>
          */
        public boolean hasShareImage() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
          * <code>optional string share_image = 4;</code>
          */
        public java.lang.String getShareImage() {
            return shareImage_;
        }
        /**
          * <code>optional string share_image = 4;</code>
          */
        public com.google.protobuf.ByteString
                getShareImageBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(shareImage_);
        }
        /**
          * <code>optional string share_image = 4;</code>
          */
        private void setShareImage(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000008;
            shareImage_ = value;
        }
        /**
          * <code>optional string share_image = 4;</code>
          */
        private void clearShareImage() {
            bitField0_ = (bitField0_ & ~0x00000008);
            shareImage_ = getDefaultInstance().getShareImage();
        }
        /**
          * <code>optional string share_image = 4;</code>
          */
        private void setShareImageBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000008;
            shareImage_ = value.toStringUtf8();
        }

        public static final int SHARE_MSG_TITLE_FIELD_NUMBER = 5;
        private java.lang.String shareMsgTitle_;
        /**
          * <code>optional string share_msg_title = 5;</code>
          */
        public boolean hasShareMsgTitle() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
          * <code>optional string share_msg_title = 5;</code>
          */
        public java.lang.String getShareMsgTitle() {
            return shareMsgTitle_;
        }
        /**
          * <code>optional string share_msg_title = 5;</code>
          */
        public com.google.protobuf.ByteString
                getShareMsgTitleBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(shareMsgTitle_);
        }
        /**
          * <code>optional string share_msg_title = 5;</code>
          */
        private void setShareMsgTitle(
                java.lang.String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000010;
            shareMsgTitle_ = value;
        }
        /**
          * <code>optional string share_msg_title = 5;</code>
          */
        private void clearShareMsgTitle() {
            bitField0_ = (bitField0_ & ~0x00000010);
            shareMsgTitle_ = getDefaultInstance().getShareMsgTitle();
        }
        /**
          * <code>optional string share_msg_title = 5;</code>
          */
        private void setShareMsgTitleBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000010;
            shareMsgTitle_ = value.toStringUtf8();
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeString(1, getAndroidMinVersion());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeString(2, getGameName());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, isShown_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeString(4, getShareImage());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeString(5, getShareMsgTitle());
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getAndroidMinVersion());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getGameName());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(3, isShown_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(4, getShareImage());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(5, getShareMsgTitle());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static solromex.GameConf.SingleGameListConf parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.SingleGameListConf parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.SingleGameListConf parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.SingleGameListConf parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.SingleGameListConf parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.SingleGameListConf parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.SingleGameListConf parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.SingleGameListConf parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.SingleGameListConf parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.SingleGameListConf parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.SingleGameListConf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.SingleGameListConf}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.SingleGameListConf, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.SingleGameListConf)
                solromex.GameConf.SingleGameListConfOrBuilder {
            // Construct using solromex.GameConf.SingleGameListConf.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>optional string android_min_version = 1;</code>
              */
            public boolean hasAndroidMinVersion() {
                return instance.hasAndroidMinVersion();
            }
            /**
              * <code>optional string android_min_version = 1;</code>
              */
            public java.lang.String getAndroidMinVersion() {
                return instance.getAndroidMinVersion();
            }
            /**
              * <code>optional string android_min_version = 1;</code>
              */
            public com.google.protobuf.ByteString
                    getAndroidMinVersionBytes() {
                return instance.getAndroidMinVersionBytes();
            }
            /**
              * <code>optional string android_min_version = 1;</code>
              */
            public Builder setAndroidMinVersion(
                    java.lang.String value) {
                copyOnWrite();
                instance.setAndroidMinVersion(value);
                return this;
            }
            /**
              * <code>optional string android_min_version = 1;</code>
              */
            public Builder clearAndroidMinVersion() {
                copyOnWrite();
                instance.clearAndroidMinVersion();
                return this;
            }
            /**
              * <code>optional string android_min_version = 1;</code>
              */
            public Builder setAndroidMinVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAndroidMinVersionBytes(value);
                return this;
            }

            /**
              * <code>optional string game_name = 2;</code>
              */
            public boolean hasGameName() {
                return instance.hasGameName();
            }
            /**
              * <code>optional string game_name = 2;</code>
              */
            public java.lang.String getGameName() {
                return instance.getGameName();
            }
            /**
              * <code>optional string game_name = 2;</code>
              */
            public com.google.protobuf.ByteString
                    getGameNameBytes() {
                return instance.getGameNameBytes();
            }
            /**
              * <code>optional string game_name = 2;</code>
              */
            public Builder setGameName(
                    java.lang.String value) {
                copyOnWrite();
                instance.setGameName(value);
                return this;
            }
            /**
              * <code>optional string game_name = 2;</code>
              */
            public Builder clearGameName() {
                copyOnWrite();
                instance.clearGameName();
                return this;
            }
            /**
              * <code>optional string game_name = 2;</code>
              */
            public Builder setGameNameBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setGameNameBytes(value);
                return this;
            }

            /**
              * <code>optional int32 is_shown = 3;</code>
              */
            public boolean hasIsShown() {
                return instance.hasIsShown();
            }
            /**
              * <code>optional int32 is_shown = 3;</code>
              */
            public int getIsShown() {
                return instance.getIsShown();
            }
            /**
              * <code>optional int32 is_shown = 3;</code>
              */
            public Builder setIsShown(int value) {
                copyOnWrite();
                instance.setIsShown(value);
                return this;
            }
            /**
              * <code>optional int32 is_shown = 3;</code>
              */
            public Builder clearIsShown() {
                copyOnWrite();
                instance.clearIsShown();
                return this;
            }

            /**
              * <code>optional string share_image = 4;</code>
              */
            public boolean hasShareImage() {
                return instance.hasShareImage();
            }
            /**
              * <code>optional string share_image = 4;</code>
              */
            public java.lang.String getShareImage() {
                return instance.getShareImage();
            }
            /**
              * <code>optional string share_image = 4;</code>
              */
            public com.google.protobuf.ByteString
                    getShareImageBytes() {
                return instance.getShareImageBytes();
            }
            /**
              * <code>optional string share_image = 4;</code>
              */
            public Builder setShareImage(
                    java.lang.String value) {
                copyOnWrite();
                instance.setShareImage(value);
                return this;
            }
            /**
              * <code>optional string share_image = 4;</code>
              */
            public Builder clearShareImage() {
                copyOnWrite();
                instance.clearShareImage();
                return this;
            }
            /**
              * <code>optional string share_image = 4;</code>
              */
            public Builder setShareImageBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setShareImageBytes(value);
                return this;
            }

            /**
              * <code>optional string share_msg_title = 5;</code>
              */
            public boolean hasShareMsgTitle() {
                return instance.hasShareMsgTitle();
            }
            /**
              * <code>optional string share_msg_title = 5;</code>
              */
            public java.lang.String getShareMsgTitle() {
                return instance.getShareMsgTitle();
            }
            /**
              * <code>optional string share_msg_title = 5;</code>
              */
            public com.google.protobuf.ByteString
                    getShareMsgTitleBytes() {
                return instance.getShareMsgTitleBytes();
            }
            /**
              * <code>optional string share_msg_title = 5;</code>
              */
            public Builder setShareMsgTitle(
                    java.lang.String value) {
                copyOnWrite();
                instance.setShareMsgTitle(value);
                return this;
            }
            /**
              * <code>optional string share_msg_title = 5;</code>
              */
            public Builder clearShareMsgTitle() {
                copyOnWrite();
                instance.clearShareMsgTitle();
                return this;
            }
            /**
              * <code>optional string share_msg_title = 5;</code>
              */
            public Builder setShareMsgTitleBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setShareMsgTitleBytes(value);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.SingleGameListConf)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.SingleGameListConf();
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
                    solromex.GameConf.SingleGameListConf other = (solromex.GameConf.SingleGameListConf) arg1;
                    androidMinVersion_ = visitor.visitString(
                            hasAndroidMinVersion(), androidMinVersion_,
                            other.hasAndroidMinVersion(), other.androidMinVersion_);
                    gameName_ = visitor.visitString(
                            hasGameName(), gameName_,
                            other.hasGameName(), other.gameName_);
                    isShown_ = visitor.visitInt(
                            hasIsShown(), isShown_,
                            other.hasIsShown(), other.isShown_);
                    shareImage_ = visitor.visitString(
                            hasShareImage(), shareImage_,
                            other.hasShareImage(), other.shareImage_);
                    shareMsgTitle_ = visitor.visitString(
                            hasShareMsgTitle(), shareMsgTitle_,
                            other.hasShareMsgTitle(), other.shareMsgTitle_);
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
                                    String s = input.readString();
                                    bitField0_ |= 0x00000001;
                                    androidMinVersion_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    gameName_ = s;
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    isShown_ = input.readInt32();
                                    break;
                                }
                                case 34: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000008;
                                    shareImage_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000010;
                                    shareMsgTitle_ = s;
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.SingleGameListConf.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.SingleGameListConf)
        private static final solromex.GameConf.SingleGameListConf DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SingleGameListConf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.SingleGameListConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<SingleGameListConf> PARSER;

        public static com.google.protobuf.Parser<SingleGameListConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface SingleGameListConfOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.SingleGameListConf)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>optional string android_min_version = 1;</code>
          */
        boolean hasAndroidMinVersion();
        /**
          * <code>optional string android_min_version = 1;</code>
          */
        java.lang.String getAndroidMinVersion();
        /**
          * <code>optional string android_min_version = 1;</code>
          */
        com.google.protobuf.ByteString
                getAndroidMinVersionBytes();

        /**
          * <code>optional string game_name = 2;</code>
          */
        boolean hasGameName();
        /**
          * <code>optional string game_name = 2;</code>
          */
        java.lang.String getGameName();
        /**
          * <code>optional string game_name = 2;</code>
          */
        com.google.protobuf.ByteString
                getGameNameBytes();

        /**
          * <code>optional int32 is_shown = 3;</code>
          */
        boolean hasIsShown();
        /**
          * <code>optional int32 is_shown = 3;</code>
          */
        int getIsShown();

        /**
          * <code>optional string share_image = 4;</code>
          */
        boolean hasShareImage();
        /**
          * <code>optional string share_image = 4;</code>
          */
        java.lang.String getShareImage();
        /**
          * <code>optional string share_image = 4;</code>
          */
        com.google.protobuf.ByteString
                getShareImageBytes();

        /**
          * <code>optional string share_msg_title = 5;</code>
          */
        boolean hasShareMsgTitle();
        /**
          * <code>optional string share_msg_title = 5;</code>
          */
        java.lang.String getShareMsgTitle();
        /**
          * <code>optional string share_msg_title = 5;</code>
          */
        com.google.protobuf.ByteString
                getShareMsgTitleBytes();
    }

    /**
      * Protobuf type {@code solromex.GameConf.AudioBookConfList}
      */
    public  static final class AudioBookConfList extends
            com.google.protobuf.GeneratedMessageLite<
                    AudioBookConfList, AudioBookConfList.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.AudioBookConfList)
            AudioBookConfListOrBuilder {
        private AudioBookConfList() {
            listData_ = emptyProtobufList();
        }
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<solromex.GameConf.AudioBookConf> listData_;
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        public java.util.List<solromex.GameConf.AudioBookConf> getListDataList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        public java.util.List<? extends solromex.GameConf.AudioBookConfOrBuilder> 
                getListDataOrBuilderList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        public int getListDataCount() {
            return listData_.size();
        }
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        public solromex.GameConf.AudioBookConf getListData(int index) {
            return listData_.get(index);
        }
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        public solromex.GameConf.AudioBookConfOrBuilder getListDataOrBuilder(
                int index) {
            return listData_.get(index);
        }
        private void ensureListDataIsMutable() {
            if (!listData_.isModifiable()) {
                listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
              }
        }

        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.AudioBookConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.AudioBookConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        private void addListData(solromex.GameConf.AudioBookConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.AudioBookConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        private void addListData(
                solromex.GameConf.AudioBookConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.AudioBookConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        private void addAllListData(
                java.lang.Iterable<? extends solromex.GameConf.AudioBookConf> values) {
            ensureListDataIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, listData_);
        }
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        private void clearListData() {
            listData_ = emptyProtobufList();
        }
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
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

        public static solromex.GameConf.AudioBookConfList parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.AudioBookConfList parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.AudioBookConfList parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.AudioBookConfList parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.AudioBookConfList parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.AudioBookConfList parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.AudioBookConfList parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.AudioBookConfList parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.AudioBookConfList parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.AudioBookConfList parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.AudioBookConfList prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.AudioBookConfList}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.AudioBookConfList, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.AudioBookConfList)
                solromex.GameConf.AudioBookConfListOrBuilder {
            // Construct using solromex.GameConf.AudioBookConfList.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
              */
            public java.util.List<solromex.GameConf.AudioBookConf> getListDataList() {
                return java.util.Collections.unmodifiableList(
                        instance.getListDataList());
            }
            /**
              * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
              */
            public int getListDataCount() {
                return instance.getListDataCount();
            }/**
              * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
              */
            public solromex.GameConf.AudioBookConf getListData(int index) {
                return instance.getListData(index);
            }
            /**
              * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.AudioBookConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.AudioBookConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
              */
            public Builder addListData(solromex.GameConf.AudioBookConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.AudioBookConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
              */
            public Builder addListData(
                    solromex.GameConf.AudioBookConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.AudioBookConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
              */
            public Builder addAllListData(
                    java.lang.Iterable<? extends solromex.GameConf.AudioBookConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
              */
            public Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
              */
            public Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.AudioBookConfList)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.AudioBookConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    solromex.GameConf.AudioBookConfList other = (solromex.GameConf.AudioBookConfList) arg1;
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
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(
                                            input.readMessage(solromex.GameConf.AudioBookConf.parser(), extensionRegistry));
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.AudioBookConfList.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.AudioBookConfList)
        private static final solromex.GameConf.AudioBookConfList DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AudioBookConfList();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.AudioBookConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<AudioBookConfList> PARSER;

        public static com.google.protobuf.Parser<AudioBookConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface AudioBookConfListOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.AudioBookConfList)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        java.util.List<solromex.GameConf.AudioBookConf> 
                getListDataList();
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        solromex.GameConf.AudioBookConf getListData(int index);
        /**
          * <code>repeated .solromex.GameConf.AudioBookConf list_data = 1;</code>
          */
        int getListDataCount();
    }

    /**
      * Protobuf type {@code solromex.GameConf.GameMatchTipsConfList}
      */
    public  static final class GameMatchTipsConfList extends
            com.google.protobuf.GeneratedMessageLite<
                    GameMatchTipsConfList, GameMatchTipsConfList.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.GameMatchTipsConfList)
            GameMatchTipsConfListOrBuilder {
        private GameMatchTipsConfList() {
            listData_ = emptyProtobufList();
        }
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<solromex.GameConf.GameMatchTipsConf> listData_;
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        public java.util.List<solromex.GameConf.GameMatchTipsConf> getListDataList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        public java.util.List<? extends solromex.GameConf.GameMatchTipsConfOrBuilder> 
                getListDataOrBuilderList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        public int getListDataCount() {
            return listData_.size();
        }
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        public solromex.GameConf.GameMatchTipsConf getListData(int index) {
            return listData_.get(index);
        }
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        public solromex.GameConf.GameMatchTipsConfOrBuilder getListDataOrBuilder(
                int index) {
            return listData_.get(index);
        }
        private void ensureListDataIsMutable() {
            if (!listData_.isModifiable()) {
                listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
              }
        }

        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.GameMatchTipsConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.GameMatchTipsConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        private void addListData(solromex.GameConf.GameMatchTipsConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.GameMatchTipsConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        private void addListData(
                solromex.GameConf.GameMatchTipsConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.GameMatchTipsConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        private void addAllListData(
                java.lang.Iterable<? extends solromex.GameConf.GameMatchTipsConf> values) {
            ensureListDataIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, listData_);
        }
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        private void clearListData() {
            listData_ = emptyProtobufList();
        }
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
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

        public static solromex.GameConf.GameMatchTipsConfList parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameMatchTipsConfList parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameMatchTipsConfList parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameMatchTipsConfList parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameMatchTipsConfList parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameMatchTipsConfList parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameMatchTipsConfList parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameMatchTipsConfList parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameMatchTipsConfList parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameMatchTipsConfList parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.GameMatchTipsConfList prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.GameMatchTipsConfList}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.GameMatchTipsConfList, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.GameMatchTipsConfList)
                solromex.GameConf.GameMatchTipsConfListOrBuilder {
            // Construct using solromex.GameConf.GameMatchTipsConfList.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
              */
            public java.util.List<solromex.GameConf.GameMatchTipsConf> getListDataList() {
                return java.util.Collections.unmodifiableList(
                        instance.getListDataList());
            }
            /**
              * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
              */
            public int getListDataCount() {
                return instance.getListDataCount();
            }/**
              * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
              */
            public solromex.GameConf.GameMatchTipsConf getListData(int index) {
                return instance.getListData(index);
            }
            /**
              * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.GameMatchTipsConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.GameMatchTipsConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
              */
            public Builder addListData(solromex.GameConf.GameMatchTipsConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.GameMatchTipsConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
              */
            public Builder addListData(
                    solromex.GameConf.GameMatchTipsConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.GameMatchTipsConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
              */
            public Builder addAllListData(
                    java.lang.Iterable<? extends solromex.GameConf.GameMatchTipsConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
              */
            public Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
              */
            public Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.GameMatchTipsConfList)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.GameMatchTipsConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    solromex.GameConf.GameMatchTipsConfList other = (solromex.GameConf.GameMatchTipsConfList) arg1;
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
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(
                                            input.readMessage(solromex.GameConf.GameMatchTipsConf.parser(), extensionRegistry));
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.GameMatchTipsConfList.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.GameMatchTipsConfList)
        private static final solromex.GameConf.GameMatchTipsConfList DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GameMatchTipsConfList();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.GameMatchTipsConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GameMatchTipsConfList> PARSER;

        public static com.google.protobuf.Parser<GameMatchTipsConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GameMatchTipsConfListOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.GameMatchTipsConfList)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        java.util.List<solromex.GameConf.GameMatchTipsConf> 
                getListDataList();
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        solromex.GameConf.GameMatchTipsConf getListData(int index);
        /**
          * <code>repeated .solromex.GameConf.GameMatchTipsConf list_data = 1;</code>
          */
        int getListDataCount();
    }

    /**
      * Protobuf type {@code solromex.GameConf.GameWinShareImgConfList}
      */
    public  static final class GameWinShareImgConfList extends
            com.google.protobuf.GeneratedMessageLite<
                    GameWinShareImgConfList, GameWinShareImgConfList.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.GameWinShareImgConfList)
            GameWinShareImgConfListOrBuilder {
        private GameWinShareImgConfList() {
            listData_ = emptyProtobufList();
        }
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<solromex.GameConf.GameWinShareImgConf> listData_;
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        public java.util.List<solromex.GameConf.GameWinShareImgConf> getListDataList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        public java.util.List<? extends solromex.GameConf.GameWinShareImgConfOrBuilder> 
                getListDataOrBuilderList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        public int getListDataCount() {
            return listData_.size();
        }
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        public solromex.GameConf.GameWinShareImgConf getListData(int index) {
            return listData_.get(index);
        }
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        public solromex.GameConf.GameWinShareImgConfOrBuilder getListDataOrBuilder(
                int index) {
            return listData_.get(index);
        }
        private void ensureListDataIsMutable() {
            if (!listData_.isModifiable()) {
                listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
              }
        }

        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.GameWinShareImgConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.GameWinShareImgConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        private void addListData(solromex.GameConf.GameWinShareImgConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.GameWinShareImgConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        private void addListData(
                solromex.GameConf.GameWinShareImgConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.GameWinShareImgConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        private void addAllListData(
                java.lang.Iterable<? extends solromex.GameConf.GameWinShareImgConf> values) {
            ensureListDataIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, listData_);
        }
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        private void clearListData() {
            listData_ = emptyProtobufList();
        }
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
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

        public static solromex.GameConf.GameWinShareImgConfList parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameWinShareImgConfList parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameWinShareImgConfList parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.GameWinShareImgConfList parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.GameWinShareImgConfList parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameWinShareImgConfList parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameWinShareImgConfList parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameWinShareImgConfList parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.GameWinShareImgConfList parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.GameWinShareImgConfList parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.GameWinShareImgConfList prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.GameWinShareImgConfList}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.GameWinShareImgConfList, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.GameWinShareImgConfList)
                solromex.GameConf.GameWinShareImgConfListOrBuilder {
            // Construct using solromex.GameConf.GameWinShareImgConfList.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
              */
            public java.util.List<solromex.GameConf.GameWinShareImgConf> getListDataList() {
                return java.util.Collections.unmodifiableList(
                        instance.getListDataList());
            }
            /**
              * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
              */
            public int getListDataCount() {
                return instance.getListDataCount();
            }/**
              * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
              */
            public solromex.GameConf.GameWinShareImgConf getListData(int index) {
                return instance.getListData(index);
            }
            /**
              * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.GameWinShareImgConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.GameWinShareImgConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
              */
            public Builder addListData(solromex.GameConf.GameWinShareImgConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.GameWinShareImgConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
              */
            public Builder addListData(
                    solromex.GameConf.GameWinShareImgConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.GameWinShareImgConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
              */
            public Builder addAllListData(
                    java.lang.Iterable<? extends solromex.GameConf.GameWinShareImgConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
              */
            public Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
              */
            public Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.GameWinShareImgConfList)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.GameWinShareImgConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    solromex.GameConf.GameWinShareImgConfList other = (solromex.GameConf.GameWinShareImgConfList) arg1;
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
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(
                                            input.readMessage(solromex.GameConf.GameWinShareImgConf.parser(), extensionRegistry));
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.GameWinShareImgConfList.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.GameWinShareImgConfList)
        private static final solromex.GameConf.GameWinShareImgConfList DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GameWinShareImgConfList();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.GameWinShareImgConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GameWinShareImgConfList> PARSER;

        public static com.google.protobuf.Parser<GameWinShareImgConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GameWinShareImgConfListOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.GameWinShareImgConfList)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        java.util.List<solromex.GameConf.GameWinShareImgConf> 
                getListDataList();
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        solromex.GameConf.GameWinShareImgConf getListData(int index);
        /**
          * <code>repeated .solromex.GameConf.GameWinShareImgConf list_data = 1;</code>
          */
        int getListDataCount();
    }

    /**
      * Protobuf type {@code solromex.GameConf.RoomTagShowConfList}
      */
    public  static final class RoomTagShowConfList extends
            com.google.protobuf.GeneratedMessageLite<
                    RoomTagShowConfList, RoomTagShowConfList.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.RoomTagShowConfList)
            RoomTagShowConfListOrBuilder {
        private RoomTagShowConfList() {
            listData_ = emptyProtobufList();
        }
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<solromex.GameConf.RoomTagShowConf> listData_;
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        public java.util.List<solromex.GameConf.RoomTagShowConf> getListDataList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        public java.util.List<? extends solromex.GameConf.RoomTagShowConfOrBuilder> 
                getListDataOrBuilderList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        public int getListDataCount() {
            return listData_.size();
        }
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        public solromex.GameConf.RoomTagShowConf getListData(int index) {
            return listData_.get(index);
        }
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        public solromex.GameConf.RoomTagShowConfOrBuilder getListDataOrBuilder(
                int index) {
            return listData_.get(index);
        }
        private void ensureListDataIsMutable() {
            if (!listData_.isModifiable()) {
                listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
              }
        }

        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.RoomTagShowConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.RoomTagShowConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        private void addListData(solromex.GameConf.RoomTagShowConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.RoomTagShowConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        private void addListData(
                solromex.GameConf.RoomTagShowConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.RoomTagShowConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        private void addAllListData(
                java.lang.Iterable<? extends solromex.GameConf.RoomTagShowConf> values) {
            ensureListDataIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, listData_);
        }
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        private void clearListData() {
            listData_ = emptyProtobufList();
        }
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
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

        public static solromex.GameConf.RoomTagShowConfList parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.RoomTagShowConfList parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.RoomTagShowConfList parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.RoomTagShowConfList parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.RoomTagShowConfList parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.RoomTagShowConfList parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.RoomTagShowConfList parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.RoomTagShowConfList parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.RoomTagShowConfList parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.RoomTagShowConfList parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.RoomTagShowConfList prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.RoomTagShowConfList}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.RoomTagShowConfList, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.RoomTagShowConfList)
                solromex.GameConf.RoomTagShowConfListOrBuilder {
            // Construct using solromex.GameConf.RoomTagShowConfList.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
              */
            public java.util.List<solromex.GameConf.RoomTagShowConf> getListDataList() {
                return java.util.Collections.unmodifiableList(
                        instance.getListDataList());
            }
            /**
              * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
              */
            public int getListDataCount() {
                return instance.getListDataCount();
            }/**
              * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
              */
            public solromex.GameConf.RoomTagShowConf getListData(int index) {
                return instance.getListData(index);
            }
            /**
              * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.RoomTagShowConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.RoomTagShowConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
              */
            public Builder addListData(solromex.GameConf.RoomTagShowConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.RoomTagShowConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
              */
            public Builder addListData(
                    solromex.GameConf.RoomTagShowConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.RoomTagShowConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
              */
            public Builder addAllListData(
                    java.lang.Iterable<? extends solromex.GameConf.RoomTagShowConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
              */
            public Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
              */
            public Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.RoomTagShowConfList)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.RoomTagShowConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    solromex.GameConf.RoomTagShowConfList other = (solromex.GameConf.RoomTagShowConfList) arg1;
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
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(
                                            input.readMessage(solromex.GameConf.RoomTagShowConf.parser(), extensionRegistry));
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.RoomTagShowConfList.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.RoomTagShowConfList)
        private static final solromex.GameConf.RoomTagShowConfList DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new RoomTagShowConfList();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.RoomTagShowConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<RoomTagShowConfList> PARSER;

        public static com.google.protobuf.Parser<RoomTagShowConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface RoomTagShowConfListOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.RoomTagShowConfList)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        java.util.List<solromex.GameConf.RoomTagShowConf> 
                getListDataList();
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        solromex.GameConf.RoomTagShowConf getListData(int index);
        /**
          * <code>repeated .solromex.GameConf.RoomTagShowConf list_data = 1;</code>
          */
        int getListDataCount();
    }

    /**
      * Protobuf type {@code solromex.GameConf.OfficialGroupAdminConf}
      */
    public  static final class OfficialGroupAdminConf extends
            com.google.protobuf.GeneratedMessageLite<
                    OfficialGroupAdminConf, OfficialGroupAdminConf.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.OfficialGroupAdminConf)
            OfficialGroupAdminConfOrBuilder {
        private OfficialGroupAdminConf() {
            adminUidList_ = emptyLongList();
        }
        private int bitField0_;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        private int gameId_;
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        public boolean hasGameId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        public int getGameId() {
            return gameId_;
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        private void setGameId(int value) {
            bitField0_ |= 0x00000001;
            gameId_ = value;
        }
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        private void clearGameId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            gameId_ = 0;
        }

        public static final int ADMIN_UID_LIST_FIELD_NUMBER = 2;
        private com.google.protobuf.Internal.LongList adminUidList_;
        /**
          * <code>repeated uint64 admin_uid_list = 2;</code>
          */
        public java.util.List<java.lang.Long>
                getAdminUidListList() {
            return adminUidList_;
        }
        /**
          * <code>repeated uint64 admin_uid_list = 2;</code>
          */
        public int getAdminUidListCount() {
            return adminUidList_.size();
        }
        /**
          * <code>repeated uint64 admin_uid_list = 2;</code>
          */
        public long getAdminUidList(int index) {
            return adminUidList_.getLong(index);
        }
        private void ensureAdminUidListIsMutable() {
            if (!adminUidList_.isModifiable()) {
                adminUidList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(adminUidList_);
              }
        }
        /**
          * <code>repeated uint64 admin_uid_list = 2;</code>
          */
        private void setAdminUidList(
                int index, long value) {
            ensureAdminUidListIsMutable();
            adminUidList_.setLong(index, value);
        }
        /**
          * <code>repeated uint64 admin_uid_list = 2;</code>
          */
        private void addAdminUidList(long value) {
            ensureAdminUidListIsMutable();
            adminUidList_.addLong(value);
        }
        /**
          * <code>repeated uint64 admin_uid_list = 2;</code>
          */
        private void addAllAdminUidList(
                java.lang.Iterable<? extends java.lang.Long> values) {
            ensureAdminUidListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, adminUidList_);
        }
        /**
          * <code>repeated uint64 admin_uid_list = 2;</code>
          */
        private void clearAdminUidList() {
            adminUidList_ = emptyLongList();
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, gameId_);
            }
            for (int i = 0; i < adminUidList_.size(); i++) {
                output.writeUInt64(2, adminUidList_.getLong(i));
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(1, gameId_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < adminUidList_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                        .computeUInt64SizeNoTag(adminUidList_.getLong(i));
                }
                size += dataSize;
                size += 1 * getAdminUidListList().size();
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static solromex.GameConf.OfficialGroupAdminConf parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.OfficialGroupAdminConf parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.OfficialGroupAdminConf parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.OfficialGroupAdminConf parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.OfficialGroupAdminConf parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.OfficialGroupAdminConf parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.OfficialGroupAdminConf parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.OfficialGroupAdminConf parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.OfficialGroupAdminConf parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.OfficialGroupAdminConf parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.OfficialGroupAdminConf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.OfficialGroupAdminConf}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.OfficialGroupAdminConf, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.OfficialGroupAdminConf)
                solromex.GameConf.OfficialGroupAdminConfOrBuilder {
            // Construct using solromex.GameConf.OfficialGroupAdminConf.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public boolean hasGameId() {
                return instance.hasGameId();
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public int getGameId() {
                return instance.getGameId();
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public Builder setGameId(int value) {
                copyOnWrite();
                instance.setGameId(value);
                return this;
            }
            /**
              * <code>optional int32 game_id = 1;</code>
              */
            public Builder clearGameId() {
                copyOnWrite();
                instance.clearGameId();
                return this;
            }

            /**
              * <code>repeated uint64 admin_uid_list = 2;</code>
              */
            public java.util.List<java.lang.Long>
                    getAdminUidListList() {
                return java.util.Collections.unmodifiableList(
                        instance.getAdminUidListList());
            }
            /**
              * <code>repeated uint64 admin_uid_list = 2;</code>
              */
            public int getAdminUidListCount() {
                return instance.getAdminUidListCount();
            }
            /**
              * <code>repeated uint64 admin_uid_list = 2;</code>
              */
            public long getAdminUidList(int index) {
                return instance.getAdminUidList(index);
            }
            /**
              * <code>repeated uint64 admin_uid_list = 2;</code>
              */
            public Builder setAdminUidList(
                    int index, long value) {
                copyOnWrite();
                instance.setAdminUidList(index, value);
                return this;
            }
            /**
              * <code>repeated uint64 admin_uid_list = 2;</code>
              */
            public Builder addAdminUidList(long value) {
                copyOnWrite();
                instance.addAdminUidList(value);
                return this;
            }
            /**
              * <code>repeated uint64 admin_uid_list = 2;</code>
              */
            public Builder addAllAdminUidList(
                    java.lang.Iterable<? extends java.lang.Long> values) {
                copyOnWrite();
                instance.addAllAdminUidList(values);
                return this;
            }
            /**
              * <code>repeated uint64 admin_uid_list = 2;</code>
              */
            public Builder clearAdminUidList() {
                copyOnWrite();
                instance.clearAdminUidList();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.OfficialGroupAdminConf)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.OfficialGroupAdminConf();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    adminUidList_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    solromex.GameConf.OfficialGroupAdminConf other = (solromex.GameConf.OfficialGroupAdminConf) arg1;
                    gameId_ = visitor.visitInt(
                            hasGameId(), gameId_,
                            other.hasGameId(), other.gameId_);
                    adminUidList_= visitor.visitLongList(adminUidList_, other.adminUidList_);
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
                                    gameId_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    if (!adminUidList_.isModifiable()) {
                                        adminUidList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(adminUidList_);
                                    }
                                    adminUidList_.addLong(input.readUInt64());
                                    break;
                                }
                                case 18: {
                                    int length = input.readRawVarint32();
                                    int limit = input.pushLimit(length);
                                    if (!adminUidList_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        adminUidList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(adminUidList_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        adminUidList_.addLong(input.readUInt64());
                                    }
                                    input.popLimit(limit);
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.OfficialGroupAdminConf.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.OfficialGroupAdminConf)
        private static final solromex.GameConf.OfficialGroupAdminConf DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new OfficialGroupAdminConf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.OfficialGroupAdminConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<OfficialGroupAdminConf> PARSER;

        public static com.google.protobuf.Parser<OfficialGroupAdminConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface OfficialGroupAdminConfOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.OfficialGroupAdminConf)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>optional int32 game_id = 1;</code>
          */
        boolean hasGameId();
        /**
          * <code>optional int32 game_id = 1;</code>
          */
        int getGameId();

        /**
          * <code>repeated uint64 admin_uid_list = 2;</code>
          */
        java.util.List<java.lang.Long> getAdminUidListList();
        /**
          * <code>repeated uint64 admin_uid_list = 2;</code>
          */
        int getAdminUidListCount();
        /**
          * <code>repeated uint64 admin_uid_list = 2;</code>
          */
        long getAdminUidList(int index);
    }

    /**
      * Protobuf type {@code solromex.GameConf.OfficialGroupAdminConfList}
      */
    public  static final class OfficialGroupAdminConfList extends
            com.google.protobuf.GeneratedMessageLite<
                    OfficialGroupAdminConfList, OfficialGroupAdminConfList.Builder> implements
            // @@protoc_insertion_point(message_implements:solromex.GameConf.OfficialGroupAdminConfList)
            OfficialGroupAdminConfListOrBuilder {
        private OfficialGroupAdminConfList() {
            listData_ = emptyProtobufList();
        }
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<solromex.GameConf.OfficialGroupAdminConf> listData_;
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        public java.util.List<solromex.GameConf.OfficialGroupAdminConf> getListDataList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        public java.util.List<? extends solromex.GameConf.OfficialGroupAdminConfOrBuilder> 
                getListDataOrBuilderList() {
            return listData_;
        }
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        public int getListDataCount() {
            return listData_.size();
        }
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        public solromex.GameConf.OfficialGroupAdminConf getListData(int index) {
            return listData_.get(index);
        }
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        public solromex.GameConf.OfficialGroupAdminConfOrBuilder getListDataOrBuilder(
                int index) {
            return listData_.get(index);
        }
        private void ensureListDataIsMutable() {
            if (!listData_.isModifiable()) {
                listData_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
              }
        }

        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.OfficialGroupAdminConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        private void setListData(
                int index, solromex.GameConf.OfficialGroupAdminConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        private void addListData(solromex.GameConf.OfficialGroupAdminConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.OfficialGroupAdminConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        private void addListData(
                solromex.GameConf.OfficialGroupAdminConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        private void addListData(
                int index, solromex.GameConf.OfficialGroupAdminConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        private void addAllListData(
                java.lang.Iterable<? extends solromex.GameConf.OfficialGroupAdminConf> values) {
            ensureListDataIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, listData_);
        }
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        private void clearListData() {
            listData_ = emptyProtobufList();
        }
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                                throws java.io.IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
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

        public static solromex.GameConf.OfficialGroupAdminConfList parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.OfficialGroupAdminConfList parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.OfficialGroupAdminConfList parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static solromex.GameConf.OfficialGroupAdminConfList parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static solromex.GameConf.OfficialGroupAdminConfList parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.OfficialGroupAdminConfList parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.OfficialGroupAdminConfList parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.OfficialGroupAdminConfList parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static solromex.GameConf.OfficialGroupAdminConfList parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static solromex.GameConf.OfficialGroupAdminConfList parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(solromex.GameConf.OfficialGroupAdminConfList prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
          * Protobuf type {@code solromex.GameConf.OfficialGroupAdminConfList}
          */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                    solromex.GameConf.OfficialGroupAdminConfList, Builder> implements
                // @@protoc_insertion_point(builder_implements:solromex.GameConf.OfficialGroupAdminConfList)
                solromex.GameConf.OfficialGroupAdminConfListOrBuilder {
            // Construct using solromex.GameConf.OfficialGroupAdminConfList.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
              * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
              */
            public java.util.List<solromex.GameConf.OfficialGroupAdminConf> getListDataList() {
                return java.util.Collections.unmodifiableList(
                        instance.getListDataList());
            }
            /**
              * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
              */
            public int getListDataCount() {
                return instance.getListDataCount();
            }/**
              * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
              */
            public solromex.GameConf.OfficialGroupAdminConf getListData(int index) {
                return instance.getListData(index);
            }
            /**
              * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.OfficialGroupAdminConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
              */
            public Builder setListData(
                    int index, solromex.GameConf.OfficialGroupAdminConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
              */
            public Builder addListData(solromex.GameConf.OfficialGroupAdminConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.OfficialGroupAdminConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
              */
            public Builder addListData(
                    solromex.GameConf.OfficialGroupAdminConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
              */
            public Builder addListData(
                    int index, solromex.GameConf.OfficialGroupAdminConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
              */
            public Builder addAllListData(
                    java.lang.Iterable<? extends solromex.GameConf.OfficialGroupAdminConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
              */
            public Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }
            /**
              * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
              */
            public Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:solromex.GameConf.OfficialGroupAdminConfList)
        }
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new solromex.GameConf.OfficialGroupAdminConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    solromex.GameConf.OfficialGroupAdminConfList other = (solromex.GameConf.OfficialGroupAdminConfList) arg1;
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
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(
                                            input.readMessage(solromex.GameConf.OfficialGroupAdminConf.parser(), extensionRegistry));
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
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (solromex.GameConf.OfficialGroupAdminConfList.class) {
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


        // @@protoc_insertion_point(class_scope:solromex.GameConf.OfficialGroupAdminConfList)
        private static final solromex.GameConf.OfficialGroupAdminConfList DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new OfficialGroupAdminConfList();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static solromex.GameConf.OfficialGroupAdminConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<OfficialGroupAdminConfList> PARSER;

        public static com.google.protobuf.Parser<OfficialGroupAdminConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface OfficialGroupAdminConfListOrBuilder extends
            // @@protoc_insertion_point(interface_extends:solromex.GameConf.OfficialGroupAdminConfList)
            com.google.protobuf.MessageLiteOrBuilder {

        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        java.util.List<solromex.GameConf.OfficialGroupAdminConf> 
                getListDataList();
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        solromex.GameConf.OfficialGroupAdminConf getListData(int index);
        /**
          * <code>repeated .solromex.GameConf.OfficialGroupAdminConf list_data = 1;</code>
          */
        int getListDataCount();
    }
}
