/*
 * A search box for songs that turns every edit, search-key press and clear tap into a
 * SongSearchEvent on EventBus. A keyboard listener keeps keyboardShowing current and rebroadcasts
 * it as KeyboardShowEvent. The text watcher reads keyboardShowing, together with the one-shot
 * keyboardSuppressed flag set by clearInput, to decide whether to reopen the keyboard when the box
 * becomes empty. After inflation, a posted task focuses the input and shows the keyboard.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.search

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalrator.keyboard.KeyboardUtil
import com.zalrator.keyboard.view.OnKeyboardListener
import com.tencent.solromex.R
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.KeyboardShowEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.SongSearchEvent
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.view_music_search_item.view.*

class MusicSearchItemView : ConstraintLayout {

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    // Written only by the keyboard listener; keyboardSuppressed is set by clearInput and reset
    // after the next text change, so it skips exactly one automatic keyboard show.
    private var keyboardShowing = false
    private var keyboardSuppressed = false

    init {
        setUp()
    }

    private fun setUp() {
        View.inflate(context, R.layout.view_music_search_item, this)

        clearView.setOnClickListener {
            inputView.setText("")
            postSearch("")
        }

        inputView.setOnEditorActionListener({ v, actionId, _ ->
            if (actionId == 3) {
                KeyboardUtil.hideSoftKeyboard(context!!, v)
                postSearch(v.text.toString())
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        })

        inputView.addTextChangedListener(object : TextWatcher {
            private val maxLen = 250

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val input = s.toString()
                // Input is capped at 250 characters; pasting 300 keeps the first 250. setText
                // resets the cursor, so it is moved back to the end.
                if (input.length > maxLen) {
                    inputView.setText(input.substring(0, maxLen))
                    inputView.requestFocus()
                    inputView.setSelection(inputView.text.length) //set the cursor to end
                }
            }

            override fun afterTextChanged(s: Editable) {
                // When the box becomes empty and no keyboard is up, the keyboard is shown again,
                // unless clearInput set the flag just before.
                if (s.length == 0 && !keyboardShowing && !keyboardSuppressed) {
                    KeyboardUtil.showSoftKeyboard(context!!, inputView)
                }
                keyboardSuppressed = false
                // Every change is searched, including the empty string, so clearing the text also
                // resets the results.
                postSearch(s.toString()) // 输入文字变化回调
                clearView.visibility = if (s.length != 0) View.VISIBLE else View.INVISIBLE // 清空按钮的显示情况
            }
        })

        // The listener is attached to whatever BaseFragmentActivity.sTopActivity holds when this
        // view is built, not to this view's own context.
        KeyboardUtil.attachListener(BaseFragmentActivity.sTopActivity as Activity?, object : OnKeyboardListener {
            // 显示/隐藏键盘
            override fun onKeyboardShowChange(isShowing: Boolean) {
                keyboardShowing = isShowing
                EventBus.getDefault().post(KeyboardShowEvent(isShowing))
            }

        })

        // findViewById also matches this view itself when it carries the searchView id
        findViewById<MusicSearchItemView>(R.id.searchView).post {
            // post defers focusing until the view has been attached and the queued layout work has
            // run.
            findViewById<MusicSearchItemView>(R.id.searchView).focusAndShowKeyboard()
        }
    }

    fun focusAndShowKeyboard() {
        inputView.isFocusable = true
        inputView.isFocusableInTouchMode = true
        KeyboardUtil.showSoftKeyboard(context, inputView)
    }

    fun postSearch(keyword: String) {
        EventBus.getDefault().post(SongSearchEvent(keyword))
    }

    fun getInputView(): EditText {
        return inputView
    }

    // Clears the text without popping the keyboard; the resulting empty-text change still posts an
    // empty search.
    fun clearInput() {
        keyboardSuppressed = true
        inputView.setText("")
    }
}
