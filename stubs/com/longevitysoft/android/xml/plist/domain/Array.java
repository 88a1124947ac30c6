// Stand-in for com.longevitysoft.android.xml.plist.domain.Array of android-plist-parser (not served
// by any registry): a plist <array>.
package com.longevitysoft.android.xml.plist.domain;

import java.util.ArrayList;
import java.util.List;

public class Array extends PListObject {

    private final List<PListObject> items = new ArrayList<>();

    public int size() {
        return items.size();
    }

    public PListObject get(int index) {
        return items.get(index);
    }

    public void add(PListObject item) {
        items.add(item);
    }
}
