/*
 * Turns a friend record from one of four game-specific database models into a single display model
 * with shared fields. Each fill method sets gameType to a fixed code, copies ids and avatar, picks
 * a show name, and builds gameDesc by joining mode text, an optional in-game name and a rank name
 * with " | ". It also copies game-specific rank fields into grade and score. The fill methods
 * never set userInfo, friendInfo, relationType or the two flags; callers set them, and the view
 * holders read them to choose what to show.
 */
package com.tencent.solromex.social.module.friend.model;

import android.text.TextUtils;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.CfmFriendModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.GameRoleFriendModel;
import com.tencent.solromex.social.core.database.friend.QsmFriendModel;
import com.tencent.solromex.social.core.database.friend.SnakeFriendModel;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeTextUtil;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;

import solromex.GameConf;

public class FriendGameItem {
    public int gameType;
    public int relationType;    //游戏关系类型

    public AllUserInfoModel userInfo;
    public FriendInfoModel friendInfo;

    /**
     * Linked app account id; in every fill method a value above 0 changes both the show name and
     * the description format.
     */
    public long uid;
    public long area;
    public long partition;
    public int platId;
    public String openId;
    public String headUrl;
    public String showName;
    public String gameDesc;
    public long grade;
    /**
     * grade and score hold whatever rank pair each game provides, so they can only be compared
     * between items with the same gameType.
     */
    public long score;
    public long registerTime;
    public long recordId;

    public GameConf.GameListConf gameListConf = null;

    /**
     * FriendEmptyViewHolder reads both flags, and a false value on either one shows the empty
     * state; nothing in this class sets them.
     */
    public boolean hasGameFriends = false;
    public boolean hasRelation = false;

    /**
     * uid comes from solromex_uid; a value above 0 means the game friend is linked to an app
     * account, and only then is allUserInfoModel's show name preferred over the in-game role name.
     */
    public void fillFromGameRole(GameRoleFriendModel friendModel, AllUserInfoModel allUserInfoModel) {
        this.gameType = 101;
        this.uid = friendModel.solromex_uid;
        this.area = friendModel.area;
        this.partition = friendModel.partition;
        this.platId = 0;
        this.openId = friendModel.smoba_openid;
        this.headUrl = friendModel.head_url;
        // Falls back to role_name when the friend is unlinked or user info is missing, so a linked
        // friend without loaded user info still shows the in-game name.
        this.showName = friendModel.solromex_uid > 0 && allUserInfoModel != null ? allUserInfoModel.getShowName() : friendModel.role_name;

        // Linked friends show the app name as showName, so the in-game name moves into the
        // description; unlinked friends already show it as showName, so it is left out here.
        if (friendModel.solromex_uid > 0) {
            // Names longer than 8 characters are cut: the 10-character name ABCDEFGHIJ becomes
            // ABCDEFGH..., while an 8-character name is kept whole.
            String name = !TextUtils.isEmpty(friendModel.role_name) && friendModel.role_name.length() > 8 ? friendModel.role_name.substring(0, 8) + "..." : friendModel.role_name;
            this.gameDesc = GameModeTextUtil.getModeDescription(101, (int) friendModel.area, (int) friendModel.partition, 0) + " | " + name + " | " + ConfigUtil.getLadderGradeName(friendModel.grade_level, true);
        } else {
            this.gameDesc = GameModeTextUtil.getModeDescription(101, (int) friendModel.area, (int) friendModel.partition, 0) + " | " + ConfigUtil.getLadderGradeName(friendModel.grade_level, true);
        }
        // Unlike the other three games, this one converts grade_level through ConfigUtil instead
        // of storing the raw value.
        this.grade = ConfigUtil.getLogicGradeLevel(friendModel.grade_level);
        this.score = friendModel.ranking_star;
        // 0 marks an unknown register time when no user info is passed.
        this.registerTime = allUserInfoModel != null ? allUserInfoModel.registerTime : 0;
        this.recordId = friendModel.id;
    }

    public void fillFromCfm(CfmFriendModel friendModel, AllUserInfoModel allUserInfoModel) {
        this.gameType = 102;
        this.uid = friendModel.solromex_uid;
        this.area = friendModel.area;
        this.partition = friendModel.partition;
        this.platId = friendModel.plat_id;
        this.openId = friendModel.cfm_openid;
        this.headUrl = friendModel.head_url;
        this.showName = friendModel.solromex_uid > 0 && allUserInfoModel != null ? allUserInfoModel.getShowName() : friendModel.nick;

        if (friendModel.solromex_uid > 0) {
            String name = !TextUtils.isEmpty(friendModel.nick) && friendModel.nick.length() > 8 ? friendModel.nick.substring(0, 8) + "..." : friendModel.nick;
            // The rank name in the description is looked up by the current ladder_id, while grade
            // and score below take the top-ladder values.
            this.gameDesc = GameModeTextUtil.getModeDescription(102, friendModel.area, friendModel.partition, friendModel.plat_id) + " | " + name + " | " + CfmConfigUtil.getLadderConf(friendModel.ladder_id).getLadderName();
        } else {
            this.gameDesc = GameModeTextUtil.getModeDescription(102, friendModel.area, friendModel.partition, friendModel.plat_id) + " | " + CfmConfigUtil.getLadderConf(friendModel.ladder_id).getLadderName();
        }
        this.grade = friendModel.top_ladder_id;
        this.score = friendModel.top_ladder_score;
        this.registerTime = allUserInfoModel != null ? allUserInfoModel.registerTime : 0;
        this.recordId = friendModel.id;
    }

    public void fillFromSnake(SnakeFriendModel friendModel, AllUserInfoModel allUserInfoModel) {
        this.gameType = 103;
        this.uid = friendModel.solromex_uid;
        this.area = friendModel.area;
        this.partition = friendModel.partition;
        this.platId = friendModel.plat_id;
        this.openId = friendModel.snake_openid;
        this.headUrl = friendModel.pic_url;
        this.showName = friendModel.solromex_uid > 0 && allUserInfoModel != null ? allUserInfoModel.getShowName() : friendModel.nick_name;

        if (friendModel.solromex_uid > 0) {
            String name = !TextUtils.isEmpty(friendModel.nick_name) && friendModel.nick_name.length() > 8 ? friendModel.nick_name.substring(0, 8) + "..." : friendModel.nick_name;
            // The rank name is found from the grade and level pair, the same two values that are
            // then stored as grade and score.
            this.gameDesc = GameModeTextUtil.getModeDescription(103, friendModel.area, friendModel.partition, friendModel.plat_id) + " | " + name + " | " + SnakeConfigUtil.findLadderConf(friendModel.grade, friendModel.level).getGradeName();
        } else {
            this.gameDesc = GameModeTextUtil.getModeDescription(103, friendModel.area, friendModel.partition, friendModel.plat_id) + " | " + SnakeConfigUtil.findLadderConf(friendModel.grade, friendModel.level).getGradeName();
        }
        this.grade = friendModel.grade;
        this.score = friendModel.level;
        this.registerTime = allUserInfoModel != null ? allUserInfoModel.registerTime : 0;
        this.recordId = friendModel.id;
    }

    public void fillFromQsm(QsmFriendModel friendModel, AllUserInfoModel allUserInfoModel) {
        this.gameType = 104;
        this.uid = friendModel.solromex_uid;
        this.area = friendModel.area;
        this.partition = friendModel.partition;
        this.platId = friendModel.plat_id;
        this.openId = friendModel.openid;
        this.headUrl = friendModel.player_pic_url;
        this.showName = friendModel.solromex_uid > 0 && allUserInfoModel != null ? allUserInfoModel.getShowName() : friendModel.player_name;

        if (friendModel.solromex_uid > 0) {
            String name = !TextUtils.isEmpty(friendModel.player_name) && friendModel.player_name.length() > 8 ? friendModel.player_name.substring(0, 8) + "..." : friendModel.player_name;
            // Index and score are cast to int only for the config lookup; grade and score keep the
            // uncast values.
            this.gameDesc = GameModeTextUtil.getModeDescription(104, friendModel.area, friendModel.partition, friendModel.plat_id) + " | " + name + " | " + QsmConfigUtil.findLadderConf((int) friendModel.ladder_rank_index, (int) friendModel.ladder_rank_score).getGradeName();
        } else {
            this.gameDesc = GameModeTextUtil.getModeDescription(104, friendModel.area, friendModel.partition, friendModel.plat_id) + " | " + QsmConfigUtil.findLadderConf((int) friendModel.ladder_rank_index, (int) friendModel.ladder_rank_score).getGradeName();
        }
        this.grade = friendModel.ladder_rank_index;
        this.score = friendModel.ladder_rank_score;
        this.registerTime = allUserInfoModel != null ? allUserInfoModel.registerTime : 0;
        this.recordId = friendModel.id;
    }
}
