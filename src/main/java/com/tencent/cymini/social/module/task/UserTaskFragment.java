/*
 * Shows the signed-in user's task list and coin wallet, keeps both in sync with local database
 * tables, and animates coin awards. Once the enter animation ends, it reads both tables, registers
 * observers that re-read on change, and sends requests for assets and the task list. Task changes
 * are re-queried on a background thread and applied on the UI thread through refreshTaskList.
 * Wallet changes go through refreshWallet unless a coin-award animation owns the counters. The
 * award handler sets skipWalletRefresh and animatingCount for that purpose, and both observers
 * must be unregistered on detach.
 */
package com.tencent.cymini.social.module.task;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.handmark.pulltorefresh.library.CustomRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.shop.WalletModel;
import com.tencent.cymini.social.core.database.task.UserTaskModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.task.GetUserTaskListRequest;
import com.tencent.cymini.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.cymini.social.core.protocol.request.util.TaskProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.shop.ShopFragment;
import com.tencent.cymini.social.module.task.event.ClickedTaskEvent;
import com.tencent.cymini.social.module.task.event.CoinAwardEvent;
import com.tencent.cymini.social.module.task.event.ScrollToTopEvent;
import com.tencent.cymini.tinker.BaseAppLike;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.CommonTipsDialog;
import com.zennoren.lib.widget.ExtTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserTaskFragment extends TitleBarFragment {

    /**
     * Overlay that holds the flying-coin views added by the coin-award handler, which also makes
     * it visible.
     */
    @Bind(R.id.task_heibei_animation_container)
    RelativeLayout heibeiAnimationContainer;

    @Bind(R.id.usertask_recyclerview)
    PullToRefreshRecyclerView mPulltoRefreshView;
    @Bind(R.id.task_my_heibei_num)
    ExtTextView myHeibeiNumTxt;
    @Bind(R.id.task_my_heibei_icon)
    ImageView myHeibeiIcon;
    @Bind(R.id.task_heibei_exchange_btn)
    TextView heibeiExchangeBtn;
    @Bind(R.id.task_heibei_progress)
    TextView heibeiTaskProgressTxt;
    @Bind(R.id.task_heibei_progress_view)
    CustomTaskProgressView heibeiTaskProgressLoadingView;

    private UserTaskListAdapter taskAdapter;

    private CustomRecyclerView recyclerView;

    /**
     * Backing list given to the adapter; refreshTaskList clears and refills this same instance
     * rather than replacing it.
     */
    public List<TaskItem> taskItems = new ArrayList<>();

    /**
     * Wraps one task row; type defaults to 2 and the constructor leaves title unset.
     */
    public static class TaskItem{
        public TaskItem(UserTaskModel model) {
            this.model = model;
        }

        public int type = 2;
        public UserTaskModel model;
        public String title;
    }
    /**
     * Both DAOs are assigned in onEnterAnimationEnd and stay null until then, which is why
     * destroyOnDetach checks them for null.
     */
    UserTaskModel.UserTaskDao userTaskDao;
    WalletModel.WalletDao walletDao;
    /**
     * Ignores the rows it is handed and re-reads the whole list off the UI thread, then posts the
     * result to the UI thread because refreshTaskList touches the adapter.
     */
    private IDBObserver<UserTaskModel> taskObserver = new IDBObserver<UserTaskModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<UserTaskModel> list) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    final List<UserTaskModel> tasks = userTaskDao.queryUserTaskList();
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            refreshTaskList(tasks);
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
     * Picks the first changed row whose userId matches the signed-in uid; rows for other users, a
     * null list or an empty list lead to no refresh.
     */
    private IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> list) {
            WalletModel wallet = null;
            if (list != null && list.size() > 0) {
                for(WalletModel walletModel: list){
                    if(walletModel.userId == AccountManager.getInstance().getUid()){
                        wallet = walletModel;
                        break;
                    }
                }
            }
            if (wallet != null) {
                final WalletModel finalWallet = wallet;
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        // The first wallet write after a coin award is dropped once, since the
                        // award animation counts up to the new totals itself.
                        if (skipWalletRefresh) {
                            skipWalletRefresh = false;
                            return;
                        }
                        // While any award animation is still counting, updates are also dropped so
                        // the text is not overwritten mid-count; a dropped update is not replayed
                        // when the count returns to zero.
                        if (animatingCount > 0) {
                            Logger.e("UserTask", "refreshWalletModel, but isAnimation - " + animatingCount);
                            return;
                        }
                        refreshWallet(finalWallet);
                    }
                });
            }
        }

        @Override
        public void onDelete() {

        }
    };
    /**
     * Both are read and written only on the UI thread: the observer posts to it, and the event
     * handlers are main-thread EventBus handlers.
     */
    private boolean skipWalletRefresh = false;
    private int animatingCount = 0;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_task, container, false);

        return rootView;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setBackgroundDrawable(null);
        getTitleBar().setTitle("黑贝任务");
        ImageProp prop = new ImageProp(){
            {
                drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.icon_bangzhu);
                gravity = ImageProp.Gravity.TOP_RIGHT;
                drawableOffsetY = 0;
                onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent viewComponent, Object extraObj) {
                        MtaReporter.trackCustomEvent("me_task_rules_click");
                        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_task_tips, null, false);
                        new CommonTipsDialog.Builder(getActivity())
                                .setTitle("任务规则")
                                .setContentView(customView)
                                .create().show();
                    }
                };
            }
        };
        getTitleBar().setRightImage(prop);
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        useNewStyleBg();
        // The pull-to-refresh wrapper supplies the actual RecyclerView, and a vertical
        // LinearLayoutManager stacks the rows.
        recyclerView = (CustomRecyclerView) mPulltoRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        taskAdapter = new UserTaskListAdapter(getContext());
        recyclerView.setAdapter(taskAdapter);

        myHeibeiNumTxt.setTypeface(FontUtils.getNumberTypeface(getContext()));
        heibeiTaskProgressTxt.setTypeface(FontUtils.getNumberTypeface(getContext()));

        //跳转商城道具
        heibeiExchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("me_task_exchange_click");
                ShopFragment.start((BaseFragmentActivity) getActivity(), 0);
            }
        });
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
        // Each observer is registered before the first synchronous query, so a write that lands
        // between the two still triggers a re-read.
        userTaskDao = DatabaseHelper.getUserTaskDao();
        userTaskDao.registerObserver(taskObserver);
        refreshTaskList(userTaskDao.queryUserTaskList());

        walletDao = DatabaseHelper.getWalletDao();
        walletDao.registerObserver(walletObserver);
        refreshWallet(walletDao.queryWalletInfo(AccountManager.getInstance().getUid()));

        // Remember the first visit and tell subscribers about it
        if (!SharePreferenceManager.getInstance().getUserSP().getBoolean("has_clicked_task", false)){
            SharePreferenceManager.getInstance().getUserSP().putBoolean("has_clicked_task", true);
            EventBus.getDefault().post(new ClickedTaskEvent());
        }

        // Requests assets and the task list from the server; on failure, a toast shows the message
        // followed by the error type in parentheses.
        ShopProtocolUtil.getAssetsRequest(false, true, true, null);
        TaskProtocolUtil.getTaskListRequest(new IResultListener<GetUserTaskListRequest.ResponseInfo>() {

            @Override
            public void onSuccess(GetUserTaskListRequest.ResponseInfo responseInfo) {
                onTaskListLoaded(responseInfo);
            }

            @Override
            public void onError(int errorType, String msg) {
                CustomToastView.showToastView("拉取数据异常，" + msg + "(" + errorType + ")");
            }

            public void onTaskListLoaded(GetUserTaskListRequest.ResponseInfo rsp) {
            }

        });

    }

    @Override
    protected void doOnVisiableChanged(boolean visible) {

    }

    /**
     * Unregisters both observers so database writes stop posting work to a detached fragment; the
     * null checks cover detaching before onEnterAnimationEnd has run.
     */
    @Override
    protected void destroyOnDetach() {
        if (userTaskDao != null) {
            userTaskDao.unregisterObserver(taskObserver);
        }

        if (walletDao != null) {
            walletDao.unregisterObserver(walletObserver);
        }
    }

    @Override
    public void onAccountLogin(long loginOrLogoutUid) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * A null wallet falls back to a default WalletModel. Progress is
     * dailyCoinCurrent/dailyCoinMax, so 30/120 gives 0.25; a max of zero or less leaves it at 0
     * instead of dividing by zero.
     */
    private void refreshWallet(WalletModel wallet){
        if (wallet == null){
            wallet = new WalletModel();
        }

        myHeibeiNumTxt.setText(Utils.generateNumberShownString(wallet.gameCoinNum));
        heibeiTaskProgressTxt.setText(wallet.dailyCoinCurrent + "/" + wallet.dailyCoinMax);

        float percent = 0;
        if (wallet.dailyCoinMax > 0) {
            percent = (float) wallet.dailyCoinCurrent / wallet.dailyCoinMax;
        }
        heibeiTaskProgressLoadingView.setPercent(percent);
    }

    /**
     * Builds the new items first, then swaps the contents of taskItems in place and hands that
     * same list to the adapter; null or empty input clears the list.
     */
    private void refreshTaskList(List<UserTaskModel> taskList){
        List<TaskItem> newItems = new ArrayList<>();
        if (taskList != null && taskList.size() > 0){
            for (UserTaskModel item: taskList){
                newItems.add(new TaskItem(item));
            }
        }
        taskItems.clear();
        taskItems.addAll(newItems);
        taskAdapter.setDatas(taskItems);
    }

    /**
     * A null activity shows an error toast and opens nothing; otherwise the fragment is started
     * with an empty bundle.
     */
    public static void start(BaseFragmentActivity baseFragmentActivity){
        if(baseFragmentActivity == null){
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        baseFragmentActivity.startFragment(new UserTaskFragment(), bundle, true, 1, true);
    }

    /**
     * Main-thread EventBus handler that scrolls the task list back to its first row.
     */
    public void onEventMainThread(ScrollToTopEvent e){
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Seven coins fly from the event's start point to the coin icon, then the balance and the
     * daily progress count up while the icon pulses. Both flags are raised first so wallet updates
     * arriving meanwhile do not overwrite the counters.
     */
    public void onEventMainThread(CoinAwardEvent event){

        skipWalletRefresh = true;
        animatingCount++;

        float startX = event.startX;
        float startY = event.startY;

        final int gameCoinNum = event.wallet.gameCoinNum;
        final int coinCount = event.coinCount;
        final int currentCoins = event.wallet.dailyCoinCurrent;
        final int dailyMax = event.wallet.dailyCoinMax;

        // The icon's window coordinates are the coins' target; both y values are shifted up by the
        // title bar height to move them into the overlay's frame, whose top is taken to sit that
        // far below the window top.
        int[] location = new int[2];
        myHeibeiIcon.getLocationInWindow(location);
        float endX = location[0];
        float endY = location[1];

        int titleBarHeight = getResources().getDimensionPixelSize(R.dimen.titlebar_with_status_height);

        heibeiAnimationContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < 7; i++) {

            final CoinFlyView flyView = new CoinFlyView(getContext(), startX, startY - titleBarHeight, endX, endY - titleBarHeight);
            heibeiAnimationContainer.addView(flyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Coins start 100 ms apart, so the seventh starts at 600 ms; posting to the view
            // defers the start until the view is attached.
            final long delayTime = i * 100;
            flyView.post(new Runnable() {
                @Override
                public void run() {
                    flyView.startAnimation(delayTime);
                }
            });
        }

        // Cubic Bezier easing shared by the count-up and the icon pulses.
        Interpolator pathInterpolator = PathInterpolatorCompat.create(0.51f, 0.19f, 0.49f, 0.89f);

        // The count-up starts at 700 ms, after the last coin has started, and runs for 800 ms.
        ValueAnimator countAnim = ValueAnimator.ofFloat(0, 1);
        countAnim.setInterpolator(pathInterpolator);
        countAnim.setDuration(800);
        countAnim.setStartDelay(700);
        countAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                // Counts up from the event's old value by percent*coinCount; with gameCoinNum 1000
                // and coinCount 50, percent 0.4 shows 1020. The daily counter climbs by the same
                // amount from dailyCoinCurrent.
                int number = (int) (gameCoinNum + percent * coinCount);
                // Relayout stays suppressed while the shown string keeps its length and is allowed
                // again when the length changes, so the view is remeasured only when the text
                // width can change.
                myHeibeiNumTxt.setForbiddenReLayout(true);
                boolean layoutChanged = myHeibeiNumTxt.getText().length() != Utils.generateNumberShownString(number).length();
                myHeibeiNumTxt.setText(Utils.generateNumberShownString(number));
                if (layoutChanged) {
                    myHeibeiNumTxt.setForbiddenReLayout(false);
                }

                int coinNum = (int) (currentCoins + percent * coinCount);
                heibeiTaskProgressTxt.setText(coinNum + "/" + dailyMax);
                float progress = 0;
                if (dailyMax > 0) {
                    progress = (float) coinNum / dailyMax;
                }
                heibeiTaskProgressLoadingView.setPercent(progress);

                // The final frame, where the value is 1, ends this award: animatingCount drops and
                // relayout is re-enabled.
                if (percent == 1) {
                    //结束动画
                    animatingCount--;
                    //强制刷新大小
                    myHeibeiNumTxt.setForbiddenReLayout(false);
                }
            }
        });
        countAnim.start();

        // The pivot is centred horizontally and sits three quarters of the way down the icon.
        myHeibeiIcon.setPivotX(myHeibeiIcon.getWidth() * 0.5f);
        myHeibeiIcon.setPivotY(myHeibeiIcon.getHeight() * 0.75f);
        // Eight 100 ms steps alternate between growing to 1.3x and shrinking back, running from
        // 700 ms to 1500 ms. This gives four pulses that keep time with the count-up.
        for (int i = 0; i < 8; i++) {
            ValueAnimator scaleAnim;
            if (i % 2 == 0){
                scaleAnim = ValueAnimator.ofFloat(1, 1.3f);
            } else {
                scaleAnim = ValueAnimator.ofFloat(1.3f, 1);
            }

            scaleAnim.setInterpolator(pathInterpolator);
            scaleAnim.setDuration(100);
            scaleAnim.setStartDelay(i * 100 + 700);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float per = (float) animation.getAnimatedValue();
                    myHeibeiIcon.setScaleX(per);
                    myHeibeiIcon.setScaleY(per);
                }
            });
            scaleAnim.start();
        }
    }
}
