/*
 * Adapts a list of liked-user ids to rows, plus one trailing footer row. setUserIds replaces the
 * whole list and the end flag, then rebinds everything. Positions before the end of the list are
 * type 0 user rows, and the last position is the type 1 footer, whose text says whether the end
 * was reached or more is loading.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

import java.util.ArrayList;
import java.util.List;

public class MomentLikedUserAdapter extends RecyclerView.Adapter {

    private ArrayList<Long> userIds = new ArrayList<>();
    private LayoutInflater inflater;
    private boolean reachedEnd;

    public MomentLikedUserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given ids into its own list, so later changes to a passed sublist do not alter
     * what is shown; null simply clears the rows.
     */
    public void setUserIds(List<Long> likeUserIds, boolean reachedEnd) {
        userIds.clear();
        if (likeUserIds != null) {
            userIds.addAll(likeUserIds);
        }
        this.reachedEnd = reachedEnd;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 ids the item count is 4: positions 0 to 2 are users and position 3 is the footer.
        // An empty list still shows the footer alone.
        if (position < userIds.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    public MomentLikedUserViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.view_moments_liked_user_item, null);
        } else if (viewType == 1) {
            // The footer is built in code: full width, a height of 35 scaled by VitualDom's
            // density, and centered 14dp text.
            view = new TextView(inflater.getContext());
            ((TextView) view).setTextColor(0x7bffffff);
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, (int) (35 * VitualDom.getDensity())));
            ((TextView) view).setGravity(Gravity.CENTER);
        }
        MomentLikedUserViewHolder holder = new MomentLikedUserViewHolder(view, viewType);

        return holder;
    }

    public void bindItemViewHolder(MomentLikedUserViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        if (itemType == 0) {
            holder.bindUser(userIds.get(position));
        } else if (itemType == 1) {
            // The footer shows the end message once reachedEnd is set, and the loading message
            // otherwise.
            holder.bindText(reachedEnd ? "客官，已经到底了" : "正在拼命加载中...");
        }
    }

    @Override
    public int getItemCount() {
        return userIds.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((MomentLikedUserViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
