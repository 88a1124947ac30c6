/*
 * A FastDao that, after running the local batch change hook, broadcasts the changed rows across
 * processes with the database type and uid read from DAO extras. onInsertOrUpdateWithOutEvent
 * skips the broadcast.
 */
package com.tencent.solromex.social.core.database;

import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.social.core.event.interprocess.database.InterProcessDatabaseUpdateEvent;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class SolromexFastDao<T, ID> extends FastDao<T, ID> {

    public SolromexFastDao(ConnectionSource connectionSource, Class clazz) throws SQLException {
        super(connectionSource, clazz);
    }

    public void onInsertOrUpdateWithOutEvent(Collection<T> data) {
        super.onInsertOrUpdate(data);
    }

    @Override
    protected void onInsertOrUpdate(Collection<T> data) {
        super.onInsertOrUpdate(data);

        // Both extras must hold non-null values, because unboxing a null Integer or Long throws
        // NullPointerException.
        int dbType = (Integer) getExtra("extra_db_type");
        long uid = (Long) getExtra("extra_uid");

        // The event is sent only for a non-empty collection that is both a List and Serializable;
        // other collections are handled locally only.
        if (data instanceof List && data instanceof Serializable && data.size() > 0) {
            InterProcessEventBus.getInstance().post(new InterProcessDatabaseUpdateEvent(dbType, uid, (List<T>) data));
        }


    }
}
