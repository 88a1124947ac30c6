/*
 * Shows the medal list of one category for the account user. Rows come from the medal config,
 * filtered by the category id in the fragment arguments, joined with the medal data in the local
 * user-info record. showUserMedals rebuilds every row: at first render, after the network fetch,
 * on database change callbacks and after award actions. A claim marks the config id in
 * takingMedalIds and sends a request. On success a taken copy of the medal is written to the local
 * database on a pool thread, and the detail page then opens on the UI thread. Red-dot flags are
 * read from per-user preferences at first render and later set to true in the background.
 */
package com.tencent.solromex.social.module.medal.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.medal.TakeMedalAwardRequestBase;
import com.tencent.solromex.social.core.protocol.request.medal.TakeMedalAwardRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.medal.MedalIdList;
import com.tencent.solromex.social.module.medal.MedalDetailFragment;
import com.tencent.solromex.social.module.medal.MedalEvent;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Profile;
import solromex.UserMedalConfOuterClass;
import solromex.UserMedalOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MedalCategoryDetailFragment extends BaseTitleBarFragment {

    /**
     * Set from the "category_id" argument, and left at 0 when there are no arguments. It selects
     * the config rows and the title name.
     */
    private int categoryId;
    /* 用户id */
    private long userId;
    /* 缓存领取勋章的id */
    private HashMap<Integer, Boolean> takingMedalIds = new HashMap<>();
    /* 显示小红点的map */
    private HashMap<Integer, Boolean> newRedDotMap = new HashMap<>();
    /* 勋章列表 */
    private RecyclerView recyclerView;
    /* 适配器 */
    private MedalListAdapter adapter;
    /* 布局管理器 */
    private LinearLayoutManager layoutManager;
    /* 数据库改变观察者 */
    private IDBObserver<AllUserInfoModel> dbObserver =  new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            // Only the first changed record is used. The observer is limited to records whose uid
            // equals userId (see registerDBObservers).
            showUserMedals(arrayList.get(0));
        }

        @Override
        public void onDelete() {
        }
    };

    /**
     * Puts categoryId in the bundle under the same "category_id" key that readArguments reads
     * back.
     */
    public static void open(BaseFragmentActivity activity, int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt("category_id", categoryId);
        activity.startFragment(new MedalCategoryDetailFragment(), bundle, true, 1, true);
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup viewGroup,
                                        Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_medal_category_detail, null);
        // recyclerView is kept in a field because syncRenderFirstScreen attaches its layout
        // manager and adapter to it.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        return view;
    }

    @Override
    protected void initTitleBar() {
        // Gets an empty title when the category has no config entry.
        getTitleBar().setTitle(getCategoryName());
    }

    /**
     * Returns "" when the config is missing. The header then reads "已获得2枚显摆勋章", with no category
     * name.
     */
    private String getCategoryName() {
        UserMedalConfOuterClass.MedalCategoryConf conf = ConfigUtil.getMedalCategoryConf(categoryId);
        return conf != null ? conf.getName() : "";
    }

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {
        // userId is captured once here and is used for the observer constraint and the detail
        // pages. Other calls read getUserId2 again each time.
        userId = AccountManager.getInstance().getUserId2();
        if (argument != null) {
            categoryId = argument.getInt("category_id");
        }
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View v, Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter must exist before the first showUserMedals call below, because that method
        // ends with adapter.setItems.
        adapter = new MedalListAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new MedalListAdapter.OnMedalActionListener() {
            @Override
            public void onItemClick(MedalItem item, int position) {
                /* 1：勋章条目 */
                if(item.type == 1){
                    // Only medal rows (type 1) open the detail page, with the last flag false. The
                    // header row (type 0) does nothing. After a claim, the detail page opens with
                    // true.
                    MedalDetailFragment.start((BaseFragmentActivity) getActivity(), AccountManager.getInstance().getUserId2(), item.conf.getId(), false);
                }
            }

            @Override
            public void onAcquireClick(MedalItem item, int position) {
                takeAward(item, position);
            }
        });
        // Stores, for each config id in this category, the preference value as it was before this
        // visit. markNewMedalsShown later sets these keys to true, but this map is not refreshed,
        // so the rows keep the earlier values.
        for(UserMedalConfOuterClass.UserMedalConf conf : ConfigUtil.getUserMedalConfs()){
            if(conf.getMedalCategoryId() == categoryId){
                String key = "has_show_new_medal_reddot_" + conf.getId();
                boolean isShowRedDot = SharePreferenceManager.getInstance().getUserSP().getBoolean(key, false);
                newRedDotMap.put(conf.getId(), isShowRedDot);
            }
        }

        // Renders the cached record right away. Nothing is shown if there is no local record yet,
        // because showUserMedals returns on null.
        AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        showUserMedals(model);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
        // Refreshes from the network. Errors are ignored, which leaves the local render in place.
        UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.DEFAULT, new IResultListener<AllUserInfoModel>() {
            @Override
            public void onSuccess(AllUserInfoModel response) {
                handleUserInfo(response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }

            public void handleUserInfo(AllUserInfoModel userInfoModel) {
                showUserMedals(userInfoModel);
            }
        });
        // Runs as soon as the fetch has been started, not when it completes.
        markNewMedalsShown();
    }

    /**
     * Reloads from the local database instead of reusing the last model, so changes to
     * takingMedalIds and to the stored record show at once.
     */
    private void refreshMedals() {
        AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        showUserMedals(model);
    }

    /**
     * Builds one header row plus one row per config in the category. Each row is matched to the
     * user's medal by id, and takedCount counts matched medals with status 3. Rows are sorted with
     * compareMedalItems before the header is put at the front.
     */
    private void showUserMedals(AllUserInfoModel userInfoModel) {
        if (userInfoModel == null) {
            return;
        }
        // Copies the list so the loops below need no null check; it stays empty when getMedalList
        // is null.
        List<UserMedalOuterClass.UserMedal> userMedals = new ArrayList<>();
        if (userInfoModel.getMedalList() != null) {
            userMedals.addAll(userInfoModel.getMedalList());
        }
        ArrayList<MedalItem> items = new ArrayList<>();
        MedalItem headItem = new MedalItem();
        /* 0：标题头 */
        headItem.type = 0;
        int takedCount = 0;
        for (UserMedalConfOuterClass.UserMedalConf conf : ConfigUtil.getUserMedalConfs()) {
            if (conf.getMedalCategoryId() != categoryId) {
                continue;
            }
            // Check-in medals are hidden until the user owns a medal with that id; every other
            // upgrade type is always listed.
            if (conf.getMedalUpgradeType() == UserMedalConfOuterClass.ResUserMedalUpgradeType.RES_USER_MEDAL_UPGRADE_TYPE_CHECK_IN) {
                boolean isMedalExit = false;
                for (UserMedalOuterClass.UserMedal userMedal : userMedals) {
                    if (userMedal.getId() == conf.getId()) {
                        isMedalExit = true;
                        break;
                    }
                }
                if (!isMedalExit) {
                    continue;
                }
            }
            MedalItem item = new MedalItem();
            /* 1：勋章条目 */
            item.type = 1;
            item.sex = userInfoModel.sex;
            item.isMainMedal = userInfoModel.mainMedalId == conf.getId();
            item.conf = conf;
            // isTaking stays true while a claim for this config id is pending in takingMedalIds.
            if (takingMedalIds.containsKey(item.conf.getId())) {
                item.isTaking = true;
            } else {
                item.isTaking = false;
            }
            Boolean newReddot = newRedDotMap.get(conf.getId());
            // An id missing from the map (null) counts as false.
            item.hasNewRedDot = newReddot != null && newReddot;
            // Reads the copied list, which is empty when getMedalList is null.
            for (UserMedalOuterClass.UserMedal medal : userMedals) {
                if (medal != null && medal.getId() == conf.getId()) {
                    item.medal = medal;
                    /* 状态3：已领取 */
                    if (medal.getStatus() == 3) {
                        takedCount++;
                    }
                    break;
                }
            }
            items.add(item);
        }
        // Example: two matched medals with status 3 in a category named "X" give "已获得2枚X显摆勋章".
        headItem.title = "已获得" + takedCount + "枚" + getCategoryName() + "显摆勋章";
        /* 排序 */
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                MedalItem item1 = (MedalItem) o;
                MedalItem item2 = (MedalItem) t1;
                // The raw Comparator casts both arguments to MedalItem and delegates to
                // compareMedalItems.
                return compareItems(item1, item2);
            }

            public int compareItems(MedalItem o1, MedalItem o2) {
                return compareMedalItems(o1, o2);
            }
        });
        // The header is inserted after sorting, so it always stays at index 0.
        items.add(0, headItem);
        adapter.setItems(items);
    }

    /**
     * 勋章排序：状态2的勋章排在最前面，按更新时间倒序；其次是状态1（包括没有勋章数据的），按sortParam升序；其余状态按更新时间倒序
     */
    public static int compareMedalItems(MedalItem o1, MedalItem o2) {
        /* 没有勋章数据时按状态1处理 */
        int status1 = 1;
        // Rows without medal data get status 1, so only their conf sortParam is read. Example:
        // 2@t200, 2@t100, none with sortParam 1, 1 with sortParam 5, then 3@t50.
        int status2 = 1;
        if (o1.medal != null) {
            status1 = o1.medal.getStatus();
        }
        if (o2.medal != null) {
            status2 = o2.medal.getStatus();
        }
        /* 都是状态2的勋章按照更新时间排序 */
        if (status1 == 2 && status2 == 2) {
            /* 时间靠后的排在最前面 */
            if (o1.medal.getUpdateTime() < o2.medal.getUpdateTime()) {
                // For two status-2 medals, a later update time sorts first.
                return 1;
            } else if (o1.medal.getUpdateTime() > o2.medal.getUpdateTime()) {
                return -1;
            } else {
                return 0;
            }
        }
        /* 状态2排在其余状态前面 */
        if (status1 == 2 && status2 != 2) {
            return -1;
        }
        if (status1 != 2 && status2 == 2) {
            return 1;
        }
        /* 通过sortParam排序 */
        if (status1 == 1 && status2 == 1) {
            /* sortParam 小 --> sortParam 大 */
            if (o1.conf.getSortParam() < o2.conf.getSortParam()) {
                return -1;
            } else if (o1.conf.getSortParam() > o2.conf.getSortParam()) {
                return 1;
            } else {
                return 0;
            }
        }
        /* 状态1排在其余状态前面 */
        if (status1 == 1 && status2 != 1) {
            return -1;
        }
        if (status1 != 1 && status2 == 1) {
            return 1;
        }
        /* 其余状态按照更新时间排序 */
        /* 时间靠后的排在最前面 */
        if (o1.medal.getUpdateTime() < o2.medal.getUpdateTime()) {
            return 1;
        } else if (o1.medal.getUpdateTime() > o2.medal.getUpdateTime()) {
            return -1;
        } else {
            return 0;
        }
    }

    public void onEventMainThread(MedalEvent event) {
    }

    public void takeAward(MedalItem item, int position) {
        if (item == null) {
            return;
        }
        /* 标记成状态领取中 */
        if (!takingMedalIds.containsKey(item.conf.getId())) {
            takingMedalIds.put(item.conf.getId(), true);
            refreshMedals();
        }
        // The request is keyed by the user medal's id, while the pending mark uses the config id.
        TakeMedalAwardRequestUtil.TakeMedalAward(item.medal.getId(), new IResultListener<TakeMedalAwardRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(TakeMedalAwardRequestBase.ResponseInfo response) {
                handleTakeResponse(response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.e("BaseFragment", "TakeMedalAward error ,errorCode:" + errorCode);
                // The pending mark is cleared first, so either branch below re-renders the row
                // without its taking state.
                takingMedalIds.remove(item.conf.getId()); /* 移除正在领取的缓存 */
                /* 勋章已被领取过，按已领取处理 */
                if (errorCode == 11000004 && item.medal != null && item.medal.getStatus() != 3) {
                    retryTakeAward(item, position);
                } else {
                    refreshMedals();
                    showErrorToast(errorCode, errorMsg);
                }
            }

            public void handleTakeResponse(TakeMedalAwardRequestBase.ResponseInfo responseInfo) {
                if (responseInfo.response != null) {
                    int takeTime = responseInfo.response.getTakeTime();
                    // Makes a taken copy of the row's medal. Status becomes 3, progress is set to
                    // total (4/10 becomes 10/10) and the update time becomes the server take time.
                    final UserMedalOuterClass.UserMedal.Builder builder = UserMedalOuterClass.UserMedal.newBuilder(item.medal);
                    builder.setStatus(3);
                    builder.setProgress(builder.getTotal());
                    builder.setUpdateTime(takeTime);
                    final UserMedalOuterClass.UserMedal userMedal = builder.build();
                    // The database write runs on the pool thread. The detail page, the clearing of
                    // the mark and the re-render follow on the UI thread, so refreshMedals reads
                    // the updated record.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            updateLocalMedal(userMedal, 0, false); /* 更新本地勋章数据 */
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    MedalDetailFragment.start(mActivity, userId, item.conf.getId(), true);
                                    takingMedalIds.remove(item.conf.getId()); /* 移除正在领取的缓存 */
                                    refreshMedals();
                                }
                            });
                        }
                    });
                } else {
                    // A response without payload only clears the mark and re-renders.
                    takingMedalIds.remove(item.conf.getId()); /* 移除正在领取的缓存 */
                    refreshMedals();
                }
            }
        });
    }

    private void retryTakeAward(final MedalItem item, int position) {
        // Stops if the fragment is detached, there is no medal data, or the medal is already
        // taken.
        if(!isAdded() || item == null || item.medal == null || item.medal.getStatus() == 3){
            return;
        }
        final int medalId = item.medal.getId();
        Logger.e("BaseFragment", "do onReadyGetError tag id is " + medalId);
        boolean isfindMedal = false;
        UserMedalOuterClass.UserMedal userMedal = item.medal;
        // Prefers the local DB copy of the medal over the row's copy, when local user info exists.
        AllUserInfoModel localInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        List<UserMedalOuterClass.UserMedal> medalList = localInfo != null ? localInfo.getMedalList() : null;
        if(medalList != null && medalList.size() > 0){
            for(int j = 0; j < medalList.size(); j++){
                UserMedalOuterClass.UserMedal medal = medalList.get(j);
                if(medal.getId() == medalId){
                    userMedal = medal;
                    isfindMedal = true;
                    Logger.e("BaseFragment", "do onReadyGetError tag id is " + medalId + " find data from alluserInfo");
                    break;
                }
            }
        }
        // Builds a taken copy the same way as a successful claim, but without a server take time.
        UserMedalOuterClass.UserMedal.Builder builder = UserMedalOuterClass.UserMedal.newBuilder(userMedal);
        builder.setStatus(3);
        builder.setProgress(builder.getTotal());
        // A non-positive update time becomes -1, and a positive one is kept. Example: 0 becomes
        // -1, while 500 stays 500.
        if(userMedal.getUpdateTime() <= 0){
            Logger.e("BaseFragment", "do onReadyGetError tag id is " + medalId + " setUpdateTime -1");
            builder.setUpdateTime(-1);
        }
        // Replaces the row's medal in place so that updateItem can redraw only this position.
        final UserMedalOuterClass.UserMedal updated = item.medal = builder.build();
        if(adapter != null && isAdded()){
            adapter.updateItem(position, item);
        }
        // When the medal was found locally, the DB is rewritten before the detail page opens.
        // Otherwise only the detail page opens.
        if(isfindMedal){
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // Writes the database before the UI step, so the detail page and
                    // showUserMedals both see the taken status.
                    updateLocalMedal(updated, 0, false); /* 更新本地勋章数据 */
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if(isAdded()){
                                MedalDetailFragment.start(mActivity, userId, item.medal.getId(), true);
                                showUserMedals(UserInfoManager.getLocalUserInfo(userId));
                            }
                        }
                    });
                }
            });
        }else if(isAdded()){
            MedalDetailFragment.start(mActivity, userId, item.medal.getId(), true);
        }
    }

    /**
     * 更新本地数据库中的勋章数据
     */
    private void updateLocalMedal(UserMedalOuterClass.UserMedal medal, int mainMedalId, boolean isOpen) {
        // With a medal, replaces the matching entry in the owner's medal list. With a null medal
        // and mainMedalId > 0, sets or clears the main medal. Both paths save the record and post
        // UserInfoDBChangedEvent. The calls in this class use the first form from a pool thread.
        AllUserInfoModel self = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (self == null) {
            return;
        }
        /* 同步修改本地的勋章数据 */
        if (medal != null) {
            Profile.OwnerUserInfo ownerUserInfo = self.getOwnerUserInfo();
            if (ownerUserInfo == null || ownerUserInfo.getUserMedalList() == null) {
                return;
            }
            List<UserMedalOuterClass.UserMedal> medalListList = ownerUserInfo.getUserMedalList().getMedalListList();
            if(medalListList == null){
                return;
            }
            int pos = -1;
            for (int i = 0; i < medalListList.size(); i++) {
                UserMedalOuterClass.UserMedal userMedal = medalListList.get(i);
                if (userMedal.getId() == medal.getId()) { /* 确定ownerUserInfo中有该勋章数据 */
                    pos = i;
                    break;
                }
            }
            // If the medal is not in the stored list, nothing is written and no event is posted.
            if (pos >= 0) {
                Profile.OwnerUserInfo.Builder ownerInfoBuilder = Profile.OwnerUserInfo.newBuilder(ownerUserInfo);
                Profile.UserMedalList.Builder listBuilder = Profile.UserMedalList.newBuilder(ownerUserInfo.getUserMedalList());
                // Replaces at the same index, so the list keeps its order.
                listBuilder.setMedalList(pos, medal);
                ownerInfoBuilder.setUserMedalList(listBuilder);
                Profile.OwnerUserInfo build = ownerInfoBuilder.build();
                self.setOwnerUserInfo(build);
                DatabaseHelper.getAllUserInfoDao().insertOrUpdate(self);
                // Posting after insertOrUpdate lets listeners reload the saved record.
                EventBus.getDefault().post(new UserInfoDBChangedEvent(AccountManager.getInstance().getUserId2()));
            }
        } else {
            if (mainMedalId > 0) {
                Logger.e("BaseFragment", "updateAllUserInfo set main medal:" + mainMedalId + " isOpen:" + isOpen + " curSelf status:" + self.mainMedalId);
                if (isOpen) { /* 打开主勋章 */
                    self.mainMedalId = mainMedalId;
                } else { /* 关闭主勋章 */
                    self.mainMedalId = 0;
                }
                DatabaseHelper.getAllUserInfoDao().insertOrUpdate(self);
                EventBus.getDefault().post(new UserInfoDBChangedEvent(AccountManager.getInstance().getUserId2()));
            }
        }
    }

    /**
     * 显示错误toast
     */
    private void showErrorToast(int errorCode, String errorMsg) {
        // Codes not listed show no toast. Example: -8020 shows "网络不给力".
        if (errorCode == -8000) {
            CustomToastView.showToastView("网络已断开，请检查网络");
        } else if (errorCode == -8020) {
            CustomToastView.showToastView("网络不给力");
        }/* 领取错误码给用户提示 */ else if (errorCode == 11000003) {
            CustomToastView.showToastView("暂未获得该显摆称号哦");
        } else if (errorCode == 11000004) {
            CustomToastView.showToastView("该显摆称号已领取过了");
        }
    }

    @Override
    protected void registerDBObservers() {
        // Only records with uid equal to userId trigger dbObserver; unRegisterDBObservers removes
        // the same instance.
        DatabaseHelper.getAllUserInfoDao().registerObserver(dbObserver, new ObserverConstraint().addEqual("uid", userId));
    }

    @Override
    protected void unRegisterDBObservers() {
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(dbObserver);
    }

    @Override
    public void doWhenVisibleChanged(boolean isShowing) {
        super.doWhenVisibleChanged(isShowing);
    }

    private void markNewMedalsShown() {
        // Preference writes and the event are done on a pool thread. Only configs in this category
        // with isNew == 1 are marked, and MedalIdList is posted only when at least one id was
        // collected.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Integer> medalIds = new ArrayList<>();
                for (UserMedalConfOuterClass.UserMedalConf conf : ConfigUtil.getUserMedalConfs()) {
                    if (conf.getMedalCategoryId() == categoryId && conf.getIsNew() == 1) {
                        medalIds.add(conf.getId());
                        String key = "has_show_new_medal_reddot_" + conf.getId();
                        SharePreferenceManager.getInstance().getUserSP().putBoolean(key, true);
                    }
                }
                if (medalIds.size() > 0) {
                    EventBus.getDefault().post(new MedalIdList(medalIds));
                }
            }
        });
    }
}
