/*
 * Shows the user's blacklist sorted by each blocked user's nickname pinyin, kept in step with the
 * local black-info table. The rows come from blackInfoDao through getSortedBlackList, both when
 * the helper first asks for data and whenever the observer sees rows created, updated or deleted.
 * The observer is registered in onActivityCreated and removed in destroyOnDetach. loadData only
 * asks the server to reload the blacklist. Tapping a row opens that user's profile, and a long
 * press offers a dialog that unblocks the user through a server request and reports the outcome
 * with a toast.
 */
package com.tencent.solromex.social.module.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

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
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.RecycleTitleBarFragment;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.zennoren.lib.view.ApolloDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 简介：黑名单页面
 */
public class BlackInfoFragment extends RecycleTitleBarFragment<BlackInfoModel> {
    /**
     * Used both for reading rows and for observer registration, so the list and its change
     * notifications come from the same table.
     */
    BlackInfoModel.BlackInfoDao blackInfoDao = DatabaseHelper.getBlackInfoDao();

    /**
     * Any create, update or delete replaces the adapter's items with a freshly sorted copy of all
     * rows; no incremental patching is done.
     */
    private IDBObserver<BlackInfoModel> blackInfoObserver = new IDBObserver<BlackInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<BlackInfoModel> list) {
            refreshList();
        }

        @Override
        public void onDelete() {
            refreshList();
        }

        void refreshList() {
            adapter.setItems(getSortedBlackList());
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        useNewStyleBg();
        // From this point on, table changes refresh the list.
        blackInfoDao.registerObserver(blackInfoObserver);
    }

    @Override
    protected void destroyOnDetach() {
        super.destroyOnDetach();
        // Undoes the registration from onActivityCreated, so table changes stop reaching this
        // fragment's adapter.
        blackInfoDao.unregisterObserver(blackInfoObserver);
    }

    /**
     * 获取昵称排序后的拉黑列表
     */
    private List<BlackInfoModel> getSortedBlackList() {
        // Copied into a new ArrayList so the sort below reorders the copy, not the list the DAO
        // returned.
        List<BlackInfoModel> blackInfoModelList = new ArrayList<>(blackInfoDao.queryAll());
        ArrayList<Long> uidList = new ArrayList<>();

        for (int i = 0; i < blackInfoModelList.size(); i++) {
            uidList.add(blackInfoModelList.get(i).uid);
        }

        // Nicknames for all uids are fetched in one call; users with no returned info fall back to
        // their time_stamp in the comparator.
        List<AllUserInfoModel> useInfoList = UserInfoManager.getUserInfoList(uidList);
        // Maps uid to nickname pinyin; if a uid appears twice in the result, the later entry wins.
        HashMap<Long, String> nicknames = new HashMap<>(useInfoList.size());
        for (int i = 0; i < useInfoList.size(); i++) {
            nicknames.put(useInfoList.get(i).uid, useInfoList.get(i).nickPinyin);
        }

        Collections.sort(blackInfoModelList, new Comparator<BlackInfoModel>() {
            @Override
            public int compare(BlackInfoModel o1, BlackInfoModel o2) {
                return compareByNickname(o1, o2);
            }

            public int compareByNickname(BlackInfoModel o1, BlackInfoModel o2) {
                // The key is the pinyin when the uid has user info, else the decimal string of
                // time_stamp, compared ignoring case. A fallback key such as "12345" sorts before
                // "lisi" because digits come before letters, and a null pinyin gives an empty key
                // that sorts first.
                return normalizeSortKey(nicknames.containsKey(o1.uid) ? nicknames.get(o1.uid) : "" + o1.time_stamp).compareToIgnoreCase(
                        normalizeSortKey(nicknames.containsKey(o2.uid) ? nicknames.get(o2.uid) : "" + o2.time_stamp));
            }

            private String normalizeSortKey(String key) {
                // Spaces are removed and each "#" becomes "ZZ", so "li si" becomes "lisi" and
                // "#abc" becomes "ZZabc", which sorts after letter keys such as "lisi". Empty or
                // null keys become "".
                return !TextUtils.isEmpty(key) ? key.replaceAll(" ", "").replaceAll("#", "ZZ") : "";
            }
        });
        return blackInfoModelList;
    }

    @Override
    protected ViewHelper<BlackInfoModel> createHelper() {
        return new ViewHelper<BlackInfoModel>() {
            @Override
            protected void initTitleBar2() {
                getTitleBar().setTitle("黑名单");
            }

            @Override
            public List<BlackInfoModel> getData() {
                // The initial data is read synchronously from the local table.
                return getSortedBlackList();
            }

            @Override
            public List<BlackInfoModel> loadData(DataLoadCallback<BlackInfoModel> loadDataCallback) {
                // Starts a server reload and returns null instead of a list; the rows shown come
                // from getData and the table observer.
                FriendProtocolUtil.loadBlackList(-1, null);
                return null;
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup paren, int viewType) {
                final UserInfoItemStyleView styleView = new UserInfoItemStyleView(getContext());
                styleView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_INFO);
                // The row height is 80 dp converted to pixels, for example 240 px at density 3.0.
                styleView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * VitualDom.getDensity())));
                return new BaseViewHolder(styleView) {
                    // Set by initView from the holder's root view; bindModel relies on it.
                    UserInfoItemStyleView styleView;

                    @Override
                    protected void bind(Object data, int position) {
                        bindModel((BlackInfoModel) data, position);
                    }

                    protected void bindModel(final BlackInfoModel model, int pos) {
                        styleView.setUserId(model.uid);
                        // A new listener is set on each bind, so it captures the model currently
                        // bound to this row.
                        styleView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // The dialog has a single option, so which is 0 for it; the dialog
                                // is dismissed in every case.
                                String[] items = {"取消拉黑"};
                                ApolloDialog
                                        .Builder b = new ApolloDialog
                                        .Builder(getContext())
                                        .setItems(items,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        switch (which) {
                                                            case 0:
                                                                // Only toasts report the result; the row is not
                                                                // removed here, so the list changes only when the
                                                                // table changes and the observer refreshes it.
                                                                FriendProtocolUtil.removeFromBlackList(model.uid, new IResultListener() {
                                                                    @Override
                                                                    public void onSuccess(Object response) {
                                                                        onRemoved((RemoveBlackRequest.ResponseInfo) response);
                                                                    }

                                                                    public void onRemoved(RemoveBlackRequest.ResponseInfo response) {
                                                                        CustomToastView.showToastView("取消拉黑成功");
                                                                    }

                                                                    @Override
                                                                    public void onError(int errCode, String errMsg) {
                                                                        CustomToastView.showToastView("取消拉黑失败");
                                                                    }
                                                                });
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                        dialog.dismiss();
                                                    }
                                                });

                                b.create().show();
                                // Returning false reports the long press to the View as not
                                // consumed.
                                return false;
                            }
                        });
                    }

                    @Override
                    public void initView(View view) {
                        styleView = (UserInfoItemStyleView) view;
                    }
                };
            }

            @Override
            public void onItemClick2(BlackInfoModel data, int pos, View view) {
                // Requires a BaseFragmentActivity host because PersonalFragment.launch takes one;
                // otherwise the tap does nothing.
                if (data != null && getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    PersonalFragment.launch(data.uid, (BaseFragmentActivity) getActivity());
                }
            }

            @Override
            public View getHeaderView() {
                // An anonymous subclass whose initializer block sets the empty-state texts and
                // icon on construction.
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
}
