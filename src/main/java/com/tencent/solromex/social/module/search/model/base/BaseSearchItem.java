/*
 * Common search row data: the row type code, the search keyword, and a divider flag that defaults
 * to false.
 */
package com.tencent.solromex.social.module.search.model.base;

public class BaseSearchItem {

    public int type;
    public String keyword;
    public boolean showDivider = false;
}
