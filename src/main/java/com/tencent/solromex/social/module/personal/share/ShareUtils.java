/*
 * Builds offscreen share views and the names used for share image files. createMatchHeadView and
 * createQrBottomView inflate a layout, fill it from match data or config, then measure and lay it
 * out at a fixed pixel size so it has a size without being attached to a window. The file name
 * builders turn a payload into a deterministic name, from id fields or from the hash of its
 * toString. getSharedFilePath places such a name in a shared folder.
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
import com.tencent.solromex.social.core.database.cfm.CfmMatchDetailModel;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;
import com.tencent.solromex.social.core.web.proto.ShareImageOrStructMessageParam;
import com.tencent.solromex.social.core.web.proto.WebShareParam;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.record.MatchStatsHelper;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.io.File;
import java.util.List;

public class ShareUtils {

    /**
     * Returns null when no inflater is available. The header has three layouts: the special map
     * shows a rank icon; when ConfigUtil.isPlatform8 holds it shows rank out of team count; any
     * other match shows win or lose art and a configured description.
     */
    public static View createMatchHeadView(GameMatchPlayerInfoModel selfModel, List<GameMatchPlayerInfoModel> playerList, Context context, MatchStatsHelper statsHelper, float densityDPI) {
        View view;
        // Inflated with the application context and no parent, so the view stands alone.
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            view = inflater.inflate(R.layout.view_share_detail_head, null, false);
        } else {
            return null;
        }

        String gameTimeStr = ConfigUtil.getGameTypeShowName(selfModel.show_type);
        String titleTimeStr = "";
        if (!gameTimeStr.startsWith("未知")) { //游戏类型未知则不显示字段
            titleTimeStr = gameTimeStr + " | ";
        }

        // Duration is in seconds and divided with integer division: kills 20, deaths 15 and 1250
        // seconds give "20 vs 15 | 20分钟" after the type prefix.
        String matchInfoText = String.format("%s%d vs %d | %d分钟", titleTimeStr, statsHelper.sumKills(playerList), statsHelper.sumDeaths(playerList), selfModel.game_duration / 60);

        if (ConfigUtil.isPlatform8(selfModel.show_type)) {
            // For these types the kill and death totals are replaced by the formatted start time.
            matchInfoText = String.format("%s%s | %s", titleTimeStr, statsHelper.formatTime(selfModel.game_start_time), selfModel.game_duration / 60 + "分钟");
        }

        TextView matchInfoTextView = view.findViewById(R.id.match_info_text);
        matchInfoTextView.setText(matchInfoText);

        // The special map takes priority when both tests hold.
        if (isSpecialMap(selfModel) || ConfigUtil.isPlatform8(selfModel.show_type)) {

            if (isSpecialMap(selfModel)) {//无胜负标识
                int rankIconRes = getRankIconRes(selfModel);
                ImageView winlostImg = view.findViewById(R.id.win_lose_img);
                winlostImg.setImageResource(rankIconRes);

                TextView descText = view.findViewById(R.id.match_decs_text);
                descText.setVisibility(View.INVISIBLE);

                ImageView textBg = view.findViewById(R.id.text_bg_img);
                textBg.setVisibility(View.INVISIBLE);

            } else if (ConfigUtil.isPlatform8(selfModel.show_type)) {
                ImageView winlostImg = view.findViewById(R.id.win_lose_img);
                winlostImg.setVisibility(View.INVISIBLE);

                TextView descText = view.findViewById(R.id.match_decs_text);
                descText.setVisibility(View.INVISIBLE);

                ImageView textBg = view.findViewById(R.id.text_bg_img);
                textBg.setVisibility(View.INVISIBLE);

                LinearLayout rankContainer = view.findViewById(R.id.tuwei_rank_container);
                rankContainer.setVisibility(View.VISIBLE);

                TextView tuweiRank = view.findViewById(R.id.tuwei_rank);
                TextView tuweiTotal = view.findViewById(R.id.tuwei_num);
                // When no number typeface is returned, the layout's own font stays.
                Typeface numberTypeface = FontUtils.getNumberTypeface(context);

                if (numberTypeface != null) {
                    tuweiRank.setTypeface(numberTypeface);
                    tuweiTotal.setTypeface(numberTypeface);
                }

                tuweiRank.setText(selfModel.camp_ranking + "");
                tuweiTotal.setText("/" + selfModel.total_team_num);
            }

        } else {
            //非特殊地图；
            boolean isWin = selfModel.player_camp == selfModel.win_camp;

            // Win means the player's camp equals the winning camp; the title image and its
            // background both follow it.
            ImageView winlostImg = view.findViewById(R.id.win_lose_img);
            winlostImg.setImageResource(isWin ? R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_shengli : R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_shibai);

            ImageView winlostBg = view.findViewById(R.id.win_lose_bg);
            winlostBg.setImageResource(isWin ? R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_ditu : R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_ditu_shibai);

            TextView descText = view.findViewById(R.id.match_decs_text);

            // mvp_score is divided by 100 as a float, so 850 becomes 8.5; win, penta kill and MVP
            // are passed as 1 or 0.
            String matchContent = ShareConfigUtil.getSingleGameShareContent(isWin ? 1 : 0, selfModel.mvp_score * 1.0f / 100, hasPentaKillFlag(selfModel) ? 1 : 0, hasMvpFlag(selfModel) ? 1 : 0);
            descText.setText(matchContent);
        }

        // Both sizes scale with densityDPI: width from VitualDom.getWidthDp(), height fixed at
        // 190, both in dp before conversion.
        int width = ViewUtils.dpToPx(VitualDom.getWidthDp() * densityDPI);
        int height = ViewUtils.dpToPx(190 * densityDPI);

        // Exact measure and layout at the origin give the view a size without a parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    public static View createQrBottomView(Context context, int width, int height) {
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;

        if (inflater != null) {
            view = inflater.inflate(R.layout.view_share_qr_code_bottom, null, false);
        } else {
            return null;
        }

        TextView qrCodeText = view.findViewById(R.id.qr_code_text);
        // Combines a fixed prefix with the app name resource.
        qrCodeText.setText("要开黑 用" + context.getString(R.string.appname));

        // width and height arrive in dp and are converted to pixels here.
        view.measure(View.MeasureSpec.makeMeasureSpec(ViewUtils.dpToPx(width), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ViewUtils.dpToPx(height), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, ViewUtils.dpToPx(width), ViewUtils.dpToPx(height));
        return view;
    }

    /**
     * Camp ranks 1 to 5 each have an icon; any other rank, or a null model, gets the rank-1 icon.
     */
    private static int getRankIconRes(GameMatchPlayerInfoModel model) {
        if (model != null) {
            switch (model.camp_ranking) {
            case 1:
                return R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_diyiming;
            case 2:
                return R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_dierming;
            case 3:
                return R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_disanming;
            case 4:
                return R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_disiming;
            case 5:
                return R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_diwuming;
            default:
                return R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_diyiming;
            }
        }

        return R.drawable.gerenzhuye_zhanjifenxiang_fenxiangtu_biaoti_diyiming;
    }

    private static boolean isSpecialMap(GameMatchPlayerInfoModel selfModel) {
        // Special only for game type 9 on map 20028; a null model is never special.
        return selfModel != null && selfModel.game_type == 9 && selfModel.mapId == 20028;
    }

    /**
     * rongyu_flag is a bit mask in which each flag's enum number is its bit position; either the
     * win MVP bit or the lose MVP bit counts.
     */
    private static boolean hasMvpFlag(GameMatchPlayerInfoModel selfModel) {
        int flag = selfModel.rongyu_flag;
        // Shifting right by the bit position brings that bit lowest: flag 6 (binary 110) shifted
        // by 2 gives 1, so bit 2 is set.
        int winMvp = (flag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagWinMVP.getNumber());
        int loseMvp = (flag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagLoseMVP.getNumber());

        return (winMvp & 1) > 0 || (loseMvp & 1) > 0;
    }

    private static boolean hasPentaKillFlag(GameMatchPlayerInfoModel selfModel) {
        int flag = selfModel.rongyu_flag;
        int pentaKill = (flag >> GameRoleInfoOuterClass.RongyuFlagId.kRongyuFlagPentaKill.getNumber());

        return (pentaKill & 1) > 0;
    }

    /**
     * 带水印的分享数据图类型
     */
    public static final String WATERMARK_SHARE_TYPE_DATA = "data";

    /**
     * 带水印的分享全屏图类型
     */
    public static final String WATERMARK_SHARE_TYPE_COMBAT = "combat";

    /**
     * 带水印的分享二维码类型
     */
    public static final String WATERMARK_SHARE_TYPE_QR = "QR";

    /**
     * 分享战绩对局数据的图片文件名
     */
    public static String getCfmShareFileName(CfmMatchDetailModel cfmMatchDetailModel, boolean isDataShare, boolean isQR) {
        // Name is dsvrId_roomId_roomCreateTime_matchType_type_suffix.jpeg; without QR the suffix
        // is empty, so a data share ends in "_data_.jpeg".
        String type = isDataShare ? WATERMARK_SHARE_TYPE_DATA : WATERMARK_SHARE_TYPE_COMBAT;
        String suffix = isQR ? WATERMARK_SHARE_TYPE_QR : "";
        return String.format("%s_%s_%s_%s_%s_%s.jpeg",
                             cfmMatchDetailModel.dsvrId,
                             cfmMatchDetailModel.roomId,
                             cfmMatchDetailModel.roomCreateTime,
                             cfmMatchDetailModel.matchType,
                             type, suffix);
    }

    /**
     * 分享战绩对局数据的图片文件名
     */
    public static String getMatchShareFileName(GameMatchPlayerInfoModel model, boolean isDataShare, boolean isQR) {
        String type = isDataShare ? WATERMARK_SHARE_TYPE_DATA : WATERMARK_SHARE_TYPE_COMBAT;
        String suffix = isQR ? WATERMARK_SHARE_TYPE_QR : "";
        // Same pattern as the cfm name, built from uid, desk_id, desk_req and game_duration.
        return String.format("%s_%s_%s_%s_%s_%s.jpeg",
                             model.uid,
                             model.desk_id,
                             model.desk_req,
                             model.game_duration,
                             type, suffix);
    }

    /**
     * 分享用户信息图片文件名
     */
    public static String getRoleShareFileName(GameRoleInfoModel roleInfo, String type) {
        // Deterministic: the same role fields and type always give the same name.
        return "filter_share0305_" + roleInfo.uid + "_" + roleInfo.partition + "_" + roleInfo.area + "_" + type + ".jpeg";
    }

    /**
     * 分享卡片图片文件名
     */
    public static String getCardShareFileName(WebShareParam.Card roleInfo, String type) {
        // Keyed by the hash of the card's toString, so two cards with equal text share a file
        // name.
        return "filter_share0305_" + roleInfo.toString().hashCode() + "_" + type + ".jpeg";
    }

    /**
     * 分享用户信息图片文件名
     */
    public static String getSnakeShareFileName(SnakeRoleInfoOuterClass.SnakeMiniInfo roleInfo, String type) {
        return "filter_share0305_" + roleInfo.toString().hashCode() + "_" + type + ".jpeg";
    }

    /**
     * 分享任意对象图片文件名
     */
    public static String getObjectShareFileName(Object clsInfo, String type) {
        // Works for any object; the name depends only on its toString hash and the type.
        return "filter_share0305_" + clsInfo.toString().hashCode() + "_" + type + ".jpeg";
    }

    /**
     * 分享CFM用户信息图片文件名
     */
    public static String getCfmRoleShareFileName(CfmRoleInfoModel roleInfo, String type) {
        // plat_id is followed by type with no underscore, so plat_id 1 and type "data" end in
        // "1data.jpeg".
        return "filter_share0305_" + roleInfo.uid + "_" + roleInfo.partition + "_" + roleInfo.area + "_" + roleInfo.plat_id + type + ".jpeg";
    }

    /**
     * 分享配置文件名称
     */
    public static String getGameConfShareFileName(SharePageManager.ShareGameConf roleInfo, String type) {
        // Hashes ShareGameConf.toString, which joins the game id, share image, icon and grade
        // name.
        return "filter_share0305_" + roleInfo.toString().hashCode() + "_" + type + ".jpeg";
    }

    /**
     * 分享结构化消息图片文件名
     */
    public static String getStructShareFileName(ShareImageOrStructMessageParam roleInfo, String type) {
        return "filter_share0305_" + roleInfo.toString().hashCode() + "_" + type + ".jpeg";
    }

    /**
     * A null or empty name becomes a default name. A name ending in .jpeg or .png is kept, and any
     * other name gets .jpeg: "abc" gives <parent>/shared/abc.jpeg.
     */
    public static String getSharedFilePath(String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            fileName = "defaultxxxpic";
        }

        return EnvironmentUtil.getApolloParentPath() + File.separator + "shared" + File.separator + (fileName.endsWith(".jpeg") || fileName.endsWith(".png") ? fileName : (fileName + ".jpeg"));
    }
}
