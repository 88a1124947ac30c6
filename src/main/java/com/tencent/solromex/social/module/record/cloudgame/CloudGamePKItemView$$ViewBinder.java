/*
 * Assigns CloudGamePKItemView's status, mode and time fields by finding each required view by id
 * in the source and casting it to TextView. Each lookup gets the field name for its failure
 * message. unbind sets all three fields back to null.
 */
package com.tencent.solromex.social.module.record.cloudgame;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CloudGamePKItemView$$ViewBinder<T extends CloudGamePKItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.status = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.status, "field 'status'"), R.id.status, "field 'status'");
        target.mode = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mode, "field 'mode'"), R.id.mode, "field 'mode'");
        target.time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
    }

    @Override
    public void unbind(T target) {
        target.status = null;
        target.mode = null;
        target.time = null;
    }
}
