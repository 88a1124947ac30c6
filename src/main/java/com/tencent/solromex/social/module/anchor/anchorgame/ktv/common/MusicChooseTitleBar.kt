/*
 * Inflates view_choosed_music_title_bar into itself from every constructor, so the title, back and
 * close children exist before any setter runs. Each setter looks its child up by id on every call.
 * setBackListner also makes the back icon visible, while the clicks land on separate click views.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.solromex.R

class MusicChooseTitleBar : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Passing this as root attaches the inflated children directly, which is what lets
     * findViewById in the setters resolve them.
     */
    private fun initView() {
        View.inflate(context, R.layout.view_choosed_music_title_bar, this)
    }

    fun setTitle(title: String) {
        val titleView: TextView = findViewById(R.id.titleView)
        titleView.text = title
    }

    /**
     * The listener goes on backClickView rather than on the icon, so the tappable area is that
     * separate view.
     */
    fun setBackListner(onClickListener: OnClickListener) {
        val backView: ImageView = findViewById(R.id.backView)
        backView.visibility = View.VISIBLE
        findViewById<View>(R.id.backClickView).setOnClickListener(onClickListener)
    }

    fun setCloseBackListner(onClickListener: OnClickListener) {
        findViewById<View>(R.id.closeClickView).setOnClickListener(onClickListener)
    }
}
