/*
 * Renders one reply line of a comment thread as styled text: an optional sender name, an optional
 * reply target, then the content with emoji and, when enabled, folded links. setSubCommentInfo
 * stores the uids and content, passes the uid list to a MultiUserInfoViewWrapper and draws at
 * once, using numeric uids as names. renderWithUserInfo later swaps in the matching user models
 * and redraws. Attach and detach are forwarded to the wrapper.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomLinkMovementMethod;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.moments.urlfold.UrlFoldHelper;

import solromex.Article;

import java.util.ArrayList;
import java.util.List;

public class SubCommentTextView extends AppCompatTextView implements IMultiUserInfoView {
    private long fromUid;
    private long toUid;
    private AllUserInfoModel fromUserInfo;
    private AllUserInfoModel toUserInfo;
    private String content;

    /**
     * When true, the sender name and the trailing line break are left out of the header, and the
     * reply-target name may run to 12 code points instead of 5.
     */
    private boolean fromReplyList;
    private UrlFoldHelper foldHelper;
    /**
     * Set through setIsNeedFoldLink; a change only shows at the next updateText.
     */
    private boolean needFoldLink = false;

    public SubCommentTextView(Context context) {
        super(context);
        init();
    }

    public SubCommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubCommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setIsNeedFoldLink(boolean isNeedFoldLink) {
        this.needFoldLink = isNeedFoldLink;
    }

    MultiUserInfoViewWrapper userInfoWrapper;

    private void init() {
        userInfoWrapper = new MultiUserInfoViewWrapper(this);
        setOnTouchListener(CustomLinkMovementMethod.getInstance());
    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> userInfoModels) {
        // Models are matched by uid, so when fromUid equals toUid one model fills both names, and
        // models for other uids are ignored.
        for (AllUserInfoModel userInfoModel : userInfoModels) {
            if (userInfoModel != null) {
                if (userInfoModel.uid == fromUid) {
                    fromUserInfo = userInfoModel;
                }
                if (userInfoModel.uid == toUid) {
                    toUserInfo = userInfoModel;
                }
            }
        }
        updateText();
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void renderIfAdminUser(int adminAuth) {
    }

    @Override
    public void renderIfUidInvalid(int invalidFlag) {
    }

    public void setFromReplyList(boolean fromReplyList) {
        this.fromReplyList = fromReplyList;
    }

    public void setSubCommentInfo(Article.CommentInfo subComment) {
        this.fromUid = subComment.getFromUid();
        this.toUid = subComment.getToUid();
        // Drops a cached model whose uid no longer matches. A reused view then shows the new
        // numeric uid, not the previous comment's name, until fresh info is rendered.
        if (fromUserInfo != null && fromUserInfo.uid != fromUid) {
            fromUserInfo = null;
        }
        if (toUserInfo != null && toUserInfo.uid != toUid) {
            toUserInfo = null;
        }
        this.content = subComment.getContent();

        ArrayList<Long> uidList = new ArrayList<>();
        uidList.add(subComment.getFromUid());

        // A toUid of 0 or less means a direct comment, so only the sender's info is requested.
        if (toUid > 0) {
            uidList.add(toUid);
        }
        userInfoWrapper.setUserIdList(uidList);
        updateText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
    }

    /**
     * Cuts text longer than limit code points down to limit chars plus "..." without splitting a
     * surrogate pair. With limit 6, "abcdefgh" becomes "abcdef..."; a high surrogate at index 5
     * stretches the cut to 7 chars. Shorter text is returned unchanged.
     */
    private String ellipsize(String text, int limit) {
        int codePointCount = text.codePointCount(0, text.length());
        if (codePointCount > limit) {
            if (text.length() > limit) {
                int endIndex = limit;
                if (Character.isHighSurrogate(text.charAt(endIndex - 1))) {
                    text = text.substring(0, endIndex + 1);
                } else {
                    text = text.substring(0, endIndex);
                }

                return text + "...";
            } else {
                return text;
            }
        } else {
            return text;
        }
    }

    private void updateText() {
        String HEADER = "";

        // HEADER starts the final text, so these offsets into HEADER are used directly as span
        // ranges below.
        int nameEnd = 0;
        if (!fromReplyList) {
            String fromName;
            if (fromUserInfo == null) {
                fromName = String.valueOf(fromUid);
            } else {
                fromName = fromUserInfo.getShowName();
            }
            if (toUid > 0) {
                // The sender name is cut to 6 code points only when a reply target follows.
                // nameEnd includes any "...", so the coloured span covers it.
                fromName = ellipsize(fromName, 6);
            }
            nameEnd = fromName.length();
            HEADER = fromName;
        }

        int replyNameStart = 0;
        int replyNameEnd = 0;
        // Example, not from the reply list, with sender "abcdefghi" and target "uvwxyz": HEADER
        // becomes "abcdef..." (nameEnd 9), then a space and the three-char reply label
        // (replyNameStart 13), then "uvwxy..." (replyNameEnd 21), then the colon and a line break.
        if (toUid > 0) {
            int replyLabelStart = HEADER.length();
            if (!fromReplyList) {
                HEADER += " ";
            }
            HEADER += "回复 ";
            replyNameStart = HEADER.length();
            String toName;
            if (toUserInfo == null) {
                toName = String.valueOf(toUid);
            } else {
                toName = toUserInfo.getShowName();
            }
            int length = 5;
            if (fromReplyList) {
                length = 12;
            }
            HEADER += ellipsize(toName, length);
            replyNameEnd = HEADER.length();
        }
        // In the reply list with no target, the header stays empty, so the text is the content
        // alone with no colon.
        if (!fromReplyList || toUid > 0) {
            HEADER += "：";
        }

        if (!fromReplyList) {
            HEADER += "\n";
        }

        String text = HEADER + content;
        if (needFoldLink) {
            if(foldHelper == null){
                foldHelper = new UrlFoldHelper();
            }
            foldHelper.parseUrls(text);
            text = foldHelper.collapseUrls(text);
        }
        // Emoji spans are built on the possibly folded text; the cast needs buildEmojiSpannable to
        // return a SpannableString.
        SpannableString spanText = (SpannableString) EmojiCache.buildEmojiSpannable(this, text, (int) getTextSize());

        if (nameEnd > 0) {
            spanText.setSpan(new ForegroundColorSpan(ResUtils.getColor(R.color.color_7)), 0, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (replyNameEnd > replyNameStart) {
            spanText.setSpan(new ForegroundColorSpan(ResUtils.getColor(R.color.color_7)), replyNameStart, replyNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (needFoldLink) {
            // Link spans go on the same spannable after both names are coloured, based on the
            // folded text.
            foldHelper.applySpans(spanText, text, 0);
        }
        setText(spanText);
    }
}
