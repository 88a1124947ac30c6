/*
 * Stacks a NetworkInvalidTipsView above a SingleGameTipsView in a vertical column. initView, which
 * every constructor calls, creates both children, sets their layout params and adds them in that
 * order, so the tips banner is always on top. The two lateinit fields are assigned there and can
 * be read once construction finishes.
 */
package com.tencent.solromex.social.module.team.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.tencent.solromex.ex.dp
import com.tencent.solromex.ex.match_parant
import com.tencent.solromex.ex.wrap_content

class NetworkInvalidView : LinearLayout {

    lateinit var networkInvalidTipsView: NetworkInvalidTipsView
    lateinit var singleGameTipsView: SingleGameTipsView

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        // Gives the banner's params an 8dp bottom margin before the banner is added above the
        // second view.
        networkInvalidTipsView = NetworkInvalidTipsView(context).apply {
            val params = RelativeLayout.LayoutParams(match_parant, wrap_content)
            params.bottomMargin = 8f.dp
            layoutParams = params
        }
        singleGameTipsView = SingleGameTipsView(context).apply {
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(match_parant, wrap_content)
        }
        addView(networkInvalidTipsView)
        addView(singleGameTipsView)

    }
}
