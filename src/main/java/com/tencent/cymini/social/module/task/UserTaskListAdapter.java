/*
 * Shows a list of header rows and task rows, where the item's `type` picks the row kind and each
 * task row draws its action button in a `FlashLayout` component tree. The button's label, drawable
 * and click action follow the task status: 1 jumps to the task's `goUrl`, 2 claims the award
 * through `TaskProtocolUtil.taskTaskAward`, and 3 shows an inert "claimed" button. A static map
 * shared by every adapter instance marks tasks whose claim request is in flight, so a rebind
 * during the request shows a loading view in place of the button. On a successful claim, the
 * wallet and the task are written to the database and a `CoinAwardEvent` is posted on the
 * `EventBus`.
 */
package com.tencent.cymini.social.module.task;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.shop.WalletModel;
import com.tencent.cymini.social.core.database.task.UserTaskModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.task.TakeTaskAwardRequest;
import com.tencent.cymini.social.core.protocol.request.util.TaskProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.task.event.CoinAwardEvent;
import com.tencent.cymini.tinker.BaseAppLike;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class UserTaskListAdapter extends MultiItemTypeAdapter {
    // Task ids whose award request is currently in flight
    private static HashMap<Integer, Boolean> takenTasks = new HashMap<>();

    public UserTaskListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int position) {
        return null;
    }

    /**
     * Here `position` is the view type returned by `getViewType`: 0 builds a header holder, 1
     * builds a task row holder, and any other value gives null.
     */
    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int position) {
        if (position == 0) {
            return new TaskHeaderItemVH(mLayoutInflater.inflate(R.layout.item_user_task_header, parent, false));

        } else if (position == 1) {
            return new TaskListItemVH(mLayoutInflater.inflate(R.layout.item_user_task, parent, false));

        }
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int position) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public int getViewType(Object item, int position) {
        return getTaskViewType((UserTaskFragment.TaskItem) item, position);
    }

    /**
     * Only a non-null item whose `type` is 2 maps to view type 1 (task row); a null item or any
     * other type falls through to 0 (header). For example, type 2 gives 1 and type 0 gives 0.
     */
    public int getTaskViewType(UserTaskFragment.TaskItem taskItem, int position) {
        int result = 0;
        if (taskItem != null) {
            switch (taskItem.type) {
                case 2:
                    result = 1;
                    break;
            }
        }
        return result;
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        handleTaskClick((UserTaskFragment.TaskItem) item, position, view);
    }

    public void handleTaskClick(UserTaskFragment.TaskItem item, final int position, View view) {

    }

    /**
     * A static holder, since it needs nothing from the adapter; it only shows the item's title.
     */
    public static class TaskHeaderItemVH extends BaseViewHolder {
        public TextView titleText;

        public TaskHeaderItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View rootView) {
            titleText = findViewById(R.id.item_usertask_header_txt);
        }

        @Override
        public void bind(Object data, int position) {
            bindHeader((UserTaskFragment.TaskItem) data, position);
        }

        public void bindHeader(UserTaskFragment.TaskItem data, int position) {
            // Assumes `data` is non-null, because a null item is given view type 0 and so lands in
            // this holder.
            titleText.setText(data.title);
        }
    }

    /**
     * Non-static so the claim listener can call the adapter's `change(position, item)` to rebind
     * its own row.
     */
    public class TaskListItemVH extends BaseViewHolder {

        public ImageView iconView;
        public TextView nameText;
        public TextView descText;
        public TextView descPrefixText;

        public FlashLayout actionLayout;

        /**
         * `buttonProp` and `buttonText` are the props of the one component tree built in
         * `initView`; `bindTask` mutates them and re-renders the root instead of building a new
         * tree.
         */
        private ImageProp buttonProp;
        private TextProp buttonText;

        private View loadingView;

        public ImageView heibeiIcon;

        public TaskListItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View rootView) {
            this.iconView = findViewById(R.id.item_usertask_icon);
            this.nameText = findViewById(R.id.item_usertask_name);
            this.descText = findViewById(R.id.item_usertask_desc);
            descPrefixText = findViewById(R.id.item_usertask_desc_prefix);
            this.actionLayout = findViewById(R.id.item_usertask_action_flashlayout);
            this.loadingView = findViewById(R.id.loading_img);
            this.heibeiIcon = findViewById(R.id.item_usertask_heibeiicon);

            // Builds a 65x30 image component with a centred white 13-size text child, then renders
            // it once; later binds only change these props and render `actionLayout.getRoot()`
            // again.
            this.buttonProp = PropFactory.createImageProp(ResUtils.getDrawable(R.drawable.button_gradient_blue));
            // The button starts with no click action until a bind assigns one for the task's
            // status.
            buttonProp.onClickListener = null;
            ViewComponent component = ImageComponent.create(0, 0, 65, 30).setProp(buttonProp);
            buttonText = (TextProp) LayoutSnippet.text(0, 0, 65, 30, "", 13, Color.WHITE, TextProp.Align.CENTER, component).prop;
            actionLayout.render(component);

            descPrefixText.setTypeface(FontUtils.getNumberTypeface(getContext()));
            descText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        }

        @Override
        public void bind(Object data, int position) {
            bindTask((UserTaskFragment.TaskItem) data, position);
        }

        public void bindTask(final UserTaskFragment.TaskItem item, final int position) {
            // Default icon for any `iconId` not listed below; 102 and 105 resolve to the same
            // icon.
            String resName = "gerenzhuye_renwu_icon_kaihei";
            switch (item.model.iconId) {
                case 104:
                    resName = "icon_guanzhuyonghu";
                    break;
                case 102:
                    resName = "icon_kaiheihuosheng";
                    break;
                case 103:
                    resName = "icon_dacall";
                    break;
                case 101:
                    resName = "icon_qiandao";
                    break;
                case 105:
                    resName = "icon_kaiheihuosheng";
                    break;
                case 106:
                    resName = "icon_yaoqinghaoyou";
                    break;
            }
            // Resolves the drawable by name at runtime in the app package; `getIdentifier` returns
            // 0 when no drawable has that name.
            int id = BaseAppLike.getGlobalContext().getResources().getIdentifier(resName, "drawable", BaseAppLike.getGlobalContext().getPackageName());
            iconView.setImageResource(id);

            // For example, desc "X" with progress 1 and total 3 shows "X(1/3)".
            nameText.setText(item.model.desc + "(" + item.model.progress + "/" + item.model.total + ")");
            descText.setText(item.model.awardBlackbayNum + "");

            // Holders are recycled, so the button is made visible again here; only the in-flight
            // branch of status 2 swaps it for the loading view.
            loadingView.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);

            // Resets the colour on every bind because status 3 turns it grey. Any status other
            // than 1, 2 or 3 keeps the label, drawable and listener from the previous bind.
            buttonText.textColor = Color.WHITE;
            switch (item.model.status) {
                case 1:
                    buttonText.text = "去完成";
                    buttonProp.drawable = ResUtils.getDrawable(R.drawable.button_gradient_blue);
                    buttonProp.onClickListener = new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent node, Object tag) {
                            Logger.i("UserTask", "gotoCompleteScheme - " + item.model.goUrl);
                            MtaReporter.trackCustomEvent("me_task_goto_click");
                            SchemeJumpUtil.jump(item.model.goUrl);
                        }
                    };
                    // The props were changed in place, so the root has to be rendered again for
                    // the new label and drawable to show.
                    actionLayout.render(actionLayout.getRoot());
                    break;
                case 2:
                    // A missing entry means no request has been made for this task, and false
                    // means the last request has finished; only true counts as in flight.
                    if (takenTasks.get(item.model.taskId) == null || !takenTasks.get(item.model.taskId)) {
                        buttonText.text = "领取";
                        buttonProp.drawable = ResUtils.getDrawable(R.drawable.button_gradient_pink);
                        buttonProp.onClickListener = new Prop.OnClickListener() {
                            @Override
                            public void onClick(ViewComponent node, Object tag) {
                                // Checked again on click, because this listener stays attached
                                // until a rebind and a request may already have started after it
                                // was set.
                                if (takenTasks.get(item.model.taskId) == null || !takenTasks.get(item.model.taskId)) {

                                    MtaReporter.trackCustomEvent("me_task_get_click");

                                    // The task is marked in flight before the row is rebound, so
                                    // `change` lands in the else branch below and shows the
                                    // loading view while the request runs.
                                    takenTasks.put(item.model.taskId, true);
                                    change(position, item);
                                    TaskProtocolUtil.taskTaskAward(item.model.taskId, new IResultListener<TakeTaskAwardRequest.ResponseInfo>() {
                                        @Override
                                        public void onSuccess(TakeTaskAwardRequest.ResponseInfo data) {
                                            // The flag is cleared first, so any later rebind shows
                                            // the button again.
                                            takenTasks.put(item.model.taskId, false);

                                            if (data != null && data.response != null) {
                                                // `coin` is the award shown on the row, while
                                                // `curCoin` is the total that the server returns
                                                // after the claim.
                                                int coin = item.model.awardBlackbayNum;
                                                int curCoin = data.response.getCurMoneyNum();
                                                WalletModel model = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId());
                                                // If no wallet row is cached for the current user, a
                                                // new one is started for that user id.
                                                if (model == null) {
                                                    model = new WalletModel();
                                                    model.userId = AccountManager.getInstance().getUserId();
                                                }

                                                // The coin icon's window position goes with the
                                                // event. The event is posted before the wallet
                                                // fields below are updated.
                                                int[] location = new int[2];
                                                heibeiIcon.getLocationInWindow(location);
                                                EventBus.getDefault().post(new CoinAwardEvent(location[0], location[1], model, coin));

                                                // The game coin count is replaced by the server
                                                // total, while the daily count is raised by the
                                                // award; for example, a daily count of 20 and an
                                                // award of 10 gives 30.
                                                model.gameCoinNum = curCoin;
                                                model.dailyCoinCurrent += coin;
                                                final WalletModel model1 = model;
                                                // The wallet write runs on the thread pool rather
                                                // than in this callback.
                                                ThreadPool.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        DatabaseHelper.getWalletDao().insertOrUpdate(model1);
                                                    }
                                                });
                                            }
                                            // Runs even when the response is empty: it stores
                                            // status 3 in memory and in the task table, so the
                                            // next bind of this row shows the claimed state.
                                            UserTaskModel.UserTaskDao userTaskDao = DatabaseHelper.getUserTaskDao();
                                            item.model.status = 3;
                                            userTaskDao.insertOrUpdate(item.model);
                                        }

                                        @Override
                                        public void onError(int errCode, String desc) {
                                            // The flag is cleared and the row rebound so the claim
                                            // button returns, and the toast shows the server's
                                            // message and error code.
                                            takenTasks.put(item.model.taskId, false);
                                            change(position, item);
                                            CustomToastView.showToastView("领取异常," + desc + "(" + errCode + ")");
                                        }
                                    });
                                }
                            }
                        };
                        actionLayout.render(actionLayout.getRoot());
                    } else {
                        // A claim for this task is in flight, so the loading view takes the
                        // button's place.
                        loadingView.setVisibility(View.VISIBLE);
                        actionLayout.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    // The claimed state shows a grey label on a plain background, and clearing the
                    // listener makes taps do nothing.
                    buttonText.text = "已领取";
                    buttonText.textColor = ResUtils.sAppTxtColor_6;
                    buttonProp.drawable = ResUtils.getDrawable(R.drawable.bg_color_10_corner_5);
                    buttonProp.onClickListener = null;
                    actionLayout.render(actionLayout.getRoot());
                    break;
            }
        }
    }
}
