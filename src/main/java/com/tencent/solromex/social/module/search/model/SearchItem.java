/*
 * Search entry with a song id (-1 until set), a title and a selection flag; initType sets type 5.
 */
package com.tencent.solromex.social.module.search.model;

import com.tencent.solromex.social.module.search.model.base.SearchBase;

/**
 * 搜索Item
 */

public class SearchItem extends SearchBase {

    public long songId = -1;
    public String title;
    public boolean selected = false;

    public void initType() {
        this.type = 5;
    }
}
