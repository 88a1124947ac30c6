/*
 * Keeps its own ArrayList copy of the given medal ids; passing null throws from addAll.
 */
package com.tencent.solromex.social.module.medal;

import java.util.ArrayList;
import java.util.List;

public class MedalIdList {
    public ArrayList<Integer> ids = new ArrayList<>();

    public MedalIdList(List<Integer> ids) {
        this.ids.addAll(ids);
    }
}
