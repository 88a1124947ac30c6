/*
 * Section header data; targetId stays -1 unless set, and HeaderHolder shows an avatar only for a
 * positive id, a group one if isGroup is set.
 */
package com.tencent.solromex.social.module.search.model;

import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;

public class HeaderSearchItem extends BaseSearchItem {

    public String title;
    public long targetId = -1;
    public boolean isGroup = false;

    public void setHeaderType() {
        type = 5;
    }

}
