/*
 * Plain data holder of String values with one getter and one setter per field and no other logic.
 * Each setter stores the given reference as is, null included, and each getter returns it
 * unchanged. Because every value is a String, no parsing, range check or number formatting happens
 * here, and any conversion is up to callers. Fields are declared in no fixed order and some sit
 * between the accessors, so read the whole class before adding or renaming one.
 */
package com.tencent.solromex.social.core.web.proto.appdata.entity;

public class MainDataEntity {
    /**
     * actuserm1 to actuserm8 and acttimem1 to acttimem8 form two parallel numbered series of
     * eight, while only ratio2, ratio3 and ratio7 exist. A caller looping over ratio numbers must
     * skip the others, since no field or accessor exists for them.
     */
    private String ratio3;
    private String actuserm1;
    private String actuserm2;
    private String actuserm3;
    private String actuserm4;
    private String actuserm5;
    private String actuserm6;
    private String actuserm7;
    private String actuserm8;
    private String acttimem7;
    private String acttimem6;
    private String ratio7;
    private String acttimem8;
    private String acttimem3;
    private String acttimem2;
    private String acttimem1;
    private String ratio2;
    private String acttimem5;
    private String acttimem4;

    public void setAvgonlinetime(String avgonlinetime) {
        this.avgonlinetime = avgonlinetime;
    }

    public String getAvgonlinetime() {
        return avgonlinetime;
    }

    /**
     * Declared after its accessors, which Java allows, so the setter and getter above still read
     * and write this field.
     */
    private String avgonlinetime;

    public void setRatio7(String ratio7) {
        this.ratio7 = ratio7;
    }

    public String getRatio7() {
        return ratio7;
    }

    public void setActtimem3(String acttimem3) {
        this.acttimem3 = acttimem3;
    }

    public String getActtimem3() {
        return acttimem3;
    }

    public void setActuserm4(String actuserm4) {
        this.actuserm4 = actuserm4;
    }

    public String getActuserm4() {
        return actuserm4;
    }

    public void setActtimem5(String acttimem5) {
        this.acttimem5 = acttimem5;
    }

    public String getActtimem5() {
        return acttimem5;
    }

    public void setActtimem8(String acttimem8) {
        this.acttimem8 = acttimem8;
    }

    public String getActtimem8() {
        return acttimem8;
    }

    public void setActuserm7(String actuserm7) {
        this.actuserm7 = actuserm7;
    }

    public String getActuserm7() {
        return actuserm7;
    }

    /**
     * dtstatdate also appears as a String in MallDataEntity and PageDataEntity, so code reading
     * the date across these three types can treat it the same way.
     */
    private String dtstatdate;

    public void setIdayactnum(String idayactnum) {
        this.idayactnum = idayactnum;
    }

    public String getIdayactnum() {
        return idayactnum;
    }

    /**
     * idayregnum has its accessors further down, while idayactnum's sit just above. Both stay null
     * until set, and a null and an empty string are kept apart here, since nothing converts one to
     * the other.
     */
    private String idayregnum;
    private String idayactnum;

    public void setActuserm2(String actuserm2) {
        this.actuserm2 = actuserm2;
    }

    public String getActuserm2() {
        return actuserm2;
    }

    public void setActuserm3(String actuserm3) {
        this.actuserm3 = actuserm3;
    }

    public String getActuserm3() {
        return actuserm3;
    }

    public void setActuserm6(String actuserm6) {
        this.actuserm6 = actuserm6;
    }

    public String getActuserm6() {
        return actuserm6;
    }

    public void setActtimem6(String acttimem6) {
        this.acttimem6 = acttimem6;
    }

    public String getActtimem6() {
        return acttimem6;
    }

    public void setActtimem2(String acttimem2) {
        this.acttimem2 = acttimem2;
    }

    public String getActtimem2() {
        return acttimem2;
    }

    public void setActuserm5(String actuserm5) {
        this.actuserm5 = actuserm5;
    }

    public String getActuserm5() {
        return actuserm5;
    }

    public void setActuserm8(String actuserm8) {
        this.actuserm8 = actuserm8;
    }

    public String getActuserm8() {
        return actuserm8;
    }

    public void setDtstatdate(String dtstatdate) {
        this.dtstatdate = dtstatdate;
    }

    public String getDtstatdate() {
        return dtstatdate;
    }

    public void setIdayregnum(String idayregnum) {
        this.idayregnum = idayregnum;
    }

    public String getIdayregnum() {
        return idayregnum;
    }

    public void setRatio2(String ratio2) {
        this.ratio2 = ratio2;
    }

    public String getRatio2() {
        return ratio2;
    }

    public void setRatio3(String ratio3) {
        this.ratio3 = ratio3;
    }

    public String getRatio3() {
        return ratio3;
    }

    public void setActtimem1(String acttimem1) {
        this.acttimem1 = acttimem1;
    }

    public String getActtimem1() {
        return acttimem1;
    }

    public void setActuserm1(String actuserm1) {
        this.actuserm1 = actuserm1;
    }

    public String getActuserm1() {
        return actuserm1;
    }

    public void setActtimem4(String acttimem4) {
        this.acttimem4 = acttimem4;
    }

    public String getActtimem4() {
        return acttimem4;
    }

    public void setActtimem7(String acttimem7) {
        this.acttimem7 = acttimem7;
    }

    public String getActtimem7() {
        return acttimem7;
    }

}
