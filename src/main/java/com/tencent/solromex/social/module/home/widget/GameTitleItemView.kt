/*
 * Builds a one-row header for a home card entirely in code: an optional leading icon, a bold title
 * that fills the free width, a description, a small red dot and a trailing arrow. Every
 * constructor calls initViews, which creates the children once and keeps references to them in the
 * lateinit fields. bindData then fills them from a HomeCard and can be called again on the same
 * view, because each path sets the description's visibility, text and color again.
 * setMoreClickListener gives the description and the arrow one shared listener, so a tap on either
 * runs the same action.
 */
package com.tencent.solromex.social.module.home.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.ex.getDp
import com.tencent.solromex.ex.getMatch_parant
import com.tencent.solromex.ex.getWrap_content
import com.tencent.solromex.ex.setTextSizeDp
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.module.home.HomeCard
import com.tencent.solromex.social.module.home.HomeDataManager

class GameTitleItemView : FrameLayout {
    /**
     * All five lateinit views are assigned in initViews, which each constructor runs, so they are
     * set before bindData or setMoreClickListener can touch them.
     */
    lateinit var iconView: ImageView
    lateinit var titleView: TextView
    lateinit var descView: TextView
    lateinit var redDotView: ImageView
    lateinit var arrowView: ImageView

    constructor(context: Context) : super(context){
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initViews()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        initViews()
    }

    /**
     * The row is the frame's only child, and children are added in the order icon, title,
     * description, red dot, arrow, which is also their left-to-right order on screen.
     */
    private fun initViews() {
        var contentView = LinearLayout(context)
        contentView.setPadding(getDp(13f), 0, getDp(13f), 0)
        contentView.gravity = Gravity.CENTER_VERTICAL
        contentView.layoutParams = LinearLayout.LayoutParams(getMatch_parant(contentView), getWrap_content(contentView))

        iconView = AppCompatImageView(context)
        iconView.visibility = View.GONE
        // The icon is a fixed 19dp square with a 5dp gap before the title.
        iconView.layoutParams = LinearLayout.LayoutParams(getDp(19f), getDp(19f)).apply {
            rightMargin = getDp(5f)
        }

        titleView = AppCompatTextView(context)
        titleView.includeFontPadding = false
        titleView.setTextColor(ResUtils.sAppTxtColor_6)
        setTextSizeDp(titleView, 17f)
        titleView.typeface = Typeface.DEFAULT_BOLD
        titleView.gravity = Gravity.CENTER_VERTICAL
        // A width of 0 with weight 1 makes the title take whatever width the other children leave,
        // which pushes the description, dot and arrow against the right padding.
        titleView.layoutParams = LinearLayout.LayoutParams(getDp(0f), getWrap_content(titleView)).apply {
            weight = 1f
        }

        descView = AppCompatTextView(context)
        descView.setTextColor(ResUtils.sAppTxtColor_7)
        setTextSizeDp(descView, 13f)
        descView.layoutParams = LinearLayout.LayoutParams(getWrap_content(descView), getWrap_content(descView))

        redDotView = AppCompatImageView(context)
        redDotView.setImageResource(R.drawable.red_dot)
        redDotView.visibility = View.GONE
        // The dot is pinned to the top of the row, not centered like the other children.
        redDotView.layoutParams = LinearLayout.LayoutParams(getDp(7f), getDp(7f)).apply {
            gravity = Gravity.TOP
        }

        arrowView = AppCompatImageView(context)
        arrowView.setImageResource(R.drawable.liaotian_shezhi_jiantou)
        arrowView.layoutParams = LinearLayout.LayoutParams(getWrap_content(arrowView), getWrap_content(arrowView)).apply {
            leftMargin = getDp(5f)
        }

        contentView.addView(iconView)
        contentView.addView(titleView)
        contentView.addView(descView)
        contentView.addView(redDotView)
        contentView.addView(arrowView)
        addView(contentView)
    }

    /**
     * When name is non-empty it is turned into a full CDN URL and loaded with Glide; otherwise the
     * card's local iconRes is used.
     */
    fun bindData(gameTitleInfo: HomeCard) {
        if (!TextUtils.isEmpty(gameTitleInfo.name)) {
            GlideUtils.load(CDNConstant.getCompleteUrl(gameTitleInfo.name)).into(iconView)
        } else {
            iconView.setImageResource(gameTitleInfo.iconRes)
        }

        titleView.text = gameTitleInfo.title
        descView.text = gameTitleInfo.subtitle
        // An empty subtitle hides both the description and its arrow, and a non-empty one shows
        // them again, so a reused view does not keep the previous card's state.
        if (TextUtils.isEmpty(gameTitleInfo.subtitle)) {
            descView.visibility = View.GONE
            arrowView.visibility = View.GONE
        } else {
            descView.visibility = View.VISIBLE
            arrowView.visibility = View.VISIBLE
        }

        // A non-null play count (extraId) wins over the subtitle: the description is shown even when the
        // subtitle is empty, its text is replaced, and the arrow is hidden.
        gameTitleInfo.extraId?.let {
            descView.visibility = View.VISIBLE
            // setCompoundDrawables draws with the bounds it is given, so the circle must get
            // explicit 5-pixel bounds or it would not appear.
            val circle = resources.getDrawable(R.drawable.circle_color13_bg)
            circle.setBounds(0, 0, VitualDom.getPixel(5f).toInt(), VitualDom.getPixel(5f).toInt())
            descView.setCompoundDrawables(circle, null, null, null)
            descView.compoundDrawablePadding = getDp(2f)

            descView.setTextColor(ResUtils.sAppTxtColor_13)
            // The count is formatted by HomeDataManager.formatCount and a fixed suffix is
            // appended.
            descView.text = "${HomeDataManager.formatCount(it)}人在玩"
            arrowView.visibility = View.GONE
        } ?: run {
            descView.setCompoundDrawables(null, null, null, null)
            descView.setTextColor(ResUtils.sAppTxtColor_7)
        }
    }

    /**
     * Passing null clears the listener on both views.
     */
    fun setMoreClickListener(clickListener: OnClickListener?) {
        descView.setOnClickListener(clickListener)
        arrowView.setOnClickListener(clickListener)
    }
}
