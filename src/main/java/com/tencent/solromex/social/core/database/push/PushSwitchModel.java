/*
 * Stores the user's offline push switches in the push_switch table, meant to hold one row per push
 * scene. insertAll replaces the whole table with a server config list. update and updateAll change
 * the on/off value of a scene by deleting that scene's rows and inserting the changed model again.
 * queryAll returns the rows sorted by ascending order, and queryByPushScene returns the first row
 * for one scene.
 */
package com.tencent.solromex.social.core.database.push;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.FastDao;
import com.tencent.solromex.social.core.database.FastDeleteBuilder;
import com.tencent.solromex.social.core.database.FastQueryBuilder;

import solromex.OfflinePushConfOuterClass;
import solromex.Profile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = PushSwitchModel.TABLE_NAME, daoClass = PushSwitchModel.PushSwitchDao.class)
public class PushSwitchModel {

    private static final String PUSH_SCENE = "push_scene";//开关类型, offpushSceneType
    private static final String IS_ON = "is_on";//开关状态，1:开 2:关
    private static final String ORDER = "order";//显示顺序的编号，值越小越靠前
    private static final String TEXT = "text";//展示给用户的文字，例如私聊推送
    private static final String ANDROID_MIN_VERSION = "android_min_version";//配置影响的最小安卓版本
    public static final String IS_ON_NEW = "is_on_new";
    public static final String DESCRIBE = "describe";//开关描述
    public static final String ID = "id";


    public static final String TABLE_NAME = "push_switch";

    /**
     * Generated by the database on insert, so models built in insertAll start with id 0.
     */
    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(columnName = PUSH_SCENE, dataType = DataType.INTEGER)
    public int pushScene;

    @DatabaseField(columnName = IS_ON, dataType = DataType.INTEGER)
    public int isOn;

    @DatabaseField(columnName = IS_ON_NEW, dataType = DataType.INTEGER)
    public int isOnNew;

    @DatabaseField(columnName = DESCRIBE, dataType = DataType.STRING)
    public String describe;

    @DatabaseField(columnName = ORDER, dataType = DataType.INTEGER)
    public int order;

    @DatabaseField(columnName = TEXT, dataType = DataType.STRING)
    public String text;

    @DatabaseField(columnName = ANDROID_MIN_VERSION, dataType = DataType.STRING)
    public String androidMinVersion;


    public static class PushSwitchDao extends FastDao<PushSwitchModel, Long> {

        public PushSwitchDao(ConnectionSource connectionSource, Class<PushSwitchModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }


        /**
         * Sorts ascending on the order column, so smaller values come first. Returns null, not an
         * empty list, when the query throws.
         */
        @Override
        public List<PushSwitchModel> queryAll() {
            try {

                FastQueryBuilder<PushSwitchModel, Long> queryBuilder = queryBuilder();
                queryBuilder.orderBy(ORDER, true);
                return queryBuilder.query();

            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
            }
            return null;
        }

        /**
         * Limited to one row. When several rows share a scene, the first one returned is used; the
         * result is null when none match or on an error.
         */
        public PushSwitchModel queryByPushScene(int pushScene) {
            try {

                FastQueryBuilder<PushSwitchModel, Long> queryBuilder = queryBuilder();
                queryBuilder.fastWhere().eq(PUSH_SCENE, pushScene);
                queryBuilder.limit(1L);
                List<PushSwitchModel> rtnList = queryBuilder.query();
                if (rtnList != null && rtnList.size() > 0) {
                    return rtnList.get(0);
                }

            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
            }
            return null;
        }

        /**
         * A null list leaves the table untouched, but a non-null empty list clears it, because
         * deleteAll runs before the empty insert.
         */
        public void insertAll(List<OfflinePushConfOuterClass.UserOfflinePushSwitchConf> list) {
            if (list == null) {
                return;
            }
            try {
                // Clears the table first, so scenes absent from the new list do not survive
                // alongside the new rows.
                deleteAll();
                List<PushSwitchModel> rtnList = new ArrayList<>();
                for (OfflinePushConfOuterClass.UserOfflinePushSwitchConf conf : list) {
                    PushSwitchModel switchModel = new PushSwitchModel();
                    switchModel.pushScene = conf.getPushScene();
                    switchModel.isOn = conf.getIsOn();
                    switchModel.order = conf.getOrder();
                    switchModel.text = conf.getText();
                    switchModel.androidMinVersion = conf.getAndroidMinVersion();
                    switchModel.isOnNew = conf.getIsOnNew();
                    switchModel.describe = conf.getDescribe();
                    rtnList.add(switchModel);
                }
                insertOrUpdateAll(rtnList);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }

        /**
         * Maps the boolean to the stored codes: true becomes 1 and false becomes 2.
         */
        public void update(PushSwitchModel switchModel, boolean isOn) {
            switchModel.isOn = isOn ? 1 : 2;
            updateSingle(switchModel);
        }

        /**
         * Deleting by scene removes this model's own row and any duplicates for that scene.
         * insertOrUpdate then writes the model back, leaving one row for the scene.
         */
        private void updateSingle(PushSwitchModel switchModel) {
            try {
                FastDeleteBuilder<PushSwitchModel, Long> deleteBuilder = deleteBuilder();
                deleteBuilder.where().eq(PUSH_SCENE, switchModel.pushScene);
                deleteBuilder.delete();

                insertOrUpdate(switchModel);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }

        /**
         * Only changes scenes that already have a row; a scene that is not stored is ignored and
         * nothing is inserted.
         */
        private void updateSingle(int pushScene, int isOn) {
            try {
                FastQueryBuilder<PushSwitchModel, Long> queryBuilder = queryBuilder();
                queryBuilder.fastWhere().eq(PUSH_SCENE, pushScene);
                queryBuilder.limit(1L);
                List<PushSwitchModel> rtnList = queryBuilder.query();
                if (rtnList == null || rtnList.size() == 0) {
                    return;
                }

                FastDeleteBuilder<PushSwitchModel, Long> deleteBuilder = deleteBuilder();
                deleteBuilder.where().eq(PUSH_SCENE, pushScene);
                deleteBuilder.delete();

                // The queried row is reused, so every column except isOn keeps its stored value
                // when it is written back.
                PushSwitchModel model = rtnList.get(0);
                // The status is copied as received, with no 1/2 mapping like the one in update.
                model.isOn = isOn;

                insertOrUpdate(model);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }


        /**
         * A null list is ignored. Each entry is handled on its own, and because updateSingle
         * catches and logs its exceptions, one failing scene does not stop the rest.
         */
        public void updateAll(List<Profile.OfflinePushSwitch> list) {
            if (list == null) {
                return;
            }
            for (Profile.OfflinePushSwitch offlinePushSwitch : list) {
                updateSingle(offlinePushSwitch.getOfflinePushScene(), offlinePushSwitch.getStatus());
            }
        }
    }

}
