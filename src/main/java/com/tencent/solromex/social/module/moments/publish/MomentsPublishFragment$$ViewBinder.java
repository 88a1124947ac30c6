/*
 * Binds the publish fragment's views from a layout source onto its package-visible fields. Each
 * view is looked up by id through the ButterKnife finder and then cast to the field's type. The
 * location and privacy views also get a debounced click listener that calls the fragment's
 * onViewClicked. unbind nulls every field set here, so views are not held after the fragment's
 * view is gone.
 */
package com.tencent.solromex.social.module.moments.publish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melbelor.layout.FlashLayout;
import com.handmark.pulltorefresh.library.CustomRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.moments.publish.inputbox.MomentsPublishInputBox;
import com.tencent.solromex.social.module.search.lyrics.view.LyricSearchView;

public class MomentsPublishFragment$$ViewBinder<T extends MomentsPublishFragment> implements ButterKnife.ViewBinder<T>
{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = (View) finder.findRequiredView(source, R.id.input_text, "field 'editTextView'");
		target.editTextView = (EditText) finder.castView(view, R.id.input_text, "field 'editTextView'");
		view = (View) finder.findRequiredView(source, R.id.photo_grid_recyclerview, "field 'photoGridRecyclerView'");
		target.photoGridRecyclerView = (CustomRecyclerView) finder.castView(view, R.id.photo_grid_recyclerview, "field 'photoGridRecyclerView'");
		view = (View) finder.findRequiredView(source, R.id.moments_publish_location, "field 'momentsPublishLocation' and method 'onViewClicked'");
		target.momentsPublishLocation = (TextView) finder.castView(view, R.id.moments_publish_location, "field 'momentsPublishLocation'");
		// The debounced listener drops a click that arrives right after another one, so a fast
		// double tap opens the location chooser only once. The fragment then switches on the view
		// id to pick the chooser.
		view.setOnClickListener(
			new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View clicked)
				{
					target.onViewClicked(clicked);
				}
			});
		
		view = (View) finder.findRequiredView(source, R.id.moments_publish_privacy, "field 'momentsPublishPrivacy' and method 'onViewClicked'");
		target.momentsPublishPrivacy = (TextView) finder.castView(view, R.id.moments_publish_privacy, "field 'momentsPublishPrivacy'");
		view.setOnClickListener(
			new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View clicked)
				{
					target.onViewClicked(clicked);
				}
			});
		
		view = (View) finder.findRequiredView(source, R.id.moments_publish_tag_container, "field 'momentsPublishTagContainer'");
		target.momentsPublishTagContainer = (LinearLayout) finder.castView(view, R.id.moments_publish_tag_container, "field 'momentsPublishTagContainer'");
		view = (View) finder.findRequiredView(source, R.id.word_count, "field 'wordCount'");
		target.wordCount = (TextView) finder.castView(view, R.id.word_count, "field 'wordCount'");
		view = (View) finder.findRequiredView(source, R.id.root, "field 'root'");
		target.root = (ViewGroup) finder.castView(view, R.id.root, "field 'root'");
		view = (View) finder.findRequiredView(source, R.id.publish_inputbox, "field 'inputBox'");
		target.inputBox = (MomentsPublishInputBox) finder.castView(view, R.id.publish_inputbox, "field 'inputBox'");
		view = (View) finder.findRequiredView(source, R.id.lyric_search, "field 'lyricSearchView'");
		target.lyricSearchView = (LyricSearchView) finder.castView(view, R.id.lyric_search, "field 'lyricSearchView'");
		view = (View) finder.findRequiredView(source, R.id.moments_publish_tag_title, "field 'tagTitle'");
		target.tagTitle = (TextView) finder.castView(view, R.id.moments_publish_tag_title, "field 'tagTitle'");
		view = (View) finder.findRequiredView(source, R.id.moments_publish_tag_title_delete, "field 'tagTitleDeleteArea'");
		// This field is declared as a plain View, so no cast is needed.
		target.tagTitleDeleteArea = view;
		view = (View) finder.findRequiredView(source, R.id.web_page_share_msg, "field 'webPageShareMsgView'");
		target.webPageShareMsgView = (FlashLayout) finder.castView(view, R.id.web_page_share_msg, "field 'webPageShareMsgView'");
		view = (View) finder.findRequiredView(source, R.id.news_share_msg, "field 'newsShareMsgView'");
		target.newsShareMsgView = (FrameLayout) finder.castView(view, R.id.news_share_msg, "field 'newsShareMsgView'");
	}

	@Override
	public void unbind(T target)
	{
		target.editTextView = null;
		target.photoGridRecyclerView = null;
		target.momentsPublishLocation = null;
		target.momentsPublishPrivacy = null;
		target.momentsPublishTagContainer = null;
		target.wordCount = null;
		target.root = null;
		target.inputBox = null;
		target.lyricSearchView = null;
		target.tagTitle = null;
		target.tagTitleDeleteArea = null;
		target.webPageShareMsgView = null;
		target.newsShareMsgView = null;
	}
}
