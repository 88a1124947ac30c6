/*
 * Binds a section header row. The title is always set. When targetId is positive, the head
 * container shows either a group or a user avatar. HeaderSearchItem's default targetId of -1 keeps
 * the container hidden.
 */
package com.tencent.solromex.social.module.search.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.group.widget.GroupAvatarView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.model.HeaderSearchItem;

public class HeaderHolder extends BaseViewHolder {

    private TextView title;
    private AvatarRoundImageView avatar;
    private GroupAvatarView groupAvatar;
    private FrameLayout headContainer;

    public HeaderHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initView(View itemView) {
        title = (TextView) findViewById(R.id.title);
        groupAvatar = (GroupAvatarView) findViewById(R.id.avatar_group);
        avatar = (AvatarRoundImageView) findViewById(R.id.avatar);
        headContainer = (FrameLayout) findViewById(R.id.head_container);
    }

    @Override
    protected void bind(Object data, int position) {
        bindSearchItem((HeaderSearchItem) data, position);
    }

    protected void bindSearchItem(HeaderSearchItem headerSearchItem, int position) {
        if (headerSearchItem != null) {
            // Zero and negative ids hide the whole container, and the avatars inside keep their
            // last state.
            if (headerSearchItem.targetId > 0) {
                headContainer.setVisibility(View.VISIBLE);
                if (headerSearchItem.isGroup) {
                    groupAvatar.setVisibility(View.VISIBLE);
                    // The unused avatar is hidden with INVISIBLE, so it still takes part in the
                    // container's measuring.
                    avatar.setVisibility(View.INVISIBLE);
                    groupAvatar.setGroupInfoId(headerSearchItem.targetId);
                    // The group avatar is scaled to 0.5555 of its size on both axes; the user
                    // branch does not reset this, but there the group avatar is hidden.
                    groupAvatar.setScaleX(0.5555f);
                    groupAvatar.setScaleY(0.5555f);
                } else {
                    avatar.setVisibility(View.VISIBLE);
                    groupAvatar.setVisibility(View.INVISIBLE);
                    avatar.setUserId(headerSearchItem.targetId);
                }
            } else {
                headContainer.setVisibility(View.GONE);
            }
            // Set on every bind, even when the container is hidden.
            title.setText(headerSearchItem.title);
        }
    }
}
