/*
 * Looks up stored links between a smoba uid and a solromex uid in the cyminiuid_smobauid_convert
 * table; each row also carries the role's area, logic world id, open id and plat flag. The DAO's
 * single lookup matches on smoba_uid and the role_id column and returns the first matching row or
 * null.
 */
package com.tencent.solromex.social.core.database.game;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

@DatabaseTable(tableName = SolromexUidSmobaUidConvertModel.TABLE_NAME, daoClass = SolromexUidSmobaUidConvertModel.SolromexUidSmobaUidConvertDao.class)
public class SolromexUidSmobaUidConvertModel {

    public static final String TABLE_NAME = "cyminiuid_smobauid_convert";

    public static final String ID = "id";
    public static final String AREA = "area";
    public static final String PARTITION = "partition";
    public static final String LOGIC_WORLD_ID = "logic_world_id";
    public static final String SOLROMEX_UID = "solromex_uid";
    public static final String SMOBA_UID = "smoba_uid";
    public static final String SMOBA_OPEN_ID = "smoba_openid";
    public static final String PLAT_FLAG = "plat_flag";
    public static final String ROLE_ID = "role_id";

    /**
     * Generated key; ORMLite fills it in when the row is created.
     */
    @DatabaseField(generatedId = true, columnName = SolromexUidSmobaUidConvertModel.ID)
    public long id;

    @DatabaseField(columnName = SolromexUidSmobaUidConvertModel.AREA)
    public long area;

    // stored in the role_id column
    @DatabaseField(columnName = SolromexUidSmobaUidConvertModel.ROLE_ID)
    public int partition;

    @DatabaseField(columnName = SolromexUidSmobaUidConvertModel.LOGIC_WORLD_ID)
    public int logic_world_id;

    @DatabaseField(columnName = SolromexUidSmobaUidConvertModel.SOLROMEX_UID)
    public long solromex_uid;

    @DatabaseField(columnName = SolromexUidSmobaUidConvertModel.SMOBA_UID)
    public long smoba_uid;

    @DatabaseField(columnName = SolromexUidSmobaUidConvertModel.SMOBA_OPEN_ID)
    public String smoba_openid;

    @DatabaseField(columnName = SolromexUidSmobaUidConvertModel.PLAT_FLAG)
    public int plat_flag;


    public static class SolromexUidSmobaUidConvertDao extends BaseDao<SolromexUidSmobaUidConvertModel, Long> {

        public SolromexUidSmobaUidConvertDao(ConnectionSource connectionSource, Class<SolromexUidSmobaUidConvertModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }


        /**
         * Returns the first row whose smoba_uid and role_id columns equal the arguments. Because
         * role_id is the column behind the partition field, the second argument is compared with
         * stored partition values. Null means either no match or a logged exception.
         */
        public SolromexUidSmobaUidConvertModel query(long smoba_uid, int role_id) {
            try {
                QueryBuilder<SolromexUidSmobaUidConvertModel, Long> queryBuilder = queryBuilder();
                queryBuilder.where().eq(SMOBA_UID, smoba_uid)
                        .and()
                        .eq(ROLE_ID, role_id);
                return queryBuilder.queryForFirst();
            } catch (Exception e) {
                Logger.e("sqlite", "SolromexUidSmobaUidConvertModel failed", e);
                return null;
            }

        }
    }
}
