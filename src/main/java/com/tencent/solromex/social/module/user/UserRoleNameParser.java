/*
 * Turns a stored hero honor record into an icon and a title built from area text, rank text and
 * hero name. The location type picks the icon and how much of the area code is kept. Area names
 * are looked up through LocationConfigUtil and hero names through ConfigUtil. A null model, a
 * non-positive location type or a failed area lookup returns early with error set.
 */
package com.tencent.solromex.social.module.user;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroHonorModel;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.LocationConfigUtil;

import solromex.SmobaConf;

public class UserRoleNameParser {
    //  英雄头衔信息
    public static class HeroHonorInfo {
        @DrawableRes
        int iconRes;
        String areaText;
        String heroName;
        String rankText;
        boolean error = false;

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return areaText + rankText + heroName;
        }

        public boolean isError() {
            return error;
        }
    }
    /**
     * 转换英雄头衔内容
     */
    public static HeroHonorInfo parseHeroHonor(GameRoleHeroHonorModel model) {
        HeroHonorInfo heroHonorInfo = new HeroHonorInfo();
        if (model == null) {
            heroHonorInfo.error = true;
            Logger.e("UserRoleNameParser", "hero honor is null");
            return heroHonorInfo;
        }
        Logger.i("UserRoleNameParser", "hero honor model:" + model.toString());
        // Zero and negative types are rejected. Types above 4 match no case in the switch, so they
        // continue with icon 0, the raw location code and no parent area lookup.
        if (model.show_title_location_type < 0 || model.show_title_location_type == 0) {
            heroHonorInfo.error = true;
            Logger.e("UserRoleNameParser", "location type is " + model.show_title_location_type);
            return heroHonorInfo;
        }
        int locationCode = model.show_title_ad_code;
        int locationType = model.show_title_location_type;
        String areaStr = "";
        String rankStr = "";
        @DrawableRes int icon = 0;
        int division = 0;
        switch (locationType) {
            // Type 4 sets fixed area and rank text, so the area and rank lookups below are
            // skipped.
            case 4:
                areaStr = "国服";
                rankStr = "最强";
                icon = R.drawable.icon_guofu;
                break;
            case 3:
                // Integer division keeps only the leading digits of the code. For example, 440305
                // becomes 440000 here for type 3, and 440300 below for type 2.
                locationCode = locationCode / 10000 * 10000;
                icon = R.drawable.icon_jin;
                break;
            case 2:
                locationCode = locationCode / 100 * 100;
                icon = R.drawable.icon_yin;
                // division selects the parent level. For type 2, 440300 / 10000 * 10000 gives the
                // parent code 440000. Type 1 uses 100, so 440305 gives the parent 440300. Type 3
                // leaves division at 0 and gets no parent.
                division = 10000;
                break;
            case 1:
                icon = R.drawable.icon_tong;
                division = 100;
                break;
        }
        if (TextUtils.isEmpty(areaStr)) {
            //区域
            areaStr = LocationConfigUtil.getAreaNameByCode(locationCode, true);
            if (areaStr == null) {
                heroHonorInfo.error = true;
                Logger.e("UserRoleNameParser", "area str is null");
                return heroHonorInfo;
            }
            //上级区域
            if (division > 0) {
                String factionStr = LocationConfigUtil.getAreaNameByCode(locationCode / division * division, true);
                if (!TextUtils.isEmpty(factionStr)) {
                    areaStr = factionStr + areaStr;
                }
            }
        }
        // Skipped for type 4, which has already set its rank text.
        if (TextUtils.isEmpty(rankStr)) {
            //排名
            rankStr = "第" + Utils.numToText(model.show_title_rank);
        }
        //英雄名
        SmobaConf.SmobaHeroInfoConf heroInfo = ConfigUtil.getHeroInfoConf(model.show_title_hero_id);
        heroHonorInfo.areaText = areaStr;
        heroHonorInfo.iconRes = icon;
        heroHonorInfo.heroName = heroInfo.getHeroName();
        heroHonorInfo.rankText = rankStr;
        return heroHonorInfo;
    }

}
