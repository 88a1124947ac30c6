/*
 * Shows the user's blacklist as a list sorted by name, opens a profile when a row is tapped and
 * offers removal from the blacklist on long press. The rows come from the blacklist DAO:
 * getSortedBlacklist reads every stored entry, looks up user info for all their uids in one call
 * and sorts by pinyin nickname. The DAO observer is registered in onActivityCreated and dropped in
 * doWhenDestroy. While registered, it re-runs that sort and hands the result to the adapter
 * whenever stored rows are created, updated or deleted, so changes to the stored blacklist reach
 * the screen without the fragment reloading itself.
 */
package com.tencent.solromex.social.module.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.BlackInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.RemoveBlackRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.RecyclerListFragment;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.view.ApolloDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlacklistFragment extends RecyclerListFragment<BlackInfoModel> {

    /**
     * Obtained when the fragment is constructed and shared by the cached-data load, the sort and
     * observer registration.
     */
    BlackInfoModel.BlackInfoDao blackInfoDao = DatabaseHelper.getBlackInfoDao();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.useNewStyleBg();
        // Registration comes after super so the list machinery is set up before the first change
        // notification can call adapter.setData.
        blackInfoDao.registerObserver(observer);
    }

    @Override
    public void doWhenDestroy() {
        // Undoes the registration from onActivityCreated so later database changes no longer reach
        // this fragment's adapter.
        blackInfoDao.unregisterObserver(observer);
    }

    /**
     * Builds the display order from the database alone. It collects uids, fetches their user info
     * in one batch, maps uid to nickPinyin, then sorts with a comparator that falls back to the
     * entry's time_stamp for users with no info.
     */
    private List<BlackInfoModel> getSortedBlacklist() {
        // The sort works on this copy rather than on the list that queryAll returned.
        List<BlackInfoModel> blackInfoList = new ArrayList<>(blackInfoDao.queryAll());
        final List<Long> blackIdList = new ArrayList<>();
        for (int i = 0; i < blackInfoList.size(); i++) {
            blackIdList.add(blackInfoList.get(i).uid);
        }
        List<AllUserInfoModel> blackUserinfoList = UserInfoManager.getUserInfoList(blackIdList);
        // If the user info list holds the same uid twice, put keeps the later entry's nickPinyin.
        final Map<Long, String> nameMap = new HashMap<>(blackUserinfoList.size());
        for (int i = 0; i < blackUserinfoList.size(); i++) {
            nameMap.put(blackUserinfoList.get(i).uid, blackUserinfoList.get(i).nickPinyin);
        }
        Collections.sort(blackInfoList, new Comparator<BlackInfoModel>() {
            @Override
            public int compare(BlackInfoModel a, BlackInfoModel b) {
                // containsKey is checked instead of a null from get, so a user with info but a
                // null nickPinyin keeps that null, which normalize turns into "". For example, uid
                // 7 with no info and time_stamp 1700 sorts under "1700".
                String sortNameA = nameMap.containsKey(a.uid) ? nameMap.get(a.uid) : a.time_stamp + "";
                String sortNameB = nameMap.containsKey(b.uid) ? nameMap.get(b.uid) : b.time_stamp + "";
                // Example: "zhang san" becomes "zhangsan" and "#abc" becomes "ZZabc". Ignoring
                // case, 'z' ties and then 'z' beats 'h', so the "#" entry lands after "zhangsan".
                // Digit-only timestamp keys sort before any letter.
                return normalize(sortNameA).compareToIgnoreCase(normalize(sortNameB));
            }

            // Drops spaces and moves "#" entries behind the letters
            private String normalize(String strA) {
                // TextUtils.isEmpty is true for both null and "", so either becomes "" and sorts
                // ahead of every non-empty key.
                if (!TextUtils.isEmpty(strA)) {
                    strA = strA.replaceAll(" ", "");
                    strA = strA.replaceAll("#", "ZZ");
                    return strA;
                } else {
                    return "";
                }
            }
        });
        return blackInfoList;
    }

    @Override
    protected DataProvider<BlackInfoModel> createDataProvider() {
        return new DataProvider<BlackInfoModel>() {

            @Override
            protected void initTitleBar2() {
                getTitleBar().setTitleWithAlign("黑名单", TextProp.Align.CENTER, 0);
            }

            @Override
            public List<BlackInfoModel> getCachedData() {
                // The cached data is the same database-backed sorted list that the observer pushes
                // on each change.
                return getSortedBlacklist();
            }

            @Override
            public List<BlackInfoModel> loadData(DataCallback2 callback) {
                // This only asks the protocol layer to load the blacklist and returns null without
                // using the callback. New rows reach the list through the observer's refresh when
                // the DAO changes.
                FriendProtocolUtil.loadBlackList(-1L, null);
                return null;
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
                UserInfoItemStyleView userInfoItemStyleView = new UserInfoItemStyleView(getContext());
                userInfoItemStyleView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_INFO);
                // -1 is MATCH_PARENT for the width. The height is 80 scaled by density, so a
                // density of 3.0 gives 240 px.
                userInfoItemStyleView.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (VitualDom.getDensity() * 80)));
                return new BaseViewHolder(userInfoItemStyleView) {
                    UserInfoItemStyleView styleView;

                    @Override
                    protected void bind(Object record, int position) {
                        bindRecord((BlackInfoModel) record, position);
                    }

                    protected void bindRecord(final BlackInfoModel model, int position) {
                        // styleView is assigned in initView from the root view, and this method
                        // relies on it being set before binding.
                        styleView.setUserId(model.uid);
                        styleView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // There is a single entry, so the dialog reports index 0 for it.
                                String[] items = new String[]{"取消拉黑"};

                                ApolloDialog dialog = new ApolloDialog.Builder(getContext())
                                        .setItems(items, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == 0) {
                                                    // Both outcomes only show a toast. The row goes away
                                                    // only if the DAO later reports a change to the
                                                    // observer.
                                                    FriendProtocolUtil.removeFromBlackList(model.uid, new IResultListener() {
                                                        @Override
                                                        public void onSuccess(Object ret) {
                                                            onRemoved((RemoveBlackRequest.ResponseInfo) ret);
                                                        }

                                                        public void onRemoved(RemoveBlackRequest.ResponseInfo info) {
                                                            CustomToastView.showToastView("取消拉黑成功");
                                                        }

                                                        @Override
                                                        public void onError(int errorCode, String errorMsg) {
                                                            CustomToastView.showToastView("取消拉黑失败");
                                                        }
                                                    });
                                                }
                                                // Runs for any index, so the dialog closes whether
                                                // or not a request was sent.
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();
                                dialog.show();
                                // Returning false leaves the long click unreported as consumed.
                                return false;
                            }
                        });
                    }

                    @Override
                    public void initView(View rootView) {
                        // The root is the UserInfoItemStyleView created in createViewHolder, so
                        // the cast holds.
                        this.styleView = (UserInfoItemStyleView) rootView;
                    }
                };
            }

            @Override
            public void onItemClick2(BlackInfoModel model, int position, View view) {
                // launchByUid takes a BaseFragmentActivity, so the call is skipped for a null
                // model, a detached fragment or any other activity type.
                if (model != null && getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    PersonalFragment.launchByUid(model.uid, ((BaseFragmentActivity) getActivity()));
                }
            }

            @Override
            public View getHeaderView() {
                // The instance initializer fills in the empty-state texts and icon when the view
                // is created.
                return new ListEmptyView(getContext()) {
                    {
                        setBigText("空空如也");
                        setSmallText("黑名单为空");
                        setIcon(R.drawable.tongyong_state_wuguanzhu);
                    }
                };
            }
        };
    }

    private IDBObserver<BlackInfoModel> observer = new IDBObserver<BlackInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<BlackInfoModel> result) {
            refreshList();
        }

        @Override
        public void onDelete() {
            refreshList();
        }

        void refreshList() {
            // Ignores the result passed in and re-reads and re-sorts the whole table, so the
            // adapter always shows the database's current order.
            adapter.setData(getSortedBlacklist());
        }
    };
}
