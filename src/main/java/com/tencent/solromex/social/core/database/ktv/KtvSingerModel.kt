/*
 * ORMLite maps this class to the ktv_singer table, with one row per singer id. Each row holds the
 * singer's name, avatar, type, song count, version and hot value. The nested DAO class is named in
 * the table annotation and extends FastDao with an Int key.
 */
package com.tencent.solromex.social.core.database.ktv

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.tencent.solromex.social.core.database.FastDao
import java.sql.SQLException

@DatabaseTable(tableName = KtvSingerModel.TABLE_NAME, daoClass = KtvSingerModel.KtvSingerDao::class)
class KtvSingerModel {

    /**
     * The id is not generated, so the caller must set it; any rows left at the default 0 all map
     * to the same row.
     */
    @DatabaseField(columnName = ID, id = true)
    var id: Int = 0

    @DatabaseField(columnName = NAME)
    var name: String = ""

    @DatabaseField(columnName = AVATAR)
    var avatar: String = ""

    @DatabaseField(columnName = TYPE)
    var type: Int = 0

    @DatabaseField(columnName = SONG_COUNT)
    var songCount: Int = 0

    @DatabaseField(columnName = VERSION)
    var version: Long = 0

    @DatabaseField(columnName = HOT)
    var hot: Int = 0

    companion object {

        const val TABLE_NAME = "ktv_singer"

        const val ID = "id"

        const val NAME = "name"

        const val AVATAR = "avatar"

        const val TYPE = "type"

        const val SONG_COUNT = "song_count"

        const val VERSION = "version"

        const val HOT = "hot"
    }

    /**
     * The Int type argument must match the type of the id field, because ORMLite looks rows up by
     * that key.
     */
    class KtvSingerDao @Throws(SQLException::class) constructor(connectionSource: ConnectionSource, dataClass: Class<KtvSingerModel>) : FastDao<KtvSingerModel, Int>(connectionSource, dataClass) {

        /**
         * Returning true makes this table request immediate writes through the FastDao hook.
         */
        override fun writeDBImmediately(): Boolean {
            return true
        }
    }
}
