// Stand-in for com.longevitysoft.android.xml.plist.domain.PListObject of android-plist-parser (not
// served by any registry): base of every plist value.
package com.longevitysoft.android.xml.plist.domain;

public abstract class PListObject {
}
