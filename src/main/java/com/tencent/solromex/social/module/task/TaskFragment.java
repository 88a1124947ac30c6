/*
 * Check-in task screen. The static show method either returns to an existing instance or starts a
 * new one, passing optional reward records as serialized bytes that readArguments decodes again.
 * syncRenderFirstScreen creates the recycler setup, adapter and DAOs, and
 * aSyncLoadDataAndPostNetReq relies on them, so it must run after it: it fills the task list from
 * the local database, requests the server task and goods lists, fetches check-in state and shows
 * the reward dialog. Database observers and the check-in listener feed later changes into the one
 * shared adapter. Bus events trigger purchases and a coin-flying animation in the overlay
 * container.
 */
package com.tencent.solromex.social.module.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.database.task.UserTaskModel;
import com.tencent.solromex.social.core.io.serialization.SerializableUtil;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.GetGoodsListInMallRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.GetGoodsListInMallRequestUtil;
import com.tencent.solromex.social.core.protocol.request.task.GetUserTaskListRequest;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.TaskProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.checkin.CheckinManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.guide.PrizeDialog;
import com.tencent.solromex.social.module.shop.ShopConfigUtil;
import com.tencent.solromex.social.module.shop.ShopGoodsUtil;
import com.tencent.solromex.social.module.task.event.BuyGoodsEvent;
import com.tencent.solromex.social.module.task.event.TaskFirstEnterEvent;
import com.tencent.solromex.social.module.task.event.TaskRewardFlyEvent;
import com.tencent.solromex.social.module.task.view.FlyingHeibeiView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.CommonTipsDialog;

import solromex.Common;
import solromex.Shop;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TaskFragment extends BaseTitleBarFragment {
    /**
     * Used as the Logger tag for the scroll diagnostics.
     */
    public final String tag = "TaskFragment";
    /**
     * Bundle key for one blob holding a serialized ArrayList of protobuf byte arrays; show writes
     * it and readArguments reads it.
     */
    public static String PRIZE_DATA_KEY = "take_prize_data";
    /**
     * Filled by the generated binder and cleared on unbind; syncRenderFirstScreen takes the inner
     * RecyclerView from it.
     */
    @Bind(R.id.recycler)
    PullToRefreshRecyclerView mPulltoRefreshView;
    /**
     * Overlay that receives the flying-coin views added in the TaskRewardFlyEvent handler.
     */
    @Bind(R.id.task_heibei_animation_container)
    RelativeLayout mHeibeiAnimationContainer;

    /**
     * Null until syncRenderFirstScreen runs, which is why requestSmoothScrollToUnReadTask checks
     * it.
     */
    private RecyclerView recyclerView;
    /**
     * Single sink for tasks, goods and check-in state; every refresh path here ends in a call on
     * it.
     */
    private CheckInTaskAdapter adapter;

    /**
     * Set in syncRenderFirstScreen; registerDBObservers skips either DAO that is still null.
     */
    UserTaskModel.UserTaskDao userTaskDao;
    WalletModel.WalletDao walletDao;

    /**
     * Rewards decoded in readArguments; null when none were passed, and shown in a PrizeDialog
     * when non-empty.
     */
    private List<Common.RewardInfo> rewardInfoList;

    /**
     * Snaps its target to the top of the list; it is created at the end of
     * aSyncLoadDataAndPostNetReq.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    private GridLayoutManager layoutManager;

    /**
     * Opens the screen without rewards, so no prize dialog appears.
     */
    public static void show(BaseFragmentActivity activity) {
        show(activity, null);
    }

    /**
     * A null activity only shows an error toast. An empty or null reward list leaves the key out
     * of the bundle. With two rewards, the bundle gets one blob built from a two-element list of
     * byte arrays.
     */
    public static void show(BaseFragmentActivity activity, List<Common.RewardInfo> rewardInfoList) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        // Returning to an existing instance ignores rewardInfoList, so those rewards are not
        // shown.
        if (activity.isFragmentExists(TaskFragment.class)) {
            activity.popUntil(TaskFragment.class);
        } else {
            Bundle bundle = new Bundle();
            if (rewardInfoList != null && rewardInfoList.size() > 0) {
                ArrayList<byte[]> data = new ArrayList<>();
                for (Common.RewardInfo info : rewardInfoList) {
                    data.add(info.toByteArray());
                }
                bundle.putByteArray(PRIZE_DATA_KEY, SerializableUtil.toByteArray(data));
            }
            activity.startFragment(new TaskFragment(), bundle, true, 1, true);
        }
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_checkin_task, container, false);
    }

    @Override
    protected void initTitleBar() {
        this.getTitleBar().setTitle("签到任务");
        // The 22 by 22 help icon opens a rules dialog built from a tips layout.
        this.getTitleBar().setRightImage(R.drawable.icon_bangzhu, 22.0F, 22.0F, (component, event) -> {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lottery_tips, null, false);
            // When the config text for this id is empty, the layout's own content text stays.
            String tips = ConfigUtil.getClientTextById(10038);
            ((CellTextView) view.findViewById(R.id.content)).setTextSize((int) VitualDom.getPixel(14f));

            if (!TextUtils.isEmpty(tips)) {
                ((CellTextView) view.findViewById(R.id.content)).setText(tips);
            }
            CommonTipsDialog dialog = new CommonTipsDialog.Builder(getActivity())
                    .setTitle("活动规则")
                    .setContentView(view)
                    .create();
            dialog.show();
        });
    }

    @Override
    public void readArguments(Bundle targetFragmentIn, Bundle argumentsIn) {
        if (targetFragmentIn != null) {
            byte[] data = targetFragmentIn.getByteArray(PRIZE_DATA_KEY);
            if (data != null) {
                Object prizeObj = SerializableUtil.toObject(data);
                if (prizeObj != null) {
                    // Unchecked cast that depends on show having written an ArrayList of byte
                    // arrays.
                    List<byte[]> prizeList = (ArrayList<byte[]>) prizeObj;
                    if (prizeList != null && prizeList.size() > 0) {
                        rewardInfoList = new ArrayList<>();
                        for (byte[] d : prizeList) {
                            try {
                                Common.RewardInfo info = Common.RewardInfo.parseFrom(d);
                                rewardInfoList.add(info);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void syncRenderFirstScreen(FragmentActivity context, View rootView, Bundle savedInstanceState) {
        recyclerView = mPulltoRefreshView.getRefreshableView();
        userTaskDao = DatabaseHelper.getUserTaskDao();
        walletDao = DatabaseHelper.getWalletDao();
        // The layout manager and item decoration come from the adapter, so they match its item
        // types.
        adapter = new CheckInTaskAdapter(recyclerView);
        layoutManager = adapter.createLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(adapter.createItemDecoration());
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity context, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(context, rootView, savedInstanceState);
        // Synchronous local query on whatever thread calls this method.
        List<UserTaskModel> taskList = userTaskDao.queryUserTaskList();

        refreshTaskList(taskList);

        // Each task with status 2 adds one to the count; a positive count later lets a goods-list
        // success scroll to the task section.
        for (UserTaskModel model : taskList) {
            if (model.status == 2) {
                unreadTaskCount++;
            }
        }

        // The flag is stored before posting, so TaskFirstEnterEvent fires only on the first visit
        // recorded in the user preferences.
        if (!SharePreferenceManager.getInstance().getUserSP().getBoolean("has_clicked_task", false)) {
            SharePreferenceManager.getInstance().getUserSP().putBoolean("has_clicked_task", true);
            EventBus.getDefault().post(new TaskFirstEnterEvent());
        }

        // A successful response does nothing here; a failure shows a toast with the server message
        // and code.
        TaskProtocolUtil.getTaskListRequest(new IResultListener<GetUserTaskListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetUserTaskListRequest.ResponseInfo result) {
            }

            @Override
            public void onError(int errCode, String errMsg) {
                CustomToastView.showToastView("拉取数据异常，" + errMsg + "(" + errCode + ")");
            }
        });

        loadGoodsList();
        // The listener is registered before fetchCheckInInfo so that this fetch's callbacks reach
        // it; doWhenDestroy removes it.
        CheckinManager.getInstance().addListener(checkinListener);
        CheckinManager.getInstance().fetchCheckInInfo();

        if (rewardInfoList != null && rewardInfoList.size() > 0) {
            new PrizeDialog.PrizeDialogBuilder(getActivity())
                    .setRewards(rewardInfoList)
                    .build().show();
        }

        smoothScroller = new LinearSmoothScroller(mActivity) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target item with the top edge instead of the nearest
                // edge.
                return LinearSmoothScroller.SNAP_TO_START; // 修改滚动到的位置
            }
        };

    }

    private int unreadTaskCount = 0;


    /**
     * Deferred through the recycler's message queue so the scroll runs after UI work already
     * queued, such as the adapter update just made by handleGoodsList.
     */
    private void requestSmoothScrollToUnReadTask() {
        Logger.i(tag, "smoothScrollToUnReadTask call " + unreadTaskCount);
        if (recyclerView != null && unreadTaskCount > 0) {
            recyclerView.post(() -> smoothScrollToUnReadTask());
        }
    }

    /**
     * Scrolls only when today's check-in is done and no reward is claimable. A task title position
     * of 0 or below is ignored; position 5 brings item 5 to the top of the list.
     */
    private void smoothScrollToUnReadTask() {
        if (CheckinManager.getInstance().isCheckedInToday() && !CheckinManager.getInstance().canClaimReward() && adapter != null) {
            int taskPos = adapter.getUserTaskTitlePosition();
            Logger.i(tag, "smoothScrollToUnReadTask   taskPos :" + taskPos);

            if (taskPos > 0) {
                smoothScroller.setTargetPosition(taskPos);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        }
    }

    /**
     * Called on first load and after each purchase. Success updates the goods cache, then the
     * adapter, then tries the scroll; failure only shows a toast.
     */
    private void loadGoodsList() {
        GetGoodsListInMallRequestUtil.GetGoodsListInMall(new IResultListener<GetGoodsListInMallRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGoodsListInMallRequestBase.ResponseInfo result) {
                handleGoodsList(result);
                requestSmoothScrollToUnReadTask();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                CustomToastView.showToastView("拉取失败:" + RequestCode.getCommonErrorTips(errCode));
            }

            private void handleGoodsList(GetGoodsListInMallRequestBase.ResponseInfo responseInfo) {
                List<Shop.GoodsInfo> goodsInfoList = responseInfo.response.getGoodsInfoListList();
                // BuyGoodsEvent handling looks goods up in this cache, so a purchase can only go
                // through for goods present in the last list loaded.
                ShopConfigUtil.updateGoodsInfos(goodsInfoList);
                adapter.setShopResponse(responseInfo);
            }
        });
    }

    private void refreshTaskList(List<UserTaskModel> taskList) {
        // Missing preferences count as not a new user with an expire time of 0.
        boolean isNewUser = SharePreferenceManager.getInstance().getUserSP().getBoolean("is_new_user_task", false);
        long sevenDayExpireTime = SharePreferenceManager.getInstance().getUserSP().getLong("new_user_task_expire_time", 0L);
        adapter.setUserTasks(taskList, isNewUser, sevenDayExpireTime);
    }

    /**
     * The model is not read; the whole adapter is redrawn, and the isAdded check makes callbacks
     * after detach do nothing.
     */
    private void refreshWallet(WalletModel walletModel) {
        if (isAdded() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The coin balance is read from the local wallet row of the current user. A missing row counts
     * as a balance of zero.
     */
    public void onEventMainThread(BuyGoodsEvent event) {
        // Goods missing from the local cache make the event do nothing.
        Shop.GoodsInfo goodsInfo = ShopConfigUtil.getGoodsInfo(event.goodsConf.getId());
        if (goodsInfo != null) {
            //  扣钱逻辑
            walletDao = DatabaseHelper.getWalletDao();
            WalletModel walletModel = walletDao.queryWalletInfo(AccountManager.getInstance().getUserId2());

            ShopGoodsUtil.buyGoods(getActivity(), goodsInfo, walletModel != null ? walletModel.gameCoinNum : 0, event.buyScene, new IResultListener<BuyGoodsInMallRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(BuyGoodsInMallRequestBase.ResponseInfo result) {
                    handleBuyResult(result);
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }

                // After a successful purchase, assets are requested again and the goods list is
                // reloaded, which also repeats the scroll check.
                private void handleBuyResult(BuyGoodsInMallRequestBase.ResponseInfo result) {
                    ShopProtocolUtil.getAssetsRequest(false, true, true, null);
                    // 重新刷新商品列表
                    loadGoodsList();
                }
            });
        }
    }

    @Override
    protected void registerDBObservers() {
        if (userTaskDao != null) {
            userTaskDao.registerObserver(userTaskObserver);
        }
        if (walletDao != null) {
            walletDao.registerObserver(walletObserver);
        }
    }


    @Override
    protected void unRegisterDBObservers() {
        if (userTaskDao != null) {
            userTaskDao.unregisterObserver(userTaskObserver);
        }

        if (walletDao != null) {
            walletDao.unregisterObserver(walletObserver);
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);

        // Assets are requested each time the screen becomes visible, not only on first display.
        if (isVisible) {
            ShopProtocolUtil.getAssetsRequest(false, true, true, null);
        }
    }

    @Override
    public void doWhenDestroy() {
        // Removes the listener added in aSyncLoadDataAndPostNetReq so the singleton manager no
        // longer holds this fragment.
        CheckinManager.getInstance().removeListener(checkinListener);
    }

    /**
     * Loading appears on start and is hidden on success or check-in error. Success and info
     * updates redraw the adapter only while the fragment is added.
     */
    private CheckinManager.CheckinListener checkinListener = new CheckinManager.CheckinListener() {
        @Override
        public void onInitialized() {

        }

        @Override
        public void onCheckInSuccess() {
            hideFullScreenLoading();
            if (isAdded() && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCheckInInfoUpdated() {
            if (isAdded() && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCheckInInfoError(int retCode) {

        }

        @Override
        public void onCheckInStart() {
            // Posted to the UI thread before showing the loading view.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    showFullScreenLoading(1500);
                }
            });

        }

        @Override
        public void onCheckInError(int retCode) {
            hideFullScreenLoading();
        }
    };


    /**
     * The changed rows passed in are not used. The full list is requeried on a worker thread and
     * then applied on the UI thread, so the adapter always gets the complete current list.
     */
    private IDBObserver<UserTaskModel> userTaskObserver = new IDBObserver<UserTaskModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<UserTaskModel> data) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    List<UserTaskModel> taskList = userTaskDao.queryUserTaskList();

                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            refreshTaskList(taskList);
                        }
                    });
                }
            });

        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Only the current user's row triggers a redraw. With changed rows for users 7 and 9 and
     * current user 9, the adapter is redrawn; with only user 7, nothing happens.
     */
    private IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> data) {
            WalletModel walletModel = null;
            if (data != null && data.size() > 0) {
                for (WalletModel model : data) {
                    if (model.userId == AccountManager.getInstance().getUserId2()) {
                        walletModel = model;
                        break;
                    }
                }
            }

            if (walletModel != null) {
                final WalletModel model = walletModel;
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        refreshWallet(model);
                    }
                });
            }

        }

        @Override
        public void onDelete() {

        }
    };


    /**
     * Adds four coin views, starting 0, 160, 320 and 480 apart, that rise straight up from the
     * event position. Views are added on each event and never removed here.
     */
    public void onEventMainThread(TaskRewardFlyEvent event) {
        float startX = event.posX;
        float startY = event.posY;

        float endX = startX;

        // 45 is scaled by screen density: with density 3 and startY 900, endY is 765.
        float endY = startY - VitualDom.getDensity() * 45;
        // This height is subtracted from both y values before they are passed to the coin views.
        int statusHeight = getResources().getDimensionPixelSize(R.dimen.titlebar_with_status_height);

        mHeibeiAnimationContainer.setVisibility(View.VISIBLE);

        for (int i = 0; i < 4; i++) {
            final long delay = i * 160;
            final FlyingHeibeiView flyingView = new FlyingHeibeiView(getContext(), startX, startY - statusHeight, endX, endY - statusHeight);
            mHeibeiAnimationContainer.addView(flyingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The fly call is posted to the new view's queue so it runs after the view has been
            // added to the container.
            flyingView.post(new Runnable() {
                @Override
                public void run() {
                    flyingView.fly(delay);
                }
            });

        }
    }
}
