/*
 * Shows a game role's season history as a three-column grid, with a head tab that switches between
 * pro and classic seasons. The fragment reads stored season lists from the local database when the
 * first screen is rendered. It then requests the pro list and, after that succeeds, the classic
 * list, and re-reads the database once both have arrived. A database observer keeps the role row
 * current, and the adapter uses that row to put the current season at the front when the stored
 * list does not start with it. The role is keyed by uid when uid is positive, otherwise by openId,
 * together with area, partition and platId.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.database.cfm.CfmSeanListModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmSeanListRspuestBase;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.DefaultListAdapter;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment2;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;

import solromex.CfmConf;
import solromex.CfmRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CfmSeanListFragment extends BaseCombatContainerFragment2 implements AppBarOffsetListener {

    /**
     * Holds one row per season type, as read from the database; the adapter filters it by the
     * selected type.
     */
    List<CfmSeanListModel> seanList;

    CfmSeanAdapter adapter;
    GridLayoutManager layoutManager;

    /**
     * Used only by getSeanInfo to build an entry for the current season. The observer keeps it in
     * step with database writes.
     */
    CfmRoleInfoModel roleInfo;

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View v, Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, v, savedInstanceState);
        // Three columns; the span lookup below makes the head take the full row.
        recyclerView.getRefreshableView().setLayoutManager(layoutManager = new GridLayoutManager(getContext(), 3));
        recyclerView.getRefreshableView().setAdapter(adapter = new CfmSeanAdapter(getContext()));
        // Horizontal padding of 10dp is set on the refreshable wrapper, not on the inner
        // RecyclerView.
        recyclerView.setPadding((int) (10 * VitualDom.getDensity()), 0, (int) (10 * VitualDom.getDensity()), 0);
        recyclerView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every child, the head included, gets 5dp of top offset and 2.5dp of left offset.
                outRect.top = (int) (5 * VitualDom.getDensity());
                outRect.left = (int) (2.5f * VitualDom.getDensity());
            }
        });
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter position 0 is the head, shown by setData through showHead, and spans all
                // 3 columns. Every season item takes 1 column.
                if (position == 0) {
                    return 3;
                }
                return 1;
            }
        });
        // A positive uid selects the uid-keyed query; otherwise the rows are looked up by openId.
        if (uid > 0) {
            seanList = DatabaseHelper.getCfmSeanListDao().queryAll(uid, partition, area, platId);
        } else {
            seanList = DatabaseHelper.getCfmSeanListDao().queryAll(openId, partition, area, platId);
        }
        // Read after the adapter is built but before setData, so the first build can already
        // insert the current season.
        roleInfo = GameRoleDataRepository.queryCfmRoleBaseInfo(uid, area, partition, platId, openId);
        // The first screen always starts on the pro tab.
        adapter.setData(uid, seanList, CfmConfigUtil.SeasonType.SEAN_TYPE_PRO);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View v, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, v, savedInstanceState);
        loadSeanList();
    }

    public void updateRoleInfo(CfmRoleInfoOuterClass.CfmRoleAbsInfo roleInfo) {
        // Only the identifiers change until the view exists; after that the grid is refilled from
        // the database with the pro type and reloaded from the network.
        platId = roleInfo.getPlatId();
        area = roleInfo.getArea();
        partition = roleInfo.getPartition();
        if (hasInflatedView()) {
            if (uid > 0) {
                seanList = DatabaseHelper.getCfmSeanListDao().queryAll(uid, partition, area, platId);
            } else {
                seanList = DatabaseHelper.getCfmSeanListDao().queryAll(openId, partition, area, platId);
            }
            adapter.setData(uid, seanList, CfmConfigUtil.SeasonType.SEAN_TYPE_PRO);
            loadSeanList();
        }
    }


    @Override
    protected void registerDBObservers() {
        super.registerDBObservers();
        // Registered so the role row, and with it the inserted current-season entry, follows
        // database writes made by any loader.
        DatabaseHelper.getCfmRoleInfoDao().registerObserver(roleInfoObserver);
    }

    @Override
    protected void unRegisterDBObservers() {
        super.unRegisterDBObservers();
        DatabaseHelper.getCfmRoleInfoDao().unregisterObserver(roleInfoObserver);
    }

    private IDBObserver<CfmRoleInfoModel> roleInfoObserver = new IDBObserver<CfmRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<CfmRoleInfoModel> list) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    CfmRoleInfoModel roleInfoModel = list.get(i);
                    // A row matches when either uid or open_id agrees and area, partition and
                    // plat_id all agree. Each matching row in the batch replaces roleInfo, so the
                    // last one wins.
                    if ((roleInfoModel.uid == uid || TextUtils.equals(roleInfoModel.open_id, openId)) && roleInfoModel.area == area && roleInfoModel.partition == partition && roleInfoModel.plat_id == platId) {
                        roleInfo = roleInfoModel;
                        if (adapter != null) {
                            // The adapter is null until the first screen is rendered, so an early
                            // update only stores the row.
                            adapter.reload();
                        }
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    // Loads the pro season list first, then the classic one, and refreshes from the database afterwards
    private void loadSeanList() {
        // The classic request is sent only from the pro success handler; if the pro request fails,
        // neither list is refreshed.
        GameRoleDataRepository.loadCfmSeanList(uid, area, partition, platId, openId, CfmConfigUtil.SeasonType.SEAN_TYPE_PRO,
                new IResultListener<GetCfmSeanListRspuestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetCfmSeanListRspuestBase.ResponseInfo data) {
                        GameRoleDataRepository.loadCfmSeanList(uid, area, partition, platId, openId, CfmConfigUtil.SeasonType.SEAN_TYPE_CLASSIC, new IResultListener<GetCfmSeanListRspuestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(GetCfmSeanListRspuestBase.ResponseInfo data) {
                                // Both responses are read back through the database rather than
                                // from the response objects.
                                if (uid > 0) {
                                    seanList = DatabaseHelper.getCfmSeanListDao().queryAll(uid, partition, area, platId);
                                } else {
                                    seanList = DatabaseHelper.getCfmSeanListDao().queryAll(openId, partition, area, platId);
                                }
                                // The type shown stays the one of the tab currently
                                // selected.
                                adapter.setData(uid, seanList, adapter.seanType);
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                // -8000 shows a disconnected-network toast and -8002 a
                                // weak-network toast, each only while the fragment is attached.
                                // Other codes are ignored.
                                if (errorCode == -8000 && isAdded()) {
                                    CustomToastView.showToastView("网络已断开，请检查网络");
                                } else if (errorCode == -8002 && isAdded()) {
                                    CustomToastView.showToastView("网络不给力");
                                }

                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Same handling for a failed pro request, which also ends the chain.
                        if (errorCode == -8000 && isAdded()) {
                            CustomToastView.showToastView("网络已断开，请检查网络");
                        } else if (errorCode == -8002 && isAdded()) {
                            CustomToastView.showToastView("网络不给力");
                        }
                    }
                });
    }

    /**
     * Builds the history entry shown for the current season from the role's base info. It returns
     * null when there is no role row or base info.
     */
    public CfmRoleInfoOuterClass.CfmSeanInfo getSeanInfo(CfmConfigUtil.SeasonType seasonType, int seasonId) {
        if (roleInfo != null) {
            CfmRoleInfoOuterClass.CfmRoleBaseInfo cfmRoleBaseInfo = roleInfo.getCfmRoleBaseInfo();
            if (cfmRoleBaseInfo != null) {
                CfmRoleInfoOuterClass.CfmSeanInfo seanInfo;
                // Any type other than pro reads the classic history.
                if (seasonType == CfmConfigUtil.SeasonType.SEAN_TYPE_PRO) {
                    seanInfo = cfmRoleBaseInfo.getProSeanHistoryInfo();
                } else {
                    seanInfo = cfmRoleBaseInfo.getClassicSeanHistoryInfo();
                }
                if (seanInfo != null) {
                    // The stored history is copied with its season id overwritten. For example,
                    // the pro history with seasonId 20 becomes an entry tagged as season 20.
                    return seanInfo.toBuilder().setSeasonId(seasonId).build();
                }
            }
        }
        return null;
    }

    /**
     * Holds the raw per-type season rows and the selected type, and derives the visible,
     * date-ordered items from them.
     */
    public class CfmSeanAdapter extends DefaultListAdapter<CfmRoleInfoOuterClass.CfmSeanInfo> implements View.OnClickListener {

        List<CfmSeanListModel> seanList;
        private long roleUid;
        /**
         * Starts on pro, matching the tab selected at position 0.
         */
        private CfmConfigUtil.SeasonType seanType = CfmConfigUtil.SeasonType.SEAN_TYPE_PRO;

        public CfmSeanAdapter(Context context) {
            super(context);
        }

        public void reload() {
            // Rebuilds from the stored rows with the current type, so the tab choice survives a
            // role-row update.
            setData(roleUid, seanList, seanType);
        }

        /**
         * The season whose start date is latest among the configured seasons, set by setData. It
         * keeps its old value when there are no configs.
         */
        private CfmConf.CfmSeasonConf seasonConf;

        public void setData(long roleUid, List<CfmSeanListModel> seanList, CfmConfigUtil.SeasonType seanType) {
            List<CfmConf.CfmSeasonConf> confs = CfmConfigUtil.getSeasonConfs();
            // Sorts by start date, latest first, so that element 0 is the most recently started
            // season.
            Collections.sort(confs, new Comparator<CfmConf.CfmSeasonConf>() {
                @Override
                public int compare(CfmConf.CfmSeasonConf lhs, CfmConf.CfmSeasonConf rhs) {
                    if (lhs == rhs) {
                        return 0;
                    }
                    if (lhs.getStartDate() > rhs.getStartDate()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
            if (confs.size() > 0) {
                seasonConf = confs.get(0);
            }
            this.roleUid = roleUid;
            this.seanList = seanList;
            this.seanType = seanType;
            // The head is shown before the items are set, so the tab stays visible when the list
            // is empty.
            showHead();
            setDatas(buildSeanList());
        }

        private List<CfmRoleInfoOuterClass.CfmSeanInfo> buildSeanList() {
            List<CfmRoleInfoOuterClass.CfmSeanInfo> gameList = new ArrayList<>();
            if (seanList != null) {
                for (CfmSeanListModel matchListModel : seanList) {
                    // Only the first row of the selected type with a non-null list is used.
                    if (matchListModel.seanType == seanType.getValue()) {
                        CfmRoleInfoOuterClass.CfmSeanList cfmSeanList = matchListModel.getCfmSeanList();
                        if (cfmSeanList != null) {
                            // The list is copied before sorting, so the stored row's list is not
                            // reordered.
                            gameList = new ArrayList<>(cfmSeanList.getSeanListList());
                            // Seasons are ordered by the start date in their config, newest first.
                            Collections.sort(gameList, new Comparator<CfmRoleInfoOuterClass.CfmSeanInfo>() {
                                @Override
                                public int compare(CfmRoleInfoOuterClass.CfmSeanInfo lhs, CfmRoleInfoOuterClass.CfmSeanInfo rhs) {
                                    if (lhs == rhs) {
                                        return 0;
                                    }
                                    CfmConf.CfmSeasonConf lhsConf = CfmConfigUtil.getSeasonConf(lhs.getSeasonId());
                                    CfmConf.CfmSeasonConf rhsConf = CfmConfigUtil.getSeasonConf(rhs.getSeasonId());
                                    if (lhsConf.getStartDate() > rhsConf.getStartDate()) {
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }
                            });
                            // Put the current season first when the list does not start with it
                            if (gameList.size() > 0 && seasonConf != null) {
                                // When the newest listed season is not the current one, an entry
                                // for the current season is taken from the role's history info.
                                if (gameList.get(0).getSeasonId() != seasonConf.getSeasonId()) {
                                    CfmRoleInfoOuterClass.CfmSeanInfo seanInfo = getSeanInfo(seanType, seasonConf.getSeasonId());
                                    // The entry is prepended only if it exists and no equal entry
                                    // is already listed. For example, with current season 20 and a
                                    // list of 18 and 17, the result is 20, 18, 17.
                                    if (seanInfo != null && !gameList.contains(seanInfo)) {
                                        gameList.add(0, seanInfo);
                                    }
                                }
                            }
                            return gameList;
                        }
                    }
                }
            }
            return gameList;
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int headType) {
            return new BaseViewHolder(mLayoutInflater.inflate(R.layout.sean_list_head_item, parent, false)) {

                TabView tabView;

                @Override
                public void initView(View itemView) {
                    tabView = (TabView) itemView.findViewById(R.id.list_tab);
                    // Tab 0 is labelled as the professional mode and tab 1 as the free mode, and
                    // tab 0 is selected initially.
                    tabView.refreshTabViewWithoutViewPager(new ArrayList<String>() {
                        {
                            add("职业");
                            add("自由");
                        }
                    }, 0, new TabView.OnTabViewItemClickListener() {
                        @Override
                        public void onClick(int position, View view) {
                            // Position 0 selects pro and position 1 selects classic. Tapping the
                            // tab already selected does nothing.
                            if (position == 0) {
                                if (seanType != CfmConfigUtil.SeasonType.SEAN_TYPE_PRO) {
                                    seanType = CfmConfigUtil.SeasonType.SEAN_TYPE_PRO;
                                    // Only the items are rebuilt from the stored rows; no network
                                    // request is made.
                                    setDatas(buildSeanList());
                                }
                            } else if (position == 1) {
                                if (seanType != CfmConfigUtil.SeasonType.SEAN_TYPE_CLASSIC) {
                                    seanType = CfmConfigUtil.SeasonType.SEAN_TYPE_CLASSIC;
                                    setDatas(buildSeanList());
                                }
                            }
                        }
                    });
                }

                @Override
                protected void bind(Object data, int position) {

                }
            };
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            CfmSeanItemView recentGameItemView = new CfmSeanItemView(parent.getContext());
            // Each cell is a fixed 115 by 215 dp.
            recentGameItemView.setLayoutParams(new RecyclerView.LayoutParams((int) (115 * VitualDom.getDensity()), (int) (215 * VitualDom.getDensity())));
            return new BaseViewHolder(recentGameItemView) {

                CfmSeanItemView seanItemView;

                @Override
                protected void bind(Object data, int position) {
                    bindSeanItem((CfmRoleInfoOuterClass.CfmSeanInfo) data, position);
                }

                @Override
                public void initView(View itemView) {
                    this.seanItemView = (CfmSeanItemView) itemView;
                }

                protected void bindSeanItem(CfmRoleInfoOuterClass.CfmSeanInfo seanInfo, int position) {
                    // Passes the current season id, or -1 when no season config exists, so the
                    // item view can tell whether it is the current season. It also passes whether
                    // the pro style applies.
                    seanItemView.setSeanInfo(seasonConf != null ? seasonConf.getSeasonId() : -1, seanInfo, seanType == CfmConfigUtil.SeasonType.SEAN_TYPE_PRO);
                }
            };
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onItemClick(CfmRoleInfoOuterClass.CfmSeanInfo data, int position, View itemView) {

        }
    }
}
