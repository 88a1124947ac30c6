/*
 * A ConstraintLayout button that opens the movie guide dialog when tapped and shows the playlist
 * size, labelled differently for the room owner and for everyone else. initView runs from every
 * constructor: it inflates the layout, sets the owner or viewer label and background, and reads
 * the controller's playlist once for the first count. While the view is attached to a window,
 * MovieListListener is registered with AnchorRoomManager and rewrites the same text views whenever
 * the list changes; on detach it is removed again. For the owner the count goes in choosedView,
 * while for others it replaces chooseView and choosedView is cleared.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.solromex.R
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataLogic
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieGuideDialog
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import solromex.BattleMovie
import java.util.Properties

/**
 * 选片/列表按钮
 */
class MovieChooseFilmButtonView : ConstraintLayout{

    /**
     * Held as a single instance so the listener removed on detach is the same object that was
     * added on attach.
     */
    private val movieListener = MovieListListener()

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AnchorRoomManager.getInstance().addMovieListener(movieListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AnchorRoomManager.getInstance().removeMovieListener(movieListener)
    }

    private fun initView() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        View.inflate(context, R.layout.view_choose_music_button, this)
        if (AnchorRoomManager.getInstance().isRoomOwner) {
            findViewById<TextView>(R.id.chooseView).text = "选片"
            setBackgroundResource(R.drawable.button_gradient_pink_corner_20)
        } else {
            findViewById<TextView>(R.id.chooseView).text = "列表"
            setBackgroundResource(R.drawable.bg_black_alpha_50_cornor_20)
        }
        findViewById<ImageView>(R.id.iconView).setImageResource(R.drawable.movie_icon)

        this.setOnClickListener {
            // The dialog is built on the activity held in BaseFragmentActivity.sTopActivity, not
            // on this view's own context.
            val context: Context = BaseFragmentActivity.sTopActivity
            MovieGuideDialog.Builder(context).build().show()
            MtaReporter.trackCustomEvent("movieroom_selectmovie_click", object : Properties() {
                init {
                    // Reports type 0 for the room owner and 1 for any other user.
                    put("type", if (!AnchorRoomManager.getInstance().isRoomOwner) 1 else 0)
                }
            })
        }

        // With no movie controller the labels set above stay without a count; for example, with 3
        // items the owner shows 选片 plus 列表3 in choosedView, while a viewer shows 列表3 in chooseView
        // and an empty choosedView.
        if (AnchorRoomManager.getInstance().movieGameController != null) {
            val playlist = AnchorRoomManager.getInstance().movieGameController.playlist
            val playlistCount = playlist.size
            if (AnchorRoomManager.getInstance().isRoomOwner) {
                findViewById<TextView>(R.id.choosedView).text = "列表$playlistCount"
            } else {
                findViewById<TextView>(R.id.chooseView).text = "列表$playlistCount"
                findViewById<TextView>(R.id.choosedView).text = ""
            }
        }
    }

    /**
     * Inner so it can call this view's findViewById, and it repeats the owner and viewer split
     * from initView; a null playlist leaves the text as it was.
     */
    inner class MovieListListener: MovieDataLogic.MovieDataListener() {
        override fun onMovieListChanged(playlist: MutableList<BattleMovie.MovieInfo>?) {
            if (playlist != null) {
                if (AnchorRoomManager.getInstance().isRoomOwner) {
                    findViewById<TextView>(R.id.choosedView).text = "列表${playlist.size}"
                } else {
                    findViewById<TextView>(R.id.chooseView).text = "列表${playlist.size}"
                    findViewById<TextView>(R.id.choosedView).text = ""
                }
            }
        }
    }
}
