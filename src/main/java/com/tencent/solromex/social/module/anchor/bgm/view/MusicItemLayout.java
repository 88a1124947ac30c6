/*
 * Renders one background-music row: a text column with title, artist and uploader, and an action
 * strip whose contents come from the provider fragment. The constructor builds every node once.
 * setProvider must run before bind, because bind calls refreshActions, and refreshActions asks
 * provider.getButtons which actions to show, detaches all current action nodes and re-adds the
 * chosen ones. Download and progress clicks start, pause or resume downloads through
 * MusicDownloadManager, keyed by the CDN prefix plus the music's sdcardName.
 */
package com.tencent.solromex.social.module.anchor.bgm.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.graphics.ColorUtils;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaFlexDirection;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.LayoutSetter;
import com.drararen.node.RawNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.drararen.property.Gravity;
import com.drararen.tools.LayoutSnipper;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.download.BaseFileDownloadCallback;
import com.tencent.solromex.social.core.download.FileDownloadManager;
import com.tencent.solromex.social.core.download.MusicDownloadManager;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.bgm.AnchorBgmFragment;
import com.tencent.solromex.social.module.anchor.bgm.BgmPlayManager;
import com.tencent.solromex.social.module.anchor.bgm.BgmRequests;
import com.zennoren.lib.utils.network.NetworkUtil;
import com.zennoren.lib.view.ApolloDialog;

public class MusicItemLayout extends YogaLayout {
    TextNode titleText;
    public TextNode artistText;
    public TextNode uploaderText;

    public ViewNode downloadButton;
    public RawNode progressView;
    public ViewNode addButton;
    public ViewNode deleteButton;
    public ViewNode playButton;
    public ViewNode topButton;

    public ViewNode actionsContainer;

    Drawable deleteIcon = VitualDom.getDrawable(R.drawable.icon_bgm_shanchu);
    Drawable topIcon = VitualDom.getDrawable(R.drawable.icon_bgm_zhiding);
    Drawable downloadIcon = VitualDom.getDrawable(R.drawable.icon_bgm_xiazai);
    Drawable addIcon = VitualDom.getDrawable(R.drawable.icon_bgm_tianjia);

    public String url;
    private AnchorBgmFragment.BgmInfo music;
    private int position;
    private AnchorBgmFragment provider;
    /**
     * Stays true until setProvider copies provider.isTopEnabled(). The success callback in
     * startDownload reads it to decide whether a finished download is recorded.
     */
    private boolean saveOnDownload = true;

    public MusicItemLayout(Context context) {
        super(context);
        buildLayout();
    }

    public void setProvider(AnchorBgmFragment provider) {
        this.provider = provider;
        // These nodes come from buildLayout, so this relies on the constructor having run. The
        // play button only closes the fragment and reports an event.
        topButton.onClickListener = provider.getTopListener();
        // The providers' add listener is their removal (its confirm dialog), their delete listener
        // the adding to the playlist.
        addButton.onClickListener = provider.getDeleteListener();
        deleteButton.onClickListener = provider.getAddListener();
        playButton.onClickListener = new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode view, Object data) {
                AnchorBgmFragment fragment = provider;
                fragment.finishSelf();

                MtaReporter.trackCustomEvent("ENTRoom_BGMhotmusic_play");
            }
        };
        saveOnDownload = provider.isTopEnabled();
    }

    public void bind(AnchorBgmFragment.BgmInfo music, int position, AnchorBgmFragment.BgmButton[] buttons) {
        this.music = music;
        this.position = position;
        // The same prefix plus sdcardName is rebuilt as the download key in refreshActions,
        // updateProgress, the progress click and startDownload. All of them must match for status
        // lookups to find the task.
        this.url = "https://cdn.example/business/" + music.sdcardName;

        titleText.text = music.title;
        artistText.text = music.artist;
        uploaderText.text = music.isLocal ? "来源：手机本地" : "上传者：" + music.remotePath;

        // The row is highlighted only when a current BGM exists, its sdcard path equals this
        // music's path, and accompaniment is on. A null current BGM short-circuits before
        // getSdcardPath is called.
        boolean playingThis = BgmPlayManager.getCurrentBgm() != null && TextUtils.equals(BgmPlayManager.getCurrentBgm().getSdcardPath(), music.getPath()) && BgmPlayManager.isAccompanying();
        titleText.textColor = playingThis ? ResUtils.getColor(R.color.color_3) : ResUtils.getColor(R.color.color_9);
        // Secondary text of a row that is not playing gets alpha 0x80, which is 128 of 255, about
        // half opacity.
        artistText.textColor = playingThis ? ResUtils.getColor(R.color.color_3) : ColorUtils.setAlphaComponent(ResUtils.getColor(R.color.color_9), 0x80);
        uploaderText.textColor = playingThis ? ResUtils.getColor(R.color.color_3) : ColorUtils.setAlphaComponent(ResUtils.getColor(R.color.color_9), 0x80);

        // Rebuilds the actions without rendering, so render runs once for both the text changes
        // and the new actions.
        refreshActions(false);
        render(getRoot());

    }

    public void refreshActions(boolean redraw) {
        // Removes children from the last index down, so the earlier indices stay valid while
        // children are taken out.
        for (int i = actionsContainer.getChildCount() - 1; i >= 0; i--) {
            actionsContainer.removeChildAt(i);
        }

        // The provider decides per position and music. A null array leaves the strip empty, and
        // null entries are skipped.
        AnchorBgmFragment.BgmButton[] buttons = provider.getButtons(this.position, this.music);
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                AnchorBgmFragment.BgmButton button = buttons[i];
                if (button == null) {
                    continue;
                }

                String key;
                FileDownloadManager.DownloadStatus status;

                switch (button) {
                    case DOWNLOAD:
                        actionsContainer.addChild(downloadButton);
                        // Each action node is a single instance built in buildLayout. Its data is
                        // set to the current music because the click listeners read the music from
                        // the node, not from the callback argument.
                        downloadButton.data = this.music;
                        break;
                    // PROGRESS and PAUSE_DOWNLOADING share progressView. They differ only in the
                    // paused flag passed to setState, and both take the percent from the manager's
                    // current status.
                    case PROGRESS:
                        actionsContainer.addChild(progressView);
                        key = "https://cdn.example/business/" + this.music.sdcardName;
                        status = MusicDownloadManager.getInstance().queryDownloadStatus(key);
                        ((CircleProgressView) progressView.view).setState(false, status.percent);
                        progressView.data = this.music;
                        break;
                    case PAUSE_DOWNLOADING:
                        actionsContainer.addChild(progressView);
                        key = "https://cdn.example/business/" + this.music.sdcardName;
                        status = MusicDownloadManager.getInstance().queryDownloadStatus(key);
                        ((CircleProgressView) progressView.view).setState(true, status.percent);
                        progressView.data = this.music;
                        break;
                    case PLAY:
                        actionsContainer.addChild(playButton);
                        break;
                    case ADD:
                        actionsContainer.addChild(addButton);
                        addButton.data = this.music;
                        break;
                    case DELETE:
                        actionsContainer.addChild(deleteButton);
                        deleteButton.data = this.music;
                        break;
                    case TOP:
                        actionsContainer.addChild(topButton);
                        topButton.data = this.music;
                        break;
                }
            }
        }

        if (redraw) {
            render(getRoot());
        }
    }

    /**
     * Refreshes only the percent of a PROGRESS entry and leaves paused entries and the action
     * children as they are. With redraw, it invalidates instead of rendering, so no relayout
     * happens.
     */
    public void updateProgress(boolean redraw) {
        AnchorBgmFragment.BgmButton[] buttons = provider.getButtons(this.position, this.music);
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                AnchorBgmFragment.BgmButton button = buttons[i];
                if (button == null) {
                    continue;
                }

                String key;
                FileDownloadManager.DownloadStatus status;

                switch (button) {
                    case PROGRESS:
                        key = "https://cdn.example/business/" + this.music.sdcardName;
                        status = MusicDownloadManager.getInstance().queryDownloadStatus(key);
                        ((CircleProgressView) progressView.view).setState(false, status.percent);
                        break;
                }
            }
        }

        if (redraw) {
            invalidate();
        }
    }

    ViewNode.OnClickListener downloadClickListener = new ViewNode.OnClickListener() {
        @Override
        public void onClick(ViewNode view, Object data) {
            // Reads the music from downloadButton.data, which refreshActions sets. With no data,
            // albumId is 0 and sdcardName is null.
            int albumId = (downloadButton.data != null) ? ((AnchorBgmFragment.BgmInfo) downloadButton.data).musicId : 0;
            String sdcardName = (downloadButton.data != null) ? ((AnchorBgmFragment.BgmInfo) downloadButton.data).sdcardName : null;

            String path = MusicDownloadManager.getInstance().getSdCardPath(sdcardName);
            // A non-empty sdcard path means the file is already present, so it is only recorded in
            // the database and sent through addBgm, with no download.
            if (!TextUtils.isEmpty(path)) {
                DatabaseHelper.getBgmtDao().insertInfoAlbumList(albumId);

                BgmRequests.addBgm(albumId);

                CustomToastView.showToastView("已下载");
            } else if (!NetworkUtil.isWifi() && NetworkUtil.isNetworkAvailable()) {
                int albumIdTmp = albumId;
                String sdcardNameTmp = sdcardName;

                new ApolloDialog.Builder(getContext())
                        .setMessage("你当前正在使用移动网络，继续下载吗?")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                startDownload(albumIdTmp, sdcardNameTmp);
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
            } else {
                startDownload(albumId, sdcardName);
            }

            // Reported on every click, including when the file already exists or the dialog is
            // declined.
            MtaReporter.trackCustomEvent("ENTRoom_BGMhotmusic_download");
        }
    };

    void buildLayout() {
        // The root is a row 90 high. The text column's flex grow lets it take whatever width the
        // 90-wide action strip leaves.
        ViewNode root = LayoutSnipper.rect(-1, 90, null);
        root.setFlexDirection(YogaFlexDirection.ROW);

        ViewNode textContainer = LayoutSnipper.rect(0, -1, root);
        textContainer.setFlexGrow(1.0f);

        // 歌曲名
        this.titleText = LayoutSnipper.text(
                -999, -999,
                "歌曲名字", 16,
                0xffffffff,
                TextNode.Align.TOP_LEFT, textContainer
        );
        LayoutSetter.setMargin(titleText, 15, 15, 0, 0);
        // 歌手名
        this.artistText = LayoutSnipper.text(
                -999, -999,
                "歌手名", 12,
                0xffa7a7a7,
                TextNode.Align.TOP_LEFT, textContainer
        );
        LayoutSetter.setMargin(artistText, 15, 6, 0, 0);
        // 上传者
        this.uploaderText = LayoutSnipper.text(
                -999, -999,
                "上传者", 12,
                0xffa7a7a7,
                TextNode.Align.TOP_LEFT, textContainer
        );
        LayoutSetter.setMargin(uploaderText, 15, (float) 10.5, 0, 0);

        // 二级功能容器
        ViewNode buttonContainer = actionsContainer = LayoutSnipper.rect(90, -1, root);
        buttonContainer.setFlexDirection(YogaFlexDirection.ROW);
        buttonContainer.setAlignItems(YogaAlign.CENTER);
        // RTL direction lays the action children out from the right edge.
        buttonContainer.setDirection(YogaDirection.RTL);

        // All six action nodes are attached here, and refreshActions later detaches them and
        // re-adds only the chosen ones.
        this.topButton = LayoutSnipper.image(45, 45, topIcon, Gravity.CENTER, buttonContainer);
        this.downloadButton = LayoutSnipper.image(45, 45, downloadIcon, Gravity.CENTER, buttonContainer);
        this.progressView = LayoutSnipper.view(new CircleProgressView(getContext()), 45, 45, buttonContainer);
        this.addButton = LayoutSnipper.image(45, 45, addIcon, Gravity.CENTER, buttonContainer);
        this.deleteButton = LayoutSnipper.image(45, 45, deleteIcon, Gravity.CENTER, buttonContainer);
        this.playButton = LayoutSnipper.text(
                45, 45,
                "去播放", 12,
                0xffa7a7a7,
                TextNode.Align.CENTER, buttonContainer
        );

        this.downloadButton.onClickListener = downloadClickListener;
        this.progressView.onClickListener = new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode view, Object data) {
                // Like the download listener, this reads the music from the node's data rather
                // than from the data argument.
                int albumId = (progressView.data != null) ? ((AnchorBgmFragment.BgmInfo) progressView.data).musicId : 0;
                String sdcardName = (progressView.data != null) ? ((AnchorBgmFragment.BgmInfo) progressView.data).sdcardName : null;

                FileDownloadManager.DownloadStatus status = MusicDownloadManager.getInstance().queryDownloadStatus("https://cdn.example/business/" + sdcardName);
                // any state other than 2 pauses the download; state 2 starts it again
                if (status.state != 2) {
                    MusicDownloadManager.getInstance().pauseDownload("https://cdn.example/business/" + sdcardName);

                    MtaReporter.trackCustomEvent("ENTRoom_BGMhotmusic_stop");
                } else {
                    startDownload(albumId, sdcardName);

                    MtaReporter.trackCustomEvent("ENTRoom_BGMhotmusic_download");
                }
            }
        };

        render(root);
    }

    void startDownload(final int albumId, String sdcardname) {
        String mUrl = "https://cdn.example/business/" + sdcardname;
        if (!TextUtils.isEmpty(mUrl)) {
            MusicDownloadManager.getInstance().downloadFile(mUrl, new BaseFileDownloadCallback() {
                @Override
                public void onSuccess(String s, String path, String tag) {
                    // When saveOnDownload is false, the file is still downloaded but is not
                    // recorded in the database or sent through addBgm.
                    if (saveOnDownload) {
                        DatabaseHelper.getBgmtDao().insertInfoAlbumList(albumId, true);
                        BgmRequests.addBgm(albumId);
                    }

                    // The toast shows whether or not the download was recorded.
                    CustomToastView.showToastView("已下载");
                }

                @Override
                public void onError(String url, String s, String s1, int status, String error) {
                    Logger.e("Logger", "download:" + url + " error " + status + " " + error);

                    // Other error statuses are only logged, with no message to the user.
                    if (status == 404) {
                        CustomToastView.showToastView("歌曲不存在，无法下载");
                    }
                }
            });

        } else {
            CustomToastView.showToastView("下载地址异常");
        }
    }
}
