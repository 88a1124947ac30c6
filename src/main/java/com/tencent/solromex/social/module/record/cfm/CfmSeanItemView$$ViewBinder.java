/*
 * Binds the six season-row fields of CfmSeanItemView to child views by resource id, and clears
 * them on unbind. bind finds each required view in the source, casts it to the field's type and
 * assigns it. unbind sets the same fields back to null.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CfmSeanItemView$$ViewBinder<T extends CfmSeanItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails the whole bind, and the quoted field name appears in the error.
    view = finder.findRequiredView(source, R.id.sean_grade_image, "field 'seanGradeImage'");
    target.seanGradeImage = finder.castView(view, R.id.sean_grade_image, "field 'seanGradeImage'");
    view = finder.findRequiredView(source, R.id.sean_rate, "field 'seanRate'");
    target.seanRate = finder.castView(view, R.id.sean_rate, "field 'seanRate'");
    view = finder.findRequiredView(source, R.id.sean_count, "field 'seanCount'");
    target.seanCount = finder.castView(view, R.id.sean_count, "field 'seanCount'");
    view = finder.findRequiredView(source, R.id.sean_score, "field 'seanScore'");
    target.seanScore = finder.castView(view, R.id.sean_score, "field 'seanScore'");
    view = finder.findRequiredView(source, R.id.sean_name, "field 'seanName'");
    target.seanName = finder.castView(view, R.id.sean_name, "field 'seanName'");
    view = finder.findRequiredView(source, R.id.sean_grade_name, "field 'seanGradeName'");
    target.seanGradeName = finder.castView(view, R.id.sean_grade_name, "field 'seanGradeName'");
  }

  @Override
  public void unbind(T target) {
    // Once these fields are null, setSeanInfo must not run until the view is bound again.
    target.seanGradeImage = null;
    target.seanRate = null;
    target.seanCount = null;
    target.seanScore = null;
    target.seanName = null;
    target.seanGradeName = null;
  }
}
