/*
 * Builds a system-information screen with app version and patch rows, plus a panel of developer
 * controls that appears only when SocialUtil.isRealDebugMode() is true. onCreate sets the layout,
 * fills a DebugAdapter with SystemInfoItem rows and then calls setupDebugViews. setupDebugViews
 * either hides the panel and returns, or attaches every control's listener. Most toggles follow
 * the same cycle: read a flag from SharePreferenceManager or a static getter, write back its
 * inverse, then relabel the button from the new value. This keeps each label in step with the
 * stored flag. The view fields are filled from the layout by the companion ViewBinder, and the
 * listeners below rely on them being set.
 */
package com.tencent.solromex.social.module.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.toolbox.BasicNetwork;
import com.tencent.solromex.R;
import com.tencent.solromex.architecture.activity.plugins.IActivityPlugin;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.logincore.api.LogoutReason;
import com.tencent.solromex.social.core.download.FileDownloadCallback;
import com.tencent.solromex.social.core.download.MusicDownloadManager;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.report.alarm.AlarmReportConstants;
import com.tencent.solromex.social.core.report.alarm.AlarmReportManager;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.base.TitleTextBarPlugin;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.mid.api.MidCallback;
import com.tencent.mid.api.MidService;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.view.ApolloDialog;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

public class DebugDeveloperActivity extends SolromexBaseActivity {

    public static String sPlaceholder = "";

    @Bind(R.id.listview)
    ListView listView;

    /**
     * This container wraps every developer control. Hiding it outside real debug mode makes all of
     * the listeners below unreachable.
     */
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
    @Bind(R.id.enable_test_unlimited_mode)
    Button enableTestUnlimitedMode;
    @Bind(R.id.look_game_tcls_info)
    Button lookGameTclsInfo;
    @Bind(R.id.enable_room_resume)
    Button enableRoomResume;

    @Bind(R.id.logout_button)
    Button logoutButton;
    @Bind(R.id.get_mta_mid)
    Button getMtaMidButton;
    @Bind(R.id.open_trace_logger)
    Button openTraceLoggerButton;
    @Bind(R.id.switch_trace_logger_enable)
    Button switchTracnableButton;

    @Bind(R.id.debug_channel)
    Button debugChannel;
    @Bind(R.id.download_start)
    Button startDownload;
    @Bind(R.id.download_pause)
    Button pauseDownload;
    @Bind(R.id.download_progress_view)
    ProgressBar downloadProgress;
    @Bind(R.id.download_progress_txt)
    TextView downloadProgressTxt;

    @Bind(R.id.switch_webgame_load_mode)
    Button switchWebgameLoadMode;
    @Bind(R.id.webgame_load_mode_text)
    TextView webGameLoadModeTextView;

    @Bind(R.id.alarm_wechat_robot)
    Button testAlarmWechatRobot;

    /**
     * super runs first so the base activity's plugins stay in the list, and the title bar plugin
     * is appended after them.
     */
    @Override
    protected void initPlugin(List<IActivityPlugin> plugins) {
        super.initPlugin(plugins);
        plugins.add(new TitleTextBarPlugin(this, "系统信息"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before listView and the other bound fields are used below,
        // because they refer to views inside this layout.
        setContentView(R.layout.layout_system_info);
        ArrayList<SystemInfoItem> items = new ArrayList<>();
        // Produces a row whose content is the client version with its code, followed by build info
        // in parentheses, e.g. "X(Y)".
        items.add(new SystemInfoItem("App", GlobalConstants.getClientVersionWithVersionCode() + "(" + GlobalConstants.getRdmBuildInfo() + ")"));
        String tinkerPatch = "";
        // The stored patch config is shown only when the stored install id matches this fixed
        // string exactly. For any other id, or a missing id (default ""), tinkerPatch stays empty.
        if ("0.0.340.11075".equals(SharePreferenceManager.getInstance().getGlobalStaticSP().getString("last_install_tinker_id", ""))) {
            tinkerPatch = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("last_install_tinker_patch_config", "");
        }
        // TextUtils.isEmpty covers both a non-matching id and a matching id whose stored config is
        // empty; either case shows the fallback label.
        items.add(new SystemInfoItem("TinkerPatch", TextUtils.isEmpty(tinkerPatch) ? "暂无patch" : tinkerPatch));

        DebugAdapter adapter = new DebugAdapter(items);
        listView.setAdapter(adapter);

        // A long press copies the row's content to the clipboard and shows it in a toast. Rows
        // with null or empty content are skipped silently.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                SystemInfoItem item = adapter.getItemAt(position);
                if (item != null && !TextUtils.isEmpty(item.content)) {
                    Utils.copyToClipBoard(item.content);
                    CustomToastView.showToastView("已复制到剪切板:" + item.content);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        setupDebugViews();

    }


    private void setupDebugViews() {
        // In non-debug mode this returns before any listener, label or download binding below is
        // set up.
        if (!SocialUtil.isRealDebugMode()) {
            debugViewContainer.setVisibility(View.GONE);
            return;
        } else {
            debugViewContainer.setVisibility(View.VISIBLE);
        }

        userIdTxt.setText(String.valueOf(AccountManager.getInstance().getUserId2()));
        // The three identity rows share one click behaviour. Each click builds "uid:…, openid:…,
        // token:…" from fresh calls at that moment, so the copied text can differ from what the
        // labels showed at setup.
        userIdTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpannableStringBuilder clipString = new SpannableStringBuilder();
                clipString.append("uid:").append(String.valueOf(AccountManager.getInstance().getUserId2())).append(", ");
                clipString.append("openid:").append(ApolloJniUtil.getOpenIdWithCache()).append(", ");
                clipString.append("token:").append(ApolloJniUtil.getToken(1));
                Utils.copyToClipBoard(clipString.toString());
                CustomToastView.showToastView("Uid, OpenId, AccessToken已复制");
            }
        });

        userOpenIdTxt.setText("openId:" + ApolloJniUtil.getOpenIdWithCache());
        userOpenIdTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpannableStringBuilder clipString = new SpannableStringBuilder();
                clipString.append("uid:").append(String.valueOf(AccountManager.getInstance().getUserId2())).append(", ");
                clipString.append("openid:").append(ApolloJniUtil.getOpenIdWithCache()).append(", ");
                clipString.append("token:").append(ApolloJniUtil.getToken(1));
                Utils.copyToClipBoard(clipString.toString());
                CustomToastView.showToastView("Uid, OpenId, AccessToken已复制");
            }
        });

        userTokenTxt.setText("accessToken:" + ApolloJniUtil.getToken(1));
        userTokenTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpannableStringBuilder clipString = new SpannableStringBuilder();
                clipString.append("uid:").append(String.valueOf(AccountManager.getInstance().getUserId2())).append(", ");
                clipString.append("openid:").append(ApolloJniUtil.getOpenIdWithCache()).append(", ");
                clipString.append("token:").append(ApolloJniUtil.getToken(1));
                Utils.copyToClipBoard(clipString.toString());
                CustomToastView.showToastView("Uid, OpenId, AccessToken已复制");
            }
        });

        serverSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerEnvSwitcher.showEnvSwitchDialog(DebugDeveloperActivity.this);
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialUtil.doLogout(LogoutReason.Manual_Logout);
            }
        });

        getMtaMidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestMid reports back asynchronously. Only onSuccess copies the result, and it
                // casts the result to CharSequence before copying.
                MidService.requestMid(DebugDeveloperActivity.this, new MidCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Logger.i("devdebug", "success to get mid:" + o);
                        Utils.copyToClipBoard((CharSequence) o);
                        CustomToastView.showToastView("已拷贝MID至剪贴板\n" + o);
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        // A failure is only logged; the user gets no toast.
                        Logger.e("devdebug", "failed to get mid, errCode:" + errCode + ",msg:" + msg);
                    }
                });
            }
        });

        // The label is set once from the current trace-logger state. Afterwards only the switch
        // button's own click updates it.
        if (TraceLogger.getTraceLoggerEnable()) {
            switchTracnableButton.setText("关闭TraceLogger");
        } else {
            switchTracnableButton.setText("开启TraceLogger");
        }

        openTraceLoggerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the trace logger does nothing unless it is currently enabled.
                if (TraceLogger.getTraceLoggerEnable()) {
                    TraceLogger.performShow();
                }
            }
        });

        enableImgRetryBtn.setText(BasicNetwork.getImageAlwaysRetry() ? "关闭图片下载测试模式（调试）" : "开启图片下载测试模式（调试）");
        enableImgRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToastView.showToastView("切换成功，去看看图片加载表现吧");
                // The flag is inverted through BasicNetwork's static setter. The label is then
                // re-read from the getter, so it reflects the value BasicNetwork actually holds.
                BasicNetwork.setImageAlwaysRetryDebug(!BasicNetwork.getImageAlwaysRetry());
                enableImgRetryBtn.setText(BasicNetwork.getImageAlwaysRetry() ? "关闭图片下载测试模式（调试）" : "开启图片下载测试模式（调试）");
            }
        });

        switchTracnableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the image toggle, this label comes from the locally computed value, not
                // from a fresh read after setTraceLoggerEnable.
                boolean enabled = !TraceLogger.getTraceLoggerEnable();
                TraceLogger.setTraceLoggerEnable(enabled);
                if (enabled) {
                    switchTracnableButton.setText("关闭TraceLogger");
                } else {
                    switchTracnableButton.setText("开启TraceLogger");
                }
            }
        });

        // The flag lives in the global static preferences with a default of false. Each click
        // re-reads the stored value rather than trusting this local copy.
        boolean enableTestMode = SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean("enable_test_unlimited_mode", false);
        enableTestUnlimitedMode.setText(enableTestMode ? "关闭适配测试无限制模式（调试）" : "开启适配测试无限制模式（调试）");
        enableTestUnlimitedMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled = SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean("enable_test_unlimited_mode", false);
                SharePreferenceManager.getInstance().getGlobalStaticSP().putBoolean("enable_test_unlimited_mode", !enabled);
                // !enabled is the value just written, so the label names the action that the next
                // click would take.
                enableTestUnlimitedMode.setText(!enabled ? "关闭适配测试无限制模式（调试）" : "开启适配测试无限制模式（调试）");
            }
        });

        lookGameTclsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> tclsInfos = new ArrayList<>();
                // Collects one line per game config of the TCLS resource type. A game whose
                // endpoint lookup returns null is left out.
                for (GameConf.GameListConf conf : ConfigUtil.getGameListConfs()) {
                    if (conf.getResType() == GameConf.ResGameResourceType.RES_GAME_RESOURCE_TYPE_GAME_TCLS) {
                        TclsConfigUtil.TclsEndpoint tclsEndpoint = TclsConfigUtil.getTclsEndpoint(conf.getGameId());
                        if (tclsEndpoint != null) {
                            GameTclsUpdater tclsUpdater = GameTclsUpdater.getInstance(tclsEndpoint);
                            // A timestamp of zero or less shows as empty. A positive timestamp is
                            // multiplied by 1000 (as a long, to avoid int overflow) before
                            // formatting.
                            tclsInfos.add(conf.getGameId() + "_" + conf.getGameName() + "\t\tgameVersion:" + tclsUpdater.getCurGameVersion()
                                    + "\ttclsVersion:" + tclsUpdater.getResourceVersion() + "\ttclsTimeStamp:" + (tclsUpdater.getResourceTimestamp() > 0L ? TimeUtils.formatDateStringForCommonList(tclsUpdater.getResourceTimestamp() * 1000L) : ""));
                        }
                    }
                }

                ArrayList<AbstractActionSheetDialog.ActionSheetItem> items = new ArrayList<>();
                for (String info : tclsInfos) {
                    items.add(new AbstractActionSheetDialog.ActionSheetItem(info));
                }

                // The sheet is informational only: both listener methods are empty. It still opens
                // with just its title when no game qualifies.
                new ActionSheetDialog.Builder().create(DebugDeveloperActivity.this, items, "独立TCLS游戏信息", "", new AbstractActionSheetDialog.OnClickListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {

                    }
                }).show();
            }
        });

        // This flag is read from the global env preferences with a default of true. The other
        // toggles on this screen use false defaults.
        enableRoomResume.setText(SharePreferenceManager.getInstance().getGlobalEnvSP().getBoolean("enable_room_resume", true) ? "关闭房间恢复逻辑（调试）" : "打开房间恢复逻辑（调试）");
        enableRoomResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled = SharePreferenceManager.getInstance().getGlobalEnvSP().getBoolean("enable_room_resume", true);
                SharePreferenceManager.getInstance().getGlobalEnvSP().putBoolean("enable_room_resume", !enabled);
                enableRoomResume.setText(!enabled ? "关闭房间恢复逻辑（调试）" : "打开房间恢复逻辑（调试）");
            }
        });

        // After each change the label re-reads GlobalConstants.getChannelId(), so it shows
        // whatever that call returns once the override key has been written or cleared.
        debugChannel.setText("渠道号测试 " + GlobalConstants.getChannelId());
        debugChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText inputEdit = new EditText(v.getContext());
                inputEdit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                inputEdit.setTextColor(ResUtils.sAppTxtColor_6);
                inputEdit.setGravity(Gravity.CENTER);
                inputEdit.setHint("请输入测试渠道号");

                ApolloDialog dialog = new ApolloDialog.Builder(v.getContext()).setTitle("Channel")
                        .setCustomView(inputEdit)
                        .setNegativeButton("恢复初始值", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the stored override key, then refreshes the label from
                                // getChannelId().
                                SharePreferenceManager.getInstance().getGlobalStaticSP().cleanKey("debug_channel_id");
                                debugChannel.setText("渠道号测试 " + GlobalConstants.getChannelId());
                            }
                        })
                        .setPositiveButton("确定修改", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String inputTxt = "";

                                // An empty field leaves inputTxt as "", and the check below then
                                // makes the positive button do nothing.
                                if (!TextUtils.isEmpty(inputEdit.getText())) {
                                    inputTxt = inputEdit.getText().toString();
                                }
                                if (!TextUtils.isEmpty(inputTxt)) {
                                    try {
                                        // Used only for validation; the parsed value is discarded
                                        // and the original text is stored. For example, "10012"
                                        // and "-5" pass, while "abc" or a value beyond the long
                                        // range throws, and the catch shows the invalid-input
                                        // toast without storing anything.
                                        Long.parseLong(inputTxt);
                                        SharePreferenceManager.getInstance().getGlobalStaticSP().putString("debug_channel_id", inputTxt);
                                        debugChannel.setText("渠道号测试 " + GlobalConstants.getChannelId());
                                    } catch (Exception e) {
                                        CustomToastView.showToastView("输入的渠道号无效");
                                    }
                                }
                            }
                        })
                        .create();

                // Tapping outside dismisses the dialog without changing the stored channel.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });


        // One callback mirrors a single tracked file's status into the progress text and bar.
        // Progress methods receive percent as a fraction of 1, e.g. 0.425 becomes 42 on the bar
        // after the int cast truncates.
        FileDownloadCallback downloadCallback = new FileDownloadCallback() {
            @Override
            public void onInitStatus(String url, String finalFilePath, String downloadUrl) {
                Logger.e("devdebug", "onInitStatus - " + url);
                downloadProgressTxt.setText("未下载");
                downloadProgress.setProgress(0);
            }

            @Override
            public void onWait(String url, String finalFilePath, String downloadUrl) {
                Logger.e("devdebug", "onWait - " + url);
                downloadProgressTxt.setText("等待中");
                downloadProgress.setProgress(0);
            }

            @Override
            public void onStartDownload(String url, String finalFilePath, String downloadUrl) {
                Logger.e("devdebug", "onStartDownload - " + url);
            }

            @Override
            public void onProgress(String url, String finalFilePath, String downloadUrl, float percent, int curDownloadedSize, int totalFileSize) {
                downloadProgressTxt.setText("下载中 " + percent * 100 + " " + ResourceUpdateManager.formatSize(curDownloadedSize) + "/" + ResourceUpdateManager.formatSize(totalFileSize));
                downloadProgress.setProgress((int) (percent * 100));
            }

            @Override
            public void onPause(String url, String finalFilePath, String downloadUrl, float percent, int curDownloadedSize, int totalFileSize) {
                Logger.e("devdebug", "onPause - percent: " + percent + " curDownloadedSize: " + curDownloadedSize + " totalFileSize: " + totalFileSize + " " + url);
                downloadProgressTxt.setText("暂停... " + percent * 100 + " " + ResourceUpdateManager.formatSize(curDownloadedSize) + "/" + ResourceUpdateManager.formatSize(totalFileSize));
                downloadProgress.setProgress((int) (percent * 100));
            }

            @Override
            public void onSuccess(String url, String finalFilePath, String downloadUrl) {
                Logger.e("devdebug", "onSuccess - finalFilePath: " + finalFilePath + " " + url);
                downloadProgressTxt.setText("下载成功");
                downloadProgress.setProgress(100);
            }

            @Override
            public void onError(String url, String finalFilePath, String downloadUrl, int errorCode, String errorDes) {
                Logger.e("devdebug", "onError - " + errorCode + " " + errorDes + " " + url);
                // An error updates only the text. The bar keeps its last progress value.
                downloadProgressTxt.setText("下载失败 " + errorCode);
            }
        };
        // Binding the callback during setup lets the tracked file's current status appear before
        // any click. This URL must match the one passed to downloadFile and pauseDownload below.
        MusicDownloadManager.getInstance().bindFileStatus("http://download.example/files/app_release.apk", downloadCallback);
        startDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three downloads pass null callbacks, so their progress never reaches this
                // screen. Only the fourth request drives the text and bar.
                MusicDownloadManager.getInstance().downloadFile("https://cdn.example/bgm/Despacito.mp3", null);
                MusicDownloadManager.getInstance().downloadFile("https://cdn.example/bgm/loves_me_not.mp3", null);
                MusicDownloadManager.getInstance().downloadFile("https://cdn.example/bgm/let_us_be_the_one.mp3", null);

                MusicDownloadManager.getInstance().downloadFile("http://download.example/files/app_release.apk", downloadCallback);
            }
        });
        pauseDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses only the tracked file; the three callback-less downloads are not paused
                // here.
                MusicDownloadManager.getInstance().pauseDownload("http://download.example/files/app_release.apk");
            }
        });


        switchWebgameLoadMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag is stored in the per-user preferences with a default of false. The
                // label is refreshed from the stored value right after the write.
                boolean fromSdcard = SharePreferenceManager.getInstance().getUserSP().getBoolean("web_game_load_from_sdcard", false);
                SharePreferenceManager.getInstance().getUserSP().putBoolean("web_game_load_from_sdcard", !fromSdcard);
                updateWebGameLoadModeText();
                CustomToastView.showToastView("已切换");
            }
        });

        // Sets the initial label so it matches the stored flag before any click.
        updateWebGameLoadModeText();


        testAlarmWechatRobot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queues a fixed high-priority alarm with a sample message through
                // AlarmReportManager, to test alarm reporting.
                AlarmReportManager.getInstance().putInTask(AlarmReportConstants.Developer.jianyangwei,
                        AlarmReportConstants.PriorityLevel.High,
                        AlarmReportConstants.TaskName.GameTcls,
                        "Cannot get version! GameId is xxx");
            }
        });
    }

    /**
     * Reads the same user-preference key the switch writes, and reports loading from the SD card
     * when true and from TCLS otherwise.
     */
    private void updateWebGameLoadModeText() {
        boolean fromSdcard = SharePreferenceManager.getInstance().getUserSP().getBoolean("web_game_load_from_sdcard", false);
        webGameLoadModeTextView.setText("当前：从" + (fromSdcard ? "sd卡" : "tcls") + "加载");
    }


    /**
     * A row of the system-info list. content is shown in the row and is also what a long press
     * copies.
     */
    public static class SystemInfoItem {
        public String title;
        public String content;

        public SystemInfoItem(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    /**
     * Declared as an inner class so getView can call the enclosing activity's getLayoutInflater.
     */
    public class DebugAdapter extends BaseAdapter {
        private ArrayList<SystemInfoItem> items = new ArrayList<>();

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        /**
         * A null list keeps the empty default, so getCount returns 0. Otherwise the adapter keeps
         * a reference to the caller's list rather than a copy.
         */
        public DebugAdapter(ArrayList<SystemInfoItem> items) {
            if (items != null) {
                this.items = items;
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Relies on ArrayList.get, so a position outside 0..getCount()-1 throws
         * IndexOutOfBoundsException instead of returning null.
         */
        public SystemInfoItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only new ones are inflated. Both text views are looked
            // up again on every call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.system_info_item, null);
            }
            final SystemInfoItem item = getItemAt(position);
            TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
            TextView txtContent = (TextView) convertView.findViewById(R.id.content);

            txtTitle.setText(item.title);
            txtContent.setText(item.content);

            return convertView;
        }
    }

}
