/*
 * Shows one section title. Construction inflates the title layout into this view, so titleView
 * already exists when setTitle writes to it.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.common

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.solromex.R
import kotlinx.android.synthetic.main.view_choose_music_title_item.view.*

class MusicTitleView(context: Context): ConstraintLayout(context) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.view_choose_music_title_item, this)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }
}
