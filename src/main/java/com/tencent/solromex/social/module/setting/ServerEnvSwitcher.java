/*
 * Lets the user pick a server environment from an action sheet, saves the choice, and ends the app
 * process so that it restarts against the new server. Each sheet item's data field carries the
 * server type; the click callback reads it back and hands it to switchServer.
 */
package com.tencent.solromex.social.module.setting;

import android.content.Context;

import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AppUtils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import java.util.ArrayList;

public class ServerEnvSwitcher {

    /**
     * The on-screen order is not the type order: Online is listed first but carries 2, and Daily
     * and Test carry 0 and 1.
     */
    static void showEnvSwitchDialog(final Context context) {

        ArrayList<AbstractActionSheetDialog.ActionSheetItem> sheetItemList = new ArrayList<>();
        sheetItemList.add(new AbstractActionSheetDialog.ActionSheetItem("Online", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 2));
        sheetItemList.add(new AbstractActionSheetDialog.ActionSheetItem("Daily", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
        sheetItemList.add(new AbstractActionSheetDialog.ActionSheetItem("Test", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 1));
        sheetItemList.add(new AbstractActionSheetDialog.ActionSheetItem("Exp", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 3));
        sheetItemList.add(new AbstractActionSheetDialog.ActionSheetItem("Pre预发布", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 4));


        new ActionSheetDialog.Builder().create(context, sheetItemList, "提示", "切换Server环境", new AbstractActionSheetDialog.OnClickListener() {
            @Override
            public void onItemClick(int i, AbstractActionSheetDialog.ActionSheetItem actionSheetItem) {
                // The item's data field is used, not the index i, so reordering the list cannot
                // change which type is saved. A value outside 0 to 4 matches no case, and nothing
                // happens.
                switch ((int) actionSheetItem.data) {
                    case 0:
                        switchServer(0);
                        break;
                    case 1:
                        switchServer(1);
                        break;
                    case 2:
                        switchServer(2);
                        break;
                    case 3:
                        switchServer(3);
                        break;
                    case 4:
                        switchServer(4);
                        break;
                }

            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    /**
     * The type is stored before the process is killed. The 800 ms delay on the UI thread gives the
     * toast time to show before killSelf ends the app.
     */
    private static void switchServer(int type) {
        SocialUtil.setServerType(type);
        CustomToastView.showToastView("切换环境成功，正在重启APP...");
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.killSelf();
            }
        }, 800);
    }

}
