/*
 * Holds a static GM account list that clearCache, synchronized on the class, resets to null.
 */
package com.tencent.solromex.social.module.config;

import solromex.GmConf;

import java.util.List;

public class GmConfigUtil {

    private static List<GmConf.GMAccountConf> gmAccountConfs;

    public static synchronized void clearCache() {
        if (gmAccountConfs != null) {
            gmAccountConfs = null;
        }
    }
}
