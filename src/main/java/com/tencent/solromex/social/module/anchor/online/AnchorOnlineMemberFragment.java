/*
 * Lists the current room's online audience, with a fixed hint row on top. The data provider builds
 * its list from AnchorRoomManager's audience uids, with -1 inserted first for that row.
 * getCachedData returns that list at once. loadData asks the server for the room user list of the
 * current game round and, on success, rebuilds the same list and passes it to the callback. Rows
 * of type 1 show the hint text, other rows show a user view, and tapping a positive uid opens that
 * user's profile.
 */
package com.tencent.solromex.social.module.anchor.online;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.GetRoomUserRequest;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.RecyclerListFragment;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

public class AnchorOnlineMemberFragment extends RecyclerListFragment {
    @Override
    protected DataProvider<Long> createDataProvider() {
        return new DataProvider<Long>() {

            {
                // Spacing is 1dp expressed in pixels; at density 3 it is 3px.
                this.spacing = (int) (1 * VitualDom.getDensity());
            }

            @Override
            protected void initTitleBar2() {
                // Sets the page title to "Online".
                AnchorOnlineMemberFragment.this.getTitleBar().setTitle("在线");
            }


            @Override
            public List<Long> getCachedData() {
                // Copied into a new list, so inserting -1 leaves the manager's own list unchanged.
                List<Long> uids = new ArrayList<>(AnchorRoomManager.getInstance().getAudienceUids());
                // -1 marks the header row
                uids.add(0, -1L);
                return uids;
            }

            @Override
            public List<Long> loadData(DataCallback2<Long> callback) {

                // Returns null right away; the list arrives later through callback.onDataLoaded.
                AnchorProtocolUtil.getChatRoomUserList(AnchorRoomManager.getInstance().getGameRoundId(), new IResultListener() {

                    @Override
                    public void onSuccess(Object data) {
                        handleRoomUsers((GetRoomUserRequest.ResponseInfo) data);
                    }

                    // The response object is not read; the list is rebuilt from AnchorRoomManager
                    // as it stands when the response arrives.
                    public void handleRoomUsers(GetRoomUserRequest.ResponseInfo data) {
                        List<Long> uids = new ArrayList<>(AnchorRoomManager.getInstance().getAudienceUids());
                        uids.add(0, -1L);
                        callback.onDataLoaded(uids);

                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // On failure, only a toast with the error code is shown and the callback
                        // is not called.
                        CustomToastView.showToastView("获取房间用户列表失败:" + errorCode);
                    }
                });

                return null;
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
                // viewType 1 gets a 50dp text row saying that only the 100 people who joined most
                // recently are shown; every other type gets a 75dp user row.
                if (viewType == 1) {
                    TextView emptyHeaderView = new TextView(AnchorOnlineMemberFragment.this.getContext());
                    emptyHeaderView.setText("只显示最近加入房间的100人");
                    emptyHeaderView.setTextColor(ResUtils.sAppTxtColor_7);
                    emptyHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    emptyHeaderView.setIncludeFontPadding(false);
                    emptyHeaderView.setPadding((int) (16 * VitualDom.getDensity()), 0, 0, 0);
                    emptyHeaderView.setGravity(Gravity.CENTER_VERTICAL);
                    final RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * VitualDom.getDensity()));
                    emptyHeaderView.setLayoutParams(params);

                    return new BaseViewHolder(emptyHeaderView) {

                        @Override
                        protected void bind(Object item, int position) {
                            // The item is cast to Long and then ignored, since bindUserItem does
                            // nothing.
                            bindUserItem((Long) item, position);
                        }

                        @Override
                        public void initView(View v) {

                        }

                        protected void bindUserItem(Long userId, int position) {
                        }
                    };
                } else {
                    final UserInfoItemStyleView itemView = new UserInfoItemStyleView(AnchorOnlineMemberFragment.this.getContext());
                    itemView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_INFO_WITH_NOTE);
                    final RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (75 * VitualDom.getDensity()));
                    itemView.setLayoutParams(params);
                    return new BaseViewHolder(itemView) {

                        @Override
                        protected void bind(Object item, int position) {
                            // Casts the item to Long, so every row bound here must hold a uid.
                            bindUserStyle((Long) item, position);
                        }

                        protected void bindUserStyle(Long userId, int position) {
                            ((UserInfoItemStyleView) itemView).setUserId(userId);
                        }

                        @Override
                        public void initView(View v) {

                        }
                    };
                }
            }

            @Override
            public void onItemClick2(Long userId, int pos, View view) {
                // userId > 0 excludes the -1 hint row, so tapping it opens nothing; the cast
                // requires the host activity to be a BaseFragmentActivity.
                if (AnchorOnlineMemberFragment.this.getActivity() != null && userId > 0) {
                    PersonalFragment.launchByUid(userId, (BaseFragmentActivity) AnchorOnlineMemberFragment.this.getActivity());
                }

            }

            @Override
            public View getHeaderView() {
                // Builds an empty-state view with a "no related records found" message and an
                // icon.
                ListEmptyView listEmptyView = new ListEmptyView(AnchorOnlineMemberFragment.this.getContext()) {
                    {
                        this.setBigText("没有找到相关记录");
                        this.setIcon(R.drawable.tongyong_state_wuguanzhu);
                    }
                };
                return listEmptyView;
            }
        };
    }


}
