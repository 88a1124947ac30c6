/*
 * Holds one publish draft as plain fields that are set once in the constructor and read back
 * through getters. Nothing is validated or copied, so the lists and byte arrays are shared with
 * whoever built or reads the draft. Because the class is Serializable, Java serialization needs
 * every non-transient field type to be serializable as well. That includes the PublishItem list
 * and the chosen point, so a non-serializable field added here would make writing the draft throw.
 */
package com.tencent.solromex.social.module.moments.publish;

import com.tencent.solromex.social.module.lbs.chooser.LbsPoiChooserFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Draft of the publish screen, written to the cache as a serialized file per user.
 */
public class MomentCache implements Serializable {

    private long userId;
    private long cacheDateMills;
    private String momentContentStr;
    private ArrayList<String> currentPhotos;
    private int tagId;
    private int circleId;
    private int fromInnerGameId;
    private int privacyValue;
    private byte[] webpageShareMsg;
    private byte[] newsShareMsg;
    // Audio, music and video items; photos are kept in currentPhotos.
    private ArrayList<PublishPhotoAdapter.PublishItem> savedMediaItemList;
    private LbsPoiChooserFragment.LbsPoi choosedPoi;

    /**
     * Every argument is stored exactly as given, with no null check, so any object-typed getter
     * may return null.
     */
    public MomentCache(long userId, long cacheDateMills, String momentContentStr, ArrayList<String> currentPhotos,
                       int tagId, int circleId, int fromInnerGameId, int privacyValue,
                       byte[] webpageShareMsg, byte[] newsShareMsg,
                       ArrayList<PublishPhotoAdapter.PublishItem> savedMediaItemList, LbsPoiChooserFragment.LbsPoi choosedPoi) {
        this.userId = userId;
        this.cacheDateMills = cacheDateMills;
        this.momentContentStr = momentContentStr;
        this.currentPhotos = currentPhotos;
        this.tagId = tagId;
        this.circleId = circleId;
        this.fromInnerGameId = fromInnerGameId;
        this.privacyValue = privacyValue;
        this.webpageShareMsg = webpageShareMsg;
        this.newsShareMsg = newsShareMsg;
        this.savedMediaItemList = savedMediaItemList;
        this.choosedPoi = choosedPoi;
    }

    public long getUserId() {
        return userId;
    }

    public long getCacheDateMills() {
        return cacheDateMills;
    }

    public String getMomentContentStr() {
        return momentContentStr;
    }

    /**
     * Returns the stored list itself, so adding or removing paths through it changes this draft.
     */
    public ArrayList<String> getCurrentPhotos() {
        return currentPhotos;
    }

    public int getTagId() {
        return tagId;
    }

    public int getCircleId() {
        return circleId;
    }

    public int getFromInnerGameId() {
        return fromInnerGameId;
    }

    public int getPrivacyValue() {
        return privacyValue;
    }

    public byte[] getWebpageShareMsg() {
        return webpageShareMsg;
    }

    public byte[] getNewsShareMsg() {
        return newsShareMsg;
    }

    /**
     * Returns the stored list itself, not a copy, so the draft and its reader share the same
     * items.
     */
    public ArrayList<PublishPhotoAdapter.PublishItem> getSavedMediaItemList() {
        return savedMediaItemList;
    }

    public LbsPoiChooserFragment.LbsPoi getChoosedPoi() {
        return choosedPoi;
    }
}
