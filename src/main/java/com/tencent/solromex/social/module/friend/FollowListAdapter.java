/*
 * Supplies list rows for a set of user records, each drawn by a UserInfoItemStyleView bound to
 * that user's uid in relation style. The users list backs getCount, getItem, getItemId and getView
 * alike, so callers change it through clear or setSingleUser and must then notify the list
 * themselves, since neither method does. Rows are recycled through a ViewHolder stored as the row
 * view's tag. A friend DAO for the current account is opened once in the constructor, and selected
 * uids and a click listener are kept alongside the rows.
 */
package com.tencent.solromex.social.module.friend;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.user.AccountManager;

import java.util.ArrayList;

public class FollowListAdapter extends BaseAdapter {
    public interface OnUserClickListener {
        void onClick(AllUserInfoModel userInfo);
    }

    /**
     * Rows in display order; a list position indexes straight into it, so any position at or past
     * size() throws from ArrayList.get.
     */
    ArrayList<AllUserInfoModel> users = new ArrayList<>();

    private OnUserClickListener clickListener;

    /**
     * Chosen by the account id read at construction time and not looked up again afterwards.
     */
    private FriendInfoModel.FriendInfoDao friendDao = null;

    LayoutInflater inflater;


    public FollowListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        friendDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
    }

    public void clear() {
        users.clear();
    }

    /**
     * Replaces every row with one user, e.g. a list of five becomes a single entry at position 0;
     * no change notification is sent here.
     */
    public void setSingleUser(AllUserInfoModel user) {
        this.users.clear();
        this.users.add(user);
    }

    /**
     * Selection is recorded by the presence of a key, so deselect removes the key instead of
     * storing false.
     */
    private LongSparseArray<Boolean> selectedIds = new LongSparseArray<>();

    public void select(long uid) {
        selectedIds.put(uid, true);
    }

    public void deselect(long uid) {
        selectedIds.remove(uid);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    public AllUserInfoModel getUser(int position) {
        return users.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the user's uid, so an item-click id from the list is the uid itself rather
        // than the position.
        return getUser(position).uid;
    }

    /**
     * Expects the clicked view to carry its row position under R.id.position_tag; the cast unboxes
     * that tag, so a view without it throws a NullPointerException.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                int position = (int) v.getTag(R.id.position_tag);
                AllUserInfoModel user = getUser(position);
                clickListener.onClick(user);
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllUserInfoModel userInfo = getUser(position);
        FriendInfoModel friendInfo = friendDao.query(userInfo.uid);
        FollowListAdapter.ViewHolder holder = null;
        // A fresh row inflates item_follow without attaching it to parent and caches the relation
        // view in a holder; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_follow, null, false);
            holder = new FollowListAdapter.ViewHolder();
            holder.relationView = (UserInfoItemStyleView) convertView.findViewById(R.id.relation_view);
            convertView.setTag(holder);
        } else {
            holder = (FollowListAdapter.ViewHolder) convertView.getTag();
        }

        // Style and uid are set on every bind because a recycled row may still show the previous
        // user.
        if (holder.relationView != null) {
            holder.relationView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_RELATION_WITH_RELATION);
            holder.relationView.bindUserId(userInfo.uid, false);
        }

        return convertView;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.clickListener = listener;
    }

    public static class ViewHolder {
        public UserInfoItemStyleView relationView;

    }
}
