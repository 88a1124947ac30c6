/*
 * Binds the system_text TextView and the container layout of a XuanfuqiuTruthChosenMessage into
 * its fields, and clears both on unbind.
 */
package com.tencent.solromex.social.module.xuanfuqiu.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class XuanfuqiuTruthChosenMessage$$ViewBinder<T extends XuanfuqiuTruthChosenMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Both lookups use findRequiredView, which throws if the layout lacks the id, so
        // refreshText can rely on systemTextView being set.
        target.systemTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.system_text, "field 'systemTextView'"), R.id.system_text, "field 'systemTextView'");
        target.container = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        target.systemTextView = null;
        // Both fields are null after unbind, so any later use needs a new bind.
        target.container = null;
    }
}
