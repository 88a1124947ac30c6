/*
 * Shows a snake player's personal info header and match list in one vertical list. It gets mini
 * info and role info from its container through SnakeInfoReceiver, keeps the latest of each, and
 * binds both whenever either changes and once more when the views are first built, so data that
 * arrived earlier is not lost. SnakeBattleAdapter puts SnakePersonalRoleInfoView in its header
 * slot and one SnakeBattalViewHolder row per match; role info also decides whether another user's
 * matches are hidden.
 */
package com.tencent.solromex.social.module.record.snake;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.Recycler.RecyclerAdapterWithHeaderAndFooter;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.record.base.BaseCombatTabFragment;
import com.zennoren.lib.utils.TimeUtils;

import solromex.SnakeRoleInfoOuterClass;

public class SnakeOverviewFragment extends BaseCombatTabFragment implements AppBarOffsetListener, SnakeInfoReceiver {

    private SnakePersonalRoleInfoView personalInfoView;

    private SnakeBattleAdapter battleAdapter;

    private SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo;

    private SnakeRoleInfoOuterClass.SnakeMiniInfo miniInfo;

    /**
     * Adapter whose real items are the entries of one SnakeMatchList; the header slot holds the
     * personal info view.
     */
    public static class SnakeBattleAdapter extends RecyclerAdapterWithHeaderAndFooter {

        private SnakeRoleInfoOuterClass.SnakeMatchList matchList;

        @Override
        public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRealViewHolder((SnakeBattalViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(View footerView, int viewType) {
            return createFooterViewHolder(footerView, viewType);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(View headerView, int viewType) {
            return createHeaderViewHolder(headerView, viewType);
        }

        @Override
        public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
            return createRealViewHolder(parent, viewType);
        }

        public void setMatchList(SnakeRoleInfoOuterClass.SnakeMatchList matchList) {
            this.matchList = matchList;
            notifyDataSetChanged();
        }

        /**
         * Zero rows until setMatchList supplies a list.
         */
        @Override
        public int getRealItemCount() {
            return matchList != null ? matchList.getSnakeMatchListCount() : 0;
        }

        @Override
        public int getRealItemViewType(int position) {
            return 0;
        }

        public SnakeBattalViewHolder createRealViewHolder(ViewGroup parent, int viewType) {
            return new SnakeBattalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_snake_match, null));
        }

        public SnakeBattalViewHolder createHeaderViewHolder(View headerView, int viewType) {
            return new SnakeBattalViewHolder(headerView);
        }

        public SnakeBattalViewHolder createFooterViewHolder(View footerView, int viewType) {
            return null;
        }

        /**
         * The itemType parameter carries the real-item position and indexes the match list
         * directly.
         */
        public void bindRealViewHolder(SnakeBattalViewHolder holder, int itemType) {
            super.onBindRealViewHolder(holder, itemType);
            holder.bind(matchList.getSnakeMatchList(itemType));
        }
    }

    public static class SnakeBattalViewHolder extends RecyclerView.ViewHolder {

        private TextView modeText;

        private TextView rankText;

        private ImageView mvpIcon;

        private TextView timeText;

        private TextView lenText;

        private TextView killText;

        private TextView finalLenText;

        public SnakeBattalViewHolder(@NonNull View itemView) {
            super(itemView);
            modeText = (TextView) itemView.findViewById(R.id.mode);
            rankText = (TextView) itemView.findViewById(R.id.num);
            mvpIcon = (ImageView) itemView.findViewById(R.id.mvp);
            timeText = (TextView) itemView.findViewById(R.id.time);
            lenText = (TextView) itemView.findViewById(R.id.len);
            killText = (TextView) itemView.findViewById(R.id.kill_number);
            finalLenText = (TextView) itemView.findViewById(R.id.final_len);
        }

        /**
         * Mode codes share labels in pairs: 8 and 1 get one label and background, 0 and 9 another,
         * 2 a third; any other code clears the background with resource 0 and empties the text.
         */
        public void bind(SnakeRoleInfoOuterClass.SnakeMatchItem matchItem) {
            switch (matchItem.getMode()) {
                case 8:
                case 1:
                    modeText.setBackgroundResource(R.drawable.wode_tanchishe_tuanzhanditu);
                    modeText.setText("团战");
                    break;
                case 0:
                case 9:
                    modeText.setBackgroundResource(R.drawable.wode_tanchishe_duizhanditu);
                    modeText.setText("对战");
                    break;
                case 2:
                    modeText.setBackgroundResource(R.drawable.wode_tanchishe_wujingditu);
                    modeText.setText("无尽");
                    break;
                default:
                    modeText.setBackgroundResource(0);
                    modeText.setText("");
                    break;
            }
            // Rank 1 has its own color, ranks 2 and 3 share a second, and every other rank uses
            // the app's color 7.
            if (matchItem.getRanking() == 1) {
                rankText.setTextColor(Color.parseColor("#8A6200"));
            } else if (matchItem.getRanking() == 2) {
                rankText.setTextColor(Color.parseColor("#5557D8"));
            } else if (matchItem.getRanking() == 3) {
                rankText.setTextColor(Color.parseColor("#5557D8"));
            } else {
                rankText.setTextColor(ResUtils.sAppTxtColor_7);
            }
            mvpIcon.setVisibility(matchItem.getIsMvp() > 0 ? View.VISIBLE : View.GONE);
            rankText.setText("第" + matchItem.getRanking() + "名");
            // beginTime is in seconds and is scaled to milliseconds for TimeUtils; 90 becomes
            // 90000.
            timeText.setText(TimeUtils.formatDateStringForCommonList(matchItem.getBeginTime() * 1000L));
            // lenText shows getMaxEnergy and finalLenText shows getFoodCount, each after a fixed
            // label.
            lenText.setText("最长 " + matchItem.getMaxEnergy());
            finalLenText.setText("最终长度 " + matchItem.getFoodCount());
            killText.setText("击败数 " + matchItem.getKillNumber());
        }
    }


    /**
     * Creates the header view and adapter, then binds whatever mini and role info arrived before
     * the views existed; until then the bind methods skip because personalInfoView is null.
     */
    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View view, Bundle savedInstanceState) {
        super.renderFirstScreenWithCache(activity, view, savedInstanceState);
        personalInfoView = new SnakePersonalRoleInfoView(getContext());
        battleAdapter = new SnakeBattleAdapter();
        battleAdapter.addHeader(personalInfoView);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getRefreshableView().setAdapter(battleAdapter);
        inflateTitleBar();
    }

    private void inflateTitleBar() {
        bindMiniInfo(miniInfo);
        bindRoleInfo(roleInfo);
    }

    /**
     * Skips while there is no mini info or no header view; a later call binds it.
     */
    private void bindMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo snakeMiniInfo) {
        if (snakeMiniInfo != null && personalInfoView != null) {
            personalInfoView.bindMiniInfo(snakeMiniInfo);
        }
    }

    /**
     * battleAdapter is created together with personalInfoView, so the null check on the view
     * covers both.
     */
    private void bindRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo) {
        if (roleInfo != null && personalInfoView != null) {
            personalInfoView.bindRoleInfo(uid, roleInfo);
            // Other users' match lists stay hidden when they enabled match privacy
            boolean isPrivacy = AccountManager.getInstance().getUid() != uid && roleInfo.getRoleMatchPrivacy() > 0;
            // The empty default SnakeMatchList gives zero rows while the header still shows the
            // role info.
            battleAdapter.setMatchList(isPrivacy ? SnakeRoleInfoOuterClass.SnakeMatchList.getDefaultInstance() : roleInfo.getSnakeMatchList());
        }
    }

    /**
     * Each callback rebinds both kinds of info, so the header always reflects the latest stored
     * pair.
     */
    @Override
    public void onMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo snakeMiniInfo) {
        miniInfo = snakeMiniInfo;
        inflateTitleBar();
    }

    @Override
    public void onRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleInfo snakeRoleInfo) {
        roleInfo = snakeRoleInfo;
        inflateTitleBar();
    }
}
