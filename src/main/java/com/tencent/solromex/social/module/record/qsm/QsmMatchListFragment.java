/*
 * Shows the viewed role's matches as a list under a personal info header. The parent record screen
 * pushes mini info and role detail through the RoleInfoCallback methods. Each callback stores its
 * model and calls refreshContent, which draws nothing until both models and the header view exist,
 * so the callbacks may arrive before or after syncRenderFirstScreen. MatchAdapter keeps the match
 * list, and MatchViewHolder turns each match item into mode, rank, score, time and duration text.
 */
package com.tencent.solromex.social.module.record.qsm;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.database.qsm.QsmRoleDetailModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.Recycler.RecyclerAdapterWithHeaderAndFooter;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment2;
import com.zennoren.lib.utils.TimeUtils;

import solromex.QsmConf;
import solromex.QsmRoleInfoOuterClass;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class QsmMatchListFragment extends BaseCombatContainerFragment2 implements AppBarOffsetListener, RoleInfoCallback {

    private QsmPersonalRoleInfoView personalInfoView;
    private MatchAdapter matchAdapter;

    private QsmRoleDetailModel roleDetail;
    private QsmMiniInfoModel miniInfo;

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, rootView, savedInstanceState);

        personalInfoView = new QsmPersonalRoleInfoView(getContext());
        matchAdapter = new MatchAdapter();

        matchAdapter.addHeader(personalInfoView);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getRefreshableView().setAdapter(matchAdapter);

        refreshContent();

    }

    @Override
    public void onRoleMiniInfoChanged(QsmMiniInfoModel miniInfoModel) {
        this.miniInfo = miniInfoModel;
        refreshContent();
    }

    @Override
    public void onRoleDetailChanged(QsmRoleDetailModel roleDetailModel) {
        this.roleDetail = roleDetailModel;
        refreshContent();
    }

    /**
     * Returns early until personalInfoView, miniInfo and roleDetail are all set, which is what
     * lets the two callbacks and the first render come in any order.
     */
    private void refreshContent(){
        if (personalInfoView == null || miniInfo == null || roleDetail == null){
            return;
        }

        personalInfoView.bindRoleInfo(uid, miniInfo, roleDetail);

        // uid is the inherited id of the user whose record is shown, compared here with the
        // signed-in account.
        boolean isSelf = AccountManager.getInstance().getUserId2() == uid;

        // The owner always sees the matches; another viewer sees them only when roleMatchPrivacy
        // is zero or negative. For example, viewing someone else with roleMatchPrivacy 1 binds the
        // default instance, whose match list is empty, so only the header row remains.
        if (isSelf || miniInfo.roleMatchPrivacy <= 0){
            matchAdapter.setMatchList(roleDetail.getQsmRoleDetail());
        }else {
            matchAdapter.setMatchList(QsmRoleInfoOuterClass.QsmMatchList.getDefaultInstance());
        }

    }


    public static class MatchAdapter extends RecyclerAdapterWithHeaderAndFooter {

        private QsmRoleInfoOuterClass.QsmMatchList matchList;

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(View headerView, int headerType) {
            return createHeaderViewHolder(headerView, headerType);
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(View footerView, int footerType) {
            return createFooterViewHolder(footerView, footerType);
        }

        /**
         * Zero rows until setMatchList is called, so the header alone can be laid out.
         */
        @Override
        public int getRealItemCount() {
            return matchList != null ? matchList.getMatchListCount() : 0;
        }

        @Override
        public int getRealItemViewType(int realPosition) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
            return createMatchViewHolder(parent, viewType);
        }

        @Override
        public void onBindRealViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindMatchViewHolder((MatchViewHolder) viewHolder, position);
        }


        /**
         * Replaces the whole list and redraws every row; null also gives zero rows through
         * getRealItemCount.
         */
        public void setMatchList(QsmRoleInfoOuterClass.QsmMatchList matchList){
            this.matchList = matchList;
            this.notifyDataSetChanged();
        }

        public MatchViewHolder createMatchViewHolder(ViewGroup parent, int viewType){
            return new MatchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qsm_match, null));
        }

        public MatchViewHolder createHeaderViewHolder(View headerView, int headerType){
            return new MatchViewHolder(headerView);
        }

        /**
         * position indexes matchList directly, so it must count real rows only, with the header
         * excluded.
         */
        public void bindMatchViewHolder(MatchViewHolder matchViewHolder, int position){
            super.onBindRealViewHolder(matchViewHolder, position);
            matchViewHolder.bind(matchList.getMatchList(position));
        }

        public MatchViewHolder createFooterViewHolder(View footerView, int footerType){
            return null;
        }
    }


    /**
     * bind sets every one of these five views on each call, so a recycled row keeps nothing from
     * its previous match.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder{

        private TextView modeName;
        private TextView num;
        private TextView score;
        private TextView time;
        private TextView totalTime;

        public MatchViewHolder(@NonNull View itemView) {
            super(itemView);
            modeName = itemView.findViewById(R.id.mode_name);
            num = itemView.findViewById(R.id.num);
            score = itemView.findViewById(R.id.score);
            time = itemView.findViewById(R.id.time);
            totalTime = itemView.findViewById(R.id.total_time);

        }


        public void bind(QsmRoleInfoOuterClass.QsmMatchItem matchItem){
            String gameTypeName = getGameTypeName(matchItem.getRaceGameType());
            modeName.setText(gameTypeName);
            // An unknown game type yields an empty name, and the mode label is then removed from
            // the layout rather than left blank.
            modeName.setVisibility(TextUtils.isEmpty(gameTypeName) ? View.GONE : View.VISIBLE);

            int rank = matchItem.getRank();

            // Rank 0 marks a match without placing, coloured by win or loss; ranks 1 to 3 get
            // fixed colours, 2 and 3 sharing one, and any other rank uses the default colour.
            if (rank == 0){
                num.setTextColor(matchItem.getWin() ? ResUtils.sAppTxtColor_5 : ResUtils.sAppTxtColor_3);
            }else if (rank == 1){
                num.setTextColor(Color.parseColor("#8A6200"));
            }else if (rank == 2){
                num.setTextColor(Color.parseColor("#5557D8"));
            }else if (rank == 3){
                num.setTextColor(Color.parseColor("#5557D8"));
            }else {
                num.setTextColor(ResUtils.sAppTxtColor_7);
            }

            // Prefixing an empty string turns the delta into text, e.g. -12 gives "-12" and 5
            // gives "5" with no plus sign.
            score.setText("" + matchItem.getScoreDelta());

            // A placed match shows its rank, e.g. rank 4 gives "第4名"; rank 0 shows the win or loss
            // text instead.
            num.setText(rank > 0 ? "第" + rank + "名" : (matchItem.getWin() ? "胜利" : "失败"));

            // The timestamp is in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic, so large second values do not overflow int.
            time.setText(TimeUtils.formatDateStringForCommonList(matchItem.getMatchTimestamps() * 1000L));
            // Zero means no finish time: placed matches show the unfinished label and unranked
            // ones a dash, both at 12dp. The size is set in both branches because the row may be
            // recycled from the other case.
            if (matchItem.getCompleteTime() == 0){
                totalTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                if (rank > 0){
                    totalTime.setText("未完成");
                }else {
                    totalTime.setText("-");
                }
            }else {
                totalTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                totalTime.setText(formatCompleteTime(matchItem.getCompleteTime()));
            }
        }

        private String getGameTypeName(int gameType){

            QsmConf.QSMGameTypeConf gameTypeConf = QsmConfigUtil.findGameTypeConf(gameType);
            if (gameTypeConf != null){
                return gameTypeConf.getShowName();
            }
            return "";
        }

        /**
         * completeTime is a duration in milliseconds formatted as a point in time; for example
         * 83456 gives "01:23:456", since SS prints the full millisecond count.
         */
        public static String formatCompleteTime(long completeTime){
            // 减去本地时区偏移，使时长从零点起算格式化
            return new SimpleDateFormat("mm:ss:SS").format(completeTime - TimeZone.getDefault().getRawOffset());
        }


    }
}
