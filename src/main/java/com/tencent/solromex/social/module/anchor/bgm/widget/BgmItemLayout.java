/*
 * Renders one background-music row as a Yoga node tree: a growing text column with title, artist
 * and source, and a fixed-width action strip whose buttons come from the provider fragment's
 * per-item state list. The tree is built once in the constructor. setProvider must then attach the
 * provider's click handlers and caching flag before bind fills the texts, highlights the row
 * playing as accompaniment and rebuilds the buttons. A download tap either reuses a file already
 * on disk or starts a download through the shared music download manager. refreshProgress lets
 * callers update the progress ring without rebuilding the row.
 */
package com.tencent.solromex.social.module.anchor.bgm.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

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
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.download.BaseFileDownloadCallback;
import com.tencent.solromex.social.core.download.FileDownloadManager;
import com.tencent.solromex.social.core.download.MusicDownloadManager;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.bgm.AnchorBaseMyFragment;
import com.tencent.solromex.social.module.anchor.bgm.AnchorBaseMyFragment.BgmItem;
import com.tencent.solromex.social.module.anchor.bgm.AnchorBaseMyFragment.ButtonState;
import com.tencent.solromex.social.module.anchor.bgm.BgmPlayManager;
import com.tencent.solromex.social.module.anchor.bgm.BgmRequestHelper;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.view.ApolloDialog;

/**
 * Item of list view showing one song and its action buttons
 */

public class BgmItemLayout extends YogaLayout {
    // Base address of downloadable songs
    private static final String CDN_URL = "https://files.example/business/";

    /**
     * Item and list position from the last bind; refreshButtons and refreshProgress pass both back
     * to the provider to get the button states.
     */
    private BgmItem currentItem;
    private AnchorBaseMyFragment provider;
    private int position;
    /**
     * Set from provider.isSelectable(); when false, a finished download only shows the toast and
     * is not recorded in the database or added through BgmRequestHelper.
     */
    private boolean canCache = true;

    TextNode titleText;
    public TextNode artistText, uploaderText;
    public RawNode progressNode;
    /**
     * Each button node is created once in buildLayout and reused; refreshButtons only attaches the
     * ones the current item needs to actionContainer.
     */
    public ViewNode downloadNode, playNode, deleteNode, addNode, topNode, actionContainer;

    /**
     * Field initializers run before the constructor body, so these icons and downloadClickListener
     * already exist when buildLayout uses them.
     */
    Drawable deleteIcon = VitualDom.getDrawable(R.drawable.icon_bgm_shanchu);
    Drawable topIcon = VitualDom.getDrawable(R.drawable.icon_bgm_zhiding);
    Drawable downloadIcon = VitualDom.getDrawable(R.drawable.icon_bgm_xiazai);
    Drawable addIcon = VitualDom.getDrawable(R.drawable.icon_bgm_tianjia);

    /**
     * Full download address of the bound item, rebuilt in each bind from CDN_URL and the file
     * name.
     */
    public String downloadUrl;

    public BgmItemLayout(Context context) {
        super(context);

        buildLayout();
    }

    /**
     * You should never call this method before setting {@link #provider}
     */
    public void bind(BgmItem item, int position, ButtonState[] actions) {
        currentItem = item;
        this.position = position;

        downloadUrl = CDN_URL + item.fileName;

        titleText.text = item.title;
        artistText.text = item.artist;
        // Local items get a fixed source label; other items show item.url after the uploader
        // prefix.
        uploaderText.text = (item.isLocal ? "来源：手机本地" : "上传者：" + item.url);

        // The row counts as current only when something is playing as accompaniment and its SD
        // card path equals this item's path; TextUtils.equals treats two nulls as equal, and the
        // null check on getCurrentBgm keeps the call chain from failing.
        boolean isCurrentMusic = BgmPlayManager.getCurrentBgm() != null && TextUtils.equals(BgmPlayManager.getCurrentBgm().getSdcardPath(), item.getPath()) && BgmPlayManager.isAccompanying();
        // The current row uses the red highlight colours; the others use a white title and grey
        // subtitles, the same defaults set in buildLayout.
        titleText.textColor = isCurrentMusic ? 0xFFFB445D : 0xFFFFFFFF;
        artistText.textColor = isCurrentMusic ? 0xFFA7475D : 0xFFA7A7A7;
        uploaderText.textColor = isCurrentMusic ? 0xFFA7475D : 0xFFA7A7A7;

        // Rebuild action buttons
        refreshButtons(false);

        // refreshButtons was told not to render, so the text, colour and button changes are all
        // drawn by this single render.
        render(getRoot());
    }

    public void refreshButtons(boolean refresh) {
        // Children are removed from the last index down so each removal leaves the remaining
        // indices valid; afterwards the strip holds only the buttons added below.
        for (int i = actionContainer.getChildCount() - 1; i >= 0; i--) {
            actionContainer.removeChildAt(i);
        }

        // The provider decides the buttons from position and item; a null array leaves the strip
        // empty and null entries are skipped.
        ButtonState[] buttonActions = provider.getItemStates(position, currentItem);
        if (buttonActions != null) {
            for (int i = 0; i < buttonActions.length; i++) {
                ButtonState action = buttonActions[i];
                if (action == null) {
                    continue;
                }

                // Buttons are added in array order, and because actionContainer lays out in RTL
                // direction the first state ends up at the right edge. Each node's data is set to
                // the current item so its click handler knows which song it acts on; the play node
                // needs none since its handler ignores data.
                switch (action) {
                    case DOWNLOAD:
                        actionContainer.addChild(downloadNode);
                        downloadNode.data = currentItem;
                        break;
                    case PROGRESS:
                        actionContainer.addChild(progressNode);
                        // The ring reads the live percent from the download manager by the same
                        // URL used to start the download; PROGRESS draws the downloading icon,
                        // while PAUSE_DOWNLOADING below passes true to draw the pause icon.
                        FileDownloadManager.DownloadStatus status = MusicDownloadManager.getInstance().queryDownloadStatus(CDN_URL + currentItem.fileName);
                        ((DownloadProgressView) progressNode.view).setProgress(false, status.percent);
                        progressNode.data = currentItem;
                        break;
                    case PAUSE_DOWNLOADING:
                        actionContainer.addChild(progressNode);
                        FileDownloadManager.DownloadStatus status2 = MusicDownloadManager.getInstance().queryDownloadStatus(CDN_URL + currentItem.fileName);
                        ((DownloadProgressView) progressNode.view).setProgress(true, status2.percent);
                        progressNode.data = currentItem;
                        break;
                    case PLAY:
                        actionContainer.addChild(playNode);
                        break;
                    case ADD:
                        actionContainer.addChild(addNode);
                        addNode.data = currentItem;
                        break;
                    case DELETE:
                        actionContainer.addChild(deleteNode);
                        deleteNode.data = currentItem;
                        break;
                    case TOP:
                        actionContainer.addChild(topNode);
                        topNode.data = currentItem;
                        break;
                }
            }
        }

        // Callers that change only the buttons pass true to redraw; bind passes false and renders
        // once itself.
        if (refresh) {
            render(getRoot());
        }
    }

    public void refreshProgress(boolean refresh) {
        // Only the PROGRESS state updates the ring here and the strip's children are left as they
        // are, so this serves repeated progress ticks after refreshButtons has already attached
        // progressNode.
        ButtonState[] buttonActions = provider.getItemStates(position, currentItem);
        if (buttonActions != null) {
            for (int i = 0; i < buttonActions.length; i++) {
                ButtonState action = buttonActions[i];
                if (action == null) {
                    continue;
                }

                switch (action) {
                    case PROGRESS:
                        FileDownloadManager.DownloadStatus status = MusicDownloadManager.getInstance().queryDownloadStatus(CDN_URL + currentItem.fileName);
                        ((DownloadProgressView) progressNode.view).setProgress(false, status.percent);
                        break;
                }
            }
        }

        if (refresh) {
            // Layout is unchanged, so invalidating the view to redraw the ring is enough instead
            // of a full render.
            invalidate();
        }
    }

    /**
     * Binds the action callbacks supplied by the provider
     */
    public void setProvider(AnchorBaseMyFragment provider) {
        this.provider = provider;

        // Tertiary, secondary and primary listeners map to top, add and delete; each receives the
        // item through the node's data set in refreshButtons.
        topNode.onClickListener = provider.getTertiaryClickListener();
        addNode.onClickListener = provider.getSecondaryClickListener();
        deleteNode.onClickListener = provider.getPrimaryClickListener();
        playNode.onClickListener = new ViewNode.OnClickListener() {

            @Override
            public void onClick(ViewNode view, Object data) {
                // Play closes the provider screen and reports the event; it does not start
                // playback here.
                provider.finishSelf();
                MtaReporter.trackCustomEvent("ENTRoom_BGMhotmusic_play");
            }
        };
        canCache = provider.isSelectable();
    }

    void buildLayout() {
        // The row is 90 high with children in a row; the text column grows to fill whatever the
        // 90-wide action strip leaves.
        ViewNode rawNode = LayoutSnipper.rect(-1, 90, null);
        rawNode.setFlexDirection(YogaFlexDirection.ROW);

        ViewNode textContainer = LayoutSnipper.rect(0, -1, rawNode);
        textContainer.setFlexGrow(1);

        titleText = LayoutSnipper.text(-999, -999, "歌曲名字", 16, 0xFFFFFFFF, TextNode.Align.TOP_LEFT, textContainer);
        LayoutSetter.setMargin(titleText, 15, 15, 0, 0);
        artistText = LayoutSnipper.text(-999, -999, "歌手名", 14, 0xFFA7A7A7, TextNode.Align.TOP_LEFT, textContainer);
        LayoutSetter.setMargin(artistText, 15, 8, 0, 0);
        uploaderText = LayoutSnipper.text(-999, -999, "上传者", 14, 0xFFA7A7A7, TextNode.Align.TOP_LEFT, textContainer);
        LayoutSetter.setMargin(uploaderText, 15, 8, 0, 0);

        actionContainer = LayoutSnipper.rect(90, -1, rawNode);
        actionContainer.setFlexDirection(YogaFlexDirection.ROW);
        actionContainer.setAlignItems(YogaAlign.CENTER);
        actionContainer.setDirection(YogaDirection.RTL);

        // Create all action buttons
        topNode = LayoutSnipper.image(45, 45, topIcon, Gravity.CENTER, actionContainer);
        downloadNode = LayoutSnipper.image(45, 45, downloadIcon, Gravity.CENTER, actionContainer);
        progressNode = LayoutSnipper.view(new DownloadProgressView(getContext()), 45, 45, actionContainer);
        addNode = LayoutSnipper.image(45, 45, addIcon, Gravity.CENTER, actionContainer);
        deleteNode = LayoutSnipper.image(45, 45, deleteIcon, Gravity.CENTER, actionContainer);
        playNode = LayoutSnipper.text(45, 45, "去播放", 12, 0xFFA7A7A7, TextNode.Align.CENTER, actionContainer);

        downloadNode.onClickListener = downloadClickListener;
        progressNode.onClickListener = new ViewNode.OnClickListener() {

            @Override
            public void onClick(ViewNode view, Object data) {
                // With no bound item, musicId falls back to 0 and fileName stays null.
                BgmItem item = progressNode.data != null ? ((BgmItem) progressNode.data) : null;
                int musicId = item != null ? item.musicId : 0;
                String fileName = null;
                if (progressNode.data != null) {
                    fileName = ((BgmItem) progressNode.data).fileName;
                }
                FileDownloadManager.DownloadStatus status = MusicDownloadManager.getInstance().queryDownloadStatus(CDN_URL + fileName);

                // State 2 means the download is paused, so a tap resumes it
                if (status.state != 2) {
                    MusicDownloadManager.getInstance().pauseDownload(CDN_URL + fileName);
                    MtaReporter.trackCustomEvent("ENTRoom_BGMhotmusic_stop");
                } else {
                    downloadSong(musicId, fileName);
                    MtaReporter.trackCustomEvent("ENTRoom_BGMhotmusic_download");
                }
            }
        };

        // Renders the new tree once; later redraws go through render(getRoot()).
        render(rawNode);
    }

    ViewNode.OnClickListener downloadClickListener = new ViewNode.OnClickListener() {

        @Override
        public void onClick(ViewNode view, Object data) {
            int musicId = downloadNode.data != null ? ((BgmItem) downloadNode.data).musicId : 0;
            String fileName = null;
            if (downloadNode.data != null) {
                fileName = ((BgmItem) downloadNode.data).fileName;
            }

            // A non-empty SD card path means the file is already on disk, so the song is recorded
            // and added straight away without downloading.
            boolean hasLocal = !TextUtils.isEmpty(MusicDownloadManager.getInstance().getSdCardPath(fileName));
            if (hasLocal) {
                DatabaseHelper.getBgmtDao().insertInfoAlbumList(musicId);
                BgmRequestHelper.addBgm(musicId);
                CustomToastView.showToastView("已下载");
            } else {
                // Check wifi
                if (!NetworkUtil.isWifi() && NetworkUtil.isNetworkAvailable()) {
                    // fileName is assigned twice, so it is not effectively final and cannot be
                    // captured by the dialog callback; this final copy can.
                    final String name = fileName;
                    ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
                    builder.setMessage("你当前正在使用移动网络，继续下载吗?").
                            setPositiveButton("是", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    downloadSong(musicId, name);
                                }
                            }).
                            setNegativeButton("否", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int arg1) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    downloadSong(musicId, fileName);
                }
            }

            // Reported on every tap, including when the file was already local or the dialog is
            // declined.
            MtaReporter.trackCustomEvent("ENTRoom_BGMhotmusic_download");
        }
    };

    void downloadSong(final int musicId, final String fileName) {
        String url = CDN_URL + fileName;
        if (!TextUtils.isEmpty(url)) {
            MusicDownloadManager.getInstance().downloadFile(url, new BaseFileDownloadCallback() {

                @Override
                public void onSuccess(String url, String name, String path) {
                    // When caching is off the song is not recorded in the database or added
                    // through BgmRequestHelper, but the success toast still shows.
                    if (canCache) {
                        DatabaseHelper.getBgmtDao().insertInfoAlbumList(musicId, true);
                        BgmRequestHelper.addBgm(musicId);
                    }
                    CustomToastView.showToastView("已下载");
                }

                @Override
                public void onError(String url, String name, String path, int errorCode, String detailInfo) {
                    Logger.e(Logger.TAG, "download:" + url + " error " + errorCode + " " + detailInfo);

                    // Only a 404 gets a user-visible message; every other error is just logged.
                    if (errorCode == 404) {
                        CustomToastView.showToastView("歌曲不存在，无法下载");
                    }
                }
            });
        } else {
            CustomToastView.showToastView("下载地址异常");
        }
    }
}
