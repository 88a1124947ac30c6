/*
 * Persists background music entries, each either a configured track keyed by music id or a local
 * file keyed by its access path, with two timestamps: when it was added to the cached album list
 * and when it was last played. The four DAO writers share one pattern: look up the first row
 * matching the key, create one if absent, stamp the relevant time from
 * TimeUtils.getCurrentServerTime, and hand it to insertOrUpdate. Both timestamps live on the same
 * row, so adding a track to one list leaves the other time untouched. getSdcardPath resolves a row
 * to a file path, directly for local rows and through the BGM config and download manager
 * otherwise.
 */
package com.tencent.solromex.social.core.database.anchor.bgm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.download.MusicDownloadManager;
import com.tencent.solromex.social.module.config.BgmConfigUtil;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import solromex.FmConfOuterClass;

import java.sql.SQLException;

/**
 * 背景音乐记录;记录加入缓存歌单和最近播放的时间,支持配置音乐和本地音乐
 */
@DatabaseTable(daoClass = BgmModel.BgmDao.class, tableName = BgmModel.TABLE_NAME)
public class BgmModel {
    public static final String TABLE_NAME = "bgm";


    /**
     * Generated by the database; the writers find rows by music_id or local_album_path, never by
     * this id.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    /**
     * Config music id, used as the lookup key for configured tracks; local rows never set it, so
     * it keeps the int default of 0.
     */
    @DatabaseField(columnName = "music_id")
    public int musicId;


    @DatabaseField(columnName = "albumlist_time")
    public long albumListTime;          //加入缓存歌单的时间

    @DatabaseField(columnName = "playlist_time")
    public long playListTime;           //加入最近播放的时间


    @DatabaseField(columnName = "is_local_file")
    public boolean isLocalFile = false;           //是否为本地bgm
    /**
     * For local rows, holds the accessId passed to the local writers; it is both the lookup key
     * and the path getSdcardPath returns.
     */
    @DatabaseField(columnName = "local_album_path")
    public String localAlbumPath;
    @DatabaseField(columnName = "local_music_name")
    public String localMusicName;
    @DatabaseField(columnName = "local_singer_name")
    public String localSingerName;
    @DatabaseField(columnName = "local_music_duration")
    public long localMusicDuration;

    /**
     * Local rows return localAlbumPath unchanged. Configured rows return null when BgmConfigUtil
     * has no config for musicId; otherwise they return the download manager's sd card path for the
     * config's music URL.
     */
    public String getSdcardPath() {

        if (isLocalFile) {
            return localAlbumPath;
        } else {
            FmConfOuterClass.RoomBGMConf bgmConf = BgmConfigUtil.getBgmConf(musicId);
            return bgmConf != null ? MusicDownloadManager.getInstance().getSdCardPath(bgmConf.getMusicUrl()) : null;
        }
    }

    public static class BgmDao extends BaseDao<BgmModel, Long> {
        public BgmDao(ConnectionSource connectionSource,
                      Class<BgmModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Defaults to the asynchronous path, so the write happens later on the ThreadPool.
         */
        public void insertInfoAlbumList(final int musicId) {
            insertInfoAlbumList(musicId, false);
        }

        /**
         * With sync true, the query and write run on the calling thread and are done on return;
         * otherwise they are posted to ThreadPool and the caller cannot observe completion.
         */
        public void insertInfoAlbumList(final int music_id, boolean sync) {
            if (sync) {
                doInsertAblumList(music_id);
            } else {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        doInsertAblumList(music_id);
                    }
                });
            }
        }

        /**
         * Only the album time is refreshed and an existing row keeps its playListTime, so a track
         * added at T1 and then played at T2 ends as one row holding both times.
         */
        void doInsertAblumList(int musicId) {
            try {
                BgmModel model = queryBuilder().where().eq("music_id", musicId).queryForFirst();           //缓存歌单直接query
                if (model == null) {           //没数据则新建
                    model = new BgmModel();
                    model.musicId = musicId;
                }

                model.albumListTime = TimeUtils.getCurrentServerTime();

                insertOrUpdate(model);
            } catch (SQLException e) {
                // SQL failures are only logged, so callers, including the asynchronous ones, get
                // no signal that the write was lost.
                Logger.e("Logger", e.toString(), e);
            }

        }


        /**
         * Same sync switch as insertInfoAlbumList, keyed by accessId instead of a music id.
         */
        public void insertLocalIntoAlbumList(final String accessId, String name, String singerName, long duration, boolean sync) {
            if (sync) {
                doInsertLocalIntoAblumList(accessId, name, singerName, duration);
            } else {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        doInsertLocalIntoAblumList(accessId, name, singerName, duration);
                    }
                });
            }
        }


        /**
         * name, singerName and duration are written only when the row is new; a later call for an
         * existing accessId keeps the stored metadata and only refreshes albumListTime.
         */
        void doInsertLocalIntoAblumList(String accessId, String name, String singerName, long duration) {
            try {
                BgmModel model = queryBuilder().where().eq("local_album_path", accessId).queryForFirst();           //缓存歌单直接query
                if (model == null) {           //没数据则新建
                    model = new BgmModel();
                    model.isLocalFile = true;
                    model.localAlbumPath = accessId;
                    model.localMusicName = name;
                    model.localSingerName = singerName;
                    model.localMusicDuration = duration;
                }

                model.albumListTime = TimeUtils.getCurrentServerTime();

                insertOrUpdate(model);
            } catch (SQLException e) {
                Logger.e("Logger", e.toString(), e);
            }

        }

        /**
         * Always asynchronous; mirrors doInsertAblumList but stamps playListTime, leaving the
         * albumListTime of an existing row as it was.
         */
        public void insertInfoPlayList(final int music_id) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BgmModel model = queryBuilder().where().eq("music_id", music_id).queryForFirst();           //最近播放直接query
                        if (model == null) {           //没数据则新建
                            model = new BgmModel();
                            model.musicId = music_id;
                        }

                        model.playListTime = TimeUtils.getCurrentServerTime();

                        insertOrUpdate(model);
                    } catch (SQLException e) {
                        Logger.e("Logger", e.toString(), e);
                    }
                }
            });
        }

        /**
         * Always asynchronous; as in the local album writer, metadata is set only on first
         * creation and later calls just refresh playListTime.
         */
        public void insertLocalIntoPlayList(final String accessId, String name, String singerName, long duration) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BgmModel model = queryBuilder().where().eq("local_album_path", accessId).queryForFirst();           //最近播放直接query
                        if (model == null) {           //没数据则新建
                            model = new BgmModel();
                            model.isLocalFile = true;
                            model.localAlbumPath = accessId;
                            model.localMusicName = name;
                            model.localSingerName = singerName;
                            model.localMusicDuration = duration;
                        }

                        model.playListTime = TimeUtils.getCurrentServerTime();

                        insertOrUpdate(model);
                    } catch (SQLException e) {
                        Logger.e("Logger", e.toString(), e);
                    }
                }
            });
        }


    }
}
