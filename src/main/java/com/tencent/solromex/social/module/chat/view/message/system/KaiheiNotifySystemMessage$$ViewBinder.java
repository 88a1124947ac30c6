/*
 * Connects KaiheiNotifySystemMessage's entranceTextView field to the entrance_text view in its
 * layout, and releases it again on unbind.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class KaiheiNotifySystemMessage$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.message.system.KaiheiNotifySystemMessage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Fails with the quoted field description if the id is missing from the layout.
    target.entranceTextView = finder.castView((View) finder.findRequiredView(source, R.id.entrance_text, "field 'entranceTextView'"), R.id.entrance_text, "field 'entranceTextView'");
  }

  @Override public void unbind(T target) {
    target.entranceTextView = null;
  }
}
