/*
 * Builds the "my music" accompaniment list shown to an anchor by reading saved BGM rows from the
 * local database and turning them into BgmInfo rows, keeping only remote tracks whose config entry
 * is switched on. The DataProvider field handles row taps and view types, and the listeners
 * returned to the base fragment remove rows, add rows to the playlist or pin them, working on the
 * same DAO. A database observer is registered once the first screen renders and unregistered on
 * destroy; each database change rebuilds the whole list through getPlaylist. Playback itself goes
 * through BgmPlayManager's static methods.
 */
package com.tencent.solromex.social.module.anchor.bgm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.drararen.node.ViewNode;
import com.j256.ormlite.stmt.SelectArg;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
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
import com.tencent.solromex.social.module.base.RecyclerListFragment;
import com.tencent.solromex.social.module.config.BgmConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.zennoren.lib.thread.ThreadPool;

import solromex.FmConfOuterClass;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 直播伴奏
 */
public class BgmPlaylistFragment extends AnchorBgmFragment {
    /**
     * List callbacks handed to the base fragment through getListAdapter; the list data comes from
     * getPlaylist and the observer, not from loadData or getCachedData.
     */
    private RecyclerListFragment.DataProvider<BgmInfo> listCallback = new RecyclerListFragment.DataProvider<BgmInfo>() {

        @Override
        protected void initTitleBar2() {

        }

        @Override
        public List<BgmInfo> loadData(RecyclerListFragment.DataCallback2<BgmInfo> callback) {
            return null;
        }

        @Override
        public List<BgmInfo> getCachedData() {
            return null;
        }

        @Override
        protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onItemClick2(BgmInfo item, int position, View view) {
            // Only rows whose status is 0 are real tracks; the row with status 1 and the empty
            // placeholder with status 2 ignore taps, as do null items.
            if (getViewType(position) != 0 || item == null) {
                return;
            }
            boolean isExist = false;
            // A local track counts as playable only if its file still exists on disk. A remote
            // track counts as playable once the download manager reports a non-empty SD card path
            // for its file name, meaning it has been downloaded.
            if (item.isLocal) {
                isExist = new File(item.getPath()).exists();
                if (!isExist) {
                    CustomToastView.showToastView("本地文件不存在");
                    return;
                }
            } else {
                isExist = !TextUtils.isEmpty
                        (MusicDownloadManager.getInstance().getSdCardPath(item.sdcardName));
            }
            if (isExist) {
                // Tapping the track that is already loaded either resumes it, when the player
                // reports it is accompanying, or starts it again from the current model; only this
                // branch sends the click report. Any other track is looked up as a BgmModel and
                // played from scratch.
                if (BgmPlayManager.getCurrentBgm() != null && TextUtils.equals(
                        BgmPlayManager.getCurrentBgm().getSdcardPath(), item.getPath())) {
                    if (BgmPlayManager.isAccompanying()) {
                        BgmPlayManager.resume();
                    } else {
                        BgmPlayManager.play(BgmPlayManager.getCurrentBgm());
                    }
                    MtaReporter.trackCustomEvent("ENTRoom_BGMmymusic_musicclick");
                } else {
                    BgmPlayManager.play(item.findBgmModel());
                }
            }
        }

        @Override
        public int getViewType(int position) {
            // The row's status field doubles as its view type, so 0, 1 and 2 pick different row
            // layouts; a missing item falls back to 0.
            return adapter.getItem(position) != null ? ((BgmInfo) adapter.getItem(position)).status : 0;
        }

        @Override
        public View getHeaderView() {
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
    /**
     * Keeps the list in step with the BGM table: any insert, update or delete rebuilds the data
     * from the database. Inserts and updates also refresh the rows already on screen first.
     */
    private IDBObserver<BgmModel> bgmObserver = new IDBObserver<BgmModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<BgmModel> models) {
            refreshVisibleItems();
            adapter.setData(getPlaylist());
        }

        @Override
        public void onDelete() {
            adapter.setData(getPlaylist());
        }
    };

    @Override
    List getPlaylist() {
        BgmModel.BgmDao dao = DatabaseHelper.getBgmtDao();
        ArrayList<BgmInfo> list = null;
        try {
            // Only rows with albumlist_time above 0 are part of the saved list; sorting descending
            // on that time puts the most recent addition first.
            List<BgmModel> el = dao.queryBuilder().orderBy("albumlist_time", false).where()
                    .gt("albumlist_time", 0).query();
            if (el != null) {
                // One slot more than the row count leaves room for the status-1 row added at the
                // front.
                list = new ArrayList<>(el.size() + 1);
            } else {
                list = new ArrayList<>();
            }
            if (el != null) {
                for (int i = 0; i < el.size(); i++) {
                    // Local files keep their own name, singer, path and duration. Remote tracks
                    // take all their display fields from the current BGM config instead, so the
                    // stored row only supplies the music id.
                    if (el.get(i).isLocalFile) {
                        final int finalI = i;
                        list.add(new BgmInfo() {
                            {
                                isLocal = true;
                                title = el.get(finalI).localMusicName;
                                artist = el.get(finalI).localSingerName;
                                localPath = el.get(finalI).localAlbumPath;
                                updateTime = el.get(finalI).localMusicDuration;
                            }
                        });
                    } else {
                        final FmConfOuterClass.RoomBGMConf conf = BgmConfigUtil.getBgmConf(el.get(i).musicId);
                        // A remote track with no config entry, or one whose switch value is 0 or
                        // below, is left out of the list.
                        if (conf == null || conf.getIsOn() <= 0) {
                            continue;
                        }
                        list.add(new BgmInfo() {

                            {
                                isLocal = false;
                                musicId = conf.getId();
                                sortOrder = conf.getOrder();
                                title = conf.getMusicTitle();
                                artist = conf.getMusicArtist();
                                remotePath = conf.getUploadUser();
                                sdcardName = conf.getMusicUrl();
                            }
                        });
                    }
                }
            }
            // The status-2 placeholder is added only when no track survived, and it sits after the
            // status-1 row.
            if (list.size() == 0) {
                list.add(new BgmInfo() {
                    {
                        status = 2;
                    }
                });
            }
            list.add(0, new BgmInfo() {
                {
                    status = 1;
                }
            });
        } catch (Exception e) {
            Logger.e("Logger", e.toString(), e);
        }
        return list;
    }

    @Override
    List getFilteredPlaylist(RecyclerListFragment.DataCallback2 callback) {
        BgmRequests.getBgmList(new IResultListener<GetBgmListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetBgmListRequestBase.ResponseInfo responseInfo) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        return null;
    }

    /**
     * Despite the name, this listener removes a track from the saved list after the user confirms
     * in a dialog.
     */
    @Override
    public ViewNode.OnClickListener getAddListener() {
        return new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode view, Object item) {
                BgmInfo info = (BgmInfo) item;
                CommonDialog dialog = new CommonDialog.CommonDialogBuilder(getContext()).setMessage("将 " + info.title + " 从我的曲库移除?").setPositiveButton("确认移除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        BgmInfo info = (BgmInfo) item;
                        // Database and file work runs on the thread pool. A local track is matched
                        // by its path through a SelectArg, so the path is bound as a parameter; a
                        // remote track is matched by music id and its downloaded file is deleted
                        // as well.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    List<BgmModel> list = null;
                                    if (info.isLocal) {
                                        SelectArg sel = new SelectArg(info.localPath);
                                        list = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("local_album_path", sel).query();
                                    } else {
                                        list = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("music_id", info.musicId).query();
                                        MusicDownloadManager.getInstance().deleteFile("https://cdn.example/business/" + info.sdcardName);
                                    }
                                    if (list != null) {
                                        DatabaseHelper.getBgmtDao().delete(list);
                                        for (int i = 0; i < list.size(); i++) {
                                            // If any removed row is the one the player currently
                                            // holds, playback stops; checking one match is enough,
                                            // so the loop breaks.
                                            if (BgmPlayManager.getCurrentBgm() != null && TextUtils.equals(BgmPlayManager.getCurrentBgm().getSdcardPath(), list.get(i).getSdcardPath())) {
                                                BgmPlayManager.stop();
                                                break;
                                            }
                                        }
                                        MtaReporter.trackCustomEvent("ENTRoom_BGMmymusic_delect");
                                    }
                                } catch (Exception e) {
                                    Logger.e("Logger", e.toString(), e);
                                }
                            }
                        });
                        // The server delete is sent straight after posting the background job,
                        // without waiting for the local removal to finish, and uses the music id
                        // for local tracks too.
                        BgmRequests.deleteBgm(info.musicId);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }).create();
                dialog.show();
            }
        };
    }

    /**
     * Despite the name, this listener adds the tapped track to the playlist table: local tracks by
     * path and metadata after checking the file still exists, remote tracks by music id.
     */
    @Override
    public ViewNode.OnClickListener getDeleteListener() {
        return new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode view, Object item) {
                BgmInfo info = (BgmInfo) item;
                if (info.isLocal) {
                    if (!new File(info.getPath()).exists()) {
                        CustomToastView.showToastView("本地文件不存在");
                        return;
                    }
                    DatabaseHelper.getBgmtDao().insertLocalIntoPlayList(info.localPath, info.title, info.artist, info.updateTime);
                } else {
                    DatabaseHelper.getBgmtDao().insertInfoPlayList(info.musicId);
                }
                CustomToastView.showToastView("添加成功");
                MtaReporter.trackCustomEvent("ENTRoom_BGMmymusic_add");
            }
        };
    }

    @Override
    public boolean isTopEnabled() {
        return false;
    }

    /**
     * Pins a track by refreshing its album-list entry locally and telling the server; the database
     * observer then reorders the list.
     */
    @Override
    public ViewNode.OnClickListener getTopListener() {
        return new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode view, Object item) {
                BgmInfo info = (BgmInfo) item;
                DatabaseHelper.getBgmtDao().insertInfoAlbumList(info.musicId);
                BgmRequests.topBgm(info.musicId);
            }
        };
    }

    @Override
    public RecyclerListFragment.DataProvider<BgmInfo> getListAdapter() {
        return listCallback;
    }

    @Override
    public BgmButton[] getButtons(int position, BgmInfo info) {
        BgmButton[] buttons = null;
        if (getEditMode()) {
            if (position > 1) {
                buttons = new BgmButton[]{BgmButton.TOP};
            }
        } else {
            try {
                FmConfOuterClass.RoomBGMConf conf = null;
                BgmModel model = null;
                FileDownloadManager.DownloadStatus status;
                if (info.isLocal) {
                    SelectArg sel = new SelectArg(info.localPath);
                    model = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("local_album_path", sel).queryForFirst();
                    status = new FileDownloadManager.DownloadStatus(info.localPath, 4);
                } else {
                    conf = BgmConfigUtil.getBgmConf(info.musicId);
                    model = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("music_id", info.musicId).queryForFirst();
                    status = MusicDownloadManager.getInstance().queryDownloadStatus("https://cdn.example/business/" + (conf != null ? conf.getMusicUrl() : ""));
                }
                boolean inPlaylist = false;
                // A playListTime above 0 marks the track as already in the playlist, which hides
                // the add button.
                if (model != null && model.playListTime > 0) {
                    inPlaylist = true;
                }
                switch (status.state) {
                    case 0:
                        buttons = new BgmButton[]{BgmButton.DELETE, BgmButton.DOWNLOAD};
                        break;
                    case 1:
                        buttons = new BgmButton[]{BgmButton.DELETE, BgmButton.PROGRESS};
                        break;
                    case 2:
                        buttons = new BgmButton[]{BgmButton.DELETE, BgmButton.PAUSE_DOWNLOADING};
                        break;
                    case 3:
                        buttons = new BgmButton[]{BgmButton.DELETE, BgmButton.PROGRESS};
                        break;
                    case 4:
                        if (inPlaylist) {
                            buttons = new BgmButton[]{BgmButton.DELETE};
                        } else {
                            buttons = new BgmButton[]{BgmButton.DELETE, BgmButton.ADD};
                        }
                        break;
                }
            } catch (Exception e) {
                Logger.e("Logger", e.toString(), e);
            }
        }
        return buttons;
    }

    @Override
    public boolean isEditable() {
        List<BgmModel> el = null;
        try {
            el = DatabaseHelper.getBgmtDao().queryBuilder().orderBy("albumlist_time", false).where()
                    .gt("albumlist_time", 0).query();
        } catch (SQLException e) {
            Logger.e("Logger", e.toString(), e);
        }
        return el != null && el.size() > 0;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity fragmentActivity, @NonNull View view, @Nullable Bundle bundle) {
        // The observer is registered only after the base class has rendered the first screen, so
        // its callbacks can reach the adapter.
        super.syncRenderFirstScreen(fragmentActivity, view, bundle);
        DatabaseHelper.getBgmtDao().registerObserver(bgmObserver);
    }

    @Override
    public void doWhenDestroy() {
        // Unregistering here stops database changes from rebuilding a list that belongs to a
        // destroyed fragment.
        DatabaseHelper.getBgmtDao().unregisterObserver(bgmObserver);
    }

}
