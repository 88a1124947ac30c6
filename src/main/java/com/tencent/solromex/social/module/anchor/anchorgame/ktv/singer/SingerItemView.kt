/*
 * Shows one singer as a round avatar, name and song count, and on click posts an
 * AddMusicPanelEvent carrying a song panel bound to that singer. bind casts SingerItem.data
 * straight to KtvSingerModel, so it must only get SINGER items. The layout is inflated in init
 * before any bind, and child views are looked up through an id-keyed map.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.singer

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.database.ktv.KtvSingerModel
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.AddMusicPanelEvent

import de.greenrobot.event.EventBus

import java.util.HashMap

class SingerItemView(context: Context) : ConstraintLayout(context) {

    fun bind(singerItem: SingerItem) {
        val singer = singerItem.data as KtvSingerModel

        GlideUtils.load(CDNConstant.getKtvCompleteUrl(singer.avatar))
                .placeholder(UserInfoViewWrapper.DEFAULT_AVATAR_ID).error(UserInfoViewWrapper.DEFAULT_AVATAR_ID).circleCrop().into(findCachedView(R.id.iconView) as ImageView)
        (findCachedView(R.id.singerNameView) as TextView).text = singer.name
        (findCachedView(R.id.countView) as TextView).text = "${singer.songCount}首"

        // The listener is replaced on every bind, so a recycled view opens the panel for the
        // singer it last bound. The panel is only built when the view is clicked.
        setOnClickListener {
            EventBus.getDefault().post(AddMusicPanelEvent(MusicChooseSongPanel(context).let {
                it.bindSinger(singer)
                it
            }))
        }
    }

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        inflate(context, R.layout.view_choose_singer_item, this)
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * The map is created on first use. A null lookup result is also stored, which reads back as
     * null, so that id is searched again next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
