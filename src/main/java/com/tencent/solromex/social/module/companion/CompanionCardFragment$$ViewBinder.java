/*
 * Connects the fragment's annotated view fields to the views in its inflated layout. bind looks up
 * each required id in the source, casts it to the field's type and assigns it, and unbind clears
 * the same fields.
 */
package com.tencent.solromex.social.module.companion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.companion.widget.CompanionTagResultView;
import com.yuyakaido.android.cardstackview.CardStackView;

public class CompanionCardFragment$$ViewBinder<T extends CompanionCardFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the given field description when the id is not in the
        // layout, so a missing view shows up at bind time rather than as a later null access.
        target.cardStackView = (CardStackView) finder.castView((View) finder.findRequiredView(source, R.id.card_stack_view, "field 'cardStackView'"), R.id.card_stack_view, "field 'cardStackView'");
        target.btnLayout = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.btn_layout, "field 'btnLayout'"), R.id.btn_layout, "field 'btnLayout'");
        target.btnDislike = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_dislike, "field 'btnDislike'"), R.id.btn_dislike, "field 'btnDislike'");
        target.btnLike = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_like, "field 'btnLike'"), R.id.btn_like, "field 'btnLike'");
        target.tips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tips, "field 'tips'"), R.id.tips, "field 'tips'");
        target.tagResultView = (CompanionTagResultView) finder.castView((View) finder.findRequiredView(source, R.id.tag_list, "field 'tagResultView'"), R.id.tag_list, "field 'tagResultView'");
        target.cardContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.card_container, "field 'cardContainer'"), R.id.card_container, "field 'cardContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the fragment drop its views after unbinding; the fragment's null
        // checks on tagResultView rely on this.
        target.cardStackView = null;
        target.btnLayout = null;
        target.btnDislike = null;
        target.btnLike = null;
        target.tips = null;
        target.tagResultView = null;
        target.cardContainer = null;
    }
}
