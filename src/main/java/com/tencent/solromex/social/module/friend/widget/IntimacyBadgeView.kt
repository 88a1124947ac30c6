/*
 * An abstract image badge that shows intimacy with one friend and leaves the drawing to subclasses
 * through onIntimacyLoaded. The badge is hidden for the current user's own id, for follow state 2,
 * and for any friend who is not both fan and follow. In every other case the stored intimacy
 * record is passed to the subclass. While the view is attached, two database observers re-run this
 * check whenever a changed row belongs to mUserId.
 */
package com.tencent.solromex.social.module.friend.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.solromex.social.core.database.DatabaseHelper
import com.tencent.solromex.social.core.database.IDBObserver
import com.tencent.solromex.social.core.database.friend.FriendInfoModel
import com.tencent.solromex.social.core.database.friend.FriendIntimacyModel
import com.tencent.solromex.social.module.friend.FriendDataManager
import com.tencent.solromex.social.module.user.AccountManager

abstract class IntimacyBadgeView : AppCompatImageView {


    /**
     * 好友Id
     */
    var mUserId: Long = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {

    }

    /**
     * Each observer is created once per view, so the same instance is registered on attach and
     * removed on detach.
     */
    private val friendInfoObserver: FriendInfoObserver = FriendInfoObserver()
    private val friendIntimacyObserver: FriendIntimacyObserver = FriendIntimacyObserver();

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().userId2).registerObserver(friendInfoObserver)
        DatabaseHelper.getFriendIntimacyDao().registerObserver(friendIntimacyObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().userId2).unregisterObserver(friendInfoObserver)
        DatabaseHelper.getFriendIntimacyDao().unregisterObserver(friendIntimacyObserver)
    }


    fun setUserId(userId: Long) {
        this.mUserId = userId
        refreshVisibility()
    }

    /**
     * This method only ever sets GONE; making the badge visible again is left to the
     * onIntimacyLoaded implementation.
     */
    private fun refreshVisibility() {
        // Follow state 2 hides the badge, as does the current user's own id
        if (mUserId == AccountManager.getInstance().userId2 || FriendDataManager.getInstance().getFollowState(mUserId) == 2) {
            this@IntimacyBadgeView.visibility = View.GONE
        } else {
            val mFriendInfoModel = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().userId2).query(mUserId)
            // Both flags must be true; for example, follow true with fans false hides the badge
            // without reading intimacy.
            if (mFriendInfoModel != null && mFriendInfoModel.fans && mFriendInfoModel.follow) {
                val model = DatabaseHelper.getFriendIntimacyDao().query(mUserId)
                onIntimacyLoaded(model)
            } else {
                this@IntimacyBadgeView.visibility = View.GONE
            }
        }
    }

    /**
     * The model is nullable, so an implementation must handle a missing intimacy record.
     */
    abstract fun onIntimacyLoaded(model: FriendIntimacyModel?)

    private inner class FriendInfoObserver : IDBObserver<FriendInfoModel> {

        // Deletions do not trigger a re-check, so the badge keeps its current state when a row is
        // removed.
        override fun onDelete() {
            //不关注
        }

        // A null or empty batch is ignored. For example, a batch with uids 5 and 7 while mUserId
        // is 7 triggers one re-check.
        override fun onCreateOrUpdate(createOrUpdatedItems: ArrayList<FriendInfoModel>?) {
            if (createOrUpdatedItems == null || createOrUpdatedItems.size <= 0) {
                return
            }

            var hasUpdatedUser = false
            for (model in createOrUpdatedItems) {
                if (model.uid == mUserId) {
                    hasUpdatedUser = true
                    break
                }
            }

            if (hasUpdatedUser) {
                refreshVisibility()
            }
        }

    }

    private inner class FriendIntimacyObserver : IDBObserver<FriendIntimacyModel> {

        override fun onDelete() {

        }

        /**
         * The same filtering applies to intimacy changes, so a new intimacy value reaches the
         * subclass only for this badge's user.
         */
        override fun onCreateOrUpdate(createOrUpdatedItems: ArrayList<FriendIntimacyModel>?) {
            if (createOrUpdatedItems == null || createOrUpdatedItems.size <= 0) {
                return
            }

            var hasUpdatedUser = false
            for (model in createOrUpdatedItems) {
                if (model.uid == mUserId) {
                    hasUpdatedUser = true
                    break
                }
            }

            if (hasUpdatedUser) {
                refreshVisibility()
            }
        }

    }
}
