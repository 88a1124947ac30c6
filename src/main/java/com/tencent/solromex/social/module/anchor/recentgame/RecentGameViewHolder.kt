/*
 * Binds one recent-game row: it loads the game's background from its CDN URL into gameRiv, using
 * the same drawable as placeholder and error image, and binds a GameDownloadView to the game id.
 * Only that view's onGameClick callback reports the id to the RecentClickListener; the download
 * start and finish callbacks do nothing.
 */
package com.tencent.solromex.social.module.anchor.recentgame

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.module.game.widget.GameDownloadView
import com.zennoren.lib.widget.roundedimgview.RoundedImageView
import solromex.GameConf

class RecentGameViewHolder(v: View): RecyclerView.ViewHolder(v) {

    fun getItemView() = this.itemView

    fun bindGame(gameListConf: GameConf.GameListConf, onClickListener: RecentClickListener) {
        // A tap anywhere on the row is forwarded as a click on the download view, so row and
        // button share one click path.
        itemView.setOnClickListener {
            itemView.findViewById<GameDownloadView>(R.id.gameGdv).performClick()
        }

        GlideUtils.load(CDNConstant.getCompleteUrl(gameListConf.homeGameBg))
                .placeholder(R.drawable.game_download_view_bg)
                .error(R.drawable.game_download_view_bg)
                .into(itemView.findViewById<RoundedImageView>(R.id.gameRiv))


        itemView.findViewById<GameDownloadView>(R.id.gameGdv).bind(gameListConf.gameId, object : GameDownloadView.DownloadCallback {
            override fun onDownloadStart() {

            }

            override fun onDownloadFinish(hasClick: Boolean) {

            }

            override fun onGameClick() {
                onClickListener.onRecentClick(gameListConf.gameId)
            }
        })

    }

}
