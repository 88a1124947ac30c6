package com.tencent.solromex.social.core.database.friend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.FastDao;

import solromex.SnakeRoleInfoOuterClass;

import java.sql.SQLException;

@DatabaseTable(daoClass = SnakeFriendModel.SnakeFriendDao.class, tableName = SnakeFriendModel.TABLE_NAME)
public class SnakeFriendModel {
    public static final String TABLE_NAME = "snake_friend_info";

    /**
     * Filled in by the database on insert; solromex_uid is a separate column with no uniqueness
     * set in its annotation.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    public long id;
    @DatabaseField(columnName = "solromex_uid")
    public long solromex_uid;
    @DatabaseField(columnName = "pic_url")
    public String pic_url;
    @DatabaseField(columnName = "nick_name")
    public String nick_name;
    @DatabaseField(columnName = "area")
    public int area;
    @DatabaseField(columnName = "partition")
    public int partition;
    @DatabaseField(columnName = "plat_id")
    public int plat_id;
    @DatabaseField(columnName = "snake_openid")
    public String snake_openid;
    @DatabaseField(columnName = "grade")
    public int grade;
    @DatabaseField(columnName = "level")
    public int level;
    @DatabaseField(columnName = "star")
    public int star;
    @DatabaseField(columnName = "total_star")
    public int total_star;
    @DatabaseField(columnName = "best_score")
    public int best_score;
    @DatabaseField(columnName = "score")
    public int score;
    @DatabaseField(columnName = "session")
    public int session;

    public SnakeFriendModel() {
    }

    /**
     * The uid, picture URL and nickname come straight from the top-level message; the rest depends
     * on nested messages.
     */
    public SnakeFriendModel(SnakeRoleInfoOuterClass.SnakeFriendInfo snakeFriendInfo){
        this.solromex_uid = snakeFriendInfo.getSolromexUid();
        this.pic_url = snakeFriendInfo.getPicUrl();
        this.nick_name = snakeFriendInfo.getNickName();
        // Area, partition, platform id and openid are taken from the role id message.
        if (snakeFriendInfo.getRoleId() != null) {
            this.area = snakeFriendInfo.getRoleId().getArea();
            this.partition = snakeFriendInfo.getRoleId().getPartition();
            this.plat_id = snakeFriendInfo.getRoleId().getPlatId();
            this.snake_openid = snakeFriendInfo.getRoleId().getSnakeOpenid();
        }

        if (snakeFriendInfo.getGradeInfo() != null) {
            this.grade = snakeFriendInfo.getGradeInfo().getGrade();
            this.level = snakeFriendInfo.getGradeInfo().getLevel();
            this.star = snakeFriendInfo.getGradeInfo().getStar();
            this.total_star = snakeFriendInfo.getGradeInfo().getTotalStar();

            // This second getGradeInfo() is a message nested inside the first grade info; it
            // supplies best score, score and session and is read only after the outer level has
            // passed its check.
            if (snakeFriendInfo.getGradeInfo().getGradeInfo() != null) {
                this.best_score = snakeFriendInfo.getGradeInfo().getGradeInfo().getBestScore();
                this.score = snakeFriendInfo.getGradeInfo().getGradeInfo().getScore();
                this.session = snakeFriendInfo.getGradeInfo().getGradeInfo().getSession();
            }
        }
    }

    public static class SnakeFriendDao extends FastDao<SnakeFriendModel, Long>{

        public SnakeFriendDao(ConnectionSource cs, Class<SnakeFriendModel> cls) throws SQLException {
            super(cs, cls);
        }
    }
}
