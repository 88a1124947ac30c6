/*
 * Binds the task list rows and runs the claim flow for a task's reward. Each task row draws its
 * action button as a virtual-dom view component inside a FlashLayout, then reconfigures that same
 * component per task status and re-renders it. Tapping the claim button marks the task id in a
 * static in-flight map, redraws the row as loading and sends the claim request. On success the
 * handler posts a TaskRewardEvent for the fragment's animation, stores the updated wallet on a
 * background thread and writes the task back through the task DAO with status 3. On failure the
 * flag is cleared and the button comes back.
 */
package com.tencent.solromex.social.module.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.database.task.UserTaskModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.task.TakeTaskAwardRequest;
import com.tencent.solromex.social.core.protocol.request.util.TaskProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.task.event.TaskRewardEvent;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class UserTaskListAdapter extends MultiItemTypeAdapter {

    /**
     * Maps a taskId to true while its claim request is in flight; being static, it is shared by
     * every adapter instance and outlives recycled view holders, so a rebound row still shows the
     * loading state.
     */
    private static HashMap<Integer, Boolean> takingState = new HashMap<>();

    public UserTaskListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onItemClick(Object item, int position, View v) {
        handleItemClick((UserTaskFragment.UserTaskItem) item, position, v);
    }

    public void handleItemClick(UserTaskFragment.UserTaskItem item, int position, View view) {

    }

    /**
     * The row's own item is re-read with getItem(position); type 1 gives view type 0 (header),
     * type 2 gives 1 (task), and any other type falls through to 0.
     */
    @Override
    public int getViewType(Object item, int position) {
        int viewType = 0;
        // item type 1 is a header, 2 is a task
        switch (((UserTaskFragment.UserTaskItem) getItem(position)).type) {
            case 1:
                viewType = 0;
                break;
            case 2:
                viewType = 1;
                break;
        }
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Only view types 0 and 1 get holders; any other value returns null.
        if (viewType == 0) {
            View view = mLayoutInflater.inflate(R.layout.item_user_task_header, parent, false);
            return new TaskHeaderItemVH(view);
        } else if (viewType == 1) {
            View view = mLayoutInflater.inflate(R.layout.item_user_task, parent, false);
            return new TaskListItemVH(view);
        } else {
            return null;
        }
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    /**
     * Shows only the item's title text; the task model is not read here.
     */
    public static class TaskHeaderItemVH extends BaseViewHolder<UserTaskFragment.UserTaskItem> {
        public TextView     titleText;

        public TaskHeaderItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            titleText = (TextView) findViewById(R.id.item_usertask_header_txt);
        }

        @Override
        public void bind(UserTaskFragment.UserTaskItem obj, int position) {
            titleText.setText(obj.title);
        }

    }

    /**
     * Not static, so the claim listener inside bind can call the adapter's change method.
     */
    public class TaskListItemVH extends BaseViewHolder<UserTaskFragment.UserTaskItem> {
        public ImageView               iconView;
        public TextView                nameText;
        public TextView                descText;
        public TextView                descPrefixText;
        public ImageView               heibeiIcon;
        public FlashLayout             actionLayout;
        private TextProp               buttonText;
        private Prop                   buttonProp;
        private View                   loadingView;

        public TaskListItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            iconView = (ImageView) findViewById(R.id.item_usertask_icon);
            nameText = (TextView) findViewById(R.id.item_usertask_name);
            descText = (TextView) findViewById(R.id.item_usertask_desc);
            descPrefixText = (TextView) findViewById(R.id.item_usertask_desc_prefix);
            actionLayout = (FlashLayout) findViewById(R.id.item_usertask_action_flashlayout);
            loadingView = (View) findViewById(R.id.loading_img);
            heibeiIcon = (ImageView) findViewById(R.id.item_usertask_heibeiicon);



            // One button component is built per holder: a 65 by 30 background prop with a centred
            // white 13-size text child. bind later changes buttonText and buttonProp in place and
            // re-renders instead of creating new components.
            buttonProp = PropFactory.createProp(0xff4b7efe, 5);
            // Starts with no click handler; bind installs one for status 1 and 2 and clears it for
            // status 3.
            buttonProp.onClickListener = null;
            ViewComponent vComp = ViewComponent.create(0, 0, 65, 30).setProp(buttonProp);
            buttonText = (TextProp) LayoutSnippet.text(0, 0, 65, 30, "", 13, 0xffffffff, TextProp.Align.CENTER, vComp).prop;

            actionLayout.render(vComp);

            descPrefixText.setTypeface(FontUtils.getNumberTypeface(getContext()));
            descText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        }

        @Override
        public void bind(final UserTaskFragment.UserTaskItem item, final int position) {

            // Icons are resolved by drawable name at runtime; an iconId outside 101 to 106 keeps
            // the default name set here.
            String iconName = "gerenzhuye_renwu_icon_kaihei";
            switch (item.model.iconId) {
                case 101:iconName = "gerenzhuye_renwu_icon_qiandao";break;
                case 102:iconName = "gerenzhuye_renwu_icon_kaihei";break;
                case 103:iconName = "gerenzhuye_renwu_icon_dacall";break;
                case 104:iconName = "gerenzhuye_renwu_icon_guanzhu";break;
                case 105:iconName = "gerenzhuye_renwu_icon_kaihei";break;
                case 106:iconName = "gerenzhuye_renwu_icon_yaoqinghaoyou";break;
            }

            iconView.setImageResource(BaseAppLike.getGlobalContext().getResources().getIdentifier(
                    iconName, "drawable", BaseAppLike.getGlobalContext().getPackageName()));
            // E.g. progress 2 of total 5 gives the description followed by "(2/5)".
            nameText.setText(item.model.desc + "(" + item.model.progress + "/" + item.model.total+")");
            descText.setText(""+item.model.awardBlackbayNum);

            // Holders are recycled, so the loading view and button visibility are reset before
            // each bind; only an in-flight claim hides the button again.
            loadingView.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            switch (item.model.status) {
                case 1://进行中
                {
                    buttonText.text = "去完成";
                    buttonProp.backgroundColor = 0xff7b7abc;
                    buttonProp.onClickListener = new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent view, Object ev) {
                            Logger.i("UserTask", "gotoCompleteTask - " + item.model.goUrl);
                            MtaReporter.trackCustomEvent("me_task_goto_click");

                            // An empty goUrl is passed on as an empty string; otherwise it is
                            // appended to the solromex landing scheme as the P parameter.
                            UserTaskUtil.postTaskJump(TextUtils.isEmpty(item.model.goUrl) ? "" : "solromex://landing?P=" + item.model
                                    .goUrl);
                        }
                    };
                    // Props were changed in place, so the root is rendered again to show the new
                    // text, colour and handler.
                    actionLayout.render(actionLayout.getRoot());
                }
                break;
                case 2://待领取
                {
                    // Both a missing key and a false value mean no claim is running; the null
                    // check avoids unboxing a null Boolean.
                    if (takingState.get(item.model.taskId) != null && takingState.get(item.model.taskId)) {
                        loadingView.setVisibility(View.VISIBLE);
                        actionLayout.setVisibility(View.GONE);
                    } else {
                        buttonText.text = "领取";
                        buttonProp.backgroundColor = 0xfffc435d;
                        buttonProp.onClickListener = new Prop.OnClickListener() {
                            @Override
                            public void onClick(ViewComponent vc, Object ev) {
                                // The flag is checked again at tap time, so a second tap before
                                // the row redraws finds true and does nothing.
                                if (takingState.get(item.model.taskId) == null || !takingState.get(item.model.taskId)) {
                                    MtaReporter.trackCustomEvent("me_task_get_click");
                                    takingState.put(item.model.taskId, true);
                                    // The flag is set before change is called, so when this row is
                                    // bound again it takes the loading branch above.
                                    change(position, item);
                                    TaskProtocolUtil.taskTaskAward(item.model.taskId, new IResultListener<TakeTaskAwardRequest
                                            .ResponseInfo>() {
                                        @Override
                                        public void onSuccess(TakeTaskAwardRequest.ResponseInfo response) {
                                            handleTakeAward(response);
                                        }

                                        public void handleTakeAward(TakeTaskAwardRequest.ResponseInfo response) {
                                            // The in-flight flag is cleared first, whatever the
                                            // response contains.
                                            takingState.put(item.model.taskId, false);
                                            if (response != null && response.response != null) {
                                                int addNum = item.model.awardBlackbayNum;
                                                // The added amount comes from the local task model,
                                                // while the new total comes from the server
                                                // response.
                                                int newNum = response.response.getCurMoneyNum();

                                                WalletModel model = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId());
                                                // With no stored wallet, a fresh model tied to the
                                                // current user id is built so the event and the
                                                // database write still have one.
                                                if (model == null) {
                                                    model = new WalletModel();
                                                    model.userId = AccountManager.getInstance().getUserId();
                                                }
                                                int[] location = new int[2];
                                                heibeiIcon.getLocationInWindow(location);
                                                // The start point is this row's coin icon in window
                                                // coordinates. The event carries the same model
                                                // object that is changed on the next lines.
                                                EventBus.getDefault().post(new TaskRewardEvent(location[0], location[1], model, addNum));
                                                model.gameCoinNum = newNum;
                                                // E.g. a daily count of 30 and an award of 20 become
                                                // 50, while the coin total is replaced by the
                                                // server's value.
                                                model.dailyCoinCurrent += addNum;

                                                final WalletModel finalModel = model;
                                                // The wallet write runs on a background thread via
                                                // ThreadPool.post rather than on the callback's
                                                // thread.
                                                ThreadPool.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        DatabaseHelper.getWalletDao().insertOrUpdate(finalModel);
                                                    }
                                                });
                                            }
                                            UserTaskModel.UserTaskDao taskDao = DatabaseHelper.getUserTaskDao();
                                            // The task is marked 3 and written through the task
                                            // DAO whether or not the response carried a body.
                                            item.model.status = 3;
                                            taskDao.insertOrUpdate(item.model);
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            // Clearing the flag and calling change lets the row
                                            // rebind with the claim button again before the error
                                            // toast appears.
                                            takingState.put(item.model.taskId, false);
                                            change(position, item);
                                            CustomToastView.showToastView("领取异常," + errMsg + "(" + errCode + ")");
                                        }
                                    });

                                }
                            }
                        };
                        actionLayout.render(actionLayout.getRoot());
                    }
                }
                break;
                case 3://已完成
                {
                    buttonText.text = "已领取";
                    // A claimed task shows a near-transparent button with no click handler.
                    buttonProp.backgroundColor = 0x0cffffff;
                    buttonProp.onClickListener = null;
                    actionLayout.render(actionLayout.getRoot());
                }
                break;
            }
        }
    }
}
