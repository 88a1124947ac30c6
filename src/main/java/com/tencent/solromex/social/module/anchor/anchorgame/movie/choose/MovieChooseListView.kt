/*
 * Shows a grid of movies for one tab and fills it from MovieDataManager. loadMovies fetches on the
 * IO dispatcher, then rebuilds items on the main thread and passes them with the tab id to the
 * adapter. After that it reports an exposure event. The adapter must exist before any load, and
 * the init block creates it. findCachedView memoizes findViewById lookups.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.choose

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.R
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataManager
import solromex.MovieConfOuterClass
import java.util.Properties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MovieChooseListView(context: Context) : ConstraintLayout(context) {

    init {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.view_music_choose_singer_list, this)
        // Must be assigned before the following lines, which read this lateinit adapter to
        // configure the RecyclerView.
        adapter = MovieChooseAdapter()
        (findCachedView(R.id.recyclerView) as RecyclerView).let {
            it.layoutManager = adapter.createGridLayoutManager(context)
            it.addItemDecoration(adapter.createItemDecoration())
            it.adapter = adapter
        }
    }

    val items = mutableListOf<MovieChooseItem>()
    lateinit var adapter: MovieChooseAdapter

    /**
     * Returns the coroutine's Job so the caller can cancel it. Each run clears items and rebuilds
     * them on the main thread, so the load that finishes last decides what is shown.
     */
    fun loadMovies(tab: MovieConfOuterClass.MovieTabConf): Job {
        return GlobalScope.launch {

            val getDataTask = async(Dispatchers.IO) {
                MovieDataManager.getInstance().getMovieListsForTab(tab)
            }

            withContext(Dispatchers.Main) {
                val movies = getDataTask.await()
                items.clear()
                movies.forEachIndexed { index, movieConf ->
                    items.add(MovieChooseItem(MovieChooseItem.ItemViewType.MOVIE, movieConf, index))
                }
                // One spacer item is always appended after the movies. For example, three movies
                // give four items: MOVIE entries with indices 0, 1 and 2, then BOTTOM_MARGIN.
                items.add(MovieChooseItem(MovieChooseItem.ItemViewType.BOTTOM_MARGIN, Any(), 0))
                adapter.setData(items, tab.id)
                adapter.notifyDataSetChanged()
            }

            // Runs only after the main-thread update has finished, back on GlobalScope's default
            // dispatcher.
            MtaReporter.trackCustomEvent("movieroom_selectmoviepage_expose", object : Properties() {
                init {
                    put("tabtype", 0)
                    put("tabid", tab.id)
                }
            })
        }
    }

    private var viewCache: MutableMap<Int, View?>? = null

    // Caches view lookups by id
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = mutableMapOf()
        }

        // A cached null counts as a miss, so an id that is not found is searched again on every
        // call.
        var child: View? = viewCache!![id]
        if (child == null) {
            child = findViewById<View>(id)
            viewCache!![id] = child
        }
        return child
    }
}
