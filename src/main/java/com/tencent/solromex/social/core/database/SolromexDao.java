/*
 * A FastDao whose batch change hook also sends the changed rows to other processes, tagged with
 * the database type and uid stored as DAO extras. onInsertOrUpdateWithOutEvent runs only the local
 * hook and sends nothing.
 */
package com.tencent.solromex.social.core.database;

import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.social.core.event.interprocess.database.InterProcessDatabaseUpdateEvent;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class SolromexDao<T, ID> extends FastDao<T, ID> {

    public SolromexDao(ConnectionSource connectionSource, Class clazz) throws SQLException {
        super(connectionSource, clazz);
    }

    public void onInsertOrUpdateWithOutEvent(Collection<T> data) {
        super.onInsertOrUpdate(data);
    }

    @Override
    protected void onInsertOrUpdate(Collection<T> data) {
        super.onInsertOrUpdate(data);

        // If getExtra returns null for either key, the unboxing cast throws NullPointerException.
        int dbType = (Integer) getExtra("extra_db_type");
        long uid = (Long) getExtra("extra_uid");

        // Only a non-empty List that is also Serializable, such as an ArrayList, is sent; any
        // other collection reaches only the local hook.
        if (data instanceof List && data instanceof Serializable && data.size() > 0) {
            InterProcessEventBus.getInstance().post(new InterProcessDatabaseUpdateEvent(dbType, uid, (List<T>) data));
        }
    }
}
