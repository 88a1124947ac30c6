/*
 * Shows a strength summary as the only header of a list with no rows of its own. Role info
 * delivered through SnakeInfoReceiver is stored and passed to the header view by refreshViews.
 * refreshViews also runs once the header and adapter are built, so role info delivered before then
 * is still shown. Mini info is stored but does not trigger a redraw.
 */
package com.tencent.solromex.social.module.record.snake;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.core.widget.Recycler.RecyclerAdapterWithHeaderAndFooter;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment2;

import solromex.SnakeRoleInfoOuterClass;

public class SnakeStrengthFragment extends BaseCombatContainerFragment2 implements AppBarOffsetListener, SnakeInfoReceiver {

    private SnakeStrengthFragment.SnakeStrengthAdapter adapter;
    private SnakeStrengthTopView strengthView;
    private SnakeRoleInfoOuterClass.SnakeMiniInfo miniInfo;
    private SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo;

    public SnakeStrengthFragment() {
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, view, savedInstanceState);
        // Until this point strengthView is null, so bindRoleInfo returns early.
        this.strengthView = new SnakeStrengthTopView(getContext());
        this.adapter = new SnakeStrengthFragment.SnakeStrengthAdapter();
        this.adapter.addHeader(this.strengthView);
        this.recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.getRefreshableView().setAdapter(this.adapter);
        // Binds any role info that arrived before the views existed.
        refreshViews();
    }

    @Override
    public void onMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo miniInfo) {
        // No refresh here: the strength header is drawn from role info alone.
        this.miniInfo = miniInfo;
    }

    @Override
    public void onRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        refreshViews();
    }

    private void refreshViews() {
        bindRoleInfo(roleInfo);
    }

    private void bindRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo){
        // Skips both a missing payload and the window before the views are built; the stored value
        // is bound later, when syncRenderFirstScreen calls refreshViews.
        if(roleInfo == null || strengthView == null){
            return;
        }
        strengthView.bindRoleInfo(roleInfo);
    }

    /**
     * Adapter whose only content is the header view; it reports zero real rows and a single view
     * type.
     */
    public static class SnakeStrengthAdapter extends RecyclerAdapterWithHeaderAndFooter {

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(View headerView, int headType) {
            return new SnakeStrengthFragment.SnakeStrengthAdapter.SnakeStrengthViewHolder(headerView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(View footerView, int footerType) {
            return null;
        }

        @Override
        public int getRealItemViewType(int position) {
            return 0;
        }

        @Override
        public int getRealItemCount() {
            // With zero real rows, the header added by the fragment is the only content of this
            // list.
            return 0;
        }

        /**
         * Plain holder that wraps the header view and binds no data of its own.
         */
        private static class SnakeStrengthViewHolder extends RecyclerView.ViewHolder {
            public SnakeStrengthViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            public String toString() {
                return super.toString();
            }
        }
    }
}
