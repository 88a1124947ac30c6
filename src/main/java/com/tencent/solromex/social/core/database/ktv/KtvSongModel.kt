/*
 * ORMLite maps this class to the ktv_song table, with one row per song id. Rows hold display data,
 * a version, and a resource name used to build media addresses. The nested DAO class is named in
 * the table annotation and extends FastDao with an Int key.
 */
package com.tencent.solromex.social.core.database.ktv

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.tencent.solromex.social.core.database.FastDao
import java.sql.SQLException

@DatabaseTable(tableName = KtvSongModel.TABLE_NAME, daoClass = KtvSongModel.KtvSongDao::class)
class KtvSongModel {

    @DatabaseField(columnName = ID, id = true)
    var id: Int = 0

    @DatabaseField(columnName = NAME)
    var name: String = ""

    @DatabaseField(columnName = DURATION)
    var duration: Int = 0

    @DatabaseField(columnName = TYPE)
    var type: Int = 0

    @DatabaseField(columnName = LANG)
    var lang: Int = 0

    @DatabaseField(columnName = RES_NAME)
    var resName: String = ""

    /**
     * The column is named hot_order rather than order, which is an SQL reserved word, and it is
     * indexed so queries can filter or sort on it cheaply.
     */
    @DatabaseField(columnName = ORDER, index = true)
    var order: Int = 0

    @DatabaseField(columnName = ICON)
    var icon: String = ""

    @DatabaseField(columnName = SINGER_NAME_LIST)
    var singerNames: String = ""

    @DatabaseField(columnName = VERSION)
    var version: Long = 0

    companion object {

        const val TABLE_NAME = "ktv_song"

        const val ID = "id"

        const val NAME = "name"

        const val DURATION = "duration"

        const val TYPE = "type"

        const val LANG = "lang"

        const val RES_NAME = "res_name"

        const val ORDER = "hot_order"

        const val ICON = "icon"

        const val SINGER_NAME_LIST = "singer_name_list"

        const val VERSION = "version"
    }

    /**
     * The three address builders share one base and differ only in suffix; for example, resName
     * abc gives paths ending abc_s480_sp.mp4, abc_yc.mp3 and abc_bz.mp3.
     */
    fun getSpUrl() = "https://cdn.songs.example/ktv/${resName}_s480_sp.mp4"

    fun getYcUrl() = "https://cdn.songs.example/ktv/${resName}_yc.mp3"

    fun getBzUrl() = "https://cdn.songs.example/ktv/${resName}_bz.mp3"

    class KtvSongDao @Throws(SQLException::class) constructor(connectionSource: ConnectionSource, dataClass: Class<KtvSongModel>) : FastDao<KtvSongModel, Int>(connectionSource, dataClass) {

        /**
         * Returning true makes this table request immediate writes through the FastDao hook.
         */
        override fun writeDBImmediately(): Boolean {
            return true
        }
    }
}
