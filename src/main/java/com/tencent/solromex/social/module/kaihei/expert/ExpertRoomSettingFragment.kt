/*
 * Shows an expert-room settings screen, reads the current room state and posts a room command on
 * close for each changed setting. The screen covers the room type, teaching mode, coin amount,
 * server area, grade range, slogan and privacy switch. loadRoomInfo fills the baseline fields from
 * RoomManager's room state before bindViews renders them and wires the controls. The coin value
 * lives only in the mTvCoin text; the plus and minus buttons move it by a per-type step within a
 * per-type range, and only while the room is idle. doWhenDestroy compares the views against the
 * baseline fields and posts a GameCommandEvent on EventBus for the slogan, privacy and coin values
 * that differ.
 */
package com.tencent.solromex.social.module.kaihei.expert

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.kyleduo.switchbutton.SwitchButton
import com.tencent.solromex.R
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent
import com.tencent.solromex.social.core.widget.AvatarGameDescView
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.base.BaseTitleBarFragment
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.kaihei.GangUpIntroPopup
import com.tencent.solromex.social.module.kaihei.room.RoomManager
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout
import com.zennoren.lib.utils.FontUtils

import solromex.Common
import solromex.Room

import de.greenrobot.event.EventBus

class ExpertRoomSettingFragment : BaseTitleBarFragment() {

    companion object

    /**
     * Parsed from the "route_info" argument bytes and attached to every command posted on close;
     * stays null if parsing fails or no room state exists.
     */
    private var routeInfo: Common.RouteInfo? = null

    /**
     * The slogan, privacy flag and coin held here are the values loaded when the screen opened,
     * and doWhenDestroy diffs the views against them.
     */
    private var slogan: String? = null

    private var isPrivate: Boolean = false

    private var gameCoin: Int = 0

    /**
     * True only for the room host; when false, bindViews disables the slogan field and hides its
     * picker icon.
     */
    private var sloganEditable: Boolean = false

    /**
     * Index of the preset intro matching the slogan; -1 means not yet resolved, and it is updated
     * whenever the user picks a preset.
     */
    private var introIndex = -1

    interface RoomSettingListener {

    }

    override fun initInflateViewInner(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_expert_room_setting, null, false)
    }

    override fun initTitleBar() {
        titleBar.setTitle("房间设置")
    }

    /**
     * loadRoomInfo must run before bindViews, because bindViews renders the slogan, coin and
     * privacy fields that loadRoomInfo fills.
     */
    override fun syncRenderFirstScreen(activityContext: FragmentActivity, contentView: View, savedInstanceState: Bundle?) {
        val rv = rootView
        if (rv is AppBackgroundRelativeLayout) {
            rv.useNewStyleBg()
        }
        loadRoomInfo()
        bindViews(contentView)
    }

    override fun readArguments(arguments: Bundle?, savedInstanceState: Bundle?) {

    }

    override fun aSyncLoadDataAndPostNetReq(activityContext: FragmentActivity, contentView: View, savedInstanceState: Bundle?) {
    }

    override fun registerDBObservers() {
    }

    override fun unRegisterDBObservers() {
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
     * Runs on teardown and sends one command per changed setting, so an untouched screen posts
     * nothing.
     */
    override fun doWhenDestroy() {
        if (requireView().findViewById<EditText>(R.id.mEtRoomSlogan).text != null) {
            val newSlogan = requireView().findViewById<EditText>(R.id.mEtRoomSlogan).text.toString()
            // Empty text is never sent, so the slogan cannot be cleared from here; the comparison
            // uses the raw text, while the sent value is trimmed and has newlines removed.
            if (!TextUtils.isEmpty(newSlogan) && newSlogan != slogan) {
                // The slogan command is posted only when a listener has been assigned, although
                // the listener itself is not called.
                listener?.let {
                    val builder = Room.RoomCmdReq.newBuilder()
                    builder.setUpdateSologanReq(Room.UpdateSologanReq.newBuilder().setRoomSologan(newSlogan.trim { it <= ' ' }.replace("\n", "")).build())
                    val event = GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_UPDATE_SOLOGAN, builder.build())
                    EventBus.getDefault().post(event)
                }
            }
        }
        val isSwitchChecked = requireView().findViewById<SwitchButton>(R.id.mVisibleSwitch).isChecked
        if (isSwitchChecked != isPrivate) {
            val builder = Room.RoomCmdReq.newBuilder()
            // A checked switch is sent as privacy flag 1 and an unchecked one as 0, matching how
            // bindViews seeds the switch from isPrivate.
            builder.setSetPrivacyReq(Room.SetPrivacyReq.newBuilder().setPrivacyFlag(if (isSwitchChecked) 1 else 0).build())
            val event = GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_SET_PRIVACY, builder.build())
            EventBus.getDefault().post(event)
        }
        // Reads the coin back from the text view, where the plus and minus buttons left it, and
        // compares it with the loaded value.
        val coin = getCoinFromView()
        if (coin != gameCoin) {
            val builder = Room.RoomCmdReq.newBuilder()
            builder.setUpdateExpertInfoReq(Room.UpdateExpertInfoReq.newBuilder().setGameCoin(coin).build())
            val event = GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_UPDATE_EXPERT_INFO, builder.build())
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Its only shown use is to gate the slogan update in doWhenDestroy.
     */
    var listener: RoomSettingListener? = null

    /**
     * Does nothing when there is no game core or room state, leaving the fields at their defaults
     * and routeInfo null.
     */
    private fun loadRoomInfo() {
        val gameCore = RoomManager.getInstance().gameCore
        val roomSate = gameCore?.roomState

        roomSate?.let {
            //房主信息
            sloganEditable = it.isSelfHost
            gameCoin = it.expertState.seatIndex
            // A null slogan becomes an empty string, so the diff and the isEmpty checks see a
            // plain string.
            slogan = it.roomSologan ?: ""
            isPrivate = it.isPrivacyFlag

            arguments?.let {
                try {
                    routeInfo = Common.RouteInfo.parseFrom(it.getByteArray("route_info"))
                } catch (ex: Exception) {
                    // A missing or malformed route_info only gets logged, and the commands later
                    // go out with a null routeInfo.
                    Logger.e("BaseFragment", ex.message, ex)
                }
            }

        }
    }

    /**
     * All lookups go through requireView(), and the passed view is used only as the root for the
     * keyboard-hiding touch listeners.
     */
    private fun bindViews(view: View?) {
        val gameCore = RoomManager.getInstance().gameCore
        val roomSate = gameCore?.roomState

        roomSate?.let {
            // Expert type 1 counts as a teaching room; a missing expertInfo counts as a bounty
            // room, and the teaching-mode row is shown only for teaching rooms.
            val isTeachRoom = it.expertState.expertInfo?.let {
                it.expertType == 1
            } ?: false
            requireView().findViewById<TextView>(R.id.mTvExpertType).text = if (isTeachRoom) "教学车队" else "大神场赏金车队"
            requireView().findViewById<FrameLayout>(R.id.mContainerTeachType).setVisibility(isTeachRoom)
            requireView().findViewById<TextView>(R.id.mTvExpertTeachMode).text = if (it.expertState.isTeaching()) "1v1教学" else "多人教学"

            requireView().findViewById<TextView>(R.id.mTvCoin).text = "$gameCoin"
            FontUtils.setTextNumberTypeface(requireView().findViewById(R.id.mTvCoin))
            requireView().findViewById<ImageView>(R.id.mBtnConstMinus).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!checkRoomIdle()) {
                        return
                    }
                    // Below the range the value snaps to the lower bound; for example, with range
                    // 10..100 and step 10, a value of 10 becomes 0, falls outside and is shown as
                    // 10 with a toast.
                    val validValue = getCoinFromView() - getCoinStepValue()
                    if (getCoinRangeValue().contains(validValue)) {
                        requireView().findViewById<TextView>(R.id.mTvCoin).text = validValue.toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.mTvCoin).text = getCoinRangeValue().first.toString()
                        CustomToastView.showToastView("超出限制范围了")
                    }
                }

            })
            requireView().findViewById<ImageView>(R.id.mBtnConstPlus).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!checkRoomIdle()) {
                        return
                    }
                    // Above the range it snaps to the upper bound; with the same 10..100 and step
                    // 10, 100 becomes 110 and is shown as 100.
                    val validValue = getCoinFromView() + getCoinStepValue()
                    if (getCoinRangeValue().contains(validValue)) {
                        requireView().findViewById<TextView>(R.id.mTvCoin).text = validValue.toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.mTvCoin).text = getCoinRangeValue().last.toString()
                        CustomToastView.showToastView("超出限制范围了")
                    }
                }

            })
            requireView().findViewById<AvatarGameDescView>(R.id.mTvServerArea).setUserId(it.hostUid, 101)
            requireView().findViewById<AvatarGameDescView>(R.id.mTvServerArea).setStyle(AvatarGameDescView.Style.ACCOUNT)

            val bigGradeRange = it.bigGradeList
            // An empty grade list shows the no-limit label, one entry shows that grade's name, and
            // more show "first - last" from the list's two ends.
            requireView().findViewById<TextView>(R.id.mTvGrade).text = if (bigGradeRange.isEmpty()) {
                "不限"
            } else if (bigGradeRange.size == 1) {
                ConfigUtil.getBigGradeLevelName(bigGradeRange.first())
            } else {
                val firstName = ConfigUtil.getBigGradeLevelName(bigGradeRange.first())
                val lastName = ConfigUtil.getBigGradeLevelName(bigGradeRange.last())
                "$firstName - $lastName"
            }

            if (!TextUtils.isEmpty(slogan)) {
                requireView().findViewById<EditText>(R.id.mEtRoomSlogan).setText(slogan)
            }
            if (!sloganEditable) {
                requireView().findViewById<EditText>(R.id.mEtRoomSlogan).isEnabled = false
                requireView().findViewById<ImageView>(R.id.mIvRoomSlogan).visibility = View.INVISIBLE
            }
            view?.let {
                attachHideKeyboardListener(it)
            }
            requireView().findViewById<ImageView>(R.id.mIvRoomSlogan).setOnClickListener {
                showIntroducePopup()
            }
            requireView().findViewById<SwitchButton>(R.id.mVisibleSwitch).setCheckedImmediately(isPrivate)
        }
    }

    /**
     * Allows coin edits only when the game has not started and the status is idle; with no room
     * state, the status check fails, so edits are blocked with an error toast.
     */
    private fun checkRoomIdle(): Boolean {
        val gameCore = RoomManager.getInstance().gameCore
        val roomSate = gameCore?.roomState
        if ((roomSate?.expertState?.isGameStarted() != true && roomSate?.roomStatus == Room.RoomStatus.kRoomStatusIdle).not()) {
            CustomToastView.showErrorToastView("房间已开始游戏，此时无法修改乐贝值")
            return false
        }
        return true
    }

    /**
     * On the first open, looks for a preset whose content equals the loaded slogan; if none
     * matches, introIndex stays -1 for the popup.
     */
    private fun showIntroducePopup() {
        val introduceConfs = ConfigUtil.getGanupRoomIntroduceList()
        if (introIndex == -1) {
            for (index in 0 until introduceConfs.size) {
                val intro = introduceConfs[index]
                if (intro.content == slogan) {
                    introIndex = index
                    break
                }
            }
        }
        if (introduceConfs != null) {
            if (introduceConfs.size > 0) {
                val popup = GangUpIntroPopup(mActivity, introIndex)
                popup.setItems(introduceConfs)

                // Sets the pivot to the icon's centre and switches it to the highlighted image;
                // the dismiss listener restores the normal image.
                requireView().findViewById<ImageView>(R.id.mIvRoomSlogan).pivotX = requireView().findViewById<ImageView>(R.id.mIvRoomSlogan).width.toFloat() / 2
                requireView().findViewById<ImageView>(R.id.mIvRoomSlogan).pivotY = requireView().findViewById<ImageView>(R.id.mIvRoomSlogan).height.toFloat() / 2
                requireView().findViewById<ImageView>(R.id.mIvRoomSlogan).setImageResource(R.drawable.icon_xiaojiantou_dianliang)
                popup.setDismissListener(PopupWindow.OnDismissListener {
                    requireView().findViewById<ImageView>(R.id.mIvRoomSlogan).setImageResource(R.drawable.icon_xiaojiantou_dianlianghei)
                })
                popup.show(requireView().findViewById<ImageView>(R.id.mIvRoomSlogan), object : GangUpIntroPopup.OnIndexPickListener {
                    // Puts the picked preset into the slogan field, moves the cursor to its end
                    // and remembers the index for the next open.
                    override fun onIndexPicked(position: Int) {
                        introIndex = position
                        requireView().findViewById<EditText>(R.id.mEtRoomSlogan).setText(introduceConfs[position].content)
                        requireView().findViewById<EditText>(R.id.mEtRoomSlogan).setSelection(introduceConfs[position].content.length)
                    }

                })
            }
        }
    }

    /**
     * Walks the view tree recursively; each non-EditText view gets a touch listener that hides the
     * keyboard, and this replaces any touch listener already set on that view.
     */
    private fun attachHideKeyboardListener(target: View) {
        if (target !is EditText) {
            target.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    hideKeyboard(target.context as Activity)
                    // Returning false leaves the touch unconsumed, so clicks and scrolling on that
                    // view still work.
                    return false
                }
            })
        }
        if (target is ViewGroup) {
            val count = target.childCount
            for (i in 0 until count) {
                val child = target.getChildAt(i)
                attachHideKeyboardListener(child)
            }
        }

    }

    fun hideKeyboard(activity: Activity?) {
        if (activity == null) {
            return
        }
        // The keyboard is hidden through the focused view's window token, so nothing happens when
        // no view has focus.
        if (activity.currentFocus != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.currentFocus.windowToken, 0)
        }
    }

    private fun getCoinFromView() : Int {
        // Text that does not parse as an Int reads as 0.
        return requireView().findViewById<TextView>(R.id.mTvCoin).text.toString().toIntOrNull() ?: 0
    }

    /**
     * With no room state, the full range 0..Int.MAX_VALUE applies; a missing expertInfo means the
     * teaching range, while an unknown type number gives null from forNumber and falls to the
     * bounty range.
     */
    private fun getCoinRangeValue() : IntRange {
        var range = 0..Int.MAX_VALUE
        val gameCore = RoomManager.getInstance().gameCore
        val roomState = gameCore?.roomState
        roomState?.let {
            val type = it.expertState.expertInfo?.let { expertInfo -> Common.ExpertType.forNumber(expertInfo.expertType) } ?: Common.ExpertType.kExpertTypeTeaching
            range = if (type == Common.ExpertType.kExpertTypeTeaching) {
                ExpertConfig.learningLowerLimitGameCoin..ExpertConfig.learningUpperLimitGameCoin
            } else {
                ExpertConfig.bountyLowerLimitGameCoin..ExpertConfig.bountyUpperLimitGameCoin
            }
        }
        return range
    }

    /**
     * Uses the same type choice as getCoinRangeValue and defaults to a step of 1 when there is no
     * room state.
     */
    private fun getCoinStepValue() : Int {
        var range = 1
        val gameCore = RoomManager.getInstance().gameCore
        val roomState = gameCore?.roomState
        roomState?.let {
            val type = it.expertState.expertInfo?.let { expertInfo -> Common.ExpertType.forNumber(expertInfo.expertType) } ?: Common.ExpertType.kExpertTypeTeaching
            range = if (type == Common.ExpertType.kExpertTypeTeaching) {
                ExpertConfig.learningIntervalGameCoin
            } else {
                ExpertConfig.bountyIntervalGameCoin
            }
        }
        return range
    }
}
