/*
 * Shows a full-screen hero picker grid for the current user and reports the chosen hero and lane.
 * syncRenderFirstScreen reads the current hero and lane from the arguments and builds a
 * five-column grid. It fills the grid from locally stored hero records for the user's platform and
 * partition, ordered by wins then losses, followed by every configured hero that has no record.
 * When no local records exist, it fills the grid from config alone, requests the hero list, and on
 * success re-queries the database and fills the grid again. Otherwise it fills the grid at once
 * and requests the list without a callback. A hero-type popup narrows allHeroItems, and the OK
 * button passes a changed selection to the listener before closing.
 */
package com.tencent.solromex.social.module.kaihei.hero;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.CustomRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;

import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeroSelectDialog extends BaseTitleBarFragment implements View.OnClickListener {


    /**
     * Pairs a configured hero with the user's stored record for it. conf is set on every item
     * placed in the grid, while model stays null for heroes the user has no record of.
     */
    public static class HeroItem {

        public SmobaConf.SmobaHeroInfoConf conf;

        public GameRoleHeroInfoModel model;

    }

    private TextView okButton;

    private CustomRecyclerView recyclerView;
    private HeroSelectAdapter adapter;

    private OnHeroSelectedListener listener;

    private TextView filterText;
    private ImageView filterArrow;
    private HeroTypeFilterPopup filterPopup;
    /**
     * Null means no type filter, so all items are shown; populateHeroList and applyHeroTypeFilter
     * both read this field.
     */
    private SmobaConf.ResHeroType selectedHeroType = null;

    private View closeButton;

    /**
     * Unfiltered list from the last populateHeroList call, kept so the type filter can change
     * without reloading data.
     */
    public List<HeroItem> allHeroItems = new ArrayList<>();

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_kaihei_hero_setting, container, false);

        recyclerView = contentView.findViewById(R.id.hero_select_recyclerview);
        filterText = contentView.findViewById(R.id.hero_select_filter_txt);
        filterArrow = contentView.findViewById(R.id.hero_select_filter_arrow);

        okButton = contentView.findViewById(R.id.hero_select_filter_ok);
        closeButton = contentView.findViewById(R.id.hero_select_close);

        // The root view is clickable too, and onClick sends any id it does not name to finishSelf,
        // so a tap on the background closes the picker.
        contentView.setOnClickListener(this);

        filterText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        filterText.setText(HeroTypeFilterPopup.heroTypeName(selectedHeroType));

        return contentView;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        rootView.setBackgroundColor(ResUtils.getColor(R.color.dialog_bg_shadow_color));
        if (rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).setDrawNothing(true);
        }

        // getInt defaults to 0, and a curHeroId of 0 skips the preselection and scroll in
        // populateHeroList.
        curHeroId = getArguments().getInt(PARAMS_CUR_HERO, 0);
        curLaneType = getArguments().getInt(PARAMS_CUR_HERO_LANE_TYPE, 0);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSpanCount(5);
        // A position where the adapter returns no item fills a whole row of 5 spans; each hero
        // takes one span, so five heroes share a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItem(position) == null) {
                    return 5;
                } else {
                    return 1;
                }
            }
        });


        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before populateHeroList runs below, since that method hands it
        // the list and the span lookup reads it.
        adapter = new HeroSelectAdapter(getContext());
        recyclerView.setAdapter(adapter);

        final AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());

        GameRoleHeroInfoModel.GameRoleHeroInfoDao dao = DatabaseHelper.getGameRoleHeroInfoDao();

        List<GameRoleHeroInfoModel> list = null;
        try {
            // A query failure is printed and leaves list null, which takes the same branch as an
            // empty result.
            list = dao.queryBuilder().orderBy("win_num", false).orderBy("fail_num", false).where().eq("uid", AccountManager.getInstance().getUserId2()).and().eq("area", model.gamePlatform).and().eq("partition", model.gamePartition).query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null || list.size() <= 0) {
            // Fills the grid from config only, so it is not empty while the request is in flight.
            populateHeroList(null);
            GameRoleDataRepository.requestGameRoleHeroList(AccountManager.getInstance().getUserId2(), model.gamePlatform, model.gamePartition, "", new IResultListener() {
                @Override
                public void onSuccess(Object data) {
                    GetHeroListRequest.ResponseInfo response = (GetHeroListRequest.ResponseInfo) data;
                    refreshLocalHeroList(response);
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }

                // After the request succeeds, re-reads the same query and fills the grid again
                // from the database, not from the response; onError does nothing, so the
                // config-only grid stays.
                public void refreshLocalHeroList(GetHeroListRequest.ResponseInfo data) {
                    GameRoleHeroInfoModel.GameRoleHeroInfoDao dao = DatabaseHelper.getGameRoleHeroInfoDao();
                    List<GameRoleHeroInfoModel> list = null;
                    try {
                        list = dao.queryBuilder().orderBy("win_num", false).orderBy("fail_num", false).where().eq("uid", AccountManager.getInstance().getUserId2()).and().eq("area", model.gamePlatform).and().eq("partition", model.gamePartition).query();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    populateHeroList(list);

                }
            });
        } else {
            populateHeroList(list);
            //更新数据
            GameRoleDataRepository.requestGameRoleHeroList(AccountManager.getInstance().getUserId2(), model.gamePlatform, model.gamePartition, "", null);
        }

    }

    private int curHeroId;
    private int curLaneType;
    private static final String PARAMS_CUR_HERO = "curHero";
    private static final String PARAMS_CUR_HERO_LANE_TYPE = "curHeroLaneType";

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    @Override
    public void doWhenDestroy() {
        // Dropping the listener means a later click can no longer report a selection to the host.
        this.listener = null;
    }



    private void populateHeroList(List<GameRoleHeroInfoModel> list) {
        List<SmobaConf.SmobaHeroInfoConf> allHeros = ConfigUtil.getHeroInfoConfs();

        List<HeroItem> heroItems = new ArrayList<>();
        // Records each hero id that has a stored record, so the second loop adds only configured
        // heroes without one.
        HashMap<Integer, Boolean> temp = new HashMap<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                GameRoleHeroInfoModel model = list.get(i);
                temp.put(model.heroId, true);
                HeroItem heroItem = new HeroItem();
                heroItem.model = model;
                for (SmobaConf.SmobaHeroInfoConf conf : allHeros) {
                    if (conf.getHeroId() == model.heroId) {
                        heroItem.conf = conf;
                        break;
                    }
                }
                // Records whose hero id matches no config entry are left out of the grid.
                if (heroItem.conf != null) {
                    heroItems.add(heroItem);
                }
            }
        }

        for (SmobaConf.SmobaHeroInfoConf conf : allHeros) {
            if (!temp.containsKey(conf.getHeroId())) {
                HeroItem heroItem = new HeroItem();
                heroItem.conf = conf;
                heroItems.add(heroItem);
            }
        }

        allHeroItems.clear();
        allHeroItems.addAll(heroItems);
        // Re-applies the current type filter to the rebuilt list, so a refresh keeps the user's
        // filter.
        if (selectedHeroType != null) {
            heroItems = new ArrayList<>();
            for (HeroItem item : allHeroItems) {
                if (item.conf.getHeroType() == selectedHeroType) {
                    heroItems.add(item);
                }
            }
        }
        adapter.setDatas(heroItems);

        if (curHeroId > 0) {
            final int position = adapter.trySelectHero(curHeroId, curLaneType);
            if (position >= 0) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls so the selected row sits one row below the top. With 5 heroes
                        // per row and rows 93 dp tall, position 17 is row 3, so the offset is (3 -
                        // 1) * 93 = 186 dp; positions 0 to 4 give a negative offset of one row.
                        // Posted so the scroll runs after the new data has been handed to the
                        // list.
                        recyclerView.scrollBy(0, (position / 5 - 1) * ViewUtils.dpToPx(93));//竖向单个高度（px）
                    }
                });
            }
        }

    }

    public void setOnHeroSelectedListener(OnHeroSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hero_select_close:
                finishSelf();
                break;
            case R.id.hero_select_filter_ok:
                MtaReporter.trackCustomEvent("kaiheiroom_choosehero_sure_click");
                HeroItem item = adapter.getSelectedItem();
                // The lane comes from a static accessor on LaneAdapter, not from this dialog's
                // adapter instance.
                int selectLane = HeroSelectAdapter.LaneAdapter.getSelectedLane();
                // No callback when nothing is selected, or when both hero and lane equal the
                // values passed in; the picker closes in every case.
                if (item == null || (item.conf.getHeroId() == curHeroId && selectLane == curLaneType)) {
                } else {
                    if (listener != null) {
                        listener.onHeroSelected(item.conf.getHeroId(), item.model, selectLane);
                    }
                }
                finishSelf();
                break;
            case R.id.hero_select_filter_txt:
                // A second tap on the filter closes an open popup; otherwise a new popup is built
                // each time.
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    filterPopup = new HeroTypeFilterPopup(getContext());
                    filterPopup.show(selectedHeroType, filterText, new HeroTypeFilterPopup.HeroTypeListener() {
                        @Override
                        public void onHeroTypeSelected(SmobaConf.ResHeroType type) {
                            applyHeroTypeFilter(type);
                        }
                    });

                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            filterArrow.animate().rotation(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                        }
                    });

                    // The pivot is set to the arrow's centre so it turns in place; it rotates to
                    // 180 degrees on open and back to 0 in the dismiss listener.
                    filterArrow.setPivotX(filterArrow.getWidth() / 2);
                    filterArrow.setPivotY(filterArrow.getHeight() / 2);
                    filterArrow.animate().rotation(180).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                }
                break;
            default:
                finishSelf();
                break;
        }
    }

    private void applyHeroTypeFilter(SmobaConf.ResHeroType type) {
        // Choosing the type already active does nothing, and choosing null restores the full list.
        if (selectedHeroType != type) {

            selectedHeroType = type;
            filterText.setText(HeroTypeFilterPopup.heroTypeName(selectedHeroType));

            List<HeroItem> resultList = new ArrayList<>();
            if (selectedHeroType == null) {
                resultList.addAll(allHeroItems);
            } else {
                for (HeroItem item : allHeroItems) {
                    if (item.conf.getHeroType() == selectedHeroType) {
                        resultList.add(item);
                    }
                }
            }
            adapter.setHeroDatas(resultList);
        }
    }

    public interface OnHeroSelectedListener {
        void onHeroSelected(int select, GameRoleHeroInfoModel info, int selectLane);
    }
}
