/*
 * Shows a slide-up payment dialog with a coin amount, which the user can step with minus and plus
 * buttons and then confirm. The amount is held only as the text of mTvCoin, and readCoin parses it
 * back for each step and on confirm. Setters return the dialog so calls can be chained. The click
 * handlers read config and listener at click time, so setters called before the user taps take
 * effect.
 */
package com.tencent.solromex.social.module.kaihei.expert.view

import android.content.Context
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import com.tencent.solromex.R
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.base.SlideUpDialog
import com.tencent.solromex.widget.popup.DialogAutoDismiss
import com.zennoren.lib.utils.FontUtils
import kotlinx.android.synthetic.main.expert_room_pay_dialog.*

class CoinPayDialog(context: Context,coin:Int) : SlideUpDialog(context, R.style.common_dialog_fade_animate) {
    companion object{
    }
    private var listener:((Int)->Unit)? = null
    private var config:CoinConfig? = null
    // The default title and confirm text set here are overwritten by setTitle and setConfirmText
    // if those are called later.
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.expert_room_pay_dialog,null)
        setAnimatedView(view)
        setContentView(view)
        setSlideFraction(0.75f)
        mIvClose.setOnClickListener {
            dismiss()
        }
        mTvCoin.text = coin.toString()
        FontUtils.setTextNumberTypeface(mTvCoin)
        mTvConfirm.setOnClickListener {
            // The dialog is dismissed before the listener runs. The amount is still read from the
            // text view, which keeps its value after dismissal.
            dismiss()
            listener?.invoke(readCoin())
        }
        mTvTitle.text = "支付"
        mTvConfirm.text = "确 认"
        mBtnConstMinus.setOnClickListener {
            // The result of the step is written back as text, and the next tap or confirm reads it
            // from there.
            mTvCoin.text = (config?.decrease(readCoin()){
                CustomToastView.showToastView("超出限制范围了")
            }).toString()
        }
        mBtnConstPlus.setOnClickListener {
            mTvCoin.text = (config?.increase(readCoin()){
                CustomToastView.showToastView("超出限制范围了")
            }).toString()
        }
    }

    fun bindLifecycle(lifecycle: Lifecycle):CoinPayDialog{
        // Hands this dialog and the lifecycle to DialogAutoDismiss, so dismissal can follow the
        // lifecycle owner.
        DialogAutoDismiss.autoDismiss(lifecycle,this)
        return this
    }
    fun setTitle(title:String):CoinPayDialog{
        mTvTitle.text = title
        return this
    }
    fun setConfirmText(text:String):CoinPayDialog{
        mTvConfirm.text = text
        return this
    }
    fun setCoinTitle(coinTitle:String):CoinPayDialog{
        mTvCoinTitle.text = coinTitle
        return this
    }

    fun setCoinDes(des:String):CoinPayDialog{
        mTvCoinDes.text = des
        return this
    }

    // The +/- buttons are only shown when a config is present
    fun setConfig(coinConfig:CoinConfig?):CoinPayDialog{
        config = coinConfig
        mBtnConstMinus.setVisibility(coinConfig != null)
        mBtnConstPlus.setVisibility(coinConfig != null)
        return this
    }
    fun setListener(listener:(Int)->Unit):CoinPayDialog{
        this.listener = listener
        return this
    }

    private fun readCoin():Int{
        // Empty or non-numeric text is read as 0.
        return mTvCoin.text.toString().toIntOrNull() ?: 0
    }
}
