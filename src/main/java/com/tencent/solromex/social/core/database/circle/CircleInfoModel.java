/*
 * Maps each circle to one ORMLite row keyed by circleId. The row holds member and article counts,
 * admin and owner flags, and the member id list stored as serialized bytes. ORMLite reads and
 * writes the table through the nested CircleInfoDao, which the table annotation names.
 */
package com.tencent.solromex.social.core.database.circle;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.FastDao;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 突破圈基本信息
 */
@DatabaseTable(daoClass = CircleInfoModel.CircleInfoDao.class,tableName = CircleInfoModel.TABLE_NAME)
public class CircleInfoModel {

    public static final String TABLE_NAME = "circle_info";

    public final static String CIRCLE_ID = "circle_info";

    public final static String MEMBER_NUM = "member_num";

    public final static String IS_ADMIN = "is_admin";

    public final static String IS_OWNER = "is_owner";

    public final static String ARTICLE_NUM = "article_num";

    public final static String MEMBER_LIST = "member_list";


    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows.
     */
    public CircleInfoModel(){}
    /**
     * Sets only the key; the other fields keep Java defaults (0, false, null).
     */
    public CircleInfoModel(int circle_id){
        this.circleId = circle_id;
    }

    /**
     * The caller supplies this primary key rather than the database, so two models with the same
     * circleId address the same row.
     */
    @DatabaseField(columnName = CIRCLE_ID,id = true)
    public int circleId;

    @DatabaseField(columnName = MEMBER_NUM)
    public int memberNum;

    @DatabaseField(columnName = IS_ADMIN)
    public boolean isAdmin;

    @DatabaseField(columnName = IS_OWNER)
    public boolean isOwner;

    @DatabaseField(columnName = ARTICLE_NUM)
    public int articleNum;

    /**
     * The whole list is stored as one Java-serialized value, so it cannot be filtered in a query
     * and is rewritten whole on each update.
     */
    @DatabaseField(columnName = MEMBER_LIST,dataType = DataType.SERIALIZABLE)
    public ArrayList<Long> memberList;

    /**
     * ORMLite builds this DAO through the (ConnectionSource, Class) constructor.
     */
    public static class CircleInfoDao extends FastDao<CircleInfoModel,Integer> {

        public CircleInfoDao(ConnectionSource connectionSource, Class<CircleInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }
    }
}
