/*
 * Shows the members who are online in the current anchor room as a list with a title bar. The
 * fragment's only job is to return an anonymous ViewHelper from createHelper, and the base
 * fragment calls that helper's hooks. getData and the success path of loadData both build the rows
 * the same way: a -1 marker followed by the online user ids from AnchorRoomManager.
 * createViewHolder turns view type 1 into a plain text tip row and every other type into a user
 * row. A click opens the personal page of a positive user id, and getHeaderView supplies an
 * empty-state view.
 */
package com.tencent.solromex.social.module.anchor.member;

import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.tencent.solromex.social.module.base.RecycleTitleBarFragment;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

public class AnchorRoomMemberFragment extends RecycleTitleBarFragment {
    @Override
    protected ViewHelper<Long> createHelper() {
        return new ViewHelper<Long>() {

            {
                // The 1dp item gap is converted to pixels and truncated by the cast, so a density
                // of 3.0 gives 3 px and a density of 1.5 gives 1 px.
                itemOffset = (int) (1 * VitualDom.getDensity());
            }

            @Override
            protected void initTitleBar2() {
                getTitleBar().setTitle("在线");
            }

            @Override
            public List<Long> getData() {
                // The online ids are copied into a new list, so the marker can be inserted without
                // changing the collection the manager returned.
                List<Long> onlineList = new ArrayList<>(AnchorRoomManager.getInstance().getOnlineUserIds());
                // The -1 goes in as the first row, so ids [5, 9] become [-1, 5, 9]. Because
                // onItemClick2 acts only on ids above 0, this row never opens a profile.
                onlineList.add(0, (long) -1);
                return onlineList;
            }

            @Override
            public List<Long> loadData(DataLoadCallback<Long> callback) {
                // The request runs asynchronously and loadData itself returns null. Fresh rows
                // reach the list only through callback.onDataLoaded.
                AnchorProtocolUtil.getChatRoomUserList(AnchorRoomManager.getInstance().getRoomId(), new IResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((GetRoomUserRequest.ResponseInfo) response);
                    }

                    // The response contents are not read. The list is rebuilt from the manager's
                    // online ids, exactly as in getData, so the -1 marker stays at the first
                    // position.
                    public void handleResponse(GetRoomUserRequest.ResponseInfo responseInfo) {
                        List<Long> onlineList = new ArrayList<>(AnchorRoomManager.getInstance().getOnlineUserIds());
                        onlineList.add(0, (long) -1);
                        callback.onDataLoaded(onlineList);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // On failure the code shows only a toast with the error code and never
                        // calls the callback, so the list keeps whatever it showed before.
                        CustomToastView.showToastView("获取房间用户列表失败:" + errorCode);
                    }
                });
                return null;
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                // View type 1 is a fixed text row 50dp high with 16dp of left padding. Its
                // bindItem is empty, so the item value for this row is ignored.
                if (viewType == 1) {
                    TextView tipView = new TextView(getContext());
                    tipView.setText("只显示最近加入房间的100人");
                    tipView.setTextColor(ResUtils.sAppTxtColor_7);
                    tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tipView.setIncludeFontPadding(false);
                    tipView.setPadding((int) (16 * VitualDom.getDensity()), 0, 0, 0);
                    tipView.setGravity(Gravity.CENTER_VERTICAL);
                    tipView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * VitualDom.getDensity())));

                    holder = new BaseViewHolder(tipView) {
                        @Override
                        protected void bind(Object item, int pos) {
                            bindItem((Long) item, pos);
                        }

                        protected void bindItem(Long item, int pos) {

                        }

                        @Override
                        public void initView(View itemView) {

                        }
                    };
                } else {
                    // Every other view type becomes a 75dp user row, and bindItem passes the row's
                    // Long id to setUserId.
                    final UserInfoItemStyleView styleView = new UserInfoItemStyleView(getContext());
                    styleView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_INFO);
                    styleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (75 * VitualDom.getDensity())));
                    holder = new BaseViewHolder(styleView) {
                        @Override
                        protected void bind(Object item, int pos) {
                            bindItem((Long) item, pos);
                        }

                        protected void bindItem(Long item, int pos) {
                            styleView.setUserId(item);
                        }

                        @Override
                        public void initView(View itemView) {

                        }
                    };
                }
                return holder;
            }

            @Override
            public void onItemClick2(Long item, int position, View view) {
                // The null check skips clicks that arrive while the fragment has no activity. The
                // cast requires the host activity to be a BaseFragmentActivity.
                if (getActivity() != null && item > 0) {
                    PersonalFragment.launch(item, (BaseFragmentActivity) getActivity());
                }
            }

            @Override
            public View getHeaderView() {
                // The anonymous subclass's initializer sets the empty-state message and icon
                // before the view is returned as the header.
                return new ListEmptyView(getContext()) {
                    {
                        setBigText("没有找到相关记录");
                        setIcon(R.drawable.tongyong_state_wuguanzhu);
                    }
                };
            }
        };
    }
}
