/*
 * Shows the room's movie widget: a horizontal row of seat users above a content container with a
 * prepare scene, a no-play scene and a play scene. Only one of these scenes is visible at a time,
 * chosen from the room's current movie scene. Construction inflates the layout, shows owner-only
 * controls, starts a looping prepare animation and attaches the shared movie player into the
 * play-scene container. While the view is attached to a window, it listens to AnchorRoomManager
 * for scene changes and to EventBus for events. It replays the current scene on attach and drops
 * both registrations on detach. The host sends mic events, emoji sends and seat refreshes in
 * through the public methods, and gets select and close taps back through MovieWidgetListener.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieDrawable
import com.tencent.TMG.ITMGContext
import com.tencent.solromex.R
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.room.SpeakingUserAdapter
import com.tencent.solromex.ui.SafeLottieAnimationView
import com.zennoren.lib.image.imageload.ImageLoadManager

import solromex.BattleMovie

import com.tencent.solromex.social.module.anchor.anchorgame.movie.stub.MovieStub
import de.greenrobot.event.EventBus

import java.util.Properties

class MovieWidgetView(context: Context?, private val fullScreenMovieContainer: FrameLayout) : RelativeLayout(context) {
    private var movieWidgetListener: MovieWidgetListener? = null
    private var adapter: SpeakingUserAdapter? = null

    /**
     * Registered only between onAttachedToWindow and onDetachedFromWindow, so scene changes made
     * while the view is detached are applied by the replay in onAttachedToWindow.
     */
    private val sceneListener = object : MovieDataLogic.MovieDataListener() {
        override fun onSceneChanged(movieScene: BattleMovie.MovieScene?, action: BattleMovie.MovieSceneChangeAction?) {
            updateScene(movieScene, action)
        }
    }
    /**
     * Becomes true after the first homescreen expose event from this view instance, so PLAYING
     * reports only when no earlier NO_PLAY or PLAYING has reported. NO_PLAY tracks the event on
     * every visit.
     */
    private var exposeReported = false

    // Must be initialized before init, since initView() attaches the player with it
    private val movieViewListener = object : AnchorMovieView.OnMovieViewListener {
        override fun onTopBarVisibility(visibility: Int) {

        }

        override fun onMessageToggle(show: Boolean) {

        }

        override fun onBottomBarVisibility(visibility: Int) {

        }

        // The view's context is cast to BaseFragmentActivity here, so the widget must be hosted by
        // that activity type or a tap throws ClassCastException.
        override fun onFullScreenClick() {
            AnchorMovieFullScreenFragment.show(context as BaseFragmentActivity)
        }
    }

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.movie_widget_in_room, this)
        // All four recycler calls look up the same view by id, and the adapter is created once
        // here, so adapter-based methods below are never a no-op after construction.
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.speaking_user_recycler).layoutManager = layoutManager
        adapter = SpeakingUserAdapter(context, false)
        // A zero change duration makes changed seat items redraw at once instead of cross-fading.
        findViewById<RecyclerView>(R.id.speaking_user_recycler).itemAnimator?.changeDuration = 0
        findViewById<RecyclerView>(R.id.speaking_user_recycler).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.speaking_user_recycler).adapter = adapter

        // Turning off clipping lets child views draw past this layout's bounds.
        clipChildren = false
        clipToPadding = false

        // The animation starts looping at once, and updateStatusText later pauses or resumes it by
        // scene.
        startPrepareAnimation()

        // Owner status is read once, at construction, so a later change of owner does not swap
        // these controls. Taps before setMovieWidgetListener do nothing because of the safe calls.
        if (AnchorRoomManager.getInstance().isRoomOwner) {
            findViewById<TextView>(R.id.select_status_text).visibility = View.GONE
            findViewById<LinearLayout>(R.id.select_movie_button).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.select_movie_button).setOnClickListener {
                movieWidgetListener?.onSelectMovie()
            }

            findViewById<TextView>(R.id.close_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.close_text).setOnClickListener {
                movieWidgetListener?.onClose()
            }
        } else {
            findViewById<TextView>(R.id.select_status_text).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.select_movie_button).visibility = View.GONE
            findViewById<TextView>(R.id.close_text).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.movie_play_image).setOnClickListener(PlayImageClickListener)
        findViewById<FrameLayout>(R.id.movie_no_play_scene).setOnClickListener(NoPlayClickListener)

        attachMoviePlayer()
    }

    /**
     * Puts the shared player into movie_play_scene at match-parent size with movieViewListener.
     * setFullScreen(false) repeats this to take the player back from full screen.
     */
    fun attachMoviePlayer() {
        MovieGameManager.getInstance().attachMovieView(findViewById(R.id.movie_play_scene), FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), movieViewListener)
    }

    /**
     * Hides every child of the content container, then reveals the views for the new scene. A null
     * scene or a scene with no branch here, such as DISMISS, leaves all of them hidden. Example:
     * NO_PLAY for the owner shows the no-play and play scenes and loads the cover, while the same
     * scene for a guest shows only the prepare scene.
     */
    private fun updateScene(movieScene: BattleMovie.MovieScene?, action: BattleMovie.MovieSceneChangeAction?) {
        (0 until findViewById<FrameLayout>(R.id.movie_content_container).childCount)
                .forEach {
                    findViewById<FrameLayout>(R.id.movie_content_container).getChildAt(it).visibility = View.GONE
                }

        updateStatusText(movieScene)

        when (movieScene) {
            BattleMovie.MovieScene.MOVIE_SCENE_IDLE -> {
                findViewById<RelativeLayout>(R.id.movie_prepare_scene).visibility = View.VISIBLE
            }

            BattleMovie.MovieScene.MOVIE_SCENE_NO_PLAY -> {
                if (AnchorRoomManager.getInstance().isRoomOwner) {
                    findViewById<FrameLayout>(R.id.movie_no_play_scene).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.movie_play_scene).visibility = View.VISIBLE

                    // The thumbnail loads only when the room has movie info. A missing config for
                    // that movie id gives an empty cover path.
                    AnchorRoomManager.getInstance().movieInfo?.let { movieInfo ->
                        val movieConf = MovieDataManager.getInstance().getMovieConf(movieInfo.movieId)
                        val cover = if (movieConf != null) movieConf.cover else ""

                        ImageLoadManager.getInstance().loadImage(findViewById(R.id.movie_thumb_image), CDNConstant.getCompleteUrl(cover))
                    }
                    MtaReporter.trackCustomEvent("movieroom_quitseemovie_expse")
                } else {
                    findViewById<RelativeLayout>(R.id.movie_prepare_scene).visibility = View.VISIBLE
                }

                // Setting the flag here stops a following PLAYING scene from sending a second
                // expose event.
                exposeReported = true
                Properties().let {
                    it.put("type", if (AnchorRoomManager.getInstance().isRoomOwner) "0" else "1")
                    it.put("status", 0)
                    MtaReporter.trackCustomEvent("movieroom_homescreen_expose")
                }
            }

            BattleMovie.MovieScene.MOVIE_SCENE_PLAYING -> {
                findViewById<FrameLayout>(R.id.movie_play_scene).visibility = View.VISIBLE

                if (!exposeReported) {
                    Properties().let {
                        it.put("type", if (AnchorRoomManager.getInstance().isRoomOwner) "0" else "1")
                        it.put("status", 1)
                        MtaReporter.trackCustomEvent("movieroom_homescreen_expose")
                    }
                    exposeReported = true
                }
            }

            // A suspended movie keeps the player container visible but sends no expose event.
            BattleMovie.MovieScene.MOVIE_SCENE_SUSPEND -> {
                findViewById<FrameLayout>(R.id.movie_play_scene).visibility = View.VISIBLE
            }

            else -> {
            }
        }
    }

    /**
     * Loads the Lottie JSON and its image folder from assets and loops from the start forever.
     */
    private fun startPrepareAnimation() {
        findViewById<SafeLottieAnimationView>(R.id.prepare_animate).setAnimation("lottie/movie_prepare/data.json")
        findViewById<SafeLottieAnimationView>(R.id.prepare_animate).let {
            it.setImageAssetsFolder("lottie/movie_prepare/images/")
            it.repeatCount = LottieDrawable.INFINITE
            it.repeatMode = LottieDrawable.RESTART
        }
        findViewById<SafeLottieAnimationView>(R.id.prepare_animate).playAnimation()
    }

    /**
     * The animation plays in IDLE and NO_PLAY and pauses in PLAYING, SUSPEND and DISMISS. SUSPEND
     * and DISMISS keep whatever status text was set before.
     */
    private fun updateStatusText(movieScene: BattleMovie.MovieScene?) {
        when (movieScene) {
            BattleMovie.MovieScene.MOVIE_SCENE_IDLE -> {
                findViewById<TextView>(R.id.select_status_text).text = "等待房主选片..."
                findViewById<SafeLottieAnimationView>(R.id.prepare_animate).playAnimation()
            }

            BattleMovie.MovieScene.MOVIE_SCENE_NO_PLAY -> {
                findViewById<TextView>(R.id.select_status_text).text = "等待房主开始..."
                findViewById<SafeLottieAnimationView>(R.id.prepare_animate).playAnimation()
            }

            BattleMovie.MovieScene.MOVIE_SCENE_PLAYING -> {
                findViewById<SafeLottieAnimationView>(R.id.prepare_animate).pauseAnimation()
                findViewById<TextView>(R.id.select_status_text).text = "等待房主选片..."
            }

            BattleMovie.MovieScene.MOVIE_SCENE_SUSPEND -> {
                findViewById<SafeLottieAnimationView>(R.id.prepare_animate).pauseAnimation()
            }

            BattleMovie.MovieScene.MOVIE_SCENE_DISMISS -> {
                findViewById<SafeLottieAnimationView>(R.id.prepare_animate).pauseAnimation()
            }

            else -> Unit
        }
    }

    fun setOnSpeakingItemClickListener(onSpeakingItemClickListener: SpeakingUserAdapter.SpeakingItemClickListener) {
        adapter?.setClickListener(onSpeakingItemClickListener)
    }

    fun onItmgEvent(type: ITMGContext.ITMG_MAIN_EVENT_TYPE, data: Intent) {
        // Hands the voice event to AnchorRoomFragment, which draws mic waves over the items of the
        // seat recycler.
        AnchorRoomFragment.playMicWaveInView(true, findViewById(R.id.speaking_user_recycler), type, data)
    }

    fun notifyEmojiSent(senderId: Long, receiverId: Long, emojiResult: EmojiPanel.EmojiItem) {
        // Only the sender id and the emoji reach the adapter.
        adapter?.showEmoji(senderId, emojiResult)
    }

    /**
     * Public refresh currently only reloads the seat row.
     */
    fun refresh() {
        updateSpeakingUsers()
    }

    private fun updateSpeakingUsers() {
        adapter?.let {
            // Passes the seat list with the current user included and the positions now speaking.
            it.setMovieSeats(AnchorRoomManager.getInstance().getSeatListWithSelf(true), AnchorRoomManager.getInstance().speakingPosList)
        }
    }

    fun setMovieWidgetListener(movieWidgetListener: MovieWidgetListener) {
        this.movieWidgetListener = movieWidgetListener
    }

    /**
     * This only acts when isFullScreen is false. It re-attaches the player here and disables it. A
     * true value leaves the player untouched.
     */
    fun setFullScreen(isFullScreen: Boolean) {
        if (!isFullScreen) {
            MovieGameManager.getInstance().attachMovieView(findViewById(R.id.movie_play_scene), FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), movieViewListener)
            MovieGameManager.getInstance().setFullScreen(false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Replaying the stored scene before adding the listener makes the widget match the room
        // state right after attach. A null stored scene leaves the layout as it is.
        AnchorRoomManager.getInstance().movieScene?.let {
            updateScene(it, AnchorRoomManager.getInstance().movieSceneChange)
        }
        AnchorRoomManager.getInstance().addMovieListener(sceneListener)
        updateSpeakingUsers()
        refreshMovieState()
        // EventBus registration is paired with the unregister in onDetachedFromWindow, so a second
        // attach without detach would register twice.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AnchorRoomManager.getInstance().removeMovieListener(sceneListener)
        EventBus.getDefault().unregister(this)
        // The safe call tolerates a layout without the animation view.
        findViewById<SafeLottieAnimationView>(R.id.prepare_animate)?.pauseAnimation()
    }

    private fun refreshMovieState() {
    }

    /** A movie was added to the room's play list (MovieDataManager posts it). */
    fun onEventMainThread(event: MovieStub) {
        refreshMovieState()
    }

    /**
     * Callbacks for the owner-only select-movie button and close text.
     */
    interface MovieWidgetListener {
        fun onSelectMovie()
        fun onClose()
    }
}
