/*
 * Binds the fragment's view fields from a layout by resource id and attaches click handlers, then
 * clears those fields again on unbind. `bind` looks up each required view, casts it to the field's
 * type and stores it on the target. Three of the views also get a debounced click listener that
 * forwards to a target method: the random-intro picker, the create button and the visibility mask.
 * `unbind` must follow `bind`; it nulls the same sixteen fields but leaves the listeners on the
 * views.
 */
package com.tencent.cymini.social.module.anchor.create;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.cymini.R;
import com.tencent.cymini.social.module.personal.widget.MsgSettingView;

public class AnchorRoomCreateFragment$$ViewBinder<T extends AnchorRoomCreateFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.im_bg, "field 'bgImg'");
        target.bgImg = finder.castView(view, R.id.im_bg, "field 'bgImg'");
        view = finder.findRequiredView(source, R.id.room_theme_title, "field 'roomThemeTitleTxt'");
        target.roomThemeTitleTxt = finder.castView(view, R.id.room_theme_title, "field 'roomThemeTitleTxt'");
        view = finder.findRequiredView(source, R.id.rv_room_theme, "field 'roomThemeRecycler'");
        target.roomThemeRecycler = finder.castView(view, R.id.rv_room_theme, "field 'roomThemeRecycler'");
        view = finder.findRequiredView(source, R.id.room_bg_title, "field 'roomBgTitleTxt'");
        target.roomBgTitleTxt = finder.castView(view, R.id.room_bg_title, "field 'roomBgTitleTxt'");
        view = finder.findRequiredView(source, R.id.rv_room_bg, "field 'roomBgRecycler'");
        target.roomBgRecycler = finder.castView(view, R.id.rv_room_bg, "field 'roomBgRecycler'");
        view = finder.findRequiredView(source, R.id.et_room_intro, "field 'roomIntroEt'");
        target.roomIntroEt = finder.castView(view, R.id.et_room_intro, "field 'roomIntroEt'");
        view = finder.findRequiredView(source, R.id.tv_pick_intro, "field 'pickTv' and method 'randomChangeIntro'");
        target.pickTv = finder.castView(view, R.id.tv_pick_intro, "field 'pickTv'");
        // `DebouncingOnClickListener` lets one click through and drops further clicks until the
        // next main-thread frame. A double tap therefore calls `randomChangeIntro` once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.randomChangeIntro(clickedView);
            }
        });
        // The create button and the two private-switch views use ids from a different R class than
        // the rest of the layout. Their ids must come from that R class in both the find and the
        // cast.
        view = finder.findRequiredView(source, com.alterex.solromex.R.id.mTvCreateRoom, "field 'createRoomTv' and method 'createRoom'");
        target.createRoomTv = finder.castView(view, com.alterex.solromex.R.id.mTvCreateRoom, "field 'createRoomTv'");
        // The debounce matters most here. `createRoom` starts network requests, and its own
        // `createClickable` flag is only checked after validation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.createRoom(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.intro_danmaku_view, "field 'createRoomIntroView'");
        target.createRoomIntroView = finder.castView(view, R.id.intro_danmaku_view, "field 'createRoomIntroView'");
        // `visibleSwitchContainer` is declared as a plain View, so the found view is assigned
        // directly with no cast.
        target.visibleSwitchContainer = finder.findRequiredView(source, R.id.mContainerStranger, "field 'visibleSwitchContainer'");
        view = finder.findRequiredView(source, com.alterex.solromex.R.id.mVisibleSwitch, "field 'visibleSwitch'");
        target.visibleSwitch = finder.castView(view, com.alterex.solromex.R.id.mVisibleSwitch, "field 'visibleSwitch'");
        view = finder.findRequiredView(source, com.alterex.solromex.R.id.mSetToPrivateTv, "field 'setToPrivateTv'");
        target.setToPrivateTv = finder.castView(view, com.alterex.solromex.R.id.mSetToPrivateTv, "field 'setToPrivateTv'");
        view = finder.findRequiredView(source, R.id.anchor_room_create_mode_container, "field 'createModeContainer'");
        target.createModeContainer = finder.castView(view, R.id.anchor_room_create_mode_container, "field 'createModeContainer'");
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.msv_anchor_msg, "field 'mAnchorMsgSv'");
        target.mAnchorMsgSv = finder.castView(view, R.id.msv_anchor_msg, "field 'mAnchorMsgSv'");
        // The mask is stored as a plain View and also receives the click handler. Its visibility
        // is set by the fragment, so it only catches taps when shown.
        view = finder.findRequiredView(source, R.id.v_visible_mask, "field 'mVisibleMask' and method 'clickVisibleMask'");
        target.mVisibleMask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickVisibleMask(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.bgImg = null;
        target.roomThemeTitleTxt = null;
        target.roomThemeRecycler = null;
        target.roomBgTitleTxt = null;
        target.roomBgRecycler = null;
        target.roomIntroEt = null;
        target.pickTv = null;
        target.createRoomTv = null;
        target.createRoomIntroView = null;
        target.visibleSwitchContainer = null;
        target.visibleSwitch = null;
        target.setToPrivateTv = null;
        target.createModeContainer = null;
        target.scrollView = null;
        target.mAnchorMsgSv = null;
        target.mVisibleMask = null;
    }
}
