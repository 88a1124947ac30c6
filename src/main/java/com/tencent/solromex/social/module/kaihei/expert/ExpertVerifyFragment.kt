/*
 * Shows the "expert verification" screen for the logged-in account. It checks six thresholds from
 * ExpertAuthLimits against hero, role and capability data and lets the user submit verification
 * once every threshold passes. syncRenderFirstScreen wires the views and renders from locally
 * cached user info. It then requests fresh user info and registers a database observer, so each
 * stored update for the current uid replaces userInfoModel and reruns loadData. loadData chains
 * three requests (hero list, role info, role capability), each started from the previous success
 * callback, and only the last one posts refreshUi. refreshUi shows either the success panel or the
 * checklist, depending on smobaExpertFlag.
 */
package com.tencent.solromex.social.module.kaihei.expert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.solromex.R
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.DatabaseHelper
import com.tencent.solromex.social.core.database.IDBObserver
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel
import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.expert.AuthSmobaExpertRequestBase
import com.tencent.solromex.social.core.protocol.request.expert.AuthSmobaExpertRequestUtil
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest
import com.tencent.solromex.social.core.protocol.request.record.GetGameRoleCapInfoRequestBase
import com.tencent.solromex.social.core.widget.AvatarGameDescView
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.core.widget.performance.PerformanceRecyclerView
import com.tencent.solromex.social.module.base.BaseTitleBarFragment
import com.tencent.solromex.social.module.record.RecordSyncUtil
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository
import com.tencent.solromex.social.module.setting.ChangeAccountDialog
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.social.module.user.UserInfoManager
import com.tencent.solromex.ui.SafeLottieAnimationView
import com.tencent.solromex.widget.ViewTransform
import com.zennoren.lib.thread.ThreadPool
import solromex.GameRoleInfoOuterClass
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class ExpertVerifyFragment : BaseTitleBarFragment() {
    /**
     * Formats the verification date as year-month-day for the success banner; showConfirmSuccess
     * is its only user.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Holds the thresholds read by every isEnough check and passed into the skilled-level and
     * high-score DAO queries.
     */
    private val expertConfig = ExpertAuthLimits()

    /**
     * Starts from the cached record for the current userId2, or from an empty model when nothing
     * is cached. The observer later swaps in fresher records.
     */
    private var userInfoModel: AllUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().userId2) ?: AllUserInfoModel()

    /**
     * Reacts only when the changed batch contains the current account's uid; updates for other
     * users are ignored. Each match restarts the whole loadData chain, which ends in refreshUi.
     */
    private val userInfoObserver = object : IDBObserver<AllUserInfoModel> {
        override fun onCreateOrUpdate(createOrUpdatedItems: ArrayList<AllUserInfoModel>) {
            createOrUpdatedItems.firstOrNull { it.uid == AccountManager.getInstance().userId2 }?.let {
                userInfoModel = it
                loadData()
            }
        }

        override fun onDelete() {
        }
    }

    /**
     * First takes the return value of queryGameRoleHeroList, then is replaced by the skilled-level
     * DAO query once the network call succeeds. A null DAO result becomes an empty list.
     */
    private var heroList: List<GameRoleHeroInfoModel> = emptyList()

    /**
     * Starts as an empty model, so the king-mark and reputation checks run against its defaults
     * until role info loads.
     */
    private var roleInfoModel: GameRoleInfoModel = GameRoleInfoModel()

    /**
     * Stays null until capability data arrives; isEnoughRoleCap fails the standard while it is
     * null.
     */
    private var roleCapInfo: GameRoleCapInfoModel? = null

    override fun initTitleBar() {
        titleBar.setTitle("王者大神认证")
    }

    override fun initInflateViewInner(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_expert_verify, container, false)

        return view
    }

    override fun syncRenderFirstScreen(activityContext: FragmentActivity, contentView: View, savedInstanceState: Bundle?) {
        // The layout manager is set here once, while the adapter is replaced on every refreshUi
        // call.
        requireView().findViewById<PerformanceRecyclerView>(R.id.mRvStandard).apply {
            layoutManager = LinearLayoutManager(contentView.context)
        }

        // Submits verification for the account currently held in userInfoModel, using its uid,
        // platform, partition and smoba open id.
        requireView().findViewById<TextView>(R.id.mBtnVerify).setOnClickListener {
            AuthSmobaExpertRequestUtil.AuthSmobaExpert(GameRoleInfoOuterClass.GameRoleId.newBuilder()
                    .setUid(userInfoModel.uid)
                    .setArea(userInfoModel.gamePlatform)
                    .setPartition(userInfoModel.gamePartition)
                    .setSmobaOpenid(userInfoModel.getSmobaOpenId()).build(),
                    object : IResultListener<AuthSmobaExpertRequestBase.ResponseInfo> {
                        override fun onSuccess(result: AuthSmobaExpertRequestBase.ResponseInfo?) {
                            Logger.d("ExpertVerifyFragment", "auth expert success")
                            // The response can arrive after the fragment is detached, when
                            // requireView would throw, so the view updates below are skipped.
                            if (!isAdded) {
                                Logger.e("ExpertVerifyFragment", "auth expert success,but fragment is not added")
                                return
                            }

                            val account = AccountManager.getInstance()
                            // Refetches user info so the stored expert flag and auth time are
                            // updated; the observer then reloads data. The success panel is shown
                            // right away rather than waiting for that refetch.
                            UserInfoManager.fetchUserInfo(account.userId2,
                                    UserInfoManager.FromPage.DEFAULT, null)
                            showConfirmSuccess()
                            // showConfirmSuccess has just set the progress to the last frame, and
                            // playAnimation runs the badge animation.
                            requireView().findViewById<SafeLottieAnimationView>(R.id.mLottieVerify).playAnimation()
                        }

                        override fun onError(errorCode: Int, errorMessage: String?) {
                            Logger.e("ExpertVerifyFragment", errorMessage)
                        }
                    })
        }

        // The image folder is set before the animation JSON, so the animation's image assets
        // resolve from that folder.
        requireView().findViewById<SafeLottieAnimationView>(R.id.mLottieVerify)
                .setImageAssetsFolder("lottie/expert_verify/images")
        requireView().findViewById<SafeLottieAnimationView>(R.id.mLottieVerify)
                .setAnimation("lottie/expert_verify/youlei_kaihei_dashenrenzhengxuanzhang.json")

        // Clipping is turned off so child views such as the animation can draw past their parents'
        // bounds.
        rootView.clipChildren = false
        rootView.clipToPadding = false

        // This first render uses only cached data; the role and capability standards still see
        // their empty defaults.
        refreshUi()

        val account = AccountManager.getInstance()
        UserInfoManager.fetchUserInfo(account.userId2,
                UserInfoManager.FromPage.DEFAULT, null)

        // Paired with the unregister call in doWhenDestroy; the empty registerDBObservers hooks
        // are not used for this.
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver)

        //加载后续的标准其他数据
        loadData()
    }

    override fun aSyncLoadDataAndPostNetReq(activityContext: FragmentActivity, contentView: View, savedInstanceState: Bundle?) {

    }

    override fun doWhenVisibleChanged(isVisible: Boolean) {
    }

    override fun readArguments(arguments: Bundle?, savedInstanceState: Bundle?) {
    }

    /**
     * Removes the observer registered in syncRenderFirstScreen, so stored updates stop calling
     * loadData on this fragment.
     */
    override fun doWhenDestroy() {
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver)
    }

    /**
     * Left empty; the observer's lifecycle is managed in syncRenderFirstScreen and doWhenDestroy.
     */
    override fun registerDBObservers() {
    }

    override fun unRegisterDBObservers() {
    }

    /**
     * Runs hero list, then role info, then role capability, each step started from the previous
     * success. After each network success the step reads its data back from the database rather
     * than from the response. Any error only logs and stops the chain, leaving the screen as last
     * rendered.
     */
    private fun loadData() {
        Logger.d("ExpertVerifyFragment", "loadData")
        heroList = GameRoleDataRepository.queryGameRoleHeroList(userInfoModel.uid, userInfoModel.gamePlatform, userInfoModel.gamePartition, userInfoModel.getSmobaOpenId(),
                object : IResultListener<GetHeroListRequest.ResponseInfo> {
                    override fun onSuccess(result: GetHeroListRequest.ResponseInfo?) {
                        Logger.d("ExpertVerifyFragment", "getHeroListForChat success")
                        // Loads heroes by skilled level for the current role, passing the required
                        // hero count as a long.
                        heroList = DatabaseHelper.getGameRoleHeroInfoDao().queryBySkilledLevel(userInfoModel.uid, userInfoModel.getSmobaOpenId(), userInfoModel.gamePlatform, userInfoModel.gamePartition, expertConfig.heroFullSkilledNum.toLong()) ?: emptyList()

                        GameRoleDataRepository.loadGameRoleInfo(AccountManager.getInstance().userId2,
                                userInfoModel.gamePlatform,
                                userInfoModel.gamePartition,
                                userInfoModel.getSmobaOpenId(),
                                object : IResultListener<GetGameRoleInfoRequest.ResponseInfo> {
                                    override fun onSuccess(result: GetGameRoleInfoRequest.ResponseInfo) {
                                        Logger.d("ExpertVerifyFragment", "getGameRoleInfo onSuccess")
                                        // The stored role is looked up by uid and partition only.
                                        val queriedRoleInfo = DatabaseHelper.getGameRoleInfoDao().query(userInfoModel.uid, userInfoModel.gamePartition)
                                        Logger.d("ExpertVerifyFragment", "getGameRoleInfo:$queriedRoleInfo")
                                        queriedRoleInfo?.let {
                                            // Only a role with a non-empty open_id continues to
                                            // the capability step; otherwise control falls through
                                            // to the error log below.
                                            if (!it.open_id.isNullOrEmpty()) {
                                                roleInfoModel = it

                                                // roleCapInfo first takes this call's return value
                                                // and is overwritten on success if the response
                                                // carries cap info. The arguments come from the
                                                // stored role, not from userInfoModel.
                                                roleCapInfo = RecordSyncUtil.queryAndSyncGameRoleCapInfo(AccountManager.getInstance().userId2,
                                                    roleInfoModel.area,
                                                    roleInfoModel.partition,
                                                    roleInfoModel.open_id, 2, 3, object : IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo> {
                                                    override fun onSuccess(result: GetGameRoleCapInfoRequestBase.ResponseInfo?) {
                                                        Logger.d("ExpertVerifyFragment", "getRoleCapInfo onSuccess")
                                                        // A missing response or missing cap info keeps the
                                                        // earlier roleCapInfo value, but the UI is still
                                                        // refreshed.
                                                        if (result?.response == null || !result.response.hasCapInfo()) {
                                                            Logger.e("ExpertVerifyFragment", "getRoleCapInfo errorr,result is null")
                                                        } else {
                                                            roleCapInfo = GameRoleCapInfoModel.parseFromGameRoleCapInfo(
                                                                AccountManager.getInstance().userId2,
                                                                roleInfoModel.area, roleInfoModel.partition,
                                                                result.response.capInfo
                                                            )
                                                        }

                                                        // refreshUi touches views, so it is posted to the UI
                                                        // thread.
                                                        ThreadPool.postUI {
                                                            refreshUi()
                                                        }
                                                    }

                                                    override fun onError(errorCode: Int, errorMessage: String?) {
                                                        Logger.e("ExpertVerifyFragment", "getRoleCapInfo error:$errorCode,$errorMessage")

                                                    }
                                                })
                                                // Returning here skips the "query is null" log,
                                                // which is reached only when no usable role was
                                                // found.
                                                return
                                            }
                                        }
                                        Logger.e("ExpertVerifyFragment", "getGameRoleInfo success but query is null")
                                    }

                                    override fun onError(errorCode: Int, errorMessage: String?) {
                                        Logger.e("ExpertVerifyFragment", "getGameRoleInfo onError:$errorCode,$errorMessage")
                                    }
                                })

                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        Logger.e("ExpertVerifyFragment", "getHeroListForChat error:$errorCode,$errorMessage")
                    }
                })
    }

    override fun onLogout() {
    }

    override fun onAccountLogin(userId: Long) {
    }

    override fun onRoleChanged(gamePartitionId: Long) {
    }

    /**
     * Called both on first render and at the end of the load chain; the isAdded guard drops late
     * calls after detachment.
     */
    private fun refreshUi() {
        if (!isAdded) {
            Logger.d("ExpertVerifyFragment", "refresh ui called but fragment is not added")
            return
        }

        val games = userInfoModel.extraUserInfo
        // Only a flag value of exactly 1 counts as verified; any other value shows the checklist.
        if (games.smobaExpertFlag == 1) {
            showConfirmSuccess()
        } else {
            showUnconfirmedStatus()
        }
    }

    /**
     * Resets the badge animation to its first frame and greys the badge at half opacity. It also
     * shows the checklist with the verify button and binds the player row to the account picker.
     */
    private fun showUnconfirmedStatus() {
        requireView().findViewById<SafeLottieAnimationView>(R.id.mLottieVerify).progress = 0.0f

        requireView().findViewById<RelativeLayout>(R.id.mContainerConfirmSuccess).setVisibility(false)
        requireView().findViewById<ScrollView>(R.id.mContainerUnConfirm).setVisibility(true)
        requireView().findViewById<TextView>(R.id.mBtnVerify).setVisibility(true)
        ViewTransform.transformToGray(requireView().findViewById(R.id.mIvExpert))
        requireView().findViewById<ImageView>(R.id.mIvExpert).alpha = 0.5F
        requireView().findViewById<RelativeLayout>(R.id.mContainerPlayer).setOnClickListener {
            showAccountPicker(userInfoModel)
        }

        requireView().findViewById<TextView>(R.id.mTvName).text = userInfoModel.gameRoleName
        requireView().findViewById<AvatarGameDescView>(R.id.mTvLevel).setUserId(userInfoModel.uid,
                101)
        requireView().findViewById<AvatarGameDescView>(R.id.mTvLevel).setStyle(AvatarGameDescView.Style.ACCOUNT)

        // The six assignments below index items 0 to 5, so ruleDescriptions must hold at least six
        // entries or this throws IndexOutOfBoundsException.
        val items = expertConfig.ruleDescriptions.mapIndexed { index, desc ->
            ExpertVerifyItem(index, desc)
        }

        //第一个标准是英雄数量
        items[0].isReachStandard = isEnoughFullExpertHero()

        //第二个标准是高分英雄
        items[1].isReachStandard = isEnoughHighScoreHero()

        //第三个标准
        items[2].isReachStandard = isEnoughKingMark()

        //第四个标准
        items[3].isReachStandard = isEnoughRoleCap()

        //第五个标准
        items[4].isReachStandard = isEnoughReputation()

        //第6个标准
        items[5].isReachStandard = isEnoughGangUp()

        // A new adapter is built on each refresh, and the verify button is enabled only when the
        // adapter reports every item verified.
        val adapter = ExpertVerifyAdapter(items)
        requireView().findViewById<PerformanceRecyclerView>(R.id.mRvStandard).adapter = adapter
        requireView().findViewById<TextView>(R.id.mBtnVerify).isEnabled = adapter.isAllVerified()

    }

    /**
     * Opens the account-switch dialog seeded with the shown account, using the same 101 style code
     * passed to the level view.
     */
    private fun showAccountPicker(account: AllUserInfoModel) {
        ChangeAccountDialog.Builder(context)
                .setAccount(account)
                .setStyle(101)
                .setTitle("选择认证账号")
                .build()
                .show()
    }

    /**
     * Jumps the badge animation to its final frame, swaps the checklist for the success panel,
     * restores the badge's colour and hides the verify button.
     */
    private fun showConfirmSuccess() {
        requireView().findViewById<SafeLottieAnimationView>(R.id.mLottieVerify).progress = 1.0f

        requireView().findViewById<RelativeLayout>(R.id.mContainerConfirmSuccess).setVisibility(true)
        requireView().findViewById<ScrollView>(R.id.mContainerUnConfirm).setVisibility(false)
        ViewTransform.reset(requireView().findViewById(R.id.mIvExpert))
        requireView().findViewById<TextView>(R.id.mBtnVerify).setVisibility(false)
        requireView().findViewById<AvatarRoundImageView>(R.id.mArvConfirmSuccess).setUserId(userInfoModel.uid)

        // The stored auth time is in seconds; for example, 86400 becomes 86,400,000 ms. A value of
        // zero or less shows today's date instead, which covers the window right after a
        // successful submit before refreshed user info arrives.
        var time = TimeUnit.SECONDS.toMillis(userInfoModel.extraUserInfo.authSmobaExpertTime)
        val msg = if (time <= 0) {
            dateFormat.format(Date(System.currentTimeMillis()))
        } else {
            dateFormat.format(Date(time))
        }
        Logger.d("ExpertVerifyFragment", "changeToConfirmSuccessStatus,auth time:$time")
        requireView().findViewById<TextView>(R.id.mTvConfirmSuccess).text = "$msg 认证成功"

    }

    //英雄数量是否达到大神认证标准
    private fun isEnoughFullExpertHero(): Boolean {
        // A hero counts toward the first standard only at skilled level 5 or above.
        val count = heroList.count {
            it.skilledLevel >= 5
        }

        Logger.d("ExpertVerifyFragment", "isEnoughFullExpertHero:$count")
        return count >= expertConfig.heroFullSkilledNum
    }

    //是否达到高分英雄标准
    private fun isEnoughHighScoreHero(): Boolean {
        // The DAO query is limited by the required count, and then only heroes whose fight score
        // is strictly greater than the limit are counted. The standard passes when that count
        // reaches heroFightScoreNum.
        val heros = DatabaseHelper.getGameRoleHeroInfoDao().queryByHighScore(userInfoModel.uid, userInfoModel.getSmobaOpenId(), userInfoModel.gamePlatform, userInfoModel.gamePartition, expertConfig.heroFightScoreNum.toLong())
        return heros.count { it.fightScore > expertConfig.heroFightScoreLimit } >= expertConfig.heroFightScoreNum
    }

    //第三个标准：王者战绩
    private fun isEnoughKingMark(): Boolean {
        Logger.d("ExpertVerifyFragment", "isEnoughKingMark,wangzhecount:${roleInfoModel.wangZheCount},cofigcnt:${expertConfig.wangZheCount}")
        // Compares the stored role's king-tier count against the configured minimum; the empty
        // default model is compared until role info loads.
        return roleInfoModel.wangZheCount >= expertConfig.wangZheCount
    }

    //第四个标准 对局胜率
    private fun isEnoughRoleCap(): Boolean {
        Logger.d("ExpertVerifyFragment", "mGameRoleCapInfo is null?${roleCapInfo == null}")
        roleCapInfo?.let {
            Logger.d("ExpertVerifyFragment", "winNum:${it.win_num} loseNum:${it.lose_num},config ratio:${expertConfig.curSeasonLadderWinRatio}")

            // With no games played, the win-rate standard passes only when the configured ratio is
            // 0.
            if (it.win_num + it.lose_num == 0) {
                return expertConfig.curSeasonLadderWinRatio == 0
            } else {

                // The configured ratio is a percentage. For example, 30 wins and 20 losses at a
                // ratio of 60 give 50 × 0.6 = 30.0 required wins, and 30 ≥ 30 passes.
                val totalWinNum = (it.win_num + it.lose_num) * (expertConfig.curSeasonLadderWinRatio / 100.0f)
                return it.win_num >= totalWinNum
            }
        }

        // Reached only when no capability data has been loaded yet, so the standard fails.
        return false
    }

    //第五个标准：信誉值
    private fun isEnoughReputation(): Boolean {
        Logger.d("ExpertVerifyFragment", "isEnoughReputation,creditValue:${roleInfoModel.creditValue},config creaditvalue:${expertConfig.creditValueLimit}")
        // Reputation passes when the stored credit value is at least the configured limit,
        // inclusive.
        return roleInfoModel.creditValue >= expertConfig.creditValueLimit
    }

    //第6个标准 开黑总次数
    private fun isEnoughGangUp(): Boolean {
        // Reads the gang-up record for game code 101 from the user info; the standard passes when
        // its total count reaches the configured minimum.
        val gangupItem = userInfoModel.getGameGangUpItem(101)
        return gangupItem.gangupTotalNum >= expertConfig.smobaGangupNumLimit
    }
}
