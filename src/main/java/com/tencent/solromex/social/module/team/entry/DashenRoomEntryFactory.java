/*
 * Builds the outer view for the room row that DashenRoomHolder fills. The view is a RelativeLayout
 * that does not clip its children, with a fixed height and a bottom margin. The same height is
 * handed to the holder so it can restore the row after hiding it.
 */
package com.tencent.solromex.social.module.team.entry;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapter;

public class DashenRoomEntryFactory {
    final Context context;

    public DashenRoomEntryFactory(Context context) {
        this.context = context;
    }

    public BaseViewHolder<TeamListAdapter.SpecialItem> createHolder() {
        // Multiplying by density turns dp into pixels, so 145 dp at density 3 becomes 435 px. The
        // holder reuses this value as its visible height.
        int itemHeight = (int) (145 * VitualDom.getDensity());

        RelativeLayout view = new RelativeLayout(context);
        view.setClipChildren(false);
        view.setClipToPadding(false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight);
        layoutParams.bottomMargin = (int) (15 * VitualDom.getDensity());
        view.setLayoutParams(layoutParams);


        // The factory passes itself, the view and the pixel height. The holder keeps the height as
        // its restore target.
        return new DashenRoomHolder(this, view, itemHeight);
    }


}
