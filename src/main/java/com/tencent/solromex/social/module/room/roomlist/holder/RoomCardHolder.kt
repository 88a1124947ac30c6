/*
 * Renders a room card that takes half the grid's spans, with edge gaps on the outer side and
 * smaller inner gaps between cards. Callers fill the public views directly and use the bind and
 * load methods for images: a top-cropped rounded background, a circle-cropped main avatar, and an
 * attach avatar. The attach avatar comes either from a url or from a user's ladder grade image
 * through a lazily created UserInfoViewWrapper. reset clears the card for reuse.
 */
package com.tencent.solromex.social.module.room.roomlist.holder

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.ex.getDp
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.widget.DrawableSizeTextView
import com.tencent.solromex.widget.GradientBackgroundFrameLayout
import com.tencent.solromex.widget.list.traditional.BaseGridDiverseItemHolder
import com.zennoren.lib.utils.FontUtils
import jp.wasabeef.glide.transformations.CropTransformation

class RoomCardHolder(root: ViewGroup) : BaseGridDiverseItemHolder(root, R.layout.item_holder_kaihei_room_card) {

    /**
     * Gap on the outer side of a card at the left or right edge; innerGap is used on sides facing
     * another card.
     */
    private val edgeGap: Int = VitualDom.getPixel(16f).toInt()
    private val verticalGap: Int = VitualDom.getPixel(5f).toInt()
    private val innerGap: Int = VitualDom.getPixel(6.5f).toInt()

    val titleView: DrawableSizeTextView
    val nameView: TextView
    val rightTopLabelView: DrawableSizeTextView
    val statusView: DrawableSizeTextView
    val descView: TextView
    val friendIconView: ImageView
    private val containerLayout: GradientBackgroundFrameLayout
    val bgView: ImageView
    val bgImageView: ImageView
    val mainAvatarView: AvatarRoundImageView
    val bottomAvatarView: AvatarRoundImageView
    private val attachAvatarView: AppCompatImageView
    val newOpView: AppCompatImageView

    /**
     * Created on the first bindUserInfo call and reused afterwards; until then it is null, so
     * attach, detach and bindAttachAvatarUrl skip it.
     */
    private var userInfoWrapper: UserInfoViewWrapper? = null

    init {
        titleView = v(R.id.aptv_big_room_card_title) as DrawableSizeTextView
        nameView = v(R.id.aptv_big_room_card_name) as TextView
        rightTopLabelView = v(R.id.aptv_big_room_card_label_right_top) as DrawableSizeTextView
        statusView = v(R.id.aptv_big_room_card_status) as DrawableSizeTextView
        descView = v(R.id.aptv_big_room_card_desc) as TextView
        friendIconView = v(R.id.apiv_big_room_card_has_friend) as ImageView

        containerLayout = v(R.id.gbfl_big_room_card_container) as GradientBackgroundFrameLayout
        bgView = v(R.id.apiv_big_room_card_bg) as ImageView
        bgImageView = v(R.id.apiv_big_room_card_bg_img) as ImageView
        mainAvatarView = v(R.id.ariv_big_room_card_main_avatar) as AvatarRoundImageView
        bottomAvatarView = v(R.id.ariv_big_room_card_avatar_bottom) as AvatarRoundImageView
        attachAvatarView = v(R.id.apiv_big_room_card_avatar_attach) as AppCompatImageView
        newOpView = v(R.id.aciv_new_op) as AppCompatImageView

        val font = FontUtils.getNumberTypeface(root.context)
        // The number typeface is applied only when FontUtils returns one; otherwise the label
        // keeps its layout font.
        if (font != null) {
            rightTopLabelView.typeface = font
        }
        mainAvatarView.setIsShowOfficial(false)
    }

    override fun getItemSpan(spanCount: Int): Int {
        // Integer half of the span count, e.g. 4 spans give 2 so two cards share a row; with 1
        // span this yields 0.
        return spanCount / 2
    }

    override fun getItemOffsets(outRect: Rect, spanIndex: Int, spanCount: Int, position: Int, parent: RecyclerView, state: RecyclerView.State) {
        // Picks gaps by column: spanIndex 0 gets the edge gap on the left, a card whose end
        // reaches spanCount gets it on the right, and any other card gets inner gaps on both
        // sides. With 4 spans, index 0 is left and index 2 is right since 2 + 2 >= 4; with 3
        // spans, index 1 is middle since 1 + 1 < 3.
        if (spanIndex == 0)
            outRect.set(edgeGap, verticalGap, innerGap, verticalGap)
        else if (spanIndex + getItemSpan(spanCount) >= spanCount) {
            outRect.set(innerGap, verticalGap, edgeGap, verticalGap)
        } else {
            outRect.set(innerGap, verticalGap, innerGap, verticalGap)
        }
    }

    fun loadBackgroundImage(url: String?, scaleType: ImageView.ScaleType) {
        // Crops to the given width and height keeping the top, then rounds the corners, and
        // decodes in RGB_565, which uses less memory than ARGB_8888 but has no alpha channel.
        GlideUtils.load(url)
                .transform(MultiTransformation(CropTransformation(getDp(163f), getDp(200f), CropTransformation.CropType.TOP),
                        RoundedCorners(VitualDom.getPixelInt(5f))))
                .format(DecodeFormat.PREFER_RGB_565)
                .into(bgImageView)
        bgImageView.scaleType = scaleType
    }

    fun bindAttachAvatarUrl(url: String?) {
        // Sets the user-info wrapper's id to 0, when a wrapper exists, before showing the given
        // url directly in the attach view that bindUserInfo also fills.
        userInfoWrapper?.setUserId(0L)
        loadAttachAvatar(url)
    }

    private fun loadAttachAvatar(url: String?) {
        // A null or empty url clears the image and hides the view; any other url makes it visible
        // and loads it.
        if (TextUtils.isEmpty(url)) {
            attachAvatarView.setImageResource(0)
            attachAvatarView.visibility = View.GONE
        } else {
            attachAvatarView.visibility = View.VISIBLE
            GlideUtils.load(url).into(attachAvatarView)
        }
    }

    fun bindMainAvatar(url: String?) {
        // Sets the avatar view's user id to 0 first; a null url then loads nothing and leaves the
        // current image in place.
        mainAvatarView.setUserId(0)
        url?.let {
            GlideUtils.load(it)
                    .placeholder(UserInfoViewWrapper.DEFAULT_AVATAR_ID)
                    .error(UserInfoViewWrapper.DEFAULT_AVATAR_ID)
                    .circleCrop()
                    .into(mainAvatarView)
        }
    }

    fun bindUserInfo(userId: Long) {
        // Clears and hides the attach avatar first; it is shown again only if the user info yields
        // a non-empty grade image url.
        loadAttachAvatar(null)
        if (userInfoWrapper == null) {
            userInfoWrapper = UserInfoViewWrapper(object : IUserInfoView {
                override fun renderWithUserInfo(allUserInfoModel: AllUserInfoModel?) {
                    allUserInfoModel?.let {
                        // The grade image url comes from the user's gameGradeLevel; an empty
                        // result leaves the attach avatar hidden.
                        val url = ConfigUtil.getLadderGradeImageUrl(allUserInfoModel.gameGradeLevel, true)
                        if (!TextUtils.isEmpty(url)) {
                            loadAttachAvatar(url)
                        }
                    }
                }

                override fun renderIfUidNotReady() {

                }

                override fun renderIfUidInvalid() {

                }

                override fun isViewContentEmpty(): Boolean {
                    // Always reports content as present; the other callbacks leave the views
                    // unchanged.
                    return false
                }

                override fun renderIfAdminUser() {
                }
            })
        }
        userInfoWrapper?.setUserId(userId)
    }

    override fun onAttachToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachToRecyclerView(recyclerView)
        // Forwarded only when bindUserInfo has created a wrapper.
        userInfoWrapper?.onAttachedToWindow()
    }

    override fun onDetachFromRecyclerView() {
        super.onDetachFromRecyclerView()
        userInfoWrapper?.onDetachedFromWindow()
    }

    override fun reset() {
        // Clears texts and images, restores the background alpha to 1 and hides the optional
        // views; it does not call super.reset().
        titleView.text = ""
        nameView.text = ""
        rightTopLabelView.text = ""
        statusView.text = ""
        descView.text = ""
        friendIconView.setVisibility(false)
        bgView.setImageResource(0)
        bgImageView.setImageResource(0)
        bgImageView.alpha = 1f
        mainAvatarView.setUserId(0)
        bottomAvatarView.setVisibility(false)
        attachAvatarView.setVisibility(false)
    }

    override fun getItemType(): Int {
        return 5
    }
}
