/*
 * Keeps a static registry of ORMLite database helpers and exposes typed DAO accessors that each
 * route a model to the right helper. Each helper is built from a server id, a uid and a role id,
 * and SolromexDataBaseType.fromParam sorts that triple into one of four kinds. Four lazily created
 * singletons cover the common, per-environment, current-user and current-user-role databases, and
 * a map holds helpers for other uids. changeUser, changeRole and doLogout close and clear the
 * user-scoped singletons, so the next getter rebuilds them from AccountManager's current ids.
 * getDao tags each newly created DAO with its helper's kind and uid, and getDatabaseHelper can
 * turn those two values back into a helper.
 */
package com.tencent.solromex.social.core.database;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.alterex.solromex.middlelayer.database.SolromexDatabaseHelper;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroHonorModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleSkinInfoModel;
import com.tencent.solromex.social.core.database.battle.RankSeanSumInfoModel;
import com.tencent.solromex.social.core.database.battle.VisitorInfoModel;
import com.tencent.solromex.social.core.database.cc.CcMiniInfoModel;
import com.tencent.solromex.social.core.database.cc.CcRoleDetailModel;
import com.tencent.solromex.social.core.database.cc.CcSeanListModel;
import com.tencent.solromex.social.core.database.cfm.CfmMatchDetailModel;
import com.tencent.solromex.social.core.database.cfm.CfmMatchListModel;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.database.cfm.CfmSeanListModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.chat.InviteOnePlayerChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.circle.CircleInfoModel;
import com.tencent.solromex.social.core.database.circle.CircleMemberModel;
import com.tencent.solromex.social.core.database.favorite.FavoriteInfoModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.database.fm.FmProgramInfoModel;
import com.tencent.solromex.social.core.database.friend.BlackInfoModel;
import com.tencent.solromex.social.core.database.friend.CfmFriendModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendIntimacyModel;
import com.tencent.solromex.social.core.database.friend.FriendRequestInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendUnReadInfoModel;
import com.tencent.solromex.social.core.database.friend.GameRoleFriendModel;
import com.tencent.solromex.social.core.database.friend.GangUpNumInfoModel;
import com.tencent.solromex.social.core.database.friend.GangUpRecommendInfoModel;
import com.tencent.solromex.social.core.database.friend.LbsRecommendInfoModel;
import com.tencent.solromex.social.core.database.friend.QsmFriendModel;
import com.tencent.solromex.social.core.database.friend.RecentGangUpGameInfoModel;
import com.tencent.solromex.social.core.database.friend.RecentGangUpUserModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.database.friend.SnakeFriendModel;
import com.tencent.solromex.social.core.database.game.SolromexUidSmobaUidConvertModel;
import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchSummaryModel;
import com.tencent.solromex.social.core.database.game.UnreadRecommendGameFriendModel;
import com.tencent.solromex.social.core.database.game.WebGameRecordModel;
import com.tencent.solromex.social.core.database.group.GroupChatListModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.database.ktv.KtvSingerModel;
import com.tencent.solromex.social.core.database.ktv.KtvSingerSongModel;
import com.tencent.solromex.social.core.database.ktv.KtvSongModel;
import com.tencent.solromex.social.core.database.lbs.LbsUserInfoModel;
import com.tencent.solromex.social.core.database.lottery.ExchangeGiftListModel;
import com.tencent.solromex.social.core.database.lottery.LotteryListModel;
import com.tencent.solromex.social.core.database.lottery.UserExchangeRecordModel;
import com.tencent.solromex.social.core.database.moments.ArticleCommentModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.core.database.moments.ArticleNewsInfoModel;
import com.tencent.solromex.social.core.database.moments.ReadedRecommendArticleModel;
import com.tencent.solromex.social.core.database.movie.MovieSearchModel;
import com.tencent.solromex.social.core.database.network.MainServerModel;
import com.tencent.solromex.social.core.database.news.NewsClassifyModel;
import com.tencent.solromex.social.core.database.news.NewsRecomModel;
import com.tencent.solromex.social.core.database.playparter.CompanionDetailModel;
import com.tencent.solromex.social.core.database.push.PushSwitchModel;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.database.qsm.QsmRoleDetailModel;
import com.tencent.solromex.social.core.database.qsm.QsmSeanListModel;
import com.tencent.solromex.social.core.database.rank.RankInfoModel;
import com.tencent.solromex.social.core.database.shop.ExchangeRecordModel;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.database.snake.SnakeMiniInfoModel;
import com.tencent.solromex.social.core.database.tag.TagUserListModel;
import com.tencent.solromex.social.core.database.task.UserTaskModel;
import com.tencent.solromex.social.core.database.team.KaiheiListModel;
import com.tencent.solromex.social.core.download.db.FileDownloadModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.module.search.fts.FtsManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import java.util.HashMap;

/**
 * Every instance in this file is made by one of the static getters below, each with a
 * serverId/uid/roleId combination that fromParam classifies as a different kind.
 */
public class DatabaseHelper extends SolromexDatabaseHelper {

    /**
     * Built with an empty serverId and zero uid and roleId, so fromParam classifies it as Common;
     * only getFileDownloadDao reads from it here.
     */
    private static DatabaseHelper commonDatabaseHelper;
    /**
     * Built with SocialUtil.getServerType() and zero ids. It backs the main server, KTV and movie
     * search DAOs. If the server type is empty, fromParam would classify this helper as Common
     * rather than CommonEnv.
     */
    private static DatabaseHelper commonEnvDatabaseHelper;//各environment区分
    /**
     * Helper for the logged-in account, built from AccountManager.getUserId2() on first access;
     * changeUser and doLogout null it so the next access rebuilds it.
     */
    private static DatabaseHelper userDatabaseHelper;
    /**
     * Helpers for uids other than the logged-in one, keyed by uid; read and written only inside
     * the synchronized getUserDatabaseHelper(long), which replaces an entry it finds closed.
     */
    private static HashMap<Long, DatabaseHelper> otherUserHelperMap = new HashMap<>();
    /**
     * Helper for the logged-in account plus a role, whose roleId is
     * AccountManager.getCachedUserId(); changeUser, changeRole and doLogout each may close and
     * null it.
     */
    private static DatabaseHelper userRoleDatabaseHelper;

    /**
     * Keys of the two extras that getDao attaches to a new BaseDao: the helper kind's ordinal and
     * the helper's uid.
     */
    public static final String EXTRA_KEY_DB_TYPE = "extra_db_type";
    public static final String EXTRA_KEY_UID = "extra_uid";

    /**
     * The three ids are handed unchanged to the superclass, and the getters read them back from
     * mServerId, mUid and mRoleId.
     */
    public DatabaseHelper(Context context, String serverId, long uid, long roleId) {
        super(context, serverId, uid, roleId);
    }

    /**
     * Each DAO accessor below follows one pattern: choose a helper, call its synchronized getDao
     * with the model class, and cast the raw Dao to the model's nested DAO type. If the model is
     * configured with a different DAO class, the cast throws ClassCastException here. Most
     * accessors use the current-user helper.
     */
    public static AllUserInfoModel.AllUserInfoDao getAllUserInfoDao(){
        return (AllUserInfoModel.AllUserInfoDao) getUserDatabaseHelper().getDao(AllUserInfoModel.class);
    }

    public static ChatListModel.ChatListDao getChatListDao() {
        return (ChatListModel.ChatListDao) getUserDatabaseHelper().getDao(ChatListModel.class);
    }

    public static ChatModel.ChatDao getChatDao() {
        return (ChatModel.ChatDao) getUserDatabaseHelper().getDao(ChatModel.class);
    }

    /**
     * Unlike most accessors, this one takes a uid: the logged-in uid resolves to the current-user
     * helper, and any other uid opens or reuses that uid's own helper, so friend data can be read
     * per account.
     */
    public static FriendInfoModel.FriendInfoDao getFriendInfoDao(long uid) {
        return (FriendInfoModel.FriendInfoDao) getUserDatabaseHelper(uid).getDao(FriendInfoModel.class);
    }

    public static FriendIntimacyModel.FriendIntimacyDao getFriendIntimacyDao() {
        return (FriendIntimacyModel.FriendIntimacyDao) getUserDatabaseHelper().getDao(FriendIntimacyModel.class);
    }

    /**
     * Same per-uid routing as getFriendInfoDao, through getUserDatabaseHelper(long).
     */
    public static FriendRequestInfoModel.FriendRequestInfoDao getFriendRequestInfoDao(long uid) {
        return (FriendRequestInfoModel.FriendRequestInfoDao) getUserDatabaseHelper(uid).getDao(FriendRequestInfoModel.class);
    }

    public static RecommendFriendInfoModel.RecommendFriendInfoDao getRecommendFriendInfoDao() {
        return (RecommendFriendInfoModel.RecommendFriendInfoDao) getUserDatabaseHelper().getDao(RecommendFriendInfoModel.class);
    }

    public static GameRoleHeroInfoModel.GameRoleHeroInfoDao getGameRoleHeroInfoDao() {
        return (GameRoleHeroInfoModel.GameRoleHeroInfoDao) getUserDatabaseHelper().getDao(GameRoleHeroInfoModel.class);
    }

    public static GameRoleInfoModel.GameRoleInfoDao getGameRoleInfoDao() {
        return (GameRoleInfoModel.GameRoleInfoDao) getUserDatabaseHelper().getDao(GameRoleInfoModel.class);
    }

    public static CfmRoleInfoModel.CfmRoleInfoDao getCfmRoleInfoDao() {
        return (CfmRoleInfoModel.CfmRoleInfoDao) getUserDatabaseHelper().getDao(CfmRoleInfoModel.class);
    }

    public static CfmMatchDetailModel.CfmMatchDetailDao getCfmMatchDetailDao() {
        return (CfmMatchDetailModel.CfmMatchDetailDao) getUserDatabaseHelper().getDao(CfmMatchDetailModel.class);
    }

    public static CompanionDetailModel.CompanionDetailDao getCompanionDetailDao() {
        return (CompanionDetailModel.CompanionDetailDao) getUserDatabaseHelper().getDao(CompanionDetailModel.class);
    }

    public static SnakeMiniInfoModel.SnakeRoleInfoDao getSnakeMiniInfoDao() {
        return (SnakeMiniInfoModel.SnakeRoleInfoDao) getUserDatabaseHelper().getDao(SnakeMiniInfoModel.class);
    }

    public static CfmMatchListModel.CfmMatchListDao getCfmMatchListDao() {
        return (CfmMatchListModel.CfmMatchListDao) getUserDatabaseHelper().getDao(CfmMatchListModel.class);
    }

    public static CfmSeanListModel.CfmSeanListDao getCfmSeanListDao() {
        return (CfmSeanListModel.CfmSeanListDao) getUserDatabaseHelper().getDao(CfmSeanListModel.class);
    }

    public static GameRoleSkinInfoModel.GameRoleSkinInfoDao getGameRoleSkinInfoDao() {
        return (GameRoleSkinInfoModel.GameRoleSkinInfoDao) getUserDatabaseHelper().getDao(GameRoleSkinInfoModel.class);
    }

    public static VisitorInfoModel.VisitorInfoDao getVisitorInfoDao() {
        return (VisitorInfoModel.VisitorInfoDao) getUserDatabaseHelper().getDao(VisitorInfoModel.class);
    }

    public static BlackInfoModel.BlackInfoDao getBlackInfoDao() {
        return (BlackInfoModel.BlackInfoDao) getUserDatabaseHelper().getDao(BlackInfoModel.class);
    }

    public static LbsUserInfoModel.LbsUserInfoDao getLbsUserInfoDao() {
        return (LbsUserInfoModel.LbsUserInfoDao) getUserDatabaseHelper().getDao(LbsUserInfoModel.class);
    }

    /**
     * Routed to the environment helper, so it is shared by all accounts on one server type and
     * survives changeUser and doLogout.
     */
    public static MainServerModel.MainServerDao getMainServerDao() {
        return (MainServerModel.MainServerDao) getCommonEnvDatabaseHelper().getDao(MainServerModel.class);
    }

    public static GameMatchSummaryModel.GameMatchSummaryDao getGameMatchSummaryDao() {
        return (GameMatchSummaryModel.GameMatchSummaryDao) getUserDatabaseHelper().getDao(GameMatchSummaryModel.class);
    }

    /**
     * This accessor and the next three use the user-role helper, so their rows are separated by
     * the cached role id as well as by the uid, and changeRole swaps them out.
     */
    public static GameRoleFriendModel.GameRoleFriendDao getGameRoleFriendDao() {
        return (GameRoleFriendModel.GameRoleFriendDao) getUserRoleDatabaseHelper().getDao(GameRoleFriendModel.class);
    }

    public static CfmFriendModel.CfmFriendDao getCfmFriendDao() {
        return (CfmFriendModel.CfmFriendDao) getUserRoleDatabaseHelper().getDao(CfmFriendModel.class);
    }

    public static SnakeFriendModel.SnakeFriendDao getSnakeFriendDao() {
        return (SnakeFriendModel.SnakeFriendDao) getUserRoleDatabaseHelper().getDao(SnakeFriendModel.class);
    }

    public static QsmFriendModel.QsmFriendDao getQsmFriendDao() {
        return (QsmFriendModel.QsmFriendDao) getUserRoleDatabaseHelper().getDao(QsmFriendModel.class);
    }

    public static GameMatchPlayerInfoModel.GameMatchPlayerInfoDao getGameMatchPlayerInfoDao() {
        return (GameMatchPlayerInfoModel.GameMatchPlayerInfoDao) getUserDatabaseHelper().getDao(GameMatchPlayerInfoModel.class);
    }

    public static GameRoleCapInfoModel.GameRoleCapInfoDao getGameRoleCapInfoDao() {
        return (GameRoleCapInfoModel.GameRoleCapInfoDao) getUserDatabaseHelper().getDao(GameRoleCapInfoModel.class);
    }

    public static RankSeanSumInfoModel.RankSeanSumInfoDao getRankSeanSumInfoDao() {
        return (RankSeanSumInfoModel.RankSeanSumInfoDao) getUserDatabaseHelper().getDao(RankSeanSumInfoModel.class);
    }

    public static SolromexUidSmobaUidConvertModel.SolromexUidSmobaUidConvertDao getSolromexUidSmobaUidConvertDao() {
        return (SolromexUidSmobaUidConvertModel.SolromexUidSmobaUidConvertDao) getUserDatabaseHelper().getDao(SolromexUidSmobaUidConvertModel.class);
    }

    public static KaiheiRoomChatModel.KaiheiRoomChatDao getKaiheiRoomChatDao() {
        return (KaiheiRoomChatModel.KaiheiRoomChatDao) getUserDatabaseHelper().getDao(KaiheiRoomChatModel.class);
    }

    public static NewsRecomModel.NewsRecomDao getRecomNewsDao() {
        return (NewsRecomModel.NewsRecomDao) getUserDatabaseHelper().getDao(NewsRecomModel.class);
    }

    public static NewsClassifyModel.NewsClassifyDao getClassifyNewsDao() {
        return (NewsClassifyModel.NewsClassifyDao) getUserDatabaseHelper().getDao(NewsClassifyModel.class);
    }

    public static GroupInfoModel.GroupInfoDao getGroupInfoDao() {
        return (GroupInfoModel.GroupInfoDao) getUserDatabaseHelper().getDao(GroupInfoModel.class);
    }

    public static GroupChatListModel.GroupChatListDao getGroupChatListDao() {
        return (GroupChatListModel.GroupChatListDao) getUserDatabaseHelper().getDao(GroupChatListModel.class);
    }

    public static FriendUnReadInfoModel.FriendUnReadInfoDao getFriendUnReadDao(){
        return (FriendUnReadInfoModel.FriendUnReadInfoDao)getUserDatabaseHelper().getDao(FriendUnReadInfoModel.class);
    }

    public static GangUpNumInfoModel.GangUpNumInfoDao getGangUpNumInfoDao(){
        return (GangUpNumInfoModel.GangUpNumInfoDao)getUserDatabaseHelper().getDao(GangUpNumInfoModel.class);
    }

    public static LbsRecommendInfoModel.LbsRecommendInfoDao getLbsRecommendInfoDao(){
        return (LbsRecommendInfoModel.LbsRecommendInfoDao)getUserDatabaseHelper().getDao(LbsRecommendInfoModel.class);
    }

    public static GangUpRecommendInfoModel.GangUpRecommendInfoDao getGangUpRecommendInfoDao(){
        return (GangUpRecommendInfoModel.GangUpRecommendInfoDao) getUserDatabaseHelper().getDao(GangUpRecommendInfoModel.class);
    }

    public static RankInfoModel.RankInfoDao getRankInfoDao() {
        return (RankInfoModel.RankInfoDao) getUserDatabaseHelper().getDao(RankInfoModel.class);
    }

    public static UserTaskModel.UserTaskDao getUserTaskDao() {
        return (UserTaskModel.UserTaskDao) getUserDatabaseHelper().getDao(UserTaskModel.class);
    }

    public static WalletModel.WalletDao getWalletDao() {
        return (WalletModel.WalletDao) getUserDatabaseHelper().getDao(WalletModel.class);
    }

    public static RecentGangUpGameInfoModel.RecentGangUpGameInfoDao getRecentGangUpGameInfoDao() {
        return (RecentGangUpGameInfoModel.RecentGangUpGameInfoDao) getUserDatabaseHelper().getDao(RecentGangUpGameInfoModel.class);
    }

    public static RecentGangUpUserModel.RecentGangUpDao getRecentGangUpUserInfoDao(){
        return (RecentGangUpUserModel.RecentGangUpDao) getUserDatabaseHelper().getDao(RecentGangUpUserModel.class);
    }
    public static ExchangeRecordModel.ExchangeRecordDao getExchangeRecordDao() {
        return (ExchangeRecordModel.ExchangeRecordDao) getUserDatabaseHelper().getDao(ExchangeRecordModel.class);
    }

    public static FmProgramInfoModel.FmProgramInfoDao getFmProgramInfoDao() {
        return (FmProgramInfoModel.FmProgramInfoDao) getUserDatabaseHelper().getDao(FmProgramInfoModel.class);
    }

    public static FMChatModel.FMChatDao getFMChatDao() {
        return (FMChatModel.FMChatDao) getUserDatabaseHelper().getDao(FMChatModel.class);
    }

    public static ArticleDetailModel.ArticleDetailDao getArticleDetailDao() {
        return (ArticleDetailModel.ArticleDetailDao) getUserDatabaseHelper().getDao(ArticleDetailModel.class);
    }

    public static ArticleListModel.ArticleListDao getArticleListDao() {
        return (ArticleListModel.ArticleListDao) getUserDatabaseHelper().getDao(ArticleListModel.class);
    }

    public static GameRoleHeroHonorModel.GameRoleHeroHonorDao getHeroHonorDao() {
        return (GameRoleHeroHonorModel.GameRoleHeroHonorDao) getUserDatabaseHelper().getDao(GameRoleHeroHonorModel.class);
    }

    public static UnreadRecommendGameFriendModel.UnreadRecommendGameFriendDao getUnreadRecommendGameFriendDao() {
        return (UnreadRecommendGameFriendModel.UnreadRecommendGameFriendDao) getUserDatabaseHelper().getDao(UnreadRecommendGameFriendModel.class);
    }

    public static BgmModel.BgmDao getBgmtDao() {
        return (BgmModel.BgmDao) getUserDatabaseHelper().getDao(BgmModel.class);
    }

    /**
     * The only accessor backed by the Common helper, so these rows do not depend on server type or
     * account.
     */
    public static FileDownloadModel.FileDownloadDao getFileDownloadDao() {
        return (FileDownloadModel.FileDownloadDao) getCommonDatabaseHelper().getDao(FileDownloadModel.class);
    }

    public static TagUserListModel.TagUserListDao getTagUserListDao() {
        return (TagUserListModel.TagUserListDao) getUserDatabaseHelper().getDao(TagUserListModel.class);
    }

    public static KaiheiListModel.KaiheiListDao getKaiheiListDao() {
        return (KaiheiListModel.KaiheiListDao) getUserDatabaseHelper().getDao(KaiheiListModel.class);
    }

    public static CircleInfoModel.CircleInfoDao getCircleInfoDao() {
        return (CircleInfoModel.CircleInfoDao) getUserDatabaseHelper().getDao(CircleInfoModel.class);
    }

    public static CircleMemberModel.CircleMemberDao getCircleMemberDao() {
        return (CircleMemberModel.CircleMemberDao) getUserDatabaseHelper().getDao(CircleMemberModel.class);
    }

    public static ArticleCommentModel.ArticleCommentDao getArticleCommentDao() {
        return (ArticleCommentModel.ArticleCommentDao) getUserDatabaseHelper().getDao(ArticleCommentModel.class);
    }

    public static ArticleNewsInfoModel.ArticleNewsInfoDao getArticleNewsInfoDao() {
        return (ArticleNewsInfoModel.ArticleNewsInfoDao) getUserDatabaseHelper().getDao(ArticleNewsInfoModel.class);
    }

    public static FavoriteInfoModel.FavoriteDao getFavoriteInfoDao() {
        return (FavoriteInfoModel.FavoriteDao) getUserDatabaseHelper().getDao(FavoriteInfoModel.class);
    }

    public static WebGameRecordModel.WebGameRecordDao getWebGameRecordDao() {
        return (WebGameRecordModel.WebGameRecordDao) getUserDatabaseHelper().getDao(WebGameRecordModel.class);
    }

    public static InviteOnePlayerChatModel.InviteOnePlayerChatDao getInviteOnePlayerChatDao() {
        return (InviteOnePlayerChatModel.InviteOnePlayerChatDao)getUserDatabaseHelper().getDao(InviteOnePlayerChatModel.class);
    }

    public static QsmMiniInfoModel.QsmMiniInfoDao getQsmMiniInfoDao() {
        return (QsmMiniInfoModel.QsmMiniInfoDao)getUserDatabaseHelper().getDao(QsmMiniInfoModel.class);
    }

    public static QsmRoleDetailModel.QsmRoleDetailDao getQsmRoleDetailDao() {
        return (QsmRoleDetailModel.QsmRoleDetailDao)getUserDatabaseHelper().getDao(QsmRoleDetailModel.class);
    }

    public static QsmSeanListModel.QsmSeanListDao getQsmSeanListDao() {
        return (QsmSeanListModel.QsmSeanListDao)getUserDatabaseHelper().getDao(QsmSeanListModel.class);
    }

    public static UserExchangeRecordModel.UserExchangeRecordModelDao getUserExchangeRecordDao() {
        return (UserExchangeRecordModel.UserExchangeRecordModelDao)getUserDatabaseHelper().getDao(UserExchangeRecordModel.class);
    }

    public static ExchangeGiftListModel.ExchangeGiftListModelDao getExchangeGiftListDao() {
        return (ExchangeGiftListModel.ExchangeGiftListModelDao)getUserDatabaseHelper().getDao(ExchangeGiftListModel.class);
    }

    public static LotteryListModel.LotteryListModelDao getLotteryListDao() {
        return (LotteryListModel.LotteryListModelDao)getUserDatabaseHelper().getDao(LotteryListModel.class);
    }

    public static CcMiniInfoModel.CcMiniInfoDao getCcMiniInfoDao() {
        return (CcMiniInfoModel.CcMiniInfoDao) getUserDatabaseHelper().getDao(CcMiniInfoModel.class);
    }

    public static CcRoleDetailModel.CcRoleDetailDao getCcRoleDetailDao() {
        return (CcRoleDetailModel.CcRoleDetailDao)getUserDatabaseHelper().getDao(CcRoleDetailModel.class);
    }

    public static CcSeanListModel.CcSeanListDao getCcSeanListDao() {
        return (CcSeanListModel.CcSeanListDao)getUserDatabaseHelper().getDao(CcSeanListModel.class);
    }

    public static ReadedRecommendArticleModel.ReadedRecommendArticleDao getReadedRecommendArticleDao() {
        return (ReadedRecommendArticleModel.ReadedRecommendArticleDao)getUserDatabaseHelper().getDao(ReadedRecommendArticleModel.class);
    }

    public static PushSwitchModel.PushSwitchDao getPushSwitchDao() {
        return (PushSwitchModel.PushSwitchDao)getUserDatabaseHelper().getDao(PushSwitchModel.class);
    }

    /**
     * This accessor and the next three use the environment helper, like getMainServerDao.
     */
    public static KtvSingerModel.KtvSingerDao getKtvSingerDao() {
        return (KtvSingerModel.KtvSingerDao)getCommonEnvDatabaseHelper().getDao(KtvSingerModel.class);
    }

    public static KtvSongModel.KtvSongDao getKtvSongDao() {
        return (KtvSongModel.KtvSongDao) getCommonEnvDatabaseHelper().getDao(KtvSongModel.class);
    }

    public static KtvSingerSongModel.KtvSingerSongDao getKtvSingerSongDao() {
        return (KtvSingerSongModel.KtvSingerSongDao) getCommonEnvDatabaseHelper().getDao(KtvSingerSongModel.class);
    }

    public static MovieSearchModel.MovieSearchDao getMovieSearchDao() {
        return (MovieSearchModel.MovieSearchDao)getCommonEnvDatabaseHelper().getDao(MovieSearchModel.class);
    }

    /**
     * Returns the current-user helper's ORMLite connection source, creating that helper first if
     * needed; it does not follow later changeUser calls once a caller holds it.
     */
    public static ConnectionSource getConnection() {
        return getUserDatabaseHelper().connectionSource;
    }

    /**
     * getDao reads these three values to classify the helper. changeUser compares getUid, and
     * changeRole compares getRoleId, against the incoming id.
     */
    public String getServerId(){
        return mServerId;
    }
    public long getUid(){
        return mUid;
    }
    public long getRoleId(){
        return mRoleId;
    }


    /**
     * Both flags are static, so they are shared by every helper instance. Only the downgrade flag
     * is read in this file.
     */
    private static boolean sHasShownUpgradeDialog = false;
    private static boolean sHasShownDowngradeDialog = false;

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Because several helpers may open a downgraded database, the static flag ensures that
        // only the first downgrade in the process shows the dialog. Later downgrades on any helper
        // return without doing anything here.
        if (!sHasShownDowngradeDialog) {
            // The flag is set before the UI post, so a second downgrade arriving before the dialog
            // appears still sees it as set.
            sHasShownDowngradeDialog = true;
            // onDowngrade can be called on whatever thread opens the database, and the dialog has
            // to be built and shown on the UI thread.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // The dialog is attached to whichever activity ActivityManager reports as
                    // current when the Runnable runs. Its text warns that downgrading is
                    // unsupported and may lose local data such as chat history, then asks whether
                    // to continue; the buttons are Exit and Continue.
                    ApolloDialog dialog =
                            new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                                    .setTitle("温馨提示")
                                    .setMessage("应用不支持版本降级，继续使用可能导致功能异常及本地数据(聊天记录等)丢失，是否继续?")
                                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The Exit button ends the whole process immediately
                                            // after dismissing the dialog.
                                            System.exit(0);
                                        }
                                    }).setNegativeButton("继续", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The Continue button first wipes the user shared preferences,
                                    // then deleteAllTableData runs on the helper that hit the
                                    // downgrade, so the user continues with empty local data.
                                    SharePreferenceManager.getInstance().getUserSP().deleteAll();
                                    deleteAllTableData();
                                }
                            }).create();
                    // Tapping outside the dialog does not close it, so the user has to pick one of
                    // the two buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }
    }


    @Override
    public synchronized Dao getDao(Class clazz) {
        // isNew is read before super.getDao runs, so it shows whether daoCache already held clazz
        // before this call; the extras are attached only when it did not.
        boolean isNew = !daoCache.containsKey(clazz);
        // The lookup and the check above run under this instance's lock, so two threads cannot
        // both see the same class as new on one helper.
        Dao dao = super.getDao(clazz);
        if (isNew && (dao instanceof BaseDao)) {
            // Example: a helper built with (serverType, 42, 0) is classified as User, ordinal 2,
            // so the DAO receives extra_db_type=2 and extra_uid=42. getDatabaseHelper(2, 42) then
            // returns getUserDatabaseHelper(42).
            SolromexDataBaseType dataBaseType = SolromexDataBaseType.fromParam(getServerId(),getUid(),getRoleId());
            // fromParam returns null only for a zero uid with a nonzero roleId. In that case the
            // type extra is omitted, while the uid extra is still set.
            if (dataBaseType != null)
                ((BaseDao)dao).putExtra(EXTRA_KEY_DB_TYPE, dataBaseType.ordinal());
            ((BaseDao)dao).putExtra(EXTRA_KEY_UID,mUid);
        }
        return dao;
    }

    public synchronized static DatabaseHelper getCommonDatabaseHelper() {//不区分environment
        // Lazily created under the class lock, so concurrent first calls share one instance;
        // nothing in this file ever closes or resets it.
        if (commonDatabaseHelper == null) {
            commonDatabaseHelper = new DatabaseHelper(BaseAppLike.getGlobalContext(), "", 0, 0);
        }
        return commonDatabaseHelper;
    }

    public synchronized static DatabaseHelper getCommonEnvDatabaseHelper() {
        if (commonEnvDatabaseHelper == null) {
            // The server type is read only once, at creation, so a later change in
            // SocialUtil.getServerType() does not switch this helper.
            commonEnvDatabaseHelper = new DatabaseHelper(BaseAppLike.getGlobalContext(), SocialUtil.getServerType(), 0, 0);
        }
        return commonEnvDatabaseHelper;
    }

    public synchronized static DatabaseHelper getUserDatabaseHelper() {
        if (userDatabaseHelper == null) {
            // The uid comes from AccountManager at first use, not from any argument. After
            // changeUser nulls the field, the replacement is built from whatever getUserId2()
            // returns at the next call.
            userDatabaseHelper = new DatabaseHelper(BaseAppLike.getGlobalContext(), SocialUtil.getServerType(), AccountManager.getInstance().getUserId2(), 0);
        }
        return userDatabaseHelper;
    }

    public synchronized static DatabaseHelper getUserDatabaseHelper(long uid) {
        // Requests for the logged-in uid are delegated to the singleton, so that account never
        // gets a second helper in the map.
        if (uid == AccountManager.getInstance().getUserId2()) {
            return getUserDatabaseHelper();
        }

        // A cached helper is reused only while it is open. A missing or closed entry is replaced
        // by a new helper for that uid.
        if (! (otherUserHelperMap.containsKey(uid) && otherUserHelperMap.get(uid).isOpen())) {
            DatabaseHelper helper = new DatabaseHelper(BaseAppLike.getGlobalContext(), SocialUtil.getServerType(), uid, 0);
            otherUserHelperMap.put(uid, helper);
        }
        // The value is read back from the map, so the caller receives either the freshly stored
        // helper or the open one already cached.
        return otherUserHelperMap.get(uid);
    }



    /**
     * The declaration order fixes the ordinals (Common 0, CommonEnv 1, User 2, UserRole 3) that
     * getDao stores in DAO extras, so reordering these constants would change what stored ordinals
     * mean.
     */
    public enum SolromexDataBaseType {
        Common,      // uid == 0 && roleId == 0 && serverId == "" 不区分environment
        CommonEnv,    // uid == 0 && roleId == 0 && serverId != "" 区分environment
        User,        // uid != 0 && roleId == 0
        UserRole;    // uid != 0 && roleId != 0

        /**
         * Maps an ordinal back to a constant through an explicit switch, so any value outside 0 to
         * 3 returns null rather than throwing.
         */
        public static SolromexDataBaseType fromOrdinal(int index) {
            switch (index) {
                case 0:
                    return Common;
                case 1:
                    return CommonEnv;
                case 2:
                    return User;
                case 3:
                    return UserRole;
                default:
                    return null;
            }
        }

        /**
         * Examples: ("", 0, 0) gives Common; ("env", 0, 0) gives CommonEnv; ("env", 5, 0) gives
         * User; ("env", 5, 7) gives UserRole; ("env", 0, 7) matches no branch and gives null.
         * serverId is ignored once the uid is nonzero.
         */
        public static SolromexDataBaseType fromParam(String serverId,long uid,long roleId) {
            if (uid == 0 && roleId == 0 && TextUtils.isEmpty(serverId)) {
                return Common;
            } else if (uid == 0 && roleId == 0 && !TextUtils.isEmpty(serverId)) {
                return CommonEnv;
            } else if (uid != 0 && roleId == 0) {
                return User;
            } else if (uid != 0 && roleId != 0) {
                return UserRole;
            } else {
                // Reached only when the uid is zero and the roleId is nonzero.
                return null;
            }
        }
    }

    /**
     * Rebuilds a helper from the two values that getDao stores as extras. It returns null for an
     * unknown ordinal. This method is not synchronized itself, but each getter it calls is.
     */
    public static DatabaseHelper getDatabaseHelper(int dbTypeOrdinal, long uid) {
        SolromexDataBaseType newType = SolromexDataBaseType.fromOrdinal(dbTypeOrdinal);
        DatabaseHelper newDatabaseHelper = null;
        if (newType == SolromexDataBaseType.Common) {
            newDatabaseHelper = getCommonDatabaseHelper();
        } else if (newType == SolromexDataBaseType.CommonEnv) {
            newDatabaseHelper = getCommonEnvDatabaseHelper();
        } else if (newType == SolromexDataBaseType.User) {
            newDatabaseHelper = getUserDatabaseHelper(uid);
        } else if (newType == SolromexDataBaseType.UserRole) {
            // The uid argument is ignored for UserRole: the result is always the current account's
            // role helper, whatever uid the DAO was tagged with.
            newDatabaseHelper = getUserRoleDatabaseHelper();
        }
        return newDatabaseHelper;
    }

    public synchronized static DatabaseHelper getUserRoleDatabaseHelper() {
        if (userRoleDatabaseHelper == null) {
            // The cached user id from AccountManager is used as the roleId. If it is zero,
            // fromParam classifies this helper as User rather than UserRole.
            userRoleDatabaseHelper = new DatabaseHelper(
                    BaseAppLike.getGlobalContext(),
                    SocialUtil.getServerType(),
                    AccountManager.getInstance().getUserId2(),
                    AccountManager.getInstance().getCachedUserId());
        }
        return userRoleDatabaseHelper;
    }

    /**
     * 切换用户时, 调用该方法
     *
     * @param uid
     */
    public synchronized static void changeUser(long uid) {
        // The helper is closed and nulled only when its uid differs, so calling again with the
        // current uid keeps the open helper. The replacement is built later from AccountManager,
        // so the account must already report the new uid before the next getter call. The common,
        // environment and other-uid helpers are left as they are.
        if (userDatabaseHelper != null && userDatabaseHelper.getUid() != uid) {
            userDatabaseHelper.close();
            userDatabaseHelper = null;
        }
        // The role helper is bound to a uid as well, so a user switch invalidates it even when the
        // role id would match.
        if (userRoleDatabaseHelper != null && userRoleDatabaseHelper.getUid() != uid) {
            userRoleDatabaseHelper.close();
            userRoleDatabaseHelper = null;
        }
    }

    /**
     * 切换人物角色时调用此方法
     *
     * @param roleId
     */
    public synchronized static void changeRole(long roleId) {
        // Only the role helper depends on roleId. The rebuilt helper reads
        // AccountManager.getCachedUserId(), not this argument.
        if (userRoleDatabaseHelper != null && userRoleDatabaseHelper.getRoleId() != roleId) {
            userRoleDatabaseHelper.close();
            userRoleDatabaseHelper = null;
        }
    }

    /**
     * 退出登录时调用此方法
     */
    public synchronized static void doLogout() {
        // Unlike changeUser, logout closes both user-scoped helpers unconditionally. The common,
        // environment and other-uid helpers are not touched.
        if (userDatabaseHelper != null) {
            userDatabaseHelper.close();
            userDatabaseHelper = null;
        }
        if (userRoleDatabaseHelper != null) {
            userRoleDatabaseHelper.close();
            userRoleDatabaseHelper = null;
        }

        // The full-text search manager is stopped after both helpers are closed.
        FtsManager.getInstance().stop();
    }

}
