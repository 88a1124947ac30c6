/*
 * Callback CellAdapter fires when a CellBaseViewHolder's view is recycled.
 */
package com.tencent.solromex.social.core.tools.list.common;

public interface OnViewRecycledListener {

    void onViewRecycled();
}
