/*
 * Builds chat item views for the expert room. Each item type goes first to an
 * ExpertMessageFactory, and only when that factory returns null does the base ChatRecyclerAdapter
 * create the view.
 */
package com.tencent.solromex.social.module.kaihei.expert.list

import android.view.View
import android.view.ViewGroup
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.chat.BaseChatModel
import com.tencent.solromex.social.module.base.BaseFragment
import com.tencent.solromex.social.module.chat.ChatRecyclerAdapter

class ExpertChatAdapter<T : BaseChatModel>(fragment: BaseFragment?, scene: ChatRecyclerAdapter.ChatScene?) : ChatRecyclerAdapter<T>(fragment, scene) {
    companion object

    /**
     * One factory instance serves every item view of this adapter.
     */
    private val messageFactory = ExpertMessageFactory()

    // Expert-room views take precedence; other types fall back to the base adapter
    override fun createItemView(i: Int, view: View?, parent: ViewGroup): View {
        // On this path a new view is built on each call, and the recycled view passed in is not
        // reused.
        val itemView = messageFactory.createView(parent.context, i)
        // Logs whether the factory produced a view, which tells whether the base fallback is
        // taken.
        Logger.d("ExpertChatAdapter", "view is null?${itemView == null}")
        if (itemView != null) {
            return itemView
        }
        return super.createItemView(i, view, parent)
    }
}
