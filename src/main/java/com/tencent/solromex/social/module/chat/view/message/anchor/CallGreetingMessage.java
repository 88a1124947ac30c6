/*
 * Renders a system line saying one user gave another a call (打call), with both names in a
 * highlight color. bindModel takes the message as an FMChatModel, asks the multi-user wrapper to
 * load info for the sender and the receiver, and renders at once with whatever local user info
 * exists, falling back to raw uids. When the wrapper delivers user info, renderWithUserInfo
 * repaints so display names replace the uids. The wrapper follows the view's attach and detach.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.chat.view.message.system.SystemChatMessage;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class CallGreetingMessage extends SystemChatMessage implements IMultiUserInfoView {
    FMChatModel chatModel2;
    MultiUserInfoViewWrapper multiUserInfoWrapper;

    public CallGreetingMessage(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        multiUserInfoWrapper = new MultiUserInfoViewWrapper(this);
    }

    @Override
    public void bindModel(BaseChatModel chatModel) {
        super.bindModel(chatModel);
        // The cast means this view expects FM chat models; with a null model nothing is loaded and
        // renderCallText does nothing.
        chatModel2 = (FMChatModel) chatModel;
        if (chatModel2 != null) {
            List<Long> uids = new ArrayList<>();
            uids.add(chatModel2.senderUid);
            uids.add(chatModel2.receiveUid);
            multiUserInfoWrapper.setUserIdList(uids);
        }
        renderCallText();
    }

    public void renderCallText() {
        if (chatModel2 != null) {
            AllUserInfoModel senderUserInfo = UserInfoManager.getLocalUserInfo(chatModel2.senderUid);
            AllUserInfoModel receiverUserInfo = UserInfoManager.getLocalUserInfo(chatModel2.receiveUid);
            String senderUserName;
            String receiverUserName;
            if (senderUserInfo != null) {
                senderUserName = senderUserInfo.getShowName();
            } else {
                senderUserName = "" + chatModel2.senderUid;
            }
            if (receiverUserInfo != null) {
                receiverUserName = receiverUserInfo.getShowName();
            } else {
                receiverUserName = "" + chatModel2.receiveUid;
            }
            // Start and end offsets of the sender highlight (first pair) and the receiver
            // highlight (second pair); a start of -1 means that name gets no color.
            int sIndex = -1;
            int eIndex = -1;
            int sIndex2 = -1;
            int eIndex2 = -1;

            // The template comes from client config text and may place $MemberA (sender) and
            // $MemberB (receiver) in either order; a template with neither placeholder is shown as
            // is, without highlights.
            String callText = ConfigUtil.getClientTextById(10031);
            if (!TextUtils.isEmpty(callText)) {

                String MemberA = "$MemberA";
                String MemberB = "$MemberB";
                if (callText.contains(MemberA) || callText.contains(MemberB)) {

                    sIndex = callText.indexOf(MemberA);
                    sIndex2 = callText.indexOf(MemberB);
                    // Placeholders are replaced left to right, so each later offset is measured
                    // after the earlier name has changed the text length. If one placeholder is
                    // absent its index is -1, which leads to the branch where that start stays
                    // negative and its highlight is skipped.
                    if (sIndex < sIndex2) {
                        // The backslash escapes the $ so replaceAll matches the placeholder
                        // literally, and quoteReplacement keeps a $ or backslash in a name from
                        // being read as a group reference. Only the first occurrence's offsets are
                        // tracked.
                        callText = callText.replaceAll("\\" + MemberA, Matcher.quoteReplacement(senderUserName));
                        eIndex = sIndex + senderUserName.length();
                        // Found again because inserting the sender name shifted $MemberB.
                        sIndex2 = callText.indexOf(MemberB);
                        // When the receiver is the signed-in user, 你 is shown instead of a name
                        // and left uncolored.
                        if (chatModel2.receiveUid == AccountManager.getInstance().getUserId2()) {
                            callText = callText.replaceAll("\\" + MemberB, "你");
                            sIndex2 = -1;
                            eIndex2 = -1;
                        } else {
                            callText = callText.replaceAll("\\" + MemberB, Matcher.quoteReplacement(receiverUserName));
                            eIndex2 = sIndex2 + receiverUserName.length();
                        }

                    } else {
                        if (chatModel2.receiveUid == AccountManager.getInstance().getUserId2()) {
                            callText = callText.replaceAll("\\" + MemberB, "你");
                            sIndex2 = -1;
                            eIndex2 = -1;
                        } else {
                            callText = callText.replaceAll("\\" + MemberB, Matcher.quoteReplacement(receiverUserName));
                            eIndex2 = sIndex2 + receiverUserName.length();
                        }
                        // $MemberB was replaced first here, so $MemberA's position is looked up
                        // again in the updated text.
                        sIndex = callText.indexOf(MemberA);
                        callText = callText.replaceAll("\\" + MemberA, Matcher.quoteReplacement(senderUserName));
                        eIndex = sIndex + senderUserName.length();

                    }
                }
            } else {
                // Without a template the text is built as sender + 给 + receiver + 打call, and the
                // one-char 给 is the +1. For Ann and Bob the text is Ann给Bob打call, with Ann at 0 to
                // 3 and Bob at 4 to 7.
                sIndex = 0;
                eIndex = sIndex + senderUserName.length();
                sIndex2 = eIndex + 1;
                eIndex2 = sIndex2 + receiverUserName.length();
                if (chatModel2.receiveUid == AccountManager.getInstance().getUserId2()) {
                    callText = senderUserName + "给你打call";
                    // the receiver name is not shown, so there is nothing to highlight
                    sIndex2 = -1;
                    eIndex2 = -1;
                } else {
                    callText = senderUserName + "给" + receiverUserName + "打call";
                }
            }

            final SpannableString spannableString = new SpannableString(callText);
            // Spans are inclusive-exclusive, so each end offset is one past the last colored char.
            if (sIndex >= 0 && eIndex >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor(R.color.color_7)), sIndex, eIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (sIndex2 >= 0 && eIndex2 >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor(R.color.color_7)), sIndex2, eIndex2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            systemTextView.setText(spannableString);
        }
    }

    @Override
    public void renderIfAdminUser(int index) {

    }

    @Override
    public void renderIfUidInvalid(int index) {

    }

    /**
     * The list is not used, because renderCallText looks both names up again through
     * UserInfoManager.
     */
    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> userInfoList) {
        renderCallText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        multiUserInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        multiUserInfoWrapper.onDetachedFromWindow();
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }
}
