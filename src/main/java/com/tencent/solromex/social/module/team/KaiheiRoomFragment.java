/*
 * Hosts a four-tab room list in a pager, with the tab strip and a create-room button placed in the
 * title bar. The static launch methods put a gameId or a subIndex into the arguments.
 * syncRenderFirstScreen turns these into the starting tab and builds each child with a flag that
 * defers its loading unless it is that tab. It also records the attached children in fragmentMap
 * so that a later page selection can call startRealLoad on them. The create button opens a cached
 * CreateRoomWindow, which SwitchStateEvent discards and FragmentTransactionEvent closes.
 */
package com.tencent.solromex.social.module.team;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.ApolloInitFinishEvent;
import com.tencent.solromex.social.core.event.FragmentTransactionEvent;
import com.tencent.solromex.social.core.widget.titlebar.DefaultIconItem;
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow;
import com.tencent.solromex.social.module.asset.SwitchStateEvent;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.widget.CommonTabView;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomLauncher;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.tencent.solromex.widget.titlebar.TitleLayoutParams;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class KaiheiRoomFragment extends BaseTitleBarFragment {
    private CustomViewPager viewPager;
    private CommonTabView tabView;

    private CreateRoomWindow createRoomWindow;
    /**
     * Maps each pager position to the child fragment the adapter last attached there;
     * instantiateItem fills it and startChildLoad reads it.
     */
    private ArrayMap<Integer, Fragment> fragmentMap = new ArrayMap<>();

    /**
     * Static, so it is shared across instances; open and launchWithSubIndex never write it, so
     * after those calls the value from the previous launch stays.
     */
    static int exposeFrom;

    /**
     * exposeFrom (3 create button, 1 one game, 2 all games) is read once by KaiheiChildFragment for the expose report.
     */
    public static void launch(BaseFragmentActivity activity, int gameId, boolean showCreateBtn) {
        if (showCreateBtn) {
            exposeFrom = 3;
        } else {
            if (gameId > 0) {
                exposeFrom = 1;
            } else {
                exposeFrom = 2;
            }
        }
        // Only gameId is stored, so syncRenderFirstScreen reads subIndex as 0 and picks the tab
        // from the game's type.
        Bundle bundle = new Bundle();
        bundle.putInt("gameId", gameId);
        KaiheiRoomFragment fragment = new KaiheiRoomFragment();
        activity.startFragment(fragment, bundle, true, 1, true);
    }

    public static void open(BaseFragmentActivity activity, int subIndex) {
        launchWithSubIndex(activity, subIndex);
    }

    /**
     * @param subIndex 0--全部，1--开黑，2--云游戏，3--聊天室
     */
    public static void launchWithSubIndex(BaseFragmentActivity activity, int subIndex) {
        // No gameId is stored, so syncRenderFirstScreen reads it as 0 and keeps subIndex when it
        // is 1 to 3.
        Bundle bundle = new Bundle();
        bundle.putInt("subIndex", subIndex);
        KaiheiRoomFragment fragment = new KaiheiRoomFragment();
        activity.startFragment(fragment, bundle, true, 1, true);
    }


    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater mInflater, @NotNull ViewGroup container, Bundle istate) {
        View view = mInflater.inflate(R.layout.fragment_room_list, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        tabView = view.findViewById(R.id.tab_view);
        return view;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle istate) {
        // Missing arguments or missing keys give 0 for both values.
        int gameId = getArguments() != null ? getArguments().getInt("gameId", 0) : 0;
        int subIndex = getArguments() != null ? getArguments().getInt("subIndex", 0) : 0;

        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("开黑");
        tabTitles.add("云游戏");
        tabTitles.add("聊天室");

        //根据指定的gameId，按游戏类型选中tab

        if (gameId > 0) {
            // A positive gameId overrides any subIndex. A config with the app-game type opens tab
            // 1, and a room-game or match-game type opens tab 2. Any other type, or a null cached
            // config, opens tab 0.
            GameConf.GameListConf gameItem = ConfigUtil.getGameConfCached(gameId);
            if (gameItem != null) {
                switch (gameItem.getGameType()) {
                    case RES_GAME_LIST_TYPE_APP_GAME:
                        subIndex = 1;
                        break;
                    case RES_GAME_LIST_TYPE_ROOM_GAME:
                    case RES_GAME_LIST_TYPE_MATCH_GAME:
                        subIndex = 2;
                        break;
                    default: //默认选择
                        subIndex = 0;
                        break;
                }
            } else {
                subIndex = 0;
            }
        } else if (subIndex > 0 && subIndex < tabTitles.size()) { //保留指定的subIndex

        } else { //默认选中全部
            // Reached for subIndex 0, for a negative value, or for 4 and above; for example, 7
            // falls back to 0.
            subIndex = 0;
        }

        // These final copies let the anonymous adapter capture gid, passed to tabs 1 and 2, and
        // initialIndex, which decides which child loads at once.
        final int gid = gameId;
        final int initialIndex = subIndex;
        //配置viewpager
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return super.getItemPosition(object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // super returns either a fragment the child FragmentManager already holds for this
                // position or one newly built by getItem. Recording it here keeps fragmentMap
                // pointing at the instance actually attached, including restored ones.
                Object item = super.instantiateItem(container, position);
                fragmentMap.put(position, (Fragment) item);
                return item;
            }

            @NotNull
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                Bundle bundle = new Bundle();
                // getCount limits positions to 0..3, so each call matches a case. Tabs 0 and 3
                // share KaiheiChildFragment and tabs 1 and 2 share KaiheiGatherChildFragment;
                // kaihei_list_type tells them apart.
                switch (position) {
                    case 0:  //全部
                        fragment = new KaiheiChildFragment();
                        bundle.putInt("kaihei_list_type", 0);
                        break;
                    case 1: //开黑
                        fragment = new KaiheiGatherChildFragment();
                        bundle.putInt("kaihei_list_type", 1);
                        bundle.putInt("tab_gid", gid);
                        break;
                    case 2: //云游戏
                        fragment = new KaiheiGatherChildFragment();
                        bundle.putInt("kaihei_list_type", 2);
                        bundle.putInt("tab_gid", gid);
                        break;
                    case 3: //聊天室
                        fragment = new KaiheiChildFragment();
                        bundle.putInt("kaihei_list_type", 3);
                        break;
                }
                // For example, with initialIndex 2, tabs 0, 1 and 3 get true and wait for
                // startChildLoad when their page is selected.
                bundle.putBoolean("need_delay_init", position != initialIndex); //没被选中的tab，不立即初始化
                bundle.putBoolean("is_pager_child", true);
                fragment.setArguments(bundle);
                Logger.i("KaiheiRoomFragment", "getItem[" + position + "] " + fragment.getClass().getSimpleName());
                return fragment;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        //配置tab
        tabView = new CommonTabView(getContext());
        // The tab strip put into the title bar is this newly built view, not the one found in the
        // inflated layout.
        tabView.setColorSelect(getResources().getColor(R.color.color_6));
        tabView.setColorUnSelect(getResources().getColor(R.color.color_7));
        tabView.setLayoutParams(new ViewGroup.LayoutParams((int) VitualDom.getPixel(225), ViewGroup.LayoutParams.WRAP_CONTENT));

        // Starts by highlighting tab 0; the pager is moved to the chosen tab further down.
        tabView.initTabView(viewPager, getTitleBar(), tabTitles, 0);
        tabView.setTabClickListener(this::selectTab);
        tabView.setOnTabPageChangeListener(new CommonTabView.TabPageChangeListener() {
            @Override
            public void onPageSelected3(int position) {
                // Selecting a page starts the deferred load of its child. A position not yet in
                // fragmentMap gives null, which fails the instanceof test and is skipped.
                startChildLoad(position);
            }

            @Override
            public void onPageScrolled3(int position, float positionOffset, float positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged2(int state) {

            }
        });
        TitleLayoutParams tabLayoutParamsDp = tabView.getTitleLayoutParams();
        int TitleHeightDp = getTitleBar().getTitleBarHeight();
        // Centres the strip horizontally: a 360-wide screen and a 225-wide strip give x = 180 −
        // 112.5 = 67.5, truncated to 67. The strip's bottom sits 9 above the title bar's bottom.
        ViewComponent titleComponent = tabView.getViewComponent(
                (int) (VitualDom.getWidthDp() / 2.f - tabLayoutParamsDp.getWidth() / 2.f),
                TitleHeightDp - tabLayoutParamsDp.getHeight() - 10 + 1,
                tabLayoutParamsDp.getWidth(), tabLayoutParamsDp.getHeight()
        );
        getTitleBar().setTitleComponent(titleComponent);

        // Tab 0 needs no move because the pager already opens there.
        if (subIndex > 0) {
            viewPager.setCurrentItem(subIndex);
        }
        try {
            // After two seconds the offscreen limit becomes the tab count, 4, so every created
            // page stays attached; until then the pager's default limit applies.
            viewPager.postDelayed(() -> setOffscreenLimit(tabTitles), 2000);
        } catch (Exception e) {
            Logger.e("KaiheiRoomFragment", e.toString());
        }

    }

    private void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    private void setOffscreenLimit(List<String> tabTitles) {
        viewPager.setOffscreenPageLimit(tabTitles.size());
    }

    private void startChildLoad(int position) {
        Fragment fragment = fragmentMap.get(position);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).startRealLoad();
        }
    }

    @Override
    protected void initTitleBar() {
        // Without a context, the title bar gets neither its height mode nor the create button.
        if (getContext() == null) {
            return;
        }
        //设置高度
        getTitleBar().setHeightMode(TitleBar.TitleBarHeightMode.HIGH);
        getTitleBar().setLeftButtonVisible(View.VISIBLE);
        DefaultIconItem createButton = new DefaultIconItem(getContext(), R.drawable.kaihei_icon_chuangjianfangjian);
        // its picture (创建) at its own 24dp: at the item's default 19dp the word was too small to read
        createButton.setIconSize(24, 24);
        TitleLayoutParams layoutParams = createButton.getTitleLayoutParams();

        // The button is right-aligned with a 16 margin; a 360-wide screen and a 24-wide item give
        // x = 320. y places the icon 7 above the title bar's bottom.
        float right = VitualDom.getWidthDp() - layoutParams.getRealWidth() - 16;
        int totalH = getTitleBar().getTitleBarHeight();

        int y = totalH - layoutParams.getRealHeight() - 10 + 3;

        ViewComponent componentA = createButton.getViewComponent((int) right, y, layoutParams);
        createButton.setOnClickListener((view, event) -> {
            onCreateButtonClick(view, event);
        });
        getTitleBar().setRightComponent(componentA);
    }

    private void onCreateButtonClick(ViewComponent view, Object data) {
        // Taps that isDoubleClick reports as repeats are dropped, so a fast second tap does not
        // reopen the window.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            showCreateWindow(false);
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view, Bundle istate) {
        super.aSyncLoadDataAndPostNetReq(activity, view, istate);
    }

    @Override
    public void doWhenDestroy() {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onRoleChanged(long uid) {
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    public void onEventMainThread(ApolloInitFinishEvent event) {

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    public void readArguments(Bundle arguments, Bundle lastSavedInstanceState) {

    }

    public void onEventMainThread(SwitchStateEvent event) {
        Logger.i("KaiheiRoomFragment", "ResUpdateFinishEvent clear createRoomWindow cache");
        // Dropping the cached window makes the next create click build a fresh one.
        createRoomWindow = null;
    }

    public void onEventMainThread(FragmentTransactionEvent event) {
        // Closes the create window only if it exists and is currently showing.
        if (createRoomWindow != null && createRoomWindow.isShowing()) {
            createRoomWindow.closeSelf();
        }
    }

    private void showCreateWindow(boolean forceRecreate) {
        Logger.i("KaiheiRoomFragment", "doOnPlusBtnClick - " + forceRecreate);

        // The action listener is attached only when a window is built, so a reused window keeps
        // the listener it already has.
        if (createRoomWindow == null || forceRecreate) {
            createRoomWindow = new CreateRoomWindow(mActivity, forceRecreate);
            createRoomWindow.setActionListener(KaiheiRoomLauncher.defaultCreateListener);
        }
        createRoomWindow.show();
    }

    @Override
    protected long getNetworkStatusDelay() {
        return 7000;
    }

    @Override
    protected long getVisiableRefreshThreshold() {
        return 1;
    }
}
