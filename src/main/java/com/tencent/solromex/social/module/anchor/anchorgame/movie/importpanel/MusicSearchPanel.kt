/*
 * Lets the user search movies and shows the results in a list, with an empty prompt and a mask
 * over it. Keys arrive as SongSearchEvent through EventBus. The panel registers for events while
 * attached to a window and marks movie adds as coming from search. On detach it unregisters,
 * cancels any running search and switches the add source back to recommend. Each new key cancels
 * the previous search job, so only the newest key's results reach the adapter. Keyboard state and
 * the empty prompt's visibility together decide whether the mask shows.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.importpanel

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalrator.keyboard.KeyboardUtil
import com.tencent.solromex.R
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.CloseMusicPanelEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.KeyboardShowEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.RemoveMusicPanelEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.SongSearchEvent
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataManager
import com.tencent.solromex.social.module.anchor.anchorgame.movie.adapter.MovieSearchAdapter
import solromex.BattleMovie
import de.greenrobot.event.EventBus
import java.util.Properties
import kotlinx.android.synthetic.main.view_music_search_panel.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicSearchPanel(context: Context) : ConstraintLayout(context) {

    /**
     * Assigned in initView, which runs from init, so it is set before any event can arrive.
     */
    lateinit var adapter: MovieSearchAdapter
    private var keyboardShown: Boolean = false
    private var searchJob: Job? = null

    /**
     * Stores the flag without calling refreshMask, so the mask only changes on the next
     * refreshMask call.
     */
    fun setKeyboardShow(show: Boolean) {
        keyboardShown = show
    }

    init {
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
        // Movies added while this panel is attached are marked as coming from search.
        MovieDataManager.getInstance().setAddFrom(BattleMovie.MovieAddFrom.MOVIE_ADD_FROM_SEARCH)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        searchJob?.cancel()
        MovieDataManager.getInstance().setAddFrom(BattleMovie.MovieAddFrom.MOVIE_ADD_FROM_RECOMMEND)
    }

    fun onEventMainThread(event: SongSearchEvent) {
        // Cancels before either branch, so a blank key also stops a search that is still running.
        searchJob?.cancel()
        // A blank key clears the list and the prompt text and does not change
        // MovieDataManager.searchKey.
        if (event.key.isBlank()) {
            emptyView.visibility = View.VISIBLE
            adapter.setData(emptyList())
            emptyView.setSmallText("")
            refreshMask()
        } else {
            searchJob = launchSearch(event.key)
        }
    }

    fun onEventMainThread(event: KeyboardShowEvent) {
        this.keyboardShown = event.show
        refreshMask()
    }

    private fun initView() {
        inflate(context, R.layout.view_music_search_panel, this)
        titleBar.setTitle("搜索")
        titleBar.setBackListner(OnClickListener {
            KeyboardUtil.hideSoftKeyboard(context!!, this)
            EventBus.getDefault().post(RemoveMusicPanelEvent(this@MusicSearchPanel))
        })
        titleBar.setCloseBackListner(OnClickListener {
            KeyboardUtil.hideSoftKeyboard(context!!, this)
            EventBus.getDefault().post(CloseMusicPanelEvent(this@MusicSearchPanel))
        })
        // swallow clicks on the mask
        maskView.setOnClickListener { }
        adapter = MovieSearchAdapter()
        recyclerView.layoutManager = adapter.createLayoutManager(context)
        recyclerView.addItemDecoration(adapter.createItemDecoration())
        recyclerView.adapter = adapter
        // Posting defers the focus and keyboard request until after construction has returned.
        searchView.post(object : Runnable {
            override fun run() {
                searchView.focusAndShowKeyboard()
            }
        })
    }

    /**
     * Each call starts a job that the caller tracks; it is cancelled when a newer key arrives or
     * the view is detached, so only the latest search updates the view.
     */
    private fun launchSearch(key: String): Job = GlobalScope.launch {
        // Runs on Main so the view updates are on the UI thread; only the search call moves to IO.
        withContext(Dispatchers.Main) {
            val songs = withContext(Dispatchers.IO) {
                MovieDataManager.getInstance().searchMovies(key)
            }
            // 更新界面
            val emptyPromptVisibility = if(songs.isEmpty()) View.VISIBLE else View.INVISIBLE
            emptyView.visibility = emptyPromptVisibility
            emptyView.setSmallText("换一个搜索词再试一次吧")
            // Stored only after results arrive, so a search cancelled before then leaves the
            // previous key in place.
            MovieDataManager.getInstance().searchKey = key
            adapter.setData(songs)
            refreshMask()
            MtaReporter.trackCustomEvent("movieroom_moviesearchresult_expose", object : Properties() {
                init {
                    // Status is 1 when at least one movie was found, otherwise 0.
                    put("status", if (songs.isEmpty().not()) 1 else 0)
                    put("text", key)
                }
            })
        }
    }

    private fun refreshMask() {
        // The mask shows only when both hold: with the keyboard up and no results it shows, but as
        // soon as results arrive the prompt becomes INVISIBLE and the mask hides.
        maskView.visibility = if (keyboardShown && emptyView.visibility == View.VISIBLE) View.VISIBLE else View.INVISIBLE
    }

}
