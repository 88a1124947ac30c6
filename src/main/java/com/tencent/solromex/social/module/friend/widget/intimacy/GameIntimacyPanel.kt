/*
 * Fills an intimacy level dialog for the game intimacy score. It finds the level config that
 * matches the friend's score to show that level's icon, sets fixed labels and the score, and links
 * the rule text to a client config string. It then gives the base class the full level list in
 * reverse order. bindItem passes one level config to its IntimacyLevelView.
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

class GameIntimacyPanel(context: Context, uid: Long)
    : IntimacyListDialog<CompanionConf.GameIntimacyValueLevelConf>(context, uid) {

    /**
     * 绑定数据模型到UI
     */
    override fun bindModel(model: FriendIntimacyModel?) {
        // A null model counts as score 0, so the lookup still runs; if no level matches, levelConf
        // is null and the icon view is left unchanged.
        val levelConf = IntimacyConfigUtil.getGameIntimacyValueLevelConf(model?.gameIntimacy ?: 0)
        levelConf?.apply {
            GlideUtils.load(CDNConstant.getCompleteUrl(icon)).into(findViewById<ImageView>(R.id.intimacyIconView))
        }

        rootView.setTitle("玩的嗨皮")
        findViewById<TextView>(R.id.listTitleView).text = "嗨皮图鉴"
        findViewById<TextView>(R.id.intimacyDescView).text = "当前嗨皮度"
        findViewById<TextView>(R.id.intimacyValueView).text = "${model?.gameIntimacy ?: 0}"
        findViewById<TextView>(R.id.intimacyRuleView).text = "详细规则"

        findViewById<TextView>(R.id.intimacyRuleView).setOnClickListener { v ->
            showRuleDialog("嗨皮度规则", ConfigUtil.getClientTextById(10062))
        }

        val data = ArrayList<CompanionConf.GameIntimacyValueLevelConf>()
        data.addAll(IntimacyConfigUtil.getGameIntimacyValueLevelConfList())
        // The reversal only affects this copy, not the config list, so levels show in the opposite
        // order to the config: 1,2,3 becomes 3,2,1.
        data.reverse()
        setData(data)
    }

    /**
     * 绑定内容item的view
     */
    override fun bindItem(intimacyView: IntimacyLevelView, data: CompanionConf.GameIntimacyValueLevelConf) {
        intimacyView.bindGameIntimacy(data)
    }
}
