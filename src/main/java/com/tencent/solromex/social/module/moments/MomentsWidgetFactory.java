/*
 * Turns one moment into an ordered list of row descriptors and builds the view for each row type,
 * so one RecyclerView can show many moments as flat rows. buildItems chooses rows from the article
 * type and the FeedScene, and stamps every row with the same id. createView later receives a row's
 * type and returns the matching widget. Both methods name row types by MomentsItemType ordinals,
 * so their int values match only while both sides call ordinal() on the same enum.
 */
package com.tencent.solromex.social.module.moments;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.moments.widget.MomentsCommentNumWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsHeaderWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsLikeUsersWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsMultiImageContentWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsNotSupportWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsOperateArticleTagWidget;
import com.tencent.solromex.social.module.moments.widget.MomentLikeActionView;
import com.tencent.solromex.social.module.moments.widget.MomentsRecommendTagWidget;
import com.tencent.solromex.social.module.moments.widget.MomentRecommendView;
import com.tencent.solromex.social.module.moments.widget.MomentsSingleImageContentWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsTagAreaWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsTextContentWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsTimeAndPoiWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsVoiceContentWidget;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no state.
 */
public class MomentsWidgetFactory {

    /**
     * Returns one moment's rows in display order. Every row carries the same id, so the adapter
     * can reach the moment's data from any row. Type 1 gets text plus single- and multi-image
     * rows. Types 2 and 3 get text plus voice. Any other value gets a NOT_SUPPORT row. Example:
     * articleType 1 in a scene that is neither personal nor detail yields seven rows: HEADER,
     * TEXT_CONTENT, SINGLE_IMAGE, MULTI_IMAGE, TIME_AND_POI_AREA, OPERATION_AREA, LINE.
     */
    public static List<MomentsListAdapter.ListItem> buildItems(int articleType, int id, MomentDisplayPage.FeedScene scene) {
        // A capacity of 8 covers the longest list built below, which is seven rows.
        List<MomentsListAdapter.ListItem> items = new ArrayList<MomentsListAdapter.ListItem>(8);
        switch (articleType) {
            case 1:
                // The personal scene leaves out the author header; every other scene, detail
                // included, shows it.
                if (scene != MomentDisplayPage.FeedScene.personal) {
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.HEADER.ordinal(), id));
                }
                items.add(new MomentsListAdapter.ListItem(MomentsItemType.TEXT_CONTENT.ordinal(), id));
                items.add(new MomentsListAdapter.ListItem(MomentsItemType.SINGLE_IMAGE.ordinal(), id));
                items.add(new MomentsListAdapter.ListItem(MomentsItemType.MULTI_IMAGE.ordinal(), id));
                items.add(new MomentsListAdapter.ListItem(MomentsItemType.TIME_AND_POI_AREA.ordinal(), id));
                // Only the detail scene adds the like-users and comment-count rows. Every other
                // scene, personal included, ends with the operation area and a LINE separator.
                if (scene == MomentDisplayPage.FeedScene.detail) {
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.LIKE.ordinal(), id));
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.COMMENT_NUM.ordinal(), id));
                } else {
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), id));
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.LINE.ordinal(), id));
                }
                break;
            // Types 2 and 3 produce identical rows. Example: articleType 3 in the personal scene
            // gives five rows: TEXT_CONTENT, VOICE, TIME_AND_POI_AREA, OPERATION_AREA, LINE.
            case 2:
            case 3:
                if (scene != MomentDisplayPage.FeedScene.personal) {
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.HEADER.ordinal(), id));
                }
                items.add(new MomentsListAdapter.ListItem(MomentsItemType.TEXT_CONTENT.ordinal(), id));
                items.add(new MomentsListAdapter.ListItem(MomentsItemType.VOICE.ordinal(), id));
                items.add(new MomentsListAdapter.ListItem(MomentsItemType.TIME_AND_POI_AREA.ordinal(), id));
                if (scene == MomentDisplayPage.FeedScene.detail) {
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.LIKE.ordinal(), id));
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.COMMENT_NUM.ordinal(), id));
                } else {
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), id));
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.LINE.ordinal(), id));
                }
                break;
            // Unknown types keep the header, text, time and action rows, but NOT_SUPPORT takes the
            // place of the media row.
            default:
                if (scene != MomentDisplayPage.FeedScene.personal) {
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.HEADER.ordinal(), id));
                }
                items.add(new MomentsListAdapter.ListItem(MomentsItemType.TEXT_CONTENT.ordinal(), id));
                items.add(new MomentsListAdapter.ListItem(MomentsItemType.NOT_SUPPORT.ordinal(), id));
                items.add(new MomentsListAdapter.ListItem(MomentsItemType.TIME_AND_POI_AREA.ordinal(), id));
                if (scene == MomentDisplayPage.FeedScene.detail) {
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.LIKE.ordinal(), id));
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.COMMENT_NUM.ordinal(), id));
                } else {
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.OPERATION_AREA.ordinal(), id));
                    items.add(new MomentsListAdapter.ListItem(MomentsItemType.LINE.ordinal(), id));
                }
                break;
        }
        return items;
    }

    /**
     * Creates a new, unbound view for a row type by comparing it with each MomentsItemType ordinal
     * in turn. A type that matches none of them returns null. No data is set here, so the caller
     * must fill the view afterwards.
     */
    public static View createView(Context context, int type) {
        View view = null;
        if (type == MomentsItemType.HEADER.ordinal()) {
            view = new MomentsHeaderWidget(context);
        } else if (type == MomentsItemType.TEXT_CONTENT.ordinal()) {
            view = new MomentsTextContentWidget(context);
        } else if (type == MomentsItemType.NOT_SUPPORT.ordinal()) {
            view = new MomentsNotSupportWidget(context);
        } else if (type == MomentsItemType.SINGLE_IMAGE.ordinal()) {
            view = new MomentsSingleImageContentWidget(context);
        } else if (type == MomentsItemType.MULTI_IMAGE.ordinal()) {
            view = new MomentsMultiImageContentWidget(context);
        } else if (type == MomentsItemType.VOICE.ordinal()) {
            view = new MomentsVoiceContentWidget(context);
        } else if (type == MomentsItemType.TAG_AREA.ordinal()) {
            view = new MomentsTagAreaWidget(context);
        } else if (type == MomentsItemType.TIME_AND_POI_AREA.ordinal()) {
            view = new MomentsTimeAndPoiWidget(context);
        } else if (type == MomentsItemType.OPERATION_AREA.ordinal()) {
            // OPERATION_AREA is built from MomentLikeActionView rather than from a Moments*Widget
            // class.
            view = new MomentLikeActionView(context);
        } else if (type == MomentsItemType.LIKE.ordinal()) {
            view = new MomentsLikeUsersWidget(context);
        } else if (type == MomentsItemType.COMMENT_NUM.ordinal()) {
            view = new MomentsCommentNumWidget(context);
        } else if (type == MomentsItemType.RECOMMEND.ordinal()) {
            view = new MomentRecommendView(context);
        } else if (type == MomentsItemType.RECOMMEND_TAG.ordinal()) {
            view = new MomentsRecommendTagWidget(context);
        } else if (type == MomentsItemType.OPERATE_ARTICLE_TAG.ordinal()) {
            view = new MomentsOperateArticleTagWidget(context);
        } else if (type == MomentsItemType.LINE.ordinal()) {
            // LINE is a plain full-width separator, 5 dp high, in black at alpha 0x0c. Heights in
            // this method are dp values times VitualDom.getDensity(), truncated to whole pixels;
            // for example, a density of 3.0 gives 15 px here.
            view = new View(context);
            view.setBackgroundColor(0x0c000000);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (5 * VitualDom.getDensity()));
            view.setLayoutParams(params);
        } else if (type == MomentsItemType.FOOTER.ordinal()) {
            // FOOTER is a centered TextView, 35 dp high, with 14 dp white text at alpha 0x7b and a
            // fixed end-of-list message.
            TextView textView = new TextView(context);
            textView.setTextColor(0x7bffffff);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (35 * VitualDom.getDensity())));
            textView.setGravity(Gravity.CENTER);
            textView.setText("客官，已经到底了");
            view = textView;
        } else if (type == MomentsItemType.EMPTY.ordinal()) {
            // EMPTY is a centered ListEmptyView with the id R.id.empty_view and a fixed height of
            // 220 dp.
            ListEmptyView listEmptyView = new ListEmptyView(context);
            listEmptyView.setId(R.id.empty_view);
            listEmptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (220 * VitualDom.getDensity())));
            listEmptyView.setGravity(Gravity.CENTER);

            view = listEmptyView;
        }
        return view;
    }
}
