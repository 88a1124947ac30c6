/*
 * Shows the online users of an FM room from a list of uids passed in the fragment arguments. The
 * DataProvider turns the "onlineUser" long array into a list and asks UserInfoManager for those
 * users. It then puts -1 at the front as a placeholder for a hint row. createViewHolder builds a
 * fixed text row for view type 1 and a user row for any other type. A click opens the personal
 * page only for a positive uid, so the placeholder is never opened.
 */
package com.tencent.solromex.social.module.fm;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.RecyclerListFragment;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class OnlineUserListFragment extends RecyclerListFragment {
    @Override
    protected DataProvider<Long> createDataProvider() {
        return new DataProvider<Long>() {
            {
                // Instance initializer: sets the inherited spacing to 1 dp in pixels, using the
                // VitualDom density.
                spacing = (int) (1 * VitualDom.getDensity());
            }

            @Override
            protected void initTitleBar2() {
                getTitleBar().setTitle("在线");
            }

            @Override
            public List<Long> getCachedData() {
                List<Long> list = null;
                // getArguments() must be non-null here. A missing "onlineUser" entry leaves only
                // the placeholder, and [1001, 1002] becomes [-1, 1001, 1002].
                long[] onlineUser = getArguments().getLongArray("onlineUser");
                if (onlineUser != null) {
                    list = new ArrayList<>(onlineUser.length);
                    for (int i = 0; i < onlineUser.length; i++) {
                        list.add(onlineUser[i]);
                    }
                    // Requests user info for all uids with no callback; the -1 placeholder is not
                    // yet in the list when the call is made.
                    UserInfoManager.fetchUserInfoList(list, null);
                }
                if (list == null) {
                    list = new ArrayList<>();
                }
                // placeholder entry for the hint row at the top
                list.add(0, -1L);
                return list;
            }

            @Override
            public List<Long> loadData(DataCallback2<Long> callback) {
                return null;
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
                // View type 1 is a plain TextView saying that only the 100 most recent joiners are
                // listed, 50 dp high with 16 dp left padding. Its bindRow does nothing because the
                // text is fixed at creation.
                if (viewType == 1) {
                    TextView textView = new TextView(getContext());
                    textView.setText("只显示最近加入房间的100人");
                    textView.setTextColor(Color.parseColor("#7fffffff"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    textView.setIncludeFontPadding(false);
                    textView.setPadding((int) (16 * VitualDom.getDensity()), 0, 0, 0);
                    textView.setGravity(Gravity.CENTER_VERTICAL);

                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * VitualDom.getDensity()));
                    textView.setLayoutParams(layoutParams);

                    return new BaseViewHolder<Long>(textView) {

                        @Override
                        public void initView(View view) {

                        }

                        @Override
                        protected void bind(Long item, int position) {
                            bindRow(item, position);
                        }

                        protected void bindRow(Long item, int position) {

                        }
                    };
                } else {
                    // Any other view type is a 75 dp UserInfoItemStyleView in the USER_GAME_GRADE
                    // style, which bindRow points at each row's uid.
                    UserInfoItemStyleView itemStyleView = new UserInfoItemStyleView(getContext());
                    itemStyleView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_GAME_GRADE);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (75 * VitualDom.getDensity()));
                    itemStyleView.setLayoutParams(layoutParams);
                    return new BaseViewHolder<Long>(itemStyleView) {
                        @Override
                        public void initView(View view) {

                        }

                        @Override
                        protected void bind(Long item, int position) {
                            bindRow(item, position);
                        }

                        protected void bindRow(Long item, int position) {
                            itemStyleView.setUserId(item);
                        }
                    };
                }
            }

            @Override
            public View getHeaderView() {
                // Builds a fresh ListEmptyView with a "no records found" text and icon on each
                // call.
                return new ListEmptyView(getContext()) {
                    {
                        setBigText("没有找到相关记录");
                        setIcon(R.drawable.tongyong_state_wuguanzhu);
                    }
                };
            }

            @Override
            public void onItemClick2(Long item, int position, View view) {
                if (getActivity() != null) {
                    // Needs an attached activity and a positive uid, so clicking the -1
                    // placeholder row does nothing; the activity is cast to BaseFragmentActivity.
                    if (item > 0) {
                        PersonalFragment.launchByUid(item, (BaseFragmentActivity) getActivity());
                    }
                }
            }
        };
    }
}
