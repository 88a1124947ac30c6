/*
 * Connects QsmPersonalRoleInfoView's four fields to the views with ids role_card, role_mode,
 * match_privacy and no_role_text found in the source, casting each one whose field type is
 * narrower than View. unbind sets the same four fields back to null.
 */
package com.tencent.solromex.social.module.record.qsm;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.ListEmptyView;

public class QsmPersonalRoleInfoView$$ViewBinder<T extends QsmPersonalRoleInfoView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.role_card, "field 'combatRoleInfoView'");
        target.combatRoleInfoView = (QsmCombatRoleInfoView) finder.castView(view, R.id.role_card, "field 'combatRoleInfoView'");
        view = finder.findRequiredView(source, R.id.role_mode, "field 'modeInfoView'");
        target.modeInfoView = (QsmModeInfoView) finder.castView(view, R.id.role_mode, "field 'modeInfoView'");
        view = finder.findRequiredView(source, R.id.match_privacy, "field 'matchPrivacyView'");
        // The privacy field is declared as a plain View, so the found view is assigned without a
        // cast.
        target.matchPrivacyView = view;
        view = finder.findRequiredView(source, R.id.no_role_text, "field 'emptyView'");
        target.emptyView = (ListEmptyView) finder.castView(view, R.id.no_role_text, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        // After these assignments the target holds no references to its child views and must not
        // use them until bound again.
        target.combatRoleInfoView = null;
        target.modeInfoView = null;
        target.matchPrivacyView = null;
        target.emptyView = null;
    }
}
