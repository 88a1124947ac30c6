/*
 * Shows the role's season cards: the whole content is a QsmStrengthTopView placed as the only
 * header of a list with no real rows. The parent record screen delivers the season list through
 * onSeanListChanged, which stores it and calls refreshHeader. refreshHeader draws only once both
 * the list and the header view exist, so delivery may come before or after the first render.
 */
package com.tencent.solromex.social.module.record.qsm;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.core.database.qsm.QsmSeanListModel;
import com.tencent.solromex.social.core.widget.Recycler.RecyclerAdapterWithHeaderAndFooter;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment2;

public class QsmSeasonFragment extends BaseCombatContainerFragment2 implements AppBarOffsetListener, SeanListCallback {


    private QsmStrengthTopView headerView;
    private SeasonHeaderAdapter seasonHeaderAdapter;

    private QsmSeanListModel seanList;

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, rootView, savedInstanceState);

        headerView = new QsmStrengthTopView(getContext());
        seasonHeaderAdapter = new SeasonHeaderAdapter();

        seasonHeaderAdapter.addHeader(headerView);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getRefreshableView().setAdapter(seasonHeaderAdapter);

        // Draws any season list that was delivered before this view was built.
        refreshHeader();

    }

    @Override
    public void onSeanListChanged(QsmSeanListModel seanListModel) {
        this.seanList = seanListModel;
        refreshHeader();
    }

    private void refreshHeader(){
        if (seanList == null || headerView == null){
            return;
        }
        headerView.bindSeanList(seanList);

    }


    /**
     * Adapter whose only content is the header: it reports zero real rows and this fragment adds
     * no footer.
     */
    public static class SeasonHeaderAdapter extends RecyclerAdapterWithHeaderAndFooter {

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(View headerView, int headerType) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(headerView) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(View footerView, int footerType) {
            return null;
        }

        @Override
        public int getRealItemCount() {
            return 0;
        }

        @Override
        public int getRealItemViewType(int realPosition) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
            return null;
        }
    }

}
