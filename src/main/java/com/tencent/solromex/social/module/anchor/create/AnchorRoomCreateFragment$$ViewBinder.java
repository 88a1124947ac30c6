/*
 * Connects the fragment's layout to its fields: each view is looked up by id from the given
 * source, cast to the field's type and stored on the target fragment. Two of the views also get
 * debounced click listeners that call randomChangeIntro and createRoom. unbind only nulls the same
 * eight fields, so the fragment must not touch them after it.
 */
package com.tencent.solromex.social.module.anchor.create;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class AnchorRoomCreateFragment$$ViewBinder<T extends AnchorRoomCreateFragment> implements ButterKnife.ViewBinder<T> {
    public AnchorRoomCreateFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The text passed with each lookup names the field being bound, so a failed lookup or cast
        // can report which field it was.
        target.bgImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_bg, "field 'bgImg'"), R.id.im_bg, "field 'bgImg'");
        target.roomThemeTitleTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.room_theme_title, "field 'roomThemeTitleTxt'"), R.id.room_theme_title, "field 'roomThemeTitleTxt'");
        target.roomThemeRecycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_room_theme, "field 'roomThemeRecycler'"), R.id.rv_room_theme, "field 'roomThemeRecycler'");
        target.roomBgRecycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_room_bg, "field 'roomBgRecycler'"), R.id.rv_room_bg, "field 'roomBgRecycler'");
        target.roomIntroEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_room_intro, "field 'roomIntroEt'"), R.id.et_room_intro, "field 'roomIntroEt'");
        // This view is bound both as the pickTv field and as the click source, so one lookup
        // serves both. The listener is debounced, which limits how quickly a second tap is passed
        // on to the fragment.
        View view = (View) finder.findRequiredView(source, R.id.tv_pick_intro, "field 'pickTv' and method 'randomChangeIntro'");
        target.pickTv = (TextView) finder.castView(view, R.id.tv_pick_intro, "field 'pickTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.randomChangeIntro(clickedView);
            }
        });
        // The create button is bound the same way. Its debounced listener sits in front of
        // createRoom, which also has its own createClickable guard against a second request.
        view = (View) finder.findRequiredView(source, R.id.create_room, "field 'createRoomTv' and method 'createRoom'");
        target.createRoomTv = (TextView) finder.castView(view, R.id.create_room, "field 'createRoomTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.createRoom(clickedView);
            }
        });
        target.createRoomIntroView = (AnchorCreateRoomIntroView) finder.castView((View) finder.findRequiredView(source, R.id.intro_danmaku_view, "field 'createRoomIntroView'"), R.id.intro_danmaku_view, "field 'createRoomIntroView'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners set in bind stay on their views.
        target.bgImg = null;
        target.roomThemeTitleTxt = null;
        target.roomThemeRecycler = null;
        target.roomBgRecycler = null;
        target.roomIntroEt = null;
        target.pickTv = null;
        target.createRoomTv = null;
        target.createRoomIntroView = null;
    }
}
