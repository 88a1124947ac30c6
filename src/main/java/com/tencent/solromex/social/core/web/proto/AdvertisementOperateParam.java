/*
 * Request naming one ad by uuid, plus the inherited version and game id.
 */
package com.tencent.solromex.social.core.web.proto;

public class AdvertisementOperateParam extends CommonParam {
    public String uuid;

    public AdvertisementOperateParam() {
    }

    public AdvertisementOperateParam(String uuid) {
        this.uuid = uuid;
    }
}
