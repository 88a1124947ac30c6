/*
 * Maps the movie_search table through ORMLite with an integer primary key and four plain columns,
 * and declares the DAO class that ORMLite creates for this entity.
 */
package com.tencent.solromex.social.core.database.movie

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.tencent.solromex.social.core.database.FastDao
import java.sql.SQLException

/**
 * The tableName literal must stay equal to TABLE_NAME, and daoClass makes ORMLite's DaoManager
 * build MovieSearchDao instead of a default DAO.
 */
@DatabaseTable(daoClass = MovieSearchModel.MovieSearchDao::class, tableName = "movie_search")
class MovieSearchModel {
    companion object {
        const val TABLE_NAME = "movie_search"

        const val ID = "id"
        const val NAME = "name"
        const val PLAY_COUNT = "play_count"
        const val VERSION = "version"
        const val UPLOAD_UID = "upload_uid"

    }

    /**
     * 电影id
     */
    @DatabaseField(columnName = ID, id = true)
    var id: Int = 0

    /**
     * 点播量
     */
    @DatabaseField(columnName = PLAY_COUNT)
    var playCount: Int = 0

    /**
     * 版本号
     */
    @DatabaseField(columnName = VERSION)
    var version: Long = 0L

    /**
     * 上传这个资源的uid
     */
    @DatabaseField(columnName = UPLOAD_UID)
    var uploadUid: Long = 0L

    /**
     * 电影名
     */
    @DatabaseField(columnName = NAME)
    var name: String = ""

    class MovieSearchDao: FastDao<MovieSearchModel, Int> {

        /**
         * ORMLite creates DAO classes by reflection through a constructor taking a
         * ConnectionSource and the entity Class, so this signature has to stay as it is.
         */
        @Throws(SQLException::class)
        constructor(connectionSource: ConnectionSource, dataClass: Class<MovieSearchModel>)
                : super(connectionSource, dataClass)

        override fun writeDBImmediately(): Boolean {
            return true
        }
    }
}
