/*
 * Maps screen class names to the labels the analytics layer reports: a page name for each screen,
 * and a module type for those whose stay time is counted. Two static initializers fill two
 * HashMaps once, when the class is loaded, and the two static getters only read them afterwards.
 * Every key is the class's getSimpleName(), so callers must pass that same short name. Both
 * lookups return null for any name that was never put, and each map is independent of the other,
 * so a class can appear in one, both or neither.
 */
package com.tencent.solromex.social.core.report.mta;

import com.tencent.solromex.social.module.anchor.bgm.BgmPlaylistFragment;
import com.tencent.solromex.social.module.anchor.bgm.BgmPlaylistFragment2;
import com.tencent.solromex.social.module.anchor.bgm.HotMusicFragment;
import com.tencent.solromex.social.module.chat.ChatForwardFragment;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.ChatListFragment;
import com.tencent.solromex.social.module.chat.ChatSettingFragment;
import com.tencent.solromex.social.module.chat.GroupChatMemberFragment;
import com.tencent.solromex.social.module.chat.GroupChatNameEditFragment;
import com.tencent.solromex.social.module.chat.GroupChatNoticeEditFragment;
import com.tencent.solromex.social.module.chat.GroupChatSettingFragment;
import com.tencent.solromex.social.module.friend.AddFriendFragment;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.gamefriend.GameFriendRecyclerListFragment;
import com.tencent.solromex.social.module.friend.ganguprecommend.GangUpRecommendListFragment;
import com.tencent.solromex.social.module.friend.lbsrecommend.LbsRecommendListFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentsFollowedFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentsRecommendFragment;
import com.tencent.solromex.social.module.friend.recommendfriend.RecommendListFragment;
import com.tencent.solromex.social.module.guide.SmobaGuideFragment;
import com.tencent.solromex.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.solromex.social.module.kaihei.KaiheiRoomSettingFragment;
import com.tencent.solromex.social.module.kaihei.setting.KaiheiSettingHeroFragment;
import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.map.KaiheiMapFragment;
import com.tencent.solromex.social.module.news.NewsFragment;
import com.tencent.solromex.social.module.online.VipRoomFragment;
import com.tencent.solromex.social.module.personal.MineFragment;
import com.tencent.solromex.social.module.personal.ProfileEditFragment;
import com.tencent.solromex.social.module.personal.ReportFragment;
import com.tencent.solromex.social.module.personal.ReportUserFragment;
import com.tencent.solromex.social.module.record.CombatRecordDetailDataFragment;
import com.tencent.solromex.social.module.record.CombatRecordDetailListFragment;
import com.tencent.solromex.social.module.record.HistoryOverviewFragment;
import com.tencent.solromex.social.module.self.VisitorFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.HeroFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.SkinFragment;
import com.tencent.solromex.social.module.setting.AboutFragment;
import com.tencent.solromex.social.module.setting.PrivacyMatchFragment;
import com.tencent.solromex.social.module.setting.PrivacyTermFragment;
import com.tencent.solromex.social.module.setting.SettingFragment;
import com.tencent.solromex.social.module.shop.ExchangeRecordFragment;
import com.tencent.solromex.social.module.shop.ShopFragment;
import com.tencent.solromex.social.module.task.EverydayLoginFragment;
import com.tencent.solromex.social.module.task.UserTaskFragment;
import com.tencent.solromex.social.module.team.KaiheiPersonalDialog;
import com.tencent.solromex.social.module.team.TeamFragment;
import com.tencent.solromex.social.module.team.TeamMatchFragment;
import com.tencent.solromex.social.module.team.entertainment.KaiheiEntertainmentFragment;

import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.friend.subscribe.SubscribeFragment;
import com.tencent.solromex.social.module.personal.PersonalArticleFragment;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.circle.detail.CircleDetailFragment;
import com.tencent.solromex.social.module.moments.tag.MomentTagGroupFragment;
import com.tencent.solromex.social.module.news.NewsTabFragment;
import com.tencent.solromex.social.module.news.NewsListFragment;
import com.tencent.solromex.social.module.news.VideoDetailFragment;
import com.tencent.solromex.social.module.browser.hybrid.news.NewsArticleHybridFragment;
import solromex.DataReport;

import java.util.HashMap;

/**
 * Holds only static state and static methods. The JVM runs both static blocks, in source order,
 * before any getter here can return, so a lookup never sees a partly filled map.
 */
public class MtaConstants {

    /**
     * Public application key string; no code in this class reads it, so only its callers decide
     * how it is used.
     */
    public static final String APPKEY = "YOUR_APP_KEY";

    /**
     * Maps a simple class name to the page name reported for it. It is written only by the first
     * static block, and there is no public way to change it later.
     */
    private static final HashMap<String, String> FRAGMENT_PAGE_NAME_MAP = new HashMap<String, String>();

    /**
     * Module each fragment's stay time is counted under, keyed by getSimpleName() like the page
     * names.
     */
    private static final HashMap<String, DataReport.ModuleType> FRAGMENT_MODULE_TYPE_MAP = new HashMap<String, DataReport.ModuleType>();

    static {
        // HashMap.put replaces an earlier value for an equal key, so if two classes in different
        // packages ever share a simple name, the later line wins and both screens report that page
        // name.
        FRAGMENT_PAGE_NAME_MAP.put(SmobaGuideFragment.class.getSimpleName(), "tutorial_onboarding");
        FRAGMENT_PAGE_NAME_MAP.put(MainFragment.class.getSimpleName(), "homepage");
        FRAGMENT_PAGE_NAME_MAP.put(LoginFragment.class.getSimpleName(), "login");
        FRAGMENT_PAGE_NAME_MAP.put(DiscoveryFragment.class.getSimpleName(), "discoverytab");
        FRAGMENT_PAGE_NAME_MAP.put(ChatListFragment.class.getSimpleName(), "messagetab");
        // These two home screens are separate classes with separate keys, so each reports its own
        // page name rather than a shared one.
        FRAGMENT_PAGE_NAME_MAP.put(TeamFragment.class.getSimpleName(), "planA_homepage");
        FRAGMENT_PAGE_NAME_MAP.put(TeamMatchFragment.class.getSimpleName(), "planB_homepage");
        FRAGMENT_PAGE_NAME_MAP.put(ProfileEditFragment.class.getSimpleName(), "editselfprofile");
        FRAGMENT_PAGE_NAME_MAP.put(MineFragment.class.getSimpleName(), "metab");
        FRAGMENT_PAGE_NAME_MAP.put(VisitorFragment.class.getSimpleName(), "visitors");
        FRAGMENT_PAGE_NAME_MAP.put(GameFriendRecyclerListFragment.class.getSimpleName(), "all_gamefriends");
        FRAGMENT_PAGE_NAME_MAP.put(RecommendListFragment.class.getSimpleName(), "recommend_discovertab");
        FRAGMENT_PAGE_NAME_MAP.put(LbsRecommendListFragment.class.getSimpleName(), "nearby_discovertab");
        FRAGMENT_PAGE_NAME_MAP.put(GangUpRecommendListFragment.class.getSimpleName(), "recentgame_discovertab");
        FRAGMENT_PAGE_NAME_MAP.put(NewsFragment.class.getSimpleName(), "toutiao_stay");
        FRAGMENT_PAGE_NAME_MAP.put(VipRoomFragment.class.getSimpleName(), "kaihei_dashenroom_list");
        FRAGMENT_PAGE_NAME_MAP.put(KaiheiRoomChatFragment.class.getSimpleName(), "kaiheiroom_roompage");
        FRAGMENT_PAGE_NAME_MAP.put(KaiheiSettingHeroFragment.class.getSimpleName(), "kaiheiroom_choosehero_page");
        FRAGMENT_PAGE_NAME_MAP.put(KaiheiRoomSettingFragment.class.getSimpleName(), "kaiheiroom_setroompage");
        FRAGMENT_PAGE_NAME_MAP.put(KaiheiMapFragment.class.getSimpleName(), "kaiheinearby");
        FRAGMENT_PAGE_NAME_MAP.put(EverydayLoginFragment.class.getSimpleName(), "cumul_login_bonus");
        FRAGMENT_PAGE_NAME_MAP.put(UserTaskFragment.class.getSimpleName(), "me_task");
        FRAGMENT_PAGE_NAME_MAP.put(SettingFragment.class.getSimpleName(), "me_setting");
        FRAGMENT_PAGE_NAME_MAP.put(PrivacyMatchFragment.class.getSimpleName(), "me_setting_privacysetting");
        FRAGMENT_PAGE_NAME_MAP.put(AboutFragment.class.getSimpleName(), "me_setting_about");
        FRAGMENT_PAGE_NAME_MAP.put(PrivacyTermFragment.class.getSimpleName(), "me_setting_privacypolicy");
        FRAGMENT_PAGE_NAME_MAP.put(CombatRecordDetailListFragment.class.getSimpleName(), "game_detail_zhanji");
        FRAGMENT_PAGE_NAME_MAP.put(CombatRecordDetailDataFragment.class.getSimpleName(), "game_detail_shuju");
        FRAGMENT_PAGE_NAME_MAP.put(HistoryOverviewFragment.class.getSimpleName(), "moredata_zhanji");
        FRAGMENT_PAGE_NAME_MAP.put(HeroFragment.class.getSimpleName(), "moredata_heros");
        FRAGMENT_PAGE_NAME_MAP.put(SkinFragment.class.getSimpleName(), "moredata_skins");
        FRAGMENT_PAGE_NAME_MAP.put(ChatFragment.class.getSimpleName(), "chatwindow");
        FRAGMENT_PAGE_NAME_MAP.put(ChatForwardFragment.class.getSimpleName(), "chat_window_fwd");
        FRAGMENT_PAGE_NAME_MAP.put(ChatSettingFragment.class.getSimpleName(), "single_chat_config");
        FRAGMENT_PAGE_NAME_MAP.put(GroupChatSettingFragment.class.getSimpleName(), "groupsetting");
        FRAGMENT_PAGE_NAME_MAP.put(GroupChatMemberFragment.class.getSimpleName(), "seemoremember_groupsetting");
        FRAGMENT_PAGE_NAME_MAP.put(GroupChatNameEditFragment.class.getSimpleName(), "editgroupname");
        FRAGMENT_PAGE_NAME_MAP.put(GroupChatNoticeEditFragment.class.getSimpleName(), "editgroupnotification");
        FRAGMENT_PAGE_NAME_MAP.put(AddFriendFragment.class.getSimpleName(), "addfriendthrougID");
        FRAGMENT_PAGE_NAME_MAP.put(ShopFragment.class.getSimpleName(), "me_mall");
        FRAGMENT_PAGE_NAME_MAP.put(ExchangeRecordFragment.class.getSimpleName(), "me_mall_record");
        // Although it is a dialog, it is registered like the fragments; the lookup works on any
        // simple class name, not only on fragments.
        FRAGMENT_PAGE_NAME_MAP.put(KaiheiPersonalDialog.class.getSimpleName(), "miniprofile");

        // This class is also in the module map below, so both getFragmentPageName and
        // getFragmentModuleType resolve it. Most classes in this block have only a page name, so
        // their module lookup returns null.
        FRAGMENT_PAGE_NAME_MAP.put(MomentsRecommendFragment.class.getSimpleName(), "feed_all_discovertab");
        FRAGMENT_PAGE_NAME_MAP.put(MomentsFollowedFragment.class.getSimpleName(), "feed_following_discovertab");
        FRAGMENT_PAGE_NAME_MAP.put(KaiheiEntertainmentFragment.class.getSimpleName(), "ENTtab");
        FRAGMENT_PAGE_NAME_MAP.put(ReportUserFragment.class.getSimpleName(), "report_typepage");
        FRAGMENT_PAGE_NAME_MAP.put(ReportFragment.class.getSimpleName(), "report_reasonpage");


        // The class with the 2 suffix maps to the playlist page and the one without a suffix maps
        // to the my-music page. Keep these two pairs together when renaming either class.
        FRAGMENT_PAGE_NAME_MAP.put(BgmPlaylistFragment2.class.getSimpleName(), "ENTRoom_BGMplaylist_page");
        FRAGMENT_PAGE_NAME_MAP.put(BgmPlaylistFragment.class.getSimpleName(), "ENTRoom_BGMmymusice_page");
        FRAGMENT_PAGE_NAME_MAP.put(HotMusicFragment.class.getSimpleName(), "ENTRoom_BGMhotmusic_page");
    }

    static {
        // 话题
        FRAGMENT_MODULE_TYPE_MAP.put(MomentsPublishFragment.class.getSimpleName(), DataReport.ModuleType.kModuleArticle);
        // All seven entries in this group share kModuleArticle. Adding a fragment here is the only
        // way, within this class, for its stay time to be counted under the article module.
        FRAGMENT_MODULE_TYPE_MAP.put(SubscribeFragment.class.getSimpleName(), DataReport.ModuleType.kModuleArticle);
        FRAGMENT_MODULE_TYPE_MAP.put(PersonalArticleFragment.class.getSimpleName(), DataReport.ModuleType.kModuleArticle);
        FRAGMENT_MODULE_TYPE_MAP.put(MomentDetailFragment.class.getSimpleName(), DataReport.ModuleType.kModuleArticle);
        FRAGMENT_MODULE_TYPE_MAP.put(MomentsRecommendFragment.class.getSimpleName(), DataReport.ModuleType.kModuleArticle);
        FRAGMENT_MODULE_TYPE_MAP.put(CircleDetailFragment.class.getSimpleName(), DataReport.ModuleType.kModuleArticle);
        FRAGMENT_MODULE_TYPE_MAP.put(MomentTagGroupFragment.class.getSimpleName(), DataReport.ModuleType.kModuleArticle);
        // 资讯
        FRAGMENT_MODULE_TYPE_MAP.put(NewsTabFragment.class.getSimpleName(), DataReport.ModuleType.kModuleNews);
        // The four entries in this group share kModuleNews. NewsFragment has a page name above but
        // no entry here, so getFragmentModuleType("NewsFragment") returns null, while
        // getFragmentModuleType("NewsListFragment") returns kModuleNews.
        FRAGMENT_MODULE_TYPE_MAP.put(NewsListFragment.class.getSimpleName(), DataReport.ModuleType.kModuleNews);
        FRAGMENT_MODULE_TYPE_MAP.put(VideoDetailFragment.class.getSimpleName(), DataReport.ModuleType.kModuleNews);
        // This class lives in the browser package, yet it is grouped under news. The module
        // depends only on the simple-name key, not on where the class sits.
        FRAGMENT_MODULE_TYPE_MAP.put(NewsArticleHybridFragment.class.getSimpleName(), DataReport.ModuleType.kModuleNews);
    }

    /**
     * Returns null for a fragment without a module type (its stay time is not counted).
     */
    public static DataReport.ModuleType getFragmentModuleType(String fragmentName) {
        // The match is exact and case-sensitive. A fully qualified name such as
        // "com.tencent.solromex.social.module.news.NewsListFragment" returns null because only
        // simple names are stored. No null key is ever put, so a null argument also returns null.
        return FRAGMENT_MODULE_TYPE_MAP.get(fragmentName);
    }

    /**
     * Returns the reported page name for a simple class name, or null when the name is not
     * registered. For example, "MainFragment" gives "homepage", while "MomentsPublishFragment"
     * gives null because that class is only in the module map.
     */
    public static String getFragmentPageName(String fragmentName) {
        return FRAGMENT_PAGE_NAME_MAP.get(fragmentName);
    }

}
