/*
 * Maps fragment and dialog classes to the page names and DataReport module types used for
 * reporting, and exposes two static lookups over them. Both maps are private and are filled once
 * in the static initializer, so after class initialization they are only read. The JVM's
 * class-initialization guarantee makes those writes visible to every thread that later calls a
 * getter. The page-name map is keyed by Class.getSimpleName() and the module-type map by
 * Class.getName(), so each getter must use the same key form as its map. Any class that is not
 * registered gets null from the matching getter.
 */
package com.tencent.cymini.social.core.report.mta;

import com.tencent.cymini.social.module.anchor.bgm.BgmPlaylistFragment;
import com.tencent.cymini.social.module.anchor.bgm.BgmPlaylistFragment2;
import com.tencent.cymini.social.module.anchor.bgm.HotMusicFragment;
import com.tencent.cymini.social.module.browser.hybrid.news.NewsArticleHybridFragment;
import com.tencent.cymini.social.module.chat.ChatForwardFragment;
import com.tencent.cymini.social.module.chat.GroupChatMemberFragment;
import com.tencent.cymini.social.module.chat.GroupChatNameEditFragment;
import com.tencent.cymini.social.module.chat.GroupChatNoticeEditFragment;
import com.tencent.cymini.social.module.chat.ChatFragment;
import com.tencent.cymini.social.module.chat.ChatListFragment;
import com.tencent.cymini.social.module.chat.ChatSettingFragment;
import com.tencent.cymini.social.module.chat.GroupChatSettingFragment;
import com.tencent.cymini.social.module.circle.CircleFragment;
import com.tencent.cymini.social.module.circle.CircleListFragment;
import com.tencent.cymini.social.module.circle.detail.CircleDetailFragment;
import com.tencent.cymini.social.module.friend.AddFriendFragment;
import com.tencent.cymini.social.module.friend.DiscoveryFragment;
import com.tencent.cymini.social.module.friend.gamefriend.GameFriendFragment;
import com.tencent.cymini.social.module.friend.lbsrecommend.LbsRecommendListFragment;
import com.tencent.cymini.social.module.friend.recentgame.RecentGangUpFragment;
import com.tencent.cymini.social.module.friend.recommend3.RecommendFriendFragment;
import com.tencent.cymini.social.module.friend.momentrecommend.MomentsFollowedFragment;
import com.tencent.cymini.social.module.friend.momentrecommend.MomentsRecommendFragment;
import com.tencent.cymini.social.module.friend.subscribe.SubscribeFragment;
import com.tencent.cymini.social.module.game.console.ConsoleWebGameFragment;
import com.tencent.cymini.social.module.guide.SmobaGuideFragment;
import com.tencent.cymini.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.cymini.social.module.kaihei.KaiheiRoomSettingFragment;
import com.tencent.cymini.social.module.kaihei.hero.HeroSelectDialog;
import com.tencent.cymini.social.module.main.LoginFragment;
import com.tencent.cymini.social.module.main.MainFragment;
import com.tencent.cymini.social.module.map.KaiheiMapFragment;
import com.tencent.cymini.social.module.message.MessageFragment;
import com.tencent.cymini.social.module.moments.detail.MomentDetailFragment;
import com.tencent.cymini.social.module.moments.detail.VideoDetailFragment;
import com.tencent.cymini.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.cymini.social.module.moments.tag.MomentTagGroupFragment;
import com.tencent.cymini.social.module.moments.tag.MomentTagListFragment;
import com.tencent.cymini.social.module.news.NewsFragment;
import com.tencent.cymini.social.module.news.NewsListFragment;
import com.tencent.cymini.social.module.news.NewsTabFragment;
import com.tencent.cymini.social.module.personal.ProfileEditFragment;
import com.tencent.cymini.social.module.personal.ReportFragment;
import com.tencent.cymini.social.module.personal.ReportUserFragment;
import com.tencent.cymini.social.module.personal.MineFragment;
import com.tencent.cymini.social.module.personal.PersonalArticleFragment;
import com.tencent.cymini.social.module.record.CombatRecordDetailContentFragment;
import com.tencent.cymini.social.module.record.CombatRecordFragment;
import com.tencent.cymini.social.module.record.SmobaStrengthFragment;
import com.tencent.cymini.social.module.self.VisitorListFragment;
import com.tencent.cymini.social.module.self.heroskincombatgains.api.HeroListFragment;
import com.tencent.cymini.social.module.self.heroskincombatgains.api.HeroSkinFragment;
import com.tencent.cymini.social.module.setting.AboutFragment;
import com.tencent.cymini.social.module.setting.SettingsFragment;
import com.tencent.cymini.social.module.shop.ExchangeRecordFragment;
import com.tencent.cymini.social.module.shop.ShopFragment;
import com.tencent.cymini.social.module.task.LoginBonusFragment;
import com.tencent.cymini.social.module.team.KaiheiRootFragment;
import com.tencent.cymini.social.module.team.OtherProfileDialog;
import com.tencent.cymini.social.module.team.entertainment.KaiheiEntertainmentFragment;

import solromex.DataReport;

import java.util.HashMap;

/**
 * Holds only static data and static lookups, with no instance state. One class can appear in both
 * maps: MomentDetailFragment resolves to a page name through its simple name and to kModuleArticle
 * through its full name.
 */
public class MtaConstants {

    /**
     * Public constant exposed for callers; nothing inside this class reads it.
     */
    public static final String APPKEY = "YOUR_MTA_APPKEY";

    /**
     * Page-name table keyed by simple class name, so two classes with the same simple name in
     * different packages would share one entry, and the later put would replace the earlier.
     * Lookups match the exact class passed in: a subclass of a registered fragment has its own
     * simple name and gets null, not its parent's name.
     */
    private static final HashMap<String, String> FRAGMENT_PAGE_NAME_MAP = new HashMap<>();
    /**
     * Module-type table keyed by fully qualified class name, which keeps same-named classes from
     * different packages apart. A nested class is keyed by its $-separated binary name, such as
     * Outer$Inner. It is declared blank final, so it must be assigned exactly once in the static
     * block below.
     */
    private static final HashMap<String, DataReport.ModuleType> FRAGMENT_MODULE_TYPE_MAP;

    static {
        // 运营页面
        FRAGMENT_PAGE_NAME_MAP.put(SmobaGuideFragment.class.getSimpleName(), "tutorial_onboarding");
        // 主页面
        FRAGMENT_PAGE_NAME_MAP.put(MainFragment.class.getSimpleName(), "homepage");
        // 登录页面
        FRAGMENT_PAGE_NAME_MAP.put(LoginFragment.class.getSimpleName(), "login");
        // 广场页
        FRAGMENT_PAGE_NAME_MAP.put(DiscoveryFragment.class.getSimpleName(), "squaretab_expose");
        // 消息页面
        FRAGMENT_PAGE_NAME_MAP.put(MessageFragment.class.getSimpleName(), "chattab_expose");
        // 密聊
        FRAGMENT_PAGE_NAME_MAP.put(ChatListFragment.class.getSimpleName(), "messagetab");
        // 开黑
        FRAGMENT_PAGE_NAME_MAP.put(KaiheiRootFragment.class.getSimpleName(), "heiheitab_expose");
        // 编辑个人信息
        FRAGMENT_PAGE_NAME_MAP.put(ProfileEditFragment.class.getSimpleName(), "editselfprofile");
        // 我的
        FRAGMENT_PAGE_NAME_MAP.put(MineFragment.class.getSimpleName(), "metab");
        // 谁看过我
        FRAGMENT_PAGE_NAME_MAP.put(VisitorListFragment.class.getSimpleName(), "visitors");
        // 全部好友
        FRAGMENT_PAGE_NAME_MAP.put(GameFriendFragment.class.getSimpleName(), "all_gamefriends");
        // 推荐
        FRAGMENT_PAGE_NAME_MAP.put(RecommendFriendFragment.class.getSimpleName(), "recommend_discovertab");
        // 黑吧
        FRAGMENT_PAGE_NAME_MAP.put(LbsRecommendListFragment.class.getSimpleName(), "nearby_discovertab");
        // 最近开黑
        FRAGMENT_PAGE_NAME_MAP.put(RecentGangUpFragment.class.getSimpleName(), "recentgame_discovertab");
        // 今日头条列表
        FRAGMENT_PAGE_NAME_MAP.put(NewsFragment.class.getSimpleName(), "toutiao_stay");
        // 开黑房间
        FRAGMENT_PAGE_NAME_MAP.put(KaiheiRoomChatFragment.class.getSimpleName(), "kaiheiroom_roompage");
        // 开黑房选择英雄
        FRAGMENT_PAGE_NAME_MAP.put(HeroSelectDialog.class.getSimpleName(), "kaiheiroom_choosehero_page");
        // 开黑房设置
        FRAGMENT_PAGE_NAME_MAP.put(KaiheiRoomSettingFragment.class.getSimpleName(), "kaiheiroom_setroompage");
        // 日常的开黑房间附近NPC
        FRAGMENT_PAGE_NAME_MAP.put(KaiheiMapFragment.class.getSimpleName(), "kaiheinearby");
        // 连续登录奖励
        FRAGMENT_PAGE_NAME_MAP.put(LoginBonusFragment.class.getSimpleName(), "cumul_login_bonus");
        // 设置页面
        FRAGMENT_PAGE_NAME_MAP.put(SettingsFragment.class.getSimpleName(), "me_setting");
        // 关于页面
        FRAGMENT_PAGE_NAME_MAP.put(AboutFragment.class.getSimpleName(), "me_setting_about");
        // 个人主页里的游戏战绩（战绩和数据Tab）
        FRAGMENT_PAGE_NAME_MAP.put(CombatRecordFragment.class.getSimpleName(), "game_detail_zhanji");
        // 个人主页里个人主页（战绩和数据Tab）
        FRAGMENT_PAGE_NAME_MAP.put(CombatRecordDetailContentFragment.class.getSimpleName(), "game_detail_shuju");
        // 个人主页里的个人中心-战力
        FRAGMENT_PAGE_NAME_MAP.put(SmobaStrengthFragment.class.getSimpleName(), "moredata_zhanji");
        // 英雄列表
        FRAGMENT_PAGE_NAME_MAP.put(HeroListFragment.class.getSimpleName(), "moredata_heros");
        // 皮肤列表
        FRAGMENT_PAGE_NAME_MAP.put(HeroSkinFragment.class.getSimpleName(), "moredata_skins");
        // 密聊聊天
        FRAGMENT_PAGE_NAME_MAP.put(ChatFragment.class.getSimpleName(), "chatwindow");
        // 密聊转发页
        FRAGMENT_PAGE_NAME_MAP.put(ChatForwardFragment.class.getSimpleName(), "chat_window_fwd");
        // 单聊设置页
        FRAGMENT_PAGE_NAME_MAP.put(ChatSettingFragment.class.getSimpleName(), "single_chat_config");
        // 群聊设置页
        FRAGMENT_PAGE_NAME_MAP.put(GroupChatSettingFragment.class.getSimpleName(), "groupsetting");
        // 群成员列表页（群聊设置中的查看更多）
        FRAGMENT_PAGE_NAME_MAP.put(GroupChatMemberFragment.class.getSimpleName(), "seemoremember_groupsetting");
        // 编辑群名页
        FRAGMENT_PAGE_NAME_MAP.put(GroupChatNameEditFragment.class.getSimpleName(), "editgroupname");
        // 编辑群公告
        FRAGMENT_PAGE_NAME_MAP.put(GroupChatNoticeEditFragment.class.getSimpleName(), "editgroupnotification");
        // 通过ID添加好友
        FRAGMENT_PAGE_NAME_MAP.put(AddFriendFragment.class.getSimpleName(), "addfriendthrougID");
        // 商城
        FRAGMENT_PAGE_NAME_MAP.put(ShopFragment.class.getSimpleName(), "me_mall");
        // 兑换记录
        FRAGMENT_PAGE_NAME_MAP.put(ExchangeRecordFragment.class.getSimpleName(), "me_mall_record");
        // mini 档
        FRAGMENT_PAGE_NAME_MAP.put(OtherProfileDialog.class.getSimpleName(), "miniprofile");
        // 广场-精选页面
        FRAGMENT_PAGE_NAME_MAP.put(MomentsRecommendFragment.class.getSimpleName(), "feed_all_discovertab");
        // 广场-关注页面
        FRAGMENT_PAGE_NAME_MAP.put(MomentsFollowedFragment.class.getSimpleName(), "feed_following_discovertab");
        // 娱乐tag丶点开之后的tab
        FRAGMENT_PAGE_NAME_MAP.put(KaiheiEntertainmentFragment.class.getSimpleName(), "ENTtab");
        // 举报方式 举报用户：话题/评论
        FRAGMENT_PAGE_NAME_MAP.put(ReportUserFragment.class.getSimpleName(), "report_typepage");
        // 举报原因页
        FRAGMENT_PAGE_NAME_MAP.put(ReportFragment.class.getSimpleName(), "report_reasonpage");
        // 房间，点击最下面自设置播放列表，进入这里
        FRAGMENT_PAGE_NAME_MAP.put(BgmPlaylistFragment2.class.getSimpleName(), "ENTRoom_BGMplaylist_page");
        // 房间，点击最下面自设置播放列表，进入这里
        FRAGMENT_PAGE_NAME_MAP.put(BgmPlaylistFragment.class.getSimpleName(), "ENTRoom_BGMmymusice_page");
        // 房间，点击最下面自设置播放列表，进入这里
        FRAGMENT_PAGE_NAME_MAP.put(HotMusicFragment.class.getSimpleName(), "ENTRoom_BGMhotmusic_page");
        // 广场-关注页面
        FRAGMENT_PAGE_NAME_MAP.put(SubscribeFragment.class.getSimpleName(), "feed_all_followtab");
        // 单机游戏页面
        FRAGMENT_PAGE_NAME_MAP.put(ConsoleWebGameFragment.class.getSimpleName(), "single_game");
        // 圈子顶部导航页面
        FRAGMENT_PAGE_NAME_MAP.put(CircleFragment.class.getSimpleName(), "feed_all_followtab2 ");
        // 圈子页面
        FRAGMENT_PAGE_NAME_MAP.put(CircleDetailFragment.class.getSimpleName(), "circle_eachpage ");
        // 话题详情页
        FRAGMENT_PAGE_NAME_MAP.put(MomentDetailFragment.class.getSimpleName(), "feed_detail ");
        // The blank final is assigned here, after the page-name entries. Any read of this map by
        // simple name placed above this line inside the static block would not compile, because
        // the final would not yet be definitely assigned.
        FRAGMENT_MODULE_TYPE_MAP = new HashMap<>();
        // 话题
        FRAGMENT_MODULE_TYPE_MAP.put(MomentsPublishFragment.class.getName(), DataReport.ModuleType.kModuleArticle);
        // SubscribeFragment, MomentDetailFragment, MomentsRecommendFragment and
        // CircleDetailFragment also have page names above, so one screen can report both a page
        // name and a module type.
        FRAGMENT_MODULE_TYPE_MAP.put(SubscribeFragment.class.getName(), DataReport.ModuleType.kModuleArticle);
        // PersonalArticleFragment has no page-name entry, so getFragmentPageName returns null for
        // it while getFragmentModuleType returns kModuleArticle.
        FRAGMENT_MODULE_TYPE_MAP.put(PersonalArticleFragment.class.getName(), DataReport.ModuleType.kModuleArticle);
        FRAGMENT_MODULE_TYPE_MAP.put(MomentDetailFragment.class.getName(), DataReport.ModuleType.kModuleArticle);
        FRAGMENT_MODULE_TYPE_MAP.put(MomentsRecommendFragment.class.getName(), DataReport.ModuleType.kModuleArticle);
        FRAGMENT_MODULE_TYPE_MAP.put(CircleDetailFragment.class.getName(), DataReport.ModuleType.kModuleArticle);
        // CircleListFragment is listed only here, while CircleFragment, the circle navigation
        // page, is listed only in the page-name map.
        FRAGMENT_MODULE_TYPE_MAP.put(CircleListFragment.class.getName(), DataReport.ModuleType.kModuleArticle);
        // The tag-group and tag-list screens are grouped under the article module but carry no
        // page name.
        FRAGMENT_MODULE_TYPE_MAP.put(MomentTagGroupFragment.class.getName(), DataReport.ModuleType.kModuleArticle);
        FRAGMENT_MODULE_TYPE_MAP.put(MomentTagListFragment.class.getName(), DataReport.ModuleType.kModuleArticle);
        // 资讯
        FRAGMENT_MODULE_TYPE_MAP.put(NewsTabFragment.class.getName(), DataReport.ModuleType.kModuleNews);
        // The news module covers NewsTabFragment and NewsListFragment. NewsFragment, which has the
        // page-name entry for the headline list, has no module type here, so
        // getFragmentModuleType(NewsFragment.class) returns null.
        FRAGMENT_MODULE_TYPE_MAP.put(NewsListFragment.class.getName(), DataReport.ModuleType.kModuleNews);
        // VideoDetailFragment sits in the moments.detail package yet is grouped under news, unlike
        // MomentDetailFragment, which is grouped under article.
        FRAGMENT_MODULE_TYPE_MAP.put(VideoDetailFragment.class.getName(), DataReport.ModuleType.kModuleNews);
        // NewsArticleHybridFragment comes from the browser hybrid package; keying by full name
        // keeps it distinct from any same-named class elsewhere.
        FRAGMENT_MODULE_TYPE_MAP.put(NewsArticleHybridFragment.class.getName(), DataReport.ModuleType.kModuleNews);
    }

    /**
     * Looks up the reporting page name for the exact class given. A null class throws
     * NullPointerException from getSimpleName, and an anonymous class has an empty simple name and
     * gets null. A registered class such as MainFragment returns homepage.
     */
    public static String getFragmentPageName(Class c) {
        // the page name map is keyed by simple class names
        return FRAGMENT_PAGE_NAME_MAP.get(c.getSimpleName());
    }

    /**
     * Looks up the module category by fully qualified name. Unregistered classes, including
     * subclasses of registered ones, return null, and a null argument throws NullPointerException.
     */
    public static DataReport.ModuleType getFragmentModuleType(Class c) {
        return FRAGMENT_MODULE_TYPE_MAP.get(c.getName());
    }
}
