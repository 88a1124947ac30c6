/*
 * Floating, draggable window with start and finish buttons for method tracing. Start calls
 * TraceUtils.startMethodTrace and swaps the buttons. Finish stops the trace and shows a spinner,
 * then zips the trace file on a ThreadPool worker and uploads it with LogUploadUtil. Each result
 * comes back on the UI thread through ThreadPool.postUI, which hides the spinner, shows a toast
 * and re-enables the finish button. One shared instance exists, created lazily by init.
 */
package com.tencent.solromex.social.core.tools.performance;

import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.log.LogUploadUtil;
import com.tencent.solromex.social.core.tools.MonitorWindow.DragableWindow;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.ThreadPool;

import java.io.File;
import java.util.ArrayList;

/**
 * 悬浮窗
 */

public class MethodTraceDialog extends DragableWindow {
    public static final String TAG = MethodTraceDialog.class.getSimpleName();

    private static MethodTraceDialog instance;

    private TextView finishView;
    private TextView startView;
    private ProgressBar loadingView;


    private MethodTraceDialog() {
    }

    /**
     * The instance is created under the class lock so concurrent first calls build only one.
     */
    private static MethodTraceDialog getInstance() {
        synchronized (MethodTraceDialog.class) {
            if (instance == null) {
                instance = new MethodTraceDialog();
            }
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    @Override
    protected ViewGroup inflateContentView(LayoutInflater inflater) {
        // Views are looked up here and kept in fields because the click handlers below reach
        // across to each other's buttons.
        ViewGroup content = (ViewGroup) LayoutInflater.from(BaseAppLike.getGlobalContext()).inflate(R.layout.dialog_trace, null);

        startView = (TextView) content.findViewById(R.id.start_record_btn);
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TraceUtils.startMethodTrace();
                startView.setVisibility(View.GONE);
                finishView.setVisibility(View.VISIBLE);
            }
        });
        // Both buttons are made drag handles, so the window can be moved by dragging either one.
        setDragable(startView);

        finishView = (TextView) content.findViewById(R.id.finish_record_btn);
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file comes from the name saved by startMethodTrace, so it only names the
                // right file when a trace was started there.
                File traceFile = TraceUtils.finishMethodTrace();
                Log.d(TAG, "traceFile path is:" + traceFile.getAbsolutePath());

                loadingView.setVisibility(View.VISIBLE);
                // Disabling the button stops a second finish tap while zipping and uploading are
                // still running.
                finishView.setEnabled(false);


                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // Zipping and upload run off the UI thread. View changes below go back
                        // through postUI because views may only be touched on the UI thread.
                        File zipFile = LogUploadUtil.zipFile(AccountManager.getInstance().getUserId2(), "trace_", new ArrayList<File>() {
                            {
                                add(traceFile);
                            }
                        });


                        // On a zip failure the start button stays hidden and finish is re-enabled,
                        // so finish stays visible and can be tapped again.
                        if (zipFile == null) {
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.GONE);
                                    CustomToastView.showToastView("zip失败");
                                    finishView.setEnabled(true);
                                }
                            });
                            return;
                        }
                        Log.d(TAG, "zipFile path is:" + zipFile.getAbsolutePath());
                        // 上传
                        LogUploadUtil.uploadTraceFile(AccountManager.getInstance().getUserId2(), zipFile, new LogUploadUtil.UploadListener() {
                            @Override
                            public void onProgress(long progress) {
                                Log.d(TAG, "上传进度:" + progress);
                            }

                            @Override
                            public void onSuccess(final String finalResult) {
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.setVisibility(View.GONE);
                                        CustomToastView.showToastView("上传成功," + finalResult);
                                        finishView.setEnabled(true);
                                        // After success or failure the buttons return to their
                                        // initial state, ready for a new recording.
                                        finishView.setVisibility(View.GONE);
                                        startView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                            @Override
                            public void onFail(final int errorCode, final String errMsg) {
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.setVisibility(View.GONE);
                                        CustomToastView.showToastView("上传失败:" + errorCode + "," + errMsg);
                                        finishView.setEnabled(true);
                                        finishView.setVisibility(View.GONE);
                                        startView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                            @Override
                            public void onZipSuccess(final String zipFilePath) {
                            }
                        });

                    }
                });

            }
        });
        // Initial state: only the start button is visible.
        finishView.setVisibility(View.GONE);
        setDragable(finishView);

        loadingView = (ProgressBar) content.findViewById(R.id.loading_view);
        return content;
    }

    @Override
    protected String getTitle() {
        return "卡顿录制";
    }

    @Override
    protected WindowManager.LayoutParams getInitialLayoutParams() {
        // TYPE_PHONE makes an overlay window above other apps, and FLAG_NOT_FOCUSABLE leaves key
        // input to the window beneath.
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With bottom and end gravity, x and y are offsets from the bottom-end corner, so y = 400
        // lifts the window 400 pixels above the bottom edge.
        wmParams.gravity = Gravity.BOTTOM | Gravity.END;
        wmParams.x = 0;
        wmParams.y = 400;
        return wmParams;
    }
}
