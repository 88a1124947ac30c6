/*
 * Renders one row of the chosen-movie list. bindItem casts the item's payload to
 * BattleMovie.MovieInfo and fills in the name, uploader, duration and cover, taken either from
 * MovieDataManager's per-movie config or from the info itself. It then styles the row by whether
 * the movie matches the current movie of AnchorRoomManager's game controller. Delete and pin
 * controls appear only when the logged-in user is the room's anchor: delete asks for confirmation
 * and then calls requestDeleteMovie, while pin calls requestMoveToTop. Every view that bindItem
 * changes is set on each branch, so a reused view does not keep state from an earlier item.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.choosed

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.tencent.solromex.R
import com.tencent.solromex.ex.getDp
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.logincore.api.ILoginCoreService
import com.tencent.solromex.router.ServiceCenter
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataManager
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.zennoren.lib.view.ApolloDialog
import solromex.BattleMovie
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.view_choosed_movie_item.view.*

class MovieItemView(context: Context) : ConstraintLayout(context) {

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.view_choosed_movie_item, this)
    }

    fun bindItem(item: MovieChoosedItem) {
        // The cast throws ClassCastException if the payload is any other type.
        val movieInfo = item.data as BattleMovie.MovieInfo
        // Source 2 skips the config lookup entirely: it uses a fixed name and the gray drawable as
        // icon, and its tip never gets a list-name suffix.
        if (movieInfo.getSource() == 2) {
            nameView.text = "腾讯视频原创短视频"
            uploadUserView.setUserId(movieInfo.getUid())
            uploadUserViewTips.text = "分享"
            iconView.setImageResource(R.drawable.button_gray_corner_3)
            durationView.text = MovieDataManager.getInstance().formatDuration(movieInfo.getDuration())
        } else {
            val movieConf = MovieDataManager.getInstance().getMovieConf(movieInfo.getMovieId())
            // With no config for this movie id, the name, uploader, duration and cover fall back
            // to the MovieInfo and a placeholder.
            if (movieConf != null) {
                nameView.text = movieConf.getMovieName()
                uploadUserView.setUserId(movieConf.getUploadUid())
                durationView.text = MovieDataManager.getInstance().formatDuration(movieConf.getDuration())
                // The cover path is turned into a full URL, center-cropped and given 3dp rounded
                // corners on all sides. The gray drawable serves as both placeholder and error
                // image.
                GlideUtils.load(CDNConstant.getCompleteUrl(movieConf.getCover()))
                        .placeholder(R.drawable.button_gray_corner_3)
                        .error(R.drawable.button_gray_corner_3)
                        .optionalTransform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(getDp(3f), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into(iconView)
            } else {
                nameView.text = ""
                uploadUserView.setUserId(movieInfo.getUid())
                durationView.text = MovieDataManager.getInstance().formatDuration(movieInfo.getDuration())
                // Clearing the Glide request on this view stops a pending load from an earlier
                // bind from replacing the placeholder set next.
                Glide.with(iconView).clear(iconView)
                iconView.setImageResource(R.drawable.button_gray_corner_3)
            }
            uploadUserViewTips.text = "分享"
            // The tip is first reset to the plain text and is suffixed only when the list config
            // exists. For example, a list named "A" gives "分享 | 来自A".
            val movieListConf = MovieDataManager.getInstance().getMovieListConf(movieInfo.getListId())
            if (movieListConf != null) {
                //来自**影单
                uploadUserViewTips.text = "分享 | 来自${movieListConf.getListName()}"
            }
        }


        var isPlaying = false
        // With no controller, no row counts as playing. Otherwise a row counts as playing when its
        // movie number equals the controller's current movie number.
        val controller = AnchorRoomManager.getInstance().getMovieGameController()
        if (controller != null) {
            val x = controller.currentMovie
            if (x.getMovieNo() == movieInfo.getMovieNo()) {
                isPlaying = true
            }
        }

        if (isPlaying) {
            nameView.setTextColor(ResUtils.sAppTxtColor_1)
            uploadUserView.setTextColor(ResUtils.sAppTxtColor_1)
            uploadUserViewTips.setTextColor(ResUtils.sAppTxtColor_1)

            playingView.setVisibility(true)

            // The check stops a rebind of the row that is already playing from restarting its
            // looping animation.
            if (!playingView.isAnimating) {
                playingView.repeatCount = LottieDrawable.INFINITE
                playingView.repeatMode = LottieDrawable.RESTART
                playingView.setAnimation("lottie/movie_playing/data.json")
                playingView.setImageAssetsFolder("lottie/movie_playing/images")
                playingView.playAnimation()
            }

            // INVISIBLE rather than GONE keeps the icon's layout space, so rows line up whether or
            // not they show the control.
            deleteView.visibility = INVISIBLE
        } else {
            nameView.setTextColor(ResUtils.sAppTxtColor_6)
            uploadUserView.setTextColor(ResUtils.sAppTxtColor_7)
            uploadUserViewTips.setTextColor(ResUtils.sAppTxtColor_7)

            playingView.setVisibility(false)
            // Cancelling here stops an animation left running from an earlier bind in which this
            // view held the playing movie.
            if (playingView.isAnimating) {
                playingView.cancelAnimation()
            }

            // The user is in anchor mode only when the room's anchor uid equals the logged-in
            // user's id.
            if (AnchorRoomManager.getInstance().getAnchorUidField() == ServiceCenter.getService(ILoginCoreService::class.java).getUserId()) {
                //主持人模式
                //显示删除图标
                deleteView.visibility = VISIBLE
                deleteView.setImageResource(R.drawable.icon_shanchu)
                // The listener is replaced on each bind, so it always deletes the movieInfo that
                // is currently bound.
                deleteView.setOnClickListener {
                    //点击删除
                    //弹出提示
                    ApolloDialog.Builder(BaseFragmentActivity.sTopActivity).setTitle("是否删除${nameView.text}?")
                            .setPositiveButton("确定", R.drawable.button_gradient_pink, DialogInterface.OnClickListener { dialogInterface, i ->
                                MovieDataManager.getInstance().requestDeleteMovie(movieInfo)
                            }).setNegativeButton("取消", R.drawable.button_gray, MovieItemNoOpClickListener).create().show()

                }
            } else {
                //没权限
                deleteView.visibility = INVISIBLE
            }
        }

        //是否显示置顶图标
        //正在播放的没有
        //第一个没有的
        //房主才有
        var shouldShowZhiDing = false
        // The pin icon needs all three conditions: the row is not playing, it is not at position
        // 0, and the user is the anchor. A row at position 0 never shows the icon.
        if (!isPlaying && item.position != 0) {
            if (AnchorRoomManager.getInstance().getAnchorUidField() == ServiceCenter.getService(ILoginCoreService::class.java).getUserId()) {
                //主持人模式
                shouldShowZhiDing = true
            }
        }

        if (shouldShowZhiDing) {
            //显示置顶层级的
            zhidingView.visibility = VISIBLE
            zhidingView.setImageResource(R.drawable.icon_zhiding)
            // A new listener is created on each bind and carries this bind's movieInfo.
            zhidingView.setOnClickListener(MovieItemPinClickListener(movieInfo))
        } else {
            zhidingView.visibility = INVISIBLE
        }

    }

    // Sends a move-to-top request for the one movie it was created with.
    class MovieItemPinClickListener(private val movieInfo: BattleMovie.MovieInfo): View.OnClickListener {
        override fun onClick(v: View?) {
            MovieDataManager.getInstance().requestMoveToTop(movieInfo)
        }

    }

    // A single shared listener with an empty body, used for the dialog's cancel button.
    private object MovieItemNoOpClickListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }

    }

}
