/*
 * Butter Knife binder for AnchorAppGameInstallMessage: bind finds the required system_text and
 * container views in source and assigns them to the target's fields; unbind sets both back to null
 * so the row holds no stale views.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AnchorAppGameInstallMessage$$ViewBinder<T extends AnchorAppGameInstallMessage> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description strings name the field in the error raised when a required view is
        // missing.
        target.systemTextView = finder.castView((View) finder.findRequiredView(source, R.id.system_text, "field 'systemTextView'"), R.id.system_text, "field 'systemTextView'");
        target.container = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        target.systemTextView = null;
        target.container = null;
    }
}
