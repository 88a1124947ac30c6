/*
 * Shows one finished match as a header plus a two-page pager, one page for records and one for
 * data, and lets the viewed role share the current page as an image. Arguments parsed in
 * initTitleBar supply the role id, match ids and timing. syncRenderFirstScreen wires the tabs and
 * pager, then asks RecordSyncUtil for every player of the match. When that returns, the code picks
 * the viewing player, groups players by camp, fills the header from the match type and hands the
 * list to each page implementing MatchListReceiver. Tapping a player avatar resolves that player's
 * app account and opens their personal page.
 */
package com.tencent.solromex.social.module.record;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.game.SolromexUidSmobaUidConvertModel;
import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.StrokeTextView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.widget.CommonTabView;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.record.model.PlayerMatchState;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

import solromex.Article;
import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class CombatRecordDetailFragment extends BaseTitleBarFragment {

    @Bind(R.id.tab_view)
    CommonTabView tabLayout;
    @Bind(R.id.view_pager)
    CustomViewPager viewPager;
    @Bind(R.id.win_lose)
    ImageView winLose;
    @Bind(R.id.match_info)
    TextView matchInfo;
    @Bind(R.id.match_score)
    TextView matchScore;
    @Bind(R.id.head_container)
    RelativeLayout headContainer;
    @Bind(R.id.tu_wei_result_container)
    RelativeLayout tuWeiContainer;
    @Bind(R.id.self_rank)
    StrokeTextView selfRank;
    @Bind(R.id.total_num)
    TextView totalGameNum;
    @Bind(R.id.title_bar_combat_detail)
    TitleBar titleBar;

    /**
     * Role and match identifiers read from the arguments; roleUid, area, partition and openId
     * build the GameRoleId for the match query, and descId and descReq are passed through with it
     * unchanged.
     */
    private long roleUid;
    private int area;
    private int partition;
    private int descId;
    private int descReq;
    private String openId;

    /**
     * Match start time and duration from the arguments, also passed straight to the player query.
     */
    private int startTime;
    private int duration;

    private List<String> tabTitles;
    private CombatRecordPagerAdapter pagerAdapter;
    private List<Fragment> pageFragments = new ArrayList<>();
    /**
     * Index of the page now shown; onPageSelected updates it and shareCurrentPage reads it to pick
     * the page to share.
     */
    private int currentPage = 0;

    private MatchStatsHelper matchInfoHelper;

    // 对战数据
    private Map<Long, List<GameMatchPlayerInfoModel>> campPlayersMap = new HashMap<>();
    /**
     * Sorted players of the viewing player's own camp, a list that also sits in campPlayersMap;
     * the header score sums kills and deaths over it.
     */
    private List<GameMatchPlayerInfoModel> campPlayers = new ArrayList<>();

    /**
     * Set only after the match list loads, and null before then, so every isXxxMatch check returns
     * false until data arrives.
     */
    private GameMatchPlayerInfoModel selfPlayerInfo;

    @Override
    protected boolean getClipChildren() {
        return false;
    }

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_combat_detail_pager, null, false);
    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    /**
     * The argument fields are filled here; readArguments above is left empty.
     */
    @Override
    protected void initTitleBar() {
        parseArguments();
    }

    /**
     * An empty Bundle is attached when none was passed, so the reads below and the pager adapter
     * always get a non-null bundle; missing keys then read as 0, or null for openId.
     */
    private void parseArguments() {
        if (null == getArguments()) {
            setArguments(new Bundle());
        }
        roleUid = getArguments().getLong("uid");
        area = getArguments().getInt("area");
        partition = getArguments().getInt("partition");
        descId = getArguments().getInt("descId");
        descReq = getArguments().getInt("descReq");
        openId = getArguments().getString("openId");
        startTime = getArguments().getInt("start_time");
        duration = getArguments().getInt("duration");
    }

    private void setupShareButton() {
        // The share icon is added only when the logged-in user id equals the role shown, so other
        // players' records cannot be shared from here.
        if (AccountManager.getInstance().getUserId2() == roleUid) {
            titleBar.setRightImage(R.drawable.tongyong_icon_fenxiang, 22f, 22f, this::shareCurrentPage);
        }
    }

    private void shareCurrentPage(ViewComponent viewComponent, Object o) {
        if (!isAdded()) {
            return;
        }
        // Guards the index lookup below if the pager has not been built yet.
        if (pageFragments == null || pageFragments.size() <= currentPage) {
            return;
        }
        Fragment currentFragment = pageFragments.get(currentPage);
        String pageType;
        // pageType is chosen by the page's class: the records page reports "zhanji" and any other
        // page "shuju".
        if (currentFragment instanceof CombatRecordFragment) {
            pageType = "zhanji";
        } else {
            pageType = "shuju";
        }

        String gameType;
        // Match kinds are checked in a fixed order, so a show_type that counts as wujun is
        // reported as wujun even if other checks would also match; game_type 4 gives "paiwei" and
        // 5 gives "pipei".
        if (isWujunMatch()) {
            gameType = "wujun";
        } else if (isTuweiMatch()) {
            gameType = "tuwei";
        } else if (isPaiweiMatch()) {
            gameType = "paiwei";
        } else if (isRankMatch()) {
            gameType = "pipei";
        } else {
            gameType = "others";
        }

        // Anonymous Properties subclass whose initializer block fills both tags before the event
        // is sent.
        MtaReporter.trackCustomEvent("battledate_share_click", new Properties() {
            {
                put("pageType", pageType);
                put("gameType", gameType);
            }
        });

        // Only pages implementing ShareImageProvider can be shared; a tap on any other page sends
        // the click event and nothing more.
        if (currentFragment instanceof ImageShareDialog.ShareImageProvider) {
            try {
                // An image already saved at getSaveFilePath(true) is reused. Otherwise
                // saveShareBitmap renders it on this thread between showing and hiding the loading
                // overlay.
                if (ImageHelper.isLocalUrlAndFileExist(((ImageShareDialog.ShareImageProvider) currentFragment).getSaveFilePath(true))) {
                    ImageShareDialog dialog = new ImageShareDialog(mActivity);
                    dialog.setImagePath(((ImageShareDialog.ShareImageProvider) currentFragment).getSaveFilePath(true));
                    dialog.setForwardClass(CombatRecordDetailFragment.class);
                    dialog.setPublishPath(Article.PublishArticlePath.kPublishArticlePathShareMatchDetail);
                    dialog.setShareCallback((ImageShareDialog.ShareImageProvider) currentFragment);
                    dialog.setEventTag("battledate_share");
                    dialog.show();

                } else {
                    showFullScreenLoading();
                    String path = ((ImageShareDialog.ShareImageProvider) currentFragment).saveShareBitmap(true);
                    hideFullScreenLoading();
                    // An empty returned path means rendering failed, so a failure toast is shown
                    // instead of the dialog.
                    if (!TextUtils.isEmpty(path)) {
                        ImageShareDialog dialog = new ImageShareDialog(mActivity);
                        dialog.setImagePath(((ImageShareDialog.ShareImageProvider) currentFragment).getSaveFilePath(true));
                        dialog.setForwardClass(CombatRecordDetailFragment.class);
                        dialog.setPublishPath(Article.PublishArticlePath.kPublishArticlePathShareMatchDetail);
                        dialog.setShareCallback((ImageShareDialog.ShareImageProvider) currentFragment);
                        dialog.setEventTag("battledate_share");
                        dialog.show();

                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                            }
                        });

                    } else {
                        CustomToastView.showToastView("分享失败");
                    }
                }
            } catch (Exception e) {
                // Any exception from saving or showing hides the overlay first, so the loading
                // screen is not left on top.
                hideFullScreenLoading();
                CustomToastView.showToastView("分享失败");
            }
        }
    }

    @Override
    public void syncRenderFirstScreen(@NotNull FragmentActivity mActivity, @NotNull View inflateContentView, Bundle savedState) {
        useNewStyleBg();
        titleBar.setFragment(this);
        setupShareButton();
        tabTitles = new ArrayList<>();
        tabTitles.add("战绩");
        tabTitles.add("数据");
        // The tab titles list also sets the page count, through the adapter's getCount.
        tabLayout.setNeedBottomDrawAble(false);
        tabLayout.setupWithViewPager(viewPager, tabTitles, 0);
        // Moves the tab bar above its siblings in z-order, then redraws the parent and the bar so
        // the new order shows at once.
        tabLayout.bringToFront();
        ((ViewGroup) tabLayout.getParent()).invalidate();
        tabLayout.invalidate();

        matchInfoHelper = new MatchStatsHelper();

        pageFragments = new ArrayList<>();
        //拿到已经添加的frag
        List<Fragment> fragments = this.getChildFragmentManager().getFragments();
        // When the child manager already holds fragments, they are reused in its list order and no
        // new pages are made, so page indexes follow that order.
        if (fragments == null || fragments.isEmpty()) {
            pageFragments.add(new CombatRecordFragment());
            pageFragments.add(new CombatRecordDetailContentFragment());
        } else {
            for (Fragment fragment : fragments) {
                pageFragments.add(fragment);
            }
        }
        pagerAdapter = new CombatRecordPagerAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with swipes and tab taps alike, because a tab tap also
                // ends in setCurrentItem.
                Fragment fragment = pageFragments.get(position);
                currentPage = position;
                if (fragment instanceof CombatRecordDetailContentFragment) {
                    MtaReporter.trackCustomEvent("game_detail_shuju_click");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setTabClickListener(new CommonTabView.TabClickListener() {
            @Override
            public void onTabClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        // Builds the role id from the parsed arguments; the match query below depends on
        // parseArguments having already run.
        GameRoleInfoOuterClass.GameRoleId.Builder builder = GameRoleInfoOuterClass.GameRoleId.newBuilder();
        builder.setUid(roleUid).setArea(area).setPartition(partition).setSmobaOpenid(openId);
        RecordSyncUtil.queryAndSyncGameMatchPlayers(builder.build(), descId, descReq, startTime, duration, new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                // The listener's result is cast to a player list; onError leaves the header and
                // pages as they are.
                handleMatchList((List<GameMatchPlayerInfoModel>) data);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            // A null or empty list shows a no-data toast and pops this fragment. Otherwise the
            // header is filled only when findSelfPlayer finds the viewing player, while the pages
            // get the list either way.
            public void handleMatchList(List<GameMatchPlayerInfoModel> models) {
                if (models != null && models.size() > 0) {
                    selfPlayerInfo = matchInfoHelper.findSelfPlayer(models);
                    if (selfPlayerInfo != null) {
                        // groupByCamp must run before updateMatchInfo, because the score line sums
                        // over the campPlayers list it sets.
                        groupByCamp(selfPlayerInfo, models);
                        updateMatchInfo();
                    }

                    if (pageFragments != null && pageFragments.size() > 0) {
                        for (Fragment fragment : pageFragments) {
                            if (fragment instanceof MatchListReceiver) {
                                ((MatchListReceiver) fragment).onMatchListLoaded(models);
                            }
                        }
                    }
                } else {
                    CustomToastView.showToastView("暂无该场比赛数据");
                    pop();
                }
            }
        });
    }

    /**
     * Fills the header in one of three layouts, chosen by the show_type checks in the order wujun,
     * then tuwei, then everything else. The duration is shown in whole minutes by integer
     * division, so a game_duration of 754 seconds shows as 12.
     */
    private void updateMatchInfo() {
        if (isWujunMatch()) {
            tuWeiContainer.setVisibility(View.INVISIBLE);
            winLose.setVisibility(View.VISIBLE);

            String info = String.format("五军对决 | %s | %s", matchInfoHelper.formatTime(selfPlayerInfo.game_start_time),
                    selfPlayerInfo.game_duration / 60 + "分钟");
            matchInfo.setText(info);
            matchScore.setVisibility(View.INVISIBLE);
            // In wujun the badge shows the camp's ranking icon in place of a win or loss badge,
            // and the kill score is hidden.
            winLose.setImageResource(getRankIconRes(selfPlayerInfo.camp_ranking));
        } else if (isTuweiMatch()) {
            // Tuwei hides the tabs and blocks touch on the pager, so the view stays on the first
            // page and shows rank over team count, e.g. 3 and "/20".
            tabLayout.setVisibility(View.GONE);
            viewPager.setForbiddenTouch(true);
            tuWeiContainer.setVisibility(View.VISIBLE);
            winLose.setVisibility(View.VISIBLE);
            winLose.setImageResource(R.drawable.wo_zhanjitoubu_bianjingtuwei);
            selfRank.setText(selfPlayerInfo.camp_ranking + "");
            totalGameNum.setText("/" + selfPlayerInfo.total_team_num);
            matchScore.setVisibility(View.INVISIBLE);
            String showName = ConfigUtil.getGameTypeShowName(selfPlayerInfo.show_type);
            // A show name starting with 未知 is left out with its separator, so the line starts at
            // the time.
            String info = String.format("%s%s | %s", showName.startsWith("未知") ? "" : showName + " | ", matchInfoHelper.formatTime(selfPlayerInfo.game_start_time),
                    selfPlayerInfo.game_duration / 60 + "分钟");
            matchInfo.setText(info);
        } else {
            tuWeiContainer.setVisibility(View.INVISIBLE);
            winLose.setVisibility(View.VISIBLE);
            String showName = ConfigUtil.getGameTypeShowName(selfPlayerInfo.show_type);
            String info = String.format("%s%s | %s", showName.startsWith("未知") ? "" : showName + " | ", matchInfoHelper.formatTime(selfPlayerInfo.game_start_time),
                    selfPlayerInfo.game_duration / 60 + "分钟");
            // Score is the own camp's total kills against its total deaths, both summed over
            // campPlayers.
            String score = matchInfoHelper.sumKills(campPlayers) + " vs " + matchInfoHelper.sumDeaths(campPlayers);
            // Win or loss badge: the viewing player won when their camp equals win_camp.
            winLose.setImageResource(selfPlayerInfo.player_camp ==
                    selfPlayerInfo.win_camp ? R.drawable.wo_zhanjitoubu_shengli : R.drawable.wo_zhanjitoubu_shibai);
            matchInfo.setText(info);
            matchScore.setText(score);
        }
    }

    /**
     * Appends each player to the list for their player_camp in campPlayersMap, making a list on
     * first sight of a camp. It points campPlayers at the list of the viewing player's camp, then
     * sorts every camp list.
     */
    public void groupByCamp(GameMatchPlayerInfoModel selfPlayerInfo, List<GameMatchPlayerInfoModel> playerInfos) {
        if (playerInfos == null || selfPlayerInfo == null) {
            return;
        }
        for (GameMatchPlayerInfoModel playerInfo : playerInfos) {
            List<GameMatchPlayerInfoModel> campPlayers = this.campPlayersMap.get(playerInfo.player_camp);
            if (campPlayers != null) {
                campPlayers.add(playerInfo);
            } else {
                campPlayers = new ArrayList<>();
                campPlayers.add(playerInfo);
                this.campPlayersMap.put(playerInfo.player_camp, campPlayers);
            }

            if (playerInfo.player_camp == selfPlayerInfo.player_camp) {
                this.campPlayers = campPlayers;
            }
        }

        for (List<GameMatchPlayerInfoModel> models : campPlayersMap.values()) {
            // Sort order: a model whose owner_smoba_uid equals its player_uid, or whose player_uid
            // is 0, goes ahead of the other. Between two other players, higher mvp_score goes
            // first.
            Collections.sort(models, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    GameMatchPlayerInfoModel model1 = (GameMatchPlayerInfoModel) o1;
                    GameMatchPlayerInfoModel model2 = (GameMatchPlayerInfoModel) o2;
                    return compareModels(model1, model2);
                }

                public int compareModels(GameMatchPlayerInfoModel model1, GameMatchPlayerInfoModel model2) {
                    if (model1.owner_smoba_uid == model1.player_uid || model1.player_uid == 0) {
                        return -1;
                    } else if (model2.owner_smoba_uid == model2.player_uid || model2.player_uid == 0) {
                        return 1;
                    } else if (model1.mvp_score > model2.mvp_score) {
                        return -1;
                    }
                    return 1;
                }
            });
        }
    }

    private boolean isRankMatch() {
        return selfPlayerInfo != null && selfPlayerInfo.game_type == 5;
    }

    private boolean isPaiweiMatch() {
        return selfPlayerInfo != null && selfPlayerInfo.game_type == 4;
    }

    /**
     * Both kind checks depend on ConfigUtil mapping show_type, and both return false before
     * selfPlayerInfo is set.
     */
    private boolean isWujunMatch() {
        if (selfPlayerInfo != null) {
            return ConfigUtil.isPlatform12(selfPlayerInfo.show_type);
        }
        return false;
    }

    private boolean isTuweiMatch() {
        if (selfPlayerInfo != null) {
            return ConfigUtil.isPlatform8(selfPlayerInfo.show_type);
        }
        return false;
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View inflateContentView, Bundle savedState) {
        super.aSyncLoadDataAndPostNetReq(mActivity, inflateContentView, savedState);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    protected void registerDBObservers() {

    }


    @Override
    public void onAccountLogin(long roleUid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long roleUid) {

    }

    /**
     * A null activity gets an error toast and nothing is started; otherwise the bundle becomes
     * this fragment's arguments, with the keys read in parseArguments.
     */
    public static void launch(Bundle bundle, BaseFragmentActivity mActivity) {
        if (null == mActivity) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        CombatRecordDetailFragment targetFragment = new CombatRecordDetailFragment();
        mActivity.startFragment(targetFragment, bundle, true, 1, true);
    }

    /**
     * Layout manager that lays out extra rows beyond the visible area. The extra space is the
     * height from VitualDom.getHeightDp converted to pixels.
     */
    public static class PerLoadLinearLayoutManager extends LinearLayoutManager {

        public PerLoadLinearLayoutManager(Context context) {
            super(context);
        }

        public PerLoadLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        protected int getExtraLayoutSpace(RecyclerView.State state) {
            return ViewUtils.dpToPx(VitualDom.getHeightDp());
        }
    }

    /**
     * Implemented by pages that want the loaded player list; handleMatchList calls it once per
     * load on each page in pageFragments that implements it.
     */
    public interface MatchListReceiver {

        void onMatchListLoaded(List<GameMatchPlayerInfoModel> models);

    }

    /**
     * Serves the fixed page fragments in list order. The list is copied at construction, so later
     * changes to pageFragments do not reach the pager.
     */
    public class CombatRecordPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();
        private Bundle arguments;

        public CombatRecordPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // Captures the host's own arguments Bundle; getItem attaches that same object to every
            // page, so the pages read the keys this fragment was launched with.
            arguments = getArguments();
            this.fragments.addAll(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment targetPage = fragments.get(position);
            targetPage.setArguments(arguments);
            return targetPage;
        }

        @Override
        public int getCount() {
            // Page count follows the tab titles, not the fragment list, so the two must hold the
            // same number of items.
            return tabTitles.size();
        }
    }

    /**
     * Rankings 1 to 5 map to their own icons; any other value, such as 0 or 6, falls back to the
     * drawable also used for the tuwei header.
     */
    public int getRankIconRes(int ranking) {
        switch (ranking) {
            case 1:
                return R.drawable.wo_zhanjitoubu_diyiming;
            case 2:
                return R.drawable.wo_zhanjitoubu_dierming;
            case 3:
                return R.drawable.wo_zhanjitoubu_disanming;
            case 4:
                return R.drawable.wo_zhanjitoubu_disiming;
            case 5:
                return R.drawable.wo_zhanjitoubu_diwuming;
            default:
                return R.drawable.wo_zhanjitoubu_bianjingtuwei;
        }
    }

    /**
     * Avatar tap handler, public so page views can attach it to player heads; the click payload is
     * expected to be a PlayerMatchState.
     */
    public Prop.OnClickListener itemClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object o) {
            // Drops taps after the fragment is detached and repeated taps inside
            // NoDoubleClickUtils' window.
            if (!isAdded() || NoDoubleClickUtils.isDoubleClick()) {
                return;
            }

            // isSelected only chooses which of two click events is reported; the navigation below
            // is the same either way.
            if (o instanceof PlayerMatchState) {
                PlayerMatchState clickState = (PlayerMatchState) o;
                if (clickState.isSelected) {
                    MtaReporter.trackCustomEvent("game_detail_shuju_head_click");
                } else {
                    MtaReporter.trackCustomEvent("game_detail_zhanji_head_click");
                }
                // A player_uid of 0 has no account to look up, so the tap shows the not-found
                // toast; a null playerInfo does nothing at all.
                if (clickState.playerInfo != null && clickState.playerInfo.player_uid != 0) {
                    final GameMatchPlayerInfoModel playerInfo = clickState.playerInfo;
                    // Turns the in-game player id and world id into a convert model; success opens
                    // the profile, and failure falls back to the local table.
                    RecordSyncUtil.queryAndSyncSolromexUid(playerInfo.player_uid, playerInfo.logic_world_id, new IResultListener() {
                        @Override
                        public void onSuccess(Object data) {
                            navigateToPlayer((SolromexUidSmobaUidConvertModel) data);
                        }

                        public void navigateToPlayer(SolromexUidSmobaUidConvertModel convertModel) {
                            if (!isAdded()) {
                                return;
                            }
                            // plat_flag 1 opens the profile by app uid; any other value opens it
                            // by game role, passing the hero picture URL for the tapped player's
                            // hero.
                            if (convertModel.plat_flag == 1) {
                                PersonalFragment.launchByUid(convertModel.solromex_uid, mActivity);
                            } else {
                                PersonalFragment.launchByGame(101, (int) convertModel.area, convertModel.partition, 0, convertModel.smoba_openid, CDNConstant.getSmobaHeroUrl(playerInfo.hero_id), mActivity);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            //之前请求还未返回，fragment就退出了
                            if (!isAdded()) {
                                return;
                            }

                            //请求失败，改查本地数据库
                            SolromexUidSmobaUidConvertModel convertModel = DatabaseHelper.getSolromexUidSmobaUidConvertDao().query(playerInfo.player_uid, playerInfo.logic_world_id);
                            // When the local table has no row either, the tap ends silently. This
                            // path passes an empty hero URL, unlike the success path.
                            if (convertModel != null) {
                                if (convertModel.plat_flag == 1) {
                                    PersonalFragment.launchByUid(convertModel.solromex_uid, mActivity);
                                } else {
                                    PersonalFragment.launchByGame(101, (int) convertModel.area, convertModel.partition, 0, convertModel.smoba_openid, "", mActivity);
                                }
                            }
                        }
                    });
                } else {
                    if (clickState.playerInfo != null) {
                        CustomToastView.showToastView("找不到该玩家的信息");
                    }
                }
            }
        }
    };
}
