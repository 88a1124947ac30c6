/*
 * Builds and shows the long-press pop-up menus for chat messages, then runs the chosen action
 * through MessageUtil, StartFragment and the analytics reporter. showMessageMenu picks the menu
 * from the message's send state. Delivered messages get the caller's operations, plus a recall
 * entry when it is allowed. Messages still sending get delete only, and failed ones go to
 * showFailedMenu for resend or delete. Every menu is stored in the menuDialog field, and each new
 * menu overwrites it, so dismissMenu closes whichever was shown last. Delete and recall open a
 * second confirmation sheet before acting.
 */
package com.tencent.solromex.social.module.chat.view.message;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.homepage.HomePageFragment;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.view.MenuDialog;

import java.util.ArrayList;

public class ChatOperationHelper {

    /**
     * Menu created most recently; each show call replaces it, and only dismissMenu clears it, and
     * only while the menu is still showing.
     */
    private MenuDialog menuDialog;

    /**
     * Menu for a message whose send failed. The clicked index matches the position in menuArray,
     * so 0 resends and 1 deletes. x and y are the position passed to showAt.
     */
    public void showFailedMenu(final Context context, final BaseChatModel model, int x, int y) {
        String[] menuArray = new String[]{"重发", "删除"};
        menuDialog = new MenuDialog.Builder(context)
                .setMenuItems(menuArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                MessageUtil.resendMessage(context, model);
                                break;
                            case 1:
                                MessageUtil.deleteMessage(context, model);
                                break;
                        }
                        // Closes the menu whichever item was chosen.
                        dialog.dismiss();
                    }
                })
                .create();
        menuDialog.showAt(x, y);
    }

    /**
     * array lists the operations offered for a delivered message and may be extended with
     * REVOCATION; sending and failed messages ignore it. A null model shows nothing, and so does
     * any state other than SUCCESS, SENDING and ERROR.
     */
    public void showMessageMenu(final Context context, final Fragment fragment, final BaseChatModel model, BaseMessageView.MessageOperation[] array, int x, int y) {
        if (model == null) {
            return;
        }
        // Keeps the caller's operations, because array is reassigned below to the longer copy and
        // the copy must read the original items.
        final BaseMessageView.MessageOperation[] snapshot = array;

        // Counted as shown even when the state leads to no menu at all.
        MtaReporter.trackCustomEvent("chat_window_mesmenu_show");
        if (model.getState() == BaseChatModel.State.SUCCESS.ordinal()) {
            // Recall is offered only when all of these hold: the sender accepts the message type,
            // the model is a ChatModel whose isSelf() is true, msgType is not 31, the ChatModel
            // type is not 7, and the message is inside the recall window. Example: if server time
            // / 1000 is 1000, the local timestamp is 950 and the configured expiry is 120, the gap
            // is 50 < 120 and recall is added; at a gap of 120 or more it is not.
            boolean isValidMsg = ChatMessageSender.isValidMsgType(model.getMsgType());
            // Own chat messages can still be recalled while they are recent enough
            boolean isValidState = isValidMsg && model instanceof ChatModel && model.isSelf() && model.getMsgType() != 31 && ((ChatModel) model).type != 7 && (TimeUtils.getCurrentServerTime() / 1000L - model.getLocalTimestamp() < ConfigUtil.getMessageCancelExpireTime());

            if (isValidState) {
                // One slot longer than the caller's list, so REVOCATION can be placed last by the
                // copy step that follows.
                array = new BaseMessageView.MessageOperation[array.length + 1];
            }

            if (isValidState) {
                System.arraycopy(snapshot, 0, array, 0, snapshot.length);
                array[array.length - 1] = BaseMessageView.MessageOperation.REVOCATION;
            }
            // Without recall, array is still the caller's value, so a null or empty list shows no
            // menu.
            if (array != null && array.length > 0) {
                String[] menuArray = new String[array.length];
                // Each label is written at the same index as its operation, so the listener can
                // map a clicked position straight back to menuOperations. An operation with no
                // case here leaves a null label.
                for (int i = 0; i < array.length; i ++) {
                    switch (array[i]) {
                        case COPY:
                            menuArray[i] = "复制";
                            break;
                        case FORWARD:
                            menuArray[i] = "转发";
                            break;
                        case DELETE:
                            menuArray[i] = "删除";
                            break;
                        case REPORT:
                            menuArray[i] = "举报";
                            break;
                        case REVOCATION:
                            menuArray[i] = "撤回";
                            break;

                    }
                }

                // Needs a final reference because the anonymous listener cannot capture array,
                // which is reassigned above.
                final BaseMessageView.MessageOperation[] menuOperations = array;
                menuDialog = new MenuDialog.Builder(context)
                        .setMenuItems(menuArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BaseMessageView.MessageOperation operation = menuOperations[which];
                                switch (operation) {
                                    case COPY:
                                        MessageUtil.copyMessage(context, model);
                                        MtaReporter.trackCustomEvent("chat_window_mesmenu_copy");
                                        break;
                                    case FORWARD:
                                        // Only ChatModel, forwarded by id, and FMChatModel,
                                        // forwarded by its game message record, can be forwarded;
                                        // anything else gets a toast. With no fragment, or one
                                        // that has no fragment manager, nothing opens, but the
                                        // event is still tracked.
                                        if (model instanceof ChatModel || model instanceof FMChatModel) {
                                            if (fragment != null && fragment.getFragmentManager() != null) {
                                                if (model instanceof ChatModel) {
                                                    // Requires the fragment's activity to be a
                                                    // BaseFragmentActivity; any other activity type
                                                    // throws ClassCastException.
                                                    StartFragment.launchChatForward((BaseFragmentActivity) fragment.getActivity(), model.getId(), ChatFragment.class.getName());
                                                } else if (model instanceof FMChatModel) {
                                                    StartFragment.launchChatForwardShareGameChatMsg((BaseFragmentActivity) fragment.getActivity(), ((FMChatModel) model).getGameMiscMsgRecord(), HomePageFragment.class.getName());
                                                }
                                            }

                                        } else {
                                            CustomToastView.showToastView("非聊天消息不支持转发");
                                        }
                                        MtaReporter.trackCustomEvent("chat_window_mesmenu_fwd");
                                        break;
                                    case DELETE:
                                        // Deletion waits for confirmation in a separate action
                                        // sheet with one red item. Only position 0, that item,
                                        // deletes and tracks the event; cancelling does nothing.
                                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionSheets = new ArrayList<>();
                                        actionSheets.add(new AbstractActionSheetDialog.ActionSheetItem("删除", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED));
                                        new ActionSheetDialog.Builder()
                                                .create(context, actionSheets, "确认删除该聊天？", "", new AbstractActionSheetDialog.OnClickListener() {
                                                    @Override
                                                    public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                                                        if (position == 0) {
                                                            MessageUtil.deleteMessage(context, model);
                                                            MtaReporter.trackCustomEvent("chat_window_mesmenu_delete");
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelClick() {

                                                    }
                                                })
                                                .show();
                                        break;
                                    case REPORT:
                                        // Reports through the current top activity rather than the
                                        // context passed in.
                                        MessageUtil.reportMessage(BaseFragmentActivity.sTopActivity, model);
                                        MtaReporter.trackCustomEvent("chat_window_mesmenu_delete");
                                        break;
                                    case REVOCATION:
                                        // The window is checked again at click time because time
                                        // passes while the menu is open; once it has expired, only
                                        // the timeout dialog appears.
                                        boolean isCanRevocate = TimeUtils.getCurrentServerTime() / 1000L - model.getLocalTimestamp() < ConfigUtil.getMessageCancelExpireTime();
                                        if (isCanRevocate) {
                                            ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionSheets1 = new ArrayList<>();
                                            actionSheets1.add(new AbstractActionSheetDialog.ActionSheetItem("确定"));
                                            new ActionSheetDialog.Builder()
                                                    .create(context, actionSheets1, "是否撤回该条消息？", "", new AbstractActionSheetDialog.OnClickListener() {
                                                        @Override
                                                        public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                                                            if (position == 0) {
                                                                // Checked a third time on confirm, since the sheet
                                                                // can also stay open past the window.
                                                                boolean stillCanRevocate = TimeUtils.getCurrentServerTime() / 1000L - model.getLocalTimestamp() < ConfigUtil.getMessageCancelExpireTime();
                                                                if (stillCanRevocate) {
                                                                    MessageUtil.cancelMessage(BaseFragmentActivity.sTopActivity, model);
                                                                } else {
                                                                    MessageUtil.showRecallTimeoutDialog();
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancelClick() {

                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            MessageUtil.showRecallTimeoutDialog();
                                        }
                                        break;
                                }
                                // Closes the menu after any choice; the confirmation sheets opened
                                // above are separate dialogs and stay on screen.
                                dialog.dismiss();
                            }
                        })
                        .create();
                menuDialog.showAt(x, y);
            }
        } else if (model.getState() == BaseChatModel.State.SENDING.ordinal()) {
            // While a message is still sending it can only be deleted, with no confirmation and no
            // tracking.
            String[] menuArray = new String[]{"删除"};
            menuDialog = new MenuDialog.Builder(context)
                    .setMenuItems(menuArray, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                MessageUtil.deleteMessage(context, model);
                            }
                            dialog.dismiss();
                        }
                    })
                    .create();
            menuDialog.showAt(x, y);
        } else if (model.getState() == BaseChatModel.State.ERROR.ordinal()) {
            // Failed messages reuse the resend-or-delete menu.
            showFailedMenu(context, model, x, y);
        }
    }

    /**
     * Closes the last shown menu. The field is nulled only when that menu was still showing, so a
     * menu closed by its own listener stays referenced until the next show call.
     */
    public void dismissMenu() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }
}
