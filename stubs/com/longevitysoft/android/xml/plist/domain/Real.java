// Stand-in for com.longevitysoft.android.xml.plist.domain.Real of android-plist-parser (not served
// by any registry): a plist <real>.
package com.longevitysoft.android.xml.plist.domain;

public class Real extends PListObject {

    private float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
