/*
 * Connects a CheckInContinueItemView to the child views of its inflated layout and releases them
 * again. bind looks up each required id in source, casts the view to the type of the matching
 * target field and assigns it. unbind sets the same fourteen fields back to null, so the two
 * methods must change together whenever a field is added or removed.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CheckInContinueItemView$$ViewBinder<T extends CheckInContinueItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {

        target.dayName = finder.castView((View) finder.findRequiredView(source, R.id.checkin_day_name, "field 'dayName'"), R.id.checkin_day_name, "field 'dayName'");
        target.rotationLight = finder.castView((View) finder.findRequiredView(source, R.id.rotation_light, "field 'rotationLight'"), R.id.rotation_light, "field 'rotationLight'");
        // The reward_container id fills the field spelled reowrdContainer. The description string
        // uses the same spelling so that error messages name the real field.
        target.reowrdContainer = finder.castView((View) finder.findRequiredView(source, R.id.reward_container, "field 'reowrdContainer'"), R.id.reward_container, "field 'reowrdContainer'");
        target.rewardItem1Container = finder.castView((View) finder.findRequiredView(source, R.id.reward_1_container, "field 'rewardItem1Container'"), R.id.reward_1_container, "field 'rewardItem1Container'");
        // The first slot's icon ids have no number (icon_reward, icon_repeated), while its
        // container and name ids use reward_1_. The second slot follows the same split with a
        // trailing 2.
        target.rewardItem1 = finder.castView((View) finder.findRequiredView(source, R.id.icon_reward, "field 'rewardItem1'"), R.id.icon_reward, "field 'rewardItem1'");
        target.iconRepeated1 = finder.castView((View) finder.findRequiredView(source, R.id.icon_repeated, "field 'iconRepeated1'"), R.id.icon_repeated, "field 'iconRepeated1'");
        target.rewardName1 = finder.castView((View) finder.findRequiredView(source, R.id.reward_1_name, "field 'rewardName1'"), R.id.reward_1_name, "field 'rewardName1'");
        target.rewardItem2Container = finder.castView((View) finder.findRequiredView(source, R.id.reward_2_container, "field 'rewardItem2Container'"), R.id.reward_2_container, "field 'rewardItem2Container'");
        target.rewardItem2 = finder.castView((View) finder.findRequiredView(source, R.id.icon_reward2, "field 'rewardItem2'"), R.id.icon_reward2, "field 'rewardItem2'");
        target.iconRepeated2 = finder.castView((View) finder.findRequiredView(source, R.id.icon_repeated2, "field 'iconRepeated2'"), R.id.icon_repeated2, "field 'iconRepeated2'");
        target.rewardName2 = finder.castView((View) finder.findRequiredView(source, R.id.reward_2_name, "field 'rewardName2'"), R.id.reward_2_name, "field 'rewardName2'");
        target.sevenDayFull = finder.castView((View) finder.findRequiredView(source, R.id.seven_day_text, "field 'sevenDayFull'"), R.id.seven_day_text, "field 'sevenDayFull'");
        target.checkinFlag = finder.castView((View) finder.findRequiredView(source, R.id.check_in_flag, "field 'checkinFlag'"), R.id.check_in_flag, "field 'checkinFlag'");
        target.bg = finder.castView((View) finder.findRequiredView(source, R.id.status_bg, "field 'bg'"), R.id.status_bg, "field 'bg'");
    }

    @Override
    public void unbind(T target) {
        target.dayName = null;
        target.rotationLight = null;
        target.reowrdContainer = null;
        target.rewardItem1Container = null;
        target.rewardItem1 = null;
        target.iconRepeated1 = null;
        target.rewardName1 = null;
        target.rewardItem2Container = null;
        target.rewardItem2 = null;
        target.iconRepeated2 = null;
        target.rewardName2 = null;
        target.sevenDayFull = null;
        target.checkinFlag = null;
        target.bg = null;
    }
}
