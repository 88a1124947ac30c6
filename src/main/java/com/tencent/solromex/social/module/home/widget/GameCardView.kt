/*
 * Builds a home-page game card in code and fills it from a HomeGameInfo plus the cached game
 * config. The card shows a background, a game icon, the game name, a player count, a quick-play
 * button and up to three recent-player avatars, all laid out around an invisible content
 * container. The constructor creates every view once; bind then sets texts, loads the icon through
 * Glide and wires the click handlers, so the lateinit fields must exist before bind runs. A tap on
 * the quick-play strip sets a flag and asks QuickPlayClickView to check the download. That view's
 * onUnavailable callback calls startGame only once the flag is set, while a tap on the card either
 * starts the game or opens the game's own page. startGame runs the stop-window and availability
 * checks, then starts either a one-vs-one match flow through MatchStartCallback or a simple quick
 * play.
 */
package com.tencent.solromex.social.module.home.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Priority
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.ex.getDp
import com.tencent.solromex.ex.getWrap_content
import com.tencent.solromex.ex.setPaddings
import com.tencent.solromex.ex.setTextSizeDp
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.asset.GameTclsUpdater
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.config.GameModeConfigUtil
import com.tencent.solromex.social.module.home.HomeDataManager
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import com.zennoren.lib.utils.FontUtils
import solromex.Common
import solromex.GameConf
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlin.math.min

/**
 * 首页游戏列表卡片
 */
class GameCardView(context: Context): ConstraintLayout(context) {

    /**
     * Fixed 360x100dp image that spans the card behind every other child; its picture comes from a
     * drawable resource, not from bind.
     */
    lateinit var gameBgView: ImageView
    lateinit var gameIconView: ImageView
    lateinit var gameNameView: TextView
    lateinit var numView: TextView
    lateinit var quickPlayClickView: QuickPlayClickView
    lateinit var quickPlayView: TextView
    /**
     * The three overlapping recent-player avatars, filled and hidden by showRecentPlayers.
     */
    lateinit var avatar1View: AvatarRoundImageView
    lateinit var avatar2View: AvatarRoundImageView
    lateinit var avatar3View: AvatarRoundImageView

    /**
     * Outlined rounded rectangle that bind sets again as the quick-play label's background on
     * every call.
     */
    lateinit var quickPlayGradientDrawable: GradientDrawable
    /**
     * Trailing arrow on the quick-play label; onProgress removes it and only a later bind puts it
     * back.
     */
    lateinit var arrowDrawable: Drawable

    init {
        initViews()
    }

    /**
     * Creates, constrains and adds all children. Each id must be assigned before a later view's
     * constraints refer to it, apart from R.id.num_icon, which is a resource constant and so can
     * be used before its view exists.
     */
    private fun initViews() {
        isClickable = true
        setOnTouchListener(ScaleTouchListener())
        id = R.id.parent
        // Copied into a local because inside the children's apply blocks `id` would resolve to the
        // child's own id, not the card's.
        val parentId = id

        gameBgView = AppCompatImageView(context).apply {
            id = R.id.bg_image
            setBackgroundResource(R.drawable.yolo_1v1_beijingtu)
            layoutParams = LayoutParams(getDp(360f), getDp(100f)).apply {
                startToStart = parentId
                endToEnd = parentId
                topToTop = parentId
            }
        }

        // Plain View with no background or content, used only as an anchor: it is 349x90dp,
        // centred horizontally and 2dp from the top, and most children constrain to it.
        val contentContainer = View(context).apply {
            id = com.alterex.solromex.R.id.content_container
            layoutParams = LayoutParams(getDp(349f), getDp(90f)).apply {
                startToStart = parentId
                endToEnd = parentId
                topToTop = parentId
                topMargin = getDp(2f)
            }
        }

        gameIconView = AppCompatImageView(context).apply {
            id = R.id.game_icon
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = LayoutParams(getDp(60f), getDp(60f)).apply {
                startToStart = contentContainer.id
                topToTop = contentContainer.id
                bottomToBottom = contentContainer.id
                leftMargin = getDp(16f)
            }
        }

        // The name and the number icon form a packed vertical chain. The name's bottom is tied to
        // num_icon and num_icon's top to the name, so the pair is centred as a block in the
        // container with a 10dp gap between them.
        gameNameView = AppCompatTextView(context).apply {
            id = R.id.game_name
            setTextSizeDp(15f)
            setTextColor(ResUtils.sAppTxtColor_6)
            setTypeface(Typeface.DEFAULT_BOLD)
            includeFontPadding = false
            // Names wider than 110dp are cut to a single line ending in an ellipsis.
            maxWidth = getDp(110f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(getWrap_content(), getWrap_content()).apply {
                startToEnd = gameIconView.id
                topToTop = contentContainer.id
                bottomToTop = R.id.num_icon
                leftMargin = getDp(16f)
                verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
            }
        }

        val numIconView = AppCompatImageView(context).apply {
            id = R.id.num_icon
            setBackgroundResource(R.drawable.yolo_shouye_icon_yonghushu_2)
            layoutParams = LayoutParams(getDp(10f), getDp(10f)).apply {
                startToStart = gameNameView.id
                topToBottom = gameNameView.id
                bottomToBottom = contentContainer.id
                topMargin = getDp(10f)
                verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
            }
        }

        // Has no id of its own and is vertically centred on the 10dp number icon, 4dp to its
        // right.
        numView = AppCompatTextView(context).apply {
            setTextSizeDp(11f)
            setTextColor(ResUtils.sAppTxtColor_6)
            gravity = Gravity.BOTTOM
            typeface = FontUtils.getNumberTypeface(context)
            includeFontPadding = false
            layoutParams = LayoutParams(getWrap_content(), getDp(16f)).apply {
                startToEnd = numIconView.id
                topToTop = numIconView.id
                bottomToBottom = numIconView.id
                leftMargin = getDp(4f)
            }
        }

        // Height 0 means match-constraint, so this 80dp strip spans the container's full height at
        // its end edge. quickPlayView is drawn above it but sets no click listener, so taps there
        // fall through to this view.
        quickPlayClickView = QuickPlayClickView(context).apply {
            layoutParams = LayoutParams(getDp(80f), getDp(0f)).apply {
                endToEnd = contentContainer.id
                topToTop = contentContainer.id
                bottomToBottom = contentContainer.id
            }
        }

        // The visible 45x22dp quick-play label, 16dp from the container's end; its text and
        // compound drawable change with the download state.
        quickPlayView = AppCompatTextView(context).apply {
            id = R.id.quick_start_game
            setTextColor(ResUtils.sAppTxtColor_6)
            setTextSizeDp(12f)
            gravity = Gravity.CENTER
            setPadding(getDp(6f), 0, getDp(6f), 0)
            setTypeface(Typeface.DEFAULT_BOLD)
            layoutParams = LayoutParams(getDp(45f), getDp(22f)).apply {
                endToEnd = contentContainer.id
                topToTop = contentContainer.id
                bottomToBottom = contentContainer.id
                rightMargin = getDp(16f)
            }
        }

        // 最近一起玩的用户头像
        val recentFriendsView = LinearLayout(context).apply {
            // Each avatar is 28dp with 2dp padding over a circle background. The -8dp left margin
            // on the second and third avatars makes them overlap the one before.
            orientation = LinearLayout.HORIZONTAL
            avatar1View = AvatarRoundImageView(context).apply {
                val padding = getDp(2f)
                setPaddings(padding)
                setBackgroundResource(R.drawable.white_circle_alpha_100)
                layoutParams = LinearLayout.LayoutParams(getDp(28f), getDp(28f))
            }
            addView(avatar1View)
            avatar2View = AvatarRoundImageView(context).apply {
                val padding = getDp(2f)
                setPaddings(padding)
                setBackgroundResource(R.drawable.white_circle_alpha_100)
                layoutParams = LinearLayout.LayoutParams(getDp(28f), getDp(28f)).apply {
                    leftMargin = getDp(-8f)
                }
            }
            addView(avatar2View)
            avatar3View = AvatarRoundImageView(context).apply {
                val padding = getDp(2f)
                setPaddings(padding)
                setBackgroundResource(R.drawable.white_circle_alpha_100)
                layoutParams = LinearLayout.LayoutParams(getDp(28f), getDp(28f)).apply {
                    leftMargin = getDp(-8f)
                }
            }
            addView(avatar3View)
        }

        addView(gameBgView)
        addView(contentContainer)
        addView(gameIconView)
        addView(gameNameView)
        addView(numIconView)
        addView(numView)
        addView(quickPlayClickView)
        addView(quickPlayView)
        // The avatar row sits 16dp before the quick-play label's start and is centred vertically
        // in the container.
        addView(recentFriendsView, LayoutParams(getWrap_content(), getWrap_content()).apply {
            endToStart = quickPlayView.id
            topToTop = contentContainer.id
            bottomToBottom = contentContainer.id
            rightMargin = getDp(16f)
        })

        quickPlayGradientDrawable = GradientDrawable().apply {
            cornerRadius = VitualDom.getPixel(3f)
            setStroke(getDp(1.5f), ResUtils.sAppTxtColor_6)
        }
        // Bounds are set explicitly because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws a drawable at its current bounds.
        arrowDrawable = resources.getDrawable(R.drawable.yolo_icon_jiantou).apply {
            setBounds(0, 0, getDp(7f), getDp(11f))
        }
    }

    /**
     * Returns at once, leaving whatever an earlier bind displayed, if the info is null or the game
     * has no cached config. Each call replaces the download callback and both click listeners.
     */
    fun bind(c: Common.HomeGameInfo?) {
        c ?: return
        val gameId = c.gameId
        val gameConf = ConfigUtil.getGameConfCached(gameId) ?: return

        // Restores the label and arrow, which a previous binding's onProgress may have replaced
        // with a percentage.
        quickPlayView.text = "秒玩"
        quickPlayView.background = quickPlayGradientDrawable
        quickPlayView.compoundDrawablePadding = getDp(2f)
        quickPlayView.setCompoundDrawables(null, null, arrowDrawable, null)

        gameNameView.text = gameConf.gameName
        // For example, playerNum 1234 gives "1234人在玩".
        numView.text = c.playerNum.toString() + "人在玩"

        // Placeholder and error colour for the icon. It defaults to a theme colour and is replaced
        // by homeBgColor only if that text parses. Color.parseColor throws on malformed input, and
        // the empty catch then keeps the default.
        var drawable = createBackground(ResUtils.sAppTxtColor_1)

        if (!TextUtils.isEmpty(gameConf.homeBgColor)) {
            try {
                var color = Color.parseColor(gameConf.homeBgColor)
                drawable = createBackground(color)
            } catch (e: Exception) {
            }
        }
        // Builds the full URL from homeGameBg, center-crops it and rounds all corners by
        // getPixel(5f), and shows the coloured rounded rectangle while loading and on failure.
        GlideUtils.load(CDNConstant.getCompleteUrl(gameConf.homeGameBg))
                .placeholder(drawable)
                .optionalTransform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(VitualDom.getPixel(5f).toInt(), 0, RoundedCornersTransformation.CornerType.ALL)))
                .error(drawable)
                .priority(Priority.IMMEDIATE)
                .into(gameIconView)

        // Local to this binding and captured by both the callback and the click listener. It stays
        // false until the user taps, so onUnavailable calls from any other trigger do not launch
        // the game.
        var needStartGame = false
        quickPlayClickView.bindGame(gameId, object : GameDownloadBaseView.DownloadCallback {
            override fun onUnavailable() {
                if (needStartGame) {
                    startGame(c.gameId)
                }
            }

            // Readiness alone changes nothing on the card.
            override fun onReady(needDownload: Boolean) {}

            override fun onProgress(progress: Float, state: GameTclsUpdater.UpdateState?, route: String?) {
                // The fraction is scaled to a capped whole percent: 0.456 shows "45%" and 1.2
                // shows "100%". The arrow is removed here, while onStatusText and onFinished
                // restore only the text.
                quickPlayView.text = "${min(100f, progress * 100).toInt()}%"
                quickPlayView.setCompoundDrawables(null, null, null, null)
            }

            override fun onStatusText(state: GameTclsUpdater.UpdateState?, route: String?) {
                quickPlayView.text = "秒玩"
            }

            override fun onFinished(state: GameTclsUpdater.UpdateState?, route: String?) {
                quickPlayView.text = "秒玩"
            }
        })
        quickPlayClickView.setOnClickListener {
            needStartGame = true
            quickPlayClickView.checkDownload()
        }

        // Recent-player ids for this game, which showRecentPlayers turns into avatars.
        val recentUidList = HomeDataManager.getInstance().getRecentUidList(gameId)
        showRecentPlayers(recentUidList)

        // Reads the config again when the card is tapped, so the choice follows the cache at that
        // moment rather than the config captured in bind.
        setOnClickListener {
            val gameId = c.gameId
            val conf = ConfigUtil.getGameConfCached(gameId)
            // A launch-page flag of exactly 1 starts the game directly. Any other value, or a
            // missing config, reports a card tap (action 2) and opens the game's page from the top
            // activity.
            if (conf != null && conf.hasLaunchPage == 1) {
                // 有启动页时直接拉起游戏
                startGame(gameId)
            } else {
                // 跳转游戏二级页
                MtaReporter.trackCustomEvent("pkgame_gamecard_click", GameClickReport(gameId))
                HomeDataManager.gotoGameHomePage(BaseFragmentActivity.sTopActivity, gameId)
            }
        }
    }

    /**
     * Checks run in order and any failure stops the launch: first the stop window with its toast,
     * then RoomUtils' availability check. The quick-play report (action 1) is sent only after both
     * checks pass.
     */
    private fun startGame(gameId: Int) {
        val gameConf = ConfigUtil.getGameConfCached(gameId)

        if (ConfigUtil.isInStopWindow(gameConf)) {
            CustomToastView.showToastView("停服更新中")
            return
        }
        if(!RoomUtils.checkGameAvailableToast(gameId)) {// 游戏维护检查
            return
        }
        MtaReporter.trackCustomEvent("pkgame_gamecard_click", MatchClickReport(gameId))
        // Picks the first of this game's modes that GameModeConfigUtil counts as one-vs-one, or
        // null if there is none.
        var modeConf = GameModeConfigUtil.getGameModeConfs(gameId).firstOrNull {
            GameModeConfigUtil.isOneVsOne(it)
        }
        // The match flow needs both a one-vs-one mode and the match-game list type.
        // MatchStartCallback starts the match once room preparation proceeds; in every other case
        // the game gets a simple quick play.
        if (modeConf != null && gameConf.gameType == GameConf.ResGameListType.RES_GAME_LIST_TYPE_MATCH_GAME) {
            RoomUtils.prepareEnterRoomDefault(BaseFragmentActivity.sTopActivity, true, RoomUtils.MatchSource.ANCHOR, -1L, null, false, 0, MatchStartCallback(BaseFragmentActivity.sTopActivity, gameId, modeConf))
        } else {
            HomeDataManager.quickPlaySimple(BaseFragmentActivity.sTopActivity, gameId, false)
        }
    }

    /**
     * Works on a copy so the caller's list is not reversed in place. After the reverse, the last
     * id shows first: [11,22,33,44] gives avatars 44, 33 and 22, and later ids are ignored. An
     * empty list hides all three avatars.
     */
    private fun showRecentPlayers(recentUidList: List<Long>) {
        val copyUidList = ArrayList<Long>()
        copyUidList.addAll(recentUidList)
        copyUidList.reverse()

        avatar1View.visibility = if (copyUidList.size >= 1) View.VISIBLE else View.GONE
        avatar2View.visibility = if (copyUidList.size >= 2) View.VISIBLE else View.GONE
        avatar3View.visibility = if (copyUidList.size >= 3) View.VISIBLE else View.GONE

        // Hidden avatars get userId 0 instead of keeping ids from an earlier binding.
        avatar1View.userId = if (copyUidList.size >= 1) copyUidList[0] else 0
        avatar2View.userId = if (copyUidList.size >= 2) copyUidList[1] else 0
        avatar3View.userId = if (copyUidList.size >= 3) copyUidList[2] else 0
    }

    /**
     * Overrides setupView with an empty body. Here its role is the tap target and the source of
     * the DownloadCallback events that quickPlayView displays.
     */
    inner class QuickPlayClickView(context: Context?) : GameDownloadBaseView(context) {
        override fun setupView(){}
    }

    /**
     * Solid rounded rectangle in the given colour, used as the icon's placeholder and error image.
     */
    private fun createBackground(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = VitualDom.getPixel(3f)
        }
    }
}
