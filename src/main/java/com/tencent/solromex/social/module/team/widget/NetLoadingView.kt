/*
 * Custom RelativeLayout that builds, in code, a small rotating loading indicator placed just
 * before a bold, centered tips label. Every constructor calls initViews, which is where both
 * lateinit properties are first assigned.
 */
package com.tencent.solromex.social.module.team.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.solromex.R
import com.tencent.solromex.ex.dp
import com.tencent.solromex.ex.wrap_content
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.core.widget.RotateLoadingView

class NetLoadingView : RelativeLayout {
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    lateinit var loadingView: RotateLoadingView
    lateinit var netLoadingTipsView: AppCompatTextView

    private fun initViews() {
        loadingView = RotateLoadingView(context).apply {
            // The spinner starts hidden and stays hidden until loadingView's visibility is changed
            // from outside.
            visibility = View.GONE
            layoutParams = RelativeLayout.LayoutParams(14f.dp, 14f.dp).apply {
                marginEnd = 5f.dp
                // This rule works only because the tips view below is given the id
                // net_loading_tips. With a 5dp end margin, the spinner sits on the text's start
                // side.
                addRule(RelativeLayout.START_OF, R.id.net_loading_tips)
            }
            addView(AppCompatImageView(context).apply {
                id = R.id.loading_img
                // The 24dp image is larger than its 14dp container.
                layoutParams = RelativeLayout.LayoutParams(24f.dp, 24f.dp).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT, 1)
                }
            })
        }
        netLoadingTipsView = AppCompatTextView(context).apply {
            id = R.id.net_loading_tips
            gravity = Gravity.CENTER
            includeFontPadding = false
            setTextColor(ResUtils.sAppTxtColor_7)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            typeface = Typeface.DEFAULT_BOLD
            layoutParams = RelativeLayout.LayoutParams(wrap_content, wrap_content).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL, 1)
            }
        }

        addView(loadingView)
        addView(netLoadingTipsView)
    }
}
