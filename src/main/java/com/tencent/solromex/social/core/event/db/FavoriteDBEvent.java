/*
 * Event pairing a CHANGE_TYPE, ADD or DELETE, with the affected FavoriteInfoModel items held in
 * the event's own list.
 */
package com.tencent.solromex.social.core.event.db;

import com.tencent.solromex.social.core.database.favorite.FavoriteInfoModel;
import com.tencent.solromex.social.core.event.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDBEvent extends BaseEvent {
    public enum CHANGE_TYPE {
        ADD, DELETE,
    }

    public List<FavoriteInfoModel> mChangedModels = new ArrayList<>();
    public CHANGE_TYPE mChangeType;


    /**
     * Adds the single model as-is, so passing null puts one null entry in the list.
     */
    public FavoriteDBEvent(CHANGE_TYPE changetype, FavoriteInfoModel infoModel) {
        mChangeType = changetype;
        mChangedModels.add(infoModel);

    }

    /**
     * Copies the models only when the list is non-null and non-empty; otherwise the event carries
     * an empty list.
     */
    public FavoriteDBEvent(CHANGE_TYPE changetype, List<FavoriteInfoModel> infoModels) {
        mChangeType = changetype;
        if (infoModels != null && infoModels.size() > 0) {
            mChangedModels.addAll(infoModels);
        }
    }

}
