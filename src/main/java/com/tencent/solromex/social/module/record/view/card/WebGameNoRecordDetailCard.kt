/*
 * Shows one web game from a player record as a card with a background, an icon, a name and a
 * download widget bound to the game id. The card's click opens the combat screen for the record's
 * uid and game. The rank icon opens that game's total ranking. The play-again row starts a
 * download check and reports an event. The card is also the widget's download callback, so each
 * widget event switches the card between its progress views and its play-again row. All click
 * handlers read recordData, so they do nothing until setWebGameRecordData has been given a
 * non-null entry.
 */
package com.tencent.solromex.social.module.record.view.card

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.module.asset.GameTclsUpdater
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.home.HomeDataManager
import com.tencent.solromex.social.module.home.widget.GameDownloadBaseView
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import com.tencent.solromex.social.module.rank.TotalRankFragment
import com.tencent.solromex.social.module.record.model.PlayerRecordEntry
import com.tencent.solromex.social.module.record.cloudgame.CloudGameCombatFragment
import com.zennoren.lib.image.imageload.ImageLoadManager
import solromex.GameConf
import kotlinx.android.synthetic.main.card_webgame_no_record_detail.view.*
import java.util.Properties

class WebGameNoRecordDetailCard @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), GameDownloadBaseView.DownloadCallback {
    /**
     * This is set only in setWebGameRecordData, and while it is null every click handler does
     * nothing.
     */
    private var recordData: PlayerRecordEntry? = null

    /**
     * Holds the analytics payload for the play-again event, with the game id stored under the key
     * "gameid".
     */
    private class GameIdProperties(gameListConf: GameConf.GameListConf) : Properties() {

        init {
            put("gameid", gameListConf.gameId)
        }
    }

    init {
        this.initViews()
    }

    private fun initViews() {
        val view = inflate(getContext(), R.layout.card_webgame_no_record_detail, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, VitualDom.getPixelInt(120f))
        mRankIv.setOnClickListener {
            recordData?.gameConf?.let {
                TotalRankFragment.startForGame(it.gameId, BaseFragmentActivity.sTopActivity)
            }
        }
        view.setOnClickListener {
            recordData?.let { entry ->
                entry.gameConf?.let {
                    CloudGameCombatFragment.open(BaseFragmentActivity.sTopActivity, entry.uid, it.gameId)
                }
            }
        }

        mPlayAgainLl.setOnClickListener {
            recordData?.gameConf?.let {
                // The download check runs only when RoomUtils.checkGameAvailableToast returns
                // true, but the event on the next call is reported either way.
                if (RoomUtils.checkGameAvailableToast(it.gameId)) {
                    mProgressGpv.checkDownload()
                }
                MtaReporter.trackCustomEvent("pkgame_start_newgameclick", GameIdProperties(it))
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setWebGameRecordData(entry: PlayerRecordEntry?) {
        // A null entry is ignored, so the card keeps its earlier data and images.
        if (entry != null) {

            recordData = entry

            ImageLoadManager.getInstance().loadImage(mBgIv, CDNConstant.getCompleteUrl(entry.gameConf.capinfoBgImg), R.drawable.bg_purple_corner_5, R.drawable.bg_purple_corner_5)

            ImageLoadManager.getInstance().loadImage(mGameIv, CDNConstant.getCompleteUrl(entry.gameConf.gameIcon), R.drawable.transparent, R.drawable.transparent)

            if (entry.webRecord == null) {
                mGameTv.text = entry.gameConf.gameName
            } else {
                // The plain name is shown when webRecord is null or isCurrentSeason is 1, and any
                // other value adds a fixed suffix.
                if (entry.webRecord.isCurrentSeason == 1) {
                    mGameTv.text = entry.gameConf.gameName
                } else {
                    mGameTv.text = entry.gameConf.gameName + "\uff08\u5f53\u524d\u8d5b\u5b63\u672a\u53c2\u4e0e\u6bd4\u8d5b\uff09"

                }
            }
            // Passing this card as the callback routes the widget's events for this game id to the
            // overrides below.
            mProgressGpv.bindGame(entry.gameConf.gameId, this)
        }
    }

    override fun onFinished(state: GameTclsUpdater.UpdateState?, text: String?) {
        Logger.d("WebGameNoRecordDetailCard", "onFinish")
        // Hiding the progress views brings back the play-again row.
        setProgressVisibility(false)
    }

    override fun onStatusText(state: GameTclsUpdater.UpdateState?, text: String?) {
        Logger.d("WebGameNoRecordDetailCard", "onFailure")
        // Shows the progress views and replaces their text with a fixed message.
        setProgressVisibility(true)
        mProgressTv.text = "\u52a0\u8f7d\u5931\u8d25"
    }

    override fun onReady(visible: Boolean) {
        Logger.d("WebGameNoRecordDetailCard", "onDownloadVisible")
        setProgressVisibility(visible)
    }

    override fun onUnavailable() {
        //OpenGame
        Logger.d("WebGameNoRecordDetailCard", "onGameResReady")
        setProgressVisibility(false)
        openGameDetail()
    }

    override fun onProgress(progress: Float, state: GameTclsUpdater.UpdateState?, text: String?) {
        Logger.d("WebGameNoRecordDetailCard", "onProgress")
        setProgressVisibility(true)
        // The value is scaled to a percent, cut down by toInt and capped at 100, so 0.456 gives 45
        // and 1.2 gives 100.
        val temp = "\u52a0\u8f7d\u4e2d " + Math.min(100, (progress * 100).toInt()) + "%"
        val spannable = SpannableString(temp)
        // The first three characters keep the view's text size, and the rest (space, number and
        // "%") is drawn at 12dp because the second argument marks the size as dip.
        spannable.setSpan(AbsoluteSizeSpan(12, true), 3, temp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mProgressTv.text = spannable
    }

    /**
     * The progress text and widget always take the opposite visibility from the play-again row.
     */
    private fun setProgressVisibility(isVisible: Boolean) {
        val processVisibility = if (isVisible) View.VISIBLE else View.GONE
        val unProcessVisibility = if (isVisible) View.GONE else View.VISIBLE
        mProgressTv.visibility = processVisibility
        mProgressGpv.visibility = processVisibility
        mPlayAgainLl.visibility = unProcessVisibility
    }

    private fun openGameDetail() {

        // Without a record the game id falls back to 0.
        HomeDataManager.quickPlaySimple(BaseFragmentActivity.sTopActivity, recordData?.gameConf?.gameId ?: 0, true)
    }
}
