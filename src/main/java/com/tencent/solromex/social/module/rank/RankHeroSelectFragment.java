/*
 * A full-screen picker that lists the current account's heroes in a five-column grid and reports
 * the chosen hero to a listener. syncRenderFirstScreen reads the starting hero from the "curHero"
 * argument and queries the local hero records for the user's uid, platform and partition.
 * populateHeroList then pairs each record with its hero config. Tapping a grid cell only changes
 * the adapter's selectedHeroId and redraws the grid. The confirm button looks that id up in the
 * full list and calls OnHeroSelectListener only when it differs from the starting hero. The type
 * filter swaps the adapter's data for a subset of heroItems and leaves the full list unchanged.
 */
package com.tencent.solromex.social.module.rank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.CustomRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.hero.HeroTypeFilterPopup;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RankHeroSelectFragment extends BaseTitleBarFragment implements View.OnClickListener {

    private static final String TAG = "RankHeroSelectFragment";

    private View closeButton;
    private TextView filterText;
    private TextView filterOkButton;
    private CustomRecyclerView recyclerView;
    /**
     * Receives the confirmed hero; if it is null, confirming just closes the picker.
     */
    OnHeroSelectListener listener;
    private HeroTypeFilterPopup filterDialog;
    private HeroSelectAdapter adapter;
    /**
     * Every hero record that found a matching config, in query order, so heroConf is non-null in
     * every item; findHeroItemById and filterByHeroType rely on that. Stays null until
     * populateHeroList runs.
     */
    List<HeroSelectItem> heroItems;

    /**
     * Current type filter; null means no filter, and filterByHeroType then shows the whole
     * heroItems list.
     */
    private SmobaConf.ResHeroType selectedHeroType = null;
    /**
     * Hero id from the "curHero" argument, 0 when absent; taps never change it, so the confirm
     * step can tell whether the choice changed.
     */
    private int selectedHeroId;

    private GridLayoutManager layoutManager;

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle
            savedInstanceState) {

    }

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup
            container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rank_select_hero, container, false);
        recyclerView = view.findViewById(R.id.hero_select_recyclerview);
        filterText = view.findViewById(R.id.hero_select_filter_txt);
        filterOkButton = view.findViewById(R.id.hero_select_filter_ok);
        closeButton = view.findViewById(R.id.hero_select_close);

        // The root listens too, so a tap outside the inner controls falls to the default branch of
        // onClick and closes the picker.
        view.setOnClickListener(this);
        filterText.setOnClickListener(this);
        filterOkButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // selectedHeroType is still null here, so the label shows the name for no filter.
        filterText.setText(HeroTypeFilterPopup.heroTypeName(selectedHeroType));

        return view;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle
            savedInstanceState) {

        rootView.setBackgroundColor(ResUtils.getColor(R.color.dialog_bg_shadow_color));
        if (rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).setDrawNothing(true);
        }

        // readArguments is empty, so the starting hero is read here, before the adapter is built.
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedHeroId = bundle.getInt("curHero", 0);
        }

        final int spanCount = 5;
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setSpanCount(spanCount);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new HeroSelectAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Set before any data arrives, so the first bind already marks the incoming hero.
        adapter.setSelectedHeroId(selectedHeroId);

        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance()
                .getUserId2());
        GameRoleHeroInfoModel.GameRoleHeroInfoDao heroDao = DatabaseHelper.getGameRoleHeroInfoDao();
        List<GameRoleHeroInfoModel> heroInfoModels = null;
        // Any exception while building or running the query, including a null local user info, is
        // logged and leaves the grid empty.
        try {
            // The second orderBy argument is the ascending flag, so false lists the highest fight
            // score first.
            heroInfoModels = heroDao.queryBuilder()
                    .orderBy("fight_score", false)
                    .where()
                    .eq("uid", AccountManager.getInstance().getUserId2())
                    .and()
                    .eq("area", userInfoModel.gamePlatform)
                    .and()
                    .eq("partition", userInfoModel.gamePartition)
                    .query();
        } catch (
                Exception e) {
            Logger.e("RankHeroSelect", e.toString());
        }
        // On an empty result nothing is bound and heroItems stays null, so filtering and
        // confirming find nothing.
        if (heroInfoModels != null && heroInfoModels.size() > 0) {
            populateHeroList(heroInfoModels);
        }
    }

    private void populateHeroList(List<GameRoleHeroInfoModel> roleHeroInfoModels) {
        List<SmobaConf.SmobaHeroInfoConf> confList = ConfigUtil.getHeroInfoConfs();
        List<HeroSelectItem> heroList = new ArrayList<>();
        int current = 0;

        if (roleHeroInfoModels != null) {
            if (roleHeroInfoModels.size() > 0) {
                for (int i = 0; i < roleHeroInfoModels.size(); i++) {
                    GameRoleHeroInfoModel heroInfo = roleHeroInfoModels.get(i);
                    HeroSelectItem heroSelectItem = new HeroSelectItem();
                    heroSelectItem.roleHeroInfo = heroInfo;
                    // Linear search for each record; the first config with the same hero id wins.
                    for (SmobaConf.SmobaHeroInfoConf heroConf : confList) {
                        if (heroConf.getHeroId() == heroInfo.heroId) {
                            heroSelectItem.heroConf = heroConf;
                            break;
                        }
                    }
                    // Records with no config are dropped, which keeps heroConf non-null across
                    // heroItems.
                    if (heroSelectItem.heroConf == null) {
                        // 英雄在config里面找不到
                        Logger.e(TAG, "hero_not find in config hero id is " + heroInfo.heroId);
                    } else {
                        if (heroInfo.heroId == selectedHeroId) {
                            // The index counts only kept items: if one earlier record had no
                            // config and the selected hero is record 5, current becomes 4.
                            current = heroList.size();
                        }
                        heroList.add(heroSelectItem);
                    }
                }
            }
        }
        heroItems = heroList;
        adapter.setDatas(heroList);

        // current is 0 both when the selected hero is first and when it is not found; the grid
        // already starts at the top, so no scroll is needed.
        if (current > 0) {
            int firstScroll = current;
            // Posted so the scroll runs after the recycler has taken the new data; for index 12
            // with five columns, the third row ends up at the top.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(firstScroll, 0);
                    }
                }
            });
        }
    }

    @Override
    protected void initTitleBar() {

    }

    public void setOnHeroSelectListener(OnHeroSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle
            savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hero_select_filter_ok:
                // adapter.selectedHeroId is the last tapped hero, or the starting one. The lookup
                // uses the full list, so a hero hidden by the current filter still resolves.
                HeroSelectItem selectedItem = findHeroItemById(adapter.selectedHeroId);
                if (selectedItem != null) {
                    // The listener fires only when the choice differs from the hero the picker
                    // opened with.
                    if (selectedItem.heroConf.getHeroId() != selectedHeroId) {
                        if (listener != null) {
                            listener.onHeroSelected(selectedItem.heroConf.getHeroId(), selectedItem.roleHeroInfo);
                        }
                    }
                }
                // Closes whether or not the listener fired.
                finishSelf();
                break;
            case R.id.hero_select_filter_txt:
                // A second tap on the label closes an open popup instead of stacking another one.
                if (filterDialog != null && filterDialog.isShowing()) {
                    filterDialog.dismiss();
                } else {
                    filterDialog = new HeroTypeFilterPopup(getContext());
                    // The popup is anchored at the label and shows the current type; picking a
                    // type runs filterByHeroType.
                    filterDialog.show(selectedHeroType, filterText, new HeroTypeFilterPopup.HeroTypeListener() {
                        @Override
                        public void onHeroTypeSelected(SmobaConf.ResHeroType type) {
                            filterByHeroType(type);
                        }
                    });
                }
                break;
            // The close button, the backdrop and any other view all close without reporting a
            // choice.
            case R.id.hero_select_close:
            default:
                finishSelf();
                break;
        }
    }

    private void filterByHeroType(SmobaConf.ResHeroType type) {
        // Re-picking the same type is a no-op, which avoids resetting the adapter.
        if (selectedHeroType == type) {
            return;
        }
        filterText.setText(HeroTypeFilterPopup.heroTypeName(type));
        selectedHeroType = type;
        List<HeroSelectItem> selectedList;
        // With no heroes loaded, the label and type still change but the adapter data is left as
        // it is.
        if (heroItems != null && heroItems.size() > 0) {
            if (type == null) {
                adapter.setDatas(heroItems);
            } else {
                // Builds a fresh list so heroItems stays complete, and clearing the filter
                // restores every hero.
                selectedList = new ArrayList<>();
                for (int i = 0; i < heroItems.size(); i++) {
                    HeroSelectItem item = heroItems.get(i);
                    if (item.heroConf.getHeroType() == type) {
                        selectedList.add(item);
                    }
                }
                adapter.setDatas(selectedList);
            }
        }
    }

    private HeroSelectItem findHeroItemById(int id) {
        // Returns the first match, or null when the list is not loaded or the id is absent.
        if (heroItems != null && heroItems.size() > 0) {
            for (int i = 0; i < heroItems.size(); i++) {
                HeroSelectItem temp = heroItems.get(i);
                if (temp.heroConf.getHeroId() == id) {
                    return temp;
                }
            }
        }
        return null;
    }

    public interface OnHeroSelectListener {
        void onHeroSelected(int heroId, GameRoleHeroInfoModel model);
    }

    /**
     * One grid cell: a stored hero record paired with its static config.
     */
    public static class HeroSelectItem {
        public GameRoleHeroInfoModel roleHeroInfo;
        public SmobaConf.SmobaHeroInfoConf heroConf;
    }

    /**
     * Grid adapter with a single item view type and no head or foot views, which keeps the tapped
     * hero id as its own selection state.
     */
    public static class HeroSelectAdapter extends BaseListAdapter2 {

        /**
         * Id of the marked hero; taps change it and the fragment's confirm handler reads it.
         */
        private int selectedHeroId;

        public HeroSelectAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewType(Object item, int position) {
            return heroViewType((HeroSelectItem) item, position);
        }

        public int heroViewType(HeroSelectItem item, int position) {
            // Every cell uses the same layout, so the type is always 0.
            int index = 0;
            return index;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {

            View view = mLayoutInflater.inflate(R.layout.item_rank_hero_select, parent, false);
            return new HeroViewHolder(view);
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

        }

        /**
         * No head holder is created; this grid has only item rows.
         */
        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onItemClick(Object data, int position, View itemView) {
            onHeroClicked((HeroSelectItem) data, position, itemView);
        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int position) {

        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        public void setSelectedHeroId(int selectedHeroId) {
            this.selectedHeroId = selectedHeroId;
        }

        public void onHeroClicked(HeroSelectItem heroSelectItem, int position, View view) {
            // The record's heroId equals its config id because populateHeroList matched them, so
            // tapping the already-marked hero does nothing.
            if (heroSelectItem.roleHeroInfo.heroId != selectedHeroId) {
                HeroSelectAdapter.this.selectedHeroId = heroSelectItem.heroConf.getHeroId();
                // Redraws every cell so the old mark clears and the new one shows.
                HeroSelectAdapter.this.notifyDataSetChangedUI();
            }
        }

        public class HeroViewHolder extends BaseViewHolder {
            NetworkImageView avatarView;
            ImageView selectedMarkView;
            TextView nameView;
            TextView scoreView;

            public HeroViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView(View contentView) {
                avatarView = (NetworkImageView) findViewById(R.id.hero_avatar);
                selectedMarkView = (ImageView) findViewById(R.id.hero_avatar_selected);
                nameView = (TextView) findViewById(R.id.hero_name);
                scoreView = (TextView) findViewById(R.id.hero_score);
            }

            @Override
            protected void bind(Object data, int position) {
                bindHero((HeroSelectItem) data, position);
            }

            protected void bindHero(HeroSelectItem item, int pos) {
                // Cells without a config are left unbound; items coming from heroItems always have
                // one.
                if (item.heroConf != null) {
                    // The marked hero gets the selected overlay and a different name color; every
                    // other cell hides the overlay with INVISIBLE, which keeps its space.
                    if (item.heroConf.getHeroId() == selectedHeroId) {
                        selectedMarkView.setVisibility(View.VISIBLE);
                        nameView.setTextColor(ResUtils.sAppTxtColor_1);
                    } else {
                        selectedMarkView.setVisibility(View.INVISIBLE);
                        nameView.setTextColor(ResUtils.sAppTxtColor_6);
                    }
                    // Avatar URL is built from the hero id, with the default avatar id passed for
                    // both fallback image arguments.
                    ImageLoadManager.getInstance().loadImage(avatarView,
                            CDNConstant.getSmobaHeroUrl(item.heroConf.getHeroId()),
                            UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID,
                            UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, null);

                    nameView.setText(item.heroConf.getHeroName());
                    // Concatenating with "" turns the numeric fight score into text for setText.
                    scoreView.setText("" + item.roleHeroInfo.fightScore);
                }
            }
        }
    }
}
