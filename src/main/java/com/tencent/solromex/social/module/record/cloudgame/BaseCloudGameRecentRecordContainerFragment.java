/*
 * Base fragment for a tabbed recent-record screen. It reads uid, game_id and pos from its
 * arguments before the layout is inflated, then loads the cached game config for the title and
 * header image in onActivityCreated. On the first render it fills the pager with either the
 * restored child fragments or those from createPageFragments, and hands them to a
 * FragmentStatePagerAdapter that copies the container's arguments into each page. AppBar scroll
 * offsets are forwarded to the pages. Subclasses supply the pages and may extend parseArguments,
 * loadGameInfo and onRenderReady.
 */
package com.tencent.solromex.social.module.record.cloudgame;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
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

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

/**
 * 云游、平台游戏-近期战绩Tab页基类
 */
public abstract class BaseCloudGameRecentRecordContainerFragment extends BaseTitleBarFragment {

    /**
     * Target user id from the "uid" argument, defaulting to the logged-in account.
     */
    protected long userId;
    /**
     * Game id from the "game_id" argument, 0 when absent; loadGameInfo uses it as the key for the
     * cached game config.
     */
    protected int gameId;
    // 该参数被传入作为viewPager初始化页卡子页使用
    public int initialPosition;

    /**
     * Replaced with a new list on each syncRenderFirstScreen. The offset listener reads this field
     * at event time, so it always walks the latest list; the adapter keeps its own copy.
     */
    protected List<Fragment> pageFragments = new ArrayList<>();
    // 分页PagerAdaper
    private RecentRecordPagerAdapter pagerAdapter;

    // ********** 以下是titleBar需要的icon **********/
    private Drawable shareWhiteIcon = ResUtils.getDrawable(R.drawable.tongyong_icon_fenxiang_baise);
    private Drawable shareIcon = ResUtils.getDrawable(R.drawable.tongyong_icon_fenxiang);
    private Drawable moreIcon = ResUtils.getDrawable(R.drawable.tongyong_gengduo);
    private Drawable moreIconColor = ResUtils.getDrawable(R.drawable.tongyong_icon_gengduo);
    private Drawable battleLogIcon = ResUtils.getDrawable(R.drawable.wode_zhanji_icon_yingchangzhanji);
    private Drawable matchListIcon = ResUtils.getDrawable(R.drawable.wode_zhanji_icon_yingchangduiju);
    // 当前实际的icon
    private Drawable activeIcon = shareWhiteIcon;
    private Drawable activeMoreIcon = moreIcon;
    private Drawable activeListIcon = battleLogIcon;

    // ************ 头部相关区域（图片） ************ /
    @Bind(R.id.app_bar)
    AppBarLayout appBarLayout;
    @Bind(R.id.top_area)
    ViewGroup topAreaView;
    @Bind(R.id.top_area_bg)
    protected ImageView topAreaImageView;
    @Bind(R.id.view_pager)
    CustomViewPager viewPager;

    /**
     * Subclasses that override this must call super, because it fills userId, gameId and
     * initialPosition. It returns the arguments bundle, which is an empty one when none was set.
     */
    @CallSuper
    protected Bundle parseArguments() {
        Bundle newBundle;
        if (getArguments() != null) {
            newBundle = getArguments();
        } else {
            newBundle = new Bundle();
        }

        // The default is evaluated even when "uid" is present, so AccountManager is queried on
        // every call. With no "uid" key, userId becomes the logged-in account's id.
        userId = newBundle.getLong("uid", AccountManager.getInstance().getUserId2());
        gameId = newBundle.getInt("game_id", 0);
        // 0 selects the first tab, and syncRenderFirstScreen posts a page change only when this is
        // above 0.
        initialPosition = newBundle.getInt("pos", 0);

        // Returning the bundle lets an overriding subclass read its own keys after calling super.
        // When there are no arguments, this is a fresh Bundle that is not attached to the
        // fragment, so values put into it are not kept.
        return newBundle;
    }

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
    public void onLogout() {
    }

    @Override
    public void onAccountLogin(long newUid) {
    }

    @Override
    public void onRoleChanged(long identityId) {
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // Arguments are parsed before inflation so that loadGameInfo and the pager see the final
        // values.
        parseArguments();
        // The layout must contain app_bar, top_area, top_area_bg and view_pager, because the view
        // binder requires all four ids.
        return inflater.inflate(R.layout.fragment_base_cloud_recent_record_container, null, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the view exists, since loadGameInfo writes to the title bar and to
        // topAreaImageView.
        loadGameInfo();
    }

    /**
     * 加载游戏信息。子类需要在自行补充实现另外的个性化信息
     * 操作视图主要包括标题、背景大图
     */
    protected void loadGameInfo() {
        // A null result leaves the title and header untouched; the rank list background path is
        // turned into a full URL by CDNConstant.
        GameConf.GameListConf conf = ConfigUtil.getGameConfCached(gameId);
        if (conf != null) {
            setTitle(conf.getGameName());

            // rank_head_bg is both the placeholder and the error image, so the header shows it
            // while loading and when loading fails.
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
        // Hook for subclasses. It runs after the new-style background is applied and before the
        // pages are created.
        onRenderReady();

        // After a restore the saved child fragments are reused. Only on a fresh start are new
        // pages created.
        pageFragments = new ArrayList<>();
        List<Fragment> fragmentsAdd = getChildFragmentManager().getFragments();
        if (fragmentsAdd != null && !fragmentsAdd.isEmpty()) {
            BaseFragment.resumeAddSavedFragments(pageFragments, fragmentsAdd, getClassSimpleName());
        } else {
            pageFragments.addAll(createPageFragments());
        }

        // Up to two pages on each side of the current one stay alive, so nearby tabs keep their
        // views.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter = new RecentRecordPagerAdapter(getChildFragmentManager(), pageFragments));
        // The jump to a later page is posted so it takes effect after the adapter is attached.
        if (initialPosition > 0) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    // This runs after the adapter has been set, so the pager already knows the
                    // page count when it moves.
                    viewPager.setCurrentItem(initialPosition);
                }
            });
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Every offset change reaches each page that implements AppBarOffsetListener,
                // including pages that are off screen.
                for (Fragment fragment : pageFragments) {
                    if (fragment instanceof AppBarOffsetListener) {
                        ((AppBarOffsetListener) fragment).onOffsetChanged2(appBarLayout, verticalOffset);
                    }
                }
                // Unlike the combat container, this bar always stays in light mode, whatever the
                // scroll offset.
                getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);
            }
        });
    }

    /**
     * Empty by default. It is called before the page list is rebuilt, so during this hook
     * pageFragments still holds the previous list, which is empty on a first render.
     */
    protected void onRenderReady() {

    }

    /**
     * Copies the page list when it is built, so later changes to pageFragments do not change
     * getCount or getItem.
     */
    public class RecentRecordPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public RecentRecordPagerAdapter(FragmentManager fm, List<Fragment> fragmentsCreated) {
            super(fm);
            fragments.addAll(fragmentsCreated);
        }

        @Override
        public Fragment getItem(int position) {
            // The position is an index into this private copy, from 0 to getCount() minus 1.
            Fragment fragment = fragments.get(position);
            Bundle newBundle;
            Bundle curArgu = fragment.getArguments();
            if (curArgu == null) {
                newBundle = new Bundle();
            } else {
                newBundle = curArgu;
            }
            // The container's arguments overwrite any keys the page already had with the same
            // name.
            if (getArguments() != null) {
                newBundle.putAll(getArguments());
            }
            // These two flags are written after the merge, so they override any same-named keys
            // that come from the container's arguments.
            newBundle.putBoolean("need_delay_init", false);
            newBundle.putBoolean("is_pager_child", true);
            fragment.setArguments(newBundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
