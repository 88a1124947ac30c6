/*
 * Wires the three ranking slots of GroupRankHeaderView to views in its inflated layout. For each
 * id it uses ButterKnife's Finder to look the view up, cast it to the field's type and store it on
 * the target. bind also puts a debouncing click listener on each of the three avatar views, which
 * forwards to the target's onClick. unbind clears the same 24 fields to null. Both methods must
 * stay in step with the @Bind fields and with the ids present in the layout.
 */
package com.tencent.solromex.social.module.rank.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

/**
 * The type parameter lets one binder serve GroupRankHeaderView or a subclass of it, and
 * ButterKnife locates this class by the target's class name plus the $$ViewBinder suffix.
 */
public class GroupRankHeaderView$$ViewBinder<T extends GroupRankHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and bind needs the layout to be inflated into source
    // already.
    View view;
    // findRequiredView fails with an error quoting the description string when the id is absent,
    // so a layout missing any of these ids stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.second, "field 'second'");
    target.second = finder.castView(view, R.id.second, "field 'second'");
    // This id serves both a field and the onClick method, hence the combined description; the
    // listener is attached to the same found view that is then stored in the field.
    view = finder.findRequiredView(source, R.id.avatar_second, "field 'avatarSecond' and method 'onClick'");
    target.avatarSecond = finder.castView(view, R.id.avatar_second, "field 'avatarSecond'");
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap on an avatar reaches onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is captured as a final parameter, so the listener keeps referring to the header
        // even after unbind has run.
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_second, "field 'iconSecond'");
    target.iconSecond = finder.castView(view, R.id.icon_second, "field 'iconSecond'");
    view = finder.findRequiredView(source, R.id.second_name, "field 'nameSecond'");
    target.nameSecond = finder.castView(view, R.id.second_name, "field 'nameSecond'");
    view = finder.findRequiredView(source, R.id.second_score, "field 'scoreSecond'");
    target.scoreSecond = finder.castView(view, R.id.second_score, "field 'scoreSecond'");
    view = finder.findRequiredView(source, R.id.second_value_name, "field 'valueNameSecond'");
    target.valueNameSecond = finder.castView(view, R.id.second_value_name, "field 'valueNameSecond'");
    view = finder.findRequiredView(source, R.id.second_sex, "field 'sexSecond'");
    target.sexSecond = finder.castView(view, R.id.second_sex, "field 'sexSecond'");
    view = finder.findRequiredView(source, R.id.second_medal, "field 'medalSecond'");
    target.medalSecond = finder.castView(view, R.id.second_medal, "field 'medalSecond'");
    // First place is bound after second place; the order has no effect because each lookup is
    // independent of the others.
    view = finder.findRequiredView(source, R.id.first, "field 'first'");
    target.first = finder.castView(view, R.id.first, "field 'first'");
    view = finder.findRequiredView(source, R.id.avatar_first, "field 'avatarFirst' and method 'onClick'");
    target.avatarFirst = finder.castView(view, R.id.avatar_first, "field 'avatarFirst'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_first, "field 'iconFirst'");
    target.iconFirst = finder.castView(view, R.id.icon_first, "field 'iconFirst'");
    view = finder.findRequiredView(source, R.id.first_name, "field 'nameFirst'");
    target.nameFirst = finder.castView(view, R.id.first_name, "field 'nameFirst'");
    view = finder.findRequiredView(source, R.id.first_score, "field 'scoreFirst'");
    target.scoreFirst = finder.castView(view, R.id.first_score, "field 'scoreFirst'");
    view = finder.findRequiredView(source, R.id.first_value_name, "field 'valueNameFirst'");
    target.valueNameFirst = finder.castView(view, R.id.first_value_name, "field 'valueNameFirst'");
    view = finder.findRequiredView(source, R.id.first_sex, "field 'sexFirst'");
    target.sexFirst = finder.castView(view, R.id.first_sex, "field 'sexFirst'");
    view = finder.findRequiredView(source, R.id.first_medal, "field 'medalFirst'");
    target.medalFirst = finder.castView(view, R.id.first_medal, "field 'medalFirst'");
    // Third place follows the same pattern: container, avatar with click listener, icon, name,
    // score, value name, sex and medal.
    view = finder.findRequiredView(source, R.id.third, "field 'third'");
    target.third = finder.castView(view, R.id.third, "field 'third'");
    view = finder.findRequiredView(source, R.id.avatar_third, "field 'avatarThird' and method 'onClick'");
    target.avatarThird = finder.castView(view, R.id.avatar_third, "field 'avatarThird'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_third, "field 'iconThird'");
    target.iconThird = finder.castView(view, R.id.icon_third, "field 'iconThird'");
    view = finder.findRequiredView(source, R.id.third_name, "field 'nameThird'");
    target.nameThird = finder.castView(view, R.id.third_name, "field 'nameThird'");
    view = finder.findRequiredView(source, R.id.third_score, "field 'scoreThird'");
    target.scoreThird = finder.castView(view, R.id.third_score, "field 'scoreThird'");
    view = finder.findRequiredView(source, R.id.third_value_name, "field 'valueNameThird'");
    target.valueNameThird = finder.castView(view, R.id.third_value_name, "field 'valueNameThird'");
    view = finder.findRequiredView(source, R.id.third_sex, "field 'sexThird'");
    target.sexThird = finder.castView(view, R.id.third_sex, "field 'sexThird'");
    view = finder.findRequiredView(source, R.id.third_medal, "field 'medalThird'");
    target.medalThird = finder.castView(view, R.id.third_medal, "field 'medalThird'");
  }

  @Override
  public void unbind(T target) {
    target.second = null;
    target.avatarSecond = null;
    target.iconSecond = null;
    target.nameSecond = null;
    target.scoreSecond = null;
    target.valueNameSecond = null;
    target.sexSecond = null;
    target.medalSecond = null;
    target.first = null;
    target.avatarFirst = null;
    target.iconFirst = null;
    target.nameFirst = null;
    target.scoreFirst = null;
    target.valueNameFirst = null;
    target.sexFirst = null;
    target.medalFirst = null;
    target.third = null;
    target.avatarThird = null;
    target.iconThird = null;
    target.nameThird = null;
    target.scoreThird = null;
    target.valueNameThird = null;
    target.sexThird = null;
    target.medalThird = null;
  }
}
