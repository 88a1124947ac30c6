/*
 * Result pairing an ad uuid with a validity flag; the empty constructor leaves uuid null and
 * isValid false.
 */
package com.tencent.solromex.social.core.web.proto;

public class AdvertisementIsValidResult extends CommonParam {

    public String uuid;

    public boolean isValid;

    public AdvertisementIsValidResult() {
    }

    public AdvertisementIsValidResult(String uuid, boolean isValid) {
        this.uuid = uuid;
        this.isValid = isValid;
    }
}
