/*
 * Builds, entirely in code, a 40dp banner saying the network is unavailable, with a retry action
 * and a settings help action. initView assembles the views and wires every click, and it assigns
 * the three public text views, so they are usable once any constructor returns. Tapping the icon,
 * the message or the help label goes through one shared listener that opens a help dialog on an
 * Activity. Tapping retry shows a connecting message and compares two network-type readings, then
 * after a delay restores the banner and compares again.
 */
package com.tencent.solromex.social.module.team.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.tencent.solromex.R
import com.tencent.solromex.social.core.tools.ActivityManager
import com.tencent.solromex.ex.dp
import com.tencent.solromex.ex.match_parant
import com.tencent.solromex.ex.wrap_content
import com.tencent.solromex.ex.setTextSizeDp
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.tools.ActivityLifeCycleBiz
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.ui.utils.NoDoubleClickUtils
import com.zennoren.lib.thread.ThreadPool
import com.zennoren.lib.utils.network.NetworkUtil
import com.zennoren.lib.view.CommonTipsDialog

class NetworkInvalidTipsView : RelativeLayout {

    /**
     * Assigned in initView, which every constructor calls; the retry handler and its delayed
     * runnable read and toggle these after construction.
     */
    lateinit var mLeftTextView: TextView
    lateinit var mRightOpeRetryTextView: TextView
    lateinit var mRightOpeSettingTextView: TextView


    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * The row holds an icon, the message, then a RelativeLayout that takes the remaining width and
     * pins the help label to the right with the retry label to its left.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val layout = LinearLayout(this.context)
        layout.id = R.id.common_network_invalid_layout
        layout.setBackgroundColor(ResUtils.sAppTxtColor_10)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_VERTICAL

        val iconView = AppCompatImageView(layout.context)
        iconView.setImageResource(R.drawable.xiaoxi_state_fasongshibai)
        iconView.setOnClickListener(NetworkSettingsClickListener)
        val iconParams = LinearLayout.LayoutParams(13f.dp, 13f.dp)
        iconParams.leftMargin = 15f.dp
        layout.addView(iconView, iconParams)

        val leftView = AppCompatTextView(layout.context)
        leftView.setTextColor(ResUtils.sAppTxtColor_7)
        leftView.text = "网络不可用，请检查你的网络设置"
        leftView.setTextSizeDp(14f)
        leftView.includeFontPadding = false
        leftView.setOnClickListener(NetworkSettingsClickListener)
        mLeftTextView = leftView
        val leftParams = LinearLayout.LayoutParams(layout.wrap_content, layout.wrap_content)
        leftParams.leftMargin = 8f.dp
        layout.addView(mLeftTextView, leftParams)

        val operationLayout = RelativeLayout(layout.context)
        val settingView = AppCompatTextView(operationLayout.context)
        settingView.text = "如何设置"
        // The id must be set here because retry's LEFT_OF rule refers to it; without it the retry
        // label would not be placed beside this one.
        settingView.id = R.id.common_network_invalid_ope_setting
        settingView.setTextColor(ResUtils.sAppTxtColor_3)
        settingView.setTextSizeDp(13f)
        settingView.includeFontPadding = false
        settingView.gravity = Gravity.END
        settingView.setOnClickListener(NetworkSettingsClickListener)
        mRightOpeSettingTextView = settingView
        val settingParams = RelativeLayout.LayoutParams(operationLayout.wrap_content, operationLayout.wrap_content)
        settingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1)
        settingParams.rightMargin = 15f.dp
        operationLayout.addView(mRightOpeSettingTextView, settingParams)

        val retryView = AppCompatTextView(operationLayout.context)
        retryView.text = "重试"
        retryView.setTextColor(ResUtils.sAppTxtColor_3)
        retryView.setTextSizeDp(13f)
        retryView.includeFontPadding = false
        retryView.gravity = Gravity.END
        mRightOpeRetryTextView = retryView
        val retryParams = RelativeLayout.LayoutParams(operationLayout.wrap_content, operationLayout.wrap_content)
        retryParams.addRule(RelativeLayout.LEFT_OF, R.id.common_network_invalid_ope_setting)
        retryParams.rightMargin = 12f.dp
        operationLayout.addView(mRightOpeRetryTextView, retryParams)

        // A match_parant width inside a horizontal LinearLayout gives this container whatever
        // width the icon and message leave, so ALIGN_PARENT_RIGHT puts the help label at the row's
        // right edge.
        layout.addView(operationLayout, LinearLayout.LayoutParams(layout.match_parant, layout.wrap_content))
        // The banner row has a fixed height of 40dp and fills the width of this view.
        addView(layout, RelativeLayout.LayoutParams(match_parant, 40f.dp))

        mRightOpeRetryTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps for which isDoubleClick reports true are ignored, so quick repeats do not
                // queue extra delayed restores.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    mLeftTextView.setText("正在尝试连接网络...")
                    // Retry stays hidden while the attempt runs, so it cannot be tapped again
                    // until the delayed runnable shows it.
                    mRightOpeRetryTextView.visibility = View.GONE
                    // Reads the network type twice, once without and once with the true flag, and
                    // calls fixManualPostNetworkEvent when the two readings differ. Both are var
                    // because the delayed runnable reassigns them.
                    var cachedNetType = NetworkUtil.getNetworkType()
                    var lastestType = NetworkUtil.getNetworkType(true);
                    Logger.i("NetworkInvalidTipsView", "cachedNetType = $cachedNetType lastestType = ${lastestType}")
                    if (cachedNetType != lastestType) {
                        Logger.e("NetworkInvalidTipsView", "NetworkChangedReceiver fixManualPostNetworkEvent")
                        ActivityLifeCycleBiz.fixManualPostNetworkEvent()
                    }

                    // Restore the tips after a while and check the network state again
                    ThreadPool.postUIDelayed(object : Runnable {
                        // Runs after the 5000 delay passed to postUIDelayed and restores the text
                        // and both labels whatever the earlier comparison found.
                        override fun run() {
                            mLeftTextView.setText("网络不可用，请检查你的网络设置")
                            mRightOpeRetryTextView.visibility = View.VISIBLE
                            mRightOpeSettingTextView.visibility = View.VISIBLE
                            cachedNetType = NetworkUtil.getNetworkType()
                            lastestType = NetworkUtil.getNetworkType(true);
                            Logger.i("NetworkInvalidTipsView", "postUIDelayed cachedNetType = $cachedNetType lastestType = ${lastestType}")
                            if (cachedNetType != lastestType) {
                                Logger.e("NetworkInvalidTipsView", "NetworkChangedReceiver fixManualPostNetworkEvent")
                                ActivityLifeCycleBiz.fixManualPostNetworkEvent()
                            }
                        }
                    }, 5000)
                }
            }
        })
    }

    /**
     * A single stateless object shared by every banner and attached to the icon, the message and
     * the help label, so it finds its Activity from the clicked view rather than holding one.
     */
    private object NetworkSettingsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            var activity: Activity? = null
            // Uses the view's own context when it is an Activity; otherwise it takes the current
            // activity from ActivityManager, and it logs and returns if there is none.
            if (v.context is Activity) {
                activity = v.context as Activity
            } else {
                activity = ActivityManager.getInstance().currentActivity()

                if (activity == null) {
                    Logger.e("NetworkInvalidTipsView", "netInvalidContainer click error")
                    return
                }
            }

            // Skips the dialog while the Activity is finishing, since showing a dialog on a
            // finishing Activity's window can fail.
            if (!activity!!.isFinishing) {
                // Inflated with no parent, so the dialog builder decides where the content view
                // goes.
                val rootView: View = LayoutInflater.from(activity as Context).inflate(R.layout.dialog_network_tips, null, false)
                val dialog = CommonTipsDialog.Builder(activity as Context)
                        .setTitle("如何设置")
                        .setContentView(rootView)
                        .create()

                dialog.show()
            }
        }

    }
}
