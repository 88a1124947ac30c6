/*
 * Looks up seven views by id in a source and stores them in fields of a GroupInviteFragment, then
 * nulls the same seven fields on unbind. bind must run before the fragment reads those fields.
 */
package com.tencent.solromex.social.module.group;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The type parameter lets one binder serve GroupInviteFragment or any subclass, writing the fields
 * directly on the target.
 */
public class GroupInviteFragment$$ViewBinder<T extends GroupInviteFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required: ButterKnife throws if the id is absent from the source, and
        // castView throws if the view does not fit the field's type. The quoted text names the
        // field in that error.
        target.friendListView = finder.castView(finder.<View>findRequiredView(source, R.id.friend_list, "field 'friendListView'"), R.id.friend_list, "field 'friendListView'");
        target.selectedScrollView = finder.castView(finder.<View>findRequiredView(source, R.id.selected_member_scroll, "field 'selectedScrollView'"), R.id.selected_member_scroll, "field 'selectedScrollView'");
        target.selectedMemberLinearLayout = finder.castView(finder.<View>findRequiredView(source, R.id.selected_member_list, "field 'selectedMemberLinearLayout'"), R.id.selected_member_list, "field 'selectedMemberLinearLayout'");
        target.editText = finder.castView(finder.<View>findRequiredView(source, R.id.edit_text, "field 'editText'"), R.id.edit_text, "field 'editText'");
        // These two fields are plain View, so no cast is needed.
        target.selectGroup = finder.<View>findRequiredView(source, R.id.select_group, "field 'selectGroup'");
        target.maskView = finder.<View>findRequiredView(source, R.id.mask_group_invite, "field 'maskView'");
        // If my_friend_tv is missing, bind fails here, after the earlier fields have already been
        // set.
        target.myFriendTv = finder.castView(finder.<View>findRequiredView(source, R.id.my_friend_tv, "field 'myFriendTv'"), R.id.my_friend_tv, "field 'myFriendTv'");
    }

    @Override
    public void unbind(T target) {
        // Every bound view is cleared so the fragment no longer holds views from a torn-down
        // layout.
        target.friendListView = null;
        target.selectedScrollView = null;
        target.selectedMemberLinearLayout = null;
        target.editText = null;
        target.selectGroup = null;
        target.maskView = null;
        target.myFriendTv = null;
    }
}
