/*
 * A code-built card for one recommended room in the home list. initViews creates and positions the
 * child views once. bindData reads the HomeRoomInfo payload of a HomeListItem and fills those
 * views along two paths, roomType 2 and roomType 1. RECOMMEND_ROOM_KAIHEI items first go through
 * an extra step that loads a background, mode names and a filled/max count. The later
 * per-room-type step can overwrite those texts. The same count TextView switches between two
 * styles through applyKaiheiRoomNumStyle and applyOnlineNumStyle. A tap on a roomType 2 card joins
 * through RoomClickListener and RoomUtils; a tap on a roomType 1 card reports the click and goes
 * through HomeDataManager.handleRoomClick.
 */
package com.tencent.solromex.social.module.home.room

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.MultiTransformation
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.ex.dp
import com.tencent.solromex.ex.wrap_content
import com.tencent.solromex.ex.setPaddings
import com.tencent.solromex.ex.setTextSizeDp
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.glide.GlideApp
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.config.CfmConfigUtil
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.config.GameModeTextUtil
import com.tencent.solromex.social.module.config.QsmConfigUtil
import com.tencent.solromex.social.module.config.SnakeConfigUtil
import com.tencent.solromex.social.module.home.HomeDataManager
import com.tencent.solromex.social.module.home.HomeListItem
import com.tencent.solromex.social.module.home.widget.ScaleTouchListener
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import solromex.CfmConf
import solromex.Chat
import solromex.Common
import solromex.SmobaRoomConf
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.util.Properties

class HomeRoomCardView(context: Context) : ConstraintLayout(context) {

    private lateinit var gameBgView : ImageView
    private lateinit var bottomView : ImageView
    private lateinit var xinrenTagView : ImageView
    lateinit var avatarView : AvatarRoundImageView
    lateinit var gameIconView : ImageView
    lateinit var roomDescView : TextView
    lateinit var roomSubDescView : TextView
    lateinit var kaiheiRoomNumView : TextView

    /**
     * The bottom square is chosen by HomeListItem.subType modulo the list size. For example,
     * subType 7 gives 7 % 6 = 1, which selects the second drawable.
     */
    private val squareIcons = listOf(
        R.drawable.yolo_shouye_fangjiansekuai_1,
        R.drawable.yolo_shouye_fangjiansekuai_2,
        R.drawable.yolo_shouye_fangjiansekuai_3,
        R.drawable.yolo_shouye_fangjiansekuai_4,
        R.drawable.yolo_shouye_fangjiansekuai_5,
        R.drawable.yolo_shouye_fangjiansekuai_6
    )

    init {
        initViews()
    }

    /**
     * The card's own id is set to R.id.parent. Because of this, children's constraints to
     * R.id.parent resolve to this layout.
     */
    private fun initViews() {
        // With clipping off, xinrenTagView, which has a -2 dp right margin, can draw past the
        // card's edge.
        clipChildren = false
        isClickable = true
        setOnTouchListener(ScaleTouchListener())
        id = R.id.parent

        bottomView = AppCompatImageView(context).also {
            it.layoutParams = LayoutParams(120f.dp, 140f.dp).also {
                it.startToStart = R.id.parent
                it.endToEnd = R.id.parent
                it.topToTop = R.id.parent
                it.topMargin = 2.5f.dp
            }
        }
        gameBgView = AppCompatImageView(context).also {
            it.id = R.id.bg
            it.scaleType = ImageView.ScaleType.FIT_XY
            it.layoutParams = LayoutParams(110f.dp, 70f.dp).also {
                it.startToStart = R.id.parent
                it.endToEnd = R.id.parent
                it.topToTop = R.id.parent
                it.topMargin = 4.5f.dp
            }
        }

        xinrenTagView = AppCompatImageView(context).also {
            it.setBackgroundResource(R.drawable.yolo_shouye_biaoqian_xinren)
            it.layoutParams = LayoutParams(59f.dp, 59f.dp).also {
                it.endToEnd = R.id.parent
                it.topToTop = R.id.parent
                it.rightMargin = (-2f).dp
            }
        }

        // This view anchors to gameBgView.id, so it has to be created after gameBgView has its id.
        // The same ordering applies to gameIconView on avatarView.id and to roomSubDescView on
        // roomDescView.id.
        kaiheiRoomNumView = AppCompatTextView(context).also {
            it.setTextSizeDp(11f)
            it.gravity = Gravity.CENTER
            it.includeFontPadding = false
            it.setPadding(5f.dp, 0, 5f.dp, 0)
            it.minHeight = 14f.dp
            it.typeface = Typeface.DEFAULT_BOLD
            it.layoutParams = LayoutParams(it.wrap_content, it.wrap_content).also {
                it.topToTop = gameBgView.id
                it.endToEnd = gameBgView.id
                it.topMargin = 5f.dp
                it.rightMargin = 5f.dp
            }
        }

        avatarView = AvatarRoundImageView(context).also {
            it.id = R.id.avatar
            it.setPaddings(1.5f.dp)
            it.setBackgroundResource(R.drawable.white_circle_alpha_100)
            it.setIsShowOfficial(false)
            it.layoutParams = LayoutParams(47f.dp, 47f.dp).also {
                it.startToStart = R.id.parent
                it.endToEnd = R.id.parent
                it.topToTop = R.id.parent
                it.topMargin = 34f.dp
            }
        }

        // Start and end are both constrained to the avatar's end, and bottom to the avatar's
        // bottom. This centers the icon on the avatar's right edge as a badge.
        gameIconView = AppCompatImageView(context).also {
            it.setPaddings(1.5f.dp)
            it.setBackgroundResource(R.drawable.white_circle_alpha_100)
            it.layoutParams = LayoutParams(20f.dp, 20f.dp).also {
                it.startToEnd = avatarView.id
                it.endToEnd = avatarView.id
                it.bottomToBottom = avatarView.id
            }
        }

        roomDescView = AppCompatTextView(context).also {
            it.id = R.id.room_desc
            it.setTextSizeDp(12f)
            it.setTextColor(ResUtils.sAppTxtColor_6)
            it.typeface = Typeface.DEFAULT_BOLD
            it.gravity = Gravity.CENTER
            it.includeFontPadding = false
            it.isSingleLine = true
            it.ellipsize = TextUtils.TruncateAt.END
            it.setPadding(10f.dp, 0, 10f.dp, 0)
            it.layoutParams = LayoutParams(it.wrap_content, it.wrap_content).also {
                it.startToStart = gameBgView.id
                it.endToEnd = gameBgView.id
                it.topToBottom = avatarView.id
                it.topMargin = 10f.dp
            }
        }

        roomSubDescView = AppCompatTextView(context).also {
            it.setTextSizeDp(12f)
            it.setTextColor(ResUtils.sAppTxtColor_7)
            it.gravity = Gravity.CENTER
            it.includeFontPadding = false
            it.isSingleLine = true
            it.ellipsize = TextUtils.TruncateAt.END
            it.setPadding(10f.dp, 0, 10f.dp, 0)
            it.layoutParams = LayoutParams(it.wrap_content, it.wrap_content).also {
                it.startToStart = gameBgView.id
                it.endToEnd = gameBgView.id
                it.topToBottom = roomDescView.id
                it.topMargin = 4f.dp
            }
        }

        // The order of addView sets the drawing order: the bottom square is drawn first, and the
        // count, tag, avatar, game icon and texts are drawn over the background.
        addView(bottomView)
        addView(gameBgView)
        addView(kaiheiRoomNumView)
        addView(xinrenTagView)
        addView(avatarView)
        addView(gameIconView)
        addView(roomDescView)
        addView(roomSubDescView)
    }

    /**
     * The count view is shared by both styles. Each style sets the background, text color,
     * drawable padding and leading drawable, so switching styles on a recycled card overwrites the
     * other style's look. Bounds are set explicitly because setCompoundDrawables uses them as
     * given.
     */
    private fun applyKaiheiRoomNumStyle() {
        kaiheiRoomNumView.setBackgroundResource(R.drawable.heihei_zhuangtai_ditu)
        kaiheiRoomNumView.setTextColor(ResUtils.sAppTxtColor_13)
        kaiheiRoomNumView.compoundDrawablePadding = 1f.dp
        val draw = resources.getDrawable(R.drawable.circle_color13_bg)
        draw.setBounds(0, 0, VitualDom.getPixel(5f).toInt(), VitualDom.getPixel(5f).toInt())
        kaiheiRoomNumView.setCompoundDrawables(draw,null,null,null)
    }

    private fun applyOnlineNumStyle() {
        kaiheiRoomNumView.setBackgroundResource(R.drawable.transparent)
        kaiheiRoomNumView.setTextColor(ResUtils.sAppTxtColor_9)
        kaiheiRoomNumView.compoundDrawablePadding = 4f.dp
        val draw = resources.getDrawable(R.drawable.icon_zaixianrenshu)
        draw.setBounds(0, 0, VitualDom.getPixel(10f).toInt(), VitualDom.getPixel(8.5f).toInt())
        kaiheiRoomNumView.setCompoundDrawables(draw,null,null,null)
    }

    /**
     * The item's payload must be a Common.HomeRoomInfo; any other type makes the cast throw
     * ClassCastException.
     */
    fun bindData(homeGameItem: HomeListItem) {
        val homeRoomInfo = homeGameItem.payload as Common.HomeRoomInfo
        bottomView.setImageResource(squareIcons[homeGameItem.subType % squareIcons.size])

        // The tag and the count are mutually exclusive: newUserOpeRoom > 0 shows the tag, and 0
        // shows the count. A negative value hides both.
        xinrenTagView.setVisibility(homeRoomInfo.chatRoom.newUserOpeRoom > 0)
        kaiheiRoomNumView.setVisibility(homeRoomInfo.chatRoom.newUserOpeRoom == 0)

        // Smoba rooms always map to game 101, chat rooms carry their own game id
        val gameId = if (homeRoomInfo.roomType == 2) 101 else  homeRoomInfo.chatRoom.gameId
        // The previous background is cleared because only RECOMMEND_ROOM_KAIHEI items load a new
        // one.
        gameBgView.setImageResource(0)
        if (homeGameItem.type == HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI) {
            // roomType 2 takes its mode from smobaRoom.gameMode; other room types use
            // chatRoom.gameModeId.
            var gameModeId = if (homeRoomInfo.roomType == 2) homeRoomInfo.smobaRoom.gameMode else homeRoomInfo.chatRoom.gameModeId
            var bgUrl = getTransparentBgUrl(gameId, gameModeId)
            avatarView.setUserId(homeRoomInfo.chatRoom.createUid)
            // The image is cropped from its top to 110×70 dp, the size of gameBgView. It is then
            // given a 24 dp top-left corner and a 3 dp top-right corner. A failed load shows the
            // transparent drawable.
            GlideApp.with(GlideUtils.getContext()).load(CDNConstant.getCompleteUrl(bgUrl))
                .placeholder(R.drawable.transparent)
                .error(R.drawable.transparent)
                .transform(MultiTransformation(CropTransformation(110f.dp, 70f.dp, CropTransformation.CropType.TOP),
                    RoundedCornersTransformation(24f.dp, 0, RoundedCornersTransformation.CornerType.TOP_LEFT),
                    RoundedCornersTransformation(3f.dp, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT))
                ).into(gameBgView)
            // For game 104, the characters "赛" and "-" are removed from the mode name.
            var modeName = GameModeTextUtil.getModeName(gameId, gameModeId)
            if (gameId == 104) {
                modeName = modeName.replace("赛","").replace("-","")
            }
            roomSubDescView.text = ""
            // gameId 102 can only come from a room whose roomType is not 2, so chatRoom.gameModeId
            // here is the same value as gameModeId. The title becomes the match module's showName
            // and the subtitle the match type's showName, each falling back to "" when its lookup
            // is null. If the gang-up config is missing, the GameModeTextUtil name stays and the
            // subtitle stays "".
            if (gameId == 102) {
                val uinfo = CfmConfigUtil.getGangupConf(homeRoomInfo.chatRoom.gameModeId)
                if (uinfo != null) {
                    val matchModuleId = uinfo.matchModule
                    val matchTypeId = uinfo.matchType
                    var matchModuleName : CfmConf.CfmMatchModuleConf ? = null
                    if (matchModuleId != null) {
                        matchModuleName = CfmConfigUtil.getMatchModuleConf(matchModuleId.number)
                    }
                    var matchTypeName = CfmConfigUtil.getMatchTypeConf(matchTypeId)
                    modeName = if (matchModuleName != null) matchModuleName.showName else ""
                    roomSubDescView.text = if (matchTypeName != null) matchTypeName.showName else ""
                }

            }
            roomDescView.text = modeName

            // The count reads filled/max, for example "3/5": smoba rooms use playerNum, other
            // rooms use readyNum.
            applyKaiheiRoomNumStyle()
            if (homeRoomInfo.roomType == 2) {
                kaiheiRoomNumView.text = "${homeRoomInfo.smobaRoom.playerNum}/${homeRoomInfo.smobaRoom.maxPlayerNum}"
            } else {
                kaiheiRoomNumView.text = "${homeRoomInfo.chatRoom.readyNum}/${homeRoomInfo.chatRoom.maxPlayerNum}"
            }
        }

        // This branch runs after the RECOMMEND_ROOM_KAIHEI step, and it replaces roomDescView's
        // text with getGangUpModeName.
        if (homeRoomInfo.roomType == 2) {
            avatarView.setUserId(homeRoomInfo.smobaRoom.hostUid)
            // For smobaRoomType 1, the host id set just above is reset to 0, and the avatar is
            // loaded from teamLeaderHeadUrl with a circle crop.
            if (homeRoomInfo.smobaRoom.smobaRoomType == 1) {
                avatarView.setUserId(0L)
                GlideUtils.load(CDNConstant.getCompleteUrl(homeRoomInfo.smobaRoom.teamLeaderHeadUrl))
                    .placeholder(UserInfoViewWrapper.DEFAULT_AVATAR_ID)
                    .error(UserInfoViewWrapper.DEFAULT_AVATAR_ID)
                    .circleCrop()
                    .into(avatarView)
            }

            // The badge always uses game 101's cached config here. Nothing is loaded when that
            // config is not cached.
            val gameConf = ConfigUtil.getGameConfCached(101)
            if (gameConf != null) {
                GlideApp.with(GlideUtils.getContext()).load(CDNConstant.getCompleteUrl(gameConf.gameIcon))
                    .placeholder(R.drawable.transparent)
                    .error(R.drawable.transparent)
                    .circleCrop()
                    .into(gameIconView)
            }
            roomDescView.text = ConfigUtil.getGangUpModeName(homeRoomInfo.smobaRoom.gameMode, false)

            // forNumber returns null for unknown numbers, which is why the result is checked.
            // Expert rooms choose their subtitle by expertType 1 or 2. Any other expertType, or an
            // enum value outside the listed cases, leaves the subtitle as it was.
            var roomType = SmobaRoomConf.SmobaRoomType.forNumber(homeRoomInfo.smobaRoom.smobaRoomType)
            if (roomType != null) {
                when (roomType) {
                    SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeNormal -> roomSubDescView.text = "普通场"
                    SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeSmobaQuick -> roomSubDescView.text = "王者快速场"
                    SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeSolromexQuick -> roomSubDescView.text = "快速场"
                    SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeExpert -> {
                        var expertInfo = homeRoomInfo.smobaRoom.expertInfo
                        when (expertInfo.expertType) {
                            1 -> roomSubDescView.text = "教学场"
                            2 -> roomSubDescView.text = "赏金场"
                        }
                    }
                    else -> {}
                }
            }
            setOnClickListener(RoomClickListener(homeRoomInfo))
        } else if (homeRoomInfo.roomType == 1) {
            roomDescView.text = homeRoomInfo.chatRoom.introduce

            avatarView.setUserId(homeRoomInfo.chatRoom.createUid)
            // gameStatus 0 shows a fixed icon and a fixed "聊天房" subtitle. Any other status shows
            // the game's icon from the cached config.
            if (homeRoomInfo.chatRoom.gameStatus == 0) {
                gameIconView.setImageResource(R.drawable.heihei_heihei_gengduorukou_button_paiduifangjian)
                roomSubDescView.text="聊天房"
            } else {
                val gameConf = ConfigUtil.getGameConfCached(gameId)
                // Without a cached game config the game icon is cleared and the rest of the bind
                // still runs.
                if (gameConf == null) {
                    GlideApp.with(GlideUtils.getContext()).clear(gameIconView)
                    gameIconView.setImageResource(R.drawable.transparent)
                } else {
                GlideApp.with(GlideUtils.getContext()).load(CDNConstant.getCompleteUrl(gameConf.gameIcon))
                    .placeholder(R.drawable.transparent)
                    .error(R.drawable.transparent)
                    .circleCrop()
                    .into(gameIconView)
                }
                // RECOMMEND_ROOM_KAIHEI items keep the subtitle from the earlier step, which is
                // the match type for game 102 and "" otherwise.
                if (homeGameItem.type != HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI) {
                    roomSubDescView.text = gameConf?.gameName ?: ""
                }

                // The exposure event is sent on every bind of a game-30002 room whose gameStatus
                // is not 0, so rebinding a recycled row reports again.
                if (gameId == 30002) {
                    trackRoomEvent("movieroom_expose", homeRoomInfo)
                }
            }
            // Only non-RECOMMEND_ROOM_KAIHEI items switch to the online-count style.
            // RECOMMEND_ROOM_KAIHEI items keep the filled/max text and style set above.
            if (homeGameItem.type != HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI) {
                applyOnlineNumStyle()
                kaiheiRoomNumView.text = homeRoomInfo.chatRoom.onlineNum.toString()
            }
            // gameId is captured at bind time. The report's type is 1 for games 102, 103 and 104
            // and 0 otherwise. For example, gameId 103 gives type 1.
            setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    if (gameId == 30002) {
                        trackRoomEvent("movieroom_click", homeRoomInfo)
                    }
                    MtaReporter.trackCustomEvent("room_recommanded_click", object : Properties() {
                        init {
                            val cardType =  if (gameId == 102 || gameId == 104
                                || gameId == 103) 1 else 0
                            put("type", cardType)
                        }
                    })
                    // The room is opened on BaseFragmentActivity.sTopActivity, using the chat
                    // room's own id and gameId.
                    HomeDataManager.handleRoomClick(BaseFragmentActivity.sTopActivity,
                        homeRoomInfo.chatRoom.roomId, homeRoomInfo.chatRoom.gameId
                    , Chat.EnterRoomPath.kEnterRoomFromRecommendRoom)
                }
            })
        }
    }

    /**
     * The roomInfo argument must be a Common.HomeRoomInfo, because the cast throws otherwise.
     */
    private fun trackRoomEvent(eventType: String, roomInfo: Any?) {
        val homeRoomInfo = roomInfo as Common.HomeRoomInfo
        MtaReporter.trackCustomEvent(eventType, RoomReportProperties(homeRoomInfo), true)
    }

    /**
     * Each report carries the chat room's roomId plus a fixed "id" of 0.
     */
    class RoomReportProperties(homeRoomInfo: Common.HomeRoomInfo) : Properties() {
        init {
            put("roomid", homeRoomInfo.chatRoom.roomId)
            put("id", 0)
        }
    }

    /**
     * A tap is ignored while HomeDataManager.isDoubleClick() returns true. Otherwise the click is
     * reported with type 0, and the join call passes the host uid, route info and game mode with
     * an error listener that does nothing.
     */
    class RoomClickListener(val info: Common.HomeRoomInfo): OnClickListener {
        override fun onClick(v: View?) {
            if (HomeDataManager.isDoubleClick()) {
                return
            }
            MtaReporter.trackCustomEvent("room_recommanded_click", object : Properties() {
                init {
                    put("type", 0)
                }
            })
            RoomUtils.joinSmobaInviteDefault(
                BaseFragmentActivity.sTopActivity,
                13,
    0,
                info.smobaRoom.hostUid,
    2,
                info.smobaRoom.routeInfo,
                info.smobaRoom.gameMode, RoomUtils.RequestErrorListener { _, _ -> }
            )

        }

    }

    /**
     * Looks up a transparent background URL by mode in each game's own config source. It returns
     * null when the game is not 101–104 or when the config lookup finds nothing. For example,
     * gameId 103 with mode 5 returns SnakeConfigUtil.findGangupConf(5)?.roomTransparentBg.
     */
    private fun getTransparentBgUrl(gameId: Int, gameModeId: Int) : String? {
        when (gameId) {
            101 -> {
                val conf = ConfigUtil.getGangUpConfByMode(gameModeId)
                return conf?.roomTransparentBg
            }
            102 -> {
                val conf = CfmConfigUtil.getGangupConf(gameModeId)
                return conf?.roomTransparentBg
            }
            103 -> {
                val conf = SnakeConfigUtil.findGangupConf(gameModeId)
                return conf?.roomTransparentBg
            }
            104 -> {
                val conf = QsmConfigUtil.findGangupConfById(gameModeId)
                return conf?.roomTransparentBg
            }
            else -> {
                return null
            }
        }
    }
}
