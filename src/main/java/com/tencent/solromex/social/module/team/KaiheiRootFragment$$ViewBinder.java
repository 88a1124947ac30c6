/*
 * Connects KaiheiRootFragment's view fields to views looked up by id, on top of the fields the
 * parent binder already fills. bind runs the parent binding first and then looks up seven more
 * views; unbind clears the parent's fields first and then sets the same seven back to null, so
 * bind and unbind stay paired field for field.
 */
package com.tencent.solromex.social.module.team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

public class KaiheiRootFragment$$ViewBinder<T extends KaiheiRootFragment> extends BaseTeamABFragment$$ViewBinder<T> {
    @Override // com.tencent.solromex.social.module.team.BaseTeamABFragment$$ViewBinder, butterknife.ButterKnife.ViewBinder
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        super.bind(finder, t, obj);
        // findRequiredView is given the field name so that a missing id is reported against that
        // field; castView then narrows the found view to the field's declared type.
        t.kaiheiTitleContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(obj, R.id.kaihei_viewpager_title_container, "field 'kaiheiTitleContainer'"), R.id.kaihei_viewpager_title_container, "field 'kaiheiTitleContainer'");
        t.contentViewpager = (CustomViewPager) finder.castView((View) finder.findRequiredView(obj, R.id.kaihei_viewpager, "field 'contentViewpager'"), R.id.kaihei_viewpager, "field 'contentViewpager'");
        // These two fields are declared as plain View, so the lookup result is assigned without
        // the castView step.
        t.netInvalidLayout = (View) finder.findRequiredView(obj, R.id.kaihei_net_invalid_layout, "field 'netInvalidLayout'");
        t.kaiheiPlusButton = (View) finder.findRequiredView(obj, R.id.kaihei_plus, "field 'kaiheiPlusButton'");
        t.checkInFloat = (FrameLayout) finder.castView((View) finder.findRequiredView(obj, R.id.check_in_float, "field 'checkInFloat'"), R.id.check_in_float, "field 'checkInFloat'");
        t.checkInFloatGuanbi = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.check_in_guanbi, "field 'checkInFloatGuanbi'"), R.id.check_in_guanbi, "field 'checkInFloatGuanbi'");
        t.checkedBtn = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.check_in_checked, "field 'checkedBtn'"), R.id.check_in_checked, "field 'checkedBtn'");
    }

    @Override // com.tencent.solromex.social.module.team.BaseTeamABFragment$$ViewBinder, butterknife.ButterKnife.ViewBinder
    public void unbind(T t) {
        super.unbind(t);
        // Every field set in bind is cleared here, so the fragment holds no references into a view
        // tree that has been torn down.
        t.kaiheiTitleContainer = null;
        t.contentViewpager = null;
        t.netInvalidLayout = null;
        t.kaiheiPlusButton = null;
        t.checkInFloat = null;
        t.checkInFloatGuanbi = null;
        t.checkedBtn = null;
    }
}
