/*
 * Binds the fragment's viewPager field to the view with id view_pager_kaihei, which ButterKnife
 * treats as required and fails on when absent, and sets the field back to null on unbind.
 */
package com.tencent.cymini.social.module.kaihei;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.tencent.cymini.R;

public class CreateGameRoomFragment$$ViewBinder<T extends CreateGameRoomFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        T t = target;
        View view = (View) finder.findRequiredView((Object) source, (int) R.id.view_pager_kaihei, "field 'viewPager'");
        t.viewPager = (ViewPager) finder.castView(view, (int) R.id.view_pager_kaihei, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        target.viewPager = null;
    }
}
