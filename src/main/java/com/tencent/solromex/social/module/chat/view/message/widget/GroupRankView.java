/*
 * Shows a chat message about a group's leaderboard standing as a fixed-size card with rounded
 * corners: a background image, a title, a rank number and a description. The card opens the
 * matching leaderboard when tapped. bindData fills the card from one of two payloads in the
 * message record, a GroupRankMsg or a per-game GroupGameRankMsg. It maps their rank types onto
 * RankInfoManager.RankCategory values, and the click listener repeats that mapping to choose what
 * to launch. The touch and long-click listeners share the last raw touch position, so a long press
 * can post a MessageTag at that point. initView runs in the constructor and binds the views before
 * bindData writes to them.
 */
package com.tencent.solromex.social.module.chat.view.message.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.normal.MessageTag;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.config.WebGameConfigUtil;
import com.tencent.solromex.social.module.main.widget.RCRelativeLayout;
import com.tencent.solromex.social.module.rank.GroupRankFragment;
import com.tencent.solromex.social.module.rank.RankInfoManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameConf;
import solromex.Message;
import solromex.QsmConf;
import solromex.SmobaConf;
import solromex.SnakeConf;
import solromex.WebGameConf;

import de.greenrobot.event.EventBus;

/**
 * 群荣耀消息View
 */

public class GroupRankView extends RCRelativeLayout {

    @Bind(R.id.image_rank_bg)
    ImageView       bgImageView;
    @Bind(R.id.message_group_rank_title)
    TextView        rankTitle;
    @Bind(R.id.group_rank_info_bottom_txt)
    TextView        rankBottomDesc;
    @Bind(R.id.group_rank_info_rank_number)
    TextView        rankNumberTxt;
    /**
     * This is the model from the latest bindData call. The click and long-click listeners read it,
     * so a reused card always acts on the message it currently shows.
     */
    private BaseChatModel chatModel;

    /**
     * These hold the screen coordinates of the most recent touch. The long-click listener reads
     * them later to tell where the press happened.
     */
    private int touchRawX;
    private int touchRawY;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
            // Returning false only records the position and leaves the event unconsumed, so the
            // normal click and long-click handling still happen.
            return false;
        }
    };
    /**
     * A long press before any bindData call does nothing, because chatModel is still null.
     */
    private OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (chatModel == null) {
                return false;
            }

            // The event carries the message id and the last raw touch point, so a receiver can
            // show its options near the finger.
            EventBus.getDefault().post(new MessageTag(chatModel.getId(), touchRawX, touchRawY));
            // Returning true consumes the long press, so no click, and therefore no leaderboard
            // launch, follows it.
            return true;
        }
    };

    /**
     * Opens the group leaderboard for whichever payload the message carries. If both payloads are
     * set, both blocks below run and both launch.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (chatModel != null && chatModel.getMsgRecord() != null && getContext() != null) {

                Message.GroupRankMsg groupRankMsg = chatModel.getMsgRecord().getContent().getGroupRankMsg();
                long groupId = chatModel.getGroupId();

                // The has check separates a payload that was really sent from an empty default
                // value, so the null test alone is not enough.
                if (groupRankMsg != null && chatModel.getMsgRecord().getContent().hasGroupRankMsg()) {
                    // A rankType outside 1 to 3 leaves this at 0 and still launches.
                    int rankType = 0;
                    switch (groupRankMsg.getRankType()) {
                        case 1://段位榜
                            rankType = RankInfoManager.RankCategory.SMOBA_DUANWEI.getValue();
                            break;
                        case 2://英雄榜
                            rankType = RankInfoManager.RankCategory.YINGXIONG.getValue();
                            break;
                        case 3://人气榜
                            rankType = RankInfoManager.RankCategory.RENQI.getValue();
                            break;
                    }

                    // The older payload always uses game id 101. The fragment is launched from the
                    // current top activity rather than from this view's context.
                    GroupRankFragment.launch(BaseFragmentActivity.sTopActivity, groupId, 101, rankType, groupRankMsg.getHeroId());
                }

                Message.GroupGameRankMsg groupGameRankMsg = chatModel.getMsgRecord().getContent().getGroupGameRankMsg();
                if (groupGameRankMsg != null && chatModel.getMsgRecord().getContent().hasGroupGameRankMsg()) {
                    int rankType = groupGameRankMsg.getGameRankType().getNumber();

                    // For game id 101, a free-match rank type is replaced by the ladder category.
                    // bindData does the same, so the launched board matches the card's title.
                    if (groupGameRankMsg.getGameId() == 101 && rankType == RankInfoManager.RankCategory.ZIYOU.getValue()) {
                        rankType = RankInfoManager.RankCategory.SMOBA_DUANWEI.getValue();
                    }

                    GroupRankFragment.launch(BaseFragmentActivity.sTopActivity, groupId, groupGameRankMsg.getGameId(), rankType, groupGameRankMsg.getHeroId());
                }

            }
        }
    };


    public GroupRankView(Context context) {
        super(context);
        initView();
    }

    /**
     * The size is given in dp and scaled by density. At density 2.0 the card is 470 by 266 pixels
     * with a 20 pixel corner radius.
     */
    void initView() {
        inflate(getContext(), R.layout.view_chat_group_rank, this);
        ButterKnife.bind(this);
        setLayoutParams(new RelativeLayout.LayoutParams((int) (235 * VitualDom.getDensity()), (int) (133 * VitualDom.getDensity())));
        setRadius((int) (10 * VitualDom.getDensity()));

        // The rank number uses a dedicated number typeface. That typeface is set once here, not on
        // every bind.
        rankNumberTxt.setTypeface(FontUtils.getNumberTypeface(getContext()));
    }

    /**
     * The card is filled from the message record and the listeners are then attached. If the
     * record is null, the texts and image are left as they were and only the listeners are set.
     */
    public void bindData(BaseChatModel model, AllUserInfoModel allUserInfoModel) {
        chatModel = model;

        Message.MsgRecord msgRecord = model.getMsgRecord();
        if (msgRecord != null) {

            Message.GroupRankMsg groupRankMsg = msgRecord.getContent().getGroupRankMsg();
            // This drawable is used later only when a game id 101 ladder card must show a local
            // image instead of a URL.
            int placeholdRes = R.drawable.xiaoxi_qunpaihang_duanweibang;
            if (groupRankMsg != null && msgRecord.getContent().hasGroupRankMsg()) {
                int type = groupRankMsg.getRankType();

                // The rank number is set before the type switch, so it appears even when the type
                // is unknown.
                rankNumberTxt.setText(groupRankMsg.getRankNo() + "");
                switch (type) {
                    case 1://段位榜
                        rankTitle.setText("王者荣耀段位榜");
                        bgImageView.setImageResource(R.drawable.xiaoxi_qunpaihang_duanweibang);
                        // The star count is shown only when it is positive. For example, 3 stars
                        // renders as the grade name followed by " 3星", while 0 gives the grade
                        // name alone.
                        if (groupRankMsg.getRankingStar() > 0) {
                            rankBottomDesc.setText(String.format("%s %d星", ConfigUtil.getLadderGradeName(groupRankMsg.getGradeLevel(),true), groupRankMsg.getRankingStar()));
                        } else {
                            rankBottomDesc.setText(String.format("%s", ConfigUtil.getLadderGradeName(groupRankMsg.getGradeLevel(),true)));
                        }
                        break;
                    case 2://英雄榜
                        // The hero board loads a hero-specific banner by URL instead of a bundled
                        // drawable.
                        ImageLoadManager.getInstance().loadImage(bgImageView, CDNConstant.getSmobaHeroBannerUrl(groupRankMsg.getHeroId()), 0, 0, null);
                        SmobaConf.SmobaHeroInfoConf heroInfoConf = ConfigUtil.getHeroInfoConf(groupRankMsg.getHeroId());
                        // If the hero is not found, the name part is empty and the text starts
                        // with the score label.
                        String heroName = heroInfoConf != null ? heroInfoConf.getHeroName() + " " : "";
                        rankTitle.setText("王者荣耀英雄榜");
                        rankBottomDesc.setText(heroName + " 战力值" + groupRankMsg.getFightScore());
                        break;
                    case 3://人气榜
                        rankTitle.setText("王者荣耀人气榜");
                        bgImageView.setImageResource(R.drawable.xiaoxi_qunpaihang_renqibang);
                        rankBottomDesc.setText("CALL " + groupRankMsg.getCallNum());
                        break;
                    // An unknown rank type blanks the title and description and loads an empty URL
                    // into the background. The rank number set above stays.
                    default:
                        rankTitle.setText("");
                        ImageLoadManager.getInstance().loadImage(bgImageView, "", 0, 0, null);
                        rankBottomDesc.setText("");
                        break;
                }
            }


            // This block runs after the older payload's block. If both payloads are present, its
            // title, image, number and description overwrite the earlier ones.
            Message.GroupGameRankMsg groupGameRankMsg = msgRecord.getContent().getGroupGameRankMsg();
            if (groupGameRankMsg != null && msgRecord.getContent().hasGroupGameRankMsg()) {

                // These defaults keep the card filled with zeros and empty strings when rankInfo,
                // gradeInfo or the rank type enum is missing.
                int rankNo = 0;
                String url = "";
                String title = "";
                int drawableRes = 0;
                String desc = "";

                if (groupGameRankMsg.getRankInfo() != null) {
                    rankNo = groupGameRankMsg.getRankInfo().getRankNo();
                }
                rankNumberTxt.setText(rankNo + "");

                int heroID = groupGameRankMsg.getHeroId();
                int gameID = groupGameRankMsg.getGameId();

                int score = 0;
                if (groupGameRankMsg.getRankInfo() != null) {
                    score = groupGameRankMsg.getRankInfo().getScore();
                }

                int gameRankType = 0;
                if (groupGameRankMsg.getGameRankType() != null) {
                    gameRankType = groupGameRankMsg.getGameRankType().getNumber();
                }

                int starNum = 0, gradeLevel= 0, subGradeLavel = 0;

                if (groupGameRankMsg.getRankInfo() != null && groupGameRankMsg.getRankInfo().getGradeInfo() != null) {
                    starNum = groupGameRankMsg.getRankInfo().getGradeInfo().getRankingStar();
                    gradeLevel = groupGameRankMsg.getRankInfo().getGradeInfo().getGradeLevel();
                    subGradeLavel = groupGameRankMsg.getRankInfo().getGradeInfo().getSubGradeLevel();
                }

                // The same free-match-to-ladder substitution as in the click listener. For
                // example, game id 101 with ZIYOU is shown under the SMOBA_DUANWEI title.
                if (gameID == 101 && gameRankType == RankInfoManager.RankCategory.ZIYOU.getValue()) {
                    gameRankType = RankInfoManager.RankCategory.SMOBA_DUANWEI.getValue();
                }


                // The game's share image is the default background. Some branches below replace or
                // clear it.
                GameConf.GameListConf gameConf =  ConfigUtil.getGameConfCached(gameID);
                if (gameConf != null) {
                    url = CDNConstant.getCompleteUrl(gameConf.getGroupShareImg());
                }



                // The game-specific values decide the description. SMOBA_DUANWEI, ZHIYE and ZIYOU
                // share one branch, and inside it the game id picks the ladder table to use.
                RankInfoManager.RankCategory rankCategory = RankInfoManager.RankCategory.fromValue(gameRankType);
                switch (rankCategory) {
                    case SMOBA_DUANWEI:
                    case ZHIYE:
                    case ZIYOU:
                        title = "段位榜";

                        if (gameID == 102) {
                            // fromValue is called again on the rank type after the 101
                            // substitution. For game id 102, ZIYOU therefore keeps the free-match
                            // title and every other rank type in this branch gets the professional
                            // one.
                            title = RankInfoManager.RankCategory.fromValue(gameRankType) == RankInfoManager.RankCategory.ZIYOU ? "自由赛段位榜" :"职业赛段位榜";
                            desc = CfmConfigUtil.getLadderConf(gradeLevel).getLadderName();

                        } else if (gameID == 104) {
                            QsmConf.QSMLadderConf qsmLadderConf = QsmConfigUtil.findLadderConf(gradeLevel,subGradeLavel);
                            if (qsmLadderConf != null) {
                                desc = qsmLadderConf.getGradeName();
                            }

                        } else if (gameID == 103) {
                            SnakeConf.SnakeLadderConf snakeLadderConf = SnakeConfigUtil.findLadderConf(gradeLevel,subGradeLavel);
                            if (snakeLadderConf != null) {
                                desc = snakeLadderConf.getGradeName();
                            }

                        } else if (gameID == 101) {
                            // For game id 101 the share image is dropped and the bundled ladder
                            // drawable is passed instead. The description then always includes the
                            // star count, even when it is 0.
                            url = "";
                            drawableRes = placeholdRes;
                            desc = String.format("%s %d星", ConfigUtil.getLadderGradeName(gradeLevel,true), starNum);
                        }
                        break;
                    // The hero board always uses the hero banner URL, whatever the game.
                    case YINGXIONG:
                        url = CDNConstant.getSmobaHeroBannerUrl(heroID);
                        SmobaConf.SmobaHeroInfoConf heroConf = ConfigUtil.getHeroInfoConf(heroID);
                        String name = "";
                        if (heroConf != null) {
                            name += heroConf.getHeroName();
                        }
                        title = "英雄榜";
                        desc = name + "战力值" + score;
                        break;
                    case RENQI:
                        title = "人气榜";

                        // Only game id 101 swaps the share image for the bundled popularity
                        // drawable. Other games keep their configured image.
                        if (gameID == 101) {
                            url = "";
                            drawableRes = R.drawable.xiaoxi_qunpaihang_renqibang;
                        }
                        desc = "CALL " + score;
                        break;
                    case WEEK:
                        title = "周榜";
                        desc = score + "分";
                        break;
                    case MONTH:
                        title = "月榜";
                        desc = score + "分";
                        break;
                    case TOTAL:
                        title = "总榜";
                        desc = score + "分";
                        break;
                    // The description is built from score for every board type from here down,
                    // with only the unit suffix changing.
                    case KAIHEI:
                        title = "场次榜";
                        if (gameID == 101) {
                            url = "";
                            drawableRes = R.drawable.xiaoxi_qunpaihang_changcibang;
                        }
                        desc = score + "场";
                        break;
                    case YUN_DUANWEI:
                        title = "段位榜";
                        // On this board the score field holds the value used to look up the ladder
                        // grade. If no grade matches, the description stays empty.
                        WebGameConf.WebGameLadderConf ladderConf = WebGameConfigUtil.getLadderConf(score);
                        if(ladderConf != null){
                            desc = ladderConf.getGradeName();
                        }
                        break;
                }



                // The game name is put in front of the short board title. For example, a game name
                // followed by "周榜" makes the full title. Without a game config, only the short
                // title shows.
                if (gameConf != null) {
                    title = gameConf.getGameName() + title;
                }

                rankTitle.setText(title);
                // The same drawable id is passed for both resource arguments. It stays 0 unless a
                // game id 101 branch above set a bundled drawable.
                ImageLoadManager.getInstance().loadImage(bgImageView, url, drawableRes, drawableRes, null);
                rankBottomDesc.setText(desc);
            }

        }

        // The listeners are set again on every bind. They are the same instances each time, and
        // they read chatModel when they fire.
        setOnClickListener(clickListener);
        setOnTouchListener(touchListener);
        setOnLongClickListener(longClickListener);
    }
}
