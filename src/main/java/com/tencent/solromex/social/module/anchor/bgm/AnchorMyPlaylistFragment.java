/*
 * Builds the playlist screen from the bgm table: getBgmList turns local rows into items directly
 * and remote rows into items through the current config, and the database observer hands that list
 * to the adapter whenever the table changes. None of the click listeners updates the adapter
 * itself. Removal clears playListTime on a worker thread, and move-to-top calls the dao's playlist
 * insert methods, so what the screen shows depends on the observer reacting to those writes. The
 * observer is registered in initOnActivityCreated and must be removed in destroyOnDetach.
 */
package com.tencent.solromex.social.module.anchor.bgm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ViewNode;
import com.j256.ormlite.stmt.SelectArg;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.download.MusicDownloadManager;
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

/**
 * Shows rows whose playlist_time is positive, newest first; unlike the album, it has no type 1 or
 * type 2 rows.
 */
public class AnchorMyPlaylistFragment extends AnchorBaseMyFragment {

    /**
     * Items keep the query's order, but skipped remote rows leave no gap, so later items move up.
     * For example, with three rows where the middle one is remote and has no config entry, the
     * result holds two items: the first and third rows, at indexes 0 and 1.
     */
    @Override
    List<BgmItem> getBgmList() {
        // Null is returned only when the query itself fails; a query that matches nothing gives an
        // empty list instead.
        List<BgmItem> playlist = null;
        try {

            // Descending playlist_time keeps the most recently added entry at the top.
            List<BgmModel> list = DatabaseHelper.getBgmtDao().queryBuilder().orderBy("playlist_time", false).where().gt("playlist_time", 0).query();
            // If the query throws or returns null, playlist stays null and that null is returned.
            if (list != null) {
                // Sized for every row, though skipped remote rows can leave it shorter.
                playlist = new ArrayList<>(list.size());
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isLocalFile) {
                        // Copied into an effectively final local because the anonymous class's
                        // initializer reads the row by index.
                        final int index = i;
                        playlist.add(new BgmItem() {
                            {
                                isLocal = true;
                                title = list.get(index).localMusicName;
                                artist = list.get(index).localSingerName;
                                localPath = list.get(index).localAlbumPath;
                                duration = list.get(index).localMusicDuration;

                            }
                        });
                    } else {
                        // A null config means the stored id is absent from the current config, so
                        // the row is skipped before the download check runs.
                        FmConfOuterClass.RoomBGMConf conf = BgmConfigUtil.getBgmConf(list.get(i).musicId);
                        if (conf == null) {
                            continue;
                        }
                        // A remote track is listed only when config has it switched on and its
                        // file is already downloaded; otherwise it stays hidden and its row is
                        // left unchanged.
                        boolean canPlay = !TextUtils.isEmpty(MusicDownloadManager.getInstance().getSdCardPath(conf.getMusicUrl()));
                        if (conf.getIsOn() > 0 && canPlay) {
                            playlist.add(new BgmItem() {
                                {
                                    // isLocal is left at its default here.
                                    musicId = conf.getId();
                                    // sortIndex comes from config order; the item's place in this
                                    // list comes from the playlist_time ordering of the query.
                                    sortIndex = conf.getOrder();
                                    title = conf.getMusicTitle();
                                    artist = conf.getMusicArtist();
                                    url = conf.getUploadUser();
                                    // fileName holds the same config music URL that the download
                                    // check above passed to getSdCardPath.
                                    fileName = conf.getMusicUrl();
                                }
                            });
                        }
                    }
                }

            }

        } catch (Exception e) {
            // If the query throws, null is returned; if a later step throws, the items built
            // before it are returned.
            Logger.e(Logger.TAG, e.toString(), e);
        }
        return playlist;
    }

    @Override
    List<BgmItem> getBgmList(RecycleTitleBarFragment.DataLoadCallback callback) {
        // The playlist loads only through getBgmList(); this overload sends no request and returns
        // null.
        return null;
    }

    /**
     * Create or update calls refreshItems before resetting the items, while delete only resets
     * them.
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
                // Declared final so the confirm handler and the worker thread below can both read
                // it.
                final BgmItem item = (BgmItem) data;
                CommonDialog dialog = new CommonDialog.CommonDialogBuilder(getContext()).setMessage("将 " + item.title + " 从播放列表移除?")
                        .setPositiveButton("确认移除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissed before the work is posted, so the dialog closes
                                // without waiting for the database.
                                dialog.dismiss();
                                // Runs off the main thread. Removal only resets playListTime to 0,
                                // so the row and any album membership are kept.
                                ThreadPool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            List<BgmModel> list;
                                            // Local items never get a musicId in getBgmList, so
                                            // they can only be matched by path.
                                            if (item.isLocal) {
                                                SelectArg arg = new SelectArg(item.localPath);
                                                // The path is bound through SelectArg, so characters
                                                // inside it cannot change the query.
                                                list = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("local_album_path", arg).query();
                                            } else {
                                                list = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("music_id", item.musicId).query();
                                            }

                                            // Every row that matches the path or id is cleared, so
                                            // duplicates leave the list together.
                                            if (list != null) {
                                                for (int i = 0; i < list.size(); i++) {
                                                    list.get(i).playListTime = 0;
                                                }
                                                // Writing the rows back is what makes the database
                                                // observer reload the list.
                                                DatabaseHelper.getBgmtDao().insertOrUpdateAll(list);

                                            }
                                            // Reported whenever no exception is thrown, even when
                                            // no row matched.
                                            MtaReporter.trackCustomEvent("ENTRoom_BGMplaylist_remove");
                                        } catch (Exception e) {
                                            Logger.e(Logger.TAG, e.toString(), e);
                                        }
                                    }
                                });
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
        // The playlist offers no secondary action, so no listener is returned.
        return null;
    }

    @Override
    public ViewNode.OnClickListener getTertiaryClickListener() {
        return new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode node, Object data) {
                BgmItem item = (BgmItem) data;
                // A local track has no music id, so it is moved to the top by its path.
                if (item.isLocal) {
                    // Local and remote tracks take separate dao calls; the return stops the
                    // id-based call from running for a local item.
                    DatabaseHelper.getBgmtDao().insertLocalIntoPlayList(item.localPath, item.title, item.artist, item.duration);
                    return;
                }
                DatabaseHelper.getBgmtDao().insertInfoPlayList(item.musicId);
            }
        };
    }

    @Override
    public RecycleTitleBarFragment.ViewHelper<BgmItem> getAdapterProvider() {
        return playlistAdapter;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public ButtonState[] getItemStates(int position, BgmItem item) {
        // Edit mode offers only move-to-top, and view mode offers only delete, so the row's
        // download state is never checked here.
        if (getEditMode()) {
            // With no header row, position 0 is already the top, so only later rows get the
            // move-to-top action.
            if (position > 0) {
                return new ButtonState[]{ButtonState.TOP};
            }
            return null;
        } else {
            // Every row gets DELETE regardless of download state, because getBgmList already
            // dropped remote rows whose file is missing.
            return new ButtonState[]{ButtonState.DELETE};
        }
    }

    @Override
    public boolean isRemovable() {
        List<BgmModel> list = null;
        try {
            // Uses the same filter as getBgmList but counts raw rows, so rows hidden by config or
            // a missing download still make this true.
            list = DatabaseHelper.getBgmtDao().queryBuilder().orderBy("playlist_time", false).where().gt("playlist_time", 0).query();

        } catch (SQLException e) {
            Logger.e(Logger.TAG, e.toString(), e);
        }
        // A failed query leaves list null, and the method reports false.
        return list != null && list.size() > 0;
    }

    @Override
    protected void initOnActivityCreated(View parent, Bundle savedInstanceState) {
        super.initOnActivityCreated(parent, savedInstanceState);
        // Paired with the unregister call in destroyOnDetach.
        DatabaseHelper.getBgmtDao().registerObserver(bgmObserver);
    }

    @Override
    protected void destroyOnDetach() {
        super.destroyOnDetach();
        // Must match the register call in initOnActivityCreated, or the dao keeps a reference to
        // this fragment after detach.
        DatabaseHelper.getBgmtDao().unregisterObserver(bgmObserver);
    }

    /**
     * Only the click, view and header hooks have behaviour; data reaches the adapter through the
     * observer's setItems calls.
     */
    RecycleTitleBarFragment.ViewHelper<BgmItem> playlistAdapter = new RecycleTitleBarFragment.ViewHelper<BgmItem>() {
        @Override
        public List<BgmItem> getData() {
            return null;
        }

        @Override
        protected void initTitleBar2() {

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
            // Unlike the album, a remote item is not checked for a downloaded file here, since
            // getBgmList lists only remote tracks whose file was found.
            if (item != null) {
                //检查文件是否存在
                if (item.isLocal && !new File(item.getPath()).exists()) {
                    CustomToastView.showToastView("本地文件不存在");
                } else {
                    // The same track toggles pause and resume; a different one starts from its own
                    // play info.
                    if (BgmPlayManager.getCurrentBgm() != null && TextUtils.equals(BgmPlayManager.getCurrentBgm().getSdcardPath(), item.getPath())) {
                        if (BgmPlayManager.isPlaying()) {
                            BgmPlayManager.pause();
                        } else {
                            BgmPlayManager.play(BgmPlayManager.getCurrentBgm());
                        }
                    } else {
                        //不同的音乐
                        BgmPlayManager.play(item.getBgmModel());
                    }
                    // Reported for both the toggle and the new-track branch, whereas the album
                    // reports only the toggle.
                    MtaReporter.trackCustomEvent("ENTRoom_BGMplaylist_musicclick");
                }
            }
        }

        @Override
        public View getHeaderView() {
            ListEmptyView emptyView = new ListEmptyView(getContext()) {
                {
                    setBigText("列表君空溜溜的");
                    setSmallText("快去我的曲库中添加吧");
                    setIconForce(R.drawable.icon_bgm_queshentu_qukukong);
                    setAlpha(0.5f);
                }
            };
            // WRAP_CONTENT in both directions keeps the empty view at its natural size, and only
            // the top margin is changed.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 65 is scaled by screen density, so at a density of 2.0 the top margin is 130 px.
            params.topMargin = (int) (65 * VitualDom.getDensity());
            emptyView.setLayoutParams(params);
            return emptyView;
        }
    };
}
