/*
 * Copies the two views named system_text and container out of a source into an
 * AnchorApplyForGameMessage's fields through the ButterKnife finder, and clears both fields again
 * on unbind.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AnchorApplyForGameMessage$$ViewBinder<T extends AnchorApplyForGameMessage> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// Each lookup goes through findRequiredView and then castView to the field's type, with
		// the field name as the label for lookup errors.
		target.systemTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.system_text, "field 'systemTextView'"), R.id.system_text, "field 'systemTextView'");
		target.container = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
	}

	@Override
	public void unbind(final T target) {
		target.systemTextView = null;
		target.container = null;
	}
	
}
