/*
 * Opens app screens from anywhere in the app. A few helpers go through Router: they build a path,
 * attach typed extras and call navigation(). The rest create a new fragment and push it with
 * BaseFragmentActivity.startFragment, together with a Bundle of arguments. The activity comes from
 * a parameter, from the static BaseFragmentActivity.sTopActivity, or from ActivityManager's
 * current activity. Message objects become byte arrays through toByteArray before they go into
 * extras or bundles, and every key string must match what the target screen reads. Some helpers
 * check for a null or wrong activity and show an error toast instead of opening anything.
 */
package com.tencent.solromex;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.router.Router;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.log.GMGetLogFragment;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.bgm.HotMusicFragment;
import com.tencent.solromex.social.module.anchor.bgm.LocalMusicFragment;
import com.tencent.solromex.social.module.anchor.create.AnchorRoomCreateFragment;
import com.tencent.solromex.social.module.voiceroom.VoiceRoomBlacklist;
import com.tencent.solromex.social.module.voiceroom.VoiceRoomMemberList;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.CrashInfoFragment;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.browser.hybrid.news.NewsArticleHybridFragment;
import com.tencent.solromex.social.module.chat.ChatForwardFragment;
import com.tencent.solromex.social.module.chat.FriendChildFragment;
import com.tencent.solromex.social.module.chat.GroupChatNameEditFragment;
import com.tencent.solromex.social.module.chat.TextCopyFragment;
import com.tencent.solromex.social.module.chat.ArticleMsgListFragment;
import com.tencent.solromex.social.module.chat.stranger.StrangerChatListFragment;
import com.tencent.solromex.social.module.task.TaskFragment;
import com.tencent.solromex.social.module.circle.CircleListFragment;
import com.tencent.solromex.social.module.circle.CircleMemberFragment;
import com.tencent.solromex.social.module.circle.detail.CircleDetailFragment;
import com.tencent.solromex.social.module.companion.CompanionCardFragment;
import com.tencent.solromex.social.module.friend.addfriend.GroupedAddFriendFragment;
import com.tencent.solromex.social.module.game.SolromexFramgmentForwardActivity;
import com.tencent.solromex.social.module.game.arena.event.TreasureArenaGameFragment;
import com.tencent.solromex.social.module.game.arena.gameroom.TreasureGameRoomFragment;
import com.tencent.solromex.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.moments.topic.TopicAndCircleFragment;
import com.tencent.solromex.social.module.news.NewsFeedAdapter;
import com.tencent.solromex.social.module.personal.ProfileEditFragment;
import com.tencent.solromex.social.module.search.SearchFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.utils.AppUtils;

import solromex.Chat;
import solromex.Common;
import solromex.Fm;
import solromex.GameMisc;

/**
 * All members are static, and each call builds its own arguments and a new fragment instance, so
 * calls share no state here apart from the CircleDetailFragment.circleIdStack read in
 * launchCircleDetail.
 */
public class StartFragment {

    /**
     * Routes to the search path with action 1 and with MainFragment's class name under
     * key_cancel_back, then records the click event after navigation() returns;
     * startSearchFromFansListFragment sets the same two keys but pushes SearchFragment directly.
     */
    public static void startSearchFragment() {
        Router.build("/MainProj/search")
                .withString("key_cancel_back", MainFragment.class.getName())
                .withInt("action", 1)
                .navigation();
        MtaReporter.trackCustomEvent("friend_search_click");
    }

    /**
     * The route info travels as serialized bytes under routeInfo, so routeInfo must be non-null;
     * withHideCurrent(true) is also set by toKaiheiInviteFriendFragment.
     */
    public static void startExpertRoomFragment(Common.RouteInfo routeInfo) {
        Router.build("/MainProj/room")
                .withByteArray("routeInfo", routeInfo.toByteArray())
                .withHideCurrent(true)
                .navigation();
    }

    public static void toKaiheiInviteFriendFragment(Common.RouteInfo info) {
        // A null route gives no navigation at all, so callers get no feedback on that path.
        if (info == null) {
            return;
        }
        // myInfo and the chained getRoomInfo() results are dereferenced without checks, so a
        // caller needs a local record for the current user id and a non-null room info from
        // RoomManager.
        AllUserInfoModel myInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());

        // Host uid, game mode, VIP flag, slogan and grade list are all read from the room info at
        // the moment of the call, not from the passed route.
        Router.build("/MainProj/kaihei_invite_friend")
                .withByteArray("routeInfo", info.toByteArray())
                .withLong("host_uid", RoomManager.getInstance().getGameCore().getRoomInfo().getHostUid())
                .withInt("gameMode", RoomManager.getInstance().getGameCore().getRoomInfo().gameMode)
                .withBoolean("is_manitoroom", RoomManager.getInstance().getGameCore().getRoomInfo().isVipRoom())
                .withInt("platform", myInfo.gamePlatform)
                .withString("slogan", RoomManager.getInstance().getGameCore().getRoomInfo().getRoomSologan())
                .withIntegerArrayList("gradeLimit", RoomManager.getInstance().getGameCore().getRoomInfo().bigGradeList)
                .withHideCurrent(true)
                .navigation();
    }

    /**
     * Passes only the uid, under the key uid, to a new GMGetLogFragment.
     */
    public static void launchGMGetLog(BaseFragmentActivity activity, long uid) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        activity.startFragment(new GMGetLogFragment(), args, true,
                1, true);
    }

    /**
     * Shortcut for a non-FM anchor room with no forced game switch: flag false, game id 0 and no
     * game parameters.
     */
    public static void launchAnchorRoomFragment(long roomId, Chat.EnterRoomPath enterRoomPath,
                                                BaseFragmentActivity activity) {
        launchAnchorRoomFragment(roomId, enterRoomPath, activity, false, 0, null);
    }

    public static void launchAnchorRoomFragment(long roomId, Chat.EnterRoomPath enterRoomPath,
                                                BaseFragmentActivity activity,
                                                boolean needForceSwitchGame,
                                                int forceSwitchGameId,
                                                Common.GamePara forceSwitchGamePara) {
        Bundle args = new Bundle();
        // is_fm_room is false here and true in the FM overload, so both overloads open the same
        // AnchorRoomFragment class with different arguments.
        args.putBoolean("is_fm_room", false);
        args.putLong("room_id", roomId);
        // enter_path is written only for a non-null path, so the fragment sees the key missing
        // rather than a number.
        if (enterRoomPath != null) {
            args.putInt("enter_path", enterRoomPath.getNumber());
        }
        // The three force-switch keys are written only when the flag is true, so an id or
        // parameters passed with false are dropped; for example (true, 5, null) yields
        // need_force_switch_game true and force_switch_game_id 5, with no force_switch_game_para
        // bytes.
        if (needForceSwitchGame) {
            args.putBoolean("need_force_switch_game", needForceSwitchGame);
            args.putInt("force_switch_game_id", forceSwitchGameId);
            if (forceSwitchGamePara != null) {
                args.putByteArray("force_switch_game_para", forceSwitchGamePara.toByteArray());
            }
        }
        activity.startFragment(new AnchorRoomFragment(), args, true,
                1, true);
    }

    public static void launchAnchorRoomFragment(long roomId, Chat.EnterRoomPath enterRoomPath,
                                                Fm.FmProgramInfo programInfo,
                                                String gfmName,
                                                BaseFragmentActivity activity) {

        // An anchor room is already open: go back to the main page first
        if (activity.isFragmentExists(AnchorRoomFragment.class)) {
            activity.popUntil(MainFragment.class);
        }
        Bundle args = new Bundle();
        args.putBoolean("is_fm_room", true);
        args.putLong("room_id", roomId);
        if (enterRoomPath != null) {
            args.putInt("enter_path", enterRoomPath.getNumber());
        }
        // Unlike enterRoomPath, programInfo is serialized with no null check, so it must be
        // non-null.
        args.putByteArray("program_info", programInfo.toByteArray());
        args.putString("gfm_name", gfmName);
        activity.startFragment(new AnchorRoomFragment(), args, true,
                1, true);
    }

    public static void startGmEuserListFragment() {
        // sTopActivity is dereferenced directly, so a top activity must already be set; the same
        // holds for the other sTopActivity helpers below.
        BaseFragmentActivity activity = BaseFragmentActivity.sTopActivity;
        activity.startFragment(new VoiceRoomMemberList(), null, true,
                1, true);
    }

    public static void startGmeBlackUserListFragment() {
        BaseFragmentActivity activity = BaseFragmentActivity.sTopActivity;
        activity.startFragment(new VoiceRoomBlacklist(), null, true,
                1, true);
    }

    public static void startAnchorServerBgm() {
        BaseFragmentActivity.sTopActivity.startFragment(new HotMusicFragment(), null, true, 1, true);
    }

    public static void startAnchorLocalBgmFragment() {
        BaseFragmentActivity.sTopActivity.startFragment(new LocalMusicFragment(), null, true, 1, true);
    }


    public static void launchAnchorRoomCreateForShare(BaseFragmentActivity activity, boolean isGame, int gameId, int modeId,
                                                      int shareChatType,
                                                      long shareTargetId,
                                                      boolean needGotoChat,
                                                      Chat.EnterRoomPath enterRoomPath,
                                                      Chat.ChatGameLaunchSource launchSource) {
        Bundle args = new Bundle();
        args.putBoolean("is_game", isGame);
        // game_id is written only for a game with a positive id; for example isGame true with
        // gameId 0 leaves the key absent, while mode_id is always written.
        if (isGame && gameId > 0) {
            args.putInt("game_id", gameId);
        }
        args.putInt("mode_id", modeId);
        args.putBoolean("create_for_share", true);
        args.putInt("share_chat_type", shareChatType);
        args.putLong("share_target_id", shareTargetId);
        args.putBoolean("need_goto_chat", needGotoChat);
        if (enterRoomPath != null) {
            // This screen takes its path under enter_room_path, while the AnchorRoomFragment
            // launchers above use enter_path; each key must match the fragment that reads it.
            args.putInt("enter_room_path", enterRoomPath.getNumber());
        }
        if (launchSource != null) {
            args.putInt("launch_game_source", launchSource.getNumber());
        }
        activity.startFragment(new AnchorRoomCreateFragment(), args, true,
                1, true);
    }

    public static void launchCrashInfo(Activity activity, String crashInfo) {
        // Only a BaseFragmentActivity can push fragments, so any other activity gets an error
        // toast and nothing is opened.
        if (!(activity instanceof BaseFragmentActivity)) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle args = new Bundle();
        args.putString("crash_info", crashInfo);
        ((BaseFragmentActivity) activity).startFragment(new CrashInfoFragment(), args, true,
                1, true);
    }

    public static void launchBrowser(BaseFragmentActivity activity, Bundle args) {
        if (activity != null) {
            // The caller's bundle is passed on whole, so every key in it reaches BrowserUrlHelper.
            // Its animation_type, default 1, becomes the fourth startFragment argument, the slot
            // where the other helpers pass a fixed 1.
            int launchMode = args.getInt("animation_type", 1);
            boolean isSimple = args.getBoolean("simple", false);
            // The third argument is the inverse of the simple flag: simple true passes false, and
            // a missing simple key passes true.
            activity.startFragment(new BrowserUrlHelper(), args, !isSimple, launchMode, true);

        }
    }


    public static void launchNewsBrower(long uid,
                                        long anchorSpace,
                                        long docId,
                                        String contentId,
                                        String title,
                                        String picUrl,
                                        String author,
                                        long publishTime,
                                        BaseFragmentActivity activity) {
        Bundle args = new Bundle();
        // The values are stored under keys that differ from the parameter names: uid goes under
        // article_author and anchorSpace under article_id.
        args.putLong("article_author", uid);
        args.putLong("article_id", anchorSpace);
        // The page url is built from contentId by NewsFeedAdapter.buildDetailUrl, and the same
        // contentId is also kept under news_id.
        args.putString("url", NewsFeedAdapter.buildDetailUrl(contentId));
        args.putLong("news_docid", docId);
        args.putString("news_id", contentId);
        args.putString("news_title", title);
        args.putString("news_thumbnail", picUrl);
        args.putString("news_author", author);
        args.putLong("publish_time", publishTime);
        activity.startFragment(new NewsArticleHybridFragment(), args, true,
                1, true);
    }

    public static void launchNewsBrower(long uid,
                                        long anchorSpace,
                                        Common.NewsContent newsContent,
                                        BaseFragmentActivity activity) {
        // Both the content and its normal detail are read below, so a missing one returns silently
        // instead of opening a page.
        if (newsContent == null || newsContent.getNormalDetail() == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putLong("article_author", uid);
        args.putLong("article_id", anchorSpace);
        args.putString("url", NewsFeedAdapter.buildDetailUrl(newsContent.getNormalDetail().getContentId()));
        // Fills the same keys as the overload above, with docId taken from getNewsId and the id,
        // author and time taken from the normal detail.
        args.putLong("news_docid", newsContent.getNewsId());
        args.putString("news_id", newsContent.getNormalDetail().getContentId());
        args.putString("news_title", newsContent.getTitle());
        args.putString("news_thumbnail", newsContent.getThumbnail());
        args.putString("news_author", newsContent.getNormalDetail().getAuthor());
        args.putLong("publish_time", newsContent.getNormalDetail().getPublishTime());
        activity.startFragment(new NewsArticleHybridFragment(), args, true,
                1, true);
    }

    public static void launchChatForward(BaseFragmentActivity activity, long chatId,
                                         String popBackTo) {
        Bundle args = new Bundle();
        // type tells the forward screen which payload comes with it: 0 with chat_id, 1 with
        // local_image_path and jump_game_id, 3 with share_game_id, and 4 with game_chat_msg bytes.
        args.putInt("type", 0);
        args.putLong("chat_id", chatId);
        args.putString("pop_back_to", popBackTo);
        activity.startFragment(new ChatForwardFragment(), args, true,
                1, true);
    }

    public static void launchChatForwardShareLocalImage(BaseFragmentActivity activity,
                                                        String localImagePath, String popBackTo) {
        // jumpGameId defaults to 0 in this shorter form.
        launchChatForwardShareLocalImage(activity, localImagePath, popBackTo, 0);
    }

    public static void launchChatForwardShareLocalImage(BaseFragmentActivity activity,
                                                        String localImagePath, String popBackTo, int jumpGameId) {
        Bundle args = new Bundle();
        args.putInt("type", 1);
        args.putString("local_image_path", localImagePath);
        args.putString("pop_back_to", popBackTo);
        args.putInt("jump_game_id", jumpGameId);
        activity.startFragment(new ChatForwardFragment(), args, true,
                1, true);
    }

    public static void launchChatForwardShareGame(BaseFragmentActivity activity,
                                                  int shareGameId, String popBackTo) {
        // Fragments can be pushed directly only in the main process. Elsewhere, sharing goes
        // through SolromexFramgmentForwardActivity with the same game id and pop target.
        if (AppUtils.isMainProcess(activity)) {
            Bundle args = new Bundle();
            args.putInt("type", 3);
            args.putInt("share_game_id", shareGameId);
            args.putString("pop_back_to", popBackTo);
            activity.startFragment(new ChatForwardFragment(), args, true,
                    1, true);
        } else {
            SolromexFramgmentForwardActivity.launchShareGame(activity, shareGameId, popBackTo);
        }
    }

    public static void launchChatForwardShareGameChatMsg(BaseFragmentActivity activity,
                                                         GameMisc.GameChatMsgRecord gameChatMsgRecord, String popBackTo) {
        Bundle args = new Bundle();
        args.putInt("type", 4);
        // The record is serialized with no null check, so gameChatMsgRecord must be non-null.
        args.putByteArray("game_chat_msg", gameChatMsgRecord.toByteArray());
        args.putString("pop_back_to", popBackTo);
        activity.startFragment(new ChatForwardFragment(), args, true,
                1, true);
    }

    public static void startArticleMsgListFragment(BaseFragmentActivity activity, Bundle args) {
        // The caller's bundle is passed through unchanged, so the caller chooses every argument
        // key.
        activity.startFragment(new ArticleMsgListFragment(), args, true,
                1, true);
    }

    public static void startStrangerChatList(BaseFragmentActivity activity, Bundle args) {
        activity.startFragment(new StrangerChatListFragment(), args, true,
                1, true);
    }


    public static void launchFriendChild(BaseFragmentActivity activity, int from, int defaultIndex) {
        // A null activity gets an error toast in place of a NullPointerException from
        // startFragment.
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }

        Bundle args = new Bundle();
        args.putInt("from", from);
        // default_index is written only when non-negative, so passing -1 leaves the key absent.
        if (defaultIndex >= 0) {
            args.putInt("default_index", defaultIndex);
        }
        activity.startFragment(new FriendChildFragment(), args, true,
                1, true);
    }

    public static void launchTextCopy(BaseFragmentActivity activity, String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        // Unlike most helpers, this passes false and 2 instead of true and 1 as the third and
        // fourth startFragment arguments.
        activity.startFragment(new TextCopyFragment(), args, false,
                2, true);
    }

    public static void startProfileEdit() {

        // Silently does nothing when there is no current activity or it cannot push fragments; the
        // overload below takes the activity directly.
        Activity activity = ActivityManager.getInstance().currentActivity();
        if (activity != null && activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).startFragment(new ProfileEditFragment(), null,
                    true, 1, true);
        }
    }

    public static void startGroupChatNameEditFragment(BaseChatModel chatModel) {
        // The current activity is cast without a type check. Only the group id from chatModel is
        // passed on, so chatModel must be non-null.
        BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
        if (activity != null) {
            Bundle args = new Bundle();
            args.putLong("group_id", chatModel.getGroupId());
            activity.startFragment(new GroupChatNameEditFragment(), args, true,
                    1, true);
        }
    }

    public static void startGMEUserList() {
        // Opens the same VoiceRoomMemberList with the same arguments as startGmEuserListFragment.
        BaseFragmentActivity activity = BaseFragmentActivity.sTopActivity;
        activity.startFragment(new VoiceRoomMemberList(), null, true,
                1, true);
    }

    public static void startProfileEdit(BaseFragmentActivity activity) {
        activity.startFragment(new ProfileEditFragment(), null, true, 1, true);
    }

    public static void gotoGameRoom(Common.RouteInfo routeInfo) {
        Bundle arguments = new Bundle();
        // Pushes KaiheiRoomChatFragment directly on the top activity, with the route bytes under
        // routeInfo, instead of going through Router like startExpertRoomFragment.
        arguments.putByteArray("routeInfo", routeInfo.toByteArray());
        BaseFragmentActivity fragmentActivity = BaseFragmentActivity.sTopActivity;
        fragmentActivity.startFragment(new KaiheiRoomChatFragment(), arguments, true,
                1, true);
    }

    public static void launchCheckIn(BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }

        // TaskFragment gets an empty but non-null bundle, false as its third argument and -1 as
        // its fourth.
        Bundle args = new Bundle();
        activity.startFragment(new TaskFragment(), args, false,
                -1, true);
    }

    public static void launchCircleListFragment(BaseFragmentActivity activity, int type, long f_uid) {
        Bundle args = new Bundle();
        // The type parameter is stored under style and f_uid under uid.
        args.putInt("style", type);
        args.putLong("uid", f_uid);
        activity.startFragment(new CircleListFragment(), args, true,
                1, true);
    }


    public static void launchAllTopicAndMyCircleFragment(BaseFragmentActivity activity) {
        activity.startFragment(new TopicAndCircleFragment(), null, true,
                1, true);
    }

    public static void launchTreasureArenaFragment(BaseFragmentActivity activity) {
        activity.startFragment(new TreasureArenaGameFragment(), null, true,
                1, true);
    }

    public static void launchTreasureGameRoomFragment(BaseFragmentActivity activity, Common.CArenaTeamRouteInfo arenaTeamRouteInfo) {
        TreasureGameRoomFragment treasureGameRoomFragment = new TreasureGameRoomFragment();
        // The route is handed over through a setter rather than a bundle, so startFragment
        // receives null arguments.
        treasureGameRoomFragment.setRouteInfo(arenaTeamRouteInfo);
        activity.startFragment(treasureGameRoomFragment, null, true,
                1, true);
    }


    public static void launchCircleMember(int circleId, BaseFragmentActivity activity) {
        Bundle args = new Bundle();
        args.putInt("circle_id", circleId);
        activity.startFragment(new CircleMemberFragment(), args, true,
                1, true);
    }

    public static void launchCircleDetail(int circleId, BaseFragmentActivity activity) {
        launchCircleDetail(circleId, 0, activity);
    }

    public static void launchCircleDetail(int circleId, int defaultIndex, BaseFragmentActivity activity) {
        // Only the last id in circleIdStack is compared; the size check keeps get() from failing
        // on an empty stack.
        if (CircleDetailFragment.circleIdStack.size() > 0
                && circleId == CircleDetailFragment.circleIdStack.get(
                CircleDetailFragment.circleIdStack.size() - 1)) {
            // When the requested circle is already on top, the stack is popped back to the
            // existing detail screen instead of pushing a duplicate. For example, with stack [3,
            // 7], circleId 7 pops, while circleId 3 pushes a new fragment.
            activity.popUntil(CircleDetailFragment.class);
        } else {
            Bundle args = new Bundle();
            args.putInt("circle_id", circleId);
            args.putInt("default_index", defaultIndex);
            activity.startFragment(new CircleDetailFragment(), args, true,
                    1, true);
        }
    }


    public static void launchGroupAddFriend(BaseFragmentActivity activity) {
        launchGroupAddFriend(activity, 0);
    }

    public static void launchGroupAddFriend(BaseFragmentActivity activity, int from) {
        // Each shorter overload fills in 0 for the missing from value and page index.
        launchGroupAddFriend(activity, from, 0);
    }

    public static void launchGroupAddFriend(BaseFragmentActivity activity, int from, int defaultIndex) {
        GroupedAddFriendFragment groupedAddFriendFragment = new GroupedAddFriendFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        // The index is stored under default_page_index, not the default_index key used by
        // launchFriendChild.
        args.putInt("default_page_index", defaultIndex);
        activity.startFragment(groupedAddFriendFragment, args,
                true, 1, true);
    }

    public static void startSearchFromFansListFragment() {
        BaseFragmentActivity activity = BaseFragmentActivity.sTopActivity;
        Bundle args = new Bundle();
        args.putInt("action", 1);
        args.putString("key_cancel_back", MainFragment.class.getName());
        SearchFragment search = new SearchFragment();
        // The event is recorded before the fragment is pushed, whereas startSearchFragment records
        // it after navigating.
        MtaReporter.trackCustomEvent("friend_search_click");
        activity.startFragment(search, args, true,
                2, true);
    }

    public static void startCompanionCard() {
        // Opens CompanionCardFragment on the top activity with no arguments.
        BaseFragmentActivity.sTopActivity.startFragment(new CompanionCardFragment(), null, true, 1, true);
    }
}
