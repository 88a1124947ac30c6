/*
 * Mutable bean for one page-view or click record; setters store whatever they are given without
 * checks, so a field never set reads back as null or 0.
 */
package com.tencent.solromex.social.core.report.realm;

/**
 * One self-report record. The customId is what DataReportManager uses to key its sending and
 * removal maps.
 */
public class RealmSelfDataReport{
    private String customId;                // 唯一标识（时间戳）
    private int srcPageId;                  // 来源页面ID
    private int srcPageStayTime;            // 来源页面停留时间
    private int curPageId;                  // 当前页面ID
    /**
     * A control id is meaningful only together with curPageId, because the same control number
     * repeats on different pages.
     */
    private int controlId;                  // 上报控件ID
    /**
     * Uses DataReportConstants.OPERATION_ID_SHOW (100) or OPERATION_ID_CLICK (200).
     */
    private int operationType;              // 操作行为 100-曝光  200-点击

    /**
     * Leaves every field at its default, so each record is filled in through the setters.
     */
    public RealmSelfDataReport() {
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public int getSrcPageId() {
        return srcPageId;
    }

    public void setSrcPageId(int srcPageId) {
        this.srcPageId = srcPageId;
    }

    public int getSrcPageStayTime() {
        return srcPageStayTime;
    }

    public void setSrcPageStayTime(int srcPageStayTime) {
        this.srcPageStayTime = srcPageStayTime;
    }

    public int getCurPageId() {
        return curPageId;
    }

    public void setCurPageId(int curPageId) {
        this.curPageId = curPageId;
    }

    public int getControlId() {
        return controlId;
    }

    public void setControlId(int controlId) {
        this.controlId = controlId;
    }

    public int getOperationType() {
        return operationType;
    }

    /**
     * Any int is accepted here, and nothing limits it to the show or click values.
     */
    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
}
