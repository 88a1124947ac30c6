/*
 * Renders one leaderboard row: the rank position, the user's avatar, name, sex and medal, an
 * action button, and one of several score panels chosen per call. Each constructor inflates the
 * layout and fills the fields through the generated binder. Before bindRankInfo, call setRoleInfo
 * when the row can open app-game records, because the record button checks roleInfo at bind time.
 * bindRankInfo hides the panels it manages, fills the one picked by showType, and finally calls
 * setRankNumber, so it can run again on a reused view. Click handlers start fragments on
 * BaseFragmentActivity.sTopActivity, and setInfoDesc and setDesc change the description texts
 * separately.
 */
package com.tencent.solromex.social.module.homepage.rank;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.RankConfigUtils;
import com.tencent.solromex.social.module.config.WebGameConfigUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.homepage.widget.CommonArrowTextView;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.record.CombatRecordFragment3;
import com.tencent.solromex.social.module.record.cc.CombatRecordFragment;
import com.tencent.solromex.social.module.record.cfm.CfmRecordFragment;
import com.tencent.solromex.social.module.record.cloudgame.CloudGameCombatFragment;
import com.tencent.solromex.social.module.record.qsm.QsmRecordFragment;
import com.tencent.solromex.social.module.record.snake.SnakeCombatRecordFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameConf;
import solromex.Message;
import solromex.Rank;
import solromex.WebGameConf;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

public class RankGameHomeItemView extends RelativeLayout {

    /**
     * Each field below is assigned by the generated binder under the same id, so it must stay
     * non-private. The fields are only set once init has run, so nothing may use them earlier in
     * construction.
     */
    @Bind(R.id.rank_num)
    TextView rankNum;
    @Bind(R.id.rank_num_img)
    ImageView rankNumImg;
    @Bind(R.id.no_rank)
    TextView noRank;
    @Bind(R.id.user_info_container)
    ViewGroup userInfoContainer;
    @Bind(R.id.avatar)
    AvatarRoundImageView avatar;
    @Bind(R.id.avatar_mask)
    ImageView avatarMask;
    @Bind(R.id.name)
    AvatarTextView name;
    @Bind(R.id.sex)
    AvatarSexImageView sex;
    @Bind(R.id.medal)
    AvatarMedalImageView medal;
    @Bind(R.id.game_times)
    TextView times;
    @Bind(R.id.times_desc)
    TextView desc;
    @Bind(R.id.fight_desc)
    TextView fightDesc;
    @Bind(R.id.rank_desc)
    TextView rankDesc;
    @Bind(R.id.smoba_info_container)
    LinearLayout smobaInfoContainer;
    @Bind(R.id.info_desc)
    TextView infoDesc;
    @Bind(R.id.info_desc_score)
    TextView infoDescScore;
    @Bind(R.id.user_relation)
    UserRelationView userRelation;
    @Bind(R.id.challenge)
    TextView challenge;
    @Bind(R.id.show_record)
    CommonArrowTextView showRecord;
    @Bind(R.id.rank_active_container)
    ViewGroup rankActiveContainer;
    @Bind(R.id.active_icon)
    ImageView activeIcon;
    @Bind(R.id.active_score)
    TextView actvieScore;
    @Bind(R.id.score)
    TextView scoreView;
    @Bind(R.id.second_score)
    TextView secondScoreView;
    @Bind(R.id.single_game_container)
    ViewGroup singleGameContainer;
    @Bind(R.id.single_game_score)
    TextView singleGameScore;
    @Bind(R.id.single_game_score_desc)
    TextView singleGameDesc;
    @Bind(R.id.single_game_update_time)
    TextView singleGameUpdateTime;
    @Bind(R.id.cloud_game_container)
    ViewGroup cloudGameContainer;
    @Bind(R.id.cloud_game_grade_icon)
    ImageView cloudGameGradeIcon;
    @Bind(R.id.cloud_game_grade)
    TextView cloudGameGrade;
    @Bind(R.id.check_article_container)
    ViewGroup checkArticleContainer;

    /**
     * Every constructor ends in init, so the layout and fields exist whichever path created or
     * inflated the view.
     */
    public RankGameHomeItemView(Context context) {
        super(context);
        init(context);
    }

    public RankGameHomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RankGameHomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RankGameHomeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true puts the layout's views under this RelativeLayout.
        // ButterKnife.bind must come after that, because the binder looks the ids up among this
        // view's children.
        LayoutInflater.from(context).inflate(R.layout.view_rank_game_home_item, this, true);
        ButterKnife.bind(this);

        // The number typeface goes on every view that shows digits: the times count, the rank,
        // both active counts, the active total and the single-game score.
        times.setTypeface(FontUtils.getNumberTypeface(getContext()));
        rankNum.setTypeface(FontUtils.getNumberTypeface(getContext()));
        scoreView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        secondScoreView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        singleGameScore.setTypeface(FontUtils.getNumberTypeface(getContext()));
        actvieScore.setTypeface(FontUtils.getNumberTypeface(getContext()));

        // The listener is set only once here; each bind only changes the tag it reads, which
        // showType 4 writes.
        checkArticleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the boxed Long from info.getUid(), and the cast unboxes it. The
                // container only becomes visible after showType 4 has set the tag for another
                // user's row.
                long uid = (long) v.getTag(R.id.data_tag);
                PersonalFragment.launchWithOptions(uid, true, false, BaseFragmentActivity.sTopActivity);
            }
        });
    }

    /**
     * Read by bindRankInfo for app-game records and read again by the record click handler at
     * click time. A later setRoleInfo therefore changes where an already bound button leads.
     */
    protected AllUserInfoModel roleInfo;

    public void setRoleInfo(AllUserInfoModel roleInfo) {
        this.roleInfo = roleInfo;
    }

    //将游戏分享到群
    public void shareGameToGroup(long uid, int gameId) {
        // Builds a chat message of type 27 that carries only the gameId and has the current user
        // as sender. The protobuf record is serialized into the ChatModel content, and the model
        // and the record both carry the same type value.
        ChatModel chatModel = new ChatModel();
        chatModel.setMsgType(27);
        chatModel.setContent(Message.MsgRecord.newBuilder()
                .setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(27)
                .setContent(solromex.Message.MsgContent.newBuilder().setGameShareMsg(solromex.Message.GameShareMsg.newBuilder().setGameId(gameId).build()).build()).setClientTid(-1).build().toByteArray());

        // The target entry uses the uid as groupId with type 0. sendForward gets the texts to show
        // for success and failure.
        ChatListModel model = new ChatListModel();
        model.type = 0;
        model.groupId = uid;
        MessageUtil.sendForward(getContext(), model, chatModel, "分享成功", "分享失败");

        Bundle args = ChatFragment.buildSingleChatArgs(uid, -1);
        ChatFragment.startChat(BaseFragmentActivity.sTopActivity, args);
    }

    //打开选择游戏页面
    public void openGameChoose(long uid) {
        // Opens the same single chat as shareGameToGroup, adding the auto_open_game_choose flag to
        // the arguments; nothing is sent first.
        Bundle args = ChatFragment.buildSingleChatArgs(uid, -1);
        args.putBoolean("auto_open_game_choose", true);
        ChatFragment.startChat(BaseFragmentActivity.sTopActivity, args);
    }

    /**
     * Fills the whole row from one RankInfo. myRankItem marks the pinned row for the current user:
     * it shows that user even when info carries another uid, keeps its background, can show a
     * record button instead of the challenge button, and always shows its rank as text. With
     * hideZeroScore, showTypes 1, 3 and 5 hide the score panel for scores of 0 or below. rankType
     * only matters to showType 5.
     */
    public void bindRankInfo(Rank.RankInfo info, int gameId, int showType, int rankType, Rank.RankDateType rankDateType, boolean myRankItem, boolean hideZeroScore) {
        long uid = info.getUid();
        // isMySelf is computed from info's uid before uid may be replaced, so it still marks the
        // current user's own row inside the list.
        boolean isMySelf = info.getUid() == AccountManager.getInstance().getUserId2();
        if (myRankItem) {
            uid = AccountManager.getInstance().getUserId2();
        } else {
            // Only ordinary rows set a background. The current user's row is highlighted and every
            // other row is set transparent, which also clears a highlight left from an earlier
            // bind.
            setBackgroundResource(isMySelf ? R.drawable.rank_item_selected_bg : R.drawable.transparent);
        }

        // clickUid is an effectively final copy, so the anonymous listeners below can capture it.
        long clickUid = uid;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalFragment.launchByUid(clickUid, BaseFragmentActivity.sTopActivity);
            }
        });
        avatar.setUserId(uid);
        name.setUserId(uid);
        sex.setUserId(uid);
        medal.setUserId(uid);

        // userRelation is hidden on every bind. Every branch below sets both challenge and
        // showRecord, so no button state carries over from a previous bind.
        userRelation.setVisibility(View.GONE);
        if (myRankItem) {
            challenge.setVisibility(View.GONE);

            // Only app games and room or match games can show records. Within them, the role-list
            // branch runs only for an app game with roleInfo set. A room or match game, or an app
            // game bound before setRoleInfo, takes the cloud-game record path instead.
            if (ConfigUtil.isAppGame(gameId) || ConfigUtil.isRoomOrMatchGame(gameId)) {
                //可以查看记录的数据
                if (ConfigUtil.isAppGame(gameId) && roleInfo != null) {
                    // A null role list or an empty one for this gameId hides the button.
                    if (roleInfo.getGameRoleAbsInfoList(gameId) == null || roleInfo.getGameRoleAbsInfoList(gameId).size() <= 0) {
                        //一个角色都没有绑定
                        showRecord.setVisibility(View.GONE);
                    } else {
                        showRecord.setVisibility(View.VISIBLE);
                        showRecord.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳到战绩
                                switch (gameId) {
                                    // Each of the five gameIds opens its own record fragment, with
                                    // that game's openid, platform, area and partition from
                                    // roleInfo. Any other app gameId makes the click do nothing.
                                    case 101:
                                        CombatRecordFragment3.start(BaseFragmentActivity.sTopActivity, clickUid, roleInfo.getSmobaOpenId(), roleInfo.gamePartition, roleInfo.gamePlatform, roleInfo.gamePartition);
                                        break;

                                    case 102:
                                        CfmRecordFragment.start(BaseFragmentActivity.sTopActivity, clickUid, roleInfo.getCfmOpenid(), roleInfo.cfmPlatfrom, roleInfo.cfmAreaCode, roleInfo.cfmPartition);
                                        break;

                                    case 103:
                                        SnakeCombatRecordFragment.show5(BaseFragmentActivity.sTopActivity, clickUid, roleInfo.getSnakeOpenId(), roleInfo.snakePlatfrom, roleInfo.snakeAreaCode, roleInfo.snakePartition);
                                        break;

                                    case 104:
                                        QsmRecordFragment.start(BaseFragmentActivity.sTopActivity, clickUid, roleInfo.getQsmOpenid(), roleInfo.qsmPlatfrom, roleInfo.qsmAreaCode, roleInfo.qsmPartition);
                                        break;

                                    case 105:
                                        CombatRecordFragment.start(BaseFragmentActivity.sTopActivity, clickUid, roleInfo.getCcOpenid(), roleInfo.ccPlatfrom, roleInfo.ccAreaCode, roleInfo.ccPartition);
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    showRecord.setVisibility(View.VISIBLE);
                    showRecord.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //打开云游戏战绩页面
                            CloudGameCombatFragment.open(BaseFragmentActivity.sTopActivity, clickUid, gameId);
                            // The double-brace Properties is an anonymous subclass whose
                            // initializer puts gameId as a boxed Integer before the event is
                            // tracked.
                            MtaReporter.trackCustomEvent("checkgameresult_via_gamepage", new Properties() {{
                                put("gameid", gameId);
                            }});
                        }
                    });
                }
            } else {
                showRecord.setVisibility(View.GONE);
            }
        } else {
            // Rows for other users never show records. The current user's own row inside the list
            // shows neither button.
            showRecord.setVisibility(View.GONE);
            if (isMySelf) {
                challenge.setVisibility(View.GONE);
            } else {
                challenge.setVisibility(View.VISIBLE);
                // The test matches setRankNumber: 0, negatives and Integer.MAX_VALUE all mean not
                // ranked. Unranked users get an invite that shares the game; ranked users get a
                // challenge that opens the game picker.
                int rankNo = info.getRankNo();
                //没有排名或者不上榜
                if (rankNo <= 0 || rankNo == Integer.MAX_VALUE) {
                    challenge.setText("邀请TA");
                    challenge.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareGameToGroup(clickUid, gameId);
                        }
                    });
                } else {
                    challenge.setText("挑战TA");
                    challenge.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openGameChoose(clickUid);
                        }
                    });
                }
            }
        }
        // All four panels start hidden, so a reused row shows only what this showType turns on. A
        // showType outside 0 to 5 leaves all four hidden.
        checkArticleContainer.setVisibility(View.GONE);
        rankActiveContainer.setVisibility(View.GONE);
        singleGameContainer.setVisibility(View.GONE);
        cloudGameContainer.setVisibility(View.GONE);
        switch (showType) {
            case 0://开黑次数、小游戏次数和总分
                rankActiveContainer.setVisibility(View.VISIBLE);
                Rank.GameActiveRankInfo activeRankInfo = info.getGameActiveRankInfo();
                scoreView.setText("" + (activeRankInfo != null ? activeRankInfo.getGangUpTimes() : 0));
                secondScoreView.setText("" + (activeRankInfo != null ? activeRankInfo.getWebGameTimes() : 0));
                actvieScore.setText("" + info.getScore());
                break;

            case 1://场次
                // With hideZeroScore, a score of 0 or below hides the panel. Otherwise formatScore
                // shortens the score, so 30000 shows as 3W.
                if (hideZeroScore && info.getScore() <= 0) {
                    singleGameContainer.setVisibility(View.GONE);
                } else {
                    singleGameScore.setText(formatScore(info.getScore()));
                    singleGameDesc.setText("场");
                    singleGameContainer.setVisibility(View.VISIBLE);
                }
                singleGameUpdateTime.setVisibility(View.GONE);
                break;

            case 2://云游戏段位
                cloudGameContainer.setVisibility(View.VISIBLE);
                // The score is looked up as a ladder level. With no matching conf, the icon and
                // grade are cleared.
                WebGameConf.WebGameLadderConf ladderConf = WebGameConfigUtil.getLadderConf(info.getScore());
                if (ladderConf != null) {
                    ImageLoadManager.getInstance().loadImage(cloudGameGradeIcon, CDNConstant.getCompleteUrl(ladderConf.getSmallIcon()), R.drawable.transparent, R.drawable.transparent);
                    cloudGameGrade.setText(ladderConf.getGradeName());
                } else {
                    cloudGameGradeIcon.setImageResource(R.drawable.transparent);
                    cloudGameGrade.setText("");
                }
                break;

            case 3://分数
                if (hideZeroScore && info.getScore() <= 0) {
                    singleGameContainer.setVisibility(View.GONE);
                } else {
                    // The second setText overrides the first for gameId 11001, so these two steps
                    // must stay in this order.
                    singleGameDesc.setText(gameId != 10009 ? "分" : "关");
                    if (gameId == 11001) {
                        singleGameDesc.setText("分(单币)");
                    }
                    singleGameScore.setText(formatScore(info.getScore()));
                    singleGameContainer.setVisibility(View.VISIBLE);
                }
                singleGameUpdateTime.setVisibility(View.GONE);
                break;

            case 4:
                //设置查看文章
                if (myRankItem) {
                    checkArticleContainer.setVisibility(View.GONE);
                    avatar.setClickJumpPersonalPage(false);
                } else {
                    checkArticleContainer.setVisibility(View.VISIBLE);
                    // The tag is what the click listener from init reads back and unboxes.
                    checkArticleContainer.setTag(R.id.data_tag, info.getUid());
                }
                break;

            case 5://通用游戏排行配置
                if (hideZeroScore && info.getScore() <= 0) {
                    singleGameContainer.setVisibility(View.GONE);
                } else {
                    // The conf list is fetched on every bind and scanned in full.
                    List<GameConf.CommonGameRankConf> commonGameRankConfs = RankConfigUtils.getCommonGameRankConfs();
                    GameConf.CommonGameRankConf c = null;
                    // There is no break, so the last conf matching both gameId and rankType wins.
                    // With no match the score is shown without a unit.
                    for (int i = 0; i < commonGameRankConfs.size(); i++) {
                        GameConf.CommonGameRankConf conf = commonGameRankConfs.get(i);
                        if (conf.getGameId() == gameId && conf.getGameRankType() == rankType) {
                            c = conf;
                        }
                    }
                    // A time-type conf shows the score as a clock value with no unit. Any other
                    // matching conf shows its unit name next to the formatted score.
                    if (c != null) {
                        //处理显示类型
                        if (c.getShowType() == GameConf.ResCommonGameShowType.RES_COMMON_GAME_SHOW_TYPE_TIME) {
                            //显示时间类型
                            singleGameDesc.setText("");
                            // The score is read as milliseconds since the epoch. mm:ss.SSS uses
                            // UTC, so the device offset does not change minutes or
                            // seconds; 83450 becomes 01:23.450 and 83050 becomes 01:23.050.
                            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            singleGameScore.setText(timeFormat.format(info.getScore()));
                        } else {
                            singleGameDesc.setText(c.getRankUintName());
                            singleGameScore.setText(formatScore(info.getScore()));
                        }
                    } else {
                        singleGameDesc.setText("");
                        singleGameScore.setText(formatScore(info.getScore()));
                    }
                    singleGameContainer.setVisibility(View.VISIBLE);
                }
                singleGameUpdateTime.setVisibility(View.GONE);
                break;
        }

        // The rank display comes last and depends only on rankNo and myRankItem, not on showType.
        setRankNumber(info.getRankNo(), myRankItem);
    }

    /**
     * One formatter per view, reused on every bind and used only from bindRankInfo. The pattern
     * has no hour field, so minutes wrap at 60: a score of 3700000 shows as 01:40.000.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss.SSS");

    /**
     * Shortens a score for display. Below 10000 it is printed as is; from 10000 it is divided by
     * 10000 with suffix W; from 10000000 it is divided by 10000000 with suffix KW. Two decimals
     * are kept unless both are zero. For example, 9999 gives 9999, 30000 gives 3W, 12345 gives
     * 1.23W and 12345678 gives 1.23KW.
     */
    public String formatScore(long _srcScore) {
        // Negative scores are clamped and shown as 0.
        long srcScore = Math.max(_srcScore, 0);
        String scoreStr = "";
        if (srcScore < 10000) {
            scoreStr = "" + srcScore;
        } else if (srcScore >= 10000 && srcScore < 10000000) {
            // The division is done in float and rounded by %.2f, and only an exact .00 is cut, so
            // 15000 gives 1.50W and keeps its trailing zero.
            scoreStr = String.format("%.2f", srcScore * 1f  / 10000);
            if (scoreStr.endsWith(".00")) {
                scoreStr = scoreStr.substring(0, scoreStr.length() - 3);
            }
            scoreStr = scoreStr + "W";
        } else if (srcScore >= 10000000) {
            scoreStr = String.format("%.2f", srcScore * 1f / 10000000);
            if (scoreStr.endsWith(".00")) {
                scoreStr = scoreStr.substring(0, scoreStr.length() - 3);
            }
            scoreStr = scoreStr + "KW";
        } else {
            scoreStr = srcScore / 10000 + "W";
        }
        return scoreStr;
    }


    /**
     * On ordinary rows, ranks 1 to 3 replace the number with a badge image; every other case shows
     * text. Each branch sets the visibility of rankNum, noRank, rankNumImg and avatarMask, so a
     * reused row never keeps an earlier badge.
     */
    public void setRankNumber(int rankNo, boolean myRankItem) {
        if (rankNo == 1 && !myRankItem) {
            rankNum.setVisibility(View.INVISIBLE);
            noRank.setVisibility(View.INVISIBLE);
            rankNumImg.setVisibility(View.VISIBLE);
            avatarMask.setVisibility(View.GONE);

            rankNumImg.setBackgroundResource(R.drawable.kaihei_paihangbang_diyi);
            avatarMask.setBackgroundResource(R.drawable.kaihei_paihangbang_1);

            // rankNum is invisible here, but its color and empty text are still set so it holds no
            // number from an earlier bind.
            rankNum.setTextColor(Color.parseColor("#ffc800"));
            rankNum.setText("");
        } else if (rankNo == 2 && !myRankItem) {
            rankNum.setVisibility(View.INVISIBLE);
            noRank.setVisibility(View.INVISIBLE);
            rankNumImg.setVisibility(View.VISIBLE);
            avatarMask.setVisibility(View.GONE);

            rankNumImg.setBackgroundResource(R.drawable.kaihei_paihangbang_dier);
            avatarMask.setBackgroundResource(R.drawable.kaihei_paihangbang_2);

            rankNum.setTextColor(Color.parseColor("#b1baff"));
            rankNum.setText("");
        } else if (rankNo == 3 && !myRankItem) {
            rankNum.setVisibility(View.INVISIBLE);
            noRank.setVisibility(View.INVISIBLE);
            rankNumImg.setVisibility(View.VISIBLE);
            avatarMask.setVisibility(View.GONE);

            rankNumImg.setBackgroundResource(R.drawable.kaihei_paihangbang_disan);
            avatarMask.setBackgroundResource(R.drawable.kaihei_paihangbang_3);

            rankNum.setTextColor(Color.parseColor("#ffb562"));
            rankNum.setText("");
        } else {
            rankNumImg.setVisibility(View.INVISIBLE);
            avatarMask.setVisibility(View.GONE);

            // A myRankItem row with rank 1, 2 or 3 also lands here, so the pinned row shows, for
            // example, a plain 2 in the normal text color.
            if (rankNo <= 0 || rankNo == Integer.MAX_VALUE) {
                rankNum.setVisibility(View.INVISIBLE);
                noRank.setVisibility(View.VISIBLE);
                noRank.setText("未上榜");
            } else {
                rankNum.setVisibility(View.VISIBLE);
                noRank.setVisibility(View.INVISIBLE);
                rankNum.setTextColor(ResUtils.sAppTxtColor_6);
                rankNum.setText(String.valueOf(rankNo));
            }
        }
    }

    /**
     * Shows str in infoDesc only when it is non-null and non-empty, and hides infoDesc otherwise.
     * fightDesc is hidden in both cases.
     */
    public void setInfoDesc(String str) {
        fightDesc.setVisibility(View.GONE);
        infoDesc.setVisibility(str != null && str.length() > 0 ? View.VISIBLE : View.GONE);
        infoDesc.setText(str);
    }

    /**
     * The parameter shadows the desc field, hence this.desc for the view. Of the four description
     * views, only rankDesc stays visible.
     */
    public void setDesc(String desc) {
        times.setVisibility(View.GONE);
        fightDesc.setVisibility(View.GONE);
        this.desc.setVisibility(View.GONE);
        rankDesc.setVisibility(View.VISIBLE);
        rankDesc.setText(desc);
    }

}
