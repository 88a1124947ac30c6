/*
 * Connects RankFragment's annotated fields to views found by id in the source view, and routes
 * taps on the hero-switch area and the flaunt button to the fragment's single onClick. bind must
 * run after the layout exists. unbind clears the same seven fields so the fragment stops holding
 * the views.
 */
package com.tencent.cymini.social.module.rank;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.cymini.R;

public class RankFragment$$ViewBinder<T extends com.tencent.cymini.social.module.rank.RankFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required: if the id is absent, the finder fails with a message naming the
        // field instead of leaving it null.
        target.rankHeadBg = finder.castView((android.view.View) finder
                .findRequiredView(source, R.id.rank_head_bg, "field 'rankHeadBg'"), R.id.rank_head_bg, "field " +
                "'rankHeadBg'");
        View view = finder.findRequiredView(source, R.id.change_hero_bg, "field 'changeHeroBg' and method 'onClick'");
        target.changeHeroBg = finder.castView(view, R.id.change_hero_bg, "field 'changeHeroBg'");
        // DebouncingOnClickListener drops a tap that comes right after another, so a quick double
        // tap does not run onClick twice. onClick tells the two sources apart by view id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        target.changeHeroName = finder.castView((android.view.View) finder
                .findRequiredView(source, R.id.hero_name, "field 'changeHeroName'"), R.id.hero_name, "field " +
                "'changeHeroName'");

        target.recycler = finder.castView((android.view.View) finder
                .findRequiredView(source, R.id.rank_recycler, "field 'recycler'"), R.id.rank_recycler, "field " +
                "'recycler'");
        target.rankSelfContainer = finder.castView((android.view.View) finder
                .findRequiredView(source, R.id.rank_self_container, "field 'rankSelfContainer'"), R.id
                .rank_self_container, "field " +
                "'rankSelfContainer'");
        target.rankSelf = finder.castView((android.view.View) finder.findRequiredView(source, R.id
                .rank_self, "field 'rankSelf'"), R.id
                .rank_self, "field 'rankSelf'");
        View view1 = finder.findRequiredView(source, R.id.flaunt, "field 'flaunt' and method 'onClick'");
        target.flaunt = finder.castView(view1, R.id.flaunt, "field 'flaunt'");
        view1.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {

        // The click listeners set in bind stay on the views. Only the fragment's references are
        // dropped here.
        target.rankHeadBg = null;
        target.changeHeroBg = null;
        target.changeHeroName = null;
        target.recycler = null;
        target.rankSelfContainer = null;
        target.rankSelf = null;
        target.flaunt = null;
    }
}
