/*
 * Builds list cells for entertainment rooms whose views are drawn from a Yoga node tree. Each
 * createViewHolder call renders a fresh RoomItemNodes tree into a YogaLayout and wraps those nodes
 * in an EntertainmentRoomVHHelper. Binding unpacks the room from the item and passes it to that
 * helper.
 */
package com.tencent.solromex.social.module.team.entrance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drararen.layout.YogaLayout;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapterV2;
import com.tencent.solromex.social.module.team.view.EntertainmentRoomVHHelper;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.team.kaihei.TeamRoomHolder;

import solromex.Chat;

import java.util.HashMap;

/**
 * Builds list cells for entertainment rooms. The layoutNodes and presenter fields hold only the
 * most recently created holder; each holder binds through the presenter created with it.
 */
public class RoomItemFactory {

    private RoomItemNodes layoutNodes;
    private Context context;
    private EntertainmentRoomVHHelper presenter;

    public RoomItemFactory(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces layoutNodes and presenter. Each holder keeps and binds through the
     * presenter for the nodes it rendered.
     */
    public BaseViewHolder<TeamListAdapterV2.SpecialItem> createViewHolder() {
        YogaLayout view = new YogaLayout(context);
        // Plain ViewGroup params with WRAP_CONTENT height, so the row's height follows the
        // rendered node tree.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutNodes = new RoomItemNodes();
        view.render(layoutNodes.rootNode);
        final EntertainmentRoomVHHelper holderPresenter = new EntertainmentRoomVHHelper(new EntertainmentRoomVHHelper.EntertainmentRoomNodes(layoutNodes));
        presenter = holderPresenter;
        return new BaseViewHolder<TeamListAdapterV2.SpecialItem>(view) {
            @Override
            protected void bind(TeamListAdapterV2.SpecialItem bindData, int position) {
                bindData(bindData, position);
            }

            @Override
            public void initView(View itemView) {

            }

            protected void bindData(TeamListAdapterV2.SpecialItem bindData, int position) {
                // Precondition: the item's data is a HashMap holding a TeamRoomHolder under
                // "data". Any other type throws ClassCastException, and a missing entry throws
                // NullPointerException on the next line.
                TeamRoomHolder teamRoomHolder = (TeamRoomHolder) ((HashMap) bindData.data).get("data");
                Chat.EntertainmentRoomInfo data = teamRoomHolder.entertainmentInfo;
                boolean isOpen = teamRoomHolder.selected;
                // The room's creator never sees it as open. When the creator uid equals the
                // signed-in user's id, isOpen becomes false whatever selected says.
                if (data.getCreateUid() == AccountManager.getInstance().getUserId()) {
                    isOpen = false;
                }
                // The second argument is always false from this factory.
                holderPresenter.bind(isOpen, false, data);
            }
        };
    }
}
