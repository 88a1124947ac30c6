/*
 * Shows a titled list of the user ids passed to the fragment under the "onlineUser" argument.
 * getData turns the long array into a list, asks UserInfoManager to fetch those users' info, and
 * puts a -1 placeholder at index 0. createViewHolder builds a fixed tip row for view type 1 and a
 * user row for every other type, and a tap opens the personal page for positive ids only. Nothing
 * is paged in: loadData returns null.
 */
package com.tencent.solromex.social.module.fm;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.RecycleTitleBarFragment;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class FmOnlineFragment extends RecycleTitleBarFragment {

    @Override
    protected ViewHelper<Long> createHelper() {

        return new ViewHelper<Long>() {
            {
                // Item spacing of 1dp converted to pixels; the int cast truncates, so density 1.5
                // gives 1 px and density 3.0 gives 3 px.
                this.itemOffset = (int) (1 * VitualDom.getDensity());
            }

            @Override
            protected void initTitleBar2() {
                getTitleBar().setTitle("在线");
            }

            @Override
            public List<Long> getData() {

                // A missing array leaves dataObj null, and the code below then returns a list
                // holding only the placeholder.
                long[] allWaitingUids = getArguments().getLongArray("onlineUser");
                List<Long> dataObj = null;
                if (allWaitingUids != null) {
                    List<Long> dataList = new ArrayList<>(allWaitingUids.length);
                    for (int i = 0; i < allWaitingUids.length; i++) {
                        dataList.add(allWaitingUids[i]);
                    }
                    dataObj = dataList;
                    // Called with a null callback, so getData neither waits for nor uses the
                    // fetched info; it only starts loading for the ids it is about to show.
                    UserInfoManager.fetchUserInfoList(dataList, null);
                }

                if (dataObj == null) {
                    dataObj = new ArrayList<>();
                }
                // placeholder entry at the top of the list
                dataObj.add(0, -1L);
                // Arguments {7, 9} return [-1, 7, 9], and a missing array returns [-1]; index 0 is
                // always the placeholder.
                return dataObj;
            }

            @Override
            public List<Long> loadData(DataLoadCallback<Long> callback) {
                // Returns null and never calls the callback.
                return null;
            }

            @Override
            public View getHeaderView() {
                // Empty-state view with a "no records found" message and icon, used as the list
                // header.
                return new ListEmptyView(getContext()) {
                    {
                        setBigText("没有找到相关记录");
                        setIcon(R.drawable.tongyong_state_wuguanzhu);
                    }
                };
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
                // View type 1 is a static 50dp-high tip saying only the 100 users who most
                // recently joined the room are shown; its holder's bind ignores the data it gets.
                // The color #7fffffff is white at alpha 0x7f, about half opacity.
                if (viewType == 1) {
                    TextView txtTip = new TextView(getContext());
                    txtTip.setText("只显示最近加入房间的100人");
                    txtTip.setTextColor(Color.parseColor("#7fffffff"));
                    txtTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    txtTip.setIncludeFontPadding(false);
                    txtTip.setPadding((int) (16 * VitualDom.getDensity()), 0, 0, 0);
                    txtTip.setGravity(Gravity.CENTER_VERTICAL);
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (50 * VitualDom.getDensity()));
                    txtTip.setLayoutParams(params);
                    return new BaseViewHolder<Long>(txtTip) {
                        @Override
                        protected void bind(Long data, int position) {
                        }

                        @Override
                        public void initView(View parent) {

                        }
                    };
                }

                // Every other view type gets a 75dp user row; styleView is final so the holder's
                // bind can reach it and pass in each uid.
                final UserInfoItemStyleView styleView = new UserInfoItemStyleView(getContext());
                styleView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_GAME_GRADE);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (75 * VitualDom.getDensity()));
                styleView.setLayoutParams(params);
                return new BaseViewHolder<Long>(styleView) {
                    @Override
                    protected void bind(Long data, int position) {
                        styleView.setUserId(data);
                    }

                    @Override
                    public void initView(View parent) {

                    }
                };
            }

            @Override
            public void onItemClick2(Long uid, int position, View view) {
                // Skips taps when the fragment has no activity, and for ids of zero or below, such
                // as the -1 placeholder. The cast assumes the host activity is a
                // BaseFragmentActivity.
                if (getActivity() == null || uid <= 0) {
                    return;
                }
                PersonalFragment.launch((uid), (BaseFragmentActivity) getActivity());
            }
        };
    }
}
