/*
 * Hosts a three-tab ranking screen, opened through static helpers that pack a rank type, game id
 * and source into a Bundle and either load this fragment as the root or push it onto the
 * activity's stack. readArguments copies those values into fields and picks the first page to
 * show. RankPagerAdapter builds one GameTimesRankFragment per tab, or reuses the child fragments
 * the FragmentManager already holds. syncRenderFirstScreen wires the title bar, the MagicIndicator
 * tabs and the ViewPager, in that order, because the tab titles are read from the adapter. Picking
 * a game in the selector calls refreshRank, which stores the new type and id, passes them to the
 * first tab's fragment and redraws the first tab through views captured when its title view was
 * built.
 */
package com.tencent.solromex.social.module.rank;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.rank.widget.FadeOnPageScrollView;
import com.tencent.solromex.social.module.rank.widget.RankGameSelectWindow;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.view.CommonTipsDialog;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.jetbrains.annotations.NotNull;

public class TotalRankFragment extends BaseTitleBarFragment {

    /**
     * Shown only while page 0 is current and gameId is 0; tapping it opens the rule dialog.
     */
    @Bind(R.id.award_container)
    View awardContainer;

    /**
     * The three header backgrounds are stacked, one per tab, and setHeadHighlight cross-fades them
     * by alpha.
     */
    @Bind(R.id.rank_head_first)
    ImageView rankHeadFirst;

    @Bind(R.id.rank_head_second)
    ImageView rankHeadSecond;

    @Bind(R.id.rank_head_third)
    ImageView rankHeadThird;

    @Bind(R.id.view_pager)
    CustomViewPager viewPager;

    @Bind(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Created on first use in showGameSelector and reused afterwards; doWhenDestroy closes it if
     * it exists.
     */
    private RankGameSelectWindow gameSelectDialog;
    /**
     * Null until ensurePagerAdapter runs; refreshRank and the page listener rely on it being set.
     */
    private RankPagerAdapter pagerAdapter;

    /**
     * Current selection; refreshRank overwrites both, and 0 here means the total rank with no
     * particular game.
     */
    private int gameId = 0;
    /**
     * 0 is the total rank, 1 to 3 are per-game variants, and 4 or 6 only choose the starting tab,
     * after which the first tab falls back to 0.
     */
    private int rankType = 0;

    /**
     * Source of entry, handed to every child fragment and sent with the room-tab exposure event.
     */
    private int fromSource = 0;

    /**
     * Derived from rankType in readArguments; it also sets each child's load delay in the adapter.
     */
    private int initialPage;

    /**
     * One-shot flags so each exposure event is reported at most once per fragment instance.
     */
    private boolean socialExposed;
    private boolean roomExposed;

    /**
     * Filled from the tab title views in getTitleView, so they stay null until the indicator
     * builds its titles; updateHeader returns early while gameIconView is null.
     */
    private TextView gameNameText;
    private TextView roomNameText;
    private ImageView gameIconView;
    private ImageView gameFlagView;


    /**
     * Only p values 1, 2 and 3 pass through as the rank type; anything else becomes 0, so p = 5
     * opens the total rank. No "from" key is written, so fromSource reads as 0.
     */
    public static void startByRankType(BaseFragmentActivity context, int p, int gameId) {
        int rankType = 0;
        if (p == 1) {
            rankType = 1;
        } else if (p == 2) {
            rankType = 2;
        } else if (p == 3) {
            rankType = 3;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("rank_type", rankType);
        bundle.putInt("game_id", gameId);

        startFragment2(context, bundle);
    }

    /**
     * Opens the total rank (type 0) on the first tab, keeping the caller's source for analytics.
     */
    public static void startFromSource(int source, BaseFragmentActivity context) {
        Bundle bundle = new Bundle();
        bundle.putInt("rank_type", 0);
        bundle.putInt("from", source);

        startFragment2(context, bundle);
    }

    public static void start(BaseFragmentActivity context) {
        startGameTimesRank(0, context);
    }

    /**
     * Rank type 4 makes readArguments start on the third tab (initialPage 2), while the first
     * tab's child still gets type 0.
     */
    public static void startGameTimesRank(int from, BaseFragmentActivity context) {
        Bundle bundle = new Bundle();
        bundle.putInt("rank_type", 4);
        bundle.putInt("from", from);
        startFragment2(context, bundle);
    }

    /**
     * Rank type 6 starts on the second tab (initialPage 1).
     */
    public static void startRoomRank(int from, BaseFragmentActivity context) {
        Bundle bundle = new Bundle();
        bundle.putInt("rank_type", 6);
        bundle.putInt("from", from);
        startFragment2(context, bundle);
    }

    public static void startForGame(int gameId, BaseFragmentActivity context) {
        startByGameType(gameId, 0, context);
    }

    /**
     * The checks run in order, so a game that ConfigUtil counts as an app game takes the type 1
     * path even if it also matches a later check; an unknown game falls back to the total rank.
     */
    public static void startByGameType(int gameId, int from, BaseFragmentActivity context) {
        if (ConfigUtil.isAppGame(gameId)) {
            startGameChart(gameId, from, context);
        } else if (ConfigUtil.isRoomOrMatchGame(gameId)) {
            startSocialChart(gameId, from, context);
        } else if (ConfigUtil.isSingleGame(gameId)) {
            startSingleGameChart(gameId, from, context);
        }else {
            startFromSource(from, context);
        }
    }

    private static void startGameChart(int gameId, int from, BaseFragmentActivity context) {
        Bundle bundle = new Bundle();
        bundle.putInt("rank_type", 1);
        bundle.putInt("game_id", gameId);
        bundle.putInt("from", from);
        startFragment2(context, bundle);
    }

    /**
     * Rank type 3 also makes getMTAStatPageName return the single-game page name, and an exposure
     * event with the game id is sent right after the fragment starts.
     */
    private static void startSingleGameChart(int gameId, int from, BaseFragmentActivity context) {
        Bundle bundle = new Bundle();
        bundle.putInt("rank_type", 3);
        bundle.putInt("game_id", gameId);
        bundle.putInt("from", from);
        startFragment2(context, bundle);

        MtaReporter.trackCustomEvent("singlegame_chart_expose", new Properties() {
        {put("gameid", gameId);}}, true);
    }


    public static void startSocialChart(int gameId, int from, BaseFragmentActivity context) {
        Bundle bundle = new Bundle();
        bundle.putInt("rank_type", 2);
        bundle.putInt("game_id", gameId);
        bundle.putInt("from", from);
        startFragment2(context, bundle);
    }

    /**
     * With no fragment on top yet, this fragment becomes the root in R.id.container; otherwise it
     * is pushed with startFragment and the flags given here.
     */
    private static void startFragment2(BaseFragmentActivity context, Bundle bundle) {
        if(context.getTopFragment() == null){
            context.loadRootFragment(R.id.container, new TotalRankFragment(), bundle);
        }else{
            context.startFragment(new TotalRankFragment(), bundle, true, 1, true);
        }
    }

    /**
     * The page name depends only on the launch argument, so a later switch to type 3 through
     * refreshRank does not change it.
     */
    @Override
    protected String getMTAStatPageName() {
        Bundle bundle = this.getArguments();
        if(bundle != null && bundle.getInt("rank_type", 0) == 3){
            return "singlegame_chart";
        }else{
            return "rankgame_chart";
        }
    }

    /**
     * Left empty because setupTitleBar configures the bar from syncRenderFirstScreen once the
     * bound views exist.
     */
    @Override
    protected void initTitleBar() {

    }

    @Override
    public void readArguments(Bundle args, Bundle savedInstanceState) {
        // A missing Bundle is treated as empty, so rank type, game id and source all default to 0.
        if (args == null) {
            args = new Bundle();
        }
        rankType = args.getInt("rank_type", 0);
        gameId = args.getInt("game_id", 0);
        fromSource = args.getInt("from", 0);

        initialPage = 0;
        // Types 0, 1, 2, 3 and 7 start on page 0; only 4 (page 2) and 6 (page 1) move the start
        // page.
        if (rankType == 0) {
            initialPage = 0;
        } else if (rankType == 4) {
            initialPage = 2;
        } else if (rankType == 6) {
            initialPage = 1;
        }
    }

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_total, container, false);
        // The new-style background is applied only when the layout's root is that custom layout
        // class.
        if (view instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) view).useNewStyleBg();
        }
        return view;
    }

    /**
     * Transparent, light-coloured bar with a help icon at the top right that opens the same rule
     * dialog as the award container.
     */
    private void setupTitleBar() {
        titleBar.setBackgroundAlpha(0);
        titleBar.setColorMode(TitleBar.TitleBarColorMode.light);
        titleBar.setFragment(this);

        ImageProp imageProp = new ImageProp() {{
            drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.icon_bangzhu_white);
            gravity = ImageProp.Gravity.TOP_RIGHT;
            onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent target, Object tag) {
                    showRuleDialog();
                }
            };
        }};
        titleBar.setRightImage(imageProp);
    }

    /**
     * The adapter must exist before setupMagicIndicator, because the title views read their text
     * from it; the page listener is added before the adapter and start page are set.
     */
    @Override
    public void syncRenderFirstScreen(FragmentActivity context, View realContentView, Bundle savedInstanceState) {
        setupTitleBar();
        ensurePagerAdapter();
        setupMagicIndicator();
        rankHeadFirst.setImageResource(R.drawable.heihei_paihangbang_beijing_youxihuoyuebang);
        rankHeadSecond.setImageResource(R.drawable.heihei_paihangbang_beijing_meilibang);
        rankHeadThird.setImageResource(R.drawable.heihei_paihangbang_beijing_dongtaidarenbang);

        awardContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showRuleDialog();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0 reports the game click event; pages 1 and 2 both report the social
                // one.
                MtaReporter.trackCustomEvent(position == 0 ? "rank_game_click" : "rank_social_click", new Properties() {{
                    put("userid", AccountManager.getInstance().getUserId2());
                    put("csystem", ApolloJniUtil.getLoginPlatform() == 1 ? "android_1" : "android_2");
                }});

                if(position == 1 && !roomExposed){
                    roomExposed = true;
                    MtaReporter.trackCustomEvent("rankroom_chart_expose", true);
                }
                if(position == 2 && !socialExposed){
                    socialExposed = true;
                    MtaReporter.trackCustomEvent("ranksocial_chart_expose", true);
                }

                // Reads the outer gameId, so after refreshRank picks a game the container stays
                // hidden even on page 0.
                awardContainer.setVisibility(position == 0 && TotalRankFragment.this.gameId == 0
                        ? View.VISIBLE : View.GONE);

                // Children other than the start page are built with delayed init, so selecting a
                // page triggers its real load here.
                startPageLoad(position);
            }
        });
        // The limit equals the page count (3), so all three children stay attached while the user
        // swipes.
        viewPager.setOffscreenPageLimit(pagerAdapter.pageTitles.size());
        viewPager.setBackground(null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialPage);
        // Types 4, 6 and 7 are folded to 0 for the first tab; for example a launch from
        // startRoomRank calls refreshRank(0, 0).
        refreshRank(rankType == 4 || rankType == 6 || rankType == 7 ? 0 : rankType, gameId);
    }

    private void startPageLoad(int position){
        //防止adapter没实例化
        if(pagerAdapter == null || pagerAdapter.getFragments() == null){
            return;
        }

        //边界异常验证
        if(position < 0 || position >= pagerAdapter.getFragments().size()){
            return;
        }

        Fragment fragment = pagerAdapter.getFragments().get(position);
        // Only BaseFragment children have startRealLoad; any other fragment type is skipped.
        if(fragment instanceof BaseFragment){
            ((BaseFragment) fragment).startRealLoad();
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity context, @NotNull View realContentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(context, realContentView, savedInstanceState);
        // Sets the same rule-dialog listener as syncRenderFirstScreen; a second setOnClickListener
        // just replaces the first.
        awardContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showRuleDialog();
            }
        });
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long olduserId) {

    }

    @Override
    public void onRoleChanged(long oldRoleID) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }


    @Override
    public void doWhenDestroy() {
        // The selector exists only if the user opened it at least once.
        if (gameSelectDialog != null) {
            gameSelectDialog.closeSelf();
        }
    }

    @Override
    protected BaseFragment.StatusBarStyle getDefaultCustomStatusBarStyle() {
        return BaseFragment.StatusBarStyle.WHITE;
    }

    private void showRuleDialog() {
        // Inflated with no parent because the view is handed to the dialog builder as its content.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rank_game_times_rule, null, false);
        TextView ruleText = (TextView) view.findViewById(R.id.rule_text);
        // The rule text comes from client config by a fixed text id, not from a resource.
        ruleText.setText(ConfigUtil.getClientTextById(10021));

        CommonTipsDialog.Builder builder = new CommonTipsDialog.Builder(getActivity());
        builder.setTitle("排行规则");
        builder.setContentView(view);

        builder.create().show();
    }

    /**
     * Redraws the first tab's icon, name and beta flag plus the first header background for the
     * current rankType.
     */
    private void updateHeader() {
        // The tab views are captured in getTitleView, so until the indicator has built tab 0 there
        // is nothing to update.
        if (gameIconView == null) {
            return;
        }
        // Types other than 0 to 3 fall through without changes, leaving the header as it was.
        switch (rankType) {
            case 0:
                rankHeadFirst.setImageResource(R.drawable.heihei_paihangbang_beijing_youxihuoyuebang);
                gameIconView.setImageResource(R.drawable.heihei_icon_youxihuoyuebang2);
                gameNameText.setText("游戏活跃榜");
                if (gameFlagView != null) {
                    gameFlagView.setVisibility(View.GONE);
                }
                break;
            case 1:
            case 2:
            case 3:
                // With no cached config the name, icon and background keep their old values, but
                // the beta flag is still hidden below.
                GameConf.GameListConf conf = ConfigUtil.getGameConfCached(gameId);
                if (conf != null) {
                    gameNameText.setText(conf.getGameName());
                    ImageLoadManager.getInstance().loadImage(gameIconView, CDNConstant.getCompleteUrl(conf.getGameIcon()),
                            R.drawable.common_bg_color_11_corner_10, R.drawable.common_bg_color_11_corner_10);
                    //更新背景图
                    ImageLoadManager.getInstance().loadImage(rankHeadFirst, CDNConstant.getCompleteUrl(conf.getRankListBg()),
                            R.drawable.rank_head_bg, R.drawable.rank_head_bg);
                }
                // Only a config whose beta field equals 1 shows the beta tag.
                boolean isBeta = conf != null && conf.getIsBeta() == 1;
                if (isBeta) {
                    if (gameFlagView != null) {
                        gameFlagView.setVisibility(View.VISIBLE);
                        gameFlagView.setImageResource(R.drawable.kaihei_biaoqian_beta);
                    }
                }else{
                    if (gameFlagView != null) {
                        gameFlagView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Called from both syncRenderFirstScreen and getTitleView, so whichever runs first creates the
     * single adapter.
     */
    private void ensurePagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new RankPagerAdapter(getChildFragmentManager());
        }
    }

    private void setupMagicIndicator() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        // Adjust mode spreads the fixed three tabs across the navigator's width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            // Caches built title views so repeated getTitleView calls return the same instance and
            // do not re-capture the fragment's header views. The cache is indexed by insertion
            // order, so this holds when positions are first requested as 0, 1, 2.
            List<IPagerTitleView> titleViews = new ArrayList<>();

            @Override
            public int getCount() {
                // Fixed at 3, matching the adapter's three titles and fragments.
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                if (titleViews.size() > position) {
                    return titleViews.get(position);
                }
                final CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.item_rank_game_tab_view, null);
                final ImageView gameIcon = (ImageView) view.findViewById(R.id.game_icon);
                final ImageView gameFlag = (ImageView) view.findViewById(R.id.game_flag_img);
                final TextView gameName = (TextView) view.findViewById(R.id.game_name);
                final TextView gameChange = (TextView) view.findViewById(R.id.game_change);
                // Tab 0's views are kept for updateHeader, and tab 1's name view is kept for
                // onEventMainThread to rename.
                if (position == 0) {
                    TotalRankFragment.this.gameIconView = gameIcon;
                    TotalRankFragment.this.gameNameText = gameName;
                    TotalRankFragment.this.gameFlagView = gameFlag;
                } else if (position == 1) {
                    TotalRankFragment.this.roomNameText = gameName;
                }
                ensurePagerAdapter();
                gameName.setText(pagerAdapter != null ? pagerAdapter.getPageTitle(position) : "");
                // Only the first tab offers the change-game label; INVISIBLE keeps its space in
                // the others so all tabs keep the same layout.
                gameChange.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                gameIcon.setImageResource(getTabIcon(position));

                final View.OnClickListener gameSelectClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showGameSelector();
                    }
                };

                titleView.setContentView(view);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Besides the page listener's one-shot event, selecting tab 1 reports an
                        // exposure with the entry source, but only for sources 1, 2 or 3.
                        if(index == 1 && (fromSource == 1 || fromSource == 2 || fromSource == 3)) {
                            MtaReporter.trackCustomEvent("rankroom_chart_expose", new Properties() {{
                                put("clickfrom", fromSource);
                            }});
                        }

                        // Setting a click listener makes the view clickable again, undoing the
                        // setClickable(false) from onDeselected.
                        gameChange.setOnClickListener(gameSelectClick);
                        setHeadHighlight(index);
                        gameName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        if (index == 0 && gameIconView != null) {
                            gameIconView.setOnClickListener(gameSelectClick);
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        gameChange.setClickable(false);
                        gameName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        if (index == 0 && gameIconView != null) {
                            gameIconView.setClickable(false);
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // onLeave runs while a tab loses focus, moving values from selected to
                        // unselected as leavePercent goes from 0 to 1.
                        if (index == 0) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gameName.getLayoutParams();
                            // The name's top margin moves from 15 to 5 before getPixel; at
                            // leavePercent 0.5 it passes 10.
                            layoutParams.topMargin = (int) VitualDom.getPixel(15 + (-10) * leavePercent);
                            gameName.setLayoutParams(layoutParams);
                        }
                        // Scale falls from 1 to 0.8 and alpha from 1 to 0.7, while the change
                        // label fades from 1 to 0.
                        view.setScaleX(1 + (-0.19999999f) * leavePercent);
                        view.setScaleY(1 + (-0.19999999f) * leavePercent);
                        view.setAlpha(1 + (-0.3f) * leavePercent);
                        gameChange.setAlpha(1 + 1 * (-leavePercent));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // Mirror of onLeave: margin 5 to 15, scale 0.8 to 1, alpha 0.7 to 1; at
                        // enterPercent 0.25 that is margin 7.5, scale 0.85 and alpha 0.775.
                        if (index == 0) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gameName.getLayoutParams();
                            layoutParams.topMargin = (int) VitualDom.getPixel(5 + 10 * enterPercent);
                            gameName.setLayoutParams(layoutParams);
                        }
                        view.setScaleX(0.8f + 0.19999999f * enterPercent);
                        view.setScaleY(0.8f + 0.19999999f * enterPercent);
                        view.setAlpha(0.7f + 0.3f * enterPercent);
                        gameChange.setAlpha(0 + 1 * enterPercent);
                    }
                });

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab only moves the pager; the page listener and indicator then
                        // react to the change.
                        viewPager.setCurrentItem(position);
                    }
                });

                titleViews.add(titleView);
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                FadeOnPageScrollView navigatorLine = new FadeOnPageScrollView(context);
                // Triangle height is 6 scaled by the screen density from VitualDom.
                navigatorLine.setTriangleHeight((int)(6 * VitualDom.getDensity()));
                navigatorLine.setLineColor(ResUtils.sAppTxtColor_8);
                return navigatorLine;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binds the indicator to the pager's scroll and selection callbacks, which drive onEnter,
        // onLeave and onSelected above.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Fades the matching header to full alpha and the others to 0 over 330 ms; any index other
     * than 0 or 1 shows the third header.
     */
    private void setHeadHighlight(int index) {
        if (index == 0) {
            rankHeadFirst.animate().alpha(1).setDuration(330);
            rankHeadSecond.animate().alpha(0).setDuration(330);
            rankHeadThird.animate().alpha(0).setDuration(330);
        } else if (index == 1) {
            rankHeadFirst.animate().alpha(0).setDuration(330);
            rankHeadSecond.animate().alpha(1).setDuration(330);
            rankHeadThird.animate().alpha(0).setDuration(330);
        } else {
            rankHeadFirst.animate().alpha(0).setDuration(330);
            rankHeadSecond.animate().alpha(0).setDuration(330);
            rankHeadThird.animate().alpha(1).setDuration(330);
        }
    }

    /**
     * Index outside 0 to 2 returns 0, which is not a drawable id.
     */
    private int getTabIcon(int index) {
        if (index == 0) {
            return R.drawable.heihei_icon_youxihuoyuebang2;
        } else if (index == 1) {
            return R.drawable.heihei_icon_fangjiandarenbang2;
        } else if (index == 2) {
            return R.drawable.heihei_icon_dongtaidarenbang2;
        }
        return 0;
    }

    private void showGameSelector() {
        if (gameSelectDialog == null) {
            // The listener is attached once when the window is created, so the reused window keeps
            // reporting to this fragment.
            gameSelectDialog = new RankGameSelectWindow(getContext());
            gameSelectDialog.setOnGameSelectListener(new CreateRoomWindow.OnActionClickListener() {
                @Override
                public void onClick(CreateRoomWindow.ActionType type, Object extra) {

                    // The extra object is unboxed as an int game id; choosing the game already
                    // shown does nothing.
                    int gameId = (int) extra;
                    if (gameId == TotalRankFragment.this.gameId) {
                        return;
                    }

                    // Ids 0 and -2 both select the total rank, and the id is stored as given, so
                    // -2 stays the current gameId.
                    if(gameId == 0 || gameId == -2){//总榜
                        refreshRank(0, gameId);
                    }else{//单项榜
                        // The action type decides the per-game variant: web console games map to
                        // 3, app and kaihei games to 1, cloud games to 2; any other type changes
                        // nothing.
                        if (type == CreateRoomWindow.ActionType.CONSOLE_WEB_GAME) {
                            refreshRank(3, gameId);
                        }

                        if (type == CreateRoomWindow.ActionType.CREATE_APP_GAME
                                || type == CreateRoomWindow.ActionType.CREATE_KAIHEI) {
                            refreshRank(1, gameId);
                        }

                        if (type == CreateRoomWindow.ActionType.CREATE_CLOUD_GAME) {
                            refreshRank(2, gameId);
                        }
                    }
                }
            });
        }
        gameSelectDialog.show();
    }

    /**
     * Needs pagerAdapter to exist, so it runs only after ensurePagerAdapter, as in
     * syncRenderFirstScreen and later selector picks.
     */
    public void refreshRank(int rankType, int gameId) {
        this.rankType = rankType;
        this.gameId = gameId;

        int count = pagerAdapter.getCount();
        if (count > 0) {
            // Only the first tab's fragment receives the new parameters; the room and social tabs
            // keep their fixed types.
            Fragment fragmentWrapper = pagerAdapter.getItem(0);
            if (fragmentWrapper instanceof GameTimesRankFragment) {
                ((GameTimesRankFragment) fragmentWrapper).setRankParams(rankType, gameId);
            }
        }
        updateHeader();

        // Uses the new gameId, so picking any game hides the award container even on page 0.
        awardContainer.setVisibility(viewPager.getCurrentItem() == 0 && gameId == 0
                ?  View.VISIBLE :  View.GONE);

        MtaReporter.trackCustomEvent("rankgame_chart_expose", new Properties() {
            {put("gameid", gameId);}}, true);
    }

    /**
     * Inner class, so its constructor reads the outer rankType, gameId, initialPage and fromSource
     * set by readArguments.
     */
    public class RankPagerAdapter extends FragmentPagerAdapter {

        private List<String> pageTitles;
        private List<Fragment> fragments;

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
            pageTitles = new ArrayList<>();
            pageTitles.add("游戏活跃榜");
            pageTitles.add("房间达人榜");
            pageTitles.add("动态达人榜");

            fragments = new ArrayList<>();
            List<Fragment> list = fm.getFragments();
            // When the child FragmentManager already holds fragments, they are reused in the
            // manager's list order instead of being built again.
            if(list != null && !list.isEmpty()){
                for (Fragment fragment: list){
                    fragments.add(fragment);
                }
            }else{
                // getCount already works here because pageTitles was filled just above.
                for (int i = 0; i < getCount(); i++) {
                    GameTimesRankFragment fragment = new GameTimesRankFragment();
                    Bundle args = new Bundle();
                    args.putInt("from", fromSource);
                    // Only the start page loads at once; the others wait 1000 ms for each page of
                    // distance, so with initialPage 2 the delays are 2000, 1000 and 0 ms.
                    args.putBoolean("need_delay_init", i != initialPage);
                    args.putBoolean("is_pager_child", true);//是父Viewpager的子Fragment
                    args.putBoolean("need_auto_pre_init", false);
                    args.putLong("pre_init_custom_delay", Math.abs(initialPage - i) * 1000);//延迟时间为跟初始页差值的1000倍
                    switch (i) {
                        case 0:
                            // Same folding as in syncRenderFirstScreen: types 4, 6 and 7 become 0
                            // for the first tab, which alone gets the game id.
                            args.putInt("rank_type", rankType == 4 || rankType == 6 || rankType == 7 ? 0 : rankType);
                            args.putInt("game_id", gameId);
                            break;
                        case 1:
                            args.putInt("rank_type", 6);
                            break;
                        case 2:
                            args.putInt("rank_type", 4);
                            break;
                    }
                    fragment.setArguments(args);
                    fragments.add(fragment);
                }
            }
        }

        public List<Fragment> getFragments() {
            return fragments;
        }

        /**
         * Returns the prebuilt instances instead of creating new ones, so refreshRank can reach
         * the live first-tab fragment through getItem(0).
         */
        @NotNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return pageTitles != null ? pageTitles.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }

    /**
     * Acts only on items titled "room" with a non-empty subtitle, and prefixes the subtitle before
     * showing it in tab 1's name; roomNameText is set once tab 1's title view is built.
     */
    public void onEventMainThread(final RankTabItem roomItem) {
        if (roomItem != null && "room".equals(roomItem.title)) {
            if (!TextUtils.isEmpty(roomItem.subtitle)) {
                roomNameText.setText("房间" + roomItem.subtitle);
            }
        }
    }
}
