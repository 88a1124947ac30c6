/*
 * Maps the user_task table through ORMLite, one row per task keyed by its task id. Each row
 * carries an icon, description, progress against a total, status, link and award count. The nested
 * DAO reads every row back in ascending sort_factor order.
 */
package com.tencent.solromex.social.core.database.task;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "user_task", daoClass = UserTaskModel.UserTaskDao.class)
public class UserTaskModel {

    public static final String TABLE_NAME = "user_task";
    public static final String TASK_ID = "taskid";
    public static final String ICON_URL = "icon_url";
    public static final String TYPE = "type";
    public static final String DESC = "desc";
    public static final String SORT_FACTOR = "sort_factor";
    public static final String PROGRESS = "progress";
    public static final String TOTAL = "total";
    public static final String STATUS = "status";
    public static final String GO_URL = "gourl";
    public static final String AWARD_BLACKBAY_NUM = "awardnum";
    public static final String ICON_ID = "icon_id";

    /**
     * taskid is the primary key, so each task id has at most one row.
     */
    @DatabaseField(columnName = "taskid", id = true)
    public int taskId;

    @DatabaseField(columnName = "icon_url")
    public String iconUrl;

    @DatabaseField(columnName = "type")
    public int type;

    @DatabaseField(columnName = "desc")
    public String desc;

    @DatabaseField(columnName = "sort_factor")
    public int sortFactor;

    @DatabaseField(columnName = "progress")
    public int progress;

    @DatabaseField(columnName = "total")
    public int total;

    @DatabaseField(columnName = "status")
    public int status;

    @DatabaseField(columnName = "gourl")
    public String goUrl;

    @DatabaseField(columnName = "awardnum")
    public int awardBlackbayNum;

    @DatabaseField(columnName = "icon_id")
    public int iconId;

    /**
     * ORMLite needs a no-argument constructor to build objects for the rows it reads.
     */
    public UserTaskModel() {
    }

    public static class UserTaskDao extends BaseDao<UserTaskModel, Long> {

        public UserTaskDao(ConnectionSource connectionSource, Class<UserTaskModel> entityCls) throws SQLException {
            super(connectionSource, entityCls);
        }

        public List<UserTaskModel> queryUserTaskList() {
            // Starting from an empty list means a failed query returns an empty list rather than
            // null, so callers can iterate the result without a null check.
            List<UserTaskModel> userTaskModels = new ArrayList<>();
            try {
                // Passing true sorts ascending, so the smallest sort_factor comes first; rows with
                // equal factors get no order here.
                userTaskModels = queryBuilder().orderBy(SORT_FACTOR, true).query();
            } catch (Exception e) {
                // Every failure goes to TraceLogger; an IllegalStateException is also written to
                // Logger.
                TraceLogger.e(6, "queryUserTaskList", e);
                if (e instanceof IllegalStateException) {
                    Logger.e("UserTaskModel", "queryDb ERROR!!! ", e);
                }
            }
            return userTaskModels;
        }
    }

}
