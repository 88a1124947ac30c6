/*
 * Builds a level card entirely in code: a square anchor view, an icon image laid exactly over it,
 * a bold name line below it and a caption line below the name, all centred horizontally in the
 * parent ConstraintLayout. The child views are created and added once, at construction. After
 * that, either bind method fills the same icon, name and caption views from a level config. The
 * two bind methods differ only in config type and caption prefix, so one card can be rebound many
 * times, for example by the grid adapter in IntimacyListDialog.
 */
package com.tencent.solromex.social.module.friend.widget

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.solromex.R
import com.tencent.solromex.ex.getDp
import com.tencent.solromex.ex.getWrap_content
import com.tencent.solromex.ex.setTextSizeDp
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.tools.ResUtils
import solromex.CompanionConf

class IntimacyLevelView(context: Context) : ConstraintLayout(context) {

    companion object {
        /**
         * One size is shared by the anchor and the icon, so the icon covers the anchor square
         * exactly.
         */
        private val viewSize = getDp(77f)
    }

    private lateinit var bgView: View
    lateinit var iconView: ImageView
    lateinit var nameView: TextView
    lateinit var levelView: TextView

    init {
        initViews()
    }

    private fun initViews() {
        // The parent gets a fixed id so that children can constrain to it. The id is captured in
        // parentId because inside the apply blocks below, `id` resolves to the child view's own
        // id.
        id = R.id.parent
        val parentId = id

        // The 20dp bottom padding leaves space under the caption, which is the lowest child.
        setPadding(0, 0, 0, getDp(20f))

        // 背景
        bgView = View(context).apply {
            // The anchor needs a real id because the icon and the name constrain to bgView.id.
            this.id = R.id.bg
            layoutParams = LayoutParams(viewSize, viewSize).apply {
                startToStart = parentId
                endToEnd = parentId
                topToTop = parentId
                topMargin = getDp(10f)
            }
        }

        // The icon has no id of its own. It is pinned on all four sides to the anchor at the same
        // size, so it also inherits the anchor's 10dp top offset.
        iconView = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(viewSize, viewSize).apply {
                startToStart = bgView.id
                endToEnd = bgView.id
                topToTop = bgView.id
                bottomToBottom = bgView.id
            }
        }

        nameView = AppCompatTextView(context).apply {
            // This id is required because levelView's topToBottom points at nameView.id.
            this.id = R.id.name
            setTextSizeDp(14f)
            setTextColor(ResUtils.sAppTxtColor_6)
            setTypeface(Typeface.DEFAULT_BOLD)
            setGravity(Gravity.CENTER)
            includeFontPadding = false
            layoutParams = LayoutParams(getWrap_content(), getWrap_content()).apply {
                startToStart = parentId
                endToEnd = parentId
                topToBottom = bgView.id
                topMargin = getDp(7f)
            }
        }

        levelView = AppCompatTextView(context).apply {
            setTextSizeDp(12f)
            setTextColor(ResUtils.sAppTxtColor_7)
            gravity = Gravity.CENTER
            includeFontPadding = false
            // The caption has a fixed 100dp width and centred gravity, so short and long captions
            // stay centred under the name.
            layoutParams = LayoutParams(getDp(100f), getWrap_content()).apply {
                startToStart = parentId
                endToEnd = parentId
                topToBottom = nameView.id
                topMargin = getDp(8f)
            }
        }

        // Adding views in this order makes the icon draw over the anchor.
        addView(bgView)
        addView(iconView)
        addView(nameView)
        addView(levelView)
    }

    /**
     * The icon URL is completed through CDNConstant and loaded by Glide. The caption is a fixed
     * prefix followed by beginScore, so beginScore 50 produces the prefix then "50".
     */
    fun bindCommonIntimacy(conf: CompanionConf.CommonIntimacyValueLevelConf) {
        GlideUtils.load(CDNConstant.getCompleteUrl(conf.icon)).into(iconView)
        nameView.text = conf.name
        levelView.text = "默契度达" + conf.beginScore
    }

    /**
     * Same as bindCommonIntimacy but for the game config, with a different caption prefix.
     */
    fun bindGameIntimacy(conf: CompanionConf.GameIntimacyValueLevelConf) {
        GlideUtils.load(CDNConstant.getCompleteUrl(conf.icon)).into(iconView)
        nameView.text = conf.name
        levelView.text = "嗨皮度达" + conf.beginScore
    }
}
