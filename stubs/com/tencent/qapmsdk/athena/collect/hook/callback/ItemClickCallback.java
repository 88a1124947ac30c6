// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.hook.callback;

import android.view.View;
import android.widget.AdapterView;

/** Receives hooked item clicks. */
public interface ItemClickCallback {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
