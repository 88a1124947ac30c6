/*
 * Immutable holder for five server address strings, one per carrier route, all set in the
 * constructor. NetworkUtil.selectServerByCarrier reads one of them through the getters, using the
 * telecom address when the carrier is not one of the five.
 */
package com.tencent.solromex.social.core.network.socket.realm;

/**
 * Main server address for each network carrier (telecom, mobile, unicom, cap, Hong Kong).
 */
public class RealmMainServerItem {

    private final String telecom;
    private final String cm;
    private final String unicom;
    private final String cap;
    private final String hk;

    public RealmMainServerItem(String telecom, String cm, String unicom, String cap, String hk) {
        this.telecom = telecom;
        this.cm = cm;
        this.unicom = unicom;
        this.cap = cap;
        this.hk = hk;
    }

    public String getTelecom() {
        return telecom;
    }

    public String getCM() {
        return cm;
    }

    public String getUnicom() {
        return unicom;
    }

    public String getCap() {
        return cap;
    }

    public String getHK() {
        return hk;
    }
}
