/*
 * Shows a snake-game strength page as a list whose only content is a header view that displays the
 * player's role info. renderFirstScreenWithCache builds the header and adapter and attaches them
 * to the refreshable list. setRoleInfo stores the role info and pushes it to the header, and the
 * header is bound again at the end of rendering, so the info shows whichever of the two runs
 * first. setMiniInfo only stores its value.
 */
package com.tencent.cymini.social.module.record.snake;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.cymini.social.core.widget.Recycler.RecyclerAdapterWithHeaderAndFooter;
import com.tencent.cymini.social.module.base.listener.AppBarOffsetListener;
import com.tencent.cymini.social.module.record.base.BaseCombatTabFragment;

import solromex.SnakeRoleInfoOuterClass;

public class SnakeStrengthFragment extends BaseCombatTabFragment implements AppBarOffsetListener, SnakeInfoReceiver {

    private SnakeStrengthTopView topView;

    private SnakeStrengthAdapter adapter;

    private SnakeRoleInfoOuterClass.SnakeMiniInfo miniInfo;

    private SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo;

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View cacheView, Bundle savedInstanceState) {
        super.renderFirstScreenWithCache(activity, cacheView, savedInstanceState);
        topView = new SnakeStrengthTopView(getContext());
        adapter = new SnakeStrengthAdapter();

        // The adapter reports zero real items, so this header is the only row the list shows.
        adapter.addHeader(topView);

        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.getRefreshableView().setAdapter(adapter);

        inflateTitleBar();
    }

    @Override
    public void setMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo miniInfo) {
        this.miniInfo = miniInfo;
    }

    @Override
    public void setRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        // Before rendering, topView is still null and this only stores the value; the bind in
        // renderFirstScreenWithCache applies it later.
        inflateTitleBar();
    }

    private void inflateTitleBar() {
        bindRoleInfo(roleInfo);
    }

    /**
     * 绑定基本信息
     */
    private void bindRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo) {
        // Skips binding while either value is missing, so calls made in either order are harmless.
        if (roleInfo != null && topView != null) {
            topView.setRoleInfo(roleInfo);
        }
    }

    /**
     * Adapter with no real rows: getRealItemCount returns 0, so the list shows only headers.
     */
    public static class SnakeStrengthAdapter extends RecyclerAdapterWithHeaderAndFooter {

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(View view, int type) {
            // RecyclerView.ViewHolder is abstract, so the header view is wrapped in an anonymous
            // subclass that adds no behaviour.
            return new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(View view, int type) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public int getRealItemCount() {
            return 0;
        }

        @Override
        public int getRealItemViewType(int position) {
            return 0;
        }
    }


}
