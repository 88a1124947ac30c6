/*
 * Builds a music-search entry row whose two buttons open panels via EventBus. Each click builds a
 * new panel with this view's context and posts it in an AddMusicPanelEvent on the default
 * EventBus: the left button a MusicChooseSingerPanel, the right a MusicSearchPanel. The event's
 * subscribers decide how the panel is shown.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.chooseentry

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.solromex.R
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.AddMusicPanelEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.search.MusicSearchPanel
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.singer.MusicChooseSingerPanel

import de.greenrobot.event.EventBus

class ChooseMusicSearchEntryView: ConstraintLayout {

    constructor(context: Context) : super(context) {
        initViews()
    }

    private fun initViews() {
        // Inflates the layout into this view itself, so the two buttons below are found among its
        // children.
        inflate(getContext(), R.layout.view_choose_music_search_entry_item, this)

        findViewById<ImageView>(R.id.leftButtonBgView).setOnClickListener {
            EventBus.getDefault().post(AddMusicPanelEvent(MusicChooseSingerPanel(context)))
        }

        findViewById<ImageView>(R.id.rightButtonBgView).setOnClickListener {
            EventBus.getDefault().post(AddMusicPanelEvent(MusicSearchPanel(context)))
        }
    }
}
