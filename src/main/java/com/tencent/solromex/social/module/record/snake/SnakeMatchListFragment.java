/*
 * Shows the match history for one account as a list whose header is a personal role-info view.
 * Mini and role info arrive through SnakeInfoReceiver, are stored, and are re-bound by
 * refreshViews. refreshViews also runs once the header and adapter are built, so data delivered
 * earlier still appears. Role info fills the header and, from the viewer's identity and the role's
 * privacy value, decides whether the adapter gets the real match list or an empty one. The adapter
 * turns each match item into a row holder that shows its mode, rank, MVP badge, start time,
 * lengths and kill count.
 */
package com.tencent.solromex.social.module.record.snake;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.Recycler.RecyclerAdapterWithHeaderAndFooter;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment2;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.utils.TimeUtils;

import solromex.SnakeRoleInfoOuterClass;

public class SnakeMatchListFragment extends BaseCombatContainerFragment2 implements AppBarOffsetListener, SnakeInfoReceiver {
    private SnakeMatchListFragment.SnakeMatchAdapter adapter;
    private SnakePersonalRoleInfoView personalView;
    private SnakeRoleInfoOuterClass.SnakeMiniInfo miniInfo;
    private SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo;

    public SnakeMatchListFragment() {
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, view, savedInstanceState);
        // Views are created only here, after the base render. Until then personalView is null and
        // both bind methods return early.
        this.personalView = new SnakePersonalRoleInfoView(this.getContext());
        this.adapter = new SnakeMatchListFragment.SnakeMatchAdapter();
        // The personal view is the list header, so it stays visible even when the match list is
        // empty.
        this.adapter.addHeader(this.personalView);
        this.recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.getRefreshableView().setAdapter(this.adapter);
        // Replays any mini or role info that arrived before the views existed.
        refreshViews();
    }

    @Override
    public void onMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo miniInfo) {
        this.miniInfo = miniInfo;
        refreshViews();
    }

    @Override
    public void onRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        refreshViews();
    }

    private void refreshViews() {
        // Mini info is bound before role info on every refresh, so one call redraws the header
        // from both stored values.
        bindMiniInfo(miniInfo);
        bindRoleInfo(roleInfo);
    }

    private void bindMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo miniInfo) {
        if(miniInfo == null || personalView == null){
            return;
        }
        personalView.bindMiniInfo(miniInfo);
    }

    private void bindRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo) {
        if(roleInfo == null || personalView == null){
            return;
        }
        personalView.bindRoleInfo(uid, roleInfo);
        // Other players' match lists stay hidden when their privacy setting is on
        boolean isSelf = AccountManager.getInstance().getUserId2() == uid;
        // For example, viewing another account whose privacy value is 1 gives the empty default
        // list, so getRealItemCount returns 0 and only the header shows. A privacy value of 0, or
        // one's own uid, shows every match.
        adapter.setMatchList(isSelf || roleInfo.getRoleMatchPrivacy() <= 0 ? roleInfo.getSnakeMatchList() : SnakeRoleInfoOuterClass.SnakeMatchList.getDefaultInstance());
    }

    public static class SnakeMatchAdapter extends RecyclerAdapterWithHeaderAndFooter {
        /**
         * Null until setMatchList runs; getRealItemCount treats null as zero rows.
         */
        private SnakeRoleInfoOuterClass.SnakeMatchList matchList;

        public SnakeMatchAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(View headerView, int headType) {
            return this.createHeaderViewHolder(headerView, headType);
        }

        @Override
        public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
            return this.createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindItemViewHolder((SnakeMatchListFragment.SnakeMatchViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(View footerView, int footerType) {
            return this.createEmptyViewHolder(footerView, footerType);
        }

        public void setMatchList(SnakeRoleInfoOuterClass.SnakeMatchList matchList) {
            this.matchList = matchList;
            // Uses a full refresh, since a new list may differ from the old one in length as well
            // as content.
            this.notifyDataSetChanged();
        }

        @Override
        public int getRealItemViewType(int position) {
            // Every match row uses the same layout, so a single view type suffices.
            return 0;
        }

        @Override
        public int getRealItemCount() {
            return this.matchList != null ? this.matchList.getSnakeMatchListCount() : 0;
        }

        public SnakeMatchListFragment.SnakeMatchViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new SnakeMatchListFragment.SnakeMatchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_snake_match, null));
        }

        /**
         * Header holders reuse the row holder type, wrapped around the given header view.
         */
        public SnakeMatchListFragment.SnakeMatchViewHolder createHeaderViewHolder(View headerView, int headType) {
            return new SnakeMatchListFragment.SnakeMatchViewHolder(headerView);
        }

        public void bindItemViewHolder(SnakeMatchListFragment.SnakeMatchViewHolder viewHolder, int position) {
            // The base class binding runs first, then the row is filled from the match at this
            // position.
            super.onBindRealViewHolder(viewHolder, position);
            viewHolder.bind(this.matchList.getSnakeMatchList(position));
        }

        public SnakeMatchListFragment.SnakeMatchViewHolder createEmptyViewHolder(View emptyView, int emptyType) {
            return null;
        }
    }

    /**
     * Looks up the row's views once at construction, so bind only has to set values on them.
     */
    public static class SnakeMatchViewHolder extends RecyclerView.ViewHolder {
        private TextView modeText;
        private TextView numText;
        private ImageView mvpIcon;
        private TextView timeText;
        private TextView lengthText;
        private TextView finalLengthText;
        private TextView killNumberText;

        public SnakeMatchViewHolder(@NonNull View itemView) {
            super(itemView);
            modeText = itemView.findViewById(R.id.mode);
            numText = itemView.findViewById(R.id.num);
            mvpIcon = itemView.findViewById(R.id.mvp);
            timeText = itemView.findViewById(R.id.time);
            lengthText = itemView.findViewById(R.id.len);
            killNumberText = itemView.findViewById(R.id.kill_number);
            finalLengthText = itemView.findViewById(R.id.final_len);
        }

        public void bind(SnakeRoleInfoOuterClass.SnakeMatchItem item) {
            // Modes 8 and 1 share one badge, 0 and 9 share another, and 2 has a third. Any other
            // value clears the background and text, so a recycled row keeps no earlier badge.
            if (item.getMode() == 8 || item.getMode() == 1) {
                modeText.setBackgroundResource(R.drawable.wode_tanchishe_tuanzhanditu);
                modeText.setText("团战");
            } else if (item.getMode() == 0 || item.getMode() == 9) {
                modeText.setBackgroundResource(R.drawable.wode_tanchishe_duizhanditu);
                modeText.setText("对战");
            } else if (item.getMode() == 2) {
                modeText.setBackgroundResource(R.drawable.wode_tanchishe_wujingditu);
                modeText.setText("无尽");
            } else {
                modeText.setBackgroundResource(0);
                modeText.setText("");
            }
            // Rank 1 gets its own color, ranks 2 and 3 share one color, and every other rank falls
            // back to the app text color.
            if (item.getRanking() == 1) {
                numText.setTextColor(Color.parseColor("#8A6200"));
            } else if (item.getRanking() == 2) {
                numText.setTextColor(Color.parseColor("#5557D8"));
            } else if (item.getRanking() == 3) {
                numText.setTextColor(Color.parseColor("#5557D8"));
            } else {
                numText.setTextColor(ResUtils.sAppTxtColor_7);
            }
            // Any positive isMvp value shows the badge; zero or less hides it and frees its space.
            mvpIcon.setVisibility(item.getIsMvp() > 0 ? View.VISIBLE : View.GONE);
            numText.setText("第" + item.getRanking() + "名");
            // The begin time is multiplied by 1000 as a long before formatting, so 90 becomes
            // 90000. The long product cannot overflow int for large values.
            timeText.setText(TimeUtils.formatDateStringForCommonList(item.getBeginTime() * 1000L));
            // The longest label shows max energy and the final-length label shows food count.
            lengthText.setText("最长 " + item.getMaxEnergy());
            finalLengthText.setText("最终长度 " + item.getFoodCount());
            killNumberText.setText("击败数 " + item.getKillNumber());
        }
    }
}
