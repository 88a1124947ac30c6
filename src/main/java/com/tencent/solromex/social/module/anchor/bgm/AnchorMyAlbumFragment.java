/*
 * Builds the anchor's saved music album. It reads rows with a positive albumlist_time from the BGM
 * table, newest first, and turns them into BgmItem rows for the inherited adapter. A type-1 header
 * row goes at position 0, and a type-2 placeholder row is added when no entry survives. Local-file
 * rows are filled from their own columns, while remote rows are filled from the BGM config and
 * kept only when that config exists and is switched on. The click listeners remove an entry, add
 * it to the play list, or move it to the top, and per-row buttons depend on edit mode and download
 * state. A table observer registered in initOnActivityCreated and removed in destroyOnDetach
 * rebuilds the list after each change.
 */
package com.tencent.solromex.social.module.anchor.bgm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.drararen.node.ViewNode;
import com.j256.ormlite.stmt.SelectArg;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.download.FileDownloadManager;
import com.tencent.solromex.social.core.download.MusicDownloadManager;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.bgm.GetBgmListRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.RecycleTitleBarFragment;
import com.tencent.solromex.social.module.config.BgmConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.FmConfOuterClass;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AnchorMyAlbumFragment extends AnchorBaseMyFragment {

    @Override
    List<BgmItem> getBgmList() {
        // Stays null when the query below throws before assignment, and in that case null is what
        // the method returns.
        List<BgmItem> albumList = null;

        try {
            // Sorted by albumlist_time descending, so the most recently added or topped entry
            // comes first; rows whose time is zero or less are not part of the album.
            List<BgmModel> list = DatabaseHelper.getBgmtDao().queryBuilder().orderBy("albumlist_time", false).where().gt("albumlist_time", 0).query();
            if (list != null) {
                // One extra slot of capacity leaves room for the header row inserted at index 0 at
                // the end.
                albumList = new ArrayList<>(list.size() + 1);
            } else {
                albumList = new ArrayList<>();
            }

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Local rows skip the config lookup entirely, so they are listed even when no
                    // config exists for them.
                    if (list.get(i).isLocalFile) {
                        // The loop counter changes on every pass, so it is copied into a final
                        // local that the anonymous initializer can capture.
                        final int index = i;
                        albumList.add(new BgmItem() {
                            {
                                isLocal = true;
                                title = list.get(index).localMusicName;
                                artist = list.get(index).localSingerName;
                                localPath = list.get(index).localAlbumPath;
                                duration = list.get(index).localMusicDuration;
                            }
                        });
                    } else {
                        // Remote rows take every display field from the config by musicId; a row
                        // with no config entry is skipped, and so is one whose isOn value is zero
                        // or less.
                        FmConfOuterClass.RoomBGMConf conf = BgmConfigUtil.getBgmConf(list.get(i).musicId);
                        if (conf == null) {
                            continue;
                        }
                        if (conf.getIsOn() > 0) {
                            albumList.add(new BgmItem() {
                                {
                                    isLocal = false;
                                    musicId = conf.getId();
                                    sortIndex = conf.getOrder();
                                    title = conf.getMusicTitle();
                                    artist = conf.getMusicArtist();
                                    url = conf.getUploadUser();
                                    // fileName holds the config's music URL value; later steps
                                    // append it to the download base path for file deletion,
                                    // status and sdcard lookups.
                                    fileName = conf.getMusicUrl();
                                }
                            });
                        }
                    }
                }
            }

            // For example, three remote rows that are all switched off in config leave albumList
            // empty, so one type-2 row is added here and the result becomes [type 1, type 2].
            if (albumList.size() == 0) {
                albumList.add(new BgmItem() {
                    {
                        type = 2;
                    }
                });
            }

            // Unless an exception occurs first, the header sits at index 0, so real entries start
            // at position 1; getItemStates relies on this with its position > 1 check.
            albumList.add(0, new BgmItem() {{
                type = 1;
            }});
        } catch (Exception e) {
            Logger.e(Logger.TAG, e.toString(), e);
        }
        return albumList;
    }

    @Override
    List<BgmItem> getBgmList(RecycleTitleBarFragment.DataLoadCallback callback) {
        BgmRequestHelper.fetchBgmList(new IResultListener<GetBgmListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetBgmListRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            @Override
            public void onError(int errorCode, String message) {

            }

            public void handleResponse(GetBgmListRequestBase.ResponseInfo responseInfo) {

            }
        });
        return null;
    }

    /**
     * Any change to the table reloads the whole list from the database; create or update also
     * calls refreshItems first.
     */
    private IDBObserver<BgmModel> bgmObserver = new IDBObserver<BgmModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<BgmModel> arrayList) {
            refreshItems();
            adapter.setItems(getBgmList());
        }

        @Override
        public void onDelete() {
            adapter.setItems(getBgmList());
        }
    };

    @Override
    public ViewNode.OnClickListener getPrimaryClickListener() {
        return new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode node, Object data) {
                // The node's data is expected to be the clicked BgmItem; the title shown in the
                // confirmation message comes from it.
                final BgmItem item = (BgmItem) data;
                CommonDialog dialog = new CommonDialog.CommonDialogBuilder(getContext()).setMessage("将 " + item.title + " 从我的曲库移除?")
                        .setPositiveButton("确认移除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is closed before the removal work is posted, so it
                                // does not stay on screen while the database is used.
                                dialog.dismiss();
                                BgmItem target = (BgmItem) data;
                                // Row deletion runs on ThreadPool, off the click thread, while the
                                // server delete below is issued right away without waiting for it.
                                ThreadPool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            List<BgmModel> list = null;
                                            if (target.isLocal) {
                                                // SelectArg binds the path as a query parameter, so
                                                // quotes or other special characters in a file path
                                                // do not break the query.
                                                SelectArg arg = new SelectArg(target.localPath);
                                                list = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("local_album_path", arg).query();

                                            } else {
                                                // Remote entries are matched by music_id, and their
                                                // downloaded file is deleted by fileName under the
                                                // download base path before the rows are removed.
                                                list = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("music_id", target.musicId).query();
                                                MusicDownloadManager.getInstance().deleteFile("https://cdn.music.example/business/" + target.fileName);

                                            }

                                            // A null result ends the task with nothing deleted and
                                            // no event reported; an empty list still passes
                                            // through delete and the loop.
                                            if (list != null) {
                                                DatabaseHelper.getBgmtDao().delete(list);
                                            } else {
                                                return;
                                            }
                                            // Playback stops only if one removed row has the same
                                            // sdcard path as the current track, and the loop
                                            // breaks after the first match so stop runs once.
                                            for (int i = 0; i < list.size(); i++) {
                                                if (BgmPlayManager.getCurrentBgm() != null && TextUtils.equals(BgmPlayManager.getCurrentBgm().getSdcardPath(), list.get(i).getSdcardPath())) {
                                                    BgmPlayManager.stop();
                                                    break;
                                                }
                                            }
                                            // The removal event is reported only when the query,
                                            // delete and playback check finish without throwing.
                                            MtaReporter.trackCustomEvent("ENTRoom_BGMmymusic_delect");
                                        } catch (Exception e) {
                                            Logger.e(Logger.TAG, e.toString(), e);
                                        }
                                    }
                                });

                                // For a local item musicId is never set in getBgmList, so its
                                // default value is what gets sent.
                                BgmRequestHelper.deleteBgm(target.musicId);

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        };
    }

    @Override
    public ViewNode.OnClickListener getSecondaryClickListener() {
        return new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode node, Object data) {
                final BgmItem item = (BgmItem) data;
                // A local entry needs its file to still exist on disk; a missing file shows a
                // toast and nothing is inserted into the play list.
                if (item.isLocal) {
                    if (!new File(item.getPath()).exists()) {
                        CustomToastView.showToastView("本地文件不存在");
                        return;
                    }
                    //入库歌单
                    DatabaseHelper.getBgmtDao().insertLocalIntoPlayList(item.localPath, item.title, item.artist, item.duration);
                } else {
                    //入库歌单
                    DatabaseHelper.getBgmtDao().insertInfoPlayList(item.musicId);
                }
                // The success toast and report run for both branches, and the insert's outcome is
                // not checked first.
                CustomToastView.showToastView("添加成功");
                MtaReporter.trackCustomEvent("ENTRoom_BGMmymusic_add");
            }
        };
    }

    @Override
    public ViewNode.OnClickListener getTertiaryClickListener() {
        return new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode node, Object data) {
                BgmItem item = (BgmItem) data;
                // Topping updates the local album row and then calls the server, both keyed only
                // by musicId and with no confirmation dialog.
                DatabaseHelper.getBgmtDao().insertInfoAlbumList(item.musicId);
                BgmRequestHelper.topBgm(item.musicId);
            }
        };
    }

    @Override
    public RecycleTitleBarFragment.ViewHelper<BgmItem> getAdapterProvider() {
        return albumAdapter;
    }

    @Override
    public boolean isSelectable() {
        // Album rows cannot be selected; they are acted on only through their buttons and row
        // clicks.
        return false;
    }

    @Override
    public ButtonState[] getItemStates(int position, BgmItem item) {
        ButtonState[] actions = null;
        if (getEditMode()) {
            // In edit mode only TOP is offered, and only from position 2 on: position 0 is the
            // header and position 1 is already the first entry, so both get null.
            if (position > 1) {
                actions = new ButtonState[]{ButtonState.TOP};
            }
        } else {
            try {
                BgmModel bgmModel;
                FileDownloadManager.DownloadStatus status;
                boolean isInser;
                if (item.isLocal) {
                    SelectArg arg = new SelectArg(item.localPath);
                    bgmModel = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("local_album_path", arg).queryForFirst();
                    // Local items get a status built with state 4, so they always take the same
                    // branch below as a remote item in state 4 and never show download or progress
                    // buttons.
                    status = new FileDownloadManager.DownloadStatus(item.localPath, 4);
                } else {
                    FmConfOuterClass.RoomBGMConf conf = BgmConfigUtil.getBgmConf(item.musicId);
                    bgmModel = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("music_id", item.musicId).queryForFirst();
                    // Remote status is looked up by the config's file name; with no config an
                    // empty name is appended to the base path for the lookup.
                    status = MusicDownloadManager.getInstance().queryDownloadStatus("https://cdn.music.example/business/" + (conf != null ? conf.getMusicUrl() : ""));
                }
                // The row counts as already in the play list when it has a positive playListTime;
                // for example, a remote item in state 4 with playListTime 0 gets [DELETE, ADD].
                isInser = bgmModel != null && bgmModel.playListTime > 0;
                // States 1 and 3 both show PROGRESS, 2 shows PAUSE_DOWNLOADING and 0 shows
                // DOWNLOAD; any other value leaves actions null, meaning no buttons.
                switch (status.state) {
                    case 4:
                        if (isInser) {
                            actions = new ButtonState[]{ButtonState.DELETE};
                        } else {
                            actions = new ButtonState[]{ButtonState.DELETE, ButtonState.ADD};
                        }
                        break;
                    case 2:
                        actions = new ButtonState[]{ButtonState.DELETE, ButtonState.PAUSE_DOWNLOADING};
                        break;
                    case 1:
                        actions = new ButtonState[]{ButtonState.DELETE, ButtonState.PROGRESS};
                        break;
                    case 3:
                        actions = new ButtonState[]{ButtonState.DELETE, ButtonState.PROGRESS};
                        break;
                    case 0:
                        actions = new ButtonState[]{ButtonState.DELETE, ButtonState.DOWNLOAD};
                        break;
                }
            } catch (Exception e) {
                // A failed query is logged and actions stays null.
                Logger.e(Logger.TAG, e.toString(), e);
            }
        }
        return actions;
    }

    @Override
    public boolean isRemovable() {
        // Stays null if the query throws, which makes the method return false.
        List<BgmModel> list = null;
        try {
            // Same filter as getBgmList, but this counts raw rows, so rows hidden by config still
            // make this true.
            list = DatabaseHelper.getBgmtDao().queryBuilder().orderBy("albumlist_time", false).where().gt("albumlist_time", 0).query();

        } catch (SQLException e) {
            Logger.e(Logger.TAG, e.toString(), e);
        }
        return list != null && list.size() > 0;
    }

    @Override
    protected void initOnActivityCreated(View parent, Bundle savedInstanceState) {
        super.initOnActivityCreated(parent, savedInstanceState);
        // Paired with the unregister in destroyOnDetach, so the DAO stops calling into this
        // fragment's adapter once it is detached.
        DatabaseHelper.getBgmtDao().registerObserver(bgmObserver);
    }

    @Override
    protected void destroyOnDetach() {
        super.destroyOnDetach();
        DatabaseHelper.getBgmtDao().unregisterObserver(bgmObserver);
    }

    private RecycleTitleBarFragment.ViewHelper<BgmItem> albumAdapter = new RecycleTitleBarFragment.ViewHelper<BgmItem>() {
        @Override
        public List<BgmItem> getData() {
            return null;
        }

        @Override
        public List<BgmItem> loadData(RecycleTitleBarFragment.DataLoadCallback<BgmItem> callback) {
            return null;
        }

        @Override
        protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
            return null;
        }


        @Override
        public void onItemClick2(BgmItem item, int position, View view) {
            // Only type-0 entry rows respond to clicks; the header (type 1) and placeholder (type
            // 2) rows fall through the switch.
            switch (getItemViewType2(position)) {
                case 0:
                    if (item != null) {
                        boolean canPlay = true;
                        // A local item can play if its file exists; a remote one can play if the
                        // download manager returns a non-empty sdcard path, and in that case no
                        // toast is shown when it is missing.
                        if (item.isLocal) {
                            if (!new File(item.getPath()).exists()) {
                                canPlay = false;
                                CustomToastView.showToastView("本地文件不存在");
                            }
                        } else {
                            //检查文件是否存在
                            String path = MusicDownloadManager.getInstance().getSdCardPath(item.fileName);
                            if (TextUtils.isEmpty(path)) {
                                canPlay = false;
                            }
                        }
                        if (canPlay) {
                            // Clicking the track that is already current, matched by path, toggles
                            // between pause and play, and only this branch reports the click
                            // event; any other track starts playing from its own model.
                            if (BgmPlayManager.getCurrentBgm() != null && TextUtils.equals(BgmPlayManager.getCurrentBgm().getSdcardPath(), item.getPath())) {
                                if (BgmPlayManager.isPlaying()) {
                                    BgmPlayManager.pause();
                                } else {
                                    BgmPlayManager.play(BgmPlayManager.getCurrentBgm());
                                }
                                MtaReporter.trackCustomEvent("ENTRoom_BGMmymusic_musicclick");
                            } else {
                                //不同的音乐
                                BgmPlayManager.play(item.getBgmModel());
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public int getItemViewType2(int position) {
            // A position with no item in the adapter is treated as type 0.
            BgmItem item = adapter.getItem(position);
            return item != null ? item.type : 0;
        }

        @Override
        protected void initTitleBar2() {

        }

        @Override
        public View getHeaderView() {
            // A new empty-state view is created on every call, drawn at half opacity.
            return new ListEmptyView(getContext()) {
                {
                    setBigText("列表君空溜溜的");
                    setSmallText("快去热门音乐中添加吧");
                    setIconForce(R.drawable.icon_bgm_queshentu_qukukong);
                    setAlpha(0.5f);
                }
            };
        }
    };
}
