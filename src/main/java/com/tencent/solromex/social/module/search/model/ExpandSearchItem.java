/*
 * Data for the expand/collapse row: expanded picks the arrow icon in ExpandHolder, text sets the
 * label, and setExpandType sets type 10.
 */
package com.tencent.solromex.social.module.search.model;

import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;

public class ExpandSearchItem extends BaseSearchItem {

    public boolean expanded;
    public String text;

    public void setExpandType() {
        type = 10;
    }

}
