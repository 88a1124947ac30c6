/*
 * Binds RoomListFilterFragment's filterView: bind looks up the required game_room_filter view in
 * the source and casts it onto the field, and unbind nulls that field.
 */
package com.tencent.solromex.social.module.team;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.team.widget.GameRoomFilterView;

/**
 * ButterKnife注解初始化
 */
public class RoomListFilterFragment$$ViewBinder<T extends RoomListFilterFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.game_room_filter, "field 'filterView'");
        target.filterView = (GameRoomFilterView) finder.castView(view, R.id.game_room_filter, "field 'filterView'");
    }

    @Override
    public void unbind(T target) {
        target.filterView = null;
    }
}
