/*
 * Links singers to songs in the ktv_singer_song table, one row per pairing. Rows carry a version,
 * and the singer and song columns are indexed so lookups work in either direction.
 */
package com.tencent.solromex.social.core.database.ktv

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.tencent.solromex.social.core.database.FastDao
import java.sql.SQLException

@DatabaseTable(tableName = KtvSingerSongModel.TABLE_NAME, daoClass = KtvSingerSongModel.KtvSingerSongDao::class)
class KtvSingerSongModel {

    /**
     * No column name is given, so ORMLite uses the field name id, which matches the ID constant;
     * the key is a String, unlike the Int ids of the singer and song tables.
     */
    @DatabaseField(id = true)
    var id: String = "0"

    /**
     * The index serves queries that filter this table by singer_id, such as listing one singer's
     * songs.
     */
    @DatabaseField(columnName = SINGER_ID, index = true)
    var singerId: Int = 0

    @DatabaseField(columnName = SONG_ID, index = true)
    var songId: Int = 0

    @DatabaseField(columnName = VERSION)
    var version: Long = 0

    companion object {

        const val TABLE_NAME = "ktv_singer_song"

        const val ID = "id"

        const val SINGER_ID = "singer_id"

        const val SONG_ID = "song_id"

        const val VERSION = "version"
    }

    /**
     * The String type argument matches the type of the id field.
     */
    class KtvSingerSongDao @Throws(SQLException::class) constructor(connectionSource: ConnectionSource, dataClass: Class<KtvSingerSongModel>) : FastDao<KtvSingerSongModel, String>(connectionSource, dataClass) {

        override fun writeDBImmediately(): Boolean {
            return true
        }
    }
}
