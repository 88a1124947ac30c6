/*
 * Keyword row data with no fields of its own beyond BaseSearchItem.
 */
package com.tencent.solromex.social.module.search.model;

import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;

public class KeywordSearchItem extends BaseSearchItem {

}
