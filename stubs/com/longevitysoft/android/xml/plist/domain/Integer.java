// Stand-in for com.longevitysoft.android.xml.plist.domain.Integer of android-plist-parser (not
// served by any registry): a plist <integer>.
package com.longevitysoft.android.xml.plist.domain;

public class Integer extends PListObject {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setValue(java.lang.String text) {
        value = java.lang.Integer.parseInt(text.trim());
    }
}
