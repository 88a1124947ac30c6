/*
 * First child page of the combat record: a list whose header is a CcPersonalRoleInfoView, followed
 * by match rows. The container pushes mini info and role detail through the CcDetailCallback
 * methods, and each one stores its model and calls refreshRoleInfo. refreshRoleInfo binds the
 * header only once the view exists and both models are present, so the two may arrive in either
 * order, even before first render. MatchAdapter supplies ten match rows, which MatchViewHolder
 * fills with random values.
 */
package com.tencent.solromex.social.module.record.cc;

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
import com.tencent.solromex.social.core.database.cc.CcMiniInfoModel;
import com.tencent.solromex.social.core.database.cc.CcRoleDetailModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.Recycler.RecyclerAdapterWithHeaderAndFooter;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.record.base.BaseCombatContainerFragment2;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.utils.TimeUtils;

import java.util.Random;

public class PersonalRecordFragment extends BaseCombatContainerFragment2 implements AppBarOffsetListener, CcDetailCallback {

    private CcPersonalRoleInfoView roleInfoView;
    private MatchAdapter headerAdapter;
    /**
     * Latest models from the container; each stays null until its first callback, and
     * refreshRoleInfo waits for both.
     */
    private CcMiniInfoModel miniInfo;
    private CcRoleDetailModel roleDetail;


    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View contextView, Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, contextView, savedInstanceState);
        // The header view is built before the adapter so it can be added as its header. The
        // refreshRoleInfo call at the end binds any models that arrived while roleInfoView was
        // still null.
        roleInfoView = new CcPersonalRoleInfoView(getContext());
        headerAdapter = new MatchAdapter();
        headerAdapter.addHeader(roleInfoView);
        // recyclerView comes from the base class; the layout manager and adapter go on the
        // RecyclerView it wraps.
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getRefreshableView().setAdapter(headerAdapter);
        refreshRoleInfo();
    }

    @Override
    public void onMiniInfo(CcMiniInfoModel model) {
        this.miniInfo = model;
        refreshRoleInfo();
    }

    @Override
    public void onRoleDetail(CcRoleDetailModel model) {
        this.roleDetail = model;
        refreshRoleInfo();
    }

    private void refreshRoleInfo() {
        if(roleInfoView == null || miniInfo == null || roleDetail == null) {
            return;
        }

        // uid is the viewed player's id from the base class; the header compares it with the
        // signed-in user to set the privacy marker.
        roleInfoView.bind(uid, miniInfo, roleDetail);

        long myself = AccountManager.getInstance().getUserId2();
        long target = this.uid;
        // -1, 0 or 1 as the signed-in id is less than, equal to or greater than the viewed uid;
        // for example 5 against 9 gives -1.
        int compare = myself < target ? -1 : (myself == target ? 0 : 1);
    }

    /**
     * Builds on the base adapter's header and footer handling; a header holder is a
     * MatchViewHolder wrapping the header view as is.
     */
    public static class MatchAdapter extends RecyclerAdapterWithHeaderAndFooter {

        @Override
        public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int realPosition) {
            bindItemViewHolder((MatchViewHolder) holder, realPosition);
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(View footerView, int footerType) {
            return createFooterViewHolder(footerView, footerType);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(View headerView, int headerType) {
            return createHeaderViewHolder(headerView, headerType);
        }

        @Override
        public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int realType) {
            return createItemViewHolder(parent, realType);
        }

        @Override
        public int getRealItemCount() {
            // Always ten match rows after the header, all of one view type.
            return 10;
        }

        @Override
        public int getRealItemViewType(int realPosition) {
            return 0;
        }

        public MatchViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the layout parameters on the row's root are not
            // applied.
            return new MatchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cc_match, null));
        }

        public MatchViewHolder createHeaderViewHolder(@NonNull View header, int headerType) {
            return new MatchViewHolder(header);
        }

        public void bindItemViewHolder(@NonNull MatchViewHolder matchViewHolder, int realPosition) {
            // The base adapter binds first, then the row is filled with random values.
            super.onBindRealViewHolder(matchViewHolder, realPosition);
            matchViewHolder.bindRandomData();
        }

        public MatchViewHolder createFooterViewHolder(View footer, int footerType) {
            // Returns null for every footer type; this fragment adds only a header.
            return null;
        }
    }

    /**
     * Holds the eight widgets of an item_cc_match row, looked up once in the constructor.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder {

        private TextView modeView;
        private TextView countModeView;
        private TextView numView;
        private ImageView mvpView;
        private TextView timeView;
        private TextView lenView;
        private TextView killNumberView;
        private TextView finalLenView;

        public MatchViewHolder(@NonNull View itemView) {
            super(itemView);

            modeView = itemView.findViewById(R.id.mode);
            countModeView = itemView.findViewById(R.id.count_mode);
            numView = itemView.findViewById(R.id.num);
            mvpView = itemView.findViewById(R.id.mvp);
            timeView = itemView.findViewById(R.id.time);
            lenView = itemView.findViewById(R.id.len);
            killNumberView = itemView.findViewById(R.id.kill_number);
            finalLenView = itemView.findViewById(R.id.final_len);
        }

        /**
         * Each call draws new values, so a row shows different data every time it is bound again,
         * such as after scrolling back.
         */
        public void bindRandomData() {
            int rand = 0;
            // Picks one of two background and label pairs, each with probability 1/2.
            if (new Random().nextInt(2) == 0) {
                modeView.setBackgroundResource(R.drawable.wode_tanchishe_tuanzhanditu);
                modeView.setText("排位");
            } else {
                modeView.setBackgroundResource(R.drawable.wode_tanchishe_duizhanditu);
                modeView.setText("匹配");
            }

            rand = new Random().nextInt(2);
            countModeView.setText(rand == 0 ? "双人排位" : "单人匹配");

            // rand from 0 to 9 sets the rank colour: 1 gets one colour, 2 and 3 share another, and
            // any other value uses the app text colour. The same rand becomes the rank text below,
            // so 0 shows rank 0.
            rand = new Random().nextInt(10);
            if (rand == 1) {
                numView.setTextColor(Color.parseColor("#FFBD00"));
            } else if (rand == 2) {
                numView.setTextColor(Color.parseColor("#B2B3FB"));
            } else if (rand == 3) {
                numView.setTextColor(Color.parseColor("#B2B3FB"));
            } else {
                numView.setTextColor(ResUtils.sAppTxtColor_7);
            }

            // The MVP icon shows with probability 1/3: nextInt(3) == 0 maps to 1 (VISIBLE), while
            // 1 or 2 map to 0 (GONE).
            int mvp = new Random().nextInt(3) != 0 ? 0 : 1;
            mvpView.setVisibility(mvp == 0 ? View.GONE : View.VISIBLE);

            numView.setText("第" + rand  + "名");
            // Always the current time, formatted by TimeUtils.
            timeView.setText(TimeUtils.formatDateStringForCommonList(System.currentTimeMillis()));
            // Each of the three counts is a separate draw from 0 to 999.
            lenView.setText("人数 " + new Random().nextInt(1000));
            finalLenView.setText("最高 " + new Random().nextInt(1000));
            killNumberView.setText("击败 " + new Random().nextInt(1000));
        }
    }
}
