/*
 * Renders a chat message whose text carries bracket tags ([img], [uid], [color], [resImg]) as a
 * styled, clickable SpannableString in messageTextView. bindModel stores the FMChatModel, sets the
 * sender header views and hands the uids found in the text to MultiUserInfoViewWrapper.
 * renderWithUserInfo swaps in the user info list used to turn uids into nicknames and pick he or
 * she. When the model asks for it and the message is between the logged-in user and exactly one
 * other user, a follow label is appended. A friend-info database observer, registered only while
 * attached, redraws that label when the other user's follow state changes.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.text.VerticalImageSpan;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.SpannableUtil;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.RoundBackgroundColorSpan;
import com.tencent.solromex.social.core.widget.spannable.VerticalNetImageSpan;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnchorUbbMessage extends RelativeLayout implements IMultiUserInfoView, ChatMessageView {
    @Bind(R.id.sex_img)
    AvatarSexImageView avatarSexImageView;
    @Bind(R.id.medal_img)
    AvatarMedalImageView avatarMedalImageView;
    @Bind(R.id.name)
    AvatarTextView avatarTextView;
    @Bind(R.id.message_text)
    TextView messageTextView;
    @Bind(R.id.content)
    public RelativeLayout container;
    private BaseFragment fragment;
    /**
     * Holds the last bound model. It is null before bindModel and after a null model is bound; in
     * that case refreshMessageText and getFollowTargetUid do nothing.
     */
    private FMChatModel chatModel;
    MultiUserInfoViewWrapper userInfoWrapper;
    /**
     * Starts empty, so lookups before renderWithUserInfo find nobody and fall back to the raw uid
     * or "TA". renderWithUserInfo replaces it by reference.
     */
    private List<AllUserInfoModel> userInfoList = new ArrayList<>();

    /**
     * Matches [img=W,H]url[/img]: group 3 is W, group 4 is H and group 5 is the body. Because
     * group 3 is lazy, a single number as in [img=20] lands in group 4.
     */
    private static String imgTagRegex = "(\\[img(=?)(\\d*?),?(\\d*?)\\])(.*?)(\\[\\/img\\])";
    /**
     * Matches [uid]123[/uid] with the id in group 2.
     */
    private static String uidTagRegex = "(\\[uid\\])(.*?)(\\[\\/uid\\])";
    /**
     * Matches [color=#ff0000]text[/color] with the colour in group 2 and the text in group 4.
     */
    private static String colorTagRegex = "(\\[color=)(#.*?)(\\])(.*?)(\\[\\/color\\])";
    /**
     * Matches [resImg]id[/resImg] with an integer resource id in group 2.
     */
    private static String resImgTagRegex = "(\\[resImg\\])(.*?)(\\[\\/resImg\\])";
    /**
     * These patterns are compiled on first use by the ensure methods and shared by every instance.
     * DOTALL lets a tag body span line breaks.
     */
    private static Pattern imgPattern;
    private static Pattern uidPattern;
    private static Pattern colorPattern;
    private static Pattern resImgPattern;

    public AnchorUbbMessage(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.view_chat_anchor_room_game_text, this);
        userInfoWrapper = new MultiUserInfoViewWrapper(this);
        ButterKnife.bind(this, this);

        // Without LinkMovementMethod the TextView would not deliver taps to the
        // CustomClickableSpans for uids and the follow label.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void ensureUidPattern() {
        if (uidPattern == null) {
            uidPattern = Pattern.compile(uidTagRegex, Pattern.DOTALL);
        }
    }

    private static void ensureImgPattern() {
        if (imgPattern == null) {
            imgPattern = Pattern.compile(imgTagRegex, Pattern.DOTALL);
        }
    }

    private static void ensureColorPattern() {
        if (colorPattern == null) {
            colorPattern = Pattern.compile(colorTagRegex, Pattern.DOTALL);
        }
    }

    private static void ensureResImgPattern() {
        if (resImgPattern == null) {
            resImgPattern = Pattern.compile(resImgTagRegex, Pattern.DOTALL);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoWrapper.onAttachedToWindow();
        // The observer is registered on the DAO for the current user id. It must be removed in
        // onDetachedFromWindow so a detached view does not keep receiving updates.
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).registerObserver(friendInfoObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).unregisterObserver(friendInfoObserver);
    }

    @Override
    public void bindModel(BaseChatModel model) {
        // Any BaseChatModel that is not an FMChatModel makes this cast throw ClassCastException.
        chatModel = (FMChatModel) model;

        // Cleared on every bind so an "already followed" badge earned by a previous model is not
        // shown for this one.
        followPending = false;

        if (chatModel != null) {
            if (!chatModel.needShowNickHeader) {
                avatarTextView.setVisibility(GONE);
                // A user id of -1 detaches the hidden header views from any previous sender.
                avatarTextView.setUserId(-1L);
                avatarMedalImageView.setVisibility(GONE);
                avatarMedalImageView.setUserId(-1L);
                avatarSexImageView.setVisibility(GONE);
                avatarSexImageView.setUserId(-1L);
            } else {
                avatarTextView.setVisibility(VISIBLE);
                avatarMedalImageView.setVisibility(VISIBLE);
                avatarSexImageView.setVisibility(VISIBLE);
                avatarTextView.setUserId(chatModel.senderUid);
                avatarMedalImageView.setUserId(chatModel.senderUid);
                avatarSexImageView.setUserId(chatModel.senderUid);
            }

            // The wrapper receives every uid in the message so their nicknames and sex can later
            // fill in the [uid] tags and the follow label.
            userInfoWrapper.setUserIdList(parseUids(chatModel.gameUbbText));
        } else {
            // With a null model only the header is hidden; refreshMessageText returns at once and
            // messageTextView keeps its previous text.
            avatarTextView.setVisibility(GONE);
            avatarSexImageView.setVisibility(GONE);
            avatarMedalImageView.setVisibility(GONE);
        }

        refreshMessageText();
    }

    /**
     * Returns the [uid] ids in order, for example "[uid]5[/uid] hi [uid]x[/uid]" gives [5].
     * Non-numeric bodies are logged and skipped, and null or empty text gives an empty list.
     */
    public static ArrayList<Long> parseUids(String text) {
        ensureUidPattern();

        ArrayList<Long> uids = new ArrayList<>();

        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = Pattern.compile(uidTagRegex).matcher(text);
            while (matcher.find()) {
                try {
                    uids.add(Long.parseLong(matcher.group(2)));
                } catch (Exception e) {
                    Logger.e("Logger", "parse uid failed", e);
                }
            }
        }

        return uids;
    }

    @Override
    public void setFragment(BaseFragment d) {
        fragment = d;
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void renderIfUidInvalid(int uid) {
    }

    @Override
    public void renderIfAdminUser(int uid) {
    }

    /**
     * Returns the other party only when exactly one side is the logged-in user. With login 10:
     * sender 10 and receiver 20 give 20; sender 20 and receiver 10 give 20; both 10 or neither 10
     * give -1.
     */
    private long getFollowTargetUid() {
        if (chatModel == null) {
            return -1;
        }

        if (!chatModel.needShowFollow) {
            return -1;
        }

        long targetUid = -1;
        long loginUid = AccountManager.getInstance().getUserId2();
        if (chatModel.senderUid == loginUid && chatModel.receiveUid != loginUid) {
            targetUid = chatModel.receiveUid;
        }

        if (chatModel.senderUid != loginUid && chatModel.receiveUid == loginUid) {
            targetUid = chatModel.senderUid;
        }

        return targetUid;
    }

    /**
     * Set when the friend database reports a change for the follow target. A followed user shows
     * the "已关注" (followed) badge only while this is true; otherwise a followed user gets no label.
     */
    private boolean followPending = false;

    private void refreshMessageText() {
        if (chatModel == null) {
            return;
        }

        long followTargetUid = getFollowTargetUid();

        //需要添加关注文案
        boolean followed = false;
        int from = -1;
        int to = -1;
        String text = chatModel.gameUbbText;
        if (followTargetUid > 0) {
            FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(followTargetUid);
            followed = friendInfoModel != null && friendInfoModel.follow;

            AllUserInfoModel userInfoModel = null;
            for (int i = 0; i < userInfoList.size(); i++) {
                AllUserInfoModel candidate = userInfoList.get(i);
                if (candidate != null && candidate.uid == followTargetUid) {
                    userInfoModel = candidate;
                    break;
                }
            }

            // Three cases: not followed shows a clickable "关注他/她/TA" (follow him, her or them),
            // followed with a pending change shows "已关注", and followed without one adds nothing.
            if (!followed || (followed && followPending)) {
                text = text + " ";
                // For "abc" the text becomes "abc " with from 4. Appending " 关注他 " (5 chars) gives
                // to 9, and a trailing space follows, so the badge covers only the padded label.
                from = text.length();
                if (followed) {
                    text = text + " 已关注 ";
                } else {
                    text = text + " 关注" + (userInfoModel == null ? "TA" : userInfoModel.sex == 1 ? "他" : "她") + " ";
                }
                to = text.length();
                text = text + " ";
            }
        }

        // All tag offsets below come from gameUbbText. They still fit messageSpan because the
        // follow label is only appended after that text.
        SpannableString messageSpan = new SpannableString(text);

        //process img
        ensureImgPattern();
        Matcher imgMatcher = imgPattern.matcher(chatModel.gameUbbText);
        while (imgMatcher.find()) {
            int start = imgMatcher.start();
            int end = imgMatcher.end();

            // Missing or unparseable sizes keep the defaults 34 and 44. For example, [img=20,30]
            // gives 20 by 30 and [img]u[/img] gives 34 by 44.
            String widthStr = imgMatcher.group(3);
            String heightStr = imgMatcher.group(4);

            int imageWidth = 34;
            if (!TextUtils.isEmpty(widthStr)) {
                try {
                    imageWidth = Integer.parseInt(widthStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int imageHeight = 44;
            if (!TextUtils.isEmpty(heightStr)) {
                try {
                    imageHeight = Integer.parseInt(heightStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String content = imgMatcher.group(5);
            VerticalNetImageSpan span = new VerticalNetImageSpan(messageTextView, content, imageWidth, imageHeight);
            // The image span covers the whole tag, brackets included, so the raw markup is drawn
            // as the image.
            messageSpan.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        //process uid
        ensureUidPattern();
        Matcher uidMatcher = uidPattern.matcher(chatModel.gameUbbText);
        while (uidMatcher.find()) {
            int start = uidMatcher.start();
            int end = uidMatcher.end();

            // An unparseable id stays 0 and is shown as "0" unless a user with uid 0 is found.
            long uid = 0;
            try {
                uid = Long.parseLong(uidMatcher.group(2));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String nick = "";
            int sex = 0;
            boolean isSelf = uid == AccountManager.getInstance().getUserId2();
            AllUserInfoModel userInfoModel = null;
            if (!isSelf) {
                for (int i = 0; i < userInfoList.size(); i++) {
                    AllUserInfoModel candidate = userInfoList.get(i);
                    if (candidate != null && candidate.uid == uid) {
                        userInfoModel = candidate;
                        break;
                    }
                }
            }

            // The logged-in user is shown as "我" (me), a known user by getShowName(), and an
            // unknown user by the numeric uid.
            if (isSelf) {
                nick = "我";
            } else {
                nick = userInfoModel == null ? String.valueOf(uid) : userInfoModel.getShowName();
            }

            if (userInfoModel != null) {
                sex = userInfoModel.sex;
            }

            SpannableUtil.replace2MultiColorSpan(messageSpan, ResUtils.sAppTxtColor_11, start, end, nick, 3);
            // uid is reassigned inside the try block, so it is not effectively final; the
            // anonymous click span needs this final copy.
            long finalUid = uid;
            messageSpan.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(finalUid, AnchorMemberAvatarClickEvent.From.message));
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }

        //process color
        ensureColorPattern();
        Matcher colorMatcher = colorPattern.matcher(chatModel.gameUbbText);
        while (colorMatcher.find()) {
            int start = colorMatcher.start();
            int end = colorMatcher.end();

            int color;

            // An invalid colour string makes Color.parseColor throw, and the text is then coloured
            // white.
            try {
                color = Color.parseColor(colorMatcher.group(2));
            } catch (Exception e) {
                e.printStackTrace();
                color = Color.WHITE;
            }

            String content = colorMatcher.group(4);
            SpannableUtil.replace2MultiColorSpan(messageSpan, color, start, end, content, 3);

        }

        // from is still -1 when no label was appended, so no badge is added.
        if (from >= 0) {
            // The ARGB arguments use translucent white for the followed badge and opaque colours
            // for the follow button.
            RoundBackgroundColorSpan backgroundColorSpan = new RoundBackgroundColorSpan(followed ? 0x80FFFFFF : Color.WHITE, followed ? 0x0DFFFFFF : 0xFFFC435D, 5, 2, 2, 18);
            messageSpan.setSpan(backgroundColorSpan, from, to, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Only the follow button reacts to taps; the followed badge does not.
            if (!followed) {
                messageSpan.setSpan(new CustomClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        FriendProtocolUtil.follow(followTargetUid, new IResultListener<FollowRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(FollowRequest.ResponseInfo responseInfo) {
                                // On success the label is redrawn from FriendDataManager and
                                // followPending; errors leave the text as it is.
                                refreshMessageText();
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {

                            }
                        });
                    }
                }, from, to, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        ensureResImgPattern();
        Matcher resImgMather = resImgPattern.matcher(chatModel.gameUbbText);
        while (resImgMather.find()) {
            int start = resImgMather.start();
            int end = resImgMather.end();

            int resImgId = 0;
            try {
                resImgId = Integer.parseInt(resImgMather.group(2));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Zero covers both an unparseable body and a literal 0; such tags stay as plain text.
            if (resImgId == 0) {
                continue;
            }

            try {
                Drawable drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(resImgId);
                // The intrinsic size is rescaled from the origin density to the current one and
                // shrunk to 80%. For example, 100 px at origin 2 and density 3 gives 100 / 2 × 3 ×
                // 0.8 = 120.
                int width = (int) (drawable.getIntrinsicWidth() / VitualDom.getOriginDensity() * VitualDom.getDensity() * 0.8);
                int height = (int) (drawable.getIntrinsicHeight() / VitualDom.getOriginDensity() * VitualDom.getDensity() * 0.8);
                drawable.setBounds(0, 0, width, height);
                VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                messageSpan.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        messageTextView.setText(messageSpan);

    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> userInfoList) {
        // The list is stored as given and drives every nickname and sex lookup in the next redraw.
        this.userInfoList = userInfoList;
        refreshMessageText();
    }


    /**
     * Redraws only when an update includes the current follow target. Setting followPending lets a
     * just-followed user show the "已关注" badge.
     */
    IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> list) {
            long targetUid = getFollowTargetUid();
            // A negative target means no follow label applies, so updates are ignored.
            if (targetUid < 0) {
                return;
            }

            for (FriendInfoModel info : list) {
                if (info.uid == targetUid) {
                    followPending = true;
                    refreshMessageText();
                    break;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };
}
