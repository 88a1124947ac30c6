/*
 * Builds image and resource URLs. Relative paths get one of two fixed CDN roots or a root the
 * caller gives, while absolute http or https URLs and empty input come back unchanged. Medal,
 * hero, skin, equipment and grade images are left to ConfigUtil, with medal types and grades of
 * zero or below raised to 1. Small hero icon URLs are cached per hero id in a static map.
 */
package com.tencent.solromex.social.core.global;

import android.text.TextUtils;

import com.tencent.solromex.social.module.config.ConfigUtil;

import java.util.HashMap;

/**
 * CDN地址配置文件.
 */
public class CDNConstant {
    public final static String ROOT_URL = "https://cdn.solromex.qq.com/business/";
    public final static String ROOT_KTV_URL = "https://cdn.solromex.qq.com/ktv/";

    public static String getCompleteUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = ROOT_URL +url;
            }
        }
        return url;
    }

    /**
     * Same rule as getCompleteUrl, using ROOT_KTV_URL as the root.
     */
    public static String getKtvCompleteUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = ROOT_KTV_URL +url;
            }
        }
        return url;
    }

    /**
     * Same rule as getCompleteUrl, but the root comes from the caller and is joined directly with
     * no separator added.
     */
    public static String getTclsCompleteUrl(String url, String tclsCompleteUrl) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = tclsCompleteUrl +url;
            }
        }
        return url;
    }

    /**
     * A medal type of 0 or below becomes 1; this method and getMedalImgSmallUrl differ only in the
     * boolean they pass to ConfigUtil.
     */
    public static String getMedalImgUrl(int medalType, int medalId) {
        return ConfigUtil.getMedalImageUrl(medalType > 0 ? medalType : 1, medalId, true);
    }

    public static String getMedalImgSmallUrl(int medalType, int medalId) {
        return ConfigUtil.getMedalImageUrl(medalType > 0 ? medalType : 1, medalId, false);
    }

    /**
     * A plain HashMap with no synchronization. A null or empty result is not treated as cached, so
     * it is looked up again on the next call.
     */
    private static HashMap<Integer, String> sMobaHeroUrlMap = new HashMap<>();
    public static String getSmobaHeroUrl(int heroId) {
        String url = sMobaHeroUrlMap.get(heroId);
        if(TextUtils.isEmpty(url)) {
            url = ConfigUtil.getHeroImageUrl(heroId, ConfigUtil.HeroImageType.SMALL_ICON);
            sMobaHeroUrlMap.put(heroId, url);
        }
        return url;
    }

    public static String getSmobaHeroBannerUrl(int heroId) {
        return ConfigUtil.getHeroImageUrl(heroId, ConfigUtil.HeroImageType.HORIZONAL_BANNER);
    }

    public static String getSmobaHeroShareUrl(int heroId) {
        return ConfigUtil.getHeroImageUrl(heroId, ConfigUtil.HeroImageType.SHARE);
    }

    public static String getSmobaSkinUrl(int skinId, boolean isLarge) {
        return ConfigUtil.getSkinImageUrl(skinId, isLarge ? ConfigUtil.SkinImageType.BIG : ConfigUtil.SkinImageType.SMALL);
    }

    public static String getSmobaHeroEquipUrl(int equipId) {
        return ConfigUtil.getEquipImageUrl(equipId);
    }

    /**
     * A grade of 0 or below becomes 1. This method passes false and the Small variant passes true,
     * the reverse of the medal pair.
     */
    public static String getSmobaGradeImgUrl(int grade) {
        return ConfigUtil.getLadderGradeImageUrl(grade > 0 ? grade : 1, false);
    }

    public static String getSmobaGradeImgSmallUrl(int grade) {
        return ConfigUtil.getLadderGradeImageUrl(grade > 0 ? grade : 1, true);
    }

}
