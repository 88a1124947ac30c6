package com.tencent.solromex.social.core.database.friend;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.SolromexFastDao;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.module.friend.FriendDataManager;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@DatabaseTable(tableName = FriendInfoModel.TABLE_NAME, daoClass = FriendInfoModel.FriendInfoDao.class)
public class FriendInfoModel implements Serializable {
    public static final String TABLE_NAME = "friendinfo";

    public static class FriendInfoDao extends SolromexFastDao<FriendInfoModel, Long> {
        public FriendInfoDao(ConnectionSource connectionSource, Class<FriendInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        @Override
        public void insertOrUpdate(FriendInfoModel sourceInfo) {
            super.insertOrUpdate(sourceInfo);
            if (sourceInfo != null) {
                FriendDataManager.getInstance().cacheFriendInfo(sourceInfo.uid, sourceInfo);
            }
        }

        @Override
        public Dao.CreateOrUpdateStatus createOrUpdate(FriendInfoModel sourceInfo) throws SQLException {
            if (sourceInfo != null) {
                FriendDataManager.getInstance().cacheFriendInfo(sourceInfo.uid, sourceInfo);
            }
            return super.createOrUpdate(sourceInfo);
        }

        @Override
        public void insertOrUpdateAll(List<FriendInfoModel> models) {
            super.insertOrUpdateAll(models);
            for (FriendInfoModel model : models) {
                if (model != null) {
                    FriendDataManager.getInstance().cacheFriendInfo(model.uid, model);
                }
            }
        }

        @Override
        public void batchInsertOrUpdate(List<FriendInfoModel> models, ICallback<Integer> callback) {
            super.batchInsertOrUpdate(models, callback);
            for (FriendInfoModel model : models) {
                if (model != null) {
                    FriendDataManager.getInstance().cacheFriendInfo(model.uid, model);
                }
            }
        }

        @Override
        protected boolean writeDBImmediately() {
            return true;
        }

        public ArrayList<FriendInfoModel> queryAllFriends() {
            ArrayList<FriendInfoModel> models = new ArrayList<FriendInfoModel>();
            try {
                models.addAll(this.queryBuilder().fastWhere().eq(FOLLOW, true).and().eq(FANS, true).query());
                for (FriendInfoModel model : models) {
                    if (model != null) {
                        FriendDataManager.getInstance().cacheFriendInfo(model.uid, model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return models;
        }

        public ArrayList<FriendInfoModel> queryAllFollows() {
            ArrayList<FriendInfoModel> models = new ArrayList<FriendInfoModel>();
            try {
                models.addAll(this.queryBuilder().fastWhere().eq(FOLLOW, true).query());
                for (FriendInfoModel model : models) {
                    if (model != null) {
                        FriendDataManager.getInstance().cacheFriendInfo(model.uid, model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return models;
        }

        public ArrayList<FriendInfoModel> queryOnlyFollows() {
            ArrayList<FriendInfoModel> models = new ArrayList<FriendInfoModel>();
            try {
                models.addAll(this.queryBuilder().fastWhere().eq(FOLLOW, true).and().eq(FANS, false).query());
                for (FriendInfoModel model : models) {
                    if (model != null) {
                        FriendDataManager.getInstance().cacheFriendInfo(model.uid, model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return models;
        }

        public ArrayList<FriendInfoModel> queryAllFans() {
            ArrayList<FriendInfoModel> models = new ArrayList<FriendInfoModel>();
            try {
                models.addAll(this.queryBuilder().fastWhere().eq(FANS, true).query());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return models;
        }

        public ArrayList<FriendInfoModel> queryByIds(List<Long> uids) {
            ArrayList<FriendInfoModel> friendInfoModels = new ArrayList<FriendInfoModel>(super.query(uids));
            for (FriendInfoModel model : friendInfoModels) {
                if (model != null) {
                    FriendDataManager.getInstance().cacheFriendInfo(model.uid, model);
                }
            }
            return friendInfoModels;
        }

        public HashMap<Long, FriendInfoModel> queryByIdsMap(List<Long> uids) {
            HashMap<Long, FriendInfoModel> modelMap = new HashMap<Long, FriendInfoModel>();
            if (uids != null && uids.size() > 0) {
                ArrayList<FriendInfoModel> friendInfoModels = super.query(uids);
                for (int i = 0; i < friendInfoModels.size(); ++i) {
                    FriendInfoModel model = friendInfoModels.get(i);
                    modelMap.put(model.uid, model);
                }
                for (FriendInfoModel model : friendInfoModels) {
                    if (model != null) {
                        FriendDataManager.getInstance().cacheFriendInfo(model.uid, model);
                    }
                }
            }
            return modelMap;
        }
    }

    public static final String UID = "uid";
    public static final String FOLLOW = "follow";
    public static final String FANS = "fans";
    public static final String FOLLOW_TIME_STAMP = "follow_time_stamp";
    public static final String FANS_TIME_STAMP = "fans_time_stamp";
    public static final String DISTURB = "disturb";
    public static final String SOURCE_TYPE = "source_type";

    @DatabaseField(columnName = UID, id = true)
    public long uid;

    @DatabaseField(columnName = FOLLOW)
    public boolean follow;

    @DatabaseField(columnName = FANS)
    public boolean fans;

    @DatabaseField(columnName = FOLLOW_TIME_STAMP)
    public int follow_time_stamp;

    @DatabaseField(columnName = FANS_TIME_STAMP)
    public int fans_time_stamp;

    @DatabaseField(columnName = DISTURB)
    public int disturb;

    public FriendInfoModel() {

    }

    public FriendInfoModel(long uid, boolean follow, boolean fans, int follow_time_stamp, int fans_time_stamp, int disturb) {
        this.uid = uid;
        this.follow = follow;
        this.fans = fans;
        this.follow_time_stamp = follow_time_stamp;
        this.fans_time_stamp = fans_time_stamp;
        this.disturb = disturb;
    }
}
