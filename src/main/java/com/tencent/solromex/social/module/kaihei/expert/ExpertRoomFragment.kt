/*
 * Drives the expert-room screen. It reads a serialized route from the fragment arguments into a
 * MasterRoomViewModel, builds the views once, and then redraws them from LiveData observers for
 * room status, seats, chat, title and coin values. User actions leave by three paths. Chat text,
 * images, cards and game info go through KaiheiChatManager. Room commands such as a hero choice
 * are posted on EventBus. Exit, emoji and rewards go to ExpertRoomPresenter. Incoming EventBus
 * events feed chat sends, chat deletions, toasts and profile dialogs. Setup order matters, because
 * the observers and callbacks use lateinit views that initViews assigns first.
 */
package com.tencent.solromex.social.module.kaihei.expert

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.finalteam.galleryfinal.model.PhotoInfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.StartFragment
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.audio.GMERoomAudioManager
import com.tencent.solromex.social.core.audio.GMERoomManager
import com.tencent.solromex.social.core.audio.gme.module.GMEBuss
import com.tencent.solromex.social.core.database.battle.GameRoleHeroHonorModel
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent
import com.tencent.solromex.social.core.event.anchor.AnchorSendMsgEvent
import com.tencent.solromex.social.core.event.chat.DeleteKaiheiRoomChatMessageEvent
import com.tencent.solromex.social.core.event.kaihei.CallActionEvent
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent
import com.tencent.solromex.social.core.event.kaihei.KaiheiSendMsgEvent
import com.tencent.solromex.social.core.global.SocialUtil
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.core.widget.AvatarGameDescView
import com.tencent.solromex.social.core.widget.AvatarTextView
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.core.widget.performance.PerformanceRecyclerView
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.base.BaseFragment
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.base.BaseTitleBarFragment
import com.tencent.solromex.social.module.chat.ChatRecyclerAdapter
import com.tencent.solromex.social.module.chat.kaihei.KaiheiChatManager
import com.tencent.solromex.social.module.chat.message.ChatMessageType
import com.tencent.solromex.social.module.chat.view.InputBox
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.kaihei.RoomWindow
import com.tencent.solromex.social.module.kaihei.expert.list.ExpertChatAdapter
import com.tencent.solromex.social.module.kaihei.expert.view.CoinConfig
import com.tencent.solromex.social.module.kaihei.expert.view.CoinPayDialog
import com.tencent.solromex.social.module.kaihei.expert.view.ExpertInputBox
import com.tencent.solromex.social.module.kaihei.expert.view.ExpertRoomStatusUI
import com.tencent.solromex.social.module.kaihei.hero.HeroSelectDialog
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore
import com.tencent.solromex.social.module.kaihei.room.RoomInfo
import com.tencent.solromex.social.module.kaihei.room.RoomManager
import com.tencent.solromex.social.module.kaihei.room.TeamMember
import com.tencent.solromex.social.module.kaihei.ui.widget.MicWaveView
import com.tencent.solromex.social.module.kaihei.utils.MagicInputHelper
import com.tencent.solromex.social.module.room.RoomNavigator
import com.tencent.solromex.social.module.room.guide.RoomGuideManager
import com.tencent.solromex.social.module.room.views.NewMessageNotice
import com.tencent.solromex.social.module.room.views.speaker.RoomPlayerViewHolder
import com.tencent.solromex.social.module.room.views.speaker.SpeakerAdapter
import com.tencent.solromex.social.module.room.views.speaker.SpeakerViewData
import com.tencent.solromex.social.module.room.views.speaker.SpeakerViewDataFactory
import com.tencent.solromex.social.module.team.OtherProfileDialog
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.social.module.user.UserRoleNameParser
import com.tencent.solromex.widget.DrawableSizeTextView
import com.tencent.solromex.widget.menu.CommonMenu
import com.tencent.solromex.widget.popup.PopupAutoDismiss
import com.zennoren.lib.sharepreference.SharePreferenceManager
import com.zennoren.lib.utils.FontUtils
import com.zennoren.lib.utils.Utils

import solromex.Common
import solromex.GameRoleInfoOuterClass
import solromex.Room

import de.greenrobot.event.EventBus

/**
 * The route path lets the router create this fragment by path. Its arguments are read in
 * initArguments as a serialized routeInfo byte array and an isNeedStartAuto flag.
 */
@Route(path = "/MainProj/room")
class ExpertRoomFragment : BaseTitleBarFragment() {

    companion object {
        private const val TAG = "ExpertRoomFragment"
    }

    /**
     * These lateinit fields are assigned in syncRenderFirstScreen and initViews. Any code that
     * reads one before that throws UninitializedPropertyAccessException, so observers are
     * registered only after initViews.
     */
    private lateinit var mViewModel: MasterRoomViewModel
    private lateinit var mRoomListUI: NewMessageNotice
    private lateinit var mExpertRoomStatusUI: ExpertRoomStatusUI
    private lateinit var mChatAdapter: ExpertChatAdapter<KaiheiRoomChatModel>
    private lateinit var chatCore: KaiheiChatManager
    private lateinit var mPresenter: ExpertRoomPresenter

    /**
     * Seat 1, the host, is drawn by this standalone holder outside the grid, while speakerAdapter
     * holds the four grid cells used for seats 2 to 5.
     */
    private lateinit var mHostSpeakerHolder: RoomPlayerViewHolder
    private val speakerAdapter = SpeakerAdapter()

    override fun initInflateViewInner(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_expert_room, container, false)
    }

    override fun initTitleBar() {
    }

    override fun readArguments(arguments: Bundle?, savedInstanceState: Bundle?) {
    }

    override fun registerDBObservers() {

    }

    override fun unRegisterDBObservers() {

    }

    /**
     * The order here is required. The view model must exist before initArguments writes routeInfo
     * into it, and the presenter gets that populated model. initViews must assign the lateinit
     * views before observeViewModel runs, because LiveData hands any current value to a new
     * observer straight away.
     */
    override fun syncRenderFirstScreen(activityContext: FragmentActivity, contentView: View, savedInstanceState: Bundle?) {
        ExpertRoomHelper.setListening(true)

        //先初始化viewModel
        mViewModel = ViewModelProvider(this).get(MasterRoomViewModel::class.java)
        initArguments()
        mPresenter = ExpertRoomPresenter(this, mViewModel)
        // The presenter is registered on the view lifecycle, so it follows the view's lifecycle
        // events rather than the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(mPresenter)
        // KaiheiChatManager receives the raw argument bundle. All chat text, images, cards and
        // game info sent from this screen go through it.
        chatCore = KaiheiChatManager(arguments)
        initViews()
        observeViewModel()

        // 检查麦克风权限
        GMEBuss.checkVoicePermission(activity)
    }

    /**
     * Time of the last accepted chat send, in milliseconds. Because it starts at 0, the first send
     * passes the rate check in onMessageSent.
     */
    private var lastSendTime: Long = 0L

    override fun aSyncLoadDataAndPostNetReq(activityContext: FragmentActivity, contentView: View, savedInstanceState: Bundle?) {

    }

    override fun getDefaultCustomStatusBarStyle(): BaseFragment.StatusBarStyle? {
        return BaseFragment.StatusBarStyle.WHITE
    }

    /**
     * Voice controls follow visibility. Becoming visible rebinds the input box to the game voice
     * room and restores its volume, while hiding only collapses the panel. A ROOM_VISIBLE event is
     * posted only on becoming visible; the matching ROOM_INVISIBLE is posted from doWhenDestroy.
     */
    override fun doWhenVisibleChanged(isVisible: Boolean) {
        setVoiceEnabled(isVisible)
        mRoomListUI.resumeScrollIfPending()
        if (isVisible) {
            val event = KaiheiRoomEvent(RoomWindow.RoomTab.EXPERT, mViewModel.routeInfo, KaiheiRoomEvent.EventType.ROOM_VISIBLE)
            EventBus.getDefault().post(event)
        }
    }

    override fun onAccountLogin(userId: Long) {

    }

    override fun onLogout() {
    }

    override fun onRoleChanged(gamePartitionId: Long) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Posts on EventBus that the expert tab's room window has gone away, carrying routeInfo and
     * the expert tab as the room name.
     */
    override fun doWhenDestroy() {
        Logger.d(TAG, "destroyOnDetach")

        val event = KaiheiRoomEvent(RoomWindow.RoomTab.EXPERT, mViewModel.routeInfo, KaiheiRoomEvent.EventType.ROOM_INVISIBLE)
        event.mRoomName = RoomWindow.RoomTab.EXPERT
        EventBus.getDefault().post(event)
    }

    /**
     * With de.greenrobot EventBus, methods named onEventMainThread receive events of their
     * parameter type on the main thread. Text flagged fromXfq is skipped and empty text is
     * ignored; any other text is sent into this room's chat.
     */
    fun onEventMainThread(event: KaiheiSendMsgEvent) {
        Logger.i(TAG, "KaiheiSendMsgEvent - ${event.msgString} fromXfq ${event.fromXfq}")
        if (!TextUtils.isEmpty(event.msgString) && !event.fromXfq) {
            chatCore.sendText(event.msgString)
        }
    }

    /**
     * Shows a toast with the caller's image and nickname whenever a call-action event arrives,
     * with no check of which room it belongs to.
     */
    fun onEventMainThread(callActionEvent: CallActionEvent) {
        CustomToastView.showToastView(callActionEvent.imageUrl, "${callActionEvent.nick} 为你打call")
    }


    /**
     * Unlike the KaiheiSendMsgEvent handler, this one has no fromXfq filter, so any non-empty
     * anchor message is sent to this room's chat.
     */
    fun onEventMainThread(event: AnchorSendMsgEvent) {
        Logger.i(AnchorRoomManager.TAG, "AnchorSendMsgEvent - ${event.msgString}")
        if (!TextUtils.isEmpty(event.msgString)) {
            chatCore.sendText(event.msgString)
        }
    }

    // 删除本房间的公屏消息
    fun onEvent(deleteKaiheiRoomChatMessageEvent: DeleteKaiheiRoomChatMessageEvent?) {
        // A method named plain onEvent is delivered on the posting thread, not forced onto the
        // main thread. A null event is ignored, and a deletion applies only when its groupId
        // equals this room's roomId.
        if (deleteKaiheiRoomChatMessageEvent == null) return
        val groupId = deleteKaiheiRoomChatMessageEvent.groupId
        val routeInfo = mViewModel.routeInfo
        if (routeInfo != null && groupId == routeInfo.roomId) {
            // The message is removed from the id-keyed cache and the whole cache is resent to the
            // adapter. An id that is not in the cache still triggers the re-render.
            mViewModel.chatById.remove(deleteKaiheiRoomChatMessageEvent.id)
            mChatAdapter.setDatas(mViewModel.chatById.values.toList())
        }
    }

    fun onEventMainThread(event: AnchorMemberAvatarClickEvent) {
        val uid = event.uid
        // The host activity is cast to BaseFragmentActivity to open the profile dialog for the
        // clicked uid.
        OtherProfileDialog.open(uid, 1, activity as BaseFragmentActivity)
    }

    /**
     * Volume data arrives as Intent extras keyed by user id as text. The grid adapter redraws its
     * own cells, and the host's mic wave starts only when the host's extra is above 1; a missing
     * extra reads as 0. For example, host uid 42 with extra "42" = 3 starts the wave, but a value
     * of 1 does not.
     */
    fun updateSpeakerWave(data: Intent) {
        val recyclerView = requireView().findViewById<PerformanceRecyclerView>(R.id.mRvSpeaker)
        speakerAdapter.refreshSpeakerVolume(recyclerView, data)
        // Key 1 of roleMap is treated as the host seat throughout this class.
        val hostMember = mViewModel.roleMap.value?.get(1)
        if (hostMember != null && data.getIntExtra(hostMember.userRef.uid.toString(), 0) > 1) {
            val waveView = requireView().findViewById<MicWaveView>(R.id.mic_wave_view)
            waveView.startWave()
        }
    }

    private fun initViews() {
        // The background image falls back to a bundled drawable both while it loads and if loading
        // fails.
        GlideUtils.load(ExpertConfig.expertRoomBgUrl)
                .placeholder(R.drawable.kaihei_dashenchang_fangjianbj)
                .error(R.drawable.kaihei_dashenchang_fangjianbj)
                .into(requireView().findViewById<ImageView>(R.id.mIvBg))
        // Four columns match the four cells that updateSpeakers always produces, so seats 2 to 5
        // sit in one row. With setHasFixedSize(true) and a null itemAnimator, updates neither
        // resize the list nor animate the cells.
        val layoutManager = GridLayoutManager(activity, 4)
        requireView().findViewById<PerformanceRecyclerView>(R.id.mRvSpeaker).apply {
            this.layoutManager = layoutManager
            this.setHasFixedSize(true)
            this.isNestedScrollingEnabled = false
            this.adapter = speakerAdapter
            this.itemAnimator = null
        }

        mHostSpeakerHolder = RoomPlayerViewHolder(requireView().findViewById(R.id.mContainerExpertSpeakerItem))

        //游戏开始按钮和队伍
        mExpertRoomStatusUI = ExpertRoomStatusUI(requireView().findViewById(R.id.mTvStartGame), requireView().findViewById(R.id.mRoomStatusContainer))
        mExpertRoomStatusUI.setListener(ExpertRoomStatusCallback())

        // 公屏和新消息提醒
        mChatAdapter = ExpertChatAdapter(this, ChatRecyclerAdapter.ChatScene.KAIHEI)
        requireView().findViewById<RecyclerView>(R.id.mLvPublicScreen).adapter = mChatAdapter
        // NewMessageNotice handles scrolling of the public-screen list and the unread-message
        // banner. The first scrollToBottom and updateChatList render any messages the view model
        // already cached, for example after the view is recreated.
        mRoomListUI = NewMessageNotice(this, requireView().findViewById<RecyclerView>(R.id.mLvPublicScreen),
                requireView().findViewById<LinearLayout>(R.id.mLlNewMsg), mChatAdapter)
        mRoomListUI.scrollToBottom(false)
        updateChatList(mViewModel.chatById.values.toList())

        //输入框
        initInputBox()

        requireView().findViewById<View>(R.id.mIvMore).setOnClickListener { v -> showRoomMenu(v) }
        requireView().findViewById<View>(R.id.mIvClose).setOnClickListener { v -> showExitMenu(v) }
        requireView().findViewById<View>(R.id.mTvInvite).setOnClickListener { StartFragment.toKaiheiInviteFriendFragment(mViewModel.routeInfo) }

        // The mask covers the chat list while the input panel is open. A touch-down closes the
        // panel and removes the mask, and returning true consumes every touch so none reaches the
        // list beneath.
        requireView().findViewById<View>(R.id.mListViewMask).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                requireView().findViewById<ExpertInputBox>(R.id.mExpertInputBox).hidePanel()
                requireView().findViewById<View>(R.id.mListViewMask).setVisibility(View.GONE)
            }
            true
        }

        requireView().findViewById<View>(R.id.mTvMusic).setOnClickListener { RoomNavigator.openAnchorMusic(this) }

        FontUtils.setTextNumberTypeface(requireView().findViewById(R.id.mTvCoin))

        //gm
        requireView().findViewById<TextView>(R.id.mTvDebugGm).setOnClickListener {
            // This debug button needs a room and a seat-1 host, then opens the expert invite
            // screen with the host's smobaOpenid. Its visibility is set in updateRoomStatus.
            val roomInfo = mViewModel.roomInfo.value ?: return@setOnClickListener
            val hostMember = roomInfo.seatPlayers[1] ?: return@setOnClickListener
            RoomNavigator.startExpertInvite(this, mViewModel.routeInfo, hostMember.smobaOpenid)
        }
    }

    private fun initArguments() {
        // Both values are read inside one try. If the arguments or routeInfo are missing or fail
        // to parse, the exception is only printed and loaded is not set. routeInfo then keeps
        // whatever the view model already held.
        try {
            mViewModel.routeInfo = Common.RouteInfo.parseFrom(getArguments()!!.getByteArray("routeInfo"))
            mViewModel.loaded = getArguments()?.getBoolean("isNeedStartAuto") ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun observeViewModel() {
        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so a
        // recreated view registers fresh ones without duplicates. Every page status change also
        // hides the room guide.
        mViewModel.pageStatus.observe(viewLifecycleOwner, Observer { integer ->
            updateTitle(integer)
            setRoomGuideVisible(false)
        })

        // An empty title hides the music label; otherwise the label is shown with the text.
        mViewModel.title.observe(viewLifecycleOwner, Observer { musicDes ->
            if (musicDes.isEmpty()) {
                requireView().findViewById<TextView>(R.id.mTvMusic).setVisibility(View.GONE)
            } else {
                requireView().findViewById<TextView>(R.id.mTvMusic).run {
                    this.setVisibility(View.VISIBLE)
                    this.text = musicDes
                }
            }
        })

        // The onlineCount value is handed to getGangUpModeName as a game mode and shown in the
        // mode label. A null value throws at the !!.
        mViewModel.onlineCount.observe(viewLifecycleOwner, Observer { gameMode ->
            requireView().findViewById<TextView>(R.id.mTvGameMode).text = ConfigUtil.getGangUpModeName(gameMode!!, false)
        })

        mViewModel.heroHonor.observe(viewLifecycleOwner, Observer { model: GameRoleHeroHonorModel? ->
            updateLevelView(model)
        })

        // memberCount is shown as the coin amount, and a null value throws at the !!.
        mViewModel.memberCount.observe(viewLifecycleOwner, Observer { coin: Int? ->
            requireView().findViewById<TextView>(R.id.mTvCoin).text = coin!!.toString()
        })

        mViewModel.step.observe(viewLifecycleOwner, Observer { status ->
            Logger.d(TAG, "update room status:$status")
            // Room status updates are dropped until roomInfo has a value, because updateRoomStatus
            // needs both.
            val roomInfo: RoomInfo = mViewModel.roomInfo.value ?: return@Observer
            updateRoomStatus(roomInfo, status)
        })

        /**
         * 更新房间成员列表
         */
        mViewModel.roleMap.observe(viewLifecycleOwner, Observer { playerInfoMap: HashMap<Int, TeamMember> ->
            updateSpeakers(playerInfoMap)
        })

        mViewModel.chatMessages.observe(viewLifecycleOwner, Observer { datas: List<KaiheiRoomChatModel> ->
            updateChatList(datas)
        })

        mViewModel.verifyStatus.observe(viewLifecycleOwner, Observer { verifyStatus ->
            onPanelShown(verifyStatus ?: false)
        })
    }

    private fun updateRoomStatus(roomInfo: RoomInfo, status: Int) {
        //debug按钮
        if (SocialUtil.isRealDebugMode() && roomInfo.isSelfHost) {
            when (status) {
                1, 3 -> requireView().findViewById<TextView>(R.id.mTvDebugGm).setVisibility(true)
                0 -> requireView().findViewById<TextView>(R.id.mTvDebugGm).setVisibility(false)
            }
        } else {
            requireView().findViewById<TextView>(R.id.mTvDebugGm).visibility = View.GONE
        }
        val selfPlayerId = roomInfo.selfPlayerId
        val hostPlayerId = roomInfo.hostPlayerId
        // This isSelfHost is computed here rather than read from roomInfo.isSelfHost. A
        // selfPlayerId of 0 never counts as host, even when hostPlayerId is also 0.
        val isSelfHost = selfPlayerId != 0 && selfPlayerId == hostPlayerId
        mExpertRoomStatusUI.setPlayer(roomInfo.isInTeam)
        mExpertRoomStatusUI.setSelfHost(isSelfHost)
        mExpertRoomStatusUI.updateGameStatus(roomInfo, status)
    }

    private fun setVoiceEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            // The voice room id joins serverId and roomId with an underscore before the game-type
            // prefix is added. For example, server 3 and room 100 give 3_100. With a null
            // routeInfo, both halves interpolate as the text null.
            val serverId = mViewModel.routeInfo?.serverId
            val routeRoomId = mViewModel.routeInfo?.roomId
            val roomId = "${serverId}_$routeRoomId"
            requireView().findViewById<ExpertInputBox>(R.id.mExpertInputBox).setVoiceRoomId(GMERoomManager.RoomConfig.getRoomWithPrefix(roomId, GMERoomManager.RoomConfig.RoomType.GAME))
            requireView().findViewById<ExpertInputBox>(R.id.mExpertInputBox).refreshVoiceButton()
            // The speaker volume is refreshed before it is read, and the input box is given half
            // the audio manager's value, so 80 shows as 40. onVolumeChanged writes slider values
            // back without scaling.
            GMERoomAudioManager.refreshSpeaker(GMERoomManager.RoomConfig.RoomType.GAME)
            requireView().findViewById<ExpertInputBox>(R.id.mExpertInputBox).setVolume(GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.GAME) / 2)
        } else {
            requireView().findViewById<ExpertInputBox>(R.id.mExpertInputBox).hidePanel()
        }
    }

    /**
     * 刷新队员列表
     *
     * @param playerInfoMap
     */
    private fun updateSpeakers(playerInfoMap: HashMap<Int, TeamMember>) {
        // This list is still empty at this point, so uidList is built from the room member map.
        val speakerDatas: MutableList<SpeakerViewData> = ArrayList()

        //当前的用户列表
        val uidList: MutableList<Long> = ArrayList(playerInfoMap.size)
        for (d in playerInfoMap.values) {
            uidList.add(d.userRef.uid)
        }
        // Each member update first passes the current uids to ExpertDialogHelper.popIfExpertLeft,
        // then dismisses any open room dialog.
        ExpertDialogHelper.popIfExpertLeft(uidList)
        ExpertDialogHelper.dismissRoomDialog()
        // Seat 1 is always rebound to the host holder, including null, so the host view clears
        // when that seat empties.
        updateHostSpeaker(playerInfoMap[1])
        val roomInfo = mViewModel.roomInfo.value
        // Without a roomInfo the grid is left untouched, although the host view above has already
        // been refreshed.
        if (roomInfo != null) {
            val hasHost = roomInfo.expertState.isTeaching()
            // In teaching state only one grid seat is open; otherwise the open count is maxPlayers
            // minus the host. For example, maxPlayers 5 opens four cells for seats 2 to 5.
            // maxPlayers 3 opens seats 2 and 3 and fills the last two cells with view type 3.
            val maxPlayerCount = if (hasHost) {
                1
            } else {
                roomInfo.maxPlayers - 1
            }

            // 第一个固定为1号位，其他位从2-5号位
            for (i in 0..3) {
                // Grid index i maps to seat i + 2. An open seat with no member, or with a member
                // whose state is null, becomes a view type 2 cell. A seat beyond the limit becomes
                // type 3. The grid always holds exactly four cells.
                if (i < maxPlayerCount) {
                    val curInfo: TeamMember? = playerInfoMap[i + 2]
                    if (curInfo?.state == null) {
                        // 2为空位
                        val userData = SpeakerViewData(0)
                        userData.viewType = 2
                        speakerDatas.add(userData)
                    } else {
                        speakerDatas.add(SpeakerViewDataFactory.createViewData(curInfo, mViewModel.ready))
                    }
                } else {
                    // 3为超出人数上限的位置
                    val userData = SpeakerViewData(0)
                    userData.viewType = 3
                    speakerDatas.add(userData)
                }
            }
            speakerAdapter.setItems(speakerDatas)
            // The listener is replaced on each update and captures this playerInfoMap, so clicks
            // find their seat in the latest map through position + 2. Type 1 cells open member
            // actions, type 2 cells open the invite screen, and type 3 cells do nothing.
            speakerAdapter.setListener(object : SpeakerAdapter.SpeakerClickListener {
                override fun onItemClick(itemView: View, speakerViewData: SpeakerViewData, position: Int) {
                    when (speakerViewData.viewType) {
                        1 -> onSpeakerItemClicked(speakerViewData.uid, playerInfoMap[position + 2])
                        2 -> StartFragment.toKaiheiInviteFriendFragment(mViewModel.routeInfo)
                    }
                }

                override fun onAvatarClick(avatarView: View, speakerViewData: SpeakerViewData, position: Int) {
                    // An avatar tap opens hero selection for that seat. An empty seat yields null,
                    // and showHeroSelect then returns.
                    val teamMember = playerInfoMap[position + 2]
                    showHeroSelect(teamMember)
                }
            })
            speakerAdapter.notifyDataSetChanged()
        }
    }

    private fun updateHostSpeaker(teamMember: TeamMember?) {
        val speakerViewData = SpeakerViewDataFactory.createViewData(teamMember, mViewModel.ready, true)
        // The host is bound directly at position 0 because it is not part of the grid adapter's
        // items.
        SpeakerAdapter.bind(mHostSpeakerHolder, speakerViewData, 0, object : SpeakerAdapter.SpeakerClickListener {
            override fun onAvatarClick(avatarView: View, speakerViewData: SpeakerViewData, position: Int) {
                showHeroSelect(teamMember)
            }

            override fun onItemClick(itemView: View, speakerUser: SpeakerViewData, position: Int) {
                onSpeakerItemClicked(speakerUser.uid, teamMember)
            }
        })

        // A null host passes uid 0 to the name and area views, and the area text and level label
        // are then cleared. For a present host, the level label is filled by the heroHonor
        // observer.
        requireView().findViewById<AvatarTextView>(R.id.mTvMasterName).setUserId(teamMember?.userRef?.uid ?: 0L)
        requireView().findViewById<AvatarGameDescView>(R.id.mTvServerArea).setUserId(teamMember?.userRef?.uid ?: 0L, 101)
        requireView().findViewById<AvatarGameDescView>(R.id.mTvServerArea).setStyle(AvatarGameDescView.Style.ROLE_INFO)
        if (teamMember == null) {
            requireView().findViewById<AvatarGameDescView>(R.id.mTvServerArea).setText("")
            requireView().findViewById<DrawableSizeTextView>(R.id.mTvLevel).visibility = View.GONE
        }
    }

    private fun showHeroSelect(teamMember: TeamMember?) {
        if (teamMember == null) {
            return
        }
        // The dialog opens preset with the member's current hero and lane. The ready check runs
        // when a hero is picked, not when the dialog opens, so a game that starts while the dialog
        // is open still blocks the change with a toast.
        val heroSelectFragment = HeroSelectDialog()
        val eventArg = Bundle()
        eventArg.putInt("curHero", teamMember.heroId)
        eventArg.putInt("curHeroLaneType", teamMember.heroLaneType)
        heroSelectFragment.setOnHeroSelectedListener(object : HeroSelectDialog.OnHeroSelectedListener {
            override fun onHeroSelected(heroId: Int, heroInfo: GameRoleHeroInfoModel?, laneType: Int) {
                if (mViewModel.ready) {
                    CustomToastView.showToastView("游戏已启动，不能选择英雄")
                    return
                }
                val curRoleHeroInfo = GameRoleInfoOuterClass.GameRoleHeroInfo.newBuilder()
                        .setHeroId(heroId)
                // Win, loss, skill and fight stats are copied when a hero model is provided;
                // otherwise the request carries only the hero id.
                if (heroInfo != null) {
                    curRoleHeroInfo
                            .setWinNum(heroInfo.winNum)
                            .setFailNum(heroInfo.failNum)
                            .setSkilled(heroInfo.skilledValue)
                            .setSkilledLevel(heroInfo.skilledLevel)
                            .setSkilledTitle(heroInfo.skilledTitle)
                            .setFightScore(heroInfo.fightScore)
                }
                val builder = Room.RoomCmdReq.newBuilder()
                builder.setChoiceHeroReq(Room.ChoiceHeroReq.newBuilder()
                        .setHeroLaneType(laneType)
                        .setHeroInfo(curRoleHeroInfo))
                // The choice is not applied in this fragment. A GameCommandEvent with the
                // choice-hero command type and the built request is posted on EventBus.
                val event = GameCommandEvent(mViewModel.routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_CHOICE_HERO, builder.build())
                EventBus.getDefault().post(event)
            }
        })
        (activity as BaseFragmentActivity).startFragment(heroSelectFragment, eventArg, false, 2, true)
    }

    private fun onSpeakerItemClicked(uid: Long, teamMember: TeamMember?) {
        // The click is ignored for an empty seat, before the room is known, and when the clicked
        // uid is the current user's. A host clicking someone else gets the management dialog, told
        // whether the room is idle. Every other case invites the member through their userRef uid.
        if (teamMember == null) {
            return
        }
        val roomInfo = mViewModel.roomInfo.value ?: return
        if (AccountManager.getInstance().userId2 == uid) {
            //点击本人
            Logger.d(TAG, "onSpeakerItemClicked but is self")
            return
        }
        if (roomInfo.isSelfHost && roomInfo.selfPlayerId.toLong() != uid) {
            //房主点击别人
            val isIdle = roomInfo.roomStatus == Room.RoomStatus.kRoomStatusIdle
            ExpertDialogHelper.showRoomDialog(activity, isIdle, mViewModel.routeInfo, uid, teamMember)
        } else {
            ExpertDialogHelper.inviteExpert(teamMember.userRef.uid, activity as BaseFragmentActivity)
        }
    }

    private fun updateChatList(List: kotlin.collections.List<KaiheiRoomChatModel>) {
        // Incoming messages are merged into the id-keyed cache, so a repeated id replaces its
        // earlier entry instead of adding a row. An empty batch only re-renders the cache. The
        // adapter always receives the whole cache, not just the batch.
        for (chatRoomMessageModel in List) {
            mViewModel.chatById.put(chatRoomMessageModel.id, chatRoomMessageModel)
        }
        if (List.isEmpty()) {
            mChatAdapter.setDatas(mViewModel.chatById.values.toList())
            return
        }
        val newChatCount = List.size
        // isSelfOnly stays true only if every message in the batch was sent by the current user.
        // Such batches always trigger a scroll to the bottom.
        var isSelfOnly = true
        for (roomChatModel in List) {
            val sendUid = roomChatModel.sendUid
            if (sendUid != AccountManager.getInstance().userId2) {
                isSelfOnly = false
                break
            }
        }
        var canScrollToBottom = true
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.mLvPublicScreen).layoutManager as LinearLayoutManager
        // This check uses the adapter's count from before the batch is applied. For example, with
        // 30 rows, 3 new messages and last visible position 20, 20 < 30 - 1 - 3 = 26, so the
        // reader counts as scrolled up. With no rows, or a last visible position of 0 or below,
        // the list counts as at the bottom.
        if (mChatAdapter.dataCount != 0 && layoutManager.findLastVisibleItemPosition() > 0) {
            if (layoutManager.findLastVisibleItemPosition() < mChatAdapter.dataCount - 1 - newChatCount) {
                canScrollToBottom = false
            }
        }
        // A reader who has scrolled up gets the batch size added to the unread counter instead of
        // a jump. The exceptions are batches that are all their own, or a smooth scroll that is
        // already running.
        if (isSelfOnly || canScrollToBottom || mRoomListUI.isSmoothScrolling) {
            mRoomListUI.scrollToBottom(false)
        } else {
            mRoomListUI.addUnreadCount(newChatCount)
        }
        mChatAdapter.setDatas(mViewModel.chatById.values.toList())
        if (canScrollToBottom) {
            // The animated scroll is posted to run after the current main-thread work, so it
            // follows setDatas. It is posted only when canScrollToBottom is true.
            requireView().findViewById<RecyclerView>(R.id.mLvPublicScreen).post { mRoomListUI.scrollToBottom(true) }
        }
    }

    private fun showRoomMenu(view: View) {
        val roomInfo: RoomInfo = mViewModel.roomInfo.value ?: return
        val menu = CommonMenu(activity, CommonMenu.MenuMode.HORIZONTAL_ICON)
                .setSelectMode(false).setAnimation(R.style.pop_window_anim_common_pivot_x_80)
        // The trailing flag of each item is isSelfHost, !isSelfHost or true. A host therefore gets
        // three true flags (music, settings, guide) and anyone else gets two (report, guide),
        // matching setWeightSum 3 or 2.
        val isSelfHost = roomInfo.isSelfHost
        menu.addMenuItem(R.drawable.hh_paidui_yuelefangjian_icon_yinyueguanli, "音乐管理", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        RoomNavigator.openAnchorMusic(this@ExpertRoomFragment)
                        menu.dismiss()
                    }
                }, isSelfHost)
                .addMenuItem(R.drawable.hh_paidui_yuelefangjian_icon_shezhi, "房间设置", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        openRoomSettings()
                        menu.dismiss()
                    }
                }, isSelfHost)
                .addMenuItem(R.drawable.hh_paidui_yuelefangjian_jubaofangzhu, "举报房主", ReportHostClickListener(roomInfo, menu), !isSelfHost)
                .addMenuItem(R.drawable.dashenchang_icon_zhiyin, "房间指引", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        setRoomGuideVisible(true)
                        menu.dismiss()
                    }
                }, true)
                .setsYOffset(0).setTipMargin(VitualDom.getPixel(50f).toInt()).setWeightSum(if (isSelfHost) 3 else 2).show(view)
        PopupAutoDismiss.autoDismiss(lifecycle, menu)
    }

    private fun showExitMenu(view: View) {
        // Collapsing only finishes this fragment through finishSelf, while leaving the room goes
        // through mPresenter.exitRoom.
        val menu = CommonMenu(activity, CommonMenu.MenuMode.VERTICAL_ICON)
        menu.setSelectMode(false).setAnimation(R.style.pop_window_anim_common_pivot_x_80)
                .addMenuItem(R.drawable.kaihei_yulefangjian_icon_shouqifangjian, "收起房间", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        finishSelf()
                        menu.dismiss()
                    }
                }, true)
                .addMenuItem(R.drawable.kaihei_icon_tuichufangjian, "退出房间", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mPresenter.exitRoom()
                        menu.dismiss()
                    }
                }, true)
                .show(view)
        PopupAutoDismiss.autoDismiss(lifecycle, menu)
    }

    private fun openRoomSettings() {
        // Nothing opens without routeInfo. The settings screen gets it serialized under
        // route_info, a different key from the routeInfo key this fragment reads, and its listener
        // is an empty implementation.
        val routeInfo: Common.RouteInfo = mViewModel.routeInfo ?: return
        val fragment = ExpertRoomSettingFragment()
        fragment.listener = object : ExpertRoomSettingFragment.RoomSettingListener {}
        val data = Bundle()
        data.putByteArray("route_info", routeInfo.toByteArray())
        (activity as BaseFragmentActivity).startFragment(fragment, data, true, 1, true)
    }

    private fun setRoomGuideVisible(isVisible: Boolean) {
        // Nothing happens without roomInfo. A null expertInfo falls into the bounty guide branch.
        val info = mViewModel.roomInfo.value ?: return

        val expertInfo = info.expertState.expertInfo

        // expertType为1时是教学车队
        if (expertInfo?.expertType == 1) {
            RoomGuideManager.showExpertTeachGuide(isVisible)
        } else {
            RoomGuideManager.showExpertBountyGuide(isVisible)
        }
    }

    private fun initInputBox() {
        //输入框
        requireView().findViewById<ExpertInputBox>(R.id.mExpertInputBox).run {
            // All input box callbacks are wired here once, and the volume monitor is started with
            // this fragment.
            startVolumeMonitor(this@ExpertRoomFragment)
            setOnActionListener(object : ExpertInputBox.ActionListener {
                /**
                 * 发消息内容
                 */
                override fun onMessageSent(inputbox: ExpertInputBox) {
                    // Text is checked after Utils.filterEmptyChars and then rate limited.
                    // ConfigUtil.getChatGapTime() is multiplied by 1000 into milliseconds, so with
                    // a gap of 3, a send 2,500 ms after the last accepted one is refused with a
                    // toast. Only accepted sends update lastSendTime.
                    val originalMessage: String = Utils.filterEmptyChars(inputbox.getText())
                    // toast提示发送内容不能为空
                    if (TextUtils.isEmpty(originalMessage)) {
                        CustomToastView.showToastView(this@ExpertRoomFragment.resources.getString(R.string.empty_input_toast))
                    } else if (System.currentTimeMillis() - lastSendTime <= ConfigUtil.getChatGapTime() * 1000L) {
                        // 说话太快啦
                        CustomToastView.showToastView("说话太快了，休息一下吧")
                    } else {
                        lastSendTime = System.currentTimeMillis()
                        MtaReporter.trackCustomEvent("kaiheiroom_sendmessage_click")
                        // MagicInputHelper may rewrite the message, and the rewritten text is what
                        // gets sent.
                        val content = MagicInputHelper.pickMagicText(originalMessage)
                        chatCore.sendText(content)
                        requireView().findViewById<ExpertInputBox>(R.id.mExpertInputBox).hidePanel()
                        requireView().findViewById<ExpertInputBox>(R.id.mExpertInputBox).setState(ExpertInputBox.InputMode.NORMAL)
                        inputbox.setText(null)

                        //第一次使用魔法输入时显示系统消息提示
                        if (originalMessage != content) {
                            // The per-user preference flag is set before the hint is sent. The
                            // hint is therefore offered at most once per user, even when no game
                            // core exists to send it.
                            if (!SharePreferenceManager.getInstance().getUserSP().getBoolean("kaihei_magic_input_hint_shown", false)) {
                                SharePreferenceManager.getInstance().getUserSP().putBoolean("kaihei_magic_input_hint_shown", true)
                                val gameCore = RoomManager.getInstance().getGameCore()
                                gameCore?.sendSystemMessage(ChatMessageType.KAIHEI_MAGIC_INPUT_HINT.getCode(), "", 0L)
                            }
                        }
                    }
                }

                /**
                 * 发送战绩信息
                 */
                override fun onExploitConfirmed() {
                    MtaReporter.trackCustomEvent("kaiheiroom_sendexploit_click")
                    chatCore.sendGameCapInfo(101)
                    requireView().findViewById<ExpertInputBox>(R.id.mExpertInputBox).hidePanel()
                }

                // This requires a game core with room info and a seat (selfPlayerId above 0). When
                // canUseVoice() returns true, only a toast is shown. Otherwise both the local mic
                // and the room's voice switch are set to isOpen.
                override fun onMicToggled(isOpen: Boolean) {
                    val gameCore: KaiheiRoomCore? = RoomManager.getInstance().getGameCore()
                    val state = gameCore?.roomInfo
                    if (gameCore == null || state == null || state.selfPlayerId <= 0) {
                        CustomToastView.showToastView("加入对战位置后，才可加入实时语音")
                        return
                    }
                    if (state.canUseVoice()) {
                        CustomToastView.showToastView("你已被房主禁麦，无法发言")
                    } else {
                        GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, isOpen)
                        gameCore.sendVoiceSwitch(isOpen)
                    }
                }

                //设置音量
                override fun onVolumeChanged(volume: Int) {
                    GMERoomAudioManager.setSpeakerVolume(GMERoomManager.RoomConfig.RoomType.GAME, volume)
                }

                override fun onRateLimitedAction() {
                    chatCore.sendCardInfo()
                    requireView().findViewById<ExpertInputBox>(R.id.mExpertInputBox).hidePanel()
                }

                override fun onPhotosChosen(chosenPhotos: ArrayList<PhotoInfo>) {
                    chatCore.sendImages(chosenPhotos)
                    requireView().findViewById<ExpertInputBox>(R.id.mExpertInputBox).hidePanel()
                }

                override fun onInputAction() {
                }

                override fun onEmojiChosen(emojiId: Int) {
                    // Emoji go through the presenter with the current user's id, not through the
                    // chat manager.
                    mPresenter.sendEmoji(emojiId, AccountManager.getInstance().userId2)
                }
            })
            setOnPanelShowListener(object : InputBox.PanelShowListener {
                override fun onPanelShow(isShown: Boolean) {
                    //输入栏出现或隐藏时，滑动到底部
                    requireView().findViewById<RecyclerView>(R.id.mLvPublicScreen).post { mRoomListUI.scrollToBottom(false) }

                    if (isShown) {
                        requireView().findViewById<View>(R.id.mListViewMask).setVisibility(View.VISIBLE)
                    } else {
                        requireView().findViewById<View>(R.id.mListViewMask).setVisibility(View.GONE)
                    }
                    mRoomListUI.scrollToBottom(false)
                }
            })
        }
    }

    fun showRewardDialog() {
        // Nothing happens when the fragment is detached from an activity. The default, step, lower
        // and upper coin values all come from ExpertConfig, and the confirmed amount goes to
        // mPresenter.rewardHost.
        val activity = activity ?: return
        CoinPayDialog(activity, ExpertConfig.learningRewardDefaultGameCoin)
                .bindLifecycle(lifecycle)
                .setTitle("鼓励一下大神吧")
                .setCoinTitle("打赏金额")
                .setCoinDes("")
                .setConfirmText("打 赏")
                .setConfig(CoinConfig(ExpertConfig.learningRewardDefaultGameCoin,
                        ExpertConfig.learningRewardIntervalGameCoin,
                        ExpertConfig.learningRewardLowerLimitGameCoin,
                        ExpertConfig.learningRewardUpperLimitGameCoin))
                .setListener { coin: Int -> mPresenter.rewardHost(coin) }
                .show()
    }

    fun updateSpeakerStatus(uid: Long, emojiId: Int, isTogether: Int) {
        // Emoji for the host's uid go to the standalone host holder. Any other uid is looked up by
        // the grid adapter inside mRvSpeaker.
        val hostMember = mViewModel.roleMap.value?.get(1)

        if (hostMember != null && hostMember.userRef.uid == uid) {
            SpeakerAdapter.bindEmoji(mHostSpeakerHolder, emojiId, isTogether)
        } else {
            speakerAdapter.showEmojiAnimation(requireView().findViewById<RecyclerView>(R.id.mRvSpeaker), uid, emojiId, isTogether)
        }
    }

    private fun updateLevelView(model: GameRoleHeroHonorModel?) {
        // The level label is hidden for a null model or a parse error. An iconRes of 0 clears the
        // left drawable; otherwise the icon is set on the left.
        if (model == null) {
            requireView().findViewById<DrawableSizeTextView>(R.id.mTvLevel).setVisibility(View.GONE)
            return
        }
        val data = UserRoleNameParser.parseHeroHonor(model)
        if (data.isError) {
            requireView().findViewById<DrawableSizeTextView>(R.id.mTvLevel).setVisibility(View.GONE)
            return
        }
        requireView().findViewById<DrawableSizeTextView>(R.id.mTvLevel).visibility = View.VISIBLE
        requireView().findViewById<DrawableSizeTextView>(R.id.mTvLevel).setText(data.title)
        if (data.iconRes == 0) {
            requireView().findViewById<DrawableSizeTextView>(R.id.mTvLevel).setCompoundDrawablesInSetSize(null, null, null, null)
        } else {
            val drawable = requireView().findViewById<DrawableSizeTextView>(R.id.mTvLevel).resources.getDrawable(data.iconRes)
            requireView().findViewById<DrawableSizeTextView>(R.id.mTvLevel).setCompoundDrawablesInSetSize(drawable, null, null, null)
        }
    }

    // expertRank为1时是教学车队，否则为赏金车队
    private fun updateTitle(expertRank: Int?) {
        // A null rank takes the same branch as any value other than 1, and the title and coin
        // description always switch together.
        requireView().findViewById<TextView>(R.id.mTvTitle).text =
                if (expertRank != null && expertRank == 1) "大神场教学车队" else "大神场赏金车队"

        requireView().findViewById<TextView>(R.id.mTvCoinDes).text =
                if (expertRank != null && expertRank == 1) "本局学费" else "本局赏金"
    }

    private fun onPanelShown(isShown: Boolean) {
    }
}
