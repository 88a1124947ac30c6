/*
 * Copies the eight title and list views of a KaiheiMatchModeChooseView from its inflated layout
 * into the view's package-visible fields, and clears them again. ButterKnife.bind on the view
 * drives bind; unbind undoes it.
 */
package com.tencent.solromex.social.module.team.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class KaiheiMatchModeChooseView$$ViewBinder<T extends KaiheiMatchModeChooseView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup passes a field description along with the id, so ButterKnife's error names
        // the field if the view is missing or has the wrong type; a missing id fails the bind
        // instead of leaving the field null.
        target.gameTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.game_title, "field 'gameTitle'"), R.id.game_title, "field 'gameTitle'");
        target.typeTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.type_title, "field 'typeTitle'"), R.id.type_title, "field 'typeTitle'");
        target.modeTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.game_mode_title, "field 'modeTitle'"), R.id.game_mode_title, "field 'modeTitle'");
        target.ladderTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.game_ladder_title, "field 'ladderTitle'"), R.id.game_ladder_title, "field 'ladderTitle'");
        target.gameList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.game_list, "field 'gameList'"), R.id.game_list, "field 'gameList'");
        target.typeList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.type_list, "field 'typeList'"), R.id.type_list, "field 'typeList'");
        target.modeList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.game_mode_list, "field 'modeList'"), R.id.game_mode_list, "field 'modeList'");
        target.ladderList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.game_ladder_list, "field 'ladderList'"), R.id.game_ladder_list, "field 'ladderList'");
    }

    @Override
    public void unbind(T target) {
        // Drops every reference bind assigned, so the view no longer points at its children after
        // unbinding.
        target.gameTitle = null;
        target.typeTitle = null;
        target.modeTitle = null;
        target.ladderTitle = null;
        target.gameList = null;
        target.typeList = null;
        target.modeList = null;
        target.ladderList = null;
    }
}
