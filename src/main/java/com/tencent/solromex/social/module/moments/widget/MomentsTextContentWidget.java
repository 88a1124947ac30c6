/*
 * Shows a post's tags and text as one tappable label in a Yoga layout, or hides the widget when
 * the post has neither. bindArticle builds a "#name#" prefix from the post's old tag list, appends
 * the post text, and gives each tag a TagClickSpan that opens that tag's group page. The label's
 * click is forwarded to the widget, and a long press offers copying the post text. Outside the
 * detail scene the label is capped at five lines. createLayout creates contentCard, which
 * bindArticle uses, so createLayout must have run before any bind.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.drararen.layout.YogaLayout;
import com.drararen.node.LayoutSetter;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.GameConfigManager;
import com.tencent.solromex.social.module.moments.tag.MomentTagGroupFragment;
import com.tencent.solromex.social.sketch.genlayout.MomentCardText;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 文字内容
 */

public class MomentsTextContentWidget extends MomentsContentWidget {

    /**
     * Generated card whose label nodes are filled on each bind; it stays null until createLayout
     * runs.
     */
    private MomentCardText contentCard;

    public MomentsTextContentWidget(Context context) {
        super(context);
    }

    public MomentsTextContentWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MomentsTextContentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void createLayout() {
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, so the layout is full width and
        // as tall as its content.
        YogaLayout contentview = new YogaLayout(getContext());
        contentview.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        contentCard = new MomentCardText();
        contentCard.rootNode.id = "test";

        // Only the content label is used; nothing in this class makes the unrecognized-text label
        // visible again.
        LayoutSetter.setVisible(contentCard.unrecognizedTextLabel, false);
        contentview.render(contentCard.rootNode);
        addView(contentview);
    }

    @Override
    protected void clearContent() {

    }

    /**
     * Kept so the long-click handler can read the post text when it is pressed rather than when it
     * was bound.
     */
    ArticleDetailModel articleDetail;

    @Override
    protected void bindArticle(ArticleDetailModel articleDetailModel, MomentDisplayPage.FeedScene source) {
        this.articleDetail = articleDetailModel;
        // The widget shows when the text is non-empty or the old tag list has at least one entry;
        // otherwise the else branch hides it.
        if (articleDetailModel != null && (!TextUtils.isEmpty(articleDetailModel.text) || (articleDetailModel.tagListOld != null && articleDetailModel.tagListOld.size() > 0))) {
            String forshow = "";
            List<String> tagString = new ArrayList<>();
            List<Integer> tagNumber = new ArrayList<>();
            // Holds the tag ids already added, so a repeated id yields one tag. Ids whose name
            // lookup is empty are skipped. Example: ids [5, 5, 7] named "A", "A", "B" give forshow
            // "#A##B#", tagString ["#A#", "#B#"] and tagNumber [5, 7].
            Set<Integer> set = new HashSet<>();
            if (articleDetailModel.tagListOld != null) {
                for (int i = 0; i < articleDetailModel.tagListOld.size(); i++) {
                    String tagName = GameConfigManager.getTagName(articleDetailModel.tagListOld.get(i));
                    if (!TextUtils.isEmpty(tagName) && !set.contains(articleDetailModel.tagListOld.get(i))) {
                        set.add(articleDetailModel.tagListOld.get(i));
                        String _tagName = "#" + tagName + "#";
                        forshow += _tagName;
                        tagString.add(_tagName);
                        tagNumber.add(articleDetailModel.tagListOld.get(i));
                    }
                }
            }

            // Tags come first, so every tag span starts from offset 0 of this string; null text is
            // treated as empty.
            SpannableString spannableString = new SpannableString(forshow + (articleDetailModel.text == null ? "" : articleDetailModel.text));

            // start walks the tag prefix, so each span covers exactly one "#name#". For "#A##B#"
            // the spans are 0–3 for tag 5 and 3–6 for tag 7. tagString and tagNumber were filled
            // together, so index i matches in both.
            if (tagString != null) {
                int start = 0;
                for (int i = 0; i < tagString.size(); i++) {
                    String tag = tagString.get(i);
                    int tagId = tagNumber.get(i);
                    spannableString.setSpan(new TagClickSpan(getContext(), tagId), start, start + tag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    start += tag.length();
                }
            }
            // Both text fields are assigned on every bind, so a reused widget shows none of its
            // earlier content.
            contentCard.contentTextLabel.text = null;
            contentCard.contentTextLabel.textSpannable = spannableString;
            // Feed scenes cap the label at 5 lines with the "...全文" marker in 0xff14ffe1; the
            // detail scene clears the cap.
            if (source != MomentDisplayPage.FeedScene.detail) {
                contentCard.contentTextLabel.maxLine = new TextNode.MaxLine() {{
                    line = 5;
                    text = "...全文";
                    color = 0xff14ffe1;
                }};
            } else {
                contentCard.contentTextLabel.maxLine = null;
            }
            contentCard.contentTextLabel.onClickListener = clickListener;
            contentCard.contentTextLabel.onLongClickListener = longClickListener;
            // The label is laid out again after its content changes, then the root is shown and
            // laid out again.
            contentCard.contentTextLabel.callYoga();
            contentCard.rootNode.setVisible(true);
            contentCard.rootNode.callYoga();
            setVisibility(VISIBLE);
        } else {
            // With neither text nor tags, the card is hidden and the widget takes no space.
            contentCard.rootNode.setVisible(false);
            contentCard.rootNode.callYoga();
            setVisibility(GONE);
        }
    }

    /**
     * Draws tag text in 0xff7fa6f4 with no underline, and opens the tag group page for tagId on
     * click.
     */
    private static class TagClickSpan extends ClickableSpan {

        private final Context context;
        public int tagId;

        public TagClickSpan(Context context, int tagId) {
            this.context = context;
            this.tagId = tagId;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xff7fa6f4);
            ds.setUnderlineText(false);//设置是否有下划线
        }

        @Override
        public void onClick(View widget) {
            // Taps do nothing unless the context is a BaseFragmentActivity. If the top fragment
            // already shows this tag_id, no new page is launched (a missing argument reads as -1).
            // Example: while tag 7's page is on top, tapping "#B#" (id 7) returns, and tapping
            // "#A#" (id 5) launches tag 5.
            if (context instanceof BaseFragmentActivity) {
                if (((BaseFragmentActivity) context).getTopFragment() instanceof MomentTagGroupFragment) {
                    MomentTagGroupFragment fragment = (MomentTagGroupFragment) ((BaseFragmentActivity) context).getTopFragment();
                    if (fragment != null && fragment.getArguments() != null && fragment.getArguments().getInt("tag_id", -1) == tagId) {
                        return;
                    } else {
                        MomentTagGroupFragment.launch((BaseFragmentActivity) context, tagId);
                    }
                } else {
                    MomentTagGroupFragment.launch((BaseFragmentActivity) context, tagId);
                }
            }
        }
    }

    /**
     * Forwards a tap on the label node to the widget's own onClick, passing the widget itself.
     */
    private ViewNode.OnClickListener clickListener = new ViewNode.OnClickListener() {
        @Override
        public void onClick(ViewNode view, Object userData) {
            MomentsTextContentWidget.this.onClick(MomentsTextContentWidget.this);
        }
    };

    /**
     * Copies only the post text; the tag prefix is not included. It returns true in every case, so
     * the long press is consumed even when the text is empty and no sheet opens.
     */
    private ViewNode.OnLongClickListener longClickListener = new ViewNode.OnLongClickListener() {
        @Override
        public boolean onLongClick(ViewNode view, Object userData) {
            String data = null;
            if (articleDetail != null) {
                data = articleDetail.text;
            }
            if (!TextUtils.isEmpty(data)) {
                final String copyText = data;
                // The sheet has one item, so index 0 in onItemClick is "复制". It copies the text
                // and shows the "已复制" toast.
                new ActionSheetDialog.Builder().create(getContext(), new ArrayList<AbstractActionSheetDialog.ActionSheetItem>() {
                    {
                        add(new AbstractActionSheetDialog.ActionSheetItem("复制"));
                    }
                }, "", "", new AbstractActionSheetDialog.OnClickListener() {
                    @Override
                    public void onItemClick(int num, AbstractActionSheetDialog.ActionSheetItem item) {
                        switch (num) {
                            case 0:
                                Utils.copyToClipBoard(copyText);
                                CustomToastView.showToastView("已复制");
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
            }
            return true;
        }
    };
}
