/*
 * Base for search entries, holding an integer type tag and a label.
 */
package com.tencent.solromex.social.module.search.model.base;

public class SearchBase {
    public int type; // 条目类型
    public String label;
}
