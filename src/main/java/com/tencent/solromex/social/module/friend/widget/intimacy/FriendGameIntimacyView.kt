/*
 * Shows a badge icon for a user's game intimacy level and opens a GameIntimacyPanel for that user
 * when tapped. On each load the badge is hidden unless there is a model, the intimacy feature is
 * enabled in ConfigUtil, and the game score maps to a level config. Only then is the level icon
 * loaded into this view.
 */
package com.tencent.solromex.social.module.friend.widget.intimacy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.database.friend.FriendIntimacyModel
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.config.IntimacyConfigUtil
import com.tencent.solromex.social.module.friend.widget.IntimacyBadgeView

class FriendGameIntimacyView : IntimacyBadgeView {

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
     * Every constructor calls this; mUserId is read at click time, not at construction.
     */
    private fun init() {
        setOnClickListener {
            GameIntimacyPanel(context, mUserId).show()
        }
    }

    override fun onIntimacyLoaded(model: FriendIntimacyModel?) {
        // Unlike the common badge, a null model hides this badge instead of being treated as score
        // 0.
        if (model == null || !ConfigUtil.isIntimacyEnabled()) {
            this.visibility = View.GONE
            return
        }
        val conf = IntimacyConfigUtil.getGameIntimacyValueLevelConf(model.gameIntimacy)
        if (conf == null) {
            this.visibility = View.GONE
            return
        }
        // Visibility is reset here because a previous load may have hidden this view.
        this.visibility = View.VISIBLE
        GlideUtils.load(CDNConstant.getCompleteUrl(conf.icon)).into(this)
    }
}
