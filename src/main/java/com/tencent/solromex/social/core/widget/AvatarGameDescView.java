/*
 * Shows one line of game-role text for a user, and the fields it shows depend on the chosen style.
 * setUserId records the game id and passes the user id to a UserInfoViewWrapper, which is tied to
 * window attach and detach. The IUserInfoView render methods then set the text. renderWithUserInfo
 * starts from the record's general ladder, server and role-name fields. For game ids 102, 103 and
 * 104 it replaces them with that game's default role info when the record has some. setStyle
 * re-renders from the record kept in allUserInfoModel, so it can be called before or after data
 * arrives.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;

import solromex.CfmRoleInfoOuterClass;
import solromex.QsmConf;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

public class AvatarGameDescView extends AppCompatTextView implements IUserInfoView{

    private UserInfoViewWrapper mUserInfoViewWrapper;
    /**
     * Last record passed to renderWithUserInfo, kept so setStyle can rebuild the text; set to null
     * when the uid is invalid or not ready.
     */
    private AllUserInfoModel allUserInfoModel;
    /**
     * Set by setUserId; the values 102, 103 and 104 select per-game role data, and any other value
     * uses only the record's general fields.
     */
    private int gameId;

    /**
     * Layout of the rendered text: USER_INFO gives role name, area and rank; ACCOUNT gives area,
     * rank and, except for game 103, "Lv." plus the level; ROLE_INFO gives area and rank.
     */
    public enum Style{
        USER_INFO,
        ACCOUNT,
        ROLE_INFO,
    }

    private Style style;

    public AvatarGameDescView(Context context) {
        super(context);
        style = Style.USER_INFO;
        init();
    }

    public AvatarGameDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = Style.USER_INFO;
        init();
    }

    /**
     * Re-renders at once with the stored record; when none is stored the text becomes empty,
     * because renderWithUserInfo(null) appends nothing.
     */
    public void setStyle(Style style) {
        this.style = style;

        renderWithUserInfo(allUserInfoModel);
    }

    private void init() {
        mUserInfoViewWrapper = new UserInfoViewWrapper(this);
        // Long role and server names are cut with a trailing ellipsis instead of wrapping to a
        // second line.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mUserInfoViewWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mUserInfoViewWrapper.onDetachedFromWindow();
    }

    public void setUserId(long userId, int currentGameId) {
        // Stored before the wrapper gets the id, so a render that follows already uses the new
        // game id.
        gameId = currentGameId;
        mUserInfoViewWrapper.setUserId(userId);
    }

    public long getUserId() {
        return mUserInfoViewWrapper.getUserId();
    }

    @Override
    public boolean isViewContentEmpty() {
        return TextUtils.isEmpty(getText());
    }

    @Override
    public void renderIfUidInvalid() {
        // Dropping the record means a later setStyle shows empty text instead of the previous
        // user's data.
        this.allUserInfoModel = null;
        setText("--");
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel record) {
        this.allUserInfoModel = record;

        // Stays empty for a null record, so the view ends with empty text in that case.
        StringBuilder sb = new StringBuilder();

        if (record != null) {
            int ldLevel = record.gameLevel;
            int ldStar = record.gameGradeLevel;
            int ldCoin = record.gameRankingStar;
            int ldArea = record.gamePlatform;
            int ldPartition = record.gamePartition;
            // A positive platform counts as having a role; each per-game block below also sets
            // hasRole when that game's role info exists, even if the platform is 0.
            boolean hasRole = record.gamePlatform > 0;
            String coinStr;
            if (ldStar > 0) {
                coinStr = " [star]x" + ldCoin;
            }
            String levelOrRank = ConfigUtil.getLadderGradeName(ldStar, true);
            String area = ConfigUtil.getServerName(ldArea, ldPartition);
            String gameRoleName = record.gameRoleName;

            // 102: CFM
            if (gameId == 102) {

                // Null when the user has no default role for game 102; the general values above
                // then stay.
                CfmRoleInfoOuterClass.CfmRoleAbsInfo cfmRoleAbsInfo = record.getCfmDefaultGameRoleAbsInfo();
                if (cfmRoleAbsInfo != null) {
                    ldLevel = cfmRoleAbsInfo.getLevel();
                    int ldLadderId = cfmRoleAbsInfo.getTopLadderId();
                    // Rank becomes the ladder name looked up from the role's top ladder id.
                    levelOrRank = CfmConfigUtil.getLadderConf(ldLadderId).getLadderName();
                    int platId = cfmRoleAbsInfo.getPlatId();
                    int partition = cfmRoleAbsInfo.getPartition();
                    int areaId = cfmRoleAbsInfo.getArea();
                    area = CfmConfigUtil.getPlatformName(areaId, partition, platId);
                    gameRoleName = cfmRoleAbsInfo.getRoleName();
                    hasRole = true;
                }
            }
            // 103: Snake
            if (gameId == 103) {
                SnakeRoleInfoOuterClass.SnakeRoleAbsInfo roleAbsInfo = record.getSnakeDefaultGameRoleAbsInfo();
                if (roleAbsInfo != null) {
                    int grade = roleAbsInfo.getGrade();
                    int level = roleAbsInfo.getLevel();
                    // Rank comes from grade and level together, and ldLevel is not updated;
                    // ACCOUNT style leaves out "Lv." for this game.
                    levelOrRank = SnakeConfigUtil.getLadderGradeName(grade, level);
                    area = SnakeConfigUtil.buildChannelTag(roleAbsInfo.getArea(), roleAbsInfo.getPartition(), roleAbsInfo.getPlatId());
                    gameRoleName = roleAbsInfo.getNick();
                    hasRole = true;
                }
            }
            // 104: QSM
            if(gameId == 104) {
                QsmRoleInfoOuterClass.QsmRoleAbsInfo roleAbsInfo = record.getQsmDefaultGameRoleAbsInfo();
                if(roleAbsInfo != null) {
                    ldLevel = roleAbsInfo.getPlayerLevel();

                    // The ladder config is matched by ladder id and score; when none matches, the
                    // rank shows "--".
                    QsmConf.QSMLadderConf ladderConf = QsmConfigUtil.findLadderConf(roleAbsInfo.getLadderId(), roleAbsInfo.getLadderScore());
                    if (ladderConf != null) {
                        levelOrRank = ladderConf.getGradeName();
                    } else {
                        levelOrRank = "--";
                    }

                    roleAbsInfo.getArea();
                    roleAbsInfo.getPartition();
                    roleAbsInfo.getPlatId();
                    area = QsmConfigUtil.getPlatformName(roleAbsInfo.getArea(),roleAbsInfo.getPartition(),roleAbsInfo.getPlatId());
                    gameRoleName = roleAbsInfo.getRoleName();
                    hasRole = true;
                }
            }

            // Example: USER_INFO with role "Ace", area "S1" and rank "Gold" gives "Ace   S1
            // Gold", with three spaces between fields; without a role the text is a single "-".
            if(hasRole) {
                switch (style){
                    case USER_INFO:
                        sb.append(gameRoleName);
                        sb.append("   ");
                        sb.append(area);
                        sb.append("   ");
                        sb.append(levelOrRank);
                        break;
                    case ACCOUNT:
                        sb.append(area);
                        sb.append("   ");
                        sb.append(levelOrRank);
                        if (gameId != 103) {
                            sb.append("   ");
                            sb.append("Lv.");
                            sb.append(ldLevel);
                        }
                        break;
                    case ROLE_INFO:
                        sb.append(area);
                        sb.append("   ");
                        sb.append(levelOrRank);
                        break;
                }
            }else {
                sb.append("-");
            }


        }


        // Runs on every path, so the previous text is always replaced.
        setText(sb.toString());
    }
}
