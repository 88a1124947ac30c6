/*
 * Drives the treasure arena game room screen. bindViews must run first because it fills the
 * lateinit views and builds the help button, the member grid and the chat list. bindGameInfo then
 * supplies the ordered game list and its icons. Server actions (onInitArenaTeam,
 * onBountyRoundResult, onGameStarted) move the 1-based currentRound, which resizes the game icons
 * and drives the state view and countdown overlay. The mic on/off flag lives in
 * ArenaHelper.isMicEnabled and is shared with other code, while mic toggles and sent chat messages
 * go to the host through RoomActionListener.
 */
package com.tencent.solromex.social.module.game.arena.gameroom

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.finalteam.galleryfinal.model.PhotoInfo
import com.melbelor.vitualdom.component.image.ImageComponent
import com.melbelor.vitualdom.component.view.Prop
import com.melbelor.vitualdom.component.view.ViewComponent
import com.melbelor.vitualdom.config.VitualDom
import com.melbelor.vitualdom.pool.PropFactory
import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideApp
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.chat.BaseChatModel
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils
import com.tencent.solromex.social.module.anchor.AnchorRoomInputBox
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow.GameShortcutItem
import com.tencent.solromex.social.module.anchor.view.AnchorGameCountdownView
import com.tencent.solromex.social.module.base.BaseFragment
import com.tencent.solromex.social.module.chat.ChatRecyclerAdapter
import com.tencent.solromex.social.module.chat.view.MicVolumeView
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.game.arena.ArenaDialogs
import com.tencent.solromex.social.module.game.arena.ArenaHelper
import com.tencent.solromex.social.module.game.arena.gameroom.member.MemberAdapter
import com.tencent.solromex.social.module.game.arena.gameroom.view.ArenaStateView
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView
import com.tencent.solromex.social.module.gift.GiftDialog
import com.tencent.solromex.tinker.BaseAppLike
import com.tencent.solromex.widget.titlebar.TitleBar
import com.zennoren.lib.thread.ThreadPool
import com.zennoren.lib.utils.TimeUtils
import com.zennoren.lib.utils.Utils
import solromex.Team
import java.lang.ref.WeakReference

class TreasureGameRoomPresenter {
    private var roomId: Long? = null

    // 输入框面板高度，首次弹出面板时读取
    private var toolbarPanelState: Int = 0
    /**
     * Zero means not read yet. It is filled from the addition-height dimension only the first time
     * the ADDITION panel is shown.
     */
    private var additionPanelState: Int = 0

    /**
     * Host callbacks for mic toggles and chat sends. While this is null, both events are silently
     * dropped.
     */
    var actionListener: RoomActionListener? = null

    /**
     * Games of the arena in round order, so index i belongs to round i + 1. It stays null until
     * bindGameInfo runs.
     */
    private var gameList: List<GameEntranceIconView.EntranceData>? = null

    /**
     * True while a result dialog has been built but held back. showPendingResult shows it once and
     * clears this flag.
     */
    private var resultPending: Boolean = false
    /**
     * Wall-clock time in ms of the last accepted chat message. Only accepted sends update it, so
     * rejected fast attempts do not extend the wait.
     */
    private var lastMessageTime: Long = 0

    private var titleBar: TitleBar? = null
    private var memberRecyclerView: RecyclerView? = null
    /**
     * Held weakly so the presenter does not keep the fragment alive. Once the fragment is
     * collected, the help button click does nothing.
     */
    private var fragmentRef: WeakReference<Fragment>? = null
    private var gameRoomAdapter: MemberAdapter? = null
    private var micImage: ImageView? = null
    private var micVolumeView: MicVolumeView? = null
    private var inputBox: AnchorRoomInputBox? = null
    private var listMask: View? = null
    private var stateView: ArenaStateView? = null
    private var chatListView: RecyclerView? = null
    private var chatLayoutManager: LinearLayoutManager? = null
    private var giftDialog: GiftDialog? = null
    private var chatAdapter: ChatRecyclerAdapter<BaseChatModel>? = null
    private var resultDialog: ArenaEndRankDialog? = null
    /**
     * These lateinit views are assigned in bindViews. Calling bindGameInfo before bindViews throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backgroundImageView: ImageView
    private lateinit var firstGameIcon: ImageView
    private lateinit var secondGameIcon: ImageView
    private lateinit var thirdGameIcon: ImageView
    private lateinit var firstGameNameTxt: TextView
    private lateinit var secondGameNameTxt: TextView
    private lateinit var thirdGameNameTxt: TextView
    private var countdownView: AnchorGameCountdownView? = null
    private var countdownFrame: View? = null

    /**
     * 1-based round number. updateRound caps it at the game list size but sets no lower bound.
     */
    private var currentRound = 1
    /**
     * The help dialog opens only when both rulesTitle and gameRules are non-empty. gameRules
     * starts empty, so help does nothing until bindGameInfo sets it.
     */
    private var rulesTitle: String? = "游戏规则"
    private var gameRules: String? = ""

    fun getLayoutId(): Int = R.layout.fragment_treasure_game_room

    /**
     * Looks up every view before initHelpButton and initRecyclerViews run, because those read
     * titleBar and the two RecyclerViews.
     */
    fun bindViews(view: View, fragment: BaseFragment, roomId: Long?) {

        this.countdownView = view.findViewById(R.id.anchor_game_countdown)
        this.countdownFrame = view.findViewById(R.id.anchor_game_countdown_frame)
        this.titleBar = view.findViewById(R.id.arena_title_bar)
        this.memberRecyclerView = view.findViewById(R.id.member_recycler_view)
        this.chatListView = view.findViewById(R.id.chat_list_view)
        this.inputBox = view.findViewById(R.id.input_box)
        this.listMask = view.findViewById(R.id.listview_mask)
        this.firstGameIcon = view.findViewById(R.id.game_one_icon)
        this.secondGameIcon = view.findViewById(R.id.game_two_icon)
        this.thirdGameIcon = view.findViewById(R.id.game_three_icon)
        this.firstGameNameTxt = view.findViewById(R.id.game_one_name)
        this.secondGameNameTxt = view.findViewById(R.id.game_two_name)
        this.thirdGameNameTxt = view.findViewById(R.id.game_three_name)
        this.backgroundImageView = view.findViewById(R.id.background_img)
        this.micImage = view.findViewById(R.id.mic_img)
        this.stateView = view.findViewById(R.id.game_state_view)
        this.micVolumeView = view.findViewById(R.id.mic_volume_in_title)
        // Setting any click listener makes the frame clickable, so taps on the visible countdown
        // overlay are consumed instead of reaching the views beneath.
        countdownFrame?.setOnClickListener(EmptyClickListener)
        this.roomId = roomId
        this.fragmentRef = WeakReference<Fragment>(fragment)

        initHelpButton(fragment)
        initRecyclerViews(fragment)

        styleInputBox(Color.parseColor("#77000000"))
        inputBox?.startVolumeTimer(fragment)

        // When the game starts, the countdown for the current game is shown. When the countdown
        // ends, the state view returns to the same state 1 that resetStateView uses.
        stateView?.setStateListener(object : ArenaStateView.StateListener {
            override fun onGameStart() {
                showCurrentGameCountdown()
            }

            override fun onCountdownEnd() {
                stateView?.setState(1)
            }
        })
        countdownView?.setStateListener(object : AnchorGameCountdownView.StateListener {
            // Hides the frame along with the countdown, so the frame stops swallowing taps.
            override fun onHide() {
                countdownFrame?.visibility = View.GONE
            }
        })

        // 设置麦克风音量动画监听
        inputBox?.setMicActionListener(object : AnchorRoomInputBox.MicActionListener {
            override fun onMicLevel(level: Int) {
                micVolumeView?.setVolume(level)
            }
        })
        // The new flag is written to ArenaHelper before the host callback and refreshMicUi run, so
        // both see the toggled value.
        view.findViewById<View>(R.id.mic_frame)?.setOnClickListener {
            val newMicEnabled = !ArenaHelper.isMicEnabled
            setMicEnabled(newMicEnabled)
            actionListener?.onMicToggled(newMicEnabled)
            refreshMicUi()
        }
        // Brings the mic icon in line with the stored flag when the screen is first bound.
        refreshMicUi()
    }

    /**
     * Writes the stored flag back unchanged and redraws the mic UI from it. The log tag names the
     * fragment, not this class.
     */
    fun restoreMic() {
        val micEnabled = ArenaHelper.isMicEnabled
        Logger.i("TreasureGameRoomFragmentGame", "recoveryMic micEnable = $micEnabled")
        setMicEnabled(micEnabled)
        refreshMicUi()
    }

    /**
     * Does nothing when currentGameInfo is null, meaning no games are bound or the round is
     * outside the list.
     */
    private fun showCurrentGameCountdown() {
        val gameInfo = this.currentGameInfo
        if (gameInfo != null) {
            val gameId = gameInfo.gameId
            countdownView?.showCountdown(gameId)
            countdownFrame?.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the input box buttons and stretches the chat view to full width, 33dp high, with 16dp
     * side margins. If the layout params are not RelativeLayout params, nothing changes, not even
     * the background color.
     */
    private fun styleInputBox(inputBackgroundColor: Int) {
        inputBox?.buttonContainer?.setVisibility(View.GONE)
        val layoutParams = inputBox?.chatView?.getLayoutParams()
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewUtils.dpToPx(33f)
            layoutParams.leftMargin = ViewUtils.dpToPx(16f)
            layoutParams.rightMargin = ViewUtils.dpToPx(16f)
            inputBox?.chatView?.setBackgroundColor(inputBackgroundColor)
            inputBox?.chatView?.setLayoutParams(layoutParams)
            inputBox?.chatView?.requestLayout()
        }
    }

    // 按当前轮次放大当前游戏图标，尚未进行的游戏半透明显示
    private fun refreshGameIcons() {
        val gameList = this.gameList
        if (gameList == null) {
            return
        }

        // Only the first three entries have icon slots, and later entries are skipped. Example
        // with currentRound 2: index 0 is normal size and opaque, index 1 is enlarged and opaque,
        // index 2 is normal size at 0.7 alpha.
        for (i in gameList.indices) {
            val isPending = i > currentRound - 1
            when (i) {
                0 -> {
                    updateGameIconSlot(i == currentRound - 1, firstGameIcon, firstGameNameTxt, isPending)
                }

                1 -> {
                    updateGameIconSlot(i == currentRound - 1, secondGameIcon, secondGameNameTxt, isPending)
                }

                2 -> {
                    updateGameIconSlot(i == currentRound - 1, thirdGameIcon, thirdGameNameTxt, isPending)
                }
                else -> {}
            }
        }
    }

    /**
     * A negative newRoundNo leaves the round unchanged. The waiting countdown starts only when
     * waitStartTm is positive.
     */
    fun onBountyRoundResult(bountyAction: Team.BountyRoundResultAction) {
        if (bountyAction.newRoundNo >= 0) {
            updateRound(bountyAction.newRoundNo)
        }

        if (bountyAction.waitStartTm > 0) {
            Logger.i(
                "TreasureGameRoomFragmentGame",
                "nextRoundWillStart startWaitGameStart , newRoundNo=" + bountyAction.newRoundNo
                        + ", beginTime=" + TimeUtils.formatDate(
                    bountyAction.roundBeginTm * 1000L,
                    "HH:mm:ss:SSS"
                ) + " waitStartTime=" + bountyAction.waitStartTm + " countDownTime=" + bountyAction.countDownTm
            )
            // Seconds left to wait, capped at the full wait. Example: begin 1000, wait 30, server
            // now 1010 gives min(20, 30) = 20. If the local server clock reads 990, it gives
            // min(40, 30) = 30. The result can be negative when the client is late, and it is
            // passed on as is.
            val waitStartTm = Math.min(
                bountyAction.roundBeginTm + bountyAction.waitStartTm - (TimeUtils.getCurrentServerTime() / 1000).toInt(),
                bountyAction.waitStartTm
            )
            stateView?.startWaitGameStart(waitStartTm, bountyAction.countDownTm)
        }
    }

    /**
     * Caps the round at the list size: with 3 games, a round of 5 becomes 3. When gameList is
     * null, the raw value is kept. Values of 0 or less are not raised, so every icon then counts
     * as pending and none as current.
     */
    private fun updateRound(newRound: Int) {
        currentRound = newRound

        if (gameList != null && currentRound > gameList!!.size) {
            currentRound = gameList!!.size
        }

        refreshGameIcons()
    }

    /**
     * The base icon size is 38dp, and the current game grows by 1.23 times, truncated to whole px.
     * For example, 114px becomes 140px. INVISIBLE keeps each name's space so the row does not
     * shift, and pending games are drawn at 0.7 alpha.
     */
    private fun updateGameIconSlot(isCurrent: Boolean, imageView: ImageView?, nameTextView: TextView?, isPending: Boolean) {
        val layoutParams = imageView?.getLayoutParams()
        var width = ViewUtils.dpToPx(38f)
        if (isCurrent) {
            width = (width * 1.23).toInt()
        }
        nameTextView?.visibility = if (isCurrent) View.VISIBLE else View.INVISIBLE

        imageView?.setAlpha(if (isPending) 0.7f else 1.0f)

        if (layoutParams != null) {
            layoutParams.width = width
            layoutParams.height = width
            imageView?.setLayoutParams(layoutParams)
            imageView?.requestLayout()
        }
    }

    fun resetStateView() {
        stateView?.setState(1)
    }

    /**
     * Null when no games are bound or the round points outside the list, as a round of 0 or less
     * does.
     */
    val currentGameInfo: GameEntranceIconView.EntranceData?
        get() {
            if (gameList != null) {
                val position = currentRound - 1
                if (position >= 0 && position < gameList!!.size) {
                    Logger.d("TreasureGameRoomFragmentGame", "getCurrentGameInfo,position=$position")
                    return gameList!![position]
                }
            }
            return null
        }

    /**
     * Posts to the UI thread, so this may be called from any thread. It jumps to the last game's
     * round, then sets state 3 on the state view and view mode 3 on the member adapter.
     */
    fun onGameStarted() {
        ThreadPool.postUI(Runnable {
            if (gameList != null) {
                updateRound(gameList!!.size)
            }
            stateView?.setState(3)
            onSlotCountChanged(3)
        })
    }

    /**
     * The round is applied first. A teamStatus other than 0, or a roundStatus other than 0 or 1,
     * leaves the state view untouched. The wait is computed from TimeUtils' server time, and the
     * action's currentServerTm is only logged.
     */
    fun onInitArenaTeam(initArenaTeamAction: Team.InitArenaTeamAction) {
        updateRound(initArenaTeamAction.currentRoundNo)

        if (initArenaTeamAction.teamStatus == 0) {
            if (initArenaTeamAction.roundStatus == 0) {
                Logger.i(
                    "TreasureGameRoomFragmentGame",
                    "updateStateViewContent startWaitGameStart beginTime=" + TimeUtils.formatDate(
                        initArenaTeamAction.roundBeginTm * 1000L,
                        "HH:mm:ss:SSS"
                    ) + " waitStartTime=" + initArenaTeamAction.roundWaitStartGameTm + " countDownTime=" + initArenaTeamAction.roundCountDownTm
                            + " serverTime=" + TimeUtils.formatDate(initArenaTeamAction.currentServerTm * 1000L, "HH:mm:ss:SSS")
                )
                val waitStartTime = Math.min(
                    initArenaTeamAction.roundBeginTm + initArenaTeamAction.roundWaitStartGameTm - (TimeUtils.getCurrentServerTime() / 1000).toInt(),
                    initArenaTeamAction.roundWaitStartGameTm
                )
                stateView?.startWaitGameStart(waitStartTime, initArenaTeamAction.roundCountDownTm)
            } else if (initArenaTeamAction.roundStatus == 1) {
                stateView?.setState(1)
            }
        }
    }

    /**
     * Returns false when there is no state view. Otherwise it returns whatever tryExitRoom
     * reports.
     */
    fun isStateViewPlaying(): Boolean {
        return stateView?.tryExitRoom() ?: false
    }

    /**
     * Needs bindViews to have run first. It loads icons and names for at most the first three
     * games but does not call refreshGameIcons or re-cap currentRound, so sizes and alpha update
     * only on the next updateRound.
     */
    fun bindGameInfo(arenaInfo: Team.ArenaBountyInfo, context: Context) {
        this.gameRules = ArenaHelper.getRuleTip()
        this.gameList = ArenaHelper.buildArenaEntries(arenaInfo)

        val entrances = this.gameList
        if (entrances != null) {
            entrances.forEachIndexed { index, entranceData ->
                when (index) {
                    0 -> {
                        GlideUtils.load(entranceData.iconUrl).into(firstGameIcon)
                        firstGameNameTxt.text = entranceData.name
                    }

                    1 -> {
                        GlideUtils.load(entranceData.iconUrl).into(secondGameIcon)
                        secondGameNameTxt.text = entranceData.name
                    }

                    2 -> {
                        GlideUtils.load(entranceData.iconUrl).into(thirdGameIcon)
                        thirdGameNameTxt.text = entranceData.name
                    }
                    else -> {}
                }
            }
        }

        // The background is always the same drawable, with arena_place_background as both
        // placeholder and error image.
        GlideApp.with(context)
            .load(R.drawable.youle_shangjinjingjichang_bj2)
            .placeholder(R.drawable.arena_place_background)
            .error(R.drawable.arena_place_background)
            .into(backgroundImageView)
    }

    /**
     * Clearing the reference means a later showPendingResult finds nothing to show.
     */
    private fun dismissResultDialog() {
        resultDialog?.dismiss()
        resultDialog = null
    }

    /**
     * Sorts a copy, so the caller's list is not reordered, and dismisses any earlier dialog so at
     * most one is held. With canShow false, the dialog is kept until showPendingResult.
     */
    fun showResultDialog(context: Context, resultList: List<Team.ArenaTeamResultItem>, canShow: Boolean) {
        dismissResultDialog()

        val sortList = ArrayList<Team.ArenaTeamResultItem>()
        sortList.addAll(resultList)
        sortList.sortWith(ScoreComparator)

        resultDialog = ArenaEndRankDialog(context, sortList)
        if (canShow) {
            resultPending = false
            resultDialog?.show()
        } else {
            resultPending = true
        }
    }

    /**
     * Shows a held dialog once. Further calls do nothing until showResultDialog holds another one.
     */
    fun showPendingResult() {
        if (resultPending) {
            resultPending = false
            resultDialog?.show()
        }
    }

    private fun initRecyclerViews(fragment: BaseFragment) {
        // 初始化成员列表 RecyclerView
        gameRoomAdapter = MemberAdapter()
        // The member list is a 4-column grid.
        val layoutManager = GridLayoutManager(fragment.getContext(), 4)
        if (memberRecyclerView != null) {
            memberRecyclerView!!.setLayoutManager(layoutManager)
            memberRecyclerView!!.setAdapter(gameRoomAdapter)
        }

        // 初始化聊天列表 RecyclerView
        chatLayoutManager = LinearLayoutManager(fragment.getContext())
        if (chatListView != null) {
            chatListView!!.setLayoutManager(chatLayoutManager)
        }

        chatAdapter = ChatRecyclerAdapter(fragment.getContext(), ChatRecyclerAdapter.ChatScene.ARENA)
        if (chatListView != null) {
            chatListView!!.setAdapter(chatAdapter)
        }
    }

    private fun initHelpButton(fragment: Fragment) {
        // The help container sits at x = screen width in dp minus 40, for example 320 on a 360dp
        // screen. Its y is the title bar's top margin, falling back to 0 when there is no title
        // bar. The container is 40×60, with a 50×23 icon at its origin.
        val contentWidth = VitualDom.getWidthDp() - 40
        val helpBtnWidth = 40f
        val helpBtnHeight = 60f

        val helpContainer = ViewComponent.create(contentWidth.toFloat(), (titleBar?.titleMarginTop ?: 0).toFloat(), helpBtnWidth, helpBtnHeight)
            .setProp(HelpButtonProp())

        val helpIconProp = PropFactory.createImageProp(ResUtils.getDrawable(R.drawable.icon_bangzhu_white))
        helpIconProp.onClickListener = object : Prop.OnClickListener {
            override fun onClick(component: ViewComponent?, extra: Any?) {
                // The check runs at click time, so rules set later by bindGameInfo take effect
                // without rebuilding the button.
                if (!TextUtils.isEmpty(rulesTitle) && !TextUtils.isEmpty(gameRules)) {
                    fragmentRef?.get()?.context?.let {
                        ArenaDialogs.showSimpleDialog(it, rulesTitle, gameRules)
                    }
                }
            }
        }
        helpContainer.addView(ImageComponent.create(0f, 0f, 50f, 23f).setProp(helpIconProp))

        val titleBar = this.titleBar
        if (titleBar != null) {
            titleBar.setRightComponent(helpContainer)
            titleBar.setFragment(fragment)
            titleBar.setColorMode(TitleBar.TitleBarColorMode.light)
            titleBar.setTitle("夺宝竞技场")
        }
    }

    /**
     * Only writes the shared ArenaHelper flag. The UI does not change until refreshMicUi is
     * called.
     */
    fun setMicEnabled(enabled : Boolean){
        ArenaHelper.isMicEnabled = enabled
    }

    /**
     * Sets the mic icon from the shared flag, redraws every member item, and shows the volume
     * meter only while the mic is on.
     */
    private fun refreshMicUi() {
        val micEnabled = ArenaHelper.isMicEnabled
        micImage?.setImageResource(
            if (micEnabled)
                R.drawable.kaihei_yulepindao_button_maikefeng
            else
                R.drawable.kaihei_yulepindao_button_maikefeng_guanbi
        )
        gameRoomAdapter?.notifyDataSetChanged()
        micVolumeView?.visibility = if (micEnabled) View.VISIBLE else View.GONE
        micVolumeView?.setEnabled(true)
    }

    fun onArenaTeamResult(resultList: List<Team.ArenaTeamResultItem>) {
        gameRoomAdapter?.updateScores(resultList)
    }

    fun onVoiceSwitchChanged(action: Team.ArenaTeamModifyVoiceSwitchAction) {
        gameRoomAdapter?.updateVoiceSwitch(action)
    }

    /**
     * Players are stored right away, but the redraw waits 2000 ms. The redraw is skipped if the
     * list is in the middle of a layout pass, and nothing retries it.
     */
    fun onArenaTeamPlayers(arenaTeamCampList: MutableList<Team.ArenaTeamPlayerInfo>) {
        gameRoomAdapter?.setPlayers(arenaTeamCampList)
        ThreadPool.postUIDelayed(Runnable {
            if (memberRecyclerView != null && !memberRecyclerView!!.isComputingLayout) {
                gameRoomAdapter?.notifyDataSetChanged()
            }
        }, 2000)
    }

    /**
     * Passes the mode to the adapter and redraws every member item.
     */
    fun onSlotCountChanged(viewMode: Int) {
        gameRoomAdapter?.setViewMode(viewMode)
        gameRoomAdapter?.notifyDataSetChanged()
    }

    fun scrollChatToBottom() {
        // Waits 500 ms and reads the item count when it runs, so messages added in the meantime
        // are included.
        chatListView?.postDelayed(object : Runnable {
            override fun run() {
                val adapter = chatListView?.getAdapter()
                val itemCount: Int? = if (adapter != null) adapter.getItemCount() else null
                if (itemCount != null) {
                    chatLayoutManager?.scrollToPositionWithOffset(itemCount - 1, 0)
                }
            }
        }, 500)
    }

    /**
     * Call this after bindViews. Before that, inputBox and listMask are null and every
     * registration here is skipped.
     */
    fun bindListeners(fragment: BaseFragment) {
        // Tapping the mask over the lists collapses the input and hides the mask again.
        listMask?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getInputBox()?.collapseInput()
                listMask?.setVisibility(View.GONE)
            }
        })

        inputBox?.setOnActionListener(object : AnchorRoomInputBox.ActionListener {
            override fun onTextSubmitted(fmInputBox: AnchorRoomInputBox) {
                // The text is checked after filterEmptyChars. If it comes out empty, a toast is
                // shown and the box keeps its text.
                val msgContent: String = Utils.filterEmptyChars(fmInputBox.getText())
                if (TextUtils.isEmpty(msgContent)) {
                    CustomToastView.showToastView(fragment.getResources().getString(R.string.empty_input_toast))
                    return
                } else {
                    // Throttle example with a 3 s gap: after a send at time t, another at t + 2500
                    // ms is refused and the text stays in the box. A send at t + 3001 ms is
                    // accepted.
                    if (System.currentTimeMillis() - lastMessageTime <= ConfigUtil.getChatGapTime() * 1000L) {
                        CustomToastView.showToastView("说话太快了，休息一下吧")
                    } else {
                        // The input is cleared, collapsed and reset before the message goes to the
                        // host, and the chat then scrolls to show it.
                        lastMessageTime = System.currentTimeMillis()
                        getInputBox()?.setText("")
                        getInputBox()?.collapseInput()
                        getInputBox()?.setState(AnchorRoomInputBox.InputState.NORMAL)
                        actionListener?.onSendMessage(msgContent)
                        scrollChatToBottom()
                    }
                }
            }

            override fun onImagesChosen(photoInfoList: ArrayList<PhotoInfo>?) {
            }

            override fun onMicTextClick() {
            }

            override fun onMicToggled(micEnabled: Boolean) {
            }

            override fun onGiftClick() {
            }

            override fun onProfileCardSent() {
            }

            override fun onZhanjiSelected(gameItemInfo: GameShortcutItem) {
            }

            override fun onVolumeSeek(position: Int) {
            }
        })

        inputBox?.setOnPanelShowListener(object : AnchorRoomInputBox.PanelShowListener {
            // The mask is shown whenever any input panel is open, so a tap outside the panel lands
            // on the mask.
            override fun onPanelShow(show: Boolean, mode: AnchorRoomInputBox.PanelMode) {
                listMask?.visibility = if (show) View.VISIBLE else View.GONE
                val isFatRoomPanel = show && mode == AnchorRoomInputBox.PanelMode.ADDITION

                if (toolbarPanelState == 0) {
                    toolbarPanelState = BaseAppLike.getGlobalContext().getResources()
                        .getDimensionPixelSize(R.dimen.anchor_inputbox_toolbar_height)
                }
                if (isFatRoomPanel) {
                    if (additionPanelState == 0) {
                        additionPanelState = BaseAppLike.getGlobalContext().getResources()
                            .getDimensionPixelSize(R.dimen.anchor_inputbox_addition_height)
                    }
                }
            }
        })
    }

    /**
     * Dismisses the gift and result dialogs. A result still waiting for showPendingResult is
     * dropped with its dialog.
     */
    fun release() {
        dismissDialog()
        dismissResultDialog()
    }

    fun dismissDialog() {
        if (giftDialog != null && giftDialog!!.isShowing) {
            giftDialog!!.dismiss()
        }
    }

    fun onResume() {

    }

    fun getInputBox(): AnchorRoomInputBox? {
        return inputBox
    }

    fun getChatAdapter(): ChatRecyclerAdapter<BaseChatModel>? {
        return chatAdapter
    }

    /**
     * Implemented by the host to act on mic toggles from the mic frame and on chat text that
     * passed the empty check and throttle.
     */
    interface RoomActionListener {
        fun onMicToggled(isMicOpen: Boolean)
        fun onSendMessage(msgContent: String)
    }
}
