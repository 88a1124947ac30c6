/*
 * Binds the rank screen's layout views to RankFragment's public fields and routes five of those
 * views' clicks to its onClick method. bind looks up each view id in the source, casts it to the
 * field's type and stores it on the target, attaching a debouncing click listener where the field
 * is also a click target. unbind reverses the field half by nulling every field that bind set.
 * Binding must finish before RankFragment reads any of these fields.
 */
package com.tencent.solromex.social.module.rank;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.zennoren.lib.widget.AlphaGradientImageView;

public class RankFragment$$ViewBinder<T extends RankFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in layout order and stop at the first failure, so a layout that lacks one id
   * leaves every later field unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each listener below is attached while it still
    // holds the view just found.
    View view;
    // findRequiredView throws rather than returning null when the id is absent, and the quoted
    // description names the field in that error.
    view = finder.findRequiredView(source, R.id.rank_head_bg, "field 'rankHeadBg'");
    // castView converts the found view to the field's declared type. A layout whose view has
    // another class fails here, with the same description in the message.
    target.rankHeadBg = finder.castView(view, R.id.rank_head_bg, "field 'rankHeadBg'");
    // The description names both the field and the method because this view feeds both a field and
    // the click handler.
    view = finder.findRequiredView(source, R.id.change_hero_bg, "field 'changeHeroBg' and method 'onClick'");
    target.changeHeroBg = finder.castView(view, R.id.change_hero_bg, "field 'changeHeroBg'");
    // The listener goes onto the view just cast. Attaching it after the next lookup would put it
    // on the wrong view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Every click handler here calls the same onClick, which tells the views apart by id, so
          // the id passed to findRequiredView must match a case in that switch.
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.hero_name, "field 'changeHeroName'");
    target.changeHeroName = finder.castView(view, R.id.hero_name, "field 'changeHeroName'");
    view = finder.findRequiredView(source, R.id.second, "field 'second'");
    target.second = finder.castView(view, R.id.second, "field 'second'");
    // Avatar clicks reach onClick, which reads the user id stored in the AvatarRoundImageView;
    // placeholder avatars hold 0 and open nothing.
    view = finder.findRequiredView(source, R.id.avatar_second, "field 'avatarSecond' and method 'onClick'");
    target.avatarSecond = finder.castView(view, R.id.avatar_second, "field 'avatarSecond'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.second_name, "field 'nameSecond'");
    target.nameSecond = finder.castView(view, R.id.second_name, "field 'nameSecond'");
    view = finder.findRequiredView(source, R.id.second_score, "field 'scoreSecond'");
    target.scoreSecond = finder.castView(view, R.id.second_score, "field 'scoreSecond'");
    view = finder.findRequiredView(source, R.id.second_value_name, "field 'valueNameSecond'");
    target.valueNameSecond = finder.castView(view, R.id.second_value_name, "field 'valueNameSecond'");
    view = finder.findRequiredView(source, R.id.icon_second, "field 'iconSecond'");
    target.iconSecond = finder.castView(view, R.id.icon_second, "field 'iconSecond'");
    // The first, second and third containers are bound as fields, but no listener is attached to
    // them.
    view = finder.findRequiredView(source, R.id.first, "field 'first'");
    target.first = finder.castView(view, R.id.first, "field 'first'");
    view = finder.findRequiredView(source, R.id.avatar_first, "field 'avatarFirst' and method 'onClick'");
    target.avatarFirst = finder.castView(view, R.id.avatar_first, "field 'avatarFirst'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.first_name, "field 'nameFirst'");
    target.nameFirst = finder.castView(view, R.id.first_name, "field 'nameFirst'");
    view = finder.findRequiredView(source, R.id.first_score, "field 'scoreFirst'");
    target.scoreFirst = finder.castView(view, R.id.first_score, "field 'scoreFirst'");
    view = finder.findRequiredView(source, R.id.icon_first, "field 'iconFirst'");
    target.iconFirst = finder.castView(view, R.id.icon_first, "field 'iconFirst'");
    view = finder.findRequiredView(source, R.id.first_value_name, "field 'valueNameFirst'");
    target.valueNameFirst = finder.castView(view, R.id.first_value_name, "field 'valueNameFirst'");
    view = finder.findRequiredView(source, R.id.third, "field 'third'");
    target.third = finder.castView(view, R.id.third, "field 'third'");
    view = finder.findRequiredView(source, R.id.avatar_third, "field 'avatarThird' and method 'onClick'");
    target.avatarThird = finder.castView(view, R.id.avatar_third, "field 'avatarThird'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.third_name, "field 'nameThird'");
    target.nameThird = finder.castView(view, R.id.third_name, "field 'nameThird'");
    view = finder.findRequiredView(source, R.id.third_score, "field 'scoreThird'");
    target.scoreThird = finder.castView(view, R.id.third_score, "field 'scoreThird'");
    view = finder.findRequiredView(source, R.id.icon_third, "field 'iconThird'");
    target.iconThird = finder.castView(view, R.id.icon_third, "field 'iconThird'");
    view = finder.findRequiredView(source, R.id.third_value_name, "field 'valueNameThird'");
    target.valueNameThird = finder.castView(view, R.id.third_value_name, "field 'valueNameThird'");
    // Only the reference is stored here; RankFragment.initOnActivityCreated sets the adapter and
    // layout manager afterwards.
    view = finder.findRequiredView(source, R.id.rank_recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.rank_recycler, "field 'recycler'");
    // The views from here down to flaunt form the current user's footer row, which showRank fills
    // or hides.
    view = finder.findRequiredView(source, R.id.rank_self_container, "field 'rankSelfContainer'");
    target.rankSelfContainer = finder.castView(view, R.id.rank_self_container, "field 'rankSelfContainer'");
    view = finder.findRequiredView(source, R.id.rank_num_self, "field 'rankNumSelf'");
    target.rankNumSelf = finder.castView(view, R.id.rank_num_self, "field 'rankNumSelf'");
    view = finder.findRequiredView(source, R.id.rank_sex, "field 'rankSexSelf'");
    target.rankSexSelf = finder.castView(view, R.id.rank_sex, "field 'rankSexSelf'");
    view = finder.findRequiredView(source, R.id.avatar_self, "field 'avatarSelf'");
    target.avatarSelf = finder.castView(view, R.id.avatar_self, "field 'avatarSelf'");
    view = finder.findRequiredView(source, R.id.name_self, "field 'nameSelf'");
    target.nameSelf = finder.castView(view, R.id.name_self, "field 'nameSelf'");
    view = finder.findRequiredView(source, R.id.rank_value_name_self, "field 'rankValueNameSelf'");
    target.rankValueNameSelf = finder.castView(view, R.id.rank_value_name_self, "field 'rankValueNameSelf'");
    view = finder.findRequiredView(source, R.id.rank_value_self, "field 'rankValueSelf'");
    target.rankValueSelf = finder.castView(view, R.id.rank_value_self, "field 'rankValueSelf'");
    // flaunt is the last bound view and the last one with a click listener; onClick disables it
    // after the first share.
    view = finder.findRequiredView(source, R.id.flaunt, "field 'flaunt' and method 'onClick'");
    target.flaunt = finder.castView(view, R.id.flaunt, "field 'flaunt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v
          );
        }
      });
  }

  /**
   * Nulling each bound field drops the fragment's references to the layout's views, so code
   * running after unbind must not touch these fields.
   */
  @Override
  public void unbind(T target) {
    target.rankHeadBg = null;
    target.changeHeroBg = null;
    target.changeHeroName = null;
    // The container fields are cleared along with their child views, in the same order bind
    // assigned them.
    target.second = null;
    target.avatarSecond = null;
    target.nameSecond = null;
    target.scoreSecond = null;
    target.valueNameSecond = null;
    target.iconSecond = null;
    target.first = null;
    target.avatarFirst = null;
    target.nameFirst = null;
    target.scoreFirst = null;
    target.iconFirst = null;
    target.valueNameFirst = null;
    target.third = null;
    target.avatarThird = null;
    target.nameThird = null;
    target.scoreThird = null;
    target.iconThird = null;
    target.valueNameThird = null;
    target.recycler = null;
    target.rankSelfContainer = null;
    target.rankNumSelf = null;
    target.rankSexSelf = null;
    target.avatarSelf = null;
    target.nameSelf = null;
    target.rankValueNameSelf = null;
    target.rankValueSelf = null;
    target.flaunt = null;
  }
}
