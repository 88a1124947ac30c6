/*
 * Click listener that ignores clicks; one shared instance is exposed for reuse.
 */
package com.tencent.solromex.social.module.kaihei.expert.view

import android.view.View

internal class NoOpClickListener : View.OnClickListener {

    companion object {
        val instance: NoOpClickListener = NoOpClickListener()
    }

    override fun onClick(v: View?) {
        //do nothing
    }

}
