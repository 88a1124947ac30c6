/*
 * Builds the parts of a match share image and names the files it is saved to. createDetailHeadView
 * inflates the header and fills it in one of three styles: win or lose with a share line, a
 * camp_ranking badge for one game mode, or a team rank for border battles. It then gives the
 * header fixed pixel bounds, and createQrCodeBottomView does the same for the footer. The name
 * helpers build file names from match or role fields, and getSharePath puts a name under the
 * shared folder with an image extension.
 */
package com.tencent.solromex.social.module.personal.share;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.record.MatchStatsCalculator;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;

import java.io.File;
import java.util.List;

/**
 * Stateless static helpers; each view builder returns null when no LayoutInflater service is
 * available.
 */
public class ShareImageHelper
{

    /**
     * widthPercent scales both sides: width is the screen width in dp times it, and height is 190
     * dp times it. E.g. 360 dp and 0.8 give 288 by 152 dp.
     */
    public static View createDetailHeadView(GameMatchPlayerInfoModel info, List<GameMatchPlayerInfoModel> teamInfo, Context context, MatchStatsCalculator statsCalculator, float widthPercent)
    {
        View view = null;
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null)
        {
            view = inflater.inflate(R.layout.view_share_detail_head, null, false);

            String battleModeName;
            battleModeName = ConfigUtil.getBattleModeName(info.game_type, info.mapId, info.is_pk_ai, info.is_warm_battle);
            // A name starting with 未知 is dropped; any other name gets " | " appended so it runs
            // straight into the score text.
            if (battleModeName.startsWith("未知"))
            {
                battleModeName = "";
            } else
            {
                battleModeName = battleModeName + " | ";
            }
            // Minutes use integer division, so 1259 s shows 20. E.g. a mode prefix "X | ", team
            // sums 20 and 15, and 1260 s give "X | 20 vs 15 | 21分钟".
            String matchInfo = String.format("%s%d vs %d | %d分钟", battleModeName, statsCalculator.sumKills(teamInfo), statsCalculator.sumDeaths(teamInfo), info.game_duration / 60);
            // Border battles replace the team sums with the formatted start time: mode, then start
            // time, then minutes.
            if (ConfigUtil.isBorderBattle(info.game_type, info.mapId))
            {
                battleModeName = String.format("%s%s | %s", battleModeName, statsCalculator.formatMatchTime(info.game_start_time), info.game_duration / 60 + "分钟");
                matchInfo = battleModeName;
            }
            ((TextView) view.findViewById(R.id.match_info_text)).setText(matchInfo);

            // A match that is both the special mode and a border battle takes the special branch,
            // because that condition is tested first.
            if (!isSpecialMode(info) && !ConfigUtil.isBorderBattle(info.game_type, info.mapId))
            {
                // A win is when the player's camp equals the winning camp.
                boolean isWin = info.player_camp == info.win_camp;
                ((ImageView) view.findViewById(R.id.win_lose_img)).setImageResource(isWin ? R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_shengli : R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_shibai);
                ((ImageView) view.findViewById(R.id.win_lose_bg)).setImageResource(isWin ? R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_ditu : R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_ditu_shibai);
                // mvp_score is divided by 100 as a float, e.g. 1250 becomes 12.5, and the two
                // honour checks are passed as 1 or 0.
                String desc = ShareConfigUtil.getSingleGameShareContent(isWin ? 1 : 0, info.mvp_score / 100f, hasPentaKill(info) ? 1 : 0, hasMvpFlag(info) ? 1 : 0);
                ((TextView) view.findViewById(R.id.match_decs_text)).setText(desc);
            } else if (isSpecialMode(info))
            {
                // The special mode shows only a rank badge; the share line and its background are
                // hidden.
                int rankDrawable = getRankDrawable(info);
                ((ImageView) view.findViewById(R.id.win_lose_img)).setImageResource(rankDrawable);
                ((TextView) view.findViewById(R.id.match_decs_text)).setVisibility(View.INVISIBLE);
                ((ImageView) view.findViewById(R.id.text_bg_img)).setVisibility(View.INVISIBLE);
            } else if (ConfigUtil.isBorderBattle(info.game_type, info.mapId))
            {
                ((ImageView) view.findViewById(R.id.win_lose_img)).setVisibility(View.INVISIBLE);
                ((TextView) view.findViewById(R.id.match_decs_text)).setVisibility(View.INVISIBLE);
                ((ImageView) view.findViewById(R.id.text_bg_img)).setVisibility(View.INVISIBLE);
                ((LinearLayout) view.findViewById(R.id.tuwei_rank_container)).setVisibility(View.VISIBLE);
                TextView rankText = (TextView) view.findViewById(R.id.tuwei_rank);
                TextView totalText = (TextView) view.findViewById(R.id.tuwei_num);
                // The number typeface is applied only when FontUtils returns one; otherwise the
                // layout's font stays.
                Typeface typeface = FontUtils.getNumberTypeface(context);
                if (typeface != null)
                {
                    rankText.setTypeface(typeface);
                    totalText.setTypeface(typeface);
                }
                // Shown as rank and total, e.g. "3" and "/20".
                rankText.setText(info.camp_ranking + "");
                totalText.setText("/" + info.total_team_num);
            }

            float widthDp = VitualDom.getWidthDp() * widthPercent;
            float heightDp = 190 * widthPercent;

            // layout() gives the view fixed pixel bounds at 0,0 with no measure pass, so it has a
            // size without being attached to a window.
            view.layout(0, 0, ViewUtils.dpToPx(widthDp), ViewUtils.dpToPx(heightDp));
        }
        return view;
    }

    /**
     * Same pattern as the header: inflate, set the tip with the app name, and lay out at the given
     * dp size.
     */
    public static View createQrCodeBottomView(Context context, int widthDp, int heightDp)
    {
        View view = null;
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null)
        {
            view = inflater.inflate(R.layout.view_share_qr_code_bottom, null, false);
            TextView tip = (TextView) view.findViewById(R.id.qr_code_text);
            tip.setText("要开黑 用" + context.getString(R.string.appname));
            view.layout(0, 0, ViewUtils.dpToPx(widthDp), ViewUtils.dpToPx(heightDp));
        }
        return view;
    }

    /**
     * Ranks 1 to 5 each get their own badge; any other rank, and a null model, keep the rank-1
     * badge.
     */
    private static int getRankDrawable(GameMatchPlayerInfoModel modelWrapper)
    {
        int imageId = R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_diyiming;
        if (modelWrapper != null)
        {
            switch (modelWrapper.camp_ranking)
            {
                case 1:
                {
                    imageId = R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_diyiming;
                    break;
                }
                case 2:
                {
                    imageId = R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_dierming;
                    break;
                }
                case 3:
                {
                    imageId = R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_disanming;
                    break;
                }
                case 4:
                {
                    imageId = R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_disiming;
                    break;
                }
                case 5:
                {
                    imageId = R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_diwuming;
                    break;
                }
            }
        }
        return imageId;
    }

    /**
     * True only for game_type 9 with mapId 20028; a null model is never special.
     */
    private static boolean isSpecialMode(GameMatchPlayerInfoModel model)
    {
        return model != null && model.game_type == 9 && model.mapId == 20028;
    }


    private static boolean hasMvpFlag(GameMatchPlayerInfoModel model)
    {
        int rongyuFlag = model.rongyu_flag;
        // Each honour is one bit of rongyu_flag at the position given by the enum number: shifting
        // right by that number and masking with 1 tests it. Either MVP bit makes the result true.
        int winMVP = rongyuFlag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagWinMVP.getNumber();
        int loseMVP = rongyuFlag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagLoseMVP.getNumber();
        return (winMVP & 0x1) > 0 || (loseMVP & 0x1) > 0;
    }


    private static boolean hasPentaKill(GameMatchPlayerInfoModel model)
    {
        int rongyuFlag = model.rongyu_flag;
        // Same bit test as hasMvpFlag for the penta-kill position alone.
        int penta = rongyuFlag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagPentaKill.getNumber();
        return (penta & 0x1) > 0;
    }



    /**
     * E.g. uid 1001, desk_id 5, desk_req 7, duration 1260, matchDetail true and downloadQr false
     * give "1001_5_7_1260_data_.jpeg", with the trailing underscore kept.
     */
    public static String getShareImageName(GameMatchPlayerInfoModel model, boolean matchDetail, boolean downloadQr)
    {
        String type = matchDetail ? "data" : "combat";
        String pronxYesOrNot = downloadQr ? "QR" : "";
        return String.format("%d_%d_%d_%d_%s_%s.jpeg", model.uid, model.desk_id, model.desk_req, model.game_duration, type, pronxYesOrNot);
    }

    /**
     * E.g. uid 1001, partition p, area 2 and suffix s give "filter_share1121_1001_p_2_s.jpeg".
     */
    public static String getFilterImageName(GameRoleInfoModel model, String suffix)
    {
        return "filter_share1121_" + model.uid + "_" + model.partition + "_" + model.area + "_" + suffix + ".jpeg";
    }

    /**
     * A null or empty name is replaced by a default name. A name not ending in .jpeg or .png gets
     * .jpeg, so "abc" becomes <parent>/shared/abc.jpeg while "a.png" keeps its extension.
     */
    public static String getSharePath(String name)
    {
        if (TextUtils.isEmpty(name))
        {
            name = "defaultxxxpic";
        }
        return EnvironmentUtil.getApolloParentPath() + File.separator + "shared" + File.separator + (name.endsWith(".jpeg") || name.endsWith(".png") ? name : name + ".jpeg");
    }
}
