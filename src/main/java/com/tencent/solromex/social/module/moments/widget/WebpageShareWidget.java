/*
 * Shows one moment's shared web page as a link card, and opens that link in the browser when the
 * card is tapped. renderArticle decides whether the row is visible and stores the link in url. The
 * click listener set up in initViews reads url later, at tap time. Both methods also use
 * linkLayout, so createLayout must have made it before either runs.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.view.View;

import com.melbelor.layout.FlashLayout;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.browser.BrowserFragment;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.chat.view.message.normal.WebpageLinkMessageView;

import solromex.Article;
import solromex.Message;

/**
 * Card row of a moment that shares a web page: the link card of the chat, opening the page in the
 * browser when tapped.
 */
public class WebpageShareWidget extends MomentDisplayPage {

    private FlashLayout linkLayout;
    /**
     * Link of the article now shown, or null when the row is hidden or nothing has been rendered
     * yet. Both branches of renderArticle set it, so a tap always uses the last rendered article.
     */
    private String url;

    public WebpageShareWidget(Context context) {
        super(context);
    }

    @Override
    protected void createLayout() {
        linkLayout = new FlashLayout(getContext());
        addView(linkLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initViews() {
        linkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden row has no url. With no activity in front there is nothing to start the
                // browser from, so the tap does nothing.
                if (url != null && BaseFragmentActivity.sTopActivity != null) {
                    BrowserFragment.start(BaseFragmentActivity.sTopActivity, BrowserUrlHelper.buildUrlArgs(url));
                }
            }
        });
    }

    @Override
    protected void renderArticle(ArticleDetailModel article, FeedScene scene) {
        Article.ArticleContent content = article != null ? article.getArticleContent() : null;
        // If any level is missing (article, content, normal article or webpage share), the whole
        // row is hidden. url is cleared as well, so a reused row cannot open the previous moment's
        // page.
        if (content == null || !content.hasNormalArticle() || !content.getNormalArticle().hasWebpageShareMsg()) {
            url = null;
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        Message.WebpageShareMsg shareMsg = content.getNormalArticle().getWebpageShareMsg();
        url = shareMsg.getUrl();
        // This text view passes its redraw requests on to linkLayout, so the card is redrawn
        // whenever the text inside it asks to be.
        CellTextView cellTextView = new CellTextView(getContext()) {
            @Override
            public void postInvalidate() {
                super.postInvalidate();
                linkLayout.postInvalidate();
            }
        };
        linkLayout.render(WebpageLinkMessageView.buildLinkComponent(shareMsg.getUrl(), shareMsg.getTitle(), cellTextView, false));
    }
}
