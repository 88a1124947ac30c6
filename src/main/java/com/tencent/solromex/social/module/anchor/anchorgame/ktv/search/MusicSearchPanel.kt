/*
 * Shows a song search panel that lists either recent searches or the results for the current
 * keyword, driven by EventBus events it receives while attached to a window. A SongSearchEvent
 * with a blank key puts the panel in NORMAL state and reloads recent searches. Any other key puts
 * it in SEARCH state, records the keyword and starts a search. Both loads fetch on the IO
 * dispatcher and then update the shared items, adapter and empty view on the main thread, checking
 * the panel state so that late results do not replace the list. The mask appears only while the
 * keyboard is up and the empty view is visible.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.search

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalrator.keyboard.KeyboardUtil
import com.tencent.solromex.R
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseAdapter
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseItem
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.CloseMusicPanelEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.KeyboardShowEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.RecentSearchChangedEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.RemoveMusicPanelEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.SongSearchEvent
import solromex.BattleKtv
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.view_music_search_panel.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicSearchPanel : ConstraintLayout{

	/**
	 * Decides which load may replace the adapter contents: recent searches only in NORMAL, search
	 * results only in SEARCH.
	 */
	var panel = PanelState.NORMAL
	private var keyboardShown = false
	/**
	 * Holds the latest non-blank keyword, which search compares against so it can drop results
	 * from earlier keystrokes.
	 */
	private var currentKeyword = ""

	enum class PanelState {
		NORMAL, SEARCH
	}

	// Swallows clicks so they do not reach the views beneath the mask
	private object EmptyClickListener : OnClickListener {
		override fun onClick(v: View?) {

		}
	}

	constructor(context: Context) : super(context){
		initViews()
	}

	lateinit var adapter: MusicChooseAdapter
	val items = mutableListOf<MusicChooseItem>()

	fun setKeyboardShow(keyboardShow: Boolean) {
		this.keyboardShown = keyboardShow
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Paired with unregister in onDetachedFromWindow, so the onEventMainThread handlers only
		// run while the panel is attached.
		EventBus.getDefault().register(this)
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		EventBus.getDefault().unregister(this)
	}

	fun onEventMainThread(event: SongSearchEvent) {
		if (event.key.isBlank()) {
			this.panel = PanelState.NORMAL
			// Hides the empty view at once; loadRecentSearches shows it again if there is no
			// history.
			emptyView.visibility = View.INVISIBLE
			loadRecentSearches()
		} else {
			panel = PanelState.SEARCH
			currentKeyword = event.key
			search(event.key)
		}
	}

	fun onEventMainThread(event: KeyboardShowEvent) {
		this.keyboardShown = event.show
		updateMaskVisibility()
	}

	fun onEventMainThread(event: RecentSearchChangedEvent) {
		loadRecentSearches()
	}

	private fun initViews() {
		View.inflate(context, R.layout.view_music_search_panel, this)

		titleBar.setTitle("搜索")
		titleBar.setBackListner(object: OnClickListener{
			override fun onClick(view: View?) {
				// Both buttons hide the keyboard first; back posts RemoveMusicPanelEvent and close
				// posts CloseMusicPanelEvent, each carrying this panel.
				KeyboardUtil.hideSoftKeyboard(context!!, this@MusicSearchPanel)
				EventBus.getDefault().post(RemoveMusicPanelEvent(this@MusicSearchPanel))
			}
		})
		titleBar.setCloseBackListner(object : OnClickListener{
			override fun onClick(view: View?) {
				KeyboardUtil.hideSoftKeyboard(context!!, this@MusicSearchPanel)
				EventBus.getDefault().post(CloseMusicPanelEvent(this@MusicSearchPanel))
			}
		})

		// The no-op listener consumes taps on the mask.
		maskView.setOnClickListener(EmptyClickListener)

		adapter = MusicChooseAdapter()
		recyclerView.layoutManager = adapter.createLayoutManager(context)
		recyclerView.addItemDecoration(adapter.createItemDecoration())
		recyclerView.adapter =adapter

		// The first content is recent searches, which matches the starting NORMAL state.
		loadRecentSearches()
	}

	private fun loadRecentSearches() = GlobalScope.launch {
		withContext(Dispatchers.Main) {
			val list = async(Dispatchers.IO) {
				KtvDataManager.getInstance().getRecentSearchList()
			}.await()

			// Each song keeps its index as its position and is tagged as coming from a recent
			// search.
			val recentChoosedAdapterItem = list.mapIndexed { index, music -> MusicChooseItem(MusicChooseItem.ItemViewType.MUSIC, music, position = index, from = BattleKtv.KtvAddMusicFrom.KTV_ADD_MUSIC_FROM_LATEST_SEARCH) }

			// Items are rebuilt even in SEARCH state but reach the adapter only in NORMAL, so a
			// search result on screen is not overwritten.
			items.clear()
			if (recentChoosedAdapterItem.isNotEmpty()) {
				// The empty view is changed only in NORMAL, so the empty message from a search
				// stays in place.
				if (panel == PanelState.NORMAL) emptyView.visibility = View.INVISIBLE
				items.add(MusicChooseItem(MusicChooseItem.ItemViewType.RECENT_SEARCH_TITLE, "最近搜过", 0))
				// The whole history goes into one grouped row. For example, three recent songs
				// give a title row, one grouped row and a bottom margin, for three items in total.
				items.add(MusicChooseItem(MusicChooseItem.ItemViewType.RECENT_CHOOSED, recentChoosedAdapterItem, 0))
			} else if (panel == PanelState.NORMAL) {
				emptyView.visibility = View.VISIBLE
				emptyView.setSmallText("没有找到搜索记录")
			}
			if (items.isNotEmpty()) {
				items.add(MusicChooseItem(MusicChooseItem.ItemViewType.BOTTOM_MARGIN, Any(), 0))
			}
			if (panel == PanelState.NORMAL) {
				adapter.replaceItems(items)
			}
			updateMaskVisibility()
		}
	}

	/**
	 * Each keystroke launches a separate search and they are not cancelled; a result is only shown
	 * if the panel is still searching for the same keyword when it arrives.
	 */
	private fun search(keyword: String) = GlobalScope.launch {
		withContext(Dispatchers.Main) {
			val list = async(Dispatchers.IO) {
				KtvDataManager.searchSongs(keyword)
			}.await()
			// Drops the result if the box was cleared or the keyword changed. For example, results
			// for "ab" that arrive after currentKeyword became "abc" are discarded.
			if (panel != PanelState.SEARCH || keyword != currentKeyword) return@withContext

			val listItems = list.mapIndexed { index, music -> MusicChooseItem(MusicChooseItem.ItemViewType.MUSIC, music, position = index, from =  BattleKtv.KtvAddMusicFrom.KTV_ADD_MUSIC_FROM_SEARCH) }.toMutableList()
			emptyView.visibility = if (listItems.isEmpty()) View.VISIBLE else View.INVISIBLE
			emptyView.setSmallText("换一个搜索词再试一次吧")

			if (listItems.isNotEmpty()) {
				listItems.add(MusicChooseItem(MusicChooseItem.ItemViewType.BOTTOM_MARGIN, Any(), 0))
			}

			adapter.replaceItems(listItems)
			updateMaskVisibility()
		}
	}

	private fun updateMaskVisibility() {
		maskView.visibility = if (keyboardShown) {
			// With the keyboard up, the mask follows the empty view; with the keyboard hidden it
			// stays invisible.
			if (emptyView.visibility == View.VISIBLE) View.VISIBLE else View.INVISIBLE
		} else {
			View.INVISIBLE
		}
	}
}
