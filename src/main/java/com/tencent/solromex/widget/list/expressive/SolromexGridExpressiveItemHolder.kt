/*
 * Base for grid item holders that inflate a given layout resource against the parent without
 * attaching it to the parent.
 */
package com.tencent.solromex.widget.list.expressive

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.tencent.solromex.widget.list.BaseRecyclerViewHolder

abstract class SolromexGridExpressiveItemHolder(root: ViewGroup, @LayoutRes layout: Int):
    BaseRecyclerViewHolder(LayoutInflater.from(root.context).inflate(layout, root, false)) {
}
