/*
 * Turns one moment's content type and display context into an ordered list of list rows, and
 * builds the Android view for any such row. Each row pairs a MomentsItemType ordinal with the
 * moment's entityId. createView takes that same ordinal as its view type, which links a row from
 * buildItems to the widget that draws it. isSupportedContentType decides whether buildItems uses a
 * per-type layout or a text-only fallback. All three methods are static and hold no state, so they
 * can be called in any order.
 */
package com.tencent.solromex.social.module.moments;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.moments.widget.CircleMomentsWidget;
import com.tencent.solromex.social.module.moments.widget.MomentCardView;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.moments.widget.MomentsSingleImageContentWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsTimeAndPoiWidget;
import com.tencent.solromex.social.module.moments.widget.MomentLikeActionView;
import com.tencent.solromex.social.module.moments.widget.MomentsMultiImageContentWidget;
import com.tencent.solromex.social.module.moments.widget.MomentRecommendView;
import com.tencent.solromex.social.module.moments.widget.MomentsTextContentWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsCommentNumWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsLikeUsersWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsNoticeWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsOperateArticleTagWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsTagAreaWidget;
import com.tencent.solromex.social.module.moments.widget.NewsShareView;
import com.tencent.solromex.social.module.moments.widget.MomentsVoiceContentWidget;
import com.tencent.solromex.social.module.moments.widget.VideoWidget;
import com.tencent.solromex.social.module.moments.widget.WebpageShareWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * create require view structure by content type
 */
public class MomentsItemFactory {

    /**
     * Builds the rows for one moment in display order. First comes a header, unless style is 1,
     * then text, then the media row or rows for the content type. A circle area row follows unless
     * either scene marks a circle or tag-group feed. Last come the operation area and then either
     * like and comment-count rows in the detail scene or a separator line elsewhere. Example:
     * contentType 4, scene detail, extraScene null, style 0 gives HEADER, TEXT_CONTENT, VIDEO,
     * CIRCLE_AREA, OPERATION_AREA, LIKE, COMMENT_NUM, which is seven rows.
     */
    public static List<MomentsListAdapter.ListItem> buildItems(int contentType, int entityId, MomentDisplayPage.FeedScene scene, MomentDisplayPage.FeedScene extraScene, int style) {
        // Capacity 8 matches the longest layout: type 1 in the detail scene with a header gives
        // header, text, single image, multi image, circle area, operation, like and comment count,
        // so the list never has to grow.
        List<MomentsListAdapter.ListItem> list = new ArrayList<>(8);
        // Any content type outside 1 to 6 still gets a usable card. It has header, text and
        // interaction rows, but no media row and no circle area row, whatever the scenes are.
        if (!isSupportedContentType(contentType)) {
            // A style of 1 drops the header row; every other style value, including 0, keeps it.
            if (style != 1) {
                list.add(new MomentsListAdapter.ListItem(MomentsItemType.HEADER.ordinal(), entityId));
            }
            list.add(new MomentsListAdapter.ListItem(MomentsItemType.TEXT_CONTENT.ordinal(), entityId));
            // The scenes are compared with ==, so a null scene simply falls to the non-detail
            // branch instead of throwing.
            if (scene == MomentDisplayPage.FeedScene.detail) {
                // Only the detail scene lists like users and the comment count under the operation
                // area.
                list.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), entityId));
                list.add(new MomentsListAdapter.ListItem(MomentsItemType.LIKE.ordinal(), entityId));
                list.add(new MomentsListAdapter.ListItem(MomentsItemType.COMMENT_NUM.ordinal(), entityId));
            } else {
                // Outside the detail scene, a LINE row follows the operation area to separate this
                // moment from the next one in the feed.
                list.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), entityId));
                list.add(new MomentsListAdapter.ListItem(MomentsItemType.LINE.ordinal(), entityId));
            }
        } else {
            // The cases cover exactly the values isSupportedContentType accepts, so no default
            // branch is reached. The cases differ only in which media rows sit between the text
            // row and the circle area.
            switch (contentType) {
                // Content type 1 always adds both the single-image and multi-image rows, one after
                // the other.
                case 1: {
                    if (style != 1) {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.HEADER.ordinal(), entityId));
                    }
                    list.add(new MomentsListAdapter.ListItem(MomentsItemType.TEXT_CONTENT.ordinal(), entityId));
                    list.add(new MomentsListAdapter.ListItem(MomentsItemType.SINGLE_IMAGE.ordinal(), entityId));
                    list.add(new MomentsListAdapter.ListItem(MomentsItemType.MULTI_IMAGE.ordinal(), entityId));
                    // The empty branch is deliberate: CIRCLE_AREA is added only when neither scene
                    // nor extraScene is circle_hot, circle_latest, tag_group_hot or
                    // tag_group_latest. Example: scene detail with extraScene circle_latest gives
                    // no circle row, but still gives the like and comment rows.
                    if (scene == MomentDisplayPage.FeedScene.circle_hot
                            || scene == MomentDisplayPage.FeedScene.circle_latest
                            || scene == MomentDisplayPage.FeedScene.tag_group_hot
                            || scene == MomentDisplayPage.FeedScene.tag_group_latest
                            || extraScene == MomentDisplayPage.FeedScene.circle_hot
                            || extraScene == MomentDisplayPage.FeedScene.circle_latest
                            || extraScene == MomentDisplayPage.FeedScene.tag_group_hot
                            || extraScene == MomentDisplayPage.FeedScene.tag_group_latest) {

                    } else {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.CIRCLE_AREA.ordinal(), entityId));
                    }
                    // The detail check looks at scene only, never at extraScene, so an extraScene
                    // of detail does not bring in like and comment rows.
                    if (scene == MomentDisplayPage.FeedScene.detail) {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.LIKE.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.COMMENT_NUM.ordinal(), entityId));
                    } else {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.LINE.ordinal(), entityId));
                    }
                }
                break;
                // Content type 4 puts a single VIDEO row after the text.
                case 4: {
                    if (style != 1) {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.HEADER.ordinal(), entityId));
                    }
                    list.add(new MomentsListAdapter.ListItem(MomentsItemType.TEXT_CONTENT.ordinal(), entityId));
                    // VIDEO is the only media row for this type, so a type-4 card in the detail
                    // scene with a header has seven rows.
                    list.add(new MomentsListAdapter.ListItem(MomentsItemType.VIDEO.ordinal(), entityId));
                    if (scene == MomentDisplayPage.FeedScene.circle_hot
                            || scene == MomentDisplayPage.FeedScene.circle_latest
                            || scene == MomentDisplayPage.FeedScene.tag_group_hot
                            || scene == MomentDisplayPage.FeedScene.tag_group_latest
                            || extraScene == MomentDisplayPage.FeedScene.circle_hot
                            || extraScene == MomentDisplayPage.FeedScene.circle_latest
                            ||extraScene == MomentDisplayPage.FeedScene.tag_group_hot
                            || extraScene == MomentDisplayPage.FeedScene.tag_group_latest) {

                    } else {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.CIRCLE_AREA.ordinal(), entityId));
                    }
                    if (scene == MomentDisplayPage.FeedScene.detail) {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.LIKE.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.COMMENT_NUM.ordinal(), entityId));
                    } else {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.LINE.ordinal(), entityId));
                    }
                }
                break;
                // Content types 2 and 3 fall through to one shared layout with a VOICE row, so
                // both produce identical row lists for the same arguments.
                case 2:
                case 3: {
                    if (style != 1) {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.HEADER.ordinal(), entityId));
                    }
                    list.add(new MomentsListAdapter.ListItem(MomentsItemType.TEXT_CONTENT.ordinal(), entityId));
                    list.add(new MomentsListAdapter.ListItem(MomentsItemType.VOICE.ordinal(), entityId));
                    if (scene == MomentDisplayPage.FeedScene.circle_hot
                            || scene == MomentDisplayPage.FeedScene.circle_latest
                            || scene == MomentDisplayPage.FeedScene.tag_group_hot
                            || scene == MomentDisplayPage.FeedScene.tag_group_latest
                            || extraScene == MomentDisplayPage.FeedScene.circle_hot
                            || extraScene == MomentDisplayPage.FeedScene.circle_latest
                            ||extraScene == MomentDisplayPage.FeedScene.tag_group_hot
                            || extraScene == MomentDisplayPage.FeedScene.tag_group_latest) {

                    } else {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.CIRCLE_AREA.ordinal(), entityId));
                    }
                    if (scene == MomentDisplayPage.FeedScene.detail) {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.LIKE.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.COMMENT_NUM.ordinal(), entityId));
                    } else {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.LINE.ordinal(), entityId));
                    }
                }
                break;
                // Content type 6 uses a NEWS_SHARE row as its media.
                case 6: {
                    if (style != 1) {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.HEADER.ordinal(), entityId));
                    }
                    list.add(new MomentsListAdapter.ListItem(MomentsItemType.TEXT_CONTENT.ordinal(), entityId));
                    list.add(new MomentsListAdapter.ListItem(MomentsItemType.NEWS_SHARE.ordinal(), entityId));
                    if (scene == MomentDisplayPage.FeedScene.circle_hot
                            || scene == MomentDisplayPage.FeedScene.circle_latest
                            || scene == MomentDisplayPage.FeedScene.tag_group_hot
                            || scene == MomentDisplayPage.FeedScene.tag_group_latest
                            || extraScene == MomentDisplayPage.FeedScene.circle_hot
                            || extraScene == MomentDisplayPage.FeedScene.circle_latest
                            ||extraScene == MomentDisplayPage.FeedScene.tag_group_hot
                            || extraScene == MomentDisplayPage.FeedScene.tag_group_latest) {

                    } else {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.CIRCLE_AREA.ordinal(), entityId));
                    }
                    if (scene == MomentDisplayPage.FeedScene.detail) {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.LIKE.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.COMMENT_NUM.ordinal(), entityId));
                    } else {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.LINE.ordinal(), entityId));
                    }
                }
                break;
                // Content type 5 uses a WEBPAGE_SHARE row as its media.
                case 5: {
                    if (style != 1) {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.HEADER.ordinal(), entityId));
                    }
                    list.add(new MomentsListAdapter.ListItem(MomentsItemType.TEXT_CONTENT.ordinal(), entityId));
                    list.add(new MomentsListAdapter.ListItem(MomentsItemType.WEBPAGE_SHARE.ordinal(), entityId));
                    if (scene == MomentDisplayPage.FeedScene.circle_hot
                            || scene == MomentDisplayPage.FeedScene.circle_latest
                            || scene == MomentDisplayPage.FeedScene.tag_group_hot
                            || scene == MomentDisplayPage.FeedScene.tag_group_latest
                            || extraScene == MomentDisplayPage.FeedScene.circle_hot
                            || extraScene == MomentDisplayPage.FeedScene.circle_latest
                            ||extraScene == MomentDisplayPage.FeedScene.tag_group_hot
                            || extraScene == MomentDisplayPage.FeedScene.tag_group_latest) {

                    } else {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.CIRCLE_AREA.ordinal(), entityId));
                    }
                    if (scene == MomentDisplayPage.FeedScene.detail) {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.LIKE.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.COMMENT_NUM.ordinal(), entityId));
                    } else {
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), entityId));
                        list.add(new MomentsListAdapter.ListItem(MomentsItemType.LINE.ordinal(), entityId));
                    }
                }
                break;
            }
        }
        // The result is never null or empty. Even the fallback holds at least text, operation area
        // and a line row, so a non-detail call with style 1 still gives three rows.
        return list;
    }

    /**
     * Creates a new, unbound view for a row type by testing the ordinal against each
     * MomentsItemType in turn. An ordinal that matches no branch returns null, so every type that
     * buildItems or the list emits needs a branch here. Widget types keep whatever layout params
     * their own constructors set, while LINE, FOOTER and EMPTY size themselves below.
     */
    public static View createView(Context context, int viewType, int position) {
        View view = null;

        // Ordinals are unique per enum constant, so at most one branch matches and the order of
        // the tests does not change the result.
        if (viewType == MomentsItemType.HEADER.ordinal()) {
            view = new MomentCardView(context);
        } else if (viewType == MomentsItemType.TEXT_CONTENT.ordinal()) {
            view = new MomentsTextContentWidget(context);
        } else if (viewType == MomentsItemType.SINGLE_IMAGE.ordinal()) {
            view = new MomentsSingleImageContentWidget(context);
        } else if (viewType == MomentsItemType.MULTI_IMAGE.ordinal()) {
            view = new MomentsMultiImageContentWidget(context);
        } else if (viewType == MomentsItemType.WEBPAGE_SHARE.ordinal()) {
            view = new WebpageShareWidget(context);
        } else if (viewType == MomentsItemType.NEWS_SHARE.ordinal()) {
            view = new NewsShareView(context);
        } else if (viewType == MomentsItemType.VOICE.ordinal()) {
            view = new MomentsVoiceContentWidget(context);
        } else if (viewType == MomentsItemType.PROGRESS_BAR.ordinal()) {
            // PROGRESS_BAR is a plain platform ProgressBar with its default style and no layout
            // params set here.
            view = new ProgressBar(context);
        } else if (viewType == MomentsItemType.VIDEO.ordinal()) {
            view = new VideoWidget(context);
        } else if (viewType == MomentsItemType.CIRCLE_AREA.ordinal()) {
            view = new CircleMomentsWidget(context);
        } else if (viewType == MomentsItemType.TAG_AREA.ordinal()) {
            view = new MomentsTagAreaWidget(context);
        } else if (viewType == MomentsItemType.TIME_AND_POI_AREA.ordinal()) {
            view = new MomentsTimeAndPoiWidget(context);
        } else if (viewType == MomentsItemType.OPERATION_AREA.ordinal()) {
            view = new MomentLikeActionView(context);
        } else if (viewType == MomentsItemType.LIKE.ordinal()) {
            view = new MomentsLikeUsersWidget(context);
        } else if (viewType == MomentsItemType.COMMENT_NUM.ordinal()) {
            view = new MomentsCommentNumWidget(context);
        } else if (viewType == MomentsItemType.RECOMMEND.ordinal()) {
            // The anonymous subclass sets followSource in an instance initializer. That block runs
            // after the MomentRecommendView constructor returns, so this value replaces anything
            // the constructor assigned.
            view = new MomentRecommendView(context) {
                {
                    // Only views created for RECOMMEND rows through this factory get this
                    // followSource value.
                    followSource = 6002;
                }
            };
        } else if (viewType == MomentsItemType.OPERATE_ARTICLE_TAG.ordinal()) {
            view = new MomentsOperateArticleTagWidget(context);
        } else if (viewType == MomentsItemType.LINE.ordinal()) {
            // LINE is a bare View used as a full-width divider, coloured with color_10.
            view = new View(context);
            view.setBackgroundColor(context.getResources().getColor(R.color.color_10));
            // The height is 5 dp converted with the VitualDom density and truncated by the int
            // cast. Example: density 3.0 gives 15 px, and density 2.75 gives 13.75, stored as 13
            // px.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,  (int)(5 * VitualDom.getDensity()));
            view.setLayoutParams(layoutParams);
        } else if (viewType == MomentsItemType.FOOTER.ordinal()) {
            // FOOTER is a full-width TextView, 35 dp tall, with 14 dip text in color_7 centred
            // both ways.
            TextView textView = new TextView(context);
            view = textView;
            textView.setTextColor(context.getResources().getColor(R.color.color_7));
            // COMPLEX_UNIT_DIP sizes the text in density-independent pixels rather than the
            // default scaled pixels, so the user's font-size setting does not enlarge it.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int)(35 * VitualDom.getDensity()));
            view.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            // The footer starts out showing a single space, not an empty string.
            textView.setText(" ");
        } else if (viewType == MomentsItemType.EMPTY.ordinal()) {
            // EMPTY is a ListEmptyView given the fixed id R.id.empty_view, so code can look it up
            // by id after it is attached to the list.
            ListEmptyView listEmptyView = new ListEmptyView(context);
            view = listEmptyView;
            listEmptyView.setId(R.id.empty_view);
            // The empty view takes 320 dp of height, for example 960 px at density 3.0, and
            // centres its content through setGravity.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int)(320 * VitualDom.getDensity()));
            listEmptyView.setLayoutParams(layoutParams);
            listEmptyView.setGravity(Gravity.CENTER);
        } else if (viewType == MomentsItemType.ARTICLE_NOTICE.ordinal()) {
            // ARTICLE_NOTICE maps to MomentsNoticeWidget, which is the last type this factory
            // handles.
            view = new MomentsNoticeWidget(context);
        }

        return view;
    }

    /**
     * Accepts content types 1 through 6 and rejects every other value, including 0 and negatives.
     * buildItems sends a rejected type to its text-only fallback layout instead of returning an
     * empty list.
     */
    public static boolean isSupportedContentType(int contentType) {
        switch (contentType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
        }
        // Reached for every value that no case matches.
        return false;
    }

}
