/*
 * Shows a scrolling list of tags taken from ArticleConfigUtil, one text row each. launch puts the
 * circle, tag and source values into the arguments, gives the listener straight to the new
 * instance and starts it. When the view is built, the arguments are read back, the tags are loaded
 * once and the adapter draws them, marking the tag whose id equals tag_id. A tap either goes back
 * to the listener, which closes the list, or opens the tag's feed.
 */
package com.tencent.solromex.social.module.moments.tag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;

import java.util.ArrayList;
import java.util.List;

import solromex.ArticleConf;

/**
 * List of moment tags (topics), of one circle when a circle is given, else of all circles.
 * With a tag listener it is a picker: a tap hands the tag back and closes the list. Without one a
 * tap opens the tag's feed.
 */
public class MomentTagListFragment extends BaseTitleBarFragment {

    /**
     * Called with the tapped tag just before the list closes itself.
     */
    public interface OnTagClickListener {
        void onTagClick(ArticleConf.ArticleTagConf tagConf);
    }

    public interface OnCircleClickListener {
        void onCircleClick(ArticleConf.ArticleCircleConf circle);
    }

    public interface OnCircleSelectListener {
        void onCircleSelected(ArticleConf.ArticleCircleConf circle);
    }

    /**
     * Read from "key_from". It picks the title and is passed on when a tap opens the tag feed.
     */
    private int from;
    /**
     * A value above 0 overrides circleId when tags are loaded.
     */
    private int lockedCircleId;
    private int circleId;
    /**
     * The row whose tag id equals this is drawn in color_6, all others in color_7.
     */
    private int tagId;
    /**
     * Comes only from "key_no_show_title", which launch never puts, so through launch the title is
     * always set.
     */
    private boolean noShowTitle;
    /**
     * Set directly on the instance because a Bundle cannot carry the listener. It is held only in
     * this field.
     */
    private OnTagClickListener tagClickListener;

    /**
     * Filled by loadTags before the adapter is attached. The adapter reads it directly, so it must
     * not be changed without notifying the adapter.
     */
    private final List<ArticleConf.ArticleTagConf> tags = new ArrayList<>();

    public static String buildCdnUrl(String url) {
        return CDNConstant.getCompleteUrl(url);
    }

    /**
     * from: 0 the publish screen's picker, 2 a circle's topic list, 3 the topic tab.
     */
    public static void launch(int from, int lockedCircleId, int circleId, int tagId, BaseFragmentActivity activity, OnTagClickListener listener) {
        // With no activity nothing opens and the listener is never called.
        if (activity == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("key_from", from);
        args.putInt("locked_circle_id", lockedCircleId);
        args.putInt("circle_id", circleId);
        args.putInt("tag_id", tagId);
        MomentTagListFragment fragment = new MomentTagListFragment();
        fragment.tagClickListener = listener;
        activity.startFragment(fragment, args, true, 1, true);
    }

    /**
     * Same as launch with the same arguments.
     */
    public static void openTagList(int from, int lockedCircleId, int circleId, int tagId, BaseFragmentActivity activity, OnTagClickListener listener) {
        launch(from, lockedCircleId, circleId, tagId, activity, listener);
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // With no arguments every field keeps 0 or false, so all tags are listed under the "选择话题"
        // title.
        Bundle args = getArguments();
        if (args != null) {
            from = args.getInt("key_from", 0);
            lockedCircleId = args.getInt("locked_circle_id", 0);
            circleId = args.getInt("circle_id", 0);
            tagId = args.getInt("tag_id", 0);
            noShowTitle = args.getBoolean("key_no_show_title", false);
        }

        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Runs before the adapter is set, so its first item count already sees the loaded list.
        // Tags are read only when the view is created.
        loadTags();
        recyclerView.setAdapter(new TagAdapter());
        return recyclerView;
    }

    @Override
    protected void initTitleBar() {
        if (noShowTitle) {
            return;
        }
        // from 0 shows "选择话题"; 2, 3 or any other value shows "全部话题".
        getTitleBar().setTitle(from == 0 ? "选择话题" : "全部话题");
    }

    /**
     * The locked circle wins over the chosen one; with neither, every tag is listed.
     */
    private void loadTags() {
        tags.clear();
        // Example: locked 5 and circle 8 gives 5; locked 0 and circle 8 gives 8; both 0 lists
        // every tag.
        int showCircleId = lockedCircleId > 0 ? lockedCircleId : circleId;
        List<ArticleConf.ArticleTagConf> list = showCircleId > 0 ? ArticleConfigUtil.getTagsByCircle(showCircleId) : ArticleConfigUtil.getArticleTags();
        // A null result leaves the list empty and no rows are drawn.
        if (list != null) {
            tags.addAll(list);
        }
    }

    private void onTagClicked(ArticleConf.ArticleTagConf tagConf) {
        if (tagClickListener != null) {
            tagClickListener.onTagClick(tagConf);
            finishSelf();
        } else if (mActivity != null) {
            // from == 2 tells the feed the list was opened from a circle. With no activity the tap
            // does nothing.
            MomentTagGroupFragment.launch(mActivity, from == 2, tagConf.getId());
        }
    }

    private class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {

        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // Scales 15 dp to pixels, e.g. density 3 gives 45 px on every side, truncated toward
            // zero.
            int padding = (int) (15 * VitualDom.getDensity());
            textView.setPadding(padding, padding, padding, padding);
            // A bare setTextSize value is in sp.
            textView.setTextSize(15);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TagViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
            final ArticleConf.ArticleTagConf tagConf = tags.get(position);
            holder.nameView.setText("#" + tagConf.getName());
            // The tag already chosen on the publish screen is marked.
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(tagConf.getId() == tagId ? R.color.color_6 : R.color.color_7));
            // Each bind sets a new listener, so a recycled row drops the listener from its earlier
            // position and opens the tag it now shows.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(tagConf);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }
    }

    private static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        TagViewHolder(View itemView) {
            super(itemView);
            // The row view is always the TextView made in onCreateViewHolder, so the cast holds.
            nameView = (TextView) itemView;
        }
    }
}
