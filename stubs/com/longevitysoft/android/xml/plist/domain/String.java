// Stand-in for com.longevitysoft.android.xml.plist.domain.String of android-plist-parser (not served
// by any registry): a plist <string> (also used for <date> and <data> text).
package com.longevitysoft.android.xml.plist.domain;

public class String extends PListObject {

    private java.lang.String value;

    public java.lang.String getValue() {
        return value;
    }

    public void setValue(java.lang.String value) {
        this.value = value;
    }
}
