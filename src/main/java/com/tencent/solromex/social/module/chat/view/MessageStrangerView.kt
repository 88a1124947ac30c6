/*
 * Shows a row of avatar slots for stranger chats, one slot per child of the inflated container.
 * Every constructor inflates the layout into this view and records each container child, which
 * must be an AvatarRoundImageView or the cast fails. setData fills the slots in order from the
 * chat list and clears any slot left over, so fewer items than slots leave blank avatars.
 */
package com.tencent.solromex.social.module.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.tencent.solromex.R
import com.tencent.solromex.social.core.database.chat.ChatListModel
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.module.chat.ChatListRecyclerAdapter

class MessageStrangerView : FrameLayout {

    private lateinit var mRootView: RelativeLayout
    private val avatarViews: MutableList<AvatarRoundImageView> = ArrayList()

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        // Inflating with this as root attaches the layout and returns this view, so the container
        // is found among its descendants.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_message_strangers, this)
                .findViewById(R.id.rl_msg_stranger_container)

        for (index in 0 until mRootView.childCount) {
            avatarViews.add(mRootView.getChildAt(index) as AvatarRoundImageView)
        }
    }

    fun setData(dataList: List<ChatListModel>) {
        // Sorting happens before trimming, so the shown avatars are the first ones in chat list
        // order (ChatListRecyclerAdapter.compareModels, highest first); with 5 items and 3 slots,
        // items 4 and 5 are dropped.
        val sortedData = dataList.sortedWith(Comparator { a, b -> ChatListRecyclerAdapter.compareModels(b, a) }).take(mRootView.childCount)

        // Walks every child rather than the data, so slots past the data's end are reached and
        // cleared too.
        for (index in 0 until mRootView.childCount) {
            val avatarView = mRootView.getChildAt(index) as AvatarRoundImageView

            if (index >= sortedData.size) {
                avatarView.setImageResource(0)  //占位，避免下次setData的时候出现余象
            } else {
                avatarView.setUserId(sortedData[index].groupId)
            }
        }
    }
}
