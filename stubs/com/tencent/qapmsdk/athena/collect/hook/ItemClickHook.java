// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.hook;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qapmsdk.athena.collect.hook.callback.ItemClickCallback;

/** Reports an item click to the callback, then hands it to the original listener. */
public class ItemClickHook implements AdapterView.OnItemClickListener {
    private final AdapterView.OnItemClickListener original;
    private final ItemClickCallback callback;

    public ItemClickHook(AdapterView.OnItemClickListener original, ItemClickCallback callback) {
        this.original = original;
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (callback != null) {
            callback.onItemClick(parent, view, position, id);
        }
        if (original != null) {
            original.onItemClick(parent, view, position, id);
        }
    }
}
