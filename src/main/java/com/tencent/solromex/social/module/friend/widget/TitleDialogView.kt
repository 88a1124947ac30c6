/*
 * A ConstraintLayout that inflates the base title dialog layout into itself when it is built. It
 * provides a title bar and a panel container. Content views are added to that panel, and title,
 * back and close actions are passed on to the MusicChooseTitleBar.
 */
package com.tencent.solromex.social.module.friend.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.solromex.R
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseTitleBar

open class TitleDialogView(context: Context) : ConstraintLayout(context) {

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        inflate(context, R.layout.view_base_title_dialog, this)
    }

    /**
     * addView appends, so a second call stacks another view inside the same FrameLayout.
     */
    fun setContentView(view: View) {
        val panelContainer = findViewById<FrameLayout>(R.id.panelContiner)
        panelContainer.addView(view)
    }

    fun setTitle(title: String) {
        titleBar.setTitle(title)
    }

    fun setBackListner(onClickListener: View.OnClickListener) {
        titleBar.setBackListner(onClickListener)
    }

    fun setCloseBackListner(onClickListener: View.OnClickListener) {
        titleBar.setCloseBackListner(onClickListener)
    }

    /**
     * Looked up on every access instead of being cached.
     */
    private val titleBar: MusicChooseTitleBar
        get() = findViewById(R.id.titleBar)
}
