/*
 * Builds the in-room background-music playlist from database rows whose playlist_time is above
 * zero, largest first. Local rows are listed by their stored path and names; remote rows are
 * resolved through their config entry and kept only if enabled and present on the SD card. The
 * listeners clear a row's playlist_time on a worker thread to remove it, or hand it to the DAO to
 * move it to the top. bgmObserver is registered on first render and unregistered in doWhenDestroy,
 * and while registered it reloads the adapter from getPlaylist on every database change.
 */
package com.tencent.solromex.social.module.anchor.bgm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ViewNode;
import com.j256.ormlite.stmt.SelectArg;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.download.MusicDownloadManager;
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

public class BgmPlaylistFragment2 extends AnchorBgmFragment {

    @Override
    List getPlaylist() {
        // Stays null if the query itself throws. An empty result gives an empty list, and a
        // failure later in the loop returns the rows built so far.
        List<BgmInfo> playlist = null;
        BgmModel.BgmDao bgmtDao = DatabaseHelper.getBgmtDao();
        try {
            // Only rows with playlist_time above zero count as listed, so setting it to 0 drops a
            // row from this query without deleting it.
            List<BgmModel> bgmModels = bgmtDao.queryBuilder().orderBy("playlist_time", false).where().gt("playlist_time", 0).query();
            if (bgmModels != null) {
                playlist = new ArrayList<>(bgmModels.size());
                for (int i = 0; i < bgmModels.size(); i++) {
                    if (bgmModels.get(i).isLocalFile) {
                        // A final copy of i is needed because the anonymous initializer can only
                        // capture effectively final locals.
                        int index = i;
                        playlist.add(new BgmInfo() {
                            {
                                isLocal = true;
                                title = bgmModels.get(index).localMusicName;
                                artist = bgmModels.get(index).localSingerName;
                                localPath = bgmModels.get(index).localAlbumPath;
                                updateTime = bgmModels.get(index).localMusicDuration;
                            }
                        });
                    } else {
                        // Remote rows hold only a music id, so title, artist and file name come
                        // from the config entry. Ids with no entry are skipped.
                        FmConfOuterClass.RoomBGMConf bgm = BgmConfigUtil.getBgmConf(bgmModels.get(i).musicId);
                        if (bgm != null) {
                            // remote tracks are listed only when enabled and already downloaded
                            boolean hasLocalCopy = !TextUtils.isEmpty(MusicDownloadManager.getInstance().getSdCardPath(bgm.getMusicUrl()));
                            if (bgm.getIsOn() > 0 && hasLocalCopy) {
                                playlist.add(new BgmInfo() {
                                    {
                                        musicId = bgm.getId();
                                        sortOrder = bgm.getOrder();
                                        title = bgm.getMusicTitle();
                                        artist = bgm.getMusicArtist();
                                        remotePath = bgm.getUploadUser();
                                        sdcardName = bgm.getMusicUrl();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("Logger", e.toString(), e);
        }
        return playlist;
    }

    @Override
    List getFilteredPlaylist(RecyclerListFragment.DataCallback2 callback) {
        return null;
    }

    @Override
    public ViewNode.OnClickListener getAddListener() {
        // Despite its name, this listener removes the clicked track from the playlist once the
        // user confirms the dialog.
        return new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode view, final Object item) {
                BgmInfo info = (BgmInfo) item;
                new CommonDialog.CommonDialogBuilder(getContext()).setMessage("将 " + info.title + " 从播放列表移除?").setOkButton("确认移除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The lookup and write run on ThreadPool, off the click thread. Nothing
                        // here updates the adapter; the list only changes when the DAO notifies
                        // bgmObserver.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    List<BgmModel> bgmList = null;
                                    if (info.isLocal) {
                                        // SelectArg binds the path as a query parameter, so quotes
                                        // or other characters in a file path stay out of the SQL
                                        // text.
                                        SelectArg arg = new SelectArg(info.localPath);
                                        bgmList = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("local_album_path", arg).query();
                                    } else {
                                        bgmList = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("music_id", info.musicId).query();

                                    }
                                    if (bgmList != null) {
                                        for (int i = 0; i < bgmList.size(); i++) {
                                            // Every row that matches the same path or id is
                                            // cleared, which also covers duplicates. The rows are
                                            // written back rather than deleted, so their other
                                            // data survives.
                                            bgmList.get(i).playListTime = 0L;
                                        }
                                        DatabaseHelper.getBgmtDao().insertOrUpdateAll(bgmList);
                                    }
                                    // Reported whenever the query and write did not throw, even if
                                    // no row matched.
                                    MtaReporter.trackCustomEvent("ENTRoom_BGMplaylist_remove");
                                } catch (Exception e) {
                                    Logger.e("Logger", e.toString(), e);
                                }
                            }
                        });
                    }
                }).setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
            }
        };
    }

    @Override
    public ViewNode.OnClickListener getDeleteListener() {
        return null;
    }

    @Override
    public ViewNode.OnClickListener getTopListener() {
        return new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode view, final Object item) {
                BgmInfo info = (BgmInfo) item;
                if (info.isLocal) {
                    // A local track has no music id, so it is moved to the top by its path.
                    DatabaseHelper.getBgmtDao().insertLocalIntoPlayList(info.localPath, info.title, info.artist, info.updateTime);
                    return;
                }
                // Moving a remote track to the top is delegated to the DAO by music id.
                DatabaseHelper.getBgmtDao().insertInfoPlayList(info.musicId);
            }
        };
    }

    /**
     * Row behaviour for the list: clicks play a track and the header shows the empty-state view.
     * The cached, load and view-holder methods return null, so rows reach the adapter through
     * adapter.setData instead.
     */
    RecyclerListFragment.DataProvider<BgmInfo> itemListener = new RecyclerListFragment.DataProvider<BgmInfo>() {

        @Override
        protected void initTitleBar2() {

        }

        @Override
        public List<BgmInfo> getCachedData() {
            return null;
        }

        @Override
        public List<BgmInfo> loadData(RecyclerListFragment.DataCallback2<BgmInfo> callback) {
            return null;
        }


        @Override
        public void onItemClick2(BgmInfo item, int pos, View view) {
            if (item != null) {
                // If a local track's file has gone missing, a toast is shown instead of handing
                // the player a missing path.
                if (item.isLocal && !new File(item.getPath()).exists()) {
                    CustomToastView.showToastView("本地文件不存在");
                    return;
                }
                // When the clicked path matches the current track, it resumes if isAccompanying()
                // is true, otherwise the current model is played again. Any other track is played
                // from its database model via findBgmModel.
                if (BgmPlayManager.getCurrentBgm() != null && TextUtils.equals(BgmPlayManager.getCurrentBgm().getSdcardPath(), item.getPath())) {
                    if (BgmPlayManager.isAccompanying()) {
                        BgmPlayManager.resume();
                    } else {
                        BgmPlayManager.play(BgmPlayManager.getCurrentBgm());
                    }
                } else {
                    BgmPlayManager.play(item.findBgmModel());
                }
                MtaReporter.trackCustomEvent("ENTRoom_BGMplaylist_musicclick");
            }
        }

        @Override
        public View getHeaderView() {
            // The header doubles as an empty-list hint with big text, small text and an icon,
            // drawn at half opacity.
            ListEmptyView topView = new ListEmptyView(BgmPlaylistFragment2.this.getContext()) {
                {
                    setBigText("列表君空溜溜的");
                    setSmallText("快去我的曲库中添加吧");
                    setIconForce(R.drawable.icon_bgm_queshentu_qukukong);
                    setAlpha(0.5f);
                }
            };
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 65 dp margin is converted to pixels, e.g. 65 × 3.0 = 195 px at density 3.
            params.topMargin = (int) (65.f * VitualDom.getDensity());
            topView.setLayoutParams(params);
            return topView;
        }

        @Override
        protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
            return null;
        }
    };


    @Override
    public boolean isEditable() {
        // The check repeats getPlaylist's filter but counts raw rows. A remote row that
        // getPlaylist hides, because it is disabled or not downloaded, still makes the list
        // editable.
        boolean editable = false;
        List<BgmModel> bgmList = null;
        try {
            bgmList = DatabaseHelper.getBgmtDao().queryBuilder().orderBy("playlist_time", false).where().gt("playlist_time", 0).query();
        } catch (SQLException e) {
            Logger.e("Logger", e.toString(), e);
        }
        if (bgmList != null && bgmList.size() > 0) {
            editable = true;
        }
        return editable;
    }

    @Override
    public boolean isTopEnabled() {
        return false;
    }

    @Override
    public RecyclerListFragment.DataProvider<BgmInfo> getListAdapter() {
        return itemListener;
    }

    @Override
    public BgmButton[] getButtons(int pos, BgmInfo item) {
        // In edit mode, rows after the first get the top button, and position 0 gets none since it
        // is already first. Outside edit mode every row gets the delete button.
        if (getEditMode()) {
            return pos > 0 ? new BgmButton[]{BgmButton.TOP} : null;
        } else {
            return new BgmButton[]{BgmButton.DELETE};
        }
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View view, @Nullable Bundle bundle) {
        super.syncRenderFirstScreen(activity, view, bundle);
        // Paired with the unregister in doWhenDestroy. The anonymous observer holds this fragment,
        // so without the unregister the DAO keeps the fragment reachable.
        DatabaseHelper.getBgmtDao().registerObserver(bgmObserver);
    }

    @Override
    public void doWhenDestroy() {
        DatabaseHelper.getBgmtDao().unregisterObserver(bgmObserver);
    }

    /**
     * Both callbacks rebuild the whole playlist from the database instead of applying the changed
     * rows. Only create/update also calls refreshVisibleItems first.
     */
    private IDBObserver<BgmModel> bgmObserver = new IDBObserver<BgmModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<BgmModel> bgmModels) {
            refreshVisibleItems();
            adapter.setData(BgmPlaylistFragment2.this.getPlaylist());
        }

        @Override
        public void onDelete() {
            adapter.setData(BgmPlaylistFragment2.this.getPlaylist());
        }
    };

}
