/*
 * ORMLite maps this class to the friend_intimacy table, one row per friend uid, with a game score
 * and a common intimacy score. The nested DAO class is named in the table annotation and reuses
 * FastDao with a Long key.
 */
package com.tencent.solromex.social.core.database.friend

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.tencent.solromex.social.core.database.FastDao
import java.sql.SQLException

@DatabaseTable(tableName = FriendIntimacyModel.TABLE_NAME, daoClass = FriendIntimacyModel.FriendIntimacyDao::class)
class FriendIntimacyModel {

    /**
     * The uid is the primary key and is not generated, so the caller sets it, and two rows cannot
     * share a uid.
     */
    @DatabaseField(columnName = UID, id = true)
    var uid: Long = 0

    @DatabaseField(columnName = GAME_INTIMACY)
    var gameIntimacy: Int = 0

    @DatabaseField(columnName = COMMON_INTIMACY)
    var commonIntimacy: Int = 0

    companion object {

        const val TABLE_NAME = "friend_intimacy"

        const val UID = "uid"

        const val GAME_INTIMACY = "game_intimacy"

        const val COMMON_INTIMACY = "common_intimacy"
    }

    class FriendIntimacyDao @Throws(SQLException::class) constructor(connectionSource: ConnectionSource, dataClass: Class<FriendIntimacyModel>) : FastDao<FriendIntimacyModel, Long>(connectionSource, dataClass) {

        /**
         * Returning true is this table's answer to the FastDao hook asking whether writes go to
         * the database immediately.
         */
        override fun writeDBImmediately(): Boolean {
            return true
        }
    }
}
