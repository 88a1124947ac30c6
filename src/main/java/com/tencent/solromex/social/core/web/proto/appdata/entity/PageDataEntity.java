/*
 * Plain holder for one date String and ten int values named inum1 to inum10, each with a getter
 * and setter and no other logic. Setters store what they are given, and nothing checks range or
 * sign.
 */
package com.tencent.solromex.social.core.web.proto.appdata.entity;

public class PageDataEntity {
    /**
     * Declared out of numeric order (3, 4, 5, 7, 8, 9, then 1, 2, 6, 10). The order has no effect,
     * because only the names tie each accessor to its field.
     */
    private int inum3;
    private int inum4;
    private int inum5;
    private int inum7;
    private int inum8;
    private int inum9;
    private String dtstatdate;
    private int inum1;
    private int inum2;
    private int inum6;
    /**
     * An unset inum reads as 0, so a getter cannot tell a real zero from a value never set.
     */
    private int inum10;

    public void setInum3(int inum3) {
        this.inum3 = inum3;
    }

    public int getInum3() {
        return inum3;
    }

    public void setInum4(int inum4) {
        this.inum4 = inum4;
    }

    public int getInum4() {
        return inum4;
    }

    public void setInum5(int inum5) {
        this.inum5 = inum5;
    }

    public int getInum5() {
        return inum5;
    }

    public void setInum7(int inum7) {
        this.inum7 = inum7;
    }

    public int getInum7() {
        return inum7;
    }

    public void setInum8(int inum8) {
        this.inum8 = inum8;
    }

    public int getInum8() {
        return inum8;
    }

    public void setInum9(int inum9) {
        this.inum9 = inum9;
    }

    public int getInum9() {
        return inum9;
    }

    public void setDtstatdate(String dtstatdate) {
        this.dtstatdate = dtstatdate;
    }

    public String getDtstatdate() {
        return dtstatdate;
    }

    public void setInum1(int inum1) {
        this.inum1 = inum1;
    }

    public int getInum1() {
        return inum1;
    }

    public void setInum2(int inum2) {
        this.inum2 = inum2;
    }

    public int getInum2() {
        return inum2;
    }

    public void setInum6(int inum6) {
        this.inum6 = inum6;
    }

    public int getInum6() {
        return inum6;
    }

    public void setInum10(int inum10) {
        this.inum10 = inum10;
    }

    public int getInum10() {
        return inum10;
    }

}
