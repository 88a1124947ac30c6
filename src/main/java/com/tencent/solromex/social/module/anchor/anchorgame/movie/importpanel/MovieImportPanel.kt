/*
 * Lets the user paste a video link and import it into the movie playlist. The import button sends
 * the link to MovieVidRequest for a vid, opens a temporary TVK player only to learn that video's
 * duration, then shows a dialog whose confirm button passes the vid and duration to
 * MovieDataManager.requestImportAddMovie. Each exit path hides the loading view, and every path
 * except a failed vid request reports import_finishbutton_click. Attach and detach pair EventBus
 * registration with MovieDataManager's add source.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.importpanel

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalrator.keyboard.KeyboardUtil
import com.tencent.solromex.R
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.CloseMusicPanelEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.RemoveMusicPanelEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.SongSearchEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseTitleBar
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.search.MusicSearchItemView
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataManager
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieVidRequest
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieVidResult
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.group.widget.LoadingView
import com.tencent.solromex.widget.CommonButtonTextView
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo
import com.zennoren.lib.view.ApolloDialog
import solromex.BattleMovie
import de.greenrobot.event.EventBus

class MovieImportPanel(context: Context) : ConstraintLayout(context) {

    init {
        initViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Paired with the unregister on detach, so SongSearchEvent is delivered only while the
        // panel is attached.
        EventBus.getDefault().register(this)

        // While attached, movies added through MovieDataManager are tagged as coming from an
        // outside link; detaching always sets the recommend value, not whatever was held before.
        MovieDataManager.getInstance().setAddFrom(BattleMovie.MovieAddFrom.MOVIE_ADD_FROM_OUT_LINK)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        EventBus.getDefault().unregister(this)

        MovieDataManager.getInstance().setAddFrom(BattleMovie.MovieAddFrom.MOVIE_ADD_FROM_RECOMMEND)
    }

    /**
     * greenrobot EventBus calls this on the main thread; the import button shows only while the
     * latest key is not blank, so an empty or all-space search hides it.
     */
    fun onEventMainThread(event: SongSearchEvent) {
        if (event.key.isBlank()) {
            findViewById<CommonButtonTextView>(R.id.importView).visibility = View.GONE
        } else {
            findViewById<CommonButtonTextView>(R.id.importView).visibility = View.VISIBLE
        }
    }

    private fun initViews() {
        View.inflate(context, R.layout.view_movie_import_panel, this)

        findViewById<MusicChooseTitleBar>(R.id.titleBar).setTitle("外部导入")
        // Back and close both hide the keyboard first, then post RemoveMusicPanelEvent or
        // CloseMusicPanelEvent with this panel as payload.
        findViewById<MusicChooseTitleBar>(R.id.titleBar).setBackListner(object : OnClickListener {
            override fun onClick(v: View) {
                KeyboardUtil.hideSoftKeyboard(context, this@MovieImportPanel)

                EventBus.getDefault().post(RemoveMusicPanelEvent(this@MovieImportPanel))
            }
        })
        findViewById<MusicChooseTitleBar>(R.id.titleBar).setCloseBackListner(object : OnClickListener {
            override fun onClick(v: View) {
                KeyboardUtil.hideSoftKeyboard(context, this@MovieImportPanel)

                EventBus.getDefault().post(CloseMusicPanelEvent(this@MovieImportPanel))
            }
        })

        findViewById<MusicSearchItemView>(R.id.searchView).getInputView().setHint("输入腾讯视频影片链接")

        findViewById<MusicSearchItemView>(R.id.searchView).getInputView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lianjie_hui, 0, 0, 0)

        findViewById<CommonButtonTextView>(R.id.importView).setOnClickListener {
            KeyboardUtil.hideSoftKeyboard(context, findViewById<MusicSearchItemView>(R.id.searchView).getInputView())

            // The loader spans two asynchronous steps; each listener below hides it on its own
            // exit path.
            findViewById<LoadingView>(R.id.loadView).show(true)

            // The link is used exactly as typed, without trimming, and is also the url that gets
            // reported.
            val url = findViewById<MusicSearchItemView>(R.id.searchView).getInputView().text.toString()
            Logger.e("MovieDataManager", "get vid from url: url[$url]")
            MovieVidRequest.requestVid(url, object : IResultListener<MovieVidResult.VidFromUrlResponse> {
                override fun onSuccess(data: MovieVidResult.VidFromUrlResponse?) {
                    val response = data as MovieVidResult.VidFromUrlResponse
                    val vid = response.vidResult.vid
                    Logger.e("MovieDataManager", "get vid from url: vid[${vid}}")
                    // A null or blank vid ends here: no player is created and the attempt is
                    // reported with status 0.
                    if (vid.isNullOrBlank()) {
                        CustomToastView.showToastView("该地址有误，请重新检查")
                        findViewById<LoadingView>(R.id.loadView).hide()
                        reportImportFinish(url, 0)
                        return
                    }

                    // A throwaway player is opened only to read the video's net info; it is
                    // released once that info arrives or the player reports an error.
                    val videoView = TVKSDKMgr.getProxyFactory().createVideoView(BaseFragmentActivity.sTopActivity)
                    val mediaPlayerMgr = TVKSDKMgr.getProxyFactory().createMediaPlayer(BaseFragmentActivity.sTopActivity, videoView)
                    val userInfo = TVKUserInfo("", "")
                    val playerInfo = TVKPlayerVideoInfo(2, vid,"")
                    // Runs once the player has the video's info; the duration read here is what
                    // gets sent with the vid on confirm.
                    mediaPlayerMgr.setOnNetVideoInfoListener { player, info ->
                        val duration = info.duration
                        Logger.i("MovieDataManager", "requestImportAddMovie : $url, $duration")

                        findViewById<MusicSearchItemView>(R.id.searchView).clearInput()
                        findViewById<LoadingView>(R.id.loadView).hide()
                        reportImportFinish(url, 1)

                        // The dialog is built on the static top activity, as the player was, not
                        // on this panel's context.
                        ApolloDialog.Builder(BaseFragmentActivity.sTopActivity)
                                .setTitle("视频解析成功")
                                .setMessage("来自腾讯视频")
                                .setCancelVisible(true, MovieDismissListener)
                                .setPositiveButton("添加到播放列表", R.drawable.button_gradient_blue, DialogInterface.OnClickListener { dialog, which ->
                                    MtaReporter.trackCustomEvent("addmovie_window_confirm_click", ConfirmReportProperties())

                                    // vid and duration are captured by this lambda, so the request
                                    // still has them after the player is released below.
                                    MovieDataManager.getInstance().requestImportAddMovie(vid, duration, ImportResultListener())
                                }).create().show()
                        mediaPlayerMgr.release()
                    }
                    mediaPlayerMgr.setOnErrorListener { player, errType, errCode, detailType, detailMsg, infoObj ->
                        findViewById<LoadingView>(R.id.loadView).hide()
                        Logger.e("MovieImportPanel", "video error:$errType,$errCode,$detailType,$detailMsg")
                        // Code 1300080 gets its own toast; any other code gets the same message
                        // used for a blank vid.
                        if (errCode == 1300080) {
                            CustomToastView.showToastView("版权限制，仅对中国大陆地区提供腾讯视频服务，望您见谅")
                        } else {
                            CustomToastView.showToastView("该地址有误，请重新检查")
                        }
                        reportImportFinish(url, 0)
                        mediaPlayerMgr.release()
                        false
                    }
                    // Both listeners are set before opening, so they are in place when the player
                    // starts fetching the info.
                    mediaPlayerMgr.openMediaPlayer(BaseFragmentActivity.sTopActivity, userInfo, playerInfo, "msd",0, 0)
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    // Only codes from -8020 to -8000 inclusive show a network toast, so -8005 does
                    // and -1 does not; either way the loader is hidden and nothing is reported.
                    if (errorCode <= -8000 && errorCode >= -8020) {
                        CustomToastView.showErrorToastView("网络异常，请稍后重试")
                    }
                    findViewById<LoadingView>(R.id.loadView).hide()
                    Logger.e("MovieDataManager", "get vid from url: ${errorCode}, $errorMsg")
                }
            })
        }
    }

    /**
     * Status is 1 only from the net-info callback and 0 from a blank vid or a player error.
     */
    private fun reportImportFinish(url: String, status: Int) {
        MtaReporter.trackCustomEvent("import_finishbutton_click", ImportFinishProperties(url, status))
    }
}
