/*
 * Mutable bean whose setters store values unchecked, so a field never set reads back as null for
 * the strings or 0 for the numbers.
 */
package com.tencent.solromex.social.core.report.realm;

/**
 * Plain data holder for one code report: event, result code, elapsed cost and rate.
 */
public class RealmIsdCodeReport {
    private String customId;
    private String eventName;
    private int code;
    /**
     * A long rather than an int, so elapsed values beyond the int range are kept without overflow.
     */
    private long costTime;
    private int rate;

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public int getRate() {
        return rate;
    }

    /**
     * Any int is stored, and no range is enforced for the rate.
     */
    public void setRate(int rate) {
        this.rate = rate;
    }
}
