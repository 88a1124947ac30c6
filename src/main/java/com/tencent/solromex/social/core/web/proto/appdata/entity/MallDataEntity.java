/*
 * Plain holder for two Strings and three ints, each with a getter and setter and no other logic.
 * The Strings stay null until set.
 */
package com.tencent.solromex.social.core.web.proto.appdata.entity;

public class MallDataEntity {
    /**
     * Ints cannot hold null, so an unset moneymedian, prices or inums reads as 0, not as missing.
     */
    private int moneymedian;
    private int prices;
    private String dtstatdate;
    private String goodsname;
    private int inums;

    public void setDtstatdate(String dtstatdate) {
        this.dtstatdate = dtstatdate;
    }

    public String getDtstatdate() {
        return dtstatdate;
    }

    public void setMoneymedian(int moneymedian) {
        this.moneymedian = moneymedian;
    }

    public int getMoneymedian() {
        return moneymedian;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setPrices(int prices) {
        this.prices = prices;
    }

    public int getPrices() {
        return prices;
    }

    public void setInums(int inums) {
        this.inums = inums;
    }

    public int getInums() {
        return inums;
    }
}
