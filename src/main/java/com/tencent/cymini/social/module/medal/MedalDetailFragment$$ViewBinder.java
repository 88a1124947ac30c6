/*
 * Wires MedalDetailFragment's annotated view fields and click handlers to the inflated layout,
 * then clears those fields again on unbind. bind looks up each view by id through the Finder,
 * casts it into the matching field and attaches debounced click listeners that call the fragment's
 * share or onClose. unbind nulls the same ten fields that bind filled.
 */
package com.tencent.cymini.social.module.medal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.cymini.R;
import com.tencent.cymini.widget.CommonButtonTextView;

public class MedalDetailFragment$$ViewBinder<T extends MedalDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that quotes the description if source lacks the id,
    // so every id here must exist in the layout; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.medal_name, "field 'medalName'");
    target.medalName = finder.castView(view, R.id.medal_name, "field 'medalName'");
    view = finder.findRequiredView(source, R.id.medal_decs, "field 'medalDecs'");
    target.medalDecs = finder.castView(view, R.id.medal_decs, "field 'medalDecs'");
    view = finder.findRequiredView(source, R.id.medal_condition, "field 'medalCondition'");
    target.medalCondition = finder.castView(view, R.id.medal_condition, "field 'medalCondition'");
    view = finder.findRequiredView(source, R.id.reward_date, "field 'rewardDate'");
    target.rewardDate = finder.castView(view, R.id.reward_date, "field 'rewardDate'");
    view = finder.findRequiredView(source, R.id.get_medal, "field 'getMedal'");
    target.getMedal = finder.castView(view, R.id.get_medal, "field 'getMedal'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.set_main, "field 'setMain'");
    target.setMain = finder.castView(view, R.id.set_main, "field 'setMain'");
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    // DebouncingOnClickListener drops a click that closely follows another one, then forwards the
    // view to the fragment's share handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClose'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_container, "field 'shareContainer'");
    target.shareContainer = finder.castView(view, R.id.share_container, "field 'shareContainer'");
    // rl_container gets no field, only a click handler, so tapping it closes the fragment just as
    // the close icon does.
    view = finder.findRequiredView(source, R.id.rl_container, "method 'onClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay attached to their views.
    target.medalName = null;
    target.medalDecs = null;
    target.medalCondition = null;
    target.rewardDate = null;
    target.getMedal = null;
    target.viewPager = null;
    target.setMain = null;
    target.share = null;
    target.close = null;
    target.shareContainer = null;
  }
}
