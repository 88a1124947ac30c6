/*
 * Shows one game's home page: a title bar with the game name and an online-player pill, a start
 * button with a one-time Lottie animation, and a pager of tabs for ranking, chat and, depending on
 * the game's config, rooms and a circle or tag feed. syncRenderFirstScreen reads game_id and
 * default_index from the arguments, builds the tab labels and the tab fragments in the same order,
 * then wires the pager, app bar, video container and download ring. The start button goes through
 * startGame, which checks the stop window and availability before asking the download view, whose
 * callback updates the button or falls through to quick play. While the page is visible and has a
 * room tab, a Timer polls the room count to badge tab 2, and onEventMainThread handlers refresh
 * the online count, start a mode, toggle the button and badge the chat tab.
 */
package com.tencent.solromex.social.module.homepage;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.architecture.UIAdapter;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetChatGameListRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetChatGameListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.room.GetAllSmobaRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GetAllSmobaRoomRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.LottieUtils;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.circle.detail.CircleMomentsFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.home.widget.CirclePercentView;
import com.tencent.solromex.social.module.home.widget.GameDownloadBaseView;
import com.tencent.solromex.social.module.homepage.room.CreateRoomFragment;
import com.tencent.solromex.social.module.homepage.chat.GroupChatSettingFragment;
import com.tencent.solromex.social.module.homepage.chat.HomePageChatFragment;
import com.tencent.solromex.social.module.homepage.chat.HomePageChatManager;
import com.tencent.solromex.social.module.homepage.rank.IntPair;
import com.tencent.solromex.social.module.homepage.rank.RankGameHomeFragment;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.moments.tag.MomentTagListFragment2;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.team.roomlist.KaiheiListManager;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.tencent.solromex.weex.navigator.Navigator;
import com.tencent.solromex.weex.utils.WeexUtils;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.tencent.solromex.widget.util.ScreenManager;
import com.cynovio.game.runtime.thread.ThreadPool;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.Article;
import solromex.GameConf;
import solromex.GameMisc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏主页
 */
public class HomePageFragment extends BaseFragment {

    // 已播放过开始动画的游戏id，以"|"分隔
    public static StringBuilder lottiePlayedGameIds = new StringBuilder();

    @Bind(R.id.app_bar)
    AppBarLayout appBarLayout;

    @Bind(R.id.top_area)
    ViewGroup topArea;

    @Bind(R.id.homepage_bg_image)
    ImageView homepagebgImageView;

    @Bind(R.id.homepage_head_image)
    ImageView homepageHeadImageView;

    @Bind(R.id.tab_view)
    TabView tabView;

    @Bind(R.id.view_pager)
    CustomViewPager viewPager;

    /**
     * Serves both as the start button and, during a download, as the progress label, so
     * updateStartButton and the download callbacks each reset its text, size and line spacing
     * rather than relying on earlier values.
     */
    @Bind(R.id.quick_start_game)
    TextView mQuickStartGameTv;

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Tab opened first; read from default_index, and the adapter uses it to decide which page
     * skips delayed init.
     */
    private int defaultTabIndex = 0;

    /**
     * Pages in the same order as the labels built in syncRenderFirstScreen: ranking, chat,
     * optional room, optional feed; the pager, the adapter, the visibility hint loop and the app
     * bar listener all index into this list.
     */
    private List<Fragment> tabFragments = new ArrayList<>();
    /**
     * Last page reported by onPageSelected; updateRoomRedDot reads it to suppress the room badge
     * while tab 2 is showing.
     */
    private int currentTabIndex;

    private int gameId;
    /**
     * Lazy cache filled by getGameConf.
     */
    private GameConf.GameListConf gameConf;

    /**
     * Stays 0 until refreshOnlineUsers finds cached home data; setupRightComponent only draws the
     * online pill when it is positive.
     */
    private int onlineUserNum = 0;

    /**
     * Lets doWhenVisibleChanged skip the data re-request on the first time the page becomes
     * visible.
     */
    private boolean hasBeenVisible = false;

    /**
     * Set by startGame before the download check so onUnavailable can hand the chosen mode to
     * quickPlay.
     */
    private int startModeId = 0;        //游戏模式

    /**
     * Both are refreshed from the config by each hasCircleOrTag call; circleId takes precedence
     * over tagId when both are set.
     */
    private int tagId = 0;
    private int circleId = 0;

    /**
     * The chat input views are handed to the chat tab and shown only while the chat tab (index 1)
     * is selected and the user is already in this game's chat.
     */
    @Bind(R.id.input_box)
    InputBox inputBox;

    @Bind(R.id.input_container)
    View inputBoxContainer;

    @Bind(R.id.input)
    TextView input;

    @Bind(R.id.cpv)
    CirclePercentView mCirclePercentView;

    /**
     * Shown in place of the input box when the chat tab is selected but the user has not joined
     * this game's chat.
     */
    @Bind(R.id.join_home_page_chat_container)
    RelativeLayout mJoinHomePageChatConainer;

    @Bind(R.id.join_home_page_chat_btn)
    TextView mJoinHomePageChatBtn;

    /**
     * Assigned only when the tabs are built fresh; after a state restore it stays null, and every
     * use below is guarded by a null check.
     */
    HomePageChatFragment chatFragment;

    /**
     * Plays the start animation over the start button the first time this game's page opens in the
     * process; clicking it starts the game just like the button.
     */
    @Bind(R.id.anim_start_game)
    SafeLottieAnimationView mLottieAnimationView;


    /**
     * Opens on tab 0 with lastGameId 0.
     */
    public static void startHomePage(int gameId, BaseFragmentActivity baseFragmentActivity) {
        startHomePage(gameId, 0, baseFragmentActivity);
    }

    /**
     * Passes 0 as lastGameId. The parameter order of the overload it calls is (gameId,
     * defaultTabIndex, lastGameId), so defaultTabIndex is passed on as the tab index.
     */
    public static void startHomePage(int gameId, int defaultTabIndex, BaseFragmentActivity baseFragmentActivity) {
        startHomePage(gameId, defaultTabIndex, 0, baseFragmentActivity);
    }

    /**
     * Packs the values under the keys syncRenderFirstScreen reads and starts a new instance
     * through the host activity.
     */
    public static void startHomePage(int gameId, int defaultTabIndex, int lastGameId, BaseFragmentActivity baseFragmentActivity) {
        Bundle args = new Bundle();
        args.putInt("game_id", gameId);
        args.putInt("default_index", defaultTabIndex);
        args.putInt("last_game_id", lastGameId);

        baseFragmentActivity.startFragment(new HomePageFragment(), args, true, 1, true);
    }

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater,
                                @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is switched to the new-style background only when the inflated layout is an
        // AppBackgroundRelativeLayout.
        View view = inflater.inflate(R.layout.fragment_home_page, null);
        if (view instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) view).useNewStyleBg();
        }
        return view;
    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected StatusBarStyle getDefaultCustomStatusBarStyle() {
        return StatusBarStyle.WHITE;
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    private void setupTitleBar() {
        // The title bar starts fully transparent in light mode, and the right component is built
        // here before any online count is known, so the first pass shows only the more icon.
        titleBar.setFragment(this);
        titleBar.setBackgroundAlpha(0);
        titleBar.setColorMode(TitleBar.TitleBarColorMode.light);
        setupRightComponent();
    }

    private void setupTitle() {
        GameConf.GameListConf gameConf = getGameConf();
        if (gameConf != null) {
            // The dimension resource is in pixels; dividing by density gives the unit TextProp
            // expects, matching the raw 12 used for the online count.
            TextProp textProp = PropFactory.createTextProp(gameConf.getGameName(), getResources().getDimension(R.dimen.fsize_2_head) / ScreenManager.getDensity(), getResources().getColor(R.color.color_9));
            textProp.bold = true;
            textProp.align = TextProp.Align.CENTER_X;
            textProp.singleLine = true;
            textProp.offsetY = titleBar.getTitleMarginTop();
            // Lays the bold single-line title out within 140 dp (converted to pixels), then takes
            // the text back from the layout and converts its pixel width to dp so the component
            // can be sized to the text.
            StaticLayout layout = TextTools.getTextLayout(textProp, 140 * VitualDom.getDensity(), true);
            textProp.text = layout.getText().toString();
            float width = layout.getWidth() / VitualDom.getDensity();

            // Centres the title horizontally: on a 360 dp wide screen with a 100 dp wide title, x
            // = (360 - 100) / 2 = 130.
            TextComponent contentTextComponent = TextComponent.create((VitualDom.getWidthDp() - width) / 2, 0, width, titleBar.getTitleBarHeight()).setProp(textProp);
            titleBar.setTitleComponent(contentTextComponent);
            // rank_head_bg is used both while loading and on failure of the CDN background image.
            ImageLoadManager.getInstance().loadImage(homepagebgImageView, CDNConstant.getCompleteUrl(gameConf.getGameHomeBg()), R.drawable.rank_head_bg, R.drawable.rank_head_bg);
        }
    }

    private boolean hasKaiheiTab() {
        // A room tab exists for room/match games and app games, except those configured with a
        // single game mode only.
        if (ConfigUtil.isRoomOrMatchGame(gameId) || ConfigUtil.isAppGame(gameId)) {
            if (!ConfigUtil.isSingleGameModeOnly(gameId)) {
                return true;
            }
        }
        return false;
    }

    private GameConf.GameListConf getGameConf() {
        // A null result is not cached, so the next call asks ConfigUtil again.
        if (gameConf == null) {
            gameConf = ConfigUtil.getGameConfCached(gameId);
        }
        return gameConf;
    }

    /**
     * Also stores tagId and circleId as a side effect, and the feed setup below reads those
     * fields. Returns false if getGameConf() returns null.
     */
    private boolean hasCircleOrTag() {
        GameConf.GameListConf conf = getGameConf();
        if (conf == null) {
            return false;
        }
        tagId = conf.getTagId();
        circleId = conf.getCircleId();
        return tagId != 0 || circleId != 0;
    }

    /**
     * The feed tab is always last: with ranking, chat and room it sits at 3, without a room tab at
     * 2, and -1 means no feed tab.
     */
    private int getFeedTabIndex() {
        if (hasCircleOrTag()) {
            return hasKaiheiTab() ? 3 : 2;
        }
        return -1;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        // Missing arguments leave gameId at 0 and the first tab selected.
        Bundle args = getArguments();
        if (null != args) {
            gameId = args.getInt("game_id", 0);
            defaultTabIndex = args.getInt("default_index", 0);
        }

        setupTitleBar();
        setupTitle();

        // Labels must follow the same conditions and order as the fragments added below, or tab
        // titles and pages drift apart.
        List<String> tabSequence = new ArrayList<>();
        tabSequence.add("榜单");
        tabSequence.add("聊天");
        if (hasKaiheiTab()) {
            tabSequence.add("房间");
        }

        if (hasCircleOrTag()) {
            tabSequence.add("动态");
        }
        tabView.refreshTabView(viewPager, tabSequence, defaultTabIndex);
        // Page events keep the chat tab's translated views in step, start loading pages lazily,
        // and switch the chat input, join button and feed publish button per tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (chatFragment != null) {
                    chatFragment.updateViewTranslation();
                }
            }

            @Override
            public void onPageSelected(int position) {
                Fragment fragment = tabFragments.get(position);
                // Pages that were created with delayed init begin loading only once they are
                // selected.
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).startRealLoad();
                }
                if (chatFragment != null) {
                    chatFragment.updateViewTranslation();
                    // Index 1 is always the chat tab; on it, the input box is shown when the user
                    // is in the game chat and the join button otherwise; other tabs hide all
                    // three.
                    if (position == 1) {
                        chatFragment.markHistoryLoaded();
                        //显示输入框
                        if (!HomePageChatManager.getInstance().isInGameChat(gameId)) {
                            inputBox.setVisibility(View.GONE);
                            inputBoxContainer.setVisibility(View.GONE);
                            mJoinHomePageChatConainer.setVisibility(View.VISIBLE);
                        } else {
                            inputBoxContainer.setVisibility(View.VISIBLE);
                            mJoinHomePageChatConainer.setVisibility(View.GONE);
                        }
                    } else {
                        inputBox.setVisibility(View.GONE);
                        inputBoxContainer.setVisibility(View.GONE);
                        mJoinHomePageChatConainer.setVisibility(View.GONE);
                    }
                }

                // hasCircleOrTag runs first so getFeedTabIndex sees current config; the publish
                // button over the feed appears only on the feed tab, whose selection is also
                // reported.
                if (hasCircleOrTag() && position == getFeedTabIndex()) {
                    circleOrTagContainer.setVisibility(View.VISIBLE);
                    MtaReporter.trackCustomEvent("gamepage_viewfeedtab_click", new Properties() {
                        {
                            put("gameid", gameId);
                        }
                    }, true);
                } else {
                    circleOrTagContainer.setVisibility(View.GONE);
                }

                currentTabIndex = position;
                // Selecting tab 2 clears its badge; updateRoomRedDot will not set it again while
                // this stays the current tab.
                if (position == 2) {
                    tabView.hideRedDot(2);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (chatFragment != null) {
                    chatFragment.updateViewTranslation();
                }
            }
        });

        // An empty child manager means a fresh start; otherwise the pager's fragments were
        // restored and are collected instead of rebuilt.
        List<Fragment> savedFragments = getChildFragmentManager().getFragments();
        if (savedFragments.isEmpty()) {
            RankGameHomeFragment rankGameHomeFragment = new RankGameHomeFragment();
            tabFragments.add(rankGameHomeFragment);

            chatFragment = new HomePageChatFragment();
            // Chat messages are limited to 200 characters.
            inputBox.setMaxInputLength(200);
            chatFragment.setInputViews(inputBox, inputBoxContainer, input);
            chatFragment.bindJoinContainer(mJoinHomePageChatConainer);
            //初始显示输入框
            if (defaultTabIndex == 1) {
                if (!HomePageChatManager.getInstance().isInGameChat(gameId)) {
                    inputBox.setVisibility(View.GONE);
                    inputBoxContainer.setVisibility(View.GONE);
                    mJoinHomePageChatConainer.setVisibility(View.VISIBLE);
                } else {
                    inputBoxContainer.setVisibility(View.VISIBLE);
                    mJoinHomePageChatConainer.setVisibility(View.GONE);
                }
            } else {
                inputBox.setVisibility(View.GONE);
                inputBoxContainer.setVisibility(View.GONE);
                mJoinHomePageChatConainer.setVisibility(View.GONE);
            }
            Bundle chatArgs = new Bundle();
            chatArgs.putInt("game_id", gameId);
            chatFragment.setArguments(chatArgs);
            tabFragments.add(chatFragment);

            if (hasKaiheiTab()) {
                Fragment fragment = new CreateRoomFragment();
                Bundle arguments = new Bundle();
                // App games use list type 1 and other games type 2; the same filter is kept in
                // gameListRequest for the room count polling.
                if (ConfigUtil.isAppGame(gameId)) {
                    arguments.putInt("kaihei_list_type", 1);
                    gameListRequest = new KaiheiListManager.GameFilter(1,
                            Arrays.asList(gameId));
                } else {
                    arguments.putInt("kaihei_list_type", 2);
                    gameListRequest = new KaiheiListManager.GameFilter(2,
                            Arrays.asList(gameId));
                }
                arguments.putIntArray("kaihei_filter_gid", new int[]{gameId});
                fragment.setArguments(arguments);
                tabFragments.add(fragment);
                // Polling begins as soon as the room tab is created, before the first visibility
                // change.
                startRoomPolling();
            }

            if (hasCircleOrTag()) {
                //最后tab显示添加
                if (defaultTabIndex == getFeedTabIndex()) {
                    circleOrTagContainer.setVisibility(View.VISIBLE);
                }

                // Shows the circle's moments when a circle is configured, otherwise the tag's
                // list, as the last tab.
                if (circleId != 0) {
                    Fragment fragment = new CircleMomentsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("circle_id", circleId);
                    bundle.putInt("type", 0);
                    bundle.putBoolean("need_delay_init", false);
                    bundle.putBoolean("is_pager_child", true);
                    fragment.setArguments(bundle);
                    tabFragments.add(fragment);
                } else if (tagId != 0) {
                    Fragment fragment = new MomentTagListFragment2();
                    Bundle bundle = new Bundle();
                    bundle.putInt("tag_id", tagId);
                    bundle.putBoolean("from_circle", false);
                    bundle.putInt("type", 0);
                    bundle.putBoolean("need_delay_init", false);
                    bundle.putBoolean("is_pager_child", true);
                    fragment.setArguments(bundle);
                    tabFragments.add(fragment);
                }
            }
        } else {
            // chatFragment and gameListRequest are not reassigned on this path.
            resumeAddSavedFragments(tabFragments, savedFragments, getClassSimpleName());
        }

        // Keeps every tab alive off screen so switching tabs does not recreate pages.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page's own arguments are merged with this fragment's arguments (game_id,
                // default_index and so on), then every page except the default tab is marked for
                // delayed init with a 500 ms pre-init delay.
                Fragment item = tabFragments.get(position);
                Bundle args = item.getArguments();
                if (args == null) {
                    args = new Bundle();
                }
                args.putAll(getArguments());
                args.putBoolean("need_delay_init", position != defaultTabIndex);
                args.putBoolean("is_pager_child", true);
                args.putBoolean("need_auto_pre_init", true);
                args.putLong("pre_init_custom_delay", 500);
                item.setArguments(args);
                return item;
            }

            @Override
            public int getCount() {
                return tabFragments.size();
            }
        });

        // App bar scrolling is forwarded to each tab that implements AppBarOffsetListener, so
        // their content can follow the collapsing header.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                for (Fragment fragment : tabFragments) {
                    if (fragment instanceof AppBarOffsetListener) {
                        ((AppBarOffsetListener) fragment).onOffsetChanged2(appBarLayout, verticalOffset);
                    }
                }
            }
        });

        // Binds the shared video player to this page's container; doWhenVisibleChanged binds again
        // when the page returns and doWhenDestroy unbinds it.
        VideoViewManager.getInstance().bindVideoContainer(videoContainer);

        // Done after the adapter is set so the pager can move to the requested page.
        viewPager.setCurrentItem(defaultTabIndex);

        updateStartButton();

        // The animation check follows updateStartButton so the button text is set even when the
        // animation hides it.
        showStartAnimation();

        refreshOnlineUsers();

        // The ring view reports download progress through this callback; the start button text
        // doubles as the progress label.
        mCirclePercentView.bindGame(gameId, new GameDownloadBaseView.DownloadCallback() {
            @Override
            public void onProgress(float percent, GameTclsUpdater.UpdateState state, String gameName) {
                setCirclePercentVisible(true);
                // percent is a fraction: 0.456 becomes "45", and values above 1 are clamped to
                // "100".
                String content = String.valueOf((int) (Math.min(100, 100 * percent)));
                mQuickStartGameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                mQuickStartGameTv.setLineSpacing(0, 1.0f);
                String value = String.format("%s%%\n" + gameName + "中", content);
                SpannableString spannableString = new SpannableString(value);
                // The span covers the number plus the percent sign, e.g. the first 3 characters of
                // "45%\n…", drawing them at 11 dp against the 10 dp line below.
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, content.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mQuickStartGameTv.setText(spannableString);
            }

            @Override
            public void onStatusText(GameTclsUpdater.UpdateState state, String gameName) {
                setCirclePercentVisible(true);
                mQuickStartGameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                mQuickStartGameTv.setLineSpacing(0, 1.0f);
                // Shows the game name above a failure notice while keeping the ring visible.
                mQuickStartGameTv.setText(gameName + "\n失败");
            }

            @Override
            public void onFinished(GameTclsUpdater.UpdateState state, String gameName) {
                // Hides the ring and restores the normal start or stop-window button.
                setCirclePercentVisible(false);
                updateStartButton();
            }

            @Override
            public void onUnavailable() {
                // Passes the mode stored by startGame to quickPlay.
                HomeDataManager.quickPlay((BaseFragmentActivity) getActivity(), gameId, startModeId, true, true);
            }

            @Override
            public void onReady(boolean needdownload) {
                // The ring shows only when a download is needed, and then the start text replaces
                // any running animation.
                setCirclePercentVisible(needdownload);
                if (needdownload) {
                    mQuickStartGameTv.setVisibility(View.VISIBLE);
                    mLottieAnimationView.setVisibility(View.GONE);
                }
            }
        });

        // One exposure report per first-screen render, tagged with the game id.
        MtaReporter.trackCustomEvent("gamepage_exposure", new Properties() {
            {
                put("gameid", gameId);
            }
        }, true);
    }

    private void updateStartButton() {
        // During the stop window the button shows a grey stop notice instead of the quick start
        // label; startGame also refuses to launch in that window.
        if (ConfigUtil.isInStopWindow(getGameConf())) {
            mQuickStartGameTv.setText("停服\n更新");
            mQuickStartGameTv.setTextColor(Color.BLACK);
            mQuickStartGameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mQuickStartGameTv.setBackgroundResource(R.drawable.bg_gradient_gray_orange_50);
        } else {
            mQuickStartGameTv.setText("快速\n开始");
            mQuickStartGameTv.setTextColor(Color.WHITE);
            mQuickStartGameTv.setBackgroundResource(R.drawable.bg_gradient_pink_orange_50);
            mQuickStartGameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // Only the normal state adds 2 dp extra line spacing between the two lines.
            mQuickStartGameTv.setLineSpacing(UIAdapter.dp2px(2), 1.0f);
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    public void onAccountLogin(long newUid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newUid) {

    }


    private void showStartAnimation() {
        // 每个游戏只播放一次开始动画，停服期间不播放
        boolean isLottiePlayed = ("|" + lottiePlayedGameIds).contains("|" + gameId + "|");
        if (isLottiePlayed || ConfigUtil.isInStopWindow(getGameConf())) {
            mQuickStartGameTv.setVisibility(View.VISIBLE);
            mLottieAnimationView.setVisibility(View.GONE);
        } else {
            mQuickStartGameTv.setVisibility(View.INVISIBLE);
            mLottieAnimationView.setVisibility(View.VISIBLE);
            LottieUtils.play(mLottieAnimationView, "lottie/game_home_start_game", "EffectsAnima_GameHome_StartGame.json", "images", 5);
            // Recorded in the static list so later pages for this game in the same process skip
            // the animation.
            lottiePlayedGameIds.append(gameId).append("|");
        }
    }

    private void setCirclePercentVisible(boolean visible) {
        mCirclePercentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setupRightComponent() {

        // The right area is 115 dp wide and flush with the right edge: on a 360 dp screen it
        // starts at x = 245.
        float rightComponentRightMargin = 115;
        int rightWidth = 80;
        int numberWidth = 62;      // 绘制文字宽度
        int height = 23;
        ViewComponent rightComponent = ViewComponent.create(VitualDom.getWidthDp() - rightComponentRightMargin, titleBar.getTitleBarPaddingTop(), rightComponentRightMargin, height).setProp(new Prop() {
        });
        ImageComponent moreComponent;
        // The online pill needs both a positive count and the config switch being non-zero;
        // otherwise only the more icon is placed.
        if (onlineUserNum > 0 && ConfigUtil.getNew330GameHomeOnlineUser() != 0) {
            String numStr = HomeDataManager.formatCount(onlineUserNum);
            // Counts that format to at most three characters get a 62 dp pill with the more icon
            // at 75 dp; longer ones get an 80 dp pill with the icon at 82 dp.
            if (numStr.length() < 4) {
                numberWidth = 62;
                rightWidth = 62;
                moreComponent = ImageComponent.create(75, 0, 23, 23);
            } else {
                numberWidth = 80;
                rightWidth = 80;
                moreComponent = ImageComponent.create(82, 0, 23, 23);
            }

            ImageProp imageProp = PropFactory.createImageProp(ResUtils.getDrawable(R.drawable.home_page_online_player_corner_bg));
            ImageComponent imageComponent = ImageComponent.create(0, 0, rightWidth, height).setProp(imageProp);

            TextProp textProp = PropFactory.createTextProp(numStr, 12, 0xFF8CF61D, TextProp.Align.CENTER);
            textProp.drawableLeft = new TextProp.TextDrawable() {
                {
                    Drawable iconDrawable = VitualDom.getDrawable(R.drawable.home_page_icon_online_playuser);
                    // The online icon is 15 by 11 dp, scaled to pixels for the drawable bounds.
                    iconDrawable.setBounds(0, 0, (int) (15 * VitualDom.getDensity()), (int) (11 * VitualDom.getDensity()));
                    this.drawable = iconDrawable;
                    padding = 3;
                }
            };
            textProp.singleLine = true;
            textProp.onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent viewComponent, Object prop) {
                    // Tapping the count opens the weex online-users page for this game, the same
                    // URL pre-rendered below.
                    Navigator.jump((BaseFragmentActivity) getActivity(), "solromex://landing?P=weex&id=5&gameId=" + gameId);
                    MtaReporter.trackCustomEvent("checkonlineusers_via_gamepage", new Properties() {
                        {
                            put("gameid", gameId);
                        }
                    });
                }
            };
            TextComponent onlineTextComponent = TextComponent.create(9, 0, numberWidth, height).setProp(textProp);

            rightComponent.addView(imageComponent);
            rightComponent.addView(onlineTextComponent);

            WeexUtils.preRender(getActivity(), "solromex://landing?P=weex&id=5&gameId=" + gameId);
        } else {
            // Without the pill, the more icon sits at 80 dp inside the 115 dp area.
            moreComponent = ImageComponent.create(80, 0, 23, 23);
        }

        Drawable moreDrawable = VitualDom.getDrawable(R.drawable.tongyong_icon_gengduo_white);
        // The more icon is drawn 19 by 3 dp and moved 10 down to sit in the middle of the 23 dp
        // row.
        moreDrawable.setBounds(0, 0, (int) (19 * VitualDom.getDensity()), (int) (3 * VitualDom.getDensity()));
        ImageProp moreImageProp = PropFactory.createImageProp(moreDrawable);
        moreImageProp.drawableOffsetY = 10;
        // The field initializer has already run, so the listener is set even on the first call
        // from setupTitleBar.
        moreImageProp.onClickListener = chatEntryClickListener;
        moreComponent.setProp(moreImageProp);

        rightComponent.addView(moreComponent);
        titleBar.setRightComponent(rightComponent);
    }


    private KaiheiListManager.GameFilter gameListRequest;

    @Bind(R.id.circle_or_tag_container)
    View circleOrTagContainer;

    @Bind(R.id.circle_or_tag_btn)
    TextView circleOrTagTextView;

    @Bind(R.id.video_content)
    ViewGroup videoContainer;


    @OnClick({R.id.anim_start_game, R.id.quick_start_game, R.id.circle_or_tag_container})
    public void onViewClicked(View view) {
        // Both the animation and the text button start the default mode 0.
        if (view.getId() == R.id.quick_start_game || view.getId() == R.id.anim_start_game) {
            startGame(0);
            MtaReporter.trackCustomEvent("quickstart_via_gamepage", new Properties() {
                {
                    put("gameid", gameId);
                }
            });
        }
        if (view.getId() == R.id.circle_or_tag_container) {
            // hasCircleOrTag refreshes circleId and tagId before they pick the publish target: a
            // circle when set, otherwise a tag.
            if (hasCircleOrTag()) {
                MtaReporter.trackCustomEvent("gamepage_publisharticle_click", new Properties() {
                    {
                        put("gameid", gameId);
                    }
                }, true);
                if (circleId != 0) {
                    MomentsPublishFragment.launchWithShare((BaseFragmentActivity) getActivity(), circleId, 0, "",
                            null, null, Article.PublishArticlePath.kPublishArticlePathCirclePage);
                } else if (tagId != 0) {
                    MomentsPublishFragment.launchWithShare((BaseFragmentActivity) getActivity(), 0, tagId, "", null,
                            null, Article.PublishArticlePath.kPublishArticlePathTopicPage);
                }
            }
        }

    }

    /**
     * The parameter is the mode id, stored in startModeId; the page's own game is always
     * this.gameId.
     */
    public void startGame(int gameId) {
        if (ConfigUtil.isInStopWindow(getGameConf())) {
            CustomToastView.showToastView("停服更新中");
            return;
        }
        // An unavailable game is logged and the start stops here, leaving startModeId unchanged.
        if (!RoomUtils.checkGameAvailable(mActivity, this.gameId)) {
            Logger.e("HomePageFragment", "startGame gameId " + this.gameId + " modeId " + gameId + " isAvaliable false!");
            return;
        }
        // startModeId must be set before checkDownload, because onUnavailable reads it when
        // launching quickPlay.
        startModeId = gameId;
        mCirclePercentView.checkDownload();
    }

    public void onEventMainThread(IntPair integerPair) {
        // first carries the game id and second the mode; events for other games are ignored.
        if (integerPair.first == this.gameId) {
            startGame(integerPair.second);
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        // Hides the visibility hint of pages other than the current one, then gives the current
        // page this fragment's own visibility, so a hidden home page also hides its active tab.
        if (viewPager != null && viewPager.getAdapter() != null) {
            int currentIndex = viewPager.getCurrentItem();
            if (currentIndex < tabFragments.size()) {
                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    if (i != currentIndex && i < tabFragments.size()) {
                        tabFragments.get(i).setUserVisibleHint(false);
                    }
                }
                tabFragments.get(currentIndex).setUserVisibleHint(visible);
            }
        }

        if (visible) {
            // Data is re-requested only on returns to the page, not on the first time it becomes
            // visible.
            if (hasBeenVisible) {
                // 再次可见时重新请求游戏主页数据
                GameHomeDataManager.requestGameHomeData(gameId, null);
            }
            hasBeenVisible = true;
            // Rebinds the shared video player, which another page may have taken while this one
            // was hidden.
            if (videoContainer != null) {
                VideoViewManager.getInstance().bindVideoContainer(videoContainer);
                VideoViewManager.getInstance().setListModeExtTop(VideoViewManager.getInstance().tallTopOffset, VideoViewManager.getInstance().scrollOffset, false);
            }
            // Stopping first ensures the timer being restarted replaces the one running, with an
            // immediate first poll.
            if (hasKaiheiTab()) {
                stopRoomPolling();
                startRoomPolling();
            }
        } else {
            // Polling is stopped whenever the page is hidden, whether or not it has a room tab.
            stopRoomPolling();
        }
    }

    private void refreshOnlineUsers() {
        // Reads cached home data only; with nothing cached the online pill is left as it was.
        GameMisc.GetGameHomeDataRsp gameHomeData = GameHomeDataManager.loadGameHomeData(gameId);
        if (gameHomeData != null) {
            onlineUserNum = gameHomeData.getOnlineUserNum();
            setupRightComponent();
        }
    }

    /**
     * Refreshes the online count only for events about this page's game.
     */
    public void onEventMainThread(GameIdEvent event) {
        if (event != null && gameId == event.gameId) {
            refreshOnlineUsers();
        }
    }

    public void onEventMainThread(UserToggleInfo info) {
        if (info != null) {
            // INVISIBLE keeps the button's space in the layout while hidden.
            if (info.enabled) {
                mQuickStartGameTv.setVisibility(View.INVISIBLE);
            } else {
                mQuickStartGameTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the group chat settings for this game from the title bar's more icon.
     */
    private Prop.OnClickListener chatEntryClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object prop) {
            GroupChatSettingFragment fragment = new GroupChatSettingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("game_id", gameId);
            startFragment(fragment, bundle, true, 1, true);
        }
    };

    public void onEventMainThread(UserOnlineCount count) {
        if (count != null) {
            // The disturb switch is stored per game and defaults to true.
            boolean distubeSwitch = SharePreferenceManager.getInstance().getUserRoleSP().getBoolean("home_page_sp_distube_switch_" + gameId, true);
            // The event's uid is compared with the game id, so counts for other games are ignored.
            if (count.uid != gameId) {
                return;
            }
            // With the switch off the chat tab badge carries the online count; with it on the
            // badge is set with 0 instead; a zero count hides the badge either way, and negative
            // counts change nothing.
            if (!distubeSwitch) {
                if (count.onlineCount > 0) {
                    tabView.setNeedRedDotPos(1, count.onlineCount, false);
                }
                if (count.onlineCount == 0) {
                    tabView.hideRedDot(1);
                }
            } else {
                if (count.onlineCount > 0) {
                    tabView.setNeedRedDotPos(1, 0, false);
                }
                if (count.onlineCount == 0) {
                    tabView.hideRedDot(1);
                }
            }
        }
    }

    /**
     * True from the start of a room count request until its success or error callback, so polls
     * that fire meanwhile are skipped.
     */
    private boolean roomRequesting;
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * Creates a fresh Timer and task on each call; doWhenVisibleChanged calls stopRoomPolling
     * before this.
     */
    private void startRoomPolling() {

        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer thread and hands the request to the thread pool.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!roomRequesting)
                            requestRoomCount();
                    }
                });
            }
        };
        // Game 101 polls every 10 seconds and other games every 30 seconds, each starting with no
        // delay.
        if (gameId == 101)  // 10秒轮询
            refreshTimer.schedule(refreshTask, 0, 10 * 1000);
        else
            refreshTimer.schedule(refreshTask, 0, 30 * 1000);
    }

    /**
     * Calling this when nothing is scheduled does nothing, and the nulled fields let
     * startRoomPolling create new ones.
     */
    private void stopRoomPolling() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    private void requestRoomCount() {
        // Builds the filter with the same app-game rule as the tab setup when the restore path
        // left it unset.
        if (gameListRequest == null) {
            gameListRequest = new KaiheiListManager.GameFilter(ConfigUtil.isAppGame(gameId) ? 1 : 2,
                    Arrays.asList(gameId));
        }
        roomRequesting = true;
        if (gameId == 101) {
            // Game 101 uses its own room list request. Other games use gameListRequest, built
            // above when the tab setup did not set it.
            GetAllSmobaRoomRequestUtil.GetAllSmobaRoom(0, 100, 1,
                    new IResultListener<GetAllSmobaRoomRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(GetAllSmobaRoomRequestBase.ResponseInfo responseInfo) {
                            Log.i("HomePageFragment", "Room Tab Num:" + responseInfo.response.getTotalNum());
                            updateRoomRedDot(responseInfo.response.getTotalNum());
                            roomRequesting = false;
                        }

                        @Override
                        public void onError(int code, String msg) {
                            roomRequesting = false;
                        }
                    });


        } else if (gameListRequest != null && gameListRequest.getGameIds() != null && gameListRequest.getGameIds().size() > 0) {
            // Queries the room list for the filter's game ids and type only when the list is
            // non-empty.
            GetChatGameListRequestUtil.GetChatGameList(gameListRequest.getGameIds(), gameListRequest.getFilterType().getNumber(), null, 0,
                    new IResultListener<GetChatGameListRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(GetChatGameListRequestBase.ResponseInfo responseInfo) {
                            Log.i("HomePageFragment", "Room Tab Num:" + responseInfo.response.getTotalNum());
                            updateRoomRedDot(responseInfo.response.getTotalNum());
                            roomRequesting = false;
                        }

                        @Override
                        public void onError(int code, String msg) {
                            roomRequesting = false;
                        }
                    });
        }
    }

    public void updateRoomRedDot(int count) {
        // Responses can arrive after the page is destroyed; they are dropped then.
        if (mHasDestroyed)
            return;
        // While the room tab is showing, its badge stays hidden whatever the count.
        if (currentTabIndex == 2) {
            tabView.hideRedDot(2);
            return;
        }

        // Counts up to 99 are shown as they are, e.g. 42 sets the badge to 42; larger counts go
        // through the variant capped at 100; 0 or less hides the badge.
        if (count > 0) {
            if (count > 99)
                tabView.setNeedRedDotPosWithMaxNum(2, count + 2, 100, false);
            else
                tabView.setNeedRedDotPos(2, count, false);
        } else {
            tabView.hideRedDot(2);
        }
    }

    @Override
    public void doWhenDestroy() {
        // Releases the container bound in syncRenderFirstScreen and on each return to visibility.
        VideoViewManager.getInstance().unbindVideoContainer(videoContainer);
    }
}
