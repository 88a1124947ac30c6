/*
 * Feeds a RecyclerView with the uids of users who liked an article, followed by one footer row.
 * Positions below the uid count are user rows of type 0; the single last position is a TextView
 * footer of type 1. setUids replaces the whole list and a finished flag, then triggers a full
 * rebind; the footer shows loading text until that flag is true.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * function: 点赞用户列表适配器，列表末尾附带一个加载状态项
 **/
public class LikedUserAdapter extends RecyclerView.Adapter {

    /**
     * setUids copies the elements in, so later changes to the caller's list, such as a subList
     * view, do not change what the adapter shows.
     */
    private ArrayList<Long> likedUids = new ArrayList<>();
    private boolean loadFinished;
    private LayoutInflater inflater;

    public LikedUserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list clears the adapter to just the footer.
     */
    public void setUids(List<Long> list, boolean finish) {
        likedUids.clear();
        if (list != null) {
            likedUids.addAll(list);
        }
        this.loadFinished = finish;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 uids, positions 0 to 2 are user rows and position 3 is the footer.
        if (position < likedUids.size()) {
            return 0;
        }
        return 1;
    }

    public LikedUserViewHolder createItemHolder(ViewGroup parent, int type) {
        View view = null;
        if (type == 0) {//用户item
            // With a null parent, the layout params on the XML root are not applied to the
            // inflated row.
            view = inflater.inflate(R.layout.view_moments_liked_user_item, null);
        } else if (type == 1) {//正在加载
            TextView loadingTextView = new TextView(inflater.getContext());
            loadingTextView.setTextColor(0x7BFFFFFF);
            loadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // Fixed footer height of 35dp, converted to pixels using the screen density.
            loadingTextView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (VitualDom.getDensity() * 35)));
            loadingTextView.setGravity(Gravity.CENTER);
            view = loadingTextView;
        }
        return new LikedUserViewHolder(view, type);
    }

    public void bindItemHolder(LikedUserViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            long uid = likedUids.get(position);
            holder.bindUser(uid);
        } else if (type == 1) {
            // When loading is finished, the footer shows a single space instead of the loading
            // text.
            holder.setLoadingText(loadFinished ? " " : "正在拼命加载中...");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((LikedUserViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The count is always one more than the uid count, so even an empty list has the footer.
        return likedUids.size() + 1;
    }
}
