/*
 * Renders a share card's title as a multi-line text node inside a Yoga-based layout that is built
 * once in the constructors. bindMsg builds the shown text from an optional "#tag " prefix, looked
 * up by tag id, followed by the title with its URLs collapsed by UrlFoldHelper. It turns that text
 * into an emoji spannable, then lays clickable tag spans and the helper's URL spans over it. The
 * root and title nodes are kept as fields so later calls can swap the text and recompute layout
 * through callYoga. Tag spans are collected in tagSpans so setTagClickable can switch them after
 * binding.
 */
package com.tencent.solromex.social.module.favorite;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.LayoutSetter;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.moments.tag.MomentTagGroupFragment;
import com.tencent.solromex.social.module.moments.urlfold.UrlFoldHelper;

import solromex.Common;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CommonShareTitleView extends FrameLayout {

    public ViewNode rootNode;
    public TextNode titleNode;
    private String logTag = "CommonShareTitleView";
    /**
     * Created lazily on the first bindMsg; the same instance parses, collapses and then applies
     * spans, so those three calls must run in that order on the same title text.
     */
    private UrlFoldHelper titleFormatter;

    private boolean useTitleFormatter = true;

    /**
     * Every tag span made by bindMsg is appended here, and setTagClickable walks this list.
     */
    private List<TagClickableSpan> tagSpans = new ArrayList<>();

    public CommonShareTitleView(Context context) {
        super(context);
        initView();
    }

    public CommonShareTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonShareTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from each constructor: builds a root ViewNode holding one multi-line TextNode,
     * renders it into a YogaLayout that fills the width and wraps its height, and adds that layout
     * as this view's child. The text set here is shown until setDeleted or bindMsg replaces it.
     */
    public void initView() {

        YogaLayout yogaLayout = new YogaLayout(getContext());

        yogaLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootNode = new ViewNode();
        rootNode.setJustifyContent(YogaJustify.CENTER);
        rootNode.setAlignItems(YogaAlign.FLEX_START);
        rootNode.setFlexGrow(0);
        rootNode.setFlexShrink(0);

        TextNode node = new TextNode();
        node.text = "新赛季又开始了，看我新皮肤秀翻全场！有一起开黑的小伙伴吗？约起～";
        node.textSizeDp = 14f;
        node.textColor = 0xFF191A44;
        node.align = TextNode.Align.TOP_LEFT;
        node.singleLine = false;
        node.setAlignItems(YogaAlign.CENTER);
        node.setFlexGrow(0f);
        node.setFlexShrink(0f);
        titleNode = node;

        rootNode.addChild(node);

        rootNode.id = "test";

        yogaLayout.render(rootNode);

        addView(yogaLayout);

        setClipChildren(false);
        setClipToPadding(false);
    }


    /**
     * Replaces the title with one of two fixed notices, taking the second when isDeleted is true,
     * and recomputes layout with callYoga.
     */
    public void setDeleted(boolean isDeleted) {
        String text = "该动态已删除";
        if (isDeleted) {
            text = "该资讯已下架";
        }
        titleNode.text = text;
        titleNode.callYoga();
    }


    /**
     * A null message falls back to the fixed deleted notice with tag id 0, so no prefix is added.
     * Example: tag id 5 whose name is "Event" gives the prefix "#Event " (7 chars), and fullText
     * is that prefix followed by the collapsed title.
     */
    public void bindMsg(Common.CommonShareMsg shareMsg) {
        List<String> tags = new ArrayList<>();
        List<Integer> tagIds = new ArrayList<>();

        String text = "该动态已删除";
        int tagId = 0;
        if (shareMsg != null) {
            text = shareMsg.getTitle();
            tagId = shareMsg.getSourceInfo().getTagId();
        }

        String prefix = "";

        if (tagId > 0) {
            String tagName = ArticleConfigUtil.getArticleTagName(tagId);
            if (!TextUtils.isEmpty(tagName)) {
                tagName = "#" + tagName + " ";
                prefix += tagName;
                tags.add(tagName);
                tagIds.add(tagId);
            }
        }

        if (useTitleFormatter) {
            if (titleFormatter == null) {
                titleFormatter = new UrlFoldHelper();
            }
            // Only the title is parsed and collapsed, before the prefix is joined, so the tag text
            // never reaches the URL helper.
            titleFormatter.parseUrls(text);
            text = titleFormatter.collapseUrls(text);
        }

        String fullText = prefix + text;

        Logger.d(logTag, "text: " + text);

        // Emoji images are sized to the text size in pixels, e.g. 14 dp at density 3 gives 42 px;
        // the result is cast to SpannableString so spans can be added to it.
        SpannableString spannableString = (SpannableString) EmojiCache.buildEmojiSpannable(this, fullText, (int) (titleNode.textSizeDp * VitualDom.getDensity()));
        int start = 0;
        // Tags are laid end to end from offset 0, so the single "#Event " tag gets a span over 0
        // to 7 and start ends at 7. SPAN_INCLUSIVE_EXCLUSIVE widens the span over text inserted at
        // its start but not at its end.
        for (int i = 0; i < tags.size(); i++) {
            String s = tags.get(i);
            int tagIdx = tagIds.get(i);

            TagClickableSpan tagSpan = new TagClickableSpan(getContext(), tagIdx);
            tagSpans.add(tagSpan);
            spannableString.setSpan(tagSpan, start, s.length() + start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start += s.length();
        }

        if (useTitleFormatter) {
            if (!TextUtils.isEmpty(prefix)) {
                // URL spans are shifted by the prefix length so positions found in the bare title
                // line up with fullText; with no prefix start stays 0.
                start = prefix.length();
            }
            titleFormatter.applySpans(spannableString, fullText, start);
        }

        titleNode.text = null;
        titleNode.textSpannable = spannableString;

        // Caps the title at two lines, ending a cut title with "..." in the title colour.
        TextNode.MaxLine maxLine = new TextNode.MaxLine();
        maxLine.line = 2;
        maxLine.text = "...";
        maxLine.color = 0xFF191A44;
        titleNode.maxLine = maxLine;

        titleNode.callYoga();
        LayoutSetter.setVisible(titleNode, true);
        titleNode.callYoga();
        // The root's visibility follows the title node's after the title has been made visible and
        // laid out.
        LayoutSetter.setVisible(rootNode, titleNode.visible);
        rootNode.setPadding(YogaEdge.TOP, 0f);
        rootNode.callYoga();
    }

    /**
     * Only spans already in tagSpans are changed; a span created by a later bindMsg starts
     * clickable again.
     */
    public void setTagClickable(boolean clickable) {
        for (int i = 0; i < tagSpans.size(); i++) {
            tagSpans.get(i).clickable = clickable;
        }
    }

    /**
     * Draws the tag in the app's text colour without an underline. On click it opens the tag group
     * page for tagId, but only while clickable is set and the context is a BaseFragmentActivity.
     */
    private static class TagClickableSpan extends ClickableSpan {

        private final Context context;
        public int tagId;
        public boolean clickable = true;

        private TagClickableSpan(Context context, int tagId) {
            this.context = context;
            this.tagId = tagId;
        }

        @Override
        public void updateDrawState(@NotNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ResUtils.sAppTxtColor_1);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NotNull View widget) {
            if (context instanceof BaseFragmentActivity && clickable) {
                MomentTagGroupFragment.launch((BaseFragmentActivity) context, tagId);
            }
        }
    }
}
