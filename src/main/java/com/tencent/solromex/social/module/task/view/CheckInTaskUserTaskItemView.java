/*
 * Shows one user task row in the check-in task list and handles claiming its award. bindData reads
 * the UserTaskModel from the item and fills in the icon, the name with progress and the award
 * count. It then picks the button by task status: 1 jumps to the task's goUrl, 2 offers a claim,
 * and 3 shows a greyed claimed state. A claim marks the task id in a static pending map and
 * re-renders to a spinner, then sends the award request. On success it clears the mark, updates
 * the stored wallet and task, and posts a TaskRewardFlyEvent; on error it clears the mark,
 * re-renders and shows a toast.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.database.task.UserTaskModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.task.TakeTaskAwardRequest;
import com.tencent.solromex.social.core.protocol.request.util.TaskProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.task.CheckInTaskItem;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.social.module.task.event.TaskRewardFlyEvent;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CheckInTaskUserTaskItemView extends FrameLayout {
    /**
     * Keyed by taskId: true while an award request for that task is in flight, false or absent
     * otherwise. It is static, so every row bound to the same task id sees the same in-flight
     * state.
     */
    private static HashMap<Integer, Boolean> pendingAwardMap = new HashMap<Integer, Boolean>();
    @Bind(R.id.item_usertask_icon)
    public NetworkImageView taskIconImg;
    @Bind(R.id.item_usertask_name)
    public TextView taskName;
    @Bind(R.id.item_usertask_desc)
    public TextView taskDesc;
    @Bind(R.id.item_usertask_desc_prefix)
    public TextView taskDescPrefix;
    @Bind(R.id.item_usertask_heibeiicon)
    public ImageView taskHeibeiIcon;
    @Bind(R.id.loading_img)
    public View mLoadingView;
    @Bind(R.id.btn_action)
    public CommonButtonTextView mActionBtn;

    /**
     * Inflates the layout and binds the fields here, so bindData can use the widgets right after
     * construction.
     */
    public CheckInTaskUserTaskItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_checkin_task_item_user_task, this);
        ButterKnife.bind(this);
        // The award count text uses the number typeface.
        taskDesc.setTypeface(FontUtils.getNumberTypeface(getContext()));
    }

    /**
     * Called again with the same item by the claim and error handlers to redraw after the pending
     * map changes. A null task leaves every widget as it was.
     */
    public void bindData(final CheckInTaskItem item) {
        final UserTaskModel task = (UserTaskModel) item.data;
        if (task != null) {
            ImageLoadManager.getInstance().loadImage(taskIconImg, CDNConstant.getCompleteUrl(task.iconUrl), R.drawable.icon_kaiheihuosheng, R.drawable.icon_kaiheihuosheng);
            // Progress is appended only for multi-step tasks: desc "Win" with progress 2 and total
            // 5 shows "Win(2/5)", while total 1 shows just "Win".
            taskName.setText(task.desc + (task.total > 1 ? "(" + task.progress + "/" + task.total + ")" : ""));
            taskDesc.setText("" + task.awardBlackbayNum);
            // Resets the spinner and button up front, because a redraw after a failed claim must
            // undo the loading state set by the earlier redraw.
            mLoadingView.setVisibility(GONE);
            mActionBtn.setVisibility(VISIBLE);
            mActionBtn.setTextColor(ResUtils.getColor(R.color.color_9));
            switch (task.status) {
                case 1:
                    mActionBtn.setText("去完成");
                    mActionBtn.setBackground(ResUtils.getDrawable(R.drawable.button_gradient_blue));
                    mActionBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.i("UserTask", "gotoCompleteScheme - " + task.goUrl);
                            MtaReporter.trackCustomEvent("me_task_goto_click");
                            TaskJumpHelper.jump(task.goUrl);
                        }
                    });
                    break;
                case 2:
                    // 正在领取
                    if (pendingAwardMap.get(task.taskId) != null && pendingAwardMap.get(task.taskId)) {
                        mLoadingView.setVisibility(VISIBLE);
                        mActionBtn.setVisibility(GONE);
                    } else {
                        mActionBtn.setText("领取");
                        mActionBtn.setTextColor(ResUtils.getColor(R.color.color_9));
                        mActionBtn.setBackground(ResUtils.getDrawable(R.drawable.button_gradient_pink));
                        mActionBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ignores the tap while a request for this task id is still
                                // pending.
                                if (pendingAwardMap.get(task.taskId) != null && pendingAwardMap.get(task.taskId))
                                    return;
                                MtaReporter.trackCustomEvent("me_task_get_click");
                                // Marks the task pending before the request, so the rebind on the
                                // next line swaps the button for the spinner.
                                pendingAwardMap.put(task.taskId, true);
                                bindData(item);
                                TaskProtocolUtil.taskTaskAward(task.taskId, new IResultListener<TakeTaskAwardRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(TakeTaskAwardRequest.ResponseInfo rsp) {
                                        handleAwardResponse(rsp);
                                    }

                                    @Override
                                    public void onError(int code, String error) {
                                        pendingAwardMap.put(task.taskId, false);
                                        bindData(item);
                                        if (code == 11000006) { // 该任务已经过期
                                            CustomToastView.showToastView("任务已过期，无法领取");
                                        } else {
                                            CustomToastView.showToastView("领取异常," + error + "(" + code + ")");
                                        }
                                    }

                                    public void handleAwardResponse(TakeTaskAwardRequest.ResponseInfo rsp) {
                                        pendingAwardMap.put(task.taskId, false);
                                        if (rsp != null && rsp.response != null) {
                                            // The wallet balance is replaced with the server's
                                            // current amount, while the daily counter grows by the
                                            // task's award. For example, with curMoneyNum 120 and
                                            // awardBlackbayNum 10, gameCoinNum becomes 120 and
                                            // dailyCoinCurrent rises by 10.
                                            int taskAwardBlackbayNum = task.awardBlackbayNum;
                                            int curMoneyNum = rsp.response.getCurMoneyNum();
                                            WalletModel walletInfo = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());
                                            // No stored wallet for this user yet, so a new one
                                            // tied to the user id is created and inserted by the
                                            // write below.
                                            if (walletInfo == null) {
                                                walletInfo = new WalletModel();
                                                walletInfo.userId = AccountManager.getInstance().getUserId2();
                                            }
                                            int[] locations = new int[2];
                                            // The award icon's window coordinates are the position
                                            // carried by the fly event.
                                            taskHeibeiIcon.getLocationInWindow(locations);
                                            EventBus.getDefault().post(new TaskRewardFlyEvent(locations[0], locations[1]));
                                            walletInfo.gameCoinNum = curMoneyNum;
                                            walletInfo.dailyCoinCurrent += taskAwardBlackbayNum;
                                            // Copied into a final local so the runnable can
                                            // capture it; the wallet write runs through ThreadPool
                                            // rather than inline.
                                            final WalletModel walletToSave = walletInfo;
                                            ThreadPool.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DatabaseHelper.getWalletDao().insertOrUpdate(walletToSave);
                                                }
                                            });
                                        }
                                        UserTaskModel.UserTaskDao userTaskDao = DatabaseHelper.getUserTaskDao();
                                        // Sets status 3 and saves the task even when the response
                                        // has no body, so the next bindData shows the claimed
                                        // button.
                                        task.status = 3;
                                        userTaskDao.insertOrUpdate(task);
                                    }
                                });
                            }
                        });
                    }
                    break;
                case 3:
                    mActionBtn.setText("已领取");
                    mActionBtn.setTextColor(ResUtils.getColor(R.color.color_6));
                    mActionBtn.setBackground(ResUtils.getDrawable(R.drawable.button_gray));
                    mActionBtn.setOnClickListener(null);
                    break;
            }
        }
    }
}
