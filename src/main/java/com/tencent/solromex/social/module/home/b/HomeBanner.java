/*
 * Pairs a position index with a list of banner configuration entries, both set once by the
 * constructor and kept in public fields.
 */
package com.tencent.solromex.social.module.home.b;

import solromex.ClientConfOuterClass;

import java.util.List;

public class HomeBanner {
    public int index;
    public List<ClientConfOuterClass.ClientBannerConf> banners;

    public HomeBanner(int index, List<ClientConfOuterClass.ClientBannerConf> banners) {
        this.index = index;
        this.banners = banners;
    }
}
