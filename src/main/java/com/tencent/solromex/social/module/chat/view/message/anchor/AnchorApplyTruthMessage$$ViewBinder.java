/*
 * Copies the system_text and container views from the source into an AnchorApplyTruthMessage's
 * fields through the ButterKnife finder, and sets both fields back to null on unbind.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AnchorApplyTruthMessage$$ViewBinder<T extends AnchorApplyTruthMessage> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// Both views are fetched with findRequiredView and then cast to the field type, with the
		// field name as the label for lookup errors.
		target.systemTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.system_text, "field 'systemTextView'"), R.id.system_text, "field 'systemTextView'");
		target.container = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
	}

	@Override
	public void unbind(final T target) {
		target.systemTextView = null;
		target.container = null;
	}
	
}
