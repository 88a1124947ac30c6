/*
 * Base fragment for a combat detail screen: an AppBarLayout header with a background image and up
 * to three label/value stats, above a ViewPager of pages that subclasses supply.
 * initInflateViewInner reads the user id, game id and start page from the arguments.
 * onActivityCreated then loads the title and header image for that game. syncRenderFirstScreen
 * builds the pager and adds an app bar offset listener, which forwards each offset to pages
 * implementing AppBarOffsetListener and switches the title bar between a transparent light style
 * and an opaque dark style by where the stat row sits. Subclasses fill the stats through
 * setTopStat.
 */
package com.tencent.solromex.social.module.record.cloudgame;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.Bind;

import com.melbelor.vitualdom.component.text.TextProp;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 云游、平台游戏-战斗详情Tab页基类
 */
public abstract class BaseCloudGameCombatContainerFragment extends BaseTitleBarFragment {

    /**
     * Taken from the "uid" argument in initInflateViewInner; when that argument is absent, the id
     * AccountManager reports for the current account is used instead.
     */
    protected long userId;
    /**
     * Read from "game_id" (default 0) in initInflateViewInner and used by loadGameInfo to look up
     * the cached game config.
     */
    protected int gameId;
    // 该参数被传入作为viewPager初始化页卡子页使用
    public int initialPosition;

    /**
     * Replaced with a new list in syncRenderFirstScreen. The app bar listener iterates this list,
     * while the adapter keeps its own copy, so adding to it later adds no pager pages.
     */
    protected List<Fragment> pageFragments = new ArrayList<>();
    // 分页PagerAdaper
    private CombatPagerAdapter pagerAdapter;

    // ********** 以下是titleBar需要的icon **********/
    private Drawable shareWhiteIcon = ResUtils.getDrawable(R.drawable.tongyong_icon_fenxiang_baise);
    /**
     * shareIcon, moreIconColor and matchListIcon are chosen by the app bar listener when the title
     * bar turns opaque and dark; shareWhiteIcon, moreIcon and battleLogIcon are chosen when it
     * turns transparent and light.
     */
    private Drawable shareIcon = ResUtils.getDrawable(R.drawable.tongyong_icon_fenxiang);
    private Drawable moreIcon = ResUtils.getDrawable(R.drawable.tongyong_gengduo);
    private Drawable moreIconColor = ResUtils.getDrawable(R.drawable.tongyong_icon_gengduo);
    private Drawable matchListIcon = ResUtils.getDrawable(R.drawable.wode_zhanji_icon_yingchangduiju);
    private Drawable battleLogIcon = ResUtils.getDrawable(R.drawable.wode_zhanji_icon_yingchangzhanji);
    // 当前实际的icon
    private Drawable activeIcon = shareWhiteIcon;
    /**
     * activeIcon also serves as the mode marker: the offset listener compares it by identity with
     * shareIcon or shareWhiteIcon to decide whether a switch is due, so the three active fields
     * are always reassigned together.
     */
    private Drawable activeMoreIcon = moreIcon;
    private Drawable activeListIcon = battleLogIcon;

    // ************ 头部相关区域（左中右stat和图片） ************ /
    @Bind(R.id.app_bar)
    AppBarLayout appBarLayout;
    @Bind(R.id.top_area)
    ViewGroup topAreaView;
    @Bind(R.id.top_area_bg)
    ImageView topAreaImageView;
    @Bind(R.id.view_pager)
    CustomViewPager viewPager;
    /**
     * Each stat slot is a container holding a desc and a value TextView; setTopStat hides the
     * whole container when its desc is empty.
     */
    @Bind(R.id.top_left_container)
    ViewGroup topLeftContainer;
    @Bind(R.id.top_center_container)
    ViewGroup topCenterContainer;
    @Bind(R.id.top_right_container)
    ViewGroup topRightContainer;
    @Bind(R.id.top_left_desc)
    TextView topLeftDescView;
    @Bind(R.id.top_center_desc)
    TextView topCenterDescView;
    @Bind(R.id.top_right_desc)
    TextView topRightDescView;
    /**
     * The value views get the number typeface in syncRenderFirstScreen, and topLeftValueView's
     * window position drives the title bar style switch.
     */
    @Bind(R.id.top_left_value)
    TextView topLeftValueView;
    @Bind(R.id.top_center_value)
    TextView topCenterValueView;
    @Bind(R.id.top_right_value)
    TextView topRightValueView;

    /**
     * 子类需要实现该方法，创建分页信息内容
     *
     * @return 展示信息页
     */
    protected abstract List<Fragment> createPageFragments();

    @Override
    protected void initTitleBar() {
        // 子类自行实现该方法
    }

    @Override
    protected void registerDBObservers() {
        // 子类自行实现该方法
    }

    @Override
    protected void unRegisterDBObservers() {
        // 子类自行实现该方法
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onAccountLogin(long newUid) {
    }

    @Override
    public void onRoleChanged(long identityId) {
    }

    /**
     * Arguments are read in initInflateViewInner instead, so nothing is done here.
     */
    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        Bundle newBundle;
        // A missing arguments bundle is replaced by an empty one, so each read below falls back to
        // its default: the current account's id, game 0 and page 0.
        if (getArguments() != null) {
            newBundle = getArguments();
        } else {
            newBundle = new Bundle();
        }
        userId = newBundle.getLong("uid", AccountManager.getInstance().getUserId2());
        gameId = newBundle.getInt("game_id", 0);
        initialPosition = newBundle.getInt("pos", 0);
        // Inflated without a parent, so no parent is used to build the layout root's LayoutParams
        // here.
        return inflater.inflate(R.layout.fragment_base_cloud_combat_container, null, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadGameInfo reads gameId, which initInflateViewInner sets from the arguments; until
        // then it is still 0.
        loadGameInfo();
    }

    /**
     * 设置统计项的统计value
     *
     * @param index 0左，1中，2右
     * @param desc  描述
     * @param value 统计value
     */
    protected void setTopStat(int index, String desc, String value) {
        // A null or empty value shows as "-", but only when desc is non-empty. For example,
        // setTopStat(1, "Kills", null) shows the center slot as Kills / -, while setTopStat(1,
        // null, "5") hides it. An index other than 0, 1 or 2 matches no case and changes nothing.
        if (TextUtils.isEmpty(value)) {
            value = "-";    // 若没有值，用占位交由UI展示
        }
        switch (index) {
            case 0: // 左边
                if (TextUtils.isEmpty(desc)) {
                    // 不展示
                    topLeftContainer.setVisibility(View.GONE);
                } else {
                    // 展示
                    topLeftContainer.setVisibility(View.VISIBLE);
                    topLeftDescView.setText(desc);
                    topLeftValueView.setText(value);
                }
                break;
            case 1: // 中间
                if (TextUtils.isEmpty(desc)) {
                    topCenterContainer.setVisibility(View.GONE);
                } else {
                    topCenterContainer.setVisibility(View.VISIBLE);
                    topCenterDescView.setText(desc);
                    topCenterValueView.setText(value);
                }
                break;
            case 2: // 右边
                if (TextUtils.isEmpty(desc)) {
                    topRightContainer.setVisibility(View.GONE);
                } else {
                    topRightContainer.setVisibility(View.VISIBLE);
                    topRightDescView.setText(desc);
                    topRightValueView.setText(value);
                }
                break;
        }
    }

    /**
     * 加载游戏信息。子类需要在自行补充实现另外的个性化信息
     * 操作视图主要包括标题、背景大图
     */
    protected void loadGameInfo() {
        // When no cached config exists for gameId, the title and header image are left as they
        // are.
        GameConf.GameListConf conf = ConfigUtil.getGameConfCached(gameId);
        if (conf != null) {
            setTitle(conf.getGameName());

            ImageLoadManager.getInstance().loadImage(topAreaImageView, CDNConstant.getCompleteUrl(conf.getRankListBg()), R.drawable.rank_head_bg, R.drawable.rank_head_bg);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    protected void setTitle(String title) {
        getTitleBar().setTitleWithAlign(title, TextProp.Align.CENTER_X, ResUtils.getColor(R.color.color_9));
    }

    @Override
    protected boolean getClipChildren() {
        return false;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        ((AppBackgroundRelativeLayout)this.rootView).useNewStyleBg();

        refreshTitleStyle();

        // 设置字体
        topLeftValueView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        // All three value views use the same number typeface from FontUtils.
        topCenterValueView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        topRightValueView.setTypeface(FontUtils.getNumberTypeface(getContext()));

        pageFragments = new ArrayList<>();
        // Pages the child FragmentManager already holds, as after the system recreates this
        // fragment, are collected through resumeAddSavedFragments instead of asking
        // createPageFragments for new instances beside them; only a null or empty list leads to
        // createPageFragments.
        List<Fragment> fragmentsAdd = getChildFragmentManager().getFragments();
        if (fragmentsAdd != null && !fragmentsAdd.isEmpty()) {
            BaseFragment.resumeAddSavedFragments(pageFragments, fragmentsAdd, getClassSimpleName());
        } else {
            pageFragments.addAll(createPageFragments());
        }

        // Keeps up to two pages on each side of the current one alive; with three pages, every
        // page stays created whichever one is shown.
        viewPager.setOffscreenPageLimit(2);
        // The adapter copies pageFragments into its own list when it is built.
        viewPager.setAdapter(pagerAdapter = new CombatPagerAdapter(getChildFragmentManager(), pageFragments));
        // Page 0 is the pager's default, so only a later start page is set. Posting defers the
        // switch to the view's message queue, so it runs after this setup pass has finished.
        if (initialPosition > 0) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(initialPosition);
                }
            });
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Each offset goes to every page implementing AppBarOffsetListener, including
                // pages not currently shown.
                for (Fragment fragment : pageFragments) {
                    if (fragment instanceof AppBarOffsetListener) {
                        ((AppBarOffsetListener) fragment).onOffsetChanged2(appBarLayout, verticalOffset);
                    }
                }

                // Once the top edge of topLeftValueView is above the title bar height, the stat
                // row has scrolled under the title bar. Example: with a 144 px title bar, a top at
                // y=100 selects the opaque dark style and y=300 the transparent light style. A
                // position of exactly (0, 0) also selects the dark style.
                int[] dst = new int[2];
                topLeftValueView.getLocationInWindow(dst);
                float minOffSet = getResources().getDimensionPixelSize(R.dimen.titlebar_height);

                if (dst[1] < minOffSet || (dst[0] == 0 && dst[1] == 0)) {
                    getTitleBar().setBackgroundColor(getResources().getColor(R.color.titlebar_lite_bg_color));
                    getTitleBar().setColorMode(TitleBar.TitleBarColorMode.dark);

                    // Background and color mode are set on every event, but the identity check
                    // limits the icon swap and refreshTitleStyle to the moment the style actually
                    // changes.
                    if (activeIcon != shareIcon) {
                        activeIcon = shareIcon;
                        activeMoreIcon = moreIconColor;
                        activeListIcon = matchListIcon;

                        refreshTitleStyle();
                    }
                } else {
                    getTitleBar().setBackgroundColor(getResources().getColor(R.color.transparent));
                    getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);

                    // Mirrors the dark branch: the light icons are restored only when coming from
                    // the dark set.
                    if (activeIcon != shareWhiteIcon) {
                        activeMoreIcon = moreIcon;
                        activeIcon = shareWhiteIcon;
                        activeListIcon = battleLogIcon;

                        refreshTitleStyle();
                    }
                }
            }
        });
    }

    private void refreshTitleStyle() {
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean newVisibleState) {
        super.doWhenVisibleChanged(newVisibleState);
    }

    /**
     * Non-static, so getItem can read the enclosing fragment's arguments. Pages come from a fixed
     * list copied at construction, not created per position.
     */
    public class CombatPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public CombatPagerAdapter(FragmentManager fm, List<Fragment> fragmentsCreated) {
            super(fm);
            fragments.addAll(fragmentsCreated);
        }

        @Override
        public Fragment getItem(int position) {
            // The same instance from the list is returned on each call. Its own arguments are
            // kept, and the container's are merged over them, so a page's uid, game_id or pos is
            // overwritten by the container's value.
            Fragment fragment = fragments.get(position);
            Bundle newBundle;
            Bundle curArgu = fragment.getArguments();
            if (curArgu == null) {
                newBundle = new Bundle();
            } else {
                newBundle = curArgu;
            }
            // getArguments here belongs to the enclosing fragment, so every page receives the
            // container's uid, game_id and pos.
            if (getArguments() != null) {
                newBundle.putAll(getArguments());
            }
            // Put last so these two flags override any value from either bundle.
            newBundle.putBoolean("need_delay_init", false);
            newBundle.putBoolean("is_pager_child", true);
            fragment.setArguments(newBundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Counts the adapter's own copy, so changes to pageFragments after construction do not
            // change it.
            return fragments.size();
        }
    }
}
