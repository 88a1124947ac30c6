/*
 * Copies the views that AnchorMusicFragment's @Bind fields name out of an inflated layout into
 * those fields, and clears them again. bind looks up each id in the source view through the
 * ButterKnife Finder and casts the result to the field's type. unbind nulls the same nine fields,
 * so the fragment must not touch them after unbind until bind runs again.
 */
package com.tencent.solromex.social.module.anchor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.friend.widget.CommonTabView;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

public class AnchorMusicFragment$$ViewBinder<T extends AnchorMusicFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required: a missing id fails inside the Finder with the quoted field
        // description, and castView checks the widget type against the same id and description, so
        // a layout without this id, or with another widget type under it, fails here rather than
        // later.
        target.tabView = (CommonTabView) finder.castView((View) finder.findRequiredView(source, R.id.content_viewpager_title_layout, "field 'tabView'"), R.id.content_viewpager_title_layout, "field 'tabView'");
        target.contentViewpager = (CustomViewPager) finder.castView((View) finder.findRequiredView(source, R.id.content_viewpager, "field 'contentViewpager'"), R.id.content_viewpager, "field 'contentViewpager'");
        target.sortButton = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sort_button, "field 'sortButton'"), R.id.sort_button, "field 'sortButton'");
        // anchorPlayer is a plain View field, so it skips castView and only has to exist.
        target.anchorPlayer = (View) finder.findRequiredView(source, R.id.view_anchor_player, "field 'anchorPlayer'");
        target.anchorPlayerTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.anchor_player_title, "field 'anchorPlayerTitle'"), R.id.anchor_player_title, "field 'anchorPlayerTitle'");
        target.anchorPlayerArtist = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.anchor_player_artist, "field 'anchorPlayerArtist'"), R.id.anchor_player_artist, "field 'anchorPlayerArtist'");
        target.anchorPlayerBtnPrev = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.anchor_player_btn_prev, "field 'anchorPlayerBtnPrev'"), R.id.anchor_player_btn_prev, "field 'anchorPlayerBtnPrev'");
        target.anchorPlayerBtnMain = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.anchor_player_btn_main, "field 'anchorPlayerBtnMain'"), R.id.anchor_player_btn_main, "field 'anchorPlayerBtnMain'");
        target.anchorPlayerBtnNext = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.anchor_player_btn_next, "field 'anchorPlayerBtnNext'"), R.id.anchor_player_btn_next, "field 'anchorPlayerBtnNext'");
    }


    @Override
    public void unbind(T target) {
        // Every field set in bind is released here, which drops the fragment's references to the
        // old view tree.
        target.tabView = null;
        target.contentViewpager = null;
        target.sortButton = null;
        target.anchorPlayer = null;
        target.anchorPlayerTitle = null;
        target.anchorPlayerArtist = null;
        target.anchorPlayerBtnPrev = null;
        target.anchorPlayerBtnMain = null;
        target.anchorPlayerBtnNext = null;

    }
}
