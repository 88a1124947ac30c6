/*
 * Builds a home-screen game card in code and fills it from a game entry plus that game's cached
 * config. The constructor runs initViews once, which creates the child views, links their
 * constraints by resource id and adds them. bindData can only run after that, because it writes
 * into those lateinit views. It picks a corner tag image and chooses between a player-count row
 * and a time-limit text. It then loads two remote images through Glide, each with a rounded
 * placeholder in the config's colour, and installs a GameClickListener holding the entry.
 */
package com.tencent.solromex.social.module.home.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.ex.dp
import com.tencent.solromex.ex.wrap_content
import com.tencent.solromex.ex.setTextSizeDp
import com.tencent.solromex.glide.GlideApp
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.home.HomeDataManager
import com.zennoren.lib.utils.FontUtils

import solromex.Common
import solromex.GameConf

import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import jp.wasabeef.glide.transformations.SupportRSBlurTransformation

/**
 * The child views exist from construction but show nothing until bindData runs; binding again
 * reuses the same views and replaces the click listener.
 */
class GameCardView2(context: Context) : ConstraintLayout(context) {

    /**
     * All eight are assigned in initViews, which the init block calls, so they are set before any
     * outside caller can reach them.
     */
    lateinit var gameIconView: ImageView
    lateinit var gameIconBgView: ImageView
    lateinit var gameBgBottomView: ImageView
    lateinit var gameNameView: TextView
    lateinit var numIconView: ImageView
    lateinit var numView: TextView
    lateinit var limitTimeView: TextView
    lateinit var gameTagIconView: ImageView

    init {
        initViews()
    }

    /**
     * Views find each other by resource id, so an id must be set before a later view's constraints
     * name it; numView, limitTimeView and gameTagIconView get no id, so nothing is constrained to
     * them.
     */
    private fun initViews() {
        isClickable = true
        setOnTouchListener(ScaleTouchListener())
        // The card takes R.id.parent so that the children below can constrain to it through the
        // local val parent.
        id = R.id.parent
        run {
            val parent = id
            gameIconBgView = AppCompatImageView(context).apply {
                id = R.id.bg_image
                scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundResource(R.drawable.yolo_shouye_meizhouxinyoukapian)
                layoutParams = ConstraintLayout.LayoutParams(84f.dp, 84f.dp).apply {
                    startToStart = parent
                    topToTop = parent
                    leftMargin = 8f.dp
                }
            }

            gameIconView = AppCompatImageView(context).apply {
                id = R.id.game_icon
                scaleType = ImageView.ScaleType.CENTER_CROP
                // The 70dp icon has both start and end bound to the 84dp frame, so it is centred
                // with a 7dp border on each side (84 - 70 = 14, split 7/7), and it sits 2dp below
                // the frame's top.
                layoutParams = ConstraintLayout.LayoutParams(70f.dp, 70f.dp).apply {
                    startToStart = gameIconBgView.id
                    endToEnd = gameIconBgView.id
                    topToTop = gameIconBgView.id
                    topMargin = 2f.dp
                }
            }


            // The 70dp-tall strip starts 18dp down, so it spans 18..88dp while the 84dp frame
            // spans 0..84dp; the frame overlaps the strip and hangs over its top edge.
            gameBgBottomView = AppCompatImageView(context).apply {
                id = R.id.game_bottom_bg
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = ConstraintLayout.LayoutParams(230f.dp, 70f.dp).apply {
                    startToStart = parent
                    topToTop = parent
                    topMargin = 18f.dp
                }
            }

            // The name and numIconView form a packed vertical chain between the strip's top and
            // bottom, so the pair is centred vertically in the strip; R.id.num_icon is named
            // before its view exists and is resolved at layout time.
            gameNameView = AppCompatTextView(context).apply {
                id = R.id.game_name
                setTextSizeDp(this, 15f)
                setTextColor(ResUtils.sAppTxtColor_9)
                typeface = Typeface.DEFAULT_BOLD
                includeFontPadding = false
                layoutParams = ConstraintLayout.LayoutParams(wrap_content, wrap_content).apply {
                    startToEnd = gameIconView.id
                    topToTop = gameBgBottomView.id
                    bottomToTop = R.id.num_icon
                    leftMargin = 10f.dp
                    verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                }
            }

            numIconView = AppCompatImageView(context).apply {
                id = R.id.num_icon
                setBackgroundResource(R.drawable.icon_zaixianrenshu)
                layoutParams = ConstraintLayout.LayoutParams(10f.dp, 10f.dp).apply {
                    startToStart = R.id.game_name
                    topToBottom = R.id.game_name
                    bottomToBottom = gameBgBottomView.id
                    topMargin = 4f.dp
                    verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                }
            }

            // The count text sits 4dp after the icon and is centred on it; a 16dp height with
            // bottom gravity puts the digits on a common baseline area.
            numView = AppCompatTextView(context).apply {
                setTextSizeDp(this, 11f)
                setTextColor(ResUtils.sAppTxtColor_9)
                gravity = Gravity.BOTTOM
                typeface = FontUtils.getNumberTypeface(getContext())
                includeFontPadding = false
                layoutParams = ConstraintLayout.LayoutParams(wrap_content, 16f.dp).apply {
                    startToEnd = numIconView.id
                    topToTop = numIconView.id
                    bottomToBottom = numIconView.id
                    leftMargin = 4f.dp
                }
            }

            // The time-limit text starts at the icon's start, so it takes the same slot as the
            // icon and count; bindData shows only one of the two.
            limitTimeView = AppCompatTextView(context).apply {
                setTextSizeDp(this, 11f)
                setTextColor(ResUtils.sAppTxtColor_9)
                gravity = Gravity.BOTTOM
                includeFontPadding = false
                layoutParams = ConstraintLayout.LayoutParams(wrap_content, 16f.dp).apply {
                    startToStart = numIconView.id
                    topToTop = numIconView.id
                    bottomToBottom = numIconView.id
                }
            }

            // The tag is pinned to the strip's top-right corner, and FIT_END pushes a smaller
            // image to that corner.
            gameTagIconView = AppCompatImageView(context).apply {
                this.scaleType = ImageView.ScaleType.FIT_END
                layoutParams = ConstraintLayout.LayoutParams(46f.dp, 24f.dp).apply {
                    endToEnd = gameBgBottomView.id
                    topToTop = gameBgBottomView.id
                }
            }

            // The order of these calls sets the drawing order: the strip is drawn first so the
            // frame and icon cover it, and the tag is added last so it draws on top.
            addView(gameBgBottomView)
            addView(gameIconBgView)
            addView(gameIconView)
            addView(gameNameView)
            addView(numIconView)
            addView(numView)
            addView(limitTimeView)
            addView(gameTagIconView)
        }
    }

    /**
     * Returns without changing anything when info is null or its game has no cached config, so the
     * card keeps whatever the previous bind showed.
     */
    fun bindData(info: Common.HomeGameInfo?) {
        if (info == null) {
            return
        }

        val gameId = info.gameId
        val conf = ConfigUtil.getGameConfCached(gameId) ?: return
        // The tag has an order of precedence: HOT or NEW comes from the entry, then beta overrides
        // it, then time-limited; a beta game tagged HOT shows the beta tag.
        var tagId = 0
        val gameTag = info.homeGameTag
        if (gameTag == GameConf.ResGameHomeRecommendType.RES_GAME_HOME_RECOMMEND_TYPE_HOT.number) {
            tagId = R.drawable.heihei_biaoqian_hot
        } else if (gameTag == GameConf.ResGameHomeRecommendType.RES_GAME_HOME_RECOMMEND_TYPE_NEW.number) {
            tagId = R.drawable.heihei_biaoqian_new
        }

        val isLimitTime = ConfigUtil.isTimeLimitedGame(conf)
        if (ConfigUtil.isBetaGame(conf)) {
            tagId = R.drawable.heihei_biaoqian_beta
        } else if (isLimitTime) {
            tagId = R.drawable.heihei_biaoqian_xianshi
        }
        // With no tag, no image load is started, so the previous tag image stays in the view but
        // is hidden; INVISIBLE keeps the view's layout slot.
        gameTagIconView.visibility = if (tagId > 0) View.VISIBLE else View.INVISIBLE
        if (tagId > 0) {
            // A local drawable id is loaded with no disk caching, a transparent placeholder and
            // error image, and only the top-right corner rounded, matching the tag's corner
            // position.
            GlideApp.with(GlideUtils.getContext())
                    .load(tagId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.transparent)
                    .error(R.drawable.transparent)
                    .optionalTransform(RoundedCornersTransformation(VitualDom.getPixel(3.0f).toInt(), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT) as Transformation<Bitmap>)
                    .into(gameTagIconView)
        }

        gameNameView.text = conf.gameName
        // The count row shows when the game is not time-limited, or is time-limited but ConfigUtil
        // reports it inside its day window; otherwise the limit text replaces it.
        if (!isLimitTime || ConfigUtil.isInDayLimitWindow(conf)) {
            numIconView.visibility = View.VISIBLE
            numView.visibility = View.VISIBLE
            limitTimeView.visibility = View.INVISIBLE
            // A live count from HomeDataManager's playerNumMap takes priority over info.playerNum;
            // the chosen value goes through formatCount and gets a fixed suffix.
            val num = HomeDataManager.getInstance().playerNumMap[gameId]
            numView.text = HomeDataManager.formatCount(num?.toLong() ?: info.playerNum.toLong()) + "人在玩"

        } else {
            numIconView.visibility = View.INVISIBLE
            numView.visibility = View.INVISIBLE
            limitTimeView.visibility = View.VISIBLE
            limitTimeView.text = "限" + ConfigUtil.getDayLimitText(conf)
        }

        //纯色背景
        var defaultColor = ResUtils.sAppTxtColor_1
        // An empty homeBgColor, or one Color.parseColor rejects by throwing, leaves the
        // sAppTxtColor_1 fallback in place.
        if (!TextUtils.isEmpty(conf.homeBgColor)) {
            try {
                defaultColor = Color.parseColor(conf.homeBgColor)
            } catch (e: Exception) {
            }
        }

        // One drawable serves as both placeholder and error image, so a failed load leaves a
        // rounded block in the config colour.
        val cornerDrawable = createCornerDrawable(defaultColor, VitualDom.getPixel(11f));
        // Center-cropping and then rounding all corners with the same 11-unit radius makes the
        // loaded icon match its placeholder's shape.
        GlideUtils.load(CDNConstant.getCompleteUrl(conf.gameHomeBg))
                .placeholder(cornerDrawable)
                .optionalTransform(MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(VitualDom.getPixel(11f).toInt(), 0, RoundedCornersTransformation.CornerType.ALL)
                ) as Transformation<Bitmap>)
                .error(cornerDrawable)
                .priority(Priority.IMMEDIATE)
                .into(gameIconView)


        // The background uses a smaller 3-unit radius; the same colour fallback keeps the strip
        // tinted while loading or after failure.
        val bgCornerDrawable = createCornerDrawable(defaultColor, VitualDom.getPixel(3f))
        // The image is blurred first (radius 10, sampling 10), then cropped and rounded, so the
        // blur does not soften the rounded edges; ARGB_8888 keeps an alpha channel for the
        // transparent corners.
        GlideUtils.load(CDNConstant.getCompleteUrl(conf.homeGameBg))
                .placeholder(bgCornerDrawable)
                .optionalTransform(MultiTransformation(
                        SupportRSBlurTransformation(10, 10),
                        CenterCrop(),
                        RoundedCornersTransformation(VitualDom.getPixel(3f).toInt(), 0, RoundedCornersTransformation.CornerType.ALL)
                ) as Transformation<Bitmap>)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .error(bgCornerDrawable)
                .priority(Priority.IMMEDIATE)
                .into(gameBgBottomView)


        // A new listener on every bind replaces the old one, so a click always acts on the latest
        // entry.
        setOnClickListener(GameClickListener(info))
    }

    /**
     * Each call returns a new drawable, so the icon and strip placeholders never share one
     * instance.
     */
    private fun createCornerDrawable(colorInt: Int, cornerRadius: Float): GradientDrawable {
        return GradientDrawable().apply {
            setColor(colorInt)
            setCornerRadius(cornerRadius)
        }
    }
}
