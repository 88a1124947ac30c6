/*
 * Shows a list of expert verification standards, one text row each, with an icon marking whether
 * the standard is met. onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder
 * and bindItem. These inflate item_expert_verify into an ExpertVerifyViewHolder and fill it from
 * the list given at construction.
 */
package com.tencent.solromex.social.module.kaihei.expert

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.R
import com.tencent.solromex.widget.CommonWidgetUtils

internal class ExpertVerifyAdapter(
    private val mList: List<ExpertVerifyItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 校验是否都通过
     */
    fun isAllVerified() = mList.find { !it.isReachStandard } == null

    /**
     * Both icons are loaded once per adapter and shared by every row.
     */
    private val unverifiedIcon = CommonWidgetUtils.getDrawable(R.drawable.youle_kaihei_dashenchang_icon_weiqueren)
    private val verifiedIcon = CommonWidgetUtils.getDrawable(R.drawable.youle_kaihei_dashenchang_icon_queren)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ExpertVerifyViewHolder, position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }


    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ExpertVerifyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_expert_verify, parent, false)
        return ExpertVerifyViewHolder(itemView)
    }

    fun bindItem(holder: ExpertVerifyViewHolder, position: Int) {
        val item = mList[position]
        // Both branches reset the left drawable, so a recycled row never keeps the previous item's
        // icon.
        if (item.isReachStandard) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(verifiedIcon, null, null, null)
        } else {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(unverifiedIcon, null, null, null)
        }
        holder.titleView.setText(item.standard)
    }

}
