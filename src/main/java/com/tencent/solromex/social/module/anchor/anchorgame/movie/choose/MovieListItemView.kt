/*
 * Renders one movie list entry. bind casts the item payload to a MovieListConf, loads its cover
 * with center-crop and rounded corners, sets the name and film count, and installs a click
 * handler. A click builds a MovieListPanel for that list and posts it through EventBus as an
 * AddMusicPanelEvent. It then reports the click with the list and tab ids. findCachedView memoizes
 * view lookups.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.choose

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.AddMusicPanelEvent
import com.tencent.solromex.social.module.anchor.anchorgame.movie.view.MovieListPanel
import solromex.MovieConfOuterClass
import de.greenrobot.event.EventBus
import java.util.Properties
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class MovieListItemView(context: Context) : ConstraintLayout(context) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.view_choose_movie_list_item, this)
    }

    fun bind(data: MovieChooseItem, tabId: Int) {

        // Throws ClassCastException if the item carries anything other than a MovieListConf, such
        // as the plain Any() payload of a bottom-margin item.
        val movieListConf = data.data as MovieConfOuterClass.MovieListConf
        // The same drawable serves as the placeholder while loading and as the fallback when
        // loading fails.
        GlideUtils.load(CDNConstant.getCompleteUrl(movieListConf.cover))
                .placeholder(R.drawable.button_gray_corner_3)
                .error(R.drawable.button_gray_corner_3)
                .optionalTransform(
                        MultiTransformation(CenterCrop(), RoundedCornersTransformation(VitualDom.getPixel(3f).toInt(), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(findCachedView(R.id.iconView) as ImageView)

        (findCachedView(R.id.nameView) as TextView).text = movieListConf.listName
        (findCachedView(R.id.countView) as TextView).text = "${movieListConf.movieNum}部影片"

        // Replaces any listener from an earlier bind. The closure captures this bind's
        // movieListConf and tabId, so a rebound view opens and reports only the list it currently
        // shows.
        setOnClickListener {
            // A new panel is built on every click rather than reused.
            val panel = MovieListPanel(context)
            panel.bindMovieList(movieListConf)
            EventBus.getDefault().post(AddMusicPanelEvent(panel))

            MtaReporter.trackCustomEvent("movieroom_movielist_click", object : Properties() {
                init {
                    put("movielistid", movieListConf.id)
                    put("tabid", tabId)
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

        // A cached null counts as a miss, so a missing id triggers a fresh findViewById on each
        // call.
        var child: View? = viewCache!![id]
        if (child == null) {
            child = findViewById<View>(id)
            viewCache!![id] = child
        }
        return child
    }
}
