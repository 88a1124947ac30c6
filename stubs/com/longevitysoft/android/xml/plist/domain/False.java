// Stand-in for com.longevitysoft.android.xml.plist.domain.False of android-plist-parser (not served
// by any registry): a plist <false/>.
package com.longevitysoft.android.xml.plist.domain;

public class False extends PListObject {
}
