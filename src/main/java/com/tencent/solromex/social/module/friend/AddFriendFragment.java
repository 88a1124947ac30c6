/*
 * Searches for a user by numeric id and lets the current account follow the result. A search
 * starts from the keyboard's search action or from a "keywords" argument, and the hit is shown as
 * a single-row list in FollowListAdapter. A follow tap on that row sends a follow request and
 * marks the uid as pending until the request finishes. A tap on the row itself opens the user's
 * profile. A database observer on the friend table refreshes the shown user when that user's
 * friend row changes; it is registered in syncRenderFirstScreen and removed in doWhenDestroy.
 */
package com.tencent.solromex.social.module.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class AddFriendFragment extends BaseTitleBarFragment {
    @Bind(R.id.input)
    EditText searchEditText;
    @Bind(R.id.clear)
    ImageView clearImageView;
    @Bind(R.id.cancel)
    TextView cancelTextView;
    @Bind(R.id.friend_list)
    PullToRefreshListView friendListView;
    private FollowListAdapter searchAdapter;
    TextView emptyHintView;
    /**
     * The friend table DAO is resolved once, at construction, for the account id that is current
     * at that moment.
     */
    private FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(
            AccountManager.getInstance().getUserId2());

    /**
     * The user shown as the single search result, or null when there is none; friendInfoObserver
     * matches friend rows against this uid.
     */
    private AllUserInfoModel currentUser;

    /**
     * Search text passed in through the arguments; it is written into the search box and searched
     * once data loading starts.
     */
    private String keywords;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // A null root means the layout is inflated without layout params from the container, and
        // it is not attached here.
        return inflater.inflate(R.layout.fragment_add_friend, null, false);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        useNewStyleBg();
        if(getArguments() != null){
            keywords = getArguments().getString("keywords", "");
        }
        // This registration is paired with unregisterObserver in doWhenDestroy.
        friendInfoDao.registerObserver(friendInfoObserver);
        // The list shows this view whenever the adapter is empty; its text view is switched only
        // by updateEmptyState.
        View emptyView = getLayoutInflater().inflate(R.layout.search_friend_empty_view, null, false);
        emptyHintView = emptyView.findViewById(R.id.search_friend_empty_text);
        friendListView.setEmptyView(emptyView);
        searchAdapter = new FollowListAdapter(getContext());
        searchAdapter.setOnUserClickListener(new FollowListAdapter.OnUserClickListener() {
            @Override
            public void onClick(AllUserInfoModel user) {
                if (user == null) {
                    return;
                }
                // If the query throws, friendInfo stays null and the user is treated as not
                // followed, so a follow request is still sent.
                FriendInfoModel friendInfo = null;
                try {
                    friendInfo = friendInfoDao.queryBuilder().fastWhere().eq("uid", user.uid).queryForFirst();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A user whose friend row is already marked follow gets no request, so the click
                // does nothing.
                if (friendInfo == null || !friendInfo.follow) {
                    // The uid is marked pending before the request and is deselected again on both
                    // the error path and the success path.
                    searchAdapter.select(user.uid);
                    searchAdapter.notifyDataSetChanged();
                    FriendProtocolUtil.follow(user.uid, new IResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            handleFollowResponse((FollowRequest.ResponseInfo) result);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            CustomToastView.showErrorToastView("关注错误：" + errorCode);
                            searchAdapter.deselect(user.uid);
                            searchAdapter.notifyDataSetChanged();
                        }

                        public void handleFollowResponse(FollowRequest.ResponseInfo result) {
                            if (result != null) {
                                // On success the list is reset to just this user and the server's
                                // relation is broadcast, so other screens can update.
                                searchAdapter.setSingleUser(user);
                                searchAdapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new RelationChangeEvent(user.uid, result.response.getFriendRelation()));
                            } else {
                                CustomToastView.showErrorToastView("回包错误");
                            }
                            // Runs for both a valid and a null response, so the pending mark never
                            // stays behind.
                            searchAdapter.deselect(user.uid);
                            searchAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id is the uid; an id of 0 opens nothing.
                long uid = parent.getAdapter().getItemId(position);
                if (uid != 0) {
                    MtaReporter.trackCustomEvent("message_add_addfriend_item");
                    PersonalFragment.launchByUid(uid, BaseFragmentActivity.sTopActivity);
                }
            }
        });
        friendListView.setAdapter(searchAdapter);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is popped only when it is hosted by a BaseFragmentActivity; any
                // other host ignores the tap.
                FragmentActivity activity = getActivity();
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).popFragment();
                }
            }
        });
        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the box, the current result and the list; the empty hint is not updated
                // here.
                searchEditText.setText(null);
                currentUser = null;
                searchAdapter.clear();
                searchAdapter.notifyDataSetChanged();
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchByText(searchEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // This only fills the box; the search itself runs in aSyncLoadDataAndPostNetReq.
        if(!TextUtils.isEmpty(keywords)) {
            searchEditText.setText(keywords);
        }
    }

    /**
     * Only decimal ids are accepted: "12345" becomes 12345L and is looked up, while "", "abc" or a
     * value beyond Long range throws NumberFormatException and ends in an empty list with the
     * empty hint.
     */
    private void searchByText(String input) {
        try {
            //当前只支持ID搜索
            long uid = Long.parseLong(input);
            searchUserById(uid);
        } catch (Exception e) {
            Logger.e("BaseFragment", "doActionSearch uid illegal - " + input, e);
            currentUser = null;
            searchAdapter.clear();
            searchAdapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    private void searchUserById(long uid) {
        // Uids for which isAdminUser returns true are treated as no match and show the empty hint
        // without a lookup.
        if (UserInfoViewWrapper.isAdminUser(uid)) {
            currentUser = null;
            searchAdapter.clear();
            searchAdapter.notifyDataSetChanged();
            updateEmptyState();
        } else {
            UserInfoManager.clearInvalidUidMap();
            // The call both returns a locally available user, possibly null, and reports a result
            // through the listener; whichever of the two is applied last decides what the list
            // shows.
            AllUserInfoModel localUser = UserInfoManager.fetchUserInfoSingle(uid, new IResultListener() {
                @Override
                public void onSuccess(Object object) {
                    handleUserInfo((AllUserInfoModel) object);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    currentUser = null;
                    searchAdapter.clear();
                    searchAdapter.notifyDataSetChanged();
                    // For code 102001 only the empty hint is refreshed; any other code shows a
                    // toast carrying the number.
                    switch (errorCode) {
                        case 102001:
                            updateEmptyState();
                            break;
                        default:
                            CustomToastView.showErrorToastView("搜索失败，错误码:" + errorCode);
                            break;
                    }
                }

                private void handleUserInfo(AllUserInfoModel user) {
                    if (user != null) {
                        currentUser = user;
                        searchAdapter.setSingleUser(user);
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        currentUser = null;
                        searchAdapter.clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                    updateEmptyState();
                }
            });
            // A non-null local copy is shown at once, without touching the empty hint.
            if (localUser != null) {
                currentUser = localUser;
                searchAdapter.setSingleUser(localUser);
                searchAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);

        // Runs the search for the argument keywords after the base class has started its own
        // loading.
        if(!TextUtils.isEmpty(keywords)) {
            searchByText(keywords);
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean visibleOrInvisible) {
        super.doWhenVisibleChanged(visibleOrInvisible);
        if (visibleOrInvisible) {
            // The keyboard follows visibility: it is shown for the search box while the fragment
            // is visible and hidden otherwise, using the application-wide context.
            KeyboardUtil.showSoftKeyboard(BaseAppLike.getGlobalContext(), searchEditText);
        } else {
            KeyboardUtil.hideSoftKeyboard(BaseAppLike.getGlobalContext(), searchEditText);
        }
    }

    @Override
    public void doWhenDestroy() {
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(friendInfoObserver);
        }
    }

    /**
     * Shows the hint only when the adapter is empty: a count of 0 makes it visible with the
     * not-found text, and a count of 1 hides it. The text is set only on the switch to visible,
     * and nothing happens before the views and adapter exist.
     */
    private void updateEmptyState() {
        if (emptyHintView != null && searchAdapter != null) {
            boolean isEmpty = searchAdapter.getCount() <= 0;
            if (isEmpty) {
                if (emptyHintView.getVisibility() != View.VISIBLE) {
                    emptyHintView.setVisibility(View.VISIBLE);
                    emptyHintView.setText("该用户不存在");
                }
            } else {
                if (emptyHintView.getVisibility() != View.GONE) {
                    emptyHintView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * When the friend table changes, the shown user is refreshed if the change touches that user.
     */
    private IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> modelArrayList) {

            // Nothing is done for an empty batch or when no search result is shown.
            if (modelArrayList == null || modelArrayList.size() <= 0 || currentUser == null) {
                return;
            }
            for (int i = 0; i < modelArrayList.size(); i++) {
                FriendInfoModel model = modelArrayList.get(i);
                if (model.uid == currentUser.uid) {
                    // A null listener means only the locally available copy is used; if there is
                    // none, the current row is kept.
                    AllUserInfoModel cachedUser = UserInfoManager.fetchUserInfoSingle(currentUser.uid, null);
                    if (cachedUser != null) {
                        currentUser = cachedUser;
                        searchAdapter.setSingleUser(cachedUser);
                    }
                }
            }
            // Notifies and refreshes the hint even when no row in the batch matched the shown uid.
            searchAdapter.notifyDataSetChanged();
            updateEmptyState();
        }

        @Override
        public void onDelete() {
            // A deletion changes no rows here; it only refreshes the empty hint.
            updateEmptyState();
        }
    };


    @Override
    protected void initTitleBar() {

    }

    /**
     * Left empty; this fragment's friend table observer is registered in syncRenderFirstScreen and
     * removed in doWhenDestroy.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void readArguments(Bundle enterBundle, Bundle arguments) {

    }
}
