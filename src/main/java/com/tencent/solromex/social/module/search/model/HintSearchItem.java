/*
 * Hint row data; HintHolder shows text, and setHintType sets type 6.
 */
package com.tencent.solromex.social.module.search.model;

import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;

public class HintSearchItem extends BaseSearchItem {

    public String text;
    public int count;

    public void setHintType() {
        type = 6;
    }

}
