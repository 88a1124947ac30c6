/*
 * A title row for the recent-search list whose two buttons both wipe the stored recent searches
 * through KtvDataManager and then broadcast RecentSearchChangedEvent on EventBus so listeners can
 * refresh. The row itself holds no state; setTitle only changes the label text.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.search

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.solromex.R
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.RecentSearchChangedEvent
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.view_recent_search_music_title_item.view.*

class MusicRecentSearchTitleItemView(context: Context) : ConstraintLayout(context) {

    init {
        setUp()
    }

    private fun setUp() {
        // The layout is inflated into this view first, because the synthetic deleteView, clearView
        // and titleView references below resolve only against the inflated children.
        View.inflate(context, R.layout.view_recent_search_music_title_item, this)
        // Both buttons clear the stored recent searches first, then post RecentSearchChangedEvent
        // so subscribers see the cleared state.
        deleteView.setOnClickListener {
            KtvDataManager.getInstance().clearRecentSearch()
            EventBus.getDefault().post(RecentSearchChangedEvent())
        }
        clearView.setOnClickListener {
            KtvDataManager.getInstance().clearRecentSearch()
            EventBus.getDefault().post(RecentSearchChangedEvent())
        }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }
}
