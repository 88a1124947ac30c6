/*
 * Lets one process show a confirm dialog that is drawn in another. showRemoteDialog packs the
 * texts with createDialogParams and sends a "showDialog" request to GameProcessService. There,
 * onCall builds an ApolloDialog on the UI thread over the current activity and answers with result
 * 1 for the positive button or 0 for the negative one. Back on the calling side, that number picks
 * which local listener runs. The Bundle keys written in createDialogParams and read in onCall must
 * stay identical.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.content.DialogInterface;
import android.os.Bundle;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.tencent.solromex.social.module.multiprocess.service.GameProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.util.TNHActivityManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

public class ShowDialogHandler extends InterProcessBundleHandler {

    @Override
    public void onCall(final long callId, final Bundle bundle, final TNHAidlCallback callback) {
        // Android views must be built on the main thread, so the whole dialog setup is posted
        // there.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                String title = bundle.getString("title");
                // getBoolean yields false when the key is absent, and getString yields null for
                // any missing text.
                boolean isGravityCentertle = bundle.getBoolean("isGravityCenter");
                String subTitle = bundle.getString("subTitle");
                String positiveText = bundle.getString("positiveText");
                String negativeText = bundle.getString("negativeText");

                // The dialog attaches to whichever activity TNHActivityManager reports as current
                // when the posted runnable runs.
                new ApolloDialog.Builder(TNHActivityManager.getInstance().currentActivity())
                        .setTitle(title, isGravityCentertle)
                        .setMessage(subTitle)
                        .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle result = new Bundle();
                                // 1 marks the positive button; showRemoteDialog maps it back to
                                // positiveListener.
                                result.putInt("result", 1);
                                responseSuccess(callId, callback, result);
                            }
                        })
                        .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle result = new Bundle();
                                // 0 marks the negative button; showRemoteDialog maps it back to
                                // negativeListener.
                                result.putInt("result", 0);
                                responseSuccess(callId, callback, result);
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Writes the keys onCall reads. The flag is stored under "isGravityCenter", whatever the
     * parameter is called.
     */
    public static Bundle createDialogParams(String title, boolean isGravityCentertle, String subTitle, String positiveText, String negativeText) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putBoolean("isGravityCenter", isGravityCentertle);
        bundle.putString("subTitle", subTitle);
        bundle.putString("positiveText", positiveText);
        bundle.putString("negativeText", negativeText);

        return bundle;
    }

    public static void showRemoteDialog(String title, boolean isGravityCentertle, String subTitle, String positiveText, final DialogInterface.OnClickListener positiveListener, String negativeText, final DialogInterface.OnClickListener negativeListener) {
        InterProcessRequestBuilder.to(GameProcessService.class)
                .setMethodName("showDialog")
                .setData(createDialogParams(title, isGravityCentertle, subTitle, positiveText, negativeText))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                        // -1 is the fallback when "result" is missing, so a reply without it
                        // reaches the log below and neither listener.
                        int result = bundle.getInt("result", -1);
                        if (result == 1) {
                            if(positiveListener != null) {
                                // The local listeners get a null DialogInterface because the real
                                // dialog lives in the other process. The which argument is 1 or 0,
                                // not the DialogInterface button constants (BUTTON_POSITIVE is -1,
                                // BUTTON_NEGATIVE is -2).
                                positiveListener.onClick(null, 1);
                            }
                        }else if (result == 0) {
                            if(negativeListener != null) {
                                negativeListener.onClick(null, 0);
                            }
                        }else {
                            Logger.e("ShowDialogHandler", "showRemoteDialog filed result == -1");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Bundle data) {
                        // Transport failures are only logged; neither listener runs.
                        Logger.e("ShowDialogHandler", "showRemoteDialog filed errorCode " + errorCode);
                    }
                });
    }

    @Override
    public String getMethodName() {
        return "showDialog";
    }
}
