/*
 * Caches the title TextView of an expert verification row, looked up once when the holder is
 * created.
 */
package com.tencent.solromex.social.module.kaihei.expert

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.R

internal class ExpertVerifyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = itemView.findViewById(R.id.tv_item_expert_verify)
}
