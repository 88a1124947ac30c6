/*
 * Result pairing an ad's uuid with its expiry value; the no-argument constructor leaves uuid null
 * and expire zero.
 */
package com.tencent.solromex.social.core.web.proto;

public class AdvertisementGetExpireTimestampResult extends CommonParam {

    public String uuid;

    public long expire;

    public AdvertisementGetExpireTimestampResult() {
    }

    public AdvertisementGetExpireTimestampResult(String uuid, long expire) {
        this.uuid = uuid;
        this.expire = expire;
    }
}
