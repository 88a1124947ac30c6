/*
 * Shows a titled panel that lists the movies of one movie list. Construction inflates the layout,
 * wires the title bar's back and close actions to EventBus events that carry this panel, and
 * attaches an empty adapter that bindMovieList later fills. bindMovieList also records recommend
 * as the add source, together with the list's id, in MovieDataManager, and the item views read
 * that state when tapped.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.view

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.solromex.R
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.CloseMusicPanelEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.RemoveMusicPanelEvent
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataManager
import solromex.BattleMovie
import solromex.MovieConfOuterClass
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.view_movie_list_panel.view.*

class MovieListPanel(context: Context) : ConstraintLayout(context) {

    // Assigned in initViews during construction, so it is set before bindMovieList can run.
    private lateinit var adapter: MovieListAdapter

    init {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.view_movie_list_panel, this)
        titleBar.setBackListner(OnClickListener {
            EventBus.getDefault().post(RemoveMusicPanelEvent(this))
        })

        titleBar.setCloseBackListner(OnClickListener {
            EventBus.getDefault().post(CloseMusicPanelEvent(this))
        })

        adapter = MovieListAdapter()
        // The adapter supplies both the layout manager and the item decoration for the list.
        recyclerView.layoutManager = adapter.createLayoutManager(context)
        recyclerView.addItemDecoration(adapter.createItemDecoration())
        recyclerView.adapter = adapter
    }

    fun bindMovieList(movieListConf: MovieConfOuterClass.MovieListConf){
        titleBar.setTitle(movieListConf.listName)

        // The movies come from a MovieDataManager lookup for this list config, not straight from
        // the config.
        adapter.setData(MovieDataManager.getInstance().getMovieConfsInList(movieListConf))

        // This sets shared state: later item taps report as recommend-sourced with this list's id
        // until something else calls setAddFrom.
        MovieDataManager.getInstance().setAddFrom(BattleMovie.MovieAddFrom.MOVIE_ADD_FROM_RECOMMEND, movieListConf.id)
    }
}
