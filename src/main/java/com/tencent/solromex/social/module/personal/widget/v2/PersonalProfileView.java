/*
 * Builds a user's profile header as a Yoga node tree that a YogaLayout draws over a scaling
 * background view, and then fills it from user data. setUserId creates every node, tags each with
 * a string id, starts the entertainment-room query and the stage download, and renders.
 * setAllUserInfoModel later finds those nodes by id, writes text, drawables, visibility and click
 * handlers, and renders again, so setUserId must run first. Async room, location and image
 * callbacks change nodes and render by themselves. The flags soundWavePlaying and
 * entranceAnimating are read by node animation listeners and are set by the StageListener
 * callbacks and by the view's visibility and attach lifecycle.
 */
package com.tencent.solromex.social.module.personal.widget.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaWrap;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.ImageNode;
import com.drararen.node.LayoutSetter;
import com.drararen.node.RawNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.drararen.property.Gravity;
import com.drararen.tools.LayoutSnipper;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.lbs.LocationResUtil;
import com.tencent.solromex.social.core.protocol.request.IAsyncListener;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.FriendChildFragment;
import com.tencent.solromex.social.module.chat.message2.AudioPlayer;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.ShopConfigUtil;
import com.tencent.solromex.social.module.friend.fans.FansRecyclerListFragment;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.medal.MedalListFragment;
import com.tencent.solromex.social.module.music.StageManager;
import com.tencent.solromex.social.module.personal.ProfileEditFragment;
import com.tencent.solromex.social.module.personal.widget.CallDescPopupWindow;
import com.tencent.solromex.social.module.resource.ResourceProxy;
import com.tencent.solromex.social.module.self.VisitorFragment;
import com.tencent.solromex.social.module.soundwave.MySoundWaveFragment;
import com.tencent.solromex.social.module.soundwave.SoundWaveRecordFragment;
import com.tencent.solromex.social.module.tag.TagEditFragment;
import com.tencent.solromex.social.module.tag.TagUserListFragment;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.social.sketch.node.AvatarNode;
import com.tencent.solromex.social.sketch.node.RelationNode;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.FontUtils;

import solromex.Chat;
import solromex.Common;
import solromex.Message;
import solromex.Profile;
import solromex.ShopConfOuterClass;
import solromex.UserConf;
import solromex.UserMedalOuterClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Profile header for one user id. The two child views from initViews persist, while each setUserId
 * call builds a new node tree inside userInfoLayout. As a StageManager.StageListener, stage
 * callbacks for the viewed user drive the sound-wave badge animation; as a PersonalHeaderContract,
 * it exposes its background view and info layout.
 */
public class PersonalProfileView extends RelativeLayout implements StageManager.StageListener, PersonalHeaderContract {

    /**
     * Bottom child, added first so userInfoLayout draws over it. Its image comes from the model's
     * background URL, or the avatar URL when there is none.
     */
    private ScaleBackgroundView scaleBackground;
    private YogaLayout userInfoLayout;

    /**
     * True while the sound-wave Lottie should run. The sound_wave_ani node's animation listener
     * returns its negation; onStart and onDownload set it, and onStop clears it.
     */
    private boolean soundWavePlaying;

    /**
     * Inflated lazily, the first time room info arrives non-null, and kept afterwards. It is still
     * null when setUserId first creates entranceNode.
     */
    private ViewGroup entranceView;
    /**
     * Tree node that hosts the entrance view. Each setUserId creates it, and
     * refreshEntertainmentEntrance shows or hides it.
     */
    private RawNode entranceNode;
    private LottieAnimationView entranceAnimationView;

    /**
     * Read, negated, by the entrance node's animation listener. Attach, visibility and
     * setEntertainmentEntranceAnimation only switch it on while entranceNode exists and is
     * visible.
     */
    private boolean entranceAnimating = false;
    /**
     * Latest room info from queryRoomInfo; null means no entrance. A failed query also resets it
     * to null.
     */
    private Chat.EntertainmentRoomInfo entertainmentRoomInfo;

    /**
     * Viewed user id. getStageId and the entrance re-query both read it, so it has to be set
     * before either runs.
     */
    private long userId;

    /**
     * Creates only the two child views; the header shows no user content until setUserId builds
     * and renders the node tree.
     */
    public PersonalProfileView(Context context) {
        super(context);
        initViews();
    }

    void initViews() {
        scaleBackground = new ScaleBackgroundView(getContext());
        // Height comes from a dimension resource rather than wrapping, so the background's
        // starting size does not depend on the info content.
        scaleBackground.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.personal_scale_bg_origin_height)));
        addView(scaleBackground);

        userInfoLayout = new YogaLayout(getContext());
        userInfoLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after the background, so in the RelativeLayout's drawing order it lies on top of
        // it.
        addView(userInfoLayout);

        setClipChildren(true);
    }

    public void setBackgroundUrl(String backgroundUrl) {
    }

    /**
     * Builds the full node tree for uid, with placeholder texts and empty drawables for everything
     * setAllUserInfoModel fills later, then renders it. Each call makes a fresh root and a fresh
     * entranceNode, so ids, handlers and placeholders are set up again for the new uid.
     */
    public void setUserId(long uid) {
        // Assigned before downloadStageId because getStageId builds its key from userId; in the
        // other order, the download would register under the previous user's key.
        userId = uid;
        StageManager.downloadStageId(getStageId(), StageManager.Scene.GCLOUD, this);

        // Column root; the sections below are appended to it in the order they are created.
        ViewNode root = LayoutSnipper.rect(-1, -999, 0, 0, null);
        root.setFlexDirection(YogaFlexDirection.COLUMN);

        //shengbo
        {
            // The position values are the avatar frame's 6 and 96.5 plus 78 and 31. The 66-wide
            // badge therefore starts at 84, overlapping the right edge of the 88-wide frame, which
            // ends at 94.
            ViewNode viewNode = LayoutSnipper.rect(66f, 22f, root);
            LayoutSetter.setPosition(viewNode, 78 + 6, 96.5f + 31, 0, 0);
            viewNode.id = "sound_wave_container";
            LayoutSnipper.image(VitualDom.getDrawable(R.drawable.gerenzhuye_shengbo_ditu), viewNode);

            // Holder for the sound-wave Lottie. It starts without a view, and ensureSoundWaveView
            // supplies one on the first stage callback. Its 66x22 size matches the badge.
            RawNode rawNode = LayoutSnipper.view(null, 66f, 22f, viewNode);
            rawNode.id = "sound_wave_ani";
            // The return value tracks soundWavePlaying, so it flips whenever the stage callbacks
            // change that flag.
            rawNode.onAnimationUpdateListener = new ViewNode.OnAnimationUpdateListener() {
                @Override
                public boolean onUpdate(ViewNode view, Object next) {
                    return !soundWavePlaying;
                }
            };

            LayoutSetter.setPosition(rawNode, 0, 0, 0, 0);

            ImageNode imageNode = LayoutSnipper.image(VitualDom.getDrawable(R.drawable.gerenzhuye_shengbo_icon), viewNode);
            imageNode.id = "sound_wave_icon";
            LayoutSetter.setPosition(imageNode, 8, 4f, 0, 0);


            // Placeholder label. setAllUserInfoModel replaces it with the clip length in seconds
            // when the user has a sound wave.
            TextNode textNode = LayoutSnipper.text(51, -1, "录制", 12, 0xffffffff, TextNode.Align.CENTER_RIGHT, viewNode);
            textNode.id = "sound_wave_text";
            LayoutSetter.setPosition(textNode, 0, 0, 0, 0);
        }

        //头像框
        ViewNode avatarFrame = LayoutSnipper.image(88, 88, VitualDom.getDrawable(R.drawable.gerenzhuye_datouxiang, drawableCache), root);
        // Absolutely positioned at (6, 96.5), so the frame does not push later siblings down; the
        // sound-wave badge offsets above are measured from this point.
        avatarFrame.setPositionType(YogaPositionType.ABSOLUTE);
        avatarFrame.setPosition(YogaEdge.LEFT, 6);
        avatarFrame.setPosition(YogaEdge.TOP, 96.5f);

        //touxiang
        ViewNode titleBar = LayoutSnipper.rect(-1, Constants.personal_avatar_height, 0, 0, root);
        titleBar.setFlexDirection(YogaFlexDirection.ROW);
        titleBar.setAlignItems(YogaAlign.CENTER);
        LayoutSetter.setMargin(titleBar, 0, 100, 0, 0);
        {
            AvatarNode avatarNode = new AvatarNode();
            LayoutSetter.setSize(avatarNode, Constants.personal_avatar_height, Constants.personal_avatar_height);
            titleBar.addChild(avatarNode);
            LayoutSetter.setMargin(avatarNode, Constants.personal_avatar_left_margin, 0, 0, 0);
            avatarNode.setUserId(uid);
            avatarNode.id = "avatar_node";
        }

        {
            // Zero-width spacer with flex grow 1. It takes the free width of the row, so the
            // optional button ends up at the right edge.
            ViewNode blankView = LayoutSnipper.rect(0, Constants.personal_avatar_height, 0, 0, titleBar);
            blankView.setFlexGrow(1);
        }

        // Only the signed-in user's own profile gets this image, and no click handler is attached
        // to it here.
        if (uid == AccountManager.getInstance().getUserId()) {
            ImageNode imageNode = LayoutSnipper.image(70, 35f, VitualDom.getDrawable(R.drawable.gerenzhuye_button_genggai, drawableCache), titleBar);
            imageNode.gravity = Gravity.CENTER_RIGHT;
            LayoutSetter.setMargin(imageNode, 0, 0, Constants.personal_avatar_right_margin, 0);
        }

        // Groups the name, id, location and signature rows below the title bar; each row sets its
        // own padding_h side margin.
        ViewNode padding = LayoutSnipper.rect(-1, -999, 0, 0, root);

        ViewNode usernameContainer = LayoutSnipper.rect(-1, -999, 0, 0, padding);
        usernameContainer.setFlexDirection(YogaFlexDirection.ROW);
        LayoutSetter.setMargin(usernameContainer, Constants.padding_h, 10, 72, 0);

        {
            TextNode nickNode = LayoutSnipper.text(-999, -999, "-", Constants.personal_nick_size, -1, TextNode.Align.TOP_LEFT, usernameContainer);
            LayoutSetter.setMargin(nickNode, 0, 0, 0, 0);
            nickNode.id = "nick_node";
            // Caps the nickname at 265 wide, so a long name leaves room for the sex icon after it
            // in the same row.
            nickNode.setMaxWidth(Constants.personal_username_max_width);

            // The drawable stays null until setAllUserInfoModel sets it from model.sex.
            ImageNode sexImageNode = LayoutSnipper.image(Constants.personal_username_height, Constants.personal_username_height, null, usernameContainer);
            sexImageNode.gravity = Gravity.CENTER;
            LayoutSetter.setMargin(sexImageNode, 2, 0, 0, 0);
            sexImageNode.id = "sex_image_node";
        }

        {
            // Starts as a label plus the raw uid; setAllUserInfoModel replaces it with a spannable
            // that ends in a colored copy word.
            TextNode useridNode = LayoutSnipper.text(-999, -999, "黑友号:" + uid, Constants.personal_useid_size, Constants.font_color_secondary, TextNode.Align.TOP_LEFT, padding);
            LayoutSetter.setMargin(useridNode, Constants.padding_h, 6, 0, 0);
            useridNode.id = "userid_node";
            useridNode.setAlignSelf(YogaAlign.FLEX_START);
            // Copies only the numeric uid, not the shown label, then reports an analytics event
            // that differs for the own and other profiles.
            useridNode.onClickListener = (view, next) -> {
                Utils.copyToClipBoard(uid + "");
                CustomToastView.showToastView("已复制");
                if (uid == AccountManager.getInstance().getUserId()) {
                    MtaReporter.trackCustomEvent("copyid_selfprofile");
                } else {
                    MtaReporter.trackCustomEvent("copyid_otherprofile");
                }
            };
        }

        {
            // Fixed-height row holding the location chip, whose text is replaced once
            // LocationResUtil answers.
            ViewNode tagContainer = LayoutSnipper.rect(-999, Constants.personal_location_height, 0, 0, padding);
            tagContainer.setFlexDirection(YogaFlexDirection.ROW);
            LayoutSetter.setMargin(tagContainer, Constants.padding_h, 8, Constants.padding_h, 0);

            {
                TextNode locationTextNode = LayoutSnipper.text(-999, -999, "来自火星", Constants.personal_location_size, Constants.font_color_secondary, TextNode.Align.CENTER, tagContainer);
                // 0x10ffffff is white at alpha 0x10, a faint translucent chip background, with
                // corner 2 and padding of 5 and 3.
                LayoutSetter.setBackground(locationTextNode, 0x10ffffff, 2, null);
                LayoutSetter.setPadding(locationTextNode, 5, 3, 5, 3);
                locationTextNode.id = "location_node";
            }
        }

        // Default signature; setAllUserInfoModel replaces it with
        // UserInfoManager.getSignatureOrDefault(model).
        TextNode descTextNode = LayoutSnipper.text(-999, -999, "本宝宝还没想到个性签名", Constants.personal_location_size, Constants.font_color_secondary, TextNode.Align.TOP_LEFT, padding);
        LayoutSetter.setMargin(descTextNode, Constants.padding_h, 5, Constants.padding_h, 0);
        descTextNode.id = "desc_node";

        //黑友/粉丝，访客，通话Title
        ViewNode subTitle = LayoutSnipper.rect(-1, 24f, 0, 0, root);
        subTitle.setFlexDirection(YogaFlexDirection.ROW);
        LayoutSetter.setMargin(subTitle, Constants.personal_sub_title_left_margin, 10, Constants.personal_sub_title_left_margin, 12);
        // Reassigned for every pair below. The call pair's lambda reads final copies taken later,
        // because captured locals must be effectively final.
        TextNode secondNum, thirdNum;

        //黑友
        if (uid == AccountManager.getInstance().getUserId()) {
            // The friend count is read from the local friend table at build time.
            // setAllUserInfoModel never looks up friend_num, so this number changes only when
            // setUserId runs again.
            int friendCount = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId()).queryAllFriends().size();
            secondNum = LayoutSnipper.text(-999, -999, friendCount + "", Constants.personal_info_num_size, Constants.font_color_primary, TextNode.Align.BOTTOM_LEFT, subTitle);
            secondNum.bold = true;
            secondNum.typeface = FontUtils.getNumberTypeface(getContext());
            secondNum.offsetY = 4f;
            secondNum.id = "friend_num";
            TextNode friendText = LayoutSnipper.text(-999, -999, "黑友", Constants.personal_info_text_size, Constants.font_color_primary, TextNode.Align.BOTTOM_LEFT, subTitle);
            // The right margin of 30 after each label separates one pair from the next.
            LayoutSetter.setMargin(friendText, 2, 0, Constants.personal_sub_title_right_margin, 0);

            // Number and label share one listener, so a tap on either opens the friend list when
            // the context is a BaseFragmentActivity.
            secondNum.onClickListener = friendText.onClickListener = (view, next) -> {
                MtaReporter.trackCustomEvent("viewfriends_selfprofile");
                if (PersonalProfileView.this.getContext() instanceof BaseFragmentActivity) {
                    FriendChildFragment.show((BaseFragmentActivity) PersonalProfileView.this.getContext());
                }
            };
        }


        //粉丝
        if (uid != AccountManager.getInstance().getUserId()) {
            // fan_num exists only on other users' profiles, which is why setAllUserInfoModel
            // checks its lookup for null before writing model.fansNum.
            secondNum = LayoutSnipper.text(-999, -999, "0", Constants.personal_info_num_size, Constants.font_color_primary, TextNode.Align.BOTTOM_LEFT, subTitle);
            secondNum.bold = true;
            secondNum.typeface = FontUtils.getNumberTypeface(getContext());
            secondNum.offsetY = 4f;
            secondNum.id = "fan_num";
            TextNode friendText = LayoutSnipper.text(-999, -999, "粉丝", Constants.personal_info_text_size, Constants.font_color_primary, TextNode.Align.BOTTOM_LEFT, subTitle);
            LayoutSetter.setMargin(friendText, 2, 0, Constants.personal_sub_title_right_margin, 0);

            secondNum.onClickListener = friendText.onClickListener = (view, next) -> {
                if (uid != AccountManager.getInstance().getUserId()) {
                    MtaReporter.trackCustomEvent("viewfollowers_otherprofile");
                }
                if (PersonalProfileView.this.getContext() instanceof BaseFragmentActivity) {
                    BaseFragmentActivity context = (BaseFragmentActivity) PersonalProfileView.this.getContext();
                    FansRecyclerListFragment.open(uid, context, uid == AccountManager.getInstance().getUserId() ? "selfprofile" : "otherprofile");
                }
            };
        }


        // Visitors pair, built for both kinds of profile; setAllUserInfoModel later writes
        // model.visitorNum into it.
        secondNum = LayoutSnipper.text(-999, -999, "0", Constants.personal_info_num_size, Constants.font_color_primary, TextNode.Align.BOTTOM_LEFT, subTitle);
        secondNum.bold = true;
        secondNum.typeface = FontUtils.getNumberTypeface(getContext());
        secondNum.offsetY = 4f;
        secondNum.id = "visitor_num";
        thirdNum = LayoutSnipper.text(-999, -999, "访客", Constants.personal_info_text_size, Constants.font_color_primary, TextNode.Align.BOTTOM_LEFT, subTitle);
        LayoutSetter.setMargin(thirdNum, 2, 0, Constants.personal_sub_title_right_margin, 0);

        secondNum.onClickListener = thirdNum.onClickListener = (view, next) -> {
            if (uid == AccountManager.getInstance().getUserId()) {
                MtaReporter.trackCustomEvent("viewvisitor_selfprofile");
            } else {
                MtaReporter.trackCustomEvent("viewvisitor_otherprofile");
            }
            // The visitor page receives the viewed uid and a source name under the keys target_uid
            // and srcPageName.
            Bundle bundle = new Bundle();
            bundle.putLong("target_uid", uid);
            bundle.putString("srcPageName", uid == AccountManager.getInstance().getUserId() ? "selfprofile" : "otherprofile");
            if (PersonalProfileView.this.getContext() instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) PersonalProfileView.this.getContext()).startFragment(new VisitorFragment(), bundle, true, 1, true);
            }
        };

        //通话
        secondNum = LayoutSnipper.text(-999, -999, "0", Constants.personal_info_num_size, Constants.font_color_primary, TextNode.Align.BOTTOM_LEFT, subTitle);
        secondNum.bold = true;
        secondNum.typeface = FontUtils.getNumberTypeface(getContext());
        secondNum.offsetY = 4f;
        secondNum.id = "call_num";
        thirdNum = LayoutSnipper.text(-999, -999, "CALL", Constants.personal_info_text_size, Constants.font_color_primary, TextNode.Align.BOTTOM_LEFT, subTitle);
        LayoutSetter.setMargin(thirdNum, 2, 0, Constants.personal_sub_title_right_margin, 0);

        // Final copies of the call pair for the lambda below, because secondNum and thirdNum are
        // reassigned above and cannot be captured.
        TextNode finalSecondNum = secondNum;
        TextNode finalThirdNum = thirdNum;
        secondNum.onClickListener = thirdNum.onClickListener = (view, next) -> {
            if (uid == AccountManager.getInstance().getUserId()) {
                MtaReporter.trackCustomEvent("viewcalls_selfprofile");
            } else {
                MtaReporter.trackCustomEvent("viewcalls_otherprofile");
            }

            // Builds a screen rect around the call pair: start from this view's global visible
            // rect, then shift it by the subTitle and number layout offsets. Those offsets are
            // layout units scaled by density; for example, subTitle x 15 plus number x 120 at
            // density 3 moves the rect 405 px right.
            Rect rect = new Rect();
            PersonalProfileView.this.getGlobalVisibleRect(rect);

            rect.offset((int) ((subTitle.getLayoutX() + finalSecondNum.getLayoutX()) * VitualDom.getDensity())
                    , (int) ((subTitle.getLayoutY() + finalSecondNum.getLayoutY()) * VitualDom.getDensity()));

            // offset moved right and bottom as well, so both are recomputed from the shifted left
            // and top: the width of both nodes and the height of the number, scaled by density.
            rect.right = (int) (rect.left + (finalSecondNum.getLayoutWidth() + finalThirdNum.getLayoutWidth()) * VitualDom.getDensity());
            rect.bottom = (int) (rect.top + finalSecondNum.getLayoutHeight() * VitualDom.getDensity());

            if (PersonalProfileView.this.getContext() instanceof BaseFragmentActivity) {
                BaseFragmentActivity context = (BaseFragmentActivity) PersonalProfileView.this.getContext();
                CallDescPopupWindow callDescPopupWindow = new CallDescPopupWindow(context, rect);

                // Pixel gap between the bottom of the call number and the bottom of
                // userInfoLayout. For example, a height of 1200 px with the number's bottom at
                // (300 + 0 + 30) * 3 = 990 gives 210, and -210 is passed as the vertical offset
                // for anchoring at userInfoLayout.
                int offsetY = userInfoLayout.getHeight() - (int) ((subTitle.getLayoutY() + finalSecondNum.getLayoutY() + finalSecondNum.getLayoutHeight()) * VitualDom.getDensity());
                callDescPopupWindow.showAnchored(userInfoLayout, 0, -offsetY);
            }
        };

        //编辑资料/关系按钮
        if (uid == AccountManager.getInstance().getUserId()) {
            TextNode editNode = LayoutSnipper.text(55, 24, "编辑资料", 11, 0xffffffff, TextNode.Align.CENTER, root);
            LayoutSetter.setBackground(editNode, 0xff6968aa, 5, null);
            // Left edge = screen width minus the 55 button width minus padding; for example, 360 -
            // 55 - 15 = 290.
            LayoutSetter.setPosition(editNode, VitualDom.getWidthDp() - editNode.getWidth().value - Constants.padding_h, 185, 0, 0);

            editNode.onClickListener = new ViewNode.OnClickListener() {
                @Override
                public void onClick(ViewNode view, Object next) {
                    MtaReporter.trackCustomEvent("editprofile_selfprofile");
                    if (getContext() instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) getContext()).startFragment(new ProfileEditFragment(), null, true, 1, true);
                    }
                }
            };
        } else {
            RelationNode buttonNode = new RelationNode();
            // The size is set before the position, so getWidth() already returns 55 when the left
            // edge is computed on the next line.
            LayoutSetter.setSize(buttonNode, 55, 24);
            LayoutSetter.setPosition(buttonNode, VitualDom.getWidthDp() - buttonNode.getWidth().value - Constants.padding_h, 185, 0, 0);
            root.addChild(buttonNode);
            buttonNode.setUserId(uid);
        }


        //魅力值
        ViewNode charmContainer = LayoutSnipper.rect(170, 45, 0x0dffffff, 5, root);
        charmContainer.setFlexDirection(YogaFlexDirection.ROW);
        charmContainer.id = "charm_container";
        LayoutSetter.setMargin(charmContainer, Constants.padding_h, Constants.padding_h, 0, 0);

        {
            TextNode textNode = LayoutSnipper.text(-999, -999, "魅力值", 12, 0xffffffff, TextNode.Align.CENTER_LEFT, charmContainer);
            LayoutSetter.setMargin(textNode, 10, 0, 0, 0);

            TextNode charmNode = LayoutSnipper.text(-999, -999, "0", 20, 0xffffffff, TextNode.Align.CENTER_LEFT, charmContainer);
            LayoutSetter.setMargin(charmNode, 5, 0, 0, 0);
            charmNode.bold = true;
            charmNode.typeface = FontUtils.getNumberTypeface(getContext());
            charmNode.offsetY = 2f;
            charmNode.id = "user_charm";

            //礼物
            ViewNode giftContainer = LayoutSnipper.rect(-1, -1, 0, 0, charmContainer);
            giftContainer.setFlexDirection(YogaFlexDirection.ROW);
            giftContainer.setAlignItems(YogaAlign.CENTER);
            LayoutSetter.setMargin(giftContainer, 10, 0, 0, 0);
            {
                ImageNode imageNode = LayoutSnipper.image(20, 20, null, giftContainer);
                imageNode.id = "gift1";

                imageNode = LayoutSnipper.image(20, 20, null, giftContainer);
                LayoutSetter.setMargin(imageNode, 4, 0, 0, 0);
                imageNode.id = "gift2";

                imageNode = LayoutSnipper.image(20, 20, null, giftContainer);
                LayoutSetter.setMargin(imageNode, 4, 0, 0, 0);
                imageNode.id = "gift3";
            }
        }

        // Shared by the medal title and the medal image row, so a tap on either opens the medal
        // list for uid. The analytics property from is 2 on the own profile and 3 otherwise.
        ViewNode.OnClickListener onMedalClick = new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode view, Object next) {
                MtaReporter.trackCustomEvent("xianbai_list_show", new Properties() {
                    {
                        if (uid == AccountManager.getInstance().getUserId()) {
                            put("from", 2);
                        } else {
                            put("from", 3);
                        }
                    }
                });
                MedalListFragment.start((BaseFragmentActivity) getContext(), uid);
            }
        };
        //medal title
        ViewNode marketTitleContainer = LayoutSnipper.rect(-1, 38, 0, 0, root);
        LayoutSetter.setMargin(marketTitleContainer, Constants.padding_h, 10, Constants.padding_h, 0);
        marketTitleContainer.setFlexDirection(YogaFlexDirection.ROW);
        marketTitleContainer.id = "medal_title_container";
        marketTitleContainer.onClickListener = onMedalClick;
        {
            // Title width is the screen width minus 40; the arrow icon after it takes the rest of
            // the row.
            TextNode textNode = LayoutSnipper.text(VitualDom.getWidthDp() - 40, -999, "显摆", 16, 0xffffffff, TextNode.Align.CENTER_LEFT, marketTitleContainer);
            ImageNode iconNode = LayoutSnipper.image(-999, -1, VitualDom.getDrawable(R.drawable.tongyong_icon_jiantou, drawableCache), marketTitleContainer);
            iconNode.scaleType = ImageView.ScaleType.CENTER;
        }

        //medal images
        {
            // Five 52x52 medal slots spaced by padding_h * 1.4 = 21, plus a 15x15 marker node. The
            // five slots match the cap of five that setAllUserInfoModel uses when filling them.
            ViewNode marketContainer = LayoutSnipper.rect(-1, 52, 0, 0, root);
            marketContainer.id = "medal_img_container";
            marketContainer.setFlexDirection(YogaFlexDirection.ROW);
            marketContainer.setPadding(YogaEdge.TOP, 0);
            marketContainer.setAlignItems(YogaAlign.CENTER);
            LayoutSetter.setMargin(marketContainer, Constants.padding_h, 8, Constants.padding_h, 0);
            marketContainer.onClickListener = onMedalClick;

            {
                ImageNode medalImage = LayoutSnipper.image(52, 52, null, marketContainer);
                medalImage.id = "medalImg1";

                medalImage = LayoutSnipper.image(52, 52, null, marketContainer);
                LayoutSetter.setMargin(medalImage, Constants.padding_h * 1.4f, 0, 0, 0);
                medalImage.id = "medalImg2";

                medalImage = LayoutSnipper.image(52, 52, null, marketContainer);
                LayoutSetter.setMargin(medalImage, Constants.padding_h * 1.4f, 0, 0, 0);
                medalImage.id = "medalImg3";

                medalImage = LayoutSnipper.image(52, 52, null, marketContainer);
                LayoutSetter.setMargin(medalImage, Constants.padding_h * 1.4f, 0, 0, 0);
                medalImage.id = "medalImg4";

                medalImage = LayoutSnipper.image(52, 52, null, marketContainer);
                LayoutSetter.setMargin(medalImage, Constants.padding_h * 1.4f, 0, 0, 0);
                medalImage.id = "medalImg5";

                // Marker for the main medal, placed at (6, -2). setAllUserInfoModel shows it only
                // when the first slot holds the main medal.
                ImageNode mainMarketImg = LayoutSnipper.image(15, 15, VitualDom.getDrawable(R.drawable.xianbai_icon_waixian, drawableCache), marketContainer);
                mainMarketImg.scaleType = ImageView.ScaleType.FIT_XY;
                mainMarketImg.id = "mainMedalImg";
                LayoutSetter.setPosition(mainMarketImg, 6, -2, 0, 0);
            }

        }


        //title and tag
        ViewNode contactRoot = LayoutSnipper.rect(-1, 38, 0, 0, root);
        LayoutSetter.setMargin(contactRoot, Constants.padding_h, 10, Constants.padding_h, 0);
        contactRoot.setFlexDirection(YogaFlexDirection.ROW);
        contactRoot.id = "tag_title_container";
        {
            // Width is the screen width minus 5.4 * 15 = 81, for example 279 on a 360-wide screen;
            // the 41-wide prompt and the arrow share what remains of the row.
            TextNode textNode = LayoutSnipper.text(VitualDom.getWidthDp() - Constants.padding_h * 5.4f, -999, "标签", 16, 0xffffffff, TextNode.Align.CENTER_LEFT, contactRoot);

            TextNode emailNode = LayoutSnipper.text(41, -999, "去设置", 12, 0xffb0b2be, TextNode.Align.CENTER_LEFT, contactRoot);
            emailNode.id = "tag_go_set";

            ImageNode iconNode = LayoutSnipper.image(-999, -1, VitualDom.getDrawable(R.drawable.tongyong_icon_jiantou, drawableCache)
                    , contactRoot);
            iconNode.id = "tag_title_more";
            iconNode.scaleType = ImageView.ScaleType.CENTER;
        }

        // Wrapping row of five placeholder chips, tag1 to tag5; setAllUserInfoModel replaces their
        // text with tag config names or hides them.
        ViewNode tagContainer = LayoutSnipper.rect(-1, -999, 0, 0, root);
        tagContainer.setFlexDirection(YogaFlexDirection.ROW);
        tagContainer.setWrap(YogaWrap.WRAP);
        tagContainer.setAlignItems(YogaAlign.CENTER);
        tagContainer.id = "user_tag_container";
        tagContainer.setPadding(YogaEdge.TOP, 0);
        LayoutSetter.setMargin(tagContainer, Constants.padding_h, 8, Constants.padding_h, 0);
        {
            // Chip 0 has no margin, chips 1 and 2 get 6 on the left, and the fifth chip gets 6 on
            // the left plus 6 on top, like the fourth.
            for (int i = 0; i < 5; i++) {
                // Each chip is 110x35 with 26 padding on each side and a 1-wide inside outline in
                // the same translucent white as its text.
                TextNode textNode = LayoutSnipper.text(110, 35, "佛系玩家", 14, 0xAAffffff, TextNode.Align.CENTER, tagContainer);
                textNode.setPadding(YogaEdge.LEFT, 26);
                textNode.setPadding(YogaEdge.RIGHT, 26);
                textNode.lineStyle = ViewNode.LineStyle.INSIDE;
                textNode.lineColor = 0xAAffffff;
                textNode.lineWeight = 1;
                textNode.backgroundCorner = 5;
                textNode.id = "tag" + (i + 1);
                // the fourth tag starts the second row
                if (i == 3) {
                    LayoutSetter.setMargin(textNode, 0, 6, 0, 0);
                } else if (i == 4) {
                    LayoutSetter.setMargin(textNode, 6, 6, 0, 0);
                } else if (i != 0) {
                    LayoutSetter.setMargin(textNode, 6, 0, 0, 0);
                }
            }
        }

        // Created with entranceView, which is still null on the first call, so the node has no
        // view until refreshEntertainmentEntrance attaches one.
        entranceNode = LayoutSnipper.view(entranceView, Constants.entertainment_bar_width, Constants.entertainment_bar_height, root);
        // Same right-aligned rule as the edit button, at top 146 + 81 = 227: screen width minus
        // 106 minus 15, for example 239 on a 360-wide screen.
        LayoutSetter.setPosition(entranceNode, VitualDom.getWidthDp() - entranceNode.getWidth().value - Constants.padding_h, 146 + 81, 0, 0);

        // Success stores the result and refreshes the entrance. An error only clears the stored
        // info without refreshing, so an entrance already on screen keeps its state.
        EntertainmentDataManager.getInstance().queryRoomInfo(uid, new IResultListener() {
            @Override
            public void onSuccess(Object o) {
                handleRoomInfo((Chat.EntertainmentRoomInfo) o);
            }

            public void handleRoomInfo(Chat.EntertainmentRoomInfo roomInfo) {
                entertainmentRoomInfo = roomInfo;
                refreshEntertainmentEntrance();
            }

            @Override
            public void onError(int errorCode, String message) {
                Logger.e("dev_UserView", "requestPersonalEntertainmentRoom, error: " + message + ", " + errorCode);
                entertainmentRoomInfo = null;
            }
        });

        // First render with placeholder content; the room, location and model updates render again
        // later.
        userInfoLayout.render(root);
    }

    /**
     * When entertainmentRoomInfo is set, shows the entrance; the inflate, measure, animation and
     * click wiring happen only on the first such call, because entranceView is no longer null
     * afterwards. Otherwise it hides the node and stops the animation. Either way, it re-renders
     * only when the layout already has a root.
     */
    private void refreshEntertainmentEntrance() {
        if (entertainmentRoomInfo != null) {
            if (entranceView == null) {
                entranceView = (ViewGroup) inflate(getContext(), R.layout.view_personal_entertainment_entrance, null);
                // Measured up front with AT_MOST specs in pixels; for example, 106 x 42 at density
                // 3 allows at most 318 x 126 px.
                entranceView.measure(
                        View.MeasureSpec.makeMeasureSpec((int) (Constants.entertainment_bar_width * VitualDom.getDensity()), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec((int) (Constants.entertainment_bar_height * VitualDom.getDensity()), View.MeasureSpec.AT_MOST)
                );

                // The view is attached to the node, and callYoga runs right after the measure
                // above.
                entranceNode.view = entranceView;
                entranceNode.callYoga();

                entranceAnimationView = (LottieAnimationView) entranceView.findViewById(R.id.personal_entrance_entertainment_icon);
                entranceAnimationView.useHardwareAcceleration();
                entranceAnimationView.setAnimation("lottie/personal_anchor_on/EffectsAnima_Roomnotice_loop.json");
                entranceAnimationView.setImageAssetsFolder("lottie/personal_anchor_on/images");
                // Set to progress 1 and scaled 1.5x on both axes, then looped indefinitely with
                // RESTART mode.
                entranceAnimationView.setProgress(1);
                entranceAnimationView.setScaleX(1.5f);
                entranceAnimationView.setScaleY(1.5f);

                entranceAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                entranceAnimationView.setRepeatMode(LottieDrawable.RESTART);
                entranceAnimationView.playAnimation();
                // Marked as animating right after playAnimation; the node's animation listener
                // below reads this flag.
                entranceAnimating = true;

                // A tap queries the room again by userId, so entering uses fresh info. A null
                // result shows a toast and calls refresh, which now takes the hiding branch
                // because entertainmentRoomInfo was just set to null.
                entranceNode.onClickListener = new ViewNode.OnClickListener() {
                    @Override
                    public void onClick(ViewNode view, Object next) {
                        MtaReporter.trackCustomEvent("profile_ENTRoom_entrance");

                        EntertainmentDataManager.getInstance().queryRoomInfo(userId, new IResultListener() {
                            @Override
                            public void onSuccess(Object o) {
                                handleRoomInfo((Chat.EntertainmentRoomInfo) o);
                            }

                            public void handleRoomInfo(Chat.EntertainmentRoomInfo roomInfo) {
                                entertainmentRoomInfo = roomInfo;
                                if (roomInfo != null) {
                                    BaseFragmentActivity activityContext = (BaseFragmentActivity) getContext();
                                    if (activityContext != null) {
                                        KaiheiRoomUtils.enterAnchorRoomWithMode(roomInfo.getRoomId(), roomInfo.getGameRouteInfo().getGameId(),
                                                false, Chat.EnterRoomPath.kEnterRoomFromProfile, activityContext);
                                    } else {
                                        CustomToastView.showToastView("activity为空");
                                    }
                                } else {
                                    CustomToastView.showToastView("无法进入派对，主持人暂时离开");
                                    refreshEntertainmentEntrance();
                                }
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                // A failed click query only logs; the entrance and the stored info
                                // stay as they were.
                                Logger.e("dev_UserPersonalInfoView", "click request, error: " + message + ", " + errorCode);
                            }
                        });
                    }
                };

                entranceNode.onAnimationUpdateListener = new ViewNode.OnAnimationUpdateListener() {
                    @Override
                    public boolean onUpdate(ViewNode nodeView, Object next) {
                        return !entranceAnimating;
                    }
                };
            }

            // Runs on every non-null refresh, including repeat calls that skip the one-time setup
            // above.
            entranceNode.setVisible(true);
            // queryRoomInfo starts before the first render in setUserId, so a root may not exist
            // yet when this runs.
            if (userInfoLayout.getRoot() != null) {
                userInfoLayout.render(userInfoLayout.getRoot());
            }
        } else {
            if (entranceNode != null) {
                entranceNode.setVisible(false);
                if (userInfoLayout.getRoot() != null) {
                    userInfoLayout.render(userInfoLayout.getRoot());
                }
            }
            // Pauses a running entrance animation and resets it to progress 1, the value set
            // before its first play.
            if (entranceAnimationView != null && entranceAnimationView.isAnimating()) {
                entranceAnimationView.pauseAnimation();
                entranceAnimationView.setProgress(1);
            }
            // Cleared even when no animation view was ever created.
            entranceAnimating = false;
        }
    }

    /**
     * Fills the nodes built by setUserId from model; setUserId must have rendered a root first,
     * because every node is looked up by id. A null model, or a null userInfoLayout, does nothing.
     * Synchronous changes go out in a single render near the end, and the location and image
     * results render on their own.
     */
    public void setAllUserInfoModel(AllUserInfoModel model) {
        if (userInfoLayout != null && model != null) {
            ViewNode root = userInfoLayout.getRoot();
            ViewNode avatarNode = userInfoLayout.getRoot().findViewById("avatar_node");

            Message.SoundWaveMsg soundWave = model.getSoundWaveMsg();

            // Decided from model.uid, which picks record versus play behavior for the badge and
            // the avatar analytics.
            boolean isSelf = model.uid == AccountManager.getInstance().getUserId();

            ViewNode soundContainer = userInfoLayout.getRoot().findViewById("sound_wave_container");
            // On the own profile the badge shows even without a recording, and a tap then opens
            // the recorder; on other profiles it shows only when a sound wave exists.
            LayoutSetter.setVisible(soundContainer, isSelf || soundWave != null, false);

            ImageNode soundIcon = (ImageNode) userInfoLayout.getRoot().findViewById("sound_wave_icon");
            soundIcon.drawable = VitualDom.getDrawable(isSelf ? R.drawable.gerenzhuye_shengbo_icon : R.drawable.gerenzhuye_shengbo_icon_bofang_personal);

            TextNode soundContent = (TextNode) userInfoLayout.getRoot().findViewById("sound_wave_text");
            // For example, a 7-second clip shows 7s.
            soundContent.text = soundWave != null ? (soundWave.getSeconds() + "s") : "录制";

            // Own profile: open the existing clip, or record a new one, both launched with
            // argument 2. Other profile: play the clip under this view's stage id, and report the
            // play event even when there is no clip.
            soundContainer.onClickListener = new ViewNode.OnClickListener() {
                @Override
                public void onClick(ViewNode view, Object next) {
                    if (isSelf) {
                        if (soundWave != null) {
                            MySoundWaveFragment.launch((BaseFragmentActivity) getContext(), 2);
                        } else {
                            SoundWaveRecordFragment.start((BaseFragmentActivity) getContext(), 2);
                        }
                    } else {
                        if (soundWave != null) {
                            String audioId = AudioPlayer.getSoundWaveFileId(soundWave);
                            // Keyed by getStageId(), the same key setUserId passes to
                            // StageManager.downloadStageId.
                            AudioPlayer.playSoundWaveAudio(getStageId(), audioId, AudioPlayer.resolveAudioPath(audioId));
                        }

                        MtaReporter.trackCustomEvent("itsprofile_sound_play");
                    }
                }
            };

            avatarNode.onClickListener = new ViewNode.OnClickListener() {
                @Override
                public void onClick(ViewNode node, Object next) {
                    if (model.uid == AccountManager.getInstance().getUserId()) {
                        MtaReporter.trackCustomEvent("viewselfphoto_selfprofile");
                    } else {
                        MtaReporter.trackCustomEvent("viewotherphoto_otherprofile");
                    }
                    //点击头像查看大图
                    ArrayList<ImageDataBean> dataBean = new ArrayList<>();
                    ImageDataBean bean = new ImageDataBean();
                    // An empty head URL falls back to a fixed blank-head image for both preview
                    // and full size. Otherwise both URLs come from headUrl, the full one through
                    // the overload that takes 0.
                    if (TextUtils.isEmpty(model.headUrl)) {
                        bean.setPreviewUrl("https://cdn.social-app.example/business/material/blankhead.jpg");
                        bean.setUrl("https://cdn.social-app.example/business/material/blankhead.jpg");
                    } else {
                        bean.setPreviewUrl(ImageCommonUtil.getImageUrlForAvatar(model.headUrl));
                        bean.setUrl(ImageCommonUtil.getImageUrlForAvatar(model.headUrl, 0));
                    }
                    dataBean.add(bean);
                    // Passes the avatar's on-screen rect to the viewer: this view's screen
                    // position plus the node's position in the tree times density. For example, a
                    // view at (0, 240) and a node at (15, 100) at density 3 give (45, 540), with
                    // size 70 * 3 = 210 px.
                    int[] location = new int[2];
                    PersonalProfileView.this.getLocationOnScreen(location);
                    ViewNode.Location origin = node.getLocationInRootNode();
                    ExtImageViewerActivity.launchEx(getContext(), ExtImageViewerActivity.class, 0
                            , R.drawable.morentouxiang, dataBean
                            , (int) (location[0] + origin.x * VitualDom.getDensity())
                            , (int) (location[1] + origin.y * VitualDom.getDensity())
                            , (int) (node.getLayoutWidth() * VitualDom.getDensity()), (int) (node.getLayoutHeight() * VitualDom.getDensity()), "");
                }
            };

            //昵称
            TextNode userNameNode = (TextNode) userInfoLayout.getRoot().findViewById("nick_node");
            String name = model.getShowName();
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(userNameNode.textSizeDp);
            userNameNode.text = name;

            //性别图标
            ImageNode sexImageNode = (ImageNode) userInfoLayout.getRoot().findViewById("sex_image_node");
            sexImageNode.drawable = ResUtils.getSexDrawable(model.sex);

            //黑友号等信息
            String info = "";
            String copy = "";
            String infoFinal = "";
            // With a remark name the line reads nick (uid copy), the closing parenthesis following
            // the copy word. Without one it is the id label, the uid, then the copy word, and
            // infoFinal stays empty.
            if (!TextUtils.isEmpty(model.remarkName)) {
                info = model.nick + " (" + model.uid + " ";
                infoFinal = ")";
            } else {
                info = "黑友号: " + model.uid + " ";
            }

            copy = "复制";

            String result = info + copy + infoFinal;

            SpannableString spannableString = new SpannableString(result);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0fccac"));

            // Only the copy word is colored: the span runs from info.length() to info.length() +
            // copy.length(), so any closing parenthesis after it keeps the default color.
            spannableString.setSpan(foregroundColorSpan, info.length(), info.length() + copy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextNode useridNode = (TextNode) userInfoLayout.getRoot().findViewById("userid_node");
            // The plain text is cleared and the spannable set; the click handler from setUserId
            // still copies just the uid.
            useridNode.text = null;
            useridNode.textSpannable = spannableString;

            TextNode descNode = (TextNode) userInfoLayout.getRoot().findViewById("desc_node");
            descNode.text = UserInfoManager.getSignatureOrDefault(model);

            //地区
            LocationResUtil.getLocationDisplayString(model.areaCode, new IAsyncListener() {
                @Override
                public void onResult(Object o) {
                    handleLocation((String) o);
                }

                public void handleLocation(String location) {
                    TextNode locationNode = (TextNode) userInfoLayout.getRoot().findViewById("location_node");
                    locationNode.text = TextUtils.isEmpty(location) ? "来自火星" : location;
                    userInfoLayout.render(userInfoLayout.getRoot());
                }
            });

            // Counters are written as plain decimal strings; fan_num exists only on other users'
            // profiles, and all three lookups are checked for null.
            TextNode textNode;
            textNode = (TextNode) userInfoLayout.getRoot().findViewById("fan_num");
            if (textNode != null) {
                textNode.text = String.valueOf(model.fansNum);
            }

            textNode = (TextNode) userInfoLayout.getRoot().findViewById("visitor_num");
            if (textNode != null) {
                textNode.text = model.visitorNum + "";
            }

            textNode = (TextNode) userInfoLayout.getRoot().findViewById("call_num");
            if (textNode != null) {
                textNode.text = model.receivedCallAmount + "";
            }

            //魅力值
            ViewNode charmContainer = userInfoLayout.getRoot().findViewById("charm_container");
            textNode = (TextNode) userInfoLayout.getRoot().findViewById("user_charm");
            Profile.ReceivedGiftList giftList = model.getReceivedGiftList();
            // The charm card appears only when there is at least one received gift id; the charm
            // value is then formatted by generateNumberShownString.
            if (giftList != null && giftList.getGiftIdListCount() > 0) {
                LayoutSetter.setVisible(charmContainer, true);

                textNode.text = com.zennoren.lib.utils.Utils.generateNumberShownString(model.charmNum);

                //礼物
                for (int i = 0; i < 3 && i < giftList.getGiftIdListCount(); i++) {
                    int giftID = giftList.getGiftIdList(i);
                    ImageNode iconNode = (ImageNode) userInfoLayout.getRoot().findViewById("gift" + (i + 1));
                    LayoutSetter.setVisible(iconNode, true);

                    ShopConfOuterClass.GiftConf conf = ShopConfigUtil.getGiftConf(giftID);
                    if (conf != null) {
                        String imageUrl = ResourceProxy.getResDrawablePath(conf.getResourceName() + ".png");
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // Volley calls onResponse with isImmediate true when it answers during
                            // get() itself, and a null bitmap there is skipped. A drawable set
                            // immediately is picked up by the render(root) below, so only later
                            // responses render on their own.
                            ImageLoadManager.getInstance().get(imageUrl, new ImageLoader.ImageListener() {
                                @Override
                                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                                    if (imageContainer.getBitmap() != null) {
                                        Drawable drawable = new BitmapDrawable(imageContainer.getBitmap());
                                        // Bounds of 20 * density pixels match the 20x20 gift node.
                                        drawable.setBounds(0, 0, (int) (20 * VitualDom.getDensity()), (int) (20 * VitualDom.getDensity()));
                                        iconNode.drawable = drawable;
                                        if (!b) {
                                            userInfoLayout.render(userInfoLayout.getRoot());
                                        }
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError volleyError) {

                                }
                            }, (int) (20 * VitualDom.getDensity()), (int) (20 * VitualDom.getDensity()), ImageView.ScaleType.CENTER_CROP);
                        } else {
                            iconNode.drawable = null;
                        }
                    } else {
                        iconNode.drawable = null;
                    }
                }

                // Hides the slots past the gift count; for example, two gifts leave only gift3
                // hidden, and with three or more the loop does not run.
                for (int i = giftList.getGiftIdListCount(); i < 3; i++) {
                    LayoutSetter.setVisible((ImageNode) userInfoLayout.getRoot().findViewById("gift" + (i + 1)), false);
                }
            } else {
                LayoutSetter.setVisible(charmContainer, false);
            }

            //标签
            ViewNode tagTitleContainer = userInfoLayout.getRoot().findViewById("tag_title_container");
            ViewNode tagTitleMore = userInfoLayout.getRoot().findViewById("tag_title_more");
            TextNode tagSetNode = (TextNode) userInfoLayout.getRoot().findViewById("tag_go_set");
            ViewNode tagContainer = userInfoLayout.getRoot().findViewById("user_tag_container");

            Profile.ExtraUserInfo extraUserInfo = model.getExtraUserInfo();
            ViewNode.OnClickListener onTagClick = new ViewNode.OnClickListener() {
                @Override
                public void onClick(ViewNode view, Object data) {
                    if (!(data instanceof UserConf.UserTagConf)) {
                        return;
                    }
                    Context context = getContext();
                    if (context instanceof BaseFragmentActivity) {
                        TagUserListFragment.open((BaseFragmentActivity) context, ((UserConf.UserTagConf) data).getId());
                    }
                }
            };

            ViewNode.OnClickListener onTagEditClick = new ViewNode.OnClickListener() {
                @Override
                public void onClick(ViewNode view, Object data) {
                    Context context = getContext();
                    if (context instanceof BaseFragmentActivity) {
                        TagEditFragment.launch((BaseFragmentActivity) context);
                        MtaReporter.trackCustomEvent("myprofile_tag_click");
                    }
                }
            };

            // Tags show when the extra info carries at least one tag id, and the go-set prompt is
            // blanked in that case.
            if (extraUserInfo != null && extraUserInfo.getUserTagList() != null && extraUserInfo.getUserTagList().getTagIdListCount() > 0) {
                LayoutSetter.setVisible(tagTitleContainer, true);
                LayoutSetter.setVisible(tagContainer, true);
                tagSetNode.text = "";

                //填充id信息
                Common.ProfileTagList profileTagList = extraUserInfo.getUserTagList();
                // Copied into a mutable list so that ids without a config can be removed.
                List<Integer> allTagList = new ArrayList<>(profileTagList.getTagIdListList());
                for (int i = 0; i < 5; i++) {
                    ViewNode child = tagContainer.findViewById("tag" + (i + 1));
                    if (child instanceof TextNode) {
                        if (i < allTagList.size()) {
                            LayoutSetter.setVisible(child, true);

                            int tagId = allTagList.get(i);
                            UserConf.UserTagConf tagConf = ConfigUtil.findUserTagConf(tagId);
                            if (tagConf != null) {
                                // The config becomes the node's data; onTagClick reads it back and
                                // ignores any node whose data is not a UserTagConf.
                                child.data = tagConf;
                                ((TextNode) child).text = tagConf.getName();
                                child.onClickListener = onTagClick;
                            } else {
                                Logger.e("userTag", model.uid + " get tag conf fail ,tag id=" + tagId);
                                // Drops the id and retries the same slot with the next one. For
                                // example, ids [7, 9, 11] with no config for 9 put 7 in tag1 and
                                // 11 in tag2, and tag3 is hidden because i reaches the shortened
                                // size 2.
                                allTagList.remove(i);
                                i--;
                            }
                        } else {
                            LayoutSetter.setVisible(child, false);
                        }

                    }
                }
            } else {
                // No tags: the own profile keeps the title with the go-set prompt, while other
                // profiles hide the whole tag section.
                if (model.uid == AccountManager.getInstance().getUserId()) {
                    LayoutSetter.setVisible(tagTitleContainer, true);
                    LayoutSetter.setVisible(tagContainer, false);
                    tagSetNode.text = "去设置";
                } else {
                    LayoutSetter.setVisible(tagTitleContainer, false);
                    LayoutSetter.setVisible(tagContainer, false);
                    tagSetNode.text = "";
                }
            }

            // On the own profile, the title row and the chip row open the tag editor and the arrow
            // shows; on other profiles the arrow is hidden and no edit handler is set.
            if (model.uid == AccountManager.getInstance().getUserId()) {
                tagTitleContainer.onClickListener = onTagEditClick;
                tagContainer.onClickListener = onTagEditClick;

                LayoutSetter.setVisible(tagTitleMore, true);
            } else {
                LayoutSetter.setVisible(tagTitleMore, false);
            }


            ViewNode medalTitleContainer = userInfoLayout.getRoot().findViewById("medal_title_container");
            ViewNode medalImgContainer = userInfoLayout.getRoot().findViewById("medal_img_container");

            ImageNode mainMarketImg = (ImageNode) userInfoLayout.getRoot().findViewById("mainMedalImg");
            int marketId = model.mainMedalId;

            List<UserMedalOuterClass.UserMedal> allMarkets = null;
            // Keeps only medals whose status is 3. The one matching mainMedalId is inserted at the
            // front, and the rest keep their list order.
            List<UserMedalOuterClass.UserMedal> markets = model.getMedalList();
            if (markets != null && markets.size() > 0) {
                allMarkets = new ArrayList<>();
                for (int i = 0; i < markets.size(); i++) {
                    if (markets.get(i).getStatus() == 3) {
                        if (markets.get(i).getId() == marketId) {
                            allMarkets.add(0, markets.get(i));
                        } else {
                            allMarkets.add(markets.get(i));
                        }
                    }
                }
            }
            // When at least one medal is kept, the title and image row show and up to five slots
            // are filled in order.
            if (allMarkets != null && allMarkets.size() > 0) {
                LayoutSetter.setVisible(medalTitleContainer, true);
                LayoutSetter.setVisible(medalImgContainer, true);

                boolean showMainMarket = false;
                for (int i = 0; i < 5 && i < allMarkets.size(); i++) {
                    UserMedalOuterClass.UserMedal medal = allMarkets.get(i);
                    ImageNode iconNode = (ImageNode) userInfoLayout.getRoot().findViewById("medalImg" + (i + 1));
                    LayoutSetter.setVisible(iconNode, true);
                    // The marker shows only when slot 1 holds the main medal; if mainMedalId
                    // matches no kept medal, it stays hidden.
                    if (i == 0 && medal.getId() == marketId) {
                        showMainMarket = true;
                    }

                    // Images load only for medal ids with a local config. The URL depends on the
                    // id and model.sex, and the requested size is the 52x52 node size times
                    // density.
                    if (ConfigUtil.findUserMedalConf(medal.getId()) != null) {
                        String imageUrl = CDNConstant.getMedalImgUrl(medal.getId(), model.sex);
                        ImageLoadManager.getInstance().get(imageUrl, new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                                if (imageContainer.getBitmap() != null) {
                                    Drawable drawable = new BitmapDrawable(imageContainer.getBitmap());
                                    drawable.setBounds(0, 0, (int) (iconNode.getWidth().value * VitualDom.getDensity()), (int) (iconNode.getHeight().value * VitualDom.getDensity()));
                                    iconNode.drawable = drawable;
                                    // As with gifts, only responses that arrive after get()
                                    // returns trigger a render.
                                    if (!b) {
                                        userInfoLayout.render(userInfoLayout.getRoot());
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {

                            }
                        }, (int) (iconNode.getWidth().value * VitualDom.getDensity()), (int) (iconNode.getHeight().value * VitualDom.getDensity()), iconNode.scaleType);
                    } else {
                        iconNode.drawable = null;
                    }
                }
                // Hides the slots past the medal count; for example, two medals hide medalImg3 to
                // medalImg5.
                for (int i = allMarkets.size(); i < 5; i++) {
                    LayoutSetter.setVisible((ImageNode) userInfoLayout.getRoot().findViewById("medalImg" + (i + 1)), false);
                }

                LayoutSetter.setVisible(mainMarketImg, showMainMarket, false);
            } else {
                LayoutSetter.setVisible(medalTitleContainer, false);
                LayoutSetter.setVisible(medalImgContainer, false);
                LayoutSetter.setVisible(mainMarketImg, false, false);
            }

            // Single render covering every synchronous change above.
            userInfoLayout.render(root);

            // Prefers the personal background URL and otherwise reuses the avatar URL. The image
            // loads into scaleBackground, outside the node tree, so no render is needed for it.
            String backgroundUrl = "";
            if (!TextUtils.isEmpty(model.backgroundUrl)) {
                backgroundUrl = ImageCommonUtil.getImageUrlForPersonalBg(model.backgroundUrl);
            } else {
                backgroundUrl = ImageCommonUtil.getImageUrlForAvatar(model.headUrl);
            }
            ImageLoadManager.getInstance().loadImage(scaleBackground, backgroundUrl, 0, 0, null);
        }
    }

    @Override
    public View getScaleBackground() {
        return scaleBackground;
    }

    @Override
    public View getUserInfoLayout() {
        return userInfoLayout;
    }

    @Override
    public void setBackgroundClickListener(View.OnClickListener listener) {
        // The listener goes on the background view itself, not on userInfoLayout drawn above it.
        scaleBackground.setOnClickListener(listener);
    }

    /**
     * Turning the animation on takes effect only while entranceNode exists and is visible, and
     * then re-renders. Turning it off just clears the flag without rendering.
     */
    public void setEntertainmentEntranceAnimation(boolean animated) {
        if (animated) {
            if (entranceNode != null && entranceNode.getVisible()) {
                entranceAnimating = true;
                if (userInfoLayout.getRoot() != null) {
                    userInfoLayout.render(userInfoLayout.getRoot());
                }
            }
        } else {
            entranceAnimating = false;
        }
    }

    /**
     * Reacts only to changes of this view's own visibility. Becoming visible sets the flag again
     * only if the entrance node is shown; any other visibility clears it.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            if (visibility == View.VISIBLE) {
                if (entranceNode != null && entranceNode.getVisible()) {
                    entranceAnimating = true;
                }
            } else {
                entranceAnimating = false;
            }
        }
    }

    /**
     * Detaching clears the entrance flag; onAttachedToWindow sets it again under the same
     * visible-node rule.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        entranceAnimating = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (entranceNode != null && entranceNode.getVisible()) {
            entranceAnimating = true;
        }
    }

    /**
     * Stage callback. On other users' profiles with a built tree, it swaps in the playing icon,
     * makes sure the Lottie view exists, plays it, shows its node, sets soundWavePlaying and
     * renders. The own profile is left unchanged.
     */
    @Override
    public void onStart() {
        if (userInfoLayout != null && userInfoLayout.getRoot() != null && userId != AccountManager.getInstance().getUserId()) {
            ImageNode soundWaveIcon = (ImageNode) userInfoLayout.getRoot().findViewById("sound_wave_icon");
            soundWaveIcon.drawable = VitualDom.getDrawable(R.drawable.gerenzhuye_shengbo_icon_guanbi_personal);

            RawNode rawNode = (RawNode) userInfoLayout.getRoot().findViewById("sound_wave_ani");
            // Must come before the cast and playAnimation, because rawNode.view is null until it
            // is created here.
            ensureSoundWaveView(rawNode);
            ((LottieAnimationView) rawNode.view).playAnimation();
            LayoutSetter.setVisible(rawNode, true, false);

            soundWavePlaying = true;
            userInfoLayout.render(userInfoLayout.getRoot());
        }
    }

    @Override
    public void onStop() {
        if (userInfoLayout != null && userInfoLayout.getRoot() != null && userId != AccountManager.getInstance().getUserId()) {
            ImageNode soundWaveIcon = (ImageNode) userInfoLayout.getRoot().findViewById("sound_wave_icon");
            // Restores the play icon that setAllUserInfoModel shows on other users' profiles, then
            // pauses and hides the Lottie node.
            soundWaveIcon.drawable = VitualDom.getDrawable(R.drawable.gerenzhuye_shengbo_icon_bofang_personal);

            RawNode rawNode = (RawNode) userInfoLayout.getRoot().findViewById("sound_wave_ani");
            ensureSoundWaveView(rawNode);
            ((LottieAnimationView) rawNode.view).pauseAnimation();
            LayoutSetter.setVisible(rawNode, false, false);

            soundWavePlaying = false;
            userInfoLayout.render(userInfoLayout.getRoot());
        }
    }

    /**
     * Same steps as onStart: a finished download puts the badge into its playing state.
     */
    @Override
    public void onDownload() {
        if (userInfoLayout != null && userInfoLayout.getRoot() != null && userId != AccountManager.getInstance().getUserId()) {
            ImageNode soundWaveIcon = (ImageNode) userInfoLayout.getRoot().findViewById("sound_wave_icon");
            soundWaveIcon.drawable = VitualDom.getDrawable(R.drawable.gerenzhuye_shengbo_icon_guanbi_personal);

            RawNode rawNode = (RawNode) userInfoLayout.getRoot().findViewById("sound_wave_ani");
            ensureSoundWaveView(rawNode);
            ((LottieAnimationView) rawNode.view).playAnimation();
            LayoutSetter.setVisible(rawNode, true, false);

            soundWavePlaying = true;
            userInfoLayout.render(userInfoLayout.getRoot());
        }
    }

    /**
     * For example, uid 12345 gives 12345_PersonalFragment, and an unset userId gives
     * 0_PersonalFragment.
     */
    @Override
    public String getStageId() {
        return userId + "_PersonalFragment";
    }

    /**
     * Creates the looping sound-wave Lottie view at most once per node; later calls leave the
     * existing view untouched.
     */
    void ensureSoundWaveView(RawNode rawNode) {
        if (rawNode.view == null) {
            LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());
            lottieAnimationView.useHardwareAcceleration();
            lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
            lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
            lottieAnimationView.setAnimation("lottie/sound_wave_card/EffectsAnima_Voiceplay_play.json");
            rawNode.view = lottieAnimationView;
        }
    }

    /**
     * Cache passed to VitualDom.getDrawable for several static images. As a field initializer it
     * is set during construction, before setUserId can use it.
     */
    HashMap<Integer, Drawable> drawableCache = new HashMap<>();

    /**
     * Layout constants in the units the code multiplies by VitualDom.getDensity() to get pixels.
     * Colors are ARGB ints; for example, 0x80ffffff is white at alpha 0x80.
     */
    static class Constants {
        static final int padding_h = 15;

        static final int font_color_primary = 0xffffffff;
        static final int font_color_secondary = 0x80ffffff;
        static final int font_color_tertiary = 0x33ffffff;

        static final int personal_avatar_height = 70;
        /**
         * The avatar margins and the sub-title left margin are all tied to padding_h, so changing
         * padding_h moves them too.
         */
        static final int personal_avatar_left_margin = padding_h;
        static final int personal_avatar_right_margin = personal_avatar_left_margin;

        static final int personal_nick_size = 20;
        static final int personal_useid_size = 12;
        static final int personal_location_size = 12;
        static final int personal_location_height = 22;
        static final int personal_username_height = 20;
        static final int personal_username_max_width = 265;

        static final int personal_info_num_size = 24;
        static final int personal_info_text_size = 12;

        static final int personal_sub_title_left_margin = padding_h;
        static final int personal_sub_title_right_margin = 30;

        /**
         * Entrance size, used for the node size, the measure specs and the right-aligned position.
         */
        static final int entertainment_bar_width = 106;
        static final int entertainment_bar_height = 42;
    }
}
