package com.tencent.solromex.social.module.home.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.solromex.ex.dp
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.module.config.ConfigUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import solromex.Common

/**
 * One card of the home "new games" row: the game's icon and name; a tap opens the game like the
 * other home game cards.
 */
class HomeNewGameView(context: Context) : LinearLayout(context) {

    private val iconView: ImageView = ImageView(context)

    private val nameView: TextView = TextView(context)

    /**
     * One drawable serves as the empty state and as Glide's placeholder and error image, so a
     * loading or failed icon looks like an unbound card. Its 11dp radius matches the rounding
     * applied to loaded icons.
     */
    private val placeholder = GradientDrawable().apply {
        setColor(ResUtils.sAppTxtColor_1)
        cornerRadius = 11f.dp.toFloat()
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        iconView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(iconView, LayoutParams(60f.dp, 60f.dp))
        nameView.textSize = 12f
        nameView.setSingleLine()
        nameView.ellipsize = TextUtils.TruncateAt.END
        nameView.gravity = Gravity.CENTER
        addView(nameView, LayoutParams(60f.dp, LayoutParams.WRAP_CONTENT).apply { topMargin = 6f.dp })
    }

    /**
     * A null info or a game without conf leaves the card empty and not clickable.
     */
    fun bindData(info: Common.HomeGameInfo?) {
        val conf = if (info == null) null else ConfigUtil.getGameConfCached(info.gameId)
        if (info == null || conf == null) {
            iconView.setImageDrawable(placeholder)
            nameView.text = ""
            // Clearing the listener matters when the card is rebound: otherwise a card that once
            // showed a game would still open that game.
            setOnClickListener(null)
            return
        }
        nameView.text = conf.gameName
        GlideUtils.load(CDNConstant.getCompleteUrl(conf.gameIcon))
                .placeholder(placeholder)
                .error(placeholder)
                .optionalTransform(RoundedCornersTransformation(11f.dp, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(iconView)
        // Each bind installs a new listener that holds this info, replacing the one from the
        // previous bind.
        setOnClickListener(GameClickListener(info))
    }
}
