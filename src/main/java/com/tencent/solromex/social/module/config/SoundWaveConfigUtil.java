/*
 * Loads the sound-wave tip, card and text tables from binary protobuf assets on first use and
 * caches each in a static list. Every list getter and clearCache is static synchronized, so they
 * share the class monitor and a load cannot interleave with a clear. A getter assigns an empty
 * list before parsing, so a read or parse failure is logged and that empty list stays cached until
 * clearCache. The find and index helpers sit on top of these getters and return null when nothing
 * fits.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.SoundWaveConf;

import java.util.ArrayList;
import java.util.List;

public class SoundWaveConfigUtil {

    /**
     * Null means the table is not loaded yet; these fields are read and written only inside the
     * synchronized methods, which is why they need no volatile.
     */
    private static ArrayList<SoundWaveConf.WaveMatchTipsConf> matchTipsList;
    private static ArrayList<SoundWaveConf.WaveGuideCardConf> guideCardList;
    private static ArrayList<SoundWaveConf.WaveLikeTextConf> likeTextList;
    private static ArrayList<SoundWaveConf.WaveInviteTextConf> inviteTextList;
    private static ArrayList<SoundWaveConf.WaveAttractTextConf> attractTextList;

    public static synchronized List<SoundWaveConf.WaveMatchTipsConf> getMatchTipsConfList() {
        if (matchTipsList == null) {
            try {
                matchTipsList = new ArrayList<>();
                matchTipsList.addAll(SoundWaveConf.WaveMatchTipsConfList.parseFrom(ResourceProxy.readAssetBytes("config/wave_match_tips_conf.bin"))
                        .getListDataList());
            } catch (Exception e) {
                Logger.e("SoundWaveConfigUtil", "getMatchTipsConfList error", e);
            }
        }

        return matchTipsList;
    }

    /**
     * Not synchronized itself: it takes the list from the synchronized getter and scans it
     * unlocked, returning the first entry with a matching id, or null.
     */
    public static SoundWaveConf.WaveMatchTipsConf findMatchTipsConf(int id) {
        List<SoundWaveConf.WaveMatchTipsConf> list = getMatchTipsConfList();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SoundWaveConf.WaveMatchTipsConf conf = list.get(i);
                if (conf.getId() == id) {
                    return conf;
                }
            }
        }

        return null;
    }

    public static synchronized List<SoundWaveConf.WaveGuideCardConf> getGuideCardConfList() {
        if (guideCardList == null) {
            try {
                guideCardList = new ArrayList<>();
                guideCardList.addAll(SoundWaveConf.WaveGuideCardConfList.parseFrom(ResourceProxy.readAssetBytes("config/wave_guide_card_conf.bin"))
                        .getListDataList());
            } catch (Exception e) {
                Logger.e("SoundWaveConfigUtil", "getBgmConfList error", e);
            }
        }

        return guideCardList;
    }

    public static synchronized List<SoundWaveConf.WaveLikeTextConf> getLikeTextConfList() {
        if (likeTextList == null) {
            try {
                likeTextList = new ArrayList<>();
                likeTextList.addAll(SoundWaveConf.WaveLikeTextConfList.parseFrom(ResourceProxy.readAssetBytes("config/wave_like_text_conf.bin"))
                        .getListDataList());
            } catch (Exception e) {
                Logger.e("SoundWaveConfigUtil", "getLikTextConfList error", e);
            }
        }

        return likeTextList;
    }

    /**
     * Wraps the index around the list: with 3 entries, index 7 gives entry 7 % 3 = 1. A negative
     * index, or an empty list, gives null.
     */
    public static SoundWaveConf.WaveLikeTextConf getLikeTextConf(int index) {
        if (index >= 0) {
            List<SoundWaveConf.WaveLikeTextConf> confs = getLikeTextConfList();
            if (confs != null && confs.size() > 0) {
                return confs.get(index % confs.size());
            }
        }
        return null;
    }

    public static synchronized List<SoundWaveConf.WaveAttractTextConf> getAttractTextConfList() {
        if (attractTextList == null) {
            try {
                attractTextList = new ArrayList<>();
                attractTextList.addAll(SoundWaveConf.WaveAttractTextConfList.parseFrom(ResourceProxy.readAssetBytes("config/wave_attract_text_conf.bin"))
                        .getListDataList());
            } catch (Exception e) {
                Logger.e("SoundWaveConfigUtil", "getAttractTextConfList error", e);
            }
        }

        return attractTextList;
    }

    /**
     * Same wrap-around as getLikeTextConf, applied to the attract-text list: with 4 entries, index
     * 9 gives entry 1.
     */
    public static SoundWaveConf.WaveAttractTextConf getAttractTextConf(int index) {
        if (index >= 0) {
            List<SoundWaveConf.WaveAttractTextConf> confs = getAttractTextConfList();
            if (confs != null && confs.size() > 0) {
                return confs.get(index % confs.size());
            }
        }
        return null;
    }

    /**
     * Nulls every cached list under the class monitor, so the next getter call reparses its asset.
     */
    public static synchronized void clearCache() {
        if (matchTipsList != null) {
            matchTipsList = null;
        }

        if (guideCardList != null) {
            guideCardList = null;
        }

        if (likeTextList != null) {
            likeTextList = null;
        }

        if (inviteTextList != null) {
            inviteTextList = null;
        }

        if (attractTextList != null) {
            attractTextList = null;
        }
    }
}
