/*
 * Renders a section header with a title and, when the item has a positive targetId, a head image.
 * That image is a group avatar when isGroup is set and a user avatar otherwise. A targetId of 0 or
 * less hides the whole head container.
 */
package com.tencent.solromex.social.module.search.vh;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.group.widget.GroupAvatarView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.model.HeaderSearchItem;

public class TitleSearchVH extends BaseViewHolder {
    private FrameLayout headContainer;
    private GroupAvatarView groupAvatarView;
    private AvatarRoundImageView avatarView;
    private TextView titleView;

    @Override
    protected void bind(Object model, int position) {
        showItem((HeaderSearchItem) model, position);
    }

    public TitleSearchVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View rootview) {
        titleView = (TextView) findViewById(R.id.title);
        groupAvatarView = (GroupAvatarView) findViewById(R.id.avatar_group);
        avatarView = (AvatarRoundImageView) findViewById(R.id.avatar);
        headContainer = (FrameLayout) findViewById(R.id.head_container);
    }

    protected void showItem(HeaderSearchItem item, int pos) {
        if (item != null) {
            // For example, targetId 0 or -1 takes the GONE branch, so the header has no head image
            // and no space for one.
            if (item.targetId > 0) {
                headContainer.setVisibility(View.VISIBLE);
                if (item.isGroup) {
                    groupAvatarView.setVisibility(View.VISIBLE);
                    // The unused avatar is made INVISIBLE rather than GONE, so it still takes part
                    // in the frame's layout while only the chosen one is drawn.
                    avatarView.setVisibility(View.INVISIBLE);
                    groupAvatarView.setGroupInfoId(item.targetId);
                    // Both axes get the same factor, so the group avatar keeps its aspect ratio.
                    // The user avatar branch applies no scale.
                    groupAvatarView.setScaleX(0.5555F);
                    groupAvatarView.setScaleY(0.5555F);
                } else {
                    avatarView.setVisibility(View.VISIBLE);
                    groupAvatarView.setVisibility(View.INVISIBLE);
                    avatarView.setUserId(item.targetId);
                }
            } else {
                headContainer.setVisibility(View.GONE);
            }

            // The title is written on every bind, including when the head container is hidden.
            titleView.setText(item.title);
        }
    }
}
