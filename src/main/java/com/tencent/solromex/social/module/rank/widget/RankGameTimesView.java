/*
 * Renders one row of a rank list. The view inflates view_rank_game_times into itself, lets
 * ButterKnife fill its view fields, then fills them from a Rank.RankInfo. bindRankItem picks what
 * to show through the RankInfoManager.RankCategory enum, while bindRankItemByType switches on the
 * raw category number and hands cases 3 and 5 to bindSingleGameRank. Both entry points hide the
 * optional section containers, show one section for the category, then call setRankNum followed,
 * for rows other than the self row, by setRankMask. formatScore shortens the scores shown in most
 * sections.
 */
package com.tencent.solromex.social.module.rank.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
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
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.config.RankConfigUtils;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.config.WebGameConfigUtil;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.rank.RankInfoManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameConf;
import solromex.QsmConf;
import solromex.Rank;
import solromex.SnakeConf;
import solromex.WebGameConf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class RankGameTimesView extends RelativeLayout {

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
     * Formats a millisecond count as minutes, seconds and milliseconds for time-type scores in
     * bindSingleGameRank. initViews switches it to UTC so the value reads as a duration. It
     * belongs to this view instance because SimpleDateFormat keeps mutable state.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss.SSS");

    /**
     * Every constructor ends in initViews, so the child views and fields are ready whether the
     * view is built in code or inflated from XML.
     */
    public RankGameTimesView(Context context) {
        super(context);
        initViews(context);
    }

    public RankGameTimesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RankGameTimesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RankGameTimesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // ButterKnife can find them by id on the next line; binding before inflation would fail on
        // the first required view.
        LayoutInflater.from(context).inflate(R.layout.view_rank_game_times, this, true);
        ButterKnife.bind(this);
        // Without UTC the device offset would leak into the output: in a zone at UTC+05:30, a
        // score of 0 ms would render as 30:00.000 instead of 00:00.000.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The numeric typeface can only be applied after binding, since the fields are null before
        // it; infoDescScore gets the same typeface later, in bindRankItem.
        times.setTypeface(FontUtils.getNumberTypeface(getContext()));
        rankNum.setTypeface(FontUtils.getNumberTypeface(getContext()));
        scoreView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        secondScoreView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        singleGameScore.setTypeface(FontUtils.getNumberTypeface(getContext()));
        actvieScore.setTypeface(FontUtils.getNumberTypeface(getContext()));
        // The uid read back from the data_tag tag is the one bindRankItemByType stores in category
        // 4 for non-self rows, which is the only place this container is made visible; the cast
        // unboxes the stored Long.
        checkArticleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalFragment.launchWithOptions((long) v.getTag(R.id.data_tag), true, false, BaseFragmentActivity.sTopActivity);
            }
        });
    }

    /**
     * Fills the row from item, choosing the section through RankInfoManager.RankCategory; position
     * is not read here. isSelf marks the row for the current account: it redirects the click
     * target to the account's own uid and skips the background and rank image styling.
     */
    public void bindRankItem(Rank.RankInfo item, final int rankType, int rankCategory, int position, boolean isSelf) {
        // useId is what a click on the row opens, while avatar, name, sex and medal below use
        // item.getUid(). isMySelf compares the item's uid with the logged-in account to pick the
        // highlight background and to hide the follow control.
        final long useId = isSelf ? AccountManager.getInstance().getUserId2() : item.getUid();
        boolean isMySelf = item.getUid() == AccountManager.getInstance().getUserId2();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalFragment.launchByUid(useId, BaseFragmentActivity.sTopActivity);
            }
        });
        avatar.setUserId(item.getUid());
        name.setUserId(item.getUid());

        sex.setUserId(item.getUid());
        medal.setUserId(item.getUid());

        // INVISIBLE rather than GONE keeps the relation widget's space, so the row layout does not
        // shift on the current account's own entry.
        if (!isMySelf) {
            userRelation.setVisibility(View.VISIBLE);
            userRelation.setUserId(useId);
        } else {
            userRelation.setVisibility(View.INVISIBLE);
        }
        userRelation.setFollowSource(4000);
        // All optional sections are hidden first, so a view bound earlier for another category
        // does not keep its section. Each case of the switch below then shows exactly one section,
        // and a category without a case leaves them all hidden.
        checkArticleContainer.setVisibility(View.GONE);
        rankActiveContainer.setVisibility(View.GONE);
        singleGameContainer.setVisibility(View.GONE);
        cloudGameContainer.setVisibility(View.GONE);
        smobaInfoContainer.setVisibility(View.GONE);
        Typeface typeface = FontUtils.getNumberTypeface(getContext());
        infoDescScore.setTypeface(typeface);

        // The self row keeps whatever background it already has; other rows get the selected
        // background when they hold the current account, and rank_item_bg otherwise.
        if (!isSelf)
            setBackgroundResource(isMySelf ? R.drawable.rank_item_selected_bg : R.drawable.rank_item_bg);

        // descStr is filled only when rankType is 101, so for any other type the YINGXIONG,
        // SMOBA_DUANWEI and RENQI cases show an empty value. For SMOBA_DUANWEI it is the ladder
        // grade name, a space, then the star count and a suffix, with missing grade info counted
        // as level 0 and 0 stars. For other categories it is the raw score.
        String descStr = "";
        if (rankType == 101) {
            if (rankCategory == RankInfoManager.RankCategory.SMOBA_DUANWEI.getValue()) {
                int level = item.getGradeInfo() != null ? item.getGradeInfo().getGradeLevel() : 0;
                int star = item.getGradeInfo() != null ? item.getGradeInfo().getRankingStar() : 0;
                String levelName = ConfigUtil.getLadderGradeName(level, true);
                descStr = levelName + " " + star + "星";
            } else {
                descStr = item.getScore() + "";
            }
        }
        switch (RankInfoManager.RankCategory.fromValue(rankCategory)) {
            case YINGXIONG:
                smobaInfoContainer.setVisibility(View.VISIBLE);
                infoDesc.setText("战力 ");
                infoDescScore.setText(descStr);

                break;

            case SMOBA_DUANWEI:
                smobaInfoContainer.setVisibility(View.VISIBLE);
                infoDesc.setText(descStr);
                infoDescScore.setText("");
                break;

            case RENQI:
                smobaInfoContainer.setVisibility(View.VISIBLE);
                infoDesc.setText("CALL ");
                infoDescScore.setText(descStr);
                break;

            case YUN_DUANWEI: {
                cloudGameContainer.setVisibility(View.VISIBLE);
                // The ladder is chosen from the score itself; when getLadderConf returns null, no
                // icon is loaded and the grade text is left unchanged.
                WebGameConf.WebGameLadderConf conf = WebGameConfigUtil.getLadderConf(item.getScore());
                if (conf != null) {
                    ImageLoadManager.getInstance().loadImage(cloudGameGradeIcon, CDNConstant.getCompleteUrl(conf.getSmallIcon()), R.drawable.transparent, R.drawable.transparent);
                    cloudGameGrade.setText(conf.getGradeName());
                }
            }
            break;

            // ZHIYE and ZIYOU share one path where rankType chooses the ladder table: 102, 104 and
            // 103 each use a different config helper, and any other type leaves the name empty.
            // The 104 and 103 lookups use both level and sub-level, and keep the empty name when
            // no conf is found.
            case ZHIYE:
            case ZIYOU: {
                int level = 0, subLevel = 0;
                if (item.getGradeInfo() != null) {
                    level = item.getGradeInfo().getGradeLevel();
                    subLevel = item.getGradeInfo().getSubGradeLevel();
                }
                String levelName = "";
                if (rankType == 102) {
                    levelName = CfmConfigUtil.getLadderConf(level).getLadderName();
                } else if (rankType == 104) {
                    QsmConf.QSMLadderConf conf = QsmConfigUtil.findLadderConf(level, subLevel);
                    if (conf != null) {
                        levelName = conf.getGradeName();
                    }
                } else if (rankType == 103) {
                    SnakeConf.SnakeLadderConf conf = SnakeConfigUtil.findLadderConf(level, subLevel);
                    if (conf != null) {
                        levelName = conf.getGradeName();
                    }
                }
                smobaInfoContainer.setVisibility(View.VISIBLE);
                infoDesc.setText(levelName);

            }
            break;

            case KAIHEI: {
                singleGameContainer.setVisibility(View.VISIBLE);
                singleGameScore.setText(formatScore(item.getScore()));
                singleGameDesc.setText("场");
                singleGameUpdateTime.setVisibility(View.GONE);
            }
            break;

            case MONTH:
            case WEEK:
            case TOTAL: {
                singleGameContainer.setVisibility(View.VISIBLE);
                // The unit text is chosen by rankType: 10009 gets its own text, 11001 overwrites
                // the default on the next lines, and every other type keeps the default.
                singleGameDesc.setText(rankType == 10009 ? "关" : "分");
                if (rankType == 11001) {
                    singleGameDesc.setText("分(单币)");
                }
                singleGameScore.setText(formatScore(item.getScore()));
                // The update date appears only for the TOTAL category with a positive update time.
                // The stored value is in seconds, so it is multiplied by 1000L into the
                // milliseconds Date expects. This yyyy/MM/dd formatter uses the device time zone,
                // unlike timeFormat.
                if (rankCategory == RankInfoManager.RankCategory.TOTAL.getValue()
                        && item.getSingleGameRankInfo() != null
                        && item.getSingleGameRankInfo().getUpdateTime() > 0) {
                    singleGameUpdateTime.setVisibility(View.VISIBLE);
                    Date date = new Date(item.getSingleGameRankInfo().getUpdateTime() * 1000L);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                    singleGameUpdateTime.setText(format.format(date));
                } else {
                    singleGameUpdateTime.setVisibility(View.GONE);
                }
            }
            break;
        }
        // setRankNum must run before setRankMask because the mask rewrites rankNum's visibility:
        // for ranks 1 to 3 it hides the number and shows the rank image instead.
        setRankNum(item.getRankNo());
        if (!isSelf) {
            setRankMask(item.getRankNo());
        }
    }

    /**
     * A variant of bindRankItem keyed by raw category numbers, with dateType forwarded to
     * bindSingleGameRank. Here the avatar, name, sex and medal are bound to useId, so the self row
     * shows the current account. smobaInfoContainer is not reset in this method.
     */
    public void bindRankItemByType(Rank.RankInfo item, final int rankType, int rankCategory, int position, Rank.RankDateType dateType, boolean isSelf) {
        final long useId = isSelf ? AccountManager.getInstance().getUserId2() : item.getUid();
        boolean isMySelf = item.getUid() == AccountManager.getInstance().getUserId2();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalFragment.launchByUid(useId, BaseFragmentActivity.sTopActivity);
            }
        });
        avatar.setUserId(useId);
        name.setUserId(useId);
        sex.setUserId(useId);
        medal.setUserId(useId);

        if (!isMySelf) {
            userRelation.setVisibility(View.VISIBLE);
            userRelation.setUserId(useId);
        } else {
            userRelation.setVisibility(View.INVISIBLE);
        }
        userRelation.setFollowSource(4000);
        checkArticleContainer.setVisibility(View.GONE);
        rankActiveContainer.setVisibility(View.GONE);
        singleGameContainer.setVisibility(View.GONE);
        cloudGameContainer.setVisibility(View.GONE);

        // Rows that do not hold the current account get a transparent background here, where
        // bindRankItem uses rank_item_bg.
        if (!isSelf) {
            setBackgroundResource(isMySelf ? R.drawable.rank_item_selected_bg : R.drawable.transparent);
        }

        switch (rankCategory) {
            // A missing GameActiveRankInfo shows 0 for both counts. The overall score goes to the
            // active score text unabbreviated, whereas the other cases pass it through
            // formatScore.
            case 0:
                rankActiveContainer.setVisibility(View.VISIBLE);
                Rank.GameActiveRankInfo gameActiveRankInfo = item.getGameActiveRankInfo();
                scoreView.setText(gameActiveRankInfo == null ? "0" : gameActiveRankInfo.getGangUpTimes() + "");
                secondScoreView.setText(gameActiveRankInfo == null ? "0" : gameActiveRankInfo.getWebGameTimes() + "");
                actvieScore.setText(item.getScore() + "");

                break;

            case 1: {
                singleGameContainer.setVisibility(View.VISIBLE);
                singleGameScore.setText(formatScore(item.getScore()));
                singleGameDesc.setText("场");
                singleGameUpdateTime.setVisibility(View.GONE);
            }
            break;

            // Cases 6 and 7 look up the common game rank conf for this rankType with rank type 1
            // and 2 respectively, showing the conf's unit name or a fixed fallback text when no
            // conf exists.
            case 6: {
                GameConf.CommonGameRankConf conf = RankConfigUtils.findCommonGameRankConf(rankType, 1);
                singleGameContainer.setVisibility(View.VISIBLE);
                singleGameDesc.setText(conf != null ? conf.getRankUintName() : "魅力");
                singleGameScore.setText(formatScore(item.getScore()));
                singleGameUpdateTime.setVisibility(View.GONE);
            }
            break;

            case 7: {
                GameConf.CommonGameRankConf conf = RankConfigUtils.findCommonGameRankConf(rankType, 2);
                singleGameContainer.setVisibility(View.VISIBLE);
                singleGameDesc.setText(conf != null ? conf.getRankUintName() : "黑贝");
                singleGameScore.setText(formatScore(item.getScore()));
                singleGameUpdateTime.setVisibility(View.GONE);
            }
            break;

            case 3: {
                bindSingleGameRank(item, rankType, position, dateType);
            }
            break;

            case 5: {

                bindSingleGameRank(item, rankType, position, dateType);

            }
            break;

            // Only non-self rows get the article button, tagged with the uid that the listener
            // from initViews reads back. The self row hides the button and stops the avatar from
            // opening the personal page.
            case 4:
                if (!isSelf) {
                    checkArticleContainer.setVisibility(View.VISIBLE);
                    checkArticleContainer.setTag(R.id.data_tag, item.getUid());
                } else {
                    checkArticleContainer.setVisibility(View.GONE);
                    avatar.setClickJumpPersonalPage(false);
                }

                break;

            case 2: {
                cloudGameContainer.setVisibility(View.VISIBLE);
                WebGameConf.WebGameLadderConf conf = WebGameConfigUtil.getLadderConf(item.getScore());
                if (conf != null) {
                    ImageLoadManager.getInstance().loadImage(cloudGameGradeIcon, CDNConstant.getCompleteUrl(conf.getSmallIcon()), R.drawable.transparent, R.drawable.transparent);
                    cloudGameGrade.setText(conf.getGradeName());
                }
            }
            break;
        }

        setRankNum(item.getRankNo());
        if (!isSelf) {
            setRankMask(item.getRankNo());
        }
    }


    /**
     * Shows the single-game section for a common game rank. It picks the first conf whose game id
     * equals rankType and whose rank type equals the third argument, then formats the score either
     * as a time or as an abbreviated number with a unit.
     */
    private void bindSingleGameRank(Rank.RankInfo item, int rankType, int rankCategory, Rank.RankDateType dateType) {
        singleGameContainer.setVisibility(View.VISIBLE);
        List<GameConf.CommonGameRankConf> conf = RankConfigUtils.getCommonGameRankConfs();
        GameConf.CommonGameRankConf commonGameRankConf = null;
        // A linear scan that stops at the first match, so when several confs share a game id and
        // rank type, the earliest one in the list wins.
        for (int i = 0; i < conf.size(); i++) {
            GameConf.CommonGameRankConf temp = conf.get(i);
            if (temp.getGameId() == rankType && temp.getGameRankType() == rankCategory) {
                commonGameRankConf = temp;
                break;
            }
        }

        if (commonGameRankConf != null) {
            if (commonGameRankConf.getShowType() == GameConf.ResCommonGameShowType.RES_COMMON_GAME_SHOW_TYPE_TIME) {
                singleGameDesc.setText("");
                // SimpleDateFormat.format accepts a Number and treats it as milliseconds since the
                // epoch, so with the UTC zone a score of 83456 renders as 01:23.456.
                singleGameScore.setText(timeFormat.format(item.getScore()));
            } else {
                singleGameDesc.setText(commonGameRankConf.getRankUintName());
                singleGameScore.setText(formatScore(item.getScore()));
            }
        } else {
            // Without a matching conf, the unit follows the same rankType rules used for MONTH,
            // WEEK and TOTAL in bindRankItem.
            singleGameScore.setText(formatScore(item.getScore()));
            singleGameDesc.setText(rankType == 10009 ? "关" : "分");
            if (rankType == 11001) {
                singleGameDesc.setText("分(单币)");
            }
        }
        // Here the update date depends on dateType being the total period rather than on the
        // category.
        if (dateType == Rank.RankDateType.kRankDateTotal
                && item.getSingleGameRankInfo() != null
                && item.getSingleGameRankInfo().getUpdateTime() > 0) {
            singleGameUpdateTime.setVisibility(View.VISIBLE);
            Date date = new Date(item.getSingleGameRankInfo().getUpdateTime() * 1000L);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            singleGameUpdateTime.setText(format.format(date));
        } else {
            singleGameUpdateTime.setVisibility(View.GONE);
        }
    }

    /**
     * Abbreviates a score for display. Negative values are clamped to 0, and values below 10000
     * are printed as they are. From 10000 up to below 10000000 the value is divided by 10000 and
     * suffixed W; from 10000000 up it is divided by 10000000 and suffixed KW. Both use two
     * decimals, and a trailing .00 is dropped.
     */
    public String formatScore(long score) {
        long s = Math.max(score, 0);
        String strs;
        if (s < 10000) {
            strs = "" + s;
        } else if (s >= 10000 && s < 10000000) {
            // Examples: 12345 gives 1.2345, printed as 1.23W; 20000 gives 2.00, trimmed to 2W;
            // 19999 rounds to 2.00 and also becomes 2W.
            float ret = s / 10000f;
            strs = String.format("%.2f", ret);
            if (strs.endsWith(".00")) {
                strs = strs.substring(0, strs.length() - ".00".length());
            }
            strs = strs + "W";
        } else if (s >= 10000000) {
            // For example, 15000000 gives 1.5, printed as 1.50KW; the .50 stays because only an
            // exact .00 ending is removed.
            float ret = s / 10000000f;
            strs = String.format("%.2f", ret);
            if (strs.endsWith(".00")) {
                strs = strs.substring(0, strs.length() - ".00".length());
            }
            strs = strs + "KW";
        } else {
            strs = s / 10000 + "W";
        }
        return strs;
    }

    /**
     * Rank numbers of 0 or less, and Integer.MAX_VALUE, count as not ranked and show the fixed
     * no-rank text instead of a number.
     */
    private void setRankNum(int rankNo) {
        if (rankNo <= 0 || rankNo == Integer.MAX_VALUE) {
            rankNum.setVisibility(View.INVISIBLE);
            noRank.setVisibility(VISIBLE);
            noRank.setText("未上榜");
        } else {
            rankNum.setVisibility(VISIBLE);
            noRank.setVisibility(INVISIBLE);
            rankNum.setText(String.valueOf(rankNo));
        }
    }

    /**
     * Ranks 1, 2 and 3 hide the number and show a rank image plus an avatar frame, each rank with
     * its own drawables and text color. Any other rank shows the plain number in
     * ResUtils.sAppTxtColor_6 and hides the image and frame.
     */
    public void setRankMask(int no) {
        rankNum.setVisibility(View.INVISIBLE);
        rankNumImg.setVisibility(View.VISIBLE);
        avatarMask.setVisibility(View.VISIBLE);
        if (no == 1) {
            rankNumImg.setBackgroundResource(R.drawable.kaihei_paihangbang_diyi);
            avatarMask.setBackgroundResource(R.drawable.kaihei_paihangbang_1);
            rankNum.setTextColor(Color.parseColor("#ffc800"));
        } else if (no == 2) {
            rankNumImg.setBackgroundResource(R.drawable.kaihei_paihangbang_dier);
            avatarMask.setBackgroundResource(R.drawable.kaihei_paihangbang_2);
            rankNum.setTextColor(Color.parseColor("#b1baff"));
        } else if (no == 3) {
            rankNumImg.setBackgroundResource(R.drawable.kaihei_paihangbang_disan);
            avatarMask.setBackgroundResource(R.drawable.kaihei_paihangbang_3);
            rankNum.setTextColor(Color.parseColor("#ffb562"));
        } else {
            rankNumImg.setVisibility(View.INVISIBLE);
            rankNum.setVisibility(View.VISIBLE);
            avatarMask.setVisibility(View.INVISIBLE);
            rankNum.setTextColor(ResUtils.sAppTxtColor_6);
        }
    }

    /**
     * Hides fightDesc and shows infoDesc only for a non-null, non-empty text; the text is set even
     * when infoDesc ends up hidden.
     */
    public void setInfoDesc(String scoreDesc) {
        fightDesc.setVisibility(GONE);
        infoDesc.setVisibility(scoreDesc != null && scoreDesc.length() > 0 ? VISIBLE : GONE);
        infoDesc.setText(scoreDesc);
    }

    /**
     * Leaves rankDesc as the only visible description, hiding times, fightDesc and desc before
     * showing the given text.
     */
    public void setDesc(String s) {
        times.setVisibility(GONE);
        fightDesc.setVisibility(GONE);
        desc.setVisibility(GONE);
        rankDesc.setVisibility(VISIBLE);
        rankDesc.setText(s);
    }
}
