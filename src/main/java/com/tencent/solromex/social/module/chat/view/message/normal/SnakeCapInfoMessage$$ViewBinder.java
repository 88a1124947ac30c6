/*
 * Binds five views of the snake stats layout onto a SnakeCapInfoMessage's fields by resource id;
 * findRequiredView makes a missing id fail at bind time, and castView converts each view to its
 * field's type.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class SnakeCapInfoMessage$$ViewBinder<T extends SnakeCapInfoMessage> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field name is used only in the error raised when the view is absent or of the
    // wrong type.
    target.levelText = finder.castView((View) finder.findRequiredView(source, R.id.level, "field 'levelText'"), R.id.level, "field 'levelText'");
    target.totalNumText = finder.castView((View) finder.findRequiredView(source, R.id.total_num, "field 'totalNumText'"), R.id.total_num, "field 'totalNumText'");
    target.scoreText = finder.castView((View) finder.findRequiredView(source, R.id.score, "field 'scoreText'"), R.id.score, "field 'scoreText'");
    target.mvpText = finder.castView((View) finder.findRequiredView(source, R.id.mvp, "field 'mvpText'"), R.id.mvp, "field 'mvpText'");
    target.icon = finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'");
  }

  @Override
  public void unbind(T target) {
    // Clearing all five fields releases the target's references to the inflated views.
    target.levelText = null;
    target.totalNumText = null;
    target.scoreText = null;
    target.mvpText = null;
    target.icon = null;
  }
}
