/*
 * Shows the user's task list together with a coin balance and a daily coin progress bar, and plays
 * a reward animation when a task is claimed. On creation it fills the list and the wallet header
 * from the local task and wallet DAOs and registers observers on both. The observers re-read or
 * filter the changed data and post refreshes to the UI thread. After the enter animation it fires
 * network requests for assets and the task list. A TaskRewardEvent starts flying icons, a count-up
 * and an icon pulse, and two fields (skipWalletRefresh and animatingCount) keep observer-driven
 * wallet refreshes from overwriting the animated numbers. Both observers are unregistered in
 * destroyOnDetach.
 */
package com.tencent.solromex.social.module.task;

import android.animation.ValueAnimator;
import android.os.Bundle;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.database.task.UserTaskModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.task.GetUserTaskListRequest;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.TaskProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.shop.ShopFragment;
import com.tencent.solromex.social.module.task.event.TaskListUpdatedEvent;
import com.tencent.solromex.social.module.task.event.TaskRefreshEvent;
import com.tencent.solromex.social.module.task.event.TaskRewardEvent;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.log.Logger;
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
     * Assigned in initOnActivityCreated and used again in destroyOnDetach and the task observer,
     * so those rely on initialisation having run first.
     */
    UserTaskModel.UserTaskDao taskDao;
    WalletModel.WalletDao walletDao;
    @Bind(R.id.task_heibei_progress_view)
    CustomTaskProgressView heibeiTaskProgressLoadingView;
    @Bind(R.id.usertask_recyclerview)
    PullToRefreshRecyclerView mPulltoRefreshView;
    @Bind(R.id.task_my_heibei_icon)
    ImageView                 myHeibeiIcon;
    @Bind(R.id.task_my_heibei_num)
    ExtTextView               myHeibeiNumTxt;
    @Bind(R.id.task_heibei_progress)
    TextView                  heibeiTaskProgressTxt;
    @Bind(R.id.task_heibei_exchange_btn)
    TextView                  heibeiExchangeBtn;
    @Bind(R.id.task_heibei_animation_container)
    RelativeLayout            heibeiAnimationContainer;

    private CustomRecyclerView     recyclerView;
    private UserTaskListAdapter    taskAdapter;
    /**
     * The same list instance is cleared and refilled by refreshTasks and handed to the adapter
     * each time.
     */
    public  List<UserTaskItem> items = new ArrayList<>();


    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_user_task, container, false);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setBackgroundDrawable(null);
        getTitleBar().setTitle("黑贝任务");
        // Double-brace initialisation makes an anonymous ImageProp subclass whose instance
        // initializer sets the drawable, gravity and click handler, which is why the cast to
        // ImageProp below holds.
        Prop rulesIconProp = new ImageProp() {{
            drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.gerenzhuye_renwu_button_guize);
            gravity = ImageProp.Gravity.TOP_RIGHT;
            drawableOffsetY = 0f;

            onClickListener = new OnClickListener() {
                @Override
                public void onClick(ViewComponent view, Object ev) {
                    // Each tap reports the event and inflates a fresh tips layout into a new
                    // dialog.
                    MtaReporter.trackCustomEvent("me_task_rules_click");
                    View cont = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_task_tips, null, false);
                    CommonTipsDialog dialog = new CommonTipsDialog.Builder(getActivity())
                            .setTitle("任务规则")
                            .setContentView(cont).create();
                    dialog.show();
                }
            };
        }};
        getTitleBar().setRightImage((ImageProp) rulesIconProp);
    }


    @Override
    protected void doOnVisiableChanged(boolean isVisible) {

    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        heibeiExchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("me_task_exchange_click");
                ShopFragment.open((BaseFragmentActivity) getActivity());

            }
        });
        // The adapter is created and attached before any data is loaded because refreshTasks calls
        // taskAdapter.setDatas and needs it to be non-null.
        recyclerView = (CustomRecyclerView) mPulltoRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        taskAdapter = new UserTaskListAdapter(getContext());
        recyclerView.setAdapter(taskAdapter);

        taskDao = DatabaseHelper.getUserTaskDao();
        // The observer is registered before the first query, so a database change landing after
        // this point still triggers a refresh.
        taskDao.registerObserver(taskObserver);
        List<UserTaskModel> tasks = taskDao.queryUserTaskList();
        refreshTasks(tasks);


        walletDao = DatabaseHelper.getWalletDao();
        walletDao.registerObserver(walletObserver);
        // The wallet row is looked up by the current user id and may be null, which refreshWallet
        // turns into an empty WalletModel.
        WalletModel model = walletDao.queryWalletInfo(AccountManager.getInstance().getUserId());
        refreshWallet(model);


        // One-time flag in the user preferences: only the first time this screen is set up is the
        // flag written and a TaskRefreshEvent posted; later visits skip both.
        if (!SharePreferenceManager.getInstance().getUserSP().getBoolean("has_clicked_task", false)) {
            SharePreferenceManager.getInstance().getUserSP().putBoolean("has_clicked_task", true);
            EventBus.getDefault().post(new TaskRefreshEvent());
        }
        myHeibeiNumTxt.setTypeface(FontUtils.getNumberTypeface(getContext()));
        heibeiTaskProgressTxt.setTypeface(FontUtils.getNumberTypeface(getContext()));
    }

    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {
        ShopProtocolUtil.getAssetsRequest(false, true, null);
        // The success handler forwards to handleTaskList, and failures show a toast built from the
        // server message and error code.
        TaskProtocolUtil.getTaskListRequest(new IResultListener<GetUserTaskListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetUserTaskListRequest.ResponseInfo response) {
                handleTaskList(response);
            }

            public void handleTaskList(GetUserTaskListRequest.ResponseInfo response) {
            }

            @Override
            public void onError(int errCode, String errMsg) {
                CustomToastView.showToastView("拉取数据异常，" + errMsg + "(" + errCode + ")");
            }
        });
    }

    @Override
    protected void destroyOnDetach() {
        // Both observers are removed here; without this the DAOs would keep calling back into a
        // detached fragment's views.
        taskDao.unregisterObserver(taskObserver);
        walletDao.unregisterObserver(walletObserver);
    }

    /**
     * Fills the coin counter and the daily progress; e.g. dailyCoinCurrent 30 and dailyCoinMax 50
     * show "30/50" and a percent of 0.6, while a max of 0 leaves the percent at 0 instead of
     * dividing by zero.
     */
    private void refreshWallet(WalletModel model) {
        if (model == null) {
            model = new WalletModel();
        }
        myHeibeiNumTxt.setText(Utils.generateNumberShownString(model.gameCoinNum));

        int curProgress = model.dailyCoinCurrent;
        int maxProgress = model.dailyCoinMax;
        heibeiTaskProgressTxt.setText(curProgress + "/" + maxProgress);
        float progress = 0;
        if (model.dailyCoinMax > 0) {
            progress = ((float) model.dailyCoinCurrent) / model.dailyCoinMax;
        }
        heibeiTaskProgressLoadingView.setPercent(progress);

    }

    /**
     * A null or empty task list still goes through the clear step, so the adapter receives an
     * empty list and the rows disappear.
     */
    private void refreshTasks(List<UserTaskModel> tasks) {
        List<UserTaskItem> tmp_items = new ArrayList<>();

        if (tasks != null && tasks.size() > 0) {
            for (UserTaskModel task : tasks) {
                // Each wrapper keeps UserTaskItem's default type 2, which the adapter maps to the
                // normal task row.
                UserTaskItem taskItem = new UserTaskItem(task);
                tmp_items.add(taskItem);
            }
        }

        items.clear();
        items.addAll(tmp_items);
        taskAdapter.setDatas(items);
    }


    /**
     * Set by the reward handler so that the next wallet observer callback is dropped once, leaving
     * the animated values on screen instead of jumping straight to the stored ones.
     */
    private boolean skipWalletRefresh = false;
    /**
     * The callback ignores the passed list and re-queries every task on the calling thread, then
     * posts only the UI refresh to the main thread.
     */
    private IDBObserver<UserTaskModel> taskObserver = new IDBObserver<UserTaskModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<UserTaskModel> tasks) {
            final List<UserTaskModel> taskList = taskDao.queryUserTaskList();
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    refreshTasks(taskList);
                }
            });
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Number of reward count-up animations still running; raised when a TaskRewardEvent arrives
     * and lowered on the count-up animator's final frame.
     */
    private int animatingCount = 0;
    /**
     * Only the wallet whose userId matches the logged-in user is used; a callback without such a
     * wallet does nothing.
     */
    private IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> wallets) {
            WalletModel self = null;
            if (wallets != null && wallets.size() > 0) {
                for (WalletModel w : wallets) {
                    if (w.userId == AccountManager.getInstance().getUserId()) {
                        self = w;
                        break;
                    }
                }
            }
            if (self != null) {
                final WalletModel wallet = self;
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        // The checks run on the UI thread, so the fields they read are only
                        // touched on that thread here. A pending skip is consumed first, then any
                        // running animation blocks the refresh, which is only logged.
                        if (skipWalletRefresh) {
                            skipWalletRefresh = false;
                        } else {
                            if (animatingCount > 0) {
                                Logger.e("UserTask", "refreshWalletModel, but isAnimation - " + animatingCount);
                            } else {
                                refreshWallet(wallet);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void onAccountLogin(long uuid) {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * A null activity only shows an error toast; otherwise a new fragment instance is started with
     * an empty Bundle.
     */
    public static void open(BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle args = new Bundle();
        activity.startFragment(new UserTaskFragment(), args, true, 1, true);
    }

    /**
     * type 1 is rendered by the adapter as a header showing title, and type 2 (the default here)
     * as a task row built from model.
     */
    public static class UserTaskItem {
        public int type = 2;

        public UserTaskModel model;
        public String title;

        public UserTaskItem(UserTaskModel model) {
            this.model = model;
        }
    }


    /**
     * Scrolls back to the first row whenever a TaskListUpdatedEvent is delivered on the main
     * thread.
     */
    public void onEventMainThread(TaskListUpdatedEvent event) {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * The coin count and daily progress are read from event.wallet at the start and the reward is
     * added on top during the count-up; e.g. an old count of 100 and a reward of 20 show 110 at
     * value 0.5 and 120 at the end.
     */
    public void onEventMainThread(TaskRewardEvent event) {
        animatingCount += 1;
        skipWalletRefresh = true;
        float rewardX = event.rewardX;
        float rewardY = event.rewardY;
        int heibeiOld = event.wallet.gameCoinNum;
        int taskReward = event.rewardCount;
        int dailyCurrent = event.wallet.dailyCoinCurrent;
        int dailyMax = event.wallet.dailyCoinMax;

        int[] location = new int[2];
        myHeibeiIcon.getLocationInWindow(location);
        int targetX = location[0];
        int targetY = location[1];
        // Both the start point and the target are window coordinates; subtracting the title bar
        // with status bar height moves them into the animation container's space, which the code
        // treats as starting that far down the window.
        int offsetY = getResources().getDimensionPixelSize(R.dimen.titlebar_with_status_height);

        heibeiAnimationContainer.setVisibility(View.VISIBLE);
        // Seven icons are added to the container, each filling it and flying from the reward
        // position to the coin icon.
        for (int i = 0; i < 7; i++) {
            final int tmpI = i;
            //飘动
            final FlyingIconView icon = new FlyingIconView(getContext(), rewardX, rewardY - offsetY, targetX,
                    targetY - offsetY);
            heibeiAnimationContainer.addView(icon, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Starting is posted to the icon's queue so it runs after the view is added; delays of
            // tmpI * 100 make the icons leave at 0, 100, … 600 ms.
            icon.post(new Runnable() {
                @Override
                public void run() {
                    icon.start(tmpI * 100);
                }
            });

        }
        // One cubic-bezier curve is shared by the count-up and the pulse animators.
        Interpolator interpolator = PathInterpolatorCompat.create(0.51f, 0.19f, 0.49f, 0.89f);
        //数量递增
        ValueAnimator addNumAnimator = ValueAnimator.ofFloat(0f, 1f);
        addNumAnimator.setInterpolator(interpolator);
        addNumAnimator.setDuration(800);
        // The 700 ms delay holds the count until the first icons arrive, then the count runs for
        // 800 ms.
        addNumAnimator.setStartDelay(700);
        addNumAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int curNum = (int) (taskReward * value + heibeiOld);
                // Relayout is forbidden before each update and allowed again only when the
                // formatted string changes length, e.g. when the count grows by one digit.
                myHeibeiNumTxt.setForbiddenReLayout(true);
                boolean isReLayout = myHeibeiNumTxt.getText().length() != Utils
                        .generateNumberShownString(curNum)
                        .length();

                myHeibeiNumTxt.setText(Utils.generateNumberShownString(curNum));
                if (isReLayout) {
                    myHeibeiNumTxt.setForbiddenReLayout(false);
                }

                // Daily progress rises by the same reward share; e.g. 30 of 100 with a reward of
                // 20 reads "50/100" and 0.5 when value reaches 1.
                int curProgress = (int) (taskReward * value + dailyCurrent);
                heibeiTaskProgressTxt.setText(curProgress + "/" + dailyMax);
                float progress = 0;
                if (curProgress > 0 && dailyMax > 0) {
                    progress = ((float) curProgress) / dailyMax;
                }
                heibeiTaskProgressLoadingView.setPercent(progress);
                // Only the final frame, where the animated value is exactly 1, lowers
                // animatingCount and clears the relayout block, so wallet refreshes resume after
                // it.
                if (value == 1) {
                    animatingCount -= 1;
                    myHeibeiNumTxt.setForbiddenReLayout(false);
                }
            }
        });
        addNumAnimator.start();

        //图标放大缩小
        myHeibeiIcon.setPivotX(myHeibeiIcon.getWidth() * 0.5f);
        myHeibeiIcon.setPivotY(myHeibeiIcon.getHeight() * 0.75f);
        for (int i = 0; i < 8; i++) {
            ValueAnimator scaleAnimator;
            // Integer division gives i / 2 == 0 only for i = 0 and 1, so the steps at 700 and 800
            // ms grow 1 to 1.3 and the six steps from 900 to 1400 ms go 1.3 to 1, each 100 ms
            // long.
            if ((i / 2) == 0) {
                scaleAnimator = ValueAnimator.ofFloat(1f, 1.3f);
            } else {
                scaleAnimator = ValueAnimator.ofFloat(1.3f, 1f);
            }
            scaleAnimator.setInterpolator(interpolator);
            scaleAnimator.setDuration(100);
            scaleAnimator.setStartDelay(i * 100 + 700);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    myHeibeiIcon.setScaleX(value);
                    myHeibeiIcon.setScaleY(value);
                }
            });
            scaleAnimator.start();
        }
    }
}
