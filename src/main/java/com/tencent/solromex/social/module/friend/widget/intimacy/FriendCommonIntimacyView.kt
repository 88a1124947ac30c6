/*
 * Shows a badge icon for a user's common intimacy level and opens a CommonIntimacyDialog for that
 * user when tapped. onIntimacyLoaded maps the model's common score to a level config, then either
 * hides the badge or shows it and loads the level icon into this view.
 */
package com.tencent.solromex.social.module.friend.widget.intimacy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.database.friend.FriendIntimacyModel
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.module.config.IntimacyConfigUtil
import com.tencent.solromex.social.module.friend.widget.IntimacyBadgeView

class FriendCommonIntimacyView : IntimacyBadgeView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Every constructor calls this, so the click listener is present however the view is created.
     */
    private fun init() {
        setOnClickListener {
            // mUserId is read when the click happens, so the dialog opens for the user set at that
            // moment.
            CommonIntimacyDialog(context, mUserId).show()
        }
    }

    override fun onIntimacyLoaded(model: FriendIntimacyModel?) {
        // A null model falls back to score 0, so the badge still shows if the config has a level
        // matching 0.
        val conf = IntimacyConfigUtil.getCommonIntimacyValueLevelConf(model?.commonIntimacy ?: 0)
        if (conf == null) {
            this.visibility = View.GONE
            return
        }
        // Visibility is restored explicitly because an earlier load may have set the badge to
        // GONE.
        this.visibility = View.VISIBLE
        GlideUtils.load(CDNConstant.getCompleteUrl(conf.icon)).into(this)
    }
}
