/*
 * Request for creating a reward video ad, identified by developer id, developer game id and
 * placement id.
 */
package com.tencent.solromex.social.core.web.proto;

public class AdvertisementCreateRewardVideoAdParam extends CommonParam {
    public String developerId;
    public String developerGameId;
    public String placementId;

    public AdvertisementCreateRewardVideoAdParam() {
    }

    /**
     * placementId is left null by this constructor, so set it separately when the request needs
     * one.
     */
    public AdvertisementCreateRewardVideoAdParam(String developerId, String developerGameId) {
        this.developerId = developerId;
        this.developerGameId = developerGameId;
    }
}
