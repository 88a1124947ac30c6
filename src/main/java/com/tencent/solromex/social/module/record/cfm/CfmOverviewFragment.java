/*
 * Shows a role's recent matches for one match type, with a role summary header above them. On
 * first render it fills CfmRecentGameAdapter from role info and match lists already stored
 * locally. loadData then starts a network load, and when it succeeds the fragment re-reads the
 * same local stores and rebinds. onRoleInfoUpdated switches the role key and repeats both steps.
 * The adapter keeps the current match type, hides the matches of other players' private roles, and
 * listens to the header for match type choices, so choosing a type re-filters the list without a
 * reload.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.cfm.CfmMatchListModel;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmRoleInfoRequestBase;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.SimpleAdapter;
import com.tencent.solromex.social.module.record.base.BaseCombatTabFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;

import solromex.CfmRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class CfmOverviewFragment extends BaseCombatTabFragment implements AppBarOffsetListener {
    /**
     * Holds the latest stored role row and match lists for the current key. Both are refreshed on
     * each reload and may be null when nothing is stored.
     */
    CfmRoleInfoModel roleInfo;
    List<CfmMatchListModel> matchList;
    /**
     * Created in renderFirstScreenWithCache. The success handler of inflateTitleBar uses it
     * without a check, so that handler relies on the first render having run.
     */
    CfmRecentGameAdapter recentGameAdapter;

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        super.renderFirstScreenWithCache(activity, contentView, savedInstanceState);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getRefreshableView().setAdapter(recentGameAdapter = new CfmRecentGameAdapter(getContext()));

        // The role row is queried with both uid and openId. Match lists are keyed by uid when it
        // is positive and by openId otherwise, as for a role with no known uid.
        roleInfo = GameRoleDataRepository.queryCfmRoleInfo(uid, area, partition, platId, openId);
        if (uid > 0) {
            matchList = DatabaseHelper.getCfmMatchListDao().query(uid, partition, area, platId);
        } else {
            matchList = DatabaseHelper.getCfmMatchListDao().query(openId, partition, area, platId);
        }
        // The first bind always starts on the pro match type.
        recentGameAdapter.bindData(uid, roleInfo, matchList, CfmConfigUtil.MatchType.MATCH_TYPE_PRO);

    }

    @Override
    protected void loadData(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        inflateTitleBar();
    }


    public void onRoleInfoUpdated(CfmRoleInfoOuterClass.CfmRoleAbsInfo responseInfo) {
        platId = responseInfo.getPlatId();
        area = responseInfo.getArea();
        partition = responseInfo.getPartition();
        // The key fields change even before the view is inflated, but the reload, rebind and
        // network refresh run only once it exists.
        if (isInflated()) {
            roleInfo = GameRoleDataRepository.queryCfmRoleInfo(uid, area, partition, platId, openId);
            if (uid > 0) {
                matchList = DatabaseHelper.getCfmMatchListDao().query(uid, partition, area, platId);
            } else {
                matchList = DatabaseHelper.getCfmMatchListDao().query(openId, partition, area, platId);
            }
            recentGameAdapter.bindData(uid, roleInfo, matchList, CfmConfigUtil.MatchType.MATCH_TYPE_PRO);
            inflateTitleBar();
        }
    }

    public void inflateTitleBar() {
        // Loads role info for the current key over the network. On success the response object is
        // not read; handleResponse reloads from the local stores instead.
        GameRoleDataRepository.loadCfmRoleInfo(uid, area, partition, platId, openId, new IResultListener<GetCfmRoleInfoRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(GetCfmRoleInfoRequestBase.ResponseInfo result) {
                handleResponse(result);
            }

            @Override
            public void onError(int code, String msg) {
                // Only codes -8000 and -8002 show a toast, and only while the fragment is added.
                // Any other error is silent and leaves the current list unchanged.
                if (code == -8000 && isAdded()) {
                    CustomToastView.showToastView("网络已断开，请检查网络");
                } else if (code == -8002 && isAdded()) {
                    CustomToastView.showToastView("网络不给力");
                }
            }

            public void handleResponse(GetCfmRoleInfoRequestBase.ResponseInfo responseInfo) {
                roleInfo = GameRoleDataRepository.queryCfmRoleInfo(uid, area, partition, platId, openId);
                if (uid > 0) {
                    matchList = DatabaseHelper.getCfmMatchListDao().query(uid, partition, area, platId);
                } else {
                    matchList = DatabaseHelper.getCfmMatchListDao().query(openId, partition, area, platId);
                }
                // bindData resets the type to pro, so the previous choice is saved first and
                // applied again afterwards. Example: with another type T chosen, bindData shows
                // pro matches and onMatchTypeChosen(T) then re-filters to T. If the choice was
                // already pro, the second call does nothing.
                int chosenType = recentGameAdapter.matchType;
                recentGameAdapter.bindData(uid, roleInfo, matchList, CfmConfigUtil.MatchType.MATCH_TYPE_PRO);
                recentGameAdapter.onMatchTypeChosen(chosenType);
            }
        });
    }

    public class CfmRecentGameAdapter extends SimpleAdapter implements CfmPersonalRoleInfoView.OnMatchTypeChooseListener {

        @Override
        public void onItemClick(Object model, int position, View view) {
            CfmRoleInfoOuterClass.CfmMatchItem item = (CfmRoleInfoOuterClass.CfmMatchItem) model;
            openMatchDetail(item, position, view);
        }

        List<CfmMatchListModel> matchList;
        CfmRoleInfoModel roleInfo;
        private long uid;
        /**
         * Holds the value of the selected CfmConfigUtil.MatchType. It starts as pro and is used
         * both to filter items and to open match details.
         */
        private int matchType = CfmConfigUtil.MatchType.MATCH_TYPE_PRO.getValue();

        public CfmRecentGameAdapter(Context context) {
            super(context);
        }

        /**
         * With null roleInfo the item list is emptied, because privacy cannot be checked, and the
         * head is refreshed.
         */
        public void bindData(long uid, CfmRoleInfoModel roleInfo, List<CfmMatchListModel> matchList, CfmConfigUtil.MatchType matchType) {
            this.uid = uid;
            this.roleInfo = roleInfo;
            this.matchList = matchList;
            this.matchType = matchType.getValue();
            showHead();
            // Privacy value 0 shows matches to everyone. Any other value shows them only when the
            // logged-in account's uid equals the bound uid; otherwise the list is emptied.
            if (roleInfo != null) {
                if (roleInfo.roleMatchPrivacy == 0) {
                    setDatas(getMatchItems());
                } else if (AccountManager.getInstance().getUid() == uid) {
                    setDatas(getMatchItems());
                } else {
                    setDatas(new ArrayList<>());
                }
            } else {
                setDatas(new ArrayList<>());
            }
        }

        private List<CfmRoleInfoOuterClass.CfmMatchItem> getMatchItems() {
            if (matchList != null) {
                for (CfmMatchListModel cfmMatchListModel : matchList) {
                    // Returns a copy of the first stored list whose matchType equals the current
                    // type and whose payload is non-null. If nothing matches, or matchList is
                    // null, it returns an empty list, so callers never receive null.
                    if (cfmMatchListModel.matchType == matchType) {
                        CfmRoleInfoOuterClass.CfmMatchList list = cfmMatchListModel.getCfmMatchList();
                        if (list != null) {
                            return new ArrayList<>(list.getMatchListList());
                        }
                    }
                }
            }
            return new ArrayList<>();
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            CfmPersonalRoleInfoView cfmPersonalRoleInfoView = new CfmPersonalRoleInfoView(parent.getContext());
            cfmPersonalRoleInfoView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(cfmPersonalRoleInfoView) {
                CfmPersonalRoleInfoView roleInfoView;

                @Override
                public void initView(View contentView) {
                    roleInfoView = (CfmPersonalRoleInfoView) contentView;
                }

                @Override
                protected void bind(Object model, int position) {
                    roleInfoView.bindRoleInfo(uid, roleInfo, matchType);
                    // The empty-state count comes from the stored list for the current type,
                    // before the privacy check that bindData applies.
                    roleInfoView.updateEmptyView(uid, roleInfo, getMatchItems().size());
                    // Every head bind registers this adapter as the listener for type choices, so
                    // a choice made in the header reaches onMatchTypeChosen.
                    roleInfoView.setMatchTypeChoose(CfmRecentGameAdapter.this);
                }
            };
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            CfmRecentGameItemView cfmMatchItemView = new CfmRecentGameItemView(parent.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            // The top gap is 20 density units converted to pixels, for example 60 px at density
            // 3.0. The cast drops any fraction.
            layoutParams.topMargin = (int) (VitualDom.getDensity() * 20);
            cfmMatchItemView.setLayoutParams(layoutParams);

            return new BaseViewHolder(cfmMatchItemView) {

                CfmRecentGameItemView itemView;

                @Override
                protected void bind(Object model, int position) {
                    bindItem((CfmRoleInfoOuterClass.CfmMatchItem) model, position);
                }

                @Override
                public void initView(View contentView) {
                    itemView = (CfmRecentGameItemView) contentView;
                }

                protected void bindItem(CfmRoleInfoOuterClass.CfmMatchItem model, int position) {
                    itemView.setMatchItem(model);
                }
            };

        }

        public void openMatchDetail(CfmRoleInfoOuterClass.CfmMatchItem model, int position, View view) {
            // A click with no item, or on a view other than CfmRecentGameItemView, is ignored. An
            // empty type label is replaced by an empty string.
            if (model != null && view instanceof CfmRecentGameItemView) {
                CharSequence matchTypeString = ((CfmRecentGameItemView) view).getMatchTypeString();
                if (TextUtils.isEmpty(matchTypeString)) {
                    matchTypeString = "";
                }
                // The detail key combines the item's own openid with this adapter's uid, the outer
                // fragment's area, partition and platId, and the current match type.
                CfmMatchDetailFragment.open(mActivity, uid, area, partition, model.getCfmOpenid(), platId, matchType, model.getRoomId(), model.getRoomCreateTime(), model.getDsvrId(), (String) matchTypeString);
            }
        }

        @Override
        public void onMatchTypeChosen(int matchType) {
            // Choosing the current type again does nothing. Here only privacy value 1 hides
            // another player's matches. With no role row the adapter only redraws: the head
            // rebinds with the new type, while the items stay as bindData left them, which is
            // empty.
            if (matchType != this.matchType) {
                this.matchType = matchType;
                if (roleInfo != null) {
                    if (roleInfo.roleMatchPrivacy == 1 && AccountManager.getInstance().getUid() != uid) {
                        setDatas(new ArrayList<>());
                    } else {
                        setDatas(getMatchItems());
                    }
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }


}
