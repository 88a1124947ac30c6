/*
 * Shows a player's sean records as a three-column grid under a header row whose two tabs switch
 * between the pro and classic sean type. On first render it builds the grid and reads the cached
 * sean rows from the database DAO, keyed by uid when it is positive and by openId otherwise, then
 * hands them to CfmSeanAdapter. loadData and refreshRoleInfo request both sean types from
 * GameRoleDataRepository, classic only after pro succeeds, and reread the database once both have
 * answered. The fragment's seanList and the adapter's selected seanType are the shared state, and
 * the adapter must exist before any reload reaches it.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.cfm.CfmSeanListModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmSeanListRspuestBase;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.SimpleAdapter;
import com.tencent.solromex.social.module.record.base.BaseCombatTabFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;

import solromex.CfmConf;
import solromex.CfmRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CfmStrengthFragment extends BaseCombatTabFragment implements AppBarOffsetListener {

    GridLayoutManager layoutManager;

    CfmSeanAdapter seanAdapter;

    /**
     * Rows read from the database for the current account and server fields; replaced on each
     * reload and passed to the adapter, which keeps its own reference.
     */
    List<CfmSeanListModel> seanList;

    /**
     * Builds the grid and its adapter before reading the cache, because every later reload calls
     * seanAdapter. Spacing is dp times density: at density 3 the side padding is 30 px, and each
     * item gets 15 px on top and 7 px on the left (7.5 cut down by the int cast). The first data
     * shown always uses the pro type.
     */
    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View view, Bundle savedInstanceState) {
        super.renderFirstScreenWithCache(activity, view, savedInstanceState);
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.getRefreshableView().setLayoutManager(layoutManager);
        recyclerView.getRefreshableView().setAdapter(seanAdapter = new CfmSeanAdapter(getContext()));
        recyclerView.setPadding((int) (VitualDom.getDensity() * 10), 0, (int) (VitualDom.getDensity() * 10), 0);
        recyclerView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                outRect.top = (int) (VitualDom.getDensity() * 5);

                outRect.left = (int) (VitualDom.getDensity() * 2.5F);

            }

        });

        // The header row spans the whole grid width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });
        // A positive uid selects the uid-keyed query; zero or negative falls back to openId, with
        // the same partition, area and platId in both. The same choice repeats in refreshRoleInfo
        // and after the network reload.
        if (uid > 0) {
            seanList = DatabaseHelper.getCfmSeanListDao().queryAll(uid, partition, area, platId);

        } else {
            seanList = DatabaseHelper.getCfmSeanListDao().queryAll(openId, partition, area, platId);
        }
        seanAdapter.setSeanData(uid, seanList, CfmConfigUtil.SeasonType.SEAN_TYPE_PRO);
    }

    /**
     * Adapter holding the selected sean type, the newest season conf and the full cached rows; a
     * header tab click switches the type and rebuilds the items from those rows without a new
     * database read.
     */
    public class CfmSeanAdapter extends SimpleAdapter implements View.OnClickListener {

        /**
         * Starts on pro; setSeanData overwrites it and the header tabs change it.
         */
        private CfmConfigUtil.SeasonType seanType = CfmConfigUtil.SeasonType.SEAN_TYPE_PRO;

        List<CfmSeanListModel> seanList;

        /**
         * Newest season conf by start date, or left unset when the config list is empty; its
         * season id goes to each item view, with -1 sent in its place when it is null.
         */
        private solromex.CfmConf.CfmSeasonConf seasonConf;

        private long uid;

        public CfmSeanAdapter(Context context) {
            super(context);
        }

        /**
         * Order matters: the newest season conf, uid, rows and type are stored first, then the
         * header is shown and getSeanInfos builds the items from that stored state. Called with
         * pro on first render and from refreshRoleInfo.
         */
        public void setSeanData(long uid, List<CfmSeanListModel> seanList, CfmConfigUtil.SeasonType type) {
            List<CfmConf.CfmSeasonConf> list = CfmConfigUtil.getSeasonConfs();
            // Newest season first
            Collections.sort(list, new Comparator<CfmConf.CfmSeasonConf>() {
                public int compare(CfmConf.CfmSeasonConf lhs, CfmConf.CfmSeasonConf rhs)
                {
                    if (lhs == rhs) {
                        return 0;
                    }
                    // A later start date returns -1 and sorts first: start dates 100 and 200 end
                    // up as [200, 100], and index 0 becomes seasonConf.
                    return lhs.getStartDate() > rhs.getStartDate() ? -1 : 1;
                }
            });
            if (list.size() > 0) {
                seasonConf = list.get(0);
            }
            this.uid = uid;
            this.seanList = seanList;
            this.seanType = type;
            showHead();
            setDatas(getSeanInfos());
        }

        /**
         * Walks the cached rows for the first one whose seanType equals the selected type's value
         * and whose CfmSeanList is present, copies that row's sean entries, sorts them and stops.
         * Returns an empty list when seanList is null or no row matches, so the grid then has no
         * sean items.
         */
        private List<CfmRoleInfoOuterClass.CfmSeanInfo> getSeanInfos() {
            ArrayList<CfmRoleInfoOuterClass.CfmSeanInfo> list = new ArrayList<>();
            if (seanList != null) {
                for (CfmSeanListModel item : seanList) {
                    if (item.seanType == seanType.getValue()) {
                        CfmRoleInfoOuterClass.CfmSeanList seanList = item.getCfmSeanList();
                        if (seanList != null) {
                            // Copied because a protobuf repeated-field list cannot be sorted in
                            // place.
                            list = new ArrayList<>(seanList.getSeanListList());
                            Collections.sort(list, new Comparator<CfmRoleInfoOuterClass.CfmSeanInfo>() {
                                public int compare(CfmRoleInfoOuterClass.CfmSeanInfo lhs, CfmRoleInfoOuterClass.CfmSeanInfo rhs) {
                                    if (lhs == rhs) {
                                        return 0;
                                    } else {
                                        // Each entry's season id is looked up through
                                        // CfmConfigUtil to get its start date; the entry with the
                                        // later start date returns -1 and comes first.
                                        CfmConf.CfmSeasonConf conf1 = CfmConfigUtil.getSeasonConf(lhs.getSeasonId());
                                        CfmConf.CfmSeasonConf conf2 = CfmConfigUtil.getSeasonConf(rhs.getSeasonId());
                                        return conf1.getStartDate() > conf2.getStartDate() ? -1 : 1;
                                    }
                                }
                            });
                            // Only the first matching row is used; later rows of the same type are
                            // ignored.
                            break;
                        }
                    }
                }
            }
            return list;
        }

        public void onSeanClick(CfmRoleInfoOuterClass.CfmSeanInfo data, int position, View view) {

        }

        /**
         * Item data comes from getSeanInfos as CfmSeanInfo entries, which is the type this cast
         * expects.
         */
        @Override
        public void onItemClick(Object data, int position, View view) {
            onSeanClick((CfmRoleInfoOuterClass.CfmSeanInfo) data, position, view);
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            // Header holder with the two tab labels; both send clicks to the adapter's onClick,
            // which tells them apart by view id.
            return new BaseViewHolder(mLayoutInflater.inflate(R.layout.sean_list_head_item, parent, false)) {
                TextView proText;

                TextView freeText;

                @Override
                public void initView(View view) {
                    proText = (TextView) view.findViewById(R.id.pro_text);
                    freeText = (TextView) view.findViewById(R.id.free_text);
                    proText.setOnClickListener(CfmSeanAdapter.this);
                    freeText.setOnClickListener(CfmSeanAdapter.this);
                }

                @Override
                protected void bind(Object data, int position) {
                    // The selected tab gets the circle background and white text, the other loses
                    // its background and uses color_7; any type other than classic draws pro as
                    // selected.
                    if (seanType == CfmConfigUtil.SeasonType.SEAN_TYPE_CLASSIC) {
                        proText.setBackground(null);
                        proText.setTextColor(ResUtils.getColor(R.color.color_7));
                        freeText.setBackgroundResource(R.drawable.personal_select_circle_bg);
                        freeText.setTextColor(ResUtils.getColor(R.color.white));
                    } else {
                        freeText.setBackground(null);
                        freeText.setTextColor(ResUtils.getColor(R.color.color_7));
                        proText.setBackgroundResource(R.drawable.personal_select_circle_bg);
                        proText.setTextColor(ResUtils.getColor(R.color.white));
                    }
                }
            };
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            CfmSeanItemView uiView = new CfmSeanItemView(parent.getContext());
            // Each item is fixed at 115 by 215 dp; at density 2 that is 230 by 430 px.
            uiView.setLayoutParams(new RecyclerView.LayoutParams((int) (VitualDom.getDensity() * 115), (int) (VitualDom.getDensity() * 215)));
            return new BaseViewHolder(uiView) {

                CfmSeanItemView seanView;

                @Override
                protected void bind(Object data, int position) {
                    bindSeanInfo((CfmRoleInfoOuterClass.CfmSeanInfo) data, position);
                }

                @Override
                public void initView(View view) {
                    seanView = (CfmSeanItemView) view;
                }

                protected void bindSeanInfo(@NonNull CfmRoleInfoOuterClass.CfmSeanInfo seanInfo, int position) {
                    // The third argument is true only for the pro type; -1 stands in for the
                    // season id when no season conf was loaded.
                    seanView.setSeanInfo(seasonConf != null ? seasonConf.getSeasonId() : -1, seanInfo, seanType == CfmConfigUtil.SeasonType.SEAN_TYPE_PRO);
                }
            };
        }

        /**
         * Clicking the tab that is already selected does nothing; otherwise the type changes and
         * the items are rebuilt from the cached rows, with no database read or network request.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pro_text:
                    if (seanType != CfmConfigUtil.SeasonType.SEAN_TYPE_PRO) {
                        seanType = CfmConfigUtil.SeasonType.SEAN_TYPE_PRO;
                        setDatas(getSeanInfos());
                    }
                    break;
                case R.id.free_text:
                    if (seanType != CfmConfigUtil.SeasonType.SEAN_TYPE_CLASSIC) {
                        seanType = CfmConfigUtil.SeasonType.SEAN_TYPE_CLASSIC;
                        setDatas(getSeanInfos());
                    }
                    break;
            }
        }
    }

    /**
     * Stores the new role's platId, area and partition. Only once the view is inflated, since
     * seanAdapter is created during render, does it reread the cache, reset the type to pro and
     * start the two-step network reload.
     */
    public void refreshRoleInfo(CfmRoleInfoOuterClass.CfmRoleAbsInfo roleBaseInfo) {
        platId = roleBaseInfo.getPlatId();
        area = roleBaseInfo.getArea();
        partition = roleBaseInfo.getPartition();
        if (isInflated()) {
            if (uid > 0) {
                seanList = DatabaseHelper.getCfmSeanListDao()
                        .queryAll(uid, partition, area, platId);

            } else {
                seanList = DatabaseHelper.getCfmSeanListDao()
                        .queryAll(openId, partition, area, platId);
            }
            seanAdapter.setSeanData(uid, seanList, CfmConfigUtil.SeasonType.SEAN_TYPE_PRO);
            inflateTitleBar();
        }

    }

    /**
     * Loading here is only the network chain in inflateTitleBar; the cached rows were already
     * shown by renderFirstScreenWithCache.
     */
    @Override
    protected void loadData(FragmentActivity activity, View view, Bundle savedInstanceState) {
        inflateTitleBar();
    }

    // Requests the pro season list first, then the classic one, and reloads the cached data afterwards
    private void inflateTitleBar() {
        // The classic request is issued only inside the pro success handler, so a pro error ends
        // the chain and the database is not reread.
        GameRoleDataRepository.loadCfmSeanList(uid, area, partition, platId, openId, CfmConfigUtil.SeasonType.SEAN_TYPE_PRO, new IResultListener<GetCfmSeanListRspuestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetCfmSeanListRspuestBase.ResponseInfo data) {
                handleProResponse(data);
            }

            @Override
            public void onError(int code, String msg) {
                // Only codes -8000 and -8002 show a toast, each with its own message, and only
                // while the fragment is added; any other code fails silently.
                if (code == -8000 && isAdded()) {
                    CustomToastView.showToastView("网络已断开，请检查网络");
                } else if (code == -8002 && isAdded()) {
                    CustomToastView.showToastView("网络不给力");
                }
            }

            private void handleProResponse(GetCfmSeanListRspuestBase.ResponseInfo data) {
                GameRoleDataRepository.loadCfmSeanList(uid, area, partition,
                        platId, openId, CfmConfigUtil.SeasonType.SEAN_TYPE_CLASSIC, new IResultListener<GetCfmSeanListRspuestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(GetCfmSeanListRspuestBase.ResponseInfo data) {
                                handleClassicResponse(data);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                if (code == -8000 && isAdded()) {
                                    CustomToastView.showToastView("网络已断开，请检查网络");
                                } else if (code == -8002 && isAdded()) {
                                    CustomToastView.showToastView("网络不给力");
                                }
                            }

                            // The response body is not read; the grid is rebuilt from the database
                            // rows for the same account key.
                            private void handleClassicResponse(GetCfmSeanListRspuestBase.ResponseInfo data) {
                                if (uid > 0) {
                                    seanList = DatabaseHelper.getCfmSeanListDao().queryAll(uid, partition, area, platId);

                                } else {
                                    seanList = DatabaseHelper.getCfmSeanListDao().queryAll(openId, partition, area, platId);
                                }
                                // The selected tab stays as it is across a refresh.
                                seanAdapter.setSeanData(uid, seanList, seanAdapter.seanType);
                            }
                        });
            }
        });
    }
}
