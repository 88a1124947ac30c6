/*
 * A slide-up dialog that wraps any content, whether a view or a layout resource, inside a
 * TitleDialogView so it gets a title bar. The wrapper, not the raw content, becomes both the
 * dialog's content and the animated view. rootView is set only by setContentView, so reading it
 * earlier throws.
 */
package com.tencent.solromex.social.module.friend.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.tencent.solromex.social.module.base.SlideUpDialog

open class FriendDialog(context: Context) : SlideUpDialog(context) {

    lateinit var rootView: TitleDialogView

    override fun getAnimationDuration(): Long {
        return 400
    }

    override fun setContentView(view: View) {
        setupContent(view)
    }

    override fun setContentView(layoutResID: Int) {
        // Inflating with a null parent means the layout's root layout_ attributes are not applied.
        val view = LayoutInflater.from(context).inflate(layoutResID, null)
        setupContent(view)
    }

    /**
     * Order matters: the content goes into the wrapper before the wrapper is handed to the base
     * dialog and set as the animated view.
     */
    private fun setupContent(contentView: View) {
        val context = context
        rootView = TitleDialogView(context)
        rootView.setContentView(contentView)
        super.setContentView(rootView)
        setAnimatedView(rootView)
        setSlideFraction(1f)
    }
}
