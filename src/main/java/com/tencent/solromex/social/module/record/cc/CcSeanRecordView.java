/*
 * Shows a CcStrengthTopView as the only header of a refreshable list and fills it from the sean
 * list model. The model can arrive through onSeanListChanged before or after the first screen is
 * rendered. Both paths call refreshStrengthTop, which binds only once both the model and the
 * header view exist.
 */
package com.tencent.solromex.social.module.record.cc;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.core.database.cc.CcSeanListModel;
import com.tencent.solromex.social.core.widget.Recycler.RecyclerAdapterWithHeaderAndFooter;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment2;

public class CcSeanRecordView extends BaseCombatContainerFragment2 implements AppBarOffsetListener, CcSeanListCallback {

    private CcSeanListModel seanListModel;

    private CcStrengthTopView strengthTopView;

    private CcHeaderAdapter headerAdapter;

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, rootView, savedInstanceState);
        // The header view must exist before refreshStrengthTop can bind anything, so it is built
        // first.
        strengthTopView = new CcStrengthTopView(getContext());

        headerAdapter = new CcHeaderAdapter();

        // The header is registered with the adapter before the adapter is attached to the
        // RecyclerView below.
        headerAdapter.addHeader(strengthTopView);

        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getRefreshableView().setAdapter(headerAdapter);

        // Binds a model that reached onSeanListChanged before this method ran; otherwise the guard
        // in refreshStrengthTop makes this a no-op.
        refreshStrengthTop();
    }

    @Override
    public void onSeanListChanged(CcSeanListModel seanListModel) {
        // The model is kept so that a later syncRenderFirstScreen can bind it if the header view
        // does not exist yet.
        this.seanListModel = seanListModel;
        refreshStrengthTop();
    }

    /**
     * The adapter reports zero real items, so the rows it shows come only from headers added with
     * addHeader.
     */
    public static class CcHeaderAdapter extends RecyclerAdapterWithHeaderAndFooter {

        @Override
        public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(View view, int viewType) {
            // Wraps the header view passed in as-is in an anonymous holder.
            return new RecyclerView.ViewHolder(view) {

                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public int getRealItemCount() {
            return 0;
        }

        @Override
        public int getRealItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(View view, int viewType) {
            return null;
        }
    }

    private void refreshStrengthTop() {
        // Either side may still be missing, depending on whether the model or the first render
        // came first; skipping here leaves the binding to the other path.
        if (seanListModel == null || strengthTopView == null) {
            return;
        }
        strengthTopView.bindSeasonList(seanListModel);
    }
}
