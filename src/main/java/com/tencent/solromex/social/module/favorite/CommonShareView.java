/*
 * Shows a shared item as a card, with an author line and avatar, a formatted post time, a
 * CommonShareTitleView title and an optional CommonShareThumbView thumbnail, all taken from an
 * inflated layout. bind reads the share source to decide whether the author is a user id (moment
 * shares) or plain text (news author or web page title). It then sets visibility and the title's
 * left margin depending on whether a thumbnail is shown. setDelete, setShareClickable and
 * resetThumb pass state on to the title and thumbnail children. The static openShareTarget routes
 * a message to the browser, a news page, a video comment page or a moment detail page.
 */
package com.tencent.solromex.social.module.favorite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TouchPositionGetableRelativeLayout;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.moments.detail.NewsVideoCommentFragment;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Common;

public class CommonShareView extends TouchPositionGetableRelativeLayout {

    private TextView descText;
    private AvatarRoundImageView avatar;
    private CommonShareThumbView thumbView;
    private AvatarTextView authorNick;
    private CommonShareTitleView titleView;
    private TextView timeText;
    private ViewGroup bottomContainer;

    public CommonShareView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the card layout into this view and looks up each child by id. The author nick is
     * set not to jump to a personal page when clicked.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_common_share_msg, this);
        setBackgroundResource(R.drawable.round_5_color9);

        this.descText = findViewById(R.id.item_favorite_decs_txt);
        this.avatar = findViewById(R.id.avatar);
        this.thumbView = findViewById(R.id.item_favorite_thumb_widget);
        this.authorNick = findViewById(R.id.item_favorite_author_nick);
        this.titleView = findViewById(R.id.item_favorite_content_txt);
        this.timeText = findViewById(R.id.item_favorite_time_txt);
        this.bottomContainer = findViewById(R.id.item_favorite_bottom_container);

        if (authorNick != null) {
            authorNick.setClickJumpPersonalPage(false);
        }
    }

    /**
     * A null message leaves the card unchanged. Example: a moment share yields the "的动态" label and
     * the author's uid, so avatar, nick and label all show. A news share yields the author name
     * with uid 0, so only the nick shows, with that name as text. A web page share shows the page
     * title as the nick text instead.
     */
    public void bind(Common.CommonShareMsg msg) {
        if (msg != null) {
            String descStr = "";
            long uid = 0;
            String authorName = "";
            if (msg.getSourceInfo().getSource() == Common.CommonShareSource.kCommonShareSourceArticle) {
                //动态分享
                descStr = "的动态";
                uid = msg.getSourceInfo().getArticleKey().getAuthorUid();
            } else {
                //资讯或网页分享
                if (msg.getSourceInfo().getSource() == Common.CommonShareSource.kCommonShareSourceNews) {
                    authorName = msg.getSourceInfo().getAuthorName();
                } else {
                    authorName = msg.getSourceInfo().getWebpageContent().getTitle();
                }
            }

            // All three start hidden so parts shown by an earlier bind do not stay visible when
            // the new message lacks them.
            avatar.setVisibility(GONE);
            authorNick.setVisibility(GONE);
            descText.setVisibility(GONE);

            // A positive uid takes precedence over a name; uid 0 with an empty name leaves both
            // avatar and nick hidden.
            if (uid > 0) {
                authorNick.setVisibility(VISIBLE);
                avatar.setVisibility(View.VISIBLE);
                avatar.setUserId(uid);
                authorNick.setUserId(uid);
            } else if (!TextUtils.isEmpty(authorName)) {
                authorNick.setUserId(0);
                authorNick.setVisibility(VISIBLE);
                authorNick.setText(authorName);
            }
            if (!TextUtils.isEmpty(descStr)) {
                descText.setVisibility(VISIBLE);
                descText.setText(descStr);
            }
            // showTime is in seconds; casting to long before multiplying by 1000 keeps a value
            // such as 1,700,000,000 s from overflowing int as 1,700,000,000,000 ms.
            timeText.setText(TimeUtils.formatDateString(BaseAppLike.getGlobalContext(), (long) msg.getShowTime() * 1000, false));

            // The title view gets the whole message and takes the title text and tag id from it
            // itself.
            titleView.bindMsg(msg);

            MarginLayoutParams params = (MarginLayoutParams) titleView.getLayoutParams();
            // A thumbnail shows when the message carries an image or has any type other than
            // normal. The title then sits 11 dp from the left, beside the thumbnail, otherwise 31
            // dp.
            if (msg.hasImgMsg() || msg.getType() != Common.CommonShareType.kCommonShareTypeNormal) {
                thumbView.setVisibility(View.VISIBLE);
                thumbView.bindShareMsg(msg);
                params.leftMargin = VitualDom.getPixelInt(11);
            } else {
                thumbView.setVisibility(View.GONE);
                params.leftMargin = VitualDom.getPixelInt(31);
            }

            // Reassigning the params is what applies the changed margin to the title view.
            titleView.setLayoutParams(params);

            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the thumbnail in its reset state and passes the flag to the title, which picks one of
     * its two fixed notices.
     */
    public void setDelete(boolean isNewsDelete) {
        thumbView.setVisibility(View.VISIBLE);
        thumbView.resetShareMsg();
        titleView.setDeleted(isNewsDelete);
    }

    /**
     * Switches the already bound tag spans in the title and the thumbnail image together.
     */
    public void setShareClickable(boolean shareClickable) {
        titleView.setTagClickable(shareClickable);
        thumbView.setImageClickable(shareClickable);
    }

    public void resetThumb() {
        thumbView.useWhiteLinkIcon();
    }

    /**
     * Web page shares open the page URL in the in-app browser. Other sources need an article key.
     * If the source carries news content and is not a moment, the news item is first checked with
     * NewsUtil.isNewsOK and opened only on success. Otherwise, including every moment share, the
     * moment detail page opens for the author uid and article id. A null message is only logged.
     */
    public static void openShareTarget(Common.CommonShareMsg msg, BaseFragmentActivity baseActivity) {
        if (msg != null) {
            if (msg.getSourceInfo().getSource() == Common.CommonShareSource.kCommonShareSourceWebPage) {
                Common.WebpageContent webpageContent = msg.getSourceInfo().getWebpageContent();
                if (webpageContent != null) {
                    StartFragment.launchBrowser(baseActivity, BrowserUrlHelper.buildUrlArgs(webpageContent.getUrl()));
                }
            } else {
                Common.ArticleKey articleKey = msg.getSourceInfo().getArticleKey();

                if (articleKey != null) {
                    long articleId = articleKey.getArticleId();
                    long uid = articleKey.getAuthorUid();

                    if (msg.getSourceInfo().hasNewsContent()
                            && msg.getSourceInfo().getSource() != Common.CommonShareSource.kCommonShareSourceArticle) {
                        Common.NewsContent newsContent = msg.getSourceInfo().getNewsContent();
                        // News type 1 is checked by its normal detail content id and opened as a
                        // news page. Every other type is treated as video, checked by the video
                        // detail content id with the flag true, and opened in the video comment
                        // page.
                        if (newsContent.getNewsType() == 1) {
                            NewsUtil.isNewsOK(newsContent.getNormalDetail().getContentId(), false,
                                    new IResultListener<Integer>() {
                                        @Override
                                        public void onSuccess(Integer result) {
                                            // Result 0 means the item can be opened; -1 shows the
                                            // removed toast and any other value the load-failure
                                            // toast.
                                            if (result == 0) {
                                                StartFragment.launchNewsBrower(
                                                        uid,
                                                        articleId,
                                                        newsContent.getNewsId(),
                                                        newsContent.getNormalDetail().getContentId(),
                                                        newsContent.getTitle(),
                                                        newsContent.getThumbnail(),
                                                        newsContent.getNormalDetail().getAuthor(),
                                                        newsContent.getNormalDetail().getPublishTime(),
                                                        baseActivity);
                                            } else {
                                                Logger.e("CommonShareThumbView", "onClick  NewsPics onSuccess result error " + result);
                                                if (result == -1) {
                                                    CustomToastView.showToastView("该资讯已被下架");
                                                } else {
                                                    CustomToastView.showToastView("资讯加载失败");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(int errorCode, String message) {
                                            Logger.e("CommonShareThumbView", "onClick  NewsPics onError  " + errorCode + " - " + message);
                                            CustomToastView.showToastView("资讯加载失败");
                                        }
                                    });
                        } else {
                            NewsUtil.isNewsOK(newsContent.getVideoDetail().getContentId(), true,
                                    new IResultListener<Integer>() {
                                        public void onSuccess(Integer result) {
                                            if (result == 0) {
                                                // The video page receives the same uid, article id,
                                                // news id and title as the news page, plus the video
                                                // id, height, width, author and publish time from
                                                // the video detail.
                                                NewsVideoCommentFragment.startWithFields(
                                                        uid,
                                                        articleId,
                                                        newsContent.getNewsId(),
                                                        newsContent.getVideoDetail().getContentId(),
                                                        newsContent.getTitle(),
                                                        newsContent.getThumbnail(),
                                                        newsContent.getVideoDetail().getVid(),
                                                        newsContent.getVideoDetail().getVideoHeight(),
                                                        newsContent.getVideoDetail().getVideoWidth(),
                                                        newsContent.getVideoDetail().getVideoAuthor(),
                                                        newsContent.getVideoDetail().getPublishTime(),
                                                        baseActivity);
                                            } else {
                                                Logger.e("CommonShareThumbView", "onClick  NewsVideo onSuccess result error " + result);
                                                if (result == -1) {
                                                    CustomToastView.showToastView("该资讯已被下架");
                                                } else {
                                                    CustomToastView.showToastView("资讯加载失败");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(int errorCode, String message) {
                                            Logger.e("CommonShareThumbView", "onClick  NewsVideo onError  " + errorCode + " - " + message);
                                            CustomToastView.showToastView("资讯加载失败");
                                        }
                                    });
                        }
                    } else {
                        // Reached for moment shares and for any other share whose source has no
                        // news content.
                        MomentDetailFragment.open(uid, articleId, false, baseActivity );
                    }
                }
            }
        } else {
            Logger.e("CommonShareThumbView", "msg is null!");
        }
    }
}
