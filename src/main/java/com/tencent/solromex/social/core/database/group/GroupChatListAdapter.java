/*
 * Renders the group chat list, where each GroupChatItem picks its row through viewType: a group
 * row, a line showing the group count, or an empty-state placeholder. Item clicks are forwarded to
 * a GroupChatFragment that has to be attached with setGroupChatFragment first. While rows are
 * bound, the adapter records in viewCount how far down the list binding has reached. Header and
 * footer holders are not used: they return null and bind nothing.
 */
package com.tencent.solromex.social.core.database.group;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.friend.groupchat.GroupChatFragment;
import com.tencent.solromex.social.module.friend.groupchat.model.GroupChatItem;
import com.tencent.solromex.social.module.group.widget.GroupSelectItemView;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;

public class GroupChatListAdapter extends BaseListAdapter2<GroupChatItem> {

    /**
     * One more than the highest position bound so far, and it only grows, e.g. binding positions 0
     * to 4 and then scrolling back to 2 leaves it at 5.
     */
    public int viewCount;

    private GroupChatFragment groupChatFragment;

    @Override
    public int getViewType(GroupChatItem item, int position) {
        if (item != null) {
            return item.viewType;
        } else {
            // A null item maps to type 0, so it gets whichever holder onCreateItemViewHolder
            // chooses for 0.
            return 0;
        }
    }

    public GroupChatListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GroupChatItem.TYPE_GROUP) {
            return new GroupChatVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_list, parent, false));
        } else if (viewType == GroupChatItem.TYPE_GROUP_COUNT) {
            // The count row is drawn as a virtual-dom component instead of an inflated layout. It
            // is a full-width rect 40 units high holding one text built from data.groupCount
            // followed by 个群组, placed at x 16, y 27, 200 by 13, in size 13 and vertically centred.
            return FlashViewHolder.create(mContext, parent, new FlashViewHolder.ViewComponentProvider<GroupChatItem>() {
                @Override
                public ViewComponent getViewComponent(GroupChatItem data, int position) {
                    ViewComponent divider = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 40,
                            0,
                            0,
                            null);
                    LayoutSnippet.text(16, 27, 200, 13,
                            data.groupCount + "个群组", 13, 0xFF8F8F9B, TextProp.Align.CENTER_Y, divider);
                    return divider;
                }
            });
        } else {
            // Every other view type falls through to the empty-state holder.
            return new GroupChatEmptyViewVH(mLayoutInflater.inflate(R.layout.item_recommend_game_friend_empty_view, parent, false));
        }
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        // super runs first so the normal item binding still happens; max then keeps viewCount from
        // dropping when an earlier row is rebound.
        viewCount = Math.max(viewCount, position + 1);
    }

    public void setGroupChatFragment(GroupChatFragment groupChatFragment) {
        this.groupChatFragment = groupChatFragment;
    }

    @Override
    public void onItemClick(GroupChatItem item, int position, View view) {
        // Items without a group are ignored. A group click is always reported to MtaReporter, but
        // it only opens the chat when a fragment has been attached.
        if (item != null && item.group != null) {
            MtaReporter.trackCustomEvent("entergroup_msgtab2");
            if (groupChatFragment != null) {
                groupChatFragment.openGroupChat(item.group);
            }
        }
    }

    public static class GroupChatEmptyViewVH extends BaseViewHolder<GroupChatItem> {
        private ListEmptyView emptyHeaderView;

        public GroupChatEmptyViewVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View v) {
            emptyHeaderView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        @Override
        public void bindItem(GroupChatItem item, int position) {
            // The content is fixed and the item's data is not read, so every empty row shows the
            // same icon and texts and no button.
            emptyHeaderView.setVisibility(View.VISIBLE);
            emptyHeaderView.setIcon(R.drawable.tongyong_state_wuguanzhu);
            SpannableString biText = new SpannableString("你还没有组建群\n通过群聊设置中的\"保存到我的群聊\"\n可将其保存到此处");
            biText.setSpan(new RelativeSizeSpan(1.27f), 0, 7,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            emptyHeaderView.setBigText("你还没有组建群");
            emptyHeaderView.setSmallText("通过群聊设置中的\"保存到我的群聊\"\n可将其保存到此处");
            emptyHeaderView.setButton(null, null);
        }
    }

    public static class GroupChatVH extends BaseViewHolder<GroupChatItem> {
        GroupSelectItemView groupSelectItemView;

        public GroupChatVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View v) {
            groupSelectItemView = (GroupSelectItemView) findViewById(R.id.groupview);
        }

        @Override
        protected void bind(GroupChatItem data, int position) {
            // Only a null item is guarded; a non-null item must carry a non-null group, since its
            // groupId is read directly.
            if (data != null) {
                groupSelectItemView.bindGroup(data.group.groupId, 16,
                        getContext().getResources().getColor(R.color.color_6), 290);
            }
        }
    }
}
