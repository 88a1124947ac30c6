/*
 * Shows the songs of one singer in a RecyclerView under a title bar whose back and close buttons
 * post RemoveMusicPanelEvent and CloseMusicPanelEvent carrying this panel. Views and the adapter
 * are set up during construction. bindSinger must then be called to set the title to the singer's
 * name and start loadSongs. loadSongs queries KtvDataManager on the IO dispatcher, then on the
 * main thread replaces the adapter's items with a header row, one row per song and a trailing
 * bottom-margin row.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.singer

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.R
import com.tencent.solromex.social.core.database.ktv.KtvSingerModel
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseAdapter
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseItem
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.CloseMusicPanelEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.RemoveMusicPanelEvent
import solromex.BattleKtv
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicChooseSongPanel(context: Context) : ConstraintLayout(context) {

    /**
     * Assigned in initViews, which runs from init, so it is set once the constructor returns.
     */
    lateinit var adapter: MusicChooseAdapter
    val items: List<MusicChooseItem> = ArrayList()

    init {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.view_music_choose_singer_song_panel, this)
        findViewById<com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseTitleBar>(R.id.titleBar).apply {
            setBackListner(View.OnClickListener {
                EventBus.getDefault().post(RemoveMusicPanelEvent(this@MusicChooseSongPanel))
            })

            setCloseBackListner(View.OnClickListener {
                EventBus.getDefault().post(CloseMusicPanelEvent(this@MusicChooseSongPanel))
            })

        }

        adapter = MusicChooseAdapter()


        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // panel's field is reached through this@MusicChooseSongPanel.
            layoutManager = this@MusicChooseSongPanel.adapter.createLayoutManager(this@MusicChooseSongPanel.context)
            addItemDecoration(this@MusicChooseSongPanel.adapter.createItemDecoration())
            adapter = this@MusicChooseSongPanel.adapter
        }

    }

    fun bindSinger(singer: KtvSingerModel) {
        findViewById<com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseTitleBar>(R.id.titleBar).apply {
            setTitle(singer.name)
        }

        loadSongs(singer)
    }


    /**
     * Launches on GlobalScope and returns the Job so a caller can cancel it. The query runs off
     * the main thread, while the list is built and handed to the adapter on Main.
     */
    fun loadSongs(singer: KtvSingerModel): Job = GlobalScope.launch {

        val deferred = async(Dispatchers.IO) {
            KtvDataManager.querySongsBySinger(singer.id)
        }
        withContext(Dispatchers.Main) {
            // Suspends until the IO query finishes; an exception thrown by the query surfaces
            // here.
            val songs = deferred.await()
            val newItems = ArrayList<MusicChooseItem>()

            // The header count uses singer.songCount, not songs.size, so it can differ from the
            // number of song rows shown.
            newItems.add(MusicChooseItem(com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseItem.ItemViewType.TITLE,
                "共" + singer.songCount + "首歌", 0))

            // Each song row carries its 0-based position and marks the song as added from the
            // singer list. With two songs the list is header, song 0, song 1, bottom margin: four
            // items.
            songs.forEachIndexed { index, songModel ->
                newItems.add(com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseItem(com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseItem.ItemViewType.MUSIC, songModel, index, BattleKtv.KtvAddMusicFrom.KTV_ADD_MUSIC_FROM_SINGER))
            }

            // The bottom-margin row has no data, so a plain Any() fills the payload slot.
            newItems.add(com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseItem(com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseItem.ItemViewType.BOTTOM_MARGIN, Any(), 0))

            // Replaces rather than appends, so if bindSinger is called again, whichever load
            // finishes last decides the rows shown.
            adapter.replaceItems(newItems)
        }

    }
}
