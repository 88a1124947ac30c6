/*
 * Shows a list of build and channel details for the running app, and in a real debug build also
 * shows a panel of developer toggles. onCreate fills the list with InfoItem rows through
 * InfoAdapter, then setupDebugViews either hides the panel or wires up its controls. Those
 * controls read and flip stored preference flags (room resume, web game load mode) and the static
 * switches in BasicNetwork and TraceLogger. They also copy the account identifiers, drive a test
 * download through MusicDownloadManager, and change the server environment, which ends the
 * process. Most toggles reread the current value on each click and then relabel themselves, so the
 * label names what the next tap will do.
 */
package com.tencent.cymini.social.module.setting;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.toolbox.BasicNetwork;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.download.FileDownloadCallback;
import com.tencent.cymini.social.core.download.MusicDownloadManager;
import com.tencent.cymini.social.core.global.SocialUtil;
import com.tencent.cymini.social.core.tools.GlobalConstants;
import com.tencent.cymini.social.core.tools.Utils;
import com.tencent.cymini.social.core.tools.tracelogger.TraceLogger;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.base.TitleBarActivity;
import com.tencent.cymini.social.module.resource.AppBuildInfo;
import com.tencent.mid.api.MidCallback;
import com.tencent.mid.api.MidService;
import com.tencent.msdk.pf.WGPfManager;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AppUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import java.util.ArrayList;

/**
 * View fields are package-private so that the binder in this package can assign them; they are
 * null until binding has run.
 */
public class SystemInfoActivity extends TitleBarActivity {
    @Bind(R.id.listview)
    ListView listView;//系统信息列表
    @Bind(R.id.just_for_test)
    View debugViewContainer;
    @Bind(R.id.user_id_input)
    TextView userIdTxt;
    @Bind(R.id.user_open_id)
    TextView userOpenIdTxt;
    @Bind(R.id.user_token)
    TextView userTokenTxt;
    @Bind(R.id.current_server_type)
    TextView currentServerType;
    @Bind(R.id.serverselect_button)
    Button serverSelectBtn;
    @Bind(R.id.enable_image_retry)
    Button enableImgRetryBtn;
    @Bind(R.id.logout_button)
    Button logoutButton;
    @Bind(R.id.get_mta_mid)
    Button getMtaMidButton;
    @Bind(R.id.open_trace_logger)
    Button openTraceLoggerButton;
    @Bind(R.id.switch_trace_logger_enable)
    Button switchTracnableButton;
    @Bind(R.id.download_start)
    Button startDownload;
    @Bind(R.id.enable_room_resume)
    Button enableRoomResume;
    @Bind(R.id.download_pause)
    Button pauseDownload;
    @Bind(R.id.download_progress_txt)
    TextView downloadProgressTxt;
    @Bind(R.id.download_progress_view)
    ProgressBar downloadProgress;
    @Bind(R.id.switch_webgame_load_mode)
    Button switchWebgameLoadMode;
    @Bind(R.id.webgame_load_mode_text)
    TextView webGameLoadModeTextView;

    public static String sEmptyText = "";


    /**
     * One title/value row of the info list. The adapter writes both strings straight into the
     * row's two TextViews.
     */
    public static class InfoItem {
        public String title;
        public String content;

        public InfoItem(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }


    /**
     * An inner, non-static class because getView needs the activity's getLayoutInflater. It keeps
     * a reference to the caller's list rather than a copy.
     */
    public class InfoAdapter extends BaseAdapter {
        private ArrayList<InfoItem> items = new ArrayList<>();


        public InfoAdapter(ArrayList<InfoItem> items) {
            // A null list keeps the initial empty list, so the ListView shows no rows instead of
            // failing in getCount.
            if (items != null) {
                this.items = items;
            }
        }


        @Override
        public int getCount() {
            return items.size();
        }


        /**
         * Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1. ListView only
         * asks for positions inside the count.
         */
        public InfoItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView passes one, and otherwise inflates
            // system_info_item. That layout must contain the title and content views looked up
            // below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.system_info_item, null);
            }

            final InfoItem entity = getItemAt(position);

            // Both TextViews are looked up and overwritten on every call, recycled rows included,
            // so no text from an earlier position stays on screen.
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView content = (TextView) convertView.findViewById(R.id.content);
            title.setText(entity.title);
            content.setText(entity.content);

            return convertView;

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before listView is used below, because the bound views belong
        // to it.
        setContentView(R.layout.layout_system_info);

        ArrayList<InfoItem> systemInfoList = new ArrayList<>();
        // Joins the client version with the build info in parentheses: a version "X" and build
        // info "Y" give "X(Y)".
        systemInfoList.add(new InfoItem("App", GlobalConstants.getClientVersionWithVersionCode() + "(" + GlobalConstants.getRdmBuildInfo() + ")"));
        systemInfoList.add(new InfoItem("TclsVersion", AppBuildInfo.getTclsVersion()));
        // AppBuildInfo times are multiplied by 1000L before formatting, so they are treated as
        // seconds and turned into milliseconds. The long literal keeps the product in long
        // arithmetic: 1500000000 seconds becomes 1500000000000 ms without int overflow.
        systemInfoList.add(new InfoItem("TclsTime", TimeUtils.formatDateStringForCommonList(AppBuildInfo.getTclsTime() * 1000L)));
        systemInfoList.add(new InfoItem("InnerDesignTime", TimeUtils.formatDateStringForCommonList(AppBuildInfo.getInnerDesignTime() * 1000L)));
        systemInfoList.add(new InfoItem("InnerTclsResTime", TimeUtils.formatDateStringForCommonList(AppBuildInfo.getInnerTclsResTime() * 1000L)));
        systemInfoList.add(new InfoItem("InnerResBranch", AppBuildInfo.getInnerResBranch()));
        systemInfoList.add(new InfoItem("CId", WGPfManager.getInstance().getChannelId()));

        InfoAdapter adapter = new InfoAdapter(systemInfoList);
        listView.setAdapter(adapter);

        // Runs after the list is filled, so the info rows appear in every build whether or not the
        // panel is shown.
        setupDebugViews();
    }

    // Debug tools are only shown in a real debug build
    private void setupDebugViews() {
        // Outside debug mode the method only hides the container. None of the listeners,
        // preference reads or the download binding below are set up in that case.
        if (!SocialUtil.isRealDebugMode()) {
            debugViewContainer.setVisibility(View.GONE);
        } else {
            debugViewContainer.setVisibility(View.VISIBLE);
            // Shows the current server name and details. switchServer refreshes the same text
            // after a change.
            updateServerInfoText();
            userIdTxt.setText(String.valueOf(AccountManager.getInstance().getUid()));
            // The three identity fields share one click action. Each tap rereads the uid, open id
            // and token instead of using the shown text, so the clipboard gets current values in
            // the form "uid:..., openid:..., token:...".
            userIdTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("uid:").append(String.valueOf(AccountManager.getInstance().getUid())).append(", ");
                    builder.append("openid:").append(ApolloJniUtil.getOpenIdWithCache()).append(", ");
                    builder.append("token:").append(ApolloJniUtil.getToken(1));
                    Utils.copyToClipBoard(builder.toString());
                    CustomToastView.showToastView("Uid, OpenId, AccessToken已复制");
                }
            });
            userOpenIdTxt.setText("openId:" + ApolloJniUtil.getOpenIdWithCache());
            userOpenIdTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("uid:").append(String.valueOf(AccountManager.getInstance().getUid())).append(", ");
                    builder.append("openid:").append(ApolloJniUtil.getOpenIdWithCache()).append(", ");
                    builder.append("token:").append(ApolloJniUtil.getToken(1));
                    Utils.copyToClipBoard(builder.toString());
                    CustomToastView.showToastView("Uid, OpenId, AccessToken已复制");
                }
            });
            userTokenTxt.setText("accessToken:" + ApolloJniUtil.getToken(1));
            userTokenTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("uid:").append(String.valueOf(AccountManager.getInstance().getUid())).append(", ");
                    builder.append("openid:").append(ApolloJniUtil.getOpenIdWithCache()).append(", ");
                    builder.append("token:").append(ApolloJniUtil.getToken(1));
                    Utils.copyToClipBoard(builder.toString());
                    CustomToastView.showToastView("Uid, OpenId, AccessToken已复制");
                }
            });
            serverSelectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showServerSelectDialog();
                }
            });
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SocialUtil.doLogout(SocialUtil.LogoutReason.Manual_Logout);
                }
            });
            getMtaMidButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // requestMid answers through the callback. On success the result is copied to
                    // the clipboard and shown in a toast; on failure it is only logged with its
                    // error code and message.
                    MidService.requestMid(SystemInfoActivity.this, new MidCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            Logger.i("SysInfoDebug", "success to get mid:" + o);
                            Utils.copyToClipBoard((CharSequence) o);
                            CustomToastView.showToastView("已拷贝MID至剪贴板\n" + o);
                        }

                        @Override
                        public void onFail(int i, String s) {
                            Logger.e("SysInfoDebug", "failed to get mid, errCode:" + i + ",msg:" + s);
                        }
                    });
                }
            });
            // The starting label follows the current TraceLogger state: it offers "turn off" when
            // logging is enabled and "turn on" when it is not.
            if (TraceLogger.getTraceLoggerEnable()) {
                switchTracnableButton.setText("关闭TraceLogger");
            } else {
                switchTracnableButton.setText("开启TraceLogger");
            }
            openTraceLoggerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping show does nothing while TraceLogger is disabled, so the switch
                    // button must enable it first.
                    if (TraceLogger.getTraceLoggerEnable()) {
                        TraceLogger.performShow();
                    }
                }
            });
            // Uses the same label rule as the trace switch, driven by BasicNetwork's current
            // image-retry flag.
            enableImgRetryBtn.setText(BasicNetwork.getImageAlwaysRetry() ? "关闭图片下载测试模式（调试）" : "开启图片下载测试模式（调试）");
            enableImgRetryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomToastView.showToastView("切换成功，去看看图片加载表现吧");
                    // Flips the flag from its current value, then picks the label from the value
                    // read back, so the text follows what BasicNetwork actually holds.
                    BasicNetwork.setImageAlwaysRetryDebug(!BasicNetwork.getImageAlwaysRetry());
                    enableImgRetryBtn.setText(BasicNetwork.getImageAlwaysRetry() ? "关闭图片下载测试模式（调试）" : "开启图片下载测试模式（调试）");
                }
            });
            switchTracnableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Computes the next state once and uses it both to set TraceLogger and to
                    // choose the label, so the two stay in step.
                    boolean nextEnable = !TraceLogger.getTraceLoggerEnable();
                    TraceLogger.setTraceLoggerEnable(nextEnable);
                    if (nextEnable) {
                        switchTracnableButton.setText("关闭TraceLogger");
                    } else {
                        switchTracnableButton.setText("开启TraceLogger");
                    }
                }
            });
            // enable_room_resume lives in the global env preferences and defaults to true when
            // nothing is stored, so room resume starts out on.
            boolean enableResume = SharePreferenceManager.getInstance().getGlobalEnvSP().getBoolean("enable_room_resume", true);
            enableRoomResume.setText(enableResume ? "关闭房间恢复逻辑（调试）" : "打开房间恢复逻辑（调试）");
            enableRoomResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rereads the stored flag on each tap, because enableResume only holds the
                    // value from setup time. The label is then chosen from the newly written
                    // value, !enable.
                    boolean enable = SharePreferenceManager.getInstance().getGlobalEnvSP().getBoolean("enable_room_resume", true);
                    SharePreferenceManager.getInstance().getGlobalEnvSP().putBoolean("enable_room_resume", !enable);
                    enableRoomResume.setText(!enable ? "关闭房间恢复逻辑（调试）" : "打开房间恢复逻辑（调试）");
                }
            });
            // This single callback drives the progress text and bar for one watched URL. It is
            // registered for that URL with bindFileStatus before any tap, and it is passed again
            // with the download request below.
            FileDownloadCallback fileDownloadCallback = new FileDownloadCallback() {
                @Override
                public void onInitStatus(String url) {
                    Logger.e("SysInfoDebug", "onInitStatus - " + url);
                    downloadProgressTxt.setText("未下载");
                    downloadProgress.setProgress(0);
                }

                @Override
                public void onWait(String url) {
                    Logger.e("SysInfoDebug", "onWait - " + url);
                    downloadProgressTxt.setText("等待中");
                    downloadProgress.setProgress(0);
                }

                @Override
                public void onStartDownload(String url) {
                    Logger.e("SysInfoDebug", "onStartDownload - " + url);
                }

                @Override
                public void onProgress(String url, float percent, int currentDownloadSize, int totalFileSize) {
                    // percent is a fraction from 0 to 1. It is shown multiplied by 100 as a float
                    // and cast to int for the bar, so 0.25 prints "25.0" and sets the bar to 25.
                    downloadProgressTxt.setText("下载中 " + percent * 100 + " " + AppBuildInfo.formatFileSize(currentDownloadSize) + "/" + AppBuildInfo.formatFileSize(totalFileSize));
                    downloadProgress.setProgress((int) (percent * 100));
                }


                @Override
                public void onPause(String url, float percent, int curDownloadedSize, int totalFileSize) {
                    Logger.e("SysInfoDebug", "onPause - percent: " + percent + " curDownloadedSize: " + curDownloadedSize + " totalFileSize: " + totalFileSize + " " + url);
                    // Uses the same scaling as onProgress, so the bar stays where the download
                    // stopped.
                    downloadProgressTxt.setText("暂停... " + percent * 100 + " " + AppBuildInfo.formatFileSize(curDownloadedSize) + "/" + AppBuildInfo.formatFileSize(totalFileSize));
                    downloadProgress.setProgress((int) (percent * 100));

                }

                @Override
                public void onSuccess(String url, String finalFilePath) {
                    Logger.e("SysInfoDebug", "onSuccess - finalFilePath: " + finalFilePath + " " + url);
                    downloadProgressTxt.setText("下载成功");
                    // Success forces the bar to full, whatever the last progress value was.
                    downloadProgress.setProgress(100);
                }

                @Override
                public void onError(String url, int errorCode, String errorMsg) {
                    Logger.e("SysInfoDebug", "onError - " + errorCode + " " + errorMsg + " " + url);
                    // An error only changes the text; the bar keeps its last progress.
                    downloadProgressTxt.setText("下载失败 " + errorCode);
                }
            };
            MusicDownloadManager.getInstance().bindFileStatus("http://download.example/apps/sample_app_release.apk", fileDownloadCallback);
            startDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first three files are queued with no callback, so only the last request
                    // reports into the progress views. It uses the URL bound above, which is also
                    // the one the pause button names.
                    MusicDownloadManager.getInstance().downloadFile("https://cdn.example/business/BGM/Despacito.mp3", null);
                    MusicDownloadManager.getInstance().downloadFile("https://cdn.example/business/BGM/loves_me_not.mp3", null);
                    MusicDownloadManager.getInstance().downloadFile("https://cdn.example/business/BGM/let_us_be_the_one.mp3", null);
                    MusicDownloadManager.getInstance().downloadFile("http://download.example/apps/sample_app_release.apk", fileDownloadCallback);

                }
            });

            pauseDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pauses by URL, naming only the watched file.
                    MusicDownloadManager.getInstance().pauseDownload("http://download.example/apps/sample_app_release.apk");
                }
            });

            switchWebgameLoadMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // web_game_load_from_sdcard is kept in the per-user preferences with a default
                    // of false. Reading it again here means each tap flips whatever is stored.
                    boolean isCurLoadFromSDCard = SharePreferenceManager.getInstance().getUserSP().getBoolean("web_game_load_from_sdcard", false);
                    SharePreferenceManager.getInstance().getUserSP().putBoolean("web_game_load_from_sdcard", !isCurLoadFromSDCard);
                    updateWebGameLoadModeText();
                    CustomToastView.showToastView("已切换");
                }
            });

            // Sets the mode text once when the panel is first set up; the toggle above refreshes
            // it after each change.
            updateWebGameLoadModeText();
        }
    }

    /**
     * Uses the same key and default as the toggle, so the text shows the sd卡 source when the flag
     * is true and tcls when it is false.
     */
    private void updateWebGameLoadModeText() {
        boolean isCurLoadFromSDCard = SharePreferenceManager.getInstance().getUserSP().getBoolean("web_game_load_from_sdcard", false);
        webGameLoadModeTextView.setText("当前：从" + (isCurLoadFromSDCard ? "sd卡" : "tcls") + "加载");
    }


    @Override
    protected void initTitleBar() {
        getTitleBar(true).setTitle("系统信息");
    }


    /**
     * Each sheet item carries its server type as its data object: Online is 2, Daily is 0, Test is
     * 1 and Exp is 3. The list order only controls how the options are displayed.
     */
    private void showServerSelectDialog() {
        ArrayList<AbstractActionSheetDialog.ActionSheetItem> itemList = new ArrayList<>();
        itemList.add(new AbstractActionSheetDialog.ActionSheetItem("Online", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 2));
        itemList.add(new AbstractActionSheetDialog.ActionSheetItem("Daily", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 0));
        itemList.add(new AbstractActionSheetDialog.ActionSheetItem("Test", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 1));
        itemList.add(new AbstractActionSheetDialog.ActionSheetItem("Exp", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 3));

        new ActionSheetDialog.Builder().create(this, itemList, "提示", "切换Server环境", new AbstractActionSheetDialog.OnClickListener() {
            // Cancelling leaves the server type as it was.
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                // The cast expects the Integer stored in data above. Only types 0 to 3 reach
                // switchServer; any other value is ignored.
                int serverType = (Integer) item.data;
                switch (serverType) {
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
                }
            }
        }).show();
    }

    /**
     * Stores the type through SocialUtil and refreshes the label before the delayed exit, so the
     * change has to be persisted here. Until then the running process keeps its old environment.
     */
    private void switchServer(int serverType) {
        SocialUtil.setServerType(serverType);
        CustomToastView.showToastView("切换环境成功，正在重启APP...");
        updateServerInfoText();
        // Restart the app shortly so the new server environment takes effect
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 800 ms after posting, on the UI thread, which leaves the toast and the
                // updated text visible briefly before the process ends.
                AppUtils.killSelf();
            }
        }, 800);
    }

    private void updateServerInfoText() {
        // Two lines of text: the current server name, then the detail string from AppBuildInfo.
        currentServerType.setText(SocialUtil.getCurServerName() + "\n" + AppBuildInfo.getServerDetail());
    }
}
