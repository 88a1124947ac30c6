package com.tencent.solromex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.chat.ChatForwardFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.personal.widget.SmobaGameBriefRoleInfoView;
import com.tencent.solromex.social.module.personal.widget.SmobaPersonalRoleInfoView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.record.CombatContainerFragment;
import com.tencent.solromex.social.module.record.CombatRecordDetailFragment;
import com.tencent.solromex.social.module.record.CombatRecordFragment;
import com.tencent.solromex.social.module.record.CombatRecordFragment3;
import com.tencent.solromex.social.module.record.SmobaStrengthFragment;
import com.tencent.solromex.social.module.record.cfm.CfmMatchDetailFragment;
import com.tencent.solromex.social.module.record.cfm.CfmMatchRecordFragment;
import com.tencent.solromex.social.module.record.cfm.CfmPersonalRoleInfoView;
import com.tencent.solromex.social.module.record.cfm.CfmRecentGameItemView;
import com.tencent.solromex.social.module.record.cfm.CfmRecordFragment;
import com.tencent.solromex.social.module.record.cfm.CfmSeanItemView;
import com.tencent.solromex.social.module.record.view.card.CfmRecordCard;
import com.tencent.solromex.social.module.record.view.card.GameCard101;
import com.tencent.solromex.social.module.record.view.card.SnakeCard;
import com.tencent.solromex.social.module.record.view.card.QsmRecordCard;
import com.tencent.solromex.social.module.record.qsm.QsmMatchListFragment;
import com.tencent.solromex.social.module.record.qsm.QsmPersonalRoleInfoView;
import com.tencent.solromex.social.module.record.qsm.QsmRecordFragment;
import com.tencent.solromex.social.module.record.qsm.QsmSeasonFragment;
import com.tencent.solromex.social.module.record.snake.SnakeCombatRecordFragment;
import com.tencent.solromex.social.module.record.snake.SnakeMatchListFragment;
import com.tencent.solromex.social.module.record.snake.SnakePersonalRoleInfoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import solromex.CfmRoleInfoOuterClass.CfmMatchItem;
import solromex.CfmRoleInfoOuterClass.CfmMatchPlayerInfo;
import solromex.CfmRoleInfoOuterClass.CfmRoleAbsInfo;
import solromex.CfmRoleInfoOuterClass.CfmRoleBaseInfo;
import solromex.CfmRoleInfoOuterClass.CfmSeanInfo;
import solromex.GameRoleInfoOuterClass.BaseInfo;
import solromex.GameRoleInfoOuterClass.GameFightDataInfo;
import solromex.GameRoleInfoOuterClass.GameMatchSummary;
import solromex.GameRoleInfoOuterClass.GameRoleAbsInfo;
import solromex.GameRoleInfoOuterClass.GameRoleCapInfo;
import solromex.GameRoleInfoOuterClass.OwnerInfo;
import solromex.GameRoleInfoOuterClass.RankSeanSumInfo;
import solromex.Message;
import solromex.QsmRoleInfoOuterClass.AreaRank;
import solromex.QsmRoleInfoOuterClass.QsmGameStatisticInfo;
import solromex.QsmRoleInfoOuterClass.QsmMatchItem;
import solromex.QsmRoleInfoOuterClass.QsmMatchList;
import solromex.QsmRoleInfoOuterClass.QsmMiniInfo;
import solromex.QsmRoleInfoOuterClass.QsmRoleAbsInfo;
import solromex.QsmRoleInfoOuterClass.QsmRoleInfo;
import solromex.QsmRoleInfoOuterClass.QsmSeanItem;
import solromex.QsmRoleInfoOuterClass.QsmSingleGameStatistics;
import solromex.QsmRoleInfoOuterClass.QsmTeamGameStatistics;
import solromex.SnakeRoleInfoOuterClass.SnakeBattleCalcInfo;
import solromex.SnakeRoleInfoOuterClass.SnakeMatchItem;
import solromex.SnakeRoleInfoOuterClass.SnakeMatchList;
import solromex.SnakeRoleInfoOuterClass.SnakeMiniInfo;
import solromex.SnakeRoleInfoOuterClass.SnakePlayerGradeInfo;
import solromex.SnakeRoleInfoOuterClass.SnakeRoleAbsInfo;
import solromex.SnakeRoleInfoOuterClass.SnakeRoleBaseInfo;
import solromex.SnakeRoleInfoOuterClass.SnakeRoleInfo;
import solromex.SnakeRoleInfoOuterClass.SnakeSkinList;
import solromex.Push;
import standin.server.ArticleArea;
import standin.server.FileArea;
import standin.server.FriendArea;
import standin.server.MessageArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * The records of the user's role. From the Me tab's role card to the profile's game card, its
 * record card, then the role's records screen: its overview shows the role's games and win rate as the
 * server keeps them (507). Back on the game's screen its strength tab shows this season's games, then all
 * seasons', and below a cell for each of the role's seasons (508, named from the season table); the role's
 * match (502/505) opens its detail (506), whose record card A shares into the chat with B, then to A's moments:
 * the publish page shows the card's image, and the post (1801) carries it, uploaded to the file store.
 * First, A's role in the other game (cfm): its card on the profile (522) opens its records screen, whose head shows
 * the role's pro and free season totals and whose list the role's pro match (516), named from the cfm config tables; the match
 * opens its detail (514); the seasons tab shows the role's pro season (515).
 * Then A's snake role: its card on the profile (522) shows the role's totals and grade, named from the snake ladder table, and opens
 * its records screen, whose head shows the totals (520) and the role's bests and whose list its match (521).
 * And A's qsm role (the game in the shipped game list): its card (522) shows its ranked games and grades, named from the qsm
 * ladder table; its records screen shows them (525), its speed games and its match named from the qsm game type table (526),
 * and its seasons tab the role's season, named from the qsm season table (527).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRecordJobTest {

    @BeforeClass
    public static void imageServer() {
        // image uploads go to the server stand-in's file store (the setting is read when the app starts)
        System.setProperty("solromex.image.server", FileArea.BASE);
    }

    @Test
    public void recordsScreenShowsTheRolesGames() throws Exception {
        StandInServer.User a = JobHelper.server().userFor("record-a");
        GameRoleAbsInfo role = GameRoleAbsInfo.newBuilder().setArea(3).setPartition(1).setPvplevel(30).setGradeLevel(10).setRoleName("Aqua").build();
        a.extra.put("smobaRoles", new ArrayList<>(Collections.singletonList(role)));
        a.extra.put("smobaRole", role);
        a.extra.put("smobaCapInfos:3:1", Arrays.asList(
                GameRoleCapInfo.newBuilder().setBigType(2).setChildType(1).setWinNum(7).setLoseNum(2).setMvp(3).build(),
                GameRoleCapInfo.newBuilder().setBigType(1).setChildType(1).setWinNum(30).setLoseNum(10).build()));
        a.extra.put("smobaMatches:3:1", Collections.singletonList(GameMatchSummary.newBuilder()
                .setBaseInfo(BaseInfo.newBuilder().setGameType(4).setGameStartTime(1700000000).setGameTime(900).setDeskId(7).setDeskReq(1).setWinCamp(1))
                .setOwnerInfo(OwnerInfo.newBuilder().setKill(11).setDead(2).setIsWin(1)).build()));
        a.extra.put("smobaSeasons:3:1", Arrays.asList( // the role's seasons S33 and S32, as the season table names them
                RankSeanSumInfo.newBuilder().setSeasonId(33).setSeanStartTime(1701360000).setSeanEndTime(1709222399).setTotalFightCnt(9).setTotalWinCnt(7).setGrade(10).build(),
                RankSeanSumInfo.newBuilder().setSeasonId(32).setSeanStartTime(1693526400).setSeanEndTime(1701359999).setTotalFightCnt(31).setTotalWinCnt(23).setGrade(8).build()));
        a.extra.put("smobaFights:1700000000:3:1", Arrays.asList(fight(a.uid, "Aqua", 1, 11, 2), fight(9, "Mate", 1, 4, 3), fight(8, "Foe", 2, 5, 15)));

        // A's cfm role (WeChat, partition 2), its season totals (the pro season at grade 3 with 1688 points), a pro and a free
        // match, the pro match's players and the role's pro seasons
        CfmSeanInfo proSeason = CfmSeanInfo.newBuilder().setSeasonId(5).setGameTimes(20).setWinTimes(7).setLadderId(3).setLastLadderScore(1688).build();
        a.extra.put("cfmRoles", Collections.singletonList(CfmRoleAbsInfo.newBuilder().setArea(1).setPartition(2).setPlatId(1).setLevel(50).setRoleName("Blaze").build()));
        a.extra.put("cfmBaseInfo:1:2:1", CfmRoleBaseInfo.newBuilder().setRoleName("Blaze").setLevel(50)
                .setProSeanHistoryInfo(proSeason)
                .setClassicSeanHistoryInfo(CfmSeanInfo.newBuilder().setSeasonId(5).setGameTimes(12).setWinTimes(9)).build());
        a.extra.put("cfmMatches:1:2:1", Arrays.asList(
                CfmMatchItem.newBuilder().setCfmOpenid("cf-a").setMatchType(2).setMatchModule(1).setSeasonCn(5).setRoomId(9001).setRoomCreateTime(1700000000).setIsWin(1).setTimesKill(23).setTimesBeKill(8).setAssists(4).build(),
                CfmMatchItem.newBuilder().setCfmOpenid("cf-a").setMatchType(1).setRoomId(9002).setRoomCreateTime(1699990000).setTimesKill(5).setTimesBeKill(11).setAssists(2).build()));
        a.extra.put("cfmSeasons:2:1:2:1", Collections.singletonList(proSeason));
        a.extra.put("cfmPlayers:9001:1:2:1", Arrays.asList(cfmPlayer("cf-a", "Blaze", 2, 23), cfmPlayer("cf-m", "Mate", 2, 10), cfmPlayer("cf-f", "Foe", 1, 8)));

        // A's snake role (WeChat, partition 4): 15 games, 42 kills, 6 MVPs at grade 2 level 3 (白银); its bests, 9 skins and one match
        a.extra.put("snakeRoles", Collections.singletonList(SnakeRoleAbsInfo.newBuilder().setArea(1).setPartition(4).setPlatId(1).setNick("Slink").setGrade(2).setLevel(3).build()));
        a.extra.put("snakeMiniInfo:1:4:1", SnakeMiniInfo.newBuilder().setNick("Slink").setGrade(2).setLevel(3).setTotalRoundTimes(15).setTotalKillNumber(42).setMvpCnt(6).build());
        a.extra.put("snakeRoleInfo:1:4:1", SnakeRoleInfo.newBuilder()
                .setSnakeRoleBaseInfo(SnakeRoleBaseInfo.newBuilder().setBattleCalcInfo(SnakeBattleCalcInfo.newBuilder().setMaxEnergy(5120).setMaxKillNumber(17))
                        .setPlayerGradeInfo(SnakePlayerGradeInfo.newBuilder().setGrade(2).setLevel(3)))
                .setSnakeSkinList(SnakeSkinList.newBuilder().setSkinIdCount(9))
                .setSnakeMatchList(SnakeMatchList.newBuilder().addSnakeMatchList(SnakeMatchItem.newBuilder()
                        .setBeginTime(1700000000).setMode(1).setRanking(1).setKillNumber(12).setMaxEnergy(3300).setFoodCount(2900).setIsMvp(1))).build());

        // A's qsm role (WeChat, partition 6): 28 ranked games at grade 5 (黄金), best grade 6 (铂金); 21 single speed games (18 done, places summing 50), one match
        // (ranked, 2nd, +15) and one season (S3, 铂金, 88th)
        a.extra.put("qsmRoles", Collections.singletonList(QsmRoleAbsInfo.newBuilder().setArea(1).setPartition(6).setPlatId(1).setRoleName("Qbolt").setPlayerLevel(40).setLadderId(5).build()));
        a.extra.put("qsmMiniInfo:1:6:1", QsmMiniInfo.newBuilder().setRoleName("Qbolt").setPlayerLevel(40).setCompetitionMatchCount(28)
                .setLadderId(5).setLadderScore(80).setHistoryBestLadderId(6).setHistoryBestLadderScore(10).build());
        a.extra.put("qsmRoleInfo:1:6:1", QsmRoleInfo.newBuilder()
                .setGameStatisticInfo(QsmGameStatisticInfo.newBuilder()
                        .setSpeedSingleGame(QsmSingleGameStatistics.newBuilder().setMatchCount(21).setCompleteCount(18).setMaxContinueCompleteCount(7).setAddTogetherGameIndex(50).setAllKillCount(3))
                        .setSpeedTeamGame(QsmTeamGameStatistics.newBuilder().setMatchCount(10).setNum1Count(4).setAllWinCount(6).setMvpCount(2).setMaxContinueWinCount(3)))
                .setMatchList(QsmMatchList.newBuilder().addMatchList(QsmMatchItem.newBuilder()
                        .setRaceGameType(1).setRank(2).setScoreDelta(15).setWin(true).setMatchTimestamps(1700000000).setCompleteTime(125000))).build());
        a.extra.put("qsmSeasons:1:6:1", Collections.singletonList(QsmSeanItem.newBuilder().setLadderSeasonId(3).setLadderId(6).setLadderScore(10)
                .setAreaRank(AreaRank.newBuilder().setRank(88)).build()));

        StandInServer.User b = JobHelper.server().userFor("record-b");
        b.nick = "Bream";
        JobHelper.server().area(FriendArea.class).follow(a.uid, b.uid); // A and B are friends and have chatted
        JobHelper.server().area(FriendArea.class).follow(b.uid, a.uid);
        JobHelper.server().area(MessageArea.class).deliver(a.uid, Message.MsgRecord.newBuilder().setSendUid(b.uid).setMsgType(Message.MsgType.kMsgTypeText_VALUE)
                .setContent(Message.MsgContent.newBuilder().setTextMsg(Message.TextMsg.newBuilder().setText("gg"))), Push.PushCmd.kPushHasNewMessage);

        MainActivity main = JobHelper.startAndSignIn("record-a");
        cfmRecords(main);
        snakeRecords(main);
        qsmRecords(main);
        BaseFragment records = openRecords(main);
        JobHelper.waitUntil("the role's games", () -> "9".equals(text(records, R.id.sum_combat_tv)));
        assertEquals("77.8%", text(records, R.id.win_rate_tv));
        View rate = records.getView().findViewById(R.id.win_rate_tv), rateLabel = records.getView().findViewById(R.id.win_rate_tv_label);
        assertEquals(true, "胜率".equals(String.valueOf(((TextView) rateLabel).getText())) && rate.getLeft() >= rateLabel.getRight() && rate.getTop() < rateLabel.getBottom());
        AppStartTest.screenshot(main, "game-records");
        insetFromTheSides("the records overview's stats", (View) records.getView().findViewById(R.id.data_one).getParent());
        recordsPageReadable(records);

        // back on the game's record screen, the role's match (505) opens its detail (506): its camp's kills vs deaths
        backFrom(main, CombatContainerFragment.class);
        JobHelper.waitUntil("the game's record screen", () -> EconomyUi.top(main) instanceof CombatRecordFragment3);
        BaseFragment game = EconomyUi.top(main);
        // its strength tab: this season's games (507), then all seasons'
        Screen.click(LogoutJobTest.find(game.getView(), "实力"));
        SmobaStrengthFragment strength = KaiheiRoomJobTest.find(game.getChildFragmentManager(), SmobaStrengthFragment.class);
        JobHelper.waitUntil("this season's games", () -> "9".equals(text(strength, R.id.sum_combat_tv)));
        // the tab slides in over frames, as the display draws them
        JobHelper.waitUntil("the strength tab at rest", () -> {
            RoomListJobTest.drawScreen();
            return KaiheiRoomJobTest.onScreen(strength.getView()).left == 0;
        });
        Screen.click(LogoutJobTest.find(strength.getView(), "全部"));
        JobHelper.waitUntil("all seasons' games", () -> "40".equals(text(strength, R.id.sum_combat_tv)));
        assertEquals("75.0%", text(strength, R.id.win_rate_tv));
        AppStartTest.screenshot(main, "game-records-strength");
        insetFromTheSides("the strength tab's stats", (View) strength.getView().findViewById(R.id.data_one).getParent());
        insetFromTheSides("the records screen's role line", game.getView().findViewById(R.id.role_change));
        titleStandsOnTheHeader(main);
        // below, a cell for each season the role played (508), named from the season table, with its games
        RecyclerView seasons = PushSwitchJobTest.first((ViewGroup) strength.getView(), RecyclerView.class);
        JobHelper.waitUntil("the two season cells", () -> {
            seasons.scrollToPosition(seasons.getAdapter().getItemCount() - 1);
            return "9".equals(seasonGames(seasons, "S33赛季")) && "31".equals(seasonGames(seasons, "S32赛季"));
        });
        View cell = seasons.findContainingItemView(LogoutJobTest.find(seasons, "S33赛季")), games = cell.findViewById(R.id.sum_cnt), gamesLabel = cell.findViewById(R.id.sum_cnt_label);
        assertEquals(true, "场次".equals(String.valueOf(((TextView) gamesLabel).getText())) && games.getLeft() >= gamesLabel.getRight() && games.getTop() < gamesLabel.getBottom());
        AppStartTest.screenshot(main, "game-records-seasons");
        Screen.click(LogoutJobTest.find(game.getView(), "总览"));
        RecyclerView list = PushSwitchJobTest.first((ViewGroup) game.getView(), RecyclerView.class);
        JobHelper.waitUntil("the match, its tab at rest", () -> {
            list.scrollToPosition(1);
            RoomListJobTest.drawScreen();
            return "11".equals(text(game, R.id.kill_count_text)) && KaiheiRoomJobTest.onScreen(list).left == 0;
        });
        Screen.click(game.getView().findViewById(R.id.kill_count_text));
        JobHelper.waitUntil("the match detail", () -> EconomyUi.top(main) instanceof CombatRecordDetailFragment);
        BaseFragment detail = EconomyUi.top(main);
        JobHelper.waitUntil("the camp's score", () -> "15 vs 5".equals(text(detail, R.id.match_score)));
        RecyclerView players = KaiheiRoomJobTest.find(detail.getChildFragmentManager(), CombatRecordFragment.class).getView().findViewById(R.id.recycler_view);
        JobHelper.waitUntil("two camps' headers and three players", () -> players.getAdapter().getItemCount() == 5);
        AppStartTest.screenshot(main, "game-records-match-detail");
        titleBarOnTopAndCampWordsOnTheirTag(detail, players);
        insetFromTheSides("the match info and score", detail.getView().findViewById(R.id.match_info), detail.getView().findViewById(R.id.match_score));

        // the record card shared into the chat with B: an image message in B's mailbox
        MomentsJobTest.tapRight(detail.getView().findViewById(R.id.title_bar_combat_detail));
        Screen.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_action_solromex));
        ChatForwardFragment forward = MomentsJobTest.waitFor(main, ChatForwardFragment.class);
        JobHelper.waitUntil("B's conversation", () -> MomentsJobTest.shownText(forward.getView(), "Bream") != null);
        Screen.clickRow("Bream");
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确 定");
        JobHelper.waitUntil("the record card in B's mailbox", () -> JobHelper.server().area(MessageArea.class).mailbox(b.uid).stream()
                .anyMatch(r -> r.getSendUid() == a.uid && r.getContent().getImgMsg().getImgUrl().startsWith(FileArea.BASE)));
        // the card's head (the match's title band, at its top) is drawn, not left a flat ground
        String cardUrl = JobHelper.server().area(MessageArea.class).mailbox(b.uid).stream().filter(r -> r.getSendUid() == a.uid
                && r.getContent().getImgMsg().getImgUrl().startsWith(FileArea.BASE)).findFirst().get().getContent().getImgMsg().getImgUrl();
        byte[] cardBytes = JobHelper.server().area(FileArea.class).file(cardUrl.substring(FileArea.BASE.length()));
        android.graphics.Bitmap card = android.graphics.BitmapFactory.decodeByteArray(cardBytes, 0, cardBytes.length);
        java.util.Set<Integer> headColours = new java.util.HashSet<>();
        for (int y = 0; y < card.getHeight() / 5; y++) {
            for (int x = 0; x < card.getWidth(); x += 4) {
                headColours.add((card.getPixel(x, y) >> 5) & 0x070707);
            }
        }
        org.junit.Assert.assertTrue("the card's head drawn in " + headColours.size() + " colour(s), card " + card.getWidth() + "x" + card.getHeight(), headColours.size() > 1);

        // the record card to A's moments: the publish page with the card's image, published (1801) with the uploaded image
        JobHelper.waitUntil("the match detail again", () -> EconomyUi.top(main) == detail && detail.isResumed());
        MomentsJobTest.tapRight(detail.getView().findViewById(R.id.title_bar_combat_detail));
        Screen.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_action_solromex_discovery));
        MomentsPublishFragment publish = MomentsJobTest.waitFor(main, MomentsPublishFragment.class);
        JobHelper.waitUntil("the card's image on the publish page", () -> publish.getView().findViewById(R.id.item_moments_publish_photo) != null
                && publish.getView().findViewById(R.id.item_moments_publish_photo).isShown());
        AppStartTest.screenshot(main, "game-record-to-moments");
        MomentsJobTest.tapRight(publish.getTitleBar());
        ArticleArea articles = JobHelper.server().area(ArticleArea.class);
        FileArea files = JobHelper.server().area(FileArea.class);
        JobHelper.waitUntil("the post with the card's image on the server", () -> articles.postsOf(a.uid).stream()
                .anyMatch(p -> p.req.getContent().getNormalArticle().getPicListCount() == 1 && p.req.getContent().getNormalArticle().getPicList(0).getImgUrl().startsWith(FileArea.BASE)
                        && files.file(p.req.getContent().getNormalArticle().getPicList(0).getImgUrl().substring(FileArea.BASE.length())) != null));
    }

    @Test
    public void recordsOverviewShowsTheScoreToOneDecimal() throws Exception {
        // the role's score in the mode shown is kept in hundredths: 8567 is 85.67, shown to one decimal
        StandInServer.User a = JobHelper.server().userFor("record-score");
        GameRoleAbsInfo role = GameRoleAbsInfo.newBuilder().setArea(3).setPartition(1).setPvplevel(30).setGradeLevel(10).setRoleName("Aqua").build();
        a.extra.put("smobaRoles", new ArrayList<>(Collections.singletonList(role)));
        a.extra.put("smobaRole", role);
        a.extra.put("smobaCapInfos:3:1", Collections.singletonList(
                GameRoleCapInfo.newBuilder().setBigType(2).setChildType(1).setWinNum(7).setLoseNum(2).setTotal(8567).build()));

        MainActivity main = JobHelper.startAndSignIn("record-score");
        BaseFragment records = openRecords(main);
        JobHelper.waitUntil("the role's games", () -> "9".equals(text(records, R.id.sum_combat_tv)));
        assertEquals("the role's score (8567 hundredths) on the records overview", "85.7", text(records, R.id.overview_point_tv));
    }

    @Test
    public void roleOverviewOpensOnItsAllTab() throws Exception {
        // the role's overview screen (from a role card) opens with its all and season tabs and shows the role's games
        StandInServer.User a = JobHelper.server().userFor("record-tabs");
        GameRoleAbsInfo role = GameRoleAbsInfo.newBuilder().setArea(3).setPartition(1).setPvplevel(30).setGradeLevel(10).setRoleName("Aqua").build();
        a.extra.put("smobaRoles", new ArrayList<>(Collections.singletonList(role)));
        a.extra.put("smobaRole", role);
        a.extra.put("smobaCapInfos:3:1", Collections.singletonList(GameRoleCapInfo.newBuilder().setBigType(1).setChildType(1).setWinNum(30).setLoseNum(10).build()));

        MainActivity main = JobHelper.startAndSignIn("record-tabs");
        openGameRecord(main);
        com.tencent.solromex.social.module.record.RecordOverviewFragment.launch(a.uid, "", 3, 1, 0, main);
        JobHelper.waitUntil("the role's games on its all tab", () -> EconomyUi.top(main) instanceof com.tencent.solromex.social.module.record.RecordOverviewFragment
                && "40".equals(text(EconomyUi.top(main), R.id.sum_combat_tv)));
    }

    /** Me tab -> role card -> the profile's cfm card -> the role's records screen -> its pro match's detail, then back home. */
    private static void cfmRecords(MainActivity main) throws Exception {
        JobHelper.openTab(main, 4);
        JobHelper.waitUntil("the role card", () -> PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaGameBriefRoleInfoView.class) != null);
        Screen.click(PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaGameBriefRoleInfoView.class).findViewById(R.id.combat_container));
        // the card, below the smoba card in the profile's game cards: the pro season's games, win rate, points and grade (522)
        JobHelper.waitUntil("the profile's game cards", () -> PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), GameCard101.class) != null);
        RecyclerView cards = (RecyclerView) PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), GameCard101.class).getParent();
        JobHelper.waitUntil("the cfm card's games", () -> {
            cards.scrollToPosition(1);
            CfmRecordCard card = PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), CfmRecordCard.class);
            return card != null && "20".contentEquals(((TextView) card.findViewById(R.id.match_count)).getText());
        });
        CfmRecordCard card = PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), CfmRecordCard.class);
        assertEquals("35%", String.valueOf(((TextView) card.findViewById(R.id.win_mvp)).getText()));
        assertEquals("1688", String.valueOf(((TextView) card.findViewById(R.id.win_rate)).getText()));
        assertEquals("黄金", String.valueOf(((TextView) card.findViewById(R.id.grade_name)).getText()));
        gameCardInSightAndLaidOut(card);
        AppStartTest.screenshot(main, "cfm-card");
        Screen.click(card.findViewById(com.alterex.solromex.R.id.content_container));
        JobHelper.waitUntil("the cfm records screen", () -> EconomyUi.top(main) instanceof CfmRecordFragment);
        BaseFragment records = EconomyUi.top(main);
        JobHelper.waitUntil("the match records tab", () -> KaiheiRoomJobTest.find(records.getChildFragmentManager(), CfmMatchRecordFragment.class) != null);
        CfmMatchRecordFragment matches = KaiheiRoomJobTest.find(records.getChildFragmentManager(), CfmMatchRecordFragment.class);
        // the head: pro 20 games at 35% with 1688 points at grade 黄金, free 12 games at 75% (516); the list: the pro match, 23 kills (516)
        JobHelper.waitUntil("the role's season totals and its pro match", () -> {
            PushSwitchJobTest.first((ViewGroup) matches.getView(), RecyclerView.class).scrollToPosition(1);
            CfmPersonalRoleInfoView head = matches.getView() == null ? null : PushSwitchJobTest.first((ViewGroup) matches.getView(), CfmPersonalRoleInfoView.class);
            CfmRecentGameItemView row = matches.getView() == null ? null : PushSwitchJobTest.first((ViewGroup) matches.getView(), CfmRecentGameItemView.class);
            return head != null && LogoutJobTest.find(head.findViewById(R.id.pro_role_view), "20") != null && LogoutJobTest.find(head.findViewById(R.id.pro_role_view), "35%") != null
                    && LogoutJobTest.find(head.findViewById(R.id.pro_role_view), "1688") != null && LogoutJobTest.find(head.findViewById(R.id.pro_role_view), "黄金") != null
                    && LogoutJobTest.find(head.findViewById(R.id.free_role_view), "12") != null && LogoutJobTest.find(head.findViewById(R.id.free_role_view), "75%") != null
                    && row != null && "23".contentEquals(((TextView) row.findViewById(R.id.kill_count_text)).getText());
        });
        CfmRecentGameItemView row = PushSwitchJobTest.first((ViewGroup) matches.getView(), CfmRecentGameItemView.class);
        assertEquals("8", String.valueOf(((TextView) row.findViewById(R.id.dead_count_text)).getText()));
        assertEquals("胜利", String.valueOf(((TextView) row.findViewById(R.id.match_result)).getText()));
        assertEquals("爆破模式", String.valueOf(((TextView) row.findViewById(R.id.match_mode)).getText()));
        assertEquals("5-排位赛", String.valueOf(((TextView) row.findViewById(R.id.match_type)).getText()));
        // the kills, deaths and assists lie side by side, right of the mode
        assertEquals(true, row.findViewById(R.id.kill_count_text).getLeft() >= row.findViewById(R.id.match_mode).getRight()
                && row.findViewById(R.id.kill_count_text).getRight() <= row.findViewById(R.id.dead_count_text).getLeft());
        AppStartTest.screenshot(main, "cfm-records");
        insetFromTheSides("the cfm records' role line and match row", records.getView().findViewById(R.id.role_change), row);
        statsBesideTheirWords(records.getView());
        // the match's detail (514): its season, type and mode, A's camp's kills vs the other camp's, two camp headers and three players with their grade
        Screen.click(row);
        JobHelper.waitUntil("the cfm match detail", () -> EconomyUi.top(main) instanceof CfmMatchDetailFragment);
        BaseFragment detail = EconomyUi.top(main);
        JobHelper.waitUntil("the camps' score", () -> "33vs8".equals(text(detail, R.id.match_score)));
        assertEquals("5-排位赛 | 爆破模式", text(detail, R.id.match_info));
        RecyclerView players = detail.getView().findViewById(R.id.recycler);
        JobHelper.waitUntil("two camps' headers and three players", () -> players.getAdapter().getItemCount() == 5);
        JobHelper.waitUntil("the players' grade", () -> LogoutJobTest.find(players, "黄金") != null);
        AppStartTest.screenshot(main, "cfm-match-detail");
        insetFromTheSides("the cfm match detail", detail.getView());
        View player = (View) LogoutJobTest.find(players, "黄金").getParent().getParent(); // a player's nick and kills lie inside the row's height
        View kills = player.findViewById(R.id.kill_count_text), nick = player.findViewById(R.id.nick);
        assertEquals(true, kills.getHeight() > 0 && kills.getBottom() <= player.getHeight() && nick.getHeight() > 0 && nick.getBottom() <= player.getHeight());
        // back to the profile, then home (a back right after another can go unheard, so it is pressed until the screen is left)
        main.onBackPressed();
        JobHelper.waitUntil("the cfm records screen", () -> EconomyUi.top(main) instanceof CfmRecordFragment);
        // its seasons tab: the pro season by its name, with its games, points and grade (515)
        Screen.click(LogoutJobTest.find(records.getView(), "实力"));
        JobHelper.waitUntil("the pro season's cell", () -> {
            CfmSeanItemView season = records.getView() == null ? null : PushSwitchJobTest.first((ViewGroup) records.getView(), CfmSeanItemView.class);
            return season != null && "S5赛季".contentEquals(((TextView) season.findViewById(R.id.sean_name)).getText())
                    && "20".contentEquals(((TextView) season.findViewById(R.id.sean_count)).getText()) && "1688".contentEquals(((TextView) season.findViewById(R.id.sean_score)).getText())
                    && "黄金".contentEquals(((TextView) season.findViewById(R.id.sean_grade_name)).getText());
        });
        android.view.View pager = records.getView().findViewById(R.id.view_pager);
        JobHelper.waitUntil("the seasons tab in place", () -> { // the pager's slide moves on when it is drawn
            pager.computeScroll();
            return pager.getScrollX() == pager.getWidth();
        });
        AppStartTest.screenshot(main, "cfm-seasons");
        statsBesideTheirWords(records.getView());
        backFrom(main, CfmRecordFragment.class);
        backFrom(main, com.tencent.solromex.social.module.personal.PersonalFragment.class);
    }

    /** Me tab -> role card -> the profile's snake card -> the role's records screen, then back home. */
    private static void snakeRecords(MainActivity main) throws Exception {
        JobHelper.openTab(main, 4);
        JobHelper.waitUntil("the role card", () -> PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaGameBriefRoleInfoView.class) != null);
        Screen.click(PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaGameBriefRoleInfoView.class).findViewById(R.id.combat_container));
        // the card, third of the profile's game cards: the role's games, kills, MVPs and grade (522)
        JobHelper.waitUntil("the profile's game cards", () -> PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), GameCard101.class) != null);
        RecyclerView cards = (RecyclerView) PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), GameCard101.class).getParent();
        JobHelper.waitUntil("the snake card's games", () -> {
            cards.scrollToPosition(2);
            SnakeCard card = PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SnakeCard.class);
            return card != null && "15".contentEquals(((TextView) card.findViewById(R.id.match_count)).getText());
        });
        SnakeCard card = PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SnakeCard.class);
        assertEquals("42", String.valueOf(((TextView) card.findViewById(R.id.win_rate)).getText()));
        assertEquals("6", String.valueOf(((TextView) card.findViewById(R.id.win_mvp)).getText()));
        assertEquals("白银", String.valueOf(((TextView) card.findViewById(R.id.grade_name)).getText()));
        assertEquals(true, String.valueOf(((TextView) card.findViewById(R.id.name_text)).getText()).startsWith("Slink"));
        gameCardInSightAndLaidOut(card);
        AppStartTest.screenshot(main, "snake-card");
        Screen.click(card.findViewById(com.alterex.solromex.R.id.content_container));
        JobHelper.waitUntil("the snake records screen", () -> EconomyUi.top(main) instanceof SnakeCombatRecordFragment);
        BaseFragment records = EconomyUi.top(main);
        JobHelper.waitUntil("the match list tab", () -> KaiheiRoomJobTest.find(records.getChildFragmentManager(), SnakeMatchListFragment.class) != null);
        SnakeMatchListFragment matches = KaiheiRoomJobTest.find(records.getChildFragmentManager(), SnakeMatchListFragment.class);
        // the head: 15 games, 42 kills, 6 MVPs at 白银 (520); the bests: 白银, length 5120, 17 kills, 9 skins; the list: the match, 1st with 12 kills (521)
        JobHelper.waitUntil("the role's totals, bests and match", () -> {
            if (matches.getView() != null) {
                PushSwitchJobTest.first((ViewGroup) matches.getView(), RecyclerView.class).scrollToPosition(1);
            }
            SnakePersonalRoleInfoView head = matches.getView() == null ? null : PushSwitchJobTest.first((ViewGroup) matches.getView(), SnakePersonalRoleInfoView.class);
            return head != null && LogoutJobTest.find(head.findViewById(R.id.role_card), "15") != null && LogoutJobTest.find(head.findViewById(R.id.role_card), "42") != null
                    && LogoutJobTest.find(head.findViewById(R.id.role_card), "6") != null && LogoutJobTest.find(head.findViewById(R.id.role_card), "白银") != null
                    && LogoutJobTest.find(head.findViewById(R.id.item_history_max_grade), "白银") != null && LogoutJobTest.find(head.findViewById(R.id.item_history_max_length), "5120") != null
                    && LogoutJobTest.find(head.findViewById(R.id.item_single_max_kill), "17") != null && LogoutJobTest.find(head.findViewById(R.id.item_max_skin), "9") != null
                    && LogoutJobTest.find(matches.getView(), "击败数 12") != null;
        });
        assertEquals(true, LogoutJobTest.find(matches.getView(), "第1名") != null && LogoutJobTest.find(matches.getView(), "团战") != null
                && LogoutJobTest.find(matches.getView(), "最长 3300") != null && LogoutJobTest.find(matches.getView(), "最终长度 2900") != null);
        assertEquals(true, LogoutJobTest.find(matches.getView(), "最终长度 2900").getLeft() >= LogoutJobTest.find(matches.getView(), "第1名").getRight());
        AppStartTest.screenshot(main, "snake-records");
        insetFromTheSides("the snake records' role line", records.getView().findViewById(R.id.role_change));
        snakeMatchRowsInset(matches.getView());
        statsBesideTheirWords(records.getView());
        backFrom(main, SnakeCombatRecordFragment.class);
        backFrom(main, com.tencent.solromex.social.module.personal.PersonalFragment.class);
    }

    /** Me tab -> role card -> the profile's qsm card -> the role's records screen and its seasons tab, then back home. */
    private static void qsmRecords(MainActivity main) throws Exception {
        JobHelper.openTab(main, 4);
        JobHelper.waitUntil("the role card", () -> PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaGameBriefRoleInfoView.class) != null);
        Screen.click(PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaGameBriefRoleInfoView.class).findViewById(R.id.combat_container));
        // the card, fourth of the profile's game cards: the role's ranked games, best grade and grade (522)
        JobHelper.waitUntil("the profile's game cards", () -> PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), GameCard101.class) != null);
        RecyclerView cards = (RecyclerView) PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), GameCard101.class).getParent();
        JobHelper.waitUntil("the qsm card's games", () -> {
            cards.scrollToPosition(3);
            QsmRecordCard card = PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), QsmRecordCard.class);
            return card != null && "28".contentEquals(((TextView) card.findViewById(R.id.match_count)).getText());
        });
        QsmRecordCard card = PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), QsmRecordCard.class);
        assertEquals("铂金", String.valueOf(((TextView) card.findViewById(R.id.win_rate)).getText()));
        assertEquals("黄金", String.valueOf(((TextView) card.findViewById(R.id.grade_name)).getText()));
        assertEquals(true, String.valueOf(((TextView) card.findViewById(R.id.name_text)).getText()).startsWith("Qbolt"));
        gameCardInSightAndLaidOut(card);
        AppStartTest.screenshot(main, "qsm-card");
        Screen.click(card.findViewById(com.alterex.solromex.R.id.content_container));
        JobHelper.waitUntil("the qsm records screen", () -> EconomyUi.top(main) instanceof QsmRecordFragment);
        BaseFragment records = EconomyUi.top(main);
        JobHelper.waitUntil("the match list tab", () -> KaiheiRoomJobTest.find(records.getChildFragmentManager(), QsmMatchListFragment.class) != null);
        QsmMatchListFragment matches = KaiheiRoomJobTest.find(records.getChildFragmentManager(), QsmMatchListFragment.class);
        // the head: 28 ranked games, best 铂金, now 黄金 (525); the speed games: 21 single games (526); the list: the ranked match, 2nd, +15 (526)
        JobHelper.waitUntil("the role's totals, speed games and match", () -> {
            if (matches.getView() != null) {
                PushSwitchJobTest.first((ViewGroup) matches.getView(), RecyclerView.class).scrollToPosition(1);
            }
            QsmPersonalRoleInfoView head = matches.getView() == null ? null : PushSwitchJobTest.first((ViewGroup) matches.getView(), QsmPersonalRoleInfoView.class);
            return head != null && LogoutJobTest.find(head, "28") != null && LogoutJobTest.find(head, "铂金") != null && LogoutJobTest.find(head, "黄金") != null
                    && LogoutJobTest.find(head, "21") != null && LogoutJobTest.find(matches.getView(), "第2名") != null;
        });
        // the single speed games' rate and average place to one decimal: 18 of 21 done, places summing 50
        TextView rate = PushSwitchJobTest.first((ViewGroup) matches.getView(), com.tencent.solromex.social.module.record.qsm.QsmModeInfoView.class).findViewById(R.id.tv_rate);
        org.junit.Assert.assertTrue("the single speed games' rate " + rate.getText() + ", average place 2.4 shown " + (LogoutJobTest.find(matches.getView(), "2.4") != null),
                "85.7%".contentEquals(rate.getText()) && LogoutJobTest.find(matches.getView(), "2.4") != null);
        assertEquals(true, LogoutJobTest.find(matches.getView(), "排位赛") != null && LogoutJobTest.find(matches.getView(), "15") != null);
        View place = LogoutJobTest.find(matches.getView(), "第2名");
        assertEquals(true, place.getLeft() >= ((View) place.getParent()).findViewById(R.id.mode_name).getRight());
        AppStartTest.screenshot(main, "qsm-records");
        insetFromTheSides("the qsm records' role line, speed modes and match row", records.getView().findViewById(R.id.role_change),
                PushSwitchJobTest.first((ViewGroup) matches.getView(), com.tencent.solromex.social.module.record.qsm.QsmModeInfoView.class), (View) place.getParent());
        titleStandsOnTheHeader(main);
        statsBesideTheirWords(records.getView());
        // its seasons tab: the role's season by its name, grade and rank (527)
        Screen.click(LogoutJobTest.find(records.getView(), "实力"));
        JobHelper.waitUntil("the season", () -> {
            QsmSeasonFragment seasons = KaiheiRoomJobTest.find(records.getChildFragmentManager(), QsmSeasonFragment.class);
            return seasons != null && seasons.getView() != null && LogoutJobTest.find(seasons.getView(), "S3赛季") != null
                    && LogoutJobTest.find(seasons.getView(), "铂金") != null && LogoutJobTest.find(seasons.getView(), "全国第88名") != null;
        });
        backFrom(main, QsmRecordFragment.class);
        backFrom(main, com.tencent.solromex.social.module.personal.PersonalFragment.class);
    }

    /** The records page: its tabs dark on the light page, its season bar's word inside its oval, its stats in the containers the code shows and hides, each beside its label. */
    private static void recordsPageReadable(BaseFragment records) {
        ViewGroup tabs = records.getView().findViewById(R.id.tab_view);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0);
            int colour = tab.getCurrentTextColor();
            String message = "tab " + tab.getText() + " in colour #" + Integer.toHexString(colour) + " on the light page";
            assertEquals(message, true, android.graphics.Color.alpha(colour) == 255 && android.graphics.Color.luminance(colour) < 0.5f);
        }
        TextView bar = records.getView().findViewById(R.id.last_hundred_tv);
        float w = bar.getWidth() / 2f, h = bar.getHeight() / 2f, left = bar.getTotalPaddingLeft(), top = bar.getTotalPaddingTop();
        float right = left + bar.getLayout().getLineWidth(0), bottom = top + bar.getLayout().getHeight();
        double cornerLeft = Math.pow((left - w) / w, 2) + Math.pow((top - h) / h, 2), cornerRight = Math.pow((right - w) / w, 2) + Math.pow((bottom - h) / h, 2);
        String barMessage = "the season bar's word " + bar.getText() + " (" + left + ".." + right + " x " + top + ".." + bottom + ") in its " + bar.getWidth() + "x" + bar.getHeight() + " oval";
        assertEquals(barMessage, true, "本赛季".contentEquals(bar.getText()) && cornerLeft <= 1 && cornerRight <= 1);
        int[][] stats = {{R.id.sum_combat_tv, R.id.sum_combat_tv_label, R.id.data_one}, {R.id.win_rate_tv, R.id.win_rate_tv_label, R.id.data_one},
                {R.id.overview_point_tv, R.id.overview_point_tv_label, R.id.record_overview_data_container}, {R.id.record_mvp_tv, R.id.record_mvp_tv_label, R.id.record_overview_data_container},
                {R.id.record_chaoshen_tv, R.id.record_chaoshen_tv_label, R.id.record_overview_data_container}, {R.id.record_sansha_tv, R.id.record_sansha_tv_label, R.id.record_overview_data_container},
                {R.id.record_sisha_tv, R.id.record_sisha_tv_label, R.id.record_overview_data_container}, {R.id.record_wusha_tv, R.id.record_wusha_tv_label, R.id.record_overview_data_container},
                {R.id.record_yixue_tv, R.id.record_yixue_tv_label, R.id.record_overview_data_container}};
        java.util.Set<Integer> rows = new java.util.HashSet<>();
        for (int[] stat : stats) {
            TextView value = records.getView().findViewById(stat[0]), label = records.getView().findViewById(stat[1]);
            View container = records.getView().findViewById(stat[2]);
            boolean inside = false;
            for (android.view.ViewParent p = value.getParent(); p != null; p = p.getParent()) {
                inside |= p == container;
            }
            android.graphics.Rect at = KaiheiRoomJobTest.onScreen(value), labelAt = KaiheiRoomJobTest.onScreen(label);
            rows.add(at.top);
            String message = label.getText() + " " + value.getText() + ": inside " + records.getResources().getResourceEntryName(stat[2]) + " " + inside
                    + ", value at " + at.left + "," + at.top + ", label at " + labelAt.left + "," + labelAt.top + " to " + labelAt.right;
            assertEquals(message, true, inside && value.length() > 0 && at.left >= labelAt.right && at.top < labelAt.bottom && labelAt.top < at.bottom);
        }
        assertEquals("the stats' rows " + rows, true, rows.size() <= stats.length / 2);
    }

    /**
     * The game's records screen (cfm, snake, qsm): the head's three stats sit in the top area, each value above its word in the
     * container the code shows and hides, side by side; each shown season cell's, snake best's and qsm mode's value has a word left of it in
     * its row; the qsm mode's rate lies inside its ring, the ring no taller than half the row's width.
     */
    private static void statsBesideTheirWords(View root) {
        java.util.List<String> faults = new ArrayList<>();
        View area = root.findViewById(R.id.top_area);
        int[][] stats = {{R.id.top_left_container, R.id.top_left_value, R.id.top_left_desc}, {R.id.top_center_container, R.id.top_center_value, R.id.top_center_desc},
                {R.id.top_right_container, R.id.top_right_value, R.id.top_right_desc}};
        java.util.Set<Integer> rows = new java.util.HashSet<>();
        for (int[] stat : stats) {
            View container = root.findViewById(stat[0]);
            TextView value = root.findViewById(stat[1]), desc = root.findViewById(stat[2]);
            boolean inContainer = false, inArea = false;
            for (android.view.ViewParent p = desc.getParent(); p != null; p = p.getParent()) {
                inContainer |= p == container && value.getParent() == p;
                inArea |= p == area;
            }
            android.graphics.Rect at = KaiheiRoomJobTest.onScreen(value), descAt = KaiheiRoomJobTest.onScreen(desc);
            if (container.isShown()) {
                rows.add(at.top);
            }
            if (container.isShown() && !(inContainer && inArea && desc.length() > 0 && value.length() > 0 && at.bottom <= descAt.top
                    && at.left < descAt.right && descAt.left < at.right)) {
                faults.add(desc.getText() + " " + value.getText() + ": in its container " + inContainer + ", in the top area " + inArea + ", value at " + at
                        + ", word at " + descAt);
            }
        }
        if (rows.size() > 1) {
            faults.add("the top stats in rows " + rows);
        }
        // every shown text: a season cell's or qsm mode's value is the text itself, a snake best's the second child of its row
        for (TextView value : EconomyUi.texts(root, "")) {
            int id = value.getId(), rowId = ((View) value.getParent()).getId();
            boolean season = id == R.id.sean_count || id == R.id.sean_rate || id == R.id.sean_score || id == R.id.tv_data_1 || id == R.id.tv_data_2 || id == R.id.tv_data_3 || id == R.id.tv_data_4;
            boolean best = (rowId == R.id.item_history_max_grade || rowId == R.id.item_history_max_length || rowId == R.id.item_max_skin || rowId == R.id.item_single_max_kill)
                    && ((ViewGroup) value.getParent()).getChildAt(1) == value;
            View shown = best ? (View) value.getParent() : value;
            if (!(season || best) || value.getLayout() == null || value.length() == 0) {
                continue;
            }
            android.graphics.Rect at = KaiheiRoomJobTest.onScreen(value);
            int textLeft = at.left + value.getTotalPaddingLeft() + (int) value.getLayout().getLineLeft(0);
            String word = null;
            ViewGroup row = (ViewGroup) shown.getParent();
            for (int c = 0; c < row.getChildCount(); c++) {
                View other = row.getChildAt(c);
                android.graphics.Rect otherAt = KaiheiRoomJobTest.onScreen(other);
                if (other instanceof TextView && other != value && other.isShown() && ((TextView) other).length() > 0 && ((TextView) other).getLayout() != null
                        && otherAt.left + ((TextView) other).getTotalPaddingLeft() + ((TextView) other).getLayout().getLineRight(0) <= textLeft
                        && otherAt.top < at.bottom && at.top < otherAt.bottom) {
                    word = String.valueOf(((TextView) other).getText());
                }
            }
            if (word == null) {
                faults.add(shown.getResources().getResourceEntryName(shown.getId()) + " " + value.getText() + " at " + textLeft + "," + at.top + " with no word left of it in its row");
            }
        }
        TextView rate = root.findViewById(R.id.tv_rate);
        View ring = root.findViewById(R.id.pv_rate);
        if (rate != null && rate.isShown()) {
            android.graphics.Rect at = KaiheiRoomJobTest.onScreen(rate), ringAt = KaiheiRoomJobTest.onScreen(ring);
            if (!(rate.getHeight() > 0 && at.top >= ringAt.top && at.bottom <= ringAt.bottom && ring.getHeight() <= ((View) ring.getParent()).getWidth() / 2)) {
                faults.add("the rate " + rate.getText() + " at " + at + " and its ring at " + ringAt);
            }
        }
        assertEquals(String.join("; ", faults), true, faults.isEmpty());
    }

    private static void backFrom(MainActivity main, Class<?> screen) throws Exception {
        JobHelper.waitUntil("leaving " + screen.getSimpleName(), () -> {
            if (screen.isInstance(EconomyUi.top(main))) {
                main.onBackPressed();
            }
            return !screen.isInstance(EconomyUi.top(main));
        });
    }

    private static CfmMatchPlayerInfo cfmPlayer(String openId, String nick, int camp, int kills) {
        return CfmMatchPlayerInfo.newBuilder().setCfmOpenid(openId).setPlayerGameNick(nick).setPlayerCamp(camp).setLadderId(3).setTimesKill(kills).setTimesBeKill(5).build();
    }

    /** The games shown in the season cell with this name, or null while there is no such cell. */
    private static String seasonGames(RecyclerView list, String name) {
        android.view.View shown = LogoutJobTest.find(list, name);
        android.view.View cell = shown == null ? null : list.findContainingItemView(shown);
        return cell == null ? null : String.valueOf(((TextView) cell.findViewById(R.id.sum_cnt)).getText());
    }

    private static GameFightDataInfo fight(long uid, String name, int camp, int kills, int deaths) {
        return GameFightDataInfo.newBuilder().setPlayerUid(uid).setPlayerName(name).setPlayerCamp(camp).setKill(kills).setDead(deaths).setHeroId(111).build();
    }

    /** Me tab -> role card -> the profile's game card: the game's record screen with the role's record card. */
    static BaseFragment openGameRecord(MainActivity main) throws Exception {
        JobHelper.openTab(main, 4);
        JobHelper.waitUntil("the role card", () -> PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaGameBriefRoleInfoView.class) != null);
        Screen.click(PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaGameBriefRoleInfoView.class).findViewById(R.id.combat_container));
        JobHelper.waitUntil("the profile's game card", () -> PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), GameCard101.class) != null);
        Screen.click(PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), GameCard101.class).findViewById(com.alterex.solromex.R.id.content_container));
        JobHelper.waitUntil("the role's record card", () -> PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaPersonalRoleInfoView.class) != null);
        return EconomyUi.top(main);
    }

    /** Me tab -> role card -> the profile's game card -> its record card -> the role's records screen. */
    static BaseFragment openRecords(MainActivity main) throws Exception {
        openGameRecord(main);
        Screen.click(PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaPersonalRoleInfoView.class).findViewById(R.id.combat_container));
        JobHelper.waitUntil("the records screen", () -> EconomyUi.top(main) instanceof CombatContainerFragment);
        return EconomyUi.top(main);
    }

    static String text(BaseFragment fragment, int id) {
        TextView view = fragment.getView() == null ? null : fragment.getView().findViewById(id);
        return view == null ? null : String.valueOf(view.getText());
    }

    /**
     * The profile opened on its records tab (from the role card): once the page has settled its header gives way to the list,
     * and the game card the list was scrolled to stands whole on the screen, below the tab strip. In the card, its name, grade
     * and each shown stat stand at their full height inside its tap area (content_container), each stat above its word, and
     * its share button, when shown, is drawn and named.
     */
    private static void gameCardInSightAndLaidOut(View card) throws Exception {
        RemarkJobTest.frames(40);
        // the page's loading mark (LoadingView, shown while the profile loads) gone, not lying over the cards
        JobHelper.waitUntil("the profile page's loading over", () -> !loadingShown(card.getRootView()));
        View page = card;
        while (page.findViewById(R.id.content_viewpager_title_layout) == null) {
            page = (View) page.getParent();
        }
        android.graphics.Rect at = KaiheiRoomJobTest.onScreen(card), tabs = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.content_viewpager_title_layout)),
                content = KaiheiRoomJobTest.onScreen(card.findViewById(com.alterex.solromex.R.id.content_container));
        int screenHeight = card.getRootView().getHeight();
        java.util.List<String> faults = new ArrayList<>();
        if (!(card.getHeight() > 0 && at.top >= tabs.bottom && at.bottom <= screenHeight)) {
            faults.add(card.getClass().getSimpleName() + " at " + at + ", the tabs' bottom at " + tabs.bottom + ", the screen " + screenHeight + " high");
        }
        int[][] stats = {{R.id.name_text, R.id.name_text}, {R.id.grade_name, R.id.grade_name}, {R.id.match_count, R.id.match_count_text}, {R.id.win_rate, R.id.win_rate_text},
                {R.id.win_mvp, R.id.win_mvp_text}, {R.id.gang_up_count, R.id.gang_up_count_text}, {R.id.gang_up_rate, R.id.gang_up_rate_text}};
        for (int[] stat : stats) {
            TextView value = card.findViewById(stat[0]), word = card.findViewById(stat[1]);
            if (!value.isShown() || value.length() == 0) {
                continue;
            }
            android.graphics.Rect valueAt = KaiheiRoomJobTest.onScreen(value), wordAt = KaiheiRoomJobTest.onScreen(word);
            boolean placed = value.getHeight() >= value.getLineHeight() && word.isShown() && word.length() > 0 && word.getHeight() >= word.getLineHeight()
                    && content.contains(valueAt) && content.contains(wordAt)
                    && (word == value || valueAt.bottom <= wordAt.top && valueAt.left < wordAt.right && wordAt.left < valueAt.right);
            if (!placed) {
                faults.add("'" + value.getText() + "' at " + valueAt + " with its word '" + word.getText() + "' at " + wordAt + " in the card's tap area " + content);
            }
        }
        android.widget.ImageView share = card.findViewById(R.id.share_icon);
        android.graphics.Rect shareAt = KaiheiRoomJobTest.onScreen(share);
        if (share.isShown() && !(share.getDrawable() != null && share.getContentDescription() != null && share.getWidth() > 0 && share.getHeight() > 0 && at.contains(shareAt))) {
            faults.add("the share button at " + shareAt + ", drawn " + (share.getDrawable() != null) + ", named " + share.getContentDescription());
        }
        org.junit.Assert.assertTrue(String.join("; ", faults), faults.isEmpty());
    }

    private static boolean loadingShown(View view) {
        if (view instanceof com.tencent.solromex.social.module.group.widget.LoadingView && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loadingShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The game's record screen: its coloured header (top_area) stands behind the whole title bar, and the title reads on it. */
    private static void titleStandsOnTheHeader(MainActivity main) throws Exception {
        QrCodeJobTest.titleReadsOnWhatIsBehindIt(main);
        BaseFragment game = EconomyUi.top(main);
        android.graphics.Rect bar = KaiheiRoomJobTest.onScreen(((com.tencent.solromex.social.module.base.BaseTitleBarFragment) game).getTitleBar()),
                head = KaiheiRoomJobTest.onScreen(game.getView().findViewById(R.id.top_area));
        boolean behind = head.top <= bar.top && head.bottom >= bar.bottom;
        String message = "header " + head.top + ".." + head.bottom + " behind the title bar " + bar.top + ".." + bar.bottom;
        org.junit.Assert.assertTrue(message, behind);
    }

    /**
     * The match detail: its title bar (back and share) stands at the page's top, above the match's info; and in each camp header of the
     * players' list the words drawn in the row's own ground colour (我方/敌方 and the result) lie whole on the tag drawn behind them.
     */
    private static void titleBarOnTopAndCampWordsOnTheirTag(BaseFragment detail, RecyclerView players) {
        java.util.List<String> faults = new ArrayList<>();
        android.graphics.Rect page = KaiheiRoomJobTest.onScreen(detail.getView()), bar = KaiheiRoomJobTest.onScreen(detail.getView().findViewById(R.id.title_bar_combat_detail)),
                info = KaiheiRoomJobTest.onScreen(detail.getView().findViewById(R.id.match_info));
        if (!(bar.height() > 0 && bar.top == page.top && info.top >= bar.bottom)) {
            faults.add("the title bar at " + bar.toShortString() + " on the page from " + page.top + ", the match info at " + info.toShortString());
        }
        int headers = 0;
        for (int i = 0; i < players.getChildCount(); i++) {
            com.melbelor.layout.FlashLayout row = PushSwitchJobTest.first((ViewGroup) players.getChildAt(i), com.melbelor.layout.FlashLayout.class);
            com.melbelor.vitualdom.component.view.ViewComponent root = row == null ? null : row.getRoot();
            if (root == null || root.children == null || root.prop == null) {
                continue;
            }
            float tagLeft = 0, tagRight = -1;
            for (com.melbelor.vitualdom.component.view.ViewComponent c : root.children) {
                android.graphics.drawable.Drawable drawn = c instanceof com.melbelor.vitualdom.component.image.ImageComponent && c.prop instanceof com.melbelor.vitualdom.component.image.ImageProp
                        ? ((com.melbelor.vitualdom.component.image.ImageProp) c.prop).drawable : null;
                if (drawn != null && drawn.getBounds().width() > 0 && c.bounds.left == 0) {
                    tagLeft = c.bounds.left;
                    tagRight = c.bounds.left + drawn.getBounds().width();
                }
            }
            for (com.melbelor.vitualdom.component.view.ViewComponent c : root.children) {
                com.melbelor.vitualdom.component.text.TextProp word = c.prop instanceof com.melbelor.vitualdom.component.text.TextProp ? (com.melbelor.vitualdom.component.text.TextProp) c.prop : null;
                if (word == null || word.text == null || word.textColor != root.prop.backgroundColor) {
                    continue;
                }
                headers++;
                android.text.TextPaint paint = new android.text.TextPaint();
                paint.setTypeface(word.typeface);
                paint.setFakeBoldText(word.bold);
                paint.setTextSize(word.textSizeDp * com.melbelor.vitualdom.config.VitualDom.getDensity());
                float left = c.bounds.left, right = left + paint.measureText(word.text);
                if (!(left >= tagLeft && right <= tagRight)) {
                    faults.add("'" + word.text + "' " + Math.round(left) + "-" + Math.round(right) + " px on its tag " + Math.round(tagLeft) + "-" + Math.round(tagRight) + " px");
                }
            }
        }
        if (headers == 0) {
            faults.add("no camp header's words found");
        }
        assertEquals(String.join("; ", faults), true, faults.isEmpty());
    }

    /** The snake records' match rows: their words and pictures (团战, 第1名, the lengths and kills) at least 8 dp inside the screen's sides. */
    private static void snakeMatchRowsInset(View list) {
        int[] looked = {0};
        StringBuilder near = new StringBuilder();
        for (TextView mode : EconomyUi.texts(list, "团战")) {
            near.append(RankJobTest.nearSides(list.getRootView(), (View) mode.getParent(), looked));
        }
        String message = "snake match rows' words and pictures (" + looked[0] + " looked at) less than 8 dp off the screen's edges:" + near;
        assertEquals(message, true, looked[0] > 0 && near.length() == 0);
    }

    /**
     * The records screens' role line (shared by the four games), the smoba overview and strength stats, the cfm and qsm match rows,
     * the qsm speed modes and the cfm match detail's page: their words and pictures at least 8 dp inside the screen's sides (RankJobTest.nearSides).
     */
    private static void insetFromTheSides(String what, View... parts) {
        int[] looked = {0};
        StringBuilder near = new StringBuilder();
        for (View part : parts) {
            near.append(RankJobTest.nearSides(part.getRootView(), part, looked));
        }
        String message = what + ": words and pictures (" + looked[0] + " looked at) less than 8 dp off the screen's edges:" + near;
        assertEquals(message, true, looked[0] > 0 && near.length() == 0);
    }
}
