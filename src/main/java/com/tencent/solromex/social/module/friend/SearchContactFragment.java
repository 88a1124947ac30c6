/*
 * Searches the current account's friend table for users whose nick, nick pinyin or uid matches the
 * typed text, and shows the hits in a pull-to-refresh list through AddFriendAdapter. Each text
 * change runs searchUsers synchronously, replaces searchResults and hands the result to the
 * adapter, while an empty box clears the list. A row's follow button sends a follow request and
 * marks the row pending until the reply or error arrives; a reply is saved and posted as a
 * RelationChangeEvent. A database observer registered in syncRenderFirstScreen and removed in
 * doWhenDestroy refreshes the list when a shown user's friend row changes.
 */
package com.tencent.solromex.social.module.friend;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrator.keyboard.KeyboardUtil;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.friend.RelationChangeEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchContactFragment extends BaseFragment {


    @Bind(R.id.input)
    EditText searchEditText;

    @Bind(R.id.clear)
    ImageView clearImageView;

    @Bind(R.id.cancel)
    TextView cancelTextView;

    @Bind(R.id.friend_list)
    PullToRefreshListView friendListView;

    private AddFriendAdapter friendAdapter;

    /**
     * Null until syncRenderFirstScreen inflates the empty view, which is why onTextChanged checks
     * it before each use.
     */
    TextView emptyTextView;
    /**
     * Latest search hits; friendObserver reads it to decide whether a database change touches a
     * visible row.
     */
    private List<AllUserInfoModel> searchResults = new ArrayList<>();

    /**
     * Both DAOs are fetched when the fragment object is constructed, so the friend table belongs
     * to whichever account is logged in at that moment.
     */
    private AllUserInfoModel.AllUserInfoDao allUserDao = DatabaseHelper.getAllUserInfoDao();

    private FriendInfoModel.FriendInfoDao friendDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
    /**
     * For each changed row whose uid is among the shown results it posts one refresh to the UI
     * thread, because an adapter must be notified there; e.g. two changed rows that are both
     * visible post two notifyDataSetChanged calls.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> friendInfoModels) {
            if (friendInfoModels == null || friendInfoModels.size() <= 0) {
                return;
            }
            for (int i = 0; i < friendInfoModels.size(); i++) {
                for (int j = 0; j < searchResults.size(); j++) {
                    if (friendInfoModels.get(i).uid == searchResults.get(j).uid) {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                friendAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and left unattached; attaching is up to the caller.
        return inflater.inflate(R.layout.fragment_search_contact, null, false);
    }

    @Override
    public void readArguments(@Nullable Bundle fragmentArgs, @Nullable Bundle activityArgs) {
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View inflateView,
            @Nullable Bundle savedInstanceState) {
        // Registered here rather than in the empty registerDBObservers, and paired with
        // unregisterObserver in doWhenDestroy.
        friendDao.registerObserver(friendObserver);
        if (getLayoutInflater() != null) {
            // The empty view starts hidden so an empty box shows nothing; onTextChanged shows it
            // only when a non-empty search finds no one.
            View emptyView = getLayoutInflater().inflate(R.layout.search_friend_empty_view, null, false);
            if (emptyView != null) {
                emptyTextView = (TextView) emptyView.findViewById(R.id.search_friend_empty_text);
                emptyTextView.setVisibility(View.GONE);
                friendListView.setEmptyView(emptyView);
            }
        }

        friendAdapter = new AddFriendAdapter(getContext());
        friendAdapter.setFollowListener(new AddFriendAdapter.FollowClickListener() {
            @Override
            public void onFollowClick(AllUserInfoModel user) {
                if (user == null) {
                    return;
                }

                // The row is read fresh from the database, not from FriendDataManager's cache; a
                // query error leaves friendInfo null, and then the tap does nothing.
                FriendInfoModel friendInfo = null;
                try {
                    friendInfo = friendDao.queryBuilder().fastWhere().eq("uid", user.uid).queryForFirst();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //不是粉丝，才能关注他
                if (friendInfo != null && !friendInfo.follow) {
                    //标记为加载中
                    friendAdapter.markPending(user.uid);
                    //刷新UI
                    friendAdapter.notifyDataSetChanged();
                    // A final copy, so the response callback updates the same record that was
                    // checked here.
                    final FriendInfoModel finalFriendInfo = friendInfo;
                    FriendProtocolUtil.follow(user.uid, new IResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            handleFollowResponse((FollowRequest.ResponseInfo) result);
                        }

                        // Also runs for a null response, which shows an error toast instead; both
                        // branches and onError remove the pending mark and refresh, so a row is
                        // not left pending after any reply.
                        public void handleFollowResponse(FollowRequest.ResponseInfo info) {
                            if (info != null) {
                                // follow becomes false only when the returned relation code is 1;
                                // any other code sets it true before the record is saved.
                                finalFriendInfo.follow = info.response.getFriendRelation() != 1;
                                FriendManager.saveFriendInfo(finalFriendInfo);

                                //切换为关注状态
                                friendAdapter.setSingleUser(user);
                                friendAdapter.notifyDataSetChanged();
                                // Subscribers receive the uid and the raw relation code from the
                                // response.
                                EventBus.getDefault().post(new RelationChangeEvent(user.uid, info.response.getFriendRelation()));
                            } else {
                                CustomToastView.showErrorToastView("回包错误");
                            }
                            //清除加载中标识
                            friendAdapter.unmarkPending(user.uid);
                            //刷新
                            friendAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // The toast shows only the numeric code; msg is not displayed.
                            CustomToastView.showErrorToastView("关注错误：" + code);
                            //清除加载中标识
                            friendAdapter.unmarkPending(user.uid);
                            //刷新UI
                            friendAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        friendListView.setAdapter(friendAdapter);

        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id is used as the uid; 0 opens nothing, and otherwise the
                // keyboard is hidden before the personal page is pushed.
                long uid = parent.getAdapter().getItemId(position);
                if (uid != 0) {
                    dismissSearchInput();
                    PersonalFragment.launchByUid(uid, (BaseFragmentActivity) getActivity());
                }
            }
        });


        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popFragment runs only when the host is a BaseFragmentActivity; otherwise cancel
                // does nothing.
                final FragmentActivity activity = getActivity();
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).popFragment();
                }
            }
        });

        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null text fires onTextChanged with empty text, which clears the results
                // and hides the empty view.
                searchEditText.setText(null);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text resets both the field and the adapter. Non-empty text searches again
                // from scratch on every change, e.g. typing ab runs one search for a and another
                // for ab.
                if (TextUtils.isEmpty(s)) {
                    if (emptyTextView != null) {
                        emptyTextView.setVisibility(View.GONE);
                    }
                    searchResults.clear();
                    friendAdapter.setUsers((List<AllUserInfoModel>) null);
                } else {
                    try {
                        searchResults.clear();
                        // searchUsers returns null on a database error, which the else branch
                        // below handles.
                        searchResults = searchUsers(s.toString());
                        if (searchResults != null && searchResults.size() > 0) {
                            if (emptyTextView != null) {
                                emptyTextView.setVisibility(View.GONE);
                            }
                            friendAdapter.setKeyword(s.toString());
                            friendAdapter.setUsers(searchResults);
                        } else {
                            if (emptyTextView != null) {
                                emptyTextView.setVisibility(View.VISIBLE);
                            }
                            // A null result is replaced by an empty list so later clear() and
                            // size() calls stay safe.
                            searchResults = new ArrayList<>();
                            friendAdapter.setUsers((List<AllUserInfoModel>) null);
                        }
                    } catch (Exception e) {
                        // Any exception in this branch is logged, and the text change is otherwise
                        // ignored.
                        Logger.e("BaseFragment", "uid illegal", e);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View inflateView,
            @Nullable Bundle mBundle) {
        super.aSyncLoadDataAndPostNetReq(activity, inflateView, mBundle);
    }

    /**
     * Loads every friend row, then does one all-user lookup per friend on the calling thread,
     * which is the UI thread when called from onTextChanged. Friends with no all-user row are
     * skipped. If any query throws, the method returns null rather than an empty list.
     */
    private List<AllUserInfoModel> searchUsers(String keyword) {
        try {
            List<AllUserInfoModel> searchResults = new ArrayList<>();
            List<FriendInfoModel> merge = friendDao.queryBuilder().query();
            for (FriendInfoModel friend : merge) {
                AllUserInfoModel userInfo = allUserDao.queryBuilder().fastWhere().eq("uid", friend.uid).queryForFirst();
                if (userInfo == null) {
                    continue;
                }
                // Matching is case-sensitive substring on nick and pinyin; the uid must match
                // exactly as a decimal string. A null nick or pinyin simply does not match.
                if ((userInfo.nick != null && userInfo.nick.contains(keyword))
                        || (userInfo.nickPinyin != null && userInfo.nickPinyin.contains(keyword))
                        || keyword.equals(String.valueOf(friend.uid))) {
                    // For the keyword 12, a friend with uid 123 is added only if nick or pinyin
                    // contains 12, while a friend with uid 12 is added outright.
                    searchResults.add(userInfo);
                }
            }
            return searchResults;
        } catch (Exception e) {
            TraceLogger.e(Log.ERROR, e.toString());
            return null;
        }
    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * The keyboard opens whenever the fragment becomes visible, so the search box is ready for
     * typing, and closes when it is hidden.
     */
    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            KeyboardUtil.showSoftKeyboard(getContext(), searchEditText);
        } else {
            KeyboardUtil.hideSoftKeyboard(getContext(), searchEditText);
        }
    }

    @Override
    public void doWhenDestroy() {
        // Pairs with the registration in syncRenderFirstScreen; without it the DAO would keep
        // calling this fragment's observer after destroy.
        friendDao.unregisterObserver(friendObserver);
    }

    /**
     * Called before a personal page is pushed, so the keyboard does not stay open over it.
     */
    private void dismissSearchInput() {
        searchEditText.clearFocus();
        KeyboardUtil.hideSoftKeyboard(getContext(), searchEditText);
    }
}
