/*
 * Backs a list of searched users, where each row shows an avatar, the nickname with the search
 * keyword tinted, notes, a sex icon and a follow control. getView reads each row's follow state
 * from the current account's friend table, except that uids marked pending show a loading view
 * instead. Clicks on either follow text map the row's position tag back to a user and go to the
 * FollowClickListener. setUsers swaps the list on the UI thread, and highlighting matches against
 * the keyword given to setKeyword.
 */
package com.tencent.solromex.social.module.friend;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class AddFriendAdapter extends BaseAdapter {

    /**
     * References to the row's child views, stored as the row view's tag so a recycled row skips
     * the findViewById lookups.
     */
    public static class ViewHolder {
        public AvatarRoundImageView avatarView;
        public AvatarTextView      nameText;
        public TextView            infoText;
        public ImageView           sexImage;
        public TextView            followText;
        public TextView           followedText;
        public View               loadingView;
    }

    LayoutInflater                 inflater;
    ArrayList<AllUserInfoModel>    users       = new ArrayList<>();
    private String keyword;
    /**
     * Bound to the account that is logged in when the adapter is constructed, and queried once per
     * row bind.
     */
    private FriendInfoModel.FriendInfoDao friendDao = DatabaseHelper.getFriendInfoDao(
            AccountManager.getInstance().getUserId());

    // uids whose rows show the loading indicator instead of the follow buttons
    private LongSparseArray<Boolean> pendingUids = new LongSparseArray<>();

    /**
     * While this is null, clicks on the follow texts do nothing.
     */
    private FollowClickListener      followListener;

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public interface FollowClickListener {
        void onFollowClick(AllUserInfoModel user);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public AddFriendAdapter(Context context) {
        super();

        this.inflater = LayoutInflater.from(context);
    }

    public void setUsers(List<AllUserInfoModel> users) {
        // Copying keeps later changes to the caller's list out of the adapter; a null or empty
        // input gives an empty list.
        final ArrayList<AllUserInfoModel> copy = new ArrayList<>();
        if (users != null && users.size() > 0) {
            copy.addAll(users);
        }
        // The refresh is posted to the UI thread, so this may be called from a worker thread; the
        // list itself is replaced in the same post, just before the refresh.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                AddFriendAdapter.this.users.clear();
                AddFriendAdapter.this.users.addAll(copy);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Unlike setUsers, this replaces the list at once on the calling thread and does not call
     * notifyDataSetChanged, so the caller has to refresh the view.
     */
    public void setSingleUser(AllUserInfoModel user) {
        users.clear();
        users.add(user);
    }

    /**
     * Only the presence of the key matters, not the stored value; the loading view appears at the
     * next getView, so a refresh is needed for it to show.
     */
    public void markPending(long uid) {
        pendingUids.put(uid, true);
    }

    public void unmarkPending(long uid) {
        pendingUids.remove(uid);
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    public AllUserInfoModel getUser(int position) {
        return this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The user's uid serves as the row id.
        return getUser(position).uid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllUserInfoModel user = getUser(position);
        FriendInfoModel friend = null;

        try {
            // Takes the first friend row for this uid; on any exception the trace is printed and
            // friend stays null, so the row renders as not followed.
            friend = friendDao.queryBuilder().where().eq("uid", user.uid).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.add_friend_item, null, false);
            // Fixes the row height at 72 density-independent pixels converted to pixels, e.g. 72 ×
            // 3.0 = 216 px on a density of 3.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (72 * ScreenManager.getInstance().getDensity())));
            holder = new ViewHolder();
            holder.avatarView = (AvatarRoundImageView) convertView.findViewById(R.id.user_avatar);
            holder.sexImage = (ImageView) convertView.findViewById(R.id.user_sex_image);
            holder.nameText = (AvatarTextView) convertView.findViewById(R.id.user_name_text);
            holder.infoText = (TextView) convertView.findViewById(R.id.user_info_text);

            holder.followText = (TextView) convertView.findViewById(R.id.follow_text);
            holder.followedText = (TextView) convertView.findViewById(R.id.followed_text);
            holder.loadingView = convertView.findViewById(R.id.loading_img);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText(highlightKeyword(user.nick));
        holder.infoText.setText(user.userNotes);
        holder.avatarView.setUserId(user.uid);
        holder.sexImage.setImageDrawable(ResUtils.getSexDrawable(user.sex));

        // The position tag is reset on every bind because a recycled view still carries the
        // position of its previous row.
        holder.followText.setTag(R.id.position_tag, position);
        holder.followText.setOnClickListener(followClickListener);

        holder.followedText.setTag(R.id.position_tag, position);
        holder.followedText.setOnClickListener(followClickListener);

        // A pending uid takes priority over the stored friend state, hiding both follow texts.
        boolean isPending = pendingUids.get(user.uid) != null;
        if (isPending) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.followText.setVisibility(View.INVISIBLE);
            holder.followedText.setVisibility(View.INVISIBLE);
        } else {
            holder.loadingView.setVisibility(View.INVISIBLE);
            // A followed user shows the followed text, and the fans flag chooses which of its two
            // labels is shown.
            if (friend != null && friend.follow) {
                holder.followText.setVisibility(View.INVISIBLE);
                holder.followedText.setVisibility(View.VISIBLE);
                if (friend.fans) {
                    holder.followedText.setText("我的黑友");
                } else {
                    holder.followedText.setText("已关注");
                }
            } else {
                holder.followText.setVisibility(View.VISIBLE);
                holder.followedText.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (followListener != null && view.getTag(R.id.position_tag) != null) {
                // The position is resolved against the current list at click time.
                int position = (int) view.getTag(R.id.position_tag);
                AllUserInfoModel user = getUser(position);
                followListener.onFollowClick(user);
            }
        }
    };

    public void setFollowListener(FollowClickListener followListener) {
        this.followListener = followListener;
    }

    /**
     * Tints only the first case-insensitive match while keeping the matched part's original
     * casing; e.g. text "Alice" with keyword "li" gives keywordPos 1, then "A" + tinted "li" +
     * "ce". With no match, the text is only passed through Html.fromHtml.
     */
    private Spanned highlightKeyword(String text) {
        Spanned spanned = Html.fromHtml(text);

        int keywordPos = text.toLowerCase().indexOf(keyword.toLowerCase());
        if (keywordPos >= 0) {
            String wantedText = text.substring(0, keywordPos);
            String restText = text.substring(keywordPos + keyword.length(), text.length());

            spanned = Html.fromHtml(wantedText + "<font color='#ba915d'>" + text.substring(keywordPos, keywordPos + keyword.length()) + "</font>" + restText);
        }

        return spanned;
    }
}
