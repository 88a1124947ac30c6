package com.tencent.solromex.social.core.database.friend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.FastDao;

import solromex.QsmRoleInfoOuterClass;

import java.sql.SQLException;

@DatabaseTable(daoClass = QsmFriendModel.QsmFriendDao.class, tableName = QsmFriendModel.TABLE_NAME)
public class QsmFriendModel {
    public static final String TABLE_NAME = "qsm_friend_info";

    /**
     * The database assigns this value on insert, and ORMLite writes it back into the object after
     * create.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    public long id;
    @DatabaseField(columnName = "solromex_uid")
    public long solromex_uid;
    @DatabaseField(columnName = "area")
    public int area;
    @DatabaseField(columnName = "partition")
    public int partition;
    @DatabaseField(columnName = "plat_id")
    public int plat_id;
    @DatabaseField(columnName = "openid")
    public String openid;
    @DatabaseField(columnName = "player_name")
    public String player_name;
    @DatabaseField(columnName = "ladder_rank_index")
    public long ladder_rank_index;
    @DatabaseField(columnName = "ladder_rank_score")
    public long ladder_rank_score;
    @DatabaseField(columnName = "player_driver_license")
    public long player_driver_license;
    @DatabaseField(columnName = "player_pic_url")
    public String player_pic_url;


    public QsmFriendModel(){
    }

    /**
     * Copies the uid, then the summary's fields. ladder_rank_index is filled from the summary's
     * ladder id and ladder_rank_score from its ladder score.
     */
    public QsmFriendModel(QsmRoleInfoOuterClass.QsmFriendInfo qsmFriendInfo){
        this.solromex_uid = qsmFriendInfo.getSolromexUid();
        // If this check fails, every summary-derived column keeps its Java default: 0 for numbers
        // and null for strings.
        if (qsmFriendInfo.getSummary() != null) {
            this.area = qsmFriendInfo.getSummary().getArea();
            this.partition = qsmFriendInfo.getSummary().getPartition();
            this.plat_id = qsmFriendInfo.getSummary().getPlatid();
            this.openid = qsmFriendInfo.getSummary().getOpenid();
            this.player_name = qsmFriendInfo.getSummary().getPlayerName();
            this.ladder_rank_index = qsmFriendInfo.getSummary().getLadderId();
            this.ladder_rank_score = qsmFriendInfo.getSummary().getLadderScore();
            this.player_driver_license = qsmFriendInfo.getSummary().getPlayerDriverLicense();
            this.player_pic_url = qsmFriendInfo.getSummary().getPlayerPicUrl();
        }
    }

    public static class QsmFriendDao extends FastDao<QsmFriendModel, Long>{

        public QsmFriendDao(ConnectionSource cs, Class<QsmFriendModel> cls) throws SQLException {
            super(cs, cls);
        }
    }
}
