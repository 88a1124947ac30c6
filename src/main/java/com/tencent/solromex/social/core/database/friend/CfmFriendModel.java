package com.tencent.solromex.social.core.database.friend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.FastDao;

import solromex.CfmRoleInfoOuterClass;

import java.sql.SQLException;

/**
 * solromex.CfmRoleInfoOuterClass.CfmFriendInfo
 */
@DatabaseTable(tableName = CfmFriendModel.TABLE_NAME, daoClass = CfmFriendModel.CfmFriendDao.class)
public class CfmFriendModel {
    public static final String TABLE_NAME = "cfm_friend_info";

    public static class CfmFriendDao extends FastDao<CfmFriendModel, Long> {
        public CfmFriendDao(ConnectionSource connectionSource, Class<CfmFriendModel> emoticonModelClass) throws SQLException {
            super(connectionSource, emoticonModelClass);
        }
    }

    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "nick")
    public String nick;

    @DatabaseField(columnName = "head_url")
    public String head_url;

    @DatabaseField(columnName = "ladder_score")
    public int ladder_score;

    @DatabaseField(columnName = "ladder_id")
    public int ladder_id;

    @DatabaseField(columnName = "top_ladder_score")
    public int top_ladder_score;

    @DatabaseField(columnName = "top_ladder_id")
    public int top_ladder_id;

    @DatabaseField(columnName = "level")
    public int level;

    @DatabaseField(columnName = "solromex_uid")
    public long solromex_uid;

    @DatabaseField(columnName = "area")
    public int area;

    @DatabaseField(columnName = "partition")
    public int partition;

    @DatabaseField(columnName = "plat_id")
    public int plat_id;

    @DatabaseField(columnName = "cfm_openid")
    public String cfm_openid;


    public CfmFriendModel() {
    }

    public CfmFriendModel(CfmRoleInfoOuterClass.CfmFriendInfo friendInfo) {
        this.nick = friendInfo.getNick();
        this.head_url = friendInfo.getHeadUrl();
        this.ladder_score = friendInfo.getLadderScore();
        this.ladder_id = friendInfo.getLadderId();
        this.top_ladder_score = friendInfo.getTopLadderScore();
        this.top_ladder_id = friendInfo.getTopLadderId();
        this.level = friendInfo.getLevel();
        this.solromex_uid = friendInfo.getSolromexUid();
        if (friendInfo.getRoleId() != null) {
            this.area = friendInfo.getRoleId().getArea();
            this.partition = friendInfo.getRoleId().getPartition();
            this.plat_id = friendInfo.getRoleId().getPlatId();
            this.cfm_openid = friendInfo.getRoleId().getCfmOpenid();
        }
    }
}
