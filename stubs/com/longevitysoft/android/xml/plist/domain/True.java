// Stand-in for com.longevitysoft.android.xml.plist.domain.True of android-plist-parser (not served
// by any registry): a plist <true/>.
package com.longevitysoft.android.xml.plist.domain;

public class True extends PListObject {
}
