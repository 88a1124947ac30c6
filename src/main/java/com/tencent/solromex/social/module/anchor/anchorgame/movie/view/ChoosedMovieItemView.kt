/*
 * Shows one movie's cover, name, uploader, duration and share label, and on tap opens a dialog
 * that offers to add that movie to the playlist. bindMovie fills the views and installs the click
 * handler. The dialog's cancel and confirm paths both report through reportAddWindowConfirm, which
 * builds its fields with AddMovieProperties. All click-time reporting reads addFrom, listId and
 * searchKey from the MovieDataManager singleton when the tap happens, not when the item is bound,
 * so whichever screen last set those values decides which event and fields are sent.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.view

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.tencent.solromex.R
import com.tencent.solromex.ex.getDp
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataManager
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.user.UserInfoManager
import com.zennoren.lib.view.ApolloDialog
import solromex.BattleMovie
import solromex.MovieConfOuterClass
import java.util.Properties
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.view_choosed_movie_item.view.*

class ChoosedMovieItemView(context: Context) : ConstraintLayout(context) {

    // Inflation runs from init so the synthetic view references used by bindMovie exist as soon as
    // the view is constructed.
    init{
        initView()
    }

    private fun initView(){
        // Inflating with this as the root attaches the layout's children directly to this
        // ConstraintLayout.
        View.inflate(context, R.layout.view_choosed_movie_item, this)
    }

    // position is the item's zero-based index in its list and is used only as the search rank,
    // which is reported as position plus one.
    fun bindMovie(movieConf: MovieConfOuterClass.MovieConf, position: Int) {
        // The cover path is turned into a full CDN URL. A gray rounded drawable shows while
        // loading and on failure, and the image is center-cropped, then rounded by 3dp on every
        // corner.
        GlideUtils.load(CDNConstant.getCompleteUrl(movieConf.cover))
                .placeholder(R.drawable.button_gray_corner_3)
                .error(R.drawable.button_gray_corner_3)
                .optionalTransform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(getDp(3f), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(iconView)

        nameView.text = movieConf.movieName

        uploadUserView.setUserId(movieConf.uploadUid)

        durationView.text = MovieDataManager.getInstance().formatDuration(movieConf.duration)

        var tips = "分享"

        // The label starts as the plain share text and gains the movie's list name after a bar
        // only when getListNameForMovie returns a non-blank name.
        uploadUserViewTips.text = tips
        val listName = MovieDataManager.getInstance().getListNameForMovie(movieConf)
        if (!listName.isBlank()) {
            uploadUserViewTips.text = "分享 | $listName"
        }

        // Each tap builds a fresh dialog. The subcategory type and uploader nick are looked up at
        // tap time, and an empty type or the default user text is kept when a lookup returns null.
        this.setOnClickListener {
            var categoryExt = ""
            movieConf?.let{
                MovieDataManager.getInstance().getMovieSubCategoryConf(it.subCategoryId)?.also{
                    categoryExt = it.type
                }
            }
            var userName = "用户"
            movieConf?.let{
                UserInfoManager.getLocalUserInfo(it.uploadUid)?.also {
                    userName = it.nick
                }
            }

            // The dialog is built on the current top activity, not on this view's context. For
            // example, an empty type with nick A gives A followed by the share text, while a
            // non-empty type is put in front with two spaces between.
            ApolloDialog.Builder(BaseFragmentActivity.sTopActivity as Context)
                    .setTitle(movieConf.movieName.toString())
                    .setMessage(if (categoryExt.isBlank()) "${userName}分享" else "$categoryExt  ${userName}分享")
                    .setCancelVisible(true, DialogInterface.OnDismissListener {
                        it.dismiss()
                        // Dismissing or cancelling the dialog reports action 0.
                        reportAddWindowConfirm(movieConf.id, 0)
                    })
                    .setPositiveButton("添加到播放列表", R.drawable.button_gradient_blue, DialogInterface.OnClickListener{dialog, _ ->
                        MovieDataManager.getInstance().requestAddMovie(movieConf)
                        // Confirming asks MovieDataManager to add the movie and then reports
                        // action 1.
                        reportAddWindowConfirm(movieConf.id, 1)
                    })
                    .create()
                    .show()

            // The click event depends on how the list was opened: recommendation lists report the
            // list id, search results report rank and search text, and any other addFrom reports
            // nothing.
            if (MovieDataManager.getInstance().addFrom == BattleMovie.MovieAddFrom.MOVIE_ADD_FROM_RECOMMEND) {
                MtaReporter.trackCustomEvent("movieroom_movielist_movie_click", object: Properties() {
                    init {
                        put("movielistid", MovieDataManager.getInstance().listId)
                        put("movieid", movieConf.id)
                    }
                })
            } else if (MovieDataManager.getInstance().addFrom == BattleMovie.MovieAddFrom.MOVIE_ADD_FROM_SEARCH) {
                MtaReporter.trackCustomEvent("movieroom_moviesearchresult_click", object : Properties() {
                    init {
                        // For example, the first result, at position 0, is sent as rank 1.
                        put("rank", position+1)
                        put("text", MovieDataManager.getInstance().searchKey)
                        put("movieid", movieConf.id)
                    }
                })
            }
        }
    }

    private fun reportAddWindowConfirm(movieId: Int, action: Int) {
        MtaReporter.trackCustomEvent("addmovie_window_confirm_click", AddMovieProperties(movieId, action))
    }

    // Recommend mode sends the current listId with exposefrom 0. Search mode sends the id of the
    // list that holds the movie, or 0 if none is found, with exposefrom 1. Other modes send only
    // action and movieid.
    class AddMovieProperties(movieId: Int, action: Int) : Properties() {
        init {
            if (MovieDataManager.getInstance().addFrom == BattleMovie.MovieAddFrom.MOVIE_ADD_FROM_RECOMMEND) {
                put("movielistid", MovieDataManager.getInstance().listId)
                put("exposefrom", 0)
            } else if (MovieDataManager.getInstance().addFrom == BattleMovie.MovieAddFrom.MOVIE_ADD_FROM_SEARCH) {
                put("movielistid", MovieDataManager.getInstance().getMovieListConfByMovieId(movieId)?.id ?: 0)
                put("exposefrom", 1)
            }

            put("action", action)
            put("movieid", movieId)
        }
    }
}
