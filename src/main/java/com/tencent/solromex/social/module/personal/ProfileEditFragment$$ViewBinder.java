/*
 * Wires the profile edit screen's layout to its fragment. bind looks up each required view by
 * resource id, casts it to the type of the matching field and stores it on the target. It also
 * attaches a debounced click listener to seven rows, and each listener sends the click to the
 * single onViewClicked handler, which switches on the view id. unbind nulls the stored view fields
 * so the fragment no longer references the layout.
 */
package com.tencent.solromex.social.module.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

/**
 * Generic over the fragment type, so the same binder also serves subclasses of
 * ProfileEditFragment; every field it writes is package-visible on that class.
 */
public class ProfileEditFragment$$ViewBinder<T extends com.tencent.solromex.social.module.personal.ProfileEditFragment>
                                                                                                        implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description in its message when the id is absent from
    // the layout, so a missing row stops binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.edit_profile_root_scrollview, "field 'rootScrollView'");
    // castView checks the found view against the field's declared type, here a ScrollView.
    target.rootScrollView = finder.castView(view, R.id.edit_profile_root_scrollview, "field 'rootScrollView'");
    view = finder.findRequiredView(source, R.id.edit_profile_container, "field 'container'");
    // The container field is a plain View, so the found view is stored without a cast.
    target.container = view;
    view = finder.findRequiredView(source, R.id.edit_profile_avatar_img, "field 'editProfileAvatarImg'");
    target.editProfileAvatarImg = finder.castView(view, R.id.edit_profile_avatar_img, "field 'editProfileAvatarImg'");
    // The description names both the field and the click method, so an error for this id points at
    // both uses of it.
    view = finder.findRequiredView(source, R.id.edit_profile_avatar, "field 'editProfileAvatar' and method 'onViewClicked'");
    target.editProfileAvatar = finder.castView(view, R.id.edit_profile_avatar, "field 'editProfileAvatar'");
    // DebouncingOnClickListener drops a repeat click that arrives before the next frame, so a
    // quick double tap opens a picker or dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All row clicks go to one method, and the fragment tells the rows apart with
        // view.getId().
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_profile_nick_edittxt, "field 'editProfileNickEdittxt'");
    target.editProfileNickEdittxt = finder.castView(view, R.id.edit_profile_nick_edittxt, "field 'editProfileNickEdittxt'");
    view = finder.findRequiredView(source, R.id.edit_profile_nick, "field 'editProfileNick' and method 'onViewClicked'");
    target.editProfileNick = finder.castView(view, R.id.edit_profile_nick, "field 'editProfileNick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_profile_sex_txt, "field 'editProfileSexTxt'");
    target.editProfileSexTxt = finder.castView(view, R.id.edit_profile_sex_txt, "field 'editProfileSexTxt'");
    view = finder.findRequiredView(source, R.id.edit_profile_sex, "field 'editProfileSex' and method 'onViewClicked'");
    target.editProfileSex = finder.castView(view, R.id.edit_profile_sex, "field 'editProfileSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_profile_notes_edittxt, "field 'editProfileNotesEdittxt'");
    target.editProfileNotesEdittxt = finder.castView(view, R.id.edit_profile_notes_edittxt, "field 'editProfileNotesEdittxt'");
    view = finder.findRequiredView(source, R.id.edit_profile_location_txt, "field 'locationTxt'");
    target.locationTxt = finder.castView(view, R.id.edit_profile_location_txt, "field 'locationTxt'");
    view = finder.findRequiredView(source, R.id.edit_profile_location, "field 'locationTxtContainer' and method 'onViewClicked'");
    target.locationTxtContainer = finder.castView(view, R.id.edit_profile_location, "field 'locationTxtContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_profile_taglist_txt, "field 'tagTxt'");
    target.tagTxt = finder.castView(view, R.id.edit_profile_taglist_txt, "field 'tagTxt'");
    view = finder.findRequiredView(source, R.id.edit_profile_taglist, "field 'tagTxtContainer' and method 'onViewClicked'");
    target.tagTxtContainer = finder.castView(view, R.id.edit_profile_taglist, "field 'tagTxtContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_make_friend_cause_txt, "field 'makeFriendCauseText'");
    target.makeFriendCauseText = finder.castView(view, R.id.edit_make_friend_cause_txt, "field 'makeFriendCauseText'");
    view = finder.findRequiredView(source, R.id.make_friend_cause, "field 'makeFriendCauseContainer' and method 'onViewClicked'");
    target.makeFriendCauseContainer = finder.castView(view, R.id.make_friend_cause, "field 'makeFriendCauseContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The random-notes button has a click method but no field, so it is neither stored here nor
    // cleared in unbind.
    view = finder.findRequiredView(source, R.id.edit_profile_notes_random, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls each view field that bind set, in the same order.
    target.rootScrollView = null;
    target.container = null;
    target.editProfileAvatarImg = null;
    target.editProfileAvatar = null;
    target.editProfileNickEdittxt = null;
    target.editProfileNick = null;
    target.editProfileSexTxt = null;
    target.editProfileSex = null;
    target.editProfileNotesEdittxt = null;
    target.locationTxt = null;
    target.locationTxtContainer = null;
    target.tagTxt = null;
    target.tagTxtContainer = null;
    target.makeFriendCauseText = null;
    target.makeFriendCauseContainer = null;
  }
}
