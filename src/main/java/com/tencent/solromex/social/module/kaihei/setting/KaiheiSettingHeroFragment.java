/*
 * Shows a hero picker as a five-column grid: the player's own heroes come first, then every other
 * configured hero, and the user can filter by hero type and confirm a hero and lane. On start it
 * reads cached hero role rows for the current account, area and partition. If rows exist, it shows
 * them and sends a refresh request with no listener. Otherwise it shows a config-only list and
 * rebuilds from the database once that request succeeds. heroItems holds the full rebuilt list,
 * which filterByHeroType narrows; an active type filter is reapplied after every rebuild.
 */
package com.tencent.solromex.social.module.kaihei.setting;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.CustomRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.kaihei.hero.HeroTypeFilterPopup;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;

import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KaiheiSettingHeroFragment extends TitleBarFragment implements View.OnClickListener{
    private CustomRecyclerView    heroRecyclerView;
    private KaiHeiHeroSelectAdapter      heroAdapter;
    private TextView              filterText;
    private ImageView             filterArrow;
    private TextView              filterOkText;
    private View                  closeButton;

    private HeroTypeFilterPopup filterPopup;
    /**
     * Hero id passed in as "curHero"; 0 (the default) skips the initial scroll and counts as no
     * current hero when deciding whether confirming reports a change.
     */
    private int                           curHero;
    private int                           curLaneType;
    /**
     * Null means no type filter, so the adapter receives all of heroItems.
     */
    private SmobaConf.ResHeroType         selectedHeroType = null;

    /**
     * Called only from the confirm button, and only when the chosen hero id or lane differs from
     * the one passed in.
     */
    public interface HeroSelectListener {
        void onHeroSelected(int heroId, GameRoleHeroInfoModel heroRoleInfo, int laneType);
    }
    public static class HeroItem{
        public SmobaConf.SmobaHeroInfoConf heroConf;  //英雄的配置信息
        public GameRoleHeroInfoModel       heroRoleInfo; //英雄对应的role信息,如果为null代表该英雄玩家没开启
    }
    private HeroSelectListener    heroSelectListener;
    /**
     * Full, unfiltered list from the last showHeroList call; filterByHeroType always filters from
     * this list, never from the adapter's current data.
     */
    public List<HeroItem> heroItems = new ArrayList<>();

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_kaihei_hero_setting, container, false);
        heroRecyclerView = v.findViewById(R.id.hero_select_recyclerview);
        filterText = v.findViewById(R.id.hero_select_filter_txt);
        filterArrow = v.findViewById(R.id.hero_select_filter_arrow);
        filterOkText = v.findViewById(R.id.hero_select_filter_ok);
        closeButton = v.findViewById(R.id.hero_select_close);
        // The root view's click falls to the default branch of onClick and closes the fragment, so
        // a tap outside the grid dismisses it.
        v.setOnClickListener(this);
        filterText.setOnClickListener(this);
        filterOkText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // selectedHeroType is still null here, so the label starts with the name
        // HeroTypeFilterPopup gives to the no-filter case.
        filterText.setText(HeroTypeFilterPopup.heroTypeName(selectedHeroType));
        return v;
    }

    @Override
    protected void initOnActivityCreated(View v, Bundle savedInstanceState) {
        rootView.setBackgroundColor(ResUtils.getColor(R.color.dialog_bg_shadow_color));
        if(rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).setDrawNothing(true);
        }

        Bundle args = getArguments();
        // Missing keys fall back to 0 for both the hero and the lane.
        curHero = args.getInt("curHero", 0);
        curLaneType = args.getInt("curHeroLaneType", 0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanCount(5);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the heroAdapter field when layout runs, and the adapter is
                // assigned below before the view is laid out.
                return heroAdapter.getItem(position) == null ? 5 : 1; //空项占满一整行
            }
        });
        heroRecyclerView.setLayoutManager(gridLayoutManager);
        heroAdapter = new KaiHeiHeroSelectAdapter(getContext());
        heroRecyclerView.setAdapter(heroAdapter);

        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUid());
        List<GameRoleHeroInfoModel> heroInfoList = null;
        GameRoleHeroInfoModel.GameRoleHeroInfoDao heroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
        try {
            // Owned heroes are sorted by wins descending, with losses descending breaking ties.
            // Any exception leaves heroInfoList null, which is handled the same as an empty
            // result.
            heroInfoList = heroInfoDao.queryBuilder().orderBy("win_num", false).orderBy("fail_num", false).where().eq("uid", AccountManager.getInstance().getUid())
                .and().eq("area", userInfo.gamePlatform)
                .and().eq("partition", userInfo.gamePartition)
                .query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (heroInfoList != null && heroInfoList.size() > 0) {
            showHeroList(heroInfoList);
            // The list is already shown from cache, so the refresh request passes no listener and
            // does not rebuild the grid.
            GameRoleDataRepository.requestGameRoleHeroList(AccountManager.getInstance().getUid(), userInfo.gamePlatform, userInfo.gamePartition, "", null);
        } else {
            // With no cached rows, only configured heroes are shown, all with null role info.
            showHeroList((List<GameRoleHeroInfoModel>) null);
            GameRoleDataRepository.requestGameRoleHeroList(AccountManager.getInstance().getUid(), userInfo.gamePlatform, userInfo.gamePartition, "", new IResultListener<GetHeroListRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetHeroListRequest.ResponseInfo responseInfo) {
                    reloadHeroListFromDb(responseInfo);
                }

                // On failure the config-only list stays as it is.
                @Override
                public void onError(int errorNo, String msg) {

                }

                // The response object is not read; the same database query is run again and the
                // list rebuilt from it.
                public void reloadHeroListFromDb(GetHeroListRequest.ResponseInfo success) {
                    List<GameRoleHeroInfoModel> heroList = null;
                    GameRoleHeroInfoModel.GameRoleHeroInfoDao heroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
                    try {
                        heroList = heroInfoDao.queryBuilder().orderBy("win_num", false).orderBy("fail_num", false)
                                .where().eq("uid", AccountManager.getInstance().getUid())
                                .and().eq("area", userInfo.gamePlatform)
                                .and().eq("partition", userInfo.gamePartition)
                                .query();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showHeroList(heroList);
                }
            });
        }
    }

    @Override
    protected void onEnterAnimationEnd(View v, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {

    }

    @Override
    protected void destroyOnDetach() {
        // Clearing the listener means a confirm click after detach reports nothing.
        heroSelectListener = null;
    }

    /**
     * Builds the list in two passes. Owned heroes are matched to config by a linear search on hero
     * id, and any without a config entry are dropped. Then config heroes not marked in
     * existHeroMap are appended with null role info. Example: config ids [1,2,3] and owned [3,5]
     * give items [3 (owned), 1, 2]; hero 5 is dropped.
     */
    private void showHeroList(List<GameRoleHeroInfoModel> heroInfos) {
        List<SmobaConf.SmobaHeroInfoConf> heroConfs = GameConfManager.getHeroConfList();
        List<HeroItem> heroList = new ArrayList<>();
        HashMap<Integer, Boolean> existHeroMap = new HashMap<>();
        if (heroInfos != null && heroInfos.size() > 0) {
            // 先加入玩家拥有的英雄，再补上配置中的其余英雄
            for (int i = 0; i < heroInfos.size(); i++) {
                GameRoleHeroInfoModel heroInfo = heroInfos.get(i);
                existHeroMap.put(heroInfo.heroId, true);
                HeroItem item = new HeroItem();
                item.heroRoleInfo = heroInfo;
                for (SmobaConf.SmobaHeroInfoConf info : heroConfs) {
                    if (info.getHeroId() == heroInfo.heroId) {
                        item.heroConf = info;
                        break;
                    }
                }
                if (item.heroConf != null) {
                    heroList.add(item);
                }
            }
        }
        for (SmobaConf.SmobaHeroInfoConf info : heroConfs) {
            if (!existHeroMap.containsKey(info.getHeroId())) {
                HeroItem item = new HeroItem();
                item.heroConf = info;
                heroList.add(item);
            }
        }
        // heroItems is cleared and refilled in place, so the field keeps pointing at the same list
        // object.
        heroItems.clear();
        heroItems.addAll(heroList);
        heroAdapter.setDatas(heroList);
        // Keep an active type filter applied to the rebuilt list.
        if (selectedHeroType != null) {
            SmobaConf.ResHeroType activeType = selectedHeroType;
            // filterByHeroType does nothing when the type is unchanged, so the field is nulled
            // first to force the filter to run on the new list.
            selectedHeroType = null;
            filterByHeroType(activeType);
        }
        if (curHero > 0) {
            // 将已选的英雄滚动到可见位置，并上移一行
            final int position = heroAdapter.resolveSelectPosition(curHero, curLaneType);
            if (position >= 0) {
                // Dividing by five gives the grid row, and subtracting one leaves a row visible
                // above the selection. Example: position 17 is row 3, so the grid scrolls 2 ×
                // 93dp. A hero in the first row gives -1, an upward scroll that has no effect at
                // the top.
                final int scroll = position / 5 - 1;
                // Posted so the scroll runs after the recycler view has laid out the new data.
                heroRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        heroRecyclerView.scrollBy(0, scroll * ViewUtils.dpToPx(93));
                    }
                });
            }
        }
    }

    public void setHeroSelectListener(HeroSelectListener heroSelectListener) {
        this.heroSelectListener = heroSelectListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hero_select_filter_txt: {
                // A second tap on the label while the popup is open closes it; otherwise a fresh
                // popup is created each time.
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    filterPopup = new HeroTypeFilterPopup(getContext());
                    filterPopup.show(selectedHeroType, filterText, new HeroTypeFilterPopup.HeroTypeListener() {
                        @Override
                        public void onHeroTypeSelected(SmobaConf.ResHeroType type) {
                            filterByHeroType(type);
                        }
                    });
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            filterArrow.animate().rotation(0).setDuration(300).
                                    setInterpolator(new DecelerateInterpolator()).start();
                        }
                    });
                    // The pivot is set to the arrow's centre so the 180° turn flips it in place;
                    // the dismiss listener turns it back to 0.
                    filterArrow.setPivotX(filterArrow.getWidth() / 2);
                    filterArrow.setPivotY(filterArrow.getHeight() / 2);
                    filterArrow.animate().rotation(180).setDuration(300).
                            setInterpolator(new DecelerateInterpolator()).start();
                }
            }
            break;
            case R.id.hero_select_filter_ok: {
                MtaReporter.trackCustomEvent("kaiheiroom_choosehero_sure_click");
                HeroItem selectedHero = heroAdapter.getSelectedHero();
                // The lane is read from a static method on HeroSideAdapter, not from the selected
                // item.
                int laneType = KaiHeiHeroSelectAdapter.HeroSideAdapter.getSelectedLane();
                // The listener fires only when a hero is selected and the hero id or lane has
                // changed. The fragment closes either way.
                if (selectedHero != null && (selectedHero.heroConf.getHeroId() != curHero || laneType != curLaneType)
                        && heroSelectListener != null) {
                    heroSelectListener.onHeroSelected(selectedHero.heroConf.getHeroId(), selectedHero.heroRoleInfo, laneType);
                }
                finishSelf();
            }
            break;
            // Clicks on the close button, the root view and any other registered view all close
            // the fragment.
            default:
                finishSelf();
                break;
        }
    }

    /**
     * Does nothing when the type is unchanged. Null restores every item in heroItems; otherwise
     * only items whose config type equals the chosen type are kept, in their existing order. The
     * label is updated before the list.
     */
    private void filterByHeroType(SmobaConf.ResHeroType type) {
        if (selectedHeroType != type) {
            selectedHeroType = type;
            filterText.setText(HeroTypeFilterPopup.heroTypeName(type));
            List<HeroItem> selectedHeros = new ArrayList<>();
            if (selectedHeroType == null) {
                selectedHeros.addAll(heroItems);
            } else {
                for (HeroItem item : heroItems) {
                    if (item.heroConf.getHeroType() == selectedHeroType) {
                        selectedHeros.add(item);
                    }
                }
            }
            // Filtered results go through setHeroDatas, while full rebuilds in showHeroList use
            // setDatas.
            heroAdapter.setHeroDatas(selectedHeros);
        }
    }

    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onLogout() {
    }
}
