/*
 * Drives an expert room's start/join button and its ready-count status row from a RoomInfo
 * snapshot and an integer game status. The owner sets the player and self-host flags and an
 * optional GameActionListener, then calls updateGameStatus whenever the room changes. For players,
 * the host or guest path picks the button style, label and click handler, and then the status row
 * is refreshed. Each style helper installs a default listener, so a handler set after it replaces
 * that default.
 */
package com.tencent.solromex.social.module.kaihei.expert.view

import android.view.ViewGroup
import android.widget.TextView
import com.tencent.solromex.R
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.kaihei.room.RoomInfo
import com.tencent.solromex.social.module.user.AccountManager
import solromex.Room

class ExpertRoomStatusUI(mTvStartGame: TextView, mContainerRoomStatus: ViewGroup) {

    private var mTvStartGame: TextView
    private var mContainerRoomStatus: ViewGroup
    private var mTvRoomStatusReadyNum: TextView
    private var mTvRoomStatusDivider: TextView
    private var mTvRoomStatusTotalNum: TextView
    private var mTvRoomStatusContent: TextView
    /**
     * Both flags start false and are read only by updateGameStatus, so they must be set before it
     * runs to choose the right path.
     */
    private var isSelfHost = false
    private var player = false
    /**
     * The start and join handlers call this with a safe call, so while it is null those clicks do
     * nothing.
     */
    private var listener: GameActionListener? = null

    interface GameActionListener{
        fun onStartGame()
        fun onJoinGame()
    }

    /**
     * The container must hold views with these four ids for the non-null fields to be filled.
     */
    init {
        this.mTvStartGame = mTvStartGame
        this.mContainerRoomStatus = mContainerRoomStatus
        mTvRoomStatusReadyNum = mContainerRoomStatus.findViewById(R.id.mTvRoomStatusReadyNum)
        mTvRoomStatusDivider = mContainerRoomStatus.findViewById(R.id.mTvRoomStatusDivider)
        mTvRoomStatusTotalNum = mContainerRoomStatus.findViewById(R.id.mTvRoomStatusTotalNum)
        mTvRoomStatusContent = mContainerRoomStatus.findViewById(R.id.anchor_appgame_status_content)
    }

    fun getListener(): GameActionListener? {
        return listener
    }

    fun setListener(listener: GameActionListener?) {
        this.listener = listener
    }

    fun setSelfHost(selfHost: Boolean) {
        isSelfHost = selfHost
    }

    fun setPlayer(player: Boolean) {
        this.player = player
    }

    /**
     * Non-players go only to onStatusChange and their status row is not touched; players get the
     * host or guest button update, then a status-row refresh.
     */
    fun updateGameStatus(roomInfo : RoomInfo, gameStatus: Int) {
        Logger.d("ExpertRoomStatusUI","setGameStatus:"+gameStatus+",is player:"+player+",is self host:"+isSelfHost)
        if(!player) {
            onStatusChange(gameStatus)
        } else {
            if(isSelfHost) {
                updateAsHost(roomInfo, gameStatus)
            } else {
                updateAsPlayer(roomInfo, gameStatus)
            }
            updateRoomStatus(roomInfo)
        }
    }

    private fun onStatusChange(gameStatus: Int){

    }

    private fun updateRoomStatus(roomInfo : RoomInfo) {
        val roomStatus = roomInfo.roomStatus
        // Teaching caps the shown total at 2, otherwise maxPlayers is used; the ready count is the
        // number of seat keys, so 3 seated in an idle room of 5 shows 3 / 5.
        val maxPlayers = if(roomInfo.expertState.isTeaching()) 2 else roomInfo.maxPlayers
        val readyNum = roomInfo.seatPlayers.keys.size
        // Idle and teaming show the counts with a waiting message; gaming and every other status
        // hide the counts and show text only.
        when(roomStatus){
            Room.RoomStatus.kRoomStatusIdle -> {
                showReadyCounts(readyNum, maxPlayers, "等待游戏开始")
            }

            Room.RoomStatus.kRoomStatusTeaming -> {
                showReadyCounts(readyNum, maxPlayers, "等待大家加入游戏")
            }

            Room.RoomStatus.kRoomStatusGaming -> {
                showStatusOnly("游戏已开始")
            }

            else ->{
                showStatusOnly("无效")
            }
        }
    }

    /**
     * Status 0 shows the full style with a join label but keeps its no-op listener; 1 shows
     * enter-game once this user has started as a guest, otherwise a join button; 3 shows
     * enter-game; any other value, such as 2, shows the invalid label.
     */
    private fun updateAsPlayer(roomInfo : RoomInfo, gameStatus: Int) {
        when (gameStatus) {
            0 -> {
                showFullButton()
                mTvStartGame.setText("加入游戏")
            }
            1 -> {
                showStartNowButton()
                if(roomInfo.expertState.isGuestStarted(AccountManager.getInstance().userId2)){
                    showEnterGame()
                }
                else{
                    mTvStartGame.setText("加入游戏")
                    // Set after showStartNowButton so it replaces the placeholder listener
                    // installed there.
                    mTvStartGame.setOnClickListener {
                        listener?.onJoinGame()
                    }
                }

            }
            3 -> {
                showEnterGame()
            }
            else -> {
                showFullButton()
                mTvStartGame.setText("无效状态")
            }


        }
    }

    /**
     * For status 0 the host gets enter-game if the game already started; otherwise start works
     * only when the seat count is in range, and out of range a click shows a toast with the
     * required count.
     */
    private fun updateAsHost(roomInfo : RoomInfo, gameStatus: Int) {
        when (gameStatus) {
            0 -> {
                if(roomInfo.expertState.isGameStarted())
                    showEnterGame()
                else{
                    mTvStartGame.setText("开始游戏")
                    // Example: minPlayers 3, maxPlayers 6 and 2 seated gives false, so the full
                    // style is shown and a click toasts that 3 are needed.
                    if (isWithinPlayerRange(roomInfo)) {
                        showStartNowButton()
                        mTvStartGame.setOnClickListener {
                            listener?.onStartGame()
                        }
                    } else {
                        showFullButton()
                        mTvStartGame.setOnClickListener {
                            CustomToastView.showErrorToastView("房间不少于${getMaxPlayers(roomInfo)}个人才可以开始游戏")
                        }
                    }
                }

            }
            1 -> {
                showEnterGame()
            }
            3 -> {
                showEnterGame()
            }
            else -> {
                showFullButton()
                mTvStartGame.setText("无效状态")
            }
        }
    }

    private fun showEnterGame(){
        // Applied first because it installs the placeholder listener, which the enter-game
        // listener below replaces.
        showStartNowButton()
        mTvStartGame.setText("进入游戏")
        mTvStartGame.setOnClickListener  { EnterGameClickListener.instance.onClick(it) }
    }

    private fun showStartNowButton() {
        mTvStartGame.setTextColor(ResUtils.sAppTxtColor_9)
        mTvStartGame.setBackgroundResource(R.drawable.kaihei_yulefangjian_button_lijikaishi)
        mTvStartGame.setOnClickListener  { PlaceholderClickListener.instance.onClick(it) }
    }

    /**
     * Leaves the button inert through the no-op listener unless a caller sets another one
     * afterwards.
     */
    private fun showFullButton() {
        mTvStartGame.setTextColor(ResUtils.sAppTxtColor_6)
        mTvStartGame.setBackgroundResource(R.drawable.kaihei_yulefangjian_button_yimanyuan)
        mTvStartGame.setOnClickListener  { NoOpClickListener.instance.onClick(it) }
    }

    private fun showReadyCounts(readyNum: Int, totalNum: Int, status: String) {
        mTvRoomStatusReadyNum.setVisibility(true)
        mTvRoomStatusDivider.setVisibility(true)
        mTvRoomStatusTotalNum.setVisibility(true)
        mTvRoomStatusReadyNum.setText(readyNum.toString())
        mTvRoomStatusTotalNum.setText(totalNum.toString())
        mTvRoomStatusContent.setText(status)
    }

    private fun showStatusOnly(status: String) {
        mTvRoomStatusReadyNum.setVisibility(false)
        mTvRoomStatusDivider.setVisibility(false)
        mTvRoomStatusTotalNum.setVisibility(false)
        mTvRoomStatusContent.setText(status)
    }


    /**
     * Both bounds are inclusive: the lower one comes from getMaxPlayers, the upper one from
     * roomInfo.maxPlayers.
     */
    private fun isWithinPlayerRange(roomInfo : RoomInfo): Boolean {
        val playerNum = roomInfo.seatPlayers.keys.size
        val min = getMaxPlayers(roomInfo)
        val max = roomInfo.maxPlayers
        return min <= playerNum && max >= playerNum
    }

    // Number of players needed before the game can start: 2 while teaching, otherwise minPlayers but at least 2
    private fun getMaxPlayers(roomInfo : RoomInfo): Int {
        // Example: minPlayers 0 or 1 yields 2, minPlayers 4 yields 4.
        if (roomInfo.expertState.isTeaching()) {
            return 2
        } else if (roomInfo.minPlayers >= 2) {
            return roomInfo.minPlayers
        } else {
            return 2
        }
    }

    companion object
}
