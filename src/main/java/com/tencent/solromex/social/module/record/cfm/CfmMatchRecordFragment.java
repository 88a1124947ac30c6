/*
 * Shows a player's match records for one game role as a list with a role-info head. The fragment
 * first fills the adapter from the local database when the first screen is rendered, then requests
 * fresh role data and re-reads the same database rows when it succeeds. The role is identified by
 * uid when uid is positive and by openId otherwise; area, partition and platId narrow it further
 * and can be replaced through updateRoleInfo. The inner adapter filters the stored match lists by
 * the match type picked in the head, and hides the items from viewers other than the owner when
 * the role's privacy flag is set.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.cfm.CfmMatchListModel;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmRoleInfoRequestBase;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.DefaultListAdapter;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment2;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.CfmRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CfmMatchRecordFragment extends BaseCombatContainerFragment2 implements AppBarOffsetListener {

    /**
     * Both fields are re-read from the database by every load path and then passed to the adapter,
     * which keeps its own references.
     */
    CfmRoleInfoModel roleInfo;
    List<CfmMatchListModel> matchList;

    CfmMatchAdapter adapter;


    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View v, Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, v, savedInstanceState);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created here; updateRoleInfo and the loadRoleInfo callback dereference
        // it, so it must exist before either runs.
        recyclerView.getRefreshableView().setAdapter(adapter = new CfmMatchAdapter(getContext()));
        // Local cache first, so the screen has content before the network answers.
        roleInfo = GameRoleDataRepository.queryCfmRoleBaseInfo(uid, area, partition, platId, openId);
        // A positive uid selects the uid-keyed query; otherwise the row is looked up by openId,
        // with the same partition, area and platId filters.
        if (uid > 0) {
            matchList = DatabaseHelper.getCfmMatchListDao().query(uid, partition, area, platId);
        } else {
            matchList = DatabaseHelper.getCfmMatchListDao().query(openId, partition, area, platId);
        }
        adapter.setData(uid, roleInfo, matchList, CfmConfigUtil.MatchType.MATCH_TYPE_PRO);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View v, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, v, savedInstanceState);
        // Asks the network for fresh role data; its success handler rebuilds the adapter from the
        // database.
        loadRoleInfo();
    }

    /**
     * Copies platId, area and partition from the chosen role into the inherited fields. Before the
     * view is inflated only these fields change, and syncRenderFirstScreen later reads them.
     */
    public void updateRoleInfo(CfmRoleInfoOuterClass.CfmRoleAbsInfo roleInfo) {
        platId = roleInfo.getPlatId();
        area = roleInfo.getArea();
        partition = roleInfo.getPartition();
        if (hasInflatedView()) {
            this.roleInfo = GameRoleDataRepository.queryCfmRoleBaseInfo(uid, area, partition, platId, openId);
            if (uid > 0) {
                matchList = DatabaseHelper.getCfmMatchListDao().query(uid, partition, area, platId);
            } else {
                matchList = DatabaseHelper.getCfmMatchListDao().query(openId, partition, area, platId);
            }
            // The match type is reset to pro here, so a type picked earlier in the head is not
            // kept on this path.
            adapter.setData(uid, this.roleInfo, matchList, CfmConfigUtil.MatchType.MATCH_TYPE_PRO);
            loadRoleInfo();
        }
    }

    /**
     * The fresh data is not read from the response: the handler queries the database again with
     * the current identifiers.
     */
    public void loadRoleInfo() {
        GameRoleDataRepository.loadCfmRoleInfo(uid, area, partition, platId, openId, new IResultListener<GetCfmRoleInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetCfmRoleInfoRequestBase.ResponseInfo data) {
                roleInfo = GameRoleDataRepository.queryCfmRoleBaseInfo(uid, area, partition, platId, openId);
                if (uid > 0) {
                    matchList = DatabaseHelper.getCfmMatchListDao().query(uid, partition, area, platId);
                } else {
                    matchList = DatabaseHelper.getCfmMatchListDao().query(openId, partition, area, platId);
                }
                // setData resets the adapter to pro, so the type shown before the refresh is saved
                // and re-applied. For example, with the classic type chosen, setData switches to
                // pro and onMatchTypeChosen then finds the saved type differs and rebuilds the
                // classic list. With pro chosen, the second call changes nothing.
                int chosenType = adapter.matchType;
                adapter.setData(uid, roleInfo, matchList, CfmConfigUtil.MatchType.MATCH_TYPE_PRO);
                adapter.onMatchTypeChosen(chosenType);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // -8000 shows a disconnected-network toast and -8002 a weak-network toast, each
                // only while the fragment is attached. Any other code is ignored silently.
                if (errorCode == -8000 && isAdded()) {
                    CustomToastView.showToastView("网络已断开，请检查网络");
                } else if (errorCode == -8002 && isAdded()) {
                    CustomToastView.showToastView("网络不给力");
                }
            }
        });
    }

    /**
     * Holds the role row and the raw per-type match rows, derives the visible items from them, and
     * acts as the head's match-type listener.
     */
    public class CfmMatchAdapter extends DefaultListAdapter<CfmRoleInfoOuterClass.CfmMatchItem> implements CfmPersonalRoleInfoView.OnMatchTypeChooseListener {
        CfmRoleInfoModel roleInfo;
        List<CfmMatchListModel> matchList;
        private long roleUid;
        /**
         * The int value of the match type, compared against each stored row's matchType in
         * buildMatchList.
         */
        private int matchType = CfmConfigUtil.MatchType.MATCH_TYPE_PRO.getValue();

        public CfmMatchAdapter(Context context) {
            super(context);
        }

        /**
         * With null roleInfo, the item list is emptied and the head is refreshed.
         */
        public void setData(long roleUid, CfmRoleInfoModel roleInfo, List<CfmMatchListModel> matchList, CfmConfigUtil.MatchType matchType) {
            this.roleUid = roleUid;
            this.roleInfo = roleInfo;
            this.matchList = matchList;
            this.matchType = matchType.getValue();
            // The head is shown before the items are set, so it appears even when the item list
            // ends up empty.
            showHead();
            if (roleInfo != null) {
                // Private match records are only listed for the owner
                if (roleInfo.roleMatchPrivacy == 0) {
                    setDatas(buildMatchList());
                } else {
                    // With a non-zero privacy flag, the items are listed only when the logged-in
                    // user id equals roleUid.
                    if (AccountManager.getInstance().getUserId2() == roleUid) {
                        setDatas(buildMatchList());
                    } else {
                        setDatas(new ArrayList<>());
                    }
                }
            } else {
                setDatas(new ArrayList<>());
            }
        }

        /**
         * Returns a fresh copy of the items from the first row whose type matches and whose list
         * is non-null. With a null matchList or no such row, the result is an empty list.
         */
        private List<CfmRoleInfoOuterClass.CfmMatchItem> buildMatchList() {
            List<CfmRoleInfoOuterClass.CfmMatchItem> gameList = new ArrayList<>();
            if (matchList != null) {
                for (CfmMatchListModel matchListModel : matchList) {
                    if (matchListModel.matchType == matchType) {
                        CfmRoleInfoOuterClass.CfmMatchList cfmMatchList = matchListModel.getCfmMatchList();
                        if (cfmMatchList != null) {
                            return new ArrayList<>(cfmMatchList.getMatchListList());
                        }
                    }
                }
            }
            return gameList;
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int headType) {
            CfmPersonalRoleInfoView personalRoleInfoView = new CfmPersonalRoleInfoView(parent.getContext());
            personalRoleInfoView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(personalRoleInfoView) {

                CfmPersonalRoleInfoView infoView;

                @Override
                public void initView(View itemView) {
                    infoView = (CfmPersonalRoleInfoView) itemView;
                }

                @Override
                protected void bind(Object data, int position) {
                    // The head reads the adapter's current fields at bind time, so
                    // notifyDataSetChanged or setDatas is enough to refresh it.
                    infoView.bindRoleInfo(roleUid, roleInfo, matchType);
                    // The count is that of the built list, not of the visible items, so it is
                    // non-zero even when privacy has emptied the items.
                    infoView.updateEmptyView(roleUid, roleInfo, buildMatchList().size());
                    // Re-registers this adapter as the listener on every bind, so a recycled head
                    // view still reports type changes here.
                    infoView.setMatchTypeChoose(CfmMatchAdapter.this);
                }
            };
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            CfmRecentGameItemView recentGameItemView = new CfmRecentGameItemView(parent.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top margin of 20dp, converted to pixels with the screen density.
            layoutParams.topMargin = (int) (20 * VitualDom.getDensity());
            recentGameItemView.setLayoutParams(layoutParams);
            return new BaseViewHolder(recentGameItemView) {

                CfmRecentGameItemView itemView;

                @Override
                protected void bind(Object data, int position) {
                    bindItem((CfmRoleInfoOuterClass.CfmMatchItem) data, position);
                }

                @Override
                public void initView(View itemView) {
                    this.itemView = (CfmRecentGameItemView) itemView;
                }

                protected void bindItem(CfmRoleInfoOuterClass.CfmMatchItem matchItem, int position) {
                    itemView.setMatchItem(matchItem);
                }
            };
        }

        @Override
        public void onItemClick(CfmRoleInfoOuterClass.CfmMatchItem matchItem, int position, View itemView) {
            // Only non-null items bound to a CfmRecentGameItemView open the detail page.
            if (matchItem != null && itemView instanceof CfmRecentGameItemView) {
                CharSequence matchMode = ((CfmRecentGameItemView) itemView).getMatchTypeString();
                // A null or empty match-mode text is replaced by an empty string before it is
                // passed on.
                if (TextUtils.isEmpty(matchMode)) {
                    matchMode = "";
                }
                // The detail page gets the room id, room creation time and dsvr id from the item
                // and the role identifiers from the fragment.
                CfmMatchDetailFragment.start(mActivity, roleUid, area, partition, matchItem.getCfmOpenid(), platId, matchType, matchItem.getRoomId(), matchItem.getRoomCreateTime(), matchItem.getDsvrId(), (String) matchMode);
            }
        }

        @Override
        public void onMatchTypeChosen(int matchType) {
            // Choosing the type already shown does nothing.
            if (matchType != this.matchType) {
                this.matchType = matchType;
                if (roleInfo != null) {
                    // Here only a privacy value of 1 from a viewer other than the owner empties
                    // the list. Any other case rebuilds it for the new type.
                    if (roleInfo.roleMatchPrivacy == 1 && AccountManager.getInstance().getUserId2() != roleUid) {
                        setDatas(new ArrayList<>());
                    } else {
                        setDatas(buildMatchList());
                    }
                } else {
                    // With no role row there are no items, but the head still rebinds and shows
                    // the new type.
                    notifyDataSetChanged();
                }
            }
        }
    }
}
