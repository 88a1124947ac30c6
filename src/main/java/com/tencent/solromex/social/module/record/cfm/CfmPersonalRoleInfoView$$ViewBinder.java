/*
 * Connects each of the twelve @Bind fields of CfmPersonalRoleInfoView to its view in the inflated
 * view_cfm_role_info layout, and detaches them again. The view's init calls ButterKnife.bind right
 * after inflating, so every field is set before the tab setup and any later bindRoleInfo or
 * updateEmptyView call.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * Binds every required view of the role info layout. Any id missing from the layout fails in bind.
 */
public class CfmPersonalRoleInfoView$$ViewBinder<T extends CfmPersonalRoleInfoView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView casts to the declared type of the target field, so a view of another type under
        // this id fails here, and the error names the field.
        target.proContainer = finder.castView((View) finder.findRequiredView(source, R.id.pro_summery_data, "field 'proContainer'"), R.id.pro_summery_data, "field 'proContainer'");
        // The layout must hold a CfmCombatRoleInfoView under this id, because the field has that
        // type and bindRoleInfo calls it directly.
        target.proRoleView = finder.castView((View) finder.findRequiredView(source, R.id.pro_role_view, "field 'proRoleView'"), R.id.pro_role_view, "field 'proRoleView'");
        target.freeContainer = finder.castView((View) finder.findRequiredView(source, R.id.free_summery_data, "field 'freeContainer'"), R.id.free_summery_data, "field 'freeContainer'");
        target.freeRoleView = finder.castView((View) finder.findRequiredView(source, R.id.free_role_view, "field 'freeRoleView'"), R.id.free_role_view, "field 'freeRoleView'");
        target.matchVisible = finder.castView((View) finder.findRequiredView(source, R.id.match_visible, "field 'matchVisible'"), R.id.match_visible, "field 'matchVisible'");
        target.comboFlagImage = finder.castView((View) finder.findRequiredView(source, R.id.combo_flag_image, "field 'comboFlagImage'"), R.id.combo_flag_image, "field 'comboFlagImage'");
        target.selfComboWinLoseAnim = finder.castView((View) finder.findRequiredView(source, R.id.self_combo_win_lose_anim, "field 'selfComboWinLoseAnim'"), R.id.self_combo_win_lose_anim, "field 'selfComboWinLoseAnim'");
        target.comboWinCountText = finder.castView((View) finder.findRequiredView(source, R.id.combo_win_count_text, "field 'comboWinCountText'"), R.id.combo_win_count_text, "field 'comboWinCountText'");
        target.comboWinDescText = finder.castView((View) finder.findRequiredView(source, R.id.combo_win_desc_text, "field 'comboWinDescText'"), R.id.combo_win_desc_text, "field 'comboWinDescText'");
        target.comboContainer = finder.castView((View) finder.findRequiredView(source, R.id.combo_text_container, "field 'comboContainer'"), R.id.combo_text_container, "field 'comboContainer'");
        // The tab must be set here before init configures its labels and click listener.
        target.listTab = finder.castView((View) finder.findRequiredView(source, R.id.list_tab, "field 'listTab'"), R.id.list_tab, "field 'listTab'");
        // The id and the field name differ here. The message names the field, so an error reads
        // 'emptyView' while the layout id is no_role_text.
        target.emptyView = finder.castView((View) finder.findRequiredView(source, R.id.no_role_text, "field 'emptyView'"), R.id.no_role_text, "field 'emptyView'");
    }

    /**
     * Sets each bound field to null so the view tree is no longer held. The list must stay in step
     * with bind, one entry for each field.
     */
    @Override
    public void unbind(T target) {
        // After unbind, bindRoleInfo and updateEmptyView would dereference these nulls, so neither
        // may run until the view is bound again.
        target.proContainer = null;
        target.proRoleView = null;
        target.freeContainer = null;
        target.freeRoleView = null;
        target.matchVisible = null;
        target.comboFlagImage = null;
        target.selfComboWinLoseAnim = null;
        target.comboWinCountText = null;
        target.comboWinDescText = null;
        target.comboContainer = null;
        target.listTab = null;
        target.emptyView = null;
    }
}
