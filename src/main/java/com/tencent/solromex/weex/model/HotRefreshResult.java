/*
 * Response model that adds, to BaseModel's shared fields, a data wrapper holding a list of
 * HotRefreshModel entries.
 */
package com.tencent.solromex.weex.model;

import java.util.ArrayList;

public class HotRefreshResult extends BaseModel {
    public HotRefreshData data;

    public static class HotRefreshData {
        public ArrayList<HotRefreshModel> list;
    }
}
