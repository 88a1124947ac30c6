/*
 * Attaches a QsmCapInfoMessage's four views by id. bind looks up each required view, casts it to
 * its field's type and stores it on the target. A layout missing any of the four ids fails during
 * bind, and the error names the field. unbind clears the same four fields, after which the message
 * must not touch them until bound again.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class QsmCapInfoMessage$$ViewBinder<T extends QsmCapInfoMessage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ladder_name, "field 'mLadderNameTextView'");
    target.mLadderNameTextView = finder.castView(view, R.id.tv_ladder_name, "field 'mLadderNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_total_count, "field 'mTotalCountTextView'");
    target.mTotalCountTextView = finder.castView(view, R.id.tv_total_count, "field 'mTotalCountTextView'");
    view = finder.findRequiredView(source, R.id.tv_history_ladder_name, "field 'mHistoryLadderNameTextView'");
    target.mHistoryLadderNameTextView = finder.castView(view, R.id.tv_history_ladder_name, "field 'mHistoryLadderNameTextView'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIconImageView'");
    target.mIconImageView = finder.castView(view, R.id.iv_icon, "field 'mIconImageView'");
  }

  @Override public void unbind(T target) {
    target.mLadderNameTextView = null;
    target.mTotalCountTextView = null;
    target.mHistoryLadderNameTextView = null;
    target.mIconImageView = null;
  }
}
