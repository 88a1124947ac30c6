package com.tencent.solromex.social.module.self.model;

import com.tencent.solromex.social.core.database.battle.VisitorInfoModel;

/**
 * One row of the visitor list: a visitor, or the empty state when there are none.
 */
public class VisitorItem {
    public static final int TYPE_VISITOR = 1;
    public static final int TYPE_EMPTY = 2;

    public int type;

    public VisitorInfoModel visitorInfo;

    /**
     * The day header shown above the row; empty when the row is not the first of its day.
     */
    public String date;
}
