/*
 * Fills the shared intimacy list dialog with common intimacy data. The header shows the current
 * level's icon and score, the rule link opens a text taken from client config, and the grid lists
 * every configured common level, each cell filled through IntimacyLevelView's common binding.
 * bindModel runs once during construction and again whenever the observer sees an update for this
 * uid, so each call rewrites the whole header and list.
 */
package com.tencent.solromex.social.module.friend.widget.intimacy

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.database.friend.FriendIntimacyModel
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.config.IntimacyConfigUtil
import com.tencent.solromex.social.module.friend.widget.IntimacyLevelView
import solromex.CompanionConf

class CommonIntimacyDialog(context: Context, uid: Long) :
    IntimacyListDialog<CompanionConf.CommonIntimacyValueLevelConf>(context, uid) {

    override fun bindItem(intimacyView: IntimacyLevelView, data: CompanionConf.CommonIntimacyValueLevelConf) {
        intimacyView.bindCommonIntimacy(data)
    }

    override fun bindModel(model: FriendIntimacyModel?) {
        // A null model is shown as score 0 here and in the value text below.
        val currentLevel = IntimacyConfigUtil.getCommonIntimacyValueLevelConf(model?.commonIntimacy ?: 0)
        // When no level config matches the score, the icon view keeps whatever it showed before,
        // including an icon from an earlier bind.
        currentLevel?.let {
            GlideUtils.load(CDNConstant.getCompleteUrl(it.icon)).into(findViewById<ImageView>(R.id.intimacyIconView))
        }
        rootView.setTitle("我们的默契")
        findViewById<TextView>(R.id.listTitleView).apply {
            text = "默契图鉴"
        }
        findViewById<TextView>(R.id.intimacyDescView).apply {
            text = "当前默契度"
        }
        findViewById<TextView>(R.id.intimacyValueView).apply {
            text = "${model?.commonIntimacy ?: 0}"
        }
        findViewById<TextView>(R.id.intimacyRuleView).apply {
            text = "详细规则"
        }
        // Listener is reset on every bind; each call replaces the previous one.
        findViewById<TextView>(R.id.intimacyRuleView).setOnClickListener {
            val ruleDesc = ConfigUtil.getClientTextById(10061)
            showRuleDialog("默契度规则", ruleDesc)
        }

        val dataList = mutableListOf<CompanionConf.CommonIntimacyValueLevelConf>()
        // The configs are copied into a new list before reversing, so the list the config util
        // returns is not reordered.
        dataList.addAll(IntimacyConfigUtil.getCommonIntimacyValueLevelConfList())
        // Reversed so the grid shows the config list from its last entry to its first.
        dataList.reverse()
        setData(dataList)

    }
}
